package com.ixriren.bizbox.next.tab.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixriren.bizbox.next.tab.R;

public class ReportChromeClient extends WebChromeClient
{
	private Activity activity = null;

	public ReportChromeClient(Activity activity)
	{

		this.activity = activity;

	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
	{

		// Shows the page's alert as a non-cancelable dialog. The page stays blocked until the only
		// button calls result.confirm().
		new android.app.AlertDialog.Builder(activity).setMessage(message)
			.setPositiveButton(activity.getText(R.string.confirm), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					result.confirm();
				}
			}).setCancelable(false).create().show();

		// Returning true tells WebView the alert is handled here, so its default dialog is not
		// shown as well.
		return true;

	}

	/**
	 * Left empty on purpose. The spinner is driven by ReportWebViewClient, not by load percentage.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID)
	{
		super.onConsoleMessage(message, lineNumber, sourceID);
	}
}
