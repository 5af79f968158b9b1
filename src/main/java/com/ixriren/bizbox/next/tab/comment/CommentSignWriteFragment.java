/*
 * Shows the approval-comment screen for one document-line action and submits it. onCreate2 reads
 * the action state and the document details from the fragment arguments. setupViews decides
 * whether the input box appears, setupEditCursor applies the stored sign mode and the password
 * layout, and updateMentionAdapter sets the title and button text. The approval title button or
 * Enter calls adjustDropdownHeight, which checks required comments, uploads attachments through
 * uploadListener, then sends a CommentWriteRequest for AUDIT_TEMP or a SignCommentRequest
 * otherwise. onRequestSuccess and onRequestError dispatch on the request pid, and the shared
 * fields docLineSts, autoSign, eaPassword, signType and hasCheckSign carry state between these
 * steps.
 */
package com.ixriren.bizbox.next.tab.comment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.util.CipherUtil;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.comment.data.CommentDataItem;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.setting.request.SignPasswordRequest;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalSignTypeInfo;
import com.ixriren.bizbox.next.tab.sign.data.DOC_LINE_STS;
import com.ixriren.bizbox.next.tab.sign.image.SignImageLoader;
import com.ixriren.bizbox.next.tab.sign.request.CommentWriteRequest;
import com.ixriren.bizbox.next.tab.sign.request.CompanyInfoRequest;
import com.ixriren.bizbox.next.tab.sign.request.SignCommentRequest;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalSignTypeResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils.EnterKeyListener;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableEditText;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Class Name : CommentSignWriteFragment.java
 * @Description : 결재의견 작성 프래그먼트
 */

public class CommentSignWriteFragment extends CommentFragment {
	/**
	 * Argument key for the action state; its value is parsed with DOC_LINE_STS.valueOf, so it must
	 * equal a constant name exactly.
	 */
	protected static final String EXTRA_DOC_LINE_STS_KEY = "EXTRA_DOC_LINE_STS";
	private final String logTag = CommentSignWriteFragment.class.getSimpleName();
	/**
	 * Current action for this screen; requestSign may switch it between AP and AL before sending,
	 * and later steps then read the new value.
	 */
	private DOC_LINE_STS docLineSts;
	private ApprovalDetailInfo approvalDetailInfo;
	/**
	 * Sign type sent with requests; null until the user taps a sign-type row or the P460 branch
	 * sets it. The text row sets "1" and the image row sets "3".
	 */
	private String signType;
	/**
	 * Compared with the company sign type in the P460 branch; when the two differ and an image
	 * file id exists, signType takes this value and the image row is preselected.
	 */
	private final String defaultSignType = "3";
	/**
	 * Set from the stored sign mode in setupEditCursor; when true, the password comes from stored
	 * data instead of the password field.
	 */
	private boolean autoSign;
	/**
	 * Chooses the password label and, under auto sign, whether the stored sign password or the
	 * encrypted login password is sent.
	 */
	private boolean eaPassword;
	/**
	 * Becomes true only for AP documents whose button list has an arbitrary-approval count above
	 * zero; requestSign reads it before switching the state.
	 */
	private boolean hasCheckSign = false;

