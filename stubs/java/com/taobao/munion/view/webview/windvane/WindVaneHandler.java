// Stand-in for the missing part of the bundled ad SDK: the base of the handlers its pages call.
package com.taobao.munion.view.webview.windvane;

import android.content.Context;

public class WindVaneHandler {
	protected Context mContext;
}
