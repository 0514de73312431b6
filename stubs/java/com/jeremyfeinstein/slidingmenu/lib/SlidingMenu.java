// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a menu behind the activity's
// content, on its left. showMenu slides the content to the right, leaving the behind offset of it
// in sight, and shows the menu under it; showContent slides it back. It opens by these calls only,
// not by a swipe.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	public interface OnOpenedListener {
		void onOpened();
	}

	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private OnOpenedListener onOpenedListener;
	private boolean menuShowing;
	private View content;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	/** The side of the menu: LEFT only. */
	public void setMode(int mode) {
	}

	/** Whether part of the screen is kept from the open-by-swipe gesture, which this menu does not have. */
	public void setFilterPx(boolean filter) {
	}

	/** The height of that part. */
	public void setFilterH(int height) {
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	/** How much of the content stays in sight while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** How faded the menu starts as it opens, 0 to 1. */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setMenu(int layoutResId) {
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
	}

	public void setOnOpenedListener(OnOpenedListener onOpenedListener) {
		this.onOpenedListener = onOpenedListener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** There is no menu on the right. */
	public boolean isSecondaryMenuShowing() {
		return false;
	}

	public void showMenu() {
		if (menuShowing || !(getContext() instanceof Activity)) {
			return;
		}
		ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
		if (getParent() == null) {
			content = decor.getChildAt(0);
			decor.addView(this, 0, new FrameLayout.LayoutParams(decor.getWidth() - behindOffset,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		menuShowing = true;
		setVisibility(View.VISIBLE);
		setAlpha(1 - fadeDegree);
		animate().alpha(1);
		content.animate().translationX(decor.getWidth() - behindOffset).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (menuShowing && onOpenedListener != null) {
					onOpenedListener.onOpened();
				}
			}
		});
	}

	public void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		content.animate().translationX(0).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (!menuShowing) {
					setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadowWidth > 0) {
			shadow.setBounds(getWidth() - shadowWidth, 0, getWidth(), getHeight());
			shadow.draw(canvas);
		}
	}
}
