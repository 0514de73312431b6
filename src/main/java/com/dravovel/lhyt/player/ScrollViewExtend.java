/*
 * A ScrollView that forwards touches, fast flings and vertical over-scroll to a
 * TTListViewHandleEvent set through setLVHE; close() animates the scroll position to a fixed
 * offset. It also holds the parts of a pull-to-refresh header. init inflates and measures the
 * header, then hides it above its layout with a negative top padding. changeHeaderViewByState
 * switches the arrow, progress bar and texts by headerState, showing the header with zero padding
 * while refreshing and hiding it again when done. The vertical scroll bar is turned off once the
 * view has been inflated.
 */
package com.dravovel.lhyt.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.customLog.MyLog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.util.Property;

public class ScrollViewExtend extends ScrollView {

	private LayoutInflater					inflater;
	private LinearLayout					header;
	private ProgressBar					headProgress;
	private ImageView						arrowImg;
	private TextView						tipsTxt;
	private TextView						lastUpdateTxt;
	private RotateAnimation				tipsAnimation;
	private RotateAnimation				reverseAnimation;

	private ObjectAnimator					oa;
	private ResizeLayout						globleLayout;
	private RelativeLayout					headline_bg;
	private boolean						isTouchOrRunning;
	private float							xDistance, yDistance, xLast, yLast;
	private int							clickY;
	private int							clickX;
	private RelativeLayout					tops;
	private int							headerHeight;
	private int							lastHeaderPadding;
	/**
	 * Header states; headerState starts at DONE (3), the state whose padding hides the header.
	 */
	private static final int				PULL_To_REFRESH	= 1;		// 下拉刷新
	private static final int				DONE			= 3;		// 刷新完成
	private static final int				RELEASE_To_REFRESH	= 0;	// 释放开始刷新
	private static final int				REFRESHING		= 2;		// 正在刷新
	private int							headerState		= 3;
	private boolean						isBack;
	private boolean						isActionCancel;
	private boolean						is_top			= false;

	private int							range;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	private void init(Context context) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		header = (LinearLayout) inflater.inflate(R.layout.drag_drop_header,
				null);
		// The header is added to a separately inflated ResizeLayout, not to this ScrollView.
		globleLayout = (ResizeLayout) inflater.inflate(
				R.layout.myplayer, null);
		
		
		measureView(header);
		headerHeight = header.getMeasuredHeight();
		// A top padding of minus the header's height shifts the whole header out of sight; a
		// 60-pixel header gets a padding of -60.
		lastHeaderPadding = -1 * headerHeight;
		header.setPadding(0, lastHeaderPadding, 0, 0);
		header.invalidate();
		globleLayout.addView(header);
		headProgress = (ProgressBar) header.findViewById(R.id.head_progressBar);
		arrowImg = (ImageView) header.findViewById(R.id.head_arrowImageView);
		arrowImg.setMinimumHeight(50);
		arrowImg.setMinimumWidth(50);
		tipsTxt = (TextView) header.findViewById(R.id.head_tipsTextView);
		lastUpdateTxt = (TextView) header
				.findViewById(R.id.head_lastUpdatedTextView);

		// Turns the arrow 180 degrees about its center in 200 ms and keeps the final angle;
		// reverseAnimation turns it back the same way.
		tipsAnimation = new RotateAnimation(0f, -180f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		tipsAnimation.setInterpolator(new LinearInterpolator());
		tipsAnimation.setDuration(200);
		tipsAnimation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180f, 0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

	}

