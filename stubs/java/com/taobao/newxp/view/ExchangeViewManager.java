// Stand-in for the missing part of the bundled ad SDK: shows its ads in the app's screens. There is no
// ad to give, so a welcome ad is answered, on the main thread, with an error and its end.
package com.taobao.newxp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.newxp.controller.XpListenersCenter;

public class ExchangeViewManager {
	public ExchangeViewManager(Context context) {
	}

	public void addWelcomeAds(String slotId, final XpListenersCenter.WelcomeAdsListener listener, long timeout,
			long showTime) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError("no ad");
				listener.onFinish();
			}
		});
	}

	public static void reportEntranceImpression(String type) {
	}
}
