package com.ixriren.bizbox.next.tab.game;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.Base64Util;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.game.data.LadderGameResultInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class LadderGameActivity extends BaseContentActivity {
	
	/**
	 * Holds the name of a UrlType constant.
	 */
	public static final String EXTRA_URL_TYPE = "extra_url_type";
	/**
	 * Carries the input data string on the way in and the LadderGameResultInfo on the way out.
	 */
	public static final String EXTRA_DATA = "extra_data";
	
	/**
	 * With NONE, onCreate loads nothing and onPageFinished runs no script.
	 */
	public static enum UrlType {
		NONE,
		MAIN,
		RESULT
	}

	private WebView webView = null;
	private ProgressBar progressBar = null;
	
	private String mainUrl = null;
	private String resultUrl = null;
	/**
	 * Null until onCreate resolves it; onPageFinished switches on it for every page.
	 */
	private UrlType urlType = null;
	private String data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//세션 오류 발생시.. 화면 진행을 중단.
		BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
		// Returning here skips setContentView, so webView stays null, which is why onBackPressed
		// and onDestroy test it.
		if (!app.checkSessionData(this)) {
			return;
		}
		setContentView(R.layout.activity_ladder_game_webview);
		
		mainUrl = this.sContext.getProtocolUrl("P394");
		resultUrl = this.sContext.getProtocolUrl("P395");
		
		this.webView = (WebView) findViewById(R.id.webview);
		this.progressBar = (ProgressBar) findViewById(R.id.view_progress);
		initWebView();
		
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(EXTRA_URL_TYPE)) {
				// valueOf throws IllegalArgumentException for any name other than the three
				// constants.
				urlType = UrlType.valueOf(intent.getStringExtra(EXTRA_URL_TYPE));
			}
			if (intent.hasExtra(EXTRA_DATA)) {
				data = intent.getStringExtra(EXTRA_DATA);
			}
		}
		
		// A missing extra falls back to NONE, so neither switch ever sees null.
		if (urlType == null) {
			urlType = UrlType.NONE;
		}
		
		switch(urlType) {
		case MAIN:
			this.webView.loadUrl(mainUrl);
			break;
		case RESULT:
			this.webView.loadUrl(resultUrl);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Configures the WebView before any URL loads. Scrollbars are hidden, the cache is cleared and
	 * not used, JavaScript and DOM storage are enabled and text zoom is fixed at 100 percent, and
	 * then the game clients and a download listener are attached.
	 */
	private void initWebView() {
		
		this.webView.setVerticalScrollbarOverlay(false);
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollbarOverlay(false);
		this.webView.setHorizontalScrollBarEnabled(false);
		
		this.webView.clearCache(true);
		WebSettings settings = this.webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setNeedInitialFocus(false);
		settings.setAppCacheEnabled(false);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setTextZoom(100);
		
		this.webView.setWebViewClient(new GameWebViewClient());
		this.webView.setWebChromeClient(new GameChromeClient());
		this.webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {

				try {
					// Turns a download started by the page into a DownloadManager request saved
					// under the public Downloads folder.
					MimeTypeMap myMime = MimeTypeMap.getSingleton();
					DownloadManager.Request req;
					DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE); 
					Uri uri = Uri.parse(url);
					String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);

					// Example: a guessed name of "a.png"; x (quotes included) is cut at the last
					// semicolon to "a.png", then the quotes are removed to give a.png, and finally
					// MIME encoded words are decoded.
					if (filename != null) {
						filename = filename.trim();
						int index = filename.lastIndexOf(";");
						if (index > 0) {
							filename = filename.substring(0, index).trim();
						}
						// 따옴표로 감싸진 파일명은 따옴표 제거
						if (filename.startsWith("\"") && filename.endsWith("\"")) {
							filename = filename.substring(1, filename.length() - 1).trim();
						}
						
						filename = Base64Util.decodeMimeWords(filename);
					}

					// The extension is the text after the last dot, lowercased, so Report.PDF
					// gives pdf; a name with no dot yields the whole name, because lastIndexOf
					// returns -1.
					String fileExtension = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
					String newMimeType = myMime.getMimeTypeFromExtension(fileExtension);

					//파일 다운로드 
					req = new DownloadManager.Request(uri);
					req.setTitle(filename);//다운로드시 보여지는 파일명
					req.setDescription(URLDecoder.decode(url, "utf-8"));//다운로드시 보여지는 URL
					req.setMimeType(newMimeType);
					req.allowScanningByMediaScanner();
					req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);    
					req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

					// 전송 위치 
					File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					file.mkdirs();

					dm.enqueue(req);
					Toast.makeText(LadderGameActivity.this, R.string.progress_download, Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					e.printStackTrace();
					// A failed setup prints the error; when write permission is also missing, the
					// same toast and permission request follow whether or not a rationale should
					// be shown.
					if (ContextCompat.checkSelfPermission(LadderGameActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(LadderGameActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							Toast.makeText(getBaseContext(), R.string.message_attachment_download_agreement, Toast.LENGTH_LONG).show();
							ActivityCompat.requestPermissions(LadderGameActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);

						} else {
							Toast.makeText(getBaseContext(), R.string.message_attachment_download_agreement, Toast.LENGTH_LONG).show();
							ActivityCompat.requestPermissions(LadderGameActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
						}
					}

				}
			}     
		});
	}
	
	/**
	 * Shows the progress bar while a page loads, passes the intent data to the page's script when
	 * loading finishes, and intercepts result URLs.
	 */
	public class GameWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LadderGameActivity.this.progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LadderGameActivity.this.progressBar.setVisibility(View.GONE);
			
			String execJavascript = null;
			
			switch(urlType) {
			case MAIN:
				execJavascript = "javascript:getUserData(" + (data != null ? "JSON.parse(" + toJsStringLiteral(data) + ")" : "null") + ")";
				break;
			case RESULT:
				// String.valueOf turns null data into the text null, which is passed as a quoted
				// string together with the employee sequence.
				execJavascript = "javascript:recive_resultdata(" + toJsStringLiteral(String.valueOf(data)) + ", " + toJsStringLiteral(String.valueOf(sContext.getEmpSeq())) + ")";
				break;
			default:
				break;
			}
			
			// execJavascript stays null for NONE, so no script runs.
			if (execJavascript != null && execJavascript.length() > 0) {
				NextLog.debug("LadderGameActivity", "execJavascript : " + execJavascript);
				LadderGameActivity.this.webView.loadUrl(execJavascript);
			}
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
//			app://game.bizbox?resultdata=20160614100544.txt&gameType=11&gameName=%EC%82%AC%EB%8B%A4%EB%A6%AC%ED%83%80%EA%B8%B02
			NextLog.debug("LadderGameActivity", "url : " + url);
			String prefix = null;

			try {
				Uri uri = Uri.parse(url);
				
				if (url != null && url.length() != 0) {

					//"app://game.bizbox?resultdata=RESULT_FILE&gameType=TYPE_INT&gameName=GAME_NAME_
					prefix = "app://game.bizbox?";
					// Only URLs with this prefix are intercepted. Any absent query value is null,
					// and gameName is URL-decoded again after getQueryParameter has already
					// decoded it.
					if (url.startsWith(prefix)) {
						boolean isOverrideZoom = true;
						String resultdata = uri.getQueryParameter("resultdata");
						String gameType = uri.getQueryParameter("gameType");
						String gameName = uri.getQueryParameter("gameName");
						
						if (gameName != null) {
							gameName = URLDecoder.decode(gameName,"utf-8");
						}
						
						NextLog.debug("LadderGameActivity", "resultData : " + resultdata);
						NextLog.debug("LadderGameActivity", "gameType : " + gameType);
						NextLog.debug("LadderGameActivity", "gameName : " + gameName);
						
						LadderGameResultInfo resultInfo = new LadderGameResultInfo();
						resultInfo.setFileName(resultdata);
						resultInfo.setGameType(gameType);
						resultInfo.setGameName(gameName);
						
						// The result goes back under EXTRA_DATA with RESULT_OK, and returning true
						// keeps the WebView from loading the app URL.
						Intent intent = new Intent();
						intent.putExtra(EXTRA_DATA, resultInfo);
						LadderGameActivity.this.setResult(RESULT_OK, intent);
						LadderGameActivity.this.finish();

						return isOverrideZoom;

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A parse or decode failure falls back to default handling; any URL without the
				// prefix returns false and loads in this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
			return false;
		}
	}
	
	/**
	 * Replaces page alerts with a dialog that cannot be cancelled; returning true marks the alert
	 * as handled, and the page waits until confirm is pressed.
	 */
	public class GameChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(view.getContext())
            .setMessage(message)
            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            })
            .setCancelable(false)
            .create()
            .show();
			return true;
		}
	}
	
	private static String toJsStringLiteral(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('\'');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == ' ' || c == '.' || c == ',' || c == '_' || c == '-') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		sb.append('\'');
		return sb.toString();
	}
	
	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first and finishes only when there is none,
		// setting no result here.
		if (this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so completion toasts appear only while this
		// screen is in the foreground.
		this.unregisterReceiver(downloadCompleteReceiver);
	}
	
	@Override
	protected void onResume() {
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE); 
		this.registerReceiver(downloadCompleteReceiver, intentFilter);

		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webView is null when the session check ended onCreate early.
		if (this.webView != null) {
			this.webView.stopLoading();
		}
	}
	
	/**
	 * Reacts to every download-complete broadcast, without checking the download id, by showing a
	 * toast and opening the system downloads list.
	 */
	private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			Toast.makeText(context,context.getResources().getString(R.string.progress_download_complete), Toast.LENGTH_SHORT).show();
			startActivity(new Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS));
		}
		
	};
	
	/**
	 * Returns null when the context, the session context or the list is null, or when the list is
	 * empty. Null entries and participants without an employee are skipped, with employee info
	 * loaded first where needed. If every entry is skipped the result is an empty JSON array, and
	 * a serialization failure yields null.
	 */
	public static final String makeParticipantsJson(Context context, NextSContext sContext, List<ChattingRoomParticipantInfo> participantList) {
		if (context == null) {
			return null;
		}
		if (sContext == null) {
			return null;
		}
		if (participantList == null || participantList.isEmpty()) {
			return null;
		}
		List<GameParticipantInfo> gpList = new ArrayList<GameParticipantInfo>();
		
		for (ChattingRoomParticipantInfo _info : participantList) {
			if (_info == null) {
				continue;
			}
			if (!_info.isLoadEmplyeeInfo()) {
				_info.loadEmplyeeInfo(context);
			}
			EmployeeInfo _employee = _info.getEmployee();
			if (_employee == null) {
				continue;
			}
			gpList.add(new GameParticipantInfo(context, sContext, _employee));
		}
		
		String json = null;
		
		try {
			json = JsonUtils.toJson(gpList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * One player in the JSON list: code is the employee id, and photo is an empty string rather
	 * than null when there is no profile URL.
	 */
	public static class GameParticipantInfo {
		private String code = null;
		private String name = null;
		private String position = null;
		private String photo = null;
		private String owner = null;
		
		private GameParticipantInfo() {}
		
		/**
		 * Example: with empSeq "100" and an employee eid of "100", owner is "true"; a null empSeq
		 * or a null sContext gives "false". A null employee leaves every field null.
		 */
		private GameParticipantInfo(Context context, NextSContext sContext, EmployeeInfo employee) {
			if (employee == null) {
				return;
			}
			this.setCode(employee.getEid());
			this.setName(employee.getEname());
			this.setPosition(employee.getPosition());
			String profilePhotoUrl = getProfilePhotoUrl(context, employee);
			if (profilePhotoUrl == null) {
				profilePhotoUrl = "";
			}
			this.setPhoto(profilePhotoUrl);
			if (sContext != null) {
				String eid = sContext.getEmpSeq();
				this.setOwner(Boolean.toString(eid != null ? eid.equals(employee.getEid()) : false));
			} else {
				this.setOwner(Boolean.toString(false));
			}
		}
		
		/**
		 * Loads the profile on demand and then asks ChatIconLoader for its URL; returns null when
		 * there is no profile.
		 */
		private String getProfilePhotoUrl(Context context, EmployeeInfo employee) {
			if (employee == null) {
				return null;
			}
			if (!employee.isLoadProfileInfo()) {
				employee.loadProfileInfo(context);
			}
			ProfileInfo profileInfo = employee.getProfileInfo();
			String profilePhotoUrl = null;
			if (profileInfo != null) {
				profilePhotoUrl = ChatIconLoader.getProfileUrl(context, profileInfo);
			}
			
			return profilePhotoUrl;
		}
		
		/**
		 * Each getter and setter pair is bound to the same JSON key through Jackson's
		 * JsonProperty.
		 */
		@JsonProperty("code")
		public String getCode() {
			return code;
		}

		@JsonProperty("code")
		public void setCode(String code) {
			this.code = code;
		}

		@JsonProperty("name")
		public String getName() {
			return name;
		}

		@JsonProperty("name")
		public void setName(String name) {
			this.name = name;
		}

		@JsonProperty("position")
		public String getPosition() {
			return position;
		}

		@JsonProperty("position")
		public void setPosition(String position) {
			this.position = position;
		}

		@JsonProperty("photo")
		public String getPhoto() {
			return photo;
		}

		@JsonProperty("photo")
		public void setPhoto(String photo) {
			this.photo = photo;
		}

		@JsonProperty("owner")
		public String getOwner() {
			return owner;
		}

		@JsonProperty("owner")
		public void setOwner(String owner) {
			this.owner = owner;
		}

	}
	
}
