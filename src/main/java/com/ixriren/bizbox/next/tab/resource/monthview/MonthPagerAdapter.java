/*
 * Provides the pages of a horizontally swiped month calendar: a fixed range of pages, each page a
 * MonthView for one month counted from the month of the calendar taken at construction. The pager
 * asks instantiateItem and destroyItem to create and drop pages, and the adapter keeps the live
 * views in monthViews keyed by page index. The adapter also listens to the pager's scrolling. It
 * records which neighbouring page a swipe reached, and once scrolling stops it moves the selected
 * day into that month and reports the new date and the month's range to the date-change listener.
 * Setters store display options and selection, then refresh the page that is showing.
 */
package com.ixriren.bizbox.next.tab.resource.monthview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MonthPagerAdapter extends PagerAdapter  implements ViewPager.OnPageChangeListener{
    /**
     * A large finite page count lets the user swipe many months either way without an infinitely
     * sized adapter.
     */
    static final int MAX_PAGE_COUNT = 1000;		// Max Page Count
    /**
     * The page index that shows the month of baseCalendar, so page p shows the month offset by p
     * minus 500.
     */
    public final static int CENTER_POSITION = 500;
    /**
     * The moment of construction, used both as the anchor for page offsets and as "today" for
     * every MonthView.
     */
    private final Calendar baseCalendar;    		// base Calendar
    private Context context ; 		
    
    private OnScheduleSelectedListener dateChangeListener = null;
    private OnDayClickListener clickDayListener   = null;
    private OnMonthTouchListener monthTouchListener = null;
    
    /**
     * The schedule list for the one page whose index is in monthDataPosition; other pages get no
     * data from the adapter.
     */
    private ArrayList<DataElementary> monthData;
    private boolean drawFlag = false;		//날짜 포커스 표시.
    /**
     * The day of the month carried from page to page when swiping; starts as today's day of the
     * month.
     */
    private int selectedDayOfMonth=   -1;
    private int currentPosition    = CENTER_POSITION;		// Current 
    /**
     * Page indexes recorded while a swipe is under way, applied when scrolling goes idle; -1 means
     * nothing is pending.
     */
    private int pendingNextPosition=   -1;
    private int pendingPrevPosition=   -1;
    private int monthDataPosition  =   -1;
    private int scheduleType       =    0;
    private boolean fixSixWeek     = true;
    private int resourceWeekHeight =   -1;
    private DataOneDay selectedDay;     		// Default value instance
    
    /**
     * The MonthView for each live page, keyed by page index, so scroll handling and refreshes can
     * reach the view on screen.
     */
    private SparseArray<View> monthViews = new SparseArray<View>(); 
    /**
     * Stays 0 until the first page is destroyed, then holds that view's height so pages created
     * later are sized the same.
     */
    private int monthViewHeight = 0;				// get MonthView Height.
    
    
    public MonthPagerAdapter(Context context) {
        this.context    = context;
        this.baseCalendar = Calendar.getInstance(Locale.getDefault());
        this.selectedDay  = new DataOneDay();
        this.selectedDay.setDayCalendar(baseCalendar); 
  
        this.selectedDayOfMonth   = baseCalendar.get(Calendar.DAY_OF_MONTH);
        this.monthData = new ArrayList<DataElementary>();
    }
    
    
    
    
    /*******************************************************************************
    * name       : instantiateItem
    * description: Set Pager View - ViewGroup - Monthview
    *					
    ******************************************************************************/    
    @Override
    public Object instantiateItem(ViewGroup page, int position) {
    	
    	// Calendar Instance
        Calendar targetCalendar = (Calendar) baseCalendar.clone();					 	
        // For example, position 502 gives two months after baseCalendar and position 499 gives the
        // month before it.
        targetCalendar.add(Calendar.MONTH, position - CENTER_POSITION);					// month + position - center position
        
        MonthView month = null;
        month = new MonthView(context);
        
        month.setTargetScheduleType(scheduleType);
		month.setFixSixWeek(fixSixWeek);
		month.setResourceWeekHeight(resourceWeekHeight);
        month.setMonthViewHeight(monthViewHeight);
        month.setSelectedDay(selectedDay, drawFlag);
        month.setToday(baseCalendar);															//baseCalendar
        month.setYearMonth(targetCalendar.get(Calendar.YEAR), targetCalendar.get(Calendar.MONTH));
        
        month.setClickDayListener(clickDayListener);
        month.setMonthTouchListener(monthTouchListener);
        
        // Schedule data is handed only to the page it was loaded for, so other months never show
        // another month's entries.
        if(this.monthDataPosition == position) {
        	month.setMonthData(monthData);
        }
        
        page.addView(month);
        // Registered here so notifyDataSetChanged and updateDateSelection can find the view by its
        // page index.
        monthViews.put(position, month);
        return month;
    }

    /*******************************************************************************
    * name       : destroyItem
    * description: Delte ViewGroup
    *				View Pager			
    ******************************************************************************/
    @Override
    public void destroyItem(ViewGroup page, int position, Object view) {
        page.removeView((View) view);
        
        // The view must be looked up before monthViews.remove below, or its measured height would
        // be lost.
        if( 0 == monthViewHeight) {				// when real, create view monthView
            monthViewHeight = ((MonthView)monthViews.get( position )).getMonthViewHeight();
        }
        monthViews.remove(position);
    }
  
    /*******************************************************************************
    * name       : notifyDataSetChanged   //  전체 데이터 변경 시, 모든 View 다시 그리기
    * description: 
    ******************************************************************************/
    @Override
    public void notifyDataSetChanged() {
    	// Only the page at currentPosition is updated in place; other live pages keep the settings
    	// they were built with.
    	MonthView month = (MonthView) monthViews.get(currentPosition);
        if (null != month) {
        	month.setTargetScheduleType(scheduleType);
        	month.setSelectedDay(selectedDay, drawFlag);
        	
        	if(this.monthDataPosition == currentPosition) {
        		month.setMonthData(monthData);
        	}
        }
        super.notifyDataSetChanged();
    }

    /*******************************************************************************
    * name       : onPageScrollStateChanged
    * description: Change View state 
    *				   - (case 0 ) - Selected Day Select All
    ******************************************************************************/
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
        	// 페이지 넘길때마다 날짜 선택하도록.
	        case ViewPager.SCROLL_STATE_IDLE :
	            // Pending moves are applied only after the pager comes to rest, so a swipe that is
	            // still in motion does not fire date changes.
	            if (0 < pendingPrevPosition) {
	                updateDateSelection(pendingPrevPosition);
	                pendingPrevPosition = -1;
	            }
	            if (0 < pendingNextPosition) {
	                updateDateSelection(pendingNextPosition);
	                pendingNextPosition = -1;
	            }
	            break;
	            
        }
    }

    /*******************************************************************************
    * name       : 
    * description: Change Other Month
    ******************************************************************************/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Compares the pager's reported position with the last settled page to note a move to a
        // later or earlier page. Once the pager rests on the current page with zero offset, both
        // pending values are cleared, so a swipe that springs back reports nothing.
        if (position > currentPosition) {
            pendingNextPosition = position;
        } else if (currentPosition > position) {
            pendingPrevPosition = position;
        } else if (0 == positionOffset) {
            pendingNextPosition = -1;
            pendingPrevPosition = -1;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    
    /*******************************************************************************
    * name       : updateDateSelection
    * description: Date Reset.
    ******************************************************************************/
    private void updateDateSelection(int newPosition) {
        currentPosition = newPosition;
        Calendar targetCalendar = (Calendar) baseCalendar.clone();
        targetCalendar.add(Calendar.MONTH, newPosition - CENTER_POSITION);
        
        //2월(28) in 31
        if (selectedDayOfMonth > targetCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            selectedDayOfMonth = targetCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);		//from View targetCalendar
        }
        targetCalendar.set(Calendar.DAY_OF_MONTH, selectedDayOfMonth);						// Date moving.
        
        // The month range comes from the view now at currentPosition, so that page has to be live
        // in monthViews when this runs.
        if (null != dateChangeListener) {
        	MonthView month = (MonthView) monthViews.get(currentPosition);
            dateChangeListener.onScheduleSelected(targetCalendar.getTimeInMillis(), month.getNowMonthStartDate(), month.getNowMonthEndDate() );
        }
    }

    /*******************************************************************************
    * name       : setDateChangeListener
    * description: Date Change > MonthView Day Show
    ******************************************************************************/
    public void setDateChangeListener(OnScheduleSelectedListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }
    
    public void setClickDayListener(OnDayClickListener clickDayListener) {
    	this.clickDayListener = clickDayListener;
    }
    
    public void setMonthTouchListener(OnMonthTouchListener monthTouchListener) {
    	this.monthTouchListener = monthTouchListener;
    }

    /*******************************************************************************
    * name       : setMonthData
    * description: 
    ******************************************************************************/
    public void setMonthData(ArrayList<DataElementary> monthData, int nPosition) {
        this.monthData.clear();
        // The adapter keeps the caller's list itself from here on, and nPosition decides which
        // page receives it.
        this.monthData = monthData;
        this.monthDataPosition = nPosition;
        notifyDataSetChanged();
    }

    /*******************************************************************************
    * name       : setSelectedDayOfMonth
    * description: 
    ******************************************************************************/
    public void setSelectedDayOfMonth(int selectedDayOfMonth) {
        this.selectedDayOfMonth = selectedDayOfMonth;
        notifyDataSetChanged();
    }
    public void setSelectedDay(DataOneDay selectedDay) {
		this.selectedDay = selectedDay;
		// The day of the month is copied so that later swipes carry this day into other months.
		this.selectedDayOfMonth = selectedDay.getDayOfMonth();
		notifyDataSetChanged();
	}
    
    public void setDrawFlag(boolean drawFlag) {
        this.drawFlag = drawFlag;
        notifyDataSetChanged();
    }

    public void resetToToday() {
        // Resets only the day of the month; the page shown and currentPosition stay as they are.
        selectedDayOfMonth = baseCalendar.get(Calendar.DAY_OF_MONTH);
        notifyDataSetChanged();
    }

	public void setScheduleType(int scheduleType) {
		this.scheduleType = scheduleType;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not refresh views, so this and setResourceWeekHeight affect only pages created after
	 * the call.
	 */
	public void setFixSixWeek(boolean fixSixWeek) {
		this.fixSixWeek = fixSixWeek;
	}
	
	public void setResourceWeekHeight(int resourceWeekHeight) {
		this.resourceWeekHeight = resourceWeekHeight;
	}
	
	@Override
    public boolean isViewFromObject( View view, Object object) {
        // Each page's key object is the MonthView itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public int getCount() {
        return MAX_PAGE_COUNT;
    }
}
