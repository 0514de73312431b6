/*
 * Turns the data object of a host studio response into a DJStudioBean, using Gson to map the
 * userInfo, bannerList and cons values whenever each key exists.
 */
package com.dravovel.lhyt.dj.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.classifycontent.BannerMode;
import com.dravovel.lhyt.dj.bean.CompereBean;
import com.dravovel.lhyt.dj.bean.DJConsBean;
import com.dravovel.lhyt.dj.bean.DJStudioBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播/工作室解析类
 */
public class DJStudioUtil {

	public static DJStudioBean getDJStudioBean(JSONObject dataObj){
		DJStudioBean djStudioBean = new DJStudioBean();
		Gson gson = new Gson();
		try {
			// Missing keys are skipped, so the matching field stays null instead of failing.
			if(dataObj.has("userInfo")){
				String compereJSON = dataObj.getString("userInfo");
				CompereBean compereBean = new CompereBean();
				compereBean = gson.fromJson(compereJSON, CompereBean.class);
				djStudioBean.setCompereBean(compereBean);
			}
			
			if(dataObj.has("bannerList")){
				String bannerListJSON = dataObj.getString("bannerList");
				// An anonymous TypeToken keeps the element type, so Gson builds BannerMode objects
				// rather than generic maps.
				List<BannerMode> bannerList = gson.fromJson(bannerListJSON, new TypeToken<List<BannerMode>>(){}.getType());
				djStudioBean.setBannerList(bannerList);
			}
			
			
			if(dataObj.has("cons")){
				String conJSON = dataObj.getString("cons");
				List<DJConsBean> djConsBeans = gson.fromJson(conJSON, new TypeToken<List<DJConsBean>>(){}.getType());
				djStudioBean.setDjConsBeans(djConsBeans);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			djStudioBean = null;
		}
	 return djStudioBean;
	}
}
