// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
// rebuilt: WeChat is not installed unless a test's or the run's own call to
// WXAPIFactory.install(openId) installs it with a made-up user; then a sign-in is answered with
// that user, and shares are taken but go nowhere.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	/** The API level an installed WeChat reports: the first with sharing to the moments timeline. */
	private static final int INSTALLED_API = 0x21020001;

	/** Key of the request's type in the intent to WXEntryActivity, beside SendAuth.Resp's keys of the answer. */
	private static final String COMMAND_TYPE = "wechat.command";

	/** The signed-in user (openId) of the installed WeChat; null while WeChat is not installed. */
	private static String user;

	/**
	 * For a test or the run only: installs WeChat with the given made-up user (its openId), or
	 * uninstalls it again with null.
	 */
	public static void install(String openId) {
		user = openId;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	/**
	 * A handle on WeChat. Not installed, it registers nothing, sends nothing and gets no answer.
	 * Installed, it answers a sign-in as WeChat does: it brings up the app's wxapi.WXEntryActivity
	 * with an OK answer for its user, which handleIntent hands to the app's handler.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return user != null;
			}

			@Override
			public int getWXAppSupportAPI() {
				return user == null ? 0 : INSTALLED_API;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (user == null) {
					return false;
				}
				if (req instanceof SendAuth.Req) {
					Bundle answer = new Bundle();
					answer.putInt(COMMAND_TYPE, req.getType());
					answer.putInt(SendAuth.Resp.ERR_CODE, BaseResp.ErrCode.ERR_OK);
					answer.putString(SendAuth.Resp.OPEN_ID, user);
					Intent entry = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
					entry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(entry.putExtras(answer));
				}
				// Unlike WeChat, which answers a share through WXEntryActivity too, a share here
				// brings no answer to the handler.
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(COMMAND_TYPE, 0) != new SendAuth.Req().getType()) {
					return false;
				}
				handler.onResp(new SendAuth.Resp(intent.getExtras()));
				return true;
			}
		};
	}
}
