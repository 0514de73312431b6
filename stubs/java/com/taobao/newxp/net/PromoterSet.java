// Stand-in for the missing part of the bundled ad SDK: the promoters one slot request gave.
package com.taobao.newxp.net;

import com.taobao.newxp.Promoter;

import java.util.List;

public class PromoterSet {
	public final MMEntity entity;
	public final List<Promoter> promoters;

	public PromoterSet(MMEntity entity, List<Promoter> promoters) {
		this.entity = entity;
		this.promoters = promoters;
	}
}
