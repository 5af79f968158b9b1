/*
 * Shows a swipeable month calendar of resource bookings merged with entries from a holiday
 * response, and sends taps on it to the detail, search and my-resource screens. onCreate2 builds
 * the pager adapter first, because the listener-forwarding helpers do nothing while monthAdapter
 * is null. Each load is a chain: requestSchedules asks for the visible grid range, the P313 reply
 * fills scheduleList and sends the resource search, and the P197 reply runs mergeSchedules, which
 * filters, sorts and hands the combined list to the adapter. Both requests share startDate and
 * endDate, which are replaced whenever the pager reports a new month. Vertical swipes on the
 * calendar show or hide the search bar.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.push.data.PushResource;
import com.ixriren.bizbox.next.tab.resource.data.ResSearchListRequestData;
import com.ixriren.bizbox.next.tab.resource.data.ResourceScheduleListData;
import com.ixriren.bizbox.next.tab.resource.monthview.DataElementary;
import com.ixriren.bizbox.next.tab.resource.monthview.DataOneDay;
import com.ixriren.bizbox.next.tab.resource.monthview.MonthPagerAdapter;
import com.ixriren.bizbox.next.tab.resource.monthview.OnDayClickListener;
import com.ixriren.bizbox.next.tab.resource.monthview.OnMonthTouchListener;
import com.ixriren.bizbox.next.tab.resource.monthview.OnScheduleSelectedListener;
import com.ixriren.bizbox.next.tab.resource.request.ResourceSearchListRequest;
import com.ixriren.bizbox.next.tab.resource.response.ScheduleListResponse;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.schedule_new.request.BaseScheRequest;
import com.ixriren.bizbox.next.tab.schedule_new.response.HolidayResponse;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeRefreshLayout;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 자원 - 메인 월간 화면
 */
public class ResourceMonthFragment extends BaseFragment implements ResSchMainActivity.BackPressListener {

	private static final String TAG = "d";

	/* 요청받은 코드에 대한 값 설정 */
	public static final int REQUEST_DETAIL = 25;
	/**
	 * Request codes for startActivityForResult; onActivityResult2 reloads the month for either
	 * one, but only when the result is RESULT_OK.
	 */
	public static final int REQUEST_SEARCH = 26;

	/* 현재 사용중인 뷰 */
	private TextView monthText;
	private TextView selectDateButton;
	private View searchBar;
	private View tempView;
	private ViewPager viewPager;
	private CommonSwipeRefreshLayout swipeRefreshLayout;
	private CommonTitleView titleView;

	/**
	 * Raw screen coordinates of the current calendar gesture: the down point, then the latest move
	 * or up point, used to pick the swipe direction.
	 */
	private float downX;
	private float upX;

	private float downY;
	private float upY;

	/**
	 * Up minus down. The two are compared by absolute size, so a mostly vertical swipe is the only
	 * kind that toggles the search bar.
	 */
	private float deltaX;
	private float deltaY;

	private Animation appearAnimation;
	private Animation disappearAnimation;

	// 날짜 변수
	private int currentYear;
	private int currentMonth;
	/**
	 * Bounds of the visible grid in the yyyyMMdd form that requestResourceList converts to
	 * yyyy-MM-dd. initStartEndDates sets them first, and each pager month change replaces them.
	 */
	private String startDate;
	private String endDate;

	/**
	 * Entries from the P313 reply. The list is rebuilt on every reply and is never left null after
	 * one, so mergeSchedules can walk it.
	 */
	private ArrayList<MtScheNewData> scheduleList;
	/**
	 * Bookings from the P197 reply, filtered by status in mergeSchedules before they reach the
	 * adapter.
	 */
	private ArrayList<ResourceScheduleListData> resourceScheduleList;

	/**
	 * Follows the month the pager reports and the last tapped day; the header month text is built
	 * from it.
	 */
	private Calendar selectedCalendar;
	// 전체, 즐겨찾기 구분
	private int scheduleType = SCHEDULE_TYPE_ALL;

	private final String DATE_FORMAT = "yyyyMMdd";
	private final String DATE_FORMAT_DASH = "yyyy-MM-dd";

	/**
	 * Created in initViewPager. The forward helpers and several listeners need it to exist first.
	 */
	private MonthPagerAdapter monthAdapter;

