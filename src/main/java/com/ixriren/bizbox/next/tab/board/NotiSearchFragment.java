/*
 * Runs a search over one board box, described by JSON in the "data" argument. It builds a search
 * request and a list adapter that match the box's category, then shows the matching articles in a
 * swipe list with refresh and load-more. The user either types a keyword or, on the nick tab,
 * picks employees as tokens. The chosen target is kept in searchTarget as a String or an
 * EmployeeInfo and flows through performSearch and requestList into the shared query, which is
 * sent with a progress indicator; onRequestSuccess appends each page to the adapter. setupRequest
 * must run before setupViews, because the adapter choice and every search depend on catType and
 * query.
 */
package com.ixriren.bizbox.next.tab.board;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.adapter.ArtListAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.ArtListAdapter2;
import com.ixriren.bizbox.next.tab.board.adapter.BoardAdapterBase;
import com.ixriren.bizbox.next.tab.board.adapter.MemoListAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.NotiConsultAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.NotiDebateAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.NotiEventAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.NotiGalleryListAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.PostitListAdapter;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.ixriren.bizbox.next.tab.board.data.NotiListData;
import com.ixriren.bizbox.next.tab.board.request.BoardArticleListRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardSearchAltRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardSearchDescRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardSearchRequest;
import com.ixriren.bizbox.next.tab.board.request.SearchField;
import com.ixriren.bizbox.next.tab.board.response.ArtListAltResponse;
import com.ixriren.bizbox.next.tab.board.response.ArtListPagedResponse;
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

public class NotiSearchFragment extends BaseFragment {

    private static final String TAG         = "g";
    /**
     * Tag of the checked search tab, holding a SearchField constant name; it is turned back into
     * an enum with SearchField.valueOf wherever a field is needed, so it must be non-null before
     * any handler runs.
     */
    private              String currentTab    = null;
    /**
     * Null, a typed keyword String, or a picked EmployeeInfo; performSearch and the tab handler
     * branch on which of these it currently holds.
     */
    private              Object searchTarget  = null;
    /**
     * Copied from boxData in setupRequest; decides both the request class and the adapter class.
     */
    private CAT_TYPE  catType;
    private NotiBoxData   boxData;
    private EditText                       searchEditText;
    private EmployeeNameSearchEditClearTextBox searchBox    = null;
    /**
     * Concrete class chosen by createListAdapter; it also holds the paging state: its
     * reverse-order flag says whether another page may be loaded, and its last item supplies the
     * next page number.
     */
    private BoardAdapterBase               adapter;
    /**
     * One request object per box, reused for every page and re-search; requestList overwrites its
     * page, date and search values before each send.
     */
    private BoardSearchRequest             query;
    private GroupLinearLayout              tabLayout;

    public NotiSearchFragment() {
        setFragmentTag(IntentActions.NOTI_SEARCH);
    }

    @Override
    public void onCreate2(Bundle state) {
        super.onCreate2(state);
        setContentView(R.layout.fragment_noti_search);
        // If the session check fails, this returns before boxData, query and views are set up,
        // leaving only the inflated layout.
        if (!((BizboxNextApplication) getActivity().getApplicationContext()).checkSessionData(getActivity())) {
            return;
        }
        Bundle bundle = getArguments();
        // A missing or malformed "data" argument lands in the catch and yields a default
        // NotiBoxData instead of null, so setupRequest still runs.
        try {
            boxData = JsonUtils.fromJson(bundle.getString("data"), NotiBoxData.class);
        } catch (Exception e) {
            boxData = new NotiBoxData();
            e.printStackTrace();
        }
        // Must precede setupViews, whose createListAdapter switches on the catType set here.
        setupRequest();
        setupViews();
    }

    private void setupRequest() {
        // With no box, query and catType stay unset.
        if (boxData == null) {
            return;
        }
        catType = boxData.getCat_type();
        // NEWBOARD uses BoardSearchDescRequest; N with the fix-top-menu flag uses
        // BoardSearchAltRequest; N without the flag falls through to default, like every other
        // type, and gets a BoardArticleListRequest bound to the box's board number.
        switch (catType) {
            case NEWBOARD:
                query = new BoardSearchDescRequest(nextSContext);
                break;
            case N:
                if (boxData.isFixTopMenuYn()) {
                    query = new BoardSearchAltRequest(nextSContext);
                    break;
                }
            default:
                query = new BoardArticleListRequest(nextSContext, boxData.getBoardNo());
                break;
        }
    }

