// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
// rebuilt: WeChat is never installed here, so nothing is sent and no login is given.
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat. */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
