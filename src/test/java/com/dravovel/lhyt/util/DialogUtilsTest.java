package com.dravovel.lhyt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

	@Test
	public void aWaitDialogClosesOnItsTimeoutAndTellsTheScreenUnlessClosedBefore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicInteger timeouts = new AtomicInteger();

		// As a screen starts a load: a 10 s wait dialog, the screen told if it runs out.
		DialogUtils.showWaitDialog(activity, "加载中...", 10000);
		DialogUtils.ltt = timeouts::incrementAndGet;
		assertTrue(DialogUtils.isShowWaitDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
		assertEquals(0, timeouts.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, timeouts.get());
		assertFalse(DialogUtils.isShowWaitDialog());

		// The answer comes first: the screen closes the dialog and hears no timeout.
		DialogUtils.showWaitDialog(activity, "加载中...", 10000);
		DialogUtils.ltt = timeouts::incrementAndGet;
		DialogUtils.dismissDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
		assertEquals(1, timeouts.get());
		assertFalse(DialogUtils.isShowWaitDialog());
	}
}
