/*
 * Builds and runs the home screen: a grid of seven function buttons, a paged bottom menu with
 * optional server-defined custom buttons, a profile header with company switch, settings, logout
 * and two-factor buttons, and either an alert/mention list or a timeline list. onCreate2 lays out
 * the views once, and onResume refreshes badges, profile and logo and asks for new counts.
 * Requests leave through sendRequest or requestWithLoading. Their results return in
 * onRequestSuccess and onRequestError, which dispatch on the request's protocol id and update the
 * lists, badges and paging cursors kept in fields. MQTT pushes trigger alert reloads, held back
 * until the list is scrolled to the top. Paging depends on each adapter's reverse-order flag: it
 * is set from the response's more flag and cleared as soon as a load-more starts.
 */
package com.ixriren.bizbox.next.tab.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

// home blue background
public class HomeFragment3 extends BaseFragment {

	//Home Function List
	private static final int MAIN_BOTTOM_START_INDEX_VALUE = 7;

	private static final String TAG = "g";
	/**
	 * Tab identifiers stored in alertType. They are private and only compared with each other, so
	 * their values only need to differ.
	 */
	private static final int ALERT_TYPE_ALERT          = 10;
	private static final int ALERT_TYPE_MENTION        = 11;
	/**
	 * Passed as itemsPerPage to MainBottomPagerAdapter, which puts this many buttons on each page;
	 * each page is a two-column, three-row grid, so six cells.
	 */
	private static final int MAIN_BOTTOM_COLUMNS = 6;
	/**
	 * Offset added to a grid button's position in buttonIds to get the functionSn it shows. With
	 * 0, button i takes the function whose functionSn parses to i, so the seven buttons cover 0
	 * through 6.
	 */
	private static final int FINAL_HOME_BUTTON_INDEX = 0;
	/**
	 * Step in milliseconds between grid button fade-ins. Button i is revealed after 200 × (i + 1)
	 * ms, so the seventh appears at 1400 ms.
	 */
	private static final int FIRST_HOME_BUTTON_DELAY = 200;
	/**
	 * Request code for the company-change screen; onActivityResult2 acts only on a result with
	 * this code and RESULT_OK.
	 */
	public static final int REQUEST_CODE_COMPANY = 32767;

	private NoticeButtonView noticeButton;
	/**
	 * Position of the first MenuType.EMPTY placeholder in the bottom pager's list, or -1 when
	 * there are no custom buttons. The adapter subtracts it from a slot index to get the custom
	 * button index.
	 */
	private int emptyIndex = -1;

	private GroupLinearLayout tabGroup;
	private CommonSwipeListView alertList;
	private AlertListAdapter2 alertAdapter;
	
	private final String DATE_PATTERN = "yyyyMMdd";
	/**
	 * Shared formatter for the alert scrollbar panel. onPositionChanged replaces its pattern with
	 * one from a string resource before each use, so DATE_PATTERN only applies until the first
	 * panel update.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, BizboxNextApplication.getSavedLocale(getHostContext()));

	private Animation fadeInAnimation;

	private CustomViewPager bottomViewPager;
	/**
	 * Ids of the seven grid buttons in slot order. The index in this list is the functionSn
	 * matched in setupMenuButtons, and it also sets each button's fade-in delay.
	 */
	private ArrayList<Integer> buttonIds;
	/**
	 * Currently shown alert tab. It decides whether count, page and load-more requests ask for
	 * mentions, and which long-click behavior applies.
	 */
	private int alertType = ALERT_TYPE_ALERT;
	/**
	 * Set just before the first count requests. The first mention count response then picks the
	 * starting tab and loads the first page; after that the flag is cleared so later counts never
	 * switch tabs.
	 */
	private boolean pendingMentionLoad = false;
	/**
	 * Type last sent with AlertSendRequest from the read-all dialog.
	 */
	private String selectedAlertType;
	/**
	 * Timestamp cursor for alert paging, replaced by each P353 response. loadMoreAlerts sends it,
	 * while loadAlertPage always sends "0", which makes the response handler clear the list first.
	 */
	private String alertCursor = "0";
	/**
	 * True when a reload was asked for while the list was scrolled down. The scroll position
	 * listener runs that reload once the first row is visible again.
	 */
	private boolean alertScrolledToTop = false;

	private CommonSwipeListView timelineList;
	private TimelineListAdapter timelineAdapter;
	/**
	 * Sync time from the last timeline response, sent with load-more requests. refreshTimeline
	 * clears it so the next list request starts over.
	 */
	private String timelineCursor = null;
	/**
	 * Page number of the last timeline response; loadMoreTimeline asks for the page after it.
	 */
	private int timelinePage = 1;

	/**
	 * Created with the fragment and used to post the one-second delayed alert reloads.
	 */
	private Handler handler = new Handler();
	private int requestCount = 0;

