/*
 * Runs the project search screen inside WmsProjectListFragment, offering all, code, project and PM
 * search tabs over one name box that switches between plain text and employee-token input. User
 * actions store either a keyword String or an EmployeeInfo in selectedValue. refreshSearch
 * dispatches on that value's type and calls requestSearch, which builds a WmsProjectSearchRequest
 * from searchType, the sort info parsed from the arguments, and a paging cursor taken from the
 * last listed row. onRequestSuccess replaces or appends rows and records whether more pages exist,
 * which onLoadMore checks before paging again. setupViews must run before any search, because
 * isPmMode reads the tab group layout it assigns.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.adapter.EmployeeSearchAdapter;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;
import com.ixriren.bizbox.next.tab.wms.adapter.ProjectListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectListData;
import com.ixriren.bizbox.next.tab.wms.request.WmsProjectSearchRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsProjectListResponse;

import java.util.ArrayList;
import java.util.List;

public class WmsSearchActivity extends BaseFragment {

    /**
     * These codes are sent unchanged through setSearchGubun, and isPmMode compares the tab group's
     * first check tag with SEARCH_TYPE_PM, so the tags on the tab views must use the same strings.
     */
    private static final String SEARCH_TYPE_ALL = "";       // 전체
    private static final String SEARCH_TYPE_CODE = "1";     // 코드
    private static final String SEARCH_TYPE_PROJECT = "2";  // 프로젝트
    private static final String SEARCH_TYPE_PM = "4";       // PM

    // 한번에 조회하는 프로젝트 목록 수
    private static final int PAGE_SIZE = 10;

    // 검색탭 변경 플래그
    private String searchType = SEARCH_TYPE_ALL;

    // 임직원 이름 검색 TextBox Widget
    private EmployeeNameSearchEditClearTextBox employeeNameSearchBox;
    // 프로젝트 목록 리스트 어댑터
    private ProjectListAdapter resultAdapter;
    // 프로젝트 목록 리스트 뷰
    private CommonSwipeListView resultListView;
    // 현재 선택된 값 ( EmployeeInfo or String )
    private Object selectedValue;
    // 정렬 정보
    private WmsProjectSortDialog.OrderInfo orderInfo;
    // 검색탭 그룹 레이아웃
    private GroupLinearLayout searchGroupLayout;
    // 창 닫힐 때 목록 Refresh 유무
    private boolean needsRefresh = false;

    /**
     * Registers the WMS_SEARCH tag so the hosting fragment can identify this screen.
     */
    public WmsSearchActivity() {
        this.setFragmentTag(IntentActions.WMS_SEARCH);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.activity_wms_search);
        BizboxNextApplication.trackScreen(getString(R.string.analytics_wms_search));

        try {
            // Sort options arrive as JSON in the "data" argument; if parsing throws, orderInfo
            // stays null and requestSearch falls back to an empty order type with "ASC".
            orderInfo = JsonUtils.fromJson(getArguments().getString("data"), WmsProjectSortDialog.OrderInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views must be bound first, since the focus request below uses the box that setupViews
        // assigns.
        setupViews();
        employeeNameSearchBox.getEmployeeNameCompletionView().requestFocus();
        // Opens the soft keyboard with a 50L delay argument so the user can type as soon as the
        // screen appears.
        com.ixriren.bizbox.next.tab.utils.KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), true, 50L);
    }

    private void setupViews() {
        // 임직원 검색 이름 TextBox
        employeeNameSearchBox = (EmployeeNameSearchEditClearTextBox) findView(R.id.tv_search_word);
        employeeNameSearchBox.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
        // The screen starts on the all tab, so token mode is off; onGroupChecked turns it on or
        // off as the PM tab is entered or left.
        employeeNameSearchBox.setRealTimeSearchTokenMode(false);
        // Supplies employee candidates for the drop-down; it needs the session context before the
        // box can filter with it.
        EmployeeSearchAdapter adapter = new EmployeeSearchAdapter(getContext(), R.layout.view_list_realtime_search_emp_layout);
        adapter.setSessionContext(nextSContext);
        employeeNameSearchBox.setEmployeeNameFilteredArrayAdapter(adapter);
        BizboxNextApplication.setFocusChainIds(employeeNameSearchBox.getEmployeeNameCompletionView(), employeeNameSearchBox.getEmployeeNameCompletionView().getId());

        employeeNameSearchBox.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {

            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onClearClicked() {
                // With selectedValue null, any later refreshSearch only empties the list instead
                // of sending a request.
                resultAdapter.clear();
                selectedValue = null;
            }

            @Override
            public void onSearchAction(int actionCode) {
                // Only the IME search action runs a query; the text is trimmed, so "  ab "
                // searches "ab", and an empty result triggers the keyword toast in requestSearch
                // when not in PM mode.
                if (actionCode == EditorInfo.IME_ACTION_SEARCH) {
                    resultAdapter.clear();
                    selectedValue = employeeNameSearchBox.getTextString().trim();
                    KeyboardUtils.setSoftInputVisible(getActivity(), false, employeeNameSearchBox.getEmployeeNameCompletionView());
                    refreshSearch(false);
                }
            }

        });

        employeeNameSearchBox.setOnEditTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Outside PM mode a tap on the box does nothing special; in PM mode it drops
                // existing tokens and the selection so a new PM can be chosen.
                if (!isPmMode()) {
                    return;
                }
                employeeNameSearchBox.resetCompletionView();
                selectedValue = null;
            }
        });

        employeeNameSearchBox.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isPmMode()) {
                    return;
                }
                // Reads the picked employee from the box's adapter by position; a missing adapter
                // or item ends the click without changing the selection.
                EmployeeSearchAdapter adapter = employeeNameSearchBox.getEmployeeNameFilteredArrayAdapter();
                if (adapter == null) {
                    return;
                }
                EmployeeInfo employeeInfo = adapter.getItem(position);
                if (employeeInfo == null) {
                    return;
                }
                selectedValue = employeeInfo;
                KeyboardUtils.setSoftInputVisible(getActivity(), false, employeeNameSearchBox.getEmployeeNameCompletionView());
                refreshSearch(false);
            }
        });

        employeeNameSearchBox.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {

            @Override
            public boolean onEmployeeSelected(EmployeeInfo object) {
                // Outside PM mode this returns false and leaves the selection untouched; a null
                // employee returns true but starts no search.
                if (!isPmMode()) {
                    return false;
                }

                if (object == null) {
                    return true;
                }

                selectedValue = object;
                KeyboardUtils.setSoftInputVisible(getActivity(), false, employeeNameSearchBox.getEmployeeNameCompletionView());
                refreshSearch(false);
                return true;
            }
        });

        // 프로젝트 목록
        resultListView = (CommonSwipeListView) findView(R.id.lv_search_result);
        resultAdapter = new ProjectListAdapter(getContext(), R.layout.view_list_row_wms_list, new ArrayList<WmsProjectListData>());
        resultListView.setListAdapter(resultAdapter);
        resultListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {
                // 기 검색된 데이터가 PM기반검색일 경우 EmployeeInfo를 비교한다.
                boolean isEqual = false;
                // On pull-to-refresh, a selected employee that still matches a current token by
                // eid is searched again as is; otherwise the box text is cleared and the search
                // runs on whatever selectedValue holds, since refreshSearch reads selectedValue
                // rather than the text.
                for (EmployeeInfo searchEmployeeInfo : employeeNameSearchBox.getEmployeeTokens()) {
                    if (selectedValue instanceof EmployeeInfo) {
                        EmployeeInfo info = (EmployeeInfo) selectedValue;
                        if (searchEmployeeInfo.getEid().equals(info.getEid())) {
                            isEqual = true;
                            refreshSearch(false);
                            break;
                        }
                    }
                }
                if (!isEqual) {
                    employeeNameSearchBox.setTextString("");
                    refreshSearch(false);
                }
            }

            @Override
            public void onLoadMore() {
                // The adapter's reverse-order flag holds the last response's hasMoreProjects
                // value, so paging stops once the server reports no further rows.
                if (!resultAdapter.isReverseOrder()) {
                    return;
                }

                // 기 검색된 데이터가 PM기반검색일 경우 EmployeeInfo를 비교한다.
                boolean isEqual = false;
                // Same token check as onRefresh, but the search runs in load-more mode so the last
                // row's cursor is sent.
                for (EmployeeInfo searchEmployeeInfo : employeeNameSearchBox.getEmployeeTokens()) {
                    if (selectedValue instanceof EmployeeInfo) {
                        EmployeeInfo info = (EmployeeInfo) selectedValue;
                        if (searchEmployeeInfo.getEid().equals(info.getEid())) {
                            isEqual = true;
                            refreshSearch(true);
                            break;
                        }
                    }
                }
                if (!isEqual) {
                    employeeNameSearchBox.setTextString("");
                    refreshSearch(true);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Highlights the tapped project by prjSeq, then asks the parent, which must be a
                // WmsProjectListFragment, to open its details.
                WmsProjectListData item = (WmsProjectListData) adapterView.getItemAtPosition(position);
                // 리스트에서 현재 선택된 프로젝트를 하이라이트
                if (resultAdapter != null) {
                    resultAdapter.setSelectedPrjSeq(item.getPrjSeq());
                    resultAdapter.notifyDataSetChanged();
                }
                // 프로젝트 탭을 통해 프로젝트 상세 화면 오픈.
                ((WmsProjectListFragment) getParentFragment()).openProject(item.getPrjSeq());
            }
        });

        // 검색탭 그룹
        searchGroupLayout = (GroupLinearLayout) findView(R.id.gll_search_tab);
        searchGroupLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

            @Override
            public void onGroupChecked(ViewGroup parent, View child) {
                // Maps the checked tab view to its search code; an id outside these four leaves
                // searchType unchanged.
                switch (child.getId()) {
                    case R.id.ll_search_check_all:
                        searchType = SEARCH_TYPE_ALL;
                        break;
                    case R.id.ll_search_code:
                        searchType = SEARCH_TYPE_CODE;
                        break;
                    case R.id.ll_search_project:
                        searchType = SEARCH_TYPE_PROJECT;
                        break;
                    case R.id.ll_search_pm:
                        searchType = SEARCH_TYPE_PM;
                        break;
                }

                // Old results belong to the previous tab, so they are dropped before the new
                // search.
                if (!resultAdapter.isEmpty()) {
                    resultAdapter.clear();
                }

                // With nothing selected yet, the typed text becomes the value carried into the new
                // tab.
                if (selectedValue == null) {
                    selectedValue = employeeNameSearchBox.getTextString();
                }

                // Entering PM mode switches the box to token input once, disables the completion
                // view and carries the current text along as the selection.
                boolean isPmMode = isPmMode();
                if (isPmMode) {
                    if (!employeeNameSearchBox.isRealTimeSearchTokenMode()) {
                        employeeNameSearchBox.setRealTimeSearchTokenMode(true);
                        employeeNameSearchBox.setCompletionViewEnabled(false);
                        if (employeeNameSearchBox.getTextString() != null) {
                            selectedValue = employeeNameSearchBox.getTextString();
                        }
                    }
                } else {
                    // 이름검색 ==> 전체
                    if (employeeNameSearchBox.isRealTimeSearchTokenMode()) {
                        employeeNameSearchBox.setRealTimeSearchTokenMode(false);
                        employeeNameSearchBox.setCompletionViewEnabled(false);
                        if (selectedValue instanceof EmployeeInfo) {
                            // PM ==> 전체 모드일땐, 토큰 사람 이름을 가져와서 editbox의 글자를 대체한다.
                            if (employeeNameSearchBox.getTextString().startsWith(",,")) {
                                if (!employeeNameSearchBox.getEmployeeTokens().isEmpty()) {
                                    selectedValue = employeeNameSearchBox.getEmployeeTokens().get(employeeNameSearchBox.getEmployeeTokens().size() - 1).getEname();
                                }
                            } else {
                                // 토큰개수가 0개가 될 때, 토큰이 지워지긴 하지만 토큰글자가 editbox에 남아있기 때문에 replace해준다.
                                if (employeeNameSearchBox.getTextString() != null) {
                                    // Token separators stay in the box after the last token is
                                    // removed, so commas and spaces are stripped; for example "ab,
                                    // " becomes "ab".
                                    selectedValue = employeeNameSearchBox.getTextString().replace(",", "").replace(" ", "");
                                } else {
                                    selectedValue = employeeNameSearchBox.getTextString();
                                }
                            }
                        }
                    } else {
                        // Moving between non-PM tabs keeps the current box text as the keyword.
                        if (employeeNameSearchBox.getTextString() != null) {
                            selectedValue = employeeNameSearchBox.getTextString();
                        }
                    }
                }

                // In PM mode a keyword only opens the candidate drop-down, because PM searches
                // need a chosen employee; other tabs put the text back and search at once.
                if (selectedValue instanceof String) {
                    String text = (String) selectedValue;
                    if (isPmMode()) {
                        employeeNameSearchBox.setDropDownTextString(text);
                    } else {
                        employeeNameSearchBox.setTextString(text);
                        refreshSearch(false);
                    }
                } else if (selectedValue instanceof EmployeeInfo) {
                    EmployeeInfo info = (EmployeeInfo) selectedValue;
                    // A PM selection carried into a non-PM tab is turned into its name, written
                    // into the box and searched as a keyword.
                    if (!isPmMode()) {
                        selectedValue = info.getEname();
                        employeeNameSearchBox.setTextString(info.getEname());
                        refreshSearch(false);
                    } else {
                        // When the box reports the token edit text was last used and the token
                        // list is null or non-empty, the existing tokens are kept and searched
                        // directly.
                        if (employeeNameSearchBox.isLastUseTokenEditTextSelectTab()) {
                            // 토큰 유지
                            if (employeeNameSearchBox.getEmployeeTokens() == null || employeeNameSearchBox.getEmployeeTokens().size() != 0) {
                                refreshSearch(false);
                                return;
                            }
                        }

                        // Otherwise any typed text opens the PM candidate drop-down and replaces
                        // the selection, so no search runs until an employee is picked.
                        String text = employeeNameSearchBox.getTextString();
                        // editbox에 값이 있는 경우엔 PM 검색 후보군을 보여줌
                        if (text != null && text.length() > 0) {
                            employeeNameSearchBox.setDropDownTextString(text);
                            selectedValue = text;
                        }

                    }
                }
            }
        });

        // 이미지버튼
        findView(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The back image hands navigation to onBack, which also marks the parent list for
                // refresh.
                onBack();
            }
        });
    }

    /**
     * 현재 검색이 PM기반 검색인지에 대한 여부 확인
     *
     * @return PM기반 검색 여부
     */
    private boolean isPmMode() {
        // Only the first checked tag of the tab group is examined.
        return searchGroupLayout.getCheckTags().get(0).equals(SEARCH_TYPE_PM);
    }

    /**
     * 검색 수행
     *
     * @param isLoadMore 페이징 모드 유무
     */
    private void refreshSearch(boolean isLoadMore) {
        // Dispatches on the selection type: null empties the list, a String is searched as a
        // keyword, and an EmployeeInfo is first placed as the single token in the box.
        if (selectedValue == null) {
            resultAdapter.clear();
            resultAdapter.notifyDataSetChanged();
        } else if (selectedValue instanceof String) {
            String keyword = (String) selectedValue;
            requestSearch(keyword, isLoadMore);
        } else if (selectedValue instanceof EmployeeInfo) {
            EmployeeInfo info = (EmployeeInfo) selectedValue;
            // With no tokens present, the search is issued from onTokenAdded once the box has
            // accepted the new token; the listener keeps this call's isLoadMore value until
            // another listener replaces it.
            if (employeeNameSearchBox.getEmployeeNameCompletionView().getObjects().isEmpty()) {
                employeeNameSearchBox.getEmployeeNameCompletionView().addObject(info, info.getEname());
                employeeNameSearchBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {

                    @Override
                    public void onTokenAdded(Object token) {
                        if (!(token instanceof EmployeeInfo)) {
                            return;
                        }
                        EmployeeInfo m = (EmployeeInfo) token;
                        requestSearch(m.getEname(), isLoadMore);
                    }

                    @Override
                    public void onTokenRemoved(Object token) {

                    }
                });
            } else {
                // Existing tokens are replaced by this one employee, then the search is sent
                // directly, since no listener is set in this branch.
                employeeNameSearchBox.resetCompletionView();
                employeeNameSearchBox.getEmployeeNameCompletionView().addObject(info, info.getEname());
                requestSearch(info.getEname(), isLoadMore);
            }
        }
    }

    /**
     * 프로젝트 정보를 요청한다.
     *
     * @param text       이름 또는 키워드
     * @param isLoadMore 페이징 모드 유무
     */
    private void requestSearch(String text, boolean isLoadMore) {
        // PM searches need at least one token and otherwise just clear the list; other tabs need
        // non-empty text and otherwise show a toast without a request.
        if (isPmMode()) {
            List<EmployeeInfo> targetList = employeeNameSearchBox.getEmployeeNameCompletionView().getObjects();
            if (targetList == null || targetList.isEmpty()) {
                resultAdapter.clear();
                resultAdapter.notifyDataSetChanged();
                return;
            }
        } else {
            if (StringUtils.isEmpty(text)) {
                Toast.makeText(getContext(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // First-page defaults: row number 0 and an empty timestamp start from the top, ascending
        // unless orderInfo says otherwise.
        String prjTimeStamp = "";
        String orderType = "";
        String isDesc = "ASC";
        int startRnum = 0;

        if (orderInfo != null) {
            orderType = orderInfo.getOrderGuBun();
            isDesc = orderInfo.getOrderByType();
        }

        // For load-more, the cursor is the last listed row; with 10 rows shown, row index 9
        // supplies prjRnum and timeStamp for the next page.
        if (isLoadMore && resultAdapter != null) {
            int lastIndex = resultAdapter.getCount() - 1;
            WmsProjectListData lastRow = resultAdapter.getItem(lastIndex);
            startRnum = lastRow.getPrjRnum();
            prjTimeStamp = lastRow.getTimeStamp();
        }

        WmsProjectSearchRequest request = new WmsProjectSearchRequest(nextSContext);
        request.setSearchGubun(searchType);
        // PM searches send only the eid of the last token with a null search text; other tabs send
        // the text with a null employee sequence.
        if (isPmMode()) {
            List<EmployeeInfo> targetList = employeeNameSearchBox.getEmployeeNameCompletionView().getObjects();
            request.setSearchText(null);
            if (!targetList.isEmpty()) {
                request.setSearchEmpSeq(targetList.get(targetList.size() - 1).getEid());
            }
        } else {
            request.setSearchText(text);
            request.setSearchEmpSeq(null);
        }
        request.setPageSize(PAGE_SIZE);
        request.setPrjRnum(startRnum);
        request.setOrderGubun(orderType);
        request.setOrderByType(isDesc);
        request.setTimeStamp(prjTimeStamp);
        sendRequest(request);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Errors go to the base class's fragment handler before the progress indicator is hidden
        // with false.
        super.handleResponseWithFragment(request, response, this);
        hideProgress(false);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        hideProgress(true);
        String pid = request.getPid();

        // 프로젝트 조회
        if ("P144".equals(pid)) {
            WmsProjectSearchRequest projectSearchRequest = (WmsProjectSearchRequest) request;
            WmsProjectListResponse projectListResponse = (WmsProjectListResponse) response;
            List<WmsProjectListData> list = projectListResponse.getProjectList();

            // When the request reports canLoadMore false, earlier rows are dropped so this page
            // replaces the list; otherwise the new rows are appended.
            if (!projectSearchRequest.canLoadMore()) {
                resultAdapter.clear();
            }

            // Stores hasMoreProjects in the reverse-order flag, which onLoadMore checks before
            // requesting another page.
            resultAdapter.setReverseOrder(projectListResponse.hasMoreProjects());

            if (list != null && !list.isEmpty()) {
                resultAdapter.addAll(list);
            }

            resultAdapter.notifyDataSetChanged();

            // 리스트가 없을 경우 에러메세지 보여줌.
            if (resultAdapter.isEmpty()) {
                // The dialog checks the whole list after merging, so an empty load-more page alone
                // does not trigger it.
                DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
            }
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    @Override
    public void onInitData(Bundle bundle) {
        // Re-runs the current selection from the first page when the host passes data to this
        // screen.
        refreshSearch(false);
    }

    @Override
    public void finishFragment() {
        // Closing is delegated to the parent list fragment when it is the host.
        if (getParentFragment() instanceof WmsProjectListFragment) {
            ((WmsProjectListFragment) getParentFragment()).finishFragment();
        }
    }

    public void onBack() {
        if (getParentFragment() instanceof WmsProjectListFragment) {
            ((WmsProjectListFragment) getParentFragment()).navigateBack();
            // The flag is set only after the parent is confirmed as WmsProjectListFragment, which
            // the cast in onDestroyView relies on.
            needsRefresh = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After a back navigation the parent list reloads through onInitData with
        // extra_is_list_detail_refresh set to false.
        if (needsRefresh) {
            WmsProjectListFragment f = (WmsProjectListFragment) getParentFragment();
            Bundle b = new Bundle();
            b.putBoolean("extra_is_list_detail_refresh", false);
            f.onInitData(b);
        }
        // Hides the keyboard opened in onCreate2, using the same 50L delay argument.
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false, 50L);
    }

}
