/*
 * Web view that, on each URL load, decides whether the URL belongs to the oneffice screens by
 * matching a fixed set of path fragments. If it does, it adds a token header taken from the
 * application's NextSContext before passing the load to BaseWebView. It remembers the result of
 * that check for isOnefficeUrlLoaded. It also exposes the path constants and the static
 * isOnefficeUrl matcher, which OnefficeWebViewClient reuses for its navigation rules.
 */
package com.ixriren.bizbox.next.tab.oneffice.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.BaseWebView;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.HashMap;
import java.util.Map;

public class OnefficeNextSWebView extends BaseWebView {
    public static final String ONEFFICE_PATH = "/oneffice/oneffice.do";
    public static final String INDEX_PATH = "/oneffice/index.html";
    public static final String ONEFFICE_HTML_PATH = "/oneffice/oneffice.html";

    public static final String REPORT_REG_PATH = "/schedule/views/common/report/reportregpop";
    public static final String REPORT_REG_API_PATH = "/onefficeapi/reportregpop.do";

    public static final String REPORT_INFO_PATH = "/schedule/views/common/report/reportinfopop.do";

    public OnefficeNextSWebView(Context context) {
        super(context);
    }

    public OnefficeNextSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnefficeNextSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public OnefficeNextSWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 마지막으로 로드한 URL 이 원피스 화면인지 여부
    private boolean onefficeUrl = true;

    public boolean isOnefficeUrlLoaded() {
        return onefficeUrl;
    }

    public static boolean isOnefficeUrl(String url) {
        if (url == null || url.length() == 0) return false;
        return url.toLowerCase().indexOf(ONEFFICE_PATH) > 0
                || url.toLowerCase().indexOf(INDEX_PATH) > 0
                || url.toLowerCase().indexOf(ONEFFICE_HTML_PATH) > 0
                || url.toLowerCase().indexOf(REPORT_REG_API_PATH) > 0
                || url.toLowerCase().indexOf(REPORT_REG_PATH) > 0
                || url.toLowerCase().indexOf(REPORT_INFO_PATH) > 0;
    }


    @Override
    @CallSuper
    protected void loadUrlInternal(String url, Map<String, String> additionalHttpHeaders) {
        onefficeUrl = isOnefficeUrl(url);
        if (onefficeUrl) {
            // A null header map from the caller is replaced with a new one so the token can be
            // added. A map that is passed in gets the header put into it directly.
            if (additionalHttpHeaders == null) {
                additionalHttpHeaders = new HashMap<>();
            }
            // Assumes the application object is a NextApplication. When no NextSContext exists,
            // the header is still sent with an empty value rather than left out.
            NextSContext nextSContext = ((NextApplication) getContext().getApplicationContext()).getNextSContext();
            additionalHttpHeaders.put("bizboxa-oneffice-token", nextSContext == null ? "" : nextSContext.getToken());
        }
        // URLs that do not match reach the base unchanged, with no token header added.
        super.loadUrlInternal(url, additionalHttpHeaders);
    }


}
