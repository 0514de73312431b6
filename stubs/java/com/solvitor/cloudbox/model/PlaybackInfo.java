// Stand-in for the speaker box control library (com.solvitor.cloudbox): the song a box is playing,
// as DeviceControlImpl.getPlaybackInfo reads it from the box (names as they were sent to it).
package com.solvitor.cloudbox.model;

public class PlaybackInfo {
	public String songName;
	public String providerName;
	public String picUrl;
}
