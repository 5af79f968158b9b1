/*
 * Home tab screen of the main window. Setup fills seven circular function buttons and a paged
 * bottom menu from the parsed function list, adds server-defined custom buttons whose images are
 * cached on disk, draws the profile area, and shows either an alert/mention list (when P353 is
 * supported) or a timeline list. Requests go out through sendRequest or showLoadingAndRequest, and
 * their replies come back in onRequestSuccess, which dispatches on the protocol id. Paging and
 * reload logic share listType, alertCursor, timelineCursor, timelinePage, initialLoadPending and
 * needsScrollReload. MQTT push messages schedule alert reloads through scheduleAlertReload.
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
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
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
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.data.CustomBtnData;
import com.ixriren.bizbox.next.tab.main.data.FunctionData;
import com.ixriren.bizbox.next.tab.main.data.LogoData;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.helper.LogoImageLoader;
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

import org.json.JSONObject;

/**
 * 메인 화면의 홈메뉴에 해당되는 클래스
 */
public class MainHomeFragment2 extends BaseFragment {

	private static final String TAG = "h"; // log tag
	/**
	 * The bottom pager starts at function serial 7 because the seven circular buttons take serials
	 * 0 through 6 (buttonGridStartIndex 0 plus button index i).
	 */
	private static final int FIRST_BOTTOM_MENU_SN = 7;
	/**
	 * Six items per bottom page, matching the 2-column by 3-row GridLayout built in
	 * MainBottomPagerAdapter.instantiateItem.
	 */
	private static final int BOTTOM_GRID_PAGE_SIZE = 6;
	/**
	 * The two values of listType. They select the mentionYn flag and the count request for the tab
	 * that is open.
	 */
	private static final int ALERT_TYPE = 10;
	private static final int MENTION_TYPE = 11;
	/**
	 * 32767 is the largest value that fits in 16 bits. It is passed to startActivityForResult when
	 * the company picker opens and is matched again in onActivityResult.
	 */
	public static final int COMPANY_REQUEST_CODE = Short.MAX_VALUE;

	/**
	 * 상태에 따른 버튼의 팝업 animation
	 */
	private Animation fadeInAnimation;

	/** 원형버튼 id목록 */
	private ArrayList<Integer> buttonIds;

	/** 알림목록 */
	private CommonSwipeListView alertListView;
	/** 알림목록 어댑터 */
	private AlertListAdapter2 alertAdapter;
	/** 알림목록 커서 */
	private String alertCursor = "0";
	/** 리스트 타입 */
	private int listType = ALERT_TYPE;
	/** 알림 목록 날짜 포멧 */
	private final String dateFormatPattern = "yyyyMMdd";
	/** 알림목록 날짜 양식 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, BizboxNextApplication.getSavedLocale(getContext()));
	
	/** 타임라인 목록 */
	private CommonSwipeListView timelineListView;
	/** 타임라인 목록 어댑터 */
	private TimelineListAdapter timelineAdapter;
	/** 타임라인 커서 */
	private String timelineCursor = null;
	/** 타임라인 페이지 */
	private int timelinePage = 1;

	/** 하단 메뉴 pager */
	private CustomViewPager bottomViewPager;
	/** 빈 아이템의 위치 */
	private int emptyItemIndex = -1;
	
	/** 처리해야할 미처리 알림 개수 표시 버튼 */
	private NoticeButtonView noticeButton;

	/**
	 * Only assigned in setupAlertTabs. The P352 branch uses it to switch the default tab to
	 * mention, so it stays null in timeline mode.
	 */
	private GroupLinearLayout tabGroupLayout;
	/**
	 * Set by initMainViews before the first count requests. The first mention-count reply clears
	 * it and decides which tab's first page to load.
	 */
	private boolean initialLoadPending = false;
	/**
	 * Set when a push arrives while the alert list is scrolled away from the top. The scroll
	 * listener consumes it once the first visible row is 0 again.
	 */
	private boolean needsScrollReload = false;
	/**
	 * Posts the one-second delayed alert reloads used by scheduleAlertReload and the P359 branch.
	 */
	private Handler mainHandler = new Handler();

	public MainHomeFragment2() {
		// The tag identifies this fragment as the home action.
		setFragmentTag(IntentActions.ACTION_HOME);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		// The layout must be set before the setup calls below, because each of them looks up views
		// with findView.
		setContentView(R.layout.fragment_home_cloud_white);

		BizboxNextApplication.trackScreen(getString(R.string.analytics_main_white_bg));
		
		initMainViews();
		registerOrganizeListener();
		setupSearchButton();
	
	}
	
