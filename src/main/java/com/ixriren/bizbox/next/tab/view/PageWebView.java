/*
 * WebView that applies fixed settings at construction and shows a progress bar during loads. It
 * reports page start, page finish and app: URLs to one page listener, and it drives optional left,
 * right, up and down scroll buttons. PageViewClient handles navigation, tracks the page status and
 * hides the progress bar on finish. PageChromeClient shows JavaScript alerts as native dialogs and
 * calls into page script when a given title arrives. Each invalidate shows a scroll button when
 * content remains in its direction, then hides it again after a delay through a handler.
 */
package com.ixriren.bizbox.next.tab.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PageWebView extends WebView implements View.OnClickListener {

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";
    private static final String SCHEME_FILE = "file";

    /**
     * pageStatus starts at STATE_UNSET. It becomes STATE_IDLE when a page starts and STATE_READY
     * when it finishes. STATE_READY has the value 1, the same number as STATE_LOADING.
     */
    public static final int STATE_IDLE      = 0;
    public static final int STATE_LOADING   = 1;
    public static final int STATE_FINISHED  = 2;
    public static final int STATE_ERROR     = 3;
    public static final int STATE_PENDING   = 4;
    public static final int STATE_UNSET     = -1;
    
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_READY = 1;

    private static final String LOG_TAG = "PageView";
    private static final boolean DEBUG = false;

    private static final int MAX_PROGRESS = 100;
    private static final String CAMP_TITLE = "BIZ CAMP";
    private static final long HIDE_DELAY_MS = 1000L;

    private int pageStatus = STATE_UNSET;

    public String initialUrl;
    public String lastUrl;

    private ProgressBar progressBar;

    private String downloadDirectory = null;

    private OnPageEventListener pageListener;
    private OnWebViewListener webViewListener;
    private Map<String, String> extraHeaders = new HashMap<String, String>();

    private View leftButton;
    private View rightButton;
    private View upButton;
    private View downButton;

    /**
     * Handler on the creating thread's looper that sets the View carried in msg.obj to INVISIBLE.
     * invalidate queues these messages so a scroll button hides one second after it appears.
     */
    private Handler hideHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            View view = (View) msg.obj;
            view.setVisibility(View.INVISIBLE);
        }
    };

    public PageWebView(Context context) {
        this(context, null);
    }

    public PageWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageWebView(Context context, AttributeSet arrts, int defStyle) {
        super(context, arrts, defStyle);

        // Every constructor path reaches this one, because the shorter constructors delegate here,
        // so settings and clients are always applied.
        configureSettings();
    }

    /**
     * Both sync methods use the process-wide CookieSyncManager, which must already have been
     * created with createInstance.
     */
    public void startCookieSync() {
        CookieSyncManager cookieManager = CookieSyncManager.getInstance();
        cookieManager.startSync();
    }

    public void stopCookieSync() {
        CookieSyncManager cookieManager = CookieSyncManager.getInstance();
        cookieManager.stopSync();
    }

    public void setOnPageViewListener(OnPageEventListener listener) {
        pageListener = listener;
    }

    public void setProgressBar(ProgressBar bar) {
        progressBar = bar;
    }

    public void setDownloadDirectoryPath(String downloadDirectory) {
        this.downloadDirectory = downloadDirectory;
    }

    public void computeScroll() {
        super.computeScroll();
    }

    /**
     * Single-argument loads go through the header-aware overload, so every load shows the progress
     * bar and trims the URL.
     */
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public Map<String, String> getExtraHeader() {
    	return extraHeaders;
    }
    /**
     * The passed map, possibly null, replaces the stored headers that getExtraHeader returns, and
     * it is sent with the request as given.
     */
    public void loadUrl(String url, Map<String, String> additionalHeaders) {
    	AppLog.logInfo(LOG_TAG, "loadUrl(" + url + ")");
        Map<String, String> requestHeaders = null;

        if(additionalHeaders != null) {
            requestHeaders = additionalHeaders;
        }
        
        this.extraHeaders = additionalHeaders;

        // The progress bar is made visible here and again in onPageStarted; onPageFinished hides
        // it with GONE.
        if(progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // URLs that pass StringUtils.isNotEmpty are trimmed before loading; any other value is
        // passed through unchanged.
        super.loadUrl(StringUtils.isNotEmpty(url) ? url.trim() : url, requestHeaders);
    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(false, direction, previouslyFocusedRect);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Every redraw request re-evaluates the scroll buttons. A button is shown when content lies
     * beyond the viewport in its direction and hidden when none does. Only the change to visible
     * queues a delayed hide.
     */
    public void invalidate() {
        super.invalidate();

        int computeHorizontalScrollRange = computeHorizontalScrollRange();
        int computeHorizontalScrollOffset = computeHorizontalScrollOffset();
        int computeHorizontalScrollExtent = computeHorizontalScrollExtent();

        if(computeHorizontalScrollRange > 0 && leftButton != null) {
            if(computeHorizontalScrollOffset > 0) {
                if(leftButton.getVisibility() != View.VISIBLE) {
                    hideHandler.sendMessageDelayed(Message.obtain(hideHandler, 0, leftButton), HIDE_DELAY_MS);
                    leftButton.setVisibility(View.VISIBLE);
                }
            } else {
                if(leftButton.getVisibility() != View.INVISIBLE) {
                    leftButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        if(computeHorizontalScrollRange > 0 && rightButton != null) {
            // Example: range 1000, offset 200 and extent 600 give 800 < 1000, so content remains
            // to the right and the right button is shown.
            if((computeHorizontalScrollOffset + computeHorizontalScrollExtent) < computeHorizontalScrollRange) {
                if(rightButton.getVisibility() != View.VISIBLE) {
                    hideHandler.sendMessageDelayed(Message.obtain(hideHandler, 0, rightButton), HIDE_DELAY_MS);
                    rightButton.setVisibility(View.VISIBLE);
                }
            } else {
                if(rightButton.getVisibility() != View.INVISIBLE) {
                    rightButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        int computeVerticalScrollRange = computeVerticalScrollRange();
        int computeVerticalScrollOffset = computeVerticalScrollOffset();
        int computeVerticalScrollExtent = computeVerticalScrollExtent();

        if(computeVerticalScrollRange > 0 && upButton != null) {
            if(computeVerticalScrollOffset > 0) {
                if(upButton.getVisibility() != View.VISIBLE) {
                    hideHandler.sendMessageDelayed(Message.obtain(hideHandler, 0, upButton), HIDE_DELAY_MS);
                    upButton.setVisibility(View.VISIBLE);
                }
            } else {
                if(upButton.getVisibility() != View.INVISIBLE) {
                    upButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        if(computeVerticalScrollRange > 0 && downButton != null) {
            if((computeVerticalScrollOffset + computeVerticalScrollExtent) < computeVerticalScrollRange) {
                if(downButton.getVisibility() != View.VISIBLE) {
                    hideHandler.sendMessageDelayed(Message.obtain(hideHandler, 0, downButton), HIDE_DELAY_MS);
                    downButton.setVisibility(View.VISIBLE);
                }
            } else {
                if(downButton.getVisibility() != View.INVISIBLE) {
                    downButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
	private void configureSettings() {
        setVerticalScrollbarOverlay(false);

        setVerticalScrollBarEnabled(false);

        setHorizontalScrollbarOverlay(false);

        setHorizontalScrollBarEnabled(false);

        WebSettings settings = getSettings();
        settings.setAllowFileAccess(true);
        
        settings.setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);
        // With multiple windows off, window.open navigates this same view and does not request a
        // new window.
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);

        settings.setNeedInitialFocus(false);

        settings.setAppCacheEnabled(false);

        settings.setAllowContentAccess(true);

        settings.setMediaPlaybackRequiresUserGesture(false);

        // On API 21 and later, HTTP subresources are blocked on HTTPS pages; older versions turn
        // plugins on instead.
        if(Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } else {
            settings.setPluginState(WebSettings.PluginState.ON);
        }

        setWebViewClient(new PageViewClient());
        setWebChromeClient(new PageChromeClient());
    }

    /**
     * Any argument may be null, and that direction is then neither clickable nor shown. Buttons
     * keep their current visibility until the next invalidate.
     */
    public void setScrollButtons(View left, View right, View up, View down) {
        leftButton = left;
        rightButton = right;
        upButton = up;
        downButton = down;

        if(leftButton != null) {
            leftButton.setOnClickListener(this);
        }

        if(rightButton != null) {
            rightButton.setOnClickListener(this);
        }

        if(upButton != null) {
            upButton.setOnClickListener(this);
        }

        if(downButton != null) {
            downButton.setOnClickListener(this);
        }
    }

    public void setDefaultZoom(WebSettings.ZoomDensity zoomDensity) {
        WebSettings settings = getSettings();
        settings.setDefaultZoom(zoomDensity);
    }

    public int getPageStatus() {
        return pageStatus;
    }

    public void loadData(String data, String mimeType, String encoding) {
        // Example: a b&c becomes a+b%26c after encoding and then a b%26c once the plus signs are
        // turned back into spaces.
        data = URLEncoder.encode(data).replaceAll("\\+", " ");
        super.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * The base URL is baseUrl appended to the external storage root, with a separator added if
     * baseUrl lacks one. Relative image URLs therefore resolve against that folder, and imageUrl
     * goes into the img src attribute as given.
     */
    public void loadImageHtml(String baseUrl, String imageUrl) {
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        if(!baseUrl.startsWith(File.separator)) {
            builder.append(File.separator);
        }
        builder.append(baseUrl);
        super.loadDataWithBaseURL(builder.toString(), "<html><center><img src=" + imageUrl + "></html>", "text/html", "utf-8", "");
    }

    public void invokeEmulateShiftHeld() {
        try {
            Method method = PageWebView.class.getMethod("emulateShiftHeld", (Class<?>)null);
            method.invoke(this, (Object)null);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnWebViewListener(OnWebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * Each button scrolls all the way to its edge in one step. Left and up scroll by minus the
     * current offset; right and down scroll by the remaining range. Example: vertical range 3000,
     * offset 500 and extent 800 make down scroll by 1700.
     */
    public void onClick(View v) {
        int computeHorizontalScrollRange = computeHorizontalScrollRange();
        int computeHorizontalScrollOffset = computeHorizontalScrollOffset();
        int computeHorizontalScrollExtent = computeHorizontalScrollExtent();

        int computeVerticalScrollRange = computeVerticalScrollRange();
        int computeVerticalScrollOffset = computeVerticalScrollOffset();
        int computeVerticalScrollExtent = computeVerticalScrollExtent();

        if(leftButton == v) {
            scrollBy(-computeHorizontalScrollOffset, 0);
        } else if(rightButton == v) {
            scrollBy(computeHorizontalScrollRange - (computeHorizontalScrollOffset + computeHorizontalScrollExtent), 0);
        } else if(upButton == v) {
            scrollBy(0, -computeVerticalScrollOffset);
        } else if(downButton == v) {
            scrollBy(0, (computeVerticalScrollRange - (computeVerticalScrollOffset + computeVerticalScrollExtent)));
        }
    }

    class PageChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
            if(progressBar != null) {
                progressBar.setProgress(newProgress * MAX_PROGRESS);
            }
        }

        /**
         * Shows the alert text in a dialog that cannot be cancelled, whose only button confirms
         * the JsResult. Returning true tells WebView the alert is handled, so page script waits
         * until the button is pressed.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(getContext())
                    .setMessage(message)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // When the page title equals CAMP_TITLE, this runs script that calls
            // window.ContactBinder.setContactInfo with the current URL and the page's getInfo()
            // result. ContactBinder must be present on the page's window.
            if(CAMP_TITLE.equals(title)) {
                loadUrl("javascript:window.ContactBinder.setContactInfo(" + toJsStringLiteral(String.valueOf(getUrl())) + ",getInfo());");
            }
        }

        private String toJsStringLiteral(String value) {
            StringBuilder sb = new StringBuilder(value.length() + 2);
            sb.append('"');
            for(int i = 0; i < value.length(); i++) {
                char ch = value.charAt(i);
                if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                        || ch == '.' || ch == '-' || ch == '_' || ch == ':' || ch == '/' || ch == '?' || ch == '=' || ch == '&') {
                    sb.append(ch);
                } else {
                    sb.append(String.format("\\u%04x", (int) ch));
                }
            }
            sb.append('"');
            return sb.toString();
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    class PageViewClient extends WebViewClient {

        /**
         * app: URLs go to the page listener, which consumes them; with no listener, false is
         * returned. Other URLs are first offered to the listener's shouldOverrideUrl.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("app:")) {
                if(pageListener != null) {
                    pageListener.onAppUrl(view, url);
                    return true;
                } else {
                    return false;
                }
            }

            if(pageListener != null && pageListener.shouldOverrideUrl(view, url)) {
                return true;
            }

            view.loadUrl(url);
            return false;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Set on every start that WebView reports, so STATE_READY holds only until the next
            // navigation begins.
            pageStatus = STATE_IDLE;
            if(pageListener != null) {
                pageListener.onPageStarted((PageWebView) view, url);
            }
            if(progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Both the status change and the listener call happen before the progress bar is
            // hidden.
            pageStatus = STATE_READY;
            if(pageListener != null) {
                pageListener.onPageFinished((PageWebView) view, url);
            }
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        private void downloadFile(String url) {
            URL u = null;

            try {
                u = new URL(url);
            } catch(MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                HttpURLConnection c = (HttpURLConnection) u.openConnection();

                c.setDoInput(true);
                c.connect();

                InputStream is = c.getInputStream();
                File destination = new File("");
                FileOutputStream fos = null;

                try {
                    if(destination.createNewFile()) {
                        fos = new FileOutputStream(destination);
                        int b;
                        while((b = is.read()) != -1) {
                            fos.write(b);
                        }
                    }
                } finally {
                    if(fos != null) {
                        fos.close();
                    }
                    if(is != null) {
                        is.close();
                    }
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(getContext(), "download complete", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Listener type accepted by setOnWebViewListener.
     */
    public interface OnWebViewListener {
        public boolean shouldOverrideUrl(WebView view, String url);
    }

    /**
     * Receiver for navigation events. shouldOverrideUrl lets it take over ordinary URLs, and
     * onAppUrl receives app: scheme URLs. The start and finish calls come from PageViewClient with
     * this view.
     */
    public interface OnPageEventListener {
        public boolean shouldOverrideUrl(WebView view, String url);
        public void onPageStarted(PageWebView view, String url);
        public void onPageFinished(PageWebView view, String url);
        public void onAppUrl(WebView webView, String url);
    }
}
