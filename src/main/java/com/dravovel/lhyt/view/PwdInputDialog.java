package com.dravovel.lhyt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravovel.lhyt.R;

/**
 * Asks for a password and hands it to the listener, which checks it. Modes: 1001 the Wi-Fi
 * password of the network named by setsText, 1002 the last six characters of the speaker's MAC
 * (when its password is forgotten), 1003 the speaker's password, with a forgot-password button.
 * setCallBackInfo shows why the last entry was refused, keeping the dialog open.
 */
public class PwdInputDialog extends Dialog implements View.OnClickListener {

	private final TextView errorTxt;
	private final TextView nameTxt;
	private final EditText pwdEdit;
	private OnDialogClickListener listener;

	public PwdInputDialog(Context context, int flag) {
		super(context, R.style.dialog);
		setContentView(R.layout.pwd_input_dialog);
		TextView title = (TextView) findViewById(R.id.dialog_title_txt);
		nameTxt = (TextView) findViewById(R.id.dialog_wifiname_txt);
		errorTxt = (TextView) findViewById(R.id.dialog_top_txt);
		pwdEdit = (EditText) findViewById(R.id.dialog_pwd_edit);
		Button forget = (Button) findViewById(R.id.forget_pwd_btn);
		// Any flag other than 1001 or 1002 gets the speaker-password title; only 1003 also shows
		// the forgot-password button.
		if (flag == 1001) {
			title.setText(R.string.pwd_dialog_wifi);
		} else if (flag == 1002) {
			title.setText(R.string.pwd_dialog_mac);
		} else {
			title.setText(R.string.pwd_dialog_device);
		}
		nameTxt.setVisibility(flag == 1001 ? View.VISIBLE : View.GONE);
		forget.setVisibility(flag == 1003 ? View.VISIBLE : View.GONE);
		errorTxt.setVisibility(View.GONE);
		forget.setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	/** The network name shown above the Wi-Fi password field. */
	public void setsText(String text) {
		nameTxt.setText(text);
	}

	/** Shows why the entry was refused (1002 wrong MAC, 1003 wrong password, 1004 bad Wi-Fi key length). */
	public void setCallBackInfo(int code) {
		if (code == 1002) {
			errorTxt.setText(R.string.pwd_dialog_mac_error);
		} else if (code == 1004) {
			errorTxt.setText(R.string.pwd_dialog_wifi_error);
		} else {
			errorTxt.setText(R.string.pwd_dialog_device_error);
		}
		errorTxt.setVisibility(View.VISIBLE);
		// The refused entry is cleared so the next try starts empty.
		pwdEdit.setText("");
	}

	public void myDismiss() {
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Without a listener every button just closes the dialog.
		if (listener == null) {
			myDismiss();
			return;
		}
		int id = v.getId();
		// Confirm does not close the dialog; the listener closes it once the entry is accepted or
		// calls setCallBackInfo.
		if (id == R.id.dialog_confirm) {
			listener.onClickConfirmListener(pwdEdit.getText().toString());
		} else if (id == R.id.forget_pwd_btn) {
			// Closed before the listener is told, so the listener can open another dialog.
			myDismiss();
			listener.forgetPwdClick();
		} else {
			// Cancel leaves closing to the listener.
			listener.onClickCancel();
		}
	}

	public interface OnDialogClickListener {
		void onClickConfirmListener(String retInfo);

		void forgetPwdClick();

		void onClickCancel();
	}
}
