package com.dravovel.lhyt.customLog;

import android.util.Log;

/**
 * Logs at info level under the caller's tag with the "---> " prefix, as TConstants does.
 */
public class MyLog {
	/**
	 * Private with no setter, so every message is logged.
	 */
	private static boolean debug = true;

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, "---> " + msg);
		}
	}
}
