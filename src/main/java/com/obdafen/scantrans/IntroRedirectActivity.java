/*
 * Inflates the intro layout only briefly: it immediately starts AutoCropCameraActivity with a fade
 * transition and finishes itself, so it does not stay on the back stack.
 */
package com.obdafen.scantrans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdafen.R;

@Deprecated
public class IntroRedirectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intro);

        Intent nextActivity = new Intent(this, AutoCropCameraActivity.class);
        // Together these flags reuse an existing AutoCropCameraActivity instance on top of the
        // task, clearing any activities above it, instead of creating a second one.
        nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nextActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(nextActivity);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        finish();

    }
}
