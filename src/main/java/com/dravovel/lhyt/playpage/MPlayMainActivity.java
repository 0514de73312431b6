/*
 * Runs the play screen for the selected output, which is either the phone's own player (device id
 * equal to Constants.LOCAL_PLAY_FLAG) or a remote box driven through DeviceControlImpl. Playback
 * state arrives as SoundBoxInfo snapshots, once in LoadFram and then through the
 * "lhyt_android.playmsg.info" broadcast. Each snapshot is routed by column id to the live, column
 * or single-song updater, and these fill the activity fields and the static Constants that other
 * screens read. Button handlers call MyPlayer directly for local play, or start AsyncTasks that
 * reach the box off the UI thread. Many view changes are posted as mHandler messages 801–814, and
 * the three ViewPager pages (lyrics, disc, list) all read the same songlist and soundbox.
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
import android.text.method.ScrollingMovementMethod;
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
 * Title：播放主界面
 */
public class MPlayMainActivity extends CActivity implements View.OnClickListener,
		XListView1.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Public static; message 801 hands it to setBgImage, where a null bitmap falls back to the
     * blurred default artwork.
     */
    public static Bitmap bgBitmap;

	/**
	 * Zero-based page of the column list, counted in pages of 20 songs. getSongListXQ writes it,
	 * onRefresh and onLoadMore step it, and onDestroy copies it to MyPlayerActivity.pageIndex.
	 */
	public static int pageIndex = 0; // 当前播放列表页码

	/**
	 * Progress captured when a drag starts. It is restored when the device is offline, when there
	 * is no snapshot, or when the box seek fails.
	 */
	private int seekInitVal = 0; // 进度条原始值

	private RelativeLayout playMainRly;

	// 标题
	private TextView songNameTxt;
	private EmojiTextView proNameTxt;

	// 标题子项
	private Button backImg;
	private Button wxShareImg;
	private Button topicImg;
	private Button commentImg;
	private Button dingyueImg;
	private Button favoriteImg;

	// 播放进度
	private SeekBar songSeekBar;

	// 歌曲时间
	private TextView currentTime;
	private TextView totalTime;

	// 声音按扭
	private Button volumeImg;

	// 下一首播放
	private Button nextitemImg;

	// 播放暂停
	private Button playpauseImg;

	// 上一首播放
	private Button preitemImg;

	// 播放模式
	private LinearLayout playmodeLly;
	private Button playmodeImg;

	// 音量进度条
	private SeekBar volumeSeekBar;
	private RelativeLayout volumeSeekbarRly;

	private ViewPager mPager;
	private List<View> listViews = new ArrayList<View>();// Tab页面列表
	private List<ImageView> imageViews = new ArrayList<ImageView>(); // 滑动的图片，这是页面指示索引
	/**
	 * Selected pager page: 0 lyrics, 1 disc, 2 list. setProviderName chooses the header text from
	 * this value.
	 */
	private int currentItem = 1; // 默认播放页面索引为1

	private View view1, view2, view3;

	private PlayView mPlayView;

	private LyricView lyricView; // 歌词
	private LinearLayout playNoLyricLly; // 无歌词布局
	private TextView playNoLyricTxt; // 无歌词提示

	private PlayBoxAdapter boxAdapter;
	private XListView1 curMusicList; // 当前播放列表
	/**
	 * Scroll offsets saved when the list comes to rest; updatePlayList scrolls back to them after
	 * it reselects the playing row.
	 */
	private int scrolledX;
	private int scrolledY;

	private List<PlayBillMode> playBill = new ArrayList<PlayBillMode>(); // 节目单(直播)
	private PlayBillAdapter playBillAdapter;

	private ListView playbillListView; // 播放(直播)列表
	private View playbillLine;

	/**
	 * Built in onPreExecute of PlayList or PlayListSong on the UI thread, then read in
	 * doInBackground of the same task.
	 */
	private String songsJson; // 当前播放列表json

	/**
	 * Holds one page of the current column, or the phone's local list. It is only cleared and
	 * refilled and never reassigned, so the same list object stays the one given to boxAdapter.
	 */
	private ArrayList<SingleSong> songlist = new ArrayList<SingleSong>(); // 当前播放列表

	/**
	 * After a seek, setPlaySchedule stops moving the bar until the reported position maps back to
	 * setProgress. Message 810 clears the flag for local seeks after 1.5 s.
	 */
	private boolean songSeekFlag = false; // seekbar标识
	private int setProgress = 0; // 拖动进度

	/**
	 * PlayListSong parses this as an int: a value of zero or less plays through playSpecial, and a
	 * positive value plays through playDingyueSpecial.
	 */
	private String subId = "-1"; // 订阅id
	private String isSub = ""; // 是否订阅
	/**
	 * Either the index reported by the box or a list position written as a string; "-1" makes
	 * findCurMusicId return an empty id.
	 */
	private String curIndex = "-1"; // 当前歌曲下标
	private String songCount = ""; // 当前专栏歌曲数量
	/**
	 * Row of songlist treated as selected. Previous and next wrap it for the local-list-on-box
	 * case, and message 804 may set it to -1 when no row matches.
	 */
	private int pressIndex = 0; // 选中下标

	private String curMode = ""; // 播放模式
	
	private ImageLoader2 imgLoader;
	private SoundBoxInfo soundbox; // 播放盒子信息

	private String deviceId; // 当前设备id

	private String channelId = "";

	/**
	 * Values from the last snapshot applied. The updaters compare them with the new snapshot to
	 * skip work when the same song or column arrives again.
	 */
	private String _curSongURL = ""; // 播放的url
	private String _curColumnId = ""; // 专栏id
	private String _curSongName = ""; // 歌曲名
	private String _curColumnName = ""; // 专栏名
	private String _curProName = ""; // 提供商名
	private String _curPlayLogo = ""; // 播放图片url
	private String _songId = ""; // 歌曲id
	private boolean _topicState = false;
	private boolean _commentState = false;

	private int curSongTime = 0; // 当前播放时间
	private String songLrc = ""; // 歌词
	private boolean isStart = false;

	/**
	 * Pixel gap added per lyric line when message 806 computes the first scroll offset.
	 */
	private int INTERVAL = 35; // 歌词每行的间隔

	/**
	 * Read back in PlayPreOrNext.onPostExecute to tell which direction finished.
	 */
	private int nextOrPre = -1; // 1：上一首 2：下一首

	private Drawable drawbg;

	/**
	 * Set by the volume slider and the volume keys. The voice_seekbar branch of setImageUI waits
	 * for the box to report this same volume before it closes the wait dialog and clears
	 * volumeFlag.
	 */
	private int oldVolume = 0; // 原始音量
	private boolean volumeFlag = false;
	private PlayFavoriteUtil playFavorite; // 收藏
	private int playbillIndex = 0; // 节目单(直播)
	private int noDataIndex = 0; // 当前无歌曲计数下标
	private boolean is_pause = false; // 是否暂停
	/**
	 * Set once a live stream is shown. onClickFavorite then uses the station favourite call
	 * instead of the song calls.
	 */
	private boolean zhiBoFlag = false; // 直播标识

	private PlayMsgInfoReceiver playMsgReceiver;

	private boolean is_favorite = false; // 是否收藏

	@Override
	protected void InitView() {

	}

	/**
	 * Setup runs in order: layout, view lookups, receiver, pager, favourite helper, then the first
	 * snapshot. Broadcasts reach the receiver on the main thread, so none is handled before this
	 * method returns and the pager views exist.
	 */
	@Override
	protected void LoadFram() {

		setContentView(R.layout.play_page);

		playMainRly = (RelativeLayout) findViewById(R.id.play_main_rly);
		// Posts message 802 with the blurred default artwork so the screen has a background before
		// any song picture loads.
		setBgImage(null);

		imageViews.add(0, (ImageView) findViewById(R.id.play_point_1));
		imageViews.add(1, (ImageView) findViewById(R.id.play_point_2));
		imageViews.add(2, (ImageView) findViewById(R.id.play_point_3));

		initWidgetUI();

		registBrocast(); // 接收广播事件,处理播放状态，当前播放列表等所有信息

		InitViewPager();

		initFavoriteUtil();

		imgLoader = ImageLoader2.getInstance(MPlayMainActivity.this,
				mHandler);

		// A snapshot is read here only for local play. For a box, soundbox stays null until the
		// first broadcast, so the screen starts with every control greyed by noPlaySongInitUI.
		if (Constants.LOCAL_PLAY_FLAG.equals(getCurDeviceId())) {
			soundbox = DeviceInfoListener
					.getCurrentPlayInfo(getCurDeviceId());
		}

		if (soundbox != null) {
			initVolume(); // 设置音量

			// 设置播放状态
			updatePlayState(soundbox.getState());

			String columnId = soundbox.getColumnId(); // 当前专栏

			// Routing by column id: "-1" is a live stream, "-2" a single song and anything else a
			// column or album. A "-2" snapshot while Constants.curLocalMusic is "local" goes
			// through the column updater, because that updater rebuilds the list from
			// Constants.curSongList.
			if (StringUtils.isNotEmpty(columnId)) { // 当前专栏不为空,可播放
				if (!StringUtils.isEmpty(soundbox.getCurrUrl())) { // 当前歌曲不为空，可播放下一首

					if ("-1".equals(columnId)) { // 直播

						if (StringUtils.isEmpty(soundbox.getCurrUrl())) { // 当前歌曲为空

							// 没播放歌曲
							noDataIndex = noDataIndex++;

							if (noDataIndex > 3) {
								if (StringUtils.isEmpty(_curSongURL)) {
									noPlaySongInitUI();
								}
							}
						} else {
							noDataIndex = 0;
							updateZhiBoUI();
						}

					} else if (!"-2".equals(soundbox.getColumnId())) { // 专栏专辑等

						noDataIndex = 0;
						updatePlayColumnUI();

					} else if ("-2".equals(soundbox.getColumnId())) { // 直播单曲
						if ("local".equals(Constants.curLocalMusic)) { // 直播选中本地音乐
							noDataIndex = 0;
							updatePlayColumnUI();
						} else {
							noDataIndex = 0;
							updateSingleSongUI();
						}
					}
				} else { // 无当前播放歌曲,置灰按钮
					noPlaySongInitUI();
				}

			} else { // 无播放
				noPlaySongInitUI();
			}
		} else { // 无播放
			noPlaySongInitUI();
		}

		onClickEventListener(); // 按钮监听

		String devid = getCurDeviceId(); // 获取当前选择的盒子

		// device is looked up only when the service has a device list. ModelTask, Forward,
		// PlayTask, PlayListSong and PlayPreOrNext return false without calling the box when it is
		// null.
		if (FrameService.getDeviceList() != null
				&& FrameService.getDeviceList().size() > 0 && devid != null) {
			device = FrameService.getCurrentDevice(devid, false);
		}

	}

	@Override
	protected void setId() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Handles taps on the list page. The list reports positions one ahead of songlist, so every
	 * lookup uses pos - 1; tapping the first song gives pos 1 and songlist.get(0).
	 */
	private class MulicListItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int pos,
				long id) {

			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(MPlayMainActivity.this, "加载中...",
						-1L);
			}

			// p is the song's own index from the column data, not its row; PlayListSong passes it
			// to the box as the start position.
			final int p = Integer.valueOf(songlist.get(pos - 1).getIndex()); // 获取歌曲下标
			pressIndex = pos - 1;

			// The mPlay overload that takes the activity returns a code that picks the branch. 0
			// continues straight away, 1 shows a type-1 FlowRemindDialog and continues, and 2
			// waits for the answer in a type-0 dialog. Each continuing path publishes the list and
			// song into Constants, calls mPlay with 1 and refreshes the list through message 804.
			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) { // 本地播放

				new ZhiBo();
				switch (MyPlayer.getInstance(MPlayMainActivity.this).mPlay(
						51,
						PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, Constants.curLocalMusic, MPlayMainActivity.this)) {
				case 0:
					
					// addAll copies the elements into the separate shared list, so clearing
					// songlist later leaves Constants.curSongList filled.
					Constants.curSongList.clear();
					Constants.curSongList.addAll(songlist);
					Constants.curSong = songlist.get(pos - 1);
					Constants.curColumnId = _curColumnId;
					Constants.curSongUrl = songlist.get(pos - 1).getPlayUrl();
					Constants.curSongName = songlist.get(pos - 1).getSongName();
					_songId = songlist.get(pos - 1).getSongId();
					
					MyPlayer.getInstance(MPlayMainActivity.this).mPlay(
							51,
							PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, Constants.curLocalMusic, 1);
					mHandler.sendEmptyMessage(804);
					break;
				case 1:
					FlowRemindDialog dialog = new FlowRemindDialog(
							MPlayMainActivity.this, R.style.remind_DialogTheme, 1);
					dialog.show();
					
					Constants.curSongList.clear();
					Constants.curSongList.addAll(songlist);
					Constants.curSong = songlist.get(pos - 1);
					Constants.curColumnId = _curColumnId;
					Constants.curSongUrl = songlist.get(pos - 1).getPlayUrl();
					Constants.curSongName = songlist.get(pos - 1).getSongName();
					_songId = songlist.get(pos - 1).getSongId();
					
					MyPlayer.getInstance(MPlayMainActivity.this).mPlay(
							51, 
							PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, Constants.curLocalMusic, 1);
					MyPlayer.getInstance(MPlayMainActivity.this).mPlay(
							51, 
							PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, Constants.curLocalMusic, 1);
					mHandler.sendEmptyMessage(804);
					break;
				case 2:
					final FlowRemindDialog dialog2 = new FlowRemindDialog(
							MPlayMainActivity.this, R.style.remind_DialogTheme, 0);
					dialog2.show();
					dialog2.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {

						@Override
						public void SetClick(boolean isOk) {
							// On refusal only the wait dialog opened for the tap is closed; the
							// dialog itself is cancelled on either answer.
							if (isOk) {
								
								Constants.curSongList.clear();
								Constants.curSongList.addAll(songlist);
								Constants.curSong = songlist.get(pos - 1);
								Constants.curColumnId = _curColumnId;
								Constants.curSongUrl = songlist.get(pos - 1).getPlayUrl();
								Constants.curSongName = songlist.get(pos - 1).getSongName();
								_songId = songlist.get(pos - 1).getSongId();
								
								MyPlayer.getInstance(MPlayMainActivity.this).mPlay(
										51, 
										PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, Constants.curLocalMusic, 1);
								MyPlayer.getInstance(MPlayMainActivity.this).mPlay(
										51, 
										PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, Constants.curLocalMusic, 1);
								mHandler.sendEmptyMessage(804);
							} else {
								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}
							}
							dialog2.cancel();
						}
					});
					break;
				default:
					break;
				}

			} else {
				// The deviceId field is refreshed here because PlayList.doInBackground reads this
				// field and not getCurDeviceId.
				deviceId = SharePreferenceDataUtil.getSharedStringData(
						MPlayMainActivity.this, "devid");

				if (DeviceState.isDeviceState(MPlayMainActivity.this)) {

					// Applies to a box while the phone's local music is selected and the box
					// column id has at most two characters, as "-2" does. The tapped song is sent
					// alone through PlayList, and the box is then asked for its playback info so
					// the row and title follow. Any other box play goes through PlayListSong with
					// the list json built from songlist and pressIndex.
					if (!soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG) && 
							Constants.curLocalMusic.equals("local") && soundbox.getColumnId().length() <= 2) {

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

						// The two integers become params[0] and params[1] of playSpecial or
						// playDingyueSpecial.
						new PlayListSong().execute(p, 0);
					}
				}
			}
		}

	}

	/**
	 * Single click handler for every button registered in onClickEventListener, dispatched by view
	 * id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_back_btn:
			finish();
			break;

		case R.id.play_dingyue_btn: // 订阅
			onClickDingyue();
			break;

		case R.id.favorite_btn: // 收藏
			onClickFavorite();
			break;

		case R.id.wxshare_img_btn: // 分享
			// The share screen's static is_open flag keeps a second share from starting while one
			// is open.
			if (!WXEntryActivity.is_open) {
				onClickWXShare(); // 微信分享
			}
			break;
			
		case R.id.comment_btn: // 评论
			finish();
			
			break;

		case R.id.volume_btn: // 声音

			// The panel's tag tracks visibility as "0" or "1"; while the tag is null the button
			// does nothing. Opening the panel re-reads the volume through initVolume first.
			if (DeviceState.isDeviceState(MPlayMainActivity.this)) {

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
		case R.id.preitem_btn: // 上一首

			// Needs at least two songs. Local play asks MyPlayer for the previous song and closes
			// the wait dialog with message 811 after 6 s, whatever the result.
			if (songlist != null && songlist.size() > 1) {

				if (DeviceState.isDeviceState(MPlayMainActivity.this)) {

					nextOrPre = 1;

					if (!DialogUtils.isShowWaitDialog()) {
						DialogUtils.showWaitDialog(MPlayMainActivity.this,
								"加载中...", -1L);
					}

					if (soundbox != null
							&& soundbox.getDeviceid().equals(
									Constants.LOCAL_PLAY_FLAG)) {
						MyPlayer.getInstance(MPlayMainActivity.this)
								.mPreSong();
						mHandler.sendEmptyMessageDelayed(811, 6000);

					} else { // 当前播放的不是本地音乐

						if (!soundbox.getDeviceid().equals(
								Constants.LOCAL_PLAY_FLAG) && Constants.curLocalMusic.equals("local") && 
								soundbox.getColumnId().length() <= 2) { // 设备播放列表不是本地音乐,选择播放本地音乐
							
							deviceId = SharePreferenceDataUtil
									.getSharedStringData(MPlayMainActivity.this,
											"devid");
							
							// Wraps backwards: with 5 songs, pressIndex 0 becomes 4 and 3 becomes
							// 2.
							if (pressIndex == 0) {
								pressIndex = songlist.size() - 1;
							} else {
								pressIndex--;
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
		case R.id.playpause_btn: // 播放暂停

			if (DeviceState.isDeviceState(MPlayMainActivity.this)) {

				// The tag is "1" while playing, as set by setImageUI from a "PLAYING" state. Local
				// play pauses on "1" and resumes otherwise; a box gets PlayTask with the same tag.
				if (playpauseImg != null && playpauseImg.getTag() != null) {
					final String tag = playpauseImg.getTag().toString();

					if (!DialogUtils.isShowWaitDialog()) {
						DialogUtils.showWaitDialog(MPlayMainActivity.this,
								"加载中...", -1L);
					}

					if (soundbox != null
							&& soundbox.getDeviceid().equals(
									Constants.LOCAL_PLAY_FLAG)) {

						if ("1".equals(tag)) {
							MyPlayer.getInstance(MPlayMainActivity.this)
									.mPause();
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							
							// The bar position at pause time is kept in setProgress.
							setProgress = songSeekBar.getProgress();
							
							is_pause = true;

						} else {
							
							// The same resume sequence runs with source "local" or an empty
							// source, depending on whether the phone's local music is selected.
							// The mPlay return code chooses between playing at once and asking
							// first.
							if (Constants.curLocalMusic.equals("local")) {
								
								new ZhiBo();
								switch (MyPlayer
										.getInstance(MPlayMainActivity.this)
										.mPlay(PlayRuntimeVariable.curPlayMode,
												PlayRuntimeVariable.currentPlayType, "local", MPlayMainActivity.this)) {
								case 0:
					
									MyPlayer.getInstance(
											MPlayMainActivity.this).mPlay(
											PlayRuntimeVariable.curPlayMode,
											PlayRuntimeVariable.currentPlayType, "local", 1);
									break;
								case 1:
	
									MyPlayer.getInstance(
											MPlayMainActivity.this).mPlay(
											PlayRuntimeVariable.curPlayMode,
											PlayRuntimeVariable.currentPlayType, "local", 1);
									break;
								case 2:
									final FlowRemindDialog dialog2 = new FlowRemindDialog(
											MPlayMainActivity.this, R.style.remind_DialogTheme, 0);
									dialog2.show();
									dialog2.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
	
										@Override
										public void SetClick(boolean isOk) {
											if (isOk) {
												MyPlayer.getInstance(
														MPlayMainActivity.this)
														.mPlay(PlayRuntimeVariable.curPlayMode,
														PlayRuntimeVariable.currentPlayType, "local", 1);
	
											}
											dialog2.cancel();
										}
									});
									break;
	
								default:
									break;
								}
								
							} else {
								
								new ZhiBo();
								switch (MyPlayer
										.getInstance(MPlayMainActivity.this)
										.mPlay(PlayRuntimeVariable.curPlayMode,
												PlayRuntimeVariable.currentPlayType, "", MPlayMainActivity.this)) {
								case 0:
									MyPlayer.getInstance(
											MPlayMainActivity.this).mPlay(
											PlayRuntimeVariable.curPlayMode,
											PlayRuntimeVariable.currentPlayType, "", 1);
									break;
								case 1:
									FlowRemindDialog dialog = new FlowRemindDialog(
											MPlayMainActivity.this,
											R.style.remind_DialogTheme, 1);
									dialog.show();
	
									MyPlayer.getInstance(
											MPlayMainActivity.this).mPlay(
											PlayRuntimeVariable.curPlayMode,
											PlayRuntimeVariable.currentPlayType, "", 1);
	
									break;
								case 2:
									final FlowRemindDialog dialog2 = new FlowRemindDialog(
											MPlayMainActivity.this, R.style.remind_DialogTheme, 0);
									dialog2.show();
									dialog2.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
	
										@Override
										public void SetClick(boolean isOk) {
											if (isOk) {
												MyPlayer.getInstance(
														MPlayMainActivity.this)
														.mPlay(PlayRuntimeVariable.curPlayMode,
																PlayRuntimeVariable.currentPlayType, "", 1);
	
											}
											dialog2.cancel();
										}
									});
									break;
	
								default:
									break;
								}
							}
						}

					} else { // 设备播放
						new PlayTask().execute(tag);
					}

				}
			}

			break;
		case R.id.nextitem_btn: // 下一首

			// Unlike the previous-song path, nextOrPre is set before the song-count check.
			if (DeviceState.isDeviceState(MPlayMainActivity.this)) {

				nextOrPre = 2;

				if (songlist != null && songlist.size() > 1) {
					if (!DialogUtils.isShowWaitDialog()) {
						DialogUtils.showWaitDialog(MPlayMainActivity.this,
								"加载中...", -1L);
					}

					if (soundbox != null
							&& soundbox.getDeviceid().equals(
									Constants.LOCAL_PLAY_FLAG)) {
						MyPlayer.getInstance(MPlayMainActivity.this)
								.mNextSong();
						mHandler.sendEmptyMessageDelayed(811, 6000);
					} else { // 当前播放的不是本地音乐

						if (!soundbox.getDeviceid().equals(
								Constants.LOCAL_PLAY_FLAG) && Constants.curLocalMusic.equals("local") &&
								soundbox.getColumnId().length() <= 2) { // 设备播放列表不是本地音乐,选择播放本地音乐

							deviceId = SharePreferenceDataUtil
									.getSharedStringData(
											MPlayMainActivity.this,
											"devid");

							// Wraps forwards: with 5 songs, pressIndex 4 becomes 0 and 2 becomes
							// 3.
							if (pressIndex == songlist.size() - 1) {
								pressIndex = 0;
							} else {
								pressIndex++;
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
		case R.id.playmode_btn: // 播放模式
			
			// Mode changes are refused for live streams ("-1") and while the snapshot or device is
			// missing.
			if (soundbox != null && device != null && !"-1".equals(soundbox.getColumnId())) {
				if (DeviceState.isDeviceState(MPlayMainActivity.this)) {
					if (playmodeImg != null && playmodeImg.getTag() != null) {
	
						final String tag = playmodeImg.getTag().toString();
	
						if (!DialogUtils.isShowWaitDialog()) {
							DialogUtils.showWaitDialog(MPlayMainActivity.this,
									"加载中...");
						}
	
						if (soundbox != null && soundbox.getDeviceid().equalsIgnoreCase(Constants.LOCAL_PLAY_FLAG)) {
							// Locally the mode is switched at once: tag "2" moves to runtime mode
							// 50 and the "0" icon, anything else moves to 51 and the "1" icon. A
							// box gets ModelTask, which flips the icon only after the device
							// answers.
							if (tag.equals("2")) { // 当前为顺序播放,切换为单曲循环
								PlayRuntimeVariable.curPlayMode = 50;
								setImageUI(playmodeImg, "0", 1); // 显示单曲循环
							} else {
								PlayRuntimeVariable.curPlayMode = 51;
								setImageUI(playmodeImg, "1", 1); // 显示顺序播放
							}
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							
						} else {
							
							new ModelTask().execute(tag); // 设置设备播放模式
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
	 * topicImg gets this listener as well, but onClick has no case for its id, so tapping it does
	 * nothing.
	 */
	private void onClickEventListener() {

		// 返回按钮
		backImg.setOnClickListener(this);

		// 微信分享
		wxShareImg.setOnClickListener(this);

		// 订阅
		dingyueImg.setOnClickListener(this);

		// 收藏
		favoriteImg.setOnClickListener(this);

		// 专题
		topicImg.setOnClickListener(this);

		// 评论
		commentImg.setOnClickListener(this);

		// 声音
		volumeImg.setOnClickListener(this);

		// 上一首
		preitemImg.setOnClickListener(this);

		// 播放／暂停
		playpauseImg.setOnClickListener(this);

		// 下一首
		nextitemImg.setOnClickListener(this);

		// 播放模式
		playmodeImg.setOnClickListener(this);
		playmodeLly.setOnClickListener(this);

		// 播放进度监听
		songSeekBar.setOnSeekBarChangeListener(songSeekListener);

		// 设置声音最大值
		volumeSeekBar.setMax(100);
		// The maximum is 100, so the slider's progress is the volume percentage itself.
		volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);

	}

	private SeekBar.OnSeekBarChangeListener songSeekListener = new SeekBar.OnSeekBarChangeListener() {

		// Ends a drag of the progress bar and sends the seek to the phone player or to the box.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			String dId = SharePreferenceDataUtil.getSharedStringData(
					MPlayMainActivity.this, "devid");
			DeviceDisplay deviceDisplay = FrameService.getCurrentDevice(dId, false);

			// An offline device only puts the bar back to where the drag started;
			// DeviceState.isDeviceState below gates the seek itself.
			if (deviceDisplay != null && deviceDisplay.isOffLine()) { // 设备离线,还原进度
				songSeekBar.setProgress(seekInitVal);
			}

			if (soundbox != null) {

				if (DeviceState.isDeviceState(MPlayMainActivity.this)) {

					if (!DialogUtils.isShowWaitDialog()) {
						DialogUtils.showWaitDialog(MPlayMainActivity.this, "加载中...",
								-1L);
					}

					int val = seekBar.getProgress();

					// The seek, and the flag that holds back progress updates, run only when
					// TimerUtils.isRepeatTooShort() returns true.
					if (TimerUtils.isRepeatTooShort()) {
						setProgress = val;
						double temp = val;
						songSeekBar.setProgress(val);

						if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) { // 本地播放快进
							// The phone player seeks to the progress value. Because no confirming
							// snapshot follows, message 810 clears the hold 1.5 s later.
							MyPlayer.getInstance(MPlayMainActivity.this).mSeekTo(val);
							mHandler.sendEmptyMessageDelayed(810, 1500);
						} else { // 设备快进
							MyLog.i("server_port", "音响快进>>>" + temp);
							// The box receives the same progress value as a double through
							// seekPercentage; Forward restores the bar if the box refuses.
							new Forward().execute(temp);
						}

						songSeekFlag = true;
					}
				}
			} else {
				songSeekBar.setProgress(seekInitVal);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seekInitVal = seekBar.getProgress();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}
	};

	private SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// Scales progress to 0–100 against the maximum; with the maximum of 100 set in
			// onClickEventListener, 37 stays 37.
			int volume = (volumeSeekBar.getProgress() * 100)
					/ volumeSeekBar.getMax();

			volumeSeekBar.setProgress(volume);

			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(MPlayMainActivity.this, "加载中...",
						-1L);
			}

			volumeFlag = true;
			oldVolume = volume;

			if (soundbox != null
					&& soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) { // 设置本地播放音量

				AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

				// Maps the percentage onto the stream's own range. With a stream maximum of 15, 37
				// percent gives 15*37/100 = 5, using integer division.
				int vol = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
						* volume / 100;

				audio.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);

				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

			} else {
				// 设置设备播放音量
				new SetVoice().execute(volume);
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.i(TAG, "onStartTrackingTouch");
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}
	};

	/**
	 * Looks up the header, transport and volume views. Subscribe and favourite start disabled
	 * until a snapshot or a server reply decides their state.
	 */
	@SuppressWarnings("deprecation")
	private void initWidgetUI() {

		// 返回
		backImg = (Button) findViewById(R.id.play_back_btn);

		// 歌名
		songNameTxt = (TextView) findViewById(R.id.song_name);

		// 提供商名
		proNameTxt = (EmojiTextView) findViewById(R.id.provider_name);

		// 分享
		wxShareImg = (Button) findViewById(R.id.wxshare_img_btn);

		// 订阅
		dingyueImg = (Button) findViewById(R.id.play_dingyue_btn);
		dingyueImg.setEnabled(false);
		
		// 收藏
		favoriteImg = (Button) findViewById(R.id.favorite_btn);
		favoriteImg.setEnabled(false);
		
		// 专题
		topicImg = (Button) findViewById(R.id.topic_btn);

		// 评论
		commentImg = (Button) findViewById(R.id.comment_btn);

		// 歌曲进度条
		songSeekBar = (SeekBar) findViewById(R.id.songSeekBar);

		// 当前时间
		currentTime = (TextView) findViewById(R.id.current_time_txt);

		// 歌曲时间
		totalTime = (TextView) findViewById(R.id.total_time_txt);

		// 声音按扭
		volumeImg = (Button) findViewById(R.id.volume_btn);

		// 上一首
		preitemImg = (Button) findViewById(R.id.preitem_btn);

		// 播放／暂停
		playpauseImg = (Button) findViewById(R.id.playpause_btn);

		// 下一首
		nextitemImg = (Button) findViewById(R.id.nextitem_btn);

		// 播放模式
		playmodeImg = (Button) findViewById(R.id.playmode_btn);
		playmodeLly = (LinearLayout) findViewById(R.id.playmode_lly);

		// 声音Seekbar
		volumeSeekBar = (SeekBar) findViewById(R.id.voice_seekbar);

		// 声音Seekbar Rly
		volumeSeekbarRly = (RelativeLayout) findViewById(R.id.voice_seekbar_rly);
		
		// 评论数
		this.commentNumTxt = (TextView) findViewById(R.id.play_comment_num_txt);

	}

	/**
	 * 初始化viewpager
	 */
	private void InitViewPager() {
		// Pages are inflated in the order lyrics (0), disc (1), list (2), and the indicator dots
		// in imageViews follow the same order. The pager opens on the disc page.
		mPager = (ViewPager) findViewById(R.id.m_vpager);

		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();

		listViews.add(mInflater.inflate(R.layout.play_right_page, null)); // 歌词
		listViews.add(mInflater.inflate(R.layout.play_meddle_page, null)); // 唱片
		listViews.add(mInflater.inflate(R.layout.play_left_page, null)); // 列表

		mPager.setAdapter(new MyPagerAdapter(listViews));

		mPager.setCurrentItem(1);
		currentItem = 1;
		imageViews.get(1).setBackgroundResource(R.drawable.play_selected);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {

				// Paging away hides the volume panel and resets its tag so the next tap on the
				// volume button opens it again.
				if (volumeSeekbarRly.getVisibility() == View.VISIBLE) {
					volumeSeekbarRly.setVisibility(View.GONE);
					volumeSeekbarRly.setTag("0");
				}

				for (int i = 0; i < imageViews.size(); i++) {
					imageViews.get(i)
							.setBackgroundResource(R.drawable.play_un_selected);

				}

				imageViews.get(index).setBackgroundResource(
						R.drawable.play_selected);

				// The list page shows the column name and reselects the playing row. The disc page
				// shows the provider only while the device is online, and the lyrics page clears
				// the header.
				if (index == 2) { // 列表
					mPager.setCurrentItem(2);
					currentItem = 2;
					
					if (StringUtils.isNotEmpty(_curColumnName) && !"null".equals(_curColumnName)) {
						proNameTxt.setText(_curColumnName);
					} else {
						proNameTxt.setText("");
					}
					
					updatePlayList();

				} else if (index == 1) {

					mPager.setCurrentItem(1);
					currentItem = 1;
					
					if (device != null && !device.isOffLine()
							&& StringUtils.isNotEmpty(_curProName) && !"null".equals(_curProName)) {
						proNameTxt.setText(_curProName);
					} else {
						proNameTxt.setText("");
					}
					
				} else if (index == 0) {

					mPager.setCurrentItem(0);
					currentItem = 0;

					proNameTxt.setText("");
					
					if (soundbox != null) {
						if (soundbox != null && "-1".equals(soundbox.getColumnId())) {

						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// view1 is the list page (index 2), view2 the disc page and view3 the lyrics page, which
		// is the reverse of the inflate order.
		view1 = listViews.get(2);
		view2 = listViews.get(1);
		view3 = listViews.get(0);

		initPageLeft();
		initPageMiddle();
		initPageRight();
	}

	/**
	 * 播放列表
	 */
	@SuppressWarnings("deprecation")
	private void initPageLeft() {

		// Pull-down calls onRefresh (previous page) and pull-up calls onLoadMore (next page); both
		// receive id 2 from setXListViewListener.
		curMusicList = (XListView1) view1.findViewById(R.id.cur_music_list);
		curMusicList.setPullLoadEnable(true);
		curMusicList.setPullRefreshEnable(true);
		curMusicList.setNoreset(false);
		curMusicList.setXListViewListener(this, 2);

		curMusicList.setOnItemClickListener(new MulicListItemListener());
		curMusicList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll state 0 is the idle state, so the offsets are saved only once the list
				// stops moving.
				if (scrollState == 0) {
					scrolledX = curMusicList.getScrollX();
					scrolledY = curMusicList.getScrollY();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		boxAdapter = new PlayBoxAdapter(this, songlist);

		curMusicList.setAdapter(boxAdapter);
	}

	/**
	 * 动画
	 */
	private void initPageMiddle() {

		// 播放图片
		LinearLayout layout = (LinearLayout) view2
				.findViewById(R.id.media_container);
		ImageView infoOperating = (ImageView) view2
				.findViewById(R.id.infoOperating);

		// The disc view drives the turning artwork; updatePlayState starts and pauses it, and
		// setPlayImage loads pictures into it.
		mPlayView = new PlayView(MPlayMainActivity.this, infoOperating);
	}

	/**
	 * 歌词信息
	 */
	private void initPageRight() {

		lyricView = (LyricView) view3.findViewById(R.id.play_mylyric);
		// Lyric text is drawn 5 pixels smaller than the song title.
		lyricView.setmTextSize((int) songNameTxt.getTextSize() - 5);

		playNoLyricLly = (LinearLayout) view3
				.findViewById(R.id.play_nolyric_lly);
		playNoLyricTxt = (TextView) view3.findViewById(R.id.play_nolyric_txt);
		playNoLyricTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		// The programme-guide views live on the list page (view1) even though they are set up
		// here; message 812 swaps them with the song list.
		playbillLine = view1.findViewById(R.id.playbill_list_line);
		playbillListView = (ListView) view1.findViewById(R.id.my_playbill_list);

		playBillAdapter = new PlayBillAdapter(MPlayMainActivity.this, playBill);
		playbillListView.setAdapter(playBillAdapter);

	}

	/**
	 * 接收广播
	 */
	private void registBrocast() {

		// Registered for the activity's lifetime and unregistered in onDestroy.
		playMsgReceiver = new PlayMsgInfoReceiver();
		IntentFilter infoFilter = new IntentFilter(
				"lhyt_android.playmsg.info");
		MPlayMainActivity.this.registerReceiver(playMsgReceiver, infoFilter);
	}

	private class PlayMsgInfoReceiver extends BroadcastReceiver {

		/**
		 * Each broadcast carries a SoundBoxInfo under "info". Only snapshots whose device id
		 * equals the stored "devid" update the screen. Unlike LoadFram, an empty column id or URL
		 * leaves the screen as it was, and any exception, including a missing extra, is dropped
		 * silently.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			try {

				soundbox = (SoundBoxInfo) intent.getSerializableExtra("info");
				
				if (soundbox.getDeviceid().equals(getCurDeviceId()) && soundbox != null) {
					
					initVolume(); // 设置音量

					// 设置播放状态
					updatePlayState(soundbox.getState());

					String columnId = soundbox.getColumnId(); // 当前专栏

					if (StringUtils.isNotEmpty(columnId)) {
						if (!StringUtils.isEmpty(soundbox.getCurrUrl())) { // 当前歌曲不为空

							if ("-1".equals(columnId)) { // 直播
	
								if (StringUtils.isEmpty(soundbox.getCurrUrl())) { // 当前歌曲为空
	
									noPlaySongInitUI();
	
								} else {
	
									updateZhiBoUI();
								}
	
							} else if (!"-2".equals(soundbox.getColumnId())) { // 专栏专辑等
	
								updatePlayColumnUI();
	
							} else if ("-2".equals(soundbox.getColumnId())) { // 直播单曲
								if ("local".equals(Constants.curLocalMusic)) { // 直播选中本地音乐

									updatePlayColumnUI();
								} else {

									updateSingleSongUI();
								}
							}
	
						}
					}
				}
			} catch (Exception e) {
			}
			
		}
	}

	/**
	 * 专辑专栏信息
	 */
	private void updatePlayColumnUI() {

		// Applies a column or album snapshot: it enables the transport controls, reloads the list
		// when the column changes, refreshes names, artwork and comments when the song changes,
		// and enables seek and comment.
		curIndex = soundbox.getIndex(); // 获取歌曲当前下标
		channelId = soundbox.getChannelId();

		// 微信分享
		if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG) && "-2".equals(soundbox.getColumnId())) {
			setImageUI(wxShareImg, "0", 0); // 微信分享禁止
		} else {
			if (Constants.curLocalMusic.equals("local")) {
				setImageUI(wxShareImg, "0", 0); // 微信分享禁止
			} else {
				setImageUI(wxShareImg, "1", 1); // 微信分享可点击
			}
		}

		// 上一首
		setImageUI(preitemImg, "1", 1);

		// 下一首
		setImageUI(nextitemImg, "1", 1);

		// 播放模式
		if (soundbox.getPlaymode().equals("repeat-single")) {
			setImageUI(playmodeImg, "0", 1); // 单曲循环
		} else {
			setImageUI(playmodeImg, "1", 1); // 顺序播放
		}

		String devid = getCurDeviceId();

		if (!_curColumnId.equals(soundbox.getColumnId())) {

			// Applies when the box plays the phone's local list. That list has no server page, so
			// it is copied from Constants.curSongList, and pressIndex and curIndex become the row
			// whose URL equals the playing URL.
			if (soundbox.getColumnId().length() <= 2 && "local".equals(Constants.curLocalMusic)) {

				setImageUI(dingyueImg, "0", 0);
				setImageUI(favoriteImg, "0", 0);

				songlist.clear();
				songlist.addAll(Constants.curSongList);

				for (int i = 0; i < songlist.size(); i++) {
					if (songlist.get(i) != null && StringUtils.isNotEmpty(songlist.get(i).getPlayUrl())) {
						String tempUrl = songlist.get(i).getPlayUrl();
						String curUrl = soundbox.getCurrUrl();

						if (tempUrl.equals(curUrl)) {
							pressIndex = i;
							curIndex = i + "";
						}
					}
				}

				if (StringUtils.isNotEmpty(curIndex)) {
					boxAdapter.setCurIndex(curIndex); // 设置当前列表选中下标
				}

				Message msg = new Message();
				msg.what = 804;
				mHandler.sendMessage(msg);

			} else {
				// Any other column fetches its page from the server; initCurPlayList fills
				// songlist when the reply arrives.
				Constants.curColumnId = soundbox.getColumnId(); // 获取专栏id
				_curColumnId = soundbox.getColumnId(); // 获取专栏id

				// 获取当前播放列表
				getSongListXQ(_curColumnId, soundbox.getProviderCode(), devid, pageIndex);
			}
		}

		if (!_curColumnId.equals(soundbox.getColumnId()) || !_curSongURL.equals(soundbox.getCurrUrl())) {

			_curSongURL = soundbox.getCurrUrl();
			_curColumnId = soundbox.getColumnId();
			_songId = soundbox.getSongId();
			Constants.curColumnId = soundbox.getColumnId();

			// A column id longer than two characters, or no local music selected, means a server
			// column, so its page is fetched again for the new song.
			if (soundbox.getColumnId().length() > 2 || !"local".equals(Constants.curLocalMusic)) { // 专栏id大于两位，说明不是本地音乐
				Constants.curColumnId = soundbox.getColumnId(); // 获取专栏id
				_curColumnId = soundbox.getColumnId(); // 获取专栏id

				// 获取当前播放列表
				getSongListXQ(_curColumnId, soundbox.getProviderCode(), devid, pageIndex);
			}

			// The phone player supplies plain names; names from a box are URL-decoded first.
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

			// When the header shows the user's own collection (is_sc), the entry in
			// Constants.curSongLists matching by song id or favourite id and by URL becomes
			// Constants.curSongs, and _songId takes that entry's song id. Constants.curSongs stays
			// null when nothing matches.
			if (is_sc() && Constants.curSongLists != null && Constants.curSongLists.size() > 0) {
				Constants.curSongs = null;
				for (int i = 0; i < Constants.curSongLists.size(); i++) {
					if (_songId != null && (_songId.equals(Constants.curSongLists.get(i).getSongId()) 
							|| _songId.equals(Constants.curSongLists.get(i).getFavoriteId())) 
							&& _curSongURL.equals(Constants.curSongLists.get(i).getPlayUrl())) {
						
						_songId = Constants.curSongLists.get(i).getSongId();
						Constants.curSongs = Constants.curSongLists.get(i);
					}
				}
			}

			// Locally the title and picture come from the snapshot; for a box they come from
			// initPlayBackInfoUtil's device query.
			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {

				String songName = soundbox.getSongName();

				// 设置歌名
				Message msg = new Message();
				msg.what = 803;
				Bundle data = msg.getData();
				data.putString("songName", songName);
				mHandler.sendMessage(msg);

				// 设置播放图片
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

			updatePlayList(); // 更新播放列表

			getCommentList(); // 获取评论列表
		}

		// 播放进度
		setImageUI(songSeekBar, "1", 1);

		// 评论
		setImageUI(commentImg, "0", 1);

		// 专题
		setImageUI(topicImg, "0", 0);
	}

	/**
	 * 单曲专辑信息
	 */
	private void updateSingleSongUI() {

		// Applies a single-song snapshot: there is no list, so previous and next are disabled and
		// both lists are emptied. Names, lyrics and the favourite state are refreshed only when
		// the URL changes.
		curIndex = soundbox.getIndex(); // 获取歌曲当前下标

		// 微信分享
		if ("local".equals(Constants.curLocalMusic)) {
			setImageUI(wxShareImg, "0", 0); // 微信分享禁止
		} else {
			setImageUI(wxShareImg, "1", 1); // 微信分享可点击
		}

		// 上一首
		setImageUI(preitemImg, "0", 0);

		// 下一首
		setImageUI(nextitemImg, "0", 0);

		// 播放模式
		if (soundbox.getPlaymode().equals("repeat-single")) {
			setImageUI(playmodeImg, "0", 1); // 单曲循环
			setImageUI(dingyueImg, "0", 0);
		} else {
			setImageUI(playmodeImg, "1", 1); // 顺序播放
		}

		String devid = getCurDeviceId();

		if (isLocalSong(soundbox.getCurrUrl())) {
			setImageUI(commentImg, "0", 0);
			setImageUI(topicImg, "0", 0);
		}
		
		// The shared list is emptied too, so other screens see no list for a single song.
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

			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {

				Constants.curColumnName = soundbox.getColumnName();
				_curColumnName = soundbox.getColumnName();

				Constants.curProName = soundbox.getProviderName();
				_curProName = soundbox.getProviderName();

			} else {
				Constants.curColumnName = MPlayUtil.urlDecode(soundbox
						.getColumnName());
				_curColumnName = MPlayUtil.urlDecode(soundbox.getColumnName());

				Constants.curProName = MPlayUtil.urlDecode(soundbox
						.getProviderName());
				_curProName = MPlayUtil
						.urlDecode(soundbox.getProviderName());
			}
			Constants.curProCode = soundbox.getProviderCode();

			setProviderName();

			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {

				// 设置歌名
				Message msg2 = new Message();
				msg2.what = 803;
				Bundle data = msg2.getData();
				data.putString("songName", Constants.curSongName);
				mHandler.sendMessage(msg2);

			} else {
				initPlayBackInfoUtil(devid);
			}

			getSongLrc(); // 获取歌词

			// Logged-in users get the favourite state from the server; others see a grey but
			// clickable favourite button that leads to login.
			if (Constants.isLogin && Constants.userMode != null) { // 已经登录
				playFavorite.checkFavorite(Constants.curProCode, soundbox.getSongId());
			} else {
				setImageUI(favoriteImg, "0", 1);
			}
		}

		// 播放进度
		setImageUI(songSeekBar, "1", 1);

		// 评论
		setImageUI(commentImg, "0", 1);
	}

	/**
	 * 判断是否收藏、登录
	 * @return
	 */
	public boolean is_sc() {
		// True when the header text, minus its last three characters, equals the logged-in user's
		// nickname. A 7-character header is compared by its first 4 characters; a header shorter
		// than 3 characters or no user gives false.
		if (proNameTxt.getText().toString().length() >= 3 && Constants.userMode != null) {
			if (proNameTxt.getText().toString().substring(0, proNameTxt.getText().toString().length() - 3).equals(Constants.userMode.getNickName())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * 直播信息
	 */
	@SuppressWarnings("static-access")
	private void updateZhiBoUI() {

		// 微信分享
		setImageUI(wxShareImg, "1", 1);

		// 上一首
		setImageUI(preitemImg, "0", 0);

		// 下一首
		setImageUI(nextitemImg, "0", 0);

		// 播放模式
		if (Constants.curMode.equals("repeat-single")) {
			setImageUI(playmodeImg, "0", 0); // 单曲循环，直播不可点击
		} else {
			setImageUI(playmodeImg, "1", 0); // 顺序播放，直播不可点击
		}

		// 播放进度
		setImageUI(songSeekBar, "0", 0);

		String devid = getCurDeviceId();

		if (!_curSongURL.equals(soundbox.getCurrUrl())) {
			
			// From here onClickFavorite treats the favourite button as a station favourite.
			zhiBoFlag = true;
			
			Constants.curSongUrl = soundbox.getCurrUrl();
			_curSongURL = soundbox.getCurrUrl();
			_curColumnId = soundbox.getColumnId();
			Constants.curColumnId = soundbox.getColumnId();

			setImageUI(favoriteImg, "0", 1);

			PlayPageZhiBoXQ playZhibo = new PlayPageZhiBoXQ();

			// The station details arrive later through this listener. They set the provider, topic
			// button, title, description, picture and programme guide, then check the station
			// favourite when a user is logged in.
			playZhibo.setZhiBoListener(new PlayPageZhiBoXQ.PlayZhiBoListener() {

				@Override
				public void setZhiboInfo(ZhiBo zhibo) {

					Constants.curZhiBo = zhibo;
					Constants.curProName = zhibo.getProviderName();
					_curProName = zhibo.getProviderName();

					// 获取专题信息
					getTopicInfo(zhibo);

					updateLocalLive(zhibo);

					if (Constants.userMode != null && Constants.isLogin) {
						isClickFavorite();
					}
				}
			});

			// 获取广播列表
			playZhibo.sendZhiBo(soundbox.getCurrUrl(), devid);

			// 评论
			setImageUI(commentImg, "0", 0);

			// 清空播放列表
			songlist.clear();
			Message msg = new Message();
			msg.what = 804;
			mHandler.sendMessage(msg);

			// A single delayed check a second later re-highlights the programme that is on air.
			realTimePlayBill(); // 听单
		}

	}

	/**
	 * 没有当前播放歌曲信息（置灰按钮）
	 */
	private void noPlaySongInitUI() {

		// 微信分享
		setImageUI(wxShareImg, "0", 0);

		// 上一首
		setImageUI(preitemImg, "0", 0);

		// 下一首
		setImageUI(nextitemImg, "0", 0);

		// 播放模式
		if (Constants.curMode.equals("repeat-single")) {
			setImageUI(playmodeImg, "0", 0); // 单曲循环
		} else {
			setImageUI(playmodeImg, "1", 0); // 顺序播放
		}

		// 播放进度
		setImageUI(songSeekBar, "0", 0);

		// 评论
		setImageUI(commentImg, "0", 0);

		// 专题
		setImageUI(topicImg, "0", 0);

		// 收藏
		setImageUI(favoriteImg, "0", 1);

		// 订阅
		setImageUI(dingyueImg, "0", 0);

		// 播放暂停
		setImageUI(playpauseImg, "0", 0);
	}

	/**
	 * 设置UI可点击状态
	 * @param view
	 * @param flag
	 * @param clickState
	 */
	public void setImageUI(View view, final String flag, int clickState) {
		
		// flag chooses lit "1" or unlit "0", and clickState 1 enables the control while anything
		// else greys it. Several branches close the wait dialog, so a snapshot that reaches them
		// also ends a pending load.
		switch (view.getId()) {

		case R.id.favorite_btn:

			// The favourite button's tag mirrors its icon, "1" lit and "0" not; onClickFavorite
			// reads it to choose between adding and cancelling.
			if (clickState == 1) {
				if ("1".equals(flag)) { // 点亮
					favoriteImg.setBackgroundResource(R.drawable.play_favorite_select);
					favoriteImg.setEnabled(true);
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
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}

			break;

		case R.id.play_dingyue_btn: // 订阅

			if (clickState == 1) {
				if ("1".equals(flag)) { // 点亮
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

		case R.id.wxshare_img_btn: // 分享

			if (clickState == 1) {
				wxShareImg.setBackgroundResource(R.drawable.play_share);
				wxShareImg.setEnabled(true);
			} else {
				wxShareImg.setBackgroundResource(R.drawable.shareon);
				wxShareImg.setEnabled(false);
			}

			break;

		// The volume button branch ignores flag and clickState and toggles the panel the same way
		// onClick does.
		case R.id.volume_btn:

			if (DeviceState.isDeviceState(MPlayMainActivity.this)) {
				if (volumeSeekbarRly != null
						&& volumeSeekbarRly.getTag() != null) {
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

		case R.id.preitem_btn: // 上一首

			if (clickState == 1) {
				preitemImg
						.setBackgroundResource(R.drawable.move_previous_btn_def);
				preitemImg.setEnabled(true);
			} else {
				preitemImg.setBackgroundResource(R.drawable.pre_song_press);
				preitemImg.setEnabled(false);
			}

			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			break;

		case R.id.playpause_btn: // 播放暂停
			// The tag "1" selects the playing icon and "0" the paused one; onClick reads the tag
			// back. A greyed button keeps its old tag and icon and is only disabled.
			if (clickState == 1) {
				playpauseImg.setEnabled(true);
				if ("1".equals(flag)) { // 播放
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

		case R.id.nextitem_btn: // 下一首

			if (clickState == 1) {
				nextitemImg
						.setBackgroundResource(R.drawable.move_next_btn_def);
				nextitemImg.setEnabled(true);
			} else {
				nextitemImg.setBackgroundResource(R.drawable.next_song_press);
				nextitemImg.setEnabled(false);
			}

			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}

			break;

		case R.id.playmode_btn: // 播放模式
		case R.id.playmode_lly:
			
			// An enabled mode button goes through setPlayMode, which changes icon and tag only
			// when the field curMode differs. A greyed one sets tag and grey icon directly: "2"
			// for sequential and "1" for single loop, matching the tags setPlayMode uses.
			if (clickState == 1) {
				if ("1".equals(flag)) { // 顺序播放
					Constants.curMode = "repeat";
					playmodeImg.setClickable(true);
					playmodeLly.setClickable(true);
					setPlayMode("repeat");

				} else if ("0".equals(flag)) { // 单曲循环
					Constants.curMode = "repeat-single";
					playmodeImg.setClickable(true);
					playmodeLly.setClickable(true);
					setPlayMode("repeat-single");
				}

			} else {

				if ("1".equals(flag)) { // 顺序播放（置灰）
					Constants.curMode = "repeat";
					playmodeImg.setTag("2");
					playmodeImg
							.setBackgroundResource(R.drawable.loop_nouse);
					playmodeImg.setClickable(false);
					playmodeLly.setClickable(false);

				} else if ("0".equals(flag)) { // 单曲循环（置灰）
					Constants.curMode = "repeat-single";
					playmodeImg.setTag("1");
					playmodeImg.setBackgroundResource(R.drawable.single_nouse);
					playmodeImg.setClickable(false);
					playmodeLly.setClickable(false);
				}
			}

			break;
		case R.id.songSeekBar:

			// An enabled bar takes its position from the snapshot; a disabled one shows zero
			// times.
			if (clickState == 1) {
				setPlaySchedule();
			} else {

				currentTime.setText("00:00:00");
				totalTime.setText("00:00:00");
				songSeekBar.setProgress(0);
				songSeekBar.setEnabled(false);
			}
			break;
		case R.id.voice_seekbar:
			// While the user's change is unconfirmed (volumeFlag), the slider is moved only once
			// the box reports exactly oldVolume, so an older snapshot cannot pull it back.
			if (volumeSeekbarRly.getVisibility() == View.VISIBLE) {
				if (volumeSeekBar != null) {
					int currentVolume = (int) Double.parseDouble(soundbox
							.getVolume());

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
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 初始化音量
	 */
	private void initVolume() {

		// The phone volume becomes a percentage: current 5 of a maximum 15 gives 500/15 = 33. A
		// box reports a decimal string that is truncated, so "42.0" gives 42; an empty string
		// leaves the slider unchanged.
		if (soundbox != null) { // 播放盒子

			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
				AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

				int max = mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取最大音乐音量

				int current = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前音量

				int vol = (current * 100) / max;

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
	 * 收藏
	 */
	private void initFavoriteUtil() {

		// The favourite helper reports every result here; each path updates the button and toasts
		// the outcome.
		playFavorite = new PlayFavoriteUtil(MPlayMainActivity.this);
		playFavorite.setFavoriteListener(new PlayFavoriteUtil.FavoriteListener() {

			@Override
			public void favoriteZhiBo(boolean ret, String des) {
				if (ret) { // 收藏直播
					// For stations des tells the new state: "1" means it is now a favourite and
					// "0" that it was removed.
					if (des.equals("1")) { // 未收藏
						setImageUI(favoriteImg, "1", 1);
						Toast.makeText(MPlayMainActivity.this, "收藏成功！",
								Toast.LENGTH_LONG).show();
					} else if (des.equals("0")) { // 已收藏
						setImageUI(favoriteImg, "0", 1);
						Toast.makeText(MPlayMainActivity.this, "取消收藏！",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(MPlayMainActivity.this, "收藏失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void checkFavorite(boolean ret) {

				if (ret) {
					setImageUI(favoriteImg, "1", 1); // 设置收藏点亮
				} else {
					setImageUI(favoriteImg, "0", 1); // 置灰，可点击
				}

			}

			@Override
			public void favorite(boolean ret, int pos, String columnId) {
				if (ret) {

					if (!"-2".equals(columnId) && !"-1".equals(columnId)) {

						// songlist holds one 20-song page, so the overall position is brought to a
						// row on that page, the same as pos % 20 for non-negative values: 47
						// becomes 7.
						while (pos >= 20) {
							pos -= 20;
						}

						songlist.get(pos).setFavoriteId("-1");
						songlist.get(pos).setFavorite(true);

						Message msg = new Message();
						msg.what = 804;
						mHandler.sendMessage(msg);
					}

					setImageUI(favoriteImg, "1", 1);

					// After a change the box is told to resync its channels, but only while it is
					// online.
					DeviceDisplay device = FrameService
							.getCurrentDevice(getCurDeviceId(), false);

					if (!device.offLine) {
						DyDataSync(getCurDeviceId());
					}

					Toast.makeText(MPlayMainActivity.this, "收藏成功！",
							Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(MPlayMainActivity.this, "收藏失败！",
							Toast.LENGTH_SHORT).show();
				}

				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
			}

			@Override
			public void cancelFavorite(boolean ret, int pos, String columnId, String songId) {

				if (ret) {

					// The row is found again by song id, because the position passed in may not
					// match the current page; the last loop keeps the first match.
					if (songlist != null && songlist.size() > 0) {
						for (int i = 0; i < songlist.size(); i++) {
							if (songlist.get(i).getSongId().equals(songId)) {
								pos = i;
								break;
							}
						}
					}

					if (!"-2".equals(columnId) && !"-1".equals(columnId)) {
						while (pos >= 20) {
							pos -= 20;
						}
						songlist.get(pos).setFavoriteId("-1");
						songlist.get(pos).setFavorite(false);

						Message msg = new Message();
						msg.what = 804;
						mHandler.sendMessage(msg);
					}

					setImageUI(favoriteImg, "0", 1);

					DeviceDisplay device = FrameService
							.getCurrentDevice(getCurDeviceId(), false);

					if (!device.offLine) {
						DyDataSync(getCurDeviceId());
					}

					Toast.makeText(MPlayMainActivity.this, "已取消收藏！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(MPlayMainActivity.this, "取消收藏失败！",
							Toast.LENGTH_SHORT).show();
				}

				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
			}

		});
	}

	/**
	 * Blurs the given bitmap, or the default artwork on null or on any failure, then posts 802 to
	 * apply it. The copy is mutable ARGB_4444 for the blur, and the fallback decodes at
	 * inSampleSize 2, half the width and half the height.
	 */
	@SuppressWarnings("deprecation")
	private void setBgImage(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				Bitmap bit = PlayUtil.blurBmp(MPlayMainActivity.this,
						bitmap.copy(Bitmap.Config.ARGB_4444, true));
				drawbg = new BitmapDrawable(getResources(), bit);
			} catch (Exception e) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_play, opts).copy(
						Bitmap.Config.ARGB_4444, true);
				drawbg = new BitmapDrawable(getResources(),
						PlayUtil.blurBmp(MPlayMainActivity.this, bmp));
			}
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 2;
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_play, opts).copy(
					Bitmap.Config.ARGB_4444, true);
			drawbg = new BitmapDrawable(getResources(),
					PlayUtil.blurBmp(MPlayMainActivity.this, bmp));
		}

		Message msg = new Message();
		msg.what = 802;
		mHandler.sendMessage(msg);
	}

	/**
	 * 设置当前播放状态
	 * 
	 * @param state
	 */
	public void updatePlayState(String state) {

		// Only "PLAYING" counts as playing; any other state, including null or empty, shows the
		// paused button and stops the disc.
		if (StringUtils.isNotEmpty(state) && state.equals("PLAYING")) {
			setImageUI(playpauseImg, "1", 1); // 播放、可点击
			
			if (!mPlayView.ismIsPlay()) {
				mPlayView.play();
			}

		} else {
			setImageUI(playpauseImg, "0", 1); // 暂停，可点击

			if (mPlayView.ismIsPlay()) {
				mPlayView.pause();
			}

		}

	}

	/**
	 * 判断当前播放的是否为本地歌曲
	 * 
	 * @param playUrl
	 * @return
	 */
	public boolean isLocalSong(String playUrl) {

		// A song is local when its URL starts with the phone's local server URL; an empty URL or
		// server URL gives false.
		boolean isLocal = false;

		String localServerUrl = NetWorkUtil.getLocalServerUrl(this); // 本地服务器

		if (StringUtils.isNotEmpty(playUrl)
				&& StringUtils.isNotEmpty(localServerUrl)) {
			if (playUrl.startsWith(localServerUrl)) {
				isLocal = true;
			}
		}

		return isLocal;
	}

	public void initPlayBackInfoUtil(String deviceId) {

		// Asks the box what it is playing. The reply selects the row whose name matches the
		// decoded song name, the last match winning, refreshes the list (814), sets the title
		// (803) and, when info came back, the picture (805). A null or unnamed reply leaves the
		// title unchanged, because 803 ignores empty names.
		DevicePlayBackInfoUtil playBackInfoUtil = new DevicePlayBackInfoUtil();
		playBackInfoUtil.setPlayback(new DevicePlayBackInfoUtil.PlayBackListener() {

			@Override
			public void setDevicePlayInfo(PlaybackInfo pbi) {

				String songName = "";

				if (pbi != null && StringUtils.isNotEmpty(pbi.songName)) {
					songName = MPlayUtil.urlDecode(pbi.songName);
				}

				for (int i = 0; i < songlist.size(); i++) {
					if (songlist.get(i) != null
							&& StringUtils.isNotEmpty(songlist.get(i)
									.getPlayUrl())) {
						String songNames = songlist.get(i).getSongName();

						if (songNames.equals(songName)) {
							pressIndex = i;
							curIndex = i + "";
						}
					}
				}

				if (StringUtils.isNotEmpty(curIndex)) {
					boxAdapter.setCurIndex(curIndex); // 设置当前列表选中下标
				}

				Message msgs = new Message();
				msgs.what = 814;
				mHandler.sendMessage(msgs);

				// 设置歌名
				Message msg = new Message();
				msg.what = 803;
				Bundle data = msg.getData();
				data.putString("songName", songName);
				mHandler.sendMessage(msg);

				if (pbi != null) {
					// 设置播放图片,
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
	 * 获取专栏播放信息
	 * 
	 * @param columnId
	 * @param providerCode
	 * @param deviceId
	 * @param pageIndex
	 */
	private void getSongListXQ(String columnId, String providerCode,
			String deviceId, int pageIndex) {

		RequestParam rp = new RequestParam();
		rp.setPid(columnId);
		rp.setProviderCode(providerCode);
		rp.setPageIndex(pageIndex + "");
		rp.setDevId(deviceId);

		// The static page is recorded before the request, so onRefresh and onLoadMore step from
		// the page just asked for.
		MPlayMainActivity.pageIndex = pageIndex; // 当前播放页码

		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList,
					boolean isSuccess) {
				// Failed or empty replies are ignored; the old list stays on screen.
				if (isSuccess) {
					if (jsonList != null) {
						initCurPlayList(jsonList); // 专辑/专栏专辑列表详情
					}

				}
			}
		});

		albumUtil.getAbumDetails(rp);
	}

	/**
	 * 解析当前播放列表
	 * 
	 * @param 当前列表数据源
	 */
	private void initCurPlayList(JsonResult<SingleSong> jr) {

		// Reads the page's column name, song count and subscription keys from the reply map. A box
		// gets the subscribe button state only when the page is non-empty, while subscribeId is
		// stored in every case.
		HashMap<String, String> retMap = jr.getRetMap();
		Constants.curColumnName = retMap.get("columnName");
		songCount = retMap.get("count");

		if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) { // 本地播放
			// 订阅
			setImageUI(dingyueImg, "0", 0);
		} else {
			String subscribe = retMap.get("isSubscribe");

			if (jr.getList() != null && jr.getList().size() > 0) {
				if (StringUtils.isNotEmpty(subscribe)) {

					if ("1".equals(subscribe)) {
						subId = retMap.get("subscribeId");
						isSub = retMap.get("isSubscribe");
						setImageUI(dingyueImg, "1", 1); // 订阅点亮
					} else {
						subId = retMap.get("subscribeId");
						isSub = retMap.get("isSubscribe");
						setImageUI(dingyueImg, "0", 1); // 置灰，可点击
					}
				}
			}

			subId = retMap.get("subscribeId");
		}

		// Load-more and refresh both replace songlist with the single page fetched; load-more
		// ignores an empty page, while a normal fetch always replaces. pressIndex becomes the last
		// row whose URL matches the playing URL and is unchanged when none matches.
		if (isOnLoadMore) { // 加载更多

			if (jr.getList() != null && jr.getList().size() != 0) {

				songlist.clear();
				songlist.addAll(jr.getList());
				
				Constants.curSongList.clear();
				Constants.curSongList.addAll(jr.getList());
				
				for (int i = 0; i < songlist.size(); i++) {
					if (songlist.get(i) != null
							&& songlist.get(i).getPlayUrl() != null
							&& songlist.get(i).getPlayUrl()
									.equals(soundbox.getCurrUrl())) {
						pressIndex = i;
					}
				}
			}

			// Cleared here so the next fetch is treated as a normal one.
			isOnLoadMore = false;
		} else {
			songlist.clear();
			songlist.addAll(jr.getList());
			
			Constants.curSongList.clear();
			Constants.curSongList.addAll(jr.getList());
			
			for (int i = 0; i < songlist.size(); i++) {
				if (songlist.get(i) != null
						&& songlist.get(i).getPlayUrl() != null
						&& songlist.get(i).getPlayUrl()
								.equals(soundbox.getCurrUrl())) {
					pressIndex = i;
				}
			}
		}

		// Skipped only when pressIndex is -1, which message 804 leaves when no row matched.
		if (pressIndex > -1) {
			Message message = new Message();
			message.what = 813;
			Bundle datas = message.getData();
			datas.putString("descriptions", retMap.get("descriptions"));
			mHandler.sendMessage(message);
		}
		getSongLrc(); // 获取歌词
		
		Message msg = new Message();
		msg.what = 804;
		mHandler.sendMessage(msg);

		// The favourite icon follows the isFavorite flag of the row that matches the playing URL.
		if (isFavorite()) { // 已收藏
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
		// Tags read by ModelTask and onClick: "2" means sequential (repeat) and "1" single loop.
		// An unknown mode is applied as sequential even when it equals the current one.
		if ("repeat".equals(playMode)) { // 循环播放
			if (!curMode.equals(playMode)) {
				curMode = playMode;
				playmodeImg.setTag("2");
				playmodeImg.setBackgroundResource(R.drawable.play_loop_btn);
			}
		} else if ("repeat-single".equals(playMode)) { // 单曲循环
			if (!curMode.equals(playMode)) {
				curMode = playMode;
				playmodeImg.setTag("1");
				playmodeImg.setBackgroundResource(R.drawable.play_single_btn);
			}
		} else { // 默认循环播放
			curMode = playMode;
			playmodeImg.setTag("2");
			playmodeImg.setBackgroundResource(R.drawable.play_loop_btn);
		}

	}

	/**
	 * 设置歌曲进度
	 */
	public void setPlaySchedule() {

		// Does nothing until the position is non-zero. For a position of "83.6", lyrics time
		// becomes 83000 ms. In the first 6 s of a single-loop song the lyrics reload through 806,
		// and every snapshot advances them through 807.
		if (soundbox != null
				&& Double.parseDouble(soundbox.getPosition()) != 0) {

			if ("PLAYING".equals(soundbox.getState())) {

				// 是否播放歌词
				String position = soundbox.getPosition();

				if (soundbox.getPosition().contains(".")) {
					position = soundbox.getPosition().substring(0,
							soundbox.getPosition().indexOf("."));
				}

				if (StringUtils.isNotEmpty(position)) {
					curSongTime = Integer.valueOf(position) * 1000;
				}
				if (Integer.valueOf(position) < 6
						&& soundbox.getPlaymode().equals("repeat-single")) {
					Message msg = new Message();
					msg.what = 806; // 取歌词
					mHandler.sendMessage(msg);
				}

				// Uptime 0 is already past, so message 807 is handled as soon as the queue reaches
				// it.
				mHandler.sendEmptyMessageAtTime(807, 0); // 播放歌词
			}

			int val = MPlayUtil.getSeekValue(
					Double.parseDouble(soundbox.getPosition()),
					Double.parseDouble(soundbox.getDuration()));

			currentTime.setText(TimerUtils.douToTime(Double
					.parseDouble(soundbox.getPosition())));

			totalTime.setText(TimerUtils.douToTime(Double.parseDouble(soundbox
					.getDuration())));

			songSeekBar.setEnabled(true);

			// While a seek is pending, the bar and dialog are left until the reported position
			// maps to exactly the requested progress; otherwise every snapshot moves the bar.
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
	}

	/**
	 * 生成单曲播放json
	 * 
	 * @param SingleSong
	 *            music
	 * @return
	 */
	public String genJsonStr(SingleSong music) {

		// Builds a one-song JSON object for a box, pointing at the phone's local server.
		// "/storage/emulated/0/Music/a b.mp3" becomes "/sdcard/Music/a b.mp3", then the text after
		// the first "/" is appended to the server URL, and the file name is encoded with "+"
		// turned into "%20", giving sdcard/Music/a%20b.mp3. The song name is form-encoded, so its
		// spaces stay "+". songId is written unquoted, so the output is valid JSON only for a
		// numeric id, and index is always 1.
		String tempN = "";
		try {
			tempN = java.net.URLEncoder.encode(music.getSongName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String path = music.getPlayUrl();
		if (path.contains("/storage/emulated/0/")) { // 转换为/sdcard路径
			String storagePrefix = "/storage/emulated/0/";
			path = "/sdcard/"
					+ path.substring(path.indexOf(storagePrefix)
							+ storagePrefix.length());
		}

		String separator = "/";
		int index = 1;

		String playUrl = NetWorkUtil.getLocalServerUrl(this)
				+ path.substring(path.indexOf(separator) + separator.length());

		String url = playUrl.substring(0, playUrl.lastIndexOf("/") + 1);
		String name = playUrl.substring(playUrl.lastIndexOf("/") + 1);

		try {
			name = URLEncoder.encode(name, "UTF-8");
			name = name.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}

		playUrl = url + name;

		String head = "{";
		return head + "\"songId\":" + music.getSongId() + "," + "\"index\":"
				+ index + "," + "\"songName\":" + "\"" + tempN + "\","
				+ "\"playUrl\":" + "\"" + playUrl + "\"," + "\"picUrl\":"
				+ "\"" + music.getPicUrl() + "\"" + "}";
	}

	/**
	 * Sets the box's play mode. Tag "2" asks for single loop and anything else for list repeat;
	 * the icon and tag flip only if the device accepts, otherwise the old icon is redrawn.
	 */
	public class ModelTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean suc = false;
			if (device == null) {
				return suc;
			}

			if (params[0].equals("2")) {
				suc = DeviceControlImpl.getInstance(getCurDeviceId())
						.repeatSingle();
			} else {
				suc = DeviceControlImpl.getInstance(getCurDeviceId())
						.repeatList();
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
	 * 快进
	 * 
	 */
	private class Forward extends AsyncTask<Double, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Double... params) {

			boolean suc = false;

			if (device != null) {
				suc = DeviceControlImpl.getInstance(getCurDeviceId())
						.seekPercentage(params[0]);
			} else {
				Log.i("player_log", "---> PlayActivity 快进：device is null...");
			}

			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (result) {

				Log.i("player_log", "---> PlayActivity 快进成功...");

			} else {

				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

				songSeekBar.setProgress(seekInitVal);
				Toast.makeText(MPlayMainActivity.this, "快进失败！", Toast.LENGTH_SHORT)
						.show();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Tag "1" sends pause and anything else sends playpause. The screen is updated only when the
	 * next snapshot arrives, which calls setImageUI and closes the dialog.
	 */
	public class PlayTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {

			boolean suc = false;

			if (device != null) {

				if (params[0].equals("1")) {
					suc = DeviceControlImpl.getInstance(getCurDeviceId())
							.pause();
				} else {
					suc = DeviceControlImpl.getInstance(getCurDeviceId())
							.playpause();
				}
			}

			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {


			super.onPostExecute(result);
		}

	}

	// 上一首／下一首
	public class PlayPreOrNext extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {

			boolean suc = false;

			if (device != null) {

				if (params[0] == 1) { // 上一首
					suc = DeviceControlImpl.getInstance(getCurDeviceId())
							.prevItem();
				} else if (params[0] == 2) {
					suc = DeviceControlImpl.getInstance(getCurDeviceId())
							.nextItem();
				}
			} else {
				Log.i("player_log", "---> 设置为null,上下曲失败...");
			}

			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (nextOrPre == 1) { // 上一首

				if (result) {

					if (boxAdapter != null) {
						
						Message msg = new Message();
						msg.what = 804;
						mHandler.sendMessage(msg);
					}

					Log.i("player_log", "---> PlayActivity 上曲成功！");
				}

			} else if (nextOrPre == 2) { // 下一首

				if (result) {

					if (boxAdapter != null) {
						
						Message msg = new Message();
						msg.what = 804;
						mHandler.sendMessage(msg);
					}

					Log.i("player_log", "---> PlayActivity 下曲成功！");
				}
			}
		}
	}

	/**
	 * Sends the single song in Constants.curSong as a one-entry list. Both provider and column are
	 * labelled with the same encoded local-music name, with provider "-1" and column "-2", the ids
	 * a single song uses on this screen.
	 */
	public class PlayList extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			songsJson = "{\"con\":[" + genJsonStr(Constants.curSong)
					+ "]}";
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			String zN = "";
			String pN = "";
			try {
				zN = URLEncoder.encode("本地音乐", "utf-8");
				pN = URLEncoder.encode("本地音乐", "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			// Uses the deviceId field, which the caller reads from preferences just before
			// starting this task.
			return DeviceControlImpl.getInstance(deviceId).playSpecial(
					"-1", pN, "-2", zN, songsJson, 1, 0, "1");
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (!result) {
				DialogShow.showMessage(MPlayMainActivity.this, "播放失败");
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Starts column playback on the box. The list json is taken on the UI thread before the task
	 * runs, and on success the pressIndex row is marked selected and the list redrawn.
	 */
	public class PlayListSong extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			songsJson = getSongJson();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			boolean suc = false;
			if (device != null) {

				String pN = "", zN = "";
				try {
					pN = URLEncoder.encode(Constants.curProName, "utf-8");
					zN = URLEncoder.encode(Constants.curColumnName, "utf-8");

				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}

				if (songlist != null) {

					// An empty or non-positive subId, such as "-1", plays the column with its
					// names and count; a positive one plays the subscribed channel by channelId.
					int nSubId = 0;

					if (StringUtils.isNotEmpty(subId)) {
						nSubId = Integer.valueOf(subId);
					}

					if (nSubId <= 0) {

						suc = DeviceControlImpl.getInstance(getCurDeviceId())
								.playSpecial(Constants.curProCode, pN,
										Constants.curColumnId, zN,
										songsJson, params[0], params[1],
										songCount);
					} else {
						suc = DeviceControlImpl.getInstance(getCurDeviceId())
								.playDingyueSpecial(channelId, params[0],
										params[1]);
					}
				}
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (result) {
				if (songlist != null) {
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
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void onRefresh(int id) {
		// Works only for server columns, not for live "-1" or single "-2". Pulling down loads the
		// previous page, stopping at 0: page 2 goes to 1, and page 0 reloads 0.
		if (StringUtils.isNotEmpty(Constants.curColumnId)
				&& !"-1".equals(Constants.curColumnId)
				&& !"-2".equals(Constants.curColumnId)) {
			String devid = getCurDeviceId();

			if (pageIndex > 0) {
				--pageIndex;
			} else {
				pageIndex = 0;
			}

			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(MPlayMainActivity.this, "加载中...",
						-1L);
			}

			getSongListXQ(soundbox.getColumnId(), soundbox.getProviderCode(),
					devid, pageIndex);

		}
	}

	/**
	 * Set by onLoadMore and consumed by initCurPlayList when the reply arrives.
	 */
	private boolean isOnLoadMore = false; // 加载更多

	@Override
	public void onLoadMore(int id) {

		if (StringUtils.isNotEmpty(Constants.curColumnId)
				&& !"-1".equals(Constants.curColumnId)
				&& !"-2".equals(Constants.curColumnId)) {

			String devid = getCurDeviceId();
			int count = 0;
			int pageCount = 0;

			// Page count is the song count divided by 20, rounded up: 45 songs give 3 pages. A
			// page below that count is increased by one, otherwise it is set to the last page;
			// with no count, pageCount is 0 and pageIndex becomes -1.
			if (StringUtils.isNotEmpty(songCount)) {
				count = Integer.valueOf(songCount);
			}

			if (count % 20 == 0) {
				pageCount = count / 20;
			} else {
				pageCount = count / 20 + 1;
			}

			if (pageIndex < pageCount) { // 获取下一页的歌曲
				pageIndex++;
			} else {
				pageIndex = pageCount - 1;
			}

			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(MPlayMainActivity.this, "加载中...",
						-1L);
			}

			isOnLoadMore = true;

			getSongListXQ(soundbox.getColumnId(), soundbox.getProviderCode(),
					devid, pageIndex);

		}
	}

	/**
	 * UI消息处理
	 */
	private Handler mHandler = new Handler() {
		// The Handler is created with the activity on the main thread, so messages sent from
		// background threads and callbacks are handled on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 801: // 设置background
				setBgImage(bgBitmap);
				break;
			case 802: // 设置背景色

				if (playMainRly != null) {
					playMainRly.setBackgroundDrawable(drawbg);
				}
				break;
			case 803: // 设置歌名

				// Empty names are ignored, and the title and Constants.curSongName change only
				// when the name really differs.
				String songName = msg.getData().getString("songName");

				if (StringUtils.isNotEmpty(songName)) {
					if (!_curSongName.equals(songName)) {

						Constants.curSongName = songName;
						_curSongName = songName;
						songNameTxt.setText(songName);
					}
				}

				break;
			case 804:

				// Redraws the list and its selection: index is the last row whose URL equals the
				// URL being played, or "-1". The selection is left alone while a box plays the
				// phone's local list, because that list is matched in updatePlayColumnUI. The list
				// then scrolls so pressIndex sits 20 px from the top.
				String curUrl = "";
				String tempUrl = "";

				String index = "-1";
				
				for (int i = 0; i < songlist.size(); i++) {
					tempUrl = songlist.get(i).getPlayUrl(); // 当前列表
					curUrl = soundbox.getCurrUrl(); // 盒子正在播放

					if (tempUrl.equals(curUrl)) {
						index = i + "";
					}
				}

				// 设备播放本地音乐列表时不更新选中下标
				if (soundbox == null || soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)
						|| !Constants.curLocalMusic.equals("local")
						|| soundbox.getColumnId().length() > 2) {
					if (boxAdapter != null) {
						boxAdapter.setCurIndex(index);
						if (StringUtils.isNotEmpty(index)) {
							pressIndex = Integer.valueOf(index);
						}
					}
				}

				if (curMusicList != null) {
					curMusicList.setSelectionFromTop(pressIndex, 20);
				}

				if (boxAdapter != null) {
					boxAdapter.notifyDataSetChanged();
				}
				break;
				
			case 805:

				String picUrl = msg.getData().getString("picUrl");
				setPlayImage(picUrl);

				break;
			case 806: // 歌曲歌词
				SerchLrc(songLrc);

				lyricView.SetTextSize((int) songNameTxt.getTextSize() - 5);
				lyricView.setOffsetY(80 - lyricView.SelectIndex(curSongTime)
						* (lyricView.getSIZEWORD() + INTERVAL - 1));
				isStart = true;

				break;
			case 807:
				// Each snapshot scrolls the lyrics by LyricView's speed and reselects the line for
				// curSongTime.
				if (isStart) {
					lyricView.setOffsetY(lyricView.getOffsetY()
							- lyricView.SpeedLrc());
					lyricView.SelectIndex(curSongTime);
					lyricView.invalidate();
				}
				break;
			case 809:

				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

				// Result of PlayDingYueUtil, with "dyflag" set to "add" or "cancel" and the new
				// subscription id; either way the station is broadcast so other screens can
				// refresh.
				Bundle dydata = msg.getData();

				String dyFlag = dydata.getString("dyflag");
				String ids = dydata.getString("subId");

				if ("add".equals(dyFlag)) { // 成功订阅

					sendZhiBoDyIntent(getCurDeviceId(), _curSongURL);

					isSub = "1";
					subId = ids;
					setImageUI(dingyueImg, "1", 1); // 显示订阅状态（已订阅）

				} else if ("cancel".equals(dyFlag)) { // 取消订阅

					sendZhiBoDyIntent(getCurDeviceId(), _curSongURL);

					isSub = "0";
					subId = ids;
					setImageUI(dingyueImg, "0", 1); // 显示订阅状态（未订阅）
				}
				break;
			case 810: // 拖动进度
				songSeekFlag = false;
				setProgress = 0;
				break;
			case 811: // 关闭等待框

				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

				break;

			case 812: // 直播节目单

				// Shows the programme guide in place of the song list, highlighting the programme
				// on air now. With no guide, the description area is shown instead.
				if (playBill != null && playBill.size() > 0) {

					curMusicList.setVisibility(View.GONE);

					playbillIndex = getCurPlayProgramIndex();

					playBillAdapter.setCurIndex(playbillIndex);
					playBillAdapter.notifyDataSetChanged();

					playbillListView.setVisibility(View.VISIBLE);
					playbillLine.setVisibility(View.VISIBLE);
					
					lyricView.setVisibility(View.GONE);
				} else {
					
					playNoLyricLly.setVisibility(View.VISIBLE);
					
					playbillListView.setVisibility(View.GONE);
					lyricView.setVisibility(View.GONE);
					playbillLine.setVisibility(View.GONE);
				}

				break;
				
			case 813:
				String descriptions = msg.getData().getString("descriptions");
				
				// The string "null" from the server counts as no description.
				if (descriptions != null && !"".equals(descriptions) && !descriptions.equals("null")) {
					playNoLyricLly.setVisibility(View.VISIBLE);
					
					playNoLyricTxt.setText(descriptions);
				} else {
					playNoLyricLly.setVisibility(View.GONE);
				}
				
				break;
			case 814:
				
				if (boxAdapter != null) {
					boxAdapter.notifyDataSetChanged();
				}
				
				break;
			}
		};
	};

	/**
	 *  设置播放图片
	 */
	public void setPlayImage(String logoUrl) {
		// Loads only a new, non-empty URL, so repeated snapshots do not reload the same picture;
		// the disc view is tagged with the URL before the load is queued.
		if (StringUtils.isNotEmpty(logoUrl) && !logoUrl.equals(_curPlayLogo)) {
			Constants.curPlayLogo = logoUrl;
			_curPlayLogo = logoUrl;

			mPlayView.setTag(logoUrl);
			imgLoader.addTask(MPlayMainActivity.this, logoUrl, mPlayView);
		}
	}

	/**
	 * Fixed adapter over the three inflated pages, using the View-based pager callbacks. Pages are
	 * added and removed by position, a page is its own key, and no state is saved.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));// 删除页卡
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {

			((ViewPager) arg0).addView(mListViews.get(arg1), 0);// 添加页卡
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 获取歌词
	 * 
	 * @param lrcText
	 */
	public void SerchLrc(String lrcText) {

		// LyricView.read is static and parses the text for the lyric view; the 100 px start offset
		// is replaced when message 806 computes its own.
		LyricView.read(lrcText);
		lyricView.SetTextSize((int) songNameTxt.getTextSize() - 5);
		lyricView.setOffsetY(100);
	}

	/**
	 * 获取歌曲歌词
	 */
	@SuppressWarnings("rawtypes")
	private void getSongLrc() {

		// Requests lyrics for the current provider and song id. Only rt "1" with data that does
		// not contain the no-lyrics text shows the lyric view and posts 806; every other answer
		// shows the no-lyrics text. A network failure changes nothing on screen.
		String url = HttpClentLinkNet.getInstants().getSongLrcUrl(
				Constants.curProCode, _songId);

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {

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
									JSONObject response = new JSONObject(s);
									String rt = response.getString("rt");
									String data = response.getString("data");

									if (StringUtils.isNotEmpty("rt")
											&& "1".equals(rt)) {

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
												lyricView
														.setVisibility(View.VISIBLE);
												playbillLine.setVisibility(View.GONE);
												songLrc = data;
												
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
									
								} catch (JSONException e1) {
									
									if (DialogUtils.isShowWaitDialog()) {
										DialogUtils.dismissDialog();
									}
									e1.printStackTrace();
								}

							}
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
	 * 点击订阅
	 */
	private void onClickDingyue() {

		// isSub "1" sends action "1" to cancel, anything else sends "0" to subscribe. A live
		// stream is identified by its stream URL and a column by its first song's URL. The result
		// returns to mHandler as message 809, and the wait dialog closes by itself after 5000 ms.
		if (StringUtils.isEmpty(subId)) {
			subId = "";
		}

		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(MPlayMainActivity.this, "加载中...", 5000);
		}

		if ("1".equals(isSub)) {

			if ("-1".equals(_curColumnId)) { // 直播取消订阅
				PlayDingYueUtil.getInstance(MPlayMainActivity.this).deviceState(
						"1", subId, _curColumnId, Constants.curColumnName, 
						_curSongURL, Constants.curProCode, mHandler);
			} else {
				PlayDingYueUtil
						.getInstance(MPlayMainActivity.this)
						.deviceState("1", subId, _curColumnId,
								Constants.curColumnName, songlist.get(0).getPlayUrl(),
								Constants.curProCode, mHandler); // 取消订阅
			}
		} else {
			if ("-1".equals(_curColumnId)) { // 直播订阅
				PlayDingYueUtil.getInstance(MPlayMainActivity.this).deviceState(
						"0", subId, _curColumnId, Constants.curColumnName, 
						_curSongURL, Constants.curProCode, mHandler);
			} else {

				PlayDingYueUtil.getInstance(MPlayMainActivity.this).deviceState(
						"0", subId, _curColumnId, Constants.curColumnName, 
						songlist.get(0).getPlayUrl(), Constants.curProCode,
						mHandler); // 订阅
			}
		}
	}

	/**
	 * 点击分享
	 */
	private void onClickWXShare() {// 微信分享
		// Shares only when a song title has been shown; the song id is looked up from curIndex.
		if (!"".equals(_curSongName)) {

			String musicid = findCurMusicId();

			PlayWxShareUtil.getInstance(MPlayMainActivity.this).wxShare(
					Constants.curProCode, _curColumnId, musicid,
					_curSongName, Constants.curPlayLogo, 
					Constants.curSongUrl, "", Constants.curPlayLogo, 
					Constants.curSongName, Constants.curSongUrl, Constants.curColumnName);
		}
	}
	
	/**
	 * 发送订阅广播
	 */
	private void sendZhiBoDyIntent(String deviceId, String playUrl) {
		
		// Broadcast after a subscription changes, with the device id and stream URL as extras.
		Intent infoIntent = new Intent("android.playmsg.zhibo");
		
		infoIntent.putExtra("deviceId", deviceId);
		infoIntent.putExtra("playUrl", playUrl);
		
		sendBroadcast(infoIntent);
	}

	/**
	 * 查询当前歌曲ID
	 */
	public String findCurMusicId() {
		// Returns the id of the last row whose own index equals curIndex, or "" when curIndex is
		// "-1" or no row matches.
		String id = "";
		if (songlist != null) {
			for (int i = 0; i < songlist.size(); i++) {
				if (!"-1".equals(curIndex)) {
					if (songlist.get(i).getIndex().equals(curIndex)) {
						id = songlist.get(i).getSongId();
					}
				}
			}
		}
		return id;
	}
	
	/**
	 * 点击收藏
	 */
	private void onClickFavorite() {

		// Users who are not logged in are sent to the login screen.
		if (Constants.isLogin && Constants.userMode != null) {

			final String tag = favoriteImg.getTag().toString();

			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(MPlayMainActivity.this, "加载中...",
						-1L);
			}

			// Position passed to the favourite helper: 0 for live and single songs, and curIndex -
			// 1 for columns, so curIndex "5" gives 4; the helper's callback folds it onto the
			// 20-song page.
			int index = 1;
			if ("-1".equals(_curColumnId) || "-2".equals(_curColumnId)) {
				index = 0;
			} else {
				if (StringUtils.isNotEmpty(curIndex)) {
					index = Integer.valueOf(curIndex) - 1;
				}
			}

			// A lit button (tag "1") cancels and any other tag adds. Stations use one toggling
			// call for both, and the user's own collection (is_sc) uses the stored entry's album
			// and provider.
			if ("1".equals(tag)) { // 已经点亮,取消收藏
				if (zhiBoFlag) {
					playFavorite.favoriteZhiBo(Constants.userMode.getPhone(),
							Constants.curZhiBo.getPlayUrl(),
							Constants.curZhiBo.getId(),
							Constants.curZhiBo.getName(),
							Constants.curZhiBo.getLogoUrl());
				} else {
					
					if (is_sc() && Constants.curSongs != null) {
						playFavorite.cancelFavoriteSong(index,
								Constants.curSongs.getAlbumId(),
								Constants.curSongs.getProviderCode(),
								_songId);
					} else {
						playFavorite.cancelFavoriteSong(index, _curColumnId,
								Constants.curProCode, _songId);
					}
				}

			} else { // 通过判断收藏状态,收藏音乐
				if (zhiBoFlag) {
					playFavorite.favoriteZhiBo(Constants.userMode.getPhone(),
							Constants.curZhiBo.getPlayUrl(),
							Constants.curZhiBo.getId(),
							Constants.curZhiBo.getName(),
							Constants.curZhiBo.getLogoUrl());
				} else {
					
					if (is_sc() && Constants.curSongs != null) {
						playFavorite.favoriteSong(0,
								Constants.curSongs.getAlbumId(),
								Constants.curSongs.getProviderCode(),
								Constants.curSongs.getProviderName(),
								Constants.curSongs.getAlbumName(), _songId,
								Constants.curSongs.getSongName(), _curSongURL, Constants.curPlayLogo);
					} else {
						playFavorite.favoriteSong(index, _curColumnId,
								Constants.curProCode, Constants.curProName,
								Constants.curColumnName, _songId,
								Constants.curSongName,
								_curSongURL, Constants.curPlayLogo);
					}
					
				}
			}

		} else {
			
			loginInfo();
		}
	}

	/**
	 * 同步收藏数据
	 * 
	 * @param deviceId
	 */
	private void DyDataSync(final String deviceId) {

		// setChannelSync runs on a plain background thread so the UI thread does not wait for the
		// box.
		new Thread(new Runnable() {

			@Override
			public void run() {
				DeviceControlImpl.getInstance(deviceId).setChannelSync();
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Volume keys are consumed here and every other key goes to the superclass. The phone
		// changes by one stream step; a box changes by getVolVariable's step, so down from 12
		// gives 9 and up from 12 gives 15.
		boolean handled = true;

		int currentVolume = 0;

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			if (getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {

				AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

				int curVol = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);

				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						curVol - 1, 0);
			} else {

				if (soundbox != null) {
					currentVolume = (int) Double.parseDouble(soundbox
							.getVolume());
				}

				// Going down, any value above 100 is set to 100 and anything below 1 to 0.
				if (currentVolume >= 1) {
					if (currentVolume <= 100) {
						currentVolume -= getVolVariable(currentVolume);
					} else {
						currentVolume = 100;
					}
				} else {
					currentVolume = 0;
				}

				volumeSeekBar.setProgress(currentVolume);

				// The slider maximum is 100, so this is the same value; oldVolume and volumeFlag
				// then wait for the box to confirm it.
				int volume = (currentVolume * 100) / volumeSeekBar.getMax();

				oldVolume = volume;
				volumeFlag = true;

				new SetVoice().execute(volume);
			}

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			if (getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {

				AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

				int curVol = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);

				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						curVol + 1, 0);
			} else {

				if (soundbox != null) {
					currentVolume = (int) Double.parseDouble(soundbox
							.getVolume());
				}

				// Going up, 100 to 104 is held at 100, and values of 105 and over are sent
				// unchanged.
				if (currentVolume < 100) {
					currentVolume += getVolVariable(currentVolume);
				} else if (currentVolume >= 100 && currentVolume < 105) {
					currentVolume = 100;
				}

				volumeSeekBar.setProgress(currentVolume);

				int volume = (currentVolume * 100) / volumeSeekBar.getMax();

				oldVolume = volume;
				volumeFlag = true;

				new SetVoice().execute(volume);
			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	private int getVolVariable(int vol) {

		// Steps are 1 for 0–5, 3 for 6–20 and 5 for 21–100; any other value gives 0, so the volume
		// keys do not change it.
		int variable = 0;
		if (vol >= 0 && vol <= 5) {
			variable = 1;
		} else if (vol > 5 && vol <= 20) {
			variable = 3;
		} else if (vol > 18 && vol <= 100) {
			variable = 5;
		}

		return variable;
	}

	/**
	 * 更新直播信息
	 * 
	 * @param zhibo
	 */
	public void updateLocalLive(ZhiBo zhibo) {
		// Fills the screen from the station details: it posts title (803), description (813) and
		// picture (805), and sets the provider name, or the FM label when that name is empty. It
		// then sets the subscribe state for a box and finally requests the programme guide, which
		// arrives as message 812.
		if (zhibo != null) {

			// 设置歌名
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
			Constants.curProCode = zhibo.getProviderCode();

			_songId = zhibo.getId();

			// 专栏名／提供商名
			setProviderName();

			// 订阅
			if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
				setImageUI(dingyueImg, "0", 0);
			} else {
				if (StringUtils.isNotEmpty(zhibo.getIsSubscribe()) && zhibo.getIsSubscribe().equals("1")) {
					subId = zhibo.getSubscribeId();
					isSub = zhibo.getIsSubscribe();

					setImageUI(dingyueImg, "1", 1); // 订阅点亮
				} else {
					subId = zhibo.getSubscribeId();
					isSub = zhibo.getIsSubscribe();
					setImageUI(dingyueImg, "0", 1); // 置灰,可点击
				}
			}

			// 收藏
			setImageUI(favoriteImg, "0", 1);

			// 设置播放图片,
			Message msg2 = new Message();
			msg2.what = 805;
			Bundle data2 = msg2.getData();
			data2.putString("picUrl", zhibo.getLogoUrl());
			mHandler.sendMessage(msg2);

			// 获取节目单
			PlayBillUtil liveProgram = new PlayBillUtil();

			liveProgram.setPlayBillListener(new PlayBillUtil.PlayBillListener() {

				@Override
				public void setLiveProgram(List<PlayBillMode> list) {

					if (list != null) {
						playBill.clear();
						playBill.addAll(list);
						
						//显示节目单
						lyricView.setVisibility(View.GONE);
						playbillLine.setVisibility(View.VISIBLE);
						playbillListView.setVisibility(View.VISIBLE);
						
						Message msg = new Message();
						msg.what = 812;
						mHandler.sendMessage(msg);
					}

				}
			});

			liveProgram.getPlaybillList(zhibo.getId());
		}
	}

	@Override
	protected void onResume() {
		// Coming back to the screen re-lights the play button from the last snapshot and reloads
		// comments for anything that is not live.
		if (mPlayView != null && soundbox != null) {
			if ("PLAYING".equals(soundbox.getState())) {
				setImageUI(playpauseImg, "1", 1);
			}
		}
		
		if (soundbox != null && StringUtils.isNotEmpty(soundbox.getCurrUrl())) {
			if (!"-1".equals(soundbox.getColumnId())) {
				getCommentList();
			}
		}
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the disc animation and releases its bitmap before unregistering, and passes the
		// list page on to MyPlayerActivity.
		if (mPlayView != null) {
			if (mPlayView.ismIsPlay()) {
				mPlayView.stop();
			}
			mPlayView.releaseBmp();
		}

		unregisterReceiver(playMsgReceiver);
		
		MyPlayerActivity.pageIndex = pageIndex;
		
		super.onDestroy();
	}

	/**
	 * 节目单(直播)获取下标
	 * @return
	 */
	public int getCurPlayProgramIndex() {

		// Returns the last programme with start ≤ now < end, in minutes of the day, or 0 when none
		// matches. At 14:30 (870) a "14:00"–"15:00" slot (840–900) matches.
		int index = 0;

		for (int i = 0; i < playBill.size(); i++) {

			String start = playBill.get(i).getStartTime();
			String end = playBill.get(i).getEndTime();

			int curDayMinuts = getCurDayMinuts();

			if (curDayMinuts >= getDayMinuts(start)
					&& curDayMinuts < getDayMinuts(end)) {
				index = i;
			}

		}

		return index;
	}

	private int getCurDayMinuts() {

		long time = System.currentTimeMillis();
		final Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		// Hour and minute are read in the device's local time zone.
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);// 小时
		int minuts = mCalendar.get(Calendar.MINUTE); // 分
		int min = hour * 60 + minuts;
		return min;
	}

	public int getDayMinuts(String time) {
		
		int hour = 0;
		int minuts = 0;
		
		if (StringUtils.isNotEmpty(time)) {
			// Parses "HH:mm" into minutes, so "07:45" gives 465; an empty string gives 0.
			String[] parts = time.split(":");

			if (parts.length > 0) {
				hour = Integer.valueOf(parts[0]);
				minuts = Integer.valueOf(parts[1]);
			}
		}

		int min = hour * 60 + minuts;

		return min;
	}

	/**
	 * 本地直播节目单
	 */
	public void realTimePlayBill() {

		// A one-shot background thread that waits a second, then posts 812 only if the programme
		// on air has changed; it is not repeated.
		new Thread(new Runnable() {

			@Override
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
	 * 获取专题信息
	 * @param zhibo
	 */
	private void getTopicInfo(ZhiBo zhibo) {
		TopicUtil topicUtil = new TopicUtil();
		topicUtil.setTopicListener(new TopicUtil.TopicListener() {
			
			@Override
			public void setTopicDetails(TopicCollection topicCon) {

				// The topic button becomes clickable only when the topic reply's ret is "1"; the
				// collection is stored in Constants.topicCon for other screens.
				Constants.topicCon = topicCon;
				
				if (topicCon.getRet().equals("1")) {
					setImageUI(topicImg, "0", 1);
				} else {
					setImageUI(topicImg, "0", 0); // 置灰
				}
			}
		});
		
		topicUtil.getTopic(zhibo.getId(), "");
	}
	
	/**
	 * 获取评论列表
	 */
	private void getCommentList() {
		
		CommentListUtil commentUtil = new CommentListUtil();
		// Comments are requested for _songId; an empty reply hides the count view.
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
	 * 更新播放列表
	 */
	public void updatePlayList() {
		
		// The row matching the playing URL gets the box's own index for the adapter and curIndex,
		// while pos keeps the row number. The list jumps to that row only when the song is on the
		// page now loaded, then returns to the saved scroll and posts 804.
		int pos = 0;

		if (soundbox != null) {

			for (int i = 0; i < songlist.size(); i++) {
				if (songlist.get(i).getPlayUrl()
						.equals(soundbox.getCurrUrl())) {
					boxAdapter.setCurIndex(soundbox.getIndex());
					curIndex = soundbox.getIndex();
					pos = i;
				}
			}

			pressIndex = pos;

			if (StringUtils.isNotEmpty(curIndex)) {
				if (pageIndex == getCurentPage(Integer.valueOf(curIndex))) {
					curMusicList.setSelectionFromTop(pos, 100);
				}
			}
			
			curMusicList.scrollTo(
					scrolledX, scrolledY);
			
		}

		Message msg = new Message();
		msg.what = 804;
		mHandler.sendMessage(msg);
	}

	/**
	 * 获取当前系统播放页码
	 * @param curIndex
	 * @return
	 */
	private int getCurentPage(int curIndex) {

		// Converts a 1-based song index to the zero-based page of 20: 20 gives 0, 21 gives 1 and
		// 40 gives 1.
		int pageNo = curIndex;

		if (curIndex % 20 == 0) {
			pageNo = curIndex / 20 - 1;
		} else {
			pageNo = curIndex / 20;
		}

		return pageNo;
	}

	/**
	 * 判断当前歌曲是否已收藏
	 * 
	 * @return
	 */
	private boolean isFavorite() {

		// Returns the isFavorite flag of the last row whose URL equals the playing URL, and false
		// when none matches or the list is empty.
		boolean isFavorite = false;

		if (songlist != null && songlist.size() > 0) {
			for (int i = 0; i < songlist.size(); i++) {
				if (soundbox.getCurrUrl().equals(
						songlist.get(i).getPlayUrl())) {
					isFavorite = songlist.get(i).isFavorite();
				}
			}
		}

		return isFavorite;
	}

	private String getCurDeviceId() {
		// Read again on each call, so a device chosen on another screen takes effect on the next
		// call.
		return SharePreferenceDataUtil.getSharedStringData(
				MPlayMainActivity.this, "devid");
	}

	private String getSongJson() {

		String songsJson = SongJsonUtil.getFiveSongJson(songlist, pressIndex);

		return songsJson;
	}

	private void setProviderName() {
		// The disc page shows the provider and the lyrics page the column name; on the list page
		// the header text is left unchanged.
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
	private TextView commentNumTxt; //评论数
	
	/**
	 * 判断直播是否收藏
	 */
	private void isClickFavorite() {

		// Callers check login first, since the phone number and the station in Constants.curZhiBo
		// are read directly here; a failed request leaves the icon as it was.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("mobileId", Constants.userMode.getPhone());
		ajaxParams.put("broadcastingId", Constants.curZhiBo.getId());

		String url = HttpClentLinkNet.getInstants().getIsFavoriteUrl();

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
				new AjaxCallBack() {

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

								JSONObject jo = new JSONObject(js);

								String ret = jo.getString("rt");

								// rt "1" means the station is not a favourite yet.
								is_favorite = !"1".equals(ret);

								// The icon is set from is_favorite, which this callback sets from
								// the reply for each station.
								if (is_favorite) {
									setImageUI(favoriteImg, "1", 1);
								} else {
									setImageUI(favoriteImg, "0", 1);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	
	private void loginInfo() {
		Intent intent = new Intent(this, LoginsActivity.class);
		startActivity(intent);
		// The login screen opens with the activity_open animation and no exit animation.
		overridePendingTransition(R.anim.activity_open, 0);
	}

}
