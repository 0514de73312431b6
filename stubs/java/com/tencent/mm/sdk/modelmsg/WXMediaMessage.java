// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and share service that is not
// rebuilt: WeChat is not installed unless a test's or the run's own call to
// WXAPIFactory.install(openId) installs it with a made-up user; then a sign-in is answered with
// that user, and shares are taken but go nowhere.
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
