/*
 * Draws one row of a month calendar in one of two modes: a header row with the names of the seven
 * weekdays, or a week row with day numbers, today's circle, the selected-day highlight, schedule
 * bars and "more" icons. Colours, sizes and bitmaps come from styled attributes read in the
 * constructor, each with a resource default. Its height is set from outside through
 * enableResourceMode or setMonthViewHeight, and onMeasure reports that height. In week mode the
 * draw steps run in a fixed order: day numbers first, which sets scheduleTop, then grid lines,
 * then schedule bars, which update each day's counters, then the more icons, which read those
 * counters. getDayByX maps a touch x coordinate back to a day of the week.
 */
package com.ixriren.bizbox.next.tab.resource.monthview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;
import com.ixriren.bizbox.next.tab.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WeekView extends LinearLayout{
	
	private Context context ;
    private Calendar today;
    
    private int viewWidth;
    private int viewHeight;
    private int countOfWeek  ;

    private int gridLineColor;         //교차선 색깔.
    private int weekdayColor; //평일 글자 색.
    private int saturdayColor; //토요일 글자 색.
    private int sundayColor; //일요일 글자 색.
    private int todayTextColor; //오늘 글자 색.
    private int selectedColor1;        //선택된 날짜 원 채우고 난 후 가장자리 색
    private int selectedColor2;        //오늘 날짜 원 채우는 색.
    private int otherMonthColor; //다른달 글자 색.
    private int scheduleTextColor; //일정 글자 색.
    private int holidayTextColor; //휴일 글자 색.
    private int dayOfWeekBgColor; //요일 배경색.
    private int dayOfWeekTextColor; //요일 글자 색.
    private int weekdayBgColor; //평일 배경색.
    private int saturdayBgColor; //토요일 배경색.
    private int sundayBgColor; //일요일 배경색.
    private int selectDayBgColor; //선택된 날짜 배경색.
    private float dayOfMonthTextSize;		//날짜(1part)
    private int dayOfMonthMarginTopLeft;
    private int dayOfWeekHeight;
    private float dayOfWeekTextSize;		//요일( before text)
    private float holidayTitleSize;
    private int lineColor3;					//일정선.
    private int lineColor6;					//기념일선.
    private int scheduleMargin;			// 레인 간격.
    private int scheduleHeight;   //일정 높이.
    private float scheduleTitleSize;	//일정 title 크기. (2part)
    private int scheduleTitleMargin; 	//일정 title 간격
    private int selectDayMargin;
    private float separatorLineWidth;
    private int todayCircleRadius;		//오늘바탕의 반경.
    private int todayMargin;
    private Bitmap moreCountIcon;
    private Paint paint;
    protected TextPaint textPaint;

    /**
     * The y where the first schedule lane begins. drawDayNumbers sets it from the circle size and
     * margin, and drawSchedule depends on that.
     */
    private int scheduleTop = 0;		//일정의 y

	private DataOneWeek weekData;
	private boolean selectionFlag  ;
    
    private int displayMode;
    private DataOneDay selectedDay;
    private int scheduleType  ;
    private boolean resourceMode = false;
    
    /**
     * Resource status icons: index 0 on the schedule gets bitmapOn, any other non-negative value
     * gets bitmapOff.
     */
    private Bitmap bitmapOn  = null;
    private Bitmap bitmapOff = null;
    
    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectionFlag = false;     
        
        this.context = context;

        today = Calendar.getInstance(Locale.getDefault());
        initPaints();
        setWillNotDraw(false);
        // Only attributes that have a value in the style are visited, so a field whose attribute
        // is absent keeps its Java default of 0 or null rather than the resource default written
        // below.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.Schedule_OneWeekView);
        if (a != null) {
			final int n = a.getIndexCount();
			for (int i = 0; i < n; i++) {
				int attr = a.getIndex(i);
				Resources res = getResources() ;
				
				switch (attr)
				{				
				case 0 : weekdayBgColor = a.getColor(attr, res.getColor(R.color.bgcol2)); break;
				case 1 : saturdayBgColor = a.getColor(attr, res.getColor(R.color.bgcol10));break;
				case 2 : sundayBgColor = a.getColor(attr, res.getColor(R.color.bgcol9)); break;
				
				case 3 : weekdayColor = a.getColor(attr, res.getColor(R.color.textcol2)); break;
				case 4 : otherMonthColor = a.getColor(attr, res.getColor(R.color.textcol4)); break;
				case 5 : saturdayColor =  a.getColor(attr, res.getColor(R.color.textcol5)); break;
				case 6 : sundayColor = a.getColor(attr, res.getColor(R.color.textcol6)); break;
				
				case 7 :  dayOfWeekBgColor = a.getColor(attr, res.getColor(R.color.bgcol7)); break;
				case 8 : dayOfWeekTextColor = a.getColor(attr, res.getColor(R.color.textcol3)); break;
				
				case 9 : holidayTextColor = a.getColor(attr, res.getColor(R.color.textcol6)); break;
				case 10 : scheduleTextColor = a.getColor(attr, res.getColor(R.color.textcol2)); break;
				
				case 11 : selectDayBgColor = a.getColor(attr, res.getColor(R.color.schnew_selectday_bg)); break;
				case 12 : lineColor3 = a.getColor(attr, res.getColor(R.color.linecol3)); break;
				case 13 : gridLineColor =a.getColor(attr,  res.getColor(R.color.linecol8)); break;
				case 14 : todayTextColor = a.getColor(attr, res.getColor(R.color.textcol1)); break;
		
				case 15 : selectedColor2 = a.getColor(attr, res.getColor(R.color.selcol2)); break;
				case 16 : selectedColor1 = a.getColor(attr, res.getColor(R.color.selcol1)); break;
				case 17 : lineColor6 =a.getColor(attr,  res.getColor(R.color.linecol6)); break;

				case 18 : dayOfMonthMarginTopLeft= a.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_dayofthemonth_margin_topleft)); break;
				case 19 : dayOfMonthTextSize = a.getDimension(attr, res.getDimension(R.dimen.schedule_dayofthemonth_text)); break;
				
				case 20 : dayOfWeekHeight = a.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_dayoftheweek_height)); break;
				case 21 : dayOfWeekTextSize = a.getDimension(attr, res.getDimension(R.dimen.schedule_dayoftheweek_text)); break;
				
				case 22 : holidayTitleSize = a.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.holiday_title)); break;
				
				case 23 : scheduleHeight = a.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_height)); break;
				case 24 : scheduleMargin = a.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_schedule_margin)); break;
	
				case 25 : scheduleTitleSize = a.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_title)); break;
				case 26 : scheduleTitleMargin = a.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_title_leftright_margin)); break;
	
				case 27 : selectDayMargin = a.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_selectday)); break;
	
				case 28 : separatorLineWidth = a.getDimension(attr, res.getDimension(R.dimen.schedule_separatorline)); break;
				case 29 : todayCircleRadius = a.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_todaybg_radius)); break;
				case 30 : todayMargin = a.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_today)); break;
				// Indices 31 and 33 have no case and are ignored.
				case 32 : moreCountIcon = BitmapFactory.decodeResource(res, a.getResourceId(attr, R.drawable.day_icon_unread)); break;
		
				//	리소스관련.
				case 34 : bitmapOff = BitmapFactory.decodeResource(res, a.getResourceId(attr, R.drawable.cal_resour_s_off)); break;
				case 35 : bitmapOn  = BitmapFactory.decodeResource(res, a.getResourceId(attr, R.drawable.cal_resour_s_on)); break;
				}			
			}
		}
    }

    private void initPaints() {
        paint = new Paint();
        paint.setFakeBoldText(false);
        paint.setAntiAlias(true);
        
        textPaint = new TextPaint();
        textPaint.setFakeBoldText(false);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
    }

  
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
    	// The height never comes from the measure spec; it is viewHeight, which stays 0 until
    	// enableResourceMode or setMonthViewHeight sets it.
    	super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
    }
    // call back Method - Screen Size changed
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	viewWidth   = w ;
    }
    
    
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	// Header mode draws only weekday names and lines. Week mode draws schedules after the day
    	// numbers, because drawDayNumbers sets scheduleTop.
    	if(resourceMode) {
    		drawDayOfWeekHeader(canvas);
        	drawGridLines( canvas );
    	}else {
    		drawDayNumbers(canvas);
            drawGridLines( canvas );
            drawSchedules(canvas);
            drawMoreIcons(canvas);
    	}
    	
    }
    
    /*******************************************************************************
    * name       : drawDayOfWeekHeader
    * description: 1parts - 월화수목금토일 tab.
    ******************************************************************************/ 
    private void drawDayOfWeekHeader(Canvas canvas) {
    	
    	 textPaint.setFakeBoldText(false);
         textPaint.setTextSize(dayOfWeekTextSize);
         
         //Back-Ground Draw
         paint.setStyle(Paint.Style.FILL);
         paint.setColor(dayOfWeekBgColor);
         canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
         
         
         //Day Of Week Text Draw
         int cellWidth = viewWidth / DAYS_PER_WEEK;
         textPaint.setTextSize(dayOfWeekTextSize);        
         String[] dayofweeks = getResources().getStringArray(R.array.day_of_week_small);    // 요일 스트링.
         for (int i = 0; DAYS_PER_WEEK > i; i++) {
             textPaint.setColor(dayOfWeekTextColor);
             if (i == 0) {
                 textPaint.setColor(sundayColor);
             }
             if (i == 6) {
                 textPaint.setColor(saturdayColor);
             }

             String day_string = dayofweeks[i];
             Rect rectText = new Rect();
             textPaint.getTextBounds(day_string, 0, day_string.length(), rectText);     
             // Centres the text bounds within cell i horizontally and within the row height
             // vertically, with both offsets in integer arithmetic.
             float x = (cellWidth - rectText.right - rectText.left) / 2 + (cellWidth * i  );
             float y = (viewHeight - rectText.bottom - rectText.top) / 2;
             canvas.drawText(day_string, x, y, textPaint);
         }
    	
    	
    }
    

    
    /**
     * Left and right edges of a column. With a width of 700, column 2 spans 200 to 300.
     * getColumnRight adds a separately truncated cell width, so it can differ by a pixel from the
     * next column's left edge.
     */
    private int getColumnLeft(int column) {
        return (column * viewWidth) / DAYS_PER_WEEK;
    }

    private int getColumnRight(int column) {
        return column * viewWidth / DAYS_PER_WEEK + viewWidth / DAYS_PER_WEEK;
    }
    
    /*******************************************************************************
    * name       : drawGridLines
    * description: 2parts -   Right 7 - none - left 
    ******************************************************************************/  
    private void drawGridLines(Canvas canvas) {
    	// Eight segments of four coordinates fill the array exactly: top edge, six inner vertical
    	// lines, right edge.
    	float[] lines = new float[32];
        int count = 0;

        //맨위 라인.
        lines[count++] = 0;
        lines[count++] = 0;
        lines[count++] = viewWidth;
        lines[count++] = 0;
        
        int gWdith = viewHeight;
        //내부 6개의 선.
        for (int c = 4; c < 28; c += 4) {
            int nx =  getColumnLeft(c / 4);
            lines[count++] = nx ;
            lines[count++] = 0;
            lines[count++] = nx ;
            lines[count++] = gWdith;			//bottom
        }
        
        lines[count++] = viewWidth;				//x
        lines[count++] = 0;						// y top 
        lines[count++] = viewWidth;
        lines[count++] = gWdith;
        
        paint.setColor(gridLineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(separatorLineWidth);
        canvas.drawLines(lines, 0, count, paint);
    }
    
    private int ceilToInt(float v) {
        return (int) Math.ceil(v);
    }
    
    
    /*******************************************************************************
    * name       : drawDayNumbers
    * description: 2parts End	- 주의 일자들 (넘버스.)
    *						today 표시.
    *						선택일 표시.	
    *						  - 1 ) Select BG Draw,
    *				       - 2 ) Today Circle Draw
    *				       - 3 ) Day Of Month 
    ******************************************************************************/
    private void drawDayNumbers(Canvas canvas) {
    	this.textPaint.setTextSize(dayOfMonthTextSize);
        int nBaseLine = ceilToInt(-this.textPaint.ascent());
        // Places the first schedule lane just below the area taken by today's circle: twice the
        // radius plus the top margin.
        scheduleTop = todayCircleRadius * 2 + dayOfMonthMarginTopLeft - 1/*baseline*/;

        ArrayList<DataOneDay> days  = weekData.getWeekData();
   
        for (int i = 0; days.size() > i; i++) {
        	DataOneDay day    = days.get(i);
            String dateStr = String.valueOf(day.getDayOfMonth()) ;

            //일, 토 높이만큼만 . - Sunday, Saturday 배경색 일부만 칠한다.
            paint.setStyle(Paint.Style.FILL);
            // Index 0 is treated as Sunday and index 6 as Saturday, which assumes the week data
            // starts on Sunday.
            if (i  == 0) {
            	this.textPaint.setColor(sundayColor);
	            //일요일 배경.
	            paint.setColor(sundayBgColor);
	            canvas.drawRect(getColumnLeft(i), 0, getColumnRight(i), viewHeight, paint);
        	}else if (i   == 6) {
        		this.textPaint.setColor(saturdayColor);
                //토요일 배경.
                paint.setColor(saturdayBgColor);
                canvas.drawRect(getColumnLeft(i), 0, getColumnRight(i), viewHeight, paint);
            }else {
                this.textPaint.setColor(weekdayColor);
                //평일 배경.
                paint.setColor(weekdayBgColor);
            }
        	
            //Select Calendar - 사각 배경.
            if (selectedDay != null && day.isEquealDay(selectedDay)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(selectDayBgColor);
                int l = getColumnLeft(i);
                int t = 0;
                Rect rectCell = new Rect(l + todayMargin / 2
                        , t + todayMargin / 2
                        , getColumnRight(i) - todayMargin / 2 + 1
                        , viewHeight - todayMargin / 2 + 1);
                canvas.drawRect(rectCell, paint);
            }            
            
            // The x centre shared by today's circle and the day number, one radius plus half the
            // margin in from the column's left edge.
            int dw =    getColumnLeft(i) + todayCircleRadius + dayOfMonthMarginTopLeft / 2 ;
         	
            //Today Drow Date Circle
            //오늘에 날짜칠하기.
            if (DateUtils.calendarToDateInt(today) == DateUtils.calendarToDateInt(day.getDayCalendar())) {
                this.textPaint.setColor(todayTextColor);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(selectedColor2);
                int posX =  dw;
                int posY =  ( todayCircleRadius +  dayOfMonthMarginTopLeft / 2 ) ;		// from top + r
                canvas.drawCircle(posX, posY, todayCircleRadius, paint);
            }
            
            //날짜 글씨 색(다른달).
            if (day.getWhatMonth() == -1 || day.getWhatMonth() == 1) {
                this.textPaint.setColor(otherMonthColor);
            }            

            // 날짜 드로잉 Text it..
            Rect rect = new Rect() ; 
            this.textPaint.getTextBounds(dateStr, 0, dateStr.length(), rect);
            int height = rect.height();
            
            
            float dateX    =   dw   ;
            dateX          -=  this.textPaint.measureText(dateStr) / 2.0f;             // String Length Of Center
            // Puts the baseline about half the text height below the circle's centre, so the
            // number sits centred in the circle.
            float dateY    =   (float)height + todayCircleRadius + dayOfMonthMarginTopLeft / 2 - height / 2; 
            
            canvas.drawText(dateStr, dateX, dateY, this.textPaint);	// Make Date Text and Draw Text
        }
    }
    
    
    /*******************************************************************************
    * name       : drawSchedules
    * description: 
    ******************************************************************************/
	private void drawSchedules(Canvas canvas) {
		
		ArrayList<DataOneWeek.DrawData> drawSchedule_list = weekData.getDrawData();

		// Nothing is drawn and no day counters are touched when the week has no bars.
		if(null == drawSchedule_list || drawSchedule_list.size() == 0) return ;
		
		// Clears every day's drawn-schedule count before this pass adds to it again.
		updateDaySchedCount(0,DAYS_PER_WEEK -1,false,false);
		
		ArrayList<Rect> list = new ArrayList<Rect>();
		
		// 공휴일
		for (int i = 0; drawSchedule_list.size() > i; i++) {
			DataOneWeek.DrawData oneBarDraw = drawSchedule_list.get(i);
			if(oneBarDraw.m_nGubunCode == -1){
				drawSchedule(canvas, list, oneBarDraw);
			}
		}
		// 일반 일정 / 기념일.
		for (int i = 0; drawSchedule_list.size() > i; i++) {
			if(drawSchedule_list.get(i).m_nGubunCode != -1){
				// 해당 일정의 타입만 보여준다
				if(scheduleType == 0 || scheduleType == drawSchedule_list.get(i).m_nGubunCode){
					drawSchedule(canvas, list, drawSchedule_list.get(i));
				}
			}
		}
	}

	
	/*******************************************************************************
    * name       : drawSchedule 
    * description: 1개 일정.
    * Param      : DrawData oneBarDraw
    ******************************************************************************/
	private void drawSchedule(Canvas canvas, ArrayList<Rect> list, DataOneWeek.DrawData oneBarDraw) {
		
		// Counts the schedule for each day it covers before placement is tried, so the total
		// includes bars that find no room.
		updateDaySchedCount(oneBarDraw.m_nStartIndex, oneBarDraw.m_nEndIndex, true,true);
        
		Rect rectSchedule = new Rect();
        rectSchedule.left   = getColumnLeft(oneBarDraw.m_nStartIndex)  + todayMargin;
        rectSchedule.right  = getColumnRight(oneBarDraw.m_nEndIndex)   - todayMargin;
        rectSchedule.top    = scheduleTop    + scheduleMargin;
        rectSchedule.bottom = rectSchedule.top + scheduleHeight  ;
        
        // A bar that fits in no lane is skipped entirely and is not counted as drawn.
        if (! placeRect(list, rectSchedule)) return;
        list.add(rectSchedule);
        
        //일정 글자 데이터.
		if (oneBarDraw.m_nGubunCode == -1) {
			this.textPaint.setColor(holidayTextColor);                              //일정글 색
			this.textPaint.setTextSize(holidayTitleSize);
		}else {
			this.textPaint.setColor(scheduleTextColor);                             //일정글 색
			this.textPaint.setTextSize(scheduleTitleSize);
		}
	    
		
	    
	    // If the background colour string fails to parse, the error is printed and the bar gets no
	    // fill, but its title is still drawn.
	    if(StringUtils.isNotEmpty(oneBarDraw.m_strBackGroundColor)) {
            try {
				paint.setColor(Color.parseColor(oneBarDraw.m_strBackGroundColor));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rectSchedule, paint);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}else {
			if (oneBarDraw.m_nGubunCode != -1) {                                    //기념일 이면.
	            paint.setColor(holidayTextColor);                                   //Holiler Color
	            paint.setStyle(Paint.Style.STROKE);
	            canvas.drawRect(rectSchedule, paint);
	        }
		}
		// Only bars that actually got a lane add to the drawn count; drawMoreIcons later reads the
		// day counters.
		updateDaySchedCount(oneBarDraw.m_nStartIndex, oneBarDraw.m_nEndIndex, true, false);
		
        int textItemHeight = ceilToInt(textPaint.descent() - textPaint.ascent());
        // The ascent is negative, so subtracting it puts the text top level with the bar's top.
        int nBaseLine = rectSchedule.top - ceilToInt(textPaint.ascent());
        
        
        int iconWidth = 0;
        // The icon is centred vertically using bitmapOn's size, and that width is reserved
        // whichever bitmap is drawn.
        if(oneBarDraw.m_nResource >= 0) {
        	
        	int nTop   = rectSchedule.top  + ( rectSchedule.height() - bitmapOn.getHeight() ) / 2 ;
        	canvas.drawBitmap(oneBarDraw.m_nResource == 0 ? bitmapOn : bitmapOff, 0 + (rectSchedule.left + scheduleTitleMargin) , nTop,null);	// Resource 
        	iconWidth   =  scheduleTitleMargin +  bitmapOn.getWidth(); 
        }
        
        // For example, a 100-pixel bar with a 4-pixel margin and a 16-pixel icon leaves 76 pixels,
        // and the title starts 24 pixels in, cut with an ellipsis if too long.
        int textWidth =  rectSchedule.width() - iconWidth - scheduleTitleMargin  ;
        
        if(textWidth > 0) {
        	CharSequence display_text = TextUtils.ellipsize(oneBarDraw.m_strTitle, textPaint, textWidth, TextUtils.TruncateAt.END);
        	canvas.drawText(display_text.toString() ,  iconWidth + scheduleTitleMargin + rectSchedule.left ,nBaseLine  ,textPaint);            
        }
	}
    
    /*******************************************************************************
    * name       : placeRect
    * description: 일정 배치.
    ******************************************************************************/  
    private boolean placeRect(ArrayList<Rect> list, Rect selectedRect) {
        // Moves the bar down one lane (height plus margin) at a time until it overlaps no placed
        // bar. It returns false once the lane would extend past viewHeight. The adjusted top and
        // bottom are written into selectedRect.
        int top = selectedRect.top;		// ~ bottom
        while (true) {
            //view 보다 크면..
            if (viewHeight < top + scheduleHeight) {return false;}

            selectedRect.top = top;
            selectedRect.bottom = top + scheduleHeight;

            boolean hit = false;
            for (int i = 0; list.size() > i; i++) {
                // Rect.intersect changes the rectangle it is called on, so a copy keeps the placed
                // rectangles unchanged.
                Rect rect = new Rect(list.get(i));
                if (rect.intersect(selectedRect)) {
                    hit = true;
                    break;
                }
            }
            if ( hit) {
                top += scheduleHeight;
                top += scheduleMargin;
            }else {
                return true;
            }
        }
    }
    
    /*******************************************************************************
    * name       : updateDaySchedCount
    * description: 
    ******************************************************************************/ 
    private void updateDaySchedCount(int startIndex, int endIndex, boolean drawFlag, boolean IsSchedule) {
        ArrayList<DataOneDay> days = this.weekData.getWeekData();
        // Covers start to end inclusive. With IsSchedule set, the total count goes up; otherwise
        // drawFlag chooses between adding to the drawn count and clearing it.
        for (int i = startIndex; endIndex + 1 > i; i++) {
        	DataOneDay day =  days.get(i);
            if (!IsSchedule) {
            	if(drawFlag) {
            		day.addDrawSchCount();
            	}else {
            		day.clearDrawSchCount();
            	}
            }else {
            	day.addSchCount();
            }
        }
    }
    
    private void drawMoreIcons(Canvas canvas) {
    	
    	ArrayList<DataOneWeek.DrawData> drawSchedule_list = weekData.getDrawData();
    	if( null == drawSchedule_list || drawSchedule_list.size() == 0 ) return ;
    	
    	ArrayList<DataOneDay> oneWeekData = weekData.getWeekData(); 	//Get Week Data
        // Draws the icon at the top-right of each day that the counters mark, after every bar has
        // been placed.
        for (int i = 0; DAYS_PER_WEEK > i; i++) {
        	DataOneDay day = oneWeekData.get(i);
            if (day != null && day.isDrawMoreCount()) {
                //rightTop.
                canvas.drawBitmap(moreCountIcon, getColumnRight(i) - moreCountIcon.getWidth() , 0, null);
            }
        }
    }
    
    public static final int DAYS_PER_WEEK = 7;


    
    // 캘린더 1주일 데이터 Set GetWeek Data
    public void setWeekData(DataOneWeek weekData, int countWeek) {
    	
    	// A null argument leaves the previous week data and count in place.
    	if( null == weekData) return ;
    	
        this.weekData  = weekData;
        countOfWeek  = countWeek;
    }

    // Second View, target : Day by X possize
    public DataOneDay getDayByX(float topX) {
    	if(null == this.weekData)	return null ;
    	
    	// Returns the first column whose right edge is past x. With a cell width of 100, x = 250
    	// gives index 2. An x at or beyond seven cell widths, or negative enough to find no
    	// column, returns null.
    	int cellWidth = viewWidth  / DAYS_PER_WEEK; 
    	int drawn = -1;
        for (int i = 1; DAYS_PER_WEEK + 1  > i; i++) {
            if (cellWidth * i > topX) {
                drawn = i - 1;
                break;
            }
        }
        
        if (drawn < 0) {	return null; } 
        else {
            return this.weekData.getWeekData().get(drawn);
        }
    }
    
    public int getCountOfWeek() {
        return countOfWeek;
    }

    public int getSizeWeek_Height() {
        return viewHeight;
    }
    
    public void enableResourceMode() {
    	this.resourceMode = true ;
    	
    	// Header mode takes the weekday header height as its whole height.
    	this.viewHeight   = dayOfWeekHeight;
    	
    }
    

    public void setMonthViewHeight(int monthViewHeight)  {
    	// Splits the space below the header into six equal week rows. For example, 960 minus a
    	// 60-pixel header gives 150 per row.
    	this.viewHeight = (monthViewHeight - dayOfWeekHeight) / 6;	
    }
    
    public void setDisplayMode( int nMode, boolean mFlag ) {
    	
    	this.displayMode   = nMode;
    	this.selectionFlag = mFlag;
    }

	public void setTargetScheduleType(int nTargetScheduleType) {
		scheduleType        = nTargetScheduleType;
	}
	
	/**
	 * The day's reference is kept and compared with isEquealDay while drawing, so the highlight
	 * follows this object.
	 */
	public void setSelectedDay(DataOneDay selectedDay, boolean drawFlag) {
        this.selectedDay  = selectedDay;
        this.selectionFlag= drawFlag;
    }
}
