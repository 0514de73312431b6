package com.dravovel.lhyt.util;

public class TimerUtils {
	private static final long MIN_INTERVAL = 1000;
	private static long lastTime = 0;

	/**
	 * Guards against repeated taps: true (and the time is noted) when at least a second has passed
	 * since the last call that returned true, false for a call that comes sooner.
	 */
	public static synchronized boolean isRepeatTooShort() {
		long now = System.currentTimeMillis();
		// The first call always passes, since lastTime starts at 0.
		if (now - lastTime < MIN_INTERVAL) {
			return false;
		}
		lastTime = now;
		return true;
	}

	/** Seconds as the play page shows them: 3725.6 gives "01:02:05". */
	public static String douToTime(double seconds) {
		// Negatives give 00:00:00; fractions are cut off, not rounded.
		long total = seconds > 0 ? (long) seconds : 0;
		return String.format("%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60);
	}
}
