// Stand-in for the missing part of the bundled ad SDK: extra parameters for later ad requests.
package com.taobao.munion.base.caches;

import java.util.HashMap;
import java.util.Map;

public class ParamCache {
	private static final ParamCache instance = new ParamCache();
	private final Map<String, String> params = new HashMap<String, String>();

	public static ParamCache getInstance() {
		return instance;
	}

	public synchronized void putParams(Map<String, String> values) {
		params.putAll(values);
	}
}
