/*
 * Shows the comment thread for one module item and lets the user write, reply to, edit and delete
 * comments, with @-mentions and file attachments. setupViews wires the toolbar, list and input
 * bar. List loads go through requestCommentList, and their responses come back to
 * onRequestSuccess, which fills the adapter, scrolls and calls resetInput. sendComment decides how
 * attachments travel: local files are uploaded through MultiPartUploader, and kept server files
 * are forwarded through ForwardFileRequest. Both paths end in requestWriteComment with the
 * resulting file key. editItem, replyTarget, attachFiles and allEmpInfo hold the current mode and
 * data, and loadMentionEmps must fill allEmpInfo before a mention can be inserted.
 */
package com.ixriren.bizbox.next.tab.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.AppInfo;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.comment.data.CommentDataItem;
import com.ixriren.bizbox.next.tab.comment.data.CommentMentionEmp;
import com.ixriren.bizbox.next.tab.comment.data.CommentNotiEvent;
import com.ixriren.bizbox.next.tab.comment.data.CommentNotiRecvEmp;
import com.ixriren.bizbox.next.tab.comment.request.CommentDeleteRequest;
import com.ixriren.bizbox.next.tab.comment.request.CommentListRequest;
import com.ixriren.bizbox.next.tab.comment.request.CommentWriteRequest;
import com.ixriren.bizbox.next.tab.comment.response.CommentListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.core.image.ForwardFileRequest;
import com.ixriren.bizbox.next.tab.core.response.FileIdResponse;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableEditText;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkifyBuilder;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.MentionTokenizer;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.data.LinkedSelectPerson;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenAutoCompleteAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 댓글 프래그먼트
 */

public class CommentFragment extends CommentBaseActivity {

    /**
     * Tag passed to every AppLog.debug call in this class.
     */
    private final String logTag = CommentFragment.class.getSimpleName();

    /**
     * Request code for the attachment picker, matched in onActivityResult2; the sketch screen uses
     * the literal 1234 instead.
     */
    private static final int REQUEST_ATTACH_FILE = 20;
    protected CommonSwipeListView commentListView;
    protected LinkableEditText inputEditText;

    /** 최대 조회 개수 */
    private final int pageSize = 100;
    /**
     * Upper bound on the input length; the text watcher in setupEditText cuts anything longer back
     * to this many characters.
     */
    private final int maxInputLength = 6000;
    /** 댓글 리스트 API 설정 */
    private String commentListApi = "P383";
    // 답글 대상,  수정 대상
    protected CommentDataItem replyTarget = null;
    /**
     * A non-null editItem means edit mode. requestWriteComment checks it before replyTarget, so
     * edit wins if both are ever set; resetInput clears both.
     */
    protected CommentDataItem editItem = null;

    /**
     * Optional notification payload given by setNotiEvent. requestWriteComment overwrites its
     * mention and recipient lists on every send, so it is reused across sends.
     */
    protected CommentNotiEvent notiEvent;
    /**
     * Recipients collected by setNotiEvent, each stamped with the saved language code. When
     * replying or editing a reply, requestWriteComment picks a subset of these.
     */
    private ArrayList<CommentNotiRecvEmp> recvEmpList = new ArrayList<>();

    /**
     * Employees that can be mentioned, keyed by eid. loadMentionEmps rebuilds it, and it feeds the
     * list adapter, the mention dropdown, insertMention and the auto-mention in startReply.
     */
    protected HashMap<String, EmployeeInfo> allEmpInfo = new HashMap<>();

    private int checkedOrder;
    // Sort of the list request: flag A in insert order, flag D newest first
    private String sortOrder;
    // searchWay of the list request, set before a next page is asked for
    private String searchWay = "";
    /**
     * Current attachments, which may mix local files picked on the device with server files
     * carried over from an edited comment; sendComment tells them apart with isLocalFile.
     */
    protected ArrayList<AttFileInfo> attachFiles = new ArrayList<>();

    /**
     * Highlighter for mention tokens, created in setupEditText; the same instance is passed to
     * addPersonTag and addTags so tagging and span colouring share one pattern.
     */
    private LinkifyBuilder mentionLinkifier;

    /**
     * A new uploader is created on each requestAttachFile call; its progress arrives through
     * uploadListener.
     */
    protected MultiPartUploader uploader;

    /**
     * Handler tied to the looper of the thread that builds this object; upload callbacks post
     * through it before touching views or starting the write request.
     */
    protected Handler handler = new Handler();

