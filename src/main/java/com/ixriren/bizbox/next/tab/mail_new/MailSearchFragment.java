/*
 * Search screen for one mailbox: it sends a keyword query, pages through the results, opens a
 * result's detail and runs bulk actions on checked rows. The mailbox is parsed from the "data"
 * argument, and each query is rebuilt as a MailListRequest2 stored in searchRequest. Refresh,
 * load-more and reload after an action all reuse the type and keyword stored in searchRequest.
 * Each request goes out through requestWithProgress, and onRequestSuccess dispatches on the
 * request's pid to update the adapter. A long press turns on edit mode, where taps set check flags
 * on the row data and getCheckedItems collects them for the toolbar actions.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.ChoiceCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;
import com.ixriren.bizbox.next.tab.mail_new.request.MailDeleteRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailListRequest2;
import com.ixriren.bizbox.next.tab.mail_new.request.MailListViewDefineRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailMoveRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailReadRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailWipeRequest;
import com.ixriren.bizbox.next.tab.mail_new.response.MailListResponse;
import com.ixriren.bizbox.next.tab.mail_new.view.MailListAdapter;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 메일 검색 화면
 */

public class MailSearchFragment extends BaseFragment {

    /**
     * Checked in onActivityResult2: when a result with this code comes back OK, its "data" extra
     * is parsed as the target mailbox and the checked rows are moved there.
     */
    private static final int REQUEST_SELECT_MAILBOX = 1;

    /**
     * True while the toolbar replaces the search bar; row taps then toggle check flags instead of
     * opening the mail.
     */
    private boolean editMode;
    /**
     * Set by "read all" just before control passes into the read-selected case, which copies it
     * and resets it, so the flag lives for one dialog only.
     */
    private boolean allReadSelected;
    private MailListAdapter mailListAdapter;
    /**
     * Replaced on every search, so it always carries the last keyword, search type and time cursor
     * that were sent.
     */
    private MailListRequest2 searchRequest;
    private MailBoxData mailBoxData;
    private EditText searchEditText;
    private EditClearTextBox searchBox;
    private GroupLinearLayout searchTabGroup;

    /**
     * Handles the edit-mode toolbar; every action except close works on the rows whose check flag
     * is set.
     */
    private OnClickListener toolbarClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mail_menu_read_all:
                    allReadSelected = true;
                    for (MailListViewDefine vd : mailListAdapter.getItems()) {
                        vd.setCheckItem(true);
                    }
                    // There is no break here, so after checking every row control runs into the
                    // read-selected case with allReadSelected still true.
                    mailListAdapter.notifyDataSetChanged();

