// Stand-in for the missing part of the bundled ad SDK: its log, written to android.util.Log.
package com.taobao.newxp.common;

public class Log {
	public static boolean LOG = false;

	public static void debug(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		android.util.Log.e(tag, msg, t);
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}

	public static void a(String tag, String msg) {
		e(tag, msg);
	}
}
