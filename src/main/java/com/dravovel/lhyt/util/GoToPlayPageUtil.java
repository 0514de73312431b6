/*
 * Opens the player screen on a background thread after an 800 ms delay, then applies a slide
 * transition; the Context must be an Activity because of the cast.
 */
package com.dravovel.lhyt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.player.MyPlayerActivity;

public class GoToPlayPageUtil {
	public static void gotoPlayPage(final Context cxt){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(800);
					Intent intent=new Intent(cxt,MyPlayerActivity.class);
					cxt.startActivity(intent);
					((Activity)cxt).overridePendingTransition(R.anim.new_push_right_in, R.anim.new_push_left_out);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
