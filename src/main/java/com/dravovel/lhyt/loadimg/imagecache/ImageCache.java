package com.dravovel.lhyt.loadimg.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dravovel.lhyt.image.ImageLoader;

/**
 * Shows pictures by URL from the app's image caches (memory, then files, then the network): the
 * default picture first, the real one when it comes.
 */
public class ImageCache {

	private static ImageCache instance;
	private final ImageLoader loader;

	private ImageCache(Context context) {
		loader = ImageLoader.getInstance(context);
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/** defaultRes is a drawable, or -1 to leave the view as it is until the picture comes. */
	public void displayImage(ImageView view, String url, int defaultRes) {
		if (defaultRes > 0) {
			view.setImageResource(defaultRes);
		}
		loader.addTask(url, view);
	}

	/** The picture, fetched on the caller's thread when it is in no cache. */
	public Bitmap getBitmap(String url) {
		return loader.getBitmap(url);
	}
}
