/*
 * Searches one fax box by keyword and lets the user move received faxes from the results into
 * another folder. The launching intent supplies the fax number data, the received/sent mode and
 * the current folder, and `setupViews` picks the adapter from that mode. The search box's search
 * action stores the keyword and calls `performSearch`, which sends a received-list or sent-list
 * request. `onRequestSuccess` dispatches on the request pid to refill the matching adapter or to
 * drop checked rows. In received mode a long press enters edit mode, the move button opens a
 * folder picker for a result, and `onActivityResult` sends the move request for the checked items.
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

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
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
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 팩스 - 검색
 */
@Deprecated
public class FaxSearchActivity extends BaseContentActivity {

    /**
     * Request code for the folder picker launched by `openFolderPicker`; `onActivityResult` acts
     * only on results carrying this code.
     */
    private static final int REQUEST_CODE_MOVE = 12;

    //팩스번호데이터
    private NoList noList;
    //수신함/발신함
    private boolean recvMode;
    // 현재 폴더
    private FaxFolderList folder;

    private EditText searchEditText;
    private CommonSwipeListView listView;

    /**
     * Both adapters are always built, but only the one chosen by `recvMode` is attached to the
     * list; edit mode and the move flow work on `recvAdapter` alone.
     */
    private FaxRecvAdapter recvAdapter;
    private FaxSendAdapter sendAdapter;

    // 이동할 폴더 리스트
    private ArrayList<FaxFolderList> folders;
    // edit mode flag
    private boolean editMode;

    // 요청된 키워드
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
        // A failed session check returns before `setContentView`, so no view or field below is set
        // up.
        if (!application.checkSessionData(this)) {
            return;
        }

        setContentView(R.layout.activity_fax_search);

        BizboxNextApplication.trackScreen(getString(R.string.analytics_fax_search));

        // Must run before `setupViews`, which branches on `recvMode` to choose the adapter and
        // whether long-press selection exists.
        loadIntentData();

