/*
 * Shows the Wi-Fi networks that the selected device can see, strongest signal first, and lets the
 * user send one network's credentials to the device. Device calls run on background threads, which
 * post codes 801–804 to mHandler; the handler rebuilds wifilist from newWifiList on the main
 * thread and sets the adapter's row state. A scan (getWifiList) posts 804, which then calls
 * getWifiInfo to highlight the network the device is already on. Choosing a network runs
 * setWifiPwd, which starts a 30-second timeout and then starts checkWifiState to poll until
 * success (801) or failure (803). The flags refreshflag, wifiItemFlag and flag are shared across
 * these threads and gate rescans, further clicks and the polling loop.
 */
package com.dravovel.lhyt.setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.model.WifiInfo;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.device.DeviceListView;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.PwdInputDialog;
import com.dravovel.lhyt.view.SettingTopView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * wifi配置页面
 */
public class WifiSettingActivity extends CActivity implements AdapterView.OnItemClickListener {
	/**
	 * 参数定义
	 */
	private DeviceDisplay device;
	private String devId;
	// 界面UI
	private DeviceListView wifiListview;
	private PwdInputDialog dialog;
	private SettingTopView topView;
	private LinearLayout failLly;
	// 数据
	private Timer timerout;
	private TimerTask taskout;
	private List<WifiInfo> wifilist = new ArrayList<WifiInfo>();// WiFi列表
	private WifiHotAdapter wifiAdapter;
	/**
	 * Index into wifilist of the chosen row, or of the row matching the device's current network;
	 * the handler passes it to setSelect.
	 */
	private int position;
	/**
	 * Keeps the checkWifiState loop running; the timeout task, the 801 and 803 handlers and a poll
	 * result each set it false.
	 */
	private boolean flag = true;
	private WifiInfo wifiInfo = null;
	/**
	 * Last sorted scan result, kept so the handler can rebuild wifilist after clearing it.
	 */
	private List<WifiInfo> newWifiList = new ArrayList<WifiInfo>();
	/**
	 * startFindBox only scans while this is true; it is cleared when a scan starts and set again
	 * when a scan result or a connection outcome arrives.
	 */
	private boolean refreshflag = true;
	/**
	 * When true, the polling loop waits 10 seconds once before its first check.
	 */
	private boolean checkWifiFlag = true;
	/**
	 * Blocks further item clicks until an outcome, a cancel or the back key resets it.
	 */
	private boolean wifiItemFlag = true;
	/**
	 * SSID exactly as sent to the device (urlEcode form for newer firmware), compared against the
	 * SSID the device later reports.
	 */
	private String ssid = "";

