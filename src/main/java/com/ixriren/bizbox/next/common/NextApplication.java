/*
 * Holds process-wide settings and per-instance session state for the Android application.
 * Language, debug and logging flags are static, so any code can read them without the Application
 * instance; NextLog checks isLoggingEnabled before it writes anything. The ready flag, the
 * NextSContext and the Bundle belong to the instance and are set by callers through plain setters.
 * onCreate resets the context to null, so each process starts without one.
 */
package com.ixriren.bizbox.next.common;

import android.app.Application;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.model.common.NextSContext;

/**
 * 공통 Application 클래스
 */
public class NextApplication extends Application {

    public static String language = "";

    public static final String LANGUAGE_KOREAN = "kr";
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_JAPANESE = "jp";
    public static final String LANGUAGE_CHINESE = "cn";

    /**
     * This is an instance method, but it writes the static field, so the new value is seen by
     * every reader of NextApplication.language.
     */
    public void setLanguage(String language) {
        NextApplication.language = language;
    }

    private static boolean debuggable;

    public static void setDebuggable(boolean debuggable) {
        NextApplication.debuggable = debuggable;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /** Log 출력여부(Default : True) */
    private static boolean loggingEnabled = true;

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        NextApplication.loggingEnabled = loggingEnabled;
    }

    private boolean ready = false;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Returns true here whatever the state; isOfflineAllowed below does the same.
     */
    public boolean isDefaultEnabled() {
        return true;
    }

    public boolean isOfflineAllowed() {
        return true;
    }


    private NextSContext nextSContext;

    public void setNextSContext(NextSContext nextSContext) {
        this.nextSContext = nextSContext;
    }

    public NextSContext getNextSContext() {
        return nextSContext;
    }

    private Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        nextSContext = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
