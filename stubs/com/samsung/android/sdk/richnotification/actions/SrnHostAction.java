// Stand-in for the Samsung Rich Notification SDK's
// com.samsung.android.sdk.richnotification.actions.SrnHostAction (the SDK is not served): an
// action that opens something on the phone, with a toast shown on the watch.
package com.samsung.android.sdk.richnotification.actions;

import com.samsung.android.sdk.richnotification.SrnAction;
import com.samsung.android.sdk.richnotification.SrnImageAsset;

public final class SrnHostAction extends SrnAction {

    private SrnImageAsset icon;
    private String toast;

    public SrnHostAction(String label) {
        super(label);
    }

    public void setIcon(SrnImageAsset icon) {
        this.icon = icon;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
