/*
 * Shows the note tab list: NoteReceiver syncs notes from the server, then notes and folders of
 * currentFolder are read page by page from NoteDatabase into a swipe list, and a chosen item goes
 * to the detail screen through sendMessage. Long click opens edit mode for deleting or moving
 * selected items; local items leave the database at once, others only after a delete request
 * succeeds. Floating menu actions open the editor, sketch, document camera or camera, whose
 * results return through onActivityResult. Pending sends walk pendingSendList from its end, with
 * uploadIndex as the cursor shared by the forward, upload and send steps.
 */
package com.ixriren.bizbox.next.tab.note;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.core.image.ForwardFileRequest;
import com.ixriren.bizbox.next.tab.core.response.FileIdResponse;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.note.adapter.NoteListAdapter;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteSendInfo;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.exception.NoteException2;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;
import com.ixriren.bizbox.next.tab.note.request.FolderUpdateRequest;
import com.ixriren.bizbox.next.tab.note.request.NoteDeleteRequest;
import com.ixriren.bizbox.next.tab.note.request.NoteSendRequest;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.menu.FloatingActionMenu;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 쪽지 탭 Screen
 */
public class NoteListFragment extends BaseFragment {
    /**
     * 요청 없음.
     */
    public static final int REQUEST_TYPE_NONE = 0;
    /**
     * 쪽지 추가.
     */
    public static final int REQUEST_TYPE_NOTE_EDIT = 1;
    /**
     * 폴더 선택.
     */
    public static final int REQUEST_TYPE_FOLDER_SELECT = 2;
    /**
     * 쪽지 갱신.
     */
    public static final int REQUEST_TYPE_REFRESH = 3;
    /**
     * 쪽지 갯수 갱신
     */
    public static final int REQUEST_TYPE_LIST_REFRESH = 4;
    /**
     * 쪽지 페이지 30개씩
     */
    public static final int PAGE_SIZE = 30;
    /**
     * 갱신 인입 구분값.
     */
    public static final String EXTRA_IS_LIST_DETAIL_REFRESH = "extra_is_list_detail_refresh";
    private static final String TAG = "e";
    /**
     * 카메라로 일반 촬영
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * 카메라로 문서 촬영
     */
    private static final int REQUEST_DOC_CAMERA = 101;
    /**
     * 스케치 작성
     */
    private static final int REQUEST_SKETCH = 102;
    /**
     * 현재 쪽지 폴더 정보.
     */
    private FolderData currentFolder;
    /**
     * 쪽지 어뎁터
     */
    private NoteListAdapter noteAdapter;

    /**
     * Swipe list whose inner SwipeMenuListView holds the rows and, when a folder is open, the
     * folder header; item positions it reports count that header.
     */
    private CommonSwipeListView listView;

    /**
     * Header row with the open folder's title; showFolderDepthHeader attaches it only for a
     * specific folder, and a click on it goes back to the total folder.
     */
    private View folderDepthView;

    /**
     * Bound to the looper of the thread that creates the fragment, since new Handler() takes the
     * current looper; the upload callbacks post their dialog and send work through it.
     */
    private Handler handler = new Handler();
    /**
     * 전송 쪽지 리스트
     */
    private ArrayList<NoteSendInfo> pendingSendList = new ArrayList<NoteSendInfo>();

    /**
     * uploadFile Index
     */
    private int uploadIndex;
    /**
     * 처음 부르는것이라면...
     */
    private boolean firstLoad = true;
    /**
     * 업로더 객체
     */
    private MultiPartUploader uploader;
    /**
     * 플로팅 메뉴 객체.
     */
    private FloatingActionMenu floatingMenu = null;
    /**
     * 카메라 촬영 시 촬영한 이미지를 담아둘 파일 존재 경로.
     */
    private String cameraImagePath = null;

