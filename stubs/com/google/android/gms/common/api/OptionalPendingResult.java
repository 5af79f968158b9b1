// Stand-in for Google Play services' com.google.android.gms.common.api.OptionalPendingResult
// (Play services need a device): a PendingResult whose result may already be there.
package com.google.android.gms.common.api;

/**
 * Declares only isDone and get.
 */
public abstract class OptionalPendingResult<R extends Result> extends PendingResult<R> {

    public abstract boolean isDone();

    public abstract R get();
}
