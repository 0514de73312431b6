// Stand-in for the missing part of the bundled ad SDK: the answer to one ad request.
package com.taobao.munion.base;

import com.taobao.munion.base.volley.VolleyError;

import org.json.JSONObject;

public interface ResponseCallback {
	void onResponse(JSONObject response);

	void onError(VolleyError error);
}
