/*
 * Bridge methods called from web pages through the plugin dispatcher. Every instance method takes
 * a caller token and a JSON string, does a cache, device, app or browser action, and answers
 * through CallbackDispatcher with success, error or send. Each method catches and prints its own
 * exceptions. Except in cacheUrl, a failure therefore sends no reply. The cache calls share the
 * CacheType.getInstance() singleton, and setPageInfo writes the static CacheType.pageId.
 */
package com.taobao.newxp.view.handler;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.munion.base.AppUtils;
import com.taobao.munion.base.caches.CacheEntry;
import com.taobao.munion.base.caches.CacheType;
import com.taobao.munion.view.webview.windvane.ApiPlugin;
import com.taobao.munion.view.webview.windvane.CallbackDispatcher;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.view.common.UMBrowser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class Mmusdk extends ApiPlugin {
	
	public void setPageInfo(Object who,String data){
		// Null or empty data returns without any callback, so the page gets no answer.
		if(TextUtils.isEmpty(data)){
    		return ;
    	}
		try {
			JSONObject params = new JSONObject(data);
			// A missing pageid sets the page id to an empty string.
			CacheType.pageId = params.optString("pageid", "");			
			
			CallbackDispatcher.getInstance().success(who, null);
		}catch (Exception ne) {
			ne.printStackTrace();
		}
	}

	public void getDeviceInfo(Object who , String data){
		
		try {
			JSONObject jo = new JSONObject();
			
			// When the context has no AppUtils, nothing is sent.
			if(AlimmContext.getAliContext().getAppUtils()!=null){
				AppUtils appUtils=AlimmContext.getAliContext().getAppUtils();
				String[] access=appUtils.getAccessInfo();
				jo.put("utdid", appUtils.getUtdid());
				// idfa is always sent as an empty string.
				jo.put("idfa", "");
				jo.put("imei", appUtils.getImei());
				jo.put("mac", appUtils.getMac());
				jo.put("os", "android");
				jo.put("osv", Build.VERSION.RELEASE);
				jo.put("sdkv", ExchangeConstants.sdk_version);
				jo.put("carrier", appUtils.getCarrier());
				// The first two entries of getAccessInfo() become access and subaccess.
				jo.put("access", access[0]);
				jo.put("subaccess", access[1]);
				CallbackDispatcher.getInstance().send(who, jo.toString(), null);
			}
		}catch (Exception ne) {
			ne.printStackTrace();
		}
	}
	public void getAccess(Object who , String data){
		try {
			JSONObject jo = new JSONObject();
			
			if(AlimmContext.getAliContext().getAppUtils()!=null){
				AppUtils appUtils=AlimmContext.getAliContext().getAppUtils();
				String[] access=appUtils.getAccessInfo();
				jo.put("carrier", appUtils.getCarrier());
				jo.put("access", access[0]);
				jo.put("subaccess", access[1]);
				CallbackDispatcher.getInstance().send(who, jo.toString(), null);
			}
		}catch (Exception ne) {
			ne.printStackTrace();
		}
	}

	
	public void cacheUrl(Object who, String data) {
		try {
			JSONObject params = new JSONObject(data);
			String url = params.getString("url");
			CacheEntry entry = CacheType.getInstance().getEntry(url);
			// A present, unexpired entry counts as a hit. Otherwise the URL is passed to putUrl
			// with the looked-up entry, which may be null, and an empty string. Success is
			// reported in both cases.
			if(entry!=null && !entry.isExpired()){
				CallbackDispatcher.getInstance().success(who, null);	//命中缓存
			}else{
				//need to put
				CacheType.getInstance().putUrl(url, entry,"");
				CallbackDispatcher.getInstance().success(who, null);	//未命中，但已put数据
			}
		}catch(Exception ne) {
			// getString throws when "url" is absent, so that case ends here with an error reply.
			ne.printStackTrace();
			CallbackDispatcher.getInstance().error(who, null);
		}
	}
	
	public void isInstall(Object who , String data){
		try {
			JSONObject paramsJo = new JSONObject(data);	//参数appSchema
			String appSchema=paramsJo.optString("appSchema", "");
			Intent intent=new Intent();
			intent.setPackage(appSchema);
			//返回数据
			JSONObject jo=new JSONObject();
			// If resolveActivity finds no activity for the intent limited to that package,
			// isInstall is "0" and error is called. Otherwise it is "-1" and success is called.
			// The same JSON then goes out once more through send.
			if(intent.resolveActivity(mContext.getPackageManager())==null){
				jo.put("isInstall", "0");
				CallbackDispatcher.getInstance().error(who, jo.toString());
			}else{
				jo.put("isInstall", "-1");
				CallbackDispatcher.getInstance().success(who, jo.toString());
			}
			CallbackDispatcher.getInstance().send(who, jo.toString(), null);
		}catch (Exception ne) {
			ne.printStackTrace();
		}
	}
	
	public void openWindow(Object who , String data){
		try {
			JSONObject paramsJo = new JSONObject(data);	
			String urlString=paramsJo.getString("url");
			UMBrowser browser=new UMBrowser(mContext);
			browser.loadAndShow(urlString);
		}catch (Exception ne) {
			ne.printStackTrace();
		}
	}
	
	/**
	 * 缓存操作
	 */
	public void cachePut(Object who, String data) {
		try {
			// 参数传递
			JSONObject params = new JSONObject(data);
			String key = params.optString("key");
			String value = params.optString("value");
			// optLong gives 0 when "expire" is absent, and that 0 is passed on to putValue
			// unchanged.
			long expire = params.optLong("expire");

			// 存入缓存
			boolean isComplete = CacheType.getInstance().putValue(key, value, expire);
			
			// 返回状态
			JSONObject result = new JSONObject();
			if (isComplete) {
				result.put("status", 1);
			} else {
				result.put("status", 0);
			}
			
			CallbackDispatcher.getInstance().send(who, result.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the stream line by line with the default charset and appends "\n" after each line, so
	 * a non-empty result always ends in a newline. A read error keeps the text read so far. The
	 * stream is closed in every case.
	 */
	public static String convertStreamToString(InputStream is){ 

		BufferedReader reader = new BufferedReader(new InputStreamReader(is)); 

		StringBuilder sb = new StringBuilder(); 

		String line = null; 

		try { 

		while ((line = reader.readLine()) != null) { 

		sb.append(line + "\n"); 

		} 

		} catch (IOException e) { 

		e.printStackTrace(); 

		} finally { 

		try { 

		is.close(); 

		} catch (IOException e) { 

		e.printStackTrace(); 

		} 

		} 

		return sb.toString(); 

		} 
	
	/**
	 * 缓存取出
	 */
	public void cacheGet(Object who, String data) {
		try {
			JSONObject param = new JSONObject(data);
			String key = param.optString("key");
			
			// If getEntry returns null for the key, the resulting exception is caught below and no
			// reply is sent.
			InputStream isIn = CacheType.getInstance().getEntry(key).inputStream;
			String value = convertStreamToString(isIn);
			
			JSONObject result = new JSONObject();
			result.put("value", value);
			
			CallbackDispatcher.getInstance().send(who, result.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
