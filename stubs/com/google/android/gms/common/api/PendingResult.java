// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult (Play
// services need a device): a result delivered to a callback on the main thread.
package com.google.android.gms.common.api;

/**
 * No await, cancel or timeout.
 */
public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
