/*
 * Shows the fund pages in a hybrid WebView that is built only after an auth-list request succeeds.
 * onCreate2 picks the start page from the "url" argument or a home path, then sends a
 * FundAuthListRequest. onRequestSuccess turns the returned authList into JSON, gives it to a
 * NextSBridgeHandler, sets cookie handling by API level and loads the start page. The bridge
 * reports back through onResult, which either opens a note sketch over a capture of the WebView or
 * shows the title menu.
 */
package com.ixriren.bizbox.next.tab.fund;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.HybridContext;
import com.ixriren.bizbox.next.common.hybrid.HybridWebViewHelper;
import com.ixriren.bizbox.next.common.hybrid.WebPageListener;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.bridge.NextSBridgeHandler;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.HashMap;
import java.util.Map;

public class FundWebFragment extends BaseFragment implements NextSBridgeHandler.ResultListener {
	private static final String logTag = FundWebFragment.class.getSimpleName();
	
	/**
	 * Request code for the note sketch started from onResult; onActivityResult2 keeps results with
	 * this code away from the WebView helper.
	 */
	private static final int REQUEST_CODE_CAPTURE = 1;
	
	/**
	 * Set in onCreate2 and loaded once the auth list arrives; a bundle without a "url" key leaves
	 * it null.
	 */
	private String startUrl;

	/** 1. 웹뷰에 필수적인 element */
	private HybridWebViewHelper hybridClient;

	public FundWebFragment() {
		super();
		// Tags this fragment with the fund action, the tag that FundMainActivity checks before
		// opening it.
		setFragmentTag(IntentActions.ACTION_FUND);
	}

	// ////////////////////////////////////////////////////
	// 생명주기 LifeCycle

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_fund_webview);
		Bundle bundle = getArguments();
		if(bundle != null){
			startUrl = bundle.getString("url");
		} else{
			startUrl = "/html/fm/home/home.html";
		}
		
		// The WebView is not set up here but in the request's success callback, so no page shows
		// until the auth list comes back.
		requestWithProgress(new FundAuthListRequest(nextSContext));
	}

	/**
	 * Nothing is done when a request is sent; the P328 result is handled in
	 * onRequestSuccess.
	 */
	@Override
	public void onRequestStarted(BaseRequest request) {
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// The P328 auth-list result arrives here, so the WebView is built here. Any
		// other pid is ignored and no page loads.
		if ("P328".equals(request.getPid())) {
			AppLog.debug(logTag, "onDataRequestSuccess() PROTOCOL_FUND_AUTHLIST..");
			String authListJson = null;
			
			// If serialization throws, authListJson stays null; the bridge is still created and
			// the page still loads.
			try {
				authListJson = JsonUtils.toJson(response.getResult().get("authList"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			WebView fundWebView = (WebView) findView(R.id.fund_webview);

			HybridContext hybridContext = new HybridContext();
			hybridContext.setActivity(FundWebFragment.this.getActivity());
			hybridContext.setWebView(fundWebView);
			hybridContext.setSettingsClass(FundMainActivity.class);
			hybridContext.setLoginClass(MainActivity.class);
			
			NextSBridgeHandler nextSBridgeHandler = new NextSBridgeHandler(hybridContext, this);
			nextSBridgeHandler.setAuthList(authListJson);

			// Below API 21 the sync manager must exist before getInstance is called in
			// onPageFinished. From API 21 on, third-party cookies are allowed for this WebView
			// instead.
			if (Build.VERSION.SDK_INT < 21) {
				CookieSyncManager.createInstance(getActivity());
			}
			
			if (Build.VERSION.SDK_INT >= 21) {
				CookieManager.getInstance().setAcceptThirdPartyCookies(fundWebView, true);
			}

			hybridClient = new HybridWebViewHelper(FundWebFragment.this.getActivity(), fundWebView, new WebPageListener() {

				@Override
				public void onPageFinished(WebView view, String url) {
					// Writes cookies to storage after every finished page, through the sync
					// manager before API 21 and through flush from API 21 on.
					if (Build.VERSION.SDK_INT < 21) {
						CookieSyncManager.getInstance().sync();
					} else {
						CookieManager.getInstance().flush();
					}
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
				}

				@Override
				public void onLoadResource(WebView view, String url) {
				}

			});

			// The start page loads only when initWebView reports success with the bridge attached.
			if (hybridClient.initWebView(nextSBridgeHandler)) {
				hybridClient.loadFile(startUrl);
			}
			
		}
		
	}

	// ///////////////////////////////////////////////////
	// 활동주기 Active Cycle

	@Override
	public void onStop() {
		super.onStop();
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.getInstance().startSync();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(getActivity()).stopSync();
		}
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}

	// //////////////////////////////////////////////////
	// Activity Result
	
	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		AppLog.debug(logTag, "onActivityResult() requestCode:" + requestCode + ", resultCode:" + resultCode);
		switch (requestCode) {
			case REQUEST_CODE_CAPTURE:
				// Capture results never reach the helper; the OK-with-no-data case simply returns
				// sooner.
				if (Activity.RESULT_OK == resultCode && null == data) {
					return;
				}
				break;
			default:
				// hybridClient is assigned only in onRequestSuccess, so this path depends on the
				// WebView having been built.
				hybridClient.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onResult(String result) {
		// Only the two bridge results are acted on; any other string is ignored.
		if(result.equals("gotoCaptureMemo")){
			//노트스케치 화면 바로 띄워주기.
			Intent intent = IntentFactory.createDetailIntent(true, IntentActions.ACTION_NOTE_SKETCH);
			intent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
			captureViewAndStart(findView(R.id.fund_webview), intent, REQUEST_CODE_CAPTURE, null);
		} else if(result.equals("gotoShowMenu")){
			showMenu();
		}
	}
	
	private void showMenu(){
		// The click is posted through runOnUiThread, so onTitleButtonClick runs on the UI thread
		// whatever thread delivered the result.
		new Thread(new Runnable() {
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						onTitleButtonClick(CommonTitleView.TYPE_MENU);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Auth-list request (P328). Its response class is null, and its result is read from the
	 * GatewayResponse in onRequestSuccess.
	 */
	public class FundAuthListRequest extends BaseRequest {
		private static final String KEY_PARAM_COMPANY_INFO = "companyInfo";

		/**
		 * Sent as a newly constructed RequestCompanyInfo; nothing in this class fills it in.
		 */
		private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

		public FundAuthListRequest(NextSContext sContext) {
			// onRequestSuccess matches this pid to recognise the response to this request.
			super(sContext, "P328");
		}

		@Override
		public Map<String, Object> buildParams() {
			Map<String, Object> params = new HashMap<String, Object>();

			params.put(KEY_PARAM_COMPANY_INFO, this.companyInfo);

			return params;
		}

		@Override
		public Class<?> getResponseClass() {
			return null;
		}

	}
}
