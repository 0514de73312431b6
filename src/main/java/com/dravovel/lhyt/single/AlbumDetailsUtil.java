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
import com.dravovel.lhyt.zhuanji.ZhuanjiParseDataUtil;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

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
		// Each field of rp becomes a form value under its field name. Gson leaves null fields out
		// of the tree, so unset values are not posted.
		for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(rp).getAsJsonObject().entrySet()) {
			params.put(e.getKey(), e.getValue().getAsString());
		}
		// The user's favourites are marked in the answer.
		if (Constants.isLogin && Constants.userMode != null) {
			params.put("mobileId", Constants.userMode.getPhone());
		} else {
			// A guest is identified by the device MAC, so favourites are marked for the device.
			params.put("mobileId", Constants.MAC);
		}
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				JsonResult<SingleSong> result = null;
				if (t != null && StringUtils.isNotEmpty(t.toString())) {
					MyLog.i("server_port", "专辑详情>>" + t);
					result = ZhuanjiParseDataUtil.parse(t.toString(), new TypeToken<List<SingleSong>>() {}.getType());
				}
				// An empty answer gives (null, false). setAlbumdetails must be called before the
				// answer arrives.
				albumdetails.setAlbumDetails(result, result != null);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure reports the same (null, false) as an empty answer.
				albumdetails.setAlbumDetails(null, false);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void setAlbumdetails(AlbumDetails albumdetails) {
		this.albumdetails = albumdetails;
	}

	public interface AlbumDetails {
		void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess);
	}
}
