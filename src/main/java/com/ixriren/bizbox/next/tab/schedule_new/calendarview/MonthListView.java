/*
 * Shows one month as a ListView of week rows. setNowMonth builds a 42-day grid from the Sunday on
 * or before the 1st, splits it into weeks behind a leading empty collapsed row, and records the
 * grid's first and last dates. applySchedules then places each event on every week it overlaps as
 * a start and end column span. The inner WeekAdapter draws rows as OneWeekView and sends touches
 * through a GestureDetector to report day taps and long presses. weeks stays empty until
 * setNowMonth has run.
 */
package com.ixriren.bizbox.next.tab.schedule_new.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * ListView Class
 * 각각의 주나,달을 보여주기 위산, 달일 경우 주에대한 정보를 가지고 있는다.
 * 또한 Touch나 Click의 이벤트를 적용한다.
 */
public class MonthListView extends ListView {

	private final String logTag = MonthListView.class.getSimpleName();

	private Context context;
	private WeekAdapter adapter;
	
	// 주별 list
	private ArrayList<OneWeekData> weeks = new ArrayList<OneWeekData>();

	private String nowMonthStartDate;
	private String nowMonthEndDate;
	private long nowMonthStartTimeMillis;
	private long nowMonthEndTimeMillis;
	/**
	 * Updated from onSizeChanged and handed to every non-collapsed week row.
	 */
	private int monthViewHeight = 0;
	private int selectedRow = -1;
	private boolean selectionVisible = false;
	private OneDayData selectedDay;
	private OnDayClickListener dayClickListener = null;
	private OnWeekTouchListener touchListener = null;

	public MonthListView(Context context) {
		super(context);
		initView(context);
	}

