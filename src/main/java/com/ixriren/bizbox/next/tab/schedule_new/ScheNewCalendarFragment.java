/*
 * Shows a month grid of schedules for one selected calendar. Server events are stored in a local
 * calendar database, and the grid is drawn from that database. Start-up runs loadNotice, and its
 * reply restores the last saved calendar or asks for a calendar list; chooseCalendar or
 * restoreSavedCalendar then sets selectedCalendar, and loadLocalData draws the cached events
 * before calling requestMonthData. requestMonthData fetches holidays once for each visible range
 * not yet in loadedMonths, and onRequestSuccess then sends the schedule request that matches the
 * calendar type; each reply is saved with saveSyncEvents and redrawn with showScheduleList. The
 * visible range lives in startDate, endDate, startTime and endTime, is rewritten on every month
 * change and is read when each request is built. Google accounts sync on background tasks, with a
 * silent sign-in first when an account's ID token fails to verify.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertCountRequest;
import com.ixriren.bizbox.next.tab.home.response.AlertCountResponse;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.notice.request.EventTypeRequest;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.CalendarPagerAdapter;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OneDayData;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OnDayClickListener;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OnMonthChangeListener;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OnWeekTouchListener;
import com.ixriren.bizbox.next.tab.schedule_new.response.CalTypeEmpResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.EmpLangResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.HolidayResponse;
import com.ixriren.bizbox.next.tab.schedule_new.response.McalScheduleResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.MySchedulePeriodListResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleSearchResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.TcalScheduleResult;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarSync;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.IxrirenCalendarSync;
import com.ixriren.bizbox.next.tab.schedule_new.request.BaseScheRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.CalTypeEmpRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.EmpLangRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.McalScheduleRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.MySchedulePeriodListRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.MySchedulePeriodRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ScheduleSearchRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.TcalScheduleRequest;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeRefreshLayout;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * 일정관리 메인 - 캘린더 화면
 */
public class ScheNewCalendarFragment extends BaseFragment implements ScheNewMainActivity.BackPressListener
{
    private final static String TAG = "d";

    /**
     * Title bar from the base fragment; clicking the title opens the calendar-type chooser, whose
     * result arrives as request code 0.
     */
    private CommonTitleView titleView;

    /**
     * Shows the title of the selected calendar or the empty-calendar text; clicking it opens a
     * sub-selection screen for the current type, and its result arrives as request code 1.
     */
    private TextView subGbnText;
    /**
     * Serves as the pull-to-refresh control and also as the loading indicator for showLoading and
     * hideLoading. The week touch listener disables it on every touch event and turns it back on
     * only when a downward drag ends while the search bar is already showing.
     */
    private CommonSwipeRefreshLayout swipeRefresh;
    // 날짜가 변경될떄마다 로딩한 데이터 체크해서 중복처리 안되게 처리함.
    private HashMap<String, String> loadedMonths = new HashMap<String, String>();

    /**
     * Each page is one month; page 500 is the month of the adapter's base time, and the previous
     * and next buttons move one page at a time.
     */
    private ViewPager monthViewPager;
    /**
     * Holds the month pages, the events and the selected day; it is also the pager's page change
     * listener, so it reports month changes through the OnMonthChangeListener registered here.
     */
    private CalendarPagerAdapter monthAdapter;
    private RelativeLayout monthButtonBar;

    /**
     * While true, an ACTION_UP or ACTION_CANCEL in the week touch listener leaves the search bar
     * alone; a day click sets it, and ACTION_DOWN and ACTION_MOVE clear it.
     */
    private boolean suppressSlide = false;

    /**
     * Shows the year and month of the focused calendar through the schedule_month_date format
     * string.
     */
    private TextView monthText;
    /**
     * Reused by the today button to carry today's date into monthAdapter.setSelectedDay.
     */
    private OneDayData oneDayData;

    /**
     * First visible day of the month grid as a date string; it is sent with each schedule request
     * and is the key checked in loadedMonths.
     */
    private String startDate;
    /**
     * Last visible day of the grid as a date string; it is stored as the value for startDate in
     * loadedMonths once holidays load.
     */
    private String endDate;
    /**
     * First visible day in milliseconds; it bounds the database reads, the deletes in
     * saveSyncEvents and the Google sync window.
     */
    private long startTime;
    /**
     * Last visible day in milliseconds, the upper bound that pairs with startTime in every
     * database query and delete.
     */
    private long endTime;
    /**
     * The focused day. It is set from the month base time, a clicked day or today, and it is
     * passed to the add and search screens as their starting date.
     */
    private Calendar calendar;

    public ScheNewCalendarFragment()
    {
        setFragmentTag(IntentActions.FRAGMENT_SCHEDULE_CALENDAR);
    }

    /**
     * Milliseconds of the last tap on a day with no events, or 0 for none. A second tap on that
     * same day opens the add screen.
     */
    private long lastClickedTime = 0;
    /**
     * Current calendar, null until a saved or chosen calendar is set. Its calType string drives
     * every branch in this fragment, and the value "empty" means only holidays are shown.
     */
    private CalendarItem selectedCalendar;
    /**
     * One-shot flag that chooseCalendar reads and clears. When set, a type P list reply keeps the
     * current project instead of taking the first item in the list.
     */
    private boolean keepProjectSelection = false;

    /**
     * Its visibility also acts as the write gate: openAddSchedule returns while it is GONE, and
     * the list detail screen receives whether it is visible.
     */
    private ImageView floatingButton;
    /**
     * Bar that opens the search screen; the week touch listener slides it in on a downward drag
     * and out on an upward one.
     */
    private View searchBar;
    /**
     * Slide-in and slide-out animations for searchBar. Their listeners toggle tempView, and the
     * hide animation sets the bar to GONE when it ends.
     */
    private Animation showAnimation, hideAnimation;
    /**
     * Shown once the search bar finishes sliding in and hidden as soon as it starts sliding out.
     */
    private View tempView;

    /**
     * Raw screen coordinates from the week touch listener. The down position and the up position
     * give deltaX and deltaY for the drag direction test.
     */
    private float touchX, touchY, downX, deltaX, touchDownY, deltaY;

    /**
     * Does nothing until initViewPager has created the adapter, so it must run after
     * initViewPager; the same holds for the two register methods below.
     */
    private void registerMonthListener(OnMonthChangeListener listener)
    {
        if (monthAdapter != null)
        {
            monthAdapter.setMonthChangeListener(listener);
        }
    }

    private void registerDayListener(OnDayClickListener listener)
    {
        if (monthAdapter != null)
        {
            monthAdapter.setDayClickListener(listener);
        }
    }

    private void registerTouchListener(OnWeekTouchListener listener)
    {
        if (monthAdapter != null)
        {
            monthAdapter.setTouchListener(listener);
        }
    }