	public ResourceMonthFragment() {
		setFragmentTag(IntentActions.RES_SCHEDULE_MONTH);
	}

	/**
	 * Passes the listener to the adapter. If monthAdapter has not been created yet, the listener
	 * is dropped without notice, so call these only after initViewPager.
	 */
	private void forwardScheduleListener(OnScheduleSelectedListener l) {
		if (monthAdapter != null) {
			monthAdapter.setDateChangeListener(l);
		}
	}

	private void forwardDayListener(OnDayClickListener l) {
		if (monthAdapter != null) {
			monthAdapter.setClickDayListener(l);
		}
	}

	private void forwardTouchListener(OnMonthTouchListener l) {
		if (monthAdapter != null) {
			monthAdapter.setMonthTouchListener(l);
		}
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_res_schedule_month);

		AppLog.log(TAG, "onCreate()");
		// Order matters: initViewPager creates monthAdapter before initSearchBar and initListeners
		// forward their listeners to it, and initRefresh must create swipeRefreshLayout before
		// anything toggles it.
		initRefresh();
		initViewPager();
		initTitle();
		initDateViews();
		initSearchBar();
		initListeners();
		// Shows the spinner for the first load, after initRefresh turned it off; mergeSchedules or
		// onRequestError turns it off again.
		swipeRefreshLayout.setRefreshing(true);

		// The first range must be computed before any request, because requestSchedules reads
		// startDate and endDate.
		initStartEndDates();

