// Stand-in for the missing part of the bundled ad SDK: the tabs of its wall page.
package com.taobao.newxp.view.handler.umwall.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabPageIndicator extends LinearLayout {
	private int textColor;
	private int forceTextColor;
	private int textSize;
	private int forceTextSize;
	private int tabWidth;
	private int tabResource;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabTextDefault(int color) {
		this.textColor = color;
	}

	public void setTabTextForce(int color) {
		this.forceTextColor = color;
	}

	public void setTabTextSizePair(int forceSize, int size) {
		this.forceTextSize = forceSize;
		this.textSize = size;
	}

	public void setTabWidth(int width) {
		this.tabWidth = width;
	}

	public void setTabResource(int layout) {
		this.tabResource = layout;
	}
}
