/*
 * Runs a search over the approval documents of one box, given as JSON in the "data" argument, and
 * shows the hits in a swipe list inside a parent SignListFragment. A query is either free text or
 * an employee token, and the searchTarget field holds whichever the user chose last. Tab switches,
 * IME search, dropdown picks, swipe gestures and activity results all go through requestSearch,
 * which turns that target into text or a token before doSearch fills the shared searchRequest and
 * sends it. onRequestSuccess appends unseen documents, records the page and opens the first hit in
 * the parent's detail pane. A long press enters a multi-select mode whose toolbar can
 * batch-approve through another activity or mark documents read through a second request.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.organize.adapter.EmployeeSearchAdapter;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.sign.adapter.ApprovalDocAdapter;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalBoxInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDocInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalListSortType;
import com.ixriren.bizbox.next.tab.sign.data.DOC_LINE_STS;
import com.ixriren.bizbox.next.tab.sign.data.MultiDocInfo;
import com.ixriren.bizbox.next.tab.sign.request.ApprovalDocListRequest;
import com.ixriren.bizbox.next.tab.sign.request.MultiDocRequest;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalDocListResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail, back and finish actions only do something when the parent fragment is a
 * SignListFragment; otherwise those calls are silently skipped.
 */
public class SignSearchFragment extends BaseFragment {
    /**
     * Tab tags, read from the tab views' tags. The checked one becomes currentTab and is sent as
     * the search kind. TAB_TYPE_EMPLOYEE is the only one with its own handling here: it puts the
     * search box into token mode, and doSearch then searches by the last token's eid instead of by
     * text.
     */
    public static final String TAB_TYPE_ALL = "1";
    public static final String TAB_TYPE_SIGN = "2";
    public static final String TAB_TYPE_READ = "3";
    public static final String TAB_TYPE_EMPLOYEE = "4";
    /**
     * When onInitData finds this key it reruns the current search, passing the stored boolean on
     * as isOnlyListRefresh; onDestroy sends false to the parent under the same key.
     */
    public static final String EXTRA_IS_LIST_DETAIL_REFRESH = "extra_is_list_detail_refresh";
    public static final String EXTRA_RELOAD = "extra_reload";
    /**
     * Request code for the multi-approval activity; an OK result with this code reruns the current
     * search.
     */
    private static final int REQUEST_SIGN = 1;
    /**
     * Set by closeDetail; when true, onDestroy asks the parent to refresh its own list.
     */
    private boolean needsRefresh = false;

    /**
     * Registers the fragment tag at construction, before any lifecycle callback runs.
     */
    public SignSearchFragment() {
        super();
        setFragmentTag(IntentActions.SIGN_SEARCH);
    }

    /**
     * One request object is reused for every search and page. loadBoxInfo creates it with the
     * box's menu id, and doSearch overwrites page, doc id, condition and flag before each send.
     * Its stored search kind is also what the swipe and activity-result handlers reuse to repeat
     * the last search.
     */
    private ApprovalDocListRequest searchRequest;

    private CommonSwipeListView resultListView;
    private ApprovalDocAdapter listAdapter;
    private EmployeeNameSearchEditClearTextBox searchEditText;

    private GroupLinearLayout searchTabGroup;
    /**
     * Tag of the checked tab; null until selectTab runs near the end of initViews.
     */
    private String currentTab;

    private boolean editMode;
    private ApprovalBoxInfo boxInfo;
    /**
     * Page number of the last list response, copied from the request that produced it; load-more
     * asks for pageNo + 1.
     */
    private int pageNo = 1;

    /**
     * Current query: null (nothing to search), a String of free text, or an EmployeeInfo picked
     * from the dropdown or token view. Handlers set it and then call requestSearch, which branches
     * on its runtime type.
     */
    private Object searchTarget;

    private ApprovalListSortType sortType = null;

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        setContentView(R.layout.activity_sign_search);

        // Must run before initViews so that boxInfo and searchRequest exist before any listener
        // can fire.
        loadBoxInfo();

        initViews();

        searchEditText.getEmployeeNameCompletionView().requestFocus();

