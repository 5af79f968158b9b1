/*
 * Shows a searchable list of approval mails for one mail state and lets the user act on several of
 * them at once. A keyword from the search box and a search type from the checked tab go through
 * requestSearch, which builds a MailSearchRequest and keeps it in searchRequest. Refresh,
 * load-more, activity results and every success dialog replay that stored request. Long-pressing a
 * row turns on select mode, which swaps the search bar for a toolbar whose buttons depend on
 * mailType; each button asks for confirmation and then sends an approve, return, cancel or delete
 * request. Responses reach onRequestSuccess, which either fills the adapter and opens the first
 * result in the parent ApprovalMailFragment, or re-runs the search after an action succeeds.
 */
package com.ixriren.bizbox.next.tab.mail_approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mail_approval.adapter.MailApprovalListAdapter;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailListData;
import com.ixriren.bizbox.next.tab.mail_approval.data.ApprovalMail;
import com.ixriren.bizbox.next.tab.mail_approval.request.ApproveMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.CancelMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.DeleteMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.MailSearchRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.ReturnMailRequest;
import com.ixriren.bizbox.next.tab.mail_approval.response.MailListPagedResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 메일 결재 검색 결과 목록 및 결재, 반송, 취소, 삭제 Fragment
 */

public class MailApprovalSearchFragment extends BaseFragment {

    /**
     * Log tag passed to AppLog.debug when a request method finds no session context.
     */
    private final static String TAG = "c";

    private EditText searchEditText;
    private GroupLinearLayout groupLayout;
    private CommonSwipeListView listView;
    private MailApprovalListAdapter adapter;

    /**
     * Request codes told apart in onActivityResult2: 99 re-runs the stored search and 100 brings
     * back a return opinion.
     */
    private final int refreshRequestCode = 99;
    private final int returnRequestCode = 100;

    /**
     * True while the edit toolbar is shown; it decides whether a row tap toggles that row's check
     * or opens the mail detail. Only setSelectMode changes it.
     */
    private boolean selectMode;

    /**
     * Replaced in onCreate2 by the fragment argument. It sets the adapter state, decides which
     * toolbar buttons appear, and its value() is sent with each search.
     */
    private ApprovalMail mailType = ApprovalMail.WAIT;
    /**
     * The last request built by requestSearch. It stays null until the first search runs, so
     * onRefresh and onInitData do nothing before then.
     */
    private MailSearchRequest searchRequest;

    public MailApprovalSearchFragment() {
        setFragmentTag(IntentActions.MAIL_APPROVAL_SEARCH);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        setContentView(R.layout.fragment_mail_approve_search);

        // The arguments must carry an ApprovalMail under "data2". This has to run before
        // initViews, because the adapter state and toolbar buttons are chosen from mailType; if it
        // were null, the switch in initToolbarMenu would throw a NullPointerException.
        mailType = (ApprovalMail) getArguments().getSerializable("data2");
        initViews();
    }

    private void initViews() {
        ((ImageView) findView(R.id.iv_search_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });

        EditClearTextBox searchBox = (EditClearTextBox) findView(R.id.tv_search_word);
        searchEditText = searchBox.getEditText();

        searchBox.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
            @Override
            public void onClearClicked() {
                // Clearing the box also drops the current results, so the list never shows hits
                // for text that is gone.
                adapter.clear();

                searchEditText.setText("");
            }

            @Override
            public void onSearchAction(int actionId) {
                // Only the IME search action starts a search; other editor actions are ignored.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The list is cleared before the keyword is checked, so a search with an
                        // empty keyword still empties the list and then shows only the toast from
                        // requestSearch.
                        adapter.clear();

                        // 키보드 숨기기
                        KeyboardUtils.setSoftInputVisible(getActivity(), false, searchEditText);
                        // The search type comes from the first checked tag of the tab group. Enum
                        // valueOf throws IllegalArgumentException if that tag is not the exact
                        // name of a SearchType constant.
                        requestSearch(false, MailSearchRequest.SearchType.valueOf(groupLayout.getCheckTags().get(0)), searchEditText.getText().toString());
                        break;
                }
            }

            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        listView = (CommonSwipeListView) findView(R.id.lv_search_result);

