// Stand-in for the Samsung Rich Notification SDK's
// com.samsung.android.sdk.richnotification.SrnImageAsset (the SDK is not served): a named image
// sent with a rich notification.
package com.samsung.android.sdk.richnotification;

import android.content.Context;
import android.graphics.Bitmap;

public class SrnImageAsset {

    private final String id;
    private final Bitmap bitmap;

    public SrnImageAsset(Context context, String id, Bitmap bitmap) {
        if (id == null) {
            throw new NullPointerException("id is null.");
        }
        this.id = id;
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
