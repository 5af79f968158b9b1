/*
 * Shows a loading animation while it signs the user into oneffice, then opens the result through a
 * URL intent. After the session check it requests the link menu list (pid P208), takes the first
 * entry whose app key is oneffice and requests a token for its linkSeq (P209). The token, the
 * company domain and the group sequence from sContext form a URL that is opened before the
 * activity finishes. An error on either request shows a dialog whose dismissal closes the screen.
 */
package com.ixriren.bizbox.next.tab.oneffice;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.oneffice.request.LinkMenuRequest;
import com.ixriren.bizbox.next.tab.oneffice.request.LinkTokenRequest;
import com.ixriren.bizbox.next.tab.oneffice.response.LinkMenuResponse;
import com.ixriren.bizbox.next.tab.oneffice.response.LinkTokenResponse;
import com.ixriren.bizbox.next.tab.oneffice.data.LinkMenuData;
import com.ixriren.bizbox.next.tab.oneffice.data.LinkTokenData;

import java.util.ArrayList;

public class OnefficeSsoActivity extends BaseContentActivity {

	private AnimationDrawable loadingDrawable;
	private final String TAG = OnefficeSsoActivity.class.getSimpleName();
	private final String appKey = "oneffice";
	private final String defaultLinkSeq = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the session check fails nothing else runs: no layout is set and no request is sent.
		if(!((BizboxNextApplication) this.getApplicationContext()).checkSessionData(this)) return;
		setContentView(R.layout.activity_oneffice_sso);
		initViews();
		requestLinkMenu();
	}

	private void initViews() {
		View tvback_btn = findViewById(R.id.tv_back);
		tvback_btn.setVisibility(View.VISIBLE);
		tvback_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loadingDrawable != null) {
					loadingDrawable.stop();
				}
				finish();
			}
		});

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.menu_oneffice);

		ImageView iv = (ImageView) findViewById(R.id.loading_progress);
		Drawable drawable = iv.getDrawable();
		// The loading_progress image in the layout must hold an AnimationDrawable, otherwise this
		// cast throws.
		loadingDrawable = (AnimationDrawable) drawable;
		loadingDrawable.start();

	}

	private void requestLinkMenu() {
		// Without sContext no request is sent and the animation keeps running.
		if (sContext == null) return;
		sendUniqueRequest(new LinkMenuRequest(sContext));
	}

	private void requestSsoToken(final String linkSeq) {
		if (sContext == null) return;
		if (StringUtils.isEmpty(linkSeq)) return;
		// Sends the fixed defaultLinkSeq together with the linkSeq chosen from the menu list.
		sendUniqueRequest(new LinkTokenRequest(sContext, defaultLinkSeq, linkSeq));
	}

	@Override
	protected void onRequestStarted(BaseRequest request) {
		super.onRequestStarted(request);
	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		super.onRequestSuccess(request, response);
		// For the menu reply the loop stops at the first entry whose app key is oneffice; an empty
		// list or no match ends the flow here, leaving the screen on the loading animation.
		if (request.getPid().equals("P208")) {
			LinkMenuResponse linkMenuResponse = (LinkMenuResponse) response;
			ArrayList<LinkMenuData> linkMenus = linkMenuResponse.getLinkMenus();

			if (linkMenus == null || linkMenus.isEmpty()) return;

			for (LinkMenuData linkMenu : linkMenus) {
				if (appKey.equals(linkMenu.getAppKey())) {
					requestSsoToken(linkMenu.getLinkSeq());
					break;
				}
			}
		}
		else if (request.getPid().equals("P209")) {
			LinkTokenResponse linkTokenResponse = (LinkTokenResponse) response;
			LinkTokenData linkTokenData = linkTokenResponse.getLinkToken();

			// A missing token also ends the flow, leaving the screen open.
			if (linkTokenData == null || StringUtils.isEmpty(linkTokenData.getSsoToken())) return;

			String ssoUrl = buildSsoUrl(linkTokenData.getSsoToken());
			openSsoUrl(ssoUrl);
		}

	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Every error stops the animation first, whichever branch then handles it.
		if (loadingDrawable != null) {
			loadingDrawable.stop();
		}

		// Other request ids keep the base class's error handling; only the two SSO steps get a
		// dialog that finishes the activity when dismissed.
		if (!"P208".equals(request.getPid()) && !"P209".equals(request.getPid())) {
			super.onRequestError(request, response);
		}
		else {
			DialogHelper.showError(this, response.getResultMessage(), new DismissCallback() {

				@Override
				public void onDismiss() {
					finish();
				}
			});
		}
	}

	private String buildSsoUrl(final String ssoToken) {
		// A missing token, company domain or group sequence yields null, which openSsoUrl treats
		// as nothing to open.
		if (StringUtils.isEmpty(ssoToken)) return null;
		if (StringUtils.isEmpty(sContext.getCompDomain())) return null;
		if (StringUtils.isEmpty(sContext.getGroupSeq())) return null;

		String ssoUrl = sContext.getCompDomain();

		if (!ssoUrl.contains("http://") && !ssoUrl.contains("https://")) {
			ssoUrl = "http://" + ssoUrl;
		}

		// The logged URL leaves out the token.
		AppLog.log(TAG, "URL : " + ssoUrl + "/gw/MsgLogOn.do?linkType=S&groupSeq=" + sContext.getGroupSeq());

		// Result shape: domain + /gw/MsgLogOn.do?linkType=S&ssoToken=<token>&groupSeq=<groupSeq>,
		// with the token appended as given.
		StringBuilder sb = new StringBuilder();
		sb.append(ssoUrl).append("/gw/MsgLogOn.do?linkType=S&");
		sb.append("ssoToken=").append(ssoToken).append("&");
		sb.append("groupSeq=").append(sContext.getGroupSeq());
		ssoUrl = sb.toString();

		return ssoUrl;
	}

	private void openSsoUrl(String ssoUrl) {
		if (loadingDrawable != null) {
			loadingDrawable.stop();
		}
		// The animation is stopped even when there is no URL; in that case the activity stays open
		// instead of finishing.
		if (StringUtils.isEmpty(ssoUrl)) return;

		startActivity(IntentFactory.createUrlIntent(ssoUrl));

		// Finishing after the hand-off means going back from the opened page does not return to
		// this loading screen.
		finish();
	}

}
