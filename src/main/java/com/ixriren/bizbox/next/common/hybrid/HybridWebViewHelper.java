/*
 * Sets up an Activity's WebView to run a local hybrid web app and carries calls in both directions
 * between native code and page JavaScript. initWebView must run first: it checks login, applies
 * WebView settings, exposes the bridge object to scripts, and installs clients whose
 * page-lifecycle callbacks update pageState and flush deferred work. Native calls into the page
 * all go through callJavaScript, which builds a call string and posts it to the WebView. redirect
 * and callMainWhenReady can hold their call until onPageFinished, and activity results and intent
 * extras become JavaScript callbacks or local file loads.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.helper.login.LoginStateHelper;
import com.ixriren.bizbox.next.common.util.StringUtils;

import java.io.File;

public class HybridWebViewHelper {

	private static final String TAG = "HybridWebViewHelper";
	/**
	 * Static, so it is shared by every helper in the process; guarded by the class lock in
	 * initWebView so the database path is set once per process, on the first initialized WebView's
	 * settings.
	 */
	private static boolean localStorageReady = false;

	private Activity activity;
	private WebView webView;
	private WebPageListener listener = null;
	private Class<?> bridgeClass = null;
	/**
	 * Set on load error, cleared on page start and in onBackPressed; within this class it is only
	 * read for logging.
	 */
	private boolean pageError = false;
	/**
	 * URL held for the next onPageFinished; a load error clears it, so a failed load drops the
	 * redirect.
	 */
	private String pendingRedirect = null;
	// 0: none, 1: page started, 2: page finished, 3: page error
	private int pageState = 0;
	/**
	 * Set by callMainWhenReady while the page is not yet finished, consumed by onPageFinished.
	 */
	private boolean callMainPending = false;

	public HybridWebViewHelper(Activity activity, WebView webView, WebPageListener listener) {
		this.activity = activity;
		this.webView = webView;
		this.listener = listener;
	}

	/**
	 * With saved false the redirect is posted at once and any stored one is discarded; with saved
	 * true it only replaces the stored URL, which runs after the next page finish.
	 */
	public void redirect(String redirectionUrl, boolean saved) {
		if (!saved) {
			callJavaScript("fncRedirect", redirectionUrl);
			this.pendingRedirect = null;
		} else {
			this.pendingRedirect = redirectionUrl;
		}
	}

	public void callMainWhenReady() {
		// The flag is set before the state check so that, in states 0 or 1, onPageFinished still
		// makes the call later.
		callMainPending = true;
		if (pageState == 2 || pageState == 3) {
			callJavaScript("fncCallMain");
			callMainPending = false;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean initWebView(AbstractNextSBridge bridge) {
		// Read before the login check because both checkLogin and the later logout need this
		// class.
		bridgeClass = bridge.getMainActivityClass();

		// On failed login the WebView is left unconfigured and the caller gets false.
		if (!LoginStateHelper.checkLogin(activity, bridgeClass)) {
			return false;
		}

		// set attribute
		webView.setVerticalScrollbarOverlay(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);

		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportMultipleWindows(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setNeedInitialFocus(false);
		settings.setAppCacheEnabled(false);
		settings.setDomStorageEnabled(true);
		settings.setAllowContentAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setAllowUniversalAccessFromFileURLs(true);
		settings.setDatabaseEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Only API 21+ blocks mixed content and accepts third-party cookies; older versions keep
		// their defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		synchronized (HybridWebViewHelper.class) {
			if (!localStorageReady) {
				// local storage 사용
				settings.setDatabaseEnabled(true);
				// The parent of the "web" database path is the app's databases directory, which
				// becomes the storage path; mkdirs makes sure it exists.
				File localStorageDir = new File(webView.getContext().getDatabasePath("web").getParent());
				localStorageDir.mkdirs();
				NextLog.debug(TAG, "init localstorage - " + localStorageDir.getAbsolutePath());
				settings.setDatabasePath(localStorageDir.getAbsolutePath());
				localStorageReady = true;
			}
		}
		// android web bridge
		webView.addJavascriptInterface(bridge, "NextSBridge");
		NextLog.debug(TAG, "webView.addJavascriptInterface - " + webView.getId());

		// web view client
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				NextLog.debug(TAG, "onLoadResource() url:" + url);
				if (listener != null) {
					listener.onLoadResource(view, url);
				}
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				NextLog.debug(TAG, "onPageFinished() url:" + url);
				if (listener != null) {
					listener.onPageFinished(view, url);
				}
				super.onPageFinished(view, url);

				// State 2 lets later callMainWhenReady calls run directly; the pending main call
				// is flushed before the pending redirect.
				pageState = 2;
				if (callMainPending) {
					callJavaScript("fncCallMain");
					callMainPending = false;
				}
				if (StringUtils.isNotEmpty(pendingRedirect)) {
					callJavaScript("fncRedirect", pendingRedirect);
					pendingRedirect = null;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				NextLog.debug(TAG, "onPageStarted() url:" + url);
				if (listener != null) {
					listener.onPageStarted(view, url, favicon);
				}
				super.onPageStarted(view, url, favicon);

				// Each new load resets the error flag and marks the page as started, so deferred
				// calls wait again.
				pageError = false;
				pageState = 1;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				NextLog.debug(TAG, "WebViewClient  onReceivedError() errorCode:" + errorCode + ", description:" + description + ", failingUrl:" + failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
				pageError = true;
				// State 3 counts as ready, so callMainWhenReady fires immediately after an error.
				pageState = 3;
				pendingRedirect = null;
			}

			@Override
			@TargetApi(Build.VERSION_CODES.M)
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// The request-based overload forwards to the legacy one so both paths update the
				// same state.
				onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return shouldOverrideUrl(view, url);
			}

			@Override
			@RequiresApi(24)
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Both overloads share shouldOverrideUrl so URL handling stays in one place.
				return shouldOverrideUrl(view, request == null ? null : request.getUrl().toString());
			}

			private boolean shouldOverrideUrl(WebView view, String url) {
				NextLog.debug(TAG, "WebViewClient  shouldOverrideUrlLoading() url:" + url);
				// 전화
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(intent);
					return true;
				}
				return false;
			}
		});

		// web chrome client
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
				NextLog.debug(TAG, "onExceededDatabaseQuota - url" + url + ", databaseIdentifier=" + databaseIdentifier + ", quota=" + quota + ", estimatedDatabaseSize=" + estimatedDatabaseSize + ", totalQuota=" + totalQuota + ", quotaUpdater=" + quotaUpdater);
				// Grants the estimated size, so the quota grows to whatever the page needs.
				quotaUpdater.updateQuota(estimatedDatabaseSize);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				NextLog.debug(TAG, "setWebChromeClient  onJsAlert() message:" + message);
				// The alert becomes a native dialog and is confirmed only on dismiss, so the
				// script's alert call waits until then; returning true tells the WebView the
				// dialog is handled.
				DialogHelper.showDialog(activity, null, message, new DismissCallback() {
					@Override
					public void onDismiss() {
						result.confirm();
					}
				});
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				NextLog.debug(TAG, "setWebChromeClient  onJsConfirm() message:" + message);
				// Positive maps to confirm (JavaScript confirm returns true), negative to cancel
				// (returns false).
				DialogHelper.showConfirmDialog(activity, null, message, null, null, new ActionCallback() {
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

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				NextLog.debug(TAG, "onConsoleMessage() " + consoleMessage.message() + " -- From line "
						+ consoleMessage.lineNumber() + " of "
						+ consoleMessage.sourceId());
				// Returning true suppresses the WebView's default console output, leaving only
				// this log.
				return true;
			}
		});

		// Applies an orientation passed in the launching intent.
		processOrientation(activity.getIntent());

		return true;
	}

	public void loadFile(String redirectionUrl) {
		loadLocalFile(webView, redirectionUrl);
	}

	public static void loadLocalFile(WebView webView, String redirectionUrl) {
		String url = "file://" +
				webView.getContext().getFilesDir().getAbsolutePath() +
				File.separator + "NextS" + File.separator +
				WebPathHelper.getCurrentWebDir(webView.getContext()) +
				redirectionUrl;

		NextLog.debug(TAG, "loadLocalFile - url:" + url);

		webView.loadUrl(url);
	}

	public void callJavaScript(final String jsFunction, final String... params) {
		callJavaScriptOn(webView, jsFunction, params);
	}

	public static void callJavaScriptOn(final WebView webView, final String jsFunction, final String... params) {
		// Posting runs the call on the WebView's thread, so this can be used from other threads
		// such as JavaScript interface callbacks.
		webView.post(new Runnable() {
			@Override
			public void run() {
				String url;

				if (params.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (String param : params) {
						// Each parameter is escaped and single-quoted; e.g. "cb" with "a'b" and
						// "c" builds cb('a\'b','c').
						sb.append("'").append(escapeJsString(param)).append("',");
					}
					// drop the trailing comma
					url = jsFunction + "(" + sb.substring(0, sb.length() - 1) + ")";
				} else {
					url = jsFunction + "()";
				}
				NextLog.debug(TAG, "callJavaScript - url:" + url);
				// API 19+ uses evaluateJavascript with no result callback; older versions fall
				// back to a javascript: URL.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					webView.evaluateJavascript(url, null);
				} else {
					webView.loadUrl("javascript:" + url);
				}
			}
		});
	}

	// keeps a value inside a single-quoted JavaScript string literal
	public static String escapeJsString(String value) {
		// String.valueOf turns null into the text "null"; backslashes are doubled first so the
		// backslashes added for quotes and line breaks are not doubled again, e.g. it's becomes
		// it\'s.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public void processCallback(Intent intent) {

		String callbackName = intent.getStringExtra("callback");

		// A missing or empty callback extra means no call; otherwise the named function is called
		// with no arguments.
		if (StringUtils.isEmpty(callbackName)) {
			return;
		}
		NextLog.debug(TAG, "processCallback() - callback:" + callbackName);
		callJavaScript(callbackName);
	}

	public void processUrl(Intent intent) {
		String redirectionUrl = intent.getStringExtra("url");

		// Only a non-empty url extra triggers a load, resolved under the local web directory by
		// loadFile.
		if (StringUtils.isEmpty(redirectionUrl)) {
			return;
		}
		loadFile(redirectionUrl);
	}

	public void processOrientation(Intent intent) {

		String orientation = intent.getStringExtra("orientation");

		if (StringUtils.isEmpty(orientation)) {
			return;
		}

		NextLog.debug(TAG, "processOrientation - " + orientation);

		// Only "P" and "L" are recognized; any other value leaves the orientation unchanged.
		if ("P".equals(orientation)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if ("L".equals(orientation)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

	}

	public void onBackPressed() {
		NextLog.debug(TAG, "onBackPressed() m_bPageLoadError :" + pageError);
		if (pageError) {
			pageError = false;
		}

		// The page's androidBack is always called, so the page decides what back means.
		callJavaScript("androidBack");
	}

	public void loadHomeFile() {
		NextLog.debug(TAG, "loadHomeFile() ------------------------------ ");
		NextApplication app = (NextApplication) activity.getApplication();
		// The "E000" protocol URL from the application's context is loaded as a local file.
		loadFile(app.getNextSContext().getProtocolUrl("E000"));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		NextLog.debug(TAG, "onActivityResult - requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
		switch (requestCode) {

			// callback request
			case 999:
				// Request 999 calls the callback named in the result only when the result is OK.
				if (resultCode == Activity.RESULT_OK) {
					processCallback(data);
				}
				break;
			// scan request
			case 888:
				// Scan results call the named callback with the scan data on OK and with an empty
				// string otherwise; null data calls nothing.
				if (data == null) {
					NextLog.debug(TAG, "onActivityResult REQUEST_CODE_SCAN data is null");
					return;
				} else {
					String callBackName = data.getStringExtra("callback");
					if (resultCode == Activity.RESULT_OK) {
						String param = data.getStringExtra("scanData");
						callJavaScript(callBackName, param);
					} else {
						callJavaScript(callBackName, "");
					}
				}
				break;
			// result data requests
			case 884:
			// Requests 884 and 887 share the same result handling.
			case 887:
				if (resultCode == Activity.RESULT_OK) {
					handleResultData(data);
				}
				break;
			default:
				break;
		}
	}

	public void handleLogout(Intent data) {
		// Defaults to false, so logout happens only when the extra is explicitly true.
		boolean logout = data.getBooleanExtra("logout", false);
		if (!logout)
			return;

		LoginStateHelper.logout(activity, bridgeClass);
	}

	public void handleResultData(Intent data) {

		String callBackName = data.getStringExtra("callback");
		if (StringUtils.isEmpty(callBackName)) {
			return;
		}
		String param = data.getStringExtra("resultDataFromApp");
		// Both the callback name and the result data must be non-empty, otherwise nothing is
		// called.
		if (StringUtils.isEmpty(param)) {
			return;
		}
		callJavaScript(callBackName, param);
	}
}
