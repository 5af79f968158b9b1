/*
 * Lets the user pick a repeat rule and an end date for a schedule entry and returns both to the
 * caller. onCreate reads the start and end times in milliseconds from "data" and "data2" and the
 * repeat code string from "data3", then initViews wires five top-level buttons and a variant list
 * and calls updateRepeatViews to draw the current state. repeatType is the shared state: buttons
 * set it to a group default, list rows set it to a specific variant, and updateRepeatViews,
 * buildRepeatList and the list adapter all read it. The finish title button returns the code as a
 * string and the end date formatted as yyyyMMdd.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SelectRepeatActivity extends BaseContentActivity {

	protected static final String TAG = "SelectRepeatActivity";

	/**
	 * Pattern for the end date sent back in the "data2" result extra.
	 */
	public static final String DATE_FORMAT = "yyyyMMdd";

	// 날짜 선택값
	private Calendar startDate = null;
	/**
	 * startDate only feeds the labels; endDate is the value the picker edits and the result
	 * returns.
	 */
	private Calendar endDate = null;

	private LinearLayout endDayLayout;
	private TextView endDayText;
	private View endDayDivider;
	
	private TextView resultText;
	private TextView noneButton;
	private TextView everyDayButton;
	private TextView weekdayButton;
	private TextView dayOfMonthButton;
	private TextView yearButton;

	private ListView repeatListView;
	private RepeatListAdapter repeatAdapter;
	/**
	 * The adapter holds this same list, so buildRepeatList clears and refills it in place rather
	 * than replacing it.
	 */
	private ArrayList<RepeatData> repeatItems;
	
	// 반복 코드: 10 없음, 20 매일, 30/40/50 주 단위, 60/70 월 단위, 80 매년
	private int repeatType = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schenew_select_repeat);
		if(!((BizboxNextApplication)getApplicationContext()).checkSessionData(SelectRepeatActivity.this)) return;

		// A missing extra yields 0, which becomes the epoch instant.
		long date1 = getIntent().getLongExtra("data", 0);
		startDate = Calendar.getInstance(Locale.getDefault());
		startDate.setTimeInMillis(date1);
		// The clone gives endDate the same locale and zone as a separate object; its time is
		// overwritten on the next lines.
		endDate = (Calendar)startDate.clone();

		long date2 = getIntent().getLongExtra("data2", 0);
		endDate.setTimeInMillis(date2);
		
		// A missing or non-numeric "data3" makes parseInt throw, so callers must always send a
		// numeric string.
		repeatType = Integer.parseInt(getIntent().getStringExtra("data3"));
		
		initViews();
	}

	@Override
	public void onTitleButtonClick(int buttonType) {	
		// 설정을 완료할 경우, 종료일로 응답데이터를 성정하여 응답
		if(buttonType == CommonTitleView.TYPE_FINISH){
			Intent intent = new Intent();
			// The code goes back as a string, in the same form as the "data3" extra read in
			// onCreate.
			intent.putExtra("data", String.valueOf(repeatType));
			// endDate is returned even for code 10, where the end-day row is hidden.
			intent.putExtra("data2", DateUtils.formatCalendar(getApplicationContext(), DATE_FORMAT, endDate));
			setResult(RESULT_OK, intent);
			finish();
		}else{
			super.onTitleButtonClick(buttonType);
		}
	}

	private void initViews() {

		resultText = (TextView)findViewById(R.id.tv_repeat_result_value);
		
		endDayLayout = (LinearLayout) findViewById(R.id.ll_repeat_end_day);
		endDayLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showEndDatePicker();
			}
		});
		endDayDivider = findViewById(R.id.wline_repeat_end_day);
		
		endDayText = (TextView)findViewById(R.id.tv_repeat_end_day);
		// The display format comes from a string resource, separate from DATE_FORMAT used in the
		// result.
		endDayText.setText(DateUtils.formatCalendar(getApplicationContext(), getString(R.string.schedule_repeat_date), endDate));
		
		noneButton = (TextView) findViewById(R.id.tvbtn_repeat_none);
		noneButton.setOnClickListener(repeatOptionClickListener);
		everyDayButton = (TextView) findViewById(R.id.tvbtn_repeat_every_day);
		everyDayButton.setOnClickListener(repeatOptionClickListener);
		weekdayButton = (TextView) findViewById(R.id.tvbtn_repeat_weekday);
		weekdayButton.setOnClickListener(repeatOptionClickListener);
		dayOfMonthButton = (TextView) findViewById(R.id.tvbtn_repeat_day_of_month);
		dayOfMonthButton.setOnClickListener(repeatOptionClickListener);
		yearButton = (TextView) findViewById(R.id.tvbtn_repeat_year);
		yearButton.setOnClickListener(repeatOptionClickListener);
				
		repeatItems = new ArrayList<SelectRepeatActivity.RepeatData>();		
		repeatAdapter = new RepeatListAdapter(this, R.layout.view_list_row_schedule_repeat, repeatItems);
		
		repeatListView = (ListView) findViewById(R.id.lv_schedule_repeat_select);
		repeatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RepeatData repeatData = (RepeatData) parent.getItemAtPosition(position);
				// Picking a row narrows the top-level choice to a variant, for example 40 to 50.
				// updateRepeatViews keeps grouping 30/40/50 and 60/70 under the same button.
				repeatType = repeatData.getRepeatPriod();
				resultText.setText(repeatData.getName());
				// Only the adapter is refreshed here; the list is not rebuilt, so bindView moves
				// the highlight to the row whose code now matches repeatType.
				repeatAdapter.notifyDataSetChanged();
			}
			
		});
		repeatListView.setAdapter(repeatAdapter);
		
		updateRepeatViews();
		
	}
	
	/**
	 * Each button sets its group's default code: weekday gives 40 and monthly gives 70, so codes
	 * 30, 50 and 60 can only be reached from the variant list.
	 */
	private View.OnClickListener repeatOptionClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvbtn_repeat_none:
				repeatType = 10;
				break;
			case R.id.tvbtn_repeat_every_day:
				repeatType = 20;
				break;
			case R.id.tvbtn_repeat_weekday:
				repeatType = 40;
				break;
			case R.id.tvbtn_repeat_day_of_month:
				repeatType = 70;			
				break;
			case R.id.tvbtn_repeat_year:
				repeatType = 80;				
				break;
			}
			updateRepeatViews();
		}
	};

	/**
	 * All buttons are cleared and the end-day row, divider and list are shown first, then each
	 * case selects one button and hides what it does not use; for an unknown code nothing is
	 * selected, everything stays visible and resultText is left unchanged.
	 */
	private void updateRepeatViews() {
		noneButton.setSelected(false);
		everyDayButton.setSelected(false);
		weekdayButton.setSelected(false);
		dayOfMonthButton.setSelected(false);
		yearButton.setSelected(false);
		endDayLayout.setVisibility(View.VISIBLE);
		endDayDivider.setVisibility(View.VISIBLE);
		repeatListView.setVisibility(View.VISIBLE);
		switch (repeatType) {
		case 10 :
			resultText.setText(R.string.repeat_none_in);
			noneButton.setSelected(true);
			endDayLayout.setVisibility(View.GONE);
			endDayDivider.setVisibility(View.GONE);
			repeatListView.setVisibility(View.GONE);
			break;
		case 20 :
			resultText.setText(R.string.repeat_every_day);
			everyDayButton.setSelected(true);
			repeatListView.setVisibility(View.GONE);
			break;
		case 40 :
		case 50 :
		case 30 :			
			weekdayButton.setSelected(true);
			buildRepeatList();
			break;
		case 60 :
		case 70 :	
			dayOfMonthButton.setSelected(true);
			buildRepeatList();
			break;
		case 80 :				
			yearButton.setSelected(true);
			buildRepeatList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Refills the variant rows for the current group from startDate's weekday and day of month,
	 * sets resultText, and refreshes the adapter.
	 */
	private void buildRepeatList() {
		
		if (null != repeatItems) {
			repeatItems.clear();
		} else {
			repeatItems = new ArrayList<SelectRepeatActivity.RepeatData>();
		}
		
		// Weekday text of the start date, formatted with pattern "E", which is used in the weekly
		// and monthly labels.
		String day = DateUtils.formatCalendar(getApplicationContext(), "E", startDate);
		
		switch (repeatType) {
		case 40 :
		case 50 :
		case 30 :		
			repeatItems.add(new RepeatData(30, getString(R.string.repeat_on_weekday)));
			repeatItems.add(new RepeatData(40, getString(R.string.repeat_week, day) ));
			repeatItems.add(new RepeatData(50, getString(R.string.repeat_couple_week, day) ));

			resultText.setText(getString(R.string.repeat_week, day) );
			break;
		case 60 :
		case 70 :	
			// This is the week of the month that holds the start day: day 15 gives (14 / 7) + 1 =
			// 3, and day 29 gives 5.
			int nthWeek = ((startDate.get(Calendar.DAY_OF_MONTH) - 1) / 7) + 1; 
			repeatItems.add(new RepeatData(60, getString(R.string.repeat_weekday_of_month, String.valueOf(nthWeek), day) ));
			repeatItems.add(new RepeatData(70, getString(R.string.repeat_day_of_month, String.valueOf(startDate.get(Calendar.DAY_OF_MONTH))) ));

			if (repeatType == 60) {
				resultText.setText(getString(R.string.repeat_weekday_of_month, String.valueOf(nthWeek), day ) );
			} else if(repeatType == 70) {
				resultText.setText(getString(R.string.repeat_day_of_month, String.valueOf(startDate.get(Calendar.DAY_OF_MONTH)) ) );
			}
			break;
		case 80 :				
			// The yearly group has a single row, labeled with the start date formatted as "MMM
			// dd".
			repeatItems.add(new RepeatData(80, getString(R.string.repeat_year, DateUtils.formatCalendar(getApplicationContext(), "MMM dd", startDate) ) ));
			resultText.setText(getString(R.string.repeat_year, DateUtils.formatCalendar(getApplicationContext(), "MMM dd", startDate) ) );
			break;
		default:
			break;
		}
		// Rows are rebound after the refill so the list and its highlight match the new items.
		repeatAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * 종료일 선택 다이얼로그를 표시한다
	 */
	private void showEndDatePicker(){
		DateWheelDialog dateDialog = new DateWheelDialog(this);
		// The dialog opens on the current endDate.
		dateDialog.setDate(R.string.repeat_end_day, 5, -1, endDate.getTimeInMillis());
		dateDialog.setCallback(new DateWheelDialog.DateWheelCallback() {
			
			@Override
			public void onCancel() { }
			
			@Override
			public void onConfirm(long timemillis) { 
				// endDate is changed in place, and the finish button returns this object.
				endDate.setTimeInMillis(timemillis);
				endDayText.setText(DateUtils.formatCalendar(getApplicationContext(), getString(R.string.schedule_repeat_date), endDate));
			}
		});
		dateDialog.show();
	}
	
	/**
	 * Rows compare their code with repeatType when they are bound, so calling notifyDataSetChanged
	 * after repeatType changes is enough to move the highlight.
	 */
	private class RepeatListAdapter extends BaseListAdapter<RepeatData> {

		public RepeatListAdapter(Context context, int layoutResourceId, List<RepeatData> objects) {
			super(context, layoutResourceId, objects);
		}

		@Override
		public void bindView(int position, RepeatData data, View view, ViewGroup container) {
			TextView titleView = (TextView) view.findViewById(R.id.tv_title);
			titleView.setText(data.getName());
			ImageView selectView = (ImageView) view.findViewById(R.id.iv_select);
			// The select icon is always shown; only its selected state marks the current choice,
			// alongside the two text colors.
			selectView.setVisibility(View.VISIBLE);
			if (repeatType == data.getRepeatPriod()) {
				titleView.setTextColor(SelectRepeatActivity.this.getResources().getColor(R.color.textcol2));
				selectView.setSelected(true);
			} else {
				titleView.setTextColor(SelectRepeatActivity.this.getResources().getColor(R.color.textcol3));
				selectView.setSelected(false);
			}
		}
		
		
		
	}
	
	/**
	 * Pairs a repeat code with its display label; a row tap copies getRepeatPriod into repeatType
	 * and getName into resultText.
	 */
	public class RepeatData {
		
		private int mnRepeatPriod;
		
		private String mstrName;
		
		public RepeatData(int repeatPriod, String name) {
			this.mnRepeatPriod = repeatPriod;
			this.mstrName = name;
		}
		
		public int getRepeatPriod() {
			return mnRepeatPriod;
		}
		
		public String getName() {
			return mstrName;
		}
	}
}
