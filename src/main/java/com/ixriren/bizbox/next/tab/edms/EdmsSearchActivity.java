/*
 * Searches the documents of one document box, which arrives as JSON in the "data" extra, and shows
 * the matches in a swipe list that supports pull-to-refresh, paging and opening a document. The
 * box type is read once at start and decides which request subclass every search uses. The current
 * query lives in searchTarget, which holds a typed keyword, an EmployeeInfo picked from the
 * employee dropdown or token view, or null after the box is cleared. Tab changes, the IME search
 * key and employee selection all write it and then call search. search turns the target into a
 * keyword, searchKeyword sets paging and sends the request, and onRequestSuccess fills the adapter
 * according to the reply's pid.
 */
package com.ixriren.bizbox.next.tab.edms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.edms.adapter.EdmsDocListAdapter;
import com.ixriren.bizbox.next.tab.edms.data.EdmsBoxData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDocListData;
import com.ixriren.bizbox.next.tab.edms.request.EdmsArticleSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsDefaultSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsDirSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsDirSubSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsSearchField;
import com.ixriren.bizbox.next.tab.edms.request.EdmsSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsTitleSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsWriterSearchRequest;
import com.ixriren.bizbox.next.tab.edms.response.EdmsDocListResponse;
import com.ixriren.bizbox.next.tab.organize.adapter.EmployeeSearchAdapter;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a paged document search for a single box. The writer tab switches the search box into
 * employee-token mode and searches by employee id, while the other tabs search by plain text.
 */
@Deprecated
public class EdmsSearchActivity extends BaseContentActivity {
    private GroupLinearLayout tabGroup;

    private CommonSwipeListView resultList;

    private EdmsDocListAdapter resultAdapter;

    private EmployeeNameSearchEditClearTextBox searchWordBox;

    /**
     * Field passed to searches started from tab changes, the IME search key and employee
     * selection. Refresh and load-more use the field already stored on the request instead.
     */
    private EdmsSearchField currentTab;

    /**
     * Chosen once in initSearchRequest by box type and reused for every search, so its field, page
     * and request date carry over between sends. searchKeyword resets or advances the paging
     * before each send.
     */
    private EdmsSearchRequest searchRequest;

    private EdmsBoxData boxData;

