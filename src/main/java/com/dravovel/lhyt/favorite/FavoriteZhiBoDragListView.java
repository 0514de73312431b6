package com.dravovel.lhyt.favorite;

import android.content.Context;
import android.util.AttributeSet;

import com.dravovel.lhyt.pingdao.DragListView;

/**
 * The favourite live stations, reordered by dragging as DragListView does (through
 * FavoriteZhiBoAdapter.update).
 */
public class FavoriteZhiBoDragListView extends DragListView {

	public FavoriteZhiBoDragListView(Context context) {
		super(context);
	}

	public FavoriteZhiBoDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void move(int from, int to) {
		((FavoriteZhiBoAdapter) getAdapter()).update(from, to);
	}
}
