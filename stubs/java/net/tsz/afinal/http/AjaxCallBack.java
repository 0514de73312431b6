// Stand-in for afinal's AjaxCallBack (net.tsz.afinal): the callbacks of one FinalHttp request,
// all called on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Before the request goes out. */
	public void onStart() {
	}

	/** While the body is read: its length (-1 when the server gave none) and the bytes read so far. */
	public void onLoading(long count, long current) {
	}

	/** The whole body of a 2xx answer, as a String. */
	public void onSuccess(T t) {
	}

	/** A failed request: the cause, the HTTP status (0 when no answer came) and a message. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