    private void setupViews() {
        // Wires the search box, its listeners, the result list and the tab group; the listeners
        // all share searchTarget, currentTab and adapter.
        searchBox = (EmployeeNameSearchEditClearTextBox) findView(R.id.tv_search_word);
        searchBox.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
        // Starts in plain text mode; token mode is switched on only when the nick tab is selected
        // in onGroupChecked.
        searchBox.setRealTimeSearchTokenMode(false);
        {// 뷰들 초기화
            // Drop-down adapter that supplies employee suggestions; it is given the session
            // context before being attached to the search box.
            EmployeeSearchAdapter tempAdapter =
                    new EmployeeSearchAdapter(getActivity(), R.layout.view_list_realtime_search_emp_layout);
            tempAdapter.setSessionContext(nextSContext);
            searchBox.setEmployeeNameFilteredArrayAdapter(tempAdapter);
            searchBox.requestFocus();

            BizboxNextApplication.setFocusChainIds(
                    searchBox.getEmployeeNameCompletionView(), searchBox
                    .getEmployeeNameCompletionView().getId());
        }
        searchBox.setOnEmployeeNameSearchEditClearTextBox(
                new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {

                    @Override
                    public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
                        if (SearchField.valueOf(currentTab).equals(SearchField.nick)) {
                            return;
                        }
                    }

                    @Override
                    public void onClearClicked() {
                        // Clearing empties the results and forgets the target, so a later tab
                        // switch re-reads whatever text is typed.
                        adapter.clear();
                        searchTarget = null;
                    }

                    @Override
                    public void onSearchAction(int action) {
                        switch (action) {
                            // Only the keyboard's search action starts a search; other editor
                            // actions are ignored.
                            case EditorInfo.IME_ACTION_SEARCH:
                                adapter.clear();
                                // The typed text replaces any EmployeeInfo target, and the field
                                // comes from the first checked tab.
                                searchTarget = searchBox.getTextString();
                                KeyboardUtils.setSoftInputVisible(getActivity(), false,
                                    searchBox.getEmployeeNameCompletionView());
                                performSearch(false,
                                        SearchField.valueOf(tabLayout.getCheckTags().get(0)),
                                        searchTarget);
                                break;
                        }
                    }
                });
        searchBox.setOnEditTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only on the nick tab: tapping the field drops the existing tokens and the
                // target, so a new employee can be picked.
                if (!SearchField.valueOf(currentTab).equals(SearchField.nick)) {
                    return;
                }
                searchBox.resetCompletionView();
                searchTarget = null;
            }
        });

        searchBox.setOnEmployeeNameDialogItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Drop-down picks matter only on the nick tab, where results are searched
                        // by employee.
                        if (!SearchField.valueOf(currentTab).equals(SearchField.nick)) {
                            return;
                        }
                        EmployeeSearchAdapter employeeAdapter = searchBox.getEmployeeNameFilteredArrayAdapter();

                        // Nothing happens if the adapter or the row's employee is missing.
                        if (employeeAdapter == null) {
                            return;
                        }

                        EmployeeInfo employeeInfo = employeeAdapter.getItem(position);
                        if (employeeInfo == null) {
                            return;
                        }

                        KeyboardUtils.setSoftInputVisible(getActivity(), false,
                            searchBox.getEmployeeNameCompletionView());
                        {
                            // 하단 리스트 초기화
                            adapter.clear();
                            // The picked employee becomes the target; performSearch then adds it
                            // as a token and requests its results.
                            searchTarget = employeeInfo;
                            performSearch(
                                    false, SearchField.valueOf(currentTab), searchTarget);
                        }


                    }
                });


        searchBox.setOnEmployeeNameCompletionViewListener(
                new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {

                    @Override
                    public boolean onEmployeeSelected(EmployeeInfo employeeInfo) {
                        // Returns false outside the nick tab, and true when the employee is null
                        // or has been handled.
                        if (!SearchField.valueOf(currentTab).equals(SearchField.nick)) {
                            return false;
                        }
                        if (employeeInfo == null) {
                            return true;
                        }

                        KeyboardUtils.setSoftInputVisible(getActivity(), false,
                            searchBox.getEmployeeNameCompletionView());
                        {
                            // 하단 리스트 초기화
                            adapter.clear();
                            // Results are cleared first because onRequestSuccess appends new rows
                            // after the existing ones instead of replacing them.
                            performSearch(
                                    false, SearchField.valueOf(currentTab), "");
                        }


                        return true;
                    }
                });

        CommonSwipeListView swipeListView = (CommonSwipeListView) findView(R.id.lv_search_result);
        createListAdapter(swipeListView);
        swipeListView.setListAdapter(adapter);
        swipeListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every adapter's rows are treated as NotiListData here.
                NotiListData data = (NotiListData) parent.getItemAtPosition(position);
                switch (boxData.getCat_type()) {
                    // 상담 게시판은 비밀번호 입력 후 상세로 이동
                    case C:
                        showPasswordDialog(data);
                        break;
                    // Other box types open the detail screen directly, with no extra bundle.
                    default:
                        openDetail(null, data);
                        break;
                }

            }

            @Override
            public void onRefresh() {
                // Refresh clears the list and reruns page one, using the field and value stored in
                // query by the last request.
                adapter.clear();
                // Checks by eid whether the EmployeeInfo target is still among the tokens; if it
                // is, the search runs with the typed text kept.
                for (EmployeeInfo info : searchBox.getEmployeeTokens()) {
                    if (searchTarget instanceof EmployeeInfo) {
                        EmployeeInfo token = (EmployeeInfo) searchTarget;
                        if (info.getEid().equals(token.getEid())) {
                            performSearch(
                                false, query.getSearchField(), query.getSearchValue());
                            return;
                        }
                    }
                }
                {// 모든 토큰을 지웠는데 검색을 한 경우 임시적으로 남아있던
                    // 텍스트를 날려준다.
                    searchBox.setTextString("");
                    // Reached when the target is not a matching token, for example a String
                    // keyword or a removed token; the leftover text is cleared and the same search
                    // reruns.
                    performSearch(false, query.getSearchField(),
                        query.getSearchValue());
                    return;
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more runs only while the last response reported more data; requestList
                // clears this flag before sending, so further scroll events do nothing until the
                // response sets it again.
                if (adapter.isReverseOrder()) {
                    for (EmployeeInfo info : searchBox.getEmployeeTokens()) {
                        if (searchTarget instanceof EmployeeInfo) {
                            EmployeeInfo token = (EmployeeInfo) searchTarget;
                            if (info.getEid().equals(token.getEid())) {
                                // Passing true makes requestList fetch the page after the
                                // adapter's last item.
                                performSearch(
                                        true, query.getSearchField(), query.getSearchValue());
                                return;
                            }
                        }
                    }
                    {// 모든 토큰을 지웠는데 검색을 한 경우 임시적으로 남아있던
                        // 텍스트를 날려준다.
                        searchBox.setTextString("");
                        performSearch(true, query.getSearchField(),
                            query.getSearchValue());
                        return;
                    }
                }
            }
        });
        {
            tabLayout = (GroupLinearLayout) findView(R.id.gll_search_tab);
            tabLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

                @Override
                public void onGroupChecked(ViewGroup group, View checked) {
                    // The checked view's tag is a SearchField name; it is stored before any search
                    // so that search() uses the new field.
                    currentTab = (String) checked.getTag();
                    // Old rows are dropped because they belong to the previous field.
                    if (!adapter.isEmpty()) {
                        adapter.clear();
                        adapter.notifyDataSetInvalidated();
                    }
                    // With no target yet, the typed text becomes the target.
                    if (searchTarget == null) {
                        searchTarget = searchBox.getTextString();
                    }
                    // Entering the nick tab switches the box into token mode and keeps the typed
                    // text as the target.
                    if (isNickTab()) {
                        if (!searchBox.isRealTimeSearchTokenMode()) {
                            searchBox.setRealTimeSearchTokenMode(true);
                            searchBox.setCompletionViewEnabled(false);
                            if (searchBox.getTextString() != null) {
                                searchTarget = searchBox.getTextString();
                            }
                        }
                    } else {
                        // Leaving the nick tab turns token mode off and converts an EmployeeInfo
                        // target into plain text.
                        if (searchBox.isRealTimeSearchTokenMode()) {
                            searchBox.setRealTimeSearchTokenMode(false);
                            searchBox.setCompletionViewEnabled(false);
                            if (searchTarget instanceof EmployeeInfo) {
                                // With two leading commas and at least one token, the last token's
                                // ename becomes the target; otherwise commas and spaces are
                                // removed, so "ab, c" becomes "abc".
                                if (searchBox.getTextString().startsWith(",,")) {
                                    if (!searchBox.getEmployeeTokens().isEmpty()) {
                                        searchTarget = searchBox.getEmployeeTokens().get(
                                                searchBox.getEmployeeTokens().size() - 1)
                                                .getEname();
                                    }
                                } else {
                                    if (searchBox.getTextString() != null) {
                                        searchTarget = searchBox.getTextString()
                                                .replace(",", "").replace(" ", "");
                                    } else {
                                        searchTarget = searchBox.getTextString();
                                    }
                                }
                            }
                        } else {
                            // Between two non-nick tabs, the current text simply replaces the
                            // target.
                            if (searchBox.getTextString() != null) {
                                searchTarget = searchBox.getTextString();
                            }
                        }
                    }
                    // A String target is put into the drop-down on the nick tab, offering matching
                    // employees without searching; other tabs show it and search at once.
                    if (searchTarget instanceof String) {
                        String keyword = (String) searchTarget;

                        if (isNickTab()) {
                            searchBox.setDropDownTextString(keyword);
                        } else {
                            searchBox.setTextString(keyword);
                            search(false);
                        }
                    } else if (searchTarget instanceof EmployeeInfo) {
                        EmployeeInfo e = (EmployeeInfo) searchTarget;
                        if (!isNickTab()) {
                            searchTarget = e.getEname();
                            searchBox.setTextString(e.getEname());
                            search(false);
                        } else {
                            if (searchBox.isLastUseTokenEditTextSelectTab()
                                    && (searchBox.getEmployeeTokens() == null || searchBox
                                    .getEmployeeTokens().size() != 0)) {
                                search(false);
                            } else {
                                String keyword = searchBox.getTextString();
                                if (keyword != null && keyword.length() > 0) {
                                    searchBox.setDropDownTextString(keyword);
                                    searchTarget = keyword;
                                }
                            }
                        }
                    }

                    // Records whether this tab is the nick tab; the next switch reads it in the
                    // condition above.
                    searchBox.setLastUseTokenEditTextSelectTab(isNickTab());
                }
            });
            // Gives currentTab its initial value from the checked tab, because
            // SearchField.valueOf(null) throws a NullPointerException in the handlers that read
            // it.
            this.currentTab = tabLayout.getCheckTags().get(0);
        }
        findView(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    /**
     * Reads the first checked tag from tabLayout on each call instead of using currentTab; it
     * throws if that tag is not a SearchField name.
     */
    private boolean isNickTab() {
        return SearchField.valueOf(tabLayout.getCheckTags().get(0)).equals(SearchField.nick);
    }

    /**
     * Password prompt for consultation boxes, built from an inflated layout holding the password
     * field.
     */
    private void showPasswordDialog(final NotiListData listData) {
        final View view = View.inflate(getActivity(), R.layout.view_noti_consulation_password, null);
        final EditText passwordEdit = view.findViewById(R.id.et_password);
        DialogHelper.showConfirmDialog(getActivity(), null, -1,
                getString(R.string.password), getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1,
                -1,
                new ActionCallback() {

                    @Override
                    public void onPositive() {
                        // An empty password opens nothing; a non-empty one is passed to openDetail
                        // as "textPassword" in the option bundle.
                        String pass = passwordEdit.getText().toString();
                        if (StringUtils.isNotEmpty(pass)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("textPassword", pass);
                            openDetail(bundle, listData);
                        }
                    }

                    @Override
                    public void onNegative() {

                    }
                }, view);
    }

    /**
     * Sends a NOTI_DETAIL message carrying the row as JSON, any option bundle, and the parent's
     * fragment tag.
     */
    private void openDetail(Bundle optionBundle, NotiListData listData) {
        if (adapter == null) {
            return;
        }
        if (listData == null) {
            return;
        }
        // The remembered selection lets onRequestSuccess scroll back to this row when page one is
        // loaded again.
        adapter.setSelectedItem(listData);
        adapter.notifyDataSetChanged();
        // NEWBOARD rows keep their own cat type; rows from other boxes are stamped with the box's
        // type before serialization.
        if (CAT_TYPE.NEWBOARD != boxData.getCat_type()) {
            listData.setCat_type(boxData.getCat_type());
        }
        Bundle bundle = optionBundle == null ? new Bundle() : optionBundle;
        // Any exception while filling the bundle is ignored, and the message is still sent with
        // whatever was put so far.
        try {
            if (listData instanceof ArtListData) {
                bundle.putBoolean("extra_noti_is_artdata", true);
            } else {
                bundle.putBoolean("extra_noti_is_artdata", false);
            }
            bundle.putString("data", JsonUtils.toJson(listData));
            if (getParentFragment() != null) {
                // The parent's tag goes under "data2" only when a parent fragment exists.
                bundle.putString("data2", ((BaseFragment) getParentFragment()).getFragmentTag());
            }
            AppLog.debug(TAG, "goNotiDetail :" + JsonUtils.toJson(listData));
        } catch (Exception e) {}
        sendMessage(IntentActions.NOTI_DETAIL, bundle);
    }

    /**
     * Needs catType from setupRequest.
     */
    private void createListAdapter(CommonSwipeListView swipeListView) {
        switch (catType) {
            case B:
                adapter = new ArtListAdapter(getActivity(), R.layout.view_list_row_noti_list, new ArrayList<ArtListData>());
                break;
            case N:
                adapter = new ArtListAdapter(getActivity(), R.layout.view_list_row_noti_list, new ArrayList<ArtListData>());
                break;
            case W:
                adapter = new ArtListAdapter2(getActivity(), R.layout.view_list_row_noti_list_webzine, new ArrayList<ArtListData>());
                break;
            case P:
                adapter = new ArtListAdapter2(getActivity(), R.layout.view_list_row_noti_list_webzine, new ArrayList<ArtListData>());
                break;
            case L:
                adapter = new ArtListAdapter(getActivity(), R.layout.view_list_row_noti_list, new ArrayList<ArtListData>());
                break;
            case C:
                adapter = new NotiConsultAdapter(getActivity(), new ArrayList<>());
                break;
            case I:
                adapter = new NotiGalleryListAdapter(
                    getActivity(), R.layout.view_list_row_noti_list_photo, new ArrayList<ArtListData>());
                break;
            case V:
                adapter = new NotiGalleryListAdapter(
                    getActivity(), R.layout.view_list_row_noti_list_photo, new ArrayList<ArtListData>());
                break;
            case S:
                // Memo boxes drop the list divider and hide the search title; the O branch below
                // does the same for its own adapter.
                swipeListView.getSwipeMenuListView().setDivider(null);
                adapter = new MemoListAdapter(
                    getActivity(), R.layout.view_list_row_noti_list_memo, new ArrayList<>());
                ((MemoListAdapter) adapter).setNoDivider(true);
                findView(R.id.ll_search_title).setVisibility(View.GONE);
                break;
            case E:
                adapter = new NotiEventAdapter(getActivity(), new ArrayList<>());
                break;
            case T:
                adapter = new NotiDebateAdapter(getActivity(), new ArrayList<>());
                break;
            case NEWBOARD:
                adapter = new ArtListAdapter(
                    getActivity(), R.layout.view_list_row_noti_list, new ArrayList<ArtListData>());
                break;
            case O: {
                swipeListView.getSwipeMenuListView().setDivider(null);
                adapter = new PostitListAdapter(getActivity(), new ArrayList());
                findView(R.id.ll_search_title).setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Searches with the current tab and target; used by tab changes and onInitData.
     */
    private void search(boolean isReverseOrder) {
        performSearch(isReverseOrder, SearchField.valueOf(currentTab), searchTarget);
    }

    private void performSearch(final boolean isReverseOrder, SearchField searchField, Object searchTarget) {
        // A null target empties the list and sends no request.
        if (this.searchTarget == null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // The branch depends on the searchTarget field: a String is requested directly as a
        // keyword.
        if (this.searchTarget instanceof String) {
            requestList((String) this.searchTarget, isReverseOrder, searchField);
        } else if (this.searchTarget instanceof EmployeeInfo) {
            final EmployeeInfo info = (EmployeeInfo) this.searchTarget;
            // With no tokens shown, the employee is added as a token, and the request is issued
            // from the listener's onTokenAdded using that token's ename; isReverseOrder and
            // searchField are captured for it.
            if (searchBox.getEmployeeNameCompletionView().getObjects().isEmpty()) {
                searchBox.getEmployeeNameCompletionView().addObject(info, info.getEname());
                searchBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {

                    @Override
                    public void onTokenAdded(Object token) {
                        if (token instanceof EmployeeInfo) {
                            EmployeeInfo tempInfo = (EmployeeInfo) token;
                            requestList(tempInfo.getEname(), isReverseOrder, searchField);
                        }
                    }

                    @Override
                    public void onTokenRemoved(Object token) {}
                });
            } else {
                // Otherwise all tokens are replaced by this one, and the request is sent directly.
                searchBox.resetCompletionView();
                searchBox.getEmployeeNameCompletionView().addObject(info, info.getEname());
                requestList(info.getEname(), isReverseOrder, searchField);
            }
        }
    }

    /**
     * call request
     */
    private void requestList(String searchKeyword, boolean isReverseOrder, SearchField searchField) {
        // On the nick tab, at least one token is required; other tabs need a non-empty keyword.
        // Failing either shows a toast and sends nothing.
        if (isNickTab()) {
            final List<EmployeeInfo> objects = searchBox.getEmployeeNameCompletionView().getObjects();
            if (objects == null || objects.isEmpty()) {
                Toast.makeText(getActivity(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (StringUtils.isEmpty(searchKeyword)) {
                Toast.makeText(getActivity(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Next page: if the last item reports currentPage 2, the query asks for page 3 with that
        // item's date. A fresh search resets the date to null and the page to 1.
        if (isReverseOrder) {
            // Clearing the flag blocks onLoadMore until the response sets it again from hasMore.
            adapter.setReverseOrder(false);
            NotiListData item = (NotiListData) adapter.getLastItem();
            query.setMobileReqDate(item.getMobileReqDate());
            query.setPage(item.getCurrentPage() + 1);
        } else {
            query.setMobileReqDate(null);
            query.setPage(1);
        }
        // On the nick tab, the keyword sent is the eid of the last token; with tokens A and B, B's
        // eid is used.
        if (isNickTab()) {
            List<EmployeeInfo> objects = searchBox.getEmployeeNameCompletionView().getObjects();
            if (!objects.isEmpty()) {
                searchKeyword = objects.get(objects.size() - 1).getEid();
            } else {
                searchKeyword = "";
            }
        }
        // The field is read from currentTab at send time.
        query.setSearch(SearchField.valueOf(currentTab), searchKeyword);
        // The answer arrives in onRequestSuccess or onRequestError.
        requestWithProgress(query);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestError(BaseRequest request, GatewayResponse response) {
        // Errors are handled by the base class's shared response handling.
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Dispatches on the request's pid; each branch casts to its own request and response pair
        // and then runs the same steps: set the load-more flag, append, refresh, report empty, and
        // restore the selection.
        if ("P101".equals(request.getPid())) {
            BoardArticleListRequest query = (BoardArticleListRequest) request;
            ArtListResponse Response = (ArtListResponse) response;
            List<ArtListData> list = Response.parseArtList();
            // hasMore sets the reverse-order flag, which re-enables onLoadMore.
            adapter.setReverseOrder(Response.hasMore());
            if (list != null && !list.isEmpty()) {
                // Inserting at getCount appends, so page 3 follows page 2; results are never
                // replaced here.
                adapter.insertAll(adapter.getCount(), list);
            }
            adapter.notifyDataSetChanged();
            // An empty adapter after the append means nothing matched, and the user gets a
            // no-result dialog.
            if (adapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
            } else {
                // On page one with a remembered row, the list scrolls to the row whose artNo
                // matches; a match at index 5 leads to setSelection(5). Rows are treated as
                // ArtListData here.
                if (query.getPage() == 1 && adapter.hasSelectedItem()) {
                    for (int k = 0; k < adapter.getCount(); k++) {
                        ArtListData data = (ArtListData) adapter.getItem(k);
                        ArtListData selected = (ArtListData) adapter.getSelectedItem();
                        if (data.getArtNo().equals(selected.getArtNo())) {
                            ((CommonSwipeListView) findView(R.id.lv_search_result))
                                    .getSwipeMenuListView().setSelection(k);
                            break;
                        }
                    }
                }
            }
        } else if ("P295".equals(request.getPid())) {
            // Same steps for the BoardSearchAltRequest used by N boxes with the fix-top-menu flag.
            BoardSearchAltRequest query = (BoardSearchAltRequest) request;
            ArtListPagedResponse Response = (ArtListPagedResponse) response;
            List<ArtListData> list = Response.parseArtList();
            adapter.setReverseOrder(Response.hasMore());
            if (list != null && !list.isEmpty()) {
                adapter.insertAll(adapter.getCount(), list);
            }
            adapter.notifyDataSetChanged();
            if (adapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
            } else {
                if (query.getPage() == 1 && adapter.hasSelectedItem()) {
                    for (int k = 0; k < adapter.getCount(); k++) {
                        ArtListData data = (ArtListData) adapter.getItem(k);
                        ArtListData selected = (ArtListData) adapter.getSelectedItem();
                        if (data.getArtNo().equals(selected.getArtNo())) {
                            ((CommonSwipeListView) findView(R.id.lv_search_result))
                                    .getSwipeMenuListView().setSelection(k);
                            break;
                        }
                    }
                }
            }
        } else if ("P292".equals(request.getPid())) {
            // Same steps for the BoardSearchDescRequest used by NEWBOARD boxes.
            BoardSearchDescRequest query = (BoardSearchDescRequest) request;
            ArtListAltResponse artListResponse = (ArtListAltResponse) response;
            List<ArtListData> list = artListResponse.parseArtList();
            adapter.setReverseOrder(artListResponse.hasMore());
            if (list != null && !list.isEmpty()) {
                adapter.insertAll(adapter.getCount(), list);
            }
            adapter.notifyDataSetChanged();
            if (adapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
            } else {
                if (query.getPage() == 1 && adapter.hasSelectedItem()) {
                    for (int k = 0; k < adapter.getCount(); k++) {
                        ArtListData data = (ArtListData) adapter.getItem(k);
                        ArtListData selected = (ArtListData) adapter.getSelectedItem();
                        if (data.getArtNo().equals(selected.getArtNo())) {
                            ((CommonSwipeListView) findView(R.id.lv_search_result))
                                    .getSwipeMenuListView().setSelection(k);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        setupRequest();
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        search(false);
    }

    @Override
    public void finishFragment() {
        // Finishing is delegated to the parent fragment; without a parent, nothing happens.
        if (getParentFragment() !=  null) {
            ((BaseFragment)getParentFragment()).finishFragment();
        }
    }


    /**
     * Navigates the parent back and reinitializes it with "extra_is_list_detail_refresh" set to
     * false; without a parent, nothing happens.
     */
    public void onBack() {
        {
            BaseFragment mainFragment = (BaseFragment) getParentFragment();
            if (mainFragment != null) {
                mainFragment.navigateBack();
                Bundle bundle = new Bundle();
                if (getParentFragment() instanceof BoardListFragment) {
                    bundle.putBoolean("extra_is_list_detail_refresh", false);
                } else if (getParentFragment() instanceof NotiListFragment) {
                    bundle.putBoolean("extra_is_list_detail_refresh", false);
                }
                mainFragment.onInitData(bundle);
            }
        }
    }

}
