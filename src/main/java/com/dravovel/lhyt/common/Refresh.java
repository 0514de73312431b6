/*
 * Forwards the integer extra "data" from broadcasts whose action equals ReceiverTag to one
 * RefreshListener.
 */
package com.dravovel.lhyt.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Refresh extends BroadcastReceiver {
	/**
	 * 刷新时的监听者
	 */
	private RefreshListener refreshListener;
	public static String ReceiverTag = "lhyt_ReceiverTag";

	public interface RefreshListener {
		public void RefreshTag(int typeTag);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener is called without a null check, so it must be set before the receiver gets
		// broadcasts; the intent must carry extras, and a missing "data" key yields 0.
		if (intent.getAction().equals(ReceiverTag)) {
			refreshListener.RefreshTag(intent.getExtras().getInt("data"));

		}
	}

	public RefreshListener getRefreshListener() {
		return refreshListener;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

}
