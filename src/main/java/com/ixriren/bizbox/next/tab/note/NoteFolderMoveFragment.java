/*
 * Lets the user pick a folder from the local note database and moves the notes passed in as JSON
 * arguments into it, one at a time, starting from the end of the list. A sentinel "total_folder"
 * row heads the folder list and stands for an empty folder seq. For each note, any server files
 * kept under another path are first forwarded to the note path, then local files are uploaded, and
 * finally the note itself is saved with the resulting file id. The request success handler and the
 * upload listener each call back into moveNoteWithFile to take the next step. Each saved note is
 * removed from noteList and the new last note is sent; when the list is empty the screen closes
 * and reports a refresh to the caller. A forward, save or upload failure offers to write the
 * remaining notes into the chosen folder in the local database instead.
 */
package com.ixriren.bizbox.next.tab.note;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.response.FileIdResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.core.image.ForwardFileRequest;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteSendInfo;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.request.NoteModifyRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 선택한 쪽지를 다른 폴더로 이동하는 화면
 * </pre>
 */
public class NoteFolderMoveFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Result key sent back by onBack; it becomes true once any note is saved or the local fallback
     * runs.
     */
    public static final String EXTRA_IS_REFRESH = "extra_is_refresh";
    /**
     * Result key for the request type; onBack always puts 3 under it.
     */
    public static final String EXTRA_IS_REQUEST_TYPE = "extra_is_request_type";
    private static final String TAG = "b";
    private FolderMoveAdapter adapter;
    private ListView listView;
    private Handler handler;
    /**
     * Notes still waiting to be moved; each saved note is removed, so the note in flight is always
     * the last element.
     */
    private ArrayList<NoteData> noteList;
    private boolean isRefresh = false;
    /**
     * Target of the result message in onBack, read from the "data_from_activity" argument; it
     * stays null if that argument is absent.
     */
    private String fromActivity;

    // 파일 업로드
    private MultiPartUploader uploader;
    /**
     * Index of the note being moved; onItemClick and each P172 success reset it to noteList.size()
     * - 1.
     */
    private int currentIndex = 0;
    /**
     * Folder chosen in onItemClick; for the sentinel row it holds an empty seq and title.
     */
    private FolderData selectedFolder;

    /**
     * <pre>
     * constructor
     * </pre>
     */
    public NoteFolderMoveFragment() {
        // Handler bound to the looper of the thread that constructs the fragment; uploadListener
        // posts its callbacks through it.
        handler = new Handler();
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.activity_note_file_move);

        // Order matters: loadFolders fills the adapter that initView creates.
        loadArguments(getArguments());
        initView();
        loadFolders();

        boolean isParentNote = getParentFragment() instanceof NoteSearchFragment;
        if (isParentNote) {
            // 쪽지 제목바를 안보이도록 처리한다.
            getTitleView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitData(Bundle bundle) {

    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    /**
     * <pre>
     * 전달받은 Intent와 관련된 데이터를 관리하는 함수
     * </pre>
     *
     * @param bundle Bundle
     */
    public void loadArguments(Bundle bundle) {
        try {
            String dataString = bundle.getString("data");
            TypeReference<ArrayList<NoteData>> dataReference = new TypeReference<ArrayList<NoteData>>() {
            };
            // If anything in this block throws, including a null bundle or unparsable JSON,
            // noteList falls back to an empty list and any list already parsed is discarded.
            noteList = JsonUtils.fromJson(dataString, dataReference);

            isRefresh = bundle.getBoolean(EXTRA_IS_REFRESH, false);
            fromActivity = bundle.getString("data_from_activity");

        } catch (Exception e) {
            noteList = new ArrayList<NoteData>();
            e.printStackTrace();
        }
    }

    /**
     * <pre>
     *  view와 값 연결하는 부분
     * </pre>
     */
    private void initView() {
        listView = (ListView) findView(R.id.list);

        // The adapter starts empty and loadFolders fills it.
        adapter = new FolderMoveAdapter(getActivityContext(), R.layout.view_list_row_note_foldermove, new ArrayList<FolderData>());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    /**
     * 타이틀 버튼이 선택되었을 때의 처리입니다.
     *
     * @param drawableId int
     */
    @Override
    public void onTitleButtonClick(int drawableId) {
        if (drawableId == CommonTitleView.TYPE_CLOSE_ICON) {
            onBack();
        }
    }

    // 전체 쪽지 항목을 목록 맨 앞에 추가한다.
    private void addTotalFolder() {
        // Sentinel row; its "total_folder" seq is matched in onItemClick and bindView.
        FolderData data = new FolderData();
        data.setTitle(getString(R.string.note_total_note));
        data.setFolderSeq("total_folder");
        adapter.add2(data);
    }

    /**
     * <pre>
     * 폴더 목록을 구하는 함수
     * </pre>
     */
    // SQLite folder query 관련 부분
    private void loadFolders() {
        NoteDatabase noteDb = NoteDatabase.getInstance(getActivityContext());
        StringBuffer query = noteDb.buildAllFoldersQuery();
        // Clearing before adding the sentinel keeps it at position 0 on every reload.
        adapter.clear();

        addTotalFolder();
        Cursor cursor = noteDb.rawQuery(query.toString());

        // A null cursor or a query with no rows leaves only the sentinel row in the list.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            adapter.setReverseOrder(false);
        } else {
            do {
                // FolderData만 추가한다.
                FolderData data = new FolderData(getActivityContext(), cursor);
                adapter.add2(data);
            } while (cursor.moveToNext());
            cursor.close();
        }
        noteDb.closeDatabase();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views shift list positions; with no headers the position equals the adapter
        // index.
        int realPosition = position - listView.getHeaderViewsCount();
        INoteData selectTitle = adapter.getItem(realPosition);
        if (selectTitle.isFolder()) {
            selectedFolder = (FolderData) selectTitle;
            // The sentinel is turned into an empty folder seq and title on the adapter item
            // itself; moveNoteWithFile and the fail dialog then write these values into each note.
            if (selectedFolder.getFolderSeq().equals("total_folder")) {
                selectedFolder.setFolderSeq("");
                selectedFolder.setTitle("");
            }
            showProgress();
            // Moving starts from the last note; with three notes the first index is 2.
            currentIndex = noteList.size() - 1;
            moveNote(true, currentIndex);
        }
    }

    private void moveNote(boolean isFirst, int index) {
        moveNoteWithFile(isFirst, index, "");
    }


    private void moveNoteWithFile(boolean isFirst, int index, String fileId) {
        // A null list or an index outside 0..size-1 ends the step without any request.
        if (noteList == null || index < 0 || noteList.size() <= index) {
            return;
        }
        NoteData note = noteList.get(index);
        // With no folder chosen, the note's folder seq is set to null.
        String folderId = selectedFolder != null ? selectedFolder.getFolderSeq() : null;
        note.setFolderSeq(folderId);
        // 쪽지 보낼 정보
        NoteSendInfo info = new NoteSendInfo(getActivityContext(), note);

        List<String> attList = new ArrayList<>();
        List<AttFileInfo> attatchedFiles = new ArrayList<>();
        // After an upload the call comes back with isFirst false, so files are not scanned and
        // uploaded again.
        if (isFirst) {
            List<AttFileInfo> files = info.getAttatchFiles();
            for (AttFileInfo file : files) {
                // 다른 경로의 서버 파일은 먼저 쪽지 경로로 전달한다.
                if (!StringUtils.isNotBlank(fileId)
                        && !file.getFilePathSeq(FilePathSeq.NOTE.value()).equals(FilePathSeq.NOTE.value())
                        && !file.isLocalFile()) {
                    attatchedFiles.add(file);
                } else {
                    if (file != null && file.isLocalFile()) {
                        File saveFile = file.getSaveFile(getActivityContext());
                        if (saveFile != null && saveFile.exists()) {
                            attList.add(saveFile.getAbsolutePath());
                        }
                    }
                }
            }
        }

        // Forwarding comes first, then uploading, then saving. A forward success re-enters with
        // the new file id, and an upload completion re-enters with the uploaded file id.
        if (!attatchedFiles.isEmpty()) {
            ForwardFileRequest forwardFileRequest = new ForwardFileRequest(
                    getActivityContext(),
                    nextSContext,
                    FilePathSeq.stringToFilePathSeq(info.getFilePathSeq()),
                    FilePathSeq.NOTE,
                    attatchedFiles);
            requestWithProgress(forwardFileRequest);
        } else if (!attList.isEmpty()) {
            // When the note already lives in the note path, the upload uses the note's extracted
            // file id instead of the one passed in.
            if (info.getFilePathSeq().equals(FilePathSeq.NOTE.value())) {
                fileId = info.getExtractFileId();
            }
            uploader = new MultiPartUploader(nextSContext, FilePathSeq.NOTE, fileId);
            uploader.setUploadListener(uploadListener);
            // The uploaded files come from info.getFiles; attList only decides whether an upload
            // is needed.
            uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(getActivityContext(), "P017"), info.getFiles(getActivityContext()));
        } else {
            // A file id from a forward or an upload wins; otherwise the note keeps the file id
            // extracted from itself.
            if (StringUtils.isNotBlank(fileId)) {
                info.setAttachFileId(fileId);
            } else {
                String extFile = info.getExtractFileId();
                info.setAttachFileId(extFile);
            }
            NoteModifyRequest request = new NoteModifyRequest(nextSContext, info);
            requestWithProgress(request);
        }
    }


    /**
     * 서비스가 실패되었을 때의 처리입니다.
     *
     * @param request BaseRequest
     * @param response GatewayResponse
     */
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        AppLog.debug(TAG, "onDataRequestError() Class().getSimpleName():" + getClass().getSimpleName());
        String pid = request.getPid();
        // Only these two pids are handled; other failures leave the progress shown.
        if ("P172".equals(pid) || "P047".equals(pid)) {
            hideProgress(false);
            showMoveFailDialog();
        }
    }

    /**
     * 서비스가 성공했을 때의 처리입니다.
     *
     * @param request BaseRequest
     * @param response GatewayResponse
     */
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // This handles the success path: P172 means the current note was saved,
        // and P047 means files were forwarded.
        String pid = request.getPid();
        // The current note was saved: update its local copy, drop it from the list, then send the
        // next one.
        if ("P172".equals(pid)) {
            isRefresh = true;
            NoteData item = noteList.get(currentIndex);
            NoteSendInfo noteItem = new NoteSendInfo(getActivityContext(), item);

            // A note stored before is deleted locally by uid if it is local data; otherwise its
            // upload flag is set to "N" by note id.
            if (!noteItem.isNewData()) {
                NoteDatabase noteDb = NoteDatabase.getInstance(getActivityContext());
                if (noteItem.isLocalData()) {
                    noteDb.deleteNote(noteItem.getNoteUid(), null);
                } else {
                    noteDb.updateUploadYn(noteItem.getNoteId(), "N");
                }
                noteDb.closeDatabase();
            }
            // Example: with three notes, removing index 2 leaves size 2, so index 1 is sent next.
            // After the last removal the index is -1, so progress is hidden and the screen closes.
            if (noteList.remove(item)) {
                currentIndex = noteList.size() - 1;
                if (currentIndex >= 0) {
                    moveNote(true, currentIndex);
                } else {
                    hideProgress(true);
                    onBack();
                }
            }
        } else if ("P047".equals(pid)) {
            // Forward success restarts the same note with the returned file id. isFirst stays
            // true, so its local files are still collected for upload.
            ForwardFileRequest fileRequest = (ForwardFileRequest) request;
            FileIdResponse fileIdResponse = (FileIdResponse) response;
            moveNoteWithFile(true, currentIndex, fileIdResponse.getFileId());
        }
    }

    /**
     * <pre>
     *  뒤로가기 처리
     * </pre>
     */
    public void onBack() {
        Bundle bundle = new Bundle();
        // The caller learns whether anything changed through this flag.
        bundle.putBoolean(EXTRA_IS_REFRESH, isRefresh);
        bundle.putInt(EXTRA_IS_REQUEST_TYPE, 3);
        // When hosted as a child fragment, only the back stack is popped; otherwise the activity
        // finishes. In both cases the result message is sent afterwards.
        if (!popChildBackStack()) {
            getActivityContext().finish();
        }
        sendMessage(fromActivity, bundle);
    }

    /**
     * <pre>
     *  FolderMoveAdapter
     * </pre>
     *
     */
    public class FolderMoveAdapter extends BaseListAdapter<FolderData> {

        /**
         * <pre>
         * constructor
         * </pre>
         *
         * @param context  Context
         * @param layoutId int
         * @param list     List
         */
        public FolderMoveAdapter(Context context, int layoutId, List<FolderData> list) {
            super(context, layoutId, list);
        }

        /**
         * <pre>
         *  bind FolderData to row
         * </pre>
         *
         * @param position Integer
         * @param item     FolderData
         * @param row      View
         * @param parent   ViewGroup
         */
        @Override
        public void bindView(int position, final FolderData item, View row, ViewGroup parent) {
            LinearLayout ll_root = (LinearLayout) row.findViewById(R.id.ll_list_foldermove_layout);
            ImageView iv_depth = (ImageView) row.findViewById(R.id.iv_foldermove_depth);
            ImageView iv_icon = (ImageView) row.findViewById(R.id.iv_foldermove_icon);
            TextView tv_name = (TextView) row.findViewById(R.id.tv_foldermove_name);
            TextView tv_count = (TextView) row.findViewById(R.id.tv_foldermove_count);

            iv_icon.setImageResource(R.drawable.list_mail_icon_05);
            tv_name.setText(item.getTitle());
            int paddingLeft;
            int magrinLeft;
            // The sentinel row hides the depth image and uses 14dp left padding and a 12dp icon
            // margin; folder rows use 54dp and 5dp. At density 2.0, 54dp gives 108px, and the int
            // cast drops any fraction.
            if (item.getFolderSeq().equals("total_folder")) {
                iv_depth.setVisibility(View.GONE);
                paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
                magrinLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
            } else {
                iv_depth.setVisibility(View.VISIBLE);
                paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getContext().getResources().getDisplayMetrics());
                magrinLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
            }
            ll_root.setPadding(paddingLeft, ll_root.getPaddingTop(), ll_root.getPaddingRight(), ll_root.getPaddingBottom());

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv_icon.getLayoutParams();
            // The value named magrinLeft goes into the icon's right margin, set on its existing
            // layout params object.
            param.rightMargin = magrinLeft;
        }

    }

    private UploadListener uploadListener = new UploadListener() {
        // Shared across callbacks: cleared in onUploadStart, set in onError, and read on the
        // handler thread in onUploadComplete.
        boolean hasError = false;

        @Override
        public void onFileAdded(UploadFileInfo info) {

        }

        @Override
        public void onUploadStart(MultiPartUploader uploader, UploadFileInfo info) {
            hasError = false;
        }

        @Override
        public void onUploadComplete(MultiPartUploader uploader, final UploadFileInfo info) {
            // Posting runs the dialog, the progress calls and the next request on the handler's
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (hasError) {
                        hideProgress(false);
                        showMoveFailDialog();
                        return;
                    }
                    UploadResponse response = info.getMultipartResponseMessage();
                    String attachFileId = response.getFileId();
                    // isFirst is false, so the next pass skips the file scan and saves the note
                    // with this file id.
                    moveNoteWithFile(false, currentIndex, attachFileId);
                }
            });
        }

        @Override
        public void onFileComplete(UploadFileInfo info) {

        }

        @Override
        public void onFileFailed(UploadFileInfo info) {

        }

        @Override
        public void onFileCancelled(UploadFileInfo info) {

        }

        @Override
        public void onError(MultiPartUploader uploader, final UploadException exception) {
            // The flag, not this callback, stops the move; onUploadComplete checks it and shows
            // the fail dialog.
            hasError = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UploadException.showErrorToast(getActivityContext(), exception);
                }
            });
        }

        @Override
        public void onProgress(int progress) {

        }

    };

    private void showMoveFailDialog() {
        String message = getString(R.string.note_move_fail);
        String buttonLabelPositive = getString(R.string.yes);
        String buttonLabelNegative = getString(R.string.no);
        ActionCallback dialogListener = new ActionCallback() {
            @Override
            public void onPositive() {
                // With no folder chosen, notes get a null folder id and name; the sentinel row
                // gives empty strings.
                String folderId = null;
                String folderName = null;
                if (selectedFolder != null) {
                    folderId = selectedFolder.getFolderSeq();
                    folderName = selectedFolder.getTitle();
                }
                NoteDatabase noteDb = NoteDatabase.getInstance(getActivityContext());
                // Covers every note still in noteList, meaning the one that failed and all not yet
                // sent; notes already saved were removed earlier.
                for (int i = 0; i < noteList.size(); i++) {
                    NoteData data = noteList.get(i);
                    data.setFolderSeq(folderId);
                    data.setFolderName(folderName);
                    NoteSendInfo sendInfo = new NoteSendInfo(getActivityContext(), data);
                    // The note is written to the local database with false as the second argument,
                    // and no server request is made.
                    noteDb.updateNote(sendInfo, false);
                }
                noteDb.closeDatabase();
                // The local change still counts as a refresh for the caller.
                isRefresh = true;
                onBack();
            }

            @Override
            public void onNegative() {
                onBack();
            }
        };
        DialogHelper.showConfirmDialog(getActivityContext(),
                null,
                message,
                buttonLabelPositive,
                buttonLabelNegative,
                -1,
                -1,
                dialogListener);
    }



}
