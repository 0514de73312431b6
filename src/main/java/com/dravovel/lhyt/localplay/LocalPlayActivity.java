/*
 * Lists the audio files found in the device media store, lets the user pick songs to hide, and
 * plays a chosen song either on the local player or on a remote device. Each onResume asks the
 * media scanner to rescan, reloads the hidden songs from CloudBoxDao into the shared
 * Constants.delList, and starts a background scan once the "firstlocal" preference is set.
 * scannerMusic runs off the main thread, stages filtered and sorted results in sList and posts
 * message 102 or 103, so only mHandler touches listPlaylist and the views. Playback fills the
 * shared Constants.cur* fields, then goes either to MyPlayer or to the PlayList task, which sends
 * the JSON built by genJsonStr to DeviceControlImpl.
 */
package com.dravovel.lhyt.localplay;

import android.app.Dialog;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.db.CloudBoxDao;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.NetWorkUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.SortListUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.DrawerMenuView;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.TopView;
import com.dravovel.lhyt.view.pull.XListView1;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐
 * 
 */
public class LocalPlayActivity extends CActivity implements View.OnClickListener,
		XListView1.IXListViewListener , XListView1.ListViewHandleEvent {
	/**
	 * 本地歌曲列表
	 */
	private XListView1 localListView;
	/**
	 * 扫描本地的按钮
	 */
	private TextView refreshBtn;
	/**
	 * 顶部自定义View
	 */
	private TopView topView;
	/**
	 * Set true in LoadFram and false at the end of the first onResume, so only later resumes
	 * rebuild the sliding menu with reload set to true.
	 */
	private boolean isFirst;
	/**
	 * 所有歌曲列表
	 */
	private List<SingleSong> listPlaylist = new ArrayList<SingleSong>();
	/**
	 * 扫描结果暂存
	 */
	private List<SingleSong> sList = new ArrayList<SingleSong>();
	/**
	 * 歌曲列表适配
	 */
	private MusicAdapter musicAdapter;
	/**
	 * 显示扫描的容器
	 */
	private LinearLayout localSearchLly;
	/**
	 * 扫描按钮
	 */
	private Button localSearchBtn;
	/**
	 * 底部播放栏
	 */
	private PlayButtomView buttomView;
	/**
	 * 本地歌曲列表的容器
	 */
	private RelativeLayout localListRly;
	/**
	 * 当前要播放的歌曲
	 */
	private SingleSong music = null;
	/**
	 * 项目加载动画
	 */
	private Dialog pd;
	/**
	 * 最底部用于删表单歌曲的容器
	 */
	private RelativeLayout delRly;
	/**
	 * 设备唯一标识
	 */
	private String deviceId = "";
	/**
	 * 多个歌的json
	 */
	private String songsJson = "";
	/**
	 * 编辑按钮
	 */
	private TextView localEditBtn;
	/**
	 * Its text shows "删除(n)", where n is the size of Constants.delList. It is made unclickable
	 * while a delete runs and clickable again by message 104.
	 */
	private TextView localDelBtn;

	/**
	 * startX and startY come from the last ACTION_DOWN in handleTouchEvent and give the start
	 * point of the play animation.
	 */
	private int startX, startY, endX, moveY, endY, interval;
	/**
	 * True while the current touch still counts as a tap. A vertical move of more than 10 pixels
	 * clears it.
	 */
	private boolean dj = false;
	protected SlidingMenu side_drawer;

	private ImageView musichtml_back_html;

	private DrawerMenuView menu;
	
	/**
	 * Screen width in pixels and a third of it. The animation starts lew to the left of the touch
	 * and ends lwidth further right than endX.
	 */
	private int lwidth = 0,lew = 0;
	/**
	 * 设备动画
	 */
	private ImageView dj_play;
	@Override
	protected void setId() {
		
	}

	@Override
	protected void InitView() {
		
	
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.activity_local);
		DisplayMetrics dm = new DisplayMetrics(); getWindowManager().getDefaultDisplay().getMetrics(dm);
		lwidth = dm.widthPixels;
		// For example, a 1080-pixel-wide screen gives lew = 360, so a touch at x = 500 starts the
		// horizontal slide at 140.
		lew = lwidth / 3;
		isFirst = true;
		localListRly = (RelativeLayout) findViewById(R.id.local_list_rly);
		localListView = (XListView1) findViewById(R.id.loacl_listview);
		localListView.setPullLoadEnable(true);
		localListView.setPullRefreshEnable(true);
		localListView.setXListViewListener(this, 2);
		localListView.setClickable(true);
		localListView.setLVHE(this);
		localListView.setNoreset(false);
		// The adapter is built on listPlaylist itself, so any change to that list must be followed
		// by notifyDataSetChanged on the main thread.
		musicAdapter = new MusicAdapter(this, listPlaylist);
		musicAdapter.setPlayClick(new MusicAdapter.PlayClickInf() {

			@Override
			public void mClick(int pos) {
				deviceId = SharePreferenceDataUtil.getSharedStringData(
						LocalPlayActivity.this,
						"devid");
				music = listPlaylist.get(pos);
				deviceId = SharePreferenceDataUtil.getSharedStringData(
						LocalPlayActivity.this,
						"devid");
				playSMusic(music, deviceId);
			}
		});
		localListView.setAdapter(musicAdapter);
		localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// In edit mode a row click toggles that song in Constants.delList. The list view's
				// positions are one higher than listPlaylist indexes, hence pos - 1 throughout.
				if (musicAdapter.isEditFlag()) {
					String tag = selectAllLly.getTag().toString();
					if (!listPlaylist.get(pos - 1).isDelete()) {
						// Looks the song up by play URL so the same song is not added twice. idx
						// ends as the last matching index, or -1.
						int idx = -1;
						for (int i = 0; i < Constants.delList.size(); i++) {
							String url = Constants.delList.get(i).getPlayUrl();
							String purl = listPlaylist.get(pos - 1)
									.getPlayUrl();
							if (url.equals(purl)) {
								idx = i;
							}
						}

						if (idx == -1) {
							Constants.delList.add(listPlaylist.get(pos - 1));
						}
						String str = "删除(" + Constants.delList.size() + ")";
						localDelBtn.setText(str);
						listPlaylist.get(pos - 1).setDelete(true);
						musicAdapter.setEditFlag(true);
						musicAdapter.notifyDataSetChanged();
						// Only the counts are compared. Once every song is selected, the
						// select-all tag becomes "1", so the next select-all click clears
						// everything.
						if (Constants.delList.size() == listPlaylist.size()) {
							selectAllLly.setTag("1");
							selectDelAllImg
									.setBackgroundResource(R.drawable.local_selected);
						}
					} else {

						// Deselecting any song while everything was selected switches select-all
						// back to "0".
						if ("1".equals(tag)) {
							selectAllLly.setTag("0");
							selectDelAllImg
									.setBackgroundResource(R.drawable.local_no_select);
						}
						// This removal goes by List.remove's equals lookup on SingleSong, not by
						// the URL comparison used when adding.
						Constants.delList.remove(listPlaylist.get(pos - 1));
						String str = "删除(" + Constants.delList.size() + ")";
						localDelBtn.setText(str);
						listPlaylist.get(pos - 1).setDelete(false);
						musicAdapter.setEditFlag(true);
						musicAdapter.notifyDataSetChanged();
					}

				} else {

					// Outside edit mode a row click plays that song with the device id currently
					// stored under "devid".
					deviceId = SharePreferenceDataUtil.getSharedStringData(
							LocalPlayActivity.this,
							"devid");
					music = listPlaylist.get(pos - 1);
					playSMusic(music, deviceId);

				}

			}
		});

		refreshBtn = (TextView) findViewById(R.id.refresh_local_btn);
		refreshBtn.setOnClickListener(this);

		localSearchLly = (LinearLayout) findViewById(R.id.local_search_lly);
		localSearchBtn = (Button) findViewById(R.id.local_search_btn);
		localSearchBtn.setOnClickListener(this);
		dj_play = (ImageView) findViewById(R.id.local_anim_play); 
		topView = (TopView) findViewById(R.id.local_play_top_view);
		localEditBtn = (TextView) findViewById(R.id.local_edit_btn);

		delRly = (RelativeLayout) findViewById(R.id.bottom_del_rly);
		delRly.setWillNotDraw(false);
		bottom_line = findViewById(R.id.bottom_line);
		selectAllLly = (LinearLayout) findViewById(R.id.select_all_lly);
		selectAllLly.setOnClickListener(this);
		selectDelAllImg = (ImageView) findViewById(R.id.select_del_all_img);
		selectDelAllImg.setTag("0");
		selectDelAllImg.setBackgroundResource(R.drawable.local_no_select);
		localDelBtn = (TextView) findViewById(R.id.local_del_btn);
		localDelBtn.setOnClickListener(this);
		localEditBtn.setOnClickListener(this);

		topView.setCallBack(new TopView.TopCallBack() {

			@Override
			public void onMenueClick() {
				// A null drawer, possible before initSlidingMenu has run, makes the menu button do
				// nothing.
				if (side_drawer != null) {

					if (side_drawer.isMenuShowing()) {
						side_drawer.showContent();
					} else {
						side_drawer.showMenu();
					}
				}
			}
		});
		topView.setProCode("-2");
		// isFirst was set just above, so the drawer is first built here without reload.
		if (isFirst) {
			menu = DrawerMenuView.getInstants();
			initSlidingMenu(false);
		}
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
	
		
	}

	protected void initSlidingMenu(boolean reload) {
		// Delegates to the DrawerMenuView singleton, which returns the menu attached to this
		// activity.
		side_drawer = menu.initSlidingMenu(this, reload, true);
	}

	private ImageView selectDelAllImg;
	private LinearLayout selectAllLly;
	private View bottom_line;

	/**
	 * scannerMusic queries the content resolver, so it runs on a new thread. Its only way back to
	 * the UI is through mHandler messages 102 and 103.
	 */
	public void asyncScan() { new Thread(new Runnable() {
		
		@Override
		public void run() {
			scannerMusic() ;
		}
	}).start();}

	/**
	 * Runs on the caller's thread. It removes from listPlaylist each song whose play URL matches
	 * an entry in Constants.delList, then gives the same list and mHandler to the DAO to store.
	 */
	public void asyncInsertDeleteData() { for (SingleSong musiceMode : Constants.delList) {
			for (int j = 0; j < listPlaylist.size(); j++) {
				if (musiceMode.getPlayUrl().equals(
						listPlaylist.get(j).getPlayUrl())) {
					listPlaylist.remove(j);
				}
			}

		}
	CloudBoxDao.insert_localList(Constants.delList, this, mHandler); }
	@Override
	public void onResume() {
		// The wait dialog shown here is dismissed by the media-scan callback in updateGallery, or
		// by handler messages 103, 104 or 105.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...");
		}
		updateGallery();
		// Outside edit mode, delList holds the stored hidden songs. Reloading it here lets
		// scannerMusic filter them out of the next scan.
		Constants.delList.clear();
		Constants.delList.addAll(CloudBoxDao.queryAllLocalMusic(this));

		// "firstlocal" stays empty until a scan has found at least one song (message 102 writes
		// "yes"). Until then the scan prompt is shown instead of scanning automatically.
		if (StringUtils.isEmpty(SharePreferenceDataUtil.getSharedStringData(
				this, "firstlocal"))) {
			localListRly.setVisibility(View.GONE);
			localSearchLly.setVisibility(View.VISIBLE);
		} else {
			asyncScan();
			localListRly.setVisibility(View.VISIBLE);
			localSearchLly.setVisibility(View.GONE);
		}

		// The scan started above is asynchronous, so listPlaylist still holds the previous results
		// when this second check sets the visibility.
		if (StringUtils.isEmpty(SharePreferenceDataUtil.getSharedStringData(
				this, "firstlocal"))) {

			if (listPlaylist != null && listPlaylist.size() > 0) {
				localListRly.setVisibility(View.VISIBLE);
				localSearchLly.setVisibility(View.GONE);
				musicAdapter.notifyDataSetChanged();
			} else {
				localListRly.setVisibility(View.GONE);
				localSearchLly.setVisibility(View.VISIBLE);
			}
		} else {

			if (listPlaylist != null && musicAdapter != null) {
				localListRly.setVisibility(View.VISIBLE);
				localSearchLly.setVisibility(View.GONE);
				musicAdapter.notifyDataSetChanged();
			}

		}

		// The first resume skips this, because LoadFram has just built the menu.
		if (!isFirst) {
			initSlidingMenu(true);
		}
		isFirst = false;

		musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		// Receivers are registered here and unregistered in onPause, which keeps each resume/pause
		// pair balanced.
		if (topView != null) {
			topView.registerReceiverTopView();
			topView.isShowRedDot();
			topView.setSpecial("本地搜索");

		}
		if (buttomView != null) {

			buttomView.registBrocast();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		topView.setSpecialCancel();
		super.onDestroy();
	}

	/**
	 * 扫描歌曲
	 */
	public void scannerMusic() {

		// Called from the thread started in asyncScan, so it touches no views. It hands results
		// over through sList and a handler message.
		List<SingleSong> list = new ArrayList<SingleSong>();
		// 向媒体库查询音频数据
		Cursor mCursor = this.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Audio.Media.TITLE_KEY);
		// A null cursor or an empty media store leaves list empty, which ends in message 103.
		if (mCursor != null && mCursor.moveToFirst()) {
			// The counter goes up for every row, including skipped video files, so the first row
			// gets index "101" and the second "102" whether or not the first was kept.
			int i = 100;
			while (!mCursor.isAfterLast()) {
				int id = mCursor.getInt(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
				int albumId = mCursor.getInt(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
				String title = mCursor
						.getString(mCursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				String album = mCursor
						.getString(mCursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
				String artist = mCursor
						.getString(mCursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
				String url = mCursor
						.getString(mCursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				int duration = mCursor
						.getInt(mCursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
				Long size = mCursor
						.getLong(mCursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
				String displayName = mCursor
						.getString(mCursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));

				SingleSong music = new SingleSong();
				// The song id is the album id, so songs from the same album share a songId.
				music.setSongId(albumId + "");
				music.setSongName(title);
				music.setArtist(artist);
				music.setPlayUrl(url);
				music.setIndex((++i) + "");
				
				
				// The extension is taken from the last "." in the path, and .mp4 and .3gp entries
				// are skipped. A path with no "." gets an empty type and is kept.
				int dot = url.lastIndexOf(".");
				String type = dot >= 0 ? url.substring(dot) : "";
				if(!type.equalsIgnoreCase(".mp4") && !type.equalsIgnoreCase(".3gp")){
					list.add(music);
				}
				mCursor.moveToNext();
			}

			mCursor.close();
		}
		if (list != null && list.size() > 0) {
			// Hidden songs are dropped by comparing play URLs with the entries loaded from
			// CloudBoxDao in onResume.
			if (Constants.delList.size()>0) {
				for (SingleSong musiceMode : Constants.delList) {
					for (int j = 0; j < list.size(); j++) {
						if (musiceMode.getPlayUrl().equals(
								list.get(j).getPlayUrl())) {
							list.remove(j);
						}
					} 

				}
			}
			 // sList is the hand-off buffer. Case 102 copies it into listPlaylist on the main
			 // thread and clears it.
			 sList.addAll(SortListUtil.sortArrayList(list));
			Message msg = new Message();
			msg.what = 102;
			mHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 103;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * 处理扫描、删除结果的消息
	 */
	private Handler mHandler = new Handler() {
		// The Handler is created while the activity is constructed, so these cases run on the main
		// thread. Only there are listPlaylist and the views changed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted 1500 ms after a successful remote play, to redraw the list.
			case 101:
				musicAdapter.notifyDataSetChanged();
				break;
			// Swaps in the scan results, leaves edit mode, and stores the song count in
			// Constants.localMusicCount and under "localnumkey". A non-empty result also marks
			// "firstlocal" so later resumes scan automatically.
			case 102:
				listPlaylist.clear();
				listPlaylist.addAll(sList);
				sList.clear();
				if (listPlaylist != null && listPlaylist.size() > 0) {
					SharePreferenceDataUtil.setSharedStringData(
							LocalPlayActivity.this, "firstlocal",
							"yes");
					localListRly.setVisibility(View.VISIBLE);
					localSearchLly.setVisibility(View.GONE);
					musicAdapter.setEditFlag(false);
					musicAdapter.notifyDataSetChanged();
					Constants.localMusicCount = listPlaylist.size();
					SharePreferenceDataUtil.setSharedIntData(
							LocalPlayActivity.this,
							"localnumkey",
							Constants.localMusicCount);
				} else {
					localListRly.setVisibility(View.GONE);
					localSearchLly.setVisibility(View.VISIBLE);
					musicAdapter.setEditFlag(false);
					musicAdapter.notifyDataSetChanged();
					Constants.localMusicCount = 0;
					SharePreferenceDataUtil.setSharedIntData(
							LocalPlayActivity.this,
							"localnumkey",
							Constants.localMusicCount);
				}
				// The wait dialog is dismissed a second later by case 105.
				mHandler.sendEmptyMessageDelayed(105, 1000);
				break;
			// No usable songs were found. listPlaylist and the views are left unchanged, and only
			// the count is reset to 0.
			case 103:
				Toast.makeText(LocalPlayActivity.this, "本地没有可播放的音频文件",
						Toast.LENGTH_LONG).show();

				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				Constants.localMusicCount = 0;
				SharePreferenceDataUtil.setSharedIntData(
						LocalPlayActivity.this, "localnumkey",
						Constants.localMusicCount);
				break;

			// Ends a delete. It leaves edit mode, hides the delete bar, makes the delete button
			// clickable again and stores the reduced song count.
			case 104:
				delRly.setVisibility(View.GONE);
				delRly.setVisibility(View.INVISIBLE);
				bottom_line.setVisibility(View.GONE);
				musicAdapter.setEditFlag(false);
				musicAdapter.notifyDataSetChanged();
				localDelBtn.setClickable(true);
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				Constants.localMusicCount = listPlaylist.size();
				SharePreferenceDataUtil.setSharedIntData(
						LocalPlayActivity.this, "localnumkey",
						Constants.localMusicCount);
				break;
			case 105 :
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				break ;
			default:
				break;
			}
		}
	};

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.local_edit_btn:
			
			// Entering edit mode clears delList, so the counter starts at 0 and only newly
			// selected songs are later stored by the delete.
			buttomView.setVisibility(View.GONE);
			if (!musicAdapter.isEditFlag()) {
				musicAdapter.setEditFlag(true);
				musicAdapter.notifyDataSetChanged();
				Constants.delList.clear();
				delRly.setVisibility(View.VISIBLE);
				bottom_line.setVisibility(View.VISIBLE);
				String str = "删除(" + Constants.delList.size() + ")";
				localDelBtn.setText(str);

			}

			break;
		case R.id.refresh_local_btn:
			// Removes every stored hidden song from the DAO before rescanning, so songs hidden
			// earlier reappear in the list.
			selectDelAllImg.setBackgroundResource(R.drawable.local_no_select);
			delRly.setVisibility(View.GONE);
			buttomView.setVisibility(View.VISIBLE);
			bottom_line.setVisibility(View.GONE);

			Constants.delList.clear(); 
			List<SingleSong> list = CloudBoxDao.queryAllLocalMusic(this);
			for (int i = 0; i < list.size(); i++) {
				CloudBoxDao.deleteLocalMusic(this, list.get(i));
			}
			listPlaylist.clear();
			musicAdapter.notifyDataSetChanged();
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "扫描中...", -1L);
			}
			asyncScan();

			break;
		case R.id.select_all_lly:
			String tag = selectAllLly.getTag().toString();
			// Tag "0" selects every song and "1" clears the selection. The tag is flipped at the
			// end of each branch.
			if ("0".equals(tag)) {
				Constants.delList.clear();
				Constants.delList.addAll(listPlaylist);
				for (int i = 0; i < listPlaylist.size(); i++) {
					listPlaylist.get(i).setDelete(true);
				}
				String str = "删除(" + listPlaylist.size() + ")";
				localDelBtn.setText(str);
				selectDelAllImg
						.setBackgroundResource(R.drawable.local_selected);
				selectAllLly.setTag("1");
			} else {
				Constants.delList.clear();
				for (int i = 0; i < listPlaylist.size(); i++) {
					listPlaylist.get(i).setDelete(false);
				}
				String str = "删除(0)";
				localDelBtn.setText(str);
				selectDelAllImg.setBackgroundResource(R.drawable.local_no_select);
				selectAllLly.setTag("0");
			}

			musicAdapter.notifyDataSetChanged();
			break;
		case R.id.local_del_btn :
			// Unclickable until message 104, so a second tap cannot start another delete while one
			// is running.
			localDelBtn.setClickable(false);
			buttomView.setVisibility(View.VISIBLE);
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "删除中...", -1L);
			}
			asyncInsertDeleteData() ;
			break; 
		case R.id.local_search_btn:	
			// Same reset and rescan as the refresh button, but without resetting the edit-mode
			// views.
			Constants.delList.clear();
			List<SingleSong> list2 = CloudBoxDao.queryAllLocalMusic(this);
			for (int i = 0; i < list2.size(); i++) {
				CloudBoxDao.deleteLocalMusic(this, list2.get(i));
			}
			listPlaylist.clear();
			musicAdapter.notifyDataSetChanged();
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "扫描中...", -1L);
			}
			asyncScan();
			break;
		case R.id.musichtml_back_html:
			finish();
			break;
		}

	}

	/**
	 * Builds the JSON object for one song that PlayList sends. The name is URL-encoded, so quotes
	 * in names cannot break the string. If encoding fails, songName stays "".
	 */
	public String genJsonStr(SingleSong music) {
		String tempN = "";
		try {
			tempN = URLEncoder.encode(music.getSongName(), "utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		String path = music.getPlayUrl();
		// Example: "/storage/emulated/0/Music/a b.mp3" becomes "/sdcard/Music/a b.mp3". The step
		// below drops everything up to the first "/", appending "sdcard/Music/a b.mp3" to the
		// local server URL.
		if (path.contains("/storage/emulated/0/")) {
			path = "/sdcard/"
					+ path.substring(path.indexOf("/storage/emulated/0/")
							+ "/storage/emulated/0/".length());
		}
		// A path with no "/" gives indexOf -1 + 1 = 0, so the whole path is appended.
		String playUrl = (NetWorkUtil.getLocalServerUrl(this) + path
				.substring(path.indexOf("/") + "/".length()));
		// 只对文件名部分做URL编码
		int index = playUrl.lastIndexOf("/") + 1;
		String url = playUrl.substring(0, index);
		String name = playUrl.substring(index);
		try {
			name = URLEncoder.encode(name, "UTF-8");
			// URLEncoder turns spaces into "+". Replacing "+" with %20 makes "a b.mp3" become
			// "a%20b.mp3". A literal "+" in a name was already encoded as %2B.
			name = name.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		playUrl = url + name;

		String reStr = "{";
		// songId is written without quotes, which relies on the album-id string from scannerMusic
		// being numeric. index is always 1 because only one song is sent.
		reStr += "\"songId\":" + music.getSongId() + ",";
		reStr += "\"index\":" + 1 + ",";
		reStr += "\"songName\":" + "\"" + tempN + "\",";
		reStr += "\"playUrl\":" + "\"" + playUrl + "\",";
		reStr += "\"picUrl\":" + "\"" + music.getPicUrl() + "\"" + "}";
		
		return reStr;
	}


	/**
	 * 播放音频文件
	 * 
	 * @param music
	 * @param deviceId
	 */
	private void playSMusic(SingleSong music, String deviceId) {
 
		if (music != null) {
			// The local player is used when the current device id equals
			// Constants.LOCAL_PLAY_FLAG. Otherwise the song goes to the remote device through
			// PlayList.
			if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(this)
					.getCurDeviceId())) {
				ZhiBo zhibo = new ZhiBo();
				// The result decides the path. 0 plays at once. 1 shows a reminder dialog of type
				// 1 and still plays. 2 plays only if the user confirms in a type 0 dialog. Any
				// other value does nothing.
				int result = MyPlayer.getInstance(this)
						.mPlay(51,
								PlayRuntimeVariable.CurrentPlayType.LOCAL,
								"local",
								LocalPlayActivity.this);
				switch (result) {
				case 0:
					Constants.curSong = music;
					Constants.curSongList = listPlaylist;
					Constants.curColumnId = "-2";
					Constants.curColumnName = "";
					Constants.curProCode = "-1";
					Constants.curProName = "本地音乐";
					Constants.curPlayLogo = "";
					Constants.curSongUrl = music.getPlayUrl();
					Constants.curSongName = music.getSongName();
					MyPlayer.getInstance(this).mPlay(
							51,
							PlayRuntimeVariable.CurrentPlayType.LOCAL,
							"local", 1);
					startAnimation(dj_play, startX - lew, startY, endX + lwidth, endY,
							1000);
					break;
				case 1:
					FlowRemindDialog rdDialog = new FlowRemindDialog(
							LocalPlayActivity.this, R.style.remind_DialogTheme,
							1);
					rdDialog.show();

					Constants.curSong = music;
					Constants.curSongList = listPlaylist;
					Constants.curColumnId = "-2";
					Constants.curColumnName = "";
					Constants.curProCode = "-1";
					Constants.curProName = "本地音乐";
					Constants.curPlayLogo = "";
					Constants.curSongUrl = music.getPlayUrl();
					Constants.curSongName = music.getSongName();
					MyPlayer.getInstance(this).mPlay(
							51,
							PlayRuntimeVariable.CurrentPlayType.LOCAL,
							"local", 1);
					startAnimation(dj_play, startX - lew, startY, endX + lwidth, endY,
							1000);
					break;
				case 2:
					FlowRemindDialog flowRemindDialog = new FlowRemindDialog(
							LocalPlayActivity.this, R.style.remind_DialogTheme,
							0);
					flowRemindDialog.show();

					flowRemindDialog
							.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {

								@Override
								public void SetClick(boolean is) {
									if (is) {
										// The listener runs later, so it reads the field music.
										// Both click handlers set that field to the same song
										// before calling playSMusic.
										Constants.curSong = LocalPlayActivity.this.music;
										Constants.curSongList = listPlaylist;
										Constants.curColumnId = "-2";
										Constants.curColumnName = "";
										Constants.curProCode = "-1";
										Constants.curProName = "本地音乐";
										Constants.curPlayLogo = "";
										Constants.curSongUrl = LocalPlayActivity.this.music
												.getPlayUrl();
										Constants.curSongName = LocalPlayActivity.this.music
												.getSongName();
										MyPlayer.getInstance(
												LocalPlayActivity.this)
												.mPlay(
														51,
														PlayRuntimeVariable.CurrentPlayType.LOCAL,
														"local",
														1);
										startAnimation(dj_play, startX - lew, startY, endX + lwidth,
												endY, 1000);
									} else {
										if (DialogUtils.isShowWaitDialog()) {
											DialogUtils.dismissDialog();
										}
									}
									// The dialog is cancelled in both branches, after playback has
									// started or the wait dialog has been dismissed.
									flowRemindDialog.cancel();
								}
							});
					break;
				 
				}

			} else {
				// If the device state check fails, nothing is played and no message is shown from
				// here.
				if (DeviceState.isDeviceState(LocalPlayActivity.this)) {
		 
				Constants.curLocalMusic = "local";
				Constants.curSong = music;
				Constants.curSongList = listPlaylist;
				Constants.curColumnId = "-2";
				Constants.curColumnName = "";
				Constants.curProCode = "-1";
				Constants.curProName = "本地音乐";
				Constants.curPlayLogo = "";
				Constants.curSongUrl = music.getPlayUrl();
				Constants.curSongName = music.getSongName();
				// PlayList reads the activity's music, deviceId and songsJson fields, not
				// parameters, so these must be set before execute.
				new PlayList().execute() ;
				}
			}
		}
	
		 
	}
	/**
	 * 远程播放
	 *
	 */
	public class PlayList extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, wrapping the single song in a "con"
			// array.
			songsJson = "{\"con\":["+genJsonStr(music)+"]}" ;
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Integer... arg0) {
			String zN="",pN="" ;
			try {
				zN = URLEncoder.encode("本地音乐", "utf-8");
				pN = URLEncoder.encode("本地音乐", "utf-8");
				
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			// "-1" and "-2" match the program code and column id written to Constants for local
			// songs in playSMusic.
			return DeviceControlImpl
					.getInstance(deviceId).playSpecial(
							"-1",pN,
							"-2",
							zN, songsJson,
							1, 0,
							"1");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success it animates, which also opens the play page, records "type" as "4" and
			// redraws the list 1.5 s later through message 101.
			if (result) {
				startAnimation(dj_play, startX - lew, startY, endX + lwidth, endY,
						1000);
				SharePreferenceDataUtil.setSharedStringData(LocalPlayActivity.this,
						"type", "4");
				mHandler.sendEmptyMessageDelayed(101, 1500);

			} else {
				DialogShow.showMessage(LocalPlayActivity.this,
						"播放失败");
			}
			super.onPostExecute(result);
		}

	}
	@Override
	public void handleTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dj = true;
			startX = (int) event.getX();
			startY = (int) event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			moveY = (int) event.getY();
			if (Math.abs(moveY - startY) > 10) {
				dj = false;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (dj) {
				tempStartH = interval + startY;
			}
		}
	}

	 
	private int tempStartH;

	/**
	 * AnimationSet(false) keeps each child's own interpolator. The linear horizontal slide
	 * combined with the accelerating vertical move gives a curved path. The parameters hide the
	 * fields of the same names.
	 */
	public void startAnimation(View view, int startX, int startY, int endX,
			int endY, long duration) {
		AnimationSet animationSet = new AnimationSet(false);
		TranslateAnimation translateAnimation1 = new TranslateAnimation(startX,
				endX, 0, 0);
		translateAnimation1.setInterpolator(new LinearInterpolator());
		TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0,
				startY, endY);
		translateAnimation2.setInterpolator(new AccelerateInterpolator());

		animationSet.addAnimation(translateAnimation2);
		animationSet.addAnimation(translateAnimation1);
		animationSet.setDuration(duration);

		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The listener toggles dj_play rather than the view parameter, which matches
				// because every caller passes dj_play.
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

		view.startAnimation(animationSet);
		// The play page is opened right after the animation starts, not when it ends.
		GoToPlayPageUtil.gotoPlayPage(this);
	}
	/**
	 * 触发媒体库重新扫描外部存储
	 */
	private void updateGallery() {
		// Asks the media scanner to rescan the external storage root so new files can reach
		// MediaStore before scannerMusic queries it. Its completion dismisses the wait dialog
		// shown in onResume.
		MediaScannerConnection.scanFile(
				LocalPlayActivity.this,
				new String[] { Environment.getExternalStorageDirectory()
						.getAbsolutePath() },
				null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}

					}
				});
	}

}
