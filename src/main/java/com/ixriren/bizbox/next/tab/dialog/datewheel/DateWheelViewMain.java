/*
 * Builds a row of scrolling wheels for picking a date and time and keeps them in step with one
 * shared Calendar. setDate or setDateWithItems rebuilds the children for a mode; most create*Wheel
 * methods take their starting item from the Calendar, and all of them attach the same change and
 * scroll listeners. When the user turns a wheel, the change listener writes the value into the
 * Calendar, refreshes wheels whose ranges depend on it, and reports the new time in milliseconds;
 * a finished scroll reports it to the scroll listener. setTimeInMillis and setCalendar go the
 * other way, moving the mode's wheels to a given time through updateWheel. Mode values reuse the
 * wheel id constants, so the same numbers both pick a layout and identify wheels for findViewById.
 */
package com.ixriren.bizbox.next.tab.dialog.datewheel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.common.wheel.adapter.ArrayWheelAdapter;
import com.ixriren.bizbox.next.common.wheel.adapter.DateNumericWheelAdapter;
import com.ixriren.bizbox.next.common.listener.DateWheelChangeListener;
import com.ixriren.bizbox.next.common.listener.DateWheelScrollListener;
import com.ixriren.bizbox.next.common.wheel.WheelView;
import com.ixriren.bizbox.next.common.wheel.OnWheelChangedListener;
import com.ixriren.bizbox.next.common.wheel.OnWheelScrollListener;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;

import java.util.Calendar;
import java.util.Locale;

public class DateWheelViewMain extends LinearLayout {
	/**
	 * View id of the optional array-backed wheel, kept outside the 1 to 12 range used by the date
	 * and time wheels so findViewById tells them apart.
	 */
	private static final int CUSTOM_VIEW_ID = 10000;
	/**<b>년</b> 휠 ID
	 * <br>모드: <b>년</b>,<b>일(요일 형식)</b>,<b>오전/오후</b>,<b>시</b>,<b>분</b> 선택
	 * */
	public static final int YEAR_ID = 1;
	/**<b>월</b> 휠 ID
	 * <br>모드: <b>년</b>,<b>일(요일 형식)</b>,<b>24시</b>,<b>분</b> 선택
	 * */
	public static final int MONTH_ID = 2;
	/**모드: <b>년</b>,<b>일</b>,<b>24시</b>,<b>분</b> 선택
	 * */
	public static final int MODE_3 = 3;
	/**모드: <b>년</b>,<b>월</b>,<b>일</b>,<b>24시</b> 선택
	 * */
	public static final int MODE_4 = 4;
	/**<b>일</b> 휠 ID
	 * <br>모드: <b>년</b>,<b>월</b>,<b>일</b> 선택
	 * */
	public static final int DAY_ID = 5;
	/**연중 <b>일</b> 휠 ID
	 * <br>모드: <b>년</b>,<b>월</b>,<b>일</b> 선택
	 * */
	public static final int WEEKDAY_DAY_ID = 6;
	
	
	/**모드: <b>년</b>,<b>월</b> 선택
	 * */
	public static final int MODE_7 = 7;
	
	/**모드: <b>월</b>,<b>일</b> 선택
	 * */
	public static final int MODE_8 = 8;
	
	/**<b>오전/오후</b> 휠 ID
	 * <br>모드: <b>년</b> 선택
	 * */
	public static final int AMPM_ID = 9;
	
	/**12 <b>시</b> 휠 ID
	 * <br>모드: <b>월</b> 선택
	 * */
	public static final int HOUR12_ID = 10;
	
	/**24 <b>시</b> 휠 ID
	 * <br>모드: <b>일</b> 선택
	 * */
	public static final int HOUR24_ID = 11;
	
	/**<b>분</b> 휠 ID
	 * <br>모드: <b>오전/오후</b>,<b>시</b>,<b>분</b> 선택
	 * */
	public static final int MINUTE_ID = 12;
	private static final String LOG_TAG = "DateWheelViewMain";
	private DateWheelChangeListener changedListener;
	private DateWheelScrollListener scrollListener;
	private Locale locale;
	/**
	 * Layout chosen by the last setDate call; it is 0 until then, which matches no case in
	 * applyTime, so time updates before that only change the calendar.
	 */
	private int mode;
	/**
	 * Minute increment: above 1, each minute-wheel item stands for a multiple of it, and 0 or
	 * below makes the minute wheel cyclic.
	 */
	private int step;
	
	/**
	 * Largest jump in day-of-year items treated as ordinary scrolling; a bigger jump means the
	 * cyclic wheel wrapped across the year boundary.
	 */
	private static final int MAX_SCROLL_DIFF = 100;
	
