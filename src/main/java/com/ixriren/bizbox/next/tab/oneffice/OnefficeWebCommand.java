/*
 * Turns commands from the browser page into actions on OnefficeWebBrowserActivity: organization
 * selection, sketch capture, title change with navigation, phone calls, refresh, reload and
 * logout. Most handlers return at once when no activity is held.
 */
package com.ixriren.bizbox.next.tab.oneffice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSCommandBase;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.image.LogoutRequest;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;

import java.util.List;

/**
 * onefficeWebBrowserActivity의 하이브리드 기능 구현
 * <p>
 *     OneffiecWebBrowserActivityd의 하이브리드 기능을 구현함.
 *     큰 틀은 NextSCommandBase를 기반으로 한다.
 * </p>
 */
@Deprecated
public class OnefficeWebCommand extends NextSCommandBase {

	/** activity */
	private OnefficeWebBrowserActivity activity;

	/**
	 * 생성자
	 * @param activity
	 */
	public OnefficeWebCommand(OnefficeWebBrowserActivity activity) {
		super(activity);
		// The activity is kept as its concrete type so that openOrgSelect and setTitleText can be
		// called on it directly.
		this.activity = activity;
	}

	@Override
	public void sendResult(boolean isSuccess, ReturnJavascriptFuctionData data) {
		Toast.makeText(getActivity(), "pickPhoto is not define~!!", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBackPressed() {
		if (activity == null) {
			return;
		}
		((OnefficeWebBrowserActivity) getActivity()).openSketch();
	}

	@Override
	public void selectOrganization(SelectCount count, SelectMode select, List<NextSOrgSelectData> list, ReturnJavascriptFuctionData callback) {
		if (activity == null) {
			return;
		}
		// The activity stores the callback, and its onActivityResult later passes the picker
		// result to the page.
		activity.openOrgSelect(count, select, list, callback);
	}

	@Override
	public void onClose() {
		if (activity == null) {
			return;
		}
		// Logout happens only after the user confirms; cancelling does nothing.
		DialogHelper.showConfirmDialog(activity, activity.getString(R.string.noti), activity.getString(R.string.logout_confirm), activity.getString(R.string.confirm), activity.getString(R.string.cancel), new ActionCallback() {
			@Override
			public void onPositive() {
				NextSContext nextSContext = activity.getSContext();
				// When the context reports protocol P329, logout is sent to the server as a
				// request. Otherwise the app logs out locally by closing this screen, clearing the
				// application's context and starting the login screen.
				if (nextSContext.isProtocolUrl("P329")) { // 통합서버 연결상태 해제
					LoginSuccessInfo loginSuccessInfo = new LoginSuccessInfo(getActivity());
					LogoutRequest logoutRequest = new LogoutRequest(getActivity(), nextSContext, MainDataHelper.getCurrentCompany(), loginSuccessInfo.getMobileId(), loginSuccessInfo.getLoginId(), "12");
					activity.sendUniqueRequest(logoutRequest);
				} else {
					activity.finish();
					((BizboxNextApplication) getActivity().getApplicationContext()).setNextSContext(null);
					IntentActions.startLoginActivity(getActivity(), true, null);
				}
			}

			@Override
			public void onNegative() {/* no-op */}
		});
	}

	@Override
	public void navigate(String tel) {
		if (activity == null) {
			return;
		}
		if (tel == null || tel.length() == 0) {
			return;
		}
		final String phoneUrl;
		// A bare number gains the scheme, so "0212345678" becomes "tel:0212345678", while
		// "tel:123" is used unchanged.
		if (!tel.startsWith("tel:")) {
			phoneUrl = "tel:" + tel;
		} else {
			phoneUrl = tel;
		}

		PermissionListener permissionListener = new PermissionListener() {
			@SuppressLint("MissingPermission")
			@Override
			public void onPermissionGranted(List<String> allowedPermissionList) {
				// The grant is checked again before starting ACTION_CALL, because that intent
				// needs CALL_PHONE to be granted. A denial does nothing.
				if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneUrl));
				activity.startActivity(intent);
			}

			@Override
			public void onPermissionDenied(List<String> unAllowedPermissionList) {/* no-op */}
		};
		PermissionChecker.checkCallPermission(activity, null, permissionListener);
	}

	@Override
	public void onRefresh() {
		if (activity == null) {
			return;
		}
		IntentActions.refresh(activity, null);
	}

	@Override
	public void showConfirmDialog(WebView view, boolean refresh, String url, String title, String alertMsg) {
		if (activity == null) {
			return;
		}
		if (url == null || url.length() == 0) {
			return;
		}
		// refresh true opens a new browser screen with the URL and title but no headers. refresh
		// false keeps this screen, sets the title and loads the URL in the same view, and an empty
		// title lets the page title show.
		if (refresh) {
			Intent intent = new Intent(IntentActions.ACTION_ONEFFICE_WEB_BROWSER);
			intent.putExtra(OnefficeWebBrowserActivity.EXTRA_URL_LINK, url);
			intent.putExtra(OnefficeWebBrowserActivity.EXTRA_TITLE, title);
			activity.startActivity(intent);
		} else {
			activity.setTitleText(title);
			view.loadUrl(url);
		}
	}

	@Override
	public void onReload() {
		if (activity == null) {
			return;
		}
		// Reload is requested by starting the reload action; no web view is reloaded directly.
		activity.startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_RELOAD));
	}
}
