/*
 * Searches notes in the local note database and lets the user open, delete or move the results. A
 * search keyword or a tab change reruns the query, which pages 30 rows at a time. Pull-to-refresh,
 * each finished delete, and a move that reports a change first sync with the server through
 * NoteReceiver, then reload from SearchCallback. Long-press starts an edit mode where rows are
 * checked. A batch delete removes local rows from the database at once and sends the server rows
 * in one request. On finish, unless a note was opened, the caller receives whether its list needs
 * reloading.
 */
package com.ixriren.bizbox.next.tab.note;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.note.adapter.NoteListAdapter;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.exception.NoteException2;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;
import com.ixriren.bizbox.next.tab.note.request.NoteDeleteRequest;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;

import org.json.JSONObject;

/** 노트 검색. */
public class NoteSearchActivity extends BaseContentActivity {

    private CommonSwipeListView listView;

    private EditText searchEditText;

    private NoteListAdapter noteAdapter;

    private GroupLinearLayout groupLayout;

    /**
     * Last submitted search text. It is null after clearing, which empties results on every tab
     * except the import tab.
     */
    private String keyword;

    /**
     * Search type codes handed to the database query builder; searchType holds the one for the
     * current tab.
     */
    public static final int ALL_TYPES = 200;

    public static final int TITLE_TYPE = 201;

    public static final int CONTENT_TYPE = 203;

    public static final int IMPORT_TYPE = 204;

    private int searchType;

    public static final String EXTRA_RELOAD = "extra_reload";

    public static final int REQUEST_MOVE = 1;

    private INoteData selectedData;

    /**
     * Set once a row is opened; from then on finish sets no result for the caller.
     */
    private boolean openedDetail;

    /**
     * Set after a server delete or by a move result. It is passed to the move screen and returned
     * to the caller on finish.
     */
    private boolean needReload = false;

