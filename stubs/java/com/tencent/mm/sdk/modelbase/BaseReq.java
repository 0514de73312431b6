// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
// rebuilt: WeChat is not installed unless a test's or the run's own call to
// WXAPIFactory.install(openId) installs it with a made-up user; then a sign-in is answered with
// that user, and shares are taken but go nowhere.
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat. */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
