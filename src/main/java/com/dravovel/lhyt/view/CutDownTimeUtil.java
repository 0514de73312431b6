/*
 * Listens for "android.cutdowntime.info" broadcasts from construction on and shows a counter in a
 * CutDownPopupWindow at the bottom of rootView's window. Each broadcast increments curTime. When
 * its totalTime extra is above zero, the popup is created on first need and its text set to the
 * new count. createPopupWindow must run before setTime is called directly, since mPopupWindow
 * starts null.
 */
package com.dravovel.lhyt.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;

public class CutDownTimeUtil {

	private Activity context;
	private View rootView;
	public CutDownPopupWindow mPopupWindow;
	private CutDownTimeReceiver cutdownReceiver = null;
	private boolean isCreatePopupwindow = false;

	public CutDownTimeUtil(Activity context, View rootView) {
		this.context = context;
		this.rootView = rootView;

		// A freshly constructed object always has a null receiver here, so each instance registers
		// its own receiver with the activity.
		if (cutdownReceiver == null) {
			cutdownReceiver = new CutDownTimeReceiver();
			IntentFilter infoFilter = new IntentFilter("android.cutdowntime.info");
			context.registerReceiver(cutdownReceiver, infoFilter);
		}
	}

	/**
	 * The counter starts at 2, so the first counted broadcast shows 3.
	 */
	int curTime = 2;

	public void createPopupWindow() {
		isCreatePopupwindow = true;
		mPopupWindow = new CutDownPopupWindow(context);
		mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void setTime(String time) {
		mPopupWindow.setTime(time);
	}

	private class CutDownTimeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The count rises on every broadcast, even when totalTime is missing or zero; a
			// missing extra reads as 0 and changes nothing on screen. For example, a broadcast
			// without totalTime followed by one with totalTime 10 leaves curTime at 4 and the
			// popup showing "4".
			curTime ++;
			int totalTime = intent.getIntExtra("totalTime", 0);

			if (totalTime > 0) {
				if (curTime > 0) {
					if (mPopupWindow != null) {
						mPopupWindow.setTime(curTime + "");
						mPopupWindow.update();
					} else {
						createPopupWindow();
						mPopupWindow.setTime(curTime + "");
						mPopupWindow.update();
					}
				} else {
					if (mPopupWindow != null)
						mPopupWindow.dismiss();
				}
			}
		}
	};
}
