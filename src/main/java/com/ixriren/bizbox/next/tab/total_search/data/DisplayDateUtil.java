package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;
import android.text.format.DateFormat;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Turns server date strings into display strings using formats from string resources.
 */
public class DisplayDateUtil {

	/**
	 * One Calendar shared by all three methods; it is created lazily, reset to null on a parse
	 * failure, and not guarded for concurrent callers.
	 */
	private static Calendar calendar = null;

	/**
	 * pattern 형식의 날짜 문자열을 받아서 tsearch_date_format_1 형식의 디스플레이용 값으로 변환
	 * date가 null이면 빈 문자열, 파싱 실패 시 null 리턴
	 */
	@JsonIgnore
	public static String getTSearchDisplayDate1(final Context context, String date, String pattern) {

		if (date == null) return "";
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}

		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			// Replacing "T" with a space lets ISO-style "2020-01-02T03:04:05" parse against a
			// pattern with a space.
			date = date.replace("T", " ");
			calendar.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			// Dropping the shared Calendar makes the next call start from a fresh instance.
			calendar = null;
			return null;
		}

		return (String) DateFormat.format(context.getString(R.string.tsearch_date_format_1), calendar);
	}

	/**
	 * pattern 형식의 날짜 문자열을 받아서 tsearch_date_format_2 형식의 디스플레이용 값으로 변환
	 * 파싱 실패 시 null 리턴
	 */
	@JsonIgnore
	public static String getTSearchDisplayDate2(final Context context, String date, String pattern) {

		// Unlike getTSearchDisplayDate1, there is no null check here, so a null date throws
		// NullPointerException at the replace call.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}

		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			date = date.replace("T", " ");
			calendar.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			calendar = null;
			return null;
		}

		return (String) DateFormat.format(context.getString(R.string.tsearch_date_format_2), calendar);
	}


	/**
	 * pattern 형식의 날짜 문자열을 받아서 res_common_date 형식의 디스플레이용 값으로 변환
	 * 파싱 실패 시 null 리턴
	 */
	@JsonIgnore
	public static String getTSearchDisplayDate3(final Context context, String date, String pattern) {

		// No null check here either, so a null date throws NullPointerException at the replace
		// call.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}

		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			date = date.replace("T", " ");
			calendar.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			calendar = null;
			return null;
		}

		return (String) DateFormat.format(context.getString(R.string.res_common_date), calendar);
	}
}
