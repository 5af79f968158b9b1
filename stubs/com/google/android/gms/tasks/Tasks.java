// Stand-in for Google Play services' com.google.android.gms.tasks.Tasks (Play services need a
// device): makes tasks that are already complete, with a result or with an exception. Listeners
// are posted to the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A null exception means success, so forException(null) succeeds; the Activity argument is
 * ignored, so complete listeners run even after it stops, and a failed getResult throws a plain
 * RuntimeException around the cause.
 */
public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new DoneTask<TResult>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new DoneTask<TResult>(null, e);
    }

    private static final class DoneTask<TResult> extends Task<TResult> {

        private final TResult result;
        private final Exception exception;

        DoneTask(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public TResult getResult() {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
            if (exception == null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }
            return this;
        }

        @Override
        public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(DoneTask.this);
                }
            });
            return this;
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
