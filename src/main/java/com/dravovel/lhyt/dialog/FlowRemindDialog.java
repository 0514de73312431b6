package com.dravovel.lhyt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravovel.lhyt.R;

/**
 * Warns that playback goes over mobile data. Type 1 only informs (one button that closes it);
 * type 0 asks whether to go on, and tells the listener the answer (the listener closes it).
 */
public class FlowRemindDialog extends Dialog implements View.OnClickListener {

	private final int type;
	private SetFlowRemindDialogListener listener;

	public FlowRemindDialog(Context context, int theme, int type) {
		super(context, theme);
		this.type = type;
		setContentView(R.layout.flowremind_dialog);
		TextView msg = (TextView) findViewById(R.id.dialog_top_txt);
		Button cancel = (Button) findViewById(R.id.dialog_cancel);
		Button confirm = (Button) findViewById(R.id.dialog_confirm);
		if (type == 1) {
			msg.setText(R.string.flow_remind_inform);
			cancel.setVisibility(View.GONE);
		} else {
			msg.setText(R.string.flow_remind_ask);
		}
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	public void setDialogListener(SetFlowRemindDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (type == 0 && listener != null) {
			listener.SetClick(v.getId() == R.id.dialog_confirm);
		} else {
			dismiss();
		}
	}

	public interface SetFlowRemindDialogListener {
		void SetClick(boolean isOk);
	}
}
