/*
 * Hosts a web view that loads the URL given in the launching intent, with optional HTTP headers
 * taken from a Bundle extra, under a title bar whose back control depends on whether the screen
 * was opened from the menu. setupWebView attaches an OnefficeWebCommand so that commands from the
 * page call back into this activity. openOrgSelect starts the organization picker, and
 * onActivityResult hands the selection to the JavaScript callback it stored. setTitleText and the
 * page-finished listener share the titleBlank flag, which decides whether the page's own title
 * replaces the bar title. Pre-Lollipop cookie syncing and a download-complete receiver are started
 * in onResume and stopped in onPause.
 */
package com.ixriren.bizbox.next.tab.oneffice;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.DefaultWebCommandBaseData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSCommandBase;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSWebChromeClient;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSWebViewClient;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnOrgParamData;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.oneffice.view.OnefficeCommandHandler;
import com.ixriren.bizbox.next.tab.oneffice.view.OnefficeNextSWebView;
import com.ixriren.bizbox.next.tab.oneffice.view.OnefficeWebViewClient;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 웹브라우저 화면
 * <p>
 *     오피스에 url을 제공받아 활용하는 화면으로 구성되어있음.
 * </p>
 */
@Deprecated
public class OnefficeWebBrowserActivity extends BaseContentActivity {
	private static final String TAG = OnefficeWebBrowserActivity.class.getSimpleName();
	/** 링크 */
	public static final String EXTRA_URL_LINK = "extra_url_link";

	/** http 헤더 */
	public static final String EXTRA_HTTP_HEADER = "extra_http_header";

	/** 통합 메뉴 타이틀을 클릭하여 호출되는 경우 */
	public static final String EXTRA_ONEFFICE_MENU_OPEN = "extra_oneffice_menu_open";

	/** 타이틀 */
	public static final String EXTRA_TITLE = "extra_title";

	/** 조직도 요청 */
	private static final int REQUEST_ORG_SELECT = 1000;

	/** url */
	private String url;
	/** webView */
	private OnefficeNextSWebView webView;
	/** progressBar */
	private ProgressBar progressBar;
	/** titleBlank */
	private boolean titleBlank = true;
	/** 선택된 조직도 정보를 에디터에 넘기기 위함 */
	private ReturnJavascriptFuctionData orgSelectCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the application's session check fails, setup stops here and webView stays null;
		// onBackPressed, onPause, onResume and onDestroy all test webView for null before using
		// it.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}
		setContentView(R.layout.activity_oneffice_web_browser);
		Intent intent = getIntent();
		// url is assigned only when the extra is present, and it is later passed to loadUrl.
		if (intent.hasExtra(EXTRA_URL_LINK)) {
			url = getIntent().getStringExtra(EXTRA_URL_LINK);
		} else {
			finish();
		}
		Map<String, String> httpHeader = null;
		if (intent.hasExtra(EXTRA_HTTP_HEADER)) {
			// toHeaderMap returns null for a missing or empty bundle, so loadUrl then receives
			// null headers.
			httpHeader = toHeaderMap(intent.getBundleExtra(EXTRA_HTTP_HEADER));
		}

