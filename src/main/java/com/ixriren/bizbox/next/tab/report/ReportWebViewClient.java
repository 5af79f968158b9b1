package com.ixriren.bizbox.next.tab.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;

/**
 * Shows the spinner while a page loads. Every navigation is sent out through LinkUtils instead of
 * loading in this WebView.
 */
public class ReportWebViewClient extends WebViewClient
{

	private Activity activity = null;
	private boolean pageLoading = false;

	public ReportWebViewClient(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{

		// Any link the page follows is handed to LinkUtils.openLink.
		LinkUtils.openLink(activity, url);
		// Returning true stops the WebView from loading the URL itself.
		return true;

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap facIcon)
	{
		super.onPageStarted(view, url, facIcon);
		showProgress(true);
		pageLoading = true;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		// Commit-visible, finished and error can each arrive for one load. The flag makes only the
		// first of them hide the spinner.
		if (pageLoading)
		{
			showProgress(false);
		}
		pageLoading = false;
	}

	@Override
	public void onPageCommitVisible(WebView view, String url)
	{
		super.onPageCommitVisible(view, url);
		if (pageLoading)
		{
			showProgress(false);
		}
		pageLoading = false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (pageLoading)
		{
			showProgress(false);
		}
		pageLoading = false;
	}

	private void showProgress(boolean visible)
	{
		// Does nothing when there is no activity or no view with id progresss, so a missing layout
		// element is not an error.
		if (activity == null)
		{
			return;
		}
		ProgressBar spinner = (ProgressBar) activity.findViewById(R.id.progresss);
		if (spinner == null)
		{
			return;
		}
		if (visible == true)
		{
			spinner.setVisibility(View.VISIBLE);
		}
		else
		{
			spinner.setVisibility(View.GONE);
		}
	}

}
