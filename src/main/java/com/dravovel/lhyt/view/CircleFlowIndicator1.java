package com.dravovel.lhyt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dots under a ViewFlow1, as CircleFlowIndicator draws them.
 */
public class CircleFlowIndicator1 extends CircleFlowIndicator {

	/**
	 * Goes through the two-argument form with no attributes.
	 */
	public CircleFlowIndicator1(Context context) {
		super(context);
	}

	public CircleFlowIndicator1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
