/*
 * Searches the to-do items of one project and one work item, both received as JSON arguments, by
 * keyword or by assignee. The user's current choice lives in selectedValue, either a String
 * keyword or an EmployeeInfo token. Tab changes, search-key presses, drop-down picks and list
 * refresh all funnel into applySelection, which calls searchTodoList to build a
 * WmsWorkSearchRequest. The "P158" response fills or extends the result adapter, and the last
 * row's jobRnum and timestamp become the cursor for the next page. A change reported by the detail
 * screen re-runs the search and asks the hosting WmsTodoListActivity to reload its list when this
 * view is destroyed.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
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
import com.ixriren.bizbox.next.tab.wms.adapter.TodoListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsTodoListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkDetailData;
import com.ixriren.bizbox.next.tab.wms.request.WmsWorkSearchRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsTodoListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 업무를 상세 항목별로 조회하기 위한 화면
 * - 프로젝트 및 업무는 인자로 전달받아 정해져 있음
 */
public class WmsTodoSearchFragment extends BaseFragment {

    /**
     * Page size sent to the server as a string, so each request asks for 10 rows.
     */
    private static final int PAGE_SIZE = 10;
    private static final String EMPTY_TEXT = "";

    /**
     * Search type codes sent in the request; the all tab sends EMPTY_TEXT, and isPersonSearchTab
     * compares the first checked tag of the tab layout against SEARCH_TYPE_PERSON.
     */
    private static final String SEARCH_TYPE_WORK = "1";
    private static final String SEARCH_TYPE_PERSON = "3";

    private String workSeq;             // 검색대상 업무; 인자로 전달 받은 값
    private EmployeeNameSearchEditClearTextBox searchTextBox;   // 검색 입력창
    private GroupLinearLayout searchTabLayout;  // 업무명, 담당자 명 그룹 레이아웃
    private String searchType = EMPTY_TEXT; // 업무별 검색 유형

    private WmsProjectDetailData projectDetail;
    private WmsWorkDetailData workDetail;
    private WmsProjectSortDialog.OrderInfo orderInfo;       // 검색 Sorting 설정값

    private CommonSwipeListView resultListView;
    private TodoListAdapter resultAdapter;

    private Object selectedValue;   // 선택 가능한 항목으로 String 또는 EmployeeInfo 중 하나를 사용

    /**
     * Request code for the detail screen, matched in onActivityResult2 to pick up its reload flag.
     */
    private static final int REQUEST_CODE_DETAIL = 3;

    // 상세화면에서 변경이 있는 경우 리로드 필요한지 파악
    private boolean needsReload = false;

