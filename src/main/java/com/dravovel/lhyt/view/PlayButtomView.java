/*
 * A bottom mini-player bar that shows what is playing and sends the play/pause button to either
 * the local MyPlayer or a remote device. registBrocast registers two receivers.
 * PlayMsgInfoReceiver reads a SoundBoxInfo, calls updatePlayState, then hands off by column id to
 * the live, single-song or column update method. Those methods post numbered messages to the
 * handler, which changes the views. State is kept in tag, in the static flags (shared by every
 * instance) and in playSongUrl and _SongPicUrl, which stop repeat reloads. CancalReceiver must be
 * called to unregister what registBrocast registered.
 */
package com.dravovel.lhyt.view;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.model.PlaybackInfo;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.dravovel.lhyt.LoaderImage.ImagLoaderPlayButton;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.player.MyPlayerActivity;
import com.dravovel.lhyt.playpage.DevicePlayBackInfoUtil;
import com.dravovel.lhyt.playpage.MPlayMainActivitys;
import com.dravovel.lhyt.playpage.MPlayUtil;
import com.dravovel.lhyt.playpage.PlayPageZhiBoXQ;
import com.dravovel.lhyt.playpage.PlayViewUtil;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Inflates R.layout.bottom_play into itself, so every findViewById below searches that inflated
 * layout.
 */
public class PlayButtomView extends LinearLayout {

	private Context context;
	private RelativeLayout buttom_play_view;
	/**
	 * Corner radius in pixels for the round cover image. The constructor picks it from the screen
	 * width, and it is passed to every crop and image-loader call.
	 */
	private int radius = 30;
	private ImagLoaderPlayButton imgLoader;
	private ImageView head_image, play_lie;
	private TextView play_bottom_text1, play_bottom_text2;
	private SeekBar songSeekBar;
	private SeekBar songSeekBar_0;
	public DeviceDisplay device;
	private String devid;
	/**
	 * "1" means the last reported state was PLAYING and "0" means anything else. Play_Song and
	 * PlayTask use it to choose between pause and play.
	 */
	private String tag = "0";
	public static boolean isPhonePlaye = true;
	/**
	 * Set true by the first PLAYING state and cleared nowhere in this class. Until then the play
	 * button only shows a toast.
	 */
	private static boolean is_start = false;
	/**
	 * Static, so it is shared by every instance. When true, songSeekBar_0 (live) is showing; when
	 * false, songSeekBar is showing.
	 */
	private static boolean is_zhibo = false;
	public static boolean is_play = false;
	private ImageView bottom_play;
	private RelativeLayout intent_plage;

	private SoundBoxInfo soundbox;
	private MyBroadcastReciver broadcastReciver;
	private PlayMsgInfoReceiver playMsgReceiver;
	private ObjectAnimator animator;

