/*
 * Draws one week row of a month calendar as a custom view: either a collapsed header with the
 * seven weekday names, or seven day cells with date numbers and event bars, plus "+N" overflow
 * counts and per-day marker icons. Colours, sizes and icons come from styled attributes in the
 * constructor. The owner must give the row a height through setCollapsed or setMonthViewHeight and
 * supply data through setWeekData before it is drawn. onDraw then runs the draw steps in a fixed
 * order: drawDays sets contentTop, which the event bars start from, and drawSchedules updates each
 * OneDayData's counters before the overflow counts and icons are drawn from them.
 */
package com.ixriren.bizbox.next.tab.schedule_new.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 주단위 화면 구성 class
 */
public class OneWeekView extends LinearLayout {
    private final String TAG = OneWeekView.class.getSimpleName();
    /**
     * Stored by setSelectedIndex; the drawing code below highlights through selectedDay instead.
     */
    private int selectedIndex = -1;
    /**
     * When true, onDraw draws only the weekday-name header and getDayAt returns null.
     */
    private boolean collapsed = false;

    /**
     * Day whose cell gets the selectDayBgColor overlay, matched by isEquealDay in drawDays; null
     * means no overlay.
     */
    private OneDayData selectedDay = null;
    private boolean selectionMode = false;

    /**
     * Column count for all horizontal math; each day index 0..6 maps to one equal-width column,
     * with 0 drawn as Sunday and 6 as Saturday.
     */
    public static final int DAYS_IN_WEEK = 7;

    /**
     * Reads every styled attribute that is present into the fields below. Attributes that are
     * absent are not visited by the loop, so their fields keep Java defaults (0, 0f or null).
     */
    public OneWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before initPaint, which converts dp values through this context.
        this.context = context;
        // Captured once, so the "today" circle in drawDays reflects the date at construction, not
        // at draw time.
        today = Calendar.getInstance(Locale.getDefault());
        initPaint();
        // A LinearLayout is a ViewGroup, which skips onDraw by default; clearing this flag lets
        // the custom drawing run.
        setWillNotDraw(false);

