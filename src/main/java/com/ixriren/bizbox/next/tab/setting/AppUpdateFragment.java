/*
 * Shows the installed app version beside the latest version found in the market, and makes the
 * update button active only when the two differ. onCreate2 first shows the current version with a
 * dash for the latest. It then starts a thread that asks AppVersionUtils for the market version.
 * The callback compares both versions on the UI thread and calls showVersionInfo again with the
 * result.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.utils.AppVersionUtils;

public class AppUpdateFragment extends BaseFragment {
	private static final String TAG = "e";
	private Thread updateThread;

	public AppUpdateFragment() {
		setFragmentTag(IntentActions.SETTING_APP_UPDATE);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_setting_app_update_check);
		
		showVersionInfo(false, null);
		// The market lookup runs off the main thread. Its callback may come after the fragment is
		// detached, so getActivity() is checked there and again when the UI runnable runs, and the
		// UI is only touched through runOnUiThread.
		updateThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// android 마켓의 버전을 비교해 최신 버전인지 확인
				AppVersionUtils.checkMarketVersion(getActivity(), new AppVersionUtils.OnVersionCheckListener() {
					
					@Override
					public void onVersionChecked(final String newVersion) {
						if (getActivity() == null) {
							return;
						}
						
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (getActivity() == null) {
									return;
								}
								final String currentVersion = AppVersionUtils.getAppVersion(getActivity());
								
								// An empty value on either side counts as unknown: the latest
								// version shows as a dash and no update is offered. Equal strings
								// mean up to date. Any other difference makes the button active,
								// because only equality is tested.
								if (!StringUtils.isEmpty(currentVersion)
										&& !StringUtils.isEmpty(newVersion)) {
									if (currentVersion.equals(newVersion)) {
										showVersionInfo(false, newVersion);
									} else {
										showVersionInfo(true, newVersion);
									}
								} else {
									showVersionInfo(false, null);
								}
								
							}
						});
					}
				});
			}
		});
		
		updateThread.start();
		
		
	}
	
	/**
	 * Rewrites all three views on each call, reading the installed version again every time.
	 */
	private void showVersionInfo(boolean update, String newVersion) {
		TextView currentVersion = (TextView) findView(R.id.tv_current_ver);
		TextView latestVersion = (TextView) findView(R.id.tv_lastest_ver);
		TextView updateButton = (TextView) findView(R.id.tv_update_btn);
		
		currentVersion.setText(getString(R.string.setting_app_update_current_ver) + " " + AppVersionUtils.getAppVersion(getActivity()));
		if (StringUtils.isNotEmpty(newVersion)) {
			latestVersion.setText(getString(R.string.setting_app_update_lastest_ver) + " " + newVersion);
		} else {
			latestVersion.setText(getString(R.string.setting_app_update_lastest_ver) + " -");
		}
		
		// When an update is offered, the button gets the active colour selector and opens the
		// market details page for this app's package name. Otherwise it gets the muted selector
		// and its listener is removed, so a tap does nothing.
		if (update) {
			updateButton.setTextColor(getResources().getColor(R.color.text_color_textcol5_and_textcol2_selector));
			updateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
					startActivity(intent);
				}
			});
		} else {
			updateButton.setTextColor(getResources().getColor(R.color.text_color_textcol4_and_textcol2_selector));
			updateButton.setOnClickListener(null);
		}
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {

	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

	}
}
