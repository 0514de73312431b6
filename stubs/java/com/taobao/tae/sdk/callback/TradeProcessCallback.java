// Stand-in for the missing part of the bundled ad SDK, trade: the answer to a purchase.
package com.taobao.tae.sdk.callback;

public interface TradeProcessCallback {
	void onFailure(int code, String message);
}
