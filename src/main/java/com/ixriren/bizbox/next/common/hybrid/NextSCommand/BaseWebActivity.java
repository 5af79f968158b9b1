/*
 * Base activity for screens that host a BaseWebView, which a subclass supplies through
 * getWebView(). onCreate reads an optional orientation code ("P" or "L") from the launching
 * intent, and the first onStart of the instance applies it, guarded by orientationApplied. An
 * intent delivered later through onNewIntent can name a JavaScript callback to run in the WebView
 * and a redirect action to start as a new activity. A successful popup result with
 * REQUEST_CODE_POP runs the callback name it returns. Back presses go to the page's androidBack()
 * function instead of finishing the activity.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.ixriren.bizbox.next.common.NextLog;

import java.util.List;

public abstract class BaseWebActivity extends Activity {
    // <-- Activity Extra 코드
    public static final String PORTRAIT_CODE = "P";
    public static final String LANDSCAPE_CODE = "L";
    public static final int REQUEST_CODE_POP = 9898;
    public static final String EXTRA_POP_CALLBACK_FUNCTION = "EXTRA_POP_CALLBACK_FUNCTION";
    public static final String EXTRA_REDIRECT_ACTION_CONFIG = "EXTRA_REDIRECT_ACTION_CONFIG";
    public static final String EXTRA_REDIRECT_ACTION_DATA = "EXTRA_REDIRECT_ACTION_DATA";
    public static final String EXTRA_LOAD_PAGE = "EXTRA_LOAD_PAGE";
    public static final String EXTRA_SCREEN_ORIENTATION = "EXTRA_SCREEN_ORIENTATION";
    /**
     * Becomes true after the first onStart of this instance, so later starts of the same instance
     * skip the orientation step; it is an instance field, so every new instance starts with false.
     */
    private boolean orientationApplied = false;
    private final static String TAG = "NextSWebActivity";
    /**
     * Raw code taken from EXTRA_SCREEN_ORIENTATION; it stays null when the extra is absent, and
     * then onStart skips the orientation step.
     */
    private String requestedOrientation = null;

    /* =========================================================================== *\
     |* onCreate
    \* =========================================================================== */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        NextLog.debug(TAG, "intent : " + intent);
        NextLog.debug(TAG, "intent.hasExtra(EXTRA_SCREEN_ORIENTATION) : " + (intent == null ? "null" : intent.hasExtra(EXTRA_SCREEN_ORIENTATION)));
        // A null intent, or one without the extra, leaves requestedOrientation null.
        if (intent != null) {
            if (intent.hasExtra(EXTRA_SCREEN_ORIENTATION))
                this.requestedOrientation = intent.getStringExtra(EXTRA_SCREEN_ORIENTATION);
        }
    }

    /**
     * Intent 로 전달된 화면 방향(P/L)을 최초 onStart 에서 한 번만 적용한다.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!orientationApplied) {
            NextLog.debug(TAG, "this.webRequestScreenOrientation : " + this.requestedOrientation);

            // A subclass that returns true from isCustomOrientation takes over the code, and
            // neither branch runs. Any value other than P or L is ignored: "X" sets nothing but
            // still marks orientationApplied.
            if (this.requestedOrientation != null) {
                try {
                    if (!isCustomOrientation(this.requestedOrientation)) {
                        if (this.requestedOrientation.equals(PORTRAIT_CODE)) {
                            NextLog.debug(TAG, "this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) call~!! : " + this.requestedOrientation);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // <-- 여기서 Activity 가 새로 생성되면서 onStart 다시 호출됨!
                        } else if (this.requestedOrientation.equals(LANDSCAPE_CODE)) {
                            NextLog.debug(TAG, "this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) call~!! : " + this.requestedOrientation);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // <- 여기서 Activity 가 새로 생성되면서 onStart 다시 호출됨!
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Set even when the code was null, unrecognised or threw, so the attempt happens at
            // most once per instance.
            orientationApplied = true; // <- 화면 방향은 한 번만 적용
        }
    }

    /**
     * Hook for subclasses; the base returns false, so only the built-in P and L codes are handled.
     */
    public boolean isCustomOrientation(String orientation) {
        return false;
    }

    /**
     * 팝업 콜백 함수가 전달되면 WebView 에서 호출하고, redirect 설정이 있으면 해당 Activity 를 시작한다.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }

        // A null or empty callback name only logs an error; the redirect step below still runs
        // either way.
        if (intent.hasExtra(EXTRA_POP_CALLBACK_FUNCTION)) {
            String callBackFunction = intent.getStringExtra(EXTRA_POP_CALLBACK_FUNCTION);
            if (callBackFunction != null && callBackFunction.length() > 0) {
                getWebView().callJavascriptNoArgs(callBackFunction);
            } else {
                Log.e(TAG, "callBackFunction : (" + callBackFunction + ")");
            }
        }

        // Independent of the callback branch; a null result means the intent carried no redirect
        // config.
        Intent redirectIntent = makeRedirectIntent(intent);
        if (redirectIntent != null) {
            startActivity(redirectIntent);
        }
    }

    /**
     * Builds an intent whose action is the EXTRA_REDIRECT_ACTION_CONFIG string itself, so a config
     * of "some.ACTION" gives new Intent("some.ACTION"). A non-empty Bundle under
     * EXTRA_REDIRECT_ACTION_DATA is copied in as extras. Returns null for a null intent or for a
     * missing or empty config.
     */
    protected Intent makeRedirectIntent(Intent intent) {
        if(intent==null) return null;
        String configJson = intent.getStringExtra(EXTRA_REDIRECT_ACTION_CONFIG);
        if (configJson == null || configJson.length() == 0) {
            return null;
        }
        Bundle bundle = null;
        if (intent.hasExtra(EXTRA_REDIRECT_ACTION_DATA)) {
            bundle = intent.getBundleExtra(EXTRA_REDIRECT_ACTION_DATA);
        }
        Intent redirectIntent = new Intent(configJson);
        if (bundle != null && !bundle.isEmpty()) {
            redirectIntent.putExtras(bundle);
        }
        return redirectIntent;
    }

    /**
     * Does not call super, so back never finishes the activity here; the page's androidBack()
     * decides what happens.
     */
    @Override
    public void onBackPressed() {
        getWebView().callJavascriptNoArgs("androidBack()");
    }

    /**
     * 팝업 요청(REQUEST_CODE_POP)이 성공하면 전달된 콜백 함수를 WebView 에서 호출한다.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for REQUEST_CODE_POP run the callback; other request codes and
        // cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_POP) {
                String callbackFunctionName = data.getStringExtra(EXTRA_POP_CALLBACK_FUNCTION);
                getWebView().callJavascriptNoArgs(callbackFunctionName);
            }
        }
    }

    /**
     * Subclasses supply the WebView that callbacks and back presses are sent to; it must be
     * non-null whenever those paths run.
     */
    public abstract BaseWebView getWebView();

    /**
     * Asks ActivityManager for the single most recent task and compares the package of its top
     * activity with this app's package. Returns true only when another app's activity is on top,
     * and false when the list is empty.
     */
    public boolean isOtherAppOnTop() {
        ActivityManager am = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);

        if (!runningTaskInfo.isEmpty()) {
            ComponentName componentName = runningTaskInfo.get(0).topActivity;
            if (!componentName.getPackageName().equals(getBaseContext().getPackageName())) {
                return true;
            }
        }

        return false;
    }
}
