package com.dravovel.lhyt.util;

import static org.junit.Assert.assertEquals;

import com.dravovel.lhyt.mode.SingleSong;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SongJsonUtilTest {

	private static List<SingleSong> songs(int n) {
		List<SingleSong> list = new ArrayList<SingleSong>();
		for (int i = 1; i <= n; i++) {
			SingleSong s = new SingleSong();
			s.setSongId("" + i);
			s.setIndex("" + i);
			s.setSongName("song " + i);
			s.setPlayUrl("http://host/" + i + ".mp3");
			s.setPicUrl("http://host/" + i + ".jpg");
			list.add(s);
		}
		return list;
	}

	// The songIds of the songs the JSON sends, which must parse as {"con":[...]}.
	private static String ids(String json) {
		JsonArray con = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("con");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < con.size(); i++) {
			sb.append(con.get(i).getAsJsonObject().get("songId").getAsString()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void sendsTheSongsAroundThePressedOne() {
		List<SingleSong> list = songs(6);
		assertEquals("1 2 3", ids(SongJsonUtil.getFiveSongJson(list, 0)));
		assertEquals("1 2 3 4 5", ids(SongJsonUtil.getFiveSongJson(list, 3)));
		assertEquals("2 3 4 5 6", ids(SongJsonUtil.getFiveSongJson(list, 4)));
		assertEquals("4 5 6", ids(SongJsonUtil.getFiveSongJson(list, 6)));
		assertEquals("1 2", ids(SongJsonUtil.getFiveSongJson(songs(2), 0)));
		// only the name is URL-encoded
		assertEquals("song+1", JsonParser.parseString(SongJsonUtil.getFiveSongJson(songs(1), 0)).getAsJsonObject()
				.getAsJsonArray("con").get(0).getAsJsonObject().get("songName").getAsString());
	}
}
