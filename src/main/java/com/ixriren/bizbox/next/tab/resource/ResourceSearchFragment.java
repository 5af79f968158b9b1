/*
 * Searches the user's own resource reservations by keyword, date range and reservation status, and
 * shows the results in a paged list that supports pull-to-refresh. onCreate2 builds the views and
 * sets the date range to the first and last day of the current month. The date pickers and the
 * status menu then edit the shared startMillis/endMillis fields, the date labels and the status
 * view's tag. The search button, a pull refresh and a load-more gesture all lead into requestList,
 * which reads those labels and that tag into a ResourceSyncListRequest. onRequestSuccess then
 * clears or appends to the adapter and stores the paging cursor and the has-more flag that the
 * next load-more depends on.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.resource.adapter.ResourceMyListAdapter;
import com.ixriren.bizbox.next.tab.resource.data.ResourceMyListData;
import com.ixriren.bizbox.next.tab.resource.request.ResourceSyncListRequest;
import com.ixriren.bizbox.next.tab.resource.response.MyListResponse;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 자원 일정 > 나의 일정 > 검색
 */
public class ResourceSearchFragment extends BaseFragment {

    private static final String logTag = "b";

    private TextView startDateView;
    private TextView endDateView;
    private TextView statusView;
    private EditText searchEditText;

    private CommonSwipeListView swipeListView;
    private ResourceMyListAdapter listAdapter;
    /**
     * Range bounds in milliseconds; they open the wheel dialogs and are compared to keep the start
     * before the end, while requests take their dates from the label text instead.
     */
    private long startMillis, endMillis;
    /**
     * Pattern the displayed date labels are converted to before they are sent in a request.
     */
    private final String dateFormat = "yyyyMMdd";

    public ResourceSearchFragment() {
        super();
        setFragmentTag(IntentActions.RESOURCE_MY_LIST_SEARCH);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_res_mylist_search);
        // Views must exist before the date labels below are written.
        initViews();

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Only the date fields change, so both bounds keep the current time of day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        startMillis = calendar.getTimeInMillis();
        startDateView.setText(DateUtils.formatCalendar(getContext(), getString(R.string.res_mylist_search_start_end_date), calendar));

