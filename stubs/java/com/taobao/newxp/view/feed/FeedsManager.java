// Stand-in for the missing part of the bundled ad SDK: fetches the feed slots. There is no ad to give,
// so each slot is answered, on the main thread, that its request failed, and no slot has a feed.
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FeedsManager {

	public interface IncubatedListener {
		/** status 0: the request failed; 1: fresh data is ready; 2: cached data is ready. */
		void onComplete(int status, String slotId);

		void onClick();
	}

	private final List<String> slotIds = new ArrayList<String>();
	private IncubatedListener listener;

	public FeedsManager(Context context) {
	}

	public void setIncubatedListener(IncubatedListener listener) {
		this.listener = listener;
	}

	public void addMaterial(String slotId) {
		slotIds.add(slotId);
	}

	public void incubate() {
		for (final String slotId : slotIds) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onComplete(0, slotId);
					}
				}
			});
		}
	}

	public Feed getProduct(String slotId) {
		return null;
	}
}
