package com.dravovel.lhyt.classify;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A classify column list inside the page's scroll view: it shows all its rows.
 */
public class ClassifyListView extends ListView {

	public ClassifyListView(Context context) {
		super(context);
	}

	public ClassifyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Integer.MAX_VALUE >> 2 is the largest size a measure spec holds; the top two bits carry the
	 * mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// As tall as all its rows, so the scroll view around it does the scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
