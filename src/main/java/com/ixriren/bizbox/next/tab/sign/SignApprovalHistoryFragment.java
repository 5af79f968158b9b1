/*
 * Loads and shows a read-only list of approval history entries for one document. onCreate2
 * inflates the layout, reads the "data" argument, binds a RecyclerView to an adapter that shares
 * the approvalList field, and then sends one P442 request with a progress indicator. A successful
 * reply refills that same list in place and notifies the adapter. A P442 error shows a dialog that
 * closes the fragment when dismissed.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.sign.adapter.ApprovalHistoryApprovalAdapter;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalHistoryApprovalInfo;
import com.ixriren.bizbox.next.tab.sign.request.ApprovalHistoryApprovalRequest;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalHistoryResponse;

import java.util.ArrayList;

public class SignApprovalHistoryFragment extends BaseFragment {

    /**
     * Handed to the adapter in initList and only cleared and refilled, never reassigned, so the
     * adapter always sees the current rows.
     */
    private ArrayList<ApprovalHistoryApprovalInfo> approvalList = new ArrayList<ApprovalHistoryApprovalInfo>();

    /**
     * Request payload taken from the "data" argument; it stays null without arguments, which makes
     * requestHistory send nothing.
     */
    private String dataString;
    private ApprovalHistoryApprovalAdapter adapter;

    public SignApprovalHistoryFragment() {
        setFragmentTag(IntentActions.SIGN_HISTORY_APPROVAL);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_sign_history_approval);
        loadArguments();
        // initList must run before requestHistory so that adapter exists before any success
        // callback calls notifyDataSetChanged on it.
        initList();
        requestHistory();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    private void loadArguments() {
        if (getArguments() != null) {
            dataString = getArguments().getString("data");
        }
    }

    private void initList() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_list);

        adapter = new ApprovalHistoryApprovalAdapter(getContext(), approvalList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void requestHistory() {
        // Without a session context or a payload no request is built, so the list stays empty and
        // no error dialog appears.
        if(nextSContext == null) {
            return;
        }

        if (StringUtils.isEmpty(dataString)) {
            return;
        }

        requestWithProgress(new ApprovalHistoryApprovalRequest(nextSContext, dataString));
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Only the history request gets the close-on-dismiss dialog; any other pid falls back to
        // the base fragment handling.
        if (request.getPid().equals("P442")) {
            String errorMessage = response.getResultMessage();
            Exception e = response.getException();
            // When the response carries an exception, the dialog text comes from that exception
            // instead of the server's result message.
            if (e != null) {
                errorMessage = DialogHelper.getErrorMessage(getActivity(), e);
            }

            DialogHelper.showError(getActivity(), errorMessage, new DismissCallback() {
                @Override
                public void onDismiss() {
                    finishFragment();
                }
            });
        } else {
            super.handleResponseWithFragment(request, response, this);
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse rsp) {
        if ("P442".equals(request.getPid())) {
            // The cast relies on a P442 reply always being an ApprovalHistoryResponse.
            ApprovalHistoryResponse response = (ApprovalHistoryResponse) rsp;
            try {
                ArrayList<ApprovalHistoryApprovalInfo> returnList = response.getApprovalHistoryList();
                // An empty result only shows a short toast and keeps any rows shown before; a null
                // list throws, and the catch below just logs it.
                if(returnList.size() == 0) {
                    Toast.makeText(getContext(), "리스트 없음", Toast.LENGTH_SHORT).show();
                    return;
                }

                approvalList.clear();
                approvalList.addAll(returnList);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }
}
