/*
 * Static helpers for user prompts: a toast, three AlertDialog variants and a dialog built from the
 * dialog_update layout, all gated by one static isShowing flag, plus a MyDialog wrapper that is
 * not gated. While isShowing is true, calls to dialogShow through dialogShow3 are skipped
 * silently. The flag is cleared only from button handlers, and the gated dialogs cannot be
 * cancelled, so a button press must come before the next gated dialog can appear. Exceptions while
 * building or showing are printed and swallowed, so callers get no signal that nothing was shown.
 */
package com.dravovel.lhyt.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.util.ICallBack;

/**
 * 弹出框
 *
 */
public class DialogShow {
	/**
	 * Shared by every caller across all contexts. It is set only after show() returns, so a
	 * failure while showing leaves it false.
	 */
	private static boolean isShowing = false;
	/**
	 * Overwritten by each gated call; only the most recent builder is kept.
	 */
	private static AlertDialog.Builder builder;
	/**
	 * The listeners in dialogShow1 dismiss through this static field, so it must still refer to
	 * their dialog; the isShowing gate stops a second call from replacing it while the first
	 * dialog is open.
	 */
	private static AlertDialog dialog;
	/**
	 * 显示弹出内容
	 * @param msg
	 * @param cxt
	 */
	public static void showMessage(Context cxt,String msg){
		// Short toast that does not read or change isShowing.
		Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void dialogShow(Context cxt, String title, String msg, final ICallBack callBack) {
		try {
			if(!isShowing){
				// The "否" (no) answer is on the positive button and only closes the dialog. "是"
				// (yes) on the negative button reports true to callBack, which must be non-null. A
				// standard AlertDialog closes itself after a builder button is pressed, so the yes
				// handler does not dismiss it.
				builder = new AlertDialog.Builder(cxt)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        isShowing = false;
                    }
                })
                .setNegativeButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	callBack.OnCallBackDispath(true, null);
                    	isShowing = false;
                    }
                });
				builder.setCancelable(false);
				builder.show();
				isShowing = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public static void dialogShow1(Context cxt, String title, String msg, final ICallBack callBack) {
		// The layout is inflated before the isShowing check, so it is built even when the call is
		// then skipped.
		View dialogView = LayoutInflater.from(cxt).inflate(
				R.layout.dialog_update, null);
		try {
			if (!isShowing) {
				builder = new AlertDialog.Builder(cxt);
				TextView titleV = (TextView) dialogView.findViewById(R.id.title);
                titleV.setText(title);
                
                TextView contentV = (TextView) dialogView.findViewById(R.id.message);
                contentV.setText(msg);
                
                // Created before setCancelable is called on the builder, so that setting is
                // applied to this dialog directly.
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setView(dialogView);
				
				builder.setCancelable(false);
				// These buttons are plain views in the custom layout, not AlertDialog buttons, so
				// each handler must dismiss the dialog itself.
				Button sure = (Button) dialogView.findViewById(R.id.positiveButton);
				sure.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The confirm button dismisses the dialog, runs the callback and clears
						// the flag.
						dialog.dismiss();
						callBack.OnCallBackDispath(true, null);
                    	isShowing = false;
						
					}
				});
				Button canel = (Button) dialogView.findViewById(R.id.negativeButton);
				canel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						isShowing = false;
					}
				});
				dialog.show();
				isShowing = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dialogShow2(Context cxt, String title, String msg, final ICallBack callBack) {
		try {
			if(!isShowing){
				// The single confirm button reports true to callBack, which must be non-null, then
				// clears the flag.
				builder = new AlertDialog.Builder(cxt)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                    	callBack.OnCallBackDispath(true, null);
                    	isShowing = false;
                    }
                });
				builder.setCancelable(false);
				builder.show();
				isShowing = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public static void dialogShow3(Context cxt, String title, String msg, final ICallBack callBack) {
		try {
			if(!isShowing){
				// Same as dialogShow2, except the button only closes the dialog and clears the
				// flag.
				builder = new AlertDialog.Builder(cxt)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                    	dialog.dismiss();
                    	isShowing = false;
                    }
                });
				builder.setCancelable(false);
				builder.show();
				isShowing = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * 显示带返回、提交按钮的MyDialog
	 * @param cxt
	 * @param cancel 返回文本
	 * @param confirm 提交文本
	 * @param info 提示文本
	 * @param clickListener
	 */
	public static void dialogShow4(Context cxt, String cancel, String confirm, String info, MyDialog.OnDialogClickListener clickListener) {
		// Builds a fresh MyDialog on every call and does not read or change isShowing, so it can
		// appear over a gated dialog.
		MyDialog mDialog = new MyDialog(cxt);
		mDialog.setsCancel(cancel);
		mDialog.setsConfirm(confirm);
		mDialog.setsText(info);
		mDialog.setFlag(102);
		mDialog.setOnDialogClickListener(clickListener);
		mDialog.show();
	}
}
