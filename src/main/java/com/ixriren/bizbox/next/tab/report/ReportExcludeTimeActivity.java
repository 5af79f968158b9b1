/*
 * Lets the user enter the time spans to exclude from one day's work, each with a cause, and
 * returns them with basic and overtime exclusion totals. The intent supplies the working date,
 * start and end times, an end-on-next-day flag, the saved rows as JSON and the saved totals. Each
 * row has a cause field and two time bars that open a wheel picker, and every row change is
 * checked against the working hours, its own order and the other rows. Changes are also sent to a
 * calculation request, whose response rewrites the totals and the per-row times. The finish button
 * returns the rows and totals only when no complete row fails these checks.
 */
package com.ixriren.bizbox.next.tab.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.listener.DateWheelScrollListener;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.report.data.ReportExcludeListInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportExclude_CalListInfo;
import com.ixriren.bizbox.next.tab.report.request.ReportAttendExcludeRequest;
import com.ixriren.bizbox.next.tab.report.response.ExcludeTimeResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 근태보고서 작성을 위한 근무 중 제외시간 사용자 입력 페이지
 */
public class ReportExcludeTimeActivity extends BaseContentActivity {
	/**
	 * Result codes of checkOverlapType and findListOverlap: CHECK_NONE means no clash,
	 * OVERLAP_RANGE means a full start-and-end range clashed, and the two _ONLY codes mean only
	 * one end was set and that end fell inside another row.
	 */
	public static final int CHECK_NONE = 0;
	public static final int OVERLAP_RANGE = 100;
	public static final int OVERLAP_START_ONLY = 101;
	public static final int OVERLAP_END_ONLY = 102;
	
	// 당일/다음날 구분
	public static final int DAY_TODAY = 0;
	public static final int DAY_NEXT = 1;

	// 	IN/OUT parameter
	// (In) 근무 일자
	public static final String EXTRA_WORKING_DATE = "extra_working_date";
	// (In) 근무 시작시간
	public static final String EXTRA_WORKING_STARTTIME = "extra_working_starttime";
	// (In) 근무 종료시간
	public static final String EXTRA_WORKING_ENDTIME = "extra_working_endtime";
	// (In) 근무 종료시간이 다음날인지 유무
	public static final String EXTRA_WORKING_ENDTIME_NEXTDAY = "extra_working_endtime_nextday";
	// (In/Out) 사용자 입력 근무 제외시간 목록
	public static final String EXTRA_WORKING_EXCLUDELIST = "extra_working_excludelist";
	// (In/Out) 기본 제외시간
	public static final String EXTRA_EXCLUDETIME_BASIC = "extra_excludetime_basic";
	// (In/Out) 연장 제외시간
	public static final String EXTRA_EXCLUDETIME_OVER = "extra_excludetime_over";

	
	/** 근무 일자 */
	private String workingDate;
	/** 근무 시작시간 */
	private String workingStartTime;
	
	/** 근무 종료시간 */
	private String workingEndTime;
	
	/** TimeMillis 근무시작시간 */
	private long workingStartMillis;
	
	/** TimeMillis 근무종료시간 */
	private long workingEndMillis;
	/** 근무종료시간이 다음날인지 여부 */
	private boolean workingEndNextDay;
	
