// Stand-in for the Samsung Rich Notification SDK's
// com.samsung.android.sdk.richnotification.templates.SrnPrimaryTemplate (the SDK is not served):
// the main card of a rich notification.
package com.samsung.android.sdk.richnotification.templates;

import com.samsung.android.sdk.richnotification.SrnImageAsset;

public abstract class SrnPrimaryTemplate {

    private SrnImageAsset backgroundImage;

    public void setBackgroundImage(SrnImageAsset backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
}