    // 업로드 완료 시 댓글 작성을 요청하고, 오류 시 에러를 표시한다.
    private UploadListener uploadListener = new UploadListener() {
        // Shared by every callback of this listener: onUploadStart clears it and onError sets it,
        // so a completion arriving after an error does not write the comment.
        boolean failed = false;
        @Override
        public void onUploadStart(MultiPartUploader param, UploadFileInfo info) {
            failed = false;
        }
        @Override
        public void onUploadComplete(MultiPartUploader uploader, UploadFileInfo info) {
            // The file id from the multipart response becomes the file key of the comment write,
            // tying the uploaded files to the new or edited comment.
            String status = info.getMultipartResponseMessage().getFileId();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // failed is read when the posted runnable runs, not when the upload completes,
                    // so an error posted in between also stops the write.
                    if(!failed) {
                        requestWriteComment(status);
                    }
                }
            });
        }

        @Override
        public void onProgress(int progress) {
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
        public void onError(MultiPartUploader uploader, UploadException e) {
            failed = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress is hidden before the error dialog opens, so the input stays usable
                    // and the user can send again.
                    hideProgress(false);
                    UploadException.showErrorDialog(getActivity(), e);
                }
            });
        }
    };

    @Override
    public void onInitData(Bundle saved) {
    }

    /**
     * Order matters: initAdapter must run before setupListView, which reads getListAdapter, and
     * the sub bar (reply/edit label) starts hidden.
     */
    protected void setupViews() {
        setupToolbar();
        initAdapter();
        setupListView();
        setSubView(false, "");
        setupInputArea();
        setupAttachButton();
        setupSendButton();
        setupSketchButton();
    }

    protected void setupToolbar() {
        GroupLinearLayout commentToolBar = findView(R.id.comment_toolbar);
        // The toolbar acts as a single-choice group with insert order checked by default, which
        // matches getCheckedOrder returning flag A when nothing is set yet.
        commentToolBar.setGroupType(0);
        commentToolBar.setDefaultCheckId(R.id.comment_order_insert);
        commentToolBar.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup viewGroup, View view) {
                String checkedOrder = getCheckedOrder();

                switch (view.getId()) {
                    case R.id.comment_order_insert:
                        // Tapping the order that is already active returns early, so no reload is
                        // issued.
                        if (checkedOrder.equals(getFlagA())) return;
                        setCheckedOrder(getFlagA());
                        // A null pivot makes onRequestSuccess clear the adapter, and true makes it
                        // scroll, so the list is rebuilt from the first page in the new order.
                        requestCommentList((CommentDataItem) null, true);
                        break;
                    case R.id.comment_order_recent:
                        if (checkedOrder.equals(getFlagD())) return;
                        setCheckedOrder(getFlagD());
                        requestCommentList((CommentDataItem) null, true);
                        break;
                }
            }
        });
    }

    protected String getCheckedOrder() {
        // sortOrder stays null until the toolbar sets it, so the first request is sent with flag A
        // (insert order).
        return sortOrder == null ? getFlagA() : sortOrder;
    }

    protected void setCheckedOrder(String order) {
        sortOrder = order;
    }

    protected void setSearchWay(String way) {
        searchWay = way;
    }

    protected void setupListView() {
        CommentAdapter listAdapter = getListAdapter();
        commentListView = findView(R.id.lv_list_comment);
        commentListView.setListAdapter(listAdapter);
        commentListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page; the null pivot clears the old rows when
                // the response arrives.
                requestCommentList((CommentDataItem) null, true);
            }

            @Override
            public void onLoadMore() {
                CommentAdapter adapter = getListAdapter();
                if (adapter == null) return;
                // Paging only runs while the adapter is in reverse order, a flag set from the
                // response's hasMore. The last row's comment seq becomes the pivot of the next
                // page, and searchWay is emptied first.
                if (adapter.isReverseOrder()) {
                    setSearchWay("");
                    loadMoreComments(adapter.getItem(adapter.getCount() - 1));
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long click unconsumed, so other handlers of the view
                // still get it.
                return false;
            }
        });
    }

    /**
     * 입력창을 설정한다.
     */
    protected void setupInputArea() {
        // The EditText and its cursor are set up before the close button is wired, because
        // resetInput clears that text.
        setupEditText();
        setupEditCursor();

        setSubView(false, "");
        // The close icon on the sub bar cancels reply or edit mode by clearing all input state.
        findView(R.id.iv_sub_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetInput();
            }
        });
    }

    /**
     * 스크롤을 특정 위치로 이동시킨다.
     */
    protected void scrollToPosition(final int position) {
        // A null list or a negative position is ignored; a negative value comes from
        // adapter.getPosition when the edited or replied item is no longer in the list.
        if (commentListView == null) return;
        if (position < 0) return;

        // The selection runs 250 ms later so that it acts on the rows laid out after
        // notifyDataSetChanged, not on the old ones.
        commentListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentListView.getSwipeMenuListView().setSelection(position);
            }
        }, 250);
    }


    /**
     * 파일추가 버튼을 설정한다.
     */
    protected void setupAttachButton() {
        findView(R.id.rl_add_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAttachPicker();
            }
        });
        // The badge starts hidden because no file is attached yet.
        updateAttachCount(0);
    }

    /**
     * 전송 버튼을 설정한다.
     */
    protected void setupSendButton() {
        Button freeBoardWriteButton = findView(R.id.btn_send_comment);
        freeBoardWriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }


    protected void setSendCommentVisible(boolean visible) {
        findView(R.id.ll_send_comment).setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    /**
     * 그림판 버튼을 설정한다.
     */
    protected void setupSketchButton() {
        findView(R.id.iv_popup_sketch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sketch screen gets a cache output directory and this comment's path seq. Its
                // result comes back with request code 1234 and is added as a local file in
                // onActivityResult2.
                final String commentPathSeq = getFilePathSeq();
                Intent intent = new Intent(IntentActions.ACTION_SKETCH);
                intent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(getContext(), 14).getAbsolutePath());
                intent.putExtra("extra_pathseq", commentPathSeq);
                startActivityForResult(intent, 1234);
            }
        });
    }

    protected void setSketchButtonVisible(boolean visible) {
        ((ImageView) findView(R.id.iv_popup_sketch)).setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves a fresh top-level comment state: no edit or reply target, empty text and attachments,
     * and a hidden sub bar. It runs at the start of startReply and startEdit and after every list
     * response.
     */
    protected void resetInput() {
        editItem = null;
        replyTarget = null;
        checkedOrder = 0;
        if (inputEditText != null) {
            inputEditText.getText().clear();
        }
        attachFiles.clear();
        updateAttachCount(0);
        setSubView(false, "");
    }

    /**
     * The divider line and the close row are shown or hidden together.
     */
    private void setSubView(boolean visible, String strLabel) {
        findView(R.id.wline_input_sub).setVisibility((visible) ? View.VISIBLE : View.GONE);
        findView(R.id.ll_sub_close).setVisibility((visible) ? View.VISIBLE : View.GONE);

        if (visible) {
            // The label is replaced only when a non-empty string is given, so an empty label keeps
            // whatever text was shown before.
            if (StringUtils.isNotEmpty(strLabel)) {
                ((TextView) findView(R.id.tv_sub_close)).setText(strLabel);
            }
        }
    }

    /**
     * 댓글 추가/수정 입력창.
     */
    private void setupEditText() {
        inputEditText = findView(R.id.et_input_msg);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The mention dropdown spans the full screen width and is anchored to the input bar, not
        // to the EditText itself.
        inputEditText.setDropDownWidth(dm.widthPixels);
        inputEditText.setDropDownAnchor(R.id.rl_input_bar);
        // Matches the raw mention token form |>@empseq="...",name="..."@<| that insertMention
        // writes. Group 1 is the employee seq and group 2 is the name, and either may be empty.
        mentionLinkifier = new LinkifyBuilder(Pattern.compile("\\|>@empseq=\"([^\"]+)?\",name=\"([^\"]+)?\"@<\\|")).setUnderlined(false).setTextColor(Color.parseColor("#00a0e6"));
        inputEditText.addLinkifyBuilder(mentionLinkifier);

        // MentionTokenizer decides which part of the text the autocomplete filter sees after an @.
        inputEditText.setTokenizer(new MentionTokenizer());
        inputEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // When a person is picked from the dropdown, spans are reapplied, the person's tag
                // is registered with the shared linkifier, and the cursor stays at the selection
                // end (clamped to 0 if there is none).
                LinkedSelectPerson person = (LinkedSelectPerson) adapterView.getItemAtPosition(position);
                inputEditText.getLinkModifier().applySpans(inputEditText, getActivity());
                // Add the tag to the LinkifyBuilder
                inputEditText.getLinkModifier().addPersonTag(mentionLinkifier, person);

                // Keep the cursor at the current selection end
                int end = Math.max(0, inputEditText.getSelectionEnd());
                inputEditText.setSelection(end);
                inputEditText.requestFocus();

                // The dropdown is closed after 500 ms and only if it is still showing, so the
                // selection finishes first.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (inputEditText.isPopupShowing()) {
                            inputEditText.dismissDropDown();
                        }
                    }
                }, 500);
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than maxInputLength is cut to its first 6000 characters and the
                // cursor is moved to the end. Setting the text calls this method again, but the
                // length is now at the limit, so it stops. Closing the warning dialog brings the
                // keyboard back.
                if (inputEditText.length() > maxInputLength) {
                    String limitString = inputEditText.getText().toString().substring(0, maxInputLength);
                    inputEditText.setText(limitString);
                    inputEditText.setSelection(inputEditText.getText().length());
                    DialogHelper.showDialog(false, getActivity(), null, -1, getString(R.string.error_input_text_limited), Gravity.CENTER, getString(R.string.btn_confirm), -1, new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), true);
                        }
                    }, false, false);
                }
                // With count 1 (one character typed) and start > 0, only the character just typed
                // is checked. For example, typing @ after "Hi " gives start 3, charAt(3) is '@',
                // and the dropdown opens.
                if (start > 0 && s.length() > start) {
                    String checkChar = String.valueOf(s.charAt(start));
                    if (count == 1 && checkChar.contains("@")) {
                        showMentionDropdown();
                    }
                } else {
                    // When start is 0, the whole text is searched instead. Any single character
                    // typed at the very beginning of text that already holds an @ opens the
                    // dropdown too.
                    if (count == 1 && s.toString().contains("@")) {
                        showMentionDropdown();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            // The dropdown opens 500 ms later so the filter can see the new text first.
            private void showMentionDropdown() {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        inputEditText.showDropDown();
                    }
                }, 500);
            }

            private void dismissMentionDropdown() {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (inputEditText.isPopupShowing()) {
                            inputEditText.dismissDropDown();
                        }
                    }
                }, 500);
            }
        });
    }


    /**
     * 입력창 커서를 설정한다.
     */
    private void setupEditCursor() {
        // A tap that finds no selection (selectionEnd below 0) puts the cursor at position 0 and
        // focuses the field.
        EditText edittext = (EditText) findView(R.id.et_input_msg);
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edittext = (EditText) v;
                int cursorPos = edittext.getSelectionEnd();
                AppLog.debug(logTag, "setEditCursorVisible() setOnClickListener() count:" + cursorPos);
                if (cursorPos < 0) {
                    edittext.setSelection(0);
                    edittext.requestFocus();
                }
            }
        });


        int cursorPos = edittext.getSelectionEnd();

        // The same check runs once at setup, so the field starts with a visible cursor.
        if (!edittext.isCursorVisible() || cursorPos < 0) {
            edittext.setSelection(0);
            edittext.requestFocus();
        }
    }

    /**
     * MentionAdapter를 초기화한다.
     */
    private void updateMentionAdapter() {
        if (inputEditText == null) return;
        AppLog.debug(logTag, "updateLinkableEditTextAdapter() m_hashMapAllEmpInfo.size():" + allEmpInfo.size());
        ArrayList<LinkedSelectPerson> personList = new ArrayList<>();
        // One dropdown entry is made per allEmpInfo value. The order follows HashMap iteration,
        // not the order of the mention list.
        for (String key : allEmpInfo.keySet()) {
            personList.add(new LinkedSelectPerson(allEmpInfo.get(key)));
        }
        MentionAdapter mentionAdapter = new MentionAdapter(getActivity(), R.layout.person_layout_for_atmark, personList);
        inputEditText.setAdapter(mentionAdapter);

        // 아이템이 4개를 초과하는 경우 드랍다운 높이를 조정하고 그렇지 않은 경우에는 기존 높이로 설정함.
        if (personList.size() > 4) {
            // With more than four candidates the dropdown height follows the keyboard; with four
            // or fewer it wraps its content.
            adjustDropdownHeight();
        } else {
            inputEditText.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * 멘션 자동완성 다운크롭 높이를 키보드 높이에 맞춰 자동 조정한다.
     */
    private void adjustDropdownHeight() {

        // The height is recomputed on every global layout, so it follows the keyboard as it opens
        // and closes.
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final View activityRootView = getContentView();
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);

                int windowHeight = getDropdownMaxHeight();
                getTitleView().getHeight();
                // Height is the maximum height minus the input bar height minus the visible frame
                // height. For example, with max 1920, bar 150 and a visible frame from 0 to 1100,
                // the result is 1920 − 150 − 1100 + 0 = 670 px. Zero or negative results are not
                // applied.
                int dropboxHeight = windowHeight - activityRootView.findViewById(R.id.rl_input_bar).getHeight() - r.bottom + r.top;

                if (dropboxHeight > 0) inputEditText.setDropDownHeight(dropboxHeight);
                AppLog.debug(logTag, "setLinkableEditTextDropdownHeight() dropboxHeight:" + dropboxHeight);
            }
        });
    }

    private int getDropdownMaxHeight() {
        // The navigation bar height, when the device has one, is taken off the screen height.
        if (AppInfo.hasNavigationBar(getContext())) {
            return AppInfo.getScreenHeight(getActivity()) - AppInfo.getNavigationBarHeight(getContext());
        }
        return AppInfo.getScreenHeight(getActivity());
    }

    /**
     * 멘션을 추가한다.
     */
    @Override
    public void insertMention(EmployeeInfo employeeInfo) {
        // Nothing is inserted unless the input exists and the employee's eid is a key of a
        // non-empty allEmpInfo. The stored EmployeeInfo is used, not the one passed in.
        if (inputEditText == null) return;
        if (employeeInfo == null) return;
        if (allEmpInfo == null || allEmpInfo.isEmpty()) return;

        String curEmpSeq = employeeInfo.getEid();
        if (curEmpSeq == null) return;
        if (!allEmpInfo.containsKey(curEmpSeq)) return;

        EmployeeInfo curEmpInfo = allEmpInfo.get(curEmpSeq);
        if (curEmpInfo == null) return;

        LinkedSelectPerson person = new LinkedSelectPerson(curEmpInfo);
        // The raw token plus a trailing space is inserted; applySpans then shows it by name using
        // the pattern in mentionLinkifier.
        SpannableStringBuilder mentionSpanBuilder = new SpannableStringBuilder(String.format("|>@empseq=\"%1$s\",name=\"%2$s\"@<| ", person.getEid(), person.getName()));

        int end = Math.max(0, inputEditText.getSelectionEnd());
        // Length is measured before insertion and again after applySpans, so the cursor moves by
        // the real change even if spans change the length. For example, cursor 3, length 10 before
        // and 18 after gives cursor 11.
        int before = inputEditText.length();

        inputEditText.getText().insert(end, mentionSpanBuilder);

        // Apply the link spans to the EditText
        inputEditText.getLinkModifier().applySpans(inputEditText, getActivity());

        // Add the tag to the LinkifyBuilder
        inputEditText.getLinkModifier().addTags(mentionLinkifier, inputEditText.getText().toString());

        // Place the cursor right after the inserted mention (shown by name once the spans apply)
        end += inputEditText.length() - before;
        inputEditText.setSelection(end);
        inputEditText.requestFocus();
    }

    protected String getInputText() {
        if (inputEditText == null) return null;
        // Text comes from getTaggedText, not getText, and is trimmed when non-empty. The result is
        // null only when the input view is missing.
        String text = inputEditText.getTaggedText().toString();

        if (StringUtils.isNotEmpty(text)) {
            text = text.trim();
        }

        return text;
    }

    protected void setInputText(String message, int beforeCallTextColorId) {
        if (inputEditText == null) return;
        // startEdit passes 0 for the colour, which leaves the text colour unchanged; spans and
        // tags are rebuilt so existing mentions in the loaded text are highlighted.
        inputEditText.setText(message);
        // Apply the link spans to the EditText
        inputEditText.getLinkModifier().applySpans(inputEditText, getActivity());
        // Add the tag to the LinkifyBuilder
        inputEditText.getLinkModifier().addTags(mentionLinkifier, inputEditText.getText().toString());
        if (beforeCallTextColorId > 0) {
            inputEditText.setTextColor(beforeCallTextColorId);
        }
    }

    /**
     * The sub bar is first hidden, then only its divider is set from on. The input bar and the
     * adapter's item menus are shown or enabled together.
     */
    protected void setWriteMode(boolean on) {
        setSubView(false, "");
        findView(R.id.wline_input_sub).setVisibility((on) ? View.VISIBLE : View.GONE);

        findView(R.id.rl_input_bar).setVisibility((on) ? View.VISIBLE : View.GONE);
        CommentAdapter adapter = getListAdapter();
        if (null != adapter) {
            adapter.setMenuEnabled(on);
        }

    }

    protected void setListEditable(boolean isEditable) {
        CommentAdapter adapter = getListAdapter();
        if (null != adapter) {
            // Turns reply actions in the list rows on or off; a missing adapter is ignored.
            adapter.setReplyEnabled(isEditable);
        }
    }


    protected void setHintWithColor(int hintStringId, int beforeCallTextColorId) {
        if (inputEditText == null) return;
        inputEditText.setHint(hintStringId);
        if (beforeCallTextColorId > 0) {
            inputEditText.setHintTextColor(ContextCompat.getColor(getContext(), beforeCallTextColorId));
        }
    }

    protected ArrayList<CommentMentionEmp> getMentionList() {
        ArrayList<CommentMentionEmp> recvMentionEmpList = new ArrayList<>();

        // Always returns a list, never null; it is empty when there is no input or no tagged text.
        if (inputEditText == null) return recvMentionEmpList;
        if (StringUtils.isEmpty(inputEditText.getTaggedText())) return recvMentionEmpList;

        // Mentioned employees are resolved from the tagged text, and each one is reduced to its
        // company, department and employee seq for the request.
        List<EmployeeInfo> employeeInfoList = LinkableTextHelper.getInstance().findMentionedEmployees(getContext(), inputEditText.getTaggedText());
        if (employeeInfoList == null || employeeInfoList.isEmpty()) return recvMentionEmpList;

        for (EmployeeInfo employeeInfo : employeeInfoList) {
            CommentMentionEmp mentionEmp = new CommentMentionEmp();
            mentionEmp.setCompSeq(employeeInfo.getCid());
            mentionEmp.setDeptSeq(employeeInfo.getPid());
            mentionEmp.setEmpSeq(employeeInfo.getEid());
            recvMentionEmpList.add(mentionEmp);
        }

        return recvMentionEmpList;
    }

    private void openAttachPicker() {
        // The picker receives the current attachments as JSON, the path seq and the editing flags.
        // Its selection returns through REQUEST_ATTACH_FILE.
        Intent intent = IntentFactory.createDetailIntent(true, IntentActions.ACTION_ATTACH_FILE);
        if (null != attachFiles && attachFiles.size() > 0) {
            try {
                intent.putExtra("exrta_file_list", JsonUtils.toJson(attachFiles));
            } catch (Exception e) {
                // If serialising fails, the picker still opens, just without the current list.
                e.printStackTrace();
            }
        }
        intent.putExtra("data", getFilePathSeq());
        intent.putExtra("extra_is_Editable", true);
        intent.putExtra("extra_is_auto_view", true);
        intent.putExtra("extra_menu_type", 1005);
        startActivityForResult(intent, REQUEST_ATTACH_FILE);
    }


    /**
     * A count of zero hides the badge; any other value is shown as plain text.
     */
    private void updateAttachCount(int count) {
        TextView tvCount = (TextView) findView(R.id.tv_iconcount);
        if (count == 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("" + count);
        }
    }

    /**
     * 알림 정보를 설정한다.
     */
    protected void setNotiEvent(CommentNotiEvent notiEvent) {
        // Recipients are appended to recvEmpList and it is not cleared first, so each call adds to
        // what earlier calls collected. Null entries are skipped.
        this.notiEvent = notiEvent;
        //알림받는사람에 대한 언어코드설정
        if(null != notiEvent.getRecvEmpList()){
            // Every recipient gets the language code saved for this app, overwriting the one it
            // had.
            String strLangCode = BizboxNextApplication.getSavedLanguageCode(getContext());
            for (CommentNotiRecvEmp recv : notiEvent.getRecvEmpList()) {
                if (null == recv)
                    continue;
                recv.setLangCode(strLangCode);
                recvEmpList.add(recv);
            }
        }
    }

    /**
     * Replaces the list API id sent by requestCommentList.
     */
    protected void setCommentListApi(String listApiName) {
        this.commentListApi = listApiName;
    }

    /**
     * 댓글에 연결된 맨션 사원 정보를 불러온다.
     */
    protected void loadMentionEmps(List<CommentMentionEmp> mentionList) {
        // The map is cleared first, so the new mention list fully replaces the old candidates. An
        // empty or null list leaves no candidates, and the adapters are still updated.
        allEmpInfo.clear();
        if (mentionList != null && !mentionList.isEmpty()) {
            List<String> empSeqList = new ArrayList<>();

            for (CommentMentionEmp emp : mentionList) {
                if (emp == null) continue;
                String empSeq = emp.getEmpSeq();
                // Entries without an employee seq are skipped before the database lookup.
                if (empSeq == null || empSeq.length() == 0) continue;
                empSeqList.add(empSeq);
            }

            if (!empSeqList.isEmpty()) {
                String[] empSeqs = empSeqList.toArray(new String[empSeqList.size()]);

                OrganizeHelper orgHelper = OrganizeHelper.getInstance(getContext(), null);

                ArrayList<EmployeeInfo> empInfoList = orgHelper.findEmployees(empSeqs, true);
                if (empInfoList != null) {
                    for (EmployeeInfo employeeInfo : empInfoList) {
                        if (employeeInfo == null || employeeInfo.getEid() == null) continue;
                        // Only employees returned by OrganizeHelper with a non-null eid become
                        // candidates, keyed by that eid.
                        allEmpInfo.put(employeeInfo.getEid(), employeeInfo);
                    }
                }
            }
        }

        CommentAdapter adapter = getListAdapter();
        if (null != adapter) {
            // The list adapter gets the same map instance, so both see the same employee data.
            adapter.setEmployeeMap(allEmpInfo);
        }
        //멘션 어댑터 업데이트
        updateMentionAdapter();
    }

    /**
     * Dropdown adapter showing each candidate's photo, name and path; the filtering of what the
     * user typed after @ is defined in keepObject.
     */
    private class MentionAdapter extends TokenAutoCompleteAdapter<LinkedSelectPerson> {

        private ProfileImageLoader profileLoader;
        private OrganizeHelper profileHelper;

        public MentionAdapter(Context context, int resId, List<LinkedSelectPerson> objects) {
            super(context, resId, objects);
            profileLoader = new ProfileImageLoader(getContext(), R.drawable.profil_no_img);
            profileHelper = OrganizeHelper.getInstance(getContext(), null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = l.inflate(R.layout.person_layout_for_msg, parent, false);
            }

            LinkedSelectPerson person = getItem(position);

            ImageView photoView = (ImageView) view.findViewById(R.id.iv_profile_image);

            // A missing picture id is looked up once from the profile table and stored on the
            // person, so later binds skip the lookup.
            if (StringUtils.isNullOrEmpty(person.getPicFileId())) {
                ProfileInfo profileInfo = profileHelper.findProfile(person.getPid(), person.getEid());
                if (profileInfo != null) person.setPicFileId(profileInfo.getPicFileId());
            }

            // The photo is loaded by employee id and picture id when known; otherwise the default
            // resource is shown.
            if (StringUtils.isNotEmpty(person.getPicFileId())) {
                profileLoader.load(photoView, person.getEid(), person.getPicFileId());
            } else {
                profileLoader.displayResource(photoView);
            }

            TextView nameView = (TextView) view.findViewById(R.id.name);
            nameView.setText(person.getName());

            TextView pathNameView = (TextView) view.findViewById(R.id.path_name);
            pathNameView.setText(person.getpath_nm());

            return view;
        }

        @Override
        protected boolean keepObject(LinkedSelectPerson object, String constraint) {
            // Case-insensitive prefix match on the name using the default locale. For example,
            // "ki" keeps "Kim" but not "Akira".
            String lowerConstraint = constraint.toLowerCase(Locale.getDefault());
            String lowerName = object.getName().toLowerCase(Locale.getDefault());
            return lowerName.startsWith(lowerConstraint);
        }
    }


    /**
     * 전송 일경우 첨부파일/맨션 제외정보 처리
     */
    protected void sendComment() {
        //수정화면이 아닐 경우
        if (editItem == null) {
            //첨부 파일이 추가건이 있는 경우
            if (null != attachFiles && attachFiles.size() > 0) {
                // A new comment with files uploads all of them first, with an empty existing file
                // key; without files it writes the text directly.
                requestAttachFile(attachFiles, "");
            } else {
                requestWriteComment("");
            }
        } else {
            //첨부 파일 처리
            // 수정전 원본파일 목록
            ArrayList<AttFileInfo> originFileList = editItem.getFileList();
            // Edit mode: when the edited comment had files, current attachments are split into
            // newly added local files and kept server files.
            if (null != originFileList && !originFileList.isEmpty()) {
                //수정 대상 첨부파일 분류
                ArrayList<AttFileInfo> addedFilelist = new ArrayList<AttFileInfo>();//추가된첨부파일(로컬 파일)
                ArrayList<AttFileInfo> originalFilelist = new ArrayList<AttFileInfo>();//기존첨부파일
                String filePathSeq = "";
                for (AttFileInfo attachFile : attachFiles) {
                    // A local file is always new; anything else was part of the comment before
                    // editing.
                    if (attachFile.isLocalFile()) {
                        // 새로 추가된 파일
                        addedFilelist.add(attachFile);
                        continue;
                    }
                    // 기존의 첨부파일..
                    originalFilelist.add(attachFile);
                    // The file key ends up as the id of the last kept server file, and it is
                    // reused as the existing key for the upload or the text-only update.
                    filePathSeq = attachFile.getFileId();//기존파일이면서 추가 파일부분의 업로드가 있으면 공통으로 처리..
                }
                // 기존 파일이 모두 남아 있는 경우
                if (originalFilelist.size() == originFileList.size()) {
                    // All original files are still present (same count). Example: two original,
                    // two kept, one added means only the added file is uploaded, under the kept
                    // file key; none added means only the text is sent.
                    if (addedFilelist.isEmpty()) {
                        // text만 업데이트
                        requestWriteComment(filePathSeq);
                    } else {
                        //추가된 데이터만 파일요청 한다.
                        requestAttachFile(addedFilelist, filePathSeq);
                    }

                } else {
                    // No original file is kept, so the comment is treated like a fresh one. Some
                    // but not all kept means the kept ones are forwarded first and the added ones
                    // follow.
                    if (originalFilelist.isEmpty()) {
                        if (addedFilelist.isEmpty()) {
                            // text만 업데이트
                            requestWriteComment("");
                        } else {
                            //추가된 데이터만 파일요청 한다.
                            requestAttachFile(addedFilelist, "");
                        }
                    } else {
                        //forward를 통해 기존파일을 추가하고 아래 추가된 파일을 첨부한다.
                        // forward 파일 요청 후 addfile파일과 함께 후처리.
                        requestMixedAttach(originalFilelist, addedFilelist);
                    }
                }
            } else {//기존 첨부 없음
                // The edited comment had no files, so any attachments now present are uploaded as
                // new ones.
                if (null != attachFiles && attachFiles.size() > 0) {
                    requestAttachFile(attachFiles, "");
                } else {
                    requestWriteComment("");
                }
            }
        }
    }

    @Override
    public void startReply(CommentDataItem targetItem) {
        // Starting a reply clears earlier edit or reply state and text first.
        resetInput();

        // The label shows the author's custom name when the employee is known, otherwise the name
        // and position stored in the comment.
        EmployeeInfo info = getListAdapter().getEmployeeInfo(targetItem.getCreateSeq(), targetItem.getCompSeq());
        if (null != info) {
            setSubView(true, info.getCustomName(getContext(), true) + getString(R.string.comment_sub_write_label));
        } else {
            setSubView(true, targetItem.getEmpName() + " " + targetItem.getPositionName() + getString(R.string.comment_sub_write_label));
        }

        replyTarget = targetItem;

        if (null != allEmpInfo && !allEmpInfo.isEmpty()) {
            for (String empSeq : allEmpInfo.keySet()) {
                EmployeeInfo empInfo = allEmpInfo.get(empSeq);
                if (empInfo == null) continue;

                // The author is mentioned automatically when found in allEmpInfo. Company seq is
                // compared only when the target has one, and the loop stops at the first match.
                if (StringUtils.isNotEmpty(replyTarget.getCompSeq())) {
                    if (empInfo.getEid().equals(replyTarget.getCreateSeq()) &&
                            empInfo.getCid().equals(replyTarget.getCompSeq())) {
                        insertMention(empInfo);
                        break;
                    }
                } else {
                    if (empInfo.getEid().equals(replyTarget.getCreateSeq())) {
                        insertMention(empInfo);
                        break;
                    }
                }

            }
        }


        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), true);
    }

    @Override
    public void startEdit(final CommentDataItem targetItem) {
        // Starting an edit clears any reply target and previous input first.
        resetInput();

        setSubView(true, getString(R.string.comment_sub_edit_label));

        // editItem is set before setInputText so the rest of the edit flow sees edit mode.
        editItem = targetItem;

        //첨부파일이 있을 경우 첨부 처리
        setInputText(editItem.getContents(), 0);
        attachFiles.clear();
        if (null != editItem.getFileList() && editItem.getFileList().size() > 0) {
            attachFiles.addAll(editItem.getFileList());
        }
        // Attachments are replaced by the comment's own server files, which sendComment later
        // compares against the original list.
        updateAttachCount(attachFiles.size());

        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), true);
    }

    @Override
    public void onDelete(CommentDataItem item) {
        // Deletion asks for confirmation first, in requestDeleteComment.
        requestDeleteComment(item);
    }

    /**
     * Same as requestCommentList without scrolling; the pivot decides which page is fetched.
     */
    protected void loadMoreComments(CommentDataItem lastItem) {
        requestCommentList(lastItem, false);
    }

    /**
     * 댓글 리스트를 호출한다.
     *
     * @param lastItem 이전리스트의 마지막 아이템(다음페이지 호출시 현재리스트의 가장 마지막(오래된)아이템)
     * @param scrollToLast true: 조회 후 목록 위치로 스크롤
     */
    protected void requestCommentList(CommentDataItem lastItem, boolean scrollToLast) {

        AppLog.debug(logTag, "------- requestCommentList() m_strCommentListAPI:" + commentListApi);

        final String MODULE_GBN_CODE = getCommentTypeCode();
        final String MODULE_SEQ = getModuleSeq();
        final String INQ_EMP_SEQ = getCommentType();
        final String ORDER_CODE = getCheckedOrder();
        final String HIGH_GBN_CODE = searchWay;
        final String MIDDLE_GBN_CODE = getMigYn();
        // The pivot is the comment seq of the last row. An empty pivot asks for the first page and
        // makes onRequestSuccess clear the adapter before inserting.
        final String pivotSeq = (lastItem == null) ? "" : lastItem.getCommentSeq();
        CommentListRequest request = new CommentListRequest(nextSContext, commentListApi);
        request.setRequestParams(MODULE_GBN_CODE, MODULE_SEQ, INQ_EMP_SEQ, ORDER_CODE, HIGH_GBN_CODE, pivotSeq, MIDDLE_GBN_CODE, pageSize);
        // The scroll flag travels on the request as hasMore, and onRequestSuccess reads it back
        // with isHasMore to decide whether to scroll.
        request.setHasMore(scrollToLast);
        // The response is handled in onRequestSuccess in the list branch.
        requestWithProgress(request);
    }

    // 파일첨부
    public void requestAttachFile(final ArrayList<AttFileInfo> addList, final String paramFilePathSeq) {
        // Progress is shown only when no request is already showing it, because this method is
        // also reached from the forward-file step.
        if (!isLoading()) {
            showProgress();
        }

        final ArrayList<File> remainFileList = new ArrayList<>();

        // Files missing on disk are skipped with a log line and are not uploaded.
        for (AttFileInfo item : addList) {
            File upFile = item.getFileData(getContext());
            AppLog.debug(logTag, "requestAttachFile() upFile:" + upFile.toString());
            if (!upFile.exists()) {
                AppLog.debug(logTag, "requestAttachFile() Why 로컬파일이 없다고 하지???");
                continue;
            }
            remainFileList.add(upFile);
        }

        // With no uploadable file left, the comment is written with an empty file key, so only its
        // text is saved.
        if (remainFileList.isEmpty()) {
            AppLog.debug(logTag, "");
            requestWriteComment("");
            return;
        }

        final String filePathSeq = getFilePathSeq();
        // The uploader takes the comment's path seq and the existing file key (empty, kept file
        // id, or forwarded file id). The upload result reaches requestWriteComment through
        // uploadListener.
        uploader = new MultiPartUploader(nextSContext, FilePathSeq.stringToFilePathSeq(filePathSeq), paramFilePathSeq);
        uploader.setUploadListener(uploadListener);
        // Upload target URL built from the app's protocol settings with an empty path.
        final String flag = BizboxNextApplication.buildProtocolUrl(getContext(), "");
        //여기에서 여러개의 파일 업로드를 요청한다.
        uploader.uploadFiles(flag, remainFileList);
    }

    private void requestMixedAttach(final ArrayList<AttFileInfo> originalFilelist, final ArrayList<AttFileInfo> addedFilelist) {

        if (!isLoading()) {
            showProgress();
        }

        final String filePathSeq = getFilePathSeq();

        // Kept server files are forwarded with the same path seq as source and target. The added
        // local files ride on the request tag and are uploaded when the forward returns.
        ForwardFileRequest forwardFileRequest = new ForwardFileRequest(getActivity(), nextSContext, FilePathSeq.stringToFilePathSeq(filePathSeq)
                , FilePathSeq.stringToFilePathSeq(filePathSeq)
                , originalFilelist);
        forwardFileRequest.setTag(addedFilelist);

        requestWithProgress(forwardFileRequest); // forward 업로드
    }

    /**
     * [공통]댓글 작성 요청
     *
     * @param strFileSeq 작성 요청시 사용될 파일키
     */
    private void requestWriteComment(String strFileSeq) {
        // Nothing is sent, and no progress is shown, when both the text and the file key are
        // empty.
        String strContents = getInputText();
        if (StringUtils.isEmpty(strContents) && StringUtils.isEmpty(strFileSeq)) return;

        if (!isLoading()) {
            showProgress();
        }

        String strTopLevelCommentSeq = "";
        String strParentCommentSeq = "";
        // Defaults describe a new top-level comment: empty comment, top and parent seq, and depth
        // 1.
        int nDepth = 1;
        String strInqEmpSeq = getCommentType();
        String strHighGbnCode = "";
        String strMiddleGbnCode = "";
        String strModuleGbnCode = getCommentTypeCode();
        String strModuleSeq = getModuleSeq();
        String strSignId, strSignCode;
        // Signing ids come from the writer's duty and position seq; getWriterInfo must not return
        // null here.
        EmployeeInfo mine = getWriterInfo();
        strSignId = mine.getDutySeq();
        strSignCode = mine.getPositionSeq();

        ArrayList<CommentMentionEmp> mentionList = getMentionList();
        // By default the event carries all mentions and every collected recipient; the branches
        // below narrow the recipients for replies.
        if (notiEvent != null) {
            notiEvent.setRecvMentionEmpList(mentionList);
            notiEvent.setRecvEmpList(recvEmpList);
        }

        String commentSeq = "";

        // 수정 모드
        if (null != editItem) {
            // Edit mode keeps the edited comment's seq and thread position, and a non-empty
            // commentSeq marks the request as an update.
            commentSeq = editItem.getCommentSeq();
            strTopLevelCommentSeq = editItem.getTopLevelCommentSeq();
            strParentCommentSeq = editItem.getParentCommentSeq();
            nDepth = editItem.getDepth();
            strHighGbnCode = editItem.getHighGbnCode();
            strMiddleGbnCode = editItem.getMiddleGbnCode();

            // 답글 수정시 받는사람을 멘션 대상과 상위 댓글 작성자로 필터링함(comp_seq, emp_seq)
            if (notiEvent != null && recvEmpList != null && recvEmpList.size() > 0) {
                // When an edited comment is itself a reply, recipients are cut down to mentioned
                // people plus the parent's author.
                if (StringUtils.isNotEmpty(editItem.getParentCommentSeq())) {
                    List<CommentDataItem> currentCommentList = getListAdapter().getItems();
                    CommentDataItem parentComment = null;
                    // The parent is searched only among loaded rows; if it is not loaded, the
                    // event keeps the full recipient list.
                    for (CommentDataItem item : currentCommentList) {
                        if (item.getCommentSeq().equals(editItem.getParentCommentSeq())) {
                            parentComment = item;
                            break;
                        }
                    }

                    if (parentComment != null) {
                        ArrayList<CommentNotiRecvEmp> overrideRecvList = new ArrayList<>();

                        if (mentionList != null && !mentionList.isEmpty()) {
                            // For each mention, the first matching recipient is added. Company seq
                            // is compared only when the mention has one.
                            for (CommentMentionEmp m : mentionList) {
                                for (CommentNotiRecvEmp e: recvEmpList) {
                                    if (StringUtils.isNotEmpty(m.getCompSeq())) {
                                        if (e.getEmpSeq().equals(m.getEmpSeq()) && e.getCompSeq().equals(m.getCompSeq())) {
                                            overrideRecvList.add(e);
                                            break;
                                        }
                                    } else {
                                        // CompSeq가 없는 경우에는 EmpSeq만 비교함
                                        if (e.getEmpSeq().equals(m.getEmpSeq())) {
                                            overrideRecvList.add(e);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // The parent's author is added once, at the first matching recipient.
                        for (CommentNotiRecvEmp e : recvEmpList) {
                            if (StringUtils.isNotEmpty(parentComment.getCompSeq())) {
                                if (e.getEmpSeq().equals(parentComment.getCreateSeq()) && e.getCompSeq().equals(parentComment.getCompSeq())) {
                                    overrideRecvList.add(e);
                                    break;
                                }
                            } else {
                                if (e.getEmpSeq().equals(parentComment.getCreateSeq())) {
                                    overrideRecvList.add(e);
                                    break;
                                }
                            }
                        }

                        // notiRecvList 중복 제거
                        ArrayList<CommentNotiRecvEmp> uniqueList = new ArrayList<>();
                        // Duplicates are dropped by equals while keeping first-seen order. For
                        // example, a mentioned parent author appears once, not twice.
                        for(int i=0; i < overrideRecvList.size(); i++) {
                            if(!uniqueList.contains(overrideRecvList.get(i))) {
                                uniqueList.add(overrideRecvList.get(i));
                            }
                        }

                        notiEvent.setRecvEmpList(uniqueList);
                    }
                }
            }

        }
        //사용자가 답글달기 Option을 선택할 때 세팅된다.
        if (editItem == null && replyTarget != null) {
            // A new reply inherits the target's top-level seq, uses the target as parent, and goes
            // one level deeper. For example, a reply to a depth-1 comment gets depth 2.
            strTopLevelCommentSeq = replyTarget.getTopLevelCommentSeq();
            strParentCommentSeq = replyTarget.getCommentSeq();
            nDepth = replyTarget.getDepth() + 1;
            strHighGbnCode = replyTarget.getHighGbnCode();
            strMiddleGbnCode = replyTarget.getMiddleGbnCode();
            // 답글 달때 답글 요약정보를 reset함
            ArrayList<CommentNotiRecvEmp> overrideRecvList = new ArrayList<>();
            // Recipients are reset to empty first, so with no collected recipients the reply
            // notifies nobody through this event.
            if (notiEvent != null) {
                notiEvent.setRecvEmpList(overrideRecvList);
            }

            if (notiEvent != null && recvEmpList != null && recvEmpList.size() > 0) {
                // 전달 받은 멘션 리스트가 존재하는 경우 멘션 데이터를 먼저 알림 호출 대상으로 셋팅함
                if (mentionList != null && !mentionList.isEmpty()) {
                    // Mentioned people who are also collected recipients come first in the new
                    // list.
                    for (CommentMentionEmp m : mentionList) {
                        for (CommentNotiRecvEmp e: recvEmpList) {
                            if (StringUtils.isNotEmpty(m.getCompSeq())) {
                                if (e.getEmpSeq().equals(m.getEmpSeq()) && e.getCompSeq().equals(m.getCompSeq())) {
                                    overrideRecvList.add(e);
                                    break;
                                }
                            } else {
                                // CompSeq가 없는 경우에는 EmpSeq만 비교함
                                if (e.getEmpSeq().equals(m.getEmpSeq())) {
                                    overrideRecvList.add(e);
                                    break;
                                }
                            }
                        }
                    }
                }

                // The reply target's author is added at the first matching recipient; company seq
                // is compared only when the target has one.
                for (CommentNotiRecvEmp e : recvEmpList) {
                    if (StringUtils.isNotEmpty(replyTarget.getCompSeq())) {
                        if (e.getEmpSeq().equals(replyTarget.getCreateSeq()) && e.getCompSeq().equals(replyTarget.getCompSeq())) {
                            overrideRecvList.add(e);
                            break;
                        }
                    } else {
                        if (e.getEmpSeq().equals(replyTarget.getCreateSeq())) {
                            overrideRecvList.add(e);
                            break;
                        }
                    }
                }

                // notiRecvList 중복 제거
                ArrayList<CommentNotiRecvEmp> uniqueList = new ArrayList<>();
                for(int i=0; i < overrideRecvList.size(); i++) {
                    if(!uniqueList.contains(overrideRecvList.get(i))) {
                        uniqueList.add(overrideRecvList.get(i));
                    }
                }
                // The deduplicated list replaces the empty list set above.
                notiEvent.setRecvEmpList(uniqueList);
            }
        }

        CommentWriteRequest reqCommentWrite = new CommentWriteRequest(nextSContext);
        // All values gathered above are sent in one request; the notification event goes with it
        // even when it is null.
        reqCommentWrite.setRequestParams(commentSeq, strModuleGbnCode, strModuleSeq, strTopLevelCommentSeq, strParentCommentSeq, nDepth, strContents, strInqEmpSeq, strHighGbnCode, strMiddleGbnCode, "", "", strSignId, strSignCode, strFileSeq, notiEvent);
        requestWithProgress(reqCommentWrite); // 댓글 작성 요청
    }

    private void requestDeleteComment(final CommentDataItem item) {
        AppLog.debug(logTag, "requestDeleteComment()");

        // The delete request is built only after a positive answer, using ids taken from the item
        // itself.
        DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.comment_ask_delete_item), getString(R.string.btn_del), getString(R.string.btn_cancel), new ActionCallback() {
            @Override
            public void onPositive() {
                if (!isLoading()) {
                    showProgress();
                }

                final String MODULE_GBN_CODE = item.getModuleGbnCode();
                final String MODULE_SEQ = item.getModuleSeq();
                final String COMMENT_SEQ = item.getCommentSeq();
                final String TOPLEVEL_COMMENT_SEQ = item.getTopLevelCommentSeq();

                CommentDeleteRequest request = new CommentDeleteRequest(nextSContext, MODULE_GBN_CODE, MODULE_SEQ, COMMENT_SEQ, TOPLEVEL_COMMENT_SEQ);

                requestWithProgress(request);
            }

            @Override
            public void onNegative() {

            }
        });
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Errors are handled only by the base class.
        super.onRequestError(request, response);
    }

    @Override
    public void onRequestStarted(final BaseRequest request) {
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Responses with two of the pids are list results. Others either reload the first page
        // with scrolling, reload it without scrolling, or continue a forward-file step.
        if (!"P383".equals(request.getPid()) && !"P392".equals(request.getPid())) {
            if ("P384".equals(request.getPid())) {
                requestCommentList((CommentDataItem) null, true);
            } else if ("P386".equals(request.getPid())) {
                // A null pivot with false reloads the first page without scrolling.
                loadMoreComments((CommentDataItem) null);
            } else if ("P047".equals(request.getPid())) {
                // 업로드부분 처리
                ForwardFileRequest forwardFileRequest = (ForwardFileRequest) request;
                FileIdResponse fileIdResponse = (FileIdResponse) response;
                // The tag holds the added local files set in requestMixedAttach; the forwarded
                // file id becomes their existing key, or the comment's file key when none were
                // added.
                ArrayList<AttFileInfo> addList = (ArrayList<AttFileInfo>) forwardFileRequest.getTag();
                String strFileSeq = fileIdResponse.getFileId();
                if (addList != null && !addList.isEmpty())
                    requestAttachFile(addList, strFileSeq);
                else
                    requestWriteComment(strFileSeq);
            }
        } else {
            CommentListRequest listRequester = (CommentListRequest) request;

            final CommentListResponse listResponse = (CommentListResponse) response;

            // One of the two list pids takes its rows from the new-comment list of the response
            // instead.
            List<CommentDataItem> arrayList = listResponse.getCommentList();

            if ("P392".equals(request.getPid())) {
                arrayList = listResponse.getNewCommentList();
            }

            int position = -1;

            CommentAdapter adapter = getListAdapter();
            if (null != adapter) {
                // Without a pivot the adapter is cleared (refresh); with one, rows are appended
                // after the existing ones.
                if (StringUtils.isEmpty(listRequester.getCommentSeq())) {
                    adapter.clear();
                }   // pivot 없는 경우 clear() 처리 - 새로고침.

                if (arrayList != null && !arrayList.isEmpty()) {
                    adapter.insertAll(adapter.getCount(), arrayList);
                }

                // hasMore turns on reverse order, and that flag is what lets onLoadMore ask for
                // the next page.
                boolean useReverse = listResponse.hasMore();
                adapter.setReverseOrder(useReverse);


                adapter.notifyDataSetChanged();

                // The scroll target is the last row, or the edited or replied item if one is set.
                // getPosition returns -1 when the item is gone, and scrollToPosition ignores that.
                if (adapter.getCount() > 0) {
                    position = adapter.getCount() - 1;

                    if (editItem != null) {
                        position = adapter.getPosition(editItem);
                    } else if (replyTarget != null) {
                        position = adapter.getPosition(replyTarget);
                    }
                }
            }

            // Scrolling happens only when the request was sent with scrollToLast true.
            if (listRequester.isHasMore()) scrollToPosition(position);

            // Every list response ends edit and reply mode and clears the input, including
            // refreshes and sort changes.
            onWriteFinished();
            resetInput();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_ATTACH_FILE://파일첨부
                // The picker's selection replaces the whole attachment list. Each bundle value is
                // parsed from JSON, and entries that fail to parse are skipped.
                Bundle bundle = data.getBundleExtra("extra_selected_attach_list");
                if (attachFiles == null) {
                    attachFiles = new ArrayList<AttFileInfo>();
                } else {
                    attachFiles.clear();
                }

                if (null != bundle) {
                    AttFileInfo attFileInfo;
                    //모든 bundle을 처리 하면서 첨부파일 목록에 세팅
                    for (String key : bundle.keySet()) {
                        if (null == key) continue;

                        attFileInfo = null;
                        try {
                            // A value that cannot be parsed is logged and then skipped by the null
                            // check below.
                            attFileInfo = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (null == attFileInfo) continue;
                        attachFiles.add(attFileInfo);
                    }
                }

                updateAttachCount(attachFiles.size());
                break;
            case 1234://그림판
                // A non-empty output path is added as one more local file, appended to the current
                // attachments instead of replacing them.
                String strBmpPath = data.getStringExtra("note_get_output_path");

                if (StringUtils.isNotEmpty(strBmpPath)) {
                    AttFileInfo attFileInfo = new AttFileInfo();
                    attFileInfo.setLocalFile(new File(strBmpPath));
                    if (attachFiles == null) {
                        attachFiles = new ArrayList<AttFileInfo>();
                    }
                    attachFiles.add(attFileInfo);
                    updateAttachCount(attachFiles.size());
                }
                break;
            default:
                break;
        }
    }

}
