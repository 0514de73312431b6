/*
 * Drives the header's visible height and the footer's bottom margin from finger moves, then
 * decides on release whether to refresh or load more. Pulls count only at the matching end of the
 * list and are damped by OFFSET_RADIO. The listener is told synchronously, along with listenerId.
 * By default the header and footer reset straight after; with noreset they stay open until the
 * next release that doesn't pass the threshold. The list's own scrolling still runs, because every
 * event also reaches ListView.onTouchEvent.
 */
package com.dravovel.lhyt.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that refreshes when pulled down at its top (XListViewHeader1) and loads more when pulled
 * up at its end or when its footer (XListViewFooter1) is tapped. The listener hears which list
 * (the id given with it) asked. Unless setNoreset(true), the header and footer close again as
 * soon as the listener has been told. Every touch is also handed to the ListViewHandleEvent.
 */
public class XListView1 extends ListView {

	/** How far (in dp) the header or footer must be pulled before a release counts. */
	private static final int PULL_DELTA_DP = 50;
	/**
	 * Finger distance is divided by this, so a 90 px move opens the header 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private XListViewHeader1 header;
	private XListViewFooter1 footer;
	private IXListViewListener listener;
	private ListViewHandleEvent lvhe;
	private int listenerId;
	private boolean pullRefresh = true;
	private boolean pullLoad;
	private boolean noreset;
	private boolean footerAdded;
	private boolean refreshHeld;
	private boolean loadHeld;
	/**
	 * -1 means no gesture yet. A move arriving without its down starts measuring from itself, so
	 * its delta is 0.
	 */
	private float lastY = -1;
	private final int pullDelta;

	public XListView1(Context context) {
		this(context, null);
	}

	public XListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With density 3 the threshold is 150 px.
		pullDelta = (int) (PULL_DELTA_DP * context.getResources().getDisplayMetrics().density);
		header = new XListViewHeader1(context);
		footer = new XListViewFooter1(context);
		addHeaderView(header);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, on the first setAdapter, before the adapter is passed to
		// ListView. Its visibility follows whatever pullLoad has been set to so far.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
			footer.setVisibility(pullLoad ? View.VISIBLE : View.GONE);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		if (!enable) {
			resetHeader();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		footer.setState(XListViewFooter1.STATE_NORMAL);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	public void setLVHE(ListViewHandleEvent lvhe) {
		this.lvhe = lvhe;
	}

	public void setNoreset(boolean noreset) {
		this.noreset = noreset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lvhe != null) {
			lvhe.handleTouchEvent(ev);
		}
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
			if (pullRefresh && getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				header.setVisiableHeight((int) (header.getVisiableHeight() + deltaY));
				header.setState(header.getVisiableHeight() > pullDelta
						? XListViewHeader1.STATE_READY : XListViewHeader1.STATE_NORMAL);
				// Keeps the list pinned at its first row while the header grows.
				setSelection(0);
			} else if (pullLoad && getLastVisiblePosition() == getCount() - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				footer.setBottomMargin((int) (footer.getBottomMargin() - deltaY));
				footer.setState(footer.getBottomMargin() > pullDelta
						? XListViewFooter1.STATE_READY : XListViewFooter1.STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// refreshHeld blocks a second refresh while a noreset refresh is still open. That
			// release falls through to resetHeader instead, which closes the header.
			if (header.getVisiableHeight() > pullDelta && pullRefresh && !refreshHeld) {
				header.setState(XListViewHeader1.STATE_REFRESHING);
				if (listener != null) {
					listener.onRefresh(listenerId);
				}
				if (!noreset) {
					resetHeader();
				} else {
					refreshHeld = true;
				}
			} else {
				resetHeader();
			}
			if (footer.getBottomMargin() > pullDelta && pullLoad && !loadHeld) {
				startLoadMore();
			} else {
				footer.setBottomMargin(0);
				// A held footer is closed by the next release that doesn't pull it past the
				// threshold.
				if (loadHeld) {
					footer.setState(XListViewFooter1.STATE_NORMAL);
					loadHeld = false;
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void resetHeader() {
		refreshHeld = false;
		header.setState(XListViewHeader1.STATE_NORMAL);
		header.setVisiableHeight(0);
	}

	private void startLoadMore() {
		footer.setState(XListViewFooter1.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore(listenerId);
		}
		// Without noreset, the footer shows loading only for the duration of the listener call.
		if (!noreset) {
			footer.setState(XListViewFooter1.STATE_NORMAL);
			footer.setBottomMargin(0);
		} else {
			loadHeld = true;
		}
	}

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	public interface ListViewHandleEvent {
		void handleTouchEvent(MotionEvent event);
	}
}
