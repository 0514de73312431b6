/*
 * Sends a device password to the server for checking and reports the outcome through one static
 * callback. Each getInstance call posts the stored device id and the given password. The reply is
 * reduced to its rt and des fields, and rt "1" saves the password for that device. The listener
 * receives rt, or "" when the reply is null or the request fails. The callback is static and the
 * request starts inside getInstance, so setCallback must already hold a listener by the time the
 * reply arrives.
 */
package com.dravovel.lhyt.util;

import android.content.Context;
import android.util.Log;

import com.dravovel.lhyt.http.HttpClentLinkNet;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验设备密码
 */
public class CheckPassWordUtil {
	private static CheckPassWordUtil instance;
	 /**
	  * Shared across all calls; onSuccess and onFailure call it directly, so it must be set before
	  * any reply comes back.
	  */
	 private static  CheckPwdCallBack callback=null;
	public static CheckPassWordUtil getInstance(final Context cxt,final String pwd){
		if(instance==null){
			instance=new CheckPassWordUtil();
		}
		// Runs on every call, not only the first, so each getInstance sends a new request.
		checkPwsReq(cxt,pwd);
		return instance;
	}
	
	
	private static void checkPwsReq(final Context cxt,final String pwd){
		final String devid=SharePreferenceDataUtil.getSharedStringData(cxt, "devid");
		AjaxParams params=new AjaxParams();
		params.put("deviceId", devid);
		params.put("pass", pwd);
		String url=HttpClentLinkNet.getInstants().getCheckActivationPath();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				String result="";
				if(t!=null){
					result=checkPwsData(cxt,parsePwd(String.valueOf(t)),pwd,devid);
				}
				callback.checkPwd(result, pwd);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callback.checkPwd("", pwd);
			}
		});
	}
	/**
	 * 解析密码 
	 * 返回 rt  1 成功
	 * 返回 rt  2 失败;
	 */
	private static HashMap<String,String> parsePwd(String str){
		// getString throws when rt or des is missing or the text is not JSON, so both cases return
		// null instead of a map.
		HashMap<String, String> valueMap=new HashMap<String, String>();
		try {
			JSONObject object=new JSONObject(str);
			String rt=object.getString("rt");
			String des=object.getString("des");
			valueMap.put("rt", rt);
			valueMap.put("des", des);
			
		} catch (JSONException e) {
			e.printStackTrace();
			valueMap=null;
		}
		return valueMap;
	}
	
	private static String checkPwsData(Context cxt,HashMap<String, String> valueMap,String pwdT,String devId){
		// Starts at "2" so that an unparsable reply reports failure; otherwise the server's rt is
		// returned as it is, even if it is neither 1 nor 2.
		String rt="2";//返回 rt  1 成功   返回 rt  2 失败;
		if(valueMap==null){//返回 rt  2 失败
			Log.i("dev111", "收到密码确认...null...");
		}else{
			HashMap<String, String> valueMapPwd=valueMap;
			rt=valueMapPwd.get("rt");
			if("1".equals(rt)){
				if(!StringUtils.isEmpty(pwdT)){
					SharePreferenceDataUtil.setSharedStringData(cxt, devId+"pwd", pwdT);
				}
			}else{//返回 rt  2 失败;
				Log.i("dev111", "密码错误");
			}
		}
		return rt;
	}
	
	public interface CheckPwdCallBack{
		/**
		 * 获得接口回来的密码
		 */
		 public  void checkPwd(String rt,String pwd);
	}
	
	public void setCallback(CheckPwdCallBack callback) {
		this.callback = callback;
	}
}
