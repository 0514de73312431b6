package com.dravovel.lhyt.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravovel.lhyt.view.MyLoadingDialog;

/**
 * The app's one wait dialog: a turning image with a message over the current screen. Shown with a
 * timeout (in ms; -1 for none) it closes itself when the time is up and tells ltt.
 */
public class DialogUtils {

	/** Told when a wait dialog closes on its timeout; cleared whenever the dialog closes. */
	public static LoadingTimeOut ltt;

	private static Dialog waitDialog;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			// Read before dismissDialog, which clears ltt; reading it afterwards would always give
			// null.
			LoadingTimeOut listener = ltt;
			dismissDialog();
			if (listener != null) {
				listener.loadTimeout();
			}
		}
	};

	public interface LoadingTimeOut {
		void loadTimeout();
	}

	public static boolean isShowWaitDialog() {
		return waitDialog != null && waitDialog.isShowing();
	}

	public static void showWaitDialog(Context context, String msg) {
		showWaitDialog(context, msg, -1);
	}

	public static void showWaitDialog(Context context, String msg, long timeOut) {
		// One dialog at a time: any earlier one, its pending timeout and ltt go first, so set ltt
		// after this call.
		dismissDialog();
		waitDialog = MyLoadingDialog.createLoadingDialog(context, msg);
		waitDialog.setCancelable(false);
		waitDialog.show();
		// 0 and -1 both mean no timeout.
		if (timeOut > 0) {
			handler.postDelayed(timeout, timeOut);
		}
	}

	public static void dismissDialog() {
		handler.removeCallbacks(timeout);
		ltt = null;
		if (waitDialog != null) {
			if (waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
			waitDialog = null;
		}
	}
}
