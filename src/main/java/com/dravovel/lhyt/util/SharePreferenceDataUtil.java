package com.dravovel.lhyt.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's settings in its one preference file, named after the package as the other
 * screens that open it directly do. Missing keys read as "", false and 0.
 */
public class SharePreferenceDataUtil {

	private static SharedPreferences prefs(Context context) {
		// Looked up on each call; Android hands back the same cached instance for the same name.
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static String getSharedStringData(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setSharedStringData(Context context, String key, String value) {
		// commit writes before returning, so the value is stored once the call ends, blocking the
		// calling thread meanwhile.
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getSharedBooleanData(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setSharedBooleanData(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getSharedIntData(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void setSharedIntData(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
