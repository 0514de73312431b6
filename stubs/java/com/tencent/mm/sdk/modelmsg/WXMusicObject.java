// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
// rebuilt: WeChat is never installed here, so nothing is sent and no login is given.
package com.tencent.mm.sdk.modelmsg;

/** A song to share: its page and its audio. */
public class WXMusicObject {
	public String musicUrl;
	public String musicDataUrl;
}
