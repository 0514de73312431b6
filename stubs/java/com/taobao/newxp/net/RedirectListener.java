// Stand-in for the missing part of the bundled ad SDK: the answer to resolving an ad link.
package com.taobao.newxp.net;

import com.taobao.munion.base.volley.VolleyError;

import org.json.JSONObject;

public interface RedirectListener {
	void onErrorResponse(VolleyError error);

	void onResponse(JSONObject response);

	void onRedirectResponse(String url);
}
