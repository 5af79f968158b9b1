/*
 * Collects a handwritten signature and submits it with an approval action on one document or on
 * several documents. onCreate reads the action status and either a single approval detail (with
 * optional comment, attachments, mentions and auto-approve flag) or a JSON list of documents from
 * the intent, validates them, then builds the drawing canvas. Confirming saves the drawing as a
 * PNG in a cache directory. Any attachments are uploaded first, then the signature file, and the
 * two uploads are chained through the shared upload listener, which reads uploadTarget to decide
 * the next step. The server file id of the signature goes into a single or multi-document sign
 * request, and a successful response shows a message, sets RESULT_OK and closes the screen.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.ixriren.bizbox.next.tab.view.SignatureView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 네이티브 서명 화면
 */
public class SignatureDialog extends BaseContentActivity {

	private final String				logTag					= SignatureDialog.class.getSimpleName();
	/**
	 * A new uploader replaces this field on every uploadFiles call, and each one is given the same
	 * shared uploadListener.
	 */
	protected MultiPartUploader			uploader;
	protected EmployeeInfo				myEmpInfo;

	private SignatureView				signatureView;
	/**
	 * Set only after the canvas is saved successfully; both proceedAfterSave and
	 * uploadSignatureFile re-check that a file exists at this path before uploading.
	 */
	private String						signatureFilePath;										// 서명파일 로컬 경로.
	private DOC_LINE_STS				docLineSts;
	/**
	 * When true, submitApproval overwrites docLineSts with AL before building the request, so the
	 * success message is also chosen for AL.
	 */
	private boolean						autoApprove				= false;
	private String						comment;												// 전자결재 댓글.
	private ArrayList<File>				attachFiles;											// 전자결재 댓글 첨부 파일
	private ArrayList<CommentMentionEmp> mentionEmps;											// 댓글 멘션 대상자.
	protected Handler					handler					= new Handler();
	/**
	 * Tells the listener which stage a finished upload belongs to; it must be set before each
	 * uploadFiles call, because onUploadComplete branches on it.
	 */
	private UploadTarget				uploadTarget			= UploadTarget.ATTACH_FILE;
	/**
	 * Server file id of the uploaded comment attachments, sent as an empty string when no
	 * attachments were uploaded.
	 */
	private String						attachFileId;
	/**
	 * Raw "data" extra, converted to a FilePathSeq each time an uploader is created.
	 */
	private String						sessionData;

	// 결재 정보.
	private ApprovalDetailInfo			approvalDetailInfo;

	// 다중 결재 여부.
	private boolean						multiDocMode			= false;
	// 다중 결재 문서 목록.
	private List<ApprovalDocInfo>		approvalDocs;
	/**
	 * The presence of this extra switches the screen into multi-document mode; its value is a JSON
	 * array of ApprovalDocInfo.
	 */
	public static final String 			EXTRA_MULTI_APPROVAL_DOC_INFOS = "EXTRA_MULTI_APPROVAL_DOC_INFOS";

	/**
	 * The two upload stages, in the order they run when attachments exist: ATTACH_FILE first, then
	 * SIGNATURE_FILE.
	 */
	public static enum UploadTarget {
		ATTACH_FILE, SIGNATURE_FILE
	}

	/** 파일 업로드 리스너 */
	private UploadListener				uploadListener			= new UploadListener() {
																	// Set by onError and cleared by onUploadStart; the
																	// posted runnable checks it so that a completion
																	// reported after an error does not advance the
																	// chain.
																	boolean	uploadFailed	= false;

																	@Override
																	public void onUploadStart(MultiPartUploader pUploader, UploadFileInfo pFileInfo) {
																		uploadFailed = false;
																	}

																	@Override
																	public void onUploadComplete(MultiPartUploader pUploader, UploadFileInfo pFileInfo) {
																		// 파일 업로드 성공후 서버에서 발급된 파일 아이디.
																		final String message = pFileInfo.getMultipartResponseMessage().getFileId();
																		// The follow-up runs through the handler, which was
																		// created on the thread that built the activity, so
																		// the view and dialog work below runs there.
																		handler.post(new Runnable() {
																			@Override
																			public void run() {
																				if (!uploadFailed) {
																					// The attachment stage stores its file id and then
																					// starts the signature upload; the signature stage
																					// passes its id straight to the matching submit
																					// method.
																					if (uploadTarget == UploadTarget.ATTACH_FILE) {
																						AppLog.debug(logTag, "");
																						attachFileId = message;
																						uploadSignatureFile();
																					} else if (uploadTarget == UploadTarget.SIGNATURE_FILE) {
																						AppLog.debug(logTag, "FileUploadListener() 서명파일 업로드 완료");
																						if(multiDocMode){
																							submitMultiApproval(message);
																						}else{
																							submitApproval(message);
																						}
																					}
																				}
																			}
																		});
																	}

																	@Override
																	public void onError(MultiPartUploader pUploader, final UploadException pException) {
																		uploadFailed = true;
																		handler.post(new Runnable() {
																			@Override
																			public void run() {
																				reset(false);
																				UploadException.showErrorDialog(SignatureDialog.this, pException);
																			}
																		});
																	}

																	@Override
																	public void onProgress(int pProgressPercent) {
																	}

																	@Override
																	public void onFileAdded(UploadFileInfo pFileInfo) {
																	}

																	@Override
																	public void onFileComplete(UploadFileInfo pFileInfo) {
																	}

																	@Override
																	public void onFileFailed(UploadFileInfo pFileInfo) {
																	}

																	@Override
																	public void onFileCancelled(UploadFileInfo pFileInfo) {
																	}
																};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window background is made transparent before the content view is set, so the areas
		// outside the dialog layout show what lies behind it.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.onCreate(savedInstanceState);

