// Stand-in for the Samsung Accessory SDK's com.samsung.android.sdk.accessory.SA (the SDK is not
// served): initialize succeeds only on a Samsung device, as the real SDK requires.
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.os.Build;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // Only the maker is checked here, not whether the accessory framework is installed on the
        // device.
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new SsdkUnsupportedException("Vendor is not supported", SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
        }
    }
}
