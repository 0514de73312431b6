// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
// rebuilt: WeChat is never installed here, so nothing is sent and no login is given.
package com.tencent.mm.sdk.modelmsg;

/** A message to share: a WXMusicObject or WXWebpageObject with its title, text and thumbnail. */
public class WXMediaMessage {
	public Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
