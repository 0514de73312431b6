package com.dravovel.lhyt.LoaderImage;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The size an image view shows a picture at, and the sampling that decodes a picture no larger.
 */
public class ImageSizeUtil {

	public static class ImageSize {
		public int width;
		public int height;
	}

	/**
	 * The view's laid-out size, else its layout size, else its maximum size, else the screen's.
	 */
	public static ImageSize getImageViewSize(ImageView imageView) {
		ImageSize size = new ImageSize();
		DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		size.width = imageView.getWidth();
		if (size.width <= 0 && lp != null) {
			// MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the next choice.
			size.width = lp.width;
		}
		if (size.width <= 0) {
			size.width = imageView.getMaxWidth();
		}
		// An unset maximum is Integer.MAX_VALUE, so the screen size is used.
		if (size.width <= 0 || size.width == Integer.MAX_VALUE) {
			size.width = dm.widthPixels;
		}
		size.height = imageView.getHeight();
		if (size.height <= 0 && lp != null) {
			size.height = lp.height;
		}
		if (size.height <= 0) {
			size.height = imageView.getMaxHeight();
		}
		if (size.height <= 0 || size.height == Integer.MAX_VALUE) {
			size.height = dm.heightPixels;
		}
		return size;
	}

	/** The sample size that still decodes the picture at least reqWidth x reqHeight. */
	public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Sampled only when both sides exceed the request; the smaller ratio is taken. 2000x1000
		// into 500x500 gives min(4, 2) = 2. Rounding goes both ways: 800 into 500 is 1.6, which
		// rounds to 2.
		if (options.outWidth > reqWidth && options.outHeight > reqHeight) {
			inSampleSize = Math.max(1, Math.min(Math.round((float) options.outWidth / reqWidth),
					Math.round((float) options.outHeight / reqHeight)));
		}
		return inSampleSize;
	}
}
