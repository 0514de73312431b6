// Stand-in for the missing part of the bundled ad SDK: its app downloader. Ad downloads are not
// rebuilt, so a started task fetches nothing.
package com.taobao.munion.base.download;

import android.content.Context;

public class DownloadTask {
	private final String url;
	private String title;

	public DownloadTask(Context context, String channel, String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNotificationEnabled(boolean enabled) {
	}

	public void setSuccessReports(String[] urls) {
	}

	public void setCancelReports(String[] urls) {
	}

	public void setFailedReports(String[] urls) {
	}

	public void setPauseReports(String[] urls) {
	}

	public void setStartReports(String[] urls) {
	}

	public void start() {
		android.util.Log.i("Munion", "no ad download: " + title + " " + url);
	}
}
