// Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback (Play
// services need a device): receives the result of a PendingResult on the main thread.
package com.google.android.gms.common.api;

/**
 * Called once per setResultCallback call.
 */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
