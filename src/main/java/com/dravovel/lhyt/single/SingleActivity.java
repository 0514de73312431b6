/*
 * Shows one album's song list with paging, and lets the user play the album or a single song,
 * subscribe to or unsubscribe from the album, and favorite the album or individual songs. LoadFram
 * builds the views and reads the launching Intent, then InitView wires the list, adapter and
 * top/bottom bars; onResume reloads the current page through getXiangQingReq, whose result
 * setXiangQingData copies into songlist and the header fields. Playback has two paths: the local
 * player goes through MyPlayer after filling the shared Constants.cur* fields, and a remote device
 * is driven by the PlayList1 task through DeviceControlImpl. Subscription first runs deviceState
 * and the password check (checkPwd) before sendDy issues the request. Broadcast receivers mark the
 * song that is currently playing and start or stop the play-state animation.
 */
package com.dravovel.lhyt.single;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.LoaderImage.ImageLoader;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.choiceness.AlbumTimeMode;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.player.MyPlayerActivity;
import com.dravovel.lhyt.playpage.MPlayMainActivity;
import com.dravovel.lhyt.playpage.MPlayMainActivitys;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.setting.PwdParseDataUtil;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.CheckPassWordUtil;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.ImageUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.SongJsonUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.util.Util;
import com.dravovel.lhyt.view.BottomView;
import com.dravovel.lhyt.view.DialogShow;
import com.dravovel.lhyt.view.DrawerMenuView;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.PwdInputDialog;
import com.dravovel.lhyt.view.TopView;
import com.dravovel.lhyt.view.pull.XListView1;
import com.dravovel.lhyt.wxapi.WXEntryActivity;
import com.taobao.munion.view.banner.MunionBannerView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one album; it also acts as the click, item-click, pull-refresh/load-more and
 * raw-touch listener for its own views.
 */
