// Stand-in for the missing part of the bundled ad SDK, trade: the page where an item is bought. Buying
// is not rebuilt, so it only shows the item page it is given.
package com.taobao.tae.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class TradeWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		setTitle(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
