/*
 * Turns the event-list JSON into a JsonResult, filling its map and list only when rt is 1.
 */
package com.dravovel.lhyt.myevent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.mode.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEventParseDataUtil {

	
	public static JsonResult<EventItem> parseEventData(String js){
		
		JsonResult<EventItem> result = new JsonResult<EventItem>();
		JSONObject jsObj;
		try {
			jsObj = new JSONObject(js);
			HashMap<String,String> mapValue = new HashMap<String,String>();
			int rt = jsObj.getInt("rt");
			if (rt == 1) {
		
				// All four fields are read before setRetMap, so a missing one throws JSONException
				// and leaves retMap unset; a failure on con leaves retMap set but no list, and the
				// result is still returned.
				mapValue.put("totalPage", jsObj.getString("totalPage"));
				mapValue.put("count", jsObj.getString("count"));
				mapValue.put("currentPage", jsObj.getString("currentPage"));
				mapValue.put("perPage", jsObj.getString("perPage"));
				result.setRetMap(mapValue);

				String con = jsObj.getString("con");
				Gson gson = new Gson();
				ArrayList<EventItem> items = gson.fromJson(con, new TypeToken<ArrayList<EventItem>>() {}.getType());
				if (items != null) {
					result.setList(items);
				}
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
}
