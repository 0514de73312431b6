package com.taobao.newxp.view.container;

import android.webkit.WebView;

import com.taobao.munion.base.Log;
import com.taobao.munion.view.webview.UrlFilter;
import com.taobao.newxp.net.RedirectListener;
import com.taobao.newxp.net.RedirectResolver;

class MmusdkUrlFilter implements UrlFilter {
	private String	referer;

	@Override
	public boolean filterUrl(String url) {
		return false;
	}

	/**
	 * Returns true on every path, which tells ContainerWebViewClient that it should not load the
	 * URL itself.
	 */
	public boolean handleUrl(WebView webView, String url, RedirectListener redirectListener) {
		UrlParser parser = new UrlParser(url);
		String protocol = parser.getScheme();
		String domain = parser.getHost();

		Log.i("protocol : " + protocol);
		Log.i("domain : " + domain);

		if (protocol.equals("http") && domain.equals("open")) {
			// 处理获得的url，提取url参数中的链接。
			String detailUrl = parser.getParam("url");
			Log.i("detailUrl : " + detailUrl);
			if (detailUrl != "") {
				if (detailUrl.contains("simba.taobao.com")) {
					// 如果出现simba，就去解析taokeUrl。
					RedirectResolver rt = new RedirectResolver();
					rt.resolve(detailUrl, referer, redirectListener);
				} else if (detailUrl.contains("login.m.taobao.com")) {
					// 如果为登陆，去掉mmusdk参数后直接回调。
					Log.i("login");
					// Removes the percent-encoded form of "&mmusdk=1" from the login link before
					// passing it on.
					redirectListener
							.onRedirectResponse(detailUrl.replace("%26mmusdk%3D1", ""));
				} else {
					redirectListener.onRedirectResponse(detailUrl);
				}
			}
		} else if (domain.equals("mmuquery")) {
			// mmuquery 不做处理
		} else if (protocol.equals("mmusdk")) {
			if (domain.equals("open")) {
				// 处理获得的url，提取url参数中的链接。
				String detailUrl = parser.getParam("url");
				Log.i("detailUrl : " + detailUrl);
				if (detailUrl != "") {
					RedirectResolver rt = new RedirectResolver();
					rt.resolve(detailUrl, referer, redirectListener);
				}
			} else {
				String success = parser.getParam("success");
				Log.i("success value : " + success);

				if (success != "") {
					if (domain.equals("h5embedf")) {
						// Responses are tagged by host: "h5embedf&" or "webviewinfo&" plus the
						// success value, and "checkAppInstalled&&" plus the success value, "&&"
						// and the appStrs parameter. Any other host reports its "error" parameter
						// as "error&" plus the value.
						redirectListener.onRedirectResponse("h5embedf&" + success);
					} else if (domain.equals("webviewinfo")) {
						redirectListener.onRedirectResponse("webviewinfo&" + success);
					} else if (domain.equals("checkAppInstalled")) {
						redirectListener.onRedirectResponse("checkAppInstalled&&" + success
								+ "&&" + parser.getParam("appStrs"));
					} else {
						String error = parser.getParam("error");
						if (error != "") {
							redirectListener.onRedirectResponse("error&" + error);
						}
					}
				}
			}
		} else {
			webView.loadUrl(url);
		}
		return true;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}
}
