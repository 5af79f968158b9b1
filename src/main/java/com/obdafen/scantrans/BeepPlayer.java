package com.obdafen.scantrans;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obdafen.R2;

/**
 * Small wrapper around {@link SoundPool} that plays a short sound.
 * No-ops cleanly when the phone is silenced.
 */
public class BeepPlayer {
	private SoundPool soundPool = null;
	private int soundId;
	private AudioManager audioManager;

	public BeepPlayer(Context context) {
		// Three simultaneous streams.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(context, R2.Mipmap.qtranslator, 3);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Play the sound unless the device is in silent / vibrate mode.
	 */
	public void playBeep() {
		if (soundPool == null || audioManager == null) return;
		int mode = audioManager.getRingerMode();
		if (mode == AudioManager.RINGER_MODE_SILENT || mode == AudioManager.RINGER_MODE_VIBRATE) return;
		// The raw stream index is passed as the volume, although SoundPool takes 0.0 to 1.0; any
		// nonzero index therefore plays at full volume.
		float vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(soundId, vol, vol, 1, 0, 1.0f);
	}

	public void stopBeep() {
		if (soundPool == null) return;
		soundPool.stop(soundId);
	}

	public void release() {
		if (soundPool == null) return;
		soundPool.release();
		// Nulling the pool makes later play, stop and release calls return early instead of using
		// a released pool.
		soundPool = null;
		audioManager = null;
	}
}
