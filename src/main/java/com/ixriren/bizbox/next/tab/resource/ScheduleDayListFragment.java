/*
 * Shows resource schedule entries passed in as JSON arguments, with an optional date header and an
 * entry count. onCreate2 reads the arguments, setupViews builds the list and its adapter, and
 * displayItems orders and filters the entries into that adapter, so setupViews must run first.
 * Tapping a row marks it selected in the adapter. It also sends the row's resource sequence and
 * start date to the detail view under the same bundle keys this fragment reads its initial
 * selection from.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.resource.adapter.ResourceDayAdapter;
import com.ixriren.bizbox.next.tab.resource.monthview.DataElementary;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * (자원일정) 목록보기
 */
public class ScheduleDayListFragment extends BaseFragment {

    private final String logTag = ScheduleDayListFragment.class.getSimpleName();

    private String resSeq;
    private String startDate;

    private TextView dateView;
    private TextView countView;
    private ResourceDayAdapter adapter = null;

    public ScheduleDayListFragment() {
        super();
        setFragmentTag(IntentActions.RESOURCE_DAY_LIST);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_schenew_daylist);
        // Any failure while reading or parsing the arguments is caught and printed, leaving the
        // views as far as setup got.
        try {
            AppLog.logDebug(logTag, "onCreate()");

            Bundle bundle = getArguments();

            // The entries arrive as one JSON string, parsed into a list.
            String dataArray = bundle.getString("data_item");
            ArrayList<DataElementary> arrayList = JsonUtils.readValue((Object) dataArray, new TypeReference<ArrayList<DataElementary>>() {
            });

            // A time of 0 hides the date bar and a code of 0 shows every entry; both are the
            // defaults when the keys are absent.
            long time = 0;
            int gubunCode = 0;
            if (bundle.containsKey("data")) {
                time = bundle.getLong("data");
            }
            if (bundle.containsKey("data2")) {
                gubunCode = bundle.getInt("data2");
            }

            // The initially selected resource; empty strings when the keys are not supplied.
            String tmpResSeq = bundle.containsKey("extra_res_seq") ? bundle.getString("extra_res_seq") : "";
            String tmpStartDate = bundle.containsKey("extra_start_date") ? bundle.getString("extra_start_date") : "";

            setupViews(tmpResSeq, tmpStartDate);
            displayItems(arrayList, time, gubunCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews(String tmpResSeq, String tmpStartDate) {
        // 일정등록버튼
        View tmpView = findView(R.id.rl_schedule_daylist_sche_add);

        // Adding schedules is not offered from this list.
        tmpView.setVisibility(View.GONE);

        // 타이틀
        getTitleBar().setTitleText(getString(R.string.res_schedule_main_title));

        // 날짜 타이틀
        dateView = (TextView) findView(R.id.tv_schedule_daylist_date);
        // 일정개수
        countView = (TextView) findView(R.id.tv_schedule_daylist_count);

        // 리스트뷰
        ListView listView = (ListView) findView(R.id.listview_schedule_daylist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter field is read when a row is tapped, and by then it has been set
                // below.
                DataElementary dataElementary = adapter.getItem(position);
                onItemSelected(dataElementary);
            }
        });
        adapter = new ResourceDayAdapter(getContext());
        adapter.setSelectedResource(tmpResSeq, tmpStartDate);
        listView.setAdapter(adapter);
    }

    // 자원목록 표시
    public void displayItems(ArrayList<DataElementary> dataModels, long time, int gubunCode) {
        ArrayList<DataElementary> items = new ArrayList<>();
        ArrayList<DataElementary> items2 = new ArrayList<>();

        // Entries with code -1 keep their incoming order and go first; all others are sorted with
        // ResourceMonthFragment.START_TIME_ORDER and follow them.
        for (int i = 0; dataModels.size() > i; i++) {
            DataElementary dataElementary = dataModels.get(i);
            if (-1 == dataElementary.getGubunCode()) {
                items.add(dataElementary);
            } else {
                items2.add(dataElementary);
            }
        }

        if (items2.size() > 0) {
            Collections.sort(items2, ResourceMonthFragment.START_TIME_ORDER);
        }

        // The caller's list is rewritten in place with this new order.
        dataModels.clear();
        for (int i = 0; items.size() > i; i++) {
            dataModels.add(items.get(i));
        }
        for (int i = 0; items2.size() > i; i++) {
            dataModels.add(items2.get(i));
        }

        adapter.clear();

        if (time > 0) {
            findView(R.id.ll_schedule_daylist_bar).setVisibility(View.VISIBLE);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);

            // The adapter also receives the day being shown.
            adapter.setDay(calendar);

            dateView.setText(DateUtils.formatCalendar(getContext(), getContext().getString(R.string.res_day_clickview_date), calendar));
        } else {
            findView(R.id.ll_schedule_daylist_bar).setVisibility(View.GONE);
        }

        int count = 0;
        // Code 0 shows everything, and any other code shows only exact matches: with codes [-1, 2,
        // 3, 2] and gubunCode 2, two rows are added and the count reads 2, while -1 entries appear
        // only when gubunCode is -1.
        if (0 == gubunCode) {
            adapter.addAll2(dataModels);
            count = dataModels.size();
        } else {
            for (int i = 0; dataModels.size() > i; i++) {
                DataElementary dataElementary = dataModels.get(i);

                if (gubunCode == dataElementary.getGubunCode()) {
                    adapter.add(dataElementary);
                    count++;
                }
            }
        }

        // The count is passed as a string into the format resource.
        countView.setText(getString(R.string.schedule_count, new Object[]{"" + count}));
    }

    /**
     * 선택한 일정정보를 Detail View에 반영.
     */
    private void onItemSelected(DataElementary dataElementary) {
        String strResSeq = "";
        String startDate = "";
        try {
            // The payload is cast to a string map; a payload of another type throws a
            // ClassCastException, which the catch below prints.
            LinkedHashMap<String, String> map = (LinkedHashMap) dataElementary.getObjectData();
            if (map != null) {
                // Entries whose map lacks resSeq do nothing on tap.
                if (map.containsKey("resSeq")) {
                    strResSeq = map.get("resSeq");
                    startDate = map.get("startDate");
                    AppLog.debug(logTag, "setDetailData() strResSeq:" + strResSeq + ", startDate:" + startDate);

                    if (adapter != null) {
                        // Highlights the tapped row before the detail message is sent.
                        adapter.setSelectedResource(strResSeq, startDate);
                    }

                    Bundle bundle = new Bundle();
                    // These are the keys onCreate2 reads, so the selection can travel back through
                    // arguments.
                    bundle.putString("extra_res_seq", strResSeq);
                    bundle.putString("extra_start_date", startDate);
                    sendMessage(IntentActions.RESOURCE_DETAIL, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitData(Bundle bundle) {

    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }
}
