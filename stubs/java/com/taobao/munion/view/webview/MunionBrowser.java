// Stand-in for the missing part of the bundled ad SDK: its in-app browser, a dialog with a web view.
package com.taobao.munion.view.webview;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

public class MunionBrowser extends Dialog {
	private final WebView webView;

	public MunionBrowser(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		webView = new WebView(context);
		setContentView(webView);
	}

	public void loadAndShow(String url) {
		webView.loadUrl(url);
		show();
	}
}
