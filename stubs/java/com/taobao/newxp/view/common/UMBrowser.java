// Stand-in for the missing part of the bundled ad SDK: its in-app browser, a dialog with a web view.
package com.taobao.newxp.view.common;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

public class UMBrowser extends Dialog {
	private final WebView webView;

	public UMBrowser(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		webView = new WebView(context);
		setContentView(webView);
	}

	public void loadAndShow(String url) {
		webView.loadUrl(url);
		show();
	}
}
