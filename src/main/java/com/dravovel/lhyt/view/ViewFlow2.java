package com.dravovel.lhyt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewFlow of banners, with its CircleFlowIndicator2.
 */
public class ViewFlow2 extends ViewFlow {

	/**
	 * Both constructors only pass through; ViewFlow does all the work.
	 */
	public ViewFlow2(Context context) {
		super(context);
	}

	public ViewFlow2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
