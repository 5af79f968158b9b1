/*
 * Drives a note compose screen: title, content, target folder and attachments are edited into a
 * NoteSendInfo, which is sent to the server or, when sending fails or cannot start, kept in the
 * local note database. Attachments are added and changed through other activities started for a
 * result, and most result handlers update sendInfo and then call refreshAttachViews to redraw the
 * header label and the image rows. Saving is a chain that can pass through saveNote up to three
 * times: server files from another path are forwarded first, local files are then uploaded, and
 * the note request is sent last with the file id returned by the step before. Request and upload
 * callbacks feed back into saveNote, and finish always returns RESULT_OK with a flag telling the
 * caller whether to reload.
 */
package com.ixriren.bizbox.next.tab.note;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.core.image.ForwardFileRequest;
import com.ixriren.bizbox.next.tab.core.response.FileIdResponse;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.note.adapter.AttFileAdapter;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.NoteSendInfo;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.request.NoteSendRequest;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.SizeChangeEventListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@Deprecated
public class NoteWriteActivity extends BaseContentActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, one case per
     * code.
     */
    private static final int	REQUEST_EDIT_IMAGE		= 1;
    private static final int	REQUEST_ATTACH_FILES	= 2;
    private static final int	REQUEST_ATTACH_SHEET	= 3;
    private static final int	REQUEST_CAMERA			= 4;
    private static final int	REQUEST_IMAGE_SELECT	= 5;
    private static final int	REQUEST_FOLDER_SELECT	= 6;
    private static final int	REQUEST_DOWNLOAD_FILE	= 100;

    /**
     * Intent extra keys: EXTRA_SEND_DATA carries a NoteSendInfo parcelable that prefills the form,
     * EXTRA_MODIFY switches to modify mode, EXTRA_FOLDER_DATA gives the initial folder, and
     * EXTRA_RELOAD is the result flag written in finish.
     */
    public static final String	EXTRA_SEND_DATA        = "extra_send_data";
    public static final String EXTRA_RELOAD                    = "extra_reload";
    public static final String	EXTRA_WRITE_NOTE_ID	= "extra_write_note_id";
    public static final String EXTRA_FOLDER_DATA               = "extra_folder_data";
    public static final String EXTRA_MODIFY                    = "extra_modify";

    private SizeChangeEventListView	listView;
    private AttFileAdapter			adapter;
    /**
     * Created with the no-argument constructor while the activity is being built, so upload
     * callbacks posted through it run on the main thread, where the views and dialogs they touch
     * live.
     */
    private Handler					handler	= new Handler();

    /**
     * List header inflated in setupListView that holds the content EditText; because the content
     * field lives in this header and not in the activity layout, it is always looked up through
     * headerView.
     */
    private View					headerView;
    /**
     * The draft being edited: form values, attachments and the server files marked for deletion
     * all collect here, and it is what gets sent or stored locally.
     */
    private NoteSendInfo			sendInfo;

    /**
     * Set from EXTRA_MODIFY; besides the title text it decides whether the local-save dialog
     * updates an existing row or inserts a new one.
     */
    private boolean					modifyMode       = false;

    /**
     * Selected folder, or null when none; it is copied into sendInfo only when saveNote reads the
     * form.
     */
    private FolderData				folderData;

    /**
     * Returned to the caller as EXTRA_RELOAD by finish; set after a local save or a successful
     * send.
     */
    private boolean					reloadRequired	  = false;
    /**
     * Uploader of the latest save attempt; a new instance replaces it on each upload.
     */
    private MultiPartUploader	uploader;
    /**
     * Fallback path read by the REQUEST_CAMERA handler when the result intent carries no URI;
     * nothing in this class assigns it.
     */
    protected String					cameraFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // When the session check fails the method returns before setContentView, so neither views
        // nor sendInfo are set up.
        if (!app.checkSessionData(this)) return;
        setContentView(R.layout.activity_note_write);
        Intent intent = getIntent();

        // Load send data
        if (intent.hasExtra(EXTRA_SEND_DATA)) {
            sendInfo = intent.getParcelableExtra(EXTRA_SEND_DATA);
        }

        // Without the extra, or when it held no NoteSendInfo, a fresh draft is created; every
        // later method relies on sendInfo being non-null.
        if (sendInfo == null) {
            sendInfo = new NoteSendInfo(this);
        }

        // Title 설정하기
        if (intent.hasExtra(EXTRA_MODIFY)) {
            modifyMode = intent.getBooleanExtra(EXTRA_MODIFY, false);
            if (modifyMode) {
                getTitleView().setTitleText(getString(R.string.title_note_modify));
            }
        }

        // May be null; setupFolderAndTitle then shows an empty folder name.
        folderData = intent.getParcelableExtra(EXTRA_FOLDER_DATA);

        // List view 설정하기
        setupListView();

        // set folder & title view
        setupFolderAndTitle();

    }

    /**
     * Builds the adapter over an empty list with a tap handler per attachment, then adds the
     * header before calling setAdapter, which ListView on older API levels requires;
     * setupFolderAndTitle depends on headerView and adapter created here.
     */
    private void setupListView () {
        adapter = new AttFileAdapter(this, imageLoader, new ArrayList<AttFileInfo>());
        adapter.setItemClickListener(new AttFileAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final AttFileInfo fileInfo, View v) {
                // A null entry opens no menu.
                if (fileInfo == null) return;

                COptionMenu popup = new COptionMenu(NoteWriteActivity.this);
                popup.addItem(getString(R.string.note_edit));
                popup.addItem(getString(R.string.note_delete));
                popup.setOnItemClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The id of the tapped menu view selects the action: case 0 runs the edit
                        // path and case 1 the delete path.
                        int touchId = v.getId();

                        switch (touchId) {
                        case 0: {
                            // 수정 - 이미지 수정
                            if (fileInfo.isLocalFile()) {
                                Intent intent = new Intent(IntentActions.ACTION_NOTE_IMAGE_EDIT);
                                intent.putExtra(
                                        "note_set_output_path",
                                        BizboxNextApplication.getExternalCachePath(
                                                NoteWriteActivity.this, 14)
                                                .getAbsolutePath());
                                intent.putExtra("note_set_bg_image_path", fileInfo.getFilePath());
                                // If serialization fails the delivery extra is just left out and
                                // the editor still starts.
                                try {
                                    intent.putExtra("note_set_delivery_data",
                                            JsonUtils.toJson(fileInfo));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startActivityForResult(intent, REQUEST_EDIT_IMAGE);
                            } else {
                                // Server files are not edited in place: the file viewer opens
                                // first, and its REQUEST_DOWNLOAD_FILE result hands the downloaded
                                // copy to the image editor.
                                Intent intent = new Intent(IntentActions.ACTION_FILE_VIEWER);
                                intent.putExtra("extra_file_name",
                                        fileInfo.getFullFileName());
                                intent.putExtra("extra_file_size",
                                        fileInfo.getFileSize());
                                intent.putExtra("extra_file_path",
                                        fileInfo.getFilePath(NoteWriteActivity.this,
                                                fileInfo.getFilePathSeq(FilePathSeq.NOTE.value())));
                                intent.putExtra("extra_file_pathseq",
                                        FilePathSeq.NOTE.value());
                                intent.putExtra("extra_is_auto_view", false);
                                try {
                                    intent.putExtra("extra_delivery_data",
                                            JsonUtils.toJson(fileInfo));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                startActivityForResult(intent, REQUEST_DOWNLOAD_FILE);
                            }
                            break;
                        }
                        case 1: {
                            // 삭제
                            DialogHelper.showConfirmDialog(NoteWriteActivity.this, null,
                                    getString(R.string.note_image_delete_warnning),
                                    new ActionCallback() {

                                        @Override
                                        public void onPositive() {
                                            // The entry is removed only when sendInfo can still
                                            // locate it; -1 means it is no longer in the list.
                                            int fileIndex = sendInfo.getAttachFileIndex(
                                                    NoteWriteActivity.this, fileInfo);
                                            if (fileIndex != -1) {
                                                sendInfo.removeAttachFile(fileIndex);
                                            }
                                            // 신규 첨부 파일이 아닌 경우에는 삭제처리
                                            if (fileInfo != null && !fileInfo.isLocalFile()) {
                                                sendInfo.addAttachDelelteFile(
                                                        NoteWriteActivity.this, fileInfo);
                                            }
                                            refreshAttachViews();
                                        }

                                        @Override
                                        public void onNegative() {

                                        }
                                    });
                            break;
                        }
                        default:
                            break;
                        }
                    }
                });
                popup.show();
            }
        });


        listView = (SizeChangeEventListView) findViewById(R.id.list);
        headerView = getLayoutInflater().inflate(R.layout.view_list_header_note_write, listView, false);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // Whenever the list view changes size and the content field has focus, its requestLayout
        // is posted to run on a later message-loop turn, after the current layout pass has
        // finished.
        listView.setSizeChangeListener(new SizeChangeEventListView.SizeChangeListener() {

            @Override
            public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
                EditText localEdit = (EditText) headerView.findViewById(R.id.note_view_content);

                if (!localEdit.isFocused())
                    localEdit = null;
                if (localEdit != null) {
                    final EditText editText = localEdit;
                    localEdit.post(new Runnable() {

                        @Override
                        public void run() {
                            editText.requestLayout();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the folder label, title and content from folderData and sendInfo, wires the folder
     * picker and link focus order, and ends with refreshAttachViews, so it must run after
     * setupListView.
     */
    private void setupFolderAndTitle () {
        final TextView textView = (TextView) findViewById(R.id.note_folderselect_foldername);
        if (folderData != null) {
            textView.setText(folderData.getTitle());
        } else {
            textView.setText("");
        }

        // The current folder is passed along; the new choice comes back in the
        // REQUEST_FOLDER_SELECT case.
        findViewById(R.id.note_folderselect_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntentActions.ACTION_NOTE_FOLDER_SELECT);
                intent.putExtra("extra_folder_info", folderData);
                startActivityForResult(intent, REQUEST_FOLDER_SELECT);
            }
        });

        EditText titleView = (EditText) findViewById(R.id.note_view_title);
        EditText contentView = (EditText) headerView.findViewById(R.id.note_view_content);

        // Forward focus moves from title to content and from content back to title.
        titleView.setNextFocusForwardId(contentView.getId());
        titleView.setNextFocusDownId(contentView.getId());
        contentView.setNextFocusForwardId(titleView.getId());

        titleView.setText(sendInfo.getTitle());
        contentView.setText(sendInfo.getContents());

        // 첨부파일 뷰에 파일 정보를 설정한다.
        refreshAttachViews();
    }

    /**
     * Rebuilds the attachment label, icon and image rows from sendInfo after every change; both
     * click listeners are reattached on each call, replacing the previous ones.
     */
    private void refreshAttachViews () {
        // 첨부파일 버튼 작성
        View btn = findViewById(R.id.layout_attachfile);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAttachSheet(false);
            }
        });

        btn = findViewById(R.id.note_file_icon);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAttachSheet(false);
            }
        });

        EditText editText = (EditText) headerView.findViewById(R.id.note_view_content);
        ArrayList<AttFileInfo> fileList = sendInfo.getAttatchFiles();
        // 어댑터 초기화
        adapter.setChoiceMode(false);
        // The adapter is emptied and refilled so it never keeps rows that sendInfo no longer has.
        adapter.clearFiles();

        TextView titleView = (TextView) findViewById(R.id.note_file_title);
        ImageView imageView = (ImageView) findViewById(R.id.note_file_icon);

        // 선택한 첨부화일이 있는지 확인한다.
        if (fileList == null || fileList.isEmpty()) {
            editText.setMinLines(10);
            titleView.setText("");
            imageView.setImageResource(R.drawable.list_file_icon_none_selector);
        } else {
            editText.setMinLines(3);
            // For several files the label is the first name plus the count of the rest, e.g. three
            // files starting with a.jpg give "a.jpg" + attach_except + "2" + attach_piece.
            if (fileList.size() > 1) {
                // Title 세팅
                titleView.setText(fileList.get(0).getFullFileName() + getString(R.string.attach_except) + (fileList.size() - 1) +
                        getString(R.string.attach_piece));
            } else {
                titleView.setText(fileList.get(0).getFullFileName());
            }

            // 아이콘 변경
            imageView.setImageResource(R.drawable.list_file_icon_selector);

            // Sync images
            for (AttFileInfo fileInfo : fileList) {
                if (fileInfo == null) continue;
                // Only files whose lower-cased extension ThumbnailFileList reports as an image
                // become list rows; other types show only in the header label and count.
                String extsn = fileInfo.getFileExtsn();
                if (new ThumbnailFileList(extsn.toLowerCase()).isImageFile()) {
                    adapter.addFile(fileInfo);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the attachment sheet with the current list as JSON and the note path sequence; every
     * shown caller passes false for onlyShow, and the sheet's selection comes back to
     * REQUEST_ATTACH_SHEET, which replaces sendInfo's list.
     */
    private void showAttachSheet (boolean onlyShow) {
        Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_SHEET);
        intent.putExtra("extra_is_Editable", true);
        intent.putExtra("extra_is_auto_view", false);
        intent.putExtra("extra_menu_type", 1000);
        intent.putExtra("extra_action_sheet_only", onlyShow);
        intent.putExtra("extra_camera_to_sktech", true);
        // If the list cannot be serialized the extra is omitted and the sheet opens without it.
        try {
            intent.putExtra("exrta_file_list",
                    JsonUtils.toJson(sendInfo.getAttatchFiles()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("data", FilePathSeq.NOTE.value());
        startActivityForResult(intent, REQUEST_ATTACH_SHEET);
    }

    @Override
    public void onStart() {
        // Each time the activity becomes visible again the adapter leaves choice mode and redraws.
        super.onStart();
        if (adapter != null) {
            adapter.setChoiceMode(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the adapter's loaded images while the activity is hidden.
        if (adapter != null) {
            adapter.releaseImages((ListView) findViewById(R.id.list));
        }
    }

    /**
     * Cancel finishes without saving, yet finish still reports RESULT_OK with the current reload
     * flag; the finish button starts the save chain.
     */
    @Override
    public void onTitleButtonClick(int id) {
        switch (id) {
        case CommonTitleView.TYPE_CANCEL: // 이전 버튼
            finish();
            break;
        case CommonTitleView.TYPE_FINISH: // 저장 버튼
            onSaveClick();
            break;
        default:
            break;
        }

    }

    public void onSaveClick () {
        submit(true);
    }

    /**
     * Starts a save that rereads the form, with no file id from an earlier step yet.
     */
    private void submit (boolean reloadForm) {
        saveNote(reloadForm, "");
    }

    /**
     * Each call performs one step of the save chain and picks the next from what remains: a
     * non-empty forwardingFileList sends a ForwardFileRequest, else a non-empty localFileList
     * starts an upload, else the note request is sent. Both lists are filled only when reloadForm
     * is true, so a call with false goes straight to sending. fileId is the id returned by the
     * previous step.
     */
    private void saveNote (boolean reloadForm, String fileId) {

        ArrayList<AttFileInfo> forwardingFileList = new ArrayList<AttFileInfo>();
        ArrayList<String> localFileList = new ArrayList<String>();

        // 폼의 데이터를 다시 읽을 경우
        if (reloadForm) {
            // Reading the views again puts any edits made since the last step into sendInfo; this
            // also happens on the call that follows forwarding.
            TextView titleView     = (TextView) findViewById(R.id.note_view_title);
            TextView contentView = (TextView) headerView.findViewById(R.id.note_view_content);

            sendInfo.setTitle(titleView.getText().toString());
            sendInfo.setContents(contentView.getText().toString());
            // The folder is copied only when one is chosen, so a null folderData keeps whatever
            // folder sendInfo already had.
            if (folderData != null) {
                sendInfo.setFolderId(folderData.getFolderSeq());
                sendInfo.setFolderName(folderData.getTitle());
            }

            boolean existAttachFile = true;
            if (sendInfo.getAttatchFiles() == null ||
                    sendInfo.getAttatchFiles().isEmpty()) {
                existAttachFile = false;
            }

            // A note with neither attachments nor text content is refused with a hint dialog; a
            // note with attachments may have empty content.
            if (!existAttachFile && !StringUtils.hasText(sendInfo.getContents())) {// 컨텐츠
                // 없으면
                // 에러
                DialogHelper.showDialog(NoteWriteActivity.this, null,
                        getString(R.string.note_hint_content));
                return;
            }

            sendInfo.setEmptyTitleCheck(this);

            // 첨부파일을 확인한다.
            if (existAttachFile) {

                BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
                // The save stops when isFileUploadLimitExceeded returns true for the current
                // attachments.
                if (app.isFileUploadLimitExceeded(this, FilePathSeq.NOTE.value(),
                        sendInfo.getAttatchFiles(), true))
                    return;

                // 다른 경로의 서버 파일은 포워딩 목록에, 로컬 파일은 업로드 목록에 추가한다.
                File noteDir = BizboxNextApplication.getExternalCachePath(NoteWriteActivity.this, 14);
                File bufferDir = BizboxNextApplication.getExternalCachePath(NoteWriteActivity.this, 12);

                ArrayList<AttFileInfo> fileInfoList = sendInfo.getAttatchFiles();
                for (AttFileInfo fileInfo : fileInfoList) {
                    // Without a fileId, files already on the note path or local take the first
                    // branch and other server files are forwarded. Once forwarding has returned an
                    // id every file takes the first branch, where server files are skipped, so
                    // forwarding happens at most once. Example: one local photo plus one server
                    // file from another path forwards the server file first, then uploads only the
                    // photo.
                    if (StringUtils.hasText(fileId) ||
                            fileInfo.getFilePathSeq(FilePathSeq.NOTE.value()).equals(
                                    FilePathSeq.NOTE.value()) ||
                            fileInfo.isLocalFile()) {
                        if (fileInfo == null || !fileInfo.isLocalFile()) continue;
                        File file = new File(fileInfo.getFilePath(NoteWriteActivity.this,
                                fileInfo.getFilePathSeq(FilePathSeq.NOTE.value())));
                        // Local files that no longer exist are left out of the upload without any
                        // message.
                        if (!file.exists()) continue;

                        // 로컬 이미지 파일을 쪽지 첨부 파일 경로에서 버퍼로 이동한다.
                        if (noteDir.equals(file.getParentFile())) {
                            File targetFile = new File(bufferDir, file.getName());
                            boolean success = true;
                            // An existing target is deleted first; if that fails the rename is
                            // skipped and the copy fallback runs. A rename that fails, as it does
                            // across storage volumes, also falls back to copying.
                            if (targetFile.exists()) {
                                success = targetFile.delete();
                            }
                            if (success) {
                                success = file.renameTo(targetFile);
                            }
                            if (!success) {
                                success = FileUtil.copyFile(file, targetFile.getAbsolutePath());
                            }
                            // fileInfo is pointed at the target only when the move or copy
                            // produced it; otherwise the original path is uploaded.
                            if (success && targetFile.exists()) {
                                fileInfo.setLocalFile(targetFile);
                                // 이동된 경로로 파일을 다시 설정한다.
                                file = new File(fileInfo.getFilePath(NoteWriteActivity.this,
                                        fileInfo.getFilePathSeq(FilePathSeq.NOTE.value())));
                            }
                        }
                        localFileList.add(file.getAbsolutePath());
                    } else {
                        forwardingFileList.add(fileInfo);
                    }
                }
            }
        }

        // While NoteReceiver reports a registration in progress this send does not start and the
        // user is offered a local save instead; the check runs on every step of the chain.
        if (NoteReceiver.getInstance(this).isRunning()) {
            // 쪽지 등록이 이미 진행 중이면 등록 실패 확인 창을 띄운다.
            showRegistFailDialog();
        } else {

            if (!forwardingFileList.isEmpty()) {
                // 다른 경로의 파일을 포워딩할 파일 경로로 이동하고 결과를 받아온다.
                ForwardFileRequest request = new ForwardFileRequest(this, sContext, FilePathSeq
                        .stringToFilePathSeq(sendInfo.getFilePathSeq()), FilePathSeq.NOTE, forwardingFileList);
                // Its success arrives in onRequestSuccess under pid P047, which calls
                // saveNote(true, id) again.
                sendUniqueRequest(request);
            } else if (!localFileList.isEmpty()) {
                // 쪽지 등록
                showProgressIfActive(this);
                String uploadFileId;
                // A draft already on the note path reuses its extracted file id for the upload;
                // otherwise the id returned by forwarding is used.
                if (sendInfo.getFilePathSeq().equals(FilePathSeq.NOTE.value())) {
                    uploadFileId = sendInfo.getExtractFileId();
                } else {
                    uploadFileId = fileId;
                }
                uploader = new MultiPartUploader(sContext, FilePathSeq.NOTE, uploadFileId);
                uploader.setUploadListener(uploadListener);
                // Completion and errors go to uploadListener, which continues with saveNote(false,
                // id) on success.
                uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"), sendInfo.getFiles(this));
            } else {
                // With nothing to upload the note carries either the id from the previous step or
                // the id extracted from the draft.
                if (StringUtils.hasText(fileId)) {
                    sendInfo.setAttachFileId(fileId);
                } else {
                    sendInfo.setAttachFileId(sendInfo.getExtractFileId());
                }
                sendUniqueRequest(new NoteSendRequest(sContext, sendInfo));
            }
        }
    }

    /**
     * Offers to keep the draft locally after a send fails or cannot start. Yes stores it, updating
     * the existing row in modify mode and inserting otherwise, and sets reloadRequired; No
     * discards it. Both answers finish the activity.
     */
    private void showRegistFailDialog() {
        DialogHelper.showConfirmDialog(NoteWriteActivity.this, null,
                getString(R.string.note_regist_fail),
                getString(R.string.yes), getString(R.string.no)
                , -1, -1, new ActionCallback() {
                    @Override
                    public void onPositive() {
                        // 로컬 DB에 저장한다.
                        NoteDatabase db = NoteDatabase.getInstance(NoteWriteActivity.this);
                        if (modifyMode) {
                            db.updateNote(sendInfo, false);
                        } else {
                            db.insertNote(sendInfo);
                        }
                        db.closeDatabase();
                        reloadRequired = true;
                        finish();
                    }

                    @Override
                    public void onNegative() {
                        finish();
                    }
                });
    }

    /**
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        // Every call to finish, including cancel and the No answer of the failure dialog, returns
        // RESULT_OK, so callers must read EXTRA_RELOAD to know whether anything changed.
        Intent intent = new Intent();

        intent.putExtra(EXTRA_RELOAD, reloadRequired);

        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Each case folds one child activity's result into sendInfo or the folder and redraws; super
     * is called last, except where a case returns early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
        case REQUEST_CAMERA:
            if (resultCode == RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                // When the camera returns no URI the file at cameraFilePath is used, its JPEG
                // orientation rewritten and the media scanner notified.
                if (uri == null) {
                    File cameraFile = new File(cameraFilePath);
                    if (cameraFile.exists()) {
                        uri = Uri.fromFile(cameraFile);
                        ImageUtils.rewriteRotatedJpeg(cameraFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                }
                AttFileInfo fileInfo = new AttFileInfo(new File(uri.getPath()));
                sendInfo.addAttachFile(fileInfo);
                refreshAttachViews();
            }
            break;

        case REQUEST_ATTACH_FILES:
            if (resultCode == RESULT_OK) {

                // Paths arrive as strings under "AttachFiles", and each becomes a new local
                // attachment appended to the list.
                ArrayList<String> fileList = data.getStringArrayListExtra("AttachFiles");
                if (fileList == null) return;
                for (String filePath : fileList) {
                    AttFileInfo fileInfo = new AttFileInfo(new File(filePath));
                    sendInfo.addAttachFile(fileInfo);
                }
                refreshAttachViews();
            }

            break;
        case REQUEST_ATTACH_SHEET: {
            if (resultCode == RESULT_OK) {
                // The bundle maps each kept file's map key to its JSON, so a server file whose key
                // is absent was removed in the sheet and is recorded for deletion; a null bundle
                // marks every server file for deletion.
                Bundle selectedList = data.getBundleExtra("extra_selected_attach_list");

                // 첨부파일 삭제에 따른 실제 삭제

                if (sendInfo.getAttatchFiles() != null) {
                    for (AttFileInfo fileData : sendInfo.getAttatchFiles()) {
                        if (fileData == null || fileData.isLocalFile()) continue;

                        if (selectedList == null ||
                                !selectedList.containsKey(fileData.getMapKey(this,
                                        fileData.getFilePathSeq(FilePathSeq.NOTE.value())))) {
                            sendInfo.addAttachDelelteFile(this, fileData);
                        }
                    }
                }

                // The list is then rebuilt only from the bundle, so local files stay only if the
                // sheet returned them, and entries that fail to parse are dropped.
                sendInfo.clearAttatchFiles();
                if (selectedList != null) {
                    for (String key : selectedList.keySet()) {
                        if (key == null) continue;
                        AttFileInfo fileData = null;
                        try {
                            fileData = JsonUtils.fromJson(selectedList.get(key).toString(), AttFileInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (fileData != null) {
                            sendInfo.addAttachFile(fileData);
                        }
                    }
                }

                // 파일 순번(fileSn) 순으로 정렬하고, 순번이 없는 파일은 뒤에 둔다.
                Collections.sort(sendInfo.getAttatchFiles(), new Comparator<AttFileInfo>() {

                    public int compare(AttFileInfo fileInfo1, AttFileInfo fileInfo2) {
                        return compareFileSn(fileInfo1, fileInfo2);
                    }

                    // A missing fileSn counts as Integer.MAX_VALUE, so such files go last: "2"
                    // against an empty fileSn gives 2 < MAX_VALUE and -1. A non-numeric fileSn
                    // makes the pair compare equal, and the stable sort keeps their existing
                    // order.
                    public int compareFileSn(AttFileInfo o1, AttFileInfo o2) {
                        int m;
                        int n;
                        try {
                            m = StringUtils.hasText(o1.getFileSn()) ? Integer.parseInt(
                                    o1.getFileSn()) : Integer.MAX_VALUE;
                            n = StringUtils.hasText(o2.getFileSn()) ? Integer.parseInt(
                                    o2.getFileSn()) : Integer.MAX_VALUE;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 0;
                        }
                        return m < n ? -1 : m > n ? 1 : 0;
                    }
                });

                // 첨부파일 선택한 파일을 리스트에 보여준다.
                refreshAttachViews();
            }
            break;
        }
        case REQUEST_EDIT_IMAGE: {
            if (resultCode == RESULT_OK && data != null) {
                AttFileInfo fileInfo = null;
                try {
                    // The delivery data echoes the entry that was sent to the editor; without it
                    // fileIndex stays -1 and nothing is removed before the edited image is added.
                    if (data.getStringExtra("note_set_delivery_data") != null) {
                        fileInfo = JsonUtils.fromJson(
                                data.getStringExtra("note_set_delivery_data"), AttFileInfo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String outputPath = data.getStringExtra("note_get_output_path");
                int fileIndex = -1;
                if (fileInfo != null) {
                    // 파일삭제
                    fileIndex = sendInfo.getAttachFileIndex(NoteWriteActivity.this,
                            fileInfo);
                    // The original is recorded for deletion and the editor output is inserted at
                    // its index as a new local file.
                    sendInfo.removeAttachFile(fileIndex);
                    sendInfo.addAttachDelelteFile(NoteWriteActivity.this, fileInfo);
                }
                // 파일추가
                sendInfo.addAttachFile(fileIndex, new AttFileInfo(new File(outputPath)));
                refreshAttachViews();
            }
            break;
        }

        case REQUEST_IMAGE_SELECT:
            if (resultCode == RESULT_OK) {

                // Each selected path that still exists is attached, using the rewritten JPEG
                // whenever rewriteRotatedJpeg returns one.
                ArrayList<String> list = data.getStringArrayListExtra("extra_image_select_result");
                for (String path : list) {
                    File file = new File(path);
                    if (!file.exists()) continue;

                    File rotated = ImageUtils.rewriteRotatedJpeg(file);
                    if (rotated != null) {
                        file = rotated;
                    }
                    AttFileInfo fileInfo = new AttFileInfo(file);
                    sendInfo.addAttachFile(fileInfo);
                }
                refreshAttachViews();
            }
            break;
        case REQUEST_FOLDER_SELECT: {
            // Cancelling the picker keeps the previous folder; RESULT_OK without a folder clears
            // both folderData and the label.
            TextView folderTextView = (TextView) findViewById(R.id.note_folderselect_foldername);
            if (resultCode == RESULT_OK) {
                folderData = data.getParcelableExtra("extra_folder_info");
                if (folderData != null) {
                    folderTextView.setText(folderData.getTitle());
                } else {
                    folderTextView.setText("");
                }
            }
            break;
        }
        case REQUEST_DOWNLOAD_FILE: {
            if (resultCode == RESULT_OK) {
                AttFileInfo fileInfo = null;
                try {
                    fileInfo = JsonUtils.fromJson(data.getStringExtra(
                            "extra_delivery_data"), AttFileInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Without a downloaded path nothing opens; otherwise the copy goes to the image
                // editor like a local file, with the original entry as delivery data so
                // REQUEST_EDIT_IMAGE replaces it.
                String downloadedFilePath = data.getStringExtra("extra_download_path");
                if (downloadedFilePath == null || downloadedFilePath.length() == 0)
                    return;

                Intent intent = new Intent(IntentActions.ACTION_NOTE_IMAGE_EDIT);
                intent.putExtra(
                        "note_set_output_path",
                        BizboxNextApplication.getExternalCachePath(
                                NoteWriteActivity.this, 14)
                                .getAbsolutePath());
                intent.putExtra("note_set_bg_image_path", downloadedFilePath);
                try {
                    intent.putExtra("note_set_delivery_data", JsonUtils.toJson(fileInfo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, REQUEST_EDIT_IMAGE);
            }
            break;
        }
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Single listener shared by every upload: hasError is cleared in onUploadStart and set in
     * onError, and both end callbacks post their work to the main-thread handler. onUploadComplete
     * continues the save only when no error was seen, passing the server's file id to
     * saveNote(false, ...).
     */
    private UploadListener   uploadListener = new UploadListener() {

                                        boolean  hasError  = false;
                                        final int maxProgress = 100;
                                        int      lastProgress = 0;

                                        @Override
                                        public void onUploadStart(MultiPartUploader uploader, UploadFileInfo fileInfo) {
                                            hasError = false;
                                        }

                                        @Override
                                        public void onFileAdded(UploadFileInfo fileInfo) {
                                        }

                                        @Override
                                        public void onProgress(final int progress) {
                                            lastProgress = progress;
                                        }

                                        @Override
                                        public void onFileComplete(UploadFileInfo fileInfo) {

                                        }

                                        @Override
                                        public void onFileCancelled(UploadFileInfo fileInfo) {
                                        }

                                        @Override
                                        public void onFileFailed(UploadFileInfo fileInfo) {
                                        }

                                        @Override
                                        public void onUploadComplete(final MultiPartUploader uploader, final UploadFileInfo fileInfo) {
                                            handler.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (!hasError) {
                                                        UploadResponse response = fileInfo.getMultipartResponseMessage();
                                                        saveNote(false, response.getFileId());
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(MultiPartUploader uploader, final UploadException error) {
                                            // Set before posting, so a completion callback that
                                            // runs afterwards sees it and does not send the note.
                                            hasError = true;
                                            handler.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // Runs reset(false), shows the upload error as a
                                                    // toast and then the local-save dialog.
                                                    reset(false);
                                                    UploadException.showErrorToast(NoteWriteActivity.this, error);

                                                    showRegistFailDialog();
                                                }
                                            });
                                        }
                                    };

    @Override
    public void onRequestStarted(BaseRequest request) {
        // Every server request shows the progress indicator, if the activity is active.
        showProgressIfActive(this);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Each failure runs reset(false); only pids P031 and P047 go on to the local-save dialog.
        reset(false);
        String pid = request.getPid();

        if ("P031".equals(pid) || "P047".equals(pid)) {
            showRegistFailDialog();
        }
    }

    @Override
    public void onRequestSuccess (BaseRequest req, GatewayResponse res) {
        // Pid P031 ends the chain: the reload flag is set, the local copy of an existing draft is
        // cleaned up, and the activity finishes when the success dialog is dismissed.
        if ("P031".equals(req.getPid())) {
            reset(true);
            reloadRequired = true;

            // 기존 쪽지 데이터인 경우 로컬 DB의 쪽지 데이터를 정리한다.
            if (!sendInfo.isNewData()) {
                NoteDatabase db = NoteDatabase.getInstance(this);
                // A draft stored only locally is deleted by its uid; otherwise its row gets the
                // upload flag "N" by note id.
                if (sendInfo.isLocalData()) {
                    db.deleteNote(sendInfo.getNoteUid(), null);
                } else {
                    db.updateUploadYn(sendInfo.getNoteId(), "N");
                }
                db.closeDatabase();
            }

            DialogHelper.showDialog(NoteWriteActivity.this, null,
                    getString(R.string.note_regist_success), new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            finish();
                        }
                    });

        } else if ("P047".equals(req.getPid())) {
            // Pid P047 carries the file id of the forwarded files; saveNote rereads the form and
            // continues with the local upload or the send.
            ForwardFileRequest fileReq = (ForwardFileRequest)req;

            FileIdResponse result = (FileIdResponse) res;
            saveNote(true, result.getFileId());
        }
    }

}
