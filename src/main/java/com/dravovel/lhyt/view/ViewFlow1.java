package com.dravovel.lhyt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewFlow of banners, with its CircleFlowIndicator1.
 */
public class ViewFlow1 extends ViewFlow {

	/**
	 * Both constructors only pass through; ViewFlow does all the work.
	 */
	public ViewFlow1(Context context) {
		super(context);
	}

	public ViewFlow1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
