package com.taobao.munion.base.ioc;

import java.lang.reflect.Constructor;

/**
 * 创建bean实例的抽象接口
 */
public interface Instantiator {
	/**
	 * @param constructor 用于创建bean实例的构造函数对象
	 * @param args 给bean赋的初值
	 * @return 返回新创建出来的bean实例
	 */
	public <T> T newInstance(Constructor<T> constructor, Object... args) throws Exception;
}