	public MonthListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MonthListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		AppLog.log(logTag, "InitView()");
        this.context = context;
		setDivider(null);
		setItemsCanFocus(true);
		setVerticalScrollBarEnabled(false);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		adapter = new WeekAdapter(this.context);
		setAdapter(adapter);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Zero heights are ignored, so an unmeasured layout does not wipe the height that the
		// pager adapter carries between pages.
		if (adapter != null)
			if (h != 0)
				monthViewHeight = h;
	}

	public void setMonthViewHeight(int height) {
		monthViewHeight = height;
	}

	public int getMonthViewHeight() {
		return monthViewHeight;
	}

	public void setNowMonth(Calendar calendar) {

		// +------------------------------------------------------------------------------------------+
		// | 현재 달력에서 첫번째 날(1일)이 몇요일인지, 이번달 마지막날이 몇일인지 얻어온다.                                                   |
		// +------------------------------------------------------------------------------------------+

	    calendar.set(Calendar.DATE, 1);
		// DAY_OF_WEEK values are unaffected by this call: Sunday is 1 and Saturday is 7. The
		// caller's Calendar is modified and ends on the grid's last day.
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

	    // +------------------------------------------------------------------------------------------+
	    // | 달력표에 이번달에 해당하는 날과 저번달이나, 다음달에 해당하는 그림자날(디자인용)을 계산한다.       |
		// | 캘린더에 1일 앞쪽에는 이전 날짜를 빼준다.                                                                                       |
	    // +------------------------------------------------------------------------------------------+

		calendar.add(Calendar.DAY_OF_MONTH, 1 - dayOfWeek);
		// The calendar was moved back dayOfWeek minus 1 days. For example, if the 1st is a
		// Wednesday (4), it now sits on the Sunday three days earlier.
		ArrayList<OneDayData> days = new ArrayList<OneDayData>();
		int currentSize = 0;

		// 6주 X 7일 = 42일

		nowMonthStartDate = DateUtils.calendarToDateString(calendar);
		nowMonthStartTimeMillis = calendar.getTimeInMillis();

		// 1일 앞부분에 이전달(혹은 다음달)에 해당하는 날 계산.
		while (dayOfWeek != calendar.get(Calendar.DAY_OF_WEEK)) {
			// Leading days from the previous month are marked -1, month days 0 and trailing days
			// 1. In the Wednesday example with a 30-day month, this gives 3 leading days, 30 month
			// days and 9 trailing days, which makes 42.
			days.add(buildDayData(calendar, -1));
			++currentSize;
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// 이번달날. 1일~마지막날까지
		for (int i = 0; i < day; ++i) {
			days.add(buildDayData(calendar, 0));
			++currentSize;
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// At most 6 leading days plus 31 month days is 37, so at least 5 trailing days are always
		// added.
		while (currentSize < 42) {
			days.add(buildDayData(calendar, 1));
			++currentSize;
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// The loops leave the calendar one day past the last cell, so it steps back to the grid's
		// final day.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		nowMonthEndDate = DateUtils.calendarToDateString(calendar);
		nowMonthEndTimeMillis = calendar.getTimeInMillis();

		setOneWeekData(days);
		adapter.notifyDataSetChanged();
	}

	private OneDayData buildDayData(Calendar calendar, int whatMonth) {
		OneDayData dayData = new OneDayData();
		dayData.setDayCalendar(calendar);
		dayData.setWhatMonth(whatMonth);
		return dayData;
	}

	/**
	 * 날짜 리스트를 7일씩 나누어 주별 데이터로 만든다.
	 */
	private void setOneWeekData(ArrayList<OneDayData> days) {

		// An empty list leaves the previous weeks untouched.
		if (days.size() == 0) {
			return;
		}

		weeks.clear();
		// 첫 항목은 화면에서 접히는 빈 주이다.
		weeks.add(new OneWeekData());
		// Days are flushed into a new week at every multiple of 7, and the final week is appended
		// after the loop. 42 days yield the empty row plus six weeks.
		OneWeekData week = new OneWeekData();

	    for (int i = 0; days.size() > i; i++) {
			if (i != 0 && i % 7 == 0) {
				weeks.add(week);
				week = new OneWeekData();
			}
			week.setOneDayData(days.get(i));
		}

		weeks.add(week);
	}

	/**
	 * Schedule 리스트를 받아 뿌려주는 역할
	 * @param events 일정 리스트
	 */
	public void applySchedules(List<CalendarEvent> events, String scheduleText) {

		if (weeks == null) {
			return;
		}

		// Note: 맨 첫 항목은 접히는 빈 주이므로 무시한다.
		int scheduleCount = 0;
		// One Calendar is reused to turn each event's start and end millis into date strings.
		Calendar cal = Calendar.getInstance(Locale.getDefault());

		// The loop starts at 1 to skip the empty row. Each week is cleared first, so null or empty
		// events leave every week blank.
		for (int inx = 1; weeks.size() > inx; inx++) {
			OneWeekData week = weeks.get(inx);
			week.onClearData();
			if (events == null) {
				continue;
			}

			scheduleCount = events.size();
			if (scheduleCount == 0) {
				continue;
			}

			ArrayList<OneDayData> oneDayDatas = week.getOneDayDatas();
			// These ints are compared with values parsed from calendarToDateString, so both forms
			// must sort the same way as the dates.
			final int weekFirstInt = DateUtils.calendarToInt(oneDayDatas.get(0).getDayCalendar());
			final int weekEndInt = DateUtils.calendarToInt(oneDayDatas.get(oneDayDatas.size() - 1).getDayCalendar());

			for (int sInx = 0; scheduleCount > sInx; sInx++) {

				CalendarEvent cData = events.get(sInx);
				cal.setTimeInMillis(cData.getStartTime());
				final String startDateString = DateUtils.calendarToDateString(cal);

				cal.setTimeInMillis(cData.getEndTime());
				final String endDateString = DateUtils.calendarToDateString(cal);

				final int startInt = Integer.parseInt(startDateString);
				final int endInt = Integer.parseInt(endDateString);

				// The event is skipped unless its date range overlaps this week's first-to-last
				// day range.
				if (weekEndInt < startInt || endInt < weekFirstInt) {
					// 이 주에 걸치지 않는 일정.
					continue;
				}

				// 주 시작 전에 시작한 일정은 0부터 표시한다.
				int startPos = DateUtils.daysBetween(startDateString, String.valueOf(weekFirstInt));
				if (weekFirstInt > startInt) {
					startPos = 0;
				}
				// A one-day event ends at its start column, and an event reaching or passing the
				// week's last day ends at column 6. For example, in a week running from the 1st to
				// the 7th, an event ending on the 10th gets endPos 6.
				int endPos = (startInt == endInt) ? startPos : weekEndInt - endInt <= 0 ? 6 : DateUtils.daysBetween(endDateString, String.valueOf(weekFirstInt));
				week.setScheduleData(cData, startPos, endPos, scheduleText);
			}
		}
		// Rows are redrawn so that the cleared and newly set schedules appear.
		adapter.notifyDataSetChanged();
	}

	public void setListeners(OnDayClickListener dayClickListener, OnWeekTouchListener touchListener) {
		this.dayClickListener = dayClickListener;
		this.touchListener = touchListener;
	}

	public void setSelectedRow(int selectedRow, boolean show) {
		this.selectedRow = selectedRow;
		selectionVisible = show;
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void setSelectedDay(OneDayData selectedDay, boolean show) {
		this.selectedDay = selectedDay;
		selectionVisible = show;
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	public String getNowMonthStartDate() {
        return nowMonthStartDate;
    }

    public long getNowMonthStartTimeinMillis() {
        return nowMonthStartTimeMillis;
    }

    public String getNowMonthEndDate() {
        return nowMonthEndDate;
    }

    public long getNowMonthEndTimeinMillis() {
        return nowMonthEndTimeMillis;
    }

    // Inner Class
    private class WeekAdapter extends BaseAdapter implements View.OnTouchListener {
        private LayoutInflater inflater = null;
        private GestureDetector gestureDetector;
        private OneWeekView touchedWeekView = null;

        public WeekAdapter(Context context) {
            // The detector's listener supplies the tap and long-press decisions used in onTouch.
            gestureDetector = new GestureDetector(context, new WeekGestureListener());
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return weeks.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            OneWeekView weekView;
            // Recycled rows keep the touch listener attached when they were created.
            if (convertView != null) {
                weekView = (OneWeekView) convertView;
            } else {
                weekView = (OneWeekView) inflater.inflate(R.layout.view_list_row_schenew_oneweek, null);

                // WEEK Param 설정.
                weekView.setClickable(true);
                weekView.setOnTouchListener(this);
            }
            // 주간 일정부분에 대한 설정.
            if (position == 0) {
                // Row 0 is always the collapsed empty week and gets neither height nor selection.
                weekView.setCollapsed();
            } else {
                weekView.setMonthViewHeight(monthViewHeight);
                weekView.setSelectedDay(selectedDay, selectionVisible);
            }

            weekView.setWeekData(weeks.get(position), position);

            return weekView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every raw event goes to touchListener before gesture detection.
            if (touchListener != null) {
                touchListener.onWeekTouch(event);
            }

            // A completed single tap makes the detector return true, and the day under the
            // finger's x position is reported along with the row's top and height.
            if (gestureDetector.onTouchEvent(event)) {
                OneWeekView weekView = (OneWeekView) v;
                OneDayData selected = weekView.getDayAt(event.getX());
                if (selected != null) {
                    dayClickListener.onDayClick(selected, weekView.getTop(), weekView.getSizeWeek_Height());
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The row is remembered on an unconsumed down event because onLongPress receives
                // no view.
                touchedWeekView = (OneWeekView) v;
            }

            return false;
        }



	    /**
	     * Touch와 Click등을 이용하여 클릭한 View와 이벤트를 처리하는 부분이다.
	     */
	    protected class WeekGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public void onLongPress(MotionEvent e) {
                // The day is resolved against the row remembered on the last down event.
                AppLog.log(logTag, "WeekGestureListener onLongPress");
                if (touchedWeekView != null && dayClickListener != null) {
                    OneDayData selected = touchedWeekView.getDayAt(e.getX());
                    if (selected != null) {
                        dayClickListener.onDayLongClick(selected);
                    }
                }
                super.onLongPress(e);
            }

            /**
             * Returning true here makes the detector report the tap's up event as handled, which
             * is what triggers onDayClick in onTouch.
             */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 이벤트를 잡고있어야 하므로 true를 return하도록 한다.
                // 이 부분은 주의해야된다.
                return true;
            }
        }
	}
}
