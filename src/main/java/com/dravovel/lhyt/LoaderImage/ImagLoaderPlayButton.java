package com.dravovel.lhyt.LoaderImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.playpage.PlayViewUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The play bar's cover: fetched through the app's image caches on a background thread, cut round
 * to the given radius and set on the view, unless the view has been given another cover since.
 */
public class ImagLoaderPlayButton {

	private static ImagLoaderPlayButton instance;
	private final ImageLoader loader;
	/**
	 * One thread, so covers are fetched one at a time in the order asked.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImagLoaderPlayButton(Context context) {
		loader = ImageLoader.getInstance(context);
	}

	/**
	 * The context is used only on the first call.
	 */
	public static synchronized ImagLoaderPlayButton getInstance(Context context) {
		if (instance == null) {
			instance = new ImagLoaderPlayButton(context);
		}
		return instance;
	}

	public void addTask(final String url, final ImageView view, final int radius) {
		// The tag is set before queueing, so the check on the main thread sees the latest url.
		view.setTag(url);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bm = loader.getBitmap(url);
				if (bm == null) {
					// On failure the view keeps whatever it showed.
					return;
				}
				final Bitmap round = PlayViewUtil.getCroppedRoundBitmap(bm, radius);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A later addTask for this view changed the tag, so this cover is dropped.
						if (url.equals(view.getTag())) {
							view.setImageBitmap(round);
						}
					}
				});
			}
		});
	}
}
