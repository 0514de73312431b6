/*
 * Drives a now-playing screen for either this phone's own player or a remote sound box, rebuilding
 * its controls from SoundBoxInfo snapshots. A snapshot is read once at start-up and then arrives
 * through a broadcast receiver, and each one is dispatched by column id: "-1" goes to the
 * live-radio layout, "-2" goes to the single-song layout unless local music is active, and any
 * other id goes to the album or column layout. Those paths fetch song pages, lyrics, live details
 * and playbills through callback utilities, then post numbered messages to mHandler, which
 * refreshes lists, lyrics, images and playbills on the main thread. User actions either call
 * MyPlayer and AudioManager directly for local playback or start AsyncTasks that send commands
 * through DeviceControlImpl. State is shared between instance fields and the static Constants, so
 * the order of these updates matters.
 */
package com.dravovel.lhyt.playpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.PlaybackInfo;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.comment.CommentListUtil;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.face.EmojiTextView;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.loadimg.ImageLoader2;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.lyric.LyricView;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.player.MyPlayerActivity;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.single.AlbumDetailsUtil;
import com.dravovel.lhyt.topic.TopicCollection;
import com.dravovel.lhyt.topic.TopicCommentObject;
import com.dravovel.lhyt.topic.TopicUtil;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.NetWorkUtil;
import com.dravovel.lhyt.util.PlayUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.SongJsonUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.util.TimerUtils;
import com.dravovel.lhyt.view.pull.XListView1;
import com.dravovel.lhyt.wxapi.WXEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides acting as the screen, the activity serves as the click listener for every control button
 * and as the pull-to-refresh and load-more listener for both song lists, which pass id 2.
 */
