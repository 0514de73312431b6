package com.solvitor.player.constant;

/**
 * What the phone's own player is doing now, shared by the player service and the screens.
 */
public class PlayRuntimeVariable {

	/**
	 * Plain static fields, one set per process, read and written with no locking.
	 */
	public enum CurrentPlayType {
		LIVE, ON_DEMAND, LOCAL, AAC_PLAY
	}

	/**
	 * At start: on-demand play, list mode, status off.
	 */
	public static CurrentPlayType currentPlayType = CurrentPlayType.ON_DEMAND;
	public static int curPlayMode = PlayerConstant.PLAY_LIST_MODE;
	public static int curPlayStatus = PlayerConstant.PLAY_STATUS_OFF;
	// 0 when a mute paused the music (unmute resumes it), 1 when it was paused already
	public static int phone_curPlayStatus = 0;
}
