package com.taobao.munion.base.ioc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 1.当target!=null and interceptor.accepts 为true,调用target
 * 2.否则,当fallback !=null 调用fallback
 * 3.其余情况,不调用任何对象,返回null
 */
public class ProxyHandler<T> implements InvocationHandler {

	private T fallback;

	private T target;

	/**
	 * 目标的接口过滤器
	 */
	private MethodInterceptor interceptor;
	private boolean enabled = false;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// The target is used only when set and not rejected by the interceptor. Otherwise the call
		// goes to the fallback, if any; else nothing is invoked and null is returned.
		if (target != null && (interceptor == null 
				|| interceptor.accepts(method))) {
			Object ret = null;
			// beforeInvoke is given the object actually being called: target or fallback, or the
			// proxy when neither is used.
			if(interceptor!=null)
				interceptor.beforeInvoke(target, method, args);
			ret = method.invoke(target, args);
			return ret;
		}
		if (fallback != null) {
			Object ret = null;
			if(interceptor!=null)
				interceptor.beforeInvoke(fallback, method, args);
			ret = method.invoke(fallback, args);
			return ret;
		}
	    if(interceptor!=null)
			interceptor.beforeInvoke(proxy, method, args);
		
		return null;
	}

	public T getFallback() {
		return fallback;
	}

	public void setFallback(T fallback) {
		this.fallback = fallback;
	}

	public void setTarget(T target) {
		this.target = target;
	}

	public MethodInterceptor getInterceptor() {
		return interceptor;
	}

	public void setInterceptor(MethodInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
