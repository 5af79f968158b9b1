/*
 * Shows the schedule categories as a list and returns the category the user taps to the calling
 * screen. onCreate reads the current calendar type from the "data" extra, which defaults to
 * "MYALL". It adds the rows in a fixed order and works out selectedIndex, so that bindView can
 * highlight the row that matches the incoming type. The "MYALL" row is added only when the type is
 * non-empty and protocol "P335" has a URL, and its presence shifts every later row index by one. A
 * tap puts that row's type code into the "data" extra of the result and finishes the activity.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ScheNewGbnMainActivity extends BaseContentActivity {

    // 클래스 이름
    protected static final String TAG = "ScheNewGbnMainActivity";

    private GbnItemAdapter adapter;
    private CommonSwipeListView listView;
    /**
     * Position of the row shown as selected. bindView compares each row's position with it. It
     * stays 0 when the incoming type matches no branch below.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schenew_gbnmain);

        // If the session check fails, onCreate returns before initListView runs, so adapter and
        // listView stay unset.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        AppLog.log(TAG, "onCreate() sessionData SetupVersionSeq:" + sContext.getSetupVersionSeq());

        Intent i = getIntent();
        String calendarType = "MYALL";
        if (i != null) {
            if (i.hasExtra("data")) {
                calendarType = i.getStringExtra("data");
            }
        }

        initListView();

        // With the "MYALL" row present, the rows are MYALL, EALL, MALL, P, T, so a type of "P"
        // maps to index 3.
        if (StringUtils.isNotEmpty(calendarType) && StringUtils.isNotEmpty(sContext.getProtocolUrl("P335"))) {
            MainGbnItem mainGbnItem = new ScheNewGbnMainActivity.MainGbnItem(getString(R.string.schenew_main_type_myall), "MYALL");
            adapter.add(mainGbnItem);

            if (calendarType.equals("MYALL")) {
                selectedIndex = 0;
            } else if (calendarType.equals("EALL") || calendarType.equals("E") || calendarType.equals("GA")) {
                selectedIndex = 1;
            } else if (calendarType.equals("MALL") || calendarType.equals("MMY") || calendarType.equals("M")) {
                selectedIndex = 2;
            } else if (calendarType.equals("P")) {
                selectedIndex = 3;
            } else if (calendarType.equals("T")) {
                selectedIndex = 4;
            }
        } else {
            // 내 일정 전체 항목이 없으므로 인덱스가 하나씩 앞당겨진다
            if (calendarType.equals("EALL") || calendarType.equals("E")) {
                selectedIndex = 0;
            } else if (calendarType.equals("MALL") || calendarType.equals("MMY") || calendarType.equals("M")) {
                selectedIndex = 1;
            } else if (calendarType.equals("P")) {
                selectedIndex = 2;
            } else if (calendarType.equals("T")) {
                selectedIndex = 3;
            }
        }

        // Both branches add these four rows in this order. The index tables above depend on this
        // order, so changing it means updating both tables.
        MainGbnItem mainGbnItem = new ScheNewGbnMainActivity.MainGbnItem(getString(R.string.schenew_main_type_personal), "EALL");
        adapter.add(mainGbnItem);

        mainGbnItem = new ScheNewGbnMainActivity.MainGbnItem(getString(R.string.schenew_main_type_public), "MALL");
        adapter.add(mainGbnItem);

        mainGbnItem = new ScheNewGbnMainActivity.MainGbnItem(getString(R.string.schenew_main_type_project), "P");
        adapter.add(mainGbnItem);

        mainGbnItem = new ScheNewGbnMainActivity.MainGbnItem(getString(R.string.schenew_main_type_subscription), "T");
        adapter.add(mainGbnItem);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTitleButtonClick(int index) {
        super.onTitleButtonClick(index);
    }

    private void initListView() {

        listView = (CommonSwipeListView) findViewById(R.id.lv_scheduletype_list);

        // The adapter starts from an empty list, and onCreate fills it after this method returns.
        adapter = new ScheNewGbnMainActivity.GbnItemAdapter(this, R.layout.view_list_row_schenew_gbnlist, new ArrayList<MainGbnItem>());
        listView.setListAdapter(adapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MainGbnItem item = (MainGbnItem) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                // The result uses the same "data" key that onCreate reads, so the selected type
                // can be passed back in on the next launch.
                intent.putExtra("data", item.getCalendarType());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private class GbnItemAdapter extends BaseListAdapter<MainGbnItem> {

        public GbnItemAdapter(Context context, int layout, List<MainGbnItem> list) {
            super(context, layout, list);
        }

        @Override
        public void bindView(final int position, final MainGbnItem item, View v, ViewGroup parent) {
            ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_sch_gbn_icon);
            iv_icon.setVisibility(View.VISIBLE);

            TextView tv_sch_gbn_name = (TextView) v.findViewById(R.id.tv_sch_gbn_name);
            tv_sch_gbn_name.setText(item.getMainGbnName());

            ImageView iv_delete_icon = (ImageView) v.findViewById(R.id.iv_delete_icon);
            iv_delete_icon.setVisibility(View.GONE);

            if (item.getCalendarType().equals("MYALL")) {
                iv_icon.setImageResource(R.drawable.list_cal_icon_01);
            } else if (item.getCalendarType().equals("EALL")) {
                iv_icon.setImageResource(R.drawable.list_cal_icon_01);
            } else if (item.getCalendarType().equals("MALL")) {
                iv_icon.setImageResource(R.drawable.list_cal_icon_02);
            } else {
                iv_icon.setImageResource(R.drawable.list_cal_icon_03);
            }


            // Selection is decided by row position, not by type code, so it is only right while
            // the row order matches the index tables in onCreate.
            if (position == selectedIndex) {
                tv_sch_gbn_name.setSelected(true);
            } else {
                tv_sch_gbn_name.setSelected(false);
            }
        }
    }

    /**
     * Holds a display name and the calendar type code that is returned when the row is tapped.
     * Both are fixed at construction.
     */
    private class MainGbnItem {
        private String mStrMainGbnName;
        private String mStrCalendarType;

        public MainGbnItem(String mainGbnName, String calendarType) {
            mStrMainGbnName = mainGbnName;
            mStrCalendarType = calendarType;
        }

        public String getMainGbnName() {
            return mStrMainGbnName;
        }

        public String getCalendarType() {
            return mStrCalendarType;
        }
    }

}
