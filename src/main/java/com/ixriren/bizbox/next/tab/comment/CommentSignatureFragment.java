/*
 * Shows the comment screen that goes with an approval-line action and passes the actual signing to
 * another screen. On creation it reads the line status and the approval detail from the arguments,
 * builds the list and input area, fills the list from the detail's new comments, and sets the
 * hint, title and right button for that status. Pressing the right button checks that a required
 * comment or file is present. For status CA it then sends a SignCommentRequest directly; for other
 * statuses it starts the sign activity, passing the status, detail, text, files and mentions as
 * extras. A RESULT_OK from that activity, or a P391 reply, closes the fragment with RESULT_OK.
 */
package com.ixriren.bizbox.next.tab.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.util.CipherUtil;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.comment.data.CommentDataItem;
import com.ixriren.bizbox.next.tab.comment.data.CommentMentionEmp;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo;
import com.ixriren.bizbox.next.tab.sign.data.DOC_LINE_STS;
import com.ixriren.bizbox.next.tab.sign.request.SignCommentRequest;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds on CommentFragment's list adapter, input area, attachFiles list and mention helpers, and
 * adds rules that depend on the approval status.
 */
public class CommentSignatureFragment extends CommentFragment {
	private final String logTag = CommentSignatureFragment.class.getSimpleName();
	/**
	 * Read from the EXTRA_DOC_LINE_STS argument. It decides input visibility, hint colour, title,
	 * button text, and whether submission goes to the server directly or through the sign
	 * activity.
	 */
	private DOC_LINE_STS docLineSts;
	/**
	 * Parsed from the JSON in the data3 argument. Its comment-check flags decide whether a comment
	 * or file is required before signing.
	 */
	private ApprovalDetailInfo approvalDetail;

	/**
	 * Request code for the sign activity; onActivityResult2 matches it to close this screen.
	 */
	protected static final int REQUEST_SIGN = 21;

