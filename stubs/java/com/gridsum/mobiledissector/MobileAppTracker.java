// Stand-in for the Gridsum analytics SDK (com.gridsum.mobiledissector), a service that is not
// rebuilt: it tracks nothing.
package com.gridsum.mobiledissector;

import android.content.Context;

public class MobileAppTracker {

	public static void initialize(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
