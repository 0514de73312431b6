// Stand-in for the missing part of the bundled ad SDK: the grid of its wall page.
package com.taobao.newxp.view.handler.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends GridView {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
