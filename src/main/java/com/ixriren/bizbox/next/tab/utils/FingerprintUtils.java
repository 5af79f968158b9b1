/*
 * Answers fingerprint questions for a Context. Each method returns false for a null context or an
 * Android version below M, and otherwise delegates to FingerprintHelper with the system
 * fingerprint service.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.ixriren.bizbox.next.tab.utils.fingerprint.FingerprintHelper;

public class FingerprintUtils {

    public static boolean canUseFingerprint(Context mContext) {
        if(mContext == null) return false;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // The version check above keeps FingerprintManager, which exists only from API 23, from
        // being looked up on older devices.
        return FingerprintHelper.isAvailable(mContext, (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE));
    }

    public static boolean hasEnrolledFingerprint(Context mContext) {
        if(mContext == null) return false;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return FingerprintHelper.isEnrolled(mContext, (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE));
    }

    public static boolean isFingerprintAuthEnabled(Context mContext) {
        if(mContext == null) return false;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // Makes the same call as hasEnrolledFingerprint, so the two methods always return the same
        // value.
        return FingerprintHelper.isEnrolled(mContext, (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE));
    }

}
