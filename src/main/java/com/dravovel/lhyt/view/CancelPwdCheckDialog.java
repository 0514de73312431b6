/*
 * Shows a non-cancelable confirmation dialog about cancelling a password and calls
 * DialogCallBack.cancelPwd only when the user presses the continue button.
 */
package com.dravovel.lhyt.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dravovel.lhyt.R;

/**
 *  <取消密码Dialog>
 *  
 */
public class CancelPwdCheckDialog {
	private DialogCallBack callback;
	
	public void showPwdDialog(Context cxt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setTitle("提示");
		// With cancelable false, the back key and outside taps do not close the dialog, so one of
		// the two buttons must be pressed.
		builder.setCancelable(false);
    	builder.setMessage(cxt.getResources().getString(R.string.cancel_pwd_str));
    	builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			dialog.dismiss();
    		}
    	});
    	// The continue action sits on the negative button. setCallback must have been called
    	// first, or this click throws NullPointerException.
    	builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			dialog.dismiss();
    			callback.cancelPwd();
    		}
    	});
    	builder.show();
	}
	
	/**
	 * 取消密码回调
	 *
	 */
	public static interface DialogCallBack {
		public void cancelPwd();
	}

	public DialogCallBack getCallback() {
		return callback;
	}

	public void setCallback(DialogCallBack callback) {
		this.callback = callback;
	}
}
