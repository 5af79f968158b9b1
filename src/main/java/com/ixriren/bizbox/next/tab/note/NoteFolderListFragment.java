/*
 * Shows the note folders as a list: two built-in entries ("total_folder" for all notes,
 * "important_folder" for important notes) come first, then folders read from the local
 * NoteDatabase, each with a note count. Picking a folder turns its FolderData into JSON and passes
 * it to the NOTE_LIST screen through openScreen. The title's edit button toggles an edit mode kept
 * in the adapter. In that mode, tapping a user folder opens a rename dialog, and a delete icon
 * appears on each user folder. Create, rename and delete go out as requests; on success the
 * fragment marks refreshRequested, runs a folder sync through NoteReceiver, and reloads the list
 * from the database once that sync reports back.
 */
package com.ixriren.bizbox.next.tab.note;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.exception.NoteException2;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;
import com.ixriren.bizbox.next.tab.note.request.FolderUpdateRequest;
import com.ixriren.bizbox.next.tab.note.request.NoteDeleteRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 메모 폴더 목록 화면
 */
public class NoteFolderListFragment extends BaseFragment {

    /**
     * Bundle key for the request type handed to the note list; selectFolder always writes 2 under
     * it.
     */
    public static final String EXTRA_IS_REQUEST_TYPE = "extra_is_request_type";
    /**
     * Bundle key for the selected folder as a JSON string, read from the arguments in onCreate2
     * and written again by selectFolder.
     */
    public static final String EXTRA_SELECT_FOLDER_INFO = "extra_select_folder_info";
    /**
     * Bundle key under which selectFolder passes refreshRequested to the next screen.
     */
    public static final String EXTRA_IS_REFRESH = "extra_is_refresh";

    /**
     * Created in setupFolderList. It holds both the list rows and the edit-mode flag that
     * onTitleButtonClick toggles.
     */
    private FolderListAdapter folderAdapter;

    private ListView folderListView;
    /**
     * Starts as the folder passed in the arguments and is replaced by every selectFolder call; a
     * click on the title centre reopens the note list with this value.
     */
    private FolderData selectedFolder;

    /**
     * Set to true after a successful create, rename or delete and never set back to false here, so
     * every later selection reports a refresh.
     */
    private boolean refreshRequested = false;

    public NoteFolderListFragment() {
        setFragmentTag(IntentActions.NOTE_FOLDER_LIST);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.activity_note_folderlist);

        // If the session check fails, setup stops here, before the title buttons, list and data
        // are set up.
        if(!((BizboxNextApplication)getActivity().getApplicationContext()).checkSessionData(getActivity()) ){
            return;
        }

