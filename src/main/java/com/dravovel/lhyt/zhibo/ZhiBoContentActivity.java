/*
 * Shows a paged list of live-stream items for the type id passed in the launching intent, fetching
 * each page over HTTP and appending it to the contents list that backs ZhiBoContentAdapter.
 * LoadFram builds the views, sets up the top bar, bottom bar and sliding menu, shows a wait dialog
 * and requests page 1; onLoadMore raises pageIndex and requests the next page. Tapping a row plays
 * it either locally through MyPlayer, when the current device id equals Constants.LOCAL_PLAY_FLAG,
 * or on a remote device through DeviceControlImpl, each inside an AsyncTask. On success the row is
 * marked selected and a play icon flies from the touch point. A Handler uses codes 1001, 1002 and
 * 1003 to dismiss the dialog, set list visibility after a failure, and apply subscription changes.
 */
package com.dravovel.lhyt.zhibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.AdapterView;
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
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.view.BottomView;
import com.dravovel.lhyt.view.DialogShow;
import com.dravovel.lhyt.view.DrawerMenuView;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.TopView;
import com.dravovel.lhyt.view.pull.XListView1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class ZhiBoContentActivity extends CActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
		DialogUtils.LoadingTimeOut, XListView1.ListViewHandleEvent, XListView1.IXListViewListener {
	
	/**
	 * 1-based page number sent with each list request; LoadFram sets it to 1 and onLoadMore raises
	 * it before each further request.
	 */
	private int pageIndex;
	
	private String typeId, title, providerCode;
	
	private XListView1 listview;
	
	private BottomView botView;
	
	private int zhiboCount;
	
	private JsonResult<ZhiBo> zhiboData;
	
	private HashMap<String, String> retMap;
	
	/**
	 * The same list object is handed to the adapter, so every change here must be followed by
	 * notifyDataSetChanged to show up.
	 */
	private List<ZhiBo> contents = new ArrayList<ZhiBo>();
	
	private ZhiBoContentAdapter contentAdapter;
	
	private TopView topView;
	
	private TextView biaoTi;
	
	/**
	 * Read only in the request's onFailure, which raises pageIndex for 1, lowers it for 0 and
	 * leaves it unchanged for the -1 set in LoadFram.
	 */
	private byte upAction;
	
	private LinearLayout loadFailLly;
	
	/**
	 * True while LoadFram runs, so the drawer is first built with reload false; onResume clears
	 * it, so each later resume rebuilds the drawer with reload true.
	 */
	private boolean isFirst;
	
	/**
	 * Index into contents of the last tapped row. The play tasks and the flow dialog callback read
	 * it later, so a newer tap changes the row they act on.
	 */
	private int position;
	
	private ImageView dj_play;
	
	private DisplayMetrics dm;
	
	/**
	 * startX and startY come from ACTION_DOWN, and tempStartH is derived at ACTION_UP; together
	 * they give the animation's start point, while endX and endY give its fixed end point.
	 */
	private int startX, startY, moveY, endX, endY, tempStartH, interval;
	
	/**
	 * Stays true while the current touch has not moved more than 10 px vertically.
	 */
	private boolean dj;
	
	private ZhiBo curZhiBo;
	
	// 注销广播对象
	private PlayButtomView buttomView;
	
	private String deviceId = "";
	
	private ImageView musichtml_back_html;
	
	protected SlidingMenu side_drawer;
	
	private DrawerMenuView menu;
	
	@Override
	protected void InitView() {}
	
	@Override
	protected void LoadFram() {
		this.setContentView(R.layout.zhibo_content_layout);
		this.isFirst = true;
		this.pageIndex = 1;
		this.upAction = -1;
		this.typeId = this.getIntent().getStringExtra("zb_type");
		this.title = this.getIntent().getStringExtra("zb_title");
		this.providerCode = this.getIntent().getStringExtra("providerCode");
		this.dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The icon's end point sits 50 px in from the right edge and 20 px from the top; a 1080 px
		// wide screen gives endX 1030.
		this.endX = dm.widthPixels - 50;
		this.endY = 20;
		this.interval = (int) this.getResources().getDimension(R.dimen.single_interval);
		this.topView = (TopView) this.findViewById(R.id.zhibo_content_top_view);
		this.loadFailLly = (LinearLayout) this.findViewById(R.id.zhibo_content_single_bottom_view);
		this.listview = (XListView1) this.findViewById(R.id.zhibo_content_list);
		this.contentAdapter = new ZhiBoContentAdapter(this, contents, dingYueClick);
		this.listview.setAdapter(contentAdapter);
		this.listview.setOnItemClickListener(this);
		this.listview.setLVHE(this);
		this.listview.setNoreset(false);
		this.listview.setPullLoadEnable(true);
		this.listview.setPullRefreshEnable(true);
		this.listview.setXListViewListener(this, 2);
		this.biaoTi = (TextView) this.findViewById(R.id.zhibo_content_biaoti);
		this.biaoTi.setText(title);
		this.dj_play = (ImageView) this.findViewById(R.id.zhibo_content_sdj_play);
		
		// side_drawer is set only by initSlidingMenu, so the null check covers a menu click that
		// arrives before the drawer exists.
		this.topView.setCallBack(new TopView.TopCallBack() {
			
			@Override
			public void onMenueClick() {
				if (ZhiBoContentActivity.this.side_drawer != null) {
					if (side_drawer.isMenuShowing()) {
						side_drawer.showContent();
					} else {
						side_drawer.showMenu();
					}
				}
			}
		});
		this.topView.setProCode(providerCode);
		
		this.botView = (BottomView) this.findViewById(R.id.zhibo_content_single_bottom_view);
		this.botView.setFlag(BottomView.ZHIBO_FLAG);
		this.botView.setCallback(new BottomView.BottomCallBack() {
			
			@Override
			public void onShareClick() {}
			
			@Override
			public void onSearchClick() {}
			
			@Override
			public void onHomeClick() {
				Intent intent = new Intent(ZhiBoContentActivity.this, MainActivitys.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ZhiBoContentActivity.this.startActivity(intent);
				ZhiBoContentActivity.this.finish();
			}
			
			@Override
			public void onBackClick() {
				ZhiBoContentActivity.this.finish();
			}
		});
		// isFirst was set to true above, so the drawer is always built here with reload false.
		if (isFirst) {
			menu = DrawerMenuView.getInstants();
			this.initSlidingMenu(false);
		}
		// This activity is a DialogUtils.LoadingTimeOut, and it is stored in DialogUtils.ltt
		// before the dialog is shown with the value 10000.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.ltt = ZhiBoContentActivity.this;
			DialogUtils.showWaitDialog(ZhiBoContentActivity.this, "加载中...", 10000);
		}
		// Clears the list so that page 1 starts from empty.
		if (contents != null) contents.clear();
		sendZhiBoConReq();
		musichtml_back_html = (ImageView) this.findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		buttomView = (PlayButtomView) this.findViewById(R.id.bottom_play);
	}
	
	private void initSlidingMenu(boolean reload) {
		side_drawer = menu.initSlidingMenu(this, reload, false);
	}
	
	/**
	 * Builds the URL from the stored "devid", typeId and pageIndex. On success the parsed page is
	 * appended through setZhiBoContentData; on failure the dialog is dismissed, pageIndex is
	 * adjusted by upAction, and code 1002 is posted.
	 */
	public void sendZhiBoConReq() {
		String devId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		String url = HttpClentLinkNet.getInstants().getZhiBoListPath(devId, typeId, pageIndex);
		Log.i("zbdebug", "直播详情地址：" + url);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			
			@Override
			public void onSuccess(Object t) {
				ZhiBoContentActivity.this.setZhiBoContentData(ZhiBoType_ParseUtil.getZhiBoList(String.valueOf(t)));
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
				if (upAction == 1) {
					pageIndex++;
				} else {
					if (upAction == 0) {
						pageIndex--;
					}
				}
				loadFail();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * Appends the page rather than replacing the list, so two pages of 10 items leave zhiboCount
	 * at 20.
	 */
	public void setZhiBoContentData(JsonResult<ZhiBo> result) {
		this.zhiboData = result;
		this.retMap = zhiboData.getRetMap();
		contents.addAll(result.getList());
		this.zhiboCount = contents.size();
		contentAdapter.notifyDataSetChanged();
		if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
	}
	
	@Override
	protected void setId() {}

	@Override
	protected void onResume() {
		// The first resume follows LoadFram, which has already built the drawer, so only later
		// resumes rebuild it.
		if (!isFirst) {
			this.initSlidingMenu(true);
		}
		this.isFirst = false;
		// The receivers registered here are unregistered in onPause, so each resume and pause pair
		// up.
		if (topView != null) {
			topView.registerReceiverTopView();
			topView.isShowRedDot();
			topView.setSpecial(title);
		}
		if (buttomView != null) buttomView.registBrocast();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if (topView != null) topView.unregisterReceiverTopView();
		if (buttomView != null) buttomView.CancalReceiver();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the setSpecial(title) call made in each onResume.
		topView.setSpecialCancel();
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(ZhiBoContentActivity.this, "加载中...", -1);
		}
		// the list header takes the first row
		position = pos - 1;
		curZhiBo = contents.get(position);
		if (DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
			if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(this).getCurDeviceId())) {
				ZhiBo zhiBo = new ZhiBo();
				
				// The code returned by mPlay(51, ...) decides the path. 0 plays at once, and 1
				// shows a type-1 remind dialog but still plays. 2 plays only if the user confirms
				// a type-0 dialog, and any other value just dismisses the wait dialog.
				int canPlay = MyPlayer.getInstance(this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", this);
				switch (canPlay) {
					case 0:
						new LocalPlay().execute(contents.get(position).getPlayUrl());
						break;
					case 1:
						FlowRemindDialog dialog22 = new FlowRemindDialog(this, R.style.remind_DialogTheme, 1);
						dialog22.show();
						new LocalPlay().execute(contents.get(position).getPlayUrl());
						break;
					case 2:
						final FlowRemindDialog dialog = new FlowRemindDialog(this, R.style.remind_DialogTheme, 0);
						dialog.show();
						dialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
							
							@Override
							public void SetClick(boolean ok) {
								if (ok) {
									// Reads position when the user confirms, not when the row was
									// tapped.
									new LocalPlay().execute(contents.get(position).getPlayUrl());
								} else {
									if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
								}
								dialog.cancel();
							}
						});
						break;
					default:
						if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
						break;
				}
			}
		} else {
			// A remote play starts only when DeviceState.isDeviceState returns true; otherwise the
			// pending wait dialog is closed.
			if (DeviceState.isDeviceState(this)) {
				new ZhiBoPlay().execute(contents.get(position).getPlayUrl());
			} else {
				if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
			}
		}
		// Runs on every tap, whichever branch was taken and whether or not playback started.
		UploadUserAction.UploadAction("0", contents.get(position).getId(), contents.get(position).getProviderCode(), "1", "ZhiBoContentActivity", "4");
	}
	
	@Override
	public void loadTimeout() {
		// A wait-dialog timeout takes the same path as a failed HTTP request.
		loadFail();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.musichtml_back_html:
				this.finish();
				break;
			case R.id.zhibo_content_single_bottom_view:
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.ltt = ZhiBoContentActivity.this;
					DialogUtils.showWaitDialog(ZhiBoContentActivity.this, "加载中...", 10000);
				}
				break;
		}
	}
	
	/**
	 * Posts code 1002 so the visibility change runs in the handler.
	 */
	private void loadFail() {
		handler.sendEmptyMessage(1002);
	}
	
	/**
	 * Maps the item's subscription flag to a tag: "0" or "-1" gives "0", "1" gives "1", and any
	 * other value gives "". It acts only when DeviceState.isDeviceOffLine returns true, and
	 * DingYueUtil receives the handler, whose code 1003 applies the result.
	 */
	private ZhiBoContentAdapter.DingYueClick dingYueClick = new ZhiBoContentAdapter.DingYueClick() {
		
		@Override
		public void onDingYueClick(int pos) {
			if (DeviceState.isDeviceOffLine(ZhiBoContentActivity.this)) {
				ZhiBo zhibo = contents.get(pos);
				String isSub = zhibo.getIsSubscribe();
				String tag = "";
				if ("0".equals(isSub) || "-1".equals(isSub)) {
					tag = "0";
				} else if ("1".equals(isSub)) {
					tag = "1";
				}
				DingYueUtil.getInstance(ZhiBoContentActivity.this).deviceState(tag, zhibo, providerCode, pos, handler);
			}
		}
	};
	
	@Override
	public void handleTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dj = true;
			startX = (int) event.getX();
			startY = (int) event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveY = (int) event.getY();
			if (Math.abs(moveY - startY) > 10) dj = false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (dj) {
				// For a tap without a drag, interval 40 and startY 300 give tempStartH 310. After
				// a drag, the previous tempStartH is kept.
				tempStartH = interval + startY - 30;
			}
		}
	}
	
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
					break;
				case 1002:
					// After a failure the list stays visible only if earlier pages already filled
					// it.
					if (contents != null && contents.size() > 0) {
						listview.setVisibility(View.VISIBLE);
					} else {
						listview.setVisibility(View.GONE);
					}
					break;
				case 1003:
					Bundle data = msg.getData();
					ZhiBo zhibo = (ZhiBo) data.getSerializable("zhibo");
					int pos = data.getInt("pos");
					// Copies the returned subscription state into the item at pos, then redraws
					// the list.
					contents.get(pos).setIsSubscribe(zhibo.getIsSubscribe());
					contents.get(pos).setSubscribeId(zhibo.getSubscribeId());
					contentAdapter.notifyDataSetChanged();
					break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (side_drawer != null && (side_drawer.isMenuShowing() || side_drawer.isSecondaryMenuShowing())) {
					side_drawer.showContent();
					break;
				}
				// falls through when no menu is open
			default:
				if (keyCode != KeyEvent.KEYCODE_MENU) back = super.onKeyDown(keyCode, event);
				break;
		}
		return back;
	}
	
	/**
	 * AnimationSet(false) lets each part keep its own interpolator: linear horizontal motion and
	 * accelerating vertical motion over the same duration. The icon is shown while the animation
	 * runs and hidden at its end, and the play page opens right after the animation starts.
	 */
	public void startAnimation(View view, int startX, int startY, int endX, int endY, long duration) {
		AnimationSet animset = new AnimationSet(false);
		TranslateAnimation animation2 = new TranslateAnimation(startX, endX, 0, 0);
		animation2.setInterpolator(new LinearInterpolator());
		TranslateAnimation animation = new TranslateAnimation(0, 0, startY, endY);
		animation.setInterpolator(new AccelerateInterpolator());
		animset.addAnimation(animation);
		animset.addAnimation(animation2);
		animset.setDuration(duration);
		animset.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				dj_play.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				dj_play.setVisibility(View.INVISIBLE);
			}
		});
		view.startAnimation(animset);
		GoToPlayPageUtil.gotoPlayPage(this);
	}
	
	@Override
	public void onRefresh(int id) {}
	
	@Override
	public void onLoadMore(int id) {
		pageIndex++;
		this.sendZhiBoConReq();
	}
	
	/**
	 * Copies the tapped item into the Constants globals and then calls mPlay(50, AAC_PLAY). suc is
	 * never changed, so onPostExecute always takes its success branch.
	 */
	public class LocalPlay extends AsyncTask<String, Void, Boolean> {
		
		@Override
		protected Boolean doInBackground(String... params) {
			boolean suc = true;
			Constants.curZhiBo = contents.get(position);
			Constants.curColumnId = "-1";
			Constants.curColumnName = contents.get(position).getFm();
			Constants.curProName = contents.get(position).getFm();
			Constants.curProCode = providerCode;
			Constants.curPlayLogo = contents.get(position).getLogoUrl();
			Constants.curSongUrl = contents.get(position).getPlayUrl();
			Constants.curSongName = contents.get(position).getName();
			MyPlayer.getInstance(ZhiBoContentActivity.this).mPlay(50, PlayRuntimeVariable.CurrentPlayType.AAC_PLAY, "", 1);
			return suc;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				contentAdapter.setSelectId(position);
				contentAdapter.notifyDataSetChanged();
				// The icon flies from the tap point, and code 1001 closes the wait dialog 3000 ms
				// later.
				startAnimation(dj_play, startX, tempStartH, endX, endY, 1000);
				handler.sendEmptyMessageDelayed(1001, 3000);
			} else {
				if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
				DialogShow.showMessage(ZhiBoContentActivity.this, "播放失败");
				Log.i("zbdebug", "---> MusicListActivity ZhiBoPlay 直播失败...");
			}
		}
	}
	
	/**
	 * Looks up the device stored under "devid" and returns false when it is missing or offline;
	 * otherwise it returns the result of DeviceControlImpl's play call for the tapped item's URL.
	 */
	public class ZhiBoPlay extends AsyncTask<String, Void, Boolean> {
		
		@Override
		protected Boolean doInBackground(String... params) {
			boolean suc = false;
			Log.i("zbdebug2", "直播...." + params[0]);
			deviceId = SharePreferenceDataUtil.getSharedStringData(ZhiBoContentActivity.this, "devid");
			DeviceDisplay dev = FrameService.getCurrentDevice(deviceId, false);
			curZhiBo.getIsSubscribe();
			if (dev == null || dev.isOffLine()) {
				Log.i("zbdebug2", "没有播放...");
				return suc;
			}
			suc = DeviceControlImpl.getInstance(deviceId).play(params[0]);
			return suc;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				contentAdapter.setSelectId(position);
				contentAdapter.notifyDataSetChanged();
				startAnimation(dj_play, startX, tempStartH, endX, endY, 1000);
				handler.sendEmptyMessageDelayed(1001, 3000);
			} else {
				if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
				DialogShow.showMessage(ZhiBoContentActivity.this, "播放失败");
				Log.i("zbdebug", "---> MusicListActivity ZhiBoPlay 直播失败...");
			}
		}
	}
	
}
