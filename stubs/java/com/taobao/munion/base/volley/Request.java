// Stand-in for the missing part of the bundled ad SDK: one request of its HTTP queue.
package com.taobao.munion.base.volley;

import com.taobao.munion.base.ResponseCallback;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {
	private final String url;
	private final ResponseCallback callback;

	public Request(int method, String url, ResponseCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	/** The request's url. */
	public String getUrl() {
		return url;
	}

	public Map<String, String> getHeaders() throws AuthFailureError {
		return Collections.emptyMap();
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	public byte[] getBody() {
		return null;
	}

	public String getPostBodyContentType() {
		return getBodyContentType();
	}

	public byte[] getPostBody() {
		return getBody();
	}

	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	protected abstract void deliverResponse(T response);

	public void deliverError(VolleyError error) {
		if (callback != null) {
			callback.onError(error);
		}
	}
}
