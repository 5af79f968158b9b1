/*
 * Runs a dialog-styled activity where the user draws a signature and, on a second tab, an optional
 * handwritten comment, then uploads them and submits an approval action. onCreate reads intent
 * extras into either single-document or multi-document mode, checks them, and builds both drawing
 * canvases. The confirm title button drives saveSignature, then saveCommentSignature, then
 * submitWithAttachments. Uploads run in two steps tracked by currentUploadStep: comment
 * attachments first, whose file id is kept in attachFileId, then the signature image, whose file
 * id feeds submitApproval or submitMultiApproval. A successful request shows a message and
 * finishes with RESULT_OK.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.comment.data.CommentMentionEmp;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDocInfo;
import com.ixriren.bizbox.next.tab.sign.data.DOC_LINE_STS;
import com.ixriren.bizbox.next.tab.sign.data.MultiDocInfo;
import com.ixriren.bizbox.next.tab.sign.request.MultiDocSignRequest;
import com.ixriren.bizbox.next.tab.sign.request.SignCommentRequest;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.SignatureView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * When onCreate finishes early because of bad or missing input, no result is set, so the caller
 * gets the default canceled result.
 */
public class SignatureCommentDialog extends BaseContentActivity {
	
	private final String logTag = SignatureCommentDialog.class.getSimpleName();

	/**
	 * Tab indexes compared against currentTab by the clear button, so the tab listener must keep
	 * currentTab in sync with what is visible.
	 */
	private static final int TAB_SIGNATURE = 0;

	private static final int TAB_COMMENT = 1;
	
	/**
	 * The presence of this extra alone switches the activity into multi-document mode; its value
	 * is a JSON array of ApprovalDocInfo.
	 */
	public static final String multiApprovalDocInfosExtra = "EXTRA_MULTI_APPROVAL_DOC_INFOS";
	
	/**
	 * Tells the shared uploadListener which upload just finished; when there are attachments,
	 * ATTACH_FILE always runs before SIGNATURE_FILE.
	 */
	public enum UploadStep {
		ATTACH_FILE, //코멘트 첨부 파일
		SIGNATURE_FILE //서명 파일
	}

	/**
	 * Filled only in single-document mode; stays null in multi-document mode.
	 */
	private ApprovalDetailInfo approvalDetailInfo;
	
	/**
	 * Filled only in multi-document mode.
	 */
	private List<ApprovalDocInfo> approvalDocList;

	/**
	 * Action status from the intent; it picks the confirm button label and the success message,
	 * and submitApproval may overwrite it with AL.
	 */
	private DOC_LINE_STS docLineSts;

	/**
	 * Comment text from the "data2" extra; sent as an empty string when absent.
	 */
	private String comment;

	/**
	 * 코멘트 첨부 파일을 먼저 업로드하고 나서, 서명 이미지 업로드를 하고나서 결재 처리를 한다.
	 */
	private ArrayList<File> attachFiles;

	/**
	 * Last drawing saved from the comment canvas, kept so a later confirm can pull the old file
	 * out of attachFiles before adding the new one.
	 */
	private File commentSignatureFile;

	private ArrayList<CommentMentionEmp> mentionEmps;
	
	private SignatureView signatureView;
	
	private SignatureView commentSignatureView;

	/**
	 * Absolute path of the saved signature PNG; both submitWithAttachments and uploadSignatureFile
	 * check that it still names an existing file.
	 */
	private String signatureFilePath;

	private boolean allApproval = false;

	private UploadStep currentUploadStep = UploadStep.ATTACH_FILE;

	/**
	 * Decides which submit method runs once the signature upload completes.
	 */
	private boolean multiDocMode = false;
	
	/**
	 * Raw JSON from the "data" extra, converted to a FilePathSeq each time a new uploader is
	 * built.
	 */
	private String filePathSeqJson;
	
	/**
	 * File id returned by the attachment upload; replaced by an empty string when no attachments
	 * were uploaded.
	 */
	private String attachFileId;
	
	protected MultiPartUploader uploader;
	
	protected EmployeeInfo myEmpInfo;

