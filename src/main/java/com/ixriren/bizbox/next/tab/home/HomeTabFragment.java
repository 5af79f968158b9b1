/*
 * Builds the home screen: seven top menu buttons, a paged bottom menu, the profile and company
 * header, the logo and background, and either an alert/mention list or a timeline list, depending
 * on what the server context enables. Setup runs once in onCreate2 and is refreshed in onResume.
 * Every server call goes out through sendRequest or showLoadingAndRequest, and its result comes
 * back to onRequestSuccess, which branches on the request's process id to update badges, lists and
 * paging tokens. alertTypeCode, alertPageToken, timelinePage and timelinePageToken are shared
 * between the senders and that handler. MQTT push messages reach scheduleAlertReload, which
 * reloads the alert list at once or waits until the list is scrolled back to the top.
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

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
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
import com.ixriren.bizbox.next.tab.R;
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
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiPushMessageResponse;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CustomViewPager;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * nextSContext, findView, sendRequest, requestOrgChart, requestMainCount and the response
 * callbacks used below are inherited from BaseFragment.
 */
public class HomeTabFragment extends BaseFragment {
    /**
     * Short.MAX_VALUE (32767) keeps the request code within the lower 16 bits that support-library
     * fragments allow for startActivityForResult. onActivityResult2 matches on it to apply the
     * chosen company.
     */
    public static final int REQUEST_SELECT_COMPANY = Short.MAX_VALUE;
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Function serial numbers 0 to 6 fill the seven top buttons in setupMenuButtons, and serials
     * from 7 upward fill the bottom pager in setupBottomPager.
     */
    private static final int BOTTOM_MENU_START_SN = 7;
    /**
     * Items per bottom page. instantiateItem lays each page out as a 2-column, 3-row grid, so
     * changing this without changing the grid would leave cells missing or extra.
     */
    private static final int BOTTOM_MENU_COLUMNS = 6;
    /**
     * The two values alertTypeCode can take. They decide whether alert requests send mention flag
     * false/"N" or true/"Y".
     */
    private static final int ALERT_TYPE_ALERT = 10;
    private static final int ALERT_TYPE_MENTION = 11;

    /**
     * The seven top-button view ids, in the order matched to function serials 0 to 6. The same ids
     * are the message codes that menuHandler accepts.
     */
    private ArrayList<Integer> menuButtonIds;
    /**
     * Loaded in startMenuAnimations and shared by every top button when menuHandler fades it in.
     */
    private Animation fadeInAnimation;
    private CustomViewPager bottomViewPager;
    private NoticeButtonView noticeButton;
    private TimelineListAdapter timelineAdapter;
    private CommonSwipeListView timelineListView;
    private AlertListAdapter2 alertAdapter;
    private CommonSwipeListView alertListView;

    private final String datePattern = "yyyyMMdd";
    /**
     * Starts with the yyyyMMdd pattern. The scrollbar panel listener replaces the pattern with a
     * string resource each time before formatting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, BizboxNextApplication.getSavedLocale(getContext()));
    /**
     * Timestamp from the last alert list response. loadMoreAlerts sends it to fetch the next page,
     * and "0" asks for the list from the start.
     */
    private String alertPageToken = "0";
    private int alertTypeCode = ALERT_TYPE_ALERT;
    /**
     * Sync time from the last timeline response. It is null or blank for a first-page request, and
     * the timeline response handler clears the adapter in that case before inserting.
     */
    private String timelinePageToken = null;
    private String readAllType;
    /**
     * The page last loaded successfully. It is set from the request's page number in the response
     * handler, so it advances only when a page actually arrives.
     */
    private int timelinePage = 1;
    private GroupLinearLayout tabGroupLayout;
    /**
     * Position of the first MenuType.EMPTY placeholder in the bottom list, or -1 when there are no
     * custom buttons. Example: 5 regular items and 2 custom buttons put EMPTY at positions 5 and
     * 6, so this is 5, and the cell at 6 maps to custom button 6 − 5 = 1.
     */
    private int emptyMenuIndex = -1;
    /**
     * Set before the first count requests in alert mode. The first mention-count response consumes
     * it to choose the starting tab and load the list exactly once.
     */
    private boolean pendingMentionLoad = false;
    /**
     * Set by scheduleAlertReload when a push arrives while the list is scrolled down. It is
     * cleared and acted on by the scroll-position listener once row 0 is visible again.
     */
    private boolean needsAlertReload = false;
    /**
     * Created with the fragment, so its delayed reloads run on the main thread where the views
     * live.
     */
    private Handler scrollHandler = new Handler();

    public HomeTabFragment() {
        setFragmentTag(IntentActions.HOME_FRAGMENT_TAG);
    }

