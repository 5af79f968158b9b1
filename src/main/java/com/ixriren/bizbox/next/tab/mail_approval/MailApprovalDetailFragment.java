/*
 * Shows one approval mail: loadArguments reads the mail sequence, status sequence and mail type
 * from the fragment arguments, then requestDetail fetches the mail. Every request result returns
 * through onRequestSuccess, which dispatches on the request pid. The detail result is stored in
 * mailDetail and drives drawTopEditLayout (which action buttons appear) and drawDetailView
 * (sender, recipients, body, attachments, date and subject). Each action button asks for
 * confirmation before sending its request. Return first opens a reason screen whose result comes
 * back through onActivityResult2. Each action needs mailDetail, so a detail load must have
 * succeeded first; after an action succeeds, finishAfterAction closes the screen or notifies a
 * list.
 */
package com.ixriren.bizbox.next.tab.mail_approval;

import android.app.Activity;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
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
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailDetailData;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailListData;
import com.ixriren.bizbox.next.tab.mail_approval.data.ApprovalMail;
import com.ixriren.bizbox.next.tab.mail_approval.request.ApproveMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.CancelMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.DeleteMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.DeleteStatusRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.MailDetailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.ReturnMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.response.MailDetailResponse;
import com.ixriren.bizbox.next.tab.mail_new.MailWriteNewActivity;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * 결재메일 상세 화면
 */
public class MailApprovalDetailFragment extends BaseFragment {

	protected final static String TAG = "";

	/**
	 * Request code for the return-reason screen; onActivityResult2 matches it and sends the return
	 * request with the entered reason.
	 */
	private static final int REQUEST_RETURN = 1;

	/**
	 * Zero means no mail was supplied; loadArguments then shows the empty layout instead of
	 * requesting a detail.
	 */
	private long m_lMailSeq;
	/**
	 * Taken from the list item; only requestDelete reads it, and only when the type is PROCESS.
	 */
	private int m_nStatusSeq;
	/**
	 * Decides which action buttons drawTopEditLayout shows; it stays null unless "data2" supplies
	 * it or onRequestSuccess derives it from the mail status.
	 */
	private ApprovalMail m_MailType;

	/**
	 * List notified by finishAfterAction when the host is not AMailDetailActivity; the "data4"
	 * argument can replace it.
	 */
	private String m_strTarget = IntentActions.ACTION_MAIL_APPROVAL_LIST;

	/**
	 * Set by the last successful detail response; while null, every action request and the capture
	 * button return without doing anything.
	 */
	private AMailDetailData mailDetail;

	public MailApprovalDetailFragment() {
		setFragmentTag(IntentActions.ACTION_MAIL_APPROVAL_DETAIL);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentLayout(R.layout.fragment_mail_approve_detail);

		// Arguments are only read here when the host is AMailDetailActivity; in any other host
		// nothing is loaded or requested from this method.
		if (getActivity() instanceof AMailDetailActivity && getArguments() != null) {
			loadArguments(getArguments());

			// 타이틀 설정
			getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
		}

	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}

	@Override
	public void finishFragment() {
		super.finishFragment();
	}