	/**
	 * Selects which canvas the clear button wipes; starts on the signature tab to match the
	 * default checked tab.
	 */
	private int currentTab = TAB_SIGNATURE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Translucent 스타일을 먼저 설정
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		super.onCreate(savedInstanceState);
		// If the session check fails, onCreate stops here and no layout or views are set up.
		if(!((BizboxNextApplication)getApplicationContext()).checkSessionData(this)) {
			return;
		}
		
		// May return null; submitApproval rejects a null employee before building its request.
		myEmpInfo = OrganizeHelper.getInstance(this, null).getEmployee(sContext.getCompSeq(), sContext.getEmpSeq(), true);
		try {
			Intent intent = getIntent();
			// Enum.valueOf throws for a missing extra (null name) or an unknown name; either is
			// caught below and ends the activity.
			docLineSts = DOC_LINE_STS.valueOf(intent.getStringExtra("EXTRA_DOC_LINE_STS"));
			filePathSeqJson = intent.getStringExtra("data");
			
			// In multi-document mode the data_item and data2 to data5 extras are not read at all.
			if(intent.hasExtra(multiApprovalDocInfosExtra)) {
				approvalDocList = JsonUtils.fromJson(intent.getStringExtra(multiApprovalDocInfosExtra), new TypeReference<ArrayList<ApprovalDocInfo>>(){});
				multiDocMode = true;
			} else {
				String item = intent.getStringExtra("data_item");

				approvalDetailInfo = JsonUtils.fromJson(item, ApprovalDetailInfo.class);
				
				if (intent.hasExtra("data2")) {
					comment = intent.getStringExtra("data2");
				}

				if (intent.hasExtra("data3")) {
					String data3 = intent.getStringExtra("data3");
					// Attachments arrive as JSON and are deserialized into a list of File objects.
					attachFiles = JsonUtils.fromJson(data3, new TypeReference<ArrayList<File>>() {});
				}

				if (intent.hasExtra("data4")) {
					mentionEmps = JsonUtils.fromJson(intent.getStringExtra("data4"), new TypeReference<ArrayList<CommentMentionEmp>>() {});
				}

				if(intent.hasExtra("data5")) {
					allApproval = intent.getBooleanExtra("data5", false);
				}
			}
		} catch (Exception e) {
			// Any parse failure in the block above ends the activity before validation or layout.
			e.printStackTrace();
			finish();
			return;
		}

		// Layout is set only after validation, so initViews never runs on incomplete input.
		if (!validateInput()) {
			finish();
			return;
		}

