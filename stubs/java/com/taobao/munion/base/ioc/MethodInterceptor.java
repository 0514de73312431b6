// Stand-in for the missing part of the bundled ad SDK: the filter of a bean proxy.
package com.taobao.munion.base.ioc;

import java.lang.reflect.Method;

public interface MethodInterceptor {
	boolean accepts(Method method);

	void beforeInvoke(Object target, Method method, Object[] args);
}
