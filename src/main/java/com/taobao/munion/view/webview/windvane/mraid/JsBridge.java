/*
 * Sends events and callback results into an Android WebView by loading "javascript:" URLs that
 * call fireEvent on window.mraidbridge or window.sspbridge, or window.WindVane.onSuccess. One
 * shared instance, created when the class loads, is returned by getInstance. Methods taking an
 * Object act only when it is a WebCallContext, using its webView and callbackId fields. Each load
 * is wrapped in try/catch, so a failure reaches no caller.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.text.TextUtils;
import android.webkit.WebView;

import com.taobao.munion.base.Log;
import com.taobao.munion.view.webview.windvane.EventSender;
import com.taobao.munion.view.webview.windvane.WebCallContext;

public class JsBridge implements EventSender {
	/**
	 * Created eagerly; the private constructor keeps it the only instance.
	 */
	private static JsBridge instance = new JsBridge();

	private JsBridge() {
	}

	public static JsBridge getInstance() {
		return instance;
	}

	public void fireMraidEvent(WebView webView, String action, String param) {

		String js = null;
		// With an empty param only the action is sent, so "ready" gives fireEvent('ready').
		// Otherwise param is inserted unquoted, so it must already be a JavaScript expression such
		// as an object literal or quoted string.
		if (TextUtils.isEmpty(param)) {
			js = String
					.format("javascript:window.mraidbridge.fireEvent('%s');", action);
		} else {
			js = String.format(
					"javascript:window.mraidbridge.fireEvent('%s',%s);",
					action, param);
		}
		try {
			// The script is built first, but a null WebView drops the event without logging.
			if (webView == null) {
				return;
			}
			Log.i("mraid js = " + js);
            webView.loadUrl(js);
		} catch (Exception e) {
		}
	}

	@Override
	public void fireSspEvent(Object webView, String action, String param) {

		// Any other type, including null, is ignored without any signal.
		if (webView instanceof WebCallContext) {
			WebCallContext webCallContext = (WebCallContext) webView;
			String js = null;
			if (TextUtils.isEmpty(param)) {
				js = String
						.format("javascript:window.mraidbridge.fireEvent('%s');", action);
			} else {
				js = String.format(
						"javascript:window.mraidbridge.fireEvent('%s',%s);",
						action, param);
			}
			try {
				if (webCallContext.webView == null) {
					return;
				}
				Log.i("mraid js = " + js);
                webCallContext.webView.loadUrl(js);
			} catch (Exception e) {
			}
		}
	}

	public void fireSspBridgeEvent(Object webView, String action, String param) {

		// Builds the same script shape as fireSspEvent but targets window.sspbridge instead of
		// window.mraidbridge.
		if (webView instanceof WebCallContext) {
			WebCallContext webCallContext = (WebCallContext) webView;
			String js = null;
			if (TextUtils.isEmpty(param)) {
				js = String
						.format("javascript:window.sspbridge.fireEvent('%s');", action);
			} else {
				js = String
						.format("javascript:window.sspbridge.fireEvent('%s',%s);",
								action, param);
			}
			try {
				if (webCallContext.webView == null) {
					return;
				}
				Log.i("sspevent js = %s", js);
                webCallContext.webView.loadUrl(js);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Both EventSender result callbacks are empty here; only callTokenSuccess reports results.
	 */
	@Override
	public void callSuccess(Object context, String param) {
	}

	@Override
	public void callFailure(Object context, String param) {
	}

	public void callTokenSuccess(Object webView, String param) {

		if (webView instanceof WebCallContext) {
			WebCallContext webCallContext = (WebCallContext) webView;
			String js = null;
			// An empty param becomes '' so onSuccess always gets two arguments. callbackId is
			// inserted unquoted as a raw JavaScript value.
			if (TextUtils.isEmpty(param)) {
				js = String.format("javascript:window.WindVane.onSuccess(%s,%s);",
						webCallContext.callbackId, "''");
			} else {
				js = String.format("javascript:window.WindVane.onSuccess(%s,%s);",
						webCallContext.callbackId, param);
			}
			try {
				if (webCallContext.webView == null) {
					return;
				}
				Log.i("callTokenSuccess = " + js);
                webCallContext.webView.loadUrl(js);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * There is no null check, so a null webView throws a NullPointerException that the catch block
	 * prints.
	 */
	public void fireLayerFront(WebView webView) {
		try {
			Log.i("call view front javascript:window.sspbridge.fireEvent('layerChange','front')");
            webView
					.loadUrl("javascript:window.sspbridge.fireEvent('layerChange','front')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fireLayerBack(WebView webView) {
		try {
			Log.i("call view front javascript:window.sspbridge.fireEvent('layerChange','back')");
            webView
					.loadUrl("javascript:window.sspbridge.fireEvent('layerChange','back')");
		} catch (Exception e) {
			if (e != null) {
				Log.i("layerchangeback fail in exception --> "
						+ e.toString());
			} else {
				Log.i("layerchangeback fail in exception --> ");
			}
			e.printStackTrace();
		}
	}

	/**
	 * The second fireEvent argument is one single-quoted string, not an object. url and iframeId
	 * are spliced into it as raw text.
	 */
	public void fireDownloadStart(WebView webView, String url, String iframeId) {
		try {
            webView
					.loadUrl("javascript:window.mraidbridge.fireEvent('actionChange','{command:download,url:"
							+ url + "+,status:start,_iframeId:" + iframeId + "}');");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fireDownloadSuccess(WebView webView, String url, String iframeId) {
		try {
            webView
					.loadUrl("javascript:window.mraidbridge.fireEvent('actionChange','{command:download,url:"
							+ url
							+ "+,status:success,_iframeId:" + iframeId + "}');");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fireDownloadFailed(WebView webView, String url, String iframeId) {
		try {
            webView
					.loadUrl("javascript:window.mraidbridge.fireEvent('actionChange','{command:download,url:"
							+ url + "+,status:failed,_iframeId:" + iframeId + "}');");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * info is wrapped in single quotes, so the page receives it as a string.
	 */
	public void fireCreativeRequest(WebView webView, String info) {
		try {
			Log.i("javascript:window.sspbridge.fireEvent('creativeRequest','" + info
					+ "');");
            webView
					.loadUrl("javascript:window.sspbridge.fireEvent('creativeRequest','"
							+ info + "');");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike fireCreativeRequest, info is unquoted and must be a valid JavaScript expression.
	 */
	public void fireCreativeRequestInit(WebView webView, String info) {
		try {
			Log.i("javascript:window.sspbridge.fireEvent('creativeRequestInit',"
					+ info + ");");
            webView
					.loadUrl("javascript:window.sspbridge.fireEvent('creativeRequestInit',"
							+ info + ");");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
