/*
 * Fetches the current user's favourite albums and hands the result to a FavoriteAlbumInf callback.
 * getFavoriteAlbumList posts the phone number from Constants.userMode to the album-list URL and
 * returns at once; the response arrives later in the AjaxCallBack. Only a non-empty body whose rt
 * field is "1" yields a list, and every other outcome, including HTTP failure and parse errors,
 * reports null. setFavoriteAlbum must therefore be called before the request completes.
 */
package com.dravovel.lhyt.favorite;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class FavoriteAlbumUtil {
	public FavoriteAlbumInf favoriteAlbum;
	public void getFavoriteAlbumList(){
		AjaxParams params = new AjaxParams();
		params.put("mobileId", Constants.userMode.getPhone());
		String url = HttpClentLinkNet.getInstants().getFavoriteAlbumListUrl();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				if (t != null && StringUtils.isNotEmpty(t.toString())) {
					String js = t.toString();
					MyLog.i("server_port", "我的收藏专辑>>>"+js);
					try{
						JSONObject cp = new JSONObject(js);
						String rt = cp.getString("rt");
						// Example: {"rt":"1","con":[...]} passes the con value to Gson as a List
						// of FavoriteAlbumMode; any other rt reports null.
						if ("1".equals(rt)) {
							String dataStr = cp.getString("con");
							List<FavoriteAlbumMode> list = new Gson().fromJson(dataStr, new TypeToken<List<FavoriteAlbumMode>>() {}.getType());
							favoriteAlbum.favoriteAlbumList(list);
						}else{
							favoriteAlbum.favoriteAlbumList(null);
						}
					}catch(Exception e){
						// Missing rt or con keys, or JSON that Gson cannot map, end up here and
						// report null.
						favoriteAlbum.favoriteAlbumList(null);
					}
				}else{
					favoriteAlbum.favoriteAlbumList(null);
				}
			} 

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				favoriteAlbum.favoriteAlbumList(null);
			}
		});
		
	}
	public FavoriteAlbumInf getFavoriteAlbum() {
		return favoriteAlbum;
	}
	public void setFavoriteAlbum(FavoriteAlbumInf favoriteAlbum) {
		this.favoriteAlbum = favoriteAlbum;
	}
	public interface FavoriteAlbumInf{
		public void favoriteAlbumList(List<FavoriteAlbumMode> list);
	}
}
