// Stand-in for the missing part of the bundled ad SDK: the layout template of a wall.
package com.taobao.newxp;

public enum Template {
	WATERFALL, GRID, IMGLIST, LIST
}