    @Override
    protected void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_search);
        // Without valid session data the views are never set up, so no listener or search is
        // active on this screen.
        if (((BizboxNextApplication)getApplicationContext()).checkSessionData(this) == false) {
            return;
        }
        initViews();
    }

    private void initViews() {
        listView = (CommonSwipeListView) findViewById(R.id.lv_search_result);
        noteAdapter = new NoteListAdapter(this, R.layout.view_list_row_note_list, new ArrayList<INoteData>());
        listView.setListAdapter(noteAdapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh syncs with the server first, then rewinds to the top when the
                // reload finishes.
                fetchNotes(true);
            }

            @Override
            public void onLoadMore() {
                // loadSearchResults sets the reverse-order flag when the database holds more
                // matches than are shown, so the flag gates the next page. That load appends
                // without clearing or rewinding.
                if (noteAdapter.isReverseOrder()) {
                    loadSearchResults(false, false);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                position = position - listView.getSwipeMenuListView().getHeaderViewsCount();

                // In edit mode a tap flips the row's check state, read from whether its check icon
                // is visible, instead of opening the note.
                if (noteAdapter.isPending()) {
                    View ck = view.findViewById(R.id.iv_note_check);
                    noteAdapter.toggleSelection(ck.getVisibility() == View.VISIBLE ? false : true, ck);
                } else {
                    selectedData = noteAdapter.getItem(position);
                    // Marks that a detail screen was opened, so finish skips setting a result.
                    openedDetail = true;
                    Intent intent = new Intent(IntentActions.NOTE_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", selectedData);
                    startActivity(intent);
                }
            }
        });

        searchType = ALL_TYPES;

        EditClearTextBox searchEditTextBox = (EditClearTextBox) findViewById(R.id.tv_search_word);
        searchEditText = searchEditTextBox.getEditText();
        searchEditTextBox.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
            @Override
            public void onSearchTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void onClearClicked() {
                // Clearing drops the keyword, so later reloads on any tab but import keep the list
                // empty.
                noteAdapter.clear();
                keyword = null;
            }

            @Override
            public void onSearchAction(int actionId) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    keyword = searchEditText.getText().toString();
                    KeyboardUtils.setSoftInputVisible(getWindow(), false);
                    // The query reads the local database synchronously, so the emptiness check
                    // right after it sees the new results and warns when nothing matched.
                    reloadList(true);

                    if (noteAdapter.isEmpty()) {
                        DialogHelper.showDialog(NoteSearchActivity.this, null, getString(R.string.no_result_search));
                    }
                }
            }
        });
        groupLayout = (GroupLinearLayout) findViewById(R.id.gll_search_tab);

        // 선택된 탭에 맞는 검색 유형으로 다시 조회한다.
        groupLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

            @Override
            public void onGroupChecked(ViewGroup parent, View v) {
                // An unknown view id falls back to the all-types search, so searchType holds one
                // of the four codes.
                int type = -1;
                switch (v.getId()) {
                    case R.id.ll_search_check_all:
                        type = ALL_TYPES;
                        break;
                    case R.id.ll_search_title:
                        type = TITLE_TYPE;
                        break;
                    case R.id.ll_search_content:
                        type = CONTENT_TYPE;
                        break;
                    case R.id.ll_search_import:
                        type = IMPORT_TYPE;
                        break;
                }

                if (type == -1) {
                    type = ALL_TYPES;
                }

                searchType = type;
                reloadList(true);
            }
        });

        // editMode 버튼들 리스너 등록.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press enters edit mode and checks the pressed row in one step.
                setEditMode(true);
                View ck = view.findViewById(R.id.iv_note_check);
                noteAdapter.toggleSelection(true, ck);
                return true;
            }
        });

        findViewById(R.id.edit_note_delete).setOnClickListener(clickListener);
        findViewById(R.id.edit_note_move).setOnClickListener(clickListener);
        findViewById(R.id.note_menu_close).setOnClickListener(clickListener);

        // 우측 스와프
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu2 menu, final int index) {
                DialogHelper.showConfirmDialog(NoteSearchActivity.this, null, getString(R.string.note_delete_warnning), getString(R.string.btn_del),
                        getString(R.string.cancel), -1, -1, new ActionCallback() {
                            @Override
                            public void onPositive() {
                                // Only the first swipe menu entry deletes. Local rows leave the
                                // adapter and database at once and are then synced. Server rows go
                                // out by request and are reloaded in onRequestSuccess.
                                if (index == 0) {
                                    INoteData data = noteAdapter.getItem(position);
                                    if (data.isLocalData()) {
                                        deleteLocalNote(data);
                                        fetchNotes(false);
                                        DialogHelper.showDialog(NoteSearchActivity.this, null, getString(R.string.note_delete_success));
                                    } else {
                                        deleteServerNote(data);
                                    }
                                }
                            }

                            @Override
                            public void onNegative() {
                            }
                        });
                return false;
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.note_menu_close:
                    setEditMode(false);
                    break;
                case R.id.edit_note_delete:
                    if (noteAdapter.getSelectedItems().isEmpty()) {
                        DialogHelper.showDialog(NoteSearchActivity.this, null, getString(R.string.note_warnning4));
                        return;
                    }
                    DialogHelper.showConfirmDialog(NoteSearchActivity.this, null, getString(R.string.note_delete_warnning), getString(R.string.btn_del), null, -1, -1,
                            new ActionCallback() {

                                @Override
                                public void onPositive() {
                                    // Re-checked after confirmation; an empty selection deletes
                                    // nothing.
                                    if (noteAdapter.getSelectedItems().isEmpty()) {
                                        return;
                                    }
                                    // 폴더나 링크 노트가 섞여 있으면 한 번 더 확인한다.
                                    boolean isLink = false;
                                    // Any folder, or any note with its link flag set, raises a
                                    // second warning. Folders skip ahead before the cast because
                                    // only non-folders are treated as NoteData.
                                    for (int i = 0; i < noteAdapter.getSelectedItems().size(); i++) {
                                        INoteData data = noteAdapter.getSelectedItems().get(i);
                                        if (data.isFolder()) {
                                            isLink = true;
                                            continue;
                                        }
                                        if (((NoteData) data).isLink()) {
                                            isLink = true;
                                        }
                                    }
                                    if (isLink) {
                                        DialogHelper.showConfirmDialog(NoteSearchActivity.this, null, getString(R.string.note_warnning7), new ActionCallback() {
                                            @Override
                                            public void onPositive() {
                                                deleteSelectedItems();
                                            }

                                            @Override
                                            public void onNegative() {
                                            }
                                        });
                                    } else {
                                        deleteSelectedItems();
                                    }
                                }

                                @Override
                                public void onNegative() {
                                }
                            });
                    break;
                case R.id.edit_note_move:
                    // 선택된 항목 중 폴더가 아닌 노트만 이동 대상으로 넘긴다.
                    ArrayList<NoteData> dlist = new ArrayList<>();
                    NoteData temp;
                    for (int i = 0; i < noteAdapter.getSelectedItems().size(); i++) {
                        INoteData data = noteAdapter.getSelectedItems().get(i);
                        if (!data.isFolder()) {
                            temp = (NoteData) data;
                            dlist.add(temp);
                        }
                    }
                    if (dlist.isEmpty()) {
                        DialogHelper.showDialog(NoteSearchActivity.this, null, getString(R.string.note_warnning4));
                        return;
                    }

                    Intent moveIntent = IntentFactory.createIntent(true, IntentActions.NOTE_MOVE);
                    moveIntent.putParcelableArrayListExtra("data", dlist);
                    // The move screen's result carries this flag back under the same key, read in
                    // onActivityResult.
                    moveIntent.putExtra("extra_is_refresh", needReload);
                    startActivityForResult(moveIntent, REQUEST_MOVE);
                    // Edit mode ends right after launch, which clears the selection; the list
                    // handed to the move screen was already built.
                    setEditMode(false);
                    break;
            }
        }
    };

    public void onClickBack(View v) {
        onBackPressed();
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // A finished server delete triggers a resync and reload, confirms to the user, and flags
        // the caller for a reload on finish.
        if (request.getPid().equals("P032")) {
            fetchNotes(true);
            DialogHelper.showDialog(this, null, getString(R.string.note_delete_success));
            needReload = true;
        }
    }

    private void reloadList(boolean reset) {
        // Reloads from the first page and rewinds to the top.
        loadSearchResults(reset, true);
    }

    private void loadSearchResults(boolean reset, boolean rewind) {
        // Skips the query while a server sync runs; syncs started here reload in their callback
        // when they end.
        if (NoteReceiver.getInstance(this).isRunning()) {
            return;
        }

        // 검색어가 없으면 가져오기 탭에서만 조회한다.
        if (!StringUtils.isNotEmpty(keyword) && searchType != IMPORT_TYPE) {
            noteAdapter.clear();
            noteAdapter.notifyDataSetChanged();

            return;
        }

        // Puts the submitted keyword back into the box, so it shows the text the results belong
        // to.
        searchEditText.setText(keyword);

        NoteDatabase database = NoteDatabase.getInstance(this);
        StringBuffer queryBuffer = database.buildSearchQuery(keyword, searchType);
        // Total matches, counted before paging, decides below whether more rows exist.
        int count = database.countRows(queryBuffer);
        int pageSize = 30;
        int itemCount = pageSize;
        // A reset without rewind, as after a sync, reloads as many rows as were shown instead of
        // one page. For example, 75 rows on screen give itemCount 75, so the list keeps its
        // length. Fewer than 30 rows use one page.
        if (reset && !rewind && noteAdapter.getCount() >= pageSize) {
            itemCount = noteAdapter.getCount();
        }
        if (reset) {
            noteAdapter.clear();
        }
        // Called after the optional clear, so on a reset the adapter handed to the paging clause
        // is empty.
        database.appendPagingClause(queryBuffer, noteAdapter, itemCount);
        Cursor cursor = database.rawQuery(queryBuffer.toString());
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String noteUid = cursor.getString(cursor.getColumnIndex("n_uid"));
                String folderUid = cursor.getString(cursor.getColumnIndex("f_uid"));
                // A row with no note uid but a folder uid becomes a folder; every other row,
                // including one with neither uid, becomes a note.
                if (!StringUtils.isNotEmpty(noteUid) && StringUtils.isNotEmpty(folderUid)) {
                    noteAdapter.add2(new FolderData(this, cursor));
                } else {
                    noteAdapter.add2(new NoteData(this, cursor));
                }
            } while (cursor.moveToNext());
            cursor.close();

            // Fewer rows shown than matched turns load-more on: 30 of 45 matches sets the flag, 45
            // of 45 clears it.
            if (noteAdapter.getCount() < count) {
                noteAdapter.setReverseOrder(true);
            } else {
                noteAdapter.setReverseOrder(false);
            }
        } else {
            noteAdapter.setReverseOrder(false);
        }
        database.closeDatabase();
        noteAdapter.notifyDataSetChanged();
        // Stops the pull-to-refresh spinner, since refreshes end here once the sync callback
        // reloads.
        if (listView.getSwipeRefreshLayout().isRefreshing()) {
            listView.getSwipeRefreshLayout().setRefreshing(false);
        }
        if (rewind) {
            listView.getSwipeMenuListView().setSelection(0);
        }
    }

    /** 서버와 동기화한 뒤 검색 결과를 다시 읽는다. */
    private void fetchNotes(boolean animated) {
        // Shows progress and starts the server sync; SearchCallback rereads the list from the
        // database afterward.
        showProgressIfActive(this);
        NoteReceiver.getInstance(this).startReceive(this, sContext, new SearchCallback(animated));
    }

    /**
     * Handles the end of a sync. scrollToTop decides whether the reload rewinds, and a success
     * reported as sync forces a rewind whatever the constructor was given.
     */
    class SearchCallback implements NoteReceiver.NoteReceiveListener {

        public boolean scrollToTop = false;

        public SearchCallback(boolean scrollToTop) {
            this.scrollToTop = scrollToTop;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(JSONObject object, boolean sync) {
            reset(true);
            if (sync) {
                scrollToTop = true;
            }
            loadSearchResults(true, scrollToTop);
        }

        @Override
        public void onError(Exception e) {
            // A NoteException2 ends the sync without rereading the database; other errors still
            // reload the local results.
            if (e instanceof NoteException2) {
                return;
            }
            loadSearchResults(true, scrollToTop);
            reset(true);
        }
    }

    /**
     * Edit mode swaps the search area for the edit toolbar and puts the adapter in pending mode,
     * which changes how taps are handled. Leaving edit mode clears all checked rows.
     */
    private void setEditMode(boolean isEditMode) {
        LinearLayout p = (LinearLayout) findViewById(R.id.note_search_edit_area);
        LinearLayout c = (LinearLayout) findViewById(R.id.note_toolbar_menu_edit);

        if (isEditMode) {
            c.setVisibility(View.VISIBLE);
            p.setVisibility(View.GONE);
            noteAdapter.setPending(true);
            noteAdapter.notifyDataSetChanged();
            KeyboardUtils.setSoftInputVisible(getWindow(), false);
        } else {
            if (!noteAdapter.getSelectedItems().isEmpty()) {
                noteAdapter.getSelectedItems().clear();
            }
            noteAdapter.setPending(false);
            noteAdapter.notifyDataSetChanged();

            c.setVisibility(View.GONE);
            p.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_MOVE) {
            // The move screen's flag replaces needReload. A move without changes can therefore
            // reset an earlier true value to false.
            needReload = data.getBooleanExtra("extra_is_refresh", false);
            if (needReload) {
                // 변화가 있으면 로딩만 다시 하도록 하자.
                fetchNotes(true);
            }
        }
    }

    private void deleteSelectedItems() {
        // Rows are split so local ones are deleted at once and server ones go out in a single
        // request.
        ArrayList<INoteData> localList = new ArrayList<>();
        ArrayList<INoteData> serverList = new ArrayList<>();
        for (int i = 0; i < noteAdapter.getSelectedItems().size(); i++) {
            INoteData data = noteAdapter.getSelectedItems().get(i);
            if (data.isLocalData()) {
                localList.add(data);
            } else {
                serverList.add(data);
            }
        }

        if (!localList.isEmpty()) {
            INoteData data;
            for (int i = 0; i < localList.size(); i++) {
                data = localList.get(i);
                // Local rows leave the selection as they are deleted. The server rows stay
                // selected until setEditMode clears them below.
                noteAdapter.getSelectedItems().remove(data);
                deleteLocalNote(data);
            }
        }

        // With only local rows, the success message and the sync happen now. Otherwise both follow
        // in onRequestSuccess after the server request.
        if (serverList.isEmpty()) {
            DialogHelper.showDialog(this, null, getString(R.string.note_delete_success));
            fetchNotes(false);
        } else if (!serverList.isEmpty()) {
            // 서버에 요청한다.
            deleteServerNotes(serverList);
        }

        // 선택 모드 해제.
        setEditMode(false);
    }

    /**
     * Removes the row from the adapter, then deletes it from the database by uid and sequence, as
     * a folder or a note depending on the row. Nothing happens before the adapter is built.
     */
    private void deleteLocalNote(INoteData data) {
        if (noteAdapter != null) {
            noteAdapter.remove(data);
            NoteDatabase database = NoteDatabase.getInstance(this);
            if (data.isFolder()) {
                FolderData folder = (FolderData) data;
                database.deleteFolder(folder.getFolderUid(), folder.getFolderSeq());
            } else {
                NoteData note = (NoteData) data;
                database.deleteNote(note.getNoteUid(), note.getNoteSeq());
            }
            database.closeDatabase();
        }
    }

    /**
     * Single-row and batch deletes build the same request type, one from a row and one from a
     * list.
     */
    private void deleteServerNote(INoteData data) {
        sendUniqueRequest(new NoteDeleteRequest(sContext, data));
    }

    private void deleteServerNotes(ArrayList<INoteData> list) {
        sendUniqueRequest(new NoteDeleteRequest(sContext, list));
    }

    /**
     * Lets other code set the flag returned to the caller on finish.
     */
    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    @Override
    public void finish() {
        // After a note was opened, no result is set here. Otherwise the caller gets RESULT_OK with
        // the reload flag.
        if (!openedDetail) {
            Intent finishIntent = new Intent();
            finishIntent.putExtra(EXTRA_RELOAD, needReload);
            if (selectedData != null) {
                try {
                    if (selectedData.isFolder()) {
                        finishIntent.putExtra("data", selectedData);
                    } else {
                        finishIntent.putExtra("data", selectedData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setResult(Activity.RESULT_OK, finishIntent);
        }

        super.finish();
    }
}
