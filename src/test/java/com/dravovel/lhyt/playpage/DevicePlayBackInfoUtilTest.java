/*
 * Plain JUnit test, run without Robolectric. It sends three songs to a box through
 * DeviceControlImpl.playSpecial and reads the box's play-back state back through
 * DevicePlayBackInfoUtil. The listener hands the PlaybackInfo over through a one-slot queue, which
 * lets the test thread wait for it.
 */
package com.dravovel.lhyt.playpage;

import static org.junit.Assert.assertEquals;

import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.util.SongJsonUtil;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.model.PlaybackInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DevicePlayBackInfoUtilTest {

	/** The songs the app sends to the box come back in the box's play-back info. */
	@Test
	public void theBoxReportsTheSongTheAppSentIt() throws Exception {
		List<SingleSong> songs = new ArrayList<SingleSong>();
		for (int i = 1; i <= 3; i++) {
			SingleSong s = new SingleSong();
			s.setSongId("" + i);
			s.setIndex("" + i);
			s.setSongName("歌 " + i);
			s.setPlayUrl("http://host/" + i + ".mp3");
			s.setPicUrl("http://host/" + i + ".jpg");
			songs.add(s);
		}
		String box = DeviceControlImpl.BOX_ID;
		// The checks below expect the box to report the second of the three songs, which goes with
		// the 2 passed here.
		DeviceControlImpl.getInstance(box).playSpecial("1", "p", "10", "c", SongJsonUtil.getFiveSongJson(songs, 2), 2, 0, "3");

		final BlockingQueue<PlaybackInfo> got = new ArrayBlockingQueue<PlaybackInfo>(1);
		DevicePlayBackInfoUtil util = new DevicePlayBackInfoUtil();
		util.setPlayback(new DevicePlayBackInfoUtil.PlayBackListener() {
			@Override
			public void setDevicePlayInfo(PlaybackInfo pbi) {
				got.add(pbi);
			}
		});
		util.getPlayInfo(box);
		// poll gives up after ten seconds and returns null, so a missing answer fails on the
		// checks below instead of hanging the test. The name is expected back URL-encoded, not as
		// it was set.
		PlaybackInfo pbi = got.poll(10, TimeUnit.SECONDS);
		assertEquals("%E6%AD%8C+2", pbi.songName);
		assertEquals("http://host/2.jpg", pbi.picUrl);
	}
}