		// A push redirect opens the detail screen instead, so the first load is not sent in that
		// case.
		if (!handleRedirect()) {
			requestSchedules(true);
		}
	}

	/**
	 * When the fragment is opened from a push, this goes straight to the detail screen and the
	 * initial schedule request is skipped. If the JSON fails to parse, no redirect happens and
	 * the schedules are loaded as usual.
	 */
	private boolean handleRedirect() {
		Bundle extras = getArguments();
		if ((extras != null) && extras.containsKey("redirect_data")) {
			// 넘어온 데이터 가져와서 푸시데이터 셋팅
			PushResource data = null;
			try {
				String json = extras.getString("redirect_data");
				data = JsonUtils.fromJson(json, PushResource.class);

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (data == null) {
				return false;
			}

			// 상세보기 이동
			ResDetailFragment frag = new ResDetailFragment();
			Bundle bundle = new Bundle();

			bundle.putString("extra_res_seq", data.getResSeq());
			bundle.putString("extra_start_date", data.getStartDate());
			// The detail screen learns through this request-type string that it was opened from a
			// push.
			bundle.putString("extra_request_type", "PUSH");
			frag.setArguments(bundle);
			showFragment(frag);
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		// Registers again on every resume, because handleBackPressed clears the listener. The cast
		// requires the host to be ResSchMainActivity.
		super.onResume();
		((ResSchMainActivity) getActivity()).setBackPressListener(this);
	}

	private void initRefresh() {
		swipeRefreshLayout = (CommonSwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads without the progress indicator, since the swipe spinner is already
				// showing.
				requestSchedules(false);
			}
		});
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_month);
		monthAdapter = new MonthPagerAdapter(getActivity());
		monthAdapter.setFixSixWeek(true);
		monthAdapter.setResourceWeekHeight(ViewPager.LayoutParams.MATCH_PARENT);
		viewPager.setAdapter(monthAdapter);
		viewPager.addOnPageChangeListener(monthAdapter);
		// Page 500 is the starting page and is shown as the current month, leaving pages on both
		// sides for prev and next; the today button jumps back to it.
		viewPager.setCurrentItem(500);
		viewPager.setOffscreenPageLimit(1);
	}

	private void initTitle() {
		titleView = getTitleView();
		titleView.setTitleText(getString(R.string.res_schedule_main_title));
		titleView.setLeftButton(CommonTitleView.TYPE_BACK);
		titleView.setRightButton(CommonTitleView.TYPE_MENU);
		titleView.setRightSecondButton(CommonTitleView.TYPE_MY); // 내자원

	}

	@Override
	public void onTitleButtonClick(int buttonId) {
		// The my-resources button opens its list here; every button id, this one included, is
		// still passed to the base handler.
		if (buttonId == CommonTitleView.TYPE_MY) {
			showFragment(new ResMyListFragment());
		}
		super.onTitleButtonClick(buttonId);
	}

	private void initDateViews() {
		monthText = (TextView) findViewById(R.id.tv_now_month);

		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added for display; January gives 1.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		// Cloned so that later setTimeInMillis calls on selectedCalendar do not alter this local
		// instance.
		selectedCalendar = (Calendar) calendar.clone();

		monthText.setText(String.format(getString(R.string.res_month_date), currentYear, currentMonth));

		selectDateButton = (TextView) findViewById(R.id.btn_select_data);
		selectDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showScheduleTypeMenu();
			}
		});

		ImageView prev = (ImageView) findViewById(R.id.btn_prev);
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
		});

		ImageView next = (ImageView) findViewById(R.id.btn_next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		});

		// Today button: resets the adapter, then returns the pager to starting page 500.
		TextView currentMonth = (TextView) findViewById(R.id.btn_today);
		currentMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (monthAdapter != null) {
					monthAdapter.resetToToday();
				}
				viewPager.setCurrentItem(500);
			}
		});

		currentMonth.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The adapter's draw flag is on only between the press and the release of the
				// today button.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					monthAdapter.setDrawFlag(true);
					break;
				case MotionEvent.ACTION_UP:
					monthAdapter.setDrawFlag(false);
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener above still
				// fires on release.
				return false;
			}
		});
	}

	protected void showScheduleTypeMenu() {
		COptionMenu option = new COptionMenu(getActivity());
		option.addItem(getString(R.string.schedule_type_all));
		option.addItem(getString(R.string.res_schedule_type_favorite));
		option.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's id is matched against SCHEDULE_TYPE_ALL (0) and
				// SCHEDULE_TYPE_FAVORITE (1). Any other id leaves scheduleType unchanged but still
				// pushes it to the adapter.
				switch (v.getId()) {
				case SCHEDULE_TYPE_ALL:
					scheduleType = SCHEDULE_TYPE_ALL;
					selectDateButton.setText(R.string.schedule_type_all);
					break;
				case SCHEDULE_TYPE_FAVORITE:
					scheduleType = SCHEDULE_TYPE_FAVORITE;
					selectDateButton.setText(R.string.res_schedule_btn_favorite);
					break;
				}
				// Only the adapter is updated; changing the type sends no new request.
				monthAdapter.setScheduleType(scheduleType);
			}
		});
		option.show();
	}

	private void initSearchBar() {
		tempView = findViewById(R.id.view_temp);
		searchBar = findViewById(R.id.ll_search_bar);
		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ResSchSearchActivity.class);
				// The month is zero-padded to two digits, so month 7 is sent as the year followed
				// by "07". Both values come from initDateViews, and paging does not update them.
				intent.putExtra("data", String.format("%d%02d", currentYear, currentMonth));
				// The type is sent as a decimal string: "0" for all, "1" for favorites.
				intent.putExtra("data2", String.format("%d", scheduleType));

				startActivityForResult(intent, REQUEST_SEARCH);
			}
		});
		appearAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.appear_from_top);
		appearAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// tempView appears only after the appear animation ends, and disappears as soon as
				// the disappear animation starts.
				tempView.setVisibility(View.VISIBLE);
			}
		});
		disappearAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.disappear);
		disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				tempView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The bar is set GONE only at the end, so it stays visible while the disappear
				// animation plays.
				searchBar.setVisibility(View.GONE);
			}
		});
		forwardTouchListener(new OnMonthTouchListener() {
			@Override
			public void onMonthTouch(MotionEvent event) {
				// Every calendar touch disables pull-to-refresh. Only a downward swipe made while
				// the search bar is already visible turns it back on.
				swipeRefreshLayout.setEnabled(false);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getRawX();
					downY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					upX = event.getRawX();
					upY = event.getRawY();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					upX = event.getRawX();
					upY = event.getRawY();

					deltaX = upX - downX;
					deltaY = upY - downY;

					// Horizontal swipes take no action here; only vertical ones affect the search
					// bar. Example: down at (100,200) and up at (110,500) give deltaX 10 and
					// deltaY 300, which counts as a downward swipe.
					if (Math.abs(deltaX) > Math.abs(deltaY)) {
						// 왼쪽 to 오른쪽
						if (deltaX > 0) {
						}
						// 오른쪽 to 왼쪽
						else if (deltaX < 0) {
						}
					} else {
						// 위 to 아래
						if (deltaY > 0) {
							// The first downward swipe reveals the bar; a later one, with the bar
							// already shown, enables pull-to-refresh instead.
							if (searchBar.getVisibility() != View.VISIBLE) {
								searchBar.clearAnimation();
								searchBar.setVisibility(View.VISIBLE);
								searchBar.startAnimation(appearAnimation);
							} else {
								swipeRefreshLayout.setEnabled(true);
							}
						}
						// 아래 to 위
						else if (deltaY < 0) {
							// An upward swipe starts hiding the bar only if it is not already
							// GONE; setting GONE is left to the animation's end callback.
							if (searchBar.getVisibility() != View.GONE) {
								searchBar.clearAnimation();
								searchBar.startAnimation(disappearAnimation);
							}
						}
					}
				}
			}
		});
	}

	private void initListeners() {
		forwardScheduleListener(new OnScheduleSelectedListener() {
			@Override
			public void onScheduleSelected(long viewedTimeMillis, String startDateStr, String endDateStr) {
				// The pager reports the viewed month's time and its grid bounds. The bounds
				// replace startDate and endDate before the reload reads them.
				selectedCalendar.setTimeInMillis(viewedTimeMillis);
				monthText.setText(String.format(getString(R.string.schedule_month_date), selectedCalendar.get(Calendar.YEAR),
						selectedCalendar.get(Calendar.MONTH) + 1));
				startDate = startDateStr;
				endDate = endDateStr;

				AppLog.log(TAG, "setOnChangeMonthListener() m_strStartDate:" + startDate + ", m_strEndDate:" + endDate);
				requestSchedules(true);
			}
		});
		forwardDayListener(new OnDayClickListener() {
			@Override
			public void onDayClick(DataOneDay day, int viewedYear, int viewedMonth) {
				// Cloned so the day object held by the adapter is not changed through
				// selectedCalendar.
				selectedCalendar = (Calendar) day.getDayCalendar().clone();

				if (monthAdapter != null) {
					monthAdapter.setSelectedDay(day);
				}
				openDayDetail(day);
			}
		});
	}

	protected void openDayDetail(DataOneDay day) {
		ArrayList<DataElementary> m_arrayElementaryData = day.getElementaryData();
		// A null or empty entry list opens nothing.
		if (m_arrayElementaryData != null) {
			if (m_arrayElementaryData.size() == 0) {
				return;
			}
		} else {
			return;
		}

		try {
			Intent i = new Intent(getActivity(), ResSchListDetailActivity.class);
			
			// Every entry of the day is sent as JSON, together with the day's time in milliseconds
			// and the current schedule type.
			String json = JsonUtils.toJson(m_arrayElementaryData);
			i.putExtra("data_item", json);

			i.putExtra("data", day.getDayCalendar().getTimeInMillis());
			i.putExtra("data2", scheduleType);
			
			// Only the first resource booking supplies resSeq and the start date. Holiday entries
			// hold MtScheNewData and are skipped; if the day has no booking, these extras are not
			// set.
			for (int k = 0; m_arrayElementaryData.size() > k; k++) {
				DataElementary kOne = m_arrayElementaryData.get(k);
				if (kOne.getObjectData() == null) {
					continue;
				}
				if (kOne.getObjectData() instanceof ResourceScheduleListData) {
					ResourceScheduleListData libData = (ResourceScheduleListData) kOne.getObjectData();
					i.putExtra("extra_res_seq", libData.getresSeq());
					i.putExtra("extra_start_date", libData.getstartDate());
					break;
				}
			}
			
			startActivityForResult(i, REQUEST_DETAIL);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	// 이번 달 화면(6주)의 시작일과 종료일 계산
	private void initStartEndDates() {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		// DAY_OF_WEEK is 1 for Sunday, so this lands on the Sunday on or before the first of the
		// month; when the first is a Wednesday (4), it moves back 3 days.
		calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
		startDate = DateUtils.calendarToDateString(calendar);
		// Six days on is that week's Saturday, and five more weeks reach the last cell of a
		// six-week grid, 41 days after the start, matching the adapter's fixed six weeks.
		calendar.add(Calendar.DAY_OF_MONTH, 6);
		calendar.add(Calendar.WEEK_OF_MONTH, 5);
		endDate = DateUtils.calendarToDateString(calendar);
		AppLog.log(TAG, "InitStartEnd() m_strStartDate:" + startDate + ", m_strEndDate:" + endDate);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Both the swipe spinner and the progress indicator are cleared before the base class
		// handles the error, so a failed load leaves neither showing.
		swipeRefreshLayout.setRefreshing(false);
		hideProgress(false);
		
		super.handleResponseWithFragment(request, response, this);
	}

	@Override
	public void handleBackPressed() {
		ResSchMainActivity activity = ((ResSchMainActivity) getActivity());
		// The listener is cleared before onBackPressed, so the activity handles this press without
		// this fragment registered.
		activity.setBackPressListener(null);
		activity.onBackPressed();
	}

	public static final Comparator<DataElementary> START_TIME_ORDER = new Comparator<DataElementary>() {
		// Start times are compared as strings with the default-locale Collator.
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(DataElementary lhs, DataElementary rhs) {
			return compareStartTime(lhs, rhs);
		}

		public int compareStartTime(DataElementary lhs, DataElementary rhs) {
			return collator.compare(lhs.getStartTime(), rhs.getStartTime());
		}
	};

	public void showDayElementary(ArrayList<DataElementary> list) {
		if (monthAdapter == null) {
			return;
		}
		// The list is applied to the page currently shown.
		monthAdapter.setMonthData(list,viewPager.getCurrentItem());
	}

	/**
	 * Marks holiday entries in mergeSchedules; resource entries use their parsed sechType instead.
	 */
	public static final int GUBUN_NONE = -1;
	public static final int SCHEDULE_TYPE_ALL = 0;
	public static final	int SCHEDULE_TYPE_FAVORITE = 1;

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// Canceled or failed results leave the month as it is.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_DETAIL) {
			// Returning from detail or search triggers a full reload with the progress indicator
			// shown.
			onInitData(null);
		}
		if (requestCode == REQUEST_SEARCH) {
			onInitData(null);
		}
	}

	protected void requestSchedules(boolean hasProgress) {
		// 일정 리스트 요청
		BaseScheRequest request = new BaseScheRequest(nextSContext);
		// The range comes from initStartEndDates or from the latest month change.
		request.setStartDate(startDate);
		request.setEndDate(endDate);

		// When hasProgress is true, the indicator stays up until the P197 reply hides it, because
		// the P313 reply chains into requestResourceList.
		sendRequest(hasProgress, request);
	}

	protected void requestResourceList() {
		ResSearchListRequestData body = new ResSearchListRequestData();
		// Stored dates are yyyyMMdd; this request takes yyyy-MM-dd.
		body.setstartDate(StringUtils.convertDateFormat(startDate, DATE_FORMAT, DATE_FORMAT_DASH));
		body.setendDate(StringUtils.convertDateFormat(endDate, DATE_FORMAT, DATE_FORMAT_DASH));
		body.setsechType("");

		ResourceSearchListRequest request = new ResourceSearchListRequest(nextSContext);
		request.setSearchRequest(body);
		// Sent without a progress indicator of its own, since one may still be showing from
		// requestSchedules.
		sendRequest(false, request);
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Schedule and resource data both arrive through this callback. P313 fills
		// scheduleList and then starts the P197 request. P197 triggers the merge, so the two calls
		// always run in that order.
		if ("P313".equals(request.getPid())) {
			// The old list is dropped first. A null result becomes an empty list, so
			// mergeSchedules never iterates null.
			if (scheduleList != null) {
				scheduleList.clear();
				scheduleList = null;
			}
			scheduleList = ((HolidayResponse) response).getHolidays(getContext(), startDate);
			if (scheduleList == null) {
				scheduleList = new ArrayList<MtScheNewData>();
			}
			requestResourceList();
		} else if ("P197".equals(request.getPid())) {
			// This reply ends the chain, so the indicator started by requestSchedules is hidden
			// here.
			hideProgress(true);

			if (resourceScheduleList != null) {
				resourceScheduleList.clear();
				resourceScheduleList = null;
			}
			resourceScheduleList = ((ScheduleListResponse)response).getScheduleList();
			mergeSchedules();
		}
	}

	private void mergeSchedules() {
		// Holidays are added first with GUBUN_NONE, followed by the bookings.
		ArrayList<DataElementary> m_arrayScheduleList = new ArrayList<DataElementary>();
		if (scheduleList != null) {
			for (int i = 0; scheduleList.size() > i; i++) {
				MtScheNewData item = scheduleList.get(i);

				DataElementary list = new DataElementary();
				list.setGubunCode(GUBUN_NONE);
				list.setObjectData(item);
				list.setTitle(item.getschTitle());
				list.setStartTime(item.getstartDate());
				list.setEndTime(item.getendDate());
				list.setAllDayYn(item.getalldayYn());
				
				m_arrayScheduleList.add(list);
			}
		}
		for (int i = 0; resourceScheduleList.size() > i; i++) {
			ResourceScheduleListData item = resourceScheduleList.get(i);
			// Bookings with an empty status or with status RJ, CA or CR are left out of the
			// calendar.
			if (StringUtils.isEmpty(item.getstatusCode())) {
				continue;
			}
			if (item.getstatusCode().equals("RJ")) {
				continue;
			}
			if (item.getstatusCode().equals("CA")) {
				continue;
			}
			if (item.getstatusCode().equals("CR")) {
				continue;
			}

			m_arrayScheduleList.add(toElementary(item));
		}

		// The list is only sorted when it has entries. The adapter is refreshed in every case.
		if (m_arrayScheduleList.size() > 0) {
			// Collections.sort is stable, so entries with equal start times keep holidays ahead of
			// bookings.
			Collections.sort(m_arrayScheduleList, START_TIME_ORDER);
		}
		showDayElementary(m_arrayScheduleList);

		// The current schedule type is applied again after the new data is set.
		monthAdapter.setScheduleType(scheduleType);
		swipeRefreshLayout.setRefreshing(false);
	}

	public static DataElementary toElementary(ResourceScheduleListData item) {
		DataElementary list = new DataElementary();

		list.setObjectData(item);

		list.setschseq(item.getschSeq());

		// The title is the resource name and request text joined by a dash. The bracketed tag
		// joins employee name and duty with no separator.
		list.setTitle(item.getresName() + "-" + item.getreqText());

		list.setCreateNameDuty("[" + item.getresEmpName() + item.getdutyName() + "]");
		list.setStartTime(item.getstartDate());
		list.setEndTime(item.getendDate());
		list.setAllDayYn(item.getalldayYn());
		list.setColor(item.getcolor());

		int type = 0;
		try {
			// A sechType that does not parse as an integer leaves the type at 0.
			type = Integer.parseInt(item.getsechType());
		} catch (Exception e) {
		}
		list.setGubunCode(type);

		boolean past = false;
		Calendar now = Calendar.getInstance(Locale.getDefault());
		int nowDate = DateUtils.calendarToDateInt(now);

		// The last four characters of endDate are dropped and the rest is parsed as an int to
		// compare with today's date int; a 12-digit value keeps its first eight digits.
		String entTime = item.getendDate().substring(0, item.getendDate().length() - 4);

		int end = Integer.parseInt(entTime);
		// The booking counts as past only when today is strictly after its end day; a booking that
		// ends today is not past.
		if (nowDate > end) {

			past = true;
		}

		list.setResource(getStatusType(item.getstatusCode(), past));

		return list;
	}

	public static int getStatusType(String statusCode, boolean past) {
		// CR and CA map to -1, CO and RC to 1, RE and RJ to 0. Any other code, null included,
		// stays -1, because each comparison calls equals on the literal.
		int type = -1;
		if ("CR".equals(statusCode) || "CA".equals(statusCode)) {
			type = -1;
		} else if ("CO".equals(statusCode) || "RC".equals(statusCode)) {
			type = 1;
		} else if ("RE".equals(statusCode) || "RJ".equals(statusCode)) {
			type = 0;
		}
		return type;
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		// Runs after a successful detail or search result and reloads the month with the progress
		// indicator shown.
		requestSchedules(true);
	}
}
