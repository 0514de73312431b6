/*
 * Decodes a banner response body as JSON, using the charset from the response headers, and keeps
 * the cache entry derived from those headers; a decoding or JSON failure becomes a ParseError
 * result.
 */
package com.taobao.munion.controller.banner;

import com.taobao.munion.base.ResponseCallback;
import com.taobao.munion.base.volley.NetworkResponse;
import com.taobao.munion.base.volley.Response;
import com.taobao.munion.base.volley.ParseError;
import com.taobao.munion.base.volley.toolbox.HttpHeaderParser;
import com.taobao.munion.controller.net.MunionRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerRequest extends MunionRequest {

	public BannerRequest(String url, ResponseCallback callback) {
		super(url, callback);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> re;
		try {
			// The charset comes from the Content-Type header through HttpHeaderParser.
			String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			JSONObject ret = new JSONObject(str);
			re = Response.success(ret, HttpHeaderParser.parseCacheHeaders(response));
		} catch(UnsupportedEncodingException e) {
			re = Response.error(new ParseError(e));
		} catch(JSONException je) {
			re = Response.error(new ParseError(je));
		}

		return re;
	}

}
