/*
 * Derives pixel sizes from the screen width of the given Activity: a side margin, a two-column
 * item width and a banner height.
 */
package com.dravovel.lhyt.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class MainSizeUtil {
	public static int getMarginWidth(Activity activity) {
		int left = 10;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Matches exact widths only; any other width, such as 600, falls back to 10.
		switch (dm.widthPixels) {
		case 320:
			left = 5;
			break;
		case 540:
			left = 10;
			break;
		case 480:
		case 720:// 1280*720
			left = 14;
			break;
		case 1080:// 1920*1080
			left = 18;
			break;
		default:
			left = 10;
			break;
		}
		return left;
	}

	public static int getPinterestWidth(Activity activity) {
		int width = 0;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Two columns with three margins: at width 720 the margin is 14, so (720 - 42) / 2 = 339.
		width = (dm.widthPixels - (getMarginWidth(activity) * 3)) / 2;
		return width;
	}

	public static int getBannerHeight(Activity activity) {
		int height = 0;
		// 按屏幕宽度选择Banner高度

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;

		// Bands by width: 480 gives 182, 720 gives 273 and 1080 gives 410.
		if (w < 500)
			height = 182;
		else if (w >= 500 && w <= 850)
			height = 273;
		else
			height = 410;

		return height;
	}
}
