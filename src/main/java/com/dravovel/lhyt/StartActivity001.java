/*
 * Shows the start layout in portrait and, when url is not empty, loads that image on a new
 * background thread through ImageLoader1, keeping the result in bp.
 */
package com.dravovel.lhyt;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dravovel.lhyt.image.ImageLoader1;
import com.dravovel.lhyt.util.StringUtils;

public class StartActivity001 extends Activity {
	private static final String TAG = "AdvertisementActivity";
	private String url = "http://pic2.68design.net/my/works/imagefiles/201405/qR5nAC85Ov.jpg";
	private Bitmap bp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏
		this.setContentView(R.layout.start);
		if (StringUtils.isNotEmpty(url)) {
			downloadAdvertisement();
		}
	}

	public void getAdvertisementList() {

	}

	/**
	 * 广告图片下载
	 */
	public void downloadAdvertisement() {
		// getBitmap runs on a plain Thread, not the UI thread, so bp is written from that worker
		// thread.
		Runnable networkTask = new Runnable() {
			@Override
			public void run() {
				ImageLoader1 imgLoader = ImageLoader1
						.getInstance(StartActivity001.this);
				bp = imgLoader.getBitmap(url);
			}
		};
		new Thread(networkTask).start();

	}

}
