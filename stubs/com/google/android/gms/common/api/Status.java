// Stand-in for Google Play services' com.google.android.gms.common.api.Status (Play services need
// a device): a status code (0 success, 4 sign-in required) with an optional message.
package com.google.android.gms.common.api;

/**
 * The message shows only in toString; codes zero or below count as success.
 */
public final class Status implements Result {

    public static final Status RESULT_SUCCESS = new Status(0);

    public static final int SIGN_IN_REQUIRED = 4;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
