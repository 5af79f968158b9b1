/*
 * Pages a ViewPager through months. Each position maps to a month offset from the base month
 * (position minus CENTER_PAGE). instantiateItem builds a MonthListView for that month and caches
 * it by position in monthViews until destroyItem drops it. onPageScrolled records which
 * neighbouring position the pager is moving to, and once scrolling goes idle, dispatchMonthChanged
 * makes that position current and reports the month to the listener. Selection, events and
 * schedule text are held here and pushed to the live month views by notifyDataSetChanged.
 */
package com.ixriren.bizbox.next.tab.schedule_new.calendarview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Activity안에 ViewPager를 구현하기 위한 Adapter Class
 */
public class CalendarPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /*
     * ViewPager에서 사용될 페이지(각각의 달력)수
     * 가운데 부분을 기준으로 두고 PAGE_COUNT / 2 만큼 가로 스크롤이 가능하다.
             
     * CENTER_PAGE
     * 가운데 페이지의 position값
     * 해당 position을 기준으로 달 차이를 계산한다.
     */
	public static final int CENTER_PAGE = 500;
	/**
	 * 1000 pages give about 500 reachable months on either side of the starting month.
	 */
	static final int PAGE_COUNT = CENTER_PAGE * 2;

	private static final String TAG = "a";
	private Context context;
	// 현재를 기준으로 한, 기준 달
	private Calendar baseCalendar;
	/**
	 * Day of month put into the Calendar reported on a month change. It is clamped down in shorter
	 * months and stays clamped: 31 becomes 30 on reaching April and remains 30 in May.
	 */
	private int selectedDayOfMonth;

	// 현재 스크롤 위치
	private int currentPosition = CENTER_PAGE;
	
	// 다음 스크롤될 위치
	private int nextPosition = -1;
	
	// 이전 스크롤 위치
	private int prevPosition = -1;

	/**
	 * Live page views keyed by ViewPager position. dispatchMonthChanged reads the current page's
	 * view from here.
	 */
	private SparseArray<View> monthViews = new SparseArray<View>();

	/**
	 * Height taken from a destroyed page and handed to each newly created page. It is 0 until the
	 * first page has been destroyed.
	 */
	private int monthViewHeight = 0;
	private boolean showSelection = false;
	private OneDayData selectedDay;
	private OnMonthChangeListener monthChangeListener = null;
	private OnDayClickListener dayClickListener = null;
	private OnWeekTouchListener touchListener = null;
	private List<CalendarEvent> events = null;
	private String scheduleText;

	public CalendarPagerAdapter(Context context) {
		this.context = context;
		baseCalendar = Calendar.getInstance(Locale.getDefault());
		selectedDay = new OneDayData();
		selectedDay.setDayCalendar(baseCalendar);
		selectedDayOfMonth = baseCalendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base calendar is cloned so that adding months never moves it for other pages. For
        // example, position 502 shows two months after the base month and position 499 the month
        // before.
        Calendar cal = (Calendar) baseCalendar.clone();
        int monthOffset = position - CENTER_PAGE;    
        cal.add(Calendar.MONTH, monthOffset);       

        MonthListView listView = new MonthListView(context);    
        listView.setNowMonth(cal);
		listView.setListeners(dayClickListener, touchListener);
		listView.setSelectedDay(selectedDay, showSelection);
		listView.applySchedules(events, scheduleText);
		listView.setMonthViewHeight(monthViewHeight);

		container.addView(listView);

		monthViews.put(position, listView);

		return listView;
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// The height is read from the cached view before removal, so the next page built starts at
		// that size.
		MonthListView listView = (MonthListView) monthViews.get(position);
		monthViewHeight = listView.getMonthViewHeight();
		container.removeView(view);
        monthViews.remove(position);
    }

	@Override
	public void notifyDataSetChanged() {
		for (int i = 0; i < monthViews.size(); i++) {
			int position = monthViews.keyAt(i);
			MonthListView listView = (MonthListView) monthViews.get(position);
			if (listView != null) {
				listView.setSelectedDay(selectedDay, showSelection);
				// Only the current page gets the new events. Other cached pages keep the schedules
				// they received when they were instantiated.
				if (position == currentPosition) {
					listView.applySchedules(events, scheduleText);
				}
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // When scrolling settles, the recorded target becomes the current month. If both
                // targets are set, the next position is dispatched last and ends up current.
                if (this.prevPosition > 0) {
                    this.dispatchMonthChanged(this.prevPosition);
                    this.prevPosition = -1;
                }
                if (this.nextPosition > 0) {
                    this.dispatchMonthChanged(this.nextPosition);
                    this.nextPosition = -1;
                }
            default:
                break;
        }
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// An offset of 0 means the pager rests exactly on a page. The pending targets are cleared
		// before the comparison, so this settling callback can still record a new position.
		if (positionOffset == 0) {
			this.prevPosition = -1;
			this.nextPosition = -1;
		}
		if (position > this.currentPosition) {
			this.nextPosition = position;
		} else if (this.currentPosition > position) {
			this.prevPosition = position;
		}
	}

	private void dispatchMonthChanged(int position) {
		this.currentPosition = position;
		Calendar cal = (Calendar) baseCalendar.clone();
		int monthOffset = position - CENTER_PAGE;
		cal.add(Calendar.MONTH, monthOffset);

		// Example: a selected day of 31 moving to a 28-day February is clamped to 28 before being
		// set on the calendar.
		if (selectedDayOfMonth > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			selectedDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		cal.set(Calendar.DAY_OF_MONTH, selectedDayOfMonth);

		if (monthChangeListener != null) {
			// The view must already be instantiated at currentPosition, because the grid's start
			// and end dates and millis are read from it.
			MonthListView listView = (MonthListView) monthViews.get(currentPosition);

			monthChangeListener.onMonthChanged(cal.getTimeInMillis(), listView.getNowMonthStartDate(), listView.getNowMonthEndDate(), listView.getNowMonthStartTimeinMillis(),
					listView.getNowMonthEndTimeinMillis());
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	public void setMonthChangeListener(OnMonthChangeListener listener) {
		monthChangeListener = listener;
	}

	public void setDayClickListener(OnDayClickListener listener) {
		dayClickListener = listener;
	}

	public void setTouchListener(OnWeekTouchListener listener) {
		touchListener = listener;
	}

	public long getBaseTimeInMillis() {
		return baseCalendar.getTimeInMillis();
	}

	public void setSelectedDayOfMonth(int dayOfMonth) {
		selectedDayOfMonth = dayOfMonth;
		notifyDataSetChanged();
	}

	public void setSelectedDay(OneDayData selectedDay) {
		this.selectedDay = selectedDay;
		// Resyncing from the new day undoes any earlier clamping done in dispatchMonthChanged.
		selectedDayOfMonth = selectedDay.getDayOfMonth();
		notifyDataSetChanged();
	}

	public void setEvents(List<CalendarEvent> events, String scheduleText) {
		if (this.events != null) {
			this.events.clear();
		}
		this.events = events;
		this.scheduleText = scheduleText;
		notifyDataSetChanged();
	}

	public void setShowSelection(boolean show) {
		showSelection = show;
		notifyDataSetChanged();
	}
}
