package com.dravovel.lhyt.util;

import android.graphics.Bitmap;

public class ImageUtil {

	/** A copy of bitmap scaled to width x height. */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		// Filtered. Width and height are taken as given, so the aspect ratio may change.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
