package com.dravovel.lhyt.playpage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Round covers for the play page and the play bar.
 */
public class PlayViewUtil {

	/**
	 * The middle square of the picture, scaled to a circle of the given radius (so 2 * radius
	 * wide), transparent outside the circle.
	 */
	public static Bitmap getCroppedRoundBitmap(Bitmap bmp, int radius) {
		int d = radius * 2;
		int side = Math.min(bmp.getWidth(), bmp.getHeight());
		Matrix m = new Matrix();
		// This moves the middle square to the origin: a 300x200 picture shifts 50 to the left.
		m.postTranslate(-(bmp.getWidth() - side) / 2f, -(bmp.getHeight() - side) / 2f);
		// Then it scales the square to d. With side 200 and radius 80, the factor is 160 / 200 =
		// 0.8.
		m.postScale((float) d / side, (float) d / side);
		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(m);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setShader(shader);
		// ARGB_8888 keeps alpha, so everything outside the circle stays transparent.
		Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawCircle(radius, radius, radius, paint);
		return out;
	}
}
