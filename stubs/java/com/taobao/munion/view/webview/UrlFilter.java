// Stand-in for the missing part of the bundled ad SDK: decides which urls its web view takes over.
package com.taobao.munion.view.webview;

public interface UrlFilter {
	boolean filterUrl(String url);
}
