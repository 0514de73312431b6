/*
 * Carries one bean creation request between threads. Name, args and callback go in, and
 * BeanCreationTask fills in either the result or the exception before calling back. The fields are
 * plain, with no synchronization.
 */
package com.taobao.munion.base.ioc;

public class BeanTask<T> {
	private String beanName;
	private Object[] args;
	private T result;
	private BeanCallback<T> callback;
	private Exception exception;

	public BeanCallback<T> getCallback() {
		return callback;
	}

	public void setCallback(BeanCallback<T> callback) {
		this.callback = callback;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public Object[] getArgs() {
		return args;
	}

	public void setArgs(Object[] args) {
		this.args = args;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception e) {
		this.exception = e;
	}
}
