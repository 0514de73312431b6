/*
 * Decides whether the current device, taken from the stored "devid", can be used, and shows a
 * prompt when it cannot. Both methods look the device up through FrameService and treat an unknown
 * device as offline. They differ only when the device is offline but its telnet flag is set:
 * isDeviceState refuses with a telnet message, while isDeviceOffLine returns true without a
 * prompt.
 */
package com.dravovel.lhyt.util;

import android.content.Context;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.service.FrameService;

public class DeviceState {
	public static boolean isDeviceState(Context cxt){
		String dId=SharePreferenceDataUtil.getSharedStringData(cxt, "devid");
		DeviceDisplay dev=FrameService.getCurrentDevice(dId, false);
		
		boolean isTelnet=SharePreferenceDataUtil.getSharedBooleanData(cxt, dId+"telnet");
		// Stays true when no device is found, so an unknown device is handled as offline.
		boolean isOffLine=true;
		if(dev!=null){
			isOffLine=dev.isOffLine();
		}
		if(StringUtils.isEmpty(dId)){
			com.dravovel.lhyt.view.DialogShow.dialogShow3(cxt, "提示", cxt.getResources().getString(R.string.not_find_device_state), null);
			return false;
		}else{
			if(isOffLine){//如果离线
				if(isTelnet){
					com.dravovel.lhyt.view.DialogShow.dialogShow3(cxt, "提示", cxt.getResources().getString(R.string.device_telnet_state), null);
				}else{
					com.dravovel.lhyt.view.DialogShow.dialogShow3(cxt, "提示", cxt.getResources().getString(R.string.device_offline_state), null);
				}
				return false;
			}else{//如果为在线
				return true;
			}
		}
	}
	
	public static boolean isDeviceOffLine(Context cxt){
		String dId=SharePreferenceDataUtil.getSharedStringData(cxt, "devid");
		DeviceDisplay dev=FrameService.getCurrentDevice(dId, false);
		
		boolean isTelnet=SharePreferenceDataUtil.getSharedBooleanData(cxt, dId+"telnet");
		boolean isOffLine=true;
		if(dev!=null){
			isOffLine=dev.isOffLine();
		}
		if(StringUtils.isEmpty(dId)){
			com.dravovel.lhyt.view.DialogShow.dialogShow3(cxt, "提示", cxt.getResources().getString(R.string.not_find_device_state), null);
			return false;
		}else{
			if(isOffLine){//如果离线
				// Here telnet mode counts as usable, and no prompt is shown.
				if(isTelnet){ return true;}else{
					com.dravovel.lhyt.view.DialogShow.dialogShow3(cxt, "提示", cxt.getResources().getString(R.string.device_offline_state), null);
					return false;
				}
			}else{//如果为在线
				return true;
			}
		}
	}
}
