// Stand-in for the missing part of the bundled ad SDK, trade: extra url parameters.
package com.taobao.tae.sdk.util;

import android.net.Uri;

import java.util.Map;

public class ParamUtils {

	/** Each entry as "&key=value", url-encoded. */
	public static String toParamString(Map<?, ?> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<?, ?> e : params.entrySet()) {
			sb.append('&').append(Uri.encode(String.valueOf(e.getKey()))).append('=')
					.append(Uri.encode(String.valueOf(e.getValue())));
		}
		return sb.toString();
	}
}