public class SingleActivity extends CActivity implements View.OnClickListener,XListView1.IXListViewListener,
		AdapterView.OnItemClickListener,XListView1.ListViewHandleEvent{
	private ImageView p_icon;
	private DrawerMenuView menu;
	/**
	 * True until the first onResume finishes; it decides whether the sliding menu is built fresh
	 * in LoadFram or rebuilt on later resumes.
	 */
	private boolean isFirst;
	/**
	 * Album id, name, cover URL and song-count text from the launching Intent; setXiangQingData
	 * overwrites zjName and zjPic with server values.
	 */
	private String zjId, zjName, zjPic, soncount;
	private LinearLayout function;
	/**
	 * Play-time value from the Intent, passed as the second parameter to the PlayList1 task.
	 */
	private int playTime;
	private XListView1 single_song_lv;
	private LinearLayout singleDingyueLly;
	private LinearLayout singleFavoriteLly;
	private ImageView singleFavoriteImg;
	private ImageView dyImg;
	private TopView topView;
	private BottomView bottomView;
	private PlayButtomView buttomView;
	private LinearLayout loadFailLly;
	private ImageView musichtml_back_html;
	protected SlidingMenu side_drawer;
	private TextView htmltitle;
	/**
	 * Subscription state; it selects whether sendDy cancels or adds the subscription, and
	 * setXiangQingData refreshes it from the server's isSubscribe value.
	 */
	private boolean isDy;
	private PlayMsgReceiver receiver;
	private DisplayMetrics dm;
	/**
	 * Target point of the fly-to-player animation, near the top right of the screen (set in
	 * LoadFram).
	 */
	private int endX,endY;
	/**
	 * Down-position of the last touch on the list, recorded by handleTouchEvent and used as the
	 * start point of the fly animation.
	 */
	private int startX;
	private int startY;
	private String providerName;
	private String providerCode;
	private ImageView dj_play;
	private boolean dj;
	private int moveY;
	private TextView zhuanji_count_single;
	private TextView zhuanji_name_single;
	private String columnId;
	/**
	 * Touch point on the album icon plus a 15px offset, used as the animation start when the whole
	 * album is played.
	 */
	private int zjX,zjY;
	/**
	 * Direction of the page request in flight: 1 after a pull-down refresh stepped back a page, 0
	 * after load-more, -1 otherwise; getXiangQingReq uses it to undo the page change on failure.
	 */
	private byte upAction;
	private String devId;
	/**
	 * Subscription id from the album details; the subscribed remote play path sends it to
	 * playDingyueSpecial.
	 */
	private String dyId;
	private PwdInputDialog fdialog;
	/**
	 * Zero-based page of the album currently shown; each page is requested with this index.
	 */
	private int pageIndex;
	private DeviceDisplay dd;
	/**
	 * Offline state of the saved device, read once in LoadFram; a missing device counts as
	 * offline, and syncs after subscribe or favorite are skipped while it is true.
	 */
	private boolean isOffLine;
	private View singleTipsView;
	private View singleTipsBgView;
	private FrameLayout singleTipsFly;
	private String pwdT;
	private SingleAdapter singleAdapter;
	/**
	 * Dimension added to the touch Y to get the vertical start of the animation after a tap on a
	 * list item.
	 */
	private int interval;
	/**
	 * When true, the top bar gets provider code "-2" instead of the real one.
	 */
	private boolean isTab;
	private com.dravovel.lhyt.image.ImageLoader mImageLoader;
	/**
	 * Last successful album-details result; handler message 1001 uses it to choose between the
	 * list and the failure panel.
	 */
	private JsonResult<SingleSong> jr;
	private ArrayList<SingleSong> songlist = new ArrayList<SingleSong>();
	/**
	 * Set false after the first successful load; both branches that test it dismiss the wait
	 * dialog.
	 */
	private boolean first = true;
	private String songCount;
	private HashMap<String, String> retMap;
	private List<SingleSong> favoritelist =  new ArrayList<SingleSong>();
	/**
	 * Vertical animation start for an item play, computed on the ACTION_UP of a tap.
	 */
	private int tempStartH;
	private String isTime="";
	/**
	 * True when the whole album was started from the cover or icon, false when a single item was
	 * tapped; onPostExecute uses it to choose the animation start point.
	 */
	private boolean playZhuangji;
	/**
	 * JSON song window built in PlayList1.onPreExecute and sent to the device by doInBackground.
	 */
	private String songsJson="";
	private ImageLoader imageLoader;
	private PwdInputDialog dialog = null;
	private ImageView single_pic_iv;
	/**
	 * Album collect flag from the server; "1" shows the album as favorited.
	 */
	private String albumCollect="-1";
	private AnimationDrawable animationDrawable = null;
	private SoundBoxInfo soundbox = null;
	/**
	 * Zero-based songlist index of the song chosen for playback; 0 for album play.
	 */
	private int pressIndex;
	private ImageView play_img;
	private MunionBannerView bannerView;
	private PlayMsgInfoReceiver playInfoReceiver=null;
	/**
	 * Banner slot id; when it is empty the banner is hidden and never set up.
	 */
	private String slotId=Constants.ALBUM_BANNER;
	
	/**
	 * Handler created on the thread that builds the activity, so the visibility changes it makes
	 * happen on the UI thread even if loadFail is called from elsewhere.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Message 1000 toggles the soft keyboard through the input method manager.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService (INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case 1001:
				// Message 1001 shows the list when the last result has at least one song, and the
				// failure panel otherwise (including when no result has arrived yet).
				if(jr != null && jr.getList().size()>0) {
					loadFailLly.setVisibility(View.GONE);
					single_song_lv.setVisibility(View.VISIBLE);
				} else {
					loadFailLly.setVisibility(View.VISIBLE);
					single_song_lv.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Uses fields that LoadFram sets (zjPic, zjName, single_song_lv, mImageLoader), so it must run
	 * after LoadFram; it binds the adapter and the bar callbacks.
	 */
	@Override
	protected void InitView() {
		if(!StringUtils.isEmpty(zjPic)){
			mImageLoader.addTasks(zjPic, single_pic_iv);
		}
		
		if(!StringUtils.isEmpty(zjName)){
			zhuanji_name_single.setText(zjName);
		}
		
		// Both pull directions are enabled: pull-down calls onRefresh and pull-up calls
		// onLoadMore, with list id 2 passed back to them.
		single_song_lv.setPullLoadEnable(true);
		single_song_lv.setPullRefreshEnable(true);
		single_song_lv.setXListViewListener(this, 2);
		
		// The adapter is bound to this list instance, so later code must change songlist in place
		// (clear/addAll) rather than assign a new list, or the adapter would stop seeing updates.
		songlist = new ArrayList<SingleSong>();
		singleAdapter = new SingleAdapter(this, songlist);
		single_song_lv.setAdapter(singleAdapter);
		single_song_lv.setClickable(true);
		single_song_lv.setFocusable(true);
		single_song_lv.setOnItemClickListener(this);
		
		// Favorite taps on a row arrive here with the row position; a user who is not logged in is
		// sent to the login screen, otherwise the wait dialog is shown and the add or cancel
		// request starts.
		singleAdapter.setFavoriteSong(new SingleAdapter.FavoriteSong() {
			
			@Override
			public void onClickFavoriteSong(int pos,boolean isFavorite) {
				if(!Constants.isLogin || Constants.userMode == null) {
					Intent intent = new Intent(SingleActivity.this, LoginsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_open, 0);
					return;
				}
				
				if(!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(SingleActivity.this, "加载中...", -1);
				}
				if(isFavorite) {
					favoriteSong(pos);
				} else {
					cancelFavoriteSong(pos);
				}
			}
		});
		
		
		topView = (TopView) findViewById(R.id.single_top_view);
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
		// Only a provider code longer than three characters is shortened; for example "260123"
		// gives code "260", while "260" itself stays an empty code and falls through to the full
		// value.
		String code="";
		if(StringUtils.isNotEmpty(providerCode)&&providerCode.length()>3){
			code = providerCode.substring(0, 3);
		}
		// Priority order: tab mode wins, then the "260" prefix (which passes only that prefix),
		// otherwise the full provider code.
		if(isTab){
			topView.setProCode("-2");
		}else if("260".equals(code)){
			topView.setProCode(code);
		}else{
			topView.setProCode(providerCode);
		}
		bottomView = (BottomView) findViewById(R.id.single_bottom_view);
		bottomView.setFlag(-1);
		bottomView.setCallback(new BottomView.BottomCallBack() {
			public void onSearchClick() {
			}
			@Override
			public void onShareClick() {
				// Share sends the album cover as a 75x75 bitmap when it is already in the image
				// loader's cache; otherwise picData stays null and the share goes without an
				// image.
				com.dravovel.lhyt.image.ImageLoader imgLoader = com.dravovel.lhyt.image.ImageLoader.getInstance(SingleActivity.this);
				byte[] picData = null;
				if(StringUtils.isNotEmpty(zjPic)){
					Bitmap bp = imgLoader.getBitmap(zjPic);
					if(bp!=null){
						picData = Util.bmpToByteArray(ImageUtil.zoomBitmap(bp, 75, 75), false);
					}
				}
				Intent intent = new Intent(SingleActivity.this , WXEntryActivity.class);
				intent.putExtra("sendtype", 3);
				intent.putExtra("providercode", providerCode);
				intent.putExtra("pid", columnId);
				intent.putExtra("wxshare", zjName);
				intent.putExtra("picdata", picData);
				startActivity(intent);
			}
			@Override
			public void onHomeClick() {
					Intent intent = new Intent(SingleActivity.this, MainActivitys.class);
					// CLEAR_TOP brings back an existing main screen and removes the activities
					// above it, then this one finishes too.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
			}
			@Override
			public void onBackClick() {
				finish();
			}
		});
		//底部
		buttomView=(PlayButtomView) findViewById(R.id.bottom_play);
	}
	/**
	 * Inflates the layout, finds the views, sets up the banner and the tips overlay, reads the
	 * Intent extras and registers PlayMsgReceiver; the registration is paired with
	 * unregisterReceiver in onDestroy.
	 */
	@Override
	protected void LoadFram() {
		setContentView(R.layout.single_song_lly);
		bannerView = (MunionBannerView) findViewById(R.id.bannerView);
		if(slotId.equals("")){
			bannerView.setVisibility(View.GONE);
		}else{
			bannerView.setMunionId(slotId);
			// A banner click reports the ad action for this album and then hides the banner in
			// either branch; onResume makes it visible again.
			bannerView.setClickCallBackListener(new MraidWebView.ClickCallBackListener() {
				
				@Override
				public void onClick() {
					UploadUserAction.SendAdvertiseAdd(slotId,zjId);
					if(bannerView.isShown()){
						MyLog.i("server_port", "bannerView状态>>>显示");
						bannerView.setVisibility(View.GONE);
					}else{
						MyLog.i("server_port", "bannerView状态>>>未显示");
						bannerView.setVisibility(View.GONE);
					}
				}
			});
		}
		
		musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		play_img = (ImageView) findViewById(R.id.play_img);
		htmltitle = (TextView) findViewById(R.id.htmltitle);
		function = (LinearLayout)findViewById(R.id.function);
		function.setOnClickListener(this);
		mImageLoader = com.dravovel.lhyt.image.ImageLoader.getInstance(this);
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		isDy = false;
		playZhuangji=false;

		// Reset per-screen state: not subscribed, page 0, no direction, count "0" so that
		// onLoadMore can parse it before the first result arrives.
		isFirst = true;
		upAction = -1;
		songCount ="0";
		pageIndex = 0;
		pwdT="";
		//屏幕信息
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The animation end point sits 50px left of the right edge and 20px from the top; on a
		// 1080px-wide screen endX is 1030.
		endX = dm.widthPixels-50;
		endY = 20;
		interval = (int) this.getResources().getDimension(R.dimen.single_interval);
		//动画
		dj_play=(ImageView) findViewById(R.id.sdj_play);
		single_song_lv = (XListView1) findViewById(R.id.single_song_lv);
		// Registers this activity for raw touch events from the list, which feed handleTouchEvent.
		single_song_lv.setLVHE(this);
		single_song_lv.setNoreset(false);
		singleDingyueLly = (LinearLayout) findViewById(R.id.single_dingyue_lly);
		singleDingyueLly.setOnClickListener(this);
		singleFavoriteLly = (LinearLayout) findViewById(R.id.single_favorite_lly);
		singleFavoriteImg = (ImageView) findViewById(R.id.single_favorite_img);
		singleFavoriteLly.setOnClickListener(this);
		dyImg = (ImageView) findViewById(R.id.dy_img);
		dyImg.setOnClickListener(this);
		single_pic_iv = (ImageView) findViewById(R.id.single_pic_iv);
		loadFailLly = (LinearLayout) findViewById(R.id.load_fail_lly);
		loadFailLly.setOnClickListener(this);
		p_icon = (ImageView) findViewById(R.id.p_icon);
		p_icon.setOnClickListener(this);
		// Returns false so the event still reaches the click listener; it only records where the
		// icon was pressed.
		p_icon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				zjX = (int)event.getX()+15;
				zjY = (int)event.getY()+15;
				return false;
			}
		});
		// The device id saved in preferences decides the subscription and play paths; when no
		// device is found for it the screen treats it as offline.
		devId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		dd=FrameService.getCurrentDevice(devId, false);
		if(dd!=null){
			isOffLine =dd.isOffLine();
		}else{
			isOffLine =true;
		}
		single_pic_iv.setOnClickListener(this);
		
		Intent intent = getIntent();
		zjId = intent.getStringExtra("zjId");
		zjName = intent.getStringExtra("zjName");
		zjPic = intent.getStringExtra("zjPic");
		providerCode = intent.getStringExtra("providerCode");
		isTab = intent.getBooleanExtra("isTab", false);
		// The extra key "clumnId" fills columnId, which is kept apart from the album id zjId and
		// used for sharing, upload actions and favorites.
		columnId = intent.getStringExtra("clumnId");
		isTime = intent.getStringExtra("isTime");
		providerName = intent.getStringExtra("providerName");
		soncount = intent.getStringExtra("soncount");
		playTime = intent.getIntExtra("playTime", 0);
		zhuanji_count_single = (TextView)findViewById(R.id.zhuanji_count_single);
		// The count label is set from the Intent first; setXiangQingData later replaces it with
		// the server count.
		if(!StringUtils.isEmpty(soncount)){
			zhuanji_count_single.setText(soncount+"首曲目");
		}
		zhuanji_name_single = (TextView)findViewById(R.id.zhuanji_name_single);
		receiver=new PlayMsgReceiver();
		IntentFilter pbiFilter = new IntentFilter("lhyt_android.playmsg.info");
		registerReceiver(receiver, pbiFilter);
		// isFirst was set true just above, so the drawer is built here on every creation; later
		// resumes rebuild it with reload=true.
		if(isFirst){
			menu = DrawerMenuView.getInstants();
			initSlidingMenu(false);
		}

		//提示浮层
		singleTipsFly=(FrameLayout) findViewById(R.id.single_tips_fly);
		singleTipsView=findViewById(R.id.single_tips_view);
		singleTipsBgView=findViewById(R.id.single_tips_bg_view);
		// The tips overlay appears until the user dismisses it once (stored as "istips"), and
		// never appears when the current device is the local player.
		boolean isFisrt = SharePreferenceDataUtil.getSharedBooleanData(SingleActivity.this, "istips");
		if(!isFisrt && !Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(SingleActivity.this).getCurDeviceId())){
			singleTipsFly.setVisibility(View.VISIBLE);
		}else{
			singleTipsFly.setVisibility(View.GONE);
		}
		
		singleTipsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singleTipsFly.setVisibility(View.GONE);
				SharePreferenceDataUtil.setSharedBooleanData(SingleActivity.this, "istips", true);
			}
		});
		// An empty click listener makes the overlay background consume taps so they do not reach
		// the views beneath it.
		singleTipsBgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	    
	}
	
	/**
	 * 系统播放状态动画
	 */
	private void startOrStopAnim() {
		// Animates only when the last play info belongs to the current device, that device is
		// known and online, and the state is "PLAYING"; every other case stops the animation.
		DeviceDisplay device = FrameService.getCurrentDevice(DeviceUtil.getInstance(SingleActivity.this).getCurDeviceId(), false);
		if(soundbox!=null){
			if(StringUtils.isNotEmpty(soundbox.getDeviceid())&&soundbox.getDeviceid().equals(DeviceUtil.getInstance(SingleActivity.this).getCurDeviceId())){
				if(device==null||device.isOffLine()){
					stopAnim();
				}else{
					if("PLAYING".equals(soundbox.getState())){//播放状态
						startAnim();
					}else{//停止播放状态
						stopAnim();
					}
				}
			}else{
				stopAnim();
			}
		}else{
			stopAnim();
		}
	}
	/**
	 * The AnimationDrawable is taken from play_img on first use and set to loop; later calls
	 * restart it only if it is not already running.
	 */
	public void startAnim(){
		if (null != animationDrawable ) {
			if(!animationDrawable.isRunning()){
				animationDrawable.start();
			}
		} else{
			if(play_img!=null){
				animationDrawable = (AnimationDrawable) play_img.getDrawable();
				animationDrawable.setOneShot(false);
				animationDrawable.start();
			}
		}
	}
	/**
	 * Nothing to stop until startAnim has obtained the drawable.
	 */
	private void stopAnim(){
		if(animationDrawable!=null){
			animationDrawable.stop();
		}
	}
	/**
	 * The drawer comes from the shared DrawerMenuView; reload=true is used when it is rebuilt on a
	 * later resume.
	 */
	protected void initSlidingMenu(boolean reload) {
		side_drawer = menu.initSlidingMenu(this, reload,false);
	}
	/**
	 * Unregisters the receiver registered in LoadFram; playInfoReceiver is unregistered only if it
	 * was set, and cleared so it cannot be unregistered twice.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		topView.setSpecialCancel();
		if(playInfoReceiver!=null){
			unregisterReceiver(playInfoReceiver);
			playInfoReceiver = null;
		}
		super.onDestroy();
	}
	/**
	 * Central click dispatcher for the views registered in LoadFram.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries loading the page that is currently shown.
		case R.id.load_fail_lly:
			getXiangQingReq(providerCode, zjId, devId, pageIndex);
			break;
		case R.id.musichtml_back_html:
			finish();
			break;
		case R.id.function:
			// Opens the player screen; the play info it reads is not used for the navigation.
			String deviceId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
			device = FrameService.getCurrentDevice(deviceId, false);
			if(device!=null){
				SoundBoxInfo playInfo = DeviceInfoListener.getCurrentPlayInfo(deviceId);
					if(playInfo!=null){
						playInfo.getColumnId();
						playInfo.getProviderCode();
					}
			}
			Intent intent = new Intent(SingleActivity.this, MyPlayerActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.new_push_right_in, R.anim.new_push_left_out);
			break;
		case R.id.single_dingyue_lly:
		case R.id.dy_img:
			// Both subscribe controls go through the device and password checks before any request
			// is sent.
			deviceState();
			break;
		case R.id.p_icon:
		case R.id.single_pic_iv:
			// Album play needs a usable device state and a non-empty list, and always starts from
			// the first song.
			if(!DeviceState.isDeviceState(this)){
				return;
			}
			if(songlist==null||songlist.size()<=0){
				return;
			}
			pressIndex=0;
			playZhuangji = true;
			// Local playback: the first mPlay call, given this activity as the last argument,
			// returns a code; 0 plays at once, 1 shows a FlowRemindDialog (mode 1) and plays
			// anyway, 2 shows one in mode 0 and plays only if the user confirms.
			if(DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
				if(songlist!=null&&songlist.size()>0){
					// Before the second mPlay call (last argument 1), the shared Constants.cur*
					// fields are filled with this album and its first song, so the player has the
					// list to play.
					switch (MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",SingleActivity.this)) {
					case 0:
						Constants.curSongList.clear();
						Constants.curSongList.addAll(songlist);
						Constants.curSong = songlist.get(0);
						Constants.curColumnId=columnId;
						Constants.curColumnName=zjName;
						Constants.curProCode=providerCode;
						Constants.curProName=providerName;
						Constants.curPlayLogo=zjPic;
						Constants.curSongUrl=songlist.get(0).getPlayUrl();
						Constants.curSongName=songlist.get(0).getSongName();
						MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
						startAnimation(dj_play,startX,startY,endX,endY,1000);
						break;
					case 1:
						FlowRemindDialog dialog=new FlowRemindDialog(this,R.style.remind_DialogTheme,1);
						dialog.show();
						Constants.curSongList.clear();
						Constants.curSongList.addAll(songlist);
						Constants.curSong = songlist.get(0);
						Constants.curColumnId=columnId;
						Constants.curColumnName=zjName;
						Constants.curProCode=providerCode;
						Constants.curProName=providerName;
						Constants.curPlayLogo=zjPic;
						Constants.curSongUrl=songlist.get(0).getPlayUrl();
						Constants.curSongName=songlist.get(0).getSongName();
						MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
						startAnimation(dj_play,startX,startY,endX,endY,1000);
						break;
					case 2:
						FlowRemindDialog dialog1=new FlowRemindDialog(this,R.style.remind_DialogTheme,0);
						dialog1.show();
						dialog1.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
							@Override
							public void SetClick(boolean isOk) {
								if(isOk){
									Constants.curSongList.clear();
									Constants.curSongList.addAll(songlist);
									Constants.curSong = songlist.get(0);
									Constants.curColumnId=columnId;
									Constants.curColumnName=zjName;
									Constants.curProCode=providerCode;
									Constants.curProName=providerName;
									Constants.curPlayLogo=zjPic;
									Constants.curSongUrl=songlist.get(0).getPlayUrl();
									Constants.curSongName=songlist.get(0).getSongName();
									MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
									startAnimation(dj_play,startX,startY,endX,endY,1000);
								}else{
									if(DialogUtils.isShowWaitDialog()) {
										DialogUtils.dismissDialog();
									}
								}
								dialog1.cancel();
							}
						});
						break;
					default:
						break;
					}
					// Dismisses a wait dialog left over from an earlier step; in case 2 playback
					// is still waiting on the user's choice.
					if(DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
				}	
			}else{
				// Remote device: play index 1 and playTime go to PlayList1, which picks the
				// subscribed or unsubscribed device command.
				new PlayList1().execute(new Integer[] { 1,playTime});
			}
			//通过专辑播放
			UploadUserAction.UploadAction("0", columnId, providerCode,"3","SingleActivity_1");
			break;
		case R.id.single_favorite_lly:
			// Favoriting the album requires a logged-in user with a user model; otherwise the
			// login screen opens.
			if(!Constants.isLogin||Constants.userMode==null) {
				Intent intent1 = new Intent(this, LoginsActivity.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.activity_open, 0);
				return;
			}
			
			// The image tag holds the favorite state: "1" means already favorited, so the tap
			// cancels; any other value, including a missing tag, adds the favorite.
			String flag = String.valueOf(singleFavoriteImg.getTag());
			
			AlbumFavoriteUtil favoriteUtil = new AlbumFavoriteUtil();
			
			if("1".equals(flag)) {
				//取消收藏
				favoriteUtil.cancelFavoriteAlbum(Constants.userMode.getPhone(), providerCode, columnId);
			} else {
				//收藏
				favoriteUtil.favoriteAlbum(Constants.userMode.getPhone(), providerCode, columnId,zjName,zjPic);
			}
			
			favoriteUtil.setAlbumFavoriteInf(new AlbumFavoriteUtil.AlbumFavoriteInterface() {
				
				@Override
				public void favoriteAlbumResult(boolean result) {
					if(result) {
						singleFavoriteImg.setBackgroundResource(R.drawable.cancel_favorite_img);
						singleFavoriteImg.setTag("1");
						Toast.makeText(SingleActivity.this, "收藏专辑成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SingleActivity.this, "收藏专辑失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void cancelFavoriteAlbumResult(boolean result) {
					if(result) {
						singleFavoriteImg.setBackgroundResource(R.drawable.favorite_img);
						singleFavoriteImg.setTag("0");
						Toast.makeText(SingleActivity.this, "取消收藏专辑成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SingleActivity.this, "取消收藏专辑失败", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Tells a tap from a drag: ACTION_DOWN records the start point, a vertical move of more than
	 * 10px cancels the tap, and ACTION_UP of a tap sets tempStartH.
	 */
	@Override
	public void handleTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			dj = true;
			startX = (int) event.getX();
			startY = (int) event.getY();
		}
		if(event.getAction()==MotionEvent.ACTION_MOVE){
			moveY = (int) event.getY();
			if(Math.abs(moveY - startY)>10){
				dj=false;
			}
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(dj){
				// For example, with interval 40 and startY 300, the item-play animation starts at
				// Y 340.
				tempStartH = interval+startY;
			}
		}
	}
	/**
	 * The list reports positions one higher than songlist indexes, so pos 1 is songlist[0];
	 * pressIndex keeps the zero-based index and the song's own index field becomes the play index
	 * p.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
		if(!DeviceState.isDeviceState(this)){
			return;
		}
		// Parses the song's index string; a non-numeric index throws here before anything is
		// played.
		int p = Integer.valueOf(songlist.get(pos-1).getIndex());
		pressIndex = pos-1;
		playZhuangji = false;
		// The shared current-play fields are set before the device branch so that both local and
		// remote playback start from this song.
		if(songlist!=null&&songlist.size()>0){
			Constants.curSongList.clear();
			Constants.curSongList.addAll(songlist);
			Constants.curSong = songlist.get(pos-1);
			Constants.curColumnId=columnId;
			Constants.curColumnName=zjName;
			Constants.curProCode=providerCode;
			Constants.curProName=providerName;
			Constants.curPlayLogo=zjPic;
			Constants.curSongUrl=songlist.get(pos-1).getPlayUrl();
			Constants.curSongName=songlist.get(pos-1).getSongName();
		}
		// Same result-code handling as album play in onClick, except the chosen song is
		// songlist[pos-1] and declining in case 2 leaves the wait dialog alone.
		if(DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
			if(songlist!=null&&songlist.size()>0){
				switch (MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",this)) {
				case 0:
					Constants.curSongList.clear();
					Constants.curSongList.addAll(songlist);
					Constants.curSong = songlist.get(pos-1);
					Constants.curColumnId=columnId;
					Constants.curColumnName=zjName;
					Constants.curProCode=providerCode;
					Constants.curProName=providerName;
					Constants.curPlayLogo=zjPic;
					Constants.curSongUrl=songlist.get(pos-1).getPlayUrl();
					Constants.curSongName=songlist.get(pos-1).getSongName();
					MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
					startAnimation(dj_play,startX,startY,endX,endY,1000);
					break;
				case 1:
					FlowRemindDialog dialog=new FlowRemindDialog(this,R.style.remind_DialogTheme,1);
					dialog.show();
					Constants.curSongList.clear();
					Constants.curSongList.addAll(songlist);
					Constants.curSong = songlist.get(pos-1);
					Constants.curColumnId=columnId;
					Constants.curColumnName=zjName;
					Constants.curProCode=providerCode;
					Constants.curProName=providerName;
					Constants.curPlayLogo=zjPic;
					Constants.curSongUrl=songlist.get(pos-1).getPlayUrl();
					Constants.curSongName=songlist.get(pos-1).getSongName();
					MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
					startAnimation(dj_play,startX,startY,endX,endY,1000);
					break;
				case 2:
					FlowRemindDialog dialog1=new FlowRemindDialog(this,R.style.remind_DialogTheme,0);
					dialog1.show();
					dialog1.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
						@Override
						public void SetClick(boolean isOk) {
							if(isOk){
								Constants.curSongList.clear();
								Constants.curSongList.addAll(songlist);
								Constants.curSong = songlist.get(pos-1);
								Constants.curColumnId=columnId;
								Constants.curColumnName=zjName;
								Constants.curProCode=providerCode;
								Constants.curProName=providerName;
								Constants.curPlayLogo=zjPic;
								Constants.curSongUrl=songlist.get(pos-1).getPlayUrl();
								Constants.curSongName=songlist.get(pos-1).getSongName();
								MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
								startAnimation(dj_play,startX,startY,endX,endY,1000);
							}
							dialog1.cancel();
						}
					});
					break;
				default:
					break;
				}
				if(DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
			}	
		}else{
			// Remote device: the song's own index and playTime go to PlayList1.
			new PlayList1().execute(new Integer[] {p,playTime});
		}
		//通过单曲选择播放
		UploadUserAction.UploadAction(columnId, songlist.get(pos-1).getSongId(), providerCode,"2","SingleActivity_1");
	}
	/**
	 * Builds one song object for the device song list, for example
	 * {"songId":12,"index":3,"songName":"A+B","playUrl":"...","picUrl":"..."}; songId and index
	 * are written without quotes, so they must be numeric for the result to be valid JSON.
	 */
	public String genJsonStr(SingleSong ss){
		String tempN = "";
		try {
			// The name is URL-encoded (a space becomes "+"), so quotes or other special characters
			// in it cannot break the JSON string; if encoding fails the name stays empty.
			tempN = URLEncoder.encode(ss.getSongName(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String reStr= "{";
		reStr = reStr + "\"songId\":"+ss.getSongId() +","
				+"\"index\":"+ss.getIndex() +","
				+ "\"songName\":" + "\"" + tempN + "\","
				+ "\"playUrl\":"+ "\"" + ss.getPlayUrl() + "\","
				+ "\"picUrl\":"+ "\"" + ss.getPicUrl() + "\"" 
				+ "}";
		return reStr;
	}
	/**
	 * Formats the album, count, song list, index and play time as "key:value" lines separated by
	 * newlines; columnId carries the album id zjId.
	 */
	public String genParamper(String json,String index,String ptime){
		String re = "providerCode:"+providerCode+"\n"
						+"providerName:"+providerName+"\n"
						+"columnId:"+zjId+"\n"
						+"columnName:"+zjName+"\n"
						+"count:"+songCount+"\n"
						+"songList:"+json+"\n"
						+"index:"+index+"\n"
						+"playTime:"+ptime+"\n";
		return re;
	}
	
	/**
	 * Looks up this screen's id in the application's activity-id table.
	 */
	@Override
	protected void setId() {
		CntCenteApp mApp = CntCenteApp.getApplication();
		id = mApp.getActivityId("SingleActivity");	
	}
	@Override
	public void finish() {
		super.finish();
		Log.i("appdebug2", "SingleActivity finish()...");
	}
	
	
	/**
	 * Posts a subscription for the saved device; sendDy calls this only with a non-empty songlist,
	 * which the first song's play URL needs.
	 */
	public void DingYue() {
		String devid = SharePreferenceDataUtil.getSharedStringData(this,
				"devid");
		
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("deviceId", devid);
		ajaxParams.put("providerCode", providerCode);
		ajaxParams.put("columnId", zjId);
		ajaxParams.put("columnName", zjName);
		ajaxParams.put("playUrl", songlist.get(0).getPlayUrl());
		String phone="";
		// Without a logged-in user the phone parameter is sent as an empty string.
		if(Constants.isLogin&&Constants.userMode!=null){
			phone=Constants.userMode.getPhone();
		}
		ajaxParams.put("phone", phone);
		String url = HttpClentLinkNet.getInstants().getAddPingDaoPath();
		// A null response is only logged; network failures fall through to the base callback
		// without any message to the user.
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}
					@Override
					public void onSuccess(Object t) {
						 if (t != null) {
							 Log.i("test", "订阅频道返回:   "+t.toString());
							 addDingYueCallBack(parsePingDao(t.toString()));
						 } else {
							 Log.i("appdebug", "订阅频道返回:   返回null ");
						 }
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	/**
	 * On rt "1" flips the button to the unsubscribe image and tag "1", reloads the page to refresh
	 * the server state and syncs an online device; the controls are re-enabled whatever rt was,
	 * but not when the response could not be parsed.
	 */
	private void addDingYueCallBack(Object obj) {
		if(obj==null) {
			Log.e("error", "增加订阅返回*****null... ");
		} else {
			HashMap<String, String> valueMap=(HashMap<String, String>)obj;
			String rt = valueMap.get("rt");
			if("1".equals(rt)) {
				DialogShow.showMessage(this, "订阅成功");
				dyImg.setBackgroundResource(R.drawable.cancel_subscribe);
				dyImg.setTag("1");
				isDy = true;
				getXiangQingReq(providerCode, zjId, devId, this.pageIndex);
				if (!isOffLine) {
					DyDataSync();
				}
			} else {
				DialogShow.showMessage(this, "订阅失败");
			}
			singleDingyueLly.setClickable(true);
			singleDingyueLly.setEnabled(true);
			dyImg.setEnabled(true);
			dyImg.setClickable(true);
		}
	}
	
	/**
	 * Returns a map with "rt" and "des", or null when the text is not JSON or either key is
	 * missing (getString throws JSONException for a missing key).
	 */
	private Object parsePingDao(String str) {
		HashMap<String, String> temp = null;
		try {
			JSONObject object = new JSONObject(str);
			temp = new HashMap<String, String>();
			temp.put("rt", object.getString("rt"));
			temp.put("des", object.getString("des"));

		} catch (JSONException e) {
			e.printStackTrace();
			temp = null;
		}
		return temp;
	}


	/**
	 * Cancels the subscription with a GET whose path ends in device id, provider code and album
	 * id, for example ".../dev1/P01/123".
	 */
	public void CancelDingYue() {
		String devid = SharePreferenceDataUtil.getSharedStringData(this,
				"devid");
		String url = HttpClentLinkNet.getInstants().getCancelPingDaoPath();
		url = url + devid +"/" + providerCode + "/" + zjId;
		
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}
					@Override
					public void onSuccess(Object t) {
						 if (t != null) {
							 Log.i("test", "取消订阅返回:   "+t.toString());
							 cancelDingYueCallBack(parseCancelDingYue(t.toString()));
						 } else {
							 Log.i("appdebug", "取消订阅返回:  返回null ");
						 }
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * Mirror of addDingYueCallBack: on rt "1" sets tag "0" and isDy false, then reloads and syncs.
	 */
	private void cancelDingYueCallBack(Object obj) {
		if(obj==null) {
			Log.e("error", "取消订阅返回#####null...");
		} else {
			HashMap<String, String> valueMap=(HashMap<String, String>)obj;
			String rt1 = valueMap.get("rt");
			if("1".equals(rt1)) {
				DialogShow.showMessage(this, "取消订阅成功");
				dyImg.setBackgroundResource(R.drawable.subscribe);
				dyImg.setTag("0");
				isDy = false;
				getXiangQingReq(providerCode, zjId, devId, this.pageIndex);
				if (!isOffLine) {
					DyDataSync();
				}
			} else {
				DialogShow.showMessage(this, "取消订阅失败");
			}
			singleDingyueLly.setClickable(true);
			singleDingyueLly.setEnabled(true);
			dyImg.setEnabled(true);
			dyImg.setClickable(true);
		}
	}
	
	/**
	 * Asks the device to sync its channels on a new thread, so the call stays off the UI thread.
	 */
	private void DyDataSync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceControlImpl.getInstance(devId).setChannelSync();
			}
		}).start();
	}
	private Object parseCancelDingYue(String str) {
		HashMap<String, String> temp = null;
		try {
			JSONObject object = new JSONObject(str);
			temp = new HashMap<String, String>();
			temp.put("rt", object.getString("rt"));
			temp.put("des", object.getString("des"));
		} catch (JSONException e) {
			e.printStackTrace();
			temp = null;
		}
		return temp;
	}
	/**
	 * Requests one page of album details; the wait dialog gets 10000 as its timeout argument, and
	 * LoadingTimeOutImpl is registered so a timeout shows the failure panel.
	 */
	private void getXiangQingReq(String providerCode, String columnId,
			String devId, final int pageInd) {
		if(!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", 10000);
			DialogUtils.ltt = new LoadingTimeOutImpl();
		}
		RequestParam rp = new RequestParam();
		rp.setPid(columnId);
		rp.setProviderCode(providerCode);
		rp.setPageIndex(pageInd+"");
		if(StringUtils.isNotEmpty(devId)){
			rp.setDevId(devId);
		}

		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess) {
				if(isSuccess) {
					setXiangQingData(jsonList);
					MPlayMainActivity.pageIndex=pageInd;
					MPlayMainActivitys.pageIndex=pageInd;
					MyPlayerActivity.pageIndex=pageInd;
				} else {
					if(DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					// Undoes the step made before the request: a failed pull-down refresh
					// (upAction 1) adds one back, a failed load-more (0) subtracts one; with -1
					// the index stays.
					if(upAction==1){
						pageIndex=pageIndex+1;
					}else if(upAction==0){
						pageIndex=pageIndex-1;
					}
					loadFail();
				}
			}
		});
		albumUtil.getAbumDetails(rp);
	}

	/**
	 * Copies one page result into the screen: header fields, favorite and subscribe buttons, the
	 * cover, the song rows and the shared current song list.
	 */
	private void setXiangQingData(JsonResult<SingleSong> obj) {
		if(obj == null){
			Log.i("appdebug2","发送详情返回*****null... ");
			single_song_lv.setVisibility(View.GONE);
			loadFailLly.setVisibility(View.VISIBLE);
		}else{
			jr = obj;
			Log.i("appdebug","---> 专辑详情：返回个数    ："+jr.getList().size());
			//取得专辑信息
			retMap=jr.getRetMap();
			zjName=retMap.get("columnName");
			zjPic=retMap.get("logoUrl");
			dyId=retMap.get("subscribeId");
			songCount=retMap.get("count");
			providerName=retMap.get("providerName");
			providerCode=retMap.get("providerCode");
			albumCollect=retMap.get("collect");
			
			// Only "1" shows the album as favorited; any other value, including a missing one,
			// shows it as not favorited.
			if("1".equals(albumCollect)) {
				singleFavoriteImg.setBackgroundResource(R.drawable.cancel_favorite_img);
				singleFavoriteImg.setTag("1");
			} else {
				singleFavoriteImg.setBackgroundResource(R.drawable.favorite_img);
				singleFavoriteImg.setTag("0");
			}
			
			String isD = retMap.get("isSubscribe");
			// The local player cannot subscribe, so both subscribe controls are disabled with a
			// greyed image.
			if(devId.equals(Constants.LOCAL_PLAY_FLAG)){
				dyImg.setBackgroundResource(R.drawable.no_click_subscribe);
				dyImg.setEnabled(false);
				dyImg.setClickable(false);
				singleDingyueLly.setEnabled(false);
				singleDingyueLly.setClickable(false);
			}else{
				dyImg.setEnabled(true);
				dyImg.setClickable(true);
				singleDingyueLly.setEnabled(true);
				singleDingyueLly.setClickable(true);
				// "-1" and "0" mean not subscribed and "1" means subscribed; any other value keeps
				// the previous isDy and button state.
				if("-1".equals(isD) || "0".equals(isD)){
					isDy = false;
					dyImg.setBackgroundResource(R.drawable.subscribe);
					dyImg.setTag("0");
				} else if ("1".equals(isD)){
					isDy = true;
					dyImg.setBackgroundResource(R.drawable.cancel_subscribe);
					dyImg.setTag("1");
				}
			}
			// The default image is set first so a stale cover does not stay while the new one
			// loads.
			single_pic_iv.setImageResource(R.drawable.default_play);
			if(zjPic!=null){
				imageLoader.loadImage(zjPic, single_pic_iv, true,null,0);
			}
			// The header name is updated only for a real value; null, empty and the text "null"
			// keep the current label.
			if(zjName!=null&&!"".equals(zjName)&&zjName.length()>0&&!"null".equals(zjName)){
				zhuanji_name_single.setText(zjName);
			}
			// An empty page keeps the previous rows, so a failed or empty load-more does not blank
			// the list; otherwise the rows are replaced in place for the adapter.
			if (jr.getList().size() != 0) {
				songlist.clear();
				songlist.addAll(jr.getList());
				
				// Marks rows that appear in favoritelist for the same provider code and song id,
				// copying their favorite id.
				for (int i = 0; i < favoritelist.size(); i++) {
					for (int j = 0; j < songlist.size(); j++) {
						if(favoritelist.get(i).getProviderCode().equals(providerCode) && 
								favoritelist.get(i).getSongId().equals(songlist.get(j).getSongId())) {
							songlist.get(j).setFavorite(true);
							songlist.get(j).setFavoriteId(favoritelist.get(i).getFavoriteId());
						}
					}
				}
			}
			zhuanji_count_single.setText(songCount+"首曲目");
			singleAdapter.notifyDataSetChanged();//重新加载
			
			if(first){
				if(DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				first = false;
			} else {
				if(DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
			}
			// Replaces the shared current song list with this page, so it follows the page the
			// user is viewing.
			Constants.curSongList.clear();
			Constants.curSongList.addAll(songlist);
		}
	}
	/**
	 * Posts message 1001 through the handler instead of changing views directly, so it works from
	 * any thread.
	 */
	private void loadFail(){
		Message msg = new Message();
		msg.what = 1001;
		handler.sendMessage(msg);
	}
	/**
	 * Moves the view along a curve: X changes linearly and Y with acceleration, so it speeds up as
	 * it falls toward the target; the view is visible only while the animation runs.
	 */
	public void startAnimation(View view,int startX,int startY,int endX,int endY,long duration){
		  // false keeps a separate interpolator for each child animation; sharing one would make
		  // the path straight.
		  AnimationSet set = new AnimationSet(false);  
		  TranslateAnimation translateAnimationX = new TranslateAnimation(startX, endX, 0, 0);
		  translateAnimationX.setInterpolator(new LinearInterpolator());
		  TranslateAnimation translateAnimationY = new TranslateAnimation(0,0,startY,endY);
		  translateAnimationY.setInterpolator(new AccelerateInterpolator());  
		  set.addAnimation(translateAnimationY);  
		  set.addAnimation(translateAnimationX);
		  set.setDuration(duration);
		  set.setAnimationListener(new Animation.AnimationListener() {  
			public void onAnimationStart(Animation animation) {
				dj_play.setVisibility(View.VISIBLE);
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
				dj_play.setVisibility(View.INVISIBLE);
			}
		});
		  view.startAnimation(set);
		  // The player page is opened right after the animation starts, so the two run together.
		  GoToPlayPageUtil.gotoPlayPage(this);
	  }




	/**
	 * Pull-down steps back one page when not on the first page; on page 0 it reloads that page
	 * with no direction, so a failure changes nothing.
	 */
	@Override
	public void onRefresh(int id) {
		MyLog.i("server_port", "SingleActivity>>>下拉刷新>>>1");
		if(this.pageIndex > 0) {
			MyLog.i("server_port", "SingleActivity>>>下拉刷新>>>2");
			this.pageIndex = this.pageIndex-1;
			upAction=1;
			getXiangQingReq(providerCode, zjId, devId, this.pageIndex);
		} else if (this.pageIndex==0) {
			MyLog.i("server_port", "SingleActivity>>>下拉刷新>>>3");
			upAction=-1;
			getXiangQingReq(providerCode, zjId, devId, this.pageIndex);
		}
	}

	

	/**
	 * Checks the password stored under devid+"pwd"; without one an empty password is checked,
	 * which ends in subscribe or the password prompt.
	 */
	public void setActivationData(String devid){
		pwdT=SharePreferenceDataUtil.getSharedStringData(SingleActivity.this, devid+"pwd");
		if(StringUtils.isNotEmpty(pwdT)){
			checkPwd(SingleActivity.this, pwdT, false);
		}else{
			checkPwd(SingleActivity.this, "", false);
		}
	}
	/**
	 * Pages hold 20 songs: for count 45, 45 % 20 is 5, so pageCount is 3 and pageIndex can rise to
	 * at most 3; a count that is not a number throws NumberFormatException.
	 */
	@Override
	public void onLoadMore(int id) {
		int count = Integer.valueOf(songCount);
		int pageCount=0;
		if(count%20==0){
			pageCount=count/20;
		}else{
			pageCount=count/20+1;
		}
		if(pageIndex<pageCount){
			pageIndex = pageIndex+1;
		}
		upAction=0;
		getXiangQingReq(providerCode, zjId, devId, pageIndex);
	}

	/**
	 * Back closes an open menu and consumes the key; the menu key is consumed with no action;
	 * every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
				&& side_drawer != null
				&& (side_drawer.isMenuShowing() || side_drawer.isSecondaryMenuShowing())){
			side_drawer.showContent();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				
		} else {
			b = super.onKeyDown(keyCode, event);
		}
	    return b;
	}
	/**
	 * Reloads the current page on every resume so subscription and favorite state stay current;
	 * receivers registered here are removed in onPause.
	 */
	protected void onResume() {
		//重新加载专辑详情
		getXiangQingReq(providerCode, zjId, devId, pageIndex);
		// Skips the rebuild on the first resume because LoadFram has just built the drawer.
		if (!isFirst) {
			//重新加载左边侧滑
			initSlidingMenu(true);
		}
		isFirst = false;
		if (topView != null) {
			topView.registerReceiverTopView();
			topView.isShowRedDot();
			topView.setSpecial("点播互动");
		}
		// Shows the banner again after a click hid it; with no slot id it stays hidden.
		if(!slotId.equals("")){
			bannerView.setVisibility(View.VISIBLE);
			MyLog.i("server_port", "single>>>onresume>>>slotId");
		}else{
			MyLog.i("server_port", "single>>>onresume>>>slotId空");
		}
		if (buttomView!=null) {
			buttomView.registBrocast();
		}
		super.onResume();
	}
	/**
	 * Unregisters what onResume registered, keeping the two calls paired.
	 */
	protected void onPause() {
		if (topView != null) {
			topView.unregisterReceiverTopView();
		}
		if (buttomView!=null) {
			buttomView.CancalReceiver();
		}
		  super.onPause();
	 }
	
	/**
	 * Checks the list is not empty first, since DingYue needs the first song's URL; then toggles
	 * the subscription according to isDy.
	 */
	private void sendDy() {
		if(songlist==null||songlist.size()==0){//可能越界之前校验是否为空
			DialogShow.showMessage(this, "频道为空，不能订阅。");
			return;
		}
		if(isDy) {
			CancelDingYue();
		} else {
			DingYue();
		}
		
	}
	
	/**
	 * Asks the server to turn off password checking for the device; a null response is ignored.
	 */
	private void closePwdCheck(String devId) {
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
							 canelPwdData(PwdParseDataUtil.paraseActivationResult(String.valueOf(t)),devId);
						 }	
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	
	/**
	 * On rt "1" closes the forget-password dialog and clears both the stored password and the
	 * set-password flag for the device, so the next check starts without a password.
	 */
	public void canelPwdData(HashMap<String,String> obj, String devid){
		HashMap<String,String> valueMap = obj;
		String rt = valueMap.get("rt");
		if("1".equals(rt))
		{
			if(fdialog!=null) {
				fdialog.myDismiss();
			}
			SharePreferenceDataUtil.setSharedStringData(SingleActivity.this, devid+"pwd","");
			SharePreferenceDataUtil.setSharedBooleanData(SingleActivity.this, devid+"setpwd",false);
			DialogShow.dialogShow3(this, "提示", "成功！原密码已被重置，密码功能已关闭！", 
			new ICallBack() {
				public boolean OnCallBackDispath(boolean bSucceed, Object Msg) {
					return false;
				}
			});
		}
		else {
			DialogShow.showMessage(this, "取消密码验证失败");
		}
	}
	/**
	 * Checks pwd through CheckPassWordUtil; isFirst true means the call came from the prompt's
	 * confirm button, so an existing dialog is reused rather than a new one opened.
	 */
	public void checkPwd(Context cxt,String pwd,boolean isFirst){
		CheckPassWordUtil.getInstance(cxt,pwd).setCallback(
		new CheckPassWordUtil.CheckPwdCallBack() {
			public void checkPwd(String result,String pwd) {
				// Result "1" closes the prompt and the wait dialog, then sends the subscribe
				// request.
				if("1".equals(result)){
					if(dialog!=null){
						dialog.dismiss();
					}
					if(DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					sendDy();
				}else if("3".equals(result)){//当设备被低格,或换了新的设备,去掉该设备密码标志位
					SharePreferenceDataUtil.setSharedStringData(SingleActivity.this, devId+"pwd","");
					SharePreferenceDataUtil.setSharedBooleanData(SingleActivity.this, devId+"setpwd",false);
					sendDy();
				}
				else{
					// Any other result: a retry from the prompt marks the existing dialog with
					// code 1003; a first attempt opens a new prompt whose confirm runs this check
					// again.
					if(isFirst){
						if(DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						dialog.setCallBackInfo(1003);
					}else{
						dialog = new PwdInputDialog(SingleActivity.this, 1003);
						dialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
							
							@Override
							public void onClickConfirmListener(String retInfo) {
								pwdT=retInfo;
								SingleActivity.this.checkPwd(SingleActivity.this, pwdT, true);
								if(!DialogUtils.isShowWaitDialog()) {
									DialogUtils.showWaitDialog(SingleActivity.this, "加载中...", -1);
								}
							}
							
							@Override
							public void forgetPwdClick() {
								// The forget-password dialog (code 1002) accepts the last six
								// characters of devId, compared ignoring case, and then asks the
								// server to clear the password; other input marks the dialog with
								// 1002.
								fdialog = new PwdInputDialog(SingleActivity.this, 1002);
								fdialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
									@Override
									public void onClickConfirmListener(String retInfo) {
										// devId must have at least six characters here, or
										// substring throws.
										String mac=devId.substring(devId.length()-6, devId.length());
										if(mac.equalsIgnoreCase(retInfo)){
											closePwdCheck(devId);
										}else{
											fdialog.setCallBackInfo(1002);
										}
									}
									@Override
									public void forgetPwdClick() {
									}
									@Override
									public void onClickCancel() {
										fdialog.myDismiss();
										if(DialogUtils.isShowWaitDialog()) {
											DialogUtils.dismissDialog();
										}
									}
								});
								fdialog.show();
							}
							@Override
							public void onClickCancel() {
								dialog.myDismiss();
								if(DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}
							}
						});
						dialog.show();
					}
				}
			}
		});
	}
	/**
	 * Subscribing needs a saved device id; an offline device may still go on when its telnet flag
	 * is set, and an online device always goes on to the password check.
	 */
	private void deviceState(){
		String dId = SharePreferenceDataUtil.getSharedStringData(this,"devid");
		DeviceDisplay dev = FrameService.getCurrentDevice(dId, false);
		boolean isTelnet = SharePreferenceDataUtil.getSharedBooleanData(this,dId+"telnet");
		boolean isOffLine = true;
		if(dev!=null){
			isOffLine=dev.isOffLine();
		}
		if(StringUtils.isEmpty(dId)){
			DialogShow.dialogShow3(this,"提示",getResources().getString(R.string.not_find_device_state),null);
		}else if(isOffLine){//离线
			if(isTelnet){//Telnet状态
				setActivationData(dId);
			}else{
				DialogShow.dialogShow3(this,"提示",getResources().getString(R.string.device_offline_state),null);
			}
		}else{
			setActivationData(dId);
		}
	}

	/**
	 * When a play-info broadcast for the current device names this album, selects the row whose
	 * play URL matches the current URL and clears the others; for another album it clears all
	 * rows.
	 */
	private class PlayMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			SoundBoxInfo soundbox = (SoundBoxInfo) intent.getSerializableExtra("info");
			// Broadcasts with no info or for another device are ignored.
			if(soundbox==null||!soundbox.getDeviceid().equals(DeviceUtil.getInstance(SingleActivity.this).getCurDeviceId())){
				return;
			}
			if(zjId!=null && zjId.equals(soundbox.getColumnId())){
				for (int i = 0; i < songlist.size(); i++) {
					if(songlist.get(i).getPlayUrl().equals(soundbox.getCurrUrl())){
						songlist.get(i).setSelect(true);
					}else{
						songlist.get(i).setSelect(false);
					}
				}
				singleAdapter.notifyDataSetChanged();
			}else{
				for (int i = 0; i < songlist.size(); i++) {
					songlist.get(i).setSelect(false);
				}
				singleAdapter.notifyDataSetChanged();
			}	
		}
	}
	
	/**
	 * Refreshes the play animation from the latest play info of the current device; any exception,
	 * such as missing info, is caught and ignored.
	 */
	private class PlayMsgInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {	
			try{
				soundbox = DeviceInfoListener.getCurrentPlayInfo(DeviceUtil.getInstance(SingleActivity.this).getCurDeviceId());
				if(DeviceUtil.getInstance(SingleActivity.this).getCurDeviceId().equals(soundbox.getDeviceid())){
					startOrStopAnim();
				}
			}catch (Exception e) {}
		}
		
	}

	/**
	 * Timeout hook registered by getXiangQingReq; it shows the failure panel.
	 */
	public class LoadingTimeOutImpl implements DialogUtils.LoadingTimeOut {
		@Override
		public void loadTimeout() {
			loadFail();
		}
	}
	
	/**
	 * Plays on the remote device in the background: onPreExecute builds the song window on the UI
	 * thread, doInBackground sends the device command, and onPostExecute animates or reports
	 * failure.
	 */
	public class PlayList1 extends AsyncTask<Integer, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			if(!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(SingleActivity.this, "加载中...", -1);
			}
			// The JSON opens here, and each branch below closes it with "]}" after its last song.
			songsJson = "{\"con\":[";
			if(songlist!=null&&songlist.size()>0){
				providerName = songlist.get(0).getProviderName();
			}
			// Album play sends at most the first three songs; with ten songs it sends songs 0, 1
			// and 2, and with two songs it sends 0 and 1.
			if(pressIndex==0){
				try {
					if(songlist.size()>3){
						for(int i =0;i<3;i++){
							SingleSong ss = songlist.get(i);
							if(i!=2){
								songsJson = songsJson+genJsonStr(ss)+",";
							}
							else{
								songsJson=songsJson+genJsonStr(ss)+"]}";
							}
						}
					}else{
						for(int i =0;i<songlist.size();i++){
							SingleSong ss = songlist.get(i);
							if(i!=songlist.size()-1){
								songsJson = songsJson+genJsonStr(ss)+",";
							}
							else{
								songsJson=songsJson+genJsonStr(ss)+"]}";
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					// A single song sends a window from pressIndex-3 to pressIndex+1 within the
					// list; with pressIndex 5 of 10 songs it sends songs 2, 3, 4 and 5 followed by
					// 6 with "]}", and for the last song (pressIndex 9) it ends with song 9.
					if((pressIndex-2-1)>=0){
						songsJson=songsJson+genJsonStr(songlist.get(pressIndex-2-1))+",";
					}
					if((pressIndex-1-1)>=0){
						songsJson=songsJson+genJsonStr(songlist.get(pressIndex-1-1))+",";
					}
					if((pressIndex-1)>=0){
						if(pressIndex==songlist.size()){
							songsJson=songsJson+genJsonStr(songlist.get(pressIndex-1))+"]}";
						}else{
							songsJson=songsJson+genJsonStr(songlist.get(pressIndex-1))+",";
						}
					}
					// These checks add the chosen song and, if one follows it, the next song;
					// whichever of them is last closes the array.
					if(pressIndex!=songlist.size()){
						if((pressIndex+1)==songlist.size()){
							songsJson=songsJson+genJsonStr(songlist.get(pressIndex))+"]}";
						}else{
							songsJson=songsJson+genJsonStr(songlist.get(pressIndex))+",";
						}
					}
					if((pressIndex+1)<=songlist.size() && (pressIndex+1)!=songlist.size()){
						songsJson=songsJson+genJsonStr(songlist.get(pressIndex+1))+"]}";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPreExecute();
		}
	/**
	 * Uses the saved device; without one, or without its device info, it returns false and
	 * onPostExecute shows the failure.
	 */
	@Override
	protected Boolean doInBackground(Integer... params) {
		boolean suc = false;
		String deviceId = SharePreferenceDataUtil.getSharedStringData(SingleActivity.this, "devid");
		device = FrameService.getCurrentDevice(deviceId, false);
		if(device==null||device.getDevice()==null){
			return false;
		}
		String pN = "";
		String zN = "";
		try {
			// Provider and album names are URL-encoded for the device command; if encoding fails
			// they stay empty.
			pN = URLEncoder.encode(providerName, "utf-8");
			zN = URLEncoder.encode(zjName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(songlist!=null){
			try{
				String str = "";
				if(dyImg!=null){
					Object tag = dyImg.getTag();
					if(tag!=null){
						str = tag.toString();
					}
				}
				// The subscribe button's tag "0" means not subscribed, so the song window is sent
				// with playSpecial; any other tag, or none, plays through the subscription id with
				// playDingyueSpecial.
				if(StringUtils.isNotEmpty(str) && "0".equals(str)){
					suc = DeviceControlImpl.getInstance(device.getDevice().getDeviceid()).playSpecial(providerCode, pN, zjId, zN, songsJson, params[0], params[1],songCount);
				}else{
					suc = DeviceControlImpl.getInstance(device.getDevice().getDeviceid()).playDingyueSpecial(dyId,params[0], params[1]);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return suc;
	}
	/**
	 * On success stores "type" as "2", animates from the album icon or the tapped row, and
	 * refreshes the rows; the wait dialog is closed either way.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			SharePreferenceDataUtil.setSharedStringData(SingleActivity.this, "type", "2");
			if(!playZhuangji){
				startAnimation(dj_play,startX,tempStartH,endX,endY,1000);
			}else{
				startAnimation(dj_play,zjX,zjY,endX,endY,1000);
			}
			if(songlist!=null){
				singleAdapter.notifyDataSetChanged();
			}
		} else {
			DialogShow.showMessage(SingleActivity.this, "播放失败");
			Log.i("appdebug", "播放专辑失败...");
		}
		if(DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		super.onPostExecute(result);
	}
}

	/**
	 * Adds the song at songlist[pos] to the user's favorites; the caller has already shown the
	 * wait dialog, and every outcome below dismisses it.
	 */
	public void favoriteSong(final int pos) {
		if(!Constants.isLogin && Constants.userMode == null) {
			return;
		}
		
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("mobileId", Constants.userMode.getPhone());
		ajaxParams.put("providerCode", providerCode);
		ajaxParams.put("providerName", providerName);
		ajaxParams.put("albumId", zjId);
		ajaxParams.put("albumName", zjName);
		// pos is a zero-based songlist index as given by the adapter callback.
		ajaxParams.put("songId", songlist.get(pos).getSongId());
		ajaxParams.put("songName", songlist.get(pos).getSongName());
		ajaxParams.put("playUrl", songlist.get(pos).getPlayUrl());
		ajaxParams.put("logo", songlist.get(pos).getPicUrl());
		
		String url = HttpClentLinkNet.getInstants().getAddFavoriteUrl();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
					super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
					// An empty or null body counts as a failure, and so does a body whose rt
					// cannot be read.
					if (t != null && StringUtils.isNotEmpty(t.toString())) {
						String js = t.toString();
						try {
							JSONObject jo = new JSONObject(js);
							String ret = jo.getString("rt");
							if("1".equals(ret)) {
								// On success the row is marked favorite with id "-1" and redrawn,
								// and an online device is asked to sync.
								songlist.get(pos).setFavoriteId("-1");
								songlist.get(pos).setFavorite(true);
								singleAdapter.notifyDataSetChanged();//重新加载
								if(!isOffLine) {
									DyDataSync();
								}
								Toast.makeText(SingleActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(SingleActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
							}
							if(DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
						} catch (Exception e) {
							if(DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							Toast.makeText(SingleActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
						}
					} else {
						if(DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						Toast.makeText(SingleActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
						Log.i("appdebug", "收藏返回：t== " + t);
					}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					if(DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					Toast.makeText(SingleActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
					super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	/**
	 * Removes the song at songlist[pos] from favorites; it uses the same response handling as
	 * favoriteSong but clears the favorite mark.
	 */
	public void cancelFavoriteSong(final int pos){
		if(!Constants.isLogin && Constants.userMode == null) {
			return;
		}

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("mobileId", Constants.userMode.getPhone());
		ajaxParams.put("providerCode", providerCode);
		ajaxParams.put("songId", songlist.get(pos).getSongId());
		String url = HttpClentLinkNet.getInstants().getCancelFavoriteUrl();
		
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
				new AjaxCallBack(){
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}
	
					@Override
					public void onSuccess(Object t) {
					if (t != null && StringUtils.isNotEmpty(t.toString())) {
						String js = t.toString();
						try {
							JSONObject jo = new JSONObject(js);
							String ret = jo.getString("rt");
							if("1".equals(ret)) {
								songlist.get(pos).setFavoriteId("-1");
								songlist.get(pos).setFavorite(false);
								singleAdapter.notifyDataSetChanged();//重新加载
								if(!isOffLine) {
									DyDataSync();
								}
								Toast.makeText(SingleActivity.this, "取消收藏成功", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(SingleActivity.this, "取消收藏失败", Toast.LENGTH_LONG).show();
							}
							if(DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
	
						} catch (Exception e) {
							if(DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							Toast.makeText(SingleActivity.this, "取消收藏失败", Toast.LENGTH_LONG).show();
						}
					} else {
						if(DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						Toast.makeText(SingleActivity.this, "取消收藏失败", Toast.LENGTH_LONG).show();
						Log.i("appdebug", "取消收藏返回：t== " + t);
					}
					}
	
					@Override
					public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					if(DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					Toast.makeText(SingleActivity.this, "取消收藏失败", Toast.LENGTH_LONG).show();
						super.onFailure(t, errorNo, strMsg);
					}
	
				});
	}
	/**
	 * Fetches the album's timed-play info for the saved device and starts playback from the song
	 * index it names; without a saved device id it does nothing.
	 */
	private void getAlbumTime() {
		String deviceId = SharePreferenceDataUtil.getSharedStringData(SingleActivity.this, "devid");
		if(StringUtils.isEmpty(deviceId)) {
			return;
		}
		String url = HttpClentLinkNet.getInstants().getAlbumTimePlay(columnId,zjId,deviceId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				 if (t != null) {
					 String json=t.toString();
					 Gson gson = new Gson();
					 Type type = new TypeToken<AlbumTimeMode>(){}.getType();
					 // Gson maps the response into AlbumTimeMode, whose song list becomes
					 // songlists.
					 final AlbumTimeMode jsonBean = gson.fromJson(json, type);
					 songlists= jsonBean.getSongList();
					 // idx ends at the last song whose index equals the returned song index; with
					 // no match it keeps its previous value, 0 at first.
					 for(int i=0;i<songlists.size();i++){
						if(songlists.get(i).getIndex().equals(Integer.valueOf(jsonBean.getSongIndex()))){
							idx=i;
						}
					}	
					// Local playback uses the same result-code flow as album play, but with
					// songlists and idx.
					if(DeviceUtil.getInstance(SingleActivity.this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
						if(songlists!=null&&songlists.size()>0){
							switch (MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",SingleActivity.this)) {
							case 0:
								Constants.curSongList.clear();
								Constants.curSongList.addAll(songlists);
								Constants.curSong = songlists.get(idx);
								Constants.curColumnId=columnId;
								Constants.curColumnName=zjName;
								Constants.curProCode=providerCode;
								Constants.curProName=providerName;
								Constants.curPlayLogo=zjPic;
								Constants.curSongUrl=songlists.get(idx).getPlayUrl();
								Constants.curSongName=songlists.get(idx).getSongName();
								MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
								startAnimation(dj_play,startX,startY,endX,endY,1000);
								break;
							case 1:
								FlowRemindDialog dialog=new FlowRemindDialog(SingleActivity.this,R.style.remind_DialogTheme,1);
								dialog.show();
								Constants.curSongList.clear();
								Constants.curSongList.addAll(songlists);
								Constants.curSong = songlists.get(idx);
								Constants.curColumnId=columnId;
								Constants.curColumnName=zjName;
								Constants.curProCode=providerCode;
								Constants.curProName=providerName;
								Constants.curPlayLogo=zjPic;
								Constants.curSongUrl=songlists.get(idx).getPlayUrl();
								Constants.curSongName=songlists.get(idx).getSongName();
								MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
								startAnimation(dj_play,startX,startY,endX,endY,1000);
								break;
							case 2:
								FlowRemindDialog dialog1=new FlowRemindDialog(SingleActivity.this,R.style.remind_DialogTheme,0);
								dialog1.show();
								dialog1.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
									@Override
									public void SetClick(boolean isOk) {
										if(isOk){
											Constants.curSongList.clear();
											Constants.curSongList.addAll(songlists);
											Constants.curSong = songlists.get(idx);
											Constants.curColumnId=columnId;
											Constants.curColumnName=zjName;
											Constants.curProCode=providerCode;
											Constants.curProName=providerName;
											Constants.curPlayLogo=zjPic;
											Constants.curSongUrl=songlists.get(idx).getPlayUrl();
											Constants.curSongName=songlists.get(idx).getSongName();
											MyPlayer.getInstance(SingleActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
											startAnimation(dj_play,startX,startY,endX,endY,1000);
										}else{
											if(DialogUtils.isShowWaitDialog()) {
												DialogUtils.dismissDialog();
											}
										}
										dialog1.cancel();
									}
								});
								break;
							default:
								break;
							}
							if(DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
						}
					}else{
						// On a remote device, isSubscribe "0" sends a five-song window around the
						// returned index from a background thread; otherwise it plays through the
						// subscription id.
						String isSub = jsonBean.getIsSubscribe();
						if("0".equals(isSub)){
							String songCount = jsonBean.getCount();
							String idxStr = jsonBean.getSongIndex();
							int index = 0;
							if(StringUtils.isNotEmpty(idxStr)){
								index = Integer.valueOf(idxStr);
							}
							// The window is built from the screen's songlist, while idx above
							// indexes songlists.
							String songJson = SongJsonUtil.getFiveSongJson(songlist, index);
							playNoDingYue(songJson,songCount,index);
						}else{
							String deviceId = SharePreferenceDataUtil.getSharedStringData(SingleActivity.this, "devid");
							DeviceControlImpl.getInstance(deviceId).playDingyueSpecial(jsonBean.getSubscribeId(),Integer.valueOf(jsonBean.getSongIndex()), 0);
						}
					}
					//定时播放
					UploadUserAction.UploadAction(columnId, songlist.get(idx).getSongId(), providerCode,"2","SingleActivity_2");
	            }	
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
		
	}
	/**
	 * Sends the unsubscribed play command on a new thread; nothing is sent when the saved device
	 * is not found.
	 */
	private void playNoDingYue(final String songsJson, final String songCount, final int index) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String deviceId = SharePreferenceDataUtil.getSharedStringData(SingleActivity.this, "devid");
				DeviceDisplay curDeviceInfo = FrameService.getCurrentDevice(deviceId, false);
				if (curDeviceInfo != null) {
					// Uses the single-argument URLEncoder.encode, which encodes with the
					// platform's default charset.
					String preName = URLEncoder.encode(providerName);
					String columnName = URLEncoder.encode(zjName);
					DeviceControlImpl.getInstance(curDeviceInfo.getDevice().getDeviceid()).playSpecial(providerCode, preName,zjId, columnName, songsJson, index,0,songCount);
					
				}
			}
		}).start();
	}
	/**
	 * Position in songlists chosen by getAlbumTime; it is a field because the dialog callback
	 * there reads it.
	 */
	int idx=0;
	/**
	 * Song list from the timed-play response, kept separate from the page list in songlist.
	 */
	List<SingleSong> songlists; 
	
	
	
}
