/*
 * A popup window that shows a single line of text from the cutdown_dialog layout across the full
 * width, taking its height from the content.
 */
package com.dravovel.lhyt.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravovel.lhyt.R;

public class CutDownPopupWindow extends PopupWindow{
	private View mMenuView;
	private TextView timeTxt;

	public CutDownPopupWindow(Activity context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, because the view becomes the popup's content through
		// setContentView below.
		mMenuView = inflater.inflate(R.layout.cutdown_dialog, null);
		timeTxt = (TextView) mMenuView.findViewById(R.id.time_txt);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体不可获取焦点
		this.setFocusable(false);

		/** 点击窗体以外的地方不关闭 */
		this.setOutsideTouchable(false);
	}
	
	public void setTime(String time) {
		timeTxt.setText(time);
		// update() re-applies the window's current settings so the popup already on screen
		// reflects the new text.
		update();
	}
}
