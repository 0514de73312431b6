/*
 * Shows toasts and modal dialogs, and lets only one of the four dialog variants be open at a time.
 * Every variant checks and sets the shared isShowing flag, so a call made while a dialog is up is
 * dropped, and only a button click clears the flag. All the dialogs are non-cancelable, so the
 * back key cannot close one and leave the flag set. Any exception while building or showing is
 * printed and swallowed; because isShowing is set only after show, a failed show leaves it false.
 */
package com.dravovel.lhyt.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.lhyt.R;

public class DialogShow {
	private static AlertDialog.Builder builder;
	/**
	 * Not tied to any particular dialog, so a dialog from one variant blocks all the others.
	 */
	private static boolean isShowing=false;

	/**
	 * Only dialogShow1 assigns this; its button listeners read the field at click time to dismiss
	 * the dialog.
	 */
	private static AlertDialog dialog;
	public static void showMessage(Context context,String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void dialogShow(Context context,String title,String msg,final ICallBack callBack){
		try {
			if(!isShowing){
					// The positive button, labelled "否" (no), only closes; the negative "是" (yes)
					// runs the callback. AlertDialog buttons close the dialog on their own, so the
					// yes path needs no dismiss.
					builder=new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isShowing=false;
						}
					}).setNegativeButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callBack.OnCallBackDispath(true,null);
							isShowing=false;
						}
					});
				builder.setCancelable(false);
				builder.show();
				isShowing=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	public static void dialogShow1(Context context,String title,String msg,final ICallBack callBack){
		// Inflated before the isShowing check, so the view is built even when the call is then
		// dropped.
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);//界面布局文件
		try {
			if(!isShowing){
				builder=new AlertDialog.Builder(context);
				TextView titleV=(TextView)dialogView.findViewById(R.id.title);
				titleV.setText(title);
				TextView contentV=(TextView)dialogView.findViewById(R.id.message);
				contentV.setText(msg);
				dialog=builder.create();
				dialog.setView(dialogView);
				
				
				// The dialog cannot be closed with the back key.
				dialog.setCancelable(false);
				Button sure=(Button)dialogView.findViewById(R.id.positiveButton);
				sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirm button runs the callback, dismisses the dialog and clears
						// the flag.
						callBack.OnCallBackDispath(true,null);
						dialog.dismiss();
						isShowing=false;
					}
				});
				// Buttons in a custom layout do not dismiss the dialog by themselves, so this one
				// dismisses explicitly and clears the flag without running the callback.
				Button canel=(Button)dialogView.findViewById(R.id.negativeButton);
				canel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						isShowing=false;
					}
				});
				dialog.show();
				isShowing=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	public static void dialogShow2(Context context,String title,String msg,final ICallBack callBack){
		try {
			
			if(!isShowing){
					// A single confirm button runs the callback, and the dialog closes itself
					// after the click.
					builder=new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callBack.OnCallBackDispath(true,null);
							isShowing=false;
							
						}
					});
				builder.setCancelable(false);
				builder.show();
				isShowing=true;
			}
			
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	public static void dialogShow3(Context context,String title,String msg,final ICallBack callBack){
		try {
			
			if(!isShowing){
					// Notice only: callBack is never invoked, so callers may pass null.
					builder=new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isShowing=false;
						}
					});
				builder.setCancelable(false);
				builder.show();
				isShowing=true;
			}
			
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	public static void dialogShow4(Context context,String title,String leftStr,String rightStr,String msg,final ICallBack callBack){
		try {
			if(!isShowing){
					// rightStr labels the button that only closes and leftStr the one that runs
					// the callback, the same no/yes layout as dialogShow.
					builder=new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(rightStr, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isShowing=false;
						}
					}).setNegativeButton(leftStr, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callBack.OnCallBackDispath(true,null);
							isShowing=false;
						}
					});
				builder.setCancelable(false);
				builder.show();
				isShowing=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
}
