/*
 * Shows the audit users and comments of one approval document. onCreate checks the session,
 * prepares an empty comment list and then sends a DocInfoRequest built from the intent's "data"
 * string. A P380 response fills a top ViewPager with the audit users, replaces the comment list
 * contents and shows the comment count with the number highlighted. The swipe list does no loading
 * of its own; a pull to refresh only stops the spinner.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.sign.adapter.ApprovalAuditAdapter;
import com.ixriren.bizbox.next.tab.sign.adapter.ApprovalCommentAdapter;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalAuditUserInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalCommentInfo;
import com.ixriren.bizbox.next.tab.sign.request.DocInfoRequest;
import com.ixriren.bizbox.next.tab.sign.response.AuditUserCommentResponse;
import com.ixriren.bizbox.next.tab.total_search.data.SearchTextColorChanger;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;

public class SignAuditDetailActivity extends BaseContentActivity {
    protected static final String TAG = "SignAuditDetailActivity";
    /**
     * Passed to ApprovalAuditAdapter together with the audit user list.
     */
    private final static int PAGE_COUNT = 3;

    private CommonSwipeListView commentList;
    private ApprovalCommentAdapter commentAdapter;

    /**
     * Raw string taken from the intent and handed unchanged to DocInfoRequest.
     */
    private String documentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_audit_detail);
        if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(SignAuditDetailActivity.this)){
            return;
        }
        // The comment list and adapter are created before the request is sent, so they exist when
        // the response is handled.
        setupCommentList();
        requestDetailFromIntent();
    }

    private void requestDetailFromIntent() {
        Intent signCommentIntent = getIntent();
        // With no intent, documentData stays null and the request is still sent.
        if (signCommentIntent != null) {
            documentData = signCommentIntent.getStringExtra("data");
        }
        requestDetail(true);
    }

    private void setupTopPager(ArrayList<ApprovalAuditUserInfo> approvalAuditUserInfos) {
        ApprovalAuditAdapter approvalAuditAdapter = new ApprovalAuditAdapter(this, PAGE_COUNT, approvalAuditUserInfos);
        ((ViewPager) findViewById(R.id.main_top_viewpager)).setAdapter(approvalAuditAdapter);
    }

    private void setupCommentList() {
        commentList = (CommonSwipeListView) findViewById(R.id.lv_sign_audit_comment);
        // The trailing braces create an anonymous ArrayList subclass; the adapter starts with an
        // empty list.
        commentAdapter = new ApprovalCommentAdapter(this, sContext, R.layout.view_list_row_sign_comment, new ArrayList<ApprovalCommentInfo>() {
        });
        commentList.setListAdapter(commentAdapter);
        commentList.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh stops the spinner at once and sends no new request; load more
                // and item clicks do nothing.
                commentList.stopRefresh();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    public void showCommentCount(int count) {
        TextView commentResultCount = (TextView) findViewById(R.id.tv_comment_result_count);
        // The count is formatted into the string resource and then the same number inside that
        // text is recolored. Example: a count of 4 fills the template with "4" and only that "4"
        // gets textcol5.
        String text = getString(R.string.sign_comment_audit_result_count, String.valueOf(count));
        commentResultCount.setText(SearchTextColorChanger.getSearchTextColorChange(String.valueOf(count), text, getResources().getColor(R.color.textcol5)));
    }

    private void requestDetail(boolean showProgress) {
        // The only caller passes true, so the first load shows progress.
        addRequest(new DocInfoRequest(sContext, documentData), showProgress);
    }

    @Override
    protected void onRequestStarted(BaseRequest request) {
        super.onRequestStarted(request);
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        if ("P380".equals(request.getPid())) {
            // The cast assumes P380 responses arrive as AuditUserCommentResponse.
            AuditUserCommentResponse auditUserCommentResponse = (AuditUserCommentResponse) response;
            try {
                setupTopPager(auditUserCommentResponse.getAuditUserList());

                // Clearing before addAll makes each response replace the list instead of appending
                // to it.
                commentAdapter.clear();
                commentAdapter.addAll(auditUserCommentResponse.getCommentList());

                // If a list getter throws, the exception is printed and the later steps, including
                // this count update, are skipped.
                showCommentCount(auditUserCommentResponse.getCommentList().size());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Stops a running refresh spinner first so a failed request does not leave it spinning.
        if (commentList.isRefreshing()) {
            commentList.stopRefresh();
        }
        super.onRequestError(request, response);
    }

}
