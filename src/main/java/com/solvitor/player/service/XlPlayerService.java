/*
 * Background playback engine that takes commands from the play page by broadcast and reports state
 * back by broadcast. PlayStatesListener reads a HashMap extra, switches on its integer state code
 * and drives one of two players: an AndroidMediaPlayer for URLs ending in .m3u8 and an Android
 * MediaPlayer for anything else. State changes go through MyHandler, which turns message codes
 * into outgoing broadcasts and also performs deferred MediaPlayer release. While an on-demand or
 * local track plays, the service runs itself as a thread that broadcasts position and duration
 * twice a second. Play status is kept in static PlayRuntimeVariable fields shared with other
 * screens.
 */
package com.solvitor.player.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import au.notzed.jjmpeg.mediaplayer.AndroidMediaPlayer;

import com.solvitor.player.constant.PlayRuntimeVariable;
import com.solvitor.player.constant.PlayerConstant;

import java.io.IOException;
import java.util.HashMap;

public class XlPlayerService extends Service implements Runnable {

	/**
	 * Registered once in onStart for play-page broadcasts and unregistered in onDestroy.
	 */
	private PlayStatesListener receiver;

	private MyHandler handler;
	private Intent broadcastIntent;

	private MediaPlayer mediaPlayer;

	private AndroidMediaPlayer hlsPlayer;

	/**
	 * Static, so every instance shares it; the progress loop in run ends once it reads false.
	 */
	public static Boolean isRun = true;

	private Thread progressThread;

	/**
	 * URL of the last requested track; isHls on it decides which player later pause, mute, stop
	 * and destroy address.
	 */
	private String curPlayUrl = "";

	private MyOnAudioFocusChangeListener mListener;

	private AudioManager mAm;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Runs on each start request; the null check keeps the receiver from being registered twice.
	 */
	public void onStart(Intent intent, int startId) {

		if (receiver == null) {
			receiver = new PlayStatesListener();
			IntentFilter filter = new IntentFilter();
			filter.addAction(PlayerConstant.BROAD_ORIGINATOR_PLAYPAGE);
			registerReceiver(receiver, filter);
		}
		mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	}

	public void onCreate() {

		handler = new MyHandler();

	}

	class MyHandler extends Handler {

		public MyHandler() {
		}

		/**
		 * Each state code becomes a broadcast on the service action with a HashMap under
		 * BROAD_INTENT_KEY_MAP holding the code and an update flag, true only for PLAY;
		 * ONDEMAND_RELEASE instead releases the MediaPlayer on the handler's thread.
		 */
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			HashMap<String, Object> contents;

			switch (msg.what) {

			case PlayerConstant.PLAYERROR:
				contents = new HashMap<String, Object>();
				contents.put(
						PlayerConstant.BROAD_KEY_PLAY_STATES,
						PlayerConstant.PLAYERROR);// key:yt_play_states
													// value:50
				contents.put(PlayerConstant.BROAD_KEY_PLAY_UPDATE_FLAG, false);

				broadcastIntent = new Intent(
						PlayerConstant.BROAD_ORIGINATOR_XPlayerService);
				broadcastIntent.putExtra(PlayerConstant.BROAD_INTENT_KEY_MAP,
						contents);
				sendBroadcast(broadcastIntent);
				break;
			case PlayerConstant.PLAY:
				contents = new HashMap<String, Object>();
				contents.put(
						PlayerConstant.BROAD_KEY_PLAY_STATES,
						PlayerConstant.PLAY);// key:yt_play_states value:20
				contents.put(PlayerConstant.BROAD_KEY_PLAY_UPDATE_FLAG, true);

				broadcastIntent = new Intent(
						PlayerConstant.BROAD_ORIGINATOR_XPlayerService);
				broadcastIntent.putExtra(PlayerConstant.BROAD_INTENT_KEY_MAP,
						contents);
				sendBroadcast(broadcastIntent);
				break;

			case PlayerConstant.STOP:
				contents = new HashMap<String, Object>();
				contents.put(
						PlayerConstant.BROAD_KEY_PLAY_STATES,
						PlayerConstant.STOP);// key:yt_play_states value:21
				contents.put(PlayerConstant.BROAD_KEY_PLAY_UPDATE_FLAG, false);

				broadcastIntent = new Intent(
						PlayerConstant.BROAD_ORIGINATOR_XPlayerService);
				broadcastIntent.putExtra(PlayerConstant.BROAD_INTENT_KEY_MAP,
						contents);
				sendBroadcast(broadcastIntent);
				break;
			case PlayerConstant.PAUSE:

				contents = new HashMap<String, Object>();
				contents.put(PlayerConstant.BROAD_KEY_PLAY_STATES,
						PlayerConstant.PAUSE);// key:yt_play_states value:27
				contents.put(PlayerConstant.BROAD_KEY_PLAY_UPDATE_FLAG, false);

				broadcastIntent = new Intent(
						PlayerConstant.BROAD_ORIGINATOR_XPlayerService);
				broadcastIntent.putExtra(PlayerConstant.BROAD_INTENT_KEY_MAP,
						contents);
				sendBroadcast(broadcastIntent);

				break;
			// Posted delayed as the one-minute prepare timeout, and at once by stopplay, so the
			// release runs after messages already queued.
			case PlayerConstant.ONDEMAND_RELEASE:
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Records the URL, tears down whatever is playing, then starts the HLS player for .m3u8 URLs
	 * or the on-demand path otherwise.
	 */
	private void start(String Url) {
		
		curPlayUrl = Url;
		// The old on-demand player is released and nulled here, so playDemandMusic below skips its
		// resume branch and builds a new MediaPlayer.
		if (mediaPlayer != null) {
			isRun = false;
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception ex) {
				Log.e("zhjh_20150616", "XPlayerService.start==" + ex);
			}
		}

		if (hlsPlayer != null) {
			isRun = false;
			// The stream player is paused rather than stopped, and only when getState returns 1;
			// it is replaced below if the new URL is HLS.
			if (hlsPlayer.getState() == 1) {
				hlsPlayer.Pause();
			}
		}

		if (isHls(Url)) {
			isRun = true;
			hlsPlayer = AndroidMediaPlayer.CreatePlayer();
			hlsPlayer.Play(curPlayUrl);
			handler.sendEmptyMessage(PlayerConstant.PLAY);
		} else {
			isRun = true;
			playDemandMusic(curPlayUrl);
		}
	}

