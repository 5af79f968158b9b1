/*
 * Shows a pick list of either boards or categories and returns the chosen one to the caller. The
 * caller passes EXTRA_MENU_KIND and a JSON array in the "data" extra. onCreate parses that array
 * as NotiBoxData or CatRemarkData and maps each entry to a WmsMenuTypeData code and name. Tapping
 * a row puts that item back as JSON in the "data" result extra with RESULT_OK and finishes. A
 * parse failure is printed and leaves the list empty or partly filled.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.board.data.CatRemarkData;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.wms.data.WmsMenuTypeData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class WmsProjectBoardTypeSelectActivity extends BaseContentActivity {
    /**
     * Values for EXTRA_MENU_KIND; any other value, including the -1 default, leaves the title
     * unset and the list empty.
     */
    public static final int TYPE_BOARD = 0;
    public static final int TYPE_CATEGORY = 1;

    public static final String EXTRA_MENU_KIND = "extra_menu_kind";


    /**
     * Filled once in onCreate and copied into the adapter at the end of setupListView.
     */
    private List<WmsMenuTypeData> menuItems = new ArrayList<WmsMenuTypeData>();


    private int menuKind;

    private CommonSwipeListView listView;
    private WmsProjectBoardTypeSelectActivity.WmsMenuAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }
        setContentView(R.layout.activity_wms_menu_select);

        menuKind = getIntent().getIntExtra(EXTRA_MENU_KIND, -1);
        String menuDataStr = getIntent().getStringExtra("data");

        if(menuKind == TYPE_BOARD) {
            getTitleView().setTitleText(getString(R.string.wms_project_board_select));      // 게시판 선택
            try {

                // The TypeReference keeps the List element type, so Jackson builds NotiBoxData
                // objects rather than maps.
                final List<NotiBoxData> menuData = JsonUtils.fromJson(menuDataStr, new TypeReference<List<NotiBoxData>>() {
                });

                for (NotiBoxData boxData : menuData) {
                    WmsMenuTypeData data = new WmsMenuTypeData();
                    // Board number becomes the code and board title the name.
                    data.setCode(boxData.getBoardNo());
                    data.setName(boxData.getBoard_title());
                    menuItems.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if(menuKind == TYPE_CATEGORY) {
            getTitleView().setTitleText(getString(R.string.wms_project_board_category));    // 분류 선택
            try {

                final List<CatRemarkData> menuData = JsonUtils.fromJson(menuDataStr, new TypeReference<List<CatRemarkData>>() {
                });

                for (CatRemarkData remarkData : menuData) {
                    WmsMenuTypeData data = new WmsMenuTypeData();
                    // Remark number becomes the code and remark text the name.
                    data.setCode(remarkData.getRemark_no());
                    data.setName(remarkData.getArt_remark());
                    menuItems.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setupListView();
    }
    private void setupListView() {
        listView = (CommonSwipeListView) findViewById(R.id.lv_wms_menu_list);

        // Pull-to-refresh is hidden; the list is fixed, so refresh and load-more do nothing.
        listView.setRefreshVisible(false);

        adapter = new WmsProjectBoardTypeSelectActivity.WmsMenuAdapter(this, R.layout.view_list_row_wms_select_menu, new ArrayList<WmsMenuTypeData>());
        listView.setListAdapter(adapter);

        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();

                try {
                    // The clicked row's WmsMenuTypeData is serialized; if that fails the result is
                    // still RESULT_OK, just without a data extra.
                    intent.putExtra("data", JsonUtils.toJson(parent.getItemAtPosition(position)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 선택한 항목을 결과로 돌려주고 종료한다.
                setResult(RESULT_OK, intent);
                finish();

            }

        });
        // An empty list adds nothing, leaving the view blank.
        if (menuItems != null && !menuItems.isEmpty()) {
            adapter.addAll(menuItems);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Binds only each item's name into the row's tv_name.
     */
    private class WmsMenuAdapter extends BaseListAdapter<WmsMenuTypeData> {

        public WmsMenuAdapter(final Context context, final int resourceId, final List<WmsMenuTypeData> data) {
            super(context, resourceId, data);
        }

        @Override
        public void bindView(final int position, final WmsMenuTypeData data, final View row, final ViewGroup parent) {

            TextView tv_name = (TextView) row.findViewById(R.id.tv_name);
            tv_name.setText(data.getName());


        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Request errors go to the base activity's shared error display; start and success need no
        // handling.
        super.showRequestError(request, response, this);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
    }
}
