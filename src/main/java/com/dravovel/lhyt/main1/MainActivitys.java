/*
 * Hosts the app's main screen: a four-page ViewPager with a text tab row and a sliding cursor, a
 * sliding drawer menu, a top bar whose tab_5 icon follows a type reported by TopView, and a
 * countdown strip. LoadFram sets things up in this order: ad slot ids, a check of the saved device
 * against the local box table, the drawer, a login notice, an optional version check, message
 * fetches, and registration of five broadcast receivers, with the pager views built last. The
 * receivers feed mHandler with codes 101, 102, 103 and 1004. These update or hide the countdown,
 * reset the top tab to the first, or stop the services and kill the process. The selected top-tab
 * index is kept in the "tabindex" preference, and all receivers held in fields are released
 * together in onDestroy.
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
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.dravovel.lhyt.choiceness.ZhiBoGridViewFragment;
import com.dravovel.lhyt.classify.ClassifyFragment;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.db.CloudBoxDao;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.localhttpserver.WebService;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.main.CatogeryDataParseUtil;
import com.dravovel.lhyt.main1.fragment.Tab3Fragment;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.UpdateItem;
import com.dravovel.lhyt.mycloudbox.MessagePo;
import com.dravovel.lhyt.mycloudbox.MyCloudBoxMainFragment;
import com.dravovel.lhyt.mynews.MyNewsItem;
import com.dravovel.lhyt.mynews.MyNewsParseDataUtil;
import com.dravovel.lhyt.partners.PartnerFragment;
import com.dravovel.lhyt.searchhot.SearchHotFragment;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.service.UpdateService;
import com.dravovel.lhyt.setting.AboutMeParseUtil;
import com.dravovel.lhyt.setting.AppSetActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.util.VersionUtil;
import com.dravovel.lhyt.view.DialogShow;
import com.dravovel.lhyt.view.DrawerMenuView;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.view.PlayButtomView;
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
public class MainActivitys extends CActivity implements View.OnClickListener {

	/**
	 * Reference to this activity, used as the Context inside anonymous callbacks and inner
	 * classes.
	 */
	private MainActivitys activity;
	private CntCenteApp centeApp;
	private TextView tab1, tab2, tab3, tab4;
	private ViewPager viewPager;
	private ImageView imageView;
	/**
	 * Pixel width of the tabbar drawable. It is read in InitImageView and gives
	 * MyOnPageChangeListener the size of each cursor step.
	 */
	private int bmpW;
	/**
	 * Left margin that centres the cursor inside one fifth of the widened screen width; the
	 * derivation is in InitImageView.
	 */
	private int offset = 0;
	/**
	 * Page index the cursor currently sits under, which is the start point of the next slide
	 * animation.
	 */
	private int currIndex = 0;
	private int selectedColor, unSelectedColor;

	private MainReceiver mainReceiver;
	/**
	 * True until the first onResume ends. LoadFram builds the drawer while it is set, and onResume
	 * uses it to decide whether to rebuild the drawer.
	 */
	private boolean isFirst;
	private ImageView tab_5;
	private PlayButtomView buttomView;
	private static final int pageSize = 5;

	private LinearLayout cutdownLly;
	private TextView cutdownTimeTxt;

	private ImageView subscribe;
	private TopView topView;
	private DrawerMenuView menu;
	protected SlidingMenu side_drawer;
	private RelativeLayout tabRly1, tabRly2, tabRly4;
	private ImageView tabImg1, tabImg2, tabImg4;
	private TextView tabTxt1, tabTxt2, tabTxt4;
	private LinearLayout title_lines;
	private DeviceDisplay device;
	/**
	 * Index of the selected top tab. Only the values 0, 1 and 3 change anything in initTopTab. It
	 * is saved to and reloaded from the "tabindex" preference.
	 */
	private int selectIndex;
	
	private MyBroadcastReciver broadcastReciver;
	/**
	 * Set only when Constants reports a logged-in user, otherwise left null. Both message-count
	 * requests send it as userId.
	 */
	private String userPhone;

	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		// The layout must be set first, because every findViewById below reads from it.
		setContentView(R.layout.mains);
		activity = this;
		isFirst = true;
		centeApp = (CntCenteApp) getApplication();

		// When AdvertiseList calls the listener back, nine slot ids from Constants are stored in
		// the application under matching keys. The request itself is sent on the next statement.
		AdvertiseList advertiseList = new AdvertiseList();
		advertiseList
				.setAdvertiseListListener(new AdvertiseList.setAdvertiseListListener() {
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
		advertiseList.sendAdvertiseList("","","1");
		
		// userPhone is filled here, before getMyMsgInfo and getSysMsgInfo run further down, so
		// both requests carry it.
		if(Constants.isLogin && Constants.userMode != null){
			userPhone = Constants.userMode.getPhone();
		}

		version = getIntent().getStringExtra("version");
		// The field now holds the stored "version" preference. compareToVersion later sets it to
		// the installed versionName before comparing.
		version = SharePreferenceDataUtil.getSharedStringData(activity, "version");
		
		
		topView = (TopView) findViewById(R.id.scyt_top_view_cutom);
		topView.setFlag(CntCenteApp.getApplication().getActivityId("MainActivitys"));
		// The menu button toggles the drawer, closing it if open and opening it otherwise. Nothing
		// happens until initSlidingMenu has set side_drawer.
		topView.setCallBack(new TopView.TopCallBack() {
			@Override
			public void onMenueClick() {
				if (side_drawer != null) {
					if (side_drawer.isMenuShowing()) {
						side_drawer.showContent();
					} else {
						side_drawer.showMenu();
					}
				}
			}
		});
		// TopView reports a type from 1 to 5, and each case swaps the tab_5 icon while tab_5_tag
		// records the type. Types 2, 3 and 4 also clear both AppSetActivity flags and
		// PlayButtomView.isPhonePlaye. Type 1 sets isPhonePlaye and broadcasts "lhyt_change" only
		// when it was false, so repeated type-1 reports send one broadcast. Type 5 only changes
		// the icon. Other values are ignored, as is any call made before InitTextView has bound
		// tab_5.
		topView.setChangeIamge(new TopView.ChangeIamge() {
			@Override
			public void setType(int type) {
				if (tab_5 != null) {
					tab_5_tag = type;
					switch (type) {
					case 1:
						tab_5.setImageResource(R.drawable.phones);
						if (!PlayButtomView.isPhonePlaye) {
							MyLog.i("server_port", "隐藏底部播放》》");
							PlayButtomView.isPhonePlaye = true;
							Intent intents = new Intent();
							intents.setAction("lhyt_change");
							sendBroadcast(intents);
						}
						break;
					case 2:
						tab_5.setImageResource(R.drawable.yuntb);
						AppSetActivity.is_open_network = false;
						AppSetActivity.is_open_timer = false;
						PlayButtomView.isPhonePlaye = false;
						break;
					case 3:
						tab_5.setImageResource(R.drawable.yuntb_y);
						AppSetActivity.is_open_network = false;
						AppSetActivity.is_open_timer = false;
						PlayButtomView.isPhonePlaye = false;
						break;
					case 4:
						tab_5.setImageResource(R.drawable.yuntb_l);
						AppSetActivity.is_open_network = false;
						AppSetActivity.is_open_timer = false;
						PlayButtomView.isPhonePlaye = false;
						break;
					case 5:
						tab_5.setImageResource(R.drawable.phones_no);
						break;
					default:
						break;
					}
				}
			}
		});

		subscribe = (ImageView) findViewById(R.id.user_subscribe);
		subscribe.setOnClickListener(this);

		cutdownLly = (LinearLayout) findViewById(R.id.scyt_cutdown_time_lly);
		cutdownTimeTxt = (TextView) findViewById(R.id.scyt_cutdown_time_txt);

		// Looks up the device stored under "devid". If its "telnet" preference flag is set, the
		// device is inserted into the local box table, unless havaDevInDB already finds it or its
		// id equals Constants.LOCAL_PLAY_FLAG.
		device = FrameService.getCurrentDevice(
				SharePreferenceDataUtil.getSharedStringData(this, "devid"),
				false);
		if (device == null) {
			Log.i("luohl", "---> CatogeryMusicActivity 音箱为null...");
		} else {
			String name = device.getDevice().getDeviceName();
			String devid = device.getDevice().getDeviceid();
			if (SharePreferenceDataUtil.getSharedBooleanData(this, devid + "telnet")) {
				ArrayList<SoundBoxState> boxs = CloudBoxDao
						.queryAllBox(activity);
				if (!havaDevInDB(boxs, device.getDevice().getDeviceid())) {
					if(!Constants.LOCAL_PLAY_FLAG.equals(device.getDevice()
								.getDeviceid())){
						CloudBoxDao.insertBox(activity, device.getDevice()
								.getDeviceid(), name);
					}
				}
			}
		}
		// isFirst was set to true above, so on creation the drawer is built here with reload
		// false.
		if (isFirst) {
			menu = DrawerMenuView.getInstants();
			initSlidingMenu(false);
		}
		
		// Restores the last saved top-tab index; nothing on screen is redrawn from it at this
		// point.
		selectIndex = SharePreferenceDataUtil.getSharedIntData(activity, "tabindex");
		 
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		boolean isFirstLogin = getIntent().getBooleanExtra("isFirstLogin",
				false);
		boolean isLoginSuc = getIntent().getBooleanExtra("isLoginSuc", false);
		String password = SharePreferenceDataUtil.getSharedStringData(activity,
				"loginpassword");
		// The toast appears only when the intent marks a first login that did not succeed and a
		// password is stored.
		if (isFirstLogin && !isLoginSuc && StringUtils.isNotEmpty(password)) {
			Toast.makeText(MainActivitys.this, "自动登录失败，请重新登录！",
					Toast.LENGTH_LONG).show();
		}

		// The "versionFlag" preference gates the update check. sendVersionReq clears it before
		// sending, so the check runs once each time the flag is set.
		if(SharePreferenceDataUtil.getSharedBooleanData(activity, "versionFlag")){
			sendVersionReq();
		}
		// Broadcasts "android.device.state" with an empty firmwareUrl extra.
		sendDeviceIntent("");
		registBroadcast();
		getMyMsgInfo();
		getSysMsgInfo();
		getMyMessageInfo();

		boolean isWifiSet = getIntent().getBooleanExtra("devlist", false);
		if (isWifiSet) {
			wifiSetRemind();
		}
		// These receivers, and the one in registBroadcast, are kept in fields so that
		// unregistBroacast can release each of them in onDestroy.
		cutdownReceiver = new CutDownTimeReceiver();
		IntentFilter infoFilter = new IntentFilter("android.cutdowntime.info");
		registerReceiver(cutdownReceiver, infoFilter);
		deviceofflineReceiver = new DeviceOffLineReceiver();
		IntentFilter infoFilter1 = new IntentFilter("android.offlinemsg.info");
		registerReceiver(deviceofflineReceiver, infoFilter1);

		
		mainReceiver = new MainReceiver();
		IntentFilter intentFilter = new IntentFilter("android.mainReceiver.info");
		registerReceiver(mainReceiver, intentFilter);
		
		broadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilters = new IntentFilter("lhyt_CLOSE");
		registerReceiver(broadcastReciver, intentFilters);
		
		// The pager, tabs and cursor are built last, after every receiver is registered.
		initView();
	}

	
	private void initView() {
		// Both colors must be read before InitTextView, which paints tab1 with selectedColor and
		// the other tabs with unSelectedColor.
		selectedColor = MainActivitys.this.getResources().getColor(
				R.color.tab_title_pressed_color);
		unSelectedColor = MainActivitys.this.getResources().getColor(
				R.color.tab_title_normal_color);
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	/**
	 * Places the tab cursor under the first of five tab slots.
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// A full bitmap is decoded here only so its width can be read.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tabbar)
				.getWidth();
		int screenW;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is widened by 5 percent before being split into five slots. For example,
		// widthPixels 1080 gives 1080 + 54 = 1134 and a slot of 226; with a 100-pixel bitmap,
		// offset = (226 - 100) / 2 = 63.
		screenW = dm.widthPixels + (int) (dm.widthPixels * 0.05);
		offset = ((screenW / 5) - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);

	}

	/**
	 * Binds the four text tabs and the tab_5 icon. Tapping tab_5 opens the TopView panel instead
	 * of changing page.
	 */
	private void InitTextView() {
		tab1 = (TextView) findViewById(R.id.tab_1);
		tab2 = (TextView) findViewById(R.id.tab_2);
		tab3 = (TextView) findViewById(R.id.tab_3);
		tab4 = (TextView) findViewById(R.id.tab_4);
		tab_5 = (ImageView) findViewById(R.id.tab_5);
		
		tab_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topView != null) {
					topView.Open();
				}
			}
		});

		tab1.setTextColor(selectedColor);
		tab2.setTextColor(unSelectedColor);
		tab3.setTextColor(unSelectedColor);
		tab4.setTextColor(unSelectedColor);
		tab1.setText("首页");
		tab2.setText("频率");
		tab3.setText("发现");
		tab4.setText("我的");

		// Each listener carries its page index from 0 to 3, which MyOnClickListener uses to
		// recolor the tabs and move the pager.
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
		tab3.setOnClickListener(new MyOnClickListener(2));
		tab4.setOnClickListener(new MyOnClickListener(3));

	}

	/**
	 * The four fragments go into the static fragmentss list in page order, matching tab1 to tab4.
	 * The adapter constructor receives the pager together with this list.
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragmentss = new ArrayList<Fragment>();
		fragmentss.add(new Tab1Fragment());
		fragmentss.add(new ZhiBoGridViewFragment());
		fragmentss.add(new Tab3Fragment());
		fragmentss.add(new MyCloudBoxMainFragment());

		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), viewPager, fragmentss);

		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int i) {
				System.out.println("Extra...i: " + i);
			}
		});

		// With this listener, swipes as well as taps keep the cursor position and tab colors in
		// step with the page.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Slides the cursor to the selected page and highlights its tab.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance in pixels between adjacent cursor positions, equal to one slot width. It is
		 * computed when the listener is created, so InitImageView must already have set offset and
		 * bmpW. With offset 63 and bmpW 100, one = 226.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;
		

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// Slides from the old slot to the new one. For example, going from page 0 to page 2
			// with one = 226 moves from 0 to 452 pixels. setFillAfter keeps the cursor at the end
			// point, because the view itself is not moved.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* index, 0, 0);
			// currIndex is updated only after the animation's start point has been taken from its
			// old value.
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			switch (index) {
			case 0:
				tab1.setTextColor(selectedColor);
				tab2.setTextColor(unSelectedColor);
				tab3.setTextColor(unSelectedColor);
				tab4.setTextColor(unSelectedColor);
				break;
			case 1:
				tab2.setTextColor(selectedColor);
				tab1.setTextColor(unSelectedColor);
				tab3.setTextColor(unSelectedColor);
				tab4.setTextColor(unSelectedColor);
				break;
			case 2:
				tab3.setTextColor(selectedColor);
				tab2.setTextColor(unSelectedColor);
				tab1.setTextColor(unSelectedColor);
				tab4.setTextColor(unSelectedColor);
				break;
			case 3:
				tab4.setTextColor(selectedColor);
				tab2.setTextColor(unSelectedColor);
				tab3.setTextColor(unSelectedColor);
				tab1.setTextColor(unSelectedColor);
				break;
			}
		}
	}

	/**
	 * Linear scan that returns true as soon as a box's id equals id, and false for an empty list.
	 */
	public boolean havaDevInDB(ArrayList<SoundBoxState> boxs,
			String id) {
		boolean b = false;
		for (SoundBoxState d : boxs) {
			if (d.getDeviceid().equals(id)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Delegates to DrawerMenuView to build or rebuild the drawer for this activity and marks the
	 * menu as main. While menu is null nothing happens and side_drawer keeps its old value.
	 */
	protected void initSlidingMenu(boolean reload) {
		if (menu != null) {
			side_drawer = menu.initSlidingMenu(activity, reload, true);
			side_drawer.isShown();
			menu.setMain(true);
		}
	}

	public void setNoShow() {
		menu.reSetHeight();
	}

	public void setShow() {
		menu.setHeight();
	}

	/**
	 * Binds the top tab row (tabs 1, 2 and 4) and routes its clicks to onClick. initTopTab
	 * dereferences these views, so this method must run before any path that reaches initTopTab.
	 */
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

	/**
	 * Public entry that re-applies the current selectIndex to the top tabs and their fragment.
	 */
	public void setChangeView() {
		initTopTab();
	}

	@Override
	protected void onPause() {
		// The TopView and PlayButtomView receivers are released here and registered again in
		// onResume, so they are active only while the screen is in the foreground.
		if (topView != null) {
			topView.unregisterReceiverTopView();
		}
		if (buttomView != null) {
			buttomView.CancalReceiver();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// After the first resume, the drawer is rebuilt each time with reload true and marked
		// not-main. On the first resume it is rebuilt only if the drawer reports itself shown.
		if (!isFirst) {
			initSlidingMenu(true);
			menu.setMain(false);
		} else {
			if (side_drawer != null && side_drawer.isShown()) {
				initSlidingMenu(true);
				menu.setMain(false);
			}
		}
		if (buttomView != null) {
			buttomView.registBrocast();
		}
		// Cleared after the check above, so that later resumes take the rebuild path.
		isFirst = false;
		if (topView != null) {
			topView.registerReceiverTopView();
			topView.isShowRedDot();
		}
		
		selectIndex = SharePreferenceDataUtil.getSharedIntData(activity, "tabindex");
		// When the local player is current, time is back-dated by 18 seconds so that message 102
		// hides the countdown at once: now minus (now - 18000) = 18000, which is over 5000.
		if (DeviceUtil.getInstance(activity).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
			time = System.currentTimeMillis() - (18 * 1000);
			mHandler.sendEmptyMessage(102);
		}
		
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When a new intent arrives, the drawer is closed unless the menu reports main mode.
		if (!menu.isMain()) {
			if (side_drawer != null && side_drawer.isMenuShowing()) {
				side_drawer.showContent();
			}
		}
		super.onNewIntent(intent);
	}

	/**
	 * Back presses less than waitTime (2000 ms) apart exit the app. touchTime holds the time of
	 * the last press that showed the prompt.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOnKeyDown = true;
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (KeyEvent.KEYCODE_BACK == keyCode)) {
			// Back first closes an open primary or secondary drawer. Only when the drawer is
			// closed does the press count toward exiting.
			if (side_drawer != null
					&& (side_drawer.isMenuShowing() || side_drawer.isSecondaryMenuShowing())) {
				side_drawer.showContent();
			} else {
				long currentTime = System.currentTimeMillis();
				// On the first press touchTime is 0, so the gap is huge and the prompt shows. A
				// second press 1500 ms later is under 2000 and exits. A press at 2500 ms shows the
				// prompt again and restarts the window.
				if ((currentTime - touchTime) >= waitTime) {
					Toast.makeText(this, "再按一次 退出程序", Toast.LENGTH_LONG).show();
					touchTime = currentTime;
				} else {
					// The exit path matches handler message 1004: it reports the close, saves the
					// tab index, stops the four services, then kills its own process.
					UploadUserAction.IphoneClose();
					SharePreferenceDataUtil.setSharedIntData(activity, "tabindex", selectIndex);
					Intent frameIntent = new Intent(MainActivitys.this,FrameService.class);
					stopService(frameIntent);
					Intent updateIntent = new Intent(MainActivitys.this,UpdateService.class);
					stopService(updateIntent);
					Intent webIntent = new Intent(MainActivitys.this,WebService.class);
					stopService(webIntent);
					Intent playerIntent =new Intent(MainActivitys.this,XlPlayerService.class);
					stopService(playerIntent);
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					android.os.Process.killProcess(android.os.Process.myPid());
					am.restartPackage(getPackageName());
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

		} else {
			// Keys other than BACK and MENU get the default handling, and its result is returned.
			// A MENU press is consumed because isOnKeyDown stays true.
			isOnKeyDown = super.onKeyDown(keyCode, event);
		}
		return isOnKeyDown;
	}

	@Override
	protected void setId() {
		// The id comes from the application registry under the same key that TopView.setFlag uses
		// in LoadFram.
		id = CntCenteApp.getApplication().getActivityId("MainActivitys");
	}

	/**
	 * Public and static, so the list built in InitViewPager is shared by every instance of this
	 * activity.
	 */
	public static List<Fragment> fragmentss;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Shows the top-tab fragment for the given 1-based position.
	 */
	public void initFragmentData(int id) {
		// Each call creates four new fragments, although only one is placed. Clearing the list
		// first keeps it at four entries.
		fragments.clear();
		ChoicenessFragment mfragment = new ChoicenessFragment();
		fragments.add(0, mfragment);
		ClassifyFragment classifyFragment = new ClassifyFragment();
		fragments.add(1, classifyFragment);
		PartnerFragment partnerfragment = new PartnerFragment();
		fragments.add(2, partnerfragment);
		SearchHotFragment searchFragment = new SearchHotFragment(MainActivitys.this);
		fragments.add(3, searchFragment);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Ids outside 1 to 4 commit an empty transaction, leaving the current fragment in place.
		switch (id) {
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
		}
		// commitAllowingStateLoss does not throw when called after the state is saved, for example
		// from a handler message. The replacement may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Server entries from the last version response. The update dialog callback later reads the
	 * first item's download URL from it.
	 */
	private ArrayList<UpdateItem> update = null;
	private String version = "";

	public void sendVersionReq(){
		// The flag is cleared before the request is sent, so a failed request is not retried until
		// "versionFlag" is set again.
		SharePreferenceDataUtil.setSharedBooleanData(activity, "versionFlag", false);
		String url = HttpClentLinkNet.getInstants().getUpdateUrlPath();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						// A null response becomes the empty string before AboutMeParseUtil parses
						// it for compareToVersion.
						String jsv = "";
						if (t != null) {
							jsv = String.valueOf(t);
						}
						compareToVersion(AboutMeParseUtil.getAboutMeData(jsv));
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// On failure the only action taken is closing any wait dialog that is
						// showing.
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * Compares the installed versionName with the version of the first server entry using
	 * CatogeryDataParseUtil.isUpdate. A null or empty list ends the method after logging.
	 */
	private void compareToVersion(JsonResult<UpdateItem> updateR) {
		PackageInfo info = null;
		update = updateR.getList();
		try {
			info = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup failed, version keeps the value read from preferences in LoadFram.
		if (info != null) {
			version = info.versionName;
		}
		Log.i("luohl", "--->现版本：" + version);
		if (update != null && update.size() != 0) {
			Log.i("luohl",
					"--->服务器版本：" + update.get(0).getVersionNo());
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			if (CatogeryDataParseUtil.isUpdate(version, update.get(0)
					.getVersionNo())) {
				DialogShow.dialogShow(activity, "提示",
						"\n发现新版本，是否升级？\n", new ICallBack() {
							@Override
							public boolean OnCallBackDispath(boolean bSucceed,
															 Object obj) {
								// Confirming the dialog starts UpdateService with the first
								// entry's download URL when VersionUtil.isCanDown allows it.
								// Otherwise a notice says there is not enough space.
								if(VersionUtil.isCanDown()){
									Intent intent = new Intent();
									intent.setClass(activity, UpdateService.class);
									intent.putExtra("url",update.get(0).getDownUrl());
									startService(intent);
								}else{
									DialogShow.dialogShow3(activity, "提示", "空间不足，无法安装", null);
								}
								return false;
							}
						});
			}
		}
	}

	/**
	 * Each top tab sets selectIndex, redraws through initTopTab, shows subscribe only for tab 0,
	 * and logs two analytics events.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scyt_top_tab_rly_1:
			selectIndex = 0;
			initTopTab();
			subscribe.setVisibility(View.VISIBLE);

			MobclickAgent.onEvent(MainActivitys.this, "user_action_local");
			UploadUserAction.MobileAppTracker("本地推荐点击","home_interface","visitLocal", MainActivitys.this);

			break;
		case R.id.scyt_top_tab_rly_2:
			selectIndex = 1;
			initTopTab();
			subscribe.setVisibility(View.INVISIBLE);
			
			MobclickAgent.onEvent(MainActivitys.this, "user_action_category");
			UploadUserAction.MobileAppTracker("分类页面", "category_interface", "visitCategory", MainActivitys.this);
			break;
		case R.id.scyt_top_tab_rly_4:
			selectIndex = 3;
			initTopTab();
			subscribe.setVisibility(View.INVISIBLE);
			
			MobclickAgent.onEvent(MainActivitys.this, "user_action_search");
			UploadUserAction.MobileAppTracker("搜索页面点击", "search_interface", "visitSearch", MainActivitys.this);
			break;
		// The subscribe button opens MainSettingActivity with request 100 when logged in, and the
		// login screen otherwise.
		case R.id.user_subscribe:
			//根据登录接口来判断
			MobclickAgent.onEvent(MainActivitys.this, "user_action_localEdit");
			UploadUserAction.MobileAppTracker("本地推荐编辑页面","home_interface","localEdit", MainActivitys.this);

			if (Constants.isLogin && Constants.userMode != null) {
				Intent intent = new Intent();
				intent.setClass(MainActivitys.this, MainSettingActivity.class);
				startActivityForResult(intent, 100);
			} else {
				Intent intent = new Intent(MainActivitys.this,
						LoginsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, 0);
			}
			break;
		default:
			break;
		}
		// Runs for every click, including subscribe and unknown ids; in those cases the unchanged
		// selectIndex is saved.
		SharePreferenceDataUtil.setSharedIntData(activity, "tabindex", selectIndex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 101 for request 100 reloads the first tab's fragment only if that tab is still
		// selected. Result 201 for request 200 reruns wifiSetRemind when the "devlist" extra is
		// true.
		if (resultCode == 101 && requestCode == 100) {
			if (selectIndex == 0) {
				initTopTab();
			}
		} else if (resultCode == 201 && requestCode == 200) {
			boolean wifiReset = data.getBooleanExtra("devlist", false);
			if (wifiReset) {
				wifiSetRemind();
			}
		}
	}

	/**
	 * Highlights the selected top tab and shows its fragment.
	 */
	private void initTopTab() {
		// TopView gets pro code "-1" for tab 0 and "-2" for any other index.
		if(selectIndex == 0){
			topView.setProCode("-1");
		}else{
			topView.setProCode("-2");
		}
		// All three tabs are first reset to a hidden marker and gray text, then the selected one
		// is lit. Index 0 maps to fragment 1, index 1 to fragment 2 and index 3 to fragment 4.
		// Index 2 or any other value leaves all three reset and the fragment unchanged.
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

	/**
	 * Last type reported by TopView, starting at 1.
	 */
	private int tab_5_tag = 1;
	/**
	 * Device id from the latest countdown broadcast. mHandler and DeviceOffLineReceiver compare
	 * against it.
	 */
	private String timeDeviceId = "";

	class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {

			// position is not range-checked here. A pager only asks for positions from 0 to
			// getCount() - 1, and getCount is 0 for a null list.
			if (fragmentList != null && fragmentList.size() != 0) {
				return fragmentList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int mPosition) {
			return null;
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
	}

	/**
	 * Recolors the tabs, then moves the pager. If the page changes, onPageSelected recolors them
	 * again and slides the cursor.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			switch (index) {
			case 0:
				tab1.setTextColor(selectedColor);
				tab2.setTextColor(unSelectedColor);
				tab3.setTextColor(unSelectedColor);
				tab4.setTextColor(unSelectedColor);
				break;
			case 1:
				tab2.setTextColor(selectedColor);
				tab1.setTextColor(unSelectedColor);
				tab3.setTextColor(unSelectedColor);
				tab4.setTextColor(unSelectedColor);
				break;
			case 2:
				tab3.setTextColor(selectedColor);
				tab2.setTextColor(unSelectedColor);
				tab1.setTextColor(unSelectedColor);
				tab4.setTextColor(unSelectedColor);
				break;
			case 3:
				tab4.setTextColor(selectedColor);
				tab2.setTextColor(unSelectedColor);
				tab3.setTextColor(unSelectedColor);
				tab1.setTextColor(unSelectedColor);
				break;
			}
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Remaining countdown seconds and total length from the last countdown broadcast.
	 */
	private int curTime = 0;
	private int totalTime = 0;

	private class CutDownTimeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			curTime = intent.getIntExtra("curTime", 0);
			// curTime stays in seconds, but totalTime is divided by 60 and is only tested for
			// being above 0. For example, 90 becomes 1, while 59 becomes 0 and counts as no
			// countdown.
			totalTime = intent.getIntExtra("totalTime", 0) / 60;
			timeDeviceId = intent.getStringExtra("deviceId");
			// Countdowns for the local player go to message 102 (timeout hide) and those for the
			// stored device go to 101 (display). Broadcasts for other devices are ignored.
			if (timeDeviceId.equals(Constants.LOCAL_PLAY_FLAG)) {
				mHandler.sendEmptyMessage(102);
			} else if (timeDeviceId.equals(SharePreferenceDataUtil
					.getSharedStringData(MainActivitys.this, "devid"))) {
				mHandler.sendEmptyMessage(101);
			}
		}
	}

	private DeviceChangeReceiver devChangeReceiver;
	private CutDownTimeReceiver cutdownReceiver = null;
	private DeviceOffLineReceiver deviceofflineReceiver = null;
	/**
	 * Time of the last 101 message. Message 102 hides the countdown once more than 5000 ms have
	 * passed since then.
	 */
	private long time = 0;
	/**
	 * Number of 101 messages in a row that carried no total time.
	 */
	private int count = 0;
	/**
	 * Created without an explicit looper while the activity is built, so messages are handled on
	 * the thread that created the activity and may touch views.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:// update the countdown display as mm:ss
				time = System.currentTimeMillis();
				if (totalTime > 0) {
					count = 0;
					if (curTime > 0) {
						if (timeDeviceId.equals(SharePreferenceDataUtil
								.getSharedStringData(activity, "devid"))) {
							cutdownLly.setVisibility(View.VISIBLE);
							// For example, curTime 125 gives m = 2 and s = 5, which displays
							// "02:05". Minutes of 100 or more print three digits.
							int m = curTime / 60;
							int s = curTime % 60;
							String mStr = String.valueOf(m);
							if (m < 10) {
								mStr = "0" + mStr;
							}
							String sStr = String.valueOf(s);
							if (s < 10) {
								sStr = "0" + sStr;
							}
							String timeStr = mStr + ":" + sStr;
							cutdownTimeTxt.setText(timeStr);
						} else {
							// The strip shows only when the countdown belongs to the stored
							// device; otherwise it is cleared and hidden.
							cutdownTimeTxt.setText("");
							cutdownLly.setVisibility(View.GONE);
						}
					} else {
						cutdownTimeTxt.setText("");
						cutdownLly.setVisibility(View.GONE);
					}
				} else {
					// count grows only while totalTime is 0, and the eleventh such message in a
					// row hides the strip. Any message with a total resets count.
					count++;
					if (count > 10) {
						cutdownTimeTxt.setText("");
						cutdownLly.setVisibility(View.GONE);
					}
				}
				break;
			case 102:// hide the countdown when no update came for 5 seconds
				// time is changed only by message 101 and by the back-dating in onResume. This
				// branch hides the strip but keeps its text.
				if(System.currentTimeMillis() - time > 5000){
					cutdownLly.setVisibility(View.GONE);
				}
				break;
			case 103:
				// Message 103 comes from MainReceiver. It selects the first top tab, reloads its
				// fragment and shows subscribe.
				selectIndex = 0;
				initTopTab();
				subscribe.setVisibility(View.VISIBLE);
				break;
			case 1004:
				// Message 1004 comes from MyBroadcastReciver on "lhyt_CLOSE" and runs the same
				// exit steps as the double back press.
				MyLog.i("server_port", "主页面退出程序>>>");
				UploadUserAction.IphoneClose();
				SharePreferenceDataUtil.setSharedIntData(activity, "tabindex", selectIndex);
				Intent frameIntent = new Intent(MainActivitys.this,FrameService.class);
				stopService(frameIntent);
				Intent updateIntent = new Intent(MainActivitys.this,UpdateService.class);
				stopService(updateIntent);
				Intent webIntent = new Intent(MainActivitys.this,WebService.class);
				stopService(webIntent);
				Intent playerIntent =new Intent(MainActivitys.this,XlPlayerService.class);
				stopService(playerIntent);
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				android.os.Process.killProcess(android.os.Process.myPid());
				am.restartPackage(getPackageName());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Broadcasts "android.device.state" carrying the given firmwareUrl extra.
	 */
	private void sendDeviceIntent(String url) {
		Intent infoIntent = new Intent("android.device.state");
		infoIntent.putExtra("firmwareUrl", url);
		sendBroadcast(infoIntent);
	}

	/**
	 * Broadcasts "cloundbox.play.mycloudbox"; the message fetches send it after they process a
	 * response.
	 */
	private void sendMyCloudBoxIntent() {
		Intent infoIntent = new Intent("cloundbox.play.mycloudbox");
		sendBroadcast(infoIntent);
	}

	/**
	 * Opens WifiSetDialog for request 200 only for an online current device whose wifi field is
	 * non-empty and parses to false. Boolean.valueOf returns false for any text other than "true"
	 * in any case.
	 */
	private void wifiSetRemind() {
		String deviceId = SharePreferenceDataUtil.getSharedStringData(activity, "devid");
		device = FrameService.getCurrentDevice(deviceId, false);
		if (device != null) {
			if (!device.isOffLine()) {
				String wifi = device.getDevice().getWifi();
				if (StringUtils.isNotEmpty(wifi)) {
					boolean wifibool = Boolean.valueOf(wifi);
					SharePreferenceDataUtil.getSharedStringData(activity,
							deviceId + "wifiset");
					if (!wifibool) {
						Intent intent = new Intent(activity,
								WifiSetDialog.class);
						startActivityForResult(intent, 200);
					}
				}
			}
		}
	}

	private class DeviceChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
	
	/**
	 * On "android.offlinemsg.info", posts message 102 when the current device is offline and is
	 * the device the countdown belongs to.
	 */
	public class DeviceOffLineReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DeviceDisplay device = FrameService.getCurrentDevice(DeviceUtil
					.getInstance(activity).getCurDeviceId(), false);
			if (device != null && device.offLine && timeDeviceId.equals(device.getDevice().getDeviceid())) {
				mHandler.sendEmptyMessage(102);
			}
		}
	}

	/**
	 * Posts message 103, so the top-tab reset runs through mHandler.
	 */
	public class MainReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Message msg = new Message();
			msg.what = 103;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void finish() {
		// Both finish and onDestroy close any wait dialog that is still showing.
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		// Receivers must be unregistered before super.onDestroy completes the teardown.
		unregistBroacast();
		super.onDestroy();
	}

	/**
	 * Registers a receiver for "android.device.devchange", held in a field so unregistBroacast can
	 * release it.
	 */
	private void registBroadcast() {
		devChangeReceiver = new DeviceChangeReceiver();
		IntentFilter infoFilter = new IntentFilter("android.device.devchange");
		registerReceiver(devChangeReceiver, infoFilter);
	}

	/**
	 * Each receiver held in a field is unregistered and nulled, so a second call finds nothing
	 * left to release.
	 */
	private void unregistBroacast() {
		if (devChangeReceiver != null) {
			unregisterReceiver(devChangeReceiver);
			devChangeReceiver = null;
		}
		if (cutdownReceiver != null) {
			unregisterReceiver(cutdownReceiver);
			cutdownReceiver = null;
		}
		if (deviceofflineReceiver != null) {
			unregisterReceiver(deviceofflineReceiver);
			deviceofflineReceiver = null;
		}
		if (mainReceiver != null) {
			unregisterReceiver(mainReceiver);
			mainReceiver = null;
		}
		if (broadcastReciver != null) {
			unregisterReceiver(broadcastReciver);
			broadcastReciver = null;
		}
	}
	
	/**
	 * Asks for messages newer than the newest stored one; lastId is empty when none is stored.
	 */
	private void getMyMessageInfo() {
		MessagePo message = CloudBoxDao.getLastMessage(this);
		String lastId = "";
		if(message != null){
			lastId = message.getId();
		}
		String url = HttpClentLinkNet.getInstants().getMyMessageUrl(lastId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack<Object>() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null
								&& StringUtils.isNotEmpty(t.toString())) {
							String js = t.toString();
							try {
								JSONObject cp = new JSONObject(js);
								// The response must have "rt" equal to "1" and "con" holding a
								// JSON array of MessagePo. If either key is missing, a
								// JSONException is caught and printed.
								String ret = cp.getString("rt");
								String integralRuleStr = cp.getString("con");
								if ("1".equals(ret)) {
									List<MessagePo> list = new Gson()
											.fromJson(
													integralRuleStr,
													new TypeToken<List<MessagePo>>() {
													}.getType());
									// Each received message is stored, then the "isnewmsg" flag is
									// set and both the device-state and cloud-box broadcasts are
									// sent. An empty list changes nothing.
									if (list != null && list.size() > 0) {
										for (int i = 0; i < list.size(); i++) {
											CloudBoxDao.insert_message(list.get(i), MainActivitys.this);
										}
										SharePreferenceDataUtil.setSharedBooleanData(MainActivitys.this, "isnewmsg", true);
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

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	
	/**
	 * Posts type "1" and page "0" for userPhone, then compares the reply's count with the stored
	 * "myNewsCount". For example, with a stored 3, a count of "5" sets "isnewmsg" and "3" does
	 * not. The stored count is not updated here.
	 */
	private void getMyMsgInfo(){
		String url = HttpClentLinkNet.getInstants().getMyMessageUrl(null);
		AjaxParams params = new AjaxParams();
		params.put("type", "1");
		params.put("userId", userPhone);
		params.put("pageIndex", "0");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params ,
				new AjaxCallBack<Object>() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							String js = String.valueOf(t);
							JsonResult<MyNewsItem> items = MyNewsParseDataUtil.parseNewsData(js);
							HashMap<String, String> retMap = items.getRetMap();
							int myNewCount = 0;
							if(retMap != null && !StringUtils.isEmpty(retMap.get("count"))){
								myNewCount = Integer.parseInt(retMap.get("count"));
							}
							int oldNewsCount = SharePreferenceDataUtil.getSharedIntData(MainActivitys.this, "myNewsCount");
							if(myNewCount > oldNewsCount){
								SharePreferenceDataUtil.setSharedBooleanData(MainActivitys.this, "isnewmsg", true);
							}
							// The cloud-box broadcast goes out for any non-null reply, whether or
							// not the count rose.
							sendMyCloudBoxIntent();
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
	 * Same flow as getMyMsgInfo, but with type "0" and the stored "sysNewsCount".
	 */
	private void getSysMsgInfo(){
		String url = HttpClentLinkNet.getInstants().getMyMessageUrl(null);
		AjaxParams params = new AjaxParams();
		params.put("type", "0");
		params.put("userId", userPhone);
		params.put("pageIndex", "0");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params ,
				new AjaxCallBack<Object>() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							String js = String.valueOf(t);
							JsonResult<MyNewsItem> items = MyNewsParseDataUtil.parseNewsData(js);
							HashMap<String, String> retMap = items.getRetMap();
							int sysNewCount = 0;
							if(retMap != null && !StringUtils.isEmpty(retMap.get("count"))){
								sysNewCount = Integer.parseInt(retMap.get("count"));
							}
							int oldNewsCount = SharePreferenceDataUtil.getSharedIntData(MainActivitys.this, "sysNewsCount");
							if(sysNewCount > oldNewsCount){
								SharePreferenceDataUtil.setSharedBooleanData(MainActivitys.this, "isnewmsg", true);
							}
							sendMyCloudBoxIntent();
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
	 * Turns a "lhyt_CLOSE" broadcast into message 1004, so the exit steps run through mHandler.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("lhyt_CLOSE")) {
				mHandler.sendEmptyMessage(1004);
			}
		}
	}
}
