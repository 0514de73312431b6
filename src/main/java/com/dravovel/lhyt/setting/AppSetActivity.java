/*
 * Settings screen that opens profile editing, password change and a further settings page for
 * logged-in users, toggles a local-play network option and a sleep timer, picks one of four timer
 * lengths, shows and clears the image cache, and opens the about page. Clicks in onClick only
 * change the public static fields and post a message code to handler, which saves choices through
 * CntCenteApp and redraws the views on the main thread. onResume posts 806 to measure the cache,
 * which also records the directory that code 805 later deletes. Each "lhyt_TIMER" broadcast posts
 * 1004, and the remaining time is recomputed as allTimer minus DigitalClocks.timers.
 */
package com.dravovel.lhyt.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.about.AboutMeActivity;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.common.DigitalClocks;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.main1.MainSettingActivity;
import com.dravovel.lhyt.mymsg.MyMsgActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.SettingTopView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用设置界面
 * **/
public class AppSetActivity extends CActivity implements View.OnClickListener {
	private RelativeLayout app_set_g, app_set_x, app_set_q, app_set_time,
			app_set_about, timer_1, timer_2, timer_3, timer_4;
	private ImageView timer_10_image, timer_30_image, timer_60_image,network_is_open,
			timer_90_image,timer_is_open;
	private TextView timer_residue;
	/**
	 * Static, so other code and later instances of this screen see the same switches.
	 * is_open_network is reloaded from stored settings in LoadFram, while is_open_timer is never
	 * stored and keeps its value only while the process lives.
	 */
	public static boolean is_open_network, is_open_timer = false;
	/**
	 * Timer length code, "1" to "4"; setTimerImage maps it to allTimer.
	 */
	public static String type = "2";
	/**
	 * Timer length in seconds; the default 1800 matches the default type "2".
	 */
	public static int allTimer = 1800;
	private SettingTopView topView;
	public CntCenteApp centeApp;
	/**
	 * Measured in megabytes by getDirSize; a value of 0 makes code 805 skip the deletion.
	 */
	private double save_image_size;// 应用设置cache图片占位
	private TextView save_image_size_text;
	private PlayButtomView  buttomView;
	private MyBroadcastReciver broadcastReciver;
	private RelativeLayout app_set_z;
	
