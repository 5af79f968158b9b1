/*
 * Lets the user browse note folders and pick notes to attach to a schedule, then returns the picks
 * as JSON. Notes listed in the incoming EXTRA_ADD_LIST JSON start out selected in the adapter.
 * requestFolderNotes sends a paged NoteSearchRequest, and the checked tab decides whether it
 * filters by the current folder or by the sequences of the selected notes. onRequestSuccess
 * handles the "P036" reply. It either replaces the rows or appends a page, and it shows a
 * folder-path header while inside a folder. The finish button turns the selected items back into
 * JSON under the same key. The shared state is selectedFolder, nextCursor and isPaging, plus the
 * request's totalCount, which carries the page action.
 */
package com.ixriren.bizbox.next.tab.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.note.adapter.SyncFolderNoteAdapter;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.SyncFolderNoteData;
import com.ixriren.bizbox.next.tab.note.request.NoteSearchRequest;
import com.ixriren.bizbox.next.tab.note.response.SyncFolderNoteResponse;
import com.ixriren.bizbox.next.tab.schedule_new.data.SchNoteList;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Set;

public class NoteSceduleAddListActivity extends BaseContentActivity {

    /**
     * The page size sent with each request; it also turns the adapter's row count into the next
     * page index.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * The same key carries the preselected notes in and the final selection out, both as JSON
     * lists of SchNoteList.
     */
    public static final String EXTRA_ADD_LIST = "extra_add_list";
    private CommonSwipeListView listView;
    private SyncFolderNoteAdapter adapter;
    private FolderData selectedFolder;
    private View folderDepthHeader;
    /**
     * The sync time taken from the first reply and sent with later requests. It is cleared only by
     * pull-to-refresh, so paging keeps the same cursor.
     */
    private String nextCursor;
    private GroupLinearLayout tabLayout;


