/*
 * Shows a month calendar of schedules in a paged view and keeps it filled from a local event
 * database, which is refreshed from the server and from Google accounts. On creation it wires up
 * the pager, title bar, search bar and add button, then loads notice counts. That reply asks for
 * the calendar list, a calendar is picked, cached events are drawn and requestHoliday is called.
 * Holiday, schedule and Google results are each written into the database, by syncIxrirenEvents or
 * by a GoogleCalendarTask, and then read back through displayEvents into the adapter. The state
 * these steps share is the selected calendar, the visible range fields set on each month change,
 * and the record of ranges whose holidays were already fetched.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.home.request.AlertCountRequest;
import com.ixriren.bizbox.next.tab.home.response.AlertCountResponse;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.notice.request.EventTypeRequest;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.CalendarPagerAdapter;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OneDayData;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OnDayClickListener;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OnMonthChangeListener;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.OnWeekTouchListener;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarSync;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.IxrirenCalendarSync;
import com.ixriren.bizbox.next.tab.schedule_new.request.BaseScheRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.CalTypeDeptRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.McalScheduleRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.MySchedulePeriodListRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.MySchedulePeriodRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.TcalScheduleRequest;
import com.ixriren.bizbox.next.tab.schedule_new.response.CalTypeDeptResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.HolidayResponse;
import com.ixriren.bizbox.next.tab.schedule_new.response.McalScheduleResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.MySchedulePeriodListResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.TcalScheduleResult;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeRefreshLayout;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * 메인 캘린더 Fragment
 * 전체 캘린더 구현
 */
public class ScheNewCalendarFragment2 extends BaseFragment implements ScheNewMainActivity.BackPressListener {

	private static final String LOG_TAG = "k";

	/**
	 * The day the fragment points at. Month swipes, the month picker, the today button and day
	 * taps set it; the title text, the search screen and the new-schedule screen read it.
	 */
	private Calendar currentCalendar;
	/**
	 * Reused holder that the today button and the month picker pass to the adapter as the selected
	 * day.
	 */
	private OneDayData dayData;
	private TextView monthText;
	private ViewPager monthPager;
	private CalendarPagerAdapter monthAdapter;

	/**
	 * Visible range as date strings and as millis. initStartEndDates sets it first, then each
	 * month change replaces it; every server request and local read uses these values.
	 */
	private String startDate, endDate;
	private long startMillis, endMillis;
	/**
	 * Calendar currently shown; its calType decides which request is sent and which stored events
	 * are read. It is null until the calendar list arrives, and onInitData does nothing while it
	 * is null.
	 */
	private CalendarItem selectedCalendar;
	/**
	 * Maps the start date of each range whose holidays were fetched to its end date. Only the keys
	 * are checked, to skip a repeat holiday request for the same range.
	 */
	private HashMap<String, String> requestedHolidayKeys = new HashMap<>();
	/**
	 * Set by a day click and cleared on each DOWN or MOVE week touch, so a gesture that ended in a
	 * day click does not show or hide the search bar.
	 */
	private boolean swipingMonth = false;
	/**
	 * Millis of the last tapped empty day, or 0 when there is none; a second tap on the same empty
	 * day opens the add screen.
	 */
	private long lastTappedMillis = 0;

	private CommonSwipeRefreshLayout swipeRefresh;

	private ImageView addButton;

	/**
	 * Finger travel in raw pixels from DOWN to UP; a positive X is rightward and a positive Y is
	 * downward.
	 */
	private float touchDeltaX, touchDeltaY;

	/**
	 * One sync object per account name, reused across results for that account and cleared on each
	 * onInitData.
	 */
	private Hashtable<String, CalendarSync> syncTasks = new Hashtable<String, CalendarSync>();
	private Hashtable<String, GoogleCalendarTask> googleSyncTasks = new Hashtable<String, GoogleCalendarTask>();
	private GoogleSignInClient googleSignInClient;

	/**
	 * Parameters of the last Google request whose ID token failed to verify; handleSignInResult
	 * reads them to rerun the sync after a silent sign-in.
	 */
	private long requestStartMillis, requestEndMillis;
	private AccountType requestSource;
	private String requestAccount, requestEventKind;

	private float touchDownX, touchUpX, touchDownY, touchUpY;
	private Animation searchBarShowAnim, searchBarHideAnim;
	private View searchBar;

	public ScheNewCalendarFragment2() {
		setFragmentTag(IntentActions.FRAGMENT_SCHENEW_CALENDAR);
	}

	/**
	 * Each bind helper forwards a listener to the adapter and does nothing while the adapter is
	 * not built, so these helpers must run after setupMonthPager.
	 */
	private void bindMonthChangeListener(OnMonthChangeListener listener) {
		if (monthAdapter != null) {
			monthAdapter.setMonthChangeListener(listener);
		}
	}

	private void bindDayClickListener(OnDayClickListener listener) {
		if (monthAdapter != null) {
			monthAdapter.setDayClickListener(listener);
		}
	}

