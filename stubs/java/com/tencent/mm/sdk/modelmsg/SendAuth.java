// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
// rebuilt: WeChat is never installed here, so nothing is sent and no login is given.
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

	public static class Resp extends BaseResp {
		public String code;

		/** WeChat never answers here, so the answer holds no code. */
		public Resp(Bundle bundle) {
		}
	}
}
