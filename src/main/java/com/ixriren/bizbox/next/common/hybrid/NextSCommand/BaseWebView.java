/*
 * An abstract WebView that applies one fixed set of settings, cookie rules and a download handler
 * when it is built, then decides per URL whether to load it in the view or hand it to another app.
 * Every load goes through loadUrlInternal, which throws unless a WebCommandFactory exists and its
 * base data and default performer have been set, so setDefaultWebCommandBaseData must come before
 * the first load. The current WebViewClient and WebChromeClient are tracked in fields so that
 * their listeners can be cleared when a client is replaced or the view is detached. The
 * callJavascript methods build javascript: URLs and post them on the view's Handler.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.annotation.CallSuper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.AppResources;
import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.hybrid.HybridWebViewHelper;
import com.ixriren.bizbox.next.common.util.Base64Util;
import com.ixriren.bizbox.next.common.util.IntentFactory;

import java.io.File;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Subclasses cannot override either loadUrl, which are final; they change loading by overriding
 * loadUrlInternal and must call super so the common checks and routing still run.
 */
public abstract class BaseWebView extends WebView {
    private final static String TAG = "NextSWebView";
    /**
     * Only stored and returned here; nothing in this class reads it to change behaviour.
     */
    private boolean isRoot = false;
    /**
     * Kept alongside the platform's own copy so the previous client's listeners can be cleared on
     * replacement or detach; getWebViewClient returns this field, not the platform value.
     */
    private WebViewClient webViewClient = null;
    private WebChromeClient webChromeClient = null;


    /**
     * Every constructor calls initSettings right after super, so each construction path gets the
     * same settings, download listener and command factory.
     */
    public BaseWebView(Context context) {
        super(context);
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    /**
     * Only usable on API 21 and above, matching the four-argument WebView constructor it forwards
     * to.
     */
    @RequiresApi(api = 21)
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSettings();
    }

    /**
     * Runs once per instance, before any URL can be loaded, and assigns webCommandFactory, which
     * loadUrlInternal needs.
     */
    private void initSettings() {
        this.setVerticalScrollbarOverlay(false);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollbarOverlay(false);
        this.setHorizontalScrollBarEnabled(false);
        // The true argument also clears the disk cache, so cached files are dropped each time a
        // view is created.
        clearCache(true);

        WebSettings settings = getSettings();

        // <- enable javascript
        settings.setJavaScriptEnabled(true);

        // Multiple windows are off while scripts may open windows automatically, so window.open is
        // allowed without a user gesture but no separate window is set up for it.
        settings.setSupportMultipleWindows(false); // <- javascript support multiple window (javascript 에서 popup 을 호출하는 경우)
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true); // <- gesture 및 내장 zoom control 이용

        // Together with overview mode, pages are laid out at their viewport width and first shown
        // zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);

