package com.dravovel.lhyt.main;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.mode.CatogeryItem;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CatogeryDataParseUtil {

	/**
	 * The home page's content sources (首页分类): rt and des in retMap and the sources from "con"
	 * in the list, or null when rt is not "1" or the answer cannot be read.
	 */
	public static JsonResult<CatogeryItem> getCatogeryData(String js) {
		try {
			JSONObject cp = new JSONObject(js);
			// A missing rt throws, which returns null.
			if (!"1".equals(cp.getString("rt"))) {
				return null;
			}
			HashMap<String, String> retMap = new HashMap<String, String>();
			retMap.put("rt", cp.getString("rt"));
			retMap.put("des", cp.optString("des"));
			List<CatogeryItem> list = new Gson().fromJson(cp.getJSONArray("con").toString(), new TypeToken<List<CatogeryItem>>() {}.getType());
			JsonResult<CatogeryItem> result = new JsonResult<CatogeryItem>();
			result.setRetMap(retMap);
			result.setList(list);
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * True when serverVersion is newer than version. Both are compared part by part between the
	 * dots as numbers, a missing or non-numeric part counting as 0: "2.10" is newer than "2.9",
	 * and "2.3" is the same as "2.3.0". An empty server version is never newer.
	 */
	public static boolean isUpdate(String version, String serverVersion) {
		if (StringUtils.isEmpty(serverVersion)) {
			return false;
		}
		// A null local version counts as all zeros, so any server version with a non-zero part is
		// newer.
		String[] local = version == null ? new String[0] : version.trim().split("\\.");
		String[] server = serverVersion.trim().split("\\.");
		for (int i = 0; i < Math.max(local.length, server.length); i++) {
			long l = i < local.length ? toNumber(local[i]) : 0;
			long s = i < server.length ? toNumber(server[i]) : 0;
			if (s != l) {
				return s > l;
			}
		}
		// Equal versions are not an update.
		return false;
	}

	/** The number at the start of part, 0 when it starts with none. */
	private static long toNumber(String part) {
		int end = 0;
		// At most 18 digits are read, so Long.parseLong cannot overflow. "7beta" reads as 7.
		while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
	}
}
