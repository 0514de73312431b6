// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
// rebuilt: WeChat is not installed unless a test's or the run's own call to
// WXAPIFactory.install(openId) installs it with a made-up user; then a sign-in is answered with
// that user, and shares are taken but go nowhere.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Sharing a message to a WeChat chat or to the moments timeline. */
public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}
}
