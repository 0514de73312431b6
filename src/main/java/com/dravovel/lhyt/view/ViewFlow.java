/*
 * Shows exactly one adapter page at a time, built fresh by setSelection, which also moves the dot
 * indicator to the position modulo sideBuffer. A horizontal drag slides the page with the finger,
 * and on release it moves one position if the drag went past a quarter of the width; a short touch
 * clicks the page. Once started, a main-thread timer steps forward every timeSpan ms. The timer
 * stops while a finger is down and on detach, and is reposted on release and on reattach.
 */
package com.dravovel.lhyt.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A horizontal flow of pages (banners), one on screen at a time: a swipe turns to the next or the
 * previous page, a tap clicks the page, and the auto flow timer turns a page every time span.
 * Banner adapters report a huge count and wrap positions, so setmSideBuffer gives the real number
 * of banners, which the dot indicator shows (position modulo that number).
 */
public class ViewFlow extends AdapterView<Adapter> {

	private Adapter adapter;
	private int current;
	/**
	 * Never below 1, since positions are taken modulo it.
	 */
	private int sideBuffer = 1;
	private CircleFlowIndicator indicator;
	private int timeSpan = 3000;
	private boolean autoFlow;
	private float downX;
	private boolean dragging;
	private final int touchSlop;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reposts itself on every run, even at the last position where it no longer moves, so the
	 * timer keeps going until its callbacks are removed.
	 */
	private final Runnable flowNext = new Runnable() {
		@Override
		public void run() {
			if (adapter != null && current + 1 < adapter.getCount()) {
				setSelection(current + 1);
			}
			handler.postDelayed(this, timeSpan);
		}
	};
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// On any data change the current page is rebuilt from the adapter; if the count has
			// dropped to current or below, no page is shown.
			setSelection(current);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return current;
	}

	@Override
	public void setSelection(int position) {
		// Negative positions clamp to 0. A position at or past the count leaves no page but still
		// updates the indicator. Example: with sideBuffer 4, position 10 lights dot 2.
		current = Math.max(position, 0);
		removeAllViewsInLayout();
		if (adapter != null && current < adapter.getCount()) {
			// Builds a new view every time with no recycling, using match-parent params so that
			// onMeasure and onLayout size it to this view.
			View page = adapter.getView(current, null, this);
			addViewInLayout(page, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		}
		if (indicator != null) {
			indicator.setPosition(current % sideBuffer, sideBuffer);
		}
		requestLayout();
		invalidate();
	}

	/** The real number of pages (banners) behind the adapter's wrapped positions. */
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = Math.max(sideBuffer, 1);
		setSelection(current);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setPosition(current % sideBuffer, sideBuffer);
	}

	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing first keeps at most one pending step, so repeated calls don't speed up the
		// flow.
		handler.removeCallbacks(flowNext);
		handler.postDelayed(flowNext, timeSpan);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(flowNext);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View page = getSelectedView();
		if (page != null) {
			page.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View page = getSelectedView();
		if (page != null) {
			page.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Once the horizontal move passes the touch slop, the gesture is taken from the child and
		// the parent is asked not to intercept, so vertical scrollers around this view don't take
		// the swipe.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View page = getSelectedView();
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			handler.removeCallbacks(flowNext);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(dx) > touchSlop) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (page != null && dragging) {
				page.setTranslationX(dx);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (page != null) {
				page.setTranslationX(0);
			}
			// With width 1080, a drag left of more than 270 px shows the next page unless current
			// is the last. A drag right of more than 270 px shows the previous page when current
			// is above 0.
			if (dragging && dx < -getWidth() / 4 && adapter != null && current + 1 < adapter.getCount()) {
				setSelection(current + 1);
			} else if (dragging && dx > getWidth() / 4 && current > 0) {
				setSelection(current - 1);
			} else if (!dragging && page != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				performItemClick(page, current, adapter.getItemId(current));
			}
			dragging = false;
			if (autoFlow) {
				startAutoFlowTimer();
			}
			return true;
		default:
			return true;
		}
	}
}
