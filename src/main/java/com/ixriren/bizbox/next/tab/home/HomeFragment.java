/*
 * Builds the home screen from a top grid of seven quick-menu buttons, a paged bottom menu that
 * also carries server-defined custom buttons, a profile header, and one list area. The list area
 * shows either alerts with an alert/mention tab pair or a timeline, depending on
 * isAlertTabSupported. onCreate2 fills the layout and starts the first requests, and onResume
 * redraws badges, profile and counts. Requests go out through sendRequest or
 * showLoadingAndRequest, and onRequestSuccess dispatches on the request pid to update views and
 * the paging cursors alertLastId, timelinePage and timelineLastId. MQTT push messages feed
 * scheduleAlertReload, which reloads the alert list at once or when the user scrolls back to the
 * top.
 */
package com.ixriren.bizbox.next.tab.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.auth2fa.data.QRCODE_TYPE;
import com.ixriren.bizbox.next.tab.chatting.cache.TemporaryContentCache;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.image.LogoutRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertCountRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertListRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertReadRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertSendRequest;
import com.ixriren.bizbox.next.tab.home.request.TimelineCountRequest;
import com.ixriren.bizbox.next.tab.home.request.TimelineListRequest;
import com.ixriren.bizbox.next.tab.home.response.AlertCountResponse;
import com.ixriren.bizbox.next.tab.home.response.AlertListResponse;
import com.ixriren.bizbox.next.tab.home.response.TimelineCountResponse;
import com.ixriren.bizbox.next.tab.home.response.TimelineListResponse;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.home.view.AlertListAdapter2;
import com.ixriren.bizbox.next.tab.home.view.IvMainBackground;
import com.ixriren.bizbox.next.tab.home.view.TimelineListAdapter;
import com.ixriren.bizbox.next.tab.main.helper.LogoImageLoader;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.data.CustomBtnData;
import com.ixriren.bizbox.next.tab.main.data.FunctionData;
import com.ixriren.bizbox.next.tab.main.data.LogoData;
import com.ixriren.bizbox.next.tab.main.menu.CustomMenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.mt2.request.DeviceRequest;
import com.ixriren.bizbox.next.tab.organize.OrgChartDbManager;
import com.ixriren.bizbox.next.tab.organize.response.ClientInfoResponse;
import com.ixriren.bizbox.next.tab.organize.data.ClientInfoList;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.ClientInfoCache;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiPushMessageResponse;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CustomViewPager;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 앱 기본 메인 화면
 */
public class HomeFragment extends BaseFragment {

	private static final String TAG = "c";

	/**
	 * Function serial numbers below this value belong to the seven top buttons (setupMenuItems
	 * matches button index 0..6 against them). The bottom pager starts collecting functions from
	 * serial 7 upward.
	 */
	private final static int MENU_INDEX_BOTTOM_START = 7;
	/**
	 * Passed to the pager adapter as its column count, so each bottom page holds six cells, laid
	 * out in instantiateItem as a 2-column by 3-row grid.
	 */
	private static final int BOTTOM_PAGE_SIZE = 6;

	/**
	 * Values held in alertType. They pick which tab's counts and pages are requested and whether
	 * long click is offered.
	 */
	private static final int ALERT_TYPE_ALERT = 10;
	private static final int ALERT_TYPE_MENTION = 11;

