/*
 * Shows the list of members who read a board article. The article details arrive as JSON in the
 * fragment arguments, and their board and article numbers drive a ReaderListRequest. The matching
 * success response fills a ListView through a private adapter that binds each reader's name and
 * write date. Setup in onCreate2 must finish before the request is sent, because the success
 * callback writes into the adapter built by initViews. The title's left button closes the screen
 * by popping a child back stack or finishing the activity.
 */
package com.ixriren.bizbox.next.tab.board;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.data.NotiDetailData;
import com.ixriren.bizbox.next.tab.board.data.ReaderData;
import com.ixriren.bizbox.next.tab.board.request.ReaderListRequest;
import com.ixriren.bizbox.next.tab.board.response.ReaderListResponse;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReaderListFragment extends BaseFragment {

    protected static final String TAG = "f";

    private ReaderAdapter adapter;
    private NotiDetailData detailData;

    public ReaderListFragment() {

        setFragmentTag(IntentActions.FRAGMENT_TAG_NOTI_READERS);
    }

    @SuppressWarnings("boxing")
    @Override
    public void onCreate2(Bundle savedInstanceState) {

        super.onCreate2(savedInstanceState);

        // Stops setup when the application's session check fails, so no layout is set and no
        // request is sent.
        if (!((BizboxNextApplication) getActivity().getApplicationContext()).checkSessionData(getActivity())) {
            return;
        }
        setContentView(R.layout.fragment_noti_readman_list);

        Bundle args = getArguments();

        try {
            // The article arrives as a JSON string under the "data" key; a parse failure is only
            // printed, leaving detailData unset.
            detailData = JsonUtils.fromJson(args.getString("data"), NotiDetailData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views and the adapter are built before the request starts, so onRequestSuccess always
        // has an adapter to fill.
        initViews();

        loadReaders(detailData);
    }

    private void initViews() {

        adapter = new ReaderAdapter(getActivity(), R.layout.view_list_row_noti_list_readman, new ArrayList<ReaderData>());

        ListView list = (ListView) findView(R.id.list_readman);
        list.setAdapter(adapter);

        findView(R.id.common_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBack();
            }
        });
    }

    private void loadReaders(NotiDetailData detailData) {

        // The board number and article number together pick the article whose readers are fetched,
        // with progress shown while the request runs.
        requestWithProgress(new ReaderListRequest(nextSContext, detailData.getBoardNo(), detailData.getArtNo()));
    }

    @Override
    public void onRequestError(BaseRequest request, GatewayResponse data) {

        // Errors are passed on to the base class handling together with this fragment.
        super.handleResponseWithFragment(request, data, this);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse data) {

        // Only responses whose request pid is "P113" are treated as a reader list; any other pid
        // is ignored here.
        if ("P113".equals(request.getPid())) {

            List<ReaderData> readerList = ((ReaderListResponse) data).parseReaderList();

            adapter.addAll2(readerList);
            // The adapter is told its data changed so the ListView redraws with the new rows.
            adapter.notifyDataSetChanged();
        }
    }

    private class ReaderAdapter extends BaseListAdapter<ReaderData> {

        public ReaderAdapter(Context context, int layoutId, List<ReaderData> list) {

            super(context, layoutId, list);
        }

        @Override
        public void bindView(int position, final ReaderData item, View convertView, ViewGroup parent) {

            // Each row shows the member name and the date text that ReaderData builds from the
            // context.
            TextView name = (TextView) convertView.findViewById(R.id.tv_title);
            TextView date = (TextView) convertView.findViewById(R.id.tv_date);

            name.setText(item.getMbr_name());
            date.setText(item.getDisplayWriteDate(getContext()));
        }
    }

    public void onBack() {

        // When a child back stack entry was popped, this activity stays open; when nothing was
        // popped, the hosting activity is finished.
        if (!popChildBackStack()) {

            getActivity().finish();
        }
    }

    @Override
    public void onInitData(Bundle bundle) {

    }

    @Override
    public void onRequestStarted(BaseRequest record) {


    }
}
