/*
 * Gives the screen width in pixels from the context's display metrics.
 */
package com.dravovel.lhyt.util;

import android.content.Context;

public class DimenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
