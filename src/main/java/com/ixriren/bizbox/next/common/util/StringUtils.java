/*
 * Static text helpers with no shared state: each method works only on its arguments. The many
 * alias methods each pass straight through to one core method, so a change in behaviour belongs in
 * the core method. The work time helpers build on each other: normalizeNumber strips the text to
 * digits, normalizeTime pads it to at least four digits, and split cuts off the last two as
 * minutes. formatTime and unformatTime use that chain to go from "HHmm" to shown text and back.
 */
package com.ixriren.bizbox.next.common.util;

import android.content.Context;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String rules used across screens: emptiness checks, date text conversion between patterns,
 * work time (HHmm) text, amounts and phone numbers.
 */
public class StringUtils {

	/**
	 * Matches each run of digits; unformatTime takes the first two runs as hours and minutes.
	 */
	private static final Pattern DIGITS = Pattern.compile("\\d+");
	/**
	 * Needs a '<', optional spaces and '/', then a letter and anything up to '>', so "<br>" or "</
	 * b>" match while "x<2" or a lone "<" do not.
	 */
	private static final Pattern HTML_TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>");

	// ---- emptiness

	/** True for null or "". */
	public static boolean isEmpty(String value) {
		// Only the length counts, so " " is not empty here; use isBlank to treat whitespace as
		// empty.
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	public static boolean isNullOrEmpty(String value) {
		return isEmpty(value);
	}

	public static boolean hasValue(String value) {
		return !isEmpty(value);
	}

	/** True for null, "" or only whitespace. */
	public static boolean isBlank(String value) {
		// String.trim drops leading and trailing characters up to U+0020, so "\t\n" counts as
		// blank.
		return value == null || value.trim().length() == 0;
	}

	public static boolean isNotBlank(String value) {
		return !isBlank(value);
	}

	public static boolean isEmptyOrSpace(String value) {
		return isBlank(value);
	}

	/** True when the value holds at least one non-whitespace character. */
	public static boolean hasText(String value) {
		return !isBlank(value);
	}

	public static boolean isValid(String value) {
		return !isBlank(value);
	}

	public static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	// ---- dates

	/**
	 * Reads the value with inPattern and writes it with outPattern. An empty value, or one that
	 * does not match inPattern, gives "".
	 */
	public static String convertDateFormat(Locale locale, String value, String inPattern, String outPattern) {
		if (isEmpty(value)) {
			return "";
		}
		try {
			// The input is always parsed with the default locale; the locale argument only affects
			// the output text. SimpleDateFormat is lenient by default, so out-of-range fields roll
			// over: "20240230" with "yyyyMMdd" reads as 1 March 2024 rather than failing. Example:
			// "20240315", "yyyyMMdd" to "yyyy.MM.dd" gives "2024.03.15".
			Date date = new SimpleDateFormat(inPattern, Locale.getDefault()).parse(value);
			return new SimpleDateFormat(outPattern, locale == null ? Locale.getDefault() : locale).format(date);
		} catch (ParseException e) {
			return "";
		} catch (IllegalArgumentException e) {
			// a pattern that SimpleDateFormat does not accept
			return "";
		}
	}

	public static String convertDateFormat(String value, String inPattern, String outPattern) {
		return convertDateFormat(Locale.getDefault(), value, inPattern, outPattern);
	}

	/**
	 * The aliases from here to formatLocaleDate all end in the four-argument convertDateFormat;
	 * those without a locale use the default one.
	 */
	public static String convertDate(String value, String inPattern, String outPattern) {
		return convertDateFormat(value, inPattern, outPattern);
	}

	public static String convertFormat(String value, String inPattern, String outPattern) {
		return convertDateFormat(value, inPattern, outPattern);
	}

	public static String formatText(String value, String inPattern, String outPattern) {
		return convertDateFormat(value, inPattern, outPattern);
	}

	public static String formatDate(String value, String inPattern, String outPattern) {
		return convertDateFormat(value, inPattern, outPattern);
	}

	public static String formatDate(Locale locale, String value, String inPattern, String outPattern) {
		return convertDateFormat(locale, value, inPattern, outPattern);
	}

	public static String formatLocaleDate(Locale locale, String value, String inPattern, String outPattern) {
		return convertDateFormat(locale, value, inPattern, outPattern);
	}

	/**
	 * The value read with the pattern, as a Calendar; null when it does not match.
	 */
	public static Calendar toCalendar(String pattern, String value) {
		// Only null is checked here; "" reaches parse, throws ParseException and also gives null.
		if (value == null) {
			return null;
		}
		try {
			Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
			// The calendar uses the default locale and time zone, matching the zone the parser
			// used.
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTime(date);
			return calendar;
		} catch (ParseException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static Calendar parseCalendar(String pattern, String value) {
		return toCalendar(pattern, value);
	}

	public static Calendar parseDate(String pattern, String value) {
		return toCalendar(pattern, value);
	}

	/** True for a compact date value: not empty and only digits (e.g. 20240315). */
	public static boolean isDate(String value) {
		// Neither the length nor the calendar is checked, so "1" and "99999999" also count as
		// dates.
		return isNotEmpty(value) && value.matches("\\d+");
	}

	// ---- work time text, "HHmm" (hours may run past two digits)

	/**
	 * "HHmm" shown through the string resource, which gets the hours and the minutes as numbers
	 * (e.g. "%1$d:%2$02d"). Text without digits gives "".
	 */
	public static String formatTime(String time, Context context, int formatResId) {
		// Example with "%1$d:%2$02d": "0930" gives 9 and 30, shown as "9:30"; "12345" splits into
		// 123 and 45, shown as "123:45"; "5" pads to "0005", shown as "0:05".
		String digits = normalizeNumber(time);
		if (isEmpty(digits)) {
			return "";
		}
		String[] parts = split(normalizeTime(digits));
		// parseInt throws NumberFormatException when the hour digits exceed the int range.
		return context.getString(formatResId, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
	}

	public static String formatWorkTime(String time, Context context, int formatResId) {
		return formatTime(time, context, formatResId);
	}

	public static String formatWorkingTime(String time, Context context, int formatResId) {
		return formatTime(time, context, formatResId);
	}

	/**
	 * Back from the shown text to "HHmm": the first number is the hours, the second the minutes.
	 */
	public static String unformatTime(String text) {
		// Example: "9:30" gives "0930", "123:45" gives "12345", and a single run "930" gives
		// "0930". Any third number is ignored, and minutes are not range-checked, so "9:75" gives
		// "0975".
		if (text == null) {
			return "";
		}
		List<String> numbers = new ArrayList<String>();
		Matcher matcher = DIGITS.matcher(text);
		while (matcher.find()) {
			numbers.add(matcher.group());
		}
		if (numbers.isEmpty()) {
			return "";
		}
		if (numbers.size() == 1) {
			return normalizeTime(numbers.get(0));
		}
		// Locale.US keeps the digits ASCII whatever the default locale is.
		return String.format(Locale.US, "%02d%02d", Integer.parseInt(numbers.get(0)), Integer.parseInt(numbers.get(1)));
	}

	/** Digits of the time, left-padded with zeros to at least "HHmm". */
	public static String normalizeTime(String time) {
		// Null or a value without digits becomes "0000".
		String digits = normalizeNumber(time);
		if (digits == null) {
			digits = "";
		}
		StringBuilder buf = new StringBuilder(digits);
		// Only pads and never truncates, so "12345" stays five digits and split takes "123" as the
		// hours.
		while (buf.length() < 4) {
			buf.insert(0, '0');
		}
		return buf.toString();
	}

	/** "HHmm" split into its hours and its last two digits, the minutes. */
	public static String[] split(String time) {
		// Normalizing first makes the length at least 4, so cut is at least 2 and neither
		// substring call can fail.
		String value = normalizeTime(time);
		int cut = value.length() - 2;
		return new String[] { value.substring(0, cut), value.substring(cut) };
	}

	// ---- numbers

	/**
	 * The amount with thousands separators; with decimals the fraction is kept (up to two
	 * places), without it is rounded away. Text that is not a number is returned as is.
	 */
	public static String formatAmount(String value, boolean decimals) {
		if (isBlank(value)) {
			// Returns the argument itself, so null stays null and "  " stays "  ".
			return value;
		}
		try {
			// BigDecimal rejects grouping commas, so "1,000" is returned as given. Example:
			// "1234567.891" gives "1,234,567.89" with decimals and "1,234,568" without.
			// DecimalFormat rounds half-even and uses the default locale's separators.
			BigDecimal number = new BigDecimal(value.trim());
			return new DecimalFormat(decimals ? "#,##0.##" : "#,##0").format(number);
		} catch (NumberFormatException e) {
			return value;
		}
	}

	public static String formatNumber(String value, boolean decimals) {
		return formatAmount(value, decimals);
	}

	/** Only the digits of the value; null stays null. */
	public static String normalizeNumber(String value) {
		if (value == null) {
			return null;
		}
		// Keeps only ASCII digits, so "010-1234 5678" becomes "01012345678".
		return value.replaceAll("[^0-9]", "");
	}

	public static String normalize(String value) {
		return normalizeNumber(value);
	}

	/**
	 * Korean phone/fax number with dashes: 02-123-4567, 031-123-4567, 010-1234-5678, 1588-1234.
	 * Other lengths are returned as given.
	 */
	public static String formatPhoneNumber(String value) {
		// Examples: "021234567" gives "02-123-4567", "0212345678" gives "02-1234-5678", "15881234"
		// gives "1588-1234", and "01012345678" gives "010-1234-5678". The "02" test must run
		// before the 10/11-digit case; otherwise "0212345678" would be split 3-3-4. An unmatched
		// length returns the original text, not the digits.
		String d = normalizeNumber(value);
		if (isEmpty(d)) {
			return value;
		}
		int len = d.length();
		if (d.startsWith("02") && (len == 9 || len == 10)) {
			return d.substring(0, 2) + "-" + d.substring(2, len - 4) + "-" + d.substring(len - 4);
		}
		if (len == 8) {
			return d.substring(0, 4) + "-" + d.substring(4);
		}
		if (len == 10 || len == 11) {
			return d.substring(0, 3) + "-" + d.substring(3, len - 4) + "-" + d.substring(len - 4);
		}
		return value;
	}

	public static String toDisplayNumber(String value) {
		return formatPhoneNumber(value);
	}

	// ---- other

	/** True when the text holds an HTML tag. */
	public static boolean isHtml(String value) {
		// find() looks anywhere in the text, so one tag inside plain text is enough.
		return value != null && HTML_TAG.matcher(value).find();
	}

	/**
	 * MD5 (hex) of the URL's path, used as a cache name; null for an empty or malformed URL.
	 */
	public static String getPathHash(String url) {
		if (isBlank(url)) {
			return null;
		}
		try {
			// Only the path is hashed, so two URLs that differ only in host, query or fragment get
			// the same name.
			String path = new URL(url).getPath();
			byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"));
			StringBuilder buf = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking with 0xff turns each byte into 0..255, so it always prints as exactly
				// two hex digits, for 32 characters in all.
				buf.append(String.format("%02x", b & 0xff));
			}
			return buf.toString();
		} catch (MalformedURLException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}
}
