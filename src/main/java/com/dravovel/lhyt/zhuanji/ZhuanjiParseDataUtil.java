package com.dravovel.lhyt.zhuanji;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.MusicItem;
import com.dravovel.lhyt.mode.TabGridItem;

import java.lang.reflect.Type;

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
		return parse(js, new TypeToken<List<MusicItem>>() {}.getType());
	}

	/** One page of the phone's picked albums of a column (手机精选专辑列表), read as parseZhuanJiData reads its page. */
	public static JsonResult<TabGridItem> parseTabGridData(String js) {
		return parse(js, new TypeToken<List<TabGridItem>>() {}.getType());
	}

	/**
	 * A page answer: its single values in retMap and "con" read as the given list type; null
	 * when rt is not "1" or the answer cannot be read (also the album details' page).
	 */
	public static <T> JsonResult<T> parse(String js, Type listType) {
		try {
			JSONObject cp = new JSONObject(js);
			// org.json's getString gives "1" for a number 1 as well as for a string "1"; a missing
			// rt throws and ends in the catch below.
			if (!"1".equals(cp.getString("rt"))) {
				return null;
			}
			HashMap<String, String> retMap = new HashMap<String, String>();
			Iterator<String> keys = cp.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = cp.get(key);
				// Arrays, objects and JSON nulls are left out; numbers and booleans are kept as
				// text, e.g. "totalPage":3 gives "3".
				if (!(value instanceof JSONArray) && !(value instanceof JSONObject) && !cp.isNull(key)) {
					retMap.put(key, String.valueOf(value));
				}
			}
			// A missing "con" throws, so the whole result is null even when rt is "1".
			List<T> list = new Gson().fromJson(cp.getJSONArray("con").toString(), listType);
			JsonResult<T> result = new JsonResult<T>();
			result.setRetMap(retMap);
			// Callers always get a list, never null.
			result.setList(list == null ? new ArrayList<T>() : list);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
