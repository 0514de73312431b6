// Stand-in for jjmpeg's AndroidMediaPlayer (au.notzed.jjmpeg.mediaplayer), the stream (HLS)
// player of XlPlayerService: hands the stream on to android.media.MediaPlayer.
package au.notzed.jjmpeg.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

public class AndroidMediaPlayer {

	private static final int IDLE = 0, PLAYING = 1, PAUSED = 2;

	private MediaPlayer player;
	private String url;
	private boolean prepared;
	private int state = IDLE;

	public static AndroidMediaPlayer CreatePlayer() {
		return new AndroidMediaPlayer();
	}

	/** 1 while playing (or preparing to), 2 when paused, 0 otherwise. */
	public synchronized int getState() {
		return state;
	}

	/** Plays url; the same url after Pause goes on where it stopped. */
	public synchronized void Play(String url) {
		if (player != null && url != null && url.equals(this.url)) {
			if (prepared) {
				player.start();
			}
			state = PLAYING;
			return;
		}
		Stop();
		this.url = url;
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				synchronized (AndroidMediaPlayer.this) {
					prepared = true;
					if (state == PLAYING) {
						mp.start();
					}
				}
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
			state = PLAYING;
		} catch (Exception e) {
			Log.e("AndroidMediaPlayer", "cannot play " + url, e);
			Stop();
		}
	}

	public synchronized void Pause() {
		if (state == PLAYING) {
			if (prepared) {
				player.pause();
			}
			state = PAUSED;
		}
	}

	public synchronized void Stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		url = null;
		prepared = false;
		state = IDLE;
	}
}