        // Arguments must be present. If the folder JSON fails to parse, the exception is only
        // printed and selectedFolder stays null.
        Bundle params = getArguments();
        if (params.containsKey(EXTRA_SELECT_FOLDER_INFO)) {
            try {
                selectedFolder = JsonUtils.fromJson(params.getString(EXTRA_SELECT_FOLDER_INFO), FolderData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Order matters: setupFolderList creates folderAdapter, which loadFolders then clears and
        // fills.
        setupTitleButtons();
        setupFolderList();
        loadFolders();
    }

    /**
     * 타이틀 버튼 설정
     */
    private void setupTitleButtons() {

        // The right-hand title button is the edit toggle that onTitleButtonClick handles as
        // TYPE_EDIT_TEXT.
        getTitleView().setRightButton(CommonTitleView.TYPE_EDIT_TEXT);
        getTitleView().setTitleRightIcon(getResources().getDrawable(R.drawable.talk_navi_arrow_selector));
        getTitleView().setCenterClickListener(null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectFolder(selectedFolder);
            }
        });

        // 상단폴더만들기 버튼
        LinearLayout newFolderBtn = (LinearLayout) findView(R.id.note_newfolder_btn);
        newFolderBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The input layout is inflated again on each click, so each new-folder dialog
                // starts with an empty field.
                LinearLayout inputFolderName = (LinearLayout) View.inflate(getActivity(), R.layout.view_input_folder_dialog, null);
                final EditText input = (EditText) inputFolderName.findViewById(R.id.input);

                DialogHelper.showConfirmDialog(
                        getActivity(),
                        getString(R.string.note_dialog_title_newfoloder), -1, null, getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1,
                        new ActionCallback() {

                            @Override
                            public void onPositive() {
                                String returnValue = input.getText().toString();

                                // An empty name shows a warning and a name already in the local
                                // database shows another; in both cases no request is sent.
                                if (!StringUtils.isNotEmpty(returnValue)) {

                                    DialogHelper.showDialog(getActivity(), null, getString(R.string.note_warnning6));
                                    return;

                                }
                                else if (NoteDatabase.getInstance(getActivity()).existsFolderName(returnValue)) {

                                    DialogHelper.showDialog(getActivity(), null, getString(R.string.note_warnning5));
                                    return;
                                }

                                // Sequence "0" marks a new folder; onRequestError uses the same
                                // value to choose the create-failure message.
                                FolderUpdateRequest request = new FolderUpdateRequest(nextSContext, "0", returnValue, "");
                                requestWithProgress(request);
                            }

                            @Override
                            public void onNegative() {
                            }
                        }, inputFolderName);

            }
        });

    }

    @Override
    public void onTitleButtonClick(int button) {

        switch (button) {
            // Switches the adapter between normal and edit mode and swaps the title text and
            // right-button label to match. notifyDataSetChanged makes bindView run again, so
            // counts and delete icons show or hide for the new mode.
            case CommonTitleView.TYPE_EDIT_TEXT:
                // 편집 버튼 클릭
                if (!folderAdapter.isPending()) {
                    folderAdapter.setPending(true);
                    getTitleView().setTitleText(getString(R.string.note_folder_edit));
                    getTitleView().setRightButtonText(getString(R.string.btn_confirm));
                }
                else {
                    folderAdapter.setPending(false);
                    getTitleView().setTitleText(getString(R.string.note_folder));
                    getTitleView().setRightButtonText(getString(R.string.btn_edit));
                }
                folderAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 목록 설정
     */
    private void setupFolderList() {

        folderAdapter = new FolderListAdapter(getActivity(), R.layout.view_list_note_folderlist, new ArrayList<FolderData>());
        folderListView = (ListView) findView(R.id.list);
        folderListView.setAdapter(folderAdapter);

        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 편집 버튼을 눌렀을때 폴더 수정한다.
                if (folderAdapter.isPending()) {

                    final FolderData folder = folderAdapter.getItem(position);
                    // The two built-in entries added by addSpecialFolders are ignored in edit
                    // mode, so they cannot be renamed.
                    if (folder.getFolderSeq().equals("total_folder") || folder.getFolderSeq().equals("important_folder")) {
                        return;
                    }
                    // 폴더 이름 수정 Dialog
                    LinearLayout inputFolderName = (LinearLayout) View.inflate(getActivity(), R.layout.view_input_folder_dialog, null);
                    final EditText input = (EditText) inputFolderName.findViewById(R.id.input);
                    // The rename field starts with the current title.
                    input.setText(folder.getTitle());

                    DialogHelper.showConfirmDialog(
                            getActivity(),
                            getString(R.string.note_dialog_title_renamefoloder), -1, null, getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1,
                            new ActionCallback() {

                                @Override
                                public void onPositive() {

                                    String returnValue = input.getText().toString();

                                    // Uses the same empty-name and duplicate-name checks as the
                                    // create dialog, with the same warnings.
                                    if (!StringUtils.isNotEmpty(returnValue)) {

                                        DialogHelper.showDialog(getActivity(), null, getString(R.string.note_warnning6));
                                        return;
                                    }
                                    else if (NoteDatabase.getInstance(getActivity()).existsFolderName(returnValue)) {

                                        DialogHelper.showDialog(getActivity(), null, getString(R.string.note_warnning5));
                                        return;
                                    }

                                    // Passes the folder's real sequence and sync time. Because
                                    // that sequence is not "0", onRequestError picks the
                                    // rename-failure message if the request fails.
                                    FolderUpdateRequest request = new FolderUpdateRequest(nextSContext, folder.getFolderSeq(), returnValue, folder.getSyncTime());
                                    requestWithProgress(request);

                                }

                                @Override
                                public void onNegative() {

                                }
                            }, inputFolderName);
                }
                else {

                    // Outside edit mode, a tap opens the note list for that row.
                    selectFolder(folderAdapter.getItem(position));
                }

            }
        };
        folderListView.setOnItemClickListener(clickListener);
    }

    /**
     * Records the chosen folder and sends it, with the refresh flag and request type, to
     * openScreen. If toJson throws, the later puts are skipped and the bundle goes out without
     * them.
     */
    public void selectFolder(FolderData folderData) {

        folderAdapter.notifyDataSetChanged();

        selectedFolder = folderData;

        Bundle params = new Bundle();
        try {


            params.putString(EXTRA_SELECT_FOLDER_INFO, JsonUtils.toJson(selectedFolder));
            params.putBoolean(EXTRA_IS_REFRESH, refreshRequested);

            params.putInt(EXTRA_IS_REQUEST_TYPE, 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        openScreen(params);

    }

    /**
     * 특수 폴더들을 추가한다.
     */
    private void addSpecialFolders() {

        // Added before the database rows, so the built-in folders always sit at positions 0 and 1.
        FolderData folder = new FolderData();
        folder.setTitle(getString(R.string.note_total_note));
        folder.setFolderSeq("total_folder");
        folderAdapter.add2(folder);

        folder = new FolderData();
        folder.setTitle(getString(R.string.note_important_note));
        folder.setFolderSeq("important_folder");
        folderAdapter.add2(folder);
    }

    private void loadFolders() {

        NoteDatabase database = NoteDatabase.getInstance(getActivity());
        StringBuffer qry = database.buildAllFoldersQuery();

        // Clearing before adding means each reload (after a sync, for example) rebuilds the whole
        // list without duplicate rows.
        folderAdapter.clear();
        addSpecialFolders();
        Cursor cur = database.rawQuery(qry.toString());
        if (cur != null) {
            if (cur.moveToFirst()) {

                // moveToFirst followed by do/while reads each row exactly once. An empty result
                // leaves only the two built-in entries.
                do {
                    FolderData folder = new FolderData(getActivity(), cur);
                    folderAdapter.add2(folder);

                } while (cur.moveToNext());
            }
            cur.close();
        }

        // Counts are filled for every row, including the built-in ones, whose "total_folder" and
        // "important_folder" strings are passed to countNotes as the sequence.
        for (int i = 0; i < folderAdapter.getCount(); i++) {

            FolderData folder = folderAdapter.getItem(i);
            int count = database.countNotes(folder.getFolderSeq());
            folder.setCount(count);
        }
        // The database is closed only after all counts are read. The list then redraws once with
        // the full data.
        database.closeDatabase();
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * List adapter for the folder rows. setPending and isPending are used here as the edit-mode
     * switch that bindView reads.
     */
    public class FolderListAdapter extends BaseListAdapter<FolderData> {

        private boolean editMode = false;

        public FolderListAdapter(Context context, int layOutRes, List<FolderData> list) {
            super(context, layOutRes, list);
        }

        @Override
        public void setPending(boolean isPending) {
            editMode = isPending;
        }

        @Override
        public boolean isPending() {
            return editMode;
        }

        @Override
        public void bindView(final int position, final FolderData folder, View view, ViewGroup parent) {

            LinearLayout folderLayout = (LinearLayout) view.findViewById(R.id.ll_list_notefolder_layout);
            ImageView ivFolderDepth = (ImageView) view.findViewById(R.id.iv_folder_depth);
            ImageView ivFolderIcon = (ImageView) view.findViewById(R.id.iv_folder_icon);
            TextView tvFolderName = (TextView) view.findViewById(R.id.tv_folder_name);
            TextView tvFolderCount = (TextView) view.findViewById(R.id.tv_folder_count);
            ImageView ivFolderDeleteIcon = (ImageView) view.findViewById(R.id.iv_folder_delete_icon);

            tvFolderName.setText(folder.getTitle());

            int paddingleft = 0;

            // 폴더 depth 설정
            if (folder.getFolderSeq().equals("total_folder")) {
                ivFolderDepth.setVisibility(View.GONE);

                // 폴더 아이콘 오른쪽 마진 값 변경
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivFolderIcon.getLayoutParams();
                int newDepthImageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
                params.rightMargin = newDepthImageWidth;

                paddingleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
                tvFolderCount.setTextColor(NoteFolderListFragment.this.getResources().getColor(R.color.textcol5));
            }
            else {
                ivFolderDepth.setVisibility(View.VISIBLE);

                // 폴더 아이콘 오른쪽 마진 값 변경
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivFolderIcon.getLayoutParams();
                int newDepthImageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
                params.rightMargin = newDepthImageWidth;

                paddingleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getContext().getResources().getDisplayMetrics());
                tvFolderCount.setTextColor(NoteFolderListFragment.this.getResources().getColor(R.color.textcol3));
            }

            // 왼쪽 패딩 값 변경
            folderLayout.setPadding(paddingleft, folderLayout.getPaddingTop(), folderLayout.getPaddingRight(), folderLayout.getPaddingBottom());

            // 중요메모 폴더는 이미지 변경되어야 한다.
            if (folder.getFolderSeq().equals("important_folder")) {

                ivFolderIcon.setImageResource(R.drawable.list_note_icon_impor);
            }
            else {

                ivFolderIcon.setImageResource(R.drawable.list_mail_icon_05);
            }

            // The count is turned into a String first, because setText with a bare int would be
            // read as a string resource id.
            tvFolderCount.setText("" + folder.getCount());

            // 편집 모드에서는 일반 폴더에 삭제 아이콘을 보여준다.
            if (editMode) {
                tvFolderCount.setVisibility(View.GONE);
                if (folder.getFolderSeq().equals("total_folder") || folder.getFolderSeq().equals("important_folder")) {
                    ivFolderDeleteIcon.setVisibility(View.GONE);
                }
                else {
                    ivFolderDeleteIcon.setVisibility(View.VISIBLE);
                    // The listener captures the folder bound at this moment, so confirming deletes
                    // the folder shown in this row.
                    ivFolderDeleteIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogHelper.showConfirmDialog(
                                    NoteFolderListFragment.this.getActivity(),
                                    null,
                                    NoteFolderListFragment.this.getString(R.string.note_floder_delete_warnning),
                                    NoteFolderListFragment.this.getString(R.string.btn_del), NoteFolderListFragment.this.getString(R.string.cancel), -1, -1,
                                    new ActionCallback() {

                                        @Override
                                        public void onPositive() {
                                            deleteFolder(folder);
                                        }

                                        @Override
                                        public void onNegative() {
                                        }
                                    });
                        }
                    });
                }
            }
            else {
                tvFolderCount.setVisibility(View.VISIBLE);
                ivFolderDeleteIcon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Listens for the result of a folder sync started by syncFolders. Both the success path and
     * the ordinary error path reload the list from the database.
     */
    class FolderSyncCallback implements NoteReceiver.NoteReceiveListener {

        public boolean refresh = false;

        public FolderSyncCallback(boolean refresh) {
            this.refresh = refresh;
        }
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(JSONObject response, boolean isMore) {

            // Hides the progress shown by syncFolders before reloading the now-synced folders.
            hideProgress(true);
            loadFolders();
        }

        @Override
        public void onError(Exception e) {

            // For a NoteException2 the callback returns at once: no reload, no hideProgress call
            // and no toast.
            if(e instanceof NoteException2){
                return;
            }
            loadFolders();
            hideProgress(false);
            String msg;
            // With no exception or an empty message, only the sync-failure text is shown; a
            // message such as "timeout" gives that text followed by a new line and "(timeout)".
            if (e == null || !StringUtils.isNotEmpty(e.getMessage())) {
                msg = getString(R.string.note_sync_fail);
            }
            else {
                msg = getString(R.string.note_sync_fail) + "\n(" + e.getMessage() + ")";
            }
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onRequestError(BaseRequest requestVo, GatewayResponse response) {

        // The base handler runs first, then a dialog specific to the request: P033 is a folder
        // create or rename, P032 a folder delete.
        super.handleResponseWithFragment(requestVo, response, this);
        if ("P033".equals(requestVo.getPid())) {
            // 폴더 업데이트 실패시
            if (((FolderUpdateRequest) requestVo).getFolderSeq().equals("0")) {
                DialogHelper.showError(getActivity(), getString(R.string.note_warnning8));
            }
            else {
                DialogHelper.showError(getActivity(), getString(R.string.note_warnning9));
            }
        }
        else if ("P032".equals(requestVo.getPid())) {
            // 폴더 삭제 실패시
            DialogHelper.showError(getActivity(), getString(R.string.note_delete_fail));
        }
    }

    /**
     * 요청이 추가되어 시작되면 호출됨
     * @param requestVo
     */
    @Override
    public void onRequestStarted(BaseRequest requestVo) {

    }

    @Override
    public void onRequestSuccess(BaseRequest requestVo, GatewayResponse response) {

        if ("P033".equals(requestVo.getPid())) {
            // 폴더 등록, 이름 수정의 경우
            refreshRequested = true;
            syncFolders(true);
        }
        else if ("P032".equals(requestVo.getPid())) {
            // A delete also marks the refresh and starts a sync, and in addition shows a success
            // dialog.
            refreshRequested = true;
            syncFolders(true);
            DialogHelper.showDialog(getActivity(), null, getString(R.string.note_delete_success));
        }
    }

    /**
     * Shows progress and then starts a sync; FolderSyncCallback hides the progress and reloads the
     * list when the sync finishes.
     */
    private void syncFolders(boolean refresh) {

        showProgress();
        NoteReceiver.getInstance(getActivity()).startReceive(getActivity(), nextSContext, new FolderSyncCallback(refresh));
    }

    private void deleteFolder(INoteData noteData) {
        // The folder is passed as INoteData, and the result comes back as pid P032 in
        // onRequestSuccess or onRequestError.
        NoteDeleteRequest request = new NoteDeleteRequest(nextSContext, noteData);
        requestWithProgress(request);
    }

    /**
     * If a child fragment is on the back stack it is popped; otherwise the hosting activity is
     * finished. In either case the bundle is then sent to the NOTE_LIST screen.
     */
    public void openScreen(Bundle bundle) {
        boolean isPopChild = popChildBackStack();
        if (!isPopChild) {
            getActivity().finish();
        }
        sendMessage(IntentActions.NOTE_LIST, bundle);
    }
}
