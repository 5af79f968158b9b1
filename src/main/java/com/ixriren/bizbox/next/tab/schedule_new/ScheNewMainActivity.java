/*
 * Hosts the schedule screens, choosing the main fragment from the launching intent's action. It
 * also defines the comparators other schedule screens use to order CalendarEvent lists.
 * initFragment runs on creation after the session check and again on each new intent. A back-press
 * listener registered from outside can take over the back key. The create*Fragment helpers build
 * detail fragments with the same argument keys as the list-detail screen.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;

import java.text.Collator;
import java.util.Comparator;

/**
 * 일정 View 관리 Activity
 * <p/>
 * 이 Activity로 호출하기 위해서는 Action Name을 지정해야 한다.
 * <p/> - ACTION_SCHEDULE_MAIN (일정)
 * - ACTION_PROJECT_TREE (프로젝트)
 */
public class ScheNewMainActivity extends SlidingContentActivity {
    /**
     * Request codes for activities started for a result. REQUEST_CODE_EDIT is the only one matched
     * in onActivityResult.
     */
    public static final int REQUEST_CODE_SEARCH = 20;
    public static final int REQUEST_CODE_PROJECT = 25;
    public static final int REQUEST_CODE_DETAIL = 26;
    public static final int REQUEST_CODE_EDIT = 99;

    private final static String TAG = ScheNewMainActivity.class.getSimpleName();

    /**
     * Display mode values. They are not consecutive: month is 3.
     */
    public static final int MODE_DAY = 0;
    public static final int MODE_WEEK = 1;
    public static final int MODE_MONTH = 3;
    /**
     * Orders events by start time, then end time, then content, all ascending. The times are
     * compared through a locale Collator on their String.valueOf text, so order follows the
     * Collator's rules for that text. ScheNewListDetailActivity sorts with this before grouping.
     */
    public static final Comparator<CalendarEvent> ASC_BY_START = new Comparator<CalendarEvent>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(CalendarEvent event1, CalendarEvent event2) {
            return compareEvents(event1, event2);
        }

        public int compareEvents(CalendarEvent object1, CalendarEvent object2) {
            int comp = collator.compare(String.valueOf(object1.getStartTime()), String.valueOf(object2.getStartTime()));
            if (comp == 0) {
                comp = collator.compare(String.valueOf(object1.getEndTime()), String.valueOf(object2.getEndTime()));
                if (comp == 0) {
                    comp = collator.compare(object1.getContent(), object2.getContent());
                }
            }

            return comp;
        }
    };

    /**
     * Same as ASC_BY_START except that start order is reversed: of two events whose start texts
     * collate S1 before S2, S2 comes first. Ties on start still fall back to ascending end time,
     * then content.
     */
    public static final Comparator<CalendarEvent> DESC_BY_START = new Comparator<CalendarEvent>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(CalendarEvent event1, CalendarEvent event2) {
            return compareEvents(event1, event2);
        }

        public int compareEvents(CalendarEvent object1, CalendarEvent object2) {
            int comp = collator.compare(String.valueOf(object2.getStartTime()), String.valueOf(object1.getStartTime()));
            if (comp == 0) {
                comp = collator.compare(String.valueOf(object1.getEndTime()), String.valueOf(object2.getEndTime()));
                if (comp == 0) {
                    comp = collator.compare(object1.getContent(), object2.getContent());
                }
            }

            return comp;
        }
    };

    /**
     * Set through setBackPressListener. While it is non-null it takes the back key in place of the
     * default handling.
     */
    private ScheNewMainActivity.BackPressListener backPressListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        boolean connected = app.checkSessionData(this);
        if (!connected) {
            return;
        }

        findFragmentByTag(String.valueOf(BizboxGCMReceiver.GCM_NOTI_SCHEDULE));

        initFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFragment();
    }

    /**
     * Picks the main fragment by action. Schedule main uses ScheNewCalendarFragment2 when
     * sContext.isProtocolUrl reports "P403", otherwise ScheNewCalendarFragment. Project tree gets
     * ProjectScheduleCalendarFragment with the "redirect_data" extra copied through. Any other
     * action finishes the activity.
     */
    private void initFragment() {
        String action = getIntent().getAction();
        BaseFragment fragment;
        if (IntentActions.ACTION_SCHEDULE_MAIN.equals(action)) {
            if (sContext.isProtocolUrl("P403")) {
                fragment = new ScheNewCalendarFragment2();
            } else {
                fragment = new ScheNewCalendarFragment();
            }
        } else if (IntentActions.ACTION_PROJECT_TREE.equals(action)) {
            fragment = new ProjectScheduleCalendarFragment();
            Bundle args = new Bundle();
            args.putString("redirect_data", getIntent().getStringExtra("redirect_data"));
            fragment.setArguments(args);
        } else {
            fragment = null;
            finish();
        }

        // The second argument to onOpen comes from isCurrentTagNotIn over the holiday-detail and
        // main tags. With an unknown action, the fragment passed here is null.
        onOpen(fragment, isCurrentTagNotIn(IntentActions.TAG_HOLIDAY_DETAIL, IntentActions.TAG_MAIN));
    }

    /**
     * Returns null for a null event. Otherwise returns a Google detail fragment with the account
     * under "data" and the event id under "data2".
     */
    private BaseFragment createGoogleEventFragment(CalendarEvent event) {
        if (event == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", event.getAccount());
        bundle.putString("data2", event.getEventId());

        GoogleScheduleDetailFragment f = new GoogleScheduleDetailFragment();
        f.setArguments(bundle);

        return f;
    }

    /**
     * Project detail fragment with gbnCode under "data" and gbnSeq under "data2". A non-null event
     * must carry an internal schedule record.
     */
    private BaseFragment createProjectEventFragment(CalendarEvent event) {
        if (event == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", event.getIxrirenEvent().getgbnCode());
        bundle.putString("data2", event.getIxrirenEvent().getgbnSeq());

        ProjectScheduleDetailFragment f = new ProjectScheduleDetailFragment();
        f.setArguments(bundle);


        return f;
    }

    /**
     * Detail fragment keyed by schSeq under "data". Unlike
     * ScheNewListDetailActivity.buildArguments, it never adds the FROM_NORMAL_HOLIDAY flag.
     */
    private BaseFragment createHolidayFragment(CalendarEvent event) {
        if (event == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", event.getIxrirenEvent().getschSeq());

        ScheduleDetailFragment f = new ScheduleDetailFragment();
        f.setArguments(bundle);

        return f;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_EDIT:

                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressListener != null) {
            backPressListener.onBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Passing null restores the default back behaviour.
     */
    public void setBackPressListener(BackPressListener listener) {
        this.backPressListener = listener;
    }

    public interface BackPressListener {
        void onBack();
    }
}
