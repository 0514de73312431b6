package com.dravovel.lhyt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dots under a ViewFlow2, as CircleFlowIndicator draws them.
 */
public class CircleFlowIndicator2 extends CircleFlowIndicator {

	/**
	 * Goes through the two-argument form with no attributes.
	 */
	public CircleFlowIndicator2(Context context) {
		super(context);
	}

	public CircleFlowIndicator2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
