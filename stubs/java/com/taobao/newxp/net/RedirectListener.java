// Stand-in for the missing part of the bundled ad SDK: the answer to resolving an ad link.
package com.taobao.newxp.net;

import com.taobao.munion.base.volley.s;

import org.json.JSONObject;

public interface RedirectListener {
	void onErrorResponse(s error);

	void onResponse(JSONObject response);

	void onRedirectResponse(String url);
}
