// Stand-in for the missing part of the bundled ad SDK, trade: reports a failed purchase.
package com.taobao.tae.sdk.util;

import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.constant.ResultCode;

public class CallbackUtils {

	public static void onFailure(TradeProcessCallback callback, ResultCode code) {
		if (callback != null) {
			callback.onFailure(code.code, code.message);
		}
	}
}
