// Stand-in for the missing part of the bundled ad SDK: its entry point, with no ad server behind it.
package com.taobao.munion;

import android.content.Context;

import com.taobao.munion.base.ioc.IocContainer;
import com.taobao.munion.controller.MunionInitManager;

import java.util.HashMap;
import java.util.Map;

public class Munion {
	/** There is no ad server: requests are built against an empty host and never sent. */
	public static String HOST = "";

	private static final MunionInitManager initManager = new MunionInitManager();
	private static final Map<Class<?>, String> templateUrls = new HashMap<Class<?>, String>();

	public static IocContainer init(Context context) {
		return initManager.initDefault(context);
	}

	/** No template page was ever sent, so a blank page stands for it. */
	public static synchronized String getTemplateUrl(Class<?> type, Context context) {
		String url = templateUrls.get(type);
		return url == null ? "about:blank" : url;
	}

	public static synchronized void setTemplateUrl(Class<?> type, Context context, String url) {
		templateUrls.put(type, url);
	}

	public static void setCa(Class<?> type, int cacheType, String json) {
	}

	/** No server settings ever arrive, so there are no extra parameters. */
	public static Map<String, String> getCa(Context context) {
		return new HashMap<String, String>();
	}
}
