/*
 * Hosts a web page inside a full-size web view and answers requests that the page makes through
 * redirect URLs. loadUrl builds a fresh web view, attaches a redirect listener and loads the page.
 * For each redirect, the listener sorts it by prefix, stores the page's JavaScript callback name
 * in jsCallback and posts a numbered message to a Handler. The Handler then either opens the
 * redirect in a browser dialog or calls the callback with device data, the view size,
 * installed-app results or an error string. getAppUtilsString reads the context that loadUrl
 * stores, so it works only after loadUrl has run.
 */
package com.taobao.newxp.view.container;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.taobao.munion.base.AppUtils;
import com.taobao.munion.base.Log;
import com.taobao.munion.base.volley.VolleyError;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.net.RedirectListener;
import com.taobao.newxp.view.ExchangeViewManager;
import com.taobao.newxp.view.common.UMBrowser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MunionContainerView extends RelativeLayout {
	public static final String	SDK_TYPE				= "Android";
	public static final String	KEY_UTDID				= "utdid";
	public static final String	KEY_DEVICE_ID			= "device_id";
	public static final String	KEY_IDFA				= "idfa";
	public static final String	KEY_IMEI				= "imei";
	public static final String	KEY_IMSI				= "imsi";
	public static final String	KEY_DPI					= "dpi";
	public static final String	KEY_BRIGHTNESS			= "brightness";
	public static final String	KEY_TOTAL_MEM			= "total_mem";
	public static final String	KEY_AVAIL_MEM			= "avail_mem";
	public static final String	KEY_BATTERY				= "battery";
	public static final String	KEY_PACKAGE_NAME		= "package_name";
	public static final String	KEY_APP_NAME			= "app_name";
	public static final String	KEY_APP_WIDTH			= "app_width";
	public static final String	KEY_APP_HEIGHT			= "app_height";
	public static final String	KEY_SDK_TYPE			= "sdk_type";
	public static final String	PROTOCOL_PARAM_EQUAL	= "=";
	public static final String	PROTOCOL_PARAM_AND		= "&";
	/**
	 * Keys and separators that getAppUtilsString joins into a key=value&key=value query string;
	 * encoding is the charset passed to URLEncoder.
	 */
	public static final String	encoding				= "utf-8";

	private Context				context;

	/**
	 * Shared by every loadUrl call; its width and height are set to fill the parent just before
	 * the web view is added.
	 */
	LayoutParams				layoutParams			= new LayoutParams(0, 0);

	private ContainerWebView	webView;
	/**
	 * Set by the listener just before message 1 is posted, and read by the handler when it opens
	 * the browser dialog.
	 */
	protected String			browserUrl;
	/**
	 * Name of the page's JavaScript function. Each recognised redirect overwrites it, and the
	 * handler reads it only when the message is handled, so the reply goes to the most recently
	 * stored name.
	 */
	protected String			jsCallback;

	public MunionContainerView(Context context) {
		super(context);
	}

	public MunionContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MunionContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * applyDimension multiplies by the display density, so 10 at a density of 1.5 gives 15.
	 */
	public static float dipToPixels(Context context, float dipValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				context.getResources().getDisplayMetrics());
	}

	public void loadUrl(final String url) {
		// Each call discards the previous web view and its listener, so only the newest page is
		// hosted.
		removeAllViews();

		context = getContext();

		webView = new ContainerWebView(context);

		MmusdkUrlFilter filter = new MmusdkUrlFilter();
		webView.setFilter(filter);

		// Created without a Looper, so it binds to the calling thread's looper, and the cases
		// below run there after the listener has returned.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					try {
						// 创建dialog，显示重定向的页面。
						UMBrowser browser = new UMBrowser(context);
						browser.loadAndShow(browserUrl);
						browser.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								Log.i("dialog onDismiss");
								// Tells the page that the dialog was closed by calling this global
								// function in it.
								webView.loadUrl("javascript:onMmusdkWebviewClose()");
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					// The device data go only to a page on the host that this container loaded,
					// not to a site that its links lead to.
					String host = Uri.parse(url).getHost();
					String page = webView.getUrl();
					if (host == null || page == null || !host.equalsIgnoreCase(Uri.parse(page).getHost())) {
						break;
					}
					String urlStr = getAppUtilsString();
					webView.loadUrl("javascript:" + jsCallback + "('" + urlStr + "')");
					break;
				// Replies with the view's current width and height, each run through dipToPixels,
				// so a view 360 wide at density 2 reports w=720.0.
				case 3:
					webView.loadUrl("javascript:" + jsCallback + "('w=" + dipToPixels(context, getWidth()) + "&h="
							+ dipToPixels(context, getHeight()) + "')");
					break;
				case 4:
					// msg.obj holds a JSON array of objects with 'android' and 'key' fields, and
					// each one yields {key, state}. A name with a space, such as 'com.example.app
					// 1.2', must match 'package version' exactly; a name without one matches the
					// package name alone. An empty array still calls back with '[]'. A missing
					// field throws JSONException, which is caught, and then no reply is sent.
					if (msg.obj != null) {
						try {
							JSONArray ja = new JSONArray(msg.obj.toString());
							Log.i("ja:" + ja);
							JSONArray succArr = new JSONArray();
							if (ja.length() > 0) {
								// Flags 0 asks for the installed packages with no extra info; both
								// lists are filled in the same order from this result.
								List<PackageInfo> pil = context.getPackageManager().getInstalledPackages(0);
								List<String> packageNameList = new ArrayList<String>();
								List<String> packageNameAndVersionList = new ArrayList<String>();
								if (pil != null) {
									for (int i = 0; i < pil.size(); i++) {
										packageNameList.add(pil.get(i).packageName);
										packageNameAndVersionList.add(pil.get(i).packageName + " " + pil.get(i).versionName);
									}
								}
								for (int i = 0; i < ja.length(); i++) {
									JSONObject j = ja.optJSONObject(i);
									String androidPackageName = j.getString("android");
									String key = j.getString("key");
									Log.i("packageName:" + androidPackageName);
									Log.i("key:" + key);
									JSONObject succJo = new JSONObject();
									succJo.put("key", key);
									if (androidPackageName.contains(" ")) {
										Log.i("pnvnPackageName--->" + androidPackageName);
										succJo.put("state", packageNameAndVersionList.contains(androidPackageName));
									} else {
										Log.i("pnPackageName--->" + androidPackageName);
										succJo.put("state", packageNameList.contains(androidPackageName));
									}
									succArr.put(succJo);
								}
							}
							Log.i("succCB--->" + succArr.toString());
							webView.loadUrl("javascript:" + jsCallback + "('" + succArr.toString() + "')");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				// Answers a request that the page sent with the 'error' prefix with code=1 and a
				// fixed message.
				case 9:
					webView.loadUrl("javascript:" + jsCallback + "('code=1&msg=接口不存在')");
					break;
				}
				super.handleMessage(msg);
			}
		};

		RedirectListener rdCb = new RedirectListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}

			@Override
			public void onResponse(org.json.JSONObject res) {

			}

			// 'h5embedf&cb', 'webviewinfo&cb' and 'error&cb' must split into exactly two parts on
			// '&', while 'checkAppInstalled&&cb&&[...]' must split into three on '&&'. Any other
			// shape leaves what at 0, which no case handles, so the message is sent but does
			// nothing. A URL with none of these prefixes is taken as a page to open in the browser
			// dialog.
			@Override
			public void onRedirectResponse(String url) {
				Log.i("onRedirctResponse ：" + url);
				String[] strs;
				Message message = new Message();
				if (url.startsWith("h5embedf")) {
					strs = url.split("&");
					if (strs != null && strs.length == 2) {
						jsCallback = strs[1];
						message.what = 2;
					}
				} else if (url.startsWith("webviewinfo")) {
					strs = url.split("&");
					if (strs != null && strs.length == 2) {
						jsCallback = strs[1];
						message.what = 3;
					}
				} else if (url.startsWith("checkAppInstalled")) {
					strs = url.split("&&");
					if (strs != null && strs.length == 3) {
						jsCallback = strs[1];
						message.obj = strs[2];
						message.what = 4;
					}
				} else if (url.startsWith("error")) {
					strs = url.split("&");
					if (strs != null && strs.length == 2) {
						jsCallback = strs[1];
						message.what = 9;
					}
				} else {
					if (url != "") {
						browserUrl = url;
						message.what = 1;
					}
				}
				handler.sendMessage(message);
			}
		};
		// The listener is attached before the first load, so requests the page makes while loading
		// reach it.
		webView.setContainerRedirctListener(rdCb);
		webView.setReferer(url);
		layoutParams.width = LayoutParams.FILL_PARENT;
		layoutParams.height = LayoutParams.FILL_PARENT;
		addView(webView, layoutParams);
		webView.loadUrl(url);
	}

	/**
	 * Builds the query string sent to the page in case 2. It reads the context field, so loadUrl
	 * must have run first. Null string values become empty, idfa is always empty and dpi is the
	 * default display's densityDpi. utdid, device_id, package_name and app_name are URL-encoded as
	 * UTF-8.
	 */
	public String getAppUtilsString() {
		AppUtils au = AlimmContext.getAliContext().getAppUtils();
		String utdid = au.getUtdid();
		String deviceId = au.getDeviceId();
		String imei = au.getDeviceId();
		String imsi = au.getImsi();
		int density;
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metrics);
		density = metrics.densityDpi;
		int brightness = au.getBrightness();
		int totalMem = au.getTotalMemory();
		int availMem = au.getAvailableMemory();
		int battery = au.getBattery();
		String packageName = au.getPackageName();
		String appName = au.getAppName();
		int appWidth = au.getAppWidth();
		int appHeight = au.getAppHeight();

		// Stays empty if encoding throws, so the page then receives an empty string.
		String result = "";

		try {
			if (packageName == null)
				packageName = "";
			if (utdid == null)
				utdid = "";
			if (imei == null)
				imei = "";
			if (deviceId == null)
				deviceId = "";
			if (appName == null)
				appName = "";
			if (imsi == null)
				imsi = "";

			result = KEY_SDK_TYPE + PROTOCOL_PARAM_EQUAL + SDK_TYPE + PROTOCOL_PARAM_AND + KEY_UTDID
					+ PROTOCOL_PARAM_EQUAL + URLEncoder.encode(utdid, encoding) + PROTOCOL_PARAM_AND + KEY_DEVICE_ID
					+ PROTOCOL_PARAM_EQUAL + URLEncoder.encode(deviceId, encoding)
					+ PROTOCOL_PARAM_AND + KEY_IMEI + PROTOCOL_PARAM_EQUAL + imei + PROTOCOL_PARAM_AND + KEY_IMSI
					+ PROTOCOL_PARAM_EQUAL + imsi + PROTOCOL_PARAM_AND + KEY_IDFA + PROTOCOL_PARAM_EQUAL + ""
					+ PROTOCOL_PARAM_AND + KEY_DPI + PROTOCOL_PARAM_EQUAL + density + PROTOCOL_PARAM_AND
					+ KEY_BRIGHTNESS + PROTOCOL_PARAM_EQUAL + brightness + PROTOCOL_PARAM_AND + KEY_TOTAL_MEM
					+ PROTOCOL_PARAM_EQUAL + totalMem + PROTOCOL_PARAM_AND + KEY_AVAIL_MEM + PROTOCOL_PARAM_EQUAL
					+ availMem + PROTOCOL_PARAM_AND + KEY_BATTERY + PROTOCOL_PARAM_EQUAL + battery + PROTOCOL_PARAM_AND
					+ KEY_PACKAGE_NAME + PROTOCOL_PARAM_EQUAL + URLEncoder.encode(packageName, encoding)
					+ PROTOCOL_PARAM_AND + KEY_APP_NAME + PROTOCOL_PARAM_EQUAL + URLEncoder.encode(appName, encoding)
					+ PROTOCOL_PARAM_AND + KEY_APP_WIDTH + PROTOCOL_PARAM_EQUAL + appWidth + PROTOCOL_PARAM_AND
					+ KEY_APP_HEIGHT + PROTOCOL_PARAM_EQUAL + appHeight;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Passes the type straight to ExchangeViewManager.
	 */
	public static void reportEntranceImpression(String type) {
		ExchangeViewManager.reportEntranceImpression(type);
	}
}
