/*
 * Shows a consultation question and collects a typed answer plus optional attachments, then posts
 * the answer. onCreate checks the session, then initData parses the "data" extra into notiDetail
 * and copies its board and article fields into answerData. initViews then fills the title, the
 * question WebView and the attachment bar. The confirm title button runs validateInput, which
 * copies the text and attachFiles into answerData. submitAnswer then uploads files first if needed
 * and re-enters itself to send ConsulAnswerRequest. The attach picker's result replaces
 * attachFiles and redraws the bar.
 */
package com.ixriren.bizbox.next.tab.board;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.board.web.AlertWebChromeClient;
import com.ixriren.bizbox.next.tab.report.ReportWebViewClient;
import com.ixriren.bizbox.next.tab.board.data.NotiConsulAnswerData;
import com.ixriren.bizbox.next.tab.board.data.NotiDetailData;
import com.ixriren.bizbox.next.tab.board.request.ConsulAnswerRequest;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 상담 답변 입력 액티비티
 */
public class NotiWriteConsulAnswerActivity extends BaseContentActivity {

    /**
     * Request code that onActivityResult matches to recognise the attach picker's result.
     */
    private static final int REQUEST_CODE_ATTACH = 2;
	
	/**
	 * Null until the first OK picker result; each later result replaces its contents, and
	 * validateInput hands it to answerData.
	 */
	private List<AttFileInfo> attachFiles;
	private MultiPartUploader uploader;
	
	protected NotiDetailData notiDetail;
	
