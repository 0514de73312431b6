// Stand-in for the missing part of the bundled ad SDK: its bundled images, of which none ship here.
package com.taobao.munion.base;

public class ResourceManager {

	public Object getResource(String name) {
		return null;
	}
}
