// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
// rebuilt: WeChat is not installed unless a test's or the run's own call to
// WXAPIFactory.install(openId) installs it with a made-up user; then a sign-in is answered with
// that user, and shares are taken but go nowhere.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's handle on WeChat. */
public interface IWXAPI {
	/**
	 * Fewer calls than the WeChat SDK's IWXAPI, which also has isWXAppInstalled.
	 */
	boolean registerApp(String appId);

	/** The API level of the installed WeChat, 0 when there is none. */
	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	/** Hands what WeChat put in the intent to the handler; false when it is not from WeChat. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
