/*
 * Runs the app's home screen: a tab bar that swaps one of four content fragments into a single
 * container, a sliding side drawer toggled from the top bar, and a countdown label for a timer
 * running on the selected speaker device. LoadFram builds the views once, reads the saved tab
 * index from shared preferences and shows that tab through initTopTab, which calls
 * initFragmentData. Tab clicks and one broadcast change selectIndex, and the value is saved under
 * "tabindex". Receivers registered in LoadFram pass timer and offline events to mHandler, which
 * updates the countdown views, and unregistBroacast releases them in onDestroy. Startup can also
 * run an update check and sends two message-count requests whose results can set the "isnewmsg"
 * preference flag.
 */
package com.dravovel.lhyt.main1;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.cloudbox.model.SoundBoxState;
import com.solvitor.player.service.XlPlayerService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.advertise.AdvertiseList;
import com.dravovel.lhyt.choiceness.ChoicenessFragment;
import com.dravovel.lhyt.classify.ClassifyFragment;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.db.CloudBoxDao;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.localhttpserver.WebService;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.main.CatogeryDataParseUtil;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.UpdateItem;
import com.dravovel.lhyt.mycloudbox.MessagePo;
import com.dravovel.lhyt.mynews.MyNewsItem;
import com.dravovel.lhyt.mynews.MyNewsParseDataUtil;
import com.dravovel.lhyt.partners.PartnerFragment;
import com.dravovel.lhyt.searchhot.SearchHotFragment;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.service.UpdateService;
import com.dravovel.lhyt.setting.AboutMeParseUtil;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.util.VersionUtil;
import com.dravovel.lhyt.view.DialogShow;
import com.dravovel.lhyt.view.DrawerMenuView;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.view.TopView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends CActivity implements View.OnClickListener {
	/**
	 * Built by DrawerMenuView in initSlidingMenu and stays null if no DrawerMenuView instance was
	 * returned, so every caller checks it for null first.
	 */
	protected SlidingMenu side_drawer;
	private DrawerMenuView menu;
	/**
	 * True from LoadFram until the end of the first onResume; while true, onResume rebuilds the
	 * drawer only if it is already shown.
	 */
	private boolean isFirst;
	private TopView topView;
	private ImageView subscribe;
	private MainActivity activity;
	private CntCenteApp centeApp;
	/**
	 * Set in LoadFram only when Constants.isLogin is true and a user model exists; otherwise it
	 * stays null and is still sent as the userId parameter of both message-count requests.
	 */
	private String userPhone;//用户手机号
	/**
	 * Two back presses less than waitTime milliseconds apart exit the app; touchTime starts at 0,
	 * so the first press always shows the prompt.
	 */
	private long waitTime = 2000L;
	private long touchTime = 0L;

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {	
		// The layout has to be set before any findViewById call below, or every lookup returns
		// null.
		setContentView(R.layout.main_activity_layout_scyt);
		activity = this;
		isFirst = true;
		centeApp = (CntCenteApp) getApplication();
		AdvertiseList advertiseList=new AdvertiseList();
		// When the ad list arrives, the listener stores each fixed slot id from Constants in the
		// application under its own key, so other screens can look the ids up by name.
		advertiseList.setAdvertiseListListener(new AdvertiseList.setAdvertiseListListener() {
			@Override
			public void setAdvertiseList() {
				centeApp.SaveSlotId("SEARCH_FEED", Constants.SEARCH_FEED);
				centeApp.SaveSlotId("IMAGE_FEED", Constants.IMAGE_FEED);
				centeApp.SaveSlotId("TEXTIMAGE_FEED", Constants.TEXTIMAGE_FEED);				
				centeApp.SaveSlotId("INTERACTION_FEED", Constants.INTERACTION_FEED);
				centeApp.SaveSlotId("ALBUM_BANNER", Constants.ALBUM_BANNER);
				centeApp.SaveSlotId("HOME_SPLASH", Constants.HOME_SPLASH);
				centeApp.SaveSlotId("HOME_FEED", Constants.HOME_FEED);
				centeApp.SaveSlotId("HOME_INDEX", Constants.HOME_INDEX);
				centeApp.SaveSlotId("HOME_HEADLINE", Constants.HOME_HEADLINE);			
			}
		});
		advertiseList.sendAdvertiseList("", "", "1");
		if(Constants.isLogin && Constants.userMode!=null){
			userPhone=Constants.userMode.getPhone();
		}
		
		version = this.getIntent().getStringExtra("version");
		version = SharePreferenceDataUtil.getSharedStringData(this, "version");
		
		topView = (TopView) this.findViewById(R.id.scyt_top_view_cutom);
		// Uses the same activity id that setId assigns to this activity.
		topView.setFlag(CntCenteApp.getApplication().getActivityId("MainActivity"));
		topView.setCallBack(new TopView.TopCallBack() {
			@Override
			public void onMenueClick() {
				if(side_drawer != null) {
					if(side_drawer.isMenuShowing()) { // 如果侧边栏显示就隐藏
						side_drawer.showContent();
					} else {
						side_drawer.showMenu();
					}
				}
			}
		});
		subscribe = (ImageView)findViewById(R.id.user_subscribe);
		subscribe.setOnClickListener(this);
		cutdownLly = (LinearLayout) findViewById(R.id.scyt_cutdown_time_lly);
		cutdownTimeTxt = (TextView) findViewById(R.id.scyt_cutdown_time_txt);
		//获取当前设备信息
		device = FrameService.getCurrentDevice(SharePreferenceDataUtil.getSharedStringData(this, "devid"), false);
		if(device == null) {
			Log.i("luohl", "---> CatogeryMusicActivity 音箱为null...");
		} else {
			String name = device.getDevice().getDeviceName();
			String devid = device.getDevice().getDeviceid();
			// The device is written to the local box table only when the "<devid>telnet"
			// preference is true, it is not already stored, and its id is not
			// Constants.LOCAL_PLAY_FLAG, the id used for local playback.
			if(SharePreferenceDataUtil.getSharedBooleanData(this, devid + "telnet")) {
				ArrayList<SoundBoxState> boxs = CloudBoxDao.queryAllBox(this);
				if(!havaDevInDB(boxs, device.getDevice().getDeviceid()) && !Constants.LOCAL_PLAY_FLAG.equals(device.getDevice().getDeviceid())) {
					CloudBoxDao.insertBox(this,device.getDevice().getDeviceid(), name);
				}
			}
		}
		if(isFirst){
			menu = DrawerMenuView.getInstants();
			initSlidingMenu(false);
		}		
		// selectIndex has to be read before setChangeView, because initTopTab picks the
		// highlighted tab and the fragment from it.
		selectIndex = SharePreferenceDataUtil.getSharedIntData(MainActivity.this, "tabindex");
		getViews();
		setChangeView();		
		boolean isFirstLogin = getIntent().getBooleanExtra("isFirstLogin", false);
		boolean isLoginSuc = getIntent().getBooleanExtra("isLoginSuc", false);
		String password = SharePreferenceDataUtil.getSharedStringData(this, "loginpassword");
		// The warning appears only when this launch tried an automatic login, the login failed,
		// and a saved password exists.
		if(isFirstLogin && !isLoginSuc && StringUtils.isNotEmpty(password)) {
			Toast.makeText(this, "自动登录失败，请重新登录！", Toast.LENGTH_LONG).show();
		}
		// sendVersionReq clears this flag before it sends the request, so one set flag gives at
		// most one update check.
		if(SharePreferenceDataUtil.getSharedBooleanData(this, "versionFlag")) {
			sendVersionReq();
		}	
		sendDeviceIntent("");
		registBroadcast();
		getMyMsgInfo();//获取通知信息条数
		getSysMsgInfo();//获取系统信息条数
		boolean devlist = getIntent().getBooleanExtra("devlist", false);
		if(devlist) {
			wifiSetRemind();
		}	
		//音乐盒定时计时
		cutdownReceiver = new CutDownTimeReceiver();
		IntentFilter infoFilter1 = new IntentFilter("android.cutdowntime.info");
		this.registerReceiver(cutdownReceiver, infoFilter1);
		
		//掉线消息
		deviceofflineReceiver = new DeviceOffLineReceiver();
		IntentFilter infoFilter2 = new IntentFilter("android.offlinemsg.info");
		this.registerReceiver(deviceofflineReceiver, infoFilter2);
		mainReceiver = new MainReceiver();
		IntentFilter intentFilter = new IntentFilter("android.mainReceiver.info");
		registerReceiver(mainReceiver, intentFilter);
	}
	/**
	 * Linear scan over the stored boxes that returns on the first id match; an empty list returns
	 * false. Each stored box must have a non-null device id, because equals is called on it.
	 */
	public boolean havaDevInDB(ArrayList<SoundBoxState> boxs, String id) {
		for(SoundBoxState d:boxs) {
			if(d.getDeviceid().equals(id)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * The reload flag goes straight to DrawerMenuView; the drawer is marked as main afterwards,
	 * and onResume then clears that mark after it reloads.
	 */
	protected void initSlidingMenu(boolean reload) {
		if(menu != null) {
			side_drawer = menu.initSlidingMenu(this, reload,true);
			side_drawer.isShown();
			menu.setMain(true);
		}
	}
	/**
	 * Both height helpers delegate to the drawer menu and need menu to be non-null, which LoadFram
	 * ensures only when DrawerMenuView returned an instance.
	 */
	public void setNoShow() {
		menu.reSetHeight();
	}
	public void setShow() {
		menu.setHeight();
	}
	/**
	 * Only three tabs have views; their suffixes 1, 2 and 4 match the layout ids and correspond to
	 * selectIndex values 0, 1 and 3.
	 */
	private RelativeLayout tabRly1,tabRly2,tabRly4;
	private ImageView tabImg1,tabImg2,tabImg4;
	private TextView tabTxt1,tabTxt2,tabTxt4;

	public void getViews() {
		tabRly1 = (RelativeLayout) findViewById(R.id.scyt_top_tab_rly_1);
		tabRly2 = (RelativeLayout) findViewById(R.id.scyt_top_tab_rly_2);
		tabRly4 = (RelativeLayout) findViewById(R.id.scyt_top_tab_rly_4);
		tabImg1 = (ImageView) findViewById(R.id.scyt_top_tab_img_1);
		tabImg2 = (ImageView) findViewById(R.id.scyt_top_tab_img_2);
		tabImg4 = (ImageView) findViewById(R.id.scyt_top_tab_img_4);
		tabTxt1 = (TextView) findViewById(R.id.scyt_top_tab_txt_1);
		tabTxt2 = (TextView) findViewById(R.id.scyt_top_tab_txt_2);
		tabTxt4 = (TextView) findViewById(R.id.scyt_top_tab_txt_4);
		tabRly1.setOnClickListener(this);
		tabRly2.setOnClickListener(this);
		tabRly4.setOnClickListener(this);
	}

	public void setChangeView() {	
		initTopTab();
	}
	
	@Override
	protected void onPause() {
		// Paired with registerReceiverTopView in onResume, so the top view listens only while the
		// activity is in the foreground.
		if(topView != null) {
			topView.unregisterReceiverTopView();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// On every resume after the first, the drawer is rebuilt with reload true and marked as
		// not main; menu must be non-null here.
		if(!isFirst){
			initSlidingMenu(true);
			menu.setMain(false);
		}else if(side_drawer!=null){
			if(side_drawer.isShown()){
				initSlidingMenu(true);
				menu.setMain(false);
			}
		}
		isFirst = false;
		if(topView != null) {
			topView.registerReceiverTopView();
			topView.isShowRedDot();
		}
		// Read again because another screen may have changed the saved tab while this one was
		// paused.
		selectIndex = SharePreferenceDataUtil.getSharedIntData(MainActivity.this, "tabindex");
		//本地播放时隐藏定时倒计时
		if(DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
			// Moving time 18 seconds into the past makes message 102's check (now minus time
			// greater than 5000 ms) true at once, so the countdown hides immediately: 18000 >
			// 5000.
			time = System.currentTimeMillis() - 18 * 1000;
			mHandler.sendEmptyMessage(102);
		}
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The drawer is closed only when the menu is not in its main state; menu must be non-null.
		if(!menu.isMain()){
			if(side_drawer!=null){
				if(side_drawer.isMenuShowing()){
					side_drawer.showContent();
				}
			}
		}
		super.onNewIntent(intent);
	}


	/**
	 * The menu key is swallowed on key-down and on every other action. Back first closes an open
	 * primary or secondary menu. Otherwise it uses the two-press timer: a press at 10000 ms with
	 * touchTime 0 gives 10000 ≥ 2000, so the prompt shows and touchTime becomes 10000; a press at
	 * 11500 gives 1500 < 2000 and exits.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				return true;
			case KeyEvent.KEYCODE_BACK:
				if(side_drawer != null && (side_drawer.isMenuShowing() || side_drawer.isSecondaryMenuShowing())) {
					side_drawer.showContent();
				} else {
					long currentTime = System.currentTimeMillis();
					if ((currentTime - touchTime) >= waitTime) {
						Toast.makeText(MainActivity.this, "再按一次 退出程序",Toast.LENGTH_LONG).show();
						touchTime = currentTime;
					} else {
						//退出关闭service
						UploadUserAction.IphoneClose();
						// The tab index is saved before the process is killed, so the next launch
						// opens the same tab.
						SharePreferenceDataUtil.setSharedIntData(MainActivity.this, "tabindex", selectIndex);
						Intent intent = new Intent(MainActivity.this,FrameService.class);
						this.stopService(intent);				
						Intent intent1 = new Intent(MainActivity.this,UpdateService.class);
						this.stopService(intent1);
						Intent intent2 = new Intent(MainActivity.this,WebService.class);
						this.stopService(intent2);
						Intent intent3 = new Intent(MainActivity.this,XlPlayerService.class);
						this.stopService(intent3);
						//关闭进程
						ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);					
						android.os.Process.killProcess(android.os.Process.myPid());
						am.restartPackage(getPackageName());
					}
				}
				return true;
			}
		} else if(keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setId() {
		id = CntCenteApp.getApplication().getActivityId("MainActivity");
	}

	/**
	 * Holds 0, 1 or 3 to match the tab views; initTopTab shows nothing new for any other value.
	 */
	private int selectIndex;

	/** 初始化标题切换类型 */
	public void initFragmentData(int index) {
		fragments.clear();
		ChoicenessFragment mfragment = new ChoicenessFragment();
		fragments.add(0, mfragment);
		ClassifyFragment classifyFragment = new ClassifyFragment();
		fragments.add(1, classifyFragment);
		PartnerFragment partnerfragment = new PartnerFragment();
		fragments.add(2, partnerfragment);		
		SearchHotFragment searchFragment = new SearchHotFragment(this);
		fragments.add(3, searchFragment);
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();	
		switch (index) {
			case 1:
				transaction.replace(R.id.scyt_mainFragment, mfragment);
				break;
			case 2:
				transaction.replace(R.id.scyt_mainFragment, classifyFragment);
				break;
			case 3:
				transaction.replace(R.id.scyt_mainFragment, partnerfragment);
				break;
			case 4:
				transaction.replace(R.id.scyt_mainFragment, searchFragment);
				break;
			default:
				break;
		}
		// Allowing state loss lets this commit run from handler messages or activity results that
		// arrive after the activity state was saved, instead of throwing.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Server update entries from the latest check; the upgrade dialog callback reads the download
	 * URL of entry 0 from here later.
	 */
	private ArrayList<UpdateItem> update = null;
	private String version = "";
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private LinearLayout cutdownLly;
	private TextView cutdownTimeTxt;
	private CutDownTimeReceiver cutdownReceiver = null;
	private DeviceOffLineReceiver deviceofflineReceiver = null;
	/**
	 * curTime is the remaining timer in seconds, totalTime is the timer length in whole minutes,
	 * and timeDeviceId is the device the last timer broadcast came from.
	 */
	private int curTime = 0;
	private int totalTime = 0;
	private String timeDeviceId = "";

	public void sendVersionReq() {
		// The flag is cleared before the request is sent, so a failed request is not retried until
		// something sets the flag again.
		SharePreferenceDataUtil.setSharedBooleanData(this, "versionFlag", false);
		String url = HttpClentLinkNet.getInstants().getUpdateUrlPath();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {

			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			public void onSuccess(Object t) {
				String jsv="";
				if(t != null){
					// A null response becomes an empty string before parsing.
					jsv = String.valueOf(t);
				}
				compareToVersion(AboutMeParseUtil.getAboutMeData(jsv));
			}

			public void onFailure(Throwable t,int errorNo, String strMsg) {
				if(DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				super.onFailure(t,errorNo, strMsg);
			}
		});
	}


	/**
	 * The installed versionName replaces version; if the package lookup fails, the previous value
	 * is kept. Only entry 0 of the server list is compared. An empty or missing list returns
	 * before the wait dialog is dismissed. updateR itself must be non-null.
	 */
	private void compareToVersion(JsonResult<UpdateItem> updateR) {
		PackageInfo info = null;
		update = updateR.getList();
		try {
			info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info!=null)
			version = info.versionName;
		Log.i("luohl","--->现版本：" + version);
		if (update == null || update.size() == 0) {
			return;
		} else {
			Log.i("luohl","--->服务器版本：" + update.get(0).getVersionNo());
		}
		if(DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		if (CatogeryDataParseUtil.isUpdate(version, update.get(0).getVersionNo())) {
			DialogShow.dialogShow(MainActivity.this, "提示", "\n发现新版本，是否升级？\n", new ICallBack() {
				@Override
				public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
					// 判断sdcard空间够还是　不够
					if (VersionUtil.isCanDown()) {
						// UpdateService gets the download URL of entry 0 and does the download.
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, UpdateService.class);
						intent.putExtra("url", update.get(0).getDownUrl());
						startService(intent);
					} else {
						DialogShow.dialogShow3(MainActivity.this, "提示","空间不足，无法安装", null);
					}
					return false;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab click updates selectIndex and redraws the tab bar. The edit button is visible
		// only on tab 0. Each click also sends an analytics event and a user-action record.
		switch (v.getId()) {
		case R.id.scyt_top_tab_rly_1:
			selectIndex = 0;
			initTopTab();
			subscribe.setVisibility(View.VISIBLE);
			MobclickAgent.onEvent(this, "user_action_local");
			UploadUserAction.MobileAppTracker("本地推荐点击", "home_interface","visitLocal", this);
			break;
		case R.id.scyt_top_tab_rly_2:
			selectIndex = 1;
			initTopTab();
			subscribe.setVisibility(View.INVISIBLE);
			MobclickAgent.onEvent(this, "user_action_category");
			UploadUserAction.MobileAppTracker("分类页面", "category_interface","visitCategory", this);
			break;
		case R.id.scyt_top_tab_rly_4:
			selectIndex = 3;
			initTopTab();
			subscribe.setVisibility(View.INVISIBLE);
			MobclickAgent.onEvent(this, "user_action_search");
			UploadUserAction.MobileAppTracker("搜索页面点击", "search_interface","visitSearch", this);
			break;
		case R.id.user_subscribe://本地推荐页面编辑按钮
			MobclickAgent.onEvent(this, "user_action_localEdit");
			UploadUserAction.MobileAppTracker("本地推荐编辑页面", "home_interface","localEdit", this);
			// A logged-in user opens settings with request code 100, and onActivityResult reloads
			// tab 0 when settings return 101. Anyone else is sent to login.
			if(Constants.isLogin && Constants.userMode != null) {
				Intent intent = new Intent();
				intent.setClass(this, MainSettingActivity.class);
				this.startActivityForResult(intent, 100);
			} else {
				Intent intent = new Intent(this, LoginsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, 0);
			}	
			break;
		default:
			break;
		}
		// Runs for every click, including the edit button, which leaves selectIndex unchanged.
		SharePreferenceDataUtil.setSharedIntData(MainActivity.this, "tabindex", selectIndex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100/101 is the settings round trip from onClick; 200/201 comes from WifiSetDialog. Only
		// the second branch reads data, so that result must carry an intent.
		if(resultCode == 101 && requestCode == 100) {
			if(selectIndex == 0) {
				initTopTab();
			}
		} else if(resultCode == 201 && requestCode == 200) {
			boolean devlist = data.getBooleanExtra("devlist",false);
			if(devlist) {
				wifiSetRemind();
			}
		}
		
	}

	/** 更改标题图标样式，并切换不同的Fragment */
	private void initTopTab() {
		// The top view gets proCode "-1" on tab 0 and "-2" on any other tab.
		if(selectIndex==0) {
			topView.setProCode("-1");
		} else {
			topView.setProCode("-2");
		}
		// All three tabs are reset to the grey style before the selected one is highlighted, so
		// only one tab looks active.
		tabImg1.setVisibility(View.GONE);
		tabImg2.setVisibility(View.GONE);
		tabImg4.setVisibility(View.GONE);
		tabTxt1.setTextColor(getResources().getColor(R.color.c_535353));
		tabTxt2.setTextColor(getResources().getColor(R.color.c_535353));
		tabTxt4.setTextColor(getResources().getColor(R.color.c_535353));

		switch (selectIndex) {
		case 0:
			tabImg1.setVisibility(View.VISIBLE);
			tabTxt1.setTextColor(getResources().getColor(R.color.c_ea5504));
			initFragmentData(1);
			break;
		case 1:
			tabImg2.setVisibility(View.VISIBLE);
			tabTxt2.setTextColor(getResources().getColor(R.color.c_ea5504));
			initFragmentData(2);
			break;
		case 3:
			tabImg4.setVisibility(View.VISIBLE);
			tabTxt4.setTextColor(getResources().getColor(R.color.c_ea5504));
			initFragmentData(4);
			break;
		default:
			break;
		}
	}

	private DeviceDisplay device;
	/**
	 * time is when the last 101 message was handled, and message 102 compares against it. count is
	 * the number of 101 messages in a row that arrived with no timer.
	 */
	private long time = 0;
	private int count = 0;
	/**
	 * Created on the thread that builds the activity, so receivers post here and the countdown
	 * views are changed on that thread's looper.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				time = System.currentTimeMillis();
				// The label shows only when a timer exists, time remains, and the timer belongs to
				// the device currently saved under "devid".
				if(totalTime > 0) {
					count = 0;
					if(curTime > 0) {
						if(timeDeviceId.equals(SharePreferenceDataUtil.getSharedStringData(MainActivity.this, "devid"))) {
							cutdownLly.setVisibility(View.VISIBLE);	
							// For example, curTime 125 gives m 2 and s 5, shown as "02:05".
							// Minutes are not capped, so 6000 seconds shows "100:00".
							int m = curTime / 60;
							int s = curTime % 60;
							String mStr = m + "";
							if(m < 10) {
								mStr = "0" + mStr;
							}
							String sStr = s+"";
							if(s < 10) {
								sStr = "0" + sStr;
							}
							String timeStr = mStr + ":" + sStr;
							cutdownTimeTxt.setText(timeStr);
						} else {
							cutdownTimeTxt.setText("");
							cutdownLly.setVisibility(View.GONE);
						}					
					} else {
						cutdownTimeTxt.setText("");
						cutdownLly.setVisibility(View.GONE);
					}
				} else {
					count++;
					// The label hides only after more than ten 101 messages in a row without a
					// timer, so short gaps in the broadcasts do not make it flicker.
					if(count > 10) {
						cutdownTimeTxt.setText("");
						cutdownLly.setVisibility(View.GONE);
					}
				}		
				break;
			case 102:
				// Hides the label only if no 101 has updated it in the last 5 seconds.
				if((System.currentTimeMillis()-time) > 5 * 1000) {
					cutdownLly.setVisibility(View.GONE);
				}
				break;
			case 103:
				// Returns to tab 0 with the edit button shown; unlike onClick, this does not save
				// the tab index.
				selectIndex = 0;
				initTopTab();
				subscribe.setVisibility(View.VISIBLE);
				break;
			default:
				break;			
			}
		}
	};


	/**
	 * Every caller in this class passes an empty firmware URL.
	 */
	private void sendDeviceIntent(String url) {
		Intent infoIntent = new Intent("android.device.state");
		infoIntent.putExtra("firmwareUrl", url);
		this.sendBroadcast(infoIntent);		
	}
	
	private void sendMyCloudBoxIntent() {
		Intent infoIntent = new Intent("cloundbox.play.mycloudbox");
		this.sendBroadcast(infoIntent);
	}
	
	/**
	 * Reloads the current device and opens WifiSetDialog only when the device is online and its
	 * wifi field is non-empty. Boolean.valueOf is true only for "true" ignoring case, so any other
	 * text, such as "no", opens the dialog. The 200/201 result can repeat this check.
	 */
	private void wifiSetRemind() {
		String deviceId = SharePreferenceDataUtil.getSharedStringData(MainActivity.this, "devid");
		device = FrameService.getCurrentDevice(deviceId, false);
		if(device!=null && !device.isOffLine()){
			String wifi = device.getDevice().getWifi();
			if(StringUtils.isNotEmpty(wifi)) {
				boolean wifibool = Boolean.valueOf(wifi);
    			String flag = SharePreferenceDataUtil.getSharedStringData(this,deviceId + "wifiset");
    			if (!wifibool) {
					Intent intent = new Intent(this, WifiSetDialog.class);
					startActivityForResult(intent, 200);
				}
			}
		}
	}
	@Override
	public void finish() {
		if(DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		super.finish();
	}


	@Override
	protected void onDestroy() {
		if(DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		unregistBroacast();
		super.onDestroy();
	}

	private DeviceChangeReceiver devChangeReceiver;
	
	private void registBroadcast() {
		devChangeReceiver = new DeviceChangeReceiver();
		IntentFilter infoFilter = new IntentFilter("android.device.devchange");
		this.registerReceiver(devChangeReceiver, infoFilter);
	}
	
	private void unregistBroacast() {
		// Each receiver is nulled after unregistering, so a second call skips it.
		if(devChangeReceiver != null) {
			this.unregisterReceiver(devChangeReceiver);
			devChangeReceiver = null;
		}
		if(cutdownReceiver != null) {
			this.unregisterReceiver(cutdownReceiver);
			cutdownReceiver = null;
		}
		if(deviceofflineReceiver != null) {
			this.unregisterReceiver(deviceofflineReceiver);
			deviceofflineReceiver = null;
		}
		if(mainReceiver != null) {
			this.unregisterReceiver(mainReceiver);
			mainReceiver = null;
		}
	}
	
	private class DeviceChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
		
	}
	
	/**
	 * Posts message 103 instead of switching tabs itself, so the change runs through mHandler.
	 */
	public class MainReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Message msg = new Message();
			msg.what = 103;
			mHandler.sendMessage(msg);		
		}
	}
	private MainReceiver mainReceiver;
	
	public class DeviceOffLineReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only an offline event for the device that owns the current timer sends 102, and that
			// hides the label only if no 101 arrived in the last 5 seconds.
			DeviceDisplay device = FrameService.getCurrentDevice(DeviceUtil.getInstance(activity).getCurDeviceId(), false);
			if(device != null){
				if(device.offLine && timeDeviceId.equals(device.getDevice().getDeviceid())) {
					mHandler.sendEmptyMessage(102);
				}
			}
		}
	}
	
	private class CutDownTimeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			curTime = intent.getIntExtra("curTime", 0);
			// totalTime is converted to whole minutes, so a 59-second total becomes 0 and counts
			// as no timer in message 101. The "deviceId" extra must be present, because equals is
			// called on it.
			totalTime = intent.getIntExtra("totalTime", 0) / 60;
			timeDeviceId = intent.getStringExtra("deviceId");
			// Local playback hides the label; a timer for the device saved under "devid" updates
			// it; a timer from any other device only updates the fields.
			if(timeDeviceId.equals(Constants.LOCAL_PLAY_FLAG)) {
				mHandler.sendEmptyMessage(102);
			} else {
				if(timeDeviceId.equals(SharePreferenceDataUtil.getSharedStringData(MainActivity.this, "devid"))) {
					mHandler.sendEmptyMessage(101);
				}			
			}
		}		
	}
	
	/**获取通知消息,以本地最后一条消息ID请求,以便过滤重复接收*/
	private void getMyMessageInfo() {
		//取本地最后一条消息Id
		MessagePo message = CloudBoxDao.getLastMessage(this);
		// An empty lastId is sent when the local message table has no messages.
		String lastId = "";
		if(message != null) {
			lastId = message.getId();
		}
		String url = HttpClentLinkNet.getInstants().getMyMessageUrl(lastId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			public void onSuccess(Object t) {
				if(t != null && StringUtils.isNotEmpty(t.toString())) {
					String js = t.toString();
					try {
						// The response must have "rt" and "con" keys; if either is missing,
						// getString throws and the exception is caught and printed. Messages are
						// stored only when rt is "1" and con parses to a non-empty list.
						JSONObject cp = new JSONObject(js);
						String ret = cp.getString("rt");
						String integralRuleStr = cp.getString("con");
						if("1".equals(ret)) {
							List<MessagePo> list =  new Gson().fromJson(integralRuleStr, new TypeToken<List<MessagePo>>() {}.getType());
							if(list != null && list.size() > 0) {
								for(int i = 0; i < list.size(); i++) {
									CloudBoxDao.insert_message(list.get(i), MainActivity.this);
								}
								// After the new messages are inserted, the unread flag is set and
								// both broadcasts go out so listeners can refresh.
								SharePreferenceDataUtil.setSharedBooleanData(MainActivity.this, "isnewmsg", true);
								sendDeviceIntent("");
								sendMyCloudBoxIntent();
							}
						}						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(t);
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**获取信息条数*/
	private void getMyMsgInfo() {
		String url = HttpClentLinkNet.getInstants().getMyMessageUrl(null);
		// Requests page 0 of type "1" messages for userPhone; only the "count" field of the result
		// is used.
		AjaxParams params = new AjaxParams();
		params.put("type","1");
		params.put("userId",userPhone);
		params.put("pageIndex", "0");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			public void onSuccess(Object t) {
				if(t != null) {
					String js = String.valueOf(t);
					JsonResult<MyNewsItem> items = MyNewsParseDataUtil.parseNewsData(js);
					HashMap<String,String> retMap = items.getRetMap();
					int myNewCount = 0;
					if(retMap != null && !StringUtils.isEmpty(retMap.get("count"))){
						// "count" must be numeric text, because Integer.parseInt has no catch
						// here. parseNewsData must also return a non-null result, because
						// getRetMap is called on it.
						myNewCount = Integer.parseInt(retMap.get("count"));
					}
					int oldNewsCount = SharePreferenceDataUtil.getSharedIntData(MainActivity.this, "myNewsCount");
					// The flag is only ever set when the server count exceeds the saved
					// "myNewsCount", never cleared; for example 7 against 5 sets it, and 5 against
					// 5 does not.
					if(myNewCount > oldNewsCount) {
						SharePreferenceDataUtil.setSharedBooleanData(MainActivity.this, "isnewmsg", true);
					}
					// The broadcast goes out on every response that is not null, whether or not
					// the flag changed.
					sendMyCloudBoxIntent();
				}				
			}

			public void onFailure(Throwable t,int errorNo, String strMsg) {
				super.onFailure(t,errorNo, strMsg);
			}
		});
	}
	/*获取系统消息条数*/
	private void getSysMsgInfo() {
		// Same flow as getMyMsgInfo, but it compares the count with the saved "sysNewsCount".
		String url = HttpClentLinkNet.getInstants().getMyMessageUrl(null);
		AjaxParams params = new AjaxParams();
		params.put("type","0");//0为系统消息类型
		params.put("userId",userPhone);
		params.put("pageIndex", "0");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			public void onSuccess(Object t) {
				if(t != null) {
					String js = String.valueOf(t);
					JsonResult<MyNewsItem> items = MyNewsParseDataUtil.parseNewsData(js);
					HashMap<String,String> retMap = items.getRetMap();
					int sysNewCount = 0;
					if(retMap != null && !StringUtils.isEmpty(retMap.get("count"))){
						sysNewCount = Integer.parseInt(retMap.get("count"));
					}
					int oldNewsCount = SharePreferenceDataUtil.getSharedIntData(MainActivity.this, "sysNewsCount");
					if(sysNewCount > oldNewsCount) {
						SharePreferenceDataUtil.setSharedBooleanData(MainActivity.this, "isnewmsg", true);
					}
					sendMyCloudBoxIntent();
				}				
			}

			public void onFailure(Throwable t,int errorNo, String strMsg) {
				super.onFailure(t,errorNo, strMsg);
			}
		});
	}
}
