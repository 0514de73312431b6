// Stand-in for the speaker box control library (com.solvitor.cloudbox): the commands the app
// sends to a Wi-Fi speaker box. The box is a device that can't be had here, so this simulates one
// box in memory on this machine, with the id and name below: each command changes its state,
// and DeviceInfoListener reports that state back to the app as the box's discovery reports.
// Commands to any other id fail.
package com.solvitor.cloudbox.deviceinfo;

import com.solvitor.cloudbox.model.PlaybackInfo;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.cloudbox.model.SoundBoxState;
import com.solvitor.cloudbox.model.WifiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class DeviceControlImpl {

	/** The simulated box. */
	public static final String BOX_ID = "00a0b1c2d3e4";
	public static final String BOX_NAME = "客厅音箱";
	static final String BOX_MODEL = "YT-2B";
	static final String BOX_SOFTVERS = "2014-09-01 10:00";
	/** How long each song lasts on the simulated box, in seconds. */
	static final int SONG_SECONDS = 180;
	/** How long a firmware upgrade takes on the simulated box. */
	static final long UPGRADE_MILLIS = 30 * 1000;
	/** The Wi-Fi networks the box sees; it starts on none, reached through its own hotspot. */
	static final WifiInfo[] NETWORKS = {
			new WifiInfo("Home-WiFi", "WPA2PSK", "WPA2", "AES", 80),
			new WifiInfo("Neighbour", "WPA2PSK", "WPA2", "AES", 45),
			new WifiInfo("Cafe", "OPEN", "NONE", "NONE", 20) };

	static final Object LOCK = new Object();
	private static String name = BOX_NAME;
	private static WifiInfo wifi;
	private static long upgradeStarted = -1;
	private static final SoundBoxInfo play = new SoundBoxInfo();
	private static final List<JSONObject> songs = new ArrayList<JSONObject>();
	/** Where the song playing stands in songs. */
	private static int at;
	private static double posBase;
	private static long startedAt;
	/** When the box turns itself off (System.currentTimeMillis()), or -1. */
	private static long powerOffAt = -1;

	static {
		play.setDeviceid(BOX_ID);
		play.setState("STOPPED");
		play.setCurrUrl("");
		play.setProviderCode("");
		play.setProviderName("");
		play.setColumnId("");
		play.setColumnName("");
		play.setChannelId("");
		play.setSongId("");
		play.setSongName("");
		play.setSongPicUrl("");
		play.setIndex("");
		play.setPosition("0");
		play.setDuration("0");
		play.setPlaymode("repeat");
		play.setVolume("30");
		play.setPowerOffTime("");
		play.setRemainingTime("");
	}

	private final boolean isBox;

	private DeviceControlImpl(String deviceId) {
		isBox = BOX_ID.equals(deviceId);
	}

	public static DeviceControlImpl getInstance(String deviceId) {
		return new DeviceControlImpl(deviceId);
	}

	/** Plays a live stream. */
	public boolean play(String url) {
		if (!isBox || url == null || url.length() == 0) {
			return false;
		}
		synchronized (LOCK) {
			songs.clear();
			play.setColumnId("-1");
			play.setColumnName("");
			play.setChannelId("");
			play.setCurrUrl(url);
			play.setSongId("");
			play.setSongName("");
			play.setSongPicUrl("");
			play.setIndex("1");
			start(0);
		}
		return true;
	}

	/**
	 * Plays a list: songsJson is {"con":[{songId, index, songName, playUrl, picUrl}, ...]}, the
	 * songs around the one at index; position is where to start in it, in seconds.
	 */
	public boolean playSpecial(String providerCode, String providerName, String columnId, String columnName,
			String songsJson, int index, int position, String songCount) {
		if (!isBox) {
			return false;
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		try {
			JSONArray con = new JSONObject(songsJson).getJSONArray("con");
			for (int i = 0; i < con.length(); i++) {
				list.add(con.getJSONObject(i));
			}
		} catch (Exception e) {
			return false;
		}
		if (list.isEmpty()) {
			return false;
		}
		synchronized (LOCK) {
			songs.clear();
			songs.addAll(list);
			play.setProviderCode(providerCode);
			play.setProviderName(providerName);
			play.setColumnId(columnId);
			play.setColumnName(columnName);
			play.setChannelId("");
			playSong(find(index), position);
		}
		return true;
	}

	/** Plays the song at index of a subscribed channel, from position (seconds). */
	public boolean playDingyueSpecial(String channelId, int index, int position) {
		if (!isBox) {
			return false;
		}
		synchronized (LOCK) {
			play.setChannelId(channelId);
			if (songs.isEmpty()) {
				play.setIndex(String.valueOf(index));
				start(position);
			} else {
				playSong(find(index), position);
			}
		}
		return true;
	}

	public boolean pause() {
		if (!isBox) {
			return false;
		}
		synchronized (LOCK) {
			tick();
			play.setState("PAUSED_PLAYBACK");
		}
		return true;
	}

	public boolean playpause() {
		if (!isBox) {
			return false;
		}
		synchronized (LOCK) {
			if (play.getCurrUrl().length() == 0) {
				return false;
			}
			tick();
			if ("PLAYING".equals(play.getState())) {
				play.setState("PAUSED_PLAYBACK");
			} else {
				start(posBase);
			}
		}
		return true;
	}

	public boolean nextItem() {
		return step(1);
	}

	public boolean prevItem() {
		return step(-1);
	}

	public boolean repeatSingle() {
		return setPlaymode("repeat-single");
	}

	public boolean repeatList() {
		return setPlaymode("repeat");
	}

	/** Moves to percent (0-100) of the song. */
	public boolean seekPercentage(double percent) {
		if (!isBox) {
			return false;
		}
		synchronized (LOCK) {
			int duration = Integer.parseInt(play.getDuration());
			if (duration == 0) {
				return false;
			}
			posBase = duration * Math.max(0, Math.min(100, percent)) / 100;
			startedAt = System.currentTimeMillis();
			play.setPosition(String.valueOf((int) posBase));
		}
		return true;
	}

	public boolean setVolume(int volume) {
		if (!isBox) {
			return false;
		}
		synchronized (LOCK) {
			play.setVolume(String.valueOf(Math.max(0, Math.min(100, volume))));
		}
		return true;
	}

	/** The name comes URL-encoded (UTF-8); the box keeps and reports it decoded. */
	public boolean setDeviceName(String encodedName) {
		if (!isBox) {
			return false;
		}
		try {
			String n = URLDecoder.decode(encodedName, "UTF-8");
			synchronized (LOCK) {
				name = n;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Joins a network; the box reports its name as the app sent it. */
	public boolean setWifiMode(String ssid, String auth, String pwd, int channel, String authMode, String pairCipher) {
		if (!isBox || ssid == null || ssid.length() == 0) {
			return false;
		}
		int signal = 50;
		for (WifiInfo w : NETWORKS) {
			if (w.getSsid().equals(ssid)) {
				signal = w.getSignal();
			}
		}
		synchronized (LOCK) {
			wifi = new WifiInfo(ssid, auth, authMode, pairCipher, signal);
		}
		return true;
	}

	/** Sets the name and password of the box's own hotspot, which the simulated box does not have. */
	public boolean setApWifiPwd(String ssid, String auth, String cipher, String pwd) {
		return isBox;
	}

	public List<WifiInfo> ScanWifiLists() {
		if (!isBox) {
			return null;
		}
		List<WifiInfo> list = new ArrayList<WifiInfo>();
		for (WifiInfo w : NETWORKS) {
			list.add(w);
		}
		return list;
	}

	/** The network the box is on, or null. */
	public WifiInfo getWifiInfo() {
		if (!isBox) {
			return null;
		}
		synchronized (LOCK) {
			return wifi;
		}
	}

	public PlaybackInfo getPlaybackInfo() {
		if (!isBox) {
			return null;
		}
		PlaybackInfo p = new PlaybackInfo();
		synchronized (LOCK) {
			tick();
			p.songName = play.getSongName();
			p.providerName = play.getProviderName();
			p.picUrl = play.getSongPicUrl();
		}
		return p;
	}

	/** Turns the box off after the given seconds (0 cancels); it reports the time set and the time left. */
	public boolean setPowerOffTime(int seconds) {
		if (!isBox) {
			return false;
		}
		synchronized (LOCK) {
			powerOffAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : -1;
			play.setPowerOffTime(seconds > 0 ? String.valueOf(seconds) : "");
			powerTimer();
		}
		return true;
	}

	/** Asks the box to fetch its subscribed channels again; the simulated box holds none. */
	public boolean setChannelSync() {
		return isBox;
	}

	/** The box takes the firmware at url and upgrades itself. */
	public boolean checkUpgrade_my(String url) {
		if (!isBox || url == null || url.length() == 0) {
			return false;
		}
		synchronized (LOCK) {
			upgradeStarted = System.currentTimeMillis();
		}
		return true;
	}

	/** 1 while the box upgrades its firmware, else 0. */
	public int checkUpgradeState_my(SoundBoxState state) {
		synchronized (LOCK) {
			return isBox && upgradeStarted >= 0 && System.currentTimeMillis() - upgradeStarted < UPGRADE_MILLIS ? 1 : 0;
		}
	}

	/** What discovery reports of the box. */
	static SoundBoxState boxState() {
		SoundBoxState s = new SoundBoxState();
		s.setDeviceid(BOX_ID);
		s.setModel(BOX_MODEL);
		s.setHwvers("1.0");
		s.setSoftvers(BOX_SOFTVERS);
		s.setProtovers("1.0");
		s.setIpaddr("127.0.0.1");
		s.setPort("");
		s.setFeatures("");
		synchronized (LOCK) {
			s.setDeviceName(name);
			s.setWifi(String.valueOf(wifi != null));
		}
		s.setLastTimes(System.currentTimeMillis());
		return s;
	}

	/** A copy of what the box plays now. */
	static SoundBoxInfo boxInfo() {
		synchronized (LOCK) {
			tick();
			powerTimer();
			SoundBoxInfo i = new SoundBoxInfo();
			i.setDeviceid(play.getDeviceid());
			i.setState(play.getState());
			i.setCurrUrl(play.getCurrUrl());
			i.setProviderCode(play.getProviderCode());
			i.setProviderName(play.getProviderName());
			i.setColumnId(play.getColumnId());
			i.setColumnName(play.getColumnName());
			i.setChannelId(play.getChannelId());
			i.setSongId(play.getSongId());
			i.setSongName(play.getSongName());
			i.setSongPicUrl(play.getSongPicUrl());
			i.setIndex(play.getIndex());
			i.setPosition(play.getPosition());
			i.setDuration(play.getDuration());
			i.setPlaymode(play.getPlaymode());
			i.setVolume(play.getVolume());
			i.setPowerOffTime(play.getPowerOffTime());
			i.setRemainingTime(play.getRemainingTime());
			return i;
		}
	}

	private boolean setPlaymode(String mode) {
		if (!isBox) {
			return false;
		}
		synchronized (LOCK) {
			play.setPlaymode(mode);
		}
		return true;
	}

	private boolean step(int by) {
		if (!isBox) {
			return false;
		}
		synchronized (LOCK) {
			if (songs.isEmpty()) {
				return false;
			}
			playSong((at + by + songs.size()) % songs.size(), 0);
		}
		return true;
	}

	/** Where the song with that index stands in songs, or 0. */
	private static int find(int index) {
		for (int i = 0; i < songs.size(); i++) {
			if (songs.get(i).optInt("index") == index) {
				return i;
			}
		}
		return 0;
	}

	private static void playSong(int i, double position) {
		at = i;
		JSONObject s = songs.get(i);
		play.setSongId(s.optString("songId"));
		play.setIndex(s.optString("index"));
		play.setSongName(s.optString("songName"));
		play.setCurrUrl(s.optString("playUrl"));
		play.setSongPicUrl(s.optString("picUrl"));
		play.setDuration(String.valueOf(SONG_SECONDS));
		start(position);
	}

	private static void start(double position) {
		if ("-1".equals(play.getColumnId())) {
			play.setDuration("0");
		}
		posBase = position;
		startedAt = System.currentTimeMillis();
		play.setPosition(String.valueOf((int) position));
		play.setState("PLAYING");
	}

	/** Counts the power-off timer down; when it runs out the box stops playing and the timer is cleared. */
	private static void powerTimer() {
		if (powerOffAt < 0) {
			play.setRemainingTime("");
			return;
		}
		long left = (powerOffAt - System.currentTimeMillis() + 999) / 1000;
		if (left <= 0) {
			powerOffAt = -1;
			play.setState("STOPPED");
			play.setPowerOffTime("");
			play.setRemainingTime("");
		} else {
			play.setRemainingTime(String.valueOf(left));
		}
	}

	/** Moves the playing position on with the clock; at a song's end, on to the next as the play mode says. */
	private static void tick() {
		if (!"PLAYING".equals(play.getState())) {
			return;
		}
		long now = System.currentTimeMillis();
		posBase += (now - startedAt) / 1000.0;
		startedAt = now;
		int duration = Integer.parseInt(play.getDuration());
		if (duration > 0 && posBase >= duration && !songs.isEmpty()) {
			playSong("repeat-single".equals(play.getPlaymode()) ? at : (at + 1) % songs.size(), 0);
		}
		play.setPosition(String.valueOf((int) posBase));
	}
}
