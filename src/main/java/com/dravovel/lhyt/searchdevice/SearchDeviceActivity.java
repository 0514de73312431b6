/*
 * Shows a scanning screen that lists nearby devices reported by FrameService and lets the user
 * switch the active device or open per-device settings. LoadFram builds the views, wires the
 * search view's callbacks, starts or resumes the scan, and registers a receiver for countdown
 * broadcasts; the totalTime it receives feeds the timed-close screen. Tapping a row pauses
 * playback on the current device, stores the new id under "devid" in shared preferences and
 * broadcasts the selection. The settings path opens SettingActivity1 directly on a device Wi-Fi.
 * Otherwise it asks the server whether password protection is on, then checks a saved or typed
 * password first; a forgotten password can be reset by typing the last six characters of the
 * current device id.
 */
package com.dravovel.lhyt.searchdevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.device.DeviceListView;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.pingdao.PingDaoActivity;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.setting.PwdParseDataUtil;
import com.dravovel.lhyt.setting.SettingActivity1;
import com.dravovel.lhyt.timingplay.TimingCloseActivity;
import com.dravovel.lhyt.timingplay.TimingPlayActivity;
import com.dravovel.lhyt.util.CheckPassWordUtil;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.DialogShow;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.view.PwdInputDialog;
import com.dravovel.lhyt.view.SearchDevicesView;
import com.dravovel.lhyt.view.SearchSettingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 搜索设备界面
 */
