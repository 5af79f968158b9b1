/*
 * Downloads a file on a worker thread and reports start, size, progress, completion and errors to
 * an outer ConnectionListener on the UI thread. The first argument is the URL. The second and
 * third go unchanged to ConnectionHelper.download. An inner listener turns the helper's callbacks
 * into field writes (totalBytes, file, downloadError) and publishProgress pairs. onPostExecute
 * then reports a null result as completion and any exception as an error. A session cookie is
 * attached to each connection, and a NextException is followed as a redirect, at most five times.
 */
package com.ixriren.bizbox.next.common.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.exception.NextException;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.http.ConnectionHelper;
import com.ixriren.bizbox.next.common.helper.http.ConnectionHelperFactory;
import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;

import java.io.File;

public class FileRequestTask extends AsyncTask<String, Long, Exception> {

    private static final String TAG = "FilRequestTask";

    private ConnectionListener listener = null;

    private Activity activity = null;

    private File file;
    /**
     * Written by the inner listener on the worker thread and read on the UI thread for
     * onSizeKnown, onProgress and onComplete.
     */
    private long totalBytes;

    private int redirectCount = 0;

    /**
     * When setCookie was not called, the session key is fetched once and then reused for every
     * redirect hop.
     */
    private String cookie;

    /**
     * Reset at the start of each run so an earlier error can't turn a later success into a
     * failure.
     */
    private Exception downloadError;

    public FileRequestTask() {
        super();
    }

    public FileRequestTask(ConnectionListener l) {
        super();
        this.listener = l;
    }

    public FileRequestTask(ConnectionListener l, Activity activity) {
        super();
        this.listener = l;
        this.activity = activity;
    }

    public ConnectionListener getListener() {
        return listener;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected Exception doInBackground(String... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Exception result) {
        onResult(result);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        onProgressValues(values);
    }

    @Override
    protected void onCancelled(Exception result) {
        onCancelledWithError(result);
    }

    /**
     * Runs on the UI thread before doInBackground, so onStarted always comes before any progress
     * callback.
     */
    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStarted(this);
        }
        super.onPreExecute();
    }

    protected void onResult(Exception e) {
        if (isCancelled()) {
            return;
        }
        if (listener == null) {
            return;
        }

        // The error dialog runs only while the activity is alive; a failure always goes to onError.
        if (e != null) {
            if (activity != null && !activity.isFinishing()) {
                DialogHelper.showError(activity, e);
            }
            listener.onError(this, e);
        } else {
            listener.onComplete(this, totalBytes, file);
        }
    }

    /**
     * A pair whose loaded count is 0 stands for "size known". {0, 0} calls
     * onSizeKnown(totalBytes), and {2048, 40} calls onProgress(totalBytes, 2048, 40).
     */
    protected void onProgressValues(Long... result) {
        /*
         * result[0] : downloaded bytes result[1] : current progress
         */

        if (listener == null) {
            return;
        }

        if (result[0] == 0) {
            listener.onSizeKnown(this, totalBytes);
        } else {
            listener.onProgress(this, totalBytes, result[0], (int) (result[1] + 0));
        }
    }

    protected Exception runInBackground(String... params) {
        redirectCount = 0;
        // Both are reset per run because a task object can't be executed twice but its fields
        // outlive the run.
        downloadError = null;
        return requestFile(params);
    }

    private Exception requestFile(String... params) {
        ConnectionHelper connenctionHelper = null;
        try {
            connenctionHelper = ConnectionHelperFactory.create(params[0], this);
            if (cookie == null) {
                // The fetched key is stored in the field, so later redirect calls skip the lookup.
                cookie = LoginConstants.getSessionKey();
            }
            if (cookie != null && cookie.length() > 0) {
                connenctionHelper.setCookie(cookie);
            }
            // Fewer than three arguments make the params[1] or params[2] access throw, and the
            // generic catch below returns that exception.
            connenctionHelper.download(params[1], params[2], new ConnectionListener() {

                @Override
                public void onStarted(Object from) {
                }

                @Override
                public void onSizeKnown(Object from, long totalBytes) {
                    // The total is saved before publishing so the UI-thread handler reads it when
                    // it reports onSizeKnown.
                    FileRequestTask.this.totalBytes = totalBytes;
                    if (listener != null) {
                        // Progress is published only when someone listens, which avoids posting
                        // updates to the UI thread for nothing.
                        publishProgress(new Long[]{(long) 0, (long) 0});
                    }
                }

                @Override
                public void onProgress(Object from, long totalBytes, long loadedBytes, int percent) {
                    if (listener != null) {
                        publishProgress(new Long[]{loadedBytes, (long) percent});
                    }
                }

                @Override
                public void onComplete(Object from, long totalBytes, File file) {
                    FileRequestTask.this.totalBytes = totalBytes;
                    // Only saved here; onPostExecute passes it to onComplete when the returned
                    // error is null.
                    FileRequestTask.this.file = file;
                }

                @Override
                public void onError(Object from, Exception e) {
                    NextLog.debugPlain(TAG, "connenctionHelper.requestFile     onError() +*+*+*+**+** ");
                    // Inner errors are kept and returned, so the listener hears them through
                    // onPostExecute.
                    downloadError = e;
                }

                @Override
                public void onCancelled(Object from) {
                    // Cancellation from the helper goes straight to the outer listener rather than
                    // through publishProgress or the returned result.
                    if (listener != null) {
                        listener.onCancelled(from);
                    }
                }
            });
            // Success is returned as null; an inner error is returned as is.
            return downloadError;
        } catch (NextException ne) {
            // The detail message of the NextException is the redirect target.
            String redirectUrl = ne.getDetailMessage();
            NextLog.debugPlain(TAG, "<<MSG>> Redirect " + "(" + params[0] + ") => (" + redirectUrl + ")");
            if (redirectUrl == null || redirectUrl.length() == 0) {
                String msg = "RedirectUrl is wrong~!! (url:" + redirectUrl + ")";
                NextLog.errorAlways(TAG, msg, ne);
                return new NextException(msg, redirectUrl);
            }
            // As in ByteRequestTask, the count starts at 0, so five redirects are followed and the
            // sixth is returned as an error.
            if (5 <= redirectCount) {
                String msg = "Too many REDIRECT connection attempts~!!";
                NextLog.debugPlain(TAG, msg);
                return new NextException(msg, redirectUrl);
            }
            redirectCount++;

            if (connenctionHelper != null) // 멀티 리다이렉션인경우 이전연결된 커넥션을 disconnect해주어야 한다.
                connenctionHelper.disconnect();
            // keep the download target arguments when following the redirect
            if (params.length >= 3) {
                return requestFile(redirectUrl, params[1], params[2]);
            }
            // With fewer than three arguments only the URL is passed on, and the download call
            // then fails as it would have on the first hop.
            return requestFile(redirectUrl);
        } catch (Exception e) {
            NextLog.errorAlways(TAG, e.getMessage(), e);
            // The exception is returned instead of thrown, so it reaches onResult and the
            // listener's onError.
            return e;
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancel, so the listener gets no onError
     * or onComplete. The super call also runs the no-argument onCancelled, so both log lines
     * appear.
     */
    protected void onCancelledWithError(Exception result) {
        super.onCancelled(result);
        NextLog.debugPlain(TAG, "onCancelled(Exception) call~!!");
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        NextLog.debugPlain(TAG, "connenctionHelper.requestFile     onCancelled() +*+*+*+**+** ");
    }

    /**
     * This must be set before execution to replace the session key lookup.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings({"unchecked"})
    public AsyncTask<?, ?, ?> executeTask(String... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            return execute(params);
        }
    }
}
