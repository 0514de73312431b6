package com.dravovel.lhyt.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class NetWorkUtil {
	/** The port of the app's own file server (localhttpserver.WebService). */
	public static final int LOCAL_SERVER_PORT = 8089;

	/**
	 * "WIFI" on Wi-Fi, the connection's type name (such as "MOBILE") otherwise, "" offline or when
	 * the connected network names no type.
	 */
	public static String GetNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Wi-Fi is recognised by its type constant, so it gives "WIFI" whatever the type name
		// says.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		return info.getTypeName() == null ? "" : info.getTypeName();
	}

	/**
	 * The address of the app's file server as the speaker box on the same Wi-Fi reaches it, such
	 * as "http://192.168.1.5:8089/"; the loopback address when the phone has no Wi-Fi address.
	 */
	public static String getLocalServerUrl(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wm == null ? 0 : wm.getConnectionInfo().getIpAddress();
		String host = ip == 0 ? "127.0.0.1"
				: (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
		return "http://" + host + ":" + LOCAL_SERVER_PORT + "/";
	}

	/** True when a service of this app whose class is named serviceName is running. */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// MAX_VALUE puts no cap on how many services are listed.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				String name = info.service.getClassName();
				// Matches the full class name or its simple name: "PlayService" matches
				// "a.b.PlayService", but a name ending in "XPlayService" does not match.
				if (name.equals(serviceName) || name.endsWith("." + serviceName)) {
					return true;
				}
			}
		}
		return false;
	}
}
