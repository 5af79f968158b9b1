// Stand-in for the Samsung Rich Notification SDK's com.samsung.android.sdk.richnotification.Srn
// (the SDK is not served): initialize succeeds only on a Samsung device, as the real SDK requires.
package com.samsung.android.sdk.richnotification;

import android.content.Context;
import android.os.Build;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Srn {

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new SsdkUnsupportedException("Vendor is not supported", SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
        }
    }
}
