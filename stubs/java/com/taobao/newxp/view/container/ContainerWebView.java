// Stand-in for the missing part of the bundled ad SDK: the web view of an ad container page, which
// hands its links to the container's client.
package com.taobao.newxp.view.container;

import android.content.Context;
import android.webkit.WebView;

import com.taobao.newxp.net.RedirectListener;

public class ContainerWebView extends WebView {
	private final ContainerWebViewClient client = new ContainerWebViewClient();

	public ContainerWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(client);
	}

	void setFilter(MmusdkUrlFilter filter) {
		client.setFilter(filter);
	}

	public void setContainerRedirctListener(RedirectListener listener) {
		client.setRedirectListener(listener);
	}

	public void setReferer(String url) {
		client.setReferer(url);
	}
}
