/*
 * Lets the user pick a directory type for a document box and returns it to the caller. The box,
 * read from the "data" extra, decides the type code sent with the list request, and the reply's
 * directory list fills a swipe list showing each entry's name. Tapping a row returns that entry as
 * JSON in the "data" result extra with RESULT_OK and closes the screen. A request error shows a
 * dialog and closes the screen once it is dismissed.
 */
package com.ixriren.bizbox.next.tab.edms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.edms.data.EdmsBoxData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsSortData;
import com.ixriren.bizbox.next.tab.edms.request.EdmsTypeRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class EdmsSortSelectActivity extends BaseContentActivity {
    private static final String TAG = "EdmsSortSelectActivity";
    private CommonSwipeListView sortList;
    private SortAdapter sortAdapter;
    private EdmsBoxData boxData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
        // A failed session check returns before the layout, the list or any request is set up.
        if (!application.checkSessionData(this)) return;

        setContentView(R.layout.activity_edms_sort_select);

        loadIntentData();
        initListView();

        requestSortList();
    }

    private void loadIntentData() {
        try {
            // A missing or unparsable extra falls back to an empty box.
            boxData = JsonUtils.fromJson(getIntent().getStringExtra("data"), EdmsBoxData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (boxData == null) {
            boxData = new EdmsBoxData();
        }
    }

    private void initListView() {
        sortList = (CommonSwipeListView) findViewById(R.id.lv_edms_list);
        sortAdapter = new SortAdapter(this, R.layout.view_list_row_edms_select_sort, new ArrayList<EdmsSortData>());
        sortList.setListAdapter(sortAdapter);
        sortList.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AppLog.debug(TAG, "onClickItem:" + position);
                Intent intent = new Intent();
                try {
                    // The tapped row is serialized as is. If that fails, the result is still
                    // RESULT_OK, but without the extra.
                    intent.putExtra("data", JsonUtils.toJson(parent.getItemAtPosition(position)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // Refresh clears the list before re-requesting, because a successful reply appends
                // to it.
                sortAdapter.clear();
                requestSortList();
            }
        });
    }

    private void requestSortList() {
        String type = null;
        // DOC, MYDOC and BOOKMARK send "D", and EADOC, EADOC_READING and MYEADOC send "B". Any
        // other box type falls back to "D".
        switch (boxData.getBoxType()) {
            case DOC:
            case MYDOC:
            case BOOKMARK:
                type = "D";
                break;
            case EADOC:
            case EADOC_READING:
            case MYEADOC:
                type = "B";
                break;
        }
        if (type == null) type = "D";

        EdmsTypeRequest request = new EdmsTypeRequest(sContext, type);
        sendUniqueRequest(request);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, final GatewayResponse gatewayResponse) {
        // Only a P118 reply is handled: its "dirTypeList" is appended to the adapter. A parse
        // failure is logged and leaves the list unchanged.
        if ("P118".equals(request.getPid())) {
            try {
                List<EdmsSortData> list = JsonUtils.fromJson(gatewayResponse.getResult().get("dirTypeList"), new TypeReference<ArrayList<EdmsSortData>>() {
                });
                sortAdapter.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, final GatewayResponse gatewayResponse) {
        // Finishing on dismiss closes the picker without setResult, so the caller gets the default
        // canceled result.
        DialogHelper.showError(this, gatewayResponse.getResultMessage(), new DismissCallback() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    /**
     * Row adapter that shows only each entry's directory name, in tv_name.
     */
    private class SortAdapter extends BaseListAdapter<EdmsSortData> {
        public SortAdapter(Context context, int layoutId, List<EdmsSortData> data) {
            super(context, layoutId, data);
        }

        @Override
        public void bindView(int position, EdmsSortData data, View view, ViewGroup parent) {
            TextView text = (TextView) view.findViewById(R.id.tv_name);
            text.setText(data.getDir_nm());
        }
    }
}
