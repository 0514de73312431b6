/*
 * Static helpers that turn JSON response strings into model objects; each reads top-level fields
 * plus a "con" array whose items become ZhiBo or ZhiBoType objects. Parse errors are printed, and
 * whatever was built so far is returned instead of throwing.
 */
package com.dravovel.lhyt.zhibo;

import android.util.Log;

import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.mode.ZhiBoType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiBoType_ParseUtil {

	
	/**
	 * Catches any Exception. setList runs only after the whole loop, so if any item lacks id,
	 * name, itemtype or pic, the result keeps its ret map but gets no list.
	 */
	public static JsonResult<ZhiBo> getNewZhiBo(String josonStr){
    	String jsStr = josonStr.toString();
    	Log.i("luohl", "---> 直播返回："+jsStr);
        JsonResult<ZhiBo> jrcato = new JsonResult<ZhiBo>();
        //内容List
        ArrayList<ZhiBo> cis = new ArrayList<ZhiBo>();
        //返回Map
        HashMap<String, String> retmap = new HashMap<String, String>();
        
		try {
			
			JSONObject cp = new JSONObject(jsStr);
			retmap.put("rt", cp.getString("rt"));
			retmap.put("des", cp.getString("des"));
			jrcato.setRetMap(retmap);
			
			JSONArray cplist = cp.getJSONArray("con");
			
			for (int i =0; i<cplist.length();i++){
				JSONObject cpitem = cplist.getJSONObject(i);
				
				ZhiBo cato = new ZhiBo();
				cato.setId(cpitem.getString("id"));
				cato.setName(cpitem.getString("name"));
				cato.setType(cpitem.getString("itemtype"));
				cato.setLogoUrl(cpitem.getString("pic"));
				
				cis.add(cato);
				
			}
			jrcato.setList(cis);
    		return jrcato;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jrcato;			
    }
	/**
	 * 最新直播分类JSON解析
	 * @param js
	 * @return
	 */
	public static ArrayList<ZhiBoType> getZhiBoTypesList(String js){
		// Items are read only when rt equals "1"; any other rt gives an empty list.
		Log.i("luohl", "直播类型返回："+js);
		ArrayList<ZhiBoType> types = new ArrayList<ZhiBoType>();
		try {
			JSONObject jsObj = new JSONObject(js);
			String rt = jsObj.getString("rt");
			
			if ("1".equals(rt)) {
				JSONArray array = jsObj.getJSONArray("con");
				// Items are added one by one, so on a JSONException the ones parsed so far remain.
				// Example: if the third item lacks "pic", the list holds the first two.
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					ZhiBoType type = new ZhiBoType();
					type.setId(item.getString("id"));
					type.setName(item.getString("name"));
					type.setType(item.getString("itemtype"));
					type.setImgUrl(item.getString("pic"));
					types.add(type);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return types;
	}
	
	public static JsonResult<ZhiBo> getZhiBoList(String js){
		Log.i("luohl", "直播详情："+js);
		JsonResult<ZhiBo> result = new JsonResult<ZhiBo>();
		ArrayList<ZhiBo> contents = new ArrayList<ZhiBo>();
		HashMap<String, String> retMap = new HashMap<String, String>();
		try {
			JSONObject jsObj = new JSONObject(js);
			// All six top-level keys are required. If one is missing, neither setRetMap nor
			// setList runs, and the returned result carries no map or list.
			retMap.put("rt",jsObj.getString("rt"));
			retMap.put("des",jsObj.getString("des"));
			retMap.put("totalPage",jsObj.getString("totalPage"));
			retMap.put("count",jsObj.getString("count"));
			retMap.put("currentPage",jsObj.getString("currentPage"));
			retMap.put("perPage",jsObj.getString("perPage"));
			result.setRetMap(retMap);
			JSONArray array = jsObj.getJSONArray("con");
			// Each item must carry all seven keys, including frequency, playUrl, isSubscribe and
			// subscribeId. The list is set only after every item parses.
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ZhiBo zb = new ZhiBo();
				zb.setId(item.getString("id"));
				zb.setName(item.getString("name"));
				zb.setLogoUrl(item.getString("pic"));
				zb.setFm(item.getString("frequency"));
				zb.setPlayUrl(item.getString("playUrl"));
				zb.setIsSubscribe(item.getString("isSubscribe"));
				zb.setSubscribeId(item.getString("subscribeId"));
				contents.add(zb);
			}
			result.setList(contents);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
