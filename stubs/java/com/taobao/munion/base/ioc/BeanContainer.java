// Stand-in for the missing part of the bundled ad SDK: its bean container, a plain map of named
// objects. It has no bean definitions, so it creates nothing and proxies nothing.
package com.taobao.munion.base.ioc;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BeanContainer {
	private static final Map<String, Object> beans = new HashMap<String, Object>();
	private Context context;

	public BeanContainer(Context context) {
		this.context = context;
	}

	public static synchronized void registerBean(String name, Object bean) {
		beans.put(name, bean);
	}

	public static synchronized void unregisterBean(String name) {
		beans.remove(name);
	}

	public static void registerInstance(String name, Object bean) {
		registerBean(name, bean);
	}

	public static void unregisterInstance(String name) {
		unregisterBean(name);
	}

	public static synchronized void clearBeans() {
		beans.clear();
	}

	public synchronized int getBeanCount() {
		return beans.size();
	}

	public <T> ProxyHandler<T> getProxy(String name) {
		return null;
	}

	public <T> ProxyHandler<T> createProxy(String name, Object... args) {
		return null;
	}

	public void setBean(String name, Object bean) {
		registerBean(name, bean);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T getBean(String name) {
		return (T) beans.get(name);
	}

	public <T> T createBean(String name, Object... args) {
		return getBean(name);
	}

	public <T> void loadBeanAsync(String name, BeanCallback<T> callback) {
		loadBeanAsync(name, callback, new Object[0]);
	}

	public <T> void loadBeanAsync(String name, BeanCallback<T> callback, Object... args) {
		BeanTask<T> task = new BeanTask<T>();
		task.setBeanName(name);
		task.setArgs(args);
		task.setCallback(callback);
		new BeanCreationTask<T>(this).execute(task);
	}

	public void destroy() {
	}

	public void pause(Context context) {
	}

	public void resume(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
