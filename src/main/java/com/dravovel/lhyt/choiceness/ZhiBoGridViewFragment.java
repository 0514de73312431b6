/*
 * Shows live streams in a grid, one server page at a time, and starts playback of the one the user
 * picks. A pull-up moves pageIndex forward and a pull-down moves it back. getZhiBoList then
 * fetches that page, and parseJsonData refills the list that the adapter shares. On failure or an
 * empty page, undoPageStep restores the index using upAction. A cell tap or a cell's play button
 * records where the tap was and calls playZhibo. That method plays locally through MyPlayer, or
 * sends the URL to a remote device through ZhiBoPlay. A successful start animates dj_play from the
 * tapped cell toward the top right and opens the play page.
 */
package com.dravovel.lhyt.choiceness;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dravovel.lhyt.common.CFragment;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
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

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiBoGridViewFragment extends CFragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView mGridView;
	// 底部Layout
	private BottomView bottomView;

	private PullToRefreshView mPullToRefreshView;
	protected SlidingMenu side_drawer;
	// 左侧菜单
	private DrawerMenuView menu;
	/**
	 * isInit allows only one automatic load per created view; showData clears it once the request
	 * is sent.
	 */
	private boolean isFirst, isInit;// 打开客户端首次加载时 刷新左侧菜单

	/**
	 * The adapter holds this same list object, so it is refilled in place and never reassigned; a
	 * new list would leave the grid showing stale data.
	 */
	private List<ZhiBo> zhibolist = new ArrayList<ZhiBo>();
	private ZhiboGridAdapter zhiboAdapter;
	private ImageView dj_play;// 动画图片
	private String providerCode;
	private TextView titleTxt;// 左上角标题显示
	private String titleName;
	/**
	 * Pixel offsets added to a cell's position to get the animation's start point.
	 */
	private int intervalX, intervalY;
	private LinearLayout loadFailLly;// 加载失败显示界面
	private int startX;
	private int startY;
	private int zhiboCount;

	/**
	 * Animation target: 50 px in from the right edge and 20 px down, e.g. endX = 1030 on a 1080 px
	 * wide screen.
	 */
	private int endX, endY;

	private ZhiBo curZhiBo;

	private boolean dj;
	/**
	 * 1 after a pull-down and 0 after a pull-up; undoPageStep reads it to know which way to step
	 * back. It starts at 0.
	 */
	private byte upAction;
	private int moveY;
	private int tempStartH;

	/**
	 * Zero-based page being shown; a pull-down at 0 sends no request.
	 */
	private int pageIndex;

	private int interval;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zhibo_gridview_fragment, null);
		// Reset on every view creation, so a recreated view loads its first page again.
		isInit = true;
		return view;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		LoadFram(v);
		super.onViewCreated(v, savedInstanceState);
	}

	protected void LoadFram(View v) {
		titleName = "直播互动";
		isFirst = true;
		pageIndex = 0;
		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.zhibo_pull_refresh_view);
		// 设置加载监听器
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);

		// 设置Gridview内容
		mGridView = (GridView) v.findViewById(R.id.zhibo_pull_refresh_grid);
		// 点击播放
		mGridView.setOnItemClickListener(this);

		bottomView = (BottomView) v.findViewById(R.id.zhibo_bottom_view);

		dj_play = (ImageView) v.findViewById(R.id.zhibo_sdj_play);
		titleTxt = (TextView) v.findViewById(R.id.zhibo_title);
		loadFailLly = (LinearLayout) v.findViewById(R.id.load_fail_lly);// 加载失败界面引导
		titleTxt.setText(titleName);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		endX = dm.widthPixels - 50;
		endY = 20;

		// getDimension returns pixels as a float; the cast truncates the fraction.
		intervalX = (int) getResources().getDimension(R.dimen.zb_interval_x);
		intervalY = (int) getResources().getDimension(R.dimen.zb_interval_y);

		initTopAndBottomUI();
		zhiboAdapter = new ZhiboGridAdapter(getActivity(), zhibolist);
		mGridView.setAdapter(zhiboAdapter);

		// The play button inside a cell takes the same path as tapping the cell itself.
		zhiboAdapter.setZjPlay(new ZhiboGridAdapter.IZhuanJiPaly() {

			@Override
			public void play(int pos, View tempV) {
				// getX/getY are relative to the GridView, so the start point is in the grid's
				// coordinates.
				startX = (int) tempV.getX() + intervalX;
				startY = (int) tempV.getY() + intervalY;

				playZhibo(pos);

			}
		});

		// Builds the menu without loading it (false); later resumes rebuild it with loading on.
		if (isFirst) {
			menu = DrawerMenuView.getInstants();
			initSlidingMenu(false);
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
		startX = (int) v.getX() + intervalX;
		startY = (int) v.getY() + intervalY;

		playZhibo(pos);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// At page 0 there is nothing earlier to fetch, so only the header spinner is closed.
		if (pageIndex > 0) {
			pageIndex--;
			upAction = 1;
			getZhiBoList();
		} else {
			mPullToRefreshView.onHeaderRefreshComplete("");
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The index moves before the request. If the page fails or comes back empty, undoPageStep
		// returns it to the page still shown.
		pageIndex++;
		upAction = 0;
		getZhiBoList();
	}
	
	public void getZhiBoList() {
		// Only one wait dialog is shown; later requests reuse an open one. Both response paths
		// dismiss it.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(getActivity(), "加载中...", -1L);
		}
		String url = HttpClentLinkNet.getInstants().getZhiBoListUrl(pageIndex);
		Log.i("luohl", "直播详情地址：" + url);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							parseJsonData(t.toString());
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Either the header or the footer may be active, so the failure path
						// completes both after restoring pageIndex.
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						undoPageStep();
						mPullToRefreshView.onHeaderRefreshComplete("");
						mPullToRefreshView.onFooterRefreshComplete();
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

	/**
	 * Steps pageIndex back to the page still on screen: up after a pull-down (upAction 1), down
	 * after a pull-up (upAction 0).
	 */
	private void undoPageStep() {
		if (upAction == 1) {
			pageIndex++;
		} else if (upAction == 0) {
			pageIndex--;
		}
	}

	@SuppressWarnings("unused")
	private void parseJsonData(String js) {
		try {
			JSONObject jsObj = new JSONObject(js);
			String rt = jsObj.getString("rt");
			// Only rt "1" counts as data; any other value leaves the list and pageIndex unchanged.
			if (StringUtils.isNotEmpty(rt) && "1".equals(rt)) {
				JSONArray array = jsObj.getJSONArray("con");
				if (array != null && array.length() != 0) {
					// A page replaces the list rather than adding to it, so the grid holds one
					// page at a time.
					zhibolist.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						ZhiBo zb = new ZhiBo();
						zb.setId(item.getString("id"));
						zb.setName(item.getString("name"));
						zb.setLogoUrl(item.getString("logoUrl"));
						zb.setFm(item.getString("remark"));
						zb.setPlayUrl(item.getString("playUrl"));
						zb.setProviderCode(item.getString("providerCode"));
						zhibolist.add(zb);
					}
					zhiboAdapter.notifyDataSetChanged();
				} else {
					// Empty page: e.g. a pull-up from page 2 asks for 3, gets nothing, and
					// pageIndex goes back to 2, which is still on screen.
					undoPageStep();
				}
			}
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			Log.i("test", "消失...");
		} catch (JSONException e) {
			e.printStackTrace();
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			undoPageStep();
		}
		// Runs after every parse outcome, so whichever spinner started the request stops.
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete("");

	}

	public void playZhibo(final int position) {
		// If the device-state check fails, the tap does nothing, not even the action upload.
		if (DeviceState.isDeviceState(getActivity())) {
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(getActivity(), "加载中...", -1L);
			}
			curZhiBo = zhibolist.get(position);
			// 本地播放
			if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil
					.getInstance(getActivity()).getCurDeviceId())) {

				new ZhiBo();

				// The returned code picks the branch. Result 0 plays at once. Result 1 shows
				// reminder type 1 and plays anyway. Result 2 shows reminder type 0 and waits for
				// the user's answer.
				int result = MyPlayer.getInstance(getActivity()).mPlay(50,
						PlayRuntimeVariable.CurrentPlayType.AAC_PLAY, "",
						getActivity());

				switch (result) {
				case 0:
					// These static Constants fields hold the current selection for other screens.
					// The column id is "-1", and remark fills both the column name and the
					// provider name.
					Constants.curZhiBo = zhibolist.get(position);
					Constants.curColumnId = "-1";

					Constants.curColumnName = zhibolist.get(position).getFm();
					Constants.curProCode = zhibolist.get(position)
							.getProviderCode();
					Constants.curProName = zhibolist.get(position).getFm();
					Constants.curPlayLogo = zhibolist.get(position).getLogoUrl();
					Constants.curSongUrl = zhibolist.get(position).getPlayUrl();
					Constants.curSongName = zhibolist.get(position).getName();

					MyPlayer.getInstance(getActivity()).mPlay(50,
							PlayRuntimeVariable.CurrentPlayType.AAC_PLAY, "", 1);
					// After 3000 ms, message 1001 dismisses the wait dialog and runs the
					// fly-to-corner animation.
					handler.sendEmptyMessageDelayed(1001, 3000);

					break;

				case 1:
					FlowRemindDialog dialog = new FlowRemindDialog(
							getActivity(), R.style.remind_DialogTheme,
							1);
					dialog.show();

					Constants.curZhiBo = zhibolist.get(position);
					Constants.curColumnId = "-1";

					Constants.curColumnName = zhibolist.get(position).getFm();
					Constants.curProCode = zhibolist.get(position)
							.getProviderCode();
					Constants.curProName = zhibolist.get(position).getFm();
					Constants.curPlayLogo = zhibolist.get(position).getLogoUrl();
					Constants.curSongUrl = zhibolist.get(position).getPlayUrl();
					Constants.curSongName = zhibolist.get(position).getName();

					MyPlayer.getInstance(getActivity()).mPlay(50,
							PlayRuntimeVariable.CurrentPlayType.AAC_PLAY, "", 1);
					handler.sendEmptyMessageDelayed(1001, 3000);

					break;
				case 2:
					final FlowRemindDialog dialog2 = new FlowRemindDialog(
							getActivity(), R.style.remind_DialogTheme,
							0);
					dialog2.show();
					dialog2.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {

						@Override
						public void SetClick(boolean isOk) {
							// On decline, only the wait dialog closes: no playback, no animation.
							if (isOk) {
								Constants.curZhiBo = zhibolist.get(position);
								Constants.curColumnId = "-1";

								Constants.curColumnName = zhibolist.get(
										position).getFm();
								Constants.curProCode = zhibolist.get(position)
										.getProviderCode();
								Constants.curProName = zhibolist.get(position)
										.getFm();
								Constants.curPlayLogo = zhibolist.get(position)
										.getLogoUrl();
								Constants.curSongUrl = zhibolist.get(position)
										.getPlayUrl();
								Constants.curSongName = zhibolist.get(position)
										.getName();

								MyPlayer.getInstance(getActivity()).mPlay(50,
										PlayRuntimeVariable.CurrentPlayType.AAC_PLAY, "",
										1);
								handler.sendEmptyMessageDelayed(1001, 3000);
							} else {
								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}
							}

							// Closes the reminder in both branches once the user has answered.
							dialog2.cancel();
						}
					});

					break;

				default:
					break;
				}
			} else {
				// 远程播放
				new ZhiBoPlay().execute(zhibolist.get(position).getPlayUrl());
			}
			// Sent for every tap that passes the device check, whatever the playback result, and
			// before a type-0 reminder is answered.
			UploadUserAction.UploadAction("0", zhibolist.get(position).getId(), 
					zhibolist.get(position).getProviderCode(), "1",
		    		"ZhiBoGridViewActivity", "4");
		}
	}

	/**
	 * 专辑播放动画
	 * 
	 * @param view
	 *            执行动画的view
	 * @param startX
	 *            起始x坐标
	 * @param startY
	 *            起始y坐标
	 * @param endX
	 *            结束x坐标
	 * @param endY
	 *            结束y坐标
	 * @param duration
	 *            动画持续时间
	 */
	public void startAnimation(View view, int startX, int startY, int endX,
			int endY, long duration) {
		// false lets each child keep its own interpolator. The linear horizontal move and the
		// accelerating vertical move together trace a curved path. The values are offsets from the
		// view's layout position.
		AnimationSet animationSet = new AnimationSet(false);
		// 位移动画
		TranslateAnimation translateHorizontalAnimation = new TranslateAnimation(
				startX, endX, 0, 0);
		translateHorizontalAnimation.setInterpolator(new LinearInterpolator());
		TranslateAnimation translateVerticalAnimation = new TranslateAnimation(
				0, 0, startY, endY);
		translateVerticalAnimation
				.setInterpolator(new AccelerateInterpolator());
		animationSet.addAnimation(translateVerticalAnimation);
		animationSet.addAnimation(translateHorizontalAnimation);

		animationSet.setDuration(duration);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				dj_play.setVisibility(View.INVISIBLE);
			}
		});
		view.startAnimation(animationSet);

		// The play page opens as soon as the animation starts; only hiding dj_play waits for its
		// end.
		GoToPlayPageUtil.gotoPlayPage(getActivity());
	}

	/**
	 * 底部view
	 */
	private void initTopAndBottomUI() {
		bottomView.setFlag(BottomView.ZHIBO_FLAG);
	}

	/**
	 * 初始化左侧菜单
	 */
	private void initSlidingMenu(boolean isLoadMenu) {
		side_drawer = menu.initSlidingMenu(getActivity(), isLoadMenu, false);
	}

	@Override
	public void onResume() {
		// Skipped on the first resume because LoadFram has just built the menu.
		if (!isFirst) {
			initSlidingMenu(true);
		}
		isFirst = false;
		// Covers resuming while already visible; setUserVisibleHint covers becoming visible later,
		// e.g. on a pager page switch.
		if (getUserVisibleHint()) {
			showData();
		}
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			showData();
		}
	}

	public void showData() {
		// Read from a static field set by ChoicenessFragment. While it is null or empty, isInit
		// stays true, so every later call tries again.
		providerCode = ChoicenessFragment.providerCode;
		System.out.println("直播互动》》》》");
		if (isInit && providerCode != null && !providerCode.equals("")) {
			isInit = false;
			getZhiBoList();
		}
	}

	/***
	 * 直播放操作
	 * 
	 */
	public class ZhiBoPlay extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			boolean suc = false;
			Log.i("luo111", "直播...." + params[0]);
			// The target device comes from the saved "devid" preference. A missing or offline
			// device returns false and shows the failure message.
			String deviceId = SharePreferenceDataUtil.getSharedStringData(
					getActivity(), "devid");
			DeviceDisplay device = FrameService.getCurrentDevice(deviceId,
					false);
			curZhiBo.getIsSubscribe();
			if (device != null && !device.isOffLine()) {
				suc = DeviceControlImpl.getInstance(deviceId).play(params[0]);
			} else {
				Log.i("luo111", "没有播放...");
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Never null, since doInBackground always returns a boolean; the wait dialog is closed
			// in both branches.
			if (result) {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				startAnimation(dj_play, startX, startY, endX, endY, 1000);
			} else {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				DialogShow.showMessage(getActivity(), "播放失败");
				Log.i("luohl", "---> MusicListActivity ZhiBoPlay 直播失败...");
			}
		}
	}

	/**
	 * Built without a Looper argument, so it uses the looper of the thread creating the fragment.
	 * playZhibo posts 1001 to it with a delay.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1001:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

				startAnimation(dj_play, startX, startY, endX, endY, 1000);
				break;
			case 1002:
				// 1002 shows the grid when the list has items and the load-failed layout when it
				// is empty.
				if (zhibolist != null && zhibolist.size() > 0) {
					mGridView.setVisibility(View.VISIBLE);
					loadFailLly.setVisibility(View.GONE);
				} else {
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

}