    /**
     * Handles the three edit-toolbar buttons: close leaves edit mode, delete confirms and removes
     * the selection, and move opens the folder-move screen with the selected notes.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.note_menu_close) {
                setEditMode(false);
            } else if (id == R.id.edit_note_delete) {
                // With nothing selected the user is warned and edit mode stays open, so no delete
                // dialog is shown.
                if (noteAdapter.getSelectedItems().isEmpty()) {
                    DialogHelper.showDialog(getActivity(), null, getString(R.string.note_warnning4));
                    return;
                }
                // 삭제.
                DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.note_delete_warnning), getString(R.string.btn_del), null, View.NO_ID, View.NO_ID, new ActionCallback() {
                    @Override
                    public void onPositive() {
                        // Rechecked when the user confirms; an empty selection at that point does
                        // nothing.
                        if (noteAdapter.getSelectedItems().isEmpty()) {
                            return;
                        }
                        // A folder or a link note anywhere in the selection asks for a second
                        // confirmation; plain notes are deleted after the first. For example, two
                        // notes and one folder give hasFolder true and two dialogs in a row.
                        boolean hasFolder = false;
                        for (int i = 0; i < noteAdapter.getSelectedItems().size(); i++) {
                            INoteData note = noteAdapter.getSelectedItems().get(i);
                            if (!note.isFolder()) {
                                NoteData n = (NoteData) note;
                                if (n.isLink()) {
                                    hasFolder = true;
                                }
                            } else {
                                hasFolder = true;
                            }
                        }
                        if (hasFolder) {
                            DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.note_warnning7), new ActionCallback() {
                                @Override
                                public void onPositive() {
                                    deleteSelectedNotes();
                                }

                                @Override
                                public void onNegative() {
                                }
                            });
                        } else {
                            deleteSelectedNotes();
                        }
                    }

                    @Override
                    public void onNegative() {
                    }
                });
            } else if (id == R.id.edit_note_move) {
                // 폴더 이동.
                ArrayList<NoteData> pendings = new ArrayList<>();
                // Folders are dropped from the move list, so a selection of only folders counts as
                // empty and shows the same warning as no selection.
                for (int i = 0; i < noteAdapter.getSelectedItems().size(); i++) {
                    INoteData n = noteAdapter.getSelectedItems().get(i);
                    if (!n.isFolder()) {
                        pendings.add((NoteData) n);
                    }
                }
                if (pendings.isEmpty()) {
                    DialogHelper.showDialog(getActivity(), null, getString(R.string.note_warnning4));
                    return;
                }
                Bundle b = new Bundle();
                try {
                    // The selected notes travel as JSON under data; if serialising fails the stack
                    // trace is printed and the move screen still opens, without those keys.
                    b.putString("data", JsonUtils.toJson(pendings));
                    b.putString("data_from_activity", IntentActions.NOTE_LIST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The move screen shares this fragment's navigator and event listener, and it is
                // added to the list frame only when the host is a SlidingContentActivity.
                NoteFolderMoveFragment f = new NoteFolderMoveFragment();
                f.setNavigator(getNavigator());
                f.setEventListener(getChildInfo());
                f.setArguments(b);
                if (getActivity() instanceof SlidingContentActivity) {
                    ((SlidingContentActivity) getActivity()).addToListFrame(f, true, f.getFragmentTag());
                }
                // Edit mode closes right after the move screen opens, which also clears the
                // selection.
                setEditMode(false);
            }
        }
    };

    /**
     * 첨부파일 업로드 리스너.
     */
    private UploadListener uploadListener = new UploadListener() {
        /**
         * progress 최대 값.
         */
        final int maxProgress = 100;
        /**
         * 현재 progress 값.
         */
        int progress = 0;
        /**
         * 에러 발생 여부.
         */
        boolean hasError = false;

        // hasError is reset at the start of each upload, so an error from an earlier upload does
        // not fail this one.
        @Override
        public void onUploadStart(MultiPartUploader handle, UploadFileInfo info) {
            hasError = false;
        }

        @Override
        public void onFileAdded(UploadFileInfo fileInfo) {
        }

        @Override
        public void onFileComplete(UploadFileInfo fileInfo) {
        }

        // Runs on the handler's thread. After an error reported through onError the pending send
        // is abandoned with showSyncFailed; otherwise the file id from the multipart response goes
        // to uploadNoteAt with doUpload false, which skips the file steps and only sends the note
        // with that id.
        @Override
        public void onUploadComplete(MultiPartUploader handle, final UploadFileInfo fileInfo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (hasError) {
                        showSyncFailed();
                    } else {
                        // 파일 업로드 끝남 완료
                        UploadResponse resPonse = fileInfo.getMultipartResponseMessage();
                        uploadNoteAt(false, uploadIndex, resPonse.getFileId());
                    }
                }
            });
        }

        @Override
        public void onFileCancelled(UploadFileInfo fileInfo) {
        }

        @Override
        public void onFileFailed(UploadFileInfo fileInfo) {
        }

        // hasError is set before the dialog is posted, so a later onUploadComplete takes the
        // failure path.
        @Override
        public void onError(final MultiPartUploader handle, final UploadException ex) {
            hasError = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UploadException.showErrorDialog(getActivity(), ex);
                }
            });
        }

        @Override
        public void onProgress(int totalProgress) {
            progress = totalProgress;
        }
    };

    /**
     * 생성자.
     */
    public NoteListFragment() {
        // Tagged with IntentActions.NOTE_LIST, the same value the move screen receives as
        // data_from_activity.
        super();
        setFragmentTag(IntentActions.NOTE_LIST);
    }

    /**
     * Builds the screen in a fixed order: the folder must be set before initViews and the first
     * refresh, because both the title listener and fetchNotes read currentFolder.
     */
    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_note_list);
        BizboxNextApplication.trackScreen(getString(R.string.analytics_note));
        resetToTotalFolder();

        initViews();

        // Syncs from the server and then selects the first item; while firstLoad is true the full
        // progress view is shown instead of the pull indicator.
        refreshNotes(true);
    }

    /**
     * 전체 쪽지 폴더로 초기화.
     */
    private void resetToTotalFolder() {
        // 전체 쪽지 항목 표시로 초기화
        currentFolder = new FolderData();
        // The total view is a FolderData with the fixed sequence total_folder, which is handed to
        // the database filter and compared in openNoteEditor and onInitData.
        currentFolder.setTitle(getString(R.string.note_total_note));
        currentFolder.setFolderSeq("total_folder");
    }

    /**
     * view 객체 초기화.
     */
    private void initViews() {
        // Tapping the title centre opens the folder list; onInitData reads a folder back under the
        // same extra key for REQUEST_TYPE_FOLDER_SELECT.
        getTitleView().setTitleRightIcon(getResources().getDrawable(R.drawable.talk_navi_dtarrow_selector));
        getTitleView().setCenterClickListener(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 폴더 선택
                Bundle b = new Bundle();
                try {
                    b.putString("extra_select_folder_info", JsonUtils.toJson(currentFolder));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NoteFolderListFragment f = new NoteFolderListFragment();
                f.setNavigator(getNavigator());
                f.setEventListener(getChildInfo());
                f.setArguments(b);
                if (getActivity() instanceof SlidingContentActivity) {
                    ((SlidingContentActivity) getActivity()).addToListFrame(f, true, f.getFragmentTag());
                }
            }
        });

        // The adapter starts empty; fetchNotes fills it and keeps its paging flag and selected
        // note up to date.
        noteAdapter = new NoteListAdapter(getActivity(), R.layout.view_list_row_note_section_list, new ArrayList<INoteData>());

        listView = (CommonSwipeListView) findView(R.id.lv_note_list);
        listView.setEmptyViewEnabled(true);
        setListListeners();

        listView.setListAdapter(noteAdapter);

        // Inflated once and kept detached; showFolderDepthHeader checks whether it has a parent to
        // tell if it is currently attached.
        folderDepthView = View.inflate(getActivity(), R.layout.view_note_folder_depth, null);
        folderDepthView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back to the total folder reloads from the database without a server sync,
                // selects the first item and removes this header.
                resetToTotalFolder();
                fetchNotes(true, true);
                showFolderDepthHeader(false);
            }
        });

        // Set here and again in onResume, where it is removed when the user has no write
        // permission.
        listView.setOnItemLongClickListener(itemLongClickListener);
        // Search is shown as a child fragment of this one inside fl_note_search_layout.
        listView.setOnClickSearch(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                NoteSearchFragment f = new NoteSearchFragment();
                f.setNavigator(getNavigator());
                f.setEventListener(getChildInfo());
                f.setArguments(b);
                switchChildContent(f, R.id.fl_note_search_layout, true, f.getFragmentTag());
            }
        });
        listView.setFloatingButtonImage(getResources().getDrawable(R.drawable.new_btn_delete));
        listView.setOnClickFloatingButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoteEditor(null);
            }
        });

        Drawable openDrawable = getResources().getDrawable(R.drawable.more_btn_close_selector);
        floatingMenu = new FloatingActionMenu(270, 270, listView.getFloatingButton(), openDrawable, getActivity());
        floatingMenu.setDimmed(true);
        floatingMenu.setOnItemClickListener(new FloatingActionMenu.FloatingActionMenuListener() {
            // Items are added when the menu opens, and their order fixes the positions used in
            // onItemClick: 0 text, 1 sketch, 2 document photo, 3 camera.
            @Override
            public void onMenuOpened() {
                // Child size is 70dp converted to pixels for the current screen density; at
                // density 2.0, for example, it becomes 140 pixels.
                floatingMenu.setChildSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getContext().getResources().getDisplayMetrics()));
                View v = View.inflate(getActivity(), R.layout.view_common_floating_child_item, null);
                ((TextView) v.findViewById(R.id.txt_floating)).setText(R.string.select_text);
                ((ImageView) v.findViewById(R.id.img_floating)).setImageResource(R.drawable.more_btn_text_selector);
                floatingMenu.addItem(v);

                v = View.inflate(getActivity(), R.layout.view_common_floating_child_item, null);
                ((TextView) v.findViewById(R.id.txt_floating)).setText(R.string.select_sketch);
                ((ImageView) v.findViewById(R.id.img_floating)).setImageResource(R.drawable.more_btn_sketch_selector);
                floatingMenu.addItem(v);

                v = View.inflate(getActivity(), R.layout.view_common_floating_child_item, null);
                ((TextView) v.findViewById(R.id.txt_floating)).setText(R.string.select_doc_photo);
                ((ImageView) v.findViewById(R.id.img_floating)).setImageResource(R.drawable.more_btn_doc_photo_selector);
                floatingMenu.addItem(v);

                v = View.inflate(getActivity(), R.layout.view_common_floating_child_item, null);
                ((TextView) v.findViewById(R.id.txt_floating)).setText(R.string.select_camera);
                ((ImageView) v.findViewById(R.id.img_floating)).setImageResource(R.drawable.more_btn_camera_selector);
                floatingMenu.addItem(v);
            }

            @Override
            public void onItemClick(final int position) {
                // position is the index of the item in the order added in onMenuOpened.
                switch (position) {
                    case 0:
                        openNoteEditor(null);
                        BizboxNextApplication.trackScreen(getString(R.string.analytics_note_text));
                        break;
                    case 1:// 스케치.
                        // The sketch result returns under REQUEST_SKETCH and is attached to a new
                        // note in onActivityResult.
                        Intent sketchI = IntentFactory.createIntent(true, IntentActions.NOTE_SKETCH);
                        sketchI.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.NOTE_WRITE);
                        startActivityForResult(sketchI, REQUEST_SKETCH);
                        BizboxNextApplication.trackScreen(getString(R.string.analytics_note_sketch));
                        break;

                    case 2:// 문서 촬영.
                    case 3:// 카메라.
                        // Both camera modes share one permission check; position is final so the
                        // callback can still pick the mode after permission is granted.
                        PermissionListener permissionListener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted(List<String> grantedPermissions) {
                                File mFolder = BizboxNextApplication.getExternalCachePath(getContext(), 14);
                                if (!mFolder.exists()) {
                                    mFolder.mkdirs();
                                }
                                // The planned file path is kept in cameraImagePath so
                                // onActivityResult can find the photo when the camera returns no
                                // data Uri.
                                cameraImagePath = mFolder.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                Intent i = null;
                                // rc starts as RESULT_OK, but each of the two positions that reach
                                // here replaces it with its own request code.
                                int rc = Activity.RESULT_OK;
                                switch (position) {
                                    case 2:
                                        // 스캐너(문서 촬영).
                                        i = IntentFactory.createIntent(true, IntentActions.DOC_CAMERA);
                                        // The document camera gets the same planned path; its
                                        // result is read as a list of saved paths in
                                        // onActivityResult.
                                        i.putExtra("extra_image_path", cameraImagePath);
                                        rc = REQUEST_DOC_CAMERA;
                                        BizboxNextApplication.trackScreen(getString(R.string.analytics_note_doccamera));
                                        break;
                                    case 3:
                                        // 카메라 일반 촬영.
                                        i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // With EXTRA_OUTPUT the camera app writes the image to
                                        // this file; onActivityResult falls back to
                                        // cameraImagePath when the result carries no data Uri.
                                        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                                        rc = REQUEST_CAMERA;
                                        BizboxNextApplication.trackScreen(getString(R.string.analytics_note_camera));
                                        break;
                                }
                                startActivityForResult(i, rc);
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                            }
                        };
                        // A denied permission does nothing, so the menu item then has no effect.
                        PermissionChecker.checkCameraPermission(getContext(), null, permissionListener);

                        break;
                }
            }
        });

        // All three toolbar buttons share editClickListener, which tells them apart by view id.
        findView(R.id.edit_note_delete).setOnClickListener(editClickListener);
        findView(R.id.edit_note_move).setOnClickListener(editClickListener);
        findView(R.id.note_menu_close).setOnClickListener(editClickListener);
    }

    /**
     * 쪽지 에디터 화면 열기.
     *
     * @param note 첨부파일을 담아 작성할 쪽지.
     */
    private void openNoteEditor(NoteData note) {
        // 작성.
        Intent i = IntentFactory.createIntent(true, IntentActions.NOTE_WRITE);
        // 현재 폴더가 전체 또는 중요일 경우 폴더 정보를 넘기지 않는다.
        if (!currentFolder.getFolderSeq().equals("total_folder") && !currentFolder.getFolderSeq().equals("important_folder")) {
            i.putExtra("extra_folder_data", currentFolder);
        }
        // A note built from camera or sketch files is wrapped in NoteSendInfo so the editor opens
        // with those attachments.
        if (note != null) {
            NoteSendInfo info = new NoteSendInfo(getContext(), note);
            i.putExtra("extra_send_data", info);
        }
        // Request code 1 is the compose case in onActivityResult, which refreshes the list only
        // when the editor asks for it.
        startActivityForResult(i, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The floating menu is dismissed with the view so it is not left showing without the list
        // it is anchored to.
        if (floatingMenu != null) {
            floatingMenu.dismiss();
        }
    }

    /**
     * Edit mode lives in the adapter's pending flag, which the item click handler reads to toggle
     * selection instead of opening a note.
     */
    private void setEditMode(boolean isEditMode) {
        LinearLayout toolbarMenuLayout = (LinearLayout) findView(R.id.note_toolbar_menu_edit);
        if (isEditMode) {
            // 편집 모드.
            toolbarMenuLayout.setVisibility(View.VISIBLE);
            noteAdapter.setPending(true);
            noteAdapter.notifyDataSetChanged();
        } else {
            toolbarMenuLayout.setVisibility(View.GONE);
            // Leaving edit mode always drops the selection, so delete and move only act on items
            // chosen in the current edit session.
            if (!noteAdapter.getSelectedItems().isEmpty()) {
                noteAdapter.getSelectedItems().clear();// 선택된 목록 초기화
            }
            noteAdapter.setPending(false);
            noteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 선택된 쪽지들 삭제.
     */
    private void deleteSelectedNotes() {
        // 사용자가 선택한 목록중에 처리해야할 로컬 항목들, 서버에 처리해야 할 항목들 분리.
        ArrayList<INoteData> localNotes = new ArrayList<>();
        // Items are split by isLocalData: local ones are deleted from the database now, while
        // remote ones go to the server together in one request.
        ArrayList<INoteData> remoteNotes = new ArrayList<>();
        for (int i = 0; i < noteAdapter.getSelectedItems().size(); i++) {
            INoteData n = noteAdapter.getSelectedItems().get(i);
            if (n.isLocalData()) {
                localNotes.add(n);
            } else {
                remoteNotes.add(n);
            }
        }

        if (!localNotes.isEmpty()) {
            for (int i = 0; i < localNotes.size(); i++) {
                // 로컬 항목들만 삭제.
                INoteData n = localNotes.get(i);
                // Each local item also leaves the selection, so afterwards the selection holds
                // only items waiting for the server.
                noteAdapter.getSelectedItems().remove(n);
                deleteLocalNote(n);
            }
        }
        // With only local items the result is immediate, a confirmation and a resync; otherwise
        // the success dialog waits for the delete request's reply in onRequestSuccess.
        if (remoteNotes.isEmpty()) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.note_delete_success));
            refreshNotes(true);
        } else {
            if (!remoteNotes.isEmpty()) {
                deleteNotesRemote(remoteNotes);
            }
        }
        // 메뉴 닫기.
        setEditMode(false);
    }

    /**
     * 리스트 항목 아이템 롱클릭 listener.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        // Long click turns on edit mode and checks the pressed row; returning true consumes the
        // event so it does not also fire as a normal item click.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // 롱클릭시 아이템 선택.
            setEditMode(true);
            View contentView = view.findViewById(R.id.iv_note_check);
            noteAdapter.toggleSelection(true, contentView);
            return true;
        }
    };

    /**
     * List View Listeners.
     */
    private void setListListeners() {
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu2 menu, final int index) {
                // The swipe menu asks before deleting; index 0 is the only menu action handled.
                DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.note_delete_warnning), getString(R.string.btn_del), getString(R.string.cancel), View.NO_ID, View.NO_ID, new ActionCallback() {
                    @Override
                    public void onPositive() {
                        switch (index) {
                            case 0:
                                INoteData note = noteAdapter.getItem(position);
                                // Local items are deleted and resynced here; remote ones wait for
                                // the delete request, whose success handler removes them locally
                                // and shows the same message.
                                if (note.isLocalData()) {
                                    deleteLocalNote(note);
                                    refreshNotes(true);
                                    // 삭제완료 되었습니다.
                                    DialogHelper.showDialog(getActivity(), null, getString(R.string.note_delete_success));
                                } else {
                                    deleteNoteRemote(note);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onNegative() {
                    }
                });
                return false;
            }
        });
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh syncs from the server and reselects the first item.
                refreshNotes(true);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include header rows, so the header count is subtracted; with the
                // folder header shown, list position 1 is adapter item 0.
                int ipos = position - listView.getSwipeMenuListView().getHeaderViewsCount();
                INoteData note = noteAdapter.getItem(ipos);
                // In edit mode a tap flips the row's check: a visible check mark means selected,
                // so the row is toggled to the opposite state.
                if (noteAdapter.isPending()) {
                    View contentView = view.findViewById(R.id.iv_note_check);
                    // 편집 모드에서는 항목 선택 전환.
                    noteAdapter.toggleSelection(!(contentView.getVisibility() == View.VISIBLE), contentView);
                } else {
                    // 클릭.
                    // 선택된 항목만 상태 표시.
                    noteAdapter.setSelectedNote(note);
                    noteAdapter.notifyDataSetChanged();
                    // Outside edit mode the tapped note is marked selected and sent to the detail
                    // screen.
                    onNoteSelected(note);
                }
            }

            @Override
            public void onLoadMore() {
                // fetchNotes sets isReverseOrder when more rows exist than are loaded, so here it
                // works as the has-more flag; the next page is appended without reselecting.
                if (noteAdapter.isReverseOrder()) {
                    fetchNotes(false, false);
                }
            }
        });
    }


    /**
     * 리스트에서 항목을 선택했을 때 호출.
     *
     * @param note 선택된 항목.
     */
    private void onNoteSelected(INoteData note) {
        // A null note still sends a message to the detail screen, with an empty bundle.
        if (noteAdapter != null) {
            noteAdapter.setSelectedNote(note);
            noteAdapter.notifyDataSetChanged();
        }
        Bundle b = new Bundle();
        if (note != null) {
            try {
                b.putParcelable("data", note);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 디테일에게 전송.
        sendMessage(IntentActions.NOTE_DETAIL, b);
    }

    /**
     * 로컬 DB에서 가져온다.
     */
    private void loadNotes(boolean isNewLoading) {
        // 로컬 목록을 로드한다.
        fetchNotes(isNewLoading, true);
    }

    /**
     * Reads one page of the current folder from the database. isNewLoading clears the adapter
     * first; reselect selects the first row and scrolls to the top. A new load that keeps the
     * selection reloads as many rows as were shown, so a list of 75 rows reloads 75 instead of 30.
     */
    private void fetchNotes(boolean isNewLoading, boolean reselect) {
        // 갱신 중인 경우엔 진행하지 않는다.
        if (NoteReceiver.getInstance(getActivity()).isRunning()) {
            // Skipped while NoteReceiver is running; a sync started by refreshNotes reloads the
            // list itself from NoteRefreshCallback.
            return;
        }
        NoteDatabase db = NoteDatabase.getInstance(getActivity());
        StringBuffer sql = db.buildFilteredQuery(currentFolder.getFolderSeq());
        // totalCount comes from the filtered query before the paging clause is appended, so it
        // counts every matching row, not just one page.
        int totalCount = db.countRows(sql);
        int pageCount = PAGE_SIZE;
        if (isNewLoading && !reselect && noteAdapter.getCount() >= PAGE_SIZE) {
            pageCount = noteAdapter.getCount();
        }
        if (isNewLoading) {
            // The adapter is cleared only after the page size is computed, because that size is
            // read from the current count.
            noteAdapter.clear();// list reflesh.
        }
        db.appendPagingClause(sql, noteAdapter, pageCount);
        Cursor cursor = db.rawQuery(sql.toString());
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("n_uid"));
                String f_uid = cursor.getString(cursor.getColumnIndex("f_uid"));

                // A row with no note uid but a folder uid is a folder; every other row becomes a
                // note.
                if (!StringUtils.isNotEmpty(uid) && StringUtils.isNotEmpty(f_uid)) {
                    // 폴더
                    noteAdapter.add2((INoteData) new FolderData(getActivity(), cursor));
                } else {
                    // 쪽지.
                    noteAdapter.add2((INoteData) new NoteData(getActivity(), cursor));
                }
            } while (cursor.moveToNext());
            cursor.close();
            // More rows remain when the adapter holds fewer than totalCount; for example, 30 of 45
            // sets the flag, and after the next page 45 of 45 clears it.
            if (noteAdapter.getCount() < totalCount) {
                noteAdapter.setReverseOrder(true);// 더보기 기능사용.
            } else {
                noteAdapter.setReverseOrder(false);
            }
        } else {
            noteAdapter.setReverseOrder(false);
        }
        db.closeDatabase();
        updateRightButtons();
        // 로딩 완료.
        if (listView.getSwipeRefreshLayout().isRefreshing()) {
            listView.getSwipeRefreshLayout().setRefreshing(false);
        }
        INoteData firstItem = noteAdapter.getFirstItem();
        noteAdapter.notifyDataSetChanged();
        // With reselect, the first row becomes the selected note, and the list scrolls to the top
        // only when it has at least one row.
        if (reselect) {
            // 첫번째 항목 선택.
            onNoteSelected(firstItem);
            if (noteAdapter != null && !noteAdapter.isEmpty()) {
                listView.getSwipeMenuListView().setSelection(0);
            }
        }
    }

    private void updateRightButtons() {
        if (noteAdapter.getCount() < 1) {
            getTitleView().setVisibleRightSecondButton(View.GONE);
        } else {
            getTitleView().setVisibleRightSecondButton(View.VISIBLE);
        }
    }

    /**
     * Dispatches on extra_is_request_type; a missing key gives -1, which, like
     * REQUEST_TYPE_NOTE_EDIT, matches no case and does nothing.
     */
    @Override
    public void onInitData(Bundle intentData) {
        if (intentData == null) {
            return;
        }
        switch (intentData.getInt("extra_is_request_type", -1)) {
            case REQUEST_TYPE_NONE:
                refreshNotes(true);
                break;
            case REQUEST_TYPE_FOLDER_SELECT:
                // An open search child is popped before the chosen folder is applied.
                NoteSearchFragment sf = (NoteSearchFragment) getListFragment();
                if (sf != null && sf.isVisible()) {
                    removeListFragment();
                }
                boolean doRefresh = intentData.getBoolean("extra_is_refresh", false);
                if (intentData.containsKey("extra_select_folder_info")) {
                    try {
                        // If parsing fails, currentFolder keeps its previous value.
                        currentFolder = JsonUtils.fromJson(intentData.getString("extra_select_folder_info"), FolderData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (currentFolder.getFolderSeq().equals("total_folder")) {
                    showFolderDepthHeader(false);
                } else {
                    NoteDatabase db = NoteDatabase.getInstance(getContext());
                    // A folder that no longer exists in the database falls back to the total
                    // folder without a header.
                    if (!db.existsFolderSeq(currentFolder.getFolderSeq())) {
                        resetToTotalFolder();
                        showFolderDepthHeader(false);
                    } else {
                        TextView title = (TextView) folderDepthView.findViewById(R.id.tv_note_folderdepth_title);
                        title.setText(currentFolder.getTitle());
                        showFolderDepthHeader(true);
                    }
                }
                // 폴더 갱신
                if (doRefresh) {
                    // extra_is_refresh chooses a server sync; otherwise the list is only reread
                    // from the database with the first item selected.
                    refreshNotes(true);
                } else {
                    fetchNotes(true, true);
                }
                break;
            case REQUEST_TYPE_REFRESH:// 갱신.
                // A plain refresh keeps the current selection and reloads as many rows as were
                // shown, instead of jumping to the first item.
                refreshNotes(false);
                break;

            case REQUEST_TYPE_LIST_REFRESH:// 리스트 갯수만 갱신.
                // The detail-refresh flag defaults to true here, so a sender that omits it gets
                // the first item reselected.
                refreshNotes(intentData.getBoolean(EXTRA_IS_LIST_DETAIL_REFRESH, true));
                break;
        }
    }

    /**
     * Maps a failed request by its pid: P031 and P047 abandon the pending send through
     * showSyncFailed, while P033 and P032 show their own errors. The progress view is hidden for
     * every pid except P031.
     */
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        if (!"P031".equals(request.getPid())) {
            hideProgress(false);
        }

        if ("P031".equals(request.getPid()) || "P047".equals(request.getPid())) {
            showSyncFailed();
        } else if ("P033".equals(request.getPid())) {
            // 폴더 갱신.
            String fRet = ((FolderUpdateRequest) request).getFolderSeq();
            // A folder sequence of "0" picks the first error text; any other value picks the
            // second.
            if (fRet.equals("0")) {
                DialogHelper.showError(getActivity(), getString(R.string.note_warnning8));
            } else {
                DialogHelper.showError(getActivity(), getString(R.string.note_warnning9));
            }
        } else if ("P032".equals(request.getPid())) {
            // 노트 삭제.
            DialogHelper.showError(getActivity(), getString(R.string.note_delete_fail));
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    /**
     * Handles replies by pid. A P031 success finishes the note at uploadIndex, removes it and
     * continues with the new last entry, so sends run from the end of pendingSendList to its
     * start; after the last one the list is resynced.
     */
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        if ("P031".equals(request.getPid())) {
            NoteSendInfo i = pendingSendList.get(uploadIndex);
            // 이미 로컬 DB에 저장되어있는 항목이면...
            if (!i.isNewData()) {
                // A note stored before sending is cleaned up here: a local-only row is deleted,
                // and a server note has its upload flag set to N.
                NoteDatabase db = NoteDatabase.getInstance(getActivity());
                if (i.isLocalData()) {
                    db.deleteNote(i.getNoteUid(), null);
                } else {
                    // 새로운 작성이 아니면 업로드 Y를 N으로 변경.
                    db.updateUploadYn(i.getNoteId(), "N");
                }
                db.closeDatabase();
            }
            // Example: with three pending entries the sends finish index 2, then 1, then 0;
            // removing the last leaves uploadIndex at -1, which triggers refreshNotes.
            if (pendingSendList.remove(i)) {
                uploadIndex = pendingSendList.size() - 1;
                if (uploadIndex >= 0) {
                    uploadNote(true, uploadIndex);
                } else {
                    refreshNotes(true);
                }
            }
        } else if ("P033".equals(request.getPid())) {
            // 폴더 갱신
            refreshNotes(true);
        } else if ("P032".equals(request.getPid())) {
            // 노트 삭제.
            // 완료
            NoteDeleteRequest rq = (NoteDeleteRequest) request;
            // Each item the delete request carried leaves the selection, the adapter and the
            // database, just as local deletes do.
            if (rq.getNoteList() != null && !rq.getNoteList().isEmpty()) {
                for (int i = 0; i < rq.getNoteList().size(); i++) {
                    // 로컬 항목들만 삭제.
                    INoteData n = rq.getNoteList().get(i);
                    noteAdapter.getSelectedItems().remove(n);
                    deleteLocalNote(n);
                }
            }
            refreshNotes(true);
            // 삭제완료 되었습니다.
            DialogHelper.showDialog(getActivity(), null, getString(R.string.note_delete_success));
        } else if ("P047".equals(request.getPid())) {
            // 파일 전달 성공.
            ForwardFileRequest rq = (ForwardFileRequest) request;
            // After server files are forwarded, the note at uploadIndex is processed again with
            // doUpload true and the forwarded file id: its local files are uploaded, or, if there
            // are none, the note is sent with that id.
            FileIdResponse fileIdResponse = (FileIdResponse) response;
            uploadNoteAt(true, uploadIndex, fileIdResponse.getFileId());
        }
    }

    /**
     * 서버에서 쪽지를 받아 DB에 써넣고 갱신/로딩한다.
     */
    private void refreshNotes(boolean reselect) {
        // While the search child is visible the refresh goes to it, carrying reselect under
        // EXTRA_IS_LIST_DETAIL_REFRESH, and no sync starts here.
        NoteSearchFragment sf = (NoteSearchFragment) getListFragment();
        if (sf != null && sf.isVisible()) {
            Bundle b = new Bundle();
            try {
                b.putBoolean(EXTRA_IS_LIST_DETAIL_REFRESH, reselect);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sf.onInitData(b);
        } else {
            // The first sync shows the full progress view; later syncs show the pull indicator
            // unless isLoading reports that a load is already in progress.
            if (firstLoad) {
                showProgress();
            } else if (!isLoading()) {
                listView.getSwipeRefreshLayout().setRefreshing(true);
            }
            // NoteRefreshCallback carries reselect through to the fetch that runs when the sync
            // finishes.
            NoteReceiver.getInstance(getActivity()).startReceive(getActivity(), nextSContext, new NoteRefreshCallback(reselect));
        }
    }

    /**
     * Receives the sync outcome and loads the list from the database either way, except for
     * NoteException2, which leaves the list and the progress view untouched.
     */
    class NoteRefreshCallback implements NoteReceiver.NoteReceiveListener {

        public NoteRefreshCallback(boolean refresh) {
            this.refresh = refresh;
        }

        private boolean refresh = true;

        @Override
        public void onStart() {
        }

        @Override
        public void onError(final Exception e) {
            if (e instanceof NoteException2) {
                return;
            }

            // After a failed sync the local rows are still shown, with the first item reselected
            // whatever the stored refresh flag was.
            loadNotes(true);
            hideProgress(false);
            firstLoad = false;
            String msg = getString(R.string.note_sync_fail);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(JSONObject response, boolean fromPush) {
            hideProgress(true);
            // firstLoad is cleared so later refreshes use the pull indicator instead of the
            // progress view.
            firstLoad = false;
            // The stored refresh flag decides whether the first row is reselected.
            fetchNotes(true, refresh);
        }

    }

    /**
     * 서버에서 쪽지 삭제.
     *
     * @param data
     */
    private void deleteNoteRemote(INoteData data) {
        // A single note goes through the same request type used for a multi-selection;
        // onRequestSuccess and onRequestError handle its reply in their P032 branch.
        NoteDeleteRequest rq = new NoteDeleteRequest(nextSContext, data);
        requestWithProgress(rq);
    }

    /**
     * 선택된 쪽지 서버에서 삭제.
     *
     * @param data
     */
    private void deleteNotesRemote(ArrayList<INoteData> data) {
        NoteDeleteRequest rq = new NoteDeleteRequest(nextSContext, data);
        requestWithProgress(rq);
    }

    /**
     * DB에서 쪽지 삭제.
     *
     * @param data
     */
    private void deleteLocalNote(INoteData data) {
        // The item leaves the adapter first, then the database; folders are deleted by folder uid
        // and sequence, notes by note uid and sequence.
        if (noteAdapter != null) {
            noteAdapter.remove(data);
            NoteDatabase db = NoteDatabase.getInstance(getActivity());
            if (data.isFolder()) {
                FolderData f = (FolderData) data;
                db.deleteFolder(f.getFolderUid(), f.getFolderSeq());
            } else {
                NoteData n = (NoteData) data;
                db.deleteNote(n.getNoteUid(), n.getNoteSeq());
            }
            db.closeDatabase();
        }
    }

    /**
     * 업로드 대기 중인 쪽지를 서버에 전송한다.
     */
    private void uploadPendingNotes() {
        // Rebuilds pendingSendList from every database row whose n_uploadYn is Y.
        if (pendingSendList != null) {
            pendingSendList.clear();
        }
        StringBuffer sql = new StringBuffer().append("n_uploadYn").append("='").append("Y").append("'");
        NoteDatabase db = NoteDatabase.getInstance(getActivity());
        Cursor cursor = db.queryNotes(sql.toString());
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    NoteSendInfo info = new NoteSendInfo(getActivity(), cursor);
                    pendingSendList.add(info);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.closeDatabase();
        showProgress();
        if (pendingSendList.size() > 0) {
            // Sends are refused while a sync runs; otherwise sending starts at the last entry,
            // since onRequestSuccess continues backward from there.
            if (NoteReceiver.getInstance(getActivity()).isRunning()) {
                // 쪽지 로드 중에는 전송 불가.
                int msgid = R.string.note_sync_fail2;
                Toast.makeText(getActivity(), msgid, Toast.LENGTH_LONG).show();
            } else {
                uploadIndex = pendingSendList.size() - 1;
                uploadNote(true, uploadIndex);
            }
        } else {
            // With nothing pending the list is simply resynced.
            refreshNotes(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Write permission is checked on each resume: without it the floating button and list menu
        // are hidden, and long click no longer enters edit mode.
        boolean isWritable = BizboxNextApplication.isWritablePermission(MenuType.NOTE, getContext(), nextSContext);
        if (isWritable) {
            if (listView != null) {
                listView.setFloatingButtonVisible(true);
                listView.setListMenuVisible(true);
                listView.setOnItemLongClickListener(itemLongClickListener);
            }
        } else {
            if (listView != null) {
                listView.setFloatingButtonVisible(false);
                listView.setListMenuVisible(false);
                listView.setOnItemLongClickListener(null);
            }
        }
    }

    private boolean showSyncFailed() {
        String msg = getString(R.string.note_sync_fail);
        return showSyncError(msg);
    }

    /**
     * Abandons the whole pending send: it resyncs, shows the toast, empties the list and resets
     * uploadIndex. It returns false and does nothing when no send is pending.
     */
    private boolean showSyncError(String message) {
        if (pendingSendList != null && pendingSendList.size() > 0) {
            // 현재 쪽지 로드 하기
            refreshNotes(true);
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            pendingSendList.clear();
            uploadIndex = 0;
            return true;
        }
        return false;
    }

    /**
     * Starts a pass with no id carried over from an earlier step.
     */
    private void uploadNote(boolean doUpload, int ix) {
        uploadNoteAt(doUpload, ix, "");
    }

    /**
     * Sends the pending note at ix in up to three passes. Server files outside the note path are
     * forwarded first and answered under P047; local files are uploaded next through the multipart
     * uploader; when neither remains, the note is sent with its attachment id. addeddId carries
     * the id from the previous pass, and a non-empty one stops any further forwarding.
     */
    private void uploadNoteAt(boolean doUpload, int ix, String addeddId) {
        // An index past the end does nothing; for example, 3 in a list of three entries.
        if (pendingSendList == null || pendingSendList.size() <= ix) {
            return;
        }
        NoteSendInfo ss = pendingSendList.get(ix);
        String filePathSeq = ss.getFilePathSeq();

        ArrayList<String> localFileIds = new ArrayList<String>();
        ArrayList<AttFileInfo> halfwayFileIds = new ArrayList<AttFileInfo>();

        if (doUpload && ss.getAttatchFiles() != null && !ss.getAttatchFiles().isEmpty()) {
            for (AttFileInfo f : ss.getAttatchFiles()) {
                // With no id yet, a non-local file whose path sequence differs from the note one
                // is queued for forwarding; in every other case only existing local files are
                // collected.
                if (!StringUtils.isNotEmpty(addeddId) && !f.getFilePathSeq(FilePathSeq.NOTE.value()).equals(FilePathSeq.NOTE.value()) && !f.isLocalFile()) {
                    // 1. 쪽지 경로가 아닌 서버 파일은 전달 대상에 추가한다.
                    halfwayFileIds.add(f);
                } else {
                    if (f != null && f.isLocalFile()) {
                        // 2. 로컬 파일은 업로드 대상에 추가한다.
                        File saveFile = f.getSaveFile(getActivity());

                        // A local file whose saved copy is missing is not counted; if none remain,
                        // the upload pass is skipped.
                        if (saveFile != null && saveFile.exists()) {
                            localFileIds.add(saveFile.getAbsolutePath());
                        }
                    }
                }
            }
        }

        if (!halfwayFileIds.isEmpty()) {
            ForwardFileRequest rq = new ForwardFileRequest(getContext(), nextSContext, FilePathSeq.stringToFilePathSeq(filePathSeq), FilePathSeq.NOTE, halfwayFileIds);
            sendRequest(false, rq);
        } else if (!localFileIds.isEmpty()) {
            // The upload id is the note's own extracted id when the note's path sequence is the
            // note one, and otherwise the id returned by the forward step.
            String useId = "";
            if (filePathSeq.equals(FilePathSeq.NOTE.value())) {
                useId = ss.getExtractFileId();
            } else {
                useId = addeddId;
            }
            uploader = new MultiPartUploader(nextSContext, FilePathSeq.NOTE, useId);
            // Completion arrives in uploadListener, which then calls uploadNoteAt with doUpload
            // false and the uploaded file id.
            uploader.setUploadListener(uploadListener);
            String url = BizboxNextApplication.buildProtocolUrl(getActivity(), "P017");
            uploader.uploadFiles(url, ss.getFiles(getActivity()));
        } else {
            // In the final pass the attachment id is the one from an earlier pass if given, else
            // the note's extracted id; the reply then advances the queue in onRequestSuccess.
            if (StringUtils.isNotEmpty(addeddId)) {
                ss.setAttachFileId(addeddId);
            } else {
                ss.setAttachFileId(ss.getExtractFileId());
            }
            NoteSendRequest rs = new NoteSendRequest(nextSContext, ss);
            sendRequest(false, rs);
        }
    }

    /**
     * Attaches or detaches the folder header at most once by checking its parent; the empty view
     * is disabled while the header is shown.
     */
    private void showFolderDepthHeader(boolean willAdd) {
        if (willAdd) {
            if (folderDepthView.getParent() == null) {
                // Passing false for isSelectable keeps the header from being a selectable list
                // item, while its own click listener still handles taps.
                listView.getSwipeMenuListView().addHeaderView(folderDepthView, null, false);
                listView.setEmptyViewEnabled(false);
            }
        } else {
            if (folderDepthView.getParent() != null) {
                listView.getSwipeMenuListView().removeHeaderView(folderDepthView);
                listView.setEmptyViewEnabled(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code needs RESULT_OK, so a cancelled camera, sketch or editor does
        // nothing.
        if (resultCode != Activity.RESULT_OK) {
            // 실패 또는 취소.
            return;
        }
        switch (requestCode) {
            case 1:// 작성.
                // 쪽지 목록 갱신.
                boolean doRefresh = false;
                // The editor's result refreshes the list only when it sets
                // EXTRA_IS_LIST_DETAIL_REFRESH to true.
                if (data != null && data.getBooleanExtra(EXTRA_IS_LIST_DETAIL_REFRESH, false)) {
                    doRefresh = true;
                }
                if (doRefresh) {
                    refreshNotes(true);
                }
                break;
            case REQUEST_CAMERA:
                // 카메라 이미지 반환 시 호출.
                Uri uri = (data == null) ? null : data.getData();
                // When the camera returns no data, the planned file is used if it was written: it
                // is passed through ImageUtils.rewriteRotatedJpeg and announced to the media
                // scanner.
                if (uri == null && cameraImagePath != null) { // 카메라 앱 결과처리
                    File f = new File(cameraImagePath);// 촬영된 이미지 파일
                    if (f.exists()) {
                        uri = Uri.fromFile(f);
                        ImageUtils.rewriteRotatedJpeg(f);
                        // 갤러리 스캐닝을 위한 방송.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                }
                if (uri == null) {
                    break;
                }
                // The photo path is handed to the sketch screen, so a camera photo also ends as a
                // sketch result under REQUEST_SKETCH.
                String path = (uri).getPath();
                Intent sketchI = IntentFactory.createIntent(true, IntentActions.NOTE_SKETCH);
                sketchI.putExtra("note_set_bg_image_path", path);
                startActivityForResult(sketchI, REQUEST_SKETCH);
                break;
            case REQUEST_DOC_CAMERA:// 문서 촬영.
                if (data != null) {
                    // Each saved document image becomes an attachment of one new note, in list
                    // order, and the editor opens with them; a missing or empty list opens
                    // nothing.
                    ArrayList<String> files = data.getStringArrayListExtra("extra_save_image_path");
                    if (files != null && !files.isEmpty()) {
                        NoteData note = new NoteData();
                        for (int i = 0; i < files.size(); i++) {
                            File f = new File(files.get(i));
                            AttFileInfo af = new AttFileInfo(f);
                            note.addFile(af);
                        }
                        // 작성 화면으로 넘어간다.
                        openNoteEditor(note);
                    }
                }
                break;
            case REQUEST_SKETCH:
                // The sketch's output path becomes the single attachment of a new note that opens
                // in the editor.
                if (data != null) {
                    //스케치 바로가기.
                    String sketchFile = data.getStringExtra("note_get_output_path");
                    NoteData note = new NoteData();
                    AttFileInfo af = new AttFileInfo(new File(sketchFile));
                    note.addFile(af);
                    openNoteEditor(note);
                }
                break;
        }
    }

    @Override
    public void finishFragment() {
        // Finishing while the floating menu is showing only collapses the menu; a later call
        // finishes the fragment.
        if (floatingMenu != null && floatingMenu.isShowing()) {
            floatingMenu.setExpanded(false);
        } else {
            super.finishFragment();
        }
    }

    /**
     * Returns the search child found by the NOTE_SEARCH tag, or null when none is attached.
     */
    private Fragment getListFragment() {
        return getChildFragmentManager().findFragmentByTag(IntentActions.NOTE_SEARCH);
    }

    /**
     * Pops one entry of the child back stack when the search child exists.
     */
    private void removeListFragment() {
        Fragment f = getChildFragmentManager().findFragmentByTag(IntentActions.NOTE_SEARCH);
        if (f != null) {
            getChildFragmentManager().popBackStack();
        }
    }
}
