/*
 * Turns JSON response strings into JsonResult objects: status fields go into the result's map, and
 * each element of the con array becomes one model object in its list. getPingDaoData builds
 * channel items and can cap how many it reads. parsePlayList1 builds song entries for one column
 * along with its paging and subscription fields.
 */
package com.dravovel.lhyt.pingdao;

import android.util.Log;

import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.PingDaoItem;
import com.dravovel.lhyt.mode.SingleSong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PingDaoParseDataUtil {

	/**
	 * num limits how many items are read: -1 reads all of them. Otherwise the loop stops right
	 * after adding item num-1, so num=3 yields 3 items. num=0, or any other negative value, never
	 * matches i, so all items are read. Any parse error is printed and the result is returned as
	 * built so far. rt and des may already be in the map, but setList is not reached.
	 */
	public static JsonResult<PingDaoItem> getPingDaoData(String js ,int num ){
		JsonResult<PingDaoItem> result = new JsonResult<PingDaoItem>();
		Log.i("luohl", "--->订阅频道查询返回信息："+js);
		try {
			JSONObject object = new JSONObject(js);
			PingDaoItem pd;
			List<PingDaoItem> pdList = new ArrayList<PingDaoItem>();
			Map<String,String> valueMap = new HashMap<String, String>();
			valueMap.put("rt", object.getString("rt"));
			valueMap.put("des", object.getString("des"));
			result.setRetMap(valueMap);
			JSONArray pds = object.getJSONArray("con");
			for(int i=0; i<pds.length(); i++){
				JSONObject pdItem = pds.getJSONObject(i);
				pd = new PingDaoItem();
				pd.setPdId(pdItem.getString("id"));
				pd.setDeviceId(pdItem.getString("deviceId"));
				pd.setProviderCode(pdItem.getString("providerCode"));
				pd.setColumnId(pdItem.getString("columnId"));
				pd.setColumnName(pdItem.getString("columnName"));
				pd.setSongIndex(pdItem.getString("index"));
				pd.setPlayUrl(pdItem.getString("playUrl"));
				pd.setPlayTime(pdItem.getString("playTime"));
				pd.setIsLast(pdItem.getString("isLast"));
				pdList.add(pd);
				if(num == -1){
					continue;
				}else{
					if(i == num-1){
						break;
					}
				}
				
			}
			result.setList(pdList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
	}
	
	//解析播放列表
	public static Object parsePlayList1(String list){
		
		JSONObject cp;
		try {
			cp = new JSONObject(list);
			JsonResult<SingleSong> result = new  JsonResult<SingleSong>();
			List<SingleSong> cis = new  ArrayList<SingleSong>();;
			SingleSong cato;
			Map<String,String> retmap = new HashMap<String, String>();
			retmap.put("rt", cp.getString("rt"));
			retmap.put("des", cp.getString("des"));
			retmap.put("perPage", cp.getString("perPage"));
			retmap.put("currentPage", cp.getString("currentPage"));
			retmap.put("count", cp.getString("count"));
			retmap.put("totalPage", cp.getString("totalPage"));
			retmap.put("logoUrl", cp.getString("logoUrl"));
			retmap.put("columnName", cp.getString("columnName"));
			retmap.put("isSubscribe", cp.getString("isSubscribe"));
			if(cp.has("subscribeId")){
				retmap.put("subscribeId", cp.getString("subscribeId"));
			}
			result.setRetMap(retmap);
			// Songs carry no picture of their own; each one takes the column's logoUrl.
			String picUrl = cp.getString("logoUrl");
			JSONArray cplist = cp.getJSONArray("con"); 
			for(int i=0; i<cplist.length(); i++){
				JSONObject cpitem = cplist.getJSONObject(i);
				cato = new SingleSong();
				cato.setSongId(cpitem.getString("id"));
				cato.setIndex(cpitem.getString("index"));
				cato.setSongName(cpitem.getString("name"));
				cato.setProviderName(cpitem.getString("providerName"));
				cato.setPlayUrl(cpitem.getString("playUrl"));
				cato.setPicUrl(picUrl);
				cis.add(cato);
			}
			result.setList(cis);
			return result;
		} catch (Exception e) {
			Log.e("luohl", "解析播放列表错误："+e.getMessage());
			e.printStackTrace();
			return null;
		}
		
	}
}