        // Moves from day 1 to the month's last day: in a 31-day month 1 + (31 - 1) gives the 31st,
        // and in a non-leap February 1 + 27 gives the 28th.
        calendar.add(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE) - 1);
        endMillis = calendar.getTimeInMillis();
        endDateView.setText(DateUtils.formatCalendar(getContext(), getString(R.string.res_mylist_search_start_end_date), calendar));
    }

    private void initViews() {
        View tmpView = findView(R.id.iv_back);
        tmpView.setOnClickListener(clickListener);
        // 검색 키워드
        tmpView = findView(R.id.tv_search_word);
        // The keyword is read from this inner EditText at request time; Done is set as the
        // keyboard action, but no editor action listener is attached here, so a search starts from
        // the search button.
        searchEditText = ((EditClearTextBox) tmpView).getEditText();
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // 시작일
        startDateView = (TextView) findView(R.id.tv_res_schedule_search_start);
        findView(R.id.ll_start).setOnClickListener(clickListener);

        // 종료일
        endDateView = (TextView) findView(R.id.tv_res_schedule_search_end);
        findView(R.id.ll_end).setOnClickListener(clickListener);

        // 예약 상태
        statusView = (TextView) findView(R.id.tv_res_schedule_search_status);
        findView(R.id.ll_res_schedule_search_status).setOnClickListener(clickListener);

        tmpView = findView(R.id.btn_search);

        // The search button uses a shared top-bar layout, so its icon and label are filled in
        // here.
        ImageView icon = (ImageView) tmpView.findViewById(R.id.common_top_icon);
        icon.setImageResource(R.drawable.btn_icon_search);

        TextView text = (TextView) tmpView.findViewById(R.id.common_top_text);
        text.setText(R.string.schedule_search);
        tmpView.setOnClickListener(clickListener);


        swipeListView = (CommonSwipeListView) findView(R.id.lv_res_my_list);
        // Starts empty; rows arrive only through onRequestSuccess.
        listAdapter = new ResourceMyListAdapter(getActivity(), R.layout.view_list_row_res_my, new ArrayList<ResourceMyListData>());
        swipeListView.setListAdapter(listAdapter);
        swipeListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads page 1 without a progress indicator, which also clears
                // the list when the response arrives.
                requestList(false, 0);
            }

            @Override
            public void onLoadMore() {
                // The reverse-order flag holds the last response's has-more value, so paging stops
                // once the server reports no more rows.
                if (listAdapter.isReverseOrder()) {
                    requestList(false, 1);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResourceMyListData data = (ResourceMyListData) parent.getItemAtPosition(position);
                // Rows without description text open nothing.
                if (StringUtils.isNotEmpty(data.getdescText())) {
                    Intent it = IntentFactory.createIntent(true, IntentActions.RESOURCE_DESC_VIEW);
                    it.putExtra("data", data.getdescText());
                    startActivity(it);
                }

            }
        });
    }

    /**
     * The field initializer runs at construction, so the listener already exists when initViews
     * attaches it; ids not listed are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finishFragment();
                    break;
                case R.id.ll_start:
                    showStartDatePicker();
                    break;
                case R.id.ll_end:
                    showEndDatePicker();
                    break;
                case R.id.btn_search:
                    search();
                    break;
                case R.id.ll_res_schedule_search_status:
                    showStatusMenu();
                    break;
            }
        }
    };

    protected void showStatusMenu() {
        COptionMenu optionMenu = new COptionMenu(getActivity());
        optionMenu.addItem(getString(R.string.schedule_type_all));
        optionMenu.addItem(getString(R.string.res_schedule_search_reserve_status_confirm_request));
        optionMenu.addItem(getString(R.string.res_schedule_search_reserve_status_confirm));
        optionMenu.addItem(getString(R.string.res_schedule_search_reserve_cancel));
        optionMenu.addItem(getString(R.string.res_schedule_search_reserve_abort));
        optionMenu.addItem(getString(R.string.res_schedule_search_reserve_status_cancel));
        optionMenu.addItem(getString(R.string.res_schedule_search_reserve_confirm));
        // Ids 0 to 6 line up with the seven items in the order they were added above; 0 and any
        // unknown id give an empty code, matching the "all" entry.
        optionMenu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag;
                switch (view.getId()) {
                    case 0:
                        tag = "";
                        break;
                    case 1:
                        tag = "RE";
                        break;
                    case 2:
                        tag = "CO";
                        break;
                    case 3:
                        tag = "CA";
                        break;
                    case 4:
                        tag = "RJ";
                        break;
                    case 5:
                        tag = "CR";
                        break;
                    case 6:
                        tag = "RC";
                        break;
                    default:
                        tag = "";
                        break;
                }
                // The code is kept in the view's tag, which requestList reads back as the status
                // filter; the visible text comes from the item's title tag.
                statusView.setTag(tag);
                statusView.setText((String) view.getTag(R.string.optionmenu_titlekey));
            }
        });
        optionMenu.show();
    }


    protected void showStartDatePicker() {
        DateWheelDialog dialog = new DateWheelDialog(getActivity());
        // Opens the wheel at the current start bound.
        dialog.setDate(R.string.schedule_select_starttime, 6, -1, startMillis);
        dialog.setCallback(new DateWheelDialog.DateWheelCallback() {
            @Override
            public void onConfirm(long time) {
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                cal.setTimeInMillis(time);
                startMillis = time;

                // A start on or after the end pushes the end to 24 hours after the new start; for
                // example, picking the same moment as the end moves the end one day later, so the
                // range never collapses.
                if (time >= endMillis) {
                    Calendar cal2 = (Calendar) cal.clone();
                    cal2.add(Calendar.HOUR_OF_DAY, 24);
                    endMillis = cal2.getTimeInMillis();

                    startDateView.setText(DateUtils.formatCalendar(getContext(), getString(R.string.res_mylist_search_start_end_date), cal));
                    endDateView.setText(DateUtils.formatCalendar(getContext(), getString(R.string.res_mylist_search_start_end_date), cal2));
                } else {
                    startDateView.setText(DateUtils.formatCalendar(getContext(), getString(R.string.res_mylist_search_start_end_date), cal));
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    protected void showEndDatePicker() {
        DateWheelDialog dialog = new DateWheelDialog(getActivity());
        dialog.setDate(R.string.schedule_select_endtime, 6, -1, endMillis);
        dialog.setCallback(new DateWheelDialog.DateWheelCallback() {
            @Override
            public void onConfirm(long time) {
                // An end that is not strictly after the start is rejected with a message, and the
                // previous end field and label stay unchanged.
                if (startMillis >= time) {
                    DialogHelper.showDialog(getActivity(), null, getString(R.string.schedule_endtime_select_falut_dialog));
                } else {
                    endMillis = time;
                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                    calendar.setTimeInMillis(time);
                    endDateView.setText(DateUtils.formatCalendar(getContext(), getString(R.string.res_mylist_search_start_end_date), calendar));
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    protected void search() {
        // An explicit search starts over at page 1 and shows progress, unlike refresh and
        // load-more.
        requestList(true, 0);
    }

    /**
     * loadType 0 fetches page 1 with an empty cursor; loadType 1 continues from the cursor stored
     * by the last successful response.
     */
    private void requestList(boolean showProgress, int loadType) {
        String text = "";
        int pageNumber = 1;
        if (loadType == 1) {
            text = listAdapter.getSearchText();
            // Page size is 30, so the next page follows from the rows already shown: with 60 rows,
            // 1 + 60 / 30 requests page 3, and with 45 rows integer division gives page 2.
            pageNumber += listAdapter.getCount() / 30;
        }

        ResourceSyncListRequest request = new ResourceSyncListRequest(nextSContext, text, pageNumber, 30);
        request.setSechText(searchEditText.getText().toString());
        request.setStatusCode((String) statusView.getTag());
        // Dates come from the label text, parsed with the same display pattern they were written
        // with and reformatted to yyyyMMdd; the millis fields are not used here.
        request.setStartDate(StringUtils.convertDateFormat(startDateView.getText().toString(), getString(R.string.res_mylist_search_start_end_date), dateFormat));
        request.setEndDate(StringUtils.convertDateFormat(endDateView.getText().toString(), getString(R.string.res_mylist_search_start_end_date), dateFormat));

        sendRequest(showProgress, request);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Errors go to the base class handler together with this fragment.
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Results are handled here. Only responses for pid P201 update
        // the list.
        if ("P201".equals(request.getPid())) {
            ResourceSyncListRequest syncListRequest = (ResourceSyncListRequest) request;
            MyListResponse myListResponse = (MyListResponse) response;
            // Page 1 replaces the list; later pages append to it.
            if (syncListRequest.getPageNum() == 1) {
                listAdapter.clear();
            }

            // The response's sync time is kept in the adapter as the cursor that the next
            // load-more sends as its text.
            listAdapter.setSearchText(myListResponse.getSyncTime());
            // onLoadMore checks this flag before fetching another page.
            listAdapter.setReverseOrder(myListResponse.hasMore());

            listAdapter.addAll(myListResponse.getMyList());
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInitData(Bundle bundle) {

    }
}
