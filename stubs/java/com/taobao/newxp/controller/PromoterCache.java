// Stand-in for the missing part of the bundled ad SDK: cached slot data, of which there is none.
package com.taobao.newxp.controller;

import org.json.JSONObject;

public class PromoterCache {
	private static final PromoterCache instance = new PromoterCache();

	public static PromoterCache getInstance() {
		return instance;
	}

	public boolean hasCache(String slotId) {
		return false;
	}

	public Object[] getCache(String slotId) {
		return null;
	}

	public void putCache(String slotId, JSONObject data, int flags) {
	}
}
