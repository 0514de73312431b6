package com.dravovel.lhyt.single;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专辑详情: one page of an album's songs, with the album's values (columnName, logoUrl, count,
 * isSubscribe, subscribeId, ...) in the result's retMap.
 */
public class AlbumDetailsUtil {

	private AlbumDetails albumdetails;

	/**
	 * Posts every value set on rp (pid, providerCode, pageIndex, devId) under its own name; an
	 * unset one is left out. The listener gets the parsed page and true, or null and false.
	 */
	public void getAbumDetails(RequestParam rp) {
		String url = HttpClentLinkNet.getInstants().getOnXiangqingPath(rp);
		AjaxParams params = new AjaxParams();
		for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(rp).getAsJsonObject().entrySet()) {
			params.put(e.getKey(), e.getValue().getAsString());
		}
		// The user's favourites are marked in the answer.
		if (Constants.isLogin && Constants.userMode != null) {
			params.put("mobileId", Constants.userMode.getPhone());
		} else {
			params.put("mobileId", Constants.MAC);
		}
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				JsonResult<SingleSong> result = null;
				if (t != null && StringUtils.isNotEmpty(t.toString())) {
					MyLog.i("server_port", "专辑详情>>" + t);
					result = parseAlbumDetails(t.toString());
				}
				albumdetails.setAlbumDetails(result, result != null);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				albumdetails.setAlbumDetails(null, false);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/** The page an answer holds, or null when its rt is not "1" or it cannot be read. */
	private static JsonResult<SingleSong> parseAlbumDetails(String js) {
		try {
			JSONObject cp = new JSONObject(js);
			if (!"1".equals(cp.getString("rt"))) {
				return null;
			}
			HashMap<String, String> retMap = new HashMap<String, String>();
			Iterator<String> keys = cp.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = cp.get(key);
				if (!(value instanceof JSONArray) && !(value instanceof JSONObject) && !cp.isNull(key)) {
					retMap.put(key, String.valueOf(value));
				}
			}
			List<SingleSong> list = new Gson().fromJson(cp.getJSONArray("con").toString(), new TypeToken<List<SingleSong>>() {}.getType());
			JsonResult<SingleSong> result = new JsonResult<SingleSong>();
			result.setRetMap(retMap);
			result.setList(list == null ? new ArrayList<SingleSong>() : list);
			return result;
		} catch (Exception e) {
			MyLog.i("server_port", "专辑详情解析错误：" + e.getMessage());
			return null;
		}
	}

	public void setAlbumdetails(AlbumDetails albumdetails) {
		this.albumdetails = albumdetails;
	}

	public interface AlbumDetails {
		void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess);
	}
}
