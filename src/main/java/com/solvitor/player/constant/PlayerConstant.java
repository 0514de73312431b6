/*
 * Shared keys, broadcast action names and integer codes that the playback service and its pages
 * use to swap commands and state over broadcasts, and to record play status in runtime variables.
 */
package com.solvitor.player.constant;

public class PlayerConstant {
	
	/*key值*/
	public final static String BROAD_KEY_PLAY_STATES = "yt_play_states";	//播放状态
	/**
	 * Boolean in the state map; the service sets it true only when it reports PLAY.
	 */
	public final static String BROAD_KEY_PLAY_UPDATE_FLAG = "yt_update_flag";	//播放更新状态
	/**广播发送者**/
	/**服务**/
	public final static String BROAD_ORIGINATOR_XPlayerService = "yt_broadcast.originator.XPlayerService";
	/**播放页**/
	public final static String BROAD_ORIGINATOR_PLAYPAGE = "yt_broadcast.originator.playpage";	
	/**播放列表页**/
	public final static String BROAD_ORIGINATOR_PLAYLIST = "yt_broadcast.originator.playlist";

	/**
	 * Extra name under which each side puts its HashMap of key/value pairs.
	 */
	public final static String BROAD_INTENT_KEY_MAP = "yt_broadcast_key";
	
	/*updateProgress*/
	public final static String BROAD_UPDATE_PROGRESS = "yt_com.solvitor.player.progress";
	/**
	 * The service sends position and total as decimal strings in milliseconds, while the play page
	 * sends a percentage under the same position key for a seek.
	 */
	public final static String BROAD_PROGRESS_KEY_POSITION = "yt_position";
	public final static String BROAD_PROGRESS_KEY_TOTAL = "yt_total";
	
	/*playMode*/
	public static final int PLAY_SINGLE_MODE = 50;
	public static final int PLAY_LIST_MODE = 51;
	
	public final static String OPERATOR = "yt";
	
	public final static int LIVE = 301;
	public final static int DEMAND = 302;
	public final static int LOCAL = 303;
	
	/*状态*/
	public static final String UNKOWN = "NO_MEDIA_PRESENT";
	public static final String OPENING = "OPENING";
	public static final String LOADING = "TRANSITIONING";
	public static final String PLAYING = "PLAYING";
	public static final String PAUSED = "PAUSED_PLAYBACK";
	public static final String STOPPED = "STOPPED";
	public static final String ERROR = "ERROR";
	public static final String EOS = "EOS";
	
	/**
	 * Values for the shared current play status; PAUSE is what lets a later PLAY or seek resume
	 * the same player.
	 */
	public static final int PLAY_STATUS_OFF = 0;
	public static final int PLAY_STATUS_ON = 1;
	public static final int PLAY_STATUS_PAUSE = 2;
	
	
	/**
	 * These codes serve both as commands the service receives and as states it broadcasts back.
	 */
	public final static int PLAY = 20;
	public final static int STOP = 21;
	public final static int MUTE = 22;
	public final static int UNMUTE = 23;
	public final static int PROGRAM_UPDATED = 24;
	public final static int ONDEMAND_START = 25;
	public final static int ONDEMAND_STOP = 26;
	public final static int PAUSE = 27;
	public static final int ONDEMAND_PAUSE = 28;
	public static final int ONDEMAND_RELEASE = 60;
	
	public static final int PLAY_SEEKTO = 70;
	
	public static final int PLAYERROR = 50;
	
	
	public static final String M3U8_PLAYER = "m3u8_player";
	public static final String MP3_PLAYER = "mp3_player";
	
}
