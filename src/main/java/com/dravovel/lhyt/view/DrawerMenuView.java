/*
 * Builds and drives a left-side sliding drawer menu for an Activity. initSlidingMenu creates the
 * menu and reads the current device id from shared preferences to look up its state, then initView
 * wires the menu rows to onClick, which logs analytics events and starts the matching screen. A
 * broadcast receiver keeps a red dot in the personal row in step with the "isnewmsg" preference
 * and is unregistered when the owning Activity is destroyed. The password flow runs
 * setActivationData, then checkPwd, whose dialogs can call back into checkPwd or closePwdCheck,
 * and it opens settings once access is granted. The fields activity, deviceId, dialog and fdialog
 * are shared across these callbacks, so initSlidingMenu must run before onClick, checkPwd or
 * setActivationData.
 */
package com.dravovel.lhyt.view;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.about.AboutMeActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.face.EmojiTextView;
import com.dravovel.lhyt.favorite.FavoriteMainActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.PingDaoItem;
import com.dravovel.lhyt.mode.UpdateItem;
import com.dravovel.lhyt.mycloudbox.MyCloudBoxMainActivity;
import com.dravovel.lhyt.searchdevice.SearchDeviceActivity;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.setting.AboutMeParseUtil;
import com.dravovel.lhyt.setting.PwdParseDataUtil;
import com.dravovel.lhyt.setting.SettingActivity1;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.CheckPassWordUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class DrawerMenuView implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Holds the latest instance from getInstants; each call overwrites it with a new object, so
	 * callers share no menu state through it.
	 */
	private static DrawerMenuView instants;
	private SlidingMenu localSlidingMenu;
	private DisplayMetrics dm;
	private int endX, startX, startY, endY, moveY;
	private Activity activity;
	private ImageView add;
	private List<PingDaoItem> pingdao = new ArrayList<PingDaoItem>();
	private PingDaoItem pdpress;
	private ImageView mySelfRedDot;

	private String pyChannelId = "";
	/**
	 * isMain picks the home-row behaviour in onClick: true toggles the drawer and broadcasts in
	 * place, false starts the main activity.
	 */
	private boolean dj, isMain;

	private EmojiTextView loginInfoTxt;
	// 首页、收藏、体验、个人中心、关于我们五个模块
	private RelativeLayout homeRly, favoriteRly, experienceRly, myselfRly,
			aboutRly;
	private DeviceDisplay dd;
	private boolean isTelnet;

	private String deviceId;
	private String pwdT = "";
	private PwdInputDialog dialog = null, fdialog;
	private boolean reLoad;
	private boolean showNew;
	/**
	 * The 550 default is replaced in initSlidingMenu by the filter_h dimension, and reSetHeight
	 * and setHeight switch the menu between 0 and that value.
	 */
	private int filterH = 550;
	private boolean isOffLine;

	/**
	 * Registered at most once per instance in initView; the destroy hook resets it to null, so a
	 * later initView on the same instance registers again.
	 */
	private MyCloudBoxReceiver myCloudBoxReceiver = null;

	private DrawerMenuView() {
	}

	public boolean isShowNew() {
		return showNew;
	}

	public boolean isMain() {
		return isMain;
	}

	public void setMain(boolean isMain) {
		this.isMain = isMain;
	}

	public void setReLoad(boolean reLoad) {
		this.reLoad = reLoad;
	}

	public void setShowNew(boolean showNew) {
		this.showNew = showNew;
	}

	/**
	 * Always constructs a new DrawerMenuView, so the returned object starts with a null menu and
	 * its first initSlidingMenu builds a new SlidingMenu whatever the reload flag says.
	 */
	public static DrawerMenuView getInstants() {

		instants = new DrawerMenuView();
		return instants;
	}

	public void showContent() {
		if (localSlidingMenu != null) {
			localSlidingMenu.showContent();
		}
	}

	/**
	 * Stores the Activity and resets showNew, isOffLine (to true) and isMain before reading device
	 * state; if no device matches the saved id, isOffLine stays true. The menu is rebuilt unless
	 * reload is true and this instance already has one, so a second call with reload true keeps
	 * the old view and only rewires it through initView. The aa flag goes straight to setFilterPx.
	 */
	public SlidingMenu initSlidingMenu(Activity act, boolean reload, boolean aa) {
		this.activity = act;
		this.showNew = false;
		this.isOffLine = true;
		this.reLoad = reload;
		isMain = false;
		dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		endX = dm.widthPixels - 50;
		endY = 20;
		// getDimension returns pixels as a float and the cast truncates, so 412.5 becomes 412.
		filterH = (int) act.getResources().getDimension(R.dimen.filter_h);

		deviceId = SharePreferenceDataUtil.getSharedStringData(act,
				"devid");
		dd = FrameService.getCurrentDevice(deviceId, false);
		if (dd != null) {
			isOffLine = dd.isOffLine();
		}
		isTelnet = SharePreferenceDataUtil.getSharedBooleanData(act, deviceId
				+ "telnet");
		if (localSlidingMenu == null || !reload) {
			localSlidingMenu = new SlidingMenu(act);
			localSlidingMenu.setMode(SlidingMenu.LEFT);
			localSlidingMenu.setFilterPx(aa);
			localSlidingMenu.setFilterH(filterH);
			localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			localSlidingMenu.setShadowDrawable(R.drawable.shadow);
			localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			localSlidingMenu.setFadeDegree(0.35f);
			localSlidingMenu.setMenu(R.layout.mdrawermenu);
			// Refreshes deviceId, dd and isOffLine on every open, since the selected device may
			// change while the drawer is closed; if no device matches, the previous isOffLine
			// value is kept.
			localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

				@Override
				public void onOpened() {
					deviceId = SharePreferenceDataUtil.getSharedStringData(
							activity, "devid");
					dd = FrameService.getCurrentDevice(deviceId, false);
					if (dd != null) {
						isOffLine = dd.isOffLine();
					}

				}
			});
		}
		// Looked up after setMenu, since findViewById searches the menu's own views; initView and
		// MyCloudBoxReceiver both use this field.
		mySelfRedDot = (ImageView) localSlidingMenu.findViewById(R.id.dd_myself_red_dot);
		initView();
		return localSlidingMenu;
	}

	/**
	 * Drops the filter height to 0; setHeight restores the value read in initSlidingMenu. Both
	 * dereference localSlidingMenu, so initSlidingMenu must have run first.
	 */
	public void reSetHeight() {
		localSlidingMenu.setFilterH(0);
	}

	public void setHeight() {
		localSlidingMenu.setFilterH(filterH);
	}

	private void initView() {

		homeRly = (RelativeLayout) localSlidingMenu.findViewById(R.id.dm_index1);
		homeRly.setOnClickListener(this);

		favoriteRly = (RelativeLayout) localSlidingMenu.findViewById(R.id.dm_index2);
		favoriteRly.setOnClickListener(this);
		
		experienceRly = (RelativeLayout) localSlidingMenu.findViewById(R.id.dm_index3);
		experienceRly.setOnClickListener(this);
		
		myselfRly = (RelativeLayout) localSlidingMenu.findViewById(R.id.dm_index4);
		myselfRly.setOnClickListener(this);

		loginInfoTxt = (EmojiTextView) localSlidingMenu
				.findViewById(R.id.dm_login_info);

		// The nickname is shown only when both the login flag and the user model are present;
		// otherwise the placeholder label is shown.
		if (Constants.isLogin && Constants.userMode != null) {
			loginInfoTxt.setText(Constants.userMode.getNickName());
		} else {
			loginInfoTxt.setText("未登录");
		}

		aboutRly = (RelativeLayout) localSlidingMenu
				.findViewById(R.id.dm_index5);
		aboutRly.setOnClickListener(this);

		add = (ImageView) localSlidingMenu.findViewById(R.id.dm_jia);
		add.setOnClickListener(this);

		// This local variable shadows the field; only the exact value "show" turns the flag on,
		// and a missing or different value turns it off.
		String showNew = SharePreferenceDataUtil.getSharedStringData(activity,
				"showNew");

		if ("show".equals(showNew)) {
			setShowNew(true);
		} else {
			setShowNew(false);
		}

		deviceId = SharePreferenceDataUtil.getSharedStringData(activity,
				"devid");
		
		// The receiver listens for the "cloundbox.play.mycloudbox" action and is tied to this
		// Activity's lifetime through unregisterOnDestroy, so a menu built on another Activity
		// registers its own receiver.
		if(myCloudBoxReceiver == null){
			myCloudBoxReceiver = new MyCloudBoxReceiver();
			IntentFilter infoFilter = new IntentFilter(
					"cloundbox.play.mycloudbox");
			activity.registerReceiver(myCloudBoxReceiver, infoFilter);
			unregisterOnDestroy(activity, myCloudBoxReceiver);
		}
		
		// The version check is sent only when a current device was found; the request is
		// asynchronous and its parsed reply goes to firmwareVersion.
		if (dd != null) {
			sendDeviceVersionReq(dd.getDevice().getModel(), dd.getDevice()
					.getHwvers(), dd.getDevice().getSoftvers());
		}

		// Sets the starting dot state; later changes arrive through MyCloudBoxReceiver, which
		// reads the same preference key.
		boolean isNewMsg = SharePreferenceDataUtil.getSharedBooleanData(activity, "isnewmsg");
		if (isNewMsg) {
			mySelfRedDot.setVisibility(View.VISIBLE);
		} else {
			mySelfRedDot.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.dm_index1:
			//首页
			MobclickAgent.onEvent(activity, "user_action_home");
			UploadUserAction.MobileAppTracker("首页点击", "menu_interface",
					"visitHome", activity);
			// On the main screen, the home row toggles the drawer instead of starting an activity,
			// and the main receiver is notified at once.
			if (isMain) {
				if (localSlidingMenu != null) {
					if (localSlidingMenu.isMenuShowing()) {
						localSlidingMenu.showContent();
					} else {
						localSlidingMenu.showMenu();
					}
				}
				Log.i("test", "isMain 进入...");

				Intent infoIntent = new Intent("android.mainReceiver.info");
				activity.sendBroadcast(infoIntent);
			} else {
				// CLEAR_TOP together with SINGLE_TOP brings back a main activity already in the
				// task and finishes those above it, instead of stacking a second copy.
				intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(activity, MainActivitys.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.new_push_right_in,
						R.anim.new_push_left_out);
				// The broadcast is sent from a background thread 300 ms after startActivity was
				// requested, so it goes out after the main activity has been asked to come
				// forward, not during the same click handling.
				new Thread() {
					public void run() {
						try {
							sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Intent infoIntent = new Intent(
								"android.mainReceiver.info");
						activity.sendBroadcast(infoIntent);
						super.run();
					};
				}.start();
				Log.i("test", "startActivity 进入...");
			}
			break;
		case R.id.dm_index2:
			//我的收藏 专辑
			MobclickAgent.onEvent(activity, "user_action_favAlbum");
			UploadUserAction.MobileAppTracker("我的收藏_专辑",
					"favorite_interface", "visitFavorite", activity);
			// Favorites need both the login flag and a loaded user model; if either is missing,
			// the login screen opens instead.
			if (!Constants.isLogin || Constants.userMode == null) {
				loginInfo();
			} else {
				intent = new Intent(activity, FavoriteMainActivity.class);
				activity.startActivity(intent);
			}
			break;
		case R.id.dm_index3:
			//云听宝
			MobclickAgent.onEvent(activity, "user_action_ytbSearch");
			UploadUserAction.MobileAppTracker("云听宝搜索页", "menu_interface",
					"ytbSearch", activity);
			 intent = new Intent();
			 intent.setClass(activity, SearchDeviceActivity.class);
			 activity.startActivity(intent);
			break;
		case R.id.dm_index4:
			//个人中心 我的云盒
			MobclickAgent.onEvent(activity, "user_action_personal");
			UploadUserAction.MobileAppTracker("个人中心", "menu_interface",
					"visitPersonInfo", activity);
			intent = new Intent();
			intent.setClass(activity, MyCloudBoxMainActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.dm_index5:
			//关于页
			MobclickAgent.onEvent(activity, "user_action_aboutUs");
			UploadUserAction.MobileAppTracker("关于页", "menu_interface",
					"aboutUs", activity);
			intent = new Intent();
			intent.setClass(activity, AboutMeActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(
					R.anim.new_push_right_in, R.anim.new_push_left_out);
			break;
		}

		// Cleared after every click, so the in-place home behaviour lasts only until the next
		// click unless setMain(true) is called again.
		isMain = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Asks CheckPassWordUtil to verify pwd and reacts in its callback. Result "1" closes the input
	 * and wait dialogs and opens settings; "3" opens settings without touching either dialog; any
	 * other result is a rejection. With isFirst true the existing dialog is reused and passed
	 * 1003, so dialog must already be set. With isFirst false a new input dialog is built, and its
	 * confirm calls checkPwd again with isFirst true.
	 */
	public void checkPwd(final Context cxt, String pwd, final boolean isFirst) {

		CheckPassWordUtil.getInstance(cxt, pwd).setCallback(
				new CheckPassWordUtil.CheckPwdCallBack() {

					@Override
					public void checkPwd(String result, String pwd) {
						if ("1".equals(result)) {// 密码正确接口返回的是“1”
							if (dialog != null) {
								dialog.dismiss();
							}
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							Intent intent4 = new Intent();
							intent4.setClass(cxt, SettingActivity1.class);
							activity.startActivity(intent4);
							activity.overridePendingTransition(
									R.anim.new_push_right_in,
									R.anim.new_push_left_out);
						} else if ("3".equals(result)) {
							Intent intent4 = new Intent();
							intent4.setClass(cxt, SettingActivity1.class);
							activity.startActivity(intent4);
							activity.overridePendingTransition(
									R.anim.new_push_right_in,
									R.anim.new_push_left_out);
						} else {
							if (isFirst) {
								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}
								dialog.setCallBackInfo(1003);
							} else {
								dialog = new PwdInputDialog(activity, 1003);
								dialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {

									@Override
									public void onClickConfirmListener(
											String retInfo) {
										pwdT = retInfo;
										// checkPwd is called before the wait dialog appears; the
										// 10000 ms limit caps how long the wait dialog stays up if
										// no result arrives.
										DrawerMenuView.this.checkPwd(activity, pwdT, true);
										if (!DialogUtils.isShowWaitDialog()) {
											DialogUtils.showWaitDialog(
													activity,
													"加载中...",
													10000L);
										}

									}

									@Override
									public void forgetPwdClick() {
										fdialog = new PwdInputDialog(activity, 1002);
										fdialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {

											@Override
											public void onClickConfirmListener(
													String retInfo) {
												// The last six characters of deviceId serve as the
												// recovery code and are compared ignoring case:
												// "AB12CD34EF" gives "CD34EF", which "cd34ef" also
												// matches. deviceId needs at least six characters,
												// or substring throws.
												String mac = deviceId
														.substring(
																deviceId.length() - 6,
																deviceId.length());
												if (mac.equalsIgnoreCase(retInfo)) {
													closePwdCheck(deviceId);
												} else {
													// A wrong code keeps the recovery dialog open and
													// passes 1002 back to it.
													fdialog.setCallBackInfo(1002);
												}
											}

											@Override
											public void onClickCancel() {
												fdialog.myDismiss();
											}

											@Override
											public void forgetPwdClick() {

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

	private void getDevPwdState(final String devId) { // 获取设备密码状态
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
	 * Handles the parsed activation reply for devid; obj must not be null. rt "1" means the device
	 * has a password, so devid+"setpwd" is stored as true and the saved devid+"pwd" is tried
	 * silently through checkPwd with isFirst false, or an input dialog opens at once when nothing
	 * is saved. Any other rt, including a missing one, stores the flag as false and opens settings
	 * directly.
	 */
	public void setActivationData(HashMap<String, String> obj, String devid) {
		HashMap<String, String> valueMap = obj;		//返回的是Hashmap,一定要搞清楚
		
		String rt = valueMap.get("rt");

		if ("1".equals(rt)) {
			Log.i("zhjh", "1==>devid==>"+devid+"setpwd");
			SharePreferenceDataUtil.setSharedBooleanData(activity,
					devid + "setpwd", true);
			pwdT = SharePreferenceDataUtil.getSharedStringData(activity, devid
					+ "pwd");
			// With no saved password the silent check is skipped. The input dialog's confirm
			// enters checkPwd with isFirst true, so a wrong entry is reported in this same dialog.
			if (StringUtils.isEmpty(pwdT)) {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				dialog = new PwdInputDialog(activity, 1003);
				dialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {

					@Override
					public void onClickConfirmListener(String retInfo) {
						pwdT = retInfo;
						checkPwd(activity, pwdT, true);
						if (!DialogUtils.isShowWaitDialog()) {
							DialogUtils.showWaitDialog(activity, "加载中...", 10000L);
						}

					}

					@Override
					public void forgetPwdClick() {
						fdialog = new PwdInputDialog(activity, 1002);
						fdialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {

							@Override
							public void onClickConfirmListener(String retInfo) {
								// The recovery code comes from the deviceId field, not the devid
								// argument, and the last six characters are compared ignoring
								// case, as in checkPwd.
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
							public void onClickCancel() {
								fdialog.myDismiss();
							}

							@Override
							public void forgetPwdClick() {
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
				checkPwd(activity, pwdT, false);
			}
		} else {
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			Log.i("zhjh", "2==>devid==>"+devid+"setpwd");
			SharePreferenceDataUtil.setSharedBooleanData(activity,
					devid + "setpwd", false);
			Intent intent4 = new Intent();
			intent4.setClass(activity, SettingActivity1.class);
			activity.startActivity(intent4);
			activity.overridePendingTransition(R.anim.new_push_right_in,
					R.anim.new_push_left_out);
		}

	}

	/**
	 * Posts the device id to the cancel-password URL and passes the parsed reply to canelPwdData;
	 * a null body or a failed request goes no further than the base callback.
	 */
	private void closePwdCheck(final String devId) {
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

	}// 关闭密码锁

	/**
	 * On rt "1" the lock is cleared locally: the recovery dialog closes, the saved password
	 * becomes an empty string and the setpwd flag becomes false. A later setActivationData that
	 * still gets rt "1" then finds no saved password and shows the input dialog. Any other rt only
	 * shows a failure message.
	 */
	public void canelPwdData(HashMap<String, String> obj, String devid) {
		HashMap<String, String> valueMap = obj;		//返回的是Hashmap,一定要搞清楚
		String rt = valueMap.get("rt");

		if ("1".equals(rt)) {

			if (fdialog != null) {
				fdialog.myDismiss();
			}
			SharePreferenceDataUtil.setSharedStringData(activity, devid + "pwd",
					"");
			SharePreferenceDataUtil.setSharedBooleanData(activity,
					devid + "setpwd", false);
			// The callback returns false and does nothing else, so closing the notice only
			// dismisses it.
			DialogShow.dialogShow3(activity, "提示",
					"成功！原密码已被重置，密码功能已关闭！", new ICallBack() {
						@Override
						public boolean OnCallBackDispath(boolean bSucceed,
								Object obj) {
							return false;
						}
					});

		} else {
			DialogShow.showMessage(activity, "取消密码验证失败");
		}
	}

	private boolean isCurrentConnWifi() {

		WifiManager wifiManager = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String ssid1 = "\"YT-";
		String ssid2 = "YT-";

		if (wifiInfo == null) {
			return false;
		}

		String ssid = wifiInfo.getSSID();
		if (ssid == null) {
			return false;
		}

		// SSID may be reported wrapped in quotes
		if (ssid.startsWith("\"")) {
			return ssid.startsWith(ssid1);

		}

		return ssid.startsWith(ssid2);
	}

	/*
	 * 请求检测硬件版本信息
	 */
	public void sendDeviceVersionReq(String mode, String hardNo, String softNo) {

		// Posts the model, hardware and software versions. A null response body becomes an empty
		// string before parsing, so the parser always gets non-null text.
		String url = HttpClentLinkNet.getInstants().getUpdateDevicePath();

		AjaxParams params = new AjaxParams();
		params.put("boxModel", mode);
		params.put("hardNo", hardNo);
		params.put("softNo", softNo);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {

						String versionText = "";
						if (t != null) {
							versionText = String.valueOf(t);
						}
						JsonResult<UpdateItem> updateDev = AboutMeParseUtil
								.getFirmwareVersion(versionText);
						firmwareVersion(updateDev);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failure is only logged; no retry is made.
						Log.i("AboutMeActivity", "获取固件信息失败！");
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

	/**
	 * 固件版本
	 * 
	 * @param updateDev
	 */
	private void firmwareVersion(JsonResult<UpdateItem> updateDev) {
		String hard_url = updateDev.getRetMap().get("url");

		if (StringUtils.isNotEmpty(hard_url)) {

		}

	}

	/**
	 * An application-wide lifecycle callback is used because this class is not an Activity and
	 * gets no destroy event of its own. Only the Activity passed in triggers cleanup: the receiver
	 * is unregistered and the callback removes itself, so it runs once. The field is cleared only
	 * if it still holds this same receiver, which leaves a newer one untouched.
	 */
	private void unregisterOnDestroy(final Activity act, final BroadcastReceiver receiver) {
		act.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity a) {
				if (a == act) {
					a.unregisterReceiver(receiver);
					a.getApplication().unregisterActivityLifecycleCallbacks(this);
					if (myCloudBoxReceiver == receiver) {
						myCloudBoxReceiver = null;
					}
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle b) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}
		});
	}

	/**
	 * Opens the login screen with the activity_open enter animation; the 0 means the current
	 * screen plays no exit animation.
	 */
	private void loginInfo() {
		Intent intent = new Intent(activity, LoginsActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_open, 0);
	}
	
	/**
	 * Rereads the "isnewmsg" preference on each broadcast and ignores the intent's contents, so
	 * the sender must store the flag before broadcasting.
	 */
	private class MyCloudBoxReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isNewMsg = SharePreferenceDataUtil.getSharedBooleanData(activity, "isnewmsg");
			if (isNewMsg) {
				mySelfRedDot.setVisibility(View.VISIBLE);
			} else {
				mySelfRedDot.setVisibility(View.GONE);
			}
		}
	}
}