        adapter = new MailApprovalListAdapter(getActivity(), R.layout.view_list_row_mail_approve_list, new ArrayList<AMailListData>());
        adapter.setMailState(mailType);
        listView.setListAdapter(adapter);

        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // The list is cleared first; if no search has run yet, it stays empty and nothing
                // is requested.
                adapter.clear();

                if (searchRequest == null) {
                    return;
                }

                // Puts the stored keyword back in the box, so the text shown matches the list
                // being reloaded.
                searchEditText.setText(searchRequest.getSearch());

                requestSearch(false, searchRequest.getSearchType(), searchRequest.getSearch());
            }

            @Override
            public void onLoadMore() {
                // The reverse-order flag holds hasMoreData from the last search response, so
                // load-more only fetches when the server reported more data. requestSearch(true)
                // then pages on from the last item.
                if (adapter.isReverseOrder()) {
                    searchEditText.setText(searchRequest.getSearch());

                    requestSearch(true, searchRequest.getSearchType(), searchRequest.getSearch());
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AMailListData data = (AMailListData) parent.getItemAtPosition(position);

                // In select mode a tap toggles the row's selected state. The check flag is stored
                // on the data item, because getCheckedItems reads the items and not the views; the
                // check icon follows the same state.
                if (selectMode) {
                    View lineView = view.findViewById(R.id.ll_list_box);
                    lineView.setSelected(!lineView.isSelected());

                    data.setCheckItem(lineView.isSelected());

                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_mail_check);
                    if (lineView.isSelected()) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    openMailDetail(data);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AMailListData data = (AMailListData) parent.getItemAtPosition(position);
                // A long press turns on select mode and then toggles the pressed row the same way
                // a tap does in select mode.
                setSelectMode(true);

                View lineView = view.findViewById(R.id.ll_list_box);
                lineView.setSelected(!lineView.isSelected());

                data.setCheckItem(lineView.isSelected());

                ImageView imageView = (ImageView) view.findViewById(R.id.iv_mail_check);
                if (lineView.isSelected()) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                // Returning true consumes the long press, so Android does not also deliver an item
                // click for it.
                return true;
            }
        });

        groupLayout = (GroupLinearLayout) findView(R.id.gll_search_tab);
        groupLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

            @Override
            public void onGroupChecked(ViewGroup group, View checkedView) {
                // A tab change drops the old results and searches again with the new tab's type
                // and the current box text, not the stored request.
                adapter.clear();
                adapter.notifyDataSetInvalidated();

                requestSearch(false, MailSearchRequest.SearchType.valueOf((String) checkedView.getTag()), searchEditText.getText().toString());
            }
        });

        initToolbarMenu();
    }

    private void initToolbarMenu() {

        LinearLayout editToolbar = (LinearLayout) findView(R.id.mail_toolbar_menu_edit);

        editToolbar.findViewById(R.id.mail_menu_close).setOnClickListener(menuClickListener);

        // All four action buttons are hidden first, and then only those that fit mailType are
        // shown and given the listener. For example, WAIT shows approve and return, while PROCESS
        // and COMPLETE show only delete. The close button is always wired.
        editToolbar.findViewById(R.id.mail_menu_approve).setVisibility(View.GONE);
        editToolbar.findViewById(R.id.mail_menu_return).setVisibility(View.GONE);
        editToolbar.findViewById(R.id.mail_menu_cancel).setVisibility(View.GONE);
        editToolbar.findViewById(R.id.mail_menu_delete).setVisibility(View.GONE);

        switch (mailType) {
            case WAIT:
                editToolbar.findViewById(R.id.mail_menu_approve).setVisibility(View.VISIBLE);
                editToolbar.findViewById(R.id.mail_menu_approve).setOnClickListener(menuClickListener);
                editToolbar.findViewById(R.id.mail_menu_return).setVisibility(View.VISIBLE);
                editToolbar.findViewById(R.id.mail_menu_return).setOnClickListener(menuClickListener);
                break;
            case REQUEST:
                editToolbar.findViewById(R.id.mail_menu_cancel).setVisibility(View.VISIBLE);
                editToolbar.findViewById(R.id.mail_menu_cancel).setOnClickListener(menuClickListener);
                break;
            case PROCESS:
                editToolbar.findViewById(R.id.mail_menu_delete).setVisibility(View.VISIBLE);
                editToolbar.findViewById(R.id.mail_menu_delete).setOnClickListener(menuClickListener);

                ((TextView) findView(R.id.tv_search_approver_name)).setText(R.string.mail_approver_pname);
                break;
            case COMPLETE:
                editToolbar.findViewById(R.id.mail_menu_delete).setVisibility(View.VISIBLE);
                editToolbar.findViewById(R.id.mail_menu_delete).setOnClickListener(menuClickListener);
                break;
        }
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Routes by view id; only the buttons wired in initToolbarMenu can reach this switch.
            switch (v.getId()) {
                case R.id.mail_menu_close:
                    setSelectMode(false);
                    break;
                case R.id.mail_menu_approve:
                    confirmApprove();
                    break;
                case R.id.mail_menu_return:
                    confirmReturn();
                    break;
                case R.id.mail_menu_cancel:
                    confirmCancel();
                    break;
                case R.id.mail_menu_delete:
                    confirmDelete();
                    break;
            }
        }
    };

    private void openMailDetail(AMailListData data) {
        // The detail view lives in the parent fragment; without a parent nothing happens, and the
        // adapter selection is left unchanged.
        ApprovalMailFragment mailFragment = (ApprovalMailFragment) getParentFragment();

        if (mailFragment != null) {
            // Marks the row as selected in the adapter and then passes the search fragment tag
            // with the data. data may be null when a search returns no rows.
            adapter.setSelectedMail(data);

            mailFragment.openMailDetail(IntentActions.MAIL_APPROVAL_SEARCH, data);
        }
    }

    // 승인요청 확인 다이얼로그
    private void confirmApprove() {
        // The checked rows are collected before the dialog opens, and the positive callback sends
        // this list. An empty selection shows a notice instead of the dialog.
        final List<AMailListData> checked = getCheckedItems();
        if (checked == null || checked.size() == 0) {
            // 선택된 메일이 없음.
            DialogHelper.showDialog(getActivity(), null, getString(R.string.mail_select_no_item));
            return;
        }
        DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.mail_select_approval_request), getString(R.string.ok), null, new ActionCallback() {
            @Override
            public void onPositive() {
                requestApproval(false, checked);
            }

            @Override
            public void onNegative() {

            }
        });
    }

    // 반송요청 확인 다이얼로그
    private void confirmReturn() {
        final List<AMailListData> checked = getCheckedItems();
        if (checked == null || checked.size() == 0) {
            // 선택된 메일이 없음.
            DialogHelper.showDialog(getActivity(), null, getString(R.string.mail_select_no_item));
            return;
        }

        // Confirming a return does not send anything yet. It opens the opinion screen, and the
        // request is built in onActivityResult2 when a result comes back under returnRequestCode.
        DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.mail_select_return_request), getString(R.string.ok), null, new ActionCallback() {
            @Override
            public void onPositive() {
                Intent intent = IntentFactory.createIntent(true, IntentActions.MAIL_APPROVAL_RETURN_OPINION);

                startActivityForResult(intent, returnRequestCode);
            }

            @Override
            public void onNegative() {

            }
        });
    }

    // 결재 취소 확인 다이얼로그
    private void confirmCancel() {
        final List<AMailListData> checked = getCheckedItems();
        if (checked == null || checked.size() == 0) {
            // 선택된 메일이 없음.
            DialogHelper.showDialog(getActivity(), null, getString(R.string.mail_select_no_item));
            return;
        }
        // Confirming sends a cancel request for the rows collected above.
        DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.mail_select_cancel_request), getString(R.string.ok), null, new ActionCallback() {
            @Override
            public void onPositive() {
                requestCancel(false, checked);
            }

            @Override
            public void onNegative() {

            }
        });
    }

    // 결재문서 삭제 확인 다이얼로그
    private void confirmDelete() {
        final List<AMailListData> checked = getCheckedItems();
        if (checked == null || checked.size() == 0) {
            // 선택된 메일이 없음.
            DialogHelper.showDialog(getActivity(), null, getString(R.string.mail_select_no_item));
            return;
        }

        DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.mail_select_delete_request), getString(R.string.ok), null, new ActionCallback() {
            @Override
            public void onPositive() {
                // Both flags are false, so the list starts its refresh indicator before the delete
                // request goes out.
                requestDelete(false, false, checked);
            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * Switches between the search bar and the edit toolbar and tells the adapter with setPending.
     */
    private void setSelectMode(boolean select) {
        LinearLayout searchLayout = (LinearLayout) findView(R.id.search_layout);
        LinearLayout editToolbar = (LinearLayout) findView(R.id.mail_toolbar_menu_edit);

        if (select) {
            searchLayout.setVisibility(View.GONE);
            editToolbar.setVisibility(View.VISIBLE);

            selectMode = true;
            adapter.setPending(select);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            editToolbar.setVisibility(View.GONE);

            selectMode = false;
            adapter.setPending(select);

            // Leaving select mode clears every check flag and redraws the list, so old checks
            // never carry over into the next selection.
            for (AMailListData data : adapter.getItems()) {
                data.setCheckItem(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list in adapter order that is never null; it is empty when nothing is checked.
     */
    private List<AMailListData> getCheckedItems() {
        List<AMailListData> checked = new ArrayList<>();

        for (AMailListData data : adapter.getItems()) {
            if (data.isCheckItem()) {
                checked.add(data);
            }
        }

        return checked;
    }

    private void closeSearch() {
        ApprovalMailFragment mailFragment = (ApprovalMailFragment) getParentFragment();
        if (mailFragment != null) {
            // Closing is passed to the parent with true; nothing happens if there is no parent.
            mailFragment.closeSearch(true);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case refreshRequestCode:
                // Replays the stored search; this expects searchRequest to have been set by an
                // earlier search.
                requestSearch(false, searchRequest.getSearchType(), searchRequest.getSearch());
                break;
            case returnRequestCode:
                // 반송 사유 데이터
                String returnOpinion = data.getStringExtra("data");

                // requestReturn reads the checked rows again now, so the rows checked when the
                // opinion comes back are the ones returned.
                requestReturn(false, returnOpinion);
                break;
        }
    }

    private void requestSearch(boolean more, MailSearchRequest.SearchType searchType, String search) {

        // An empty keyword only shows a toast; no request is sent, and searchRequest keeps its
        // previous value.
        if (StringUtils.isEmpty(search)) {
            Toast.makeText(getActivity(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
            return;
        }

        // A first page is asked for with mailTime 0. When more is true, the mail time of the
        // adapter's last item is sent as the paging position; for example, a last item with
        // mailTime 5000 gives a request carrying 5000. If the adapter is empty, the value stays 0.
        long mailTime = 0;

        if (more) {
            if (adapter != null) {
                AMailListData lastItem = adapter.getLastItem();
                if (lastItem != null) {
                    mailTime = lastItem.getMailTime();
                }
            }
        }

        // Each call replaces the stored request, so later refreshes, load-mores and post-action
        // reloads use the latest type and keyword.
        searchRequest = new MailSearchRequest(
                nextSContext,
                mailType.value(),
                mailTime);

        searchRequest.setSearchOptions(searchType, search);
        // The enabled flag carries the more flag through to the response, where onRequestSuccess
        // clears the adapter only when it is false.
        searchRequest.setEnabled(more);

        requestWithProgress(searchRequest);
    }

    protected void requestApproval(boolean silent, List<AMailListData> mailList) {
        // Without a session context the method only logs and returns, with no progress indicator
        // and no dialog.
        if (nextSContext == null) {
            AppLog.debug(TAG, "(requestMailApproval)sessionData is null ~!!");
            // 세션 정보가 없음.
            return;
        }
        // When not silent, the list shows its refresh indicator while the request runs.
        if (!silent) {
            listView.startRefresh();
        }
        requestWithProgress(new ApproveMailRequest(
                nextSContext,
                mailList));
    }

    protected void requestReturn(boolean silent, String opinion) {
        if (nextSContext == null) {
            AppLog.debug(TAG, "(requestMailRetuen)sessionData is null ~!!");
            // 세션정보가 없음.
            return;
        }

        if (!silent) {
            listView.startRefresh();
        }
        // The checked rows are read at send time instead of being passed in.
        requestWithProgress(new ReturnMailRequest(
                nextSContext,
                getCheckedItems(),
                opinion));
    }

    private void requestCancel(boolean silent, List<AMailListData> checked) {
        if (nextSContext == null) {
            AppLog.debug(TAG, "(requestCancel)sessionData is null~!!");
            // 세션 정보가 없음.
            return;
        }
        if (!silent) {
            listView.startRefresh();
        }
        requestWithProgress(new CancelMailRequest(
                nextSContext,
                checked));
    }

    private void requestDelete(boolean silent, boolean refresh, List<AMailListData> checked) {
        if (nextSContext == null) {
            AppLog.debug(TAG, "(requestDeleteMail)sessionData is null~!!");
            // 세션 정보가 없음.
            return;
        }

        // Here the refresh argument, not silent, decides whether the refresh indicator starts.
        if (!refresh) {
            listView.startRefresh();
        }

        requestWithProgress(new DeleteMailRequest(
                nextSContext,
                checked));
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Re-runs the stored search only if a search has already run.
        if (searchRequest == null) {
            return;
        }
        requestSearch(false, searchRequest.getSearchType(), searchRequest.getSearch());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestStarted(BaseRequest request) {
        // Every request made through requestWithProgress shows the progress indicator here.
        showProgress();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Errors go to the base handler first, and then progress is hidden with false; the success
        // path passes true.
        super.handleResponseWithFragment(request, response, this);
        hideProgress(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        hideProgress(true);
        if ("P364".equals(request.getPid())) {
            // This branch handles search results, which is why the request and response can be
            // cast to the search types. The local searchRequest hides the field inside this branch
            // only.
            MailSearchRequest searchRequest = (MailSearchRequest) request;
            MailListPagedResponse listResponse = (MailListPagedResponse) response;

            List<AMailListData> resultList = listResponse.getMailList();

            // A non-paging search replaces the list, and a paging search appends its rows after
            // the existing ones.
            if (!searchRequest.getEnabled()) {
                adapter.clear();
            }

            if (resultList != null && !resultList.isEmpty()) {
                adapter.insertAll(adapter.getCount(), resultList);

                // The first row of the returned page is opened in the parent, on load-more pages
                // as well. With no rows, the selection is cleared and the parent gets null.
                openMailDetail(resultList.get(0));
            } else {
                adapter.setSelectedMail(null);

                openMailDetail(null);
            }

            // Stores hasMoreData in the flag that onLoadMore checks before paging.
            adapter.setReverseOrder(listResponse.hasMoreData());
            adapter.notifyDataSetChanged();

            // The check covers the whole adapter, so an empty extra page after existing rows shows
            // no dialog.
            if (adapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
            }
        } else if ("P366".equals(request.getPid())) {
            // After an approval succeeds, closing the notice re-runs the stored search (the field,
            // not the search branch's local), so the list shows the server's new state.
            DialogHelper.showDialog(getActivity(),
                    getString(R.string.noti),
                    getString(R.string.mail_approval_success),
                    new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            requestSearch(false, searchRequest.getSearchType(), searchRequest.getSearch());
                        }
                    });
        } else if ("P367".equals(request.getPid())) {
            // The return-success notice reloads the stored search in the same way when it is
            // dismissed.
            DialogHelper.showDialog(getActivity(),
                    getString(R.string.noti),
                    getString(R.string.mail_return_success),
                    new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            requestSearch(false, searchRequest.getSearchType(), searchRequest.getSearch());
                        }
                    });
        } else if ("P368".equals(request.getPid())) {
            // The cancel-success notice reloads the stored search in the same way when it is
            // dismissed.
            DialogHelper.showDialog(getActivity(),
                    getString(R.string.noti),
                    getString(R.string.mail_cancel_success),
                    new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            requestSearch(false, searchRequest.getSearchType(), searchRequest.getSearch());
                        }
                    });
        } else if ("P369".equals(request.getPid())) {
            // The delete-success notice reloads the stored search in the same way when it is
            // dismissed.
            DialogHelper.showDialog(getActivity(),
                    getString(R.string.noti),
                    getString(R.string.mail_delete_success),
                    new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            requestSearch(false, searchRequest.getSearchType(), searchRequest.getSearch());
                        }
                    });
        }
    }
}
