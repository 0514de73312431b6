/*
 * Converts the event-list response into a JsonResult: only when "rt" is 1 is the "con" string
 * deserialized by Gson into EventListItem objects and set as the result's list.
 */
package com.dravovel.lhyt.eventlist;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.mode.JsonResult;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * json解析
 * @ClassName EventListDataParseUtil
 */

public class EventListDataParseUtil {

	/**
	 * 初始化列表数据，从json串到bean
	 */
	public static JsonResult<EventListItem> parseNewsListData(String jsStr) {
		JsonResult<EventListItem> result = new JsonResult<EventListItem>();
		ArrayList<EventListItem> list = new ArrayList<EventListItem>();
		// Empty or malformed JSON, or a missing "rt" or "con", is printed and yields a result with
		// no list set; an rt other than 1 gives the same without an exception.
		try {
			JSONObject jsObj = new JSONObject(jsStr);
			int rt = jsObj.getInt("rt");
			if (1 == rt) {
				String con = jsObj.getString("con");
				Gson gson = new Gson();
				list = gson.fromJson(con, new TypeToken<ArrayList<EventListItem>>() {}.getType());
				if (null != list) {
					result.setList(list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