    /**
     * The order of the init calls matters. initViewPager creates the adapter that the later
     * register calls need, because a null adapter drops the listener silently. The month listener
     * is registered only after setCurrentItem(500), so the first range comes from
     * initStartEndDates, which must run before loadNotice sends anything.
     */
    @Override
    public void onCreate2(Bundle savedInstanceState)
    {
        super.onCreate2(savedInstanceState);

        // Must run before any findView call in the init methods below.
        setContentView(R.layout.fragment_schenew_calendar);

        // 스와이프 리프레쉬 초기화
        initSwipeRefresh();
        // 카렌다 초기화 ViewPager사용
        initViewPager();
        // TitleBar 초기화
        initTitleBar();
        // 캘린더 변수 초기화: 달력, OneDayData, 이동버튼 처리 (TextView, ImageView)
        initCalendarControls();
        // 달력 스크롤 시 검색바 표시/미표시 처리
        initSearchAndAnimations();
        monthButtonBar = (RelativeLayout) findView(R.id.rl_month_button_bar);

        // 캘린더 리스너 등록
        registerCalendarListeners();

        // 플로팅 버튼 클릭 이벤트 설정
        floatingButton = (ImageView) findView(R.id.btn_floating);
        // A tap opens the add screen; openAddSchedule applies the same visibility gate.
        floatingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openAddSchedule();
            }
        });

        // m_strStartDate, m_strEndDate, m_nStartTime, m_nEndTime 설정.
        initStartEndDates();

        // The loading flag is true, so the notice-count reply calls restoreSavedCalendar, and that
        // call starts the first calendar load. The refresh in case 99 passes false and leaves the
        // calendar alone.
        loadNotice(true, true);
    }

    @Override
    public void onResume()
    {
        // The back press listener is set on every resume because onBack clears it before it passes
        // the press on.
        super.onResume();
        ((ScheNewMainActivity) getActivity()).setBackPressListener(this);

        // Write permission may change while other screens are open, so visibility is checked again
        // on each resume.
        updateFloatingButton();

    }

    /**
     * With a selection, the button shows only when insertRwGbn is "w" and the app grants schedule
     * write permission. With no selection, only the permission counts. For example, a calendar
     * with "r" keeps the button GONE even for a user who has write permission.
     */
    private void updateFloatingButton()
    {
        // 플로팅 버튼 표시 여부 설정
        if (floatingButton == null)
        {
            return;
        }

        if (selectedCalendar != null)
        {
            String strReadWrite = selectedCalendar.getinsertRwGbn();
            AppLog.debug(TAG, "setBaseDataForView() strReadWrite:" + strReadWrite);
            if (StringUtils.isNotEmpty(strReadWrite) && strReadWrite.equals("w"))
            {
                if (BizboxNextApplication.isWritablePermission(MenuType.SCHEDULE, getContext(), nextSContext))
                {
                    floatingButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    floatingButton.setVisibility(View.GONE);
                }
            }
            else
            {
                floatingButton.setVisibility(View.GONE);
            }
        }
        else
        {
            if (BizboxNextApplication.isWritablePermission(MenuType.SCHEDULE, getContext(), nextSContext))
            {
                floatingButton.setVisibility(View.VISIBLE);
            }
            else
            {
                floatingButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears this fragment as the listener before it calls onBackPressed, so the activity handles
     * that press with no listener set.
     */
    @Override
    public void onBack()
    {
        ScheNewMainActivity act = (ScheNewMainActivity) getActivity();
        act.setBackPressListener((ScheNewMainActivity.BackPressListener) null);
        act.onBackPressed();
    }

    /**
     * A pull calls onInitData(null), which clears the sync objects and sends requestMonthData for
     * the current selection.
     */
    private void initSwipeRefresh()
    {
        swipeRefresh = (CommonSwipeRefreshLayout) findView(R.id.layout_swipe_refresh);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                onInitData(null);
            }
        });
    }

    /**
     * The change is posted to the view's message queue, so it runs on the UI thread after pending
     * layout; a call while a refresh is already showing does nothing.
     */
    public void showLoading()
    {
        swipeRefresh.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (swipeRefresh.isRefreshing())
                {
                    // 이미 로딩 중.
                    return;
                }
                else
                {
                    // 로딩 시작
                    swipeRefresh.setRefreshing(true);
                }
            }
        });
    }

    /**
     * Posted in the same way as showLoading, so a show and then a hide run in the order they were
     * called.
     */
    public void hideLoading()
    {
        swipeRefresh.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!swipeRefresh.isRefreshing())
                {
                    // 이미 로딩 중이 아님.
                    return;
                }
                else
                {
                    // 로딩 중이므로 로딩 중지
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Starts at page 500, the page the today button returns to, which leaves pages to scroll back
     * from the base month.
     */
    private void initViewPager()
    {
        monthViewPager = (ViewPager) findView(R.id.viewpager_month);

        monthAdapter = new CalendarPagerAdapter(getActivity());

        monthViewPager.setAdapter(monthAdapter);
        // The adapter listens to its own pager so it can turn page changes into month-change
        // callbacks with the new visible range.
        monthViewPager.addOnPageChangeListener(monthAdapter);
        monthViewPager.setCurrentItem(500);
    }

    private void initTitleBar()
    {
        titleView = getTitleView();
        titleView.setTitleText(getString(R.string.schenew_main_type_myall));
        titleView.setLeftButton(CommonTitleView.TYPE_BACK);
        titleView.setRightButton(CommonTitleView.TYPE_MENU);
        Drawable drawable = getResources().getDrawable(R.drawable.talk_navi_dtarrow_selector);
        titleView.setTitleRightIcon(drawable);
        // Opens the type chooser with the current calType and request code 0; onActivityResult2
        // case 0 maps the chosen type to a list request or to the built-in MYALL calendar.
        titleView.setTitleOnClickListner(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), ScheNewGbnMainActivity.class);
                intent.putExtra("data", selectedCalendar.getcalType());
                startActivityForResult(intent, 0);
            }
        });

        // Opens a different sub-selection screen for each type; any result arrives as request code
        // 1, together with the add screen's code 20.
        subGbnText = (TextView) findView(R.id.tv_schedule_sub_gbn);
        subGbnText.setText(getString(R.string.schenew_sub_type_all));
        subGbnText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The empty-calendar text means there is no calendar of this type to choose from,
                // so the click is ignored.
                if (subGbnText.getText().equals(ScheNewCalendarFragment.this.getString(R.string.schenew_empty_calendar_bar)))
                {
                    return;
                }
                Intent intent = null;
                String calType = selectedCalendar.getcalType();
                // Types E, EALL and GA share the same list screen; types M, MALL, MMY and T share
                // the sub screen with 11 as its data; type P opens the project tree for its
                // calTypeSeq. MYALL matches no branch here, and its bar is hidden anyway.
                if (calType.equals("EALL") || calType.equals("E") || calType.equals("GA"))
                {
                    intent = new Intent(getActivity(), PersonalSchListActivity.class);
                }
                else if (calType.equals("MALL") || calType.equals("MMY") || calType.equals("M"))
                {
                    intent = new Intent(getActivity(), ScheNewGbnSubActivity.class);
                    intent.putExtra("data", 11);
                }
                else if (calType.equals("P"))
                {
                    intent = new Intent(getActivity(), ScheNewProjTreeActivity.class);
                    intent.putExtra("data", selectedCalendar.getcalTypeSeq());
                }
                else if (calType.equals("T"))
                {
                    intent = new Intent(getActivity(), ScheNewGbnSubActivity.class);
                    intent.putExtra("data", 11);
                }
                // No intent is built for a type that none of the branches above matched, so
                // nothing starts.
                if (intent != null)
                {
                    try
                    {
                        // A failed serialization is only logged, and the activity still starts,
                        // without data_item.
                        intent.putExtra("data_item", JsonUtils.toJson(selectedCalendar));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * The notice button picks the alert list or the notice list with the same two server checks
     * that loadNotice uses. Both use request code 99, and an OK result only refreshes the badge
     * count.
     */
    @Override
    public void onTitleButtonClick(int nStatus)
    {
        super.onTitleButtonClick(nStatus);
        if (nStatus == CommonTitleView.TYPE_NOTICE)
        {
            if (nextSContext.isProtocolUrl("P353") && nextSContext.isSetUpVersionCheck(404))
            {
                Intent i = new Intent(IntentActions.ACTION_ALERT_LIST);
                i.putExtra("extra_event_type", MenuType.SCHEDULE.name());
                startActivityForResult(i, 99);
            }
            else
            {
                Intent i = new Intent(IntentActions.ACTION_NOTICE_LIST);
                i.putExtra("extra_event_type", MenuType.SCHEDULE.name());
                startActivityForResult(i, 99);
            }
        }
    }

    /**
     * Sets up the focused calendar, the month label and the previous, next and today buttons. The
     * focused calendar starts at the current time in the default locale.
     */
    private void initCalendarControls()
    {
        // 달력 변수 초기화 및 기본에 속해 있는 달력이 기본값이 되게 설정
        calendar = Calendar.getInstance(Locale.getDefault());
        oneDayData = new OneDayData();

        // 달력 관련 버튼 설정
        monthText = (TextView) findView(R.id.tv_now_month);
        // Calendar.MONTH counts from 0, so 1 is added; for example, a MONTH of 0 is shown as month
        // 1.
        monthText.setText(String.format(getString(R.string.schedule_month_date), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1));
        // 이전/다음 달 이동 버튼.
        ImageView btn_prev = (ImageView) findView(R.id.btn_prev);
        btn_prev.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Moving one page fires the adapter's month change, and that reloads the new range
                // through onMonthChanged.
                monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() - 1);
            }
        });
        ImageView btn_next = (ImageView) findView(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() + 1);
            }
        });

        // 오늘날짜로 돌아가기 버튼.
        TextView btn_today = (TextView) findView(R.id.btn_today);
        // The focused calendar is set before setDayCalendar so oneDayData carries the base day,
        // and it is set before the pager moves to page 500 and the day is selected.
        btn_today.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                calendar.setTimeInMillis(monthAdapter.getBaseTimeInMillis());
                oneDayData.setDayCalendar(calendar);
                monthViewPager.setCurrentItem(500);

                if (monthAdapter != null)
                {
                    monthAdapter.setSelectedDay(oneDayData);
                }
            }
        });
        // Shows the selection highlight while the button is pressed and hides it on release. It
        // returns false so the click listener above still receives the tap.
        btn_today.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        monthAdapter.setShowSelection(true);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    {
                        monthAdapter.setShowSelection(false);
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Sets up the search bar, its two animations and the week touch listener that slides the bar
     * in and out.
     */
    private void initSearchAndAnimations()
    {
        // 검색바 초기화
        tempView = findView(R.id.view_temp);
        searchBar = findView(R.id.ll_search_bar);
        searchBar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent(getActivity(), ScheNewSearchActivity.class);
                    // The search screen gets the focused day and the selected calendar, with
                    // request code 26.
                    intent.putExtra("data", calendar.getTimeInMillis());
                    intent.putExtra("data_item", JsonUtils.toJson(selectedCalendar));
                    startActivityForResult(intent, 26);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.appear_from_top);
        showAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // tempView appears only after the bar has finished sliding in.
                tempView.setVisibility(View.VISIBLE);
            }
        });

        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.disappear);
        hideAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // tempView is hidden at the start of the hide animation, while searchBar itself
                // stays VISIBLE until the animation ends.
                tempView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Setting GONE at the end lets the animation play first; until then the visibility
                // checks in the touch listener still see VISIBLE.
                searchBar.setVisibility(View.GONE);
            }
        });

        // Swipe refresh is disabled on every touch so that dragging over the week rows does not
        // start a pull-to-refresh. Only ACTION_UP and ACTION_CANCEL decide what to do, from the
        // drag since ACTION_DOWN.
        registerTouchListener(new OnWeekTouchListener()
        {
            @Override
            public void onWeekTouch(MotionEvent ev)
            {
                swipeRefresh.setEnabled(false);
                switch (ev.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        downX = ev.getRawX();
                        touchDownY = ev.getRawY();
                        suppressSlide = false;
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    {
                        touchX = ev.getRawX();
                        touchY = ev.getRawY();
                        deltaX = touchX - downX;
                        // A positive deltaY means the finger moved down the screen, since raw Y
                        // grows downward.
                        deltaY = touchY - touchDownY;

                        // A day tap set this flag, so the tap does not count as a drag.
                        if (suppressSlide)
                        {
                            // 내부에서 touch제어.
                        }
                        else if (Math.abs(deltaX) > Math.abs(deltaY))
                        {
                            // 좌우 이동은 처리하지 않음.
                        }
                        else
                        {
                            // Only a mostly vertical drag gets this far. For example, a down at
                            // y=300 and an up at y=340 with 5 px of horizontal move gives
                            // deltaY=40, which is over 20, so the bar slides in. A drag of 0 to 20
                            // px down does nothing.
                            if (deltaY > 20)
                            {
                                if (searchBar.getVisibility() != View.VISIBLE)
                                {
                                    searchBar.clearAnimation();
                                    searchBar.setVisibility(View.VISIBLE);
                                    searchBar.startAnimation(showAnimation);
                                }
                                else
                                {
                                    // If the bar is already showing, a downward drag gives control
                                    // back to pull-to-refresh for the next gesture.
                                    swipeRefresh.setEnabled(true);
                                }
                            }
                            else if (0.0 > deltaY)
                            {
                                if (searchBar.getVisibility() != View.GONE)
                                {
                                    searchBar.clearAnimation();
                                    searchBar.startAnimation(hideAnimation);
                                }
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        touchX = ev.getRawX();
                        touchY = ev.getRawY();
                        suppressSlide = false;
                        break;
                    }
                }
            }
        });
    }

    /**
     * Must run after initViewPager, because both listeners are set on the adapter.
     */
    private void registerCalendarListeners()
    {
        registerMonthListener(new OnMonthChangeListener()
        {
            @Override
            public void onMonthChanged(long baseTime, String strStartDate, String strEndDate, long start, long end)
            {
                // The visible range fields are all set before loadLocalData, because loadLocalData
                // and requestMonthData read them.
                calendar.setTimeInMillis(baseTime);
                monthText.setText(String.format(getString(R.string.schedule_month_date), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));

                startDate = strStartDate;
                endDate = strEndDate;
                startTime = start;
                endTime = end;

                AppLog.info(TAG, "setOnChangeMonthListener() m_strStartDate:" + startDate + ", m_strEndDate:" + endDate);

                loadLocalData();
            }
        });

        registerDayListener(new OnDayClickListener()
        {
            // Selects the day, suppresses the search-bar drag for this gesture, moves the focused
            // calendar to the day and then opens its events or the add screen.
            @Override
            public void onDayClick(OneDayData day, int month, int monthStart)
            {
                if (monthAdapter != null)
                {
                    monthAdapter.setSelectedDay(day);
                }

                suppressSlide = true;
                calendar.setTimeInMillis(day.getDayCalendar().getTimeInMillis());

                showDayEvents(day);
            }

            @Override
            public void onDayLongClick(OneDayData oneDayData)
            {

                // Checks the app permission only; openAddSchedule also returns while the floating
                // button is GONE, so a read-only calendar still blocks the long press.
                if (BizboxNextApplication.isWritablePermission(MenuType.SCHEDULE, getContext(), nextSContext))
                {
                    if (monthAdapter != null)
                    {
                        monthAdapter.setSelectedDay(oneDayData);
                    }
                    calendar.setTimeInMillis(oneDayData.getDayCalendar().getTimeInMillis());
                    openAddSchedule();
                }
            }
        });
    }

    /**
     * A day with events opens the list detail screen with request code 25. A day without events
     * opens the add screen only on the second tap in a row on that same day. For example, tapping
     * an empty day records its millis; tapping it again opens the add screen and resets the value
     * to 0, while tapping another empty day in between replaces the recorded value.
     */
    protected void showDayEvents(OneDayData day)
    {
        ArrayList<CalendarEvent> dayEvents = day.getScheduleDatas();

        if (dayEvents == null || dayEvents.size() == 0)
        {
            if (lastClickedTime == day.getDayCalendar().getTimeInMillis())
            {
                openAddSchedule();
                lastClickedTime = 0;
            }

            else
            {
                lastClickedTime = day.getDayCalendar().getTimeInMillis();
            }
        }
        else
        {
            lastClickedTime = 0;

            try
            {
                Intent intent = new Intent(getActivity(), ScheNewListDetailActivity.class);
                // Tells the detail screen whether adding is allowed, using the floating button's
                // visibility as the write gate.
                intent.putExtra("data2", floatingButton.getVisibility() == View.VISIBLE);
                intent.putParcelableArrayListExtra("data3", day.getScheduleDatas());
                intent.putExtra("data4", day.getDayCalendar().getTimeInMillis());
                intent.putExtra("data_item", JsonUtils.toJson(selectedCalendar));
                startActivityForResult(intent, 25);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Computes the six-week grid around the current month into the four range fields. A Calendar
     * from getInstance keeps the current time of day, so both millis bounds carry that time.
     */
    private void initStartEndDates()
    {
        // 현재 캘린더 날짜
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Calendar.DAY_OF_WEEK numbers Sunday as 1, whatever setFirstDayOfWeek says. For a month
        // whose first day is a Wednesday (4), adding 1-4 = -3 days reaches the Sunday before it.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 주의 시작을 일요일로 설정합니다.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // 달력을 시작 날짜로 변경합니다.
        calendar.add(Calendar.DATE, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        // 화면에 보여지는 달력의 시작 날짜를 구합니다.
        startDate = DateUtils.calendarToDateString(calendar);
        startTime = calendar.getTimeInMillis();

        // 시작 주의 마지막 날로 이동합니다.
        calendar.add(Calendar.DATE, 6);
        // 5주를 더합니다.
        calendar.add(Calendar.WEEK_OF_MONTH, 5);
        // 화면에 보여지는 달력의 끝 날짜를 구합니다.
        endDate = DateUtils.calendarToDateString(calendar);
        // Adding 6 days and then 5 weeks puts the end on the Saturday of the sixth row, 41 days
        // after the start, for a 42-day grid.
        endTime = calendar.getTimeInMillis();

        AppLog.info(TAG, "InitStartEnd() m_strStartDate:" + startDate + ", m_strEndDate:" + endDate);
    }

    // 일정 추가화면으로 넘어갔다가 돌아오는 부분 -------------------------------------------------------------------------------
    private void openAddSchedule()
    {
        // The floating button's visibility is the single write gate for adding; the day tap, the
        // long press and the button itself all come through here.
        if (floatingButton.getVisibility() == View.GONE)
        {
            return;
        }

        try
        {
            Intent intent = new Intent(getActivity(), ScheNewAddModifyActivity.class);
            // The add screen opens on the focused day; its OK result is handled with request code
            // 1 in onActivityResult2.
            intent.putExtra("date_data_TimeInMillis", calendar.getTimeInMillis());
            intent.putExtra("data_item", JsonUtils.toJson(selectedCalendar));
            startActivityForResult(intent, 20);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the selection with a built-in writable MYALL calendar, then updates the title and
     * loads local data and the month.
     */
    private void selectMyAll()
    {
        selectedCalendar = null;
        selectedCalendar = new CalendarItem();
        selectedCalendar.setcalType("MYALL");
        selectedCalendar.setcalTitle(getString(R.string.schenew_main_type_myall));
        selectedCalendar.setinsertRwGbn("w");
        updateTitle();
        loadLocalData();
    }

    /**
     * Replaces the selection with the read-only "empty" calendar. It does not redraw anything
     * itself; chooseCalendar calls updateTitle and loadLocalData right after.
     */
    private void selectEmptyCalendar()
    {
        selectedCalendar = null;
        selectedCalendar = new CalendarItem();
        selectedCalendar.setcalType("empty");
        selectedCalendar.setcalTitle(getString(R.string.schenew_empty_calendar_bar));
        selectedCalendar.setinsertRwGbn("r");
    }

    /**
     * Maps the calType to the main title, shows or hides the sub bar and sets the floating button
     * by the same rule as updateFloatingButton. The "empty" type matches no title branch, so the
     * previous main title stays.
     */
    private void updateTitle()
    {
        String strFtrId = selectedCalendar.getcalType();
        if (strFtrId.equals("MYALL"))
        {
            titleView.setTitleText(getString(R.string.schenew_main_type_myall));
        }
        else if (strFtrId.equals("EALL") || strFtrId.equals("E") || strFtrId.equals("GA"))
        {
            titleView.setTitleText(getString(R.string.schenew_main_type_personal));
        }
        else if (strFtrId.equals("MALL") || strFtrId.equals("MMY") || strFtrId.equals("M"))
        {
            titleView.setTitleText(getString(R.string.schenew_main_type_public));
        }
        else if (strFtrId.equals("P"))
        {
            titleView.setTitleText(getString(R.string.schenew_main_type_project));
        }
        else if (strFtrId.equals("T"))
        {
            titleView.setTitleText(getString(R.string.schenew_main_type_subscription));
        }
        updateSubGbnVisibility();
        // A calendar with an empty title keeps the previous text in the sub bar.
        if (StringUtils.isNotEmpty(selectedCalendar.getcalTitle()))
        {
            subGbnText.setText(selectedCalendar.getcalTitle());
        }
        String strReadWrite = selectedCalendar.getinsertRwGbn();
        if (StringUtils.isNotEmpty(strReadWrite) && strReadWrite.equals("w"))
        {
            if (BizboxNextApplication.isWritablePermission(MenuType.SCHEDULE, getContext(), nextSContext))
            {
                floatingButton.setVisibility(View.VISIBLE);
            }
            else
            {
                floatingButton.setVisibility(View.GONE);
            }
        }
        else
        {
            floatingButton.setVisibility(View.GONE);
        }
    }

    /**
     * The sub bar is hidden only for MYALL; every other type, "empty" included, shows it.
     */
    private void updateSubGbnVisibility()
    {
        if (selectedCalendar.getcalType().equals("MYALL"))
        {
            findView(R.id.ll_schedule_sub_gbn).setVisibility(View.GONE);
        }
        else
        {
            findView(R.id.ll_schedule_sub_gbn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles both calendar-list replies: a pid P297 reply with the requested type, and a pid P298
     * reply with "T". For E, M or an empty type, the list only has to be non-empty, because a
     * built-in "all" entry is chosen instead of one of its items.
     */
    private void chooseCalendar(ArrayList<CalendarItem> calendarList, String strFtrId)
    {
        CalendarItem previousCalendar = selectedCalendar;
        // The flag is read and then cleared before anything else, so it applies to this one reply
        // even when the list is empty.
        boolean keepProject = keepProjectSelection;
        keepProjectSelection = false;
        selectedCalendar = null;
        // An empty or null list means the user has no calendars of this type, so the holiday-only
        // "empty" calendar is selected. For P and T the first returned calendar becomes the
        // selection, unless a project reload keeps the current one. Any other strFtrId leaves the selection null, and the later calls then fail
        // on it.
        if (calendarList != null && calendarList.size() > 0)
        {
            // An empty type comes from restoreSavedCalendar when nothing was saved, and it falls
            // back to the EALL "all" calendar.
            if (StringUtils.isEmptyOrSpace(strFtrId))
            {
                selectedCalendar = new CalendarItem();
                selectedCalendar.setcalType("EALL");
                selectedCalendar.setcalTitle(getString(R.string.schenew_sub_type_all));
                selectedCalendar.setinsertRwGbn("w");
            }
            else if (strFtrId.equals("E"))
            {
                selectedCalendar = new CalendarItem();
                selectedCalendar.setcalType("EALL");
                selectedCalendar.setcalTitle(getString(R.string.schenew_sub_type_all));
                selectedCalendar.setinsertRwGbn("w");
            }
            else if (strFtrId.equals("M"))
            {
                selectedCalendar = new CalendarItem();
                selectedCalendar.setcalType("MALL");
                selectedCalendar.setcalTitle(getString(R.string.schenew_sub_type_all));
                selectedCalendar.setinsertRwGbn("w");
            }
            else if (strFtrId.equals("P"))
            {
                // After an add or edit on a project calendar, onActivityResult2 sets the flag, so
                // the reloaded list keeps the project the user was on.
                selectedCalendar = (keepProject && previousCalendar != null) ? previousCalendar : calendarList.get(0);
            }
            else if (strFtrId.equals("T"))
            {
                selectedCalendar = calendarList.get(0);
            }
        }
        else
        {
            selectEmptyCalendar();
        }

        updateTitle();
        loadLocalData();
    }

    /**
     * 실제 새로 고침 동작
     */
    @Override
    public void onInitData(Bundle data)
    {
        AppLog.verbose(TAG, " ------------ onRefreshData() ------------ ");

        // Dropping the cached sync objects makes saveSyncEvents build new ones for every event
        // kind on this refresh.
        if (syncMap != null)
        {
            syncMap.clear();
        }
        // Only the list detail result passes a bundle. A data_item in it switches the selection
        // and returns, because loadLocalData already calls requestMonthData.
        if (data != null && data.containsKey("data_item"))
        {
            try
            {
                CalendarItem item = JsonUtils.fromJson(data.getString("data_item"), CalendarItem.class);
                if (item != null)
                {
                    selectedCalendar = item;
                    updateTitle();
                    loadLocalData();
                    return;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Without a calendar in the bundle, the current month reloads for the current selection;
        // selectedCalendar must already be set, because requestMonthData reads its calType.
        requestMonthData();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult2(requestCode, resultCode, data);
        // Codes 0 and 1 come from the title and sub-bar screens, 20 from the add screen, 25 from
        // list detail, and 99 from the notice list. Any result other than RESULT_OK is ignored.
        switch (requestCode)
        {
            case 0:
            {
                if (resultCode != Activity.RESULT_OK)
                {
                    break;
                }
                // The chosen type decides what loads next. MYALL is built locally, EALL, MALL and
                // P ask for a calendar list of type E, M or P, and T asks for the subscribe list.
                // The list replies then reach chooseCalendar.
                String strMyScheType = data.getStringExtra("data");
                if (strMyScheType.equals("MYALL"))
                {
                    BizboxNextApplication.trackScreen(getString(R.string.schenew_main_type_myall));
                    selectMyAll();
                }
                else if (strMyScheType.equals("EALL"))
                {
                    BizboxNextApplication.trackScreen(getString(R.string.analytics_sch_individual));
                    requestCalendarList("E");
                }
                else if (strMyScheType.equals("MALL"))
                {
                    BizboxNextApplication.trackScreen(getString(R.string.analytics_sch_share));
                    requestCalendarList("M");
                }
                else if (strMyScheType.equals("P"))
                {
                    BizboxNextApplication.trackScreen(getString(R.string.analytics_sch_project));
                    requestCalendarList("P");
                }
                else if (strMyScheType.equals("T"))
                {
                    BizboxNextApplication.trackScreen(getString(R.string.analytics_sch_subscribe));
                    requestSubscribeList();
                }
                break;
            }
            // The sub screens and the add screen can both return a calendar in data_item; if none
            // is returned, the current selection is kept and redrawn.
            case 1:
            case 20:
            {
                if (resultCode != Activity.RESULT_OK)
                {
                    break;
                }

                if(data==null){
                    break;
                }

                if (data.hasExtra("data_item"))
                {
                    try
                    {
                        CalendarItem item = JsonUtils.fromJson(data.getStringExtra("data_item"), CalendarItem.class);
                        if (item != null)
                        {
                            AppLog.info(TAG, "onActivityResult() RESULT_SCHENEW_ADD:" + item.getcalTitle());
                            selectedCalendar = item;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // 화면 업데이트
                updateTitle();
                // Project calendars are reloaded from the server list after an add or edit. The
                // selection is saved and kept, so the list reply does not replace it.
                if (selectedCalendar.getcalType().equals("P"))
                {
                    saveCalendarSelection();
                    keepProjectSelection = true;
                    requestCalendarList("P");
                }
                else
                {
                    loadLocalData();
                }
                break;
            }
            case 25:
                if (resultCode != Activity.RESULT_OK)
                {
                    break;
                }
                // The list detail screen may return a bundle with a new calendar; onInitData
                // switches to it or reloads the month.
                Bundle extras = (data == null ? null : data.getExtras());
                onInitData(extras);
                break;
            case 99:
                if (resultCode != Activity.RESULT_OK)
                {
                    break;
                }
                // Refreshes only the badge: the loading flag is false, so the reply does not
                // restore the calendar again.
                loadNotice(false, true);
                break;
            default:
                break;
        }
    }

    /**
     * The server checks choose between the alert-count request and the event-type request.
     * isLoading is stored on the request, and onRequestSuccess reads it back to decide whether to
     * call restoreSavedCalendar; isFirst goes to sendRequest.
     */
    private void loadNotice(boolean isLoading, boolean isFirst)
    {
        if (nextSContext.isProtocolUrl("P353") && nextSContext.isSetUpVersionCheck(404))
        {
            AlertCountRequest alertCountRequest = new AlertCountRequest(nextSContext, false, MenuType.SCHEDULE
                    .name());
            alertCountRequest.setAlertNew(isLoading);
            sendRequest(isFirst, alertCountRequest);
        }
        else
        {
            EventTypeRequest req = new EventTypeRequest(nextSContext, MenuType.SCHEDULE.name());
            req.setLoading(isLoading);
            sendRequest(isFirst, req);
        }
    }

    /**
     * Uses the calendar saved by saveCalendarSelection if it parses and has a type. Otherwise an
     * empty-type list request follows, and chooseCalendar turns that reply into the EALL calendar,
     * or into "empty" when the list is empty.
     */
    private void restoreSavedCalendar()
    {
        PreferenceStore prefs = PreferenceStore.getInstance(getActivity());
        String strCalendarData = prefs.getRecentCalendarData();
        CalendarItem savedCalendar = null;

        if (StringUtils.isNotEmpty(strCalendarData))
        {
            try
            {
                savedCalendar = JsonUtils.fromJson(strCalendarData, CalendarItem.class);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (savedCalendar != null && StringUtils.isNotEmpty(savedCalendar.getcalType()))
        {
            selectedCalendar = savedCalendar;
            updateTitle();
            loadLocalData();
        }
        else
        {
            requestCalendarList("");
        }
    }

    /**
     * The pid P297 reply returns here through chooseCalendar, which also receives the calType set
     * on this request.
     */
    private void requestCalendarList(String calType)
    {
        showLoading();

        CalTypeEmpRequest request = new CalTypeEmpRequest(nextSContext);
        request.setLangCode(DateUtils.getDefaultDatePattern(getActivity()));
        request.setCalType(calType);

        requestWithProgress(request);
    }

    /**
     * The pid P298 reply is passed to chooseCalendar with the type fixed as "T".
     */
    private void requestSubscribeList()
    {
        showLoading();

        EmpLangRequest request = new EmpLangRequest(nextSContext);
        request.setLangCode(DateUtils.getDefaultDatePattern(getActivity()));

        requestWithProgress(request);
    }

    /**
     * Builds one base request with the range and the selected calendar; its fields are copied into
     * the type-specific request later.
     */
    protected void requestMonthData()
    {
        showLoading();

        BaseScheRequest request = new BaseScheRequest(nextSContext);
        request.setLangCode(DateUtils.getDefaultDatePattern(getActivity()));
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setFromMillis(startTime);
        request.setToMillis(endTime);
        request.setCalType(selectedCalendar.getcalType());
        // The calendar seq travels on the base request so that the type-specific request built
        // after the holiday reply can copy it.
        request.setMcalSeq(selectedCalendar.getmcalSeq());

        // If holidays for this grid are already loaded, the type-specific request is sent at once.
        // Otherwise the base request goes out as the holiday request, and its pid P313 reply
        // records the month and then sends the type-specific request. For "empty" or any unmatched
        // type, nothing is sent once the month is loaded.
        if (loadedMonths.containsKey(startDate))
        {
            if (selectedCalendar.getcalType().equals("MYALL"))
            {
                requestMyAllData(request);
            }
            else if (selectedCalendar.getcalType().equals("EALL"))
            {
                requestEmpData(request);
            }
            else if (selectedCalendar.getcalType().equals("E"))
            {
                requestEmpData(request);
            }
            else if (selectedCalendar.getcalType().equals("GA"))
            {
                // Type GA has no server schedule request; only the selected Google accounts are
                // synced for the range.
                requestGoogleCalendars(startTime, endTime);
            }
            else if (selectedCalendar.getcalType().equals("MALL") || selectedCalendar.getcalType().equals("MMY"))
            {
                requestPublicData(request);
            }
            else if (selectedCalendar.getcalType().equals("M"))
            {
                requestPublicData(request);
            }
            else if (selectedCalendar.getcalType().equals("P"))
            {
                requestProjData(request);
            }
            else if (selectedCalendar.getcalType().equals("T"))
            {
                requestTakeData(request);
            }
        }
        else
        {
            sendRequest(false, request);
        }
    }

    /**
     * Requests the combined schedule for the range with mySchYn "Y"; the pid P335 reply saves it
     * and then merges Google events.
     */
    private void requestMyAllData(BaseScheRequest request)
    {
        showLoading();

        MySchedulePeriodListRequest mPeriodListRequest = new MySchedulePeriodListRequest(nextSContext);
        mPeriodListRequest.setStartDate(request.getStartDate());
        mPeriodListRequest.setEndDate(request.getEndDate());
        mPeriodListRequest.setMySchYn("Y");
        mPeriodListRequest.setFromMillis(request.getFromMillis());
        mPeriodListRequest.setToMillis(request.getToMillis());
        // The calType goes in as the gbn code.
        mPeriodListRequest.setGbnCode(request.getCalType());
        // The calendar seq rides in the lang code field, and the pid P335 handler reads
        // getLangCode back as the seq key for saving.
        mPeriodListRequest.setLangCode(request.getMcalSeq());

        sendRequest(false, mPeriodListRequest);
    }

    /**
     * Requests the schedules of one calendar of type E, or of all of them for EALL; the pid P302
     * reply saves them under the PERSONAL kind.
     */
    protected void requestEmpData(BaseScheRequest request)
    {
        AppLog.info(TAG, " ------------ requestScheNewEmpData() ------------ ");

        showLoading();

        McalScheduleRequest mcalScheduleRequest = new McalScheduleRequest(nextSContext);
        mcalScheduleRequest.setStartDate(request.getStartDate());
        mcalScheduleRequest.setEndDate(request.getEndDate());
        mcalScheduleRequest.setMcalSeq(request.getMcalSeq());
        mcalScheduleRequest.setFromMillis(request.getFromMillis());
        mcalScheduleRequest.setToMillis(request.getToMillis());
        // The pid P302 handler compares this gbn code with "EALL" to choose between merging Google
        // events and showing one calendar.
        mcalScheduleRequest.setGbnCode(request.getCalType());
        // As in requestMyAllData, the seq in the lang code field becomes the seq key when the
        // reply is saved.
        mcalScheduleRequest.setLangCode(request.getMcalSeq());

        sendRequest(false, mcalScheduleRequest);
    }

    /**
     * Requests schedules for types M, MALL and MMY. MALL sends a blank calendar seq, and MMY sends
     * mySchYn "Y"; the M type sends its own seq with "N".
     */
    private void requestPublicData(BaseScheRequest request)
    {
        AppLog.info(TAG, " ------------ requestScheNewMtData() ------------ ");

        showLoading();

        MySchedulePeriodRequest mPeriodRequest = new MySchedulePeriodRequest(nextSContext);
        mPeriodRequest.setStartDate(request.getStartDate());
        mPeriodRequest.setEndDate(request.getEndDate());
        String mcalSeq = request.getMcalSeq();
        String calType = request.getCalType();
        if(calType.equals("MALL")){
            mcalSeq = "";
        }
        String myScheYN = "N";
        if(calType.equals("MMY")){
            myScheYN = "Y";
        }
        mPeriodRequest.setMcalSeq(mcalSeq);
        mPeriodRequest.setMySchYn(myScheYN);
        mPeriodRequest.setFromMillis(request.getFromMillis());
        mPeriodRequest.setToMillis(request.getToMillis());
        // The calType rides in the lang code field, and the pid P303 handler reads it to pick the
        // PUBLIC_MY event kind for MMY.
        mPeriodRequest.setLangCode(request.getCalType());
        // The keyword keeps the original seq, even when mcalSeq was blanked for MALL, and the pid
        // P303 handler uses it as the seq key for saving and for reading.
        mPeriodRequest.setKeyword(request.getMcalSeq());

        sendRequest(false, mPeriodRequest);
    }

    /**
     * Sends a project schedule search over the range with gbn code "A" and empty search text; the
     * pid P304 reply saves and draws the events under the PROJ kind.
     */
    protected void requestProjData(BaseScheRequest request)
    {
        AppLog.info(TAG, " ------------ requestScheNewProjData() ------------ ");

        showLoading();

        ScheduleSearchRequest mpScheduleSearchRequest = new ScheduleSearchRequest(nextSContext);
        mpScheduleSearchRequest.setStartDate(request.getStartDate());
        mpScheduleSearchRequest.setEndDate(request.getEndDate());
        mpScheduleSearchRequest.setMcalSeq(request.getMcalSeq());
        mpScheduleSearchRequest.setGbnCode("A");
        mpScheduleSearchRequest.setSechText("");
        mpScheduleSearchRequest.setLangCode(request.getLangCode());
        mpScheduleSearchRequest.setFromMillis(request.getFromMillis());
        mpScheduleSearchRequest.setToMillis(request.getToMillis());
        // The search keyword carries the calendar seq, and the reply handler reads it back as the
        // seq key.
        mpScheduleSearchRequest.setSearchKeyword(request.getMcalSeq());

        sendRequest(false, mpScheduleSearchRequest);
    }

    /**
     * Requests subscribed-calendar schedules; the calendar seq is sent as tcalSeq, and the pid
     * P305 handler uses it as the seq key.
     */
    protected void requestTakeData(BaseScheRequest request)
    {
        AppLog.info(TAG, " ------------ requestScheNewTakeData() ------------ ");

        showLoading();

        TcalScheduleRequest mpTcalScheduleRequest = new TcalScheduleRequest(nextSContext);
        mpTcalScheduleRequest.setStartDate(request.getStartDate());
        mpTcalScheduleRequest.setEndDate(request.getEndDate());
        mpTcalScheduleRequest.setTcalSeq(request.getMcalSeq());
        mpTcalScheduleRequest.setFromMillis(request.getFromMillis());
        mpTcalScheduleRequest.setToMillis(request.getToMillis());

        sendRequest(false, mpTcalScheduleRequest);
    }

    /**
     * Any failed request ends the loading indicator and shows a dialog; a message built from an
     * attached exception replaces the server message.
     */
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response)
    {
        hideLoading();

        response.getResultCode();
        String errMsg = response.getResultMessage();

        Exception e = response.getException();
        if (e != null)
        {
            errMsg = DialogHelper.getErrorMessage(getActivity(), e);
        }

        DialogHelper.showError(getActivity(), errMsg);
    }

    @Override
    public void onRequestStarted(BaseRequest request)
    {

    }

    /**
     * Dispatches on the request's pid string. Each branch casts the request and the response to
     * the pair that pid sends, so a new pid needs its own branch here.
     */
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response)
    {
        // The event-type reply sets the badge from the notice-package alert response; the name is
        // written out in full because the home-package AlertCountResponse is the imported one.
        if ("P184".equals(request.getPid()))
        {
            EventTypeRequest eventTypeRequest = (EventTypeRequest) request;
            com.ixriren.bizbox.next.tab.notice.response.AlertCountResponse res = (com.ixriren.bizbox.next.tab.notice.response.AlertCountResponse) response;
            getTitleView().setNoticeCount(res.getAlertCount());

            if (eventTypeRequest.isLoading())
            {
                // 캘린더 초기 상태 로딩: [이전에 사용한 캘린더가 있으면, 로드 : 없으면 캘린더 목록 로딩]
                restoreSavedCalendar();
            }
        }
        else if ("P352".equals(request.getPid()))
        {
            // Same role as the branch above for the alert-count request; the loading flag was
            // stored as isAlertNew.
            AlertCountRequest alertCountRequest = (AlertCountRequest) request;
            AlertCountResponse res = (AlertCountResponse) response;
            getTitleView().setNoticeCount(res.getAlertCnt());

            if (alertCountRequest.isAlertNew())
            {
                // 캘린더 초기 상태 로딩: [이전에 사용한 캘린더가 있으면, 로드 : 없으면 캘린더 목록 로딩]
                restoreSavedCalendar();
            }
        }
        else if ("P297".equals(request.getPid()))
        {
            CalTypeEmpRequest calTypeEmpRequest = (CalTypeEmpRequest) request;
            CalTypeEmpResult calTypeEmpResponse = (CalTypeEmpResult) response;
            chooseCalendar(calTypeEmpResponse.getCalendarItems(), calTypeEmpRequest.getCalType());
        }
        else if ("P298".equals(request.getPid()))
        {
            // The subscribe list always maps to type T in chooseCalendar.
            EmpLangResult mEmpLangResponse = (EmpLangResult) response;
            chooseCalendar(mEmpLangResponse.getCalendarItems(), "T");
        }
        else if ("P313".equals(request.getPid()))
        {
            // Holiday reply for the visible grid. The holidays are stored with a null seq, the
            // month is marked as loaded, and then the request that matches the type is sent,
            // reusing this base request's range and seq.
            BaseScheRequest baseReq = (BaseScheRequest) request;
            HolidayResponse holidayRes = (HolidayResponse) response;

            final String strType = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name();
            final String strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name();


            // 공휴일 Data -> Local DB로 저장
            saveSyncEvents(holidayRes.getHolidays(getContext(), baseReq.getStartDate()), baseReq.getFromMillis(), baseReq.getToMillis(), strType, null, strIxrirenEventKind);

            // Marked before dispatching, so later visits to this grid send the type-specific
            // request at once and skip the holiday request.
            loadedMonths.put(baseReq.getStartDate(), baseReq.getEndDate());
            String calType = baseReq.getCalType();
            // 날자 변경에 따른 Data refresh.
            // 활성화된 캘린더에 따라 요청, empty: 공휴일만 로딩
            if (calType.equals("empty"))
            {
                hideLoading();

                List<CalendarEvent> events = loadHolidayEvents(baseReq.getFromMillis(), baseReq.getToMillis());

                if (events != null && events.size() > 0)
                {
                    Collections.sort(events, ScheNewMainActivity.ASC_BY_START);
                }
                // 월별 데이터 설정
                monthAdapter.setEvents(events, selectedCalendar == null ? "" : selectedCalendar.getcalType());
            }
            else if (calType.equals("MYALL"))
            {
                requestMyAllData(baseReq);
            }
            else if (calType.equals("EALL")||calType.equals("E"))
            {
                requestEmpData(baseReq);
            }
            else if (calType.equals("GA"))
            {
                // The loading indicator is hidden here because no server request follows; the
                // Google tasks report back through their own listener.
                hideLoading();
                requestGoogleCalendars(baseReq.getFromMillis(), baseReq.getToMillis());
            }
            else if (calType.equals("MALL")||calType.equals("MMY")||calType.equals("M"))
            {
                requestPublicData(baseReq);
            }
            else if (calType.equals("P"))
            {
                requestProjData(baseReq);
            }
            else if (calType.equals("T"))
            {
                requestTakeData(baseReq);
            }
        }
        else if ("P335".equals(request.getPid()))
        {
            // Combined schedule reply: the events are saved under MYALL with the seq from the lang
            // code field, then the selected Google accounts are synced and merged, or the server
            // events are drawn alone if there are none.
            AppLog.info(TAG, " ------------ onDataRequestSuccess() PROTOCOL_MT_MY_SCHEDULE_LIST ------------ ");
            hideLoading();

            final MySchedulePeriodListRequest mPeriodListRequest = (MySchedulePeriodListRequest) request;
            MySchedulePeriodListResult mPeriodListResponse = (MySchedulePeriodListResult) response;

            String strCheckedEmpInfo = "";
            strCheckedEmpInfo = mPeriodListRequest.getLangCode();

            final String strType = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_MYALL.name();
            final String strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_MYALL.name();

            saveSyncEvents(mPeriodListResponse.getSchedules(), mPeriodListRequest.getFromMillis(), mPeriodListRequest.getToMillis(), strType, strCheckedEmpInfo, strIxrirenEventKind);

            requestGoogleAndPersonal(mPeriodListRequest.getFromMillis(), mPeriodListRequest.getToMillis(), strType, strIxrirenEventKind);
        }
        else if ("P302".equals(request.getPid()))
        {
            // PROTOCOL_MT_EMP_SCHEDULE_LIST
            AppLog.info(TAG, " ------------ onDataRequestSuccess() PROTOCOL_MT_EMP_SCHEDULE_LIST ------------ ");

            hideLoading();

            final McalScheduleRequest mcalscheduleRequest = (McalScheduleRequest) request;
            McalScheduleResult mEmpScheduleResponse = (McalScheduleResult) response;

            String strCheckedEmpInfo = "";
            strCheckedEmpInfo = mcalscheduleRequest.getLangCode();

            // -----------------------------------------------------------------------------------------------------
            // DB 저장 루틴.
            // -----------------------------------------------------------------------------------------------------
            // 개인일정
            final String strType = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();
            final String strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();

            saveSyncEvents(mEmpScheduleResponse.getSchedules(), mcalscheduleRequest.getFromMillis(), mcalscheduleRequest.getToMillis(),
                    strType, strCheckedEmpInfo, strIxrirenEventKind);

            // -----------------------------------------------------------------------------------------------------
            // DB 조회 루틴.
            // -----------------------------------------------------------------------------------------------------
            if(mcalscheduleRequest.getGbnCode().equals("EALL")){
                requestGoogleAndPersonal(mcalscheduleRequest.getFromMillis(), mcalscheduleRequest.getToMillis(), strType, strIxrirenEventKind);
            }else{
                showScheduleList(strType, strCheckedEmpInfo, mcalscheduleRequest.getFromMillis(), mcalscheduleRequest.getToMillis(),
                        AccountType.IXRIREN, strIxrirenEventKind);
            }

        }
        else if ("P303".equals(request.getPid()))
        {
            // PROTOCOL_MT_SCHEDULE_LIST
            AppLog.info(TAG, " ------------ onDataRequestSuccess() PROTOCOL_MT_SCHEDULE_LIST ------------ ");

            hideLoading();

            final MySchedulePeriodRequest mPeriodRequest = (MySchedulePeriodRequest) request;
            ScheduleResult mTeamScheBoxResponse = (ScheduleResult) response;

            // -----------------------------------------------------------------------------------------------------
            // DB 저장 루틴.
            // -----------------------------------------------------------------------------------------------------
            final String strType = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
            final String strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
            final String strIxrirenEventCal;
            // For MMY, events are saved and read under the PUBLIC_MY kind so they stay apart from
            // the full public set, while the account key stays PUBLIC.
            if(mPeriodRequest.getLangCode().equals("MMY")){
                strIxrirenEventCal = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC_MY.name();
            }else{
                strIxrirenEventCal = strIxrirenEventKind;
            }
            saveSyncEvents(mTeamScheBoxResponse.getSchedules(), mPeriodRequest.getFromMillis(), mPeriodRequest.getToMillis(), strType, mPeriodRequest.getKeyword(), strIxrirenEventCal);

            // -----------------------------------------------------------------------------------------------------
            // DB 조회 루틴.
            // -----------------------------------------------------------------------------------------------------
            showScheduleList(strType, mPeriodRequest.getKeyword(), mPeriodRequest.getFromMillis(),
                    mPeriodRequest.getToMillis(), AccountType.IXRIREN, strIxrirenEventCal);
        }
        else if ("P304".equals(request.getPid()))
        {
            // PROTOCOL_MT_PROJ_SCHEDULE_LIST
            AppLog.info(TAG, " ------------ onDataRequestSuccess() PROTOCOL_MT_PROJ_SCHEDULE_LIST ------------ ");

            hideLoading();

            final ScheduleSearchRequest mpScheduleSearchRequest = (ScheduleSearchRequest) request;
            ScheduleSearchResult mpScheduleSearchResponse = (ScheduleSearchResult) response;

            // -----------------------------------------------------------------------------------------------------
            // DB 저장 루틴.
            // -----------------------------------------------------------------------------------------------------
            final String strType = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PROJ.name();
            final String strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PROJ.name();

            // The search keyword holds the calendar seq, so the delete-then-save step replaces
            // only this project's events in the range.
            saveSyncEvents(mpScheduleSearchResponse.getSchedules(), mpScheduleSearchRequest.getFromMillis(), mpScheduleSearchRequest.getToMillis(), strType,
                    mpScheduleSearchRequest.getSearchKeyword(), strIxrirenEventKind);

            // -----------------------------------------------------------------------------------------------------
            // DB 조회 루틴.
            // -----------------------------------------------------------------------------------------------------
            showScheduleList(strType, mpScheduleSearchRequest.getSearchKeyword(), mpScheduleSearchRequest.getFromMillis(),
                    mpScheduleSearchRequest.getToMillis(), AccountType.IXRIREN, strIxrirenEventKind);
        }
        else if ("P305".equals(request.getPid()))
        {
            // PROTOCOL_MT_TAKE_SCHEDULE_LIST
            AppLog.info(TAG, " ------------ onDataRequestSuccess() PROTOCOL_MT_TAKE_SCHEDULE_LIST ------------ ");

            hideLoading();

            final TcalScheduleRequest mpTcalScheduleRequest = (TcalScheduleRequest) request;
            TcalScheduleResult mpTcalScheduleResponse = (TcalScheduleResult) response;

            // -----------------------------------------------------------------------------------------------------
            // DB 저장 루틴.
            // -----------------------------------------------------------------------------------------------------
            final String strType = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_TAKE.name();
            final String strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_TAKE.name();
            // The tcalSeq set in requestTakeData is the seq key here, for both the save and the
            // redraw.
            saveSyncEvents(mpTcalScheduleResponse.getSchedules(), mpTcalScheduleRequest.getFromMillis(), mpTcalScheduleRequest.getToMillis(),
                    strType, mpTcalScheduleRequest.getTcalSeq(), strIxrirenEventKind);

            // -----------------------------------------------------------------------------------------------------
            // DB 조회 루틴.
            // -----------------------------------------------------------------------------------------------------
            showScheduleList(strType, mpTcalScheduleRequest.getTcalSeq(), mpTcalScheduleRequest.getFromMillis(),
                    mpTcalScheduleRequest.getToMillis(), AccountType.IXRIREN, strIxrirenEventKind);
        }
    }
    //////프로토콜 응답후 처리 부분///////////////////////
    private void saveCalendarSelection()
    {
        PreferenceStore prefs = PreferenceStore.getInstance(getActivity());
        // Cleared first, so that "empty", a null selection or a failed serialization leaves no
        // stale calendar for restoreSavedCalendar.
        prefs.setRecentCalendarData("");
        try
        {
            if (selectedCalendar != null && !selectedCalendar.getcalType().equals("empty"))
            {
                String calendarString = JsonUtils.toJson(selectedCalendar);
                prefs.setRecentCalendarData(calendarString);
                AppLog.debug(TAG, "saveCalendarData()  CalendarData:" + prefs.getRecentCalendarData());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * 선택된 캘린더의 일정을 로컬 DB에서 로드한 뒤 서버 데이터를 요청한다.
     */
    private void loadLocalData()
    {
        AppLog.info(TAG, " ------------ getLocalData() ------------ ");

        // Returns before any calendar is chosen, for example while the first notice reply is still
        // pending.
        if (selectedCalendar == null)
        {
            AppLog.debug(TAG, " ------------ getLocalData() ------------ m_selectCalendar == null");
            return;
        }
        if (StringUtils.isEmptyOrSpace(selectedCalendar.getcalType()))
        {
            AppLog.debug(TAG, " ------------ getLocalData() ------------ StringUtils.isEmptyOrSpace(m_selectCalendar.getcalType())");
            return;
        }

        // The account key, the optional calendar seq and the event kind used to read cached
        // events; a null seq reads every calendar under that key.
        String strDouzoneAccount = null,
                strDouzoneCalendarSeq = null,
                strIxrirenEventKind = null;

        AccountType accountType = AccountType.IXRIREN;

        // MYALL and EALL read with the ALL account type, which also pulls events from selected
        // Google accounts. GA uses the calendar title as the key with the GOOGLE type. The other
        // types read one account key, with a seq only for E, M, P and T.
        if (selectedCalendar.getcalType().equals("MYALL"))
        {
            strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_MYALL.name();
            accountType = AccountType.ALL;
            strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_MYALL.name();
        }
        else if (selectedCalendar.getcalType().equals("EALL"))
        {
            strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();
            accountType = AccountType.ALL;
            strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();
        }
        else if (selectedCalendar.getcalType().equals("E"))
        {
            strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();
            strDouzoneCalendarSeq = selectedCalendar.getmcalSeq();
            accountType = AccountType.IXRIREN;
            strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();
        }
        else if (selectedCalendar.getcalType().equals("GA"))
        {
            strDouzoneAccount = selectedCalendar.getcalTitle();
            accountType = AccountType.GOOGLE;
            strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.GOOGLE_CALENDAR_EVENT.name();
        }
        else if (selectedCalendar.getcalType().equals("MALL"))
        {
            strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
            accountType = AccountType.IXRIREN;
            strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
        }
        else if (selectedCalendar.getcalType().equals("MMY"))
        {
            strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
            accountType = AccountType.IXRIREN;
            strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC_MY.name();
        }
        else if (selectedCalendar.getcalType().equals("M"))
        {
            strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
            strDouzoneCalendarSeq = selectedCalendar.getmcalSeq();
            accountType = AccountType.IXRIREN;
            strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
        }
        else if (selectedCalendar.getcalType().equals("P"))
        {
            strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PROJ.name();
            strDouzoneCalendarSeq = selectedCalendar.getmcalSeq();
            accountType = AccountType.IXRIREN;
            strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PROJ.name();
        }
        else if (selectedCalendar.getcalType().equals("T"))
        {
            strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_TAKE.name();
            strDouzoneCalendarSeq = selectedCalendar.getmcalSeq();
            accountType = AccountType.IXRIREN;
            strIxrirenEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_TAKE.name();
        }
        // 선택하는 Calendar가 없으면 빈칸으로 바껴서 공휴일만 표시되게 한다.
        else if (selectedCalendar.getcalType().equals("empty"))
        {
            // Draws only stored holidays for the range; the month is requested only when not yet
            // loaded, because requestMonthData sends nothing for "empty" once it is loaded.
            List<CalendarEvent> events = loadHolidayEvents(startTime, endTime);

            monthAdapter.setEvents(events, selectedCalendar == null ? "" : selectedCalendar.getcalType());

            // 날자 변경에 따른 Data refresh.
            if (!loadedMonths.containsKey(startDate))
            {
                requestMonthData();
            }
            return;
        }
        // 현재 선택된 Calendar 저장.
        saveCalendarSelection();

        // Draws the cached events at once, then asks the server for the range; the reply
        // overwrites the cache and redraws.
        showScheduleList(strDouzoneAccount, strDouzoneCalendarSeq, startTime, endTime, accountType, strIxrirenEventKind);

        // 날자 변경에 따른 Data refresh.
        requestMonthData();
    }


    /**
     * Replaces the cached events for one account key, seq and kind over the range. It deletes
     * first, so a null list still clears the range and events removed on the server disappear. An
     * unknown kind name makes valueOf throw; the exception is caught and logged, and nothing is
     * deleted or saved.
     */
    private void saveSyncEvents(ArrayList<MtScheNewData> lists, long startTime, long endTime, String strDouzoneAccount, String strDouzoneCalendarSeq, String strIxrirenEventKind)
    {
        CalendarDatabase calDB = CalendarDatabase.getInstance(getActivity());
        // The database singleton may be closed, so it is opened before use; the read methods below
        // do the same.
        if (calDB.isDbOpen() == false)
        {
            calDB.openDb();
        }

        IxrirenCalendarSync duzoneCalendarSync = null;

        // 종류별로 각각 동기화 객체를 따로 가진다.
        if (syncMap.containsKey(strDouzoneAccount))
        {
            // Each account key keeps one sync object for the life of syncMap, and onInitData
            // clears the map on refresh.
            duzoneCalendarSync = (IxrirenCalendarSync) syncMap.get(strDouzoneAccount);
        }

        if (duzoneCalendarSync == null)
        {
            duzoneCalendarSync = new IxrirenCalendarSync(getActivity(), nextSContext, strDouzoneAccount);
            syncMap.put(strDouzoneAccount, duzoneCalendarSync);
        }
        try
        {
            calDB.deleteEvents(strDouzoneAccount, strDouzoneCalendarSeq, startTime, endTime,
                    CalendarEvent.CALENDAR_EVENT_KIND.valueOf(strIxrirenEventKind));

            if (lists == null)
            {
                return;
            }

            duzoneCalendarSync.syncCalendarEvent(calDB, startTime, endTime, lists, strIxrirenEventKind);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the holiday kind over the range, with a null seq so every holiday row matches.
     */
    private List<CalendarEvent> loadHolidayEvents(long startTime, long endTime)
    {
        CalendarDatabase calDB = CalendarDatabase.getInstance(getActivity());
        if (calDB.isDbOpen() == false)
        {
            AppLog.debug(TAG, "getHolidayEvent() DB Not Open.....그래서 open 한다.");
            calDB.openDb();
        }

        List<CalendarEvent> holidayList = calDB.getEvents(CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name(), null, startTime,
            endTime,
            CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name());

        return holidayList;
    }


    /**
     * Reads events by account type, appends holidays and sorts by start, then hands the list to
     * the adapter. It also hides the loading indicator, because each reply path ends here.
     */
    private void showScheduleList(final String strDouzoneAccount, final String strDouzoneCalendarSeq, final long startTime, final long endTime,
                                  final AccountType accountType, String strIxrirenEventKind)
    {
        AppLog.info(TAG, " ------------ completeRecvScheduleList() ------------ strDouzoneAccount:" + strDouzoneAccount + ", strDouzoneCalendarSeq:"
                + strDouzoneCalendarSeq + ", strIxrirenEventKind:" + strIxrirenEventKind);

        hideLoading();

        List<CalendarEvent> events = null;

        CalendarDatabase calDB = CalendarDatabase.getInstance(getActivity());
        if (calDB.isDbOpen() == false)
        {
            calDB.openDb();
        }

        switch (accountType)
        {
            case IXRIREN:
                // Reads the events of one account key and seq for one kind.
                events = calDB.getEvents(strDouzoneAccount, strDouzoneCalendarSeq, startTime, endTime, strIxrirenEventKind);
                break;
            case GOOGLE:
                // GOOGLE reads events from every selected account, so the key and the seq are not
                // used.
                events = calDB.getEventsForAllAccounts(startTime, endTime, CalendarDatabase.SelectedFilter.SELECTED_TRUE);
                break;
            case ALL:
                // ALL reads this key's events together with the selected Google accounts' events.
                events = calDB.getEventsWithSelectedAccounts(strDouzoneAccount, strDouzoneCalendarSeq, startTime, endTime,
                        CalendarDatabase.SelectedFilter.SELECTED_TRUE,
                        strIxrirenEventKind);
                break;
        }

        // Holidays are added for every account type, so each calendar view also shows them.
        List<CalendarEvent> holidayList = calDB.getEvents(CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name(), null, startTime, endTime,
        CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name());

        // If the typed query returned null, the holiday list alone is used; if both are null, the
        // adapter receives null.
        if (holidayList != null && events != null)
        {
            for (CalendarEvent holidayEvent : holidayList)
            {
                events.add(holidayEvent);
            }
        }
        else if (holidayList != null && events == null)
        {
            events = holidayList;
        }

        if (events != null && events.size() > 0)
        {
            // Sorted only when there is something to sort, so holiday and schedule events
            // interleave by start time.
            Collections.sort(events, ScheNewMainActivity.ASC_BY_START);
        }

        monthAdapter.setEvents(events, selectedCalendar == null ? "" : selectedCalendar.getcalType());
    }
    //////구글 캘린더 싱크 부분 ////////////////////////////
    private Hashtable<String, CalendarSync> syncMap = new Hashtable<String, CalendarSync>();
    private Hashtable<String, GoogleCalendarTask> syncTasks = new Hashtable<String, GoogleCalendarTask>();
    /**
     * Built lazily by connectGoogleSignIn; onStart connects it again and onStop disconnects it,
     * once it exists.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Together with the four fields after it, this holds one set of sync parameters for the run
     * after a re-sign-in; each account whose token fails to verify overwrites them.
     */
    private String pendingAccount;
    private long pendingStartTime;
    private long pendingEndTime;
    private AccountType pendingSourceType;
    private String pendingEventKind;

    /**
     * Type GA path: each selected Google account is synced for the range with the GOOGLE type.
     * When no account is selected it returns without drawing.
     */
    private void requestGoogleCalendars(long startDate, long endDate)
    {
        AppLog.info(TAG, " ------------ requestGoolgeCalendar() 구글일정만 요청 ------------ ");

        CalendarDatabase calDB = CalendarDatabase.getInstance(getActivity());

        List<CalendarAccount> selectedAccounts = calDB.getAccounts(CalendarDatabase.SelectedFilter.SELECTED_TRUE);

        if (selectedAccounts == null || selectedAccounts.isEmpty())
        {
            // 입력한 구글 계정이 없어..
            return;
        }
        else
        {
            for (CalendarAccount selectedAccount : selectedAccounts)
            {
                requestGoogleSync(startDate, endDate, selectedAccount, AccountType.GOOGLE,
                        selectedAccount.getAccount(),
                        CalendarEvent.CALENDAR_EVENT_KIND.GOOGLE_CALENDAR_EVENT.name());
            }
        }
    }

    /**
     * accountKey and calendarKey are the server event kind just saved; each Google sync finishes
     * with an ALL-type read of that kind, so the server events and the Google events are drawn
     * together.
     */
    private void requestGoogleAndPersonal(long startDate, long endDate, String accountKey, String calendarKey)
    {
        AppLog.info(TAG, " ------------ requestGoolgeCalendar() 구글일정 + 개인일정 요청 ------------ ");

        CalendarDatabase calDB = CalendarDatabase.getInstance(getActivity());

        List<CalendarAccount> selectedAccounts = calDB.getAccounts(CalendarDatabase.SelectedFilter.SELECTED_TRUE);

        // With no selected Google accounts, the Ixriren events are drawn straight away. Otherwise
        // each account's sync completion redraws the month, once per account.
        if (selectedAccounts == null || selectedAccounts.isEmpty())
        {
            showScheduleList(accountKey, null, startDate, endDate, AccountType.ALL, calendarKey);
        }
        else
        {
            for (CalendarAccount selectedAccount : selectedAccounts)
            {
                requestGoogleSync(startDate, endDate, selectedAccount, AccountType.ALL, accountKey, calendarKey);
            }
        }
    }

    /**
     * A token that does not verify stores the sync parameters and starts a silent sign-in, whose
     * result runs a re-auth sync. A verified token runs the normal sync at once.
     */
    private void requestGoogleSync(final long startDate, final long endDate, CalendarAccount sel, final AccountType accountType,
                                   final String account,
                                   final String calendarKey)
    {
        AppLog.info(TAG, " ------------ requestGoolgeCalendar() 구글 AsyncTask ------------ strDouzoneAccount:" + account + ", strDouzoneEventKind:" + calendarKey);
        if (!checkIdTokenValid(sel.getIdToken()))
        {
            // 토큰이 유효하지 않으면 재인증 후 동기화
            pendingAccount = account;
            pendingStartTime = startDate;
            pendingEndTime = endDate;
            pendingSourceType = accountType;
            pendingEventKind = calendarKey;
            connectGoogleSignIn();
        }
        else
        {
            // The pending state is kept, so a sign-in still pending for another account can use it.
            runGoogleSync(startDate, endDate, sel, accountType, account, calendarKey, null, null, GoogleCalendarTask.RequestType.REQUEST_TYPE_SYNC_EVENT);
        }
    }
    /**
     * Each sync runs as its own task on the shared thread pool, so the syncs of several accounts
     * can overlap. The listener either shows the authentication-failure dialog when a message
     * comes back, or redraws the range.
     */
    private void runGoogleSync(final long startDate, final long endDate, CalendarAccount sel, final AccountType accountType,
                               final String account, final String calendarKey,
                               String idToken, String authCode, GoogleCalendarTask.RequestType requestType)
    {
        final GoogleCalendarTask task = new GoogleCalendarTask(getActivity(), nextSContext, requestType);
        task.setSyncParams(sel, account, accountType, startDate, endDate, calendarKey, idToken, authCode);
        task.setListener(new GoogleCalendarTask.SyncListener()
        {
            @Override
            public void onTaskFinished(AsyncTask task)
            {
                showLoading();
            }

            @Override
            public void onSyncResult(String strDouzoneAccount, AccountType accountType, long startTime, long endTime, String strIxrirenEventKind, String message)
            {
                if (StringUtils.isNotEmpty(message))
                {
                    hideLoading();
                    try
                    {
                        // Exceptions from showing the dialog are ignored, for example a getString
                        // call after the fragment is detached.
                        DialogHelper.showDialog(getActivity(), getString(R.string.schenew_google), getString(R.string.schenew_google_auth_fail));
                    }
                    catch (Exception e)
                    {
                    }
                }
                else
                {
                    // Redraws with the account type and the keys the task returns, so an ALL sync
                    // also brings back the server events of the same kind.
                    showScheduleList(strDouzoneAccount, null, startTime, endTime, accountType, strIxrirenEventKind);
                }
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns true only when the Google verifier accepts the token for the configured audience. A
     * null result, a security or IO error, or a network call on the main thread all count as
     * invalid and lead to sign-in.
     */
    private boolean checkIdTokenValid(String idToken)
    {
        try
        {
            final HttpTransport transport = AndroidHttp.newCompatibleTransport();
            final JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();

            // Build a GoogleIdTokenVerifier that accepts ID tokens issued for the web client.
            GoogleIdTokenVerifier verifier = new GoogleIdTokenVerifier.Builder(transport, jsonFactory)
                    .setAudience(Collections.singletonList("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"))
                    .build();

            GoogleIdToken verifiedToken = verifier.verify(idToken);
            if (verifiedToken != null)
            {
                AppLog.debug(TAG, "checkVerifierIDToken() 유효한 ID Token");
                return true;
            }
            else
            {
                AppLog.debug(TAG, "checkVerifierIDToken() 유효하지 않은 ID Token");
            }
        }
        catch (GeneralSecurityException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NetworkOnMainThreadException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Connects the sign-in client again when the fragment becomes visible, once
     * connectGoogleSignIn has created it.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (googleApiClient != null)
        {
            googleApiClient.connect();
        }
    }

    /**
     * Releases the auto-managed sign-in client and disconnects it, but only when it is connected.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected())
        {
            googleApiClient.stopAutoManage(getActivity());
            googleApiClient.disconnect();
        }
    }
    /**
     * Builds the sign-in client once, asking for a server auth code, an ID token, the Google
     * Calendar scope and the email, then tries a silent sign-in. A cached result is handled at
     * once; otherwise the callback handles it later.
     */
    private void connectGoogleSignIn()
    {
        AppLog.info(TAG, "onRefreshIdToken()");

        if (googleApiClient == null)
        {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestScopes(new Scope("https://www.googleapis.com/auth/calendar"))
                    .requestEmail()
                    .build();

            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity(), new GoogleApiClient.OnConnectionFailedListener()
                    {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult result)
                        {
                            AppLog.debug(TAG, "onConnectionFailed() connection Fail Result:" + result);
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }


        OptionalPendingResult<GoogleSignInResult> pendingResult =
                Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (pendingResult.isDone())
        {
            // There's immediate result available.
            handleSignInResult(pendingResult.get());
        }
        else
        {
            pendingResult.setResultCallback(new ResultCallback<GoogleSignInResult>()
            {
                @Override
                public void onResult(@NonNull GoogleSignInResult result)
                {
                    handleSignInResult(result);
                }
            });
        }

    }
    /**
     * On success, runs the re-auth sync with the stored parameters and no account object. A failed
     * sign-in is only logged, and no sync or redraw follows.
     */
    private void handleSignInResult(GoogleSignInResult result)
    {
        AppLog.info(TAG, "handleSignInResult() GoogleSignInResult:" + result.isSuccess());

        if (result.isSuccess())
        {
            // Signed in.
            final GoogleSignInAccount acct = result.getSignInAccount();

            AppLog.info(TAG, "handleSignInResult() GoogleSignInAccount"
                    + ", acct.getId():" + acct.getId()
                    + ", acct.getEmail():" + acct.getEmail()
                    + ", acct.getDisplayName():" + acct.getDisplayName()
                    + ", acct.getFamilyName():" + acct.getFamilyName()
                    + ", acct.getPhotoUrl():" + acct.getPhotoUrl());

            runGoogleSync(pendingStartTime, pendingEndTime, null, pendingSourceType, pendingAccount, pendingEventKind,
                    acct.getServerAuthCode(), acct.getEmail(), GoogleCalendarTask.RequestType.REQUEST_TYPE_SYNC_EVENT_RE_AUTH);

        }
    }
}
