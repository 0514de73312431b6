// Stand-in for the missing part of the bundled ad SDK: a parsed answer or its error. No request is ever
// answered (there is no ad server), so it keeps neither.
package com.taobao.munion.base.volley;

public class Response<T> {
	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	public static <T> Response<T> success(T result, Object cacheEntry) {
		return new Response<T>();
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>();
	}
}
