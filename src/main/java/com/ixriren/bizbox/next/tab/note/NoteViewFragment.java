/*
 * Shows one note read from the fragment arguments, either as passed or reloaded from the server,
 * with its title, linkified content and image attachments in a list under a header view.
 * onInitData picks the load path, showNote fills the views and sets currentNote, and the bottom
 * menu acts on currentNote: forward, delete or edit. Forwarding to messenger or talk shares the
 * attachFiles list across several screens, and the steps are chained through request codes handled
 * in onActivityResult2. Deletion removes the local database row and then either finishes the
 * activity in popup mode or asks the note list to refresh.
 */
package com.ixriren.bizbox.next.tab.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ForwordSendChattingMessageInfo;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.note.adapter.AttFileAdapter;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteSendInfo;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.request.NoteDeleteRequest;
import com.ixriren.bizbox.next.tab.note.request.NoteDetailRequest;
import com.ixriren.bizbox.next.tab.note.response.NoteResponse;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.schedule_new.ScheNewAddModifyActivity;
import com.ixriren.bizbox.next.tab.schedule_new.data.SchNoteList;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitle2View;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Relies on inherited helpers called without qualification (findView, startIntent,
 * requestWithProgress, sendMessage, getLocalizedString) and overrides the hooks onCreate2,
 * onInitData and onActivityResult2.
 */
public class NoteViewFragment extends BaseFragment {

    private static final String TAG = "f";

    /**
     * Request codes passed to startActivityForResult and dispatched in onActivityResult2; every
     * code, including the two attachment codes below, must stay distinct, or a result would be
     * routed to the wrong case.
     */
    private static final int REQUEST_EDIT = 0;

    private static final int REQUEST_BG_IMAGE = 1;

    private static final int REQUEST_DOWNLOAD_PATH = 2;

    /**
     * Codes 100 to 102 mark the follow-up steps of forwarding: picking recipients, picking a chat
     * room, and returning from the schedule editor.
     */
    private static final int REQUEST_SELECT_RECIPIENT = 100;

    private static final int REQUEST_SELECT_CHAT_ROOM = 101;

    private static final int REQUEST_SCHEDULE = 102;

    /**
     * 메신저로 전달하기 첨부파일 선택
     */
    private static final int REQUEST_ATTACH_MESSENGER = 120;

    /**
     * 토크로 전달하기 첨부파일 선택
     */
    private static final int REQUEST_ATTACH_TALK = 121;

    /**
     * 쪽지 뷰어 전용 옵션
     */
    public static final String EXTRA_VIEW_ONLY = "extra_view_only";

    /**
     * Header row inflated in initList and placed above the attachment rows; showNote looks up the
     * title and content views inside it, so it must exist before any note is shown.
     */
    private View headerView;

    /**
     * Title-bar button that carries the attachment count badge and opens the full attachment list;
     * showNote makes it visible only when the note has files.
     */
    private NoticeButtonView attachButton;
    /**
     * Star icon mirroring the note's importance flag; it is hidden in view-only mode.
     */
    private ImageView favoriteButton;

    /**
     * Adapter for the rows below the header; showNote fills it with the current note's image files
     * only, while other file types are reached through the attachment list screen.
     */
    private AttFileAdapter fileAdapter;

    /**
     * Working list of files to forward. Each forward choice refills it from currentNote, the
     * attachment picker result may narrow it, and the recipient and chat room handlers send
     * whatever it holds at that moment.
     */
    private ArrayList<AttFileInfo> attachFiles = null;

    /**
     * 표시하는 쪽지에 다시 설정할 uid
     */
    private String noteUid = "";


    /**
     * Note parsed from the arguments by readArguments; showFallbackNote shows it when no note has
     * been displayed yet and a server reload fails or returns nothing.
     */
    private NoteData initialNote;

    /**
     * Note currently on screen, set only by showNote; forwarding, deleting and editing all act on
     * it, so it stays null until a note has been shown.
     */
    private NoteData currentNote;

    /**
     * Set after a delete or a schedule registration, or read from the editor's result; in the
     * embedded edit path its value is passed on to the list through sendListRefresh.
     */
    private boolean refreshOnReturn = false;

