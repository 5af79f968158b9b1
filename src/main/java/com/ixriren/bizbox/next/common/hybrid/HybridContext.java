/*
 * Mutable holder that groups an Activity, its WebView, several Class references and a
 * DialogViewConfig so they can travel as one object. Every field starts null and has a plain
 * getter and setter with no checks, so a caller must set whatever it later reads.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.app.Activity;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogViewConfig;

public class HybridContext {
	private Activity activity = null;
	private WebView webView = null;
	/**
	 * These fields hold Class objects, not instances, and nothing here creates or launches
	 * anything from them.
	 */
	private Class<?> mainClass = null;
	private Class<?> loginClass = null;
	private Class<?> settingsClass = null;
	private Class<?> scanClass = null;
	private Class<?> callbackClass = null;
	/**
	 * Holds a DialogViewConfig instance rather than a Class; callback and callbackClass are set
	 * and read independently of each other.
	 */
	private DialogViewConfig callback;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public Class<?> getMainClass() {
		return mainClass;
	}

	public void setMainClass(Class<?> mainClass) {
		this.mainClass = mainClass;
	}

	public Class<?> getLoginClass() {
		return loginClass;
	}

	public void setLoginClass(Class<?> loginClass) {
		this.loginClass = loginClass;
	}

	public Class<?> getSettingsClass() {
		return settingsClass;
	}

	public void setSettingsClass(Class<?> settingsClass) {
		this.settingsClass = settingsClass;
	}

	public Class<?> getScanClass() {
		return scanClass;
	}

	public void setScanClass(Class<?> scanClass) {
		this.scanClass = scanClass;
	}

	public Class<?> getCallbackClass() {
		return callbackClass;
	}

	public void setCallbackClass(Class<?> callbackClass) {
		this.callbackClass = callbackClass;
	}

	public DialogViewConfig getCallback() {
		return callback;
	}

	public void setCallback(DialogViewConfig callback) {
		this.callback = callback;
	}
}
