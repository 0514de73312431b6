// Stand-in for the missing part of the bundled ad SDK: the title bar of its wall page.
package com.taobao.newxp.view.handler.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {

	public interface Action {
	}

	public enum ActionType {
		NORMAL
	}

	private final TextView titleView;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		titleView = new TextView(context);
		addView(titleView);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setLeftAction(Action action) {
	}

	public void addAction(Action action, ActionType type) {
	}
}
