/*
 * Shows a web page inside the app, with a title bar, back and forward buttons, a share menu and
 * downloads handed to the system DownloadManager. onCreate reads the launch extras, sets up the
 * WebView and its clients, then sends the first URL through loadUrl. Every later navigation passes
 * through WebBrowserViewClient.handleUri, which decides whether to reload in this WebView via
 * loadUrl, hand the URL to another app, or open a new browser screen for oneffice URLs. loadUrl
 * also sets the shared isOneofficePage flag and restyles the screen, and handleUri reads that flag
 * on the next link. The download receiver is registered in onResume and unregistered in onPause,
 * so those two calls must stay paired.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Browser;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.Base64Util;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebBrowserActivity extends BaseContentActivity {

    private static final String TAG = WebBrowserActivity.class.getSimpleName();

    /**
     * Lowercase path fragments matched against lowercased URLs, so they must stay lowercase to
     * match; they drive isOneofficeUrl, the forced in-WebView reloads in handleUri and the early
     * finish in onBackPressed.
     */
    private static final String ONEFFICE_INDEX_PATH = "/oneffice/index.html";
    private static final String ONEFFICE_DO_PATH = "/oneffice/oneffice.do";
    private static final String ONEFFICE_HTML_PATH = "/oneffice/oneffice.html";
    private static final String ONEFFICE_REPORT_REG_API_PATH = "/onefficeapi/reportregpop.do";
    private static final String SCHEDULE_REPORT_REG_PATH = "/schedule/views/common/report/reportregpop";
    private static final String SCHEDULE_REPORT_INFO_PATH = "/schedule/views/common/report/reportinfopop.do";
    private static final String SPRING_SECURITY_CHECK_PATH = "/gw/j_spring_security_check?";
    private static final String GW_FORWARD_INDEX_PATH = "/gw/forwardindex.do";
    private static final String GW_ONEFFICE_SESSION_PATH = "/gw/oneffice/oneffice.do;jsessionid=";


    /**
     * Null when onCreate returned early because the session check failed, which is why the
     * lifecycle methods check it before use.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private Handler handler = new Handler();

	/**
	 * 지정한 시간이 지난 경우 진행바를 해제
	 */
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            if(progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

	private ImageButton nextButton;
	private ImageButton prevButton;

	/**
	 * URL from the launch intent, kept for the whole screen: the share menu opens or copies it,
	 * and isSameHostAsLaunchUrl compares other URLs against its host.
	 */
	private String url;

    /**
     * Set from EXTRA_ONEFFICE_MENU_OPEN; when true the title is fixed to the menu name, the icon
     * back button is used and the capture button stays hidden.
     */
    private boolean isOneofficeMenuOpen = false;
	/**
	 * Recomputed by loadUrl and by onPageFinished; handleUri uses it to choose between opening a
	 * new screen and reloading in place.
	 */
	private boolean isOneofficePage = false;

	public static final String EXTRA_URL_LINK = "extra_url_link";
	public static final String EXTRA_IS_LOCAL_FILE = "extra_is_local_file";
	public static final String EXTRA_SHARE_NONE = "extra_share_none";
	public static final String EXTRA_HTTP_HEADER = "extra_http_header";
    public static final String EXTRA_VIEW_BOTTOM_MENU = "extra_view_bottom_menu";

    /**
     * Boolean extra telling the screen it was opened from the oneffice menu rather than from a
     * link.
     */
    public static final String EXTRA_ONEFFICE_MENU_OPEN = "extra_oneffice_menu_open";

	/**
	 * Read in onCreate before setupListeners runs, so the share button can be hidden there.
	 */
	boolean isShareNone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // With no valid session the method returns before setContentView, leaving webView null for
        // the later lifecycle calls.
        if(app.checkSessionData(this) == false)
            return;
        setContentView(R.layout.activity_web_browser);

		isShareNone = getIntent().getBooleanExtra(EXTRA_SHARE_NONE, false);

        isOneofficeMenuOpen = getIntent().getBooleanExtra(EXTRA_ONEFFICE_MENU_OPEN, false);

        final View tvBack = findViewById(R.id.tv_back);
        final View ivBack = findViewById(R.id.iv_back);
        TextView titleView = (TextView)findViewById(R.id.tv_title);
        if (isOneofficeMenuOpen) {
            tvBack.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);

            titleView.setText(R.string.menu_oneffice);
        } else {
            tvBack.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
        }

		// finish() only schedules the close; the rest of onCreate still runs, and loadUrl turns
		// the null url into about:blank.
		if(getIntent().hasExtra(EXTRA_URL_LINK)) {
			url = getIntent().getStringExtra(EXTRA_URL_LINK);
		} else {
			finish();
		}

        // Below API 21 cookie syncing needs a CookieSyncManager instance, which onPause, onResume
        // and onPageFinished then use through getInstance().
        if(Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this);
        }
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.view_progress);

        // 지정한 시간이 지난 후 진행바를 해제 합니다.
        handler.postDelayed(hideProgressTask, 3000L);

        // setupWebView must come before any load so the clients and settings apply to the first
        // page, and setupListeners needs webView set for updateNavButtons.
        setupWebView();
        setupListeners();

        Map<String, String> headers = null;

        Intent intent = getIntent();
        // Headers come as a Bundle of strings and go only to this first load; later navigations
        // call loadUrl with null headers.
        if(intent.hasExtra(EXTRA_HTTP_HEADER)) {
            headers = bundleToHeaderMap(intent.getBundleExtra(EXTRA_HTTP_HEADER));
        }

        // 웹뷰 하단메뉴 (open / share) bottom menu 유/무 지정
        if(intent.hasExtra(EXTRA_VIEW_BOTTOM_MENU)) {
            // Only applied when the extra is present; applyOnefficeLayout, which runs later inside
            // loadUrl, hides this menu again for oneffice URLs.
            boolean viewBottomMenu = intent.getBooleanExtra(EXTRA_VIEW_BOTTOM_MENU, true);
            final View bottomMennuView = findViewById(R.id.layout_bottom_menu);
            if (null != bottomMennuView) {
                if (viewBottomMenu)
                    bottomMennuView.setVisibility(View.VISIBLE);
                else
                    bottomMennuView.setVisibility(View.GONE);
            }
        }

        if (intent.hasExtra(EXTRA_IS_LOCAL_FILE)){
            if (getIntent().getBooleanExtra(EXTRA_IS_LOCAL_FILE, false)) {
                loadUrl(webView, ("file://" + url), null);
            } else {
                loadUrl(webView, url, headers);
            }
        } else {
            loadUrl(webView, url, headers);
        }
    }

    private boolean isOneofficeUrl(String url) {
        if(url == null || url.length() == 0)
            return false;
        return url.toLowerCase().indexOf(ONEFFICE_DO_PATH) > 0
                || url.toLowerCase().indexOf(ONEFFICE_INDEX_PATH) > 0
                || url.toLowerCase().indexOf(ONEFFICE_HTML_PATH) > 0
                || url.toLowerCase().indexOf(ONEFFICE_REPORT_REG_API_PATH) > 0
                || url.toLowerCase().indexOf(SCHEDULE_REPORT_REG_PATH) > 0
                || url.toLowerCase().indexOf(SCHEDULE_REPORT_INFO_PATH) > 0;
    }

    /**
     * Central loader used for the first page and for every navigation handleUri keeps in this
     * screen; it may leave the screen, launch another app, add a token header or restyle the
     * layout before loading.
     */
    private void loadUrl(WebView webview, String url, Map<String, String> headers) {
        if(webview == null)
            return;

        AppLog.debug(TAG, "(loadUrl)url : " + url);
        // Empty or null input shows a blank page instead of failing.
        if(url == null || url.length() == 0) {
            webview.loadUrl("about:blank");
            return;
        }

        // URLs containing this fixed host string are handed to an outside viewer and the screen
        // closes, so they never load here.
        if(url.toLowerCase().contains("app.groupware.example")) {
            startActivity(IntentFactory.createViewIntent(url));
            finish();
            return;
        }

        isOneofficePage = isOneofficeUrl(url);
        // The token header goes only to URLs whose host matches the launch URL; for other hosts
        // the layout still changes but no token is sent.
        if(isOneofficePage) {
            if(headers == null)
                headers = new HashMap<String, String>();
            if(isSameHostAsLaunchUrl(url))
                headers.put("bizboxa-oneffice-token", sContext == null ? "" : sContext.getToken());
            applyOnefficeLayout();
        }

        // Without headers, intent:, kakaolink: and market: URLs are launched as ACTION_VIEW
        // intents instead of loaded; with headers, even these go to loadUrl(url, headers).
        if(headers == null || headers.isEmpty()) {
            if(url.startsWith("intent:") || url.startsWith("kakaolink:") || url.startsWith("market:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing handler app gets a fixed message; any other failure shows the
                    // exception text.
                    if(e instanceof ActivityNotFoundException) {
                        Toast.makeText(this, getResources().getString(R.string.error_nosupport_app), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            } else {
                webview.loadUrl(url);
                return;
            }
        }

        webview.loadUrl(url, headers);
    }

    private boolean isSameHostAsLaunchUrl(String target) {
        String launchHost = Uri.parse(url == null ? "" : url).getHost();
        String host = Uri.parse(target == null ? "" : target).getHost();
        return launchHost != null && launchHost.equalsIgnoreCase(host);
    }

    /**
     * Switches the title bar to the oneffice colours and back icon, hides the bottom menu and
     * fixes text zoom; it is called every time a oneffice URL is loaded.
     */
    private void applyOnefficeLayout() {

        LinearLayout topBar = (LinearLayout)findViewById(R.id.ll_title_bar);
        topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.bgcol1));

        ImageButton ivBack = (ImageButton)findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.nav_btn_back);
        TextView tvBack = (TextView)findViewById(R.id.tv_back);
        tvBack.setTextColor(ContextCompat.getColor(this, R.color.textcol1));
        tvBack.setBackgroundResource(R.drawable.bg_white_corner_box);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.textcol1));

        ImageButton btnCaputre = (ImageButton)findViewById(R.id.btn_capture);
        // When opened from the oneffice menu the capture button is hidden and its listener
        // cleared, so a later call cannot leave an older listener active.
        if(isOneofficeMenuOpen) {
            btnCaputre.setVisibility(View.GONE);
            btnCaputre.setOnClickListener(null);
        } else {
            btnCaputre.setVisibility(View.VISIBLE);
            btnCaputre.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    startCapture();
                }
            });
        }

        // 하단 메뉴 제거
        final View buttomMenu = findViewById(R.id.layout_bottom_menu);
        buttomMenu.setVisibility(View.GONE);

        // Text zoom is pinned at 100 percent so the page ignores the system font size; the call is
        // guarded to API levels above 14.
        if(Build.VERSION.SDK_INT >14){
            if(webView != null){
                webView.getSettings().setTextZoom(100);
            }
        }
    }

    /**
     * Builds a NoteSketch intent with an output folder in the app's external cache and a
     * save-confirm start state, then passes it with the WebView to captureViewAndStart.
     */
    private void startCapture() {
        Intent intent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
        File cacheDir = BizboxNextApplication.getExternalCachePath(this, 12);
        intent.putExtra("note_set_output_path", cacheDir.getAbsolutePath());
        intent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
        intent.putExtra("note_set_scale_type", 1);
        captureViewAndStart(webView, intent, -1, null);
    }

    /**
     * Returns null for a null or empty bundle so loadUrl takes its no-header path; keys that are
     * null or empty are skipped, and each value is read with getString.
     */
    private Map<String, String> bundleToHeaderMap(Bundle bundle) {
        if(bundle == null || bundle.isEmpty())
            return null;

        Map<String, String> headers = new HashMap<String, String>();
        for(String key : bundle.keySet()) {
            if(key == null || key.length() == 0)
                continue;

            headers.put(key, bundle.getString(key));
        }
        return headers;
    }

    private void setupWebView() {
        webView.setVerticalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The cache is cleared at setup and LOAD_NO_CACHE is set below, so every page is fetched
        // from the network.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();

        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // Multiple windows are off, so window.open and target=_blank requests stay in this WebView
        // and pass through shouldOverrideUrlLoading.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setNeedInitialFocus(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // Mixed content mode only exists from API 21, and the plugin state setting is applied only
        // below it.
        if(Build.VERSION.SDK_INT >= 21){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebBrowserViewClient());

        webView.setWebChromeClient(new WebBrowserChromeClient());

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

                AppLog.verbose(TAG, "==========================");
                AppLog.verbose(TAG, "url : " + url);
                AppLog.verbose(TAG, "userAgent : " + userAgent);
                AppLog.verbose(TAG, "contentDisposition : " + contentDisposition);
                AppLog.verbose(TAG, "mimetype : " + mimeType);
                AppLog.verbose(TAG, "contentLength : " + contentLength);
                AppLog.verbose(TAG, "==========================");

                try {
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(url);

                    // The disposition header is first decoded with Base64Util.decodeMimeWords,
                    // then guessFileName makes a file name from it, the URL and the MIME type, so
                    // from here the variable holds a file name, not a header.
                    contentDisposition = URLUtil.guessFileName(url, Base64Util.decodeMimeWords(contentDisposition), mimeType);

                    if (contentDisposition != null) {
                        contentDisposition = contentDisposition.trim();

                        // Text after the last semicolon is dropped and surrounding quotes removed,
                        // for example "a.pdf"; x becomes a.pdf.
                        int idx = contentDisposition.lastIndexOf(";");
                        if (idx > 0)
                            contentDisposition = contentDisposition.substring(0, idx).trim();

                        if (contentDisposition.startsWith("\"") && contentDisposition.endsWith("\""))
                            contentDisposition = contentDisposition.substring(1, contentDisposition.length()-1).trim();

                    }

                    // The extension is the text after the last dot, lowercased, so report.PDF
                    // gives pdf; with no dot the index is -1 + 1 = 0 and the whole name is used.
                    String fileExtension = contentDisposition.substring(contentDisposition.lastIndexOf(".") + 1, contentDisposition.length()).toLowerCase();

                    // The MIME type given by the WebView is replaced by the one mapped from the
                    // extension, and may become null for an unknown extension.
                    mimeType = mimeTypeMap.getMimeTypeFromExtension(fileExtension);
                    DownloadManager.Request request = new DownloadManager.Request(uri);

                    request.setTitle(contentDisposition);
                    // The description shows the URL decoded as UTF-8; a malformed escape throws
                    // here and lands in the catch below.
                    request.setDescription(URLDecoder.decode(url, "utf-8"));

                    request.setMimeType(mimeType);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, contentDisposition);

                    // The Downloads folder is created before enqueueing so the destination set
                    // above exists.
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                    downloadManager.enqueue(request);

                    Toast.makeText(WebBrowserActivity.this, R.string.progress_download, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();

                    // Any exception reaches this check; whether or not a rationale should be
                    // shown, the same toast and a request with code 110 follow, and nothing
                    // happens when the permission is already granted.
                    if (ContextCompat.checkSelfPermission(WebBrowserActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(WebBrowserActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getBaseContext(), R.string.message_attachment_download_agreement, Toast.LENGTH_LONG).show();
                            ActivityCompat.requestPermissions(WebBrowserActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                        } else {
                            Toast.makeText(getBaseContext(), R.string.message_attachment_download_agreement, Toast.LENGTH_LONG).show();
                            ActivityCompat.requestPermissions(WebBrowserActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);

                        }
                    }


                }

            }
        });

        // Third-party cookie acceptance exists only from Lollipop and is set per WebView; general
        // cookie acceptance is set for the whole app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * Pulls the file name from a header such as attachment; filename="a b.txt", where the capture
     * group takes the text between optional quotes and gives a b.txt; it returns null for empty
     * input or no match.
     */
    public String parseFileNameFromDisposition(String disposition) {
        if (disposition == null || disposition.length() == 0)
            return null;

        final String regexSrt = "attachment\\s*;\\s*filename\\s*=\\s*\"*([^\"]*)\"*";

        String fileName = null;

        Pattern regex = Pattern.compile(regexSrt);
        try {
            Matcher matcher = regex.matcher(disposition);
            if (matcher.find())
                fileName = matcher.group(1);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (fileName != null) {
            fileName = fileName.trim();

            // The same cleanup as the download listener: cut at the last semicolon, then strip one
            // pair of surrounding quotes.
            int idx = fileName.lastIndexOf(";");
            if (idx > 0)
                fileName = fileName.substring(0, idx).trim();

            if (fileName.startsWith("\"") && fileName.endsWith("\""))
                fileName = fileName.substring(1, fileName.length() - 1).trim();
        }

        return fileName;
    }

    private void setupListeners() {
		// Both back controls close the screen directly, while the hardware back key walks the
		// WebView history first in onBackPressed.
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		prevButton = (ImageButton)findViewById(R.id.btn_prev);
		prevButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goBack();
			}
		});

		nextButton = (ImageButton)findViewById(R.id.btn_next);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goForward();
			}
		});

		View btnShare = findViewById(R.id.btn_share);
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareMenu();
			}
		});

		if (isShareNone) {
			btnShare.setVisibility(View.GONE);
		}

        // Called once here while the WebView is still empty, so both buttons start disabled;
        // onPageFinished calls it again after each load.
        updateNavButtons();
    }

	/**
	 * Mirrors the WebView history into the button states; it needs webView, prevButton and
	 * nextButton already set.
	 */
	private void updateNavButtons() {
    	if (webView.canGoBack()) {
    		prevButton.setEnabled(true);
    	} else {
    		prevButton.setEnabled(false);
    	}
    	
    	if (webView.canGoForward()) {
    		nextButton.setEnabled(true);
    	} else {
    		nextButton.setEnabled(false);
    	}
    }


    /**
     * Offers opening the launch URL in another app or copying it to the clipboard; both actions
     * use the field url, not the page currently shown.
     */
    protected void showShareMenu() {
        COptionMenu optionMenu = new COptionMenu(this);
        optionMenu.addItem(getString(R.string.btn_open_another_browser));
        optionMenu.addItem(getString(R.string.btn_link_copy));
        optionMenu.setOnItemClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch ( v.getId() ) {
                    case 0:
                        // For a web URL a plain ACTION_VIEW is sent with this app's id as the
                        // browser application id extra.
                        if(!getIntent().getBooleanExtra(EXTRA_IS_LOCAL_FILE, false)){
                            Uri uri = Uri.parse(url);
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            i.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                            startActivity(i);
                        }else{

                            // For a local file the stock browser activity is tried by class name,
                            // and if it is absent a generic text/html view intent is sent.
                            Uri uri = Uri.fromFile(new File(url));
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                intent.setData(uri);
                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setDataAndType(uri, "text/html");
                                startActivity(i);
                            }


                        }
                        break;
                    case 1:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Url", url);
                        clipboard.setPrimaryClip(clip);

                        // The vibration and toast only follow when the clipboard reports a clip,
                        // as confirmation that the copy worked.
                        if (clipboard.hasPrimaryClip()) {
                            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                            Toast.makeText(getBaseContext(), getString(R.string.url_copy_confirm), Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });
        optionMenu.show();
    }

    @Override
    public void onBackPressed() {
        if (webView == null) {
            finish();
            return;
        }
        // On the oneffice index page back closes the screen at once instead of stepping through
        // history; elsewhere it goes back while possible and then closes.
        String url = webView.getUrl();
        if (url != null && url.endsWith(ONEFFICE_INDEX_PATH)) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cookie syncing is stopped here and restarted in onResume only below API 21, matching the
        // CookieSyncManager created in onCreate.
        if(Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().stopSync();
        }
        if(webView != null)
            webView.onPause();
        // Unregistering assumes onResume registered the receiver first, which the activity
        // lifecycle order gives.
        unregisterReceiver(downloadCompleteReceiver);
    }

    @Override
    protected void onResume() {
        // The receiver is registered before super.onResume, so download-complete broadcasts are
        // handled only while the screen is in the foreground.
        IntentFilter intentFilters = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadCompleteReceiver, intentFilters);
        super.onResume();
        if(webView != null)
            webView.onResume();
        if(Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().startSync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and blanking the page ends scripts and media still running when the screen is
        // destroyed.
        if(webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
        }
        AppLog.verbose(TAG, "onDestroy() is call~!!");
    }

    /**
     * Reacts to every download-complete broadcast received while resumed, without checking which
     * download finished, by showing a toast and opening the system downloads list.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Toast.makeText(context, context.getResources().getString(R.string.progress_download_complete), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
        }
    };

    /**
     * Handles page events: shows and hides the progress bar, updates the title, navigation buttons
     * and cookies, and sends every link through handleUri.
     */
    public class WebBrowserViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Once a page starts while the bar is visible, the three-second timeout is cancelled
            // and onPageFinished becomes what hides the bar.
            if(progressBar.getVisibility() == View.VISIBLE)
                handler.removeCallbacks(hideProgressTask);

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);  // 진행바 해제
            TextView titleView = (TextView) findViewById(R.id.tv_title);
            // The page title replaces the header only when not opened from the oneffice menu,
            // which keeps its fixed title.
            if(!isOneofficeMenuOpen && null != webView.getTitle())
                titleView.setText(webView.getTitle());
			isOneofficePage = isOneofficeUrl(url);
            updateNavButtons();
            // 버전 21 미만이라면 sync 를 호출 해 주어야 한다.
            if(Build.VERSION.SDK_INT < 21) {
                // Cookies are persisted after each page so the session survives, through
                // CookieSyncManager below API 21 and CookieManager.flush from 21 on.
                CookieSyncManager.getInstance().sync();
            } else { // 21 이상이라면 sync() 가 아니고, CookieManager를 이용하여 flush() 를 호출 해주어야 한다.
                CookieManager.getInstance().flush();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                return handleUri(view, Uri.parse(url), false);
            } catch (Exception e) {
                e.printStackTrace();
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                return handleUri(view, request.getUrl(), request.isRedirect());
            } catch (Exception e) {
                e.printStackTrace();
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        /**
         * Returns true whenever the URL is handled here, so the WebView does not load it itself;
         * in-page loads go through loadUrl instead. Returning false lets the WebView continue
         * normally.
         */
        public boolean handleUri(WebView view, Uri uri, boolean isRedirect) {
            AppLog.debug(TAG, "(handleUri)uri : " + uri);
            if(uri == null)
                return false;

            final String urlString = uri.toString();
            AppLog.debug(TAG, "(handleUri)url : " + urlString + ", isRedirect : " + isRedirect);

            final String currentUrl = webView.getUrl();
            if(urlString != null && currentUrl != null) {
                // Login check and forward-index URLs are always treated as redirects so they
                // reload in this WebView.
                if(urlString.toLowerCase().contains(SPRING_SECURITY_CHECK_PATH)
                        || urlString.toLowerCase().contains(GW_FORWARD_INDEX_PATH)) {
                    isRedirect = true;
                }

                // 화면 동작 간의 리다이렉트의 경우에는 webview 자체에서 처리하도록 합니다.
                // 리다이렉트 처리가 되어야 하는 화면에 대한 처리 코드를 추가합니다.
                if(currentUrl.toLowerCase().indexOf(ONEFFICE_DO_PATH) > 0) {
                    if(currentUrl.toLowerCase().endsWith(ONEFFICE_DO_PATH)
                            && urlString.toLowerCase().endsWith(ONEFFICE_INDEX_PATH)) {
                        isRedirect = true;
                    } else if(urlString.toLowerCase().indexOf(ONEFFICE_HTML_PATH) > 0) {
                        isRedirect = true;
                    } else if(urlString.toLowerCase().indexOf(GW_ONEFFICE_SESSION_PATH) > 0) {
                        isRedirect = true;
                    }
                } else if(currentUrl.toLowerCase().indexOf(ONEFFICE_REPORT_REG_API_PATH) > 0) {
                    if(urlString.toLowerCase().indexOf(SCHEDULE_REPORT_REG_PATH) > 0) {
                        isRedirect = true;
                    }
                }
            }

            Intent intent = null;
            if(isRedirect) {
                // Forced redirects still pass through loadUrl, which adds the token header and
                // restyles the layout when the target is a same-host oneffice URL.
                loadUrl(webView, urlString, null);
                return true;
            }

            // Phone links are dialled only after PermissionChecker grants the call permission; the
            // permission is checked again before ACTION_CALL, and denial does nothing.
            if("tel".equals(uri.getScheme())) {
                PermissionListener listener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted(List<String> permissions) {
                        if(ActivityCompat.checkSelfPermission(WebBrowserActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                            return;
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(urlString));
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(List<String> permissions) {

                    }
                };
                PermissionChecker.checkCallPermission(WebBrowserActivity.this, null, listener);
                return true;
            }

            if("market".equals(uri.getScheme())) {
                startActivity(IntentFactory.createViewIntent(urlString));
                return true;
            }

            if ("intent".equals(uri.getScheme())) {
                try {
                    // The parsed intent is limited to browsable targets with no explicit component
                    // or selector before it is started.
                    intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(WebBrowserActivity.this, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    // If parsing fails, intent is still null here, so handleFallbackIntent returns
                    // false and the WebView loads the URL itself.
                    return handleFallbackIntent(view, intent);
                }
            }

            // On a oneffice page links open outside this screen: oneffice URLs in a new oneffice
            // browser screen, anything else through a view intent; on other pages the link loads
            // in place.
            if(isOneofficePage) {
                if(isOneofficeUrl(urlString)) {
                    final Intent onefficeIntent = new Intent(IntentActions.ACTION_ONEFFICE_BROWSER);
                    onefficeIntent.putExtra(EXTRA_URL_LINK, urlString);
                    startActivity(onefficeIntent);
                } else {
                    startActivity(IntentFactory.createViewIntent(urlString));
                }
            } else {
                loadUrl(webView, urlString, null);
            }

            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler sslErrorHandler, SslError error) {
            ActionCallback callback = new ActionCallback() {
                @Override
                public void onPositive() {
                    sslErrorHandler.proceed();
                }

                @Override
                public void onNegative() {
                    sslErrorHandler.cancel();
                }
            };
            DialogHelper.showConfirmDialog(WebBrowserActivity.this, getString(R.string.noti), getString(R.string.error_ssl_cert_invalid), callback);
        }
    }

    public class WebBrowserChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            AppLog.verbose(TAG, "(onConsoleMessage)" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();

            return true;
        }

    }

    /**
     * Tries the browser_fallback_url extra first, then the intent's package on the market; it
     * returns false only when intent is null or has neither, so the caller lets the WebView
     * continue.
     */
    public boolean handleFallbackIntent(WebView view, Intent intent) {
        if(intent == null) {
            return false;
        }
        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
        if (fallbackUrl != null) {
            view.loadUrl(fallbackUrl);
            return true;
        }

        String packageName = intent.getPackage();
        if (packageName != null) {
            try {
                String market = "market://details?id=" + packageName;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
            }
            return true;
        }

        return false;
    }


}
