/*
 * Shows the comment thread of one approval document, passed in as JSON bytes, and lets the user
 * add, edit, delete or copy comments. Every server result arrives in onRequestSuccess. A list
 * result rebuilds the adapter. A write result resets the editor and asks for the list again, so
 * the list is reloaded after each change. The selection lives in each ApprovalCommentInfo's
 * selected flag: a long press sets it, getSelectedComment reads it, and resetCommentEditor clears
 * it along with editMode. editMode decides whether submitting posts a new comment or modifies the
 * selected one. On finish, the adapter's row count is returned to the caller as comment_count.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.board.data.OptionMenuType;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.sign.adapter.ApprovalCommentAdapter;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalCommentInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo;
import com.ixriren.bizbox.next.tab.sign.request.CommentDeleteRequest;
import com.ixriren.bizbox.next.tab.sign.request.CommentModifyRequest;
import com.ixriren.bizbox.next.tab.sign.request.CommentUpdateRequest;
import com.ixriren.bizbox.next.tab.sign.request.DocStatusRequest;
import com.ixriren.bizbox.next.tab.sign.response.CommentListResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 결재 코멘트 화면
 */
public class SignCommentActivity extends BaseContentActivity {
    private ApprovalCommentAdapter commentAdapter;
    private CommonSwipeListView commentListView;
    private EditText commentEditText;
    private ApprovalDetailInfo approvalDetail;
    /**
     * Starts as NONE. Only startModifyComment sets MODIFY, and showCommentActions, copy, delete
     * and resetCommentEditor put it back to NONE, so submitComment sends an edit only after the
     * modify button was pressed.
     */
    private OptionMenuType editMode = OptionMenuType.NONE;
    /**
     * Holds the modify, delete and copy actions. showCommentActions shows it and
     * resetCommentEditor hides it again.
     */
    private LinearLayout editLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_comment);

        // When the session check fails, onCreate stops here and the detail, views and first
        // request are all skipped.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this))
            return;

        // This must run before initViews, which reads the detail's button list, and before
        // requestComments, which needs its document id.
        loadApprovalDetail();

        initViews();

        // The first load shows the progress view rather than the pull-to-refresh indicator. It
        // passes isExternalLaunch false.
        requestComments(true, false);
    }

    /**
     * 결재문서 상세정보 로딩
     */
    private void loadApprovalDetail() {
        try {
            // Reads the byte array extra named data and parses it as JSON. On any exception the
            // stack trace is printed and approvalDetail keeps its prior value, which is null on a
            // fresh create.
            final byte[] rawData = getIntent().getByteArrayExtra("data");
            approvalDetail = JsonUtils.fromJson(rawData, ApprovalDetailInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 화면 구성요소 초기화
     */
    private void initViews() {
        editLayout = (LinearLayout) findViewById(R.id.ll_layout_edit);

        commentListView = (CommonSwipeListView) findViewById(R.id.lv_sign_comment);
        // The adapter starts with an empty list. Rows arrive only through onRequestSuccess.
        commentAdapter = new ApprovalCommentAdapter(this, sContext, R.layout.view_list_row_sign_comment, new ArrayList<ApprovalCommentInfo>() {
        });
        commentListView.setListAdapter(commentAdapter);
        commentListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the list using the swipe indicator instead of the
                // progress view.
                requestComments(false, false);
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
            }
        });
        commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ApprovalCommentInfo comment = (ApprovalCommentInfo) parent.getItemAtPosition(position);

                showCommentActions(comment);

                // Returning false reports the long click to the list view as not consumed.
                return false;
            }
        });

        // The input row is shown here only when the detail's button list has a comment-button
        // value above zero. Otherwise commentEditText stays null, which startModifyComment checks
        // for.
        if (approvalDetail.getBtnList().getBtnComment() > 0) {
            findViewById(R.id.ll_sign_comment).setVisibility(View.VISIBLE);

            commentEditText = (EditText) findViewById(R.id.et_sign_comment);
            commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done IME action submits. Other actions return false and are left to
                    // the editor.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String comment = v.getText().toString();

                        // 내용이 없는 경우 전송하지 않는다.
                        if (submitComment(comment))
                            v.setText("");

                        // Done is reported as handled even when empty text was rejected and
                        // nothing was sent.
                        return true;
                    }

                    return false;
                }
            });

            findViewById(R.id.tv_sign_comment_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String comment = commentEditText.getText().toString();

                    // The box is cleared only when submitComment accepted the text.
                    if (submitComment(comment))
                        commentEditText.setText("");
                }
            });
        } else {
            findViewById(R.id.ll_sign_comment).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, after onCreate on the first one. It sets the input row's
        // visibility from the e-approval write permission, so that row's visibility follows this
        // check rather than the button-list check in initViews.
        if (BizboxNextApplication.isWritablePermission(MenuType.EAPPROVAL, this, sContext)) {
            findViewById(R.id.ll_sign_comment).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_sign_comment).setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // commentAdapter is null only when onCreate returned early on a failed session check. In
        // that case no result is set.
        if (commentAdapter != null) {
            Intent intent = new Intent();
            // The caller receives the current number of rows, e.g. 3 after a list of three
            // comments has loaded.
            intent.putExtra("comment_count", commentAdapter.getCount());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * 선택된 코멘트 정보를 반환한다.
     *
     * @return 선택된 코멘트
     */
    private ApprovalCommentInfo getSelectedComment() {
        // Scans in order and returns the first item whose selected flag is set, or null if none
        // is. showCommentActions and the list reload keep at most one item selected, so the first
        // match is the selection.
        List<ApprovalCommentInfo> list = commentAdapter.getItems();
        for (ApprovalCommentInfo info : list) {
            if (info.isSelected())
                return info;
        }

        return null;
    }

    /**
     * 지정한 입력 항목이 보이도록 스크롤한다.
     */
    private void scrollToPosition(int index) {
        if (commentListView == null)
            return;

        // 스크롤 할 위치를 알수 없으므로 아무것도 안한다.
        if (index < 0)
            return;

        // Moves the inner list to the row at index. For a list of 5 comments, onRequestSuccess
        // passes 4, the last row.
        commentListView.getSwipeMenuListView().setSelection(index);
    }

    private boolean submitComment(final String comment) {
        // When StringUtils reports the text empty, an error toast is shown and false is returned,
        // so callers leave the box as it is.
        if (StringUtils.isEmpty(comment)) {
            Toast.makeText(getApplicationContext(), R.string.error_comment, Toast.LENGTH_SHORT).show();
            return false;
        }

        switch (editMode) {
            case NONE:
                // NONE posts a new comment, reading the text again from commentEditText.
                sendComment(commentEditText.getText().toString());
                break;

            case MODIFY: // 수정모드
                // 선택된 코멘트 정보와 입력된 코멘트를 같이 보내 서버에서 수정을 요청한다.
                ApprovalCommentInfo selected = getSelectedComment();
                // If nothing is selected any more, the editor is reset instead of sending. For
                // example, a reload whose list no longer holds the selected comment's sequence
                // leaves nothing selected.
                if (selected != null)
                    modifyComment(selected, commentEditText.getText().toString());
                else
                    resetCommentEditor();
                break;

            // Other modes send nothing but still return true, so the caller clears the input box.
            default:
                break;
        }
        // True means non-empty text was accepted, even when no request went out.
        return true;
    }

    /**
     * 코멘트 입력 화면을 초기화한다.
     */
    private void resetCommentEditor() {
        // 키보드를 숨긴다.
        KeyboardUtils.setSoftInputVisible(getWindow(), false);

        // 코멘트 입력창이 초기화되지 않은 경우는 초기화 한다.
        if (commentEditText == null)
            commentEditText = (EditText) findViewById(R.id.et_sign_comment);

        // 코멘트 입력창을 초기화한다.
        commentEditText.setText("");

        // 편집 모드를 초기화한다.
        editMode = OptionMenuType.NONE;

        // 타이틀 오른쪽 버튼을 없앤다.
        getTitleView().setRightButton(CommonTitleView.TYPE_NONE);

        // 코멘트 목록의 선택된 코멘트들을 해제한다.
        List<ApprovalCommentInfo> list = commentAdapter.getItems();
        for (ApprovalCommentInfo info : list) {
            if (info.isSelected())
                info.setSelected(false);
        }

        // 목록을 갱신한다.
        commentAdapter.notifyDataSetChanged();

        // 편집 레이아웃을 숨긴다.
        editLayout.setVisibility(View.GONE);
    }

    /**
     * 코멘트 행 길게 누를 때 나타나는 수정/삭제/복사 부분을 처리
     */
    private void showCommentActions(final ApprovalCommentInfo comment) {
        // Every long press starts from NONE. Modify mode is entered only through the modify button
        // below.
        editMode = OptionMenuType.NONE;

        // Long-pressing the comment that is already selected toggles it off and closes the action
        // bar.
        if (comment.isSelected()) {
            resetCommentEditor();
            return;
        }

        // Only one comment stays selected: the previous one is cleared before the new one is
        // marked and the list is redrawn.
        ApprovalCommentInfo selected = getSelectedComment();
        if (selected != null)
            selected.setSelected(false);

        comment.setSelected(true);
        commentAdapter.notifyDataSetChanged();

        editLayout.setVisibility(View.VISIBLE);
        getTitleView().setRightButton(CommonTitleView.TYPE_CLOSE_ICON);

        // Modify and delete start hidden and are shown only when the comment's edit or delete flag
        // is Y. Copy is offered on every long press.
        findViewById(R.id.comment_modify).setVisibility(View.GONE);
        findViewById(R.id.comment_delete).setVisibility(View.GONE);

        if (comment.getEditYN() == DefaultData.BOOLEAN.Y) {
            findViewById(R.id.comment_modify).setVisibility(View.VISIBLE);
            // The listeners are bound again on each long press so that they capture the comment
            // just selected.
            findViewById(R.id.comment_modify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startModifyComment(comment);
                }
            });
        }

        if (comment.getDelYN() == DefaultData.BOOLEAN.Y) {
            findViewById(R.id.comment_delete).setVisibility(View.VISIBLE);
            findViewById(R.id.comment_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    confirmDeleteComment(comment);
                }
            });
        }

        findViewById(R.id.comment_copy).setVisibility(View.VISIBLE);
        findViewById(R.id.comment_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyComment(comment);
            }
        });
    }

    @Override
    public void onTitleButtonClick(final int code) {
        // The close icon that showCommentActions puts in the title cancels the selection and edit
        // mode. Any other title button goes to the base class.
        if (code == CommonTitleView.TYPE_CLOSE_ICON) {
            resetCommentEditor();
        } else {
            super.onTitleButtonClick(code);
        }
    }

    /**
     * 입력창을 수정모드로 변경한다.
     *
     * @param comment 수정 될 코멘트 정보
     */
    protected void startModifyComment(final ApprovalCommentInfo comment) {
        // Without the input box, which initViews leaves null when the comment button is absent,
        // modify mode is never entered.
        if (commentEditText == null)
            return;

        editMode = OptionMenuType.MODIFY;

        // Prefills the box with the existing text. submitComment then sends the edited text
        // together with this comment's sequence number.
        commentEditText.setText(comment.getDocComment());
        KeyboardUtils.setSoftInputVisible(getWindow(), true, 100L);

        // Posts a scroll to the edited comment's adapter position that runs 500 ms later, after
        // the keyboard request above.
        commentListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentListView.getSwipeMenuListView().setSelection(commentAdapter.getPosition(comment));
            }
        }, 500);
    }

    /**
     * 삭제단계 확인
     */
    protected void confirmDeleteComment(final ApprovalCommentInfo comment) {
        // Only the positive button deletes. Cancel leaves the selection and the action bar as they
        // are.
        DialogHelper.showConfirmDialog(this, null, getString(R.string.delete_confirm_msg),
                getString(R.string.btn_del), getString(R.string.cancel),
                -1, -1, new ActionCallback() {
                    @Override
                    public void onPositive() {
                        editMode = OptionMenuType.NONE;
                        deleteComment(comment);
                    }

                    @Override
                    public void onNegative() {

                    }
                }
        );
    }

    /**
     * 클립보드로 코멘트를 복사한다.
     */
    protected void copyComment(final ApprovalCommentInfo comment) {
        // Copying leaves the comment selected and the action bar open; only editMode goes back to
        // NONE.
        editMode = OptionMenuType.NONE;

        ClipboardManager cmb;

        // 클립보드에 글 삽입.
        cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip's label is the copy button's string and its text is the comment body.
        cmb.setPrimaryClip(ClipData.newPlainText(getString(R.string.btn_comment_copy), comment.getDocComment()));

        Toast.makeText(this, R.string.clip_complete_message, Toast.LENGTH_SHORT).show();
    }

    /* 서버 요청 관련 */

    /**
     * 코멘트 목록 조회 요청
     *
     * @param isAnew           새로 요청을 시작해야 하는지 여부
     * @param isExternalLaunch 목록 갱신 후 마지막 코멘트로 스크롤하지 않을지 여부
     */
    private void requestComments(final boolean isAnew, final boolean isExternalLaunch) {
        // isAnew shows the full progress view. Otherwise the pull-to-refresh indicator starts, and
        // onRequestError stops it if the request fails.
        if (isAnew)
            showProgressView();
        else
            commentListView.startRefresh();

        // The list request carries the document id and isExternalLaunch. The success handler later
        // decides whether to scroll by reading this request's isEnabled().
        sendUniqueRequest(new DocStatusRequest(sContext, approvalDetail.getDocId(), isExternalLaunch));
    }

    /**
     * 신규 코멘트 등록 요청
     *
     * @param comment 사용자 입력 코멘트
     */
    private void sendComment(final String comment) {
        // A new comment needs only the document id and text. Modify and delete below also pass the
        // comment's sequence number.
        sendUniqueRequest(new CommentUpdateRequest(sContext, approvalDetail.getDocId(), comment));
    }

    /**
     * 기존 코멘트 수정 요청
     *
     * @param info    수정 할 코멘트 정보
     * @param comment 수정 될 내용
     */
    private void modifyComment(final ApprovalCommentInfo info, final String comment) {
        sendUniqueRequest(new CommentModifyRequest(sContext, approvalDetail.getDocId(), info.getCommentSeq(), comment));
    }

    /**
     * 코멘트 삭제 요청
     *
     * @param info 삭제 할 코멘트 정보
     */
    private void deleteComment(final ApprovalCommentInfo info) {
        sendUniqueRequest(new CommentDeleteRequest(sContext, approvalDetail.getDocId(), info.getCommentSeq()));
    }

    /* 서버 요청 처리콜백 */

    @Override
    public void onRequestStarted(final BaseRequest request) {
    }

    @Override
    protected void onRequestError(final BaseRequest request, GatewayResponse errorResponse) {
        // Shows the error, then stops the refresh indicator if a refresh was running, so the list
        // does not stay in its refreshing state.
        super.showRequestError(request, errorResponse, this);

        // 요청실패의 경우
        if (commentListView.isRefreshing())
            commentListView.stopRefresh();
        reset(false);
    }

    @Override
    protected void onRequestSuccess(final BaseRequest request, GatewayResponse result) {
        super.onRequestSuccess(request, result);

        reset(true);

        // This pid marks the list request. Its result is cast to CommentListResponse and replaces
        // the adapter contents.
        if ("P052".equals(request.getPid())) { // 코멘트 목록
            DocStatusRequest statusRequest = (DocStatusRequest) request;
            CommentListResponse response = (CommentListResponse) result;

            // The selection is read before clear() drops the old items, then restored by matching
            // commentSeq as strings. For example, a selected seq 12 is reselected on the reloaded
            // item with seq 12, and is dropped if that comment no longer exists.
            ApprovalCommentInfo selected = getSelectedComment();
            commentAdapter.clear();
            commentAdapter.addAll(response.getCommentList());
            if (selected != null) {
                for (ApprovalCommentInfo info : commentAdapter.getItems()) {
                    if (String.valueOf(info.getCommentSeq()).equals(String.valueOf(selected.getCommentSeq()))) {
                        info.setSelected(true);
                        break;
                    }
                }
                commentAdapter.notifyDataSetChanged();
            }

            // Scrolls to the last row only when the request's isEnabled() is false. For an empty
            // list the index is -1, and scrollToPosition does nothing.
            if(!statusRequest.isEnabled()) {
                scrollToPosition(commentAdapter == null ? -1 : commentAdapter.getCount() - 1);
            }
        } else if ("P053".equals(request.getPid())) {
            // 코멘트 입력창을 초기화한다.
            resetCommentEditor();
            // After this write the list reloads with isExternalLaunch false.
            requestComments(false, false);
        } else if ("P226".equals(request.getPid())) {
            // 코멘트 입력창을 초기화한다.
            resetCommentEditor();
            // These two pids reload with isExternalLaunch true, and the scroll after the reload
            // then depends on that request's isEnabled().
            requestComments(false, true);
        } else if ("P227".equals(request.getPid())) {
            // 코멘트 입력창을 초기화한다.
            resetCommentEditor();
            requestComments(false, true);
        }
    }
}
