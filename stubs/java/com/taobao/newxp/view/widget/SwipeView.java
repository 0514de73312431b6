// Stand-in for the missing part of the bundled ad SDK: a pager that shows one of its pages at a time.
package com.taobao.newxp.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeView extends FrameLayout {

	public interface OnPageChangedListener {
		void onPageChanged(int oldPage, int newPage);
	}

	private OnPageChangedListener pageListener;
	private Object pageControl;
	private int currentPage;

	public SwipeView(Context context) {
		super(context);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		child.setVisibility(getChildCount() == currentPage ? VISIBLE : GONE);
		super.addView(child, params);
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		this.pageListener = listener;
	}

	public Object getPageControl() {
		return pageControl;
	}

	public void setPageControl(Object pageControl) {
		this.pageControl = pageControl;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void smoothScrollToPage(int page) {
		if (page < 0 || page >= getChildCount() || page == currentPage) {
			return;
		}
		getChildAt(currentPage).setVisibility(GONE);
		getChildAt(page).setVisibility(VISIBLE);
		int oldPage = currentPage;
		currentPage = page;
		if (pageListener != null) {
			pageListener.onPageChanged(oldPage, page);
		}
	}
}
