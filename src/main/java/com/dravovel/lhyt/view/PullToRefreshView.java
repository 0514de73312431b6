/*
 * Lets the user drag the wrapped content down to reveal a header or up to reveal a footer by
 * moving one value, the header's top margin. At -headerHeight the header sits hidden above the
 * top, at 0 it shows fully, and at -headerHeight - footerHeight everything is lifted so the footer
 * shows at the bottom. onInterceptTouchEvent takes a gesture only when the content is already at
 * the matching edge. onTouchEvent then moves the margin and, on release, fires a listener. After
 * that, refreshing locks touch until the caller calls the matching completion method.
 */
package com.dravovel.lhyt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravovel.lhyt.R;

/**
 * Wraps one grid, list or scroll view: pulled down at its top it shows a header and, on release
 * past it, tells the header listener; pulled up at its end it shows a footer and tells the footer
 * listener. Each stays open until its onXxxRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Drag damping: the margin moves half the finger distance, so a 200 px drag moves it 100 px.
	 */
	private static final float RATIO = 2f;

	private View header;
	private View footer;
	private TextView headerHint;
	private TextView footerHint;
	private int headerHeight;
	private int footerHeight;
	private View content;
	/**
	 * True from a release that fired a listener until onHeaderRefreshComplete or
	 * onFooterRefreshComplete. While it is true, touches are swallowed and no gesture is
	 * intercepted.
	 */
	private boolean refreshing;
	private float lastY;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content must be the only child from XML. Header and footer are added around it here,
		// so afterwards the children are header, content, footer.
		content = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.refresh_header, this, false);
		footer = inflater.inflate(R.layout.refresh_footer, this, false);
		headerHint = (TextView) header.findViewById(R.id.header_hint_text);
		footerHint = (TextView) footer.findViewById(R.id.footer_hint_text);
		// Heights are measured unconstrained before the views are attached, because the margins
		// below need them before any layout pass.
		headerHeight = measureHeight(header);
		footerHeight = measureHeight(footer);
		addView(header, 0);
		addView(footer);
		setHeaderTopMargin(-headerHeight);
	}

	private static int measureHeight(View v) {
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v.getMeasuredHeight();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete(String lastUpdated) {
		refreshing = false;
		headerHint.setText(TextUtils.isEmpty(lastUpdated) ? getResources().getString(R.string.pull_down)
				: getResources().getString(R.string.pull_down) + "\n" + lastUpdated);
		setHeaderTopMargin(-headerHeight);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		footerHint.setText(R.string.pull_up);
		setHeaderTopMargin(-headerHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = e.getRawY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dy = e.getRawY() - lastY;
			// Takes over a move only past 5 px, and only in a direction the content can't scroll
			// further: down at the top, up at the end.
			return !refreshing && Math.abs(dy) > 5 && (dy > 0 ? atTop() : atBottom());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (refreshing) {
			return true;
		}
		int margin = getHeaderTopMargin();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int dy = (int) ((e.getRawY() - lastY) / RATIO);
			lastY = e.getRawY();
			// The lower bound is two footer heights past the footer's open position. There is no
			// upper bound, so the header can be pulled past its own height.
			margin = Math.max(margin + dy, -headerHeight - footerHeight * 2);
			setHeaderTopMargin(margin);
			headerHint.setText(margin >= 0 ? R.string.pull_release : R.string.pull_down);
			footerHint.setText(margin <= -headerHeight - footerHeight ? R.string.pull_up_release : R.string.pull_up);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example with header 100 and footer 80: a margin of 0 or more refreshes the header. A
			// margin of -180 or less loads through the footer and settles at -180. Anything in
			// between springs back to -100.
			if (margin >= 0 && headerListener != null) {
				refreshing = true;
				setHeaderTopMargin(0);
				headerHint.setText(R.string.pull_refreshing);
				headerListener.onHeaderRefresh(this);
			} else if (margin <= -headerHeight - footerHeight && footerListener != null) {
				refreshing = true;
				setHeaderTopMargin(-headerHeight - footerHeight);
				footerHint.setText(R.string.pull_loading);
				footerListener.onFooterRefresh(this);
			} else {
				setHeaderTopMargin(-headerHeight);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private boolean atTop() {
		// An empty adapter view counts as at the top; otherwise the first item must be visible and
		// not scrolled above the top padding.
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return content instanceof ScrollView && content.getScrollY() == 0;
	}

	private boolean atBottom() {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			int n = list.getChildCount();
			return n > 0 && list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(n - 1).getBottom() <= list.getHeight();
		}
		return content instanceof ScrollView && ((ScrollView) content).getChildAt(0)
				.getHeight() <= content.getHeight() + content.getScrollY();
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int margin) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = margin;
		header.setLayoutParams(lp);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
