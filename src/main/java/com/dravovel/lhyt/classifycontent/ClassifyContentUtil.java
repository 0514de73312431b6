/*
 * Reads a classify page reply into ClassifyContentData and never returns null.
 */
package com.dravovel.lhyt.classifycontent;

import com.google.gson.Gson;

import org.json.JSONObject;

public class ClassifyContentUtil {

	/**
	 * 分类内容页的数据：答复 con 中的轮播图（bannerList）和栏目（columns，各含其专辑 albumlist）。
	 * rt 不为 "1" 或读不出时两个列表为空。
	 */
	public static ClassifyContentData getClassifyData(String js) {
		try {
			JSONObject object = new JSONObject(js);
			JSONObject con = object.optJSONObject("con");
			// Gson reads con only when rt is "1"; a missing rt throws and ends in the empty
			// result, like bad JSON does.
			if ("1".equals(object.getString("rt")) && con != null) {
				return new Gson().fromJson(con.toString(), ClassifyContentData.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ClassifyContentData();
	}
}
