// Stand-in for the missing part of the bundled ad SDK, trade: its settings. Buying is not rebuilt, so
// the item page is given without a host.
package com.taobao.tae.sdk;

public class ConfigManager {
	/** Filled with the item id and its extra parameters. */
	public static final String TB_ITEM_DETAIL_URL = "item.htm?id=%d%s";
}
