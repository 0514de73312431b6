package com.dravovel.lhyt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravovel.lhyt.R;

/**
 * A message with cancel and confirm buttons whose texts the caller sets. Flag 102 keeps both
 * buttons; any other flag shows the confirm button alone. Either button closes the dialog and
 * then tells the listener.
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	private String sCancel;
	private String sConfirm;
	private String sText;
	private int flag;
	private OnDialogClickListener listener;

	public MyDialog(Context context) {
		super(context, R.style.dialog);
	}

	public void setsCancel(String sCancel) {
		this.sCancel = sCancel;
	}

	public void setsConfirm(String sConfirm) {
		this.sConfirm = sConfirm;
	}

	public void setsText(String sText) {
		this.sText = sText;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		// The layout and texts are applied on each show, so set texts and flag before calling it.
		setContentView(R.layout.base_dialog);
		Button cancel = (Button) findViewById(R.id.dialog_cancel);
		Button confirm = (Button) findViewById(R.id.dialog_confirm);
		((TextView) findViewById(R.id.dialog_top_txt)).setText(sText);
		cancel.setText(sCancel);
		confirm.setText(sConfirm);
		// Only 102 shows cancel; any other flag, including the default 0, leaves confirm alone.
		cancel.setVisibility(flag == 102 ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		super.show();
	}

	@Override
	public void onClick(View v) {
		// Closed before the listener runs, and closed even when no listener is set; any view but
		// confirm counts as cancel.
		dismiss();
		if (listener != null) {
			if (v.getId() == R.id.dialog_confirm) {
				listener.onClickConfirm();
			} else {
				listener.onClickCancel();
			}
		}
	}

	public interface OnDialogClickListener {
		void onClickConfirm();

		void onClickCancel();
	}
}
