/*
 * Drives the schedule screens under Robolectric against a gateway stub started for each test. It
 * checks what the screens show and which named requests, with which JSON fields, reach the stub.
 * openCalendar logs in, launches the calendar from the main menu and waits for the month query to
 * be answered. Most tests then build each next screen from the intent the previous one started,
 * and feed results back with receiveResult. Touch helpers make motion events for wheels and week
 * rows, and dialog helpers poll the shown dialogs, so timing rests on waitFor and await rather
 * than fixed delays.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.wheel.WheelView;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.MonthListView;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OneDayData;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OneWeekView;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarSync;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** The schedule calendar from the main menu: month data, a day's detail, delete and add. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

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
     * Scans every recorded request for one whose name equals pid and whose body contains all the
     * texts; a null body never matches, and with no texts any request of that name does.
     */
    private boolean sent(String pid, String... texts) {
        for (GatewayServer.Request r : server.getRequests()) {
            boolean all = pid.equals(r.name) && r.body != null;
            for (String t : texts) {
                // The && short-circuits, so a null body is never read.
                all = all && r.body.contains(t);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private ScheNewMainActivity openCalendar() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.SCHEDULE.launch(main, null);
        // The calendar's intent is taken from the started activities and then built as its own
        // activity.
        Intent intent = AppTestSupport.started(ScheNewMainActivity.class);
        assertEquals(ScheNewMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        ScheNewMainActivity a = Robolectric.buildActivity(ScheNewMainActivity.class, intent).setup().get();
        // This month's schedules are asked for once the calendar is chosen; the spinner stops on their answer.
        SwipeRefreshLayout refresh = a.findViewById(R.id.layout_swipe_refresh);
        AppTestSupport.await("this month's schedules", () -> sent("P302") && !refresh.isRefreshing());
        return a;
    }

    /** The schedules that the month page shows on a day (week row, day of the week from Sunday 0). */
    private static ArrayList<CalendarEvent> eventsOn(MonthListView month, int row, int dayOfWeek) {
        // A missing page, or a row index past the page's children, gives no week, and the method
        // then returns an empty list rather than null.
        OneWeekView week = month == null || month.getChildCount() <= row ? null : (OneWeekView) month.getChildAt(row);
        // Aims at the middle of the day's column, width / 7 × (dayOfWeek + 0.5); for example, on a
        // week 700 pixels wide, Friday (5) is 100 × 5.5 = 550.
        OneDayData day = week == null ? null : week.getDayAt(week.getWidth() / 7f * (dayOfWeek + 0.5f));
        return day == null || day.getScheduleDatas() == null ? new ArrayList<CalendarEvent>() : day.getScheduleDatas();
    }

    private static MonthListView pageOf(ViewPager pager, String startDate) {
        // Pages are matched on their month start string, such as 20240225 for March 2024, the
        // Sunday on or before 1 March, and only the pages the pager holds as children are
        // searched.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (startDate.equals(((MonthListView) pager.getChildAt(i)).getNowMonthStartDate())) {
                return (MonthListView) pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Picks March 2024 in the month title's year and month wheels, as a user does, and waits for its schedules. */
    private MonthListView showMarch2024(ScheNewMainActivity a) throws Exception {
        ViewPager pager = a.findViewById(R.id.viewpager_month);
        AppTestSupport.press(a, R.id.tv_now_month);
        Dialog picker = dialog();
        // Drag counts are this year minus 2024 and this month's index minus March's, so a month
        // before March gives a negative count and the wheel is dragged upward.
        Calendar now = Calendar.getInstance();
        // Year and month wheels: a finger moving down turns a wheel to earlier items.
        dragWheel(picker.findViewById(DateWheelViewMain.YEAR_ID), now.get(Calendar.YEAR) - 2024);
        dragWheel(picker.findViewById(DateWheelViewMain.MONTH_ID), now.get(Calendar.MONTH) - Calendar.MARCH);
        AppTestSupport.press(picker.findViewById(R.id.btn_wheelview_confirm));
        // The pager slides to March; the month title and the page hold the server's schedules:
        // the holiday on 1 March, the meeting on 5 March.
        TextView month = a.findViewById(R.id.tv_now_month);
        // Waits for the title text and for entries on row 1, Friday, and row 2, Tuesday, of the
        // page starting 20240225.
        AppTestSupport.await("March 2024's schedules", AppTestSupport.drawing(a, () -> String.format(a.getString(R.string.schedule_month_date), 2024, 3).contentEquals(month.getText())
                && !eventsOn(pageOf(pager, "20240225"), 1, 5).isEmpty() && !eventsOn(pageOf(pager, "20240225"), 2, 2).isEmpty()));
        return pageOf(pager, "20240225");
    }

    /**
     * Drags a wheel by whole items, one item a stroke, holding the finger still before lifting it
     * so that the wheel does not fling: items &gt; 0 moves the finger down, to earlier items.
     */
    private static void dragWheel(View wheel, int items) throws Exception {
        // Waits for layout, since the stroke positions below are computed from the wheel's size.
        AppTestSupport.await("the wheel on the screen", () -> wheel.isShown() && wheel.getHeight() > 0);
        float x = wheel.getWidth() / 2f;
        // One stroke moves one item height, with the sign giving the direction; when items is 0
        // the loop does nothing.
        float step = Math.signum(items) * ((WheelView) wheel).getItemHeight();
        for (int i = 0; i < Math.abs(items); i++) {
            // The stroke starts half a step above the centre and ends half a step below it; for
            // example, with height 300 and item height 50 it runs from 125 to 175.
            float y = wheel.getHeight() / 2f - step / 2;
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, y + step, 0));
            // Repeating the same point 300 ms later and lifting 10 ms after that gives the still
            // hold that keeps the wheel from flinging.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, y + step, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 610, MotionEvent.ACTION_UP, x, y + step, 0));
            // Each stroke waits for the wheel to stop before the next one, so the strokes do not
            // merge into one scroll.
            AppTestSupport.waitFor("the wheel to stop", () -> !((WheelView) wheel).isScrolling());
        }
    }

    private static void tap(OneWeekView week, int dayOfWeek) {
        // Only the day's screen counts: drop what the home started before
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Uses the same column centre as eventsOn, so a tap hits the day that eventsOn reads; y =
        // 5 lies near the row's top.
        float x = week.getWidth() / 7f * (dayOfWeek + 0.5f);
        long t = SystemClock.uptimeMillis();
        week.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Down and up at one point 10 ms apart make a tap rather than a drag.
        week.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** The showing dialog with this message. */
    private static Dialog dialogSaying(String message) throws Exception {
        // The one-element array lets the lambda hand back the dialog it found.
        final Dialog[] found = new Dialog[1];
        AppTestSupport.waitFor("the dialog '" + message + "'", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.findViewById(R.id.message);
                // When several showing dialogs carry the message, the last one in the shown list
                // is kept.
                if (d.isShowing() && text != null && message.contentEquals(text.getText())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns whichever dialog was shown last, so callers must first press whatever opens it.
     */
    private static Dialog dialog() throws Exception {
        AppTestSupport.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void monthShowsTheServersSchedulesAndADayOpensItsDetailToModifyAndDelete() throws Exception {
        ScheNewMainActivity a = openCalendar();
        MonthListView march = showMarch2024(a);

        // Friday 1 March (first week row) is the server's holiday.
        tap((OneWeekView) march.getChildAt(1), 5);
        // The day screen receives the day's events in the data3 extra, and the first of them is
        // the holiday.
        ArrayList<CalendarEvent> holiday = AppTestSupport.started(ScheNewListDetailActivity.class).getParcelableArrayListExtra("data3");
        assertEquals("Independence Movement Day", holiday.get(0).getContent());

        // Tuesday 5 March (second week row) holds the server's "Team meeting".
        tap((OneWeekView) march.getChildAt(2), 2);
        Intent day = AppTestSupport.started(ScheNewListDetailActivity.class);
        assertEquals(ScheNewListDetailActivity.class.getName(), day.getComponent().getClassName());
        ArrayList<CalendarEvent> events = day.getParcelableArrayListExtra("data3");
        assertEquals("Team meeting", events.get(0).getContent());

        ScheNewListDetailActivity detail = Robolectric.buildActivity(ScheNewListDetailActivity.class, day).setup().get();
        final TextView title = detail.findViewById(R.id.tv_schedule_detail_title);
        AppTestSupport.waitFor("the detail", () -> "Team meeting".equals(title.getText().toString()));
        // Opening the detail must already have sent P311 for schedule 5001.
        assertTrue(sent("P311", "\"schSeq\":\"5001\""));

        // Modify: the add screen opens with the detail and sends the changed title for the same schedule.
        detail.findViewById(R.id.btn_schedule_modify).performClick();
        Intent modifyIntent = AppTestSupport.started(ScheNewAddModifyActivity.class);
        ScheNewAddModifyActivity modify = Robolectric.buildActivity(ScheNewAddModifyActivity.class, modifyIntent).setup().get();
        EditText titleEdit = modify.findViewById(R.id.et_schedule_add_title);
        assertEquals("Team meeting", titleEdit.getText().toString());
        titleEdit.setText("Team meeting (moved)");
        AppTestSupport.press(modify.findViewById(R.id.common_title_right));
        // Saving asks for confirmation in a dialog, and rl_confirm accepts it.
        dialog().findViewById(R.id.rl_confirm).performClick();
        AppTestSupport.waitFor("the change", () -> sent("P299", "\"schSeq\":\"5001\"", "\"schTitle\":\"Team meeting (moved)\""));

        // The delete runs on the same detail screen after the change has been sent.
        detail.findViewById(R.id.btn_schedule_delete).performClick();
        dialogSaying(detail.getString(R.string.schedule_delete)).findViewById(R.id.rl_confirm).performClick();
        // The delete request must carry the same schSeq and a deleteType of DO.
        AppTestSupport.waitFor("the delete", () -> sent("P300", "\"schSeq\":\"5001\"", "\"deleteType\":\"DO\""));
    }

    @Test
    public void addScreenChecksTheTitleThenSendsTitleAndRepeat() throws Exception {
        ScheNewMainActivity a = openCalendar();
        a.findViewById(R.id.btn_floating).performClick();
        Intent intent = AppTestSupport.started(ScheNewAddModifyActivity.class);
        assertEquals(ScheNewAddModifyActivity.class.getName(), intent.getComponent().getClassName());
        ScheNewAddModifyActivity add = Robolectric.buildActivity(ScheNewAddModifyActivity.class, intent).setup().get();
        // The first writable calendar from the server's list is the one written to.
        TextView calendar = add.findViewById(R.id.tv_calendar_name);
        AppTestSupport.await("the writable calendar", () -> "My calendar".contentEquals(calendar.getText()));

        // No title: the screen says so and sends nothing.
        AppTestSupport.press(add.findViewById(R.id.common_title_right));
        TextView message = dialog().findViewById(R.id.message);
        assertEquals(add.getString(R.string.schedule_detail_title_in), message.getText().toString());
        // Checked before any later save, so no P299 request may exist yet.
        assertFalse(sent("P299"));
        // Without the dismiss, dialog() could return this still-showing warning instead of waiting
        // for the save confirmation.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) add.findViewById(R.id.et_schedule_add_title)).setText("Quarterly review");
        add.findViewById(R.id.ll_schedule_add_repeat).performClick();
        Intent repeatIntent = AppTestSupport.started(SelectRepeatActivity.class);
        SelectRepeatActivity repeat = Robolectric.buildActivity(SelectRepeatActivity.class, repeatIntent).setup().get();
        AppTestSupport.waitFor("the repeats", () -> repeat.findViewById(R.id.tvbtn_repeat_every_day).isShown());
        repeat.findViewById(R.id.tvbtn_repeat_every_day).performClick();
        AppTestSupport.press(repeat.findViewById(R.id.common_title_right));
        // The picker's result intent is handed back by hand, since Robolectric does not deliver
        // one activity's result to its caller on its own.
        shadowOf(add).receiveResult(repeatIntent, Activity.RESULT_OK, shadowOf(repeat).getResultIntent());

        // A push alarm ten minutes before.
        add.findViewById(R.id.ll_schedule_add_notification).performClick();
        Intent alarmIntent = AppTestSupport.started(SelectAlarmActivity.class);
        SelectAlarmActivity alarm = Robolectric.buildActivity(SelectAlarmActivity.class, alarmIntent).setup().get();
        AppTestSupport.waitFor("the alarms", () -> alarm.findViewById(R.id.ll_notification_way_noti).isShown());
        alarm.findViewById(R.id.ll_notification_way_noti).performClick();
        alarm.findViewById(R.id.rlbtn_before_10min).performClick();
        AppTestSupport.press(alarm.findViewById(R.id.common_title_right));
        shadowOf(add).receiveResult(alarmIntent, Activity.RESULT_OK, shadowOf(alarm).getResultIntent());

        AppTestSupport.press(add.findViewById(R.id.common_title_right));
        dialog().findViewById(R.id.rl_confirm).performClick();
        // The save must carry the title, the repeat and alarm codes that the picks produced, and
        // calendar 11, the writable one.
        AppTestSupport.waitFor("the new schedule", () -> sent("P299", "\"schTitle\":\"Quarterly review\"",
                "\"repeatType\":\"20\"", "\"mcalSeq\":\"11\"", "\"alarmTimeDiv\":\"30\""));
    }

    @Test
    public void calendarListChangesAColourAndSendsGoogleAccountsToTheSignIn() throws Exception {
        ScheNewMainActivity a = openCalendar();
        a.findViewById(R.id.ll_schedule_calendarname_bar).performClick();
        Intent intent = AppTestSupport.started(ScheNewTotalGbnActivity.class);
        final ScheNewTotalGbnActivity list = Robolectric.buildActivity(ScheNewTotalGbnActivity.class, intent).setup().get();
        final RecyclerView rows = list.findViewById(R.id.recycler_view_gbn);
        AppTestSupport.waitFor("the calendars", () -> findRow(rows, "My calendar") != null);

        // The colour chip of "My calendar" opens the colours; the chosen one goes to the server.
        findRow(rows, "My calendar").findViewById(R.id.iv_gbn_color_icon).performClick();
        Intent colorIntent = AppTestSupport.started(SelectColorActivity.class);
        SelectColorActivity colors = Robolectric.buildActivity(SelectColorActivity.class, colorIntent).setup().get();
        GridView grid = colors.findViewById(R.id.grid_color);
        // The fourth colour must be laid out before the item click, so the click gets a real row
        // view.
        AppTestSupport.waitFor("the colours", () -> grid.getChildCount() > 3 && grid.getChildAt(3).isShown()
                && grid.getChildAt(3).getHeight() > 0);
        // The colour is read from the adapter, so the expected request text follows whatever the
        // list holds.
        String chosen = (String) grid.getAdapter().getItem(3);
        grid.performItemClick(grid.getChildAt(3), 3, grid.getAdapter().getItemId(3));
        shadowOf(list).receiveResult(colorIntent, Activity.RESULT_OK, shadowOf(colors).getResultIntent());
        AppTestSupport.waitFor("the colour", () -> sent("P320", "\"mcalSeq\":\"11\"", "\"calColor\":\"" + chosen + "\""));

        // Adding a Google account goes to Google's sign-in; a sign-in that brings no account fails.
        AppTestSupport.press(list.findViewById(R.id.tv_gaccount_add));
        Intent signIn = shadowOf(list).getNextStartedActivity();
        // Other started activities are skipped until the sign-in action turns up; if none does,
        // signIn ends as null and the assertion below fails.
        while (signIn != null && !"com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(signIn.getAction())) {
            signIn = shadowOf(list).getNextStartedActivity();
        }
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // A cancelled result with null data must lead to the failure dialog checked next.
        shadowOf(list).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        TextView message = dialog().findViewById(R.id.message);
        assertEquals(list.getString(R.string.schenew_google_auth_fail), message.getText().toString());
    }

    @Test
    public void searchSendsTheTypedWordAndListsTheFoundSchedules() throws Exception {
        ScheNewMainActivity a = openCalendar();
        a.findViewById(R.id.ll_search_bar).performClick();
        Intent intent = AppTestSupport.started(ScheNewSearchActivity.class);
        ScheNewSearchActivity search = Robolectric.buildActivity(ScheNewSearchActivity.class, intent).setup().get();
        EmployeeNameSearchEditClearTextBox box = search.findViewById(R.id.et_search_word);
        box.setTextString("Workshop");
        // The search is fired through the keyboard's search action on the completion view.
        box.getEmployeeNameCompletionView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The found schedules open in the day list.
        Intent results = AppTestSupport.waitForStart(ScheNewListDetailActivity.class);
        // The search word must reach the stub in the sechText field of P309.
        assertTrue(sent("P309", "\"sechText\":\"Workshop\""));
        ArrayList<CalendarEvent> found = results.getParcelableArrayListExtra("data3");
        assertEquals("Workshop", found.get(0).getContent());
    }

    /** A Google account whose search fails shows its error, and the server's finds still open. */
    @Test
    public void aFailingAccountSearchStillListsTheFoundSchedules() throws Exception {
        ScheNewMainActivity a = openCalendar();
        // Stores an account of Google type locally before the search screen opens.
        CalendarDatabase.getInstance(a).insertAccount(new CalendarAccount("kim@example.com", "token", "Bearer", 3600L,
                "refresh", null, CalendarSync.CALENDAR_SYNC_TYPE.GOOGLE));
        a.findViewById(R.id.ll_search_bar).performClick();
        ScheNewSearchActivity search = Robolectric.buildActivity(ScheNewSearchActivity.class,
                AppTestSupport.started(ScheNewSearchActivity.class)).setup().get();
        EmployeeNameSearchEditClearTextBox box = search.findViewById(R.id.et_search_word);
        box.setTextString("Workshop");
        // The account's calls go through a closed local port, so they fail at once without the network.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        // The proxy properties are cleared in finally, so later code reaches HTTPS without them
        // even when the wait throws.
        try {
            box.getEmployeeNameCompletionView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppTestSupport.waitForStart(ScheNewListDetailActivity.class);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // The error toast must name the account whose search failed.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("(GoogleSearchError)account : kim@example.com"));
    }

    private static View findRow(RecyclerView rows, String title) {
        // Measuring and laying out at 320 by 2000 pixels makes the RecyclerView bind rows to
        // search; a row beyond that height is not found.
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_gbn_name);
            if (name != null && title.contentEquals(name.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aScheduleWithoutAFileListOpensForModifyAndSaves() throws Exception {
        AppTestSupport.loginToMain(server);
        // The detail as the detail screen hands it to the edit screen, from a server answer without "fileList".
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ScheNewAddModifyActivity.class)
                .putExtra("data_modify", "{\"schmSeq\":\"501\",\"schSeq\":\"5001\",\"mcalSeq\":\"11\",\"calTitle\":\"My calendar\","
                        + "\"schTitle\":\"Team meeting\",\"startDate\":\"202403051000\",\"endDate\":\"202403051100\",\"alldayYn\":\"N\","
                        + "\"gbnCode\":\"E\",\"gbnSeq\":\"11\",\"repeatType\":\"10\",\"delYn\":\"Y\"}");
        ScheNewAddModifyActivity modify = Robolectric.buildActivity(ScheNewAddModifyActivity.class, intent).setup().get();
        // The title is read from the JSON extra even though the JSON has no fileList.
        assertEquals("Team meeting", ((EditText) modify.findViewById(R.id.et_schedule_add_title)).getText().toString());
        AppTestSupport.press(modify.findViewById(R.id.common_title_right));
        dialog().findViewById(R.id.rl_confirm).performClick();
        // Saving without a file list must still send P299 for schedule 5001.
        AppTestSupport.waitFor("the change", () -> sent("P299", "\"schSeq\":\"5001\"", "\"schTitle\":\"Team meeting\""));
    }

    @Test
    public void theInviteListsEditMenuDeletesATickedInvitee() throws Exception {
        AppTestSupport.loginToMain(server);
        // The invitees as the add screen hands them to the list it opens for editing.
        Intent intent = new Intent(com.ixriren.bizbox.next.tab.action.IntentActions.INVITER_SELECT).putExtra("data", true)
                .putExtra("data2", "[{\"inviterType\":\"W\",\"empSeq\":\"10002\"},{\"inviterType\":\"W\",\"empSeq\":\"10005\"}]");
        // The action intent is pointed at the class it resolves to, so buildActivity gets an
        // explicit component.
        intent.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), AppTestSupport.activityOf(intent));
        ScheNewInviteListActivity list = Robolectric.buildActivity(ScheNewInviteListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view_invite_list);
        // Both the adapter count and the laid-out children must reach 2 before row 0 is pressed.
        AppTestSupport.await("the invitees", () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);

        // Presses title button type 9, which this test relies on to switch the list into its edit
        // menu.
        AppTestSupport.pressTitle(list, 9);
        AppTestSupport.press(rows.getChildAt(0), R.id.ll_invited_item_box);
        AppTestSupport.press(list, R.id.edit_invited_item_delete);
        AppTestSupport.confirm(dialog());
        // Deleting the ticked invitee must leave one item in the adapter.
        AppTestSupport.waitFor("one invitee left", () -> rows.getAdapter().getItemCount() == 1);
    }
}
