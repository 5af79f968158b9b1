// Stand-in for Google Play services' com.google.android.gms.tasks.Task (Play services need a
// device): an operation's result. The stand-in tasks (see Tasks) are complete from the start and
// call their listeners on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Declares no failure listener and only the Activity form of addOnCompleteListener.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** The result of a successful task; throws when the task failed. */
    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
