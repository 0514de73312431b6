package com.dravovel.lhyt.jincai;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list inside a scroll view. It shows all its rows, or takes the height its screen worked out
 * from them (setCurheight).
 */
public class MyListView extends ListView {

	private int curheight;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurheight(int curheight) {
		this.curheight = curheight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (curheight > 0) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(curheight, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}
}