    /**
     * setContentView must come first because every later step looks views up with findView.
     * initMainViews creates alertAdapter before the org-chart listener can touch it.
     */
    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_home_bg_blue);
        BizboxNextApplication.trackScreen(getString(R.string.analytics_main_blue_bg));
        initMainViews();
        registerOrganizeListener();
        setupSearchButton();
    }

    /**
     * When the org chart database download succeeds, the header is redrawn because drawUserInfo
     * reads the profile photo from that database. Alert rows are redrawn too. The getActivity()
     * check skips work if the download finishes after the fragment has detached.
     */
    private void registerOrganizeListener() {
        OrgChartDbManager.getInstance(getActivity()).setDownloadListener(new OrgChartDbManager.DownloadListener2() {
            @Override
            public void onSuccess() {
                if(getActivity() == null) return;
                drawUserInfo();
                if (null != alertAdapter && !alertAdapter.isEmpty()) {
                    alertAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart(long fileSize) {

            }

            @Override
            public void onProgress(long downloadedSize, long fileSize, int percentage) {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * The search icon is shown only when the P340 protocol URL is non-empty and version check 255
     * passes. A tap asks for voice permission first and opens search without preset text only if
     * permission is granted.
     */
    private void setupSearchButton() {
        ImageView ivTSearch = findView(R.id.iv_main_tsearch);
        String url = nextSContext.getProtocolUrl("P340");
        if( StringUtils.isNotEmpty(url) && nextSContext != null && nextSContext.isSetUpVersionCheck(255) ){
            ivTSearch.setVisibility(View.VISIBLE);
            ivTSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionListener perimssionLisener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted(List<String> deniedPermissions) {
                            Intent intent = new Intent(IntentActions.TSEARCH_ACTION);
                            intent.putExtra("use_search_text", false);
                            startIntent(intent);

                        }
                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                            // DO NOTHING
                        }
                    };

                    PermissionChecker.checkVoicePermission(getActivity(), null, perimssionLisener);
                }
            });
        }else{
            ivTSearch.setVisibility(View.GONE);
        }
    }

    /**
     * setupMenuButtons must run before startMenuAnimations because the animations iterate
     * menuButtonIds. In alert mode, pendingMentionLoad is set before loadData(true, true) so the
     * mention-count response can choose the starting tab and then load the list. In timeline mode,
     * the list is filled later by refreshTimeline in onResume.
     */
    private void initMainViews() {
        setupMenuButtons();
        setupBottomPager();
        startMenuAnimations();
        setupLogo();
        setupBackground();

        if (isAlertTabEnabled()) {
            setupAlertList();
            pendingMentionLoad = true;
            loadData(true, true);
        } else {
            setupNoticeButton();
            setupTimelineList();
        }
        requestOrgChart();

    }

    /**
     * Used only in timeline mode. The badge starts at MenuType's total unread count and is updated
     * again when a P014 response arrives.
     */
    private void setupNoticeButton() {
        View notiCView = findView(R.id.iv_main_notice);
        notiCView.setVisibility(View.VISIBLE);
        this.noticeButton = findView(R.id.iv_main_notice);
        noticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIntent(IntentFactory.createIntent(true, IntentActions.NOTICE_ACTION));
            }
        });
        this.noticeButton.setNoticeCount(MenuType.getTotalUnread());
    }

    /**
     * Shows the timeline container and hides the alert one. The list starts empty and is filled by
     * timeline responses.
     */
    private void setupTimelineList() {
        findView(R.id.ll_alert_new).setVisibility(View.GONE);
        findView(R.id.ll_timeline).setVisibility(View.VISIBLE);
        timelineAdapter = new TimelineListAdapter(getActivity(), R.layout.view_list_row_home_timeline, new ArrayList<TimelineList>());
        timelineListView = findView(R.id.home_timeline_list);
        timelineListView.setListAdapter(timelineAdapter);
        timelineListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                refreshTimeline();
            }

            // The adapter's reverse-order flag holds the server's "more" answer from the last
            // page. loadMoreTimeline checks that flag itself, so the flag is cleared only after
            // the call. Clearing it afterwards also stops a second scroll from requesting the same
            // page before the response arrives.
            @Override
            public void onLoadMore() {
                if (timelineAdapter.isReverseOrder()) {
                    loadMoreTimeline();
                    timelineAdapter.setReverseOrder(false);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TimelineList dataList = (TimelineList) parent.getItemAtPosition(position);
                timelineAdapter.onItemClick(dataList);
            }
        });
    }

    /**
     * Used only in alert mode. It hides the timeline container and the notice button, wires the
     * Alert/Mention tabs and the list, and adds a floating date panel beside the scrollbar.
     */
    private void setupAlertList() {
        findView(R.id.ll_alert_new).setVisibility(View.VISIBLE);
        findView(R.id.ll_timeline).setVisibility(View.GONE);
        findView(R.id.iv_main_notice).setVisibility(View.GONE);
        tabGroupLayout = findView(R.id.gl_tab_alert);
        tabGroupLayout.setDefaultCheckId(R.id.tab_alert);
        tabGroupLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup view, View checkedView) {
                switch (checkedView.getId()) {
                    case R.id.tab_alert:
                        alertTypeCode = ALERT_TYPE_ALERT;
                        loadData(false, true);
                        loadAlertList(true);
                        break;
                    case R.id.tab_mention:
                        alertTypeCode = ALERT_TYPE_MENTION;
                        loadData(false, true);
                        loadAlertList(true);
                        break;
                }
                setAlertLongClick(alertTypeCode);
            }
        });
        alertAdapter = new AlertListAdapter2(getActivity(), R.layout.view_list_row_total_alert_list, new ArrayList<AlertListNewData>(), nextSContext);
        alertAdapter.setDisplayMode(MAIN_DISPLAY.BgBlueTango);
        alertListView = findView(R.id.lv_new_alarm);
        alertListView.setListAdapter(alertAdapter);
        alertListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            // Pull-to-refresh reloads the count for the current tab only and the first page of the
            // list, without the loading overlay.
            @Override
            public void onRefresh() {
                loadData(false, true);
                loadAlertList(false);
            }

            @Override
            public void onLoadMore() {
                // Same gating as the timeline: loadMoreAlerts reads the flag, so it must be
                // cleared after the call.
                if (alertAdapter.isReverseOrder()) {
                    loadMoreAlerts();
                    alertAdapter.setReverseOrder(false);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens the alert's target and then sends a read request carrying only this item's
                // id.
                AlertListNewData item = (AlertListNewData) adapterView.getItemAtPosition(position);
                alertAdapter.openAlert(item);
                String[] arr_alertIds = new String[]{item.getAlertId()};
                readAlerts(arr_alertIds);
            }
        });
        SwipeMenuListView swipeMenuListView = alertListView.getSwipeMenuListView();
        swipeMenuListView.setScrollBarPanel(R.layout.view_list_row_scrollbar_panel);
        swipeMenuListView.getScrollBarPanel().setVisibility(View.GONE);
        // Called as the list scrolls, with the row at the scrollbar position. With no rows the
        // panel is hidden. Otherwise it shows that row's date, unless a deferred reload is waiting
        // and the top row has come into view.
        swipeMenuListView.setOnPositionChangedListener(new SwipeMenu.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(SwipeMenu swipeMenu, int position, View panel) {
                if (alertAdapter == null || alertAdapter.isEmpty()) {
                    panel.setVisibility(View.GONE);
                    return;
                }

                // This is the deferred reload from scheduleAlertReload. It runs once, the next time the list is
                // scrolled back to the first row.
                if(needsAlertReload && swipeMenu != null && swipeMenu.getFirstVisiblePosition() == 0){
                    needsAlertReload = false;
                    loadData(false, true);
                    loadAlertList(false);
                }else{
                    TextView tvDate = panel.findViewById(R.id.tv_scrollbar_panel);
                    //날짜 패턴설정
                    dateFormat.applyPattern(getContext().getString(R.string.main_alarm_scrollbar_date_time));
                    //현재 위치 데이터 가져옴
                    AlertListNewData scheduledData = alertAdapter.getItem(position);
                    Date itemDate = scheduledData.getItemCalendar().getTime();
                    //날짜 데이터가 Null이 아니면
                    if (itemDate != null) {
                        //날짜 SimpleDateFormat에 맞춰서
                        String scrollPanelDate = dateFormat.format(itemDate);
                        //한번 더 null 처리
                        if (scrollPanelDate != null) {
                            tvDate.setText(scrollPanelDate);
                        }
                        panel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * If the list already shows row 0, a reload of counts and the first page is posted 1000 ms
     * later. If not, the flag is set and the scroll listener in setupAlertList reloads when row 0
     * returns. Example: a push arrives while row 15 is visible, nothing reloads yet, and scrolling
     * back to the top triggers a single reload.
     */
    public void scheduleAlertReload() {
        if (alertListView == null) return;
        if(alertListView.getSwipeMenuListView().getFirstVisiblePosition() == 0){
            needsAlertReload = false;
            scrollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(false, true);
                    loadAlertList(false);
                }
            }, 1000);
        }else {
            this.needsAlertReload = true;
        }
    }

    /**
     * Called after each tab switch and after each alert list response. Only the Alert tab gets
     * long-press handling, which asks for confirmation and marks every alert read with type
     * "ALERT". The Mention tab has its long-press handler removed.
     */
    public void setAlertLongClick(int alertTypeCode) {
        if (alertListView == null) return;
        if (alertTypeCode == ALERT_TYPE_ALERT) {
            alertListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.alert), getString(R.string.main_alarm_popup_read_all), new ActionCallback() {
                        @Override
                        public void onPositive() {
                            readAllAlerts("ALERT");
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
                    // Returning true consumes the long press, so the row's normal click does not
                    // also fire.
                    return true;
                }
            });
        } else if (alertTypeCode == ALERT_TYPE_MENTION) {
            alertListView.setOnItemLongClickListener(null);
        }
    }

    /**
     * Runs both at creation and on every resume, so the size is first reset to wrap_content to
     * undo any fixed size from an earlier pass. A server-supplied logo is loaded into the view.
     * Otherwise a built-in image is used.
     */
    private void setupLogo() {
        LogoData mainLogo = MainDataHelper.getMainLogo(getActivity());
        ImageView imgLogo = findView(R.id.img_logo);
        ViewGroup.LayoutParams layoutParams = imgLogo.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imgLogo.setLayoutParams(layoutParams);
        imgLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (mainLogo != null) {
            new LogoImageLoader(getActivity(), mainLogo).display(imgLogo);
        } else {

            if (isTabletModel(Build.MODEL)) {
                imgLogo.setImageResource(R.drawable.img_main_logo_blue);
                ViewGroup.LayoutParams layoutParams1 = imgLogo.getLayoutParams();
                // Converts dp to pixels for the current screen. At density 2.0 the logo becomes
                // 400 × 72 px, and at 3.0 it becomes 600 × 108 px. FIT_XY then stretches the image
                // to exactly that box.
                layoutParams1.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
                layoutParams1.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
                imgLogo.setLayoutParams(layoutParams1);
                imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                imgLogo.requestLayout();
            } else {
                imgLogo.setImageResource(R.drawable.img_main_logo);
            }
        }
    }

    /**
     * The server image is used only when the main logo data is typed MAIN_BACKGROUND. In every
     * other case, including no logo data, the view loads its own background image.
     */
    private void setupBackground() {
        IvMainBackground imgBg = findView(R.id.iv_main_background);
        LogoData mainLogo = MainDataHelper.getMainLogo(getActivity());
        if (mainLogo == null || mainLogo.getImgType() != LogoData.LOGO_TYPE.MAIN_BACKGROUND) {
            imgBg.loadBackgroundImage();
        } else {
            new LogoImageLoader(getActivity(), mainLogo).display(imgBg);
        }
    }

    /**
     * Chooses between alert mode and timeline mode, and is consulted in initMainViews, onResume
     * and the P014 branch. Only the chosen mode's list views are created, so those callers rely on
     * it giving the same answer for the life of the fragment.
     */
    private boolean isAlertTabEnabled() {
        return (nextSContext != null &&
                nextSContext.isProtocolUrl("P353") &&
                nextSContext.isSetUpVersionCheck(404));
    }

    /**
     * Clears the menu selection and then re-reads all badges and header data, because counts and
     * settings can change while another screen is in front. In timeline mode the list is also
     * reloaded from page 1. Alert mode relies on its own count, list and push-driven reloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        MenuType.clearSelection();
        refreshMenuButtons();
        drawUserInfo();
        setupLogo();
        setupProfileButtons();
        setupAuth2faButton();

        requestMainCount();
        if (!isAlertTabEnabled()) {
            refreshTimeline();
        }
    }

    /**
     * Stops the top-button pulse animators so they do not run while the screen is hidden.
     * refreshMenuButtons restarts them on resume when counts are non-zero.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopMenuAnimations();
    }

    /**
     * Each of the seven buttons is first reset to invisible, disabled and untagged. It is then
     * filled from the function whose serial parses to the button's index. Example: a function with
     * serial "3" lands on the fourth id, btn_right_center. Serials that fail to parse are skipped.
     * A button with no matching function, or whose code MenuType does not recognise, stays
     * disabled with no tag, and refreshMenuButton then skips it.
     */
    private void setupMenuButtons() {
        if (menuButtonIds == null) {
            menuButtonIds = new ArrayList<>();
            menuButtonIds.add(Integer.valueOf(R.id.btn_left_top));
            menuButtonIds.add(Integer.valueOf(R.id.btn_right_top));
            menuButtonIds.add(Integer.valueOf(R.id.btn_center_center));
            menuButtonIds.add(Integer.valueOf(R.id.btn_right_center));
            menuButtonIds.add(Integer.valueOf(R.id.btn_left_bottom));
            menuButtonIds.add(Integer.valueOf(R.id.btn_center_bottom));
            menuButtonIds.add(Integer.valueOf(R.id.btn_right_bottom));
        }
        // Stores the freshly parsed function list application-wide. The loop below reads it back
        // for every button.
        BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));
        final int startMenuIndex = 0;
        for (int index = 0; index < menuButtonIds.size(); index++) {
            // Initialize menu button
            View buttonView = findView(menuButtonIds.get(index));
            buttonView.setOnClickListener(menuClickListener);
            buttonView.setVisibility(View.INVISIBLE);
            buttonView.setEnabled(false);
            buttonView.setTag(null);
            ImageView imgBtn = buttonView.findViewById(R.id.iv_icon);
            imgBtn.setImageDrawable(null);
            ImageView noti = buttonView.findViewById(R.id.iv_noti);
           final TextView tvMainTitle = buttonView.findViewById(R.id.tv_title);
            tvMainTitle.setText("");
            TextView tv = buttonView.findViewById(R.id.tv_count);
            tv.setText("");

            int menuIndex = startMenuIndex + index;
            List<FunctionData> functionList = BizboxNextApplication.getFunctionList();
            for (int i = 0; i < functionList.size(); i++) {
                FunctionData applicationData = functionList.get(i);
                int buttonIndex;
                try {
                    buttonIndex = Integer.parseInt(applicationData.getFunctionSn());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                if (menuIndex == buttonIndex) {
                    //Select menu by menu index
                    AppLog.debugMessage(" Main Menu Sorting...  Function Cd = "+ applicationData.getFunctionCd()+" menuIndex ="+buttonIndex);
                    MenuType menuType = MenuType.fromCode(applicationData.getFunctionCd());

                    if (menuType != null) {
                        buttonView.setTag(applicationData.getFunctionCd());
                        buttonView.setEnabled(applicationData.isEnableYn());
                        tvMainTitle.setText(menuType.getPrimaryItem().getTitleRes());
                        imgBtn.setImageResource(menuType.getPrimaryItem().getBlueIconRes());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Posts one message per button, with the button id as the message code, at 200, 400, … 1400
     * ms. menuHandler then fades the buttons in one after another.
     */
    private void startMenuAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        if (menuButtonIds != null) {
            for (int i = 0; i < menuButtonIds.size(); i++) {
                menuHandler.sendEmptyMessageDelayed(menuButtonIds.get(i).intValue(), (i + 1) * 200);
            }
        }
    }

    /**
     * Compares the server's custom bottom buttons with the list saved in preferences, matching
     * them by URL. Each server button becomes a CustomMenuItem. Its images are loaded from the
     * cache directory when the file exists and is non-empty, and downloaded otherwise, scaled to
     * the size of the default download-button drawable. Saved buttons the server no longer sends
     * have their image files deleted. The server list is then saved so the next call compares
     * against it.
     */
    private List<MenuItem> buildCustomButtons() {
        final PreferenceStore preference = PreferenceStore.getInstance(getActivity());
        List<MenuItem> customMainButtonItems = new ArrayList<>();
        final List<CustomBtnData> customBtnList = MainDataHelper.parseCustomBtnList(nextSContext);
        final String customButtonImagePath = BizboxNextApplication.getExternalCachePath(getActivity(), 17).getAbsolutePath();
        HashMap<String, CustomBtnData> oldBtnMap = new HashMap<>();
        if (preference.getCustomButtons() != null) {
            for (CustomBtnData old : preference.getCustomButtons()) {
                oldBtnMap.put(old.getUrl(), old);
            }
        }

        if (customBtnList != null) {
            for (int i = 0; i < customBtnList.size(); i++) {
                CustomMenuItem menuItem = new CustomMenuItem(customBtnList.get(i));
                customMainButtonItems.add(menuItem);
                final CustomBtnData customBtn = menuItem.getData();
                CustomBtnData oldBtn = oldBtnMap.get(customBtn.getUrl());
                Drawable customButtonDrawable = getResources().getDrawable(R.drawable.btn_main_bott_download_blue);
                final int buttonWidth = customButtonDrawable.getMinimumWidth();
                final int buttonHeight = customButtonDrawable.getMinimumHeight();
                if (customBtn.getImgList() != null) {
                    final CustomBtnData oldBtn1 = oldBtn;
                    for (int j = 0; j < customBtn.getImgList().size(); j++) {
                        final CustomBtnData.CustomButtonImgInfo imgInfo = customBtn.getImgList().get(j);
                        final int a = j;
                        final File imgFile = new File(customButtonImagePath, imgInfo.getImgFileName());
                        // A zero-length file counts as missing, so an interrupted earlier download
                        // is fetched again rather than decoded.
                        if (imgFile.isFile() && imgFile.length() > 0) {
                            Bitmap bitmap = ImageUtils.loadScaledBitmap(imgFile.getAbsolutePath(), buttonWidth, buttonHeight);
                            imgInfo.setBitmap(bitmap);
                        } else {
                            imgInfo.download(nextSContext, customButtonImagePath, buttonWidth, buttonHeight, new CustomBtnData.OnCustomButtonListener() {
                                @Override
                                public void drawCustomButton() {
                                    // The pager is refreshed only when the callback is for the
                                    // last image in this button's list. getItemPosition's
                                    // POSITION_NONE then rebuilds the pages with the new bitmap.
                                    if (a == customBtn.getImgList().size() - 1) {
                                        bottomViewPager.getAdapter().notifyDataSetChanged();
                                    }

                                    // After a new image arrives, the saved image with the same
                                    // display type and image type is deleted if its file name
                                    // differs, so a replaced image does not stay in the cache.
                                    if (oldBtn1 != null) {
                                        List<CustomBtnData.CustomButtonImgInfo> oldListInfo = oldBtn1.getImgList();
                                        for (CustomBtnData.CustomButtonImgInfo old : oldListInfo) {
                                            if (old.getDisplayType().equals(imgInfo.getDisplayType()) && old.getImgType().equals(imgInfo.getImgType())) {
                                                if (!old.getImgFileName().equals(imgInfo.getImgFileName())) {
                                                    File oldFile = new File(customButtonImagePath, old.getImgFileName());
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
                // Removing the URL marks this saved button as still in use. Whatever is left in
                // the map afterwards is no longer sent by the server.
                oldBtnMap.remove(customBtn.getUrl());
            }
        }

        // Example: saved URLs A and B, server now sends B and C. The map ends holding only A, so
        // all of A's image files are deleted while B's and C's are kept.
        CustomBtnData[] arrayOldBtn = oldBtnMap.values().toArray(new CustomBtnData[0]);
        int len = arrayOldBtn.length;
        for (int i = 0; i < len; i++) {
            CustomBtnData old = arrayOldBtn[i];
            List<CustomBtnData.CustomButtonImgInfo> imgInfo = old.getImgList();
            for (CustomBtnData.CustomButtonImgInfo info : imgInfo) {
                File oldFile = new File(customButtonImagePath, info.getImgFileName());
                if (oldFile.isFile()) {
                    oldFile.delete();
                }
            }
        }

        preference.setCustomButtons(customBtnList);
        return customMainButtonItems;
    }

    /**
     * Collects the menus for serials 7, 8, 9, … in order, appends one EMPTY placeholder per custom
     * button, and builds the pager and its page dots from that list.
     */
    private void setupBottomPager() {
        bottomViewPager = findView(R.id.main_bottom_viewpager);
        bottomViewPager.getViewTreeObserver();
        int pageSize = BOTTOM_MENU_COLUMNS;
        final List<MenuType> bottomMenuItems = new ArrayList<>();
        final int startMenuIndex = BOTTOM_MENU_START_SN;
        BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));
        if (BizboxNextApplication.getFunctionList() != null && !BizboxNextApplication.getFunctionList().isEmpty()) {
            List<FunctionData> list = BizboxNextApplication.getFunctionList();
            int menuIndex = startMenuIndex;
            for (int i = 0; i < list.size(); i++) {
                FunctionData applicationData = list.get(i);
                int buttonIndex;
                try {
                    buttonIndex = Integer.parseInt(applicationData.getFunctionSn());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // A whole scan is made for the current serial. When it is found, the serial is
                // advanced and i is set to -1 so the loop's increment restarts the scan at 0. The
                // loop ends after a full scan finds no function with the current serial, so a gap
                // stops the list. Example: serials 7, 8 and 10 give 7 and 8, the scan for 9 fails,
                // and 10 is never reached.
                if (menuIndex != buttonIndex) {
                    continue;
                }
                AppLog.debugMessage(" Main Bottom Menu Sorting... Function Cd = "+applicationData.getFunctionCd()+" menuIndex="+buttonIndex );
                // A function matching the serial still advances the serial when it is hidden or
                // disabled. It simply adds no item.
                if (applicationData.isMainVisible()) {
                    MenuType menuType = null;
                    try {
                        menuType = MenuType.fromCode(applicationData.getFunctionCd());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (BizboxNextApplication.isFunctionEnabled(menuType)) {
                        bottomMenuItems.add(menuType);
                    }
                }
                // Search the whole list again for the next menu index
                menuIndex++;
                i = -1;
            }
        }
        List<MenuItem> customBottomItems = buildCustomButtons();
        // Custom buttons are represented by MenuType.EMPTY entries. setEmptyItems hands the real
        // items to MenuType, so that EMPTY.getItem(index) and launchAt(index) can reach them by
        // their position among the custom buttons.
        if (customBottomItems.size() > 0) {
            for (MenuItem menuItem : customBottomItems) {
                bottomMenuItems.add(MenuType.EMPTY);
            }
            MenuType.setEmptyItems(customBottomItems);
            emptyMenuIndex = bottomMenuItems.indexOf(MenuType.EMPTY);
        }
        // The adapter pads bottomMenuItems with nulls up to a multiple of the page size, changing
        // this list in place.
        final MainBottomPagerAdapter bottomPagerAdapter = new MainBottomPagerAdapter(getActivity(), pageSize, bottomMenuItems);
        bottomViewPager.setAdapter(bottomPagerAdapter);
        final LinearLayout navDotArea = findView(R.id.main_bottom_navidot_area);
        // One dot per page. Every dot except the last gets 10 dp of right padding as spacing, and
        // the first starts selected to match page 0.
        for (int i = 0; i < bottomPagerAdapter.getCount(); i++) {
            ImageView ivNaviDot = new ImageView(getActivity());
            ivNaviDot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (i != bottomPagerAdapter.getCount() - 1) {
                ivNaviDot.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, getResources().getDisplayMetrics()), 0);
            }

            if (i == 0) {
                ivNaviDot.setSelected(true);
            }
            ivNaviDot.setImageResource(R.drawable.btn_main_bottom_navi_selector_2);
            navDotArea.addView(ivNaviDot);
        }

        // With zero or one page there is nothing to page between, so the dots stay hidden but keep
        // their space.
        if (bottomPagerAdapter.getCount() <= 1) {
            navDotArea.setVisibility(View.INVISIBLE);
        } else {
            navDotArea.setVisibility(View.VISIBLE);
        }

        bottomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Marks only the dot for the selected page. The bounds check ignores a page index
                // with no matching dot.
                if (arg0 < navDotArea.getChildCount()) {
                    for (int i = 0; i < navDotArea.getChildCount(); i++) {
                        if (i == arg0) {
                            navDotArea.getChildAt(i).setSelected(true);
                        } else {
                            navDotArea.getChildAt(i).setSelected(false);
                        }

                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Fills the header from nextSContext. The photo is drawn only when the org chart database is
     * ready and the user's record has a picture id, so before the download finishes it is skipped
     * and the download listener calls this again. The company-change icon and the name-area click
     * are enabled only when more than one company is listed. The photo click opens company change
     * in every case.
     */
    private void drawUserInfo() {
        AppLog.logMessage(TAG, "drawUserInfo()");
        if(nextSContext == null || getActivity() == null) return;

        RoundedCornerImageView civProfilePhoto = findView(R.id.iv_profile_photo);
        ImageView ivChangeCompany = findView(R.id.iv_profile_change_company);
        TextView tvProfileCompany = findView(R.id.tv_profile_company);
        TextView tvProfileName = findView(R.id.tv_profile_name);

        ProfileInfo userInfo = null;
        if (OrganizeHelper.getInstance(getActivity()).isDbFileReady()) {
            userInfo = OrganizeHelper.getInstance(getActivity()).findProfile(nextSContext.getDeptSeq(), nextSContext.getEmpSeq());
        }
        //본인 프로필
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getPicFileId())) {
            ProfileImageLoader loader = new ProfileImageLoader(getActivity(), R.drawable.profil_no_img);
            loader.display(civProfilePhoto, userInfo.getEid(), userInfo.getPicFileId());
        }

        tvProfileCompany.setText(nextSContext.getCompName());
        tvProfileName.setText(nextSContext.getEmpName());
        civProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntentActions.COMPANY_CHANGE_ACTION);
                intent.putExtra("extra_is_default_company_chagne", false);
                // The result returns to onActivityResult2 under REQUEST_SELECT_COMPANY.
                startActivityForResult(intent, REQUEST_SELECT_COMPANY);
            }
        });
        List<CompanyData> companyList = MainDataHelper.parseCompanyList(nextSContext);


        if(companyList != null && companyList.size() >1) {
            ivChangeCompany.setVisibility(View.VISIBLE);
            findView(R.id.tl_profile_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(IntentActions.COMPANY_CHANGE_ACTION);
                    intent.putExtra("extra_is_default_company_chagne", false);
                    startActivityForResult(intent, REQUEST_SELECT_COMPANY);
                }
            });
        } else {
            ivChangeCompany.setVisibility(View.GONE);
            findView(R.id.tl_profile_name).setOnClickListener(null);
        }
    }

    /**
     * Wires the settings and logout buttons. When the P329 protocol is available, logout first
     * sends a LogoutRequest with progress shown, and the P329 branch of onRequestSuccess calls
     * logout() only after it succeeds. Without that protocol the local logout runs at once.
     */
    private void setupProfileButtons() {
        updateSettingNotice();

        NoticeButtonView ibSetting = findView(R.id.iv_profile_setting);
        ibSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIntent(IntentFactory.createIntent(true, IntentActions.SETTING_ACTION));
            }
        });

        View ibLogout = findView(R.id.iv_profile_logout);
        ibLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), getString(R.string.logout_confirm), getString(R.string.confirm), getString(R.string.cancel), new ActionCallback() {
                    @Override
                    public void onPositive() {
                        if (nextSContext.isProtocolUrl("P329")) {
                            LoginSuccessInfo loginSuccessInfo = new LoginSuccessInfo(getActivity());
                            LogoutRequest logoutRequest = new LogoutRequest(getActivity(), nextSContext, MainDataHelper.getCurrentCompany(), loginSuccessInfo.getMobileId(), loginSuccessInfo.getLoginId(), "12");
                            requestWithProgress(logoutRequest);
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

    /**
     * The settings badge shows 1 while an app update is available and 0 otherwise. onInitData also
     * calls this after a market update.
     */
    private void updateSettingNotice() {
        NoticeButtonView ibSetting = findView(R.id.iv_profile_setting);
        if (BizboxNextApplication.isUpdateAvailable()) {
            ibSetting.setNoticeCount(1);
        } else {
            ibSetting.setNoticeCount(0);
        }
    }

    /**
     * finish() only schedules the activity's end, so getActivity() still returns it for clearing
     * the session context and starting the login screen.
     */
    private void logout() {
        getActivity().finish();
        ((BizboxNextApplication) getActivity().getApplicationContext()).setNextSContext(null);
        IntentActions.startLogin(getActivity(), true, null);
    }

    /**
     * The two-factor button appears only when the context enables it. A tap asks for camera
     * permission and opens the QR code setup screen for all code types, but only if permission is
     * granted.
     */
    private void setupAuth2faButton() {
        final View view = findView(R.id.btn_auth_2fa);
        if (nextSContext.isUseTwoFactorAuthenticationYn()) {
            view.setVisibility(View.VISIBLE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionListener perimssionLisener = new PermissionListener() {

                        @Override
                        public void onPermissionGranted(List<String> deniedPermissions) {

                            Intent intent = IntentFactory.createIntent(true, IntentActions.QRCODE_SET_ACTION);
                            intent.putExtra("extra_set_qrcode_type", QRCODE_TYPE.ALL.name());
                            startIntent(intent);
                        }
                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                            // DO NOTHING
                        }
                    };

                    PermissionChecker.checkCameraPermission(getContext(), null, perimssionLisener);

                }
            });


        } else {
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
        }
    }

    /**
     * Runs through all seven buttons. stopButtonAnimation skips disabled ones, which never get an
     * animator because refreshMenuButton returns early for them.
     */
    private void stopMenuAnimations() {
        if (menuButtonIds != null) {
            for (int i = 0; i < menuButtonIds.size(); i++) {
                int menuButtonResId = menuButtonIds.get(i).intValue();
                View buttonView = findView(menuButtonResId);
                stopButtonAnimation(buttonView);
            }
        }
    }

    /**
     * The running ScalePulseAnimator is kept in the icon's tag. Releasing it and clearing the tag
     * lets refreshMenuButton start a fresh one later.
     */
    private void stopButtonAnimation(View buttonView) {
        if (buttonView == null || !buttonView.isEnabled()) return;
        ImageView iv_icon = buttonView.findViewById(R.id.iv_icon);
        iv_icon.clearAnimation();
        Object animation = iv_icon.getTag();
        if (animation != null) {
            ((ScalePulseAnimator) animation).release();
            iv_icon.setTag(null);
        }
    }

    private void refreshMenuButtons() {
        if (menuButtonIds != null) {
            for (int i = 0; i < menuButtonIds.size(); i++) {
                View buttonView = findView(menuButtonIds.get(i));
                refreshMenuButton(buttonView);

            }
        }
    }

    /**
     * The button's tag holds the function code set in setupMenuButtons, and disabled buttons are
     * skipped. When the count is positive the button is selected, the count is shown and the icon
     * pulses. When it is zero, all of that is undone.
     */
    private void refreshMenuButton(View buttonView) {
        if (!buttonView.isEnabled()) return;
        MenuType menuType = MenuType.fromCode((String) buttonView.getTag());
        // Calculate unread
        int unreadCount = menuType.getUnreadCount();

        TextView textView = (TextView) buttonView.findViewById(R.id.tv_count);
        ImageView iv_icon = (ImageView) buttonView.findViewById(R.id.iv_icon);
        ImageView iv_noti = (ImageView) buttonView.findViewById(R.id.iv_noti);
        ImageView iv_reservation = (ImageView) buttonView.findViewById(R.id.iv_reservation);
        ImageView iv_tempsave = (ImageView) buttonView.findViewById(R.id.iv_temp_save);

        updateTempSaveIcon(iv_tempsave, menuType);
        updateMessageIcon(iv_reservation, menuType);

        // The Mail button's notification icon also reflects the approval-mail menu. It switches to
        // a check image while approval mail has unread items, but only when that function is
        // enabled.
        if (menuType != null && menuType.equals(MenuType.MAIL)) {
            MenuType approvalMenu = MenuType.fromCode(MenuType.APPROVAL_MAIL.getPrimaryItem().getCode());
            if (approvalMenu != null && BizboxNextApplication.isFunctionEnabled(approvalMenu)) {
                int approvalUnreadCount = approvalMenu.getUnreadCount();
                if (approvalUnreadCount > 0) {
                    iv_noti.setImageResource(R.drawable.noti_check_pad);
                } else {
                    iv_noti.setImageResource(R.drawable.btn_main_noti_selector);
                }

            }
        }

        if (unreadCount > 0) {
            if (!buttonView.isSelected()) {
                buttonView.setSelected(true);
            }

            // Formats the count. Example: 150 shows "99+", 5 shows "05" because of zero padding to
            // two digits, and 42 shows "42".
            if (unreadCount > 99) {
                textView.setText("99+");
            } else if (unreadCount < 10) {
                textView.setText(String.format("%02d", unreadCount));
            } else {
                textView.setText(String.valueOf(unreadCount));
            }

            textView.setVisibility(View.VISIBLE);
            // An animator already stored in the tag means the icon is pulsing, so another refresh
            // does not start a second one.
            Object animation = iv_icon.getTag();
            if (animation != null) return;
            animation = new ScalePulseAnimator(iv_icon, 750, 0.9f, 1.1f);
            ((ScalePulseAnimator) animation).start();
            iv_icon.setTag(animation);
        } else {
            buttonView.setSelected(false);
            textView.setText("");
            textView.setVisibility(View.INVISIBLE);
            iv_icon.clearAnimation();
            Object animation = iv_icon.getTag();
            if (animation != null) {
                ((ScalePulseAnimator) animation).release();
                iv_icon.setTag(null);
            }
        }
    }

    /**
     * Only the MESSAGE menu uses this icon. It is visible while the menu's alarm count is
     * positive, and other menu types leave it untouched.
     */
    private void updateMessageIcon(ImageView iv_reservation, MenuType menuType) {
        if (iv_reservation == null) return;
        if(menuType == null) return;
        int alarmCount = menuType.getAlarmCount();
        switch (menuType) {
            case MESSAGE:
                if (alarmCount > 0) {
                    iv_reservation.setVisibility(View.VISIBLE);
                } else {
                    iv_reservation.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * TALK is skipped. For other menus the temp-save icon is visible while the cache holds any
     * content saved under the menu type's name, and hidden when the count is 0 or the cache is
     * unavailable.
     */
    private void updateTempSaveIcon(ImageView iv_Tempsave, MenuType menuType) {
        if (iv_Tempsave == null) return;
        if(menuType == null) return;

        if(menuType == MenuType.TALK) return;

        long tempCount = 0;

        TemporaryContentCache contentCache = TemporaryContentCache.getInstance(getContext());
        if (contentCache != null) {
            tempCount = contentCache.getContentCount(menuType.name(), null);
        }

        if (tempCount > 0) {
            iv_Tempsave.setVisibility(View.VISIBLE);
        } else {
            iv_Tempsave.setVisibility(View.GONE);
        }
    }

    /**
     * The tag is resolved with MenuType.valueOf, so the function code stored by setupMenuButtons
     * is looked up as the enum constant's name. The unread count is zeroed after launching, so the
     * badge clears on the next refresh.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String menuTypeCode = (String) v.getTag();
            MenuType menuType = MenuType.valueOf(menuTypeCode);
            menuType.launch(getActivity(), null);
            if (menuType.getUnreadCount() > 0) {
                menuType.setUnreadCount(0);
            }
        }
    };
    /**
     * Message codes are the top-button ids posted by startMenuAnimations. A button still invisible
     * is faded in and shown. One already visible only has its animation cleared, so a repeated
     * message does not replay the fade. Messages with code 0 activate the View passed as obj.
     */
    private Handler menuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.btn_left_top:
                case R.id.btn_right_top:
                case R.id.btn_center_center:
                case R.id.btn_right_center:
                case R.id.btn_left_bottom:
                case R.id.btn_center_bottom:
                case R.id.btn_right_bottom:
                    View buttonView = findView(msg.what);
                    AppLog.logMessage(TAG, buttonView.getVisibility() + " >>>>>>>> " + buttonView.getTag());
                    if (buttonView.getVisibility() == View.INVISIBLE) {
                        buttonView.startAnimation(fadeInAnimation);
                        buttonView.setVisibility(View.VISIBLE);
                    } else {
                        buttonView.setAnimation(null);
                    }
                    break;
                case 0:
                    ((View) msg.obj).setActivated(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Serves pages of up to pageSize bottom menu cells. A null entry is a blank, unclickable
     * filler cell, and EMPTY entries are custom buttons resolved through emptyMenuIndex.
     */
    class MainBottomPagerAdapter extends PagerAdapter implements View.OnClickListener {
        // The number of views to display per page.
        private int pageSize;
        private List<MenuType> items;
        private int pageCount;
        private Context context;

        /**
         * Pads the caller's list in place with nulls to a multiple of pageSize, which makes the
         * page count a plain division. Example: 8 items with pageSize 6 leave remainder 2, so 4
         * nulls are added, giving 12 items and 2 pages. An empty list has remainder 0 and 0 pages.
         */
        public MainBottomPagerAdapter(Context context, int pageSize, List<MenuType> items) {
            this.items = items;
            this.context = context;
            this.pageSize = pageSize;

            if (items != null) {
                int remainder = items.size() % pageSize;
                if (remainder > 0) {
                    int plus = pageSize - remainder;
                    for (int j = 0; j < plus; j++)
                        items.add(null);
                }
                this.pageCount = items.size() / pageSize +
                        (items.size() % pageSize > 0 ? 1 : 0);
            } else {
                this.pageCount = 0;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Each page's key object is its GridLayout itself, which instantiateItem returns.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Returns the grid at once but fills it in a posted Runnable, so the container has been
         * measured first. If it is still unmeasured, the cells get 0 × 0 size and the progress
         * view is shown. Otherwise each cell is a sixth of the container. Example: 720 × 480 px
         * gives 360 × 160 px cells. Page p shows items 6p to 6p+5.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ViewGroup viewGroup = container;
            final GridLayout gridLayout = new GridLayout(getActivity());
            container.post(new Runnable() {

                @Override
                public void run() {
                    GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
                    gridParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    gridParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    gridLayout.setLayoutParams(gridParams);
                    gridLayout.setColumnCount(2);
                    gridLayout.setRowCount(3);
                    gridLayout.setOrientation(LinearLayout.HORIZONTAL);
                    int gridWidth = viewGroup.getMeasuredWidth();
                    int gridHeight = viewGroup.getMeasuredHeight();
                    LinearLayout.LayoutParams childParams;
                    if (gridWidth <= 0 || gridHeight <= 0) {
                        findView(R.id.iv_subview_progress).setVisibility(View.VISIBLE);
                        childParams = new LinearLayout.LayoutParams(0, 0);
                        childParams.gravity = Gravity.CENTER;
                    } else {
                        findView(R.id.iv_subview_progress).setVisibility(View.GONE);
                        childParams = new LinearLayout.LayoutParams(gridWidth / 2,
                                gridHeight / 3);
                        childParams.gravity = Gravity.CENTER;
                    }
                    int startIndex = pageSize * position;
                    int endIndex = Math.min(items.size(), pageSize + startIndex);
                    for (int i = startIndex; i < endIndex; i++) {
                        final MenuType menuType = items.get(i);
                        View view = View.inflate(getActivity(), R.layout.view_main_bottom,
                                null);
                        if (menuType == null) {
                            view.setOnClickListener(null);
                        } else {
                            final ImageView icon = (ImageView) view.findViewById(R.id.iv_main_bottom_image);
                            final TextView textView = (TextView) view.findViewById(R.id.tv_main_bottom_text);
                            textView.setTextColor(getResources().getColorStateList(R.color.text_color_main_bottom_selector));
                            final ImageView noti = (ImageView) view.findViewById(R.id.iv_main_bottom_noti);
                            noti.setVisibility(View.GONE);
                            MenuItem menuItem;
                            if (MenuType.EMPTY.equals(menuType)) {
                                // i is the global item position, so subtracting emptyMenuIndex
                                // gives the custom button's position among the custom items. The
                                // result is stored under a second tag key for onClick.
                                int index = i - emptyMenuIndex;
                                menuItem = menuType.getItem(index);
                                view.setTag(R.id.iv_main_bottom_image, index);
                                CustomBtnData cd = ((CustomMenuItem) menuItem).getData();
                                icon.setImageDrawable(cd.getButtonSelectorDrawable(getResources()));
                                textView.setText(cd.getBtnNm());
                            } else {
                                menuItem = menuType.getPrimaryItem();
                                icon.setImageResource(menuItem.getBottomBlueRes());
                                textView.setText(menuItem.getTitleRes());
                                // Regular bottom items pulse between 0.85 and 1.0 scale while they
                                // have unread items. Any previous animator is released first,
                                // because pages are rebuilt on every data change.
                                int unreadCount = menuType.getUnreadCount();
                                if (unreadCount > 0) {
                                    view.setSelected(true);
                                    Object animation = icon.getTag();
                                    if (animation != null) {
                                        ((ScalePulseAnimator) animation).release();
                                        icon.setTag(null);
                                    }
                                    animation = new ScalePulseAnimator(icon, 750, 0.85f, 1.0f);
                                    ((ScalePulseAnimator) animation).start();
                                    icon.setTag(animation);
                                } else {
                                    view.setSelected(false);
                                    Object animation = icon.getTag();
                                    if (animation != null) {
                                        ((ScalePulseAnimator) animation).release();
                                        icon.setTag(null);
                                    }
                                }
                            }
                            view.setOnClickListener(MainBottomPagerAdapter.this);
                            view.setTag(menuType);
                        }
                        gridLayout.addView(view, childParams);
                    }
                    // The grid is inserted at index 0 of the container inside the Runnable, after
                    // its cells are added.
                    viewGroup.addView(gridLayout, 0);

                }
            });
            return gridLayout;
        }

        /**
         * Removes the page's cells and then the grid itself.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewGroup) object).removeAllViews();
            container.removeView((View) object);
        }

        /**
         * Custom buttons launch by their stored index. Regular menus launch directly, and their
         * unread count is then zeroed.
         */
        @Override
        public void onClick(View v) {
            MenuType menuType = (MenuType) v.getTag();
            if (MenuType.EMPTY.equals(menuType)) {
                int index = (Integer) v.getTag(R.id.iv_main_bottom_image);
                menuType.launchAt(getActivity(), index, null);
            } else {
                menuType.launch(getActivity(), null);
                if (menuType.getUnreadCount() > 0) {
                    menuType.setUnreadCount(0);
                }
            }
        }

        /**
         * POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged.
         * This is how P014 responses and finished custom-image downloads refresh the cells.
         */
        @Override
        public int getItemPosition(Object object) {
                return POSITION_NONE;
        }
    }

    /**
     * showLoadingAndRequest shows the overlay, because the first argument is true.
     */
    private void readAlerts(String[] arr_alertId) {
        showLoadingAndRequest(true, new AlertReadRequest(nextSContext, arr_alertId));
    }

    /**
     * Marks all alerts of the given type read on the server. The type is kept in readAllType.
     */
    private void readAllAlerts(String alertType) {
        this.readAllType = alertType;
        sendRequest(true, new AlertSendRequest(nextSContext, readAllType));
    }

    /**
     * Requests the timeline total. The branch that casts the response to TimelineCountResponse
     * writes it to tv_timeline_count.
     */
    public void refreshHomeData(boolean showProgress) {
        sendRequest(showProgress, new TimelineCountRequest(nextSContext));
    }

    /**
     * Resets paging to page 1 with no sync time, so the response handler sees a blank sync time
     * and clears the adapter before inserting. Progress is shown only when pull-to-refresh is not
     * already spinning, so the user does not see two indicators at once.
     */
    public synchronized void refreshTimeline() {
        refreshHomeData(!timelineListView.isRefreshing());
        this.timelinePage = 1;
        this.timelinePageToken = null;
        TimelineListRequest request = new TimelineListRequest(nextSContext, this.timelinePage);
        request.setSyncTime(null);
        sendRequest(!timelineListView.isRefreshing(), request);
    }

    /**
     * Requests page timelinePage + 1 with the last sync time. Example: after page 1 returned sync
     * time T, this asks for page 2 with T, and the handler sets timelinePage to 2 only when that
     * page arrives. It does nothing unless the last response said more pages exist.
     */
    public synchronized void loadMoreTimeline() {
        refreshHomeData(false);
        if (!this.timelineAdapter.isReverseOrder()) {
            return;
        }
        TimelineListRequest request = new TimelineListRequest(nextSContext, this.timelinePage + 1);
        request.setSyncTime(this.timelinePageToken);
        if (!this.timelineListView.isRefreshing()) {
            this.timelineListView.startRefresh();
        }
        sendRequest(false, request);
    }

    /**
     * Shows the "new" mark on the Mention or Alert tab when that tab's unread count is positive.
     * When the count is 0 the mark becomes INVISIBLE, so the tab layout does not shift.
     */
    private void updateNewBadge(boolean mention, int unreadCount) {
        if (mention) {
            if (unreadCount > 0) {
                findView(R.id.tv_mention_new).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.tv_mention_new).setVisibility(View.INVISIBLE);
            }
        } else {
            if (unreadCount > 0) {
                findView(R.id.tv_alert_new).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.tv_alert_new).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With loadAll, both counts are requested, mention false then true, so both tab badges update.
     * Otherwise only the current tab's count is requested, through the overlay path. Both kinds of
     * response arrive in the P352 branch, where the request's mention flag chooses the badge.
     */
    public void loadData(boolean showProgress, boolean loadAll) {
        if (loadAll) {
            sendRequest(showProgress, new AlertCountRequest(nextSContext, false));
            sendRequest(showProgress, new AlertCountRequest(nextSContext, true));
        } else {
            if (this.alertTypeCode == ALERT_TYPE_ALERT) {
                showLoadingAndRequest(showProgress, new AlertCountRequest(nextSContext, false));
            } else if (this.alertTypeCode == ALERT_TYPE_MENTION) {
                showLoadingAndRequest(showProgress, new AlertCountRequest(nextSContext, true));
            }
        }
    }

    /**
     * Always asks for the first page. The existing "0" timestamp makes the P353 branch reset the
     * adapter before inserting, and the current tab chooses the mention flag.
     */
    public void loadAlertList(boolean showProgress) {
        AlertListRequest alertListRequest = new AlertListRequest(nextSContext);
        alertListRequest.setTimeStamp("0"); //처음으로 시작하려면 0으로
        if (this.alertTypeCode == ALERT_TYPE_ALERT) {
            alertListRequest.setMentionYn("N");
        } else if (this.alertTypeCode == ALERT_TYPE_MENTION) {
            alertListRequest.setMentionYn("Y");
        }
        showLoadingAndRequest(showProgress, alertListRequest);
    }

    /**
     * Refreshes the current tab's count, then requests the page after alertPageToken. The
     * pull-to-refresh spinner is started as the only progress shown, and the P353 branch stops it.
     * Nothing is requested unless the last response said more rows exist.
     */
    public void loadMoreAlerts() {
        loadData(false, false);
        if (!alertAdapter.isReverseOrder()) {
            return;
        }
        AlertListRequest alertListRequest = new AlertListRequest(nextSContext);
        if (this.alertTypeCode == ALERT_TYPE_ALERT) {
            alertListRequest.setMentionYn("N");
        } else if (this.alertTypeCode == ALERT_TYPE_MENTION) {
            alertListRequest.setMentionYn("Y");
        }
        alertListRequest.setTimeStamp(alertPageToken);
        if (!alertListView.isRefreshing()) {
            alertListView.startRefresh();
        }
        showLoadingAndRequest(false, alertListRequest);
    }

    /**
     * Makes the overlay clickable with an empty listener so it absorbs touches on the views behind
     * it while shown. sendRequest gets false, so the base class's own progress is not added to
     * this overlay.
     */
    private synchronized void showLoadingAndRequest(boolean showProgress, BaseRequest baseRequest) {
        View loadingView = findView(R.id.fl_loading_view);
        loadingView.setClickable(true);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if (showProgress) showLoading(loadingView);
        else hideLoading(loadingView, true);
        sendRequest(false, baseRequest);
    }

    /**
     * Acts only when the overlay is not already visible, so the frame animation is not restarted
     * on repeated calls.
     */
    synchronized void showLoading(View progressLayout) {
        if (progressLayout != null && progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
            AnimationDrawable fingerAnimationDrawable = (AnimationDrawable) ((ImageView) progressLayout.findViewById(R.id.progress_image)).getDrawable();
            fingerAnimationDrawable.start();
        }
    }

    public synchronized void hideLoading(View progressLayout, boolean hasAnimation) {
        // Hides the overlay and stops its frame animation, but only if it is currently visible.
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
            AnimationDrawable fingerAnimationDrawable = (AnimationDrawable) ((ImageView) progressLayout.findViewById(R.id.progress_image)).getDrawable();
            fingerAnimationDrawable.stop();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);

        // For the company picker, a returned company is applied to the context and the header is
        // redrawn. A cancelled result or a missing company extra changes nothing.
        switch(requestCode) {
            case REQUEST_SELECT_COMPANY:
                if (resultCode == Activity.RESULT_OK) {
                    CompanyData currentComp = MainDataHelper.getCurrentCompany();
                    CompanyData parcelable = data.getParcelableExtra("extra_return_selected_company_data");

                    if (parcelable == null) {
                        return;
                    }
                    MainDataHelper.applyCompany(getActivity().getApplicationContext(), nextSContext, parcelable);
                    drawUserInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reacts to launch extras. Only the post-update flag is read, and it clears the settings
     * update badge.
     */
    @Override
    public void onInitData(Bundle extras) {
        if (extras == null) {
            return;
        }

        // 마켓 업데이트 완료 처리
        boolean market_update_refresh = extras.getBoolean("market_update_refresh", false);
        if(market_update_refresh){
            updateSettingNotice(); // 설정 Notice
        }
    }

    private void requestMt2Device() {
        String deviceId = "";
        try {
            JSONObject prefMtInfo = new JSONObject(PreferenceStore.getInstance(getActivity()).getDefaultMt2Info());
            deviceId = prefMtInfo.getString("deviceId");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        sendRequest(false, new DeviceRequest(nextSContext, deviceId));
    }

    /**
     * For P141 only the failure toast is shown, so the loading overlay is left as it is. Every
     * other failure hides the overlay and goes to the base class's shared error handling.
     */
    @Override
    protected void onRequestError(BaseRequest processId, GatewayResponse response) {
        // For P141, onRequestError shows the failure toast, while onRequestSuccess plays the door
        // sound and shows the success toast.
        if ("P141".equals(processId.getPid())) {
            Toast.makeText(getActivity(), R.string.open_door_fail, Toast.LENGTH_LONG).show();
        } else {
            hideLoading(findView(R.id.fl_loading_view), false);
            super.handleResponseWithFragment(processId, response, this);
        }
    }

    /**
     * The loading overlay is hidden for every successful response. The process id then picks the
     * update, and ids not listed here are ignored.
     */
    @Override
    public void onRequestSuccess(BaseRequest baseRequest, GatewayResponse response) {
        hideLoading(findView(R.id.fl_loading_view), true);
        if ("P014".equals(baseRequest.getPid())) {
            AppLog.debug(TAG, "123456789");
            // Unread counts have changed, so the top buttons and bottom pages are redrawn. The
            // notice button exists only in timeline mode, which is why its update is guarded.
            refreshMenuButtons();
            bottomViewPager.getAdapter().notifyDataSetChanged();
            if (!isAlertTabEnabled()) {
                noticeButton.setNoticeCount(MenuType.getTotalUnread());
            }
        } else if ("P141".equals(baseRequest.getPid())) {

            AudioManager manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            int streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // SoundPool loads asynchronously, so the sound is played from the load-complete
            // callback once, at 0.1 volume on both channels. A new pool is created for each
            // success.
            SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            final int soundId = soundPool.load(getActivity(), R.raw.door_opening, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 0.1f, 0.1f, 0, 0, 1.0f);
                }
            });

            Toast.makeText(getActivity(), R.string.open_door_success, Toast.LENGTH_LONG).show();

        } else if ("P316".equals(baseRequest.getPid())) {
            // Every returned client record is stored in the shared ClientInfoCache. An empty or
            // missing list stores nothing.
            ClientInfoResponse clientResponse = (ClientInfoResponse) response;
            List<ClientInfoList> clientList = clientResponse.getClientInfoList();
            if (clientList != null && !clientList.isEmpty()) {
                ClientInfoCache clientCache = ClientInfoCache.getInstance();
                for (ClientInfoList info : clientList) {
                    clientCache.put(info);
                }
            }
        } else if ("P352".equals(baseRequest.getPid())) {
            AlertCountRequest request = (AlertCountRequest) baseRequest;
            int alertCnt = ((AlertCountResponse) response).getAlertCnt();
            updateNewBadge(request.isMentionYn(), alertCnt);

            // At startup both counts arrive here, but only the mention count acts while
            // pendingMentionLoad is set. Example: 3 unread mentions make the Mention tab the
            // starting tab, while 0 leaves Alert. The flag is cleared and the list is then loaded
            // once for whichever tab was chosen.
            if (request.isMentionYn() && pendingMentionLoad) {
                if(alertCnt > 0){
                    tabGroupLayout.setDefaultCheckId(R.id.tab_mention);
                    alertTypeCode = ALERT_TYPE_MENTION;
                }
                pendingMentionLoad = false;
                loadAlertList(true);
            }
        } else if ("P353".equals(baseRequest.getPid())) {

            // Stops the spinner started by pull-to-refresh or by loadMoreAlerts.
            if (alertListView.isRefreshing()) {
                alertListView.stopRefresh();
            }
            AlertListRequest request = (AlertListRequest) baseRequest;
            List<AlertListNewData> alertList = ((AlertListResponse) response).getAlertList();
            List<AlertListNewData> cuAlertList = new ArrayList<>();
            // Keeps only non-null rows whose event type belongs to the total-alert set. Other rows
            // are dropped before they reach the adapter.
            for (AlertListNewData ali : alertList) {
                if (ali == null || ali.getEventType() == null ||
                        !EventType.isTotalAlertContainsEventType(ali.getEventType())) {
                    continue;
                }
                BasePushData pushData = ali.getBasePushData();
                cuAlertList.add(ali);
            }


            // The response timestamp becomes the token the next loadMoreAlerts call sends.
            this.alertPageToken = ((AlertListResponse) response).getTimeStamp();
            if (this.alertAdapter != null && (StringUtils.isBlank(request.getTimeStamp())) || request.getTimeStamp().equals("0")) {
                if (!this.alertAdapter.isEmpty()) {
                    this.alertAdapter.reset(false);
                }
            }

            // The server's "more" flag becomes the adapter's reverse-order flag, which lets the
            // next onLoadMore fetch another page. The kept rows are then appended after the
            // existing ones.
            this.alertAdapter.setReverseOrder(((AlertListResponse) response).isMoreYn());
            this.alertAdapter.insertAll(this.alertAdapter.getCount(), cuAlertList);
            this.alertAdapter.notifyDataSetChanged();
            setAlertLongClick(alertTypeCode);
        } else if ("P359".equals(baseRequest.getPid())) { //알림 읽음 처리
            // One second after a P359 success, both counts and the first page of the current tab
            // are reloaded, with the overlay shown.
            scrollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(false, true);
                    loadAlertList(true);
                }
            }, 1000);
        } else if ("P329".equals(baseRequest.getPid())) {
            // The server has accepted the logout request sent from the logout dialog, so the local
            // session is now ended.
            logout();
        } else if ("P191".equals(baseRequest.getPid())) { //count

            int totalTimelineCount = ((TimelineCountResponse) response).getTimelineCnt();
            ((TextView) findView(R.id.tv_timeline_count)).setText(String.valueOf(totalTimelineCount));

        } else if ("P192".equals(baseRequest.getPid())) {
            if (timelineListView.isRefreshing()) {
                timelineListView.stopRefresh();
            }
            TimelineListRequest request = (TimelineListRequest) baseRequest;
            List<TimelineList> timelineList = ((TimelineListResponse) response).getTimelineList();
            for (TimelineList timeline : timelineList) {
                BasePushData pushData = timeline.getBasePushData();
            }

            if (this.timelineAdapter != null && StringUtils.isBlank(request.getSyncTime())) {
                this.timelineAdapter.reset(false);
            }

            // Page number and sync time are taken only from a successful response, so a failed
            // request leaves paging where it was. The more flag gates the next load, and the rows
            // are appended after the existing ones.
            this.timelinePage = request.getPageNum();
            this.timelinePageToken =((TimelineListResponse) response).getSyncTime();
            this.timelineAdapter.setReverseOrder(((TimelineListResponse) response).isMoreYn());
            this.timelineAdapter.insertAll(this.timelineAdapter.getCount(), timelineList);
            this.timelineAdapter.notifyDataSetChanged();


        }

    }

    @Override
    public void onMqttConnectionStatus(MQTTConnectionStatusType status) {
        super.onMqttConnectionStatus(status);
    }

    /**
     * Only push messages with an event type that AlertListNewData says requires a reload are
     * handled. On the Alert tab any such event triggers scheduleAlertReload. On the Mention tab
     * only TALK events with no sound, or with the mention sound name, do.
     */
    @Override
    public void onMqttMessage(String topic, MQTTDataResponse mqttData){
        super.onMqttMessage(topic, mqttData);

        if (mqttData.getMqttType() == null) {
            return;
        }

        switch (mqttData.getMqttType()) {
            case PUSH_MESSAGE_TYPE:
                NotiPushMessageResponse notiPushMessageResponse = (NotiPushMessageResponse) mqttData;
                PushMessageData pushMessageData = notiPushMessageResponse.getPushMessageData();

                if (pushMessageData.getEventType() == null) {
                    return;
                }

                if (!AlertListNewData.isReloadAlertList(pushMessageData.getEventType(), pushMessageData.getEventSubType())) {
                    return;
                }

                if (this.alertTypeCode == ALERT_TYPE_MENTION) {
                    switch (pushMessageData.getEventType()) {
                        case TALK: {
                            String sound = pushMessageData.getSound();
                            if (sound == null || sound.length() == 0) {
                                scheduleAlertReload();
                                break;
                            }
                            if (sound.equals("BizboxAlpha_Mention")) {
                                scheduleAlertReload();
                            }
                            break;
                        }
                    }
                } else {
                    if (this.alertTypeCode == ALERT_TYPE_ALERT) {
                        scheduleAlertReload();
                    }
                }
        }
    }

    @Override
    public void onMqttPushMessage(PushMessageData pushMessageData) {
        super.onMqttPushMessage(pushMessageData);
    }

    /**
     * Left empty on purpose: progress is handled by showLoadingAndRequest and sendRequest's flag,
     * not here.
     */
    @Override
    public void onRequestStarted(BaseRequest processId) {

    }

    private boolean isTabletModel(String model) {
        return true;
    }


}
