/*
 * Runs CloudBoxDao's static helpers against the Robolectric application's database for three kinds
 * of rows: boxes, notices and removed local songs. Boxes are kept once per device id. Notices are
 * kept once per id and listed newest first. Inserting songs reports through a Handler on the main
 * looper, which the test drains before it reads the rows back.
 */
package com.dravovel.lhyt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.solvitor.cloudbox.model.SoundBoxState;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mycloudbox.MessagePo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudBoxDaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void boxesComeBackOnceEachWithTheirLatestName() {
		CloudBoxDao.insertBox(context, "box1", "Kitchen");
		CloudBoxDao.insertBox(context, "box2", "Hall");
		// A second insert for box1 must replace its name rather than add a row, which is why two
		// boxes are expected, not three.
		CloudBoxDao.insertBox(context, "box1", "Kitchen 2");
		List<SoundBoxState> boxes = CloudBoxDao.queryAllBox(context);
		assertEquals(2, boxes.size());
		// The order of the rows is not asserted, so the box is picked by its id.
		SoundBoxState kitchen = boxes.get(0).getDeviceid().equals("box1") ? boxes.get(0) : boxes.get(1);
		assertEquals("Kitchen 2", kitchen.getDeviceName());
	}

	@Test
	public void lastMessageIsTheLatestNewOne() {
		// Before any insert, there is no last message to return.
		assertNull(CloudBoxDao.getLastMessage(context));
		Gson gson = new Gson();
		CloudBoxDao.insert_message(gson.fromJson("{\"id\":\"1\",\"title\":\"a\"}", MessagePo.class), context);
		CloudBoxDao.insert_message(gson.fromJson("{\"id\":\"2\",\"title\":\"b\"}", MessagePo.class), context);
		// a notice sent again is not stored twice
		CloudBoxDao.insert_message(gson.fromJson("{\"id\":\"1\",\"title\":\"a\"}", MessagePo.class), context);
		// Id "2" is still the last message even though id "1" was inserted after it, because the
		// repeat was not stored.
		assertEquals("2", CloudBoxDao.getLastMessage(context).getId());
		assertEquals(2, CloudBoxDao.queryAllMessage(context).size());
		// The list starts with the newest notice: index 0 is id "2", titled "b".
		assertEquals("b", CloudBoxDao.queryAllMessage(context).get(0).getTitle());
	}

	@Test
	public void removedSongsAreStoredThenReportedAndCanBeDeleted() {
		final List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		CloudBoxDao.insert_localList(Arrays.asList(song("/sdcard/a.mp3"), song("/sdcard/b.mp3")), context, handler);
		// Runs the messages insert_localList posted, so the list below holds what was sent by the
		// time it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one message for the whole batch of two songs, not one for each song.
		assertEquals(Arrays.asList(104), messages);
		List<SingleSong> stored = CloudBoxDao.queryAllLocalMusic(context);
		// The rows come back in insertion order, so a.mp3 is first.
		assertEquals("/sdcard/a.mp3", stored.get(0).getPlayUrl());
		CloudBoxDao.deleteLocalMusic(context, stored.get(0));
		assertEquals(1, CloudBoxDao.queryAllLocalMusic(context).size());
	}

	private static SingleSong song(String playUrl) {
		SingleSong song = new SingleSong();
		song.setPlayUrl(playUrl);
		song.setSongName("song");
		return song;
	}
}
