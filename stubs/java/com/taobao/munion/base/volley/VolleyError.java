// Stand-in for the missing part of the bundled ad SDK: a failed network request.
package com.taobao.munion.base.volley;

public class VolleyError extends Exception {
	public NetworkResponse networkResponse;

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
