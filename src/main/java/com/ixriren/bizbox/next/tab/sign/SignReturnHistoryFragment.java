/*
 * Loads the return history of one approval document into a list and opens a document view when a
 * row is tapped. onCreate2 inflates the layout, reads the "data" argument, binds a RecyclerView to
 * an adapter that shares returnList, and sends one P444 request with progress. A successful reply
 * replaces the rows in place. A P444 error shows a dialog that closes the fragment on dismiss.
 * Tapping a row serialises that entry to JSON and starts the SIGN_DOC_VIEW action with this
 * screen's top-view flag set to false.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.sign.adapter.ApprovalHistoryReturnAdapter;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalHistoryReturnInfo;
import com.ixriren.bizbox.next.tab.sign.request.ApprovalReturnRequest;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalReturnResponse;

import java.util.ArrayList;
import java.util.List;

public class SignReturnHistoryFragment extends BaseFragment {

    /**
     * Boolean extra key put on the document view intent; openDetail always sets it to false.
     */
    public static final String EXTRA_TOPVIEW_VISIBLE = "extra_data_sign_topview_visible";

    /**
     * Shared with the adapter from initList onward; it is cleared and refilled rather than
     * reassigned so the adapter keeps the same reference.
     */
    private ArrayList<ApprovalHistoryReturnInfo> returnList = new ArrayList<ApprovalHistoryReturnInfo>();

    /**
     * Payload from the "data" argument; null or empty means requestHistory sends nothing and the
     * list stays empty.
     */
    private String dataString;
    private ApprovalHistoryReturnAdapter adapter;

    public SignReturnHistoryFragment() {
        setFragmentTag(IntentActions.SIGN_HISTORY_RETURN);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_sign_history_return);
        loadArguments();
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

        adapter = new ApprovalHistoryReturnAdapter(getContext(), returnList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The listener hands over the tapped entry itself, so openDetail needs no position lookup
        // in returnList.
        adapter.setOnItemClickListener(new ApprovalHistoryReturnAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ApprovalHistoryReturnInfo info) {
                openDetail(info);
            }
        });
    }

    private void openDetail(ApprovalHistoryReturnInfo info) {
        Intent intent = new Intent(IntentActions.SIGN_DOC_VIEW);
        // If JSON conversion or startActivity throws, for example when no activity handles the
        // action, the exception is only logged and nothing opens.
        try {
            intent.putExtra("data", JsonUtils.toJson(info));
            intent.putExtra(EXTRA_TOPVIEW_VISIBLE, false);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestHistory() {
        // Unlike the approval history screen, only the payload is checked here; nextSContext is
        // passed to the request as it is.
        if (StringUtils.isEmpty(dataString)) {
            return;
        }

        requestWithProgress(new ApprovalReturnRequest(nextSContext, dataString));
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Only P444 errors get the dialog that closes the fragment on dismiss; other pids go to
        // the base handler.
        if (request.getPid().equals("P444")) {
            String errorMessage = response.getResultMessage();
            Exception e = response.getException();
            if (e != null) {
                // A response exception replaces the server message with a text built from that
                // exception.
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
        if ("P444".equals(request.getPid())) {

            // The cast relies on a P444 reply always being an ApprovalReturnResponse.
            ApprovalReturnResponse response = (ApprovalReturnResponse) rsp;
            try {
                List<ApprovalHistoryReturnInfo> list = response.getAppDocReturnList();
                // Both a null and an empty result return silently, leaving any earlier rows on
                // screen.
                if(list == null || list.size() == 0) {
                    return;
                }
                returnList.clear();
                // The list is fetched from the response a second time here; the adapter is then
                // told that the whole data set changed.
                returnList.addAll(response.getAppDocReturnList());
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
