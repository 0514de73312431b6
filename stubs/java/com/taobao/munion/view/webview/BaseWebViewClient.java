// Stand-in for the missing part of the bundled ad SDK: the base client of its web views.
package com.taobao.munion.view.webview;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