    /**
     * Registers the tag under which this fragment is known to the base class.
     */
    public WmsTodoSearchFragment() {
        setFragmentTag(IntentActions.TAG_WMS_TODO_SEARCH);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        // The base setup must run before the layout is set and the views are looked up.
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.activity_wms_todo_search);
        Bundle args = getArguments();
        if (args != null) {
            // Any parse failure is only printed, which leaves the remaining fields null; a missing
            // order info is tolerated later because searchTodoList falls back to defaults.
            try {
                orderInfo = JsonUtils.fromJson(args.getString("data"), WmsProjectSortDialog.OrderInfo.class);
                projectDetail = JsonUtils.fromJson(args.getString("data2"), WmsProjectDetailData.class);
                workDetail = JsonUtils.fromJson(args.getString("data3"), WmsWorkDetailData.class);
                // workSeq is taken from the parsed work detail, so it is set only when "data3"
                // parsed.
                workSeq = workDetail.getWorkSeq();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Views must exist before focus is requested on the completion view below.
        initViews();

        searchTextBox.getEmployeeNameCompletionView().requestFocus();
        // Opens the soft keyboard so the user can type right away.
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), true, 50L);
    }

    /**
     * 사용자가 조회할 항목을 선택하였을 경우 serach 요청
     * @param isScroll 다음 페이지를 이어서 불러오는지 여부
     */
    private void applySelection(final boolean isScroll) {
        // With nothing selected there is nothing to search, so the list is emptied and redrawn
        // instead.
        if (selectedValue == null) {
            resultAdapter.clear();
            resultAdapter.notifyDataSetChanged();
            return;
        }

        // A plain keyword is written back into the box before searching, so the box and the
        // request always show the same text.
        if (selectedValue instanceof String) {
            final String keyWord = (String) selectedValue;
            searchTextBox.setTextString(keyWord);
            searchTodoList(keyWord, isScroll);
        } else if (selectedValue instanceof EmployeeInfo) {
            EmployeeInfo employeeInfo = (EmployeeInfo) selectedValue;
            // With no tokens yet, the employee is added as a token and a listener is installed;
            // this path searches only through onTokenAdded, which uses the token's name and the
            // captured isScroll value.
            if ((searchTextBox.getEmployeeNameCompletionView().getObjects()).isEmpty()) {
                searchTextBox.getEmployeeNameCompletionView().addObject(employeeInfo, employeeInfo.getEname());
                searchTextBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {
                    @Override
                    public void onTokenAdded(Object token) {
                        if (token instanceof EmployeeInfo) {
                            searchTodoList(((EmployeeInfo) token).getEname(), isScroll);
                        }
                    }

                    @Override
                    public void onTokenRemoved(Object object) {
                        // do nothing
                    }
                });
            } else {
                // With existing tokens, they are cleared first so only this employee remains, and
                // the search runs directly.
                searchTextBox.resetCompletionView();
                searchTextBox.getEmployeeNameCompletionView().addObject(employeeInfo, employeeInfo.getEname());
                searchTodoList(employeeInfo.getEname(), isScroll);
            }
        }
    }

    /**
     * isClearResultAdapterDateList is the isScroll flag from applySelection: when true, the last
     * row supplies the paging cursor; when false, the first page is fetched.
     */
    private void searchTodoList(String keyWord, boolean isClearResultAdapterDateList) {
        String projectSeq = projectDetail.getPrjSeq();

        // On the person tab a token is required, because the request then searches by employee id
        // rather than by keyword.
        if (isPersonSearchTab()) {
            List<EmployeeInfo> employeeInfoList = searchTextBox.getEmployeeNameCompletionView().getObjects();
            if(employeeInfoList == null || employeeInfoList.isEmpty()) {
                Toast.makeText(getContext(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Other tabs need a non-empty keyword; an empty one shows a toast and sends nothing.
        if(!isPersonSearchTab() && StringUtils.isEmpty(keyWord)) {
            Toast.makeText(getContext(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
            return;
        }

        String orderGubun = EMPTY_TEXT;
        String orderBy = "ASC";

        // Without sort settings the request sends an empty sort key and ascending order.
        if (orderInfo != null) {
            orderGubun = orderInfo.getOrderGuBun();
            orderBy = orderInfo.getOrderByType();
        }
        // A jobRnum of 0 and an empty timestamp mark a first-page request.
        int jobRnum = 0;
        String timestamp = EMPTY_TEXT;
        if (isClearResultAdapterDateList && resultAdapter != null) {
            // The last visible row is the cursor; with 10 rows shown, the row at index 9 supplies
            // jobRnum and timestamp for the next page.
            WmsTodoListData listData = resultAdapter.getItem(resultAdapter.getCount() - 1);
            jobRnum = listData.getJobRnum();
            timestamp = listData.getTimeStamp();
        }

        String searchEmpSeq = EMPTY_TEXT;

        // For the person tab the keyword is dropped and only the employee id is sent; with tokens
        // [A, B] the id of B, the last token, is used.
        if(isPersonSearchTab()) {  // 담당자인 경우
            keyWord = EMPTY_TEXT;

            List<EmployeeInfo> employeeInfoList = searchTextBox.getEmployeeNameCompletionView().getObjects();
            if (!employeeInfoList.isEmpty()) { // 토큰이 생성되었을 경우
                EmployeeInfo employeeInfo = employeeInfoList.get(employeeInfoList.size() - 1);
                searchEmpSeq = employeeInfo.getEid();
            }
        } else {    // 업무명인 경우
            searchEmpSeq = EMPTY_TEXT;
        }

        WmsWorkSearchRequest request = new WmsWorkSearchRequest(nextSContext, projectSeq, workSeq, searchType,
                keyWord, String.valueOf(PAGE_SIZE), jobRnum, orderGubun, orderBy, timestamp, searchEmpSeq);
        // The result arrives in onRequestSuccess under pid "P158".
        requestWithProgress(request);
    }

    private void initViews() {

        // 검색바
        searchTextBox = (EmployeeNameSearchEditClearTextBox) findView(R.id.tv_search_word);
        // The box starts out of real-time token mode; onGroupChecked switches the mode when the
        // person tab is chosen or left.
        searchTextBox.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
        searchTextBox.setRealTimeSearchTokenMode(false); // 실시간 담당자 검색이 아님을 명시

        // 담당자 명 관련 어댑터
        EmployeeSearchAdapter employeeSearchAdapter = new EmployeeSearchAdapter(getContext(), R.layout.view_list_realtime_search_emp_layout);
        // The employee adapter needs the session context to look up names for the drop-down.
        employeeSearchAdapter.setSessionContext(nextSContext);
        searchTextBox.setEmployeeNameFilteredArrayAdapter(employeeSearchAdapter);
        BizboxNextApplication.setFocusChainIds(searchTextBox.getEmployeeNameCompletionView(), searchTextBox.getEmployeeNameCompletionView().getId());

        searchTextBox.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {
            @Override
            public void onClearClicked() {
                // Clearing the box also discards the results and the current selection.
                resultAdapter.clear();
                selectedValue = null;
            }

            @Override
            public void onSearchAction(int actionId) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    resultAdapter.clear();
                    // The trimmed text becomes the keyword, so "  abc " searches "abc", and a
                    // blank box ends in the empty-keyword toast on non-person tabs.
                    selectedValue = searchTextBox.getTextString().trim();
                    KeyboardUtils.setSoftInputVisible(getActivity(), false, searchTextBox.getEmployeeNameCompletionView());
                    applySelection(false);
                }
            }

            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

        });

        searchTextBox.setOnEditTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Only on the person tab does tapping the box drop the existing tokens and
                // selection, so a new employee can be picked.
                if (!isPersonSearchTab()) {
                    return;
                }

                searchTextBox.resetCompletionView();
                selectedValue = null;
            }

        });

        searchTextBox.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

                // Drop-down picks count only on the person tab; a missing adapter or a null item
                // is ignored.
                if (!isPersonSearchTab()) {
                    return;
                }
                EmployeeSearchAdapter employeeNameFilteredArrayAdapter = searchTextBox.getEmployeeNameFilteredArrayAdapter();
                if (employeeNameFilteredArrayAdapter == null) {
                    return;
                }
                EmployeeInfo employeeInfo = employeeNameFilteredArrayAdapter.getItem(position);
                if (employeeInfo == null) {
                    return;
                }
                selectedValue = employeeInfo;
                KeyboardUtils.setSoftInputVisible(getActivity(), false, searchTextBox.getEmployeeNameCompletionView());
                applySelection(false);
            }
        });

        searchTextBox.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {

            @Override
            public boolean onEmployeeSelected(EmployeeInfo employeeInfo) {
                // Returns false outside the person tab; otherwise returns true, ignoring a null
                // employee and searching for any other.
                if (!isPersonSearchTab()) {
                    return false;
                }
                if (employeeInfo == null) {
                    return true;
                }
                selectedValue = employeeInfo;
                KeyboardUtils.setSoftInputVisible(getActivity(), false, searchTextBox.getEmployeeNameCompletionView());
                applySelection(false);
                return true;
            }
        });

        // 검색 결과 리스트
        resultListView = (CommonSwipeListView) findView(R.id.lv_search_result);
        // The adapter starts with an empty list that onRequestSuccess fills.
        resultAdapter = new TodoListAdapter(getContext(), R.layout.view_list_row_wms_todo_list, new ArrayList<WmsTodoListData>());

        resultListView.setListAdapter(resultAdapter);
        resultListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                boolean isRefresh = true;
                // The text is kept only when the selected employee is still among the tokens;
                // otherwise it is cleared before the search runs again from the first page.
                for (EmployeeInfo t : searchTextBox.getEmployeeTokens()) {
                    if (selectedValue instanceof EmployeeInfo) {
                        EmployeeInfo selectedObj = (EmployeeInfo) selectedValue;
                        if (t.getEid().equals(selectedObj.getEid())) {
                            isRefresh = false;
                            break;
                        }
                    }
                }

                if (isRefresh) {
                    searchTextBox.setTextString(EMPTY_TEXT);
                }
                applySelection(false);
            }

            @Override
            public void onLoadMore() {
                // More pages are fetched only while isReverseOrder is set, which onRequestSuccess
                // sets from hasMoreJobs.
                if (resultAdapter.isReverseOrder()) {

                    boolean isLoadMore = true;
                    // Same token check as onRefresh; then the next page is requested with the last
                    // row as cursor.
                    for (EmployeeInfo t : searchTextBox.getEmployeeTokens()) {
                        if (selectedValue instanceof EmployeeInfo) {
                            EmployeeInfo selectedObj = (EmployeeInfo) selectedValue;
                            if (t.getEid().equals(selectedObj.getEid())) {

                                isLoadMore = false;
                                break;
                            }
                        }
                    }

                    if (isLoadMore) {
                        searchTextBox.setTextString(EMPTY_TEXT);
                    }
                    applySelection(true);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The detail screen gets the job seq plus project and work JSON; a serialization
                // error is only printed and the screen still opens.
                WmsTodoListData item = (WmsTodoListData)parent.getItemAtPosition(position);
                Intent intent = new Intent(IntentActions.ACTION_WMS_TODO_DETAIL);
                try {
                    intent.putExtra("extra_job_seq", item.getJobSeq());
                    intent.putExtra("data", JsonUtils.toJson(projectDetail));
                    intent.putExtra("data2", JsonUtils.toJson(workDetail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });

        searchTabLayout = (GroupLinearLayout) findView(R.id.gll_search_tab);
        searchTabLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

            @Override
            public void onGroupChecked(ViewGroup view, View checkedChild) {
                // Maps the checked tab to the search type sent to the server; an unmatched id
                // leaves searchType unchanged.
                int checkedId = checkedChild.getId();
                switch (checkedId) {
                    case R.id.ll_search_check_all:
                        searchType = EMPTY_TEXT;
                        break;
                    case R.id.ll_search_work:
                        searchType = SEARCH_TYPE_WORK;
                        break;
                    case R.id.ll_search_person:
                        searchType = SEARCH_TYPE_PERSON;
                        break;
                }

                // 검색 유형이 변경되었기 때문에 어댑터는 초기화
                if (!resultAdapter.isEmpty()) {
                    resultAdapter.clear();
                    resultAdapter.notifyDataSetInvalidated();
                }

                // Without a prior selection, the typed text becomes the selection so it carries
                // over to the new tab.
                if (selectedValue == null) {
                    selectedValue = searchTextBox.getTextString();
                }

                if (isPersonSearchTab()) {  // 담당자를 선택했을 경우
                    // 실시간 담당자 검색 O
                    if (!searchTextBox.isRealTimeSearchTokenMode()) {
                        searchTextBox.setRealTimeSearchTokenMode(true);
                        searchTextBox.setCompletionViewEnabled(false);
                        if (searchTextBox.getTextString() != null) {
                            selectedValue = searchTextBox.getTextString();
                        }
                    }
                } else {
                    // 실시간 담당자 검색 X
                    if (searchTextBox.isRealTimeSearchTokenMode()) {
                        // 실시간 담당자 검색 모드 해제
                        searchTextBox.setRealTimeSearchTokenMode(false);
                        searchTextBox.setCompletionViewEnabled(false);

                        // On leaving the person tab an employee selection is turned into a
                        // keyword: text starting with ",," takes the last token's name, and other
                        // text has commas and spaces removed, so "Kim, " becomes "Kim".
                        if (selectedValue instanceof EmployeeInfo) {
                            if (searchTextBox.getTextString().startsWith(",,")) {
                                if (!searchTextBox.getEmployeeTokens().isEmpty()) {
                                    selectedValue = searchTextBox.getEmployeeTokens().get(searchTextBox.getEmployeeTokens().size() - 1).getEname();
                                }
                            } else {
                                if (searchTextBox.getTextString() != null) {
                                    selectedValue = searchTextBox.getTextString().replace(",", "").replace(" ", "");
                                } else {
                                    selectedValue = searchTextBox.getTextString();
                                }
                            }
                        }
                    } else {
                        if (searchTextBox.getTextString() != null) {
                            selectedValue = searchTextBox.getTextString();
                        }
                    }
                }

                // A keyword runs a search at once on the keyword tabs, but on the person tab it
                // only fills the drop-down text so the user can pick an employee.
                if (selectedValue instanceof String) {
                    String stringValue = (String) selectedValue;
                    if (isPersonSearchTab()) {
                        searchTextBox.setDropDownTextString(stringValue);  // 담당자인 경우
                    } else {
                        searchTextBox.setTextString(stringValue);
                        applySelection(false);
                    }
                } else if (selectedValue instanceof EmployeeInfo) {
                    // An employee on a keyword tab is searched by name; on the person tab it is
                    // searched again only if the previous tab was also the person tab and the
                    // token list is not known to be empty, otherwise the typed text moves to the
                    // drop-down and becomes the selection.
                    EmployeeInfo employeeInfo = (EmployeeInfo) selectedValue;
                    if (!isPersonSearchTab()) {
                        selectedValue = employeeInfo.getEname();
                        searchTextBox.setTextString(employeeInfo.getEname());
                        applySelection(false);
                    } else if (searchTextBox.isLastUseTokenEditTextSelectTab()
                            && !(searchTextBox.getEmployeeTokens() != null && searchTextBox.getEmployeeTokens().size() == 0)) {
                        applySelection(false);
                    } else {
                        String lastStringValue = searchTextBox.getTextString();

                        if (lastStringValue != null && lastStringValue.length() > 0) {
                            searchTextBox.setDropDownTextString(lastStringValue);
                            selectedValue = lastStringValue;
                        }
                    }
                }
                // Records whether this tab is the person tab, which the next tab change reads
                // through isLastUseTokenEditTextSelectTab.
                searchTextBox.setLastUseTokenEditTextSelectTab(isPersonSearchTab());
            }

        });

        TextView tvTitle = (TextView) findView(R.id.tv_work_todo_name);
		// The header shows a fixed title string.
		tvTitle.setText(getResources().getString(R.string.wms_search_todo));

        (findView(R.id.iv_search_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBack();
            }
        });
    }

    private boolean isPersonSearchTab() {
        // Assumes at least one tab is checked, since the first checked tag is read.
        return (searchTabLayout.getCheckTags().get(0).equals(SEARCH_TYPE_PERSON));
    }


    @Override
    public void onRequestStarted(BaseRequest request) {
        // Each request shows the progress indicator until success or error hides it.
        showProgress();
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Errors go through the base handling with this fragment before the progress indicator
        // closes.
        super.handleResponseWithFragment(request, response, this);
        hideProgress(false);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        hideProgress(true);
        String pid = request.getPid();
        // Results for the "P158" search request are handled in this callback. The list is
        // filled here and the empty-result dialog is shown here.
        if ("P158".equals(pid)) { // 업무를 상세 항목으로 검색하기 위한 request

            WmsWorkSearchRequest searchRequest = (WmsWorkSearchRequest) request;
            WmsTodoListResponse result = (WmsTodoListResponse) response;

            ArrayList<WmsTodoListData> items = result.getJobList(); // 실제로 불러온 list

            // Unless the request reports a jobRnum cursor, the list is replaced rather than
            // appended to.
            if (!searchRequest.hasJobRnum()) {
                resultAdapter.clear();
            }
            // The reverse-order flag records whether the server has more jobs, which gates
            // onLoadMore.
            resultAdapter.setReverseOrder(result.hasMoreJobs());

            // A null or empty page adds nothing but still redraws the list.
            if (items != null && !items.isEmpty()) {
                resultAdapter.addAll(items);
            }

            resultAdapter.notifyDataSetChanged();

            // The no-result dialog checks the whole list, not just this page, so an empty next
            // page after existing rows shows no dialog.
            if (resultAdapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
            }
        }
    }

    public void onBack() {
        // Back leaves this screen by popping the child back stack.
        popChildBackStack();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);

        // Cancelled or failed results from the detail screen are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_DETAIL) {
            // When the detail screen reports a change, the current search is run again from the
            // first page and the parent list is marked for reload.
            boolean isReloadNeeded = data.getBooleanExtra("extra_is_reload", false);
            if (isReloadNeeded) {
                // 상세 화면에서 처리 결과가 있을 경우, 원래 화면에서 이전 검색결과를 다시 검색하기 위해서
                applySelection(false);
                setNeedsReload(true);
            }

        }
    }

    public void setNeedsReload(boolean needsReload) {
        // Also tells the hosting activity to reload; the cast needs this fragment to run inside
        // WmsTodoListActivity.
        this.needsReload = needsReload;
        ((WmsTodoListActivity)getActivity()).setReloadNeeded(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The parent list is reloaded from the start when this view goes away, unless the activity
        // is already finishing.
        if (needsReload) {
            WmsTodoListActivity activity = (WmsTodoListActivity)getActivity();
            if (!activity.isFinishing()) {
                activity.loadTodoList(false, 0);
            }
        }

        // Hides the keyboard that onCreate2 opened.
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false, 50L);
    }
}
