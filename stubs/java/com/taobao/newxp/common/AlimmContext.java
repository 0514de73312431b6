// Stand-in for the missing part of the bundled ad SDK: holds the app context for its parts.
package com.taobao.newxp.common;

import android.content.Context;

import com.taobao.munion.base.AppUtils;

public class AlimmContext {
	private static final AlimmContext aliContext = new AlimmContext();
	private Context appContext;
	private AppUtils appUtils;

	public static AlimmContext getAliContext() {
		return aliContext;
	}

	public synchronized void init(Context context) {
		appContext = context.getApplicationContext();
		appUtils = new AppUtils(appContext);
	}

	public Context getAppContext() {
		return appContext;
	}

	public AppUtils getAppUtils() {
		return appUtils;
	}
}