        // Opens the soft keyboard, with a delay argument of 50, so the user can type into the
        // focused completion view straight away.
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), true, 50);
    }

    @Override
    public void onInitData(Bundle bundle) {
        // An empty or null bundle does nothing. Otherwise either the whole search reruns, or only
        // one row's comment count is patched without a request.
        if (bundle != null && !bundle.isEmpty()) {
            if (bundle.containsKey(EXTRA_IS_LIST_DETAIL_REFRESH)) {
                // getBoolean falls back to true when the key holds no boolean.
                boolean isOnlyListRefresh = bundle.getBoolean(EXTRA_IS_LIST_DETAIL_REFRESH, true);
                requestSearch(true, false, currentTab, isOnlyListRefresh);
            } else {
                String docId = null;
                // -1 marks "no count given"; the patch below needs a non-empty doc id and a count
                // of zero or more, so a count of 0 is still applied.
                int commentCount = -1;

                if (bundle.containsKey("extra_get_list_doc_id")) {
                    docId = bundle.getString("extra_get_list_doc_id");
                }
                if (bundle.containsKey("extra_get_list_doc_comment_count")) {
                    commentCount = bundle.getInt("extra_get_list_doc_comment_count");
                }

                if (docId != null && docId.length() > 0 && commentCount >= 0) {
                    // Returns null when the document is not among the loaded rows, in which case
                    // nothing changes.
                    ApprovalDocInfo approvalDocInfo = listAdapter.getDocById(docId);
                    if (approvalDocInfo != null) {
                        approvalDocInfo.setCommentCnt(commentCount);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void loadBoxInfo() {
        try {
            // The box arrives as JSON under "data"; a parse failure is only printed.
            String json = getArguments().getString("data");
            boxInfo = JsonUtils.fromJson(json, ApprovalBoxInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Box-dependent sort choice: drafting order when the box reports sorting for this session,
        // otherwise no sort.
        if (boxInfo.isSort(nextSContext)) {
            sortType = ApprovalListSortType.SORT_DRAFTING;
        } else {
            sortType = null;
        }

        // The request is tied to this box's menu id for the fragment's whole life.
        searchRequest = new ApprovalDocListRequest(nextSContext, boxInfo.getMenuId());
    }

    private void initViews() {
        initSearchBox();

        resultListView = findView(R.id.lv_search_result);

        // The adapter starts empty; rows are only added in onRequestSuccess.
        listAdapter = new ApprovalDocAdapter(getContext(), R.layout.view_list_row_sign_list, new ArrayList<>());
        resultListView.setListAdapter(listAdapter);

        //결과 리스트 항목에 대한 이벤트 정의
        resultListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Reruns the search as a pull refresh. If the target is an employee whose eid is
                // still among the box's tokens, the search repeats as is; otherwise the box text
                // is cleared first. Example: a String target never matches the loop, so the text
                // is cleared, and requestSearch then writes the same String back into the box
                // before searching.
                boolean bSearch = false;
                for (EmployeeInfo empToken : searchEditText.getEmployeeTokens()) {
                    if (searchTarget instanceof EmployeeInfo) {
                        EmployeeInfo approveTarget = (EmployeeInfo) searchTarget;
                        if (empToken.getEid().equals(approveTarget.getEid())) {
                            bSearch = true;
                            // isActionSearch false makes doSearch show the list's refresh spinner
                            // instead of the progress dialog.
                            requestSearch(false, false, searchRequest.getSearchKind(), false);
                            break;
                        }
                    }
                }

                if (!bSearch) {
                    searchEditText.setTextString("");
                    requestSearch(false, false, searchRequest.getSearchKind(), false);
                }
            }

            @Override
            public void onLoadMore() {
                // The reverse-order flag holds the last response's "more" flag (set in
                // onRequestSuccess), and doSearch clears it when a load-more starts. Further
                // load-more gestures are therefore ignored while a page is pending and once no
                // more pages exist.
                if (listAdapter.isReverseOrder()) {
                    boolean bSearch = false;
                    for (EmployeeInfo empToken : searchEditText.getEmployeeTokens()) {
                        if (searchTarget instanceof EmployeeInfo) {
                            EmployeeInfo approveTarget = (EmployeeInfo) searchTarget;
                            if (empToken.getEid().equals(approveTarget.getEid())) {
                                bSearch = true;
                                // isLoadMore true makes doSearch ask for the next page after the
                                // last loaded doc id instead of clearing the list.
                                requestSearch(false, true, searchRequest.getSearchKind(), false);
                                break;
                            }
                        }
                    }

                    if (!bSearch) {
                        searchEditText.setTextString("");
                        requestSearch(false, true, searchRequest.getSearchKind(), false);
                    }
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                ApprovalDocInfo docInfo = (ApprovalDocInfo) adapterView.getItemAtPosition(position);
                // In edit mode a tap toggles the row's check and updates that row's views
                // directly, without a full adapter redraw.
                if (editMode) {
                    boolean itemCheck = !docInfo.isCheckItem();
                    docInfo.setCheckItem(itemCheck);

                    v.findViewById(R.id.ll_box).setSelected(itemCheck);

                    ImageView imageView = v.findViewById(R.id.check);
                    if (itemCheck) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    // Opens the detail, then redraws so the newly selected row is highlighted.
                    showDetail(docInfo);
                    listAdapter.notifyDataSetChanged();
                }
            }
        });

        searchTabGroup = findView(R.id.gll_search_tab);

        // With the "ea" type from the session context, the search content group inside the tab bar
        // is hidden.
        boolean isExternal = "ea".equals(nextSContext.getEaType());
        View searchContentGroup = searchTabGroup.findViewById(R.id.ll_search_content);

        if (isExternal) {
            searchContentGroup.setVisibility(View.GONE);
        }

        searchTabGroup.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup viewGroup, View view) {
                // The tag on the checked view is one of the TAB_TYPE_* values.
                currentTab = (String) view.getTag();

                // Old results belong to the previous tab's search kind, so they are dropped before
                // anything else.
                if (!listAdapter.isEmpty()) {
                    listAdapter.clear();
                    listAdapter.notifyDataSetInvalidated();
                }

                // Seeds the target from the box text when none is set, so the query carries over
                // to the new tab.
                if (searchTarget == null) {
                    searchTarget = searchEditText.getTextString();
                }

                if (isEmployeeTab()) {
                    //전환 대상이 일반-> 인물탭인 경우
                    if (!searchEditText.isRealTimeSearchTokenMode()) {
                        searchEditText.setRealTimeSearchTokenMode(true);
                        // Entering token mode keeps the current text as the target; it is offered
                        // as dropdown text further down rather than searched directly.
                        searchEditText.setCompletionViewEnabled(false);

                        if (searchEditText.getTextString() != null) {
                            searchTarget = searchEditText.getTextString();
                        }
                    }
                } else {
                    //전환 대상이 인물탭->일반 탭인 경우
                    if (searchEditText.isRealTimeSearchTokenMode()) {
                        searchEditText.setRealTimeSearchTokenMode(false);

                        searchEditText.setCompletionViewEnabled(false);
                        if (searchTarget instanceof EmployeeInfo) {
                            // Leaving the employee tab turns an employee target back into text.
                            // Text starting with ",," takes the last token's name, if any token
                            // exists; otherwise commas and spaces are stripped, so "ab, cd"
                            // becomes "abcd".
                            if (searchEditText.getTextString().startsWith(",,")) {
                                if (!searchEditText.getEmployeeTokens().isEmpty()) {
                                    searchTarget = searchEditText.getEmployeeTokens().get(searchEditText.getEmployeeTokens().size() - 1).getEname();
                                }
                            } else if (searchEditText.getTextString() != null) {
                                searchTarget = searchEditText.getTextString().replace(",", "").replace(" ", "");
                            } else {
                                searchTarget = searchEditText.getTextString();
                            }
                        }
                    } else {
                        if (searchEditText.getTextString() != null) {
                            searchTarget = searchEditText.getTextString();
                        }
                    }
                }

                //변경된 상태로 필터 표시
                if (searchTarget instanceof String) {
                    String term = (String) searchTarget;

                    // On the employee tab a plain term only fills the dropdown, so the user must
                    // pick a person; no request is sent.
                    if (isEmployeeTab()) {
                        searchEditText.setDropDownTextString(term);
                    } else {
                        searchEditText.setTextString(term);
                        requestSearch(true, false, currentTab, false);
                    }
                } else if (searchTarget instanceof EmployeeInfo) {
                    EmployeeInfo emp = (EmployeeInfo) searchTarget;

                    if (!isEmployeeTab()) {
                        searchTarget = emp.getEname();
                        searchEditText.setTextString(emp.getEname());
                        requestSearch(true, false, currentTab, false);
                    } else {
                        // An employee target on the employee tab reruns the token search only when
                        // the previous tab was also the employee tab and tokens exist. Otherwise
                        // the typed text, if any, goes to the dropdown and becomes the new target.
                        if (!searchEditText.isLastUseTokenEditTextSelectTab() || (searchEditText.getEmployeeTokens() != null && searchEditText.getEmployeeTokens().size() == 0)) {
                            String term = searchEditText.getTextString();

                            if (term != null && term.length() > 0) {
                                searchEditText.setDropDownTextString(term);
                                searchTarget = term;
                            }
                        } else {
                            requestSearch(true, false, currentTab, false);
                        }
                    }
                }

                // Remembers whether this switch landed on the employee tab, which the check above
                // reads on the next switch.
                searchEditText.setLastUseTokenEditTextSelectTab(isEmployeeTab());
            }
        });

        // Applies the group's default tab; selectTab sets currentTab and the box mode but sends no
        // request.
        selectTab((String) searchTabGroup.getDefaultCheckWithTag());

        // 각종 이벤트
        resultListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long id) {
                // A long press outside edit mode enters it only when the box allows approval or
                // reading. It returns false when edit mode is still off, leaving the event
                // unconsumed.
                final ApprovalDocInfo docInfo = (ApprovalDocInfo) adapterView.getItemAtPosition(position);

                if (!editMode) {
                    if (boxInfo.getAppYN() == DefaultData.BOOLEAN.Y) {
                        enterEditMode();
                    } else if (boxInfo.getReadYN() == DefaultData.BOOLEAN.Y) {
                        enterEditMode();
                    }
                }

                // After entering edit mode, the pressed row is toggled at once, exactly as a tap
                // in edit mode would.
                if (editMode) {
                    boolean itemCheck = !docInfo.isCheckItem();
                    docInfo.setCheckItem(itemCheck);

                    v.findViewById(R.id.ll_box).setSelected(itemCheck);

                    ImageView imageView = v.findViewById(R.id.check);
                    if (itemCheck) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }

                    return true;
                }
                return false;
            }
        });

        findView(R.id.tv_menu_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks every loaded item, not only the visible rows.
                for (ApprovalDocInfo docInfo : listAdapter.getItems()) {
                    docInfo.setCheckItem(true);
                }
                listAdapter.notifyDataSetChanged();
            }
        });

        findView(R.id.tv_menu_reading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markSelectedRead();
            }
        });

        findView(R.id.tv_menu_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signSelectedDocs();
            }
        });

        findView(R.id.tv_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        });

        findView(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and the dim overlay both close the detail pane through the
                // parent.
                closeDetail();
            }
        });

        findView(R.id.v_dim_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDetail();
            }
        });
    }

    /**
     * Acts only when the parent is a SignListFragment. The document is stamped with this box's
     * menu id and marked selected in the adapter. A null document clears the selection and is
     * still passed to openDocDetail.
     */
    private void showDetail(ApprovalDocInfo docInfo) {
        Fragment currentChildFragment = getParentFragment();
        if (currentChildFragment != null) {
            if (currentChildFragment instanceof SignListFragment) {
                SignListFragment signListFragment = (SignListFragment) currentChildFragment;
                String selectedDocId = (docInfo == null) ? null : docInfo.getDocId();
                if (docInfo != null) {
                    docInfo.setMenuId(searchRequest.getMenuId());
                }
                if (listAdapter != null) {
                    listAdapter.setSelectedDocId(selectedDocId);
                }
                signListFragment.openDocDetail(docInfo);
            }
        }
    }

    /**
     * Enters edit (multi-select) mode and shows the edit toolbar.
     */
    public void enterEditMode() {
        // The adapter is given the new mode and redrawn so rows can reflect check state; the
        // toolbar follows.
        editMode = true;

        listAdapter.setPending(editMode);
        listAdapter.notifyDataSetChanged();

        updateEditToolbar();
    }

    public void exitEditMode() {
        editMode = false;

        // Leaving edit mode also unchecks every loaded item, so a later edit mode starts with
        // nothing selected.
        listAdapter.setPending(editMode);
        for (ApprovalDocInfo docInfo : listAdapter.getItems()) {
            docInfo.setCheckItem(false);
        }
        listAdapter.notifyDataSetChanged();

        updateEditToolbar();
    }

    /**
     * Shows the edit toolbar with exactly one action: sign when the box allows approval, which
     * wins if both flags are Y, otherwise reading when the box allows it. The toolbar is hidden
     * when neither flag is Y or edit mode is off.
     */
    private void updateEditToolbar() {
        View editToolbar = findView(R.id.ll_toolbar_menu_edit);
        if (editMode) {
            editToolbar.setVisibility(View.VISIBLE);

            if (boxInfo.getAppYN() == DefaultData.BOOLEAN.Y) {
                // 결재
                editToolbar.setVisibility(View.VISIBLE);
                editToolbar.findViewById(R.id.tv_menu_sign).setVisibility(View.VISIBLE);
                editToolbar.findViewById(R.id.tv_menu_reading).setVisibility(View.GONE);
            } else if (boxInfo.getReadYN() == DefaultData.BOOLEAN.Y) {
                // 열람
                editToolbar.setVisibility(View.VISIBLE);
                editToolbar.findViewById(R.id.tv_menu_sign).setVisibility(View.GONE);
                editToolbar.findViewById(R.id.tv_menu_reading).setVisibility(View.VISIBLE);
            } else {
                editToolbar.setVisibility(View.GONE);
            }
        } else {
            editToolbar.setVisibility(View.GONE);
        }
    }

    private void initSearchBox() {
        searchEditText = findView(R.id.tv_search_word);
        searchEditText.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);

        // The dropdown adapter needs the session context to look up employees while the user
        // types.
        EmployeeSearchAdapter filteredArrayAdapter = new EmployeeSearchAdapter(getContext(), R.layout.view_list_realtime_search_emp_layout);
        filteredArrayAdapter.setSessionContext(nextSContext);

        searchEditText.setEmployeeNameFilteredArrayAdapter(filteredArrayAdapter);

        BizboxNextApplication.setFocusChainIds(searchEditText.getEmployeeNameCompletionView(), searchEditText.getEmployeeNameCompletionView().getId());
        searchEditText.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {
            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onClearClicked() {
                // Clears the rows and the target. The rows are not redrawn here, but the next
                // requestSearch with a null target clears and redraws.
                listAdapter.clear();
                searchTarget = null;
            }

            @Override
            public void onSearchAction(int actionId) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // IME search always makes the trimmed text the target, even on the employee
                    // tab.
                    searchTarget = searchEditText.getTextString().trim();

                    requestSearch(true, false, currentTab, false);
                }
            }
        });

        searchEditText.setOnEditTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in token mode does a click reset the tokens and drop the target, so the
                // user starts a new person search.
                if (!searchEditText.isRealTimeSearchTokenMode()) {
                    return;
                }

                searchEditText.resetCompletionView();
                searchTarget = null;
            }
        });

        searchEditText.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A null item is ignored, so no search runs without a picked employee.
                EmployeeInfo employeeInfo = (EmployeeInfo) adapterView.getItemAtPosition(position);
                if (employeeInfo == null) {
                    return;
                }

                KeyboardUtils.setSoftInputVisible(getActivity(), false, searchEditText.getEmployeeNameCompletionView());

                searchTarget = employeeInfo;
                requestSearch(true, false, currentTab, false);
            }
        });

        searchEditText.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {
            @Override
            public boolean onEmployeeSelected(EmployeeInfo employeeInfo) {
                // Outside token mode the selection is declined with false. A null employee returns
                // true without searching.
                if (!searchEditText.isRealTimeSearchTokenMode()) {
                    return false;
                }

                if (employeeInfo == null) {
                    return true;
                }

                // 인물 탭에서는 입력값을 모두 무시하고 토큰 목록을 대상으로 검색함.
                searchTarget = employeeInfo;

                requestSearch(true, false, currentTab, false);
                return true;
            }
        });
    }

    /**
     * Reads the first checked tag. At least one tab must be checked, since get(0) on an empty list
     * throws.
     */
    private boolean isEmployeeTab() {
        List<?> checkTagList = searchTabGroup.getCheckTags();

        if (TAB_TYPE_EMPLOYEE.equals((String) checkTagList.get(0))) {
            return true;
        }

        return false;
    }

    /**
     * Unlike a tab-group check, this clears rows without redrawing and sends no request. It
     * switches token mode only when the mode actually changes, resetting the completion view each
     * time.
     */
    private void selectTab(String currentFilterTab) {
        if (!listAdapter.isEmpty()) {
            listAdapter.clear();
        }

        currentTab = currentFilterTab;

        if (TAB_TYPE_EMPLOYEE.equals(currentFilterTab)) {
            if (!searchEditText.isRealTimeSearchTokenMode()) {
                searchEditText.setRealTimeSearchTokenMode(true);
                searchEditText.resetCompletionView();
            }
        } else {
            if (searchEditText.isRealTimeSearchTokenMode()) {
                searchEditText.setRealTimeSearchTokenMode(false);
                searchEditText.resetCompletionView();
            }
        }
    }

    /**
     * Collects the checked rows. With none it shows a dialog. Otherwise it starts the
     * multi-approval activity with the AP line status and the rows as JSON; if serialising fails
     * the activity still starts without "data".
     */
    private void signSelectedDocs() {
        List<ApprovalDocInfo> selectedDocList = new ArrayList<>();

        for (ApprovalDocInfo docInfo : listAdapter.getItems()) {
            if (docInfo.isCheckItem()) {
                selectedDocList.add(docInfo);
            }
        }

        if (selectedDocList.size() < 1) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_msg_nodata));
        } else {
            Intent intent = IntentFactory.createIntent(true, IntentActions.SIGN_MULTI_APPROVAL);
            intent.putExtra("EXTRA_DOC_LINE_STS", DOC_LINE_STS.AP.name());

            try {
                intent.putExtra("data", JsonUtils.toJson(selectedDocList));
            } catch (Exception e) {
                e.printStackTrace();
            }

            startActivityForResult(intent, REQUEST_SIGN);
        }
    }

    /**
     * Routes the target into doSearch. A null target just empties the list. A String is written
     * back into the box and searched as text. An EmployeeInfo becomes the token: into an empty
     * token view it is added and the search waits for the view's token-added callback; otherwise
     * the view is reset, the token added and doSearch called with null text, which only the
     * employee kind accepts.
     */
    private void requestSearch(boolean isActionSearch, boolean isLoadMore, String searchKind, boolean isOnlyListRefresh) {
        if (searchTarget == null) {
            listAdapter.clear();
            listAdapter.notifyDataSetChanged();
        } else {
            if (searchTarget instanceof String) {
                String searchTerm = (String) searchTarget;
                searchEditText.setTextString(searchTerm);

                doSearch(isActionSearch, isLoadMore, searchKind, searchTerm, isOnlyListRefresh);
            } else if (searchTarget instanceof EmployeeInfo) {
                EmployeeInfo employeeInfo = (EmployeeInfo) searchTarget;

                if (searchEditText.getEmployeeNameCompletionView().getObjects().isEmpty()) {
                    searchEditText.getEmployeeNameCompletionView().addObject(employeeInfo, employeeInfo.getEname());
                    // The listener captures this call's flags, so a later token addition reuses
                    // them until another call on an empty view replaces it.
                    searchEditText.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {
                        @Override
                        public void onTokenAdded(Object token) {
                            if (token instanceof EmployeeInfo) {
                                doSearch(isActionSearch, isLoadMore, searchKind, ((EmployeeInfo) token).getEname(), isOnlyListRefresh);
                            }
                        }

                        @Override
                        public void onTokenRemoved(Object token) {

                        }
                    });
                } else {
                    searchEditText.resetCompletionView();
                    searchEditText.getEmployeeNameCompletionView().addObject(employeeInfo, employeeInfo.getEname());
                    doSearch(isActionSearch, isLoadMore, searchKind, null, isOnlyListRefresh);
                }
            }
        }
    }

    private void doSearch(boolean isActionSearch, boolean isLoadMore, String searchKind, String text, boolean isOnlyListRefresh) {
        // This local shadows the field; the field is never changed in this method.
        String searchTarget;

        boolean isEmpty;
        // The employee kind is empty when it has no tokens; other kinds are empty when the text is
        // blank.
        if (TAB_TYPE_EMPLOYEE.equals(searchKind)) {
            List<EmployeeInfo> empInfoList = searchEditText.getEmployeeNameCompletionView().getObjects();
            isEmpty = (empInfoList == null || empInfoList.isEmpty());
        } else {
            isEmpty = StringUtils.isBlank(text);
        }

        if (isEmpty) {
            Toast.makeText(getContext(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();

            // Stops a spinner that a refresh gesture may already have started, since no response
            // will arrive to stop it.
            if (resultListView.isRefreshing()) {
                resultListView.stopRefresh();
            }
            return;
        }

        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);

        // A user-started search shows the progress dialog; gesture and result-driven reruns use
        // the list spinner.
        if (isActionSearch) {
            showProgress();
        } else {
            resultListView.startRefresh();
        }

        // Load-more asks for the page after the last received one, with the last row's doc id as
        // the cursor; for example, pageNo 2 requests page 3. Clearing reverse order blocks further
        // load-more until the response arrives.
        if (isLoadMore) {
            listAdapter.setReverseOrder(false);

            searchRequest.setPage(pageNo + 1);
            searchRequest.setDocId(listAdapter.getLastItem().getDocId());
        } else {
            // A fresh search restarts at page 1 with no cursor. onRequestSuccess treats the empty
            // doc id as a first-page response.
            listAdapter.clear();

            searchRequest.setPage(1);
            searchRequest.setDocId((String) null);
        }

        if (TAB_TYPE_EMPLOYEE.equals(searchKind)) {
            List<EmployeeInfo> empInfoList = searchEditText.getEmployeeNameCompletionView().getObjects();

            if (!empInfoList.isEmpty()) {
                // The employee kind searches by the eid of the last token only; for tokens with
                // eids "10" and "20" the value sent is "20".
                searchTarget = empInfoList.get(empInfoList.size() - 1).getEid();
            } else {
                searchTarget = "";
            }
        } else {
            searchTarget = text;
        }

        searchRequest.setSearchCondition(searchKind, searchTarget);
        // The request's load-more flag stores isOnlyListRefresh, and onRequestSuccess reads it
        // back under the name isLoadMore.
        searchRequest.setLoadMore(isOnlyListRefresh);

        requestWithProgress(searchRequest);
    }

    private void markSelectedRead() {
        // Builds a doc-id-only entry per checked row. With none checked it shows a dialog instead
        // of sending.
        List<MultiDocInfo> selectedDocList = new ArrayList<>();

        for (ApprovalDocInfo docInfo : listAdapter.getItems()) {
            if (docInfo.isCheckItem()) {
                selectedDocList.add(new MultiDocInfo(docInfo.getDocId()));
            }
        }

        if (selectedDocList.size() < 1) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_msg_nodata));
        } else {
            MultiDocRequest readRequest = new MultiDocRequest(nextSContext);
            readRequest.setDocList(selectedDocList);

            requestWithProgress(readRequest);
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Failed responses go to the shared handler. The spinner and progress dialog are stopped
        // here as in onRequestSuccess.
        super.handleResponseWithFragment(request, response, this);

        if (resultListView.isRefreshing()) {
            resultListView.stopRefresh();
        }
        hideProgress(false);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Both the spinner and the progress dialog are stopped first, whichever one started the
        // request.
        if (resultListView.isRefreshing()) {
            resultListView.stopRefresh();
        }
        hideProgress(true);

        // The pid tells which request answered: one branch handles the document list, the other
        // the batch read.
        String pid = request.getPid();

        if ("P049".equals(pid)) {
            ApprovalDocListResponse eaListResponse = (ApprovalDocListResponse) response;

            ApprovalDocListRequest eaReq = (ApprovalDocListRequest) request;
            if (eaReq != null) {
                // pageNo follows the page actually requested, so the next load-more continues from
                // it.
                pageNo = eaReq.getPage();
            }

            List<ApprovalDocInfo> docList = eaListResponse.getEaList();

            boolean moreYn = eaListResponse.isMoreYn();
            boolean isLoadMore = eaReq.isLoadMore();
            // A request without a cursor doc id was a first-page search.
            boolean isActionSearch = StringUtils.isEmpty(eaReq.getDocId());

            // The response's "more" flag becomes the adapter's reverse-order flag, which
            // onLoadMore checks before asking for another page.
            listAdapter.setReverseOrder(moreYn);

            if (docList != null && !docList.isEmpty()) {
                for (ApprovalDocInfo docInfo : docList) {
                    // Null entries and entries without a doc id are skipped. A doc id already in
                    // the list is only logged, so overlapping pages never add duplicate rows.
                    if (docInfo == null) {
                        continue;
                    }

                    String docId = docInfo.getDocId();
                    if (docId == null) {
                        continue;
                    }

                    if (listAdapter.containsDocId(docId)) {
                        AppLog.debug("SignSearchFragment", "같은 문서 docId : " + docId + ", title : " + docInfo.getDocTitle());
                    } else {
                        listAdapter.addDoc(docInfo);
                    }
                }
            }

            // Operation mode is set only when the context reports this protocol; it is then on for
            // exactly two menu ids and off for all others.
            if (nextSContext.isProtocolUrl("P428")) {
                if ("2002110000".equals(eaReq.getMenuId()) || "2002120000".equals(eaReq.getMenuId())) {
                    listAdapter.setOperationMode(true);
                } else {
                    listAdapter.setOperationMode(false);
                }
            }

            // For a first page, or when the only-list-refresh flag was true, the first document of
            // this response opens in detail and the list scrolls to the top. An empty response
            // passes null, which clears the selection.
            if (isLoadMore || isActionSearch) {
                showDetail((docList != null && !docList.isEmpty()) ? docList.get(0) : null);
                resultListView.getSwipeMenuListView().setSelection(0);
            }

            listAdapter.notifyDataSetChanged();

            // With no rows at all a dialog reports no result and the dim overlay stays visible.
            if (listAdapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
                return;
            }

            findView(R.id.v_dim_layout).setVisibility(View.GONE);
        } else if ("P228".equals(pid)) {
            // A batch-read answer marks the checked rows as read and unchecks them; edit mode
            // itself stays on.
            for (ApprovalDocInfo docInfo : listAdapter.getItems()) {
                if (docInfo.isCheckItem()) {
                    docInfo.setReadYN(DefaultData.BOOLEAN.Y);
                    docInfo.setCheckItem(false);
                }
            }
            listAdapter.notifyDataSetChanged();

            MultiDocRequest multiDocRequest = (MultiDocRequest) request;
            // The dialog count comes from the request's own list, so three checked rows give a
            // message with 3.
            int count = multiDocRequest.getDocList().size();
            DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_msg_multi_read, count));
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);

        // Any result other than OK, including a cancelled approval, leaves the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_SIGN) {
            // After a batch approval the current search reruns from page 1 with the list spinner.
            requestSearch(false, false, searchRequest.getSearchKind(), false);
        }
    }

    @Override
    public void finishFragment() {
        // Finishing is left to a SignListFragment parent; any other parent makes this a no-op.
        Fragment currentFragment = getParentFragment();

        if (currentFragment instanceof SignListFragment) {
            SignListFragment detailFragment = (SignListFragment) currentFragment;
            detailFragment.finishFragment();
        }
    }

    /**
     * Asks the parent to go back and marks that the parent's list needs refreshing when this
     * fragment is destroyed.
     */
    public void closeDetail() {
        Fragment currentFragment = getParentFragment();

        if (currentFragment instanceof SignListFragment) {
            SignListFragment detailFragment = (SignListFragment) currentFragment;
            detailFragment.navigateBack();
            needsRefresh = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast holds because needsRefresh is only set after closeDetail found a
        // SignListFragment parent. The parent receives false under the refresh key.
        if (needsRefresh) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(EXTRA_IS_LIST_DETAIL_REFRESH, false);
            SignListFragment detailFragment = (SignListFragment) getParentFragment();
            detailFragment.onInitData(bundle);
        }
        // Hides the keyboard that onCreate2 opened, with the same delay argument of 50.
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false, 50);
    }
}
