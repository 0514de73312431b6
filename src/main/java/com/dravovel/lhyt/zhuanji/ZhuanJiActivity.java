/*
 * Shows one page at a time of albums or columns in a pull-to-refresh grid and plays a chosen album
 * on the phone or on the current device. LoadFram reads the intent extras that pick the data
 * source (provider column list, tab category or local column list, or the TianTian lists). It then
 * sets up the views and receivers, and InitView builds the adapter and sends the first request.
 * Every response ends in setZhanjiData or setTabListData, which replace the shown list. Paging
 * moves pageIndex and records the direction in upAction, so each failure path can undo the move.
 * Playing goes from ZhuanJiPlay.play through getXiangQingReq and setXiangQingData, then to
 * MyPlayer or the PlayList1 task, and ends with a fly-to-corner animation and the play page.
 */
package com.dravovel.lhyt.zhuanji;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.MusicItem;
import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mode.TabGridItem;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.musiclist.MusicListActivity;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.player.MyPlayerActivity;
import com.dravovel.lhyt.search.SearchActivity1;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.single.AlbumDetailsUtil;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.tiantian.TTParseUtil;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.ImageUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.util.Util;
import com.dravovel.lhyt.view.BottomView;
import com.dravovel.lhyt.view.DialogShow;
import com.dravovel.lhyt.view.DrawerMenuView;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.PullToRefreshView;
import com.dravovel.lhyt.view.TopView;
import com.dravovel.lhyt.wxapi.WXEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ZhuanJiActivity extends CActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Last parsed album-list result; the fail handler checks its list to decide between the grid
	 * and the reload view.
	 */
	private JsonResult<MusicItem> jr;
	private JsonResult<SingleSong> jr1;
	/**
	 * Attribute map of the last parsed response. The paging callbacks only act once it is
	 * non-null, and setXiangQingData overwrites it with the album-detail map.
	 */
	private HashMap<String, String> retMap;
	private HashMap<String, String> retMap1;
	private HashMap<String, String> tabRetMap;
	// 列表展示view
	private PullToRefreshView mPullToRefreshView;
	private GridView mGridView;

	// 页码
	private int curPage = 0;
	// 所有页码
	private int allPage = 0;
	// 专辑列表数据
	private ArrayList<MusicItem> zhuanjis;

	/**
	 * Backing list for the adapter in fromtab mode; zhuanjis backs it in every other mode.
	 */
	private ArrayList<TabGridItem> tabLists;

	// 专辑列表适配器
	private ZhuanJiAdapter zja;

	private String songCount; // 音频个数

	// 专辑Id
	private String zjId;

	private String zjName;

	private String ids;

	private String songsJson = "";

	private String providerName;

	protected SlidingMenu side_drawer;

	private JsonResult<TabGridItem> tabs;
	private RequestParam rp;

	/**
	 * Songs of the album being played, filled by setXiangQingData and read by PlayList1 and the
	 * local-play branch.
	 */
	private ArrayList<SingleSong> sss = new ArrayList<SingleSong>();

	private ZhuanJiPlay zjPlay;

	private String dyId;

	private boolean isDy;

	/**
	 * Position in sss that centres the song window PlayList1 sends; setXiangQingData resets it to
	 * 0 before each play.
	 */
	private int pressIndex;

	private LinearLayout loadFailLly;

	private boolean firstIn;

	/**
	 * Direction of the pending request: -1 first load, 0 next page (footer), 1 previous page
	 * (header). Failure handlers use it to reverse the pageIndex change.
	 */
	private byte upAction;

	private boolean noShare;

	/**
	 * 75x75 thumbnail bytes filled by getZhuanJiBitmap's thread; a share sends whatever it holds
	 * at click time, null until that thread is done.
	 */
	private byte[] picData = null;

	private int pageIndex;

	private String columnId;

	private String titleName;

	private TextView biaoti;

	private TopView topView;

	private BottomView bottomView;

	private String providerType;

	private String providerCode;

	private boolean isTab;

	private String atypeId;

	private CurrentPlayReceiver curPlay;

	private boolean isOffLine;

	/**
	 * Set true once a parsed list is non-empty; LoadingTimeOutImpl and the failure callbacks show
	 * the reload view only while it is false.
	 */
	private boolean isLoadSuccess = false;

	private boolean isTelnet;

	private String devId;

	private DeviceDisplay dd;

	private boolean dj;

	private ImageView musichtml_back_html;

	private TextView htmltitle;

	/**
	 * Set by CurrentPlayReceiver so the adapter is only refreshed when the playing album moved to
	 * a new position.
	 */
	private boolean updatePos; // 标记点击专辑是否更新标记

	private RelativeLayout function;

	private DisplayMetrics dm;

	private ImageView dj_play;

	/**
	 * endX/endY are the fixed target of the play animation; startX/startY are taken from the
	 * pressed item view in ZhuanJiPlay.play.
	 */
	private int endX;

	private int endY;

	private int startX;

	private int startY;

	private int moveY;

	/**
	 * Offsets from dimension resources added to the pressed view's position so the animation
	 * starts from inside the item.
	 */
	private int intervalX;

	private int intervalY;

	private DrawerMenuView menu;
	private boolean isTianTian;
	private boolean isZhiBo = false;
	private boolean isLocalCloumn = false;
	/**
	 * True from LoadFram until the first onResume, which skips the sliding-menu reload because
	 * LoadFram already built it.
	 */
	private boolean isFirst;

	private boolean fromTab; // 标记是否从tab页进入

	/**
	 * Index of the album being played, in tabLists (fromtab mode) or zhuanjis (other modes);
	 * setZhuanJiColumn and the receivers read it.
	 */
	private int playPos; // 播放专辑位置

	private PlayButtomView buttomView;

	private ImageView play_img;

	// 音符动画
	private AnimationDrawable animationDrawable = null;
	private SoundBoxInfo soundbox = null;
	private String providerLogo;
	// 收信息接收器
	private PlayMsgInfoReceiver playInfoReceiver = null;

	/**
	 * Runs after LoadFram has set fromTab, isZhiBo and the other mode flags, since both the
	 * adapter and the request depend on them.
	 */
	@Override
	protected void InitView() {

		zhuanjis = new ArrayList<MusicItem>();
		tabLists = new ArrayList<TabGridItem>();

		// Tab mode uses the adapter's extra-flag constructor over tabLists; both lists are created
		// just above so the adapter holds the same instance that the parsers later fill.
		if (fromTab) {
			zja = new ZhuanJiAdapter(this, tabLists, isOffLine, isTelnet,
					devId, true);
		} else {
			zja = new ZhuanJiAdapter(this, zhuanjis, isOffLine, isTelnet, devId);
		}
		zja.setZjPlay(zjPlay);
		mGridView.setAdapter(zja);
		mGridView.setOnItemClickListener(this);

		// The dialog gets a 15000 ms timeout, and ltt is replaced so a timeout reaches
		// LoadingTimeOutImpl, which shows the reload view if nothing has loaded.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", 15000);// 开始加载
			DialogUtils.ltt = new LoadingTimeOutImpl();
		}
		isLoadSuccess = false;
		// Live mode (iszhibo) sends no list request at all; otherwise the source follows the same
		// TianTian, tab, then provider-column order as the reload and paging paths.
		if (!isZhiBo) {
			if (isTianTian) {
				sendTianTianMsg(pageIndex);
			} else if (fromTab) {
				sendTabGridReq(pageIndex);
			} else {
				sendMsg(pageIndex);
			}
		}

	}

	/**
	 * Fetches one page of a provider's column list and hands the parsed result to setZhanjiData;
	 * the page number is sent as a decimal string.
	 */
	private void sendMsg(int index) {

		final String page = index + "";

		final String url = HttpClentLinkNet.getInstants().getZhuanJiPath(
				providerCode, columnId, page);
		// 创建网络请求
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);

					}

					@Override
					public void onSuccess(Object t) {
						// A null body skips parsing, so neither setZhanjiData nor the failure path
						// runs and the refresh animations are left as they are.
						if (t != null) {
							setZhanjiData(ZhuanjiParseDataUtil
									.parseZhuanJiData(String.valueOf(t)));
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Undoes the paging step: a footer refresh raised pageIndex (for example 2
						// to 3), so a failure with upAction 0 brings it back to 2, and a header
						// refresh is undone the other way.
						if (upAction == 1) {
							pageIndex++;
						} else if (upAction == 0) {
							pageIndex--;
						}
						mPullToRefreshView.onHeaderRefreshComplete("");
						mPullToRefreshView.onFooterRefreshComplete();

						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						// Only swaps the grid for the reload view if nothing has loaded yet, so a
						// failed page turn keeps the current items on screen.
						if (!isLoadSuccess) {
							loadFail();
						}

					}
				});

	}

	// 手机精选专辑列表
	private void sendTabGridReq(int index) {

		String page = index + "";

		// Category albums by default; the localCloumn extra switches the same atypeId and page to
		// the local column URL.
		String url = HttpClentLinkNet.getInstants().getClassifyZhuanjiList(
				atypeId, page);

		if (isLocalCloumn) {
			url = HttpClentLinkNet.getInstants().getLocalCloumnURL(atypeId,
					page);
		}

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack<Object>() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);

					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							setTabListData(ZhuanjiParseDataUtil
									.parseTabGridData(String.valueOf(t)));
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						if (upAction == 1) {
							pageIndex++;
						} else if (upAction == 0) {
							pageIndex--;
						}
						mPullToRefreshView.onHeaderRefreshComplete("");
						mPullToRefreshView.onFooterRefreshComplete();

						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						if (!isLoadSuccess) {
							loadFail();
						}
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

	/**
	 * Same flow as setZhanjiData but for tab items in tabLists; a null result is treated like a
	 * failed request and rolls back the page change.
	 */
	public void setTabListData(JsonResult<TabGridItem> obj) {
		if (obj == null) {

			if (upAction == 1) {
				pageIndex++;
			} else if (upAction == 0) {
				pageIndex--;
			}
			mPullToRefreshView.onHeaderRefreshComplete("");
			mPullToRefreshView.onFooterRefreshComplete();

		} else {
			tabs = obj;
			retMap = tabs.getRetMap();

			// On the first load the list is always replaced, even with an empty page, and an empty
			// first page shows the reload view.
			if (upAction == -1) {

				tabLists.clear();
				tabLists.addAll(tabs.getList());
				if (tabLists.size() <= 0) {
					loadFail();
				} else {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					loadFailLly.setVisibility(View.GONE);
				}
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

			} else if (tabs.getList().size() != 0) {
				tabLists.clear();
				tabLists.addAll(tabs.getList());
			}

			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete("");

			if (tabLists != null && tabLists.size() > 0) {
				isLoadSuccess = true;
			}

			zja.notifyDataSetChanged();
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
		}

	}

	/**
	 * Applies a parsed album page to zhuanjis. Pages replace the list instead of appending to it,
	 * so the grid shows only the current page.
	 */
	private void setZhanjiData(JsonResult<MusicItem> obj) {
		if (obj == null) {

			if (upAction == 1) {
				pageIndex++;
			} else if (upAction == 0) {
				pageIndex--;
			}
			mPullToRefreshView.onHeaderRefreshComplete("");
			mPullToRefreshView.onFooterRefreshComplete();

		} else {
			jr = obj;
			retMap = jr.getRetMap();

			// Only the first load (upAction -1) clears unconditionally and can fall into loadFail
			// when the page is empty.
			if (upAction == -1) {

				zhuanjis.clear();
				zhuanjis.addAll(jr.getList());
				if (zhuanjis.size() <= 0) {
					loadFail();
				} else {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					loadFailLly.setVisibility(View.GONE);
				}
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

			} else if (jr.getList().size() != 0) {
				zhuanjis.clear();
				zhuanjis.addAll(jr.getList());
			}

			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete("");

			// Marks success only when items are present, which stops the timeout from later
			// swapping in the reload view.
			if (zhuanjis != null && zhuanjis.size() > 0) {
				isLoadSuccess = true;
			}

			zja.notifyDataSetChanged();
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}

			Log.i("luohl", "---> 专辑：属性个数：" + retMap.size() + " 专辑个数："
					+ zhuanjis.size());
		}

	}

	/**
	 * Builds the screen and reads every mode flag from the intent; InitView relies on all of this
	 * being set first.
	 */
	@Override
	protected void LoadFram() {
		setContentView(R.layout.zhuanji);

		musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		play_img = (ImageView) findViewById(R.id.play_img);

		htmltitle = (TextView) findViewById(R.id.htmltitle);
		function = (RelativeLayout) findViewById(R.id.function);
		function.setOnClickListener(this);

		isFirst = true;
		// 调用类的构造函数
		dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Target point of the play animation: 50 px left of the right screen edge and 20 px from
		// the top, for example x 1030 on a 1080 px wide screen.
		endX = dm.widthPixels - 50;
		endY = 20;

		dj_play = (ImageView) findViewById(R.id.sdj_play);

		intervalX = (int) getResources().getDimension(R.dimen.zb_interval_x);
		intervalY = (int) getResources().getDimension(R.dimen.zb_interval_y);

		devId = SharePreferenceDataUtil.getSharedStringData(
				ZhuanJiActivity.this, "devid");

		// Per-device flag stored under the device id followed by "telnet", passed on to the
		// adapter.
		isTelnet = SharePreferenceDataUtil.getSharedBooleanData(
				ZhuanJiActivity.this, devId + "telnet");

		dd = FrameService.getCurrentDevice(devId, false);
		// With no known current device the screen treats the device as offline.
		if (dd != null) {
			isOffLine = dd.isOffLine();
		} else {
			isOffLine = true;
		}

		isZhiBo = getIntent().getBooleanExtra("iszhibo", false);
		fromTab = getIntent().getBooleanExtra("fromtab", false);

		atypeId = getIntent().getStringExtra("atypeId");
		firstIn = getIntent().getBooleanExtra("firstin", false);
		isTianTian = getIntent().getBooleanExtra("isTT", false);
		providerCode = getIntent().getStringExtra("providerCode");
		providerLogo = getIntent().getStringExtra("providerLogo");
		columnId = getIntent().getStringExtra("columnId");
		titleName = getIntent().getStringExtra("titleName");
		providerType = getIntent().getStringExtra("providerType");
		noShare = getIntent().getBooleanExtra("noshare", false);
		isTab = getIntent().getBooleanExtra("isTab", false);
		isLocalCloumn = getIntent().getBooleanExtra("localCloumn", false);
		ids = getIntent().getStringExtra("ids");

		// The first request is a fresh load starting at page 0.
		upAction = -1;

		pageIndex = 0;
		// Starts loading the share thumbnail in the background as soon as providerLogo is known.
		getZhuanJiBitmap();

		zjPlay = new ZhuanJiPlay();
		biaoti = (TextView) findViewById(R.id.zj_biaoti);
		if (!StringUtils.isEmpty(titleName) && biaoti != null) {
			biaoti.setText(titleName);
		}

		loadFailLly = (LinearLayout) findViewById(R.id.load_fail_lly);
		loadFailLly.setOnClickListener(this);
		// 列表布局
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// 列表展示view
		mGridView = (GridView) findViewById(R.id.zhuanji_pull_refresh_grid);
		// 头部
		topView = (TopView) findViewById(R.id.zhuanji_top_view);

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

		String code = "";
		// Takes the first three characters only when the code is longer than three, e.g. "26001"
		// gives "260", which selects the shared top-view code; a code of exactly three characters
		// leaves code empty.
		if (providerCode.length() > 3) {
			code = providerCode.substring(0, 3);
		}

		// Tab entry always uses the fixed top-view code "-2" regardless of provider.
		if (isTab) {
			topView.setProCode("-2");
		} else {
			if ("260".equals(code)) {
				topView.setProCode(code);
			} else {
				topView.setProCode(providerCode);
			}
		}
		bottomView = (BottomView) findViewById(R.id.zhuanji_bottom_view);

		if (noShare) {
			// 去除分享
			bottomView.setFlag(BottomView.TT_FLAG);
		} else if (firstIn) {
			// 首页
			bottomView.setFlag(BottomView.ZHUANJI_FLAG);
		}
		bottomView.setCallback(new BottomView.BottomCallBack() {

			@Override
			public void onShareClick() {

				// Both share intents are the same except pid: TianTian lists share with pid "1",
				// other lists with the column id.
				if (isTianTian) {
					Intent i = new Intent(ZhuanJiActivity.this,
							WXEntryActivity.class);
					i.putExtra("sendtype", 2);
					i.putExtra("providercode", providerCode);
					i.putExtra("pid", "1");
					i.putExtra("providerName", titleName);
					i.putExtra("picdata", picData);
					i.putExtra("wxshare", titleName);

					startActivity(i);
				} else {
					Intent i = new Intent(ZhuanJiActivity.this,
							WXEntryActivity.class);
					i.putExtra("sendtype", 2);
					i.putExtra("providercode", providerCode);
					i.putExtra("pid", columnId);
					i.putExtra("providerName", titleName);
					i.putExtra("picdata", picData);
					i.putExtra("wxshare", titleName);

					startActivity(i);
				}
			}

			@Override
			public void onHomeClick() {

				Intent i = new Intent(ZhuanJiActivity.this, MainActivitys.class);
				// CLEAR_TOP brings back an existing main activity and removes the screens above
				// it, and this one is finished as well.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}

			@Override
			public void onBackClick() {

				finish();
			}

			@Override
			public void onSearchClick() {

				Intent i = new Intent();
				i.putExtra("providerCode", providerCode);
				i.putExtra("providerName", titleName);
				i.setClass(ZhuanJiActivity.this, SearchActivity1.class);
				startActivity(i);
				ZhuanJiActivity.this.overridePendingTransition(
						R.anim.new_push_right_in, R.anim.new_push_left_out);
			}
		});

		// TianTian lists always pass provider type "1" to the screens opened from here.
		if (isTianTian) {
			providerType = "1";
		}
		curPlay = new CurrentPlayReceiver();

		// Listens for play-info broadcasts to keep the highlighted album in step; unregistered in
		// onDestroy.
		IntentFilter iFilter = new IntentFilter("lhyt_android.playmsg.info");
		registerReceiver(curPlay, iFilter);

		// isFirst was just set true, so this builds the sliding menu without reload; later resumes
		// rebuild it with reload.
		if (isFirst) {
			menu = DrawerMenuView.getInstants();
			initSlidingMenu(false);
		}
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);

	}

	/**
	 * Runs the note animation only when the reported play info is for the current device, that
	 * device is known and online, and its state is "PLAYING"; every other case stops it.
	 */
	private void startOrStopAnim() {
		@SuppressWarnings("deprecation")
		DeviceDisplay device = FrameService.getCurrentDevice(
				DeviceUtil.getInstance(this).getCurDeviceId(), false);
		if (soundbox != null) {
			if (StringUtils.isNotEmpty(soundbox.getDeviceid())
					&& soundbox.getDeviceid().equals(
							DeviceUtil.getInstance(this).getCurDeviceId())) {

				if ((device != null) && (!device.isOffLine())) {
					// 如果是播放状体就去动画，如果是非播放状体就停止动画
					if ("PLAYING".equals(soundbox.getState())) {
						startAnim();
					} else {
						stopAnim();
					}
				} else {
					stopAnim();
				}

			} else {
				stopAnim();
			}
		} else {
			stopAnim();
		}

	}

	/**
	 * 动画开启
	 * 
	 */
	public void startAnim() {
		// The drawable is fetched from play_img only on first use and set to loop; later calls
		// just restart it if it is not running.
		if (animationDrawable != null) {
			if (!animationDrawable.isRunning()) {
				animationDrawable.start();
			}
		} else {
			if (play_img != null) {
				animationDrawable = (AnimationDrawable) play_img.getDrawable();
				animationDrawable.setOneShot(false);
				animationDrawable.start();
			}
		}
	}

	/**
	 * 注销动画
	 */
	private void stopAnim() {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
	}

	/**
	 * 初始化左拉框
	 * 
	 * @param reload
	 */
	protected void initSlidingMenu(boolean reload) {

		// Keeps the returned menu so the key handler and the top-view menu button can open and
		// close it.
		side_drawer = menu.initSlidingMenu(this, reload, false);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Tab items always open the album detail screen and upload two user-action records before
		// starting it.
		if (fromTab) {
			TabGridItem item = tabLists.get(position);

			Intent intent = new Intent(ZhuanJiActivity.this,
					SingleActivity.class);
			intent.putExtra("zjId", item.getAlbumId());

			intent.putExtra("zjName", item.getAlbumName());
			intent.putExtra("zjPic", item.getLogoUrl());
			intent.putExtra("soncount", item.getCount());
			intent.putExtra("providerCode", item.getProviderId());
			intent.putExtra("providerName", item.getProviderName());
			intent.putExtra("titleName", item.getAlbumName());
			intent.putExtra("providerType", providerType);
			intent.putExtra("providerLogo", item.getLogoUrl());
			// An empty column id is filled from the first tapped album so later code has one to
			// use.
			if (columnId == null || columnId.equals("")) {
				columnId = item.getAlbumId();
			}

			intent.putExtra("clumnId", item.getAlbumId());
			if (isTab) {
				intent.putExtra("isTab", true);
			}

			// 用户行为统计
			UploadUserAction.UploadAction("0", item.getAlbumId(),
					item.getProviderId(), "3", "ZhuanJiActivity_1", "5");

			UploadUserAction.UploadAction(ids, item.getAlbumId(),
					item.getProviderId(), "13", "ZhuanJiActivity_1");

			startActivity(intent);

		} else {

			final MusicItem mi = zhuanjis.get(position);

			Log.i("luohl", "---> 进入详情：" + mi.getType());

			// Column type picks the target: "1" opens a music list, "2" opens another instance of
			// this screen for a nested column, "3" opens the album detail. contains() also matches
			// an empty type in the first branch, and any other type does nothing.
			if ("1".contains(mi.getType())) {

				Intent intent = new Intent(ZhuanJiActivity.this,
						MusicListActivity.class);
				intent.putExtra("providerCode", providerCode);
				intent.putExtra("columnId", mi.getId());
				intent.putExtra("columnType", mi.getType());
				intent.putExtra("titleName", titleName);
				intent.putExtra("providerLogo", mi.getLogoUrl());
				startActivity(intent);

			} else if ("2".contains(mi.getType())) {

				Intent intent = new Intent(ZhuanJiActivity.this,
						ZhuanJiActivity.class);
				intent.putExtra("providerCode", mi.getProviderCode());
				intent.putExtra("columnId", mi.getId());
				intent.putExtra("columnType", mi.getType());
				intent.putExtra("titleName", mi.getName());
				intent.putExtra("providerType", providerType);
				intent.putExtra("providerLogo", mi.getLogoUrl());
				startActivity(intent);

			} else if ("3".equals(mi.getType())) {

				Intent intent = new Intent(ZhuanJiActivity.this,
						SingleActivity.class);

				intent.putExtra("zjId", mi.getId());

				intent.putExtra("zjName", mi.getName());
				intent.putExtra("zjPic", mi.getLogoUrl());
				intent.putExtra("soncount", mi.getSonCount());
				intent.putExtra("providerCode", providerCode);
				intent.putExtra("titleName", titleName);
				intent.putExtra("providerType", providerType);
				intent.putExtra("providerLogo", mi.getLogoUrl());

				intent.putExtra("clumnId", mi.getId());
				// 用户行为统计
				UploadUserAction.UploadAction("0", mi.getId(), providerCode,
						"3", "ZhuanJiActivity_2");

				UploadUserAction.UploadAction(ids, mi.getId(), providerCode,
						"13", "ZhuanJiActivity_1");

				startActivity(intent);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reload view tap retries the current pageIndex with the same source order and dialog
		// setup as InitView.
		case R.id.load_fail_lly:
			// 加载数据
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...", 15000);// 开始加载
				DialogUtils.ltt = new LoadingTimeOutImpl();
			}
			if (isTianTian) {
				sendTianTianMsg(pageIndex);
			} else if (fromTab) {
				sendTabGridReq(pageIndex);
			} else {
				sendMsg(pageIndex);
			}
			break;
		case R.id.musichtml_back_html:
			finish();
			break;

		case R.id.function:
			// 当前设备
			String deviceId = SharePreferenceDataUtil
					.getSharedStringData(ZhuanJiActivity.this, "devid");

			// 获取当前设备对象
			device = FrameService.getCurrentDevice(deviceId, false);

			if (null != device) {
				// 获取当前播放信息
				SoundBoxInfo playInfo = DeviceInfoListener
						.getCurrentPlayInfo(deviceId);
				if (null != playInfo) {
					// 音频id
					playInfo.getColumnId();
					// 服务提供商id
					playInfo.getProviderCode();
				}
			}

			// Opens the player screen whether or not a device or play info was found above.
			Intent play = new Intent(ZhuanJiActivity.this,
					MyPlayerActivity.class);
			startActivity(play);
			overridePendingTransition(R.anim.new_push_right_in,
					R.anim.new_push_left_out);
			break;

		}

	}

	@Override
	protected void onResume() {
		// The sliding menu is rebuilt with reload on every resume but the first, because LoadFram
		// already built it.
		if (!isFirst) {
			initSlidingMenu(true);
		}
		isFirst = false;

		// Top and bottom views register their receivers here and unregister them in onPause, so
		// they only listen while this screen is in front.
		if (topView != null) {
			topView.registerReceiverTopView();

			topView.isShowRedDot();
			if (!StringUtils.isEmpty(titleName) && biaoti != null) {
				topView.setSpecial(titleName);
			} else {
				topView.setSpecial("");
			}
		}

		if (buttomView != null) {
			buttomView.registBrocast();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (topView != null) {
			topView.unregisterReceiverTopView();
		}

		if (buttomView != null) {
			buttomView.CancalReceiver();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Pairs with the registerReceiver in LoadFram; playInfoReceiver is only unregistered when
		// it was set.
		unregisterReceiver(curPlay);
		zhuanjis.clear();
		topView.setSpecialCancel();
		if (playInfoReceiver != null) {
			unregisterReceiver(playInfoReceiver);
			playInfoReceiver = null;
		}
	}

	@Override
	protected void setId() {

		id = CntCenteApp.getApplication().getActivityId("ZhuanJiActivity");

	}

	/**
	 * Sends the album to the current device. onPreExecute builds songsJson on the UI thread,
	 * doInBackground calls the device control, and onPostExecute updates the selection and starts
	 * the animation. Params are two ints, passed as the last two arguments of the play calls.
	 */
	public class PlayList1 extends AsyncTask<Integer, Void, Boolean> {

		private String playProviderCode = providerCode;

		@Override
		protected void onPreExecute() {

			// In tab mode the provider comes from the album being played, not from the screen's
			// providerCode.
			if (fromTab && tabLists != null && tabLists.size() > 0) {
				playProviderCode = tabLists.get(playPos).getProviderId();
			}

			songsJson = "{\"con\":[";

			if (sss != null && sss.size() > 0) {
				providerName = sss.get(0).getProviderName();
			}

			// With pressIndex 0 at most the first three songs are sent; e.g. 5 songs give songs
			// 0,1,2 with the last followed by "]}".
			if (pressIndex == 0) {

				try {

					if (sss.size() > 3) {
						for (int i = 0; i < 3; i++) {
							SingleSong ss = sss.get(i);
							if (i != 2) {
								songsJson += genJsonStr1(ss) + ",";
							} else {
								songsJson += genJsonStr1(ss) + "]}";
							}
						}
					} else {

						for (int i = 0; i < sss.size(); i++) {
							SingleSong ss = sss.get(i);
							if (i != sss.size() - 1) {
								songsJson += genJsonStr1(ss) + ",";
							} else {
								songsJson += genJsonStr1(ss) + "]}";
							}
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				try {

					// Otherwise a window from pressIndex-3 to pressIndex+1 is sent, skipping
					// positions outside the list. E.g. pressIndex 4 with 6 songs adds sss[1],
					// sss[2], sss[3], sss[4] with commas and sss[5] closed by "]}".
					if (pressIndex - 2 - 1 >= 0) {
						songsJson += genJsonStr1(sss.get(pressIndex - 2 - 1))
								+ ",";
					}

					if (pressIndex - 1 - 1 >= 0) {
						songsJson += genJsonStr1(sss.get(pressIndex - 1 - 1))
								+ ",";
					}

					if (pressIndex - 1 >= 0) {
						if (pressIndex == sss.size()) {
							songsJson += genJsonStr1(sss.get(pressIndex - 1))
									+ "]}";
						} else
							songsJson += genJsonStr1(sss.get(pressIndex - 1))
									+ ",";
					}

					if (pressIndex != sss.size()) {

						if (pressIndex + 1 == sss.size()) {
							songsJson += genJsonStr1(sss.get(pressIndex))
									+ "]}";
						} else {
							songsJson += genJsonStr1(sss.get(pressIndex)) + ",";
						}

					}

					if ((pressIndex + 1 <= sss.size())
							&& (pressIndex + 1 != sss.size())) {

						songsJson += genJsonStr1(sss.get(pressIndex + 1))
								+ "]}";

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean suc = false;
			// Nothing is sent unless the device field and its getDevice() are non-null, and the
			// task then reports false.
			if (device != null && device.getDevice() != null) {

				String pN = "";
				String zN = "";
				try {
					if (StringUtils.isNotEmpty(providerName)) {
						pN = URLEncoder.encode(providerName, "utf-8");
					}
					if (StringUtils.isNotEmpty(zjName)) {
						zN = URLEncoder.encode(zjName, "utf-8");
					}

				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}

				String dId = SharePreferenceDataUtil
						.getSharedStringData(ZhuanJiActivity.this, "devid");

				if (sss != null) {

					try {
						// isDy comes from the detail response's isSubscribe: subscribed albums are
						// played by subscription id and skip the song list.
						if (!isDy) {

							suc = DeviceControlImpl.getInstance(dId)
									.playSpecial(playProviderCode, pN, zjId, zN,
											songsJson, params[0], params[1],
											songCount);

						} else {

							Log.i("test", "播放订阅。。。");
							suc = DeviceControlImpl.getInstance(dId)
									.playDingyueSpecial(dyId, params[0],
											params[1]);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Type "2" is stored on success, and the adapter highlights playPos before the
			// animation opens the play page.
			if (result) {
				SharePreferenceDataUtil.setSharedStringData(
						ZhuanJiActivity.this, "type", "2");

				zja.setSelectId(playPos);
				zja.notifyDataSetChanged();

				startAnimation(dj_play, startX, startY, endX, endY, 1000);

			} else {
				DialogShow.showMessage(ZhuanJiActivity.this, "播放失败");
				Log.i("test", "播放专辑失败...");
			}
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Posts message 1000 so the visibility change runs on the main thread, since it is also called
	 * from the dialog timeout.
	 */
	private void loadFail() {
		Message msg = new Message();
		msg.what = 1000;
		mHandler.sendMessage(msg);

	}

	// 失败加载，显示重新加载按钮
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:

				// The choice rests on jr, the last album-list result: items there keep the grid
				// visible, otherwise the reload view replaces it.
				if (jr != null && jr.getList().size() > 0) {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					loadFailLly.setVisibility(View.GONE);
				} else {
					mPullToRefreshView.setVisibility(View.GONE);
					loadFailLly.setVisibility(View.VISIBLE);
				}

				break;

			default:
				break;
			}

		}
	};

	private void sendTianTianMsg(int pageIndex) {

		String url = null;
		// Each TianTian provider code has its own endpoint; any other code leaves url null.
		if ("26001".equals(providerCode)) {
			url = HttpClentLinkNet.getInstants().getTianTianHotSong(pageIndex);
		} else if ("26003".equals(providerCode)) {
			url = HttpClentLinkNet.getInstants().getTianTianHotRank(pageIndex);
		} else if ("26005".equals(providerCode)) {
			url = HttpClentLinkNet.getInstants().getTianTianSinger(pageIndex);
		} else if ("26004".equals(providerCode)) {
			url = HttpClentLinkNet.getInstants().getTianTianClassify(pageIndex);
		}

		// Unlike the other two sources this request goes through a new FinalHttp instance
		// directly.
		FinalHttp httpGet = new FinalHttp();

		httpGet.get(url, new AjaxCallBack() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				String result = String.valueOf(t);
				if (!StringUtils.isEmpty(result)) {
					parseTTData(result);
				}
				super.onSuccess(t);
			}

			// A failure here rolls back pageIndex and ends the pull-to-refresh animations, as in
			// sendMsg.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// 请求错误
				Log.e("error", "加载天天动听热门出错...");
				// pageIndex is qualified because the method parameter of the same name shadows the
				// field. The wait dialog is not dismissed and loadFail is not called here.
				if (upAction == 1) {
					ZhuanJiActivity.this.pageIndex++;
				} else if (upAction == 0) {
					ZhuanJiActivity.this.pageIndex--;
				}
				mPullToRefreshView.onHeaderRefreshComplete("");
				mPullToRefreshView.onFooterRefreshComplete();
				super.onFailure(t, errorNo, strMsg);

			}

		});

	}

	/**
	 * TianTian responses are converted to MusicItem pages, so they share setZhanjiData and its
	 * paging rules with the provider lists.
	 */
	public void parseTTData(String data) {
		final JsonResult<MusicItem> result = TTParseUtil.parseTTHotData(data);

		setZhanjiData(result);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Paging only starts after a response has set retMap; before that the footer animation is
		// just ended.
		if (retMap != null) {

			// Moves forward first and marks upAction 0, so a failed request steps pageIndex back
			// down.
			pageIndex++;
			upAction = 0;
			/*********** 加载数据 *********************/
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...", 15000);// 开始加载
				DialogUtils.ltt = new LoadingTimeOutImpl();
			}

			if (isTianTian) {
				sendTianTianMsg(pageIndex);
			} else if (fromTab) {
				sendTabGridReq(pageIndex);
			} else {
				sendMsg(pageIndex);
			}

		} else {
			mPullToRefreshView.onFooterRefreshComplete();
		}
		Log.i("test", "向下更新");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (retMap != null) {

			// The header refresh steps back a page only above page 0; at page 0 it just ends the
			// animation.
			if (pageIndex > 0) {
				pageIndex--;
				upAction = 1;
				/*********** 加载数据 *********************/
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(this, "加载中...", 15000);// 开始加载
					DialogUtils.ltt = new LoadingTimeOutImpl();
				}

				if (isTianTian) {
					sendTianTianMsg(pageIndex);
				} else if (fromTab) {
					sendTabGridReq(pageIndex);
				} else {
					sendMsg(pageIndex);
				}
			} else {
				mPullToRefreshView.onHeaderRefreshComplete("");
			}

		} else {
			mPullToRefreshView.onHeaderRefreshComplete("");
		}
		Log.i("test", "向上更新");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;

		// 左拉框
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK && side_drawer != null
				&& (side_drawer.isMenuShowing()
						|| side_drawer.isSecondaryMenuShowing())) {
			side_drawer.showContent();
		} else if (keyCode != KeyEvent.KEYCODE_MENU) {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// 专辑详情请求数据
	private void getXiangQingReq(String providerCode, String columnId,
			String devId, int pageInd) {

		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...");
		}

		RequestParam rp = new RequestParam();
		rp.setPid(columnId);
		rp.setProviderCode(providerCode);
		rp.setPageIndex(pageInd + "");

		rp.setDevId(devId);
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList,
					boolean isSuccess) {
				if (isSuccess) {
					setXiangQingData(jsonList);
				} else {
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					DialogShow.showMessage(ZhuanJiActivity.this, "播放失败");
				}

			}
		});
		albumUtil.getAbumDetails(rp);
	}

	// 专辑详情歌曲列表获取
	private void setXiangQingData(JsonResult<SingleSong> obj1) {
		jr1 = obj1;
		retMap = jr1.getRetMap();

		songCount = retMap.get("count");
		zjName = retMap.get("columnName");
		dyId = retMap.get("subscribeId");

		String isSubscribe = retMap.get("isSubscribe");

		// A missing or unknown isSubscribe value leaves isDy as it was from the last album.
		if ("-1".equals(isSubscribe) || "0".equals(isSubscribe)) {
			isDy = false;
		} else if ("1".equals(isSubscribe)) {
			isDy = true;
		}

		// An empty detail list keeps the previous album's songs in sss.
		if (jr1.getList().size() != 0) {
			sss.clear();
			sss.addAll(jr1.getList());
		}

		pressIndex = 0;

		// Local phone playback reads album metadata from tabLists.get(playPos) in fromtab mode,
		// and from zhuanjis in the other modes.
		if (DeviceUtil.getInstance(this).getCurDeviceId()
				.equals(Constants.LOCAL_PLAY_FLAG)) {

			// 播放手机当地音乐
			if (sss != null && sss.size() > 0) {
				new ZhiBo();
				// The return code of this first mPlay call decides how playback starts, e.g.
				// through a data-use reminder, before the list and song globals are set.
				int code = MyPlayer.getInstance(ZhuanJiActivity.this).mPlay(
						51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", this);
				switch (code) {
				// 直接播放
				case 0:
					Constants.curSongList.clear();
					Constants.curSongList.addAll(sss);
					Constants.curSong = sss.get(0);
					setZhuanJiColumn();
					Constants.curSongUrl = sss.get(0).getPlayUrl();
					Constants.curSongName = sss.get(0).getSongName();
					Constants.curLocalMusic = "";
					MyPlayer.getInstance(ZhuanJiActivity.this).mPlay(51,
							PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);

					startAnimation(dj_play, startX, startY, endX, endY,
							1000);
					break;
				// 3g网络播放
				case 1:

					FlowRemindDialog dialog = new FlowRemindDialog(this,
							R.style.remind_DialogTheme, 1);
					dialog.show();
					Constants.curSongList.clear();
					Constants.curSongList.addAll(sss);
					Constants.curSong = sss.get(0);
					setZhuanJiColumn();
					Constants.curSongUrl = sss.get(0).getPlayUrl();
					Constants.curSongName = sss.get(0).getSongName();
					Constants.curLocalMusic = "";
					MyPlayer.getInstance(ZhuanJiActivity.this).mPlay(51,
							PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);

					startAnimation(dj_play, startX, startY, endX, endY,
							1000);
					break;
				// Playback starts only if the user confirms in the reminder dialog; the dialog is
				// cancelled either way.
				case 2:
					final FlowRemindDialog dialog1 = new FlowRemindDialog(this,
							R.style.remind_DialogTheme, 0);
					dialog1.show();
					dialog1
							.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {

								@Override
								public void SetClick(boolean flag) {
									if (flag) {
										Constants.curSongList.clear();
										Constants.curSongList.addAll(sss);
										Constants.curSong = sss.get(0);
										setZhuanJiColumn();
										Constants.curSongUrl = sss.get(0)
												.getPlayUrl();
										Constants.curSongName = sss.get(0)
												.getSongName();
										Constants.curLocalMusic = "";
										MyPlayer
												.getInstance(
														ZhuanJiActivity.this)
												.mPlay(51,
														PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,
														"", 1);

										startAnimation(dj_play, startX,
												startY, endX, endY, 1000);
									}
									dialog1.cancel();
								}
							});
					break;
				default:
					break;

				}

				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

			} else if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
		}

		else {

			// Device playback runs only when DeviceState reports the device as usable. Otherwise
			// nothing plays, and the wait dialog is dismissed here.
			if (DeviceState.isDeviceState(this)) {
				Constants.curLocalMusic = "";
				// Arguments 1 and 0 become params[0] and params[1] of the device play calls.
				new PlayList1().execute(1, 0);
			} else if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}

		}

		// tabLists is indexed here, so this upload runs only in fromtab mode.
		if (fromTab && sss != null && sss.size() > 0) {
			UploadUserAction.UploadAction("0", tabLists.get(playPos)
					.getAlbumId(), tabLists.get(playPos).getProviderId(),
					"3", "ChoicenessGridViewAdapter_1", "5");
		}
	}

	/** The played album's column: tabLists' entry in fromtab mode, zhuanjis' in the others. */
	private void setZhuanJiColumn() {
		if (fromTab) {
			Constants.curColumnId = tabLists.get(playPos).getAlbumId();
			Constants.curColumnName = tabLists.get(playPos).getAlbumName();
			Constants.curProCode = tabLists.get(playPos).getProviderId();
			Constants.curProName = tabLists.get(playPos).getProviderName();
			Constants.curPlayLogo = tabLists.get(playPos).getLogoUrl();
		} else {
			MusicItem item = zhuanjis.get(playPos);
			Constants.curColumnId = item.getId();
			Constants.curColumnName = item.getName();
			Constants.curProCode = item.getProviderCode();
			// The provider name comes from the first song of the loaded detail list, so sss must
			// be non-empty here.
			Constants.curProName = sss.get(0).getProviderName();
			Constants.curPlayLogo = item.getLogoUrl();
		}
	}

	/**
	 * Builds one song object for songsJson, e.g.
	 * {"songId":12,"index":1,"songName":"...","playUrl":"...","picUrl":"..."}. songId and index
	 * are written unquoted, and only the song name is URL-encoded (UTF-8).
	 */
	public String genJsonStr1(SingleSong ss) {
		String tempN = "";
		try {
			tempN = URLEncoder.encode(ss.getSongName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String reStr = "{";
		reStr += "\"songId\":" + ss.getSongId() + ",";
		reStr += "\"index\":" + ss.getIndex() + ",";
		reStr += "\"songName\":" + "\"" + tempN + "\",";

		reStr += "\"playUrl\":" + "\"" + ss.getPlayUrl() + "\",";

		reStr += "\"picUrl\":" + "\"" + ss.getPicUrl() + "\"";

		reStr += "}";
		return reStr;

	}

	// 获取专辑图片（缩略后用于分享）
	private void getZhuanJiBitmap() {

		// Runs off the UI thread because getBitmap may load the image; any failure while scaling
		// or encoding leaves picData unchanged.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bp;
				ImageLoader imgLoader = ImageLoader
						.getInstance(ZhuanJiActivity.this);
				if (!StringUtils.isEmpty(providerLogo)) {
					bp = imgLoader.getBitmap(providerLogo);
					if (bp != null) {

						try {
							Bitmap bp1 = ImageUtil.zoomBitmap(bp, 75, 75);
							picData = Util.bmpToByteArray(bp1, false);
						} catch (Exception e) {
						}

					}

				}
			}
		}).start();

	}

	/**
	 * Moves the view along a curve: X changes linearly while Y accelerates, both over the same
	 * duration. The deltas are relative to the view's own layout position.
	 */
	public void startAnimation(View view, int fromXDelta, int fromYDelta,
			int toXDelta, int toYDelta, long duration) {
		// 根据传递的参数，初始化移动动画
		AnimationSet set = new AnimationSet(false);
		TranslateAnimation translateAnimationX = new TranslateAnimation(
				fromXDelta, toXDelta, 0, 0);

		translateAnimationX.setInterpolator(new LinearInterpolator());

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				fromYDelta, toYDelta);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());

		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);

		set.setDuration(duration);
		// 设置动画事件
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				dj_play.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				dj_play.setVisibility(View.INVISIBLE);
			}

		});
		// 执行移动动画
		view.startAnimation(set);
		// The play page is opened right after the animation is started, not when it ends.
		GoToPlayPageUtil.gotoPlayPage(this);

	}

	/**
	 * Finds the album whose id equals the broadcast column id and moves the highlight to it; only
	 * zhuanjis is searched, so tab mode is never updated here.
	 */
	public class CurrentPlayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			SoundBoxInfo info = (SoundBoxInfo) intent
					.getSerializableExtra("info");

			if (info != null) {
				updatePos = false;
				// 播放状态更新
				if (zhuanjis != null && zja != null && zhuanjis.size() > 0) {
					for (int i = 0; i < zhuanjis.size(); i++) {
						if (zhuanjis.get(i).getId().equals(info.getColumnId())) {
							if (playPos == i) {
								updatePos = false;

							} else {
								playPos = i;
								updatePos = true;
							}
							break;
						}
					}

					if (updatePos) {
						zja.setSelectId(playPos);
						zja.notifyDataSetChanged();
					}

				}
			}

		}

	}

	/**
	 * Adapter callback for an item's play button: records the animation start point and playPos
	 * before requesting the album's songs from page 0.
	 */
	public class ZhuanJiPlay implements ZhuanJiAdapter.IZhuanJiPaly {

		@SuppressLint("NewApi")
		@Override
		public void play(String jzid, int pos, View view) {

			// getX/getY are relative to the view's parent, so the animation starts at the item's
			// offset plus the interval dimensions.
			startX = (int) view.getX() + intervalX;
			startY = (int) view.getY() + intervalY;

			playPos = pos;
			if (fromTab) {
				if (tabLists != null) {
					zjId = jzid;
					getXiangQingReq(tabLists.get(playPos).getProviderId(),
							tabLists.get(playPos).getAlbumId(), devId, 0);
				}

			} else {

				if (zhuanjis != null) {
					zjId = jzid;
					getXiangQingReq(zhuanjis.get(playPos).getProviderCode(),
							zhuanjis.get(playPos).getId(), devId, 0);
				}

			}

		}

	}

	/**
	 * Called when the 15-second wait dialog expires; shows the reload view only if no list has
	 * loaded yet.
	 */
	public class LoadingTimeOutImpl implements DialogUtils.LoadingTimeOut {

		@Override
		public void loadTimeout() {

			if (!isLoadSuccess) {
				loadFail();
			}

		}
	}

	/**
	 * Refreshes soundbox from the current device's play info and updates the note animation when
	 * it matches that device; exceptions, including a missing play info, are ignored.
	 */
	private class PlayMsgInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				soundbox = DeviceInfoListener
						.getCurrentPlayInfo(DeviceUtil.getInstance(
								ZhuanJiActivity.this).getCurDeviceId());
				if (DeviceUtil.getInstance(ZhuanJiActivity.this)
						.getCurDeviceId().equals(soundbox.getDeviceid())) {
					startOrStopAnim();
				}
			} catch (Exception e) {

			}

		}
	}

}
