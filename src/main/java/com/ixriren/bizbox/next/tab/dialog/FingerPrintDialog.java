/*
 * Shows a fingerprint prompt and reports a match back to the caller as RESULT_OK with
 * EXTRA_IS_AUTH set to true. onCreate builds a FingerprintHelper whose callback finishes on
 * success, vibrates and shakes the message on failure, and shows help and error text in toasts.
 * onResume starts a scan with the helper's cipher and onPause cancels it, so the sensor is only in
 * use while this screen is in front. The confirm row closes the screen without setting a result.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.utils.fingerprint.FingerprintHelper;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerPrintDialog extends Activity {

    public static final String EXTRA_IS_AUTH = "extra_is_auth";
    private FingerprintHelper authHelper = null;
    private Vibrator vibrator = null;
    private Animation shakeAnimation = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// A transparent window background is set before super.onCreate so only the dialog layout
		// shows over the screen beneath.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.dialog_finger_print);
	    // Taps outside the dialog do not close it, so it can only end by a match or the confirm
	    // row.
	    setFinishOnTouchOutside(false);

        // Fingerprint APIs need API 23; older devices see a toast and the screen closes with no
        // result.
        if(Build.VERSION.SDK_INT < 23) {
            // Android 6.0 미만
            Toast.makeText(FingerPrintDialog.this, "Android SDK Version 6.0 Below~!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // getSystemService 호출
        vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
        // Shake played on the message for each failed match.
        shakeAnimation = AnimationUtils.loadAnimation(FingerPrintDialog.this, R.anim.shake);

        // 지문인식 서비스 활용을 위한 설정
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

        // 지문 인증 헬퍼 생성
        authHelper = new FingerprintHelper(FingerPrintDialog.this, fingerprintManager, new FingerprintHelper.AuthCallback() {

            @Override
            public void onSucceeded(FingerprintManager.AuthenticationResult result) {
                // Only a successful match sets a result; every other way out leaves it unset.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_IS_AUTH, true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed() {
                // Any running vibration is cancelled before a new 1000 ms one starts, so rapid
                // failures do not stack.
                if(vibrator != null) {
                    vibrator.cancel();
                    vibrator.vibrate(1000);
                }
                if(shakeAnimation != null) {
                    // The shake is cancelled if already started so each failure plays it from the
                    // start.
                    if (shakeAnimation.hasStarted()) {
                        shakeAnimation.cancel();
                    }
                    findViewById(R.id.message).startAnimation(shakeAnimation);
                }
            }

            @Override
            public void onHelp(int helpMsgId, CharSequence helpStringResId) {
                Toast.makeText(FingerPrintDialog.this, helpStringResId, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(int errMsgId, CharSequence errString) {
                // Errors are only shown in a toast; the dialog stays open until the user closes
                // it.
                Toast.makeText(FingerPrintDialog.this, errString, Toast.LENGTH_LONG).show();
            }
        });

		((ImageView)findViewById(R.id.title_icon)).setImageResource(R.drawable.ico_dialog_touchid);
		String message = getString(R.string.login_fingerprint_title) + "\n" + getString(R.string.login_fingerprint_message);
		((TextView) findViewById(R.id.message)).setText(message);
        RelativeLayout rlConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
        rlConfirm.setVisibility(View.VISIBLE);
        rlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
	}

    @Override
    protected void attachBaseContext(Context context) {
        // The base context is replaced with the application's localized one so strings follow its
        // language setting.
        super.attachBaseContext(BizboxNextApplication.createLocalizedContext(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 23) {
            // A scan starts only when the helper has initialized; otherwise the dialog stays open
            // with no scan running.
            if (authHelper != null && authHelper.isInitialized()) {
                authHelper.authenticate(FingerPrintDialog.this,
                        new FingerprintManager.CryptoObject(authHelper.getCipher()));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 23) {
            // The scan is cancelled whenever the screen leaves the front and starts again in
            // onResume.
            if (authHelper != null) {
                // 지문 인증 취소
                authHelper.cancel();
            }
        }
    }



}