	/**
	 * Of the organization chart download callbacks, only onSuccess does work. It redraws the
	 * profile, because drawUserInfo reads the profile only when the org DB file is ready. It also
	 * re-notifies the alert adapter so that rows depending on that data redraw.
	 */
	private void registerOrganizeListener() {
		OrgChartDbManager.getInstance(getActivity()).setDownloadListener(new OrgChartDbManager.DownloadListener2() {
			@Override
			public void onStart(long totalSize) {
			}

			@Override
			public void onProgress(long totalSize, long downloadedSize, int progress) {
			}

			@Override
			public void onSuccess() {
				Context context = getActivity();
				// The download can finish after the fragment has left its activity. In that case
				// nothing is redrawn.
				if (context == null) {
					return;
				}
				drawUserInfo();
				
				if (alertAdapter != null) {
					// An empty adapter is skipped because there are no rows to redraw.
					if (!alertAdapter.isEmpty()) {
						alertAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onCancel() {

			}
		});
	}
	
	private void setupSearchButton() {
		ImageView tSearch = (ImageView) findView(R.id.iv_main_tsearch);
		
		// The search button is shown only when the context exists, the P340 URL is non-empty, and
		// the version check for 255 passes. Otherwise it is hidden.
		if (nextSContext != null && StringUtils.isNotEmpty(nextSContext.getProtocolUrl("P340")) && nextSContext.isSetUpVersionCheck(255)) {
			tSearch.setVisibility(View.VISIBLE);
			tSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> grantedPermission) {
							Intent intent = new Intent(IntentActions.ACTION_TSEARCH);
                            intent.putExtra("use_search_text", false);
                            startActivity(intent);
						}

						@Override
						public void onPermissionDenied(List<String> deniedPermission) {

						}
					};

					// The search screen starts only from the granted callback, with
					// use_search_text false. A denied permission does nothing.
					PermissionChecker.checkVoicePermission(getActivity(), null, permissionListener);
				}
			});
		} else {
			tSearch.setVisibility(View.GONE);
		}
	}

	private void initMainViews() {
		// Order matters here. setupButtonMenu fills buttonIds, which startButtonAnimations reads
		// to stagger the fade-ins, and setupBottomPager must run before loadCustomButtons'
		// download callbacks touch bottomViewPager's adapter.
		setupButtonMenu();
		setupBottomPager();
		startButtonAnimations();

		loadLogo();

		if (isAlertProtocolSupported()) {
			setupAlertTabs();

			// The flag is raised before the two count requests go out. The first page is not
			// requested here; the mention-count reply in the P352 branch requests it after
			// choosing the tab.
			initialLoadPending = true;
			loadAlerts(true, true);
		} else {
			// In timeline mode the notice button and timeline list are set up here, and the list
			// itself is filled by reloadTimeline on each onResume.
			setupNoticeButton();
			setupTimelineList();
		}

		requestOrgChart();
	}

	
	/**
	 * 알림설정
	 */
	private void setupNoticeButton() {
		findView(R.id.iv_main_notice).setVisibility(View.VISIBLE);
		
		noticeButton = (NoticeButtonView) findView(R.id.iv_main_notice);
		noticeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_NOTICE_LIST));
			}
		});
		noticeButton.setNoticeCount(MenuType.getTotalUnread());
	}
	
	private void setupTimelineList() {
		findView(R.id.ll_alert_new).setVisibility(View.GONE);
		findView(R.id.ll_timeline).setVisibility(View.VISIBLE);

		timelineAdapter = new TimelineListAdapter(getActivity(), R.layout.view_list_row_home_timeline, new ArrayList<TimelineList>());
		
		timelineListView = (CommonSwipeListView) findView(R.id.home_timeline_list);
		timelineListView.setListAdapter(timelineAdapter);
		timelineListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				reloadTimeline();
			}

			@Override
			public void onLoadMore() {
				// onLoadMore acts only while the adapter's reverse-order flag is set, which the
				// P192 branch copies from the response's moreYn. The flag is cleared after
				// loadMoreTimeline reads it, so repeated scroll events send no duplicate page
				// request until the next reply sets it again.
				if (timelineAdapter.isReverseOrder()) {
					loadMoreTimeline();
					timelineAdapter.setReverseOrder(false);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, final long id) {
				TimelineList timelineList = (TimelineList) parent.getItemAtPosition(position);
				timelineAdapter.onItemClick(timelineList);
			}
		});
	}
	
	/**
	 * 전 알림목록 셋팅
	 */
	@SuppressWarnings("deprecation")
	private void setupAlertTabs() {
		findView(R.id.ll_alert_new).setVisibility(View.VISIBLE);
		findView(R.id.ll_timeline).setVisibility(View.GONE);
		findView(R.id.iv_main_notice).setVisibility(View.GONE);

		// 알림 탭 선택 시 전 알림
		tabGroupLayout = (GroupLinearLayout) findView(R.id.gl_tab_alert);
		tabGroupLayout.setDefaultCheckId(R.id.tab_alert);
		tabGroupLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup group, View radio) {
				// listType is assigned before loading because loadAlertPage picks mentionYn from
				// it. loadAlerts(false, true) refreshes both badge counts without the overlay, and
				// the page request shows the overlay.
				switch (radio.getId()) {
					case R.id.tab_alert: // 알림
						listType = ALERT_TYPE;
						loadAlerts(false, true);
						loadAlertPage(true);
						break;
					case R.id.tab_mention: // 멘션
						listType = MENTION_TYPE;
						loadAlerts(false, true);
						loadAlertPage(true);
						break;
				}

				// The long-click behaviour depends on the tab, so it is rebound after every tab
				// change.
				setAlertLongClick(listType);
			}
		});

		alertAdapter = new AlertListAdapter2(getActivity(), R.layout.view_list_row_total_alert_list, new ArrayList<AlertListNewData>(), nextSContext);
		alertAdapter.setDisplayMode(MAIN_DISPLAY.BgWhiteTango);

		alertListView = (CommonSwipeListView) findView(R.id.lv_new_alarm);
		alertListView.setListAdapter(alertAdapter);
		alertListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads both counts and the first page (timestamp "0") without
				// the loading overlay, since the list shows its own refresh indicator.
				loadAlerts(false, true);
				loadAlertPage(false);
			}

			@Override
			public void onLoadMore() {
				// Same guard as the timeline list. More pages are requested only after a P353
				// reply set moreYn, and the flag is cleared right after the call so that no second
				// request is sent.
				if (alertAdapter.isReverseOrder()) {
					loadMoreAlerts();
					alertAdapter.setReverseOrder(false);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, final long id) {
				final AlertListNewData alertListNewData = (AlertListNewData) parent.getItemAtPosition(position);
				// Opening the alert and marking it read are separate steps. The read request shows
				// the loading overlay.
				alertAdapter.openAlert(alertListNewData);
				
				final String alertId = alertListNewData.getAlertId();
				markAlertsRead(alertId);
			}
		});

		SwipeMenuListView swipeMenuListView = alertListView.getSwipeMenuListView();
		swipeMenuListView.setScrollBarPanel(R.layout.view_list_row_scrollbar_panel);
		// The date panel stays hidden until the first position change finds data to show.
		swipeMenuListView.getScrollBarPanel().setVisibility(View.GONE);
		
		swipeMenuListView.setOnPositionChangedListener(new SwipeMenu.OnPositionChangedListener() {
			@Override
			public void onPositionChanged(SwipeMenu view, int position, View scrollBar) {
				// Three cases on each scroll position change. An empty list hides the panel. A
				// pending push reload runs once the top row is visible. Otherwise the panel shows
				// the date of the row at that position.
				if (alertAdapter == null || alertAdapter.isEmpty()) {
					scrollBar.setVisibility(View.GONE);
				} else if (needsScrollReload && view != null && view.getFirstVisiblePosition() == 0) {
			        // The flag is cleared before reloading, so a single pending push causes a
			        // single reload.
			        needsScrollReload = false;
			        loadAlerts(false, true);
			        loadAlertPage(false);
			    } else {
					TextView text = (TextView) scrollBar.findViewById(R.id.tv_scrollbar_panel);
					String dataPattern = getContext().getString(R.string.main_alarm_scrollbar_date_time);
					// The pattern from resources replaces the yyyyMMdd pattern on the shared
					// formatter each time the panel is drawn.
					dateFormat.applyPattern(dataPattern);

					// The panel is made visible only when the item's calendar yields a time.
					Date time = alertAdapter.getItem(position).getItemCalendar().getTime();
					if (time != null) {
						String format = dateFormat.format(time);
						if (format != null) {
							text.setText(format);
						}
						scrollBar.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

    public void scheduleAlertReload() {
        if (alertListView == null) return;
        
        // At the top of the list the reload runs after 1000 ms. When scrolled away it is deferred
        // through needsScrollReload, so the user's scroll position is not disturbed.
        if (alertListView.getSwipeMenuListView().getFirstVisiblePosition() == 0) {
            needsScrollReload = false;
            mainHandler.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				loadAlerts(false, true);
    				loadAlertPage(false);
    			}
    		}, 1000L);
        } else {
            // The reload then happens in onPositionChanged once the list returns to position 0.
            needsScrollReload = true;
        }
    }
	
	/**
	 * 로그인 사용자 정보의 현재 전 알림 / 멘션의 메시지 읽기 팝업
	 * 
	 * @param listType ALERT_TYPE 전 알림 / MENTION_TYPE 멘션
	 */
    public void setAlertLongClick(int listType) {
        // Does nothing before the alert list exists, as in timeline mode.
        if (alertListView == null) return;
        
        // Only the alert tab offers read-all: a long press asks for confirmation and, on confirm,
        // calls readAllAlerts with type ALERT. The mention tab removes the long-click listener.
        if (listType == ALERT_TYPE) {
            alertListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    DialogHelper.showConfirmDialog(getActivity(),
                                                   getString(R.string.alert),
                                                   getString(R.string.main_alarm_popup_read_all),
                                                   new com.ixriren.bizbox.next.common.helper.dialog.ActionCallback() {
                        @Override
                        public void onPositive() {
                            readAllAlerts("ALERT");
                        }
                        @Override
                        public void onNegative() {
                        }
                    });
                    // Returning true consumes the long press, so the item click does not also
                    // fire.
                    return true;
                }
            });
        } else if (listType == MENTION_TYPE) {
            alertListView.setOnItemLongClickListener(null);
        }
    }


	private void loadLogo() {
		LogoData logo = MainDataHelper.getMainLogo(getActivity());
		// With no configured logo, the bundled default image is used.
		if (logo != null) {
			new LogoImageLoader(getActivity(), logo).display((ImageView) findView(R.id.img_logo));
		} else {
			((ImageView) findView(R.id.img_logo)).setImageResource(R.drawable.img_main_logo_pad_4);
		}
	}
	
	private void loadBackground() {
		IvMainBackground mainBackground = (IvMainBackground) findView(R.id.iv_main_background);
		LogoData logo = MainDataHelper.getMainLogo(getActivity());
		// A configured logo is used as the background only when its image type is MAIN_BACKGROUND.
		// Otherwise the view loads its own background.
		if (logo != null && logo.getImgType() == LogoData.LOGO_TYPE.MAIN_BACKGROUND) {
			new LogoImageLoader(getActivity(), logo).display(mainBackground);
		} else {
			mainBackground.loadBackgroundImage();
		}
	}
	
	/**
	 * 전 알림목록(P353) 지원 여부
	 * @return
	 */
	private boolean isAlertProtocolSupported() {
		// Decides which mode the screen runs in: alert/mention list or timeline. It requires a
		// P353 URL and a passing version check for 404, and it is re-evaluated in initMainViews,
		// onResume and the P014 branch.
		return nextSContext != null && nextSContext.isProtocolUrl("P353") && nextSContext.isSetUpVersionCheck(404);
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuType.clearSelection();
		
		// Counts and the profile are redrawn on every resume, because unread counts and company
		// data can change while another screen is open.
		refreshButtonCounts();
		drawUserInfo();

		loadLogo();
		setupProfileButtons();
		setupAuth2fa();
		
		requestMainCount();
		
		// 알림 미지원시 타임라인만
		if (!isAlertProtocolSupported()) {
			// The timeline is re-fetched on every resume. The alert list is not; it reloads
			// through tab changes, refresh, push messages and the P359 reply.
			reloadTimeline();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the pulse animators on the circular buttons while the screen is hidden.
		stopButtonAnimations();
	}

	/** 메인스페이스의 원형버튼을 설정한다. */
	private void setupButtonMenu() {
		// The seven button ids are built once. List position i is matched against function serial
		// i.
		if (buttonIds == null) {
			buttonIds = new ArrayList<Integer>();
			buttonIds.add(R.id.btn_left_top); // 좌측 상단
			buttonIds.add(R.id.btn_right_top); // 우측 상단
			buttonIds.add(R.id.btn_center_center); // 중앙 중단
			buttonIds.add(R.id.btn_right_center); // 우측 중단
			buttonIds.add(R.id.btn_left_bottom); // 좌측 하단
			buttonIds.add(R.id.btn_center_bottom); // 중앙 하단
			buttonIds.add(R.id.btn_right_bottom); // 우측 하단
		}
		
		// The function list is parsed again and stored on the application object before the
		// buttons read it back.
		BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));
		final int buttonGridStartIndex = 0;
		
		// Each button is first reset to invisible, disabled, untagged and blank, so that a button
		// with no matching function keeps no stale title, icon or tag.
		for (int i = 0; i < buttonIds.size(); i++) {
			View button = findView(buttonIds.get(i));
			button.setOnClickListener(mOnClickListener);
			button.setVisibility(View.INVISIBLE);
			
			button.setEnabled(false);
			button.setTag(null);

			ImageView ivIcon = (ImageView) button.findViewById(R.id.iv_icon);
			ivIcon.setImageDrawable(null);
			
			ImageView ivNoti = (ImageView) button.findViewById(R.id.iv_noti);		
			
			TextView tvTitle = (TextView) button.findViewById(R.id.tv_title);
			tvTitle.setText("");
			
			TextView tvCount = (TextView) button.findViewById(R.id.tv_count);
			tvCount.setText("");
			
			// The button at list index 2 (btn_center_center) gets the FunctionData whose serial
			// parses to 2.
			int menuIndex = buttonGridStartIndex + i;

			ArrayList<FunctionData> functionDatas = BizboxNextApplication.getFunctionList();
			for (int k = 0; k < functionDatas.size(); k++) {
				FunctionData functionData = functionDatas.get(k);
				int functionSn;
				// An entry whose serial does not parse as an integer is skipped and the search
				// continues.
				try {
					functionSn = Integer.parseInt(functionData.getFunctionSn());
					if (menuIndex != functionSn) {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				AppLog.print(" Main Menu Sorting...  Function Cd = " + functionData.getFunctionCd() + " menuIndex =" + functionSn);
				MenuType type = MenuType.fromCode(functionData.getFunctionCd());
				// An unknown function code ends the search for this button and leaves it disabled
				// with no tag.
				if (type == null) {
					break;
				}

				// The tag holds the function code. mOnClickListener resolves it with
				// MenuType.valueOf, and updateButton resolves it with MenuType.fromCode.
				button.setTag(functionData.getFunctionCd());
				button.setEnabled(functionData.isEnableYn());
				tvTitle.setText(type.getPrimaryItem().getTitleRes());
				ivIcon.setImageResource(type.getPrimaryItem().getCloudIconRes());
				break;
			}
		}
	}

	private void startButtonAnimations() {
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		if (buttonIds != null) {
			// Each button id is sent as a message delayed 200 * (i + 1) ms, so the fade-ins are
			// staggered: 200 ms for the first button and 1400 ms for the seventh.
			for (int i = 0; i < buttonIds.size(); i++) {
				// 애니메이션 효과를 준다.
				buttonAnimHandler.sendEmptyMessageDelayed(buttonIds.get(i), 200 * (i + 1));
			}
		}
	}

	/**
	 * Runs on the thread that created the fragment. Message what values are button ids, except 0,
	 * which carries a view in obj to mark it activated.
	 */
	private Handler buttonAnimHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case R.id.btn_left_top:
				case R.id.btn_right_top:
				case R.id.btn_center_center:
				case R.id.btn_right_center:
				case R.id.btn_left_bottom:
				case R.id.btn_center_bottom:
				case R.id.btn_right_bottom: {
					View button = findView(msg.what);
					AppLog.debug(TAG, button.getVisibility() + " >>>>>>>> " + button.getTag());
					// Only a button that is still invisible fades in and becomes visible. Since
					// setupButtonMenu sets all of them invisible, each fades in once per setup.
					if (button.getVisibility() == View.INVISIBLE) {
						button.startAnimation(fadeInAnimation);
						button.setVisibility(View.VISIBLE);
					} else {
						button.setAnimation(null);
					}
					break;
				}
				// Marks the view passed in obj as activated.
				case 0: {
					View v = (View) msg.obj;
					v.setActivated(true);
				}
			}
		}
	};
	
	/**
	 * 사용자 정의 버튼 목록을 만들고 버튼 이미지를 준비한다.
	 */
	private List<MenuItem> loadCustomButtons() {
		// Builds one CustomMenuItem per server-defined button and makes sure each button image is
		// on disk. Image files of buttons no longer in the list are deleted, and the new list is
		// saved as the stored list for the next comparison.
		PreferenceStore store = PreferenceStore.getInstance(getActivity());
		List<MenuItem> items = new ArrayList<MenuItem>();
		
		List<CustomBtnData> customBtnNewList = MainDataHelper.parseCustomBtnList(nextSContext);
		final String customButtonBasePath = BizboxNextApplication.getExternalCachePath(getActivity(), 17).getAbsolutePath();
		
		// The stored buttons are keyed by URL. If two share a URL, the later one wins.
		HashMap<String, CustomBtnData> oldDataMap = new HashMap<String, CustomBtnData>();
		if (store.getCustomButtons() != null) {
			for (CustomBtnData btn : store.getCustomButtons()) {
				oldDataMap.put(btn.getUrl(), btn);
			}
		}
		
		if (customBtnNewList != null) {
			for (int i = 0; i < customBtnNewList.size(); i++) {
				CustomMenuItem item = new CustomMenuItem(customBtnNewList.get(i));
				items.add(item);
				
				final CustomBtnData customBtn = item.getData();
				final CustomBtnData oldBtn = oldDataMap.get(customBtn.getUrl());
				
				// Custom images are scaled to the minimum size of a bundled bottom-button
				// drawable, so they match the built-in buttons.
				Drawable existingButton = getResources().getDrawable(R.drawable.btn_main_bott_download_blue);
				final int width = existingButton.getMinimumWidth();
				final int height = existingButton.getMinimumHeight();
				if (customBtn.getImgList() != null) {
					for (int ix = 0; ix < customBtn.getImgList().size(); ix++) {
						final int imgPos = ix;
						final CustomBtnData.CustomButtonImgInfo imgInfo = customBtn.getImgList().get(ix);
						File imgFile = new File(customButtonBasePath, imgInfo.getImgFileName());
						// A non-empty file in the cache directory is decoded at that size. A
						// missing or zero-length file is downloaded instead.
						if (imgFile.isFile() && imgFile.length() > 0) {
							Bitmap bitmap = ImageUtils.loadScaledBitmap(imgFile.getAbsolutePath(), width, height);
							imgInfo.setBitmap(bitmap);
						} else {
							// After a download, the pager is refreshed only when the image at the
							// last index completes. Then any old file with the same display and
							// image type but a different name is deleted, so replaced images do
							// not pile up.
							imgInfo.download(nextSContext, customButtonBasePath, width, height, new CustomBtnData.OnCustomButtonListener() {
								@Override
								public void drawCustomButton() {
									// 마지막 이미지가 내려받아지면 다시 그린다.
									if (imgPos == customBtn.getImgList().size() - 1) {
										bottomViewPager.getAdapter().notifyDataSetChanged();
									}
									
									if (oldBtn != null) {
										for (CustomBtnData.CustomButtonImgInfo oldImgInfo : oldBtn.getImgList()) {
											if (oldImgInfo.getDisplayType().equals(imgInfo.getDisplayType()) && oldImgInfo.getImgType().equals(imgInfo.getImgType())) {
												if (!oldImgInfo.getImgFileName().equals(imgInfo.getImgFileName())) {
													File oldFile = new File(customButtonBasePath, oldImgInfo.getImgFileName());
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
				// 처리된 항목은 oldDataMap에서 제외
				oldDataMap.remove(customBtn.getUrl());
			}
		}
		// Entries still left in the map were stored before but are absent from the new list, so
		// all their image files are removed.
		for (CustomBtnData customBtn : oldDataMap.values().toArray(new CustomBtnData[0])) {
			for (CustomBtnData.CustomButtonImgInfo imgInfo : customBtn.getImgList()) {
				File imgFile = new File(customButtonBasePath, imgInfo.getImgFileName());
				if (imgFile.isFile()) {
					imgFile.delete();
				}
			}
		}
		
		// Saved after the comparison, so the next call compares against this list.
		store.setCustomButtons(customBtnNewList);
		
		return items;
	}

	/** 하단 메뉴 pager를 설정한다. */
	private void setupBottomPager() {
		bottomViewPager = (CustomViewPager) findView(R.id.main_bottom_viewpager);
		bottomViewPager.getViewTreeObserver();
		List<MenuType> menuTypes = new ArrayList<MenuType>();

		// The function list is parsed and stored again here, independently of setupButtonMenu.
		BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));
		if (BizboxNextApplication.getFunctionList() != null && !BizboxNextApplication.getFunctionList().isEmpty()) {
			ArrayList<FunctionData> functionDatas = BizboxNextApplication.getFunctionList();
			// Serials are consumed in order from 7. After each match the scan restarts at k = 0,
			// so list order does not matter. For serials [9, 7, 8] the passes find 7, then 8, then
			// 9. Collection stops at the first serial with no entry, so 9 is not reached when 8 is
			// absent.
			int menuIndex = FIRST_BOTTOM_MENU_SN;
			for (int k = 0; k < functionDatas.size(); k++) {
				FunctionData functionData = functionDatas.get(k);
				int functionSn;
				try {
					functionSn = Integer.parseInt(functionData.getFunctionSn());
					if (menuIndex != functionSn) {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				AppLog.print(" Main Bottom Menu Sorting... Function Cd = " + functionData.getFunctionCd() + " menuIndex=" + functionSn);
				// The serial advances even when the function is hidden or disabled, so that
				// function still keeps its slot in the ordering.
				if (functionData.isMainVisible()) {
					MenuType type = null;
					try {
						type = MenuType.fromCode(functionData.getFunctionCd());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (BizboxNextApplication.isFunctionEnabled(type)) {
						menuTypes.add(type);
					}
				}
				// 다음 순번을 목록 처음부터 다시 찾는다.
				menuIndex++;
				// Setting k to -1 makes the loop's increment restart the scan at index 0.
				k = -1;
			}
		}

		// One EMPTY placeholder is added per custom item, and emptyItemIndex records where the
		// first one sits. With four menu types and three custom items, EMPTY fills positions 4 to
		// 6 and emptyItemIndex is 4.
		List<MenuItem> customItems = loadCustomButtons();
		if (customItems.size() > 0) {
			for (MenuItem customItem : customItems) {
				menuTypes.add(MenuType.EMPTY);
			}
			// The custom items are kept on MenuType so that item.getItem(idx) and launchAt can
			// resolve a placeholder by its offset.
			MenuType.setEmptyItems(customItems);
			emptyItemIndex = menuTypes.indexOf(MenuType.EMPTY);
		}

		// The adapter pads menuTypes itself with nulls up to a whole number of pages.
		MainBottomPagerAdapter adapter = new MainBottomPagerAdapter(getActivity(), BOTTOM_GRID_PAGE_SIZE, menuTypes);
		bottomViewPager.setAdapter(adapter);

		final LinearLayout naviDotArea = (LinearLayout) findView(R.id.main_bottom_navidot_area);
		// One navigation dot per page, with 10 dp of right padding on every dot except the last.
		// The first dot starts selected.
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView dot = new ImageView(getActivity());
			dot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (i != adapter.getCount() - 1) {
				dot.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics()), 0);
			}
			if (i == 0) {
				dot.setSelected(true);
			}
			dot.setImageResource(R.drawable.btn_main_bottom_navi_selector_4);
			naviDotArea.addView(dot);
		}

		// With zero or one page the dots stay INVISIBLE, so they keep their space but are not
		// shown.
		if (adapter.getCount() <= 1) {
			naviDotArea.setVisibility(View.INVISIBLE);
		} else {
			naviDotArea.setVisibility(View.VISIBLE);
		}

		bottomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Exactly the dot at the selected page index is selected, and the rest are
				// cleared.
				if (position < naviDotArea.getChildCount()) {
					for (int i = 0; i < naviDotArea.getChildCount(); i++) {
						if (i == position) {
							naviDotArea.getChildAt(i).setSelected(true);
						} else {
							naviDotArea.getChildAt(i).setSelected(false);
						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only tagged (enabled) buttons are clickable. After launching, the menu's unread
			// count is reset to 0.
			MenuType item = MenuType.valueOf((String) v.getTag());
			item.launch(getActivity(), null);
			
			if (item.getUnreadCount() > 0) {
				item.setUnreadCount(0);
			}
		}
	};

	@SuppressWarnings("deprecation")
	private void drawUserInfo() {
		AppLog.debug(TAG, "drawUserInfo()");

		// The profile cannot be drawn without a login context or an attached activity.
		if (nextSContext == null || getActivity() == null) {
			return;
		}

		RoundedCornerImageView imgPic = (RoundedCornerImageView) findView(R.id.iv_profile_photo);
		ImageView changeCompany = (ImageView) findView(R.id.iv_profile_change_company);
		TextView tvCompName = (TextView) findView(R.id.tv_profile_company);
		TextView tvUserName = (TextView) findView(R.id.tv_profile_name);
		ProfileInfo myInfo = null;
		// The profile photo is looked up only when the org chart DB file is ready. Otherwise the
		// existing image stays until the download listener calls this method again.
		if (OrganizeHelper.getInstance(getActivity()).isDbFileReady()) {
			myInfo = OrganizeHelper.getInstance(getActivity()).findProfile(nextSContext.getDeptSeq(), nextSContext.getEmpSeq());
		}
		if (myInfo != null && StringUtils.isNotEmpty(myInfo.getPicFileId())) {
			new ProfileImageLoader(getActivity(), R.drawable.profil_no_img).load(imgPic, myInfo.getEid(), myInfo.getPicFileId());
		}

		tvCompName.setText(nextSContext.getCompName());
		tvUserName.setText(nextSContext.getEmpName());

		// Both the photo and, with several companies, the name row open the company picker with
		// COMPANY_REQUEST_CODE. onActivityResult applies the choice.
		imgPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(IntentActions.ACTION_COMPANY_SELECT);
				
                i.putExtra("extra_is_default_company_chagne", false);
                
                startActivityForResult(i, COMPANY_REQUEST_CODE);
			}
		});
		
		List<CompanyData> mCompanyDatas = MainDataHelper.parseCompanyList(nextSContext);
		// The change-company icon and the name-row click exist only with more than one company.
		// Otherwise the listener is removed.
		if (mCompanyDatas != null && mCompanyDatas.size() > 1) {
			changeCompany.setVisibility(View.VISIBLE);
			findView(R.id.tl_profile_name).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(IntentActions.ACTION_COMPANY_SELECT);
                    
                    i.putExtra("extra_is_default_company_chagne", false);
                    
                    startActivityForResult(i, COMPANY_REQUEST_CODE);
				}
			});
		} else {
			changeCompany.setVisibility(View.GONE);
			findView(R.id.tl_profile_name).setOnClickListener(null);
		}
	}
	
	/**
	 * 프로필 영역(설정, 로그아웃 등)
	 */
	private void setupProfileButtons() {
		updateSettingNotice();
		((NoticeButtonView) findView(R.id.iv_profile_setting)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_SETTING);
				startActivity(intent);
			}
		});

		findView(R.id.iv_profile_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showConfirmDialog(getActivity(),
						getString(R.string.noti),
						getString(R.string.logout_confirm),
						getString(R.string.confirm),
						getString(R.string.cancel),
						new ActionCallback() {
							@Override
							public void onPositive() {
								// When P329 is supported the server is notified first, and
								// logout() runs from the P329 success branch. Otherwise the local
								// logout happens at once.
								if (nextSContext.isProtocolUrl("P329")) {
									LoginSuccessInfo loginSuccessInfo = new LoginSuccessInfo(getActivity());
									
									LogoutRequest request = new LogoutRequest(getActivity(), nextSContext, MainDataHelper.getCurrentCompany(), 
											loginSuccessInfo.getMobileId(), loginSuccessInfo.getLoginId(), "12");
									
									requestWithProgress(request);
								} else {
									logout();
								}
							}

							@Override
							public void onNegative() {
							}
						});
			}
		});
	}
	
    private void updateSettingNotice() {
        NoticeButtonView noticeSetting = (NoticeButtonView) findView(R.id.iv_profile_setting);
        // The settings badge shows 1 when an update is available and 0 otherwise. onInitData also
        // calls this after a market refresh.
        if (BizboxNextApplication.isUpdateAvailable()) {
            noticeSetting.setNoticeCount(1);
        } else {
            noticeSetting.setNoticeCount(0);
        }
    }

	private void logout() {
		// Closes the hosting activity, drops the stored login context and opens the login screen.
		getActivity().finish();
		((BizboxNextApplication) getActivity().getApplicationContext()).setNextSContext((NextSContext) null);
	
		IntentActions.startLogin(getActivity(), true, null);
	}

	/**
	 * 2차 인증용 QR코드 인식 설정
	 */
	private void setupAuth2fa() {
		View btnAuth2Fa = findView(R.id.btn_auth_2fa);
		// The QR button appears only when two-factor authentication is on. It opens the QR screen
		// with type ALL after the camera permission is granted.
		if (nextSContext.isUseTwoFactorAuthenticationYn()) {
			btnAuth2Fa.setVisibility(View.VISIBLE);
			btnAuth2Fa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PermissionListener permission = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> grantedPermission) {
							
							Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_AUTH_2FA);
                            intent.putExtra("extra_set_qrcode_type", QRCODE_TYPE.ALL.name());
                            startActivity(intent);
						}

						@Override
						public void onPermissionDenied(List<String> deniedPermission) {

						}
					};
					PermissionChecker.checkCameraPermission(getContext(), null, permission);
				}
			});
		} else {
			btnAuth2Fa.setVisibility(View.GONE);
			btnAuth2Fa.setOnClickListener(null);
		}
	}

	/** 모든 원형버튼 애니메이션을 중지한다. */
	private void stopButtonAnimations() {
		if (buttonIds != null) {
			for (int i = 0; i < buttonIds.size(); i++) {
				stopAnimation(findView(buttonIds.get(i)));
			}
		}
	}

	/** 원형버튼의 애니메이션 중단 */
	private void stopAnimation(View v) {
		// A disabled button never received a pulse animator from updateButton, so it is skipped.
		if (v == null || !v.isEnabled()) {
			return;
		}

		final ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
		ivIcon.clearAnimation();
		
		// The pulse animator lives in the icon's tag. Releasing it and clearing the tag lets
		// updateButton start a fresh one later.
		Object tag = ivIcon.getTag();
		if (tag != null) {
			((ScalePulseAnimator) tag).release();
			ivIcon.setTag(null);
		}
	}
	
	private void refreshButtonCounts() {
		if (buttonIds != null) {
			// Recomputes count, badges and pulse for each of the seven buttons.
			for (int i = 0; i < buttonIds.size(); i++) {
				updateButton(findView(buttonIds.get(i)));
			}
		}
	}
	
	/** 원형버튼의 카운트를 새로 고친다 */
	private void updateButton(View v) {
		// A disabled button has no function tag, so the method stops before MenuType.fromCode
		// would see a null code.
		if (!v.isEnabled()) {
			return;
		}
		
		final MenuType menuType = MenuType.fromCode((String) v.getTag());
		final int count = menuType.getUnreadCount();
		
		final TextView tvCount = (TextView) v.findViewById(R.id.tv_count);
		final ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
		final ImageView ivNoti = (ImageView) v.findViewById(R.id.iv_noti);
		final ImageView ivReservationNoti = (ImageView) v.findViewById(R.id.iv_reservation);
		final ImageView ivTempSaveNoti = (ImageView) v.findViewById(R.id.iv_temp_save);

		// Both helpers return early when menuType is null, so they are called before the null
		// check below.
		updateTempSaveImage(ivTempSaveNoti, menuType);
		updateNotiImage(ivReservationNoti, menuType);

    	if (menuType != null) {
    		// For mail, the notification image shows whether approval mail has unread items. This
    		// applies only when the approval-mail function is enabled.
    		if (menuType.equals(MenuType.MAIL)) {
    			final MenuType approvalMenuType = MenuType.fromCode(MenuType.APPROVAL_MAIL.getPrimaryItem().getCode());
    			
    			if (approvalMenuType != null && BizboxNextApplication.isFunctionEnabled(approvalMenuType)) {
    				int approvalCount = approvalMenuType.getUnreadCount();
    				if (approvalCount > 0) {
    					// 안읽은 전자결재가 있는 경우 미니메일 노티 이미지 수정
    					ivNoti.setImageResource(R.drawable.noti_check_pad);
    				} else {
    					ivNoti.setImageResource(R.drawable.btn_main_noti_selector);
    				}
    			}
    		}
    	}
		
		// Count text: above 99 it shows "99+", below 10 it is zero-padded (5 shows as "05"), and
		// otherwise the plain number is shown (42 shows as "42").
		if (count > 0) {
			if (!v.isSelected()) {
				v.setSelected(true);
			}
			if (count > 99) {
				tvCount.setText("99+");
			} else if (count < 10) {
				tvCount.setText(String.format("%02d", count));
			} else {
				tvCount.setText(String.valueOf(count));
			}
			tvCount.setVisibility(View.VISIBLE);
			
			// A non-null icon tag means a pulse animator is already running, so no second one is
			// started.
			if (ivIcon.getTag() != null) {
				return;
			}
			
			// The pulse scales the icon between 0.9 and 1.1 over 750 ms, and the animator is kept
			// in the tag so it can be released later.
			final ScalePulseAnimator scaleAnimator = new ScalePulseAnimator(ivIcon, 750L, 0.9f, 1.1f);
			scaleAnimator.start();
			ivIcon.setTag(scaleAnimator);
		} else {
			// With no unread items the button is deselected, the count is hidden and any pulse
			// animator is released.
			v.setSelected(false);
			tvCount.setText("");
			tvCount.setVisibility(View.INVISIBLE);
			
			ivIcon.clearAnimation();
			Object tag = ivIcon.getTag();
			if (tag != null) {
				((ScalePulseAnimator) tag).release();
				ivIcon.setTag(null);
			}
		}
	}
	
	/**
	 * 원형 버튼 알람 노티표시 
	 */
	private void updateNotiImage(ImageView v, final MenuType menuType) {
		if(v == null) {
			return;
		}

		// Only the MESSAGE type changes this badge: it is shown while the alarm count is above 0.
		// For other types the view is left as it is.
		if (menuType == null) {
			return;
		}
		
		final int alarmCount = menuType.getAlarmCount();

		switch (menuType) {
			case MESSAGE : {//메신저/채팅
				if(alarmCount > 0) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
				break;
				
			}
			default : {
				break;
			}
		}
	}
	
	/**
	 * 원형 버튼 임시저장 노티표시 
	 */
	private void updateTempSaveImage(ImageView v, final MenuType menuType) {
		if(v == null) {
			return;
		}

		if (menuType == null) {
			return;
		}

		// TALK never changes the temp-save badge. For other menus the badge shows while the
		// temporary content cache holds entries keyed by the enum name.
		if (menuType == MenuType.TALK) {
			return;
		}

		final TemporaryContentCache tempCache = TemporaryContentCache.getInstance(getContext());
		final long tempCount = (tempCache == null) ? 0L : tempCache.getContentCount(menuType.name(), (String) null);

		if(tempCount > 0) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}
	
	
	public void loadAlertList(boolean isProgress) {
		// Requests the timeline count, which the P191 branch writes into tv_timeline_count.
		TimelineCountRequest request = new TimelineCountRequest(nextSContext);
		sendRequest(isProgress, request);
	}
	
	public synchronized void reloadTimeline() {
		// The progress overlay is used only when the list is not already showing its own
		// pull-to-refresh indicator.
		loadAlertList(!timelineListView.isRefreshing());

		// The page and cursor are reset before the request, so the P192 branch treats the reply as
		// a first page and clears the adapter.
		timelinePage = 1;
		timelineCursor = null;

		TimelineListRequest request = new TimelineListRequest(nextSContext, timelinePage);
		request.setSyncTime(null);
		sendRequest(!timelineListView.isRefreshing(), request);
	}
	
	public synchronized void loadMoreTimeline() {
		loadAlertList(false);
		
		// No further page is requested unless the last P192 reply set moreYn.
		if (!timelineAdapter.isReverseOrder()) {
			return;	
		}
		
		// The next page number is derived but not stored. timelinePage changes only when the P192
		// reply arrives, taken from the request, so a failed request leaves it unchanged. After
		// page 1 this asks for page 2 with the last sync time.
		int pageNum = timelinePage + 1;
		TimelineListRequest request = new TimelineListRequest(nextSContext, pageNum);
		request.setSyncTime(timelineCursor);
		
		// The list's refresh indicator stands in for the overlay while more items load.
		if (!timelineListView.isRefreshing()) {
			timelineListView.startRefresh();
		}
		sendRequest(false, request);
	}
	
	private void updateBadge(boolean isMention, final int count) {
		// A mention count updates tv_mention_new, and an alert count updates tv_alert_new. Each is
		// visible only for a count above 0.
		if (isMention) {
			if (count > 0) {
				findView(R.id.tv_mention_new).setVisibility(View.VISIBLE);
			} else {
				findView(R.id.tv_mention_new).setVisibility(View.INVISIBLE);
			}
		} else {
			if (count > 0) {
				findView(R.id.tv_alert_new).setVisibility(View.VISIBLE);
			} else {
				findView(R.id.tv_alert_new).setVisibility(View.INVISIBLE);
			}	
		}
	}

	private void markAlertsRead(final String... recordIds) {
		// Accepts one or more alert ids and sends them in a single read request behind the loading
		// overlay.
		AlertReadRequest request = new AlertReadRequest(nextSContext, recordIds);
		showLoadingAndRequest(true, request);
	}

	private String pendingAlertType;
	private void readAllAlerts(String alertType) {
		// The type is kept in pendingAlertType before the read-all request goes out with progress.
		pendingAlertType = alertType;
		sendRequest(true, new AlertSendRequest(nextSContext, pendingAlertType));
	}
	
	public void loadAlerts(boolean isProgress, boolean isAll) {
		// With isAll, both badge counts are requested (mention false, then true). Otherwise only
		// the open tab's count is requested. Both replies land in the P352 branch.
		if (isAll) {
			sendRequest(isProgress, new AlertCountRequest(nextSContext, false));
			sendRequest(isProgress, new AlertCountRequest(nextSContext, true));
		} else {
			// 열려진 탭의 내용물만..
			switch (listType) {
				case ALERT_TYPE:
					showLoadingAndRequest(isProgress, new AlertCountRequest(nextSContext, false));
					break;
				case MENTION_TYPE:
					showLoadingAndRequest(isProgress, new AlertCountRequest(nextSContext, true));
					break;
			}
		}
	}
	
	public void loadAlertPage(boolean isProgress) {
		// Timestamp "0" marks a first-page request. The P353 branch clears the adapter before
		// inserting when it sees "0".
		AlertListRequest request = new AlertListRequest(nextSContext);
		request.setTimeStamp("0");
		
		// listType selects the server filter: "N" for alerts and "Y" for mentions.
		switch (listType) {
			case ALERT_TYPE:
				request.setMentionYn("N");
				break;
			case MENTION_TYPE:
				request.setMentionYn("Y");
				break;
		}

		showLoadingAndRequest(isProgress, request);
	}
	
	@SuppressWarnings("unused")
	public void loadMoreAlerts() {
		// The open tab's badge count is refreshed even when no further page is available.
		loadAlerts(false, false);
		
		// A next page is requested only if the previous P353 reply reported moreYn.
		if (!alertAdapter.isReverseOrder()) {
			return;	
		}

		AlertListRequest request = new AlertListRequest(nextSContext);

		switch (listType) {
			case ALERT_TYPE:
				request.setMentionYn("N");
				break;
			case MENTION_TYPE:
				request.setMentionYn("Y");
				break;
		}
	
		// alertCursor holds the timestamp from the last P353 reply, so this page continues where
		// that reply ended.
		request.setTimeStamp(alertCursor);
		
		if (!alertListView.isRefreshing()) {
			alertListView.startRefresh();
		}
		
		showLoadingAndRequest(false, request);
	}

	private synchronized void showLoadingAndRequest(boolean isProgress, BaseRequest request) {
		// The overlay is made clickable with an empty listener, so that taps while it is shown do
		// not reach the views under it.
		final View loadingView = findView(R.id.fl_loading_view);
		
		loadingView.setClickable(true);
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// Without progress, an overlay left from an earlier request is hidden before sending.
		if (isProgress) {
			showLoading(loadingView);
		} else {
			hideLoading(loadingView, true);
		}

		// The request is always sent with the base progress flag off, so this overlay is the only
		// loading indicator for these requests.
		sendRequest(false, request);
	}

	synchronized void showLoading(View v) {
		// Starts the frame animation only when the overlay is newly shown, so repeated calls do
		// not restart it.
		if (v != null && v.getVisibility() != View.VISIBLE) {				
			v.setVisibility(View.VISIBLE);
			
			ImageView progress = (ImageView) v.findViewById(R.id.progress_image);
			((AnimationDrawable) progress.getDrawable()).start();
		}
	}

	public synchronized void hideLoading(View v, boolean toEnd) {
		// Stops the frame animation only when the overlay is actually visible.
		if (v != null && v.getVisibility() == View.VISIBLE) {			
			v.setVisibility(View.GONE);
			
			ImageView progress = (ImageView) v.findViewById(R.id.progress_image);
			((AnimationDrawable) progress.getDrawable()).stop();
		}
	}
	
	/**
	 * 회사 선택 화면에서 돌아올 때 선택된 회사를 적용한다.
	 * 
	 * @param requestCode
	 *            요청 구분값
	 * @param resultCode
	 *            성공여부 값
	 * @param data
	 *            전달된 결과값
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the company picker result is handled, and only with RESULT_OK and a non-null
		// company extra.
		if (requestCode == COMPANY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				MainDataHelper.getCurrentCompany();
				CompanyData selectedCompany = (CompanyData) data.getParcelableExtra("extra_return_selected_company_data");
				if (selectedCompany == null) {
					return;
				}

				// The chosen company is applied to the shared context before drawUserInfo reads
				// the company and user names from it.
				MainDataHelper.applyCompany(getActivity().getApplicationContext(), nextSContext, selectedCompany);
				
				drawUserInfo();
			}
		}
	}

	/**
	 * 외부에서 이 Fragment에 전달된 데이터를 처리하는 함수
	 */
	@Override
	public void onInitData(Bundle paramBundle) {
		// A null bundle is ignored. A true market_update_refresh flag refreshes the settings
		// badge.
		if (paramBundle == null) {
			return;
		}

		boolean refresh = paramBundle.getBoolean("market_update_refresh");
		if (refresh) {
			updateSettingNotice();
		}
	}

	private void requestMt2Devices() {
		String deviceId = "";
		try {
			// The stored default device is read as JSON. If it is missing or has no deviceId, the
			// request is sent with an empty device id.
			JSONObject defaultMt2Info = new JSONObject(PreferenceStore.getInstance(getActivity()).getDefaultMt2Info());
			deviceId = defaultMt2Info.getString("deviceId");
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(false, new DeviceRequest(nextSContext, deviceId));
	}

	/**
	 * 요청 실패 시 처리
	 */
	@Override
	protected void onRequestError(BaseRequest requestInfo, GatewayResponse response) {
		// A P141 failure only shows a toast and returns before hiding the overlay. All other
		// failures hide the overlay and go to the base handler.
		if ("P141".equals(requestInfo.getPid())) {
			Toast.makeText(getActivity(), R.string.open_door_fail, Toast.LENGTH_LONG).show();
			return;
		}
		
		hideLoading(findView(R.id.fl_loading_view), false);
		super.handleResponseWithFragment(requestInfo, response, this);
	}

	@Override
	public void onRequestStarted(BaseRequest requestInfo) {
	}

	/**
	 * 프로토콜별 응답 처리
	 */
	@Override
	public void onRequestSuccess(BaseRequest requestInfo, GatewayResponse responseData) {
		// Every success hides the loading overlay before the reply is dispatched on its protocol
		// id.
		hideLoading(findView(R.id.fl_loading_view), true);
		
		// A P014 reply refreshes the circular buttons and rebuilds the bottom pages.
		// getItemPosition returns POSITION_NONE, so every page is recreated with the new counts.
		if ("P014".equals(requestInfo.getPid())) {
			AppLog.info(TAG, "123456789");
			refreshButtonCounts();
			
			bottomViewPager.getAdapter().notifyDataSetChanged();
			
			// 알림목록 표시시 더이상 처리필요 표시가 1이상 필요 없다.
			if (!isAlertProtocolSupported()) {
				// noticeButton is created only in timeline mode, so the total-unread badge is
				// updated only there.
				noticeButton.setNoticeCount(MenuType.getTotalUnread());
			}
		} else if ("P141".equals(requestInfo.getPid())) {
			AudioManager mamager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			mamager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			// A single-stream pool plays the door sound once loading completes, at 0.1 volume on
			// both channels, with no loop and at normal rate.
			SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			final int soundId = soundPool.load(getActivity(), R.raw.door_opening, 1);
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					soundPool.play(soundId, 0.1f, 0.1f, 0, 0, 1.0f);
				}
			});
			
			Toast.makeText(getActivity(), R.string.open_door_success, Toast.LENGTH_LONG).show();
		} else if ("P316".equals(requestInfo.getPid())) {
			ClientInfoResponse dept = (ClientInfoResponse) responseData;
			List<ClientInfoList> items = dept.getClientInfoList();
			if (items == null || items.isEmpty()) {
				return;
			}
			
			// Each client entry from the reply is put into the shared client info cache. An empty
			// or null list leaves the cache untouched.
			ClientInfoCache cache = ClientInfoCache.getInstance();
			for (ClientInfoList client : items) {
				cache.put(client);
			}
		} else if ("P352".equals(requestInfo.getPid())) {
			// Alert-count reply: the badge for its tab is updated first. On the initial load only
			// the mention reply acts further. A mention count above 0 makes the mention tab the
			// default and sets listType. Then the first page for listType is requested and
			// initialLoadPending is cleared, so later count replies do not change tabs.
			AlertCountRequest request = (AlertCountRequest) requestInfo;
			AlertCountResponse respo = (AlertCountResponse) responseData;
			int count = respo.getAlertCnt();
			updateBadge(request.isMentionYn(), count);

			if (request.isMentionYn()) {
				// 초기값이 있는 경우 멘션
				if (initialLoadPending) {
					if (count > 0) {
						tabGroupLayout.setDefaultCheckId(R.id.tab_mention);
						listType = MENTION_TYPE;
					}
					initialLoadPending = false;
					loadAlertPage(true);
				}
			}
		} else if ("P353".equals(requestInfo.getPid())) {
			// Alert-page reply: the pull-refresh indicator is stopped whether this was a refresh
			// or a load-more.
			if (alertListView.isRefreshing()) {
				alertListView.stopRefresh();
			}

			AlertListRequest request = (AlertListRequest) requestInfo;
			AlertListResponse respo = (AlertListResponse) responseData;
			List<AlertListNewData> list = respo.getAlertList();
			// Only entries with a non-null event type accepted by
			// EventType.isTotalAlertContainsEventType are kept.
			List<AlertListNewData> filteredList = new ArrayList<>();
			
			//필터링작업
			for (AlertListNewData data : list) {
				if (data != null && data.getEventType() != null && EventType.isTotalAlertContainsEventType(data.getEventType())) {
					data.getBasePushData();
					
					filteredList.add(data);
				}
			}
			
			// The reply's timestamp becomes the cursor for the next loadMoreAlerts request.
			alertCursor = respo.getTimeStamp();
			
			// A first-page request (timestamp "0" from loadAlertPage) clears existing rows, so a
			// reload replaces the list rather than appending to it.
			if ((alertAdapter != null && StringUtils.isEmpty(request.getTimeStamp())) || request.getTimeStamp().equals("0")) {
				if (!alertAdapter.isEmpty()) {
					alertAdapter.reset(false);
				}
			}
			
			// moreYn arms the adapter flag that gates onLoadMore and loadMoreAlerts.
			alertAdapter.setReverseOrder(respo.isMoreYn());
			// Only the filtered list, holding supported event types, is inserted.
			alertAdapter.insertAll(alertAdapter.getCount(), filteredList);
			alertAdapter.notifyDataSetChanged();

			setAlertLongClick(listType);
		} else if ("P359".equals(requestInfo.getPid())) {
			// The alert counts and first page are reloaded after a 1000 ms delay, and the page
			// request shows the overlay.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadAlerts(false, true);
					loadAlertPage(true);
				}
			}, 1000L);
		} else if ("P329".equals(requestInfo.getPid())) {
			// Server logout succeeded, so the local logout runs.
			logout();
		} else if ("P191".equals(requestInfo.getPid())) {
			TimelineCountResponse respo = (TimelineCountResponse) responseData;
			TextView tvTimelineCount = (TextView) findView(R.id.tv_timeline_count);
			tvTimelineCount.setText(String.valueOf(respo.getTimelineCnt()));
		} else if ("P192".equals(requestInfo.getPid())) {
			if (timelineListView.isRefreshing()) {
				timelineListView.stopRefresh();
			}

			TimelineListRequest request = (TimelineListRequest) requestInfo;
			TimelineListResponse respo = (TimelineListResponse) responseData;
			List<TimelineList> list = respo.getTimelineList();
			
			for (TimelineList item : list) {
				item.getBasePushData();
			}
			
			// A reply to a request sent without a sync time (from reloadTimeline) clears the
			// adapter before inserting.
			if (timelineAdapter != null && StringUtils.isEmpty(request.getSyncTime())) {
				timelineAdapter.reset(false);
			}
			
			// The page number and sync cursor are taken from the reply, so the next
			// loadMoreTimeline continues from this page.
			timelinePage = request.getPageNum();
			timelineCursor = respo.getSyncTime();
			
			timelineAdapter.setReverseOrder(respo.isMoreYn());
			timelineAdapter.insertAll(timelineAdapter.getCount(), list);
			timelineAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onMqttConnectionStatus(MQTTConnectionStatusType status) {
		super.onMqttConnectionStatus(status);
	}
	
	@Override
	public void onMqttMessage(String topic, MQTTDataResponse response) {
		super.onMqttMessage(topic, response);

		// Only push messages with an event type accepted by AlertListNewData.isReloadAlertList
		// lead to a reload.
		if (response.getMqttType() == null) return;
	
		switch (response.getMqttType()) {
			case PUSH_MESSAGE_TYPE:
				final NotiPushMessageResponse notiPushMessageResponse = (NotiPushMessageResponse) response;

				PushMessageData messageData = notiPushMessageResponse.getPushMessageData();

				if (messageData.getEventType() == null) {
					return;
				}

				if (!AlertListNewData.isReloadAlertList(messageData.getEventType(), messageData.getEventSubType())) {
					return;
				}

				// On the alert tab, any qualifying push schedules a reload. On the mention tab
				// only TALK events do, and only when the sound is empty or equals the mention
				// sound name checked below.
				switch (listType) {
					case ALERT_TYPE:
						scheduleAlertReload();
						break;
					case MENTION_TYPE:
						switch (messageData.getEventType()) {
							case TALK:
								final String sound = messageData.getSound();
								if (sound == null || sound.length() == 0) {
									scheduleAlertReload();
								} else if (sound.equals("BizboxAlpha_Mention")) {
									scheduleAlertReload();
								}
								break;
							default:
								break;
						}
						break;
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onMqttPushMessage(PushMessageData messageData) {
		super.onMqttPushMessage(messageData);
	}
	
	private boolean isAvailable(String path) {
		return true;
	}

	/**
	 * Page adapter for the bottom menu. It splits the MenuType list into pages of pageSize cells,
	 * and null entries become blank cells.
	 */
	class MainBottomPagerAdapter extends PagerAdapter implements View.OnClickListener {
		private Context context;
		private List<MenuType> items;
		private int pageCount;
		private int pageSize;

		public MainBottomPagerAdapter(Context context, int maxItems, List<MenuType> items) {
			this.items = items;
			this.context = context;
			this.pageSize = maxItems;

			int count = 0;
			if (items != null) {
				// The list passed in is padded with nulls up to a multiple of pageSize. For 8
				// items and size 6, r is 2 and 4 nulls are added, giving 12 items and 2 pages. An
				// empty list gives 0 pages.
				int r = items.size() % pageSize;
				if (r > 0) {
					int gap = pageSize - r;
					for (int ix = 0; ix < gap; ix++) {
						items.add(null);
					}
				}
				count = (items.size() / pageSize) + ((items.size() % pageSize > 0) ? 1 : 0);
			}

			this.pageCount = count;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			final GridLayout grid = new GridLayout(getActivity());
			// The grid is returned at once but filled in a posted runnable, so the container has
			// usually been measured when the cell size is computed.
			container.post(new Runnable() {
				@Override
				public void run() {
					GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
					gridParams.width = GridLayout.LayoutParams.MATCH_PARENT;
					gridParams.height = GridLayout.LayoutParams.MATCH_PARENT;

					grid.setLayoutParams(gridParams);

					grid.setColumnCount(2);
					grid.setRowCount(3);
					grid.setOrientation(GridLayout.HORIZONTAL);

					LinearLayout.LayoutParams params = null;
					
					int width = container.getMeasuredWidth();
					int height = container.getMeasuredHeight();
					// Each cell is half the container's width and a third of its height, so a 600
					// by 450 container gives 300 by 150 cells. Before measurement the cells are 0
					// by 0 and the progress view stays visible.
					if (width > 0 && height > 0) {
						findView(R.id.iv_subview_progress).setVisibility(View.GONE);
						width = width / 2;
						height = height / 3;
						params = new LinearLayout.LayoutParams(width, height);
						params.gravity = Gravity.CENTER;
					} else {
						findView(R.id.iv_subview_progress).setVisibility(View.VISIBLE);
						params = new LinearLayout.LayoutParams(0, 0);
						params.gravity = Gravity.CENTER;
					}
					
					// Page position covers indexes pageSize * position up to the next page. Page 1
					// with size 6 takes items 6 to 11.
					for (int i = pageSize * position; i < Math.min(items.size(), pageSize + (pageSize * position)); i++) {
						MenuType item = items.get(i);
						final View view = View.inflate(getActivity(), R.layout.view_main_bottom, null);
						// A padding null is inflated as an empty cell with no click listener.
						if (item == null) {
							view.setOnClickListener(null);
						} else {
							final ImageView imgView = (ImageView) view.findViewById(R.id.iv_main_bottom_image);
							final TextView textView = (TextView) view.findViewById(R.id.tv_main_bottom_text);
							textView.setTextColor(getResources().getColor(R.color.text_color_main_bottom_selector_4, getActivity().getTheme()));
							ImageView notiView = (ImageView) view.findViewById(R.id.iv_main_bottom_noti);
							notiView.setVisibility(View.GONE);
							
							if (MenuType.EMPTY.equals(item)) {
								// A placeholder's offset from the first EMPTY gives its custom
								// item. With emptyItemIndex 4, the item at index 6 is custom item
								// 2. The offset is also stored under a second tag key for onClick.
								int idx = i - emptyItemIndex;
								MenuItem menu = item.getItem(idx);
								view.setTag(R.id.iv_main_bottom_image, idx);

								CustomBtnData customBtn = ((CustomMenuItem) menu).getData();

								imgView.setImageDrawable(customBtn.getButtonSelectorDrawable(getResources()));
								textView.setText(customBtn.getBtnNm());
							} else {
								final MenuItem menu = item.getPrimaryItem();
								imgView.setImageResource(menu.getBottomWhiteCloudRes());
								textView.setText(menu.getTitleRes());

								// A menu with unread items is selected and pulses between 0.85 and
								// 1.0 over 750 ms. Any earlier animator in the tag is released
								// first.
								if (item.getUnreadCount() > 0) {
									view.setSelected(true);
									
									Object tag = imgView.getTag();
									if (tag != null) {
										((ScalePulseAnimator) tag).release();
										imgView.setTag(null);
									}
									
									final ScalePulseAnimator scaleAnimator = new ScalePulseAnimator(imgView, 750L, 0.85f, 1.0f);
									scaleAnimator.start();
									imgView.setTag(scaleAnimator);
								} else {
									view.setSelected(false);
									
									Object tag = imgView.getTag();
									if (tag != null) {
										((ScalePulseAnimator) tag).release();
										imgView.setTag(null);
									}
								}
							}
							
							// The cell's tag holds its MenuType, which onClick reads back.
							view.setOnClickListener(MainBottomPagerAdapter.this);
							view.setTag(item);
						}
						grid.addView(view, params);
					}
					container.addView(grid, 0);
				}
			});

			return grid;
		}

		/**
		 * Clears the page's children and detaches it, because each page is recreated by
		 * instantiateItem.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewGroup) object).removeAllViews();
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void onClick(View v) {
			// A placeholder launches its custom item through the stored offset. A regular menu
			// launches directly and has its unread count reset to 0.
			final MenuType item = (MenuType) v.getTag();
			if (MenuType.EMPTY.equals(item)) {
				int idx = (Integer) v.getTag(R.id.iv_main_bottom_image);
				item.launchAt(getActivity(), idx, null);
			} else {
				item.launch(getActivity(), null);
				
				if (item.getUnreadCount() > 0) {
					item.setUnreadCount(0);
				}
			}
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages. The
			// P014 refresh and the custom image downloads rely on this to redraw.
			return POSITION_NONE;
		}
	}
}
