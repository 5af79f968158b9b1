/*
 * Searches the articles of one board and lists the results page by page, either by a typed keyword
 * or, on the nick tab, by an employee picked as a token in the search box. The board and an
 * optional remark are read from the "data" and "data2" arguments as JSON. Search box, list and tab
 * listeners all feed the shared selectedItem and selectedTab fields. performSearch reads those
 * fields and hands a keyword to requestList, which builds a BoardArticleListRequest.
 * onRequestSuccess then replaces or appends rows and stores the has-more flag that gates loading
 * the next page. initViews must run before any search, because it assigns searchBox, adapter and
 * groupLayout.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.adapter.ArtListAdapter;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;
import com.ixriren.bizbox.next.tab.board.data.CatRemarkData;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.ixriren.bizbox.next.tab.board.data.NotiListData;
import com.ixriren.bizbox.next.tab.board.request.BoardArticleListRequest;
import com.ixriren.bizbox.next.tab.board.request.SearchField;
import com.ixriren.bizbox.next.tab.board.response.ArtListResponse;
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

import java.util.ArrayList;
import java.util.List;

public class WmsProjectBoardSearchFragment extends BaseFragment {
    
    public static final String EXTRA_SELECT_DATA = "extra_select_data";
    
    /**
     * onActivityResult2 matches on this request code to decide whether the detail screen asked for
     * the list to be reloaded.
     */
    protected static final int PAGE_SIZE_REQUEST = 3; // 게시글 상세 화면 요청 코드
    
    private static final int DEFAULT_PAGE_SIZE = 10;
    
    // ==========================================================================================================
    // UI Object declare
    // ==========================================================================================================
    
    private EditText editText;
    
    /**
     * Stays null until initViews looks it up, so every search path relies on initViews having run
     * in onCreate2.
     */
    private EmployeeNameSearchEditClearTextBox searchBox = null;
    private CommonSwipeListView listView;
    private GroupLinearLayout groupLayout;
    
    private ArtListAdapter adapter;
    
    /**
     * A null value means there is nothing to search: performSearch then only empties the list and
     * sends no request.
     */
    private Object selectedItem;    // 전체일때는 String(search keyword), 이름 또는 닉네임일때는 EmployeeInfo
    /**
     * Holds the tag of the checked tab. requestList passes it to SearchField.valueOf, so it must
     * match an enum constant name exactly or valueOf throws.
     */
    private String selectedTab;
    
    /**
     * Set once the detail screen returns with a reload flag. onDestroyView then asks the parent
     * board fragment to refresh its own list.
     */
    private boolean needsRefresh = false;

    /**
     * Supplies the board number for every list request. It stays null when the argument is missing
     * or parsing fails, and requestList dereferences it without a check.
     */
    private NotiBoxData boardData;
    
    /**
     * Optional. When present, requestList narrows each request to this remark's number; when
     * absent, the whole board is searched.
     */
    private CatRemarkData remarkData;

    public WmsProjectBoardSearchFragment() {
        setFragmentTag(IntentActions.WMS_PROJECT_BOARD_SEARCH);
    }
    
    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        
        // The layout has to be in place before initViews, which finds every view by id.
        setContentView(R.layout.activity_wms_project_board_search);
        
        Bundle extras = getArgumentBundle();
        if (extras != null) {
            try {
                // Both parses share one try block. If the board JSON throws, the remark is never
                // parsed and the exception is only printed, so the screen still opens.
                boardData = JsonUtils.fromJson(extras.getString("data"), NotiBoxData.class);
                remarkData = JsonUtils.fromJson(extras.getString("data2"), CatRemarkData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initViews();
        
        // Focus and the soft keyboard are requested only after initViews, since the completion
        // view does not exist before then; the keyboard is shown after a 50 ms delay.
        searchBox.getEmployeeNameCompletionView().requestFocus();
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), true, 50L);
    }
    
    
    // --------------------------------------------------------------------------------------------------------
    // 검색 요청 관련 함수
    // --------------------------------------------------------------------------------------------------------
    
    // mode 0: 첫 페이지 요청, 1: 다음 페이지 요청
    private void performSearch(final int mode) {
        
        // notifyDataSetChanged is needed here because clear alone may not redraw the list.
        if (selectedItem == null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        
        // A plain String is a free-text keyword and is sent as is.
        if (selectedItem instanceof String) {
            requestList(mode, (String) selectedItem);
        } else if (selectedItem instanceof EmployeeInfo) {
            final EmployeeInfo employee = (EmployeeInfo) selectedItem;
            // With no token shown yet, the employee is added as a token and the request is sent
            // from onTokenAdded, with the captured mode, rather than directly from here.
            if (searchBox.getEmployeeNameCompletionView().getObjects().isEmpty()) {
                searchBox.getEmployeeNameCompletionView().addObject(employee, employee.getEname());
                searchBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {
                    @Override
                    public void onTokenAdded(Object token) {
                        if (token instanceof EmployeeInfo) {
                            requestList(mode, ((EmployeeInfo) token).getEname());
                        }
                    }
                    
                    @Override
                    public void onTokenRemoved(Object token) {
                    }
                });
            } else {
                // If tokens already exist they are reset, so only this employee remains as a
                // token, and the search is sent at once by name.
                searchBox.resetCompletionView();
                searchBox.getEmployeeNameCompletionView().addObject(employee, employee.getEname());
                requestList(mode, employee.getEname());
            }
        }
    }
    
    private void requestList(final int mode, final String keyword) {
        // On the nick tab at least one token is required, whatever keyword was passed. Other tabs
        // require a non-empty keyword. Either failure shows a toast and sends nothing.
        if (isNickTab()) {
            List<EmployeeInfo> tokens = searchBox.getEmployeeNameCompletionView().getObjects();
            if (tokens == null || tokens.isEmpty()) {
                Toast.makeText(getContext(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (StringUtils.isEmpty(keyword)) {
                Toast.makeText(getContext(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        
        BoardArticleListRequest request = new BoardArticleListRequest(
                nextSContext,
                boardData.getBoardNo()
        );
        
        // Mode 0 restarts at page 1 with no date anchor. Mode 1 continues after the last row: if
        // that row's currentPage is 2, page 3 is requested with the row's mobileReqDate. Mode 1
        // therefore needs at least one row in the adapter. Any other mode leaves page and date at
        // the request's defaults.
        if (mode == 0) {
            request.setMobileReqDate(null);
            request.setPage(1);
        } else if (mode == 1) {
            // Reverse order is switched off before the next page is appended. onRequestSuccess sets
            // it again from the response's hasMore flag.
            adapter.setReverseOrder(false);
            final NotiListData lastItem = adapter.getLastItem();
            request.setMobileReqDate(lastItem.getMobileReqDate());
            request.setPage(lastItem.getCurrentPage() + 1);
        }
        
        String keywordTemp = keyword; 
        // On the nick tab the value sent is the eid of the last token, not the name passed in.
        // With tokens A then B, B's eid is searched.
        if (isNickTab()) {
            final List<EmployeeInfo> tokens = searchBox.getEmployeeNameCompletionView().getObjects();
            if (!tokens.isEmpty()) {
                keywordTemp = tokens.get(tokens.size() - 1).getEid();
            } else {
                keywordTemp = "";
            }
        }
        
        request.setSearch(SearchField.valueOf(selectedTab), keywordTemp);
        
        // Without remark data no remark number is set on the request.
        if (remarkData != null) {
            request.setRemarkNo(remarkData.getRemark_no());
        }
        
        // The response arrives in onRequestSuccess or onRequestError; onRequestStarted shows the
        // progress indicator meanwhile.
        requestWithProgress(request);
    }
    
    // --------------------------------------------------------------------------------------------------------
    // UI 초기화 및 세팅 관련 함수
    // --------------------------------------------------------------------------------------------------------
    
    private void initViews() {
        
        searchBox = (EmployeeNameSearchEditClearTextBox) findView(R.id.tv_search_word);
        searchBox.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
        // The box starts in plain text mode. The tab listener switches token mode on when the nick
        // tab is checked and off when another tab is checked.
        searchBox.setRealTimeSearchTokenMode(false);
        
        final EmployeeSearchAdapter employeeNameFilteredArrayAdapter = new EmployeeSearchAdapter(getContext(), R.layout.view_list_realtime_search_emp_layout);
        employeeNameFilteredArrayAdapter.setSessionContext(nextSContext);
        searchBox.setEmployeeNameFilteredArrayAdapter(employeeNameFilteredArrayAdapter);
        
        BizboxNextApplication.setFocusChainIds(searchBox.getEmployeeNameCompletionView(), searchBox.getEmployeeNameCompletionView().getId());
        
        searchBox.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {
            
            @Override
            public void onSearchTextChanged(CharSequence text, int start, int end, int lengthAfter) {}

            @Override
            public void onClearClicked() {
                // Clearing the text drops both the rows and the selection, so a later refresh or
                // tab switch finds nothing to search until new input arrives.
                adapter.clear();
                selectedItem = null;
            }
            
            @Override
            public void onSearchAction(int imeAction) {
                // Only the search IME action triggers a query. The trimmed text becomes a String
                // selection, which makes this a free-text search even when tokens are shown.
                if (imeAction == EditorInfo.IME_ACTION_SEARCH) {
                    adapter.clear();
                    selectedItem = searchBox.getTextString().trim();
                    KeyboardUtils.setSoftInputVisible(getActivity(), false, searchBox.getEmployeeNameCompletionView());
                    performSearch(0);
                }
            }
        });
        searchBox.setOnEditTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field on the nick tab discards the current tokens and selection so a
                // new employee can be chosen. On other tabs the tap is ignored.
                if (!isNickTab()) return;
                searchBox.resetCompletionView();
                selectedItem = null;
            }
        });
        searchBox.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isNickTab()) return;
                // This local adapter is the employee suggestion adapter and shadows the article
                // list adapter field within this method.
                final EmployeeSearchAdapter adapter = searchBox.getEmployeeNameFilteredArrayAdapter();
                if (adapter == null) return;
                final EmployeeInfo employee = adapter.getItem(position);
                if (employee == null) return;
                selectedItem = employee;
                KeyboardUtils.setSoftInputVisible(getActivity(), false, searchBox.getEmployeeNameCompletionView());
                performSearch(0);
            }
        });
        searchBox.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {
            @Override
            public boolean onEmployeeSelected(EmployeeInfo employee) {
                // Outside the nick tab this returns false. Otherwise it returns true, including
                // for a null employee, which is ignored without starting a search.
                if (!isNickTab()) return false;
                if (employee == null) return true;
                selectedItem = employee;
                KeyboardUtils.setSoftInputVisible(getActivity(), false, searchBox.getEmployeeNameCompletionView());
                performSearch(0);
                return true;
            }
        });
        
        listView = (CommonSwipeListView) findView(R.id.lv_search_result);
        adapter = new ArtListAdapter(getContext(), R.layout.view_list_row_noti_list, new ArrayList<ArtListData>());
        listView.setListAdapter(adapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {
              
                // If a shown token has the same eid as the selected employee, the first page is
                // requested again with the tokens kept. Otherwise the text is cleared and
                // performSearch still uses selectedItem, which the cleared text does not change.
                for (EmployeeInfo emp : searchBox.getEmployeeTokens()) {
                    if (selectedItem instanceof EmployeeInfo) {
                        EmployeeInfo selected = (EmployeeInfo)selectedItem;
                        if (emp.getEid().equals(selected.getEid())) {
                            performSearch(0);
                            return;
                        }
                    }
                }
                searchBox.setTextString("");
                performSearch(0);
            }

            @Override
            public void onLoadMore() {
                // reverseOrder doubles as the has-more flag that onRequestSuccess sets, so paging
                // runs only while the server reports more rows. The token check mirrors onRefresh,
                // using mode 1.
                if (adapter.isReverseOrder()) {
                    for (EmployeeInfo emp : searchBox.getEmployeeTokens()) {
                        if (selectedItem instanceof EmployeeInfo) {
                            EmployeeInfo selected = (EmployeeInfo)selectedItem;
                            if (emp.getEid().equals(selected.getEid())) {
                                performSearch(1);
                                return;
                            }
                        }
                    }
                    searchBox.setTextString("");
                    performSearch(1);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                final NotiListData selectedGroup = (NotiListData)parent.getItemAtPosition(position);
                
                // The chosen row is sent to the detail screen as JSON. If serialization throws,
                // the intent is still started, without the "data" extra.
                final Intent intent = new Intent(IntentActions.WMS_PROJECT_BOARD_VIEW);
                try {
                    intent.putExtra("data", JsonUtils.toJson(selectedGroup));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, PAGE_SIZE_REQUEST);
            }
        });
        
        groupLayout = (GroupLinearLayout) findView(R.id.gll_search_tab);
        groupLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

            @Override
            public void onGroupChecked(ViewGroup viewGroup, View view) {
                selectedTab = (String) view.getTag();
                // Any rows from the previous tab are dropped, because they were found with a
                // different search field.
                if (!adapter.isEmpty()) {
                    adapter.clear();
                    adapter.notifyDataSetInvalidated();
                }
                // A missing selection is seeded from the raw box text so the new tab has something
                // to search.
                if (selectedItem == null) {
                    selectedItem = searchBox.getTextString();
                }
                if (isNickTab()) {
                    // Entering the nick tab turns token mode on only when it was off, and the
                    // current text becomes the selection.
                    if (!searchBox.isRealTimeSearchTokenMode()) {
                        searchBox.setRealTimeSearchTokenMode(true);
                        searchBox.setCompletionViewEnabled(false);
                        if (searchBox.getTextString() != null) {
                            selectedItem = searchBox.getTextString();
                        }
                    }
                } else {
                    // Leaving the nick tab turns token mode off. An employee selection becomes a
                    // name string. Text starting with ",," means tokens are shown, so the last
                    // token's name is used. Otherwise commas and spaces are stripped, so "Kim, "
                    // becomes "Kim".
                    if (searchBox.isRealTimeSearchTokenMode()) {
                        searchBox.setRealTimeSearchTokenMode(false);
                        searchBox.setCompletionViewEnabled(false);
                        if (selectedItem instanceof EmployeeInfo) {
                            if (searchBox.getTextString().startsWith(",,")) {
                                if (!searchBox.getEmployeeTokens().isEmpty()) {
                                    final EmployeeInfo employee = searchBox.getEmployeeTokens().get(searchBox.getEmployeeTokens().size()-1);
                                    selectedItem = employee.getEname();
                                }
                            } else {
                                if (searchBox.getTextString() != null) {
                                    selectedItem = searchBox.getTextString().replace(",", "").replace(" ", "");
                                } else {
                                    selectedItem = searchBox.getTextString();
                                }
                            }
                        }
                    } else {
                        // Already in text mode, the current text simply replaces the selection
                        // when it is not null.
                        if (searchBox.getTextString() != null) {
                            selectedItem = searchBox.getTextString();
                        }
                    }
                }
                
                if (selectedItem instanceof String) {
                    final String keyword = (String) selectedItem;
                    // On the nick tab a text selection only fills the drop-down text so
                    // suggestions can appear; no search is sent until an employee is picked. Other
                    // tabs put the text in the box and search at once.
                    if (isNickTab()) {
                        searchBox.setDropDownTextString(keyword);
                    } else {
                        searchBox.setTextString(keyword);
                        performSearch(0);
                    }
                } else if (selectedItem instanceof EmployeeInfo) {
                    final EmployeeInfo employee = (EmployeeInfo) selectedItem;
                    // Other tabs search an employee selection by name, and selectedItem becomes
                    // that name string.
                    if (!isNickTab()) {
                        selectedItem = employee.getEname();
                        searchBox.setTextString(employee.getEname());
                        performSearch(0);
                    } else {
                        // On the nick tab the employee is searched again only if the previous tab
                        // was also nick and the token list is null or non-empty. Otherwise any
                        // typed text moves to the drop-down and becomes the selection.
                        if (searchBox.isLastUseTokenEditTextSelectTab() && (searchBox.getEmployeeTokens() == null || searchBox.getEmployeeTokens().size() != 0)) {
                            performSearch(0);
                        } else {
                            final String textString = searchBox.getTextString();
                            if (textString != null && textString.length() > 0) {
                                searchBox.setDropDownTextString(textString);
                                selectedItem = textString;
                            }
                        }
                    }
                }
                
                // Records whether this tab was the nick tab, which the next tab switch reads
                // through isLastUseTokenEditTextSelectTab.
                searchBox.setLastUseTokenEditTextSelectTab(isNickTab());
            }
            
        });
        // The initial search field is the first checked tag when the views are built.
        selectedTab = groupLayout.getCheckTags().get(0);
        
        findView(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBack();
            }
        });
        
    }
    
    private boolean isNickTab() {
        // Reads the currently checked tag from the layout rather than selectedTab, so it tracks
        // the tab shown even before onGroupChecked has stored the tag.
        return SearchField.valueOf(groupLayout.getCheckTags().get(0)).equals(SearchField.nick);
    }
    
    // --------------------------------------------------------------------------------------------------------
    // 네트워크 통신 관련 콜백 함수
    // --------------------------------------------------------------------------------------------------------
      
    @Override
    public void onRequestStarted(BaseRequest request) {
        // Progress is shown as each request is sent; onRequestSuccess and onRequestError hide it.
        showProgress();
    }
    
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Errors are handled by the base class; hideProgress(false) then closes the indicator
        // opened in onRequestStarted.
        super.handleResponseWithFragment(request, response, this);
        hideProgress(false);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        hideProgress(true);
        // Only article list responses (pid "P101") are handled. A page of 1 or less replaces the
        // rows; later pages are appended after the current count.
        if ("P101".equals( request.getPid() )) {
            if(((BoardArticleListRequest) request).getPage() <= 1) {
                adapter.clear();
            }
        
            final ArtListResponse artListResponse = (ArtListResponse) response;
            final List<ArtListData> articleList = artListResponse.parseArtList();
            
            // The has-more flag is kept as the adapter's reverse order, which onLoadMore checks
            // before asking for another page.
            adapter.setReverseOrder(artListResponse.hasMore());
            
            if (articleList != null && !articleList.isEmpty()) {
                adapter.insertAll(adapter.getCount(), articleList);
            }
            adapter.notifyDataSetChanged();
            
            // The no-result dialog appears only when the whole list is empty, so an empty later
            // page after earlier rows shows nothing.
            if(adapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
            }
        }
    }
        
    // --------------------------------------------------------------------------------------------------------
    // Mandatory override methods
    // --------------------------------------------------------------------------------------------------------
    
    @Override
    public void onInitData(Bundle data) {
    }
    
    @Override
    public void finishFragment() {
        // Finishing is delegated to the parent board fragment. Under any other parent this call
        // does nothing.
        if (getParentFragment() instanceof WmsProjectBoardFragment) {
            ((WmsProjectBoardFragment) getParentFragment()).finishFragment();
        }
    }
    
    public void onBack() {
        if (getParentFragment() instanceof WmsProjectBoardFragment) {
            ((WmsProjectBoardFragment) getParentFragment()).navigateBack();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // Only an OK result from the detail screen started with PAGE_SIZE_REQUEST is acted on.
        if (Activity.RESULT_OK != resultCode) return;
        if (requestCode == PAGE_SIZE_REQUEST) {
            // When the detail screen asks for a reload, the first page is fetched again. The
            // parent is also marked to refresh when this view is destroyed.
            if (data.getBooleanExtra("extra_is_reload", false)) {
                performSearch(0);
                needsRefresh = true;
            }
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (needsRefresh) {
            // The cast assumes the parent is a WmsProjectBoardFragment whenever needsRefresh is
            // set.
            final WmsProjectBoardFragment fragment = (WmsProjectBoardFragment) getParentFragment();
            final Bundle extras = new Bundle();
            extras.putBoolean("extra_is_list_detail_refresh", true);
            fragment.onInitData(extras);
        }
        // Hides the keyboard opened in onCreate2, again after a 50 ms delay.
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false, 50L);
    }
}