		// If the session check fails, onCreate returns here and no views are built.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		// 로그인 사원정보.
		myEmpInfo = OrganizeHelper.getInstance(this, null).getEmployee(sContext.getCompSeq(), sContext.getEmpSeq(), true);

		try {
			Intent intent = getIntent();
			// valueOf throws on a missing or unknown status name; the catch below then closes the
			// screen.
			docLineSts = DOC_LINE_STS.valueOf(intent.getStringExtra("EXTRA_DOC_LINE_STS"));
			sessionData = intent.getStringExtra("data");
			// Multi-document mode reads only the document list; the comment, attachments, mentions
			// and auto-approve extras are read only for a single document.
			if(intent.hasExtra(EXTRA_MULTI_APPROVAL_DOC_INFOS)){
				approvalDocs = JsonUtils.fromJson(intent.getStringExtra(EXTRA_MULTI_APPROVAL_DOC_INFOS), new TypeReference<ArrayList<ApprovalDocInfo>>(){});
				multiDocMode = true;
			}else{
				approvalDetailInfo = JsonUtils.fromJson(intent.getStringExtra("data_item"), ApprovalDetailInfo.class);
				if(intent.hasExtra("data2")) comment = intent.getStringExtra("data2");
				if(intent.hasExtra("data3")) attachFiles = JsonUtils.fromJson(intent.getStringExtra("data3"), new TypeReference<ArrayList<File>>() {});
				if(intent.hasExtra("data4")) mentionEmps = JsonUtils.fromJson(intent.getStringExtra("data4"), new TypeReference<ArrayList<CommentMentionEmp>>() {});
				if(intent.hasExtra("data5")) autoApprove = intent.getBooleanExtra("data5", false);
			}
		} catch (Exception e) {
			// Any JSON or status parsing failure ends the screen before a layout is set.
			e.printStackTrace();
			finish();
			return;
		}

		if (!validateInput()) {
			finish();
			return;
		}

