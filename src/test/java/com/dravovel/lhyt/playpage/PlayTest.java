/*
 * Robolectric tests that start the app from its start screen against a backend started through
 * Screens, then play album songs, live stations and a file from the phone's media library, either
 * on the phone or on the box picked in the device list. start resets the app's static singletons
 * and the static play reports, registers and saves a user, sets the network and the length of
 * every shadow media player, opens the start screen and waits until a device id is saved; stop
 * shuts the backend. Tests act through views, then check the play page's title, the newest
 * MediaPlayer, the play reports DeviceInfoListener keeps per device, and the backend's own
 * answers. waitFor polls a condition between Screens.pass calls, and the helpers open the album,
 * pick the box and click list rows.
 */
package com.dravovel.lhyt.playpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.Screens;
import com.dravovel.lhyt.StartActivity01;
import com.dravovel.lhyt.choiceness.ZhiBoGridViewActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.device.DeviceListActivity;
import com.dravovel.lhyt.favorite.FavoriteMainActivity;
import com.dravovel.lhyt.guid.GuideActivity;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.localplay.LocalPlayActivity;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.lyric.LyricView;
import com.dravovel.lhyt.player.MyPlayerActivity;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.zhibo.ZhiBoContentActivity;
import com.dravovel.lhyt.zhibo.ZhiBoHomePageActivity;
import com.dravovel.lhyt.zhibo.ZhiBoTypeActivity;
import com.dravovel.lhyt.zhuanji.ZhuanJiActivity;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.pingdao.PingDaoActivity;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.wxapi.WXEntryActivity;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * Playing, from the program's start with its services: an album's song on the phone, on the
 * speaker box, a live station, the phone's own music.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {

	/**
	 * The user's phone number: the backend registers it, the saved login uses it, and favourite
	 * and subscription requests send it as mobileId, phone or columnId.
	 */
	private static final String PHONE = "13800138000";

	private Backend backend;
	/**
	 * Every MediaPlayer created during the test, in creation order, filled by the create listener
	 * set in start; tests take the last one as the player in use, and an empty list means none was
	 * created at all.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/**
	 * Runs before each test; singletons, reports, backend, user, preferences, network and media
	 * lengths are all set before the start screen opens, so the start screen finds them in place.
	 */
	@Before
	public void start() throws Exception {
		// a new process: the app's singletons that keep the first Context they are given start empty
		for (Class<?> type : new Class<?>[] { DeviceUtil.class, MyPlayer.class }) {
			// getDeclaredField needs each class to declare a field named instance, or start fails
			// with NoSuchFieldException; set(null, null) works because the field is static.
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// nor has the phone reported anything yet
		Field reports = DeviceInfoListener.class.getDeclaredField("playInfos");
		// The list is read with get(null), so it is static and outlives each test instance;
		// clearing it keeps reports from earlier tests out of the checks here.
		reports.setAccessible(true);
		((List<?>) reports.get(null)).clear();
		// Started before the user is registered, since register and every Backend.post and
		// Backend.get below go to it.
		backend = Screens.startBackend();
		// a user whose phone and password the login screen saved, so the start logs in
		backend.register(PHONE, "secret1");
		SharePreferenceDataUtil.setSharedBooleanData(RuntimeEnvironment.getApplication(), "isautologin", true);
		SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "loginphone", PHONE);
		SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "loginpassword", "secret1");
		// the phone is on Wi-Fi; every sound the backend serves lasts two minutes
		connectTo(ConnectivityManager.TYPE_WIFI);
		// MediaInfo(120000, 100): each data source lasts 120000 ms and takes 100 ms to prepare;
		// the breaking-song test swaps in a provider that also schedules an error.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 100));
		// The listener runs for every MediaPlayer constructed, so players gains one entry per
		// player even when the app creates several for one song.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Follows the start screen until it starts GuideActivity; the returned screen is not kept,
		// and each test opens the screens it needs by intent.
		Screens.follow(Screens.open(new Intent(RuntimeEnvironment.getApplication(), StartActivity01.class)), GuideActivity.class);
		// the frame service makes the phone the current player
		waitFor(() -> !SharePreferenceDataUtil.getSharedStringData(RuntimeEnvironment.getApplication(), "devid").isEmpty());
	}

	/**
	 * Runs after each test, even a failed one, so each test's backend is stopped before the next
	 * start begins another.
	 */
	@After
	public void stop() throws Exception {
		// the process ends with its services
		backend.stop();
	}

	@Test
	public void playsAnAlbumsSongOnThePhone() throws Exception {
		Activity album = openAlbum();
		// Child 1 of the song list is Sunrise Road, the album's first song; child 2 is Coffee
		// Steam, as the box test uses it.
		final Activity play = click(album, R.id.single_song_lv, 1, MyPlayerActivity.class);

		waitFor(() -> title(play).equals("Sunrise Road"));
		// Read once here; after next and previous the check reads the list again, since moving
		// between songs may create another player.
		final MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		final LyricView lyric = (LyricView) play.findViewById(R.id.play_mylyric);
		// "[00:04.00]The sky turns gold" is the second line of the song's lyrics
		waitFor(() -> lyric.SelectIndex(4000) == 1);
		// Waits until the elapsed-time label shows anything other than 00:00:00, so the page has
		// updated it after playback began.
		waitFor(() -> !"00:00:00".equals(((TextView) play.findViewById(R.id.current_time_txt)).getText().toString()));
		Screens.shot(play);
		((ViewPager) play.findViewById(R.id.m_vpager)).setCurrentItem(0, false);
		Screens.pass();
		Screens.shot(play);

		play.findViewById(R.id.playpause_btn).performClick();
		// The tag is "0" while paused; the wait needs both the tag and the player's own state, so
		// either one changing alone keeps it waiting.
		waitFor(() -> !player.isPlaying() && "0".equals(play.findViewById(R.id.playpause_btn).getTag()));
		play.findViewById(R.id.playpause_btn).performClick();
		// The second click on the same button must resume the same player object that the pause
		// stopped.
		waitFor(() -> player.isPlaying());

		// Next goes from Sunrise Road to Coffee Steam and previous comes back, following the
		// album's order in the song list.
		play.findViewById(R.id.nextitem_btn).performClick();
		waitFor(() -> title(play).equals("Coffee Steam"));
		play.findViewById(R.id.preitem_btn).performClick();
		waitFor(() -> title(play).equals("Sunrise Road"));
		assertTrue(players.get(players.size() - 1).isPlaying());

		// the play list page: the third song
		((ViewPager) play.findViewById(R.id.m_vpager)).setCurrentItem(2, false);
		ListView list = (ListView) play.findViewById(R.id.cur_music_list);
		// As in the album list, the child index is one more than the song's place: child 3 is the
		// third song, Open Window, after Coffee Steam.
		list.performItemClick(list.getChildAt(3), 3, 3);
		waitFor(() -> title(play).equals("Open Window"));
	}

	/**
	 * An error partway through a song must leave the phone's report at PAUSED_PLAYBACK while the
	 * album screen stays open.
	 */
	@Test
	public void aSongThatBreaksOffStopsAndTheAlbumPageStays() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(120000, 100);
			// The shadow raises what = MEDIA_ERROR_UNKNOWN, extra 0, once playback reaches 1000 ms
			// of the 120000 ms song.
			info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return info;
		});
		Activity album = openAlbum();
		ListView songs = (ListView) album.findViewById(R.id.single_song_lv);
		// Clicked on the album screen with no follow to the play page, so the later check is that
		// this screen is not finishing.
		songs.performItemClick(songs.getChildAt(1), 1, 1);
		// Constants.LOCAL_PLAY_FLAG is the key the phone's own reports use, as in the other phone
		// tests; state() gives null until one arrives.
		waitFor(() -> "PAUSED_PLAYBACK".equals(state(Constants.LOCAL_PLAY_FLAG)));
		assertFalse(album.isFinishing());
	}

	@Test
	public void favouritesAndSharesTheSongPlaying() throws Exception {
		Activity album = openAlbum();
		final Activity play = click(album, R.id.single_song_lv, 1, MyPlayerActivity.class);
		waitFor(() -> title(play).equals("Sunrise Road"));

		final View favourite = play.findViewById(R.id.favorite_btn);
		waitFor(() -> favourite.isEnabled());
		favourite.performClick();
		// The tag turns "1" once the song is a favourite; the backend's favourite list for the
		// same mobileId must then name it.
		waitFor(() -> "1".equals(favourite.getTag()));
		assertTrue(Backend.post(HttpClentLinkNet.getInstants().getFavoriteListUrl(), "mobileId", PHONE).contains("Sunrise Road"));

		play.findViewById(R.id.wxshare_img_btn).performClick();
		Activity share = Screens.follow(play, WXEntryActivity.class);
		share.findViewById(R.id.share_weixin_img).performClick();
		// The message is read from the latest alert dialog, the one the share screen's button
		// opened.
		assertEquals("未安装微信", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void playsAnAlbumsSongOnTheBox() throws Exception {
		pickTheBox();
		// another phone had the box play a stream that the backend lists no station for
		String stream = "http://elsewhere.example/stream";
		// Played through DeviceControlImpl for BOX_ID and not through any screen, so the box is
		// already playing this stream when the album screen opens.
		DeviceControlImpl.getInstance(DeviceControlImpl.BOX_ID).play(stream);

		Activity album = openAlbum();
		// Constants.curSongUrl takes the box's stream after the album screen opens, without any
		// click on it.
		waitFor(() -> stream.equals(Constants.curSongUrl));
		// the backend lists none there; asked after the play bar asked, whose answer has come by then
		assertTrue(Backend.post(HttpClentLinkNet.getInstants().getOnWifiZhiPath(), "playUrl", stream).contains("\"rt\":\"0\""));
		// Child 2 is Coffee Steam, the album's second song.
		final Activity play = click(album, R.id.single_song_lv, 2, MyPlayerActivity.class);
		waitFor(() -> title(play).equals("Coffee Steam"));
		Screens.shot(play);
		// PLAYING in the box's report, with the later check that players stays empty, shows the
		// box plays the song and the phone does not.
		assertEquals("PLAYING", state(DeviceControlImpl.BOX_ID));

		play.findViewById(R.id.nextitem_btn).performClick();
		waitFor(() -> title(play).equals("Open Window"));
		play.findViewById(R.id.playpause_btn).performClick();
		waitFor(() -> "PAUSED_PLAYBACK".equals(state(DeviceControlImpl.BOX_ID)));
		// players has filled since start, so empty here means no MediaPlayer was created in this
		// whole test while the box was picked.
		assertTrue(players.isEmpty());

		// the box subscribes to the album
		final View subscribe = play.findViewById(R.id.play_dingyue_btn);
		waitFor(() -> subscribe.isEnabled());
		subscribe.performClick();
		// The box's subscriptions, read back from the backend for BOX_ID, must name the album once
		// the click has been handled.
		waitFor(() -> Backend.get(HttpClentLinkNet.getInstants().getPingDaoPath(DeviceControlImpl.BOX_ID)).contains("Morning Tunes"));

		// with a live station subscribed too, the box plays each of its channels from the channel screen
		Backend.post(HttpClentLinkNet.getInstants().getAddPingDaoPath(), "deviceId", DeviceControlImpl.BOX_ID,
				"providerCode", "1002", "columnId", "7001", "columnName", "City FM", "playUrl", "", "phone", PHONE);
		// con holds the box's subscriptions, now the album and City FM; the loop below expects the
		// channel screen's rows in this same order.
		JSONArray subscribed = new JSONObject(Backend.get(HttpClentLinkNet.getInstants().getPingDaoPath(DeviceControlImpl.BOX_ID))).getJSONArray("con");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PingDaoActivity.class);
		intent.putExtra("deviceId", DeviceControlImpl.BOX_ID);
		Activity channels = Screens.open(intent);
		assertTrue(Screens.waitForText(channels, "City FM"));
		ListView rows = (ListView) channels.findViewById(R.id.pingdaos);
		// Row i is clicked and its channel id matched with entry i of con, so a screen that lists
		// them in another order fails the wait.
		for (int i = 0; i < subscribed.length(); i++) {
			final String channel = subscribed.getJSONObject(i).getString("id");
			rows.performItemClick(rows.getChildAt(i), i, i);
			waitFor(() -> channel.equals(DeviceInfoListener.getCurrentPlayInfo(DeviceControlImpl.BOX_ID).getChannelId()));
		}
	}

	@Test
	public void playsALiveStationOnThePhone() throws Exception {
		// as the category page's first entry opens the live radio
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiBoHomePageActivity.class);
		intent.putExtra("title", "Live radio");
		Activity home = Screens.open(intent);
		assertTrue(Screens.waitForText(home, "Music stations"));
		// a station of another list played before
		Activity news = click(home, R.id.zhibo_homepage_list, 1, ZhiBoContentActivity.class);
		assertTrue(Screens.waitForText(news, "Harbour Radio"));
		Activity harbour = click(news, R.id.zhibo_content_list, 2, MyPlayerActivity.class);
		waitFor(() -> title(harbour).equals("Harbour Radio"));
		// the station played next is a favourite already
		Backend.post(HttpClentLinkNet.getInstants().getFavoriteZhiBoUrl(), "mobileId", PHONE, "broadcastingId", "7003");
		Activity kinds = click(home, R.id.zhibo_homepage_list, 2, ZhiBoTypeActivity.class);
		assertTrue(Screens.waitForText(kinds, "Pop"));
		final Activity stations = click(kinds, R.id.zhibo_type_list, 1, ZhiBoContentActivity.class);
		assertTrue(Screens.waitForText(stations, "Pop Wave"));
		ListView rows = (ListView) stations.findViewById(R.id.zhibo_content_list);
		// Clicked without a follow, so the phone's report can be checked before the play page is
		// taken.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// the phone's report that names the new station gives its address
		waitFor(() -> "Pop Wave".equals(DeviceInfoListener.getCurrentPlayInfo(Constants.LOCAL_PLAY_FLAG).getSongName()));
		assertTrue(DeviceInfoListener.getCurrentPlayInfo(Constants.LOCAL_PLAY_FLAG).getCurrUrl().endsWith("/live/7003.wav"));
		final Activity play = Screens.follow(stations, MyPlayerActivity.class);

		waitFor(() -> title(play).equals("Pop Wave"));
		// The newest player belongs to Pop Wave; Harbour Radio's was created earlier in the list.
		assertTrue(players.get(players.size() - 1).isPlaying());
		waitFor(() -> "1".equals(play.findViewById(R.id.favorite_btn).getTag()));
		((ViewPager) play.findViewById(R.id.m_vpager)).setCurrentItem(2, false);
		// the station's programmes from stubs/data/radio.json
		assertTrue(Screens.waitForText(play, "Top twenty"));
		Screens.shot(play);
		// the play bar of the station list shows the station and opens the play page
		waitFor(() -> "Pop Wave".equals(((TextView) stations.findViewById(R.id.play_bottom_text1)).getText().toString()));
		stations.findViewById(R.id.intent_plage).performClick();
		// getNextStartedActivity removes that intent from the shadow's queue of started
		// activities, so the follow below finds what play_lie starts.
		assertEquals(MyPlayerActivity.class.getName(), shadowOf(stations).getNextStartedActivity().getComponent().getClassName());
		stations.findViewById(R.id.play_lie).performClick();
		// and its list button the station's programmes
		Activity list = Screens.follow(stations, MPlayMainActivitys.class);
		assertTrue(Screens.waitForText(list, "Night mix"));
		Screens.shot(list);
	}

	@Test
	public void offWiFiALiveStationPlaysOnceTheUserAgrees() throws Exception {
		// the phone's default network: a connected mobile one, which names no type
		connectTo(ConnectivityManager.TYPE_MOBILE);
		// as the home's 直播互动 entry opens the grid
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiBoGridViewActivity.class);
		intent.putExtra("providerCode", "3010");
		intent.putExtra("titleName", "直播互动");
		Activity grid = Screens.open(intent);
		assertTrue(Screens.waitForText(grid, "City FM"));
		GridView stations = (GridView) grid.findViewById(R.id.zhibo_pull_refresh_grid);
		// Child 0 of the grid is City FM; off Wi-Fi the click asks before anything plays.
		stations.performItemClick(stations.getChildAt(0), 0, 0);
		// 移动网络 is not allowed in the settings: the user is asked first
		Dialog ask = ShadowDialog.getLatestDialog();
		// Compared with the flow_remind_ask resource, not with fixed text, so the resource's
		// wording may change.
		assertEquals(grid.getString(R.string.flow_remind_ask), ((TextView) ask.findViewById(R.id.dialog_top_txt)).getText().toString());
		ask.findViewById(R.id.dialog_confirm).performClick();
		// The phone's report may still be null, hence the null check before its song name is read.
		waitFor(() -> DeviceInfoListener.getCurrentPlayInfo(Constants.LOCAL_PLAY_FLAG) != null
				&& "City FM".equals(DeviceInfoListener.getCurrentPlayInfo(Constants.LOCAL_PLAY_FLAG).getSongName()));
		// Only after the confirmation does the newest player exist and play City FM.
		assertTrue(players.get(players.size() - 1).isPlaying());
	}

	@Test
	public void playsThePhonesOwnSongOnThePhoneAndOnTheBox() throws Exception {
		// the phone's media library holds one song
		File file = new File(Environment.getExternalStorageDirectory(), "Music/Home Song.mp3");
		// mkdirs leaves an existing directory alone; the file gets known bytes so the box's fetch
		// can be compared with them below.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write("ID3 home song".getBytes("UTF-8"));
		out.close();
		// One row, in the column order given: id 1, album id 7, title, album, artist, the file's
		// absolute path, a 120000 ms duration, the file's real length and its name.
		MediaLibrary.songs = new MatrixCursor(new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DISPLAY_NAME });
		MediaLibrary.songs.addRow(new Object[] { 1, 7, "Home Song", "Home", "Me", file.getAbsolutePath(), 120000, file.length(), file.getName() });
		// Registers MediaLibrary under MediaStore.AUTHORITY, so queries to the media store's
		// authority reach its query method and get this cursor.
		Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);

		Activity local = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LocalPlayActivity.class));
		local.findViewById(R.id.local_search_btn).performClick();
		assertTrue(Screens.waitForText(local, "Home Song"));
		Screens.shot(local);
		// Child 1 holds the library's only song.
		final Activity play = click(local, R.id.loacl_listview, 1, MyPlayerActivity.class);
		waitFor(() -> title(play).equals("Home Song"));
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		// The phone plays straight from the file, with the same absolute path as data source.
		assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(player).getDataSource());
		Screens.shot(play);

		// sent to the box, which fetches it from the phone's file server
		pickTheBox();
		// The local screen opened earlier is used again after the box is picked, and its play
		// button now sends the song to the box.
		local.findViewById(R.id.local_play_btn).performClick();
		// The box reports the name form-encoded, with '+' for the space in Home Song.
		waitFor(() -> "Home+Song".equals(DeviceInfoListener.getCurrentPlayInfo(DeviceControlImpl.BOX_ID).getSongName()));
		// The address the box reported; opening it fetches the file from the phone's file server.
		URLConnection song = new URL(DeviceInfoListener.getCurrentPlayInfo(DeviceControlImpl.BOX_ID).getCurrUrl()).openConnection();
		// The delimiter \A makes the whole stream one token, which must equal the 13 bytes written
		// above.
		assertEquals("ID3 home song", new Scanner(song.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** The phone's media library: the songs the test puts in it. */
	public static class MediaLibrary extends ContentProvider {
		/**
		 * Static, so the test can set it before Robolectric creates the provider, and every
		 * instance reads the same rows.
		 */
		static MatrixCursor songs;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores uri, columns, selection and order: every query gets this same cursor with all
		 * its rows and columns.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			return songs;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Nothing is stored: insert returns null, and delete and update report 0 rows changed.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Test
	public void anAlbumFoundBySearchOpensThePlayPageAtItsFirstSong() throws Exception {
		// as the guide's last page opens the main screen
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivitys.class);
		intent.putExtra("version", "1.0");
		intent.putExtra("devlist", true);
		Activity main = Screens.open(intent);
		Screens.tap(main, "搜索");
		// Screens.until gives the search field up to 30 tries to appear before text is typed into
		// it.
		assertTrue(Screens.until(30, () -> main.findViewById(R.id.search_hot_key) != null));
		((TextView) main.findViewById(R.id.search_hot_key)).setText("Morning");
		main.findViewById(R.id.search_hot_btn).performClick();
		Screens.pass();
		main.findViewById(R.id.search_hot_tab2).performClick();
		// the album's row carries the address of its first song
		Screens.tap(main, "Morning Tunes");
		Screens.follow(main, MyPlayerActivity.class);
		// Both the name and the song object in Constants must be the album's first song once the
		// page opens.
		assertEquals("Sunrise Road", Constants.curSongName);
		assertEquals("Sunrise Road", Constants.curSong.getSongName());
	}

	@Test
	public void anAlbumOfAColumnPlaysFromItsGridOnThePhone() throws Exception {
		// as a provider's list opens a column of albums
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanJiActivity.class);
		intent.putExtra("providerCode", "1001");
		intent.putExtra("columnId", "5001");
		intent.putExtra("columnType", "2");
		intent.putExtra("titleName", "New albums");
		intent.putExtra("providerLogo", "");
		Activity grid = Screens.open(intent);
		// tapIn clicks the zhuanji_play view inside the item showing Morning Tunes, not the item
		// itself.
		Screens.tapIn(grid, "Morning Tunes", R.id.zhuanji_play);
		final Activity play = Screens.follow(grid, MyPlayerActivity.class);
		waitFor(() -> title(play).equals("Sunrise Road"));
		// The column name becomes the album's name, not the titleName extra "New albums".
		assertEquals("Morning Tunes", Constants.curColumnName);
		assertTrue(players.get(players.size() - 1).isPlaying());
	}

	/** Favourite songs that the box has subscribed to play there, and the play page opens. */
	@Test
	public void subscribedFavouritesPlayOnTheBox() throws Exception {
		pickTheBox();
		Backend.post(HttpClentLinkNet.getInstants().getAddFavoriteUrl(), "mobileId", PHONE, "songId", "3001");
		// providerCode 1009 with the user's phone as columnId subscribes the box to the favourite
		// songs, which hold song 3001 from the line above.
		Backend.post(HttpClentLinkNet.getInstants().getAddPingDaoPath(), "deviceId", DeviceControlImpl.BOX_ID,
				"providerCode", "1009", "columnId", PHONE, "columnName", "Favourite songs", "playUrl", "", "phone", PHONE);
		List<Throwable> died = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on any thread without its own handler land in died, so a crash off the main
		// thread fails the assertion, with the list as its message.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
		try {
			Activity favourites = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FavoriteMainActivity.class));
			favourites.findViewById(R.id.favorite_album_play).performClick();
			Screens.follow(favourites, MyPlayerActivity.class);
			assertTrue(died.toString(), died.isEmpty());
		} finally {
			// Restored in finally, so later tests get the earlier handler even when the assertion
			// fails.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	/** The phone's active network becomes a connected one of the type, which names no type. */
	private static void connectTo(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// newInstance takes detailed state, type, subtype, availability and state: here connected,
		// subtype 0 and available.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The user picks the box in the device list, as the title bar opens it. */
	private static void pickTheBox() throws Exception {
		Activity devices = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class));
		ListView boxes = (ListView) devices.findViewById(R.id.device_list_view);
		// Child 1 of the device list is the box; the click must save its id as devid, the same key
		// start waits on for the phone.
		boxes.performItemClick(boxes.getChildAt(1), 1, 1);
		assertEquals(DeviceControlImpl.BOX_ID, SharePreferenceDataUtil.getSharedStringData(devices, "devid"));
	}

	/** Clicks the row of the list and follows to the screen it opens. */
	private static Activity click(Activity screen, int list, int row, Class<? extends Activity> opens) throws Exception {
		ListView view = (ListView) screen.findViewById(list);
		// The child at row is passed as the view, with row as both position and id; getChildAt
		// counts only children laid out now, so a row off screen gives null.
		view.performItemClick(view.getChildAt(row), row, row);
		return Screens.follow(screen, opens);
	}

	/** The play state the device last reported. */
	private static String state(String device) {
		SoundBoxInfo report = DeviceInfoListener.getCurrentPlayInfo(device);
		// null while the device has made no report since start cleared the list.
		return report == null ? null : report.getState();
	}

	private static String title(Activity play) {
		return ((TextView) play.findViewById(R.id.song_name)).getText().toString();
	}

	/**
	 * Opens album 2001 by its intent extras, with zjId and clumnId both 2001, then waits for its
	 * first song to show.
	 */
	private Activity openAlbum() throws Exception {
		// as the main screen's album picks open it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleActivity.class);
		intent.putExtra("zjId", "2001");
		intent.putExtra("zjName", "Morning Tunes");
		intent.putExtra("zjPic", "");
		intent.putExtra("providerCode", "1001");
		intent.putExtra("providerName", "Demo Radio");
		intent.putExtra("clumnId", "2001");
		intent.putExtra("isTab", true);
		Activity album = Screens.open(intent);
		assertTrue(Screens.waitForText(album, "Sunrise Road"));
		return album;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 1000 rounds with one Screens.pass each, ending early once the condition holds.
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			Screens.pass();
		}
		// The condition is checked once more, so a wait that ran out fails here, based on the
		// condition's current value.
		assertTrue(condition.call());
	}
}
