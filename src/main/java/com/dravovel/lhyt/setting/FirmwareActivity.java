/*
 * Shows the firmware version passed in the starting intent and, after a confirmation dialog,
 * upgrades the current device from the given firmware URL. LoadFram reads the device id from
 * shared preferences, looks up the device, and takes the extras "firmwareUrl", "softNo" and
 * "isSuccess". The confirm button leads to firmwareUpdate on a background thread, which reports
 * through mHandler with 106 for success or 103 for failure. On success this screen closes and
 * FirmwareStateActivity opens with the same URL and version.
 */
package com.dravovel.lhyt.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.TimerUtils;
import com.dravovel.lhyt.view.SettingTopView;

public class FirmwareActivity extends CActivity {

	private TextView vFirmwareVersion;

	private LinearLayout confirmLly;
	private Button confirmBtn;

	private SettingTopView topView;

	private String devId = "";

	/**
	 * Set from checkUpgradeState_my at the start of each upgrade attempt.
	 */
	private int initState = 0;

	private int state = 0;

	/**
	 * Failure text written by the worker thread before it posts 103; the handler reads it after
	 * the message arrives.
	 */
	private String info = "";

	private DeviceDisplay device = null;
	String url = "";
	String softNo = "";
	String isSuccess = "";
	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {

		setContentView(R.layout.firmware_activity);

		devId = SharePreferenceDataUtil.getSharedStringData(
				FirmwareActivity.this, "devid");

		device = FrameService.getCurrentDevice(devId, false);
		
		Intent intent = getIntent();
		
		// Kept in hardUpdateUrl, which firmwareUpdate sends to the device and code 106 passes on
		// to the status screen.
		hardUpdateUrl = intent.getStringExtra("firmwareUrl");
		softNo = intent.getStringExtra("softNo");
		isSuccess = intent.getStringExtra("isSuccess");
		vFirmwareVersion = (TextView) findViewById(R.id.firmware_version);
		vFirmwareVersion.setText(softNo);

		confirmLly = (LinearLayout) findViewById(R.id.firmware_confirm_lly);
		confirmBtn = (Button) findViewById(R.id.firmware_confirm);

		topView = (SettingTopView) findViewById(R.id.firmware_top_view);
		topView.setTitleStr("固件升级");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onBackClick() {
				FirmwareActivity.this.finish();
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation dialog opens only when TimerUtils.isRepeatTooShort returns
				// true.
				if (TimerUtils.isRepeatTooShort()) {
					DialogShow.dialogShow4(FirmwareActivity.this, "提示", "继续", "取消",
							FirmwareActivity.this.getResources().getString(R.string.firmware_msg),
									new ICallBack() {
									@Override
									public boolean OnCallBackDispath(
											boolean bSucceed, Object obj) {
									// The button is disabled once the user continues, and mHandler
									// enables it again when the upgrade reports back.
									confirmBtn.setClickable(false);
									// 设备状态可用时才升级
									if (DeviceState.isDeviceState(FirmwareActivity.this)) {
										if (!DialogUtils.isShowWaitDialog()) {
											DialogUtils.showWaitDialog(
													FirmwareActivity.this, "升级中...",
													-1);
										}
										firmwareUpdate();
									}
									return false;
							}
						});
				}
			}
		});
		//判断当前升级状态是否最新，如果已经最新，不能升级
		boolean suc = false;
		// Boolean.valueOf is true only for "true" in any letter case; null or any other text
		// leaves the button enabled.
		suc = Boolean.valueOf(isSuccess);
		if(suc){
			confirmBtn.setBackgroundResource(R.drawable.start_update_gray);
			confirmBtn.setClickable(false);
		} else {
			confirmBtn.setBackgroundResource(R.drawable.start_update_style);
			confirmBtn.setClickable(true);
		}
	}

	@Override
	protected void setId() {

		// Looks up this screen's id in the application by the name "FirmwareActivity".
		id = CntCenteApp.getApplication().getActivityId("FirmwareActivity");
	}
	
	//设备更新地址
	private String hardUpdateUrl;
	/** 硬件升级 */
	private void firmwareUpdate() {
		// The device calls run off the main thread; their results reach the views only through
		// mHandler.
		new Thread(new Runnable() {
			public void run() {
				initState = DeviceControlImpl.getInstance(devId)
						.checkUpgradeState_my(device.getDevice());
				boolean suc = false;
				suc = DeviceControlImpl.getInstance(devId).checkUpgrade_my(
						hardUpdateUrl);
				if (suc) {
					Message msg = new Message();
					msg.what = 106;
					mHandler.sendMessage(msg);
				} else {
					info = "固件升级失败";
					Message msg = new Message();
					msg.what = 103;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 103:
				confirmBtn.setClickable(true);
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				// Duration 1 is Toast.LENGTH_LONG.
				Toast.makeText(FirmwareActivity.this, info, 1).show();
				break;
			case 106:
				confirmBtn.setClickable(true);
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				// This screen finishes before the status screen starts, so Back from there does
				// not return here; the state extra is passed empty.
				FirmwareActivity.this.finish();
				Intent intent = new Intent(FirmwareActivity.this,
						FirmwareStateActivity.class);
				intent.putExtra("firmwareUrl", hardUpdateUrl);
				intent.putExtra("softNo", softNo);
				intent.putExtra("state", "");
				startActivity(intent);
				break;
			}
		};
	};
}
