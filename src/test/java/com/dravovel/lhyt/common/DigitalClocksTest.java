/*
 * Checks DigitalClocks.isInDate against a reminder window from 01:10:00 to 17:50:00, with the
 * date-time inside, on the end bound, and five minutes outside each bound.
 */
package com.dravovel.lhyt.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigitalClocksTest {

	@Test
	public void theReminderWindowHoldsEveryTimeBetweenItsBounds() {
		// in the start hour, after the start minute, though past the end's minute
		assertTrue(DigitalClocks.isInDate("2026-12-13 01:55:00", "01:10:00", "17:50:00"));
		// The end bound itself counts as inside the window.
		assertTrue(DigitalClocks.isInDate("2026-12-13 17:50:00", "01:10:00", "17:50:00"));
		// Five minutes before the start, so it falls outside.
		assertFalse(DigitalClocks.isInDate("2026-12-13 01:05:00", "01:10:00", "17:50:00"));
		// Five minutes past the end, so it falls outside.
		assertFalse(DigitalClocks.isInDate("2026-12-13 17:55:00", "01:10:00", "17:50:00"));
	}
}
