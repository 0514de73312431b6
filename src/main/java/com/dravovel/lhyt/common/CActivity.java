/*
 * Base activity that subclasses extend to share window setup, volume-key handling, timed close and
 * reminder pop-ups. onCreate fixes portrait with no title, resolves the sound box saved under
 * "devid", then calls the subclass hooks LoadFram, setId and InitView in that order. A static
 * DigitalClocks and the broadcast receiver for the action in flag both drive the private
 * handlerClock with message codes: 1121 opens the menu dialog, 1002 finishes the activity and 1000
 * opens a web page. Volume keys change either the phone's music stream or, through SetVoice, the
 * remote box's volume. While resumed, a connectivity receiver warns when local playback moves onto
 * a mobile network.
 */
package com.dravovel.lhyt.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.setting.AppSetActivity;
import com.dravovel.lhyt.util.CollectionUtil;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.PlayButtomView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * activity基类
 *
 */
public abstract class CActivity extends FragmentActivity {

	/**
	 * 菜单dialog
	 */
	private MenuDialog dialog;
	/**
	 * is_can decides whether onCreate creates or re-targets the shared clock; it is static, so it
	 * holds across all activities.
	 */
	public static boolean is_ok = false,is_can= false;
	public DeviceDisplay device;
	/**
	 * One clock shared by every CActivity; onCreate and onResume point its handler and context at
	 * the current activity so its messages reach the screen in front.
	 */
	public static DigitalClocks digitalClocks;
	protected final String TAG = getClass().getSimpleName();
	protected int id;
	/**
	 * Holds the most recently created CActivity, set in onCreate; startActivity(Class, Map) uses
	 * it as the launching context.
	 */
	protected  static CActivity instance;
	/** 当前播放音量 */
	private int currentVolume;
	/** 最大的音量 */
	private int maxVolume = 100;
	/** 最小音量 */
	private int minVolume = 1;
	/**
	 * Broadcast action heard by ReceiveBroadCast; DigitalClocks sends it to close the screen or to
	 * request the menu dialog.
	 */
	public static String flag="android.xl.dc";
	/**
	 * Set in onCreate from the pop state of Constants.psBean ("1" turns it on); the clock ticker
	 * only checks the reminder window while this is true.
	 */
	public static boolean is_pao=false;

	private NetworkInfo netInfo;
	private ConnectivityManager mConnectivityManager;
	private FlowRemindDialog dialogs;
	/**
	 * Static so the mobile-network warning shows once across activities; it is reset only by a
	 * WiFi connection or a disconnect.
	 */
	public static boolean is_remind=false;

	private ReceiveBroadCast receiveBroadCast;

