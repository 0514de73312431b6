// Stand-in for the missing part of the bundled ad SDK: a wall item and its place.
package com.taobao.newxp.controller.entry;

import com.taobao.newxp.Promoter;

public class PromoterEntry {
	public final Promoter promoter;

	public PromoterEntry(Promoter promoter, int position) {
		this.promoter = promoter;
	}
}
