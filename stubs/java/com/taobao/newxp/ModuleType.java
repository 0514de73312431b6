// Stand-in for the missing part of the bundled ad SDK: whether a slot shows a native list or a page.
package com.taobao.newxp;

public enum ModuleType {
	UMENG, WAP
}
