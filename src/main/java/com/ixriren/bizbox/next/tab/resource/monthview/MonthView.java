/*
 * Lays out one month as a vertical stack: an inflated header WeekView comes first, then one
 * WeekView for each DataOneWeek that setYearMonth builds. Call order matters. setFixSixWeek,
 * setResourceWeekHeight and setToday only take effect when setYearMonth next rebuilds the grid,
 * and setMonthData places entries only into the weeks that exist at that moment, so it must follow
 * setYearMonth. Each touch goes raw to the OnMonthTouchListener; a tap is then mapped to the row
 * and cell under it and reported to the OnDayClickListener with the page's year and month. The
 * page height, learned in onSizeChanged, is pushed to every row.
 */
package com.ixriren.bizbox.next.tab.resource.monthview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One page of the resource month pager: a day-of-week header row followed by the week rows of one
 * month. Entries given through setMonthData are spread over the weeks they cover.
 */
public class MonthView extends LinearLayout {

    private Context context;

    /**
     * The month shown, as set by setYearMonth (month is 0-based); these two values are only passed
     * back in onDayClick.
     */
    private int year;
    private int month;
    /**
     * Base calendar that setYearMonth clones, so its time of day and time zone carry into every
     * day of the grid.
     */
    private Calendar today;

    /**
     * Date strings of the first and last cells of the grid; either one may fall in a neighbouring
     * month.
     */
    private String nowMonthStartDate;
    private String nowMonthEndDate;

    private int targetScheduleType = 0;
    private boolean fixSixWeek = true;
    private int resourceWeekHeight = LayoutParams.WRAP_CONTENT;
    /**
     * Height of the whole page in pixels; it stays 0 until known, and rows receive it only when it
     * is positive.
     */
    private int monthViewHeight = 0;

    private DataOneDay selectedDay;
    private boolean drawFlag = false;

    private OnDayClickListener clickDayListener = null;
    private OnMonthTouchListener monthTouchListener = null;

    private WeekView headerView;
    /**
     * weeks and weekViews are index-aligned: row i of weekViews draws weeks.get(i). The header is
     * kept out of weekViews, so a tap can never match it.
     */
    private ArrayList<DataOneWeek> weeks = new ArrayList<DataOneWeek>();
    private ArrayList<WeekView> weekViews = new ArrayList<WeekView>();

    /**
     * Only separates a tap from scrolls and long presses; because onSingleTapUp returns true,
     * onTouchEvent can report a click.
     */
    private GestureDetector gestureDetector;

    public MonthView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        today = Calendar.getInstance(Locale.getDefault());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    /**
     * Stored for rows built later and also pushed to the current rows, each of which is redrawn at
     * once.
     */
    public void setTargetScheduleType(int targetScheduleType) {
        this.targetScheduleType = targetScheduleType;
        for (WeekView weekView : weekViews) {
            weekView.setTargetScheduleType(targetScheduleType);
            weekView.invalidate();
        }
    }

    /**
     * Read only by setYearMonth, so a change shows after the next call to it.
     */
    public void setFixSixWeek(boolean fixSixWeek) {
        this.fixSixWeek = fixSixWeek;
    }

    /**
     * Layout height given to the day-of-week header row.
     */
    public void setResourceWeekHeight(int resourceWeekHeight) {
        this.resourceWeekHeight = resourceWeekHeight;
    }

    public void setMonthViewHeight(int monthViewHeight) {
        this.monthViewHeight = monthViewHeight;
        applyMonthViewHeight();
    }

    public int getMonthViewHeight() {
        return monthViewHeight;
    }

    /**
     * The day and drawFlag are handed to each current row; rows built later by buildRows get the
     * same pair.
     */
    public void setSelectedDay(DataOneDay selectedDay, boolean drawFlag) {
        this.selectedDay = selectedDay;
        this.drawFlag = drawFlag;
        for (WeekView weekView : weekViews) {
            weekView.setSelectedDay(selectedDay, drawFlag);
            weekView.invalidate();
        }
    }

    /**
     * Kept as the reference day of the page; the week rows mark today themselves.
     */
    public void setToday(Calendar today) {
        // Cloned, so later changes the caller makes to its Calendar do not move the page's base
        // day.
        this.today = (Calendar) today.clone();
    }

    public void setClickDayListener(OnDayClickListener clickDayListener) {
        this.clickDayListener = clickDayListener;
    }

    public void setMonthTouchListener(OnMonthTouchListener monthTouchListener) {
        this.monthTouchListener = monthTouchListener;
    }

    public String getNowMonthStartDate() {
        return nowMonthStartDate;
    }

    public String getNowMonthEndDate() {
        return nowMonthEndDate;
    }

    /**
     * Builds the grid of the given month (0-based): it starts on the Sunday on or before the 1st
     * and ends on the Saturday after the last day, padded to six weeks when fixSixWeek is set.
     */
    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;

