// Stand-in for the missing part of the bundled ad SDK: the tabs of its wall page.
package com.taobao.newxp.view.handler.umwall.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabPageIndicator extends LinearLayout {
	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabTextDefault(int color) {
	}

	public void setTabTextForce(int color) {
	}

	public void setTabTextSizePair(int forceSize, int size) {
	}

	public void setTabWidth(int width) {
	}

	public void setTabResource(int layout) {
	}
}
