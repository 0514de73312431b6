/*
 * A horizontal scroll view that, once setParam has given it the tab row, its container views and
 * two arrow images, adjusts the arrows' visibility on every scroll change.
 */
package com.dravovel.lhyt.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.dravovel.lhyt.util.Util;

public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private float xDistance, yDistance, xLast, yLast;
	private int screenWidth;
	private Activity activity;
	private View rl_layout = null;
	private View ll_layout = null;
	private View ll_add_layout = null;
	private ImageView left_img = null;
	private ImageView right_img = null;
	private int ad_height;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		// Converts 122 dp to pixels for this context through Util.dip2px and keeps the result in
		// ad_height.
		ad_height = Util.dip2px(context, 122);
	}

	public void setParam(Activity act, int sw, View rl, View ll_c, View ll_a,
			ImageView li, ImageView ri) {
		activity = act;
		screenWidth = sw;
		rl_layout = rl;
		ll_layout = ll_c;
		ll_add_layout = ll_a;
		left_img = li;
		right_img = ri;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Until setParam has supplied every view, scroll changes only do the default scrolling.
		if (activity == null || rl_layout == null || ll_layout == null
				|| ll_add_layout == null || left_img == null || right_img == null)
			return;
		// A row no wider than the screen cannot scroll, so both arrows are hidden.
		if (ll_layout.getWidth() <= screenWidth) {
		
			left_img.setVisibility(View.GONE);
			right_img.setVisibility(View.GONE);
			
		}
		// At the left edge only the right arrow is shown.
		if (l == 0) {
			
			left_img.setVisibility(View.GONE);
			right_img.setVisibility(View.VISIBLE);

		}

		// Exact-equality test for the right end. With an 800 px row, a 100 px extra view,
		// rl_layout at left 20 and a 720 px screen, it holds at l = 200, since 800 - 200 + 100 +
		// 20 = 720; one pixel off, it is false.
		if (ll_layout.getWidth() - l + ll_add_layout.getWidth()
				+ rl_layout.getLeft() == screenWidth) {
			
			left_img.setVisibility(View.VISIBLE);
			right_img.setVisibility(View.GONE);

		}

		left_img.setVisibility(View.VISIBLE);
		right_img.setVisibility(View.VISIBLE);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Plain delegation; touch interception is left to HorizontalScrollView.
		return super.onInterceptTouchEvent(ev);
	}

}
