/*
 * Turns server JSON replies into JsonResult objects for the settings screens. Both static parsers
 * copy the "rt" and "des" status fields into a string map on the result. getAboutMeData also reads
 * the nested "obj" into a single UpdateItem list, while getFirmwareVersion adds the download path
 * and soft number to the map. Any parse error is printed and swallowed, so callers always receive
 * a result, possibly partly filled.
 */
package com.dravovel.lhyt.setting;

import android.util.Log;

import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.UpdateItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 解析类
 */
public class AboutMeParseUtil {
	/**
	 * 解析软件版本数据
	 * @param jsv 服务器返回的json
	 * @return 解析结果
	 */
	public static JsonResult<UpdateItem> getAboutMeData(String jsv){
		Log.i("devtag", "软件版本返回：" + jsv);
		JsonResult<UpdateItem> result = new JsonResult<UpdateItem>();
		try {
			JSONObject object = new JSONObject(jsv);
			ArrayList<UpdateItem> upList = new ArrayList<UpdateItem>();
			HashMap<String, String> valueMap = new HashMap<String, String>();
			// getString throws when a key is absent, so "rt" and "des" must both exist or the map
			// is never attached.
			valueMap.put("rt", object.getString("rt"));
			valueMap.put("des", object.getString("des"));
			
			// The map is attached before "obj" is read, so a reply without "obj" still carries
			// rt/des but no list.
			result.setRetMap(valueMap);
			
			JSONObject item = object.getJSONObject("obj");
			UpdateItem uItem = new UpdateItem();
			// Each field is optional; an absent key leaves that UpdateItem field unset rather than
			// failing.
			if (item.has("id")) {
				uItem.setId(item.getString("id"));
			}
			if (item.has("versionNo")) {
				uItem.setVersionNo(item.getString("versionNo"));
			}
			if (item.has("updateDesc")) {
				uItem.setUpdateDesc(item.getString("updateDesc"));
			}
			if (item.has("size")) {
				uItem.setSize(item.getString("size"));
			}
			if (item.has("downUrl")) {
				uItem.setDownUrl(item.getString("downUrl"));
			}
			if (item.has("platform")) {
				uItem.setPlatform(item.getString("platform"));
			}
			// The list always holds exactly one item when parsing reaches here.
			upList.add(uItem);
			result.setList(upList);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 解析获取固件版本信息
	 * @param jsdev 服务器返回的json
	 * @return 解析结果
	 */
	public static JsonResult<UpdateItem> getFirmwareVersion(String jsdev){
		Log.i("devtag", "--->版本信息：" + jsdev);
		JsonResult<UpdateItem> result = new JsonResult<UpdateItem>();
		try {
			JSONObject object = new JSONObject(jsdev);
			HashMap<String, String> valueMap = new HashMap<String, String>();
			valueMap.put("rt", object.getString("rt"));
			valueMap.put("des", object.getString("des"));
			// The server key "path" is stored under the map key "url".
			valueMap.put("url", object.getString("path"));
			valueMap.put("softNo", object.getString("softNo"));
			result.setRetMap(valueMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
