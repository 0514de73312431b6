// Stand-in for the missing part of the bundled ad SDK: how a wall shows its items.
package com.taobao.newxp;

public enum DisplayType {
	WATERFALL
}
