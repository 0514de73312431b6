/*
 * Splits a URL once, in the constructor, into the text before the first '?', its scheme and host,
 * and a map of raw query pairs. The getters only read those results, and getParam decodes a single
 * value when asked.
 */
package com.taobao.newxp.view.container;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析url
 * 
 */
public class UrlParser {
	Map<String, String> params = new HashMap<String, String>();
	String url = "";
	private String scheme = "";

	private String host = "";

	public UrlParser(String url) {
		int index = url.indexOf("?");
		// Parsing starts only when a '?' follows at least one character. Without one, or with a
		// leading '?', url, scheme and host stay empty and no params are stored.
		if (index > 0) {
			this.url = url.substring(0, index);
			String params = url.substring(index + 1);
			String[] s = params.split("&");
			if (s != null) {
				for (int i = 0; i < s.length; i++) {
					String p[] = s[i].split("=");
					if (p != null) {
						// Pairs that do not split into exactly two parts are dropped, so "b", "a="
						// and "a=b=c" all vanish. A repeated key keeps its last value.
						if (p.length == 2) {
							this.params.put(p[0], p[1]);
						}
					}
				}
			}

			if (!TextUtils.isEmpty(this.url)) {
				index = this.url.indexOf("://");
				if (index > 0) {
					scheme = this.url.substring(0, index);
					host = this.url.substring(index + 3).replace("/", "");
				}
			}
		}
	}

	public String getUrl() {
		return url;
	}

	public String getScheme() {
		return scheme;
	}

	public String getHost() {
		return host;
	}

	public String getParam(String key) {
		String value = params.get(key);
		String decodeValue = "";
		try {
			// Values stay encoded in the map and are decoded here as UTF-8. If decoding throws,
			// the empty string is returned.
			decodeValue = URLDecoder.decode(value, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return decodeValue;

	}

}
