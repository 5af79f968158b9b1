/*
 * Builds a row of two wheel pickers, hour then minute, and reports the picked time as an HHmm
 * string. Styling comes from XML attributes read in the constructor. setupWheels (or
 * setDateWheelViewData) must then run with TYPE_HOUR before setTime, setHour or setMinute, because
 * those find the wheels by the ids TYPE_HOUR and TYPE_MINUTE. Each wheel's NumericWheelAdapter
 * supplies zero-padded plain labels, which are used both to match input and to build the HHmm
 * value. A change on either wheel goes to the TimeChangedListener, and the end of scrolling on
 * either goes to the TimeScrollListener.
 */
package com.ixriren.bizbox.next.tab.view.datewheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.common.wheel.OnWheelChangedListener;
import com.ixriren.bizbox.next.common.wheel.OnWheelScrollListener;
import com.ixriren.bizbox.next.common.wheel.WheelView;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;

import java.util.Locale;

/**
 * 시간에 대한 Wheel들로 구성하는 클래스
 */
public class DateWheelView extends LinearLayout {

	/**
	 * getSelectedTime returns this for any type other than TYPE_HOUR.
	 */
	private static final String EMPTY_TEXT = "";

    /** default step */
    public static final int DEFAULT_STEP = 1;
	/** hour wheel type */
	public static final int TYPE_HOUR = 1;
    /** minute wheel type */
	public static final int TYPE_MINUTE = 2;

	/** wheel type */
	private int wheelType;

	/** wheel 단위 (step) */
	private int hourStep = 0;
	/**
	 * setupWheels stores both steps before it builds the wheels, because the create methods read
	 * them. A step of 1 or less means every value in the range appears.
	 */
	private int minuteStep = 0;

	/** gradient 색상 */
	private int gradientCenterColor = 0;
	/**
	 * These colors and visibleItems stay 0 unless the matching XML attribute is set. createWheel
	 * copies them into each new wheel.
	 */
	private int gradientTopColor = 0;
	private int gradientBottomColor = 0;

	/** 중심선 색상 */
	private int centerLineColor = 0;

	/** 보여지는 아이템 개수 */
	private int visibleItems = 0;

    /** 처음 생성된 Wheel Id */
    private int lastWheelId = -1;

	private Context context;

    /**
     * This is read once in the constructor and handed to each adapter, where it decides whether
     * display labels get a suffix.
     */
    private Locale locale;

    /** wheel 값 변경 listener */
    private OnWheelChangedListener hourScrollListener = new OnWheelChangedListener() {
        // This listener is attached to both the hour and the minute wheel, so a change on either
        // reports the combined HHmm string.
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {


            String time = getSelectedTime(wheelType);

            if (timeChangedListener != null)
                timeChangedListener.onTimeChanged(time);
        }
    };

