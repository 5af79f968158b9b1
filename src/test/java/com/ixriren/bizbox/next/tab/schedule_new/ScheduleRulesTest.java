/*
 * Checks two schedule parts without a server. RecurrenceFormatter turns repeat rules into the
 * texts the screen shows, reading a missing weekday or day number from the event's start.
 * CalendarDatabase stores events and answers queries filtered by owner, calendar and kind over a
 * time range. The database test clears the singleton first, so it opens a new store. It then
 * inserts events placed around one range and checks which ids come back, in what order, and what a
 * range delete leaves behind.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.schedule_new.recurrence.RecurrenceFormatter;
import com.ixriren.bizbox.next.tab.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Repeat texts of Google rules and the date-range queries of the local calendar database. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    /**
     * The kind as the stored string: getEvents and getEvent filter on this name, while
     * deleteEvents takes the enum value itself.
     */
    private static final String PERSONAL = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();

    /**
     * Local-time millis for a day and hour of the test month. clear() drops the current time's
     * seconds and milliseconds, so equal arguments always give equal values: at(5, 10) is 10:00 on
     * day 5.
     */
    private static long at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, day, hour, 0);
        return c.getTimeInMillis();
    }

    /**
     * Short weekday name through the app's own DateUtils, so the expected texts use the same
     * language as the formatter.
     */
    private static String day(Context c, int dayOfMarch) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(at(dayOfMarch, 10));
        return DateUtils.formatCalendar(c, "E", cal);
    }

    @Test
    public void recurrenceRulesBecomeTheScreensRepeatTexts() {
        Context c = RuntimeEnvironment.getApplication();
        // Day 5 at 10:00 is the start: rules without BYDAY or a day number take their weekday or
        // day from it.
        long tuesday = at(5, 10);
        assertEquals("Repeat every day", RecurrenceFormatter.formatRecurrence(c, tuesday, "RRULE:FREQ=DAILY"));
        assertEquals("Repeat on weekday", RecurrenceFormatter.formatRecurrence(c, tuesday, "RRULE:FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR"));
        // Day names follow the app's language: Tuesday 5, Monday 4 and Wednesday 6 March 2024.
        String tue = day(c, 5), mon = day(c, 4), wed = day(c, 6);
        // No BYDAY, so the text names the start's weekday, that of day 5.
        assertEquals("Weekly on " + tue, RecurrenceFormatter.formatRecurrence(c, tuesday, "RRULE:FREQ=WEEKLY"));
        assertEquals("Every 2 weeks on " + mon + ", " + wed, RecurrenceFormatter.formatRecurrence(c, tuesday, "RRULE:FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE"));
        // 2TU is the second Tuesday, shown as "week 2" plus the weekday name.
        assertEquals("Monthly on week 2, " + tue, RecurrenceFormatter.formatRecurrence(c, tuesday, "RRULE:FREQ=MONTHLY;BYDAY=2TU"));
        // The day number 5 comes from the start's day of the month.
        assertEquals("Monthly on day 5", RecurrenceFormatter.formatRecurrence(c, tuesday, "RRULE:FREQ=MONTHLY"));
        // Rules the texts cannot say, and lines that are no rule, stay as given.
        assertEquals("RRULE:FREQ=DAILY;INTERVAL=3", RecurrenceFormatter.formatRecurrence(c, tuesday, "RRULE:FREQ=DAILY;INTERVAL=3"));
        // A negative ordinal such as -1FR has no text, so the rule string comes back unchanged.
        assertEquals("RRULE:FREQ=MONTHLY;BYDAY=-1FR", RecurrenceFormatter.formatRecurrence(c, tuesday, "RRULE:FREQ=MONTHLY;BYDAY=-1FR"));
        assertEquals("EXDATE:20240312", RecurrenceFormatter.formatRecurrence(c, tuesday, "EXDATE:20240312"));
    }

    /**
     * An event owned by "me" in calendar 11, built from the server's data fields; start and end
     * are yyyyMMddHHmm strings that the range queries match against millisecond bounds.
     */
    private static CalendarEvent event(String seq, String title, String start, String end, String kind) {
        MtScheNewData d = new MtScheNewData();
        d.setschSeq(seq);
        d.setschTitle(title);
        d.setstartDate(start);
        d.setendDate(end);
        return new CalendarEvent("me", "11", d, kind);
    }

    /**
     * Ids in list order, so one toString comparison checks both which events came back and their
     * order.
     */
    private static List<String> ids(List<CalendarEvent> events) {
        List<String> ids = new ArrayList<String>();
        for (CalendarEvent e : events) {
            ids.add(e.getEventId());
        }
        return ids;
    }

    @Before
    public void newDatabase() {
        // The calendar database is a process-wide singleton; each test runs in a new application.
        ReflectionHelpers.setStaticField(CalendarDatabase.class, "instance", null);
    }

    @Test
    public void localDatabaseFindsAndDeletesTheEventsOverlappingARange() {
        CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.openDb();
        // Event 1 ends before the range opens at day 5 00:00, so it is the only personal event the
        // delete keeps.
        db.insertCalendarEvent(event("1", "Before", "202403010900", "202403011000", PERSONAL));
        // Event 2 starts before the range but ends inside it at 09:00 on day 5, so it overlaps and
        // counts.
        db.insertCalendarEvent(event("2", "Ends on the first day", "202403041000", "202403050900", PERSONAL));
        db.insertCalendarEvent(event("3", "Inside", "202403061000", "202403061100", PERSONAL));
        // Event 4 starts inside the range and ends after day 8 00:00; an overlap is enough to be
        // found.
        db.insertCalendarEvent(event("4", "Runs past the end", "202403071700", "202403091000", PERSONAL));
        // The same day as event 3, but of the holiday kind, so the personal query and the personal
        // delete both pass it by.
        db.insertCalendarEvent(event("5", "Holiday", "202403060000", "202403062359",
                CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name()));
        // An id holding a quote and SQL-like text must come back as the same plain string through
        // insert, list and lookup.
        db.insertCalendarEvent(event("6'; DROP TABLE x; --", "Quoted id", "202403061200", "202403061300", PERSONAL));
        // The same id stored again replaces the earlier copy.
        db.insertCalendarEvent(event("3", "Inside, moved", "202403061400", "202403061500", PERSONAL));

        long from = at(5, 0), to = at(8, 0);
        // A null calendar still finds the events stored under calendar 11.
        List<CalendarEvent> found = db.getEvents("me", null, from, to, PERSONAL);
        // The order follows start times: 2 (day 4), then 6 (day 6 12:00), then 3 (its replacement
        // starts at 14:00), then 4 (day 7). The replaced copy of 3 sorts by its new start.
        assertEquals("[2, 6'; DROP TABLE x; --, 3, 4]", ids(found).toString());
        assertEquals("Inside, moved", found.get(2).getContent());
        assertEquals("Quoted id", db.getEvent("me", "11", PERSONAL, "6'; DROP TABLE x; --").getContent());

        // Removes the personal events of owner "me", calendar 11 that overlap the same range.
        db.deleteEvents("me", "11", from, to, CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL);
        assertEquals("[1]", ids(db.getEvents("me", null, at(1, 0), at(31, 0), PERSONAL)).toString());
        // Null calendar and null kind still find the holiday, which shows the delete kept events
        // of other kinds.
        assertEquals("Holiday", db.getEvent("me", null, null, "5").getContent());
        // A lookup for another owner misses and gives null.
        assertNull(db.getEvent("other", null, null, "1"));
    }
}
