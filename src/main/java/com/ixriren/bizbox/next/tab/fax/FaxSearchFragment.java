/*
 * Searches one fax number's received or sent faxes by keyword inside a parent FaxBoxFragment. The
 * mode, NoList and folder come from the arguments. A search action sends a receive or send list
 * request, and onRequestSuccess fills the matching adapter and asks the parent to open the first
 * result. In receive mode with write permission, a long press enters an edit mode where rows are
 * checked; moving them starts a folder picker whose result sends a FaxKeyRequest, and its P181
 * success removes the checked rows. Closing and finishing are delegated to the parent fragment.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.fax.adapter.FaxRecvAdapter;
import com.ixriren.bizbox.next.tab.fax.adapter.FaxSendAdapter;
import com.ixriren.bizbox.next.tab.fax.data.FaxFolderList;
import com.ixriren.bizbox.next.tab.fax.data.FaxRecvList;
import com.ixriren.bizbox.next.tab.fax.data.FaxSendList;
import com.ixriren.bizbox.next.tab.fax.data.NoList;
import com.ixriren.bizbox.next.tab.fax.request.FaxKeyRequest;
import com.ixriren.bizbox.next.tab.fax.request.FaxRecvListRequest;
import com.ixriren.bizbox.next.tab.fax.request.FaxSendListRequest;
import com.ixriren.bizbox.next.tab.fax.response.FaxRecvListResponse;
import com.ixriren.bizbox.next.tab.fax.response.FaxSendListResponse;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 팩스 검색화면.
 * <p>
 * 팩스 검색 화면입니다
 */
public class FaxSearchFragment extends BaseFragment {
    /**
     * Request code for the folder picker started by moveSelected; onActivityResult2 acts only on
     * this code.
     */
    private static final int REQUEST_CODE_MOVE = 12;
    /**
     * Chooses the adapter, the request type and whether long press is allowed; it is set once in
     * readArguments.
     */
    private boolean isRecvMode;
    private EditText searchInput;
    private String keyword;
    private CommonSwipeListView resultList;
    private FaxRecvAdapter recvAdapter;
    private FaxSendAdapter sendAdapter;
    /**
     * Current folder of the parent box; it supplies the folder key for receive searches and is
     * passed to the folder picker.
     */
    private FaxFolderList folderList;
    private NoList noList;
    /**
     * While true, row taps toggle a check instead of opening the fax.
     */
    private boolean editMode;

    public FaxSearchFragment(){
        setFragmentTag(IntentActions.FAX_SEARCH_TAG);
    }

    @Override
    public void onCreate2(Bundle savedInstance) {
        super.onCreate2(savedInstance);
        setContentView(R.layout.activity_fax_search);
        BizboxNextApplication.trackScreen(getString(R.string.analytics_fax_search));

        readArguments();
        setupSearchViews();
    }

    @Override
    public void onInitData(Bundle savedInstance) {}

    private void readArguments() {
        // 업무번호 정보
        // 받은 팩스 여부
        try {
            Bundle bundle = getArguments();
            // Arguments are read as follows: data is the NoList JSON, data2 the receive flag (true
            // when absent), and data3 the folder JSON. Any exception is swallowed, so a failure
            // before data2 is read leaves isRecvMode false and the later fields null.
            noList = JsonUtils.fromJson(bundle.getString("data"), NoList.class);
            isRecvMode = bundle.getBoolean("data2", true);
            folderList = JsonUtils.fromJson(bundle.getString("data3"), FaxFolderList.class);
        } catch (Exception e) {
        }
    }

    private void setupSearchViews() {
        // 검색취소 버튼
        ((ImageView) findView(R.id.iv_search_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });

        // 검색어 입력창
        EditClearTextBox box = (EditClearTextBox) findView(R.id.tv_search_word);
        searchInput = box.getEditText();
        searchInput.requestFocus();
        BizboxNextApplication.setFocusChainIds(searchInput, searchInput.getId());
        box.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
            @Override
            public void onSearchAction(int actionId) {
                // Only the keyboard's search action runs a search; the keyword captured here is
                // reused by pull to refresh.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    keyword = searchInput.getText().toString();
                    performSearch();
                }
            }

