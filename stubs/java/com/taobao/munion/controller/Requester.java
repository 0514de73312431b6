// Stand-in for the missing part of the bundled ad SDK: sends an ad request. A system names the call
// send or request; each name reaches the one it implements.
package com.taobao.munion.controller;

public interface Requester<T> {

	default void send(T entity, AdListener listener) {
		request(entity, listener);
	}

	default void request(T entity, AdListener listener) {
		send(entity, listener);
	}
}
