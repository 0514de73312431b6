// Stand-in for the missing part of the bundled ad SDK: the base of the plugins its pages call.
package com.taobao.munion.view.webview.windvane;

import android.content.Context;

public class ApiPlugin {
	protected Context mContext;
}
