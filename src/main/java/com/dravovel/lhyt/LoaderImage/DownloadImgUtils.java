/*
 * Fetches an image over HTTP, either copying the raw bytes into a file or decoding it into a
 * Bitmap sized for an ImageView. The file variant copies the response stream in 512-byte chunks
 * and reports success as a boolean. The Bitmap variant decodes in two passes over one buffered
 * stream: a bounds-only pass feeds ImageSizeUtil, then the stream is rewound and decoded with the
 * chosen sample size. Both catch every exception, print its trace and return false or null.
 */
package com.dravovel.lhyt.LoaderImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {

	/**
	 * download
	 */
	public static boolean downloadImgByUrl(String urlStr, File file) {
		FileOutputStream fos = null;
		InputStream is = null;
		// Stays false unless the copy and the flush both finish; any exception leaves it false.
		boolean result = false;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buf = new byte[512];
			int len = 0;
			// read returns -1 at end of stream, and only the first len bytes of buf are filled on
			// each pass, so write uses len rather than buf.length.
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output be closed.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
		return result;
	}

	/**
	 * download
	 */
	public static Bitmap downloadImgByUrl(String urlStr, ImageView imageview) {
		FileOutputStream fos = null;
		InputStream is = null;

		Bitmap bitmap = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			is = conn.getInputStream();

			is = new BufferedInputStream(is);

			// A mark limit of Integer.MAX_VALUE makes the buffer keep every byte the bounds pass
			// reads, so reset can rewind to the start whatever the image size.
			is.mark(Integer.MAX_VALUE);

			BitmapFactory.Options opts = new BitmapFactory.Options();

			// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
			// allocates no pixels, so its return value is not kept.
			opts.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(is, null, opts);

			ImageSizeUtil.ImageSize imageViewSize = ImageSizeUtil
					.getImageViewSize(imageview);

			// BitmapFactory shrinks each side by the sample size, so a 2000x1000 image decoded
			// with 2 comes out as 1000x500.
			opts.inSampleSize = ImageSizeUtil.caculateInSampleSize(opts,
					imageViewSize.width, imageViewSize.height);

			opts.inJustDecodeBounds = false;

			// Without rewinding, the second decode would start where the bounds pass stopped.
			is.reset();

			bitmap = BitmapFactory.decodeStream(is, null, opts);

			 conn.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
		return bitmap;
	}

}
