// Stand-in for the missing part of the bundled ad SDK: app and device facts for its requests. It reads
// no device identifiers or network state, so those come back empty.
package com.taobao.munion.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;

import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {
	private final Context context;

	public AppUtils(Context context) {
		this.context = context;
	}

	public String getUtdid() {
		return DeviceInfo.getUtdid(context);
	}

	public String getDeviceId() {
		return DeviceInfo.getDeviceId(context);
	}

	public String getImei() {
		return DeviceInfo.getDeviceId(context);
	}

	public String getImsi() {
		return DeviceInfo.getImsi(context);
	}

	public String getMac() {
		return "";
	}

	public String getMacAddress() {
		return getMac();
	}

	public String getCn() {
		return "";
	}

	public String getCarrier() {
		return "";
	}

	public String getNetworkOperator() {
		return getCarrier();
	}

	/** Network type and its subtype. */
	public String[] getNetworkInfo() {
		return new String[] { "unknown", "" };
	}

	public String[] getAccessInfo() {
		return getNetworkInfo();
	}

	public Location getLocation() {
		return null;
	}

	public String getPackageName() {
		return DeviceInfo.getPackageName(context);
	}

	public String getAppName() {
		return DeviceInfo.getAppName(context);
	}

	public String getAppDisplayName() {
		return getAppName();
	}

	public String getAppVersionName() {
		PackageInfo info = packageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public int getAppVersionCode() {
		PackageInfo info = packageInfo();
		return info == null ? 0 : info.versionCode;
	}

	private PackageInfo packageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public boolean isInstalled(String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String getLocale() {
		return Locale.getDefault().toString();
	}

	public String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public String getResolution() {
		return getAppWidth() + "*" + getAppHeight();
	}

	public float getPixelRatio() {
		return context.getResources().getDisplayMetrics().density;
	}

	public float dpToPx(float dp) {
		return dp * getPixelRatio();
	}

	public int getAppWidth() {
		return DeviceInfo.getAppWidth(context);
	}

	public int getAppHeight() {
		return DeviceInfo.getAppHeight(context);
	}

	public int getBrightness() {
		return DeviceInfo.getBrightness(context);
	}

	public int getTotalMemory() {
		return DeviceInfo.getTotalMemory(context);
	}

	public int getAvailableMemory() {
		return DeviceInfo.getAvailMemory(context);
	}

	public int getBattery() {
		return DeviceInfo.getBatteryLevel(context);
	}
}
