package com.dravovel.lhyt.pingdao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A list of channels whose rows can be dragged into a new order, as favorite.FavoriteDragListView
 * does for songs: itemTouch (called on a long press) lifts the row under the last touch, the rows
 * are reordered live through the adapter's update(from, to) while it moves, and it drops where the
 * finger lifts. Every touch is also handed to the DragListViewHandleEvent.
 */
public class DragListView extends ListView {

	private DragListViewHandleEvent dlvhe;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private ImageView dragImageView;
	private int x, y, rawOffset;
	private int dragPoint;
	private int dragPosition;

	public DragListView(Context context) {
		super(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDlvhe(DragListViewHandleEvent dlvhe) {
		this.dlvhe = dlvhe;
	}

	/** Whether a drag may start now. */
	protected boolean canDrag() {
		// Always true here. An override can turn dragging off; it is checked both at the press and
		// at the lift.
		return true;
	}

	/** Moves the row at from to to in the adapter's data. */
	protected void move(int from, int to) {
		((PingDaoAdapter) getAdapter()).update(from, to);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The press point is stored on every down, because itemTouch runs later on a long press
		// and has no event of its own.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && canDrag()) {
			x = (int) ev.getX();
			y = (int) ev.getY();
			// This is the distance from the screen's top to the list's top. A touch at y 120 with
			// rawY 300 gives 180.
			rawOffset = (int) (ev.getRawY() - ev.getY());
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** Lifts the row under the last touch so that it follows the finger. */
	public void itemTouch() {
		dragPosition = pointToPosition(x, y);
		// Nothing is lifted when the press was not on a row or dragging is off.
		if (dragPosition == INVALID_POSITION || !canDrag()) {
			return;
		}
		// getChildAt counts only visible rows, so the adapter position is shifted by the first
		// visible one.
		View row = getChildAt(dragPosition - getFirstVisiblePosition());
		// This is where in the row the finger holds it. A row with top 100 pressed at y 130 gives
		// 30.
		dragPoint = y - row.getTop();
		row.setDrawingCacheEnabled(true);
		// The picture is copied before the cache is turned off on the next line.
		Bitmap bm = Bitmap.createBitmap(row.getDrawingCache());
		row.setDrawingCacheEnabled(false);
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.y = y - dragPoint + rawOffset;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The floating copy takes neither focus nor touches, so every move still reaches this
		// list.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.alpha = 0.7f;
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(dragImageView, windowParams);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dlvhe != null) {
			dlvhe.handleTouchEvent(ev);
		}
		if (dragImageView == null) {
			return super.onTouchEvent(ev);
		}
		int moveY = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			windowParams.y = moveY - dragPoint + rawOffset;
			windowManager.updateViewLayout(dragImageView, windowParams);
			int to = pointToPosition(0, moveY);
			// Above the top or below the bottom, the target is clamped to the first or last row.
			if (moveY < 0) {
				to = 0;
			} else if (moveY > getHeight()) {
				to = getCount() - 1;
			}
			// Between rows nothing moves.
			if (to != INVALID_POSITION && to != dragPosition) {
				move(dragPosition, to);
				dragPosition = to;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			windowManager.removeView(dragImageView);
			dragImageView = null;
			break;
		default:
			break;
		}
		// While dragging, every event is consumed, so the list neither scrolls nor clicks.
		return true;
	}

	public interface DragListViewHandleEvent {
		void handleTouchEvent(MotionEvent e);
	}
}
