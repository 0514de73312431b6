// Stand-in for the missing part of the bundled ad SDK: waits one rotation interval, then tells the
// listener on the main thread, unless it is interrupted first.
package com.taobao.newxp.controller;

import android.os.Handler;
import android.os.Looper;

import com.taobao.newxp.common.ExchangeConstants;

public class AutoScrollThread extends Thread {
	private final SlotTimer.TimeupListener listener;

	public AutoScrollThread(SlotTimer.TimeupListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(ExchangeConstants.REFRESH_INTERVAL);
		} catch (InterruptedException e) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.timeup();
			}
		});
	}
}