	private void bindTouchListener(OnWeekTouchListener listener) {
		if (monthAdapter != null) {
			monthAdapter.setTouchListener(listener);
		}
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		// The setup order matters: setupMonthPager builds the adapter that setupSearchBar and
		// setupMonthListeners bind to, and setupTodayButton creates currentCalendar, which the
		// month listener then updates.
		super.onCreate2(savedInstanceState);
		/*
		 * 일정보드 레이아웃 설정
		 */
		setContentView(R.layout.fragment_schenew_total_calendar);

		// Pull Down Refresh Layout
		setupSwipeRefresh();

		// Calendar View
		setupMonthPager();

		// Header bar (month title, select calendar)
		setupTitleBar();

		// Today button
		setupTodayButton();

		// Search field
		setupSearchBar();

		// Month view callbacks
		setupMonthListeners();

		// Object to initiate the add schedule screen.
		addButton = (ImageView) findView(R.id.btn_floating);
		// Taps go through openAddSchedule, which also returns early while the button is hidden.
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAddSchedule();
			}
		});

		// 월간 캘린더 시작-종료날짜 초기화
		initStartEndDates();

		// handleRedirect returns false in every case, so notice counts always load, even after a
		// redirect has added a detail fragment. The true passed as isLoading makes the notice
		// reply go on to request the calendar list.
		if (!handleRedirect()) {
			loadNoticeBar(true, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((ScheNewMainActivity)getActivity()).setBackPressListener((ScheNewMainActivity.BackPressListener)this);
		// Rechecks the add button on each resume, since write permission is read afresh every
		// time.
		updateAddButton();
	}

	/**
	 * The add button is visible only when the user has schedule write permission and either no
	 * calendar is selected or the selected one has insertRwGbn "w". The "empty" placeholder
	 * carries "r", so it hides the button. Other code reads this visibility as the write flag.
	 */
	private void updateAddButton() {
		/*
		 * 등록 버튼 시작
		 */
		if (addButton == null) {
			return;
		}
		if (selectedCalendar != null) {
			String strReadWrite = selectedCalendar.getinsertRwGbn();

			AppLog.debug(LOG_TAG, "setBaseDataForView() strReadWrite:" + strReadWrite);
			if (StringUtils.isNotEmpty(strReadWrite) && strReadWrite.equals("w")) {    // 입력 및 수정이 모두 가능함.
				if (BizboxNextApplication.isWritablePermission(MenuType.SCHEDULE, getContext(), nextSContext)) {
					addButton.setVisibility(View.VISIBLE);
				} else {
					addButton.setVisibility(View.GONE);
				}
			} else {
				addButton.setVisibility(View.GONE);
			}
		} else {
			if (BizboxNextApplication.isWritablePermission(MenuType.SCHEDULE, getContext(), nextSContext)) {
				addButton.setVisibility(View.VISIBLE);
			} else {
				addButton.setVisibility(View.GONE);
			}
		}
		/*
		 * 등록 버튼 끝
		 */
	}

	// BackPressListener implementation
	@Override
	public void onBack() {
		// The listener is cleared before onBackPressed, so the activity handles this back press
		// itself; onResume registers the listener again if the fragment comes back.
		ScheNewMainActivity ma = (ScheNewMainActivity)getActivity();
		ma.setBackPressListener((ScheNewMainActivity.BackPressListener)null);
		ma.onBackPressed();
	}

	private void setupSwipeRefresh() {
		swipeRefresh = (CommonSwipeRefreshLayout) findView(R.id.layout_swipe_refresh);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh goes through onInitData with no bundle, which ends in
				// requestHoliday. Once this range's holidays are known, that call asks for the
				// schedules directly.
				onInitData(null);
			}
		});
	}

	public void showRefreshing() {
		// Posted to the layout's queue, so it can be called from request and task callbacks; the
		// guard skips the call when the state already matches. hideRefreshing mirrors this method.
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				if (swipeRefresh.isRefreshing()) return;
				swipeRefresh.setRefreshing(true);
			}
		});
	}

	public void hideRefreshing() {
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				if (!swipeRefresh.isRefreshing()) return;
				swipeRefresh.setRefreshing(false);
			}
		});
	}

	private void setupMonthPager() {
		monthPager = (ViewPager) findView(R.id.viewpager_month);
		monthAdapter = new CalendarPagerAdapter(getActivity());

		// The adapter serves as both the pager's adapter and its page-change listener. The pager
		// starts at page 500, which the today button treats as the adapter's base month.
		monthPager.setAdapter(monthAdapter);

		// The adapter also listens to page changes of the pager.
		monthPager.addOnPageChangeListener(monthAdapter);

		// Start with page at ViewPager index 500.
		monthPager.setCurrentItem(500);
	}

	private void setupTitleBar() {
		// Header bar.
		CommonTitleView titlev = getTitleView();
		// Tapping the title and tapping the calendar name bar both open the calendar chooser.
		titlev.setTitleText(getString(R.string.schenew_calendar));
		titlev.setLeftButton(CommonTitleView.TYPE_BACK);
		titlev.setRightButton(CommonTitleView.TYPE_MENU);
		titlev.setTitleRightIcon(getResources().getDrawable(R.drawable.talk_navi_dtarrow_selector));
		titlev.setTitleOnClickListner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCalendarSelector();
			}
		});

		// Current calendar selector.
		findView(R.id.ll_schedule_calendarname_bar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openCalendarSelector();
			}
		});
	}

	private void openCalendarSelector() {
		try {
			// Opens the calendar chooser with request code 3 and the current selection as JSON;
			// onActivityResult2 reads the chosen calendar back from "data_item". An exception
			// while building or starting the intent is printed, and the screen stays as it is.
			Intent intent = new Intent(getActivity(), ScheNewTotalGbnActivity.class);
			intent.putExtra("data", 11);
			intent.putExtra("data_item", JsonUtils.toJson(selectedCalendar));
			startActivityForResult(intent, 3);
			getActivity().overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTitleButtonClick(int nType) {
		super.onTitleButtonClick(nType);
		// The notice list screen is picked by the same protocol check as loadNoticeBar. Both
		// screens use request code 99, whose result reloads only the notice counts.
		switch (nType) {
			case CommonTitleView.TYPE_NOTICE:
				if (nextSContext.isProtocolUrl("P353") && nextSContext.isSetUpVersionCheck(404)) {
					Intent intent = new Intent(IntentActions.ACTION_NOTICE_ALERT_LIST);
					intent.putExtra("extra_event_type", MenuType.SCHEDULE.name());
					startActivityForResult(intent, 99);
				} else {
					Intent intent = new Intent(IntentActions.ACTION_NOTICE_LIST);
					intent.putExtra("extra_event_type", MenuType.SCHEDULE.name());
					startActivityForResult(intent, 99);
				}
				break;
			// The capture button starts a sketch of the whole screen; other title buttons are left
			// to the base class.
			case CommonTitleView.TYPE_THIRD_CAPTURE:
				scheduleNoteSketch(null);
				break;
		}
	}

	/**
	 * Captures the given view and opens the sketch screen on it, saving to an external cache
	 * folder under the schedule path sequence. Its request code, 1234, has no case in
	 * onActivityResult2.
	 */
	class SketchLauncher implements Runnable {
		private View view;

		public SketchLauncher(View v) {
			view = v;
		}

		@Override
		public void run() {
			Intent intent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
			intent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(getActivity(), 14).getAbsolutePath());
			intent.putExtra("extra_pathseq", FilePathSeq.SCHEDULE.value());
			intent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
			intent.putExtra("note_set_scale_type", 1);
			captureViewAndStart(view, intent, 1234, null);
		}
	}

	/**
	 * The view argument is not used; the root layout is captured after a 100 ms delay through
	 * SketchLauncher.
	 */
	public void scheduleNoteSketch(View view){
		View viewGroup = findView( R.id.fl_parent );
		viewGroup.postDelayed(new SketchLauncher(viewGroup), 100);
	}

	// Today and Jump to month calendar buttons.
	private void setupTodayButton() {
		// Starts at the present moment in the default locale. The title adds 1 to MONTH because
		// Calendar months are zero-based.
		currentCalendar = Calendar.getInstance(Locale.getDefault());
		dayData = new OneDayData();

		monthText = (TextView) findView(R.id.tv_now_month);
		monthText.setText(String.format(getString(R.string.schedule_month_date), currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1));
		monthText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Month picker.
				showDatePicker();
			}
		});

		TextView todayButton = (TextView) findView(R.id.btn_today);
		todayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Current month.
				currentCalendar.setTimeInMillis(monthAdapter.getBaseTimeInMillis());
				dayData.setDayCalendar(currentCalendar);
				monthPager.setCurrentItem(500);
				if (monthAdapter != null) {
					monthAdapter.setSelectedDay(dayData);
				}
			}
		});
		// The adapter shows the selection only while the today button is held down. Returning
		// false leaves the event unconsumed, so the click listener still fires.
		todayButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						monthAdapter.setShowSelection(true);
						break;
					case MotionEvent.ACTION_UP:
						monthAdapter.setShowSelection(false);
						break;
				}
				return false;
			}
		});
	}

	private void showDatePicker() {
		// The picker opens on currentCalendar; the chosen day comes back as millis in onConfirm.
		DateWheelDialog dialog = new DateWheelDialog(getContext());
		dialog.setDate(R.string.btn_move, 7, -1, currentCalendar);
		dialog.setCallback(new DateWheelDialog.DateWheelCallback() {
			@Override
			public void onConfirm(long timeInMillis) {
				Calendar calendar = Calendar.getInstance(Locale.getDefault());
				calendar.setTimeInMillis(timeInMillis);
				int toYear = calendar.get(Calendar.YEAR);
				int toMonth = calendar.get(Calendar.MONTH) + 1;

				// Get difference in months.
				int yearDiff = toYear - currentCalendar.get(Calendar.YEAR);
				int monthDiff = toMonth - (currentCalendar.get(Calendar.MONTH) + 1);
				// Worked example: moving from month 3 of one year to month 11 of the year before
				// gives yearDiff -1 and monthDiff 8, so diffMonths is -12 + 8 = -4 and the pager
				// moves four pages back. The difference must be taken before currentCalendar is
				// overwritten below.
				int diffMonths = yearDiff * 12 + monthDiff;

				// Move calendar, dates and selection to newly selected month.
				currentCalendar.setTimeInMillis(timeInMillis);
				dayData.setDayCalendar(currentCalendar);
				// The move is relative to the current page, so it works from any page, not only
				// from 500.
				monthPager.setCurrentItem(monthPager.getCurrentItem() + diffMonths);
				if (monthAdapter != null) {
					monthAdapter.setSelectedDay(dayData);
				}
			}

			@Override
			public void onCancel() {

			}
		});
		dialog.show();
	}

	private void setupSearchBar() {
		searchBar = findView(R.id.ll_search_bar);
		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The search screen opens with request code 26, the current day's millis and
					// the selected calendar.
					Intent intent = new Intent(getActivity(), ScheNewSearchActivity.class);
					intent.putExtra("data", currentCalendar.getTimeInMillis());
					intent.putExtra("data_item", JsonUtils.toJson(selectedCalendar));
					startActivityForResult(intent, 26);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The show animation makes the bar visible before it starts and again when it ends; the
		// hide animation sets the bar GONE as soon as it starts.
		searchBarShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.appear_from_top);
		searchBarShowAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				searchBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		searchBarHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.disappear);
		searchBarHideAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				searchBar.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		bindTouchListener(new OnWeekTouchListener() {
			@Override
			public void onWeekTouch(MotionEvent event) {
				// Pull-to-refresh is disabled on every week touch event. Within this listener it
				// is enabled again only by a downward drag while the bar is already shown.
				swipeRefresh.setEnabled(false);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchDownX = event.getRawX();
						touchDownY = event.getRawY();
						swipingMonth = false;
						break;
					case MotionEvent.ACTION_MOVE:
						touchUpX = event.getRawX();
						touchUpY = event.getRawY();
						swipingMonth = false;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						touchUpX = event.getRawX();
						touchUpY = event.getRawY();

						touchDeltaX = touchUpX - touchDownX;
						touchDeltaY = touchUpY - touchDownY;

						// A day click after the last DOWN or MOVE means the gesture was a tap, so
						// the bar is left alone.
						if (swipingMonth) break;

						// The larger axis decides the gesture, and horizontal drags do nothing
						// here. A downward drag of more than 20 px shows a hidden bar, and any
						// upward drag hides a shown bar; a downward drag of 20 px or less does
						// nothing. For example, DOWN at y 100 and UP at y 130 gives deltaY 30 and
						// shows the bar.
						if (Math.abs(touchDeltaX) > Math.abs(touchDeltaY)) {
							// 좌우 슬라이드
							if (touchDeltaX > 0) {

							} else if (0f > touchDeltaX) {

							}
						} else {
							// 상하 슬라이드
							if (touchDeltaY > 20) {
								if (searchBar.getVisibility() != View.VISIBLE) {
									searchBar.clearAnimation();
									searchBar.setVisibility(View.VISIBLE);
									searchBar.startAnimation(searchBarShowAnim);
								} else {
									swipeRefresh.setEnabled(true);
								}
							} else if (0f > touchDeltaY) {
								// clearAnimation stops a running show animation before the hide
								// animation starts.
								if (searchBar.getVisibility() != View.GONE) {
									searchBar.clearAnimation();
									searchBar.startAnimation(searchBarHideAnim);
								}
							}
						}
						break;
				}
			}
		});
	}

	private void setupMonthListeners() {
		// When a swipe viewpager change occurs.
		bindMonthChangeListener(new OnMonthChangeListener() {
			@Override
			public void onMonthChanged(long timeInMillis, String strStartDate, String strEndDate, long startMillis, long endMillis) {
				// On each month change the title and the range fields are updated, and
				// loadLocalData then draws stored events for the new range and starts the server
				// refresh.
				currentCalendar.setTimeInMillis(timeInMillis);
				monthText.setText(String.format(getString(R.string.schedule_month_date), currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1));

				// 월간 캘린더 시작-종료날짜 초기화
				startDate = strStartDate;
				endDate = strEndDate;
				ScheNewCalendarFragment2.this.startMillis = startMillis;
				ScheNewCalendarFragment2.this.endMillis = endMillis;
				AppLog.info(LOG_TAG, "setOnChangeMonthListener() m_strStartDate:" + startDate + ", m_strEndDate:" + endDate);
				loadLocalData();
			}
		});

		// When a date in the calendar is selected.
		bindDayClickListener(new OnDayClickListener() {
			@Override
			public void onDayClick(OneDayData data, int x, int y) {
				// A tap selects the day, marks the gesture as a day click for the touch listener,
				// and either opens the day's events or, on an empty day, counts toward a double
				// tap.
				if (monthAdapter != null) {
					monthAdapter.setSelectedDay(data);
				}
				swipingMonth = true;
				currentCalendar.setTimeInMillis(data.getDayCalendar().getTimeInMillis());
				openDayDetail(data);
			}

			@Override
			public void onDayLongClick(OneDayData data) {
				// A long press needs write permission. openAddSchedule then also checks the add
				// button, so a read-only calendar still opens nothing.
				if (!BizboxNextApplication.isWritablePermission(MenuType.SCHEDULE, getContext(), nextSContext)) {
					return;
				}
				if (monthAdapter != null) {
					monthAdapter.setSelectedDay(data);
				}
				// Go to New Schedule screen.
				currentCalendar.setTimeInMillis(data.getDayCalendar().getTimeInMillis());
				openAddSchedule();
			}
		});
	}

	/**
	 * A day with events opens the list screen with request code 25, passing the add button's
	 * visibility as the write flag, the events, the day and the calendar. An empty day needs two
	 * taps: the first stores its millis, and a second tap on the same day opens the add screen and
	 * resets the value to 0. Tapping another empty day in between only replaces the stored millis,
	 * and opening a day with events also resets it.
	 */
	protected void openDayDetail(OneDayData data) {
		// Selected day's details.
		ArrayList<CalendarEvent> dayEvents = data.getScheduleDatas();
		if (dayEvents != null && dayEvents.size() != 0) {
			lastTappedMillis = 0;
			try {
				Intent intent = new Intent(getActivity(), ScheNewListDetailActivity.class);
				intent.putExtra("data2", addButton.getVisibility() == View.VISIBLE);
				intent.putParcelableArrayListExtra("data3", data.getScheduleDatas());
				intent.putExtra("data4", data.getDayCalendar().getTimeInMillis());
				intent.putExtra("data_item", JsonUtils.toJson(selectedCalendar));
				startActivityForResult(intent, 25);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Open schedule creation screen if user taps twice on an empty day.
			if (lastTappedMillis == data.getDayCalendar().getTimeInMillis()) {
				openAddSchedule();
				lastTappedMillis = 0;
			} else {
				lastTappedMillis = data.getDayCalendar().getTimeInMillis();
			}
		}
	}

	/**
	 * Builds a six-week range: back from the 1st to its Sunday, then forward six days and five
	 * weeks to a Saturday 41 days later. If the 1st falls on a Wednesday, DAY_OF_WEEK is 4 and the
	 * start moves back 3 days; if it falls on a Sunday, DAY_OF_WEEK is 1 and the start is the 1st
	 * itself. The time of day stays at the current time.
	 */
	private void initStartEndDates() {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
		startDate = DateUtils.calendarToDateString(calendar);
		startMillis = calendar.getTimeInMillis();
		calendar.add(Calendar.DAY_OF_MONTH, 6);
		calendar.add(Calendar.WEEK_OF_MONTH, 5);
		endDate = DateUtils.calendarToDateString(calendar);
		endMillis = calendar.getTimeInMillis();
		AppLog.info(LOG_TAG, "InitStartEnd() m_strStartDate:" + startDate + ", m_strEndDate:" + endDate);
	}

	/**
	 * When the arguments hold "redirect_data", a ScheduleDetailFragment is added with the redirect
	 * type and data copied into its arguments. The calendar still loads underneath, since false is
	 * returned in every case.
	 */
	private boolean handleRedirect() {
		Bundle extra = getArguments();
		if ( extra != null ) {
			if ( extra.containsKey("redirect_data") ) {
				ScheduleDetailFragment scheduleDetailFragment = new ScheduleDetailFragment();
				Bundle args = new Bundle();
				args.putInt("redirect_type", extra.getInt("redirect_type"));
				args.putString("redirect_data", extra.getString("redirect_data"));
				scheduleDetailFragment.setArguments(args);
				addFragment(scheduleDetailFragment);
			}
		}
		return false;
	}

	/**
	 * Adding is gated on the add button's visibility, so updateAddButton decides for every entry
	 * point: the button, a long press and a double tap. The new-schedule screen gets
	 * currentCalendar's millis as its day and the selection as JSON, and its result returns under
	 * request code 20.
	 */
	private void openAddSchedule() {
		if (addButton.getVisibility() == View.GONE)
			return;
		try {
			Intent intent = new Intent(getActivity(), ScheNewAddModifyActivity.class);
			intent.putExtra("date_data_TimeInMillis", currentCalendar.getTimeInMillis());
			intent.putExtra("data_item", JsonUtils.toJson(selectedCalendar));
			startActivityForResult(intent, 20);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the calendar name bar from selectedCalendar, and does nothing when the selection or
	 * its calType is missing. "empty" shows only the title; the aggregates MYALL, EALL and MALL
	 * show the all-calendars icon; any other type shows its colour swatch and a type label. A type
	 * other than E, GA, M or T keeps whatever label text was already there. It ends by rechecking
	 * the add button, since the selection decides it.
	 */
	private void updateCalendarHeader() {
		if (selectedCalendar == null || StringUtils.isEmptyOrSpace(selectedCalendar.getcalType())) {
			return;
		}

		ImageView iv_schedule_calendarname_all_icon = (ImageView) findView(R.id.iv_schedule_calendarname_all_icon);
		ImageView iv_schedule_calendarname_color = (ImageView) findView(R.id.iv_schedule_calendarname_color);
		TextView tv_schedule_calendarname_gbn = (TextView) findView(R.id.tv_schedule_calendarname_gbn);
		TextView tv_schedule_calendarname = (TextView) findView(R.id.tv_schedule_calendarname);

		if (selectedCalendar.getcalType().equals("empty")) {
			iv_schedule_calendarname_all_icon.setVisibility(View.GONE);
			iv_schedule_calendarname_color.setVisibility(View.GONE);
			tv_schedule_calendarname_gbn.setVisibility(View.GONE);
		} else if (selectedCalendar.getcalType().equals("MYALL") || selectedCalendar.getcalType().equals("EALL") || selectedCalendar.getcalType().equals("MALL")) {
			iv_schedule_calendarname_all_icon.setVisibility(View.VISIBLE);
			iv_schedule_calendarname_color.setVisibility(View.GONE);
			tv_schedule_calendarname_gbn.setVisibility(View.GONE);
		} else {
			iv_schedule_calendarname_all_icon.setVisibility(View.GONE);
			iv_schedule_calendarname_color.setVisibility(View.VISIBLE);
			tv_schedule_calendarname_gbn.setVisibility(View.VISIBLE);

			String color = selectedCalendar.getcalColor();
			if (StringUtils.isNotEmpty(color)) {
				iv_schedule_calendarname_color.setBackground(ImageUtils.createColorDrawable(getContext(), color));
			}

			if (selectedCalendar.getcalType().equals("E")) {    // 개인 일정
				tv_schedule_calendarname_gbn.setText(R.string.schedule_type_personal);
			} else if (selectedCalendar.getcalType().equals("GA")) {    // 구글 캘린더
				tv_schedule_calendarname_gbn.setText(R.string.schenew_google);
			} else if (selectedCalendar.getcalType().equals("M")) {    // 공유 일정
				tv_schedule_calendarname_gbn.setText(R.string.schedule_type_department);
			} else if (selectedCalendar.getcalType().equals("T")) {    // 구독 일정
				tv_schedule_calendarname_gbn.setText(R.string.tsearch_list_schedule_type_s);
			}
		}

		tv_schedule_calendarname.setText(selectedCalendar.getcalTitle());

		updateAddButton();
	}

	/**
	 * Chooses the calendar once the list arrives. A saved recent choice wins if it still applies:
	 * a Google one (GA) is taken as saved, and any other is matched by mcalSeq against the server
	 * list so the server's copy is used. Both cases need a non-empty list. Otherwise a saved
	 * choice without an mcalSeq, such as an aggregate, is taken. If there is still no choice, a
	 * non-empty list gives the EALL default, and a null or empty list gives the read-only "empty"
	 * placeholder. Example: a saved seq "12" and a list with seqs "7" and "12" selects the list's
	 * "12".
	 */
	private void selectCalendar(ArrayList<CalendarItem> arrayList) {
		boolean fromServer = (arrayList != null && arrayList.size() > 0);
		selectedCalendar = null;

		CalendarItem recent = null;
		PreferenceStore store = PreferenceStore.getInstance(getActivity());
		String recentJson = store.getRecentCalendarData();
		if (StringUtils.isNotEmpty(recentJson)) {
			try {
				// A stored value that cannot be parsed is printed and treated as no recent choice.
				recent = JsonUtils.fromJson(recentJson, CalendarItem.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (recent != null && StringUtils.isNotEmpty(recent.getmcalSeq()) && fromServer) {
			if (StringUtils.isNotEmpty(recent.getcalType()) && recent.getcalType().equals("GA")) {
				selectedCalendar = recent;
			} else {
				for (CalendarItem calendar : arrayList) {
					if (recent.getmcalSeq().equals(calendar.getmcalSeq())) {
						selectedCalendar = calendar;
						break;
					}
				}
			}
		}

		if (selectedCalendar == null) {
			if (recent != null && StringUtils.isEmptyOrSpace(recent.getmcalSeq())) {
				// 개인일정전체, 공유일정전체, 구독일정전체
				selectedCalendar = recent;
			}

			// 달력 가져오기 (마지막 달력) 실패했을때,
			if (selectedCalendar == null) {
				if (fromServer) {
					selectDefaultCalendar();
				} else {
					selectedCalendar = new CalendarItem();
					selectedCalendar.setcalType("empty");
					selectedCalendar.setcalTitle(getString(R.string.schenew_empty_calendar_bar));
					selectedCalendar.setinsertRwGbn("r");
					selectedCalendar.setmcalSeq("");
				}
			}
		}
		// Every path ends here: the header is refreshed, and loadLocalData draws stored events and
		// starts the server refresh.
		updateCalendarHeader();
		loadLocalData();
	}

	/**
	 * The default is the writable personal aggregate (EALL) with an empty mcalSeq. Callers must
	 * refresh the header and the data themselves.
	 */
	private void selectDefaultCalendar() {
		// 개인일정전체
		selectedCalendar = new CalendarItem();
		selectedCalendar.setcalType("EALL");
		selectedCalendar.setcalTitle(getString(R.string.schenew_main_type_personal_all));
		selectedCalendar.setinsertRwGbn("w");
		selectedCalendar.setmcalSeq("");
	}

	@Override
	public void onInitData(Bundle bundle) {
		AppLog.logDebug(LOG_TAG, " ------------ onRefreshData() ------------ ");
		if (selectedCalendar == null) {
			return;
		}

		if (syncTasks != null) {
			syncTasks.clear();
		}

		if (bundle != null && bundle.containsKey("data_item")) {
			try {
				CalendarItem item = JsonUtils.fromJson(bundle.getString("data_item"), CalendarItem.class);
				if (item != null) {
					AppLog.info(LOG_TAG, "onRefreshData() \uc77c\uc815 \uc218\uc815.. Calendar Title:" + item.getcalTitle());
					AppLog.info(LOG_TAG, "onRefreshData() \uc77c\uc815 \uc218\uc815.. CalendarSeq:" + item.getmcalSeq());
					selectedCalendar = item;
					updateCalendarHeader();
					loadLocalData();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		requestHoliday();
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// Canceled results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 3:
			case 20:
				if (data == null) {
					return;
				}
				if (data.hasExtra("data_item")) {
					try {
						CalendarItem item = JsonUtils.fromJson(data.getStringExtra("data_item"), CalendarItem.class);
						if (item != null) {
							AppLog.info(LOG_TAG, "onActivityResult() RESULT_SCHENEW_ADD:" + item.getcalTitle());
							selectedCalendar = item;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				updateCalendarHeader();
				// Type "P" takes its own path: the selection is saved and the calendar list is
				// requested again with that type, and the reply goes through selectCalendar.
				if (selectedCalendar != null && !StringUtils.isEmptyOrSpace(selectedCalendar.getcalType()) && selectedCalendar.getcalType().equals("P")) {
					saveSelectedCalendar();
					requestSchedule("P");
					break;
				}

				loadLocalData();
				break;
			case 25:
				onInitData(data == null ? null : data.getExtras());
				break;
			case 99:
				loadNoticeBar(false, true);
				break;
		}
	}

	private void loadNoticeBar(boolean isLoading, boolean useProgress) {
		// With protocol P353 and setup version 404 the newer alert-count request is used,
		// otherwise the event-type request. Both carry the isLoading flag, so onRequestSuccess
		// asks for the calendar list only on the first load. useProgress is passed on to
		// sendRequest.
		if (nextSContext.isProtocolUrl("P353") && nextSContext.isSetUpVersionCheck(404)) {
			AlertCountRequest request = new AlertCountRequest(nextSContext, false, MenuType.SCHEDULE.name());
			request.setAlertNew(isLoading);
			sendRequest(useProgress, request);
		} else {
			EventTypeRequest request = new EventTypeRequest(nextSContext, MenuType.SCHEDULE.name());
			request.setLoading(isLoading);
			sendRequest(useProgress, request);
		}
	}

	/**
	 * Central refresh step; a calendar must already be selected. The range and the selection are
	 * packed into a BaseScheRequest. If this range's holidays were fetched before, the request
	 * goes straight to the schedule request for the calType. Otherwise it is sent as is, and the
	 * P313 branch of onRequestSuccess stores the holidays, records the key and makes the same
	 * dispatch. A calType not listed, such as "empty", sends nothing on the first path.
	 */
	protected void requestHoliday() {
		AppLog.info(LOG_TAG, " ------------ requestHoliday() ------------ ");
		showRefreshing();

		BaseScheRequest request = new BaseScheRequest(nextSContext);

		request.setLangCode(DateUtils.getDefaultDatePattern(getActivity()));
		request.setStartDate(startDate);        // 조회 시작 시간
		request.setEndDate(endDate);        // 조회 종료 시간
		request.setFromMillis(startMillis);
		request.setToMillis(endMillis);
		request.setCalType(selectedCalendar.getcalType());

		request.setMcalSeq(selectedCalendar.getmcalSeq());

		if (requestedHolidayKeys.containsKey(startDate)) {
			if (selectedCalendar.getcalType().equals("MYALL")) {
				requestMyScheduleList(request);    // 개인일정 + 공유일정 + 구독일정(전체)
			} else if (selectedCalendar.getcalType().equals("EALL")) { //개인일정(전체)
				requestEmpSchedule(request);
			} else if (selectedCalendar.getcalType().equals("E")) { //개인일정
				requestEmpSchedule(request);
			} else if (selectedCalendar.getcalType().equals("GA")) { //구글캘린더
				// GA reads only the selected Google accounts; no server schedule request is made.
				requestGoogleCalendar(startMillis, endMillis);
			} else if (selectedCalendar.getcalType().equals("MALL")) {    //공유일정(전체)
				requestMtScheduleList(request);
			} else if (selectedCalendar.getcalType().equals("M")) {    //공유일정
				requestMtScheduleList(request);
			} else if (selectedCalendar.getcalType().equals("T")) {    //구독일정
				requestTakeScheduleList(request);
			}
		} else {
			sendRequest(false, request);
		}
	}

	/**
	 * Asks for the calendar list, sending a null type as an empty string; the reply arrives in the
	 * P403 branch and goes to selectCalendar.
	 */
	private void requestSchedule(String forceFromType) {
		CalTypeDeptRequest deptRequest = new CalTypeDeptRequest(nextSContext);

		deptRequest.setLangCode(DateUtils.getDefaultDatePattern(getContext()));
		if (forceFromType == null) {
			forceFromType = "";
		}
		deptRequest.setCalType(forceFromType);

		sendRequest(deptRequest);
	}

	//개인일정 + 공유일정 + 구독일정(전체)
	private void requestMyScheduleList(BaseScheRequest request) {
		showRefreshing();

		// 공통 부분셋팅
		MySchedulePeriodListRequest periodListRequest = new MySchedulePeriodListRequest(nextSContext);
		periodListRequest.setStartDate(request.getStartDate());
		periodListRequest.setEndDate(request.getEndDate());
		periodListRequest.setMySchYn("Y");
		periodListRequest.setFromMillis(request.getFromMillis());
		periodListRequest.setToMillis(request.getToMillis());
		periodListRequest.setGbnCode(request.getCalType());

		sendRequest(false, periodListRequest);
	}

	/**
	 * Personal calendars E and EALL share this request; the selected mcalSeq, empty for EALL,
	 * narrows it. The reply is read in the P302 branch.
	 */
	protected void requestEmpSchedule(BaseScheRequest request) {
		AppLog.info(LOG_TAG, " ------------ requestScheNewEmpData() \uac1c\uc778\uc77c\uc815 \ub9ac\uc2a4\ud2b8 \uc694\uccad------------ ");
		showRefreshing();

		// 공통 부분셋팅
		McalScheduleRequest mcalRequest = new McalScheduleRequest(nextSContext);
		mcalRequest.setStartDate(request.getStartDate());    // 조회 시작 날자
		mcalRequest.setEndDate(request.getEndDate());        // 조회 종료 날자
		mcalRequest.setMcalSeq(request.getMcalSeq());        // 선택된 캘린더
		mcalRequest.setFromMillis(request.getFromMillis());
		mcalRequest.setToMillis(request.getToMillis());
		mcalRequest.setGbnCode(request.getCalType());
		sendRequest(false, mcalRequest);
	}

	// 멀티(공유)일정
	private void requestMtScheduleList(BaseScheRequest request) {
		AppLog.info(LOG_TAG, " ------------ requestScheNewMtData() \uba40\ud2f0(\uacf5\uc720)\uc77c\uc815 \ub9ac\uc2a4\ud2b8 \uc694\uccad------------ ");
		showRefreshing();

		// 공통 부분셋팅
		MySchedulePeriodRequest periodRequest = new MySchedulePeriodRequest(nextSContext);

		periodRequest.setStartDate(request.getStartDate());
		periodRequest.setEndDate(request.getEndDate());
		periodRequest.setMcalSeq(request.getMcalSeq());
		periodRequest.setMySchYn("N");
		periodRequest.setFromMillis(request.getFromMillis());
		periodRequest.setToMillis(request.getToMillis());
		periodRequest.setLangCode(request.getCalType());
		periodRequest.setKeyword(request.getMcalSeq());
		sendRequest(false, periodRequest);
	}

	// 구독일정
	protected void requestTakeScheduleList(BaseScheRequest request) {
		AppLog.info(LOG_TAG, " ------------ requestScheNewTakeData() \uad6c\ub3c5\uc77c\uc815 \ub9ac\uc2a4\ud2b8 \uc694\uccad------------ ");
		showRefreshing();

		// 공통 부분셋팅
		TcalScheduleRequest tcalRequest = new TcalScheduleRequest(nextSContext);

		tcalRequest.setStartDate(request.getStartDate());
		tcalRequest.setEndDate(request.getEndDate());
		tcalRequest.setTcalSeq(request.getMcalSeq());
		tcalRequest.setFromMillis(request.getFromMillis());
		tcalRequest.setToMillis(request.getToMillis());
		tcalRequest.setSearchKeyword(request.getCalType());
		sendRequest(false, tcalRequest);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse result) {
		hideRefreshing();
		result.getResultCode();
		String message = result.getResultMessage();
		Exception e = result.getException();
		if(e != null) {
			message = DialogHelper.getErrorMessage(getActivity(), e);
		}
		DialogHelper.showError(getActivity(), message);
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		String pid = request.getPid();
		if ("P184".equals(pid)) {
			EventTypeRequest noticeRequest = (EventTypeRequest) request;
			com.ixriren.bizbox.next.tab.notice.response.AlertCountResponse noticeResult = (com.ixriren.bizbox.next.tab.notice.response.AlertCountResponse) response;
			getTitleView().setNoticeCount(noticeResult.getAlertCount());
			if (noticeRequest.isLoading()) {
				requestSchedule("");
			}
		} else if ("P352".equals(pid)) {
			AlertCountRequest noticeRequest = (AlertCountRequest) request;
			AlertCountResponse noticeResult = (AlertCountResponse) response;
			getTitleView().setNoticeCount(noticeResult.getAlertCnt());
			if (noticeRequest.isAlertNew()) {
				requestSchedule("");
			}
		} else if ("P403".equals(pid)) {
			CalTypeDeptResult calTypeDeptResult = (CalTypeDeptResult) response;
			selectCalendar(calTypeDeptResult.getCalendarItems());
		} else if ("P313".equals(pid)) {
			// 근무일/휴일 리스트 출력
			AppLog.info(LOG_TAG, "------------ onDataRequestSuccess() PROTOCOL_MT_HOLIDAY_LIST ------------");
			BaseScheRequest baseScheRequest = (BaseScheRequest) request;
			HolidayResponse hr = (HolidayResponse) response;

			// 근무일-휴일 리스트를 저장한다.
			String strIxrirenAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name();
			String strIxrirenCategoryId = null;

			String strDouzonEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name();
			ArrayList<MtScheNewData> ixrirenEvents = hr.getHolidays(getContext(), baseScheRequest.getStartDate());
			syncIxrirenEvents(ixrirenEvents, baseScheRequest.getFromMillis(), baseScheRequest.getToMillis(), strIxrirenAccount, strIxrirenCategoryId, strDouzonEventKind);

			// Records the range as fetched so later calls to requestHoliday for the same start
			// date skip the holiday request.
			requestedHolidayKeys.put(baseScheRequest.getStartDate(), baseScheRequest.getEndDate());

			String tempCalType = baseScheRequest.getCalType();
			// The "empty" placeholder stops after holidays: they are read back, sorted by start
			// and drawn alone.
			if (tempCalType.equals("empty")) {
				// 캘린더 정보가 없는(호출 오류난) 경우, 휴일 정보만 표시한다.
				hideRefreshing();
				List<CalendarEvent> ixrirenCalendarEvents = loadHolidayEvents(baseScheRequest.getFromMillis(), baseScheRequest.getToMillis());
				if ( null != ixrirenCalendarEvents && ixrirenCalendarEvents.size() > 0 ) {
					Collections.sort(ixrirenCalendarEvents, ScheNewMainActivity.ASC_BY_START);
				}
				String calType = selectedCalendar == null ? "" : selectedCalendar.getcalType();
				monthAdapter.setEvents(ixrirenCalendarEvents, calType);
			} else if (tempCalType.equals("MYALL")) {    // 개인일정 + 공유일정 + 구독일정
				requestMyScheduleList(baseScheRequest);
			} else if (tempCalType.equals("EALL")) {    //개인일정(전체)
				requestEmpSchedule(baseScheRequest);
			} else if (tempCalType.equals("E")) {    //개인일정
				requestEmpSchedule(baseScheRequest);
			} else if (tempCalType.equals("GA")) {    //구글캘린더
				// GA uses the fragment's current range fields, not those of the request.
				requestGoogleCalendar(startMillis, endMillis);
			} else if (tempCalType.equals("MALL")) {    //공유일정(전체)
				requestMtScheduleList(baseScheRequest);
			} else if (tempCalType.equals("M")) {    //공유일정
				requestMtScheduleList(baseScheRequest);
			} else if (tempCalType.equals("T")) {    //구독일정
				requestTakeScheduleList(baseScheRequest);
			}
		} else if ("P335".equals(pid)) {
			// 개인일정 + 공유일정 리스트 출력
			AppLog.info(LOG_TAG, " ------------ onDataRequestSuccess() PROTOCOL_MT_MY_SCHEDULE_LIST ------------ ");
			hideRefreshing();
			MySchedulePeriodListRequest holidayRequest = (MySchedulePeriodListRequest) request;
			MySchedulePeriodListResult myPeriodListResult = (MySchedulePeriodListResult) response;

			// 개인일정과 공유일정에 대한 일정을 저장한다.
			String strIxrirenAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_MYALL.name();
			String strDouzonEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_MYALL.name();
			// The category id is read from the request's language-code field.
			String strIxrirenCategoryId = holidayRequest.getLangCode();
			ArrayList<MtScheNewData> myScheduleEvents = myPeriodListResult.getSchedules();
			syncIxrirenEvents(myScheduleEvents, holidayRequest.getFromMillis(), holidayRequest.getToMillis(), strIxrirenAccount, strIxrirenCategoryId, strDouzonEventKind);

			// 구글 일정과 함께 휴일 리스트도 여기서 가져와서 표시한다.
			requestAllCalendars(holidayRequest.getFromMillis(), holidayRequest.getToMillis(), strIxrirenAccount, strDouzonEventKind);
		} else if ("P302".equals(pid)) {
			// 개인일정 전체
			// 개인일정 리스트 출력
			AppLog.info(LOG_TAG, " ------------ onDataRequestSuccess() PROTOCOL_MT_EMP_SCHEDULE_LIST ------------ ");
			hideRefreshing();
			McalScheduleRequest mcalHolidayRequest = (McalScheduleRequest) request;
			McalScheduleResult mcalScheduleResult = (McalScheduleResult) response;

			// 개인일정에 대한 일정을 저장한다.
			String strIxrirenCategoryId = mcalHolidayRequest.getMcalSeq();
			String strDouzonEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();
			String strIxrirenAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();
			ArrayList<MtScheNewData> scheNewDatas = mcalScheduleResult.getSchedules();
			syncIxrirenEvents(scheNewDatas, mcalHolidayRequest.getFromMillis(), mcalHolidayRequest.getToMillis(), strIxrirenAccount, strIxrirenCategoryId, strDouzonEventKind);

			// A single personal calendar (E) is drawn from its own category. EALL first merges
			// selected Google accounts through requestAllCalendars, which draws at once when none
			// are selected.
			if (selectedCalendar.getcalType().equals("E")) {
				displayEvents(strIxrirenAccount, strIxrirenCategoryId, mcalHolidayRequest.getFromMillis(), mcalHolidayRequest.getToMillis(), AccountType.IXRIREN, strDouzonEventKind);
			} else {
				// 구글 일정과 함께 휴일 리스트도 여기서 가져와서 표시한다.
				requestAllCalendars(mcalHolidayRequest.getFromMillis(), mcalHolidayRequest.getToMillis(), strIxrirenAccount, strDouzonEventKind);
			}
		} else if ("P303".equals(pid)) {
			// 공유일정 전체
			// 공유일정 리스트 출력
			AppLog.info(LOG_TAG, " ------------ onDataRequestSuccess() PROTOCOL_MT_SCHEDULE_LIST ------------ ");
			hideRefreshing();
			MySchedulePeriodRequest mcalHolidayRequest = (MySchedulePeriodRequest) request;
			ScheduleResult mtScheduleResult = (ScheduleResult) response;

			// 공유일정에 대한 일정을 별도로 저장한다.
			String strIxrirenAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
			String strDouzonEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
			String strIxrirenCategoryId = mcalHolidayRequest.getMcalSeq();
			ArrayList<MtScheNewData> scheduleEvents = mtScheduleResult.getSchedules();
			syncIxrirenEvents(scheduleEvents, mcalHolidayRequest.getFromMillis(), mcalHolidayRequest.getToMillis(), strIxrirenAccount, strIxrirenCategoryId, strDouzonEventKind);
			// Shared and subscribed results are drawn straight away, without Google accounts.
			displayEvents(strIxrirenAccount, strIxrirenCategoryId, mcalHolidayRequest.getFromMillis(), mcalHolidayRequest.getToMillis(), AccountType.IXRIREN, strDouzonEventKind);
		} else if ("P305".equals(pid)) {
			// 구독일정 전체
			// 구독일정 리스트 출력
			AppLog.info(LOG_TAG, " ------------ onDataRequestSuccess() PROTOCOL_MT_TAKE_SCHEDULE_LIST ------------ ");
			hideRefreshing();
			TcalScheduleRequest tcalHolidayRequest = (TcalScheduleRequest) request;
			TcalScheduleResult tcalHolidayResult = (TcalScheduleResult) response;

			// 구독일정에 대한 일정을 별도로 저장한다.
			String strIxrirenAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_TAKE.name();
			String strDouzonEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_TAKE.name();
			String strIxrirenCategoryId = tcalHolidayRequest.getTcalSeq();
			ArrayList<MtScheNewData> scheNewDatas = tcalHolidayResult.getSchedules();
			syncIxrirenEvents(scheNewDatas, tcalHolidayRequest.getFromMillis(), tcalHolidayRequest.getToMillis(), strIxrirenAccount, strIxrirenCategoryId, strDouzonEventKind);
			displayEvents(strIxrirenAccount, strIxrirenCategoryId, tcalHolidayRequest.getFromMillis(), tcalHolidayRequest.getToMillis(), AccountType.IXRIREN, strDouzonEventKind);
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	/**
	 * Saves the selection as JSON for selectCalendar to restore later. The value is cleared first,
	 * so the "empty" placeholder, or an exception while building the JSON, leaves nothing saved.
	 */
	private void saveSelectedCalendar() {
		PreferenceStore store = PreferenceStore.getInstance(getActivity());
		store.setRecentCalendarData("");
		try {
			if (selectedCalendar != null && !selectedCalendar.getcalType().equals("empty")) {
				store.setRecentCalendarData(JsonUtils.toJson(selectedCalendar));
				AppLog.debug(LOG_TAG, "saveCalendarData()  CalendarData:" + store.getRecentCalendarData());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the calType to the stored rows to draw: account name, optional category (the selected
	 * mcalSeq for the single E, M and T calendars) and source. MYALL and EALL read with source
	 * ALL, which also takes events of selected accounts, and GA reads with GOOGLE using the
	 * calendar title as the account. After drawing, requestHoliday fetches fresh data.
	 */
	private void loadLocalData() {
		AppLog.info(LOG_TAG, " ------------ getLocalData() ------------ ");
		if (selectedCalendar == null) {
			AppLog.debug(LOG_TAG, " ------------ getLocalData() ------------ m_selectCalendar == null");
			return;
		}

		if (StringUtils.isEmptyOrSpace(selectedCalendar.getcalType())) {
			AppLog.debug(LOG_TAG, " ------------ getLocalData() ------------ StringUtils.isEmptyOrSpace(m_selectCalendar.getcalType())");
			return;
		}

		// These stay null for a calType that matches no branch below other than "empty".
		String strDouzoneAccount = null;
		String strDouzoneCategoryId = null;
		String strDouzoneEventKind = null;
		AccountType strAccountType = AccountType.IXRIREN;
		if (selectedCalendar.getcalType().equals("MYALL")) {
			strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_MYALL.name();
			strDouzoneEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_MYALL.name();
			strAccountType = AccountType.ALL;
		} else if (selectedCalendar.getcalType().equals("EALL")) {
			strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();
			strDouzoneEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();
			strAccountType = AccountType.ALL;
		} else if (selectedCalendar.getcalType().equals("E")) {
			strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();
			strDouzoneCategoryId = selectedCalendar.getmcalSeq();
			strAccountType = AccountType.IXRIREN;
			strDouzoneEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name();
		} else if (selectedCalendar.getcalType().equals("GA")) {
			strDouzoneAccount = selectedCalendar.getcalTitle();
			strAccountType = AccountType.GOOGLE;
			strDouzoneEventKind = CalendarEvent.CALENDAR_EVENT_KIND.GOOGLE_CALENDAR_EVENT.name();
		} else if (selectedCalendar.getcalType().equals("MALL")) {
			strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
			strAccountType = AccountType.IXRIREN;
			strDouzoneEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
		} else if (selectedCalendar.getcalType().equals("M")) {
			strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
			strDouzoneCategoryId = selectedCalendar.getmcalSeq();
			strAccountType = AccountType.IXRIREN;
			strDouzoneEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
		} else if (selectedCalendar.getcalType().equals("T")) {
			strDouzoneAccount = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_TAKE.name();
			strDouzoneCategoryId = selectedCalendar.getmcalSeq();
			strAccountType = AccountType.IXRIREN;
			strDouzoneEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_TAKE.name();
		} else {
			//캘린더 정보가 없는 경우
			if (selectedCalendar.getcalType().equals("empty")) {
				// 휴일 정보만 표시한다.
				List<CalendarEvent> ixrirenCalendarEvents = loadHolidayEvents(startMillis, endMillis);
				String calType = selectedCalendar == null ? "" : selectedCalendar.getcalType();
				monthAdapter.setEvents(ixrirenCalendarEvents, calType);
				// Unlike the other types, "empty" asks the server only when this range's holidays
				// are not yet fetched, and never asks for schedules.
				if (!requestedHolidayKeys.containsKey(startDate)) {
					requestHoliday();
				}
				return;
			}
		}
		// Cached events are drawn first for a quick display, then requestHoliday refreshes them
		// from the server.
		saveSelectedCalendar();
		displayEvents(strDouzoneAccount, strDouzoneCategoryId, startMillis, endMillis, strAccountType, strDouzoneEventKind);
		requestHoliday();
	}

	/**
	 * Replaces the stored server events for one account, category and kind within the range. The
	 * old rows are deleted first, so a null list leaves the range empty; otherwise the new list is
	 * written through the account's sync object. strDouzonEventKind must name a
	 * CALENDAR_EVENT_KIND constant, since valueOf throws otherwise; the exception is printed and
	 * nothing is deleted or written.
	 */
	private void syncIxrirenEvents(ArrayList<MtScheNewData> scheduleEvents, long startMillis, long endMillis, String strIxrirenAccount, String strIxrirenCategoryId, String strDouzonEventKind) {
		CalendarDatabase db = CalendarDatabase.getInstance(getActivity());
		if ( !db.isDbOpen() ) {
    		db.openDb();
    	}
		
		IxrirenCalendarSync sync = null;
		// The sync object is kept per account name; only IxrirenCalendarSync objects are put into
		// syncTasks here, and the cast depends on that.
		if ( syncTasks.containsKey(strIxrirenAccount) ) { // 기존 항목이 있다면
			sync = (IxrirenCalendarSync) syncTasks.get(strIxrirenAccount); // 가져옵니다.
		}
		
		if ( null == sync ) {
			sync = new IxrirenCalendarSync(getActivity(), nextSContext, strIxrirenAccount);
			syncTasks.put(strIxrirenAccount, sync);
		}
		
		try {
			// 기존 동기화 여부와 관계없이 해당 기간의 기존 자료를 전부 삭제한다.
			db.deleteEvents(strIxrirenAccount, strIxrirenCategoryId, startMillis, endMillis, CalendarEvent.CALENDAR_EVENT_KIND.valueOf(strDouzonEventKind));

			if ( null == scheduleEvents ) {
				return;
			}
			
			// 넘어온 데이터를 동기화시킨다.
			sync.syncCalendarEvent(db, startMillis, endMillis, scheduleEvents, strDouzonEventKind);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the stored holidays in the range, with the holiday kind as both account and kind and
	 * no category filter, opening the database first if needed.
	 */
	private List<CalendarEvent> loadHolidayEvents(long startMillis, long endMillis) {
		CalendarDatabase db = CalendarDatabase.getInstance(getActivity());
		if ( !db.isDbOpen() ) {
			AppLog.debug(LOG_TAG, "getHolidayEvent() DB Not Open.....\uadf8\ub798\uc11c open \ud55c\ub2e4.");
    		db.openDb();
    	}
		String strDouzonEventKind = CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name();
		List<CalendarEvent> ixrirenCalendarEvents = db.getEvents(strDouzonEventKind, null, startMillis, endMillis, strDouzonEventKind);
		return ixrirenCalendarEvents;
	}

	/**
	 * Reads rows for the source, appends stored holidays, sorts by start and hands the list to the
	 * adapter with the current calType. IXRIREN reads one account and an optional category, GOOGLE
	 * reads all selected accounts, and ALL reads the given account plus the selected accounts. A
	 * null main read shows holidays alone, and if both reads are null the adapter gets null. The
	 * spinner is stopped at the end.
	 */
	private void displayEvents(String strIxrirenAccount, String strIxrirenCategoryId, long startMillis, long endMillis, AccountType source, String strDouzonEventKind) {
		AppLog.info(LOG_TAG, " ------------ completeRecvScheduleList() ------------ strIxrirenAccount:" + strIxrirenAccount + ", strIxrirenCategoryId:" + strIxrirenCategoryId);
		CalendarDatabase db = CalendarDatabase.getInstance(getActivity());
		if ( !db.isDbOpen() ) {
    		db.openDb();
    	}
		List<CalendarEvent> ixrirenCalendarEvents = null;

		switch (source) {
			case IXRIREN:
				ixrirenCalendarEvents = db.getEvents(strIxrirenAccount, strIxrirenCategoryId, startMillis, endMillis, strDouzonEventKind);
				break;
			case GOOGLE:
				ixrirenCalendarEvents = db.getEventsForAllAccounts(startMillis, endMillis, CalendarDatabase.SelectedFilter.SELECTED_TRUE);
				break;
			case ALL:	// 개인일정 + 공유일정 + 구독 일정
				ixrirenCalendarEvents = db.getEventsWithSelectedAccounts(strIxrirenAccount, strIxrirenCategoryId, startMillis, endMillis, CalendarDatabase.SelectedFilter.SELECTED_TRUE, strDouzonEventKind);
				break;
		}

		List<CalendarEvent> holidayEvents = db.getEvents(CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name(), null, startMillis, endMillis, CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY.name());
		// Holidays are added into the list the database returned, so that list must accept
		// additions.
		if( null != holidayEvents && null != ixrirenCalendarEvents ) {
			for (CalendarEvent calendarEvent : holidayEvents) {
				ixrirenCalendarEvents.add(calendarEvent);
			}
		}

		if( null != holidayEvents && null == ixrirenCalendarEvents ) {
			ixrirenCalendarEvents = holidayEvents;
		}

		if ( null != ixrirenCalendarEvents && ixrirenCalendarEvents.size() > 0 ) {
			Collections.sort(ixrirenCalendarEvents, ScheNewMainActivity.ASC_BY_START);
		}
		String calType = selectedCalendar == null ? "" : selectedCalendar.getcalType();
		monthAdapter.setEvents(ixrirenCalendarEvents, calType);
		hideRefreshing();
	}

	/**
	 * For GA, starts one Google sync per selected account, and each result is drawn on its own
	 * through displayEvents. With no selected account, the selection falls back to the EALL
	 * default and the data reloads.
	 */
	private void requestGoogleCalendar(long startMillis, long endMillis) {
		AppLog.info(LOG_TAG, " ------------ requestGoolgeCalendar() \uad6c\uae00\uc77c\uc815\ub9cc \uc694\uccad ------------ ");
		// DB에서 선택된 구글 계정을 가져온다.
		CalendarDatabase db = CalendarDatabase.getInstance(getActivity());
		List<CalendarAccount> googleCalendarAccounts = db.getAccounts(CalendarDatabase.SelectedFilter.SELECTED_TRUE);
		String strDouzoneEventKind = CalendarEvent.CALENDAR_EVENT_KIND.GOOGLE_CALENDAR_EVENT.name();
		if (googleCalendarAccounts != null && !googleCalendarAccounts.isEmpty()) {
			for (CalendarAccount calendarAccount : googleCalendarAccounts) {
				requestGoogleAccount(startMillis, endMillis, calendarAccount, AccountType.GOOGLE, calendarAccount.getAccount(), strDouzoneEventKind);
			}
		} else {
			selectDefaultCalendar();
			updateCalendarHeader();
			loadLocalData();
		}
	}

	/**
	 * For MYALL and EALL, runs one Google sync per selected account with source ALL, passing the
	 * server account along so each finished task redraws the merged view; the screen is therefore
	 * drawn once per account. With no selected account, the server rows and holidays are drawn at
	 * once.
	 */
	private void requestAllCalendars(long startMillis, long endMillis, String strDouzonAccount, String strDouzonEventKind) {
		AppLog.info(LOG_TAG, " ------------ requestGoolgeCalendar() \uad6c\uae00\uc77c\uc815 + \uac1c\uc778\uc77c\uc815 \uc694\uccad ------------ ");
		// DB에서 선택된 구글 계정을 가져온다.
		CalendarDatabase db = CalendarDatabase.getInstance(getActivity());
		List<CalendarAccount> googleCalendarAccounts = db.getAccounts(CalendarDatabase.SelectedFilter.SELECTED_TRUE);
		if (googleCalendarAccounts != null && !googleCalendarAccounts.isEmpty()) {
			for (CalendarAccount calendarAccount : googleCalendarAccounts) {
				requestGoogleAccount(startMillis, endMillis, calendarAccount, AccountType.ALL, strDouzonAccount, strDouzonEventKind);
			}
		} else {
			displayEvents(strDouzonAccount, null, startMillis, endMillis, AccountType.ALL, strDouzonEventKind);
		}
	}

	/**
	 * Checks one account's stored ID token before syncing. verifyIdToken works over the network,
	 * and any failure there counts as an invalid token.
	 */
	private void requestGoogleAccount(long startMillis, long endMillis, CalendarAccount calendarAccount, AccountType accountType, String strDouzoneAccount, String strDouzoneEventKind) {
		AppLog.info(LOG_TAG, " ------------ requestGoolgeCalendar() \uad6c\uae00 AsyncTask ------------ strDouzoneAccount:" + strDouzoneAccount + ", strDouzoneEventKind:" + strDouzoneEventKind);

		// If the stored ID token fails verification, the request parameters are saved in fields
		// and a silent sign-in is started. handleSignInResult reads those fields back to rerun
		// the sync with a server auth code. With several accounts, each failing call overwrites
		// them, so only the last call's values are used.
		if (!verifyIdToken(calendarAccount.getIdToken())) {
			requestAccount = strDouzoneAccount;
			requestStartMillis = startMillis;
			requestEndMillis = endMillis;
			requestSource = accountType;
			requestEventKind = strDouzoneEventKind;
			//ID Token Refresh
			refreshIdToken();
		} else {
			// The saved re-auth parameters are kept when the token is valid, so a pending sign-in
			// can still use them.
			runGoogleSync(startMillis, endMillis, calendarAccount, accountType, strDouzoneAccount, strDouzoneEventKind, null, null, GoogleCalendarTask.RequestType.REQUEST_TYPE_SYNC_EVENT);
		}
	}

	/**
	 * Builds one GoogleCalendarTask and runs it on the thread pool, so several accounts sync in
	 * parallel. The listener shows the spinner in onTaskFinished. In onSyncResult, a non-empty
	 * authTokenInput reports an authorization failure, and any other result redraws the range from
	 * the database. A null account together with a server auth code and an account name is the
	 * re-auth form that handleSignInResult uses.
	 */
	private void runGoogleSync(long startMillis, long endMillis, CalendarAccount calendarAccount, AccountType accountType, String strDouzoneAccount, String strDouzoneEventKind, String serverAuthCode, String strAccountName, GoogleCalendarTask.RequestType requestType) {
		GoogleCalendarTask task = new GoogleCalendarTask(getActivity(), nextSContext, requestType);
		task.setSyncParams(calendarAccount, strDouzoneAccount, accountType, startMillis, endMillis, strDouzoneEventKind, serverAuthCode, strAccountName);
		task.setListener(new GoogleCalendarTask.SyncListener() {
			@Override
			public void onTaskFinished(AsyncTask asyncTask) {
				showRefreshing();
			}

			@Override
			public void onSyncResult(String strDouzonAccount, AccountType accountType, long startMillis, long endMillis, String strDouzonEventKind, String authTokenInput) {
				if (StringUtils.isNotEmpty(authTokenInput)) {
					hideRefreshing();

					try {
						// Errors while showing the dialog are ignored.
						DialogHelper.showDialog(getActivity(), getString(R.string.schenew_google), getString(R.string.schenew_google_auth_fail));
					} catch (Exception exp) {
					}
				} else {
					displayEvents(strDouzonAccount, null, startMillis, endMillis, accountType, strDouzonEventKind);
				}
			}
		});
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Checks the token's signature and audience with the Google ID token verifier and returns true
	 * only for a token it accepts. Security, I/O and main-thread network exceptions are printed
	 * and return false, as does a rejected token.
	 */
	private boolean verifyIdToken(String strIdToken) {
    	try {
			HttpTransport transport = AndroidHttp.newCompatibleTransport();
			JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();

			GoogleIdTokenVerifier verifier = new GoogleIdTokenVerifier.Builder(transport, jsonFactory)
				    // Specify the CLIENT_ID of the app that accesses the backend:
				    .setAudience(Collections.singletonList("YOUR_CLIENT_ID.apps.googleusercontent.com"))
				    .build();

			GoogleIdToken idToken = verifier.verify(strIdToken);
			if (idToken != null) {
				AppLog.debug(LOG_TAG, "checkVerifierIDToken() \uc720\ud6a8\ud55c ID Token");
				return true;
			} else {
				AppLog.debug(LOG_TAG, "checkVerifierIDToken() \uc720\ud6a8\ud558\uc9c0 \uc54a\uc740 ID Token");
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NetworkOnMainThreadException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Builds the sign-in client once, asking for a server auth code, an ID token, the calendar
	 * scope and the email, then signs in silently. A task that has already succeeded is handled at
	 * once; otherwise handleSignInResult runs when the task succeeds.
	 */
	private void refreshIdToken() {
		AppLog.info(LOG_TAG, "onRefreshIdToken()");
		if (googleSignInClient == null) {
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestServerAuthCode("YOUR_CLIENT_ID.apps.googleusercontent.com")
					.requestIdToken("YOUR_CLIENT_ID.apps.googleusercontent.com")
					.requestScopes(new Scope("https://www.googleapis.com/auth/calendar"))
					.requestEmail()
					.build();

			googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
		}
		Task<GoogleSignInAccount> task = googleSignInClient.silentSignIn();
		if (task.isSuccessful()) {
			GoogleSignInAccount account = task.getResult();
			handleSignInResult(account);
		} else {
			task.addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
				@Override
				public void onSuccess(GoogleSignInAccount account) {
					handleSignInResult(account);
				}
			});
		}
	}

	/**
	 * Reruns the sync from the fields saved by requestGoogleAccount, with no stored account, the
	 * new server auth code and the account email, as a re-auth request; its result is drawn like
	 * any other sync.
	 */
	private void handleSignInResult(GoogleSignInAccount acct) {
		AppLog.info(LOG_TAG, "handleSignInResult() GoogleSignInAccount , acct.getId():" + acct.getId() + ", acct.getEmail():" + acct.getEmail() + ", acct.getDisplayName():" + acct.getDisplayName() + ", acct.getFamilyName():" + acct.getFamilyName() + ", acct.getPhotoUrl():" + acct.getPhotoUrl());
		runGoogleSync(requestStartMillis, requestEndMillis, null, requestSource, requestAccount, requestEventKind, acct.getServerAuthCode(), acct.getEmail(), GoogleCalendarTask.RequestType.REQUEST_TYPE_SYNC_EVENT_RE_AUTH);
	}
}
