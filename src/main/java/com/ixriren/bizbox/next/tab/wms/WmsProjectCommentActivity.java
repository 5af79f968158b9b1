/*
 * Lists the comments of one project item and lets the user add, reply to, edit, delete and copy
 * them. The "data" extra (work code) and "data2" extra (item id) go into every list and save
 * request. A long-press option menu selects a comment and sets inputMode to REPLY or MODIFY, and
 * the send button acts on that mode. Success callbacks handle pid P164 as a list page, P165 as a
 * save and P166 as a delete. A save or delete clears and reloads the list and sets
 * reloadRequested, which finish returns through EXTRA_IS_RELOAD.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.board.data.OptionMenuType;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.wms.adapter.CommentListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsCommentListData;
import com.ixriren.bizbox.next.tab.wms.request.WmsReplyListRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsReplyRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsReplySaveRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsCommentListResponse;

import java.util.ArrayList;
import java.util.List;

public class WmsProjectCommentActivity extends BaseContentActivity {

    /**
     * Result extra carrying reloadRequested back to the caller.
     */
    public static final String EXTRA_IS_RELOAD = "extra_is_reload";
    private CommonSwipeListView commentListView;
    private CommentListAdapter commentAdapter;

    // 댓글 입력창의 상태
    private OptionMenuType inputMode = OptionMenuType.NONE;

    private EditText commentInput;
    private String projectId;
    private String dataExtra;

    /**
     * Set after any successful save or delete.
     */
    private boolean reloadRequested = false;
    /**
     * True until the first request finishes; while it holds, a list request shows the progress
     * indicator instead of the pull-to-refresh spinner.
     */
    private boolean initialLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }
        setContentView(R.layout.activity_wms_project_comment);

        // Extras must be read before the first requestComments, which sends them.
        readIntentExtras();

        initViews();

        setupListeners();

        requestComments(false);

    }

    /**
     * <pre>
     * 1. 개요 : 전 액티비티로 부터 넘어오는 데이터를 읽는다.
     * </pre>
     *
     * @Method Name : readIntentExtras
     */
    private void readIntentExtras() {
        try {
            dataExtra = getIntent().getStringExtra("data");
            projectId = getIntent().getStringExtra("data2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <pre>
     * 1. 개요 : 뷰 초기화
     * </pre>
     *
     * @Method Name : initViews
     */
    private void initViews() {
        commentListView = (CommonSwipeListView) findViewById(R.id.lv_wms_project_list_comment);

        commentListView.setFloatingButtonVisible(false);

        // Starts empty; setupListeners attaches it to the list view.
        commentAdapter = new CommentListAdapter(this, sContext, R.layout.view_list_row_wms_project_comment_list, new ArrayList<WmsCommentListData>());


        commentInput = (EditText) findViewById(R.id.et_input_comment);

        Button sendButton = (Button) findViewById(R.id.btn_send_comment);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and sends nothing; whitespace-only text still passes.
                if (commentInput.getText().length() < 1) {
                    Toast.makeText(getApplicationContext(), R.string.error_comment, Toast.LENGTH_SHORT).show();
                    return;
                }

                // NONE posts a top-level comment with an empty parent, REPLY posts a child of the
                // selected comment, MODIFY resaves the selected comment with the new text.
                switch (inputMode) {
                    case NONE:
                        sendNewComment("", commentInput.getText().toString());

                        break;
                    case REPLY: // 답글달기
                        sendNewComment(getSelectedComment().getReplySeq(), commentInput.getText().toString());
                        break;
                    case MODIFY:
                        sendReply(getSelectedComment(), commentInput.getText().toString());
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * <pre>
     * 1. 개요 : 리스너 핸들링
     * </pre>
     *
     * @Method Name : setupListeners
     */
    private void setupListeners() {
        commentListView.setListAdapter(commentAdapter);
        commentListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops loaded rows and requests the first page again.
                commentAdapter.clear();
                requestComments(false);

            }

            @Override
            public void onLoadMore() {
                // The adapter's reverse-order flag holds the has-more value of the last list
                // response, so load-more pages only while more comments remain.
                if (commentAdapter.isReverseOrder()) {
                    requestComments(true);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View layout = view.findViewById(R.id.ll_wms_comment_listbg);


                // Rows whose background view carries an EmployeeInfo tag open that employee's
                // profile; rows without a tag do nothing.
                Object data = layout.getTag();
                if (data == null) {
                    return;
                }
                EmployeeInfo employeeInfo = (EmployeeInfo) data;

                Intent i = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                i.putExtra("data", employeeInfo);
                startActivity(i);
            }
        });

        commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final WmsCommentListData comment = (WmsCommentListData) parent.getItemAtPosition(position);

                onCommentLongClick(comment, position);

                // Returning true consumes the long press so it isn't also handled as a click.
                return true;
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // 쓰기 권한이 있을 때만 입력창을 표시한다.
        if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, sContext)) {
            findViewById(R.id.ll_comment_input_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_comment_input_layout).setVisibility(View.GONE);
        }
    }

    /**
     * <pre>
     * 1. 개요 : 선택되어있는 아이템 또는 null
     * </pre>
     *
     * @Method Name : getSelectedComment
     */
    private WmsCommentListData getSelectedComment() {
        // Selection lives in the items themselves; onCommentLongClick keeps at most one selected
        // by clearing the previous one first.
        for (WmsCommentListData data : commentAdapter.getItems()) {
            if (data.isSelected()) {
                return data;
            }
        }
        return null;
    }

    /**
     * <pre>
     * 1. 개요 : 롱 클릭으로 선택
     * </pre>
     *
     * @Method Name : onCommentLongClick
     */
    protected void onCommentLongClick(final WmsCommentListData comment, int position) {

        // Any pending reply or edit mode is dropped on every long press.
        inputMode = OptionMenuType.NONE;
        // Long-pressing the already selected comment just deselects it without opening the menu.
        if (comment.isSelected()) {
            comment.setSelected(false);
            commentAdapter.notifyDataSetChanged();
            return;
        }

        WmsCommentListData preSelectedComment = null;
        if ((preSelectedComment = getSelectedComment()) != null) {
            preSelectedComment.setSelected(false);
        }
        comment.setSelected(true);
        commentAdapter.notifyDataSetChanged();

        COptionMenu mOptionMenu = new COptionMenu(this);
        mOptionMenu.setBottomItemRes(R.string.cancel);
        // Dismissing the menu deselects the comment again.
        mOptionMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                comment.setSelected(false);
                commentAdapter.notifyDataSetChanged();
            }
        });
        // 100: 답글, 101: 수정, 102: 삭제, 103: 복사
        switch (comment.getDataType()) {
            // dataType picks the actions offered, e.g. type 2 gives reply and copy, type 4 only
            // copy; an unknown type leaves just the bottom cancel entry.
            case 1:
                mOptionMenu.addItem(100,
                        getString(R.string.noti_label_comment));
                mOptionMenu.addItem(101,
                        getString(R.string.btn_modify));
                mOptionMenu.addItem(102,
                        getString(R.string.btn_del));
                mOptionMenu.addItem(103,
                        getString(R.string.noti_contents_copy));

                break;
            case 2:
                mOptionMenu.addItem(100,
                        getString(R.string.noti_label_comment));
                mOptionMenu.addItem(103,
                        getString(R.string.noti_contents_copy));

                break;
            case 3:
                mOptionMenu.addItem(101,
                        getString(R.string.btn_modify));

                mOptionMenu.addItem(102,
                        getString(R.string.btn_del));
                mOptionMenu.addItem(103,
                        getString(R.string.noti_contents_copy));

                break;
            case 4:

                mOptionMenu.addItem(103,
                        getString(R.string.noti_contents_copy));
                break;

            default:
                break;
        }

        mOptionMenu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item ids are the option codes given to addItem; the cancel entry is matched by
                // its string resource id.
                int optionType = v.getId();

                if (optionType == R.string.cancel) {
                    comment.setSelected(false);
                    commentAdapter.notifyDataSetChanged();
                }

                switch (optionType) {
                    case 100:
                        // The comment stays selected, so the send button can read its sequence as
                        // the parent.
                        setReplyMode();
                        break;

                    case 101:
                        startModify(comment);
                        break;
                    case 102:
                        confirmDelete(comment);
                        break;
                    case 103:
                        copyContents(comment);
                        break;
                    default:
                        break;
                }

            }
        });

        mOptionMenu.show();
    }

    /**
     * <pre>
     * 1. 개요 : 댓글 삭제 다이얼로그 표시
     * </pre>
     *
     * @Method Name : confirmDelete
     */

    protected void confirmDelete(final WmsCommentListData comment) {
        DialogHelper.showConfirmDialog(this,
                null, getString(R.string.delete_confirm_msg),
                getString(R.string.btn_del), getString(R.string.cancel),
                -1, -1,
                new ActionCallback() {
                    @Override
                    public void onPositive() {
                        // The list reloads only once the delete succeeds, in onRequestSuccess.
                        inputMode = OptionMenuType.NONE;
                        deleteComment(comment.getReplySeq());
                    }

                    @Override
                    public void onNegative() {
                        // Declining the dialog deselects the comment.
                        comment.setSelected(false);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
        );
    }

    /**
     * <pre>
     * 1. 개요 : 댓글 복사
     * </pre>
     *
     * @Method Name : copyContents
     */
    protected void copyContents(WmsCommentListData comment) {

        inputMode = OptionMenuType.NONE;

        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the comment body as plain text, then deselects it and confirms with a toast.
        cm.setPrimaryClip(ClipData.newPlainText("text", comment.getContents()));

        comment.setSelected(false);
        commentAdapter.notifyDataSetChanged();

        Toast.makeText(WmsProjectCommentActivity.this, R.string.chatting_content_clipbord_copy, Toast.LENGTH_SHORT).show();

    }

    /**
     * <pre>
     * 1. 개요 : 댓글 수정
     * </pre>
     *
     * @Method Name : startModify
     */
    protected void startModify(final WmsCommentListData comment) {

        inputMode = OptionMenuType.MODIFY;

        // Pre-fills the input with the current text so it can be edited in place.
        commentInput.setText(comment.getContents());

        // 수정 모드로 변경시에는 키보드를 표시한다.
        KeyboardUtils.setSoftInputVisible(getWindow(), true, 100L);

        // Runs 500 ms later, after the 100 ms keyboard request, and scrolls the list to the
        // comment being edited.
        commentListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                commentListView.getSwipeMenuListView().setSelection(commentAdapter.getPosition(comment));

            }
        }, 500);
    }

    /**
     * <pre>
     * 1. 개요 : 답글 작성 모드
     * </pre>
     *
     * @Method Name : setReplyMode
     */
    protected void setReplyMode() {
        inputMode = OptionMenuType.REPLY;
        // Clears the input so the reply starts empty.
        commentInput.setText("");
    }



    /**
     * <pre>
     * 1. 개요 : 댓글 목록 조회
     * </pre>
     *
     * @param isMoreData 마지막 항목 이후를 이어서 조회할지 여부
     * @Method Name : requestComments
     */
    private void requestComments(boolean isMoreData) {
        WmsReplyListRequest listReq = new WmsReplyListRequest(sContext);

        listReq.setWorkGbnCode(dataExtra);
        listReq.setWorkRefSeq(projectId);
        if (isMoreData) {
            // Clearing the flag first stops further load-more events from sending another page
            // request before this one answers; the response sets it again.
            commentAdapter.setReverseOrder(false);
            // Paging continues after the last loaded row, keyed by its timestamp and row number.
            WmsCommentListData tailComment = commentAdapter.getLastItem();
            listReq.setTimeStamp(tailComment.getTimeStamp());
            listReq.setReplyRnum(tailComment.getReplyRnum());
        } else {
            // An empty timestamp and row number 0 ask for the first page.
            listReq.setTimeStamp("");
            listReq.setReplyRnum(0);
        }

        sendUniqueRequest(listReq);
    }

    /**
     * <pre>
     * 1. 개요 : 댓글 저장
     * </pre>
     *
     * @Method Name : sendNewComment
     */
    private void sendNewComment(String replySeq, String contents) {
        WmsReplySaveRequest saveReq = new WmsReplySaveRequest(sContext);

        // New comments always send reply sequence "0"; sendReply sends the edited comment's own
        // sequence instead.
        saveReq.setReplySeq("0");
        saveReq.setWorkGbnCode(dataExtra);
        saveReq.setWorkRefSeq(projectId);
        saveReq.setParentReplySeq(replySeq);
        saveReq.setContents(contents);

        sendUniqueRequest(saveReq);
    }

    /**
     * 수정한 댓글 저장.
     */
    private void sendReply(WmsCommentListData comment, String contents) {
        WmsReplySaveRequest saveReq = new WmsReplySaveRequest(sContext);

        saveReq.setWorkGbnCode(dataExtra);
        saveReq.setWorkRefSeq(projectId);
        // Only non-empty values are set, so empty ones keep the request's defaults.
        if (StringUtils.isNotEmpty(comment.getReplySeq())) {
            saveReq.setReplySeq(comment.getReplySeq());
        }
        if (StringUtils.isNotEmpty(comment.getParentReplySeq())) {
            saveReq.setParentReplySeq(comment.getParentReplySeq());
        }
        if (StringUtils.isNotEmpty(contents)) {
            saveReq.setContents(contents);
        }

        sendUniqueRequest(saveReq);
    }

    /**
     * <pre>
     * 1. 개요 : 댓글 삭제
     * </pre>
     *
     * @Method Name : deleteComment
     */
    private void deleteComment(String replySeq) {
        // The delete request is built from the comment's sequence alone.
        sendUniqueRequest(new WmsReplyRequest(sContext, replySeq));
    }

    /**
     * 요청 종료 처리.
     */
    private void finishLoad(boolean resetList) {
        // Runs on both success and error, stopping the spinner and ending the first-load phase.
        WmsProjectCommentActivity.this.setRefreshing(false);
        WmsProjectCommentActivity.this.reset(resetList);

        initialLoad = false;
    }

    private void setRefreshing(boolean refreshing) {
        // The view is missing when the session check ended onCreate before setContentView.
        if (commentListView == null) {
            return;
        }

        if (refreshing) {
            commentListView.startRefresh();
        } else {
            commentListView.stopRefresh();
        }
    }

    /**
     * <pre>
     * 1. 개요 : 요청 시작 시 프로그레스 또는 새로고침 표시
     * </pre>
     */
    private void handleLoadFailure(boolean succeeded) {
        // true shows the progress indicator; false starts the list's pull-to-refresh spinner.
        if (succeeded) {
            showProgressIfActive(WmsProjectCommentActivity.this);
        } else {
            setRefreshing(true);
        }
    }




    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.showRequestError(request, response, this);
        finishLoad(false);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        // List requests show progress only on the first load and the refresh spinner after it;
        // every other request shows progress.
        if ("P164".equals(request.getPid())) {
            handleLoadFailure(initialLoad);
        } else {
            handleLoadFailure(true);
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // finishLoad runs before the pid dispatch, so initialLoad is already false when a reload
        // starts below.
        finishLoad(true);
        if ("P164".equals(request.getPid())) {

            WmsCommentListResponse wmsCommentListResponse = (WmsCommentListResponse) response;
            List<WmsCommentListData> comments = wmsCommentListResponse.getCommentList();
            // hasMoreComments becomes the adapter's reverse-order flag, which onLoadMore checks
            // before paging.
            commentAdapter.setReverseOrder(wmsCommentListResponse.hasMoreComments());
            // Appends the page after existing rows, e.g. with 20 rows loaded the new page fills
            // positions 20 onward.
            commentAdapter.insertAll(commentAdapter.getCount(), comments);
            commentAdapter.notifyDataSetChanged();
        } else if ("P165".equals(request.getPid())) {
            // After a save the list is emptied and reloaded from the first page, the input is
            // cleared and the mode returns to NONE.
            commentAdapter.clear();
            commentInput.setText("");
            inputMode = OptionMenuType.NONE;
            requestComments(false);
            reloadRequested = true;
        } else if ("P166".equals(request.getPid())) {
            // DEL
            commentAdapter.clear();
            // After a delete the list reloads from the first page like a save, but the input is
            // left as it was.
            requestComments(false);
            reloadRequested = true;
        }

    }

    @Override
    public void finish() {
        // Every close returns RESULT_OK with EXTRA_IS_RELOAD, true only if a save or delete
        // succeeded.
        Intent data = new Intent();
        data.putExtra(EXTRA_IS_RELOAD, reloadRequested);
        setResult(RESULT_OK, data);
        super.finish();
    }


}
