/*
 * Converts between Calendar values, epoch milliseconds and date strings, and counts days between
 * two dates. Parsing uses the device default locale unless parseMillisWithContext receives a
 * Context, while formatCalendar and formatTimeMillis use the app's saved locale. convertDateFormat
 * chains parseDateWithFormat into formatCalendar. Parse failures are printed and turned into null,
 * 0 or -1, depending on the method, rather than thrown.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.content.Context;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Yields the yyyyMMdd date as one number, so values compare in date order; the result matches
     * calendarToDateInt.
     */
    public static int calendarToInt(Calendar cal) {
        String dateString = calendarToDateString(cal);
        return Integer.parseInt(dateString);
    }

    public static String calendarToDateString(Calendar cal) {
        // Calendar.MONTH is zero-based, hence the +1; the year, month and day are zero-padded to
        // 4, 2 and 2 digits.
        return String.format(Locale.getDefault(), "%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
    }

    public static int calendarToDateInt(Calendar cal) {
        String dateString = String.format(Locale.getDefault(), "%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
        return Integer.parseInt(dateString);
    }

    /**
     * The string must follow yyyyMMddHHmm; text that fails to parse gives null.
     */
    public static Calendar parseDate(String dateString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
            Date date = sdf.parse(dateString);
            Calendar calDateFormat = Calendar.getInstance(Locale.getDefault());
            calDateFormat.setTime(date);
            return calDateFormat;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Calendar parseDateWithFormat(String dateFormat, String dateString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            Date date = sdf.parse(dateString);
            Calendar calDateFormat = Calendar.getInstance(Locale.getDefault());
            calDateFormat.setTime(date);
            return calDateFormat;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unparseable input makes parseDateWithFormat return null, which formatCalendar turns into an
     * empty string, so null comes back only when another exception, such as one from an invalid
     * pattern, is caught.
     */
    public static String convertDateFormat(Context context, String outDateFormat, String inDateFormat, String dateString) {
        try {
            Calendar calendar = DateUtils.parseDateWithFormat(inDateFormat, dateString);
            return DateUtils.formatCalendar(context, outDateFormat, calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatTimeMillis(Context context, String dateFormat, long millis) {
        try {
            Calendar calendar = Calendar.getInstance(BizboxNextApplication.getSavedLocale(context));
            calendar.setTimeInMillis(millis);
            return DateUtils.formatCalendar(context, dateFormat, calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatCalendar(Context context, String dateFormat, Calendar calendar) {
        // A null calendar yields an empty string rather than null.
        if (calendar == null) {
            return "";
        } else {
            SimpleDateFormat df = new SimpleDateFormat(dateFormat, BizboxNextApplication.getSavedLocale(context));
            return df.format(calendar.getTime());
        }
    }

    public static long parseMillis(String dateFormat, String dateString) {
        // The null context makes parseMillisWithContext use the device default locale.
        return parseMillisWithContext(null, dateFormat, dateString);
    }

    public static long parseMillisWithContext(Context context, String dateFormat, String dateString) {
        try {
            Locale loc;
            if(context == null) {
                loc = Locale.getDefault();
            } else {
                loc = BizboxNextApplication.getSavedLocale(context);
            }
            SimpleDateFormat df = new SimpleDateFormat(dateFormat, loc);
            Date startDate = df.parse(dateString);
            return startDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text yields 0 instead of an exception.
            return 0;
        }
    }

    public static int daysBetween(String startDate, String endDate){
        // Stays -1 when either date fails to parse.
        long days = -1;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            Date start = dateFormat.parse(startDate);
            Date end = dateFormat.parse(endDate);

            // Integer division by 86400000, the milliseconds in 24 hours, drops any partial day,
            // so a gap of 36 hours counts as 1.
            days = ((end.getTime()-start.getTime())/(86400000L));

            if(0 > days) {// start > end 일 경우 양수로 바꾸기 위해 -1 을 곱함
                days = days * (-1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) days;
    }

    public static String getDefaultDatePattern(Context context) {
        // Returns the saved language code as it stands.
        return BizboxNextApplication.getSavedLanguageCode(context);
    }

}