	public HomeFragment3() {
		setFragmentTag(IntentActions.HOME);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		// setContentView has to run before initMainViews, because the setup methods that follow
		// look up their views in that layout.
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_home_cloud_blue);
		BizboxNextApplication.trackScreen(getStringRes(R.string.analytics_main_blue_bg));
		initMainViews();
		registerOrganizeListener();
		setupSearchButton();
	}

	/**
	 * Installs a listener on the shared OrgChartDbManager. When an org chart download finishes, it
	 * redraws the profile header and the alert rows; the other callbacks do nothing.
	 */
	private void registerOrganizeListener() {
		// main organize
		OrgChartDbManager.DownloadListener2 organizeDownloadListener = new OrgChartDbManager.DownloadListener2() {
			@Override
			public void onSuccess() {
				Activity activity = getHostActivity();
				// The download can finish when the fragment has no host activity; in that case the
				// redraw is skipped.
				if (activity == null) return;
				
				drawUserInfo();
				// Rows are redrawn only when the alert adapter exists and already has items.
				if (alertAdapter != null && !alertAdapter.isEmpty()) {
					alertAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onStart(long totalCount) {
			}

			@Override
			public void onProgress(long receivedCount, long totalCount, int progress) {
			}

			@Override
			public void onCancel() {
			}
		};
		OrgChartDbManager.getInstance(getHostActivity()).setDownloadListener(organizeDownloadListener);
	}

	private void setupSearchButton() {
		ImageView btSearch = findView(R.id.iv_main_tsearch);
		// The search button is shown only when a context exists, protocol P340 has a non-empty URL
		// and the version check for 255 passes. Otherwise it is hidden and gets no listener.
		if (nextSContext != null && StringUtils.isNotEmpty(nextSContext.getProtocolUrl("P340")) && (nextSContext.isSetUpVersionCheck(255))) {
			btSearch.setVisibility(View.VISIBLE);
			btSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> grantedPermissions) {
							Intent intent = new Intent(IntentActions.SEARCH);
							intent.putExtra("use_search_text", false);
							launchIntent(intent);
						}

						@Override
						public void onPermissionDenied(List<String> deniedPermissions) {

						}
					};
					// Search opens only after the contact permission is granted, with
					// use_search_text set to false; a denial does nothing.
					PermissionChecker.checkContactPermission(getHostActivity(), null, permissionListener);
				}
			});
		} else {
			btSearch.setVisibility(View.GONE);
		}
	}

	/**
	 * 메인 메뉴 동적 구성
	 */
	private void initMainViews() {
		// Order matters. setupMenuButtons hides every grid button before startMenuAnimations
		// schedules the fade-ins, and setupBottomPager builds the bottom bar from the same parsed
		// function list.
		setupMenuButtons();
		setupBottomPager();
		startMenuAnimations();
		loadLogo();
		
		// When isTimelineEnabled returns true, the alert and mention tabs are shown and loaded.
		// Otherwise the notice button and the timeline list are shown instead.
		if (isTimelineEnabled()) {
			setupAlertTabs();
			// Must be set before loadAlerts, so the mention count response can choose the starting
			// tab and load the first page.
			pendingMentionLoad = true;
			// Requests both the alert and the mention count with loading shown. The list itself is
			// loaded later, from the mention count response.
			loadAlerts(true, true);
		} else {
			setupNoticeButton();
			setupTimelineList();
		}
		requestOrgChart();
	}

	private void setupNoticeButton() {
		// Used only in the timeline layout. Its badge starts at MenuType's total unread count and
		// is set again from that total after each P014 response.
		findView(R.id.iv_main_notice).setVisibility(View.VISIBLE);
		noticeButton = findView(R.id.iv_main_notice);
		noticeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				launchIntent(IntentFactory.createIntent(true, IntentActions.NOTICE));
			}
		});
		noticeButton.setNoticeCount(MenuType.getTotalUnread());
	}

	private void setupTimelineList() {
		findView(R.id.ll_alert_new).setVisibility(View.GONE);
		findView(R.id.ll_timeline).setVisibility(View.VISIBLE);
		// The timeline list starts empty; rows arrive through P192 responses.
		timelineAdapter = new TimelineListAdapter(getHostActivity(), R.layout.view_list_row_home_timeline, new ArrayList());
		timelineList = findView(R.id.home_timeline_list);
		timelineList.setListAdapter(timelineAdapter);
		// Pull to refresh reloads from page 1. Load-more fires only while the adapter's
		// reverse-order flag says the last response had more rows.
		timelineList.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
				refreshTimeline();
			}

			@Override
			public void onLoadMore() {
				// loadMoreTimeline checks the same flag and returns early without it, so it must
				// run before the flag is cleared. Clearing it afterwards blocks repeat load-more
				// calls until the next response sets it again.
				if (timelineAdapter.isReverseOrder()) {
					loadMoreTimeline();
					timelineAdapter.setReverseOrder(false);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				TimelineList timeline = (TimelineList) adapterView.getItemAtPosition(position);
				timelineAdapter.onItemClick(timeline);
			}
		});
	}

	private void setupAlertTabs() {
		findView(R.id.ll_alert_new).setVisibility(View.VISIBLE);
		findView(R.id.ll_timeline).setVisibility(View.GONE);
		findView(R.id.iv_main_notice).setVisibility(View.GONE);

		tabGroup = findView(R.id.gl_tab_alert);
		// The alert tab is checked by default; the first mention count response may switch to
		// mentions.
		tabGroup.setDefaultCheckId(R.id.tab_alert);
		tabGroup.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup groupView, View checkView) {
				final int id = checkView.getId();
				// Either tab reloads both counts without the overlay, then reloads the page for
				// the newly selected type with the overlay.
				if (id == R.id.tab_alert) {
					alertType = ALERT_TYPE_ALERT;
					loadAlerts(false, true);
					loadAlertPage(true);
				} else if (id == R.id.tab_mention) {
					alertType = ALERT_TYPE_MENTION;
					loadAlerts(false, true);
					loadAlertPage(true);
				}
				// Long click handling is set again because read-all is offered only on the alert
				// tab.
				updateAlertLongClick(alertType);
			}
		});

		// The alert list starts empty and is filled by P353 responses; the blue display mode
		// matches this screen's background.
		alertAdapter = new AlertListAdapter2(getHostActivity(), R.layout.view_list_row_total_alert_list, new ArrayList<AlertListNewData>(), nextSContext);
		alertAdapter.setDisplayMode(MAIN_DISPLAY.BgBlueTango);
		alertList = findView(R.id.lv_new_alarm);
		alertList.setListAdapter(alertAdapter);
		alertList.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				// Pull to refresh reloads both counts and the first page of the current tab,
				// without the loading overlay.
				loadAlerts(false, true);
				loadAlertPage(false);
			}

			@Override
			public void onLoadMore() {
				// Same order as the timeline. loadMoreAlerts needs the flag still set; it is then
				// cleared until the next P353 response.
				if (alertAdapter.isReverseOrder()) {
					loadMoreAlerts();
					alertAdapter.setReverseOrder(false);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				AlertListNewData item = (AlertListNewData) adapterView.getItemAtPosition(position);
				alertAdapter.openAlert(item);
				// Opening a row also sends an AlertReadRequest for that one alert id.
				String[] alertIds = new String[]{item.getAlertId()};
				readAlerts(alertIds);
			}
		});

		SwipeMenuListView swipeList = alertList.getSwipeMenuListView();
		swipeList.setScrollBarPanel(R.layout.view_list_row_scrollbar_panel);
		// The scrollbar date panel starts hidden; the position listener shows it once rows exist.
		swipeList.getScrollBarPanel().setVisibility(View.GONE);
		swipeList.setOnPositionChangedListener(new SwipeMenu.OnPositionChangedListener() {
			@Override
			public void onPositionChanged(SwipeMenu listView, int position, View view) {
				// With no rows there is no date to show, so the panel stays hidden.
				if (alertAdapter == null || alertAdapter.isEmpty()) {
					view.setVisibility(View.GONE);
				} else {
					// A reload held back by scheduleAlertReload runs here once the user scrolls
					// back to the first row. The panel text is not updated on that call.
					if (alertScrolledToTop && listView != null && listView.getFirstVisiblePosition() == 0) {
						alertScrolledToTop = false;
						loadAlerts(false, true);
						loadAlertPage(false);
					} else {
						TextView textView = view.findViewById(R.id.tv_scrollbar_panel);
						// The pattern is applied again on every call because dateFormat is shared
						// and its pattern can change.
						dateFormat.applyPattern(getHostContext().getString(R.string.main_alarm_scrollbar_date_time));
						// The panel shows the date of the row at the reported position. When that
						// date is null, the panel text and visibility stay as they were.
						Date date = alertAdapter.getItem(position).getItemCalendar().getTime();
						if (null != date) {
							String stringCalendar = dateFormat.format(date);
							if (null != stringCalendar) {
								textView.setText(stringCalendar);
							}
							view.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	/**
	 * 목록이 맨 위에 있으면 1초 후 알림을 다시 불러오고, 아니면 맨 위로 스크롤될 때 불러온다
	 */
	public void scheduleAlertReload() {
		// Nothing to reload when the alert list was never set up, which is the case in the
		// timeline layout.
		if (alertList == null) return;
		// At the top, the reload runs after 1000 ms and any held-back flag is cleared. Further
		// down, only the flag is set, so the list is not reloaded under the user until they scroll
		// back up.
		if (alertList.getSwipeMenuListView().getFirstVisiblePosition() == 0) {
			alertScrolledToTop = false;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadAlerts(false, true);
					loadAlertPage(false);
				}
			}, 1000);
		} else {
			alertScrolledToTop = true;
		};
	}

	/**
	 * 알림 - 전체 긴 클릭 모두 읽음 처리
	 */
	public void updateAlertLongClick(int alertType) {
		// Does nothing when the alert tabs are not in use.
		if (alertList == null) return;
		if (alertType == ALERT_TYPE_ALERT) {
			// On the alert tab, a long click on any row asks for confirmation and then sends a
			// read-all request of type "ALERT"; its P359 response triggers a delayed reload.
			alertList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
					String alertTitle = getStringRes(R.string.alert);
					String msg = getStringRes(R.string.main_alarm_popup_read_all);
					DialogHelper.showConfirmDialog(getHostActivity(), alertTitle, msg, new ActionCallback() {
						@Override
						public void onPositive() {
							loadAlertsByType("ALERT");
						}
						@Override
						public void onNegative() {}
					});
					return true;
				}
			});
		} else if (alertType == ALERT_TYPE_MENTION) {
			// The mention tab has no long click action.
			alertList.setOnItemLongClickListener(null);
		}
	}

	private void loadLogo() {
		LogoData logo = MainDataHelper.getMainLogo(getHostActivity());
		// A configured main logo is loaded by LogoImageLoader; otherwise the bundled pad logo is
		// shown. This runs on create and on each resume, so a changed logo appears after
		// returning.
		if (logo != null) {
			LogoImageLoader loader = new LogoImageLoader(getHostActivity(), logo);
			loader.display(findView(R.id.img_logo));
		} else {
			((ImageView) findView(R.id.img_logo)).setImageResource(R.drawable.img_main_logo_pad_3);
		}
	}

	/**
	 * 메인 커스텀 백그라운드 이미지
	 * */
	private void loadMainBackground() {
		IvMainBackground mainBackground = findView(R.id.iv_main_background);
		LogoData logo = MainDataHelper.getMainLogo(getHostActivity());
		// The custom background is used only when the main logo data has type MAIN_BACKGROUND;
		// otherwise the view loads its own default image.
		if (logo != null && logo.getImgType() == LogoData.LOGO_TYPE.MAIN_BACKGROUND) {
			LogoImageLoader loader = new LogoImageLoader(getHostActivity(), logo);
			loader.display(mainBackground);
		} else {
			mainBackground.loadBackgroundImage();
		}
	}

	private boolean isTimelineEnabled() {
		NextSContext context = nextSContext;
		// True only with a non-null context, protocol P353 available and the 404 version check
		// passing. Callers use it to choose the alert tabs (true) or the timeline list (false).
		return context != null && context.isProtocolUrl("P353") && context.isSetUpVersionCheck(404);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On every resume, menu selection is cleared, grid badges, profile header, logo and header
		// buttons are redrawn, and new main counts are requested. The alert list is not reloaded
		// here, while the timeline is refreshed when it is the list shown.
		MenuType.clearSelection();
		refreshMenuBadges();
		drawUserInfo();
		loadLogo();
		setupProfileButtons();
		setupAuth2faButton();

		requestMainCount();
		if (!isTimelineEnabled()) {
			refreshTimeline();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the pulse animations on the grid icons; refreshMenuBadges starts them again on
		// resume.
		stopMenuAnimations();
	}

	private void setupMenuButtons() {
		// 메뉴 버튼(work_flow) 업데이트
		if (buttonIds == null) {
			// Built once; the order of these ids fixes each button's slot index.
			buttonIds = new ArrayList<>();
			buttonIds.add(R.id.btn_left_top);
			buttonIds.add(R.id.btn_right_top);
			buttonIds.add(R.id.btn_center_center);
			buttonIds.add(R.id.btn_right_center);
			buttonIds.add(R.id.btn_left_bottom);
			buttonIds.add(R.id.btn_center_bottom);
			buttonIds.add(R.id.btn_right_bottom);
		}

		// The parsed function list is stored in the application and read back right away;
		// setupBottomPager parses and stores it again.
		BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));
		// functionSn 값이 버튼 위치(index)와 같은 메뉴를 해당 버튼에 배치
		for (int i = 0; i < buttonIds.size(); ++i) {
			View view = findView(buttonIds.get(i));
			view.setOnClickListener(buttonClickListener);
			// Every button is reset to invisible, disabled and blank, so a slot with no matching
			// function stays empty. The fade-in handler later makes every still-invisible button
			// visible.
			view.setVisibility(View.INVISIBLE);
			view.setEnabled(false);
			view.setTag(null);
			ImageView icon = view.findViewById(R.id.iv_icon);
			icon.setImageDrawable(null);
			ImageView iconNoti = view.findViewById(R.id.iv_noti);
			TextView title = view.findViewById(R.id.tv_title);
			title.setText("");
			TextView count = view.findViewById(R.id.tv_count);
			count.setText("");

			// Slot i takes the first function whose functionSn parses to i. For example, a
			// function with functionSn "3" lands on btn_right_center, the fourth id.
			int menuIndex =  i + FINAL_HOME_BUTTON_INDEX;
			int chatMsgIndex;
			ArrayList<FunctionData> functionList = BizboxNextApplication.getFunctionList();
			for (int j = 0; j < functionList.size(); ++j ) {
				FunctionData functionData = functionList.get(j);
				try {
					// A functionSn that is not an integer is skipped after its stack trace is
					// printed.
					chatMsgIndex = Integer.parseInt(functionData.getFunctionSn());
					if (menuIndex != chatMsgIndex) {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				AppLog.logDebugMessage(" Main Menu Sorting...  Function Cd = " + functionData.getFunctionCd()  + " menuIndex =" + chatMsgIndex);
				MenuType menu = MenuType.fromCode(functionData.getFunctionCd());
				// An unknown function code ends the search for this slot and leaves it blank.
				if (menu == null) {
					break;
				}
				// The tag holds the function code, which the click listener and refreshMenuButton
				// turn back into a MenuType. The enabled state follows the function's flag, and
				// disabled buttons are skipped by badge refresh and animation stop.
				view.setTag(functionData.getFunctionCd());
				view.setEnabled(functionData.isEnableYn());
				title.setText(menu.getPrimaryItem().getTitleRes());
				icon.setImageResource(menu.getPrimaryItem().getCloudIconRes());
				break;
			}
		}
	}

	private void startMenuAnimations() {
		// Loaded once and shared by all seven buttons.
		fadeInAnimation = AnimationUtils.loadAnimation(getHostActivity(), R.anim.fade_in);
		if (buttonIds != null) {
			for (int i = 0; i < buttonIds.size(); ++i) {
				// The message's what is the button id itself, which handleMessage switches on.
				// Delays grow by 200 ms per slot, so the buttons appear one after another.
				buttonAnimationHandler.sendEmptyMessageDelayed(
						buttonIds.get(i),
						FIRST_HOME_BUTTON_DELAY * (i + 1));
			}
		}
	}

	private List<MenuItem> buildCustomButtons() {
		// Builds the custom bottom buttons from the context and keeps their image cache in step
		// with them. Images already on disk are loaded, missing ones are downloaded, and files of
		// images or buttons no longer used are deleted. The new list then replaces the stored one.
		PreferenceStore pref = PreferenceStore.getInstance(getHostActivity());
		List<MenuItem> items = new ArrayList<>();
		List<CustomBtnData> customBtnList = MainDataHelper.parseCustomBtnList(nextSContext);
		// Cache directory for button images; each image's info supplies the file name inside it.
		File cacheRoot = BizboxNextApplication.getExternalCachePath(getHostActivity(), 17);
		String fileDirPath = cacheRoot.getAbsolutePath();
		Map<String, CustomBtnData> lastBtnList = new HashMap<>();

		if (pref.getCustomButtons() != null) {
			// 이전 값을 저장한다.
			for (CustomBtnData curBtnData : pref.getCustomButtons()) {
				// Earlier buttons are keyed by URL, so a button counts as the same one across
				// updates only if its URL is unchanged. With duplicate URLs, the last entry wins.
				lastBtnList.put(curBtnData.getUrl(), curBtnData);
			}
		}

		if (customBtnList != null) {
			for (int i = 0; i < customBtnList.size(); i++) {
				// 새로본 값에 리스팅 한다.
				final CustomMenuItem curMenu = new CustomMenuItem(customBtnList.get(i));
				items.add(curMenu);

				final CustomBtnData curBtnData = curMenu.getData();
				// Null when this button is new.
				final CustomBtnData lastBtnData = lastBtnList.get(curBtnData.getUrl());

				// Icon bounds come from the bundled download button drawable; cached and
				// downloaded images are scaled to its minimum size.
				Drawable drawable = getHostResources().getDrawable(R.drawable.btn_main_bott_download_blue);
				int iconWidth = drawable.getMinimumWidth();
				int iconHeight = drawable.getMinimumHeight();

				if (curBtnData.getImgList() != null) {
					// 이미지 정보를 읽어서 이미지가 로컬에 존재하는지 확인한다.
					for (int x = 0; x < curBtnData.getImgList().size(); x++) {
						final int currentIndex = x;
						final CustomBtnData.CustomButtonImgInfo imgInfo = curBtnData.getImgList().get(x);

						// 이미지가 있다면 바로 이미지 결과값을 넣는다.
						File fileImg = new File(fileDirPath, imgInfo.getImgFileName());
						// A zero-length file counts as missing and is downloaded again.
						if (fileImg.isFile() && fileImg.length() > 0) {
							Bitmap bitmap = ImageUtils.loadScaledBitmap(fileImg.getAbsolutePath(), iconWidth, iconHeight);
							imgInfo.setBitmap(bitmap);
						} else {
							// 이미지가 없다면 다운로드를 시작한다.
							imgInfo.download(nextSContext, fileDirPath, iconWidth, iconHeight, new CustomBtnData.OnCustomButtonListener() {
								@Override
								public void drawCustomButton() {
									// Only the callback for this button's last image refreshes the
									// pager. getItemPosition returns POSITION_NONE, so every page
									// is rebuilt.
									if (currentIndex == curBtnData.getImgList().size() - 1) {
										bottomViewPager.getAdapter().notifyDataSetChanged();
									}

									// If an earlier version of this button had an image with the
									// same display type and image type but a different file name,
									// that old file is deleted. Only the first match is checked.
									if (lastBtnData != null) {
										// 이전캐시의 미 사용 이미지 삭제
										for (CustomBtnData.CustomButtonImgInfo old : lastBtnData.getImgList()) {
											if (old.getDisplayType().equals(imgInfo.getDisplayType())
													&& old.getImgType().equals(imgInfo.getImgType())) {
												if (!old.getImgFileName().equals(imgInfo.getImgFileName())) {
													File olfFileImg = new File(fileDirPath, old.getImgFileName());
													if (olfFileImg.isFile()) {
														olfFileImg.delete();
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
				// 현재 데이터를 지운다.
				lastBtnList.remove(curBtnData.getUrl());
			}
		}

		// 이전 데이터에 남은 리스트의 미 사용 이미지 삭제
		for (CustomBtnData old : lastBtnList.values().toArray(new CustomBtnData[0])) {
			// Entries still left in lastBtnList belong to buttons that are gone, so all their
			// image files are deleted.
			for (CustomBtnData.CustomButtonImgInfo d : old.getImgList()) {
				File fileImg = new File(fileDirPath, d.getImgFileName());
				if (fileImg.isFile()) {
					fileImg.delete();
				}
			}
		}

		// The stored list becomes the earlier list on the next call.
		pref.setCustomButtons(customBtnList);
		return items;
	}

	private View.OnClickListener buttonClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag holds the function code set in setupMenuButtons; fromCode maps it to its
			// MenuType.
			MenuType menu = MenuType.fromCode((String) view.getTag());
			// Launches the menu and clears its unread count, so the badge drops on the next
			// refresh.
			menu.launch(getHostActivity(), null);
			if (menu.getUnreadCount() > 0) {
				menu.setUnreadCount(0);
			}
		}
	};

	/**
	 * Reveals grid buttons when the delayed messages from startMenuAnimations arrive.
	 */
	private Handler buttonAnimationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				((View) msg.obj).setActivated(true);
				break;
			case R.id.btn_center_bottom:
			case R.id.btn_center_center:
			case R.id.btn_left_bottom:
			case R.id.btn_left_top:
			case R.id.btn_right_bottom:
			case R.id.btn_right_center:
			case R.id.btn_right_top:
				View view = findView(msg.what);

				AppLog.log(TAG, view.getVisibility() + " >>>>>>>> " + view.getTag());
				// Only buttons still invisible fade in. An already visible button just has its
				// animation removed, so a repeated message does not replay the fade.
				if (view.getVisibility() == View.INVISIBLE) {
					view.startAnimation(fadeInAnimation);
					view.setVisibility(View.VISIBLE);
				}
				else {
					view.setAnimation(null);
				}

				break;
			}
		}
	};

	@SuppressWarnings("rawtypes")
	private void setupBottomPager() {
		// Builds the bottom pager from the functions with functionSn 7 and up, adds one
		// placeholder per custom button, then adds the page dots.
		bottomViewPager = findView(R.id.main_bottom_viewpager);
		ViewTreeObserver observer = bottomViewPager.getViewTreeObserver();

		List<MenuType> items = new ArrayList<>();

		BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));
		if (BizboxNextApplication.getFunctionList() != null && !BizboxNextApplication.getFunctionList().isEmpty())
		{
			ArrayList<FunctionData> functionList = BizboxNextApplication.getFunctionList();
			// Starts at 7, right after grid slots 0 to 6.
			int index = MAIN_BOTTOM_START_INDEX_VALUE;
			int chatMsgIndex;
			// functionSn 순서대로 찾을 때마다 처음부터 다시 검색
			for (int i = 0; i < functionList.size(); ++i) {
				FunctionData functionData = functionList.get(i);
				// Each pass looks for the functionSn equal to index. A match advances index and
				// restarts the scan; a pass with no match ends the loop. For functionSn values 7,
				// 9, 8 in list order, the passes find 7, 8 and 9, then miss 10 and stop. A gap
				// such as 7 then 9 stops at 8, so 9 is never placed.
				try {
					chatMsgIndex = Integer.parseInt(functionData.getFunctionSn());
					if (index != chatMsgIndex) {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				AppLog.logDebugMessage(" Main Bottom Menu Sorting... Function Cd = " + functionData.getFunctionCd() + " menuIndex=" + chatMsgIndex);
				// Hidden or disabled functions still advance index, so they do not cut the
				// sequence short.
				boolean mainVisible = functionData.isMainVisible();
				MenuType menuType = null;
				if (mainVisible) {
					try {
						menuType = MenuType.fromCode(functionData.getFunctionCd());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (BizboxNextApplication.isFunctionEnabled(menuType)) {
						items.add(menuType);
					}
				}
				++index;
				i = -1;
			}
		}

		List<MenuItem> customInfoList = buildCustomButtons(); //메인 하단 - 사용자가 정의한 커스텀 버튼 처리 - 옵션
		// Each custom button takes one MenuType.EMPTY slot after all regular menus, and
		// setEmptyItems gives MenuType.EMPTY the custom items so the adapter can fetch them by
		// offset. With five regular menus and two custom buttons, emptyIndex is 5, and slots 5 and
		// 6 map to custom buttons 0 and 1.
		if (customInfoList.size() > 0) {
			for (MenuItem item : customInfoList) {
				items.add(MenuType.EMPTY);
			}

			MenuType.setEmptyItems(customInfoList);
			emptyIndex = items.indexOf(MenuType.EMPTY);
		}

		// The adapter pads items with nulls up to a multiple of six, so the list passed here
		// grows.
		final MainBottomPagerAdapter adapter = new MainBottomPagerAdapter(getHostActivity(), MAIN_BOTTOM_COLUMNS, items);
		bottomViewPager.setAdapter(adapter);

		LinearLayout navidots = findView(R.id.main_bottom_navidot_area);
		// One dot per page, with 10dp of space after each dot except the last. The first dot
		// starts selected to match page 0.
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView navidot = new ImageView(getHostActivity());

			navidot.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			if (i != adapter.getCount() - 1) {
				navidot.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getHostResources().getDisplayMetrics()), 0);
			}

			if (i == 0) {
				navidot.setSelected(true);
			}
			navidot.setImageResource(R.drawable.btn_main_bottom_navi_selector_3);

			navidots.addView(navidot);
		}

		// A single page needs no dots; INVISIBLE keeps their space in the layout.
		if (adapter.getCount() <= 1) {
			navidots.setVisibility(View.INVISIBLE);
		} else {
			navidots.setVisibility(View.VISIBLE);
		}

		bottomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Marks only the dot for the selected page.
				if (position < navidots.getChildCount()) {
					for (int i = 0; i < navidots.getChildCount(); i++) {
						if (i == position)
							navidots.getChildAt(i).setSelected(true);
						else
							navidots.getChildAt(i).setSelected(false);
					}
				}
			}
		});
	}

	/**
	 * 사용자 프로필(사진, 회사명, 이름) 표시
	 */
	private void drawUserInfo() {
		AppLog.log(TAG, "drawUserInfo()");
		String stringCompName = null;
		String stringEmpName = null;

		// Without a context or a host activity, nothing is drawn.
		if (nextSContext == null || getHostActivity() == null) {
			return;
		}

		RoundedCornerImageView imagethubnailProlePhoto = findView(R.id.iv_profile_photo);
		ImageView imageProlePhotoArrow = findView(R.id.iv_profile_change_company);
		TextView textProlePhoto = findView(R.id.tv_profile_company);
		TextView textempName = findView(R.id.tv_profile_name);

		ProfileInfo mMyProfile = null;

		// The profile is looked up only when the org chart database is ready. Until then, or when
		// the profile has no picture id, the photo view keeps what it showed before.
		if (OrganizeHelper.getInstance(getHostActivity()).isDbFileReady()) {
			mMyProfile = OrganizeHelper.getInstance(getHostActivity()).findProfile(nextSContext.getDeptSeq(), nextSContext.getEmpSeq());
		}

		if (mMyProfile != null && StringUtils.isNotEmpty(mMyProfile.getPicFileId())) {
			ProfileImageLoader imageLoader = new ProfileImageLoader(getHostActivity(), R.drawable.profil_no_img);
			imageLoader.display(imagethubnailProlePhoto, mMyProfile.getEid(), mMyProfile.getPicFileId());
		}

		stringCompName = nextSContext.getCompName();
		stringEmpName = nextSContext.getEmpName();

		textProlePhoto.setText(stringCompName);
		textempName.setText(stringEmpName);

		// The photo always opens company change. The name area does so only when there is more
		// than one company, which is also when the arrow is shown.
		imagethubnailProlePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntentActions.COMPANY_CHANGE);
				intent.putExtra("extra_is_default_company_chagne", false);
				startActivityForResult(intent, REQUEST_CODE_COMPANY);
			}
		});

		List<CompanyData> companyList = MainDataHelper.parseCompanyList(nextSContext);
		if (companyList != null && companyList.size() > 1) {
			imageProlePhotoArrow.setVisibility(View.VISIBLE);
			findView(R.id.tl_profile_name).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IntentActions.COMPANY_CHANGE);
					intent.putExtra("extra_is_default_company_chagne", false);
					startActivityForResult(intent, REQUEST_CODE_COMPANY);
				}
			});
		} else {
			imageProlePhotoArrow.setVisibility(View.GONE);
			findView(R.id.tl_profile_name).setOnClickListener(null);
		}
	}

	/**
	 * 설정, 로그아웃 버튼 설정
	 */
	private void setupProfileButtons() {
		// Runs on each resume, so the update badge stays current.
		updateSettingBadge();
		NoticeButtonView settingButton = findView(R.id.iv_profile_setting);
		settingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				launchIntent(IntentFactory.createIntent(true, IntentActions.SETTING));
			}
		});
		findView(R.id.iv_profile_logout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper
						.showConfirmDialog(
								getHostActivity(),
								getStringRes(R.string.noti),
								getStringRes(R.string.logout_confirm),
								getStringRes(R.string.confirm),
								getStringRes(R.string.cancel),
								new ActionCallback() {
									@Override
									public void onPositive() {
										// With protocol P329, a LogoutRequest is sent with
										// progress, and logout() runs once it succeeds. Otherwise
										// the local logout happens at once.
										if (nextSContext.isProtocolUrl("P329")) {
											LoginSuccessInfo info = new LoginSuccessInfo(getHostActivity());
											LogoutRequest logoutRequest = new LogoutRequest(getHostActivity(), nextSContext, MainDataHelper.getCurrentCompany(), info.getMobileId(), info.getLoginId(), "12");
											HomeFragment3.this.requestWithProgress(logoutRequest);
										} else {
											logout();
										}
									}
									@Override
									public void onNegative() {}
								});
			}
		});
	}

	/**
	 * 설정 뱃지 표시
	 */
	private void updateSettingBadge() {
		NoticeButtonView settingView = findView(R.id.iv_profile_setting);
		// A pending update shows as a badge count of one on the settings button.
		if (BizboxNextApplication.isUpdateAvailable()) {
			settingView.setNoticeCount(1);
		} else {
			settingView.setNoticeCount(0);
		}
	}

	private void logout() {
		// Finishes the host activity, clears the application's context and opens login.
		// getHostActivity is still used after finish, since finish does not release the activity
		// at once.
		getHostActivity().finish();
		BizboxNextApplication application = (BizboxNextApplication) getHostActivity().getApplicationContext();
		application.setNextSContext((NextSContext)null);
		IntentActions.openLogin(getHostActivity(), true, null);
	}

	private void setupAuth2faButton() {
		final View auth2faButton = findView(R.id.btn_auth_2fa);
		// Shown only when the context's two-factor flag is set. A click asks for camera
		// permission, then opens QR code settings for type ALL.
		if (nextSContext.isUseTwoFactorAuthenticationYn()) {
			auth2faButton.setVisibility(View.VISIBLE);
			auth2faButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> grantedPermissions) {
							Intent intent = IntentFactory.createIntent(true, IntentActions.QRCODE_SETTING);
							intent.putExtra("extra_set_qrcode_type", QRCODE_TYPE.ALL.name());
							launchIntent(intent);
						}

						@Override
						public void onPermissionDenied(List<String> deniedPermissions) {

						}
					};
					PermissionChecker.checkCameraPermission(getHostContext(), null, permissionListener);
				}
			});
		} else {
			auth2faButton.setVisibility(View.GONE);
			auth2faButton.setOnClickListener(null);
		}
	}

	private void stopMenuAnimations() {
		// Does nothing before setupMenuButtons has filled buttonIds.
		if(buttonIds == null) return;
		for (int i = 0; i < buttonIds.size(); ++i) {
			View view = findView(buttonIds.get(i));
			stopButtonAnimation(view);
		}
	}

	private void refreshMenuBadges() {
		// Does nothing before setupMenuButtons has filled buttonIds.
		if(buttonIds == null) return;
		for (int i = 0; i < buttonIds.size(); ++i) {
			View view = findView(buttonIds.get(i));
			refreshMenuButton(view);
		}
	}

	private void stopButtonAnimation(View view) {
		// Disabled buttons never get a pulse animation, so they are skipped.
		if (view == null || !view.isEnabled()) return;
		ImageView icon = view.findViewById(R.id.iv_icon);
		icon.clearAnimation();
		Object tag = icon.getTag();
		if (tag != null) {
			// The icon's tag holds its running ScalePulseAnimator. Releasing it and clearing the
			// tag lets refreshMenuButton start a new one later.
			ScalePulseAnimator runner = (ScalePulseAnimator) tag;
			runner.release();
			icon.setTag(null);
		}
	}

	private void refreshMenuButton(View view) {
		// Disabled buttons, including slots left blank, show no badge.
		if (!view.isEnabled()) return;
		MenuType menu = MenuType.fromCode((String)view.getTag());
		final int count = menu.getUnreadCount();
		TextView countView = view.findViewById(R.id.tv_count);
		ImageView icon = view.findViewById(R.id.iv_icon);
		ImageView iconNoti = view.findViewById(R.id.iv_noti);
		ImageView iconReservation = view.findViewById(R.id.iv_reservation); // [예약발송]
		ImageView iconTempSave = view.findViewById(R.id.iv_temp_save); // [임시저장]

		// [임시저장]
		updateTempSaveBadge(iconTempSave, menu);

		// [예약발송]
		updateMessageBadge(iconReservation, menu);

		// The mail button's notification icon also reflects approval mail: a check icon while that
		// function is enabled and has unread items, otherwise the normal selector.
		if(menu != null && menu.equals(MenuType.MAIL)){
			MenuType approvalMenu = MenuType.fromCode(MenuType.APPROVAL_MAIL.getPrimaryItem().getCode());
			if(approvalMenu != null && BizboxNextApplication.isFunctionEnabled(approvalMenu)) {
				if (approvalMenu.getUnreadCount() > 0) {
					iconNoti.setImageResource(R.drawable.noti_check_pad);
				} else {
					iconNoti.setImageResource(R.drawable.btn_main_noti_selector);
				}
			}
		}

		if (count > 0) {
			if (!view.isSelected()) view.setSelected(true);
			// Counts above 99 show "99+" and single digits are zero padded, so 7 shows "07", 42
			// shows "42" and 150 shows "99+".
			if (count > 99) {
				countView.setText("99+");
			} else if (count < 10) {
				countView.setText(String.format("%02d", Integer.valueOf(count)));
			} else {
				countView.setText(String.valueOf(count));
			}
			countView.setVisibility(View.VISIBLE);
			// A new pulse starts only when the icon has none, so repeated refreshes keep one
			// animator per icon.
			ScalePulseAnimator runner = icon.getTag() != null ? null : new ScalePulseAnimator(icon, 750, 0.9f, 1.1f);
			if (runner == null) return;
			runner.start();
			icon.setTag(runner);
		} else {
			// A zero count removes the badge and stops and releases any pulse.
			view.setSelected(false);
			countView.setText("");
			countView.setVisibility(View.INVISIBLE);
			icon.clearAnimation();
			Object tag = icon.getTag();
			if (tag != null) {
				ScalePulseAnimator runner = (ScalePulseAnimator) tag;
				runner.release();
				icon.setTag(null);
			}
		}
	}

	// [예약발송] view
	private void updateMessageBadge(ImageView view, MenuType menu) {
		if (view == null) return;
		if (menu == null) return;

		int count = menu.getAlarmCount();

		// Only the message menu shows the reservation icon, when its alarm count is above zero;
		// for other menus the icon is left as it is.
		switch (menu) {
			case MESSAGE:
				if (count > 0)
					view.setVisibility(View.VISIBLE);
				else
					view.setVisibility(View.GONE);

				break;
			default:
				break;
		}
	}

	// [임시저장] view
	private void updateTempSaveBadge(ImageView view, MenuType menu) {
		if (view == null) return;
		if (menu == null) return;
		// Talk gets no temporary-save indicator; its icon is left untouched.
		if (menu == MenuType.TALK) return;

		Context context = getHostContext();
		TemporaryContentCache cache = TemporaryContentCache.getInstance(context);
		// Saved content is counted by the menu's enum name. With no cache, the count is zero and
		// the icon is hidden.
		long count = cache == null ? 0 : cache.getContentCount(menu.name(), (String) null);

		if (count > 0)
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.GONE);
	}

	/**
	 * 타임라인 건수를 요청합니다
	 */
	public void reloadTimeline(boolean isStarted) {
		// The P191 response to this request writes the count into the timeline counter.
		TimelineCountRequest request = new TimelineCountRequest(nextSContext);
		sendRequest(isStarted, request);
	}

	public synchronized void refreshTimeline() {
		// Loading is shown only when this is not a pull to refresh, which already has its own
		// indicator running. Page and cursor are reset so the P192 response replaces the list.
		reloadTimeline(!timelineList.isRefreshing());
		timelinePage = 1;
		timelineCursor = null;
		TimelineListRequest request = new TimelineListRequest(nextSContext, timelinePage);
		request.setSyncTime(timelineCursor);
		sendRequest(!timelineList.isRefreshing(), request);
	}

	/**
	 * 타임라인 목록 더 가져오기
	 */
	public synchronized void loadMoreTimeline() {
		// The count is refreshed quietly. Nothing more is loaded unless the last response reported
		// more rows.
		reloadTimeline(false);
		if (!timelineAdapter.isReverseOrder()) return;

		// The page after the last one loaded, sent with the stored sync time; the response handler
		// stores this page number back.
		int nextPage = timelinePage + 1;

		TimelineListRequest request = new TimelineListRequest(nextSContext, nextPage);
		request.setSyncTime(timelineCursor);
		// Shows the list's refresh indicator while the next page loads; the P192 handler stops it.
		if (!timelineList.isRefreshing()) timelineList.startRefresh();
		sendRequest(false, request);
	}

	/**
	 * 새글 배지 업데이트
	 * */
	private void updateNewCountBadge(boolean isMention, int count) {
		// INVISIBLE hides the new-item mark on the tab but keeps its space.
		if (isMention) {
			if( count > 0 ) {
				findView(R.id.tv_mention_new).setVisibility(View.VISIBLE);
			} else {
				findView(R.id.tv_mention_new).setVisibility(View.INVISIBLE);
			}
		} else {
			if( count > 0 ) {
				findView(R.id.tv_alert_new).setVisibility(View.VISIBLE);
			} else {
				findView(R.id.tv_alert_new).setVisibility(View.INVISIBLE);
			}
		}
	}

	private void readAlerts(String[] alertIds) {
		AlertReadRequest request = new AlertReadRequest(nextSContext, alertIds);
		// Sent with the loading overlay shown.
		requestWithLoading(true, request);
	}

	private void loadAlertsByType(String type) {
		selectedAlertType = type;
		// Success arrives as P359, which schedules a reload.
		AlertSendRequest request = new AlertSendRequest(nextSContext, selectedAlertType);
		sendRequest(true, request);
	}

	public void loadAlerts(boolean showLoading, boolean both) {
		// With both set, the alert and mention counts are requested together and each updates its
		// own badge. Otherwise only the current tab's count is requested, through
		// requestWithLoading, which also shows or hides the overlay.
		if (both) {
			AlertCountRequest requestAlert = new AlertCountRequest(nextSContext, false);
			sendRequest(showLoading, requestAlert);

			AlertCountRequest requestMention = new AlertCountRequest(nextSContext, true);
			sendRequest(showLoading, requestMention);
		} else {
			if (this.alertType == ALERT_TYPE_ALERT) {
				AlertCountRequest request = new AlertCountRequest(nextSContext, false);
				requestWithLoading(showLoading, request);
			} else if (this.alertType == ALERT_TYPE_MENTION) {
				AlertCountRequest request = new AlertCountRequest(nextSContext, true);
				requestWithLoading(showLoading, request);
			}
		}
	}

	public void loadAlertPage(boolean showLoading) {
		AlertListRequest request = new AlertListRequest(nextSContext);
		// A timestamp of "0" tells the P353 handler to clear the list before adding rows.
		request.setTimeStamp("0");
		if (this.alertType == ALERT_TYPE_ALERT) {
			request.setMentionYn("N");
		} else if (this.alertType == ALERT_TYPE_MENTION) {
			request.setMentionYn("Y");
		}
		requestWithLoading(showLoading, request);
	}

	public void loadMoreAlerts() {
		loadAlerts(false, false);
		// The count is refreshed even when paging stops here because no more rows were reported.
		if (!alertAdapter.isReverseOrder()) return;
		AlertListRequest request = new AlertListRequest(nextSContext);
		if (alertType == ALERT_TYPE_ALERT) {
			request.setMentionYn("N");
		} else if (alertType == ALERT_TYPE_MENTION) {
			request.setMentionYn("Y");
		}
		// Continues from the cursor of the last response.
		request.setTimeStamp(alertCursor);
		if (!alertList.isRefreshing()) alertList.startRefresh();
		requestWithLoading(false, request);
	}

	private synchronized void requestWithLoading(boolean isLoading, BaseRequest request) {
		// Shows or hides the full-screen loading overlay, then sends the request; the response
		// handlers hide the overlay again.
		final View view = findView(R.id.fl_loading_view);
		// A clickable overlay with an empty listener takes touches, so views beneath it cannot be
		// tapped while loading.
		view.setClickable(true);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// do nothing.
			}
		});
		if (isLoading) {
			showLoading(view);
		} else {
			hideLoading(view, true);
		}
		sendRequest(false, request);
	}

	synchronized void showLoading(View v) {
		// Starting only from a hidden state keeps the animation from being started twice. The
		// image's drawable must be an AnimationDrawable.
		if (v == null || v.getVisibility() == View.VISIBLE) return;
		v.setVisibility(View.VISIBLE);
		ImageView tv = v.findViewById(R.id.progress_image);
		AnimationDrawable frameAnimation = (AnimationDrawable) tv.getDrawable();
		frameAnimation.start();
	}

	public synchronized void hideLoading(View v, boolean immediately) {
		// Only a visible overlay is stopped and hidden.
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		v.setVisibility(View.GONE);
		ImageView tv = v.findViewById(R.id.progress_image);
		AnimationDrawable frameAnimation = (AnimationDrawable) tv.getDrawable();
		frameAnimation.stop();
	}

	/**
	 *   [회사 변경 ]......................................................
	 */
	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// A new company is applied only when the company screen returns OK with selected company
		// data. The context is then updated and the profile header redrawn.
		if (requestCode == REQUEST_CODE_COMPANY && resultCode == Activity.RESULT_OK) {
			MainDataHelper.getCurrentCompany();
			final CompanyData newCompany = data.getParcelableExtra("extra_return_selected_company_data");
			if (newCompany == null) return;
			MainDataHelper.applyCompany(getHostActivity().getApplicationContext(), nextSContext, newCompany);
			drawUserInfo();
		}
	}

	@Override
	public void onInitData(Bundle args) {
		// The update-refresh flag in the arguments only redraws the settings badge.
		if (args == null) return;
		if (args.getBoolean("market_update_refresh")) {
			updateSettingBadge();
		}
	}

	private void loadMt2Data() {
		String deviceId = "";

		try {
			PreferenceStore pref = PreferenceStore.getInstance(getHostActivity());
			// The device id comes from the stored default settings JSON. If reading or parsing
			// fails, the id keeps its initial value and the request is still sent.
			JSONObject mt2SettingInfo = new JSONObject(pref.getDefaultMt2Info());
			deviceId = mt2SettingInfo.getString("deviceId");
		} catch (Exception e) {
			e.printStackTrace();
		}

		DeviceRequest request = new DeviceRequest(nextSContext, deviceId);
		sendRequest(false, request);
	}

	/**
	 *   [ RequestComplete 응답 처리 ]...................................................
	*/
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// For P141 a failure shows the failure toast here, while the sound and success toast are
		// in onRequestSuccess.
		if ("P141".equals(request.getPid())) {
			// A P141 failure shows only the failure toast and leaves the overlay as it is. Other
			// failures hide the overlay and go to the base class handling.
			Toast.makeText(getHostActivity(), R.string.open_door_fail, Toast.LENGTH_LONG).show();
		} else {
			hideLoading(findView(R.id.fl_loading_view), false);
			super.handleResponseWithFragment(request, response, this);
		}

	}

	@Override
	public void onRequestStarted(BaseRequest request) {}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Every success hides the overlay before dispatching on the protocol id.
		hideLoading(findView(R.id.fl_loading_view),true);
		// Successful results are handled here, keyed by protocol id.
		if ("P014".equals(request.getPid())) {
			AppLog.debug(TAG, "123456789");
			// P014: redraws grid badges, rebuilds every bottom page with the current unread state,
			// and updates the notice badge in the timeline layout.
			refreshMenuBadges();
			bottomViewPager.getAdapter().notifyDataSetChanged();

			if (!isTimelineEnabled()) {
				noticeButton.setNoticeCount(MenuType.getTotalUnread());
			}
		} else if ("P141".equals(request.getPid())) {
			AudioManager audiomanager = (AudioManager) getHostActivity().getSystemService(Context.AUDIO_SERVICE);
			int curVolumeLevel = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

			// Pool with room for one stream. Playback waits for the load callback, because a
			// SoundPool sample cannot play before it is loaded.
			final SoundPool sdp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			final int soundId = sdp.load(getHostActivity(), R.raw.door_opening, 1);
			sdp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					// Plays once at volume 0.1 on each side, with no loop and normal rate.
					soundPool.play(soundId, 0.1f, 0.1f, 0, 0, 1);
				}
			});

			Toast.makeText(getHostActivity(), R.string.open_door_success, Toast.LENGTH_LONG).show();

		} else if ("P316".equals(request.getPid())) { // 협력업체 리스트
			// P316: every entry of a non-empty client list is put in the shared client cache.
			ClientInfoResponse clientResponse = (ClientInfoResponse)response;
			List<ClientInfoList> list = clientResponse.getClientInfoList();
			if (list != null && !list.isEmpty()) {
				ClientInfoCache clientCache = ClientInfoCache.getInstance();
				for (ClientInfoList cl : list) {
					clientCache.put(cl);
				}
			}

		} else if ("P352".equals(request.getPid())) {
			// P352: updates the badge for the tab this count was requested for.
			AlertCountRequest countRequest = (AlertCountRequest)request;
			AlertCountResponse countResponse = (AlertCountResponse)response;

			int count = countResponse.getAlertCnt();
			updateNewCountBadge(countRequest.isMentionYn(), count);

			// Only the first mention count after startup acts here. With unread mentions, the
			// mention tab is checked and becomes current; then the first page of the current tab
			// is loaded.
			if (countRequest.isMentionYn() && pendingMentionLoad) {
				if( count > 0 ) {
					tabGroup.setDefaultCheckId(R.id.tab_mention);
					alertType = ALERT_TYPE_MENTION;
				}
				pendingMentionLoad = false;
				loadAlertPage(true);
			}

		} else if ("P353".equals(request.getPid())) {
			// P353: stops the pull or load-more indicator.
			if (alertList.isRefreshing()) alertList.stopRefresh();
			AlertListRequest alertRequest = (AlertListRequest)request;
			AlertListResponse alertResponse = (AlertListResponse)response;

			List<AlertListNewData> lists2 = alertResponse.getAlertList();
			List<AlertListNewData> lists = new ArrayList<>();

			// Rows with no event type, or a type outside the total-alert set, are dropped.
			// getBasePushData is called on each kept row before it is added.
			for (AlertListNewData item : lists2) {
				if (item == null || item.getEventType() == null ||
						!EventType.isTotalAlertContainsEventType(item.getEventType() )) {
					continue;
				}
				item.getBasePushData();
				lists.add(item);
			}

			// The next load-more starts from this timestamp.
			alertCursor = alertResponse.getTimeStamp();

			// 리스트 새로고침이면 data 초기화
			if ((alertAdapter != null && StringUtils.isEmpty(alertRequest.getTimeStamp())) ||
					(alertRequest.getTimeStamp().equals("0"))) {
				// A request with an empty or "0" timestamp is a fresh load, so old rows are
				// removed before new ones are appended; a load-more only appends.
				if (!alertAdapter.isEmpty()) {
					alertAdapter.reset(false);
				}
			}

			// The response's more flag re-enables load-more in the list listener.
			alertAdapter.setReverseOrder(alertResponse.isMoreYn());
			alertAdapter.insertAll(alertAdapter.getCount(), lists);
			alertAdapter.notifyDataSetChanged();

			updateAlertLongClick(alertType);

		} else if ("P359".equals(request.getPid())) {
			// P359: one second after the read-all completes, both counts and the first page are
			// reloaded.
			handler.postDelayed( new Runnable() {
				@Override
				public void run() {
					loadAlerts(false,true);
					loadAlertPage(true);
				}
			}, 1000 );

		} else if ("P329".equals(request.getPid())) {
			// P329: the logout request succeeded, so the local logout follows.
			logout();

		} else if ("P191".equals(request.getPid())) {
			TimelineCountResponse countResponse = (TimelineCountResponse)response;
			TextView countView = findView(R.id.tv_timeline_count);
			countView.setText(String.valueOf(countResponse.getTimelineCnt()));

		} else if ("P192".equals(request.getPid())) {
			// P192: stops the pull or load-more indicator.
			if (timelineList.isRefreshing()) {
				timelineList.stopRefresh();
			}
			TimelineListRequest timelineRequest = (TimelineListRequest) request;
			TimelineListResponse timelineResponse = (TimelineListResponse)response;

			List<TimelineList> lists = timelineResponse.getTimelineList();
			for (TimelineList item : lists) {
				item.getBasePushData();
			}

			// 리스트 새로고침이면 data 초기화
			if (timelineAdapter != null && StringUtils.isEmpty(timelineRequest.getSyncTime())) {
				// An empty sync time marks a refresh from page 1, so the list is cleared;
				// otherwise rows are appended.
				timelineAdapter.reset(false);
			}

			// Page and cursor come from this response, so the next load-more continues after it.
			timelinePage = timelineRequest.getPageNum();
			timelineCursor = timelineResponse.getSyncTime();

			timelineAdapter.setReverseOrder(timelineResponse.isMoreYn());
			timelineAdapter.insertAll(timelineAdapter.getCount(), lists);
			timelineAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMqttConnectionStatus(MQTTConnectionStatusType statusType) {
		super.onMqttConnectionStatus(statusType);
	}

	@Override
	public void onMqttMessage(String fragmentTag, MQTTDataResponse mqttResponse) {
		super.onMqttMessage(fragmentTag,mqttResponse);
		// Only push messages whose event and sub type call for an alert reload are acted on.
		if (mqttResponse.getMqttType() == null) {
			return;
		}
		switch (mqttResponse.getMqttType()) {
			case PUSH_MESSAGE_TYPE:
				NotiPushMessageResponse noti = (NotiPushMessageResponse) mqttResponse;
				PushMessageData pushData = noti.getPushMessageData();

				if (pushData.getEventType() == null) {
					return;
				}

				boolean isReload = AlertListNewData.isReloadAlertList(pushData.getEventType(), pushData.getEventSubType());
				if (!isReload) {
					return;
				}

				// On the mention tab, only talk events reload, and only when they have no sound or
				// the mention sound. On the alert tab, every push that qualifies reloads.
				if (alertType == ALERT_TYPE_MENTION) {
					switch (pushData.getEventType()) {
						case TALK:
							String sound = pushData.getSound();
							if (sound == null || sound.length() == 0) {
								scheduleAlertReload();
							} else if (sound.equals("BizboxAlpha_Mention")) {
								scheduleAlertReload();
							}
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
	public void onMqttPushMessage(PushMessageData pushData) {
		super.onMqttPushMessage(pushData);
	}

	private boolean isValidKey(String fragmentTag) {
		return true;
	}

	/***********************************************************
	 * Main Pager Adapter(실제 화면 그리는 부분)
	 *
	 ***********************************************************/
	class MainBottomPagerAdapter extends PagerAdapter implements OnClickListener {
		/**
		 * Pages the bottom buttons in groups of itemsPerPage, one grid per page. Each entry is a
		 * MenuType, MenuType.EMPTY for a custom button, or null for an empty padding cell.
		 */
		private Context context;
		private List<MenuType> pages;
		private int pageCount;
		private int itemsPerPage;


		@SuppressWarnings("unchecked")
		public MainBottomPagerAdapter(Context context, int itemsPerPage, List<MenuType> pages) {
			this.pages = pages;
			this.context = context;
			this.itemsPerPage = itemsPerPage;

			if (pages != null) {
				// Pads pages with nulls to a multiple of itemsPerPage, which changes the caller's
				// list. With 8 items and 6 per page, 4 nulls are added and pageCount is 2.
				final int mod = pages.size() % itemsPerPage;
				if (mod > 0) {
					for (int i = 0, lim = itemsPerPage - mod; i < lim; i++) {
						pages.add(null);
					}
				}

				// After padding the remainder is zero, so pageCount equals size / itemsPerPage.
				pageCount = pages.size() / itemsPerPage + (pages.size() % itemsPerPage > 0 ? 1 : 0);
			} else {
				pageCount = 0;
			}
		}

		@Override
        public Object instantiateItem(ViewGroup container, final int position) {
			// The page is returned at once, but it is filled and added to the container in a
			// posted runnable. That runnable runs after the container has been measured, so each
			// cell can take half its width and a third of its height.
			GridLayout row = new GridLayout(getHostActivity());

			container.post(new Runnable() {

				@Override
				public void run() {
					GridLayout.LayoutParams params = new GridLayout.LayoutParams();
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = ViewGroup.LayoutParams.MATCH_PARENT;
					row.setLayoutParams(params);
					// Two columns by three rows gives six cells, matching MAIN_BOTTOM_COLUMNS.
					row.setColumnCount(2);
					row.setRowCount(3);
					row.setOrientation(GridLayout.HORIZONTAL);
					LinearLayout.LayoutParams lp;
					final int w = container.getMeasuredWidth();
					final int h = container.getMeasuredHeight();
					// Before the container has a size, the progress view is shown and cells get 0
					// by 0 layout params. Once it is measured, the progress view is hidden.
					if (w > 0 && h > 0) {
						findView(R.id.iv_subview_progress).setVisibility(View.GONE);
						lp = new LinearLayout.LayoutParams(w / 2, h / 3);
						lp.gravity = Gravity.CENTER;

					} else {
						findView(R.id.iv_subview_progress).setVisibility(View.VISIBLE);
						lp = new LinearLayout.LayoutParams(0, 0);
						lp.gravity = Gravity.CENTER;

					}

					// Page p covers list indexes from p × itemsPerPage up to the start of the next
					// page; page 1 covers 6 to 11.
					for (int i = position * itemsPerPage, lim = Math.min(pages.size(), i + itemsPerPage); i < lim; i++) {
						MenuType menu = pages.get(i);
						final View button = View.inflate(getHostActivity(), R.layout.view_main_bottom, null);
						if (menu == null) {
							// Padding cells get a blank inflated button with no listener.
							button.setOnClickListener(null);
						} else {
							ImageView image = button.findViewById(R.id.iv_main_bottom_image);
							TextView text = button.findViewById(R.id.tv_main_bottom_text);
							text.setTextColor(getHostResources().getColor(R.color.text_color_main_bottom_selector_3, HomeFragment3.this.getHostActivity().getTheme()));
							ImageView message_noti = button.findViewById(R.id.iv_main_bottom_noti);
							message_noti.setVisibility(View.GONE);

							if (MenuType.EMPTY.equals(menu)) {
								// The custom button index is the slot's offset from the first
								// placeholder. It is stored in a tag keyed by the image view id,
								// so onClick can pass it to launchAt.
								int realIndex = i - emptyIndex;
								final MenuItem item = menu.getItem(realIndex);
								button.setTag(R.id.iv_main_bottom_image, realIndex);

								CustomMenuItem menuItem = (CustomMenuItem)item;
								final CustomBtnData curBtnData = menuItem.getData();

								image.setImageDrawable(curBtnData.getButtonSelectorDrawable(getHostResources()));
								text.setText(curBtnData.getBtnNm());

							} else {
								final MenuItem item = menu.getPrimaryItem();
                                image.setImageResource(item.getBottomBlueCloudRes());
								text.setText(item.getTitleRes());

								// Menus with unread items are selected and get a fresh pulse that
								// replaces any earlier one; menus with none drop theirs.
								if (menu.getUnreadCount() > 0) {
									button.setSelected(true);

									Object tag = image.getTag();
									if (tag != null) {
										ScalePulseAnimator runner = (ScalePulseAnimator) tag;
										runner.release();
										image.setTag(null);
									}
									ScalePulseAnimator runner = new ScalePulseAnimator(image, 750L, 0.85f, 1.0f);
									runner.start();
									image.setTag(runner);
								} else {
									button.setSelected(false);
									Object tag = image.getTag();
									if (tag != null) {
										ScalePulseAnimator runner = (ScalePulseAnimator) tag;
										runner.release();
										image.setTag(null);
									}
								}
							}
							button.setOnClickListener(MainBottomPagerAdapter.this);
							// The MenuType goes in the default tag, which onClick reads.
							button.setTag(menu);
						}
						row.addView(button, lp);
					}
					// Index 0 puts the page first among the container's children.
					container.addView(row, 0);
				}
			});

			return row;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewGroup) object).removeAllViews();
			// Children are removed before the page itself.
			container.removeView((View) object);
		}

		@Override
		public void onClick(View v) {
			MenuType item = (MenuType)  v.getTag();

			// Custom buttons launch by their stored index. Other menus launch normally and have
			// their unread count cleared.
			if(MenuType.EMPTY.equals(item)) {
				int realIndex = (int)v.getTag(R.id.iv_main_bottom_image);

				item.launchAt(getHostActivity(),realIndex,null);
			} else {
				item.launch(getHostActivity(), null);
				if (item.getUnreadCount() > 0) {
					item.setUnreadCount(0);
				}
			}
		}

		@Override
		public int getItemPosition(Object object ) {
			//define 'POSITION_NONE', notifyDataSetChange will remove all views and recreate
			return POSITION_NONE;
		}

		@Override
        public boolean isViewFromObject(View v, Object o) {
			// instantiateItem returns the GridLayout itself, so the page view is its own key.
			return v == o;
		}


	}

}
