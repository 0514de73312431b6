// Stand-in for the missing part of the bundled ad SDK: a parsed answer or its error.
package com.taobao.munion.base.volley;

public class Response<T> {
	public final T result;
	public final Object cacheEntry;
	public final VolleyError error;

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	private Response(T result, Object cacheEntry, VolleyError error) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = error;
	}

	public static <T> Response<T> success(T result, Object cacheEntry) {
		return new Response<T>(result, cacheEntry, null);
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(null, null, error);
	}
}
