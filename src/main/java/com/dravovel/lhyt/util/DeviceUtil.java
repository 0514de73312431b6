/*
 * Lazy singleton that reads the current device id from shared preferences; it keeps the Context
 * from the first getInstance call and ignores any later one.
 */
package com.dravovel.lhyt.util;

import android.content.Context;

/**
 * 设备
 */
public class DeviceUtil {
	private Context context;
	public DeviceUtil(Context context){
		this.context=context;
	}
	private static DeviceUtil instance;
	public static DeviceUtil getInstance(Context context){
		if(instance==null){
			instance=new DeviceUtil(context);
		}
		return instance;
	}
	
	public String getCurDeviceId(){
		return SharePreferenceDataUtil.getSharedStringData(context, "devid");
	}
}
