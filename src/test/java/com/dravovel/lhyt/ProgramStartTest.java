package com.dravovel.lhyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.widget.TextView;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.guid.GuideActivity;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, as README's run command gives it: the backend stand-in, the app's interface
 * setting pointed at it, then StartActivity01 in a new process, following each activity and service
 * the app starts. Each screen reached is printed and drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Screens.startBackend();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void firstRunReachesTheGuideAndALaterRunTheMainScreen() throws Exception {
		// On a first run nothing is saved yet, so the start ends at the guide.
		assertEquals(GuideActivity.class, start(GuideActivity.class).getClass());

		// a user who logged in with 自动登录 ticked
		backend.register("13800138000", "secret1");
		// Saved auto-login data that the main screen's start reads.
		SharePreferenceDataUtil.setSharedBooleanData(RuntimeEnvironment.getApplication(), "isautologin", true);
		SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "loginphone", "13800138000");
		SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "loginpassword", "secret1");
		// The first start ran in this same JVM, so these statics are reset; the asserts below then
		// prove this start logged in and fetched the promotion again.
		Constants.isLogin = false;
		Constants.userMode = null;
		Constants.psBean = null;
		Activity main = start(MainActivitys.class);
		// "Music" is the first section of the local picks in stubs/data/radio.json
		assertTrue("the main screen shows the backend's content", Screens.waitForText(main, "Music"));
		assertTrue("the saved user is logged in", Constants.isLogin);
		assertNotNull("the start promotion came from the backend", Constants.psBean);
		// The login line sits in the drawer, which must be open before it is read.
		main.findViewById(R.id.menue_img).performClick();
		Screens.pass();
		assertEquals("User 13800138000", ((TextView) main.findViewById(R.id.dm_login_info)).getText().toString());
		Screens.shot(main);
	}

	/** Starts the app as a new process does: HttpClentLinkNet as declared, until the saved setting is read. */
	private static Activity start(Class<? extends Activity> until) throws Exception {
		Backend.newProcess();
		return Screens.follow(Screens.open(new Intent(RuntimeEnvironment.getApplication(), StartActivity01.class)), until);
	}
}
