package com.dravovel.lhyt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameServiceTest {

	/** A stopped frame service lets go of its receivers and the call listener, and its threads end. */
	@Test
	public void aStoppedFrameServiceLetsGoOfWhatItHeld() throws Exception {
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		FrameService service = Robolectric.buildService(FrameService.class).create().destroy().get();
		Set<Thread> started = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		started.removeAll(before);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("yt_com.solvitor.player.progress")));
		TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
		Thread.sleep(3500);
		for (Thread thread : started) {
			// the service's threads are unnamed; the preferences' writer thread stays, as in every process
			assertFalse(thread.getName(), thread.getName().startsWith("Thread-") && thread.isAlive());
		}
	}
}
