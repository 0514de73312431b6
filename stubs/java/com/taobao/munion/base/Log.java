// Stand-in for the missing part of the bundled ad SDK: its log, written to android.util.Log.
package com.taobao.munion.base;

public class Log {
	private static final String TAG = "Munion";

	public static void i(String msg, Object... args) {
		android.util.Log.i(TAG, format(msg, args));
	}

	public static void w(String msg, Object... args) {
		android.util.Log.w(TAG, format(msg, args));
	}

	public static void e(String msg, Object... args) {
		android.util.Log.e(TAG, format(msg, args));
	}

	public static void e(Throwable t, String msg, Object... args) {
		android.util.Log.e(TAG, format(msg, args), t);
	}

	private static String format(String msg, Object... args) {
		return args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
	}
}
