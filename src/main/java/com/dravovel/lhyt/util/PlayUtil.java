package com.dravovel.lhyt.util;

import android.content.Context;
import android.graphics.Bitmap;

public class PlayUtil {
	private static final int RADIUS = 4;

	/**
	 * A blurred copy of bmp for the play page background: the picture is shrunk to a quarter,
	 * box-blurred across and down, and comes back at that small size (the view stretches it).
	 */
	public static Bitmap blurBmp(Context context, Bitmap bmp) {
		// At least one pixel each way, so tiny pictures still work: 1000x600 becomes 250x150.
		int w = Math.max(1, bmp.getWidth() / 4);
		int h = Math.max(1, bmp.getHeight() / 4);
		// The mutable ARGB_8888 copy lets setPixels write back one packed int per pixel.
		Bitmap small = Bitmap.createScaledBitmap(bmp, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] px = new int[w * h];
		small.getPixels(px, 0, w, 0, 0, w, h);
		// Along rows first (step 1, rows w apart), then down columns (step w, columns 1 apart).
		px = boxBlur(boxBlur(px, w, h, 1, w), h, w, w, 1);
		small.setPixels(px, 0, w, 0, 0, w, h);
		return small;
	}

	// Averages each pixel with RADIUS neighbours on both sides along one direction: lines of
	// length len, step apart inside a line and lineStep apart from each other.
	private static int[] boxBlur(int[] in, int len, int lines, int step, int lineStep) {
		int[] out = new int[in.length];
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// Fewer neighbours exist near the edges, so n counts those averaged: at i = 0 it
				// is 5.
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++, n++) {
					int c = in[l * lineStep + k * step];
					a += c >>> 24;
					r += c >> 16 & 0xff;
					g += c >> 8 & 0xff;
					b += c & 0xff;
				}
				out[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}
}
