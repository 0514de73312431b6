/*
 * Fetches a device's playback info on a new background thread and passes it to the registered
 * PlayBackListener. Call setPlayback before getPlayInfo, because the listener is used without a
 * null check.
 */
package com.dravovel.lhyt.playpage;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.PlaybackInfo;
import com.dravovel.lhyt.util.StringUtils;

/**
 * 设备回看信息
 */
public class DevicePlayBackInfoUtil {
	
	private PlayBackListener playback;
	
	
	/** 获取播放信息 */
	public void getPlayInfo(final String devId) {
		new Thread(new Runnable() {
					@Override
					public void run() {

					// If either check fails, the thread ends without calling the listener, so the
					// caller gets no result at all.
					if (DeviceInfoListener.getDeviceList() != null
							&& StringUtils.isNotEmpty(devId)) {

						PlaybackInfo pbi = DeviceControlImpl
								.getInstance(devId).getPlaybackInfo();
							// This runs on the worker thread, not on the thread that called
							// getPlayInfo.
							playback.setDevicePlayInfo(pbi);
					}

					}
				}).start();
	}

	

	public PlayBackListener getPlayback() {
		return playback;
	}



	public void setPlayback(PlayBackListener playback) {
		this.playback = playback;
	}



	public interface PlayBackListener {
		
		public void setDevicePlayInfo(PlaybackInfo pbi);	

	}

}
