// Stand-in for the missing part of the bundled ad SDK: its settings.
package com.taobao.newxp.common;

public class ExchangeConstants {
	public static final String LOG_TAG = "Alimama";
	public static final String sdk_version = "";
	public static final String DEFAULT_HANDLE_APP_WALL_TITLE = "";
	public static boolean DEBUG_MODE = false;
	/** Milliseconds between two rotating items. */
	public static int REFRESH_INTERVAL = 5000;
	/** Whether a welcome ad shows its countdown. */
	public static boolean WELCOME_COUNTDOWN = false;
}
