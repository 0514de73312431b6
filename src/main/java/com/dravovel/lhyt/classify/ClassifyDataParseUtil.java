/*
 * Turns the classify response JSON into a JsonResult holding a status map and two item lists. When
 * rt is "1", each entry of the con array becomes a ClassifyItem, and the entries are dealt
 * alternately to the two lists by index.
 */
package com.dravovel.lhyt.classify;

import com.dravovel.lhyt.mode.ClassifyItem;
import com.dravovel.lhyt.mode.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyDataParseUtil {

	/**
	 * On a JSONException, or an rt other than "1", this method sets none of the result's lists or
	 * map. A parse error part-way through the loop also drops the items read so far.
	 */
	public static JsonResult<ClassifyItem> getClassifyData(String jsStr) {
		 JsonResult<ClassifyItem> jr = new JsonResult<ClassifyItem>();
		 ArrayList<ClassifyItem> listArr = new ArrayList<ClassifyItem>();
		 ArrayList<ClassifyItem> listArr1 = new ArrayList<ClassifyItem>();
		 HashMap<String,String> retmap = new HashMap<String, String>();
			JSONArray mJsArr = null;
			
			try {
				JSONObject jo = new JSONObject(jsStr);
				retmap.put("rt", jo.getString("rt"));
				retmap.put("des", jo.getString("des"));
				if("1".equals(jo.getString("rt"))) {
					mJsArr = jo.getJSONArray("con");
					for(int i=0;i<mJsArr.length();i++) {
						JSONObject colJo = mJsArr.getJSONObject(i);
 
						ClassifyItem ci = new ClassifyItem();
						ci.setChannelId(colJo.getString("id"));
						ci.setTitle(colJo.getString("name"));
						// The logo keys are optional; a missing key leaves that field of the item
						// unset, which the adapter treats as having no image.
						if(colJo.has("androidLogoMin")) {
							ci.setImgMinUrl(colJo.getString("androidLogoMin"));
						}
						if(colJo.has("androidLogoMinH")) {
							ci.setImgMinH(colJo.getString("androidLogoMinH"));
						}
						if(colJo.has("androidLogo")) {
							ci.setImgUrl(colJo.getString("androidLogo"));
						}
						if(colJo.has("androidLogoH")) {
							ci.setImgH(colJo.getString("androidLogoH"));
						}
						if(colJo.has("androidLogoMax")) {
							ci.setImgMaxUrl(colJo.getString("androidLogoMax"));
						}
						if(colJo.has("androidLogoMaxH")) {
							ci.setImgMaxH(colJo.getString("androidLogoMaxH"));
						}
						
						// Even indexes go to list1 and odd ones to list: five entries 0..4 give
						// list1 = 0, 2, 4 and list = 1, 3.
						if(i%2==0) {
							listArr1.add(ci);
						} else {
							listArr.add(ci);
						}
					}
					
					jr.setList(listArr);
					jr.setList1(listArr1);
					jr.setRetMap(retmap);
					return jr;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return jr;
	}
}
