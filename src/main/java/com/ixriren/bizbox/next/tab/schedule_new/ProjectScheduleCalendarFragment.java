/*
 * Shows a month calendar of schedule events for one project calendar, picked by the
 * "redirect_data" argument. On creation it builds the paging month view, wires the listeners,
 * computes the visible six-week date window, then sends a P297 calendar-type request. Its success
 * handler finds the calendar whose type sequence matches the argument and, if that calendar is
 * open, sends a P304 schedule search for the window and feeds the resulting events into the pager
 * adapter. Paging to another month replaces the window and repeats the P304 search. Day taps open
 * a detail list or the add screen, and a result from the add screen for the same calendar triggers
 * a reload.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.schedule_new.response.CalTypeEmpResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleSearchResult;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.CalendarPagerAdapter;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OneDayData;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OnDayClickListener;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OnMonthChangeListener;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OnWeekTouchListener;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.schedule_new.request.CalTypeEmpRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ScheduleSearchRequest;
import com.ixriren.bizbox.next.tab.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ProjectScheduleCalendarFragment extends BaseFragment implements ScheNewMainActivity.BackPressListener {
    private static final String TAG = "h";


    /**
     * The calendar chosen from the P297 result; it stays null until a matching open calendar is
     * found, yet requestScheduleList, the P304 handler and the add/detail launches all read it.
     */
    private CalendarItem calendarItem;
    /**
     * Calendar type sequence taken from the arguments and compared with each item's calTypeSeq in
     * the P297 handler.
     */
    private String redirectData;

    private TextView calendarBarText;
    private ImageView floatingButton;

    private TextView monthTitleView;
    private ViewPager monthPager;

    private Calendar currentCalendar;

    private CalendarPagerAdapter monthAdapter;
    private OneDayData selectedDay;

    /**
     * The visible date window, as strings for the search request and as millis for its from/to
     * range; set first by initStartEnd, then replaced on every month change.
     */
    private String startDate;
    private String endDate;
    private long startMillis;
    private long endMillis;

    public ProjectScheduleCalendarFragment() {
        setFragmentTag(IntentActions.SCHEDULE_PROJECT_CALENDAR);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    /**
     * The listener setters below do nothing while monthAdapter is null, so initMonthPager must run
     * before setListeners.
     */
    private void setOnMonthChangeListener(OnMonthChangeListener monthChangeListener) {
        if (monthAdapter != null) {
            monthAdapter.setMonthChangeListener(monthChangeListener);
        }
    }

    private void setOnDayClickListener(OnDayClickListener dayClickListener) {
        if (monthAdapter != null) {
            monthAdapter.setDayClickListener(dayClickListener);
        }
    }

    private void setOnWeekTouchListener(OnWeekTouchListener touchListener) {
        if (monthAdapter != null) {
            monthAdapter.setTouchListener(touchListener);
        }
    }


    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_schenew_project_calendar);


        // Order matters: the pager and adapter must exist before setListeners attaches to them,
        // and initViews must create currentCalendar and the title view before a month-change
        // callback can touch them.
        initMonthPager();

        initViews();
        setListeners();

        // The window must be computed before initData, because initData can start the request
        // chain that ends in requestScheduleList, which sends startDate and endDate.
        initStartEnd();
        initData();
    }

    /**
     * 데이터 초기화
     */
    private void initData() {
        Bundle bundle = getArguments();

        // Without a non-empty "redirect_data" argument there is no calendar to show, so the
        // fragment closes itself instead of requesting anything.
        if (bundle != null && bundle.containsKey("redirect_data")) {

            redirectData = bundle.getString("redirect_data");

            if (StringUtils.isEmpty(redirectData)) {
                AppLog.debug(TAG, "InitData() 프로젝트 채팅 화면에서 갖고온 값이 없다. ");
                finishFragment();
            } else {
                requestCalendarType();
            }
        } else {
            AppLog.debug(TAG, "InitData() 이전화면에서 갖고온 값이 없다. ");
            finishFragment();
        }
    }

    /**
     * 캘린더 시작 종료시간 지정
     */
    private void initStartEnd() {
        // Builds the six-week grid around the current month: step back from day 1 to the Sunday
        // that starts its week, then forward to the Saturday five weeks later.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so if day 1 is a Wednesday (4) the
        // offset is 1 - 4 = -3, which lands on the preceding Sunday; if day 1 is a Sunday the
        // offset is 0.
        int startIdx = 1 - calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_MONTH, startIdx);
        startDate = DateUtils.calendarToDateString(calendar);
        startMillis = calendar.getTimeInMillis();

        // Six days reach the Saturday of the first week, and adding 5 to WEEK_OF_MONTH moves 35
        // more days, so the range covers 6 × 7 = 42 days.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        calendar.add(Calendar.WEEK_OF_MONTH, 5);
        endDate = DateUtils.calendarToDateString(calendar);
        endMillis = calendar.getTimeInMillis();

        AppLog.info(TAG, "InitStartEnd() m_strStartDate:" + startDate + ", m_strEndDate:" + endDate);
    }

    /**
     * 캘린더 초기화
     */
    private void initMonthPager() {
        monthPager = (ViewPager) findView(R.id.viewpager_month);
        monthAdapter = new CalendarPagerAdapter(getActivity());

        monthPager.setAdapter(monthAdapter);
        monthPager.addOnPageChangeListener(monthAdapter);
        // Starts on page 500; the today button returns to this same page.
        monthPager.setCurrentItem(500);
    }

    @Override
    public void onTitleButtonClick(int buttonTag) {
        super.onTitleButtonClick(buttonTag);
    }


    /**
     * 뷰 초기화
     */
    private void initViews() {
        // Holds the date later handed to the add screen; it is moved by month changes, day clicks,
        // long presses and the today button.
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        selectedDay = new OneDayData();

        calendarBarText = (TextView) findView(R.id.tv_schenew_proj_calenarbar);
        floatingButton = (ImageView) findView(R.id.btn_floating);

        monthTitleView = (TextView) findView(R.id.tv_now_month);
        monthTitleView.setText(String.format(getString(R.string.schedule_month_date),
                currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1));

        ImageView prevBtn = (ImageView) findView(R.id.btn_prev);
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPager.setCurrentItem(monthPager.getCurrentItem() - 1);
            }
        });

        ImageView nextBtn = (ImageView) findView(R.id.btn_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthPager.setCurrentItem(monthPager.getCurrentItem() + 1);
            }
        });

        TextView todayBtn = (TextView) findView(R.id.btn_today);
        todayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the adapter's base time and marks that day as selected before jumping
                // back to page 500, so the highlight and the add-screen date follow the reset.
                currentCalendar.setTimeInMillis(monthAdapter.getBaseTimeInMillis());
                selectedDay.setDayCalendar(currentCalendar);

                monthPager.setCurrentItem(500);

                if (null != monthAdapter) {
                    monthAdapter.setSelectedDay(selectedDay);
                }
            }
        });
    }

    /**
     * 이벤트 정의
     */
    private void setListeners() {
        setOnMonthChangeListener(new OnMonthChangeListener() {

            @Override
            public void onMonthChanged(long timeInMillis, String startDate, String endDate, long startInMillis, long endInMillis) {
                currentCalendar.setTimeInMillis(timeInMillis);

                monthTitleView.setText(String.format(getString(R.string.schedule_month_date),
                        currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1));

                ProjectScheduleCalendarFragment.this.startDate = startDate;
                ProjectScheduleCalendarFragment.this.endDate = endDate;
                ProjectScheduleCalendarFragment.this.startMillis = startInMillis;
                ProjectScheduleCalendarFragment.this.endMillis = endInMillis;

                AppLog.info(TAG, "setOnChangeMonthListener() m_strStartDate:" + ProjectScheduleCalendarFragment.this.startDate + ", m_strEndDate:" + ProjectScheduleCalendarFragment.this.endDate);

                requestScheduleList();
            }
        });

        setOnDayClickListener(new OnDayClickListener() {

            @Override
            public void onDayClick(OneDayData data, int position, int day_of_week) {
                if (null != monthAdapter) {
                    monthAdapter.setSelectedDay(data);
                }

                // currentCalendar is updated before onDayClicked so that if the click opens the
                // add screen, it is given the tapped date.
                ProjectScheduleCalendarFragment.this.currentCalendar.setTimeInMillis(data.getDayCalendar().getTimeInMillis());

                onDayClicked(data, position, day_of_week);
            }

            @Override
            public void onDayLongClick(OneDayData data) {
                // A long press opens the add screen only when the user has write permission for
                // the schedule menu; otherwise it is ignored and the selection is left unchanged.
                if (BizboxNextApplication.isWritablePermission(MenuType.SCHEDULE, getContext(), nextSContext)) {
                    if (null != monthAdapter) {
                        monthAdapter.setSelectedDay(data);
                    }

                    ProjectScheduleCalendarFragment.this.currentCalendar.setTimeInMillis(data.getDayCalendar().getTimeInMillis());

                    openAddModifyActivity();
                }
            }
        });

    }

    /**
     * Time in millis of the last tapped empty day, or 0 when there is none; it makes a second tap
     * on the same empty day act as a request to add a schedule.
     */
    private long lastClickMillis = 0;

    /**
     * For an empty day, the first tap only records the date and a second tap on the same date
     * opens the add screen; for example, tapping an empty day twice opens it, but tapping another
     * day in between restarts the count.
     */
    protected void onDayClicked(OneDayData data, int position, int day_of_week) {

        ArrayList<CalendarEvent> lstScheduleDatas = data.getScheduleDatas();
        if (lstScheduleDatas == null || lstScheduleDatas.size() == 0) {
            // 일정이 없는 같은 날짜를 연속으로 누르면 일정 등록 화면으로 이동
            if (lastClickMillis == data.getDayCalendar().getTimeInMillis()) {
                openAddModifyActivity();

                lastClickMillis = 0;
            } else {
                lastClickMillis = data.getDayCalendar().getTimeInMillis();
            }

            return;
        }

        // Tapping a day with events clears the pending empty-day tap, so a later tap on an empty
        // day starts over.
        lastClickMillis = 0;

        try {
            // Opens the day's event list with request code 25, passing the events, the day in
            // millis and the selected calendar as JSON.
            Intent intent = new Intent(getActivity(), ScheNewListDetailActivity.class);
            intent.putExtra("data2", false);
            intent.putParcelableArrayListExtra("data3", data.getScheduleDatas());
            intent.putExtra("data4", data.getDayCalendar().getTimeInMillis());
            intent.putExtra("data_item", JsonUtils.toJson(calendarItem));

            startActivityForResult(intent, 25);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * request Calendar by type (P297)
     */
    private void requestCalendarType() {
        showProgress();

        // Requests calendar type "P"; the reply is handled under pid P297 in onRequestSuccess.
        CalTypeEmpRequest request = new CalTypeEmpRequest(nextSContext);
        request.setCalType("P");
        request.setLangCode(com.ixriren.bizbox.next.tab.utils.DateUtils.getDefaultDatePattern(getActivity()));
        requestWithProgress(request);
    }

    /**
     * request schedule list via start and end date (P304)
     */
    protected void requestScheduleList() {
        // Searches the current window within the selected calendar; calendarItem must already be
        // set by the P297 handler, or getmcalSeq throws.
        ScheduleSearchRequest request = new ScheduleSearchRequest(nextSContext);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setMcalSeq(calendarItem.getmcalSeq());
        request.setGbnCode("A");
        request.setSechText("");
        request.setFromMillis(startMillis);
        request.setToMillis(endMillis);

        request.setLangCode(com.ixriren.bizbox.next.tab.utils.DateUtils.getDefaultDatePattern(getActivity()));

        requestWithProgress(request);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Any failed request only hides the progress indicator; the calendar keeps what it showed
        // before.
        hideProgress(false);
    }


    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Both protocol results are handled here.
        // The response is cast according to the request pid.
        if ("P297".equals(request.getPid())) {

            // Only the first item whose calTypeSeq equals redirectData decides the outcome: if
            // openYn is "Y" it becomes calendarItem and the schedule search starts, otherwise a
            // dialog closes the fragment and the method returns.
            CalTypeEmpResult result = (CalTypeEmpResult) response;

            boolean isAuthorized = false;
            if (result.getCalendarItems() != null && result.getCalendarItems().size() > 0) {
                //전달받은 값과 같은 캘린더만 셋팅 하도록 한다.
                for (CalendarItem item : result.getCalendarItems()) {
                    if (redirectData.equals(item.getcalTypeSeq())) {
                        if (StringUtils.isNotEmpty(item.getopenYn()) && item.getopenYn().equals("Y")) {
                            calendarItem = item;
                            requestScheduleList();
                            isAuthorized = true;
                            break;
                        } else {
                            DialogHelper.showDialog(false, getActivity(), getString(R.string.schenew_project_openyn), new DismissCallback() {
                                @Override
                                public void onDismiss() {
                                    finishFragment();
                                }
                            });
                            return;
                        }
                    }
                }
            }


            // isAuthorized stays false when the list is null or empty or no item matches, and then
            // the no-permission dialog closes the fragment.
            if (isAuthorized) {
                showCalendarInfo();
            } else {
                DialogHelper.showDialog(false, getActivity(), getString(R.string.schenew_empty_write_no_permission_calendar), new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        finishFragment();
                    }
                });
            }
        }

        if ("P304".equals(request.getPid())) {
            AppLog.info(TAG, " ------------ onDataRequestSuccess() PROTOCOL_MT_PROJ_SCHEDULE_LIST ------------ ");

            ScheduleSearchResult result = (ScheduleSearchResult) response;
            ArrayList<MtScheNewData> lstScheduleResult = result.getSchedules();

            List<CalendarEvent> lstEventList = new ArrayList<>();

            if (lstScheduleResult != null && lstScheduleResult.size() > 0) {
                String deviceType = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PROJ.name();
                for (MtScheNewData scheduleData : lstScheduleResult) {
                    // Each event is filed under its own mcalSeq, or under the selected calendar's
                    // mcalSeq when that is empty.
                    String strTempCalPk = null;
                    if (!StringUtils.isEmpty(scheduleData.getmcalSeq())) {
                        strTempCalPk = scheduleData.getmcalSeq();
                    }

                    if (StringUtils.isEmpty(strTempCalPk)) {
                        strTempCalPk = calendarItem.getmcalSeq();
                    }

                    // A schedule whose CalendarEvent cannot be built is skipped, and the others
                    // are still shown.
                    try {
                        CalendarEvent newCalendarEvent = new CalendarEvent(deviceType, strTempCalPk, scheduleData, deviceType);
                        lstEventList.add(newCalendarEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Replaces the adapter's events with the new list even when it is empty, so a month
            // with no schedules is drawn blank.
            monthAdapter.setEvents(lstEventList, "P");

            hideProgress(true);
        }
    }

    /**
     * 뒤로 가기 처리
     */
    @Override
    public void onBack() {
        // The cast requires the host to be ScheNewMainActivity; the back listener is removed
        // before the activity's own back handling runs.
        ScheNewMainActivity activity = (ScheNewMainActivity) getActivity();
        activity.setBackPressListener(null);
        activity.onBackPressed();
    }


    @Override
    public void onResume() {
        super.onResume();


        // Checks only the menu-level write permission, whereas showCalendarInfo also requires the
        // calendar's insertRwGbn to be "w".
        if (BizboxNextApplication.isWritablePermission(MenuType.SCHEDULE, getContext(), nextSContext)) {
            if (floatingButton != null) {
                floatingButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (floatingButton != null) {
                floatingButton.setVisibility(View.GONE);
            }
        }

    }


    private void showCalendarInfo() {
        // Called only after P297 has set calendarItem, so the title and write flag are read from
        // the matched calendar.
        calendarBarText.setText(calendarItem.getcalTitle());

        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddModifyActivity();
            }
        });

        // The button is shown only when insertRwGbn is exactly "w" and the user has schedule write
        // permission; an empty value or any other value hides it.
        String writable = calendarItem.getinsertRwGbn();

        //r이면 쓰기권한 없음
        if (StringUtils.isNotEmpty(writable)) {

            if (writable.equals("w")) {

                if (BizboxNextApplication.isWritablePermission(MenuType.SCHEDULE, getContext(), nextSContext)) {
                    floatingButton.setVisibility(View.VISIBLE);
                } else {
                    floatingButton.setVisibility(View.GONE);
                }

            } else {
                floatingButton.setVisibility(View.GONE);
            }


        } else {
            floatingButton.setVisibility(View.GONE);
        }

    }

    private void openAddModifyActivity() {
        try {
            Intent intent = new Intent(getActivity(), ScheNewAddModifyActivity.class);
            // Passes currentCalendar's time, which the tap, long press or today button set just
            // before, as the add screen's starting date.
            intent.putExtra("date_data_TimeInMillis", currentCalendar.getTimeInMillis());
            intent.putExtra("data_item", JsonUtils.toJson(calendarItem));

            startActivityForResult(intent, 20);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled screen, leaves the calendar as it
        // is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 20: {
                if (data == null)
                    return;

                try {
                    String item_data = data.getStringExtra("data_item");
                    CalendarItem item = JsonUtils.fromJson(item_data, CalendarItem.class);

                    if (item == null)
                        return;

                    AppLog.info(TAG, "onActivityResult() 일정 등록.. Calendar Title:" + item.getcalTitle());
                    AppLog.info(TAG, "onActivityResult() 일정 등록.. CalendarSeq:" + item.getmcalSeq());

                    // Reloads only when the saved schedule belongs to the calendar shown here; a
                    // schedule saved to another calendar leaves the list unchanged.
                    if (!calendarItem.getmcalSeq().equals(item.getmcalSeq())) {
                        return;
                    }

                    requestScheduleList();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;

            case 25: {
                onInitData(null);
            }
            break;
        }

    }


}
