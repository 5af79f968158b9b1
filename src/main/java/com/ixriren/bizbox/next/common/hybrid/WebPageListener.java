/*
 * Receives page-load events that the WebViewClient in HybridWebViewHelper forwards before its own
 * handling.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebPageListener {

	void onLoadResource(WebView view, String url);

	void onPageFinished(WebView view, String url);

	void onPageStarted(WebView view, String url, Bitmap favicon);

}