            @Override
            public void onClearClicked() {
                // Clearing the text also empties the adapter of the current mode, but does not
                // clear the parent's open item.
                if (isRecvMode) {
                    recvAdapter.clear();
                } else {
                    sendAdapter.clear();
                }
                searchInput.setText("");
            }

            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        resultList = (CommonSwipeListView) findView(R.id.lv_search_result);
        recvAdapter = new FaxRecvAdapter(getContext(), R.layout.view_list_row_fax_recv, new ArrayList<FaxRecvList>());
        sendAdapter = new FaxSendAdapter(getContext(), R.layout.view_list_row_fax_send, new ArrayList<FaxSendList>());
        // Both adapters exist, but only the one for the current mode is attached. Long press is
        // wired only for received faxes, and only with write permission on the fax menu.
        if (isRecvMode) {
            resultList.setListAdapter(recvAdapter);
            if (BizboxNextApplication.isWritablePermission(MenuType.FAX, getContext(), nextSContext)) {
                resultList.setOnItemLongClickListener(longClickListener);
            }
        } else {
            resultList.setListAdapter(sendAdapter);
        }

        resultList.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the last keyword search from the first page; with no keyword yet
                // it shows the keyword error toast.
                performSearch();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // In edit mode the row's selected state is the source of truth: it is flipped,
                // copied into the item's check flag and mirrored by the check mark.
                if (editMode) {
                    if (item instanceof FaxRecvList) {
                        FaxRecvList recvList = (FaxRecvList) item;

                        View rowView = view.findViewById(R.id.ll_list_box);
                        rowView.setSelected(!rowView.isSelected());
                        recvList.setCheckItem(rowView.isSelected());

                        View checkMark = view.findViewById(R.id.iv_fax_check);
                        if (rowView.isSelected()) {
                            checkMark.setVisibility(View.VISIBLE);
                        } else {
                            checkMark.setVisibility(View.GONE);
                        }
                    }
                } else {
                    notifyItemSelected(item);
                }
            }
        });
    }

    /**
     * 팩스 목록 아이템 선택.
     * 팩스 목록에서 아이템을 선택할 때 팩스 상세를 오픈하기 위한 메소드입니다
     */
    private void notifyItemSelected(Object item) {
        // A null item clears the selection in both adapters, which is how an empty result
        // deselects.
        if (item != null) {
            if (isRecvMode) {
                recvAdapter.setSelectedItem((FaxRecvList) item);
            } else {
                sendAdapter.setSelectedItem((FaxSendList) item);
            }
        } else {
            recvAdapter.setSelectedItem(null);
            sendAdapter.setSelectedItem((FaxSendList) null);
        }
        // The parent, cast to FaxBoxFragment, is told to open the item in the current mode; with
        // no parent fragment nothing opens.
        FaxBoxFragment fragment = (FaxBoxFragment) getParentFragment();
        if (fragment != null) {
            fragment.openItem(item, isRecvMode);
        }
    }
    /**
     * 팩스 받은팩스 목록 롱클릭 이벤트.
     * 팩스 받은팩스 목록에서 아이템 롱클릭 이벤트가 발생했을 때 받은팩스 목록 편집모드로 변경하고 해당 아이템을 체크 상태로 변경합니다.
     */
    AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning false lets a send-mode long press fall through to normal handling.
            if (!isRecvMode) {
                return false;
            }
            FaxRecvList recvList = (FaxRecvList) parent.getItemAtPosition(position);
            // Any long press enters edit mode, then toggles this row's check.
            setEditMode(true);

            View rowView = view.findViewById(R.id.ll_list_box);
            ImageView checkMark = (ImageView) view.findViewById(R.id.iv_fax_check);

            // Here the check mark's visibility, not the row's selected state, decides the toggle.
            if (checkMark.getVisibility() != View.VISIBLE) {
                rowView.setSelected(true);
                checkMark.setVisibility(View.VISIBLE);
            } else {
                rowView.setSelected(false);
                checkMark.setVisibility(View.GONE);
            }

            recvList.setCheckItem(rowView.isSelected());
            return true;
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // On stop the long press listener is set or removed again from the current write
        // permission, so a permission change is picked up.
        if (BizboxNextApplication.isWritablePermission(MenuType.FAX, getContext(), nextSContext)) {
            if (isRecvMode) {
                resultList.setOnItemLongClickListener(longClickListener);
            }
        } else {
            if (isRecvMode) {
                resultList.setOnItemLongClickListener(null);
            }
        }
    }
    private void setEditMode(boolean enabled) {
        // 통합검색 조회조건
        View searchLayout = findView(R.id.search_layout);

        // 받은팩스 목록 편집모드 타이틀바
        View moveFaxBox = findView(R.id.fax_toolbar_menu_edit);
        // Listeners are reattached on every call, and each call replaces the previous ones.
        moveFaxBox.findViewById(R.id.fax_menu_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected();
            }
        });
        moveFaxBox.findViewById(R.id.fax_menu_edit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(false);
            }
        });

        // Entering hides the search bar and shows the move toolbar. Leaving restores the search
        // bar and clears every item's check flag, so getCheckedItems then returns nothing.
        editMode = enabled;
        if (enabled) {
            searchLayout.setVisibility(View.GONE);
            moveFaxBox.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            moveFaxBox.setVisibility(View.GONE);
            List<FaxRecvList> recvLists = recvAdapter.getItems();
            for (FaxRecvList recvList : recvLists) {
                recvList.setCheckItem(false);
            }
        }
        // The adapter is given the edit state and redrawn so the rows reflect the current checks.
        recvAdapter.setPending(enabled);
        recvAdapter.notifyDataSetChanged();
    }

    /**
     * 받은 팩스 목록 선택 이동.
     * 선택만 팩스 이동을 위한 메소드입니다
     */
    private void moveSelected() {
        List<FaxRecvList> checkedItems = getCheckedItems();
        // With nothing checked, a dialog is shown whose message includes the number's fax number.
        if (checkedItems.isEmpty()) {
            DialogHelper.showDialog(getActivity(), null,
                    getString(R.string.error_not_select, noList.getFaxNo()));
            return;
        }

        try {
            // The picker gets the NoList and current folder as JSON; the chosen folder comes back
            // in onActivityResult2.
            Intent intent = IntentFactory.createIntent(true, IntentActions.FAX_FOLDER_SELECT_ACTIVITY);
            intent.putExtra("data", JsonUtils.toJson(noList));
            intent.putExtra("data2", JsonUtils.toJson(folderList));
            startActivityForResult(intent, REQUEST_CODE_MOVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<FaxRecvList> getCheckedItems() {
        List<FaxRecvList> checkedItems = new ArrayList<>();
        for (FaxRecvList item : recvAdapter.getItems()) {
            if (item.isCheckItem()) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving checks and edit mode as they were.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == REQUEST_CODE_MOVE) {
            // 이동할 보관함 선택
            FaxFolderList folder = null;
            try {
                folder = JsonUtils.fromJson(data.getStringExtra("data"), FaxFolderList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (folder == null) {
                return;
            }
            // Checked items are read again at this point, so the rows moved are those still
            // checked when the picker returns.
            moveToFolder(getCheckedItems(), folder);
        }
    }

    private void moveToFolder(List<FaxRecvList> checkedItems, FaxFolderList folder) {
        // One request carries all checked fax keys plus the target folder key; rows are removed
        // only after its P181 success.
        FaxKeyRequest request = new FaxKeyRequest(nextSContext, noList);
        List<String> faxKeys = new ArrayList<>();
        for (int i = 0; i < checkedItems.size(); i++) {
            faxKeys.add(checkedItems.get(i).getFaxKey());
        }
        request.setFaxKey(faxKeys);
        request.setFaxFolderKey(
                folder.getFaxFolderKey());
        requestWithProgress(request);
    }

    protected void performSearch() {
        // A blank keyword shows a toast and sends nothing.
        if (StringUtils.isBlank(keyword)) {
            Toast.makeText(getActivity(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
            return;
        }
        // Writing the keyword back and moving the cursor to its end keeps the box in step when the
        // search comes from refresh.
        searchInput.setText(keyword);
        searchInput.setSelection(keyword.length());

        if (isRecvMode) {
            // A missing folder or a blank folder key is sent as an empty string.
            String folderKey = "";
            if (folderList != null) {
                folderKey = folderList.getFaxFolderKey();
                if (StringUtils.isBlank(folderKey)) {
                    folderKey = "";
                }
            }
            // performSearch always asks for the first page, so the request's rsDate is empty; the
            // paging branch would use the last row's rsDate instead.
            requestRecvSearch(false, folderKey, keyword);
        } else {
            requestSendSearch(false, keyword);
        }
    }

    private void requestRecvSearch(boolean paging, String folderKey, String keyword) {
        FaxRecvListRequest request = new FaxRecvListRequest(nextSContext, noList, folderKey);
        if (paging) {
            request.setRsDate(recvAdapter.getLastItem().getRsDate());
        } else {
            request.setRsDate("");
        }
        request.setSearchText(keyword);
        requestWithProgress(request);
    }

    private void requestSendSearch(boolean paging, String keyword) {
        FaxSendListRequest request = new FaxSendListRequest(nextSContext, noList);
        if (paging) {
            request.setRsDate(sendAdapter.getLastItem().getRsDate());
        } else {
            request.setRsDate("");
        }
        request.setSearchText(keyword);
        requestWithProgress(request);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.handleResponseWithFragment(request, response, this);
        // Errors still stop a pull to refresh so the indicator does not stay on.
        if (resultList.isRefreshing()) {
            resultList.stopRefresh();
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Stopped first for every response type, including the move result.
        if (resultList.isRefreshing()) {
            resultList.stopRefresh();
        }

        if ("P177".equals(request.getPid())) {
            FaxRecvListResponse recvListResponse = (FaxRecvListResponse) response;
            List<FaxRecvList> recvLists = recvListResponse.getFaxRecvList();
            // Search results replace the list rather than append, and thumbnail visibility and
            // order follow flags in the response.
            recvAdapter.clear();
            recvAdapter.setThumbVisible(recvListResponse.hasFileImage());
            recvAdapter.setReverseOrder(recvListResponse.hasMore());
            FaxRecvList selectedItem = null;
            if (recvLists != null) {
                if (!recvLists.isEmpty()) {
                    // After clear, getCount is 0, so the results are inserted from the top in
                    // response order.
                    recvAdapter.insertAll(recvAdapter.getCount(), recvLists);
                    selectedItem = recvLists.get(0);
                }
            }
            // The first result is opened in the parent automatically. An empty result passes null,
            // clearing the selection before the no-result dialog.
            notifyItemSelected(selectedItem);
            if (recvAdapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null,
                        getString(R.string.no_result_search));
            }
        } else if ("P176".equals(request.getPid())) {
            // Same flow as the receive branch, for the send adapter.
            FaxSendListResponse sendListResponse = (FaxSendListResponse) response;
            List<FaxSendList> sendLists = sendListResponse.getFaxSendList();
            sendAdapter.clear();
            sendAdapter.setThumbVisible(sendListResponse.hasFileImage());
            sendAdapter.setReverseOrder(sendListResponse.hasMore());
            FaxSendList selectedItem = null;
            if (sendLists != null) {
                if (!sendLists.isEmpty()) {
                    sendAdapter.insertAll(sendAdapter.getCount(), sendLists);
                    selectedItem = sendLists.get(0);
                }
            }
            notifyItemSelected(selectedItem);
            if (sendAdapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null,
                        getString(R.string.no_result_search));
            }
        } else if ("P181".equals(request.getPid())) {
            // 팩스 이동 성공
            // 목록에서 팩스 제거
            List<FaxRecvList> checkedItems = getCheckedItems();
            // Removes the rows still checked, which are the ones sent in the move request; edit
            // mode stays on.
            for (FaxRecvList item : checkedItems) {
                recvAdapter.remove(item);
            }

            // Only the empty view's enabling happens here; this class never turns it off again.
            if(recvAdapter.isEmpty()) {
                resultList.setEmptyViewEnabled(true);
            }
            recvAdapter.notifyDataSetChanged();
        }
    }

    private void closeSearch() {
        // Closing asks the parent to leave search mode; with no parent fragment nothing happens.
        final FaxBoxFragment fragment = (FaxBoxFragment) getParentFragment();
        if (fragment != null) {
            fragment.exitSearchMode(true);
        }
    }
    @Override
    public void finishFragment() {
        // Finishing is forwarded to a FaxBoxFragment parent instead of finishing this fragment
        // itself; any other parent means nothing happens.
        if(getParentFragment() instanceof FaxBoxFragment) {
            ((FaxBoxFragment) getParentFragment()).finishFragment();
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }
}