	/**
	 * Shared formatter for the scroll-bar date label. The scroll callback replaces this initial
	 * pattern with a resource pattern through applyPattern before each format call.
	 */
	private final String dateFormatPattern = "yyyyMMdd";
	private SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, BizboxNextApplication
			.getSavedLocale(getContext()));

	private String alertSearchType;

	/**
	 * Request code for the company picker started from the profile header. Short.MAX_VALUE is
	 * 32767, which fits in the lower 16 bits that support-library fragments allow for request
	 * codes.
	 */
	public static final int REQUEST_COMPANY_CHANGE = Short.MAX_VALUE;

	/**
	 * Paging cursor for the alert list, taken from each P353 reply's timestamp and sent by
	 * loadAlertNewList. A request timestamp of "0" means first page, and the P353 handler clears
	 * the list before inserting that page.
	 */
	private String alertLastId = "0";
	private int alertType = ALERT_TYPE_ALERT;
	private CommonSwipeListView alertListView;
	private AlertListAdapter2 alertAdapter;
	private CommonSwipeListView timelineListView;
	private TimelineListAdapter timelineAdapter;
	/**
	 * Timeline cursor and page. Both are written only from P192 replies, and refreshTimeline
	 * resets them to null and 1 before requesting the first page.
	 */
	private String timelineLastId = null;
	private int timelinePage = 1;

	/**
	 * Button ids in a fixed order; each position is the function serial number that button
	 * displays, for example position 2 (btn_center_center) shows the function whose serial is "2".
	 */
	private ArrayList<Integer> menuButtonIds;
	private Animation fadeInAnimation;
	private CustomViewPager bottomViewPager;
	private GroupLinearLayout alertTabLayout;
	/**
	 * 하단 메뉴 목록에서 첫 번째 커스텀 버튼 항목의 위치
	 */
	private int emptyItemIndex = -1;

	/**
	 * Set only when the alert tab is set up at creation. The first mention-count reply uses it to
	 * open the mention tab if mentions are waiting and then load the first page, after which it is
	 * cleared so later count replies leave the tab alone.
	 */
	private boolean pendingMentionCheck = false;
	/**
	 * Set by scheduleAlertReload when a reload is wanted while the list is scrolled away from the
	 * top. The scroll-position callback reloads once the first visible row is 0 again and clears
	 * the flag.
	 */
	private boolean alertScrolledToTop = false;


	/**
	 * Posts the delayed alert reloads. Handler() binds to the looper of the thread that constructs
	 * the fragment.
	 */
	private Handler mainHandler = new Handler();

	/**
	 * 홈 간편 메뉴 리스너
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the function code that setupMenuItems stored for this button; buttons
			// left without a match stay disabled and do not deliver clicks.
			MenuType menuType = MenuType.fromCode((String) v.getTag());
			menuType.launch(getActivity(), null);
			// The unread count is zeroed locally after launching, so the next refreshMenuCounts
			// drops this button's badge and pulse.
			if (menuType.getUnreadCount() > 0) {
				menuType.setUnreadCount(0);
			}
		}
	};
	private NoticeButtonView noticeButton;

	/**
	 * Message 0 marks msg.obj as activated. A message whose what is a top-button id fades that
	 * button in; startMenuAnimations sends these ids one after another with delays.
	 */
	private Handler menuAnimHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				View v = (View) msg.obj;
				v.setActivated(true);
				break;
			case R.id.btn_left_top:
			case R.id.btn_right_top:
			case R.id.btn_left_bottom:
			case R.id.btn_right_bottom:
			case R.id.btn_center_center:
			case R.id.btn_center_bottom:
			case R.id.btn_right_center:
				View view = findView(msg.what);
				AppLog.info(TAG, view.getVisibility() + " >>>>>>>> " + view.getTag());
				// setupMenuItems leaves every button INVISIBLE, so the first message per button
				// fades it in. A button that is already visible only has any pending animation
				// cleared, so a repeated message does not replay the fade.
				if (view.getVisibility() == View.INVISIBLE) {
					view.startAnimation(fadeInAnimation);
					view.setVisibility(View.VISIBLE);
				} else {
					view.setAnimation(null);
				}
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void onInitData(Bundle savedInstanceState) {

		// Only restored state is read. A fresh start leaves the settings badge to
		// setupProfileButtons in onResume.
		if(savedInstanceState == null) {
			return;
		}

		boolean refreshSettingsMarketVersion = savedInstanceState.getBoolean(
				"market_update_refresh");
		if(refreshSettingsMarketVersion) {
			updateSettingNotice();
		}
	}
	
	/**
	 * Reads deviceId from the stored JSON. If the JSON is missing or malformed, the exception is
	 * logged, deviceId stays empty and the DeviceRequest is still sent.
	 */
	private void requestDeviceInfo() {

		String deviceId = "";
		try {
			PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
			JSONObject jsonObject = new JSONObject(preferenceStore.getDefaultMt2Info());
			deviceId = jsonObject.getString("deviceId");

		} catch (Exception e) {
			e.printStackTrace();
		}

		BaseRequest request = new DeviceRequest(nextSContext, deviceId);
		sendRequest(false, request);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// P141 shows the failure toast here and skips the common handling; its success toast is
		// shown in onRequestSuccess.
		if ("P141".equals(request.getPid())) {
			Toast.makeText(getActivity(), R.string.open_door_fail, Toast.LENGTH_LONG).show();
			return;
		} else {
			// Every failure other than P141 takes down the loading overlay at once and then goes
			// through the common fragment response handling.
			hideLoading(findView(R.id.fl_loading_view), false);
		}
		super.handleResponseWithFragment(request, response, this);
	}

	/**
	 * The fragment tag lets the hosting code find this screen as the home tab.
	 */
	public HomeFragment() {
		super();
		setFragmentTag(IntentActions.TAG_HOME);
	}

	@Override
	public void onCreate2(Bundle arg0) {
		super.onCreate2(arg0);

		// The layout must be set before setupMenuButtons, because every step there looks up views
		// with findView.
		setContentView(R.layout.fragment_home_bg_white);
		BizboxNextApplication.trackScreen(getString(R.string.analytics_main_white_bg));

		setupMenuButtons();

		// The profile photo comes from the organization database, so a finished download redraws
		// the header and refreshes alert rows that may show names from it. The getActivity() check
		// skips the work when the fragment is no longer attached.
		OrgChartDbManager.getInstance(getActivity()).setDownloadListener(new OrgChartDbManager.DownloadListener2() {

			@Override
			public void onSuccess() {
				if (getActivity() == null) {
					return;
				}
				drawUserInfo();
				if (alertAdapter != null) {
					if(!alertAdapter.isEmpty()) {
						alertAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onProgress(long loaded, long total, int progressAsPercent) {

			}

			@Override
			public void onStart(long total) {

			}

			@Override
			public void onFailure() {

			}

			@Override
			public void onCancel() {

			}
		});

		setupSearchButton();
	}

	/**
	 * Shows the total-search button only when the context has a non-empty P340 URL and passes
	 * version check 255. The click first asks for contact permission and starts the search screen
	 * only when it is granted; denial does nothing.
	 */
	private void setupSearchButton() {
		ImageView btnTsearch = findView(R.id.iv_main_tsearch);
		if (nextSContext != null
				&& StringUtils.isNotEmpty(nextSContext.getProtocolUrl("P340"))
				&& nextSContext.isSetUpVersionCheck(255)) {
			btnTsearch.setVisibility(View.VISIBLE);
			btnTsearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					PermissionListener permissionListener = new PermissionListener() {

						@Override
						public void onPermissionGranted(List<String> granted) {
							Intent intent = new Intent(IntentActions.ACTION_TOTAL_SEARCH);
							intent.putExtra("use_search_text", false);
							startActivity(intent);
						}

						@Override
						public void onPermissionDenied(List<String> denied) {

						}
					};

					PermissionChecker.checkContactPermission(getActivity(), null, permissionListener);
				}
			});
		} else {
			btnTsearch.setVisibility(View.GONE);
		}
	}

	/**
	 * Order matters: setupMenuItems fills menuButtonIds and hides the buttons before
	 * startMenuAnimations schedules their fade-in, and setupBottomPager assigns bottomViewPager
	 * before custom-button downloads can refresh it. In alert mode, pendingMentionCheck is raised
	 * before the two count requests so the mention reply can choose the opening tab.
	 */
	private void setupMenuButtons() {
		setupMenuItems();
		setupBottomPager();
		startMenuAnimations();
		loadLogo();
		loadBackground();

		if (isAlertTabSupported()) {
			setupAlertList();
			pendingMentionCheck = true;
			loadAlerts(true, true);
		} else {
			setupNoticeButton();
			setupTimelineList();
		}
		requestOrgChart();
	}

	/**
	 * Notice button is used only in timeline mode; its badge is the sum of unread counts from
	 * MenuType.getTotalUnread and is refreshed again on each P014 reply.
	 */
	private void setupNoticeButton() {
		findView(R.id.iv_main_notice).setVisibility(View.VISIBLE);
		noticeButton = findView(R.id.iv_main_notice);
		noticeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = IntentFactory.create(true, IntentActions.ACTION_NOTICE);
				startActivity(intent);
			}
		});
		noticeButton.setNoticeCount(MenuType.getTotalUnread());
	}

	/**
	 * Timeline mode hides the alert block and shows the timeline list with an empty adapter that
	 * P192 replies fill.
	 */
	private void setupTimelineList() {
		findView(R.id.ll_alert_new).setVisibility(View.GONE);
		findView(R.id.ll_timeline).setVisibility(View.VISIBLE);
		timelineAdapter = new TimelineListAdapter(getActivity(), R.layout.view_list_row_home_timeline,
				new ArrayList<TimelineList>());
		timelineListView = findView(R.id.home_timeline_list);
		timelineListView.setListAdapter(timelineAdapter);
		timelineListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				refreshTimeline();
			}

			@Override
			public void onLoadMore() {
				// isReverseOrder carries the server's more-pages flag. It is cleared only after
				// loadNextTimelinePage, which checks the flag itself, so a second load-more before
				// the next P192 reply is ignored.
				if (timelineAdapter.isReverseOrder()) {
					loadNextTimelinePage();
					timelineAdapter.setReverseOrder(false);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TimelineList item = (TimelineList) parent.getItemAtPosition(position);
				timelineAdapter.onItemClick(item);
			}
		});
	}

	/**
	 * Alert mode shows the alert block with its two tabs, hides the timeline and notice button,
	 * and wires the list's refresh, paging, item click and scroll-bar date label.
	 */
	private void setupAlertList() {
		findView(R.id.ll_alert_new).setVisibility(View.VISIBLE);
		findView(R.id.ll_timeline).setVisibility(View.GONE);
		findView(R.id.iv_main_notice).setVisibility(View.GONE);

		alertTabLayout = findView(R.id.gl_tab_alert);
		alertTabLayout.setDefaultCheckId(R.id.tab_alert);
		alertTabLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

			@Override
			public void onGroupChecked(ViewGroup view, View child) {
				// alertType is set before the loads because loadAlerts and loadAlertPage read it
				// to choose the count and the mention flag; the page load uses timestamp "0", so
				// the new tab's list replaces the old one.
				switch (child.getId()) {
				case R.id.tab_alert:
					alertType = ALERT_TYPE_ALERT;
					loadAlerts(false, true);
					loadAlertPage(true);
					break;
				case R.id.tab_mention:
					alertType = ALERT_TYPE_MENTION;
					loadAlerts(false, true);
					loadAlertPage(true);
					break;
				}
				setAlertLongClickEnabled(alertType);
			}
		});

		alertAdapter = new AlertListAdapter2(getActivity(), R.layout.view_list_row_total_alert_list, new
				ArrayList<AlertListNewData>(), nextSContext);
		alertAdapter.setDisplayMode(MAIN_DISPLAY.BgWhiteTango);
		alertListView = findView(R.id.lv_new_alarm);
		alertListView.setListAdapter(alertAdapter);
		alertListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads the current tab's count and its first page without the
				// overlay spinner.
				loadAlerts(false, true);
				loadAlertPage(false);
			}

			@Override
			public void onLoadMore() {
				// Same pattern as the timeline: loadAlertNewList must run while the more-pages
				// flag is still set, then the flag is cleared until the next P353 reply sets it.
				if (alertAdapter.isReverseOrder()) {
					loadAlertNewList();
					alertAdapter.setReverseOrder(false);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AlertListNewData item = (AlertListNewData) parent.getItemAtPosition(position);
				// Opens the tapped alert and sends a read request for just that alert id.
				alertAdapter.openAlert(item);
				String[] markAsReadIds = new String[1];
				markAsReadIds[0] = item.getAlertId();
				markAlertsRead(markAsReadIds);
			}
		});

		SwipeMenuListView listView = alertListView.getSwipeMenuListView();
		listView.setScrollBarPanel(R.layout.view_list_row_scrollbar_panel);
		listView.getScrollBarPanel().setVisibility(View.GONE);
		listView.setOnPositionChangedListener(new SwipeMenu.OnPositionChangedListener() {
			@Override
			public void onPositionChanged(SwipeMenu menu, int position, View scrollBarView) {

				// With no rows the scroll-bar panel is hidden. Otherwise a deferred reload runs
				// when the list is back at the top, or the panel shows the date of the row at the
				// current position.
				if (alertAdapter == null || alertAdapter.isEmpty()) {
					scrollBarView.setVisibility(View.GONE);
				} else {
					if (alertScrolledToTop && menu != null && menu.getFirstVisiblePosition() == 0) {
						alertScrolledToTop = false;
						loadAlerts(false, true);
						loadAlertPage(false);
					} else {
						TextView scrollbarText = scrollBarView.findViewById(R.id.tv_scrollbar_panel);
						// Replaces the formatter's pattern on every position change, so the label
						// always uses the resource pattern rather than yyyyMMdd.
						dateFormat.applyPattern(getContext().getString(R.string.main_alarm_scrollbar_date_time));
						AlertListNewData todo = alertAdapter.getItem(position);
						Date date = todo.getItemCalendar().getTime();
						if (date != null) {
							String scrollText = dateFormat.format(date);
							if (scrollText != null) {
								scrollbarText.setText(scrollText);
							}
							scrollBarView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

	}

	/**
	 * Reloads counts and the first page one second later when the list is at its top row. When the
	 * user is scrolled down, only alertScrolledToTop is set, and the scroll-position listener
	 * performs the reload once the first visible row returns to 0.
	 */
	public void scheduleAlertReload() {
		if (alertListView == null) {
			return;
		}
		if (alertListView.getSwipeMenuListView().getFirstVisiblePosition() == 0) {
			alertScrolledToTop = false;
			mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					loadAlerts(false, true);
					loadAlertPage(false);
				}
			}, 1000);
		} else {
			alertScrolledToTop = true;
		}
	}


	/**
	 * Long click is offered only on the alert tab: after confirmation it sends an AlertSendRequest
	 * with type "ALERT". The mention tab removes the listener; P353 replies call this again so the
	 * listener matches the current tab.
	 */
	public void setAlertLongClickEnabled(int alertType) {
		if (alertListView == null) {
			return;
		}

		if (alertType == ALERT_TYPE_ALERT) {
			alertListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					DialogHelper.showConfirmDialog(getActivity(), getString(R.string.alert), getString(R.string
							.main_alarm_popup_read_all), new ActionCallback() {
								@Override
								public void onPositive() {
									loadAlertsByType("ALERT");
								}

								@Override
								public void onNegative() {
								}
							});
					return true;
				}
			});
		} else if (alertType == ALERT_TYPE_MENTION) {
			alertListView.setOnItemLongClickListener(null);
		}
	}

	/**
	 * Size and scale type are reset to wrap_content and FIT_CENTER on every call, because onResume
	 * calls this again after the fallback branch may have fixed the view at 200x36 dp.
	 */
	private void loadLogo() {
		LogoData logo = MainDataHelper.getMainLogo(getActivity());
		ImageView imgView = findView(R.id.img_logo);
		ViewGroup.LayoutParams params = imgView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		imgView.setLayoutParams(params);
		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (logo != null) {
			LogoImageLoader imageLoader = new LogoImageLoader(getActivity(), logo);
			imageLoader.display((ImageView) findView(R.id.img_logo));
		} else if (isValidCode(Build.MODEL)) {
			imgView.setImageResource(R.drawable.img_main_logo_white);
			params = imgView.getLayoutParams();
			// Converts dp to pixels for the current display; at a density of 2.0, 200 dp becomes
			// 400 px wide and 36 dp becomes 72 px high.
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
					.getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources()
					.getDisplayMetrics());
			imgView.setLayoutParams(params);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.requestLayout();
		} else {
			imgView.setImageResource(R.drawable.img_main_logo_2);
		}
	}

	/**
	 * The server logo is used as background only when its image type is MAIN_BACKGROUND; otherwise
	 * the view loads its own background image.
	 */
	private void loadBackground() {
		IvMainBackground backgroundImg = findView(R.id.iv_main_background);
		LogoData logo = MainDataHelper.getMainLogo(getActivity());
		if (logo != null && logo.getImgType() == LogoData.LOGO_TYPE.MAIN_BACKGROUND) {
			LogoImageLoader imageLoader = new LogoImageLoader(getActivity(), logo);
			imageLoader.display(backgroundImg);
		} else {
			backgroundImg.loadBackgroundImage();
		}
	}

	private boolean isValidCode(String code) {
		return true;
	}

	/**
	 * Each resume redraws menu badges, profile, logo and profile buttons and asks for counts. Only
	 * timeline mode refreshes its list here; alert mode relies on push reloads and the list's own
	 * refresh.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MenuType.clearSelection();
		refreshMenuCounts();
		drawUserInfo();
		loadLogo();
		setupProfileButtons();
		setupAuth2faButton();
		requestMainCount();
		if(!isAlertTabSupported()) {
			refreshTimeline();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the pulse animators attached to the top button icons while the screen is not
		// visible.
		stopMenuAnimations();
	}

	/**
	 * 간편 메뉴 설정
	 */
	private void setupMenuItems() {
		// Built once; later calls reuse the same ids, and their order fixes which function serial
		// each button shows.
		if (menuButtonIds == null) {
			menuButtonIds = new ArrayList<Integer>();
			menuButtonIds.add(R.id.btn_left_top);
			menuButtonIds.add(R.id.btn_right_top);
			menuButtonIds.add(R.id.btn_center_center);
			menuButtonIds.add(R.id.btn_right_center);
			menuButtonIds.add(R.id.btn_left_bottom);
			menuButtonIds.add(R.id.btn_center_bottom);
			menuButtonIds.add(R.id.btn_right_bottom);
		}
		// 메뉴 권한
		BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));
		for (int i = 0; i < menuButtonIds.size(); i++) {
			View view = findView(menuButtonIds.get(i));

			view.setOnClickListener(menuClickListener);
			// Every button starts hidden, disabled, untagged and empty. A button whose serial has
			// no matching function keeps this state, so once faded in it shows an empty,
			// unclickable slot.
			view.setVisibility(View.INVISIBLE);
			view.setEnabled(false);
			view.setTag(null);
			ImageView icon = view.findViewById(R.id.iv_icon);
			icon.setImageDrawable(null);

			ImageView noti = view.findViewById(R.id.iv_noti);

			TextView text = view.findViewById(R.id.tv_title);
			text.setText("");

			TextView count = view.findViewById(R.id.tv_count);
			count.setText("");
			int index = 0;
			index += i;
			ArrayList<FunctionData> functionList = BizboxNextApplication
					.getFunctionList();
			// 메뉴 순서 정렬
			for (int j = 0; j < functionList.size(); j++) {
				FunctionData data = functionList.get(j);

				int menuIndex = -1;
				try {
					menuIndex = Integer.parseInt(data.getFunctionSn());
					if (index != menuIndex) {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				AppLog.trace(" Main Menu Sorting...  Function Cd = " + data.getFunctionCd() + " menuIndex =" + menuIndex);

				String key = data.getFunctionCd();

				MenuType menuType = MenuType.fromCode(key);
				// An unknown function code stops the search and leaves the button blank and
				// disabled.
				if (menuType == null) {
					break;
				}

				view.setTag(data.getFunctionCd());
				// The button is tagged with the function code that the click listener and
				// updateMenuBadge read back, and it is enabled according to the server's flag.
				view.setEnabled(data.isEnableYn());

				MenuItem menu = menuType.getPrimaryItem();
				text.setText(menu.getTitleRes());
				icon.setImageResource(menu.getWhiteIconRes());
				break;
			}
		}
	}

	private void startMenuAnimations() {
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		if (menuButtonIds != null) {
			for (int i = 0; i < menuButtonIds.size(); i++) {
				// Each button's id is the message what, sent (i + 1) * 200 ms later, so the seven
				// buttons fade in at 200, 400, … 1400 ms.
				menuAnimHandler.sendEmptyMessageDelayed(menuButtonIds.get(i), (i + 1) * 200);
			}
		}
	}

	/**
	 * Turns the server's custom-button list into CustomMenuItem entries and keeps their images in
	 * a cache folder. Each image is loaded from the cached file when it exists and is non-empty,
	 * otherwise downloaded. Buttons are matched with the previously saved list by URL so that
	 * image files no longer used are deleted. The new list is then saved for the next comparison.
	 */
	private List<MenuItem> buildCustomButtons() {
		PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());

		List<MenuItem> customItems = new ArrayList<>();
		List<CustomBtnData> customBtnList = MainDataHelper.parseCustomBtnList(nextSContext);
		// 커스텀 버튼 이미지 저장 폴더
		File dstDir = BizboxNextApplication.getExternalCachePath(getActivity(), 17);
		final String dstDirPath = dstDir.getAbsolutePath();

		Map<String, CustomBtnData> oldCustomBtns = new HashMap<>();
		if (preferenceStore.getCustomButtons() != null) {
			for (CustomBtnData btnData : preferenceStore.getCustomButtons()) {
				oldCustomBtns.put(btnData.getUrl(), btnData);
			}
		}

		if (customBtnList != null) {
			for (int i = 0; i < customBtnList.size(); i++) {
				final CustomMenuItem customMenuItem = new CustomMenuItem(customBtnList.get(i));
				customItems.add(customMenuItem);
				final CustomBtnData btnData = customMenuItem.getData();
				final CustomBtnData savedData = oldCustomBtns.get(btnData.getUrl());

				int width, height;
				// The placeholder's minimum size is the target size for both scaled cached bitmaps
				// and downloaded images.
				Drawable placeHolder = getResources().getDrawable(R.drawable.btn_main_bott_download_blue);
				width = placeHolder.getMinimumWidth();
				height = placeHolder.getMinimumHeight();

				if(btnData.getImgList() != null) {
					for (int index = 0; index < btnData.getImgList().size(); index++) {
						final int position = index;
						CustomBtnData.CustomButtonImgInfo info = btnData.getImgList().get(index);
						final CustomBtnData.CustomButtonImgInfo dstFile = info;
						File orgFile = new File(dstDirPath, info.getImgFileName());
						if (orgFile.isFile() && orgFile.length() > 0) {
							info.setBitmap(ImageUtils.loadScaledBitmap(orgFile.getAbsolutePath(), width, height));
						} else {
							info.download(nextSContext, dstDirPath, width, height, new CustomBtnData.OnCustomButtonListener() {
								@Override
								public void drawCustomButton() {
									// Only the download of the button's last image refreshes the
									// pager, which needs bottomViewPager already assigned by
									// setupBottomPager.
									if (position == btnData.getImgList().size() - 1) {
										bottomViewPager.getAdapter().notifyDataSetChanged();
									}

									// After a new image arrives, the saved image with the same
									// display and image type but a different file name is deleted.
									// The first type match ends the search.
									if (savedData != null) {
										for (CustomBtnData.CustomButtonImgInfo imgInfo : savedData.getImgList()) {
											if (imgInfo.getDisplayType().equals(dstFile.getDisplayType()) && imgInfo.getImgType
													().equals(dstFile.getImgType())) {
												if (!imgInfo.getImgFileName().equals(dstFile.getImgFileName())) {
													File oldFile = new File(dstDirPath, imgInfo.getImgFileName());
													if (oldFile.isFile()) {
														oldFile.delete();
													}
												}
												break;
											}
										}
									}
								}
							});
						}
					}
				}
				// Removing each current URL leaves in the map only buttons the server no longer
				// sends, and their files are deleted below.
				oldCustomBtns.remove(btnData.getUrl());
			}
		}

		for (CustomBtnData customBtnData : oldCustomBtns.values().toArray(new CustomBtnData[0])) {
			for (CustomBtnData.CustomButtonImgInfo imgInfo : customBtnData.getImgList()) {
				File oldFile = new File(dstDirPath, imgInfo.getImgFileName());
				if (oldFile.isFile()) {
					oldFile.delete();
				}
			}
		}

		preferenceStore.setCustomButtons(customBtnList);

		return customItems;
	}

	private void setupBottomPager() {
		bottomViewPager = findView(R.id.main_bottom_viewpager);
		bottomViewPager.getViewTreeObserver();

		List<MenuType> menuItems = new ArrayList<MenuType>();

		// 메뉴 권한
		BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));
		// Collects bottom menu entries in serial order from 7 upward. A match increments index and
		// resets i to -1, so the scan restarts from the first entry and stops at the first missing
		// serial. Example: serials 7, 8 and 10 give 7 and 8; 9 is never found, so 10 is never
		// reached.
		if (BizboxNextApplication.getFunctionList() != null && !BizboxNextApplication.getFunctionList().isEmpty()) {
			int index = 0;
			index = MENU_INDEX_BOTTOM_START;
			ArrayList<FunctionData> functionList = BizboxNextApplication.getFunctionList();
			// 메뉴 순서 정렬
			for (int i = 0; i < functionList.size(); i++) {
				FunctionData data = functionList.get(i);

				int menuIndex = -1;
				try {
					menuIndex = Integer.parseInt(data.getFunctionSn());

					if (index != menuIndex) {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();

					continue;
				}

				AppLog.trace(" Main Bottom Menu Sorting... Function Cd = " + data.getFunctionCd() + " menuIndex=" + menuIndex);

				String key = data.getFunctionCd();

				// A matched entry is added only when it is marked visible on the main screen and
				// its menu type is enabled, yet the serial still advances so later entries can be
				// collected.
				if (data.isMainVisible()) {
					MenuType menuType = null;

					try {
						menuType = MenuType.fromCode(key);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (BizboxNextApplication.isFunctionEnabled(menuType)) {
						menuItems.add(menuType);
					}
				}

				index++;
				i = -1;
			}
		}

		// Each custom button takes an EMPTY placeholder slot, and the real items are stored in
		// MenuType. emptyItemIndex records the first slot so the pager can map slot i to custom
		// item i - emptyItemIndex. Example: four regular items and two custom buttons put EMPTY at
		// 4 and 5, emptyItemIndex is 4, and slot 5 shows custom item 1.
		List<MenuItem> customItems = buildCustomButtons();
		if (customItems.size() > 0) {
			for (MenuItem customItem : customItems) {
				menuItems.add(MenuType.EMPTY);
			}
			MenuType.setEmptyItems(customItems);
			emptyItemIndex = menuItems.indexOf(MenuType.EMPTY);
		}

		// The adapter pads menuItems with nulls in place, after emptyItemIndex has been computed.
		MainBottomPagerAdapter adapter = new MainBottomPagerAdapter(getActivity(), BOTTOM_PAGE_SIZE, menuItems);
		bottomViewPager.setAdapter(adapter);

		final LinearLayout llBottomNavi = findView(R.id.main_bottom_navidot_area);
		// One indicator dot per page; every dot except the last gets 10 dp right padding, and the
		// first starts selected.
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView img = new ImageView(getActivity());
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (i != adapter.getCount() - 1) {
				img.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics()), 0);
			}
			if (i == 0) {
				img.setSelected(true);
			}
			img.setImageResource(R.drawable.btn_main_bottom_navi_selector_2);
			llBottomNavi.addView(img);
		}

		// With one page or none the dots stay in the layout but are hidden.
		if (adapter.getCount() <= 1) {
			llBottomNavi.setVisibility(View.INVISIBLE);
		} else {
			llBottomNavi.setVisibility(View.VISIBLE);
		}

		bottomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int pageIndex) {
				// Marks only the dot for the shown page as selected; an index beyond the dot count
				// leaves the dots unchanged.
				if (pageIndex < llBottomNavi.getChildCount()) {
					for (int i = 0; i < llBottomNavi.getChildCount(); i++) {
						if (i == pageIndex) {
							llBottomNavi.getChildAt(i).setSelected(true);
						} else {
							llBottomNavi.getChildAt(i).setSelected(false);
						}
					}
				}
			}
		});
	}

	/**
	 * 사용자 정보 그리기
	 */
	private void drawUserInfo() {
		// Returns early when there is no context or the fragment is detached, for example when the
		// org-chart download finishes later.
		AppLog.info(TAG, "drawUserInfo()");
		if (nextSContext == null || getActivity() == null) {
			return;
		}

		RoundedCornerImageView ivProfile = findView(R.id.iv_profile_photo);
		ImageView ivChangeCompany = findView(R.id.iv_profile_change_company);
		TextView tvCompanyName = findView(R.id.tv_profile_company);
		TextView tvName = findView(R.id.tv_profile_name);

		ProfileInfo data = null;
		// The profile photo is looked up only when the organization database file is ready;
		// without a profile or picture id the image view keeps whatever it shows.
		if (OrganizeHelper.getInstance(getActivity()).isDbFileReady()) {
			data = OrganizeHelper.getInstance(getActivity()).findProfile(nextSContext.getDeptSeq(), nextSContext.getEmpSeq());
		}

		if (data != null && StringUtils.isNotEmpty(data.getPicFileId())) {
			ProfileImageLoader prof = new ProfileImageLoader(getActivity(), R.drawable.profil_no_img);
			prof.load(ivProfile, data.getEid(), data.getPicFileId());
		}

		tvCompanyName.setText(nextSContext.getCompName());
		tvName.setText(nextSContext.getEmpName());
		// The profile photo always opens the company picker; the name row does so only when the
		// user has more than one company, and its listener is removed otherwise.
		ivProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntentActions.ACTION_COMPANY_SELECT);
				intent.putExtra("extra_is_default_company_chagne", false);
				startActivityForResult(intent, REQUEST_COMPANY_CHANGE);
			}
		});
		final List<CompanyData> companyList = MainDataHelper.parseCompanyList(nextSContext);
		if (companyList != null && companyList.size() > 1) {
			ivChangeCompany.setVisibility(View.VISIBLE);
			findView(R.id.tl_profile_name).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IntentActions.ACTION_COMPANY_SELECT);
					intent.putExtra("extra_is_default_company_chagne", false);
					startActivityForResult(intent, REQUEST_COMPANY_CHANGE);
				}
			});
		} else {
			ivChangeCompany.setVisibility(View.GONE);
			findView(R.id.tl_profile_name).setOnClickListener(null);
		}
	}

	/**
	 * Refreshes the settings update badge and wires settings and logout. Logout confirmation sends
	 * a LogoutRequest when the context has a P329 URL, and the P329 success reply then calls
	 * logout; without that URL the session is ended locally at once.
	 */
	private void setupProfileButtons() {
		updateSettingNotice();
		((NoticeButtonView) findView(R.id.iv_profile_setting)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = IntentFactory.create(true, IntentActions.ACTION_SETTING);
				startActivity(intent);
			}
		});

		findView(R.id.iv_profile_logout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String confirmMsg = getString(R.string.logout_confirm);

				DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), confirmMsg,
						getString(R.string.confirm), getString(R.string.cancel), new ActionCallback() {

					@Override
					public void onPositive() {
						// 로그아웃 요청
						if (nextSContext.isProtocolUrl("P329")) {
							LoginSuccessInfo lsi = new LoginSuccessInfo(getActivity());
							LogoutRequest logouRequest = new LogoutRequest(getActivity(), nextSContext,
									MainDataHelper.getCurrentCompany(), lsi.getMobileId(), lsi.getLoginId(),
									"12");
							requestWithProgress(logouRequest);
						} else {
							logout();
						}

					}

					@Override
					public void onNegative() {
						// do nothing.
					}
				});
			}
		});
	}

	private void updateSettingNotice() {
		NoticeButtonView btnSetting = findView(R.id.iv_profile_setting);
		// The settings badge shows 1 while an update is available and 0 otherwise.
		if (BizboxNextApplication.isUpdateAvailable()) {
			btnSetting.setNoticeCount(1);
		} else {
			btnSetting.setNoticeCount(0);
		}
	}

	/**
	 * Ends the session locally: closes the host activity, clears the application's context and
	 * opens the login screen.
	 */
	private void logout() {
		getActivity().finish();
		((BizboxNextApplication) getActivity().getApplicationContext()).setNextSContext((NextSContext) null);
		IntentActions.launchLogin(getActivity(), true, null);
	}

	/**
	 * 2단계 인증을 사용할 때만 인증 버튼 표시
	 */
	private void setupAuth2faButton() {
		// The button is shown only when two-factor authentication is enabled for the context; the
		// click asks for camera permission and then opens the 2FA screen with QR code type ALL.
		View btn2Fa = findView(R.id.btn_auth_2fa);
		if (nextSContext.isUseTwoFactorAuthenticationYn()) {
			btn2Fa.setVisibility(View.VISIBLE);
			btn2Fa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> granted) {
							Intent intent = IntentFactory.create(true, IntentActions.ACTION_AUTH_2FA);
							intent.putExtra("extra_set_qrcode_type", QRCODE_TYPE.ALL.name());
							startActivity(intent);
						}

						@Override
						public void onPermissionDenied(List<String> denied) {
						}
					};

					PermissionChecker.checkCameraPermission(getContext(), null, permissionListener);
				}
			});
		} else {
			btn2Fa.setVisibility(View.GONE);
			btn2Fa.setOnClickListener(null);
		}
	}

	private void stopMenuAnimations() {
		if (menuButtonIds != null) {
			for (int i = 0; i < menuButtonIds.size(); i++) {
				View view = findView(menuButtonIds.get(i));
				stopViewAnimation(view);
			}
		}
	}

	/**
	 * Recomputes badge, count text and pulse for each top button from the current MenuType unread
	 * counts.
	 */
	private void refreshMenuCounts() {
		if (menuButtonIds != null) {
			for (int i = 0; i < menuButtonIds.size(); i++) {
				View view = findView(menuButtonIds.get(i));
				updateMenuBadge(view);
			}
		}
	}

	/**
	 * Disabled buttons are skipped because updateMenuBadge never attaches an animator to them. An
	 * enabled button's icon tag, when set, holds its ScalePulseAnimator, which is released and
	 * cleared.
	 */
	private void stopViewAnimation(View v) {
		if (v == null) {
			return;
		}

		if (v.isEnabled() == false) {
			return;
		}

		ImageView iconView = v.findViewById(R.id.iv_icon);
		iconView.clearAnimation();
		Object tag = iconView.getTag();
		if (tag != null) {
			((ScalePulseAnimator) tag).release();
			iconView.setTag(null);
		}
	}

	/**
	 * Draws one top button's badges from its function code tag: draft and reservation markers, the
	 * mail approval marker, the unread count and a pulsing icon. Disabled buttons are left alone.
	 */
	private void updateMenuBadge(View v) {
		if (v.isEnabled() == false) {
			return;
		}

		String tag = (String) v.getTag();
		MenuType menuType = MenuType.fromCode(tag);
		int unreadCount = menuType.getUnreadCount();

		TextView countText = v.findViewById(R.id.tv_count);
		ImageView icon = v.findViewById(R.id.iv_icon);
		ImageView notice = v.findViewById(R.id.iv_noti);
		ImageView imgReservation = v.findViewById(R.id.iv_reservation);

		ImageView tempSaveIcon = v.findViewById(R.id.iv_temp_save);

		updateTempSaveBadge(tempSaveIcon, menuType);
		updateMessageBadge(imgReservation,menuType);

		// The MAIL button's notice icon reflects unread items of APPROVAL_MAIL, when that function
		// is enabled, rather than mail's own count.
		if (menuType != null && menuType.equals(MenuType.MAIL)) {
			MenuType menuTypeRequest = MenuType.fromCode(MenuType.APPROVAL_MAIL.getPrimaryItem().getCode());
			if (menuTypeRequest != null && BizboxNextApplication.isFunctionEnabled(menuTypeRequest)) {
				if (menuTypeRequest.getUnreadCount() > 0) {
					notice.setImageResource(R.drawable.noti_check_pad);
				} else {
					notice.setImageResource(R.drawable.btn_main_noti_selector);
				}
			}
		}

		if (unreadCount > 0) {
			if (!v.isSelected()) {
				v.setSelected(true);
			}
			// Counts above 99 show "99+", single digits are zero-padded (5 becomes "05"), and 10
			// to 99 show as is (42 stays "42").
			if (unreadCount > 99) {
				countText.setText("99+");
			} else if (unreadCount < 10) {
				countText.setText(String.format("%02d", unreadCount));
			} else {
				countText.setText(String.valueOf(unreadCount));
			}
			countText.setVisibility(View.VISIBLE);

			// The icon tag holds the running animator; when one is already attached, a repeated
			// refresh keeps it instead of starting a second one.
			if (icon.getTag() != null) {
				return;
			}
			ScalePulseAnimator animator = new ScalePulseAnimator(icon, 750, 0.9F, 1.1F);
			animator.start();
			icon.setTag(animator);
		} else {
			// A zero count clears the selection, text and pulse, and releases the stored animator
			// so stopViewAnimation finds nothing left.
			v.setSelected(false);
			countText.setText("");
			countText.setVisibility(View.INVISIBLE);
			icon.clearAnimation();
			Object obj = icon.getTag();
			if (obj != null) {
				((ScalePulseAnimator) obj).release();
				icon.setTag(null);
			}
		}
	}


	/**
	 * Only the MESSAGE button uses the reservation marker, shown while its alarm count is above
	 * zero; other types leave it untouched.
	 */
	private void updateMessageBadge(ImageView imgReservation, MenuType menuType) {
		if (imgReservation == null) {
			return;
		}

		if (menuType == null) {
			return;
		}

		final int alarmCount = menuType.getAlarmCount();

		switch (menuType) {
			case MESSAGE:
				if (alarmCount > 0) {
					imgReservation.setVisibility(View.VISIBLE);
				} else {
					imgReservation.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * Shows the draft marker when TemporaryContentCache holds saved content under the menu type's
	 * enum name; TALK is skipped, and a missing cache counts as zero.
	 */
	private void updateTempSaveBadge(ImageView tempSaveIcon, MenuType menuType) {
		if (tempSaveIcon == null) {
			return;
		}

		if (menuType == null) {
			return;
		}

		if (menuType == MenuType.TALK) {
			return;
		}

		TemporaryContentCache cache = TemporaryContentCache.getInstance(getContext());
		long tempSaveNum = 0;
		if (cache != null) {
			tempSaveNum = cache.getContentCount(menuType.name(), null);
		}

		if (tempSaveNum > 0) {
			tempSaveIcon.setVisibility(View.VISIBLE);
		} else {
			tempSaveIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Get home message list(Count)
	 */
	public void loadHomeMessages(boolean showProgress) {
		BaseRequest request = new TimelineCountRequest(nextSContext);
		sendRequest(showProgress, request);
	}

	/**
	 * Restarts the timeline at page 1 with no sync time, so the P192 reply replaces the list. The
	 * progress dialog is shown only when the list is not already showing its own pull-to-refresh
	 * indicator.
	 */
	public synchronized void refreshTimeline() {
		loadHomeMessages(!timelineListView.isRefreshing());
		timelinePage = 1;
		timelineLastId = null;
		TimelineListRequest request = new TimelineListRequest(nextSContext, timelinePage);
		request.setSyncTime(null);
		sendRequest(!timelineListView.isRefreshing(), request);
	}

	/**
	 * Asks for the page after the last received one, using the sync time from that reply. Example:
	 * after page 1 arrives, this requests page 2, and timelinePage becomes 2 only when its reply
	 * is handled.
	 */
	public synchronized void loadNextTimelinePage() {
		loadHomeMessages(false);
		if (!timelineAdapter.isReverseOrder()) {
			return;
		}
		int targetPage = timelinePage + 1;
		TimelineListRequest request = new TimelineListRequest(nextSContext, targetPage);
		request.setSyncTime(timelineLastId);
		if (!timelineListView.isRefreshing()) {
			timelineListView.startRefresh();
		}
		sendRequest(false, request);
	}

	/**
	 * Toggles the "new" marker of the mention tab or the alert tab; INVISIBLE keeps the tab layout
	 * from shifting.
	 */
	private void updateBadgeCount(boolean isMentionYn, int cnt) {
		if (isMentionYn) {
			if (cnt > 0) {
				findView(R.id.tv_mention_new).setVisibility(View.VISIBLE);
			} else {
				findView(R.id.tv_mention_new).setVisibility(View.INVISIBLE);
			}
		} else {
			if (cnt > 0) {
				findView(R.id.tv_alert_new).setVisibility(View.VISIBLE);
			} else {
				findView(R.id.tv_alert_new).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Marks the given alerts read with the overlay spinner shown; the overlay is hidden by the
	 * next success or failure.
	 */
	private void markAlertsRead(String[] alertIdList) {
		BaseRequest request = new AlertReadRequest(nextSContext, alertIdList);
		showLoadingAndRequest(true, request);
	}

	/**
	 * With showAlertAndMentionCount set, both the alert and the mention count are requested, and
	 * the first argument is passed to sendRequest as its progress flag. Otherwise only the current
	 * tab's count goes through showLoadingAndRequest, which shows or hides the overlay by that
	 * flag. P352 replies update the tab markers.
	 */
	public void loadAlerts(boolean itemCountOnly, boolean showAlertAndMentionCount) {
		if (showAlertAndMentionCount) {
			BaseRequest alertRequest = new AlertCountRequest(nextSContext, false);
			sendRequest(itemCountOnly, alertRequest);
			BaseRequest mentionRequest = new AlertCountRequest(nextSContext, true);
			sendRequest(itemCountOnly, mentionRequest);
		} else {
			if (alertType == ALERT_TYPE_ALERT) {
				BaseRequest request = new AlertCountRequest(nextSContext, false);
				showLoadingAndRequest(itemCountOnly, request);
			} else if (alertType == ALERT_TYPE_MENTION) {
				BaseRequest request = new AlertCountRequest(nextSContext, true);
				showLoadingAndRequest(itemCountOnly, request);
			}
		}
	}


	/**
	 * Always requests from timestamp "0", so the P353 reply is treated as a first page and
	 * replaces the current rows.
	 */
	public void loadAlertPage(boolean showProgress) {
		AlertListRequest request = new AlertListRequest(nextSContext);
		request.setTimeStamp("0");
		if (alertType == ALERT_TYPE_ALERT) {
			request.setMentionYn("N");
		} else if (alertType == ALERT_TYPE_MENTION) {
			request.setMentionYn("Y");
		}
		showLoadingAndRequest(showProgress, request);
	}

	/**
	 * Refreshes the current tab's count, then, only while the server reported more rows, requests
	 * the next page from alertLastId and starts the list's refresh indicator.
	 */
	public void loadAlertNewList() {
		loadAlerts(false, false);
		if (!alertAdapter.isReverseOrder()) {
			return;
		}
		AlertListRequest listRequest = new AlertListRequest(nextSContext);
		if (alertType == ALERT_TYPE_ALERT) {
			listRequest.setMentionYn("N");
		} else if (alertType == ALERT_TYPE_MENTION) {
			listRequest.setMentionYn("Y");
		}
		listRequest.setTimeStamp(alertLastId);
		if (!alertListView.isRefreshing()) {
			alertListView.startRefresh();
		}
		showLoadingAndRequest(false, listRequest);
	}

	/**
	 * Remembers the type and sends an AlertSendRequest for it with progress shown.
	 */
	private void loadAlertsByType(String type) {
		alertSearchType = type;
		BaseRequest request = new AlertSendRequest(nextSContext, alertSearchType);
		sendRequest(true, request);
	}

	/**
	 * While visible, the overlay is made clickable with an empty listener so taps do not reach the
	 * views beneath it. The request itself is sent without the progress dialog, since the overlay
	 * serves as the indicator.
	 */
	private synchronized void showLoadingAndRequest(boolean showLoading, BaseRequest request) {
		View v = findView(R.id.fl_loading_view);
		v.setClickable(true);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		if (showLoading) {
			showLoading(v);
		} else {
			hideLoading(v, true);
		}
		sendRequest(false, request);
	}

	/**
	 * Starts the overlay only when it is not already visible, so repeated calls do not restart the
	 * animation; the progress image must hold an AnimationDrawable.
	 */
	synchronized void showLoading(View v) {
		if (v != null && v.getVisibility() != View.VISIBLE) {
			v.setVisibility(View.VISIBLE);
			ImageView progressimg = v.findViewById(R.id.progress_image);
			AnimationDrawable progressrun = (AnimationDrawable) progressimg.getDrawable();
			progressrun.start();
		}
	}

	/**
	 * Stops the animation only when the overlay is visible, so extra calls are harmless.
	 */
	public synchronized void hideLoading(View v, boolean delay) {
		if (v != null && v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
			ImageView progressimg = v.findViewById(R.id.progress_image);
			AnimationDrawable progressrun = (AnimationDrawable) progressimg.getDrawable();
			progressrun.stop();
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse gatewayResponse) {
		// Every success hides the overlay first, then the pid decides which views and fields
		// change.
		hideLoading(findView(R.id.fl_loading_view), true);
		if ("P014".equals(request.getPid())) {
			AppLog.debug(TAG,"123456789");
			refreshMenuCounts();
			// The pager adapter returns POSITION_NONE, so this rebuilds every bottom page and its
			// unread pulses from the new counts.
			bottomViewPager.getAdapter().notifyDataSetChanged();
			if(!isAlertTabSupported()) {
				noticeButton.setNoticeCount(MenuType.getTotalUnread());
			}
		} else if ("P141".equals(request.getPid())) {
			AudioManager mng = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			mng.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Plays the door sound once at volume 0.1 on both channels after asynchronous loading
			// completes, while the success toast shows at once.
			SoundPool sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			final int soundID = sp.load(getActivity(), R.raw.door_opening, 1);
			sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					soundPool.play(soundID, (float) 0.1, (float) 0.1, 0, 0, (float) 1.0);
				}
			});
			Toast.makeText(getActivity(), R.string.open_door_success, Toast.LENGTH_LONG).show();

		} else if ("P316".equals(request.getPid())) {
			List<ClientInfoList> clientInfoList = ((ClientInfoResponse) gatewayResponse).getClientInfoList();
			if (clientInfoList == null || clientInfoList.isEmpty()) {
				return;
			}
			// Each returned client entry is stored in the shared ClientInfoCache; an empty or
			// missing list changes nothing.
			ClientInfoCache clientInfoCache = ClientInfoCache.getInstance();
			for (ClientInfoList info : clientInfoList) {
				clientInfoCache.put(info);
			}
		} else if ("P352".equals(request.getPid())) {
			AlertCountRequest alertCountRequest = (AlertCountRequest) request;
			AlertCountResponse alertCountResponse = (AlertCountResponse) gatewayResponse;
			int alertCount = alertCountResponse.getAlertCnt();
			updateBadgeCount(alertCountRequest.isMentionYn(), alertCount);
			// Only the first mention-count reply after creation runs this: mentions waiting switch
			// the default tab and alertType to mention, and the first page for the chosen tab is
			// then loaded.
			if (alertCountRequest.isMentionYn() && pendingMentionCheck) {
				if (alertCount > 0) {
					alertTabLayout.setDefaultCheckId(R.id.tab_mention);
					alertType = ALERT_TYPE_MENTION;
				}
				pendingMentionCheck = false;
				loadAlertPage(true);
			}
		} else if ("P353".equals(request.getPid())) {
			if (alertListView.isRefreshing()) {
				alertListView.stopRefresh();
			}
			AlertListRequest alertListRequest = (AlertListRequest) request;
			AlertListResponse response = (AlertListResponse) gatewayResponse;
			List<AlertListNewData> alertList = response.getAlertList();
			List<AlertListNewData> alertNewList = new ArrayList<>();
			// Keeps only rows that have an event type belonging to the total-alert set; other rows
			// are dropped before insertion.
			for(AlertListNewData data : alertList) {
				if (data != null
						&& data.getEventType() != null
						&& EventType.isTotalAlertContainsEventType(data.getEventType())) {
					data.getBasePushData();
					alertNewList.add(data);
				}
			}

			alertLastId = response.getTimeStamp();
			// A request timestamp that is empty or "0" means a first page, so existing rows are
			// cleared; later pages are appended after the current rows.
			if ((alertAdapter != null && StringUtils.isEmpty(alertListRequest.getTimeStamp())) || alertListRequest
					.getTimeStamp().equals("0")) {
				if(!alertAdapter.isEmpty()) {
					alertAdapter.reset(false);
				}
			}
			// isMoreYn becomes the adapter's reverse-order flag, which onLoadMore checks before
			// asking for the next page.
			alertAdapter.setReverseOrder(response.isMoreYn());
			alertAdapter.insertAll(alertAdapter.getCount(), alertNewList);
			alertAdapter.notifyDataSetChanged();
			setAlertLongClickEnabled(alertType);
		} else if ("P359".equals(request.getPid())) {
			// The reload waits one second before requesting both counts and the first page with
			// progress.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadAlerts(false, true);
					loadAlertPage(true);
				}
			}, 1000);
		} else if ("P329".equals(request.getPid())) {
			logout();
		} else if ("P191".equals(request.getPid())) {
			TimelineCountResponse data = (TimelineCountResponse) gatewayResponse;
			((TextView) findView(R.id.tv_timeline_count)).setText(String.valueOf(data.getTimelineCnt()));
		} else if ("P192".equals(request.getPid())) {
			if (timelineListView.isRefreshing()) {
				timelineListView.stopRefresh();
			}
			TimelineListRequest requestLocal = (TimelineListRequest) request;
			TimelineListResponse response = (TimelineListResponse) gatewayResponse;
			List<TimelineList> list = response.getTimelineList();
			for (TimelineList item : list) {
				item.getBasePushData();
			}
			// A reply to a request without sync time comes from refreshTimeline, so the list is
			// cleared first; replies to next-page requests are appended. The page number and sync
			// time are kept for the next request.
			if (timelineAdapter != null && StringUtils.isEmpty(requestLocal.getSyncTime())) {
				timelineAdapter.reset(false);
			}
			timelinePage = requestLocal.getPageNum();
			timelineLastId = response.getSyncTime();
			timelineAdapter.setReverseOrder(response.isMoreYn());
			timelineAdapter.insertAll(timelineAdapter.getCount(), list);
			timelineAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful company-picker result that carries a company applies it to the context
		// and redraws the header.
		if (requestCode == REQUEST_COMPANY_CHANGE && resultCode == Activity.RESULT_OK) {
			MainDataHelper.getCurrentCompany();
			CompanyData company = data.getParcelableExtra("extra_return_selected_company_data");
			if (company == null) {
				return;
			}
			MainDataHelper.applyCompany(getActivity().getApplicationContext(), nextSContext, company);
			drawUserInfo();
		}
	}

	/**
	 * Pages the bottom menu in groups of columnCount. null entries are blank cells, EMPTY entries
	 * are custom buttons, and other entries are menu types. Its click handler launches the
	 * matching menu.
	 */
	class MainBottomPagerAdapter extends PagerAdapter implements View.OnClickListener {

		private Context context;
		private int pageCount;
		private int columnCount;
		private List<MenuType> items;

		public MainBottomPagerAdapter(Context context, int columnCount, List<MenuType> items) {
			super();
			this.items = items;
			this.context = context;
			this.columnCount = columnCount;
			// Pads the list with nulls to a multiple of columnCount, so the second page-count line
			// then adds nothing. Example: 8 items with 6 columns gives m = 2, four nulls are
			// added, 12 items make 2 pages. An empty list gives 0 pages.
			if (items != null) {
				final int m = items.size() % columnCount;
				if (m > 0) {
					for (int i = m; i < columnCount; i++) {
						items.add(null);
					}
				}
				pageCount = items.size() / columnCount;
				pageCount += (items.size() % columnCount) > 0 ? 1 : 0;
			} else {
				pageCount = 0;
			}
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {

			// Returns an empty grid at once and fills it in a posted runnable, so the container
			// has been measured. Each page is 2 columns by 3 rows, matching the six items per
			// page.
			final GridLayout page = new GridLayout(getActivity());
			container.post(new Runnable() {
				@Override
				public void run() {
					final GridLayout.LayoutParams pageParams = new GridLayout.LayoutParams();
					pageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					pageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					page.setLayoutParams(pageParams);
					page.setColumnCount(2);
					page.setRowCount(3);
					page.setOrientation(GridLayout.HORIZONTAL);

					int width = container.getMeasuredWidth();
					int height = container.getMeasuredHeight();
					LinearLayout.LayoutParams params;
					if (width > 0 && height > 0) {
						findView(R.id.iv_subview_progress).setVisibility(View.GONE);
						// Each cell is half the container width and a third of its height; a
						// 720x480 container gives 360x160 cells. An unmeasured container shows the
						// progress view and gives 0x0 cells.
						int w = width / 2;
						int h = height / 3;
						params = new LinearLayout.LayoutParams(w, h);
						params.gravity = Gravity.CENTER;
					} else {
						findView(R.id.iv_subview_progress).setVisibility(View.VISIBLE);
						params = new LinearLayout.LayoutParams(0, 0);
						params.gravity = Gravity.CENTER;
					}
					// Page p shows list indices p*columnCount up to the next multiple; page 1 with
					// six columns shows indices 6 to 11.
					int pos = position * columnCount;
					for (int i = pos, len = Math.min(items.size(), pos + columnCount); i < len; i++) {
						MenuType type = items.get(i);
						View view = View.inflate(getActivity(), R.layout.view_main_bottom, null);
						if (type == null) {
							view.setOnClickListener(null);
						} else {
							ImageView image = view.findViewById(R.id.iv_main_bottom_image);
							TextView textTitle = view.findViewById(R.id.tv_main_bottom_text);
							textTitle.setTextColor(getResources().getColorStateList(R.color.text_color_main_bottom_selector_2));
							ImageView bottomNoti = view.findViewById(R.id.iv_main_bottom_noti);
							bottomNoti.setVisibility(View.GONE);
							if (MenuType.EMPTY.equals(type)) {
								// The keyed tag stores the custom-button index derived from
								// emptyItemIndex; onClick reads it back to launch the right custom
								// item.
								int emplyIndex = i - emptyItemIndex;
								MenuItem item = type.getItem(emplyIndex);
								view.setTag(R.id.iv_main_bottom_image, emplyIndex);
								CustomBtnData data = ((CustomMenuItem) item).getData();
								Drawable drawable = data.getButtonSelectorDrawable(getResources());
								image.setImageDrawable(drawable);
								textTitle.setText(data.getBtnNm());
							} else {
								MenuItem item = type.getPrimaryItem();
								image.setImageResource(item.getBottomWhiteRes());
								textTitle.setText(item.getTitleRes());
								// Regular items with unread counts are selected and pulse between
								// 0.85 and 1.0 scale; any earlier animator on the image is
								// released first.
								if (type.getUnreadCount() > 0) {
									view.setSelected(true);
									Object obj = image.getTag();
									if (obj != null) {
										((ScalePulseAnimator) obj).release();
										image.setTag(null);
									}
									ScalePulseAnimator animator = new ScalePulseAnimator(image, 750, 0.85F, 1.0F);
									animator.start();
									image.setTag(animator);
								} else {
									view.setSelected(false);
									Object obj = image.getTag();
									if (obj != null) {
										((ScalePulseAnimator) obj).release();
										image.setTag(null);
									}
								}
							}
							view.setOnClickListener(MainBottomPagerAdapter.this);
							view.setTag(type);
						}
						page.addView(view, params);
					}
					container.addView(page, 0);
				}
			});
			return page;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewGroup) object).removeAllViews();
			container.removeView((View) object);
		}

		@Override
		public void onClick(View v) {
			MenuType menuType = (MenuType) v.getTag();
			// Custom slots launch their stored custom index; other types launch normally and have
			// their unread count zeroed.
			if (MenuType.EMPTY.equals(menuType)) {
				int emplyIndex = (int) v.getTag(R.id.iv_main_bottom_image);
				menuType.launchAt(getActivity(), emplyIndex, null);
			} else {
				menuType.launch(getActivity(), null);
				if (menuType.getUnreadCount() > 0) {
					menuType.setUnreadCount(0);
				}
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes each notifyDataSetChanged destroy and rebuild all
			// pages; that is how count updates and finished custom-image downloads reach the
			// pager.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by their own view, as returned from instantiateItem.
			return arg0 == arg1;
		}
	}

	@Override
	public void onMqttConnectionStatus(MQTTConnectionStatusType status) {
		super.onMqttConnectionStatus(status);
	}

	@Override
	public void onMqttMessage(String topic, MQTTDataResponse message) {
		super.onMqttMessage(topic, message);
		// Only push messages whose event type and subtype call for an alert reload go further. On
		// the mention tab only TALK events with no sound name or the mention sound reload; on the
		// alert tab any such push reloads.
		if(message.getMqttType() == null) {
			return;
		}

		switch (message.getMqttType()) {
			case PUSH_MESSAGE_TYPE:
				NotiPushMessageResponse response = (NotiPushMessageResponse)message;
				PushMessageData data = response.getPushMessageData();

				if(data.getEventType() == null) {
					return;
				}

				if(!AlertListNewData.isReloadAlertList(data.getEventType(), data.getEventSubType())) {
					return;
				}

				if(alertType == ALERT_TYPE_MENTION) {

					switch(data.getEventType()) {
						case TALK:
							String soundName = data.getSound();
							if(soundName == null || soundName.length() == 0) {
								scheduleAlertReload();
								return;
							}

							if(soundName.equals("BizboxAlpha_Mention")) {
								scheduleAlertReload();
							}
							break;
						default:
							break;
					}

				} else if (alertType == ALERT_TYPE_ALERT) {
					scheduleAlertReload();
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onMqttPushMessage(PushMessageData data) {
		super.onMqttPushMessage(data);
	}


	/**
	 * Alert mode needs a context with a P353 URL that also passes version check 404; otherwise the
	 * screen falls back to timeline mode.
	 */
	private boolean isAlertTabSupported() {
		return nextSContext != null && nextSContext.isProtocolUrl("P353") && nextSContext
				.isSetUpVersionCheck(404);
	}
}
