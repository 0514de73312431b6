// Stand-in for the missing part of the bundled ad SDK: tracking of pending tasks, which is off here.
package com.taobao.munion.base;

import java.util.concurrent.TimeUnit;

public class DelayHelper {

	public static boolean isEnabled() {
		return false;
	}

	public static int register(Object task) {
		return 0;
	}

	public static void unregister(int taskId) {
	}

	public static boolean isPending() {
		return false;
	}

	public static void waitFor(long time, TimeUnit unit) {
	}
}
