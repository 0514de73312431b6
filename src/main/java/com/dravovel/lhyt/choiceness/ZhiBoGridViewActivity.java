/*
 * Shows a paged grid of live streams fetched from the server and plays the one the user picks,
 * either in the local player or on a remote device. LoadFram wires the views and adapter and
 * starts the first fetch. Pull gestures move pageIndex and fetch again; parseJsonData refills the
 * shared list, and undoPageStep rolls pageIndex back when a fetch fails or returns an empty page.
 * A tap records the cell's position in startX/startY and calls playZhibo. That position is read
 * later, when the fly-to-corner animation starts from the handler or from ZhiBoPlay.onPostExecute.
 */
package com.dravovel.lhyt.choiceness;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.BottomView;
import com.dravovel.lhyt.view.DialogShow;
import com.dravovel.lhyt.view.DrawerMenuView;
import com.dravovel.lhyt.view.PullToRefreshView;
import com.dravovel.lhyt.view.TopView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for pull-down, pull-up, back-button and grid-item events, so every
 * entry point ends in either getZhiBoList or playZhibo.
 */
public class ZhiBoGridViewActivity extends CActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private boolean dj;
	
	private String providerCode;				// 所属供应商Code
	private String titleName;					// 标题名称
	
	/**
	 * Stays true from LoadFram until the first onResume, which uses it to skip rebuilding the
	 * sliding menu that LoadFram has just built.
	 */
	private boolean isFirst;					// 是否初始化
	
	private ZhiBo curZhiBo;						// 当前播放直播
	
	/**
	 * Set from the tapped cell just before playZhibo, but read only when the animation starts, up
	 * to three seconds later on the local path, so a second tap in that window moves the starting
	 * point.
	 */
	private int startX;							// 开始动画X值
	private int startY;							// 开始动画Y值
	
	/**
	 * Together with endY this is the animation target near the top-right corner; it is computed
	 * once from the screen width in LoadFram.
	 */
	private int endX;							// 动画最大X值
	private int endY;

	private int tempStartH;						// 临时开始的最小Y值
	
	private int intervalX;						// startX的间隔数
	private int intervalY;						// startY的间隔数
	
	protected SlidingMenu side_drawer;			// 左侧菜单栏
	
	private DrawerMenuView menu;				// 侧边栏
	
	private TopView topView;					// 顶部导航
	private BottomView bottomView;				// 底部导航(首页,分享)
	
	private LinearLayout loadFailLly;
	
	private int moveY;
	
	/**
	 * 1 after a pull-down, 0 after a pull-up, and 0 by field default before any pull; undoPageStep
	 * uses it to know which way to roll pageIndex back.
	 */
	private byte upAction;						// 下拉或上拉的标志
	
	// 下拉刷新控件 
	private PullToRefreshView mPullToRefreshView;
	// 滚动视图
	private GridView mGridView;
	
	/**
	 * The adapter holds this same list object, so parseJsonData clears and refills it in place; it
	 * holds only the current page, not every page loaded so far.
	 */
	private List<ZhiBo> zhibolist = new ArrayList<ZhiBo>();

	private ZhiboGridAdapter zhiboAdapter;
	/**
	 * Zero-based page passed to getZhiBoListUrl; it is changed before each fetch and restored by
	 * undoPageStep if that fetch brings nothing.
	 */
	private int pageIndex;						// 页码数
	
	private int zhiboCount;						// 直播列表的总数
	
	private ImageView dj_play;					// 播放动画图标
	
	private TextView titleTxt;					// 标题名称
	
	private ImageView musichtml_back_html;		// 返回
	
	/**
	 * Created in a field initializer while the activity is built on the main thread, so these
	 * cases run on the UI thread. Case 1001 is posted by playZhibo three seconds after a local
	 * play starts; it dismisses the wait dialog and starts the animation.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				if (DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				startAnimation(dj_play, startX, startY, endX, endY, 1000);
				break;
			case 1002:
				if (zhibolist != null && zhibolist.size() > 0){
					mGridView.setVisibility(View.VISIBLE);
					loadFailLly.setVisibility(View.GONE);
				}else {
					mGridView.setVisibility(View.GONE);
					loadFailLly.setVisibility(View.VISIBLE);
				}
				break;
			case 1003:
				zhiboAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void LoadFram()
	{
		setContentView(R.layout.zhibo_gridview_activity);
		
		// Both values come from the launching intent: the title is shown here and again through
		// topView on every resume, and the provider code goes to topView.
		providerCode = getIntent().getStringExtra("providerCode");
		
		titleName = getIntent().getStringExtra("titleName");
		
		isFirst = true;			// 初始化true
		
		pageIndex = 0;				// 初始化第一页
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.zhibo_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mGridView = (GridView) findViewById(R.id.zhibo_pull_refresh_grid);
		mGridView.setOnItemClickListener(this);
		
		topView = (TopView) findViewById(R.id.zhibo_top_view);
		bottomView = (BottomView) findViewById(R.id.zhibo_bottom_view);
		dj_play = (ImageView) findViewById(R.id.zhibo_sdj_play);
		
		titleTxt = (TextView)findViewById(R.id.zhibo_title);
		loadFailLly = (LinearLayout) findViewById(R.id.load_fail_lly);
		titleTxt.setText(titleName);
		musichtml_back_html = (ImageView)findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1080-pixel-wide screen gives endX 1030.
		endX = dm.widthPixels - 50;
		endY = 20;
		
		// The dimension values are converted to pixels and truncated to int; they offset the
		// animation start from the cell's top-left corner.
		intervalX = (int) getResources().getDimension(R.dimen.zb_interval_x);
		intervalY = (int) getResources().getDimension(R.dimen.zb_interval_y);
		
		initTopAndBottomUI();				// 初始化顶部和底部导航栏
		
		zhiboAdapter = new ZhiboGridAdapter(this, zhibolist);
		mGridView.setAdapter(zhiboAdapter);
		
		// Mirrors onItemClick for plays started by a control inside a cell rather than by tapping
		// the cell itself.
		zhiboAdapter.setZjPlay(new ZhiboGridAdapter.IZhuanJiPaly() {
			
			@Override
			public void play(int pos, View view) {
				// getX and getY are relative to the grid, so a cell at x=300 with intervalX 40
				// gives startX 340.
				startX = (int) view.getX() + intervalX;
				startY = (int) view.getY() + intervalY;
				playZhibo(pos);
			}
		});
		
		getZhiBoList();							// 获取直播列表
	
		// Always true at this point, because it was set earlier in this method, so the menu is
		// built on every LoadFram.
		if(isFirst){
			menu = DrawerMenuView.getInstants();
			initSlidingMenu(false);				// 初始化侧边栏
		}
		
	}
	
	@Override
	protected void InitView() { 	
	}
	
	@Override
	protected void setId() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.musichtml_back_html:
			finish();
			break;
		}
	}
	
	
	// GridView选择的直播项播放直播
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		startX = (int) view.getX() + intervalX;
		startY = (int) view.getY() + intervalY;
		playZhibo(pos);
	}



	//下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Steps back one page, for example from 2 to 1, and fetches it. At page 0 there is nothing
		// earlier, so only the header spinner is stopped.
		if (pageIndex > 0){
			pageIndex --;
			upAction = 1;
			getZhiBoList();
		}
		else
			mPullToRefreshView.onHeaderRefreshComplete("");
	}


	//上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
			// Advances without any count check; if the next page comes back empty, parseJsonData
			// steps pageIndex back. For example, 3 goes to 4 and returns to 3.
			pageIndex ++;
			upAction = 0;
			getZhiBoList();
	}
	
	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy while topView is still attached.
		if (null != topView)
			topView.setSpecialCancel();
		super.onDestroy();
	}
	
	/**
	 * 获取直播列表
	 */
	public void getZhiBoList(){
		
		// Avoids stacking a second wait dialog when one is already showing, for example from
		// playZhibo.
		if (!DialogUtils.isShowWaitDialog()){
			DialogUtils.showWaitDialog(ZhiBoGridViewActivity.this, "加载中...", -1);
		}
		
		String url = HttpClentLinkNet.getInstants().getZhiBoListUrl(pageIndex);
		Log.i("luohl","直播详情地址：" + url);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
			public void onLoading(long count, long current) {
				
				super.onLoading(count, current);
			};
			
			// parseJsonData dismisses the wait dialog and ends both refresh spinners for a
			// non-null reply.
			public void onSuccess(Object t) {
				if (null != t)
					parseJsonData(t.toString());
			}; 
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			
				if (DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				
				// Restoring pageIndex lets the next pull repeat the same step.
				undoPageStep();
				
				// Both spinners are completed because either gesture could have started this
				// fetch.
				mPullToRefreshView.onHeaderRefreshComplete("");
				mPullToRefreshView.onFooterRefreshComplete();
				
				super.onFailure(t, errorNo, strMsg);
			};
		});
	}
	
	/**
	 * Steps pageIndex back to the page still on screen: up after a pull-down (upAction 1), down
	 * after a pull-up (upAction 0).
	 */
	private void undoPageStep() {
		// For example, a pull-down from page 1 sets pageIndex to 0 and upAction to 1; if that page
		// fails, pageIndex returns to 1.
		if (upAction == 1) {
			pageIndex ++;
		} else if (upAction == 0) {
			pageIndex --;
		}
	}

	/**
	 * 解析json数据
	 * @param js
	 */
	private void parseJsonData(String js)
	{
		try {
			// Expects "rt" and a "con" array whose objects carry id, name, logoUrl, remark,
			// playUrl and providerCode. If any key is missing, getString throws and the catch runs
			// after the list may already be cleared and partly refilled.
			JSONObject jsObj = new JSONObject(js);
			String rt = jsObj.getString("rt");
			// Only rt "1" is handled; any other value dismisses the dialog and leaves both the
			// list and pageIndex unchanged.
			if (StringUtils.isNotEmpty(rt) && "1".equals(rt)){
				JSONArray array = jsObj.getJSONArray("con");
				// An empty page keeps the old list on screen and rolls pageIndex back so it still
				// matches what is shown.
				if (null != array && array.length() != 0){
					zhibolist.clear();
					for (int i = 0; i < array.length(); i++){
						JSONObject item = array.getJSONObject(i);
						ZhiBo zb = new ZhiBo();
						zb.setId(item.getString("id"));
						zb.setName(item.getString("name"));
						zb.setLogoUrl(item.getString("logoUrl"));
						// The remark is stored as fm; playZhibo later publishes it as both the
						// column name and the provider name.
						zb.setFm(item.getString("remark"));
						zb.setPlayUrl(item.getString("playUrl"));
						zb.setProviderCode(item.getString("providerCode"));
						
						zhibolist.add(zb);
					}
					
					zhiboAdapter.notifyDataSetChanged();
				}
				else{
					undoPageStep();
				}
			}
			if (DialogUtils.isShowWaitDialog()){
				DialogUtils.dismissDialog();
			}
			Log.i("test", "消失...");
		} catch (JSONException e) {
			e.printStackTrace();
			if (DialogUtils.isShowWaitDialog()){
				DialogUtils.dismissDialog();
			}
			undoPageStep();
		}
		
		// Both completions run on every path through this method, including after the catch.
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete("");
	}
	/**
	 * 播放直播
	 * @param position
	 */
	public void playZhibo(int position)
	{
		// When this check fails, nothing happens: no dialog is shown, no play starts and no action
		// is uploaded.
		if (DeviceState.isDeviceState(ZhiBoGridViewActivity.this))
		{
			if (!DialogUtils.isShowWaitDialog()){
				DialogUtils.showWaitDialog(ZhiBoGridViewActivity.this, "加载中...", -1);
			}
			// ZhiBoPlay.doInBackground reads curZhiBo, so it must be assigned before the task is
			// executed below.
			curZhiBo = zhibolist.get(position);
			// Plays locally when the current device id equals LOCAL_PLAY_FLAG; otherwise the URL
			// is sent to the remote device by ZhiBoPlay.
			if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(ZhiBoGridViewActivity.this).getCurDeviceId())){
				ZhiBo zhibo = new ZhiBo();
				// The return code of this first mPlay call picks the path. Codes 0 and 1 publish
				// the stream into the static Constants fields and call mPlay again with 1. Code 2
				// does so only after the user confirms the dialog; codes 1 and 2 build the dialog
				// with different last arguments.
				switch (MyPlayer.getInstance(ZhiBoGridViewActivity.this).mPlay(50, PlayRuntimeVariable.CurrentPlayType.AAC_PLAY, "", ZhiBoGridViewActivity.this))
				{
					case 0:
						{
							Constants.curZhiBo = zhibolist.get(position);
							// These static fields are global state read outside this class; the
							// column id is fixed at "-1".
							Constants.curColumnId = "-1";
							Constants.curColumnName = zhibolist.get(position).getFm();
							Constants.curProCode = zhibolist.get(position).getProviderCode();
							Constants.curProName = zhibolist.get(position).getFm();
							Constants.curPlayLogo = zhibolist.get(position).getLogoUrl();
							Constants.curSongUrl = zhibolist.get(position).getPlayUrl();
							Constants.curSongName = zhibolist.get(position).getName();
							MyPlayer.getInstance(ZhiBoGridViewActivity.this).mPlay(50, PlayRuntimeVariable.CurrentPlayType.AAC_PLAY, "", 1);
							// After three seconds, case 1001 dismisses the wait dialog and runs
							// the animation, which opens the play page.
							handler.sendEmptyMessageDelayed(1001, 3000);
						}
						break;
					case 1:
						{
							FlowRemindDialog dialog = new FlowRemindDialog(ZhiBoGridViewActivity.this, R.style.remind_DialogTheme,1);
							dialog.show();
							Constants.curZhiBo = zhibolist.get(position);
							Constants.curColumnId = "-1";
							Constants.curColumnName = zhibolist.get(position).getFm();
							Constants.curProCode = zhibolist.get(position).getProviderCode();
							Constants.curProName = zhibolist.get(position).getFm();
							Constants.curPlayLogo = zhibolist.get(position).getLogoUrl();
							Constants.curSongUrl = zhibolist.get(position).getPlayUrl();
							Constants.curSongName = zhibolist.get(position).getName();
							MyPlayer.getInstance(ZhiBoGridViewActivity.this).mPlay(50, PlayRuntimeVariable.CurrentPlayType.AAC_PLAY, "", 1);
							handler.sendEmptyMessageDelayed(1001, 3000);
						}
						break;
					case 2:
						{
							// Declared final so the listener can cancel this dialog once it gets
							// the answer.
							final FlowRemindDialog dialog = new FlowRemindDialog(ZhiBoGridViewActivity.this, R.style.remind_DialogTheme,0);
							dialog.show();
							dialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
								@Override
								public void SetClick(boolean isOk) {
									
									if (isOk){
										Constants.curZhiBo = zhibolist.get(position);
										Constants.curColumnId = "-1";
										Constants.curColumnName = zhibolist.get(position).getFm();
										Constants.curProCode = zhibolist.get(position).getProviderCode();
										Constants.curProName = zhibolist.get(position).getFm();
										Constants.curPlayLogo = zhibolist.get(position).getLogoUrl();
										Constants.curSongUrl = zhibolist.get(position).getPlayUrl();
										Constants.curSongName = zhibolist.get(position).getName();
										
										MyPlayer.getInstance(ZhiBoGridViewActivity.this).mPlay(50, PlayRuntimeVariable.CurrentPlayType.AAC_PLAY, "", 1);
										handler.sendEmptyMessageDelayed(1001, 3000);
									}
									else{
										if (DialogUtils.isShowWaitDialog()){
											DialogUtils.dismissDialog();
										}
									}
									dialog.cancel();
								}
							});
						}
						break;

				}
			}else{
				// A new task is created for each play, because an AsyncTask instance can be
				// executed only once.
				new ZhiBoPlay().execute(zhibolist.get(position).getPlayUrl());
			}
			// Runs as soon as a play attempt passes the device check, before the outcome is known
			// and before the case 2 dialog is answered.
			UploadUserAction.UploadAction("0", zhibolist.get(position).getId(), zhibolist.get(position).getProviderCode(), "1", "ZhiBoGridViewActivity", "4");
		}
	}
	
	/*
	 * 开始动画
	 */
	public void startAnimation(final View view,int startX, int startY, int endX , int endY, long duration) {	
     // false lets each child keep its own interpolator, so X moves linearly while Y accelerates,
     // giving a curved path. The duration set on the set applies to both children.
     AnimationSet set = new AnimationSet(false);
      
     // The offsets are pixel deltas from the view's own layout position, not screen coordinates.
     Animation translateAnimationX = new TranslateAnimation(startX, endX, 0, 0);
     translateAnimationX.setInterpolator(new LinearInterpolator());
     Animation translateAnimationY = new TranslateAnimation(0, 0,startY, endY);
     translateAnimationY.setInterpolator(new AccelerateInterpolator());
     set.addAnimation(translateAnimationY);
     set.addAnimation(translateAnimationX);

     set.setDuration(duration);
     set.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				// The icon is visible only while it is moving.
				dj_play.setVisibility(View.VISIBLE);
			}
			
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			public void onAnimationEnd(Animation animation) {
				
				dj_play.setVisibility(View.INVISIBLE);
			}
		});
	     view.startAnimation(set);
	     // Opens the play page right away rather than waiting for the animation to end.
	     GoToPlayPageUtil.gotoPlayPage(this);
     }
	
	
	// 初始化顶部导航和底部导航
	private void initTopAndBottomUI() {
		topView.setCallBack(new TopView.TopCallBack() {
			
			@Override
			public void onMenueClick() {
				// Stays null until initSlidingMenu has run in LoadFram.
				if (null != side_drawer) {
					if (side_drawer.isMenuShowing()) {
						side_drawer.showContent();
					} else {
						side_drawer.showMenu();
					}
				}
			}
		});
		topView.setProCode(providerCode);
		bottomView.setFlag(BottomView.ZHIBO_FLAG);
		bottomView.setCallback(new BottomView.BottomCallBack() {
			
			@Override
			public void onShareClick() {
			}
			
			@Override
			public void onSearchClick() {
				
			}
			
			@Override
			public void onHomeClick() {
				Intent intent = new Intent(ZhiBoGridViewActivity.this, MainActivitys.class);
				// CLEAR_TOP reuses an existing main activity and removes the activities above it;
				// this one also finishes itself.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			
			@Override
			public void onBackClick() {
				finish();
			}
		});
	}
	
	/**
	 * 初始化侧边栏
	 */
	private void initSlidingMenu(boolean reload) {
		// Called with reload false from LoadFram and with true on every later onResume.
		side_drawer =  menu.initSlidingMenu(this,reload,false); 
	}
	
	@Override
	protected void onPause() {
		if (topView != null) {
			 // Pairs with registerReceiverTopView in onResume, so registrations stay balanced
			 // across pause and resume cycles.
			 topView.unregisterReceiverTopView();
		 }
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		// On the first resume after LoadFram this is skipped; after returning from another screen
		// the menu is rebuilt with reload set.
		if (!isFirst) 
			initSlidingMenu(true);
		
		isFirst = false;
		if (topView != null) {
			topView.registerReceiverTopView();
			topView.isShowRedDot();
			topView.setSpecial(titleName);
		}
		super.onResume();
	}
	
	/**
	 * 在当前设备上播放直播
	 *
	 */
	public class ZhiBoPlay extends AsyncTask<String, Void,Boolean>{
		@Override
		protected Boolean doInBackground(String... params) {
			boolean suc = false;
			
			Log.i("luo111", "直播...." + params[0]);
			// Looks up the device saved under "devid" and returns false without playing when it is
			// missing or offline.
			String deviceId = SharePreferenceDataUtil.getSharedStringData(ZhiBoGridViewActivity.this, "devid");
			DeviceDisplay device = FrameService.getCurrentDevice(deviceId, false);
			curZhiBo.getIsSubscribe();
			if (device == null || device.isOffLine()){
				Log.i("luo111", "没有播放...");
				return suc;
			}else{
				DeviceControlImpl deviceCI = DeviceControlImpl.getInstance(deviceId);
				// The task's result is the value returned by the device's play call.
				suc = deviceCI.play(params[0]);
			}
			
			return suc;
		}

		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success it runs the same animation as the local path, but without the
			// three-second delay. On failure it shows "播放失败"; the wait dialog is dismissed in both
			// cases.
			if (result){
				if (DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				startAnimation(dj_play, startX, startY, endX, endY, 1000);	
			
			}else {
				if (DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				DialogShow.showMessage(ZhiBoGridViewActivity.this, "播放失败");			
				Log.i("luohl","---> MusicListActivity ZhiBoPlay 直播失败...");
			}
		}
	}
	
}
