/*
 * Static helpers that turn server JSON responses into results. parseNewsData builds a paged list
 * of news items, and commitReply reports whether a reply was accepted; both treat a top-level "rt"
 * of 1 as success.
 */
package com.dravovel.lhyt.mynews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.mode.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsParseDataUtil {
	@SuppressWarnings("unchecked")
	public static JsonResult<MyNewsItem> parseNewsData(String js){
		JsonResult<MyNewsItem> result = new JsonResult<MyNewsItem>();
        try {
			JSONObject jsObj = new JSONObject(js);  
			HashMap<String, String> mapValue = new HashMap<String, String>();
			// When rt is not 1, or the text fails to parse, the returned result has neither its
			// map nor its list set.
			if (jsObj.getInt("rt") == 1) {
				mapValue.put("totalPage", jsObj.getString("totalPage"));
				mapValue.put("count", jsObj.getString("count"));
				mapValue.put("currentPage", jsObj.getString("currentPage"));
				mapValue.put("perPage", jsObj.getString("perPage"));
				result.setRetMap(mapValue);
				// The con value is read as text and handed to Gson, which maps it onto a list of
				// MyNewsItem through the TypeToken.
				String con = jsObj.getString("con");
				ArrayList<MyNewsItem> items = new Gson().fromJson(con, new TypeToken<ArrayList<MyNewsItem>>() {  
	            }.getType()); 
	            if (items != null) {
	            	result.setList(items);
				}
			}
        } catch (JSONException e) {
			e.printStackTrace();
		}  
		return result;
	}
	public static boolean commitReply(String js){
		// A missing rt or malformed text throws JSONException, and the method returns false.
		boolean flag = false;
        try {
			JSONObject jsObj = new JSONObject(js);  
			if(jsObj.getInt("rt") == 1){
				flag = true;
			}else{
				flag = false;
			}
        } catch (JSONException e) {
			e.printStackTrace();
			flag = false;
		}  
		return flag;
	}
}