    /**
     * Read from EXTRA_VIEW_ONLY; it hides the bottom menu, the right title button and the star,
     * and stops taps on the title or on empty links from opening the editor.
     */
    private boolean viewOnly = false;

    /**
     * Set when the note is shown as passed instead of being fetched from the server; the forward
     * button then only shows a warning.
     */
    private boolean notUploaded = false;

    /**
     * true면 삭제 후 Activity 를 종료한다
     */
    private boolean popupMode = false;

    /**
     * Registers the fragment under the NOTE_VIEW action tag.
     */
    public NoteViewFragment() {
        super();
        setFragmentTag(IntentActions.NOTE_VIEW);
    }

    /**
     * Must be set before onCreate2 to take effect there. Popup mode shows the note at creation
     * and, after a delete or a delete made in the editor, finishes the activity instead of
     * refreshing the list.
     */
    public void setPopupMode(boolean popupMode) {
        this.popupMode = popupMode;
    }

    /**
     * The note passed in this fragment's arguments under "data", or null when there is none.
     */
    private NoteData getCurrentNoteData() {
        // Re-reading the arguments also refreshes viewOnly and noteUid as a side effect.
        return readArguments(getArguments()) ? initialNote : null;
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_note_read);
        BizboxNextApplication.trackScreen(getLocalizedString(R.string.analytics_note_detail));
        // Order matters: the title buttons and the header and adapter from initList must exist
        // before showNote, which uses attachButton, favoriteButton, headerView and fileAdapter.
        initTitleButtons();
        initList();
        initButtons();