		boolean fromMenu = intent.getBooleanExtra(EXTRA_ONEFFICE_MENU_OPEN, false);
		String title = intent.getStringExtra(EXTRA_TITLE);
		// With no title extra, the bar text can later be replaced by the page title. For example,
		// a menu open with no title first shows the menu_oneffice string, and the page title
		// replaces it when the page finishes loading, because titleBlank is still true.
		titleBlank = (StringUtils.isEmpty(title));
		View tvBack = findViewById(R.id.tv_back);
		View ivBack = findViewById(R.id.iv_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		// A menu open shows the icon back button and any other open shows the text one;
		// setupClickListeners makes both call finish.
		if (fromMenu) {
			tvBack.setVisibility(View.GONE);
			ivBack.setVisibility(View.VISIBLE);
			if (StringUtils.isEmpty(title)) {
				title = getString(R.string.menu_oneffice);
			}
		} else {
			tvBack.setVisibility(View.VISIBLE);
			ivBack.setVisibility(View.GONE);
		}
		tvTitle.setText(title);
		// CookieManager 설정 (API 21 미만 ==> WebView의 CookieManager 사용 ==> 서비션 동기화 해줘야함.)
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// The instance must be created here, because onPause and onResume call
			// CookieSyncManager.getInstance on the same API levels.
			CookieSyncManager.createInstance(this);
		}
		webView = (OnefficeNextSWebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.view_progress);
		setupClickListeners();
		// The command data and clients are attached before loadUrl, so the first page already has
		// command handling and progress display.
		setupWebView();
		webView.loadUrl(url, httpHeader);
	}

	/**
	 * 클릭 리스너 등록
	 */
	private void setupClickListeners() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_capture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openSketch();
			}
		});
	}

	/**
	 * webView설정
	 */
	private void setupWebView() {
		// The command object wraps this activity, so page commands can reach openOrgSelect,
		// setTitleText and openSketch.
		OnefficeWebCommand onefficeWebCommand = new OnefficeWebCommand(this);
		DefaultWebCommandBaseData defaultWebCommandBaseData = new DefaultWebCommandBaseData(onefficeWebCommand);
		webView.setDefaultWebCommandBaseData(defaultWebCommandBaseData);
		OnefficeCommandHandler commandHandler = new OnefficeCommandHandler(this);
		// Progress callbacks are ignored; the progress bar is shown and hidden by the page
		// listener below.
		commandHandler.setProgressListener(new NextSWebChromeClient.ProgressListener() {
			@Override
			public void onProgress(WebView view, int progress) {
				/* no-op */
			}
		});
		webView.setWebChromeClient(commandHandler);
		// The client is built with the command factory that the web view holds once the command
		// data has been set above.
		OnefficeWebViewClient onefficeWebViewClient = new OnefficeWebViewClient(this, webView.getWebCommandFactory());
		onefficeWebViewClient.setPageListener(new NextSWebViewClient.PageListener() {
			@Override
			public void onPageBegin(WebView view, String url, Bitmap favicon) {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageEnd(WebView view, String url) {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				// The page title is shown only while no explicit title has been set; setTitleText
				// with a non-empty value turns this off.
				if (titleBlank) {
					((TextView)findViewById(R.id.tv_title)).setText(view.getTitle());
				}
			}
		});
		webView.setWebViewClient(onefficeWebViewClient);
		// setAcceptThirdPartyCookies exists only from API 21, so it is guarded; accepting cookies
		// in general is enabled on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		CookieManager.getInstance().setAcceptCookie(true);
	}

	/**
	 * 스케치 뷰 호출
	 */
	public void openSketch() {
		Intent startIntent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
		// The web view is captured and handed to the sketch screen, which saves its output under
		// the external cache path returned for the value 12.
		startIntent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(this, 12).getAbsolutePath());
		startIntent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
		startIntent.putExtra("note_set_scale_type", 1);
		captureViewAndStart(webView, startIntent, -1, null);
	}

	/**
	 * 타이틀 설정
	 * @param title
	 */
	public void setTitleText(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (tvTitle == null) {
			return;
		}
		// An empty title leaves the current bar text in place and only turns page-title updates
		// back on, so the next finished page supplies the title.
		if (StringUtils.isEmpty(title)) {
			titleBlank = true;
		} else {
			tvTitle.setText(title);
			titleBlank = false;
		}
	}

	/**
	 * bundle to Map
	 * @param header
	 * @return
	 */
	private Map<String, String> toHeaderMap(Bundle header) {
		if (header == null || header.isEmpty()) {
			return null;
		}
		Map<String, String> headerMap = new HashMap<>();
		for (String key : header.keySet()) {
			// Entries with a null or empty key are dropped, and each remaining value is read with
			// getString.
			if (key == null || key.length() == 0) {
				continue;
			}
			headerMap.put(key, header.getString(key));
		}
		return headerMap;
	}

	@Override
	public void onBackPressed() {
		if (null == webView) {
			finish();
			return;
		}
		String url = webView.getUrl();
		// Reaching the index page ends back navigation: the activity closes instead of stepping
		// back through the web history.
		if (url != null && url.endsWith("/oneffice/index.html")) {
			finish();
			return;
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// CookieManager 설정 (API 21 미만 ==> WebView의 CookieManager 사용 ==> 서비션 동기화 해줘야함.)
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().stopSync();
		}
		if (null != webView)
			webView.onPause();
		// The receiver is registered in onResume and unregistered here, so download completion is
		// reported only while this screen is in the foreground.
		unregisterReceiver(downloadReceiver);
	}

	@Override
	protected void onResume() {
		IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, downloadFilter);

		super.onResume();
		if (null != webView)
			webView.onResume();
		// CookieManager 설정 (API 21 미만 ==> WebView의 CookieManager 사용 ==> 서비션 동기화 해줘야함.)
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().startSync();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != webView) {
			webView.stopLoading();
			// Stopping and loading a blank page replaces the current document after the activity
			// is destroyed.
			webView.loadUrl("about:blank");
		}
		AppLog.log(TAG, "onDestroy() is call~!!");
	}

	/**
	 * 조직도 화면을 open한다.
	 *
	 * @param count 제한 수량
	 * @param mode 선택 타입
	 * @param list 미리 선택됨 데이터
	 * @param callback callback
	 */
	public void openOrgSelect(NextSCommandBase.SelectCount count, NextSCommandBase.SelectMode mode, List<NextSOrgSelectData> list, ReturnJavascriptFuctionData callback) {
		// Only one callback is kept; a second request before a result arrives replaces the first.
		orgSelectCallback = callback;
		int type;
		// The mode maps to a picker type: select gives 1, dept gives 4, none gives 3, and any
		// other mode gives 0.
		switch (mode) {
			case select:
				type = 1;
				break;
			case dept:
				type = 4;
				break;
			case none:
				type = 3;
				break;
			default:
				type = 0;
				break;
		}
		// Single selection uses 1000 and any other count uses 1001. A count of none also forces
		// type to 0 whatever the mode, so mode dept with count none gives type 0 and selectMode
		// 1001.
		int selectMode = 1001;
		switch (count) {
			case single:
				selectMode = 1000;
				break;
			case none:
				type = 0;
				break;
			default:
				break;
		}
		ArrayList<OrgSelectedPerson> selectedList = null;
		// Null entries are skipped, and the preselected extra is attached only when at least one
		// non-null person remains.
		if (list != null && !list.isEmpty()) {
			selectedList = new ArrayList<>();
			for (NextSOrgSelectData data : list) {
				if (data == null) {
					continue;
				}
				selectedList.add(new OrgSelectedPerson(data));
			}
		}

		Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ORGANIZE_SELECT);
		intent.putExtra("select_type", type);
		intent.putExtra("select_mode", selectMode);
		if (selectedList != null && !selectedList.isEmpty()) {
			intent.putParcelableArrayListExtra("select_recipient_info", selectedList);
		}
		startActivityForResult(intent, REQUEST_ORG_SELECT);
	}

	/*
	 * SCommand
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.log(TAG, "requestCode="+requestCode+", resultCode="+resultCode);
		switch (requestCode) {
			case REQUEST_ORG_SELECT:
				// With no stored callback, the picker result is ignored.
				if (orgSelectCallback == null) {
					break;
				}
				ReturnOrgParamData returnOrgParamData = new ReturnOrgParamData();
				// A cancelled picker and an empty result both report selectedYn false with an
				// empty list, so the page always receives a list.
				if (resultCode == Activity.RESULT_OK) {
					List<OrgSelectedPerson> selectedList = data.getParcelableArrayListExtra("select_recipient_info");
					if (selectedList != null && !selectedList.isEmpty()) {
						List<NextSOrgSelectData> list = new ArrayList<>();
						for (OrgSelectedPerson person : selectedList) {
							if (person == null) {
								continue;
							}
							list.add(person.getNextSOrgSelectData());
						}
						returnOrgParamData.setSelectedYn(true);
						returnOrgParamData.setSelectedList(list);
					} else {
						returnOrgParamData.setSelectedYn(false);
						returnOrgParamData.setSelectedList(new ArrayList<NextSOrgSelectData>());
					}
				} else {
					returnOrgParamData.setSelectedYn(false);
					returnOrgParamData.setSelectedList(new ArrayList<NextSOrgSelectData>());
				}
				orgSelectCallback.setResult(returnOrgParamData);
				// The result is delivered by calling the callback's JavaScript function in this
				// web view.
				orgSelectCallback.callJavascriptFunction(webView);
				break;
		}
	}

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any completed download shows a toast and then opens the system downloads list.
			Toast.makeText(context, context.getResources().getString(R.string.progress_download_complete), Toast.LENGTH_SHORT).show();
			OnefficeWebBrowserActivity.this.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
		}
	};
}