	/**
	 * Builds the menu dialog once, lazily, and never while MusicHtmlActivity.type is "3"; if it
	 * was never built, nothing is shown.
	 */
	public void OpenPSDialog(){
		if (dialog == null&&!MusicHtmlActivity.type.equals("3")) {
			dialog = new MenuDialog(this, R.style.save_DialogTheme,handlerClock);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					System.out.println("关闭Dialog");
				}
			});
		}
		if (dialog != null && !dialog.isShowing()) {
			// Removing the decor padding and setting both sizes to MATCH_PARENT makes the dialog
			// cover the whole screen instead of its default inset box.
			Window win = dialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
			dialog.show();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed before the subclass hooks because Android only accepts window feature requests
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance=this;
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The saved "devid" is resolved to a device only when a device list exists and the id is
		// not empty; otherwise device keeps its previous value.
		if (DeviceInfoListener.getDeviceList()!=null) {
			if (!StringUtils.isEmpty(SharePreferenceDataUtil.getSharedStringData(this, "devid"))) {
				device=FrameService.getCurrentDevice(SharePreferenceDataUtil.getSharedStringData(this, "devid"), false);
			}
		}else {
			Log.e("error", "--->CActivity : 音箱为集合为null...");
		}
		// Subclass hooks run in this fixed order, after device is resolved, so they can read it.
		LoadFram();
		setId();
		Init();
		InitView();
		if (Constants.psBean!=null&&Constants.psBean.getPopState().equals("1")){
			is_pao=true;
		}else {
			is_pao=false;
		}
		// When the clock already exists it is only re-pointed; its listener set here posts 1121 or
		// 1002 to handlerClock.
		if (is_can) {
			if (digitalClocks == null) {
				digitalClocks = new DigitalClocks(this, handlerClock);
				digitalClocks.setDigitalListener(new DigitalClocks.setDigitalListener() {
					@Override
					public void sendRemind() {
						handlerClock.sendEmptyMessage(1121);
					}

					@Override
					public void sendTimer() {
						handlerClock.sendEmptyMessage(1002);
					}
				});
			}else {
				digitalClocks.setHandler(handlerClock);
				digitalClocks.setContext(this);
			}
		}
		// Registered here and unregistered in onDestroy, so it stays active while the activity is
		// paused.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(flag);
		registerReceiver(receiveBroadCast, filter);
	}

	@Override
	protected void onDestroy() {
		if (receiveBroadCast != null) {
			unregisterReceiver(receiveBroadCast);
			receiveBroadCast = null;
		}
		super.onDestroy();
	}
	/**
	 * Central dispatcher for clock, receiver and listener events; 1000 launches the web page, 1121
	 * shows the menu dialog and 1002 closes this activity.
	 */
	private Handler handlerClock = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
				case 1000:
					if (Constants.psBean!=null&&Constants.psBean.getUrlInfo()!=null) {
						String url;
						// When a user is logged in, a fixed marker inside the URL is replaced with
						// the user's phone number; otherwise the URL is used unchanged.
						if (Constants.isLogin && Constants.userMode!=null) {
							url = Constants.psBean.getUrlInfo().replace("linker2583781229caodan001", Constants.userMode.getPhone());
						} else {
							url = Constants.psBean.getUrlInfo();
						}
						Intent intent = new Intent(CActivity.this, MusicHtmlActivity.class);
						intent.putExtra("htmlurl", url);
						intent.putExtra("htmltitle", Constants.psBean.getName());
						intent.putExtra("type", "3");
						startActivity(intent);
					}
					break;
				case 1121:                         //弹出菜单对话框
					OpenPSDialog();
					break;
				case 1002:                         //定时关闭
					finish();
					break;
			}
		}
	};
	@Override
	protected void onResume() {
		// Re-targets the shared clock on every resume, since another activity may have taken it
		// over while this one was hidden.
		if (digitalClocks != null){
			digitalClocks.setHandler(handlerClock);
			digitalClocks.setContext(this);
		}
		//注册网络变化的广播
		IntentFilter mFilter = new IntentFilter();
		// Paired with the unregister in onPause, so network changes are handled only while this
		// activity is in front.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(myNetReceiver, mFilter);
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
		MobileAppTracker.onResume(this);
	}

	public static CActivity GetInstance(){
		return instance;
	}
	
	protected abstract void setId();
	protected abstract void LoadFram();
	private void Init(){
		
	}
	protected abstract void InitView();
	/**可以无法实现,如果需要的话,可以加一个Tag值,直接获取即可*/
	public int GetTag(){
		return 0 ;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b =true;
		// Back finishes the activity and returns true, so the key is consumed here instead of
		// reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			// The local-play id means the phone is the player, so its STREAM_MUSIC volume moves
			// one step with the system volume UI shown.
			if (DeviceUtil.getInstance(instance).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int curVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVol + 1, AudioManager.FLAG_SHOW_UI);
			}else {
				// Reads the box's current volume from its play info; if none is found, the last
				// value held in currentVolume is used.
				soundbox = DeviceInfoListener.getCurrentPlayInfo(SharePreferenceDataUtil.getSharedStringData(this, "devid"));
				if (soundbox != null) {
					currentVolume = (int) Double.parseDouble(soundbox.getVolume());
				}
				// Below 100 the step comes from getVolVariable, e.g. 10 becomes 13 and 50 becomes
				// 55; values 100 to 104 are set to 100.
				if (currentVolume < maxVolume) {
					currentVolume = currentVolume + getVolVariable(currentVolume);
				} else if (currentVolume >= 100 && currentVolume < 105) {
					currentVolume = 100;
				}
				new SetVoice().execute(currentVolume);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			if (DeviceUtil.getInstance(instance).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int curVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVol-1, AudioManager.FLAG_SHOW_UI);
			}else {
				soundbox = DeviceInfoListener.getCurrentPlayInfo(SharePreferenceDataUtil.getSharedStringData(this, "devid"));
				if (soundbox != null) {
					currentVolume = (int) Double.parseDouble(soundbox.getVolume());
				}
				// Decreases by the same steps, e.g. 10 becomes 7 and 3 becomes 2; above 100 it is
				// set to 100, below 1 it becomes 0.
				if (currentVolume >= minVolume) {
					if (currentVolume <= maxVolume) {
						currentVolume = currentVolume - getVolVariable(currentVolume);
					} else {
						currentVolume = 100;
					}
				} else {
					currentVolume = 0;
				}
				new SetVoice().execute(currentVolume);
			}
		} else {
			// Only keys other than back and the volume keys reach the default handling.
			b= super.onKeyDown(keyCode, event);
		}
		return b;
	}

	public void startActivity(Class<?> clazz){
		this.startActivity(clazz, null);
	}
	/**
	 * Each map entry becomes a string extra; a null or empty map adds none.
	 */
	public void startActivity(Class<?> clazz,Map<String, String> extraMap){
		Intent intent = new Intent();
        intent.setClass(GetInstance(), clazz);
		if(CollectionUtil.isNotEmptyMap(extraMap)){
			for (Map.Entry<String, String> entry : extraMap.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
        startActivity(intent);
	}
	
	private SoundBoxInfo soundbox ;
	
	/******************* 以下是调节音量的方法 ****************************/
	public class SetVoice extends AsyncTask<Integer, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean suc = false;
			if (DeviceInfoListener.getDeviceList()!=null) {
				if (!StringUtils.isEmpty(SharePreferenceDataUtil.getSharedStringData(CActivity.this, "devid"))) {
					device=FrameService.getCurrentDevice(SharePreferenceDataUtil.getSharedStringData(CActivity.this, "devid"), false);
				}
			}else {
				Log.e("error", "--->CActivity : 音箱为集合为null...");
			}
			if (device != null && !device.isOffLine())
				suc = DeviceControlImpl.getInstance(device.getDevice().getDeviceid()).setVolume(params[0]);
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Closes any shown wait dialog whatever the result.
			if(DialogUtils.isShowWaitDialog()){
				DialogUtils.dismissDialog();
			}
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * 设置音量的间隔
	 * @param vol 当前音量
	 * @return 本次音量变化的幅度
	 */
	private int getVolVariable(int vol){
		// Step size by volume band: 0 to 5 gives 1, 6 to 20 gives 3, 21 to 100 gives 5, and
		// anything else gives 0, so the volume stays put.
		int var = 0;
		if(vol>=0 && vol<=5)
			var = 1;
		else if(vol>5 && vol<=20)
			var = 3;
		else if(vol>18 && vol<=100)
			var = 5;
		return var;
	}

	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A "data" extra of "close" maps to 1002 (finish); any other value maps to 1121 (menu
			// dialog).
			if (intent.getStringExtra("data").equals("close")){
				handlerClock.sendEmptyMessage(1002);
			}else {
				handlerClock.sendEmptyMessage(1121);
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the registration made in onResume.
		if (myNetReceiver!=null) {
			unregisterReceiver(myNetReceiver);
		}
		MobclickAgent.onPause(this);
		MobileAppTracker.onPause(this);
	}
	/*网络变化的广播类*/
	private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only during local playback that is currently playing.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (DeviceUtil.getInstance(CActivity.this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
					if (PlayButtomView.is_play) {
						mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						netInfo = mConnectivityManager.getActiveNetworkInfo();
						if (netInfo != null && netInfo.isAvailable()) {
							netInfo.getTypeName();
							//判断当前网络是否是wifi网络，getTypeName()方法返回的是“WIFI”
							if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
								MyLog.i("server_port", "WiFi网络 ");
								is_remind = false;
							} else {
								MyLog.i("server_port", "2G/3G/4G网络 ");
								// The flag is set before the dialog shows, so later mobile-network
								// events in the same session do not show it again.
								if (!is_remind) {
									is_remind = true;
									if (dialogs == null || !dialogs.isShowing()) {
										// With mobile data allowed in settings the dialog only
										// warns (mode 1); otherwise playback is paused and the
										// dialog (mode 0) asks whether to continue.
										if (AppSetActivity.is_open_network) {
											//提醒
											dialogs = new FlowRemindDialog(CActivity.this, R.style.remind_DialogTheme, 1);
											dialogs.show();
										} else {
											MyPlayer.getInstance(CActivity.this).mPause();
											dialogs = new FlowRemindDialog(CActivity.this, R.style.remind_DialogTheme, 0);
											dialogs.show();
											dialogs.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
												@Override
												public void SetClick(boolean isOk) {
													// Continuing restarts playback with the saved mode
													// and type, passing "local" as source only when
													// local music was playing; declining just closes any
													// wait dialog.
													if (isOk) {
														if (Constants.curLocalMusic.equals("local")) {
															MyPlayer.getInstance(CActivity.this).mPlay(PlayRuntimeVariable.curPlayMode, PlayRuntimeVariable.currentPlayType, "local", 1);
														} else {
															MyPlayer.getInstance(CActivity.this).mPlay(PlayRuntimeVariable.curPlayMode, PlayRuntimeVariable.currentPlayType, "", 1);
														}
													} else {
														if (DialogUtils.isShowWaitDialog()) {
															DialogUtils.dismissDialog();
														}
													}
													// The dialog is closed after either choice.
													dialogs.cancel();
												}
											});
										}
									}
								}
							}
						} else {
							// A disconnect clears the flag, so the next mobile connection warns
							// again.
							MyLog.i("server_port", "网络断开  ");
							is_remind = false;
						}
					}
				}
			}

		}

	};
}
