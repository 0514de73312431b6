// Stand-in for the missing part of the bundled ad SDK: the face of its bean container.
package com.taobao.munion.base.ioc;

import android.content.Context;

import java.io.InputStream;

public interface IocContainer {
	void initialize(Context c, ContainerFactory cf, ResourceBundle beanResourceBundle) throws Exception;

	void initialize(Context c, ResourceBundle beanResourceBundle) throws Exception;

	void initialize(Context c, InputStream... configStream) throws Exception;

	void initialize(Context c, ContainerFactory cf, InputStream... configStream) throws Exception;

	/** Loading a bundle is initializing from it. */
	default void load(Context c, ResourceBundle beanResourceBundle) throws Exception {
		initialize(c, beanResourceBundle);
	}

	int getBeanCount();

	<T> ProxyHandler<T> getProxy(String name);

	<T> ProxyHandler<T> createProxy(String name, Object... args);

	void setBean(String name, Object bean);

	<T> T getBean(String name);

	/** Looking a bean up is getting it by name. */
	default Object lookup(String name) {
		return getBean(name);
	}

	<T> T createBean(String name, Object... args);

	<T> void loadBeanAsync(String name, BeanCallback<T> callback);

	<T> void loadBeanAsync(String name, BeanCallback<T> callback, Object... args);

	void destroy();

	void pause(Context c);

	Context getContext();

	void resume(Context c);
}
