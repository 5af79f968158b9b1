/*
 * Shows the user's own resource reservations in a swipe list, loads them page by page from the
 * server, and lets the user select rows to delete or cancel. onCreate2 builds the list and starts
 * the first load. Pull-to-refresh, load-more and the toolbar refresh button all go through
 * requestList, and onRequestSuccess routes every response by the request's pid. The adapter holds
 * the shared state: the server's sync time (kept as its search text), whether more pages exist
 * (kept as its reverse-order flag), and the set of selected rows. A successful delete or cancel
 * sets needsRefresh, so finishFragment calls pushBundle(null) before closing.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.resource.adapter.ResourceMyListAdapter;
import com.ixriren.bizbox.next.tab.resource.request.ResourceCommonListRequest;
import com.ixriren.bizbox.next.tab.resource.request.ResourceStatusRequest;
import com.ixriren.bizbox.next.tab.resource.request.ResourceSyncListRequest;
import com.ixriren.bizbox.next.tab.resource.data.ResourceCommonData;
import com.ixriren.bizbox.next.tab.resource.data.ResourceMyListData;
import com.ixriren.bizbox.next.tab.resource.response.MyListResponse;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 내 자원예약 목록 화면
 */
public class ResMyListFragment extends BaseFragment {
	private static final String TAG = "a";

	/**
	 * Rows requested per page. requestList also divides the adapter's row count by this value to
	 * work out the next page number.
	 */
	public static final int PAGE_SIZE = 30;

	/**
	 * Set only after a delete or cancel succeeds. finishFragment reads it when the fragment
	 * closes.
	 */
	private boolean			needsRefresh = false;

	private ResourceMyListAdapter listAdapter;

	private CommonSwipeListView listView;

	public ResMyListFragment() {
		setFragmentTag(IntentActions.RESOURCE_MY_LIST);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_res_mylist);

		BizboxNextApplication.trackScreen(getResString(R.string.analytics_res_my));

