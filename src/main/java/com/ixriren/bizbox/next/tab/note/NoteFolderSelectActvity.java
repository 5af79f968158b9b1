/*
 * Lets the user pick a note folder and hands the choice back to the calling screen. onCreate
 * checks the session, takes any preselected folder from the intent, builds an empty list and asks
 * the server for the folders. When the "P039" reply arrives, the folders are sorted by title and
 * placed after a blank root entry. Tapping a row puts that folder into the result intent and
 * closes the screen. selectedFolder is shared by the reply handler, the click handler and the
 * adapter, which checks the row whose folder sequence matches it.
 */
package com.ixriren.bizbox.next.tab.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.request.FolderListRequest;
import com.ixriren.bizbox.next.tab.note.response.FolderListResponse;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NoteFolderSelectActvity extends BaseContentActivity {

    private ListView listView;
    private FolderListAdapter adapter;
    /**
     * The same key carries the preselected folder in the incoming intent and the chosen folder in
     * the result intent.
     */
    public static final String EXTRA_FOLDER_INFO = "extra_folder_info";

    /**
     * The folder whose row is drawn as checked. It is null until it is read from the intent or,
     * once the list loads, set to the root entry.
     */
    private FolderData selectedFolder;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_folderselect);

        // When the session check returns false, onCreate stops here, so no list is built and no
        // request is sent.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        if (getIntent().hasExtra(EXTRA_FOLDER_INFO)) {
            selectedFolder = getIntent().getParcelableExtra(EXTRA_FOLDER_INFO);
        }

        setupListView();
        requestFolderList();
    }

    private void setupListView() {
        // The adapter starts empty and is filled only in onRequestSuccess.
        adapter = new FolderListAdapter(this, R.layout.view_list_note_folderselect, new ArrayList<FolderData>());

        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header views, so the click position indexes the adapter
                // directly.
                onFolderSelected(adapter.getItem(position));
            }
        });
    }

    @Override
    public void onTitleButtonClick(int id) {
        switch (id) {
            case CommonTitleView.TYPE_CANCEL:
                finish();
                break;
        }
    }

    private void requestFolderList() {
        FolderListRequest request = new FolderListRequest(sContext);
        sendUniqueRequest(request);
    }

    public void onFolderSelected(FolderData folderData) {
        adapter.notifyDataSetChanged();
        selectedFolder = folderData;

        Intent resultIntent = new Intent();
        // The tapped FolderData goes back as a parcelable under EXTRA_FOLDER_INFO, and RESULT_OK
        // is set before finish so the caller receives it.
        resultIntent.putExtra(EXTRA_FOLDER_INFO, selectedFolder);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onRequestStarted(BaseRequest pRequest) {
        super.onRequestStarted(pRequest);
        showProgressIfActive(this);
    }

    @Override
    protected void onRequestError(BaseRequest pRequest, GatewayResponse pResponse) {
        // A null response shows no dialog and leaves the screen open.
        if (pResponse == null) return;
        String message = pResponse.getResultMessage();
        Exception e = pResponse.getException();
        // When the response holds an exception, the message built from it replaces the server's
        // result message.
        if (e != null) {
            message = DialogHelper.getErrorMessage(this, e);
        }
        // Dismissing the error dialog closes the picker, so it never stays open without a folder
        // list.
        DialogHelper.showError(this, message, new DismissCallback() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onRequestSuccess(BaseRequest pRequest, GatewayResponse pResponse) {
        super.onRequestSuccess(pRequest, pResponse);
        reset(true);

        // Only a reply with pid "P039" is treated as the folder list; any other reply gets only
        // the base handling above.
        if (pRequest.getPid().equals("P039")) {
            FolderListResponse folderListResponse = (FolderListResponse) pResponse;
            // entry without a folder, shown first and selected by default
            FolderData rootFolder = new FolderData("", "");
            // The root entry becomes the default only when no folder came in through the intent,
            // so a passed-in folder keeps its check.
            if (selectedFolder == null) {
                selectedFolder = rootFolder;
            }
            List<FolderData> list = folderListResponse.getFolderList();
            // The response's list is sorted in place with String.compareTo, which is
            // case-sensitive, so a title "b" sorts after "Z".
            Collections.sort(list, new NoteFolderComparator());
            adapter.clear();
            // The root entry is added after sorting, so it stays first whatever the other titles
            // are.
            adapter.add(rootFolder);
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A raw Comparator that casts both elements to INoteData and orders them by title alone.
     */
    class NoteFolderComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareTitles((INoteData) o1, (INoteData) o2);
        }

        public int compareTitles(INoteData folder1, INoteData folder2) {
            return folder1.getTitle().compareTo(folder2.getTitle());
        }
    }

    public class FolderListAdapter extends BaseListAdapter<FolderData> {
        public FolderListAdapter(Context context, int resource, List<FolderData> data) {
            super(context, resource, data);
        }

        @Override
        public void bindView(int position, FolderData item, View view, ViewGroup parent) {
            TextView title = (TextView) view.findViewById(R.id.tv_notefolder_title);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_notefolder_check);

            String sTitle = item.getTitle();
            // A row with an empty title, such as the root entry, shows the
            // note_folder_select_empty string instead.
            title.setText(!StringUtils.isNotEmpty(sTitle) ? getString(R.string.note_folder_select_empty) : sTitle);
            // Rows are matched by folder sequence, not by identity, so a folder parcelled in
            // through the intent still matches its freshly loaded row. The root entry matches a
            // selection whose sequence is "".
            if (selectedFolder != null && selectedFolder.getFolderSeq().equals(item.getFolderSeq())) {
                tag.setSelected(true);
            } else {
                tag.setSelected(false);
            }
        }
    }
}
