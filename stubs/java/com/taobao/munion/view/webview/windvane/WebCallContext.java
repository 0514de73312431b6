// Stand-in for the missing part of the bundled ad SDK: one call from a page to the app.
package com.taobao.munion.view.webview.windvane;

import android.webkit.WebView;

public class WebCallContext {
	public WebView webView;
	public String callbackId;
	public String params;
	public String iframeId;
}
