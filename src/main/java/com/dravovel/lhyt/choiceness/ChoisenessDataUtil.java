/*
 * Turns a choiceness reply in JSON into a ChoicenessData.
 */
package com.dravovel.lhyt.choiceness;

import com.google.gson.Gson;

import org.json.JSONObject;

public class ChoisenessDataUtil {

	/**
	 * 本地推荐的数据：答复 con 中的轮播图（bannerList）和各栏（choicenessList），ret 为答复的 rt；
	 * 没有 con 时两个列表为 null，读不出时返回 null。
	 */
	public static ChoicenessData getChoicenessData(String js) {
		try {
			JSONObject object = new JSONObject(js);
			JSONObject con = object.optJSONObject("con");
			// Without con the result is a fresh ChoicenessData, so only ret gets set; with con,
			// Gson fills it from con's fields.
			ChoicenessData data = con == null ? new ChoicenessData() : new Gson().fromJson(con.toString(), ChoicenessData.class);
			// getInt throws on a missing or non-number rt, so the method returns null even when
			// con was read.
			data.setRet(object.getInt("rt"));
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
