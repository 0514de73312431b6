package com.dravovel.lhyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dravovel.lhyt.guid.GuideActivity;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start, as README's run command gives it: the backend stand-in, the app's interface
 * setting pointed at it, then StartActivity01, following each activity the app starts. Each screen
 * reached is printed and drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

	private Backend backend;
	private int shots;

	@Before
	public void startBackend() throws Exception {
		ShadowLog.stream = System.out;
		backend = new Backend();
		Activity any = Robolectric.buildActivity(Activity.class).get();
		SharePreferenceDataUtil.setSharedStringData(any, "interfaceIp", HttpClentLinkNet.ip);
		SharePreferenceDataUtil.setSharedStringData(any, "weixinIp", HttpClentLinkNet.wx_ip);
		SharePreferenceDataUtil.setSharedStringData(any, "baseAddress", HttpClentLinkNet.BaseAddr);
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
		assertTrue("the main screen shows the backend's content", waitForText(main, "Music"));
		shot(main);
	}

	/** Starts StartActivity01 and follows the activities started until one of the given class. */
	private Activity start(Class<? extends Activity> until) throws Exception {
		Activity current = open(new Intent(RuntimeEnvironment.getApplication(), StartActivity01.class));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 1500 && !until.isInstance(current); i++) {
			Intent next = app.getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				current = open(next);
			} else {
				pass();
			}
		}
		return current;
	}

	private Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen: " + type.getName());
		shot(activity);
		return activity;
	}

	/** Lets 10 ms pass, on the main looper's clock as on the threads' and the backend's. */
	private static void pass() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Runs the main looper until the screen shows the text, while the backend's answers come in. */
	private boolean waitForText(Activity activity, String text) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			if (contains(activity.getWindow().getDecorView(), text)) {
				return true;
			}
			pass();
		}
		return false;
	}

	private static boolean contains(View view, String text) {
		if (view instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) view).getText()).contains(text)) {
			return view.isShown();
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (contains(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private void shot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
