/*
 * Builds the text rows of a wheel for one date field from a number range instead of a stored list.
 * getItemsCount and getItem both work from minValue, maxValue and step, so bounds changed through
 * the setters change the rows at once. The kinds that need a real day (day with weekday, day of
 * year) take the year and month from a private calendar, set at construction or by
 * setTimeInMillis. Each such row works on its own clone of that calendar.
 */
package com.ixriren.bizbox.next.common.wheel.adapter;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Numbers from a minimum to a maximum for one field of a date: year, month, day, hour, minute,
 * or the day of the year shown as a date. Each number goes through the format (e.g. "%02d"); in
 * Korean the unit suffix follows it (e.g. "15일"). With a step above 1 the wheel holds every
 * step-th number.
 */
public class DateNumericWheelAdapter extends AbstractWheelTextAdapter {

	public static final int KIND_YEAR = 1;
	public static final int KIND_MONTH = 2;
	public static final int KIND_DAY = 3;
	/** day of the month followed by its weekday */
	public static final int KIND_DAY_WEEKDAY = 4;
	public static final int KIND_HOUR12 = 6;
	public static final int KIND_HOUR24 = 7;
	public static final int KIND_MINUTE = 8;
	/** day of the year, shown as a date with the format as a date pattern */
	public static final int KIND_DAY_OF_YEAR = 9;

	private int minValue;
	private int maxValue;
	private String format;
	private int step;
	private Calendar calendar;
	private int kind;
	private Locale locale;
	private String suffix;

	public DateNumericWheelAdapter(Context context, int minValue, int maxValue, String format, int step, Calendar calendar, int kind, Locale locale, String suffix) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.step = step;
		// Cloning keeps later changes to the caller's Calendar from moving the month the rows are
		// built in.
		this.calendar = calendar == null ? null : (Calendar) calendar.clone();
		this.kind = kind;
		this.locale = locale == null ? Locale.getDefault() : locale;
		this.suffix = suffix;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	/** The date the day items are counted in (its year and month). */
	public void setTimeInMillis(long millis) {
		if (calendar == null) {
			calendar = Calendar.getInstance(locale);
		}
		calendar.setTimeInMillis(millis);
	}

	@Override
	public int getItemsCount() {
		// With step 5, min 0 and max 59 the count is (59 - 0 + 5) / 5 = 12 rows, 0 to 55. With
		// step 1, min 1 and max 31 it is 31. A step of 0 or below counts as 1. Max below min gives
		// zero or a negative count, so getItem returns null for every index.
		return step > 1 ? (maxValue - minValue + step) / step : maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = step > 1 ? minValue + index * step : minValue + index;

		if (kind == KIND_DAY_OF_YEAR) {
			Calendar day = dayCalendar();
			// The value is a day of the calendar's year, so 32 becomes the first of February of
			// that year. Here format is a date pattern, not a number format.
			day.set(Calendar.DAY_OF_YEAR, value);
			return new SimpleDateFormat(format, locale).format(day.getTime());
		}

		String text = String.format(locale, format, value);
		if (Locale.KOREAN.getLanguage().equals(locale.getLanguage()) && suffix != null) {
			text += suffix;
		}
		if (kind == KIND_DAY_WEEKDAY) {
			Calendar day = dayCalendar();
			day.set(Calendar.DAY_OF_MONTH, value);
			text += " (" + new SimpleDateFormat("EEE", locale).format(day.getTime()) + ")";
		}
		return text;
	}

	private Calendar dayCalendar() {
		// Each row gets a fresh clone, so setting a day never changes the stored calendar; with no
		// calendar the current date is used.
		Calendar day = calendar == null ? Calendar.getInstance(locale) : (Calendar) calendar.clone();
		// day 1 first, so that setting a day never rolls into the next month
		day.set(Calendar.DAY_OF_MONTH, 1);
		return day;
	}
}
