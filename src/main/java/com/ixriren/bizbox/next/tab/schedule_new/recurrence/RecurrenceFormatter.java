/*
 * formatRecurrence checks the RRULE prefix and splits the rest with parseRule into an upper-cased
 * key/value map. It then tries the supported shapes in order: daily, weekdays, weekly or every two
 * weeks, monthly by weekday or by day, and yearly. It fills the string resource of the first
 * match. formatDays turns BYDAY codes into local short day names by moving a copy of the start
 * date to each weekday. Everything is static and keeps no state.
 */
package com.ixriren.bizbox.next.tab.schedule_new.recurrence;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.utils.DateUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Turns one recurrence line of a Google event (RFC 5545, e.g. "RRULE:FREQ=WEEKLY;BYDAY=MO") into
 * the repeat text the schedule screens use for their own repeat codes. Lines that are not an
 * RRULE, or rules those texts cannot say, are returned as given.
 */
public class RecurrenceFormatter {

    private static final String RRULE_PREFIX = "RRULE:";
    private static final String WEEKDAYS = "MO,TU,WE,TH,FR";
    /**
     * Ordered Sunday to Saturday, so index + Calendar.SUNDAY gives the matching Calendar day
     * constant.
     */
    private static final String[] BYDAY_CODES = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    private RecurrenceFormatter() {
    }

    /**
     * startTime is the event start; day names and dates come from it when the rule has none.
     */
    public static String formatRecurrence(Context context, long startTime, String recurrence) {
        // The prefix is checked regardless of case. A null line is returned as null.
        if (recurrence == null || !recurrence.toUpperCase(Locale.US).startsWith(RRULE_PREFIX)) {
            return recurrence;
        }

        // Keys and values are upper-cased, so "freq=weekly" matches the same as "FREQ=WEEKLY".
        Map<String, String> rule = parseRule(recurrence.substring(RRULE_PREFIX.length()));
        String freq = rule.get("FREQ");
        int interval = 1;
        // A non-numeric INTERVAL such as "INTERVAL=x" returns the line unchanged.
        try {
            if (rule.containsKey("INTERVAL")) {
                interval = Integer.parseInt(rule.get("INTERVAL"));
            }
        } catch (NumberFormatException e) {
            return recurrence;
        }
        String byDay = rule.get("BYDAY");

        Calendar start = Calendar.getInstance(Locale.getDefault());
        start.setTimeInMillis(startTime);
        // Short local day name of the start, e.g. "Mon" in English. It is used when a weekly rule
        // has no BYDAY.
        String startDay = DateUtils.formatCalendar(context, "E", start);

        if ("DAILY".equals(freq) && interval == 1) {
            return context.getString(R.string.repeat_every_day);
        }
        // An exact string match, so the order of days matters. "TU,MO,WE,TH,FR" misses this case
        // and falls through to the weekly branch, which lists the five days.
        if ("WEEKLY".equals(freq) && interval == 1 && WEEKDAYS.equals(byDay)) {
            return context.getString(R.string.repeat_on_weekday);
        }
        // Only intervals 1 and 2 have a text. Example: FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE gives
        // repeat_couple_week with "Mon, Wed" in English, while INTERVAL=3 returns the line
        // unchanged.
        if ("WEEKLY".equals(freq) && (interval == 1 || interval == 2)) {
            String days = byDay == null ? startDay : formatDays(context, start, byDay);
            if (days == null) {
                return recurrence;
            }
            return interval == 1 ? context.getString(R.string.repeat_week, days)
                    : context.getString(R.string.repeat_couple_week, days);
        }
        if ("MONTHLY".equals(freq) && interval == 1) {
            if (byDay != null) {
                // e.g. "2TU": the second Tuesday of the month.
                String nth = byDay.substring(0, Math.max(0, byDay.length() - 2));
                if (nth.startsWith("-")) {
                    return recurrence;
                }
                String day = formatDays(context, start, byDay.substring(Math.max(0, byDay.length() - 2)));
                if (nth.length() == 0 || day == null) {
                    return recurrence;
                }
                return context.getString(R.string.repeat_weekday_of_month, nth, day);
            }
            // A BYMONTHDAY value is used as written, e.g. "15". Without one, the day of the month
            // of the start is used.
            String dayOfMonth = rule.containsKey("BYMONTHDAY") ? rule.get("BYMONTHDAY")
                    : String.valueOf(start.get(Calendar.DAY_OF_MONTH));
            return context.getString(R.string.repeat_day_of_month, dayOfMonth);
        }
        if ("YEARLY".equals(freq) && interval == 1) {
            // Month and day always come from the start date; any BYMONTH or BYMONTHDAY is not
            // read.
            return context.getString(R.string.repeat_year, DateUtils.formatCalendar(context, "MMM dd", start));
        }
        return recurrence;
    }

    private static Map<String, String> parseRule(String rule) {
        Map<String, String> parts = new HashMap<String, String>();
        for (String part : rule.split(";")) {
            // A part with no '=', or with '=' as its first character, is skipped. A repeated key
            // keeps its last value.
            int eq = part.indexOf('=');
            if (eq > 0) {
                parts.put(part.substring(0, eq).toUpperCase(Locale.US), part.substring(eq + 1).toUpperCase(Locale.US));
            }
        }
        return parts;
    }

    /**
     * "MO,WE" as the local short day names joined by ", "; null for an unknown day code.
     */
    private static String formatDays(Context context, Calendar start, String byDay) {
        StringBuilder sb = new StringBuilder();
        for (String code : byDay.split(",")) {
            int index = -1;
            for (int i = 0; i < BYDAY_CODES.length; i++) {
                // endsWith, so a code with a position prefix such as "2TU" still matches TU.
                if (code.endsWith(BYDAY_CODES[i])) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return null;
            }
            // A clone, so the caller's start is not moved. Setting DAY_OF_WEEK only changes the
            // day within the week, which is enough because only the day name is printed.
            Calendar day = (Calendar) start.clone();
            day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY + index);
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(DateUtils.formatCalendar(context, "E", day));
        }
        return sb.toString();
    }
}
