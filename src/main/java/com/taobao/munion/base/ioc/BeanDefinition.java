/*
 * Names a bean and holds an ordered list of Argument values, added one at a time.
 */
package com.taobao.munion.base.ioc;

import java.util.LinkedList;
import java.util.List;

/**
 * 一个简单的Bean对象定义，类似于Spring中的Bean定义
 */
public class BeanDefinition {
	private String name;

	private List<Argument> arguments;

	public BeanDefinition() {
	}

	public BeanDefinition(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Argument> getArguments() {
		return arguments;
	}

	public synchronized void addArgument(Argument bean) {
		// The list is created on the first addArgument, so getArguments returns null until then.
		if (this.arguments == null) {
			arguments = new LinkedList<Argument>();
		}
		arguments.add(bean);
	}

}