	/**
	 * Request payload: built in initData, filled with text and files by validateInput, and given a
	 * fileId after a successful upload.
	 */
	private NotiConsulAnswerData answerData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_write_consulation_answer);
		// When the session check fails, the method returns here, so initData and initViews never
		// run and notiDetail and answerData stay null.
		if (!((BizboxNextApplication)getApplicationContext()).checkSessionData(this)) return;

		initData();

		initViews();
    }

	private void initData() {
		String json = getIntent().getStringExtra("data");
		try {
			notiDetail = JsonUtils.fromJson(json, NotiDetailData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (notiDetail == null)
			notiDetail = new NotiDetailData();

		// Carries the board number, article number, title and content of the question so the
		// answer request refers to it.
		answerData = new NotiConsulAnswerData();
		answerData.setBoardNo(notiDetail.getBoardNo());
		answerData.setArtNo(notiDetail.getArtNo());
		answerData.setArt_title(notiDetail.getArt_title());
		answerData.setArt_content(notiDetail.getArt_content());
	}

	private void initViews() {
		initTitleView();
		setupWebView();
		initAttachBar();
	}

	private void initTitleView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(notiDetail.getArt_title());
	}

	private void setupWebView() {
		String contents = notiDetail.getArt_content();

		boolean isHtml = isHtmlContent(contents);

		WebView wv_question = (WebView) findViewById(R.id.wv_question);
		wv_question.setVisibility(View.VISIBLE);
		wv_question.getSettings().setSupportZoom(true);
		wv_question.getSettings().setBuiltInZoomControls(true);
		wv_question.getSettings().setDefaultTextEncodingName("utf-8");
		wv_question.getSettings().setJavaScriptEnabled(true);
		wv_question.getSettings().setSupportMultipleWindows(false);
		wv_question.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv_question.getSettings().setAllowContentAccess(true);
		wv_question.getSettings().setMediaPlaybackRequiresUserGesture(false);

		// setMixedContentMode exists only from Lollipop (API 21), so older devices take the
		// plugin-state branch instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			wv_question.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		} else {
			wv_question.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		wv_question.setWebViewClient(new ReportWebViewClient(this));

		wv_question.setWebChromeClient(new AlertWebChromeClient(this));

		// Passing null as the base URL and the history URL loads the content as an inline HTML
		// string with UTF-8 encoding.
		wv_question.loadDataWithBaseURL(null, contents, "text/html; charset=utf-8", "utf-8", null);
	}

	/**
	 * True only when the trimmed, lower-cased text starts with "<html". For example, "
	 * <HTML><body>" gives true, "<p>hi</p>" gives false, and null or empty text gives false.
	 */
	private boolean isHtmlContent(String contents) {
		if (contents == null || contents.length() == 0)
			return false;

		String trimContents = contents.trim();
		trimContents = trimContents.toLowerCase();

		if (trimContents.startsWith("<html")) {
			return true;
		} else {
			return false;
		}
	}

	private void initAttachBar() {
		ViewGroup ll_attach_file = (ViewGroup) findViewById(R.id.ll_attach_file);

		final TextView title = (TextView) ll_attach_file.findViewById(R.id.title);
		final ImageView icon = (ImageView) ll_attach_file.findViewById(R.id.icon);

		// With no files the bar shows the plain icon and an empty title. Otherwise it shows the
		// "on" icon and the first file's name plus a suffix for the rest: with three files, the
		// format string receives "2".
		if (attachFiles == null || attachFiles.isEmpty()) {
			icon.setImageResource(R.drawable.bar_btn_icon_attach_selector);
			title.setText("");
		} else {
			icon.setImageResource(R.drawable.bar_btn_icon_attach_on_selector);
			final String name = attachFiles.get(0).getFullFileName();
			String attachName = name;
			if (attachFiles.size() > 1) {
				attachName += getString(R.string.schedule_attach_file_format, String.valueOf(attachFiles.size() - 1));
			}
			title.setText(attachName);
		}

		// The listener is set again every time initAttachBar runs, replacing the previous one.
		ll_attach_file.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE);
				// The current selection goes to the picker only when it is non-empty. If JSON
				// conversion fails, the extra is left out and the picker still opens.
				if (attachFiles != null && attachFiles.size() > 0) {
                    try {
                        intent.putExtra("exrta_file_list", JsonUtils.toJson(attachFiles));
                    } catch (Exception e) {
						e.printStackTrace();
					}
				}
				intent.putExtra("extra_is_Editable", true);
				intent.putExtra("extra_is_auto_view", true);
				intent.putExtra("data", FilePathSeq.BOARD.value());
				startActivityForResult(intent, REQUEST_CODE_ATTACH);
			}
		});
	}

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView only while it is visible, mirroring the check in onPause.
        WebView wv_question = (WebView) findViewById(R.id.wv_question);
        if (wv_question != null && wv_question.getVisibility() == View.VISIBLE)
            wv_question.onResume();
    }


    @Override
    public void onPause() {
        WebView wv_question = (WebView) findViewById(R.id.wv_question);
        super.onPause();
        if (wv_question != null && wv_question.getVisibility() == View.VISIBLE)
            wv_question.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebView wv_question = (WebView) findViewById(R.id.wv_question);
        if (wv_question != null)
            wv_question.destroy();
    }

	@Override
	public void onTitleButtonClick(int btnSide) {
		super.onTitleButtonClick(btnSide);

		// Only the confirm side starts validation and submission; the other sides are handled by
		// the base class alone.
		if (btnSide == CommonTitleView.TYPE_CONFIRM) {
			KeyboardUtils.setSoftInputVisible(getWindow(), false);
			if (validateInput()) {
				submitAnswer();
			}
		}
	}

	private boolean validateInput() {
		EditText et_contents = (EditText)findViewById(R.id.et_contents);
		String input = et_contents.getText().toString();
		// Empty text shows a dialog that returns focus to the answer field when dismissed, and
		// answerData is left unchanged.
		if (!StringUtils.isNotEmpty(input)) {
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_input, getString(R.string.noti_write_label_question_answer)), new DismissCallback() {
                @Override
                public void onDismiss() {
                    NotiWriteConsulAnswerActivity.this.findViewById(R.id.et_contents).requestFocus();
                }
            });
			return false;
		}

		answerData.setTxtcontent_q(input);
        // attachFiles may still be null here when nothing was picked, which submitAnswer treats
        // the same as an empty list.
        answerData.setFileList(attachFiles);

		return true;
	}

	/**
	 * Converts each AttFileInfo to a File and takes the first non-empty fileId among them for the
	 * uploader. For files [A without id, B "x", C "y"], it uses "x". The files are posted to the
	 * URL built for protocol "P017".
	 */
	protected void uploadAttachments(List<AttFileInfo> files, UploadListener listener) {
		showProgressIfActive(this);

        ArrayList<File> fileList = new ArrayList<>();
        String fileId = "";
        if (files != null) {
            for (AttFileInfo file : files) {
                fileList.add(file.getFileData(this));

                if (!StringUtils.isNotEmpty(fileId) && StringUtils.isNotEmpty(file.getFileId()))
                    fileId = file.getFileId();

            }
        }

		uploader = new MultiPartUploader(sContext, FilePathSeq.BOARD, fileId);
        uploader.setUploadListener(listener);
		uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"), fileList);
	}

	private void submitAnswer() {
		// Two passes. If there are files but no fileId, the files are uploaded, onSuccess stores
		// the returned fileId and calls this method again. On that call the condition is false, so
		// the request is sent. Without files, the request is sent at once. Once fileId is set, a
		// later resubmission skips the upload.
		if (answerData.getFileList() != null && answerData.getFileList().size() > 0 && !StringUtils.isNotEmpty(answerData.getFileId())) {
            uploadAttachments(answerData.getFileList(), new UploadCallbackHandler(new UploadCallbackHandler.Callback() {
                @Override
                public void onSuccess(String fileId) {

                    answerData.setFileId(fileId);
                    submitAnswer();

                }

                @Override
                public void onError(String reason) {
                    showUploadError(reason);
                }
            }));
		} else {
			ConsulAnswerRequest request = new ConsulAnswerRequest(sContext, answerData);
			sendUniqueRequest(request);
		}
	}

	private void showUploadError(String reason) {
		reset(false);
		// The upload failure reason is inserted into the warning string and shown briefly as a
		// toast.
		Toast.makeText(this, getString(R.string.note_warnning10, reason), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onRequestStarted(BaseRequest request) {

	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Only a success for pid "P111" gets a reply: a dialog whose dismissal closes the
		// activity.
		if ("P111".equals(request.getPid())) {
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_success), new DismissCallback() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, such as a cancelled picker, are ignored, so the previous
        // selection stays.
        if (resultCode != RESULT_OK) return;

        if (requestCode == REQUEST_CODE_ATTACH) {
            Bundle extra = data.getBundleExtra("extra_selected_attach_list");

            // The list is cleared rather than appended to, so each picker result replaces the
            // whole selection.
            if (attachFiles == null)
                attachFiles = new ArrayList<>();
            else
                attachFiles.clear();

            if (extra != null) {
                // Each bundle value's toString() is parsed as an AttFileInfo. Null keys, parse
                // failures and null results are skipped, not reported.
                for (String key : extra.keySet()) {
                    if (key == null)
                        continue;
                    final AttFileInfo fileInfo;
                    try {
                        fileInfo = JsonUtils.fromJson(extra.get(key).toString(), AttFileInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    if (fileInfo == null)
                        continue;

                    attachFiles.add(fileInfo);

                }
            }

            // Redraws the bar so the icon and the file-count title match the new list.
            initAttachBar();
        }
    }
}
