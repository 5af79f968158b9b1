/*
 * Runs the screen for writing a new note or editing an existing one, with a title, a body, an
 * importance star and image attachments. onCreate reads the note passed in (or makes a blank one),
 * keeps a clone as the unedited baseline, then builds the title bar, the attachment list and the
 * toolbar. Attachments arrive through onActivityResult from the camera, the document camera, the
 * image picker, the sketch screen, the attach menu or a download, and each result updates sendInfo
 * and redraws the list. Saving is a chain that re-enters submitNote: first attachments held by
 * another path sequence are forwarded, then local files are uploaded, and finally a
 * NoteSendRequest is sent with the resulting file id. If a stage fails, or NoteReceiver is
 * running, the user is offered a save into the local NoteDatabase. Every exit passes through
 * finish, which returns the refresh and delete flags to the caller.
 */
package com.ixriren.bizbox.next.tab.note;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.ChoiceCallback;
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
import com.ixriren.bizbox.next.tab.core.response.FileIdResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.core.image.ForwardFileRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.note.adapter.AttFileAdapter;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.NoteDeleteData;
import com.ixriren.bizbox.next.tab.note.data.NoteSendInfo;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;
import com.ixriren.bizbox.next.tab.note.request.NoteDeleteRequest;
import com.ixriren.bizbox.next.tab.note.request.NoteSendRequest;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitle2View;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;
import com.ixriren.bizbox.next.tab.view.SizeChangeEventListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 노트 Activity
 *
 */
public class NoteNewWriteActivity extends BaseContentActivity {
    private static final String LOG_TAG = "NoteNewWriteActivity";

    /** 스케치 REQUEST CODE */
    private static final int REQUEST_SKETCH = 1;

    /**
     * 첨부파일, 카메라, 이미지 선택, 문서 카메라, 다운로드 REQUEST CODE
     *
     */
    private static final int REQUEST_ATTACH_FILES = 2;
    /**
     * Request codes are matched in onActivityResult; REQUEST_SKETCH serves both a fresh sketch and
     * the edit of an existing image, and its handler tells them apart by whether delivery data
     * comes back.
     */
    private static final int REQUEST_ATTACH_SELECT = 3;
    private static final int REQUEST_CAMERA = 4;
    private static final int REQUEST_IMAGE_PICK = 5;
    private static final int REQUEST_DOC_CAMERA = 6;
    /**
     * A remote attachment chosen for editing is downloaded under this code first, and its result
     * then opens the sketch screen on the downloaded copy.
     */
    private static final int REQUEST_DOWNLOAD = 100;

    /**
     * EXTRA_SEND_DATA, EXTRA_MODIFY and EXTRA_FOLDER_DATA are read in onCreate; EXTRA_DELETE is
     * written into the result by finish.
     */
    public static final String EXTRA_VIEW_ONLY = "extra_view_only";
    public static final String EXTRA_SEND_DATA = "extra_send_data";
    public static final String EXTRA_RELOAD = "extra_reload";
    public static final String EXTRA_FOLDER_DATA = "extra_folder_data";
    public static final String EXTRA_MODIFY = "extra_modify";
    public static final String EXTRA_DELETE = "extra_delete";

    /** 노트폴더 */
    private FolderData folderData;
    /** 최대 제목 길이 */
    private final int maxTitleLength = 64;
    /** 카메라 촬영 경로 */
    protected String capturePath;
    /** 노트 데이터 */
    private NoteSendInfo sendInfo, originalSendInfo;
    /** 리스트뷰 */
    private SizeChangeEventListView listView;
    /** 첨부파일어답터 */
    private AttFileAdapter attachAdapter;
    /** 첨부파일 버튼 */
    private NoticeButtonView attachButton;
    /** 중요 버튼 */
    private ImageView favoriteButton;
    /** 저장 버튼 */
    private TextView saveButton;
    /** 제목 */
    private EditText titleEdit;
    /** 리스트 헤더뷰 */
    private View headerView;
    /** 화면 핸들러 */
    private Handler handler = new Handler();
    /** 첨부파일 업로더 */
    private MultiPartUploader uploader;
    /** 본문 */
    private EditText contentEdit;
    /** 수정화면 구분 */
    private boolean isModify = false;
    /** 결과 변경 구분 */
    private boolean resultChanged = false;
    /** 첨부파일 변경 구분 */
    private boolean attachChanged = false;
    /** 삭제 여부 */
    private boolean noteDeleted = false;

