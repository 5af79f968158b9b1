/*
 * Runs the mail-approval screen. Four tabs choose which list of mails is fetched, a swipe list
 * shows them, and an edit mode lets the user check rows and then approve, return, cancel or delete
 * them. Every list fetch also sends a count request. onRequestSuccess then branches on the request
 * pid: counts fill the tab badges, list pages replace or extend the adapter and open the first
 * mail's detail, and each action's success dialog starts a fresh list fetch when dismissed.
 * mailType, editMode and searchOpened are shared across these methods, and the check flags live on
 * the adapter's items.
 */
package com.ixriren.bizbox.next.tab.mail_approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mail_approval.adapter.MailApprovalListAdapter;
import com.ixriren.bizbox.next.tab.mail_approval.request.ApproveMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.CancelMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.DeleteMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.DeleteStatusRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.MailListRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.ApprovalPolicyRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.ReturnMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailListData;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailRecipientAData;
import com.ixriren.bizbox.next.tab.mail_approval.data.ApprovalMail;
import com.ixriren.bizbox.next.tab.mail_approval.response.MailListResponse;
import com.ixriren.bizbox.next.tab.mail_approval.response.RecipientCountResponse;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ApprovalMailFragment extends BaseFragment {

	private static final String logTag = "";
	private final int defaultRequestCode = 99;
	/**
	 * Request code for the return-reason popup. onActivityResult2 matches it to send the return
	 * request.
	 */
	private final int returnRequestCode = 100;

	private LinearLayout menuLayout;// 메뉴
	private LinearLayout editMenuLayout;// 편집 메뉴
	private CommonSwipeListView mailListView;// 목록
	private GroupLinearLayout groupMenu;

	private MailApprovalListAdapter mailAdapter;// 목록 어댑터

	/**
	 * Current tab. It picks the list requested, the edit buttons shown, the type passed to search
	 * and detail, and which delete request is used. WAIT matches the tab checked by default in
	 * initTabs.
	 */
	private ApprovalMail mailType = ApprovalMail.WAIT;// 메일 구분(대기, 요청, 처리, 완료)

	/**
	 * While true, tapping a row toggles its check instead of opening the detail.
	 */
	private boolean editMode = false;// 편집 모드 상태
	/**
	 * Set by openSearch. closeSearch reads it to decide whether the navigator needs a refresh.
	 */
	private boolean searchOpened = false;// 검색창 오픈 여부

	public ApprovalMailFragment() {
		setFragmentTag(IntentActions.MAIL_APPROVAL_MAIN);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		// The order matters here. exitEditMode touches menuLayout, editMenuLayout and mailAdapter,
		// so it can only run after initMenuButtons and initListView. Here it sets the normal menu
		// and clears check state before the first fetch.
		setContentView(R.layout.fragment_mail_approve_main);
		initTabs();
		initMenuButtons();

		initListView();

		exitEditMode();

		requestMailList(false, false);
	}

	private void initTabs() {
		groupMenu = (GroupLinearLayout) findView(R.id.gll_a_mail_menu);
		groupMenu.setGroupType(0);
		// The default checked tab matches mailType's starting value of WAIT.
		groupMenu.setDefaultCheckId(R.id.ll_approve_wait);
		groupMenu.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup viewGroup, View view) {
				// Each select method returns early when its tab is already current, so tapping the
				// current tab again does not refetch.
				switch (view.getId()) {
					case R.id.ll_approve_wait:
						selectWaitTab();
						break;
					case R.id.ll_approve_request:
						selectRequestTab();
						break;
					case R.id.ll_approve_process:
						selectProcessTab();
						break;
					case R.id.ll_approve_complete:
						selectCompleteTab();
						break;
				}
			}
		});

		setupTabItem(findView(R.id.ll_approve_wait));
		setupTabItem(findView(R.id.ll_approve_request));
		setupTabItem(findView(R.id.ll_approve_process));
		setupTabItem(findView(R.id.ll_approve_complete));
	}
	/**
	 * Hides the count badge by passing 0, then sets the icon and title from the view id. An id
	 * other than the four tabs leaves the icon and title as they were.
	 */
	private void setupTabItem(View view) {
		ImageView iconImg = (ImageView) view.findViewById(R.id.iv_tab_iconimg);
		TextView iconTv = (TextView) view.findViewById(R.id.tv_tab_title);
		setTabCount(view, 0);
		if (view.getId() == R.id.ll_approve_wait) {
			iconImg.setImageResource(R.drawable.tab_icon_mail_gr_menu01_selector);
			iconTv.setText(R.string.mail_approve_wait);
		} else if (view.getId() == R.id.ll_approve_request) {
			iconImg.setImageResource(R.drawable.tab_icon_mail_gr_menu02_selector);
			iconTv.setText(R.string.mail_approve_request);
		} else if (view.getId() == R.id.ll_approve_process) {
			iconImg.setImageResource(R.drawable.tab_icon_mail_gr_menu03_selector);
			iconTv.setText(R.string.mail_approve_process);
		} else if (view.getId() == R.id.ll_approve_complete) {
			iconImg.setImageResource(R.drawable.tab_icon_mail_gr_menu04_selector);
			iconTv.setText(R.string.mail_approve_complete);
		}
	}
	private void setTabCount(View view, int count) {
		if (view != null) {
			TextView iconCntTv = (TextView) view.findViewById(R.id.tv_tab_iconcount);
			// A count of zero hides the badge rather than showing "0". A count of 3 shows the text
			// "3".
			if (count == 0) {
				iconCntTv.setVisibility(View.GONE);
			} else {
				iconCntTv.setVisibility(View.VISIBLE);
				iconCntTv.setText(count + "");
			}
		}
	}

	private void selectWaitTab() {
		if (mailType == ApprovalMail.WAIT)
			return;
		// mailType is set before exitEditMode so the adapter gets the new state. Then search
		// closes without a reload, and the first page of the new tab is requested.
		mailType = ApprovalMail.WAIT;
		exitEditMode();
		closeSearch(false);
		requestMailList(false, false);
	}
	private void selectRequestTab() {
		if (mailType == ApprovalMail.REQUEST)
			return;
		mailType = ApprovalMail.REQUEST;
		exitEditMode();
		closeSearch(false);
		requestMailList(false, false);
	}
	private void selectProcessTab() {
		if (mailType == ApprovalMail.PROCESS)
			return;
		mailType = ApprovalMail.PROCESS;
		exitEditMode();
		closeSearch(false);
		requestMailList(false, false);
	}
	private void selectCompleteTab() {
		if (mailType == ApprovalMail.COMPLETE)
			return;
		mailType = ApprovalMail.COMPLETE;
		exitEditMode();
		closeSearch(false);
		requestMailList(false, false);
	}

	private void initMenuButtons() {
		// 메뉴
		menuLayout = (LinearLayout) findView(R.id.mail_menu);
		// The normal menu starts visible and the edit menu hidden. enterEditMode and exitEditMode
		// swap the two.
		menuLayout.setVisibility(View.VISIBLE);
		menuLayout.findViewById(R.id.mail_menu_refresh).setOnClickListener(clickListener);
		menuLayout.findViewById(R.id.mail_menu_edit).setOnClickListener(clickListener);

		// 편집 메뉴
		editMenuLayout = (LinearLayout) findView(R.id.mail_edit_menu);
		editMenuLayout.setVisibility(View.GONE);
		editMenuLayout.findViewById(R.id.edit_mail_approve).setOnClickListener(clickListener);
		editMenuLayout.findViewById(R.id.edit_mail_approve_return).setOnClickListener(clickListener);
		editMenuLayout.findViewById(R.id.edit_mail_approve_cancel).setOnClickListener(clickListener);
		editMenuLayout.findViewById(R.id.edit_mail_delete).setOnClickListener(clickListener);
		editMenuLayout.findViewById(R.id.mail_edit_close).setOnClickListener(clickListener);
	}

	// 메뉴 클릭 리스너
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.mail_menu_refresh:// 새로고침
					requestMailList(false, false);
					break;
				case R.id.mail_edit_close:// 편집 종료
					exitEditMode();
					break;
				case R.id.mail_menu_edit:// 편집 시작/종료
					// The edit button toggles edit mode. The close button inside the edit menu
					// only exits it.
					if (editMode)
						exitEditMode();
					else
						enterEditMode();
					break;
				case R.id.edit_mail_approve:
					onApproveClick();
					break;
				case R.id.edit_mail_approve_return:
					onReturnClick();
					break;
				case R.id.edit_mail_approve_cancel:
					onCancelClick();
					break;
				case R.id.edit_mail_delete:
					onDeleteClick();
					break;
			}
		}
	};

	/**
	 * Collects the items whose check flag is set. The flags live on the data objects, not the row
	 * views, so they survive row recycling. When nothing is checked it returns an empty list.
	 */
	private List<AMailListData> getCheckedItems() {
		List<AMailListData> checkedList = new ArrayList<>();
		List<AMailListData> list = mailAdapter.getItems();
		for (int index = 0; index < list.size(); index++) {
			AMailListData mailInfo = list.get(index);
			if (mailInfo.isCheckItem()) {
				checkedList.add(mailInfo);
			}
		}
		return checkedList;
	}

	private void onApproveClick() {
		final List<AMailListData> selected = getCheckedItems();
		// With no checked rows, a notice is shown and no confirmation or request follows.
		if (selected == null || selected.size() == 0) {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.mail_select_no_item));
			return;
		}
		DialogHelper.showConfirmDialog(getActivity(),
				null, getString(R.string.mail_select_approval_request), getString(R.string.ok),
				null, new ActionCallback() {

					@Override
					public void onPositive() {
						// Uses the list captured when the button was pressed, not the check state
						// at confirmation time.
						requestMailApproval(false, selected);
					}

					@Override
					public void onNegative() {
					}
				});
	}

	private void onReturnClick() {
		List<AMailListData> selected = getCheckedItems();
		if (selected == null || selected.size() == 0) {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.mail_select_no_item));
			return;
		}
		DialogHelper.showConfirmDialog(getActivity(),
				null, getString(R.string.mail_select_return_request), getString(R.string.ok),
				null, new ActionCallback() {

					@Override
					public void onPositive() {
						// Confirming a return only opens the reason popup. The request is sent
						// later from onActivityResult2, which reads the checked items again at
						// that point.
						Intent returnIntent = IntentFactory.createIntent(true, IntentActions.MAIL_APPROVAL_RETURN);
						startActivityForResult(returnIntent, returnRequestCode);
					}

					@Override
					public void onNegative() {
					}
				});
	}

	private void onCancelClick() {
		final List<AMailListData> selected = getCheckedItems();
		if (selected == null || selected.size() == 0) {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.mail_select_no_item));
			return;
		}
		DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.mail_select_cancel_request),
				getString(R.string.ok), null, new ActionCallback() {

					@Override
					public void onPositive() {
						requestMailCancel(false, selected);
					}

					@Override
					public void onNegative() {
					}
				});
	}

	private void onDeleteClick() {
		final List<AMailListData> selected = getCheckedItems();
		if (selected == null || selected.size() == 0) {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.mail_select_no_item));
			return;
		}
		DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.mail_select_delete_request),
				getString(R.string.ok), null, new ActionCallback() {

					@Override
					public void onPositive() {
						// The first argument is passed as false. The second, false, lets the
						// list's refresh indicator start.
						requestMailDelete(false, false, selected);
					}

					@Override
					public void onNegative() {
					}
				});
	}

	/**
	 * 편집 모드로 들어가기
	 */
	private void enterEditMode() {
		// The normal menu is swapped for the edit menu. All four action buttons are hidden, then
		// only the ones for the current tab are shown: approve and return for WAIT, cancel for
		// REQUEST, delete for PROCESS and COMPLETE.
		menuLayout.setVisibility(View.GONE);
		editMenuLayout.setVisibility(View.VISIBLE);

		editMode = true;
		// Gives the adapter the edit flag and the current tab so rows can render for edit mode.
		mailAdapter.setPending(editMode);
		mailAdapter.setMailState(mailType);

		editMenuLayout.findViewById(R.id.edit_mail_approve).setVisibility(View.GONE);
		editMenuLayout.findViewById(R.id.edit_mail_approve_return).setVisibility(View.GONE);
		editMenuLayout.findViewById(R.id.edit_mail_approve_cancel).setVisibility(View.GONE);
		editMenuLayout.findViewById(R.id.edit_mail_delete).setVisibility(View.GONE);

		switch (mailType) {
			case WAIT:
				editMenuLayout.findViewById(R.id.edit_mail_approve).setVisibility(View.VISIBLE);
				editMenuLayout.findViewById(R.id.edit_mail_approve_return).setVisibility(View.VISIBLE);
				break;
			case REQUEST:
				editMenuLayout.findViewById(R.id.edit_mail_approve_cancel).setVisibility(View.VISIBLE);
				break;
			case COMPLETE:
			case PROCESS:
				editMenuLayout.findViewById(R.id.edit_mail_delete).setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 편집 모드 해제하기
	 */
	private void exitEditMode() {
		menuLayout.setVisibility(View.VISIBLE);

		editMenuLayout.setVisibility(View.GONE);

		editMode = false;
		mailAdapter.setPending(editMode);
		mailAdapter.setMailState(mailType);

		// Clears every item's check flag so no selection carries into the next edit session or
		// tab. notifyDataSetChanged then redraws the rows without checks.
		for (AMailListData mailInfo : mailAdapter.getItems()) {
			mailInfo.setCheckItem(false);
		}
		mailAdapter.notifyDataSetChanged();

		switch (mailType) {
			case WAIT:
				break;
			case REQUEST:
				break;
			case COMPLETE:
			case PROCESS:
				break;
		}
	}

	// 목록 영역 ****************************************************************************
	private void initListView() {

		mailListView = (CommonSwipeListView) findView(R.id.lv_mail_list);
		// The adapter starts with an empty list. Only list responses in onRequestSuccess fill it.
		mailAdapter = new MailApprovalListAdapter(getActivity(), R.layout.view_list_row_mail_approve_list,
				new ArrayList<AMailListData>());
		mailListView.setListAdapter(mailAdapter);
		mailListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				requestMailList(false, false);
			}
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AMailListData mailInfo = (AMailListData) parent.getItemAtPosition(position);
				if (editMode) {
					// In edit mode a tap flips the row box's selected state and copies it into the
					// item's flag, which getCheckedItems reads. The check icon's visibility
					// follows the same state.
					View checkBtn = view.findViewById(R.id.ll_list_box);
					checkBtn.setSelected(!checkBtn.isSelected());
					mailInfo.setCheckItem(checkBtn.isSelected());
					ImageView iconView = (ImageView) view.findViewById(R.id.iv_mail_check);
					if (checkBtn.isSelected()) {
						iconView.setVisibility(View.VISIBLE);
					} else {
						iconView.setVisibility(View.GONE);
					}
				} else {
					openMailDetail(IntentActions.MAIL_APPROVAL_MAIN, mailInfo);
				}
			}
			@Override
			public void onLoadMore() {
				// The next page is fetched only while the adapter's reverse-order flag is set.
				// onRequestSuccess sets that flag from hasMoreData, so paging stops once the
				// server reports no more.
				if (mailAdapter.isReverseOrder() == true) {
					requestMailList(false, true);
				}
			}
		});
		mailListView.setOnClickSearch(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openSearch();
			}
		});
		mailListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				AMailListData mailInfo = (AMailListData) parent.getItemAtPosition(position);
				// A long click enters edit mode and toggles the pressed row in one step. Returning
				// true consumes the long click so a normal click is not also delivered.
				enterEditMode();
				View checkBtn = view.findViewById(R.id.ll_list_box);
				checkBtn.setSelected(!checkBtn.isSelected());
				mailInfo.setCheckItem(checkBtn.isSelected());
				ImageView iconView = (ImageView) view.findViewById(R.id.iv_mail_check);
				if (checkBtn.isSelected()) {
					iconView.setVisibility(View.VISIBLE);
				} else {
					iconView.setVisibility(View.GONE);
				}
				return true;
			}
		});
	}

	/**
	 * 검색 영역 열기
	 */
	private void openSearch() {
		searchOpened = true;
		MailApprovalSearchFragment fragment = new MailApprovalSearchFragment();
		Bundle bundle = new Bundle();
		// The current tab goes to the search fragment under the key "data2".
		bundle.putSerializable("data2", mailType);
		fragment.setArguments(bundle);
		switchChildContent(fragment, R.id.ll_search_parent, true, fragment.getFragmentTag());
	}

	public void closeSearch(boolean isRefresh) {
		// The navigator is refreshed only if search had been opened, but the flag is cleared
		// either way. Passing true also reloads the first page through onInitData.
		if (searchOpened) {
			getNavigator().onRefresh();
		}
		searchOpened = false;
		if (isRefresh) {
			onInitData(null);
		}
	}


	/**
	 * 메일 정보 상세 화면 이동
	 */
	public void openMailDetail(String action, AMailListData mailData) {
		// Any exception from the JSON conversion or from sending the message is printed and
		// swallowed. A failed detail open therefore does not abort response handling.
		try {
			if (mailAdapter != null)
				mailAdapter.setSelectedMail(mailData);

			Bundle bundle = new Bundle();
			// With null mail data no "data" key is added, and the detail gets only the type and
			// the action. Empty lists and failed list fetches use this case.
			if (mailData != null)
				bundle.putString("data", JsonUtils.toJson(mailData));
			bundle.putSerializable("data2", mailType);
			bundle.putString("data4", action);
			sendMessage(IntentActions.MAIL_APPROVAL_DETAIL, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 반려 팝업 결과 처리
	 */
	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// A cancelled popup does nothing further, and the checked rows stay checked.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == returnRequestCode) {
			// The reason text typed in the popup comes back in the "data" extra.
			String cause = data.getStringExtra("data");
			requestMailReturn(false, cause);
		}
	}

	// request*******************************************************************************************************
	/**
	 * 메일 카운트 요청
	 */
	private void requestRecipientCount(boolean skipDialog) {
		// Only sends the request. The tab counts are written in the P362 branch of
		// onRequestSuccess.
		ApprovalPolicyRequest reqApproval = new ApprovalPolicyRequest(nextSContext);
		sendRequest(skipDialog, reqApproval);

	}

	/**
	 * 메일 목록 조회
	 */
	protected void requestMailList(boolean skipRefresh, boolean isAddList) {
		// Without a session context nothing is sent and the refresh indicator is not started.
		if (nextSContext == null) {
			AppLog.debug(logTag, "(requestMailList)sessionData is null ~!!");
			return;
		}
		if (skipRefresh == false)
			mailListView.startRefresh();

		// Every list fetch also refreshes the badge counts, so one refresh updates both.
		requestRecipientCount(false);

		// The first page sends lastDate 0. A load-more sends the last shown item's mail time as
		// the cursor, so if the bottom mail's time is T the request asks for mails after T.
		long lastDate = 0;
		if (isAddList && mailAdapter != null && mailAdapter.getLastItem() != null)
			lastDate = mailAdapter.getLastItem().getMailTime();

		MailListRequest req = new MailListRequest(nextSContext, mailType.value(), lastDate);
		// The enabled flag records whether this fetch appends. onRequestSuccess reads it back
		// through getEnabled to decide whether to clear the adapter first.
		req.setEnabled(isAddList);

		sendRequest(skipRefresh, req);
	}

	/**
	 * 메일 결재 요청
	 */
	protected void requestMailApproval(boolean skipRefresh, List<AMailListData> selected) {
		if (nextSContext == null) {
			AppLog.debug(logTag, "(requestMailApproval)sessionData is null ~!!");
			return;
		}
		if (skipRefresh == false)
			mailListView.startRefresh();

		ApproveMailRequest req = new ApproveMailRequest(nextSContext, selected);
		// Action requests go through requestWithProgress, while list and count fetches use
		// sendRequest.
		requestWithProgress(req);
	}

	/**
	 * 메일 반려 요청
	 */
	protected void requestMailReturn(boolean skipRefresh, String cause) {
		if (nextSContext == null) {
			AppLog.debug(logTag, "(requestMailRetuen)sessionData is null ~!!");
			return;
		}
		if (skipRefresh == false)
			mailListView.startRefresh();

		// Uses the items still checked when the popup result arrives, not a list captured when the
		// button was pressed.
		ReturnMailRequest req = new ReturnMailRequest(nextSContext, getCheckedItems(), cause);
		requestWithProgress(req);
	}

	/**
	 * 메일 취소 요청
	 */
	private void requestMailCancel(boolean skipRefresh, List<AMailListData> selected) {
		if (nextSContext == null) {
			AppLog.debug(logTag, "(requestCancel)sessionData is null~!!");
			return;
		}
		if (skipRefresh == false)
			mailListView.startRefresh();

		CancelMailRequest req = new CancelMailRequest(nextSContext, selected);
		requestWithProgress(req);
	}

	/**
	 * 메일 삭제 요청
	 */
	private void requestMailDelete(boolean isOutsideRequest, boolean skipRefresh, List<AMailListData> selected) {
		if (nextSContext == null) {
			AppLog.debug(logTag, "(requestDelete)sessionData is null~!!");
			return;
		}
		if (skipRefresh == false)
			mailListView.startRefresh();

		// The PROCESS tab sends a status-change request and other tabs send a delete. Since only
		// PROCESS and COMPLETE show the delete button, the else branch serves COMPLETE. Both
		// responses share one success branch.
		if (mailType == ApprovalMail.PROCESS) {
			DeleteStatusRequest req = new DeleteStatusRequest(nextSContext, selected);
			requestWithProgress(req);
		} else {
			DeleteMailRequest req = new DeleteMailRequest(nextSContext, selected);
			requestWithProgress(req);
		}
	}

	/**
	 * 데이터 초기화
	 */
	@Override
	public void onInitData(Bundle loadData) {
		// Ignores the bundle and always reloads the first page of the current tab.
		requestMailList(false, false);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	/**
	 * 요청 이후 콜백 처리
	 * 
	 * @param request
	 *            요청 객체
	 * @param response
	 *            응답 객체
	 */
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// The refresh indicator stops on any successful response, whichever request it answers.
		if (mailListView.isRefreshing())
			mailListView.stopRefresh();

		if ("P362".equals(request.getPid())) {// 메일 카운트
			RecipientCountResponse gatewayResponse = (RecipientCountResponse) response;
			AMailRecipientAData recipientData = gatewayResponse.getRecipientData();

			// Each tab badge gets its count, and a zero count hides the badge.
			setTabCount(findView(R.id.ll_approve_wait), recipientData.getWaitCnt());// 결재 대기
			setTabCount(findView(R.id.ll_approve_request), recipientData.getRequestCnt());// 결재 요청
			setTabCount(findView(R.id.ll_approve_process), recipientData.getProcessCnt());// 결재 처리
			setTabCount(findView(R.id.ll_approve_complete), recipientData.getCompleteCnt());// 결재 완료

		} else if ("P363".equals(request.getPid())) {// 메일 리스트
			MailListRequest mailListRequest = (MailListRequest) request;
			MailListResponse mailListResponse = (MailListResponse) response;
			List<AMailListData> addItems = mailListResponse.getMailList();
			List<AMailListData> newItems = new ArrayList<>();
			// A null or empty mail list becomes an empty list, so the code below never handles
			// null.
			if (addItems != null && !addItems.isEmpty())
				newItems.addAll(addItems);

			// A first-page fetch clears the adapter so the response replaces the list. An append
			// keeps the rows and inserts at index getCount, the end of the list.
			if (!mailListRequest.getEnabled()) {
				mailAdapter.clear();
			}
			// hasMoreData is stored as the reverse-order flag that gates onLoadMore.
			mailAdapter.setReverseOrder(mailListResponse.hasMoreData());

			mailAdapter.insertAll(mailAdapter.getCount(), newItems);
			mailAdapter.notifyDataSetChanged();

			AppLog.verbose(logTag, "mailListResponse:" + newItems.size());

			// 첫번째 항목 선택하여 상세 화면 보여주기
			AMailListData firstItem = newItems.size() != 0 ? newItems.get(0) : null;
			openMailDetail(IntentActions.MAIL_APPROVAL_MAIN, firstItem);

		} else if ("P366".equals(request.getPid())) {// 메일 결재
			// The success dialog reloads the list only when it is dismissed. That reload also
			// refreshes the tab counts.
			DialogHelper.showDialog(getActivity(), getString(R.string.noti),
					getString(R.string.mail_approval_success), new DismissCallback() {
						@Override
						public void onDismiss() {
							requestMailList(false, false);
						}
					});

		} else if ("P367".equals(request.getPid())) {// 메일 반려
			DialogHelper.showDialog(getActivity(), getString(R.string.noti),
					getString(R.string.mail_return_success), new DismissCallback() {
						@Override
						public void onDismiss() {
							requestMailList(false, false);
						}
					});
		} else if ("P368".equals(request.getPid())) {// 메일 취소
			DialogHelper.showDialog(getActivity(), getString(R.string.noti),
					getString(R.string.mail_cancel_success), new DismissCallback() {
						@Override
						public void onDismiss() {
							requestMailList(false, false);
						}
					});
		} else if ("P369".equals(request.getPid()) // 메일 삭제
				|| "P370".equals(request.getPid())) {// 메일 상태 변경(제거)
			DialogHelper.showDialog(getActivity(), getString(R.string.noti),
					getString(R.string.mail_delete_success), new DismissCallback() {
						@Override
						public void onDismiss() {
							requestMailList(false, false);
						}
					});
		}
	}

	@Override
	protected void onRequestError(BaseRequest baseRequest, GatewayResponse baseReponse) {
		if (mailListView.isRefreshing())
			mailListView.stopRefresh();

		// If a list fetch fails while nothing is shown, the detail is opened with null to clear
		// it. The base fragment then handles the error.
		if ("P363".equals(baseRequest.getPid()) && mailAdapter.isEmpty()) {
			openMailDetail(IntentActions.MAIL_APPROVAL_MAIN, null);
		}

		super.handleResponseWithFragment(baseRequest, baseReponse, this);
	}

}
