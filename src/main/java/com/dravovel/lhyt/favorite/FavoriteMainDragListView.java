package com.dravovel.lhyt.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dravovel.lhyt.pingdao.DragListView;

/**
 * The favourite albums, reordered by dragging as DragListView does (through
 * FavoriteAlbumAdapter.update). While locked no drag starts. Touches go to the screen when it is a
 * FavoriteDragListView.DragListViewHandleEvent.
 */
public class FavoriteMainDragListView extends DragListView {

	private boolean isLock;

	public FavoriteMainDragListView(Context context) {
		super(context);
	}

	public FavoriteMainDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	@Override
	protected boolean canDrag() {
		return !isLock;
	}

	@Override
	protected void move(int from, int to) {
		((FavoriteAlbumAdapter) getAdapter()).update(from, to);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getContext() instanceof FavoriteDragListView.DragListViewHandleEvent) {
			((FavoriteDragListView.DragListViewHandleEvent) getContext()).handleTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
}