		initListView();
		// The first load shows a progress indicator and asks for page 1 with an empty sync time.
		requestList(true, 0);
	}

	private void initListView() {
		listView = (CommonSwipeListView) findView(R.id.lv_res_my_list);
		listAdapter = new ResourceMyListAdapter(getActivityContext(), R.layout.view_list_row_res_my, new ArrayList<ResourceMyListData>());
		listView.setListAdapter(listAdapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
				requestList(false, 0);
			}

			@Override
			public void onLoadMore() {
				// hasMore from the last list response is stored as the adapter's reverse-order
				// flag, so a scroll to the end sends no request once the server reports no further
				// pages.
				if (listAdapter.isReverseOrder()) {
					requestList(false, 1);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// In select mode the tap toggles the row. The current iv_select state decides
				// whether the row is added or removed, and the contains checks keep the selection
				// free of duplicates.
				final ResourceMyListData data = (ResourceMyListData)((AdapterView<?>)parent).getItemAtPosition(position);
				if (listAdapter.getSelectMode()) {
					ImageView ivSelect =  (ImageView)v.findViewById(R.id.iv_select);
					if (!ivSelect.isSelected()) {
						if (!listAdapter.getSelectedItems().contains(data)) {
							listAdapter.getSelectedItems().add(data);
						}
					} else {
						if (listAdapter.getSelectedItems().contains(data)) {
							listAdapter.getSelectedItems().remove(data);
						}
					}
					listAdapter.notifyDataSetChanged();
				} else {
					// Outside select mode, a row opens the description screen only when it has
					// description text; otherwise the tap does nothing.
					if (StringUtils.isNotEmpty(data.getdescText())) {
						Intent intent = IntentFactory.createIntent(true, IntentActions.RESOURCE_DESC_VIEW);
						intent.putExtra("data", data.getdescText());
						startActivityIntent(intent);						
					}
				}
			}

		});

		listView.setOnClickSearch(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivityContext(),ResMySearchActivity.class);
				startActivityIntent(intent);
			}
		});

		final GroupLinearLayout toolbarMenu = (GroupLinearLayout) findView(R.id.res_toolbar_menu);
		toolbarMenu.setGroupType(0);
		toolbarMenu.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup group, View v) {
				switch (v.getId()) {
				case R.id.res_menu_edit:
					// The selection is cleared so edit and refresh act as one-shot buttons rather
					// than staying checked in the group.
					toolbarMenu.clearSelection();
					setEditMode(true);
					break;
				case R.id.res_menu_refresh:
					toolbarMenu.clearSelection();
					requestList(false, 0);
					break;
				default:
					break;
				}
			}
		});

		findView(R.id.edit_res_delete).setOnClickListener(actionClickListener);
		findView(R.id.edit_res_cancel).setOnClickListener(actionClickListener);
		findView(R.id.res_menu_close).setOnClickListener(actionClickListener);
	}

	/**
	 * Swaps the normal toolbar and the edit toolbar, and switches the adapter's select mode and
	 * the search box. Leaving edit mode empties the selected items, so a later edit session starts
	 * with nothing selected.
	 */
	private void setEditMode(boolean editMode) {
		GroupLinearLayout toolbarMenu = (GroupLinearLayout) findView(R.id.res_toolbar_menu);
		LinearLayout  toolbarMenuEdit = (LinearLayout) findView(R.id.res_toolbar_menu_edit);
		if (editMode) {
			toolbarMenuEdit.setVisibility(View.VISIBLE);
			toolbarMenu.setVisibility(View.GONE);
			listAdapter.setSelectMode(true);
			listView.setSearchBoxVisible(false);
			listAdapter.notifyDataSetChanged();
		} else {
			if (!listAdapter.getSelectedItems().isEmpty()) {
				listAdapter.getSelectedItems().clear();
			}
			listAdapter.setSelectMode(false);
			listView.setSearchBoxVisible(true);
			listAdapter.notifyDataSetChanged();
			toolbarMenuEdit.setVisibility(View.GONE);
			toolbarMenu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles the three edit-toolbar buttons. Close leaves edit mode, while delete and cancel each
	 * ask for confirmation before sending a request built from the selected rows.
	 */
	private View.OnClickListener actionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if (id == R.id.res_menu_close) {
				setEditMode(false);
			} else if (id == R.id.edit_res_delete) {
				// An empty selection only shows a message and sends no request.
				if (listAdapter.getSelectedItems().isEmpty()) {
					DialogHelper.showDialog(getActivityContext(), null, getResString(R.string.res_schedule_project_empty6));
					return;
				}
				DialogHelper.showConfirmDialog(getActivityContext(), null, getResString(R.string.res_delete), new ActionCallback() {
					@Override
					public void onPositive() {
						// Each entry carries only resSeq and the start date. The start date is
						// reformatted with DATE_SERVER_FORMAT and the res_common_date pattern by
						// StringUtils.convertDateFormat.
						ArrayList<ResourceCommonData> deleteResources = new ArrayList<ResourceCommonData>();
						for (ResourceMyListData data : listAdapter.getSelectedItems()) {
							ResourceCommonData resData = new ResourceCommonData();
							resData.setresSeq(data.getresSeq());
							resData.setstartDate(StringUtils.convertDateFormat(data.getstartDate(), ResourceCommonData.DATE_SERVER_FORMAT, getResString(R.string.res_common_date)));
							deleteResources.add(resData);
						}
						deleteResources(deleteResources);
					}
					@Override
					public void onNegative() {
					}
				});
			} else if (id == R.id.edit_res_cancel) {
				if (listAdapter.getSelectedItems().isEmpty()) {
					DialogHelper.showDialog(getActivityContext(), null, getResString(R.string.res_schedule_project_empty6));
					return;
				}
				// Cancel is refused for the whole selection if any selected row's end date, parsed
				// as yyyyMMddHHmm, is earlier than now. Rows with an empty end date are skipped.
				// An end date that fails to parse leaves dateL at 0, which is below the current
				// time, so that row also blocks the cancel.
				boolean isLimitOut = false;
				long cur =Calendar.getInstance(Locale.getDefault()).getTime().getTime();
				for (ResourceMyListData data : listAdapter.getSelectedItems()) {
					if(StringUtils.isNotEmpty(data.getendDate())) {
						long dateL = 0;
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
						try {
							dateL = sdf.parse(data.getendDate()).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}

						if(dateL < cur) {
							isLimitOut = true;
						}
					}
				}
				if(isLimitOut) {
					DialogHelper.showDialog(getActivityContext(), null, getResString(R.string.res_cancel_fail));
					return;
				}
				DialogHelper.showConfirmDialog(getActivityContext(), null, getResString(R.string.res_cancel), new ActionCallback() {
					@Override
					public void onPositive() {
						ArrayList<ResourceCommonData> cancelResources = new ArrayList<ResourceCommonData>();
						for (ResourceMyListData data : listAdapter.getSelectedItems()) {
							ResourceCommonData resData = new ResourceCommonData();
							resData.setresSeq(data.getresSeq());
							resData.setstartDate(StringUtils.convertDateFormat(data.getstartDate(), ResourceCommonData.DATE_SERVER_FORMAT, getResString(R.string.res_common_date)));
							cancelResources.add(resData);
						}
						cancelResources(cancelResources);
					}

					@Override
					public void onNegative() {
					}
				});
			}
		}
	};

	/**
	 * Action 0 always loads page 1 with an empty sync time. Action 1 loads more, reusing the sync
	 * time from the last response and deriving the page from the row count. For example, 60 rows
	 * gives 1 + 60/30 = 3, and 45 rows gives 1 + 45/30 = 2.
	 */
	private void requestList(boolean showProgress, int nBpActionId) {
		String syncTime = "";
		int pageNum = 1;
		if (nBpActionId == 1) {
			//더 로딩.
			syncTime = listAdapter.getSearchText();
			pageNum = 1 + listAdapter.getCount()/PAGE_SIZE;
		}
		sendRequest(showProgress,
				new ResourceSyncListRequest(nextSContext, syncTime, pageNum, PAGE_SIZE));
	}

	private void deleteResources(ArrayList<ResourceCommonData> deleteResources) {
		requestWithProgress(new ResourceCommonListRequest(nextSContext, deleteResources));
	}

	private void cancelResources(ArrayList<ResourceCommonData> cancelResources) {
		// The selected reservations are sent in one status request with the code "CA".
		requestWithProgress(new ResourceStatusRequest(nextSContext, cancelResources, "CA"));
	}

	private void setRefreshing(boolean value) {
		// A request can finish before initListView has run, so the method returns quietly when the
		// list view does not exist yet.
		if (listView == null) {
			return;
		}
		if (value) {
			listView.startRefresh();
		} else {
			listView.stopRefresh();
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		// Only non-secure requests start the list's refresh indicator. Every success and error
		// path stops it.
		if (request != null && !request.isSecure()) {
			setRefreshing(true);
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		setRefreshing(false);
		// Responses are routed by pid: P201 is the reservation list, P038 the delete, and P037 the
		// cancel.
		if("P201".equals(request.getPid())) {
			// 내 예약 리스트 처리
			ResourceSyncListRequest req = (ResourceSyncListRequest) request;
			MyListResponse resp = (MyListResponse) response;
			// Page 1 replaces the rows, and later pages are appended. The sync time and has-more
			// flag are then updated for the next load-more.
			if (req.getPageNum() == 1) {
				listAdapter.clear();
			}
			listAdapter.setSearchText(resp.getSyncTime());
			listAdapter.setReverseOrder(resp.hasMore());
			listAdapter.addAll(resp.getMyList());
			listAdapter.notifyDataSetChanged();

			// The second right button in the title bar is hidden while the list is empty.
			if (listAdapter.getCount() < 1) {
				getTitleView().setVisibleRightSecondButton(View.GONE);
			} else {
				getTitleView().setVisibleRightSecondButton(View.VISIBLE);
			}
		} else if("P038".equals(request.getPid())) {
			//자원 예약 삭제 처리
			needsRefresh = true;
			requestList(false, 0);
			DialogHelper.showDialog(getActivityContext(), null, getResString(R.string.res_delete_success),new DismissCallback() {
				@Override
				public void onDismiss() {
					getTitleView().performBackClick();
				}
			});
		} else if("P037".equals(request.getPid())) {
			//자원 예약 취소 처리
			needsRefresh = true;
			requestList(false, 0);
			DialogHelper.showDialog(getActivityContext(), null, getResString(R.string.res_cancel_success),new DismissCallback() {
				@Override
				public void onDismiss() {
					getTitleView().performBackClick();
				}
			});

		}

	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse r) {
		super.handleResponseWithFragment(request, r, this);
		setRefreshing(false);
		// Errors can arrive before initListView has built the adapter.
		if (listAdapter == null) {
			return;
		}

		// The adapter is notified only when it holds no rows.
		if (listAdapter.isEmpty()) { // 리스트가 없을 경우
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}
	//취소,삭제 실행후 화면 리프레쉬 용
	@Override
	public void finishFragment() {
		// The bundle is pushed only after a delete or cancel succeeded in this fragment.
		if (needsRefresh) {
			pushBundle(null);
		}

		super.finishFragment();
	}
}
