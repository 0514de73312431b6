// Stand-in for the missing part of the bundled ad SDK: reads the charset of a response.
package com.taobao.munion.base.volley.toolbox;

import com.taobao.munion.base.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

	/** The charset parameter of Content-Type, ISO-8859-1 when there is none. */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = headers == null ? null : headers.get("Content-Type");
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=");
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					return pair[1];
				}
			}
		}
		return "ISO-8859-1";
	}

	/** Responses are not cached. */
	public static Object parseCacheHeaders(NetworkResponse response) {
		return null;
	}
}