	@Override
	protected void LoadFram() {

		setContentView(R.layout.app_set_activity);

		centeApp = (CntCenteApp) getApplication();
		app_set_g = (RelativeLayout) findViewById(R.id.app_set_g);
		app_set_g.setOnClickListener(this);

		app_set_x = (RelativeLayout) findViewById(R.id.app_set_x);
		app_set_x.setOnClickListener(this);

		app_set_z = (RelativeLayout) findViewById(R.id.app_set_z);
		app_set_z.setOnClickListener(this);

		app_set_q = (RelativeLayout) findViewById(R.id.app_set_q);
		app_set_q.setOnClickListener(this);

		app_set_about = (RelativeLayout) findViewById(R.id.app_set_about);
		app_set_about.setOnClickListener(this);

		network_is_open = (ImageView) findViewById(R.id.network_is_open);
		network_is_open.setOnClickListener(this);

		timer_is_open = (ImageView) findViewById(R.id.timer_is_open);
		timer_is_open.setOnClickListener(this);

		app_set_time = (RelativeLayout) findViewById(R.id.app_set_time);

		timer_1 = (RelativeLayout) findViewById(R.id.timer_1);
		timer_1.setOnClickListener(this);

		timer_2 = (RelativeLayout) findViewById(R.id.timer_2);
		timer_2.setOnClickListener(this);

		timer_3 = (RelativeLayout) findViewById(R.id.timer_3);
		timer_3.setOnClickListener(this);

		timer_4 = (RelativeLayout) findViewById(R.id.timer_4);
		timer_4.setOnClickListener(this);

		timer_10_image = (ImageView) findViewById(R.id.timer_10_image);
		timer_30_image = (ImageView) findViewById(R.id.timer_30_image);
		timer_60_image = (ImageView) findViewById(R.id.timer_60_image);
		timer_90_image = (ImageView) findViewById(R.id.timer_90_image);
		timer_residue = (TextView) findViewById(R.id.timer_residue);

		save_image_size_text = (TextView) findViewById(R.id.save_image_size_text);

		topView = (SettingTopView) findViewById(R.id.top_view);
		topView.setTitleStr("设置");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				AppSetActivity.this.finish();
				AppSetActivity.this.overridePendingTransition(0,
						R.anim.new_push_right_out);
			}
		});
		// Only the network switch is restored from storage; the timer switch keeps its static
		// value.
		is_open_network = centeApp.GetIsOK("IS_OPEN_NETWORK_SET", false);
		type = centeApp.GetStrings("TIMER_TYPE_SET", "2");

		// 是否在本地播放
		if (!DeviceUtil.getInstance(this).getCurDeviceId()
				.equals(Constants.LOCAL_PLAY_FLAG)) {

			// When playback is not on the local device, both switches are forced off for display
			// only; nothing is saved here, so the stored network setting is left as it was.
			is_open_network = false;
			is_open_timer = false;
		}
		// Runs before the switches are drawn so that allTimer and the remaining-time text match
		// the stored type.
		setTimerImage(type);
		setTimerOpen();
		setNetWorkOpen();
		
		// 播放条
		buttomView = (PlayButtomView)findViewById(R.id.bottom_play);
		broadcastReciver = new MyBroadcastReciver();
		// 注冊
        IntentFilter intentFilter = new IntentFilter("lhyt_TIMER");
        // Registered here and unregistered only in onDestroy, so timer updates keep arriving while
        // the screen is paused.
        registerReceiver(broadcastReciver, intentFilter);
	}

	/**
	 * Redraws the network switch from is_open_network.
	 */
	private void setNetWorkOpen() {

		if (is_open_network) {

			network_is_open.setImageResource(R.drawable.open_yes);
		} else {

			network_is_open.setImageResource(R.drawable.open_no);
		}

	}

	/**
	 * Shows the duration list and the remaining-time text only while the timer is on.
	 */
	private void setTimerOpen() {

		if (is_open_timer) {
			app_set_time.setVisibility(View.VISIBLE);

			timer_is_open.setImageResource(R.drawable.open_yes);
			timer_residue.setVisibility(View.VISIBLE);
		} else {
			app_set_time.setVisibility(View.GONE);
			timer_is_open.setImageResource(R.drawable.open_no);
			timer_residue.setVisibility(View.GONE);
		}

	}

	/** 设置定时时长及选中图片 */
	private void setTimerImage(String types) {

		// Codes map to 600, 1800, 3600 and 5400 seconds. Any other code leaves allTimer and the
		// check marks unchanged, and the text below still shows the current allTimer.
		if (types.equals("1")) {
			allTimer = 600;
			timer_10_image.setImageResource(R.drawable.timer_yes);
			timer_30_image.setImageResource(R.drawable.timer_no);
			timer_60_image.setImageResource(R.drawable.timer_no);
			timer_90_image.setImageResource(R.drawable.timer_no);
		} else if (types.equals("2")) {
			allTimer = 1800;
			timer_10_image.setImageResource(R.drawable.timer_no);
			timer_30_image.setImageResource(R.drawable.timer_yes);
			timer_60_image.setImageResource(R.drawable.timer_no);
			timer_90_image.setImageResource(R.drawable.timer_no);
		} else if (types.equals("3")) {
			allTimer = 3600;
			timer_10_image.setImageResource(R.drawable.timer_no);
			timer_30_image.setImageResource(R.drawable.timer_no);
			timer_60_image.setImageResource(R.drawable.timer_yes);
			timer_90_image.setImageResource(R.drawable.timer_no);
		} else if (types.equals("4")) {
			allTimer = 5400;
			timer_10_image.setImageResource(R.drawable.timer_no);
			timer_30_image.setImageResource(R.drawable.timer_no);
			timer_60_image.setImageResource(R.drawable.timer_no);
			timer_90_image.setImageResource(R.drawable.timer_yes);
		}
		// Shows the full length; for example, type "3" gives 3600 seconds and "01:00:00".
		timer_residue.setText(secToTime(allTimer));

	}

	@Override
	protected void setId() {

	}

	@Override
	protected void InitView() {

	}

	/** 将秒转换成 时间格式 */
	public static String secToTime(int time) {
		// Zero or negative input gives "00:00". Under an hour gives mm:ss, so 90 gives "01:30".
		// Otherwise the result is hh:mm:ss: 3725 gives minute 62, hour 1, minute 2 and second 5,
		// so "01:02:05". 100 hours or more (360000 seconds) is capped at "99:59:59".
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * Pads 0 to 9 with a leading zero to two digits; other values, including negatives, are
	 * printed as they are.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.app_set_g:

			// Account entries need both the login flag and a user model; otherwise loginInfo opens
			// the login screen.
			if (Constants.isLogin && Constants.userMode != null) {

				// Records the edit-profile action in Umeng analytics and in the app's own tracker
				// before opening the page.
				MobclickAgent.onEvent(AppSetActivity.this,
						"user_action_editInfo");
				UploadUserAction.MobileAppTracker("个人资料编辑", "edit_interface",
						"editInfo", AppSetActivity.this);
				if (Constants.isLogin) {
					Intent intent = new Intent();
					intent.setClass(AppSetActivity.this, MyMsgActivity.class);
					startActivity(intent);
				}
			} else {
				loginInfo();
			}
			break;

		case R.id.app_set_x:

			if (Constants.isLogin && Constants.userMode != null) {
				Intent intent = new Intent();
				intent.setClass(AppSetActivity.this, AmendPassActivity.class);
				startActivity(intent);
			} else {
				loginInfo();
			}
			break;
		case R.id.app_set_z:

			if (Constants.isLogin && Constants.userMode != null) {
				Intent intent = new Intent();
				// Passes TAG "1" to the settings page.
				intent.putExtra("TAG", "1");
				intent.setClass(AppSetActivity.this, MainSettingActivity.class);
				startActivity(intent);
			} else {
				loginInfo();
			}
			break;
		case R.id.network_is_open:

			// 是否在本地播放
			if (DeviceUtil.getInstance(this).getCurDeviceId()
					.equals(Constants.LOCAL_PLAY_FLAG)) {

				// Reached only when playback is local; code 1001 then saves the flipped value and
				// redraws the switch.
				if (is_open_network) {
					is_open_network = false;
				} else {
					is_open_network = true;
				}
				handler.sendEmptyMessage(1001);
			} else {

				Toast.makeText(this, "正在云听宝播放，此项不可操作",
						Toast.LENGTH_SHORT).show();
			}

			break;
		// Clearing runs through the handler and uses save_image_Path, which was set when onResume
		// measured the cache.
		case R.id.app_set_q: 
			
			// 清除图片缓存
			handler.sendEmptyMessage(805);
			
			break;

		case R.id.timer_is_open:

			// 是否在本地播放
			if (DeviceUtil.getInstance(this).getCurDeviceId()
					.equals(Constants.LOCAL_PLAY_FLAG)) {
				if(is_open_timer){
					is_open_timer = false;
				}else{
					
					// Turning the timer on restarts the elapsed count at 0, so the countdown
					// starts from the full length; turning it off leaves the count as it is.
					DigitalClocks.timers = 0;
					is_open_timer = true;
				}
				
				// Code 1002 only redraws; the timer switch is never saved.
				handler.sendEmptyMessage(1002);
			} else {

				Toast.makeText(this, "正在云听宝播放，此项不可操作",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.timer_1:

			// 播放时间
			type = "1";
			// Each duration row sets its code and posts 1003, which saves the code, recomputes
			// allTimer and resets the elapsed count.
			handler.sendEmptyMessage(1003);
			break;

		case R.id.timer_2:

			type = "2";
			handler.sendEmptyMessage(1003);
			break;

		case R.id.timer_3:

			type = "3";
			handler.sendEmptyMessage(1003);
			break;

		case R.id.timer_4:

			type = "4";
			handler.sendEmptyMessage(1003);
			break;
		case R.id.app_set_about:

			MobclickAgent.onEvent(AppSetActivity.this, "user_action_aboutUs");
			UploadUserAction.MobileAppTracker("关于页", "menu_interface",
					"aboutUs", AppSetActivity.this);

			Intent intent = new Intent();
			intent.setClass(AppSetActivity.this, AboutMeActivity.class);
			startActivity(intent);
			// Slides the about page in from the right.
			this.overridePendingTransition(R.anim.new_push_right_in,
					R.anim.new_push_left_out);
			break;
		}
	}

	/**
	 * Built on the thread that creates the activity, so broadcasts and clicks reach the views
	 * through here. Codes: 805 clears the cache, 806 measures it, 1001 saves the network switch,
	 * 1002 redraws the timer switch, 1003 saves the timer length, and 1004 refreshes the remaining
	 * time.
	 */
	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 805:
				// The wait dialog is opened only if none is showing, and every branch below
				// dismisses it.
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(AppSetActivity.this,
							"清除中，请稍候...", -1);
				}

				// 0代表缓存没图片
				if(save_image_size != 0){
					// deleteDir removes the cache directory itself along with its contents; on
					// success the size is reset and shown as "0.00MB".
					if (deleteDir(new File(save_image_Path))) {
						
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						
						Toast.makeText(AppSetActivity.this, "图片缓存清除成功", 0)
						.show();
						save_image_size = 0;
						save_image_size_text.setText(m2(save_image_size)
								+ "MB");
					} else {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						Toast.makeText(AppSetActivity.this, "图片缓存清除失败", 0)
						.show();
					}
				}else{
					
					// An empty cache is reported as cleared without touching the disk.
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					
					Toast.makeText(AppSetActivity.this, "图片缓存清除成功", 0)
					.show();
					save_image_size = 0;
					save_image_size_text.setText(m2(save_image_size)
							+ "MB");
				}
				break;
			// Recomputes the size and, as a side effect, sets save_image_Path for code 805.
			case 806:
				// 大小
				save_image_size = getDiskCacheDir(AppSetActivity.this);
				save_image_size_text.setText(m2(save_image_size) + "MB");
				break;
			case 1001:

				// Only the network switch is persisted; the timer switch has no stored value.
				centeApp.SaveIsOK("IS_OPEN_NETWORK_SET", is_open_network);

				setNetWorkOpen();
				break;

			case 1002:

				setTimerOpen();
				break;
			case 1003:

				centeApp.SaveSlotId("TIMER_TYPE_SET", type);
				setTimerImage(type);
				
				// Choosing a length restarts the elapsed count, so the countdown begins again from
				// the new allTimer.
				DigitalClocks.timers = 0;
				break;
			case 1004:
				
				// For example, allTimer 1800 with 75 elapsed seconds shows "28:45"; once the count
				// passes allTimer, the negative result shows "00:00".
				timer_residue.setText(secToTime(allTimer - DigitalClocks.timers));
				
				break;
			}
		};
	};

	/** 登录请求 */
	private void loginInfo() {
		// Shared by the account entries when no user is logged in.
		Intent intent1 = new Intent(this, LoginsActivity.class);
		startActivity(intent1);
		overridePendingTransition(R.anim.activity_open, 0);
	}

	@Override
	protected void onResume() {
		
		// Measures the cache each time the screen comes to the front, which also sets
		// save_image_Path before any clear can run.
		handler.sendEmptyMessage(806);
		// 注冊
		if (buttomView != null) {
			// The play bar listens only while the screen is in front; onPause cancels it.
			buttomView.registBrocast();
		}
		super.onResume();
	}

	
	@Override
	protected void onPause() {

		if (buttomView != null) {
			buttomView.CancalReceiver();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		if (broadcastReciver != null) {

			this.unregisterReceiver(broadcastReciver);
			// Nulled so that the null check above skips a second unregister.
			broadcastReciver = null;

		}
		super.onDestroy();
	}
	
	
	/**
	 * Formats with at least one integer digit and exactly two decimals; for example, 0 gives
	 * "0.00" and 3.5 gives "3.50".
	 */
	public String m2(double decimal) {

		DecimalFormat decimalFormat = new DecimalFormat("######0.00");

		return decimalFormat.format(decimal);
	}
	
	/**
	 * 递归删除目录下的所有文件及子目录下所有文件
	 * 
	 * @param dir
	 *            将要删除的文件目录
	 * @return boolean Returns "true" if all deletions were successful. If a
	 *         deletion fails, the method stops attempting to delete and returns
	 *         "false".
	 */
	private static boolean deleteDir(File dir) {
		// Children are deleted first because File.delete fails on a non-empty directory. The first
		// failure stops the walk, so later entries stay on disk.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();

	}

	/**
	 * 获取目录文件大小 *
	 * 
	 * @param file
	 * @return
	 */
	public static double getDirSize(File file) {

		// Sums file lengths recursively in megabytes; for example, a 1572864-byte file adds 1.5. A
		// missing path counts as 0.
		if (file.exists()) {

			if (file.isDirectory()) {

				File[] children = file.listFiles();

				double size = 0;

				for (File f : children) {

					size += getDirSize(f);
				}

				return size;

			} else {

				double size = (double) file.length() / 1024 / 1024;

				return size;
			}
		} else {

			return 0.0;
		}
	}

	/**
	 * Set only by getDiskCacheDir, so it stays null until code 806 has run once.
	 */
	private String save_image_Path;

	// 获取cache中图片大小
	public double getDiskCacheDir(Context context) {

		String cachePath;

		// Uses the external cache when external storage is mounted, and the internal cache
		// otherwise.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}

		// Stored for code 805, which deletes this whole directory.
		save_image_Path = cachePath + File.separator;

		return getDirSize(new File(save_image_Path));
	}
	
	 /**  定时器广播接收  */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            
            // Each matching broadcast posts 1004, so the remaining time is updated on the main
            // thread.
            if (intent.getAction().equals("lhyt_TIMER")) {
            	
            	
            	handler.sendEmptyMessage(1004);
            	
            }
        }
    }
}
