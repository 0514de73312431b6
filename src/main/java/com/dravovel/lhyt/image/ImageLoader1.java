package com.dravovel.lhyt.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Fetches the start screen's and the classify grid's pictures through the shared ImageLoader
 * caches, on the caller's thread.
 */
public class ImageLoader1 {

	private static ImageLoader1 instance;
	private final ImageLoader loader;

	private ImageLoader1(Context context) {
		loader = ImageLoader.getInstance(context);
	}

	public static synchronized ImageLoader1 getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader1(context);
		}
		return instance;
	}

	public Bitmap getBitmap(String url) {
		return loader.getBitmap(url);
	}
}
