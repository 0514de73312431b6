/*
 * Turns the news-list response into a JsonResult whose list is set only when the "rt" field equals
 * 1. In that case the "con" field is read as a string and Gson decodes it into PhotoNewsItem
 * objects. Any parse error is printed and swallowed, so the caller always gets a result object,
 * possibly with no list set.
 */
package com.dravovel.lhyt.photonews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.mode.JsonResult;

import java.util.ArrayList;

import org.json.JSONObject;

public class PhotoNewsDataParseUtil {
	
	public static JsonResult<PhotoNewsItem> parseNewsListData(String jsStr) {
		JsonResult<PhotoNewsItem> result = new JsonResult<PhotoNewsItem>();
		ArrayList<PhotoNewsItem> items = new ArrayList<PhotoNewsItem>();
		try {
			JSONObject jsObj = new JSONObject(jsStr);
			int rt = jsObj.getInt("rt");
			if (1 == rt) {
				String con = jsObj.getString("con");
				items = (ArrayList<PhotoNewsItem>) new Gson().fromJson(con,new TypeToken<ArrayList<PhotoNewsItem>>() {}.getType());
				if (items != null) {
					result.setList(items);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
