/*
 * Shows the user's favorite live broadcasts, plays a chosen one, and offers a batch mode for
 * selecting, removing and reordering entries. Loading goes through GetFavoriteZhiBoList, whose
 * callback fills zhiBos_list and posts message 1000 so the views refresh. Saving goes through
 * SendFavoriteZhiBoList, which is given the entries to keep. Playing first resolves the tapped
 * entry into a ZhiBo through PlayPageZhiBoXQ, then plays it locally through MyPlayer or on a
 * remote device through ZhiBoPlay; on success a flying-icon animation runs and the play page
 * opens. The adapter and every handler share the zhiBos_list instance, so it is only changed in
 * place with clear and addAll, never reassigned.
 */
package com.dravovel.lhyt.favorite;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.playpage.PlayPageZhiBoXQ;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.view.PlayButtomView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播收藏界面
 */
public class MyZhiBoFavoriteActivity extends CActivity implements
		View.OnClickListener {

	/**
	 * Drag-capable list; itemTouch is only called while the adapter is in multi-select mode and
	 * the list is non-empty.
	 */
	private FavoriteZhiBoDragListView my_favorite_listview;
	private ImageView my_favorite_back;
	private ImageView bulkmanage;
	private LinearLayout select_all_favorite_song_lly;
	private ImageView select_all_favorite_song;
	private ImageView cancel_favorite_song;
	/**
	 * Backing list handed to the adapter in LoadFram, so in-place edits here become visible after
	 * notifyDataSetChanged.
	 */
	private List<CollectZhiBo> zhiBos_list;
	private FavoriteZhiBoAdapter adapter;
	/**
	 * Snapshot taken when batch mode is entered; restoreData copies it back to undo local
	 * deletions made during that session.
	 */
	private List<CollectZhiBo> backups_zhiBos_list = new ArrayList<CollectZhiBo>();
	/**
	 * Scratch list reused by the delete button, sendZhiBoLists and sendZhiBoList; each one clears
	 * it and then fills it with the entries to keep.
	 */
	private List<CollectZhiBo> collectZhiBos = new ArrayList<CollectZhiBo>();
	private RelativeLayout favorite_del_song_bottom_rly;

	private LinearLayout no_favorite_song_lly;
	private PlayButtomView buttomView;// 底部播放控件

	/**
	 * True while batch mode is on; it changes what the back button, the back key and the batch
	 * button do.
	 */
	private boolean is_bulkmanage = false;
	/**
	 * Mirrors whether every row is selected and drives the select-all checkbox image.
	 */
	private boolean is_select_all = false;
	private boolean is_select = false;
	
	/**
	 * The start point is the tapped row's position plus the interval offsets; the end point is
	 * fixed in LoadFram near the top-right corner of the screen.
	 */
	private int startX = 0;// 抛物线起点x
	private int startY = 0;// 抛物线起点y
	private int endX = 0;// 抛物线结束点x
	private int endY = 0;// 抛物线结束点y
	private ImageView sdj_play;
	private int intervalX = 0;// 播放按钮的X据中心位置的间距
	private int intervalY = 0;// 播放按钮的Y据中心位置的间距
	/**
	 * Set by the PlayPageZhiBoXQ callback before playZhibo() runs; both playback branches and
	 * ZhiBoPlay read it.
	 */
	private ZhiBo curZhiBo;// 当前正在播放的直播
	/**
	 * Created without a Looper, so it is bound to the thread that builds the activity; callbacks
	 * post here to update the UI on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				// An empty result shows the placeholder and hides the batch button, so batch mode
				// cannot be entered with nothing to manage.
				if (zhiBos_list.size() > 0) {
					no_favorite_song_lly.setVisibility(View.GONE);
					my_favorite_listview.setVisibility(View.VISIBLE);
					bulkmanage.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					no_favorite_song_lly.setVisibility(View.VISIBLE);
					bulkmanage.setVisibility(View.GONE);
				}
				break;
			case 1001:
				// Closes the wait dialog that playZhibo() opened before the animation starts.
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				startAnimation(sdj_play, startX, startY, endX, endY, 1000);
				break;
			case 1002:
				// Sent 500 ms after a row is marked cancelled, so the submission runs after the
				// redraw.
				sendZhiBoLists();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		// Computes the animation target from the screen width; for example, a width of 1080 px
		// gives endX 1030 and endY 20.
		setContentView(R.layout.zhibo_favorite);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		endX = dm.widthPixels - 50;
		endY = 20;
		intervalX = (int) getResources().getDimension(R.dimen.zb_interval_x);
		intervalY = (int) getResources().getDimension(R.dimen.zb_interval_y);
		my_favorite_back = (ImageView) findViewById(R.id.my_favorite_back);
		my_favorite_back.setOnClickListener(this);
		bulkmanage = (ImageView) findViewById(R.id.bulkmanage);
		bulkmanage.setOnClickListener(this);
		my_favorite_listview = (FavoriteZhiBoDragListView) findViewById(R.id.my_favorite_listview);
		no_favorite_song_lly = (LinearLayout) findViewById(R.id.no_favorite_song_lly);
		no_favorite_song_lly.setOnClickListener(this);
		favorite_del_song_bottom_rly = (RelativeLayout) findViewById(R.id.favorite_del_song_bottom_rly);
		select_all_favorite_song_lly = (LinearLayout) findViewById(R.id.select_all_favorite_song_lly);
		select_all_favorite_song_lly.setOnClickListener(this);
		cancel_favorite_song = (ImageView) findViewById(R.id.cancel_favorite_song);
		cancel_favorite_song.setOnClickListener(this);
		select_all_favorite_song = (ImageView) findViewById(R.id.select_all_favorite_song);
		sdj_play = (ImageView) findViewById(R.id.sdj_play);
		// Must exist before the adapter is built, because the adapter keeps this same instance.
		zhiBos_list = new ArrayList<CollectZhiBo>();

		adapter = new FavoriteZhiBoAdapter(this, zhiBos_list);
		adapter.setFavoriteClick(new FavoriteZhiBoAdapter.FavoriteAlbumOnClick() {

			@Override
			public void onClickSelcetAlbum(int pos) {
				// Selection toggles only in multi-select mode; in normal mode a tap on this area
				// does nothing.
				if (adapter.isSelectMany()) {
					if (zhiBos_list.get(pos).isSelect()) {
						zhiBos_list.get(pos).setSelect(false);
					} else {
						zhiBos_list.get(pos).setSelect(true);
					}
					adapter.notifyDataSetChanged();
					// Starts as true and is cleared by any unselected row. For example, 3 rows
					// with 2 selected gives false and the unchecked image; an empty list leaves it
					// true.
					is_select_all = true;
					for (int i = 0; i < zhiBos_list.size(); i++) {
						if (!zhiBos_list.get(i).isSelect()) {
							is_select_all = false;
						}
					}
					if (is_select_all) {
						select_all_favorite_song
								.setBackgroundResource(R.drawable.check_select);
					} else {
						select_all_favorite_song
								.setBackgroundResource(R.drawable.check_noselect);
					}

				}
			}

			@Override
			public void onClickPlay(View view, int pos) {
				if (!adapter.isSelectMany()) {
					// View coordinates are relative to the list, and the dimension offsets shift
					// the start toward the row's play button.
					startX = (int) view.getX() + intervalX;
					startY = (int) view.getY() + intervalY;
					playZhibo(pos);
				}
			}

			@Override
			public void onClickOpenAlbum(int pos) {
				if (!adapter.isSelectMany()) {
					// Marks the row cancelled and redraws it; message 1002 then submits the list
					// without it.
					zhiBos_list.get(pos).setIs_cancle(true);
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessageDelayed(1002, 500);
				}
			}

			@Override
			public void onClickDrag() {
				// Dragging is only enabled in multi-select mode and only when there are rows to
				// move.
				if ((adapter.isSelectMany())
						&& (zhiBos_list != null && zhiBos_list.size() > 0)) {
					my_favorite_listview.itemTouch();

				}
			}
		});

		my_favorite_listview.setAdapter(adapter);
		my_favorite_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row tap does the same as the play button, and is ignored in multi-select mode.
				if (!adapter.isSelectMany()) {
					startX = (int) view.getX() + intervalX;
					startY = (int) view.getY() + intervalY;
					playZhibo(position);
				}
			}
		});
		my_favorite_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ((adapter.isSelectMany())
						&& (zhiBos_list != null && zhiBos_list.size() > 0)) {
					my_favorite_listview.itemTouch();

				}

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		getZhiBoList();
	}

	@Override
	protected void onResume() {
		// Receivers are registered on resume and cancelled on pause, so the bottom player only
		// listens while the screen is in the foreground.
		if (buttomView != null) {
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

	/***
	 * 获取直播
	 * 
	 */
	private void getZhiBoList() {

		// Guards against stacking a second wait dialog when a load is triggered again, for example
		// from the placeholder.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...");
		}

		GetFavoriteZhiBoList favoriteZhiBoList = new GetFavoriteZhiBoList();
		favoriteZhiBoList
				.setCollectZhiBoListListener(new GetFavoriteZhiBoList.GetCollectZhiBoListListener() {

					@Override
					public void setCollectZhiBoList(List<CollectZhiBo> list) {
						// A null result leaves the previous rows and posts no refresh, so the
						// screen stays as it was.
						if (list != null) {
							zhiBos_list.clear();
							zhiBos_list.addAll(list);

							Message msg1 = new Message();
							msg1.what = 1000;
							handler.sendMessage(msg1);
						}

					}
				});
		favoriteZhiBoList.sendGetCollectList();
	}

	@Override
	protected void setId() {

	}

	/**
	 * 恢复数据到初始状态
	 */
	private void restoreData() {
		// Undoes the batch session by restoring the snapshot and returning every control to normal
		// mode.
		zhiBos_list.clear();
		zhiBos_list.addAll(backups_zhiBos_list);
		buttomView.setVisibility(View.VISIBLE);// 显示底部播放控件
		is_bulkmanage = false;
		favorite_del_song_bottom_rly.setVisibility(View.GONE);
		adapter.setSelectMany(false);
		bulkmanage.setBackgroundResource(R.drawable.manager2);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_favorite_back:
			// In batch mode, back asks for confirmation and the callback only restores data; the
			// activity stays open.
			if (is_bulkmanage) {
				DialogShow.dialogShow(MyZhiBoFavoriteActivity.this, "提示",
						"\n是否放弃当前操作？\n", new ICallBack() {
							@Override
							public boolean OnCallBackDispath(boolean bSucceed,
									Object obj) {
								restoreData();
								return false;
							}
						});

			} else {
				finish();
			}
			break;
		case R.id.bulkmanage:
			if (zhiBos_list != null) {
				// Entering batch mode snapshots the current list so it can be restored; pressing
				// the button again saves the current list through sendZhiBoList(true).
				if (!is_bulkmanage) {
					is_bulkmanage = true;
					favorite_del_song_bottom_rly.setVisibility(View.VISIBLE);
					adapter.setSelectMany(true);
					backups_zhiBos_list.clear();
					backups_zhiBos_list.addAll(zhiBos_list);
					buttomView.setVisibility(View.GONE);// 隐藏底部播放控件
					bulkmanage.setBackgroundResource(R.drawable.manager3);
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < zhiBos_list.size(); i++) {
						if (i != (zhiBos_list.size() - 1)) {
							sb.append(zhiBos_list.get(i).getBroadcastingId()
									+ ",");
						} else {
							sb.append(zhiBos_list.get(i).getBroadcastingId());
						}
					}
				} else {
					// 保存数据
					sendZhiBoList(true);
				}
			}
			break;
		case R.id.select_all_favorite_song_lly:
			// Toggles all rows to match the opposite of the current select-all state.
			if (is_select_all) {
				for (int i = 0; i < zhiBos_list.size(); i++) {
					zhiBos_list.get(i).setSelect(false);
				}
				adapter.notifyDataSetChanged();
				is_select_all = false;
				select_all_favorite_song
						.setBackgroundResource(R.drawable.check_noselect);
			} else {
				for (int i = 0; i < zhiBos_list.size(); i++) {
					zhiBos_list.get(i).setSelect(true);
				}
				adapter.notifyDataSetChanged();
				is_select_all = true;
				select_all_favorite_song
						.setBackgroundResource(R.drawable.check_select);
			}

			break;
		case R.id.cancel_favorite_song:
			// Keeps only unselected rows, locally and without contacting the server; for example,
			// [A selected, B, C selected] becomes [B]. The change is submitted when the batch
			// button is pressed again.
			is_select = false;
			collectZhiBos.clear();
			for (int i = 0; i < zhiBos_list.size(); i++) {
				if (!zhiBos_list.get(i).isSelect()) {
					collectZhiBos.add(zhiBos_list.get(i));
				} else {
					is_select = true;
				}
			}

			zhiBos_list.clear();
			zhiBos_list.addAll(collectZhiBos);
			adapter.notifyDataSetChanged();
			// is_select stays false when no row was selected, so the user is prompted to pick
			// something.
			if (!is_select) {
				Toast.makeText(MyZhiBoFavoriteActivity.this, "请选择删除收藏", 0).show();
			}

			break;
		// Tapping the empty placeholder retries the load.
		case R.id.no_favorite_song_lly:
			getZhiBoList();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交去掉已取消项后的直播收藏列表
	 * 
	 */
	private void sendZhiBoLists() {
		// Collects every row not marked cancelled; this is the list that is submitted.
		collectZhiBos.clear();
		for (int i = 0; i < zhiBos_list.size(); i++) {
			if (!zhiBos_list.get(i).isIs_cancle()) {
				collectZhiBos.add(zhiBos_list.get(i));
			}
		}
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", -1);
		}

		SendFavoriteZhiBoList favoriteZhiBoList = new SendFavoriteZhiBoList();
		favoriteZhiBoList
				.setSendFavoriteZhiBoListListener(new SendFavoriteZhiBoList.SendFavoriteZhiBoListListener() {

					@Override
					public void setSendResult(boolean is_Ok) {
						// On success the kept rows replace the list, and an emptied list also
						// leaves batch mode and shows the placeholder.
						if (is_Ok) {
							zhiBos_list.clear();
							zhiBos_list.addAll(collectZhiBos);
							if (zhiBos_list.size() == 0) {
								is_bulkmanage = false;
								favorite_del_song_bottom_rly
										.setVisibility(View.GONE);
								adapter.setSelectMany(false);
								bulkmanage
										.setBackgroundResource(R.drawable.manager2);
								bulkmanage.setVisibility(View.GONE);
								no_favorite_song_lly.setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();

						} else {

							// On failure the cancel marks are cleared so every row shows as a
							// normal favorite again.
							for (int i = 0; i < zhiBos_list.size(); i++) {
								zhiBos_list.get(i).setIs_cancle(false);
							}
							adapter.notifyDataSetChanged();
							Toast.makeText(MyZhiBoFavoriteActivity.this,
									"直播取消收藏失败", 0).show();

						}

					}
				});

		favoriteZhiBoList.sendFavoriteZhiBoList(collectZhiBos);
	}

	/**
	 * 提交直播收藏列表
	 * 
	 */
	private void sendZhiBoList(final boolean is_finish) {
		// With is_finish true the current list is submitted as-is and batch mode ends whatever the
		// result; with false only unselected rows are submitted.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", -1);
		}

		SendFavoriteZhiBoList favoriteZhiBoList = new SendFavoriteZhiBoList();
		favoriteZhiBoList
				.setSendFavoriteZhiBoListListener(new SendFavoriteZhiBoList.SendFavoriteZhiBoListListener() {

					@Override
					public void setSendResult(boolean is_Ok) {
						// Batch-mode cleanup runs before the result is checked, so the bottom
						// player and the normal controls come back even after a failed save.
						buttomView.setVisibility(View.VISIBLE);// 显示底部播放控件
						if (is_finish) {
							is_bulkmanage = false;
							favorite_del_song_bottom_rly
									.setVisibility(View.GONE);
							adapter.setSelectMany(false);
							bulkmanage
									.setBackgroundResource(R.drawable.manager2);
							if (zhiBos_list.size() == 0) {
								is_bulkmanage = false;
								favorite_del_song_bottom_rly
										.setVisibility(View.GONE);
								adapter.setSelectMany(false);
								bulkmanage
										.setBackgroundResource(R.drawable.manager2);
								bulkmanage.setVisibility(View.GONE);
								no_favorite_song_lly.setVisibility(View.VISIBLE);
							}
						}

						// Only the is_finish false path adopts the submitted list, because with
						// true the list already matches what was sent.
						if (is_Ok) {
							if (!is_finish) {
								zhiBos_list.clear();
								zhiBos_list.addAll(collectZhiBos);
								adapter.notifyDataSetChanged();
								if (zhiBos_list.size() == 0) {
									is_bulkmanage = false;
									favorite_del_song_bottom_rly
											.setVisibility(View.GONE);
									adapter.setSelectMany(false);
									bulkmanage
											.setBackgroundResource(R.drawable.manager2);
									bulkmanage.setVisibility(View.GONE);
									no_favorite_song_lly
											.setVisibility(View.VISIBLE);
								}
							}
						} else {
							if (!is_finish) {
								Toast.makeText(MyZhiBoFavoriteActivity.this,
										"取消收藏失败！", 0).show();
							} else {
								// A failed final save rolls back to the snapshot taken when batch
								// mode started.
								restoreData();
							}
						}
					}
				});

		// Builds the kept rows here because collectZhiBos must be filled before the request is
		// sent.
		if (!is_finish) {
			collectZhiBos.clear();
			for (int i = 0; i < zhiBos_list.size(); i++) {
				if (!zhiBos_list.get(i).isSelect()) {
					collectZhiBos.add(zhiBos_list.get(i));
				}
			}
			favoriteZhiBoList.sendFavoriteZhiBoList(collectZhiBos);
		} else {
			favoriteZhiBoList.sendFavoriteZhiBoList(zhiBos_list);
		}
	}

	/**
	 * 播放直播
	 * 
	 * @param pos
	 */
	public void playZhibo(int pos) {
		// Resolves the favorite's broadcasting address into a full ZhiBo for the stored device id;
		// the callback then starts playback through playZhibo().
		String devid = getCurDeviceId();

		PlayPageZhiBoXQ playZhibo = new PlayPageZhiBoXQ();
		playZhibo.setZhiBoListener(new PlayPageZhiBoXQ.PlayZhiBoListener() {

			@Override
			public void setZhiboInfo(ZhiBo zhibo) {
				if (zhibo != null) {
					curZhiBo = zhibo;
					playZhibo();
				} else {
					Toast.makeText(MyZhiBoFavoriteActivity.this, "播放失败！", 0).show();
				}
			}
		});
		playZhibo.sendZhiBo(zhiBos_list.get(pos).getBroadcastingAdderss(),
				devid);
	}

	/**
	 * 获取当前设备ID
	 * 
	 * @return 当前设备ID
	 */
	private String getCurDeviceId() {
		// Reads the device id stored under the "devid" shared-preference key.
		return SharePreferenceDataUtil.getSharedStringData(
				MyZhiBoFavoriteActivity.this, "devid");
	}

	public void playZhibo() {
		// Playback only proceeds when DeviceState allows it; otherwise nothing happens.
		if (DeviceState.isDeviceState(MyZhiBoFavoriteActivity.this)) {
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...", -1);
			}
			String curDeviceId = DeviceUtil
					.getInstance(MyZhiBoFavoriteActivity.this).getCurDeviceId();
			// The local-play flag means play on this phone through MyPlayer; any other device id
			// goes to ZhiBoPlay.
			if (Constants.LOCAL_PLAY_FLAG.equals(curDeviceId)) {
				new ZhiBo();
				int ret = MyPlayer.getInstance(MyZhiBoFavoriteActivity.this)
						.mPlay(50,
								PlayRuntimeVariable.CurrentPlayType.AAC_PLAY,
								"", MyZhiBoFavoriteActivity.this);
				// Return 0 plays at once; 1 shows a FlowRemindDialog and still plays; 2 shows a
				// FlowRemindDialog and waits for the user's choice.
				switch (ret) {
				case 0:
					// The global Constants fields are filled before the second mPlay call, so
					// whatever reads them sees this broadcast.
					Constants.curZhiBo = curZhiBo;
					Constants.curColumnId = "-1";
					Constants.curColumnName = curZhiBo.getFm();// 栏目名字
					Constants.curProCode = curZhiBo.getProviderCode();// 提供者的code码
					Constants.curProName = curZhiBo.getFm();// 节目名称
					Constants.curPlayLogo = curZhiBo.getLogoUrl();// 播放封面图片地址
					Constants.curSongUrl = curZhiBo.getPlayUrl();// 播放资源的地址
					Constants.curSongName = curZhiBo.getName();// 当前播放的节目名称
					MyPlayer.getInstance(MyZhiBoFavoriteActivity.this).mPlay(50,
							PlayRuntimeVariable.CurrentPlayType.AAC_PLAY, "", 1);
					// Waits 3 seconds, then message 1001 dismisses the wait dialog and runs the
					// animation that opens the play page.
					handler.sendEmptyMessageDelayed(1001, 3000);
					break;
				case 1:
					FlowRemindDialog dialog = new FlowRemindDialog(
							MyZhiBoFavoriteActivity.this,
							R.style.remind_DialogTheme, 1);
					dialog.show();

					Constants.curZhiBo = curZhiBo;
					Constants.curColumnId = "-1";
					Constants.curColumnName = curZhiBo.getFm();// 栏目名字
					Constants.curProCode = curZhiBo.getProviderCode();// 提供者的code码
					Constants.curProName = curZhiBo.getFm();// 节目名称
					Constants.curPlayLogo = curZhiBo.getLogoUrl();// 播放封面图片地址
					Constants.curSongUrl = curZhiBo.getPlayUrl();// 播放资源的地址
					Constants.curSongName = curZhiBo.getName();// 当前播放的节目名称

					MyPlayer.getInstance(MyZhiBoFavoriteActivity.this).mPlay(50,
							PlayRuntimeVariable.CurrentPlayType.AAC_PLAY, "", 1);
					handler.sendEmptyMessageDelayed(1001, 3000);
					break;
				case 2:
					final FlowRemindDialog dialog1 = new FlowRemindDialog(
							MyZhiBoFavoriteActivity.this,
							R.style.remind_DialogTheme, 0);
					dialog1.show();
					dialog1.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {

						@Override
						public void SetClick(boolean isOk) {
							// Accepting sets the same globals and plays as the other branches;
							// declining only closes the wait dialog.
							if (isOk) {
								Constants.curZhiBo = curZhiBo;
								Constants.curColumnId = "-1";
								Constants.curColumnName = curZhiBo.getFm();// 栏目名字
								Constants.curProCode = curZhiBo
										.getProviderCode();// 提供者的code码
								Constants.curProName = curZhiBo.getFm();// 节目名称
								Constants.curPlayLogo = curZhiBo.getLogoUrl();// 播放封面图片地址
								Constants.curSongUrl = curZhiBo.getPlayUrl();// 播放资源的地址
								Constants.curSongName = curZhiBo.getName();// 当前播放的节目名称
								MyPlayer.getInstance(
										MyZhiBoFavoriteActivity.this).mPlay(50,
										PlayRuntimeVariable.CurrentPlayType.AAC_PLAY,
										"", 1);
								handler.sendEmptyMessageDelayed(1001, 3000);
							} else {
								if (DialogUtils.isShowWaitDialog()) {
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
			} else {
				// Remote play sends the stream URL to the device off the main thread.
				new ZhiBoPlay().execute(curZhiBo.getPlayUrl());
			}
			// Records the play action right after either branch starts, before the outcome is
			// known.
			UploadUserAction.UploadAction("0", curZhiBo.getId(),
					curZhiBo.getProviderCode(), "1", "MyZhiBoFavoriteActivity",
					"4");
		}
	}

	/***
	 * 平移动画
	 * 
	 * @param view
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 * @param mDuration
	 */
	public void startAnimation(View view, int startX, int startY, int endX,
			int endY, long mDuration) {
		// Combines a linear horizontal move with an accelerating vertical one to make a curved
		// path. For example, from (100,400) to (1030,20), x advances evenly while y changes slowly
		// at first and then faster. Passing false lets each part keep its own interpolator.
		AnimationSet set = new AnimationSet(false);

		Animation translationX = new TranslateAnimation(startX, endX, 0, 0);
		translationX.setInterpolator(new LinearInterpolator());
		Animation translationY = new TranslateAnimation(0, 0, startY, endY);
		translationY.setInterpolator(new AccelerateInterpolator());
		set.addAnimation(translationY);
		set.addAnimation(translationX);
		set.setDuration(mDuration);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The icon is only visible while the animation runs.
				sdj_play.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				sdj_play.setVisibility(View.INVISIBLE);
			}
		});
		// The play page opens right after the animation starts, not when it ends.
		view.startAnimation(set);
		// 播放页面
		GoToPlayPageUtil.gotoPlayPage(MyZhiBoFavoriteActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same rules as the back button: confirm and restore in batch mode,
		// otherwise close; both paths consume the key.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if (is_bulkmanage) {
					DialogShow.dialogShow(MyZhiBoFavoriteActivity.this, "提示",
							"\n是否放弃当前操作？\n", new ICallBack() {
								@Override
								public boolean OnCallBackDispath(
										boolean bSucceed, Object obj) {
									restoreData();
									return false;
								}
							});
					return true;
				} else
					finish();
				return true;
			}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 异步在设备上播放直播
	 * 
	 */
	public class ZhiBoPlay extends AsyncTask<String, Void, Boolean> {
		/**
		 * Plays the URL on the device stored under "devid", but only if FrameService knows that
		 * device and it is online; otherwise the result stays false.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = false;
			Log.i("playtrace", "直播...." + params[0]);
			String devid = SharePreferenceDataUtil.getSharedStringData(
					MyZhiBoFavoriteActivity.this, "devid");
			DeviceDisplay currentDevice = FrameService.getCurrentDevice(devid,
					false);
			curZhiBo.getIsSubscribe();
			if (currentDevice == null || currentDevice.isOffLine()) {
				Log.i("playtrace", "没有播放...");
			} else {
				result = DeviceControlImpl.getInstance(devid).play(params[0]);
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the main thread, closes the wait dialog in both cases, then either animates
			// to the play page or shows a failure message.
			super.onPostExecute(result);
			if (result) {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				// 播放动画并跳转到播放界面
				startAnimation(sdj_play, startX, startY, endX, endY, 1000);
			} else {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				DialogShow.showMessage(MyZhiBoFavoriteActivity.this, "播放失败");
				Log.i("playdebug", "---> MusicListActivity ZhiBoPlay 直播失败...");
			}
		}
	}
}
