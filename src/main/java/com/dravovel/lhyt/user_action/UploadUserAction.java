package com.dravovel.lhyt.user_action;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Reports the app's use to the backend: its start, that it is online, its close, what the user
 * opens and plays, and ad clicks. Each report is posted once; its answer is only logged.
 */
public class UploadUserAction {

	/** The Wi-Fi MAC address of the phone, "" when it cannot be read. */
	public static String getMacAddress(Context context) {
		// Each step may give null (no Wi-Fi service, no connection info, no address), and each
		// falls through to "".
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** The logged-in user's phone, else the phone's MAC address. */
	private static String getMobileId() {
		// Both must hold: logged in but with no user model still reports the MAC.
		if (Constants.isLogin && Constants.userMode != null) {
			return Constants.userMode.getPhone();
		}
		return Constants.MAC;
	}

	/**
	 * Every report carries these two: macId is always the MAC, and mobileId is the phone once
	 * logged in.
	 */
	private static AjaxParams getPhoneParams() {
		AjaxParams params = new AjaxParams();
		params.put("macId", Constants.MAC);
		params.put("mobileId", getMobileId());
		return params;
	}

	/** 应用启动: also sends the phone's model and system version. */
	public static void IphoneStart() {
		AjaxParams params = getPhoneParams();
		params.put("model", Build.MODEL);
		params.put("osVersion", Build.VERSION.RELEASE);
		send(HttpClentLinkNet.getInstants().getIPHONE_START(), params);
	}

	/**
	 * Online and close send the same fields; only the URL tells them apart.
	 */
	public static void IphoneOnline() {
		send(HttpClentLinkNet.getInstants().getIPHONE_ONLINE(), getPhoneParams());
	}

	public static void IphoneClose() {
		send(HttpClentLinkNet.getInstants().getIPHONE_CLOSE(), getPhoneParams());
	}

	/**
	 * Sends no resourceType, because the "" passed on is left out.
	 */
	public static void UploadAction(String parentId, String resourceId, String providerCode, String actionType, String source) {
		UploadAction(parentId, resourceId, providerCode, actionType, source, "");
	}

	/**
	 * 上传用户行为
	 * @param parentId the column or list the resource was opened from, "0" or "" for none
	 * @param resourceId the album, song, station or event acted on
	 * @param actionType what was done, such as "2" play a song, "3" open an album, "13" a click
	 * @param source the screen, such as "SingleActivity_1"
	 * @param resourceType the kind of resource where the caller names it ("4" station, "5" album)
	 */
	public static void UploadAction(String parentId, String resourceId, String providerCode, String actionType, String source, String resourceType) {
		AjaxParams params = getPhoneParams();
		params.put("parentId", parentId);
		params.put("resourceId", resourceId);
		params.put("providerCode", providerCode);
		params.put("actionType", actionType);
		params.put("source", source);
		// Left out when null or "", so the backend never gets an empty resourceType.
		if (StringUtils.isNotEmpty(resourceType)) {
			params.put("resourceType", resourceType);
		}
		send(HttpClentLinkNet.getInstants().getPhoneUserActionUrl(), params);
	}

	/** An ad in slotId was clicked, on the page of programId ("" where there is none). */
	public static void SendAdvertiseAdd(String slotId, String programId) {
		AjaxParams params = getPhoneParams();
		params.put("slotId", slotId);
		params.put("programId", programId);
		send(HttpClentLinkNet.getInstants().getADVERTISE_ADD(), params);
	}

	/** A screen event for the analytics tracker, which is not part of this app: it is logged. */
	public static void MobileAppTracker(String eventName, String page, String eventId, Context context) {
		MyLog.i("MobileAppTracker", page + "/" + eventId + ": " + eventName);
	}

	/**
	 * Posts once and returns at once. The answer and any failure only reach the log, so callers
	 * never learn how a report went. url is final for the callback.
	 */
	private static void send(final String url, AjaxParams params) {
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				MyLog.i("server_port", url + " >>" + t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				MyLog.i("server_port", url + " failed: " + strMsg);
			}
		});
	}
}
