package com.dravovel.lhyt.zhuanji;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.MusicItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhuanjiParseDataUtil {

	/**
	 * One page of a column's entries (专辑列表): the answer's single values (rt, des, count,
	 * totalPage, ...) in retMap and the entries of "con" in the list; null when rt is not "1" or
	 * the answer cannot be read.
	 */
	public static JsonResult<MusicItem> parseZhuanJiData(String js) {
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
			List<MusicItem> list = new Gson().fromJson(cp.getJSONArray("con").toString(), new TypeToken<List<MusicItem>>() {}.getType());
			JsonResult<MusicItem> result = new JsonResult<MusicItem>();
			result.setRetMap(retMap);
			result.setList(list == null ? new ArrayList<MusicItem>() : list);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