	/**
	 * Measures a view that has not been laid out yet, so its height is known before it is shown.
	 */
	private void measureView(View childView) {
		ViewGroup.LayoutParams p = childView.getLayoutParams();
		if (p == null) {
			// A view that is not attached may have no layout params, so this default asks for full
			// width and content height.
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// With a parent spec of 0 and no padding, the width spec comes from the params' width
		// alone.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; MATCH_PARENT, WRAP_CONTENT and zero are
		// measured unbounded, so the view reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		childView.measure(childWidthSpec, childHeightSpec);
	}
	
	private void onRefresh(){
		MyLog.i("server_port", "下拉刷新>>>>");
	}
	
	

	// 当状态改变时候，调用该方法，以更新界面
	private void changeHeaderViewByState() {
		switch (headerState) {
			case RELEASE_To_REFRESH:
				arrowImg.setVisibility(View.VISIBLE);
				headProgress.setVisibility(View.GONE);
				tipsTxt.setVisibility(View.VISIBLE);
				lastUpdateTxt.setVisibility(View.VISIBLE);
				arrowImg.clearAnimation();
				arrowImg.startAnimation(tipsAnimation);
				tipsTxt.setText("松开刷新");
				break;

			case PULL_To_REFRESH:
				// isBack marks a drag that moved back out of the release state; the arrow then
				// turns back once and the flag is cleared.
				if (isBack) {
					isBack = false;
					arrowImg.startAnimation(reverseAnimation);
					tipsTxt.setText("下拉刷新");
				}
				tipsTxt.setText("下拉刷新");
				break;

			case REFRESHING:
				// Zero padding shows the whole header while the refresh runs.
				lastHeaderPadding = 0;
				header.setPadding(0, lastHeaderPadding, 0, 0);
				header.invalidate();
				headProgress.setVisibility(View.VISIBLE);
				arrowImg.clearAnimation();
				arrowImg.setVisibility(View.INVISIBLE);
				tipsTxt.setText("正在刷新...");
				lastUpdateTxt.setVisibility(View.VISIBLE);
				break;
			case DONE:
				lastHeaderPadding = -1 * headerHeight;
				header.setPadding(0, lastHeaderPadding, 0, 0);
				header.invalidate();
				headProgress.setVisibility(View.GONE);
				arrowImg.clearAnimation();
				arrowImg.setVisibility(View.VISIBLE);
				tipsTxt.setText("下拉刷新");
				lastUpdateTxt.setVisibility(View.VISIBLE);
				break;
		}
	}

	protected void onFinishInflate() {
		setVerticalScrollBarEnabled(false);
	};

	public void close() {
		// A call made while the animation is still running does nothing, so repeated calls don't
		// restart it.
		if (null == oa || !oa.isRunning()) {
			// Animates property "t", which scrolls this view vertically, from the current
			// scroll position to 150.
			oa = ObjectAnimator.ofInt(this, new Property<ScrollViewExtend, Integer>(Integer.class, "t") {
				@Override
				public Integer get(ScrollViewExtend view) {
					return view.getScrollY();
				}

				@Override
				public void set(ScrollViewExtend view, Integer value) {
					// Only the vertical scroll changes; the horizontal offset is kept.
					view.scrollTo(view.getScrollX(), value);
				}
			}, this.getScrollY(), 150);
			oa.setInterpolator(new DecelerateInterpolator());
			oa.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
					// isTouchOrRunning stays true from the animation's start to its end; a cancel
					// leaves the flag unchanged.
					isTouchOrRunning = true;
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					isTouchOrRunning = false;
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			oa.setDuration(250);
			oa.start();
		}
	}

	/**
	 * This view ignores the boolean results of all three methods.
	 */
	public interface TTListViewHandleEvent {

		boolean handleTouchEvent(MotionEvent ev);

		boolean velocityYTouchEvent(boolean is_up);

		boolean onScrollBottomListener(boolean is_bottom);

	}

	private TTListViewHandleEvent	lvhe;

	public void setLVHE(TTListViewHandleEvent le) {
		this.lvhe = le;
	}

	/**
	 * Velocities above 300 report true and below -300 report false; values in between report
	 * nothing, and the fling itself runs in every case.
	 */
	public void fling(int velocityY) {
		if (lvhe != null) {
			if (velocityY > 300) {
				lvhe.velocityYTouchEvent(true);
			}
			if (velocityY < -300) {
				lvhe.velocityYTouchEvent(false);
			}
		}
		super.fling(velocityY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lvhe != null) {
			// The listener sees every touch event, but the return value comes only from the
			// ScrollView's own handling.
			lvhe.handleTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	public void clampedYs(boolean clampedY) {
		if (lvhe != null) {
			lvhe.onScrollBottomListener(clampedY);
		}
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

		// Only positions more than 5 pixels down are reported, so over-scroll at the very top is
		// not passed on; clampedY is true when the scroll was held at an edge.
		if (scrollY > 5) {
			if (lvhe != null) {
				lvhe.onScrollBottomListener(clampedY);
			}
		}
	}
}
