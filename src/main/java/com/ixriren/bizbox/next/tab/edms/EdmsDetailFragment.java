/*
 * Shows one electronic document's detail screen: title, header info, HTML body in a WebView, and
 * bookmark, version-history, attachment and comment buttons. Arguments go through onInitData,
 * which parses the list item in loadArguments, hides controls by box type in updateButtons, then
 * sends the detail request. Server replies come back through onRequestSuccess, routed by pid. P119
 * fills detailData and binds every view, P170 decides whether the attachment list may open, and
 * P129 confirms a bookmark toggle. A comment screen opened with request code 0 can ask for a
 * reload, which refetches the detail and forwards the updated reply count to the screen named in
 * dataFromActivity.
 */
package com.ixriren.bizbox.next.tab.edms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.edms.response.EdmsDetailResponse;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDetailData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDocListData;
import com.ixriren.bizbox.next.tab.edms.request.EdmsArticleDirRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsArticleDirViewRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsToggleRequest;
import com.ixriren.bizbox.next.tab.push.data.PushEdms;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.List;

public class EdmsDetailFragment extends BaseFragment {

	private static final String TAG = "";

	/**
	 * Threshold for the history and file counts: a button is shown only when its list has more
	 * items than this.
	 */
	private static final int DEFAULT_INT = 0;

	/**
	 * Result extra read in onActivityResult2 for request code 0; true triggers a refetch and a
	 * forward of the new comment count.
	 */
	public static final String EXTRA_IS_RELOAD = "extra_is_reload";

	/**
	 * Argument flag; when true, each attachment gets "&oldDocYn=Y" added before the attachment
	 * list opens.
	 */
	public static final String EXTRA_IS_OLD_DOCUMENT = "extra_is_old_document";

	private final String EMPTY_STRING = "";

	/**
	 * 현재 문서 리스트 데이터
	 */
	private EdmsDocListData docListData;

	/**
	 * 문서 상세 데이터
	 */
	private EdmsDetailData detailData;

	/**
	 * 구문서 여부
	 */
	private boolean isOldDocument = false;

	/**
	 * 수신 후 응답을 보낼 액티비티
	 */
	private String dataFromActivity;

	/**
	 * 타이틀 버튼 구성 여부 (true 의 경우 뒤로 가기 버튼 표시)
	 */
	private boolean editable = false;

	/**
	 * Only read in updateButtons, so it must be set before onInitData runs to change the title
	 * buttons.
	 */
	public void setEditable(boolean edittable) {
		this.editable = edittable;
	}

	public EdmsDetailFragment() {
		// Tags the fragment with the detail action, so it can be identified among fragments.
		setFragmentTag(IntentActions.EDMS_DETAIL);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_edms_detail);
		AppLog.debug(TAG, "onCreate()");