	/**
	 * Year shown by item 0 of the year wheel; an item index is the year minus this value.
	 */
	private static final int BASE_YEAR = 2000;
	/**
	 * The one selected moment: wheels read their starting items from it and every wheel change
	 * writes back into it.
	 */
	private Calendar calendar;
	private String unusedText;
	private Context context;
	private String[] ampmStrings = null;
	/**
	 * Styling read from XML attributes in the constructor and applied to each wheel in
	 * createWheelView; any attribute left out keeps 0.
	 */
	private int gradientCenterColor = 0;
	private int gradientTopColor = 0;
	private int gradientBottomColor = 0;
	private int centerLineColor = 0;
	
	private int visibleItems = 0;
		
	/** 날짜 변경시 Event Listener
	 * */
	public void setDateWheelChangedListener(DateWheelChangeListener changedListener) {
		this.changedListener = changedListener;
	}
	
	/** 날짜 스크롤 완료시 Event Listener
	 * */
	public void setDateWheelScrollListener(DateWheelScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
		
	public DateWheelViewMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.DateWheelView);
		
		if (ta != null) {
			// Only attributes present in the XML are visited, so the default passed to getColor or
			// getInt never replaces a missing one; those fields stay 0.
			int indexCnt = ta.getIndexCount();
			
			for (int i = 0; i < indexCnt; i++) {
				int attr = ta.getIndex(i);
				
				switch (attr) {
				case 0:
					centerLineColor = ta.getColor(attr, getResources().getColor(R.color.datewheelview_center_line));
					break;

				case 1:
					gradientBottomColor = ta.getColor(attr, getResources().getColor(R.color.datewheelview_gradient_bottom));
					break;
					
				case 2:
					gradientCenterColor = ta.getColor(attr, getResources().getColor(R.color.datewheelview_gradient_center));
					break;

				case 3:
					gradientTopColor = ta.getColor(attr, getResources().getColor(R.color.datewheelview_gradient_top));
					break;

				case 4:
					visibleItems = ta.getInt(attr, 5);
					break;
				}
			}
			
			ta.recycle();
		}
		
		this.context = context;
		
