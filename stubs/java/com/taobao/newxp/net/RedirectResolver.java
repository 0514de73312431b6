// Stand-in for the missing part of the bundled ad SDK: resolves an ad link to its landing page. Links
// are not followed, so the link itself is the answer.
package com.taobao.newxp.net;

public class RedirectResolver {

	public void resolve(String url, String referer, RedirectListener listener) {
		listener.onRedirectResponse(url);
	}
}