	@Override
	protected void LoadFram() {
		setContentView(R.layout.wifiset_activity);
		// The device stays null when no id is stored; getWifiInfo fetches it again later.
		devId = SharePreferenceDataUtil.getSharedStringData(this, "devid");// 当前选中设备
		if (StringUtils.isNotEmpty(devId)) {
			device = FrameService.getCurrentDevice(devId, false);
		}
		topView = (SettingTopView) findViewById(R.id.wifiset_top);
		topView.setTitleStr("设置无线网络");
		topView.setRefreshFlag(1002);
		topView.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onBackClick() {
				WifiSettingActivity.this.finish();
			}

			@Override
			public void onRefresh() {
				// The list is emptied first so the view is blank while the rescan runs; repeated
				// taps are ignored by startFindBox until refreshflag is set again.
				wifilist.clear();
				wifiAdapter.notifyDataSetChanged();
				if (DeviceState.isDeviceState(WifiSettingActivity.this)) {
					startFindBox();
				}
			}
		});
		failLly = (LinearLayout) findViewById(R.id.load_fail_lly);
		failLly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wifilist.clear();
				wifiAdapter.notifyDataSetChanged();
				if (DeviceState.isDeviceState(WifiSettingActivity.this)) {
					startFindBox();
				}
			}
		});
		wifiListview = (DeviceListView) findViewById(R.id.wifi_list);
		wifiListview.setonRefreshListener(new RefreshListener());
		wifiAdapter = new WifiHotAdapter(this, wifilist);
		wifiListview.setAdapter(wifiAdapter);
		// This wait dialog stays up until the 804 handler dismisses it, whether the scan found
		// networks or not.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", -1);
		}
		wifiListview.setOnItemClickListener(this);
		getWifiList();
	}

	public class RefreshListener implements DeviceListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			wifilist.clear();
			wifiAdapter.notifyDataSetChanged();
			if (DeviceState.isDeviceState(WifiSettingActivity.this)) {
				startFindBox();
			}
			// The pull-to-refresh header closes at once, not when the scan ends; the wait dialog
			// shows that loading is still going on.
			wifiListview.onRefreshComplete();
		}
	}

	@Override
	protected void InitView() {
	}

	@Override
	protected void setId() {
		id = CntCenteApp.getApplication().getActivityId("WifiSettingActivity");
	}

	/**
	 * @title getWifiInfo
	 * @return void
	 * @description 获取盒子Wifi信息并与附近wifi列表进行对比
	 */
	private void getWifiInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				device = FrameService.getCurrentDevice(devId, false);
				if (null != device && null != device.getDevice()) {
					// Continues only when the device's wifi value reads as true.
					boolean isConn = Boolean.valueOf(device.getDevice().getWifi());
					if (isConn) {
						WifiInfo wifi = DeviceControlImpl.getInstance(devId).getWifiInfo();
						if (wifilist != null && wifilist.size() > 0) {
							for (int i = 0; i < wifilist.size(); i++) {
								if (null != wifilist.get(i) && null != wifi) {
									String wssid = wifilist.get(i).getSsid();
									// On newer firmware each scanned name goes through urlEcode
									// before the comparison, the same encoding that setWifiPwd
									// uses when sending.
									if (isNewSoftver()) {
										wssid = urlEcode(wifilist.get(i).getSsid()).trim();
									}
									if (wifi.getSsid().equals(wssid)) {
										// position is shared and read when the handler runs, so if
										// two scanned entries have the same SSID, the later index
										// can end up highlighted.
										position = i;
										Message msg = new Message();
										msg.what = 801;
										mHandler.sendMessage(msg);
									}
								}
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * @title getWifiList
	 * @return void
	 * @description 获取附近可用WiFi列表
	 */
	private void getWifiList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The scan is sorted by signal strength here; the handler replaces newWifiList and
				// wifilist with it on the main thread.
				List<WifiInfo> scanList = DeviceControlImpl.getInstance(devId).ScanWifiLists();
				if (null != scanList) {
					// Sorting happens off the main thread; a null scan is still posted and the 804
					// handler treats it as an empty result.
					Collections.sort(scanList, new WifiInfoComparator());
				}
				Message msg = new Message();
				msg.what = 804;
				msg.obj = scanList;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (DeviceState.isDeviceState(this) && wifiItemFlag) {
			wifiItemFlag = false;
			// Adapter positions are shifted by one from wifilist indexes, so clicked row pos maps
			// to index pos - 1.
			position = pos - 1;
			wifiInfo = wifilist.get(pos - 1);
			// Open networks skip the password dialog: 802 marks the row as in progress and an
			// empty password is sent.
			if ("open".equalsIgnoreCase(wifiInfo.getAuth())) {
				Message msg = new Message();
				msg.what = 802;
				mHandler.sendMessage(msg);
				refreshflag = false;
				setWifiPwd(position, "");
			} else {
				dialog = new PwdInputDialog(this, 1001);
				dialog.setsText(wifilist.get(pos - 1).getSsid());
				dialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
					@Override
					public void onClickConfirmListener(String retInfo) {// 确认连接
						// Length is checked after trimming, but the untrimmed text is sent. WEP
						// accepts 5, 13 or 16 characters, so "abcde" passes and "abcdef" is
						// rejected; other modes need 8 to 63, so a 7-character key is rejected.
						int length = retInfo.trim().length();
						if ("WEP".equalsIgnoreCase(wifiInfo.getAuthMode())) {
							if ((length != 5 && length != 13 && length != 16)) {
								dialog.setCallBackInfo(1004);
							} else {
								Message msg = new Message();
								msg.what = 802;
								mHandler.sendMessage(msg);
								refreshflag = false;
								setWifiPwd(position, retInfo);
								dialog.myDismiss();
							}
						} else {
							if (length > 7 && length < 64) {
								Message msg = new Message();
								msg.what = 802;
								mHandler.sendMessage(msg);
								setWifiPwd(position, retInfo);
								dialog.myDismiss();
							} else {
								dialog.setCallBackInfo(1004);
							}

						}

					}

					@Override
					public void onClickCancel() {// 取消连接
						// Cancelling re-enables item clicks; nothing is sent to the device.
						wifiItemFlag = true;
						dialog.myDismiss();
					}

					@Override
					public void forgetPwdClick() {
						// 忘记密码
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * 设置选中WiFi参数
	 * 
	 * @title setWifiPwd
	 * @param pos
	 * @param pwd
	 * @return void
	 */
	private void setWifiPwd(final int pos, final String pwd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If no outcome cancels it within 30 seconds, the task stops the polling loop and
				// reports failure through 803.
				timerout = new Timer();
				taskout = new TimerTask() {
					@Override
					public void run() {
						flag = false;
						Message msg = new Message();
						msg.what = 803;
						mHandler.sendMessage(msg);
					}
				};
				timerout.schedule(taskout, 30 * 1000);
				WifiInfo wifi = wifilist.get(pos);
				ssid = wifi.getSsid();
				if (isNewSoftver()) {
					ssid = urlEcode(ssid);
				}
				DeviceControlImpl
						.getInstance(devId)
						.setWifiMode(ssid, wifi.getAuth(), pwd, -1, wifi.getAuthMode(), wifi.getPairCipher());
				// Polling starts only after setWifiMode returns, and checkWifiFlag gives it one
				// initial 10-second delay.
				flag = true;
				checkWifiFlag = true;
				checkWifiState();
			}
		}).start();
	}

	/**
	 * @title checkWifiState
	 * @return void
	 * @description 设置WiFi后检测连接状态
	 */
	private void checkWifiState() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass sleeps 3 seconds, so after the first 10-second wait the device is
				// checked roughly every 3 seconds until flag turns false.
				while (flag) {
					Log.i("wifiset_check", "1===check state....");
					if (checkWifiFlag) {
						try {
							Thread.sleep(10 * 1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						checkWifiFlag = false;
					}
					Log.i("wifiset_check", "2===check state....");
					DeviceDisplay device = FrameService.getCurrentDevice(devId, false);
					// A device that is missing, offline or not reporting Wi-Fi is skipped on this
					// pass and checked again on the next.
					if (device != null && device.getDevice() != null && !device.isOffLine()) {
						boolean isConn = Boolean.valueOf(device.getDevice().getWifi());
						if (isConn) {
							WifiInfo wifi = DeviceControlImpl.getInstance(devId).getWifiInfo();
							if (device != null && device.getDevice() != null && wifi != null) {
								if (Boolean.valueOf(device.getDevice().getWifi())) {
									// Success means the device reports the same SSID string that
									// was sent, including any urlEcode form.
									if (wifi.getSsid().equals(ssid)) {
										flag = false;
										Message msg = new Message();
										msg.what = 801;
										mHandler.sendMessage(msg);
									}
								} else {
									flag = false;
									Message msg = new Message();
									msg.what = 803;
									mHandler.sendMessage(msg);
								}
							}
						}
					}
					try {
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 801:
				wifiItemFlag = true;
				// Success rebuilds the list, marks the row with state 101, stops polling and the
				// timeout, and records that Wi-Fi was set for this device. If either list is
				// empty, only wifiItemFlag is reset.
				if (wifilist != null && wifilist.size() > 0 && newWifiList != null && newWifiList.size() > 0) {
					wifilist.clear();
					wifilist.addAll(newWifiList);
					wifiAdapter.setSelect(position, 101);
					wifiAdapter.notifyDataSetChanged();
					refreshflag = true;
					flag = false;
					cleanModeTimerTask();
					// devId is read again from preferences to build the key, so id "abc" stores
					// "1" under "abcwifiset".
					devId = SharePreferenceDataUtil.getSharedStringData(WifiSettingActivity.this,
							"devid");
					SharePreferenceDataUtil.setSharedStringData(WifiSettingActivity.this, devId + "wifiset", "1");
				}
				break;
			case 802:
				if (wifilist != null && wifilist.size() > 0 && newWifiList != null && newWifiList.size() > 0) {
					wifilist.clear();
					wifilist.addAll(newWifiList);
					wifiAdapter.setSelect(position, 102);
					wifiAdapter.notifyDataSetChanged();
				}
				break;
			case 803:
				// Failure always rebuilds the list from the last scan and marks the chosen row
				// with state 103; duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(WifiSettingActivity.this, "设置失败，请重试", 0).show();
				wifiItemFlag = true;
				wifilist.clear();
				if (newWifiList != null && newWifiList.size() > 0 && newWifiList != null && newWifiList.size() > 0) {
					wifilist.addAll(newWifiList);
				}
				wifiAdapter.setSelect(position, 103);
				wifiAdapter.notifyDataSetChanged();
				refreshflag = true;
				flag = false;
				cleanModeTimerTask();
				break;
			case 804:
				// A non-empty scan hides the failure layout, clears any row state and looks up the
				// device's current network. A null or empty scan shows the failure layout, which
				// rescans when tapped.
				newWifiList = (List<WifiInfo>) msg.obj;
				wifilist.clear();
				if (newWifiList != null) {
					wifilist.addAll(newWifiList);
				}
				if (wifilist != null && wifilist.size() > 0 && newWifiList != null && newWifiList.size() > 0) {
					refreshflag = true;
					failLly.setVisibility(View.GONE);
					wifiAdapter.setSelect(-1, -1);
					wifiAdapter.notifyDataSetChanged();
					getWifiInfo();
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
				} else {
					refreshflag = true;
					failLly.setVisibility(View.VISIBLE);
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
				}
				break;
			}
		}
	};

	private void startFindBox() {
		// The flag is cleared before scanning so overlapping refreshes start only one scan.
		if (refreshflag) {
			refreshflag = false;
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(WifiSettingActivity.this, "加载中...", -1); // 未显示时弹出加载对话框
			}
			getWifiList();
		}
	}

	// 清除所有超时task
	private void cleanModeTimerTask() {
		// Both fields are set to null, so a second call does nothing.
		if (taskout != null) {
			taskout.cancel();
			taskout = null;
		}

		if (timerout != null) {
			timerout.cancel();
			timerout.purge();
			timerout = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes a showing password dialog first and otherwise finishes the activity; the
		// method returns true for every key, consuming all key presses.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			wifiItemFlag = true;
			if (null != dialog) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
		return true;
	}

	/**
	 * Joins each character's decimal code, so "AB" gives "6566"; null or empty input returns null.
	 */
	public static String string2ASCII(String s) {
		if (s == null || "".equals(s)) {
			return null;
		}
		char[] chars = s.toCharArray(); // 把字符中转换为字符数组
		int[] ascii = new int[chars.length];
		StringBuffer sbu = new StringBuffer();
		for (int i = 0; i < chars.length; i++) { // 输出结果
			sbu.append(char2ASCII(chars[i]));
		}
		return sbu.toString();
	}

	public static int char2ASCII(char c) {
		// A char widens to its numeric code point value.
		return c;
	}

	/**
	 * 判断是否为中文字符
	 * 
	 * @param c
	 * @return
	 */
	private static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// Besides CJK ideographs, CJK symbols, full-width forms and general punctuation also
		// count, so those characters are encoded as GB2312 by urlEcode.
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
			return true;
		}
		return false;
	}

	/**
	 * url编码
	 * 
	 * @param text
	 * @return
	 */
	public static String urlEcode(String text) {
		// Non-Chinese characters become "%" plus unpadded hex of each byte in the default charset:
		// 'A' gives "%41" and a tab gives "%9". Chinese characters are URL-encoded as GB2312. The
		// leading space is removed by trim, and any exception returns what was built so far, so
		// null input yields "".
		String s0 = " ";
		try {
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				String ss = chars[i] + "";
				byte[] b = ss.getBytes();
				Integer nInteger;
				if (isChinese(chars[i])) {
					String s = URLEncoder.encode(ss, "gb2312") + "";
					s0 = s0 + s;
				} else {
					for (int j = 0; j < b.length; j++) {
						nInteger = new Integer(b[j]);
						String strTmp = Integer.toHexString(b[j]);
						s0 = s0 + "%" + strTmp;
					}
				}
			}
		} catch (Exception e) {
		}
		return s0.trim();
	}

	public boolean isNewSoftver() {
		boolean isNew = false;
		DeviceDisplay device = FrameService.getCurrentDevice(devId, false);
		String softver = device.getDevice().getSoftvers();
		// The text before the first space has its dashes removed and is read as an integer: "12-34
		// x" gives 1234, which is below the fixed threshold and returns false.
		softver = softver.substring(0, softver.indexOf(" "));
		String[] ver = softver.split("-");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ver.length; i++) {
			sb.append(ver[i]);
		}
		int softversion = Integer.valueOf(sb.toString());
		if (softversion >= 20140929) {
			isNew = true;
		}
		return isNew;
	}

	public class WifiInfoComparator implements Comparator<WifiInfo> {
		@Override
		public int compare(WifiInfo p1, WifiInfo p2) {
			// Subtraction gives descending order: signals 80 and 60 give 60 - 80 = -20, so 80
			// comes first.
			return p2.getSignal() - p1.getSignal(); // 按信号强度从大到小排序
		}
	}

}
