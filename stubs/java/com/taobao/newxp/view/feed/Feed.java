// Stand-in for the missing part of the bundled ad SDK: the promoters of one feed slot.
package com.taobao.newxp.view.feed;

import android.content.Context;

import com.taobao.newxp.Promoter;

import java.util.List;

public class Feed {
	private String slotId;
	private List<Promoter> promoters;

	public String getSlotId() {
		return slotId;
	}

	public List<Promoter> getPromoters() {
		return promoters;
	}

	/** Impressions and clicks are not reported, and no landing page is opened: there are no ads. */
	public void reportImpression(Context context, Promoter promoter) {
	}

	public void clickOnPromoter(Context context, Promoter promoter) {
	}
}
