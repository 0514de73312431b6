package com.dravovel.lhyt.search;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.SearchResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchParseDataUtil {

	/**
	 * 搜索结果: a JsonResult of SearchResultItem with rt and des in retMap. Its list is never null:
	 * it is empty when rt is not "1" or the answer cannot be read. offLine, the state the caller
	 * reads from the settings, does not change what an answer holds.
	 */
	public static Object parseSearchContent(String js, boolean offLine) {
		// rt is read with getString, so an answer without rt throws and comes back with an empty
		// retMap. des is read with optString and may be empty.
		JsonResult<SearchResultItem> result = new JsonResult<SearchResultItem>();
		HashMap<String, String> retMap = new HashMap<String, String>();
		List<SearchResultItem> list = null;
		try {
			JSONObject cp = new JSONObject(js);
			retMap.put("rt", cp.getString("rt"));
			retMap.put("des", cp.optString("des"));
			if ("1".equals(cp.getString("rt"))) {
				// con is read only when rt is "1". If con is missing, the exception comes after rt
				// and des are in retMap, so they are still returned.
				list = new Gson().fromJson(cp.getJSONArray("con").toString(), new TypeToken<List<SearchResultItem>>() {}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.setRetMap(retMap);
		result.setList(list == null ? new ArrayList<SearchResultItem>() : list);
		return result;
	}
}
