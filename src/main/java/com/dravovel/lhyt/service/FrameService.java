/*
 * Runs in the background to track sound-box devices and the phone's own player, and broadcasts
 * their status to the rest of the app. DeviceInfoListener callbacks and a one-second local refresh
 * thread feed a shared static deviceList, in which each entry carries a last-seen time. A
 * three-second thread marks stale entries offline and rebroadcasts the selected device and the
 * list. Local player state, progress and playlist-end broadcasts come in through three receivers:
 * state goes into the shared soundbox, which a 1.5 s thread republishes, and progress goes into
 * position and total. All loops run while isUpdate is true, and onDestroy clears it.
 */
package com.dravovel.lhyt.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.cloudbox.model.SoundBoxState;
import com.solvitor.player.constant.PlayerConstant;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameService extends Service {
	private static final String TAG = "FrameService";
	/**
	 * Static so other classes can read it through getDeviceList. addSoundStateInList inserts the
	 * local entry at index 0 and puts each new remote entry just after it, so newer remotes come
	 * first.
	 */
	public static List<DeviceDisplay> deviceList = Collections.synchronizedList(new ArrayList<DeviceDisplay>());
	/**
	 * Holds the latest SoundBoxInfo for each device id, and addSoundInfoInList replaces it in
	 * place.
	 */
	public static List<SoundBoxInfo> playInfoList = new ArrayList<SoundBoxInfo>();
	/**
	 * Set first thing in OnStartApp. The static send methods, DeviceUtil and MyPlayer calls in
	 * this class all go through it, so they need onCreate to have run.
	 */
	public static FrameService fsInstants = null;
	private String currentPlayState = "";
	private LocalPlayStatesListener uiStateReceiver;
	private LocalPlayProgressListener progressReceiver;
	private PlayListListener playListReceiver;
	private DeviceInfoListener device;
	private DeviceInfoListener.MDeviceListener devListener;

	/**
	 * Whole seconds as strings. The progress receiver writes them, STOP resets them, and the
	 * update thread copies them into soundbox.
	 */
	private String position = "0";
	private String total = "0";
	/**
	 * Loop flag for the refresh, compare and update threads. Each thread exits at its next loop
	 * check after onDestroy clears it.
	 */
	private boolean isUpdate = true;
	private Thread updateThread;

	/**
	 * Snapshot of the phone's own playback. The state receiver and its update thread both write
	 * it, and it is broadcast as the local player's info.
	 */
	private SoundBoxInfo soundbox = new SoundBoxInfo();
	private String devid;
	/**
	 * Reset to null on every state broadcast. A PLAY whose play type hits the default case
	 * therefore leaves null, and the update thread publishes that.
	 */
	private String playState = null;
	private WifiManager.MulticastLock multicastLock;
	private TelephonyManager mTelephonyMgr;
	private TeleListener teleListener;
	
	public FrameService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		OnStartApp();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * fsInstants must be assigned before the threads and receivers start, because they send
	 * broadcasts through it. Every object that onDestroy releases (device, receivers,
	 * multicastLock, teleListener) is created here.
	 */
	protected void OnStartApp() {
		fsInstants = this;
		soundbox.setDeviceid(Constants.LOCAL_PLAY_FLAG); // 本机播放的状态，停止或暂停也带本机的设备id
		allowMulticast();
		startTimer();
		registerLocalBroadcasr();
		registerProgressBroadcast();
		registerPlayListBroadcast();
		updateGallery();
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyMgr.listen(teleListener = new TeleListener(), PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * This thread re-adds or re-times the local player entry every second, so the local player
	 * never reaches the 5000 ms offline limit, until the service is destroyed.
	 */
	public void startTimer() {
		// 每秒刷新本机播放设备，保持其在线
		new Thread(new Runnable() {
				@Override
				public void run() {
					while (isUpdate) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// If more than one entry matches, the last matching index wins.
						int localIndex = -1;
						for(int i=0;i<deviceList.size();i++){
							if("localplayer".equals(deviceList.get(i).getDevice().getDeviceid())){
								localIndex = i;
							}
						}
						// The new entry is passed with flag false, so it starts online, and
						// addSoundStateInList puts it at index 0.
						if(localIndex==-1){
							SoundBoxState device = new SoundBoxState();
							device.setDeviceid(Constants.LOCAL_PLAY_FLAG);
							device.setDeviceName("手机播放");
							device.setFeatures("");
							device.setHwvers("");
							device.setIpaddr("");
							device.setLastTimes(System.currentTimeMillis());
							device.setModel("");
							device.setPort("");
							device.setProtovers("");
							device.setSoftvers("");
							device.setWifi("");
							addSoundStateInList( device, false);
						}else{
							// Passing the entry's own device back in refreshes its time again and
							// copies its fields onto itself.
							deviceList.get(localIndex).setOffLine(false);
							deviceList.get(localIndex).getDevice().setLastTimes(System.currentTimeMillis());
							addSoundStateInList(deviceList.get(localIndex).getDevice(), false);
						}
							
					}
				}
			}).start();

		// Created after the refresh thread starts; discovery results reach this class only through
		// devListener.
		device = new DeviceInfoListener(this);
		devListener = new DeviceInfoListener.MDeviceListener() {
			@Override
			public void retDeviceInfo(SoundBoxInfo soundInfo) {
				// Info messages refresh the last-seen time as well, so a device that only sends
				// info still stays online. The info is then stored, forwarded if it belongs to the
				// current device, and its countdown broadcast.
				for (int i = 0; i < deviceList.size(); i++) {
					if (deviceList.get(i).getDevice().getDeviceid().equals(soundInfo.getDeviceid())) {
						deviceList.get(i).getDevice().setLastTimes(System.currentTimeMillis());
					}
				}
				addSoundInfoInList(soundInfo);
				handleDeviceInfo(soundInfo);
				sendCutDownIntent(soundInfo);
			}

			@Override
			public void retDeviceState(SoundBoxState state) {
				// State messages always mark the device online and refresh its time.
				addSoundStateInList(state, false);

			}
		};
		device.setListener(devListener);
		new CompareCoudBoxThread().start();
	}

	/**
	 * Forwards info only when the current device is a remote one whose id matches and whose
	 * current URL is non-empty. The play-state signal is sent before the info.
	 */
	public void handleDeviceInfo(SoundBoxInfo info) {
		// getCurDeviceId must not return null, since equals is called on its result.
		devid = DeviceUtil.getInstance(FrameService.fsInstants).getCurDeviceId();
		if(info!=null&&info.getDeviceid()!=null){
			if(!devid.equals(Constants.LOCAL_PLAY_FLAG)){
				if (devid.equals(info.getDeviceid())) {
					if (StringUtils.isNotEmpty(info.getCurrUrl())) {
						sendPlayState();
						sendInfoIntent(info);
					}
				}
			}
			
		}
	}

	public void handleDeviceState(SoundBoxState state) {

	}

	@Override
	public void onDestroy() {
		// Cleared before the listeners and receivers are released, so the loops stop republishing.
		isUpdate = false;
		device.closeAll();
		unregisterReceiver(uiStateReceiver);
		unregisterReceiver(progressReceiver);
		unregisterReceiver(playListReceiver);
		// Pairs with the acquire in allowMulticast.
		multicastLock.release();
		mTelephonyMgr.listen(teleListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * Held for the service's lifetime so the Wi-Fi interface passes multicast packets to the app.
	 */
	private void allowMulticast() {
		WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		multicastLock = manager.createMulticastLock("multicast.test");
		multicastLock.acquire();
	}

	// 超过5秒未更新的设备标记为离线，并广播当前设备和设备列表
	private class CompareCoudBoxThread extends Thread {
		@Override
		public void run() {
			// Example: an entry last seen at 10000 ms and checked at 15500 ms is 5500 ms old,
			// which is over 5000, so it goes offline. Checked at 14000 ms it is 4000 ms old and
			// stays online.
			while (isUpdate) {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				long curTimes = System.currentTimeMillis();
				if (deviceList.size() > 0) {
					for (int i = 0; i < deviceList.size(); i++) {
						if (curTimes - deviceList.get(i).getDevice().getLastTimes() > 5000) {
							deviceList.get(i).setOffLine(true);
						} else {
							deviceList.get(i).setOffLine(false);
						}
						// The preference is read again for each entry. If a stored id exists, only
						// the matching entry is rebroadcast. If none is stored, the first online
						// entry is chosen (or index 0 if none are online), its id is saved, and
						// later passes take the first branch.
						String devid = SharePreferenceDataUtil.getSharedStringData(
								FrameService.this, "devid");
						if (StringUtils.isNotEmpty(devid)) {
							if (deviceList.get(i).getDevice() != null) {
								if(devid.equals(deviceList.get(i).getDevice().getDeviceid())){
									SharePreferenceDataUtil.setSharedStringData(
											FrameService.this, "devid",
											deviceList.get(i).getDevice().getDeviceid());
									sendDeviceIntent(deviceList.get(i));
								}
								
							}
						} else {
							DeviceDisplay device = getCurrentDevice(devid, false);
							if (device != null && StringUtils.isNotEmpty(device.getDevice().getDeviceid())) {
								SharePreferenceDataUtil.setSharedStringData(
										FrameService.this, "devid",
										device.getDevice().getDeviceid());
								sendDeviceIntent(device);
							}

						}

					}
					// Sent on every pass while the list is non-empty, and it carries no extras.
					sendDeviceListIntent();
				}

			}
		}

	}

	/**
	 * Synchronized on the service, because both the update thread and the state receiver call it.
	 */
	private synchronized void sendInfoIntent(SoundBoxInfo sbInfo) {
		Intent infoIntent = new Intent("lhyt_android.playmsg.info");
		infoIntent.putExtra("info", sbInfo);
		getApplicationContext().sendBroadcast(infoIntent);
	}

	/**
	 * Empty or null time strings become 0, and a non-numeric string throws NumberFormatException.
	 * Example: remaining "120" and power-off "600" give curTime 120 and totalTime 600.
	 */
	private void sendCutDownIntent(SoundBoxInfo soundbox) {
		int curTime = 0;
		if(StringUtils.isNotEmpty(soundbox.getRemainingTime())){
			curTime = Integer.valueOf(soundbox.getRemainingTime());
		}
		int totalTime = 0;
		if(StringUtils.isNotEmpty(soundbox.getPowerOffTime())){
			totalTime = Integer.valueOf(soundbox.getPowerOffTime());
		}
		Intent infoIntent = new Intent("android.cutdowntime.info");
		infoIntent.putExtra("curTime", curTime);
		infoIntent.putExtra("totalTime", totalTime);
		infoIntent.putExtra("deviceId", soundbox.getDeviceid());
		sendBroadcast(infoIntent);
	}

	private void sendPlayState() {
		Intent infoIntent = new Intent("cloundbox.play.state");
		getApplicationContext().sendBroadcast(infoIntent);
	}

	/**
	 * Replacing at the same index keeps list order. If more than one entry matches, the last one
	 * is replaced.
	 */
	private void addSoundInfoInList(SoundBoxInfo info) {
		int index = -1;
		if (playInfoList.size() > 0) {
			for (int i = 0; i < playInfoList.size(); i++) {
				if (playInfoList.get(i).getDeviceid().equals(info.getDeviceid())) {
					index = i;
				}
			}
		}
		if (index != -1) {
			playInfoList.remove(index);
			playInfoList.add(index, info);
		} else {
			playInfoList.add(info);
		}
	}

	/**
	 * Static synchronized, so callers lock on the class and calls from the refresh thread and
	 * listener callbacks do not overlap. flag true marks the entry offline and false marks it
	 * online. Each call clears the current mark.
	 */
	public synchronized static void addSoundStateInList(SoundBoxState state, boolean flag) {
		int index = -1;
		if (deviceList.size() > 0) {
			for (int i = 0; i < deviceList.size(); i++) {
				if (deviceList.get(i).getDevice().getDeviceid().equals(state.getDeviceid())) {
					index = i;
				}
			}
		}
		long lastTimes = System.currentTimeMillis();
		state.setLastTimes(lastTimes);
		if (index != -1) {
			deviceList.get(index).setCurrent(false);	
			if (flag) {
				deviceList.get(index).setOffLine(true);
			} else {
				deviceList.get(index).setOffLine(false);
			}
			// The stored device object is updated field by field rather than replaced, so any
			// holder of that object sees the new values.
			deviceList.get(index).getDevice().setDeviceid(state.getDeviceid());
			deviceList.get(index).getDevice().setDeviceName(state.getDeviceName());
			deviceList.get(index).getDevice().setFeatures(state.getDeviceName());
			deviceList.get(index).getDevice().setHwvers(state.getHwvers());
			deviceList.get(index).getDevice().setIpaddr(state.getIpaddr());
			deviceList.get(index).getDevice().setLastTimes(System.currentTimeMillis());
			deviceList.get(index).getDevice().setModel(state.getModel());
			deviceList.get(index).getDevice().setPort(state.getPort());
			deviceList.get(index).getDevice().setProtovers(state.getProtovers());
			deviceList.get(index).getDevice().setSoftvers(state.getSoftvers());
			deviceList.get(index).getDevice().setWifi(state.getWifi());
		} else {
			DeviceDisplay device = new DeviceDisplay(state);
			device.setCurrent(false);
			if (flag) {
				device.setOffLine(true);
			} else {
				device.setOffLine(false);
			}
			// Example: with [local, A], a new B goes to index 1, giving [local, B, A]. With no
			// local entry it goes to index 0.
			if(!Constants.LOCAL_PLAY_FLAG.equals(device.getDevice().getDeviceid())){
				boolean local = false;
				for(int i=0;i<deviceList.size();i++){
					if(deviceList.get(i).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
						local = true;
					}
				}
				if(local){
					deviceList.add(1, device);
				}else{
					deviceList.add(0, device);
				}
			}else{
				deviceList.add(0, device);
			}
			
			
		}
	}

	/**
	 * The DeviceDisplay travels as a Serializable extra under the key "device".
	 */
	private static void sendDeviceIntent(DeviceDisplay device) {
		Intent infoIntent = new Intent("android.offlinemsg.info");
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("device", device); 
		infoIntent.putExtras(bundle);
		fsInstants.getApplicationContext().sendBroadcast(infoIntent);
	}

	private static void sendDeviceListIntent() {
		Intent infoIntent = new Intent("android.devicelist.info");
		fsInstants.getApplicationContext().sendBroadcast(infoIntent);
	}
	/**
	 * With an id, returns the last entry whose id matches, or null. Without an id, returns the
	 * first online entry, or index 0 when all are offline, or null when the list is empty.
	 */
	public static DeviceDisplay getCurrentDevice(String deviceId, boolean first) {
		DeviceDisplay device = null;
		if (StringUtils.isNotEmpty(deviceId)) {
			for (int i = 0; i < deviceList.size(); i++) {
				if (deviceId.equals(deviceList.get(i).getDevice().getDeviceid())) {
					device = deviceList.get(i);
				}
			}
		} else {
			if (deviceList != null && deviceList.size() > 0) {
				int index = -1;
				for (int i = 0; i < deviceList.size(); i++) {
					if (!deviceList.get(i).isOffLine()) {
						index = i;
						break;
					}
				}
				if (index == -1) {
					device = deviceList.get(0);
				} else {
					device = deviceList.get(index);
				}
			}
		}
		return device;
	}

	public static List<DeviceDisplay> getDeviceList() {
		return deviceList;
	}

	// on UI 播放控制状态改变广播接收器
	private class LocalPlayStatesListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Locks on the receiver instance.
			synchronized (this) {
				Bundle bundle = intent.getExtras();
				@SuppressWarnings("unchecked")
				// 获取播放状态信息
				Map<String, Object> contents = (HashMap<String, Object>) bundle.get("yt_broadcast_key");

				Object values = contents.get("yt_play_states");
				Object updateflag = contents.get("yt_update_flag");

				// Both keys must be present, or the broadcast is ignored, and the update thread is
				// not started either.
				if (null != values && null != updateflag) {
					// 播放状态
					Integer v = (Integer) values;
					playState = null;
					String devid = DeviceUtil.getInstance(fsInstants).getCurDeviceId();
					// PLAY leads to PLAYING, and STOP, PAUSE and PLAYERROR lead to PAUSED_PLAYBACK.
					// Only STOP also resets the position and total to "0".
					switch (v) {
					case PlayerConstant.PLAY:
						switch (PlayRuntimeVariable.currentPlayType) {
							case ON_DEMAND:
								if (Constants.curSong.getSongId() != null) {
									soundbox.setSongId(Constants.curSong.getSongId());
								}
								soundbox.setSongName(Constants.curSong.getSongName());
								soundbox.setIndex(Constants.curSong.getIndex());
								playState = "PLAYING";
								break;
							case LIVE:
							case AAC_PLAY:
								soundbox.setSongId(Constants.curZhiBo.getId());
								soundbox.setSongName(Constants.curZhiBo.getName());
								soundbox.setSongPicUrl(Constants.curPlayLogo);
								soundbox.setCurrUrl(Constants.curZhiBo.getPlayUrl());
								soundbox.setColumnId(Constants.curColumnId);
								soundbox.setColumnName(Constants.curColumnName);
								soundbox.setDuration("0");
								soundbox.setPosition("0");
								soundbox.setIndex("1");
								Constants.curZhiBo.setProviderCode(Constants.curProCode);
								Constants.curZhiBo.setProviderName(Constants.curProName);
								playState = "PLAYING";
								break;
							case LOCAL:
								soundbox.setSongId(Constants.curSong.getSongId());
								soundbox.setSongName(Constants.curSong.getSongName());
								soundbox.setIndex(Constants.curSong.getIndex());
								playState = "PLAYING";
								break;
							default:
								break;
						}
						
						break;
					case PlayerConstant.STOP:
						soundbox.setState("PAUSED_PLAYBACK");
						playState = "PAUSED_PLAYBACK";
						position = "0";
						total = "0";
						// When the phone is the current device, stop and pause are pushed at once
						// instead of waiting for the next 1.5 s pass.
						if(devid.equals(Constants.LOCAL_PLAY_FLAG)){
							DeviceInfoListener.addSoundInfoInList(soundbox);
							sendInfoIntent(soundbox);
							sendPlayState();
						}
						break;
					case PlayerConstant.PAUSE:
					case PlayerConstant.PLAYERROR:
						soundbox.setState("PAUSED_PLAYBACK");
						playState = "PAUSED_PLAYBACK";
						if(devid.equals(Constants.LOCAL_PLAY_FLAG)){
							DeviceInfoListener.addSoundInfoInList(soundbox);
							sendInfoIntent(soundbox);
							sendPlayState();
						}
						break;
					default:
						break;
					}

					// The first broadcast that has both extras starts one thread. That thread
					// republishes the shared soundbox for the local player every 1.5 s for as long
					// as isUpdate is true, reading playState, position and total as they are at
					// that moment.
					if (updateThread == null || !updateThread.isAlive()) {
					updateThread = new Thread(new Runnable() {

						@Override
						public void run() {
							while (isUpdate) {

								try {
									Thread.sleep(1500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								soundbox.setColumnId(Constants.curColumnId);
								soundbox.setColumnName(Constants.curColumnName);
								soundbox.setCurrUrl(Constants.curSongUrl);
								soundbox.setDeviceid(Constants.LOCAL_PLAY_FLAG);
								soundbox.setProviderCode(Constants.curProCode);
								soundbox.setSongPicUrl(Constants.curPlayLogo);
								soundbox.setProviderName(Constants.curProName);
								soundbox.setSongName(Constants.curSongName);
								if(Constants.curSong!=null){
									soundbox.setSongId(Constants.curSong.getSongId());
								}
								
								soundbox.setState(playState);
								// Mode value 50 maps to "repeat-single"; every other value maps to
								// "repeat".
								if (PlayRuntimeVariable.curPlayMode == 50) {
									soundbox.setPlaymode("repeat-single");
								} else {
									soundbox.setPlaymode("repeat");
								}
								soundbox.setDuration(total);
								soundbox.setPosition(position);
								soundbox.setVolume(getCurVolume() + "");

								String devid = DeviceUtil.getInstance(fsInstants).getCurDeviceId();
								// Publishes only while the phone is the current device and a song
								// URL is set.
								if (devid.equals(Constants.LOCAL_PLAY_FLAG) && StringUtils.isNotEmpty(Constants.curSongUrl)) {
									DeviceInfoListener.addSoundInfoInList(soundbox);
									
									sendInfoIntent(soundbox);
									sendPlayState();
								}

							}
						}
					});
					updateThread.start();
					}
				}
			}

		}
	}

	// 播放进度广播接收器
	private class LocalPlayProgressListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Values arrive as millisecond strings and are truncated to whole seconds. Example:
			// "125400" becomes "125".
			Bundle data = intent.getExtras();
			String pstr = data.getString("yt_position");
			String tstr = data.getString("yt_total");
			int p = 0;
			if (StringUtils.isNotEmpty(pstr))
				p = Integer.valueOf(pstr) / 1000;
			int t = 0;
			if (StringUtils.isNotEmpty(tstr))
				t = Integer.valueOf(tstr) / 1000;
			position = p + "";
			total = t + "";
		}
	}

	// 播放列表广播接收器
	private class PlayListListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// With mode 51 and more than one queued song, it advances to the next song. In every
			// other case it restarts curLocalMusic through mPlay.
			if (PlayRuntimeVariable.curPlayMode == 51) {
				if (Constants.curSongList != null && Constants.curSongList.size() > 1) {
					MyPlayer.getInstance(fsInstants).mNextSong();
				} else {
					MyPlayer.getInstance(fsInstants).mPlay(50, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, Constants.curLocalMusic, 1);
				}
			} else {
				MyPlayer.getInstance(fsInstants).mPlay(50, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, Constants.curLocalMusic, 1);
			}
		}
	}

	private void registerLocalBroadcasr() {
		uiStateReceiver = new LocalPlayStatesListener();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("yt_broadcast.originator.XPlayerService");
		registerAppReceiver(uiStateReceiver, filter2);
	}

	/**
	 * On API 33 and above the receivers are registered as not exported, so other apps cannot
	 * deliver these actions to them.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}
	}

	private void registerProgressBroadcast() {
		progressReceiver = new LocalPlayProgressListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction("yt_com.solvitor.player.progress");
		registerAppReceiver(progressReceiver, filter);
	}
	private void registerPlayListBroadcast() {
		playListReceiver = new PlayListListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction("yt_broadcast.originator.playlist");
		registerAppReceiver(playListReceiver, filter);
	}
	/**
	 * Returns the music stream's raw volume index, not a percentage.
	 */
	private int getCurVolume() {
		int currentVolume = 0;
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		return currentVolume;
	}
	/**
	 * Asks the media scanner to scan the external storage root; the completion callback does
	 * nothing.
	 */
	private void updateGallery() {
        MediaScannerConnection.scanFile(this, new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() }, null, 
                             new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
	}
	/**
	 * Ringing mutes the player and idle unmutes it. The off-hook state falls to the default case
	 * and changes nothing.
	 */
	class TeleListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:// 电话空闲
				MyPlayer.getInstance(fsInstants).unmute();
				break;
			case TelephonyManager.CALL_STATE_RINGING:// 来电响铃
				MyPlayer.getInstance(fsInstants).mute();
				break;
			default:
				break;
			}
		}
	}
}
