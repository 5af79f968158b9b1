// Stand-in for the Samsung Rich Notification SDK's com.samsung.android.sdk.richnotification.SrnAction
// (the SDK is not served): an action shown with a rich notification, with the intent started on
// the phone when the action is used on the watch.
package com.samsung.android.sdk.richnotification;

import android.content.Intent;

public abstract class SrnAction {

    private final String label;
    private CallbackIntent callbackIntent;

    protected SrnAction(String label) {
        if (label == null) {
            throw new NullPointerException("label is null.");
        }
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setCallbackIntent(CallbackIntent callbackIntent) {
        this.callbackIntent = callbackIntent;
    }

    public CallbackIntent getCallbackIntent() {
        return callbackIntent;
    }

    public static final class CallbackIntent {

        private final Intent intent;

        private CallbackIntent(Intent intent) {
            this.intent = new Intent(intent);
        }

        /** The intent is started as an activity when the action is used. */
        public static CallbackIntent getActivityCallback(Intent intent) {
            if (intent == null) {
                throw new NullPointerException("intent is null.");
            }
            return new CallbackIntent(intent);
        }

        public Intent getIntent() {
            return new Intent(intent);
        }
    }
}
