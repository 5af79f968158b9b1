/*
 * Shows the audit users and comments for an approval document in read-only form. It decodes the
 * approval detail from "data3", prepares a comment list with menus and replies turned off, and
 * requests the document's audit data by doc id and saved language code. On a "P435" response it
 * fills a top ViewPager with the audit users and replaces the list contents with the response's
 * new comments. It then shows how many comments there are. Reply, edit, delete and mention actions
 * only log a message. Refreshing the list just stops the indicator, and load-more and item clicks
 * do nothing.
 */
package com.ixriren.bizbox.next.tab.comment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.comment.data.CommentDataItem;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.sign.adapter.ApprovalAuditAdapter;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalAuditUserInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo;
import com.ixriren.bizbox.next.tab.sign.request.DocLangRequest;
import com.ixriren.bizbox.next.tab.sign.response.AuditUserAndCommentResponse;
import com.ixriren.bizbox.next.tab.total_search.data.SearchTextColorChanger;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;

/**
 * 
 * 신규 감사 코멘트
 * 
 *
 */
public class SignAuditCommentFragment extends CommentBaseActivity {
    private static final String logTag = "";
    
    /**
     * Column count given to ApprovalAuditAdapter for the audit user pager.
     */
    private static final int PAGER_COLUMN_COUNT = 3;
    
    /**
     * Parsed from "data3" in onCreate2. Its doc id drives the audit request, and a null value
     * means no request is sent.
     */
    private ApprovalDetailInfo approvalDetailInfo;
    
    /**
     * Comment list view; onRequestError also uses it to stop a refresh that is still running.
     */
    private CommonSwipeListView commentListView;
    
    public SignAuditCommentFragment() {
        setFragmentTag(IntentActions.SIGN_AUDIT_COMMENT);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onCreate2(Bundle savedInstanceState) {
    	super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_sign_audit_new_detail);
        initViews();
        try {
        	Bundle args = getArgumentsBundle();
        	// A parse failure leaves approvalDetailInfo null, and requestAuditDetail then returns
        	// without sending anything.
        	approvalDetailInfo = JsonUtils.fromJson(args.getString("data3"), ApprovalDetailInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        initCommentList();
        
        // The flag is passed through to sendRequest as its showDialog value.
        requestAuditDetail(true);        
    }

    private void setupAuditPager(ArrayList<ApprovalAuditUserInfo> mAuditUserList){
        
        // A new adapter is built on each response, replacing whatever the pager showed before.
        ApprovalAuditAdapter mTopPagerAdapter = new ApprovalAuditAdapter(getHostActivity(), PAGER_COLUMN_COUNT, mAuditUserList);
        
        ViewPager mainTopViewPager = (ViewPager)findView(R.id.main_top_viewpager);
        mainTopViewPager.setAdapter(mTopPagerAdapter);
    }
    
    @Override
    public void onInitData(Bundle intentBundle) {
        
    }
    
    private void initCommentList(){
        // The adapter created by initAdapter is fetched and restricted before it is attached to
        // the list view.
        initAdapter();
        CommentAdapter mCommentAdapter = getListAdapter();
        mCommentAdapter.setMenuEnabled(false); // edit and delete menu
        mCommentAdapter.setReplyEnabled(false);// 참조콤맨트 허용 여부
        
        commentListView = (CommonSwipeListView) findView(R.id.lv_sign_audit_comment);
        commentListView.setListAdapter(mCommentAdapter);
        commentListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            
            @Override
            public void onRefresh() {
                // Pull-to-refresh does not reload anything; it only stops the indicator. New data
                // arrives only through requestAuditDetail.
                commentListView.stopRefresh();
            }
            
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
            }
            
        });
    }
    
    public void showCommentCount(int commentCount){
        TextView resultCount = (TextView) findView(R.id.tv_comment_result_count);
        // Builds the count text from a resource, then colors the number inside it with textcol5.
        // For example, with 4 comments the "4" inside the formatted sentence gets that color.
        String originalText = getString(R.string.sign_comment_audit_result_count, String.valueOf(commentCount));
        
        resultCount.setText(SearchTextColorChanger.getSearchTextColorChange(String.valueOf(commentCount), originalText, getResources().getColor(R.color.textcol5)));
        
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
    }

    @Override
    public void onStart() {
        super.onStart();
        
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public void startReply(CommentDataItem parent) {
        // Reply, edit, delete and mention insertion are turned off on this screen; each override
        // only logs a message.
        AppLog.logMessage(logTag, "Not Support OnCommentReply");
        
    }

    @Override
    public void startEdit(CommentDataItem child) {
        AppLog.logMessage(logTag, "Not Support OnCommentEdit");
    }

    @Override
    public void onDelete(CommentDataItem commentItem) {
        AppLog.logMessage(logTag, "Not Support OnCommentDelete");
        
    }

    @Override
    public void insertMention(EmployeeInfo employeeItem) {
        AppLog.logMessage(logTag, "Not Support setUserAtMarkSelect");
        
    }
    
    private void requestAuditDetail(final boolean showDialog) {
        // No request is sent without nextSContext or without a doc id. A missing approval detail
        // counts as a missing doc id.
        if (nextSContext == null) {

            return;
        }
        
        String docID = null;
        if (approvalDetailInfo == null) {
            docID = null;
        } else {
            docID = approvalDetailInfo.getDocId();
        }
        
        if (docID == null) {
            AppLog.debug(logTag, "(requestAuditDetailNew) docId is null~!! (" + docID +")");
            
            return;
        }

        String langCode =  BizboxNextApplication.getSavedLanguageCode(getHostContext());
        // The doc id and the app's saved language code go into a DocLangRequest.
        BaseRequest mRequest = new DocLangRequest(nextSContext, docID,langCode);
        sendRequest(showDialog, mRequest);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse error) {
        
        // Stops a running refresh before the base error handling, so the list does not stay in the
        // refreshing state.
        if (commentListView.isRefreshing()) {
            commentListView.stopRefresh();
        }
        super.onRequestError(request, error);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

        // Only "P435" responses are handled here. The cast requires that response to be an
        // AuditUserAndCommentResponse.
        if ("P435".equals(request.getPid())) {
            
            AuditUserAndCommentResponse mResp = ((AuditUserAndCommentResponse) response);
            
            try {
                
                setupAuditPager(mResp.getAuditUserList());
                
                
                CommentAdapter adapter = this.getListAdapter();

                if(adapter != null) {
                    // Clearing before adding replaces the list instead of appending to it;
                    // onWriteFinished runs after the new comments are in.
                    adapter.clear();

                    adapter.addAll(mResp.getNewCommentList());
                    onWriteFinished();
                    
                }
                // The count comes from the response list, not the adapter. Any exception in this
                // block is printed and the remaining steps are skipped.
                showCommentCount(mResp.getNewCommentList().size());
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