	@SuppressLint("InlinedApi")
	public PlayButtomView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bottom_play, this);

		buttom_play_view = (RelativeLayout) findViewById(R.id.buttom_play_view);
		// The cast means this view can only be built with an Activity context; any other context
		// throws ClassCastException.
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;
		int height = mDisplayMetrics.heightPixels;
		// Width tiers, for example: 540 gives 30, 720 gives 40, 1080 gives 60, 1440 gives 60, 1600
		// gives 70.
		if (width <= 600) {
			radius = 30;
		} else if (width > 600 && width <= 800) {
			radius = 40;
		} else if (width > 800 && width <= 1000) {
			radius = 50;
		} else if (width > 1000 && width <= 1500) {
			radius = 60;
		} else {
			radius = 70;
		}

		imgLoader = ImagLoaderPlayButton.getInstance(context);

		songSeekBar = (SeekBar) findViewById(R.id.songSeekBar);
		songSeekBar_0 = (SeekBar) findViewById(R.id.songSeekBar_0);

		intent_plage = (RelativeLayout) findViewById(R.id.intent_plage);
		intent_plage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "user_action_buttomPlayer");
				Intent intent = new Intent(context, MyPlayerActivity.class);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.new_push_right_in, R.anim.new_push_left_out);
			}
		});

		play_bottom_text1 = (TextView) findViewById(R.id.play_bottom_text1);
		play_bottom_text2 = (TextView) findViewById(R.id.play_bottom_text2);
		head_image = (ImageView) findViewById(R.id.head_image);
		// The decoded resource is copied as mutable ARGB_8888 before it is cropped into the round
		// default cover.
		Bitmap bitmap = BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.default_play).copy(Bitmap.Config.ARGB_8888, true);
		bitmap = PlayViewUtil.getCroppedRoundBitmap(bitmap, radius);
		head_image.setImageBitmap(bitmap);

		play_lie = (ImageView) findViewById(R.id.play_lie);
		play_lie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MPlayMainActivitys.class);
				context.startActivity(intent);
			}
		});

		// One full turn every 18 s, repeating without end. Pausing is done by updateListener while
		// the animator keeps running.
		animator = ObjectAnimator.ofFloat(head_image, "rotation", 0, 360);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.setDuration(18000);
		animator.addUpdateListener(updateListener);

		bottom_play = (ImageView) findViewById(R.id.bottom_plays);
		bottom_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (is_start) {
					Play_Song();
				} else {
					Toast.makeText(context, "暂无节目播放", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// device is resolved only when the device list is non-empty and an id is stored. Otherwise
		// it stays null and PlayTask returns false without sending anything.
		devid = getCurDeviceId();
		if (FrameService.getDeviceList() != null
				&& FrameService.getDeviceList().size() > 0 && devid != null) {
			device = FrameService.getCurrentDevice(devid, false);
		}
	}

	private String _SongPicUrl = null;
	private String playSongUrl = "";
	/**
	 * Created with no explicit looper, so it is bound to the thread that builds the view.
	 * Receivers and callbacks post here to change views: 1000 playing, 1001 paused, 1002 progress
	 * from val, 1003 titles, 1004 cover URL in the bundle, 1005 hide the bar.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				bottom_play.setBackgroundResource(R.drawable.pause_2);
				buttom_play_view.setVisibility(View.VISIBLE);
				is_play = true;
				// If the listener had frozen the cover, play() resumes it from the frozen angle.
				// Otherwise the animator is started.
				if (updateListener.isPause) {
					updateListener.play();
				} else {
					animator.start();
				}
				break;
			case 1001:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				bottom_play.setBackgroundResource(R.drawable.play_2);
				updateListener.pause();
				break;
			case 1002:
				// val is read when the message is handled, not when it was posted, so a later
				// setPlaySchedule may already have replaced it.
				songSeekBar.setProgress(val);
				break;
			case 1003:
				play_bottom_text1.setText(title_name_);
				play_bottom_text2.setText(title_name_l_);
				break;
			case 1004:
				String picUrl = msg.getData().getString("picUrl");
				_SongPicUrl = picUrl;
				imgLoader.addTask(picUrl, head_image, radius);
				break;
			case 1005:
				buttom_play_view.setVisibility(View.GONE);
				is_play = false;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Records the seek bar's progress when the local player is paused from this bar.
	 */
	private int setProgress = 0;

	/**
	 * Does nothing unless DeviceState.isDeviceState passes. The wait dialog shown here is
	 * dismissed by handler messages 1000 or 1001, or directly in the pause and declined-dialog
	 * paths.
	 */
	public void Play_Song() {
		if (DeviceState.isDeviceState(context)) {
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(context, "加载中...", -1);
			}
			if (soundbox != null
					&& soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
				if ("1".equals(tag)) {
					MyPlayer.getInstance(context).mPause();
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					setProgress = songSeekBar.getProgress();
				} else {
					// The only difference between the two branches is the source argument: "local"
					// or an empty string.
					if (Constants.curLocalMusic.equals("local")) {
						new ZhiBo();
						// This first call, with the context, returns a state code; the second
						// mPlay call in each case below is the one that plays. For example, 2
						// opens the reminder dialog and plays only if the user agrees.
						int state = MyPlayer.getInstance(context).mPlay(
								PlayRuntimeVariable.curPlayMode,
								PlayRuntimeVariable.currentPlayType, "local",
								context);
						switch (state) {
						case 0:
							// 播放
							MyPlayer.getInstance(context).mPlay(
									PlayRuntimeVariable.curPlayMode,
									PlayRuntimeVariable.currentPlayType,
									"local", 1);
							break;
						case 1:
							// 本地文件不存在 ，播放
							MyPlayer.getInstance(context).mPlay(
									PlayRuntimeVariable.curPlayMode,
									PlayRuntimeVariable.currentPlayType,
									"local", 1);
							break;
						case 2:
							// 网络播放，弹窗提醒
							final FlowRemindDialog dialog = new FlowRemindDialog(
									context, R.style.remind_DialogTheme, 0);
							dialog.show();// 弹出提示框，回调事件里是否用流量继续播放
							// Declining dismisses the wait dialog opened at the start of
							// Play_Song. Either choice then cancels the reminder.
							dialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
								@Override
								public void SetClick(boolean isOk) {
									if (isOk) {
										// 播放
										MyPlayer.getInstance(context).mPlay(
												PlayRuntimeVariable.curPlayMode,
												PlayRuntimeVariable.currentPlayType,
												"local", 1);
									} else {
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
						new ZhiBo();
						int state = MyPlayer.getInstance(context).mPlay(
								PlayRuntimeVariable.curPlayMode,
								PlayRuntimeVariable.currentPlayType, "", context);
						switch (state) {
						case 0:
							// 播放
							MyPlayer.getInstance(context).mPlay(
									PlayRuntimeVariable.curPlayMode,
									PlayRuntimeVariable.currentPlayType, "", 1);
							break;
						// Here the reminder (mode 1) is only shown, and playback starts at once
						// without waiting for a choice.
						case 1:
							// 网络播放，弹窗提醒
							final FlowRemindDialog dialog = new FlowRemindDialog(
									context, R.style.remind_DialogTheme, 1);
							dialog.show();
							MyPlayer.getInstance(context).mPlay(
									PlayRuntimeVariable.curPlayMode,
									PlayRuntimeVariable.currentPlayType, "", 1);
							break;
						case 2:
							// 网络播放，弹窗提醒
							final FlowRemindDialog dialog2 = new FlowRemindDialog(
									context, R.style.remind_DialogTheme, 0);
							dialog2.show();// 弹出提示框，回调事件里是否用流量继续播放
							// Declining only closes the reminder. The wait dialog stays until the
							// handler next processes 1000 or 1001.
							dialog2.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
								@Override
								public void SetClick(boolean isOk) {
									if (isOk) {
										// 播放
										MyPlayer.getInstance(context).mPlay(
												PlayRuntimeVariable.curPlayMode,
												PlayRuntimeVariable.currentPlayType,
												"", 1);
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
			} else {
				// Remote device: the tag is passed so the background task pauses when "1" and
				// toggles play/pause otherwise.
				new PlayTask().execute(tag);
			}
		}
	}

	/**
	 * Both receivers are registered on the constructor's context, and CancalReceiver must undo
	 * this before that context goes away.
	 */
	public void registBrocast() {
		// 消息接受器
		playMsgReceiver = new PlayMsgInfoReceiver();
		final IntentFilter infoFilter = new IntentFilter(
				"lhyt_android.playmsg.info");
		context.registerReceiver(playMsgReceiver, infoFilter);
		// 收到广播时隐藏底部播放栏
		broadcastReciver = new MyBroadcastReciver();
		IntentFilter infoFilters = new IntentFilter("lhyt_change");
		context.registerReceiver(broadcastReciver, infoFilters);
	}

	/**
	 * Messages are posted only on a change. With tag "0", a "PLAYING" state posts 1000 and sets
	 * tag to "1"; a second "PLAYING" only keeps the bar visible. Any other state, including null
	 * or empty, counts as not playing.
	 */
	public void updatePlayState(String state) {
		if (StringUtils.isNotEmpty(state) && state.equals("PLAYING")) {
			if (tag.equals("0")) {
				Message msg = new Message();
				msg.what = 1000;
				handler.sendMessage(msg);
			}
			buttom_play_view.setVisibility(View.VISIBLE);
			tag = "1";
			is_start = true;
		} else {
			if (tag.equals("1")) {
				Message msg = new Message();
				msg.what = 1001;
				handler.sendMessage(msg);
			}
			tag = "0";
		}
	}

	/**
	 * Shows the idle look: swaps the bar's drawables and fills it to 100.
	 */
	public void noPlaySongInitUI() {
		songSeekBar
				.setProgressDrawable(context.getResources().getDrawable(
						R.drawable.seekbar_new_color_0));
		songSeekBar.setThumb(context.getResources().getDrawable(
				R.drawable.seekbar_new_style_0));
		songSeekBar.setProgress(100);
	}

	/**
	 * Column playback: leaves live mode if needed, reloads the cover when its URL changed,
	 * refreshes titles, then updates progress.
	 */
	public void updatePlayColumnUI() {
		if (is_zhibo) {
			// Leaving live mode: progress is reset to 0 through 1002 and the normal seek bar is
			// shown again.
			val = 0;
			Message msg = new Message();
			msg.what = 1002;
			handler.sendMessage(msg);
			songSeekBar_0.setVisibility(View.GONE);
			songSeekBar.setVisibility(View.VISIBLE);
			is_zhibo = false;
		}
		// Compares against the last requested cover, so repeat broadcasts for the same picture do
		// not queue new loads.
		if (_SongPicUrl == null || !_SongPicUrl.equals(soundbox.getSongPicUrl())) {
			_SongPicUrl = soundbox.getSongPicUrl();
			if (_SongPicUrl != null) {
				imgLoader.addTask(_SongPicUrl, head_image, radius);
			} else {
				if (_SongPicUrl != null && _SongPicUrl.equals("")) {
				}
			}
		}
		if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
			if (!playSongUrl.equals(soundbox.getCurrUrl())) {
				// songlist is a reused buffer. playSongUrl is updated only when an entry's play
				// URL matches, so with no match this block runs again on the next broadcast.
				songlist.clear();
				songlist.addAll(Constants.curSongList);
				for (int i = 0; i < songlist.size(); i++) {
					if (songlist.get(i) != null
							&& StringUtils.isNotEmpty(songlist.get(i)
									.getPlayUrl())) {
						String tempUrl = songlist.get(i).getPlayUrl();
						String curUrl = soundbox.getCurrUrl();
						if (tempUrl.equals(curUrl)) {
							playSongUrl = soundbox.getCurrUrl();
							play_bottom_text1.setText(songlist.get(i)
									.getSongName());
							play_bottom_text2.setText(songlist.get(i)
									.getColumnName());
						}
					}
				}
				play_bottom_text1.setText(Constants.curSongName);
				play_bottom_text2.setText(soundbox.getColumnName());
				// For local music, the second line shows the provider name or a fixed local-music
				// label, and the cover goes back to the round default image.
				if (Constants.curLocalMusic.equals("local")) {
					String pName = soundbox.getProviderName();
					if (pName != null && !"".equals(pName)) {
						play_bottom_text2.setText(pName);
					} else {
						play_bottom_text2.setText("本地音乐");
					}
					if (_SongPicUrl != null || StringUtils.isEmpty(_SongPicUrl)) {
						_SongPicUrl = null;
						Bitmap bitmap = BitmapFactory
								.decodeResource(context.getResources(),
										R.drawable.default_play).copy(
										Bitmap.Config.ARGB_8888, true);
						bitmap = PlayViewUtil.getCroppedRoundBitmap(bitmap,
								radius);
						head_image.setImageBitmap(bitmap);
					}
				}
			}
		} else {
			// Remote device: titles and cover arrive later through the handler, as messages 1003
			// and 1004.
			initPlayBackInfoUtil(devid);
		}
		setPlaySchedule();
	}

	private ArrayList<SingleSong> songlist = new ArrayList<SingleSong>();

	/**
	 * Single-song playback: the cover is reconsidered only when the current play URL changes. A
	 * null or empty picture URL shows the default cover instead.
	 */
	public void updateSingleSongUI() {
		if (is_zhibo) {
			val = 0;
			Message msg = new Message();
			msg.what = 1002;
			handler.sendMessage(msg);
			songSeekBar_0.setVisibility(View.GONE);
			songSeekBar.setVisibility(View.VISIBLE);
			is_zhibo = false;
		}
		if (!playSongUrl.equals(soundbox.getCurrUrl())) {
			playSongUrl = soundbox.getCurrUrl();
			if (_SongPicUrl == null
					|| !_SongPicUrl.equals(soundbox.getSongPicUrl())) {
				_SongPicUrl = soundbox.getSongPicUrl();
				if (_SongPicUrl != null && !_SongPicUrl.equals("")) {
					imgLoader.addTask(_SongPicUrl, head_image, radius);
				} else {
					Bitmap bitmap = BitmapFactory
							.decodeResource(context.getResources(),
									R.drawable.default_play).copy(
									Bitmap.Config.ARGB_8888, true);
					bitmap = PlayViewUtil.getCroppedRoundBitmap(bitmap, radius);
					head_image.setImageBitmap(bitmap);
				}
			} else {
				if (_SongPicUrl != null && _SongPicUrl.equals("")) {
				}
			}
		}
		if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
			play_bottom_text1.setText(Constants.curSongName);
			play_bottom_text2.setText(soundbox.getColumnName());
		} else {
			initPlayBackInfoUtil(devid);
		}
		setPlaySchedule();
	}

	/**
	 * Each call makes a new helper. Its callback URL-decodes song and provider names into the
	 * title fields and keeps the old value for any missing field. It posts 1004 only when info
	 * exists, but posts 1003 even when it is null, which shows the previous titles again.
	 */
	public void initPlayBackInfoUtil(String deviceId) {
		DevicePlayBackInfoUtil playBackInfoUtil = new DevicePlayBackInfoUtil();
		playBackInfoUtil
				.setPlayback(new DevicePlayBackInfoUtil.PlayBackListener() {
					@Override
					public void setDevicePlayInfo(PlaybackInfo pbi) {
						if (pbi != null
								&& StringUtils.isNotEmpty(pbi.songName)) {
							MPlayUtil.urlDecode(pbi.songName);
						}
						if (pbi != null
								&& StringUtils.isNotEmpty(pbi.songName)) {
							title_name_ = MPlayUtil.urlDecode(pbi.songName);
						}
						if (pbi != null
								&& StringUtils.isNotEmpty(pbi.providerName)) {
							title_name_l_ = MPlayUtil
									.urlDecode(pbi.providerName);
						}
						if (pbi != null) {
							Message msg2 = new Message();
							msg2.what = 1004;
							Bundle data2 = msg2.getData();
							data2.putString("picUrl", pbi.picUrl);
							handler.sendMessage(msg2);
						}
						Message msgs = new Message();
						msgs.what = 1003;
						handler.sendMessage(msgs);
					}
				});
		playBackInfoUtil.getPlayInfo(deviceId);
	}

	/**
	 * Written by the playback-info callback and read when the handler processes 1003.
	 */
	protected String title_name_ = "";
	protected String title_name_l_ = "";

	/**
	 * Live stream: switches to songSeekBar_0 once, then looks up the station only when the current
	 * URL differs from the last one seen. Constants store the URL, column and station for the rest
	 * of the app.
	 */
	public void updateZhiBoUI() {
		if (!is_zhibo) {
			songSeekBar_0.setVisibility(View.VISIBLE);
			songSeekBar.setVisibility(View.GONE);
			is_zhibo = true;
		}
		if (!playSongUrl.equals(soundbox.getCurrUrl())) {
			Constants.curSongUrl = soundbox.getCurrUrl();
			playSongUrl = soundbox.getCurrUrl();
			Constants.curColumnId = soundbox.getColumnId();
			PlayPageZhiBoXQ playZhibo = new PlayPageZhiBoXQ();
			playZhibo
					.setZhiBoListener(new PlayPageZhiBoXQ.PlayZhiBoListener() {
						@Override
						public void setZhiboInfo(ZhiBo zhibo) {
							Constants.curZhiBo = zhibo;
							Constants.curProName = zhibo.getProviderName();
							play_bottom_text1.setText(zhibo.getName());
							play_bottom_text2.setText(zhibo.getFm());
							Message msg2 = new Message();
							msg2.what = 1004;
							Bundle data2 = msg2.getData();
							data2.putString("picUrl", zhibo.getLogoUrl());
							handler.sendMessage(msg2);
						}
					});
			playZhibo.sendZhiBo(soundbox.getCurrUrl(), devid);
		}
	}

	private int val;

	/**
	 * Position and duration arrive as strings and are parsed as doubles; a position of 0 leaves
	 * the bar alone. A message is posted only when the seek value from MPlayUtil.getSeekValue
	 * changes. Parse failures throw, and the receiver's catch absorbs them.
	 */
	public void setPlaySchedule() {
		if (soundbox != null
				&& Double.parseDouble(soundbox.getPosition()) != 0) {
			int vals = MPlayUtil.getSeekValue(
					Double.parseDouble(soundbox.getPosition()),
					Double.parseDouble(soundbox.getDuration()));
			if (vals != val) {
				val = vals;
				Message msg = new Message();
				msg.what = 1002;
				handler.sendMessage(msg);
			}
		}
	}

	// 播放设备
	public class PlayTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the main thread and returns false when no device was resolved.
			boolean suc = false;
			if (device != null) {
				// "1" means currently playing, so it pauses; any other value sends the play/pause
				// toggle.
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

	/**
	 * Read from SharedPreferences on every call, so the receiver and PlayTask always use the
	 * device selected at that moment.
	 */
	private String getCurDeviceId() {
		return SharePreferenceDataUtil.getSharedStringData(context, "devid");
	}

	/**
	 * Hides the bar on the "lhyt_change" action, using handler message 1005 so the view changes on
	 * the handler's thread.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("lhyt_change")) {
				handler.sendEmptyMessage(1005);
			}
		}
	}

	// 接收播放信息广播，更新底部播放栏
	private class PlayMsgInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The device is looked up again for each broadcast, in case the selection changed.
			devid = getCurDeviceId();
			if (FrameService.getDeviceList() != null
					&& FrameService.getDeviceList().size() > 0 && devid != null) {
				device = FrameService.getCurrentDevice(devid, false);
			}
			// Every exception is swallowed, so a missing or malformed extra leaves the bar as it
			// was.
			try {
				soundbox = (SoundBoxInfo) intent.getSerializableExtra("info");

				// Only broadcasts for the currently selected device update the bar.
				if (soundbox.getDeviceid().equals(getCurDeviceId())
						&& soundbox != null) {

					updatePlayState(soundbox.getState());

					String columnId = soundbox.getColumnId();
					// Both the column id and the URL must be non-empty, or only the play state is
					// updated. "-1" is live and "-2" is a single song unless local music is
					// active; everything else, including "-2" with local music, goes to the column
					// path.
					if (StringUtils.isNotEmpty(columnId)
							&& StringUtils.isNotEmpty(soundbox.getCurrUrl())) {
						if ("-1".equals(columnId)) {
							// 频道
							if (StringUtils.isEmpty(soundbox.getCurrUrl())) {
								noPlaySongInitUI();// 进度条未加载
							} else {
								updateZhiBoUI();
							}
						} else if ("-2".equals(soundbox.getColumnId())
								&& !"local".equals(Constants.curLocalMusic)) {
							// 单曲
							updateSingleSongUI();
						} else {
							// 栏目
							updatePlayColumnUI();
						}
					}
				}

			} catch (Exception e) {
			}
		}
	}

	MyAnimatorUpdateListener updateListener = new MyAnimatorUpdateListener();

	/**
	 * Freezes the cover by pinning its value instead of stopping the animator. On the first frame
	 * after pause(), it saves the play time and fraction and installs an interpolator that always
	 * returns that fraction. play() clears both flags, and the next frame restores the default
	 * interpolator.
	 */
	class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

		private boolean isPause = false;
		private boolean isPaused = false;
		private float fraction = 0.0f;
		private long mCurrentPlayTime = 0;
		/**
		 * Counts frames while paused; every 100th frame the play time is reset to the saved value.
		 */
		private int i = 0;

		public boolean isPause() {
			return isPause;
		}

		public void pause() {
			isPause = true;

		}

		public void play() {
			isPause = false;
			isPaused = false;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if (isPause) {
				if (!isPaused) {
					mCurrentPlayTime = animation.getCurrentPlayTime();
					fraction = animation.getAnimatedFraction();
					animation.setInterpolator(new TimeInterpolator() {
						@Override
						public float getInterpolation(float arg0) {
							return fraction;
						}
					});
					isPaused = true;
				}
				i++;
				if (i == 100) {
					// The timer lasts one frame delay; if that is 10 ms, the reset happens 10 ms
					// after the 100th paused frame.
					new CountDownTimer(ValueAnimator.getFrameDelay(),
							ValueAnimator.getFrameDelay()) {
						@Override
						public void onTick(long arg0) {

						}

						@Override
						public void onFinish() {
							animator.setCurrentPlayTime(mCurrentPlayTime);
						}
					}.start();

					i = 0;
				}
			} else {
				// Setting null restores linear interpolation, so after play() the cover turns on
				// from its current play time.
				animation.setInterpolator(null);
			}

		}
	}

	/**
	 * Each reference is set to null after it is unregistered, so a second call does nothing.
	 */
	public void CancalReceiver() {
		if (playMsgReceiver != null) {
			context.unregisterReceiver(playMsgReceiver);
			playMsgReceiver = null;
		}
		if (broadcastReciver != null) {
			context.unregisterReceiver(broadcastReciver);
			broadcastReciver = null;
		}
	}
}