public class SearchDeviceActivity extends CActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private SearchDevicesView searchDeviceView;
	/**
	 * Scan progress value, driven from 0 up to 32 by the background thread in startSearchDev.
	 */
	private int progress = 0;
	private SearchDeviceAdapter searchAdapter;
	private DeviceListView listView;
	private LinearLayout searchDevListLly;
	/**
	 * Rows shown by the adapter; this list is only cleared and refilled in place, never
	 * reassigned, so the instance passed to the adapter is the one that changes.
	 */
	private List<DeviceDisplay> deviceList = new ArrayList<DeviceDisplay>();
	/**
	 * Staging list that receives the filtered FrameService snapshot before it is copied into
	 * deviceList.
	 */
	private List<DeviceDisplay> tempdeviceList = new ArrayList<DeviceDisplay>();
	private CutDownTimeReceiver cutdownReceiver;
	private String timeDeviceId = "";
	/**
	 * Remaining countdown in whole minutes for the selected device, set by CutDownTimeReceiver and
	 * passed to TimingCloseActivity.
	 */
	private int totalTime = 0;
	private TextView topTitleTxt;
	private ImageView searchDevBackImg;
	/**
	 * Password prompt shared by setActivationData and checkPwd, so a failed check with isFirst
	 * true can report on the dialog the user typed into.
	 */
	private PwdInputDialog dialog = null;
	/**
	 * Forgot-password prompt, rebuilt each time the forget link is pressed.
	 */
	private PwdInputDialog fdialog = null;
	// 没有搜索到设备
	private LinearLayout noSearchDevListLly;
	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.search_device_activity);
		
		searchDeviceView = (SearchDevicesView) findViewById(R.id.search_device_view);
		// Clears the will-not-draw flag so the scan view's own onDraw is called.
		searchDeviceView.setWillNotDraw(false);
		searchDevListLly = (LinearLayout) findViewById(R.id.search_dev_list_lly);
		listView = (DeviceListView) findViewById(R.id.search_device_list_view);
		searchAdapter = new SearchDeviceAdapter(this, deviceList);
		listView.setOnItemClickListener(this);
		searchDevBackImg = (ImageView) findViewById(R.id.search_dev_back_img);
		searchDevBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topTitleTxt = (TextView)findViewById(R.id.search_dev_title);
		listView.setAdapter(searchAdapter);
		// The settings icon in a row reports its position, which opens the settings dialog for
		// that row.
		searchAdapter
				.setSettingDevInf(new SearchDeviceAdapter.SettingDeviceInf() {
					@Override
					public void onClickSetting(int pos) {
						settingDevice(pos);
					}
				});

		// A tap on the centre toggles: a running scan is stopped, otherwise the progress thread is
		// restarted.
		searchDeviceView.setClickStart(new SearchDevicesView.OnClickCenterStart() {
			@Override
			public void onClickeStart(boolean isStart) {
				if (searchDeviceView.isSearching()) {
					searchDeviceView.setSearching(false);
				} else {
					startSearchDev();
					visibleAnimation(searchDeviceView);
				}
			}

			@Override
			public void onCallBack() {
				tempdeviceList.clear();
				tempdeviceList
						.addAll(filterArrayList(FrameService.getDeviceList()));
				// Removes entries whose id equals the local-play flag, so the list holds only
				// other devices.
				for (int i = 0; i < tempdeviceList.size(); i++) {
					if (tempdeviceList.get(i).getDevice().getDeviceid()
							.equals(Constants.LOCAL_PLAY_FLAG)) {
						tempdeviceList.remove(i);
					}
				}
				deviceList.clear();
				deviceList.addAll(tempdeviceList);
				// If the current device id is not in the list, the title keeps its previous text.
				for (int j = 0; j < deviceList.size(); j++) {
					if(deviceList
							.get(j)
							.getDevice()
							.getDeviceid()
							.equals(DeviceUtil.getInstance(
									SearchDeviceActivity.this)
									.getCurDeviceId())){
						topTitleTxt.setText(deviceList
								.get(j)
								.getDevice()
								.getDeviceName());
					}
				}
				// deviceList is never null here; an empty list hides the panel without notifying
				// the adapter.
				if (deviceList != null && deviceList.size() > 0) {
						searchAdapter.notifyDataSetChanged();
						searchDevListLly.setVisibility(View.VISIBLE);
				} else {
					searchDevListLly.setVisibility(View.GONE);
				}
			}
		});
		// The flag is static, so only the first visit in the process starts the progress thread;
		// later visits just mark the view as searching.
		if (Constants.IS_FIRST_SEARCH_YTB) {
			startSearchDev();
			Constants.IS_FIRST_SEARCH_YTB = false;
			visibleAnimation(searchDeviceView);
		} else {
			searchDeviceView.setSearching(true);
			visibleAnimation(searchDeviceView);
		}
		// Registered here and unregistered in onDestroy, so it lives exactly as long as this
		// screen.
		cutdownReceiver = new CutDownTimeReceiver();
		IntentFilter infoFilter = new IntentFilter("android.cutdowntime.info");
		registerReceiver(cutdownReceiver, infoFilter);

	}

	/**
	 * Resets progress, then a background thread adds 2 every 150 ms while progress is at most 30:
	 * 0→2→…→32, sixteen steps, about 2.4 seconds before the loop ends.
	 */
	private void startSearchDev() {
		progress = 0;
		searchDeviceView.setSearching(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (progress <= 30) {
					if (progress <= 30) {
						progress += 2;
					}
					searchDeviceView.setProgress(progress);
					try {
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void setId() {

	}

	/**
	 * Edits the passed list itself and returns it. For each position i, later entries are removed
	 * if their id is empty, or if they repeat i's id and that id is the local-play flag; other
	 * duplicates stay. Example ids [A, "", A, L, L] with L the flag: "" goes at i=0, the second L
	 * goes at i=2, giving [A, A, L].
	 */
	private List<DeviceDisplay> filterArrayList(List<DeviceDisplay> templist) {
		int len = templist.size();
		for (int i = 0; i < len - 1; i++) {
			DeviceDisplay temp = templist.get(i);
			for (int j = i + 1; j < len; j++) {
				if (StringUtils.isNotEmpty(templist.get(j).getDevice()
						.getDeviceid())) {
					if (temp.getDevice().getDeviceid().equals(
							templist.get(j).getDevice().getDeviceid())) {
						if (templist.get(j).getDevice().getDeviceid()
								.equals(Constants.LOCAL_PLAY_FLAG)) {
							templist.remove(j);
							// Stepping j and len back after a removal keeps the next entry, which
							// shifted into slot j, from being skipped.
							j--;
							len--;
						}
					}
				} else {
					templist.remove(j);
					j--;
					len--;
				}
			}
		}
		return templist;
	}

	/**
	 * 常用设置
	 * 
	 * @param pos
	 */
	private void settingDevice(final int pos) {
		// The dialog reports a flag: 0 timed play, 1 timed close with the current totalTime, 2 the
		// channel screen for row pos, 3 device settings. The screens behind flags 0, 1 and 3 open
		// only when DeviceState.isDeviceState passes.
		final SearchSettingDialog searchSetting = new SearchSettingDialog(this,
				pos);
		searchSetting.show();
		searchSetting
				.setOnSettingDialogClickListener(new SearchSettingDialog.OnSettingDialogClickListener() {
					@Override
					public void onClickSetting(int flag, int pos) {
						switch (flag) {
						case 0:
							if (DeviceState.isDeviceState(SearchDeviceActivity.this)) {
								Intent intent2 = new Intent(
										SearchDeviceActivity.this,
										TimingPlayActivity.class);
								startActivity(intent2);
							}
							searchSetting.dismiss();
							break;
						case 1:
							searchSetting.dismiss();
							if (DeviceState.isDeviceState(SearchDeviceActivity.this)) {
								Intent intent3 = new Intent(
										SearchDeviceActivity.this,
										TimingCloseActivity.class);
								intent3.putExtra("totalTime", totalTime);
								startActivity(intent3);
							}
							searchSetting.dismiss();
							break;
						case 2:
							jumpPinDao(pos);
							searchSetting.dismiss();
							break;
						case 3:
							// 判断是否为ytb设备
							if (isCurrentConnWifi()) {
								if (DeviceState.isDeviceState(SearchDeviceActivity.this)
										&& !DeviceUtil.getInstance(SearchDeviceActivity.this)
												.getCurDeviceId()
												.equals(Constants.LOCAL_PLAY_FLAG)) {
									Intent intent5 = new Intent();
									intent5.setClass(SearchDeviceActivity.this,
											SettingActivity1.class);
									startActivity(intent5);
									overridePendingTransition(
											R.anim.new_push_right_in,
											R.anim.new_push_left_out);
								}
							} else {
								if (DeviceState.isDeviceState(SearchDeviceActivity.this)
										&& !DeviceUtil.getInstance(SearchDeviceActivity.this)
												.getCurDeviceId()
												.equals(Constants.LOCAL_PLAY_FLAG)) {
									if (!DialogUtils.isShowWaitDialog()) {
										DialogUtils.showWaitDialog(
												SearchDeviceActivity.this,
												"加载中...", 10 * 1000);
									}
									String devId = SharePreferenceDataUtil.getSharedStringData(
											SearchDeviceActivity.this,
											"devid");
									getDevPwdState(devId);
								}
							}
							searchSetting.dismiss();
							break;
						}
					}
				});
	}

	/*
	 * 检查是否已经连接上ytb的wifi
	 */
	private boolean isCurrentConnWifi() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		// Matches SSIDs starting with YT- either bare or wrapped in double quotes, since Android
		// reports UTF-8 SSIDs inside quotes.
		if ((wifiInfo != null)
				&& (wifiInfo.getSSID() != null)
				&& ((wifiInfo.getSSID().startsWith("\"YT-")) || (wifiInfo
						.getSSID().startsWith("YT-")))) {
			return true;
		}
		return false;
	}

	/**
	 * 获取设备的密码保护状态
	 */
	private void getDevPwdState(final String devId) {
		// Posts deviceId to the activation path; a non-null response is parsed into a map for
		// setActivationData, while a failure only reaches the base callback.
		String url = HttpClentLinkNet.getInstants().getActivationPath();
		AjaxParams params = new AjaxParams();
		params.put("deviceId", devId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							setActivationData(PwdParseDataUtil
									.paraseActivationResult(String.valueOf(t)),
									devId);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * 解析设备密码保护状态数据
	 * 
	 * @param obj
	 */
	public void setActivationData(HashMap<String, String> obj, String devid) {
		// rt "1" means protection is on. The flag is saved under devid+"setpwd", then a saved
		// password under devid+"pwd" is verified silently (isFirst false), or the user is prompted
		// if none is saved. Any other rt, including a missing one, stores false and opens settings
		// directly.
		String rt = obj.get("rt");
		if ("1".equals(rt)) {
			SharePreferenceDataUtil.setSharedBooleanData(
					SearchDeviceActivity.this, devid + "setpwd", true);
			String pwdT = SharePreferenceDataUtil.getSharedStringData(
					SearchDeviceActivity.this, devid + "pwd");
			if (StringUtils.isEmpty(pwdT)) {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				dialog = new PwdInputDialog(SearchDeviceActivity.this, 1003);
				dialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
					@Override
					public void onClickConfirmListener(String retInfo) {
						// isFirst true tells checkPwd that a failure should be marked on this same
						// dialog rather than opening a new one.
						checkPwd(SearchDeviceActivity.this, retInfo, true);
						if (!DialogUtils.isShowWaitDialog()) {
							DialogUtils.showWaitDialog(
									SearchDeviceActivity.this, "加载中...",
									10 * 1000);
						}
					}

					@Override
					public void forgetPwdClick() {
						fdialog = new PwdInputDialog(
								SearchDeviceActivity.this, 1002);
						fdialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
							@Override
							public void onClickConfirmListener(String retInfo) {
								String deviceId = DeviceUtil.getInstance(
										SearchDeviceActivity.this)
										.getCurDeviceId();
								// Reset is allowed when the input equals, ignoring case, the last
								// six characters of the current device id; an id ending in
								// "A1B2C3" accepts "a1b2c3". The id must have at least six
								// characters or substring throws.
								String mac = deviceId.substring(
										deviceId.length() - 6,
										deviceId.length());
								if (mac.equalsIgnoreCase(retInfo)) {
									closePwdCheck(deviceId);
								} else {
									fdialog.setCallBackInfo(1002);
								}
							}

							@Override
							public void forgetPwdClick() {
							}

							@Override
							public void onClickCancel() {
								fdialog.myDismiss();
							}
						});
						fdialog.show();
					}

					@Override
					public void onClickCancel() {
						dialog.myDismiss();
					}
				});
				dialog.show();
			} else {
				checkPwd(SearchDeviceActivity.this, pwdT, false);
			}

		} else {
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			Log.i("zhjh", "2==>devid==>" + devid + "setpwd");
			SharePreferenceDataUtil.setSharedBooleanData(
					SearchDeviceActivity.this, devid + "setpwd", false);
			Intent intent4 = new Intent();
			intent4.setClass(SearchDeviceActivity.this, SettingActivity1.class);
			startActivity(intent4);
			overridePendingTransition(R.anim.new_push_right_in,
					R.anim.new_push_left_out);
		}

	}

	/**
	 * 根据密码验证返回值请求服务器检测密码是否匹配
	 * 
	 * @param cxt
	 * @param password
	 *            发送给设备的明文密码
	 */
	public void checkPwd(final Context cxt, String password, boolean isFirst) {
		// CheckPassWordUtil returns a result code. "1" dismisses both dialogs and opens settings.
		// "3" opens settings without dismissing them. Any other code marks the existing prompt
		// with 1003 when isFirst is true, or builds a new prompt after a saved password fails.
		// With isFirst true, the dialog field must already be set.
		CheckPassWordUtil.getInstance(cxt, password).setCallback(
				new CheckPassWordUtil.CheckPwdCallBack() {

					@Override
					public void checkPwd(String result, String password) {
						if ("1".equals(result)) {
							if (dialog != null) {
								dialog.dismiss();
							}
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							Intent intent4 = new Intent();
							intent4.setClass(cxt, SettingActivity1.class);
							startActivity(intent4);
							overridePendingTransition(R.anim.new_push_right_in,
									R.anim.new_push_left_out);
						} else if ("3".equals(result)) {
							Intent intent4 = new Intent();
							intent4.setClass(cxt, SettingActivity1.class);
							startActivity(intent4);
							overridePendingTransition(R.anim.new_push_right_in,
									R.anim.new_push_left_out);
						} else {
							if (isFirst) {
								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}
								dialog.setCallBackInfo(1003);
							} else {
								dialog = new PwdInputDialog(
										SearchDeviceActivity.this, 1003);
								dialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
									@Override
									public void onClickConfirmListener(
											String retInfo) {
										// Typed retries pass isFirst true, so later failures reuse
										// this prompt.
										SearchDeviceActivity.this.checkPwd(SearchDeviceActivity.this,
												retInfo, true);
										if (!DialogUtils.isShowWaitDialog()) {
											DialogUtils
													.showWaitDialog(
															SearchDeviceActivity.this,
															"加载中...",
															10 * 1000);
										}
									}

									@Override
									public void forgetPwdClick() {
										fdialog = new PwdInputDialog(
												SearchDeviceActivity.this, 1002);
										fdialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
											@Override
											public void onClickConfirmListener(
													String retInfo) {
												String deviceId = DeviceUtil
														.getInstance(
																SearchDeviceActivity.this)
														.getCurDeviceId();
												String mac = deviceId
														.substring(
																deviceId
																		.length() - 6,
																deviceId.length());
												if (mac.equalsIgnoreCase(retInfo)) {
													closePwdCheck(deviceId);
												} else {
													fdialog.setCallBackInfo(1002);
												}
											}

											@Override
											public void forgetPwdClick() {
											}

											@Override
											public void onClickCancel() {
												fdialog.myDismiss();
											}
										});
										fdialog.show();
									}

									@Override
									public void onClickCancel() {
										dialog.myDismiss();
									}
								});
								dialog.show();
							}
						}
					}
				});
	}

	/**
	 * 通过设备id取消密码验证
	 * 
	 * @param devId
	 */
	private void closePwdCheck(final String devId) {
		// Posts deviceId to the cancel URL; a non-null response goes to canelPwdData, and a
		// failure only reaches the base callback.
		String url = HttpClentLinkNet.getInstants().getPwdCancelUrl();
		AjaxParams params = new AjaxParams();
		params.put("deviceId", devId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							canelPwdData(PwdParseDataUtil
									.paraseActivationResult(String.valueOf(t)),
									devId);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * 解析取消密码验证的返回结果
	 * 
	 * @param obj
	 */
	public void canelPwdData(HashMap<String, String> obj, String devid) {
		// rt "1" closes the forgot-password dialog, clears the saved password and the protection
		// flag for this id, and shows a confirmation; any other rt shows a failure message.
		String rt = obj.get("rt");
		if ("1".equals(rt)) {
			if (fdialog != null) {
				fdialog.myDismiss();
			}
			SharePreferenceDataUtil.setSharedStringData(
					SearchDeviceActivity.this, devid + "pwd", "");
			SharePreferenceDataUtil.setSharedBooleanData(
					SearchDeviceActivity.this, devid + "setpwd", false);
			DialogShow.dialogShow3(SearchDeviceActivity.this, "提示",
					"成功！原密码已被重置，密码功能已关闭！", new ICallBack() {

						@Override
						public boolean OnCallBackDispath(boolean bSucceed,
								Object para) {

							return false;
						}
					});
		} else {
			DialogShow.showMessage(SearchDeviceActivity.this, "取消密码验证失败");
		}
	}
	/**
	 * 附近设备列表
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		selectDecvie(pos);
	}

	/**
	 * 切换设备连接
	 * 
	 * @param pos
	 */
	private void selectDecvie(final int pos) {
		// Before switching, playback on the current target is halted: the local player is stopped
		// if local play is current, otherwise the remote device is paused on a background thread
		// so the network call stays off the UI thread.
		if (DeviceUtil.getInstance(SearchDeviceActivity.this).getCurDeviceId()
				.equals(Constants.LOCAL_PLAY_FLAG)) {
			MyPlayer.getInstance(this).mStop();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					DeviceControlImpl.getInstance(
							DeviceUtil.getInstance(SearchDeviceActivity.this)
									.getCurDeviceId()).pause();

				}

			}).start();
		}
		// The list position is shifted down by one to index deviceList, so position 1 selects the
		// first device.
		SharePreferenceDataUtil.setSharedStringData(this, "devid", deviceList
				.get(pos - 1).getDevice().getDeviceid());
		sendDeviceDisplay(deviceList.get(pos - 1));
		// An empty firmwareUrl is broadcast along with the switch, and the current local track is
		// cleared.
		sendDeviceIntent("");
		Constants.curLocalMusic = "";
		topTitleTxt.setText(deviceList.get(pos - 1).getDevice()
				.getDeviceName());
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * 广播选中的设备
	 * 
	 * @param devicedisplay
	 */
	private void sendDeviceDisplay(DeviceDisplay devicedisplay) {
		// Broadcasts the selected DeviceDisplay as a Serializable extra named "device".
		Intent infoIntent = new Intent("android.offlinemsg.info");
		Bundle bundle = new Bundle();
		bundle.putSerializable("device", devicedisplay);
		infoIntent.putExtras(bundle);
		sendBroadcast(infoIntent);
	}

	/**
	 * 广播设备状态
	 * 
	 * @param url
	 */
	private void sendDeviceIntent(String url) {
		// Broadcasts a device-state intent carrying the given firmwareUrl.
		Intent infoIntent = new Intent("android.device.state");
		infoIntent.putExtra("firmwareUrl", url);
		sendBroadcast(infoIntent);
	}

	/**
	 * 跳转到频道
	 */
	public void jumpPinDao(int pos) {
		// pos indexes deviceList as given, and the extra named "deviceId" carries the device
		// object; CLEAR_TOP brings an existing PingDaoActivity forward and finishes the screens
		// above it.
		Intent intent4 = new Intent();
		intent4.setClass(this, PingDaoActivity.class);
		intent4.putExtra("deviceId", deviceList.get(pos).getDevice());
		intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent4);
	}

	@Override
	protected void onDestroy() {
		// The null check and reset keep the receiver from being unregistered twice, which would
		// throw IllegalArgumentException.
		if (cutdownReceiver != null) {
			unregisterReceiver(cutdownReceiver);
			cutdownReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Updates totalTime only for broadcasts about the device stored under "devid", converting
	 * seconds to whole minutes by integer division: 150 becomes 2 and 59 becomes 0; a missing
	 * extra also gives 0.
	 */
	private class CutDownTimeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			timeDeviceId = intent.getStringExtra("deviceId");
			if (timeDeviceId.equals(SharePreferenceDataUtil.getSharedStringData(
					SearchDeviceActivity.this, "devid"))) {
				totalTime = intent.getIntExtra("totalTime", 0) / 60;
			}

		}
	}

	public void visibleAnimation(View v) {

	}

}