	/**
	 * Holds one inflated row per exclusion; child order is the order rows are collected, sent and
	 * later matched to the server's calculated items.
	 */
	private LinearLayout inputItemLayout;
	/** 기본 제외 시간 (Total Basic Exclude Time) */
	private TextView excludeTimeText;
	/** 연장 제외 시간 (Total Overwork Exclude Time) */
	private TextView overExcludeTimeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the session check fails the method returns here, before any extras are read or any
		// content view is set.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		String strExcludetimeBasic = null;
		String strExcludetimeOver = null;
		ArrayList<ReportExcludeListInfo> excludeList = null;
		Intent intent = getIntent();
		if (intent != null) {
			workingDate = intent.getStringExtra(EXTRA_WORKING_DATE);
			workingStartTime = intent.getStringExtra(EXTRA_WORKING_STARTTIME);
			workingEndTime = intent.getStringExtra(EXTRA_WORKING_ENDTIME);
			workingEndNextDay = intent.getBooleanExtra(EXTRA_WORKING_ENDTIME_NEXTDAY, false);
			// workingDate must already be set, because toMillis prefixes every time with it; the
			// end time gets one extra day when the next-day flag is set, so an end of 01:00 lies
			// after a start of 22:00.
			workingStartMillis = toMillis(
					getString(R.string.report_systemtime_format3),
					workingStartTime, false);
			workingEndMillis = toMillis(
					getString(R.string.report_systemtime_format3),
					workingEndTime, workingEndNextDay);

			// The totals stay as raw strings here and are formatted for display only in
			// showSavedItems.
			strExcludetimeBasic = intent.getStringExtra(EXTRA_EXCLUDETIME_BASIC);
			strExcludetimeOver = intent.getStringExtra(EXTRA_EXCLUDETIME_OVER);
			try {
				String savedJson = intent.getStringExtra(EXTRA_WORKING_EXCLUDELIST);
				// A parse failure is only logged, leaving excludeList null, so the screen then
				// starts with one empty row.
				excludeList = JsonUtils.fromJson(savedJson, new TypeReference<ArrayList<ReportExcludeListInfo>>() {});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		setContentView(R.layout.activity_report_excludetime_info);
		initViews();
		// onCreate에서 넘어온 기본/연장 제외시간과 excludeList로 화면 구성
		// showCalculatedItems는 onRequestSuccess에서 서버 계산 결과로 재구성할 때 사용
		showSavedItems(strExcludetimeBasic, strExcludetimeOver, excludeList);
	}
	
	@Override
	public void onTitleButtonClick(int id) {
		switch (id) {
			case CommonTitleView.TYPE_BACK:
				finish();
				break;
			case CommonTitleView.TYPE_FINISH:
				// With forSubmit true, only rows with both times set are checked, and true comes
				// back at the first such row that has an error; in that case a notice is shown and
				// the screen stays open, otherwise the rows are returned.
				boolean check = validateItems(true);
				if(check == true) {
					DialogHelper.showDialog(this, getString(R.string.noti), getString(R.string.report_write_timecheck4),
							new DismissCallback() {
						@Override
						public void onDismiss() {
						}
					});
				} else {
					returnResult();
				}
				break;
		}
	}

	private void initViews() {
		inputItemLayout = findViewById(R.id.ll_excludetime_input_item);
		excludeTimeText = findViewById(R.id.tv_exclude_time);
		overExcludeTimeText = findViewById(R.id.tv_over_exclude_time);
	}

	/**
	 * 앱에서 저장해둔 items 값을 보여주고 사용자가 수정할 수 있게함
	 */
	private void showSavedItems(String strExcludetimeBasic, String strExcludetimeOver, ArrayList<ReportExcludeListInfo> excludeList) {

		// Empty totals leave the text views as the layout defines them, and returnResult later
		// reads whatever text is displayed.
		if (StringUtils.isNotEmpty(strExcludetimeBasic)) {
			excludeTimeText.setText(StringUtils.formatTime(strExcludetimeBasic, this,
							R.string.report_working_time_format4));
		}
		if (StringUtils.isNotEmpty(strExcludetimeOver)) {
			overExcludeTimeText.setText(StringUtils.formatTime(strExcludetimeOver, this,
							R.string.report_working_time_format4));
		}

		// At least one row always exists after this, because an empty or missing list still adds a
		// blank row.
		if (excludeList != null && !excludeList.isEmpty()) {
			// Row 동적으로 추가
			for (ReportExcludeListInfo info : excludeList) {
				addItemRow(info);
			}
		} else {
			addItemRow((ReportExcludeListInfo) null);
		}
	}

	/**
	 * 근무중제외시간계산 WEB API 결과로 화면을 갱신
	 */
	private void showCalculatedItems(String totalBasicExcludeTime,
			String totalOverWorkExcludeTime,
			ArrayList<ReportExclude_CalListInfo> items) {

		if (StringUtils.isNotEmpty(totalBasicExcludeTime)) {
			excludeTimeText.setText(StringUtils.formatTime(totalBasicExcludeTime, this,
							R.string.report_working_time_format4));
		}
		if (StringUtils.isNotEmpty(totalOverWorkExcludeTime)) {
			overExcludeTimeText.setText(StringUtils.formatTime(totalOverWorkExcludeTime, this,
							R.string.report_working_time_format4));
		}

		if (inputItemLayout == null || items == null || items.isEmpty()) {
			return;
		}

		// Server items are matched in order to the rows that have both times, the same rows
		// collectItems sends. This assumes the server keeps the order of collectItems.
		int itemIndex = 0;
		for (int i = 0; i < inputItemLayout.getChildCount(); i++) {
			View rowView = inputItemLayout.getChildAt(i);
			TextView leftTimeText = rowView.findViewById(R.id.tv_excludetime_left);
			TextView rightTimeText = rowView.findViewById(R.id.tv_excludetime_right);
			if (StringUtils.isNotEmpty(getTimeValue(leftTimeText))
					&& StringUtils.isNotEmpty(getTimeValue(rightTimeText))) {
				// Extra server items beyond the matching rows are ignored, and rows left over
				// after the items run out keep their current values.
				if (itemIndex < items.size()) {
					ReportExclude_CalListInfo info = items.get(itemIndex++);
					// The cause argument is null so fillItemTimes keeps what the user typed and
					// only rewrites times and per-row totals.
					fillItemTimes(rowView,
							info.getStartTime(),
							info.getEndTime(),
							info.getStartNextDayYN(),
							info.getEndNextDayYN(),
							info.getBasicExcludeTime(), info
							.getOverWorkExcludeTime(), null);
				}
			}
			
		}
	}

	/**
	 * Inflates one row, wires its cause field, add and delete buttons, time bars and wheel picker,
	 * appends it, and then fills it from info when info is not null.
	 */
	private void addItemRow(ReportExcludeListInfo info) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View itemView = inflater.inflate(R.layout.view_report_excludetime_layout, inputItemLayout, false);
		final EditText causeInput = itemView.findViewById(R.id.et_excludetime_cause_input);
		final View btnAdd = itemView.findViewById(R.id.btn_excludetime_add);
		final View btnDel = itemView.findViewById(R.id.btn_excludetime_delete);
		final LinearLayout barLeft = itemView.findViewById(R.id.ll_excludetime_bar_left);
		final LinearLayout barRight = itemView.findViewById(R.id.ll_excludetime_bar_right);
		final TextView tvLeft = itemView.findViewById(R.id.tv_excludetime_left);
		final TextView tvRight = itemView.findViewById(R.id.tv_excludetime_right);
		final ExpandableRelativeLayout expandable = itemView.findViewById(R.id.excludetime_default_expandableLayout);

		// 기본 상태는 접힘
		expandable.collapse();

		// 사유 편집 변경 시 유효성에 따라 삭제 버튼 활성화 토글
		causeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When only one row exists it cannot be removed, so its delete button instead acts
				// as a clear, enabled only while the row holds a cause or a time; an empty lone
				// row has nothing to clear and the button is disabled.
				if (inputItemLayout.getChildCount() == 1) {
					View rowView = inputItemLayout.getChildAt(0);
					EditText etCause = rowView.findViewById(R.id.et_excludetime_cause_input);
					if (causeInput.equals(etCause)) {
						View btnDeleteFirst = rowView.findViewById(R.id.btn_excludetime_delete);
						boolean complete = isItemComplete(rowView);
						if (complete) {
							if (btnDeleteFirst.isEnabled()) {
								btnDeleteFirst.setEnabled(false);
							}
						} else {
							if (!btnDeleteFirst.isEnabled()) {
								btnDeleteFirst.setEnabled(true);
							}
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// Only the last row's add button is enabled, so new rows always go to the end of the list.
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				addItemRow((ReportExcludeListInfo) null);
				final ScrollView mScrollView = (ScrollView) findViewById(R.id.sc_excludetime_input_item_layout);
				// The scroll is posted so that it runs after the new row has been laid out;
				// scrolling at once would stop short of the new row.
				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		});

		// A lone row is reset in place, closing its picker, clearing the bar highlight, cause,
		// both times and warning line; with more rows the clicked row is removed.
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputItemLayout.getChildCount() == 1) {
					View rowView = inputItemLayout.getChildAt(0);
					EditText etCause = rowView.findViewById(R.id.et_excludetime_cause_input);
					TextView tvleft = rowView.findViewById(R.id.tv_excludetime_left);
					TextView tvright = rowView.findViewById(R.id.tv_excludetime_right);
					// 그 상태값들 전부 초기화임
					final ExpandableRelativeLayout expandable = rowView.findViewById(R.id.excludetime_default_expandableLayout);
					expandable.collapse();
					ImageView ivArrow = rowView.findViewById(R.id.iv_excludetime_bar_arrow);
					ivArrow.setImageResource(R.drawable.date_bar_arrow_none);
					rowView.findViewById(R.id.ll_excludetime_bar_left).setBackgroundResource(R.drawable.date_bar_none);
					rowView.findViewById(R.id.ll_excludetime_bar_right).setBackgroundResource(R.drawable.date_bar_none);
					// 입력내용 모두 초기화
					etCause.setText("");
					setTimeText(tvleft, DAY_TODAY, "");
					setTimeText(tvright, DAY_TODAY, "");
					itemView.findViewById(R.id.view_excludetime_bar_warnning).setVisibility(View.GONE);
				} else {
					// Removing changes which row is last and whether more than one remains, so the
					// add and delete buttons are recomputed right after.
					inputItemLayout.removeView(itemView);
					updateAddDeleteButtons(inputItemLayout);
					// 삭제 이후 DeleteButton
					if (inputItemLayout.getChildCount() == 1) {
						View rowView = inputItemLayout.getChildAt(0);
						View btnDeleteFirst = rowView.findViewById(R.id.btn_excludetime_delete);
						if (isItemComplete(rowView)) {
							if (btnDeleteFirst.isEnabled()) {
								btnDeleteFirst.setEnabled(false);
							}
						} else {
							if (!btnDeleteFirst.isEnabled()) {
								btnDeleteFirst.setEnabled(true);
							}
						}
					}
				}
				// Either way the warnings are refreshed and the rows are sent again so the totals
				// follow the change.
				validateItems(false);
				submitRequest();
			}
		});

		// 시간 선택 이벤트: 바 클릭 시 하단 TimePicker 표시
		barLeft.setTag(itemView);
		// Both bars carry their row as a tag, so the shared barClickListener can find the row's
		// picker and time fields from the clicked bar alone.
		barRight.setTag(itemView);
		barLeft.setOnClickListener(barClickListener);
		barRight.setOnClickListener(barClickListener);

		final DateWheelViewMain main = itemView.findViewById(R.id.ll_excludetime_datewheelview);
		String[] customViewString = new String[]{
				getString(R.string.report_today),
				getString(R.string.report_nextday)
		};
		main.setOverScrollEffect(false);
		// The picker's second wheel shows the today and next-day labels, and its selected index is
		// read back as DAY_TODAY or DAY_NEXT.
		main.setDateWithItems(12, -1, -1, false, customViewString);
		main.setDateWheelScrollListener(new DateWheelScrollListener() {
			@Override
			public void onDateScrolled(long millis) {
				// 정지중일때만 처리해준다.
				if (!main.isAnyWheelScrolling()) {
					// Intermediate positions during a fling are skipped; only the settled value is
					// written to a bar.
					Calendar selectTime = main.getCalendar();
					selectTime.setTimeInMillis(millis);
					int selectViewId = -1;

					// The picker's tag holds the view id of the bar that opened it, set by
					// barClickListener; with no tag, selectViewId stays -1, no bar matches, and
					// the value is dropped.
					if (main.getTag() != null) {
						selectViewId = (Integer) main.getTag();
					}
					String selectTimeString = DateFormat.format(getString(R.string.report_systemtime_format3), selectTime).toString();
					// The wheel index becomes the bar's day flag, so picking next day at 01:00
					// stores 01:00 with DAY_NEXT and toMillis adds one day.
					int todayNextday = main.getCustomViewIndex();
					TextView selectTextView = null;
					if (selectViewId == R.id.ll_excludetime_bar_left) {
						selectTextView = tvLeft;
					} else if (selectViewId == R.id.ll_excludetime_bar_right) {
						selectTextView = tvRight;
					}
					if (selectTextView != null) {
						setTimeText(selectTextView, todayNextday, selectTimeString);
						validateItems(false);
						String startTime = getTimeValue(tvLeft);
						String endTime = getTimeValue(tvRight);

						// A request is sent only once the row has both ends, since collectItems
						// skips rows missing either time.
						if (StringUtils.isNotEmpty(startTime) && StringUtils.isNotEmpty(endTime)) {
							submitRequest();
						}
					}
				}
			}
		});

		inputItemLayout.addView(itemView);
		updateAddDeleteButtons(inputItemLayout);

		// The row is added to the layout before filling, because setTimeText checks the layout's
		// child count to update the lone row's delete button.
		if (info != null) {
			fillItemTimes(itemView, info.getStartTime(), info.getEndTime(), info.getStartNextDayYN(),
					info.getEndNextDayYN(), info.getBasicExcludeTime(),
					info.getOverWorkExcludeTime(), info.getCause());
		}
	}

	/**
	 * Converts stored start and end times from the working-time format to the display format, sets
	 * their day flags from "Y"/"N", and keeps the row's basic and overtime values as row tags for
	 * collectItems.
	 */
	private void fillItemTimes(View itemView, String startTime, String endTime,
			String startNextDayYN, String endNextDayYN,
			String basicExcludeTime, String overWorkExcludeTime,
			String fillCause) {

		TextView vLeft = itemView.findViewById(R.id.tv_excludetime_left);
		TextView vRight = itemView.findViewById(R.id.tv_excludetime_right);
		// Any value other than "Y", including null, is treated as today.
		setTimeText(vLeft,
				"Y".equals(startNextDayYN) ? DAY_NEXT : DAY_TODAY,
				StringUtils.convertFormat(startTime,
						getString(R.string.report_working_time_format1),
						getString(R.string.report_systemtime_format3)));
		setTimeText(vRight,
				"Y".equals(endNextDayYN) ? DAY_NEXT : DAY_TODAY,
				StringUtils.convertFormat(endTime,
						getString(R.string.report_working_time_format1),
						getString(R.string.report_systemtime_format3)));

		// 각 항목 기본/연장 시간을 저장 (excludeList 재구성 시 사용)
		itemView.setTag(R.string.report_exclude_basic_key, basicExcludeTime);
		itemView.setTag(R.string.report_exclude_overwork_key, overWorkExcludeTime);
		
		// 기존 사유 불러옴
		EditText cause = itemView.findViewById(R.id.et_excludetime_cause_input);
		// fillCause가 null이면(서버 계산 결과로 갱신할 때) 기존 사유를 유지
		if (fillCause != null) {
			cause.setText(fillCause);
		}
	}

	/**
	 * Opens or closes a row's wheel picker for the clicked bar, closing every other row's picker
	 * first so only one is open at a time.
	 */
	View.OnClickListener barClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the row view set in addItemRow.
			View itemView = (View) v.getTag();
			final ExpandableRelativeLayout expandable = itemView
					.findViewById(R.id.excludetime_default_expandableLayout);
			DateWheelViewMain main = itemView
					.findViewById(R.id.ll_excludetime_datewheelview);
			TextView leftTimeText = itemView.findViewById(R.id.tv_excludetime_left);
			TextView rightTimeText = itemView.findViewById(R.id.tv_excludetime_right);

			// 자기 제외하고 닫아주고
			collapseOtherItems(expandable);
			
			if (v.getId() == R.id.ll_excludetime_bar_left || v.getId() == R.id.ll_excludetime_bar_right) {
				int selectViewId = -1;
				boolean chageFlagMyItem = false;
				if (main.getTag() != null) {
					selectViewId = (Integer) main.getTag();
				}
				// Clicking the other bar of an already-open row retargets the picker instead of
				// closing it.
				if (selectViewId != -1 && (selectViewId != v.getId())) {
					// 열려있는 바톤이랑 다른 바톤을 클릭함
					chageFlagMyItem = true;
				}
				// The tag is updated before the branch so that onDateScrolled writes to the bar
				// just clicked.
				main.setTag(v.getId());

				// Opens when retargeting or when closed; clicking the same bar while open falls to
				// the close branch.
				if (chageFlagMyItem || expandable.isExpanded() == false) {
					// 키패드 숨김
					KeyboardUtils.setSoftInputVisible(getWindow(), false);

					String timeTag = null;
					int todayTag = 0;
					if (v.getId() == R.id.ll_excludetime_bar_left) {
						todayTag = getNextDayFlag(leftTimeText);
						timeTag = getTimeValue(leftTimeText);
						ImageView ivArrow = itemView.findViewById(R.id.iv_excludetime_bar_arrow);
						ivArrow.setImageResource(R.drawable.date_bar_arrow_left);
						// 배경 왼쪽
						itemView.findViewById(R.id.ll_excludetime_bar_left).setBackgroundResource(R.drawable.date_bar_sele);
						itemView.findViewById(R.id.ll_excludetime_bar_right).setBackgroundResource(R.drawable.date_bar_none);

					} else if (v.getId() == R.id.ll_excludetime_bar_right) {
						todayTag = getNextDayFlag(rightTimeText);
						timeTag = getTimeValue(rightTimeText);
						ImageView ivArrow = itemView.findViewById(R.id.iv_excludetime_bar_arrow);
						ivArrow.setImageResource(R.drawable.date_bar_arrow_right);
						// 배경 오른쪽
						itemView.findViewById(R.id.ll_excludetime_bar_left).setBackgroundResource(R.drawable.date_bar_none);
						itemView.findViewById(R.id.ll_excludetime_bar_right).setBackgroundResource(R.drawable.date_bar_sele);
					}
					
					// "today" or "nextday"
					main.setCustomViewIndex(todayTag);

					// A bar that already has a time starts the wheel at that time and day.
					if (StringUtils.isNotEmpty(timeTag)) {
						main.setTimeInMillis(toMillis(
								getString(R.string.report_systemtime_format3),
								timeTag,
								todayTag == DAY_NEXT));
					} else {
						// 보여주는 시간이 없으면 현재 지정된 근무시간의 시작/종료시간을 기록해줌.
						if (v.getId() == R.id.ll_excludetime_bar_left) {
							// An empty start bar starts at the working start; an empty end bar
							// starts at the working end with its next-day flag, so the first pick
							// is near the working range.
							main.setTimeInMillis(workingStartMillis);
						} else if (v.getId() == R.id.ll_excludetime_bar_right) {
							main.setTimeInMillis(workingEndMillis);
							main.setCustomViewIndex(workingEndNextDay ? DAY_NEXT : DAY_TODAY);
						}
						// The change is announced only on this path, which sets the wheel from a
						// field instead of from the bar's stored time.
						main.notifyDateChanged();
					}
					expandable.expand();

				} else {
					// 닫게 만듬
					expandable.collapse();
					// Closing also clears the arrow and both bar highlights so no bar looks
					// selected.
					ImageView ivArrow = itemView.findViewById(R.id.iv_excludetime_bar_arrow);
					ivArrow.setImageResource(R.drawable.date_bar_arrow_none);
					itemView.findViewById(R.id.ll_excludetime_bar_left).setBackgroundResource(R.drawable.date_bar_none);
					itemView.findViewById(R.id.ll_excludetime_bar_right).setBackgroundResource(R.drawable.date_bar_none);
				}
			}
		}
	};

	/**
	 * Passing null closes every expanded row; rows already closed keep their look.
	 */
	private void collapseOtherItems(ExpandableRelativeLayout exceptLayout) {
		for (int i = 0; i < inputItemLayout.getChildCount(); i++) {
			View rowView = inputItemLayout.getChildAt(i);
			final ExpandableRelativeLayout expandable = rowView
					.findViewById(R.id.excludetime_default_expandableLayout);
			if (exceptLayout != null && exceptLayout.equals(expandable)) {
				continue;
			}
			if (expandable.isExpanded()) {
				expandable.collapse();
				ImageView ivArrow = rowView.findViewById(R.id.iv_excludetime_bar_arrow);
				ivArrow.setImageResource(R.drawable.date_bar_arrow_none);
				rowView.findViewById(R.id.ll_excludetime_bar_left).setBackgroundResource(R.drawable.date_bar_none);
				rowView.findViewById(R.id.ll_excludetime_bar_right).setBackgroundResource(R.drawable.date_bar_none);
			}
		}
	}

	/**
	 * Enables add only on the last row and delete only when there are two or more rows; for
	 * example, with three rows add is on only for the third, and delete is on for all three.
	 */
	private void updateAddDeleteButtons(ViewGroup parent) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View row = parent.getChildAt(i);
			View btnAdd = row.findViewById(R.id.btn_excludetime_add);
			if (i == count - 1) {
				if (!btnAdd.isEnabled())
					btnAdd.setEnabled(true);
			} else {
				if (btnAdd.isEnabled())
					btnAdd.setEnabled(false);
			}
			View btnDel = row.findViewById(R.id.btn_excludetime_delete);
			// With one row, delete is turned off here, and the lone-row checks elsewhere may turn
			// it back on as a clear button.
			if (count <= 1) {
				if (btnDel.isEnabled())
					btnDel.setEnabled(false);
			} else {
				if (!btnDel.isEnabled())
					btnDel.setEnabled(true);
			}
		}
	}

	/**
	 * Shows a time on a bar with a next-day label when flagged, and keeps the raw time and flag in
	 * tags, which are the values all later checks and requests read.
	 */
	private void setTimeText(TextView textView, int nextDayFlag, String timeStr) {
		if (textView == null)
			return;
		// The label lives only in the displayed text, so code that needs the plain time must use
		// getTimeValue and not getText.
		String prefix = (nextDayFlag == DAY_NEXT)
				? (getString(R.string.report_nextday) + " ")
				: "";
		// An empty or null time hides the view but still stores the empty value and flag in the
		// tags.
		if (!StringUtils.isNotEmpty(timeStr)) {
			textView.setVisibility(View.GONE);
		} else {
			if (textView.getVisibility() != View.VISIBLE)
				textView.setVisibility(View.VISIBLE);
		}
		textView.setText(prefix + timeStr);
		// keep raw time/flag in tags
		textView.setTag(R.string.report_work_todaynextday_key, Integer.valueOf(nextDayFlag));
		// This tag is how a bar counts as set: getTimeValue reads it, and an empty string counts
		// as unset.
		textView.setTag(R.string.report_work_time_key, timeStr);

		// 삭제버튼 영역 갱신 (바 영역의 시간이 변경/초기화될 때)
		if (inputItemLayout.getChildCount() == 1) {
			// Same lone-row rule as the cause watcher, applied when one of that row's bars
			// changes, so clearing both times and the cause disables its delete button.
			View rowView = inputItemLayout.getChildAt(0);
			TextView tvleft = rowView.findViewById(R.id.tv_excludetime_left);
			TextView tvright = rowView.findViewById(R.id.tv_excludetime_right);
			if (textView.equals(tvleft) || textView.equals(tvright)) {
				View btnDel = rowView.findViewById(R.id.btn_excludetime_delete);
				boolean complete = isItemComplete(rowView);
				if (complete) {
					if (btnDel.isEnabled())
						btnDel.setEnabled(false);
				} else {
					if (!btnDel.isEnabled())
						btnDel.setEnabled(true);
				}
			}
		}
	}

	private String getTimeValue(TextView textView) {
		if (textView == null)
			return null;
		// time string stored in the tag by setTimeText
		Object tag = textView.getTag(R.string.report_work_time_key);
		// Returns null for a bar never set and the empty string for a cleared one; callers test
		// both with StringUtils.isNotEmpty.
		return tag != null ? (String) tag : null;
	}

	private int getNextDayFlag(TextView textView) {
		if (textView == null)
			return 0;
		Object tag = textView.getTag(R.string.report_work_todaynextday_key);
		// A bar with no flag yet counts as today.
		return tag != null ? ((Integer) tag).intValue() : 0;
	}

	/**
	 * Parses workingDate joined with the time using the date format plus the given time format; an
	 * empty value gives 0, which the checks below use to mean not set.
	 */
	private long toMillis(String strDefaultDate, String value, boolean nextDay) {
		if (!StringUtils.isNotEmpty(value))
			return 0L;
		// parse working date + time value
		Calendar c = StringUtils.toCalendar(
				getString(R.string.report_write_date) + strDefaultDate, workingDate + value);
		long base = c.getTimeInMillis();
		// Next day adds 24 * 60 * 60 * 1000 = 86,400,000 ms to the same-day result.
		return nextDay ? base + 24L * 60L * 60L * 1000L : base;
	}

	/**
	 * 사유와 시작/종료 시간이 모두 비어 있는지 여부
	 */
	private boolean isItemComplete(View rowView) {
		// A null row counts as not empty, so callers would enable the delete button.
		if (rowView == null)
			return false;

		View btnDel = rowView.findViewById(R.id.btn_excludetime_delete);
		EditText etCause = rowView.findViewById(R.id.et_excludetime_cause_input);
		TextView tvLeft = rowView.findViewById(R.id.tv_excludetime_left);
		TextView tvRight = rowView.findViewById(R.id.tv_excludetime_right);
		
		// Reads the displayed text, which holds the label prefix; a cleared bar is stored with
		// DAY_TODAY, so its text is empty.
		return !StringUtils.isNotEmpty(etCause.getText().toString())
			&& !StringUtils.isNotEmpty(tvLeft.getText().toString())
			&& !StringUtils.isNotEmpty(tvRight.getText().toString());
	}
	
	/**
	 * Sends back the rows as JSON and the two displayed totals with their format stripped, then
	 * closes the screen.
	 */
	private void returnResult() {
		Intent resultIntent = new Intent();
		try {
			resultIntent.putExtra(EXTRA_WORKING_EXCLUDELIST, JsonUtils.toJson(collectItems()));
			resultIntent.putExtra(EXTRA_EXCLUDETIME_BASIC, StringUtils
							.unformatTime(excludeTimeText.getText().toString()));
			resultIntent.putExtra(EXTRA_EXCLUDETIME_OVER, StringUtils
							.unformatTime(overExcludeTimeText.getText().toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// RESULT_OK is set even when building an extra threw, in which case the extras put before
		// the failure are kept.
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	/**
	 * Builds the list both for the request and for the returned extra, using only rows that have
	 * both a start and an end.
	 */
	private ArrayList<ReportExcludeListInfo> collectItems() {
		ArrayList<ReportExcludeListInfo> list = new ArrayList<>();
		if (inputItemLayout != null) {
			for (int i = 0; i < inputItemLayout.getChildCount(); i++) {
				View rowView = inputItemLayout.getChildAt(i);
				EditText cause = rowView.findViewById(R.id.et_excludetime_cause_input);
				TextView leftText = rowView.findViewById(R.id.tv_excludetime_left);
				TextView rightText = rowView.findViewById(R.id.tv_excludetime_right);
				
				String startTime = getTimeValue(leftText);
				String endTime = getTimeValue(rightText);
				if (!StringUtils.isNotEmpty(startTime) || !StringUtils.isNotEmpty(endTime))
					continue;

				ReportExcludeListInfo info = new ReportExcludeListInfo();

				info.setCause(cause.getText().toString());
				// Times go out in the working-time format, the reverse of the conversion in
				// fillItemTimes.
				info.setStartTime(StringUtils.convertFormat(startTime,
								getString(R.string.report_systemtime_format3),
								getString(R.string.report_working_time_format1)));
				info.setEndTime(StringUtils.convertFormat(endTime,
								getString(R.string.report_systemtime_format3),
								getString(R.string.report_working_time_format1)));
				info.setStartNextDayYN(getNextDayFlag(leftText) == DAY_NEXT ? "Y" : "N");
				info.setEndNextDayYN(getNextDayFlag(rightText) == DAY_NEXT ? "Y" : "N");
				
				// These tags exist only on rows filled by fillItemTimes; a row whose times were
				// only picked by the user sends empty strings.
				String basicExcludeTime = (String) rowView.getTag(R.string.report_exclude_basic_key);
				info.setBasicExcludeTime(basicExcludeTime != null ? basicExcludeTime : "");
				String overWorkExcludeTime = (String) rowView.getTag(R.string.report_exclude_overwork_key);
				info.setOverWorkExcludeTime(overWorkExcludeTime != null ? overWorkExcludeTime : "");
				list.add(info);
			}
		}
		return list;
	}
	
	private void submitRequest() {
		// Sends the collected rows with the working date as yyyyMMdd, the working start and end in
		// the working-time format, and "Y"/"N" for an end on the next day.
		ReportAttendExcludeRequest request = new ReportAttendExcludeRequest(
				sContext,
				collectItems(),
				StringUtils.convertFormat(workingDate, 
							getString(R.string.report_write_date), 
							"yyyyMMdd"),
				StringUtils.convertFormat(workingStartTime, 
							getString(R.string.report_systemtime_format3), 
							getString(R.string.report_working_time_format1)),
				StringUtils.convertFormat(workingEndTime, 
							getString(R.string.report_systemtime_format3), 
							getString(R.string.report_working_time_format1)),
				workingEndNextDay ? "Y" : "N");
		sendUniqueRequest(request);
	}

	@Override
	protected void onRequestStarted(BaseRequest request) {
		super.onRequestStarted(request);
		showProgressIfActive(this);
	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		super.onRequestSuccess(request, response);

		// reset(true) runs for every successful request, before the pid is checked.
		reset(true);
		// Only a response whose pid is P429 is cast to ExcludeTimeResponse and shown.
		if ("P429".equals(request.getPid())) {
			ExcludeTimeResponse calResonse = (ExcludeTimeResponse)response;
			showCalculatedItems(
					calResonse.getTotalBasicExcludeTime(),
					calResonse.getTotalOverWorkExcludeTime(),
					calResonse.getExcludeList()
			);
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// For P429 the message is the response's message, or, when the response holds an
		// exception, one derived from that exception, and it is shown in an error dialog.
		super.showRequestError(request, response, this);
		if (request.getPid().equals("P429")) {
			String message = response.getResultMessage();
			Exception exception = response.getException();
			if (exception != null) {
				message = DialogHelper.getErrorMessage(this, exception);
			}

			DialogHelper.showError(this, message, new DismissCallback() {
				@Override
				public void onDismiss() {}
			});
		} else {
			super.showRequestError(request, response, this);
		}
		// reset(false) runs after either error path.
		reset(false);
	}
	
	/**
	 * 시간이 근무 시간 범위를 벗어났는지 확인 (벗어나면 근무 시작시간, 아니면 0 반환)
	 */
	private long getWorkingOverlapTime(TextView timeText) {
		// A null view gives 0, which counts as no error.
		if (timeText == null) {
			return (long) 0;
		}
		String strTime = getTimeValue(timeText);
		long targetTime = toMillis(getString(R.string.report_systemtime_format3), strTime, getNextDayFlag(timeText) == DAY_NEXT); 
		AppLog.debug("isWorkingTimeContain targetTime=" + targetTime + "mWorkingStartTim="
				+ workingStartMillis + " mWorkingEndTime=" + workingEndMillis + " targetTimeStr=" + strTime);

		// A start must lie in [working start, working end) and an end in (working start, working
		// end]; for work 09:00–18:00, a start of 18:00 or an end of 09:00 is flagged, while an end
		// of 18:00 is not.
		if (timeText.getId() == R.id.tv_excludetime_left) {
			// 시작
			if (targetTime != 0 && (targetTime < workingStartMillis
					|| targetTime >= workingEndMillis)) {
				// Any nonzero value flags an error; an unset bar has targetTime 0 and is never
				// flagged.
				return workingStartMillis;
			}
		} else if (timeText.getId() == R.id.tv_excludetime_right) {
			// 종료
			if (targetTime != 0 && (targetTime <= workingStartMillis
					|| targetTime > workingEndMillis)) {
				return workingStartMillis;
			}
		}

		return 0;
	}

	/**
	 * TextView targetTimeText : 종료 or 시작
	 * 
	 */
	private long getExcludeOverTime(View itemView, TextView targetTimeText) {
		// Flags a row whose start is at or after its end, checked only when both ends are set.
		TextView startTimeTextView = itemView.findViewById(R.id.tv_excludetime_left);
		TextView endTimeTextView = itemView.findViewById(R.id.tv_excludetime_right);
		String startTimeStr = getTimeValue(startTimeTextView);
		String endTimeStr = getTimeValue(endTimeTextView);
		long startTime = toMillis(
				getString(R.string.report_systemtime_format3), startTimeStr, getNextDayFlag(startTimeTextView) == DAY_NEXT);
		long endTime = toMillis(
				getString(R.string.report_systemtime_format3), endTimeStr, getNextDayFlag(endTimeTextView) == DAY_NEXT);
		AppLog.debug("isExcludeTimeOver startTime=" + startTime + " endTime=" + endTime
				+ " mWorkingStartTim=" + workingStartMillis
				+ " mWorkingEndTime=" + workingEndMillis + " startTimeStr="
				+ startTimeStr + " endTimeStr=" + endTimeStr);

		// Equal times count as an error, so a zero-length span such as 10:00–10:00 is flagged.
		if (startTime != 0 && endTime != 0 && startTime >= endTime) {
			if (targetTimeText == null) { // 전체 검사
				// validateItems passes null and treats -1, like any nonzero value, as an error on
				// both bars.
				return -1;
			}
			if (targetTimeText.equals(startTimeTextView)) {
				return endTime; // 시작시간이 종료시간 보다 큼. 종료시간 표시
			}
			if (targetTimeText.equals(endTimeTextView)) {
				return startTime; // 종료시간이 시작시간 보다 작음 . 시작시간 표시
			}
		}

		return 0;
	}

	/**
	 * 제외시간입력 항목 확인
	 * 
	 */
	private int findListOverlap(View itemView) {
		// Compares this row's range with every other row that has both times set and returns the
		// first nonzero result from checkOverlapType, in layout order.
		TextView startTimeTextView = itemView.findViewById(R.id.tv_excludetime_left);
		TextView endTimeTextView = itemView.findViewById(R.id.tv_excludetime_right);
		String startTimeStr = getTimeValue(startTimeTextView);
		String endTimeStr = getTimeValue(endTimeTextView);
		long startTime = toMillis(
				getString(R.string.report_systemtime_format3), startTimeStr, getNextDayFlag(startTimeTextView) == DAY_NEXT);
		long endTime = toMillis(
				getString(R.string.report_systemtime_format3), endTimeStr, getNextDayFlag(endTimeTextView) == DAY_NEXT);		
		
		AppLog.debug("isExistListTime startTime=" + startTime + " endTime="
				+ endTime + " mWorkingStartTime=" + workingStartMillis
				+ " mWorkingEndTime=" + workingEndMillis + " startTimeStr="
				+ startTimeStr + " endTimeStr=" + endTimeStr);

		for (int i = 0; i < inputItemLayout.getChildCount(); i++) {
			View rowView = inputItemLayout.getChildAt(i);
			// Rows missing either end are skipped as comparison targets, but this row may itself
			// have only one end set, which selects the _ONLY checks.
			if (!rowView.equals(itemView)) {
				TextView startTView = rowView.findViewById(R.id.tv_excludetime_left);
				TextView endTView = rowView.findViewById(R.id.tv_excludetime_right);
				String startStr = getTimeValue(startTView);
				String endStr = getTimeValue(endTView);
				int startNext = getNextDayFlag(startTView);
				int endNext = getNextDayFlag(endTView);
				
				if (StringUtils.isNotEmpty(startStr)
					&& StringUtils.isNotEmpty(endStr)) 
				{
					int result = checkOverlapType(
							startTime, endTime, 
							toMillis(getString(R.string.report_systemtime_format3), 
									startStr, 
									startNext == DAY_NEXT), 
							toMillis(getString(R.string.report_systemtime_format3), 
									endStr, 
									endNext == DAY_NEXT));
					if (result != CHECK_NONE) {
						return result;
					}
				}
			}
		}
		return CHECK_NONE;
	}
	
	/**
	 * 겹침  Check
	 * 
	 */
	public static int checkOverlapType(long targetSTime, long targetETime, long tempSTime, long tempETime) {
		// Ranges are half-open at the end, so rows that only touch do not clash: target
		// 10:00–11:00 against 11:00–12:00 fails all four tests and returns CHECK_NONE.
		AppLog.debug("isOverlapTimeCheck targetStartTime =" + targetSTime + " targetEndTime=" + targetETime + " checkStartTime=" + tempSTime
				+ " checkEndTime=" + tempETime);
		// Zero means unset, as toMillis returns, so the two-ended test runs only when both target
		// ends are set.
		if (targetSTime != 0 && targetETime != 0) {
			// Example: target 10:00–11:00 against 10:30–11:30 fails the start test, since 10:30 <=
			// 10:00 is false, but passes the end test, since 10:30 < 11:00 and 11:00 <= 11:30,
			// giving OVERLAP_RANGE.
			if ((tempSTime <= targetSTime && targetSTime < tempETime)
				|| (tempSTime < targetETime && targetETime <= tempETime)) 
			{
				return OVERLAP_RANGE;
			} else if ((targetSTime <= tempSTime && tempSTime < targetETime)
					|| (targetSTime < tempETime && tempETime <= targetETime))
			{
				return OVERLAP_RANGE;
			}
		} else {
			if (targetSTime != 0) { // 시작 시간 기준
				// With only a start, it clashes when it falls in [other start, other end).
				if ((tempSTime <= targetSTime && targetSTime < tempETime))
				{
					return OVERLAP_START_ONLY;
				}
			} else if (targetETime != 0) { // 종료 시간기준
				// With only an end, it clashes when it falls in (other start, other end].
				if ((tempSTime < targetETime && targetETime <= tempETime))
				{
					return OVERLAP_END_ONLY;
				}
			}
		}
		return CHECK_NONE;
	}

	/**
	 * 포함 관계 확인
	 * 
	 */
	public static int isIncludeTime(long tempSTime, long tempETime, long checkSTime, long checkETime) {
		// Returns 1 when the check range lies wholly inside the temp range, under the same
		// half-open rules; for example, 10:00–11:00 inside 09:00–12:00 returns 1, and 11:00–12:30
		// inside the same returns CHECK_NONE.
		AppLog.debug("isIncludeTimeCheck rangeStartTime =" + tempSTime + " rangeEndTime=" + tempETime + " checkStartTime=" + checkSTime
				+ " checkEndTime=" + checkETime);
		if (tempSTime <= checkSTime 
				&& checkSTime <  tempETime
				&& tempSTime < checkETime 
				&& checkETime <= tempETime	)
		{
			return 1;
		}
		return CHECK_NONE;
	}

	/**
	 * 각 아이템의 유효성 검사: 모든 아이템을 순회하며 경고 표시 업데이트
	 * 
	 */
	private boolean validateItems(boolean forSubmit) {
		// The flag is set true at each checked row and cleared when that row has no error, so
		// without forSubmit the returned value reflects only the last checked row.
		boolean hasOverLaf = false;
		for (int i = 0; i < inputItemLayout.getChildCount(); i++) {
			View rowView = inputItemLayout.getChildAt(i);
			TextView startText = rowView.findViewById(R.id.tv_excludetime_left);
			TextView endText = rowView.findViewById(R.id.tv_excludetime_right);
			boolean shouldCheck = true;
			// For submitting, rows missing an end are not checked; otherwise every row is checked,
			// so a lone start can still clash with another row.
			if (forSubmit) {
				shouldCheck = StringUtils.isNotEmpty(getTimeValue(startText))
						&& StringUtils.isNotEmpty(getTimeValue(endText));
			}
			if (shouldCheck) {
				hasOverLaf = true;
				boolean startError = getWorkingOverlapTime(startText) != 0L;
				boolean endError = getWorkingOverlapTime(endText) != 0L;
				
				// Start-not-before-end marks both bars, since either one could be the wrong one.
				if (getExcludeOverTime(rowView, null) != 0L) {
					startError = true;
					endError = true;
				}
				
				// A full-range clash marks both bars, and a single-ended clash marks only the end
				// that was set.
				int listOverlap = findListOverlap(rowView);
				if (listOverlap == OVERLAP_RANGE) {
					startError = true;
					endError = true;
				} else if (listOverlap == OVERLAP_START_ONLY) {
					startError = true;
				} else if (listOverlap == OVERLAP_END_ONLY) {
					endError = true;
				}

				if (!startError && !endError) {
					hasOverLaf = false;
				}
				// Submit checks only report a result and leave the warning lines as they are.
				if (forSubmit) {
					if (hasOverLaf) {
						return hasOverLaf;
					}
					continue;
				}

				// Each row has a single warning line, shown when either bar has an error.
				View warnningline = rowView.findViewById(R.id.view_excludetime_bar_warnning);
				if (!startError && !endError) {
					warnningline.setVisibility(View.GONE);
				} else {
					warnningline.setVisibility(View.VISIBLE);
				}
			}
		}
		// When no row is checked at all, for example when submitting with no complete row, this
		// stays false.
		return hasOverLaf;
	}
}
