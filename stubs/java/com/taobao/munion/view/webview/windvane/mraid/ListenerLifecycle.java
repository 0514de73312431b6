// Stand-in for the missing part of the bundled ad SDK: a listener that can be started and stopped.
package com.taobao.munion.view.webview.windvane.mraid;

public interface ListenerLifecycle {
	void startListeners();

	void stopListeners();
}
