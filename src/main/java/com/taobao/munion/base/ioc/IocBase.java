/*
 * Wraps a BeanContainer. The static methods forward to BeanContainer's static registration calls,
 * and the instance methods forward to a container built once by initialize through a
 * ContainerFactory. initialize must run before the other instance methods, since container is null
 * until then; only destroy and resume check for that.
 */
package com.taobao.munion.base.ioc;

import android.content.Context;

import java.io.InputStream;

/**
 * 轻量级的IOC容器，它具有以下特点：
 * <br/>
 * <ul>
 * <li>依赖注入简单快捷</li>
 * <li>预编译bean运行时注入性能</li>
 * </ul>
 */
public class IocBase implements IocContainer {

	private BeanContainer container;
	/**
	 * Set by the first initialize. Later initialize calls are ignored, whatever their arguments,
	 * until destroy clears the flag.
	 */
	private boolean initialized = false;

	public static void registerBean(String name, Object bean) {
		BeanContainer.registerBean(name, bean);
	}

	public static void unregisterBean(String name) {
		BeanContainer.unregisterBean(name);
	}

	public static void registerInstance(String name, Object bean) {
		BeanContainer.registerInstance(name, bean);
	}

	public static void unregisterInstance(String name) {
		BeanContainer.unregisterInstance(name);
	}

	public static void clearBeans() {
		BeanContainer.clearBeans();
	}

	@Override
	public void initialize(Context c, ContainerFactory cf, ResourceBundle beanResourceBundle) throws Exception {
		if (!initialized) {
			container = cf.create(c, beanResourceBundle);
			initialized = true;
		}
	}

	@Override
	public void initialize(Context c, ResourceBundle beanResourceBundle) throws Exception {
		// Without a factory argument, a new default ContainerFactory is used.
		ContainerFactory cf = new ContainerFactory();
		initialize(c, cf, beanResourceBundle);
	}

	@Override
	public void initialize(Context c, InputStream... configStream) throws Exception {
		ContainerFactory cf = new ContainerFactory();
		initialize(c, cf, configStream);
	}

	@Override
	public void initialize(Context c, ContainerFactory cf, InputStream... configStream) throws Exception {
		if (!initialized) {
			container = cf.create(c, configStream);
			initialized = true;
		}
	}

	@Override
	public int getBeanCount() {
		return container.getBeanCount();
	}

	@Override
	public <T> ProxyHandler<T> getProxy(String name) {
		return container.getProxy(name);
	}

	@Override
	public <T> ProxyHandler<T> createProxy(String name, Object... args) {
		return container.createProxy(name, args);
	}

	@Override
	public void setBean(String name, Object bean) {
		container.setBean(name, bean);
	}

	@Override
	public <T> T getBean(String name) {
		return container.getBean(name);
	}

	@Override
	public <T> T createBean(String name, Object... args) {
		return container.createBean(name, args);
	}

	@Override
	public <T> void loadBeanAsync(String name, BeanCallback<T> callback) {
		container.loadBeanAsync(name, callback);
	}

	@Override
	public <T> void loadBeanAsync(String name, BeanCallback<T> callback, Object... args) {
		container.loadBeanAsync(name, callback, args);
	}

	@Override
	public void destroy() {
		if (container != null) {
			container.destroy();
		}
		// Cleared even when there is no container, so the next initialize builds a fresh one.
		initialized = false;
	}

	@Override
	public void pause(Context c) {
		container.pause(c);
	}

	@Override
	public Context getContext() {
		return container.getContext();
	}

	@Override
	public void resume(Context c) {
		if (container != null) {
			container.resume(c);
		}
	}

}
