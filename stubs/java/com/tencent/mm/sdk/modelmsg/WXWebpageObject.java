// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
// rebuilt: WeChat is never installed here, so nothing is sent and no login is given.
package com.tencent.mm.sdk.modelmsg;

/** A web page to share. */
public class WXWebpageObject {
	public String webpageUrl;
}
