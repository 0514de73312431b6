/*
 * An ImageView that closes the screen it sits on by calling finish() on its context when clicked.
 */
package com.dravovel.lhyt.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class BackBtn extends ImageView {
	private Context context;

	public BackBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The click field is already set here because field initializers run before the
		// constructor body. The context must be an Activity, or a click throws ClassCastException.
		setOnClickListener(click);
	}

	OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			((Activity) context).finish();
		}
	};
}
