/*
 * sendZhiBo posts the stream address and the device id to the OnWifiZhi path. On an rt "1" answer
 * it decodes the con object into a ZhiBo with Gson.
 */
package com.dravovel.lhyt.playpage;

import com.google.gson.Gson;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 直播详情: the live station whose stream address is playing. The listener gets the station, and
 * is not called when none came back.
 */
public class PlayPageZhiBoXQ {

	/**
	 * Must be set before an answer arrives, because a decoded station is handed to it without a
	 * null check.
	 */
	private PlayZhiBoListener zhiBoListener;

	public void sendZhiBo(String playUrl, String deviceId) {
		String url = HttpClentLinkNet.getInstants().getOnWifiZhiPath();
		AjaxParams params = new AjaxParams();
		params.put("playUrl", playUrl);
		params.put("deviceId", deviceId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				ZhiBo zhibo = null;
				if (t != null && StringUtils.isNotEmpty(t.toString())) {
					MyLog.i("server_port", "直播详情>>" + t);
					try {
						JSONObject cp = new JSONObject(t.toString());
						if ("1".equals(cp.getString("rt"))) {
							zhibo = new Gson().fromJson(cp.getString("con"), ZhiBo.class);
						}
					} catch (Exception e) {
						// A non-JSON body, a missing rt or con, or a Gson error all end here, and
						// the listener is skipped.
						zhibo = null;
					}
				}
				if (zhibo != null) {
					zhiBoListener.setZhiboInfo(zhibo);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure reaches no listener; the caller simply hears nothing.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void setZhiBoListener(PlayZhiBoListener zhiBoListener) {
		this.zhiBoListener = zhiBoListener;
	}

	public interface PlayZhiBoListener {
		void setZhiboInfo(ZhiBo zhibo);
	}
}