        // In popup mode the note is shown straight from the arguments, with a back button on the
        // left and no right button.
        if (popupMode) {
            showNote(getCurrentNoteData());
            getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
            getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
        }
    }

    @Override
    public void onScreenResumed() {
        super.onScreenResumed();
        // Leaves any selection mode the adapter may have entered while the screen was away, then
        // redraws the rows.
        if (fileAdapter != null) {
            fileAdapter.setChoiceMode(false);
            fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Has the adapter release the images held by the list's rows while the fragment is paused.
        fileAdapter.releaseImages((ListView) findView(R.id.list));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Applies the same rule as onInitData: the bottom menu is hidden in view-only mode, and
        // otherwise shown only when the user has write permission for notes.
        if (viewOnly) {
            findView(R.id.note_view_bottom_menu).setVisibility(View.GONE);
        } else if (BizboxNextApplication.isWritablePermission(MenuType.NOTE, getContext(), nextSContext)) {
            findView(R.id.note_view_bottom_menu).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.note_view_bottom_menu).setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the bundle holds a note under "data". It then stores the note in
     * initialNote, takes viewOnly from EXTRA_VIEW_ONLY (false when absent) and copies the note's
     * uid into noteUid. A null bundle, or one without "data", returns false and leaves the fields
     * unchanged.
     */
    public boolean readArguments(Bundle arguments) {
        if (arguments == null) {
            return false;
        }
        if (arguments.containsKey("data")) {
            viewOnly = arguments.getBoolean(EXTRA_VIEW_ONLY, false);
            initialNote = arguments.getParcelable("data");
            // noteUid is kept apart because showNote writes it back onto every note it displays,
            // including notes that arrive in a server response.
            noteUid = initialNote.getNoteUid();
            return true;
        }
        return false;
    }

    /**
     * Adds the attachment and favorite buttons to the right side of the title bar; when the layout
     * has no title view, nothing is created and both fields stay null.
     */
    private void initTitleButtons() {
        CommonTitle2View title = (CommonTitle2View) findView(R.id.layout_title);
        if (title == null) {
            return;
        }

        attachButton = title.createNoticeButtonView(R.drawable.list_file_icon_selector);
        if (attachButton != null) {
            attachButton.setId(R.id.common_title2_attachfile);
            attachButton.setIconSize(17, 17, ImageView.ScaleType.FIT_CENTER);
            attachButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAttachments();
                }
            });
            title.setViewPadding(attachButton, 10, 5, 0, 5);
            LinearLayout.LayoutParams params = title.createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0, LinearLayout.LayoutParams.MATCH_PARENT, 0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            title.addRightView(attachButton, params);
        }

        favoriteButton = title.createImageView(R.drawable.ico_note_star_selector, ImageView.ScaleType.FIT_CENTER);
        if (favoriteButton != null) {
            favoriteButton.setId(R.id.common_title2_favorites);
            title.setViewPadding(favoriteButton, 10, 5, 10, 5);
            LinearLayout.LayoutParams params = title.createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 10, LinearLayout.LayoutParams.MATCH_PARENT, 0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            title.addRightView(favoriteButton, params);
        }
    }

    /**
     * Builds the adapter with an empty list and sets how a row click opens its file; a null row
     * item is ignored.
     */
    private void initList() {
        fileAdapter = new AttFileAdapter(getActivity(), imageLoader, new ArrayList<AttFileInfo>());
        fileAdapter.setItemClickListener(new AttFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AttFileInfo data, View view) {
                if (data == null) {
                    return;
                }
                // Local files open in the image viewer by path, with extra_not_delete_file set.
                // Remote files open in the file viewer with their name, size and a path resolved
                // from the file's path sequence, with FilePathSeq.NOTE passed as the default, and
                // auto view turned on.
                if (data.isLocalFile()) {
                    Intent intent = new Intent(IntentActions.IMAGE_VIEWER);
                    intent.putExtra("extra_show_image_path", data.getFilePath());
                    intent.putExtra("extra_image_pathseq", FilePathSeq.NOTE.value());
                    intent.putExtra("extra_not_delete_file", true);
                    startIntent(intent);
                }
                else {
                    Intent intent = new Intent(IntentActions.FILE_VIEWER);
                    intent.putExtra("extra_file_name", data.getFullFileName());
                    intent.putExtra("extra_file_size", data.getFileSize());
                    intent.putExtra("extra_file_path", data.getFilePath(getActivity(), data.getFilePathSeq(FilePathSeq.NOTE.value())));
                    intent.putExtra("extra_file_pathseq", FilePathSeq.NOTE.value());
                    intent.putExtra("extra_is_auto_view", true);
                    startIntent(intent);
                }
            }
        });

        headerView = getActivity().getLayoutInflater().inflate(R.layout.view_list_header_note_view, null);

        ListView listView = (ListView) findView(R.id.list);
        // The header is added as non-selectable and before setAdapter, so the first list position
        // is the title and content block and the attachment rows follow it.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(fileAdapter);
    }

    /**
     * Wires the bottom menu: forward opens an option popup, delete asks for confirmation, and edit
     * opens the editor for currentNote.
     */
    private void initButtons() {
        findView(R.id.btn_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A note shown as passed, not fetched, cannot be forwarded; the user sees a
                // warning and no menu.
                if (notUploaded) {
                    DialogHelper.showDialog(getActivity(), null, getLocalizedString(R.string.note_warnning11));
                    return;
                }
                COptionMenu popup = new COptionMenu(getActivity());
                // Messenger and talk are offered together, and only when the messenger attachment
                // option is on and the talk menu is available. SMS is always offered; calendar
                // appears only when scheduling is enabled.
                if (((BizboxNextApplication)getActivity().getApplication()).isOptionEnabled(OptionCode.MESSENGER_ATTACH_ENABLE) && BizboxNextApplication.isFunctionEnabled(MenuType.TALK)) {
                    popup.addItem(201, getLocalizedString(R.string.forward_to_org));
                    popup.addItem(202, getLocalizedString(R.string.forward_to_talk));
                }
                popup.addItem(203, getLocalizedString(R.string.forward_to_sms));
                if (BizboxNextApplication.isFunctionEnabled(MenuType.SCHEDULE)) {
                    popup.addItem(204, getLocalizedString(R.string.forward_to_calendar));
                }
                popup.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // attachFiles is reset to the note's full file list on every choice, so a
                        // narrowed selection from an earlier forward does not carry over.
                        if (attachFiles == null) {
                            attachFiles = new ArrayList<AttFileInfo>();
                        } else {
                            attachFiles.clear();
                        }
                        attachFiles.addAll(currentNote.getFileList());

                        switch (v.getId()) {
                        // 메신저로 전달하기
                            case 201: {
                                // openEditableAttachments returns true when the files are within
                                // the upload limits, in which case no picker is shown. The recipient picker is
                                // then opened directly with the full file list. Otherwise the flow
                                // continues in onActivityResult2 under REQUEST_ATTACH_MESSENGER.
                                boolean withinLimits = openEditableAttachments(FilePathSeq.MESSENGER.value(), REQUEST_ATTACH_MESSENGER);
                                if (withinLimits) {
                                    Intent recipient = IntentFactory.createIntent(true, IntentActions.SELECT_RECIPIENT);
                                    startActivityForResult(recipient, REQUEST_SELECT_RECIPIENT);
                                }
                            }
                            break;
                        // 토크로 전달하기
                            case 202: {
                                // Talk forwarding also checks the limits against the MESSENGER
                                // path sequence. When within limits, the chat room list opens in
                                // edit mode with a confirmation message; otherwise the flow
                                // resumes under REQUEST_ATTACH_TALK.
                                boolean withinLimits = openEditableAttachments(FilePathSeq.MESSENGER.value(), REQUEST_ATTACH_TALK);
                                if (withinLimits) {
                                    Intent intent = new Intent(IntentActions.CHATTING_ROOM_LIST);
                                    intent.putExtra("extra_is_edit", true);
                                    intent.putExtra("extra_outside_call", true);
                                    intent.putExtra("extra_select_confirm_msg", getLocalizedString(R.string.note_chatroom_select));
                                    startActivityForResult(intent, REQUEST_SELECT_CHAT_ROOM);
                                }
                            }
                            break;
                        // 문자로 전달하기
                            case 203: {
                                // The SMS body is the note content, followed, when files exist, by
                                // a separator line and one resolved file path per line; with two
                                // files the text ends with the separator and two path lines.
                                StringBuilder sb = new StringBuilder();
                                sb.append(currentNote.getContents());

                                if (currentNote.getAttatchFilesSize() > 0) {
                                    sb.append("\n=========================\n");
                                    for (AttFileInfo file : currentNote.getFileList()) {
                                        sb.append(file.getFilePath(getActivity(), file.getFilePathSeq(FilePathSeq.NOTE.value())));
                                        sb.append("\n");
                                    }
                                }
                                // The null list passes no recipients with the text.
                                IntentActions.sendSms(getContext(), sb.toString(), (List) null);
                            }
                            break;
                            // 일정으로 전달하기
                            case 204: {
                                try {
                                    // The note is wrapped in a one-element SchNoteList, serialized
                                    // to JSON and handed to the schedule editor, and the
                                    // REQUEST_SCHEDULE result then reloads the note. If
                                    // serialization throws, the error is logged and no screen
                                    // opens.
                                    Intent intent = new Intent(getActivity(), ScheNewAddModifyActivity.class);

                                    ArrayList<SchNoteList> noteList = new ArrayList<SchNoteList>();
                                    noteList.add(new SchNoteList(currentNote));

                                    intent.putExtra("extra_add_list", JsonUtils.toJson(noteList));
                                    startActivityForResult(intent, REQUEST_SCHEDULE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                });
                popup.show();
            }
        });
        findView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        findView(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoteEditor(currentNote);
            }
        });
    }

    /**
     * Shows the empty placeholder and returns when data is null, leaving currentNote as it was;
     * otherwise it hides the placeholder and renders the note.
     */
    private void showNote(NoteData data) {
        if (data != null) {
            findView(R.id.ll_empty_note).setVisibility(View.GONE);
        } else {
            findView(R.id.ll_empty_note).setVisibility(View.VISIBLE);
            return;
        }

        currentNote = data;

        // The displayed note takes the uid read from the arguments, so a note from a server
        // response carries the same uid as the one passed in.
        currentNote.setNoteUid(noteUid);

        // The star only mirrors the importance flag and is made non-clickable, so tapping it
        // changes nothing here.
        favoriteButton.setClickable(false);
        favoriteButton.setSelected(currentNote.isImportYn());

        final TextView title = (TextView) headerView.findViewById(R.id.note_view_title);
        final TextView contents = (TextView) headerView.findViewById(R.id.note_view_content);

        title.setText(data.getTitle());
        // Tapping the title opens the editor unless the screen is view-only.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!viewOnly) {
                    openNoteEditor(currentNote);
                }
            }
        });

        // Content is shown only when it is not empty, and links inside it are made clickable
        // through LinkUtils.
        if (StringUtils.isNotEmpty(data.getContents())) {
            contents.setVisibility(View.VISIBLE);
            contents.setText(data.getContents());
            LinkUtils.linkifyView(nextSContext, contents, new LinkUtils.LinkListener() {
                @Override
                public boolean onLinkClick(final String title, LinkUtils.LinkType type) {
                    // An empty link title is treated like a plain tap on the text and opens the
                    // editor unless view-only. Any other link asks for confirmation before
                    // LinkUtils handles it, and both branches return true.
                    if (title == null || title.length() == 0) {
                        if (!viewOnly) {
                            openNoteEditor(currentNote);
                        }
                        return true;
                    }
                    DialogHelper.showConfirmDialog(getActivity(), null,
                            getLocalizedString(R.string.note_alert_move_link), new ActionCallback() {
                                @Override
                                public void onPositive() {
                                    LinkUtils.handleLinkClick(getContext(), contents, title, null);
                                }

                                @Override
                                public void onNegative() {
                                }
                            });
                    return true;
                }

                @Override
                public void onLinkLongPress(String link) {

                }
            });
        } else {
            contents.setVisibility(View.GONE);
        }

        // Choice mode is switched off and the rows are cleared on every call, so reloading the
        // same note does not duplicate rows.
        fileAdapter.setChoiceMode(false);
        fileAdapter.clearFiles();
        List<AttFileInfo> fileList = data.getFileList();
        // With attachments, the badge counts all files and the content keeps at least 3 lines.
        // Without them, the badge is hidden and the content keeps at least 10 lines.
        if (fileList != null && !fileList.isEmpty()) {
            attachButton.setVisibility(View.VISIBLE);
            attachButton.setNoticeCount(data.getAttatchFilesSize());
            contents.setMinLines(3);
            for (AttFileInfo file : fileList) {
                if (file == null) {
                    continue;
                }
                String fileExtension = file.getFileExtsn();
                // The extension is lowercased with the default locale before the type check, so
                // "JPG" and "jpg" both become "jpg". Only image files get a row, and null entries
                // are skipped.
                ThumbnailFileList fileType = new ThumbnailFileList(fileExtension.toLowerCase(Locale.getDefault()));
                if (!fileType.isImageFile()) {
                    continue;
                }
                fileAdapter.addFile(file);
            }
            fileAdapter.notifyDataSetChanged();
        } else {
            attachButton.setVisibility(View.GONE);
            contents.setMinLines(10);
        }
    }

    /**
     * Opens the read-only attachment list with the note's path sequence and all of its files as
     * JSON, and does nothing when no note is shown or it has no files. If serialization fails, the
     * screen still opens without the file list extra.
     */
    private void openAttachments() {

        if (currentNote == null || currentNote.getAttatchFilesSize() == 0) {
            return;
        }

        Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE_LIST);
        intent.putExtra("data", currentNote.getFilePathSeq());
        intent.putExtra("extra_is_auto_view", true);

        try {
            intent.putExtra("exrta_file_list", JsonUtils.toJson(currentNote.getFileList()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        startIntent(intent);
    }

    /**
     * 첨부파일 선택 화면을 extra_is_Editable 로 띄운다
     * @return 선택 화면을 띄우지 않았으면 true
     */
    private boolean openEditableAttachments(String pathSeq, int requestCode) {
        BizboxNextApplication application = (BizboxNextApplication) getActivity().getApplication();
        // The limit check runs on attachFiles, which the caller has just filled. When a limit is
        // exceeded, the editable picker opens so the user can drop files, and the answer returns
        // under requestCode.
        boolean withinLimits = !application.isFileUploadLimitExceeded(getActivity(), pathSeq, attachFiles, false);
        if (!withinLimits) {

            Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE_LIST);

            try {
                intent.putExtra("exrta_file_list", JsonUtils.toJson(attachFiles));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("extra_is_Editable", true);
            intent.putExtra("extra_is_auto_view", true);
            intent.putExtra("data", pathSeq);
            startActivityForResult(intent, requestCode);
        }

        return withinLimits;
    }

    /**
     * Replaces attachFiles with the picker's selection by turning each value of the
     * extra_selected_attach_list bundle into a string and parsing it as AttFileInfo JSON. Entries
     * with a null key, or that fail to parse, are skipped, and the order follows the bundle's key
     * set. A missing intent, missing extra or null bundle leaves attachFiles unchanged.
     */
    private void readSelectedAttachments(Intent data) {
        if (data == null || !data.hasExtra("extra_selected_attach_list")) {
            return;
        }

        Bundle selectedAttachesBundle = data.getBundleExtra("extra_selected_attach_list");
        if (selectedAttachesBundle != null) {
            attachFiles.clear();

            for (String key : selectedAttachesBundle.keySet()) {
                if (key == null) {
                    continue;
                }

                AttFileInfo fileInfo = null;

                try {
                    fileInfo = JsonUtils.fromJson(selectedAttachesBundle.get(key).toString(), AttFileInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (fileInfo == null) {
                    continue;
                }

                attachFiles.add(fileInfo);
            }
        }
    }

    /**
     * Asks for confirmation with delete and cancel labels. A local note is removed from the
     * database and reported at once; a server note is deleted by request and finished in
     * onRequestSuccess.
     */
    public void confirmDelete() {
        DialogHelper.showConfirmDialog(getActivity(), null, getLocalizedString(R.string.note_alert_delete),
                getLocalizedString(R.string.btn_del),
                getLocalizedString(R.string.cancel),
                -1, -1,
                new ActionCallback() {
                    @Override
                    public void onPositive() {
                        if (currentNote.isLocalData()) {
                            deleteLocalNote(currentNote);
                            onDeleteSuccess();
                        } else {
                            requestDelete(currentNote);
                        }
                    }

                    @Override
                    public void onNegative() {
                    }
                });
    }

    /**
     * Removes the row by uid and sequence and closes the database right away; it also runs after a
     * successful server delete, so the local copy is removed as well.
     */
    private void deleteLocalNote(NoteData data) {
        NoteDatabase database = NoteDatabase.getInstance(getActivity());
        database.deleteNote(data.getNoteUid(), data.getNoteSeq());
        database.closeDatabase();
    }

    /**
     * Sets refreshOnReturn and shows a success message; when the message is dismissed, popup mode
     * closes the activity and an embedded view asks the note list to refresh.
     */
    private void onDeleteSuccess() {
        refreshOnReturn = true;
        DialogHelper.showDialog(getActivity(), null, getLocalizedString(R.string.note_delete_success), new DismissCallback() {
            @Override
            public void onDismiss() {
                if (popupMode) {
                    getActivity().finish();
                } else {
                    sendListRefresh(true);
                }
            }
        });
    }

    /**
     * Sends the NOTE_LIST target a bundle holding the refresh flag and the request type value 4.
     */
    private void sendListRefresh(boolean refresh) {
        Bundle result = new Bundle();
        try {
            result.putBoolean("extra_is_list_detail_refresh", refresh);
            result.putInt("extra_is_request_type", 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendMessage(IntentActions.NOTE_LIST, result);
    }

    /**
     * Both requests go through requestWithProgress, and their results arrive in onRequestSuccess
     * or onRequestError, matched there by pid.
     */
    private void requestNoteDetail(String noteSeq) {
        requestWithProgress(new NoteDetailRequest(nextSContext, noteSeq));
    }

    private void requestDelete(INoteData data) {
        requestWithProgress(new NoteDeleteRequest(this.nextSContext, data));
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // The note is read from the bundle handed to this hook, not from getArguments(); when that
        // bundle holds no note, only the empty placeholder is shown.
        if (!readArguments(savedInstanceState)) {
            showNote((NoteData) null);
            return;
        }

        // View-only mode hides the bottom menu, the right title button and the star. Otherwise the
        // menu depends on write permission for notes, and the star is shown.
        if (viewOnly) {
            findView(R.id.note_view_bottom_menu).setVisibility(View.GONE);
            getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
            favoriteButton.setVisibility(View.GONE);
        } else {
            if (BizboxNextApplication.isWritablePermission(MenuType.NOTE, getContext(), nextSContext)) {
                findView(R.id.note_view_bottom_menu).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.note_view_bottom_menu).setVisibility(View.GONE);
            }
            favoriteButton.setVisibility(View.VISIBLE);
        }

        // Only a note that is neither local nor flagged by isUploadYN is fetched from the server.
        // Every other note is shown as passed and notUploaded is set, which turns the forward
        // button into a warning.
        if (!initialNote.isLocalData() && !initialNote.isUploadYN()) {
            //쪽지 상세 정보 요청
            requestNoteDetail(initialNote.getNoteSeq());
        } else {
            showNote(initialNote);
            notUploaded = true;
        }
    }

    /**
     * Nothing is needed when a request starts.
     */
    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // A P034 answer is read as a NoteResponse, and a missing note falls back to what was shown
        // before. A P032 success removes the local copy of currentNote and then reports success.
        if (request.getPid().equals("P034")) {
            NoteData data = ((NoteResponse) response).getNote();
            if (data != null) {
                showNote(data);
            } else {
                showFallbackNote();
            }
        } else if (request.getPid().equals("P032")) {
            deleteLocalNote(currentNote);
            onDeleteSuccess();
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        AppLog.debug(TAG, "onDataRequestError()");
        // A failed P034 in view-only mode shows the server message and closes the fragment on
        // dismiss; otherwise the previous note is shown again. A failed P032 only shows the delete
        // error.
        if (request.getPid().equals("P034")) {
            if (viewOnly) {
                DialogHelper.showError(getActivity(), response.getResultMessage(), new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        finishFragment();
                    }
                });
            } else {
                showFallbackNote();
            }
        } else if (request.getPid().equals("P032")) {
            DialogHelper.showError(getActivity(), getLocalizedString(R.string.note_delete_fail));
        }
    }

    /**
     * Shows currentNote again if one has been shown, otherwise initialNote, so a failed or empty
     * reload still leaves a note on screen.
     */
    private void showFallbackNote() {
        // 이전에 표시한 데이터로 다시 표시
        if (currentNote == null) {
            showNote(initialNote);
        } else {
            showNote(currentNote);
        }
    }

    /**
     * Dispatches results by request code. Several cases return early and skip the super call, so
     * the base class receives only the results that reach the end.
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_EDIT:
                // The editor reports whether the list needs refreshing. In popup mode, a deletion
                // made in the editor closes the activity and anything else reloads the note; an
                // embedded view passes the flag on to the list.
                refreshOnReturn = data != null && data.getBooleanExtra("extra_is_list_detail_refresh", false);
                if (popupMode) {
                    boolean delete = data != null && data.getBooleanExtra("extra_delete", false);
                    if (delete) {
                        getActivity().finish();
                        return;
                    } else {
                        requestNoteDetail(initialNote.getNoteSeq());
                    }
                } else {
                    sendListRefresh(refreshOnReturn);
                }
                break;
            case REQUEST_DOWNLOAD_PATH:
                // Only a successful result with a non-empty path opens the background image viewer
                // in view mode; an empty path returns without the super call.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                String bgImagePath = data.getStringExtra("extra_download_path");
                if (bgImagePath == null || bgImagePath.length() == 0) {
                    return;
                }
                Intent viewIntent = new Intent(IntentActions.NOTE_BG_IMAGE);
                viewIntent.putExtra("note_set_is_view_mode", true);
                viewIntent.putExtra("note_set_bg_image_path", bgImagePath);
                startActivityForResult(viewIntent, REQUEST_BG_IMAGE);
                break;

            case REQUEST_ATTACH_MESSENGER: {
                // A successful picker result replaces attachFiles with the narrowed selection and
                // continues to the recipient picker; a cancel ends the messenger flow.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("data")) {
                    readSelectedAttachments(data);
                    Intent recipient = IntentFactory.createIntent(true, IntentActions.SELECT_RECIPIENT);
                    startActivityForResult(recipient, REQUEST_SELECT_RECIPIENT);
                }
            }
            break;

            case REQUEST_ATTACH_TALK: {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("data")) {
                    readSelectedAttachments(data);
                    // Unlike the talk choice in initButtons, this chat room list opens without the
                    // confirmation message extra.
                    Intent intent = new Intent(IntentActions.CHATTING_ROOM_LIST);
                    intent.putExtra("extra_is_edit", true);
                    intent.putExtra("extra_outside_call", true);
                    startActivityForResult(intent, REQUEST_SELECT_CHAT_ROOM);
                }
            }
            break;

            /**
             * 사용자 선택 후
             */
            case REQUEST_SELECT_RECIPIENT: { //전달하기 => 사용자 선택
                if (resultCode != Activity.RESULT_OK) {
                    break;
                } else if (data == null) {
                    break;
                }
                // The selected recipients are resolved to chat members; an empty or null result
                // returns without the super call.
                ArrayList<EmployeeInfo> receivers = ChattingMainActivity.selectChattingMembers(getActivity(), nextSContext, data.getParcelableArrayListExtra("select_recipient_info"), false);
                if (receivers == null || receivers.isEmpty()) {
                    return;
                }

                // chat 인스턴스 생성
                ForwordSendChattingMessageInfo chatMessage = new ForwordSendChattingMessageInfo(receivers);
                // The forward message is built from the note content, its path sequence converted
                // by FilePathSeq, and attachFiles as left by the picker. A null intent from
                // createForwardIntent opens nothing.
                chatMessage.addSendChattingMessage(
                        getActivity(),
                        currentNote.getContents(),
                        FilePathSeq.stringToFilePathSeq(currentNote.getFilePathSeq()),
                        attachFiles);
                Intent intent = IntentActions.createForwardIntent(getActivity(), chatMessage, true);
                if (intent != null) {
                    startIntent(intent);
                }
            }
            break;
            case REQUEST_SELECT_CHAT_ROOM: { // 채팅방 선택
                // 채팅방 선택 및 전달 하기 처리
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing chat room ends the flow without the super call; otherwise the same
                    // content and files are sent to the chosen room.
                    ChattingRoomInfo chattingRoomInfo = (ChattingRoomInfo)data.getParcelableExtra("extra_selected_chat_room_info");
                    if( chattingRoomInfo == null ) {
                        return;
                    }
                    // chat 인스턴스 생성
                    ForwordSendChattingMessageInfo chatMessage = new ForwordSendChattingMessageInfo(chattingRoomInfo);
                    chatMessage.addSendChattingMessage(getActivity(),
                            currentNote.getContents(),
                            FilePathSeq.stringToFilePathSeq(currentNote.getFilePathSeq()),
                            attachFiles);
                    Intent intent = IntentActions.createForwardIntent(getActivity(), chatMessage, true);
                    if (intent != null) {
                        startIntent(intent);
                    }
                }
            }
            break;

            case REQUEST_SCHEDULE: {
                //일정 등록 후
                refreshOnReturn = true;
                // Reloads the note whatever result code the schedule editor returned.
                requestNoteDetail(currentNote.getNoteSeq());
            }
            break;
        }
        // Reached by every case that breaks instead of returning.
        super.onActivityResult2(requestCode, resultCode, data);
    }

    /**
     * Opens the editor in modify mode, with the result returning under REQUEST_EDIT. The note data
     * is added only when it is non-null, but the folder data always comes from currentNote, so a
     * note must already be shown.
     */
    private void openNoteEditor(NoteData data) {
        Intent intent = IntentFactory.createIntent(true, IntentActions.NOTE_WRITE);
        if (data != null) {
            intent.putExtra("extra_send_data", new NoteSendInfo(getContext(), data));
        }
        intent.putExtra("extra_folder_data", new FolderData(currentNote.getFolderName(), currentNote.getFolderSeq()));
        intent.putExtra("extra_modify", true);
        startActivityForResult(intent, REQUEST_EDIT);
    }
}
