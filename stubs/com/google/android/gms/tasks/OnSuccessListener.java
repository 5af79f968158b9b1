// Stand-in for Google Play services' com.google.android.gms.tasks.OnSuccessListener (Play
// services need a device): called when a Task succeeds.
package com.google.android.gms.tasks;

/**
 * Gets the bare result, not the task.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
