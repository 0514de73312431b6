package com.dravovel.lhyt.playpage;

import android.content.Context;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * The play page's favourites for the logged-in user: whether the song playing is one, adding or
 * removing a song, and switching a live station in or out. Each answer goes to the listener.
 */
public class PlayFavoriteUtil {

	/**
	 * This must be set before any request: every answer calls it without a null check.
	 */
	private FavoriteListener favoriteListener;

	/**
	 * The context is not kept.
	 */
	public PlayFavoriteUtil(Context context) {
	}

	public void checkFavorite(String providerCode, String songId) {
		AjaxParams params = getParams(providerCode, songId);
		send(HttpClentLinkNet.getInstants().getCheckFavoriteUrl(), params, new Answer() {
			public void result(boolean ok, String des) {
				// ok is only the rt check, so false covers both "not a favourite" and a failed
				// request.
				favoriteListener.checkFavorite(ok);
			}
		});
	}

	/** Adds the song at pos of column columnId; the listener gets pos and columnId back. */
	public void favoriteSong(final int pos, final String columnId, String providerCode, String providerName, String columnName,
			String songId, String songName, String playUrl, String logo) {
		AjaxParams params = getParams(providerCode, songId);
		params.put("providerName", providerName);
		params.put("albumId", columnId);
		params.put("albumName", columnName);
		params.put("songName", songName);
		params.put("playUrl", playUrl);
		params.put("logo", logo);
		send(HttpClentLinkNet.getInstants().getAddFavoriteUrl(), params, new Answer() {
			public void result(boolean ok, String des) {
				// pos and columnId come back unchanged so the listener can match the row.
				favoriteListener.favorite(ok, pos, columnId);
			}
		});
	}

	public void cancelFavoriteSong(final int pos, final String columnId, String providerCode, final String songId) {
		send(HttpClentLinkNet.getInstants().getCancelFavoriteUrl(), getParams(providerCode, songId), new Answer() {
			public void result(boolean ok, String des) {
				// songId comes back too, telling the listener which song was removed.
				favoriteListener.cancelFavorite(ok, pos, columnId, songId);
			}
		});
	}

	/**
	 * Switches the station in or out of the user's favourites; the answer's des, handed to the
	 * listener, is "1" when it is now a favourite and "0" when it no longer is.
	 */
	public void favoriteZhiBo(String mobileId, String playUrl, String id, String name, String logo) {
		AjaxParams params = new AjaxParams();
		params.put("mobileId", mobileId);
		params.put("broadcastingAdderss", playUrl);
		params.put("broadcastingId", id);
		params.put("broadcastingName", name);
		params.put("pic", logo);
		send(HttpClentLinkNet.getInstants().getFavoriteZhiBoUrl(), params, new Answer() {
			public void result(boolean ok, String des) {
				favoriteListener.favoriteZhiBo(ok, des);
			}
		});
	}

	private AjaxParams getParams(String providerCode, String songId) {
		AjaxParams params = new AjaxParams();
		// A logged-in user is needed: Constants.userMode is read without a null check.
		params.put("mobileId", Constants.userMode.getPhone());
		params.put("providerCode", providerCode);
		params.put("songId", songId);
		return params;
	}

	private interface Answer {
		/** ok is true when the backend answered rt "1"; des is its des, "" when there is none. */
		void result(boolean ok, String des);
	}

	private void send(String url, AjaxParams params, final Answer answer) {
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				// An unreadable body, or one without rt, gives ok false and des "".
				boolean ok = false;
				String des = "";
				try {
					JSONObject jo = new JSONObject(String.valueOf(t));
					ok = "1".equals(jo.getString("rt"));
					des = jo.optString("des");
				} catch (Exception e) {
					MyLog.i("server_port", "收藏返回错误：" + t);
				}
				// Each request ends in exactly one answer, either here or in onFailure.
				answer.result(ok, des);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				answer.result(false, "");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void setFavoriteListener(FavoriteListener favoriteListener) {
		this.favoriteListener = favoriteListener;
	}

	public interface FavoriteListener {
		void favoriteZhiBo(boolean ret, String des);

		void checkFavorite(boolean ret);

		void favorite(boolean ret, int pos, String columnId);

		void cancelFavorite(boolean ret, int pos, String columnId, String songId);
	}
}
