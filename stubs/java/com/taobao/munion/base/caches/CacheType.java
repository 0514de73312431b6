// Stand-in for the missing part of the bundled ad SDK: its page cache, which holds nothing here.
package com.taobao.munion.base.caches;

public class CacheType {
	public static final int CONFIG = 1;
	public static final int INTERSTITIAL = 2;
	public static String pageId = "";

	private static final CacheType instance = new CacheType();

	public static CacheType getInstance() {
		return instance;
	}

	public CacheEntry getEntry(String key) {
		return null;
	}

	public void putUrl(String url, CacheEntry entry, String data) {
	}

	public boolean putValue(String key, String value, long expire) {
		return false;
	}
}