        final TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleResources.Styleable.Schedule_OneWeekView);
        if (null != ta) {
            // getIndexCount covers only attributes that have a value, so the fallback resource in
            // each getter applies only when a present value can't be read as that type.
            final int N = ta.getIndexCount();
            for (int i = 0; i < N; ++i) {
                final int attr = ta.getIndex(i);
                final Resources res = getResources();
                // Attribute indices of the Schedule_OneWeekView styleable
                switch (attr) {
                    case 0:
                        weekdayBgColor = ta.getColor(attr, res.getColor(R.color.bgcol2));
                        break;
                    case 1:
                        saturdayBgColor = ta.getColor(attr, res.getColor(R.color.bgcol10));
                        break;
                    case 2:
                        sundayBgColor = ta.getColor(attr, res.getColor(R.color.bgcol9));
                        break;
                    case 3:
                        weekdayColor = ta.getColor(attr, res.getColor(R.color.textcol2));
                        break;
                    case 4:
                        otherMonthTextColor = ta.getColor(attr, res.getColor(R.color.textcol4));
                        break;
                    case 5:
                        saturdayColor = ta.getColor(attr, res.getColor(R.color.textcol5));
                        break;
                    case 6:
                        sundayColor = ta.getColor(attr, res.getColor(R.color.textcol6));
                        break;
                    case 7:
                        headerBgColor = ta.getColor(attr, res.getColor(R.color.bgcol3));
                        break;
                    case 8:
                        dayTextColor = ta.getColor(attr, res.getColor(R.color.textcol3));
                        break;
                    case 9:
                        holidayTextColor = ta.getColor(attr, res.getColor(R.color.textcol6));
                        break;
                    case 10:
                        scheduleTextColor = ta.getColor(attr, res.getColor(R.color.textcol2));
                        break;
                    case 11:
                        selectDayBgColor = ta.getColor(attr, res.getColor(R.color.schnew_selectday_bg));
                        break;
                    case 12:
                        selectLineColor = ta.getColor(attr, res.getColor(R.color.linecol3));
                        break;
                    case 13:
                        lineColor = ta.getColor(attr, res.getColor(R.color.linecol8));
                        break;
                    case 14:
                        todayTextColor = ta.getColor(attr, res.getColor(R.color.textcol1));
                        break;
                    case 15:
                        todayBgColor = ta.getColor(attr, res.getColor(R.color.selcol2));
                        break;
                    case 16:
                        selectedTextColor = ta.getColor(attr, res.getColor(R.color.selcol1));
                        break;
                    case 17:
                        lineColorLight = ta.getColor(attr, res.getColor(R.color.linecol6));
                        break;
                    case 18:
                        // Pixel-size dimensions are read as ints, while text sizes and the
                        // separator stroke are read as floats so Paint gets the exact value.
                        dayMarginTop = ta.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_dayofthemonth_margin_topleft));
                        break;
                    case 19:
                        dayTextSize = ta.getDimension(attr, res.getDimension(R.dimen.schedule_dayofthemonth_text));
                        break;
                    case 20:
                        weekHeight = ta.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_dayoftheweek_height));
                        break;
                    case 21:
                        weekTextSize = ta.getDimension(attr, res.getDimension(R.dimen.schedule_dayoftheweek_text));
                        break;
                    case 22:
                        holidayTitleSize = ta.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.holiday_title));
                        break;
                    case 23:
                        scheduleHeight = ta.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_height));
                        break;
                    case 24:
                        scheduleMargin = ta.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_schedule_margin));
                        break;
                    case 25:
                        titleTextSize = ta.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_title));
                        break;
                    case 26:
                        titleSideMargin = ta.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_title_leftright_margin));
                        break;
                    case 27:
                        selectDayMargin = ta.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_selectday));
                        break;
                    case 28:
                        separatorLineWidth = ta.getDimension(attr, res.getDimension(R.dimen.schedule_separatorline));
                        break;
                    case 29:
                        todayRadius = ta.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_todaybg_radius));
                        break;
                    case 30:
                        eventPadding = ta.getDimensionPixelSize(attr, res.getDimensionPixelSize(R.dimen.schedule_today));
                        break;
                    case 31:
                        // Icons are decoded into Bitmaps once here; the draw methods read their
                        // widths and heights directly.
                        inviteIcon = BitmapFactory.decodeResource(res, ta.getResourceId(attr, R.drawable.cal_icon_invite));
                        break;
                    case 32:
                        moreIcon = BitmapFactory.decodeResource(res, ta.getResourceId(attr, R.drawable.day_icon_unread));
                        break;
                    case 33:
                        myIcon = BitmapFactory.decodeResource(res, ta.getResourceId(attr, R.drawable.cal_icon_my));
                        break;
                    case 34:
                        resourceOffIcon = BitmapFactory.decodeResource(res, ta.getResourceId(attr, R.drawable.cal_resour_s_off));
                        break;
                    case 35:
                        resourceOnIcon = BitmapFactory.decodeResource(res, ta.getResourceId(attr, R.drawable.cal_resour_s_on));
                        break;
                }
            }
        }
    }

    // View Width / Height
    private int width, height;

    // View inner data
    private OneWeekData weekData;   // 1주 CalView의 Data
    private int weekIndex;

    // 한 주에서 일정이 시작하는 y포지션
    private int contentTop;
    /**
     * Horizontal inset applied to both ends of each event bar and to the left of the "+N" text.
     */
    private int eventPadding;

    private Context context;
    private Calendar today;

    // Paint, TextPaint
    private Paint paint;
    private TextPaint textPaint;

    private Bitmap moreIcon, resourceOnIcon, resourceOffIcon;

    private Bitmap myIcon, inviteIcon;

    /**
     * Half a dp, truncated to whole pixels; reserved at the bottom edge together with the
     * more-count text height.
     */
    private int separatorWidth;
    /**
     * Fixed colour for the "+N" text; it is not taken from the styled attributes.
     */
    private int moreCountColor;
    private float moreCountTextSize;

    // Styled attributes
    private int weekdayBgColor;
    private int saturdayBgColor;
    private int sundayBgColor;
    private int weekdayColor;
    private int otherMonthTextColor;
    private int saturdayColor;
    private int sundayColor;
    private int headerBgColor;
    private int dayTextColor;
    private int holidayTextColor;
    private int scheduleTextColor;
    private int selectDayBgColor;
    private int selectLineColor;
    private int lineColor;
    private int todayTextColor;
    private int todayBgColor;
    private int selectedTextColor;
    private int lineColorLight;
    private int dayMarginTop;
    private float dayTextSize;
    private int weekHeight;
    private float weekTextSize;
    private float holidayTitleSize;
    private int scheduleHeight;
    private int scheduleMargin;
    private float titleTextSize;
    private int titleSideMargin;
    private int selectDayMargin;
    private float separatorLineWidth;
    private int todayRadius;

    /**
     * Creates the reusable Paint objects; every draw method sets colour, style and size before
     * use, so state left by one step does not leak into the next.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setFakeBoldText(false);
        paint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setFakeBoldText(false);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Style.FILL);

        moreCountColor = -14905093;
        moreCountTextSize = ImageUtils.dipToPixels(context, 10F);
        // Cast truncates the converted value toward zero.
        separatorWidth = (int) ImageUtils.dipToPixels(context, 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the parent's spec, but the height is always the height field. Until
        // setCollapsed or setMonthViewHeight runs, that height is 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Cached for all column math; dayLeft and dayRight return 0 until the first layout.
        this.width = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The expanded order matters: drawDays computes contentTop before drawSchedules uses it,
        // and drawSchedules updates per-day counters before drawMoreCounts reads them. Icons are
        // drawn last so they sit on top of bars.
        if (collapsed) {
            drawWeekHeader(canvas);
            drawSeparatorLine(canvas);
        } else {
            drawDays(canvas);
            drawSeparatorLine(canvas);
            drawSchedules(canvas);
            drawMoreCounts(canvas);
            drawMyIcons(canvas);
            drawInviteIcons(canvas);
        }
    }

    /**
     * Rounds toward positive infinity, so a negative ascent like -27.8 becomes -27.
     */
    private int ceilToInt(float value) {
        return (int) Math.ceil(value);
    }

    /**
     * Draws a single horizontal line at y = 0 across the full width as the row's top border.
     * drawLines strokes lines whatever the paint style is.
     */
    private void drawSeparatorLine(Canvas canvas) {
        paint.setColor(lineColor);
        paint.setStyle(Style.FILL);
        paint.setStrokeWidth(separatorLineWidth);

        float linePoints[] = {0, 0, width, 0};
        canvas.drawLines(linePoints, paint);
    }

    /**
     * Integer math keeps columns flush: for width 1080, dayLeft(3) = 3240 / 7 = 462.
     */
    private int dayLeft(int index) {
        return width * index / DAYS_IN_WEEK;
    }

    /**
     * Adds one truncated column width to dayLeft, so the result can end a pixel short of the next
     * column's left edge (width 1000: dayRight(1) = 284, dayLeft(2) = 285).
     */
    private int dayRight(int index) {
        return width * index / DAYS_IN_WEEK + width / DAYS_IN_WEEK;
    }

    /**
     * Paints the header background over the whole row, then centres each weekday name in its
     * column, with Sunday and Saturday using their own colours.
     */
    private void drawWeekHeader(Canvas canvas) {
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(weekTextSize);

        // Draw Background
        paint.setStyle(Style.FILL);
        paint.setColor(headerBgColor);
        canvas.drawRect(0, 0, width, height, paint);

        // Find out column width
        int columnWidth = width / DAYS_IN_WEEK;
        // The resource array must hold at least seven entries, indexed by column starting with
        // Sunday.
        String[] strArray = getResources().getStringArray(R.array.day_of_week_small);
        for (int col = 0; DAYS_IN_WEEK > col; col++) {
            textPaint.setColor(dayTextColor);
            if (col == 0)
                textPaint.setColor(sundayColor);
            if (col == DAYS_IN_WEEK - 1)
                textPaint.setColor(saturdayColor);

            String text = strArray[col];
            Rect bound = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bound);
            // Centres the glyph bounds rather than the advance width: a label 40 px wide in a 154
            // px column at col 2 starts at (154 - 40) / 2 + 308 = 365.
            int x = (columnWidth - bound.right - bound.left) / 2 + columnWidth * col;
            // bound.top is negative for glyphs above the baseline, so subtracting top and bottom
            // centres the ink vertically in the row.
            int y = (height - bound.bottom - bound.top) / 2;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    /**
     * 화면 날짜를 표현한다
     *
     * @param canvas
     */
    private void drawDays(Canvas canvas) {
        textPaint.setTextSize(dayTextSize);
        // Event bars start below the date area, which is the today-circle diameter plus the top
        // margin. For radius 12 and margin 8 this gives 24 + 7 = 31.
        contentTop = (todayRadius * 2) + (dayMarginTop - 1);

        final ArrayList<OneDayData> ods = weekData.getOneDayDatas();
        OneDayData oneDay;
        for (int k = 0; ods.size() > k; k++) {
            oneDay = ods.get(k);
            String dayText = String.valueOf(oneDay.getDayOfMonth());

            paint.setStyle(Style.FILL);
            // The colour is chosen by column position, not by the calendar day, so column 0 always
            // gets Sunday colours.
            if (k == 0) {
                textPaint.setColor(sundayColor);
                paint.setColor(sundayBgColor);
            } else if (k == 6) {
                textPaint.setColor(saturdayColor);
                paint.setColor(saturdayBgColor);
            } else {
                textPaint.setColor(weekdayColor);
                paint.setColor(weekdayBgColor);
            }

            // whatMonth -1 or 1 marks days from the previous or next month; their number colour
            // overrides the weekday colour, but the cell background keeps the column colour.
            if (oneDay.getWhatMonth() == -1 || oneDay.getWhatMonth() == 1) {
                textPaint.setColor(otherMonthTextColor);
            }
            // The cell background fills the full row height before the selection overlay and the
            // today circle are drawn on top.
            canvas.drawRect(dayLeft(k), 0, dayRight(k), height, paint);

            // The selection overlay is painted over the plain background, so it replaces the
            // column colour for that cell.
            if (selectedDay != null && oneDay.isEquealDay(selectedDay)) {
                paint.setStyle(Style.FILL);
                paint.setColor(selectDayBgColor);
                Rect bgSelectArea = new Rect();
                bgSelectArea.left = dayLeft(k);
                bgSelectArea.right = dayRight(k);
                bgSelectArea.top = 0;
                bgSelectArea.bottom = height;
                canvas.drawRect(bgSelectArea, paint);
            }

            // Today (of the current month) gets a filled circle behind its number
            float centerX = (float) dayLeft(k) + todayRadius + (dayMarginTop / 2);
            // Dates are compared through calendarToInt, and the circle is drawn only for a
            // current-month day; an adjacent-month copy of today's date stays plain.
            if (DateUtils.calendarToInt(today) == DateUtils.calendarToInt(oneDay.getDayCalendar()) && oneDay.getWhatMonth() == 0) {
                textPaint.setColor(todayTextColor);
                paint.setStyle(Style.FILL);
                paint.setColor(todayBgColor);
                canvas.drawCircle(centerX, todayRadius + (dayMarginTop / 2), todayRadius, paint);
            }
            // Draw the text for the day of month
            Rect bound = new Rect();
            textPaint.getTextBounds(dayText, 0, dayText.length(), bound);
            int dayTextHeight = bound.height();
            // Centres the number horizontally on centerX using its measured advance. For the
            // vertical position, the baseline = circle centre + h - h/2, so a 20 px tall number
            // gets its baseline 10 px below the centre.
            canvas.drawText(dayText, centerX - (textPaint.measureText(dayText) / 2),
                    dayTextHeight + todayRadius + (dayMarginTop / 2) - (dayTextHeight / 2), textPaint);
        }
    }

    /**
     * 설정된 OneWeekDrawData에 따른 일정을 표현한다
     *
     * @param canvas
     */
    private void drawSchedules(Canvas canvas) {
        // Returns before resetting counters when there is nothing to draw, so any previous per-day
        // counts stay as they were.
        final ArrayList<OneWeekDrawData> sdList = weekData.getDrawDatas();
        if (sdList == null || sdList.size() == 0)
            return;

        // Placed bar rectangles are shared by both passes below, so non-holiday bars are packed
        // around holiday bars that are already placed. Before that, the drawn-count of all seven
        // days is cleared.
        ArrayList<Rect> rects = new ArrayList<>();

        // Reset drawn schedule counts first
        updateDayCounts(0, 6, false, false);

        // Draw Holidays First
        for (int k = 0; sdList.size() > k; k++) {
            // The holiday pass goes first, so holidays claim the top free rows; each bar is placed
            // in the first row it fits.
            drawScheduleBar(canvas, rects, true, sdList.get(k));
        }

        // Draw Non-Holidays
        for (int k = 0; sdList.size() > k; k++) {
            drawScheduleBar(canvas, rects, false, sdList.get(k));
        }
    }

    /**
     * 설정된 일정을 화면에 draw 한다
     *
     * @param canvas
     * @param rects
     * @param isHoliday
     * @param each
     */
    private void drawScheduleBar(Canvas canvas, ArrayList<Rect> rects, boolean isHoliday, OneWeekDrawData each) {
        // Draws one event bar if it matches the requested kind and still fits above the more-count
        // line, updating per-day counters along the way.
        final CalendarEvent cEvent = each.getScheduleData();
        String title = cEvent.getContent();
        int color = cEvent.getBackgroundColor();
        // Make sure event kind matches
        if (isHoliday) {
            // The holiday pass accepts only events whose gbnCodeType is H; the other pass accepts
            // everything else, including events with no linked event.
            if (cEvent.getIxrirenEvent() == null) {
                return;
            }
            if (!(cEvent.getIxrirenEvent().getgbnCodeType() == MtScheNewData.MtScheNewDataType.H)) {
                return;
            }
        } else if (cEvent.getIxrirenEvent() != null && cEvent.getIxrirenEvent().getgbnCodeType() == MtScheNewData.MtScheNewDataType.H) {
            return;
        }

        // The placeholder title is wrapped in parentheses so an untitled event still shows text.
        if (StringUtils.isEmpty(title)) {
            title = context.getString(R.string.schenew_empty_title);
            title = "(" + title + ")";
        }
        int dayIndex = each.getDrawStartIndex();
        int endIndex = each.getDrawEndIndex();
        final int resourceMark = each.getResourceMark();

        // Counts the event on every day it spans before checking space. Together with the
        // drawn-count updated after placement, this separates events that appear from events that
        // were hidden.
        updateDayCounts(dayIndex, endIndex, true, true);

        // Draw Title Text
        if (isHoliday) {
            textPaint.setColor(holidayTextColor);
            textPaint.setTextSize(holidayTitleSize);
        } else {
            textPaint.setColor(scheduleTextColor);
            textPaint.setTextSize(titleTextSize);
        }

        int left, top, right, bottom;
        // The bar spans from the start column's left edge to the end column's right edge, inset by
        // eventPadding on both sides; its first candidate row sits just below the date area.
        left = dayLeft(dayIndex) + eventPadding;
        right = dayRight(endIndex) - eventPadding;
        top = contentTop + scheduleMargin;
        bottom = top + scheduleHeight;

        Rect eventRect = new Rect();
        eventRect.left = left;
        eventRect.right = right;
        eventRect.top = top;
        eventRect.bottom = bottom;

        // fitsWithoutOverlap may move eventRect down to a free row. If no row is left, the event
        // stays counted but is neither drawn nor counted as drawn.
        if (!fitsWithoutOverlap(rects, eventRect)) {
            return;
        }
        // Kept so later bars, including those from the non-holiday pass, avoid this one.
        rects.add(eventRect);

        // 일정이 그려진 요일마다 카운트
        updateDayCounts(dayIndex, endIndex, true, false);

        // Render Event Background
        if (0 != color) {
            // A colour of 0 skips the background, leaving only the title text.
            paint.setColor(color);
            paint.setStyle(Style.FILL);
            RectF rectf = new RectF(eventRect);
            canvas.drawRoundRect(rectf, 8, 8, paint);
        }

        // draw text for week
        int fontHeight = ceilToInt(textPaint.descent() - textPaint.ascent());
        // Centres the text box in the bar. With top 40, bar height 40, ascent -27.8 and descent
        // 7.3: fontHeight = 36, ceilAscent = -27, baseline = 40 + 27 + 2 = 69.
        float ceilAscent = ceilToInt(textPaint.ascent());
        final int textTop = eventRect.top - (int) (ceilAscent) + (eventRect.height() - fontHeight) / 2;
        int editWidth, icon_w, icon_h;
        String putTitleString;
        icon_w = 0;
        icon_h = 0;

        // 스케줄 icon
        if (resourceMark > -1) {
            // Vertical centring always uses the "on" icon's height, even when the "off" icon is
            // drawn, so both icons are expected to be the same size. A resourceMark of 0 selects
            // the "on" icon, and any other value from 0 up selects the "off" icon.
            icon_h = eventRect.top + ((eventRect.height() - resourceOnIcon.getHeight()) / 2);
            canvas.drawBitmap(resourceMark == 0 ? resourceOnIcon : resourceOffIcon, eventRect.left + titleSideMargin, icon_h, null);
            // Reserves room for the icon plus one margin, pushing the title to the right.
            icon_w = titleSideMargin + resourceOnIcon.getWidth();
        }
        // eventRect의 좌우 간격을 두기 위해 leftright_margin을 덜어준다.
        // rectEvent.left가 시작이니 간격 더해주고
        editWidth = eventRect.width() - (titleSideMargin * 2) - icon_w;
        // Text space is the bar width minus both side margins minus the icon slot; for a 300 px
        // bar, margin 6 and a 24 px icon, that is 300 - 12 - 30 = 258 px before the end is
        // ellipsized.
        putTitleString = TextUtils.ellipsize(title, textPaint, editWidth, TextUtils.TruncateAt.END).toString();
        // Starts after the left margin and the icon slot, matching the width subtracted above.
        canvas.drawText(putTitleString, eventRect.left + titleSideMargin + icon_w, textTop, textPaint);
    }

    // Checks if the event rect can be placed in the currently considered
    // position or if it would clash with something else. We ensure
    // that an event doesn't overlap with another in the same row.
    // In case the event doesn't fit at this position, we try the
    // next one until the row space above the more count runs out.
    private boolean fitsWithoutOverlap(ArrayList<Rect> rects, Rect eventRect) {
        int top = eventRect.top;
        // The lowest usable bar bottom leaves room for the separator width and the "+N" text
        // height. With height 200, separator 1 and text size 30, the limit is 169.
        int maxTop = height - (separatorWidth + (int) moreCountTextSize);
        while (true) {
            // With scheduleHeight 40, margin 4 and start top 35, rows end at 75, 119 and 163; the
            // next would end at 207 > 169, so three rows fit.
            if (maxTop < top + scheduleHeight) {
                return false;
            }
            eventRect.top = top;
            eventRect.bottom = top + scheduleHeight;
            boolean acceptable = true;
            for (int k = 0; rects.size() > k; k++) {
                // Rect.intersect shrinks its receiver, so a copy is tested to keep the stored
                // rectangles intact. Bars in disjoint columns don't intersect and can share a row,
                // and bars that only touch edges also don't count as overlapping.
                Rect existRect = new Rect(rects.get(k));
                if (existRect.intersect(eventRect)) {
                    acceptable = false;
                    break;
                }
            }
            if (acceptable)
                break;
            // Moves down one row pitch. eventRect keeps the last row it tried even when the method
            // returns false.
            top += scheduleHeight + scheduleMargin;
        }
        return true;
    }

    // Updates day events/ removes day events
    private void updateDayCounts(int startIndex, int endIndex, boolean increment, boolean isScheduleCount) {
        // Walks the inclusive day range startIndex..endIndex, reusing the parameter as the loop
        // counter. Depending on the flags, it adds to the total count, adds to the drawn count, or
        // clears the drawn count.
        final ArrayList<OneDayData> ods = weekData.getOneDayDatas();
        for (; endIndex + 1 > startIndex; startIndex++) {
            OneDayData oneData = ods.get(startIndex);
            // Schedule total
            if (!isScheduleCount) {
                // increment=false clears the drawn count for each day in range instead of
                // decrementing it.
                if (increment)
                    oneData.addDrawSchCount(); // Schdule Draw
                else
                    oneData.clearDrawSchCount();
            } else {
                // The total count is only ever added to here; no path through this method clears
                // it.
                oneData.addSchCount();
            }
        }
    }

    /**
     * MoreCount를 표시한다
     *
     * @param canvas
     */
    private void drawMoreCounts(Canvas canvas) {
        // Check if something is there to draw
        final ArrayList<OneWeekDrawData> drawList = weekData.getDrawDatas();
        // With no draw data for the week, no overflow markers are drawn, whatever the counters
        // hold.
        if (drawList == null || drawList.size() == 0)
            return;

        textPaint.setColor(moreCountColor);
        textPaint.setTextSize(moreCountTextSize);
        // Places the baseline so descenders end just above the separator allowance at the bottom
        // of the row.
        final int textTop = height - separatorWidth - ceilToInt(textPaint.descent());
        OneDayData oneData;
        final ArrayList<OneDayData> ods = weekData.getOneDayDatas();
        for (int k = 0; DAYS_IN_WEEK > k; k++) {
            oneData = ods.get(k);
            if (oneData == null)
                continue;
            // OneDayData decides from its counters whether to show the marker; the icon goes in
            // the cell's top-right corner and "+N" at its bottom-left.
            if (oneData.isDrawMoreCount()) {
                // 우측 상단 'moreCount' 아이콘 드로잉
                canvas.drawBitmap(moreIcon, dayRight(k) - moreIcon.getWidth(), 0, null);
                // 더보기 일정 카운트 표시
                final int textLeft = dayLeft(k) + eventPadding;
                canvas.drawText("+" + String.valueOf(oneData.getMoreCount()), textLeft, textTop, textPaint);
            }
        }
    }

    /**
     * 참석하는 일정이 있는 날에 나의 일정 아이콘을 draw 한다
     *
     * @param canvas
     */
    private void drawMyIcons(Canvas canvas) {
        // The calendar type is read from the first draw entry only, so all entries in the week are
        // treated as sharing one type.
        if (myIcon == null)
            return;

        final ArrayList<OneWeekDrawData> drawList = weekData.getDrawDatas();
        if (drawList == null || drawList.size() == 0)
            return;

        OneWeekDrawData one = drawList.get(0);
        if (StringUtils.isEmpty(one.getNowCalendarType()))
            return;
        // Skipped for the "MYALL" and "MMY" types. For any other type, each day gets at most one
        // icon, for its first event with joinYn "Y".
        if (!one.getNowCalendarType().equals("MYALL") && !one.getNowCalendarType().equals("MMY")) {
            OneDayData oneData;
            final ArrayList<OneDayData> ods = weekData.getOneDayDatas();

            for (int k = 0; DAYS_IN_WEEK > k; k++) {
                oneData = ods.get(k);
                if (oneData == null)
                    continue;

                ArrayList<CalendarEvent> alCal = oneData.getScheduleDatas();
                if (alCal == null || alCal.isEmpty())
                    continue;

                for (int i = 0; alCal.size() > i; i++) {
                    CalendarEvent schedule = alCal.get(i);
                    MtScheNewData mtScheNewData = schedule.getIxrirenEvent();
                    if (mtScheNewData == null)
                        continue;
                    if (mtScheNewData.getjoinYn() == null)
                        continue;
                    if (mtScheNewData.getjoinYn().equals("Y")) {
                        // Positioned one moreIcon width in from the cell's right edge, leaving
                        // that corner free for the overflow icon.
                        canvas.drawBitmap(myIcon, dayRight(k) - moreIcon.getWidth() - myIcon.getWidth(), dayMarginTop, null);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 초대 일정 아이콘을 draw 한다
     *
     * @param canvas
     */
    private void drawInviteIcons(Canvas canvas) {
        // No invite icons are drawn unless this protocol URL comes back non-empty.
        String compact_url = BizboxNextApplication.buildProtocolUrl(getContext(), "P424");
        if (!StringUtils.isNotEmpty(compact_url))
            return;

        if (inviteIcon == null)
            return;

        final ArrayList<OneWeekDrawData> drawList = weekData.getDrawDatas();
        if (drawList == null || drawList.size() == 0)
            return;

        OneWeekDrawData one = drawList.get(0);
        if (StringUtils.isEmpty(one.getNowCalendarType()))
            return;

        boolean isInviteType = false;
        // Only "MYALL", "E" and "EALL" show invite icons. For "E" and "EALL" the my-icon can also
        // be drawn, and since both icons use the same position, the invite icon drawn later covers
        // it.
        if (one.getNowCalendarType().equals("MYALL") || one.getNowCalendarType().equals("E") || one.getNowCalendarType().equals("EALL")) {
            isInviteType = true;
        }

        if (!isInviteType)
            return;

        OneDayData oneData;
        final ArrayList<OneDayData> ods = weekData.getOneDayDatas();

        for (int i = 0; DAYS_IN_WEEK > i; i++) {
            oneData = ods.get(i);
            if (oneData == null)
                continue;

            ArrayList<CalendarEvent> alCal = oneData.getScheduleDatas();
            if (alCal == null || alCal.isEmpty())
                continue;

            for (int j = 0; alCal.size() > j; j++) {
                CalendarEvent schedule = alCal.get(j);
                MtScheNewData mtScheNewData = schedule.getIxrirenEvent();
                if (mtScheNewData == null)
                    continue;
                // Any event with a non-empty inviterType marks the day; the break limits it to one
                // icon per day.
                if (StringUtils.isNotEmpty(mtScheNewData.getinviterType())) {
                    canvas.drawBitmap(inviteIcon, dayRight(i) - moreIcon.getWidth() - inviteIcon.getWidth(), dayMarginTop, null);
                    break;
                }
            }
        }
    }

    /**
     * 요일 헤더만 표시하는 접혀있는 주 전용
     */
    public void setCollapsed() {
        // Uses the header height; onDraw then draws only the weekday names. The new height takes
        // effect at the next measure pass.
        this.collapsed = true;
        this.height = weekHeight;
    }

    /**
     * 현재 주의 높이 추출 방법 계산을 위한 MonthView 높이 => 주의 높이 계산
     *
     * @param height
     */
    public void setMonthViewHeight(int height) {
        // Splits what is left after the header into six equal week rows: a 1300 px month with a
        // 100 px header gives 200 px per row, with integer division dropping any remainder.
        this.height = (height - weekHeight) / 6;
    }

    /**
     * Must be called before an expanded draw, since drawDays and the other draw methods read
     * weekData without a null check.
     */
    public void setWeekData(OneWeekData weekData, int weekIndex) {
        this.weekData = weekData;
        this.weekIndex = weekIndex;
    }

    /**
     * Returns the height set by setCollapsed or setMonthViewHeight, which onMeasure also reports.
     */
    public int getSizeWeek_Height() {
        return height;
    }

    /**
     * Maps a touch x to the day in that column, returning null when collapsed or when x lies at or
     * beyond 7 full column widths.
     */
    public OneDayData getDayAt(float x) {
        if (collapsed)
            return null;

        int columnWidth = width / DAYS_IN_WEEK;
        int index = -1;

        // Finds the first column whose right edge passes x. For width 700 and x = 250, columns are
        // 100 wide, and the first multiple above 250 is 300 (i = 3), so index 2 is returned. Any
        // negative x falls into column 0.
        for (int i = 1; 8 > i; i++) {
            if (columnWidth * i > x) {
                index = i - 1;
                break;
            }
        }
        // When the width is not a multiple of 7, touches in the last few pixels past 7 ×
        // columnWidth land here and return null.
        if (index < 0) {
            return null;
        }
        return weekData.getOneDayDatas().get(index);
    }

    /**
     * Stores the index and mode only; nothing here triggers a redraw.
     */
    public void setSelectedIndex(int selIndex, boolean isSelectionFragment) {
        this.selectedIndex = selIndex;
        this.selectionMode = isSelectionFragment;
    }

    /**
     * The overlay for this day appears at the next draw, since the setter does not invalidate the
     * view.
     */
    public void setSelectedDay(OneDayData day, boolean isSelectionFragment) {
        selectedDay = day;
        this.selectionMode = isSelectionFragment;
    }
}
