package com.dravovel.lhyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dravovel.lhyt.guid.GuideActivity;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.main1.MainActivitys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, as README's run command gives it: the backend stand-in, the app's interface
 * setting pointed at it, then StartActivity01, following each activity the app starts. Each screen
 * reached is printed and drawn to target/screens/.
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
		assertEquals(GuideActivity.class, start(GuideActivity.class).getClass());

		Activity main = start(MainActivitys.class);
		// "Music" is the first section of the local picks in stubs/data/radio.json
		assertTrue("the main screen shows the backend's content", Screens.waitForText(main, "Music"));
		Screens.shot(main);
	}

	private static Activity start(Class<? extends Activity> until) throws Exception {
		return Screens.follow(Screens.open(new Intent(RuntimeEnvironment.getApplication(), StartActivity01.class)), until);
	}
}
