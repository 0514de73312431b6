// Stand-in for the pull-to-refresh, load-more list of com.charon.pulltorefreshlistview: when the
// list is scrolled to its end it shows a footer and calls the OnLoadMoreListener, until
// onLoadMoreComplete.
package com.charon.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

public class PullRefreshAndLoadMoreListView extends PullToRefreshListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final TextView footer;
	private OnLoadMoreListener onLoadMoreListener;
	private boolean loading;

	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText("正在加载...");
		addFooterView(footer, null, false);
		showFooter(false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1
						&& onLoadMoreListener != null && !loading && !isRefreshing()) {
					loading = true;
					showFooter(true);
					onLoadMoreListener.onLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void onLoadMoreComplete() {
		loading = false;
		showFooter(false);
	}

	private void showFooter(boolean show) {
		int h = show ? (int) (50 * getResources().getDisplayMetrics().density) : 0;
		footer.setLayoutParams(resized(footer.getLayoutParams(), h));
	}
}
