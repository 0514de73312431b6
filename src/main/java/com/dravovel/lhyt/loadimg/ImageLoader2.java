package com.dravovel.lhyt.loadimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.dravovel.lhyt.loadimg.imagecache.ImageCache;
import com.dravovel.lhyt.playpage.PlayView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the play page's cover through ImageCache on a background thread and hands it to the play
 * view on the page's handler, unless the view has been tagged with another cover meanwhile.
 */
public class ImageLoader2 {

	private static ImageLoader2 instance;
	private Handler handler;
	private final ExecutorService pool = Executors.newSingleThreadExecutor();

	public static synchronized ImageLoader2 getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new ImageLoader2();
		}
		instance.handler = handler;
		return instance;
	}

	public void addTask(final Context context, final String url, final PlayView view) {
		final Handler target = handler;
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = ImageCache.getInstance(context).getBitmap(url);
				if (bm == null) {
					return;
				}
				target.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) {
							view.setBitmap(bm);
						}
					}
				});
			}
		});
	}
}
