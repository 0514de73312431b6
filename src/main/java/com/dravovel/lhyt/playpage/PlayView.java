package com.dravovel.lhyt.playpage;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The play page's turning disc: the current cover, cut round, in the page's image view. It turns
 * while playing, holds its angle when paused and goes back upright when stopped. The tag is the
 * URL of the cover that is wanted, so a late cover for an earlier song is not shown.
 */
public class PlayView {

	private final ImageView view;
	private final ObjectAnimator turn;
	private Bitmap bmp;
	private String tag;
	private boolean mIsPlay;

	public PlayView(Context context, ImageView view) {
		this.view = view;
		turn = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
		// One full turn takes 20000 ms and repeats without end at a steady speed.
		turn.setDuration(20000);
		turn.setRepeatCount(ValueAnimator.INFINITE);
		turn.setInterpolator(new LinearInterpolator());
	}

	public boolean ismIsPlay() {
		return mIsPlay;
	}

	public void play() {
		mIsPlay = true;
		// resume keeps the angle reached at the pause, while start would begin again from 0.
		if (turn.isPaused()) {
			turn.resume();
		} else {
			turn.start();
		}
	}

	public void pause() {
		mIsPlay = false;
		turn.pause();
	}

	public void stop() {
		mIsPlay = false;
		// cancel leaves the view at its current angle, so it is set upright here.
		turn.cancel();
		view.setRotation(0);
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	/** Shows the cover, cut round to the view's size. */
	public void setBitmap(Bitmap cover) {
		int side = Math.min(view.getWidth(), view.getHeight());
		// Before layout the view measures 0, so the cover's shorter side is used instead: a
		// 300x200 cover gives a 200-wide disc.
		if (side <= 0) {
			side = Math.min(cover.getWidth(), cover.getHeight());
		}
		Bitmap old = bmp;
		bmp = PlayViewUtil.getCroppedRoundBitmap(cover, side / 2);
		view.setImageBitmap(bmp);
		// The old picture is recycled only after the view shows the new one.
		if (old != null) {
			old.recycle();
		}
	}

	public void releaseBmp() {
		view.setImageDrawable(null);
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
	}
}
