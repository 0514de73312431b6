package com.dravovel.lhyt.util;

import android.os.Environment;
import android.os.StatFs;

import com.dravovel.lhyt.constant.Constants;

public class VersionUtil {

	/** True when the SD card is mounted with at least Constants.SD_SIZE MB free for an update. */
	public static boolean isCanDown() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Whole megabytes, rounded down: 99.9 MB free counts as 99.
		return fs.getAvailableBytes() / (1024 * 1024) >= Constants.SD_SIZE;
	}
}
