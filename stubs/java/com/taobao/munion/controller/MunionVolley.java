// Stand-in for the missing part of the bundled ad SDK: its request queue. There is no ad server, so
// every request is answered at once with an error that carries no response.
package com.taobao.munion.controller;

import com.taobao.munion.base.volley.Request;
import com.taobao.munion.base.volley.VolleyError;

public class MunionVolley {

	public void add(Request<?> request) {
		request.deliverError(new VolleyError("no ad server"));
	}
}
