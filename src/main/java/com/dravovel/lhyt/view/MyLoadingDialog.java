/*
 * Inflates the loading layout, starts its image spinning in place without end and wraps the view
 * in a dialog styled loading_dialog; the dialog is returned unshown.
 */
package com.dravovel.lhyt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;

/**
 * Builds a loading dialog: a turning image above a message. The caller shows and dismisses it.
 */
public class MyLoadingDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView hint = (TextView) v.findViewById(R.id.hint_msg);
		// The pivot sits at 0.5 of the image's own width and height, so it turns about its centre
		// rather than its top-left corner. It makes one full turn per 1000 ms at even speed.
		RotateAnimation turn = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		turn.setDuration(1000);
		turn.setRepeatCount(Animation.INFINITE);
		turn.setInterpolator(new LinearInterpolator());
		img.startAnimation(turn);
		hint.setText(msg);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(v);
		return dialog;
	}
}
