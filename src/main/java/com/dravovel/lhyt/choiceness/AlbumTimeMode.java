/*
 * Groups a list of songs with a count, a song index, a subscribe flag and a subscribe id. All five
 * fields have getters only, and every field except the list is a string.
 */
package com.dravovel.lhyt.choiceness;

import com.dravovel.lhyt.mode.SingleSong;

import java.util.List;

public class AlbumTimeMode {
	private String count;
	private String isSubscribe;
	private String songIndex;
	private List<SingleSong> songList;
	private String subscribeId;

	public String getCount() {
		return count;
	}

	public String getIsSubscribe() {
		return isSubscribe;
	}

	public String getSongIndex() {
		return songIndex;
	}

	public List<SingleSong> getSongList() {
		return songList;
	}

	public String getSubscribeId() {
		return subscribeId;
	}
}
