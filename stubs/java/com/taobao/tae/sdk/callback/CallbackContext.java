// Stand-in for the missing part of the bundled ad SDK, trade: the callback of the purchase under way.
package com.taobao.tae.sdk.callback;

public class CallbackContext {
	public static TradeProcessCallback tradeProcessCallback;
}
