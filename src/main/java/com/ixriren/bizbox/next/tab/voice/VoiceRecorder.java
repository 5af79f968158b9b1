/*
 * Wraps MediaRecorder and MediaPlayer so one object records microphone audio into a single sample
 * file and plays that file back, keeping one of three states: stopped, recording or playing. Both
 * start methods call stopAll first, so at most one of recorder and player is live at a time. State
 * changes and failures reach an optional StateListener. The sample file and its length in seconds
 * stay until deleteSample clears them, and saveToBundle and restoreFromBundle carry them across
 * activity recreation.
 */
package com.ixriren.bizbox.next.tab.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceRecorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Start of each generated sample file name; startRecording appends a timestamp and the
	 * caller's extension.
	 */
	static final String FILE_PREFIX = "voice_data_";

	/**
	 * Bundle keys written by saveToBundle and read back by restoreFromBundle.
	 */
	static final String SAMPLE_PATH_KEY = "sample_path";
	static final String SAMPLE_LENGTH_KEY = "sample_length";

	public static final int STATE_STOPPED = 0x00;
	public static final int STATE_RECORDING = 0x01;
	public static final int STATE_PLAYING = 0x02;

	/**
	 * Codes passed to StateListener.onError; ERROR_RECORD_FAILED is also sent for playback prepare
	 * failures and MediaPlayer errors.
	 */
	public static final int ERROR_NONE = 0x00;
	public static final int ERROR_RECORD_FAILED = 0x01;
	public static final int ERROR_RECORD_BUSY = 0x02;
	public static final int ERROR_RECORD_START = 0x03;
	public static final int ERROR_PLAYBACK = 0x04;

	/**
	 * Written only by the constructor and setState, which notifies the listener only when the
	 * value actually changes.
	 */
	int recordState;
	StateListener listener;
	/**
	 * Wall-clock start of the current recording or playback, the basis for getElapsedSeconds and
	 * for the recorded sampleLength.
	 */
	long startTimeMillis;
	/**
	 * Whole seconds: elapsed wall-clock time when recording stops, or the player's duration when
	 * playback starts; zero after reset or deleteSample.
	 */
	int sampleLength;
	File sampleFile;
	MediaRecorder recorder;
	MediaPlayer player;

	public static interface StateListener {
		void onStateChanged(int state);

		void onError(int error);
	}

	public VoiceRecorder() {
		this.recordState = STATE_STOPPED;
		this.listener = null;
		this.startTimeMillis = 0;
		this.sampleLength = 0;
		this.sampleFile = null;
		this.recorder = null;
		this.player = null;
	}

	/**
	 * Precondition: a sample file must be held, since its path is read unconditionally.
	 */
	public void saveToBundle(Bundle outState) {
		outState.putString(SAMPLE_PATH_KEY, sampleFile.getAbsolutePath());
		outState.putInt(SAMPLE_LENGTH_KEY, sampleLength);
	}


	/**
	 * amplitude 값
	 * MAX_VALUE = 32767
	 **/
	public int getAmplitude() {
		// MediaRecorder.getMaxAmplitude returns the peak since the previous call, so a polling
		// caller gets one peak per interval.
		if (recordState == STATE_RECORDING) {
			return recorder.getMaxAmplitude();
		}
		return 0;
	}


	public void restoreFromBundle(Bundle bundle) {
		final String samplePath;
		final int sampleLength;
		final File sampleFile;
		samplePath = bundle.getString(SAMPLE_PATH_KEY);
		// Each guard leaves the current sample untouched: no saved path, no saved length (the -1
		// default), a file that no longer exists, or the same path already held.
		if (samplePath == null) {
			return;
		}
		sampleLength = bundle.getInt(SAMPLE_LENGTH_KEY, -1);
		if (sampleLength == -1) {
			return;
		}
		sampleFile = new File(samplePath);
		if (!sampleFile.exists()) {
			return;
		}
		if (this.sampleFile != null && this.sampleFile.getAbsolutePath().compareTo(sampleFile.getAbsolutePath()) == 0) {
			return;
		}
		// Stops any activity and deletes the previously held file before adopting the restored
		// one.
		deleteSample();
		this.sampleFile = sampleFile;
		this.sampleLength = sampleLength;
		notifyStateChanged(STATE_STOPPED);
	}

	public void setListener(StateListener listener) {
		this.listener = listener;
	}

	public int getRecordState() {
		return recordState;
	}

	/**
	 * returns the elapsed seconds of this recording.
	 */
	public int getElapsedSeconds() {
		if (recordState == STATE_RECORDING || recordState == STATE_PLAYING) {
			// Integer division truncates, e.g. 2999 ms elapsed gives 2 seconds.
			return (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
		}
		return 0;
	}

	public int getSampleLength() {
		return sampleLength;
	}

	public File getSampleFile() {
		return sampleFile;
	}

	/**
	 * Resets the recorder. All prior data is lost.
	 */
	public void deleteSample() {
		// Stopping first releases any recorder or player using the file before it is deleted.
		stopAll();
		if (sampleFile != null) {
			sampleFile.delete();
		}
		sampleFile = null;
		sampleLength = 0;
		notifyStateChanged(STATE_STOPPED);
	}

	/**
	 * Resets the recorder, but keeps previously recorded sample.
	 */
	public void reset() {
		// Unlike deleteSample, sampleFile is kept, so the next startRecording writes to the same
		// path.
		stopAll();
		sampleLength = 0;
		notifyStateChanged(STATE_STOPPED);
	}

	/**
	 * 지정한 출력 포맷과 확장자로 녹음을 시작한다.
	 */
	public void startRecording(int outputformat, String fileExtension, Context context) {
		stopAll();

		// A new name in the external cache is made only when no sample is held; otherwise
		// recording reuses the existing file.
		if (sampleFile == null) {
			sampleFile = new File(BizboxNextApplication.getExternalCachePath(context, 13), FILE_PREFIX +
					formatTimestamp() + fileExtension);
		}

		// MediaRecorder needs this order: source, output format, encoder, output file, then
		// prepare and start.
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(outputformat);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(sampleFile.getAbsolutePath());

		try {
			recorder.prepare();
		} catch (IOException e) {
			// prepare failed
			notifyError(ERROR_RECORD_FAILED);
			// On failure the recorder is released and dropped and the state is left unchanged, so
			// only the error is reported.
			recorder.reset();
			recorder.release();
			recorder = null;
			return;
		}

		try {
			recorder.start();
		} catch (RuntimeException exception) {
			AppLog.debug(" Not startRecording exception =" + exception);
			final AudioManager audioMgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// A start failure during a phone call is reported as ERROR_RECORD_BUSY, any other as
			// ERROR_RECORD_START.
			final boolean isInCall = (audioMgr.getMode() == AudioManager.MODE_IN_CALL);
			if (isInCall) {
				notifyError(ERROR_RECORD_BUSY);
			} else {
				notifyError(ERROR_RECORD_START);
			}
			recorder.reset();
			recorder.release();
			recorder = null;
			return;
		}

		startTimeMillis = System.currentTimeMillis();
		setState(STATE_RECORDING);
	}

	private String formatTimestamp() {
		SimpleDateFormat format = new SimpleDateFormat("yyMMdd-hhmmss");

		return format.format(new Date());
	}

	public void stopRecording() {
		// No-op unless a recorder exists and the state isn't STOPPED, so stopAll can call it
		// unconditionally.
		if (recorder == null || recordState == STATE_STOPPED) {
			return;
		}

		try {
			recorder.stop();
		} catch (RuntimeException stopException) {
			// handle cleanup here
			stopException.printStackTrace();
			recorder.reset();
		} finally {
			recorder.release();
			recorder = null;

			// Set even when stop failed, e.g. 4.7 s after start gives 4.
			sampleLength = (int) ((System.currentTimeMillis() - startTimeMillis)
					/ 1000);
			setState(STATE_STOPPED);
		}
	}

	public void setSampleFile(File f) {
		sampleFile = f;
	}

	public void startPlayback() {
		stopAll();

		player = new MediaPlayer();
		try {
			player.setDataSource(sampleFile.getAbsolutePath());
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.prepare();
			player.start();
		} catch (IllegalArgumentException e) {
			// No state change is sent on failure; an IOException is reported as
			// ERROR_RECORD_FAILED, not ERROR_PLAYBACK.
			notifyError(ERROR_PLAYBACK);
			player = null;
			return;
		} catch (IOException e) {
			// prepare failed
			notifyError(ERROR_RECORD_FAILED);
			player = null;
			return;
		}

		// getDuration is in milliseconds; 4700 ms gives 4.
		sampleLength = player.getDuration() / 1000;
		startTimeMillis = System.currentTimeMillis();
		setState(STATE_PLAYING);
	}

	public void stopPlayback() {
		if (player == null || recordState == STATE_STOPPED)// we were not in
		// playback
		{
			return;
		}

		player.stop();
		player.release();
		player = null;
		setState(STATE_STOPPED);
	}

	public void stopAll() {
		stopRecording();
		stopPlayback();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true tells MediaPlayer the error is handled, so onCompletion is not called
		// afterwards.
		stopAll();

		notifyError(ERROR_RECORD_FAILED);
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopAll();
	}

	// internal methods

	private void setState(int state) {
		if (state == recordState) {
			return;
		}

		recordState = state;

		notifyStateChanged(recordState);
	}

	private void notifyStateChanged(int state) {
		if (listener != null) {
			listener.onStateChanged(state);
		}
	}

	private void notifyError(int error) {
		if (listener != null) {
			listener.onError(error);
		}
	}

}
