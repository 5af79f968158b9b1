/*
 * Searches the works of one project and shows them in a paged swipe list, either by a typed
 * keyword (all and work tabs) or by an employee picked as a token in the search box (person tab).
 * Arguments supply the sort order, the project and an optional preselected work as JSON. initViews
 * wires the search box, result list and tab bar, whose listeners set the shared searchType and
 * searchTarget fields and then call search. search hands off to requestWorkList, which builds a
 * WmsWorkListRequest whose paging cursor comes from the last row shown; onRequestSuccess then
 * fills the adapter. Tapping a row either opens a work detail screen or passes the row to the
 * hosting select activity, depending on the parent fragment.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import com.ixriren.bizbox.next.tab.wms.adapter.WmsWorkListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkListData;
import com.ixriren.bizbox.next.tab.wms.request.WmsWorkListRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkListResponse;

import java.util.ArrayList;
import java.util.List;

public class WmsWorkSearchFragment extends BaseFragment {

    /**
     * Argument key for the JSON of an already selected work; when it parses, the list runs in
     * check mode with that work marked.
     */
    public static final String EXTRA_SELECT_DATA = "extra_select_data";
    /**
     * Rows asked for per request, sent as a string.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Tab codes, sent as the request's search type; searchType starts equal to TAB_ALL, and
     * TAB_PERSON also switches the box into employee token mode.
     */
    private static final String TAB_ALL = "";
    private static final String TAB_WORK = "1";
    private static final String TAB_OTHER = "2";
    private static final String TAB_PERSON = "3";
    /**
     * Request code for the work detail screen; onActivityResult2 acts only on this code.
     */
    protected static final int REQUEST_WORK_DETAIL = 3;

    /**
     * Project whose prjSeq scopes every request; while it is null, requestWorkList sends nothing.
     */
    private WmsProjectDetailData projectDetail;
    /**
     * Sort column and direction; when null, requests go with no column and ASC.
     */
    private WmsProjectSortDialog.OrderInfo orderInfo;

    /**
     * Code of the checked tab, set in onGroupChecked and passed to each request.
     */
    private String searchType = "";
    /**
     * Current query: a String keyword, an EmployeeInfo on the person tab, or null, which makes
     * search empty the list instead of requesting.
     */
    private Object searchTarget;

    private GroupLinearLayout tabLayout;
    private CommonSwipeListView resultList;
    private WmsWorkListAdapter workAdapter;
    private EmployeeNameSearchEditClearTextBox searchBox;

    /**
     * Work to show checked; replaced by the row the user opens in the detail screen.
     */
    private WmsWorkListData selectedWork;
    /**
     * Set once the detail screen reports changed data, so onDestroyView asks the parent list to
     * reload.
     */
    private boolean needsRefresh = false;

    public WmsWorkSearchFragment() {
        super();
        setFragmentTag(IntentActions.WMS_WORK_SEARCH);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.activity_wms_work_search);
        // All three values are parsed inside one try, so a failure in an earlier parse leaves the
        // later fields null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                String orderInfoStr = bundle.getString("data");
                orderInfo = JsonUtils.fromJson(orderInfoStr, WmsProjectSortDialog.OrderInfo.class);

                String detailStr = bundle.getString("data2");
                projectDetail = JsonUtils.fromJson(detailStr, WmsProjectDetailData.class);

                String selectedWorkStr = bundle.getString(EXTRA_SELECT_DATA);
                selectedWork = JsonUtils.fromJson(selectedWorkStr, WmsWorkListData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // initViews assigns searchBox, so it has to run before the focus request below.
        initViews();
        searchBox.getEmployeeNameCompletionView().requestFocus();
        // Shows the soft keyboard after a 50 ms delay so typing can start at once.
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), true, 50L);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Do nothing
    }

    /**
     * Dispatches on the type of searchTarget: null clears the list, a String is sent as a keyword,
     * and an EmployeeInfo is first shown as a token. With no token yet, the request is fired from
     * the token listener when the token is added; that listener keeps the isLoadMore value of the
     * call that installed it. With tokens present, the box is reset, the employee is re-added and
     * the request is sent directly.
     */
    private void search(final boolean isLoadMore) {
        if (searchTarget == null) {
            workAdapter.clear();
            workAdapter.notifyDataSetChanged();
            return;
        }

        if (searchTarget instanceof String) {
            requestWorkList((String) searchTarget, isLoadMore);
        } else if (searchTarget instanceof EmployeeInfo) {
            final EmployeeInfo emp = (EmployeeInfo) searchTarget;
            if (searchBox.getEmployeeNameCompletionView().getObjects().isEmpty()) {
                searchBox.getEmployeeNameCompletionView().addObject(emp, emp.getEname());
                searchBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {
                    @Override
                    public void onTokenAdded(Object token) {
                        if (token instanceof EmployeeInfo) {
                            String inputText = ((EmployeeInfo) token).getEname();
                            requestWorkList(inputText, isLoadMore);
                        }
                    }

                    @Override
                    public void onTokenRemoved(Object token) {
                        // Do nothing
                    }
                });
            } else {
                searchBox.resetCompletionView();
                searchBox.getEmployeeNameCompletionView().addObject(emp, emp.getEname());
                requestWorkList(emp.getEname(), isLoadMore);
            }
        }
    }

    /**
     * Builds and sends one page request. The person tab needs at least one token and the other
     * tabs need a non-empty keyword; otherwise a toast is shown and nothing is sent.
     */
    private void requestWorkList(String searchKeyword, boolean isLoadMore) {
        if (projectDetail == null) {
            return;
        }
        String prjSeq = projectDetail.getPrjSeq();
        String orderGuBun = "";
        String orderBytype = "ASC";
        if (orderInfo != null) {
            orderGuBun = orderInfo.getOrderGuBun();
            orderBytype = orderInfo.getOrderByType();
        }

        String employeeEId = "";

        if (isPersonTab()) {
            List<EmployeeInfo> list = searchBox.getEmployeeNameCompletionView().getObjects();
            if (list == null || list.isEmpty()) {
                Toast.makeText(getContext(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (StringUtils.isEmpty(searchKeyword)) {
                Toast.makeText(getContext(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        int lastWorkRnum = 0;
        String lastTimestamp = "";
        // For a further page, the cursor is the last row's rnum and timestamp; for example, with
        // 10 rows loaded, row 9's values are sent. A first page sends 0 and an empty timestamp.
        if (isLoadMore && workAdapter != null) {
            WmsWorkListData lastWork = workAdapter.getItem(workAdapter.getCount() - 1);
            lastWorkRnum = lastWork.getWorkRnum();
            lastTimestamp = lastWork.getTimeStamp();
        }
        // On the person tab the keyword is dropped and only the eid of the last token is sent, so
        // with tokens A and B the search is by B.
        if (searchType.equals(TAB_PERSON)) {
            List<EmployeeInfo> list = searchBox.getEmployeeNameCompletionView().getObjects();
            searchKeyword = "";
            employeeEId = "";
            if (!list.isEmpty()) {
                employeeEId = list.get(list.size() - 1).getEid();
            }
        }

        final WmsWorkListRequest req = new WmsWorkListRequest(nextSContext, prjSeq, searchType, searchKeyword,
                Integer.toString(PAGE_SIZE), lastWorkRnum, lastTimestamp, orderGuBun, orderBytype, employeeEId);
        requestWithProgress(req);
    }

    private void initViews() {
        searchBox = (EmployeeNameSearchEditClearTextBox) findView(R.id.tv_search_word);
        searchBox.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
        // Starts in plain text mode because the person tab is not the one checked at start.
        searchBox.setRealTimeSearchTokenMode(false);
        final EmployeeSearchAdapter dropDownArrayAdapter = new EmployeeSearchAdapter(getContext(),
                R.layout.view_list_realtime_search_emp_layout);
        dropDownArrayAdapter.setSessionContext(nextSContext);
        searchBox.setEmployeeNameFilteredArrayAdapter(dropDownArrayAdapter);
        BizboxNextApplication.setFocusChainIds(searchBox.getEmployeeNameCompletionView(),
                searchBox.getEmployeeNameCompletionView().getId());

        searchBox.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {
            @Override
            public void onSearchTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Do nothing
            }

            @Override
            public void onSearchAction(int arg) {
                // Reacts only to the keyboard's search action: clears the old rows, takes the
                // trimmed text as the keyword and hides the keyboard before searching.
                if (arg == EditorInfo.IME_ACTION_SEARCH) {
                    workAdapter.clear();
                    searchTarget = searchBox.getTextString().trim();
                    KeyboardUtils.setSoftInputVisible(WmsWorkSearchFragment.this.getActivity(), false,
                            searchBox.getEmployeeNameCompletionView());

                    search(false);
                }
            }

            @Override
            public void onClearClicked() {
                // Forgets the query, so a later refresh or load more finds no target and only
                // clears the list.
                workAdapter.clear();
                searchTarget = null;
            }
        });

        searchBox.setOnEditTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the person tab, tapping the box drops the current tokens and target so
                // another employee can be picked.
                if (!searchType.equals(TAB_PERSON)) {
                    return;
                }
                searchBox.resetCompletionView();
                searchTarget = null;
            }
        });

        searchBox.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drop-down picks count only on the person tab; the picked employee becomes the
                // target and starts a first-page search.
                if (!isPersonTab()) {
                    return;
                }
                EmployeeSearchAdapter adapter = searchBox.getEmployeeNameFilteredArrayAdapter();
                if (adapter == null) {
                    return;
                }

                EmployeeInfo info = adapter.getItem(position);
                if (info == null) {
                    return;
                }
                searchTarget = info;
                KeyboardUtils.setSoftInputVisible(WmsWorkSearchFragment.this.getActivity(), false,
                        searchBox.getEmployeeNameCompletionView());

                search(false);
            }
        });

        searchBox.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {

            @Override
            public boolean onEmployeeSelected(EmployeeInfo employeeInfo) {
                // Returns false outside the person tab and true otherwise, null included; only a
                // non-null employee starts a search.
                if (!isPersonTab()) {
                    return false;
                }
                if (employeeInfo == null) {
                    return true;
                }
                searchTarget = employeeInfo;
                KeyboardUtils.setSoftInputVisible(WmsWorkSearchFragment.this.getActivity(), false,
                        searchBox.getEmployeeNameCompletionView());

                search(false);
                return true;
            }
        });
        resultList = (CommonSwipeListView) findView(R.id.lv_search_result);
        workAdapter = new WmsWorkListAdapter(getContext(), R.layout.view_list_row_wms_search_work_list,
                new ArrayList<WmsWorkListData>());

        if (selectedWork != null) {
            workAdapter.setCheckMode(true);
            workAdapter.selectOnly(selectedWork);
        }
        resultList.setListAdapter(workAdapter);
        resultList.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onLoadMore() {
                // The adapter's reverse-order flag is set from hasMoreWorks in onRequestSuccess,
                // so further pages are asked for only while the server reports more. If the target
                // employee is still among the tokens, paging continues for them; otherwise the
                // text is cleared first.
                if (workAdapter.isReverseOrder()) {
                    for (EmployeeInfo employeeInfo : searchBox.getEmployeeTokens()) {
                        if (searchTarget instanceof EmployeeInfo) {
                            EmployeeInfo savedEmployeeInfo = (EmployeeInfo) searchTarget;
                            if (employeeInfo.getEid().equals(savedEmployeeInfo.getEid())) {
                                search(true);
                                return;
                            }
                        }
                    }

                    searchBox.setTextString("");
                    search(true);
                }
            }

            @Override
            public void onRefresh() {
                // Same token check as onLoadMore, but always reloads from the first page.
                for (EmployeeInfo employeeInfo : searchBox.getEmployeeTokens()) {
                    if (searchTarget instanceof EmployeeInfo) {
                        EmployeeInfo savedEmployeeInfo = (EmployeeInfo) searchTarget;
                        if (employeeInfo.getEid().equals(savedEmployeeInfo.getEid())) {
                            search(false);
                            return;
                        }
                    }
                }

                searchBox.setTextString("");
                search(false);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inside the project work list, a tap opens the work detail screen for a result;
                // the selection is remembered and the project goes along as JSON.
                if (getParentFragment() instanceof WmsProjectWorkListFragment) {
                    WmsWorkListData item = (WmsWorkListData) parent.getItemAtPosition(position);
                    selectedWork = item;
                    final Intent intent = new Intent(IntentActions.WMS_WORK_DETAIL);
                    try {
                        intent.putExtra("extra_work_seq", item.getWorkSeq());
                        intent.putExtra("data", JsonUtils.toJson(projectDetail));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivityForResult(intent, REQUEST_WORK_DETAIL);

                    return;
                }
                // In any other parent the host activity is cast to WmsWorkSelectActivity, which
                // receives the tapped work.
                WmsWorkSelectActivity activity = (WmsWorkSelectActivity) getActivity();
                activity.onWorkSelected((WmsWorkListData) parent.getItemAtPosition(position));
            }
        });

        tabLayout = (GroupLinearLayout) findView(R.id.gll_search_tab);
        tabLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup parent, View checkedView) {
                // An unknown id leaves searchType unchanged.
                switch (checkedView.getId()) {
                    case R.id.ll_search_person:
                        searchType = TAB_PERSON;
                        break;
                    case R.id.ll_search_check_all:
                        searchType = TAB_ALL;
                        break;
                    case R.id.ll_search_work:
                        searchType = TAB_WORK;
                        break;
                    default:
                        break;
                }
                // Old results belong to the previous tab and are dropped before the new search.
                if (!workAdapter.isEmpty()) {
                    workAdapter.clear();
                    workAdapter.notifyDataSetInvalidated();
                }
                // With no query yet, the box text becomes the keyword.
                if (searchTarget == null) {
                    searchTarget = searchBox.getTextString();
                }
                // Entering the person tab turns on token mode and takes the current text as the
                // target.
                if (isPersonTab()) {
                    if (!searchBox.isRealTimeSearchTokenMode()) {
                        searchBox.setRealTimeSearchTokenMode(true);
                        searchBox.setCompletionViewEnabled(false);
                        if (searchBox.getTextString() != null) {
                            searchTarget = searchBox.getTextString();
                        }
                    }
                } else {
                    if (searchBox.isRealTimeSearchTokenMode()) {
                        searchBox.setRealTimeSearchTokenMode(false);
                        searchBox.setCompletionViewEnabled(false);

                        // Leaving the person tab with an employee target turns it back into a
                        // keyword. Text starting with ",," uses the last token's name; otherwise
                        // commas and spaces are stripped from the text.
                        if (searchTarget instanceof EmployeeInfo) {

                            if (searchBox.getTextString().startsWith(",,")) {
                                if (!searchBox.getEmployeeTokens().isEmpty()) {
                                    searchTarget = searchBox.getEmployeeTokens()
                                            .get(searchBox.getEmployeeTokens().size() - 1).getEname();
                                }
                            } else {
                                if (searchBox.getTextString() != null) {
                                    searchTarget = searchBox.getTextString().replace(",", "").replace(" ", "");
                                } else {
                                    searchTarget = searchBox.getTextString();
                                }
                            }
                        }
                    } else {
                        if (searchBox.getTextString() != null) {
                            searchTarget = searchBox.getTextString();
                        }
                    }
                }

                // On the person tab a keyword only fills the drop-down so an employee can be
                // chosen; on other tabs it is searched at once.
                if (searchTarget instanceof String) {
                    final String keyword = (String) searchTarget;
                    if (isPersonTab()) {
                        searchBox.setDropDownTextString(keyword);
                    } else {
                        searchBox.setTextString(keyword);
                        search(false);
                    }
                } else if (searchTarget instanceof EmployeeInfo) {
                    final EmployeeInfo emp = (EmployeeInfo) searchTarget;
                    // An employee target on a keyword tab is searched by name, and the name
                    // replaces the target.
                    if (!isPersonTab()) {
                        searchTarget = emp.getEname();
                        searchBox.setTextString(emp.getEname());
                        search(false);
                    } else {
                        // Staying on the person tab searches again only if tokens exist; with
                        // none, any typed text goes back to the drop-down and becomes the target.
                        if (searchBox.isLastUseTokenEditTextSelectTab()) {
                            if (searchBox.getEmployeeTokens() != null && searchBox.getEmployeeTokens().size() == 0) {
                                String testString = searchBox.getTextString();
                                if (testString != null && testString.length() > 0) {
                                    searchBox.setDropDownTextString(testString);
                                    searchTarget = testString;
                                }
                            } else {
                                search(false);
                            }
                        } else {
                            String testString = searchBox.getTextString();
                            if (testString != null && testString.length() > 0) {
                                searchBox.setDropDownTextString(testString);
                                searchTarget = testString;
                            }
                        }
                    }
                }
                // Remembers whether this tab was the person tab, read by the next tab change.
                searchBox.setLastUseTokenEditTextSelectTab(isPersonTab());
            }

        });

        findView(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    /**
     * Reads the first checked tag of the tab bar; the tags share the codes of the TAB_ constants.
     */
    private boolean isPersonTab() {
        return tabLayout.getCheckTags().get(0).equals(TAB_PERSON);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        showProgress();
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // The shared base handling deals with the error response before the progress view is
        // hidden.
        super.handleResponseWithFragment(request, response, this);
        hideProgress(false);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        hideProgress(true);
        final String pid = request.getPid();
        // P151 is the id checked for the work list request; other ids are ignored here.
        if ("P151".equals(pid)) {
            final WmsWorkListRequest req = (WmsWorkListRequest) request;
            WmsWorkListResponse res = (WmsWorkListResponse) response;

            ArrayList<WmsWorkListData> arrWorkListData = res.getWorkList();
            // A request that cannot load more is a first page, so its rows replace the list
            // instead of being appended.
            if (!req.canLoadMore()) {
                workAdapter.clear();
            }
            // Reused as the flag that enables load more in onLoadMore.
            workAdapter.setReverseOrder(res.hasMoreWorks());
            if (arrWorkListData != null && !arrWorkListData.isEmpty()) {
                workAdapter.addAll(arrWorkListData);
            }
            workAdapter.notifyDataSetChanged();

            // 조회된 결과가 없으면 안내를 해준다.
            if (workAdapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
            }
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_WORK_DETAIL:
                if (data.getBooleanExtra("extra_is_reload", false)) {
                    search(false);

                    needsRefresh = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finishFragment() {
        // Closes through the project work list parent; with any other parent nothing happens.
        if (getParentFragment() instanceof WmsProjectWorkListFragment) {
            ((WmsProjectWorkListFragment) getParentFragment()).finishFragment();
        }
    }

    /**
     * Goes back through the project work list parent when present, otherwise pops this fragment's
     * child back stack.
     */
    public void onBack() {
        if (getParentFragment() instanceof WmsProjectWorkListFragment) {
            ((WmsProjectWorkListFragment) getParentFragment()).navigateBack();
        } else {
            popChildBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // needsRefresh is only set after the detail screen was opened, which only happens with a
        // WmsProjectWorkListFragment parent, so the cast holds; the parent gets a bundle asking
        // for a list and detail refresh.
        if (needsRefresh) {
            WmsProjectWorkListFragment frg = ((WmsProjectWorkListFragment) getParentFragment());
            final Bundle bundle = new Bundle();
            bundle.putBoolean("extra_is_list_detail_refresh", true);
            frg.onInitData(bundle);
        }
        // Hides the keyboard that onCreate2 showed.
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false, 50L);
    }
}