	public CommentSignatureFragment() {
		super();
		setFragmentTag(IntentActions.COMMENT_SIGNATURE);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		// The layout must be set before initViews and before any findView lookups.
		this.setContentView(R.layout.fragment_comment_signature);

		initViews();

		// Both values must be set before setupViews, because it switches on docLineSts and reads
		// approvalDetail's flags.
		try {
			docLineSts = DOC_LINE_STS.valueOf(getArguments().getString("EXTRA_DOC_LINE_STS"));
			approvalDetail = JsonUtils.fromJson(getArguments().getString("data3"), ApprovalDetailInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setupViews();
		loadMentionEmps(approvalDetail.getMentionEmpList());

		setCommentListApi("P392");
		List<CommentDataItem> newCommentList = approvalDetail.getNewCommentList();
		CommentAdapter adapter = getListAdapter();
		// The preloaded comments replace the adapter contents only when the list is non-empty. A
		// null or empty list leaves the adapter as it is. The scroll goes to the last row; for
		// example, 5 comments scroll to position 4.
		if (newCommentList != null && !newCommentList.isEmpty() && adapter != null) {
			adapter.clear();
			adapter.addAll(newCommentList);
			adapter.notifyDataSetChanged();
			scrollToPosition(adapter.getCount() - 1);
		}

		// The hint starts with colour -1. Approval statuses (AP, PA, RA) with the approval-comment
		// flag, and return statuses (RE, SR, RR, RJ) with the return-comment flag, redraw it in
		// textcol6. These are the same flags checkApproval enforces.
		setHintWithColor(R.string.comment_sign_input_hint, -1);
		switch (docLineSts) {
		case AP:
		case PA:
		case RA:
			if (approvalDetail.isAppCommentCheckYn()) {
				setHintWithColor(R.string.comment_sign_input_hint, R.color.textcol6);
			}
			break;
		case RE:
		case SR:
		case RR:
		case RJ:
			if (approvalDetail.isReturnCommentCheckYn()) {
				setHintWithColor(R.string.comment_sign_input_hint, R.color.textcol6);
			}
			break;
		}

		// setupEditText runs last so the title and check row are set up after the views and write
		// state exist.
		onWriteFinished();
		setupEditText();
	}

	/**
	 * RESULT_OK is set on the host activity only when ok is true. The cancel path closes without
	 * changing the activity's result.
	 */
	private void finishWithResult(boolean ok) {
		if (ok) {
			getActivity().setResult(Activity.RESULT_OK);
		}
		closeFragment();
	}

	@Override
	protected void setupViews() {
		setupToolbar();
		initAdapter();

		setupListView();
		// Starts false, so statuses with no case here (for example ARE, RAP, RRE) and CA get no
		// input box.
		boolean bVisibleInputBox = false;

		// 결재사인/반려/보류의 경우 조건에 따라 cmt 입력란이 사라짐.
		switch (docLineSts) {
		case AP:
		case PA:
		case RA:
			// Either flag is enough to show the box for approval statuses.
			if (approvalDetail.isAppCommentCheckYn() || approvalDetail.isInputCommentCheckYn()) {
				bVisibleInputBox = true;
			}
			break;
		case RE:
		case SR:
		case RR:
		case RJ:
			if (approvalDetail.isReturnCommentCheckYn() || approvalDetail.isInputCommentCheckYn()) {
				bVisibleInputBox = true;
			}
			break;
		// For hold (HO), only the input flag counts; there is no required-comment flag here.
		case HO:
			if (approvalDetail.isInputCommentCheckYn()) {
				bVisibleInputBox = true;
			}
			break;
		case CA:
			bVisibleInputBox = false;
			break;
		default:
			AppLog.debug(logTag, "initViewCommentBase() bVisibleInputBox. 결제승인/반려/보류 등등 화면에서 조건에 들지 않으면 안되요.");
			break;
		}

		// When the box is shown, the send and sketch buttons are hidden. The typed text is
		// submitted through the title's right button, which leads to checkApproval reading
		// getInputText.
		if (bVisibleInputBox) {
			setupInputArea();
			setupAttachButton();
			setupSketchButton();

			setSendCommentVisible(false);
			setSketchButtonVisible(false);
		} else {
			setWriteMode(false); // 입력 모드가 아니므로
		}

		// Existing comments in the list cannot be edited on this screen, whatever the status.
		setListEditable(false);
	}

	// 결재 상태에 따라 타이틀과 오른쪽 버튼 문구를 설정
	private void setupEditText() {
		// Both default to the signature title. Only HO and CA replace the button text.
		int titleStringResource = R.string.sign_signature_title;
		int btnStringResource = R.string.sign_signature_title;

		// With no status, the title and button text are cleared and the check row is left
		// untouched.
		if (docLineSts == null) {
			getTitleView().setTitleText(null);
			getTitleView().setRightButtonText(null);
			return;
		}

		switch (docLineSts) {
		case AP:
		case PA:
		case RA:
			titleStringResource = R.string.title_sign_approval;
			break;
		case RE:
			titleStringResource = R.string.title_sign_return;
			break;
		case SR:
			titleStringResource = R.string.sign_title_send_return;
			break;
		case RR:
			titleStringResource = R.string.sign_title_rcv_return;
			break;
		case RJ:
			titleStringResource = R.string.title_sign_reject;
			break;
		case HO:
			titleStringResource = R.string.title_sign_hold;
			btnStringResource = R.string.sign_btn_hold;
			break;
		case CA:
			titleStringResource = R.string.title_sign_cancel;
			btnStringResource = R.string.btn_confirm;
			break;
		case ARE:
			titleStringResource = R.string.sign_btn_total_return;
			break;
		case RAP:
			titleStringResource = R.string.sign_btn_receipt_sign;
			break;
		case RRE:
			titleStringResource = R.string.sign_btn_receipt_return;
			break;
		// Returns before any text is set, so an unknown status keeps whatever the layout shows.
		default:
			AppLog.debug(logTag, "initSignView() Title and RightButton. 결제승인/반려/보류 등등 화면에서 조건에 들지 않으면 안되요.");
			return;
		}
		// title setting
		getTitleView().setTitleText(getString(titleStringResource));

		getTitleView().setRightButtonText(getString(btnStringResource));

		// 일반결제 + 자동결재프로세스 사용시 적용
		if (approvalDetail.getBtnList() != null && approvalDetail.getBtnList().getBtnArbitary() > 0 && docLineSts == DOC_LINE_STS.AP) {
			// Marks the row as in use. checkApproval reads this flag together with the icon's
			// selected state.
			arbitraryChecked = true;
			findView(R.id.ll_sign_check).setVisibility(View.VISIBLE);
			ImageView image = (ImageView) findView(R.id.iv_sign_check);
			if (approvalDetail.getBtnList().getBtnApproval() > 0 || !(approvalDetail.getBtnList().getBtnArbitary() > 0)) {
				image.setImageResource(R.drawable.icon_checkbox_selector);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setSelected(!v.isSelected());
					}
				});
			} else {
				image.setSelected(true);
				image.setImageResource(R.drawable.icon_checkbox_group_sele);
			}
		} else {
			findView(R.id.ll_sign_check).setVisibility(View.GONE);
		}
	}

	@Override
	public void onTitleButtonClick(int id) {
		switch (id) {
		// Only the right button submits. Every other title button closes the screen without
		// RESULT_OK.
		case CommonTitleView.TYPE_APPROVAL: // 오른쪽 버튼
			checkApproval();
			break;
		default:
			finishWithResult(false);
			break;
		}
	}

	private void checkApproval() {
		ArrayList<File> files = new ArrayList<File>();
		// Only attachments whose local file still exists are kept. Missing ones are logged and
		// silently dropped from both the check and the upload.
		for (AttFileInfo attFile : attachFiles) {
			File upFile = attFile.getFileData(getContext());
			AppLog.debug(logTag, "checkApproval() upFile:" + upFile.toString());
			if (upFile.exists() == true) {
				files.add(upFile);
			} else {
				AppLog.debug(logTag, "checkApproval() Why 로컬파일이 없다고 하지???");
			}
		}

		String inputData = getInputText();
		boolean isCommentInputFailed = false;

		// A required comment fails only when the text is empty and no existing file is attached; a
		// single file is enough. HO, CA and other statuses are never blocked here.
		switch (docLineSts) {
		case AP:
		case PA:
		case RA:
			if (approvalDetail.isAppCommentCheckYn() && StringUtils.isEmpty(inputData) && files.isEmpty()) {
				isCommentInputFailed = true;
			}
			break;
		case RE:
		case SR:
		case RR:
		case RJ:
			if (approvalDetail.isReturnCommentCheckYn() && StringUtils.isEmpty(inputData) && files.isEmpty()) {
				isCommentInputFailed = true;
			}
			break;
		}

		if (isCommentInputFailed) {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.comment_sign_empty));
			return;
		}

		// CA is submitted straight to the server. Every other status goes through the sign
		// activity, which reports back through REQUEST_SIGN.
		if (docLineSts == DOC_LINE_STS.CA) { // 회수결재인 경우
			updateMentionAdapter();
		} else { // 회수결재가 아닌 경우
			try {
				String signData = getFilePathSeq();

				Intent intent = IntentFactory.createIntent(true, IntentActions.SIGN_APPROVAL);
				intent.putExtra("EXTRA_DOC_LINE_STS", docLineSts.name());
				intent.putExtra("data_item", JsonUtils.toJson(approvalDetail));
				intent.putExtra("data", signData);
				// data2, data3 and data4 are added only when non-empty, so the sign activity must
				// treat them as optional.
				if (StringUtils.isNotEmpty(inputData)) {
					intent.putExtra("data2", inputData);
				}
				if (!files.isEmpty()) {
					intent.putExtra("data3", JsonUtils.toJson(files));
				}

				ArrayList<CommentMentionEmp> mentions = getMentionList();
				if (mentions != null && !mentions.isEmpty())
					intent.putExtra("data4", JsonUtils.toJson(mentions));

				// 모바일 자동결재 프로세스 적용
				if (arbitraryChecked && findView(R.id.iv_sign_check).isSelected()) {
					intent.putExtra("data5", true);
				}
				startActivityForResult(intent, REQUEST_SIGN);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// Any non-OK result is ignored and the fragment stays open, so the user can try again.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_SIGN:
			finishWithResult(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a SignCommentRequest for the current document with empty comment text and file id, the
	 * current mentions, and the writer's duty and position codes. The reply arrives in
	 * onRequestSuccess.
	 */
	private void updateMentionAdapter(){
		KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);

		// Shows the progress indicator only if none is already showing, so it is not stacked.
		if (!isLoading()) {
			showProgress();
		}
		SignCommentRequest request = new SignCommentRequest(nextSContext, approvalDetail.getDocId(), docLineSts);
		request.setActId(approvalDetail.getActId());
		request.setActIdC(approvalDetail.getActIdC());
		request.setDocLineSeq(approvalDetail.getDocLineSeq());
		request.setFormId(approvalDetail.getFormId());
		request.setEnabled(false);
		String aprvComment = "";
		request.setDocComment(aprvComment);

		String password = PreferenceStore.getInstance(getContext()).getSignPassword();
		// For CA on setups that pass the 2280 check, an empty password is sent. Otherwise the
		// stored sign password is used. If that is empty, the decrypted login password is used,
		// and if that throws, an empty string.
		if(nextSContext.isSetUpVersionCheck(2280) && docLineSts == DOC_LINE_STS.CA) {
			// 회수결재 한정 사인시 비밀번호 필요없이 서버에서 검증함.
			password = "";
		} else if(StringUtils.isEmpty(password)) {
			try {
				LoginInfo loginInfo = new LoginInfo(getContext(), "http://mobile-gateway.example:8940/MobileGateway/Intro/GetProtocolCheck");
				password = CipherUtil.decrypt(loginInfo.getPasswd());
			} catch (Exception e) {
				password = "";
			}
		}
		// Only a mask is logged, never the password itself.
		AppLog.debug(logTag, "requestAppArg() password:" + (StringUtils.isEmpty(password) ? "" : "****"));
        request.setDocAppPw(password);
		EmployeeInfo writer = getWriterInfo();

		request.setMentionList(getMentionList());
		request.setDutyCode(writer.getDutySeq());
		request.setPositionCode(writer.getPositionSeq());
		request.setDocCommentFileId("");
		requestWithProgress(request);
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Progress is hidden for every reply before the pid is examined.
		hideProgress(true);
		// A P391 reply means the comment was saved: the success message is shown and
		// the fragment closes with RESULT_OK.
		if("P391".equals(request.getPid())) {
			DialogHelper.showDialog(getActivity(), null, DOC_LINE_STS.getSuccessMsg(getActivity(), docLineSts), new DismissCallback() {
				@Override
				public void onDismiss() {
					finishWithResult(true);
				}
			});
		} else {
			// Other pids, such as comment list loads, are handled by CommentFragment.
			super.onRequestSuccess(request, response);
		}
	}

	/**
	 * Stays false unless setupEditText shows the auto-approval row.
	 */
	private boolean arbitraryChecked = false;
}
