/*
 * Runnable that loads one javascript: URL into a WebView when run; BaseWebView's callJavascript
 * methods post it to the view's Handler.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.NextLog;

public class JavascriptRunnable implements Runnable {
    private WebView webView;
    private String script;

    public JavascriptRunnable(WebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        if (webView == null)
            return;
        NextLog.debug("ReturnJavascriptFunctionData", "execJavaScriptStr : " + script);
        // A null or empty script is logged and then skipped.
        if (script == null || script.length() == 0)
            return;
        webView.loadUrl(script);
    }

}