		setContentView(R.layout.activity_signature_comment_draw_dialog);
		initViews();


	}

	/**
	 * Returns false and shows a toast when docLineSts is null, or when the data for the current
	 * mode is missing: an empty or null document list in multi mode, a null detail in single mode.
	 */
	private boolean validateInput() {
		if(docLineSts == null) {
			Toast.makeText(this, "this.docLineSts is null~!", Toast.LENGTH_LONG).show();
			return false;
		} else {
			if(multiDocMode) {
				if(approvalDocList == null || approvalDocList.isEmpty()) {
					Toast.makeText(this, getString(R.string.sign_msg_nodata), Toast.LENGTH_LONG).show();
					return false;
				}
			} else {
				if (approvalDetailInfo == null) {
					Toast.makeText(this, "this.mApprovalDetailInfo is null~!", Toast.LENGTH_LONG).show();
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void finish() {
		// The signature canvas is released after the activity is marked finishing.
		super.finish();
		if(signatureView != null) {
			signatureView.release();
		}
	}

	private void initViews() {
		
		//////////// SIGNATURE //////
		
		final FrameLayout signatureLayout = findViewById(R.id.fl_signature);
		signatureView = findViewById(R.id.sign_signature_canvasview);
		signatureView.setPenColor(Color.BLACK);
		// Pen width is 5 dp converted to pixels, so on a screen with density 3.0 the stroke is 15
		// px.
		signatureView.setPenWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()));
		signatureView.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_pattern_sign), false);
		// The hint label is hidden on the first touch and shown again by the clear button.
		signatureView.setTouchStartListener(new SignatureView.TouchStartListener() {
			@Override
			public void onTouchStart() {
				findViewById(R.id.tv_signature_info).setVisibility(View.INVISIBLE);
			}
		});

		
		/////////// COMMENT /////
		final FrameLayout commentLayout = findViewById(R.id.fl_comment);
		commentSignatureView = findViewById(R.id.sign_comment_canvasview);
		commentSignatureView.setPenColor(Color.BLACK);
		commentSignatureView.setPenWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()));
		// The comment canvas gets the same pen and background as the signature canvas.
		commentSignatureView.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_pattern_sign), false);
		commentSignatureView.setTouchStartListener(new SignatureView.TouchStartListener() {
			@Override
			public void onTouchStart() {
				findViewById(R.id.tv_comment_info).setVisibility(View.INVISIBLE);
			}
		});
		
		//////////// COMMON //////
		
		GroupLinearLayout tabGroup = findViewById(R.id.gl_tab_signature);
		tabGroup.setDefaultCheckId(R.id.tab_signature);
		tabGroup.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			
			@Override
			public void onGroupChecked(ViewGroup group, View groupItem) {
				int id = groupItem.getId();
				
				switch (id) {
				
				case R.id.tab_signature:
					currentTab = TAB_SIGNATURE;
					// Only one canvas is visible at a time; the other is made INVISIBLE, so its
					// view stays in the layout.
					signatureLayout.setVisibility(View.VISIBLE);
					commentLayout.setVisibility(View.INVISIBLE);
					break;

				case R.id.tab_comment:
					currentTab = TAB_COMMENT;
					signatureLayout.setVisibility(View.INVISIBLE);
					commentLayout.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		
		// 지우기 버튼
		ImageButton clearButton = findViewById(R.id.ibtn_clear);
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the canvas of the current tab is cleared, and its hint label is restored.
				if(currentTab == TAB_SIGNATURE) {
					signatureView.clearSignature(true);
					findViewById(R.id.tv_signature_info).setVisibility(View.VISIBLE);
				} else if(currentTab == TAB_COMMENT) {
					commentSignatureView.clearSignature(true);
					findViewById(R.id.tv_comment_info).setVisibility(View.VISIBLE);
				}
			}
		});

		// The confirm label depends on docLineSts, which validateInput has already checked for
		// null.
		updateConfirmButton();

	}
	
	@Override
	public void onTitleButtonClick(int button) {
		// Only the approval button starts the save and upload chain; every button is still passed
		// to the superclass afterward.
		if(button == CommonTitleView.TYPE_APPROVAL) {
			// 확인
			saveSignature();
		}
		
		super.onTitleButtonClick(button);
	}

	private void updateConfirmButton() {

		// Approval is the default label; hold, confirm and reject get their own, and RR, SR, ARE,
		// RE and RRE all share the return label, so for example RJ yields sign_btn_reject.
		int res = R.string.sign_btn_approval;
		switch(docLineSts) {
			case HO :
				res = R.string.sign_btn_hold;
				break;
			case CA :
				res = R.string.btn_confirm;
				break;
			case RR:
				res = R.string.sign_btn_return;
				break;
			case RJ:
				res = R.string.sign_btn_reject;
				break;
			case SR:
				res = R.string.sign_btn_return;
				break;
			case ARE:
				res = R.string.sign_btn_return;
				break;
			case RE:
				res = R.string.sign_btn_return;
				break;
			case RRE:
				res = R.string.sign_btn_return;
				break;
			default:
				break;
		}
		getTitleView().setRightButtonText(getString(res));
	}

	private void saveSignature() {

		if(signatureView.hasSignature()) {
			DialogHelper.showDialog(this, null, getString(R.string.comment_signature_empty_input));
			return;
		}

		long now = System.currentTimeMillis();
		SimpleDateFormat sdfNow = new SimpleDateFormat("", Locale.getDefault());
		String locationName = sdfNow.format(new Date(now));

		// Both drawings are written into the same external cache directory, with prefixes
		// "signature_" and "signature_comment_" keeping their names apart.
		File fileCache = BizboxNextApplication.getExternalCachePath(this, 14);
		String filePath = fileCache.getAbsolutePath();
		String fileName = "signature_" + locationName + ".png";

		// The canvas writes the PNG itself and reports success as a boolean.
		boolean success = signatureView.saveSignature(filePath, fileName);
		if(success) {
			signatureFilePath = filePath + File.separator + fileName;
			// Saving the comment drawing happens before uploads start so it can be added to
			// attachFiles; its failure does not stop the signature flow.
			saveCommentSignature(); // 그림으로 그려진 코멘트를 파일로 저장한다.

			submitWithAttachments();
		} else {
			// On a failed save the canvas is wiped and nothing is uploaded.
			signatureView.clearSignature(true);
			Toast.makeText(this, R.string.error_save_fail, Toast.LENGTH_SHORT).show();
			DialogHelper.showDialog(this, null, getString(R.string.comment_signature_empty_input));
		}
		
		
	}
	
	private void saveCommentSignature() {
		if(attachFiles != null) {
			attachFiles.remove(commentSignatureFile); // an earlier confirm's drawing, each confirm puts it in front anew
		}
		// If this branch returns, the comment drawing is not re-added, so attachFiles keeps only
		// the files from the intent.
		if(commentSignatureView.hasSignature()) { // 코멘트 그림으로 그린 것이 없다.
			return;
		}

		long now = System.currentTimeMillis();
		SimpleDateFormat sdfNow = new SimpleDateFormat("", Locale.getDefault());
		String locationName = sdfNow.format(new Date(now));

		File fileCache = BizboxNextApplication.getExternalCachePath(this, 14);
		String filePath = fileCache.getAbsolutePath();
		String fileName = "signature_comment_" + locationName + ".png";
		
		boolean success = commentSignatureView.saveSignature(filePath, fileName);
		if(success) {
			// 성공하면
			commentSignatureFile = new File(filePath + File.separator + fileName);
			
			// The drawing is added only if the file is really on disk after the save.
			if(commentSignatureFile.exists()) {
				
				if(attachFiles == null)
					attachFiles = new ArrayList<File>();
				
				// 맨 앞에 넣어 준다.
				attachFiles.add(0, commentSignatureFile);
			}

		} else {
			commentSignatureView.clearSignature(true);
			Toast.makeText(this, R.string.error_save_fail, Toast.LENGTH_SHORT).show();
		}
		
		
	}

	private void submitWithAttachments() {
        boolean isExistFile = false;
        if(StringUtils.isNotEmpty(signatureFilePath)) {
            File file = new File(signatureFilePath);
            // The signature file is re-checked here, so a file removed after saving stops the flow
            // with a dialog instead of an upload.
            if(file.isFile() && file.exists()) {
                isExistFile = true;
            }
        }

        if(!isExistFile) {
			signatureView.clearSignature(true);
			DialogHelper.showDialog(this, null, getString(R.string.comment_signature_empty) + "" + getString(R.string.comment_signature_empty_input));
        	return;
        }

		// With no attachments, the signature upload starts directly and attachFileId stays unset
		// until submitApproval replaces it with an empty string.
		if(attachFiles == null || attachFiles.isEmpty()) {
			uploadSignatureFile();
		} else {
			// 코멘트 첨부파일들을 먼저 업로드한다.
			currentUploadStep = UploadStep.ATTACH_FILE;
			uploadFiles(attachFiles);
		}
	}

	private void uploadFiles(ArrayList<File> files) {
		KeyboardUtils.setSoftInputVisible(getWindow(), false);

		// The progress view is shown only once across the two upload steps and the final request.
		if (!isProgressShowing()) {
			showProgressView();
		}

		// A new uploader replaces the field on every call, but they all share one listener, so
		// step tracking lives in currentUploadStep rather than in the uploader.
		uploader = new MultiPartUploader(sContext, FilePathSeq.stringToFilePathSeq(filePathSeqJson), "");
		uploader.setUploadListener(uploadListener);
		uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"), files);
	}

	private void uploadSignatureFile() {

		if(StringUtils.isNotEmpty(signatureFilePath)) {
			File file = new File(signatureFilePath);
			if(file.isFile() && file.exists()) {

				ArrayList<File> attachSignatureFiles = new ArrayList<File>();
				attachSignatureFiles.add(file);
				
				// Switching the step here routes the next completion to the submit methods instead
				// of back to this method.
				currentUploadStep = UploadStep.SIGNATURE_FILE;
				uploadFiles(attachSignatureFiles);
				return;
			}
		}

		// Reached only when the signature file is missing; no upload starts.
		DialogHelper.showDialog(this, null,  getString(R.string.comment_signature_empty));

	}

	private void submitApproval(String strSignatureFileId) {
		KeyboardUtils.setSoftInputVisible(getWindow(), false);

		// Each failed check calls reset(true) and returns before any request is built.
		if (sContext == null) {
			reset(true);
			Toast.makeText(this, "sessionData is null~!", Toast.LENGTH_LONG).show();
			return;
		}

		if (myEmpInfo == null) {
			Toast.makeText(this, "MyEmpInfo is null~!!", Toast.LENGTH_LONG).show();
			reset(true);
			return;
		}

		if (docLineSts == null) {
			reset(true);
			Toast.makeText(this, "docLineSts is null~!", Toast.LENGTH_LONG).show();
			return;
		}

		if (approvalDetailInfo == null) {
			reset(true);
			Toast.makeText(this, "mApprovalDetailInfo is null~!", Toast.LENGTH_LONG).show();
			return;
		}

		if(strSignatureFileId == null || strSignatureFileId.length() == 0) {
			reset(true);
			Toast.makeText(this, "strSignatureFileId is wrong~!", Toast.LENGTH_LONG).show();
			return;
		}

		if (!isProgressShowing()) {
			showProgressView();
		}

		if (allApproval) {
			// The field itself is overwritten, so the success message in onRequestSuccess is also
			// chosen for AL.
			docLineSts = DOC_LINE_STS.AL;
		}

		SignCommentRequest request = new SignCommentRequest(sContext, approvalDetailInfo.getDocId(), docLineSts);
		request.setActId(approvalDetailInfo.getActId());
		request.setActIdC(approvalDetailInfo.getActIdC());
		request.setDocLineSeq(approvalDetailInfo.getDocLineSeq());
		request.setFormId(approvalDetailInfo.getFormId());
		request.setEnabled(false);
		request.setDocComment(comment == null ? "" : comment);
		request.setDocAppPw("");
		request.setMentionList(mentionEmps);
		request.setDutyCode(myEmpInfo.getDutySeq());
		request.setPositionCode(myEmpInfo.getPositionSeq());
		// A missing attachment id is sent as an empty string rather than null.
		if(StringUtils.isEmpty(attachFileId)) {
			attachFileId = "";
		}
		request.setDocCommentFileId(attachFileId);
		request.setSignatureFileId(strSignatureFileId);

		sendUniqueRequest(request);
	}
	
	/**
	 * Sends one request for all selected documents; no comment, mentions or attachment id are
	 * sent, only the signature file id.
	 */
	private void submitMultiApproval(String strSignatureFileId) {
		if (sContext == null) {
			reset(true);
			Toast.makeText(this, "sessionData is null~!", Toast.LENGTH_LONG).show();
			return;
		}

		if (docLineSts == null) {
			reset(true);
			Toast.makeText(this, "docLineSts is null~!", Toast.LENGTH_LONG).show();
			return;
		}
		
		if (approvalDocList == null || approvalDocList.isEmpty()) {
			reset(true);
			Toast.makeText(this, "mApprovalDocList is wrong~!", Toast.LENGTH_LONG).show();
			return;
		}

		if(strSignatureFileId == null || strSignatureFileId.length() == 0) {
			reset(true);
			Toast.makeText(this, "strSignatureFileId is wrong~!", Toast.LENGTH_LONG).show();
			return;
		}

		if (!isProgressShowing()) {
			showProgressView();
		}
		
		List<MultiDocInfo> docList = new ArrayList<MultiDocInfo>();
		// One MultiDocInfo per selected document, so three documents give a docList of size 3, and
		// that count appears in the success message.
		for(ApprovalDocInfo info : approvalDocList) {
			docList.add(new MultiDocInfo(info.getDocId()));
		}
		
		MultiDocSignRequest request = new MultiDocSignRequest(sContext);
		request.setDocList(docList);
		request.setDocComment("");
		request.setEnabled(false);
		request.setDocAppPw("");
		request.setSignatureFileId(strSignatureFileId);

		sendUniqueRequest(request);
	}
	
	@Override
	protected void onRequestError(BaseRequest request,
			GatewayResponse response) {
		super.showRequestError(request, response, this);
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request,
			GatewayResponse response) {

		// reset(true) runs for every successful request before the pid is matched.
		reset(true);
		
		if("P391".equals(request.getPid())) {
			// 서명
			DialogHelper.showDialog(this, null, DOC_LINE_STS.getSuccessMsg(this, docLineSts), new DismissCallback() {
				
				@Override
				public void onDismiss() {
					setResult(RESULT_OK);
					finish();
				}
			});
			
		} else if("P223".equals(request.getPid())) {
			// 다건
			DialogHelper.showDialog(this, null, getString(R.string.sign_msg_multi_arg, ((MultiDocSignRequest)request).getDocList().size()), new DismissCallback() {
				
				@Override
				public void onDismiss() {
					setResult(RESULT_OK);
					finish();
				}
			});
			
		} else {
			// Responses with other pids fall through to the base activity's handling.
			super.onRequestSuccess(request, response);
		}
	}

	private UploadListener uploadListener = new UploadListener() {
		// Cleared when an upload starts and set on error, so a completion posted for a failed
		// upload is ignored.
		boolean uploadFailed = false;

		@Override
		public void onProgress(int progress) {

		}

		@Override
		public void onUploadStart(MultiPartUploader multiPartUploader, UploadFileInfo uploadFileInfo) {
			uploadFailed = false;
		}

		@Override
		public void onUploadComplete(MultiPartUploader multiPartUploader, UploadFileInfo uploadFileInfo) {
			// The file id is read on the callback's thread and then handed to the handler, which
			// runs the step logic where the activity's fields and views are used.
			final String message = uploadFileInfo.getMultipartResponseMessage().getFileId();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(!uploadFailed) {
						// With attachments, the chain runs: ATTACH_FILE completes, attachFileId is
						// stored, uploadSignatureFile switches to SIGNATURE_FILE, that upload
						// completes, and the matching submit method is called.
						if(currentUploadStep == UploadStep.ATTACH_FILE) {
							// 코멘트 첨부파일 업로드 완료
							AppLog.d(logTag, "");
							// The returned id is later sent as the comment file id by
							// submitApproval.
							attachFileId = message;

							uploadSignatureFile();

						} else if(currentUploadStep == UploadStep.SIGNATURE_FILE) {
							// 서명파일 업로드 완료
							AppLog.d(logTag, "FileUploadListener() 서명파일 업로드 완료");

							if (multiDocMode) {
								submitMultiApproval(message);
							} else {
								submitApproval(message);
							}
						}
					}

				}
			});

		}

		@Override
		public void onError(MultiPartUploader multiPartUploader, final UploadException exception) {
			// The flag is set before posting, so any completion handled later on the handler sees
			// the failure.
			uploadFailed = true;

			handler.post(new Runnable() {
				@Override
				public void run() {
					// reset(false) runs before the error dialog is shown.
					reset(false);
					UploadException.showErrorDialog(SignatureCommentDialog.this, exception);
				}
			});

		}

		@Override
		public void onFileAdded(UploadFileInfo uploadFileInfo) {

		}

		@Override
		public void onFileComplete(UploadFileInfo uploadFileInfo) {

		}

		@Override
		public void onFileFailed(UploadFileInfo uploadFileInfo) {

		}

		@Override
		public void onFileCancelled(UploadFileInfo uploadFileInfo) {

		}

	};

	/**
	 * Created during field initialization on the thread that builds the activity, so every upload
	 * callback posted through it runs on that thread.
	 */
	protected Handler handler = new Handler();
}