    /**
     * Order matters here: the note data must exist before any view is built, because every init
     * method reads sendInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application's session check fails, setup stops here and no view or field below
        // is initialised.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        setContentView(R.layout.activity_note_new_write);
        Intent intent = getIntent();

        // A note passed by the caller is edited in place; with no extra, or a null parcel, a blank
        // NoteSendInfo stands in, which is the new-note case.
        if (intent.hasExtra(EXTRA_SEND_DATA)) {
            sendInfo = intent.getParcelableExtra(EXTRA_SEND_DATA);
        }
        if (sendInfo == null) {
            sendInfo = new NoteSendInfo(this);
        }
        // The clone is the baseline the back button compares against to decide whether the user
        // changed anything, so it must be taken before any UI value is copied into sendInfo.
        originalSendInfo = sendInfo.clone();

        // isModify only decides, in the local-save fallback, whether the database row is updated
        // or inserted.
        if (intent.hasExtra(EXTRA_MODIFY)) {
            isModify = intent.getBooleanExtra(EXTRA_MODIFY, false);
        }
        // folderData may be null; submitNote then leaves the note's folder id and name as they
        // are.
        folderData = intent.getParcelableExtra(EXTRA_FOLDER_DATA);

        // initTitleBar creates saveButton, attachButton and favoriteButton, which the text watcher
        // and refreshAttachList use, and initAttachList creates the edits that bindData then
        // fills, so these four calls must keep this order.
        initTitleBar();
        initAttachList();
        bindData();
        initButtons();
    }

    /**
     * 타이틀 영역을 구성한다.
     *
     */
    private void initTitleBar() {
        CommonTitle2View mTitle = (CommonTitle2View) findViewById(R.id.layout_title);
        // Without the title view the method returns before the save, attach and star buttons
        // exist.
        if (mTitle == null) {
            return;
        }
        View left;
        // A new note gets a Cancel text button and an existing note gets a back arrow; both share
        // the same exit handler below.
        if (sendInfo.isNewData()) {
            left = mTitle.createTextView(R.string.btn_cancel);
            left.setId(R.id.common_title2_cancel);
        } else {
            left = mTitle.createImageView(R.drawable.note_nav_btn_back_selector);
            left.setId(R.id.common_title2_back);
        }

        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (originalSendInfo != null) {
                        originalSendInfo.getAttatchFiles();
                    }
                    // For a new note, the screen closes at once only when the body is empty and
                    // there are no attachments. The title is not checked, so a note with only a
                    // title still triggers the save prompt.
                    ArrayList<AttFileInfo> attachFiles = sendInfo.getAttatchFiles();
                    if (sendInfo.isNewData()) {
                        if (StringUtils.isEmpty(contentEdit.getText().toString()) && attachFiles.isEmpty()) {
                            finish();
                        } else {
                            confirmSaveOnExit();
                        }
                    } else {
                        // For an existing note the current title, body and star are first copied
                        // into sendInfo, so that isContentsEqual can compare them with the
                        // baseline. Attachment edits are tracked separately through attachChanged.
                        sendInfo.setTitle(titleEdit.getText().toString());
                        sendInfo.setContents(contentEdit.getText().toString());
                        sendInfo.setImportantYn(favoriteButton.isSelected() ? "Y" : "N");

                        if (sendInfo.isContentsEqual(originalSendInfo) && !attachChanged) {
                            finish();
                        } else {
                            confirmSaveOnExit();
                        }
                    }
                }
            });
            mTitle.setLeftButton(left);
        }

        // Saving from the title bar always collects the text from the UI again, through
        // saveNote(true).
        saveButton = mTitle.createTextView(R.string.btn_save);
        if (saveButton != null) {
            saveButton.setId(R.id.common_title2_save);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveNote(true);
                }
            });
            mTitle.setViewPadding(saveButton, 15, 0, 0, 0);
            mTitle.createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10, 0, 0, 0);
            mTitle.setRightButton(saveButton);
        }

        // The attach button shows a count badge that refreshAttachList keeps equal to the number
        // of attachments, and it opens the attach sheet with showCamera false.
        attachButton = mTitle.createNoticeButtonView(R.drawable.list_file_icon_selector);
        if (attachButton != null) {
            attachButton.setId(R.id.common_title2_attachfile);
            attachButton.setIconSize(17, 17, ImageView.ScaleType.FIT_CENTER);
            attachButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showAttachSheet(false);

                }
            });

            mTitle.setViewPadding(attachButton, 10, 5, 0, 5);
            LinearLayout.LayoutParams noticeBtnParam = mTitle.createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, -1, 0, -1);
            mTitle.addRightView(attachButton, noticeBtnParam);
        }

        favoriteButton = mTitle.createImageView(R.drawable.ico_note_star_selector, ImageView.ScaleType.FIT_CENTER);
        if (favoriteButton != null) {
            favoriteButton.setId(R.id.common_title2_favorites);
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The star's selected state and importantYn are flipped together, so sendInfo
                    // always matches what the user sees.
                    if (favoriteButton.isSelected()) {
                        favoriteButton.setSelected(false);
                        sendInfo.setImportantYn("N");
                    } else {
                        favoriteButton.setSelected(true);
                        sendInfo.setImportantYn("Y");
                    }
                }
            });

            mTitle.setViewPadding(favoriteButton, 10, 5, 10, 5);
            LinearLayout.LayoutParams favoriteBtnParam = mTitle.createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10, -1, 0, -1);
            mTitle.addRightView(favoriteButton, favoriteBtnParam);
        }
    }

    /**
     * 첨부 파일리스트 초기화 첨부 파일 초기화 및 첨부파일 리스트 관리를 위한 어답터 생성
     *
     */
    private void initAttachList() {
        // The adapter starts empty and is filled only by refreshAttachList, which shows the image
        // attachments of sendInfo.
        attachAdapter = new AttFileAdapter(this, imageLoader, new ArrayList<AttFileInfo>());
        attachAdapter.setItemClickListener(new AttFileAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final AttFileInfo fileInfo, View view) {
                if (fileInfo == null) {
                    return;
                }
                // The switch below expects the first item added (edit) to report id 0 and the
                // second (delete) id 1, so the order of these addItem calls must not change.
                COptionMenu optionMenu = new COptionMenu(NoteNewWriteActivity.this);
                optionMenu.addItem(getString(R.string.note_edit));
                optionMenu.addItem(getString(R.string.note_delete));
                optionMenu.setOnItemClickListener(new View.OnClickListener() {
                    Intent intent = null;

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            // 편집
                            case 0: {
                                // A local file is opened straight in the sketch screen as the
                                // background image, with output going to the same cache path that
                                // the camera uses. The attachment is passed as JSON so that the
                                // sketch result can say which attachment to replace.
                                if (fileInfo.isLocalFile()) {
                                    intent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
                                    intent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(NoteNewWriteActivity.this, 14).getAbsolutePath());
                                    intent.putExtra("note_set_bg_image_path", fileInfo.getFilePath());
                                    try {
                                        intent.putExtra("note_set_delivery_data", JsonUtils.toJson(fileInfo));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    startActivityForResult(intent, REQUEST_SKETCH);
                                } else {
                                    // A server file is not on the device, so it is downloaded
                                    // first with auto view off. The REQUEST_DOWNLOAD result then
                                    // opens the sketch screen on the downloaded path, passing the
                                    // same JSON on.
                                    intent = new Intent(IntentActions.ACTION_FILE_DOWNLOAD);
                                    intent.putExtra("extra_file_name", fileInfo.getFullFileName());
                                    intent.putExtra("extra_file_size", fileInfo.getFileSize());
                                    intent.putExtra("extra_file_path", fileInfo.getFilePath(NoteNewWriteActivity.this, fileInfo.getFilePathSeq(FilePathSeq.NOTE.value())));
                                    intent.putExtra("extra_file_pathseq", FilePathSeq.NOTE.value());
                                    intent.putExtra("extra_is_auto_view", false);
                                    try {
                                        intent.putExtra("extra_delivery_data", JsonUtils.toJson(fileInfo));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    startActivityForResult(intent, REQUEST_DOWNLOAD);
                                }
                                break;
                            }
                            // 삭제
                            case 1: {
                                DialogHelper.showConfirmDialog(NoteNewWriteActivity.this, null, getString(R.string.note_image_delete_warnning), new ActionCallback() {
                                    @Override
                                    public void onPositive() {
                                        // getAttachFileIndex returns -1 when the file is not in
                                        // the list. In that case nothing is removed, but a server
                                        // file is still recorded for deletion.
                                        int index = sendInfo.getAttachFileIndex(NoteNewWriteActivity.this, fileInfo);
                                        if (index != -1) {
                                            sendInfo.removeAttachFile(index);
                                        }
                                        // Only server files go on sendInfo's delete list. A local
                                        // file was never uploaded, so removing it from the list is
                                        // enough.
                                        if (fileInfo != null && !fileInfo.isLocalFile()) {
                                            sendInfo.addAttachDelelteFile(NoteNewWriteActivity.this, fileInfo);
                                        }
                                        // attachChanged makes the back button prompt for saving
                                        // even when the text did not change.
                                        attachChanged = true;
                                        refreshAttachList();
                                    }

                                    @Override
                                    public void onNegative() {

                                    }
                                });
                                break;
                            }

                            default: {
                                break;
                            }
                        }
                    }
                });
                optionMenu.show();
            }
        });

        // 첨부파일의 리스트에서 아이템 롱클릭시 삭제 할것인지를 확인하는 다이알로그 출력
        attachAdapter.setItemLongClickListener(new AttFileAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final AttFileInfo fileInfo, View view) {
                // 삭제 확인
                DialogHelper.showConfirmDialog(NoteNewWriteActivity.this, null, getString(R.string.note_image_delete_warnning), new ActionCallback() {
                    @Override
                    public void onPositive() {
                        int index = sendInfo.getAttachFileIndex(NoteNewWriteActivity.this, fileInfo);
                        if (index != -1) {
                            sendInfo.removeAttachFile(index);
                        }
                        if (fileInfo != null && !fileInfo.isLocalFile()) {
                            sendInfo.addAttachDelelteFile(NoteNewWriteActivity.this, fileInfo);
                        }
                        attachChanged = true;
                        refreshAttachList();
                    }

                    @Override
                    public void onNegative() {

                    }
                });
            }
        });

        // The title and body edits live in a list header, so they scroll together with the
        // attachment rows below them.
        listView = (SizeChangeEventListView) findViewById(R.id.list);
        headerView = getLayoutInflater().inflate(R.layout.view_list_header_note_write, listView, false);
        contentEdit = (EditText) headerView.findViewById(R.id.note_view_content);
        listView.addHeaderView(headerView);
        listView.setAdapter(attachAdapter);
        // When the list changes size, for example as the soft keyboard opens, the focused edit is
        // laid out again on the next frame. post waits until the new list size is applied. If
        // neither edit has focus, nothing happens.
        listView.setSizeChangeListener(new SizeChangeEventListView.SizeChangeListener() {
            @Override
            public void onViewSizeChanged(int w, int h, int oldW, int oldH) {
                EditText edit1 = (EditText) headerView.findViewById(R.id.note_view_content);
                final EditText edit;
                if (contentEdit.isFocused()) {
                    edit = contentEdit;
                } else if (titleEdit.isFocused()) {
                    edit = titleEdit;
                } else {
                    edit = null;
                }
                if (edit != null) {
                    edit.post(new Runnable() {
                        @Override
                        public void run() {
                            edit.requestLayout();
                        }
                    });

                }
            }
        });

        // A single watcher serves both edits: it enforces the title limit and enables or disables
        // the save button.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is checked after every change. Pasting 70 characters keeps the first 64,
                // moves the cursor to the end and shows a notice. The keyboard is shown again once
                // the notice is closed. The setText call fires this watcher again, but the length
                // is then 64, so it does not loop.
                if (titleEdit.length() > maxTitleLength) {
                    String t = titleEdit.getText().toString().substring(0, maxTitleLength);
                    titleEdit.setText(t);
                    titleEdit.setSelection(titleEdit.getText().length());
                    DialogHelper.showDialog(false, NoteNewWriteActivity.this, null, -1, getString(R.string.error_input_text_limited), Gravity.CENTER, getString(R.string.btn_confirm), -1, new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            KeyboardUtils.setSoftInputVisible(getWindow(), true);
                        }
                    }, false, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save button is "disabled" by making it unclickable and showing it selected
                // when title, body and attachments are all empty. The else-if re-enables it only
                // when it is currently off.
                if (titleEdit.getText().length() == 0 && contentEdit.getText().length() == 0 && sendInfo.getAttatchFilesSize() == 0) {
                    saveButton.setClickable(false);
                    saveButton.setSelected(true);
                } else if (!saveButton.isClickable()) {
                    saveButton.setClickable(true);
                    saveButton.setSelected(false);
                }
            }
        };

        // titleEdit is assigned only now, but the watcher reads the field only when a change
        // happens, after this line. The title takes single-line text input that wraps onto up to
        // 10 lines, and IME Next moves focus to the body.
        titleEdit = (EditText) headerView.findViewById(R.id.note_view_title);
        titleEdit.addTextChangedListener(textWatcher);
        contentEdit.addTextChangedListener(textWatcher);
        titleEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        titleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        titleEdit.setNextFocusDownId(contentEdit.getId());
        titleEdit.setMaxLines(10);
        titleEdit.setHorizontallyScrolling(false);
    }

    /**
     * 노트 데이터를 입력한다.
     *
     */
    private void bindData() {
        // Focus order: forward and down from the title go to the body, and forward from the body
        // goes back to the title.
        titleEdit.setNextFocusForwardId(contentEdit.getId());
        titleEdit.setNextFocusDownId(contentEdit.getId());
        contentEdit.setNextFocusForwardId(titleEdit.getId());
        titleEdit.setText(sendInfo.getTitle());
        contentEdit.setText(sendInfo.getContents());
        favoriteButton.setSelected(sendInfo.isImportYn());

        // refreshAttachList can switch the save button on when attachments exist, so the new-note
        // branch below sets the starting state after it.
        refreshAttachList();

        // A new note starts with save disabled and the cursor in the body. The text watcher turns
        // save on at the first edit.
        if (sendInfo.isNewData()) {
            saveButton.setClickable(false);
            saveButton.setSelected(true);
            contentEdit.requestFocus();

            // Delete is offered only for a note that already exists.
            findViewById(R.id.btn_delete).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 툴바 버튼 초기화
     *
     */
    private void initButtons() {
        // Both cameras share launchCamera, which tells them apart by request code. That code also
        // decides the extras and how the result is handled.
        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCamera(REQUEST_CAMERA);
            }
        });

        findViewById(R.id.btn_select_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });

        findViewById(R.id.btn_doc_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCamera(REQUEST_DOC_CAMERA);
            }
        });

        findViewById(R.id.btn_sketch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSketch();
            }
        });

        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    /**
     * 첨부파일 목록을 갱신한다. 이미지 파일만 리스트에 표시한다.
     *
     */
    private void refreshAttachList() {
        // The list is rebuilt from scratch on every change. The badge counts all attachments, but
        // only files whose extension ThumbnailFileList accepts as an image are shown. For example,
        // two photos and one PDF give a badge of 3 and two rows.
        ArrayList<AttFileInfo> attachFilInfoList = sendInfo.getAttatchFiles();
        attachAdapter.setChoiceMode(false);
        attachAdapter.clearFiles();
        if (attachFilInfoList != null && !attachFilInfoList.isEmpty()) {
            attachButton.setNoticeCount(attachFilInfoList.size());
            // Any attachment makes the note savable, even with empty text, and the body shrinks
            // from 10 to 3 minimum lines to leave room for the rows.
            saveButton.setClickable(true);
            saveButton.setSelected(false);
            contentEdit.setMinLines(3);

            ThumbnailFileList thumbnailFileList;
            String fileExt;
            for (AttFileInfo attachInfo : attachFilInfoList) {
                if (attachInfo == null) {
                    continue;
                }
                fileExt = attachInfo.getFileExtsn();
                // The extension is lowercased, so "JPG" and "jpg" are classified the same way.
                thumbnailFileList = new ThumbnailFileList(fileExt.toLowerCase());

                if (!thumbnailFileList.isImageFile()) {
                    continue;
                }
                // 첨부파일 목록에 추가한다
                attachAdapter.addFile(attachInfo);
            }
        } else {
            attachButton.setNoticeCount(0);
            contentEdit.setMinLines(10);

        }
        attachAdapter.notifyDataSetChanged();
    }

    /**
     * 첨부파일을 등록하기 위한 액션시트 출력 .
     *
     */
    private void showAttachSheet(boolean showCamera) {
        // The attach menu gets the current attachment list as JSON and the NOTE path sequence
        // under "data". It returns the full chosen set as a bundle under REQUEST_ATTACH_SELECT.
        // The extra keys are literal strings and are kept exactly as written.
        Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE_MENU);
        intent.putExtra("extra_is_Editable", true);
        intent.putExtra("extra_is_auto_view", false);
        intent.putExtra("extra_menu_type", 1000);
        intent.putExtra("extra_action_sheet_only", showCamera);
        intent.putExtra("extra_camera_to_sktech", true);

        try {
            intent.putExtra("exrta_file_list", JsonUtils.toJson(sendInfo.getAttatchFiles()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("data", FilePathSeq.NOTE.value());
        startActivityForResult(intent, REQUEST_ATTACH_SELECT);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (attachAdapter != null) {
            attachAdapter.setChoiceMode(false);
            attachAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        // Frees the thumbnails held by the list rows while the screen is hidden.
        super.onStop();
        // 첨부파일 이미지 해제
        final ListView listView = (ListView) findViewById(R.id.list);
        attachAdapter.releaseImages(listView);
    }

    /**
     * Public entry point that does the same as the title bar's save button.
     */
    public void onSaveClicked() {
        saveNote(true);
    }

    /**
     * A fresh save always starts with an empty file id, so submitNote begins with the forward and
     * upload stages.
     */
    private void saveNote(boolean requestSend) {
        submitNote(requestSend, "");
    }

    /**
     * 노트를 저장한다. 첨부파일이 있으면 먼저 업로드한다.
     *
     */
    private void submitNote(boolean requestSend, String responseFileId) {
        // attachFiles collects paths of local files to upload. urlFiles collects attachments still
        // held under another path sequence, which must be forwarded first.
        final ArrayList<String> attachFiles = new ArrayList<>();
        final ArrayList<AttFileInfo> urlFiles = new ArrayList<>();

        // requestSend true means a user-started save: read the UI, validate and sort the files.
        // false is the re-entry after an upload, which skips all of this and only sends.
        if (requestSend) {
            TextView view = (TextView) findViewById(R.id.note_view_title);
            TextView content = (TextView) headerView.findViewById(R.id.note_view_content);

            sendInfo.setTitle(view.getText().toString());
            sendInfo.setContents(content.getText().toString());
            if (folderData != null) {
                sendInfo.setFolderId(folderData.getFolderSeq());
                sendInfo.setFolderName(folderData.getTitle());
            }

            boolean isFileExist = sendInfo.getAttatchFiles() != null && !sendInfo.getAttatchFiles().isEmpty();

            // A note needs either body text or at least one attachment. A title alone is rejected
            // with the content hint dialog.
            if (!isFileExist && !StringUtils.isNotEmpty(sendInfo.getContents())) {
                DialogHelper.showDialog(this, null, getString(R.string.note_hint_content));
                return;
            }

            sendInfo.setEmptyTitleCheck(this);

            if (isFileExist) {
                // When the upload size or count limit is exceeded, the save stops here.
                if (((BizboxNextApplication) getApplicationContext()).isFileUploadLimitExceeded(this, FilePathSeq.NOTE.value(), sendInfo.getAttatchFiles(), true)) {
                    return;
                }

                // cameraFolder is the same cache path 14 that the camera and sketch write into.
                // Files found there are moved to cache path 12 before upload.
                File cameraFolder = BizboxNextApplication.getExternalCachePath(this, 14);
                File appfileFolder = BizboxNextApplication.getExternalCachePath(this, 12);
                for (AttFileInfo attatchFile : sendInfo.getAttatchFiles()) {
                    // An attachment is an upload candidate when a forwarded file id already
                    // exists, when its path sequence is NOTE, or when it is local. For example, a
                    // server file from another path sequence goes to urlFiles on the first pass.
                    // After P047 returns an id, the same file takes this branch.
                    if (StringUtils.isNotEmpty(responseFileId) || attatchFile.getFilePathSeq(FilePathSeq.NOTE.value()).equals(FilePathSeq.NOTE.value()) || attatchFile.isLocalFile()) {
                        // Only local files are queued. Server files that already belong to the
                        // note stay where they are.
                        if (attatchFile != null && attatchFile.isLocalFile()) {
                            File originFile = new File(attatchFile.getFilePath(this, attatchFile.getFilePathSeq(FilePathSeq.NOTE.value())));
                            // A local file that no longer exists on disk is skipped without any
                            // message.
                            if (!originFile.exists()) {
                                continue;
                            }
                            // 노트 캐시폴더의 첨부파일만 처리
                            if (cameraFolder.equals(originFile.getParentFile())) {
                                boolean isFileProcessed = true;
                                File dest = new File(appfileFolder, originFile.getName());
                                if (dest.exists()) {
                                    isFileProcessed = dest.delete();
                                }

                                if (isFileProcessed) {
                                    isFileProcessed = originFile.renameTo(dest);
                                }
                                if (!isFileProcessed) {
                                    // 불가능하면 복사 시도.
                                    isFileProcessed = FileUtil.copyFile(originFile, dest.getAbsolutePath());
                                }
                                if (isFileProcessed && dest.exists()) {
                                    // 옮겨진 파일로 첨부파일 경로를 갱신한다
                                    attatchFile.setLocalFile(dest);
                                    // The path is read again from the updated attachment, so the
                                    // path queued below is that of the moved file.
                                    originFile = new File(attatchFile.getFilePath(this, attatchFile.getFilePathSeq(FilePathSeq.NOTE.value())));
                                }
                            }
                            attachFiles.add(originFile.getAbsolutePath());
                        }
                    } else {
                        urlFiles.add(attatchFile);
                    }
                }
            }
        }

        // Branch order sets the stage: a running NoteReceiver blocks sending and offers the local
        // save; otherwise files are forwarded, then local files uploaded, and only when neither is
        // pending is the note itself sent.
        if (NoteReceiver.getInstance(this).isRunning()) {
            showRegistFailDialog();
        } else if (!urlFiles.isEmpty()) {
            // Forwards the foreign attachments from the note's path sequence into NOTE. A P047
            // success returns a file id and calls submitNote(true, id) again.
            sendUniqueRequest(new ForwardFileRequest(this, sContext, FilePathSeq.stringToFilePathSeq(sendInfo.getFilePathSeq()), FilePathSeq.NOTE, urlFiles));
        } else if (!attachFiles.isEmpty()) {
            showProgressIfActive(this);
            // When the note already lives in NOTE storage, the upload reuses the note's existing
            // file id, replacing any forwarded id, so that the new files join the same group.
            if (sendInfo.getFilePathSeq().equals(FilePathSeq.NOTE.value())) {
                responseFileId = sendInfo.getExtractFileId();
            }

            uploader = new MultiPartUploader(sContext, FilePathSeq.NOTE, responseFileId);
            uploader.setUploadListener(uploadListener);
            // The list built above only decides that an upload is needed; the uploader receives
            // sendInfo.getFiles(this). The result comes back through uploadListener.
            uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"), sendInfo.getFiles(this));
        } else {
            // Final stage: the attachment id is the one produced by the forward or upload stage
            // when present, otherwise the id already held by the note.
            if (StringUtils.isNotEmpty(responseFileId)) {
                // 외부 업무용
                sendInfo.setAttachFileId(responseFileId);
            } else {
                sendInfo.setAttachFileId(sendInfo.getExtractFileId());
            }
            sendUniqueRequest(new NoteSendRequest(sContext, sendInfo));
        }

    }

    /**
     * Offered when sending is blocked or fails. Yes stores the note in the local database,
     * updating when editing and inserting otherwise, and marks the result as changed. No closes
     * the screen without saving. Both answers close the screen.
     */
    private void showRegistFailDialog() {
        DialogHelper.showConfirmDialog(this, null, getString(R.string.note_regist_fail), getString(R.string.yes), getString(R.string.no), -1, -1, new ActionCallback() {
            @Override
            public void onPositive() {
                NoteDatabase database = NoteDatabase.getInstance(NoteNewWriteActivity.this);
                if (isModify) {
                    database.updateNote(sendInfo, false);
                } else {
                    database.insertNote(sendInfo);
                }
                database.closeDatabase();
                resultChanged = true;

                NoteNewWriteActivity.this.finish();
            }

            @Override
            public void onNegative() {
                NoteNewWriteActivity.this.finish();
            }
        });
    }

    /**
     * Every way out of the screen passes through here, so the caller always gets RESULT_OK with
     * the refresh flag and the delete flag, even when nothing changed.
     */
    @Override
    public void finish() {
        Intent result = new Intent();
        result.putExtra("extra_is_list_detail_refresh", resultChanged);
        result.putExtra(EXTRA_DELETE, noteDeleted);
        setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AttFileInfo info = null;
        int fileIndex;
        switch (requestCode) {
            case REQUEST_ATTACH_FILES: {
                if (resultCode == RESULT_OK) {
                    // Each returned path is wrapped as a new local attachment.
                    ArrayList<String> attachFiles = data.getStringArrayListExtra("AttachFiles");
                    if (attachFiles == null) {
                        return;
                    }

                    for (String attachedFile : attachFiles) {
                        sendInfo.addAttachFile(new AttFileInfo(new File(attachedFile)));
                    }
                    attachChanged = true;
                    refreshAttachList();
                }
                break;
            }

            case REQUEST_ATTACH_SELECT: {
                if (resultCode == RESULT_OK) {
                    // The attach menu returns the complete chosen set, keyed by each file's map
                    // key. A server attachment whose key is missing from the bundle was removed
                    // there, so it is recorded for deletion before the list is replaced. Local
                    // files are skipped, because there is nothing to delete on the server.
                    Bundle bundle = data.getBundleExtra("extra_selected_attach_list");
                    String tempKey;
                    attachChanged = true;
                    if (sendInfo.getAttatchFiles() != null) {
                        for (AttFileInfo temp : sendInfo.getAttatchFiles()) {
                            if (temp == null) {
                                continue;
                            }
                            // 신규파일
                            if (temp.isLocalFile()) {
                                continue;
                            }
                            tempKey = temp.getMapKey(this, temp.getFilePathSeq(FilePathSeq.NOTE.value()));
                            if (bundle == null || !bundle.containsKey(tempKey)) {
                                sendInfo.addAttachDelelteFile(this, temp);
                            }
                        }
                    }
                    // The list is cleared only after the deletions are recorded, because that
                    // check needs the old entries.
                    sendInfo.clearAttatchFiles();

                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            if (key == null) {
                                continue;
                            }
                            AttFileInfo attFileInfo = null;
                            try {
                                // Each bundle value's text is parsed as an AttFileInfo JSON.
                                // Entries that fail to parse are dropped.
                                attFileInfo = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (attFileInfo == null) {
                                continue;
                            }
                            sendInfo.addAttachFile(attFileInfo);
                        }
                    }

                    // Sorts by numeric file serial. A missing serial counts as Integer.MAX_VALUE,
                    // so new files go last. For example, serials "10", "", "2" sort to 2, 10, new.
                    // A serial that is not a number makes that pair compare as equal.
                    Collections.sort(sendInfo.getAttatchFiles(), new Comparator<AttFileInfo>() {
                        @Override
                        public int compare(AttFileInfo lhs, AttFileInfo rhs) {
                            int i = 0;
                            try {
                                int l = StringUtils.isNotEmpty(lhs.getFileSn()) ? Integer.parseInt(lhs.getFileSn()) : Integer.MAX_VALUE;
                                int r = StringUtils.isNotEmpty(rhs.getFileSn()) ? Integer.parseInt(rhs.getFileSn()) : Integer.MAX_VALUE;

                                if (l < r) {
                                    i = -1;
                                } else if (l > r) {
                                    i = 1;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return i;
                        }
                    });

                    refreshAttachList();
                }
                break;
            }

            case REQUEST_CAMERA: {
                if (resultCode == RESULT_OK) {
                    // The camera's own Uri is used when it returns one. Camera apps given
                    // EXTRA_OUTPUT often return no data, so the code falls back to capturePath,
                    // fixes the JPEG's rotation and asks the media scanner to index the file.
                    Uri uri = null;
                    if (data != null) {
                        uri = data.getData();
                    }
                    if (uri == null && capturePath != null) {
                        File file = new File(capturePath);
                        if (file.exists()) {
                            uri = Uri.fromFile(file);
                            ImageUtils.rewriteRotatedJpeg(file);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        }
                    }

                    // A missing file with no Uri means nothing was captured, and the list is left
                    // unchanged.
                    if (uri == null) {
                        break;
                    }
                    attachChanged = true;
                    sendInfo.addAttachFile(new AttFileInfo(new File(uri.getPath())));
                    refreshAttachList();
                }
                break;
            }

            case REQUEST_IMAGE_PICK: {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> paths = data.getStringArrayListExtra("extra_image_select_result");
                    File file;
                    // The picker returns file paths. rewriteRotatedJpeg's result is used when it
                    // returns a file, and the original file when it returns null. Paths that do
                    // not exist are skipped.
                    for (String imagePath : paths) {
                        file = new File(imagePath);
                        if (file.exists()) {
                            attachChanged = true;
                            File rotatedImage = ImageUtils.rewriteRotatedJpeg(file);
                            sendInfo.addAttachFile(new AttFileInfo(rotatedImage == null ? file : rotatedImage));
                        }
                    }
                    refreshAttachList();
                }
                break;
            }

            case REQUEST_DOC_CAMERA: {
                if (data != null) {
                    // The document camera returns every saved page path. Each page becomes its own
                    // attachment, appended in order.
                    ArrayList<String> imagePath = data.getStringArrayListExtra("extra_save_image_path");
                    if (imagePath == null || imagePath.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < imagePath.size(); i++) {
                        sendInfo.addAttachFile(new AttFileInfo(new File(imagePath.get(i))));
                    }
                    attachChanged = true;
                    refreshAttachList();
                }
                break;
            }
            case REQUEST_SKETCH: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Delivery data comes back only when an existing attachment was edited.
                        // Its parsed info finds the old entry, which is removed and recorded for
                        // deletion. The new image is then inserted at the same index. For a fresh
                        // sketch, fileIndex stays -1 and no info is parsed.
                        try {
                            if (data.getStringExtra("note_set_delivery_data") != null) {
                                info = JsonUtils.fromJson(data.getStringExtra("note_set_delivery_data"), AttFileInfo.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String saveFile = data.getStringExtra("note_get_output_path");
                        fileIndex = -1;
                        if (info != null) {
                            fileIndex = sendInfo.getAttachFileIndex(this, info);
                            // 이미지 편집일경우 기존 이미지 삭제
                            sendInfo.removeAttachFile(fileIndex);
                            sendInfo.addAttachDelelteFile(this, info);
                        }
                        attachChanged = true;
                        sendInfo.addAttachFile(fileIndex, new AttFileInfo(new File(saveFile)));

                        refreshAttachList();
                    }
                }
                break;
            }
            // The download result continues the edit flow: the sketch screen opens on the
            // downloaded copy, carrying the attachment JSON so that the sketch result replaces the
            // original entry.
            case REQUEST_DOWNLOAD: {
                if (resultCode == RESULT_OK) {
                    attachChanged = true;

                    try {
                        info = JsonUtils.fromJson(data.getStringExtra("extra_delivery_data"), AttFileInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final String path = data.getStringExtra("extra_download_path");
                    // A missing download path ends handling here, with attachChanged already set.
                    if (path == null || path.length() == 0) {
                        return;
                    }

                    Intent intent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
                    intent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(this, 14).getAbsolutePath());
                    intent.putExtra("note_set_bg_image_path", path);
                    try {
                        intent.putExtra("note_set_delivery_data", JsonUtils.toJson(info));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivityForResult(intent, REQUEST_SKETCH);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every request started through sendUniqueRequest shows the progress indicator.
     */
    @Override
    public void onRequestStarted(BaseRequest request) {
        showProgressIfActive(this);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // reset(false) runs for every failed request, but only failures of P031 and P047 offer the
        // local save.
        reset(false);
        // 업로드 오류는 따로 처리
        if ("P031".equals(request.getPid()) || "P047".equals(request.getPid())) {
            showRegistFailDialog();
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // A P031 success is treated as the note being registered. For an existing note, a
        // local-only draft is removed from the database. A server note has its upload flag set to
        // "N". The screen closes after the success dialog.
        if ("P031".equals(request.getPid())) {
            reset(true);
            resultChanged = true;
            if (!sendInfo.isNewData()) {
                NoteDatabase database = NoteDatabase.getInstance(this);
                if (sendInfo.isLocalData()) {
                    database.deleteNote(sendInfo.getNoteUid(), null);
                } else {
                    database.updateUploadYn(sendInfo.getNoteId(), "N");
                }
                database.closeDatabase();
            }
            DialogHelper.showDialog(this, null, getString(R.string.note_regist_success), new DismissCallback() {
                @Override
                public void onDismiss() {
                    NoteNewWriteActivity.this.finish();
                }
            });
        }
        // 외부 업무의 첨부파일 처리
        else if ("P047".equals(request.getPid())) {
            ForwardFileRequest r = (ForwardFileRequest) request;
            submitNote(true, ((FileIdResponse) response).getFileId());
        } else if (request.getPid().equals("P032")) {
            noteDeleted = true;
            deleteLocalNote(sendInfo);
            showDeleteSuccess();
        }
    }

    /**
     * 카메라앱 실행
     */
    private void launchCamera(final int type) {
        // Nothing happens when camera permission is denied. When it is granted, the capture path
        // is created and stored in a field, because onActivityResult needs it for the plain
        // camera.
        PermissionChecker.checkCameraPermission(this, null, new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> grantedPermissions) {
                // 카메라의 앱을 기동하고 촬영후 이미지 저장
                File imagePath = BizboxNextApplication.getExternalCachePath(NoteNewWriteActivity.this, 14);
                if (!imagePath.exists()) {
                    imagePath.mkdirs();
                }
                // Names the file by the current time in milliseconds, for example
                // <cache>/1700000000000.jpg, inside the same folder that submitNote moves files
                // out of.
                capturePath = imagePath.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                Intent intent = null;
                int requestCode = -1;
                // The document camera gets the path as a plain extra. The system camera gets it as
                // a file Uri in MediaStore.EXTRA_OUTPUT. Each launch records its own analytics
                // screen name.
                if (type == REQUEST_DOC_CAMERA) {
                    intent = IntentFactory.createIntent(true, IntentActions.ACTION_DOC_CAMERA);
                    intent.putExtra("extra_image_path", capturePath);
                    requestCode = REQUEST_DOC_CAMERA;

                    BizboxNextApplication.trackScreen(getString(R.string.analytics_note_doccamera));
                } else if (type == REQUEST_CAMERA) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                    requestCode = REQUEST_CAMERA;

                    BizboxNextApplication.trackScreen(getString(R.string.analytics_note_camera));
                }
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        });

    }

    /**
     * 스케치 화면 실행
     */
    private void openSketch() {
        // A blank sketch with state NOTE_WRITE. Its result carries no delivery data, so
        // REQUEST_SKETCH appends the image instead of replacing one.
        Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_NOTE_SKETCH);
        intent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.NOTE_WRITE);
        startActivityForResult(intent, REQUEST_SKETCH);
    }

    /*
     * 이미지 선택 화면 실행
     */
    private void openImagePicker() {
        // The result arrives as a list of file paths under REQUEST_IMAGE_PICK.
        Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_IMAGE_CHOOSER);
        startActivityForResult(intent, REQUEST_IMAGE_PICK);
    }

    /**
     * 노트 삭제.
     *
     */
    private void deleteNote(NoteSendInfo sendInfo2) {
        // Sends a server delete with flag "N", the note id and its sync time. Success arrives as
        // P032 in onRequestSuccess.
        sendUniqueRequest(new NoteDeleteRequest(sContext, new NoteDeleteData("N", sendInfo.getNoteId(), sendInfo.getSyncTime())));
    }

    /**
     * 노트삭제를 진행하기 위해 confirm dialog를 띄운다.
     *
     */
    public void confirmDelete() {
        DialogHelper.showConfirmDialog(this, null, getString(R.string.note_alert_delete), getString(R.string.btn_del), getString(R.string.cancel), -1, -1, new ActionCallback() {
            @Override
            public void onPositive() {
                // A note that exists only in the local database is deleted there directly. A
                // server note is deleted by request first, and its local copy is removed on
                // success.
                if (sendInfo.isLocalData()) {
                    deleteLocalNote(sendInfo);
                    showDeleteSuccess();
                } else {
                    deleteNote(sendInfo);
                }
            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * 로컬에 저장된 노트를 삭제 한다.
     *
     */
    private void deleteLocalNote(NoteSendInfo sendInfo2) {
        NoteDatabase database = NoteDatabase.getInstance(this);
        // Deletes by both the local uid and the server note id.
        database.deleteNote(sendInfo2.getNoteUid(), sendInfo2.getNoteId());
        database.closeDatabase();
    }

    /**
     * 삭제 성공 메시지를 출력하고 확인 시 화면을 종료한다.
     *
     */
    private void showDeleteSuccess() {
        // The flag is set before the dialog, so the finish that follows tells the caller to
        // refresh.
        resultChanged = true;
        DialogHelper.showDialog(this, null, getString(R.string.note_delete_success), new DismissCallback() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    private void confirmSaveOnExit() {
        // First choice saves through the full chain, second closes without saving, third keeps the
        // user on the screen.
        DialogHelper.showChoiceDialog(this, null, -1, getString(R.string.sign_msg_save_confirm), getString(R.string.btn_save), getString(R.string.btn_cancel), getString(R.string.btn_not_save), 0, 0, 0, new ChoiceCallback() {
            @Override
            public void onSecondChoice() {
                NoteNewWriteActivity.this.finish();
            }

            @Override
            public void onFirstChoice() {
                saveNote(true);
            }

            @Override
            public void onThirdChoice() {

            }
        });
    }

    /**
     * The uploader reports on its own schedule, so the error and completion handlers post their
     * work to handler, which was created on the activity's thread, before touching any views.
     * errorOccurred is cleared at each upload start. Once set by onError, it stops
     * onUploadComplete from sending the note.
     */
    private UploadListener uploadListener = new UploadListener() {

        int progress = 0;
        final int maxProgress = 100;
        boolean errorOccurred = false;

        @Override
        public void onUploadStart(MultiPartUploader manager, final UploadFileInfo info) {
            errorOccurred = false;
        }

        @Override
        public void onFileAdded(UploadFileInfo info) {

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
        public void onProgress(int progress) {
            this.progress = progress;
        }

        @Override
        public void onError(MultiPartUploader manager, final UploadException exception) {
            errorOccurred = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An upload failure clears progress, shows the uploader's error toast and then
                    // offers the local save.
                    reset(false);
                    UploadException.showErrorToast(NoteNewWriteActivity.this, exception);

                    showRegistFailDialog();
                }
            });

        }

        @Override
        public void onUploadComplete(MultiPartUploader manager, final UploadFileInfo info) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!errorOccurred) {
                        UploadResponse response = info.getMultipartResponseMessage();
                        // Upload finished: the server file id is passed in with requestSend false,
                        // so submitNote skips validation and goes straight to sending the note
                        // with that id.
                        submitNote(false, response.getFileId());
                    }
                }
            });

        }
    };
}
