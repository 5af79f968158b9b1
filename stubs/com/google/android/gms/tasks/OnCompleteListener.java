// Stand-in for Google Play services' com.google.android.gms.tasks.OnCompleteListener (Play
// services need a device): called when a Task completes, successfully or not.
package com.google.android.gms.tasks;

/**
 * Receives the task itself, not its result.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
