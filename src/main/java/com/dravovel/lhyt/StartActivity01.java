/*
 * Runs a launch step and hands off to the next screen. It stores the display size and the device
 * MAC address in static Constants fields and starts the analytics and tracking libraries. It then
 * launches StartActivity and finishes itself, so this screen does not stay in the back stack.
 */
package com.dravovel.lhyt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.umeng.analytics.MobclickAgent;

public class StartActivity01 extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// These statics are filled before StartActivity is launched, so code reached from it can
		// read the screen size from Constants.
		Constants.screenWidth = display.getWidth();
		Constants.screenHeight = display.getHeight();
		MyLog.i("server_port", "启动程序>>"+Constants.screenWidth+"//"+Constants.screenHeight);
		
		
		MobclickAgent.updateOnlineConfig(this); 	 //在线更新

		MobileAppTracker.initialize(this);
		
		Constants.MAC=UploadUserAction.getMacAddress(this);   //获取mac地址
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
		
		Intent areIntent = new Intent(this, StartActivity.class);
		startActivity(areIntent);
		
		finish();
	}




	
}
