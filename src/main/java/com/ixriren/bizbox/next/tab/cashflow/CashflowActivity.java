/*
 * Shows the cash management screen as a local HTML page in a WebView wired to a native bridge.
 * onCreate checks the session and turns on JavaScript. It builds a HybridContext holding this
 * activity and the WebView for a NextSBridgeHandler, and loads the page only if initWebView
 * accepts that handler.
 */
package com.ixriren.bizbox.next.tab.cashflow;

import android.os.Bundle;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.helper.login.NavigationHelper;
import com.ixriren.bizbox.next.common.hybrid.HybridContext;
import com.ixriren.bizbox.next.common.hybrid.HybridWebViewHelper;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.bridge.NextSBridgeHandler;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

/**
 * 자금관리 액티비티
 */
public class CashflowActivity extends BaseContentActivity implements NextSBridgeHandler.ResultListener {
	private WebView webView;
    private HybridWebViewHelper hybridController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ( ! ((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;

		setContentView(R.layout.activity_cashflow);

		webView = (WebView) this.findViewById(R.id.cashflow_webview);
		// JavaScript must be on for the page's scripts, and the bridge depends on them.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(false); // 새창 띄우기 않기
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 자바스크립트시 새창 띄우기 위해

		hybridController = new HybridWebViewHelper(this, webView, null);
		HybridContext hybridContext = new HybridContext();
		hybridContext.setActivity(this);
		hybridContext.setWebView(webView);
		NextSBridgeHandler bridgeHandler = new NextSBridgeHandler(hybridContext, this);

		// When initWebView returns false, neither the page nor the intent navigation starts, so
		// the WebView stays empty.
		if (hybridController.initWebView(bridgeHandler)) {
			hybridController.loadFile("/html/esc/esc101.html");

			// Navigation from the launching intent runs only after loadFile, inside the same
			// successful branch.
			NavigationHelper.startNavigationFromIntent(this);
		}

	}

	@Override
	public void onResult(String result) {

	}
}
