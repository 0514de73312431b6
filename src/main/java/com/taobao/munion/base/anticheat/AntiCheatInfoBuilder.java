/*
 * Builds the anti-cheat string for a click. It reads identifiers and device metrics through
 * DeviceInfo and replaces null strings with empty ones. It then joins slot, identifiers, a
 * timestamp in seconds and a random number into an ampersand-separated, URL-encoded query string.
 * That string goes through TokenEncoder and Base64 to form the token, which is returned with a
 * nested info object of device values as one JSON string.
 */
package com.taobao.munion.base.anticheat;

import android.content.Context;
import android.util.Base64;

import com.taobao.munion.base.DeviceInfo;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击拼接token使用的信息
 * 
 */
public class AntiCheatInfoBuilder {

    public static final String PLATFORM = "Android";

    public static final String INFO = "info";
    public static final String TOKEN = "token";
    public static final String IDFA = "idfa";
    public static final String BATTERY = "battery";
    public static final String SDK_TYPE = "sdk_type";
    public static final String PACKAGE_NAME = "package_name";
    public static final String UTDID = "utdid";
    public static final String APP_HEIGHT = "app_height";
    public static final String IMEI = "imei";
    public static final String DEVICE_ID = "device_id";
    public static final String TOTAL_MEM = "total_mem";
    public static final String APP_NAME = "app_name";
    public static final String DPI = "dpi";
    public static final String APP_WIDTH = "app_width";
    public static final String BRIGHTNESS = "brightness";
    public static final String IMSI = "imsi";
    public static final String AVAIL_MEM = "avail_mem";
    public static final String SLOT_ID = "slot_id";
    public static final String TIMESTAMP_IN_SECOND = "timestamp_in_second";
    public static final String RANDOM = "random";

    public static final String KEY_VALUE_SEPARATOR = "=";
    public static final String PAIR_SEPARATOR = "&";
    public static final String CHARSET = "utf-8";

    /**
     * 构造点击AntiCheatInfo字符串
     * 
     * @param context
     * @param slotId
     */
    public static String buildInfo(Context context, String slotId) throws Exception {

        // token所需数据
	String utdid = DeviceInfo.getUtdid(context);
	String deviceId = DeviceInfo.getDeviceId(context);
	String packageName = DeviceInfo.getPackageName(context);
	String appName = DeviceInfo.getAppName(context);
	// Integer division turns milliseconds into seconds (1234567 ms gives 1234), and the value is
	// narrowed to int before being stored as long.
	long timestamp = (int) (System.currentTimeMillis() / 1000);
	// Math.random is in [0,1), so the sum spans 1000 up to just under 10000, and truncation leaves
	// a four-digit number from 1000 to 9999.
	int random = (int) (Math.random() * 9000.0 + 1000.0);

	// info所需数据
	int batteryPercentage = DeviceInfo.getBatteryLevel(context);
	int appHeight = DeviceInfo.getAppHeight(context);
        // Read through the same getDeviceId call as deviceId, so the imei and device_id fields
        // come from the same source.
        String imei = DeviceInfo.getDeviceId(context);
        int totalMemory = DeviceInfo.getTotalMemory(context);
	int dpi = DeviceInfo.getDpi(context);
	int appWidth = DeviceInfo.getAppWidth(context);
	int brightness = DeviceInfo.getBrightness(context);
        String imsi = DeviceInfo.getImsi(context);
        int availMemory = DeviceInfo.getAvailMemory(context);

        // 空值替换为空字符串
        if (packageName == null) {
            // URLEncoder.encode fails on null, so each DeviceInfo string that is encoded below is
            // blanked first; an empty value gives an empty field, e.g. utdid=&device_id=...
            packageName = "";
        }
        if (utdid == null) {
            utdid = "";
        }
        if (imei == null) {
            imei = "";
        }
        if (deviceId == null) {
            deviceId = "";
        }
        if (appName == null) {
            appName = "";
        }
        if (imsi == null) {
            imsi = "";
        }

	// 生成token
	StringBuilder sb = new StringBuilder(512);
	// slotId gets no null check before encoding, so it must be non-null; encoding errors propagate
	// through throws Exception.
	sb.append(SLOT_ID).append(KEY_VALUE_SEPARATOR).append(URLEncoder.encode(slotId, CHARSET));
	sb.append(PAIR_SEPARATOR).append(UTDID).append(KEY_VALUE_SEPARATOR).append(URLEncoder.encode(utdid, CHARSET));
	sb.append(PAIR_SEPARATOR).append(DEVICE_ID).append(KEY_VALUE_SEPARATOR).append(URLEncoder.encode(deviceId, CHARSET));
	sb.append(PAIR_SEPARATOR).append(PACKAGE_NAME).append(KEY_VALUE_SEPARATOR).append(URLEncoder.encode(packageName, CHARSET));
	sb.append(PAIR_SEPARATOR).append(APP_NAME).append(KEY_VALUE_SEPARATOR).append(URLEncoder.encode(appName, CHARSET));
	sb.append(PAIR_SEPARATOR).append(TIMESTAMP_IN_SECOND).append(KEY_VALUE_SEPARATOR).append(timestamp);
	sb.append(PAIR_SEPARATOR).append(RANDOM).append(KEY_VALUE_SEPARATOR).append(random);

	// Base64.DEFAULT inserts line breaks and ends with a newline, so the token holds newline
	// characters that JSONObject escapes in the output.
	String token = Base64.encodeToString(TokenEncoder.encode(sb.toString()), Base64.DEFAULT);

	// 生成info
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put(TOKEN, token);
            JSONObject data = new JSONObject();
            // idfa is always empty here. String fields stay URL-encoded inside the JSON (an app
            // name My App becomes My+App), while numeric fields stay plain numbers.
            data.put(IDFA, URLEncoder.encode("", CHARSET));
	    data.put(BATTERY, batteryPercentage);
	    data.put(SDK_TYPE, URLEncoder.encode(PLATFORM, CHARSET));
	    data.put(PACKAGE_NAME, URLEncoder.encode(packageName, CHARSET));
	    data.put(UTDID, URLEncoder.encode(utdid, CHARSET));
	    data.put(APP_HEIGHT, appHeight);
	    data.put(IMEI, URLEncoder.encode(imei, CHARSET));
	    data.put(DEVICE_ID, URLEncoder.encode(deviceId, CHARSET));
	    data.put(TOTAL_MEM, totalMemory);
	    data.put(APP_NAME, URLEncoder.encode(appName, CHARSET));
	    data.put(DPI, dpi);
	    data.put(APP_WIDTH, appWidth);
	    data.put(BRIGHTNESS, brightness);
	    data.put(IMSI, URLEncoder.encode(imsi, CHARSET));
	    data.put(AVAIL_MEM, availMemory);
            infoJson.put(INFO, data);

            return infoJson.toString();
        } catch (JSONException e) {
            // A JSONException ends in an empty string rather than an exception, unlike the
            // URL-encoding failures above, which propagate.
            e.printStackTrace();
        }
        return "";
    }
}
