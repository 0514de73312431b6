// Stand-in for the missing part of the bundled ad SDK: the raw answer to a request.
package com.taobao.munion.base.volley;

import java.util.Map;

public class NetworkResponse {
	public int statusCode;
	public byte[] data;
	public Map<String, String> headers;
}
