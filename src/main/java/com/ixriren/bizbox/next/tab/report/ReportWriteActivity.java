/*
 * Drives the screen for writing a daily or regular report. onCreate reads the report type, a
 * ReportSendInfo and a write mode from the intent, builds the views, then fills them from that
 * info. It also asks the server for recent receivers (new reports only) and, when the working-time
 * panel is shown, for attendance data. The user edits content rows, a one-person target field, a
 * referer field, attachments and a start/end time wheel, all of which saveReport gathers into the
 * shared sendInfo. Local files are uploaded before the send request goes out. Server replies come
 * back through onRequestSuccess by request pid, and unsent input is cached as a draft on pause
 * until it is sent, discarded or cancelled.
 */
package com.ixriren.bizbox.next.tab.report;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.listener.DateWheelScrollListener;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.ChoiceCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.chatting.cache.TemporaryContentCache;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.organize.OrganizationMainActivity;
import com.ixriren.bizbox.next.tab.organize.adapter.EmployeeSearchAdapter;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.report.data.ReportAttendDocListInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportEditCotentInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportExcludeListInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportReferListInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportSendInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportStatusType;
import com.ixriren.bizbox.next.tab.report.data.ReportType;
import com.ixriren.bizbox.next.tab.report.data.ReportWorkingTimeInfo;
import com.ixriren.bizbox.next.tab.report.data.SendReportType;
import com.ixriren.bizbox.next.tab.report.request.ReportAttendInfoRequest;
import com.ixriren.bizbox.next.tab.report.request.ReportAttendModifyRequest;
import com.ixriren.bizbox.next.tab.report.request.ReportRecentRecvRequest;
import com.ixriren.bizbox.next.tab.report.request.ReportSendRequest;
import com.ixriren.bizbox.next.tab.report.response.ReportRecentRecvResMessage;
import com.ixriren.bizbox.next.tab.report.response.ReportSeqLookupResponse;
import com.ixriren.bizbox.next.tab.report.response.WorkingTimeCalcResponse;
import com.ixriren.bizbox.next.tab.report.response.WorkingTimeResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenClickListener;
import com.fasterxml.jackson.core.type.TypeReference;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ReportWriteActivity extends BaseContentActivity {
	
	/**
	 * TEMP_KEY_WRITE is the single cache entry, stored under the REPORT menu name, that holds the
	 * draft. The other keys name fields inside the JSON map that saveTempReport writes and
	 * restoreTempReport reads back, so the two methods must keep using the same keys.
	 */
	public static final String TEMP_KEY_WRITE = "TEMPORARY_KEY_WRITE";
	public static final String TEMP_KEY_REPORT_TYPE = "TEMPORARY_KEY_REPORT_TYPE";
	public static final String TEMP_KEY_REPORT_TITLE = "TEMPORARY_KEY_REPORT_TITLE";
	public static final String TEMP_KEY_CONTENT_LIST = "TEMPORARY_KEY_CONTENT_LIST";
	public static final String TEMP_KEY_REPORT_TARGET = "TEMPORARY_KEY_REPORT_TARGET";
	public static final String TEMP_KEY_REPORT_REFER = "TEMPORARY_KEY_REPORT_REFER";
	
	/**
	 * Write modes read from EXTRA_WRITE_TYPE, with NEW as the default. Only NEW and TEMP make the
	 * back button ask whether to save; any other value drops the draft and leaves at once.
	 */
	public static final int WRITE_TYPE_NEW = 20;
	public static final int WRITE_TYPE_TEMP = 21;
	public static final int WRITE_TYPE_RELOAD = 22;
	
	/**
	 * A value of 1 in a time view's day tag means the time falls on the next day, and 0 means
	 * today or unset. NO_VALUE_TYPE also stands for "no bar focused" in the wheel's tag, which
	 * otherwise holds a view id.
	 */
	public static final int NO_VALUE_TYPE = 0;
	public static final int NEXT_DAY_FLAG = 1;
	
	private static final String LOG_TAG = "ReportWriteActivity";
	
	/**
	 * Request codes for startActivityForResult. onActivityResult dispatches on them, and the two
	 * select codes are also passed as the picker's "select_mode" and as the mode argument of
	 * applySelectedEmployees.
	 */
	private static final int REQUEST_SELECT_TARGET = 1000;
	private static final int REQUEST_SELECT_REFERER = 1001;
	private static final int REQUEST_SELECT_ATTACH_FILE = 1002;
	private static final int REQUEST_WORKTIME_EXCLUDE = 1100;
	
	/** 리포트 정보셋 */
	public static final String EXTRA_REPORT_INFO_SET = "extra_daily_reportinfo_set";
	/** 리포트 타입 */
	public static final String EXTRA_REPORT_TYPE = "extra_daily_reportType";
	/** 리포트 write Type */
	public static final String EXTRA_WRITE_TYPE = "extra_daily_report_Write_Type";
	/** 새로고침 여부 */
	public static final String EXTRA_IS_RELOAD = "extra_is_reload";
	
	/**
	 * Starts from the EXTRA_IS_RELOAD extra and is set to true after a successful send. finish()
	 * returns it to the caller in the result intent under the same key.
	 */
	private boolean reloaded = false;
	
	/** 리포트 타입 일반/일일 */
	private ReportType reportType = null;
	/** 리포트 전송시 사용할 정보셋(전송/수정시 사용함) */
	private ReportSendInfo sendInfo = null;
	
	/** 첨부파일 */
	private ArrayList<AttFileInfo> attachFiles = new ArrayList<AttFileInfo>();
	/** 삭제할 첨부파일 목록 */
	private ArrayList<AttFileInfo> deletedAttachFiles = new ArrayList<AttFileInfo>();
	
	/** 수정모드 동작 */
	private boolean editMode = false;
	
	/** 임시 저장 여부 */
	private boolean tempSaved = false;
	
	/** 액티비티 종료 플래그 */
	private boolean finished = false;
	
	/** 새로 생성 또는 수정하는 레포트 */
	private int writeType = WRITE_TYPE_NEW;
	
	/**
	 * Both handlers are created together with the activity, so they post to the thread that built
	 * it. uiHandler moves upload callbacks onto that thread, and webHandler delays the HTML load
	 * into the web view.
	 */
	private Handler uiHandler = new Handler();
	private Handler webHandler = new Handler();
	
	/**
	 * The content view is set before the session check, so a failed check returns with the layout
	 * inflated but no views wired and no data applied.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_write);
		if(!((BizboxNextApplication)getApplicationContext()).checkSessionData(this)) {
			return;
		}
		
		// Analytics Screen 전송
		BizboxNextApplication.trackScreen(getString(R.string.analytics_report_write));
		
		Intent intent = getIntent();
		// reportType stays null when the extra is missing. In that case no title is set, no
		// type-specific panels are shown, and onPause stores no draft.
		reportType = (ReportType) intent.getSerializableExtra(EXTRA_REPORT_TYPE);
		
		if(intent != null && intent.hasExtra(EXTRA_REPORT_INFO_SET)) {
			sendInfo = intent.getParcelableExtra(EXTRA_REPORT_INFO_SET);
		}
		// A blank ReportSendInfo stands in when the caller passed none, so every later getter call
		// on sendInfo has an object to work on.
		if(sendInfo == null) {
			sendInfo = new ReportSendInfo();
		}
		
		// tempSaved is true when the info came from restoreTempReport, which marks it with
		// setTempSave(true). Edit mode is chosen only by the SEND_EDIT_TYPE send type.
		tempSaved = sendInfo.isTempSave();
		if(sendInfo.getSendReportType() == SendReportType.SEND_EDIT_TYPE) {
			editMode = true;
		} else {
			editMode = false;
		}
		writeType = intent.getIntExtra(EXTRA_WRITE_TYPE, WRITE_TYPE_NEW);
		reloaded = intent.getBooleanExtra(EXTRA_IS_RELOAD, false);
		
		// initViews has to run before applySendInfo, because applySendInfo fills the completion
		// views and toggles the work-time layout that initViews looks up.
		initViews();
		
		//리포트 정보셋 정보로 레이아웃 생성
		applySendInfo(sendInfo);
		
		// Recent receivers are only fetched for a brand-new report, since edits and drafts already
		// carry their target and referers. The request is skipped when no URL can be built for its
		// pid.
		if(!editMode && !tempSaved) {
			//최근 수신 리포트 정보 요청
			ReportRecentRecvRequest recentRecvRequest = new ReportRecentRecvRequest(sContext);
			// URL 설정 
			String requestURL = BizboxNextApplication.buildProtocolUrl(this, recentRecvRequest.getPid());
			if(requestURL != null && requestURL.length() > 0) {
				sendUniqueRequest(recentRecvRequest);
			}
		}
		
		// The panel's visibility was decided in applySendInfo, so attendance data is only
		// requested for daily reports with time tracking enabled.
		LinearLayout workTimeLayout = (LinearLayout) findViewById(R.id.layout_daily_report_workingtime);
		if(workTimeLayout.getVisibility() == View.VISIBLE) {
			requestAttendDate();
		}
		applyInitialFocus();
	}
	
	/** 첫 진입시 focus부여 */
	private void applyInitialFocus() {
		// A restored draft puts focus on the title bar. Otherwise focus goes to the first schedule
		// row of a daily report or the title field of a regular report, and nothing gets focus
		// when reportType is neither.
		if(tempSaved) {
			getTitleView().setFocusable(true);
			getTitleView().setFocusableInTouchMode(true);
			getTitleView().requestFocus();
		} else {
			if(reportType == ReportType.DAILY_TYPE) {
		  	   	ViewGroup mainScheduleLayout = (ViewGroup) findViewById(R.id.layout_add_main_schedule);
		  	   	if(mainScheduleLayout.getChildCount() > 0) {
					EditText contentEdit = (EditText) mainScheduleLayout.getChildAt(0).findViewById(R.id.et_daily_report_main_schedule);
					contentEdit.requestFocus();
		  	   	}
			} else if (reportType == ReportType.REGULAR_TYPE) {
				EditText titleEdit = (EditText) findViewById(R.id.et_daily_report_detail_title);
				titleEdit.requestFocus();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// finish() sets finished first, so the pause that follows closing the screen does not
		// write back the draft that was just cleared.
		if(finished) {
			return;
		}
		
		//액티비티가 pause됐을 경우 임시저장 처리
		String subject = null;
		// Only regular reports have a title field to save. A daily report passes a null subject,
		// which saveTempReport stores as an empty string.
		if(reportType != null) {
			switch (reportType) {
			case DAILY_TYPE:
				break;
			case REGULAR_TYPE:
				EditText titleEdit = (EditText)findViewById(R.id.et_daily_report_detail_title);
				Editable et = titleEdit == null ? null : titleEdit.getText();
				subject = et != null ? et.toString() : null;
				
				break;
			default:
				break;
			}
		}
		//리포트 전송 리스트 수집
		ArrayList<ReportEditCotentInfo> reportList = collectReportContents();
		//임시 저장
		saveTempReport(this, reportType, subject, reportList, targetCompletionView, refererCompletionView);
	}
	
	private void setTitleByType() {
		if(reportType == ReportType.DAILY_TYPE) {
			getTitleView().setTitleText(getString(R.string.report_dairy_menu));
			
		} else if(reportType == ReportType.REGULAR_TYPE) {
			getTitleView().setTitleText(getString(R.string.report_regular_menu));
			
		}
	}
	
	/**
	 * Configures the web view that shows the HTML body of an office-type report, returning quietly
	 * if the layout has no such view. Text zoom is fixed at 100 so system font scaling does not
	 * change the layout, and wide viewport with overview mode fits the page to the screen.
	 */
	private void setupWebView() {
        WebView webView = (WebView) findViewById(R.id.wv_officeContent);
        if(webView == null) {
        	return;
        }
        webView.setVerticalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);	// 글자크기 고정
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setNeedInitialFocus(false); 
        webSettings.setAppCacheEnabled(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        
        webView.setWebViewClient(new ReportWebViewClient(this));
        webView.setWebChromeClient(new ReportChromeClient(this));
	}
	
	/**
	 * The target search box accepts only one employee token. Its first token becomes sendInfo's
	 * target when the report is saved.
	 */
	private EmployeeNameSearchEditClearTextBox targetSearchView;
	private EmployeeNameCompletionView targetCompletionView;
	
	/**
	 * The referer box may hold any number of tokens. applySendInfo, the recent-receiver reply and
	 * the org picker result all add to it, and blocked employees are kept out of it.
	 */
	private EmployeeNameSearchEditClearTextBox refererSearchView;
	private EmployeeNameCompletionView refererCompletionView;
	
	// 근무시간 정보
	private LinearLayout workTimeLayout;
	/**
	 * The start and end text views keep their real values in view tags, not in the displayed text.
	 * The time string uses the report_systemtime_format3 pattern and the day flag is 0 or 1;
	 * setWorkTimeText writes both tags and every reader goes through getWorkTimeTag and
	 * getNextDayTag.
	 */
	private ExpandableRelativeLayout workTimeExpandLayout;
	private DateWheelViewMain workTimeWheelView;
	private TextView startTimeView;
	private TextView endTimeView;
	private EditText remarkEdit;
	private TextView excludeTimeView;
	/**
	 * Stays null until an attendance reply arrives whose check flag is not "N". Most work-time
	 * handlers return early while it is null.
	 */
	private ReportWorkingTimeInfo workingTimeInfo;
	
	/** 화면 초기화 */
	private void initViews() {
		setTitleByType();
		
		//웹뷰 초기화
		setupWebView();
		
		//회람자 검색뷰 초기화
		targetSearchView = (EmployeeNameSearchEditClearTextBox) findViewById(R.id.tv_daily_report_target);
		targetSearchView.setUseCancelButton(false);
		targetSearchView.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
		EmployeeSearchAdapter empSearchAdapter = new EmployeeSearchAdapter(this, R.layout.view_list_realtime_search_emp_layout);
		empSearchAdapter.setSessionContext(sContext);
		targetSearchView.setEmployeeNameFilteredArrayAdapter(empSearchAdapter);

		//회람자 검색뷰의 CompletionView 설정
		targetCompletionView = targetSearchView.getEmployeeNameCompletionView(); 
		// Limiting the target to one token matches saveReportWithFiles, which only sends the first
		// target.
		targetCompletionView.setTokenLimit(1);
		targetCompletionView.setTokenClickListener(new TokenClickListener<EmployeeInfo>() {
			@Override
			public void onTokenClick(EmployeeInfo token) {
				// The detail screen opens only for tokens that carry an employee id.
				if(token != null && StringUtils.isNotEmpty(token.getEid())){
					Intent employee_detail_dialog = new Intent(IntentActions.EMPLOYEE_DETAIL);
					employee_detail_dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					employee_detail_dialog.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					employee_detail_dialog.putExtra("data", token);
					startActivity(employee_detail_dialog);
				}
			}
		});
		//회람자 검색뷰의 리스너 설정
		targetSearchView.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {
			@Override
			public void onClearClicked() {
			}
			@Override
			public void onSearchAction(int state) {
			}
			@Override
			public void onSearchTextChanged(CharSequence arg0, int start, int before, int count) {
			}
		});
		//회람자 검색뷰의 검색결과 항목클릭시 동작 설정
		targetSearchView.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KeyboardUtils.setSoftInputVisible(ReportWriteActivity.this, false, targetCompletionView);
				EmployeeSearchAdapter adapter = targetSearchView.getEmployeeNameFilteredArrayAdapter();
				if(adapter == null) {
					return;
				}
				EmployeeInfo emp = adapter.getItem(position);
				if(emp == null) {
					return;
				}
				
				// A blocked target may not have referers. Picking one hides the referer button and
				// its divider and empties the referer field, and picking any other target shows
				// them again.
				if(isBlockedEmployee(emp.getEid())) {
					if(findViewById(R.id.btn_select_referer).getVisibility() == View.VISIBLE) {
						findViewById(R.id.btn_select_referer).setVisibility(View.GONE);
						findViewById(R.id.line_select_referer_top).setVisibility(View.GONE);
					}
					refererSearchView.resetCompletionView();
				} else {
					if(findViewById(R.id.btn_select_referer).getVisibility() == View.GONE) {
						findViewById(R.id.btn_select_referer).setVisibility(View.VISIBLE);
						findViewById(R.id.line_select_referer_top).setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		//협조자 검색뷰 초기화
		refererSearchView = (EmployeeNameSearchEditClearTextBox) findViewById(R.id.tv_daily_report_referer);
		refererSearchView.setUseCancelButton(false);
		refererSearchView.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
		empSearchAdapter = new EmployeeSearchAdapter(this, R.layout.view_list_realtime_search_emp_layout);
		empSearchAdapter.setSessionContext(sContext);
		refererSearchView.setEmployeeNameFilteredArrayAdapter(empSearchAdapter);
		
		//협조자 검색뷰 CompletionView설정
		refererCompletionView = refererSearchView.getEmployeeNameCompletionView();
		refererCompletionView.setTokenClickListener(new TokenClickListener<EmployeeInfo>() {
			@Override
			public void onTokenClick(EmployeeInfo token) {
				if(token != null && StringUtils.isNotEmpty(token.getEid())){
					Intent employee_detail_dialog = new Intent(IntentActions.EMPLOYEE_DETAIL);
					employee_detail_dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					employee_detail_dialog.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					employee_detail_dialog.putExtra("data", token);
					startActivity(employee_detail_dialog);
				}
			}
		});
		//협조자 검색뷰 검색결과 항목클릭시 동작 설정
		refererSearchView.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Runs after a referer is picked and removes every referer token that
				// isBlockedEmployee rejects, so the field never keeps a blocked person. An empty
				// field returns at once.
				List<EmployeeInfo> refererList = refererCompletionView.getObjects();
				if(refererList == null || refererList.isEmpty()) {
					return;
				}
				
				Iterator<EmployeeInfo> iter = refererList.iterator();
				EmployeeInfo emp;
				while(iter.hasNext()) {
					emp = iter.next();
					if(isBlockedEmployee(emp.getEid())) {
						refererCompletionView.removeObject(emp);
					}
				}
			}
		});
		
		workTimeLayout = (LinearLayout) findViewById(R.id.layout_daily_report_workingtime);
		workTimeExpandLayout = (ExpandableRelativeLayout) findViewById(R.id.worktime_default_expandableLayout);
		workTimeWheelView = (DateWheelViewMain) findViewById(R.id.ll_worktime_datewheelview);
		
		startTimeView = (TextView) findViewById(R.id.tv_worktime_left);
		endTimeView = (TextView) findViewById(R.id.tv_worktime_right);
		
		excludeTimeView = (TextView) findViewById(R.id.tv_working_excludetime);
		remarkEdit = (EditText) findViewById(R.id.et_worktime_specific);
		
		// The exclude-time label starts at zero minutes until an attendance reply or the exclude
		// screen supplies a total.
		String defaultExcludeTime = "0000";
		excludeTimeView.setText(StringUtils.formatTime(defaultExcludeTime, this, R.string.report_working_time_format4));
		
		resetWorkTimeBar();
		
		workTimeWheelView.setOverScrollEffect(false);
		workTimeWheelView.setDateWithItems(12, -1, -1L, false, new String[0]);
		
		workTimeWheelView.setDateWheelScrollListener(new DateWheelScrollListener() {
			@Override
			public void onDateScrolled(long displayTime) {
				// Scroll events that arrive while any wheel is still moving are ignored, so only
				// the settled value is written into a time view.
				if(workTimeWheelView.isAnyWheelScrolling()) {
					return;
				}
				
				Calendar cal = workTimeWheelView.getCalendar();
				cal.setTimeInMillis(displayTime);
				
				// The wheel's tag holds the id of the bar last opened by workTimeBarClickListener.
				// With no bar focused, targetTimeView stays null and only the exclusion check and
				// recalculation below run.
				int antePmFlag = NO_VALUE_TYPE;
				if(workTimeWheelView.getTag() != null) {
					antePmFlag = (Integer) workTimeWheelView.getTag(); 
				}
				int focusBarId = NO_VALUE_TYPE;
				if(antePmFlag != NO_VALUE_TYPE) {
					focusBarId = antePmFlag;
				}
				
				String newTime = DateFormat.format(getString(R.string.report_systemtime_format3), cal).toString();
				// 오늘 - 다음날 체크
				int newTodayNextdayFlag = workTimeWheelView.getCustomViewIndex();
				
				int targetTodayNextdayFlag = 0;
				String targetTime = "";
				TextView targetTimeView = null;
				if(focusBarId == R.id.ll_worktime_bar_left) {
					targetTimeView = startTimeView;
					
				} else if(focusBarId == R.id.ll_worktime_bar_right) {
					targetTimeView = endTimeView;
					
				}
				if(targetTimeView != null) {
					// 해당 타입의 설정값 변경 전 값 취득
					targetTodayNextdayFlag = getNextDayTag(targetTimeView);
					targetTime = getWorkTimeTag(targetTimeView);
					
					setWorkTimeText(targetTimeView, newTodayNextdayFlag, newTime);
					
					// When the new value puts start after end, the edited side is clamped to the
					// other side's time and day flag. For example, with end at today 18:00,
					// scrolling start to 19:00 gives boundary 18:00, so both the wheel and the
					// start view are reset to today 18:00.
					long overlapTime = getOverlapBoundary(targetTimeView);
					if(overlapTime != 0) {
						int newTestTime = 0;
						if(targetTimeView.equals(startTimeView)) {
							newTestTime = getNextDayTag(endTimeView);
						} else if(targetTimeView.equals(endTimeView)) {
							newTestTime = getNextDayTag(startTimeView);
						}
						workTimeWheelView.setCustomViewIndex(newTestTime);
						workTimeWheelView.setTimeInMillis(overlapTime);
						String overlapTimeString = DateFormat.format(getString(R.string.report_systemtime_format3), overlapTime).toString();
						setWorkTimeText(targetTimeView, newTestTime, overlapTimeString);
						
					}
				}
				
				final String startTimeStr = getWorkTimeTag(startTimeView);
				final String endTimeStr = getWorkTimeTag(endTimeView);
				
				// Both ends are turned into epoch millis on the report date shown on screen, and a
				// next-day flag adds one day. These values feed the exclusion check and are
				// captured for the dialog callbacks.
				final long startTime = toTimeMillis(getString(R.string.report_systemtime_format3), startTimeStr, getNextDayTag(startTimeView) == 1);
				final long endTime = toTimeMillis(getString(R.string.report_systemtime_format3), endTimeStr, getNextDayTag(endTimeView) == 1);
				final TextView clickedTextView = targetTimeView;
				final int rollbackDayIndex = targetTodayNextdayFlag;
				final String rollbackTimeStr = targetTime;
				
				// Nothing is recalculated until both ends are set. If any stored exclusion
				// interval does not fit the new range, the user confirms first. OK drops those
				// intervals and recalculates, while Cancel restores the edited view's previous
				// text and flag.
				if(StringUtils.isNotEmpty(startTimeStr) && StringUtils.isNotEmpty(endTimeStr)) {
					if(hasExcludeOverlap(startTime, endTime, false)) {
						DialogHelper.showConfirmDialog(ReportWriteActivity.this, getString(R.string.noti), 
								getString(R.string.report_write_timecheck2), 
								getString(R.string.ok), 
								getString(R.string.cancel), 
								-1, 
								-1, new ActionCallback() {
							@Override
							public void onPositive() {
								AppLog.trace("isOverlapExcludeTime startTimeStr ="+startTimeStr+" endTimeStr="+endTimeStr);
								hasExcludeOverlap(startTime, endTime, true);
								requestWorkingTimeCalc();
							}
							@Override
							public void onNegative() {
								setWorkTimeText(clickedTextView, rollbackDayIndex, rollbackTimeStr);
							}
						});
						
					} else {
						requestWorkingTimeCalc();
					}
				}
				
			}
		});
	}
	
	/**
	 * Called once from onCreate after initViews. It resets every input area and then rebuilds the
	 * date, work-time panel, recipients, attachments and content rows from the given info. A
	 * report date of 0 falls back to the current time.
	 */
	private void applySendInfo(ReportSendInfo sendInfo) {
		if(sendInfo == null) {
			return;
		}
		
		/*날짜 설정*/
		TextView dateText = (TextView) findViewById(R.id.tv_daily_report_date);
		
		long time = sendInfo.getReportDateLong();
		if(time == 0) {
			time = System.currentTimeMillis();
		}
		dateText.setText(DateFormat.format(getString(R.string.report_write_date), time).toString());
		
		/*근무시간 정보 설정*/
		TextView dateTitle = (TextView) findViewById(R.id.tv_select_date_title);
		boolean useTimeInfo = false;
		// The work-time panel is used only for daily reports when
		// ReportMainActivity.isReportEnabled allows it. In edit mode the saved info must also
		// carry an attend date.
		if(reportType == ReportType.DAILY_TYPE) {
			if(!editMode) {
				if(ReportMainActivity.isReportEnabled(this)) {
					useTimeInfo = true;
				} else {
					useTimeInfo = false;
				}
			} else {
				if(ReportMainActivity.isReportEnabled(this) && StringUtils.isNotEmpty(sendInfo.getAttendDate())) {
					useTimeInfo = true;
				} else {
					useTimeInfo = false;
				}
			}
		} else {
			useTimeInfo = false;
		}
		if(useTimeInfo) {
			workTimeLayout.setVisibility(View.VISIBLE);
			dateTitle.setText(R.string.report_date2);
			// With the panel shown, this version check leaves the date blank for new reports.
			// applyWorkingTimeInfo then fills it from the server's attend date, or from today when
			// the reply turns tracking off.
			if(sContext.isSetUpVersionCheck(2814)) {
				if(!editMode) {
					dateText.setText("");
				}
			}
		} else {
			workTimeLayout.setVisibility(View.GONE);
			dateTitle.setText(R.string.report_date);
		}
		
		/*일일업무*/
		
		//일정 상세내용 Layout (일일업무시 사용)
		View scheduleContainer = findViewById(R.id.layout_daily_report_main_schedule);
		ViewGroup scheduleLayout = (ViewGroup) scheduleContainer.findViewById(R.id.layout_add_main_schedule);
		// Rows and fields are cleared before refilling, so calling this again does not stack
		// duplicate rows or keep stale text.
		scheduleLayout.removeAllViews();
		
		//주요 업무내용 Layout (일일업무시 사용)
		View businessContainer = findViewById(R.id.layout_daily_report_main_business);
		ViewGroup businessLayout = (ViewGroup) businessContainer.findViewById(R.id.layout_add_main_business);
		businessLayout.removeAllViews();
		
		//제목(일반 리포트 시 사용)
		View titleContainer = findViewById(R.id.layout_daily_report_detail_title);
		EditText detailTitleEdit = (EditText) titleContainer.findViewById(R.id.et_daily_report_detail_title);
		detailTitleEdit.setText(null);
		
		//상세내용(일반 리포트시 사용)
		View contentContainer = findViewById(R.id.layout_daily_report_details_content);
		EditText detailContentEdit = (EditText) contentContainer.findViewById(R.id.et_daily_report_details_content);
		detailContentEdit.setText(null);
		
		//전일 업무 및 특이사항(일일 리포트시 사용)
		View formerConentContainer = findViewById(R.id.layout_daily_report_main_former_business_and_specific);
		EditText formerContentEdit = (EditText) formerConentContainer.findViewById(R.id.et_daily_report_former_main_business_and_specific);
		formerContentEdit.setText(null);
		
		//특이사항 정보
		View specificContainer = findViewById(R.id.layout_daily_report_main_specific);
		EditText specificEdit = (EditText) specificContainer.findViewById(R.id.et_daily_report_main_specific);
		specificEdit.setText(null);
		
		View officeContainer = findViewById(R.id.layout_oneffice_report); 
		final WebView contentWebView = (WebView) officeContainer.findViewById(R.id.wv_officeContent);

		//리포트 발송 대상자 초기화
		int recentReportFlag = NO_VALUE_TYPE;
		//리포트 발송 대상자 set
		if(sendInfo.getTargetEmpSeq() != null) {
			EmployeeInfo target = OrganizeHelper.getInstance(this).getEmployee(sendInfo.getTargetCompSeq(), (String) null, sendInfo.getTargetEmpSeq());
			if(target != null) {
				// 조회중 제거된 사용자
				if(isBlockedEmployee(target.getEid())) {
					findViewById(R.id.btn_select_referer).setVisibility(View.GONE);
					findViewById(R.id.line_select_referer_top).setVisibility(View.GONE);
					recentReportFlag = 1;
				}
				targetCompletionView.addObject(target);
			} else {
				// A target that the local organization database cannot resolve is dropped from
				// sendInfo, so it is neither shown nor sent again.
				sendInfo.setTargetEmpSeq(null);
				sendInfo.setTargetCompSeq(null);
			}
		}

		if(recentReportFlag == NO_VALUE_TYPE) {
			if(sendInfo.getRefererList() != null) {
				EmployeeInfo referer;
				for(ReportReferListInfo refererInfo : sendInfo.getRefererList()) {
					referer = OrganizeHelper.getInstance(this).getEmployee(refererInfo.getCompSeq(), (String) null, refererInfo.getEmpSeq());
					if(referer != null && !isBlockedEmployee(referer.getEid())) {
						refererCompletionView.addObject(referer);
					}
				}
			}
		}
		
		applyAttachFiles(sendInfo.getStorageRegAttachList());
		
		// Office-type reports show only the web view. The HTML comes from the first content item:
		// the view first loads a blank page, and the HTML is pushed 1200 ms later. SDK 18 and
		// below use loadData, newer versions use loadDataWithBaseURL with no base URL, and empty
		// HTML is never loaded.
		if(sendInfo.isOnefficeReport()) {
			officeContainer.setVisibility(View.VISIBLE);
			contentWebView.setVisibility(View.VISIBLE);

			specificContainer.setVisibility(View.GONE);
			scheduleContainer.setVisibility(View.GONE);
			businessContainer.setVisibility(View.GONE);
			formerConentContainer.setVisibility(View.GONE);

			titleContainer.setVisibility(View.GONE);
			contentContainer.setVisibility(View.GONE);
			
			ArrayList<ReportEditCotentInfo> contentItems = sendInfo.getContentsList();
			if(contentItems != null && !contentItems.isEmpty()) {
				ReportEditCotentInfo itemInfo = contentItems.get(0);
				String html = itemInfo != null ? itemInfo.getContents() : null;
				contentWebView.loadUrl("about:blank");
				//about:blank 로딩 후 내용을 지연 로드
				final String tempHtml = html;
				webHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(tempHtml == null || tempHtml.length() == 0) return;
				        WebView webView = (WebView) findViewById(R.id.wv_officeContent);
				        if(webView != null){
				        	String encoding = "utf-8";
		        	    	if(Build.VERSION.SDK_INT <= 18){
		        	    		webView.loadData(tempHtml, "text/html; charset=utf-8", encoding);
		        	    	}else{
		        	    		webView.loadDataWithBaseURL(null, tempHtml, "text/html; charset=utf-8",  encoding, null);
		        	    	}
				        }
					}
				}, 1200);
			}
			
			
		} else {
			officeContainer.setVisibility(View.GONE);
			contentWebView.setVisibility(View.GONE);
			
			specificContainer.setVisibility(View.VISIBLE);
			
			
			if(sendInfo.getContentsList() != null) {
				
				ArrayList<ReportEditCotentInfo> contentItems = sendInfo.getContentsList();
				ReportEditCotentInfo contentItem;
				// Content type codes route each item to its field: "1" schedule rows and "2"
				// business rows (daily only), "3" the former-work field for daily or the body for
				// regular, and "4" the specific field. Each item is stored as the view's tag so
				// collectReportContents can reuse its seq.
				for(int i=0; i<contentItems.size(); i++) {
					contentItem = contentItems.get(i);
					if(reportType == ReportType.DAILY_TYPE) {
						if(contentItem.getType().equals("1")) {
							// 일정
							addScheduleRowView(scheduleLayout, contentItem);
							
						} else if(contentItem.getType().equals("2")) {
							// 주요업무
							addBusinessRowView(businessLayout, contentItem);
							
						
						} else if(contentItem.getType().equals("3")) {
							// 전일업무
							formerContentEdit.setTag(contentItem);
							formerContentEdit.setText(contentItem.getContents());
							
						} else if(contentItem.getType().equals("4")) {
							// 특이사항
							specificEdit.setTag(contentItem);
							specificEdit.setText(contentItem.getContents());
							
						}
							
					} else if(reportType == ReportType.REGULAR_TYPE) {
						if(sendInfo.getTitle() != null) {
							detailTitleEdit.setText(sendInfo.getTitle());
						}
						if(contentItem.getType().equals("3")) {
							// 업무내용
							detailContentEdit.setTag(contentItem);
							detailContentEdit.setText(contentItem.getContents());
							
						} else if(contentItem.getType().equals("4")) {
							// 특이사항
							specificEdit.setTag(contentItem);
							specificEdit.setText(contentItem.getContents());
							
						}
					}
				}
			}
			
			// A daily report always shows at least one schedule row and one business row, even
			// when the info had none.
			if(reportType == ReportType.DAILY_TYPE) {
				scheduleContainer.setVisibility(View.VISIBLE);
				if(scheduleLayout.getChildCount() == 0) {
					addScheduleRowView(scheduleLayout, null);
				}
				businessContainer.setVisibility(View.VISIBLE);
				if(businessLayout.getChildCount() == 0) {
					addBusinessRowView(businessLayout, null);
				}
				formerConentContainer.setVisibility(View.VISIBLE);
				
				titleContainer.setVisibility(View.GONE);
				contentContainer.setVisibility(View.GONE);
				
			} else if(reportType == ReportType.REGULAR_TYPE) {
				scheduleContainer.setVisibility(View.GONE);
				businessContainer.setVisibility(View.GONE);
				formerConentContainer.setVisibility(View.GONE);
				
				titleContainer.setVisibility(View.VISIBLE);
				contentContainer.setVisibility(View.VISIBLE);
			}
		}
		// Listeners are bound here instead of in initViews because the daily-only bindings depend
		// on reportType.
		bindClickListeners();
	}
	
	/**
	 * Applies an attendance reply (the P425 result) or a recalculated one (the P432 result) to the
	 * panel. A check flag of "N" hides the panel, restores the plain date title and, under the
	 * same version check as applySendInfo, fills a blank date with today.
	 */
	private void applyWorkingTimeInfo(ReportWorkingTimeInfo workingInfo) {
		if(workingInfo == null) {
			return;
		}
		TextView dateText = (TextView) findViewById(R.id.tv_daily_report_date);
		
		if("N".equals(workingInfo.getCheckWorkYN())) {
			workTimeLayout.setVisibility(View.GONE);
			TextView dateTitle = (TextView) findViewById(R.id.tv_select_date_title);
			dateTitle.setText(R.string.report_date);
			
			if(sContext.isSetUpVersionCheck(2814)) {
				if(!editMode) {
					if(!StringUtils.isNotEmpty(dateText.getText().toString())) {
						dateText.setText(DateFormat.format(getString(R.string.report_write_date), System.currentTimeMillis()).toString());
					}
				}
			}
			return;
		}
		
		// Only replies that keep the panel on become the shared workingTimeInfo that the
		// listeners, recalculation and save steps read.
		this.workingTimeInfo = workingInfo;
		
		// The date is filled from the server's attend date only for new reports and only when the
		// date text is still blank, so a date the user already chose is not overwritten.
		if(!editMode) {
			//protocol에서 가져오는 엑세스 일별 시간(리포트 수정시에는 가져오지 않음)
			if(!StringUtils.isNotEmpty(dateText.getText().toString())) {
				//날짜 텍스트가 비어있을 경우에만 설정
				if(StringUtils.isNotEmpty(workingTimeInfo.getAttendDate())) {
					dateText.setText(StringUtils.formatText(workingTimeInfo.getAttendDate(), "yyyyMMdd", getString(R.string.report_write_date)));
				}
			}
		}
		
		//상태 코드에 따라 근무시간 부분 visible 처리
		LinearLayout totalInfoLayout = (LinearLayout) findViewById(R.id.ll_worktime_total_info);
		LinearLayout summaryLayout = (LinearLayout) findViewById(R.id.ll_worktime_summary_info);
		// State code "110" swaps the totals block for the one-line summary. Any other code shows
		// the totals.
		if("110".equals(workingInfo.getStateCode())) {
			totalInfoLayout.setVisibility(View.GONE);
			summaryLayout.setVisibility(View.VISIBLE);
		} else {
			totalInfoLayout.setVisibility(View.VISIBLE);
			summaryLayout.setVisibility(View.GONE);
		}
		
		if(summaryLayout.getVisibility() == View.VISIBLE) {
			TextView summaryTimeView = (TextView) findViewById(R.id.tv_working_summary_time);
			summaryTimeView.setText(StringUtils.formatTime(workingInfo.getTodayTotalResultTime(), this, R.string.report_working_time_format4));
		}

		//리포트 메인 휴일 정보 설정
		TextView restdeView = (TextView) findViewById(R.id.tv_daily_report_restde);
		//평일/휴일여부 표시
		if(!"1000".equals(workingInfo.getRestdeCode())) {
			restdeView.setTextColor(getResources().getColor(R.color.textcol6));
		} else {
			restdeView.setTextColor(getResources().getColor(R.color.textcol4));
		}
		restdeView.setText(workingInfo.getRestdeName());
		
		//리포트 당일 시스템 근무시간 정보 설정
		TextView systemTimeView = (TextView) findViewById(R.id.tv_workingtime_system);
		// Dash placeholders built from the time format are shown for whichever of arrival or leave
		// time is missing. The next-day label is put only in front of the leave time.
		String comeTime = getString(R.string.report_systemtime_format2, "--", "--");
		String leaveTime = getString(R.string.report_systemtime_format2, "--", "--");
		
		String comeTimeStr = StringUtils.formatText(workingInfo.getRealComeTime(), getString(R.string.report_working_time_format1), getString(R.string.report_systemtime_format));
		String leaveTimeStr = StringUtils.formatText(workingInfo.getRealLeaveTime(), getString(R.string.report_working_time_format1), getString(R.string.report_systemtime_format));
		
		String nextDay = "";
		if(workingInfo.isRealNextDayLeave()) {
			nextDay = getString(R.string.report_nextday) + " ";
		}
		
		if(StringUtils.isNotEmpty(comeTimeStr) && StringUtils.isNotEmpty(leaveTimeStr)) {
			comeTime = comeTimeStr;
			leaveTime = nextDay + leaveTimeStr;
		} else if(StringUtils.isNotEmpty(comeTimeStr)) {
			comeTime = comeTimeStr;
			leaveTime = getString(R.string.report_systemtime_format2, "--", "--");
		} else if(StringUtils.isNotEmpty(leaveTimeStr)) {
			comeTime = getString(R.string.report_systemtime_format2, "--", "--");
			leaveTime = nextDay + leaveTimeStr;
		}
		
		String systemTime = comeTime+" - "+leaveTime;
		systemTimeView.setText(systemTime);
		
		final String comeText = comeTimeStr;
		final String leaveText = leaveTimeStr;
		
		final String systemTextCopy = systemTime;
		
		// The stored dialog text is captured when this is applied, so a tap shows the values from
		// the latest reply. Nothing opens when both real times are empty.
		systemTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if( StringUtils.isNotEmpty(comeText) || StringUtils.isNotEmpty(leaveText) ){
					DialogHelper.showDialog(ReportWriteActivity.this, getString(R.string.report_workingtime_system), systemTextCopy, new DismissCallback() {
						
						@Override
						public void onDismiss() {
						}
					});
				} 
			}
		});
		
		//오늘 누적시간
		TextView todayResultTimeView = (TextView) findViewById(R.id.tv_todayResulttime);
		todayResultTimeView.setText(StringUtils.formatTime(workingInfo.getTodayTotalResultTime(), this, R.string.report_working_time_format4));
		
		//일주일 누적시간
		TextView weekotkTimeView = (TextView) findViewById(R.id.tv_weekworktime);
		weekotkTimeView.setText(StringUtils.formatTime(workingInfo.getTotalWeekWorkTime(), this, R.string.report_working_time_format4));

		//연차 통계 정보 설정
		TextView annvStateView = (TextView) findViewById(R.id.tv_annvstate);
		String residuaryCnt = workingInfo.getAnnvResiduaryCnt();
		if( StringUtils.isNotEmpty(residuaryCnt) ){
			annvStateView.setText(getString(R.string.report_annvstate_info, residuaryCnt));	
		}
		
		ArrayList<ReportAttendDocListInfo> docList = workingInfo.getAttendDocList();
		if(docList != null && !docList.isEmpty()) {
			//근태 결재 내역 목록 설정
			View attendDocListView = findViewById(R.id.ll_attenddoclist);
			attendDocListView.setVisibility(View.VISIBLE);
			TextView docListView = (TextView) findViewById(R.id.tv_attenddoclist);
			docListView.setText(getString(R.string.report_attenddoclist_info, String.valueOf(docList.size())));	
		} else {
			findViewById(R.id.ll_attenddoclist).setVisibility(View.GONE);
		}
		
		// Server times are converted from report_working_time_format1 to the on-screen format3.
		// The start always gets day flag 0, while the end takes NEXT_DAY_FLAG when the server says
		// the leave time is on the next day.
		String inputTime = StringUtils.formatText(workingInfo.getComeTime(), getString(R.string.report_working_time_format1), getString(R.string.report_systemtime_format3));
		setWorkTimeText(startTimeView, 0, inputTime);
		
		inputTime = StringUtils.formatText(workingInfo.getLeaveTime(), getString(R.string.report_working_time_format1), getString(R.string.report_systemtime_format3));
		int isNextDay = workingInfo.isNextDayLeave() ? NEXT_DAY_FLAG : NO_VALUE_TYPE;
		setWorkTimeText(endTimeView, isNextDay, inputTime);
		
		// An empty or unformattable total leaves the current exclude text as it is, because
		// setTotalExcludeText only writes non-empty results.
		String totalExclude = workingInfo.getTotalExcludeTime();
		setTotalExcludeText(totalExclude);
		
		String remark = workingInfo.getRemark();
		if(StringUtils.isNotEmpty(remark)) {
			remarkEdit.setText(remark);
		}
	}
	
	/**
	 * Opens or toggles the time wheel for the start (left) or end (right) bar. Editing is blocked
	 * when option001 is "N". Tapping the open bar again collapses it, and tapping the other bar or
	 * a collapsed one retargets and expands it. The start bar offers only "today" and the end bar
	 * offers today and next day.
	 */
	View.OnClickListener workTimeBarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(workingTimeInfo != null) {
				if("N".equals(workingTimeInfo.getOption001())) { //근무결재기능 미사용설정인 경우 시간설정안되게 처리(근무/퇴근 시각)
					return;
				}
			}
			if(v.getId() != R.id.ll_worktime_bar_left && v.getId() != R.id.ll_worktime_bar_right) {
				return;
			} else {
				boolean changeTarget = false;
				int oldFocusId = NO_VALUE_TYPE;
				if(workTimeWheelView.getTag() != null) {
					oldFocusId = (Integer) workTimeWheelView.getTag(); 
				}
				if(oldFocusId != NO_VALUE_TYPE && oldFocusId != v.getId()) {
					changeTarget = true;
				}
				
				// The tag is updated before expanding, because the wheel scroll listener reads it
				// to decide which time view receives the value.
				workTimeWheelView.setTag(v.getId());
				
				if(changeTarget || !workTimeExpandLayout.isExpanded()) {
					//키보드 숨김
					KeyboardUtils.setSoftInputVisible(getWindow(), false);
					
					int todayNextDayFlag = 0;
					String timeTag = null;
					
					if(v.getId() == R.id.ll_worktime_bar_left) {
						todayNextDayFlag = getNextDayTag(startTimeView);
						timeTag = getWorkTimeTag(startTimeView);
						
						ImageView barImage = (ImageView) findViewById(R.id.iv_worktime_bar_arrow);
						barImage.setImageResource(R.drawable.date_bar_arrow_left);
						findViewById(R.id.ll_worktime_bar_left).setBackgroundResource(R.drawable.date_bar_sele);
						findViewById(R.id.ll_worktime_bar_right).setBackgroundResource(R.drawable.date_bar_none);
						
						workTimeWheelView.setDynamicCustomView(new String[] {getString(R.string.report_today)});
						
					} else if(v.getId() == R.id.ll_worktime_bar_right) {
						todayNextDayFlag = getNextDayTag(endTimeView);
						timeTag = getWorkTimeTag(endTimeView);
						
						ImageView barImage = (ImageView) findViewById(R.id.iv_worktime_bar_arrow);
						barImage.setImageResource(R.drawable.date_bar_arrow_right);
						findViewById(R.id.ll_worktime_bar_left).setBackgroundResource(R.drawable.date_bar_none);
						findViewById(R.id.ll_worktime_bar_right).setBackgroundResource(R.drawable.date_bar_sele);
						
						workTimeWheelView.setDynamicCustomView(new String[] {getString(R.string.report_today), getString(R.string.report_nextday)});
					}
					
					// The wheel opens on the bar's stored time and day. An unset bar starts at the
					// current time, and notifyDateChanged is called so the listener writes that
					// time into the view straight away.
					workTimeWheelView.setCustomViewIndex(todayNextDayFlag);
					if(StringUtils.isNotEmpty(timeTag)) {
						long wheelTime = toTimeMillis(getString(R.string.report_systemtime_format3), timeTag, todayNextDayFlag == NEXT_DAY_FLAG);
						workTimeWheelView.setTimeInMillis(wheelTime);
					} else {
						workTimeWheelView.setTimeInMillis(System.currentTimeMillis());
						workTimeWheelView.notifyDateChanged();
					}
					workTimeExpandLayout.expand();
					
				} else {
					// Toggle Expand State
					resetWorkTimeBar();
				}
			}
		}
	};
	
	/**
	 * Collapses the wheel and clears the arrow and bar highlights. The wheel tag is left in place,
	 * so a later tap on the same bar opens it again because the layout is collapsed.
	 */
	private void resetWorkTimeBar() {
		workTimeExpandLayout.collapse();
		ImageView barImage = (ImageView) findViewById(R.id.iv_worktime_bar_arrow);
		barImage.setImageResource(R.drawable.date_bar_arrow_none);
		findViewById(R.id.ll_worktime_bar_left).setBackgroundResource(R.drawable.date_bar_none);
		findViewById(R.id.ll_worktime_bar_right).setBackgroundResource(R.drawable.date_bar_none);
	}
	
	/**
	 * Checks each exclusion interval against the start and end millis. Intervals for which
	 * ReportExcludeTimeActivity.isIncludeTime returns 1 are kept. With clear false it returns true
	 * at the first interval that does not qualify; with clear true it removes every such interval
	 * and returns whether any were removed. With no workingTimeInfo the result is false.
	 */
	private boolean hasExcludeOverlap(long startTime, long endTime, boolean clear) {
		if(workingTimeInfo == null) {
			return false;
		}
		boolean changed = false;
		ArrayList<ReportExcludeListInfo> list = workingTimeInfo.getExcludeList();
		if(list != null) {
			Iterator<ReportExcludeListInfo> excludeIter = list.iterator();
			ReportExcludeListInfo listInfo;
			
			while(excludeIter.hasNext()) {
				listInfo = excludeIter.next();
				boolean nextDayStart =listInfo.isStartNextday();
				boolean nextDayEnd =listInfo.isEndNextday();
				// Exclusion times are stored in format1 and carry their own next-day flags, so
				// they are placed on the same report date and day as the work times before
				// comparing.
				long listStartTime = toTimeMillis(getString(R.string.report_working_time_format1), listInfo.getStartTime(), nextDayStart);
				long listEndTime = toTimeMillis(getString(R.string.report_working_time_format1), listInfo.getEndTime(), nextDayEnd);
				
				int resultOverlap = ReportExcludeTimeActivity.isIncludeTime(startTime, endTime, listStartTime, listEndTime);
				AppLog.trace("excludeListValidation listInfo.getStartTime() ="+listInfo.getStartTime()+" listInfo.getEndTime()="+listInfo.getEndTime()+" resultOverlap="+resultOverlap);
				if(resultOverlap == 1) {
					continue;
				} else {
					if(clear) {
						excludeIter.remove();
						changed = true;
					} else {
						return true;
					}
				}
			}
		}
		
		return changed;
	}
	
	/**
	 * Joins the report date shown on screen with the given time and parses them with the
	 * concatenated patterns, so results follow any later date change. An empty time gives 0. A
	 * next-day flag adds 86,400,000 ms, so next-day 01:00 sorts after today 23:00.
	 */
	private long toTimeMillis(String format, String time, boolean nextDay) {
		if(!StringUtils.isNotEmpty(time)) {
			return 0;
		}
		
		String date = ((TextView)findViewById(R.id.tv_daily_report_date)).getText().toString();
		long resultMillis = StringUtils.parseCalendar(getString(R.string.report_write_date)+format, date+time).getTimeInMillis();
		
		if(nextDay) {
			resultMillis += 24 * 60 * 60 * 1000;
		}
		return resultMillis;
	}
	
	/**
	 * Returns 0 unless both ends are set and start is after end. In that case it returns the
	 * opposite end's millis for the view just edited: the end for the start view, the start for
	 * the end view.
	 */
	private long getOverlapBoundary(TextView oldTimeView) {
		long boundary = 0;
		
		String startTimeStr = getWorkTimeTag(startTimeView);
		String endTimeStr = getWorkTimeTag(endTimeView);
		if(StringUtils.isNotEmpty(startTimeStr) && StringUtils.isNotEmpty(endTimeStr)) {
			long startTime = toTimeMillis(getString(R.string.report_systemtime_format3), startTimeStr, getNextDayTag(startTimeView) == 1);
			long endTime = toTimeMillis(getString(R.string.report_systemtime_format3), endTimeStr, getNextDayTag(endTimeView) == 1);
			AppLog.trace("isWorktimeInperiod startTime="+startTime+" endTime="+endTime+" startTimeStr="+startTimeStr+" endTimeStr="+endTimeStr);
			if(startTime > endTime) {
				if(oldTimeView.equals(startTimeView)) {
					boundary = endTime;
				} else if(oldTimeView.equals(endTimeView)) {
					boundary = startTime;
				}
			}
		}
		
		return boundary;
	}
	
	/**
	 * Writes the shown text and both tags in one step. An empty time hides the view but still
	 * stores its tags, and flag 1 puts the next-day label in front. Example: flag 1 with the time
	 * 01:30 shows the next-day label, a space, then 01:30.
	 */
	private void setWorkTimeText(TextView textView, int todayNextdayFlag, String timeString) {
		if(textView == null) {
			return;
		}
		
		String nextDayTag = "";
		if(todayNextdayFlag == 1) {
			nextDayTag = getString(R.string.report_nextday)+" ";
		}
		if(!StringUtils.isNotEmpty(timeString)) {
			textView.setVisibility(View.GONE);
		} else {
			if(textView.getVisibility() != View.VISIBLE) {
				textView.setVisibility(View.VISIBLE);
			}
		}
		textView.setText(nextDayTag + timeString);
		textView.setTag(R.string.report_work_todaynextday_key, todayNextdayFlag);
		textView.setTag(R.string.report_work_time_key, timeString);
	}
	
	/**
	 * Returns null when the view has never been set, which callers treat as "no time chosen".
	 */
	private String getWorkTimeTag(TextView textView) {
		if(textView == null) {
			return null;
		}
		Object temp = textView.getTag(R.string.report_work_time_key);
		if(temp != null) {
			return (String) temp;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns 0 (today) for a null view or a missing tag.
	 */
	private int getNextDayTag(TextView textView) {
		if(textView == null) {
			return NO_VALUE_TYPE;
		}
		Object temp = textView.getTag(R.string.report_work_todaynextday_key);
		if(temp != null) {
			return (Integer) temp;
		} else {
			return NO_VALUE_TYPE;
		}
	}
	
	/**
	 * The raw time is formatted with report_working_time_format4. An empty result keeps the
	 * previous label text.
	 */
	private void setTotalExcludeText(String timeString) {
		timeString = StringUtils.formatTime(timeString, this, R.string.report_working_time_format4);
		if(StringUtils.isNotEmpty(timeString)) {
			excludeTimeView.setText(timeString);
		}
	}

	//일일업무시 일정 내용 추가
	private void addMainScheduleRow() {
		ViewGroup container = (ViewGroup) findViewById(R.id.layout_add_main_schedule);
		addScheduleRowView(container, null);
	}

	//일일업무 일정정보 상세 rowlayout 생성
	private void addScheduleRowView(final ViewGroup container, ReportEditCotentInfo info) {
		if(container == null) {
			return;
		}
		// 한 (일정) Layout의 inflate
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View addRowLayout = inflater.inflate(R.layout.view_list_add_row_report_main_schedule, container, false);

		TextView rowCountText = (TextView) addRowLayout.findViewById(R.id.tv_count);
		rowCountText.setText(String.valueOf(container.getChildCount()+1));
		
		if(info != null) {
			addRowLayout.setTag(info);
			EditText contentEdit = (EditText) addRowLayout.findViewById(R.id.et_daily_report_main_schedule);
			contentEdit.setText(info.getContents());
		}
		
		// 일정 Add 버튼 추가
		addRowLayout.findViewById(R.id.btn_add_main_schedule).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 일정 Add 버튼 클릭 시
				addMainScheduleRow();
			}
		});
		
		// 일정 삭제 버튼 추가
		View removeButton = addRowLayout.findViewById(R.id.btn_remove_main_schedule);
		removeButton.setTag(addRowLayout);	
		removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Object tag = view.getTag();
				if (tag == null) {
					return;
				}
				View viewToRemove = (View) tag;
				// 해당 row 삭제
				container.removeView(viewToRemove);
				// After a removal the remaining rows are renumbered from 1, and the remove buttons
				// are re-enabled or disabled for the new count.
				renumberRows(container);
				refreshScheduleRows(container);
			}
		});
		
		container.addView(addRowLayout);
		refreshScheduleRows(container);
	}
	
	/**
	 * The first row hides its top divider. When only one row is left its remove button is
	 * disabled, so the user cannot empty the schedule list.
	 */
	private void refreshScheduleRows(final ViewGroup container) {
		final int count = container.getChildCount();
		View removeButton;
		for (int i = 0; i < count; i++) {
			
			removeButton = container.getChildAt(i).findViewById(R.id.btn_remove_main_schedule);
			//0번째는 구분선 없애줌
			if(i == 0){
				container.getChildAt(i).findViewById(R.id.top_line).setVisibility(View.GONE);
			}else{
				container.getChildAt(i).findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			}
			// 일정(상세) 이 하나일 경우 삭제 버튼을 비활성화
			if(count <= 1) {
				if(removeButton.isEnabled()){
					removeButton.setEnabled(false);
				}
			}else{
				if(!removeButton.isEnabled()){
					removeButton.setEnabled(true);
				}
			}
		}
	}

	//일일업무시 주요업무 정보 추가
	private void addMainBusinessRow() {
		ViewGroup container = (ViewGroup) findViewById(R.id.layout_add_main_business);
		addBusinessRowView(container, null);
	}

	//일일업무 주요업무 rowlayout 생성
	private void addBusinessRowView(final ViewGroup container, ReportEditCotentInfo info) {
		if(container == null) {
			return;
		}
		// 한 (주요업무) Layout의 inflate
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View addRowLayout = inflater.inflate(R.layout.view_list_add_row_report_main_business, container, false);
		TextView rowCountText = (TextView) addRowLayout.findViewById(R.id.tv_count);
		rowCountText.setText(String.valueOf(container.getChildCount()+1));
		
		if(info != null) {
			addRowLayout.setTag(info);
			EditText titleEdit = (EditText) addRowLayout.findViewById(R.id.et_daily_report_main_business_title);
			titleEdit.setText(info.getTitle());
			
			EditText contentEdit = (EditText) addRowLayout.findViewById(R.id.et_daily_report_main_business_content);
			contentEdit.setText(info.getContents());
		}
		
		// 주요업무 Add 버튼 추가
		addRowLayout.findViewById(R.id.btn_add_main_business).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 주요업무 Add 버튼 클릭 시
				addMainBusinessRow();
			}
		});
		
		// 주요업무 삭제 버튼 추가
		View removeButton = addRowLayout.findViewById(R.id.btn_remove_main_business);
		removeButton.setTag(addRowLayout);	
		removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Object tag = view.getTag();
				if (tag == null) {
					return;
				}
				View viewToRemove = (View) tag;
				// 해당 row 삭제
				container.removeView(viewToRemove);
				renumberRows(container);
				refreshBusinessRows(container);
			}
		});
		
		container.addView(addRowLayout);
		refreshBusinessRows(container);
	}
	
	/**
	 * Same rules as refreshScheduleRows, applied to the business remove buttons.
	 */
	private void refreshBusinessRows(final ViewGroup container) {
		final int count = container.getChildCount();
		View removeButton;
		for (int i = 0; i < count; i++) {
			
			removeButton = container.getChildAt(i).findViewById(R.id.btn_remove_main_business);
			
			//0번째는 구분선 없애줌
			if(i == 0){
				container.getChildAt(i).findViewById(R.id.top_line).setVisibility(View.GONE);
			}else{
				container.getChildAt(i).findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			}
			// 주요업무(상세) 이 하나일 경우 삭제 버튼을 비활성화
			if(count <= 1) {
				if(removeButton.isEnabled()){
					removeButton.setEnabled(false);
				}
			}else{
				if(!removeButton.isEnabled()){
					removeButton.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * Rewrites the visible row numbers 1..n in current child order. The content seqs kept in row
	 * tags are not touched.
	 */
	private void renumberRows(ViewGroup container) {
		if(container == null) {
			return;
		}
		for(int i=0; i<container.getChildCount(); i++) {
			View row = container.getChildAt(i);
			if(row == null) continue;
			TextView textView = (TextView) row.findViewById(R.id.tv_count);
			if(textView != null) {
				textView.setText(String.valueOf(i+1));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// New and draft reports ask first. OK runs saveReport with the save status, which sends a
		// server-side save and not just a local draft. Cancel discards the local draft and closes.
		if( (writeType == WRITE_TYPE_NEW) || (writeType == WRITE_TYPE_TEMP) ){
			//임시 저장 여부를 물어 체크하는 다이얼로그를 보여줌
			DialogHelper.showConfirmDialog(ReportWriteActivity.this, null, getString(R.string.report_save_yn), 
					getString(R.string.ok),
					getString(R.string.cancel), -1, -1, new ActionCallback() {
				
				@Override
				public void onPositive() {
					// 저장하기를 선택했을 때
					saveReport(true, true);
				}

				@Override
				public void onNegative() {
					// 삭제하기를 선택시 클리어 내용후 종료
					clearTempReport(ReportWriteActivity.this);
					finish();
				}
			});

		} else {
			//임시 저장 삭제 후 종료
			clearTempReport(this);
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new target replaces the old one, so existing tokens are cleared before the picker's
		// result is applied.
		if(requestCode == REQUEST_SELECT_TARGET ) {
			if(resultCode == RESULT_OK && data != null) {
				//회람자 변경시 기존 회람자 데이터는 모두 삭제
				if(!targetCompletionView.getObjects().isEmpty()) {
					targetCompletionView.clearAll(true);
				}
				applySelectedEmployees(targetCompletionView, data, REQUEST_SELECT_TARGET);
			}
		} else if(requestCode == REQUEST_SELECT_REFERER) {
			if(resultCode == RESULT_OK && data != null) {
				applySelectedEmployees(refererCompletionView, data, REQUEST_SELECT_REFERER);
			}	
		} else if(requestCode == REQUEST_SELECT_ATTACH_FILE) {
			// Server-side attachments missing from the returned bundle are queued in
			// deletedAttachFiles so the next save deletes them. Local files are simply dropped.
			// The list is then rebuilt from the bundle's JSON values, skipping entries that fail
			// to parse.
			if(resultCode == RESULT_OK) {
				Bundle bundle = data.getBundleExtra("extra_selected_attach_list");
				
				if(attachFiles != null) {
					for(AttFileInfo fileInfo  : attachFiles) {
						if(fileInfo != null && !fileInfo.isLocalFile() ) {
							//선택 목록에서 빠진 서버 파일들은 삭제파일리스트에 추가
							if(bundle == null || !bundle.containsKey(fileInfo.getMapKey(ReportWriteActivity.this, FilePathSeq.REPORT.value()))) {
								deletedAttachFiles.add(fileInfo);
							}
						}
					}
					attachFiles.clear();
				} else {
					attachFiles = new ArrayList<AttFileInfo>();
				}
				
				if(bundle != null) {
					ArrayList<AttFileInfo> fileList = new ArrayList<AttFileInfo>();
					Set<String> keySet = bundle.keySet();
					AttFileInfo fileInfo;
					for(String key : keySet) {
						if(key == null) {
							continue;
						}
						fileInfo = null;
						try {
							fileInfo = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(fileInfo == null) {
							continue;
						}
						fileList.add(fileInfo);
					}
					applyAttachFiles(fileList);
				}
			}
		} else if(requestCode == REQUEST_WORKTIME_EXCLUDE) {
			// The exclude screen returns a new interval list plus basic and overtime totals. The
			// totals and the displayed exclude time change only when both strings are present, and
			// the work time is then recalculated on the server with the new list.
			if(resultCode == RESULT_OK && workingTimeInfo != null) {
				ArrayList<ReportExcludeListInfo> excludeList;
				try {
					String excludeListJson = data.getStringExtra("extra_working_excludelist");
					excludeList = JsonUtils.fromJson(excludeListJson, new TypeReference<ArrayList<ReportExcludeListInfo>>(){});
					workingTimeInfo.setExcludeList(excludeList);
					
					String basicTime = data.getStringExtra("extra_excludetime_basic");
					String ovrTime = data.getStringExtra("extra_excludetime_over");
					if(StringUtils.isNotEmpty(basicTime) && StringUtils.isNotEmpty(ovrTime)) {
						workingTimeInfo.setTotalBasicExcludeTime(basicTime);
						workingTimeInfo.setTotalOverWorkExcludeTime(ovrTime);
						String[] totalTime = StringUtils.split(StringUtils.normalizeTime(basicTime) + StringUtils.normalizeTime(ovrTime));
						workingTimeInfo.setTotalExcludeTime(totalTime[0] + totalTime[1]);
						setTotalExcludeText(workingTimeInfo.getTotalExcludeTime());
					}
					
					for(int i = 0;i<excludeList.size();i++){
						AppLog.trace("onActivityResult excludeListInfo =="+ excludeList.get(i).getStartTime()+" basicExcludeTime="+excludeList.get(i).getBasicExcludeTime());
					}
					
					requestWorkingTimeCalc();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Replaces the contents of attachFiles with the non-null files and shows a summary. With
	 * several files it shows the first name, report_except, the remaining count and report_piece;
	 * for example, 3 files show the first file's name with 2 as the count. An empty or null list
	 * clears the label.
	 */
	private void applyAttachFiles(List<AttFileInfo> files) {
		/*첨부파일 목록 설정*/
		ArrayList<AttFileInfo> newList = attachFiles;
		if(newList != null) {
			newList.clear();
		} else {
			attachFiles = new ArrayList<AttFileInfo>();
		}
		
		if(files != null && !files.isEmpty()){
			for(AttFileInfo fileInfo : files) {
				if(fileInfo == null) {
					continue;
				}
				attachFiles.add(fileInfo);
			}
			
			String attFileStr;
			if(attachFiles.size() > 1) {
				attFileStr = attachFiles.get(0).getFullFileName() + getString(R.string.report_except)+ (attachFiles.size()-1) + getString(R.string.report_piece);
			} else {
				attFileStr = attachFiles.get(0).getFullFileName();
			}
			if(attFileStr != null) {
				TextView contentTitle =  (TextView)  findViewById(R.id.tv_daily_report_attach_file);
				contentTitle.setText(attFileStr);
			}
		} else {
			TextView contentTitle =  (TextView)  findViewById(R.id.tv_daily_report_attach_file);
			contentTitle.setText("");
		}
	}
	
	/**
	 * Binds the picker, date, attachment and (daily only) work-time listeners. The current tokens
	 * are sent to each picker as OrgSelectedPerson entries so it opens with them preselected.
	 */
	private void bindClickListeners() {
		//회람자 추가 클릭시 동작 설정
		findViewById(R.id.iv_daily_report_target).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentFactory.createIntent(true, IntentActions.ORG_SELECT);
				intent.putExtra("select_mode", REQUEST_SELECT_TARGET);
				List<EmployeeInfo> selectedList = targetCompletionView.getObjects();
				if(selectedList != null && !selectedList.isEmpty()) {
					ArrayList<OrgSelectedPerson> list = new ArrayList<OrgSelectedPerson>();
					OrgSelectedPerson selectedPerson; 
					for(EmployeeInfo recipientInfo : selectedList){
						selectedPerson = new OrgSelectedPerson(recipientInfo);
						list.add(selectedPerson);
					}
					intent.putParcelableArrayListExtra("select_recipient_info", list);
					
				}
				startActivityForResult(intent, REQUEST_SELECT_TARGET);
			}
		});
		//협조자 추가 클릭시 동작 설정
		findViewById(R.id.iv_daily_report_referer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentFactory.createIntent(true, IntentActions.ORG_SELECT);
				intent.putExtra("select_mode", REQUEST_SELECT_REFERER);
				List<EmployeeInfo> selectedList = refererCompletionView.getObjects();
				if(selectedList != null && !selectedList.isEmpty()) {
					ArrayList<OrgSelectedPerson> list = new ArrayList<OrgSelectedPerson>();
					OrgSelectedPerson selectedPerson; 
					for(EmployeeInfo recipientInfo : selectedList){
						selectedPerson = new OrgSelectedPerson(recipientInfo);
						list.add(selectedPerson);
					}
					intent.putParcelableArrayListExtra("select_recipient_info", list);
					
				}
				startActivityForResult(intent, REQUEST_SELECT_REFERER);
			}	
		});
		//날짜 추가 클릭시 동작 설정
		findViewById(R.id.btn_select_date).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final TextView dateView = (TextView) findViewById(R.id.tv_daily_report_date);
				String dateValue = dateView.getText().toString();
				DateWheelDialog dialog = new DateWheelDialog(ReportWriteActivity.this);
				// The dialog opens on the parsed current date. Confirming rewrites the date text
				// and, when the work-time panel is shown, asks for that day's attendance, which
				// the P425 reply then applies.
				dialog.setDate(R.string.account_date2, 5, -1, StringUtils.parseCalendar(getString(R.string.report_write_date), dateValue));
				dialog.setCallback(new DateWheelDialog.DateWheelCallback() {
					@Override
					public void onConfirm(long time) {
						Calendar dateCal = Calendar.getInstance(Locale.getDefault());
						dateCal.setTimeInMillis(time);
						dateView.setText(DateFormat.format(getString(R.string.report_write_date), dateCal).toString());
						
						LinearLayout workTimeLayout = (LinearLayout) findViewById(R.id.layout_daily_report_workingtime);
						if(workTimeLayout.getVisibility() == View.VISIBLE) {
							//date 설정 후 근무시간 데이터 요청
							requestAttendDate();
						}						
					}

					@Override
					public void onCancel() {
					}
				});
				dialog.show();
			}
		});
		
		//첨부파일 추가 클릭시 동작 설정
		findViewById(R.id.btn_select_attach_file).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent attachFileIntent = new Intent(IntentActions.ATTACH_FILE);
				attachFileIntent.putExtra("extra_is_Editable", true);
				attachFileIntent.putExtra("data", FilePathSeq.REPORT.value());
				
				try {
					// The current attachment list goes to the picker as JSON, which lets
					// onActivityResult tell which server files were removed.
					attachFileIntent.putExtra("exrta_file_list", JsonUtils.toJson(attachFiles));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(attachFileIntent, REQUEST_SELECT_ATTACH_FILE);
			}
		});
		
		// These listeners are wired only for daily reports, the only type that can show the
		// work-time panel.
		if(reportType == ReportType.DAILY_TYPE) {
			findViewById(R.id.ll_todayResulttime).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(workingTimeInfo == null) {
						return;
					}
					Intent intent = new Intent(IntentActions.TODAY_WORK_TIME);
					TextView dateView = (TextView) findViewById(R.id.tv_daily_report_date);
					String dateText = dateView.getText().toString();
					intent.putExtra("extra_work_day", dateText);
					intent.putExtra("extra_time", workingTimeInfo.getTodayTotalResultTime());
					intent.putExtra("extra_overtime", workingTimeInfo.getTodayOverWorkResultTime());
					intent.putExtra("extra_rest_code", workingTimeInfo.getRestdeCode());
					intent.putExtra("extra_rest_name", workingTimeInfo.getRestdeName());
					startActivity(intent);
				}
			});
	
			findViewById(R.id.ll_weekworktime).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(IntentActions.WEEK_WORK_TIME);
					TextView dateView = (TextView) findViewById(R.id.tv_daily_report_date);
					String dateText = dateView.getText().toString();
					dateText = StringUtils.formatText(dateText, getString(R.string.report_write_date), "yyyyMMdd");
					intent.putExtra("extra_work_day", dateText);
					intent.putExtra("extra_target_empseq", sContext.getEmpSeq());
					startActivity(intent);
				}
			});
	
			findViewById(R.id.ll_annvstate).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(workingTimeInfo == null) {
						return;
					}
					Intent intent = new Intent(IntentActions.ANNV_STATE);
					intent.putExtra("extra_total_annv", workingTimeInfo.getAnnvCreateCnt());
					intent.putExtra("extra_use_annv", workingTimeInfo.getAnnvUseCnt());
					intent.putExtra("extra_rest_annv", workingTimeInfo.getAnnvResiduaryCnt());
					startActivity(intent);
				}
			});
	
			findViewById(R.id.ll_attenddoclist).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(workingTimeInfo == null) {
						return;
					}
					Intent intent = new Intent(IntentActions.ATTEND_DOC_LIST);
					ArrayList<ReportAttendDocListInfo> docList = workingTimeInfo.getAttendDocList();
					if(docList == null || docList.isEmpty()) {
						return;
					}
					
					try {
						intent.putExtra("extra_doclist", JsonUtils.toJson(docList));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					startActivity(intent);
				}
			});

			findViewById(R.id.ll_worktime_bar_left).setOnClickListener(workTimeBarClickListener);
			findViewById(R.id.ll_worktime_bar_right).setOnClickListener(workTimeBarClickListener);

			// The exclude screen needs both start and end times and the attendance info. Without
			// the times a notice is shown; without the info nothing happens.
			findViewById(R.id.btn_working_excludetime).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String startDate = getWorkTimeTag(startTimeView);
					String endDate = getWorkTimeTag(endTimeView);
					if (StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate)) {
						if(workingTimeInfo == null) {
							return;
						}
						Intent intent = new Intent(IntentActions.EXCLUDE_TIME);
						
						TextView dateView = (TextView) findViewById(R.id.tv_daily_report_date);
						String dateString = dateView.getText().toString();
						
						intent.putExtra("extra_working_date", dateString);
						intent.putExtra("extra_working_starttime", startDate);
						intent.putExtra("extra_working_endtime", endDate);
						// The screen receives the date text, both times, the end's next-day flag,
						// the two totals and the interval list as JSON, and returns its edits
						// through REQUEST_WORKTIME_EXCLUDE.
						intent.putExtra("extra_working_endtime_nextday", getNextDayTag(endTimeView) == 1);
						intent.putExtra("extra_excludetime_basic", workingTimeInfo.getTotalBasicExcludeTime());
						intent.putExtra("extra_excludetime_over", workingTimeInfo.getTotalOverWorkExcludeTime());

						try {
							intent.putExtra("extra_working_excludelist", JsonUtils.toJson(workingTimeInfo.getExcludeList()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						startActivityForResult(intent, REQUEST_WORKTIME_EXCLUDE);
						
					} else {
						DialogHelper.showDialog(ReportWriteActivity.this, getString(R.string.noti),
								getString(R.string.report_write_timecheck), new DismissCallback() {
									
									@Override
									public void onDismiss() {
									}
								});
					}
				}
			});
			
			//금일 요약 정보
			findViewById(R.id.btn_working_summary_time).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IntentActions.WORKING_SUMMARY);
					
					try{
						TextView dateView = (TextView) findViewById(R.id.tv_daily_report_date);
						String dateText = dateView.getText().toString();
						intent.putExtra("extra_working_date", dateText);
						intent.putExtra("extra_working_info", JsonUtils.toJson(workingTimeInfo));
						intent.putExtra("extra_target_empseq", sContext.getEmpSeq());
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					startActivity(intent);
				}
			});
		}
	}
	
	@Override
	public void onTitleButtonClick(int clickId) {
		switch (clickId) {
		// Cancel discards the draft before closing, and finish() then marks the screen finished so
		// onPause does not store it again.
		case CommonTitleView.TYPE_CANCEL:
			//임시 저장 파일 삭제
			clearTempReport(ReportWriteActivity.this);
			finish();
			break;

		case CommonTitleView.TYPE_FINISH:
			String message = null;
			String title = null;
			// The prompt changes when the work-time panel is shown. In the choice dialog the first
			// choice sends the report and the second saves it; the third only logs.
			if(workTimeLayout.getVisibility() == View.VISIBLE) {
				title = getString(R.string.noti);
				message = getString(R.string.report_save_how2);
			} else {
				message = getString(R.string.report_save_how);
			}
			DialogHelper.showChoiceDialog(ReportWriteActivity.this, title, -1, message, getString(R.string.report_report), getString(R.string.cancel), getString(R.string.report_save), -1, -1, -1, new ChoiceCallback() {
				@Override
				public void onSecondChoice() {
					saveReport(true, true);
				}

				@Override
				public void onFirstChoice() {
					//리포트 전송 처리
					saveReport(true, false);
					
				}
				
				@Override
				public void onThirdChoice() {
					AppLog.trace(LOG_TAG, "AlertHelper.showAlertThreeButton call~!!");
				}
			});
			
			break;

		default:
			break;
		}
	}
	
	/**마지막 Sequence 다음 rowSeq 반을 구하기 위함*/
	private int nextRowSeq(ViewGroup childLayout) {
		ReportEditCotentInfo info;
		int returSeq = 0;
		for(int i=0; i<childLayout.getChildCount(); i++) {
			info = (ReportEditCotentInfo) childLayout.getChildAt(i).getTag();
			if(info != null) {
				int seq = Integer.valueOf(info.getSeq());
				if(returSeq < seq) {
					returSeq = seq;
				}
			}
		}
		
		return (returSeq+1);
	}
	
	/** 근무시간 데이터 요청 */
	private void requestAttendDate() {
		TextView contentTitle =  (TextView)  findViewById(R.id.tv_daily_report_date);
		String dateTime = contentTitle.getText().toString();
		dateTime = StringUtils.formatText(dateTime, getString(R.string.report_write_date), "yyyyMMdd");
		ReportAttendInfoRequest attendRequest = new ReportAttendInfoRequest(sContext, dateTime);
		sendUniqueRequest(attendRequest);
	}
	
	/** 근무시간 계산을 다시 수행할 경우 */
	private void requestWorkingTimeCalc() {
		if(workingTimeInfo == null) {
			return;
		}
		String startTime = getWorkTimeTag(startTimeView);
		String endTime = getWorkTimeTag(endTimeView);
		
		TextView contentTitle =  (TextView)  findViewById(R.id.tv_daily_report_date);
		String dateTime = contentTitle.getText().toString();
		dateTime = StringUtils.formatText(dateTime, getString(R.string.report_write_date), "yyyyMMdd");
		String nextDayFlag = "N";
		if(getNextDayTag(endTimeView) == 1) {
			nextDayFlag = "Y";
		}
		
		ReportAttendModifyRequest modifyRequest = 
			new ReportAttendModifyRequest(this.sContext, workingTimeInfo.getExcludeList(), dateTime, 
					StringUtils.formatText(startTime, getString(R.string.report_systemtime_format3), getString(R.string.report_working_time_format1)),
					StringUtils.formatText(endTime, getString(R.string.report_systemtime_format3), getString(R.string.report_working_time_format1)), nextDayFlag);
		
		sendUniqueRequest(modifyRequest);
		
	}
	
	/**
	 * Scheme prefixes that collectReportContents uses to remove spaces typed straight after a
	 * scheme.
	 */
	private static final String[] PROTOCOL_PREFIX = new String[] { "http://",	"https://",	"HTTP://", "HTTPS://"   };
	
	private MultiPartUploader uploader;
	/** 리포트 전송(저장)*/
	private void saveReport(boolean editCheck, boolean isSave) {
		saveReportWithFiles(editCheck, isSave, "");
	}
	
	/**
	 * Runs in two phases. A call with editCheck true checks that there is a target and rebuilds
	 * all of sendInfo. If any local files exist they are uploaded and the method returns, and the
	 * upload listener calls back with editCheck false and the returned file id. That second call
	 * skips the rebuild, finds fileList empty and sends sendInfo with the file id, so its isSave
	 * argument has no effect.
	 */
	private void saveReportWithFiles(boolean editCheck, boolean isSave, String fileId) {
		ArrayList<File> fileList = new ArrayList<File>();
		ArrayList<String> requestFileList = new ArrayList<String>(); 
		String savedFileId = "";
		
		List<EmployeeInfo> targetList = targetCompletionView.getObjects();
		// At least one target is required; without one a notice is shown and nothing is sent or
		// changed.
		if(targetList == null || targetList.isEmpty()) {
			DialogHelper.showDialog(ReportWriteActivity.this, null, 
					getString(R.string.report_error_target));
			return;
		}
		
		if(editCheck) {
			if(!editMode) {
				// Seq "0" is sent for new reports, while edits keep the seq they were opened with.
				sendInfo.setReportSeq("0");
			}
			sendInfo.setTypeName(reportType);
			sendInfo.setTargetEmpSeq(targetList.get(0).getEid());
			sendInfo.setTargetCompSeq(targetList.get(0).getCid());
			
			List<EmployeeInfo> refererList = refererCompletionView.getObjects();
			ArrayList<ReportReferListInfo> refers = new ArrayList<ReportReferListInfo>();
			for(EmployeeInfo info : refererList) {
				refers.add(new ReportReferListInfo(info.getCid(), info.getEid(), info.getEname()));
			}
			sendInfo.setRefererList(refers);
			
			TextView contentTitle =  (TextView)  findViewById(R.id.tv_daily_report_date);
			String contentDate = contentTitle.getText().toString();
			Calendar reportDate = StringUtils.parseCalendar(getString(R.string.report_write_date), contentDate);
			sendInfo.setReportDate(reportDate.getTimeInMillis());
	    	ArrayList<ReportEditCotentInfo> list = collectReportContents();
	    	sendInfo.setContentsList(list);
	    	// The status set here decides whether the server stores the report as saved or
	    	// reported, and later picks the completion message in onRequestSuccess.
	    	if(isSave) {
	    		sendInfo.setStateName(ReportStatusType.SAVE_STATUS_TYPE);
	    	} else {
				sendInfo.setStateName(ReportStatusType.REPORT_STATUS_TYPE);
	    	}
	    	
	    	
	    	
	    	if(deletedAttachFiles != null && !deletedAttachFiles.isEmpty()) {
	    		ArrayList<AttFileInfo> serverFileInfo = new ArrayList<AttFileInfo>();
	    		for(AttFileInfo fileInfo : deletedAttachFiles) {
	    			if(fileInfo == null|| fileInfo.isLocalFile()) {
	    				continue;
	    			}
	    			serverFileInfo.add(fileInfo);
	    		}
	    		sendInfo.setDelFileList(serverFileInfo);
	    	}
	    	
	    	// Every attachment that has a file id updates savedFileId, so the last such file's id
	    	// goes to the uploader. Only local files whose saved copy exists on disk are collected
	    	// for upload.
	    	if(attachFiles != null && !attachFiles.isEmpty()) {
	    		//로컬 파일만 업로드 대상으로 수집
	    		for(AttFileInfo fileInfo : attachFiles) {
		    		if(StringUtils.isNotEmpty(fileInfo.getFileId())) {
		    			savedFileId = fileInfo.getFileId();
		    		}
		    		if(fileInfo == null|| !fileInfo.isLocalFile()) {
		    			continue;
		    		}
		    		File saveFile = fileInfo.getSaveFile(this);
		    		if(saveFile != null && saveFile.exists()) {
		    			fileList.add(saveFile);
		    		}
	    		}
	    	}

	    	// Work-time fields are sent only when the panel is shown. The attend date is taken
	    	// from the on-screen date, times are converted back to the server's format1, and the
	    	// status and result times come from the latest attendance info.
	    	if(workTimeLayout.getVisibility() == View.VISIBLE) {
	    		TextView contentTitle2 =  (TextView)  findViewById(R.id.tv_daily_report_date);
				String contentDate2 = contentTitle2.getText().toString();
				Calendar reportDate2 = StringUtils.parseCalendar(getString(R.string.report_write_date), contentDate2);
				sendInfo.setAttendDate(reportDate2.getTimeInMillis());
				
				String startTime = getWorkTimeTag(startTimeView);
	    		String endTime = getWorkTimeTag(endTimeView);
	    		sendInfo.setComeTime(StringUtils.formatText(startTime, getString(R.string.report_systemtime_format3), getString(R.string.report_working_time_format1)));
	    		sendInfo.setLeaveTime(StringUtils.formatText(endTime, getString(R.string.report_systemtime_format3), getString(R.string.report_working_time_format1)));
	    		sendInfo.setNextLeaveYN(getNextDayTag(endTimeView) == 1 ? "Y" : "N");
	    		sendInfo.setRemark(remarkEdit.getText().toString());
	    		
	    		if(workingTimeInfo != null) {
	    			sendInfo.setExcludeList(workingTimeInfo.getExcludeList());
	    			
	    			sendInfo.setStateCode(workingTimeInfo.getStateCode());
	    			
	    			sendInfo.setBaseWorkTime(workingTimeInfo.getTodayBasicResultTime());
		    		sendInfo.setOverWorkTime(workingTimeInfo.getTodayOverWorkResultTime());
		    		sendInfo.setRestdeCode(workingTimeInfo.getRestdeCode());
	    		}
	    	}
		}
			
		if(!fileList.isEmpty()) {
			showProgressIfActive(this);
			uploader = new MultiPartUploader(sContext, FilePathSeq.REPORT, savedFileId);
			uploader.setUploadListener(uploadListener);
			// The upload goes to the URL built for pid P017. uploadListener takes over from here,
			// and the report request is sent only from its completion callback.
			uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"), fileList);
			
		} else {
			if(StringUtils.isNotEmpty(fileId)) {
	    		//리포트 첨부파일 fileId
	    		requestFileList.add(fileId);
	    		sendInfo.setFileIdList(requestFileList);
	    	}
			//리포트 전송 리퀘스트 생성
			ReportSendRequest sendRequester = new ReportSendRequest(sContext, sendInfo);
			sendUniqueRequest(sendRequester);
		}
	}
	
	/**
	 * Reads the form back into content items: type "1" schedules, "2" business rows, "3" former
	 * work or body, "4" specifics. For regular reports it also writes the title into sendInfo. It
	 * returns null when there is no sendInfo and an empty list for any other type.
	 */
	private ArrayList<ReportEditCotentInfo> collectReportContents() {
		if(sendInfo == null) {
			return null;
		}
		ArrayList<ReportEditCotentInfo> rtnValue = new ArrayList<ReportEditCotentInfo>();
		
    	String subject = "";
    	ReportEditCotentInfo contentInfo;
    	Editable et;
    	String contentStr;
    	String contentSeq;
    	String contentType;
    	
    	if(reportType == ReportType.DAILY_TYPE) {
    		// 일일 보고서
    		ViewGroup scheduleLayout = (ViewGroup) findViewById(R.id.layout_add_main_schedule);
    		int newSeq = 0;
    		for(int index=0; index < scheduleLayout.getChildCount(); index++) {
    			View scheduleRow = scheduleLayout.getChildAt(index);
    			contentInfo = (ReportEditCotentInfo) scheduleRow.getTag();
    			et = ((EditText) scheduleRow.findViewById(R.id.et_daily_report_main_schedule)).getText();
    			contentStr = et == null? "" : et.toString();
    			contentType = "1";
    			
    			String reportSeq = sendInfo.getReportSeq();
    			// New reports number rows 1..n. In edit mode a saved row keeps its tag seq, and
    			// new rows count up from nextRowSeq. Example: saved rows with seq 1 and 2 plus two
    			// new rows give the new rows 3 and 4, because nextRowSeq ignores untagged rows and
    			// newSeq adds 0 then 1.
    			if(editMode) {
    				if(contentInfo != null) {
    					// 기존 보고서 항목 중 값 보유
	    				contentSeq = contentInfo.getSeq();	// 기존 Row Index 값 유지
    				} else {
    					// 보고서 수정 중 새로운 항목 추가
    					int lastSeq = nextRowSeq(scheduleLayout);	// 기존 항목(삭제 포함)과 중복이 되지 않도록 설정
    					contentSeq = String.valueOf(lastSeq+newSeq);
    					
    					newSeq++;
    				}
    			} else {
    				// 신규 보고서
    				contentSeq = String.valueOf((index+1));		// 순차적인 Row Index 값 설정
    			}

    			
    			String httpTrim = "";
    			for(int i = 0 ;i < PROTOCOL_PREFIX .length; i++){
        			httpTrim = "";
        			httpTrim = PROTOCOL_PREFIX[i] + " ";
        			while(contentStr.indexOf(httpTrim) != -1){
        				contentStr = contentStr.replaceAll(httpTrim, PROTOCOL_PREFIX[i]);
        			}
        		}
    			
    			rtnValue.add(new ReportEditCotentInfo(contentType, contentSeq, subject, contentStr));
    		}
    		
    		// 주요업무 및 일정
    		ViewGroup businessLayout = (ViewGroup) findViewById(R.id.layout_add_main_business);
    		newSeq = 0;
    		for(int index=0; index < businessLayout.getChildCount(); index++) {
    			View businessRow = businessLayout.getChildAt(index);
    			contentInfo = (ReportEditCotentInfo) businessRow.getTag();
    			et = ((EditText) businessRow.findViewById(R.id.et_daily_report_main_business_title)).getText();
    			subject = et == null? "" : et.toString();
    			et = ((EditText) businessRow.findViewById(R.id.et_daily_report_main_business_content)).getText();
    			contentStr = et == null? "" : et.toString();
    			contentType = "2";
    			
    			if(editMode) {
    				if(contentInfo != null) {
    					// 기존 보고서 항목 중 값 보유
	    				contentSeq = contentInfo.getSeq();	// 기존 Row Index 값 유지
    				} else {
    					// 보고서 수정 중 새로운 항목 추가
    					int lastSeq = nextRowSeq(businessLayout);	// 기존 항목(삭제 포함)과 중복이 되지 않도록 설정
    					contentSeq = String.valueOf(lastSeq+newSeq);
    					newSeq++;
    				}
    			} else {
    				// 신규 보고서 - 항목 신규 추가
    				contentSeq = String.valueOf((index+1));		// 순차적인 Row Index 값 설정
    			}
    			
    			String httpTrim = "";
    			for(int i = 0 ;i < PROTOCOL_PREFIX .length; i++){
        			httpTrim = "";
        			httpTrim = PROTOCOL_PREFIX[i] + " ";
        			while(contentStr.indexOf(httpTrim) != -1){
        				contentStr = contentStr.replaceAll(httpTrim, PROTOCOL_PREFIX[i]);
        			}
        		}
    			
    			ReportEditCotentInfo readInfo = new ReportEditCotentInfo(contentType, contentSeq, subject, contentStr);
    			rtnValue.add(readInfo);
    		}
    		
    		// 전일업무
    		EditText formerEdit = (EditText) findViewById(R.id.et_daily_report_former_main_business_and_specific);
    		et = formerEdit.getText();
			contentInfo = (ReportEditCotentInfo) formerEdit.getTag();
			contentStr = et == null? "" : et.toString();
			contentType = "3";
			
			// Fields without a saved content tag get seq 1, and saved fields keep theirs.
			if(contentInfo == null) {
				// 기존 항목 없음
				contentSeq =  String.valueOf((1));
			} else {
				// 기존 항목 확인
				contentSeq = contentInfo.getSeq();		// 기존 값 사용
			}
			
			String httpTrim = "";
			for(int i = 0 ;i < PROTOCOL_PREFIX .length; i++){
    			httpTrim = "";
    			httpTrim = PROTOCOL_PREFIX[i] + " ";
    			while(contentStr.indexOf(httpTrim) != -1){
    				contentStr = contentStr.replaceAll(httpTrim, PROTOCOL_PREFIX[i]);
    			}
    		}
			
			rtnValue.add(new ReportEditCotentInfo(contentType, contentSeq, subject, contentStr));
    		
			// 특이사항
    		et = ((EditText) findViewById(R.id.et_daily_report_main_specific)).getText();
			contentInfo = (ReportEditCotentInfo) findViewById(R.id.et_daily_report_main_specific).getTag();
			contentStr = et == null? "" : et.toString();
			contentType = "4";
			
			if(contentInfo == null) {
				// 기존 항목 없음
				contentSeq =  String.valueOf((1));
			} else {
				// 기존 항목 확인
				contentSeq = contentInfo.getSeq();		// 기존 값 사용
			}
			
			for(int i = 0 ;i < PROTOCOL_PREFIX .length; i++){
    			httpTrim = "";
    			httpTrim = PROTOCOL_PREFIX[i] + " ";
    			while(contentStr.indexOf(httpTrim) != -1){
    				contentStr = contentStr.replaceAll(httpTrim, PROTOCOL_PREFIX[i]);
    			}
    		}
			rtnValue.add(new ReportEditCotentInfo(contentType, contentSeq, subject, contentStr));
			
			
    	} else if(reportType == ReportType.REGULAR_TYPE) {
    		// 일반 보고서
    		et = ((EditText) findViewById(R.id.et_daily_report_detail_title)).getText();
    		// This writes the title into the shared sendInfo every time contents are collected, so
    		// the onPause draft pass updates it as well.
    		sendInfo.setTitle(et.toString());
    		
			
			EditText contentsEdit = (EditText) findViewById(R.id.et_daily_report_details_content);
			et = contentsEdit.getText();
			contentInfo = (ReportEditCotentInfo) contentsEdit.getTag();
			contentStr = et == null? "" : et.toString();
			contentType = "3";
			
			if(contentInfo == null) {
				// 기존 항목 없음
				contentSeq =  String.valueOf((1));
			} else {
				// 기존 항목 확인
				contentSeq = contentInfo.getSeq();		// 기존 값 사용
			}
			
			String httpTrim = "";
			for(int i = 0 ;i < PROTOCOL_PREFIX .length; i++){
    			httpTrim = "";
    			httpTrim = PROTOCOL_PREFIX[i] + " ";
    			while(contentStr.indexOf(httpTrim) != -1){
    				contentStr = contentStr.replaceAll(httpTrim, PROTOCOL_PREFIX[i]);
    			}
    		}
			rtnValue.add(new ReportEditCotentInfo(contentType, contentSeq, subject, contentStr));
			
			// 특이사항
			EditText specificEdit = (EditText) findViewById(R.id.et_daily_report_main_specific);
    		et = specificEdit.getText();
			contentInfo = (ReportEditCotentInfo) specificEdit.getTag();
			contentStr = et == null? "" : et.toString();
			contentType = "4";
			
			if(contentInfo == null) {
				// 기존 항목 없음
				contentSeq =  String.valueOf((1));
			} else {
				// 기존 항목 확인
				contentSeq = contentInfo.getSeq();		// 기존 값 사용
			}
			
			for(int i = 0 ;i < PROTOCOL_PREFIX .length; i++){
    			httpTrim = "";
    			httpTrim = PROTOCOL_PREFIX[i] + " ";
    			while(contentStr.indexOf(httpTrim) != -1){
    				contentStr = contentStr.replaceAll(httpTrim, PROTOCOL_PREFIX[i]);
    			}
    		}
			rtnValue.add(new ReportEditCotentInfo(contentType, contentSeq, subject, contentStr));
			
    	}
		return rtnValue;
	}
	
	/** 임시저장 삭제 */
	public static void clearTempReport(Context aContext) {
		TemporaryContentCache cache = TemporaryContentCache.getInstance(aContext);
		String key = MenuType.REPORT.name();
		String contentsKey = TEMP_KEY_WRITE;
		cache.deleteContent(key, contentsKey);
	}
	
	/**
	 * Stores the draft as one JSON map. A null type, TOTAL_TYPE, or no contents clears the draft.
	 * Target and referer lists are added only when they are non-empty. If JSON conversion fails,
	 * the method returns and the previous draft stays.
	 */
	public static void saveTempReport(Context aContext, 
			ReportType type, String title, ArrayList<ReportEditCotentInfo> contents, 
			EmployeeNameCompletionView targetView, EmployeeNameCompletionView refererView) {
		if(type == null || type == ReportType.TOTAL_TYPE || contents == null || contents.isEmpty()) {
			clearTempReport(aContext);
			return;
		}
		
		Map<String, Object> rootTempContent = new HashMap<String, Object>();
		rootTempContent.put(TEMP_KEY_REPORT_TYPE, type.getValue());
		rootTempContent.put(TEMP_KEY_REPORT_TITLE, title == null ? "" : title);
		rootTempContent.put(TEMP_KEY_CONTENT_LIST, contents);
		
		if(targetView != null) {
			List<EmployeeInfo> objects = targetView.getObjects();
			if(!objects.isEmpty()) {
				rootTempContent.put(TEMP_KEY_REPORT_TARGET, objects);
			}
		}
		if(refererView != null) {
			List<EmployeeInfo> objects = refererView.getObjects();
			if(!objects.isEmpty()) {
				rootTempContent.put(TEMP_KEY_REPORT_REFER, objects);
			}
		}
		
		String content = null;
		try {
			content = JsonUtils.toJson(rootTempContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(content == null) {
			return;
		}
		
		TemporaryContentCache.getInstance(aContext).saveContent(MenuType.REPORT.name(), TEMP_KEY_WRITE, content);
	}
	
	/** 저장된 임시저장 내용으로 작성화면에 표시하기 위한 리포트 발송 정보(sendInfo) 생성 */
	public static void restoreTempReport(Context aContext, ReportSendInfo sendInfo) {
		if(sendInfo == null) {
			return;
		}
		TemporaryContentCache cache = TemporaryContentCache.getInstance(aContext);
		String key = MenuType.REPORT.name();
		String contentKey = TEMP_KEY_WRITE;
		String content = cache.getContentText(key, contentKey);
		
		Map<String, Object> rootTempContent = null;

		if(content != null && content.length() > 0) {
			try {
				rootTempContent = JsonUtils.fromJson(content, new TypeReference<Map<String,Object>>() {});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(rootTempContent == null || rootTempContent.isEmpty()) {
			clearTempReport(aContext);
			return;
		}
		
		String typeValue = (String) rootTempContent.get(TEMP_KEY_REPORT_TYPE);
		ReportType reportType = null;
		if(typeValue != null && typeValue.length() > 0) {
			reportType = ReportType.stringToReportType(typeValue);
		}
		if(reportType == null) {
			clearTempReport(aContext);
			return;
		}
		
		//타입 설정
		sendInfo.setTypeName(reportType);
		
		//제목 설정
		Object title = null;
		if(rootTempContent.containsKey(TEMP_KEY_REPORT_TITLE)) {
			title = rootTempContent.get(TEMP_KEY_REPORT_TITLE);
		}
		if(title != null) {
			try {
				sendInfo.setTitle((String) title);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//대상자 설정
		ArrayList<EmployeeInfo> targetList = new ArrayList<EmployeeInfo>();
		Object tempObj = rootTempContent.get(TEMP_KEY_REPORT_TARGET);
		if(tempObj != null) {
			try {
				// Only the first stored target with an employee id is used, matching the one-token
				// limit on the target field.
				targetList = JsonUtils.fromJson(tempObj, new TypeReference<ArrayList<EmployeeInfo>>(){});
				if(targetList != null && !targetList.isEmpty()) {
					EmployeeInfo target = targetList.get(0);
					if(target != null && StringUtils.isNotEmpty(target.getEid())) {
						sendInfo.setTargetCompSeq(target.getCid());
						sendInfo.setTargetEmpSeq(target.getEid());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//협조자 설정
		ArrayList<EmployeeInfo> refererList = new ArrayList<EmployeeInfo>();
		tempObj = rootTempContent.get(TEMP_KEY_REPORT_REFER);
		if(tempObj != null) {
			try {
				refererList = JsonUtils.fromJson(tempObj, new TypeReference<ArrayList<EmployeeInfo>>(){});
				ArrayList<ReportReferListInfo> refList = new ArrayList<ReportReferListInfo>();
				for(EmployeeInfo refInfo : refererList) {
					refList.add(new ReportReferListInfo(refInfo.getCid(), refInfo.getEid(), refInfo.getEname()));
				}
				sendInfo.setRefererList(refList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//내용 리스트 설정
		ArrayList<ReportEditCotentInfo> reportContents = null;
		tempObj = rootTempContent.get(TEMP_KEY_CONTENT_LIST);
		if(tempObj != null) {
			try {
				reportContents = JsonUtils.fromJson(tempObj, new TypeReference<ArrayList<ReportEditCotentInfo>>(){});
				sendInfo.setContentsList(reportContents);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//임시 저장 정보 설정
		sendInfo.setTempSave(true);
	}

	@Override
	public void finish() {
		// finished is set before the result is built so that onPause, which runs after finish,
		// skips saving a draft. The result is always RESULT_OK and carries the reload flag.
		finished = true;
		Intent intent = new Intent();
		intent.putExtra(EXTRA_IS_RELOAD, reloaded);
		setResult(RESULT_OK, intent);
		super.finish();
	}
	
	@Override
	protected void onRequestStarted(BaseRequest request) {
		super.onRequestStarted(request);
		//최근 수신 리포트 요청 시에는 프로그레스 표시 안함
		if(!request.getPid().equals("P046")){
			showProgressIfActive(this);
		}
	}
	
	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		super.onRequestSuccess(request, response);
		if(!request.getPid().equals("P046")){
			reset(true);
		}
		//리포트 전송 성공시 성공메시지 표시 후 목록으로 리로드 처리
		if(request.getPid().equals("P042")) {
			@SuppressWarnings("unused")
			ReportSeqLookupResponse sendResponse = (ReportSeqLookupResponse)response;
			
			clearTempReport(ReportWriteActivity.this);
			
			DialogHelper.showDialog(ReportWriteActivity.this, null, 
					getString(sendInfo.getStateName() == ReportStatusType.SAVE_STATUS_TYPE ? R.string.report_save_complet
							: R.string.report_upload_complet), new DismissCallback() {
				@Override
				public void onDismiss() {
					reloaded = true;
					clearTempReport(ReportWriteActivity.this);
					finish();
				}
			});
			
		} else if(request.getPid().equals("P046")) {
			//최근 수신 리포트 리퀘스트
			ReportRecentRecvResMessage recentResMessage = (ReportRecentRecvResMessage) response;
			
			// The recent receiver becomes the target if the organization database knows them. A
			// blocked receiver hides the referer controls and keeps the recent referers from being
			// added.
			String targetEmpSeq = recentResMessage.getTargetEmpSeq2();
			boolean recentReportFlag = false;
			if(targetEmpSeq != null && targetEmpSeq.length() > 0) {
				String targetCompSeq = recentResMessage.getTargetCompSeq2();
				EmployeeInfo target = OrganizeHelper.getInstance(this).getEmployee(targetCompSeq, (String) null, targetEmpSeq);
				if(target != null) {
					targetCompletionView.addObject(target);
				}	
				
				// 조회중 제거된 사용자
				if(isBlockedEmployee(targetEmpSeq)) {
					findViewById(R.id.btn_select_referer).setVisibility(View.GONE);
					findViewById(R.id.line_select_referer_top).setVisibility(View.GONE);
					recentReportFlag = true;
				} else {
					findViewById(R.id.btn_select_referer).setVisibility(View.VISIBLE);
					findViewById(R.id.line_select_referer_top).setVisibility(View.VISIBLE);
				}
			}
			
			if(!recentReportFlag) {
				ArrayList<ReportRecentRecvResMessage.RefererData> recentRefererList = recentResMessage.getRefererList();
				EmployeeInfo referer;
				if(recentRefererList != null && !recentRefererList.isEmpty()) {
					for(ReportRecentRecvResMessage.RefererData refererInfo  : recentRefererList) {
						if(refererInfo == null) {
							continue;
						}
						referer = refererInfo.getEmployeeInfo(this);
						if(referer == null) {
							continue;
						}
						refererCompletionView.addObject(referer);
					}
				}
			}
			
		} else if(request.getPid().equals("P425")) {
			WorkingTimeResponse workingTimeResponse = (WorkingTimeResponse) response;
			applyWorkingTimeInfo(workingTimeResponse.getWorkingTime());
			
		} else if(request.getPid().equals("P432")) {
			WorkingTimeCalcResponse workingCalcResponse = (WorkingTimeCalcResponse) response;
			// The calculated values are merged into the existing attendance info, not replacing
			// it, and the whole panel is applied again.
			workingTimeInfo.insertWorkingTime_calculate(workingCalcResponse.getWorkingTimeCalc());
			applyWorkingTimeInfo(workingTimeInfo);
		}
	}
	
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Errors are shown for every request, but P046 failures skip reset, in line with that
		// request never showing progress.
		super.showRequestError(request, response, this);
		if(!request.getPid().equals("P046")){
			reset(false);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void applySelectedEmployees(EmployeeNameCompletionView completionView, Intent data, int reportMode) {
		/*협조자 select 버튼이 숨겨져 있으면 보여줌*/
		if(findViewById(R.id.btn_select_referer).getVisibility() == View.GONE) {
			findViewById(R.id.btn_select_referer).setVisibility(View.VISIBLE);
			findViewById(R.id.line_select_referer_top).setVisibility(View.VISIBLE);
		}
		
		List<OrgSelectedPerson> list = data.getParcelableArrayListExtra("select_recipient_info");
		if(list == null || list.size() == 0) {
			Toast.makeText(this, getString(R.string.report_toast_selector_not_found), Toast.LENGTH_LONG).show();
			return;	
		}
	    HashMap<String, EmployeeInfo> sourceMap = OrganizeHelper.getInstance(this).loadEmployees(list);
	    if(sourceMap != null && !sourceMap.isEmpty()) {
	    	ArrayList<EmployeeInfo> sourceList = new ArrayList<EmployeeInfo>();
	    	sourceList.addAll(sourceMap.values());

			EmployeeInfo sourceEmp;
			List<EmployeeInfo> refList = completionView.getObjects();
			Map<String, EmployeeInfo> refMap = new TreeMap<String, EmployeeInfo>();
			for(EmployeeInfo info : refList) {
				refMap.put(OrganizationMainActivity.makeSelectionKey(info), info);
			}
			
			Iterator<EmployeeInfo> sourceIter = sourceList.iterator();
			while(sourceIter.hasNext()) {
				sourceEmp = sourceIter.next();
				
				// In referer mode a blocked employee is skipped, so if they were already shown
				// they stay in refMap and are removed below. In target mode the employee is still
				// added, but the referer controls are hidden and the referer field is emptied.
				if(isBlockedEmployee(sourceEmp.getEid())) {
					if(reportMode == REQUEST_SELECT_REFERER) {
						continue;
					} else if(reportMode == REQUEST_SELECT_TARGET) {
						//차단된 사용자가 회람자로 선택된 경우 협조자 선택 버튼 숨김
						findViewById(R.id.btn_select_referer).setVisibility(View.GONE);
						findViewById(R.id.line_select_referer_top).setVisibility(View.GONE);
						refererSearchView.resetCompletionView();
					}
				}
				
				String key = OrganizationMainActivity.makeSelectionKey(sourceEmp);
				if(refMap.containsKey(key)) {
					//사용자가 이미 있을 경우 변경이 없으므로 제거
					refMap.remove(key);
					
				} else {
					//추가
					completionView.addObject(sourceEmp, sourceEmp.getEname());
				}
			}
			
			//선택되지 않은 기존 항목 모두 제거
			for(EmployeeInfo info : refMap.values()) {
				completionView.removeObject(info);
			}
	    }
	}
	
	/**
	 * 조회 중 제거된 사용자 사용 불가능 조치
	 */
	private boolean isBlockedEmployee(String target) {
		if(sContext == null) {
			return false;
		}
		String code = sContext.getMobileId();
		if(StringUtils.isEmpty(code)) {
			return false;
		}
		
		if("douzone".toLowerCase().equals(code) 
			&& "116".equals(target)) {
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Bridges MultiPartUploader callbacks to the screen. hasError is reset when an upload starts
	 * and set by onError, which posts reset(false) and an error dialog to the UI thread.
	 */
	private UploadListener uploadListener = new UploadListener() {
		int progress = 0;
		final int maxProgress = 100;
		boolean hasError = false;
		@Override
		public void onFileAdded(UploadFileInfo fileInfo) {}

		@Override
		public void onUploadStart(MultiPartUploader uploadManager, UploadFileInfo fileInfo) {
			hasError = false;
		}

		@Override
		public void onFileFailed(UploadFileInfo fileInfo) {}

		@Override
		public void onFileCancelled(UploadFileInfo fileInfo) {}

		@Override
		public void onError(MultiPartUploader uploadManager, final UploadException error) {			
			hasError = true;
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					reset(false);
					UploadException.showErrorDialog(ReportWriteActivity.this, error);
				}
			});
		}

		@Override
		public void onFileComplete(UploadFileInfo fileInfo) {}

		@Override
		public void onUploadComplete(MultiPartUploader uploadManager, final UploadFileInfo fileInfo) {
			// On completion without an error, the second phase of saveReportWithFiles runs on the
			// UI thread with the server's file id, which sends the report itself.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if(!hasError) {		
						UploadResponse response = fileInfo.getMultipartResponseMessage();
						saveReportWithFiles(false, false, response.getFileId());
						
					}
				}
			});					
		}

		@Override
		public void onProgress(int p) {
			// The progress value is only stored here and is not shown anywhere on screen.
			this.progress = p;
		}
	};
}
