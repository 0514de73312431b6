/*
 * Drives a playback component by sending broadcasts with action
 * "yt_broadcast.originator.playpage". Each broadcast carries a HashMap under "yt_broadcast_key"
 * whose "yt_play_states" entry names the command. The stream to play lives in shared static state:
 * PlayRuntimeVariable holds the play type and mode, and Constants holds the current live channel,
 * the current song and the song list. Callers update that state through mPlay or the previous/next
 * methods, which then call play() to broadcast the URL.
 */
package com.dravovel.lhyt.myplayer;

import android.content.Context;
import android.content.Intent;

import com.solvitor.player.constant.PlayerConstant;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.solvitor.player.constant.PlayRuntimeVariable.CurrentPlayType;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.setting.AppSetActivity;
import com.dravovel.lhyt.util.NetWorkUtil;
import com.dravovel.lhyt.util.StringUtils;

import java.util.HashMap;

public class MyPlayer {
	/**
	 * Created on the first getInstance call. Later calls return it and ignore their context
	 * argument.
	 */
	private static MyPlayer instance;
	private Context context;
	private Intent broadCastIntent;
	public static String NetWorkType;
	
	public MyPlayer(Context context){
		this.context = context;
		// One Intent is reused for every command. Each putExtra replaces the previous map under
		// the same key before the intent is sent.
		broadCastIntent = new Intent("yt_broadcast.originator.playpage");
	}
	
	public static MyPlayer getInstance(Context context){
		if(instance == null){
			instance = new MyPlayer(context);
		}
		return instance;
	}
	
	/**
	 * Checks the network without sending anything. It returns 0 on WIFI, 1 when not on WIFI but
	 * the setting that allows other networks is on, and 2 when not on WIFI and that setting is
	 * off.
	 */
	public int mPlay(int playMode, PlayRuntimeVariable.CurrentPlayType playType,String musicName, Context context){
		NetWorkType = NetWorkUtil.GetNetworkType(context);
		// 判断是否有WIFI网络
		if (!NetWorkType.equals("WIFI")){
		// 是否在设置中允许非WIFI网络
			if (AppSetActivity.is_open_network){
				// 没有wifi， 但是开关打开
				return 1;
			}
			else {
				// 没有wifi，开关关闭
				return 2;
			}					
		}
		return 0;
	}
	
	
	/**
	 * Stores the play type, the mode and the local music name in the shared state, then broadcasts
	 * a play command for that type.
	 */
	public void mPlay(int playMode, PlayRuntimeVariable.CurrentPlayType playType,String musicName, int index) {
		PlayRuntimeVariable.currentPlayType = playType;
		PlayRuntimeVariable.curPlayMode = playMode;
		Constants.curLocalMusic = musicName; 
		play();
	}
	
	public void mPause() {
		HashMap<String, Object> content = new HashMap<String,Object>();
		content.put("yt_play_states", PlayerConstant.PAUSE);
		broadCastIntent.putExtra("yt_broadcast_key", content);
		context.sendBroadcast(broadCastIntent);	
	}
	
	public void mStop() {
		HashMap<String, Object> content = new HashMap<String,Object>();
		content.put("yt_play_states", PlayerConstant.STOP);
		broadCastIntent.putExtra("yt_broadcast_key", content);
		context.sendBroadcast(broadCastIntent);	
	}
	
	public void mSeekTo(int mesc) {
		HashMap<String, Object> content = new HashMap<String,Object>();
		content.put("yt_play_states", PlayerConstant.PLAY_SEEKTO);
		content.put("yt_position", mesc);
		broadCastIntent.putExtra("yt_broadcast_key", content);
		context.sendBroadcast(broadCastIntent);	
	}
	
	public void mPreSong() {
		// getPreSong returns null for an empty or null list, which leaves curSong null, so play()
		// sends nothing for the song-based types.
		Constants.curSong = getPreSong();
		
		play();
	}
	
	public void mNextSong() {
		Constants.curSong = getNextSong();
		
		play();
	}
	
	public void mute() {
		HashMap<String, Object> content = new HashMap<String,Object>();
		content.put("yt_play_states", PlayerConstant.MUTE);
		broadCastIntent.putExtra("yt_broadcast_key", content);
		context.sendBroadcast(broadCastIntent);
	}
	
	public void unmute() {
		HashMap<String, Object> content = new HashMap<String,Object>();
		content.put("yt_play_states", PlayerConstant.UNMUTE);
		broadCastIntent.putExtra("yt_broadcast_key", content);
		context.sendBroadcast(broadCastIntent);
	}
	
