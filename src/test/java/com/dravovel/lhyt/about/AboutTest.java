/*
 * Drives the about screen against a local backend that is started before each test and stopped
 * after it. The helpers open the main screen's drawer, follow the screens the app starts, poll for
 * toasts and press alert dialog buttons. The three cases point the app at the backend through the
 * hidden interface setting, accept an offered upgrade, and send feedback.
 */
package com.dravovel.lhyt.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.Screens;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.service.UpdateService;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The about screen from the drawer menu: the interface setting, the version check, feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * Used for package manager changes and for reading the saved settings back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		// startBackend also saves the interface settings pointing at the backend, so every case
		// begins with the app aimed at it.
		backend = Screens.startBackend();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** The main screen's drawer menu, and the screen its entry opens. */
	private static Activity fromTheDrawer(int entry, Class<? extends Activity> screen) throws Exception {
		// The pass after the menu tap lets the drawer open before the entry is clicked. follow
		// then opens screens until one of the requested class appears.
		Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivitys.class));
		main.findViewById(R.id.menue_img).performClick();
		Screens.pass();
		main.findViewById(entry).performClick();
		return Screens.follow(main, screen);
	}

	private static String waitForToast(String text) throws Exception {
		// Polls at most 300 passes of 10 ms, about 3 s. It returns the latest toast text even on
		// timeout, so a failing assertEquals shows what was really shown.
		for (int i = 0; i < 300 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Screens.pass();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Asserts the latest alert dialog's trimmed message before clicking the given button, so a
	 * wrong dialog fails here rather than being pressed.
	 */
	private static void press(int button, String message) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString().trim());
		dialog.getButton(button).performClick();
		Screens.pass();
	}

	@Test
	public void pointTheAppAtTheBackendOnTheInterfaceSettingAndCheckTheVersion() throws Exception {
		Activity about = fromTheDrawer(R.id.dm_index5, AboutMeActivity.class);
		// the app was pointed somewhere else
		String dead = "http://127.0.0.1:9/";
		// All three addresses point at port 9 on the loopback interface, so the version request
		// fails and the screen shows 获取版本失败.
		HttpClentLinkNet.ip = dead;
		HttpClentLinkNet.wx_ip = dead + "cloudSound/cloudtb/";
		HttpClentLinkNet.BaseAddr = dead + "bzlhsrv/srv";
		about.findViewById(R.id.about_index_1).performClick();
		assertEquals("获取版本失败", waitForToast("获取版本失败"));

		// Eight taps on the logo open TestSettingActivity.
		for (int i = 0; i < 8; i++) {
			about.findViewById(R.id.about_logo_img).performClick();
		}
		Activity setting = Screens.follow(about, TestSettingActivity.class);
		assertEquals("bzlhsrv/srv", ((EditText) setting.findViewById(R.id.base_address_edit)).getText().toString());
		((EditText) setting.findViewById(R.id.interface_ip_edit)).setText(backend.server.getInterfaceIp());
		((EditText) setting.findViewById(R.id.weixin_ip_edit)).setText(backend.server.getWeixinIp());
		// Committing finishes the setting screen and saves baseAddress as the backend's base
		// address, so the next version check succeeds with 已是最新版本.
		setting.findViewById(R.id.msg_commit).performClick();
		assertTrue(setting.isFinishing());
		assertEquals(backend.server.getBaseAddress(), SharePreferenceDataUtil.getSharedStringData(app, "baseAddress"));

		about.findViewById(R.id.about_index_1).performClick();
		assertEquals("已是最新版本", waitForToast("已是最新版本"));
	}

	@Test
	public void aNewerVersionIsOfferedAndItsDownloadStarted() throws Exception {
		// With the installed version set to 0.9, the backend's lhyt-1.0.apk counts as newer and
		// the upgrade dialog appears.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Activity about = fromTheDrawer(R.id.dm_index5, AboutMeActivity.class);
		about.findViewById(R.id.about_index_1).performClick();
		// Waits up to 300 passes for any alert dialog to appear.
		for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Screens.pass();
		}
		// In this dialog the negative button accepts the upgrade: the next started service is
		// UpdateService, with a url of the interface address plus "download/lhyt-1.0.apk".
		press(DialogInterface.BUTTON_NEGATIVE, "发现新版本，是否升级？");
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals(backend.server.getInterfaceIp() + "download/lhyt-1.0.apk", download.getStringExtra("url"));
	}

	@Test
	public void sendFeedback() throws Exception {
		// Opens the about screen directly, since the feedback case needs no drawer.
		Activity about = Screens.open(new Intent(app, AboutMeActivity.class));
		about.findViewById(R.id.about_index_2).performClick();
		Activity feedback = Screens.follow(about, FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.feedbackcontentet1)).setText("More jazz, please.");
		feedback.findViewById(R.id.send_message_btn).performClick();
		assertEquals("已收到，感谢您的反馈", waitForToast("已收到，感谢您的反馈"));
		assertTrue(feedback.isFinishing());
	}
}
