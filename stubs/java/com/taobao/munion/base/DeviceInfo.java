// Stand-in for the missing part of the bundled ad SDK: the device facts it sends along with a click.
// It reads no device identifiers, so those come back empty.
package com.taobao.munion.base;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfo {

	public static String getUtdid(Context context) {
		return "";
	}

	public static String getDeviceId(Context context) {
		return "";
	}

	public static String getImsi(Context context) {
		return "";
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getAppName(Context context) {
		CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
		return label == null ? "" : label.toString();
	}

	public static int getBatteryLevel(Context context) {
		return 0;
	}

	public static int getTotalMemory(Context context) {
		return 0;
	}

	public static int getAvailMemory(Context context) {
		return 0;
	}

	public static int getBrightness(Context context) {
		return 0;
	}

	public static int getDpi(Context context) {
		return metrics(context).densityDpi;
	}

	public static int getAppWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getAppHeight(Context context) {
		return metrics(context).heightPixels;
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
