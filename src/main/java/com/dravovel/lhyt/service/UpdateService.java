/*
 * Downloads an APK from the URL in the "url" extra on a worker thread, writes it into a
 * PackageInstaller session while updating one progress notification, and then commits the session.
 * The commit uses a PendingIntent aimed at this same service, so the service gets two kinds of
 * start intents. The first carries "url" and starts the download. The later one carries the
 * installer's EXTRA_STATUS and either opens the confirmation screen or stops the service. The
 * downloading flag stops a second "url" start from launching another download while one is
 * running.
 */
package com.dravovel.lhyt.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.dravovel.lhyt.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new app version named by the "url" extra straight into an install session,
 * showing its progress in a notification, then hands the session to the system installer, which
 * asks the user to confirm.
 */
public class UpdateService extends Service {

	/**
	 * The channel is created in download on API 26 and later, before the first notification is
	 * posted.
	 */
	private static final String CHANNEL_ID = "update";
	/**
	 * Every notification uses this id, so each progress update replaces the last one and cancel
	 * removes it.
	 */
	private static final int NOTIFY_ID = 1101;

	/**
	 * Assigned at the start of download; notifyProgress depends on it, so it works only after
	 * download has run that far.
	 */
	private NotificationManager manager;
	/**
	 * Set when a download thread is started and cleared when download returns, on success or
	 * failure.
	 */
	private boolean downloading;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An intent with EXTRA_STATUS is the one delivered by the PendingIntent passed to
		// session.commit.
		if (intent != null && intent.hasExtra(PackageInstaller.EXTRA_STATUS)) {
			// The installer's answer to the committed session.
			if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
				// For STATUS_PENDING_USER_ACTION, the installer supplies the activity intent to
				// show. NEW_TASK is required because a Service has no activity task to start it
				// in.
				Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
				confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(confirm);
			} else {
				// Any other status ends the service; while the user's confirmation is pending, the
				// service stays alive.
				stopSelf();
			}
		} else if (intent != null && intent.getStringExtra("url") != null && !downloading) {
			downloading = true;
			final String url = intent.getStringExtra("url");
			new Thread(new Runnable() {
				public void run() {
					download(url);
				}
			}).start();
		}
		// The system will not recreate the service if it is killed, so an interrupted download is
		// not restarted.
		return START_NOT_STICKY;
	}

	private void download(String url) {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
		notifyProgress("正在下载新版本", 0);
		PackageInstaller installer = getPackageManager().getPackageInstaller();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// A non-200 answer jumps to the catch block before any session is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length. openWrite takes -1 as an unknown size,
			// and the percent check below is skipped while total is not positive.
			long total = conn.getContentLength();
			int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(sessionId);
			InputStream in = conn.getInputStream();
			OutputStream out = session.openWrite("update.apk", 0, total);
			byte[] buf = new byte[8192];
			long done = 0;
			int percent = 0;
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				// The notification is redrawn only when the whole percent changes.
				if (total > 0 && done * 100 / total != percent) {
					// Integer division: with total 2,000,000 and done 1,010,000, the percent is
					// 1,010,000*100/2,000,000 = 50, and it stays 50 until done reaches 1,020,000.
					percent = (int) (done * 100 / total);
					notifyProgress("正在下载新版本", percent);
				}
			}
			// fsync makes sure the written bytes are stored in the session before commit.
			session.fsync(out);
			out.close();
			in.close();
			conn.disconnect();
			manager.cancel(NOTIFY_ID);
			Intent status = new Intent(this, UpdateService.class);
			// sessionId as the request code keeps each session's PendingIntent distinct.
			// FLAG_MUTABLE lets the installer add its status and confirmation extras to the
			// intent.
			session.commit(PendingIntent.getService(this, sessionId, status,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
			session.close();
		} catch (Exception e) {
			Log.e("UpdateService", "download failed: " + e.getMessage());
			// A percent of -1 gives a failure notification with no bar that is not ongoing, so the
			// user can swipe it away.
			notifyProgress("下载失败", -1);
			stopSelf();
		}
		// Reached after a failure too, so a later "url" start can download again.
		downloading = false;
	}

	/** Shows text with a progress bar at percent, or with none when percent is -1. */
	private void notifyProgress(String text, int percent) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(percent < 0 ? text : text + " " + percent + "%")
				.setOngoing(percent >= 0);
		if (percent >= 0) {
			builder.setProgress(100, percent, false);
		}
		manager.notify(NOTIFY_ID, builder.build());
	}
}
