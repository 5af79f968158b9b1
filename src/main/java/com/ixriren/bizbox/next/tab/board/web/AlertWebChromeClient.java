package com.ixriren.bizbox.next.tab.board.web;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;

/**
 * Shows page alerts in the app's own dialog instead of the WebView default.
 */
public class AlertWebChromeClient extends WebChromeClient {
    
    private Activity activity;

    public AlertWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

        DialogHelper.showDialog(activity, null, message, new DismissCallback() {
            @Override
            public void onDismiss() {
                result.confirm();
            }
        });

        // Returning true tells the WebView the alert was handled. The JsResult is confirmed
        // when the dialog is dismissed, which releases the page's alert call.
        return true;
    }
}
