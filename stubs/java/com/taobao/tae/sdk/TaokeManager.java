// Stand-in for the missing part of the bundled ad SDK, trade: keeps referral settings of an item.
// Referrals are not rebuilt, so nothing is kept.
package com.taobao.tae.sdk;

import com.taobao.tae.sdk.model.TaokeParams;

public class TaokeManager {
	private static final TaokeManager instance = new TaokeManager();

	public static TaokeManager getInstance() {
		return instance;
	}

	public void saveTaokeParams(Long itemId, String url, TaokeParams params) {
	}
}
