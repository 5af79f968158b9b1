// Stand-in for the Samsung Rich Notification SDK's
// com.samsung.android.sdk.richnotification.actions.SrnRemoteLaunchAction (the SDK is not served):
// an action that launches an app on the watch (app-control operation and data).
package com.samsung.android.sdk.richnotification.actions;

import android.net.Uri;

import com.samsung.android.sdk.richnotification.SrnAction;
import com.samsung.android.sdk.richnotification.SrnImageAsset;

public final class SrnRemoteLaunchAction extends SrnAction {

    private SrnImageAsset icon;
    private Uri data;
    private String operation = "OP_LAUNCH";

    public SrnRemoteLaunchAction(String label) {
        super(label);
    }

    public void setIcon(SrnImageAsset icon) {
        this.icon = icon;
    }

    public void setData(Uri data) {
        this.data = data;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
