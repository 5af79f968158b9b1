/*
 * Shows a folder picker that lists two fixed entries (all notes, important notes) followed by the
 * folders stored in the local note database, each with its note count. In normal mode a tapped row
 * is handed back to the caller in the result intent. The title's edit button toggles the adapter's
 * edit mode, where a tap renames a folder and a row icon deletes it. Create and rename send a
 * FolderUpdateRequest and delete sends a NoteDeleteRequest; on success refreshNeeded is set and a
 * NoteReceiver sync runs, whose callback reloads the list from the database. The adapter's edit
 * flag is shared by the row click listener and bindView, so every toggle must be followed by
 * notifyDataSetChanged.
 */
package com.ixriren.bizbox.next.tab.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.exception.NoteException2;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;
import com.ixriren.bizbox.next.tab.note.request.FolderUpdateRequest;
import com.ixriren.bizbox.next.tab.note.request.NoteDeleteRequest;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FolderListActivity extends BaseContentActivity {

    /**
     * Key for the chosen FolderData, read from the launching intent and written back into the
     * result intent.
     */
    public final static String EXTRA_SELECT_FOLDER_INFO = "extra_select_folder_info";
    /**
     * Key for a boolean result telling the caller whether a create, rename or delete succeeded
     * while this screen was open.
     */
    public final static String EXTRA_IS_REFRESH = "extra_is_refresh";
    private ListView folderListView;
    private FolderAdapter folderAdapter;
    /**
     * Folder returned when the user leaves without tapping a row; it starts as the one passed in,
     * or null if the intent had no such extra.
     */
    private FolderData selectedFolder;
    /**
     * Becomes true only after a successful update or delete request, so merely browsing returns
     * false.
     */
    private boolean refreshNeeded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_note_folderlist);

        // When the session check fails, onCreate returns here and no title buttons, list or data
        // are set up.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this))
            return;

        if (getIntent().hasExtra(EXTRA_SELECT_FOLDER_INFO)) {
            selectedFolder = (FolderData) getIntent().getParcelableExtra(EXTRA_SELECT_FOLDER_INFO);
        }

        setupTitleButtons();
        setupFolderList();
        loadFolders();
    }

    @SuppressWarnings("deprecation")
    private void setupTitleButtons() {
        // Clicks on this right button arrive in onTitleButtonClick as TYPE_EDIT_TEXT.
        getTitleView().setRightButton(CommonTitleView.TYPE_EDIT_TEXT);
        getTitleView().setTitleRightIcon(getResources().getDrawable(R.drawable.talk_navi_arrow_selector));

        // Tapping the title centre closes the screen with the current selection, the same as back.
        getTitleView().setCenterClickListener(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithFolder(selectedFolder);
            }
        });

        final LinearLayout newFolderBtn = (LinearLayout) findViewById(R.id.note_newfolder_btn);

        newFolderBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh input view is inflated on each click, so the dialog never shows text
                // left from an earlier attempt.
                final LinearLayout inputContainer = (LinearLayout) View.inflate(FolderListActivity.this, R.layout.view_input_folder_dialog, null);
                final EditText input = (EditText) inputContainer.findViewById(R.id.input);
                KeyboardUtils.setSoftInputVisible(FolderListActivity.this, true, input);
                DialogHelper.showConfirmDialog(FolderListActivity.this, getString(R.string.note_dialog_title_newfoloder), -1, null, getString(R.string.btn_confirm), getString(R.string.btn_cancel),
                        -1, -1,
                        new ActionCallback() {

                            @Override
                            public void onPositive() {
                                final String folderName = input.getText().toString();

                                // An empty name gets a warning and no request is sent.
                                if (!StringUtils.isNotEmpty(folderName)) {
                                    DialogHelper.showDialog(FolderListActivity.this, null, getString(R.string.note_warnning6));
                                    return;
                                }

                                // Duplicate names are rejected by asking the local note database
                                // before any request goes out.
                                if (NoteDatabase.getInstance(FolderListActivity.this).existsFolderName(folderName)) {
                                    DialogHelper.showDialog(FolderListActivity.this, null, getString(R.string.note_warnning5));
                                    return;
                                }

                                // Folder seq "0" with an empty sync time marks a new folder;
                                // onRequestError reads the same "0" to pick the create-failure
                                // message.
                                final FolderUpdateRequest request = new FolderUpdateRequest(sContext, "0", folderName, "");
                                // The outcome comes back through onRequestSuccess or
                                // onRequestError, which tell requests apart by pid.
                                sendUniqueRequest(request);
                            }

                            @Override
                            public void onNegative() {

                            }
                        },
                        inputContainer);
            }

        });


    }

    private void setupFolderList() {
        folderAdapter = new FolderAdapter(this, R.layout.view_list_note_folderlist, new ArrayList<FolderData>());
        folderListView = (ListView) findViewById(R.id.list);
        folderListView.setAdapter(folderAdapter);
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap opens the rename dialog; otherwise the tapped row, fixed
                // entries included, is returned to the caller.
                if (folderAdapter.isPending()) {

                    final FolderData folder = folderAdapter.getItem(position);

                    // The two fixed entries added by addSpecialFolders are not real folders, so
                    // they can never be renamed.
                    if (folder.getFolderSeq().equals("total_folder") || folder.getFolderSeq().equals("important_folder"))
                        return;

                    final LinearLayout inputContainer = (LinearLayout) View.inflate(FolderListActivity.this, R.layout.view_input_folder_dialog, null);
                    final EditText input = (EditText) inputContainer.findViewById(R.id.input);
                    // The field is prefilled with the current title so the user edits rather than
                    // retypes it.
                    input.setText(folder.getTitle());
                    KeyboardUtils.setSoftInputVisible(FolderListActivity.this, true, input);

                    DialogHelper.showConfirmDialog(FolderListActivity.this, getString(R.string.note_dialog_title_renamefoloder), -1, null, getString(R.string.btn_confirm), getString(R.string.btn_cancel),
                            -1, -1,
                            new ActionCallback() {

                                @Override
                                public void onPositive() {
                                    final String folderName = input.getText().toString();

                                    if (!StringUtils.isNotEmpty(folderName)) {
                                        DialogHelper.showDialog(FolderListActivity.this, null, getString(R.string.note_warnning6));
                                        return;
                                    }

                                    if (NoteDatabase.getInstance(FolderListActivity.this).existsFolderName(folderName)) {
                                        DialogHelper.showDialog(FolderListActivity.this, null, getString(R.string.note_warnning5));
                                        return;
                                    }

                                    // Unlike creation, rename sends the folder's existing seq and
                                    // its sync time.
                                    final FolderUpdateRequest request = new FolderUpdateRequest(sContext, folder.getFolderSeq(), folderName, folder.getSyncTime());
                                    sendUniqueRequest(request);
                                }

                                @Override
                                public void onNegative() {

                                }
                            },
                            inputContainer);

                } else {
                    finishWithFolder(folderAdapter.getItem(position));
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTitleButtonClick(int id) {
        // The edit button toggles edit mode and swaps the labels, so the title reads edit-folder
        // and the button reads confirm while editing, and they revert when editing ends.
        switch (id) {
            case CommonTitleView.TYPE_BACK:
                finishWithFolder(selectedFolder);
                break;
            case CommonTitleView.TYPE_EDIT_TEXT:

                if (!folderAdapter.isPending()) {
                    folderAdapter.setPending(true);
                    getTitleView().setTitleText(getString(R.string.note_folder_edit));
                    getTitleView().setRightButtonText(getString(R.string.btn_confirm));
                } else {
                    folderAdapter.setPending(false);
                    getTitleView().setTitleText(getString(R.string.note_folder));
                    getTitleView().setRightButtonText(getString(R.string.btn_edit));
                }

                // Rows must be rebound because bindView reads the edit flag to hide counts and
                // show delete icons.
                folderAdapter.notifyDataSetChanged();

                break;
        }
    }

    /**
     * 폴더 선택하고 Activity끝냄.
     */
    public void finishWithFolder(FolderData folder) {
        folderAdapter.notifyDataSetChanged();
        // The result is always RESULT_OK and always carries refreshNeeded, even when the selection
        // is unchanged.
        selectedFolder = folder;
        final Intent data = new Intent();
        data.putExtra(EXTRA_SELECT_FOLDER_INFO, selectedFolder);
        data.putExtra(EXTRA_IS_REFRESH, refreshNeeded);
        setResult(Activity.RESULT_OK, data);
        finish();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back does not cancel; it returns the current selection like any other exit.
        finishWithFolder(selectedFolder);
    }

    /**
     * These entries get fixed seq strings instead of database keys; the click listener and
     * bindView check those strings to treat them specially.
     */
    private void addSpecialFolders() {
        // 전체노트, 중요노트
        FolderData totalNote = new FolderData();
        totalNote.setTitle(getString(R.string.note_total_note));
        totalNote.setFolderSeq("total_folder");
        folderAdapter.add2(totalNote);

        FolderData importantNote = new FolderData();
        importantNote.setTitle(getString(R.string.note_important_note));
        importantNote.setFolderSeq("important_folder");
        folderAdapter.add2(importantNote);
    }

    private void loadFolders() {
        final NoteDatabase db = NoteDatabase.getInstance(FolderListActivity.this);
        // The query text comes back as a StringBuffer and is run below through rawQuery.
        final StringBuffer sb = db.buildAllFoldersQuery();

        // Clearing first keeps reloads after a sync from duplicating rows, and the fixed entries
        // are re-added so they always stay on top.
        folderAdapter.clear();

        addSpecialFolders();

        final Cursor cursor = db.rawQuery(sb.toString());
        // A null or empty cursor leaves only the two fixed entries in the list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final FolderData f = new FolderData(FolderListActivity.this, cursor);
                folderAdapter.add2(f);
            } while (cursor.moveToNext());

            cursor.close();
        }

        // Counts are filled after all rows exist, with one countNotes call per row, the fixed
        // entries' seq strings included.
        for (int i = 0; i < folderAdapter.getCount(); i++) {
            final FolderData f = folderAdapter.getItem(i);
            f.setCount(db.countNotes(f.getFolderSeq()));
        }


        // The database is closed only after counting, since countNotes uses the same instance.
        db.closeDatabase();
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRequestStarted(BaseRequest request) {
        super.onRequestStarted(request);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // The base class shows its generic error first; the message below adds which operation
        // failed.
        super.showRequestError(request, response, this);

        if ("P033".equals(request.getPid())) {
            // A P033 request is assumed to be a FolderUpdateRequest, and the cast relies on that.
            final FolderUpdateRequest updateRequest = (FolderUpdateRequest) request;

            // Seq "0" means a creation failed; any other seq means a rename failed.
            if (updateRequest.getFolderSeq().equals("0"))
                DialogHelper.showError(FolderListActivity.this, getString(R.string.note_warnning8));
            else
                DialogHelper.showError(FolderListActivity.this, getString(R.string.note_warnning9));
        } else if ("P032".equals(request.getPid())) {
            // P032 is the delete request's pid, so its failure shows the delete-failed message.
            DialogHelper.showError(FolderListActivity.this, getString(R.string.note_delete_fail));
        }
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        super.onRequestSuccess(request, response);

        // The list is not reloaded here; it refreshes only when the sync callback runs.
        if ("P033".equals(request.getPid())) {
            refreshNeeded = true;
            syncFolders(true);
        } else if ("P032".equals(request.getPid())) {
            refreshNeeded = true;
            syncFolders(true);
            // The delete-success dialog appears while the sync started above is still running.
            DialogHelper.showDialog(FolderListActivity.this, null, getString(R.string.note_delete_success));
        }
    }

    private void syncFolders(final boolean refreshOnSuccess) {
        showProgressView();
        // The callback carries the refresh flag given here; its onSuccess or onError reloads the
        // list.
        NoteReceiver.getInstance(FolderListActivity.this).startReceive(FolderListActivity.this, sContext, new FolderSyncCallback(refreshOnSuccess));
    }

    /**
     * 폴더삭제
     */
    private void deleteFolder(INoteData obj) {
        // The folder goes out as INoteData; success and failure arrive under pid P032.
        final NoteDeleteRequest request = new NoteDeleteRequest(sContext, obj);
        sendUniqueRequest(request);
    }


    /**
     * 폴더 동기화 Callback
     */
    class FolderSyncCallback implements NoteReceiver.NoteReceiveListener {
        /**
         * Stored from the constructor; inside onSuccess a parameter of the same name hides this
         * field.
         */
        public boolean refreshOnSuccess = false;

        public FolderSyncCallback(boolean e) {
            refreshOnSuccess = e;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(JSONObject result, boolean refreshOnSuccess) {
            // reset(true) runs first, then the list is rebuilt from the database so synced changes
            // show.
            reset(true);
            loadFolders();
        }

        @Override
        public void onError(Exception e) {
            // A NoteException2 causes no reload, reset or toast here.
            if (e instanceof NoteException2) {

            } else {
                // Other errors still rebuild the list from whatever the database holds before
                // reset(false).
                loadFolders();
                reset(false);

                // If the exception message is "Boom", the toast reads the sync-fail text, a
                // newline, then "(Boom)"; a null or empty message leaves the text alone.
                String msg = getString(R.string.note_sync_fail);
                if (e != null && StringUtils.isNotEmpty(e.getMessage())) {
                    msg = msg + "\n(" + e.getMessage() + ")";
                }

                Toast.makeText(FolderListActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * 폴더 목록 Adapter
     */
    public class FolderAdapter extends BaseListAdapter<FolderData> {
        /**
         * Read by the activity's row click listener through isPending and changed only through
         * setPending.
         */
        private boolean editMode = false;

        public FolderAdapter(Context context, int listItemResId, List<FolderData> arr) {
            super(context, listItemResId, arr);
        }

        @Override
        public void setPending(boolean e) {
            editMode = e;
        }

        @Override
        public boolean isPending() {
            return editMode;
        }

        @Override
        public void bindView(int position, final FolderData folder, View v, ViewGroup parent) {
            final LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_list_notefolder_layout);
            final ImageView depth = (ImageView) v.findViewById(R.id.iv_folder_depth);
            final ImageView icon = (ImageView) v.findViewById(R.id.iv_folder_icon);
            final TextView name = (TextView) v.findViewById(R.id.tv_folder_name);
            final TextView count = (TextView) v.findViewById(R.id.tv_folder_count);
            final ImageView delIcon = (ImageView) v.findViewById(R.id.iv_folder_delete_icon);

            name.setText(folder.getTitle());


            int padding = 0;

            // The total row has no depth image, a 12dp icon margin and 14dp left padding; every
            // other row, important included, gets the depth image, 5dp and 54dp, so it looks
            // indented under total.
            if (folder.getFolderSeq().equals("total_folder")) {
                depth.setVisibility(View.GONE);

                final LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) icon.getLayoutParams();
                // applyDimension turns dp into pixels for the screen density, so 12dp at density
                // 2.0 gives 24.0, and the int cast truncates any fraction.
                final float px1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getContext().getResources().getDisplayMetrics());
                p.rightMargin = (int) px1;


                float px2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, getContext().getResources().getDisplayMetrics());
                padding = (int) px2;

                count.setTextColor(getResources().getColor(R.color.textcol5));

            } else {

                depth.setVisibility(View.VISIBLE);

                final LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) icon.getLayoutParams();
                final float dpVal1 = 5;
                final float px1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal1, getContext().getResources().getDisplayMetrics());
                p.rightMargin = (int) px1;

                float dpVal2 = 54;
                float px2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal2, getContext().getResources().getDisplayMetrics());
                padding = (int) px2;

                count.setTextColor(getResources().getColor(R.color.textcol3));
            }

            // Only the left padding is replaced, keeping the other three from the layout; both
            // branches set it because list rows are recycled.
            layout.setPadding(padding, layout.getPaddingTop(), layout.getPaddingRight(), layout.getPaddingBottom());

            // Only the important entry gets its own icon; the total entry uses the plain folder
            // icon.
            if (folder.getFolderSeq().equals("important_folder")) {
                icon.setImageResource(R.drawable.list_note_icon_impor);
            } else {
                icon.setImageResource(R.drawable.list_mail_icon_05);
            }

            // The int is turned into a String first, because setText with an int would be read as
            // a resource id.
            count.setText("" + folder.getCount());

            // In edit mode counts are hidden, and only real folders show a delete icon.
            if (editMode) {
                count.setVisibility(View.GONE);

                if (folder.getFolderSeq().equals("total_folder") || folder.getFolderSeq().equals("important_folder")) {
                    delIcon.setVisibility(View.GONE);
                } else {
                    delIcon.setVisibility(View.VISIBLE);
                    // The listener is set again on each bind so a recycled row deletes the folder
                    // it now shows.
                    delIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogHelper.showConfirmDialog(FolderListActivity.this, null, getString(R.string.note_floder_delete_warnning), getString(R.string.btn_del), getString(R.string.cancel), -1, -1, new ActionCallback() {

                                @Override
                                public void onPositive() {
                                    // The row stays until the delete succeeds and the sync reloads
                                    // the list.
                                    deleteFolder(folder);
                                }

                                @Override
                                public void onNegative() {

                                }
                            });
                        }
                    });
                }
            } else {
                // Normal mode brings the count back and hides the delete icon left from edit mode.
                count.setVisibility(View.VISIBLE);
                delIcon.setVisibility(View.GONE);
            }
        }
    }
}
