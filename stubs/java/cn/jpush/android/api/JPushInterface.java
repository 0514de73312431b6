// Stand-in for the JPush SDK (cn.jpush.android.api), a push service that is not rebuilt: no
// messages are pushed here, so starting, stopping and resuming change nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}
}
