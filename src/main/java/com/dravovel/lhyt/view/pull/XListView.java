package com.dravovel.lhyt.view.pull;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search results list: the same pull-to-refresh, load-more list as XListView1.
 */
public class XListView extends XListView1 {

	/**
	 * Only passes its constructors through; every behaviour comes from XListView1.
	 */
	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
