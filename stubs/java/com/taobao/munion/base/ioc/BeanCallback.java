// Stand-in for the missing part of the bundled ad SDK: the answer to an asynchronous bean load.
package com.taobao.munion.base.ioc;

public interface BeanCallback<T> {
	void onResult(T bean);

	void onError(String name, Exception error);
}
