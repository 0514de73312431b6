// Stand-in for the missing part of the bundled ad SDK: builds its bean container. Bean configs are not
// read, so the container starts with only the beans registered in code.
package com.taobao.munion.base.ioc;

import android.content.Context;

import java.io.InputStream;

public class ContainerFactory {

	public BeanContainer create(Context context, ResourceBundle bundle) {
		return new BeanContainer(context);
	}

	public BeanContainer create(Context context, InputStream... configs) {
		return new BeanContainer(context);
	}
}
