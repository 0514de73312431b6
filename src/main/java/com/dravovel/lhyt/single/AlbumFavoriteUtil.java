/*
 * Adds an album to a user's favourites, or removes it, by posting mobileId, providerCode and
 * columnId to one of two URLs; adding also sends columnName and pic. Both calls go through send,
 * which turns the reply into a boolean. It is true only when the body is JSON whose rt is "1"; a
 * network failure or an unreadable body gives false. result then routes that boolean to
 * favoriteAlbumResult or cancelFavoriteAlbumResult using the add flag, so the listener has to be
 * set by the time a reply arrives.
 */
package com.dravovel.lhyt.single;

import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 收藏专辑 and 取消收藏专辑 for a user; the listener, which may be set after the call, hears
 * whether the backend answered rt "1".
 */
public class AlbumFavoriteUtil {

	/**
	 * Called on every reply, with no null check in result.
	 */
	private AlbumFavoriteInterface albumFavoriteInf;

	public void favoriteAlbum(String mobileId, String providerCode, String columnId, String columnName, String pic) {
		AjaxParams params = getParams(mobileId, providerCode, columnId);
		params.put("columnName", columnName);
		params.put("pic", pic);
		send(HttpClentLinkNet.getInstants().getAlbumFavoriteUrl(), params, true);
	}

	public void cancelFavoriteAlbum(String mobileId, String providerCode, String columnId) {
		send(HttpClentLinkNet.getInstants().getCancelAlbumFavoriteUrl(), getParams(mobileId, providerCode, columnId), false);
	}

	private AjaxParams getParams(String mobileId, String providerCode, String columnId) {
		AjaxParams params = new AjaxParams();
		params.put("mobileId", mobileId);
		params.put("providerCode", providerCode);
		params.put("columnId", columnId);
		return params;
	}

	/**
	 * add records which listener method should get this request's outcome.
	 */
	private void send(String url, AjaxParams params, final boolean add) {
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				boolean ok = false;
				try {
					// A reply that is not JSON or has no rt throws and is caught, leaving ok
					// false.
					ok = t != null && "1".equals(new JSONObject(t.toString()).getString("rt"));
				} catch (Exception e) {
					MyLog.i("server_port", "收藏专辑返回错误：" + t);
				}
				result(add, ok);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure is reported the same way as a request the backend rejected.
				result(add, false);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void result(boolean add, boolean ok) {
		if (add) {
			albumFavoriteInf.favoriteAlbumResult(ok);
		} else {
			albumFavoriteInf.cancelFavoriteAlbumResult(ok);
		}
	}

	public void setAlbumFavoriteInf(AlbumFavoriteInterface albumFavoriteInf) {
		this.albumFavoriteInf = albumFavoriteInf;
	}

	public interface AlbumFavoriteInterface {
		void favoriteAlbumResult(boolean result);

		void cancelFavoriteAlbumResult(boolean result);
	}
}
