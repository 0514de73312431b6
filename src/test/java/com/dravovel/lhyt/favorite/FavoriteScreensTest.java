package com.dravovel.lhyt.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.Screens;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mycloudbox.MyCloudBoxMainActivity;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.util.DialogUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A logged-in user's favourite songs, albums and live stations on their screens, reached from the
 * 个人中心: the list shown, sorted by dragging a row, an entry removed, and the backend keeping it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteScreensTest {

	/**
	 * Both the login and the mobileId of every favourite request, so the seeded favourites belong
	 * to the user the screens show.
	 */
	private static final String PHONE = "13800000001";
	/**
	 * Gives the same request URLs the app's screens use, so the test's own posts and the screens
	 * reach the same backend lists.
	 */
	private final HttpClentLinkNet net = HttpClentLinkNet.getInstants();
	private Backend backend;
	private Activity favorites;

	@Before
	public void start() throws Exception {
		// The backend must run before register and the login post below, which both go to it.
		backend = Screens.startBackend();
		backend.register(PHONE, "secret1");
		// The first entry of the login answer's con is the user; it is parsed into UserMode and
		// isLogin is set, so the screens treat the user as logged in without passing through the
		// login screen.
		String con = new JSONObject(Backend.post(net.getLoginUrl(), "phone", PHONE, "password", "secret1")).getJSONArray("con")
				.getJSONObject(0).toString();
		Constants.userMode = new Gson().fromJson(con, UserMode.class);
		Constants.isLogin = true;
	}

	@After
	public void stop() {
		// Stops the services the screens started before the backend itself (the stop that
		// startBackend overrides), then resets the static login.
		backend.stop();
		Constants.isLogin = false;
		Constants.userMode = null;
	}

	/** 我的收藏 from the 个人中心, then the screen that the favourites screen opens by the view clicked. */
	private Activity open(int id, Class<? extends Activity> screen) throws Exception {
		Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyCloudBoxMainActivity.class));
		// The 我的收藏 entry of the 个人中心; follow then opens each screen it starts until the favourites
		// screen.
		center.findViewById(R.id.mycloudbox_rly_1).performClick();
		favorites = Screens.follow(center, FavoriteMainActivity.class);
		// An id of 0 stays on the favourites screen itself, where the album tests find their list.
		if (id == 0) {
			return favorites;
		}
		favorites.findViewById(id).performClick();
		return Screens.follow(favorites, screen);
	}

	/** Holds the row down until it is lifted, moves it onto the other row and lets it go there. */
	private static void drag(ListView list, int from, int to, float x) throws Exception {
		// getChildAt counts the rows laid out on screen, not adapter positions; with three entries
		// all visible the two are the same.
		View row = list.getChildAt(from);
		View target = list.getChildAt(to);
		float y = row.getTop() + row.getHeight() / 2f;
		float toY = target.getTop() + target.getHeight() / 2f;
		// All three events share this down time, so the list takes them as one gesture.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// 80 passes hold the row still for 800 ms of looper and real time before it moves, long
		// enough for a hold to lift it.
		for (int i = 0; i < 80; i++) {
			Screens.pass();
		}
		// One move goes straight to the middle of the target row and the finger lifts at the same
		// point.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
		Screens.pass();
	}

	private static void waitUntilGone(Activity activity, String text) throws Exception {
		// At most 300 passes, about 3 s; if the text is still there it returns anyway and the
		// assertion that follows fails.
		for (int i = 0; i < 300 && Screens.find(activity.getWindow().getDecorView(), text) != null; i++) {
			Screens.pass();
		}
	}

	/** The field of each entry of the answer's con, in order, joined by spaces. */
	private static String ids(String answer, String field) throws Exception {
		// optJSONArray gives null when con is absent, and then the loop does not run and the
		// answer is "".
		JSONArray con = new JSONObject(answer).optJSONArray("con");
		StringBuilder ids = new StringBuilder();
		for (int i = 0; con != null && i < con.length(); i++) {
			ids.append(con.getJSONObject(i).getString(field)).append(' ');
		}
		// trim drops the last space: entries 3007 and 3004 build "3007 3004 " and return "3007
		// 3004".
		return ids.toString().trim();
	}

	@Test
	public void sortAndRemoveFavouriteSongs() throws Exception {
		for (String song : new String[] { "3004", "3001", "3007" }) {
			Backend.post(net.getAddFavoriteUrl(), "mobileId", PHONE, "songId", song);
		}
		Activity songs = open(R.id.favorite_item_arrow, MyFavoriteActivity.class);
		assertTrue(Screens.waitForText(songs, "Grey Study"));
		assertTrue(Screens.waitForText(songs, "3首曲目"));
		songs.findViewById(R.id.bulkmanage).performClick();
		ListView list = (ListView) songs.findViewById(R.id.my_favorite_listview);
		Screens.pass();
		// Songs added as 3004, 3001, 3007 and listed in that order become 3001, 3007, 3004 once
		// row 0 goes to row 2; the song list is grabbed 10 px from its right edge, the other lists
		// at their middle.
		drag(list, 0, 2, list.getWidth() - 10);
		// the first row is now the second song; it is ticked and removed
		list.getChildAt(0).findViewById(R.id.favorite_select_lly).performClick();
		songs.findViewById(R.id.cancel_favorite_song).performClick();
		songs.findViewById(R.id.my_favorite_confirm).performClick();
		// The count text goes away once the list changes after the removal; only then is the
		// backend read.
		waitUntilGone(songs, "3首曲目");
		// Removing the first row, 3001, leaves 3007 3004.
		assertEquals("3007 3004", ids(Backend.post(net.getFavoriteListUrl(), "mobileId", PHONE), "songId"));
	}

	@Test
	public void sortAndRemoveFavouriteAlbums() throws Exception {
		for (String album : new String[] { "2001", "2002", "2003" }) {
			Backend.post(net.getAlbumFavoriteUrl(), "mobileId", PHONE, "providerCode", "1001", "columnId", album);
		}
		Activity albums = open(0, null);
		assertTrue(Screens.waitForText(albums, "Rainy Day Piano"));
		albums.findViewById(R.id.my_favorite_album_edt).performClick();
		ListView list = (ListView) albums.findViewById(R.id.favorite_album_listview);
		Screens.pass();
		// Albums 2001, 2002, 2003 become 2003, 2001, 2002 with row 2 moved to row 0; row 1, 2001,
		// is then ticked.
		drag(list, 2, 0, list.getWidth() / 2f);
		list.getChildAt(1).findViewById(R.id.favorite_select_lly).performClick();
		albums.findViewById(R.id.cancel_favorite_album).performClick();
		// The edit button pressed a second time leaves edit mode; the removed album's title then
		// disappears.
		albums.findViewById(R.id.my_favorite_album_edt).performClick();
		waitUntilGone(albums, "Morning Tunes");
		// A further 500 ms lets the screen's requests reach the backend before it is read.
		for (int i = 0; i < 50; i++) {
			Screens.pass();
		}
		assertEquals("2003 2002", ids(Backend.post(net.getFavoriteAlbumListUrl(), "mobileId", PHONE), "columnId"));
	}

	/** Playing a favourite album whose songs can't be fetched closes the wait dialog. */
	@Test
	public void anAlbumThatCannotBeFetchedClosesTheWaitDialog() throws Exception {
		Backend.post(net.getAlbumFavoriteUrl(), "mobileId", PHONE, "providerCode", "1001", "columnId", "2001");
		Activity albums = open(0, null);
		assertTrue(Screens.waitForText(albums, "Morning Tunes"));
		// BaseAddr is static and shared with every later test, so it is restored in finally even
		// if the tap or wait fails.
		String base = HttpClentLinkNet.BaseAddr;
		// nothing listens there: the album's request fails
		HttpClentLinkNet.BaseAddr = "http://127.0.0.1:9";
		try {
			Screens.tapIn(albums, "Morning Tunes", R.id.favorite_album_play);
			// The wait dialog must close within 20 s although the request failed.
			assertTrue(Screens.until(20, () -> !DialogUtils.isShowWaitDialog()));
		} finally {
			HttpClentLinkNet.BaseAddr = base;
		}
	}

	@Test
	public void sortAndRemoveFavouriteLiveStations() throws Exception {
		for (String station : new String[] { "7001", "7002", "7003" }) {
			Backend.post(net.getFavoriteZhiBoUrl(), "mobileId", PHONE, "broadcastingId", station);
		}
		// The live stations come from the favourites screen's favorite_zhibo entry.
		Activity live = open(R.id.favorite_zhibo, MyZhiBoFavoriteActivity.class);
		assertTrue(Screens.waitForText(live, "Pop Wave"));
		live.findViewById(R.id.bulkmanage).performClick();
		ListView list = (ListView) live.findViewById(R.id.my_favorite_listview);
		Screens.pass();
		// Stations 7001, 7002, 7003 become 7002, 7001, 7003 with row 0 moved to row 1; row 2,
		// 7003, is then ticked and removed, leaving 7002 7001.
		drag(list, 0, 1, list.getWidth() / 2f);
		list.getChildAt(2).findViewById(R.id.favorite_select_lly).performClick();
		live.findViewById(R.id.cancel_favorite_song).performClick();
		// The bulk manage button pressed again ends the edit, and the 100 passes, about 1 s, let
		// the result reach the backend.
		live.findViewById(R.id.bulkmanage).performClick();
		for (int i = 0; i < 100; i++) {
			Screens.pass();
		}
		assertEquals("7002 7001", ids(Backend.post(net.getCollectZhiBoListUrl(), "mobileId", PHONE), "broadcastingId"));
	}
}
