package com.selvatro.abuseself;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;

/**
 * 循环播放闹钟铃声（可振动），以及播放一次提示音
 */
final class RingPlayer {
	private final Context context;
	private RingCallback callback;
	private boolean vibrate;
	MediaPlayer player;

	RingPlayer(Context context) {
		this.context = context;
	}

	void setCallback(RingCallback callback) {
		this.callback = callback;
	}

	void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	/** 循环播放 uri 指定的铃声；uri 为空时播放 rawId（为 0 时是 ring1） */
	void playRingtone(String uri, int rawId) {
		// Stops any ring and vibration already running, so only one looping player exists at a
		// time.
		stop();
		if (uri == null || uri.length() == 0) {
			uri = rawUri(rawId == 0 ? R.raw.ring1 : rawId);
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(context, Uri.parse(uri));
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (IOException e) {
			Log.e("RingPlayer", "cannot play " + uri, e);
			player.release(); // never prepared: stop() may not be called on it
			player = null;
		}
		// Vibration starts even when the sound failed. The pattern waits 500 ms, vibrates 500 ms,
		// and repeat index 0 loops it until stop().
		if (vibrate) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] { 500, 500 }, 0);
		}
	}

	/** 播放一次 rawId */
	void playSound(int rawId) {
		// create returns null when the resource cannot be played, and then nothing sounds.
		MediaPlayer sound = MediaPlayer.create(context, rawId);
		if (sound != null) {
			// The one-shot player releases itself when done, since no reference to it is kept.
			sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			sound.start();
		}
	}

	/**
	 * With no player this only cancels vibration, which it always does.
	 */
	void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
	}

	private String rawUri(int rawId) {
		return "android.resource://" + context.getPackageName() + "/" + rawId;
	}
}