	/**
	 * Stores the given status, announces STOP, then pauses the HLS player or queues a release of
	 * the MediaPlayer rather than releasing it inline.
	 */
	private void stopplay(int status) {

		PlayRuntimeVariable.curPlayStatus = status;

		handler.sendEmptyMessage(PlayerConstant.STOP);

		if (isHls(curPlayUrl)) {
			if (hlsPlayer != null) {
				hlsPlayer.Pause();
			}
		} else {

			if (mediaPlayer != null) {
				handler.sendEmptyMessage(PlayerConstant.ONDEMAND_RELEASE);
			}

		}
	}

	/**
	 * Used when setting the source or starting preparation throws; the page is told PLAYERROR with
	 * update flag false.
	 */
	private void releaseOnSourceError() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		handler.sendEmptyMessage(PlayerConstant.PLAYERROR);
	}

	public boolean isHls(String sourcePath) {
		boolean flag = false;

		String extension = "";

		extension = sourcePath;
		extension = extension.substring(extension.lastIndexOf(".") + 1);

		if ("m3u8".equalsIgnoreCase(extension)) {
			flag = true;
		}
		return flag;
	}

	private class PlayStatesListener extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {

			
			synchronized (this) {

				// The intent must carry the map extra, and its state value must be an Integer, or
				// the cast fails.
				HashMap<String, Object> contents = (HashMap<String, Object>) intent
						.getExtras().get(PlayerConstant.BROAD_INTENT_KEY_MAP);

				Object values = contents
						.get(PlayerConstant.BROAD_KEY_PLAY_STATES);

				if (values != null) {

					switch ((Integer) values) {
					case PlayerConstant.PLAY:
						
						System.out.println("播放>>>>");
						// A missing url entry yields the text "null", which then goes through the
						// restart path.
						String playUrl = String.valueOf(contents.get("url"));
						//如果播放地址相等&&不是直播&&播放暂停状态，则直接播放。反之,则重新播放
						if((playUrl.equals(curPlayUrl)) &&
								PlayRuntimeVariable.currentPlayType != PlayRuntimeVariable.CurrentPlayType.LIVE &&
								PlayRuntimeVariable.curPlayStatus == PlayerConstant.PLAY_STATUS_PAUSE &&
								mediaPlayer != null){
							mediaPlayer.start();
							handler.sendEmptyMessage(PlayerConstant.PLAY);
						}else{
							System.out.println("playUrl ==curPlayUrl>>>"+playUrl+"///"+curPlayUrl);
							curPlayUrl = playUrl;
							start(curPlayUrl);
						}
						PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_ON;
						break;
					case PlayerConstant.STOP:
						stopplay(PlayerConstant.PLAY_STATUS_OFF);
						break;

					// phone_curPlayStatus remembers who paused: muting while playing pauses and
					// sets 0, so UNMUTE resumes and sets 1; muting while already paused sets 1, so
					// UNMUTE leaves playback paused and sets 0.
					case PlayerConstant.MUTE:

						if (PlayRuntimeVariable.curPlayStatus != PlayerConstant.PLAY_STATUS_PAUSE) {
							if (isHls(curPlayUrl)) {

								if (hlsPlayer != null) {
									hlsPlayer.Pause();
								}
							} else {
								if (mediaPlayer != null) {
									mediaPlayer.pause();
								}
							}
							PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_PAUSE;
							PlayRuntimeVariable.phone_curPlayStatus = 0;
							handler.sendEmptyMessage(PlayerConstant.PAUSE);
						}else{
							System.out.println("静音》》》音乐已经处于暂停状态");
							PlayRuntimeVariable.phone_curPlayStatus = 1;
						}
						break;
					case PlayerConstant.UNMUTE:
						if (PlayRuntimeVariable.phone_curPlayStatus == 0) {
							if (isHls(curPlayUrl)) {

								if (hlsPlayer != null) {
									hlsPlayer.Play(curPlayUrl);
								}
							} else {
								if (mediaPlayer != null) {
									mediaPlayer.start();
								}
							}
							PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_ON;
							PlayRuntimeVariable.phone_curPlayStatus = 1;
							handler.sendEmptyMessage(PlayerConstant.PLAY);
						} else {
							System.out.println("取消静音》》》音乐原本处于暂停状态");
							PlayRuntimeVariable.phone_curPlayStatus = 0;
						}
						break;
					case PlayerConstant.PAUSE:
						System.out.println("暂停》》》》");

						Log.i("zhjh_20141224", "33==" + "XPlayerService.pause");
						
						if (isHls(curPlayUrl)) {
							if (hlsPlayer != null) {
								hlsPlayer.Pause();
							}
						} else {
							if (mediaPlayer != null) {
								mediaPlayer.pause();
							}
						}

						PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_PAUSE;
						handler.sendEmptyMessage(PlayerConstant.PAUSE);
						break;

					case PlayerConstant.PLAY_SEEKTO:
						System.out.println("快进快退>>>>");
						Object pro = contents
								.get(PlayerConstant.BROAD_PROGRESS_KEY_POSITION);
						if (pro != null && !"".equals(pro)) {
							// The position here is a percentage, not milliseconds.
							final int procent = Integer.valueOf(pro.toString());
							if ((PlayRuntimeVariable.currentPlayType != PlayRuntimeVariable.CurrentPlayType.LIVE) &&
									(PlayRuntimeVariable.currentPlayType != PlayRuntimeVariable.CurrentPlayType.AAC_PLAY) &&
									 mediaPlayer != null) {
								// Multiply then divide in int: a 200000 ms track with 25 seeks to
								// 50000 ms.
								final int curPosition = (mediaPlayer.getDuration() * procent) / 100;
								mediaPlayer.seekTo(curPosition);
							}
						}
						
						//处于暂停状态，则拖动进度条后，直接播放
						if ((PlayRuntimeVariable.currentPlayType != PlayRuntimeVariable.CurrentPlayType.LIVE) && 
								PlayRuntimeVariable.curPlayStatus == PlayerConstant.PLAY_STATUS_PAUSE &&
								mediaPlayer != null) {
							System.out.println("快进快退后播放");
							mediaPlayer.start();
							handler.sendEmptyMessage(PlayerConstant.PLAY);
						}
						
						break;
					}
				}
			}
		}
	}

	/**
	 * Resumes an existing paused player, otherwise builds a new one, starts async preparation and
	 * arms a one-minute release timeout.
	 */
	private void playDemandMusic(String url) {
		
		if (mediaPlayer != null && PlayRuntimeVariable.curPlayStatus == PlayerConstant.PLAY_STATUS_PAUSE) {
			mediaPlayer.start();
		} else {
			// 如果当前播放的正在播放那么释放
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
            if(url == null){
            	return;
            } 
			Uri myUri = Uri.parse(url);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				try {
					// Only plain http URLs use the string source; https, file paths and content
					// URIs go through the context and parsed Uri.
					if (url.startsWith("http://")) {
						mediaPlayer.setDataSource(url); // 设置数据源
					} else {
						mediaPlayer.setDataSource(this, myUri); // 设置数据源
					}
					// 异步准备
					mediaPlayer.prepareAsync();
					
					// 一分钟内未准备好则释放播放器
					if (handler != null) {
						if (handler.hasMessages(PlayerConstant.ONDEMAND_RELEASE)) {
							handler.removeMessages(PlayerConstant.ONDEMAND_RELEASE);
						}
						
						// 1*60*1000 = 60000 ms; onPrepared cancels it, so the player is released
						// only if preparation takes longer.
						handler.sendEmptyMessageDelayed(PlayerConstant.ONDEMAND_RELEASE , 1*60*1000);
					}
					
				} catch (IllegalArgumentException e) {
					// Returns before any listener is attached, since the player was just released.
					releaseOnSourceError();
					return;
			
				}
			} catch (SecurityException e) {
				releaseOnSourceError();
				return;
		
			} catch (IllegalStateException e) {
			
				releaseOnSourceError();
				return;
			} catch (IOException e) {
				releaseOnSourceError();
				return;
			
			}
		}
		// Listeners are set on both the resume and the new-player path.
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer arg0) {
				
				Log.i("zhjh_20141216", "OnPreparedListener.onPrepared() call");

				if (mediaPlayer != null) {
					mediaPlayer.start();
				}

				if (PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.LOCAL
						|| PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.ON_DEMAND) {

					isRun = true;
					// Keeps to one progress thread; a live one is reused because the loop reads
					// mediaPlayer each pass.
					if (progressThread == null || !progressThread.isAlive()) {
						progressThread = new Thread(XlPlayerService.this);
						progressThread.start();
					}
				}

				handler.sendEmptyMessage(PlayerConstant.PLAY);
				
				// Preparation finished, so the pending timeout release is dropped.
				if (handler != null) {
					if (handler.hasMessages(PlayerConstant.ONDEMAND_RELEASE)) {
						handler.removeMessages(PlayerConstant.ONDEMAND_RELEASE);
					}
				}
			}
		});

		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				// Carries no extras; it only tells the playlist page the track ended.
				Intent intent = new Intent(
						PlayerConstant.BROAD_ORIGINATOR_PLAYLIST);
				XlPlayerService.this.sendBroadcast(intent);

			}
		});
		mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
					Log.i("error", "onError  2");
				}

				handler.sendEmptyMessage(PlayerConstant.STOP);
				// Returning false lets MediaPlayer go on to call the completion listener.
				return false;
			}

		});

		mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {

			}
		});

		mediaPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {

			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

			}
		});

		mediaPlayer.setOnInfoListener(new OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				Log.i("zhjh_20141216", "what==" + what + "||extra==" + extra);
				return false;
			}
		});

	}

	@Override
	public void run() {

		int position = 0;
		int total = 0;

		// Wakes every 500 ms and broadcasts only while the player is playing a LOCAL or ON_DEMAND
		// type.
		while (isRun) {
			try {
				Thread.sleep(500);
				// Local copy, so a release on another thread that nulls the field cannot break the
				// check-then-use below.
				MediaPlayer mp = mediaPlayer;
				if (mp != null && mp.isPlaying()) {

					if (PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.LOCAL
							|| PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.ON_DEMAND) {

						position = mp.getCurrentPosition();
						total = mp.getDuration();

						Intent intent = new Intent(
								PlayerConstant.BROAD_UPDATE_PROGRESS);

						Bundle bundle = new Bundle();
						bundle.putString(
								PlayerConstant.BROAD_PROGRESS_KEY_POSITION,
								position + "");
						bundle.putString(
								PlayerConstant.BROAD_PROGRESS_KEY_TOTAL, total
										+ "");

						intent.putExtras(bundle);
						sendBroadcast(intent);
					}
				}
			} catch (IllegalStateException e) {
			} catch (InterruptedException e) {	
			}
		}
	}

	public void onDestroy() {
		super.onDestroy();

		stopplay(PlayerConstant.PLAY_STATUS_OFF);

		// This also removes the release that stopplay just queued; the direct release below takes
		// its place.
		if (handler != null) {
			if (handler.hasMessages(PlayerConstant.ONDEMAND_RELEASE)) {
				handler.removeMessages(PlayerConstant.ONDEMAND_RELEASE);
			}
		}
		unregisterReceiver(receiver);

		PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_OFF;
		// Ends the progress loop.
		isRun = false;

		if (isHls(curPlayUrl)) {
			if (hlsPlayer != null) {
				hlsPlayer.Stop();
			}
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * 暂停音乐
	 */
	private void pauseMusic() {
		// Broadcasts a pause command on a music-service action, with "command" set to "pause".
		Intent freshIntent = new Intent();
		freshIntent.setAction("com.android.music.musicservicecommand.pause");
		freshIntent.putExtra("command", "pause");
		sendBroadcast(freshIntent);

	}

	/**
	 * PCM 音频播放、暂停其他音频播放
	 */
	private void stopOtherMusic() {

		// Requests music focus only when not paused, and sends the pause command to other players
		// only if focus is granted.
		if (PlayRuntimeVariable.curPlayStatus != PlayerConstant.PLAY_STATUS_PAUSE) {

			int i = mAm.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);

			if (i == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

				System.out.println("AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
				System.out.println("暂停其他音乐播放");
				pauseMusic();
			}

		}
	}

	/**
	 * 监听器
	 */
	private class MyOnAudioFocusChangeListener implements
			OnAudioFocusChangeListener {
		@Override
		public void onAudioFocusChange(int focusChange) {
			System.out.println("focusChange=" + focusChange);
		}
	}
}
