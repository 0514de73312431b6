package com.dravovel.lhyt.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.dravovel.lhyt.LoaderImage.DownloadImgUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL on background threads and keeps them in memory and in files under the app's
 * cache folder, so a picture is fetched once. addTask sets the picture on the view when it comes,
 * unless the view has been given another URL meanwhile; getBitmap fetches on the caller's thread.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> memory;
	private final File dir;
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	private ImageLoader(Context context) {
		memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		dir = new File(context.getApplicationContext().getCacheDir(), "images");
		dir.mkdirs();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void addTask(final String url, final ImageView view) {
		Bitmap bm = memory.get(url);
		synchronized (wanted) {
			wanted.put(view, url);
		}
		if (bm != null) {
			view.setImageBitmap(bm);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (wanted) {
							if (loaded != null && url.equals(wanted.get(view))) {
								view.setImageBitmap(loaded);
							}
						}
					}
				});
			}
		});
	}

	public void addTasks(String url, ImageView view) {
		addTask(url, view);
	}

	/** The image from memory, the cache file or the network, in that order; null if none. */
	public Bitmap getBitmap(String url) {
		Bitmap bm = memory.get(url);
		if (bm != null) {
			return bm;
		}
		File file = new File(dir, md5(url));
		if (!file.exists()) {
			File tmp = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
			if (!DownloadImgUtils.downloadImgByUrl(url, tmp) || !tmp.renameTo(file)) {
				tmp.delete();
				return null;
			}
		}
		bm = BitmapFactory.decodeFile(file.getPath());
		if (bm != null) {
			memory.put(url, bm);
		}
		return bm;
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			return String.valueOf(s.hashCode());
		}
	}
}