    /** wheel scroll listener */
    private OnWheelScrollListener minuteScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        // This listener is also attached to both wheels. It reports the HHmm value once scrolling
        // of either wheel has finished.
        @Override
        public void onScrollingFinished(WheelView wheel) {

            String time = getSelectedTime(wheelType);
            if (timeScrollListener != null)
                timeScrollListener.onTimeScroll(time);

        }
    };

    /** 시간 변경 listener */
    private TimeChangedListener timeChangedListener;

    /** 시간 scroll listener */
    private TimeScrollListener timeScrollListener;

	/**
	 * Either listener may stay null, since both callbacks check for null before use.
	 */
	public void setTimeWheelChangedListener(TimeChangedListener listener) {
		this.timeChangedListener = listener;
	}

    public void setTimeWheelScrollListener(TimeScrollListener listener) {
        this.timeScrollListener = listener;
    }

    public DateWheelView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // The case numbers in the switch below are positions within the StyleIds.DateWheelView
        // attribute array, so they must follow that array's order.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.DateWheelView);
        if (a != null) {
            // The loop visits only attributes that are present in the XML. An absent one leaves
            // its field at 0, so visibleItems gets 5 only through the getInt default.
            final int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int index = a.getIndex(i);
                switch (index) {
                    case 2:
	                    gradientCenterColor = a.getColor(index, getResources().getColor(R.color.datewheelview_gradient_center));
                        break;
                    case 3:
	                    gradientTopColor = a.getColor(index, getResources().getColor(R.color.datewheelview_gradient_top));
                        break;
                    case 1:
	                    gradientBottomColor = a.getColor(index, getResources().getColor(R.color.datewheelview_gradient_bottom));
                        break;
                    case 0:
	                    centerLineColor = a.getColor(index, getResources().getColor(R.color.datewheelview_center_line));
                        break;
                    case 4:
	                    visibleItems = a.getInt(index, 5);
                        break;
                    default:
                        break;
                }
            }
            // Returns the TypedArray to the shared pool; it must not be read after this.
            a.recycle();
        }

	    // This is assigned before initLocale, which reads this field.
	    this.context = context;

        initLocale();
    }

    /**
     * locale 등록
     */
    private void initLocale() {

        locale = BizboxNextApplication.getSavedLocale(context);
    }

	/**
	 *
	 *@param wheelType hour or minute
	 */
	public void setDateWheelViewData(int wheelType) {

        // Passes hours 0–23 and minutes 0–59 with step -1, so each value appears once and the
        // minute wheel wraps.
        setupWheels(wheelType, 0, 23, -1, 0, 59, -1);
	}

    /**
     * 등록한 type에 따라 등록 (hour, minute)
     *
     * @param wheelType wheel type
     * @param startHour 시작 시
     * @param endHour 종료 시
     * @param stepHour 시 단위
     * @param startMinute 시작 분
     * @param endMinute 종료 분
     * @param stepMinute 분 단위
     */
	public void setupWheels(int wheelType, int startHour, int endHour, int stepHour, int startMinute, int endMinute, int stepMinute) {

        this.wheelType = wheelType;
        this.hourStep = stepHour;
        this.minuteStep = stepMinute;

        // Old wheels are dropped, so a repeated call rebuilds the row rather than appending to it.
        removeAllViews();

		// Only TYPE_HOUR builds wheels, hour first and then minute; any other type leaves the
		// layout empty.
		if (this.wheelType == TYPE_HOUR) {
			addView(createHourWheel(startHour, endHour));
			addView(createMinuteWheel(startMinute, endMinute));
		}
	}

    /**
     * wheel 위젯 생성
     *
     * @return 생성된 wheel
     */
	private WheelView createWheel() {

        // With a weight of 1 on each wheel, the two wheels split the row's spare width equally.
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);

		WheelView wheel = new WheelView(context);

        wheel.setGradientColors(gradientCenterColor, gradientTopColor, gradientBottomColor);
        wheel.setCenterLineColor(centerLineColor);
		wheel.setVisibleItems(visibleItems);
		wheel.setLayoutParams(param);

        return wheel;
	}

    /**
     * 현재 시간을 HHmm 형태로 입력 받아 시간 셋팅
     *
     * @param time HHmm
     */
    public void setTime(String time) {

        // For "0930" the hour is "09" and the minute is "30". Null input, any other length, or a
        // non-hour type is ignored.
        if (wheelType == TYPE_HOUR && time != null && time.length() == 4) {

            String hour = time.substring(0, 2);
            String min = time.substring(2, 4);

            setHour(hour);
            setMinute(min);
        }
    }

    /**
     * 입력받은 시간 값에 대해 Hour Wheel Item의 index 값 설정
     *
     * @param hour String type hour data
     */
    public void setHour(String hour) {

        if (hour == null) return;
        int selectedIndex = 0;
        // The lookup uses the id set in createHourWheel, so setupWheels with TYPE_HOUR must have
        // run first.
        WheelView wheelHour = (WheelView) findViewById(TYPE_HOUR);
        NumericWheelAdapter adapter = (NumericWheelAdapter) wheelHour.getAdapter();

        // The input is compared with the zero-padded plain labels, so "7" would not match "07".
        // With no match, the wheel goes to index 0.
        for (int i=0; i<adapter.getItemsCount(); i++) {
            if (hour.equals(adapter.getPlainItem(i))) {
                selectedIndex = i;
                break;
            }
        }
        wheelHour.setCurrentItem(selectedIndex);
    }

    /**
     * Minute Wheel Item의 index 값 설정
     *
     * @param minute String type minute data
     */
    public void setMinute(String minute) {

        if (minute == null) return;
        int selectedIndex = 0;
        WheelView wheelMinute = (WheelView) findViewById(TYPE_MINUTE);
        NumericWheelAdapter adapter = (NumericWheelAdapter) wheelMinute.getAdapter();

        // This is the same lookup as in setHour. For example, "30" selects index 30 with minutes
        // from 0 and no step, or index 6 with step 5.
        for (int i=0; i<adapter.getItemsCount(); i++) {
            if (minute.equals(adapter.getPlainItem(i))) {
                selectedIndex = i;
                break;
            }
        }
        wheelMinute.setCurrentItem(selectedIndex);
    }

	/**
	 * Hour wheel 초기화
	 *
	 * @param startHour 시작 시
	 * @param endHour 종료 시
	 */
	private WheelView createHourWheel(int startHour, int endHour) {

		WheelView wheelHour = createWheel();
        // This id is also the lookup key used by setHour and getSelectedTime.
        wheelHour.setId(TYPE_HOUR);
        if (lastWheelId == -1) {
            lastWheelId = TYPE_HOUR;
        }

		// hour
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context, startHour, endHour, "%02d", hourStep, TYPE_HOUR, locale, context.getString(R.string.report_write_time_range));
        hourAdapter.setItemResource(R.layout.datewheelview_list_item);
        hourAdapter.setItemTextResource(R.id.text);
		wheelHour.setViewAdapter(hourAdapter);

        // The hour wheel always wraps, so 23 is followed by 0.
        wheelHour.setCyclic(true);

        // 선택된 index 위치 기본 설정
        wheelHour.setCurrentItem(0);

        // Both wheels share the same two listeners, so either one can trigger a report.
        wheelHour.addChangingListener(hourScrollListener);
        wheelHour.addScrollingListener(minuteScrollListener);

        return wheelHour;
	}

	/**
	 * 분 설정
	 *
	 * @param startMinute 시작 분
	 * @param endMinute 종료 분
	 */
	private WheelView createMinuteWheel(int startMinute, int endMinute) {

        WheelView wheelMinute = createWheel();
        wheelMinute.setId(TYPE_MINUTE);
        if (lastWheelId == -1) {
            lastWheelId = TYPE_MINUTE;
        }

        // minute
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(context, startMinute, endMinute, "%02d", minuteStep, TYPE_MINUTE, locale, context.getString(R.string.account_minute));
        minuteAdapter.setItemResource(R.layout.datewheelview_list_item);
        minuteAdapter.setItemTextResource(R.id.text);
        wheelMinute.setViewAdapter(minuteAdapter);

        // Minutes wrap only when minuteStep is 0 or below. Any positive step, including 1, gives a
        // wheel that does not wrap.
        if (minuteStep <= 0) {
            wheelMinute.setCyclic(true);
        }

        // 선택된 index 위치 기본 설정
        wheelMinute.setCurrentItem(0);

        wheelMinute.addChangingListener(hourScrollListener);
        wheelMinute.addScrollingListener(minuteScrollListener);

        return wheelMinute;
    }

	/**
	 * 선택된 시간 FORMAT[HHmm]
	 *
	 * @param type wheel type (1: hour)
	 * @return 선택된 시간, hour type이 아니면 빈 문자열
	 */
	private String getSelectedTime(int type) {

		String sTime = EMPTY_TEXT;

		switch (type) {
			default:
				break;
            case TYPE_HOUR:

                WheelView wheelHour = (WheelView) findViewById(TYPE_HOUR);
                WheelView wheelMinute = (WheelView) findViewById(TYPE_MINUTE);

                NumericWheelAdapter hourAdapter = (NumericWheelAdapter) wheelHour.getAdapter();
                NumericWheelAdapter minuteAdapter = (NumericWheelAdapter) wheelMinute.getAdapter();

                // Plain items carry no suffix, so hour 9 and minute 5 give "0905".
                sTime = (String) hourAdapter.getPlainItem(wheelHour.getCurrentItem())
                        + (String)minuteAdapter.getPlainItem(wheelMinute.getCurrentItem());
                break;
        }
		return sTime;
	}
}
