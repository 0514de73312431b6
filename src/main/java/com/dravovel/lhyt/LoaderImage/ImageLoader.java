package com.dravovel.lhyt.LoaderImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.dravovel.lhyt.playpage.PlayViewUtil;

import java.io.File;
import java.util.LinkedList;

/**
 * Loads pictures into image views with a few worker threads. Waiting loads are taken first in,
 * first out, or last in, first out (the rows just scrolled to first). A picture from the network
 * is kept as a file in the app's cache folder (DownloadImgUtils) and, decoded no larger than its
 * view, in memory. With a frame bitmap and a radius the picture is cut round to that radius and
 * set in the middle of the frame (a round avatar inside its ring). A loaded picture is set only
 * if the view still wants that path (its tag).
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> memory;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final Type type;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		this.type = type;
		// Capped at one eighth of the heap, counted in bitmap bytes: a 256 MB heap gives 32 MB.
		memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		// Workers start once, here. getInstance's arguments count only on its first call.
		for (int i = 0; i < threadCount; i++) {
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						Runnable task;
						synchronized (tasks) {
							while (tasks.isEmpty()) {
								try {
									// An interrupt ends this worker.
									tasks.wait();
								} catch (InterruptedException e) {
									return;
								}
							}
							// LIFO takes the newest task, so the rows just scrolled to load first.
							task = ImageLoader.this.type == Type.FIFO ? tasks.removeFirst() : tasks.removeLast();
						}
						// Runs outside the lock, so other loads can be queued and taken meanwhile.
						task.run();
					}
				}
			}, "LoaderImage-" + i);
			worker.setDaemon(true);
			worker.start();
		}
	}

	public static ImageLoader getInstance() {
		return getInstance(3, Type.LIFO);
	}

	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	/**
	 * Loads path (a URL when isFromNet, else a file path) into the view; frame and radius as the
	 * class says, or null and 0 for the plain picture.
	 */
	public void loadImage(final String path, final ImageView imageView, final boolean isFromNet,
			final Bitmap frame, final int radius) {
		// The tag is set even on a memory hit, so an older pending load for this view won't
		// replace it.
		imageView.setTag(path);
		Bitmap bm = memory.get(path);
		if (bm != null) {
			imageView.setImageBitmap(framed(bm, frame, radius));
			return;
		}
		// The view's size and cache folder are read here, on the caller's thread, not in a worker.
		final ImageSizeUtil.ImageSize size = ImageSizeUtil.getImageViewSize(imageView);
		final File cacheDir = imageView.getContext().getCacheDir();
		synchronized (tasks) {
			tasks.add(new Runnable() {
				@Override
				public void run() {
					final Bitmap loaded = load(path, isFromNet, size, cacheDir);
					if (loaded == null) {
						return;
					}
					// Kept by path alone, at the size decoded for the first view that asked.
					memory.put(path, loaded);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(framed(loaded, frame, radius));
							}
						}
					});
				}
			});
			// One task, one waiting worker woken.
			tasks.notify();
		}
	}

	private static Bitmap load(String path, boolean isFromNet, ImageSizeUtil.ImageSize size, File cacheDir) {
		File file = new File(path);
		if (isFromNet) {
			File dir = new File(cacheDir, "loaderimage");
			dir.mkdirs();
			// The name is the url's hashCode in hex, then "_" and the url's length.
			file = new File(dir, Integer.toHexString(path.hashCode()) + "_" + path.length());
			if (!file.exists()) {
				// The download goes to a per-thread temp file and is then renamed, so no
				// half-written file ever carries the final name.
				File tmp = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
				if (!DownloadImgUtils.downloadImgByUrl(path, tmp) || !tmp.renameTo(file)) {
					// Nothing is left behind, and the view is unchanged.
					tmp.delete();
					return null;
				}
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass: bounds only, no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		opts.inSampleSize = ImageSizeUtil.caculateInSampleSize(opts, size.width, size.height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}

	private static Bitmap framed(Bitmap bm, Bitmap frame, int radius) {
		// Without a frame or a positive radius, the plain picture.
		if (frame == null || radius <= 0) {
			return bm;
		}
		// A mutable copy, so the caller's frame is never drawn on.
		Bitmap out = frame.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(out).drawBitmap(PlayViewUtil.getCroppedRoundBitmap(bm, radius),
				out.getWidth() / 2f - radius, out.getHeight() / 2f - radius, null);
		return out;
	}
}
