// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResults (Play
// services need a device): builds results that are already done; the callback is posted to the
// main thread, as Play services deliver it.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Each setResultCallback call posts its own delivery of the held result, so repeated calls all
 * fire.
 */
public final class PendingResults {

    private PendingResults() {
    }

    public static <R extends Result> OptionalPendingResult<R> immediatePendingResult(final R result) {
        return new OptionalPendingResult<R>() {
            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public R get() {
                return result;
            }

            @Override
            public void setResultCallback(final ResultCallback<? super R> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        };
    }
}
