// Stand-in for the missing part of the bundled ad SDK: a spinner shown over a view while it loads.
package com.taobao.newxp.view.common;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class ProgressWheel {
	private final ViewGroup parent;
	private final ProgressBar bar;

	public ProgressWheel(Context context, ViewGroup parent) {
		this.parent = parent;
		this.bar = new ProgressBar(context);
	}

	public void show() {
		if (bar.getParent() == null) {
			parent.addView(bar);
		}
	}

	public void dismiss() {
		parent.removeView(bar);
	}
}
