/*
 * Adds pull-to-refresh to a ListView by changing the header's top padding while the finger drags
 * from the top of the list. A pull is tracked from startY, which is set only while row 0 is
 * visible, and the header opens half as far as the finger moves. While a refresh runs, touches go
 * straight to the list and the header stays open until onRefreshComplete closes it and writes the
 * time.
 */
package com.dravovel.lhyt.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravovel.lhyt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list of speakers or networks that searches again when pulled down. Its pull header is row 0,
 * so the adapter's rows start at position 1. The listener is told on release past the header's
 * height; onRefreshComplete closes the header and notes the time.
 */
public class DeviceListView extends ListView {

	/**
	 * The finger moves RATIO pixels for each pixel the header opens. For a 60 px header, a 130 px
	 * pull gives 65 - 60 = 5 px of padding.
	 */
	private static final float RATIO = 2f;

	private final LinearLayout header;
	private final ImageView arrowImg;
	private final ProgressBar progress;
	private final TextView stateTxt;
	private final TextView updateTxt;
	/**
	 * Measured once, with no limits, in the constructor; a top padding of minus this height hides
	 * the header.
	 */
	private final int headerHeight;
	private OnRefreshListener refreshListener;
	private boolean refreshing;
	/**
	 * -1 means no pull is being tracked.
	 */
	private float startY = -1;

	public DeviceListView(Context context) {
		this(context, null);
	}

	public DeviceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_header, null);
		arrowImg = (ImageView) header.findViewById(R.id.iv_listview_header_arrow);
		progress = (ProgressBar) header.findViewById(R.id.pb_listview_header);
		stateTxt = (TextView) header.findViewById(R.id.tv_listview_header_state);
		updateTxt = (TextView) header.findViewById(R.id.tv_listview_header_last_update_time);
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		// Starts fully hidden above the first row.
		showHeader(-headerHeight);
		// Added as not selectable and with no data, so taps on it do nothing and adapter positions
		// shift by one.
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		// The time is shown in 24-hour form.
		updateTxt.setText(getResources().getString(R.string.device_list_updated,
				new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date())));
		// refreshing is cleared first, so showHeader brings back the arrow and the pull text.
		showHeader(-headerHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only when the touch starts while row 0, the header, is
				// visible.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// If the list was scrolled down at touch-down, tracking starts once row 0 comes
				// into view during the same drag.
				if (startY == -1 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY != -1 && ev.getY() > startY) {
					// For example, with a 60 px header an 80 px drag gives a padding of 40 - 60 =
					// -20, so the header is still partly hidden.
					showHeader((int) ((ev.getY() - startY) / RATIO) - headerHeight);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Refreshes only on a pull past the header's full height; for a 60 px header that
				// means more than 120 px of finger travel.
				if (startY != -1 && (ev.getY() - startY) / RATIO > headerHeight) {
					refreshing = true;
					showHeader(0);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (!refreshing) {
					// Otherwise the header snaps back to hidden.
					showHeader(-headerHeight);
				}
				startY = -1;
				break;
			default:
				break;
			}
		}
		// The list gets every touch as well, so it scrolls normally outside a pull.
		return super.onTouchEvent(ev);
	}

	/** Shows the header pulled down to top padding (negative hides it); the state follows. */
	private void showHeader(int topPadding) {
		header.setPadding(0, topPadding, 0, 0);
		// Positive padding means the pull has gone past the header's height; the arrow turns over
		// to show that releasing will refresh.
		boolean ready = topPadding > 0;
		// While a refresh runs, the spinner takes the arrow's place.
		progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		arrowImg.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		arrowImg.setRotation(ready ? 180 : 0);
		stateTxt.setText(refreshing ? R.string.pull_refreshing
				: ready ? R.string.pull_release : R.string.pull_down);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