	public CommentSignWriteFragment() {
		super();
		// Registers this fragment under the comment-sign-write action tag.
		setFragmentTag(IntentActions.COMMENT_SIGN_WRITE);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		// The layout must be set before initViews and any findView call, because they look up
		// views inside it.
		setContentView(R.layout.fragment_comment_signwrite);

		initViews();

		try {
			Bundle data = getArguments();
			// An unknown or missing state name throws here; the catch only prints the trace, so
			// docLineSts keeps its earlier value (null on first creation).
			docLineSts = DOC_LINE_STS.valueOf(data.getString(EXTRA_DOC_LINE_STS_KEY));
			// The "data3" argument holds the document details as JSON and is parsed into
			// ApprovalDetailInfo.
			approvalDetailInfo = JsonUtils.fromJson(data.getString("data3"), ApprovalDetailInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after parsing because setupViews switches on docLineSts and reads comment flags
		// from approvalDetailInfo.
		setupViews();
		loadMentionEmps(approvalDetailInfo.getMentionEmpList());
		setCommentListApi("P392");

		CommentAdapter adapter = getListAdapter();
		List<CommentDataItem> newCommentList = approvalDetailInfo.getNewCommentList();
		// Preloaded comments replace the adapter contents and the list scrolls to the last one,
		// for example position 4 when there are 5 comments.
		if (newCommentList != null && !newCommentList.isEmpty() && adapter != null) {
			adapter.clear();
			adapter.addAll(newCommentList);
			adapter.notifyDataSetChanged();
			scrollToPosition(adapter.getCount() - 1);
		}

		// Sets the default hint first; the switch below replaces it only when a comment is
		// required, and states not listed keep this default.
		setHintWithColor(R.string.comment_sign_input_hint, -1);
		switch (docLineSts) {
			case RE:
			case SR:
			case RR:
			case RJ:
				// 반려/회수 - 의견입력여부 Y이면 textcol6 적용
				if (approvalDetailInfo.isReturnCommentCheckYn()) {
					setHintWithColor(R.string.comment_sign_input_hint, R.color.textcol6);
				}
				break;
			case AP:
			case PA:
			case RA:
				// 결재/전결/후결 - 의견입력여부 Y이면 textcol6 적용
				if (approvalDetailInfo.isAppCommentCheckYn()) {
					setHintWithColor(R.string.comment_sign_input_hint, R.color.textcol6);
				}
				break;
			case AUDIT_TEMP:
				setHintWithColor(R.string.comment_sign_audit_input_hint, -1);
				break;
		}

		onWriteFinished();
		// Must run after setupViews and before setupEditText, because setupEditText chooses focus
		// from the visibility of the input bar and password row that these calls set.
		setupEditCursor();
		setupEditText();

		// The company sign type is fetched only when the EA type is "ea", the P460 protocol is
		// configured and version check 3198 passes; otherwise the sign-type rows keep their layout
		// state.
		if ("ea".equals(nextSContext.getEaType()) && nextSContext.isProtocolUrl("P460") && nextSContext.isSetUpVersionCheck(3198)) {
			requestCompanyInfo();
		}
	}

	/**
	 * EditText 에 엔터 이벤트 핸들러를 추가합니다.
	 */
	private void setupEditText() {
		final LinkableEditText inputEdit = (LinkableEditText) findView(R.id.et_input_msg);
		final EditText passwordEdit = (EditText) findView(R.id.et_sign_password);

		// Three cases by visibility: input bar and password row both shown, only the input bar, or
		// only the password row; when neither is shown, no focus or Enter handling is set up.
		if (findView(R.id.rl_input_bar).getVisibility() == View.VISIBLE && findView(R.id.ll_sign_password).getVisibility() == View.VISIBLE) {
			// 포커스 : 비밀번호 edit -> 입력 edit
			passwordEdit.requestFocus();

			// With both fields shown, up, down and forward focus alternate between the two fields,
			// while left and right stay on the current field.
			inputEdit.setNextFocusUpId(passwordEdit.getId());
			inputEdit.setNextFocusDownId(passwordEdit.getId());
			inputEdit.setNextFocusForwardId(passwordEdit.getId());
			inputEdit.setNextFocusLeftId(inputEdit.getId());
			inputEdit.setNextFocusRightId(inputEdit.getId());

			passwordEdit.setNextFocusUpId(inputEdit.getId());
			passwordEdit.setNextFocusDownId(inputEdit.getId());
			passwordEdit.setNextFocusForwardId(inputEdit.getId());
			passwordEdit.setNextFocusLeftId(passwordEdit.getId());
			passwordEdit.setNextFocusRightId(passwordEdit.getId());

			// Plain Enter is consumed on both key-down and key-up but submits only on ACTION_UP,
			// so one press sends once; Shift or Alt with Enter returns false and passes the key
			// on.
			KeyboardUtils.setDefaultEnterKeyAction(inputEdit, new EnterKeyListener() {
				@Override
				public boolean onEnterKey(EditText editText, KeyEvent keyEvent) {
					if (!keyEvent.isShiftPressed() && !keyEvent.isAltPressed()) {
						if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
							adjustDropdownHeight();
						}
						return true;
					}

					return false;
				}
			});
		} else if (findView(R.id.rl_input_bar).getVisibility() == View.VISIBLE) {
			// 포커스 : 입력 edit
			inputEdit.requestFocus();

			BizboxNextApplication.setFocusChainIds(inputEdit, inputEdit.getId());

			KeyboardUtils.setDefaultEnterKeyAction(inputEdit, new EnterKeyListener() {
				@Override
				public boolean onEnterKey(EditText editText, KeyEvent keyEvent) {
					if (!keyEvent.isShiftPressed() && !keyEvent.isAltPressed()) {
						if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
							adjustDropdownHeight();
						}
						return true;
					}

					return false;
				}
			});
		} else if (findView(R.id.ll_sign_password).getVisibility() == View.VISIBLE) {
			// 포커스 : 비밀번호 edit
			passwordEdit.requestFocus();

			BizboxNextApplication.setFocusChainIds(passwordEdit, passwordEdit.getId());

			// When only the password row is visible, Enter in the password field submits.
			KeyboardUtils.setDefaultEnterKeyAction(passwordEdit, new EnterKeyListener() {
				@Override
				public boolean onEnterKey(EditText editText, KeyEvent keyEvent) {
					if (!keyEvent.isShiftPressed() && !keyEvent.isAltPressed()) {
						if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
							adjustDropdownHeight();
						}
						return true;
					}

					return false;
				}
			});
		}
	}

	/**
	 * 종료 전 처리
	 *
	 * @param isSuccess             성공여부
	 */
	private void finishWithResult(boolean isSuccess) {
		// Only a successful send sets RESULT_OK; cancelling closes the screen without setting a
		// result.
		if (isSuccess) {
			getActivity().setResult(Activity.RESULT_OK);
		}
		finishFragment();
	}

	@Override
	protected void setupViews() {
		setupToolbar();
		initAdapter();
		setupListView();

		// 컨트롤 visible 적용
		boolean bVisibleInputBox = true;

		switch (docLineSts) {
			case PA:
			case AP:
			case RA:
				// For approval states the box appears when the app-comment flag or the
				// input-comment flag is set; for example, AP with both flags false hides it.
				if (approvalDetailInfo.isAppCommentCheckYn() || approvalDetailInfo.isInputCommentCheckYn()) {
					// 결재/전결/후결 - 의견입력여부 Y이면 입력창표시
					bVisibleInputBox = true;
				} else {
					bVisibleInputBox = false;
				}
				break;
			case RE:
			case SR:
			case RR:
			case RJ:
				if (approvalDetailInfo.isReturnCommentCheckYn() || approvalDetailInfo.isInputCommentCheckYn()) {
					// 반려/회수 - 의견입력여부 Y이면 입력창표시
					bVisibleInputBox = true;
				} else {
					bVisibleInputBox = false;
				}
				break;
			case HO:
				if (approvalDetailInfo.isInputCommentCheckYn()) {
					bVisibleInputBox = true;
				} else {
					bVisibleInputBox = false;
				}
				break;
			case CA:
				bVisibleInputBox = false;
				break;
			case AUDIT_TEMP: //감사화면 결재의견 작성 *
				bVisibleInputBox = true;
				break;
			// Any state not listed, such as ARE, RAP or RRE, hides the input box.
			default:
				AppLog.debug(logTag, "initViewCommentBase() bVisibleInputBox. 결제승인/반려/보류 등등 화면에서 조건에 들지 않으면 안되요.");
				bVisibleInputBox = false;
				//결제승인/반려/보류 화면에서만 사용
		}

		switch (docLineSts) {
			case CA:
				bVisibleInputBox = false;
				break;
		}

		// A hidden box turns write mode off instead of building the input area and attach button;
		// the comment list is never editable here.
		if (bVisibleInputBox) {
			setupInputArea();
			setupAttachButton();
			setSendCommentVisible(false);
		} else {
			setWriteMode(false);
		}
		setListEditable(false);
	}

	// 설정 부분 초기화
	private void setupEditCursor() {
		eaPassword = nextSContext.isPasswordYn();
		final PreferenceStore store = PreferenceStore.getInstance(getActivity());
		int signMode = store.getSignType(nextSContext);
		// -1 means the stored mode stays as it is. When the sign feature is enabled, the stored
		// auto-sign flag wins: for example, mode 2 with auto sign off becomes 0, and mode 0 with
		// auto sign on becomes 1.
		int changeSignType = -1;
		if (store.isSignFeatureEnabled(nextSContext)) {
			if (store.isAutoSign() && signMode != 1) {
				changeSignType = 1;
			} else if (!store.isAutoSign() && signMode != 0) {
				changeSignType = 0;
			}
		}
		if (changeSignType != -1) {
			store.setSignType(nextSContext, changeSignType);
			signMode = changeSignType;
		}
		// Mode 2 leaves autoSign at its default of false.
		switch (signMode) {
			case 0:
				autoSign = false;
				break;
			case 1:
				autoSign = true;
				break;
			case 2:
				AppLog.debug(logTag, "initSignView() 여기엔 올 수가 없다. 아니 오면 안된다. CommentSignatureFragment로 가기 때문에.");
				break;
		}
		TextView tv_sign_password = (TextView) findView(R.id.tv_sign_password);
		tv_sign_password.setText(eaPassword ? R.string.sign_ea_password : R.string.sign_login_password);

		AppLog.logDebug(logTag, "isEaPassword = " + eaPassword);
		AppLog.logDebug(logTag, "isAutoSign = " + autoSign);
		AppLog.logDebug(logTag, "DocPwdYN = " + approvalDetailInfo.getDocPwdYN().name());
		AppLog.logDebug(logTag, "DocPwdYN = " + (approvalDetailInfo.getDocPwdYN() == DefaultData.BOOLEAN.Y));
		AppLog.logDebug(logTag, "SignPassword = ****");

		View passwordLayout = findView(R.id.ll_sign_password);

		// With version check 2280 and the CA state, both the password row and the auto-sign toggle
		// are hidden; requestSign sends an empty password in the same case.
		if (nextSContext.isSetUpVersionCheck(2280) && docLineSts == DOC_LINE_STS.CA) {
			passwordLayout.setVisibility(View.GONE);
			findView(R.id.layout_auto_sign).setVisibility(View.GONE);
		} else {
			// The password row and the auto-sign toggle appear together, and only when auto sign
			// is off and the document requires a password (DocPwdYN Y).
			if (autoSign) {
				// 자동 전자결재
				passwordLayout.setVisibility(View.GONE);
				findView(R.id.layout_auto_sign).setVisibility(View.GONE);
			} else {
				if (approvalDetailInfo.getDocPwdYN() == DefaultData.BOOLEAN.Y)
				{
					passwordLayout.setVisibility(View.VISIBLE);
					findView(R.id.layout_auto_sign).setVisibility(View.VISIBLE);
				} else {
					passwordLayout.setVisibility(View.GONE);
					findView(R.id.layout_auto_sign).setVisibility(View.GONE);
				}
			}
		}

		if (approvalDetailInfo.getBtnList() != null) {
			if (approvalDetailInfo.getBtnList().getBtnArbitary() > 0 && docLineSts == DOC_LINE_STS.AP) {
				hasCheckSign = true;
				findView(R.id.ll_sign_check).setVisibility(View.VISIBLE);

				ImageView checkImage = (ImageView) findView(R.id.iv_sign_check);
				// When there is no approval button but an arbitrary one exists, the checkbox is
				// preselected with the group icon and gets no click listener, so requestSign
				// always sends AL.
				if (approvalDetailInfo.getBtnList().getBtnApproval() <= 0 && approvalDetailInfo.getBtnList().getBtnArbitary() > 0) {
					checkImage.setSelected(true);
					checkImage.setImageResource(R.drawable.icon_checkbox_group_sele);
				} else {
					checkImage.setImageResource(R.drawable.icon_checkbox_selector);
					checkImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							v.setSelected(!v.isSelected());
						}
					});
				}
			} else {
				findView(R.id.ll_sign_check).setVisibility(View.GONE);
			}
		} else {
			findView(R.id.ll_sign_check).setVisibility(View.GONE);
		}

		// The auto-password toggle responds to clicks only when auto sign is off; its selected
		// state is read after a successful P391 send.
		if (!autoSign) {
			findView(R.id.btn_sign_auto_password).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setSelected(!v.isSelected());
				}
			});
		}

		// The text and image rows work as a radio pair: each sets signType and moves the check
		// mark to itself.
		findView(R.id.ll_text_sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signType = "1";
				((ImageView) findView(R.id.iv_text_sign_check)).setSelected(true);
				((ImageView) findView(R.id.iv_image_sign_check)).setSelected(false);
			}
		});
		findView(R.id.ll_image_sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signType = "3";
				((ImageView) findView(R.id.iv_text_sign_check)).setSelected(false);
				((ImageView) findView(R.id.iv_image_sign_check)).setSelected(true);
			}
		});

		updateMentionAdapter();
	}

	/**
	 * 입력방에 따라서 retString, retRightButtonString을 설정한다.
	 */
	private void updateMentionAdapter() {
		// With no state, the title and right button text are cleared.
		if (docLineSts == null) {
			getTitleView().setTitleText(null);
			getTitleView().setRightButtonText(null);
			return;
		}
		// Both texts start as approval; cases that set only retString, such as PA, AP, RA,
		// AUDIT_TEMP and RAP, keep the approval button text.
		int retString = R.string.sign_btn_approval;
		int retRightButtonString = retString;
		switch (docLineSts) {
			case RE:
				retString = R.string.title_sign_return;
				retRightButtonString = R.string.sign_btn_return;
				break;
			case SR:
				retString = R.string.sign_title_send_return;
				retRightButtonString = R.string.sign_btn_return;
				break;
			case RR:
				retString = R.string.sign_title_rcv_return;
				retRightButtonString = R.string.sign_btn_return;
				break;
			case RJ:
				retString = R.string.title_sign_reject;
				retRightButtonString = R.string.sign_btn_reject;
				break;
			case PA:
			case AP:
			case RA:
				retString = R.string.title_sign_approval;
				break;
			case HO:
				retString = R.string.title_sign_hold;
				retRightButtonString = R.string.sign_btn_hold;
				break;
			case CA:
				retString = R.string.title_sign_cancel;
				retRightButtonString = R.string.btn_confirm;
				break;
			case AUDIT_TEMP:
				retString = R.string.title_sign_audit_comment;
				break;
			case ARE:
				retString = R.string.sign_btn_total_return;
				retRightButtonString = R.string.sign_btn_return;
				break;
			case RAP:
				retString = R.string.sign_btn_receipt_sign;
				break;
			case RRE:
				retString = R.string.sign_btn_receipt_return;
				retRightButtonString = R.string.sign_btn_return;
				break;
			// States not listed, such as AL, return without changing the title view.
			default:
				return;
		}

		getTitleView().setTitleText(getString(retString));
		getTitleView().setRightButtonText(getString(retRightButtonString));
	}

	@Override
	public void onTitleButtonClick(int type) {
		// The approval button submits through adjustDropdownHeight; any other title button closes
		// the screen without a result.
		switch (type) {
			case CommonTitleView.TYPE_APPROVAL:
				adjustDropdownHeight();
				break;
			default:
				finishWithResult(false);
				break;
		}
	}

	/**
	 * 전자결재암호 확인한다.
	 *
	 * @param newPassword : 새 암호
	 * @param rePassword  : 재 암호
	 *
	 * @return true : 암호확인 성공한 경우
	 */
	private boolean confirmPasswordMatches(String newPassword, String rePassword) {
		// 새 암호와 재 암호가 동일한지 판단한다.
		if (!newPassword.equals(rePassword)) {
			// newPassword must not be null; a null rePassword counts as a mismatch. On a mismatch
			// the notice dialog is shown and false is returned, so the caller stores nothing.
			DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.error_setting_pw_fail));
			return false;
		}
		return true;
	}

	// 작성 후
	private void adjustDropdownHeight() {

		// Only attachments whose local file exists are uploaded; missing files are logged and
		// skipped.
		ArrayList<File> files = new ArrayList<>();
		// 파일 유무. 파일이 있으면 업로드부터 수행한다.
		for (AttFileInfo attFileInfo : super.attachFiles) {
			File upFile = attFileInfo.getFileData(getContext());
			AppLog.debug(logTag, "requestAttachFile() upFile:" + upFile.toString());
			if (upFile.exists()) {
				files.add(upFile);
			} else {
				// 파일이 없다? 그렇다면. 첨부파일은 로컬에 있음이 전제 조건이다.
				AppLog.debug(logTag, "requestAttachFile() Why 로컬파일이 없다고 하지???");
			}
		}
		String errorMsg = getString(R.string.comment_sign_empty);
		// Comments are required only for the return group and the approval group, and only when
		// their flag is set. For example, RJ with the return flag set, blank text and no files
		// shows comment_sign_empty and sends nothing.
		boolean bWritable = true;
		switch (docLineSts) {
			case RE:
			case SR:
			case RR:
			case RJ:
				// 반려/회수 - 의견입력여부 Y이면 의견 또는 파일 중 한가지 있어야 함
				if (approvalDetailInfo.isReturnCommentCheckYn()) {
					if (StringUtils.isBlank(getInputText()) && files.isEmpty()) {
						bWritable = false;
					}
				}
				break;
			case AP:
			case PA:
			case RA:
				// 결재/전결/후결 - 의견입력여부 Y이면 의견 또는 파일 중 한가지 있어야 함
				if (approvalDetailInfo.isAppCommentCheckYn()) {
					if (StringUtils.isBlank(getInputText()) && files.isEmpty()) {
						bWritable = false;
					}
				}
				break;
		}
		if (!bWritable) {
			DialogHelper.showDialog(getActivity(), null, errorMsg);
			return;
		}

		// With files, the upload runs first and the send happens later in uploadListener with the
		// returned file id; without files, an empty attachment id is sent right away.
		if (!files.isEmpty()) {
			uploadAttachFiles(files);
		} else {
			if (docLineSts == DOC_LINE_STS.AUDIT_TEMP) {
				requestWriteComment("");
			} else {
				requestSign("");
			}
		}
	}

	/**
	 * 첨부파일을 업로드한다.
	 *
	 * @param paths 파일패스목록
	 */
	private void uploadAttachFiles(ArrayList<File> paths) {
		// Hides the keyboard and shows progress only if it is not already showing, so a second
		// call does not stack progress.
		KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);

		if (!isLoading()) {
			showProgress();
		}
		String filePathSeq = super.getFilePathSeq();
		// The uploader is stored in the inherited field, and the file-path sequence comes from the
		// base class.
		uploader = new MultiPartUploader(nextSContext, FilePathSeq.stringToFilePathSeq(filePathSeq), "");
		uploader.setUploadListener(uploadListener);
		uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(getContext(), "P017"), paths);
	}

	private UploadListener uploadListener = new UploadListener() {
		// Reset when an upload starts and set by onError; the posted send checks it only when the
		// runnable runs, so an error recorded before that point stops the send.
		boolean uploadCancelled = false;

		@Override
		public void onUploadStart(MultiPartUploader uploader, UploadFileInfo uploadFile) {
			uploadCancelled = false;
		}

		@Override
		public void onProgress(int totalProgress) {
		}

		@Override
		public void onUploadComplete(MultiPartUploader uploader, UploadFileInfo uploadFile) {
			// The server-side file id from the multipart response becomes the attachment id for
			// the comment or sign request.
			final String attachFile = uploadFile.getMultipartResponseMessage().getFileId();
			// Posting through the handler makes the request and its UI work run on the handler's
			// thread, not the uploader callback thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!uploadCancelled) {
						if (docLineSts == DOC_LINE_STS.AUDIT_TEMP) {
							requestWriteComment(attachFile);
						} else {
							requestSign(attachFile);
						}
					}
				}
			});
		}

		@Override
		public void onFileAdded(UploadFileInfo uploadFile) {
		}

		@Override
		public void onFileComplete(UploadFileInfo uploadFile) {
		}

		@Override
		public void onFileFailed(UploadFileInfo uploadFile) {
		}

		@Override
		public void onFileCancelled(UploadFileInfo uploadFile) {
		}

		@Override
		public void onError(MultiPartUploader uploader, final UploadException exception) {
			// Marks the upload as cancelled, then hides progress and shows the upload error dialog
			// through the handler.
			uploadCancelled = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					hideProgress(false);
					UploadException.showErrorDialog(getActivity(), exception);
				}
			});
		}
	};


	/**
	 * 감사용 전자결재의견 작성을 요청한다.
	 *
	 * @param attachFile 첨부파일명
	 */
	private void requestWriteComment(String attachFile) {
		KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
		if (!isLoading()) showProgress();
		if (nextSContext == null) return;
		if (approvalDetailInfo == null) return;
		// Builds the audit comment from the document id, input text, attachment id, mentions and
		// the saved language code.
		CommentWriteRequest request =
				new CommentWriteRequest(nextSContext, approvalDetailInfo.getDocId(), getInputText(), attachFile, getMentionList(), BizboxNextApplication.getSavedLanguageCode(getContext()));
		EmployeeInfo empInfo = getWriterInfo();
		if (empInfo != null) {
			request.setDutyCode(empInfo.getDutySeq());
			request.setPositionCode(empInfo.getPositionSeq());
		}
		// signType is added only when the user picked a row or the P460 reply set it.
		if (!StringUtils.isEmpty(signType)) {
			request.setSignType(signType);
		}

		// Password rules: with auto sign and DocPwdYN Y, the stored sign password is used when
		// eaPassword is true, otherwise the login password is encrypted. Without auto sign and
		// with Y, the typed text is encrypted. With any other DocPwdYN the password stays empty.
		String password = "";
		EditText etPassword = (EditText) findView(R.id.et_sign_password);
		try {
			if (autoSign) {
				if (approvalDetailInfo.getDocPwdYN() == DefaultData.BOOLEAN.Y) {
					if (eaPassword) {
						password = PreferenceStore.getInstance(getContext()).getSignPassword();
					} else {
						LoginInfo loginInfo = new LoginInfo(getContext(), "http://gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck");
						password = CipherUtil.encrypt(loginInfo.getPasswd());
					}
				}
			} else {
				if (approvalDetailInfo.getDocPwdYN() == DefaultData.BOOLEAN.Y) {
					password = CipherUtil.encrypt(etPassword.getText().toString());
				}
			}
		} catch (Exception e) {
			// Any failure while getting or encrypting the password hides progress, shows the
			// password error and sends nothing.
			AppLog.debug(logTag, e.getMessage());
			hideProgress(false);
			DialogHelper.showError(getActivity(), getString(R.string.error_password));
			return;
		}
		AppLog.debug(logTag, "requestAppArg() password:****");
		request.setDocAppPw(password);

		requestWithProgress(request);
	}


	/**
	 * 결제/반려/보류 등등의 결제진행을 요청한다.
	 *
	 * @param attachFile 첨부파일명
	 */
	private void requestSign(String attachFile) {
		KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
		if (!isLoading()) showProgress();
		if (nextSContext == null) return;
		if (approvalDetailInfo == null) return;

		// The checkbox turns an ordinary approval into AL. docLineSts changes on the field itself,
		// so the success message sees AL, and an unchecked box sets it back to AP. hasCheckSign is
		// only set for AP with an arbitrary button, so other states never switch.
		if (hasCheckSign && findView(R.id.iv_sign_check).isSelected()) {
			// Because the field itself changes, every later read in this class, including the
			// success message, uses AL.
			docLineSts = DOC_LINE_STS.AL;
		} else if (hasCheckSign) {
			docLineSts = DOC_LINE_STS.AP;
		}

		// Built after the state switch so the request carries AL or AP as chosen by the checkbox.
		SignCommentRequest request =
				new SignCommentRequest(nextSContext, approvalDetailInfo.getDocId(), docLineSts);
		request.setActId(approvalDetailInfo.getActId());
		request.setActIdC(approvalDetailInfo.getActIdC());
		request.setDocLineSeq(approvalDetailInfo.getDocLineSeq());
		request.setFormId(approvalDetailInfo.getFormId());
		request.setSignType(signType);
		// Starts disabled, so a first successful send does not store the password; the UP4030
		// retry path enables it under auto sign.
		request.setEnabled(false);
		request.setDocComment(getInputText());

		String password = "";
		EditText etPassword = (EditText) findView(R.id.et_sign_password);
		// Version check 2280 with CA always sends an empty password, matching the rows hidden in
		// setupEditCursor.
		if (nextSContext.isSetUpVersionCheck(2280) && docLineSts == DOC_LINE_STS.CA) {
			password = "";
		} else {
			try {
				if (autoSign) {
					if (approvalDetailInfo.getDocPwdYN() == DefaultData.BOOLEAN.Y) {
						if (eaPassword) {
							password = PreferenceStore.getInstance(getContext()).getSignPassword();
						} else {
							LoginInfo loginInfo = new LoginInfo(getContext(), "http://gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck");
							password = CipherUtil.encrypt(loginInfo.getPasswd());
						}
					}
				} else {
					if (approvalDetailInfo.getDocPwdYN() == DefaultData.BOOLEAN.Y) {
						password = CipherUtil.encrypt(etPassword.getText().toString());
					}
				}
			} catch (Exception e) {
				AppLog.debug(logTag, e.getMessage());
				hideProgress(false);
				DialogHelper.showError(getActivity(), getString(R.string.error_password));
				return;
			}
		}

		// The password follows the same source rules as in requestWriteComment.
		request.setDocAppPw(password);

		EmployeeInfo empInfo = getWriterInfo();
		if (empInfo != null) {
			request.setDutyCode(empInfo.getDutySeq());
			request.setPositionCode(empInfo.getPositionSeq());
		}

		request.setMentionList(getMentionList());
		request.setDocCommentFileId(attachFile);
		requestWithProgress(request);
	}

	private void requestCompanyInfo() {
		// Goes through the same progress path as the sign requests; the reply is handled in
		// onRequestSuccess or onRequestError.
		requestWithProgress(new CompanyInfoRequest(nextSContext));
	}

	@Override
	protected void onRequestError(final BaseRequest request, final GatewayResponse response) {
		// P434 errors go straight to the base handler, even when the result code is UP4030.
		if ("P434".equals(request.getPid())) {
			super.handleResponseWithFragment(request, response, CommentSignWriteFragment.this);
		} else if ("UP4030".equals(response.getResultCode())) {
			hideProgress(false);
			final View view = View.inflate(getContext(), R.layout.view_setting_sign_password, null);
			final EditText passwordEdit = (EditText) view.findViewById(R.id.et_password);
			DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), -1, response.getResultMessage(), getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1, new ActionCallback() {
				@Override
				public void onPositive() {
					KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
					showProgress();
					String password = passwordEdit.getText().toString();

					// The cast expects a SignCommentRequest, because P434 errors were already
					// handled above.
					SignCommentRequest signRequest = (SignCommentRequest) request;
					try {
						// The re-entered password is encrypted into the same request; under auto
						// sign the request is also enabled, so a successful retry stores the
						// password.
						signRequest.setDocAppPw(CipherUtil.encrypt(password));
						if (autoSign) {
							signRequest.setEnabled(true);
						}
					} catch (Exception e) {
						hideProgress(false);
						DialogHelper.showError(getActivity(), getString(R.string.error_password));
						return;
					}
					requestWithProgress(signRequest);
				}

				@Override
				public void onNegative() {
				}
			}, view);
		} else {
			super.handleResponseWithFragment(request, response, CommentSignWriteFragment.this);
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		hideProgress(true);
		// Success for P391 arrives here. Its password is stored when the
		// request was enabled (a retry with auto sign) or when the auto-password toggle is
		// selected. Then the success message is shown and the screen closes with RESULT_OK.
		if ("P391".equals(request.getPid())) {
			SignCommentRequest signRequest = (SignCommentRequest) request;
			if (signRequest.isEnabled()) {
				PreferenceStore.getInstance(getContext()).setSignPassword(signRequest.getDocAppPw());
			}

			// 사인 여부 업데이트가 필요
			if (findView(R.id.btn_sign_auto_password).isSelected()) {
				PreferenceStore prefStore = PreferenceStore.getInstance(getContext());
				prefStore.setAutoSign(nextSContext, true);
				prefStore.setSignPassword(signRequest.getDocAppPw());
			}
			// The message comes from docLineSts, so an approval switched by the checkbox reports
			// the AL success text.
			DialogHelper.showDialog(getActivity(), null, DOC_LINE_STS.getSuccessMsg(getActivity(), docLineSts), new DismissCallback() {

				@Override
				public void onDismiss() {
					finishWithResult(true);
				}
			});
		} else if ("P234".equals(request.getPid())) {
			SignPasswordRequest passwordRequest = (SignPasswordRequest) request;
			// Compares the password the request sent with the appdocpw value in the response; on a
			// match it turns auto sign on, stores that password and selects the toggle.
			String password = (String) response.getResult().get("appdocpw");
			if (confirmPasswordMatches(passwordRequest.getPassword(), password)) {
				PreferenceStore prefStore = PreferenceStore.getInstance(getContext());
				prefStore.setAutoSign(nextSContext, true);
				prefStore.setSignPassword(password);
				findView(R.id.btn_sign_auto_password).setSelected(true);
			}
		} else if ("P434".equals(request.getPid())) {
			// A successful audit comment shows its message and closes with RESULT_OK after the
			// dialog is dismissed.
			DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_comment_audit_result_success), new DismissCallback() {
				@Override
				public void onDismiss() {
					finishWithResult(true);
				}
			});
		} else if ("P460".equals(request.getPid())) {
			ApprovalSignTypeResponse approvalSignTypeResponse = (ApprovalSignTypeResponse) response;
			try {
				ApprovalSignTypeInfo approvalSignType = approvalSignTypeResponse.getApprovalSignType();
				// A missing sign type leaves signType and the rows unchanged.
				if (approvalSignType == null) return;
				// Defaults to "1". If the company type differs from "3" and has a file id, the
				// image row is shown and selected, signType becomes "3" and the image loads;
				// without a file id, or when the type equals "3", the rows are hidden and signType
				// stays "1".
				signType = "1";
				if (!defaultSignType.equals(approvalSignType.getSignType())) {
					if (StringUtils.isEmpty(approvalSignType.getFileId())) {
						findView(R.id.ll_sign_type).setVisibility(View.GONE);
					} else {
						findView(R.id.ll_sign_type).setVisibility(View.VISIBLE);
						((ImageView) findView(R.id.iv_image_sign_check)).setSelected(true);
						signType = defaultSignType;
						SignImageLoader signImageLoader = new SignImageLoader(getContext(), approvalSignType);
						signImageLoader.displayImage((ImageView) findView(R.id.iv_image_sign));
					}

				} else {
					findView(R.id.ll_sign_type).setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// Failures while applying the sign type are only printed, leaving whatever
				// visibility and signType were already set.
				e.printStackTrace();
			}
		} else {
			// Any other pid falls back to the base class handling.
			super.onRequestSuccess(request, response);
		}
	}

}
