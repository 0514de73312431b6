package com.dravovel.lhyt.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dravovel.lhyt.image.ImageGetFromHttp;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a picture on a background thread and hands it (null when it can't be had) to the
 * callback on the main thread. Pictures fetched before are kept (as long as memory allows) and
 * handed over at once.
 */
public class AsyncImageLoader {

	/**
	 * Soft references let the system drop pictures when memory runs short; a dropped picture is
	 * downloaded again.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Bitmap loadImageAsyn(final String imageUrl, final ImageCallback callback) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(imageUrl);
			if (ref != null && ref.get() != null) {
				// On a hit, the callback runs at once on the calling thread, before this returns.
				callback.loadImage(imageUrl, ref.get());
				return ref.get();
			}
		}
		// Each miss starts its own thread, so two calls for one URL both download.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = ImageGetFromHttp.downloadBitmap(imageUrl);
				// Failures are not cached, so the next call tries again.
				if (bm != null) {
					synchronized (cache) {
						cache.put(imageUrl, new SoftReference<Bitmap>(bm));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.loadImage(imageUrl, bm);
					}
				});
			}
		}).start();
		return null;
	}

	public interface ImageCallback {
		void loadImage(String imageUrl, Bitmap bitmap);
	}
}