	protected void loadArguments(Bundle data) {
		// Reset first, so values from a previously shown mail cannot survive when a key is absent.
		m_lMailSeq = 0;
		m_nStatusSeq = 0;
		m_MailType = null;

		try {
			if (data.containsKey("data")) {
				// "data" holds an AMailListData as JSON and supplies both the mail and the status
				// sequence.
				AMailListData dizData = JsonUtils.fromJson(data.getString("data"), AMailListData.class);

				m_lMailSeq = dizData.getMailSeq();
				m_nStatusSeq = dizData.getStatusSeq();
			}
			if (data.containsKey("data2")) {
				m_MailType = (ApprovalMail) data.getSerializable("data2");
			}
			if (data.containsKey("data3")) {
				// Read after "data", so this string wins over the list item's mail sequence; a
				// non-numeric value throws, which skips "data4" and keeps the earlier sequence.
				m_lMailSeq = Long.parseLong(data.getString("data3"));
			}
			if (data.containsKey("data4")) {
				m_strTarget = data.getString("data4");
			}
			AppLog.debug(TAG, "setListItemData() this.m_lMailSeq:" + m_lMailSeq + ", this.m_nStatusSeq:" + m_nStatusSeq + ", this.m_MailType:" + m_MailType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (m_lMailSeq != 0) {
			// 메일 상세정보 가져오기
			requestDetail();
		} else {
			findView(R.id.ll_parent_contents).setVisibility(View.GONE);
			findView(R.id.ll_empty_approval_mail).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 상단의 버튼 레이아웃을 그리는 함수임
	 */
	private void drawTopEditLayout() {
		// Neither layout's visibility is changed here; onRequestSuccess only leaves the type null
		// for a mail status outside -1, 0, 1 and 2.
		if (m_MailType == null) {
			AppLog.debug(TAG, "drawTopEditLayout() m_MailType == null !!!!");
			return;
		}

		findView(R.id.ll_parent_contents).setVisibility(View.VISIBLE);
		findView(R.id.ll_empty_approval_mail).setVisibility(View.GONE);

		if (m_MailType == ApprovalMail.NONE) {
			// NONE hides the whole button bar together with its divider line.
			findView(R.id.ll_btn_bar).setVisibility(View.GONE);
			findView(R.id.wline_btn_bar).setVisibility(View.GONE);
			return;
		}

		View approvalButton = findView(R.id.btn_approval);
		View returnButton = findView(R.id.btn_return);
		View cancelButton = findView(R.id.btn_cancel);
		View deleteButton = findView(R.id.btn_del);

		approvalButton.setOnClickListener(buttonClickListener);
		returnButton.setOnClickListener(buttonClickListener);
		cancelButton.setOnClickListener(buttonClickListener);
		deleteButton.setOnClickListener(buttonClickListener);

		// All four start hidden so only the switch decides visibility; a type not listed there,
		// such as NONE, would leave every button hidden.
		approvalButton.setVisibility(View.GONE);
		returnButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);

		switch (m_MailType) {
			case WAIT:
				approvalButton.setVisibility(View.VISIBLE);
				returnButton.setVisibility(View.VISIBLE);
				break;
			case REQUEST:
				cancelButton.setVisibility(View.VISIBLE);
				break;
			case PROCESS:
			case COMPLETE:
				deleteButton.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Shared by the four action buttons; each asks for confirmation, and only the positive choice
	 * continues.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_approval:
					DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.mail_approval_request), getString(R.string.ok), null, new ActionCallback() {
						@Override
						public void onPositive() {
							requestApproval();
						}

						@Override
						public void onNegative() {
						}
					});
					break;
				case R.id.btn_return:
					DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.mail_return_request), getString(R.string.ok), null, new ActionCallback() {
						@Override
						public void onPositive() {
							// Return sends no request here; the reason screen's result comes back
							// through onActivityResult2 under REQUEST_RETURN.
							Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_MAIL_APPROVAL_RETURN_REASON);
							startActivityForResult(intent, REQUEST_RETURN);
						}

						@Override
						public void onNegative() {
						}
					});
					break;
				case R.id.btn_cancel:
					DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.mail_cancel_request), getString(R.string.ok), null, new ActionCallback() {
						@Override
						public void onPositive() {
							requestCancel();
						}

						@Override
						public void onNegative() {
						}
					});
					break;
				case R.id.btn_del:
					DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.mail_delete_request), getString(R.string.ok), null, new ActionCallback() {
						@Override
						public void onPositive() {
							// requestDelete decides from m_MailType whether to delete the status
							// entry or the mail itself.
							requestDelete(false);
						}

						@Override
						public void onNegative() {

						}
					});
					break;
			}
		}
	};

	/**
	 * 발신자와 수신자를 보여주는 레이아웃을 설정해준다.
	 */
	private void bindSenderReceiverLayout(View ownerView, String emails) {
		// Fills one label row: the raw address string is shown as text, and the parsed addresses
		// are kept as the view's tag for the click handler.
		if (ownerView == null) {
			AppLog.debug(TAG, "(settingSenderReceiverLayoutChild)parentView is null~!");
			return;
		}

		// Null or empty input yields no array, so the count is 0 and clicking does nothing.
		String[] emailArray = (emails == null || (emails.length() == 0)) ? null : MailWriteNewActivity.parseEmailList(emails);
		int nListCount = (emailArray == null) ? 0 : emailArray.length;

		TextView textView = ownerView.findViewById(R.id.tv_value);
		textView.setText(emails);
		textView.setTag(emailArray);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tagObj = v.getTag();
				// No tag means no addresses were parsed.
				if (tagObj == null)
					return;

				String[] emailArray = (String[]) tagObj;
				int nEmailSize = (emailArray == null) ? 0 : emailArray.length;
				if (nEmailSize <= 0)
					return;

				if (nEmailSize == 1) // 한명인경우
				{
					// One address: it is looked up in the contacts database by email, and the
					// result picks the screen to open.
					OrgSelectedPerson person = new OrgSelectedPerson(emailArray[0]);

					String strEmailName = person.getName();
					String strEmailAddr = person.getEmail();

					// 연락처DB에 등록된 사용자인지 확인.
					EmployeeInfo emailInfo = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.ListMode.EMAIL).findEmployeeByEmail(strEmailAddr, OrganizeHelper.ListMode.EMAIL);
					if (emailInfo == null)    // 등록된 사용자가 아니면 메일 작성 화면으로 이동.
					{
						Intent mailWriteIntent = new Intent(IntentActions.ACTION_EXTERNAL_CONTACT_ADD);
						mailWriteIntent.putExtra("extra_name", strEmailName);
						mailWriteIntent.putExtra("extra_emailaddress", strEmailAddr);

						getActivity().startActivity(mailWriteIntent);
					} else    // 등록된 사용자인 경우 상세 정보로 이동.
					{
						Intent cardDetailIntent = new Intent(IntentActions.ACTION_EMPLOYEE_DETAIL);
						cardDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						cardDetailIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						cardDetailIntent.putExtra("data", emailInfo);

						getActivity().startActivity(cardDetailIntent);
					}
				} else    // 여러명인 경우.
				{
					// Several addresses are wrapped as OrgSelectedPerson and handed to the
					// address-list screen in one extra.
					ArrayList<OrgSelectedPerson> emailAddrList = new ArrayList<OrgSelectedPerson>();
					for (String emailAddress : emailArray) {
						OrgSelectedPerson person = new OrgSelectedPerson(emailAddress);
						emailAddrList.add(person);
					}

					Intent detailIntent = new Intent(IntentActions.ACTION_MAIL_ADDRESS_LIST);
					detailIntent.putExtra("extra_list_emailaddress", emailAddrList);
					getActivity().startActivity(detailIntent);
				}
			}
		});

		// 받수신인 경우 숫자 업데이트 해주기
		View layoutPersonnelCount = ownerView.findViewById(R.id.layout_person_count);
		TextView personnelCount = layoutPersonnelCount.findViewById(R.id.tv_person_count);
		// The badge appears only for two or more addresses and caps its text; for example 2 shows
		// "2" and 150 shows "99+".
		if (nListCount > 1) {
			layoutPersonnelCount.setVisibility(View.VISIBLE);
			personnelCount.setText(nListCount > 99 ? "99+" : String.valueOf(nListCount));
		} else {
			layoutPersonnelCount.setVisibility(View.GONE);
			personnelCount.setText(null);
		}

	}

	/**
	 * 본문을 그려주는 함수임
	 */
	private void drawDetailView() {
		// No detail means nothing to render, so the empty layout replaces the content.
		if (mailDetail == null) {
			AppLog.debug(TAG, "drawDetailView() mailDetail == null !!!!");
			findView(R.id.ll_parent_contents).setVisibility(View.GONE);
			findView(R.id.ll_empty_approval_mail).setVisibility(View.VISIBLE);
			return;
		}

		View senderView = findView(R.id.ll_viewer);
		TextView senderTitle = senderView.findViewById(R.id.tv_label);
		View receiverView = findView(R.id.ll_to);

		// Stays empty when there is no decoded MIME, so the sender row gets no addresses and no
		// badge.
		String from = "";

		if (mailDetail.getDecodeMime() != null) {
			from = mailDetail.getDecodeMime().getFrom();
		}

		senderTitle.setText(getString(R.string.mail_sender));
		receiverView.setVisibility(View.VISIBLE);

		bindSenderReceiverLayout(senderView, from);

		// JavaScript and extra windows are disabled; link clicks are routed to
		// ApprovalWebViewClient.
		WebView wv = findView(R.id.wv_content);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		wv.getSettings().setJavaScriptEnabled(false);
		wv.getSettings().setSupportMultipleWindows(false);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);    // javascript window.open()
		wv.getSettings().setAllowContentAccess(true);   // access to data storage
		wv.getSettings().setMediaPlaybackRequiresUserGesture(false);    // media play in HTML with <audio>
		if (Build.VERSION.SDK_INT >= 21)
			wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		else
			wv.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.setScrollbarFadingEnabled(false);    // 스크롤바가 나타났다가 사라지는 현상 방지
		wv.setWebViewClient(new ApprovalWebViewClient());
		wv.setWebChromeClient(new ApprovalWebChromeClient());
		// A blank page is loaded right away; the real body follows 300 ms later through the view's
		// handler.
		wv.loadUrl("about:blank");

		// 300ms 지연 후 본문을 로딩한다.
		Handler mHandler = wv.getHandler();
		// A view that is not attached has no handler, and in that case the body is never loaded by
		// this method.
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// By the time the delay ends the fragment's view or the detail may be gone, so
					// both are checked before use.
					if (getView() == null)
						return;
					if (mailDetail == null)
						return;

					AMailDetailData.Body body = mailDetail.getMime().getBody();
					if (StringUtils.isNotEmpty(body.getHtml()) || StringUtils.isNotEmpty(body.getPlain())) {
						// HTML is used whenever it is non-null, otherwise the plain text; either
						// is rendered as text/html in UTF-8.
						String html = (body.getHtml() != null) ? body.getHtml() : body.getPlain();
						WebView wv = findView(R.id.wv_content);
						if (wv != null) {
							wv.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);
						}
					}
				}
			}, 300);
		}

		// 파일 보여주기
		bindAttachments(mailDetail.getMime().getFileList());

		bindInfoButtons();

		drawSendDateSubject();
	}

	/**
	 * Wires the expand button on the sender row and fills the To and Cc rows through
	 * bindSenderReceiverLayout.
	 */
	private void bindInfoButtons() {
		View senderView = findView(R.id.ll_viewer);
		View btnMore = senderView.findViewById(R.id.btn_more);
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView valueView = findView(R.id.ll_viewer).findViewById(R.id.tv_value);
				ImageView imgBtn = findView(R.id.btn_more);
				ScrollView recipientSv = findView(R.id.moreinfo_container);
				// Toggles the extra-info panel; expanding also scrolls it to the top and lets the
				// sender text wrap onto several lines.
				if (recipientSv.isShown()) {
					imgBtn.setImageResource(R.drawable.btn_icon_dtarrow_selector);
					recipientSv.setVisibility(View.GONE);
					valueView.setSingleLine(true);
				} else {
					imgBtn.setImageResource(R.drawable.btn_icon_foarrow_selector);
					recipientSv.setVisibility(View.VISIBLE);
					recipientSv.scrollTo(0, 0);
					valueView.setSingleLine(false);
				}
			}
		});

		// A missing decoded MIME gives null for To and Cc, so both rows show no addresses.
		AMailDetailData.DecodeMime decodeMime = (mailDetail == null ? null : mailDetail.getDecodeMime());

		String toValue = (decodeMime == null ? null : decodeMime.getTo());
		View toView = findView(R.id.ll_to);
		bindSenderReceiverLayout(toView, toValue);

		String ccValue = (decodeMime == null ? null : decodeMime.getCc());
		View ccView = findView(R.id.ll_cc);
		bindSenderReceiverLayout(ccView, ccValue);
	}

	private void drawSendDateSubject() {
		// Only called from drawDetailView after its null check, so mailDetail is non-null here.
		TextView senddate = findView(R.id.tv_senddate);
		AMailDetailData.DecodeMime decodeMime = mailDetail.getDecodeMime();
		String receivedTime = (decodeMime == null ? null : decodeMime.getDate());
		senddate.setText(receivedTime);

		TextView subject = findView(R.id.tv_subject);
		subject.setText(decodeMime == null ? null : decodeMime.getSubject());
	}

	/**
	 * 파일이 있을 경우 첨부 파일을 보여주는 부분을 그려준다.
	 */
	private void bindAttachments(List<AttFileInfo> fileList) {
		NoticeButtonView fileView = findView(R.id.bv_file);
		// The attachment button is shown only for a non-empty list, with the file count as its
		// badge.
		if (fileList != null && fileList.size() > 0) {
			fileView.setVisibility(View.VISIBLE);
			fileView.setNoticeCount(fileList.size());
			fileView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE_LIST);
					try {
						// The list is read again from mailDetail when clicked; a JSON failure is
						// only printed, and the screen still opens without the list.
						intent.putExtra("exrta_file_list", JsonUtils.toJson(mailDetail.getMime().getFileList()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.putExtra("extra_is_Editable", false);
					intent.putExtra("extra_is_auto_view", true);
					intent.putExtra("data", FilePathSeq.MAIL.value());

					launchActivity(intent);

				}
			});
		} else {
			fileView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTitleButtonClick(int nButtonType) {
		super.onTitleButtonClick(nButtonType);

		switch (nButtonType) {
			case CommonTitleView.TYPE_CAPTURE:    // 스케치북 화면으로 이동.
			{
				// Capture needs a loaded mail; the WebView content is captured and passed to the
				// sketch screen along with a cache output path.
				if (mailDetail == null)
					return;

				Intent sketchbookIntent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
				sketchbookIntent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(getActivity(), 12).getAbsolutePath());
				sketchbookIntent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
				sketchbookIntent.putExtra("note_set_scale_type", 1);

				captureViewAndStart(findView(R.id.wv_content), sketchbookIntent, 1234, null);
			}
			break;
			default:
				break;
		}
	}

	/**
	 * 메일 상세 요청
	 */
	private void requestDetail() {
		// With no session context no request is sent and no progress is shown.
		if (nextSContext == null) {
			AppLog.debug(TAG, "(request())sessionData is null~!!");
			return;
		}

		requestWithProgress(new MailDetailRequest(nextSContext, m_lMailSeq));
	}

	/**
	 * 결재문서 요청시
	 */
	private void requestApproval() {

		if (nextSContext == null) {
			AppLog.debug(TAG, "(requestApproval)sessionData is null~!!");
			return;
		}

		if (mailDetail == null) {
			AppLog.debug(TAG, "(requestApproval)mailDetail is null~!!");
			return;
		}

		// Uses the mail sequence from the detail response, not m_lMailSeq.
		requestWithProgress(new ApproveMailRequest(nextSContext, String.valueOf(mailDetail.getMail_seq())));
	}

	/**
	 * 반려문서 요청시
	 */
	private void requestReturn(String strContent) {
		if (nextSContext == null) {
			AppLog.debug(TAG, "(requestReturn)sessionData is null~!!");
			return;
		}

		if (mailDetail == null) {
			AppLog.debug(TAG, "(requestReturn)mailDetail is null~!!");
			return;
		}

		requestWithProgress(new ReturnMailRequest(nextSContext, String.valueOf(mailDetail.getMail_seq()), strContent));
	}

	/**
	 * 취소요청시
	 */
	private void requestCancel() {

		if (nextSContext == null) {
			AppLog.debug(TAG, "(requestCancel)sessionData is null~!!");
			return;
		}

		if (mailDetail == null) {
			AppLog.debug(TAG, "(requestCancel)mailDetail is null~!!");
			return;
		}

		requestWithProgress(new CancelMailRequest(nextSContext, String.valueOf(mailDetail.getMail_seq())));
	}

	/**
	 * 삭제 요청시
	 */
	private void requestDelete(boolean isMailDelete) {

		if (nextSContext == null) {
			AppLog.debug(TAG, "(requestDelete)sessionData is null~!!");
			return;
		}

		if (mailDetail == null) {
			AppLog.debug(TAG, "(requestDelete)mailDetail is null~!!");
			return;
		}

		// A PROCESS mail is deleted by its status sequence, any other type by mail sequence; for
		// example COMPLETE sends DeleteMailRequest.
		if (m_MailType == ApprovalMail.PROCESS) {
			requestWithProgress(new DeleteStatusRequest(nextSContext, String.valueOf(m_nStatusSeq)));
		} else {
			requestWithProgress(new DeleteMailRequest(nextSContext, String.valueOf(mailDetail.getMail_seq())));
		}

	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Errors from every request go to the base class handler together with this fragment.
		super.handleResponseWithFragment(request, response, this);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// P365 is treated as the detail result, since its response is cast to MailDetailResponse.
		if ("P365".equals(request.getPid())) {
			mailDetail = ((MailDetailResponse) response).getMailDetail();
			// Only used when the arguments gave no type: status -1, 1 or 2 becomes NONE (no
			// buttons), 0 becomes WAIT (approve and return), and any other value stays null.
			if (m_MailType == null) {
				// 요청데이터가 null인 경우 responsData의 값으로 설정해준다.
				int nMailStatus = mailDetail.getMail_status();
				switch (nMailStatus) {
					case -1:
					case 1:
					case 2:
						m_MailType = ApprovalMail.NONE;
						break;
					case 0:
						m_MailType = ApprovalMail.WAIT;
						break;
				}
			}

			// The buttons are drawn before the body; drawDetailView can still switch to the empty
			// layout if no detail was parsed.
			drawTopEditLayout();
			drawDetailView();
		} else if ("P366".equals(request.getPid())) {
			// Each action result shows its success notice, and only dismissing that dialog runs
			// finishAfterAction.
			DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.mail_approval_success), new DismissCallback() {
				@Override
				public void onDismiss() {
					finishAfterAction();
				}
			});
		} else if ("P367".equals(request.getPid())) {
			DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.mail_return_success), new DismissCallback() {
				@Override
				public void onDismiss() {
					finishAfterAction();
				}
			});
		} else if ("P368".equals(request.getPid())) {
			DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.mail_cancel_success), new DismissCallback() {
				@Override
				public void onDismiss() {
					finishAfterAction();
				}
			});
		} else if ("P369".equals(request.getPid()) || "P370".equals(request.getPid())) {
			// Either id shows the same delete-success message.
			DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.mail_delete_success), new DismissCallback() {
				@Override
				public void onDismiss() {
					finishAfterAction();
				}
			});
		}
	}

	/**
	 * 요청 처리가 성공한 이후에 처리해야 하는 프로세스
	 */
	private void finishAfterAction() {
		// Inside AMailDetailActivity the fragment closes; otherwise the list named by m_strTarget
		// is notified, and any other target value does nothing.
		if (getActivity() instanceof AMailDetailActivity) {
			finishFragment();
		} else {
			if (m_strTarget.equals(IntentActions.ACTION_MAIL_APPROVAL_LIST)) {
				sendMessage(IntentActions.ACTION_MAIL_APPROVAL_LIST, null);
			} else if (m_strTarget.equals(IntentActions.ACTION_MAIL_APPROVAL_SUB_LIST)) {
				sendMessage(IntentActions.ACTION_MAIL_APPROVAL_SUB_LIST, null);
			}
		}
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// A cancelled reason screen sends nothing, so the mail stays unchanged.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
			case REQUEST_RETURN:
				// The reason text from the "data" extra becomes the return request's content.
				requestReturn(data.getStringExtra("data"));
				break;
		}
	}

	/**
	 * Every navigation is passed to LinkUtils.openLink, and returning true keeps the WebView on
	 * the mail body.
	 */
	class ApprovalWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LinkUtils.openLink(getActivity(), url);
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
			// A load error shows the error text followed by the failing URL, then closes the
			// fragment once the dialog is dismissed.
			DialogHelper.showDialog(getActivity(), getString(R.string.noti), description + "" + failingUrl, new DismissCallback() {
				@Override
				public void onDismiss() {
					finishFragment();
				}
			});
		}
	}

	/**
	 * Page alerts appear as the app's own notice dialog; returning true marks the alert as
	 * handled, and dismissing the dialog closes the fragment.
	 */
	class ApprovalWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			DialogHelper.showDialog(getActivity(), getString(R.string.noti), message, new DismissCallback() {
				@Override
				public void onDismiss() {
					finishFragment();
				}
			});
			return true;
		}
	}
}
