/*
 * Shows the firmware upgrade state of the device stored under "devid" and polls it while the page
 * is visible. Polling runs as a handler loop. Message 100 calls checkState, which queries the
 * device on a worker thread and posts 101 (still upgrading) or 102 (finished). Message 101
 * schedules the next 100 only while checking is true. Message 102 ends the loop and enables the
 * confirm button. onResume starts the loop and onPause stops it.
 */
package com.dravovel.lhyt.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.SettingTopView;

/**
 * 固件升级进度：音箱开始升级后每隔几秒查询一次升级状态，升级结束后可点“完成”关闭。
 */
public class FirmwareStateActivity extends CActivity {
	/**
	 * Delay in milliseconds between a "still upgrading" reply and the next query.
	 */
	private static final long CHECK_INTERVAL = 3000;
	private TextView stateTxt;
	private Button confirmBtn;
	private String devId;
	private DeviceDisplay device;
	/**
	 * True between onResume and onPause; 101 reschedules a query only while it is true.
	 */
	private boolean checking;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:// 升级中
				stateTxt.setText("固件升级中，请勿断开音箱电源...");
				if (checking) {
					// The next query is scheduled only after a reply arrives, not on a fixed
					// clock.
					sendEmptyMessageDelayed(100, CHECK_INTERVAL);
				}
				break;
			case 102:// 升级结束
				stateTxt.setText("固件升级完成");
				// No new query is scheduled here, so polling ends. The button was disabled in
				// LoadFram and is enabled only here.
				confirmBtn.setEnabled(true);
				break;
			case 100:
				checkState();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void LoadFram() {
		setContentView(R.layout.firmware_state_activity);
		devId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		// This may be null; checkState then reports the upgrade as finished right away.
		device = FrameService.getCurrentDevice(devId, false);
		SettingTopView topView = (SettingTopView) findViewById(R.id.firmware_state_top_view);
		topView.setTitleStr("固件升级");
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
		String softNo = getIntent().getStringExtra("softNo");
		String state = getIntent().getStringExtra("state");
		((TextView) findViewById(R.id.firmware_version)).setText(StringUtils.isEmpty(softNo) ? "" : softNo);
		stateTxt = (TextView) findViewById(R.id.firmware_update_txt);
		// Shows the "state" extra if the caller supplied one; otherwise shows the default
		// upgrading text.
		stateTxt.setText(StringUtils.isEmpty(state) ? "固件升级中，请勿断开音箱电源..." : state);
		confirmBtn = (Button) findViewById(R.id.firmware_state_confirm);
		confirmBtn.setEnabled(false);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setId() {
		id = CntCenteApp.getApplication().getActivityId("FirmwareStateActivity");
	}

	@Override
	protected void InitView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		checking = true;
		mHandler.sendEmptyMessage(100);
	}

	@Override
	protected void onPause() {
		checking = false;
		// Removes queued queries. A reply already in flight can still post 101, but because
		// checking is false, no further query is scheduled.
		mHandler.removeMessages(100);
		super.onPause();
	}

	/** 在后台线程向音箱查询升级状态，结果交回界面线程 */
	private void checkState() {
		if (device == null) {
			mHandler.sendEmptyMessage(102);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int state = DeviceControlImpl.getInstance(devId).checkUpgradeState_my(device.getDevice());
				// Only a state of 1 counts as upgrading; every other value, including failures, is
				// shown as finished.
				mHandler.sendEmptyMessage(state == 1 ? 101 : 102);
			}
		}).start();
	}
}
