/*
 * Hosts the personal-center page: a title bar whose back button finishes the activity, with
 * MyCloudBoxMainFragment placed in the center container. It also offers two static bitmap helpers,
 * zoomImage and toRoundCorner, which the fragment chains to draw a round avatar.
 */
package com.dravovel.lhyt.mycloudbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.view.SettingTopView;

/**
 * 个人中心页：标题栏加上个人中心的内容（MyCloudBoxMainFragment）。
 */
public class MyCloudBoxMainActivity extends CActivity {

	@Override
	protected void LoadFram() {
		setContentView(R.layout.mycloudbox_activity);
		// 完善资料后带来的用户信息
		UserMode userMode = (UserMode) getIntent().getSerializableExtra("userMode");
		if (userMode != null) {
			// A user passed in replaces the shared Constants.userMode before the fragment reads it
			// in onResume.
			Constants.userMode = userMode;
		}
		SettingTopView topView = (SettingTopView) findViewById(R.id.my_cloudbox_top_view);
		topView.setTitleStr("个人中心");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			// Left empty, so a refresh from the title bar does nothing on this page.
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});
		// Uses replace rather than add, so running this again puts one fragment in the container
		// instead of stacking a second.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.my_cloudbox_lly_center, new MyCloudBoxMainFragment()).commit();
	}

	@Override
	protected void setId() {
	}

	@Override
	protected void InitView() {
	}

	/**
	 * 把图片缩放到 newWidth x newHeight 像素。
	 */
	public static Bitmap zoomImage(Bitmap bitmap, int newWidth, int newHeight) {
		Matrix matrix = new Matrix();
		// Scales each axis on its own, so the aspect ratio changes when the two ratios differ:
		// 200x100 to 80x80 scales x by 0.4 and y by 0.8. The float casts avoid integer division.
		matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 把图片的四角裁成半径为 pixels 的圆角，半径不小于边长一半时为圆形。
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Draws an opaque rounded rectangle as a mask; with SRC_IN the bitmap is kept only where
		// the mask was drawn, which leaves the corners transparent.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
