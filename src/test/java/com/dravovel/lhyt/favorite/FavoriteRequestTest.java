/*
 * Runs the favourite requests against an in-process backend for one phone number, which is
 * registered and logged in before each test. Songs are added, listed, removed and reordered
 * through direct posts. Albums and live stations are read back through the app's own request
 * classes, each answering through a listener into an AtomicReference for Backend.await. Those
 * listeners turn a null list into an empty one, so await, which waits for a non-null value, still
 * returns when nothing is left.
 */
package com.dravovel.lhyt.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mycloudbox.UserMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A logged-in user's favourite songs, albums and live stations. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteRequestTest {

	private static final String PHONE = "13800000001";
	private final HttpClentLinkNet net = HttpClentLinkNet.getInstants();
	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
		// Registers first, so the favourite requests have a user behind the phone number.
		backend.register(PHONE, "pw");
		UserMode me = new UserMode();
		me.setPhone(PHONE);
		// Login is static state, set here and cleared in stop().
		Constants.userMode = me;
		Constants.isLogin = true;
	}

	@After
	public void stop() {
		backend.stop();
		Constants.userMode = null;
		Constants.isLogin = false;
	}

	/** The song ids of the favourites list, in the order FavoriteMainActivity reads them. */
	private String songs() throws Exception {
		// Lists the favourites with device id box1.
		JSONObject answer = new JSONObject(Backend.post(net.getFavoriteListUrl(), "mobileId", PHONE, "deviceId", "box1"));
		StringBuilder ids = new StringBuilder();
		JSONArray con = answer.getJSONArray("con");
		for (int i = 0; i < con.length(); i++) {
			// Each song id is followed by a space, and trim removes the last one: 3004, 3001
			// becomes "3004 3001".
			ids.append(con.getJSONObject(i).getString("songId")).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void songsAreAddedSortedAndRemoved() throws Exception {
		// Added out of numeric order, so the check below shows that insertion order is kept.
		for (String song : new String[] { "3004", "3001", "3007" }) {
			Backend.post(net.getAddFavoriteUrl(), "mobileId", PHONE, "providerCode", "1001", "providerName", "",
					"albumId", "", "albumName", "", "songId", song, "songName", "", "playUrl", "", "logo", "");
		}
		assertEquals("3004 3001 3007", songs());
		// Listed again, this time for the favourite ids that cancelling and sorting take.
		JSONArray con = new JSONObject(Backend.post(net.getFavoriteListUrl(), "mobileId", PHONE)).getJSONArray("con");
		// MyFavoriteActivity removes by favourite ids, then posts the ids left in their new order.
		Backend.post(net.getCancelFavoriteUrl(), "ids", con.getJSONObject(1).getString("id"));
		// Index 2 (song 3007) before index 0 (song 3004), so the list becomes "3007 3004".
		Backend.post(net.getSortFavoriteUrl(), "ids", con.getJSONObject(2).getString("id") + ","
				+ con.getJSONObject(0).getString("id"));
		assertEquals("3007 3004", songs());
	}

	@Test
	public void albumsAndLiveStationsAreListedAndEdited() throws Exception {
		Backend.post(net.getAlbumFavoriteUrl(), "mobileId", PHONE, "providerCode", "1001", "columnId", "2003");
		final AtomicReference<List<FavoriteAlbumMode>> albums = new AtomicReference<List<FavoriteAlbumMode>>();
		FavoriteAlbumUtil albumUtil = new FavoriteAlbumUtil();
		albumUtil.setFavoriteAlbum(new FavoriteAlbumUtil.FavoriteAlbumInf() {
			@Override
			public void favoriteAlbumList(List<FavoriteAlbumMode> list) {
				// A null list becomes empty, or else await would keep waiting.
				albums.set(list == null ? new ArrayList<FavoriteAlbumMode>() : list);
			}
		});
		albumUtil.getFavoriteAlbumList();
		assertEquals("2003", Backend.await(albums).get(0).getColumnId());
		Backend.post(net.getCancelAlbumFavoriteUrl(), "mobileId", PHONE, "providerCode", "1001", "columnId", "2003");
		// Cleared so that the second await waits for the new answer.
		albums.set(null);
		albumUtil.getFavoriteAlbumList();
		// After the cancel, the list is empty.
		assertTrue(Backend.await(albums).isEmpty());

		Backend.post(net.getFavoriteZhiBoUrl(), "mobileId", PHONE, "broadcastingId", "7001");
		Backend.post(net.getFavoriteZhiBoUrl(), "mobileId", PHONE, "broadcastingId", "7002");
		List<CollectZhiBo> live = live();
		assertEquals(2, live.size());
		final AtomicReference<Boolean> sent = new AtomicReference<Boolean>();
		SendFavoriteZhiBoList send = new SendFavoriteZhiBoList();
		send.setSendFavoriteZhiBoListListener(new SendFavoriteZhiBoList.SendFavoriteZhiBoListListener() {
			@Override
			public void setSendResult(boolean result) {
				sent.set(result);
			}
		});
		// Sends only the second station; the list read back afterwards holds only that station,
		// 7002.
		send.sendFavoriteZhiBoList(live.subList(1, 2));
		assertTrue(Backend.await(sent));
		assertEquals("7002", live().get(0).getBroadcastingId());
		assertEquals(1, live().size());
	}

	/**
	 * Reads the stored live stations through a new GetFavoriteZhiBoList each time, so each call
	 * waits for a fresh answer.
	 */
	private List<CollectZhiBo> live() throws Exception {
		final AtomicReference<List<CollectZhiBo>> live = new AtomicReference<List<CollectZhiBo>>();
		GetFavoriteZhiBoList util = new GetFavoriteZhiBoList();
		util.setCollectZhiBoListListener(new GetFavoriteZhiBoList.GetCollectZhiBoListListener() {
			@Override
			public void setCollectZhiBoList(List<CollectZhiBo> collectZhiBos) {
				// A null list becomes empty, so await returns even when there are no stations.
				live.set(collectZhiBos == null ? new ArrayList<CollectZhiBo>() : collectZhiBos);
			}
		});
		util.sendGetCollectList();
		return Backend.await(live);
	}
}
