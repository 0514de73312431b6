// Stand-in for the missing part of the bundled ad SDK: the kind of goods a slot promotes.
package com.taobao.newxp;

public enum UFPResType {
	TUAN, TB_ITEM
}
