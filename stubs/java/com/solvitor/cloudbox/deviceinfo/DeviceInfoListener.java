// Stand-in for the speaker box control library (com.solvitor.cloudbox): discovery of the boxes on
// the network and the play reports they send. The simulated box of DeviceControlImpl is found at
// once and reports its state and what it plays every second, until closeAll.
package com.solvitor.cloudbox.deviceinfo;

import android.content.Context;

import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.cloudbox.model.SoundBoxState;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoListener {

	public interface MDeviceListener {
		void retDeviceInfo(SoundBoxInfo soundInfo);

		void retDeviceState(SoundBoxState state);
	}

	private static final long REPORT_MILLIS = 1000;
	private static final List<SoundBoxState> devices = new ArrayList<SoundBoxState>();
	private static final List<SoundBoxInfo> playInfos = new ArrayList<SoundBoxInfo>();

	private volatile MDeviceListener listener;
	private volatile boolean open = true;

	public DeviceInfoListener(Context context) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (open) {
					report();
					try {
						Thread.sleep(REPORT_MILLIS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "DeviceInfoListener");
		t.setDaemon(true);
		t.start();
	}

	public void setListener(MDeviceListener listener) {
		this.listener = listener;
	}

	/** Stops listening. */
	public void closeAll() {
		open = false;
	}

	/** The boxes found so far. */
	public static List<SoundBoxState> getDeviceList() {
		synchronized (devices) {
			return new ArrayList<SoundBoxState>(devices);
		}
	}

	/** The last play report of that device, or null. */
	public static SoundBoxInfo getCurrentPlayInfo(String deviceId) {
		synchronized (playInfos) {
			for (SoundBoxInfo i : playInfos) {
				if (i.getDeviceid() != null && i.getDeviceid().equals(deviceId)) {
					return i;
				}
			}
		}
		return null;
	}

	/** Keeps a play report, in place of the last one of its device. */
	public static void addSoundInfoInList(SoundBoxInfo info) {
		synchronized (playInfos) {
			for (int i = 0; i < playInfos.size(); i++) {
				String id = playInfos.get(i).getDeviceid();
				if (id != null && id.equals(info.getDeviceid())) {
					playInfos.set(i, info);
					return;
				}
			}
			playInfos.add(info);
		}
	}

	private void report() {
		SoundBoxState state = DeviceControlImpl.boxState();
		synchronized (devices) {
			devices.clear();
			devices.add(state);
		}
		SoundBoxInfo info = DeviceControlImpl.boxInfo();
		addSoundInfoInList(info);
		MDeviceListener l = listener;
		if (l != null) {
			l.retDeviceState(state);
			l.retDeviceInfo(info);
		}
	}
}
