/*
 * Handles page-level browser events for the hybrid WebView. JavaScript alert and confirm calls
 * become native dialogs hosted by the constructor's Activity. Console output and database quota
 * requests go to NextLog. Load progress is forwarded to an optional ProgressListener, which can be
 * set or cleared at any time; progress events are dropped while none is set.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;

public class NextSWebChromeClient extends WebChromeClient {

    private Activity mActivity;

    public NextSWebChromeClient(Activity activity) {
        mActivity = activity;
        if (mActivity == null) {
            throw new NullPointerException("activity is null~!!");
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

        NextLog.debug("NextSWebViewChromeClient", "(onExceededDatabaseQuota)url : " + url);
        NextLog.debug("NextSWebViewChromeClient", "(onExceededDatabaseQuota)databaseIdentifier : " + databaseIdentifier);
        NextLog.debug("NextSWebViewChromeClient", "(onExceededDatabaseQuota)currentQuota : " + currentQuota);
        NextLog.debug("NextSWebViewChromeClient", "(onExceededDatabaseQuota)estimatedSize : " + estimatedSize);
        NextLog.debug("NextSWebViewChromeClient", "(onExceededDatabaseQuota)totalUsedQuota : " + totalUsedQuota);
        // Grants exactly the size the page estimates. For example, with currentQuota 5 MB and
        // estimatedSize 8 MB, the database may grow to 8 MB.
        quotaUpdater.updateQuota(estimatedSize);
    }

    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The listener is optional and set to null by clearProgressListener, so progress is only
        // forwarded while one is attached.
        if (progressListener != null) {
            progressListener.onProgress(view, newProgress);
        }
    }

    /**
     * javascript confirm 기능을 통해 띄우지는 다이얼로그 설정
     * confirm() method를 사용하기 위해서는 WebChromeClient 사용 필요
     * onJsConfirm 함수에서 확인및 취소클릭시 true 또는 false값을 반환해야함.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        NextLog.debug("NextSWebViewCromeClient", "setWebChromeClient  onJsConfirm() message:" + message);

        // Returning true tells the WebView this confirm is handled here. The script waits until
        // the dialog calls confirm or cancel on result: the positive button gives the page true,
        // the negative button false.
        DialogHelper.showConfirmDialog(mActivity, null, message, null, null, new ActionCallback() {
            @Override
            public void onPositive() {
                result.confirm();
            }

            @Override
            public void onNegative() {
                result.cancel();
            }
        });

        return true;
    }

    /**
     * javascript alert 기능을 통해 띄우지는 다이얼로그 설정
     * alert() method를 사용하기 위해서는 WebChromeClient 사용 필요
     * onJsAlert() 함수에서 ok 클릭시 true 또는 false 값을 반환해야함.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        // A dialog is only shown while the WebView is visible. Otherwise the message goes to a
        // toast and the error log, and the alert is confirmed at once so the script can continue.
        if (view.isShown()) {
            DialogHelper.showDialog(mActivity, null, message, new DismissCallback() {
                @Override
                public void onDismiss() {
                    result.confirm();
                }
            });
        } else {
            Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
            NextLog.error("NextSWebViewCromeClient", message == null ? "" : message);
            result.confirm();
        }

        return true;
    }
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        NextLog.debug("NextSWebViewCromeClient", "onConsoleMessage() " + consoleMessage.message() + " -- From line "
                + consoleMessage.lineNumber() + " of "
                + consoleMessage.sourceId());
        // Returning true marks the console message as handled, so the WebView does not log it
        // again itself.
        return true;
    }

    public void clearProgressListener() {
        progressListener = null;
    }

    public interface ProgressListener {
        void onProgress(WebView view, int progress);
    }
}
