/*
 * Hosts a report editing web page in a WebView, loaded from the URL in the launching intent with a
 * token header, and tells the caller through its result whether to reload. WebClient routes each
 * navigation: redirects and sign-in URLs stay in the WebView, the completion link sets
 * reloadRequired and finishes, tel, market and intent links go to other apps, and every other link
 * opens externally. The download listener hands files to DownloadManager, and downloadReceiver is
 * registered in onResume and unregistered in onPause, so completion toasts appear only while this
 * screen is in front. finish always sets RESULT_OK with the reload flag, so every exit path
 * delivers it, including the back-button confirmation.
 */
package com.ixriren.bizbox.next.tab.report;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.Base64Util;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.report.data.ReportType;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportOfficeModifyActivity extends BaseContentActivity {
    public static final String EXTRA_MODIFY_URL = "extra_daily_modify_url";
    public static final String EXTRA_REPORT_TYPE = "extra_daily_reportType";
    /**
     * Result extra key; finish always writes it, true only after the completion link was reached.
     */
    public static final String EXTRA_IS_RELOAD = "extra_is_reload";

	private static final String TAG = "ReportOfficeModifyActivity";

    private WebView webView;
    private String modifyUrl = null;
    private ReportType reportType = null;
    private ProgressBar progressBar;

    private boolean loaded = false;
    /**
     * Set only in handleUrl when the completion link is seen, just before finish reads it into the
     * result.
     */
    private boolean reloadRequired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_oneffice_modify);

        // On a failed session check onCreate returns before any field is set, so webView stays
        // null; onBackPressed and onDestroy check for that.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;
        BizboxNextApplication.trackScreen(getString(R.string.report_onffice_modify));

        final Intent intent = getIntent();
        this.reportType = (ReportType) intent.getSerializableExtra(EXTRA_REPORT_TYPE);
        this.modifyUrl = intent.getStringExtra(EXTRA_MODIFY_URL);

        this.webView = (WebView) this.findViewById(R.id.webview);
        this.progressBar = (ProgressBar) this.findViewById(R.id.view_progress);

        this.initWebView();
        this.initTitle();

        final HashMap<String, String> httpHeader = new HashMap<>();
        // The token header goes only with this first load; later loads from handleUrl pass null
        // headers. When sContext is null the header is still sent, with an empty value.
        httpHeader.put("bizboxa-oneffice-token", sContext == null ? "" : sContext.getToken());

        // loadPage turns a missing or empty modifyUrl into about:blank instead of failing.
        this.loadPage(this.webView, this.modifyUrl, httpHeader);
    }

    private void initWebView() {
        webView.setVerticalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Clearing the cache here, together with LOAD_NO_CACHE and the app cache switched off
        // below, makes each opening fetch the page fresh from the server.
        webView.clearCache(true);

        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setNeedInitialFocus(false);
        settings.setAppCacheEnabled(false);
        settings.setAllowContentAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // From Lollipop on, mixed http content on an https page is blocked; older versions turn
        // the plugin state on instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } else {
            settings.setPluginState(WebSettings.PluginState.ON);
        }

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Fixing the text zoom at 100 keeps the system font size setting from changing the page
        // layout.
        if (Build.VERSION.SDK_INT > 14) {
            if (this.webView != null) webView.getSettings().setTextZoom(100);
        }

        this.webView.setWebViewClient(new WebClient());
        this.webView.setWebChromeClient(new ChromeClient());
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                    Uri uri = Uri.parse(url);
                    String decoded = Base64Util.decodeMimeWords(contentDisposition);

                    String fileName = URLUtil.guessFileName(url, decoded, mimeType);
                    if (fileName != null) {
                        fileName = fileName.trim();
                        int idx = fileName.lastIndexOf(";");
                        // idx > 0 means a semicolon at position 0 is kept rather than cutting the
                        // name to nothing.
                        if (idx > 0) {
                            fileName = fileName.substring(0, idx).trim();
                        }

                        boolean startQuot = fileName.startsWith("\"");
                        boolean endQuot = fileName.endsWith("\"");
                        if (startQuot && endQuot) {
                            fileName = fileName.substring(1, fileName.length() - 1).trim();
                        }
                    }

                    // The extension is everything after the last dot, lowercased, so Report.XLSX
                    // gives xlsx; a name with no dot makes the whole name the extension. An
                    // unknown extension yields a null MIME type.
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
                    String mimetype = mimeTypeMap.getMimeTypeFromExtension(extension);

                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setTitle(fileName);
                    // URLDecoder.decode throws on a malformed percent escape; that lands in the
                    // catch below like any other failure.
                    request.setDescription(URLDecoder.decode(url, "utf-8"));
                    request.setMimeType(mimetype);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                    // 권한을 얻은 후 downloads 폴더가 없으면 만들어주는 작업
                    File downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    downloadPath.mkdirs();

                    // The enqueued download runs in the system service; this activity never learns
                    // its id, and completion is reported through downloadReceiver.
                    downloadManager.enqueue(request);
                    Toast.makeText(ReportOfficeModifyActivity.this, R.string.progress_download, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();

                    if (ContextCompat.checkSelfPermission(ReportOfficeModifyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ReportOfficeModifyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getBaseContext(), R.string.message_attachment_download_agreement, Toast.LENGTH_LONG).show();
                            ActivityCompat.requestPermissions(ReportOfficeModifyActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                        } else {
                            Toast.makeText(getBaseContext(), R.string.message_attachment_download_agreement, Toast.LENGTH_LONG).show();
                            ActivityCompat.requestPermissions(ReportOfficeModifyActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                        }
                    }
                }
            }
        });
    }

    private void initTitle() {
        getTitleView().setTitleText(getString(R.string.report_onffice_modify));
    }

    /**
     * Loads a URL into the given WebView: empty or null goes to about:blank, intent:, kakaolink:
     * and market: URLs are started as ACTION_VIEW activities with a toast when none can handle
     * them, and anything else is loaded with headers only when a non-empty map is given.
     */
    private void loadPage(final WebView webView, final String url, final Map<String, String> header) {
        if (webView == null) return;

        if (url == null || url.length() == 0) {
            webView.loadUrl("about:blank");
		} else if (url.startsWith("intent:") || url.startsWith("kakaolink:") || url.startsWith("market:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch(Exception e) {
                e.printStackTrace();
                if(e instanceof ActivityNotFoundException) {
                    Toast.makeText(this, getResources().getString(R.string.error_nosupport_app), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (header == null || header.isEmpty()) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url, header);
            }
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set even when the user just backs out; the caller tells the cases apart by
        // EXTRA_IS_RELOAD.
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_IS_RELOAD, this.reloadRequired);
        setResult(RESULT_OK, intent);

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // webView is null only when onCreate stopped at the session check.
        if (this.webView == null) {
            finish();
            return;
        }
        // Back walks the page history first; only at the first page does the user confirm leaving,
        // and declining keeps the screen open.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            DialogHelper.showConfirmDialog(this, null, getString(R.string.report_onffice_confirm_message), new ActionCallback() {
                @Override
                public void onPositive() {
                    ReportOfficeModifyActivity.this.finish();
                }

                @Override
                public void onNegative() {
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume always runs before onPause, so the receiver is registered at this point.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        // The filter matches every download completion in the system, not only downloads started
        // from this screen.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        this.registerReceiver(this.downloadReceiver, filter);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * On any completed download, shows a toast and opens the system downloads list; the intent's
     * download id is not checked.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, context.getResources().getString(R.string.progress_download_complete), Toast.LENGTH_SHORT).show();
            ReportOfficeModifyActivity.this.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
        }
    };

    /**
     * Handles an intent: link that could not be started. It returns true when it loaded
     * browser_fallback_url in the WebView or sent the user to the market page for the intent's
     * package, and false for a null intent or when neither is present.
     */
    public boolean handleFallbackUrl(final WebView webView, final Intent intent) {
        if (intent == null) return false;

        final String url = intent.getStringExtra("browser_fallback_url");
        if (url != null) {
            webView.loadUrl(url);
            return true;
        }

        final String packageId = intent.getPackage();
        if (packageId != null) {
            try {
                Intent goMarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageId));
                startActivity(goMarket);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ReportOfficeModifyActivity.this, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
            }
            return true;
        }

        return false;
    }

    /**
     * Shows the progress bar from page start to page finish and routes every link through
     * handleUrl.
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ReportOfficeModifyActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ReportOfficeModifyActivity.this.progressBar.setVisibility(View.GONE);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                return handleUrl(view, Uri.parse(url), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                // From API N the request reports whether it is a redirect, which handleUrl keeps
                // inside the WebView.
                return handleUrl(view, request.getUrl(), request.isRedirect());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * Checks run in a fixed order and the last step opens any unmatched URL outside the app,
         * so a new URL that must stay in the WebView needs its own check before that final step.
         * Every consumed case returns true.
         */
        public boolean handleUrl(WebView view, Uri uri, boolean isRedirect) {
            if (uri == null) return false;
            final String url = uri.toString();
            // Redirects are reloaded through loadPage without headers; loadPage still sends
            // intent:, kakaolink: and market: redirect targets to other apps.
            if (isRedirect) {
                loadPage(view, url, null);
                return true;
            }

            String linkUrl = uri.toString();

            // 완료후 처리
            if ("app://report/edit/state/3".equals(linkUrl)) {
                System.out.println("#########################################");
                System.out.println("## linkUrl : " + linkUrl + "##");
                System.out.println("#########################################");
                // The flag is set before finish so the result carries true.
                reloadRequired = true;
                ReportOfficeModifyActivity.this.finish();
                return true;
            }

            // The call is placed only after PermissionChecker grants CALL_PHONE and a recheck
            // passes; denial does nothing. True is returned at once, so the WebView never
            // navigates to the tel link.
            if ("tel".equals(uri.getScheme())) {
                PermissionListener listener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted(List<String> grantedPermissions) {
                        if (ActivityCompat.checkSelfPermission(ReportOfficeModifyActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(linkUrl));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                };
                PermissionChecker.checkCallPermission(ReportOfficeModifyActivity.this, null, listener);
                return true;
            }

            if ("market".equals(uri.getScheme())) {
                startActivity(IntentFactory.createViewIntent(linkUrl));
                return true;
            }

            if ("intent".equals(uri.getScheme())) {
                Intent intent = null;
                try {
                    // The parsed intent gets CATEGORY_BROWSABLE and loses its explicit component
                    // and, from API 15, its selector, so only activities matched implicitly as
                    // browsable can receive it.
                    intent = Intent.parseUri(linkUrl, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(ReportOfficeModifyActivity.this, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return handleFallbackUrl(view, intent);
            }

            // Sign-in paths, found by substring anywhere in the URL, are kept in the WebView so
            // the session continues inside the page.
            final boolean ssologin = linkUrl != null && (linkUrl.contains("/gw/j_spring_security_check?") || linkUrl.contains("/gw/forwardIndex.do"));
            if (ssologin) {
                loadPage(view, linkUrl, null);
                return true;
            }

            // Any other link, including ordinary http links, goes to an external viewer.
            startActivity(IntentFactory.createViewIntent(linkUrl));
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            ReportOfficeModifyActivity cont = ReportOfficeModifyActivity.this;
            DialogHelper.showConfirmDialog(cont, cont.getString(R.string.noti), getString(R.string.error_ssl_cert_invalid), new ActionCallback() {
                @Override
                public void onPositive() {
                    handler.proceed();
                }

                @Override
                public void onNegative() {
                    handler.cancel();
                }
            });
        }
    }

    /**
     * Replaces the WebView's JavaScript alert with a native dialog that cannot be dismissed
     * without its button.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // confirm must be called or the page's alert call never returns.
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            // Returning true tells the WebView the alert is handled here, so it shows no dialog of
            // its own.
            return true;
        }
    }
}
