// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (Play services
// need a device): the outcome of a GoogleApiClient connection attempt.
package com.google.android.gms.common;

/**
 * Names only SUCCESS and SERVICE_MISSING; toString prints other codes as numbers.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + (statusCode == SUCCESS ? "SUCCESS" : statusCode == SERVICE_MISSING ? "SERVICE_MISSING" : String.valueOf(statusCode)) + "}";
    }
}
