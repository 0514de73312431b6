// Stand-in for the missing part of the bundled ad SDK: hands out a slot's promoters in turn.
package com.taobao.newxp.controller;

import com.taobao.newxp.Promoter;

import java.util.List;

public class PromoterRotator {

	public static class ClickTarget {
		public final Promoter promoter;

		public ClickTarget(Promoter promoter, int position) {
			this.promoter = promoter;
		}
	}

	private final List<Promoter> promoters;
	private int next;

	public PromoterRotator(List<Promoter> promoters) {
		this.promoters = promoters;
	}

	/** The next promoter, going round to the first after the last. */
	public ClickTarget next() {
		int position = next;
		next = (next + 1) % promoters.size();
		return new ClickTarget(promoters.get(position), position);
	}
}
