// Stand-in for the missing part of the bundled ad SDK: sends events into an ad page.
package com.taobao.munion.view.webview.windvane;

import android.webkit.WebView;

public interface EventSender {
	void fireSspEvent(Object context, String action, String param);

	void fireMraidEvent(WebView webView, String action, String param);

	void callSuccess(Object context, String param);

	void callFailure(Object context, String param);

	/** An event for a web view is an MRAID event. */
	default void fireEvent(WebView webView, String action, String param) {
		fireMraidEvent(webView, action, param);
	}

	/** An event for a call context is an SSP event. */
	default void dispatchEvent(Object context, String action, String param) {
		fireSspEvent(context, action, param);
	}
}
