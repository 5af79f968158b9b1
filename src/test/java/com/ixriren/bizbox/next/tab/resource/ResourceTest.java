/*
 * Exercises resource booking from the main menu against the local GatewayServer. openBooking
 * starts ResSchMainActivity and waits for this month's P197 answer. openThursday steps back month
 * by month to March 2024 and taps 7 March with real touch events on the month grid. The tests then
 * act on that day's detail, its schedule, a drag on the month pager, and the search screen. sent
 * matches request bodies by text fragments rather than parsed JSON, and the server lives for one
 * test, stopped after settling.
 */
package com.ixriren.bizbox.next.tab.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.ChatTest;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.resource.monthview.DataOneDay;
import com.ixriren.bizbox.next.tab.schedule_new.ScheNewDetailDlgActivity;
import com.ixriren.bizbox.next.tab.schedule_new.ScheduleTest;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.resource.monthview.MonthView;
import com.ixriren.bizbox.next.tab.resource.monthview.WeekView;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The resource booking calendar from the main menu: a month's bookings, a day's booking detail, its schedule and removal, and the search. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Returns true once any request named pid has a body containing every given fragment; with no
     * fragments, any such request with a body counts. The && keeps a null body from being read.
     */
    private boolean sent(String pid, String... texts) {
        for (GatewayServer.Request r : server.getRequests()) {
            boolean all = pid.equals(r.name) && r.body != null;
            for (String t : texts) {
                all = all && r.body.contains(t);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Opens the resource booking from the main menu; the month's bookings are asked for. */
    private ResSchMainActivity openBooking() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.RESOURCE.launch(main, null);
        Intent intent = AppTestSupport.started(ResSchMainActivity.class);
        assertEquals(ResSchMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        ResSchMainActivity a = Robolectric.buildActivity(ResSchMainActivity.class, intent).setup().get();
        // This month's page is laid out and its bookings have come (the spinner stops on their answer).
        SwipeRefreshLayout refresh = a.findViewById(R.id.layout_swipe_refresh);
        ViewPager pager = a.findViewById(R.id.viewpager_month);
        // Three conditions must hold together: a P197 was sent, the refresh spinner is off, and
        // the pager has a width, which the touch positions later depend on.
        AppTestSupport.await("this month's bookings", () -> sent("P197") && !refresh.isRefreshing() && pager.getWidth() > 0);
        return a;
    }

    /** The week row of March 2024 holding Thursday 7 March, once it is laid out and holds the day's bookings. */
    private static WeekView marchWeekWithBookings(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            MonthView month = (MonthView) pager.getChildAt(i);
            // child 0 is the day-name header; 7 March is in the second week row
            if ("20240225".equals(month.getNowMonthStartDate()) && month.getChildCount() > 2) {
                WeekView week = (WeekView) month.getChildAt(2);
                // An x of 4.5 sevenths of the width is the middle of the fifth column; with the
                // row starting on Sunday 3 March, that column is Thursday 7 March. A week not yet
                // measured, or a day without bookings, yields null so the caller keeps waiting.
                DataOneDay day = week.getHeight() > 0 ? week.getDayByX(week.getWidth() / 7f * 4.5f) : null;
                if (day != null && day.getElementaryData() != null && !day.getElementaryData().isEmpty()) {
                    return week;
                }
            }
        }
        return null;
    }

    /** Goes back a month at a time to March 2024 and taps Thursday 7 March once it shows its bookings; returns the day's screen. */
    private ResSchListDetailActivity openThursday(ResSchMainActivity a) throws Exception {
        final ViewPager pager = a.findViewById(R.id.viewpager_month);
        TextView title = a.findViewById(R.id.tv_now_month);
        // The previous-month arrow, a month a press, each month's bookings come before the next press.
        for (Calendar shown = Calendar.getInstance(); shown.get(Calendar.YEAR) * 12 + shown.get(Calendar.MONTH) > 2024 * 12 + Calendar.MARCH; ) {
            AppTestSupport.press(a, R.id.btn_prev);
            shown.add(Calendar.MONTH, -1);
            String month = String.format(a.getString(R.string.schedule_month_date), shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1);
            // Each press waits until the title shows the new month and the progress is hidden, so
            // the next press starts from a loaded month.
            AppTestSupport.await("the bookings of " + month, AppTestSupport.drawing(a, () -> month.contentEquals(title.getText()) && !a.isProgressVisible()));
        }
        AppTestSupport.await("March 2024's bookings", () -> marchWeekWithBookings(pager) != null);
        WeekView week = marchWeekWithBookings(pager);
        // The column about to be tapped is checked to be 7 March before any touch is sent.
        assertEquals(20240307, week.getDayByX(week.getWidth() / 7f * 4.5f).getDateCode());
        View month = (View) week.getParent();
        float x = week.getWidth() / 7f * 4.5f;
        float y = week.getTop() + week.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Older starts are cleared so that started finds the day screen this tap opens.
        shadowOf(a).clearNextStartedActivities();
        // The events go to the month view, the week's parent, so y adds the week's top to reach
        // its middle in the month's coordinates; down and up at one point 10 ms apart form the
        // tap.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent day = AppTestSupport.started(ResSchListDetailActivity.class);
        // The cancelled booking of that day is left off; the confirmed one opens.
        String items = day.getStringExtra("data_item");
        assertTrue(items, items.contains("Meeting room A-Design review"));
        assertFalse(items, items.contains("Projector"));
        assertEquals("R10", day.getStringExtra("extra_res_seq"));
        ResSchListDetailActivity detail = Robolectric.buildActivity(ResSchListDetailActivity.class, day).setup().get();
        final TextView name = detail.findViewById(R.id.tv_res_schedule_reserve_name);
        AppTestSupport.waitFor("the booking", () -> "Design review".equals(name.getText().toString()));
        // The booking is asked for by its number and its start as the server writes it.
        assertTrue(sent("P198", "\"resSeq\":\"R10\"", "\"startDate\":\"2024-03-07 10:00\""));
        return detail;
    }

    @Test
    public void monthShowsBookingsAndADayOpensTheBookingDetailToDelete() throws Exception {
        ResSchListDetailActivity detail = openThursday(openBooking());

        // A past booking of the user can only be deleted.
        TextView remove = detail.findViewById(R.id.btn_schedule_resource_delete_cancel);
        assertEquals(detail.getString(R.string.btn_del), remove.getText().toString());
        remove.performClick();
        AppTestSupport.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog must send P038 for the same booking, R10.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        AppTestSupport.waitFor("the delete", () -> sent("P038", "\"resSeq\":\"R10\""));
    }

    @Test
    public void aBookingOpensTheScheduleItBelongsTo() throws Exception {
        ResSchListDetailActivity detail = openThursday(openBooking());
        AppTestSupport.press(detail.findViewById(R.id.btn_detailview));
        Intent intent = AppTestSupport.started(ScheNewDetailDlgActivity.class);
        assertEquals(ScheNewDetailDlgActivity.class.getName(), AppTestSupport.activityOf(intent));
        ScheNewDetailDlgActivity schedule = Robolectric.buildActivity(ScheNewDetailDlgActivity.class, intent).setup().get();
        TextView title = schedule.findViewById(R.id.tv_schedule_detail_title);
        // The schedule is loaded with P311 for schSeq 9001 and must show its title before the
        // request is checked.
        AppTestSupport.waitFor("the schedule", () -> "Design review meeting".contentEquals(title.getText()));
        assertTrue(sent("P311", "\"schSeq\":\"9001\""));
    }

    @Test
    public void aShortDragTowardLastMonthThatSlidesBackKeepsThisMonth() throws Exception {
        ResSchMainActivity a = openBooking();
        ViewPager pager = a.findViewById(R.id.viewpager_month);
        TextView title = a.findViewById(R.id.tv_now_month);
        String shown = title.getText().toString();
        int asked = AppTestSupport.countRequests(server, "P197");
        // A one-element array lets the inner listener set the flag, and |= keeps it true once any
        // idle state has been seen.
        boolean[] idle = new boolean[1];
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                idle[0] |= state == ViewPager.SCROLL_STATE_IDLE;
            }
        });
        // A slow drag of a fifth of the page toward last month, then the finger lets go: the page slides back.
        float x = pager.getWidth() / 5f;
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // With x a fifth of the width, ten moves 100 ms apart step from x to 2x, so the finger
            // travels a fifth of the page in one second; the up at 2x comes 100 ms after the last
            // move.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + i * x / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 2 * x, y, 0));
        // The wait ends once the pager has reported SCROLL_STATE_IDLE, that is, once the slide
        // back has stopped.
        AppTestSupport.await("the page back in place", AppTestSupport.drawing(a, () -> idle[0]));
        AppTestSupport.settle();
        assertEquals(shown, title.getText().toString());
        // The same title and the same number of P197 requests show that the month neither changed
        // nor reloaded.
        assertEquals(asked, AppTestSupport.countRequests(server, "P197"));
    }

    @Test
    public void searchSendsTheBookerAndTheMonthAsTheServerWritesDatesAndOpensTheFoundBookings() throws Exception {
        ResSchMainActivity a = openBooking();
        a.findViewById(R.id.ll_search_bar).performClick();
        Intent intent = AppTestSupport.started(ResSchSearchActivity.class);
        Activity search = Robolectric.buildActivity(ResSchSearchActivity.class, intent).setup().get();
        ((EditClearTextBox) search.findViewById(R.id.tv_search_word)).getEditText().setText("Design");
        // Booked by: a person picked in the people picker.
        search.findViewById(R.id.tv_res_schedule_search_reserve_man).performClick();
        // pickPerson drives the people picker the click opened; the booker's name must then show
        // in that field.
        ChatTest.pickPerson(search, "Alice Park");
        assertEquals("Alice Park", ((TextView) search.findViewById(R.id.tv_res_schedule_search_reserve_man)).getText().toString());
        AppTestSupport.press(search.findViewById(R.id.btn_search));
        // The search opens the day list, with the found bookings in data_item.
        Intent found = AppTestSupport.waitForStart(ResSchListDetailActivity.class);
        assertTrue(found.getStringExtra("data_item").contains("Design review"));
        // This month, first to last day, as the month's own request writes dates.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The month prefix comes from today's date. In February 2024, for example, the dates
        // checked would be 2024-02-01 and 2024-02-29, the latter from getActualMaximum.
        String month = new SimpleDateFormat("yyyy-MM-", Locale.US).format(first.getTime());
        // The picked person must go in subscriberList as 10005 and the typed word as sechText, all
        // within one P197 request.
        assertTrue(sent("P197", "\"sechText\":\"Design\"", "\"subscriberList\":[\"10005\"]", "\"startDate\":\"" + month + "01\"",
                "\"endDate\":\"" + month + first.getActualMaximum(Calendar.DAY_OF_MONTH) + "\""));
    }
}
