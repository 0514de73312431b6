package com.dravovel.lhyt.main1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.Screens;
import com.dravovel.lhyt.choiceness.ZhiBoGridViewActivity;
import com.dravovel.lhyt.classifycontent.ClassifyContentActivity;
import com.dravovel.lhyt.comment.CommentActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.dj.DJActivity;
import com.dravovel.lhyt.dj.DJClassifyActivity;
import com.dravovel.lhyt.dj.DJDetailsActivity;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.photonews.PhotoNewsActivity;
import com.dravovel.lhyt.search.SearchActivity1;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.topic.TopicActivity;
import com.dravovel.lhyt.topic.TopicListActivity;
import com.dravovel.lhyt.topic.TopicsActivity;
import com.dravovel.lhyt.view.ViewFlow1;
import com.dravovel.lhyt.zhuanji.ZhuanJiActivity;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Browsing from the main screen against the backend stand-in (stubs/data/radio.json): the home
 * picks, categories, search, live stations, DJs, events, photo news and topics, up to the album
 * pages, web pages and comments they open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {

	/**
	 * The number registered and logged in with by the tests that need a login.
	 */
	private static final String PHONE = "13800138000";

	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		// a new start: nobody logged in yet, whatever test ran before
		Constants.isLogin = false;
		Constants.userMode = null;
		backend = Screens.startBackend();
	}

	@After
	public void stopBackend() {
		// Also stops the services the screens started, through the stop that startBackend
		// overrides.
		backend.stop();
	}

	@Test
	public void aHomePickAndABannerOpenTheAlbumWithItsSongs() throws Exception {
		Activity main = openMain();
		// the grid shows an album's name cut to six letters
		tap(main, "Mornin");
		Activity album = Screens.follow(main, SingleActivity.class);
		// The album page lists the album's songs.
		assertShows(album, "Sunrise Road", "Coffee Steam", "Open Window");

		// the first banner of the home picks links to the same album
		((ViewFlow1) main.findViewById(R.id.scyt_choiceness_viewflow)).getSelectedView().performClick();
		assertShows(Screens.follow(main, SingleActivity.class), "Morning Tunes", "Sunrise Road");
	}

	@Test
	public void anAlbumIsAddedToTheFavouritesFromItsPage() throws Exception {
		// Registered before the favourite is tried, so the login screen the app opens can log in.
		backend.register(PHONE, "secret1");
		Activity main = openMain();
		tap(main, "Mornin");
		Activity album = Screens.follow(main, SingleActivity.class);
		assertShows(album, "Sunrise Road");
		// Not logged in yet, the favourite button opens the login screen; after the login the
		// album page is back and is still not a favourite.
		album.findViewById(R.id.single_favorite_lly).performClick();
		logIn(Screens.follow(album, LoginsActivity.class));
		View favourite = album.findViewById(R.id.single_favorite_img);
		// The image's tag holds the favourite state: "0" before, "1" once the backend has taken
		// it.
		assertEquals("0", favourite.getTag());
		album.findViewById(R.id.single_favorite_lly).performClick();
		// Up to 300 passes, about 3 s, for the answer to the second press.
		for (int i = 0; i < 300 && !"1".equals(favourite.getTag()); i++) {
			Screens.pass();
		}
		assertEquals("1", favourite.getTag());
		String favourites = Backend.post(HttpClentLinkNet.getInstants().getFavoriteAlbumListUrl(), "mobileId", PHONE);
		// The album 2001 is in the user's favourite albums on the backend.
		assertTrue(favourites, favourites.contains("\"columnId\":\"2001\""));
	}

	@Test
	public void aCategoryShowsItsColumnsAndOpensAnAlbum() throws Exception {
		Activity main = openMain();
		// The 分类 tab first, then the category in it.
		tap(main, "分类");
		tap(main, "Stories");
		Activity category = Screens.follow(main, ClassifyContentActivity.class);
		// Column names are cut to six letters like the home grid's.
		tap(category, "Bedtim");
		assertShows(Screens.follow(category, SingleActivity.class), "The Paper Boat", "The Moon Key");
	}

	@Test
	public void aSectionListsItsAlbumsAndIsSearchedForOne() throws Exception {
		Activity main = openMain();
		tap(main, "New albums");
		Activity section = Screens.follow(main, ZhuanJiActivity.class);
		assertShows(section, "Morning Tunes", "City Lights", "Rainy Day Piano");
		section.findViewById(R.id.search_img).performClick();
		Activity search = Screens.follow(section, SearchActivity1.class);
		((TextView) search.findViewById(R.id.search_edit)).setText("piano");
		search.findViewById(R.id.search_btn).performClick();
		tap(search, "Rainy Day Piano");
		assertShows(Screens.follow(search, SingleActivity.class), "Grey Study", "Puddles");
	}

	@Test
	public void theSearchTabFindsAlbumsAndSongsByKeyword() throws Exception {
		Activity main = openMain();
		tap(main, "搜索");
		// The search tab shows its hot keywords before anything is typed.
		assertShows(main, "Sunrise", "Neon", "Piano");
		((TextView) main.findViewById(R.id.search_hot_key)).setText("Morning");
		main.findViewById(R.id.search_hot_btn).performClick();
		// Lets the search answer arrive before the second results tab, which lists the albums, is
		// selected.
		Screens.pass();
		main.findViewById(R.id.search_hot_tab2).performClick();
		assertShows(main, "Morning Tunes");

		// Clearing brings the hot keywords back, and a tapped keyword is searched at once.
		main.findViewById(R.id.imgClear).performClick();
		tap(main, "Neon");
		assertShows(main, "Neon Rain");
	}

	@Test
	public void theLiveEntryAndTabListTheStations() throws Exception {
		Activity main = openMain();
		tap(main, "直播互动");
		assertShows(Screens.follow(main, ZhiBoGridViewActivity.class), "City FM", "Harbour Radio", "Pop Wave");
		// The live tab of the main screen lists the same stations.
		main.findViewById(R.id.tab_2).performClick();
		assertShows(main, "Harbour Radio");
	}

	@Test
	public void theDiscoverTabOpensADjAndTheAlbumsOfOneOfHisSections() throws Exception {
		Activity main = openMain();
		main.findViewById(R.id.tab_3).performClick();
		// Name and title are shown joined by a colon in one text view; the DJ opens from the image
		// in the same row.
		tapIn(main, "DJ Ann:Songs to wake up to", R.id.img);
		Activity dj = Screens.follow(main, DJDetailsActivity.class);
		assertShows(dj, "Ann's albums", "Morning Tunes", "Ann's corner", "Your commute");
		tap(dj, "Ann's albums");
		assertShows(Screens.follow(dj, DJClassifyActivity.class), "Morning Tunes", "Rainy Day Piano");
	}

	@Test
	public void anEventOpensItsPageAndItsComments() throws Exception {
		Activity main = openMain();
		main.findViewById(R.id.tab_3).performClick();
		main.findViewById(R.id.tab3_event_txt).performClick();
		// Both a running and an ended event are listed with their dates.
		assertShows(main, "活动时间：2014.11.01-2030.12.31", "活动时间：2014.06.01-2014.06.30");
		tap(main, "Autumn concert");
		Activity page = Screens.follow(main, MusicHtmlActivity.class);
		// The page loaded is built from the backend address and the event's id.
		assertEquals(HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/9001", loadedUrl(page));
		assertShows(page, "活动详情");
		page.findViewById(R.id.comment_html).performClick();
		// The comments screen opens with the event's title and no comments yet.
		assertShows(Screens.follow(page, CommentActivity.class), "Autumn concert", "评论(0)");
	}

	/** The page of the photo news "New studio opens", from the main screen. */
	private static Activity openPhotoNewsPage() throws Exception {
		Activity main = openMain();
		tap(main, "Photo news");
		Activity news = Screens.follow(main, PhotoNewsActivity.class);
		tap(news, "New studio opens");
		return Screens.follow(news, MusicHtmlActivity.class);
	}

	@Test
	public void photoNewsOpenTheirPage() throws Exception {
		Activity page = openPhotoNewsPage();
		assertEquals(HttpClentLinkNet.BaseAddr + "/radio/news_detail/9101", loadedUrl(page));
		assertShows(page, "图文详情");
	}

	/** The page the app opened may ask it to log in; a site that a link of it leads to may not. */
	@Test
	public void onlyThePageTheAppOpenedCallsTheApp() throws Exception {
		Activity page = openPhotoNewsPage();
		WebView web = (WebView) page.findViewById(R.id.html);
		// the page loads again, now telling its client as a browser does
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		web.loadUrl(loadedUrl(page));
		Screens.pass();
		// The object the page registered as injs; its method is reached by reflection, since the
		// test cannot name its class, and setAccessible lets it be called whatever its access.
		Object injs = shadowOf(web).getJavascriptInterface("injs");
		Method call = injs.getClass().getDeclaredMethod("runOnAndroidJavaScript", String.class);
		call.setAccessible(true);
		call.invoke(injs, "login");
		assertEquals(LoginsActivity.class, Screens.follow(page, LoginsActivity.class).getClass());

		// The page follows a link to another site; from then on a login call from the page must
		// open nothing.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/");
		Screens.pass();
		call.invoke(injs, "login");
		// 200 ms of real time for anything the call hands to another thread, then a pass for the
		// main looper.
		Thread.sleep(200);
		Screens.pass();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aDjsTopicIsReadAndCommentedOnAfterLoggingIn() throws Exception {
		backend.register(PHONE, "secret1");
		Activity main = openMain();
		tap(main, "电台");
		Activity djs = Screens.follow(main, DJActivity.class);
		tapIn(djs, "DJ Ann:Songs to wake up to", R.id.img);
		Activity dj = Screens.follow(djs, DJDetailsActivity.class);
		tap(dj, "Your commute");
		// The topic screen opened is taken from the queue here, so the test builds it with a
		// controller that it can pause and resume.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TopicsActivity.class.getName(), opened.getComponent().getClassName());
		ActivityController<TopicsActivity> topic = Robolectric.buildActivity(TopicsActivity.class, opened).setup();
		assertShows(topic.get(), "How do you get to work? Tell City FM.");

		((TextView) topic.get().findViewById(R.id.topic_edit_txt)).setText("By bike");
		topic.get().findViewById(R.id.topic_send_btn).performClick();
		// Sending without a login opens the login screen over the topic; the topic is paused under
		// it and resumed after the login.
		topic.pause();
		logIn(Screens.follow(topic.get(), LoginsActivity.class));
		topic.resume();
		// The comment shows with the logged-in user's name.
		assertShows(topic.get(), "By bike", "User " + PHONE);
		// a comment, not a reply
		assertEquals("By bike", Screens.find(topic.get().getWindow().getDecorView(), "By bike").getText().toString());
	}

	@Test
	public void aTopicsChannelListsMoreTopicsToPickFrom() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class);
		// The topic the screen shows first; its more link opens the list of other topics.
		intent.putExtra("topicId", "9501");
		Activity topic = Screens.open(intent);
		assertShows(topic, "How do you get to work? Tell City FM.");
		topic.findViewById(R.id.topic_more_txt).performClick();
		Activity more = Screens.follow(topic, TopicListActivity.class);
		tap(more, "Best breakfast");
		// Tapping a topic closes the list with it as the result.
		assertTrue(more.isFinishing());
		// Hands the list's result back to the topic screen as the system would on its close, and
		// the topic screen then shows the picked topic.
		shadowOf(topic).receiveResult(new Intent(topic, TopicListActivity.class), shadowOf(more).getResultCode(),
				shadowOf(more).getResultIntent());
		assertShows(topic, "What is the best breakfast in town?");
	}

	/** The main screen, as StartActivity opens it after a start. */
	private static Activity openMain() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivitys.class);
		// The extras StartActivity passes: a start that is not the first, with nobody logged in.
		intent.putExtra("version", "1.0");
		intent.putExtra("showHint", true);
		intent.putExtra("isFirstLogin", false);
		intent.putExtra("isLoginSuc", false);
		intent.putExtra("devlist", true);
		Activity main = Screens.open(intent);
		// "Music" is the first section of the home picks in stubs/data/radio.json
		assertShows(main, "Music");
		return main;
	}

	/** Logs in on the login screen with the registered phone and password. */
	private static void logIn(Activity login) throws Exception {
		((TextView) login.findViewById(R.id.login_user_edit)).setText(PHONE);
		((TextView) login.findViewById(R.id.login_password_edit)).setText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		// Waits up to about 3 s for the login screen to close, then requires the login to have
		// been set.
		for (int i = 0; i < 300 && !login.isFinishing(); i++) {
			Screens.pass();
		}
		assertTrue("logged in", Constants.isLogin);
	}

	private static void assertShows(Activity activity, String... texts) throws Exception {
		for (String text : texts) {
			assertTrue(activity.getClass().getSimpleName() + " shows " + text, Screens.waitForText(activity, text));
		}
		// One screenshot once all the texts show.
		Screens.shot(activity);
	}

	/** Taps the text as Screens.tap does, once the screen is drawn showing it. */
	private static void tap(Activity activity, String text) throws Exception {
		// Waits for the text and takes a screenshot before the tap, since Screens.tap takes none
		// itself.
		assertShows(activity, text);
		Screens.tap(activity, text);
	}

	/** Taps the view of the given id next to the text, as Screens.tapIn does, once the screen is drawn showing it. */
	private static void tapIn(Activity activity, String text, int id) throws Exception {
		assertShows(activity, text);
		Screens.tapIn(activity, text, id);
	}

	private static String loadedUrl(Activity page) {
		// Null when the web view loaded nothing, which assertNotNull turns into a failure.
		String url = shadowOf((WebView) page.findViewById(R.id.html)).getLastLoadedUrl();
		assertNotNull(url);
		return url;
	}
}
