// Stand-in for the missing part of the bundled ad SDK: the answer to an ad request.
package com.taobao.munion.controller;

import com.taobao.munion.exception.ErrorCodeException;

public interface AdListener<T> {
	void onResponse(T entity);

	void onErrorResponse(ErrorCodeException error);
}
