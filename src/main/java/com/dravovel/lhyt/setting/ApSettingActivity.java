/*
 * Lets the user set the Wi-Fi hotspot password of the current device. Tapping confirm validates
 * the two entries, shows a wait dialog and calls settingApPwd, which on a worker thread starts a
 * 10-second timer and sends the password to the device. The timer task and the worker share flag:
 * each posts its message to mHandler only if it finds flag true, clearing it first, so message 801
 * reports a timeout and 802 a completed call. mHandler closes the dialog, toasts the outcome and
 * closes the screen on success.
 */
package com.dravovel.lhyt.setting;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.view.SettingTopView;

import java.util.Timer;
import java.util.TimerTask;

public class ApSettingActivity extends CActivity {
	private SettingTopView apTopView;
	private EditText apNewPwdTxt;
	private EditText apConfirmPwdTxt;
	private Button apPwdConfirmBtn;
	private String apNewPwdStr;
	private String apConfirmPwdStr;
	/**
	 * Re-read from preferences under "devid" on every confirm tap.
	 */
	private String deviceId = "";
	private Timer timerout;
	private TimerTask taskout;
	/**
	 * Set to true before each attempt; the timer task and the worker clear it before posting their
	 * message.
	 */
	private boolean flag = true;
	private TextView apPwdEorror;

	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.ap_password_activity);
		apTopView = (SettingTopView) findViewById(R.id.ap_top_view);
		apTopView.setTitleStr("热点密码");
		apTopView.setRefreshFlag(-1);
		apTopView.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onBackClick() {
				finish();
			}
		});
		apNewPwdTxt = (EditText) findViewById(R.id.ap_new_pwd_edt);
		apConfirmPwdTxt = (EditText) findViewById(R.id.ap_confirm_pwd_edt);
		apPwdEorror=(TextView) findViewById(R.id.ap_pwd_error);
		apPwdConfirmBtn = (Button) findViewById(R.id.ap_pwd_confirm);
		apPwdConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deviceId = SharePreferenceDataUtil.getSharedStringData(ApSettingActivity.this, "devid");
				apNewPwdStr = apNewPwdTxt.getText().toString().trim();
				apConfirmPwdStr = apConfirmPwdTxt.getText().toString().trim();
				if (!"".equals(apNewPwdStr)) {
					// Accepts 8 to 63 characters, the WPA2 passphrase range: 7 or 64 characters
					// are rejected, 63 is accepted.
					if (apNewPwdStr.length() > 7&&apNewPwdStr.length()<64) {
						if (apNewPwdStr.equals(apConfirmPwdStr)) {
							if (!DialogUtils.isShowWaitDialog()) {
								DialogUtils.showWaitDialog(ApSettingActivity.this, "加载中...", 0L);
							}
							settingApPwd(deviceId, apNewPwdStr);
						} else {
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							apPwdEorror.setVisibility(View.VISIBLE);
							apPwdEorror.setText("两次密码输入不一致");
							// Both fields are cleared on every validation failure so the user
							// re-enters both.
							apNewPwdTxt.setText("");
							apConfirmPwdTxt.setText("");
						}
					} else {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						apPwdEorror.setVisibility(View.VISIBLE);
						apPwdEorror.setText("WIFI密码长度不正确，至少为8位，最长为63位");
						apNewPwdTxt.setText("");
						apConfirmPwdTxt.setText("");
					}
				} else {
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					apPwdEorror.setVisibility(View.VISIBLE);
					apPwdEorror.setText("新密码不能为空");
					apNewPwdTxt.setText("");
					apConfirmPwdTxt.setText("");
				}
			}
		});

	}

	@Override
	protected void setId() {

	}

	private void settingApPwd(final String deviceId1, final String pwd) {
		flag = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The timer task runs on the timer's own thread, separate from this worker.
				timerout = new Timer();
				// 10秒内未设置完成则提示失败
				taskout = new TimerTask() {
					@Override
					public void run() {
						if (flag) {
							flag = false;
							Message msg = new Message();
							msg.what = 801;
							mHandler.sendMessage(msg);
						}
					}
				};
				// 10 * 1000 ms gives the device call 10 seconds before failure is reported.
				timerout.schedule(taskout, 10 * 1000);
				// If no device is found nothing else is posted, so only the timeout ends the wait,
				// with a failure toast.
				DeviceDisplay device = FrameService.getCurrentDevice(deviceId1, false);
				if (device != null) {
					// 热点名为 YT- 加设备号后6位
					String ssid = "YT-"
							+device.getDevice().getDeviceid().substring(device.getDevice().getDeviceid().length() - 6,
									device.getDevice().getDeviceid().length());
					DeviceControlImpl.getInstance(deviceId1).setApWifiPwd(ssid, "WPA2PSK", "AES", pwd);
					// Success is posted once setApWifiPwd returns without throwing, provided the
					// timeout has not fired first.
					if (flag) {
						flag = false;
						Message msg = new Message();
						msg.what = 802;
						mHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * Created with the activity on the UI thread, so messages from the timer and worker threads
	 * are handled there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 801:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				Toast.makeText(ApSettingActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
				break;
			case 802:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				Toast.makeText(ApSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};

	/**
	 * Reports whether the phone's current Wi-Fi name starts with "YT-"; getSSID may return the
	 * name wrapped in quotes, so both quoted and bare forms are checked.
	 */
	private boolean isCurrentConnWifi() {
		boolean flag = false;
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String ssidLead = "\"YT-";
		String simpleSsidLead = "YT-";
		if (wifiInfo != null) {
			String ssid = wifiInfo.getSSID();
			if (ssid.startsWith("\"")) {
				flag = ssid.startsWith(ssidLead);
			} else {
				flag = ssid.startsWith(simpleSsidLead);
			}
		}
		return flag;
	}

}
