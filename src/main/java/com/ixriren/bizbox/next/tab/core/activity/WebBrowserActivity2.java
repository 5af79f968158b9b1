/*
 * Shows the web page named by the launching intent's data URI in a WebView with a progress bar, a
 * title taken from the page, and back/forward arrows. configureWebView installs the settings and
 * the two client classes. BrowserViewClient keeps every navigation inside this WebView except
 * "market" links, which are handed to another app; it also updates the title and arrows when each
 * page finishes loading. BrowserChromeClient shows JavaScript alerts as native dialogs. The system
 * back key and the arrow handlers step through the WebView history before the activity is closed.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

public class WebBrowserActivity2 extends Activity {

	private WebView webView;
	private ProgressBar progressBar;
	private CommonTitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_custom_webbrowser);

		titleView = (CommonTitleView) findViewById(R.id.layout_commontitleview);

		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.view_progress);

		// The WebView is configured before the first load so that the clients and settings apply
		// to it.
		configureWebView();
		webView.loadUrl(getIntent().getDataString());

		titleView.setOnTitleListener(new CommonTitleView.TitleListener() {

			@Override
			public void onTitleButtonClick(int id) {
				// Only the title bar's back button is handled, and it closes the browser without
				// walking back through the history.
				if (id == CommonTitleView.TYPE_BACK) {
					finish();
				}
			}

			@Override
			public void onEditItemClick(int id) {

			}

			@Override
			public void onNativeLayoutShown() {

			}

			@Override
			public void onEditLayoutShown() {

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is stopped and destroyed, then cleared so a second onDestroy pass does nothing.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key steps back through page history and closes the activity only when there is
		// nothing to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	public class BrowserViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
			// The title and arrows are updated only once a load finishes, when the page title and
			// history are current.
			titleView.setTitleText(webView.getTitle());
			updateArrowButtons();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri;
			try {
				uri = Uri.parse(url);
			} catch (NullPointerException e) {
				// When parsing throws, the default handling decides instead.
				return super.shouldOverrideUrlLoading(view, url);
			}
			// market links are handed to another app through a view intent; every other URL is
			// loaded into this same WebView, and returning true stops the default handling.
			if ("market".equals(uri.getScheme())) {
				startActivity(IntentFactory.createViewIntent(url));
				return true;
			} else {
				webView.loadUrl(url);
				return true;
			}
		}
	}

	public class BrowserChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
			// The dialog cannot be cancelled, so the page's script waits until the button calls
			// result.confirm.
			new AlertDialog.Builder(view.getContext()).setMessage(message)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setCancelable(false).create().show();
			return true;
		}
	}

	private void configureWebView() {
		// 스크롤바 제거
		webView.setVerticalScrollbarOverlay(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);

		// The cache is cleared, the app cache is off and LOAD_NO_CACHE is set below, so every page
		// is fetched fresh from the network.
		webView.clearCache(true);

		// WebSettings
		WebSettings ws = webView.getSettings();
		ws.setAllowFileAccess(true);
		ws.setJavaScriptEnabled(true);
		// 웹브라우저에서 새창을 열지 말고 현재 창에다 열라
		ws.setSupportMultipleWindows(false);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		ws.setUseWideViewPort(true);
		ws.setNeedInitialFocus(false);

		ws.setAppCacheEnabled(false);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setAllowFileAccess(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

		ws.setAllowContentAccess(true);
		// Pages loaded from file URLs get no script access to other files or to other origins.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ws.setAllowFileAccessFromFileURLs(false);
			ws.setAllowUniversalAccessFromFileURLs(false);
		}

		ws.setMediaPlaybackRequiresUserGesture(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Pages served over HTTPS may not load HTTP content.
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ws.setPluginState(WebSettings.PluginState.ON);
		}

		// 브라우저 클라이언트 설정
		webView.setWebViewClient(new BrowserViewClient());
		webView.setWebChromeClient(new BrowserChromeClient());

	}

	/**
	 * When there is no history in that direction, the arrows are refreshed instead, which hides an
	 * arrow that can no longer be used.
	 */
	public void onPageLeft(View v) {
		if (!webView.canGoBack()) {
			updateArrowButtons();
		} else {
			webView.goBack();
		}
	}

	public void onPageRight(View v) {
		if (!webView.canGoForward()) {
			updateArrowButtons();
		} else {
			webView.goForward();
		}
	}

	/**
	 * Each arrow is shown only while the WebView has history in its direction.
	 */
	private void updateArrowButtons() {
		View arrowLeft = findViewById(R.id.arrow_left);
		if (webView.canGoBack()) {
			arrowLeft.setVisibility(View.VISIBLE);
		} else {
			arrowLeft.setVisibility(View.GONE);
		}

		View arrowRight = findViewById(R.id.arrow_right);
		if (webView.canGoForward()) {
			arrowRight.setVisibility(View.VISIBLE);
		} else {
			arrowRight.setVisibility(View.GONE);
		}
	}
}
