/*
 * Runs a speech-to-text screen that returns the recognized phrase to its caller. setupViews wires
 * the views and starts a SpeechRecognizer. Its listener updates the mic icon, the status text and
 * the confirm button as speech begins and ends, and keeps recognizedText current from partial
 * results. The screen finishes with RESULT_OK and the text under EXTRA_VOICE_SEARCH_RESULT, either
 * when final results arrive or when the confirm button is pressed. After an error, tapping the mic
 * destroys the recognizer and runs setupViews again to retry.
 */
package com.ixriren.bizbox.next.tab.total_search.view.tsearch;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

import java.util.ArrayList;

/**
 * 음성 인식 화면
 */
public class VoiceSearchDialog extends BaseContentActivity {
    /**
     * Key of the result intent's extra that holds recognizedText.
     */
    public static final String EXTRA_VOICE_SEARCH_RESULT = "voice_search_result";
    public static final String EXTRA_SEARCH_TYPE = "use_voice_search_type";

    private TextView statusText;
    private TextView resultText;
    private View confirmButton;
    private ImageView micIcon;
    private SpeechRecognizer speechRecognizer;
    private String recognizedText;
    /**
     * endOfSpeech keeps partial results from overwriting the end status once speech has ended, and
     * hasError enables the retry on a mic tap. onReadyForSpeech clears both flags.
     */
    boolean endOfSpeech, hasError;

    private int recognitionTimeout = 100;
    private int unusedCounter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window background is made transparent before super.onCreate and setContentView, so
        // only the layout's own drawing shows around the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_search);

        // Without valid session data setupViews is skipped, so no recognizer is created and
        // onDestroy finds it null.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        setupViews();
    }

    @Override
    protected void onDestroy() {
        if (speechRecognizer != null) {
            // Releases the recognizer's connection to the speech service when the screen goes
            // away.
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    private void setupViews() {

        micIcon = (ImageView) findViewById(R.id.iv_icon);
        micIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                    마이크 버튼 클릭 = 재시도
                    오류 시 마이크 버튼으로 재시도 동작
                 */
                if (hasError) {
                    if (speechRecognizer != null) {
                        speechRecognizer.destroy();
                    }
                    // Calling setupViews again finds the views again, turns the confirm button off
                    // and starts a fresh recognizer.
                    setupViews();
                }
            }
        });
        statusText = (TextView) findViewById(R.id.tv_search_status);
        resultText = (TextView) findViewById(R.id.tv_search_word);

        confirmButton = findViewById(R.id.btn_confirm);
        // 시작하기 전에 음성입력 완료 버튼 처리
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NPE 방지를 위해
                if (speechRecognizer == null) {
                    return;
                }

                // recognizedText may still be null if no partial result has arrived yet, and it is
                // returned as it is.
                returnRecognizedText();
            }
        });

        try {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(recognitionListener);
            // The listener is set before listening starts, so it receives every callback of this
            // session.
            speechRecognizer.startListening(createRecognizerIntent());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private Intent createRecognizerIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        // The recognition language follows the app's saved locale. Partial results are requested
        // so that onPartialResults can show text while the user speaks.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, BizboxNextApplication.getSavedLocale(this));
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

        return intent;
    }

    public void returnRecognizedText() {
        // Posting to a new Handler delays setting the result and finishing until the current
        // callback or click handler has returned.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_VOICE_SEARCH_RESULT, recognizedText);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private RecognitionListener recognitionListener = new RecognitionListener() {

        @Override
        public void onReadyForSpeech(Bundle params) {
            // A new session clears the earlier error and end flags, and the confirm button stays
            // off until speech begins.
            hasError = false;
            endOfSpeech = false;
            confirmButton.setEnabled(false);
            micIcon.setImageResource(R.drawable.btn_voice_selector);
            statusText.setText(getString(R.string.tsearch_voice_search_ready));
        }

        @Override
        public void onBeginningOfSpeech() {

            micIcon.setImageResource(R.drawable.voice_ani_gif);
            // The cast requires voice_ani_gif to be an animation-list drawable. Calling setVisible
            // with restart set to true starts the animation from its first frame.
            AnimationDrawable animatingMic = (AnimationDrawable) micIcon.getDrawable();

            animatingMic.setCallback(micIcon);
            animatingMic.setVisible(true, true);
            animatingMic.start();

            statusText.setText(getString(R.string.tsearch_voice_search_start));
            // Confirming is allowed only between the start and the end of speech.
            confirmButton.setEnabled(true);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {

            micIcon.setImageResource(R.drawable.btn_voice_selector);
            endOfSpeech = true;
            // From here the screen waits for onResults, which closes it.
            confirmButton.setEnabled(false);
            statusText.setText(getString(R.string.tsearch_voice_search_end));
        }

        @Override
        public void onError(int error) {
            // Only this flag turns on the retry on a mic tap; the confirm button keeps its current
            // state.
            hasError = true;
            micIcon.setImageResource(R.drawable.btn_voice_fail_selector);
            statusText.setText(getString(R.string.tsearch_voice_search_fail));
            resultText.setText(getString(R.string.tsearch_voice_search_fail_message));
        }

        // 결과
        @Override
        public void onResults(Bundle bundle) {

            ArrayList<String> stringArrayList = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            // With no candidates the screen stays open and waits for the user.
            if (stringArrayList == null || stringArrayList.isEmpty()) {
                return;
            }

            // The first candidate is the recognizer's best match.
            recognizedText = stringArrayList.get(0);

            returnRecognizedText();
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {

            if (partialResults == null) {
                return;
            }

            ArrayList<String> stringArrayList = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            ArrayList<String> stableText = partialResults.getStringArrayList("android.speech.extra.UNSTABLE_TEXT");
            // Only the first entry of the unstable-text list is used.
            String unstable = (stableText != null && !stableText.isEmpty()) ? stableText.get(0) : null;

            partialResults.getStringArrayList("results_language");
            String newWord = null;
            // Joins the stable part and the unstable tail, so "hello" and " wor" give "hello wor".
            // When only one part is present, that part is used; when neither is, recognizedText
            // becomes null.
            if (stringArrayList.get(0) != null && stringArrayList.get(0).length() > 0) {
                newWord = stringArrayList.get(0);
                if (unstable != null && unstable.length() > 0) {
                    newWord = newWord + unstable;
                }
            } else if (unstable != null && unstable.length() > 0) {
                newWord = unstable;
            }
            recognizedText = newWord;
            // After onEndOfSpeech the end status is left in place.
            if (!endOfSpeech) {
                statusText.setText(getString(R.string.tsearch_voice_search_ing));
            }
            // A null result leaves the last shown text on the screen.
            if (recognizedText != null) {
                resultText.setText(recognizedText);
            }

        }
    };

    private void updateMicHeight(float rmsdb) {
        ViewGroup.LayoutParams layoutParams = micIcon.getLayoutParams();
        if (rmsdb < 1) {
            layoutParams.height = 1;
        } else {
            layoutParams.height = (int) (rmsdb * 10);
        }

        micIcon.setLayoutParams(layoutParams);
        micIcon.invalidate();
    }
}