    /**
     * Holds a String keyword, an EmployeeInfo, or null once the clear button or a token-mode tap
     * resets it. Because it starts as an empty string, a refresh before any input on a non-writer
     * tab stops at the empty-keyword toast.
     */
    private Object searchTarget = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edms_search);

        BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
        // A failed session check returns here, before the search request or any view listener is
        // set up.
        if (!application.checkSessionData(this)) return;

        initSearchRequest();
        initViews();

    }

    private void initSearchRequest() {
        try {
            // A missing or unparsable extra leaves boxData null, and the next block replaces it
            // with an empty EdmsBoxData so opened documents still get a box attached.
            boxData = JsonUtils.fromJson(getIntent().getStringExtra("data"), EdmsBoxData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (boxData == null) {
            boxData = new EdmsBoxData();
        }

        switch (boxData.getBoxType()) {
            case DOC:
                searchRequest = new EdmsDirSearchRequest(sContext);
                break;
            // The approval-document boxes search with the request their box list loads with.
            case EADOC:
                searchRequest = new EdmsDirSubSearchRequest(sContext);
                break;
            case EADOC_READING:
                searchRequest = new EdmsArticleSearchRequest(sContext);
                break;
            case MYEADOC:
                searchRequest = new EdmsTitleSearchRequest(sContext);
                break;
            case MYDOC:
                // Only the MYDOC box hides the writer-name search row.
                LinearLayout llSearchName = (LinearLayout) findViewById(R.id.ll_search_name);
                llSearchName.setVisibility(View.GONE);
                searchRequest = new EdmsWriterSearchRequest(sContext);
                break;
            case BOOKMARK:
                searchRequest = new EdmsDefaultSearchRequest(sContext);
                break;
        }

    }

    /**
     * Wires the search box first, then the result list callbacks and the tab group. It finally
     * applies the layout's default tab, so the search box starts in the token or text mode that
     * matches that tab.
     */
    private void initViews() {
        initSearchBox();
        resultList = (CommonSwipeListView) findViewById(R.id.lv_search_result);
        resultAdapter = new EdmsDocListAdapter(this, new ArrayList<EdmsDocListData>());
        resultList.setListAdapter(resultAdapter);
        resultList.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // If the current EmployeeInfo target still matches a token in the box by eid, that
                // search is re-run as is. Otherwise the box text is blanked and the search re-runs
                // with whatever searchTarget holds. Both paths start from page one and use the
                // list's refresh indicator.
                List<EmployeeInfo> employeeInfo = searchWordBox.getEmployeeTokens();
                for (EmployeeInfo i : employeeInfo) {
                    if (searchTarget instanceof EmployeeInfo) {
                        EmployeeInfo info = (EmployeeInfo) searchTarget;
                        if (i.getEid().equals(info.getEid())) {
                            search(false, false, searchRequest.getSearchField());
                            return;
                        }
                    }
                }

                searchWordBox.setTextString("");
                search(false, false, searchRequest.getSearchField());
            }

            @Override
            public void onLoadMore() {
                // The adapter's reverse-order flag is set from the last reply's hasMore and is
                // cleared by searchKeyword when a page request goes out. It therefore lets only
                // one load-more run until a reply says more results exist.
                if (resultAdapter.isReverseOrder()) {
                    List<EmployeeInfo> employeeInfo = searchWordBox.getEmployeeTokens();
                    for (EmployeeInfo i : employeeInfo) {
                        if (searchTarget instanceof EmployeeInfo) {
                            EmployeeInfo info = (EmployeeInfo) searchTarget;
                            if (i.getEid().equals(info.getEid())) {
                                search(false, true, searchRequest.getSearchField());
                                return;
                            }
                        }
                    }

                    searchWordBox.setTextString("");
                    search(false, true, searchRequest.getSearchField());
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                EdmsDocListData docListData = (EdmsDocListData) parent.getItemAtPosition(position);
                openDocument(null, docListData);
            }
        });

        tabGroup = (GroupLinearLayout) findViewById(R.id.gll_search_tab);
        tabGroup.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup group, View checkedView) {
                // The checked tab's view tag must name an EdmsSearchField constant, or valueOf
                // throws.
                currentTab = EdmsSearchField.valueOf((String) checkedView.getTag());

                // Results from the previous tab are dropped first, so the list never shows hits
                // for another field.
                if (!resultAdapter.isEmpty()) {
                    resultAdapter.clear();
                    resultAdapter.notifyDataSetInvalidated();
                }

                // After a clear, the current box text becomes the target again.
                if (searchTarget == null) {
                    searchTarget = searchWordBox.getTextString();
                }

                // Entering the writer tab turns token mode on and keeps the typed text as the
                // target. Leaving it turns token mode off and, if the target was an employee,
                // converts it back to a name. That name is the last token's name when the box text
                // begins with two commas, and the box text itself otherwise.
                if (isWriterTabChecked()) {
                    if (!searchWordBox.isRealTimeSearchTokenMode()) {
                        searchWordBox.setRealTimeSearchTokenMode(true);
                        searchWordBox.setCompletionViewEnabled(false);
                        if (searchWordBox.getTextString() != null) {
                            searchTarget = searchWordBox.getTextString();
                        }
                    }
                } else {
                    if (searchWordBox.isRealTimeSearchTokenMode()) {
                        searchWordBox.setRealTimeSearchTokenMode(false);
                        searchWordBox.setCompletionViewEnabled(false);

                        if (searchTarget instanceof EmployeeInfo) {
                            if (searchWordBox.getTextString().startsWith(",,")) {
                                if (!searchWordBox.getEmployeeTokens().isEmpty()) {
                                    searchTarget = searchWordBox.getEmployeeTokens().get(searchWordBox.getEmployeeTokens().size() - 1).getEname();
                                }
                            } else {
                                searchTarget = searchWordBox.getTextString();
                            }
                        }
                    } else {
                        if (searchWordBox.getTextString() != null) {
                            searchTarget = searchWordBox.getTextString();
                        }
                    }
                }

                // With a String target, the writer tab only offers the text as a dropdown query
                // and does not search. Other tabs put the text back into the box and search at
                // once with a progress view.
                if (searchTarget instanceof String) {
                    String keyword = (String) searchTarget;
                    if (isWriterTabChecked()) {
                        searchWordBox.setDropDownTextString(keyword);
                    } else {
                        searchWordBox.setTextString(keyword);
                        search(true, false, currentTab);
                    }
                } else if (searchTarget instanceof EmployeeInfo) {
                    EmployeeInfo employeeInfo = (EmployeeInfo) searchTarget;
                    // On the writer tab an employee target is searched directly only when the
                    // previous tab was also the writer tab and tokens remain. Otherwise the typed
                    // text, if any, becomes a dropdown query and the new String target.
                    if (isWriterTabChecked()) {
                        if (!searchWordBox.isLastUseTokenEditTextSelectTab() || (
                                searchWordBox.getEmployeeTokens() != null && searchWordBox.getEmployeeTokens().size() == 0)) {
                            String keyword = searchWordBox.getTextString();
                            if (keyword != null && keyword.length() > 0) {
                                searchWordBox.setDropDownTextString(keyword);
                                searchTarget = keyword;
                            }
                        } else {
                            search(true, false, currentTab);
                        }
                    } else {
                        // Other tabs search by the employee's name as plain text.
                        searchTarget = employeeInfo.getEname();
                        searchWordBox.setTextString(employeeInfo.getEname());
                        search(true, false, currentTab);
                    }
                }

                // Stored so the next tab change can tell whether it comes from the writer tab.
                searchWordBox.setLastUseTokenEditTextSelectTab(isWriterTabChecked());
            }
        });

        // The starting tab is the one the layout marks as checked by default.
        setCurrentTab(EdmsSearchField.valueOf((String) tabGroup.getDefaultCheckWithTag()));
    }

    private boolean isWriterTabChecked() {
        // Only the first checked tag is read.
        return EdmsSearchField.valueOf(tabGroup.getCheckTags().get(0)).equals(EdmsSearchField.writer);
    }

    /**
     * Connects the search box to an employee dropdown backed by a session-aware
     * EmployeeSearchAdapter. Its clear, IME search, tap and employee-selection events are routed
     * into searchTarget and search.
     */
    private void initSearchBox() {
        searchWordBox = (EmployeeNameSearchEditClearTextBox) findViewById(R.id.tv_search_word);
        searchWordBox.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
        EmployeeSearchAdapter adapter = new EmployeeSearchAdapter(this, R.layout.view_list_realtime_search_emp_layout);
        adapter.setSessionContext(sContext);
        searchWordBox.setEmployeeNameFilteredArrayAdapter(adapter);
        searchWordBox.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {
            @Override
            public void onClearClicked() {
                // Clearing empties the results and nulls the target. A later search with a null
                // target only clears the list again.
                resultAdapter.clear();
                searchTarget = null;
            }

            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onSearchAction(int actionId) {
                // Only the IME search action runs a search. It uses the trimmed box text as a
                // String target even on the writer tab, where searchKeyword then still requires a
                // token.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTarget = searchWordBox.getTextString().trim();
                    search(true, false, currentTab);
                }
            }
        });

        searchWordBox.setOnEditTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside token mode a tap does nothing. In token mode it resets the completion
                // view and drops the target.
                if (!searchWordBox.isRealTimeSearchTokenMode()) return;
                searchWordBox.resetCompletionView();
                searchTarget = null;
            }
        });

        searchWordBox.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a dropdown row makes that employee the target, hides the keyboard and
                // searches with a progress view. search then adds the employee as a token if the
                // view holds none.
                EmployeeInfo employeeInfo = (EmployeeInfo) parent.getItemAtPosition(position);
                if (employeeInfo == null) return;

                searchTarget = employeeInfo;
                KeyboardUtils.setSoftInputVisible(EdmsSearchActivity.this, false, searchWordBox.getEmployeeNameCompletionView());
                search(true, false, currentTab);
            }
        });

        searchWordBox.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {
            @Override
            public boolean onEmployeeSelected(EmployeeInfo info) {
                // Outside token mode this returns false without searching. In token mode the
                // employee becomes the target and a search starts.
                if (!searchWordBox.isRealTimeSearchTokenMode()) {
                    return false;
                }
                KeyboardUtils.setSoftInputVisible(EdmsSearchActivity.this, false, searchWordBox.getEmployeeNameCompletionView());
                searchTarget = info;
                search(true, false, currentTab);

                return true;
            }
        });
    }

    /**
     * Sets the field and switches token mode to match the writer tab. The completion view is reset
     * only when the mode actually changes.
     */
    private void setCurrentTab(EdmsSearchField field) {
        currentTab = field;
        if (field == EdmsSearchField.writer) {
            if (!searchWordBox.isRealTimeSearchTokenMode()) {
                searchWordBox.setRealTimeSearchTokenMode(true);
                searchWordBox.resetCompletionView();
            }
        } else {
            if (searchWordBox.isRealTimeSearchTokenMode()) {
                searchWordBox.setRealTimeSearchTokenMode(false);
                searchWordBox.resetCompletionView();
            }
        }
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Attaches this screen's box to the document and starts the EDMS_DOC_VIEW action in a new
     * task, with the document as JSON in the "data" extra. If serialization fails, the viewer
     * still starts, but without the extra.
     */
    private void openDocument(Bundle bundle, EdmsDocListData data) {
        data.setBoxData(boxData);

        Intent intent = new Intent(IntentActions.EDMS_DOC_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.putExtra("data", JsonUtils.toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }

        startActivity(intent);
    }

    /**
     * Turns searchTarget into a keyword. A null target empties the list and sends nothing. An
     * employee target with no token yet is first added as a token. With tokens already present,
     * the search uses the employee's name at once.
     */
    private void search(boolean showProgress, boolean isLoadMore, EdmsSearchField field) {
        if (searchTarget == null) {
            resultAdapter.clear();
            resultAdapter.notifyDataSetChanged();
            return;
        }

        if (searchTarget instanceof String) {
            String keyword = (String) searchTarget;
            searchKeyword(showProgress, isLoadMore, field, keyword);
        } else if (searchTarget instanceof EmployeeInfo) {
            EmployeeInfo employeeInfo = (EmployeeInfo) searchTarget;
            if (searchWordBox.getEmployeeNameCompletionView().getObjects().isEmpty()) {
                // The search runs once the token has actually been added to the view.
                searchWordBox.getEmployeeNameCompletionView().addObject(employeeInfo, employeeInfo.getEname());
                // The listener replaces any earlier one and keeps this call's flags and field for
                // the search it starts.
                searchWordBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {
                    @Override
                    public void onTokenAdded(Object token) {
                        if (token instanceof EmployeeInfo) {
                            EmployeeInfo employeeInfo = (EmployeeInfo) token;
                            searchKeyword(showProgress, isLoadMore, field, employeeInfo.getEname());
                        }
                    }

                    @Override
                    public void onTokenRemoved(Object token) {

                    }
                });
            } else {
                searchKeyword(showProgress, isLoadMore, field, employeeInfo.getEname());
            }
        }
    }

    /**
     * Validates the input, then sends one page of the search. The writer tab needs at least one
     * token in the completion view, and other tabs need a non-empty keyword. Failing either check
     * shows a toast and sends nothing, leaving the list and paging untouched.
     */
    private void searchKeyword(boolean showProgress, boolean isLoadMore, EdmsSearchField field, String keyword) {
        if (isWriterTabChecked()) {
            List<EmployeeInfo> employeeInfos = searchWordBox.getEmployeeNameCompletionView().getObjects();
            if (employeeInfos == null || employeeInfos.isEmpty()) {
                Toast.makeText(this, R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (StringUtils.isEmpty(keyword)) {
                Toast.makeText(this, R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        KeyboardUtils.setSoftInputVisible(getWindow(), false);

        // User-started searches show the progress view, while refresh and load-more show the
        // list's own refresh indicator.
        if (showProgress) {
            showProgressView();
        } else {
            resultList.startRefresh();
        }

        EdmsDocListData date;
        // Load-more continues from the last shown row, reusing that row's request date and asking
        // for its page plus one; a last row from page 2, for example, requests page 3. A fresh
        // search clears the list and starts at page 1 with no request date.
        if (isLoadMore) {
            resultAdapter.setReverseOrder(false);
            date = resultAdapter.getLastItem();
            searchRequest.setMobileReqDate(date.getMobileReqDate());
            searchRequest.setCurrentPage(date.getCurrentPage() + 1);
        } else {
            resultAdapter.clear();
            searchRequest.setMobileReqDate(null);
            searchRequest.setCurrentPage(1);
        }

        // The writer tab searches by the employee id of the last selected token.
        if (isWriterTabChecked()) {
            List<EmployeeInfo> employeeInfos = searchWordBox.getEmployeeNameCompletionView().getObjects();
            if (!employeeInfos.isEmpty()) {
                keyword = employeeInfos.get(employeeInfos.size() - 1).getEid();
            } else {
                keyword = "";
            }
        }

        // Stores the field and final keyword on the shared request and sends it.
        searchRequest.setSearch(field, keyword);
        sendUniqueRequest(searchRequest);
    }

    @Override
    protected void onRequestStarted(BaseRequest request) {

    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse gatewayResponse) {
        if (resultList.isRefreshing()) {
            resultList.stopRefresh();
        }
        reset(true);
        if ("P117".equals(request.getPid())) {
            EdmsDocListResponse response = (EdmsDocListResponse) gatewayResponse;
            // A true hasMore re-enables onLoadMore for the next scroll to the end.
            resultAdapter.setReverseOrder(response.hasMore());

            try {
                List<EdmsDocListData> list = JsonUtils.fromJson(gatewayResponse.getResult().get("artList"), new TypeReference<ArrayList<EdmsDocListData>>() {
                });
                if (list != null && !list.isEmpty()) {
                    resultAdapter.addAll2(list);
                }
                resultAdapter.notifyDataSetChanged();
                if (resultAdapter.isEmpty()) {
                    DialogHelper.showDialog(this, null, getString(R.string.no_result_search));
                    return;
                }
            } catch (Exception e) {
                // A parse failure is only logged and leaves the rows already shown in place.
                e.printStackTrace();
            }
        } else if ("P121".equals(request.getPid())) {
            EdmsDocListResponse response = (EdmsDocListResponse) gatewayResponse;
            resultAdapter.setReverseOrder(response.hasMore());

            try {
                List<EdmsDocListData> list = JsonUtils.fromJson(gatewayResponse.getResult().get("myDocList"), new TypeReference<ArrayList<EdmsDocListData>>() {
                });
                if (list != null && !list.isEmpty()) {
                    resultAdapter.addAll2(list);
                }
                resultAdapter.notifyDataSetChanged();
                if (resultAdapter.isEmpty()) {
                    DialogHelper.showDialog(this, null, getString(R.string.no_result_search));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("P122".equals(request.getPid())) {
            EdmsDocListResponse response = (EdmsDocListResponse) gatewayResponse;
            resultAdapter.setReverseOrder(response.hasMore());

            try {
                List<EdmsDocListData> list = JsonUtils.fromJson(gatewayResponse.getResult().get("docBookmarkList"), new TypeReference<ArrayList<EdmsDocListData>>() {
                });
                if (list != null && !list.isEmpty()) {
                    resultAdapter.addAll2(list);
                }
                resultAdapter.notifyDataSetChanged();
                if (resultAdapter.isEmpty()) {
                    DialogHelper.showDialog(this, null, getString(R.string.no_result_search));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse gatewayResponse) {
        showRequestError(request, gatewayResponse, this);
        if (resultList.isRefreshing()) {
            resultList.stopRefresh();
        }
        reset(false);
    }
}