		setContentView(R.layout.activity_signature_draw_dialog);
		initViews();
	}
	
	/**
	 * Returns false and shows a toast when the status is missing, or when the data for the active
	 * mode is absent; an empty document list counts as absent.
	 */
	private boolean validateInput(){
		if(this.docLineSts == null){
			Toast.makeText(this, "this.docLineSts is null~!", Toast.LENGTH_LONG).show();
			return false;
		}
		if(multiDocMode){
			if(this.approvalDocs == null || this.approvalDocs.isEmpty()){
				Toast.makeText(this, getString(R.string.sign_msg_nodata), Toast.LENGTH_LONG).show();
				return false;
			}
		}else{
			if(this.approvalDetailInfo == null){
				Toast.makeText(this, "this.mApprovalDetailInfo is null~!", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	/**
	 * The signature view is released after super.finish; the null check covers finishing before
	 * initViews has run.
	 */
	@Override
	public void finish() {
		super.finish();
		if (signatureView != null) {
			signatureView.release();
		}
	}

	private void initViews() {
		this.signatureView = (SignatureView) findViewById(R.id.sign_canvasview);

		// Pen width is 5dp converted to pixels for the current screen, e.g. 15px at density 3.0.
		signatureView.setPenColor(Color.BLACK);
		signatureView.setPenWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics()));
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pattern_sign);
		signatureView.setBackgroundBitmap(bitmap, false);
		// The hint text is hidden on the first touch, and the clear button below shows it again.
		signatureView.setTouchStartListener(new SignatureView.TouchStartListener() {
			@Override
			public void onTouchStart() {
				findViewById(R.id.tv_info).setVisibility(View.GONE);
			}
		});

		ImageButton shareButton = (ImageButton) findViewById(R.id.ibtn_clear);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the drawing and restores the hint so the user can sign again.
				signatureView.clearSignature(true);
				findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
			}
		});

		final RelativeLayout closeBtn = (RelativeLayout) findViewById(R.id.rl_close);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final RelativeLayout confirmBtn = (RelativeLayout) findViewById(R.id.rl_confirm);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSignature();
			}
		});

		updateConfirmButton();
	}

	/**
	 * Maps the action status to the confirm button label; HO, RJ and CA get their own labels, ARE,
	 * SR, RRE, RR and RE all share the return label, and any other status keeps the approval
	 * label.
	 */
	private void updateConfirmButton() {
		int strResId = R.string.sign_btn_approval; // default.
		switch (docLineSts) {
		case HO:
			strResId = R.string.sign_btn_hold;
			break;
		case RJ:
			strResId = R.string.sign_btn_reject;
			break;
		case CA:
			strResId = R.string.btn_confirm;
			break;
		case ARE:
			strResId = R.string.sign_btn_return;
			break;
		case SR:
			strResId = R.string.sign_btn_return;
			break;
		case RRE:
			strResId = R.string.sign_btn_return;
			break;
		case RR:
			strResId = R.string.sign_btn_return;
			break;
		case RE:
			strResId = R.string.sign_btn_return;
			break;
		}
		((TextView) findViewById(R.id.tv_confirm)).setText(strResId);
	}

	/**
	 * Builds the file name as "signature_" plus the formatted current time plus ".png" and saves
	 * the canvas into the app cache path; on success the full path is stored and the upload flow
	 * starts, on failure the canvas is cleared and the user is asked to sign again.
	 */
	private void saveSignature() {
		if (signatureView.hasSignature()) {
			DialogHelper.showDialog(SignatureDialog.this, null, getString(R.string.comment_signature_empty_input));
			return;
		}

		String path = null;
		final long milis = System.currentTimeMillis();
		final SimpleDateFormat format = new SimpleDateFormat("", Locale.getDefault());
		final String dateString = format.format(new Date(milis));
		path = BizboxNextApplication.getExternalCachePath(SignatureDialog.this, 14).getAbsolutePath();
		String fileName = "signature_" + dateString + ".png";

		boolean result = signatureView.saveSignature(path, fileName);

		if (result) {
			// The stored path joins the directory and the file name with the platform separator,
			// matching where saveSignature wrote the file.
			signatureFilePath = path + File.separator + fileName;
			proceedAfterSave();
		} else {
			signatureView.clearSignature(true);
			Toast.makeText(this, R.string.error_save_fail, Toast.LENGTH_SHORT).show();
			DialogHelper.showDialog(SignatureDialog.this, null, getString(R.string.comment_signature_empty_input));
		}
	}

	/**
	 * Re-checks that the saved file exists before uploading; with attachments the attachment
	 * upload runs first and the listener continues to the signature, otherwise the signature is
	 * uploaded at once.
	 */
	private void proceedAfterSave() {
		File file;
		boolean hasSignFile = false;
		if (StringUtils.isNotEmpty(signatureFilePath)) {
			file = new File(signatureFilePath);
			hasSignFile = file.isFile() && file.exists();
		}

		if (!hasSignFile) {
			signatureView.clearSignature(true);
			DialogHelper.showDialog(SignatureDialog.this, null, getString(R.string.comment_signature_empty) + ""
					+ getString(R.string.comment_signature_empty_input));
			return;
		}

		if (attachFiles != null && !attachFiles.isEmpty()) {
			uploadTarget = UploadTarget.ATTACH_FILE;
			uploadFiles(attachFiles);
		} else {
			uploadSignatureFile();
		}
	}

	/**
	 * Hides the keyboard, shows the progress view only if it is not already visible, and starts a
	 * fresh upload whose outcome arrives through uploadListener.
	 */
	private void uploadFiles(ArrayList<File> pFiles) {
		KeyboardUtils.setSoftInputVisible(getWindow(), false);

		if (!isProgressShowing()) {
			showProgressView();
		}

		uploader = new MultiPartUploader(sContext, FilePathSeq.stringToFilePathSeq(sessionData),
				"");
		uploader.setUploadListener(uploadListener);
		uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"), pFiles);
	}

	/**
	 * Sends the signature alone as a one-element list; if the file is gone, only a dialog is shown
	 * and no upload starts.
	 */
	private void uploadSignatureFile() {
		boolean hasSignFile = false;
		File file = null;
		if (StringUtils.isNotEmpty(signatureFilePath)) {
			file = new File(signatureFilePath);
			hasSignFile = file.isFile() && file.exists();
		}

		if (hasSignFile) {
			ArrayList<File> pFiles = new ArrayList<File>();
			pFiles.add(file);
			uploadTarget = UploadTarget.SIGNATURE_FILE;
			uploadFiles(pFiles);
		} else {
			DialogHelper.showDialog(SignatureDialog.this, null, getString(R.string.comment_signature_empty));
		}
	}

	/**
	 * Checks the session, the employee, the status, the detail and the file id in that order; each
	 * failure resets the screen and shows a toast, and progress is shown only after all checks
	 * pass.
	 */
	private void submitApproval(String strSignatureFileId) {
		KeyboardUtils.setSoftInputVisible(getWindow(), false);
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

		if (strSignatureFileId == null || strSignatureFileId.length() == 0) {
			reset(true);
			Toast.makeText(this, "strSignatureFileId is wrong~!", Toast.LENGTH_LONG).show();
			return;
		}

		if (!isProgressShowing()) {
			showProgressView();
		}
		
		if(autoApprove)
			docLineSts = DOC_LINE_STS.AL;

		SignCommentRequest req = new SignCommentRequest(sContext, approvalDetailInfo.getDocId(), docLineSts);
		req.setActId(approvalDetailInfo.getActId());
		req.setActIdC(approvalDetailInfo.getActIdC());
		req.setDocLineSeq(approvalDetailInfo.getDocLineSeq());
		req.setFormId(approvalDetailInfo.getFormId());
		req.setEnabled(false);
		// A missing comment is sent as an empty string.
		req.setDocComment(comment == null ? "" : comment);
		req.setDocAppPw("");
		req.setMentionList(mentionEmps);
		// Duty and position codes come from the logged-in employee loaded in onCreate.
		req.setDutyCode(myEmpInfo.getDutySeq());
		req.setPositionCode(myEmpInfo.getPositionSeq());
		if (StringUtils.isEmpty(attachFileId)) {
			attachFileId = "";
		}
		req.setDocCommentFileId(attachFileId);
		req.setSignatureFileId(strSignatureFileId);
		// The reply is handled in onRequestSuccess or onRequestError.
		sendUniqueRequest(req);
	}

	/**
	 * Sends one MultiDocInfo per document id with an empty comment and no attachments or mentions,
	 * e.g. three selected documents produce a three-entry list under one signature file id.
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
		
		if (this.approvalDocs == null || this.approvalDocs.isEmpty()) {
			reset(true);
			Toast.makeText(this, "mApprovalDocList is wrong~!", Toast.LENGTH_LONG).show();
			return;
		}

		if (strSignatureFileId == null || strSignatureFileId.length() == 0) {
			reset(true);
			Toast.makeText(this, "strSignatureFileId is wrong~!", Toast.LENGTH_LONG).show();
			return;
		}

		if (!isProgressShowing()) {
			showProgressView();
		}

		List<MultiDocInfo> list = new ArrayList<MultiDocInfo>();
		for(ApprovalDocInfo i : this.approvalDocs){
			list.add(new MultiDocInfo(i.getDocId()));
		}
		MultiDocSignRequest req = new MultiDocSignRequest(sContext);
		req.setDocList(list);
		req.setDocComment("");
		req.setEnabled(false);
		req.setDocAppPw("");
		req.setSignatureFileId(strSignatureFileId);		
		sendUniqueRequest(req);
	}

	@Override
	protected void onRequestError(BaseRequest pRequest, GatewayResponse pResponse) {
		super.showRequestError(pRequest, pResponse, this);
	}

	@Override
	public void onRequestSuccess(BaseRequest pRequest, GatewayResponse pResponse) {
		reset(true);
		// The request pid decides the message: the single-document pid uses a status-based text,
		// the multi-document pid shows how many documents were sent, e.g. 3.
		if ("P391".equals(pRequest.getPid())) {
			String msg = DOC_LINE_STS.getSuccessMsg(this, docLineSts);
			DialogHelper.showDialog(SignatureDialog.this, null, msg, new DismissCallback() {
				@Override
				public void onDismiss() {
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
		} else if ("P223".equals(pRequest.getPid())) {
			int n = ((MultiDocSignRequest)pRequest).getDocList().size();
			String msg = getString(R.string.sign_msg_multi_arg, n);
			DialogHelper.showDialog(SignatureDialog.this, null, msg, new DismissCallback() {
				@Override
				public void onDismiss() {
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
		} else {
			// Responses from any other request fall back to the base handling.
			super.onRequestSuccess(pRequest, pResponse);
		}
	}

}