        settings.setNeedInitialFocus(false);    // <- request a focusable node in the current content when it has been restored.
        settings.setAppCacheEnabled(false);     // <- Application Caches in HTML5

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);     // <- database storage API enable

        settings.setRenderPriority(RenderPriority.HIGH);    // <- web pages rendering priority
        settings.setAllowContentAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);    // <- auto play video

        // From API 21 mixed content is always blocked; older versions skip that call and turn
        // plugins on instead.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } else {
            settings.setPluginState(PluginState.ON);
        }

        {
            // <-- webdb.db 등이 생성되는 경로
            File databasePath = new File("/data/data/" + getContext().getPackageName() + "/databases");
            databasePath.mkdirs(); // <- 디렉토리 생성
            settings.setDatabasePath(databasePath.toString());
        }

        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // <- no cache

        // Pinning text zoom at 100 keeps the system font scale from resizing page text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(100);
        }

        /** <- 로그 사용 시 remote debugging 활성화 (KITKAT 이상) */
        if (NextApplication.isLoggingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(true);
        }

        // The explicit null initializer on this field runs after super returns and before
        // initSettings, so the instance assigned here is kept; base data still has to be supplied
        // later.
        this.webCommandFactory = new WebCommandFactory();
        // Hands each download to the system DownloadManager, saving it under the public Downloads
        // directory with a name worked out from the headers.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                NextLog.debug(TAG, "==========================");
                NextLog.debug(TAG, "url : " + url);
                NextLog.debug(TAG, "userAgent : " + userAgent);
                NextLog.debug(TAG, "contentDisposition : " + contentDisposition);
                NextLog.debug(TAG, "mimetype : " + mimetype);
                NextLog.debug(TAG, "contentLength : " + contentLength);
                NextLog.debug(TAG, "==========================");
                try {
                    String extension, newMimeType;
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    DownloadManager downloadManager =
                            (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(url);
                    // The Content-Disposition value is decoded by Base64Util.decodeMimeWords
                    // before URLUtil guesses a file name from it.
                    String fileName = URLUtil.guessFileName(url, Base64Util.decodeMimeWords(contentDisposition), mimetype);
                    if (fileName != null) {
                        fileName = fileName.trim();
                        // Drops anything from the last semicolon on, then surrounding quotes; e.g.
                        // "report.pdf"; has its semicolon at index 12, is cut to "report.pdf" with
                        // quotes, then to report.pdf.
                        int end = fileName.lastIndexOf(";");
                        if (end > 0) {
                            fileName = fileName.substring(0, end).trim();
                        }
                        if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
                            fileName = fileName.substring(1, fileName.length() - 1).trim();
                        }
                    }
                    // The extension is the text after the last dot, lowercased: Report.PDF gives
                    // pdf. With no dot, lastIndexOf returns -1 and the whole name is used; an
                    // unknown extension makes the MIME type null.
                    String t = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
                    newMimeType = mimeTypeMap.getMimeTypeFromExtension(t);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setTitle(fileName);
                    // The notification text is the URL decoded as UTF-8; a malformed escape throws
                    // here and falls into the catch below.
                    request.setDescription(URLDecoder.decode(url, "utf-8"));
                    request.setMimeType(newMimeType);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The destination is set before the Downloads directory is created; both
                    // happen before enqueue, which is the step that starts the transfer.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                    downloadManager.enqueue(request);
                    Toast.makeText(getContext(), "Downloading..", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();

                    if(ContextCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                        Activity mActivity = webCommandFactory.getActivity();

                        if(mActivity==null){
                            Toast.makeText(getContext(), "Consent is neede for downloading attachment.", Toast.LENGTH_LONG).show();
                        }else{
                            if(ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},110);

                            }else{
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},110);
                            }
                        }
                    }
                }
            }
        });

        // Third-party cookies are enabled for this view on API 21 and above; accepting cookies at
        // all is a CookieManager-wide setting shared by every WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /* =========================================================================== *\
     |* Load URL
    \* =========================================================================== */

    @Override
    public final void loadUrl(String url) {
        // Both public loads funnel into loadUrlInternal; a null map is treated the same as an
        // empty one there.
        loadUrlInternal(url, (Map) null);
    }

    /**
     * Loads the given URL with the specified additional HTTP headers.
     *
     * @param url                   The URL of the resource to load. Only http/https URLs can have custom
     *                              HTTP headers added.
     * @param additionalHttpHeaders The additional headers to be used in the HTTP request for this
     *                              URL, specified as a map from name to value. Note that if this map
     *                              contains any of the headers that are set by default by this WebView,
     *                              such as those controlling caching, accept types or the User-Agent,
     *                              their values may be overriden by this WebView's defaults.
     */
    @Override
    public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        loadUrlInternal(url, additionalHttpHeaders);
    }

    /**
     * Checks run in order: a missing factory, then missing base data, then a missing default
     * performer each throw NullPointerException before anything is loaded. Null or empty URLs load
     * about:blank. URLs containing the configured host text start an activity, and when headers
     * are present any other URL goes straight to the WebView.
     */
    @CallSuper
    protected void loadUrlInternal(String url, Map<String, String> additionalHttpHeaders) {
        //do validation for common

        if (webCommandFactory == null) {
            throw new NullPointerException("this.webCommandFactory is null~!");
        }

        if (webCommandFactory.getCommandBaseData() == null) {
            throw new NullPointerException("defaultWebCommandBaseData is null~!");
        }

        if (webCommandFactory.getCommandBaseData().getOnDefaultWebCommandPerformer() == null) {
            throw new NullPointerException("defaultWebCommandPerformer is null~!");
        }

        NextLog.print(TAG, "(loadUrl)url : " + url);
        if (url == null || url.length() == 0) {
            super.loadUrl("about:blank");
            return;
        }

        // The match is case-insensitive and looks anywhere in the URL, including path and query,
        // and it wins over headers and schemes.
        if (url.toLowerCase().contains("app.hybridhost.example")) {
            getContext().startActivity(IntentFactory.createIntent(url));
        } else if (additionalHttpHeaders == null || additionalHttpHeaders.isEmpty()) {
            // The scheme check is case-sensitive and only runs when there are no extra headers; a
            // URL with headers is always loaded in the view even if it uses one of these schemes.
            if (url.startsWith("intent:") || url.startsWith("kakaolink:") || url.startsWith("market:")) {
                try {
                    Intent urlIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    getContext().startActivity(urlIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing handler app shows the localized unsupported-app message; other
                    // failures show the exception message, which may be null.
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(getContext(), getResources().getString(AppResources.StringIds.error_nosupport_app), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                super.loadUrl(url);
            }
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    /* =========================================================================== *\
     |* WebChromeClient
    \* =========================================================================== */

    @Override
    public void setWebChromeClient(WebChromeClient client) {

        // The old client's progress listener is cleared before the swap so it stops calling back;
        // setting the same client again clears its listener too, so it must be registered again
        // afterwards.
        if (webChromeClient != null) {
            if (webChromeClient instanceof NextSWebChromeClient) {
                NextSWebChromeClient customWebChromeClient = (NextSWebChromeClient) webChromeClient;
                customWebChromeClient.clearProgressListener();
            }
        }

        super.setWebChromeClient(client);

        webChromeClient = client;
    }

    /**
     * <p>(NextSWebChromeClient 사용하는 경우에만) NextSWebChromeClient 에 대한 ProgressListener 설정</p>
     */
    public void setOnNextSWebViewChromeClientListener(NextSWebChromeClient.ProgressListener progressListener) {

        // The listener is silently dropped unless the current client is a NextSWebChromeClient, so
        // this must be called after setWebChromeClient.
        if (webChromeClient == null) {
            return;
        }

        // <- cast for NextSWebChromeClient
        if (!(webChromeClient instanceof NextSWebChromeClient))
            return;
        NextSWebChromeClient customWebChromeClient = (NextSWebChromeClient) webChromeClient;
        customWebChromeClient.setProgressListener(progressListener);
    }

    /**
     * Returns the tracked field, which is null after onDetachedFromWindow even though the platform
     * may still hold the client.
     */
    @Override
    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Same pattern as setWebChromeClient: the old NextSWebViewClient's listeners are cleared
        // first, including when the same instance is set again.
        if (webViewClient != null) {
            if (webViewClient instanceof NextSWebViewClient) {
                NextSWebViewClient customWebViewClient = (NextSWebViewClient) webViewClient;
                customWebViewClient.clearListeners();
            }
        }

        super.setWebViewClient(client);

        webViewClient = client;
    }

    /**
     * <p>(NextSWebViewClient 사용하는 경우에만) NextSWebViewClient 에 대한 PageListener 설정</p>
     */
    public void setOnNextSWebViewClientListener(NextSWebViewClient.PageListener pageListener) {

        // Silently ignored unless the current client is a NextSWebViewClient, so call it after
        // setWebViewClient.
        if (webViewClient == null) {
            return;
        }

        // <- cast for NextSWebViewClient
        if (!(webViewClient instanceof NextSWebViewClient))
            return;
        NextSWebViewClient customWebViewClient = (NextSWebViewClient) webViewClient;
        customWebViewClient.setPageListener(pageListener);
    }

    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    /* =========================================================================== *\
     |* WebCommand
    \* =========================================================================== */
    private WebCommandFactory webCommandFactory = null;

    public WebCommandFactory getWebCommandFactory() {
        return webCommandFactory;
    }

    /**
     * Must be called before the first load with data whose default performer is non-null, or
     * loadUrlInternal throws.
     */
    public void setDefaultWebCommandBaseData(final DefaultWebCommandBaseData commandBaseData) {
        if (this.webCommandFactory != null)
            this.webCommandFactory.setCommandBaseData(commandBaseData);
    }

    /**
     * Returns null when either the factory or its base data is missing.
     */
    public DefaultWebCommandBaseData getDefaultWebCommandBaseData() {
        if (this.webCommandFactory == null)
            return null;
        return this.webCommandFactory.getCommandBaseData();
    }

    /* =========================================================================== *\
     |* Public Method
    \* =========================================================================== */

    public void setRoot(boolean root) {
        this.isRoot = root;
    }

    public boolean isRoot() {
        return this.isRoot;
    }

    /* =========================================================================== *\
     |* Dialog Method
    \* =========================================================================== */

    public Dialog createAlertDialog(String title, String message, String positiveButtonStr) {

        // builder.show both creates and displays the dialog; the only button dismisses it, and the
        // returned Dialog lets callers dismiss it early.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears both clients' listeners and forgets the clients; after reattaching, getters
        // return null and the listener setters do nothing until the clients are set again.
        super.onDetachedFromWindow();
        if (webChromeClient != null) {
            if (webChromeClient instanceof NextSWebChromeClient) {
                NextSWebChromeClient customWebChromeClient = (NextSWebChromeClient) webChromeClient;
                customWebChromeClient.clearProgressListener();
            }

            webChromeClient = null;
        }
        if (webViewClient != null) {
            if (webViewClient instanceof NextSWebViewClient) {
                NextSWebViewClient customWebViewClient = (NextSWebViewClient) webViewClient;
                customWebViewClient.clearListeners();
            }

            webViewClient = null;
        }
    }

    @Override
    public void destroy() {
        // The view is hidden before the platform destroys it.
        setVisibility(GONE);
        super.destroy();
    }

    //********************************************************************************************/
    // <-- javascript 호출
    //********************************************************************************************/
    public void callJavascriptNoArgs(String callBackFunction) {
        // Appends () only when the text does not end with a closing parenthesis: refresh becomes
        // javascript:refresh(), refresh(1) is unchanged. getHandler returns null while the view is
        // not attached, so these calls need an attached view.
        if (!callBackFunction.endsWith(")")) {
            callBackFunction += "()";
        }
        String execJavaScriptStr = "javascript:" + callBackFunction;
        Handler handler = getHandler();
        handler.post(new JavascriptRunnable(this, execJavaScriptStr));
    }

    /**
     * Execute the method in Webview with one String parameter.
     *
     * @param functionName The method name in javascript.
     * @param param        The String parameter.
     */
    public void callJavascriptWithArg(String functionName, String param) {
        // The argument is escaped by escapeJsString and wrapped in single quotes, while the
        // function name is inserted as given; e.g. onResult with ok becomes
        // javascript:onResult('ok').
        String execJavaScriptStr = "javascript:" + functionName + "('" + HybridWebViewHelper.escapeJsString(param) + "')";
        Handler handler = getHandler();
        handler.post(new JavascriptRunnable(this, execJavaScriptStr));
    }

    /**
     * Execute the method in Webview with two String parameters.
     *
     * @param functionName The method name in javascript.
     * @param param1       The first String parameter.
     * @param param2       The second String parameter.
     */
    public void callJavascriptWithTwoArgs(String functionName, String param1, String param2) {
        // Both arguments are escaped separately and joined with a comma inside one call, giving
        // e.g. javascript:f('a','b').
        String execJavaScriptStr = "javascript:" + functionName + "('" + HybridWebViewHelper.escapeJsString(param1)
                + "','" + HybridWebViewHelper.escapeJsString(param2) + "')";
        Handler handler = getHandler();
        handler.post(new JavascriptRunnable(this, execJavaScriptStr));
    }

    /**
     * Execute the method in Webview with two decimal parameters.
     *
     * @param functionName The method name in javascript.
     * @param param1       The first decimal parameter.
     * @param param2       The second decimal parameter.
     */
    public void callJavascriptWithNumbers(String functionName, double param1, double param2) {
        // Doubles go through Java string conversion, so 1 and 2.5 give javascript:f(1.0,2.5), and
        // 1.0E7 stays in exponent form, which JavaScript also parses as a number.
        String execJavaScriptStr = "javascript:" + functionName + "(" + param1 + "," + param2 + ")";
        Handler handler = getHandler();
        handler.post(new JavascriptRunnable(this, execJavaScriptStr));
    }
}
