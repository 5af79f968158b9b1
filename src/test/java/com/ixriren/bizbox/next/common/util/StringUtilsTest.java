/*
 * Pins StringUtils helpers by worked cases: empty versus blank, date reformatting and parsing with
 * their failure values, the working-time text of the report screens, phone number hyphenation and
 * amount formatting. A change to a helper that alters any of these cases fails here.
 */
package com.ixriren.bizbox.next.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ixriren.bizbox.next.tab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The string rules that login, lists and the work report screens use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    @Test
    public void emptinessChecks() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // isEmpty counts only null and "" as empty, so a single space is content. isBlank also
        // treats whitespace, tabs included, as empty.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
    }

    @Test
    public void dateConversionAndItsFailures() {
        assertEquals("2024.03.15 09:05", StringUtils.convertDateFormat("202403150905", "yyyyMMddHHmm", "yyyy.MM.dd HH:mm"));
        // Input that does not fit the pattern gives "" rather than null or an exception. Empty
        // input gives "" as well.
        assertEquals("", StringUtils.convertDateFormat("15/03", "yyyyMMdd", "yyyy.MM.dd"));
        assertEquals("", StringUtils.convertDateFormat("", "yyyyMMdd", "yyyy.MM.dd"));

        // A leap day must stay in February as day 29 instead of rolling over. Unparseable text
        // gives null here, where convertDateFormat gives "".
        Calendar calendar = StringUtils.toCalendar("yyyyMMdd", "20240229");
        assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));
        assertEquals(29, calendar.get(Calendar.DAY_OF_MONTH));
        assertNull(StringUtils.toCalendar("yyyyMMdd", "date"));
    }

    @Test
    public void workTimeTextRoundTrip() {
        // the report screens show "HHmm" through this string and read it back with unformatTime
        Context context = RuntimeEnvironment.getApplication();
        int format = R.string.report_working_time_format4;

        // formatTime then unformatTime must give the digits back. Four digits stay as they are,
        // five digits are kept whole, and "5" comes back padded to "0005".
        assertEquals("0930", StringUtils.unformatTime(StringUtils.formatTime("0930", context, format)));
        assertEquals("12345", StringUtils.unformatTime(StringUtils.formatTime("12345", context, format)));
        assertEquals("0005", StringUtils.unformatTime(StringUtils.formatTime("5", context, format)));
        // Empty input stays empty rather than being formatted with zeros.
        assertEquals("", StringUtils.formatTime("", context, format));
    }

    @Test
    public void phoneNumbersAndAmounts() {
        // A leading 02 takes a two-digit area code with a 3- or 4-digit middle. Other numbers
        // starting with 0 take three digits, as with 031 and 010. An 8-digit number splits 4-4,
        // and a length that fits no rule comes back unchanged. The ")" and space in the second
        // case are dropped before splitting.
        assertEquals("02-123-4567", StringUtils.formatPhoneNumber("021234567"));
        assertEquals("02-1234-5678", StringUtils.formatPhoneNumber("02)1234 5678"));
        assertEquals("031-123-4567", StringUtils.formatPhoneNumber("0311234567"));
        assertEquals("010-1234-5678", StringUtils.formatPhoneNumber("01012345678"));
        assertEquals("1588-1234", StringUtils.formatPhoneNumber("15881234"));
        assertEquals("12345", StringUtils.formatPhoneNumber("12345"));

        // Thousands are grouped with commas. With decimals on, 1234.567 is rounded to two places,
        // giving 1,234.57. With decimals off it is rounded to 1,235, not cut. The minus sign is
        // kept, and text that is not a number comes back unchanged.
        assertEquals("1,234,567", StringUtils.formatAmount("1234567", false));
        assertEquals("1,234.57", StringUtils.formatAmount("1234.567", true));
        assertEquals("1,235", StringUtils.formatAmount("1234.567", false));
        assertEquals("-1,000", StringUtils.formatAmount("-1000", false));
        assertEquals("n/a", StringUtils.formatAmount("n/a", false));
    }
}
