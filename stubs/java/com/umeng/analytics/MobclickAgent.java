// Stand-in for the Umeng analytics SDK (com.umeng.analytics), a service that is not rebuilt:
// events are written to the log and sent nowhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		Log.d("MobclickAgent", eventId);
	}
}
