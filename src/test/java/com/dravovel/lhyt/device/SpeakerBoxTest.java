/*
 * Drives the speaker-box screens end to end with Robolectric, starting each test from
 * StartActivity01 through to MainActivitys against a backend from Screens.startBackend. Each test
 * reaches a screen by clicks, and Screens.follow takes the activity that screen started next. When
 * a screen finishes, back hands its result to the screen that started it, as the system would.
 * Waits use until, waitForText or Screens.pass, because the box answers arrive asynchronously.
 * Settings kept under shared-preference keys prefixed with the box id are read to confirm what the
 * box accepted. Changes to the box's name and power-off time are undone after each test.
 */
package com.dravovel.lhyt.device;

import static com.dravovel.lhyt.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.Screens;
import com.dravovel.lhyt.StartActivity01;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.main1.WifiSetDialog;
import com.dravovel.lhyt.searchdevice.SearchDeviceActivity;
import com.dravovel.lhyt.setting.ApSettingActivity;
import com.dravovel.lhyt.setting.FirmwareActivity;
import com.dravovel.lhyt.setting.FirmwareStateActivity;
import com.dravovel.lhyt.setting.SettingActivity1;
import com.dravovel.lhyt.setting.SettingDevNameActivity;
import com.dravovel.lhyt.setting.SettingPwdActivity;
import com.dravovel.lhyt.setting.WifiSettingActivity;
import com.dravovel.lhyt.timingplay.TimingCloseActivity;
import com.dravovel.lhyt.timingplay.TimingPlayActivity;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.view.PwdInputDialog;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The speaker box, from a later start of the app (the box stand-in found at once): chosen, its Wi-Fi
 * and hotspot, its name and password, firmware, timed play and power-off, volume.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeakerBoxTest {

	/**
	 * Used both to look up the box's controller and as the prefix of its shared-preference keys,
	 * such as BOX + "wifiset" and BOX + "pwd".
	 */
	private static final String BOX = DeviceControlImpl.BOX_ID;
	private final Application app = RuntimeEnvironment.getApplication();
	private Backend backend;
	/**
	 * The main screen reached in start(), and the starting point every test clicks from.
	 */
	private Activity main;

	@Before
	public void start() throws Exception {
		// the app keeps the first context it is given: here an earlier test's
		Field first = DeviceUtil.class.getDeclaredField("instance");
		// The field is private, so reflection has to open it before it can be cleared.
		first.setAccessible(true);
		// Clears the static instance so the next use builds it with this test's application.
		first.set(null, null);
		// Started before any screen opens, so the first requests the screens make already reach
		// it.
		backend = Screens.startBackend();
		// a later run of the app: the guide was shown before
		SharePreferenceDataUtil.setSharedStringData(app, "isshow1", "yes");
		// with the services StartActivity starts, the frame service following the boxes among them
		main = Screens.follow(Screens.open(new Intent(app, StartActivity01.class)), MainActivitys.class);
	}

	@After
	public void stop() throws Exception {
		// the box stays on from test to test: its name and timer as they were
		DeviceControlImpl box = DeviceControlImpl.getInstance(BOX);
		// The name is handed over URL-encoded in UTF-8, which restores it after the rename test
		// set a non-ASCII name.
		box.setDeviceName(URLEncoder.encode(DeviceControlImpl.BOX_NAME, "UTF-8"));
		// A power-off time of 0 undoes the 30-minute timer set in
		// thePowerOffTimerIsSetAndCountsDown.
		box.setPowerOffTime(0);
		// The box is restored before the backend stops.
		backend.stop();
	}

	@Test
	public void theBoxIsChosenFromTheTitleBarAndJoinsAWifiNetwork() throws Exception {
		// The title bar's name area opens the device list.
		main.findViewById(R.id.device_name_lly).performClick();
		Activity list = Screens.follow(main, DeviceListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.device_list_view);
		// the box, under the header that searches again
		assertTrue(until(5, () -> lv.getChildCount() == 2));
		// The list row shows the name followed by the four-character suffix "(在线)".
		String row = ((TextView) lv.getChildAt(1).findViewById(R.id.device_name_tv)).getText().toString();
		assertTrue(row.endsWith("(在线)"));
		// Position 1 is the box, since position 0 is the header.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		// Passes the list's result back, which is how the main screen learns which box was chosen.
		back(list, main);
		// The title bar puts the suffix in front, so the name is cut out of the row: a row
		// "Kitchen(在线)" of 11 characters gives "Kitchen".
		assertTrue(Screens.waitForText(main, "(在线)" + row.substring(0, row.length() - 4)));
		// the new box is on no network yet: the main screen offers to set its Wi-Fi
		Activity ask = Screens.follow(main, WifiSetDialog.class);
		ask.findViewById(R.id.dialog_confirm).performClick();
		Activity wifi = Screens.follow(ask, WifiSettingActivity.class);
		assertTrue(Screens.waitForText(wifi, "Home-WiFi"));
		ListView networks = (ListView) wifi.findViewById(R.id.wifi_list);
		networks.performItemClick(networks.getChildAt(1), 1, 1);
		Dialog pwd = ShadowDialog.getLatestDialog();
		((EditText) pwd.findViewById(R.id.dialog_pwd_edit)).setText("short");
		pwd.findViewById(R.id.dialog_confirm).performClick();
		// The dialog stays open and shows its top message instead of sending the password.
		assertTrue(pwd.findViewById(R.id.dialog_top_txt).isShown());
		((EditText) pwd.findViewById(R.id.dialog_pwd_edit)).setText("home-secret");
		pwd.findViewById(R.id.dialog_confirm).performClick();
		// The box's "wifiset" preference turns to "1" once it has joined, which can take up to 30.
		assertTrue(until(30, () -> "1".equals(SharePreferenceDataUtil.getSharedStringData(app, BOX + "wifiset"))));
		Screens.shot(wifi);
		// Sends a back key press so the Wi-Fi screen finishes, and then each result is passed back
		// one screen at a time.
		wifi.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(wifi, ask);
		back(ask, main);
		// on a network now: the main screen asks no more
		Screens.pass();
		Intent next = shadowOf(app).getNextStartedActivity();
		// No started activity at all also passes; the test only rules out the Wi-Fi prompt.
		assertFalse(next != null && WifiSetDialog.class.getName().equals(next.getComponent().getClassName()));
	}

	@Test
	public void theVolumeKeysTurnTheChosenBoxUp() throws Exception {
		// Opening the box's settings through the search list makes it the chosen box; the settings
		// screen itself is not used.
		boxSettings(R.id.search_setting_lly, SettingActivity1.class);
		int before = volume();
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// The main screen's volume key raises the volume the box reports.
		assertTrue(until(10, () -> volume() > before));
		int once = volume();
		// the next step starts from the volume the box reports
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// A second press must go above the value after the first press, not the starting value.
		assertTrue(until(10, () -> volume() > once));
	}

	@Test
	public void theBoxIsRenamed() throws Exception {
		Activity settings = boxSettings(R.id.search_setting_lly, SettingActivity1.class);
		// The settings screen first shows the box's current name.
		assertTrue(Screens.waitForText(settings, DeviceControlImpl.BOX_NAME));
		settings.findViewById(R.id.set_dev_name).performClick();
		Activity rename = Screens.follow(settings, SettingDevNameActivity.class);
		((EditText) rename.findViewById(R.id.dev_name_edt)).setText("书房音箱");
		rename.findViewById(R.id.set_name_confirm).performClick();
		// The rename screen closes itself once the box accepts the name.
		assertTrue(until(20, rename::isFinishing));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The main title shows the new name with the suffix in front.
		assertTrue(Screens.waitForText(main, "(在线)书房音箱"));
	}

	@Test
	public void theHotspotPasswordIsSet() throws Exception {
		Activity settings = boxSettings(R.id.search_setting_lly, SettingActivity1.class);
		settings.findViewById(R.id.set_ap_pwd).performClick();
		Activity ap = Screens.follow(settings, ApSettingActivity.class);
		((EditText) ap.findViewById(R.id.ap_new_pwd_edt)).setText("box-secret");
		((EditText) ap.findViewById(R.id.ap_confirm_pwd_edt)).setText("box-secret");
		ap.findViewById(R.id.ap_pwd_confirm).performClick();
		// The screen closes once both fields match and the box accepts them.
		assertTrue(until(3, ap::isFinishing));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPasswordGuardsTheBoxSettings() throws Exception {
		Activity settings = boxSettings(R.id.search_setting_lly, SettingActivity1.class);
		settings.findViewById(R.id.set_pwd).performClick();
		Activity pwd = Screens.follow(settings, SettingPwdActivity.class);
		// This button switches the screen to the fields for setting a first password.
		pwd.findViewById(R.id.pwd_btn).performClick();
		((EditText) pwd.findViewById(R.id.set_new_pwd_edt)).setText("2468");
		((EditText) pwd.findViewById(R.id.set_confirm_pwd_edt)).setText("2468");
		pwd.findViewById(R.id.set_pwd_confirm).performClick();
		// Waits for the toast, since the box answers asynchronously.
		assertTrue(until(3, () -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
		// changed on the same screen, in the change fields it shows now
		((EditText) pwd.findViewById(R.id.new_pwd_edt)).setText("5151");
		((EditText) pwd.findViewById(R.id.confirm_pwd_edt)).setText("5151");
		pwd.findViewById(R.id.set_pwd_confirm).performClick();
		// The password is kept under the box's "pwd" preference, and the change to 5151 is read
		// back from there.
		assertTrue(until(3, () -> "5151".equals(SharePreferenceDataUtil.getSharedStringData(app, BOX + "pwd"))));
		// another phone, which does not know it, is asked for it
		SharePreferenceDataUtil.setSharedStringData(app, BOX + "pwd", "");
		Activity search = searchSettings(R.id.search_setting_lly);
		// With no stored password, opening the settings asks for one first.
		assertTrue(until(3, () -> ShadowDialog.getLatestDialog() instanceof PwdInputDialog));
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.dialog_pwd_edit)).setText("1357");
		ask.findViewById(R.id.dialog_confirm).performClick();
		assertTrue(until(3, () -> ask.findViewById(R.id.dialog_top_txt).isShown()));
		((EditText) ask.findViewById(R.id.dialog_pwd_edit)).setText("5151");
		ask.findViewById(R.id.dialog_confirm).performClick();
		// The right password opens the settings from the search screen.
		assertTrue(Screens.follow(search, SettingActivity1.class) instanceof SettingActivity1);
	}

	@Test
	public void aFirmwareUpgradeIsFoundAndStarted() throws Exception {
		Activity settings = boxSettings(R.id.search_setting_lly, SettingActivity1.class);
		// The dot on the firmware entry is shown when the box reports an upgrade.
		assertTrue(until(3, () -> settings.findViewById(R.id.set_firmware_dot).isShown()));
		settings.findViewById(R.id.set_firmware).performClick();
		Activity firmware = Screens.follow(settings, FirmwareActivity.class);
		// The firmware screen lists the upgrade by its date.
		assertTrue(Screens.waitForText(firmware, "2014-11-21 12:05"));
		firmware.findViewById(R.id.firmware_confirm).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity state = Screens.follow(firmware, FirmwareStateActivity.class);
		assertTrue(Screens.waitForText(state, "固件升级中"));
	}

	@Test
	public void aTimedPlayIsAddedListedAndDeleted() throws Exception {
		Activity timing = boxSettings(R.id.timing_play_lly, TimingPlayActivity.class);
		// The empty list shows its placeholder text.
		assertTrue(Screens.waitForText(timing, "没有定时播放"));
		timing.findViewById(R.id.timing_play_add).performClick();
		assertTrue(until(3, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
		ListView radios = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Chooses the first station offered, and a time picker follows.
		radios.performItemClick(radios.getChildAt(0), 0, 0);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(7, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The time is shown zero-padded: 7:30 becomes "07:30".
		assertTrue(Screens.waitForText(timing, "07:30"));
		assertTrue(Screens.waitForText(timing, "Morning Tunes"));
		Screens.shot(timing);
		ListView list = (ListView) timing.findViewById(R.id.timing_play_list);
		// Tapping the row's message area asks whether to delete the entry, and the negative button
		// confirms it.
		list.getChildAt(0).findViewById(R.id.persionradio_msg).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Deleting the only entry brings back the placeholder text.
		assertTrue(Screens.waitForText(timing, "没有定时播放"));
	}

	@Test
	public void thePowerOffTimerIsSetAndCountsDown() throws Exception {
		Activity close = boxSettings(R.id.timing_off_lly, TimingCloseActivity.class);
		// Sets the box to power off in 30 minutes, and the screen closes itself once the box
		// accepts it.
		close.findViewById(R.id.timing_close_30).performClick();
		assertTrue(until(3, close::isFinishing));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// the main screen counts down the box's time left
		TextView left = (TextView) main.findViewById(R.id.scyt_cutdown_time_txt);
		// The countdown is minutes and seconds from 30:00, so the first reading is 30:00 or 29:ss.
		assertTrue(until(10, () -> left.isShown() && left.getText().toString().matches("29:\\d\\d|30:00")));
		String first = left.getText().toString();
		// The text must change from that first reading, which shows the countdown is running.
		assertTrue(until(10, () -> !first.equals(left.getText().toString())));
	}

	/** The volume the chosen box reports. */
	private static int volume() {
		// The box reports its volume as a string, so a non-numeric value fails with
		// NumberFormatException.
		return Integer.parseInt(DeviceInfoListener.getCurrentPlayInfo(BOX).getVolume());
	}

	/** Hands the finished screen's answer to the screen that started it. */
	private static void back(Activity finished, Activity caller) {
		// Only a screen that has finished has a result to hand back.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** The drawer's box entry: the boxes found, the box chosen in its list, then an entry of its row's menu. */
	private Activity boxSettings(int entry, Class<? extends Activity> screen) throws Exception {
		// Returns the screen the chosen menu entry starts, found from the search screen that
		// opened it.
		return Screens.follow(searchSettings(entry), screen);
	}

	/**
	 * Returns the search screen rather than the entry's screen, so a test that expects a dialog
	 * first, such as the password prompt, can follow from it itself.
	 */
	private Activity searchSettings(int entry) throws Exception {
		main.findViewById(R.id.menue_img).performClick();
		// The drawer's views live in the window's decor view, not in the activity's own layout.
		main.getWindow().getDecorView().findViewById(R.id.dm_index3).performClick();
		Activity search = Screens.follow(main, SearchDeviceActivity.class);
		View screen = search.getWindow().getDecorView();
		ListView lv = (ListView) search.findViewById(R.id.search_device_list_view);
		// the search's circle ends its search as it is drawn, then lists the boxes found
		for (int i = 0; i < 50 && lv.getChildCount() < 2; i++) {
			// Drawing needs real pixels, which is why the class uses the native graphics mode; a
			// 480 by 800 bitmap is enough to draw the whole screen.
			screen.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
			for (int j = 0; j < 10; j++) {
				Screens.pass();
			}
		}
		// Selects the first box (position 1, after the header) before its settings icon is used.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Screens.shot(search);
		lv.getChildAt(1).findViewById(R.id.search_device_setting_icon).performClick();
		// The menu for the row opens as a dialog, and the requested entry is clicked in it.
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		return search;
	}
}