    /**
     * Once a next-page request is sent this stays true, so later errors go to the base handler
     * instead of the error dialog.
     */
    private boolean isPaging = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_schedule_addlist);

        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        initViews();
        // The first load uses the full progress indicator instead of the pull-to-refresh spinner.
        requestFolderNotes(true, 0);
    }

    @Override
    public void onTitleButtonClick(int id) {
        switch (id) {
            case CommonTitleView.TYPE_CANCEL : finish(); break;
            case CommonTitleView.TYPE_FINISH :
                ArrayList<SchNoteList> list = new ArrayList<SchNoteList>();
                // Each selected entry becomes a SchNoteList; the map keys are used only to look
                // the values up.
                Set<String> keys = adapter.getSelectedItems().keySet();
                for (String key : keys) {
                    SyncFolderNoteData data = adapter.getSelectedItems().get(key);
                    list.add(new SchNoteList(data));
                }

                Intent intent = new Intent();
                try {
                    // If serialization throws, the trace is printed and RESULT_OK is still
                    // returned, with no list extra.
                    intent.putExtra(EXTRA_ADD_LIST, JsonUtils.toJson(list));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void initViews() {
        listView = (CommonSwipeListView) findViewById(R.id.lv_scheduleadd_listview);
        adapter = new SyncFolderNoteAdapter(this, R.layout.view_list_row_note_list, new ArrayList<SyncFolderNoteData>());
        adapter.setPending(true);
        adapter.setFolderCheckDisabled(true);

        try {
            ArrayList<SchNoteList> noteList = null;
            String list = getIntent().getStringExtra(EXTRA_ADD_LIST);
            // Each note from the caller's JSON is wrapped as SyncFolderNoteData and marked
            // selected, so earlier picks show as checked. A parse exception is printed and the
            // screen opens anyway.
            noteList = JsonUtils.fromJson(list, new TypeReference<ArrayList<SchNoteList>>() {
            });
            if (noteList != null && noteList.size() > 0) {
                for (int i = 0; i < noteList.size(); i++) {
                    SyncFolderNoteData data = new SyncFolderNoteData(noteList.get(i));
                    adapter.addSelectedItem(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The folder-path header is inflated once and kept hidden. It is added to the list only
        // when a reply arrives while inside a folder.
        folderDepthHeader = getLayoutInflater().inflate(R.layout.view_note_folder_depth, null, false);
        // An empty View is added as a header before the adapter is set, which is why click
        // positions are later reduced by the header count.
        listView.getSwipeMenuListView().addHeaderView(new View(this));
        folderDepthHeader.setVisibility(View.GONE);

        setupListListeners();
        listView.setListAdapter(adapter);

        folderDepthHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the folder-path header leaves the folder and reloads the top level.
                selectedFolder = null;
                requestFolderNotes(false, 0);
            }
        });

        tabLayout = (GroupLinearLayout) findViewById(R.id.gll_scheduleAdd_tab);
        tabLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup parent, View checkedView) {
                // The select-confirm tab clears the folder and lists only the selected notes; the
                // list tab reloads the current folder.
                switch (checkedView.getId()) {
                    case R.id.ll_scheduleadd_selectconfirm:
                        selectedFolder = null;
                        requestFolderNotes(false, 0);
                        break;
                    case R.id.ll_scheduleadd_list:
                        requestFolderNotes(false, 0);
                        break;
                }
            }
        });
    }

    private void setupListListeners() {
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                nextCursor = null;
                requestFolderNotes(false, 0);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions include the header views
                position = position - listView.getSwipeMenuListView().getHeaderViewsCount();
                SyncFolderNoteData item = adapter.getItem(position);
                // A row with gbn code "F" is a folder, and tapping it opens that folder. Any other
                // row toggles its check, based on whether its check icon is currently visible.
                boolean isFolder = item.getGbnCode().equals("F");
                if (isFolder) {
                    selectedFolder = new FolderData(item.getTitle(), item.getGbnSeq());
                    requestFolderNotes(false, 0);
                } else {
                    View checkedView = view.findViewById(R.id.iv_note_check);
                    adapter.toggleSelection(checkedView.getVisibility() != View.VISIBLE, checkedView);
                }
            }

            @Override
            public void onLoadMore() {
                // A next page is requested only when the last reply reported more entries, a fact
                // stored in the adapter's reverse-order flag.
                if (adapter.isReverseOrder()) {
                    requestFolderNotes(false, 1);
                }
            }
        });
    }

    @Override
    protected void onRequestStarted(BaseRequest pRequest) {
    }

    @Override
    protected void onRequestError(BaseRequest pRequest, GatewayResponse pResponse) {
        reset(false);
        if (listView.getSwipeRefreshLayout().isRefreshing()) {
            listView.getSwipeRefreshLayout().setRefreshing(false);
        }

        // An error dialog appears only before any paging. After a next-page request, the base
        // error handling is used.
        if (!isPaging) {
            super.showRequestError(pRequest, pResponse, NoteSceduleAddListActivity.this);

        } else {
            super.onRequestError(pRequest, pResponse);
        }
    }

    @Override
    protected void onRequestSuccess(BaseRequest pRequest, GatewayResponse pResponse) {
        reset(true);
        if (listView.getSwipeRefreshLayout().isRefreshing()) {
            listView.getSwipeRefreshLayout().setRefreshing(false);
        }

        if (pRequest.getPid().equals("P036")) {
            NoteSearchRequest request = (NoteSearchRequest) pRequest;
            SyncFolderNoteResponse response = (SyncFolderNoteResponse) pResponse;
            // totalCount holds the page action set in requestFolderNotes. A value of 0 means a
            // fresh load, which updates the header and clears the rows. A value of 1 means the
            // next page, which is appended to the existing rows.
            if (request.getTotalCount() == 0) {
                // Inside a folder, its title goes into the header, which is added to the list only
                // once, and the empty view is turned off.
                if (selectedFolder != null) {
                    ((TextView) folderDepthHeader.findViewById(R.id.tv_note_folderdepth_title)).setText(selectedFolder.getTitle());
                    if (folderDepthHeader.getVisibility() != View.VISIBLE) {
                        folderDepthHeader.setVisibility(View.VISIBLE);
                        listView.getSwipeMenuListView().addHeaderView(folderDepthHeader, null, false);
                    }
                    listView.setEmptyViewEnabled(false);
                } else {
                    // At the top level, the header is removed if it is showing, and the empty view
                    // is turned on.
                    if (folderDepthHeader.getVisibility() == View.VISIBLE) {
                        folderDepthHeader.setVisibility(View.GONE);
                        listView.getSwipeMenuListView().removeHeaderView(folderDepthHeader);
                    }
                    listView.setEmptyViewEnabled(true);
                }
                adapter.clear();
            } else {
                int index = request.getTotalCount();
            }

            // Only the first reply's sync time is kept; later pages reuse it.
            if (nextCursor == null) {
                nextCursor = response.getSyncTime();
            }

            // The reply's more flag becomes the adapter's reverse-order flag, which onLoadMore
            // checks before paging.
            adapter.setReverseOrder(response.isMoreYn());
            adapter.addAll(response.getNoteList());
            adapter.notifyDataSetChanged();
            // After a fresh load the list jumps to the top. An appended page keeps the current
            // scroll position.
            if (request.getTotalCount() != 1)
                listView.getSwipeMenuListView().setSelection(0);
        }
    }

    private void requestFolderNotes(boolean isFullLoader, int pageAction) {
        // Both filters default to "", which sends neither a folder nor a sequence list.
        String folderSeq = "";
        String gbnSeqs = "";
        if (tabLayout.isCheckedId(R.id.ll_scheduleadd_list)) {
            if (selectedFolder != null) {
                folderSeq = selectedFolder.getFolderSeq();
            }
        } else if (tabLayout.isCheckedId(R.id.ll_scheduleadd_selectconfirm)) {
            // Selected notes with sequences 12 and 15 give "12,15". With nothing selected, "0" is
            // sent instead.
            StringBuffer buffer = new StringBuffer();
            if (adapter.getSelectedItems() != null && !adapter.getSelectedItems().isEmpty()) {
                Set<String> keySet = adapter.getSelectedItems().keySet();
                for (String key : keySet) {
                    if (buffer.length() != 0) {
                        buffer.append(",");
                    }
                    buffer.append(adapter.getSelectedItems().get(key).getGbnSeq());
                }
            }else{
                buffer.append("0");
            }
            gbnSeqs = buffer.toString();
        }
        // Paging is refused until the reply says more entries exist.
        adapter.setReverseOrder(false);

        int pageIndex = 1;
        if (pageAction != 0) {
            // 1 requests the next page
            if (pageAction == 1) {
                // With 60 rows loaded, 60 / 30 + 1 gives page 3. With 45 rows, integer division
                // gives page 2. Folder rows count toward this total as well.
                pageIndex = (adapter.getCount() / PAGE_SIZE) + 1;

                isPaging = true;
            }
        }
        NoteSearchRequest request = new NoteSearchRequest(sContext, folderSeq, gbnSeqs, pageIndex, PAGE_SIZE, nextCursor);
        // The page action travels in totalCount, so onRequestSuccess can tell a fresh load from an
        // appended page.
        request.setTotalCount(pageAction);
        sendUniqueRequest(request);
        // A full load shows the progress indicator; every other load uses the list's refresh
        // spinner.
        if (isFullLoader) {
            showProgressIfActive(this);
        } else {
            listView.startRefresh();
        }
    }

}
