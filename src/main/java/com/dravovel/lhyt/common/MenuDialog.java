package com.dravovel.lhyt.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dravovel.lhyt.R;

/**
 * The promotion pop-up over the whole screen. Tapping the picture asks the screen's handler to
 * open the promotion page (message 1000); the close button only closes it.
 */
public class MenuDialog extends Dialog implements View.OnClickListener {

	private final Handler handler;

	/**
	 * The handler must not be null; tapping the picture sends it message 1000.
	 */
	public MenuDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		this.handler = handler;
		setContentView(R.layout.ps_dialog);
		findViewById(R.id.advertisement_img).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.advertisement_img) {
			handler.sendEmptyMessage(1000);
		}
		// Both buttons close the dialog, the picture only after its message is sent; cancel also
		// tells any cancel listener.
		cancel();
	}
}