        setupViews();
    }

    /**
     * Intent extras follow a positional convention: "data" is the number JSON, "data2" the mode
     * (default true, i.e. received), "data3" the folder JSON. A parse failure calls `finish()`,
     * but `onCreate` still goes on to `setupViews`.
     */
    private void loadIntentData() {
        try {
            // 팩스번호데이터
            noList = JsonUtils.fromJson(getIntent().getStringExtra("data"), NoList.class);
            // 수신함/발신함
            recvMode = getIntent().getBooleanExtra("data2", true);
            // 현재 폴더
            folder = JsonUtils.fromJson(getIntent().getStringExtra("data3"), FaxFolderList.class);
        } catch (Exception e) {
            finish();
        }
    }

    private void setupViews() {
        EditClearTextBox searchBox = (EditClearTextBox) findViewById(R.id.tv_search_word);
        searchEditText = searchBox.getEditText();
        searchBox.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onSearchAction(int actionId) {
                // 키패드 확인 버튼 클릭 시,
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // Kept in a field so pull-to-refresh can repeat the last submitted search
                    // without reading the box again.
                    keyword = searchEditText.getText().toString();
                    performSearch();
                }
            }

            @Override
            public void onClearClicked() {
                // Clearing empties the shown adapter and the text, but `keyword` keeps its last
                // value, so a later refresh still repeats the previous search.
                if (recvMode) {
                    recvAdapter.clear();
                } else {
                    sendAdapter.clear();
                }
                searchEditText.setText("");
            }
        });

        listView = (CommonSwipeListView) findViewById(R.id.lv_search_result);
        recvAdapter = new FaxRecvAdapter(this, R.layout.view_list_row_fax_recv, new ArrayList<FaxRecvList>());
        sendAdapter = new FaxSendAdapter(this, R.layout.view_list_row_fax_send, new ArrayList<FaxSendList>());
        if (recvMode) {
            listView.setListAdapter(recvAdapter);
            // Long press selects a received fax. It switches on edit mode first, then toggles the
            // row's selected state and mirrors it into the item and the check icon.
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!recvMode) {
                        return false;
                    }
                    FaxRecvList item = (FaxRecvList) parent.getItemAtPosition(position);
                    setEditMode(true);

                    View checkView = view.findViewById(R.id.ll_list_box);
                    // The row view's selected state is toggled, and `setCheckItem` copies it onto
                    // the data item, because `getCheckedItems` reads the items, not the recycled
                    // views.
                    checkView.setSelected(!checkView.isSelected());
                    item.setCheckItem(checkView.isSelected());

                    ImageView checkImage = (ImageView) view.findViewById(R.id.iv_fax_check);
                    if (checkView.isSelected()) {
                        checkImage.setVisibility(View.VISIBLE);
                    } else {
                        checkImage.setVisibility(View.GONE);
                    }

                    return true;
                }
            });
        } else {
            listView.setListAdapter(sendAdapter);
        }

        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                performSearch();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getItemAtPosition(position);

                // In edit mode a tap toggles the check on received rows instead of opening the
                // fax; other item types are ignored while editing.
                if (editMode) {
                    if (item instanceof FaxRecvList) {
                        FaxRecvList recvItem = (FaxRecvList) item;

                        View checkView = v.findViewById(R.id.ll_list_box);
                        checkView.setSelected(!checkView.isSelected());
                        recvItem.setCheckItem(checkView.isSelected());

                        View checkImage = v.findViewById(R.id.iv_fax_check);
                        if (checkView.isSelected()) {
                            checkImage.setVisibility(View.VISIBLE);
                        } else {
                            checkImage.setVisibility(View.GONE);
                        }
                    }
                }
                else {
                    // Opens the fax viewer using the same extra convention: number JSON, item
                    // JSON, and the mode flag. If serialization throws, the intent is still
                    // started with whatever extras were already added.
                    Intent intent = new Intent(IntentActions.FAX_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        intent.putExtra("data", JsonUtils.toJson(noList));
                        intent.putExtra("data2", JsonUtils.toJson(item));
                        intent.putExtra("data3", recvMode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Swaps the search bar for the edit toolbar, or back. The toolbar button listeners are bound
     * again on every call. Leaving edit mode clears the check flag on every received item, and
     * `setPending` plus `notifyDataSetChanged` redraw the rows in the new mode.
     */
    private void setEditMode(boolean editMode) {
        View defaultContainer = findViewById(R.id.search_layout);
        View menuContainer = findViewById(R.id.fax_toolbar_menu_edit);
        menuContainer.findViewById(R.id.fax_menu_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFolderPicker();
            }
        });
        menuContainer.findViewById(R.id.fax_menu_edit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(false);
            }
        });
        this.editMode = editMode;
        if (editMode) {
            defaultContainer.setVisibility(View.GONE);
            menuContainer.setVisibility(View.VISIBLE);
        } else {
            defaultContainer.setVisibility(View.VISIBLE);
            menuContainer.setVisibility(View.GONE);

            for (FaxRecvList item : recvAdapter.getItems()) {
                item.setCheckItem(false);
            }
        }
        recvAdapter.setPending(editMode);
        recvAdapter.notifyDataSetChanged();
    }

    private void openFolderPicker() {
        List<FaxRecvList> checkedItems = getCheckedItems();
        if (checkedItems.isEmpty()) {
            // With nothing checked, only an error dialog appears; the message is formatted with
            // the fax number.
            DialogHelper.showDialog(this, null, getString(R.string.error_not_select, noList.getFaxNo()));
        } else {
            try {
                // The picker receives the number data and the current folder; its choice comes
                // back through `onActivityResult` with `REQUEST_CODE_MOVE`.
                Intent intent = IntentFactory.createIntent(true, IntentActions.FAX_FOLDER_SELECT);
                intent.putExtra("data", JsonUtils.toJson(noList));
                intent.putExtra("data2", JsonUtils.toJson(folder));
                startActivityForResult(intent, REQUEST_CODE_MOVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks `recvAdapter` in display order and keeps the items whose check flag is set; it returns
     * an empty list when nothing is checked.
     */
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here, so checked items and edit mode stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_MOVE) {
            // This local shadows the `folder` field; the screen's current folder is not changed by
            // a move.
            FaxFolderList folder = null;
            try {
                folder = JsonUtils.fromJson(data.getStringExtra("data"), FaxFolderList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (folder == null) {
                return;
            }
            // Checked items are read again here; they are still flagged because edit mode was not
            // left while the picker was open.
            moveFaxes(getCheckedItems(), folder);
        }
    }

    /**
     * Collects each item's fax key in list order and sends them with the target folder key as one
     * request. The list itself is not changed here; `onRequestSuccess` updates it when the
     * response arrives.
     */
    private void moveFaxes(List<FaxRecvList> items, FaxFolderList folder) {
        FaxKeyRequest request = new FaxKeyRequest(sContext, noList);
        List<String> faxKey = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            FaxRecvList recvList = items.get(i);
            faxKey.add(recvList.getFaxKey());
        }
        request.setFaxKey(faxKey);
        request.setFaxFolderKey(folder.getFaxFolderKey());
        sendUniqueRequest(request);
    }

    /**
     * 입력된 키워드로 검색을 요청한다.
     */
    protected void performSearch() {
        // An empty keyword, including on pull-to-refresh before any search, only shows a toast and
        // sends no request.
        if (StringUtils.isEmpty(keyword)) {
            //입력된 키워드가 없습니다.
            Toast.makeText(this, R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
            return;
        }
        // Writes the searched keyword back into the box, so after a refresh the box shows what was
        // actually searched even if the user had edited it.
        searchEditText.setText(keyword);
        if (recvMode) {
            // The folder key falls back to an empty string both when no folder was passed and when
            // the folder has no key.
            String faxFolderKey = "";
            if (folder != null) {
                faxFolderKey = folder.getFaxFolderKey();
                if (StringUtils.isEmpty(faxFolderKey)) {
                    faxFolderKey = "";
                }
            }
            // `performSearch` always passes `addItem` false, so each search starts with an empty
            // `rsDate` and replaces the results.
            searchRecv(false, faxFolderKey, keyword);
        } else {
            searchSend(false, keyword);
        }
    }

    private void searchRecv(boolean addItem, String faxFolderKey, String searchKeyword) {
        //최신날짜+키워드, 최신날짜, 키워드만, 전체
        FaxRecvListRequest request = new FaxRecvListRequest(sContext, noList, faxFolderKey);
        // When `addItem` is true, paging continues from the last loaded item's `rsDate`. Nothing
        // in this class passes true, since `onLoadMore` is empty.
        if (addItem) {
            FaxRecvList item = recvAdapter.getLastItem();
            request.setRsDate(item.getRsDate());
        } else {
            request.setRsDate("");
        }
        request.setSearchText(searchKeyword);
        sendUniqueRequest(request);
    }

    private void searchSend(boolean addItem, String searchKeyword) {
        //최신날짜+키워드, 최신날짜, 키워드만, 전체
        FaxSendListRequest request = new FaxSendListRequest(sContext, noList);
        if (addItem) {
            FaxSendList item = sendAdapter.getLastItem();
            request.setRsDate(item.getRsDate());
        } else {
            request.setRsDate("");
        }
        request.setSearchText(searchKeyword);
        sendUniqueRequest(request);
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    /* *******************
     * NETWORK CALLBACK
     * ******************* */
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // After the error is shown, a running pull-to-refresh spinner is stopped so the list does
        // not stay stuck refreshing.
        super.showRequestError(request, response, this);

        if (listView.isRefreshing()) {
            listView.stopRefresh();
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // The spinner is stopped first for every pid, before the response is handled.
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        }

        if ("P177".equals(request.getPid())) {
            FaxRecvListResponse data = (FaxRecvListResponse) response;
            List<FaxRecvList> list = data.getFaxRecvList();

            // The adapter is cleared before filling, so each response replaces the results. The
            // thumbnail and order flags come from this response.
            recvAdapter.clear();
            recvAdapter.setThumbVisible(data.hasFileImage());
            recvAdapter.setReverseOrder(data.hasMore());
            // An empty or null list still redraws the cleared adapter before the no-result dialog,
            // so old results do not stay on screen.
            if (list == null || list.isEmpty()) {
                recvAdapter.notifyDataSetChanged();

                //no result search
                DialogHelper.showDialog(this, null, getString(R.string.no_result_search));
                return;
            } else {
                // After `clear()`, `getCount()` is 0, so the list is inserted from the top.
                recvAdapter.insertAll(recvAdapter.getCount(), list);
            }
            recvAdapter.notifyDataSetChanged();
        }
        else if ("P176".equals(request.getPid())) {
            FaxSendListResponse data = (FaxSendListResponse) response;
            List<FaxSendList> list = data.getFaxSendList();

            // Mirrors the received branch for sent faxes: clear, apply the response flags, then
            // show the no-result dialog or insert from position 0.
            sendAdapter.clear();
            sendAdapter.setThumbVisible(data.hasFileImage());
            sendAdapter.setReverseOrder(data.hasMore());
            if (list == null || list.isEmpty()) {
                sendAdapter.notifyDataSetChanged();

                //no result search
                DialogHelper.showDialog(this, null, getString(R.string.no_result_search));
                return;
            } else {
                sendAdapter.insertAll(sendAdapter.getCount(), list);
            }
            sendAdapter.notifyDataSetChanged();
        } else if ("P181".equals(request.getPid())) {
            // Removes the currently checked rows. Edit mode stays on afterwards, and the empty
            // view is enabled only when no row is left.
            List<FaxRecvList> checkedItems = getCheckedItems();
            for (FaxRecvList checkedItem : checkedItems) {
                recvAdapter.remove(checkedItem);
            }
            if (recvAdapter.isEmpty()) {
                // 전체 삭제됨
                listView.setEmptyViewEnabled(true);
            }
            recvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }
}
