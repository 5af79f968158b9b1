package com.ixriren.bizbox.next.tab.view.speech;

import android.app.Activity;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

public class SpeechPlayer {

	private TextToSpeech tts;

	private SpeechListener listener;

	public SpeechPlayer(final Activity activity, SpeechListener listener) {

		this.listener = listener;
		tts = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {

	        /**
	         * Fires after initialize text-to-speech
	         *
	         * 초기화를 마친 후에 호출 됩니다.
	         */
	        @Override public void onInit(final int status) {

	        	if(SpeechPlayer.this.listener != null) {

	        		SpeechPlayer.this.listener.onInit(status);
	        	}
	        }
	    });

		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

			@Override
			public void onStart(final String utteranceId) {

				if(SpeechPlayer.this.listener != null) {

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							SpeechPlayer.this.listener.onStart();
						}
					});
				}
			}

			@Override
			public void onDone(final String utteranceId) {

				if(SpeechPlayer.this.listener != null) {

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							SpeechPlayer.this.listener.onDone();
						}
					});
				}
			}

			@Override
			public void onError(final String utteranceId) {

				if(SpeechPlayer.this.listener != null) {

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							SpeechPlayer.this.listener.onError();
						}
					});
				}
			}
		});
	}

	/**
	 * 언어를 설정 해주는 함수 입니다.
	 *
	 * @param locale Locale 객체를 지정해 줄 수 있습니다.
	 * @return int 결과를 리턴 합니다.
	 */
	public int setLanguage(Locale locale) {

		return tts.setLanguage(locale);
	}

	/**
	 * TTS, 음성이 실행 중인지 아닌지에 대한 값을 가져오는 함수 입니다.
	 *
	 * @return boolean 결과값을 리턴 합니다.
	 */
	public boolean isSpeaking() {

		return tts != null && tts.isSpeaking();
	}

	/**
	 * 음성을 시작 하는 함수 입니다.
	 *
	 * @param text 음성으로 처리할 글자를 가져 옵니다.
	 * @return int 결과를 리턴 합니다.
	 */
	public int speak(String text) {

		String destinationId = "" + hashCode();
		int result;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, destinationId);
		} else {

			HashMap<String, String> myHashAlarm = new HashMap<String, String>();
			myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, destinationId);

			result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
		}

		return result;
	}

	/**
	 * 음성을 중지 하는 함수 입니다.
	 *
	 * @return int 결과를 리턴 합니다.
	 */
	public int stop() {

		int result = 0;
		if(tts != null && tts.isSpeaking()) {

			result = tts.stop();
		}
		return result;
	}

	/**
	 * SpeechPlayer 을 사용 하는 Activity 종료 시 사용 합니다.
	 */
	public void shutdown() {

		if(tts != null) {

			tts.shutdown();
		}
	}

	public interface SpeechListener {

		public void onStart();
		public void onInit(int status);
		public void onDone();
		public void onError();
	}
}
