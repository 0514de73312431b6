// Stand-in for the missing part of the bundled ad SDK: answers a page's call. No ad pages are served,
// so there is no page to answer.
package com.taobao.munion.view.webview.windvane;

public class CallbackDispatcher {
	private static final CallbackDispatcher instance = new CallbackDispatcher();

	public static CallbackDispatcher getInstance() {
		return instance;
	}

	public void success(Object context, String data) {
	}

	public void error(Object context, String data) {
	}

	public void send(Object context, String data, String event) {
	}
}
