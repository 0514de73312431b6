// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
// rebuilt: WeChat is not installed unless a test's or the run's own call to
// WXAPIFactory.install(openId) installs it with a made-up user; then a sign-in is answered with
// that user, and shares are taken but go nowhere.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Sign-in with WeChat. */
public class SendAuth {

	/** Asks WeChat to let the app sign the user in. */
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return 1;
		}
	}

	/** WeChat's answer, for its user; it holds no code, the app signs in with the openId. */
	public static class Resp extends BaseResp {
		/** Keys of the answer in the intent WeChat opens the app's WXEntryActivity with. */
		public static final String ERR_CODE = "wechat.errCode";
		public static final String OPEN_ID = "wechat.openId";

		public String code;

		/** The answer in the bundle; no answer (errCode -1) when there is none. */
		public Resp(Bundle bundle) {
			if (bundle != null) {
				errCode = bundle.getInt(ERR_CODE, -1);
				openId = bundle.getString(OPEN_ID);
			}
		}
	}
}
