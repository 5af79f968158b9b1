/*
 * Shows one project's work items as a paged, pull-to-refresh list, with a header for filtering by
 * interest flag and progress status and for choosing the date sort. setProjectDetail must run
 * before the view is created, because it supplies the project used by each request and the default
 * order shown on the date label. Header taps, sort results, swipes and returns from the create and
 * detail screens all go through loadWorkList. onRequestSuccess then replaces or appends rows,
 * opens a pending push target once, and may ask the parent fragment to refresh its detail list.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.wms.adapter.WmsWorkListAdapter;
import com.ixriren.bizbox.next.tab.wms.request.WorkListRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkListPageResponse;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkListData;

import java.util.ArrayList;

public class WmsProjectWorkListFragment extends BaseFragment {
	/**
	 * These codes are passed to the parent fragment's startActivityForResult and matched again in
	 * onActivityResult2.
	 */
	protected static final int	REQUEST_SORT	= 1;	// 정렬 다이얼로그
	protected static final int	REQUEST_ADD		= 2;	// 업무 등록
	protected static final int	REQUEST_DETAIL	= 3;	// 업무 상세

	/**
	 * Bundle key read by onInitData; when it is absent there, the reload is treated as a list
	 * refresh (true).
	 */
	public static final String EXTRA_IS_LIST_DETAIL_REFRESH = "extra_is_list_detail_refresh";

	private static final int PAGE_SIZE = 10;

	private WmsProjectDetailData		projectDetail;
	private CommonSwipeListView			listView;
	private WmsWorkListAdapter			adapter;
	private View						headerView;
	/**
	 * Current sort; it starts as registration date, newest first, and is replaced by the sort
	 * screen's result.
	 */
	private WmsProjectSortDialog.OrderInfo	orderInfo;
	/**
	 * Work item taken from the push arguments; the first successful list load opens its detail and
	 * then clears it.
	 */
	private PushProject					pushProject;
	private boolean						listDetailRefresh = false;

	/**
	 * The fragment tag is the work-list intent action.
	 */
	public WmsProjectWorkListFragment() {
		// 생성자
		setFragmentTag(IntentActions.WMS_WORK_LIST);
	}

	/**
	 * @param projectDetail 테스크 정보
	 */

	public void setProjectDetail(WmsProjectDetailData projectDetail) {
		// 업무 정보 입력
		this.projectDetail = projectDetail;
		// 기본 정렬 : 등록일-최신순
		orderInfo = new WmsProjectSortDialog.OrderInfo(R.id.btn_sort_date_regist_recent,
				R.string.wms_popup_sort_date_regist, "1", "DESC");
	}

	/**
	 * Needs setProjectDetail first: without it no list is requested, and setupHeader would read a
	 * null orderInfo for the date label. setupList must also run before loadWorkList, since the
	 * request reads tags from the header it creates.
	 */
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		// 초기 layout 설정
		setContentView(R.layout.fragment_wms_work);
		// CommonSwipeListView 설정
		setupList();
		// 업무리스트 요청
		loadWorkList(true, 0, false);
		// 푸시 데이터 처리
		Bundle bundle = getArguments();
		// Push data is parsed after the first request is sent; malformed JSON is only logged and
		// leaves pushProject null.
		if (bundle != null) {
			if (bundle.containsKey("redirect_data")) {
				try {
					pushProject = JsonUtils.fromJson(bundle.getString("redirect_data"), PushProject.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 업무리스트 요청
	 *
	 * @param isProgress
	 * @param pageType
	 */
	private void loadWorkList(boolean isProgress, int pageType, boolean isListRefresh) {
		// Without a project there is no sequence to query, so nothing is sent.
		if (projectDetail == null) {
			return;
		}

		String pjtSeq = projectDetail.getPrjSeq();		// 테스크seq
		// Filters live as view tags: the interest button holds "Y" or "N", and the status label
		// holds the code of the chosen menu item, which is empty for all statuses.
		String interestTag = (String)headerView.findViewById(R.id.btn_interest).getTag();	// 관심업무 체크
		String proceedTag = (String)headerView.findViewById(R.id.btn_proceed).getTag(); // 진행업무 진행상태 코드
		String orderGubun = "";	// 정렬
		String orderByType = "ASC";
		// With no order set, the request carries an empty order field and ascending direction.
		if (orderInfo != null) {
			orderGubun = orderInfo.getOrderGuBun();
			orderByType = orderInfo.getOrderByType();
		}
		int rnum = 0;	// 페이징
		String timeStamp = "";	// 페이징
		// Page type 0 starts from the top with row number 0 and an empty timestamp; type 1
		// continues after the last loaded row.
		if (pageType == 0) {

		} else if (pageType == 1) {	// 페이징
			if (adapter != null) {
				// The last row's row number and timestamp are the cursor, so the next page is
				// requested relative to that row.
				WmsWorkListData lastWork = adapter.getItem(adapter.getCount() - 1);
				rnum = lastWork.getWorkRnum();
				timeStamp = lastWork.getTimeStamp();
			}
		}

		// The page size is sent as the literal "10".
		WorkListRequest request = new WorkListRequest(nextSContext, pjtSeq, interestTag, orderGubun, orderByType, proceedTag, "10", rnum, timeStamp);
		// The refresh flag travels with the request so onRequestSuccess can decide whether to ask
		// the parent to refresh its detail list.
		request.setLoaded(isListRefresh);
		// The progress flag is true only on the first load and on a reload after a detail change;
		// swipe, filter and sort reloads pass false.
		sendRequest(isProgress, request);
	}

	/**
	 * CommonSwipeListView 설정
	 */
	private void setupList() {
		// The adapter starts empty; rows arrive only through onRequestSuccess.
		adapter = new WmsWorkListAdapter(getContext(), R.layout.view_list_row_wms_search_work_list, new ArrayList<WmsWorkListData>());
		listView = (CommonSwipeListView) findView(R.id.lv_wms_work);
		listView.setListAdapter(adapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				// 최신 업무리스트 요청
				loadWorkList(false, 0, false);
			}
			@Override
			public void onLoadMore() {
				// 추가 업무리스트 요청 (페이징)
				if (adapter.isReverseOrder()) {
					loadWorkList(false, 1, false);
				}
			}
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 업무 상세화면 이동
				WmsWorkListData item = (WmsWorkListData) parent.getItemAtPosition(position);
				openWorkDetail(item.getWorkSeq());
			}
		});
		// 업무 검색 화면 이동
		listView.setOnClickSearch(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 업무검색 fragment 설정
				WmsWorkSearchFragment fragment = new WmsWorkSearchFragment();
				Bundle bundle = new Bundle();
				try {
					// The search fragment receives the current order and the project as JSON under
					// "data" and "data2"; if serialization fails, it still opens with whatever was
					// put.
					bundle.putString("data", JsonUtils.toJson(orderInfo));
					bundle.putString("data2", JsonUtils.toJson(projectDetail));
				} catch (Exception e) {
					e.printStackTrace();
				}
				fragment.setArguments(bundle);
				switchChildContent(fragment, R.id.ll_search_layout, true, fragment.getFragmentTag());
			}
		});

		// 업무 등록 화면 이동
		listView.setOnClickFloatingButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 업무생성 activity 호출
				Intent intent = new Intent(IntentActions.WMS_WORK_CREATE);
				try {
					intent.putExtra("data", JsonUtils.toJson(projectDetail));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Started from the parent fragment with REQUEST_ADD; a RESULT_OK for that code
				// reloads the list as a refresh.
				getParentFragment().startActivityForResult(intent, REQUEST_ADD);
			}
		});
		// The header is built last because it is attached to the inner list of the listView
		// created above.
		setupHeader();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 업무 작성버튼 제어 : 업무작성권한
		if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, getContext(), nextSContext)) {
			if (listView != null) {
				listView.setFloatingButtonVisible(true);
			}
		} else {
			if (listView != null) {
				listView.setFloatingButtonVisible(false);
			}
		}

	}

	/**
	 * 업무상세 화면 이동
	 *
	 * @param workSeq
	 */
	protected void openWorkDetail(String workSeq) {
		// 업무 상세 activity 호출
		Intent intent = IntentFactory.createIntent(true, IntentActions.WMS_WORK_DETAIL);
		// The detail screen gets the pending push item when there is one, plus the project and the
		// chosen work sequence.
		try {
			if (pushProject != null) {
				intent.putExtra("redirect_data", JsonUtils.toJson(pushProject));
			}
			intent.putExtra("data", JsonUtils.toJson(projectDetail));
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("extra_work_seq", workSeq);
		// A RESULT_OK with extra_is_reload set to true for REQUEST_DETAIL reloads the list with
		// progress and a detail refresh.
		getParentFragment().startActivityForResult(intent, REQUEST_DETAIL);
	}

	/**
	 * 리스트 헤더뷰 설정
	 */
	private void setupHeader() {
		// 리스트 헤더뷰
		headerView = View.inflate(getActivity(), R.layout.view_header_wms_work_sort, null);
		// The header is added as not selectable and with no data object.
		listView.getSwipeMenuListView().addHeaderView(headerView, null, false);

		// 관심진행 업무 버튼 클릭 선언
		final ImageView interestButton = (ImageView) headerView.findViewById(R.id.btn_interest);
		interestButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 관심업무 여부 전환
				String tag = (String) v.getTag();
				// A tap flips the tag between "Y" and "N" and sets the matching icon; any other
				// tag stays as it is, yet the list is still reloaded.
				if (tag.equals("Y")) {
					v.setTag("N");
					interestButton.setImageResource(R.drawable.btn_bookmark_off);
				} else if (tag.equals("N")) {
					v.setTag("Y");
					interestButton.setImageResource(R.drawable.btn_interest);
				}
				// 업무리스트 요청
				loadWorkList(false, 0, false);
			}
		});
		// 진행 상태 버튼 클랙 선언
		final TextView proceedView = (TextView) headerView.findViewById(R.id.btn_proceed);
		proceedView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 진행상태 popup menu -> 진행상태 조회 처리
				COptionMenu menu = new COptionMenu(getActivity());
				// Each item pairs a label with a status code, and the codes are not in numeric
				// order: Finish is added last with code "2".
				menu.addItem(getString(R.string.wms_tab_status_total), "");	// 전체
				menu.addItem(getString(R.string.wms_tab_status_wait), "0");	// 대기
				menu.addItem(getString(R.string.wms_tab_status_proceed), "1");	// 진행
				menu.addItem(getString(R.string.wms_tab_status_delay), "3");	// 지연
				menu.addItem(getString(R.string.wms_tab_status_abort), "4");	// 중단
				menu.addItem(getString(R.string.wms_tab_status_cancel), "5");	// 취소
				menu.addItem(getString(R.string.wms_tab_status_finish), "2");	// 완료
				menu.setOnItemClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chosen item's tag, its status code, becomes the filter that
						// loadWorkList reads.
						proceedView.setTag(v.getTag());
						// 항목 id는 메뉴에 추가된 순서
						switch (v.getId()) {
							case 0:
								proceedView.setText(getString(R.string.wms_tab_status_total));
								break;
							case 1:
								proceedView.setText(getString(R.string.wms_tab_status_wait));
								break;
							case 2:
								proceedView.setText(getString(R.string.wms_tab_status_proceed));
								break;
							case 3:
								proceedView.setText(getString(R.string.wms_tab_status_delay));
								break;
							case 4:
								proceedView.setText(getString(R.string.wms_tab_status_abort));
								break;
							case 5:
								proceedView.setText(getString(R.string.wms_tab_status_cancel));
								break;
							case 6:
								proceedView.setText(getString(R.string.wms_tab_status_finish));
								break;
						}

						// 업무리스트 요청
						loadWorkList(false, 0, false);
					}
				});
				menu.show();
			}
		});
		// 날짜 클랙 선언
		final TextView dateView = (TextView) headerView.findViewById(R.id.btn_date);
		// Reads orderInfo, which setProjectDetail must already have set.
		dateView.setText(getActivity().getString(orderInfo.getTitleId()));
		dateView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 날짜 정렬 dialog설정 및 표시
				Intent intent = IntentFactory.createIntent(true, IntentActions.WMS_SORT);
				// The sort screen gets kind 1 and the current order as JSON; on RESULT_OK its
				// returned order replaces orderInfo in onActivityResult2.
				intent.putExtra("extra_kind", 1);
				try {
					intent.putExtra("data", JsonUtils.toJson(orderInfo));
				} catch (Exception e) {
					e.printStackTrace();
				}
				getParentFragment().startActivityForResult(intent, REQUEST_SORT);
			}
		});
	}

	/**
	 * 리스트 새로고침 상태 설정
	 *
	 * @param isRefreshing - refresh 여부
	 */
	private void setRefreshing(boolean isRefreshing) {
		// Does nothing before setupList has created the list.
		if (listView == null) {
			return;
		}
		if (isRefreshing) {
			listView.startRefresh();
		} else {
			listView.stopRefresh();
		}
	}

	@Override
	public void onInitData(Bundle bundle) {
		if(bundle != null) {
			// 업무목록 초기 호출 (정보갱신)
			loadWorkList(false, 0, bundle.getBoolean(EXTRA_IS_LIST_DETAIL_REFRESH, true));
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		if (request != null) {
			// Only non-secure requests start the pull-to-refresh indicator.
			if (!request.isSecure()) {
				setRefreshing(true);
			}
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Only the work list response with pid "P150" is handled here; other successful requests
		// are ignored.
		if (request.getPid().equals("P150")) {
			WorkListRequest workListRequest = (WorkListRequest) request;
			WmsWorkListPageResponse wmsResponse = (WmsWorkListPageResponse) response;
			ArrayList<WmsWorkListData> list = wmsResponse.getWorkList();
			// The empty view is shown only when the interest filter is off, a specific status is
			// chosen and no rows came back. For example, status "3" with no rows shows it, but an
			// empty result for all statuses does not.
			if (workListRequest.getWorkAttentionYn().equals("N")
					&& !StringUtils.isEmpty(workListRequest.getWorkStatus())
					&& (list == null || list.isEmpty())) {
				listView.setEmptyViewEnabled(true);
			} else {
				listView.setEmptyViewEnabled(false);
			}

			// A first-page response replaces the rows; a paged response is appended to them.
			if (!workListRequest.isPaged()) {
				adapter.clear();
			}
			// Paging is allowed on the next scroll only when this response says more works exist.
			adapter.setReverseOrder(wmsResponse.hasMoreWorks());
			adapter.addAll(list);
			adapter.notifyDataSetChanged();

			// 푸시 데이터 처리
			if (pushProject != null) {
				// Opens the push target after a successful load and then clears it, so later
				// reloads don't reopen it. If the request carried the refresh flag, the parent's
				// refreshListDetail(false) follows.
				openWorkDetail(pushProject.getWorkSeq());
				pushProject = null;
			}
			// 진행 업무리스트 리프레쉬
			if(workListRequest.getLoaded()) {
				((WmsProjectViewFragment) getParentFragment()).refreshListDetail(false);
			}

		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Errors go to the base class handler together with this fragment.
		super.handleResponseWithFragment(request, response, this);
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// Any result other than RESULT_OK changes nothing, including the sort order.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_SORT: {
				// 업무 정렬: 정렬조건 설정 후 업무리스트 요청 및 화면갱신
				try {
					// A sort result replaces orderInfo, relabels the date button and reloads from
					// the first page; if parsing fails, the previous order is kept and no reload
					// happens.
					orderInfo = JsonUtils.fromJson(data.getStringExtra("data"), WmsProjectSortDialog.OrderInfo.class);
					((TextView) headerView.findViewById(R.id.btn_date)).setText(getActivity().getString(orderInfo.getTitleId()));
					loadWorkList(false, 0, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case REQUEST_ADD: {
				// A newly created work item reloads the list from the first page with the refresh
				// flag, so the parent's detail list is refreshed too.
				loadWorkList(false, 0, true);
				break;
			}
			case REQUEST_DETAIL: {
				// 업무 상세: 업무상세 정보 변경시 리스트 갱신
				if (data.getBooleanExtra("extra_is_reload", false)) {
					loadWorkList(true, 0, true);
				}
				break;
			}
		}
	}

	/**
	 * Back navigation is handed to the parent project view fragment.
	 */
	@Override
	public void finishFragment() {
		((WmsProjectViewFragment) getParentFragment()).navigateBack();
	}

	public void setListDetailRefresh(boolean listDetailRefresh) {
		this.listDetailRefresh = listDetailRefresh;
	}
}
