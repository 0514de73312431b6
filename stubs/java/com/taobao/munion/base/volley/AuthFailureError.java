// Stand-in for the missing part of the bundled ad SDK: a request refused for its credentials.
package com.taobao.munion.base.volley;

public class AuthFailureError extends VolleyError {

	public AuthFailureError(String message) {
		super(message);
	}
}