	private void play() {	
		HashMap<String, Object> content = new HashMap<String,Object>();
		// LIVE and AAC_PLAY read the URL from curZhiBo, while ON_DEMAND and LOCAL read it from
		// curSong. A null source or an empty URL sends no broadcast, and any other type does
		// nothing.
		switch (PlayRuntimeVariable.currentPlayType) {
		case LIVE:
			if(Constants.curZhiBo != null && StringUtils.isNotEmpty(Constants.curZhiBo.getPlayUrl())){
				PlayRuntimeVariable.currentPlayType = CurrentPlayType.LIVE;
				content.put("yt_play_states", PlayerConstant.PLAY);			
				content.put("url", Constants.curZhiBo.getPlayUrl());
				broadCastIntent.putExtra("yt_broadcast_key", content);
				context.sendBroadcast(broadCastIntent);
			}
			break;
			
		case ON_DEMAND:
			if(Constants.curSong != null && StringUtils.isNotEmpty(Constants.curSong.getPlayUrl())) {
				PlayRuntimeVariable.currentPlayType = CurrentPlayType.ON_DEMAND;
				content.put("yt_play_states", PlayerConstant.PLAY);			
				content.put("url", Constants.curSong.getPlayUrl());
				broadCastIntent.putExtra("yt_broadcast_key", content);
				context.sendBroadcast(broadCastIntent);
			}
			break;
			
		case LOCAL:
			if(Constants.curSong != null && StringUtils.isNotEmpty(Constants.curSong.getPlayUrl())) {
				PlayRuntimeVariable.currentPlayType = CurrentPlayType.LOCAL;
				content.put("yt_play_states", PlayerConstant.PLAY);			
				content.put("url", Constants.curSong.getPlayUrl());
				broadCastIntent.putExtra("yt_broadcast_key", content);
				context.sendBroadcast(broadCastIntent);
			}
			break;
			
		case AAC_PLAY:
			if(Constants.curZhiBo != null && StringUtils.isNotEmpty(Constants.curZhiBo.getPlayUrl())) {
				PlayRuntimeVariable.currentPlayType = CurrentPlayType.AAC_PLAY;
				content.put("yt_play_states", PlayerConstant.PLAY);			
				content.put("url", Constants.curZhiBo.getPlayUrl());
				broadCastIntent.putExtra("yt_broadcast_key", content);
				context.sendBroadcast(broadCastIntent);
			}
			break;
		default:
			break;
		}
	}
	
	private SingleSong getPreSong() {
		int flag = 0;
		SingleSong song = null;
		if(Constants.curSongList != null && Constants.curSongList.size() > 0){	
			// The loop does not break, so if URLs repeat, the last match wins. If nothing matches,
			// flag stays 0.
			for(int k = 0; k < Constants.curSongList.size(); k++){
				if(Constants.curSongList.get(k).getPlayUrl().equals(Constants.curSong.getPlayUrl())){
					flag = k;
				}	
			}
			// Steps back one and wraps from index 0 to the end: in a list of 5, index 0 becomes 4
			// and index 3 becomes 2.
			if(flag > 0){		
				flag--;
			} else {
				flag = Constants.curSongList.size() -1;
			}					
			song = Constants.curSongList.get(flag);
			if (song != null) {
				Constants.curSongUrl = song.getPlayUrl();
				Constants.curSongName = song.getSongName();
			}
		}
		return song;
	}
	
	private SingleSong getNextSong() {
		int flag = 0;
		SingleSong song = null;
		if(Constants.curSongList != null && Constants.curSongList.size() > 0){	
			for(int k = 0; k < Constants.curSongList.size(); k++){
				if(Constants.curSongList.get(k).getPlayUrl().equals(Constants.curSong.getPlayUrl())){
					flag = k;
				}	
			}
			// Steps forward one and wraps from the last index to 0: in a list of 5, index 4
			// becomes 0. An unmatched current song stays at 0 and so advances to index 1.
			if(flag < Constants.curSongList.size() - 1){		
				flag++;
				song = Constants.curSongList.get(flag);
			} else {
				flag = 0;
				song = Constants.curSongList.get(flag);
			}					
			if (song != null) {
				Constants.curSongUrl = song.getPlayUrl();
				Constants.curSongName = song.getSongName();
			}
		}
				
		return song;
	}

}