public class MPlayMainActivitys extends CActivity implements View.OnClickListener, XListView1.IXListViewListener,
		AdapterView.OnItemClickListener {

	private Button backImg;

	private TextView songNameTxt;

	private EmojiTextView proNameTxt;

	private Button wxShareImg;

	private Button dingyueImg;

	private Button favoriteImg;

	private Button topicImg;

	private Button commentImg;

	private SeekBar songSeekBar;

	private TextView currentTime;

	private TextView totalTime;

	private Button volumeImg;

	private Button preitemImg;

	private Button playpauseImg;

	private Button nextitemImg;

	private Button playmodeImg;

	private LinearLayout playmodeLly;

	// 进度条标示
	private int seekInitVal = 0;

	private TextView commentNumTxt;

	private LyricView lyricView;

	// 歌词与节目单所在布局
	private LinearLayout playNoLyricLly;
	// 约定背景图片的 名称
	public static Bitmap bgBitmap;

	private TextView playNoLyricTxt;

	private View playbillLine;

	private ListView playbillListView;

	private TextView no_my_playbill_list;

	private XListView1 curMusicList;
	/**
	 * This second bill list is looked up in the activity's own layout rather than inside a pager
	 * page, and it shares the playBill data with the first one.
	 */
	private ListView playbillListView1;

	private XListView1 curMusicList1;
	
	private TextView list_title;

	private ViewPager mPager;

	private List<View> listViews = new ArrayList<View>();

	private List<ImageView> imageViews = new ArrayList<ImageView>();

	/**
	 * Holds the selected pager page: 0 is the lyric page, 1 the animation page and 2 the playlist
	 * page. setProviderName reads it to choose which name to show.
	 */
	private int currentItem = 1;

	private View view1;

	private View view2;

	private View view3;

	private Drawable drawbg;

	private PlayMsgInfoReceiver playMsgReceiver;

	private PlayFavoriteUtil playFavorite;

	private PlayBoxAdapter boxAdapter;

	private PlayBoxAdapter1 boxAdapter1;

	private PlayBillAdapter playBillAdapter;
	
	private PlayBillAdapter1 playBillAdapter1;

	private List<PlayBillMode> playBill = new ArrayList<PlayBillMode>();

	private ArrayList<SingleSong> songlist = new ArrayList<SingleSong>();

	private SoundBoxInfo soundbox;

	private PlayView mPlayView;

	/**
	 * Set once a seek has been sent. While it is true, setPlaySchedule leaves the bar alone until
	 * the reported position equals setProgress, so the thumb does not jump back while the device
	 * catches up.
	 */
	private boolean songSeekFlag = false;

	/**
	 * Holds the bar value most recently requested by a seek. Message 810 resets it to 0 after a
	 * local seek, and a pause stores the current bar value here.
	 */
	private int setProgress = 0;

	/**
	 * Holds the subscription id from the latest album or live lookup. PlayListSong uses it to
	 * choose between playDingyueSpecial and playSpecial, and onClickDingyue replaces null with an
	 * empty string.
	 */
	private String subId = "-1";

	/**
	 * Holds "1" when the shown column or station is subscribed. onClickDingyue reads it to decide
	 * between subscribing and unsubscribing.
	 */
	private String isSub = "";

	/**
	 * Holds the current song's index as a string, or "-1" when it is unknown. onClickFavorite
	 * subtracts 1 from it, and updatePlayList uses it to find the page.
	 */
	private String curIndex = "-1";

	private String songCount = "";

	/**
	 * Holds the songlist position of the current song. The prev and next buttons step it for
	 * device-side local lists, item clicks set it, and getSongJson centres the five-song JSON on
	 * it.
	 */
	private int pressIndex = 0;

	private ImageLoader2 imgLoader;

	/**
	 * Holds the last mode drawn on the mode button. setPlayMode compares against it, so a repeated
	 * "repeat" or "repeat-single" does not redraw the button.
	 */
	private String curMode = "";

	private String channelId = "";

	private String deviceId;

	private String songsJson;

	private String _curSongURL = "";

	private String _curColumnId = "";

	private String _curSongName = "";

	private String _curColumnName = "";

	private String _curProName = "";

	private String _curPlayLogo = "";

	private String _songId = "";

	private boolean _topicState = false;

	private boolean _commentState = false;

	/**
	 * Holds the playback position in milliseconds, taken from the whole seconds of
	 * soundbox.getPosition(). Lyric selection uses it.
	 */
	private int curSongTime = 0;

	/**
	 * Holds the raw lyric text from the last successful lyric request, or an empty string when
	 * there are none. Message 806 feeds it to LyricView.
	 */
	private String songLrc = "";

	/**
	 * Stays false until lyrics have been loaded once. Message 807 does nothing until then.
	 */
	private boolean isStart = false;

	private int INTERVAL = 35; // 歌词每行的间隔

	private int scrolledX;

	private int scrolledY;

	private RelativeLayout playMainRly;

	/**
	 * Holds the zero-based page of the column list currently shown. It is static, so onDestroy can
	 * copy it into MyPlayerActivity.pageIndex.
	 */
	public static int pageIndex = 0;

	/**
	 * Records the last skip direction, 1 for previous and 2 for next. PlayPreOrNext reads it after
	 * it finishes to decide what to log and refresh.
	 */
	private int nextOrPre = -1;

	/**
	 * Holds the row of the song now playing. Messages 804 and 815 use it to scroll the second list
	 * so that row sits near the top.
	 */
	private int now_position;

	/**
	 * oldVolume and volumeFlag work as a pair: a volume change sets the flag and stores the
	 * target, and the voice_seekbar case of setImageUI clears the flag once the device reports
	 * that same volume.
	 */
	private int oldVolume = 0;

	private boolean volumeFlag = false;

	private SeekBar volumeSeekBar;
	
	private RelativeLayout volumeSeekbarRly;

	/**
	 * Set by onLoadMore so that initCurPlayList keeps the current list when the next page comes
	 * back empty.
	 */
	private boolean is_onLoadMore;
	
	private RelativeLayout close_list;

	/**
	 * Holds the playbill entry judged to be airing now. realTimePlayBill compares against it to
	 * decide whether the bill needs a redraw.
	 */
	private int playbillIndex = 0;
	
	private int noDataIndex = 0;
	
	private boolean is_pause = false;

	/**
	 * Becomes true once a live stream has been shown. The favourite button then goes through
	 * favoriteZhiBo instead of the song favourite calls.
	 */
	private boolean zhiBoFlag = false;
	
	/**
	 * Holds the last live-favourite answer from isClickFavorite.
	 */
	private boolean is_favorite = false;
	
	private RelativeLayout ti;

	@Override
	protected void InitView() {

	}

	/**
	 * Builds the screen and paints it once from the current snapshot. The order matters here: the
	 * page-indicator dots must exist before InitViewPager highlights dot 1, and initPageMiddle
	 * must create mPlayView before updatePlayState uses it.
	 */
	@Override
	protected void LoadFram() {

		setContentView(R.layout.play_list);

		playMainRly = (RelativeLayout) findViewById(R.id.play_main_rly);
		// Passing null makes setBgImage blur the bundled default picture, so a background exists
		// before any cover art loads.
		setBgImage(null);
		imageViews.add(0, (ImageView) findViewById(R.id.play_point_1));
		imageViews.add(1, (ImageView) findViewById(R.id.play_point_2));
		imageViews.add(2, (ImageView) findViewById(R.id.play_point_3));
		// 初始化控件
		initWidgetUI();
		// 注册播放歌曲信息广播
		registBrocast();
		// 初始化ViewPager
		InitViewPager();

		// 初始化播放收藏与取消收藏接口
		initFavoriteUtil();
		// The image loader gets mHandler so it can report back on the main thread. It has to exist
		// before any 805 message reaches setPlayImage.
		imgLoader = ImageLoader2.getInstance(this, mHandler);

		// A snapshot is read here only when the selected device is the local player. For a remote
		// box soundbox stays null until the first broadcast, so the screen opens in the no-song
		// state.
		if (Constants.LOCAL_PLAY_FLAG.equals(getCurDeviceId())) {

			soundbox = DeviceInfoListener.getCurrentPlayInfo(getCurDeviceId());

		}
		if (soundbox != null) {
			initVolume();
			updatePlayState(soundbox.getState());
			String columnId = soundbox.getColumnId();
			// Both a column id and a URL are needed before a layout is chosen. When either is
			// missing, the screen falls back to the no-song state below.
			if (StringUtils.isNotEmpty(columnId) && StringUtils.isNotEmpty(soundbox.getCurrUrl())) {
				if ("-1".equals(columnId)) { // 直播
					if(StringUtils.isEmpty(soundbox.getCurrUrl())){
						noDataIndex = noDataIndex++;
						if(noDataIndex > 3 && StringUtils.isEmpty(_curSongURL)){
							noPlaySongInitUI();
						}
					}else{
						noDataIndex = 0;
						updateZhiBoUI();
					}
				} else if ("-2".equals(soundbox.getColumnId())&& !"local".equals(Constants.curLocalMusic)) {
					noDataIndex = 0;
					updateSingleSongUI();
				} else {
					noDataIndex = 0;
					updatePlayColumnUI();
				}
			} else {
				noPlaySongInitUI();
			}
		}else{
			noPlaySongInitUI();
		}

		onClickEventListener();

		
		// device is refreshed here only when FrameService has a device list. The Forward,
		// ModelTask, PlayPreOrNext, PlayListSong and PlayTask tasks all do nothing while it is
		// null.
		String devid = getCurDeviceId();
		if (null != FrameService.getDeviceList() && FrameService.getDeviceList().size() > 0) {
			if (devid != null) {
				device = FrameService.getCurrentDevice(devid, false);
			}
		}
	}

	@Override
	protected void setId() {

	}

	/**
	 * 初始化布局中的控件
	 */
	private void initWidgetUI() {
		backImg = (Button) findViewById(R.id.play_back_btn);

		songNameTxt = (TextView) findViewById(R.id.song_name);

		proNameTxt = (EmojiTextView) findViewById(R.id.provider_name);

		wxShareImg = (Button) findViewById(R.id.wxshare_img_btn);

		dingyueImg = (Button) findViewById(R.id.play_dingyue_btn);
		// Subscribe and favourite stay disabled until a lookup tells the screen their real state.
		dingyueImg.setEnabled(false);

		favoriteImg = (Button) findViewById(R.id.favorite_btn);
		favoriteImg.setEnabled(false);

		topicImg = (Button) findViewById(R.id.topic_btn);

		commentImg = (Button) findViewById(R.id.comment_btn);

		songSeekBar = (SeekBar) findViewById(R.id.songSeekBar);

		currentTime = (TextView) findViewById(R.id.current_time_txt);

		totalTime = (TextView) findViewById(R.id.total_time_txt);

		volumeImg = (Button) findViewById(R.id.volume_btn);

		preitemImg = (Button) findViewById(R.id.preitem_btn);

		playpauseImg = (Button) findViewById(R.id.playpause_btn);

		nextitemImg = (Button) findViewById(R.id.nextitem_btn);

		playmodeImg = (Button) findViewById(R.id.playmode_btn);

		playmodeLly = (LinearLayout) findViewById(R.id.playmode_lly);

		volumeSeekBar = (SeekBar) findViewById(R.id.voice_seekbar);

		volumeSeekbarRly = (RelativeLayout) findViewById(R.id.voice_seekbar_rly);
		
		commentNumTxt = (TextView) findViewById(R.id.play_comment_num_txt);
		
		// Both the close_list area and the ti area simply finish the activity, as onClick shows.
		close_list = (RelativeLayout) findViewById(R.id.close_list);
		close_list.setOnClickListener(this);
		ti = (RelativeLayout) findViewById(R.id.ti);
		ti.setOnClickListener(this);
		list_title= (TextView) findViewById(R.id.list_title);

	}

	/**
	 * 设置点击事件监听器
	 */
	private void onClickEventListener() {
		backImg.setOnClickListener(this);

		wxShareImg.setOnClickListener(this);

		dingyueImg.setOnClickListener(this);

		favoriteImg.setOnClickListener(this);

		topicImg.setOnClickListener(this);

		commentImg.setOnClickListener(this);

		volumeImg.setOnClickListener(this);

		preitemImg.setOnClickListener(this);

		playpauseImg.setOnClickListener(this);

		nextitemImg.setOnClickListener(this);

		playmodeImg.setOnClickListener(this);

		playmodeLly.setOnClickListener(this);

		songSeekBar.setOnSeekBarChangeListener(songSeekListener);

		// The volume bar runs from 0 to 100. That matches the device volume scale, so progress *
		// 100 / max returns the same number.
		volumeSeekBar.setMax(100);
		volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);

	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {

		mPager = (ViewPager) findViewById(R.id.m_vpager);

		// The list built here replaces the one set at the field, and the adapter is given this new
		// list.
		listViews = new ArrayList<View>();

		LayoutInflater mInflater = getLayoutInflater();
		listViews.add(mInflater.inflate(R.layout.play_right_page, null));// 歌词页面
		listViews.add(mInflater.inflate(R.layout.play_meddle_page, null)); // 中间动画页面
		listViews.add(mInflater.inflate(R.layout.play_left_page, null)); // 播放列表页面

		mPager.setAdapter(new MyPagerAdapter(listViews));// 绑定适配器
		mPager.setCurrentItem(1);
		currentItem = 1;
		// The dots list is built in LoadFram with three entries before this call, so index 1
		// exists when the middle dot is highlighted.
		imageViews.get(1).setBackgroundResource(R.drawable.play_selected);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int postion) {
				// Any open volume popup is hidden on a page change, and its tag is reset to "0" so
				// the volume button's next tap opens it again.
				if (volumeSeekbarRly.getVisibility() == View.VISIBLE) {
					volumeSeekbarRly.setVisibility(View.GONE);
					volumeSeekbarRly.setTag("0");
				}
				for (int i = 0; i < imageViews.size(); i++) {
					imageViews.get(i).setBackgroundResource(R.drawable.play_un_selected);
				}
				imageViews.get(postion).setBackgroundResource(R.drawable.play_selected);
				if (postion == 2) {
					// 播放列表
					mPager.setCurrentItem(2);
					currentItem = 2;
					// The playlist page shows the column name in the title area. A literal "null"
					// string is treated as no name.
					if (StringUtils.isNotEmpty(_curColumnName) && !"null".equals(_curColumnName)) {
						proNameTxt.setText(_curColumnName);
					} else {
						proNameTxt.setText("");
					}
					
					// updatePlayList marks and scrolls to the current song each time the playlist
					// page is shown.
					updatePlayList();
					
				} else if (postion == 1) {
					// 动画页面
					mPager.setCurrentItem(1);
					currentItem = 1;
					// The provider name is shown only while the device is known and online, so an
					// offline box leaves the title blank.
					if (device != null && !device.isOffLine() && !"null".equals(_curProName)
							&& !StringUtils.isEmpty(_curProName)) {
						proNameTxt.setText(_curProName);
					} else {
						proNameTxt.setText("");
					}
				} else if (postion == 0) {
					// 歌词页面
					mPager.setCurrentItem(0);
					currentItem = 0;
					proNameTxt.setText("");
				}
			}
		});

		// The layouts were added in the order lyric, animation, playlist, so view1 is the playlist
		// page and view3 the lyric page.
		view1 = listViews.get(2); // 播放列表页
		view2 = listViews.get(1); // 动画页
		view3 = listViews.get(0); // 歌词页

		initPageLeft();
		initPageLeft1();
		initPageMiddle();
		initPageRight();
	}

	// 列表页
	private void initPageLeft() {
		curMusicList = (XListView1) view1.findViewById(R.id.cur_music_list);
		curMusicList.setPullLoadEnable(true);
		curMusicList.setPullRefreshEnable(true);
		curMusicList.setNoreset(false);
		// Both lists register id 2, so onRefresh and onLoadMore do the same work for either list.
		curMusicList.setXListViewListener(MPlayMainActivitys.this, 2);
		curMusicList.setOnItemClickListener(new MulicListItemListener());
		curMusicList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The scroll offsets are saved when scrolling stops, and updatePlayList
					// restores them after it repositions the lists.
					scrolledX = curMusicList.getScrollX();
					scrolledY = curMusicList.getScrollY();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});
		boxAdapter = new PlayBoxAdapter(this, songlist);
		curMusicList.setAdapter(boxAdapter);
	}
	
	// 列表页
	private void initPageLeft1() {
		// This second song list comes from the activity layout using the same id. It shares
		// songlist with the first list, so both show the same data.
		curMusicList1 = (XListView1) findViewById(R.id.cur_music_list);
		curMusicList1.setPullLoadEnable(true);
		curMusicList1.setPullRefreshEnable(true);
		curMusicList1.setNoreset(false);
		curMusicList1.setXListViewListener(MPlayMainActivitys.this, 2);
		curMusicList1.setOnItemClickListener(new MulicListItemListener());
		curMusicList1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					scrolledX = curMusicList1.getScrollX();
					scrolledY = curMusicList1.getScrollY();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});
		boxAdapter1 = new PlayBoxAdapter1(this, songlist);
		// Adapter callbacks come from this second list's rows. Favorite passes the row position
		// and its state ("1" means already favourited), and nowPosition stores the row and asks
		// message 815 to scroll to it.
		boxAdapter1.setAdapterListener(new PlayBoxAdapter1.PlayBoxAdapterListener() {
			
			@Override
			public void Favorite(int position,String stu) {
				onClickFavorite1(position, stu,songlist.get(position));
			}

			@Override
			public void nowPosition(int position) {
				
				now_position = position;
				
				mHandler.sendEmptyMessage(815);
				
				
			}
		});
		curMusicList1.setAdapter(boxAdapter1);
	}

	// 动画页
	private void initPageMiddle() {
		LinearLayout layout = (LinearLayout) view2.findViewById(R.id.media_container);
		ImageView infoOperating = (ImageView) view2.findViewById(R.id.infoOperating);
		// PlayView draws the playing animation and also acts as the cover-image target, since
		// setPlayImage hands mPlayView to the image loader.
		mPlayView = new PlayView(this, infoOperating);
	}

	//歌词页
	private void initPageRight() {
		lyricView = (LyricView) view3.findViewById(R.id.play_mylyric);
		// Lyric text is drawn 5 pixels smaller than the song title. For example, a 40 px title
		// gives 35 px lyrics.
		lyricView.setmTextSize((int)songNameTxt.getTextSize()-5);
		playNoLyricLly = (LinearLayout) view3.findViewById(R.id.play_nolyric_lly);
		playNoLyricTxt = (TextView) view3.findViewById(R.id.play_nolyric_txt);
		playbillLine = view1.findViewById(R.id.playbill_list_line); // 虚线
		playbillListView = (ListView) view1.findViewById(R.id.my_playbill_list);
		no_my_playbill_list = (TextView) view1.findViewById(R.id.no_my_playbill_list);
		playBillAdapter = new PlayBillAdapter(this, playBill);
		playbillListView.setAdapter(playBillAdapter);
		
		// The second bill list is wired to the same playBill data, so message 812 can refresh both
		// from one list.
		playbillListView1 = (ListView) findViewById(R.id.my_playbill_list);
		no_my_playbill_list = (TextView) findViewById(R.id.no_my_playbill_list);
		playBillAdapter1 = new PlayBillAdapter1(this, playBill);
		playbillListView1.setAdapter(playBillAdapter1);
	}

	/**
	 * 注册广播
	 */
	private void registBrocast() {

		/**
		 * 注册广播接收，接收已选节目信息
		 */
		playMsgReceiver = new PlayMsgInfoReceiver();
		// The receiver listens for the action the playback side broadcasts. onDestroy unregisters
		// it.
		IntentFilter infoFilter = new IntentFilter("lhyt_android.playmsg.info");
		registerReceiver(playMsgReceiver, infoFilter);

	}

	/**
	 * 没有播放节目时，初始化界面
	 */
	private void noPlaySongInitUI() {

		// Every control is greyed out here, but the favourite button is left enabled and
		// unselected, and the mode icon keeps the mode stored in Constants.curMode.
		setImageUI(wxShareImg, "0", 0);

		setImageUI(preitemImg, "0", 0);

		setImageUI(nextitemImg, "0", 0);

		if (Constants.curMode.equals("repeat-single")) {
			setImageUI(playmodeImg, "0", 0);
		} else {
			setImageUI(playmodeImg, "1", 0);
		}

		setImageUI(songSeekBar, "0", 0);

		setImageUI(commentImg, "0", 0);

		setImageUI(topicImg, "0", 0);

		setImageUI(favoriteImg, "0", 1);

		setImageUI(dingyueImg, "0", 0);

		setImageUI(playpauseImg, "0", 0);
		
	}

	/**
	 * 更新直播布局
	 */
	private void updateZhiBoUI() {

		// Live radio allows sharing, but prev, next, seeking and the mode button are disabled.
		setImageUI(wxShareImg, "1", 1);

		setImageUI(preitemImg, "0", 0);

		setImageUI(nextitemImg, "0", 0);

		if (Constants.curMode.equals("repeat-single")) {
			setImageUI(playmodeImg, "0", 0);
		} else {
			setImageUI(playmodeImg, "1", 0);
		}

		setImageUI(songSeekBar, "0", 0);

		String devid = getCurDeviceId();

		// All of the reload below runs only when the stream URL changes. Repeated broadcasts for
		// the same station only refresh the button states above.
		if (!_curSongURL.equals(soundbox.getCurrUrl())) { // 当前播放地址
															// 和广播接收的地址不一致时
			zhiBoFlag = true;
			Constants.curSongUrl = soundbox.getCurrUrl();
			_curSongURL = soundbox.getCurrUrl();

			_curColumnId = soundbox.getColumnId();
			Constants.curColumnId = soundbox.getColumnId();

			setImageUI(favoriteImg, "0", 1);

			// Station details come back asynchronously. The callback stores them in Constants,
			// then loads the topic, updates the live UI and, for a logged-in user, asks whether
			// the station is a favourite.
			PlayPageZhiBoXQ playZhibo = new PlayPageZhiBoXQ();
			playZhibo.setZhiBoListener(new PlayPageZhiBoXQ.PlayZhiBoListener() {

				@Override
				public void setZhiboInfo(ZhiBo zhibo) {
					Constants.curZhiBo = zhibo;
					Constants.curProName = zhibo.getProviderName();
					_curProName = zhibo.getProviderName();
					

					getTopicInfo(zhibo);

					updateLocalLive(zhibo);
					
					if(Constants.userMode != null && Constants.isLogin){
						isClickFavorite();
					}

				}
			});
			playZhibo.sendZhiBo(soundbox.getCurrUrl(), devid);

			setImageUI(commentImg, "0", 0);

			// Live radio has no song list, so the list is emptied and message 804 redraws it
			// empty.
			songlist.clear();
			Message msg = new Message();
			msg.what = 804;
			mHandler.sendMessage(msg);

			// A live stream shows a playbill, so a one-off check for the airing entry is
			// scheduled.
			realTimePlayBill();
		}

	}

	/**
	 * 设置单曲布局
	 */
	private void updateSingleSongUI() {

		// Single-song playback disables prev and next. In repeat-single mode subscribing is also
		// disabled.
		curIndex = soundbox.getIndex();

		if ("local".equals(Constants.curLocalMusic)) {
			setImageUI(wxShareImg, "0", 0);
		} else {
			setImageUI(wxShareImg, "1", 1);
		}

		setImageUI(preitemImg, "0", 0);

		setImageUI(nextitemImg, "0", 0);

		if (soundbox.getPlaymode().equals("repeat-single")) {
			setImageUI(playmodeImg, "0", 1);
			setImageUI(dingyueImg, "0", 0);
		} else {
			setImageUI(playmodeImg, "1", 1);
		}

		String devid = getCurDeviceId();

		// Songs served from the local server URL (see isLocalSong) cannot be commented on or
		// linked to a topic.
		if (isLocalSong(soundbox.getCurrUrl())) {

			setImageUI(commentImg, "0", 0);


			setImageUI(topicImg, "0", 0);
		}

		// Both the shared list and the screen list are cleared on every single-song snapshot, not
		// only on a change of song.
		Constants.curSongList.clear();
		songlist.clear();
		Message msg = new Message();
		msg.what = 804;
		mHandler.sendMessage(msg);

		if (!_curSongURL.equals(soundbox.getCurrUrl())) {

			Constants.curSongUrl = soundbox.getCurrUrl();
			_curSongURL = soundbox.getCurrUrl();

			_curColumnId = soundbox.getColumnId();
			_songId = soundbox.getSongId();
			Constants.curColumnId = soundbox.getColumnId();

			// Names from the local player are used as they are, while names from a remote device
			// are URL-decoded first.
			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
				Constants.curColumnName = soundbox.getColumnName();
				_curColumnName = soundbox.getColumnName();

				Constants.curProName = soundbox.getProviderName();
				_curProName = soundbox.getProviderName();
			} else {
				Constants.curColumnName = MPlayUtil.urlDecode(soundbox.getColumnName());
				_curColumnName = MPlayUtil.urlDecode(soundbox.getColumnName());

				Constants.curProName = MPlayUtil.urlDecode(soundbox.getProviderName());
				_curProName = MPlayUtil.urlDecode(soundbox.getProviderName());
			}
			Constants.curProCode = soundbox.getProviderCode();
			
			setProviderName();

			// 获取设备信息
			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {

				// For local playback the title comes from Constants.curSongName. For a device it
				// is fetched by initPlayBackInfoUtil, which then posts 803 and 805 itself.
				Message msg2 = new Message();
				msg2.what = 803;
				Bundle data = msg2.getData();
				data.putString("songName", Constants.curSongName);
				mHandler.sendMessage(msg2);

			} else {
				initPlayBackInfoUtil(devid);
			}
			getSongLrc();
			// The favourite state is checked with the server only for a logged-in user. Otherwise
			// the button just shows as not favourited.
			if (Constants.isLogin && Constants.userMode != null) {
				playFavorite.checkFavorite(Constants.curProCode, soundbox.getSongId());
			} else {
				setImageUI(favoriteImg, "0", 1);
			}

		}

		setImageUI(songSeekBar, "1", 1);
		setImageUI(commentImg, "0", 1);

	}

	/**
	 * 设置歌单布局 首先进入电台列表布局，再次更新
	 */
	private void updatePlayColumnUI() {

		// The column layout runs in two stages. The first block loads the song list when the
		// column changes. The second block refreshes names, song info, favourite state, the
		// playlist and comments when either the column or the URL changes.
		curIndex = soundbox.getIndex();
		channelId = soundbox.getChannelId();
		// 微信分享按钮设置状态
		if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG) && "-2".equals(soundbox.getColumnId())) {
			setImageUI(wxShareImg, "0", 0);
		} else if (Constants.curLocalMusic.equals("local")) {
			setImageUI(wxShareImg, "0", 0);
		} else {
			setImageUI(wxShareImg, "1", 1); // 给予通用分享
		}

		setImageUI(preitemImg, "1", 1);

		setImageUI(nextitemImg, "1", 1);

		if (soundbox.getPlaymode().equals("repeat-single")) {
			setImageUI(playmodeImg, "0", 1);
		} else {
			setImageUI(playmodeImg, "1", 1);
		}

		String devid = getCurDeviceId();

		if (!_curColumnId.equals(soundbox.getColumnId())) { // 当前播放列表的ID 和广播接收的ID不一致时

			// A column id of two characters or fewer while local music is active counts as a local
			// list. It is copied from Constants.curSongList instead of being fetched, and
			// subscribe and favourite are disabled.
			if (soundbox.getColumnId().length() <= 2 && "local".equals(Constants.curLocalMusic)) {
				setImageUI(dingyueImg, "0", 0);
				setImageUI(favoriteImg, "0", 0);

				songlist.clear();
				songlist.addAll(Constants.curSongList);

				// The playing row is found by URL. If the list contains duplicates, the last match
				// wins, and pressIndex and curIndex get that position.
				for (int i = 0; i < songlist.size(); i++) {
					if (songlist.get(i) != null && StringUtils.isNotEmpty(songlist.get(i).getPlayUrl())) {
						String tempUrl = songlist.get(i).getPlayUrl();
						String curUrl = soundbox.getCurrUrl();

						if (tempUrl.equals(curUrl)) {
							pressIndex = i;
							curIndex = (i + "");
						}
					}
				}
				if (StringUtils.isNotEmpty(curIndex)) {
					boxAdapter.setCurIndex(curIndex);
				}
				if (StringUtils.isNotEmpty(curIndex)) {
					boxAdapter1.setCurIndex(curIndex);
				}
				Message msg = new Message();
				msg.what = 804;
				mHandler.sendMessage(msg);
			} else {
				Constants.curColumnId = soundbox.getColumnId();
				_curColumnId = soundbox.getColumnId();
				getSongListXQ(_curColumnId, soundbox.getProviderCode(), devid, pageIndex);
			}
		}

		if (!_curColumnId.equals(soundbox.getColumnId()) || !_curSongURL.equals(soundbox.getCurrUrl())) { // 当前播放列表的ID
																											// 和广播接收的ID不一致时

			_curSongURL = soundbox.getCurrUrl();

			_curColumnId = soundbox.getColumnId();
			_songId = soundbox.getSongId();
			Constants.curColumnId = soundbox.getColumnId();

			// A server column is fetched again here for the current pageIndex, so a change of song
			// within the same column also reloads that page.
			if (soundbox.getColumnId().length() > 2 || !"local".equals(Constants.curLocalMusic)) {
				Constants.curColumnId = soundbox.getColumnId();
				_curColumnId = soundbox.getColumnId();

				getSongListXQ(_curColumnId, soundbox.getProviderCode(), devid, pageIndex);
			}

			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
				Constants.curColumnName = soundbox.getColumnName();
				_curColumnName = soundbox.getColumnName();

				Constants.curProName = soundbox.getProviderName();
				_curProName = soundbox.getProviderName();
			} else {
				Constants.curColumnName = MPlayUtil.urlDecode(soundbox.getColumnName());
				_curColumnName = MPlayUtil.urlDecode(soundbox.getColumnName());

				Constants.curProName = MPlayUtil.urlDecode(soundbox.getProviderName());
				_curProName = MPlayUtil.urlDecode(soundbox.getProviderName());
			}
			Constants.curProCode = soundbox.getProviderCode();

			setProviderName();

			// For the user's own list (see is_sc), the song is looked up in Constants.curSongLists
			// by song id or favourite id plus URL. On a match _songId is normalised to the real
			// song id and Constants.curSongs is set, which the favourite handlers then use.
			if (is_sc()) {
				if (null != Constants.curSongLists && Constants.curSongLists.size() > 0) {
					Constants.curSongs = null;
					for (int i = 0; i < Constants.curSongLists.size(); i++) {
						if (null != _songId) {
							if (_songId.equals(Constants.curSongLists.get(i).getSongId())
									|| _songId.equals(Constants.curSongLists.get(i).getFavoriteId())) {
								if (_curSongURL.equals(Constants.curSongLists.get(i).getPlayUrl())) {
									_songId = Constants.curSongLists.get(i).getSongId();
									Constants.curSongs = Constants.curSongLists.get(i);
								}
							}
						}
					}
				}
			}
			// 获取设备信息
			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
				String songName = soundbox.getSongName();
				Message msg = new Message();
				msg.what = 803;
				msg.getData().putString("songName", songName);
				mHandler.sendMessage(msg);

				// The local player's cover URL is sent to message 805, which loads it only when it
				// differs from the current logo.
				Message msg2 = new Message();
				msg2.what = 805;
				Bundle data2 = msg2.getData();
				data2.putString("picUrl", soundbox.getSongPicUrl());
				mHandler.sendMessage(msg2);
			} else {
				initPlayBackInfoUtil(devid);
			}

			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG) && "local".equals(Constants.curLocalMusic)) {
				setImageUI(favoriteImg, "0", 0);
			}

			updatePlayList();
			getCommentList();
		}

		setImageUI(songSeekBar, "1", 1);
		setImageUI(commentImg, "0", 1);
		setImageUI(topicImg, "0", 0);

	}
	
	/**
	 * Returns true when the provider title, with its last three characters removed, equals the
	 * logged-in user's nickname. This marks a list the user created. For example, "Amy" followed
	 * by a three-character suffix matches nickname "Amy". Titles shorter than three characters, or
	 * no logged-in user, give false.
	 */
	public boolean is_sc() {
		if (proNameTxt.getText().toString().length() >= 3) {
			if (null != Constants.userMode) {
				if (proNameTxt.getText().toString().substring(0, proNameTxt.getText().toString().length() - 3)
						.equals(Constants.userMode.getNickName())) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 设置控件的状态
	 * 
	 * @param view
	 * @param flag
	 *            布局
	 */
	public void setImageUI(View view, String flag, int clickState) {

		switch (view.getId()) {
		case R.id.songSeekBar:
			if (clickState == 1) {
				setPlaySchedule();
			} else {
				currentTime.setText("00:00:00");
				totalTime.setText("00:00:00");
				songSeekBar.setProgress(0);
				songSeekBar.setEnabled(false);
			}
			break;
		case R.id.play_dingyue_btn:
			if (clickState == 1) {
				if ("1".equals(flag)) {
					dingyueImg.setBackgroundResource(R.drawable.play_dy_select);
					dingyueImg.setEnabled(true);
				} else {
					dingyueImg.setBackgroundResource(R.drawable.play_dy_no_select);
					dingyueImg.setEnabled(true);
				}
			} else {
				dingyueImg.setBackgroundResource(R.drawable.play_dy_no_click);
				dingyueImg.setEnabled(false);
			}
			break;
		case R.id.favorite_btn:
			if (clickState == 1) {
				if ("1".equals(flag)) {
					favoriteImg.setBackgroundResource(R.drawable.play_favorite_select);
					favoriteImg.setEnabled(true);
					// The favourite button's tag records its state, "1" for favourited.
					// onClickFavorite reads the tag to choose between favouriting and
					// unfavouriting.
					favoriteImg.setTag("1");
				} else {
					favoriteImg.setBackgroundResource(R.drawable.play_favorite_no_select);
					favoriteImg.setEnabled(true);
					favoriteImg.setTag("0");
				}
			} else {
				favoriteImg.setBackgroundResource(R.drawable.play_favorite_no_click);
				favoriteImg.setEnabled(false);
				favoriteImg.setTag("0");
			}
			// Several branches close the wait dialog here, because a favourite, play, prev or next
			// request reaches its end when this button is redrawn.
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			break;
		case R.id.wxshare_img_btn:
			if (clickState == 1) {
				wxShareImg.setBackgroundResource(R.drawable.play_share);
				wxShareImg.setEnabled(true);
			} else {
				// 禁用分享，用灰色图片替换
				wxShareImg.setBackgroundResource(R.drawable.shareon);
				wxShareImg.setEnabled(false);
			}
			break;
		// This case toggles the volume popup by its tag: "0" opens it and reloads the volume,
		// anything else closes it. A popup with no tag stays unchanged.
		case R.id.volume_btn:
			if (DeviceState.isDeviceState(this)) {
				if (volumeSeekbarRly != null && volumeSeekbarRly.getTag() != null) {
					if ("0".equals(volumeSeekbarRly.getTag().toString())) {
						volumeSeekbarRly.setVisibility(View.VISIBLE);
						volumeSeekbarRly.setTag("1");
						initVolume();
					} else {
						volumeSeekbarRly.setVisibility(View.GONE);
						volumeSeekbarRly.setTag("0");
					}
				}
			}
			break;
		case R.id.preitem_btn:
			if (clickState == 1) {
				preitemImg.setBackgroundResource(R.drawable.move_previous_btn_def);
				preitemImg.setEnabled(true);
			} else {
				preitemImg.setBackgroundResource(R.drawable.pre_song_press);
				preitemImg.setEnabled(false);
			}
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			break;
		case R.id.playpause_btn:

			if (clickState == 1) {
				playpauseImg.setEnabled(true);
				if ("1".equals(flag)) {
					// The play button's tag holds "1" while playing and "0" while paused. onClick
					// sends that tag to PlayTask or uses it to choose between pausing and playing
					// locally.
					playpauseImg.setTag("1");
					playpauseImg.setBackgroundResource(R.drawable.playplay_style);
				} else {
					playpauseImg.setTag("0");
					playpauseImg.setBackgroundResource(R.drawable.playpause_style);
				}
			} else {
				playpauseImg.setEnabled(false);
			}
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			break;
		case R.id.nextitem_btn:
			if (clickState == 1) {
				nextitemImg.setBackgroundResource(R.drawable.move_next_btn_def);
				nextitemImg.setEnabled(true);
			} else {
				nextitemImg.setBackgroundResource(R.drawable.next_song_press);
				nextitemImg.setEnabled(false);
			}
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			break;
		case R.id.playmode_lly:
		case R.id.playmode_btn:
			// When enabled, the mode is stored in Constants.curMode and drawn by setPlayMode. When
			// disabled, a greyed icon is drawn and the tag is set to match ("2" for list loop, "1"
			// for single) so ModelTask's flip logic stays consistent.
			if (clickState == 1) {
				if ("1".equals(flag)) {
					Constants.curMode = "repeat";
					playmodeImg.setClickable(true);
					playmodeLly.setClickable(true);
					setPlayMode("repeat");
				} else if ("0".equals(flag)) {
					Constants.curMode = "repeat-single";
					playmodeImg.setClickable(true);
					playmodeLly.setClickable(true);
					setPlayMode("repeat-single");
				}
			} else {
				if ("1".equals(flag)) {
					Constants.curMode = "repeat";
					playmodeImg.setTag("2");
					playmodeImg.setBackgroundResource(R.drawable.loop_nouse);
					playmodeImg.setClickable(false);
					playmodeLly.setClickable(false);

				} else if ("0".equals(flag)) {
					Constants.curMode = "repeat-single";
					playmodeImg.setTag("1");
					playmodeImg.setBackgroundResource(R.drawable.single_nouse);
					playmodeImg.setClickable(false);
					playmodeLly.setClickable(false);
				}
			}
			break;
		case R.id.voice_seekbar:
			// This case runs only while the popup is visible. Volume strings such as "42.0" are
			// parsed as doubles and truncated to 42.
			if (volumeSeekbarRly.getVisibility() != View.VISIBLE || volumeSeekBar == null) {
				return;
			}
			int currentVolume = (int) Double.parseDouble(soundbox.getVolume());
			// After a user change the bar moves, and the wait dialog closes, only once the device
			// reports the requested volume. Without a pending change, the bar just follows the
			// device.
			if (volumeFlag) {
				if (oldVolume == currentVolume) {
					volumeSeekBar.setProgress(currentVolume);
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					volumeFlag = false;
				}
			} else {
				volumeSeekBar.setProgress(currentVolume);
				volumeFlag = false;
			}
			break;

		default:
			break;

		}

	}

	/**
	 * 初始化播放列表收藏接口
	 */
	private void initFavoriteUtil() {
		playFavorite = new PlayFavoriteUtil(this);
		// These callbacks report the results of the PlayFavoriteUtil requests started by
		// onClickFavorite, onClickFavorite1 and updateSingleSongUI.
		playFavorite.setFavoriteListener(new PlayFavoriteUtil.FavoriteListener() {

			@Override
			public void favoriteZhiBo(boolean ret, String des) {
				if (ret) { // 收藏成功
					// des "1" means the station is now a favourite and "0" means it was removed,
					// so the same request toggles it both ways.
					if (des.equals("1")) {
						setImageUI(favoriteImg, "1", 1);
						Toast.makeText(MPlayMainActivitys.this, "收藏成功！", Toast.LENGTH_LONG).show();
					} else if (des.equals("0")) {
						setImageUI(favoriteImg, "0", 1);
						Toast.makeText(MPlayMainActivitys.this, "取消收藏！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MPlayMainActivitys.this, "收藏失败！", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void favorite(boolean ret, int pos, String columnId) {
				if (ret) { // 收藏成功
					// List rows are updated only for real columns, not for live "-1" or single
					// "-2". Positions are reduced into one 20-song page, so position 47 becomes 7.
					if (!"-2".equals(columnId) && !"-1".equals(columnId)) {
						while (pos >= 20) {
							pos = pos - 20;
						}
						songlist.get(pos).setFavoriteId("-1");
						songlist.get(pos).setFavorite(true);
						Message msg = new Message();
						msg.what = 804;
						mHandler.sendMessage(msg);
					}

					setImageUI(favoriteImg, "1", 1);

					// When the device is online, it is told on a background thread to sync, so it
					// picks up the changed favourites.
					DeviceDisplay device = FrameService.getCurrentDevice(getCurDeviceId(), false);
					if (!device.offLine) {
						DyDataSync(getCurDeviceId());
					}

					Toast.makeText(MPlayMainActivitys.this, "收藏成功！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(MPlayMainActivitys.this, "收藏失败！", Toast.LENGTH_SHORT).show();
				}
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

			}

			@Override
			public void checkFavorite(boolean ret) {
				if (ret) { // 已收藏
					setImageUI(favoriteImg, "1", 1);
				} else {
					setImageUI(favoriteImg, "0", 1);
				}

			}

			@Override
			public void cancelFavorite(boolean ret, int pos, String columnId, String songId) {
				if (ret) {
					// The row to update is found again by song id, because the position passed in
					// can differ from where the song now sits in songlist.
					if (null != songlist && songlist.size() > 0) {
						for (int i = 0; i < songlist.size(); i++) {
							if (songlist.get(i).getSongId().equals(songId)) {
								pos = i;
								break;
							}
						}
					}
					if (!"-2".equals(columnId) && !"-1".equals(columnId)) {
						while (pos >= 20) {
							pos = pos - 20;
						}
						songlist.get(pos).setFavoriteId("-1");
						songlist.get(pos).setFavorite(false);
						Message msg = new Message();
						msg.what = 804;
						mHandler.sendMessage(msg);
					}
					// 歌曲取消收藏成功，更改收藏图标
					setImageUI(favoriteImg, "0", 1);
					DeviceDisplay device = FrameService.getCurrentDevice(getCurDeviceId(), false);
					if (!device.offLine) {
						DyDataSync(getCurDeviceId());
					}
					// 歌曲取消收藏成功，显示成功信息
					Toast.makeText(MPlayMainActivitys.this, "已取消收藏！", Toast.LENGTH_LONG).show();
				} else {
					// 歌曲取消收藏失败，显示失败信息
					Toast.makeText(MPlayMainActivitys.this, "取消收藏失败！", Toast.LENGTH_SHORT).show();
				}
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
			}

		});
	}
	
	/**
	 * 设置模糊背景
	 * 
	 * @param bitmap
	 */
	private void setBgImage(Bitmap bitmap) {

		// With no bitmap, the bundled default image is decoded at half width and height
		// (inSampleSize 2), copied into a mutable ARGB_4444 bitmap and blurred.
		if (bitmap == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 2;
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_play, opts).copy(
					Bitmap.Config.ARGB_4444, true);
			drawbg = new BitmapDrawable(getResources(), PlayUtil.blurBmp(this, bmp));
		} else {
			try {
				Bitmap bit = PlayUtil.blurBmp(this, bitmap.copy(Bitmap.Config.ARGB_4444, true));
				drawbg = new BitmapDrawable(getResources(), bit);
			} catch (Exception e) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_play, opts).copy(
						Bitmap.Config.ARGB_4444, true);
				drawbg = new BitmapDrawable(getResources(), PlayUtil.blurBmp(this, bmp));
			}
		}

		// The drawable is applied through message 802 instead of directly.
		Message msg = new Message();
		msg.what = 802;
		mHandler.sendMessage(msg);

	}
	
	/**
	 * 更新播放状态
	 * 
	 * @param state
	 *            播放或暂停
	 */
	public void updatePlayState(String state) {
		if (StringUtils.isNotEmpty(state)) {
			// Only the exact state "PLAYING" counts as playing. Any other state, or an empty one,
			// shows the paused button and stops the animation.
			if (state.equals("PLAYING")) {
				// 播放状态
				setImageUI(playpauseImg, "1", 1);

				if (!mPlayView.ismIsPlay()) {
					mPlayView.play();
				}
			} else {
				// 暂停状态
				setImageUI(playpauseImg, "0", 1);

				if (mPlayView.ismIsPlay()) {
					mPlayView.pause();
				}
			}
		} else {
			setImageUI(playpauseImg, "0", 1);

			if (mPlayView.ismIsPlay()) {
				mPlayView.pause();
			}
		}
	}
	
	/**
	 * Returns true when the URL starts with this phone's local server URL. An empty URL, or no
	 * server URL, gives false.
	 */
	public boolean isLocalSong(String playUrl) {
		boolean isLocal = false;
		String localServerUrl = NetWorkUtil.getLocalServerUrl(this);
		if (StringUtils.isNotEmpty(playUrl) && StringUtils.isNotEmpty(localServerUrl)) {
			if (playUrl.startsWith(localServerUrl)) {
				isLocal = true;
			}
		}
		return isLocal;
	}
	
	/**
	 * Asks the device what it is playing, then marks the row whose name equals the URL-decoded
	 * song name, and posts list (814), title (803) and cover (805) refreshes. A null answer gives
	 * an empty name, which matches no row.
	 */
	public void initPlayBackInfoUtil(String deviceId) {
		DevicePlayBackInfoUtil playBackInfoUtil = new DevicePlayBackInfoUtil();
		playBackInfoUtil.setPlayback(new DevicePlayBackInfoUtil.PlayBackListener() {

			@Override
			public void setDevicePlayInfo(PlaybackInfo pbi) {
				String songName = "";

				if (pbi != null) {
					if (StringUtils.isNotEmpty(pbi.songName)) {
						songName = MPlayUtil.urlDecode(pbi.songName);
					}
				}

				for (int i = 0; i < songlist.size(); i++) {
					if (songlist.get(i) != null && StringUtils.isNotEmpty(songlist.get(i).getPlayUrl())) {
						String songNames = songlist.get(i).getSongName();
						// If several rows share the name, the last one wins.
						if (songNames.equals(songName)) {
							pressIndex = i;
							curIndex = (i + "");
						}
					}
				}
				if (StringUtils.isNotEmpty(curIndex)) {
					boxAdapter.setCurIndex(curIndex);
				}
				if (StringUtils.isNotEmpty(curIndex)) {
					boxAdapter1.setCurIndex(curIndex);
				}
				Message msgs = new Message();
				msgs.what = 814;
				mHandler.sendMessage(msgs);

				Message msg = new Message();
				msg.what = 803;
				msg.getData().putString("songName", songName);
				mHandler.sendMessage(msg);

				if (pbi != null) {
					Message msg2 = new Message();
					msg2.what = 805;
					Bundle data2 = msg2.getData();
					data2.putString("picUrl", pbi.picUrl);
					mHandler.sendMessage(msg2);
				}
			}

		});
		playBackInfoUtil.getPlayInfo(deviceId);
	}
	
	/**
	 * 设置播放专辑图片
	 * 
	 * @param logoUrl
	 */
	public void setPlayImage(String logoUrl) {

		// An image is loaded only when the URL is non-empty and differs from the last logo, so
		// repeated snapshots do not reload the cover.
		if (StringUtils.isNotEmpty(logoUrl) && !logoUrl.equals(_curPlayLogo)) {

			Constants.curPlayLogo = logoUrl;
			_curPlayLogo = logoUrl;
			// The view is tagged with the URL before loading starts, which gives the loader the
			// URL to check against when the image arrives.
			mPlayView.setTag(logoUrl);
			imgLoader.addTask(this, logoUrl, mPlayView);
		}

	}

	/**
	 * 设置播放进度
	 */
	public void setPlaySchedule() {
		// Nothing is updated until the reported position is non-zero. A position of "0" or "0.0"
		// leaves the bar as it is.
		if (soundbox == null || Double.parseDouble(soundbox.getPosition()) == 0) {
			return;
		}

		// 播放状态
		if ("PLAYING".equals(soundbox.getState())) {

			String position = soundbox.getPosition();

			// Only whole seconds are kept. For example, "83.6" becomes "83", so curSongTime is
			// 83000 ms.
			if (soundbox.getPosition().contains(".")) {
				position = soundbox.getPosition().substring(0, soundbox.getPosition().indexOf("."));
			}
			if (StringUtils.isNotEmpty(position)) {
				curSongTime = Integer.valueOf(position) * 1000;
			}
			// Under repeat-single, lyrics are reloaded during the first 6 seconds, so they restart
			// when the same song loops.
			if (Integer.valueOf(position) < 6 && soundbox.getPlaymode().equals("repeat-single")) { 
				Message msg = new Message();
				msg.what = 806;
				mHandler.sendMessage(msg);
			}
			// An absolute time of 0 has already passed, so message 807 is handled right away to
			// advance the lyrics.
			mHandler.sendEmptyMessageAtTime(807, 0);
		}

		// The bar value comes from position and duration through MPlayUtil.getSeekValue, and the
		// two labels show both values as times.
		int val = MPlayUtil.getSeekValue(Double.parseDouble(soundbox.getPosition()),
				Double.parseDouble(soundbox.getDuration()));
		currentTime.setText(TimerUtils.douToTime(Double.parseDouble(soundbox.getPosition())));
		totalTime.setText(TimerUtils.douToTime(Double.parseDouble(soundbox.getDuration())));
		songSeekBar.setEnabled(true);

		if (songSeekFlag) {
			if (setProgress == val) {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				songSeekFlag = false;
				songSeekBar.setProgress(val);
			}
		} else {
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			songSeekFlag = false;
			songSeekBar.setProgress(val);
		}
	}

	/**
	 * 获取歌单详细信息
	 * 
	 * @param columnId
	 */
	private void getSongListXQ(String columnId, String providerCode, String deviceId, int pageIndex) {

		RequestParam rp = new RequestParam();
		rp.setPid(columnId);
		rp.setProviderCode(providerCode);
		rp.setPageIndex(pageIndex + "");
		rp.setDevId(deviceId);
		// The static page is updated before the request, so onLoadMore and onRefresh step from the
		// page that was asked for even if the answer fails.
		MPlayMainActivitys.pageIndex = pageIndex;

		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess) {

				// A failed or empty answer changes nothing, so the previous list stays on screen.
				if (isSuccess && jsonList != null) {
					initCurPlayList(jsonList);
				}
			}
		});
		albumUtil.getAbumDetails(rp);
	}

	/**
	 * 设置歌单列表
	 * 
	 * @param jr
	 */
	private void initCurPlayList(JsonResult<SingleSong> jr) {

		HashMap<String, String> retMap = jr.getRetMap();
		Constants.curColumnName = retMap.get("columnName");
		songCount = retMap.get("count");

		// Subscribing is not offered for the local player. For devices the button follows
		// isSubscribe, but only when the page has songs.
		if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
			setImageUI(dingyueImg, "0", 0);
		} else {
			String subscribe = retMap.get("isSubscribe");

			if (null != jr.getList() && jr.getList().size() > 0 && StringUtils.isNotEmpty(subscribe)) {
				if ("1".equals(subscribe)) { // 当前已经是订阅状态
					subId = retMap.get("subscribeId");
					isSub = retMap.get("isSubscribe");
					setImageUI(dingyueImg, "1", 1);
				} else {
					subId = retMap.get("subscribeId");
					isSub = retMap.get("isSubscribe");
					setImageUI(dingyueImg, "0", 1);
				}
			}
			subId = retMap.get("subscribeId");
		}
		// A load-more answer replaces the list only when it has rows, so an empty next page keeps
		// the current page visible. A normal load replaces the list every time.
		if (is_onLoadMore) {
			if (jr.getList() != null && jr.getList().size() != 0) {
				songlist.clear();
				songlist.addAll(jr.getList());
				Constants.curSongList.clear();
				Constants.curSongList.addAll(jr.getList());

				for (int i = 0; i < songlist.size(); i++) {

					if (songlist.get(i) != null) {
						if (songlist.get(i).getPlayUrl() != null) {
							// pressIndex moves to the row whose URL matches the snapshot. If none
							// matches, it keeps its old value.
							if (songlist.get(i).getPlayUrl().equals(soundbox.getCurrUrl())) {
								pressIndex = i;
							}
						}
					}
				}
			}
			is_onLoadMore = false;
		} else {
			
			songlist.clear();
			songlist.addAll(jr.getList());
			Constants.curSongList.clear();
			Constants.curSongList.addAll(jr.getList());

			for (int i = 0; i < songlist.size(); i++) {

				if (songlist.get(i) != null) {
					if (songlist.get(i).getPlayUrl() != null) {
						if (songlist.get(i).getPlayUrl().equals(soundbox.getCurrUrl())) {
							pressIndex = i;
						}
					}
				}
			}

		}
		// pressIndex is set only from positions, so it is 0 or more and the column description is
		// shown.
		if (pressIndex > -1) {
			Message message = new Message();
			message.what = 813;
			Bundle datas = message.getData();
			datas.putString("descriptions", retMap.get("descriptions"));
			mHandler.sendMessage(message);
		}
		// Lyrics are fetched again for the current _songId, and message 804 redraws the list with
		// the playing row marked.
		getSongLrc();
		Message msg = new Message();
		msg.what = 804;
		mHandler.sendMessage(msg);

		if (isFavorite()) {
			setImageUI(favoriteImg, "1", 1);
		} else {
			setImageUI(favoriteImg, "0", 1);
		}

	}

	/**
	 * 设置播放模式
	 * 
	 * @param playMode
	 */
	private void setPlayMode(String playMode) {
		// Only "repeat" and "repeat-single" skip redrawing when the mode has not changed. Any
		// other value is drawn as list loop, with tag "2".
		if ("repeat".equals(playMode)) {
			if (!curMode.equals(playMode)) {
				curMode = playMode;
				playmodeImg.setTag("2");
				playmodeImg.setBackgroundResource(R.drawable.play_loop_btn);
			}
		} else if ("repeat-single".equals(playMode)) {
			if (!curMode.equals(playMode)) {
				curMode = playMode;
				playmodeImg.setTag("1");
				playmodeImg.setBackgroundResource(R.drawable.play_single_btn);
			}
		} else {
			curMode = playMode;
			playmodeImg.setTag("2");
			playmodeImg.setBackgroundResource(R.drawable.play_loop_btn);
		}
	}

	/**
	 * 判断当前播放歌曲是否为收藏歌曲
	 * 
	 * @return
	 */
	private boolean isFavorite() {
		// Reads the favourite flag of the row whose URL matches the playing one. If several match,
		// the last one wins, and an empty list gives false.
		boolean isFavorite = false;
		if (null != songlist && songlist.size() > 0) {
			for (int i = 0; i < songlist.size(); i++) {
				if (soundbox.getCurrUrl().equals(songlist.get(i).getPlayUrl())) {
					isFavorite = songlist.get(i).isFavorite();
				}
			}
			return isFavorite;
		} else {
			return isFavorite;
		}

	}

	/**
	 * 根据当前歌曲的index获取当前页数
	 * 
	 * @param curIndex
	 * @return
	 */
	private int getCurentPage(int curIndex) {
		// Converts a 1-based song index into a 0-based page of 20. For example, 20 gives page 0,
		// 21 gives page 1 and 40 gives page 1.
		int page = 0;
		if (curIndex % 20 == 0) {
			page = (curIndex / 20) - 1;
		} else {
			page = curIndex / 20;
		}
		return page;
	}

	/**
	 * 生成播放歌曲json字符串
	 * 
	 * @param music
	 * @return
	 */
	public String genJsonStr(SingleSong music) {

		String tempN = "";
		try {
			// The song name is URL-encoded before it goes into the JSON. If encoding fails, the
			// name becomes an empty string.
			tempN = URLEncoder.encode(music.getSongName(), "utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		String path = music.getPlayUrl();

		if (path.contains("/storage/emulated/0/")) {
			String str = "/storage/emulated/0/";
			path = "/sdcard/" + path.substring(path.indexOf(str) + str.length());
		}

		String s = "/";
		String playUrl = NetWorkUtil.getLocalServerUrl(this)
				+ path.substring(path.indexOf(s) + s.length());

		String url = playUrl.substring(0, playUrl.lastIndexOf("/") + 1);
		String name = playUrl.substring(playUrl.lastIndexOf("/") + 1);
		try {
			name = URLEncoder.encode(name, "UTF-8");
			// URLEncoder turns spaces into "+", so they are changed to "%20" for use in a URL
			// path.
			name = name.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		playUrl = url + name;

		int index = 1;

		String reStr = "{";
		reStr += "\"songId\":" + music.getSongId() + ",";
		reStr += "\"index\":" + index + ",";
		reStr += "\"songName\":" + "\"" + tempN + "\",";
		reStr += "\"playUrl\":" + "\"" + playUrl + "\",";
		reStr += "\"picUrl\":" + "\"" + music.getPicUrl() + "\"";
		reStr += "}";

		return reStr;
	}

	// 获取当前播放设备ID
	private String getCurDeviceId() {
		String deviceID = "";
		// The selected device id is read from shared preferences on each call, so a change made
		// elsewhere is seen at once.
		deviceID = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		return deviceID;
	}

	/**
	 * 封装歌曲URL集合JSON串
	 */
	private String getSongJson() {

		// The JSON contains songs around pressIndex, so pressIndex must be set before PlayListSong
		// runs.
		String songsJson = SongJsonUtil.getFiveSongJson(songlist, pressIndex);

		return songsJson;
	}

	/**
	 * 设置栏目名称
	 */
	private void setProviderName() {
		// The title shows the provider on the animation page and the column on the lyric page. On
		// the playlist page it is left alone, because onPageSelected sets it there.
		if (currentItem == 1) {
			if (StringUtils.isNotEmpty(_curProName)) {
				proNameTxt.setText(_curProName);
			} else {
				proNameTxt.setText("");
			}
		} else if (currentItem == 0) {
			if (StringUtils.isNotEmpty(_curColumnName)) {
				proNameTxt.setText(_curColumnName);
			} else {
				proNameTxt.setText("");
			}
		}
	}

	/**
	 * 指定歌词文件
	 */
	public void SerchLrc(String lrc) {
		// LyricView.read is static, so the parsed lyrics are stored on the class, and this view is
		// then resized and scrolled down 100 px.
		LyricView.read(lrc);
		lyricView.SetTextSize((int)songNameTxt.getTextSize()-5);
		lyricView.setOffsetY(100);
	}

	private void getSongLrc() {
		// Lyrics are requested by provider code and _songId, so both must already be set for the
		// current song.
		String url = HttpClentLinkNet.getInstants().getSongLrcUrl(Constants.curProCode, _songId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				if (t != null) {

					String s = t.toString();

					if (StringUtils.isNotEmpty(s)) {
						try {
							JSONObject cp = new JSONObject(s);
							String rt = cp.getString("rt");
							String data = cp.getString("data");

							// Only rt "1" with non-empty data shows lyrics. Data containing the
							// no-lyrics marker, empty data or any other rt shows the placeholder
							// text instead.
							if (StringUtils.isNotEmpty("rt") && "1".equals(rt)) {

								if (StringUtils.isNotEmpty(data)) {
									if (data.contains("暂无歌词")) {
										songLrc = "";
										playNoLyricTxt.setText("暂无歌词");
										playNoLyricLly.setVisibility(View.VISIBLE);
										playbillListView.setVisibility(View.GONE);
										lyricView.setVisibility(View.GONE);
										playbillLine.setVisibility(View.GONE);
									} else {
										playNoLyricLly.setVisibility(View.GONE);
										playbillListView.setVisibility(View.GONE);
										
										lyricView.setVisibility(View.VISIBLE);
										playbillLine.setVisibility(View.GONE);
										songLrc = data;
										// Message 806 parses songLrc and positions the view at the
										// current time.
										Message msg = new Message();
										msg.what = 806;
										mHandler.sendMessage(msg);
									}
								} else {
									songLrc = "";
									playNoLyricTxt.setText("暂无歌词");
									playNoLyricLly.setVisibility(View.VISIBLE);
									playbillListView.setVisibility(View.GONE);
									
									lyricView.setVisibility(View.GONE);
								}
							} else {
								songLrc = "";
								playNoLyricTxt.setText("暂无歌词");
								playNoLyricLly.setVisibility(View.VISIBLE);
								playbillListView.setVisibility(View.GONE);
								
								lyricView.setVisibility(View.GONE);
								playbillLine.setVisibility(View.GONE);
							}
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}

						} catch (JSONException e) {
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 设置订阅状态
	 */
	private void onClickDingyue() {

		// A null subscription id is sent as an empty string.
		if (StringUtils.isEmpty(subId)) {
			subId = "";
		}

		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", 5000L);
		}
		// The action sent to PlayDingYueUtil is "1" to unsubscribe and "0" to subscribe. Live
		// streams send the stream URL, and columns send the first song's URL. The result returns
		// to mHandler as message 809.
		if ("1".equals(isSub)) { // 取消订阅
			if ("-1".equals(_curColumnId)) {
				PlayDingYueUtil.getInstance(this).deviceState("1", subId, _curColumnId, Constants.curColumnName,
						_curSongURL, Constants.curProCode, mHandler);
			} else {
				PlayDingYueUtil.getInstance(this).deviceState("1", subId, _curColumnId, Constants.curColumnName,
						songlist.get(0).getPlayUrl(), Constants.curProCode, mHandler);
			}
		} else { // 订阅

			if ("-1".equals(_curColumnId)) {
				PlayDingYueUtil.getInstance(this).deviceState("0", subId, _curColumnId, Constants.curColumnName,
						_curSongURL, Constants.curProCode, mHandler);
			} else {
				PlayDingYueUtil.getInstance(this).deviceState("0", subId, _curColumnId, Constants.curColumnName,
						songlist.get(0).getPlayUrl(), Constants.curProCode, mHandler);

			}

		}
	}

	/**
	 * 点击微信分享
	 */
	private void onClickWXShare() {
		// Nothing is shared until a song title has been received through message 803.
		if (!"".equals(_curSongName)) {
			String musicid = findCurMusicId();
			PlayWxShareUtil.getInstance(this).wxShare(Constants.curProCode, _curColumnId, musicid, _curSongName,
					Constants.curPlayLogo, Constants.curSongUrl, "", Constants.curPlayLogo, Constants.curSongName,
					Constants.curSongUrl, Constants.curColumnName);
		}
	}

	/**
	 * 发送直播订阅广播
	 * 
	 * @param deviceId
	 *            设备ID
	 * @param playUrl
	 *            播放地址
	 */
	private void sendZhiBoDyIntent(String deviceId, String playUrl) {
		// Notifies other components that this device's stream subscription changed. Message 809
		// sends it after each subscribe or unsubscribe.
		Intent infoIntent = new Intent("android.playmsg.zhibo");
		infoIntent.putExtra("deviceId", deviceId);
		infoIntent.putExtra("playUrl", playUrl);
		sendBroadcast(infoIntent);
	}

	/**
	 * 查找当前播放activity播放的音乐id
	 * 
	 */
	public String findCurMusicId() {
		// Returns the id of the row whose index field equals curIndex. If several match, the last
		// one wins. An unknown curIndex ("-1") or no match returns an empty string.
		String id = "";
		if (songlist != null) {
			for (int i = 0; i < songlist.size(); i++) {

				if (!"-1".equals(curIndex)) {
					if (songlist.get(i).getIndex().equals(curIndex)) {
						id = songlist.get(i).getSongId();
					}
				}
			}
			return id;
		} else {
			return id;
		}
	}

	/**
	 * 点击收藏时触发的事件
	 * 
	 */
	private void onClickFavorite() {

		// Users who are not logged in are sent to the login screen instead.
		if (Constants.isLogin && Constants.userMode != null) {

			String tag = favoriteImg.getTag().toString();
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...", -1L);
			}

			// The index sent is 0 for live or single playback, and otherwise curIndex minus 1. For
			// example, curIndex "7" gives 6.
			int index = 1;

			if ("-1".equals(_curColumnId) || "-2".equals(_curColumnId)) { // 用户自己添加的歌单
				index = 0;
			} else {
				if (StringUtils.isNotEmpty(curIndex)) {
					index = Integer.valueOf(curIndex) - 1;
				}
			}

			// The button tag "1" means the item is a favourite now, so this click removes it. Live
			// streams use the same favoriteZhiBo call in both directions.
			if ("1".equals(tag)) { // 取消收藏
				if (zhiBoFlag) {
					playFavorite.favoriteZhiBo(Constants.userMode.getPhone(), Constants.curZhiBo.getPlayUrl(),
							Constants.curZhiBo.getId(), Constants.curZhiBo.getName(), Constants.curZhiBo.getLogoUrl());
				} else {
					//自己的歌单收藏
					if(is_sc() && null != Constants.curSongs ){
						playFavorite.cancelFavoriteSong(index, Constants.curSongs.getAlbumId(),
								Constants.curSongs.getProviderCode(), _songId);
					}else{
						playFavorite.cancelFavoriteSong(index, _curColumnId, Constants.curProCode, _songId);
					}
				}

			} else { // 收藏
				if (zhiBoFlag) {
					playFavorite.favoriteZhiBo(Constants.userMode.getPhone(), Constants.curZhiBo.getPlayUrl(),
							Constants.curZhiBo.getId(), Constants.curZhiBo.getName(), Constants.curZhiBo.getLogoUrl());
				} else {
					if (is_sc()&& null != Constants.curSongs ) {
						playFavorite.favoriteSong(0, Constants.curSongs.getAlbumId(), Constants.curSongs.getProviderCode(),
								Constants.curSongs.getProviderName(), Constants.curSongs.getAlbumName(), _songId, Constants.curSongs.getSongName(),
								_curSongURL, Constants.curPlayLogo);
					}else{
						playFavorite.favoriteSong(index, _curColumnId, Constants.curProCode, Constants.curProName,
								Constants.curColumnName, _songId, Constants.curSongName, _curSongURL,
								Constants.curPlayLogo);
					}
				}

			}
		} else {
			loginInfo();
		}
	}

	/**
	 * 点击列表中收藏时触发的事件
	 * 
	 */
	private void onClickFavorite1(int position, String stu,SingleSong singleSong) {

		// This handles the favourite icon inside a list row. The row position is used as the
		// index, except for live or single playback, where 0 is used. stu "1" means the row is
		// already a favourite.
		if (Constants.isLogin && Constants.userMode != null) {

			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...", -1L);
			}

			int index = position;

			if ("-1".equals(_curColumnId) || "-2".equals(_curColumnId)) { // 用户自己添加的歌单
				index = 0;
			} 

			if ("1".equals(stu)) { // 取消收藏
				
				if (is_sc() && null != singleSong) {
					playFavorite.cancelFavoriteSong(index, singleSong.getAlbumId(),
							singleSong.getProviderCode(), singleSong.getSongId());
				} else {
					playFavorite.cancelFavoriteSong(index, _curColumnId, singleSong.getProviderCode(), singleSong.getSongId());
				}

			} else {//收藏
				if (is_sc() && null != singleSong) {
					// The provider name comes from Constants.curSongs when set, otherwise from the clicked row.
					playFavorite.favoriteSong(0, singleSong.getAlbumId(), singleSong.getProviderCode(),
							null != Constants.curSongs ? Constants.curSongs.getProviderName() : singleSong.getProviderName(), singleSong.getAlbumName(), singleSong.getSongId(), singleSong.getSongName(),
							singleSong.getPlayUrl(), singleSong.getPicUrl());
				}else{
					playFavorite.favoriteSong(index, _curColumnId, singleSong.getProviderCode(), singleSong.getProviderName(),
							singleSong.getColumnName(), singleSong.getSongId(), singleSong.getSongName(), singleSong.getPlayUrl(),
							singleSong.getPicUrl());
				}

			}
		} else {
			loginInfo();
		}
	}
	

	/**
	 * 通知设备同步订阅数据
	 */
	private void DyDataSync(final String deviceId) {
		// The device sync is a network call, so it runs on its own thread and does not block the
		// main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				DeviceControlImpl.getInstance(deviceId).setChannelSync();
			}
		}).start();
	}
	
	/**
	 * 长按拖动播放条
	 */
	private SeekBar.OnSeekBarChangeListener songSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// If the device is offline, the bar goes back to where the drag started, although the
			// checks below still run.
			DeviceDisplay device = null;
			String dId = SharePreferenceDataUtil.getSharedStringData(MPlayMainActivitys.this, "devid");
			device = FrameService.getCurrentDevice(dId, false);
			if (device != null) {
				if (device.isOffLine()) {
					songSeekBar.setProgress(seekInitVal);
				}
			}

			if (soundbox == null) {
				songSeekBar.setProgress(seekInitVal);
				return;
			}
			if (!DeviceState.isDeviceState(MPlayMainActivitys.this)) {
				return;
			}
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(MPlayMainActivitys.this, "加载中...", -1L);
			}

			int val = seekBar.getProgress();
			// The seek is sent only when TimerUtils.isRepeatTooShort() returns true.
			if (TimerUtils.isRepeatTooShort()) {
				setProgress = val;
				double temp = val;
				songSeekBar.setProgress(val);

				// The local player seeks directly, and message 810 clears the pending-seek state
				// after 1.5 s. A device seek runs in the background through Forward.
				if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
					MyPlayer.getInstance(MPlayMainActivitys.this).mSeekTo(val);
					mHandler.sendEmptyMessageDelayed(810, 1500);

				} else {
					MyLog.i("server_port", "音响快进>>>" + temp);
					new Forward().execute(temp);
				}
				// songSeekFlag holds the bar at the requested value until the device reports it
				// (see setPlaySchedule).
				songSeekFlag = true;

			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// The starting value is saved so a failed or refused seek can restore it.
			seekInitVal = seekBar.getProgress();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};

	/**
	 * 长按拖动声音条
	 */
	private SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 进行声音拖动，提示拖动信息
			int volume = volumeSeekBar.getProgress() * 100 / volumeSeekBar.getMax();
			volumeSeekBar.setProgress(volume);

			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(MPlayMainActivitys.this, "加载中...", -1L);
			}
			volumeFlag = true;
			oldVolume = volume;
			if (soundbox != null && soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
				AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// The value is scaled to the music stream's range. For example, with a maximum of
				// 15, 60 percent gives 15 * 60 / 100 = 9.
				int vol = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume / 100;
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);

				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
			} else {
				new SetVoice().execute(volume);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.i(TAG, "onStartTrackingTouch");
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};
	
	/**
	 * Sends a seek to the device off the main thread. On failure it closes the dialog, puts the
	 * bar back at its starting value and shows a toast.
	 */
	private class Forward extends AsyncTask<Double, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Double... params) {

			boolean suc = false;
			if (device != null) {
				suc = DeviceControlImpl.getInstance(getCurDeviceId()).seekPercentage(params[0]);
			} else {
				Log.i("playlog", "---> PlayActivity 快进：device is null...");
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Log.i("playlog", "---> PlayActivity 快进成功...");
			} else {

				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

				songSeekBar.setProgress(seekInitVal);
				Toast.makeText(MPlayMainActivitys.this, "快进失败！", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

	/***
	 * 初始化音量进度
	 */

	private void initVolume() {
		// The local player's volume is read from AudioManager as a percentage. For example, 9 out
		// of 15 gives 60. A device volume string such as "42.5" is truncated to 42.
		if (soundbox != null) {
			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

				int vol = current * 100 / max;
				volumeSeekBar.setProgress(vol);
			} else {
				String vol = soundbox.getVolume();
				if (StringUtils.isNotEmpty(vol)) {
					double v = Double.valueOf(vol);
					int volume = (int) v;

					volumeSeekBar.setProgress(volume);
				}
			}
		}
	}

	/**
	 * Volume keys control the active player. Locally the music stream moves one system step. For a
	 * device the volume moves by the step from getVolVariable, for example 12 down to 9, and is
	 * sent with SetVoice. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			if (getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int curVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVol - 1, 0);
			} else {

				int currentVolume = 0;
				if (soundbox != null) {
					currentVolume = (int) Double.parseDouble(soundbox.getVolume());
				}

				// Device volume going down: 0 stays 0, values from 1 to 100 drop by one step, and
				// anything over 100 is clamped to 100.
				if (currentVolume >= 1) {
					if (currentVolume <= 100) {

						int variable = getVolVariable(currentVolume);

						currentVolume -= variable;

					} else {
						currentVolume = 100;
					}
				} else {
					currentVolume = 0;
				}
				volumeSeekBar.setProgress(currentVolume);

				int volume = currentVolume * 100 / volumeSeekBar.getMax();
				oldVolume = volume;
				volumeFlag = true;
				new SetVoice().execute(volume);
			}

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			if (getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int curVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVol + 1, 0);
			} else {

				int currentVolume = 0;
				if (soundbox != null) {
					currentVolume = (int) Double.parseDouble(soundbox.getVolume());
				}

				// Device volume going up: under 100 it rises by one step (50 becomes 55), 100 to
				// 104 becomes 100, and 105 or more is sent unchanged.
				if (currentVolume < 100) {
					int variable = getVolVariable(currentVolume);
					currentVolume += variable;

				} else if (currentVolume >= 100 && currentVolume < 105) {
					currentVolume = 100;
				}
				volumeSeekBar.setProgress(currentVolume);

				int volume = currentVolume * 100 / volumeSeekBar.getMax();
				oldVolume = volume;
				volumeFlag = true;
				new SetVoice().execute(volume);
			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	// 按当前音量取音量调节步长
	private int getVolVariable(int vol) {
		// Steps by range: 0 to 5 gives 1, 6 to 20 gives 3, and 21 to 100 gives 5. Values outside 0
		// to 100 give 0, which leaves the volume unchanged.
		int step = 0;
		if (vol >= 0 && vol <= 5) {
			step = 1;
		} else if (vol > 5 && vol <= 20) {
			step = 3;
		} else if (vol > 18 && vol <= 100) {
			step = 5;
		}
		return step;
	}

	/**
	 * 更新直播信息
	 * 
	 * @param zhibo
	 */
	public void updateLocalLive(ZhiBo zhibo) {
		// Shows a station's details: title (803), description (813), provider name (the FM value
		// when the name is empty), subscribe state, logo (805) and the playbill, which is fetched
		// in the background and drawn by message 812.
		if (zhibo != null) {
			Message msg = new Message();
			msg.what = 803;
			Bundle data = msg.getData();
			data.putString("songName", zhibo.getName());
			mHandler.sendMessage(msg);

			Message message = new Message();
			message.what = 813;
			Bundle datas = message.getData();
			datas.putString("descriptions", zhibo.getDescriptions());
			mHandler.sendMessage(message);

			if (StringUtils.isNotEmpty(zhibo.getProviderName())) {
				Constants.curProName = zhibo.getProviderName();
				Constants.curColumnName = "";
				_curColumnName = "";
			} else {
				Constants.curProName = zhibo.getFm();
				Constants.curColumnName = "";
				_curColumnName = "";
			}
			// The station id doubles as _songId, so getSongLrc and the comment lookups use the
			// station id while live radio plays.
			Constants.curProCode = zhibo.getProviderCode();
			_songId = zhibo.getId();

			setProviderName();

			// The local player gets no subscribe button. For a device, isSubscribe "1" shows the
			// subscribed icon, and anything else shows it unsubscribed but clickable.
			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
				setImageUI(dingyueImg, "0", 0);
			} else if (StringUtils.isNotEmpty(zhibo.getIsSubscribe()) && zhibo.getIsSubscribe().equals("1")) {
				subId = zhibo.getSubscribeId();
				isSub = zhibo.getIsSubscribe();
				setImageUI(dingyueImg, "1", 1);
			} else {
				subId = zhibo.getSubscribeId();
				isSub = zhibo.getIsSubscribe();
				setImageUI(dingyueImg, "0", 1);
			}

			setImageUI(favoriteImg, "0", 1);

			Message msg2 = new Message();
			msg2.what = 805;
			Bundle data2 = msg2.getData();
			data2.putString("picUrl", zhibo.getLogoUrl());
			mHandler.sendMessage(msg2);

			// 获取直播节目单
			PlayBillUtil liveProgram = new PlayBillUtil();
			liveProgram.setPlayBillListener(new PlayBillUtil.PlayBillListener() {

				@Override
				public void setLiveProgram(List<PlayBillMode> list) {
					if (list != null) {
						playBill.clear();
						playBill.addAll(list);
						lyricView.setVisibility(View.GONE);
						playbillLine.setVisibility(View.VISIBLE);
						playbillListView.setVisibility(View.VISIBLE);
						playbillListView1.setVisibility(View.VISIBLE);
						Message msg = new Message();
						msg.what = 812;
						mHandler.sendMessage(msg);
					}
				}
			});
			liveProgram.getPlaybillList(zhibo.getId());
		}
	}

	/**
	 * viewpager适配器
	 * 
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Serves the three prepared page views without creating new ones. Each view is added when
		 * its page is shown and removed when it is destroyed, and a page object is the view
		 * itself.
		 */
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * 接收音乐播放状态及信息
	 */
	private class PlayMsgInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Each broadcast replaces the shared snapshot and is handled only when it belongs to
			// the selected device. The dispatch matches LoadFram's, without the empty-URL counter,
			// and any exception is ignored, so one bad broadcast leaves the screen as it was.
			try {
				soundbox = (SoundBoxInfo) intent.getSerializableExtra("info");

				if (soundbox.getDeviceid().equals(getCurDeviceId())) {
					if (soundbox == null) {
						return;
					}
					initVolume();
					updatePlayState(soundbox.getState());
					String columnId = soundbox.getColumnId();
					if (StringUtils.isNotEmpty(columnId) && StringUtils.isNotEmpty(soundbox.getCurrUrl())) {
						if ("-1".equals(columnId)) { // 直播
							if(StringUtils.isEmpty(soundbox.getCurrUrl())){
								noPlaySongInitUI();
							}else{
								updateZhiBoUI();
							}
						} else if ("-2".equals(soundbox.getColumnId())&&!"local".equals(Constants.curLocalMusic)) {
							updateSingleSongUI();
						} else {
							updatePlayColumnUI();
						}
					}
				}
			} catch (Exception e) {

			}
		}

	}
	
	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh loads the previous page, stopping at page 0. It applies only to real
		// columns, not to live "-1" or single "-2".
		if (StringUtils.isNotEmpty(Constants.curColumnId) && !"-1".equals(Constants.curColumnId)
				&& !"-2".equals(Constants.curColumnId)) {
			String devid = getCurDeviceId();

			if (pageIndex > 0) {
				pageIndex = pageIndex - 1;
			} else {
				pageIndex = 0;
			}

			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...", -1L);
			}

			if (soundbox != null) {
				getSongListXQ(soundbox.getColumnId(), soundbox.getProviderCode(), devid, pageIndex);
			}
		}
	}

	@Override
	public void onLoadMore(int id) {

		if (StringUtils.isNotEmpty(Constants.curColumnId) && !"-1".equals(Constants.curColumnId)
				&& !"-2".equals(Constants.curColumnId)) {
			String devid = getCurDeviceId();

			int count = 0;
			if (StringUtils.isNotEmpty(songCount)) {
				count = Integer.valueOf(songCount);
			}

			// The page count rounds up. For example, 45 songs give 3 pages. Below that count the
			// page moves forward by one, otherwise it is set to pageCount - 1.
			int pageCount = 0;
			if (count % 20 == 0) {
				pageCount = count / 20;
			} else {
				pageCount = (count / 20) + 1;
			}

			if (pageIndex < pageCount) {
				pageIndex = pageIndex + 1;
			} else {
				pageIndex = pageCount - 1;
			}

			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...", -1L);
			}

			is_onLoadMore = true;
			getSongListXQ(soundbox.getColumnId(), soundbox.getProviderCode(), devid, pageIndex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_list:
			finish();
			break;
		case R.id.ti:
			finish();
			break;
		case R.id.play_back_btn:
			finish();
			break;
		case R.id.play_dingyue_btn:
			// 订阅

			onClickDingyue();

			break;
		case R.id.favorite_btn:
			// 收藏

			onClickFavorite();

			break;
		case R.id.wxshare_img_btn:
			// 微信分享界面未打开时才分享
			if(!WXEntryActivity.is_open){
				onClickWXShare();
			}
			break;
		case R.id.comment_btn:
			finish();
			break;
		case R.id.volume_btn:
			if (DeviceState.isDeviceState(this)) {
				if (volumeSeekbarRly != null && volumeSeekbarRly.getTag() != null) {
					if ("0".equals(volumeSeekbarRly.getTag().toString())) {
						volumeSeekbarRly.setVisibility(View.VISIBLE);
						volumeSeekbarRly.setTag("1");
						initVolume();
					} else {
						volumeSeekbarRly.setVisibility(View.GONE);
						volumeSeekbarRly.setTag("0");
					}
				}
			}
			break;
		case R.id.preitem_btn: // 上一曲
			// Skipping needs at least two songs. The local player skips itself, with message 811
			// closing the dialog after 6 s, a device-side local list steps pressIndex with
			// wrap-around, and other device lists ask the device to skip.
			if (songlist != null && songlist.size() > 1) {
				if (DeviceState.isDeviceState(this)) {
					nextOrPre = 1;
					if (!DialogUtils.isShowWaitDialog()) {
						DialogUtils.showWaitDialog(this, "加载中...", -1L);
					}
					if (soundbox != null && soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
						MyPlayer.getInstance(this).mPreSong();
						mHandler.sendEmptyMessageDelayed(811, 6 * 1000);
					} else {
						// 本地列表
						if (!soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)
								&& Constants.curLocalMusic.equals("local") && soundbox.getColumnId().length() <= 2) {

							deviceId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
							// Going back from the first row wraps to the last. For example, with 5
							// songs, 0 becomes 4.
							if (pressIndex == 0) {
								pressIndex = songlist.size() - 1;
							} else {
								pressIndex -= 1;
							}

							Constants.curSong = songlist.get(pressIndex);
							new PlayList().execute();
							initPlayBackInfoUtil(deviceId);
						} else {
							new PlayPreOrNext().execute(nextOrPre);
						}
					}
				}
			}

			break;
		case R.id.playpause_btn:
			if (DeviceState.isDeviceState(this)) {
				if (playpauseImg != null && playpauseImg.getTag() != null) {

					String tag = playpauseImg.getTag().toString();

					if (!DialogUtils.isShowWaitDialog()) {
						DialogUtils.showWaitDialog(this, "加载中...", -1L);
					}
					if (soundbox != null && soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {

						if ("1".equals(tag)) { // 播放状态

							MyPlayer.getInstance(this).mPause();

							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							// The bar value is saved when pausing locally.
							setProgress = songSeekBar.getProgress();
							is_pause = true;
						} else {// 暂停状态

							// MyPlayer.mPlay with the activity as last argument returns a code. In
							// both branches, code 2 shows a reminder dialog and plays only if the
							// user confirms.
							if (Constants.curLocalMusic.equals("local")) {
								ZhiBo mZhiBo = new ZhiBo();
								int result = MyPlayer.getInstance(this).mPlay(PlayRuntimeVariable.curPlayMode,
										PlayRuntimeVariable.currentPlayType, Constants.curLocalMusic, this);
								
								switch (result) {
								case 0:
									MyPlayer.getInstance(this).mPlay(PlayRuntimeVariable.curPlayMode,
											PlayRuntimeVariable.currentPlayType, Constants.curLocalMusic, 1);

								case 1:
									MyPlayer.getInstance(this).mPlay(PlayRuntimeVariable.curPlayMode,
											PlayRuntimeVariable.currentPlayType, Constants.curLocalMusic, 1);
									break;

								case 2:
									FlowRemindDialog dialog = new FlowRemindDialog(this, R.style.remind_DialogTheme,
											0);
									dialog.show();
									dialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {

										@Override
										public void SetClick(boolean isOk) {
											if (isOk) {
												MyPlayer.getInstance(MPlayMainActivitys.this).mPlay(PlayRuntimeVariable.curPlayMode,
														PlayRuntimeVariable.currentPlayType, Constants.curLocalMusic, 1);

											}
											dialog.cancel();

										}
									});
									break;

								default:
									break;
								}
							} else {
								ZhiBo mZhiBo = new ZhiBo();
								int result = MyPlayer.getInstance(this).mPlay(PlayRuntimeVariable.curPlayMode,
										PlayRuntimeVariable.currentPlayType, "", this);

								switch (result) {
								case 0:
									MyPlayer.getInstance(this).mPlay(PlayRuntimeVariable.curPlayMode,
											PlayRuntimeVariable.currentPlayType, "", 1);

									break;
								case 1:
									FlowRemindDialog dialog2 = new FlowRemindDialog(this, R.style.remind_DialogTheme,
											1);
									dialog2.show();
									MyPlayer.getInstance(this).mPlay(PlayRuntimeVariable.curPlayMode,
											PlayRuntimeVariable.currentPlayType, "", 1);
									break;

								case 2:
									FlowRemindDialog dialog = new FlowRemindDialog(this, R.style.remind_DialogTheme,
											0);
									dialog.show();
									dialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {

										@Override
										public void SetClick(boolean isOk) {
											if (isOk) {
												MyPlayer.getInstance(MPlayMainActivitys.this).mPlay(PlayRuntimeVariable.curPlayMode,
													PlayRuntimeVariable.currentPlayType, "", 1);
											}
											dialog.cancel();
										}
									});
									break;

								default:
									break;
								}
							}
						}

					} else {
						// For a device, the play button's tag decides the command: "1" pauses,
						// anything else sends playpause.
						new PlayTask().execute(tag);
					}
				}
			}

			break;
		case R.id.nextitem_btn:
			if (DeviceState.isDeviceState(this)) {
				nextOrPre = 2;

				if (songlist != null && songlist.size() > 1) {
					if (!DialogUtils.isShowWaitDialog()) {
						DialogUtils.showWaitDialog(this, "加载中...", -1L);
					}
					if (soundbox != null && soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
						MyPlayer.getInstance(this).mNextSong();
						mHandler.sendEmptyMessageDelayed(811, 6 * 1000);
					} else {
						// 本地列表
						if (!soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)
								&& Constants.curLocalMusic.equals("local") && soundbox.getColumnId().length() <= 2) {

							deviceId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
							// Going forward from the last row wraps to the first. For example,
							// with 5 songs, 4 becomes 0.
							if (pressIndex == songlist.size() - 1) {
								pressIndex = 0;
							} else {
								pressIndex += 1;
							}

							Constants.curSong = songlist.get(pressIndex);
							new PlayList().execute();
							initPlayBackInfoUtil(deviceId);
						} else {
							new PlayPreOrNext().execute(nextOrPre);
						}
					}
				}
			}

			break;
			
		case R.id.playmode_btn:
			// The mode cannot change for live radio or while no device is known.
			if ((soundbox != null && device != null) && !"-1".equals(soundbox.getColumnId())) {
				if (DeviceState.isDeviceState(this)) {
					if (playmodeImg != null && playmodeImg.getTag() != null) {
						String tag = playmodeImg.getTag().toString();
						if (!DialogUtils.isShowWaitDialog()) {
							DialogUtils.showWaitDialog(this, "加载中...");
						}
						if (soundbox != null && soundbox.getDeviceid().equalsIgnoreCase(Constants.LOCAL_PLAY_FLAG)) {
							// For the local player, tag "2" (list loop) switches to repeat-single
							// with mode value 50, and any other tag switches to list loop with 51.
							// The icon is updated through setImageUI.
							if (tag.equals("2")) {
								PlayRuntimeVariable.curPlayMode = 50;
								setImageUI(playmodeImg, "0", 1);
							} else {
								PlayRuntimeVariable.curPlayMode = 51;
								setImageUI(playmodeImg, "1", 1);
							}

							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}

						} else {

							new ModelTask().execute(tag);
						}

					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Sends the mode change to the device and flips the icon only when the device accepts. Tag "2"
	 * asks for repeat-single and then becomes "1", and any other tag asks for list loop and
	 * becomes "2". On failure the old icon is drawn again.
	 */
	public class ModelTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean suc = false;
			if (device != null) {
				if (params[0].equals("2")) { // 单曲循环
					suc = DeviceControlImpl.getInstance(getCurDeviceId()).repeatSingle();
				} else { // 列表循环
					suc = DeviceControlImpl.getInstance(getCurDeviceId()).repeatList();
				}
			} else {
				return suc;
			}

			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (((String) playmodeImg.getTag()).equals("2")) {
				if (result) {
					playmodeImg.setTag("1");
					playmodeImg.setBackgroundResource(R.drawable.play_single_btn);
				} else {
					playmodeImg.setBackgroundResource(R.drawable.play_loop_btn);
				}
			} else {
				if (result) {
					playmodeImg.setTag("2");
					playmodeImg.setBackgroundResource(R.drawable.play_loop_btn);
				} else {
					playmodeImg.setBackgroundResource(R.drawable.play_single_btn);
				}
			}

		}
	}
	
	/**
	 * 内部类：点击某一条音乐时触发的事件
	 * 
	 */
	private class MulicListItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(MPlayMainActivitys.this, "加载中...", -1L);
			}
			// List positions are one ahead of songlist. For example, position 3 maps to
			// songlist.get(2). p is that row's own index field, which PlayListSong sends to the
			// device.
			int p = Integer.valueOf(songlist.get(pos - 1).getIndex());
			pressIndex = pos-1;

			// The local player first checks with mPlay (activity as last argument). Codes 0 and 1
			// play at once, with code 1 also showing a reminder dialog, and code 2 waits for the
			// user to confirm. Before playing, the shared Constants list and current song are set.
			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
				ZhiBo mZhiBo = new ZhiBo();
				int result = MyPlayer.getInstance(MPlayMainActivitys.this).mPlay(51,
						PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,
						Constants.curLocalMusic,MPlayMainActivitys.this);
				
				switch (result) {
				case 0:
					

					Constants.curSongList.clear();
					Constants.curSongList.addAll(songlist);
					Constants.curSong = songlist.get(pos - 1);
					Constants.curColumnId = _curColumnId;
					Constants.curSongUrl = songlist.get(pos - 1).getPlayUrl();
					Constants.curSongName = songlist.get(pos - 1).getSongName();
					_songId = songlist.get(pos - 1).getSongId();
					
					MyPlayer.getInstance(MPlayMainActivitys.this).mPlay(51,
							PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,
							Constants.curLocalMusic,1);
					
					mHandler.sendEmptyMessage(804);

					break;
				case 1:
					
					FlowRemindDialog dialog2 = new FlowRemindDialog(MPlayMainActivitys.this, R.style.remind_DialogTheme, 1);
					dialog2.show();
					
					Constants.curSongList.clear();
					Constants.curSongList.addAll(songlist);
					Constants.curSong = songlist.get(pos - 1);
					Constants.curColumnId = _curColumnId;
					Constants.curSongUrl = songlist.get(pos - 1).getPlayUrl();
					Constants.curSongName = songlist.get(pos - 1).getSongName();
					_songId = songlist.get(pos - 1).getSongId();
					
					MyPlayer.getInstance(MPlayMainActivitys.this).mPlay(51,
							PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,
							Constants.curLocalMusic,1);
					
					MyPlayer.getInstance(MPlayMainActivitys.this).mPlay(51,
							PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,
							Constants.curLocalMusic,1);
					
					mHandler.sendEmptyMessage(804);
					break;

				case 2:
					FlowRemindDialog dialog = new FlowRemindDialog(MPlayMainActivitys.this, R.style.remind_DialogTheme, 0);
					dialog.show();
					dialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
						
						@Override
						public void SetClick(boolean isOk) {
							if (isOk) {
								Constants.curSongList.clear();
								Constants.curSongList.addAll(songlist);
								Constants.curSong = songlist.get(pos - 1);
								Constants.curColumnId = _curColumnId;
								Constants.curSongUrl = songlist.get(pos - 1).getPlayUrl();
								Constants.curSongName = songlist.get(pos - 1).getSongName();
								_songId = songlist.get(pos - 1).getSongId();
								
								
								MyPlayer.getInstance(MPlayMainActivitys.this).mPlay(51,
										PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,
										Constants.curLocalMusic,1);
								
								MyPlayer.getInstance(MPlayMainActivitys.this).mPlay(51,
										PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,
										Constants.curLocalMusic,1);
								
								mHandler.sendEmptyMessage(804);
							}else{
								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}
							}
							dialog.cancel();
							
						}
					});
					break;
					
				default:
					break;
				}
				
			} else {
				deviceId = SharePreferenceDataUtil.getSharedStringData(MPlayMainActivitys.this, "devid");
				if (DeviceState.isDeviceState(MPlayMainActivitys.this)) {
					// A device-side local list is sent as a single song through PlayList. Other
					// lists are sent as a five-song window through PlayListSong.
					if (!soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)
							&& Constants.curLocalMusic.equals("local") && soundbox.getColumnId().length() <= 2) {

						Constants.curSongList.clear();
						Constants.curSongList.addAll(songlist);
						Constants.curSong = songlist.get(pos - 1);
						Constants.curColumnId = _curColumnId;
						Constants.curSongUrl = songlist.get(pos - 1).getPlayUrl();
						Constants.curSongName = songlist.get(pos - 1).getSongName();
						_songId = songlist.get(pos - 1).getSongId();
						
						new PlayList().execute();
						initPlayBackInfoUtil(deviceId);
					} else {
						new PlayListSong().execute(p, 0);
					}
				}
			}
		}
	}

	/**
	 * Asks the device for the previous (1) or next (2) item in the background. On success, message
	 * 804 redraws the list.
	 */
	public class PlayPreOrNext extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean suc = false;
			if (device != null) {
				if (params[0] == 1) {
					suc = DeviceControlImpl.getInstance(getCurDeviceId()).prevItem();
				} else if (params[0] == 2) {
					suc = DeviceControlImpl.getInstance(getCurDeviceId()).nextItem();
				}
			} else {
				Log.i("playlog", "---> 设置为null,上下曲失败...");
			}

			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (nextOrPre == 1) {
				if (result) {
					if (null != boxAdapter) {
						Message msg = new Message();
						msg.what = 804;
						mHandler.sendMessage(msg);
					}
					Log.i("playlog", "---> PlayActivity 上曲成功！");
				}
			} else if (nextOrPre == 2) {
				if (result) {
					if (null != boxAdapter) {
						Message msg = new Message();
						msg.what = 804;
						mHandler.sendMessage(msg);
					}
					Log.i("playlog", "---> PlayActivity 下曲成功！");
				}
			}
		}
	}
	
	/**
	 * 在设备上播放本地歌曲
	 * 
	 */
	public class PlayList extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// The single song comes from Constants.curSong. It is wrapped in the "con" array, and
			// that JSON is built before the task starts.
			songsJson = "{\"con\":[" + genJsonStr(Constants.curSong) + "]}";
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			String zN = "";
			String pN = "";
			try {
				zN = URLEncoder.encode("本地音乐", "utf-8");
				pN = URLEncoder.encode("本地音乐", "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// A local file is played on the device with fixed ids "-1" and "-2" and one encoded
			// label for both names. The deviceId field must be set before execute, as onClick and
			// the item listener do.
			return DeviceControlImpl.getInstance(deviceId).playSpecial("-1",
					pN,
					"-2",
					zN,
					songsJson, 1, 0, "1");

		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				DialogShow.showMessage(MPlayMainActivitys.this, "播放失败");
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 播列表指定播放歌曲
	 * 
	 * 
	 */
	public class PlayListSong extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// The five-song window around pressIndex is built on the main thread before the
			// background call.
			songsJson = getSongJson();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean suc = false;
			if (device != null) {
				String pN = "";
				String zN = "";
				try {
					pN = URLEncoder.encode(Constants.curProName, "utf-8");
					zN = URLEncoder.encode(Constants.curColumnName, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (null != songlist) {

					int nSubId = 0;

					if (StringUtils.isNotEmpty(subId)) {
						nSubId = Integer.valueOf(subId);
					}
					// Without a positive subscription id the column is played with its names, the
					// song window and songCount. A subscribed column is played through channelId.
					// A non-numeric subId would throw inside this background task.
					if (nSubId <= 0) {
						suc = DeviceControlImpl.getInstance(getCurDeviceId()).playSpecial(Constants.curProCode, pN,
								Constants.curColumnId, zN,
								songsJson,
								params[0], params[1], songCount);
					} else {
						suc = DeviceControlImpl.getInstance(getCurDeviceId()).playDingyueSpecial(channelId, params[0],
								params[1]);
					}
				}
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result && null != songlist) {
				// On success, only the row at pressIndex is marked selected before the list
				// redraws.
				for (int i = 0; i < songlist.size(); i++) {
					if (pressIndex == i) {
						songlist.get(pressIndex).setSelect(true);

					} else {
						songlist.get(i).setSelect(false);
					}
				}

				Message msg = new Message();
				msg.what = 804;
				mHandler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 设备播放/暂停
	 * 
	 */
	public class PlayTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			boolean suc = false;
			if (device != null) {
				if (params[0].equals("1")) { // 暂停
					suc = DeviceControlImpl.getInstance(getCurDeviceId()).pause();
				} else { // 播放
					suc = DeviceControlImpl.getInstance(getCurDeviceId()).playpause();
				}
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}

	/**
	 * Runs on the main thread and performs the UI updates requested by callbacks, tasks and
	 * background threads. Each message number selects one kind of refresh.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 801: // 设置背景

				setBgImage(bgBitmap);

				break;

			case 802: // 显示模糊背景
				if (playMainRly != null) {
					playMainRly.setBackgroundDrawable(drawbg);
				}
				break;

			case 803: // 刷新歌名
				String songName = msg.getData().getString("songName");
				// The title changes only when a new non-empty name arrives. Repeated broadcasts
				// therefore do not rewrite the title or Constants.curSongName.
				if (StringUtils.isNotEmpty(songName) && !_curSongName.equals(songName)) { // 当前歌名
					// 和广播接收的歌名不一致时
					Constants.curSongName = songName;
					_curSongName = songName;
					songNameTxt.setText(songName);
				}
				break;

			case 804: // 刷新当前播放专辑的歌曲列表

				String index = "-1";

				// Finds the playing row by URL, so index stays "-1" when no row matches.
				for (int i = 0; i < songlist.size(); i++) {
					String tempUrl = songlist.get(i).getPlayUrl();
					String curUrl = soundbox.getCurrUrl();
					if (tempUrl.equals(curUrl)) {
						index = (i + "");
						now_position = i;
						
					}
				}

				// For a device-side local list the marked row is left as set by the prev, next and
				// click handlers. For other lists it follows the URL match, and pressIndex moves
				// with it.
				if (soundbox == null || soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)
						|| !Constants.curLocalMusic.equals("local") || soundbox.getColumnId().length() > 2) {
					if (boxAdapter != null) {
						boxAdapter.setCurIndex(index);
						if (StringUtils.isNotEmpty(index)) {
							pressIndex = Integer.valueOf(index);
						}
					}
					if (boxAdapter1 != null) {
						boxAdapter1.setCurIndex(index);
						if (StringUtils.isNotEmpty(index)) {
							pressIndex = Integer.valueOf(index);
						}
					}
				}

				if (curMusicList != null) {
					// Both lists scroll so pressIndex is 20 px from the top. Message 815 then
					// adjusts the second list.
					curMusicList.setSelectionFromTop(pressIndex, 20);
				}
				if (curMusicList1 != null) {
					curMusicList1.setSelectionFromTop(pressIndex, 20);
				}
				
				if (boxAdapter != null) {
					boxAdapter.notifyDataSetChanged();
				}
				if (boxAdapter1 != null) {
					boxAdapter1.notifyDataSetChanged();
					
					mHandler.sendEmptyMessage(815);
				}
				break;

			case 805: // 刷新图片
				String picUrl = msg.getData().getString("picUrl");
				setPlayImage(picUrl);
				break;

			case 806: // 加载歌词
				SerchLrc(songLrc);
				lyricView.SetTextSize((int)songNameTxt.getTextSize()-5);
				lyricView.setOffsetY(80 - lyricView.SelectIndex(curSongTime) * (lyricView.getSIZEWORD() + INTERVAL - 1));
				isStart = true;
				break;

			case 807: // 更新歌词进度
				if (isStart) {
					// Each tick scrolls the view by LyricView's speed and selects the line for
					// curSongTime. Nothing happens until message 806 has run once.
					lyricView.setOffsetY(lyricView.getOffsetY() - lyricView.SpeedLrc());
					lyricView.SelectIndex(curSongTime);
					lyricView.invalidate();
				}
				break;

			case 809: // 订阅结果
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				Bundle dydata = msg.getData();
				String dyFlag = dydata.getString("dyflag");
				String ids = dydata.getString("subId");

				// "add" means the subscription succeeded and "cancel" that it was removed. Each
				// one broadcasts the change, stores the state and id, and redraws the subscribe
				// button.
				if ("add".equals(dyFlag)) {
					sendZhiBoDyIntent(getCurDeviceId(), _curSongURL);
					isSub = "1";
					subId = ids;
					setImageUI(dingyueImg, "1", 1);
				} else if ("cancel".equals(dyFlag)) {
					sendZhiBoDyIntent(getCurDeviceId(), _curSongURL);
					isSub = "0";
					subId = ids;
					setImageUI(dingyueImg, isSub, 1);
				}
				break;

			case 810: // 本地快进完成
				songSeekFlag = false;
				setProgress = 0;
				break;

			case 811: // 关闭等待框
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				break;

			case 812: // 刷新节目单
				// With a playbill, the song lists are hidden and the bill shows the entry airing
				// now. When that entry is past row 3, the second bill scrolls so it sits three
				// rows down. Without a bill, the placeholder area is shown instead.
				if(null != playBill && playBill.size() > 0){
					list_title.setText("节目单");
					curMusicList.setVisibility(View.GONE);
					curMusicList1.setVisibility(View.GONE);
					no_my_playbill_list.setVisibility(View.GONE);
					playbillIndex = getCurPlayProgramIndex();
					
					playBillAdapter.setCurIndex(playbillIndex);
					playBillAdapter.notifyDataSetChanged();
					
					playBillAdapter1.setCurIndex(playbillIndex);
					playBillAdapter1.notifyDataSetChanged();
					
					if(null != playBill && playBill.size() > 0 && playbillIndex > 0){
						if(playbillIndex > 3){
							playbillListView1.setSelection(playbillIndex - 3);
						}
					}
					playbillListView.setVisibility(View.VISIBLE);
					playbillListView1.setVisibility(View.VISIBLE);
					lyricView.setVisibility(View.GONE);
					playbillLine.setVisibility(View.VISIBLE);

				}else{
					playNoLyricLly.setVisibility(View.VISIBLE);
					playbillListView.setVisibility(View.GONE);
					playbillListView1.setVisibility(View.GONE);
					lyricView.setVisibility(View.GONE);
					playbillLine.setVisibility(View.GONE);
					if(null != songlist && songlist.size() > 0){
						list_title.setText("栏目列表");
					}else{
						list_title.setText("节目单");
						no_my_playbill_list.setVisibility(View.VISIBLE);
					}
				}
				break;

			case 813: // 显示描述信息
				String descriptions = msg.getData().getString("descriptions");
				// A missing or empty description, or a literal "null", hides the text area.
				if(null != descriptions && !"".equals(descriptions) && !descriptions.equals("null")){
					playNoLyricLly.setVisibility(View.VISIBLE);
					playNoLyricTxt.setText(descriptions);
				}else{
					playNoLyricLly.setVisibility(View.GONE);
				}
				break;

			case 814: // 刷新列表
				if (boxAdapter != null) {
					boxAdapter.notifyDataSetChanged();
				}
				if (boxAdapter1 != null) {
					boxAdapter1.notifyDataSetChanged();
					mHandler.sendEmptyMessage(815);
				}
				break;

			// 动态列表获取正在播放的item 背景色跳到中间
			case 815:
				if(null != songlist && songlist.size() > 0){
					list_title.setText("栏目列表");
				}
				if (boxAdapter1 != null && curMusicList1 != null) {
					// When the playing row is past row 3, the second list scrolls so it sits two
					// rows below the top. For example, row 10 scrolls to 8.
					if(null != songlist && songlist.size() > 0 && now_position > 0){
						if(now_position > 3){
							curMusicList1.setSelection(now_position - 2);
						}
					}
				}
				
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// Coming back to the screen redraws the play button from the last snapshot and reloads
		// comments for anything other than live radio.
		if (mPlayView != null && null != soundbox) {
			if (soundbox != null && "PLAYING".equals(soundbox.getState())) {

				setImageUI(playpauseImg, "1", 1);

			}
		}

		if (soundbox != null && StringUtils.isNotEmpty(soundbox.getCurrUrl()) && !"-1".equals(soundbox.getColumnId())) {
			getCommentList();
		}
		super.onResume();
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onDestroy() {

		// The animation is stopped and its bitmaps released before the receiver is unregistered,
		// and the page is passed on to MyPlayerActivity.
		if (mPlayView != null) {
			if (mPlayView.ismIsPlay()) {
				mPlayView.stop();
			}
			mPlayView.releaseBmp();
		}
		unregisterReceiver(playMsgReceiver);
		MyPlayerActivity.pageIndex = MPlayMainActivitys.pageIndex;
		
		super.onDestroy();
		

	}

	

	// 获得当前播放下标
	public int getCurPlayProgramIndex() {
		// Returns the playbill row whose start-to-end window contains the current minute of the
		// day. If several match, the last one wins, and 0 is returned when none matches.
		int index = 0;
		for (int i = 0; i < playBill.size(); i++) {
			String start = playBill.get(i).getStartTime();
			String end = playBill.get(i).getEndTime();
			int curDayMinuts = getCurDayMinuts();
			if (curDayMinuts >= getDayMinuts(start) && curDayMinuts < getDayMinuts(end)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * 当前分钟数
	 * 
	 */
	private int getCurDayMinuts() {
		// 获取当前时间
		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);

		// 小时
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);

		// 分钟
		int minuts = mCalendar.get(Calendar.MINUTE);

		// Minutes since midnight. For example, 14:05 gives 14 * 60 + 5 = 845.
		int min = (hour * 60) + minuts;

		return min;
	}

	/**
	 * 获得一天中的分钟数
	 * 
	 */
	public int getDayMinuts(String time) {
		int hour = 0;
		int minuts = 0;
		if (StringUtils.isNotEmpty(time)) {
			// Parses an "HH:mm" time into minutes. For example, "08:30" gives 510, and an empty
			// time gives 0.
			String[] str = time.split(":");
			if (str.length > 0) {
				hour = Integer.valueOf(str[0]);
				minuts = Integer.valueOf(str[1]);
			}
		}
		int min = (hour * 60) + minuts;
		return min;
	}

	/**
	 * 实时查询节目单
	 * 
	 */
	public void realTimePlayBill() {
		// Runs one check a second after being called, on a background thread. If the airing entry
		// has changed, it stores the new index and posts message 812 so the UI updates on the main
		// thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (playbillIndex != getCurPlayProgramIndex()) {
					playbillIndex = getCurPlayProgramIndex();
					Message msg = new Message();
					msg.what = 812;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 获取专题专辑
	 * 
	 * @param zhibo
	 */
	private void getTopicInfo(ZhiBo zhibo) {

		TopicUtil topicUtil = new TopicUtil();
		topicUtil.setTopicListener(new TopicUtil.TopicListener() {

			@Override
			public void setTopicDetails(TopicCollection topicCon) {

				Constants.topicCon = topicCon;

				// The topic button is enabled only when the topic lookup returns "1".
				if (topicCon.getRet().equals("1")) {
					setImageUI(topicImg, "0", 1);
				} else {
					setImageUI(topicImg, "0", 0);
				}
			}

		});

		topicUtil.getTopic(zhibo.getId(), "");
	}

	/**
	 * 获取评论
	 */
	private void getCommentList() {
		CommentListUtil commentUtil = new CommentListUtil();
		// The lookup uses _songId with type "3". An empty result hides the comment count.
		commentUtil.setDataListener(new CommentListUtil.CommentDataListener() {

			@Override
			public void setCommentList(List<TopicCommentObject> list, String des) {

				if (list != null && list.size() > 0) {
					list.clear();
				} else {
					commentNumTxt.setVisibility(View.GONE);
					commentNumTxt.setText("");
				}
			}
		});
		commentUtil.getCommentList(_songId, "", "3", false);
	}

	/**
	 * 更新列表
	 * 
	 */
	public void updatePlayList() {

		// Marks the playing row by URL in both adapters. The list scrolls to it only when the
		// song's page is the one loaded (getCurentPage), and then the saved scroll offsets are
		// restored.
		if (soundbox != null) {
			int pos = 0;

			for (int i = 0; i < songlist.size(); i++) {
				if (songlist.get(i).getPlayUrl().equals(soundbox.getCurrUrl())) {
					boxAdapter.setCurIndex(soundbox.getIndex());
					boxAdapter1.setCurIndex(soundbox.getIndex());
					curIndex = soundbox.getIndex();
					pos = i;
				}
			}

			pressIndex = pos;

			if (StringUtils.isNotEmpty(curIndex) && pageIndex == getCurentPage(Integer.valueOf(curIndex))) {
				curMusicList.setSelectionFromTop(pos, 100);
				curMusicList1.setSelectionFromTop(pos, 100);
			}
			curMusicList.scrollTo(scrolledX, scrolledY);
			curMusicList1.scrollTo(scrolledX, scrolledY);

		}
		// Message 804 is posted even without a snapshot, so the list is still redrawn.
		mHandler.sendEmptyMessage(804);
	}
	
	/**
	 * 查询当前播放直播是否是收藏状态
	 */
	private void isClickFavorite() {

		// Asks whether the current station is in the user's favourites, using the user's phone and
		// the station id from Constants.curZhiBo. The answer sets the favourite button.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("mobileId", Constants.userMode.getPhone());
		ajaxParams.put("broadcastingId", Constants.curZhiBo.getId());
		
		String url = HttpClentLinkNet.getInstants().getIsFavoriteUrl();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {

				if (t != null && StringUtils.isNotEmpty(t.toString())) {

					String js = t.toString();

					MyLog.i("server_port", "查询直播是否收藏>>>" + js);

					try {
						JSONObject json = new JSONObject(js);
						String ret = json.getString("rt");

						// rt "1" means the station is not a favourite yet.
						is_favorite = !"1".equals(ret);
						
						if(is_favorite){
							setImageUI(favoriteImg, "1", 1);
						}else{
							setImageUI(favoriteImg, "0", 1);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
	}

	/**
	 * 本地登陆跳转
	 */
	private void loginInfo() {
		// The login screen opens with the app's open animation.
		Intent intent = new Intent(this, LoginsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open, 0);
	}

}