        // Starting from the clone of today keeps its time of day; only the year, month and day are
        // replaced.
        Calendar calendar = (Calendar) today.clone();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);

        // leading counts the days before the 1st in the first row: a month starting on a Wednesday
        // gives 4 - 1 = 3, whatever the locale's first weekday.
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Without fixed six weeks, the cells round up to whole weeks: 3 leading days plus 30 days
        // gives (3 + 30 + 6) / 7 = 5 rows, so 35 cells. With fixSixWeek there are always six rows
        // of seven.
        int cellCount = fixSixWeek ? 42 : ((leading + lastDay + 6) / 7) * 7;

        // Steps back to the Sunday that opens the first row; this is also the start date.
        calendar.add(Calendar.DAY_OF_MONTH, -leading);
        nowMonthStartDate = DateUtils.calendarToDateString(calendar);

        weeks.clear();
        DataOneWeek week = null;
        // Each cell is tagged by its index: the first leading cells belong to the previous month,
        // the next lastDay cells to this month, and the rest to the next month.
        for (int i = 0; i < cellCount; i++) {
            // A new DataOneWeek starts every DAYS_PER_WEEK cells, beginning at index 0, so week is
            // never null when a day is added.
            if (i % WeekView.DAYS_PER_WEEK == 0) {
                week = new DataOneWeek();
                weeks.add(week);
            }
            DataOneDay day = new DataOneDay();
            day.setDayCalendar(calendar);
            if (i < leading) {
                day.setWhatMonth(DataOneDay.PREV_MONTH);
            } else if (i < leading + lastDay) {
                day.setWhatMonth(DataOneDay.NOW_MONTH);
            } else {
                day.setWhatMonth(DataOneDay.NEXT_MONTH);
            }
            week.setWeekData(day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The loop leaves calendar one day past the last cell, so one day is taken back before the
        // end date is read.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        nowMonthEndDate = DateUtils.calendarToDateString(calendar);

        // weeks.clear() above drops any entries that were drawn, so setMonthData has to be called
        // again for the new grid.
        buildRows();
    }

    private void buildRows() {
        // Removes the previous header and rows before adding new ones, so views do not pile up
        // when the month changes.
        removeAllViews();
        weekViews.clear();

        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = (WeekView) inflater.inflate(R.layout.view_res_month_week, this, false);
        // The header is a WeekView in resource mode and gets no week data; its height comes from
        // resourceWeekHeight.
        headerView.enableResourceMode();
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, resourceWeekHeight));

        for (int i = 0; i < weeks.size(); i++) {
            WeekView weekView = (WeekView) inflater.inflate(R.layout.view_res_month_week, this, false);
            // Each row gets its week and index plus the current type, selection and page height,
            // so a rebuilt page matches the state already set.
            weekView.setWeekData(weeks.get(i), i);
            weekView.setTargetScheduleType(targetScheduleType);
            weekView.setSelectedDay(selectedDay, drawFlag);
            // A height of 0 is skipped here; onSizeChanged supplies the height later.
            if (monthViewHeight > 0) {
                weekView.setMonthViewHeight(monthViewHeight);
            }
            addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            weekViews.add(weekView);
        }
    }

    /**
     * Puts each entry on the days of every week it covers, compared by yyyyMMdd day codes.
     */
    public void setMonthData(ArrayList<DataElementary> monthData) {
        // Old entries are cleared from every week first, so calling this again replaces the
        // entries rather than adding to them.
        for (DataOneWeek week : weeks) {
            week.onClearDrawData();
        }

        if (monthData != null) {
            for (DataElementary item : monthData) {
                if (item == null) {
                    continue;
                }
                // Start and end become day codes, so the time within a day plays no part in which
                // cells an entry covers.
                int startCode = DateUtils.calendarToDateInt(item.getCalStart());
                int endCode = DateUtils.calendarToDateInt(item.getCalEnd());
                // An end before the start is treated as a one-day entry on the start day.
                if (endCode < startCode) {
                    endCode = startCode;
                }

                // Each week receives the first and last cell inside the range. For example, an
                // entry from a Thursday to the next Tuesday gives cells 4 to 6 in one week and 0
                // to 2 in the following week; weeks it misses receive nothing.
                for (DataOneWeek week : weeks) {
                    ArrayList<DataOneDay> days = week.getWeekData();
                    int startIndex = -1;
                    int endIndex = -1;
                    for (int i = 0; i < days.size(); i++) {
                        int code = days.get(i).getDateCode();
                        if (code >= startCode && code <= endCode) {
                            if (startIndex < 0) {
                                startIndex = i;
                            }
                            endIndex = i;
                        }
                    }
                    if (startIndex >= 0) {
                        week.setDrawData(startIndex, endIndex, item);
                    }
                }
            }
        }

        // The rows are only redrawn here; no new layout is requested.
        for (WeekView weekView : weekViews) {
            weekView.invalidate();
        }
    }

    private void applyMonthViewHeight() {
        // Rows are sized from the page height; until it is known they keep no height.
        if (monthViewHeight <= 0) {
            return;
        }
        for (WeekView weekView : weekViews) {
            weekView.setMonthViewHeight(monthViewHeight);
            // The row's own measure is cached: it must be measured again for its new height.
            weekView.requestLayout();
        }
        // After the rows are marked, the page itself is laid out again.
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first real height sizes the week rows; a later 0 (while laying out) is ignored.
        if (h != 0 && h != monthViewHeight) {
            monthViewHeight = h;
            // Posting defers the resize until the current layout pass ends, so the requestLayout
            // calls it makes start a fresh pass.
            post(new Runnable() {
                @Override
                public void run() {
                    applyMonthViewHeight();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, including moves and cancels, goes to the touch listener before tap
        // detection.
        if (monthTouchListener != null) {
            monthTouchListener.onMonthTouch(event);
        }

        // True here only when a single tap has completed.
        if (gestureDetector.onTouchEvent(event)) {
            DataOneDay day = findDay(event.getX(), event.getY());
            if (day != null && clickDayListener != null) {
                clickDayListener.onDayClick(day, year, month);
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    /**
     * Picks the row whose top-to-bottom band holds y, in this view's coordinates, and lets that
     * row map x to a cell. It returns null over the header or below the last row.
     */
    private DataOneDay findDay(float x, float y) {
        for (WeekView weekView : weekViews) {
            if (y >= weekView.getTop() && y < weekView.getBottom()) {
                return weekView.getDayByX(x);
            }
        }
        return null;
    }
}
