/*
 * Stacks header, content holder and footer in one vertical LinearLayout, which is the scroll
 * view's single child. Touch moves open the header when scrolled to the top and the footer when
 * scrolled to the end, damped by OFFSET_RADIO; a release past pullDelta starts a refresh or a
 * load. refreshing and loading stay true until stopRefresh or stopLoadMore, keeping the header or
 * footer open and blocking further pulls.
 */
package com.dravovel.lhyt.view.xscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dravovel.lhyt.view.pull.XListViewFooter1;
import com.dravovel.lhyt.view.pull.XListViewHeader1;

/**
 * A scroll view around one content view (setView) with a pull-to-refresh header above it and a
 * load-more footer below, as XListView1 has. The header and footer stay open until stopRefresh
 * and stopLoadMore; with auto load on, reaching the end loads more by itself.
 */
public class XScrollView extends ScrollView {

	private static final int PULL_DELTA_DP = 50;
	private static final float OFFSET_RADIO = 1.8f;

	private final LinearLayout layout;
	private final LinearLayout contentLayout;
	private final XListViewHeader1 header;
	private final XListViewFooter1 footer;
	private final int pullDelta;
	private IXScrollViewListener listener;
	private boolean pullRefresh = true;
	private boolean pullLoad = true;
	private boolean autoLoad;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no gesture yet; a move with no down before it measures from itself.
	 */
	private float lastY = -1;

	public XScrollView(Context context) {
		this(context, null);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDelta = (int) (PULL_DELTA_DP * context.getResources().getDisplayMetrics().density);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		header = new XListViewHeader1(context);
		contentLayout = new LinearLayout(context);
		footer = new XListViewFooter1(context);
		layout.addView(header);
		layout.addView(contentLayout);
		layout.addView(footer);
		// Tapping the footer starts a load the same way a pull does, subject only to the loading
		// check.
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addView(layout);
	}

	/**
	 * Replaces whatever content was set before; the content takes full width and its own height.
	 */
	public void setView(View content) {
		contentLayout.removeAllViews();
		contentLayout.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoad = enable;
	}

	public void setIXScrollViewListener(IXScrollViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setState(XListViewHeader1.STATE_NORMAL);
		header.setVisiableHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setState(XListViewFooter1.STATE_NORMAL);
		footer.setBottomMargin(0);
	}

	private boolean atBottom() {
		// True once the scrolled bottom edge reaches the end of the stacked layout. Example: with
		// layout 2000 px, view 800 px and scrollY 1200, 2000 <= 2000, so it is at the bottom.
		return layout.getHeight() <= getHeight() + getScrollY();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Scroll changes fire often near the end; the loading check in startLoadMore keeps this to
		// one call until stopLoadMore.
		if (autoLoad && pullLoad && atBottom()) {
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = (ev.getRawY() - lastY) / OFFSET_RADIO;
			lastY = ev.getRawY();
			if (pullRefresh && !refreshing && getScrollY() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				header.setVisiableHeight((int) (header.getVisiableHeight() + deltaY));
				header.setState(header.getVisiableHeight() > pullDelta
						? XListViewHeader1.STATE_READY : XListViewHeader1.STATE_NORMAL);
				// Returning without calling super keeps the scroll view from scrolling while the
				// header is being pulled.
				return true;
			}
			if (pullLoad && !loading && atBottom() && (footer.getBottomMargin() > 0 || deltaY < 0)) {
				footer.setBottomMargin((int) (footer.getBottomMargin() - deltaY));
				footer.setState(footer.getBottomMargin() > pullDelta
						? XListViewFooter1.STATE_READY : XListViewFooter1.STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// While refreshing, a release leaves the header as it is, open in its refreshing
			// state.
			if (!refreshing && header.getVisiableHeight() > pullDelta) {
				refreshing = true;
				header.setState(XListViewHeader1.STATE_REFRESHING);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				header.setVisiableHeight(0);
			}
			// Past the threshold a load starts, or nothing happens if one is already running;
			// otherwise the footer closes unless a load is holding it open.
			if (footer.getBottomMargin() > pullDelta) {
				startLoadMore();
			} else if (!loading) {
				footer.setBottomMargin(0);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Prevents a second onLoadMore from taps, auto load or releases while a load is still
		// open.
		if (loading) {
			return;
		}
		loading = true;
		footer.setState(XListViewFooter1.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
