/*
 * Drives the app's own screens against a local backend that Screens.startBackend starts before
 * each test. A user is registered and logged in by filling Constants.userMode and
 * Constants.isLogin from the login answer, and stop clears both so later tests start logged out.
 * Each test seeds data through plain Backend requests, opens a screen through Screens and acts on
 * its views. It then checks what the screen shows, which activity it starts, or what the backend
 * now holds. fromMyCenter opens the personal center screen, clicks one of its rows and follows
 * that click to the screen it starts.
 */
package com.dravovel.lhyt.mycloudbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.Screens;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.myevent.MyEventActivity;
import com.dravovel.lhyt.mynews.MyNewsActivity;
import com.dravovel.lhyt.mynews.MyReplyActivity;
import com.dravovel.lhyt.pingdao.PingDaoActivity;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.util.DialogUtils;
import com.google.gson.Gson;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's own lists reached from the 个人中心 and the main screen: my events, my messages (the
 * replies to my comments, answered in turn), the system messages and a speaker box's channels.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	private static final String PHONE = "13800000001";
	private static final String OTHER = "13800000002";
	private final HttpClentLinkNet net = HttpClentLinkNet.getInstants();
	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = Screens.startBackend();
		backend.register(PHONE, "secret1");
		// The login answer carries the user as the first object in its con array; Gson turns that
		// object into the UserMode the screens read.
		String con = new JSONObject(Backend.post(net.getLoginUrl(), "phone", PHONE, "password", "secret1")).getJSONArray("con")
				.getJSONObject(0).toString();
		Constants.userMode = new Gson().fromJson(con, UserMode.class);
		// Both fields are static, so they outlive the test and have to be reset in stop.
		Constants.isLogin = true;
	}

	@After
	public void stop() {
		backend.stop();
		Constants.isLogin = false;
		Constants.userMode = null;
	}

	private Activity fromMyCenter(int id, Class<? extends Activity> screen) throws Exception {
		Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyCloudBoxMainActivity.class));
		center.findViewById(id).performClick();
		return Screens.follow(center, screen);
	}

	@Test
	public void myEventsListTheEventSignedUpFor() throws Exception {
		// signed up on the event's page, as its link offers
		Backend.get(HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/9001/" + PHONE + "?join=1");
		// The event page request with join=1 signed the user up. The mycloudbox_rly_3 row leads to
		// the events screen, which must show the event's title once its list has loaded.
		Activity events = fromMyCenter(R.id.mycloudbox_rly_3, MyEventActivity.class);
		assertTrue(Screens.waitForText(events, "Autumn concert"));
		ListView list = (ListView) events.findViewById(R.id.myevent_list);
		// The event is clicked at position 1. The page it must open is the event's address without
		// the join parameter, passed in the htmlurl extra.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MusicHtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/9001/" + PHONE, page.getStringExtra("htmlurl"));
		// loading more at the end of its one page keeps the event listed
		list.getChildAt(list.getChildCount() - 1).performClick();
		// Clicking the last child is expected to show the wait dialog at once and close it within
		// the wait, and the event's title must still be listed afterwards.
		assertTrue(DialogUtils.isShowWaitDialog());
		assertTrue(Screens.until(30, () -> !DialogUtils.isShowWaitDialog()));
		Screens.pass();
		assertNotNull(Screens.find(events.getWindow().getDecorView(), "Autumn concert"));
	}

	/** The user comments on a song, and another user replies "Agreed!" to that comment. */
	private void anotherUserRepliesToMyComment() throws Exception {
		backend.register(OTHER, "secret2");
		// The first post comments on song 3001 with empty reply fields. The second posts the other
		// user's reply, naming this user and the id of the comment read back from the list.
		String comment = net.sendOrReplyCommentURL();
		Backend.post(comment, "correlateId", "3001", "content", "Lovely song", "type", "1", "supplierId", "1001",
				"discussantId", PHONE, "songName", "Sunrise Road", "replyUserId", "", "replyCommentId", "");
		JSONArray comments = new JSONObject(Backend.post(net.getCommentListUrl(), "correlateId", "3001", "type", "1",
				"pageIndex", "0")).getJSONArray("con");
		// comments.getJSONObject(0) is the user's own comment, the only one posted for 3001 at
		// this point.
		Backend.post(comment, "correlateId", "3001", "content", "Agreed!", "type", "1", "supplierId", "1001",
				"discussantId", OTHER, "songName", "Sunrise Road", "replyUserId", PHONE,
				"replyCommentId", comments.getJSONObject(0).getString("id"));
	}

	@Test
	public void myMessagesShowAReplyToMyCommentAndAnswerIt() throws Exception {
		anotherUserRepliesToMyComment();
		// The mycloudbox_rly_4 row opens the messages screen, which has to list the reply to the
		// user's comment.
		Activity news = fromMyCenter(R.id.mycloudbox_rly_4, MyNewsActivity.class);
		assertTrue(Screens.waitForText(news, "Agreed!"));
		Screens.find(news.getWindow().getDecorView(), "Agreed!").performClick();
		Activity reply = Screens.follow(news, MyReplyActivity.class);
		((EditText) reply.findViewById(R.id.reply_content)).setText("Thanks");
		// Sending the reply is expected to finish the reply screen at once.
		reply.findViewById(R.id.reply_but).performClick();
		assertTrue(reply.isFinishing());
		// The reply screen's result code and data are handed to the messages screen through its
		// shadow, as if the reply screen had returned to it.
		shadowOf(news).receiveResult(reply.getIntent(), shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		// Up to 300 passes wait for the expected toast; the assert after the loop fails if it
		// never appears.
		for (int i = 0; i < 300 && !"回复成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Screens.pass();
		}
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// The other user's message list of type 1 must now start with the answer, identified by
		// its content.
		JSONObject theirs = new JSONObject(Backend.post(net.getMyMessageUrl(null), "type", "1", "userId", OTHER, "pageIndex", "0"));
		assertEquals("Thanks", theirs.getJSONArray("con").getJSONObject(0).getString("content"));
	}

	@Test
	public void theMainScreenKeepsTheSystemMessagesForTheMessagesScreen() throws Exception {
		anotherUserRepliesToMyComment();
		// The system messages are found on the next screen at once, without waiting, so they must
		// already have been fetched from the main screen. The 100 passes after opening tab_4 give
		// it that time.
		Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivitys.class));
		main.findViewById(R.id.tab_4).performClick();
		for (int i = 0; i < 100; i++) {
			Screens.pass();
		}
		main.findViewById(R.id.mycloudbox_rly_d).performClick();
		Activity messages = Screens.follow(main, MySysMsgActivity.class);
		assertTrue(Screens.find(messages.getWindow().getDecorView(), "Welcome to Demo Radio.") != null);
		assertTrue(Screens.find(messages.getWindow().getDecorView(), "Rainy Day Piano is out now.") != null);
		// Tab 2 shows the replies and hides the system messages; tab 1 brings the system messages
		// back and hides the replies.
		messages.findViewById(R.id.my_msg_tab2).performClick();
		assertTrue(Screens.waitForText(messages, "Agreed!"));
		assertTrue(Screens.find(messages.getWindow().getDecorView(), "Welcome to Demo Radio.") == null);
		messages.findViewById(R.id.my_msg_tab1).performClick();
		assertTrue(Screens.waitForText(messages, "Welcome to Demo Radio."));
		assertTrue(Screens.find(messages.getWindow().getDecorView(), "Agreed!") == null);
		// Once logged out, choosing the replies tab starts the login screen instead.
		Constants.isLogin = false;
		messages.findViewById(R.id.my_msg_tab2).performClick();
		assertEquals(LoginsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aBoxsChannelsAreSortedAndRemoved() throws Exception {
		// Four albums are subscribed for the box id that DeviceControlImpl defines. The frame
		// service then has to find that box: the loop waits up to 300 passes for getCurrentDevice
		// to return it.
		String box = DeviceControlImpl.BOX_ID;
		for (String album : new String[] { "2001", "2002", "2003", "2004" }) {
			Backend.post(net.getAddPingDaoPath(), "deviceId", box, "providerCode", "1001", "columnId", album,
					"columnName", "Album " + album, "playUrl", "", "phone", PHONE);
		}
		// StartActivity starts the service that follows the boxes; the box found is the one chosen
		ServiceController<FrameService> frame = Robolectric.buildService(FrameService.class).create();
		for (int i = 0; i < 300 && FrameService.getCurrentDevice(box, false) == null; i++) {
			Screens.pass();
		}
		// The channels screen is opened for that box through the deviceId extra, and it must list
		// the third album once loaded.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PingDaoActivity.class);
		intent.putExtra("deviceId", box);
		Activity channels = Screens.open(intent);
		assertTrue(Screens.waitForText(channels, "Album 2003"));
		// The first click on select_many is expected to show the pdcancel view; the second click,
		// after the edits, sends them.
		channels.findViewById(R.id.select_many).performClick();
		for (int i = 0; i < 300 && channels.findViewById(R.id.pdcancel).getVisibility() != View.VISIBLE; i++) {
			Screens.pass();
		}
		ListView list = (ListView) channels.findViewById(R.id.pingdaos);
		Screens.pass();
		// Rows 0 and 2 are read after a pass, once their positions on screen are laid out.
		View first = list.getChildAt(0);
		View last = list.getChildAt(2);
		float x = list.getWidth() / 2f;
		long down = SystemClock.uptimeMillis();
		// A press held on the first row for 80 passes, then a move to just above the bottom of the
		// third row and a release, drag album 2001 from first to third place.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, first.getTop() + 5, 0));
		for (int i = 0; i < 80; i++) {
			Screens.pass();
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, last.getBottom() - 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, last.getBottom() - 5, 0));
		Screens.pass();
		// After the drag the order is 2002, 2003, 2001, 2004. Items 0 and 3 are picked and removed
		// with pdcancel, and the second select_many click sends the edit, leaving 2003 then 2001,
		// as the backend's list must show.
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(3), 3, 3);
		channels.findViewById(R.id.pdcancel).performClick();
		channels.findViewById(R.id.select_many).performClick();
		for (int i = 0; i < 300 && !"提交成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Screens.pass();
		}
		// The list is read straight from the backend, so it shows what was saved rather than what
		// the screen holds.
		frame.destroy();
		JSONArray left = new JSONObject(Backend.get(net.getPingDaoPath(box))).getJSONArray("con");
		assertEquals(2, left.length());
		assertEquals("2003", left.getJSONObject(0).getString("columnId"));
		assertEquals("2001", left.getJSONObject(1).getString("columnId"));
	}
}