		// Arguments may be null here, in which case onInitData shows the empty view and sends no
		// request.
		onInitData(getArguments());

	}

	/**
	 * Any parse failure is only printed, so fields parsed before the exception keep their values
	 * and later ones stay unset.
	 */
	private void loadArguments(Bundle bundle) {
		try {
			isOldDocument = bundle.getBoolean(EXTRA_IS_OLD_DOCUMENT, false);

			if (bundle.containsKey("data")) {
				docListData = JsonUtils.fromJson(bundle.getString("data"), EdmsDocListData.class);
			}

			if (bundle.containsKey("data_from_activity")) {
				dataFromActivity = bundle.getString("data_from_activity");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Leaves a non-null list item even when "data" is missing or fails to parse, since
		// requestList and updateButtons read it without null checks.
		if (docListData == null) docListData = new EdmsDocListData();
	}

	/**
	 * Not editable gives no left button and a menu on the right; editable gives a back button and
	 * nothing on the right.
	 */
	private void updateButtons() {
		if ( !editable ) {
			// 동기화 & 추가 버튼 없음
			getTitleView().setLeftButton(CommonTitleView.TYPE_NONE);
			getTitleView().setRightButton(CommonTitleView.TYPE_MENU);

		} else {
			// 뒤로 가기 버튼
			getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
			getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
		}

		// DOC_VERSION hides bookmark, view count, file and comment; the three approval box types
		// hide version, document number, bookmark, file and comment; any other type keeps every
		// control. This runs before the detail arrives, and bindVersion and bindFile later set
		// their buttons VISIBLE when their lists are non-empty, which overrides these hides.
		switch (docListData.getBoxData().getBoxType()) {
			case DOC_VERSION:
				// 북마크 버튼 제거
				findView(R.id.bv_bookmark).setVisibility(View.GONE);
				// 조회수 영역 숨기기
				findView(R.id.ll_search).setVisibility(View.GONE);
				// 파일 리스트 버튼 제거
				findView(R.id.bv_file).setVisibility(View.GONE);
				// 댓글 버튼 제거
				findView(R.id.bv_comment).setVisibility(View.GONE);
				break;
			case EADOC:
				// 버전 히스토리 버튼 제거
				findView(R.id.bv_version).setVisibility(View.GONE);
				// 문서번호 영역 숨기기
				findView(R.id.ll_doc_num).setVisibility(View.GONE);
				// 북마크 버튼 제거
				findView(R.id.bv_bookmark).setVisibility(View.GONE);
				// 파일 리스트 버튼 제거
				findView(R.id.bv_file).setVisibility(View.GONE);
				// 댓글 버튼 제거
				findView(R.id.bv_comment).setVisibility(View.GONE);
				break;

			case EADOC_READING:
				// 버전 히스토리 버튼 제거
				findView(R.id.bv_version).setVisibility(View.GONE);
				// 문서번호 영역 숨기기
				findView(R.id.ll_doc_num).setVisibility(View.GONE);
				// 북마크 버튼 제거
				findView(R.id.bv_bookmark).setVisibility(View.GONE);
				// 파일 리스트 버튼 제거
				findView(R.id.bv_file).setVisibility(View.GONE);
				// 댓글 버튼 제거
				findView(R.id.bv_comment).setVisibility(View.GONE);
				break;

			case MYEADOC:
				// 버전 히스토리 버튼 제거
				findView(R.id.bv_version).setVisibility(View.GONE);
				// 문서번호 영역 숨기기
				findView(R.id.ll_doc_num).setVisibility(View.GONE);
				// 북마크 버튼 제거
				findView(R.id.bv_bookmark).setVisibility(View.GONE);
				// 파일 리스트 버튼 제거
				findView(R.id.bv_file).setVisibility(View.GONE);
				// 댓글 버튼 제거
				findView(R.id.bv_comment).setVisibility(View.GONE);
				break;

			default:
				break;
		}

	}

	/**
	 * 문서 상세 데이터를 화면에 표출합니다.
	 */
	private void bindDetail() {
		// Bound only after a successful P119 response; before that every bind step would
		// dereference a null detailData.
		if (detailData == null) {
			return;
		}
		bindHeader();
		bindContent();
		bindBookmark();
		bindVersion();
		bindFile();
		bindComment();
	}

	/**
	 * 상단의 버전, 글쓴이, 조회수, 작성일, 문서번호 정보를 표출합니다.
	 */
	private void bindHeader() {
		// 버전
		((TextView) findView(R.id.tv_version_writer)).setText(EMPTY_STRING + detailData.getVersion() + "/" + detailData.getMbr_name());

		((TextView) findView(R.id.tv_search)).setText(detailData.getRead_cnt());
		((TextView) findView(R.id.tv_add_date)).setText(StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), detailData.getWrite_date(), EMPTY_STRING, getString(R.string.edms_detail_date)));
		((TextView) findView(R.id.tv_doc_num)).setText(detailData.getArt_seq_nm());

		// 더보기
		findView(R.id.ll_version_writer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ImageView image = (ImageView) findView(R.id.btn_more);
				final View container = findView(R.id.moreinfo_container);
				if (container.isShown()) {
					image.setImageResource(R.drawable.btn_icon_dtarrow_selector);
					container.setVisibility(View.GONE);

				} else {
					image.setImageResource(R.drawable.btn_icon_foarrow_selector);
					container.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * 제목과 본문(웹뷰)을 표출합니다.
	 */
	private void bindContent() {

		((TextView) findView(R.id.tv_title)).setText(detailData.getArt_title());

		WebView wv_content = (WebView) findView(R.id.wv_content);

		// An empty body leaves the WebView unconfigured and unloaded; the title is still set
		// above.
		if (StringUtils.isNotEmpty(detailData.getArt_content())) {
			wv_content.getSettings().setSupportZoom(false);
			wv_content.getSettings().setBuiltInZoomControls(false);
			wv_content.getSettings().setDefaultTextEncodingName("utf-8");
			wv_content.getSettings().setJavaScriptEnabled(true);
			wv_content.getSettings().setSupportMultipleWindows(false);
			wv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			wv_content.getSettings().setAllowContentAccess(true);
			wv_content.getSettings().setMediaPlaybackRequiresUserGesture(false);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				wv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			} else {
				wv_content.getSettings().setPluginState(WebSettings.PluginState.ON);
			}

			wv_content.setWebViewClient(new DetailWebViewClient(getContext()));
			wv_content.setWebChromeClient(new AlertChromeClient(getContext()));
			// Loads a blank page first, and the real HTML is loaded 300 ms later on the WebView's
			// own handler.
			wv_content.loadUrl("about:blank");

			// The handler is null when the WebView is not attached to a window, and then the body
			// is never loaded.
			Handler handler = wv_content.getHandler();
			if (handler != null) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The fragment may have lost its view or data during the delay, so both
						// are checked again and the WebView is looked up afresh.
						if (getView() == null) {
							return;
						}
						if (detailData == null) {
							return;
						}
						String html = detailData.getArt_content();
						WebView wv_content = (WebView) findView(R.id.wv_content);
						if (wv_content != null) {
							// A null base URL and an explicit UTF-8 charset load the stored HTML
							// as a document with no origin to resolve relative links against.
							wv_content.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);
						}
					}
				}, 300);
			}

		}
	}

	private void bindBookmark() {
		NoticeButtonView bv_bookmark = (NoticeButtonView) findView(R.id.bv_bookmark);
		// The selected state mirrors the server's Y/N flag each time this runs, including after a
		// toggle response or error.
		bv_bookmark.setSelected(detailData.getBookmark_yn().toBoolean());
		bv_bookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the button at once, before the server answers; the P129 success or an
				// error rebinds from detailData and sets the final state.
				v.setSelected( !v.isSelected());
				requestBookmark(v.isSelected());
			}
		});
	}

	private void bindVersion() {
		NoticeButtonView bv_version = (NoticeButtonView) findView(R.id.bv_version);
		// A count of 0 hides the button, and a count such as 3 shows it with a badge of 3.
		int historyCount = detailData.getHisList().size();
		if (historyCount > DEFAULT_INT) {
			bv_version.setVisibility(View.VISIBLE);
			bv_version.setNoticeCount(historyCount);
			bv_version.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppLog.log(">>>", "drawAttachVersion onClick");
					Intent intent = new Intent(IntentActions.EDMS_VERSION_HISTORY);
					try {
						// If serialization throws, the activity still starts, just without these
						// extras.
						intent.putExtra("data", JsonUtils.toJson(docListData));
						intent.putExtra("history_datas", JsonUtils.toJson(detailData.getHisList()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					startActivity(intent);
				}
			});
		} else {
			bv_version.setVisibility(View.GONE);
		}
	}

	private void bindFile() {
		NoticeButtonView bv_file = (NoticeButtonView) findView(R.id.bv_file);
		int fileCount = detailData.getFileList().size();
		if (fileCount > DEFAULT_INT) {
			bv_file.setVisibility(View.VISIBLE);
			bv_file.setNoticeCount(fileCount);

			bv_file.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Does not open the list directly; it sends a request whose P170 reply decides
					// whether the list opens.
					openFileList();
				}
			});
		} else {
			bv_file.setVisibility(View.GONE);
		}
	}

	private void bindComment() {
		NoticeButtonView bv_comment = (NoticeButtonView) findView(R.id.bv_comment);
		// The badge shows the server reply count; after a comment reload the count is refreshed by
		// the new detail response.
		bv_comment.setNoticeCount(detailData.getReply_cnt());
		bv_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startCommentActivity(detailData.getArt_seq_no());
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ixriren.bizbox.next.tab.core.base.BaseFragment#onTitleButtonClick(int)
	 */
	@Override
	public void onTitleButtonClick(int viewId) {
		// Only the back button is handled here; every other title button goes to the base class.
		switch (viewId) {
			case CommonTitleView.TYPE_BACK:
				finishFragment();
				break;
			default:
				super.onTitleButtonClick(viewId);
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ixriren.bizbox.next.tab.core.base.BaseFragment#finishFragment()
	 */
	@Override
	public void finishFragment() {
		super.finishFragment();
	}

	/**
	 * 댓글 화면을 열기 위한 메서드 입니다.
	 * 
	 * @param artSeqNo 댓글을 가져오기 위한 문서키 값
	 */
	private void startCommentActivity(String artSeqNo) {
		Intent intent = IntentFactory.createIntent(true, IntentActions.EDMS_COMMENT);
		intent.putExtra(EdmsCommentActivity.EXTRA_ART_SEQ_NO, artSeqNo);
		// Request code 0 is the one onActivityResult2 checks for the reload flag.
		startActivityForResult(intent, 0);
	}

	/**
	 * 첨부파일 목록 화면을 엽니다.
	 */
	private void openAttachFiles() {
		Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE_LIST);

		try {
			List<AttFileInfo> fileList = detailData.getFileList();
			// Changes the file info objects held in detailData itself, skipping null entries,
			// before they are serialized.
			if (isOldDocument) {
				for (AttFileInfo fileInfo : fileList) {
					if (fileInfo == null) continue;
					fileInfo.setAddParameter("&oldDocYn=Y");
				}
			}
			intent.putExtra("exrta_file_list", JsonUtils.toJson(fileList));
		} catch (Exception e) {
			e.printStackTrace();
		}

		intent.putExtra("extra_is_Editable", false);
		intent.putExtra("extra_is_auto_view", true);

		// Passes the document path sequence value under "data" for the attachment list screen.
		intent.putExtra("data", FilePathSeq.DOCUMENT.value());

		startActivity(intent);
	}

	/**
	 * 리다이렉트 데이터가 있을 경우 처리를 위한 메서드 입니다. 댓글로 이동 하기위해 사용됩니다.
	 */
	private void handleRedirectData() {
		// Runs after each successful detail bind, so a push redirect opens the comment screen
		// straight after the document loads.
		Bundle bundle = getArguments();
		if (bundle == null) return;

		if (bundle.containsKey("redirect_data")) {
			AppLog.log(TAG, "EXTRA_REDIRECT_DATA : " + bundle.getString("redirect_data"));

			try {
				PushEdms pushEdms = JsonUtils.fromJson(bundle.getString("redirect_data"), PushEdms.class);
				// Removing the key keeps a later reload's P119 response from opening the comment
				// screen again.
				bundle.remove("redirect_data");

				startCommentActivity(pushEdms.getArtNo());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onInitData(Bundle bundle) {

		AppLog.debug(TAG, "onRefreshData()  --- ");

		if (bundle == null) {
			findView(R.id.ll_empty_edms).setVisibility(View.VISIBLE);
		} else {
			findView(R.id.ll_empty_edms).setVisibility(View.GONE);
			// Cleared so a new bundle cannot keep the previous document's list item; loadArguments
			// then recreates it.
			docListData = null;

			loadArguments(bundle);

			updateButtons();

			requestList();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixriren.bizbox.next.tab.core.base.BaseFragment#onActivityResult2(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent result) {
		super.onActivityResult2(requestCode, resultCode, result);
		// Cancelled or failed results are ignored entirely.
		if (resultCode != Activity.RESULT_OK) return;

		if (requestCode == 0 && result.getBooleanExtra(EXTRA_IS_RELOAD, false)) {
			// 상세 정보 새로고침
			AppLog.debug(TAG, "");
			if (docListData == null) {
				return;
			}
			// Refetches the detail so the comment badge and other fields reflect the server state.
			requestList();

			Bundle bundle = new Bundle();
			try {
				// Copies the comment screen's count into the list item so the originating screen
				// can update its row; a missing extra gives 0.
				docListData.setReplyCnt(result.getIntExtra("comment_cnt", 0));
				bundle.putString("data", JsonUtils.toJson(docListData));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only sent when the arguments named a receiving screen.
			if ( !StringUtils.isEmpty(dataFromActivity)) {
				sendMessage(dataFromActivity, bundle);
			}
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

		if ("P119".equals(request.getPid())) {

			// Replaces the whole detail; every bind step reads from this object.
			detailData = ((EdmsDetailResponse) response).getDetail();

			// 바인드
			bindDetail();

			handleRedirectData();

		} else if ("P170".equals(request.getPid())) {

			// Only a check_yn of Y opens the attachment list; any other value shows the
			// no-authority message.
			if (DefaultData.BOOLEAN.valueOf((String) response.getResult().get("check_yn")) == DefaultData.BOOLEAN.Y) {
				openAttachFiles();
			} else {
				DialogHelper.showDialog(getActivity(), null, getString(R.string.edms_msg_authority));
			}
		} else if ("P129".equals(request.getPid())) {
			EdmsToggleRequest toggleRequest = (EdmsToggleRequest) request;
			// The request's own action, not the response, decides the new bookmark state, and the
			// rebind then syncs the button.
			detailData.setBookmark_yn(toggleRequest.isAction() ? DefaultData.BOOLEAN.Y : DefaultData.BOOLEAN.N);
			bindBookmark();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ixriren.bizbox.next.tab.core.base.BaseFragment#onRequestError(com.ixriren.bizbox.next.tab.core.http.BaseRequest,
	 * com.ixriren.bizbox.next.common.model.common.GatewayResponse)
	 */
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {

		super.onRequestError(request, response);

		if ("P119".equals(request.getPid())) {

		} else if ("P129".equals(request.getPid())) {
			// A failed toggle rebinds from the unchanged detailData, which reverts the button
			// flipped in onClick.
			bindBookmark();
		}
	}

	private void requestList() {
		// Uses the folder code, folder type and document number from the list item; the same three
		// keys feed openFileList.
		requestWithProgress(new EdmsArticleDirViewRequest(nextSContext, docListData.getDir_cd(), docListData.getDir_type(), docListData.getArt_seq_no()));
	}

	private void requestBookmark(boolean isBookmark) {
		requestWithProgress(new EdmsToggleRequest(nextSContext, detailData.getArt_seq_no(), isBookmark));
	}

	private void openFileList() {
		requestWithProgress(new EdmsArticleDirRequest(nextSContext, docListData.getDir_cd(), docListData.getDir_type(), docListData.getArt_seq_no()));
	}

	private class DetailWebViewClient extends WebViewClient {
		private Context context;

		/**
		 * 
		 * 웹뷰 클라이언트 생성자
		 * 
		 * @param context Context
		 */
		public DetailWebViewClient(Context context) {
			this.context = context;
		}

		/**
		 * Every link navigation is handed to LinkUtils and returning true stops the WebView from
		 * loading it itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LinkUtils.openLink(getContext(), url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The message is the error description followed directly by the failing URL, since the
			// added empty string inserts nothing.
			DialogHelper.showDialog(getActivity(), null, description + EMPTY_STRING + failingUrl, context.getString(R.string.ok), R.drawable.btn_icon_cfm, new DismissCallback() {

				@Override
				public void onDismiss() {

				}
			});
		}

	}

	/**
	 * 자바스크립트 alert 를 대화상자로 표시하는 크롬 클라이언트
	 */
	private class AlertChromeClient extends WebChromeClient {

		public AlertChromeClient(Context context) {

		}

		/*
		 * (non-Javadoc)
		 * @see android.webkit.WebChromeClient#onJsAlert(android.webkit.WebView, java.lang.String, java.lang.String,
		 * android.webkit.JsResult)
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Returning true tells the WebView the alert is handled here; confirming on dismiss
			// lets the page's script continue.
			DialogHelper.showDialog(getActivity(), null, message, new DismissCallback() {

				@Override
				public void onDismiss() {
					result.confirm();
				}
			});

			return true;
		}
	}

}