		// Must run after context is set, since initCalendar reads the locale and AM/PM strings
		// through it.
		initCalendar();
	}
	
	private void initCalendar() {
		this.locale = BizboxNextApplication.getSavedLocale(context);
		Resources resources = context.getResources();
		ampmStrings = resources.getStringArray(R.array.day_of_ampm);

		// Starts at the current time; setDateWithItems keeps this when given a date of 0 or less.
		calendar = Calendar.getInstance(java.util.Locale.getDefault());
	}
	
	/**<b>모드별</b> 날짜 정보 대입.
	 * @param mode 모드설정용
	 * */
	public void setDate(int mode, int step, long currentDate, boolean zeroMinute) {
		// Same as setDateWithItems without the leading array wheel.
		setDateWithItems(mode, step, currentDate, zeroMinute, null);
	}
	
	/**<b>모드별</b> 날짜 정보 대입.
	 * @param mode 모드설정용
	 * */
	public void setDateWithItems(int mode, int step, long currentDate, boolean zeroMinute, String[] items) {
		this.mode = mode;
		this.step = step;
		// 날짜 설정
		if(currentDate > 0) {
			// A date of 0 or less leaves the calendar as it was, which is the construction time on
			// the first call.
			this.calendar.setTimeInMillis(currentDate);
		}
		
		// 분이 0이 아니면 다음 시각으로 올리고 분을 0으로 설정
		if(zeroMinute && this.calendar.get(Calendar.MINUTE) != 0) {
			// E.g. 10:25 becomes 11:00 while 10:00 is left as is; this runs before any wheel is
			// built, so every wheel starts from the rounded time.
			this.calendar.add(Calendar.HOUR, 1);
			this.calendar.set(Calendar.MINUTE, 0);
		}


		// Wheels are rebuilt from scratch on every call. firstWheelId is reset here, so it
		// holds the id of the first wheel of this call.
		firstWheelId = -1;
		this.removeAllViews();
		
		if (items != null) {
			// Added before the mode's wheels, so it sits leftmost and becomes firstWheelId.
			this.addView(createCustomWheel(items));
		}
		
		// Each case adds its wheels left to right; applyTime has a matching switch, so a new mode
		// needs a case in both. An unknown mode leaves only the custom wheel, if any.
		switch (this.mode) {
		case YEAR_ID:
			addView(createYearWheel());
			addView(createWeekdayWheel(true));
			addView(createAmPmWheel());
			addView(createHour12Wheel());
			addView(createMinuteWheel());
			break;
		case MONTH_ID:
			addView(createYearWheel());
			addView(createWeekdayWheel(true));
			addView(createHour24Wheel());
			addView(createMinuteWheel());
			break;
		case MODE_3:
			addView(createYearWheel());
			addView(createWeekdayWheel(false));
			addView(createHour24Wheel());
			addView(createMinuteWheel());
			break;
		case MODE_4:
			addView(createYearWheel());
			addView(createMonthWheel());
			addView(createDayWheel(false));
			addView(createHour24Wheel());
			break;
		case DAY_ID:
			addView(createYearWheel());
			addView(createMonthWheel());
			addView(createDayWheel(true));
			break;
		case WEEKDAY_DAY_ID:
			addView(createYearWheel());
			addView(createMonthWheel());
			addView(createDayWheel(false));
			break;
		case MODE_7:
			addView(createYearWheel());
			addView(createMonthWheel());
			break;
		case MODE_8:
			addView(createMonthWheel());
			addView(createDayWheel(false));
			break;
		case AMPM_ID:
			addView(createYearWheel());
			break;
		case HOUR12_ID:
			addView(createMonthWheel());
			break;
		case HOUR24_ID:
			addView(createDayWheel(false));
			break;
		case MINUTE_ID:
			addView(createAmPmWheel());
			addView(createHour12Wheel());
			addView(createMinuteWheel());
			break;
		}
	}
	
	public void invalidateWheels() {
		// Any wheel not built for the current mode comes back null and is skipped.
		WheelView year = (WheelView) findViewById(YEAR_ID);
		WheelView month = (WheelView) findViewById(MONTH_ID);
		WheelView day = (WheelView) findViewById(DAY_ID);
		WheelView ampm = (WheelView) findViewById(AMPM_ID);
		WheelView hour12 = (WheelView) findViewById(HOUR12_ID);
		WheelView minute = (WheelView) findViewById(MINUTE_ID);
		
		if (year != null) { year.invalidateWheel(true); }
		if (month != null) { month.invalidateWheel(true); }
		if (day != null) { day.invalidateWheel(true); }
		if (ampm != null) { ampm.invalidateWheel(true); }
		if (hour12 != null) { hour12.invalidateWheel(true); }
		if (minute != null) { minute.invalidateWheel(true); }
	}

	public boolean isAnyWheelScrolling() {
		View childView = null;
		// Returns on the first WheelView still scrolling; other child types are ignored, and with
		// no children the result is false.
		for (int i = 0; i < this.getChildCount(); i++) {
			childView = this.getChildAt(i);
			if (childView instanceof WheelView) {
				if(((WheelView) childView).isScrolling()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**날짜 정보를 휠에 대입.
	 * @param currentDate millisec단위 날짜
	 * */
	public void setTimeInMillis(long currentDate) {
		// Animates each wheel to its new item.
		applyTime(currentDate, true);
	}
	
	public void setCalendar(long currentDate) {
		// Jumps each wheel to its new item without animation.
		applyTime(currentDate, false);
	}
	
	private void applyTime(long currentDate, boolean smooth) {
		// The calendar is set first because updateWheel derives every item index from it.
		this.calendar.setTimeInMillis(currentDate);
		
		// Only the wheels the current mode built are moved; the custom wheel is never touched
		// here.
		switch (mode) {
		case YEAR_ID:
			updateWheel((WheelView) findViewById(YEAR_ID), smooth);
			updateWheel((WheelView) findViewById(WEEKDAY_DAY_ID), smooth);
			updateWheel((WheelView) findViewById(AMPM_ID), smooth);
			updateWheel((WheelView) findViewById(HOUR12_ID), smooth);
			updateWheel((WheelView) findViewById(MINUTE_ID), smooth);
			break;
		case MONTH_ID:
			updateWheel((WheelView) findViewById(YEAR_ID), smooth);
			updateWheel((WheelView) findViewById(WEEKDAY_DAY_ID), smooth);
			updateWheel((WheelView) findViewById(HOUR24_ID), smooth);
			updateWheel((WheelView) findViewById(MINUTE_ID), smooth);
			break;
		case MODE_3:
			updateWheel((WheelView) findViewById(YEAR_ID), smooth);
			updateWheel((WheelView) findViewById(WEEKDAY_DAY_ID), smooth);
			updateWheel((WheelView) findViewById(HOUR24_ID), smooth);
			updateWheel((WheelView) findViewById(MINUTE_ID), smooth);
			break;
		case MODE_4:
			updateWheel((WheelView) findViewById(YEAR_ID), smooth);
			updateWheel((WheelView) findViewById(MONTH_ID), smooth);
			updateWheel((WheelView) findViewById(DAY_ID), smooth);
			updateWheel((WheelView) findViewById(HOUR24_ID), smooth);
			break;
		case DAY_ID:
			updateWheel((WheelView) findViewById(YEAR_ID), smooth);
			updateWheel((WheelView) findViewById(MONTH_ID), smooth);
			updateWheel((WheelView) findViewById(DAY_ID), smooth);
			break;
		case WEEKDAY_DAY_ID:
			updateWheel((WheelView) findViewById(YEAR_ID), smooth);
			updateWheel((WheelView) findViewById(MONTH_ID), smooth);
			updateWheel((WheelView) findViewById(DAY_ID), smooth);
			break;
		case MODE_7:
			updateWheel((WheelView) findViewById(YEAR_ID), smooth);
			updateWheel((WheelView) findViewById(MONTH_ID), smooth);
			break;
		case MODE_8:
			updateWheel((WheelView) findViewById(MONTH_ID), smooth);
			updateWheel((WheelView) findViewById(DAY_ID), smooth);
			break;
		case AMPM_ID:
			updateWheel((WheelView) findViewById(YEAR_ID), smooth);
			break;
		case HOUR12_ID:
			updateWheel((WheelView) findViewById(MONTH_ID), smooth);
			break;
		case HOUR24_ID:
			updateWheel((WheelView) findViewById(DAY_ID), smooth);
			break;
		case MINUTE_ID:
			updateWheel((WheelView) findViewById(AMPM_ID), smooth);
			updateWheel((WheelView) findViewById(HOUR12_ID), smooth);
			updateWheel((WheelView) findViewById(MINUTE_ID), smooth);
			break;
		}
	}
	
	private WheelView createWheelView() {
		// Equal weight lets the wheels share the row's leftover width evenly.
		LayoutParams param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		
		WheelView wheelView = new WheelView(context);
		// Every wheel gets the same colors and visible-item count read in the constructor.
		wheelView.setGradientColors(gradientCenterColor, gradientTopColor, gradientBottomColor);
		wheelView.setCenterLineColor(centerLineColor);
		wheelView.setVisibleItems(visibleItems);
		wheelView.setLayoutParams(param);

		return wheelView;
	}
	/**
	 * Read only when a wheel is built, and applied only to the year, custom, AM/PM and minute
	 * wheels; changing it later affects wheels from the next setDate call.
	 */
	private boolean overScrollEffect = true;
	private WheelView createYearWheel() {
		final WheelView wheelView = createWheelView();
		wheelView.setId(YEAR_ID);
		if (firstWheelId == -1) {
			firstWheelId = YEAR_ID;
		}
		// Covers 2000 to 2100, 101 items.
		DateNumericWheelAdapter numericWheelAdapter = new DateNumericWheelAdapter(context, BASE_YEAR, BASE_YEAR + 100, "%04d", -1, null, 1, locale, context.getString(R.string.account_year));
		numericWheelAdapter.setItemResource(R.layout.datewheelview_list_item);
		numericWheelAdapter.setItemTextResource(R.id.text);
		wheelView.setOverScrollEffect(overScrollEffect);
		wheelView.setViewAdapter(numericWheelAdapter);
		// E.g. 2024 selects item 24.
		wheelView.setCurrentItem(calendar.get(Calendar.YEAR) - BASE_YEAR);
		wheelView.addChangingListener(wheelChangedListener);
		wheelView.addScrollingListener(wheelScrollListener);
		
		return wheelView;
	}
	
	private WheelView createMonthWheel() {
		// Calendar months are 0-based, so the adapter range is 1 to 12 for the Gregorian calendar
		// while the selected item is the raw month: March is month 2, item 2, the third entry.
		final int minValue = this.calendar.getActualMinimum(Calendar.MONTH) + 1;
		final int maxValue = this.calendar.getActualMaximum(Calendar.MONTH) + 1;
		final WheelView wheelView = createWheelView();
		wheelView.setId(MONTH_ID);
		if (firstWheelId == -1) {
			firstWheelId = MONTH_ID;
		}
		DateNumericWheelAdapter numericWheelAdapter = new DateNumericWheelAdapter(context, minValue, maxValue, "%02d", -1, calendar, 2, locale, context.getString(R.string.account_month));
		numericWheelAdapter.setItemResource(R.layout.datewheelview_list_item);
		numericWheelAdapter.setItemTextResource(R.id.text);
		wheelView.setViewAdapter(numericWheelAdapter);
		// Cyclic, so scrolling past the last month continues at the first.
		wheelView.setCyclic(true);
		wheelView.setCurrentItem(calendar.get(Calendar.MONTH));
		wheelView.addChangingListener(wheelChangedListener);
		wheelView.addScrollingListener(wheelScrollListener);

		return wheelView;
	}
	
	private WheelView createDayWheel(boolean firemacao) {
		// Range is the current month's length, e.g. 1 to 29 for February 2024; updateWheel
		// refreshes it when the month or year changes.
		int minValue = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
		int maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		WheelView wheelView = createWheelView();
		wheelView.setId(DAY_ID);
		if (firstWheelId == -1) {
			firstWheelId = DAY_ID;
		}
		DateNumericWheelAdapter numericWheelAdapter;
		// The flag chooses one of two adapter setups; only the first hands the calendar to the
		// adapter.
		if(firemacao){
			numericWheelAdapter = new DateNumericWheelAdapter(context, minValue, maxValue, "%02d", -1, calendar, 4, locale, context.getString(R.string.account_day));
		}else{
			numericWheelAdapter = new DateNumericWheelAdapter(context, minValue, maxValue, "%02d", -1, null, 3, locale, context.getString(R.string.account_day));
		}
		numericWheelAdapter.setItemResource(R.layout.datewheelview_list_item);
		numericWheelAdapter.setItemTextResource(R.id.text);
		wheelView.setViewAdapter(numericWheelAdapter);
		wheelView.setCyclic(true);
		// Day of month is 1-based, so the 15th is item 14.
		wheelView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		wheelView.addChangingListener(wheelChangedListener);
		wheelView.addScrollingListener(wheelScrollListener);
		
		return wheelView;
	}
	private WheelView createCustomWheel(String[] items) {
		WheelView wheelView = createWheelView();
		wheelView.setId(CUSTOM_VIEW_ID);
		if (firstWheelId == -1) {
			firstWheelId = CUSTOM_VIEW_ID;
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, items);
		adapter.setItemResource(R.layout.datewheelview_list_item);
		adapter.setItemTextResource(R.id.text);
		wheelView.setViewAdapter(adapter);
		wheelView.setOverScrollEffect(overScrollEffect);
		// Starts on the first entry, not on anything taken from the calendar.
		wheelView.setCurrentItem(0);
		wheelView.addChangingListener(wheelChangedListener);
		wheelView.addScrollingListener(wheelScrollListener);
		
		return wheelView;
	}
	
	private WheelView createAmPmWheel() {
		WheelView wheelView = createWheelView();
		wheelView.setId(AMPM_ID);
		if (firstWheelId == -1) {
			firstWheelId = AMPM_ID;
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, ampmStrings);
		adapter.setItemResource(R.layout.datewheelview_list_item);
		adapter.setItemTextResource(R.id.text);
		wheelView.setOverScrollEffect(overScrollEffect);
		wheelView.setViewAdapter(adapter);
		// Calendar.AM is 0 and Calendar.PM is 1, so the AM/PM string array must list the AM label
		// first.
		wheelView.setCurrentItem(calendar.get(Calendar.AM_PM));
		wheelView.addChangingListener(wheelChangedListener);
		wheelView.addScrollingListener(wheelScrollListener);
		
		return wheelView;
	}
	
	private WheelView createHour12Wheel() {
		// Calendar.HOUR runs 0 to 11, giving a 1 to 12 range; the item index is HOUR minus 1, so 3
		// o'clock selects item 2.
		int minValue = this.calendar.getActualMinimum(Calendar.HOUR) + 1;
		int maxValue = this.calendar.getActualMaximum(Calendar.HOUR) + 1;
		WheelView wheelView = createWheelView();
		wheelView.setId(HOUR12_ID);
		if (firstWheelId == -1) {
			firstWheelId = HOUR12_ID;
		}
		DateNumericWheelAdapter numericWheelAdapter = new DateNumericWheelAdapter(context, minValue, maxValue, "%02d", -1, null, 6, locale, context.getString(R.string.account_time));
		numericWheelAdapter.setItemResource(R.layout.datewheelview_list_item);
		numericWheelAdapter.setItemTextResource(R.id.text);
		wheelView.setViewAdapter(numericWheelAdapter);
		wheelView.setCyclic(true);
		wheelView.setCurrentItem(calendar.get(Calendar.HOUR) - 1);
		wheelView.addChangingListener(wheelChangedListener);
		wheelView.addScrollingListener(wheelScrollListener);
		
		return wheelView;
	}
	
	private WheelView createHour24Wheel() {
		// Runs 0 to 23, and the item index equals the hour.
		int minValue = calendar.getActualMinimum(Calendar.HOUR_OF_DAY);
		int maxValue = calendar.getActualMaximum(Calendar.HOUR_OF_DAY);
		WheelView wheelView = createWheelView();
		wheelView.setId(HOUR24_ID);
		if (firstWheelId == -1) {
			firstWheelId = HOUR24_ID;
		}
		DateNumericWheelAdapter numericWheelAdapter = new DateNumericWheelAdapter(context, minValue, maxValue, "%02d", -1, null, 7, locale, context.getString(R.string.account_time));
		numericWheelAdapter.setItemResource(R.layout.datewheelview_list_item);
		numericWheelAdapter.setItemTextResource(R.id.text);
		wheelView.setViewAdapter(numericWheelAdapter);
		wheelView.setCyclic(true);
		wheelView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		wheelView.addChangingListener(wheelChangedListener);
		wheelView.addScrollingListener(wheelScrollListener);
		
		return wheelView;
	}
	
	private WheelView createMinuteWheel() {
		int minValue = calendar.getActualMinimum(Calendar.MINUTE);
		int maxValue = calendar.getActualMaximum(Calendar.MINUTE);
		WheelView wheelView = createWheelView();
		wheelView.setId(MINUTE_ID);
		if (firstWheelId == -1) {
			firstWheelId = MINUTE_ID;
		}
		// Unlike the other numeric wheels, this adapter receives step instead of -1.
		DateNumericWheelAdapter numericWheelAdapter = new DateNumericWheelAdapter(context, minValue, maxValue, "%02d", step, null, 8, locale, context.getString(R.string.account_minute));
		numericWheelAdapter.setItemResource(R.layout.datewheelview_list_item);
		numericWheelAdapter.setItemTextResource(R.id.text);
		wheelView.setOverScrollEffect(overScrollEffect);
		wheelView.setViewAdapter(numericWheelAdapter);
		
		// With a positive step the wheel stops at its ends instead of wrapping.
		if(step <= 0) {
			wheelView.setCyclic(true);
		}
		
		// E.g. step 5 at 10:37 gives item 7; onChanged multiplies back, so reading that item
		// yields 35 and the 2 extra minutes are lost.
		wheelView.setCurrentItem(step > 1 ? calendar.get(Calendar.MINUTE) / step : calendar.get(Calendar.MINUTE));
		wheelView.addChangingListener(wheelChangedListener);
		wheelView.addScrollingListener(wheelScrollListener);
		
		return wheelView;
	}
	
	private WheelView createWeekdayWheel(boolean useDayName) {
		// Spans the whole year, 365 or 366 items, so one wheel picks month and day together; e.g.
		// Feb 1 is day 32, item 31.
		int minValue = calendar.getActualMinimum(Calendar.DAY_OF_YEAR);
		int maxValue = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
		final WheelView wheelView = createWheelView();
		// Unlike the other builders it does not set firstWheelId; every mode that includes it adds
		// the year wheel first.
		wheelView.setId(WEEKDAY_DAY_ID);

		String dateFormat;
		// Only the label format from string resources differs; the range and items are the same
		// either way.
		if (useDayName) {
			dateFormat = context.getString(R.string.wheel_view_weekday_date_format);
		} else {
			dateFormat = context.getString(R.string.wheel_view_day_date_format);
		}

		DateNumericWheelAdapter numericWheelAdapter = new DateNumericWheelAdapter(context, minValue, maxValue, dateFormat, -1, calendar, 9, locale, "");
		numericWheelAdapter.setItemResource(R.layout.datewheelview_list_item);
		numericWheelAdapter.setItemTextResource(R.id.text);
		wheelView.setViewAdapter(numericWheelAdapter);
		wheelView.setCyclic(true);
		wheelView.setCurrentItem(calendar.get(Calendar.DAY_OF_YEAR) - 1);
		wheelView.addChangingListener(wheelChangedListener);
		wheelView.addScrollingListener(wheelScrollListener);
		
		return wheelView;
	}
	
	/**
	 * Id of the leftmost wheel built by the last setDateWithItems call, read by getHeightMain; it
	 * is -1 until a wheel is built.
	 */
	private int firstWheelId = -1;
	
	public void setCustomViewVisible(boolean isVisible) {
		// Each custom-wheel method does nothing when setDateWithItems was called without items;
		// getCustomViewIndex then returns 0.
		WheelView wheelView = (WheelView) findViewById(CUSTOM_VIEW_ID);
		if (wheelView != null) {
			// GONE takes it out of the layout, so the remaining wheels share its width.
			wheelView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setCustomViewIndex(int index) {
		WheelView wheelView = (WheelView) findViewById(CUSTOM_VIEW_ID);
		if (wheelView != null) {
			wheelView.setCurrentItem(index);
		}
	}
	
	public int getCustomViewIndex() {
		WheelView wheelView = (WheelView) findViewById(CUSTOM_VIEW_ID);
		if (wheelView != null) {
			return wheelView.getCurrentItem();
		}
		
		return 0;
	}
	
	public void setDynamicCustomView(String[] items) {
		WheelView wheelView = (WheelView) findViewById(CUSTOM_VIEW_ID);
		if (wheelView != null) {
			// Only the adapter is replaced; the current item is not reset here.
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, items);
			adapter.setItemResource(R.layout.datewheelview_list_item);
			adapter.setItemTextResource(R.id.text);
			wheelView.setViewAdapter(adapter);
		}
	}
	
	public int getHeightMain() {
		// 휠 자체의 높이값이 getHeight 보다 큰 경우에만 휠 자체값을 리턴.
		int compareHeightMain = this.getHeight();
		// Measures the first wheel of the current layout. If the wheels are taller than the view,
		// their height wins.
		WheelView compareWheelView = (WheelView) findViewById(firstWheelId); // 제일 첫번째 휠을 가져옴.
		// E.g. 5 visible items of 40 px give 200, so a 180 px view returns 200 and a 240 px view
		// returns 240. Needs a prior setDate, since firstWheelId must name a wheel that exists.
		int compareHeight = compareWheelView.getVisibleItems() * compareWheelView.getItemHeight(); // 보여지는 아이템 수를 기준으로 한 높이.
		
		if(compareHeight > compareHeightMain ) {
			compareHeightMain = compareHeight;
		} else {
			compareHeightMain = this.getHeight();
		}
		return compareHeightMain;
	}
	
	public Calendar getCalendar() {
		// Returns the live instance, not a copy; the wheels do not follow edits made to it.
		return calendar;
	}

	private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Reports the calendar after any wheel settles, whichever wheel moved.
			notifyScrollListener();
		}
	};
	
	private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
		// Previous day-of-year item, used to spot wraps; -1 means no reference yet, so the first
		// change gives a difference of 0.
		private int lastDayValue = -1;
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Every case writes into the shared calendar; a wheel id with no case, such as the
			// custom wheel, changes nothing but still triggers the listener below.
			final int wheelId = wheel.getId();
			WheelView wheelView = null;
			int modeId = -1;
			
			switch (wheelId) {
			case YEAR_ID:
				// Item indexes up to 100 become years, e.g. item 24 becomes 2024.
				if (100 >= newValue) {
					newValue += BASE_YEAR;
				}
				modeId = Calendar.YEAR;
				calendar.set(modeId, newValue);
				// A year change can switch February between 28 and 29 days and the year between
				// 365 and 366, so the day-of-year wheel, or else the day wheel, gets its range
				// refreshed; if neither exists, updateWheel logs and returns.
				if (null != findViewById(WEEKDAY_DAY_ID)) {
					wheelView = (WheelView) findViewById(WEEKDAY_DAY_ID);
					setCalendarToWheelView(wheelView);
				} else {
					wheelView = (WheelView)findViewById(DAY_ID);
					setCalendarToWheelView(wheelView);
				}
				break;
				
			case MONTH_ID: {
				
				// The copy is pinned to day 1 so changing its month cannot overflow, which gives
				// the true length of the target month.
				final Calendar tmp = (Calendar)calendar.clone();
				tmp.set(Calendar.DAY_OF_MONTH, 1);
				tmp.set(Calendar.MONTH, newValue);
				
				// Clamping before the month is set keeps the day valid: Jan 31 moved to February
				// 2023 becomes Feb 28 rather than spilling into March.
				if (calendar.get(Calendar.DAY_OF_MONTH) > tmp.getActualMaximum(Calendar.DAY_OF_MONTH)) {
					calendar.set(Calendar.DAY_OF_MONTH, tmp.getActualMaximum(Calendar.DAY_OF_MONTH));
				}
				
				calendar.set(Calendar.MONTH, newValue);
				wheelView = (WheelView) findViewById(DAY_ID);
				// The day wheel then gets the new month's length; in modes without it, updateWheel
				// logs and returns.
				setCalendarToWheelView(wheelView);
				}break;
				
			case WEEKDAY_DAY_ID: {
				
				if (lastDayValue == -1) {
					lastDayValue = newValue;
				}
				
				// Normal scrolling moves a few items, while wrapping the cyclic wheel jumps
				// hundreds: going from item 364 to item 0 gives -364.
				final int diff = newValue - lastDayValue;
				lastDayValue = newValue;
				
				// 연말/연초 경계를 넘어가면 연도를 바꾸고 휠을 다시 설정
				if (diff < -MAX_SCROLL_DIFF
					|| (oldValue >= 364 && newValue == 0)) {
					// E.g. Dec 31 2023 moves to Jan 1 2024, then the wheel is rebuilt for the new
					// year and set to its first item.
					calendar.add(Calendar.DAY_OF_YEAR, 1);
					this.resetDayWheel(wheel, 1);
				} else if (diff > MAX_SCROLL_DIFF
							|| (oldValue == 0 && newValue >= 364)) {
					// The reverse case: Jan 1 2024 steps back to Dec 31 2023 and the wheel is set
					// to its last item.
					calendar.add(Calendar.DAY_OF_YEAR, -1);
					this.resetDayWheel(wheel, -1);
				} else {
					// Items are 0-based, so item 31 sets day of year 32, Feb 1.
					calendar.set(Calendar.DAY_OF_YEAR, newValue + 1);
				}
				} break;
					
			case DAY_ID: {
				// Item 14 sets the 15th.
				int value = newValue + 1;
				modeId = Calendar.DAY_OF_MONTH;
				calendar.set(modeId, value);
				}break;
				
			case AMPM_ID: {
				modeId = Calendar.AM_PM;
				calendar.set(modeId, newValue);
				}break;
				
			case HOUR12_ID: {
				int value = -1;
				// Moving from 11 to 12 flips AM/PM; value stays -1, so HOUR becomes 0, which
				// Calendar treats as 12. E.g. 11 AM scrolled to 12 becomes 12 PM.
				if ( (oldValue == 10 && newValue == 11) ) {
					int ampm = calendar.get(Calendar.AM_PM);
					ampm = (ampm == Calendar.AM) ? Calendar.PM : Calendar.AM;
					calendar.set(Calendar.AM_PM, ampm);
					setCalendarToWheelView((WheelView) findViewById(AMPM_ID));
				} else if ((oldValue == 0 && newValue == 11)) {
					int ampm = calendar.get(Calendar.AM_PM);
					ampm = (ampm == Calendar.AM) ? Calendar.PM : Calendar.AM;
					calendar.set(Calendar.AM_PM, ampm);
					setCalendarToWheelView((WheelView) findViewById(AMPM_ID));
				} else {
					value = newValue;
				}
				// Otherwise HOUR is the item plus 1, e.g. item 4 sets 5 o'clock.
				calendar.set(Calendar.HOUR, value + 1);
				}break;
				
			case HOUR24_ID: {
				calendar.set(Calendar.HOUR_OF_DAY, newValue);
				}break;
				
			case MINUTE_ID: {
				if(step > 1) {
					// Converts the item back to minutes, e.g. step 10 and item 3 give 30.
					newValue *= step;
				}
				
				modeId = Calendar.MINUTE;
				calendar.set(modeId, newValue);
				}break;
			}
			
			// Fires after every wheel change, with the calendar as just updated.
			if (null != changedListener) {
				changedListener.onDateChanged(calendar.getTimeInMillis());
			}
		}
		
		// Called after the calendar has crossed into another year.
		private void resetDayWheel(WheelView wheel, int diff) {
			// The year wheel follows the year change.
			updateWheel((WheelView) findViewById(YEAR_ID), true);
			
			DateNumericWheelAdapter adapter = (DateNumericWheelAdapter)wheel.getAdapter();
			// Max, then min, then the time are set, so the adapter describes the new year's 365 or
			// 366 days.
			adapter.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
			adapter.setMinValue(calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
			adapter.setTimeInMillis(calendar.getTimeInMillis());
			
			// Cleared so the jump caused by the repositioning below is not read as another wrap.
			lastDayValue = -1;
			wheel.requestLayout();
			
			// A forward crossing lands on Jan 1, item 0; a backward one lands on Dec 31, the last
			// item, e.g. item 365 in a leap year.
			if (diff == 1) {
				wheel.setCurrentItem(0, true);
			} else {
				wheel.setCurrentItem(calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - 1, true);
			}
		}
	};

	private void setCalendarToWheelView(final WheelView viewTarget) {
		// Non-animated form, used after a wheel change to resync dependent wheels.
		updateWheel(viewTarget, false);
	}
	
	private void updateWheel(final WheelView viewTarget, boolean smooth) {
		int min = -1;
		int max = -1;
		int value = -1;
		
		// A wheel missing from the current mode is logged and skipped rather than failing.
		if (null == viewTarget) { 
			Log.e(LOG_TAG, "setCalendarToWheelView() DateWheelView viewTarget is NULL !!!!");
			return;
		}
		switch (viewTarget.getId()) {
		case YEAR_ID:
			// 2000 here is the same offset as BASE_YEAR, so 2024 gives item 24.
			value = calendar.get(Calendar.YEAR) -	2000;
			break;
		case MONTH_ID:
			value = calendar.get(Calendar.MONTH);
			break;
		case DAY_ID:
			// Day and day-of-year wheels also get a new range, since month and year lengths vary;
			// other wheels keep min and max at -1 and leave their adapters untouched.
			min = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
			max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			value = calendar.get(Calendar.DAY_OF_MONTH) - 1;
			break;
		case WEEKDAY_DAY_ID:
			min = calendar.getActualMinimum(Calendar.DAY_OF_YEAR);
			max = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
			value = calendar.get(Calendar.DAY_OF_YEAR) - 1;
			break;
		case AMPM_ID:
			value = calendar.get(Calendar.AM_PM);
			break;
		case HOUR12_ID:
			value = calendar.get(Calendar.HOUR) - 1;
			break;
		case HOUR24_ID:
			value = calendar.get(Calendar.HOUR_OF_DAY);
			break;
		case MINUTE_ID:
			value = calendar.get(Calendar.MINUTE);
			break;
		}
		
		// The AM/PM wheel uses an ArrayWheelAdapter, so it must skip the DateNumericWheelAdapter cast.
		if (viewTarget.getId() != AMPM_ID) {
			final DateNumericWheelAdapter adapter = (DateNumericWheelAdapter)viewTarget.getAdapter();
			
			// Only the day and day-of-year wheels get their range refreshed, together with the
			// current time, and requestLayout re-measures for the changed item count.
			if ((min != -1) && (max != -1)) {
				adapter.setMaxValue(max);
				adapter.setMinValue(min);
				adapter.setTimeInMillis(calendar.getTimeInMillis());
				viewTarget.requestLayout();
			}
			
			// Same division as createMinuteWheel: 37 with step 5 gives item 7.
			if (viewTarget.getId() == MINUTE_ID && step > 1) {
					value = value/step;
			}
		}

		// Smooth scrolling animates to the item; the other form jumps straight to it.
		if (smooth) {
			viewTarget.setCurrentItem(value, true);
		} else {
			viewTarget.setCurrentItem(value);
		}
	}
	
	private void notifyScrollListener() {
		if (null != scrollListener) {
			scrollListener.onDateScrolled(calendar.getTimeInMillis());
		}
	}

	/**
	 * Lets callers push the current calendar to the scroll listener without any wheel moving; it
	 * does not call the change listener.
	 */
	public void notifyDateChanged() {
		notifyScrollListener();
	}

	public boolean isOverScrollEffect() {
		return overScrollEffect;
	}

	public void setOverScrollEffect(boolean overScrollEffect) {
		// Only wheels built after this call pick up the new setting.
		this.overScrollEffect = overScrollEffect;
	}
}
