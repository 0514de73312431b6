/*
 * Sets the current device's automatic power-off. Rows map by index to MINUTES. Clicking a row
 * sends minutes*60 seconds to the device on a worker thread behind a wait dialog. The handler then
 * closes the dialog and either finishes the page on 101 or shows a failure toast on 102. While the
 * page is open, a receiver for "android.cutdowntime.info" updates the remaining time for this
 * device; it is registered in LoadFram and unregistered in onDestroy.
 */
package com.dravovel.lhyt.timingplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.view.SettingTopView;

/**
 * 音箱的定时关闭：选不关闭或若干分钟后关闭，发给当前音箱。进入时标出音箱现在的设定（extra
 * "totalTime"，分钟），并随音箱的倒计时广播显示剩余时间。
 */
public class TimingCloseActivity extends CActivity implements View.OnClickListener {
	/** 可选的关闭时间（分钟），0 为不关闭；与 ROW_IDS 一一对应 */
	private static final int[] MINUTES = { 0, 15, 30, 60, 90 };
	/**
	 * Must keep the same length and order as MINUTES, because onClick uses the shared index.
	 */
	private static final int[] ROW_IDS = { R.id.timing_close_0, R.id.timing_close_15, R.id.timing_close_30,
			R.id.timing_close_60, R.id.timing_close_90 };
	private TextView remainTxt;
	private String devId;
	/**
	 * The device's current setting in minutes, defaulting to 0. A value not in MINUTES highlights
	 * no row.
	 */
	private int totalTime;
	private CutDownTimeReceiver receiver;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for both outcomes before the result is shown.
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			if (msg.what == 101) {
				Toast.makeText(TimingCloseActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
				// Success closes the page; failure leaves it open so another row can be tried.
				finish();
			} else {
				Toast.makeText(TimingCloseActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void LoadFram() {
		setContentView(R.layout.timing_close_layout);
		devId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		totalTime = getIntent().getIntExtra("totalTime", 0);
		SettingTopView topView = (SettingTopView) findViewById(R.id.timing_close_top_view);
		topView.setTitleStr("定时关闭");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});
		remainTxt = (TextView) findViewById(R.id.cutdown_time_txt);
		for (int i = 0; i < ROW_IDS.length; i++) {
			TextView row = (TextView) findViewById(ROW_IDS[i]);
			row.setOnClickListener(this);
			row.setTextColor(getResources().getColor(MINUTES[i] == totalTime ? R.color.c_ea5504 : R.color.c_1b1b1b));
		}
		// For example, 30 shows the 30-minute text until the first countdown broadcast replaces
		// it.
		remainTxt.setText(totalTime > 0 ? totalTime + "分钟后关闭" : "未设置定时关闭");
		receiver = new CutDownTimeReceiver();
		// Registered here to pair with the unregister in onDestroy.
		registerReceiver(receiver, new IntentFilter("android.cutdowntime.info"));
	}

	@Override
	protected void setId() {
	}

	@Override
	protected void InitView() {
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ROW_IDS.length; i++) {
			if (v.getId() == ROW_IDS[i]) {
				// For example, the third row gives MINUTES[2] = 30, which setPowerOff sends as
				// 1800 seconds.
				setPowerOff(MINUTES[i]);
			}
		}
	}

	/** 在后台线程把关闭时间（秒）发给音箱，0 为取消定时关闭 */
	private void setPowerOff(final int minutes) {
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "设置中...", -1);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Choosing 0 minutes sends 0, which cancels the timer.
				boolean suc = DeviceControlImpl.getInstance(devId).setPowerOffTime(minutes * 60);
				mHandler.sendEmptyMessage(suc ? 101 : 102);
			}
		}).start();
	}

	/** 音箱的倒计时：curTime 为剩余秒数 */
	private class CutDownTimeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores broadcasts for other devices and broadcasts with no running timer (totalTime
			// 0), so the text stays as it was.
			if (devId.equals(intent.getStringExtra("deviceId")) && intent.getIntExtra("totalTime", 0) > 0) {
				int curTime = intent.getIntExtra("curTime", 0);
				// For example, a curTime of 125 seconds shows "02:05"; 6000 seconds or more give
				// three minute digits.
				remainTxt.setText(String.format("%02d:%02d 后关闭", curTime / 60, curTime % 60));
			}
		}
	}
}
