// Stand-in for the missing part of the bundled ad SDK, trade: reads item ids.
package com.taobao.tae.sdk;

public class ItemIdManager {
	private static final ItemIdManager instance = new ItemIdManager();

	public static ItemIdManager getInstance() {
		return instance;
	}

	/** The id as a number, or null when it is not one. */
	public static Long parseItemId(String itemId) {
		try {
			return Long.valueOf(itemId.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
