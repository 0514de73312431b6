package com.dravovel.lhyt.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.Screens;
import com.dravovel.lhyt.StartActivity01;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.findpassword.FindPasswordStep1Activity;
import com.dravovel.lhyt.findpassword.FindPasswordStep2Activity;
import com.dravovel.lhyt.findpassword.FindPasswordStep3Activity;
import com.dravovel.lhyt.guid.GuideActivity;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.main1.MainSettingActivity;
import com.dravovel.lhyt.mycloudbox.MyCloudBoxMainActivity;
import com.dravovel.lhyt.mycloudbox.RecodeUserInfoActivity;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.mymsg.MyMsgActivity;
import com.dravovel.lhyt.mymsg.MyMsgEditActivity;
import com.dravovel.lhyt.register.UserRegisterStep1Activity;
import com.dravovel.lhyt.register.UserRegisterStep2Activity;
import com.dravovel.lhyt.register.UserRegisterStep3Activity;
import com.dravovel.lhyt.register.UserRegisterStep4Activity;
import com.dravovel.lhyt.setting.AmendPassActivity;
import com.dravovel.lhyt.setting.AppSetActivity;
import com.dravovel.lhyt.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs through the app's screens against the backend stand-in: register from the "我的"
 * tab, log in and be logged in again on the next start, sign in with WeChat, find a lost password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The number each test registers or logs in with, and that the SMS code is read back for.
	 */
	private static final String PHONE = "13800000001";
	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Screens.startBackend();
	}

	@After
	public void stopBackend() {
		backend.stop();
		// Undoes WXAPIFactory.install from signInWithWeChatAndBindIt, so the next test starts with
		// WeChat not installed as at that test's first click.
		WXAPIFactory.install(null);
		Constants.isLogin = false;
		Constants.userMode = null;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * The rt field of the login answer: the tests expect "1" for a password the backend takes and
	 * "0" for one it refuses.
	 */
	private static String login(String password) throws Exception {
		return new JSONObject(Backend.post(HttpClentLinkNet.getInstants().getLoginUrl(), "phone", PHONE, "password", password))
				.getString("rt");
	}

	/** The main screen as StartActivity opens it after a first run. */
	private static Activity openMain() throws Exception {
		// The extras the main screen reads on a start that is not the first one.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivitys.class);
		intent.putExtra("showHint", true);
		intent.putExtra("isFirstLogin", false);
		intent.putExtra("devlist", true);
		return Screens.open(intent);
	}

	/** The home's first tab shows the sections "Music" and "Live" (its shortcut) and no other. */
	private static void assertHomeShowsTheTwoPicked(Activity main) throws Exception {
		// Waits for "Music" first, so the absent sections are checked on a loaded home and not on
		// an empty one.
		assertTrue(Screens.waitForText(main, "Music"));
		for (String other : new String[] { "New albums", "Photo news", "Local picks" }) {
			assertNull(other, Screens.find(main.getWindow().getDecorView(), other));
		}
		// Only the shortcut of the picked "Live" section is enabled; the events shortcut is not.
		assertTrue("the live shortcut", main.findViewById(R.id.zhibo_scyt_more_info_lly).isEnabled());
		assertFalse("the events shortcut", main.findViewById(R.id.choiceness_scyt_info_lly).isEnabled());
	}

	@Test
	public void registerFromTheMyTabAndPickTheHomeSections() throws Exception {
		Activity main = openMain();
		click(main, R.id.tab_4);
		// The user picture of the "我的" tab leads to the login screen when nobody is logged in.
		click(main, R.id.my_photo_bg);
		Activity login = Screens.follow(main, LoginsActivity.class);
		click(login, R.id.user_register);
		Activity step1 = Screens.follow(login, UserRegisterStep1Activity.class);
		type(step1, R.id.reg_phone, PHONE);
		click(step1, R.id.reg_step1_but);
		// step 1 has had the code sent; step 2 checks it for the same number
		Activity step2 = Screens.follow(step1, UserRegisterStep2Activity.class);
		type(step2, R.id.reg2_check_num, backend.server.getSmsCode(PHONE));
		click(step2, R.id.reg_step2_but);
		Activity step4 = Screens.follow(step2, UserRegisterStep4Activity.class);
		type(step4, R.id.reg4_name, "Listener One");
		type(step4, R.id.reg4_password, "secret1");
		click(step4, R.id.reg_step4_but);
		Activity sections = Screens.follow(step4, MainSettingActivity.class);
		assertTrue(Screens.waitForText(sections, "Photo news"));
		// all six sections of stubs/data/radio.json start picked: leave "Music" (0) and "Live" (4)
		GridView grid = (GridView) sections.findViewById(R.id.main_setting_gridview);
		// Clicking a picked item unpicks it; the id passed is just the position.
		for (int i : new int[] { 1, 2, 3, 5 }) {
			grid.performItemClick(grid.getChildAt(i), i, i);
		}
		// Saving the picks opens the main screen, where only the two left must show.
		click(sections, R.id.main_setting);
		main = Screens.follow(sections, MainActivitys.class);
		assertHomeShowsTheTwoPicked(main);
		click(main, R.id.tab_4);
		// The new user's name shows once the 我的 tab is selected.
		assertTrue("the 我的 tab shows the new user", Screens.waitForText(main, "Listener One"));
		assertEquals("1", login("secret1"));
		String picked = Backend.post(HttpClentLinkNet.getInstants().getSubscribeList(), "mobileId", PHONE);
		// [^}]* keeps the match inside one JSON object, so each isSubscribe read belongs to the id
		// before it.
		assertTrue(picked, picked.matches(".*\"id\":\"6005\"[^}]*\"isSubscribe\":\"1\".*"));
		assertTrue(picked, picked.matches(".*\"id\":\"6002\"[^}]*\"isSubscribe\":\"0\".*"));
		// the next start
		assertHomeShowsTheTwoPicked(openMain());
	}

	/** What step 3 takes (name, sex, address; no date picked) is registered with the account. */
	@Test
	public void whatStep3TakesIsRegistered() throws Exception {
		// Steps 1 and 2 are done by posting, as those screens would, so that step 3 can be opened
		// directly with the phone it expects.
		HttpClentLinkNet net = HttpClentLinkNet.getInstants();
		Backend.post(net.getCheckPhoneURL(), "phone", PHONE, "smsType", "1", "businessType", "1", "type", "1");
		Backend.post(net.getCheckNumURL(), "phone", PHONE, "code", backend.server.getSmsCode(PHONE), "smsType", "1", "businessType", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRegisterStep3Activity.class);
		intent.putExtra("phone", PHONE);
		Activity step3 = Screens.open(intent);
		type(step3, R.id.reg3_name, "Wang Fang");
		// The woman choice is kept as sex "1", as asserted below.
		click(step3, R.id.reg_woman);
		type(step3, R.id.reg3_addr, "Harbour Street 1");
		click(step3, R.id.reg_step3_but);
		Activity step4 = Screens.follow(step3, UserRegisterStep4Activity.class);
		type(step4, R.id.reg4_name, "Listener One");
		type(step4, R.id.reg4_password, "secret1");
		click(step4, R.id.reg_step4_but);
		Screens.follow(step4, MainSettingActivity.class);
		JSONObject user = new JSONObject(Backend.post(net.getLoginUrl(), "phone", PHONE, "password", "secret1")).getJSONArray("con").getJSONObject(0);
		assertEquals("Wang Fang", user.getString("name"));
		assertEquals("1", user.getString("sex"));
		assertEquals("Harbour Street 1", user.getString("address"));
		// No date was picked, so the birthday is registered as an empty string.
		assertEquals("", user.getString("birthday"));
	}

	@Test
	public void logInAndBeLoggedInOnTheNextStart() throws Exception {
		backend.register(PHONE, "secret1");
		Activity login = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginsActivity.class));
		type(login, R.id.login_user_edit, PHONE);
		type(login, R.id.login_password_edit, "wrong1");
		click(login, R.id.login_btn);
		// Up to 300 passes, about 3 s, until the wrong-password toast appears; the user must stay
		// logged out.
		for (int i = 0; i < 300 && !"Wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Screens.pass();
		}
		assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
		assertFalse(Constants.isLogin);

		type(login, R.id.login_password_edit, "secret1");
		((CheckBox) login.findViewById(R.id.auto_login_checkbox)).setChecked(true);
		click(login, R.id.login_btn);
		for (int i = 0; i < 300 && !login.isFinishing(); i++) {
			Screens.pass();
		}
		assertTrue(login.isFinishing());
		assertEquals(PHONE, Constants.userMode.getPhone());

		// the app starts again: StartActivity logs in with what the login screen kept
		Constants.isLogin = false;
		Constants.userMode = null;
		// StartActivity is followed through the screens it opens until the guide; its login must
		// have set Constants by then.
		Screens.follow(Screens.open(new Intent(RuntimeEnvironment.getApplication(), StartActivity01.class)), GuideActivity.class);
		assertTrue(Constants.isLogin);
		assertEquals(PHONE, Constants.userMode.getPhone());
	}

	/** The login screen's WeChat button, WeChat's answer, and the login screen back in front. */
	private static void signInWithWeChat(ActivityController<LoginsActivity> login) throws Exception {
		click(login.get(), R.id.weixin_login);
		// The login screen is paused as it would be under the WeChat screen, and resumed once
		// WeChat's answer has closed that screen.
		login.pause();
		Activity wx = Screens.follow(login.get(), WXEntryActivity.class);
		assertTrue(wx.isFinishing());
		login.resume();
	}

	@Test
	public void signInWithWeChatAndBindIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginsActivity.class);
		// A controller, not Screens.open, so that signInWithWeChat can pause and resume this login
		// screen.
		ActivityController<LoginsActivity> login = Robolectric.buildActivity(LoginsActivity.class, intent).setup();
		click(login.get(), R.id.weixin_login);
		AlertDialog notInstalled = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未安装微信", shadowOf(notInstalled).getMessage().toString().trim());
		// Closes the not-installed dialog before WeChat is installed and the button is tried
		// again.
		notInstalled.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// a new WeChat user: the app has them fill in a phone number and binds the two
		WXAPIFactory.install("wx-open-1");
		signInWithWeChat(login);
		Activity recode = Screens.follow(login.get(), RecodeUserInfoActivity.class);
		type(recode, R.id.userPhone, PHONE);
		click(recode, R.id.finishBtn);
		// Binding the phone ends on the section picker and logs the bound user in.
		assertTrue(Screens.follow(recode, MainSettingActivity.class) instanceof MainSettingActivity);
		assertTrue(Constants.isLogin);
		assertEquals(PHONE, Constants.userMode.getPhone());

		// signing in with WeChat again logs the bound user in at once
		Constants.isLogin = false;
		Constants.userMode = null;
		login = Robolectric.buildActivity(LoginsActivity.class, intent).setup();
		signInWithWeChat(login);
		// The second sign-in needs no phone number; it only logs in, which may take up to 30 s.
		assertTrue(Screens.until(30, () -> Constants.isLogin));
		assertTrue(login.get().isFinishing());
		assertEquals(PHONE, Constants.userMode.getPhone());
		// no date was picked when binding
		assertEquals("", Constants.userMode.getBirthday());
	}

	@Test
	public void findALostPassword() throws Exception {
		backend.register(PHONE, "secret1");
		Activity login = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginsActivity.class));
		click(login, R.id.forget_pwd_btn);
		Activity step1 = Screens.follow(login, FindPasswordStep1Activity.class);
		type(step1, R.id.fp1_phone, PHONE);
		click(step1, R.id.fp1_step1_but);
		Activity step2 = Screens.follow(step1, FindPasswordStep2Activity.class);
		type(step2, R.id.fp2_check_num, backend.server.getSmsCode(PHONE));
		click(step2, R.id.fp2_step2_but);
		Activity step3 = Screens.follow(step2, FindPasswordStep3Activity.class);
		type(step3, R.id.fp3_password, "secret2");
		click(step3, R.id.fp3_step3_but);
		Screens.follow(step3, MyCloudBoxMainActivity.class);
		assertEquals(PHONE, Constants.userMode.getPhone());
		// After the reset the old password is refused and the new one taken.
		assertEquals("0", login("secret1"));
		assertEquals("1", login("secret2"));
	}

	/** Logs in as StartActivity does, keeping the first user of the answer. */
	private static void loggedIn() throws Exception {
		// Posts the login directly and keeps the first user of con as the app does, so a test can
		// start logged in without the login screen.
		String con = new JSONObject(Backend.post(HttpClentLinkNet.getInstants().getLoginUrl(), "phone", PHONE, "password", "secret1"))
				.getJSONArray("con").getJSONObject(0).toString();
		Constants.userMode = new Gson().fromJson(con, UserMode.class);
		Constants.isLogin = true;
	}

	/** 个人中心 from the main screen's drawer menu. */
	private static Activity openMyCenter() throws Exception {
		Activity main = openMain();
		// The menu button opens the drawer, and the pass lets it open before its 个人中心 entry is
		// clicked.
		click(main, R.id.menue_img);
		Screens.pass();
		click(main, R.id.dm_index4);
		return Screens.follow(main, MyCloudBoxMainActivity.class);
	}

	/** The profile from the 个人中心, then its edit screen. */
	private static Activity openProfileEdit(Activity center) throws Exception {
		click(center, R.id.my_photo_bg);
		Activity profile = Screens.follow(center, MyMsgActivity.class);
		click(profile, R.id.msg_manage);
		return Screens.follow(profile, MyMsgEditActivity.class);
	}

	@Test
	public void editTheProfile() throws Exception {
		backend.register(PHONE, "secret1");
		loggedIn();
		Activity center = openMyCenter();
		Activity edit = openProfileEdit(center);
		type(edit, R.id.msg_e_name1, "Night Owl");
		type(edit, R.id.msg_e_addr, "Harbour Street 1");
		click(edit, R.id.msg_woman);
		click(edit, R.id.msg_commit);
		// Waits up to about 3 s for the edit screen to close after the save, then opens the
		// profile again to read it.
		for (int i = 0; i < 300 && !edit.isFinishing(); i++) {
			Screens.pass();
		}
		click(center, R.id.my_photo_bg);
		Activity profile = Screens.follow(center, MyMsgActivity.class);
		assertTrue(Screens.waitForText(profile, "Night Owl"));
		assertTrue(Screens.waitForText(profile, "Harbour Street 1"));
		// Choosing woman shows as 女 on the profile.
		assertTrue(Screens.waitForText(profile, "女"));
		// Logging in again reads the profile back from the backend, not from the screen.
		loggedIn();
		assertEquals("Night Owl", Constants.userMode.getNickName());
		assertEquals("1", Constants.userMode.getSex());
		// no date was picked
		assertEquals("", Constants.userMode.getBirthday());
	}

	/** An edit the server refuses (it no longer knows the account) is shown as failed and changes nothing. */
	@Test
	public void aRefusedProfileEditChangesNothing() throws Exception {
		backend.register(PHONE, "secret1");
		loggedIn();
		backend.stop();
		backend = Screens.startBackend();
		Activity edit = openProfileEdit(openMyCenter());
		type(edit, R.id.msg_e_name1, "Night Owl");
		// Clears older toasts, so only the toast of this save ends the wait below.
		ShadowToast.reset();
		click(edit, R.id.msg_commit);
		assertTrue(Screens.until(30, () -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("修改失败！", ShadowToast.getTextOfLatestToast());
		// The nickname kept by loggedIn stays as it was, and the edit screen stays open.
		assertEquals("User " + PHONE, Constants.userMode.getNickName());
		assertFalse(edit.isFinishing());
	}
	@Test
	public void changeThePassword() throws Exception {
		backend.register(PHONE, "secret1");
		loggedIn();
		Activity center = openMyCenter();
		click(center, R.id.mycloudbox_rly_s);
		Activity settings = Screens.follow(center, AppSetActivity.class);
		click(settings, R.id.app_set_x);
		Activity amend = Screens.follow(settings, AmendPassActivity.class);
		type(amend, R.id.pass_1, "secret9");
		type(amend, R.id.pass_2, "secret2");
		type(amend, R.id.pass_3, "secret2");
		click(amend, R.id.pass_);
		// Asserted straight after the click with no time passing, so the wrong old password is
		// reported on the click itself.
		assertEquals("旧密码不对！", ShadowToast.getTextOfLatestToast());
		type(amend, R.id.pass_1, "secret1");
		click(amend, R.id.pass_);
		// Up to about 3 s for the correct change to go through and close the screen.
		for (int i = 0; i < 300 && !amend.isFinishing(); i++) {
			Screens.pass();
		}
		assertEquals("0", login("secret1"));
		assertEquals("1", login("secret2"));
	}
}