                case R.id.mail_menu_read_select:
                    // Copied into a final local because the dialog callback runs later, after the
                    // field has already been reset.
                    final boolean readAll = allReadSelected;
                    allReadSelected = false;
                    if (getCheckedItems().size() < 1) {
                        DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_select,
                                getString(R.string.title_mail)));
                    } else {
                        // Positive marks mails read: all of them through readAllMails when the
                        // read-all path led here, otherwise only the checked rows. Negative always
                        // marks the checked rows unread.
                        DialogHelper.showConfirmDialog(getActivity(), null, -1, getString(R.string.mail_message_read), getString(R.string.btn_read), getString(R.string.btn_unread), -1, -1, new ActionCallback() {
                            @Override
                            public void onPositive() {
                                if (readAll) {
                                    readAllMails();
                                } else {
                                    setSeenMails(getCheckedItems(), true);
                                }
                            }

                            @Override
                            public void onNegative() {
                                setSeenMails(getCheckedItems(), false);
                            }
                        }, null, true, true);
                    }
                    break;
                case R.id.mail_menu_move:
                    if (getCheckedItems().size() < 1) {
                        DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_select,
                                getString(R.string.title_mail)));
                    } else {
                        // The mailbox picker is pushed as a fragment tagged with this screen's
                        // action, and only when the host is a SlidingContentActivity; otherwise
                        // nothing opens.
                        MailBoxSelectActivity2 fragment = new MailBoxSelectActivity2();
                        Bundle bundle = new Bundle();
                        try {
                            bundle.putString("data_from_activity", IntentActions.MAIL_SEARCH);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fragment.setArguments(bundle);
                        if (getActivity() instanceof SlidingContentActivity) {
                            ((SlidingContentActivity) getActivity()).addToListFrame(fragment, true, fragment.getFragmentTag());
                        }
                    }
                    break;
                case R.id.mail_menu_delete:
                    // Unlike read and move, the empty-selection check for delete is made inside
                    // confirmDelete.
                    confirmDelete(getCheckedItems());
                    break;
                case R.id.mail_menu_close:
                    setEditMode(false);
                    break;
            }
        }
    };

    // ~ methods ==============================================================================================

    public MailSearchFragment() {
        setFragmentTag(IntentActions.MAIL_SEARCH);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_mail_search);

        // Without valid session data, setup stops after the layout is set, so no views are wired
        // and no search is sent.
        if(!((BizboxNextApplication) getActivity().getApplicationContext()).checkSessionData(getActivity())) {
            return;
        }

        BizboxNextApplication.trackScreen(getString(R.string.analytics_mail_search));
        // The order matters: the mailbox must be parsed before initSearchRequest reads its
        // sequence, and views must exist before reloadSearch writes into the search box.
        readMailBoxData(getArguments());
        initSearchRequest();
        initViews();
        reloadSearch();
    }

    @Override
    public void onInitData(Bundle bundle) {
        // A "move_data" entry carries the target mailbox as JSON and moves the checked rows there.
        // Any other bundle, or null, clears the list and runs the last query again.
        if(bundle != null && bundle.containsKey("move_data")) {
            try {
                moveMails(JsonUtils.fromJson(bundle.getString("move_data"), MailBoxData.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mailListAdapter.clear();
            reloadSearch();
        }
    }

    /**
     * 메일박스 정보를 초기에 가져 와서 처리한다.
     */
    public void readMailBoxData(Bundle extras) {
        try {
            // A null bundle or a parse failure falls into the catch, which leaves an empty
            // MailBoxData so later getMboxSeq calls still have an object.
            mailBoxData = JsonUtils.fromJson(extras.getString("data"), MailBoxData.class);
        } catch (Exception e) {
            mailBoxData = new MailBoxData();
            e.printStackTrace();
        }
    }

    private void initSearchRequest() {
        // The starting query has time cursor 0 (first page), type A and an empty keyword, so the
        // first reloadSearch finds no keyword to send.
        searchRequest = new MailListRequest2(nextSContext, mailBoxData.getMboxSeq(), 0L);
        searchRequest.setSearch(MailListRequest2.SearchType.A, "");
    }

    private void initViews() {
        // 검색 EditText 처리
        searchBox = (EditClearTextBox) findView(R.id.tv_search_word);
        searchEditText = searchBox.getEditText();
        BizboxNextApplication.setFocusChainIds(searchEditText, searchEditText.getId());
        searchBox.requestFocus();
        searchBox.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onSearchAction(int actionId) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mailListAdapter.clear();
                    KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
                    // The first checked tab's tag must be the exact name of a SearchType constant,
                    // or valueOf throws IllegalArgumentException.
                    search(false, MailListRequest2.SearchType.valueOf(searchTabGroup.getCheckTags().get(0)), searchEditText.getText().toString());
                }
            }

            @Override
            public void onClearClicked() {
                // Only the list and the text are cleared; searchRequest keeps the old keyword, so
                // a pull-to-refresh runs it again.
                mailListAdapter.clear();
                searchEditText.setText("");
            }
        });

        CommonSwipeListView listView = (CommonSwipeListView) findView(R.id.lv_search_result);
        mailListAdapter = new MailListAdapter(getActivity(), R.layout.view_list_row_mail_list, new ArrayList<>());
        listView.setListAdapter(mailListAdapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                mailListAdapter.clear();
                reloadSearch();
            }

            @Override
            public void onLoadMore() {
                // More results are loaded only while the last response reported that more exist.
                // The stored query is sent again, starting from the last row's mail time.
                if (mailListAdapter.isReverseOrder()) {
                    search(true, searchRequest.getSearchType(), searchRequest.getSearch());
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MailListData selectedMailListData = (MailListData) parent.getItemAtPosition(position);
                // In edit mode the row's view and its data flag are toggled directly, without
                // notifying the adapter, so the check survives only through the data flag.
                if (editMode) {
                    View ll_list_box = view.findViewById(R.id.ll_list_box);
                    ll_list_box.setSelected(!ll_list_box.isSelected());
                    selectedMailListData.setCheckItem(ll_list_box.isSelected());
                    ImageView iv_mail_check = (ImageView) view.findViewById(R.id.iv_mail_check);
                    if (ll_list_box.isSelected()) {
                        iv_mail_check.setVisibility(View.VISIBLE);
                    } else {
                        iv_mail_check.setVisibility(View.GONE);
                    }
                } else {
                    // The tapped row becomes the selected item, and the detail screen gets the
                    // mailbox, the mail and this screen's action as JSON strings under "data",
                    // "data2" and "data3".
                    mailListAdapter.setSelectedItem(selectedMailListData);
                    mailListAdapter.notifyDataSetChanged();

                    Bundle bundle = new Bundle();
                    try {
                        bundle.putString("data", JsonUtils.toJson(mailBoxData));
                        bundle.putString("data2", MailListViewDefine.getJsonString(selectedMailListData));
                        bundle.putString("data3", IntentActions.MAIL_SEARCH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendMessage(IntentActions.MAIL_DETAIL, bundle);
                }
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
                // A swipe-menu delete acts on just that row, wrapped in a one-item list so it can
                // share the confirmation used for checked rows.
                List<MailListViewDefine> mailList = new ArrayList<>();
                mailList.add(mailListAdapter.getItem(position));
                confirmDelete(mailList);
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MailListData selectedMailListData = (MailListData) parent.getItemAtPosition(position);
                // A long press enters edit mode and toggles this row. The current state is read
                // from the check icon's visibility, not from the data flag.
                setEditMode(true);
                View ll_list_box = view.findViewById(R.id.ll_list_box);
                ImageView iv_mail_check = (ImageView) view.findViewById(R.id.iv_mail_check);
                if (iv_mail_check.getVisibility() != View.VISIBLE) {
                    ll_list_box.setSelected(true);
                    iv_mail_check.setVisibility(View.VISIBLE);
                } else {
                    ll_list_box.setSelected(false);
                    iv_mail_check.setVisibility(View.GONE);
                }
                selectedMailListData.setCheckItem(ll_list_box.isSelected());
                return true;
            }
        });

        // 검색 조건 처리
        searchTabGroup = (GroupLinearLayout) findView(R.id.gll_search_tab);
        searchTabGroup.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup group, View view) {
                mailListAdapter.clear();
                mailListAdapter.notifyDataSetInvalidated();
                // Changing the tab clears the list and searches at once with the text currently in
                // the box, which may differ from the stored keyword.
                search(false, MailListRequest2.SearchType.valueOf((String) view.getTag()), searchEditText.getText().toString());
            }
        });

        findView(R.id.mail_search_back_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        initToolbarMenu();

        // The soft keyboard is shown on entry so the user can type the keyword straight away.
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), true);
    }

    private void initToolbarMenu() {
        LinearLayout toolbar = (LinearLayout) findView(R.id.mail_toolbar_menu_edit);
        toolbar.findViewById(R.id.mail_menu_read_all).setOnClickListener(toolbarClickListener);
        toolbar.findViewById(R.id.mail_menu_read_select).setOnClickListener(toolbarClickListener);
        toolbar.findViewById(R.id.mail_menu_move).setOnClickListener(toolbarClickListener);
        toolbar.findViewById(R.id.mail_menu_delete).setOnClickListener(toolbarClickListener);
        toolbar.findViewById(R.id.mail_menu_close).setOnClickListener(toolbarClickListener);
    }

    private void setEditMode(boolean enable) {
        LinearLayout searchLayout = (LinearLayout) findView(R.id.search_layout);
        LinearLayout toolbar = (LinearLayout) findView(R.id.mail_toolbar_menu_edit);
        if (enable) {
            // 편집 모드로 전환
            searchLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            editMode = true;
            // The pending flag goes to the adapter in both directions. Leaving edit mode also
            // clears every row's check flag, so stale selections cannot feed a later action.
            mailListAdapter.setPending(enable);
        } else {
            // 편집 모드 해제
            searchLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            editMode = false;
            mailListAdapter.setPending(enable);
            for (MailListViewDefine vd : mailListAdapter.getItems()) {
                vd.setCheckItem(false);
            }
            mailListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 메일 선택된 List 얻기
     */
    private List<MailListViewDefine> getCheckedItems() {
        // Walks the whole adapter and keeps the items whose check flag is set; the result is empty
        // when nothing is checked.
        List<MailListViewDefine> mailItems = new ArrayList<>();
        for (MailListViewDefine vd : mailListAdapter.getItems()) {
            if (vd.isCheckItem()) {
                mailItems.add(vd);
            }
        }
        return mailItems;
    }

    /**
     * 삭제 처리
     */
    private void confirmDelete(final List<MailListViewDefine> mailItems) {
        // An empty list only shows an error. If the mailbox name equals TRASH, the only option is
        // a plain delete. In any other mailbox a three-way choice is shown: the first choice
        // deletes, the second wipes completely, and the third does nothing.
        if (mailItems.size() < 1) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_select,
                    getString(R.string.title_mail)));
        } else if (MailBoxData.BOXCODE.TRASH.name().equals(mailBoxData.getName())) {
            DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.mail_message_del_info), getString(R.string.btn_del), getString(R.string.btn_cancel), new ActionCallback() {
                @Override
                public void onPositive() {
                    deleteMails(mailItems, false);
                }

                @Override
                public void onNegative() {
                }
            });
        } else {
            DialogHelper.showChoiceDialog(getActivity(), null, -1, getString(R.string.mail_message_del_info), getString(R.string.btn_del), getString(R.string.btn_cancel), getString(R.string.btn_complete_del), 0, 0, 0, new ChoiceCallback() {
                @Override
                public void onSecondChoice() {
                    deleteMails(mailItems, true);
                }

                @Override
                public void onFirstChoice() {
                    deleteMails(mailItems, false);
                }

                @Override
                public void onThirdChoice() {
                }
            });
        }
    }

    @Override
    public void finishFragment() {
        // Closing is handed to the parent list fragment; under any other parent this call does
        // nothing.
        if (getParentFragment() instanceof MailListFragment) {
            MailListFragment f = (MailListFragment) getParentFragment();
            f.finishFragment();
        }
    }

    /**
     * 검색 완료 할때 다시 돌아 가면서 메일 리스트 갱신
     */
    public void onBack() {
        // Going back pops to the parent list and asks it to reload its data with
        // "extra_is_list_detail_refresh" set to false.
        if (getParentFragment() instanceof MailListFragment) {
            MailListFragment f = (MailListFragment) getParentFragment();
            f.navigateBack();
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_is_list_detail_refresh", false);
            f.onInitData(bundle);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        CommonSwipeListView listView = (CommonSwipeListView) findView(R.id.lv_search_result);
        LinearLayout toolbar = (LinearLayout) findView(R.id.mail_toolbar_menu_edit);
        // Without write permission for mail, the swipe menu and the move and delete buttons are
        // hidden. Read, select and close stay available.
        if (BizboxNextApplication.isWritablePermission(MenuType.MAIL, getContext(), nextSContext)) {
            if (listView != null) {
                listView.setListMenuVisible(true);
            }
            toolbar.findViewById(R.id.mail_menu_move).setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.mail_menu_delete).setVisibility(View.VISIBLE);
        } else {
            if (listView != null) {
                listView.setListMenuVisible(false);
            }
            toolbar.findViewById(R.id.mail_menu_move).setVisibility(View.GONE);
            toolbar.findViewById(R.id.mail_menu_delete).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // Only OK results are handled, and a missing or unparsable "data" extra leaves the target
        // null, so no move is sent.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        MailBoxData toMailBoxData = null;
        if (requestCode == REQUEST_SELECT_MAILBOX) {
            try {
                toMailBoxData = JsonUtils.fromJson(data.getStringExtra("data"), MailBoxData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (toMailBoxData != null) {
                moveMails(getCheckedItems(), mailBoxData, toMailBoxData);
            }
        }
    }

    /* -------------------------------------------------------------------- */
    /* layer 1: call method for BL */
    /* -------------------------------------------------------------------- */

    /**
     * 재검색
     */
    private void reloadSearch() {
        // The search box is filled first so the shown text matches the stored keyword the query is
        // sent with.
        searchBox.setTextString(searchRequest.getSearch());
        search(false, searchRequest.getSearchType(), searchRequest.getSearch());
    }

    /**
     * 검색
     */
    private void search(boolean isBottom, MailListRequest2.SearchType searchType, String search) {

        // An empty keyword shows a toast and sends nothing, so searchRequest and the list stay as
        // they were.
        if (StringUtils.isEmpty(search)) {
            Toast.makeText(getActivity(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
            return;
        }

        // For load-more, the more-flag is cleared first so further scroll events do nothing until
        // the response sets it again. The cursor is the last row's mail time; a fresh search
        // starts from time 0.
        if (isBottom) {
            mailListAdapter.setReverseOrder(false);
            searchRequest = new MailListRequest2(nextSContext, mailBoxData.getMboxSeq(), mailListAdapter.getLastItem().getMailTime());
        } else {
            searchRequest = new MailListRequest2(nextSContext, mailBoxData.getMboxSeq(), 0L);
        }
    	searchRequest.setSearch(searchType, search);
        requestWithProgress(searchRequest);
    }

    private void deleteMails(List<MailListViewDefine> items, boolean isComplete) {
        if (mailBoxData == null) {
            throw new NullPointerException("Selected mail box is null ~!!");
        }

        // isComplete chooses a wipe request over a plain delete request; both take the current
        // mailbox's sequence.
        if (isComplete) {
            requestWithProgress(new MailWipeRequest(nextSContext, items, mailBoxData.getMboxSeq()));
        } else {
            requestWithProgress(new MailDeleteRequest(nextSContext, items, mailBoxData.getMboxSeq()));
        }
    }

    private void setSeenMails(List<MailListViewDefine> items, boolean seen) {
        requestWithProgress(new MailReadRequest(nextSContext, items, seen));
    }

    /**
     * 전체 읽음 처리
     */
    private void readAllMails() {
        if (mailBoxData == null) {
            throw new NullPointerException("Selected mail box is null ~!!");
        }
        // Read-all sends the mailbox sequence together with the checked rows; on success those
        // same rows are marked seen.
        requestWithProgress(new MailListViewDefineRequest(nextSContext, mailBoxData.getMboxSeq(), getCheckedItems()));
    }

    /* -------------------------------------------------------------------- */
    /* layer2-1: call method for request */
    /* -------------------------------------------------------------------- */

    /**
     * 선택된 메일을 다른 메일함으로 이동
     */
    public void moveMails(MailBoxData toMailBox) {
        // Moves the checked rows out of the current mailbox; onInitData calls this with the
        // mailbox that came back in "move_data".
        requestWithProgress(new MailMoveRequest(nextSContext, getCheckedItems(), mailBoxData, toMailBox));
    }

    /**
     * 다른 메일함으로 이동
     */
    private void moveMails(List<MailListViewDefine> mailConditions, MailBoxData fromMailBox, MailBoxData toMailBox) {
        requestWithProgress(new MailMoveRequest(nextSContext, mailConditions, fromMailBox, toMailBox));
    }

    /* -------------------------------------------------------------------- */
    /* layer2-2: request URL and handle response */
    /* -------------------------------------------------------------------- */

    @Override
    public void onRequestStarted(BaseRequest from) {
        // The progress indicator is shown when a request is sent and hidden again in
        // onRequestError or onRequestSuccess.
        showProgress();
    }

    @Override
    public void onRequestError(BaseRequest baseRequest, GatewayResponse response) {
        // Error handling is left to the base class before the progress indicator is hidden.
        super.handleResponseWithFragment(baseRequest, response, this);
        hideProgress(false);
    }

    @Override
    public void onRequestSuccess(BaseRequest baseRequest, GatewayResponse response) {
        hideProgress(true);
        // P212 is the list response: new rows are appended, and the more-flag comes from the
        // response for the next load-more.
        if ("P212".equals(baseRequest.getPid())) {
            MailListResponse resp = (MailListResponse) response;
            List<MailListData> mailList = resp.getMailList();
            List<MailListViewDefine> addList = new ArrayList<MailListViewDefine>();

            if (mailList != null && !mailList.isEmpty()) {
                addList.addAll(mailList);
            }

            mailListAdapter.setReverseOrder(resp.hasMore());

            if (!addList.isEmpty()) {
                mailListAdapter.insertAll(mailListAdapter.getCount(), addList);
            }

            // When nothing has been found, a no-result dialog is shown and the detail pane gets a
            // null bundle, so it shows no mail.
            if (mailListAdapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
                sendMessage(IntentActions.MAIL_DETAIL, null);
                return;
            } else {
                // Otherwise the first row is selected and opened in the detail pane; this also
                // happens after each load-more page.
                MailListViewDefine selectedMailListData = mailListAdapter.getFirstItem();
                if (selectedMailListData != null) {
                    mailListAdapter.setSelectedItem(selectedMailListData);
                    Bundle bundle = new Bundle();
                    try {
                        bundle.putString("data", JsonUtils.toJson(mailBoxData));
                        bundle.putString("data2", MailListViewDefine.getJsonString(selectedMailListData));
                        bundle.putString("data3", IntentActions.MAIL_SEARCH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendMessage(IntentActions.MAIL_DETAIL, bundle);
                }
            }
            mailListAdapter.notifyDataSetChanged();
        } else if ("P216".equals(baseRequest.getPid())) {        // 이동하기
            // P216 is the move: moved rows are removed and edit mode ends, then the list is
            // cleared and the last query runs again so the results reflect the server.
            MailMoveRequest mmReq = (MailMoveRequest) baseRequest;
            for (MailListViewDefine vd : mmReq.getMailListViews()) {
                mailListAdapter.remove(vd);
            }

            setEditMode(false);
            mailListAdapter.notifyDataSetChanged();

            DialogHelper.showDialog(getActivity(), null, getString(R.string.mail_message_move, mmReq.getTargetMailBox().getMailBoxName(getActivity())));
            mailListAdapter.clear();
            reloadSearch();
        } else if ("P217".equals(baseRequest.getPid())) {        // 읽음/안읽음 처리
            // P217 applies the request's seen value to each row it carried, so the rows change
            // without reloading the list.
            MailReadRequest mmReq = (MailReadRequest) baseRequest;
            for (MailListViewDefine vd : mmReq.getMailViews()) {
                vd.setSeen(mmReq.getSeen());
            }

            setEditMode(false);
            mailListAdapter.notifyDataSetChanged();
        } else if ("P218".equals(baseRequest.getPid())) {        // 전체 읽음 처리
            MailListViewDefineRequest reqVd = (MailListViewDefineRequest) baseRequest;

            // P218 sets each row of the read-all request to seen = 1.
            for (MailListViewDefine vd : reqVd.getViewDefines()) {
                vd.setSeen(1);
            }

            setEditMode(false);
            mailListAdapter.notifyDataSetChanged();
        } else if ("P214".equals(baseRequest.getPid())) {        // 삭제
            // P214 is the delete: the count in the result message is the number of rows the
            // request carried, and the list is then rebuilt from the last query.
            MailDeleteRequest delReq = (MailDeleteRequest) baseRequest;
            for (MailListViewDefine vd : delReq.getMailListViews()) {
                mailListAdapter.remove(vd);
            }
            setEditMode(false);
            mailListAdapter.notifyDataSetChanged();

            DialogHelper.showDialog(getActivity(), null, getString(R.string.mail_message_del_result, delReq.getMailListViews().size()));
            mailListAdapter.clear();
            reloadSearch();
        } else if ("P215".equals(baseRequest.getPid())) {        // 완전 삭제
            // P215, the complete wipe, is handled the same way as the delete, with the same result
            // message.
            MailWipeRequest delReq = (MailWipeRequest) baseRequest;
            for (MailListViewDefine vd : delReq.getMailListViews()) {
                mailListAdapter.remove(vd);
            }
            setEditMode(false);
            mailListAdapter.notifyDataSetChanged();
            DialogHelper.showDialog(getActivity(), null, getString(R.string.mail_message_del_result, delReq.getMailListViews().size()));
            mailListAdapter.clear();
            reloadSearch();
        }
    }

}
