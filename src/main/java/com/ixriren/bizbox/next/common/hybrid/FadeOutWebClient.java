/*
 * Hides a target view each time the WebView finishes loading a page. When the duration is
 * positive, an alpha animation from opaque to transparent runs on it (500 ms unless set), and the
 * view is then set to GONE; a zero or negative duration skips the animation. Page-start and
 * resource callbacks do nothing.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;

public class FadeOutWebClient implements WebPageListener {

    private View targetView = null;
    private long fadeDuration = 500;

    public FadeOutWebClient(View targetView) {
        this.targetView = targetView;
    }

    public FadeOutWebClient(View targetView, long duration) {
        this.targetView = targetView;
        this.fadeDuration = duration;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        if (fadeDuration > 0) {
            Animation fadeIn = new AlphaAnimation(1, 0);
            fadeIn.setDuration(fadeDuration);
            this.targetView.startAnimation(fadeIn);
        }
        
        this.targetView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }
}
