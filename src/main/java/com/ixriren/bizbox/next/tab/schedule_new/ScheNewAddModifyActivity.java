/*
 * Lets the user create or edit one schedule entry: start and end times picked on a sliding date
 * wheel panel, a calendar type, title, place, contents, repeat rule, alarms, participants, public
 * range, inviters, reservations, related files and notes. Startup builds the start and end
 * Calendars, then fills the form from the launching Intent: from an existing schedule's detail,
 * from a given calendar, or by asking the server or the Google account for a writable calendar.
 * Picker activities hand their choices back through onActivityResult, which rewrites the shared
 * lists and their labels. Saving to a Google calendar runs a background task against the Google
 * Calendar API. Any other calendar runs a strict chain where each step starts the next: cancel
 * marked reservations (P037), delete reservations (P038), upload the place file, upload related
 * files, then send the insert or modify request (P299) and finish with RESULT_OK.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.ChoiceCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.listener.DateWheelChangeListener;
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
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.schedule_new.data.AlarmUseData;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.data.InsertMtSchedule;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewDetail;
import com.ixriren.bizbox.next.tab.schedule_new.data.SchNoteList;
import com.ixriren.bizbox.next.tab.schedule_new.data.ScheNewAlarmList;
import com.ixriren.bizbox.next.tab.schedule_new.data.ScheNewInviterList;
import com.ixriren.bizbox.next.tab.schedule_new.data.ScheNewResource;
import com.ixriren.bizbox.next.tab.schedule_new.data.ScheNewUserList;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarCategory;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.GoogleCalendarSync;
import com.ixriren.bizbox.next.tab.schedule_new.request.AlarmUseRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.CalTypeEmpRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.InsertScheduleRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ResourceListRequest;
import com.ixriren.bizbox.next.tab.schedule_new.response.AlarmUseResponse;
import com.ixriren.bizbox.next.tab.schedule_new.response.CalTypeEmpResult;
import com.ixriren.bizbox.next.tab.utils.ByteLimitInputFilter;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.api.services.calendar.model.Event;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Request sending, the session context sContext, progress handling and the title bar come from
 * BaseContentActivity. Responses come back through onRequestSuccess and onRequestError below,
 * which dispatch on each request's pid.
 */
public class ScheNewAddModifyActivity extends BaseContentActivity {

	private static final String TAG = "ScheNewAddModifyActivity";

	/**
	 * Passed as the second argument of every dateWheelView.setDate call, both at setup and when
	 * updateDateWheelMode switches between all-day and timed modes.
	 */
	private static final int WHEEL_DAY_COUNT = 5;
	/**
	 * Values of dateSelectMode, telling whether the wheel edits startCalendar or endCalendar. NONE
	 * also means the panel is closed, because hideDatePanel resets to it.
	 */
	private static final int DATE_SELECT_NONE = 0;
	private static final int DATE_SELECT_START = 1;
	private static final int DATE_SELECT_END = 2;
	/**
	 * Duration in milliseconds of both the show and the hide slide animation of the date panel.
	 */
	private static final int ANIMATION_DURATION = 300;

	// view data object - 일정등록/수정 데이터
	private InsertMtSchedule scheduleData;
	// view data object - 일정 유형(달력종류) 데이터
	private CalendarItem calendarItem;

	// 일정 제목
	private EditText titleEdit;

	// 시작/종료 날짜 버튼 바 - 상태 이미지
	private ImageView dateArrowImage;
	// 시작 날짜 버튼 바(날짜+시간)
	private LinearLayout dateLeftBar;
	/**
	 * updateEndDateText compares the end date string with this view's text, so the start text must
	 * be refreshed first.
	 */
	private TextView dateLeftText;
	/**
	 * Hidden together with timeRightText while isAllDay is true; updateDateWheelMode toggles both.
	 */
	private TextView timeLeftText;
	// 종료 날짜 버튼 바(날짜+시간)
	private LinearLayout dateRightBar;
	private TextView dateRightText;
	private TextView timeRightText;
	// 시작 날짜/시간 데이터
	private Calendar startCalendar;
	// 종료 날짜/시간 데이터
	private Calendar endCalendar;

	// 공개범위 분류 레이아웃
	private LinearLayout publicUserLayout;
	/**
	 * Each optional row has a separator line that updateCalendarTypeViews shows or hides together
	 * with the row.
	 */
	private View publicUserLine;
	// 공개범위 선택 텍스트
	private TextView publicUserText;
	// 참여자 분류 레이아웃
	private LinearLayout playerLayout;
	private View playerLine;
	// 참여자 선택 텍스트
	private TextView playerText;
	// 공개범위 데이터
	private ArrayList<ScheNewUserList> publicUserList;
	// 참여자 데이터
	private ArrayList<ScheNewUserList> playerUserList;

	// 등록자 분류 레이아웃
	private LinearLayout registrantLayout;
	private View registrantLine;
	// 등록자 텍스트
	private TextView registrantText;

	// 초대자 분류 레이아웃
	private LinearLayout inviterLayout;
	private View inviterLine;
	// 초대자 텍스트
	private TextView inviterText;
	// 초대자 데이터
	private ArrayList<ScheNewInviterList> inviterList;
	// 개인일정에 초대자가 있는지 체크
	private boolean hasInviter;

	// 예약정보 표시 컨테이너
	private LinearLayout resourceContainer;
	// 예약정보 데이터
	private ArrayList<ScheNewResource> resourceList;
	// 취소 처리된 예약 데이터
	private ArrayList<ScheNewResource> resourceAddList;
	// 삭제예약 데이터
	private ArrayList<ScheNewResource> resourceDelList;

	// 파일 선택 텍스트
	private TextView fileText;
	// 파일 데이터
	private ArrayList<AttFileInfo> fileList;
	// 삭제 파일 데이터
	private ArrayList<AttFileInfo> deletedFileList;

	// 쪽지 선택 텍스트
	private TextView noteText;
	// 쪽지 데이터
	private ArrayList<SchNoteList> noteList;

	// 파일 업로더 객체
	private MultiPartUploader uploader;

	// 날짜 + 시간 선택 위젯
	private DateWheelViewMain dateWheelView;
	// 날짜 + 시간 선택 위젯 - 가로 구분선
	private View wheelLine;
	// 종일 체크 버튼 레이아웃
	private LinearLayout allDayBar;
	// 종일 체크 버튼 라인
	private View allDayLine;

	// 슬라이드 열기 애니메이션
	private TranslateAnimation showAnimation;
	// 슬라이드 닫기 애니메이션
	private TranslateAnimation hideAnimation;

	// 최상위 스크롤뷰
	private ScrollView scrollView;
	// 자식 그룹 레이아웃 컨테이너
	private LinearLayout containerLayout;

	// 장소 선택 텍스트
	private EditText placeEdit;
	// 장소 첨부 파일 아이디
	private String placeFileId;
	// 장소-파일 데이터
	private AttFileInfo placeFile;

	// 내용 입력 텍스트
	private EditText contentsEdit;

	// 반복 설정 텍스트
	private TextView repeatText;
	// 반복 설정 - 반복 타입 값
	private String repeatType;
	// 반복 설정 - 반복 종료일 값
	private String repeatEndDay;

	// 일정 수정 시 전달하는 범위 코드('UM'/'UO'), 일반 등록인 경우 ""
	private String rangeCode;

	// 알림시간 설정 - 리스트 컨테이너
	private LinearLayout alarmContainer;
	// 알림시간 설정 텍스트
	private TextView alarmText;
	// 알림시간 설명 데이터
	private ArrayList<ScheNewAlarmList> alarmList;
	// 알림 설정 유무 체크 데이터
	private AlarmUseData alarmUseData;

	// 선택했던 구글캘린더 아이디 값
	private String originalCalendarSeq;

	// 일정유형 선택 액티비티 요청 코드
	private final int REQ_CALENDAR_SELECT = 99;
	// 단일 첨부파일 선택 액티비티 요청 코드
	private final int REQ_ATTACH_SINGLE = 100;
	// 반복설정 선택 액티비티 요청 코드
	private final int REQ_REPEAT = 102;
	// 알림설정 선택 액티비티 요청 코드
	private final int REQ_ALARM = 103;
	// 파일 선택 액티비티 요청 코드
	private final int REQ_FILE = 104;
	// 포스트잇 선택 요청 코드 정의
	private final int REQ_NOTE = 105;
	// 참여자 선택 액티비티 요청 코드
	private final int REQ_PLAYER_USER = 106;
	// 공개범위 선택 액티비티 요청 코드
	private final int REQ_PUBLIC_USER = 107;
	// 초대자 선택 액티비티 요청 코드
	private final int REQ_INVITER = 108;

	// 수정 모드 여부
	private boolean isModifyMode = false;
	// 예약정보가 변경되었는지 체크하는 멤버 변수
	private boolean hasResourceChange = false;

	// 날짜+시간 선택 모드** 'DATE_SELECT_NONE'-선택되지 않음, 'DATE_SELECT_START'-시작 날짜 선택
	// 'DATE_SELECT_END'-종료 날짜 선택
	private int dateSelectMode = DATE_SELECT_NONE;
	// 날짜 패널 오픈 유무 체크
	private boolean isDatePanelShown = false;
	// 종일 선택 여부
	private boolean isAllDay = false;

	// 업로드 타입 0:장소 파일, 1:관련 파일
	private int uploadMode = 0;
	// 핸들러 객체
	private Handler handler = new Handler();

	// 구글 일정인지 확인
	private boolean isGoogleModify = false;

	/* Background Thread Module */

	/**
	 * UI 터치 이벤트 처리에 대한 리스너 객체
	 */
	protected View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Most rows call hideDatePanel before opening their picker, because an open panel
			// keeps the form shifted down. hideDatePanel returns at once when the panel is already
			// closed.
			switch (v.getId()) {
			case R.id.ll_gbn:
				/* 일정 유형 선택 */

				// 날짜 패널이 열려 있는 경우 처리
				hideDatePanel();
				// 일정 유형 선택 액티비티 실행
				openCalendarPicker();
				break;
			// Each cancel button is inflated in refreshResourceViews with its ScheNewResource
			// stored as the tag, and onResourceCancelClick reads it back.
			case R.id.btn_schedule_resource_delete_cancel:
				/* 예약정보 취소 버튼 */

				// 예약정보 취소/삭제
				onResourceCancelClick((TextView) v);
				break;
			case R.id.ll_schedule_add_notification:
				/* 알림시간 설정 */

				// 날짜 패널이 열려 있는 경우 처리
				hideDatePanel();
				// 알림시간 설정
				showAlarmPicker();
				break;
			case R.id.ll_schedule_add_repeat:
				/* 반복주기 설정 */

				// 날짜 패널이 열려 있는 경우 처리
				hideDatePanel();
				// 반복 설정
				openRepeatPicker();
				break;
			case R.id.ll_schedule_add_files:
				/* 관련 파일 */

				// 날짜 패널이 열려 있는 경우 처리
				hideDatePanel();
				// 첨부파일 선택 액티비티 실행
				openFilePicker();
				break;
			case R.id.ll_schedule_add_note:
				/* 포스트잇 */

				// 날짜 패널이 열려 있는 경우 처리
				hideDatePanel();
				// 포스트잇 설정
				openNotePicker();
				break;
			// The date bars skip hideDatePanel because onStartDateClick and onEndDateClick decide
			// for themselves whether to open, switch or close the panel.
			case R.id.ll_schedule_date_bar_left:
				/* 시작 날짜 설정 */

				onStartDateClick();
				break;
			case R.id.ll_schedule_date_bar_right:
				/* 종료 날짜 설정 */

				onEndDateClick();
				break;
			case R.id.tvbtn_schedule_add_place:
				/* 장소 선택 버튼 */

				// 날짜 패널이 열려 있는 경우 처리
				hideDatePanel();
				// 장소 선택 액티비티 실행
				openPlacePicker();
				break;
			// Touching any of the three text fields only closes the date panel; the field's own
			// input handling is left alone.
			case R.id.et_schedule_add_place:
			case R.id.et_schedule_add_title:
			case R.id.et_schedule_add_contents:
				/* 제목/장소/내용 EditText 터치 */

				// EditText Control
				AppLog.log(TAG, "OnClickListener() EditText Control.");
				hideDatePanel();
				break;
			case R.id.ll_schedule_user_public:
				/* 공개범위 바 클릭 */

				// 날짜 패널이 열려 있는 경우 처리
				hideDatePanel();
				// The request code selects which list openUserPicker preloads and which branch of
				// onActivityResult consumes the answer.
				openUserPicker(REQ_PUBLIC_USER);
				break;
			case R.id.ll_schedule_user_player:
				// 날짜 패널이 열려 있는 경우 처리
				hideDatePanel();
				openUserPicker(REQ_PLAYER_USER);
				break;
			// The same request code comes back to onActivityResult, whose REQ_INVITER branch calls
			// setInviters.
			case R.id.ll_schedule_add_inviter:
				/* 초대자 설정 */

				// 날짜 패널이 열려 있는 경우 처리
				hideDatePanel();
				// 초대자 선택 액티비티 실행
				openInviterPicker(REQ_INVITER);
				break;
			}
		}
	};

	/**
	 * 첨부파일 업로드 작업을 위한 리스너 이벤트 정의
	 */
	private UploadListener uploadListener = new UploadListener() {

		// Shared by every callback of this single listener instance, which serves both the
		// place-file upload and the related-file upload. onUploadStart clears it and onError sets
		// it, so a completion arriving after an error does not continue the save chain.
		boolean failed = false;

		@Override
		public void onUploadStart(MultiPartUploader uploader, final UploadFileInfo info) {
			failed = false;
		}

		@Override
		public void onUploadComplete(MultiPartUploader uploader, final UploadFileInfo info) {

			// Upload callbacks are posted to the Handler created along with the activity, so the
			// chain continues on that thread's looper, where views and requests are touched.
			handler.post(new Runnable() {
				@Override
				public void run() {

					UploadResponse responseMessage = info.getMultipartResponseMessage();

					if (!failed) {
						// uploadMode says which step finished. In mode 0 (place file) the returned
						// id is kept in placeFileId and related files upload next. In mode 1
						// (related files) the returned id goes straight into saveSchedule.
						if (uploadMode == 0) {
							placeFileId = responseMessage.getFileId();
							uploadAttachFiles();
						} else {
							saveSchedule(responseMessage.getFileId());
						}
					}
				}
			});
		}

		@Override
		public void onProgress(int progress) {
		}

		@Override
		public void onError(MultiPartUploader uploader, final UploadException exception) {

			failed = true;

			handler.post(new Runnable() {
				@Override
				public void run() {

					// Progress is hidden only if it is still showing. The chain stops here, and
					// steps already done, such as reservation requests, are not undone.
					if (isProgressShowing()) {
						reset(false);
					}

					UploadException.showErrorDialog(ScheNewAddModifyActivity.this, exception);
				}
			});
		}

		@Override
		public void onFileAdded(UploadFileInfo fileInfo) {
		}

		@Override
		public void onFileComplete(UploadFileInfo fileInfo) {
		}

		@Override
		public void onFileFailed(UploadFileInfo fileInfo) {
		}

		@Override
		public void onFileCancelled(UploadFileInfo fileInfo) {
		}
	};

	/**
	 * @brief Google Task Data 클래스 객체
	 * @details 구글 연동 API 작업을 위한 백그라운드 작업 정의
	 * 
	 */
	private class TaskGoogleData extends AsyncTask<String, String, Boolean> {

		/**
		 * The constructor's type argument picks one of these three jobs for both doInBackground
		 * and onPostExecute.
		 */
		public static final int TYPE_GET_CALENDAR_LIST = 0;
		public static final int TYPE_EVENT_INSERT = 1;
		public static final int TYPE_EVENT_MODIFY = 2;

		private Context mContext;
		private int m_nGoogleType = 0;
		private String mStrSummary;
		private String mStrDescription;
		private Event mResultEvent;

		/**
		 * Only the insert and modify jobs use the summary and description; the calendar list job
		 * passes null for both.
		 */
		public TaskGoogleData(Context context, int nGoogleType, String strSummary, String strDescription) {
			mContext = context;
			m_nGoogleType = nGoogleType;

			mStrSummary = strSummary;
			mStrDescription = strDescription;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The progress view stays up until onPostExecute calls reset(false), whatever the
			// result.
			showProgressView();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {

				// Google Calendar Insert Event, Modify Event Task
				String strAccount = calendarItem.getmcalSeq();
				String strCalendarId = calendarItem.getcalTypeSeq();
				String strEventId = scheduleData.getSchSeq();

				// Repeat is true only when repeatType equals Y; an empty or null value counts as
				// not repeating.
				boolean isRepeat = StringUtils.isNotEmpty(scheduleData.getrepeatType()) ? scheduleData.getrepeatType()
						.equals("Y") : false;

				AppLog.log(TAG, "TaskGoogleData m_nGoogleType:" + m_nGoogleType);
				AppLog.log(TAG, "TaskGoogleData strAccount:" + strAccount + ", strCalendarId:" + strCalendarId
						+ ", strEventId:" + strEventId);

				CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(mContext);

				// Only an account stored as selected is used. With no such account the job returns
				// false.
				CalendarAccount calendarAccount = calendarDatabase.getAccount(strAccount,
						CalendarDatabase.SelectedFilter.SELECTED_TRUE);

				if (calendarAccount != null) {
					GoogleCalendarSync calendarSync = new GoogleCalendarSync(mContext, sContext, calendarAccount);

					// Start and end millis are used as they stand. No 9 to 18 hour adjustment is
					// made for all-day events here, unlike in saveSchedule; the isAllDay flag is
					// passed instead.
					long startTimeMillis = startCalendar.getTimeInMillis();
					long endTimeMillis = endCalendar.getTimeInMillis();

					switch (m_nGoogleType) {
					case TYPE_GET_CALENDAR_LIST:

						// Refreshes the account's calendar categories in the local database;
						// onPostExecute then reads them back from that database.
						calendarSync.syncCalendarCategory(calendarDatabase);

						break;
					case TYPE_EVENT_INSERT:

						// After the insert, the event's time range is synced so the local database
						// holds the new event.
						mResultEvent = calendarSync.insertEvent(strCalendarId, mStrSummary, mStrDescription,
								startTimeMillis, endTimeMillis, isAllDay);
						calendarSync.syncCalendarEvent(calendarDatabase, strCalendarId, startTimeMillis, endTimeMillis);
						break;
					case TYPE_EVENT_MODIFY:

						// The event is updated in place unless it repeats and has moved to a
						// different calendar. In that case it is deleted from originalCalendarSeq
						// and inserted into the new calendar. If the delete fails, the job returns
						// false before anything is inserted.
						if (!isRepeat || originalCalendarSeq.equals(strCalendarId)) {

							mResultEvent = calendarSync.updateEvent(originalCalendarSeq, strCalendarId, strEventId,
									mStrSummary, mStrDescription, startTimeMillis, endTimeMillis, isAllDay);
							calendarSync.syncCalendarEvent(calendarDatabase, strCalendarId, startTimeMillis,
									endTimeMillis);
						} else {

							if (calendarSync.deleteEvent(originalCalendarSeq, strEventId)) {
								mResultEvent = calendarSync.insertEvent(strCalendarId, mStrSummary, mStrDescription,
										startTimeMillis, endTimeMillis, isAllDay);
								calendarSync.syncCalendarEvent(calendarDatabase, strCalendarId, startTimeMillis,
										endTimeMillis);
							} else {
								return false;
							}
						}

						break;
					}
				} else {
					AppLog.debug(TAG, "TaskGoogleData CalendarAccount is NUll");
					return false;
				}

			} catch (Exception e) {

				// Any exception, including one from the network calls, is logged and reported as
				// failure.
				AppLog.debug(TAG, "TaskGoogleData e.getMessage():" + e.getMessage());

				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// reset(false) runs first for every job type, closing the progress view shown in
			// onPreExecute.
			reset(false);

			switch (m_nGoogleType) {
			case TYPE_GET_CALENDAR_LIST:

				// On failure the list stays null. selectOwnedCalendar treats null as having no
				// writable calendar and closes the screen after a dialog.
				List<CalendarCategory> listCategoryList = null;

				if (result) {

					CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(mContext);
					listCategoryList = calendarDatabase.getCalendarCategories(calendarItem.getmcalSeq(),
							CalendarDatabase.SelectedFilter.SELECTED_TRUE);
				}

				selectOwnedCalendar(listCategoryList);
				break;
			case TYPE_EVENT_INSERT:
			case TYPE_EVENT_MODIFY:

				if (result) {
					AppLog.log(TAG, "TaskGoogleData Success insert/modify Google Event!");

					// The message is chosen by isGoogleModify, which is only set when the
					// launching Intent marked the edited schedule as a Google one.
					int resId = isGoogleModify ? R.string.schedule_modify_confirm : R.string.schedule_add_confirm;

					DialogHelper.showDialog(false, ScheNewAddModifyActivity.this, getString(resId),
							new DismissCallback() {

								@Override
								public void onDismiss() {

									finishWithResult();
								}
							});
				} else {
					// On failure only a log line is written, and the form stays open with its
					// inputs intact.
					AppLog.log(TAG, "TaskGoogleData Fail insert/modify Google Event!");
				}

				break;
			}
		}
	};

	/* Activity Lifecycle Module */

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_schenew_add);
		// When the session check fails, setup stops here: no views are bound and no times or data
		// are loaded.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		BizboxNextApplication.trackScreen(getString(R.string.analytics_sch_add));

		// Order matters. Views are bound first. applyCalendarTimes then creates startCalendar and
		// endCalendar, which applyIntentData and its fill methods write into. updateTitleBar runs
		// last because isModifyMode is only known after the Intent is read.
		initViews();

		applyCalendarTimes(getIntent().getExtras());

		applyIntentData(getIntent().getExtras());

		updateTitleBar();
	}

	/**
	 * UI 멤버변수 초기화 작업 정의
	 */
	private void initViews() {

		// 일정 유형 선택
		findViewById(R.id.ll_gbn).setOnClickListener(onClickListener);
		// 일정 제목
		titleEdit = (EditText) findViewById(R.id.et_schedule_add_title);
		// setFilters replaces any filters declared in the layout, so the ByteLimitInputFilter
		// built with limit 128 and the UTF-8 charset is the title's only filter.
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new ByteLimitInputFilter(128, "UTF-8");
		titleEdit.setFilters(filterArray);
		titleEdit.setOnClickListener(onClickListener);

		// 시작-종료 날짜 텍스트
		dateArrowImage = (ImageView) findViewById(R.id.iv_schedule_date_bar_arrow);
		dateLeftBar = (LinearLayout) findViewById(R.id.ll_schedule_date_bar_left);
		dateLeftBar.setOnClickListener(onClickListener);
		dateLeftText = (TextView) findViewById(R.id.tv_schedule_date_left);
		timeLeftText = (TextView) findViewById(R.id.tv_schedule_time_left);
		dateRightBar = (LinearLayout) findViewById(R.id.ll_schedule_date_bar_right);
		dateRightBar.setOnClickListener(onClickListener);
		dateRightText = (TextView) findViewById(R.id.tv_schedule_date_right);
		timeRightText = (TextView) findViewById(R.id.tv_schedule_time_right);

		// 날짜+시간 선택 위젯
		dateWheelView = (DateWheelViewMain) findViewById(R.id.ll_schedule_datewheelview);
		// Initial wheel setup. The first argument 1 is the same value updateDateWheelMode passes
		// for timed events; all-day mode passes 5.
		dateWheelView.setDate(1, WHEEL_DAY_COUNT, -1, true);
		dateWheelView.setDateWheelChangedListener(new DateWheelChangeListener() {

			@Override
			public void onDateChanged(long timeInMillis) {

				// setDateFromWheel writes every wheel change into startCalendar or endCalendar,
				// according to dateSelectMode.
				setDateFromWheel(timeInMillis);
			}
		});
		// 날짜+시간 선택 위젯 - 구분선
		wheelLine = findViewById(R.id.wline_schedule_datewheelview);
		// 날짜 선택 - 종일 체크 버튼 바
		allDayBar = (LinearLayout) findViewById(R.id.ll_allday_bar);
		allDayLine = findViewById(R.id.wline_allday);
		// 종일 체크 버튼
		findViewById(R.id.btn_allday).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button's selected state is the source for isAllDay: the new value is its
				// inverse, and it is written back so both stay equal. fillFromDetail marks the
				// button selected for all-day details to keep this pairing.
				isAllDay = !v.isSelected();
				v.setSelected(isAllDay);

				updateDateWheelMode();
			}
		});

		scrollView = (ScrollView) findViewById(R.id.schedule_add_scrollview);
		// Any scroll of the form closes an open date panel, so the shifted layout never scrolls
		// while the panel is open.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {

				if (isDatePanelShown) {
					hideDatePanel();
				}
			}
		});
		// The panel animations slide this container down and up and then fix its position through
		// its top margin.
		containerLayout = (LinearLayout) findViewById(R.id.ll_schedule_add_container);

		// 장소 정보
		placeEdit = (EditText) findViewById(R.id.et_schedule_add_place);
		placeEdit.setOnClickListener(onClickListener);
		findViewById(R.id.tvbtn_schedule_add_place).setOnClickListener(onClickListener);

		// 내용 정보
		contentsEdit = (EditText) findViewById(R.id.et_schedule_add_contents);
		contentsEdit.setOnClickListener(onClickListener);

		// 반복 정보
		findViewById(R.id.ll_schedule_add_repeat).setOnClickListener(onClickListener);
		repeatText = (TextView) findViewById(R.id.tv_schedule_add_repeat);

		// 알림시간 정보
		findViewById(R.id.ll_schedule_add_notification).setOnClickListener(onClickListener);
		alarmContainer = (LinearLayout) findViewById(R.id.ll_schedule_add_notification_addbar);
		alarmText = (TextView) findViewById(R.id.tv_schedule_add_notification);

		// 공개범위 정보
		publicUserLayout = (LinearLayout) findViewById(R.id.ll_schedule_user_public);
		publicUserLayout.setOnClickListener(onClickListener);
		publicUserLine = findViewById(R.id.wline_schedule_user_public);
		publicUserText = (TextView) findViewById(R.id.tv_schedule_user_public);

		// 참여자
		playerLayout = (LinearLayout) findViewById(R.id.ll_schedule_user_player);
		playerLayout.setOnClickListener(onClickListener);
		playerLine = findViewById(R.id.wline_schedule_user_player);
		playerText = (TextView) findViewById(R.id.tv_schedule_user_player);

		// 등록자
		registrantLayout = (LinearLayout) findViewById(R.id.ll_schedule_add_registrant);
		registrantLayout.setOnClickListener(onClickListener);
		registrantLine = findViewById(R.id.view_w_line_registrant);
		registrantText = (TextView) findViewById(R.id.tv_schedule_registrant);

		// 초대자
		inviterLayout = (LinearLayout) findViewById(R.id.ll_schedule_add_inviter);
		inviterLayout.setOnClickListener(onClickListener);
		inviterLine = findViewById(R.id.view_w_line_inviter);
		inviterText = (TextView) findViewById(R.id.tv_schedule_add_inviter);

		// 예약정보 정보
		resourceContainer = (LinearLayout) findViewById(R.id.ll_schedule_add_resource_items);

		// 관련파일 정보
		findViewById(R.id.ll_schedule_add_files).setOnClickListener(onClickListener);
		fileText = (TextView) findViewById(R.id.tv_schedule_add_files);
		// Both file lists start empty rather than null, because refreshFileViews and
		// onAttachResult use fileList without a null check.
		fileList = new ArrayList<AttFileInfo>();
		deletedFileList = new ArrayList<AttFileInfo>();

		// 포스트잇 정보
		findViewById(R.id.ll_schedule_add_note).setOnClickListener(onClickListener);
		noteText = (TextView) findViewById(R.id.tv_schedule_add_note);
	}

	/**
	 * 달력에서 선택된 일정의 시간 정보를 계산하여 시작일/종료일 멤버 변수에 계산 후 할당
	 * 
	 * @param bundle - 액티비티 호출 intent 에서 전달되어지는 데이터
	 */
	private void applyCalendarTimes(Bundle bundle) {

		// Defaults to the current time in the device's default locale when no usable time was
		// passed.
		startCalendar = Calendar.getInstance(Locale.getDefault());

		// A missing key, or a value of 0 or less, keeps the current time.
		if (bundle != null && bundle.containsKey("date_data_TimeInMillis")) {

			long timeInMillis = bundle.getLong("date_data_TimeInMillis", 0);
			if (timeInMillis > 0) {

				startCalendar.setTimeInMillis(timeInMillis);
			}
		}

		// 시작 시간을 정시로만 설정하기 위한 작업
		if (startCalendar.get(Calendar.MINUTE) != 0) {

			startCalendar.add(Calendar.HOUR, 1);
			startCalendar.set(Calendar.MINUTE, 0);
		}

		// The end is a separate clone one hour after the start, so later edits to one Calendar do
		// not move the other.
		endCalendar = (Calendar) startCalendar.clone();
		endCalendar.add(Calendar.HOUR, 1);
	}

	/**
	 * 일정 등록/수정 상태에 따른 타이틀바 UI 설정형태 변경
	 */
	private void updateTitleBar() {

		// Add mode shows an add label and modify mode a finish button; onTitleButtonClick handles
		// both ids the same way.
		if (!isModifyMode) {

			getTitleView().setTitleText(getString(R.string.schedule_add_title));
			// 저장 버튼
			getTitleView().setRightButton(CommonTitleView.TYPE_ADD_LABEL);
		} else {

			getTitleView().setTitleText(getString(R.string.schedule_modify_title));
			// 수정
			getTitleView().setRightButton(CommonTitleView.TYPE_FINISH);
		}

		// 뒤로 가기
		getTitleView().setLeftButton(CommonTitleView.TYPE_CANCEL);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity#onTitleButtonClick
	 * (int)
	 */
	@Override
	public void onTitleButtonClick(int id) {
		switch (id) {
		case CommonTitleView.TYPE_ADD_LABEL:
		case CommonTitleView.TYPE_FINISH:

			long selectedTime = 0;
			// A negative duration (end before start) is rejected, while equal start and end pass.
			// For example, start 15:00 and end 14:00 give -3600000 ms and show the time warning.
			selectedTime = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();

			if (0 > selectedTime) {
				DialogHelper.showDialog(ScheNewAddModifyActivity.this, null, getString(R.string.schedule_time_warning));
			} else {
				// gbnCode is only set once a calendar is applied, by applyCalendarSelection or the
				// fill methods. A save tapped while the writable-calendar request is still pending
				// therefore asks for a type first.
				if (StringUtils.isEmpty(scheduleData.getgbnCode())) {
					DialogHelper
							.showDialog(ScheNewAddModifyActivity.this, null, getString(R.string.schedule_type_in));
				} else {
					if (StringUtils.isEmpty(titleEdit.getText().toString())) {
						DialogHelper.showDialog(ScheNewAddModifyActivity.this, null,
								getString(R.string.schedule_detail_title_in));
					} else {
						// calendarItem becomes null when no writable or owned calendar was found.
						// The screen is closing in that case, but a save tapped before that is
						// stopped here.
						if (calendarItem == null) {
							DialogHelper.showDialog(ScheNewAddModifyActivity.this, null,
									getString(R.string.schenew_empty_calendar_in_foraddschedule));
							return;
						}

						// Calendar types G and GA are saved through TaskGoogleData; every other
						// type goes through the server request chain.
						if (calendarItem.getcalType().equals("GA") || calendarItem.getcalType().equals("G")) {

							saveGoogleEvent();
						} else {
							submitSchedule();
						}
					}
				}
			}
			break;
		default:

			// Any other title button, such as cancel, hides the soft keyboard before the base
			// class handles it.
			KeyboardUtils.setSoftInputVisible(getWindow(), false);
			super.onTitleButtonClick(id);
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {

		// Back first closes an open date panel; only a second back leaves the screen.
		if (isDatePanelShown) {
			hideDatePanel();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Activity 기동 설정 값에 따른 멤버변수 data 할당
	 * 
	 * @param bundle - 액티비티 호출 intent 에서 전달되어지는 데이터
	 */
	private void applyIntentData(Bundle bundle) {

		// 일정등록/수정 데이터
		scheduleData = new InsertMtSchedule();
		// 일정 상세 데이터
		MtScheNewDetail scheNewDetail = null;

		/*
		 * 액티비티 기동 설정 데이터 체크 및 로직 처리
		 */
		if (bundle != null) {

			// 파라미터로 쪽지 리스트 데이터가 전달되는 경우
			if (bundle.containsKey("extra_add_list")) {

				// The three launch keys are exclusive and checked in this order: a note list, a
				// schedule to modify, a calendar item. A note list asks the server for writable
				// calendars with an empty type, and the response picks the calendar.
				try {

					noteList = JsonUtils.fromJson(bundle.getString("extra_add_list"),
							new TypeReference<ArrayList<SchNoteList>>() {
							});

					// 일정등록/수정 데이터에 저장
					scheduleData.setnoteList(noteList);

					// 달력 리스트 로딩
					loadNoteList("");
				} catch (Exception e) {

					e.printStackTrace();
				}
				// 일정 수정 파라미터가 전달되는 경우
			} else if (bundle != null && bundle.containsKey("data_modify")) {

				// 구글 일정인지 구분
				if (bundle.containsKey("data_modify_google") && bundle.getBoolean("data_modify_google")) {

					isGoogleModify = true;
				}

				try {

					isModifyMode = true;

					scheNewDetail = JsonUtils.fromJson(bundle.getString("data_modify"), MtScheNewDetail.class);

				} catch (Exception e) {

					e.printStackTrace();
				}
				// 파라미터로 일정 유형 데이터가 전달되는 경우
			} else if (bundle != null && bundle.containsKey("data_item")) {

				try {

					calendarItem = JsonUtils.fromJson(bundle.getString("data_item"), CalendarItem.class);

					// The caller's calendar type decides how startup continues. MYALL, EALL, MALL
					// and MMY ask the server for a writable calendar of type empty, E, M and M
					// respectively. G and GA sync the Google account's calendar list first. Any
					// other type is applied directly.
					if (calendarItem.getcalType().equals("MYALL")) {
						// 나의 전체 일정

						loadNoteList("");
					} else if (calendarItem.getcalType().equals("EALL")) {

						loadNoteList("E");
					} else if (calendarItem.getcalType().equals("MALL")) {

						loadNoteList("M");
					} else if (calendarItem.getcalType().equals("MMY")) {

						loadNoteList("M");
					} else {

						// 구글 연동 일정 체크
						if (calendarItem.getcalType().equals("G") || calendarItem.getcalType().equals("GA")) {

							loadGoogleCalendarData();
						} else {

							applyCalendarSelection();
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		/*
		 * 일정 등록/수정 유무 체크하여 저장된 데이터 초기화
		 */
		if (isModifyMode && scheNewDetail != null) {

			if (isGoogleModify) {
				fillModifyDetail(scheNewDetail);
			} else {
				fillFromDetail(scheNewDetail);
				// 알림설정 사용 유무 체크
				requestAlarmUse();
			}
		} else {

			// 디폴트 데이터 설정
			initDefaultData();
			// 알림설정 사용 유무 체크
			requestAlarmUse();
		}
	}

	/**
	 * @brief 일정등록 데이터 기본 설정 초기화
	 * @details 1. 일정 유형 뷰 설정 2. 날짜 텍스트 설정 3. 반복 텍스트 설정 4. 알람시간 5. 참여자
	 *          6. 공개 범위 설정 7. 예약정보 숨김 8. 포스트잇 설정
	 */
	private void initDefaultData() {

		// 1. 일정 유형 뷰 설정
		updateCalendarTypeViews();

		// 2. 날짜 텍스트 설정
		updateStartDateText();
		// The end text is updated after the start text because it compares itself with the start
		// date shown on the left.
		updateEndDateText();

		// 3. 반복 텍스트 설정
		applyRepeat("10", "");

		// 4. 알람시간
		alarmContainer.setVisibility(View.GONE);
		alarmText.setText(R.string.schedule_add_notification_in);

		// 5. 참여자
		if (playerUserList == null) {

			playerUserList = new ArrayList<ScheNewUserList>();
		}

		// The current user, taken from the session context, is added as the first participant with
		// userType 10 and orgType E.
		ScheNewUserList newPlayer = new ScheNewUserList();
		newPlayer.setuserType("10");
		newPlayer.setorgType("E");
		newPlayer.setcompSeq(sContext.getCompSeq());
		newPlayer.setorgSeq(sContext.getEmpSeq());
		newPlayer.setorgName(sContext.getEmpName());
		newPlayer.setGroupSeq(sContext.getGroupSeq());
		newPlayer.setDeptSeq(sContext.getDeptSeq());

		playerUserList.add(newPlayer);

		// The label changes only when the session has an employee name; otherwise the layout's
		// placeholder stays.
		if (StringUtils.isNotEmpty(sContext.getEmpName())) {

			playerText.setText(sContext.getEmpName() + " " + sContext.getPositionName());
			playerText.setTextColor(getResources().getColor(R.color.textcol2));
		}

		// 6. 공개 범위 설정
		if (calendarItem != null) {

			// The public range starts from the chosen calendar's own user list. When calendarItem
			// is still null because it loads later from the server, that response sets the range
			// instead.
			setPublicRange(null, calendarItem.getcalUserList());
		}

		// 7. 예약정보 숨김
		findViewById(R.id.ll_schedule_add_resource).setVisibility(View.GONE);
		findViewById(R.id.wline_resource).setVisibility(View.GONE);

		// 8. 포스트잇 설정
		refreshNoteViews();
	}

	/**
	 * @brief 일정상세 상세데이터 정보 일정등록/수정 멤버변수들에 할당
	 * @param detailData - 일정상세 상세데이터
	 */
	public void fillFromDetail(MtScheNewDetail detailData) {

		/*
		 * 일정 Seq 값 설정
		 */
		scheduleData.setSchmSeq(detailData.getSchmSeq());
		/*
		 * 일정 일련번호 값 설정
		 */
		scheduleData.setSchSeq(detailData.getSchSeq());
		/*
		 * 외부 캘린터 구분 값 설정
		 */
		scheduleData.setmcalSeq(detailData.getmcalSeq());
		/*
		 * 일정 구분 값 설정
		 */
		scheduleData.setgbnCode(detailData.getgbnCode());
		/*
		 * 상세 정보 값 설정
		 */
		scheduleData.setgbnSeq(detailData.getgbnSeq());
		/*
		 * 일정 종류 값 설정
		 */
		scheduleData.setschGbnCode(detailData.getschGbnCode());

		// 일정 유형(달력) 데이터 생성
		calendarItem = new CalendarItem();
		// A calendar item is rebuilt from the detail, with its type taken from gbnCode and its
		// insertRwGbn set to w so it counts as writable. Unlike fillModifyDetail, calTypeSeq is
		// not set here.
		calendarItem.setmcalSeq(detailData.getmcalSeq());
		calendarItem.setcalType(detailData.getgbnCode());
		calendarItem.setcalTitle(detailData.getcalTitle());
		calendarItem.setcalColor(detailData.getcalColor());
		calendarItem.setinsertRwGbn("w");

		// 생성한 일정 유형(달력) 데이터 뷰에 반영
		updateCalendarTypeViews();

		/*
		 * 일정 제목 정보 값 설정
		 */
		scheduleData.setSchTitle(detailData.getSchTitle());
		titleEdit.setText(detailData.getSchTitle());
		/*
		 * 종일 정보 값 설정
		 */
		String alldayYn = detailData.getalldayYn();

		// An empty all-day flag is treated as N, so isAllDay becomes false.
		if (StringUtils.isEmpty(alldayYn)) {

			alldayYn = "N";
		}

		scheduleData.setalldayYn(alldayYn);
		isAllDay = alldayYn.equals("Y");
		/*
		 * 일정 시작/종료 날짜 정보 값 설정
		 */
		scheduleData.setstartDate(detailData.getstartDate());
		scheduleData.setendDate(detailData.getendDate());

		// The stored strings use the yyyyMMddHHmm pattern. They are also kept in scheduleData, so
		// submitSchedule can later tell whether the user changed the times.
		long nStartDate = DateUtils.parseMillisWithContext(getApplicationContext(), "yyyyMMddHHmm",
				detailData.getstartDate());
		long nEndDate = DateUtils.parseMillisWithContext(getApplicationContext(), "yyyyMMddHHmm",
				detailData.getendDate());

		if (isAllDay) {
			findViewById(R.id.btn_allday).setSelected(true);
		}

		startCalendar.setTimeInMillis(nStartDate);
		endCalendar.setTimeInMillis(nEndDate);

		// With dateSelectMode still NONE, this sets the wheel to 0 ms, switches the wheel mode and
		// time labels for all-day, and refreshes both date texts.
		updateDateWheelMode();
		/*
		 * 장소 정보 값 설정
		 */
		scheduleData.setschPlace(detailData.getschPlace());
		placeEdit.setText(detailData.getschPlace());

		// 장소 파일은 첫 번째 항목만 사용
		ArrayList<AttFileInfo> tempPlaceFileList = detailData.getplaceFileList();

		// Only the first place file is kept. placeFileId is its server id, and uploadPlaceFile
		// reads the id again from placeFile at save time.
		if (tempPlaceFileList != null && tempPlaceFileList.size() > 0) {
			placeFile = tempPlaceFileList.get(0);
			placeFileId = placeFile.getFileId();

			scheduleData.setplaceFileId(placeFileId);
		}

		/*
		 * 내용 정보 값 설정
		 */
		scheduleData.setcontents(detailData.getcontents());
		contentsEdit.setText(detailData.getcontents());
		/*
		 * 반복 FLAG 정보 값 설정
		 */
		scheduleData.setrepeatType(detailData.getrepeatType());
		/*
		 * 반복종료 날짜 정보 값 설정
		 */
		scheduleData.setrepeatEndDay(detailData.getrepeatEndDay());
		// 반복 설정 정보 - 뷰
		applyRepeat(detailData.getrepeatType(), detailData.getrepeatEndDay());

		// 알람시간 Flag 정보 값 설정
		scheduleData.setschAlarmList(detailData.getschAlarmList());
		alarmList = detailData.getschAlarmList();
		// 알람시간 - 뷰 업데이트
		refreshAlarmViews();

		// 공개범위 정보 - 상세
		ArrayList<ScheNewUserList> tempUserList = detailData.getschUserList();
		// Users are split by userType: 10 goes to participants and 20 to the public range.
		// Employee entries (orgType E) missing from the local organization database are skipped
		// entirely, so they are neither shown nor sent again on save.
		if (tempUserList != null && tempUserList.size() > 0) {

			OrganizeHelper instanse = OrganizeHelper.getInstance(this);

			// 기본 공개범위 데이터 설정
			if (playerUserList == null) {

				playerUserList = new ArrayList<ScheNewUserList>();
			}

			if (publicUserList == null) {

				publicUserList = new ArrayList<ScheNewUserList>();
			}

			String strPlayerName = "";
			String strPublicName = "";

			for (ScheNewUserList userList : tempUserList) {

				String temp_duty = "";
				if (userList.getorgType().equals("E")) {

					EmployeeInfo temp_empInfo = instanse.getEmployee(userList.getorgSeq());
					if (temp_empInfo != null) {

						temp_duty = temp_empInfo.getCustomDutyPosition(this);
					} else {
						// 직원정보가 동기화된 전체직원에 없는 경우에는 보여주지 않는다.
						continue;
					}
				}

				// Names are joined with commas, each followed by a space and its duty position
				// when one is known. For example, Alpha with duty Lead and Beta with none give
				// "Alpha Lead,Beta".
				if (userList.getuserType().equals("10")) {

					if (!StringUtils.isEmpty(strPlayerName)) {
						strPlayerName += ",";
					}
					strPlayerName += userList.getorgName();

					if (!StringUtils.isEmpty(temp_duty)) {
						strPlayerName += " " + temp_duty;
					}

					playerUserList.add(userList);
				} else if (userList.getuserType().equals("20")) {

					if (!StringUtils.isEmpty(strPublicName)) {
						strPublicName += ",";
					}
					strPublicName += userList.getorgName();

					if (!StringUtils.isEmpty(temp_duty)) {
						strPublicName += " " + temp_duty;
					}

					publicUserList.add(userList);
				}
			}

			// 참여자 뷰 업데이트
			if (StringUtils.isNotEmpty(strPlayerName)) {

				playerText.setText(strPlayerName);
				playerText.setTextColor(getResources().getColor(R.color.textcol2));
			}

			// 공개범위 뷰 업데이트
			if (StringUtils.isNotEmpty(strPublicName)) {

				publicUserText.setText(strPublicName);
				publicUserText.setTextColor(getResources().getColor(R.color.textcol2));
			}
		}

		// 예약정보 collection
		resourceList = detailData.getresList();
		// resourceList is the detail's own list object, also set on scheduleData. Later cancel and
		// delete actions edit it in place.
		scheduleData.setresList(resourceList);
		// 예약정보 - 뷰 업데이트
		refreshResourceViews();

		// 파일을 리스트로 받아 오기 때문에 처음에 나오는 FileId를 저장
		fileList = detailData.getfileList();
		// A null file list becomes an empty one, and the first file's id is stored on
		// scheduleData.
		if (fileList == null) {
			fileList = new ArrayList<AttFileInfo>();
		}
		if (fileList != null && fileList.size() > 0) {
			AttFileInfo tempFileInfo = fileList.get(0);
			scheduleData.setfileId(tempFileInfo.getFileId());
		}
		// 관련파일 - 뷰 업데이트
		refreshFileViews();

		// 포스트잇 collection
		scheduleData.setnoteList(detailData.getnoteList());
		noteList = detailData.getnoteList();
		// 포스트잇 - 뷰 업데이트
		refreshNoteViews();

		/*
		 * 초대자 정보 세팅
		 */
		inviterList = detailData.getschInviterList();
		// A personal (E) schedule with any inviters sets hasInviter, which stops
		// openCalendarPicker from changing its calendar. The label lists only non-master inviters
		// found in the local organization database.
		if (inviterList != null && inviterList.size() > 0) {
			if (detailData.getgbnCode().equals("E")) {
				hasInviter = true;
			}

			String tempInvitername = "";
			OrganizeHelper instanse = OrganizeHelper.getInstance(this);
			for (ScheNewInviterList inviter : inviterList) {
				EmployeeInfo tempEmp = instanse.getEmployee(inviter.getEmpSeq());
				if (tempEmp != null) {
					if (!inviter.getInviterType().equals(ScheNewInviterList.TYPE_MASTER)) {
						String tempDuty = tempEmp.getCustomDutyPosition(this);
						if (!StringUtils.isEmpty(tempInvitername)) {
							tempInvitername += ",";
						}
						tempInvitername += inviter.getEmpName();
						if (!StringUtils.isEmpty(tempDuty)) {
							tempInvitername += " " + tempDuty;
						}
					}
				}
			}
			if (StringUtils.isNotEmpty(tempInvitername)) {
				inviterText.setText(tempInvitername);
				inviterText.setTextColor(getResources().getColor(R.color.textcol2));
			}
		}

		/*
		 * 초대자 type 정보 값 설정
		 */
		scheduleData.setinviterType(detailData.getinviterType());

		/*
		 * 등록자 정보 세팅
		 */
		String strRegistEmpSeq = "";
		String strRegistEmpName = "";

		// The registrant is the inviter of master type; it is searched for only when the detail
		// has an inviter type.
		if (StringUtils.isNotEmpty(detailData.getinviterType())) {
			for (ScheNewInviterList item : detailData.getschInviterList()) {
				if (item.getInviterType().equals(ScheNewInviterList.TYPE_MASTER)) {
					strRegistEmpSeq = item.getEmpSeq();
					strRegistEmpName = item.getEmpName();
					break;
				}
			}
		}

		// The registrant row appears only when a master inviter exists and is someone other than
		// the current user; otherwise the row is hidden.
		if (StringUtils.isNotEmpty(strRegistEmpSeq) && !sContext.getEmpSeq().equals(strRegistEmpSeq)) {
			registrantLayout.setVisibility(View.VISIBLE);
			registrantLine.setVisibility(View.VISIBLE);

			EmployeeInfo tempEmp = OrganizeHelper.getInstance(this).getEmployee(strRegistEmpSeq);
			// Tapping the registrant opens the employee detail only when the employee is in the
			// local database. Otherwise the row shows the stored name, or the unknown text when
			// that name is empty.
			String strRegistantName = tempEmp == null ? getString(R.string.unknown) : tempEmp.getCustomName(this, true);

			if (tempEmp != null) {
				registrantText.setText(strRegistantName);
				registrantText.setTag(tempEmp);

				registrantText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(IntentActions.EMPLOYEE_DETAIL);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						intent.putExtra("data", (EmployeeInfo) v.getTag());
						startActivity(intent);
					}
				});
			} else {
				String strDefaultName = getString(R.string.unknown);
				String strName = StringUtils.isNotEmpty(strRegistEmpName) ? strRegistEmpName : strDefaultName;

				registrantText.setText(strName);
			}
		} else {

			registrantLayout.setVisibility(View.GONE);
			registrantLine.setVisibility(View.GONE);
		}
	}

	/**
	 * @brief MtScheNewDetail 데이터 -> InsertMtSchedule 데이터 변환 작업
	 * @param detailData - 일정 상세 데이터
	 */
	private void fillModifyDetail(MtScheNewDetail detailData) {

		// 일정Seq
		scheduleData.setSchmSeq(detailData.getSchmSeq());
		// 일정 일련번호
		scheduleData.setSchSeq(detailData.getSchSeq());
		// 외부 캘린터 구분
		scheduleData.setmcalSeq(detailData.getmcalSeq());
		// 일정 구분
		scheduleData.setgbnCode(detailData.getgbnCode());

		// 일정 유형(달력) 데이터 생성
		calendarItem = new CalendarItem();
		// Unlike fillFromDetail, calTypeSeq is set from gbnSeq, because TaskGoogleData reads it as
		// the Google calendar id. originalCalendarSeq keeps the same value, so a later modify can
		// tell whether the calendar changed.
		calendarItem.setmcalSeq(detailData.getmcalSeq());
		calendarItem.setcalType(detailData.getgbnCode());
		calendarItem.setcalTypeSeq(detailData.getgbnSeq());
		calendarItem.setcalTitle(detailData.getcalTitle());
		calendarItem.setcalColor(detailData.getcalColor());
		calendarItem.setinsertRwGbn("w");

		// 수정 이전 달력을 알기 위해 설정
		originalCalendarSeq = detailData.getgbnSeq();

		// 생성한 일정 유형(달력) 데이터 뷰에 반영
		updateCalendarTypeViews();

		// 일정 제목 정보
		scheduleData.setSchTitle(detailData.getSchTitle());
		titleEdit.setText(detailData.getSchTitle());
		// 일정 시작/종료 날짜 정보
		scheduleData.setstartDate(detailData.getstartDate());
		scheduleData.setendDate(detailData.getendDate());

		// Only the title, times, contents and repeat flag are loaded. All-day, place, alarms,
		// users, files and notes are not, and isAllDay keeps its initial false.
		long nStartDate = DateUtils.parseMillisWithContext(getApplicationContext(), "yyyyMMddHHmm",
				detailData.getstartDate());
		startCalendar.setTimeInMillis(nStartDate);

		long nEndDate = DateUtils.parseMillisWithContext(getApplicationContext(), "yyyyMMddHHmm",
				detailData.getendDate());
		endCalendar.setTimeInMillis(nEndDate);

		updateStartDateText();
		updateEndDateText();
		// 내용 정보
		scheduleData.setcontents(detailData.getcontents());
		contentsEdit.setText(detailData.getcontents());
		// 반복 FLAG정보
		scheduleData.setrepeatType(detailData.getrepeatType());
	}

	/**
	 * 선택된 일정유형(달력) 데이터 -> 뷰 반영
	 */
	private void updateCalendarTypeViews() {
		// There is nothing to show until a calendar is chosen; callers may run before the server
		// or Google calendar list has answered.
		if (calendarItem == null) {
			return;
		}

		// 색상 아이콘
		ImageView iconColorImage = (ImageView) findViewById(R.id.iv_color_icon);
		// An empty color leaves the chip's previous background.
		if (StringUtils.isNotEmpty(calendarItem.getcalColor())) {
			iconColorImage.setBackground(ImageUtils.createColorChipDrawable(this, calendarItem.getcalColor()));
		}

		// 캘린더 명
		TextView iconText = (TextView) findViewById(R.id.tv_calendar_name);
		iconText.setText(calendarItem.getcalTitle());

		/*
		 * 캘린더 유형 코드 - 일정 유형
		 */
		TextView iconCalCodeIcon = (TextView) findViewById(R.id.tv_calendar_code_icon);
		// Rows are chosen by scheduleData's gbnCode, not by calendarItem's type. An empty code
		// returns before any row visibility changes.
		String strGbnCode = scheduleData.getgbnCode();

		if (StringUtils.isEmpty(strGbnCode)) {
			return;
		}

		// 개인일정인 경우
		if ("E".equals(strGbnCode)) {

			iconCalCodeIcon.setVisibility(View.VISIBLE);
			iconCalCodeIcon.setText(R.string.schedule_type_personal);

			findViewById(R.id.ll_schedule_add_place).setVisibility(View.VISIBLE);
			findViewById(R.id.view_w_line_place).setVisibility(View.VISIBLE);

			findViewById(R.id.ll_schedule_add_repeat).setVisibility(View.VISIBLE);
			findViewById(R.id.view_w_line_repeat).setVisibility(View.VISIBLE);

			publicUserLayout.setVisibility(View.GONE);
			publicUserLine.setVisibility(View.GONE);

			playerLayout.setVisibility(View.GONE);
			playerLine.setVisibility(View.GONE);

			// 초대자
			// 나가기 protocol 이 없으면 초대자 항목을 숨긴다.
			if (!StringUtils.isNotEmpty(sContext.getProtocolUrl("P424"))) {
				AppLog.debug(TAG, "일정초대의 '나가기' 프로토콜이 없다.");
				inviterLayout.setVisibility(View.GONE);
				inviterLine.setVisibility(View.GONE);
			} else {
				inviterLayout.setVisibility(View.VISIBLE);
				inviterLine.setVisibility(View.VISIBLE);
			}

			// 공통옵션 중에서 일정초대를 사용을 안함으로 되어 있는 경우에는 적용시키지 말자.
			if (((BizboxNextApplication) getApplicationContext())
					.isOptionExplicitlyEnabled(OptionCode.SCHEDULE_INVITED_USE)) {

			} else {
				AppLog.debug(TAG, "공통옵션에 일정초대를 사용하지 않음으로 되어 있다.");
				inviterLayout.setVisibility(View.GONE);
				inviterLine.setVisibility(View.GONE);
			}

			findViewById(R.id.ll_schedule_add_files).setVisibility(View.VISIBLE);
			findViewById(R.id.wline_files).setVisibility(View.VISIBLE);

			findViewById(R.id.ll_schedule_add_note).setVisibility(View.VISIBLE);
			findViewById(R.id.wline_note).setVisibility(View.VISIBLE);
		} else if ("M".equals(strGbnCode) || "D".equals(strGbnCode)) {
			// 부서일정/공유일정인 경우 장소/반복/공개범위/파일/포스트잇 항목 적용

			iconCalCodeIcon.setVisibility(View.VISIBLE);
			// Codes M and D show every row except inviters, which only personal schedules use.
			iconCalCodeIcon.setText(R.string.schedule_type_department);

			findViewById(R.id.ll_schedule_add_place).setVisibility(View.VISIBLE);
			findViewById(R.id.view_w_line_place).setVisibility(View.VISIBLE);

			findViewById(R.id.ll_schedule_add_repeat).setVisibility(View.VISIBLE);
			findViewById(R.id.view_w_line_repeat).setVisibility(View.VISIBLE);

			publicUserLayout.setVisibility(View.VISIBLE);
			publicUserLine.setVisibility(View.VISIBLE);

			playerLayout.setVisibility(View.VISIBLE);
			playerLine.setVisibility(View.VISIBLE);

			// 초대자
			inviterLayout.setVisibility(View.GONE);
			inviterLine.setVisibility(View.GONE);

			findViewById(R.id.ll_schedule_add_files).setVisibility(View.VISIBLE);
			findViewById(R.id.wline_files).setVisibility(View.VISIBLE);

			findViewById(R.id.ll_schedule_add_note).setVisibility(View.VISIBLE);
			findViewById(R.id.wline_note).setVisibility(View.VISIBLE);
		} else if ("P".equals(strGbnCode)) {
			// 프로젝트 일정인 경우 초대자 정보 항목 제거

			iconCalCodeIcon.setVisibility(View.VISIBLE);
			// Project schedules get the same rows as M and D, with their own type label.
			iconCalCodeIcon.setText(R.string.schedule_type_project);

			findViewById(R.id.ll_schedule_add_place).setVisibility(View.VISIBLE);
			findViewById(R.id.view_w_line_place).setVisibility(View.VISIBLE);

			findViewById(R.id.ll_schedule_add_repeat).setVisibility(View.VISIBLE);
			findViewById(R.id.view_w_line_repeat).setVisibility(View.VISIBLE);

			publicUserLayout.setVisibility(View.VISIBLE);
			publicUserLine.setVisibility(View.VISIBLE);

			playerLayout.setVisibility(View.VISIBLE);
			playerLine.setVisibility(View.VISIBLE);

			// 초대자
			inviterLayout.setVisibility(View.GONE);
			inviterLine.setVisibility(View.GONE);

			findViewById(R.id.ll_schedule_add_files).setVisibility(View.VISIBLE);
			findViewById(R.id.wline_files).setVisibility(View.VISIBLE);

			findViewById(R.id.ll_schedule_add_note).setVisibility(View.VISIBLE);
			findViewById(R.id.wline_note).setVisibility(View.VISIBLE);
		} else if ("G".equals(strGbnCode)) {
			// 구글 일정인 경우 아이콘 표시, 일부 항목 제거

			iconCalCodeIcon.setVisibility(View.VISIBLE);
			// Only the exact code G reaches this branch. Place, participants, inviters, public
			// range, reservations and notes are removed. Repeat, alarm and files become INVISIBLE
			// so their space is kept. resetInputFields then clears the values those rows held.
			iconCalCodeIcon.setText(R.string.schenew_google);

			// 장소 정보 제거
			findViewById(R.id.ll_schedule_add_place).setVisibility(View.GONE);
			findViewById(R.id.view_w_line_place).setVisibility(View.GONE);

			// 반복 설정, 알리미 설정 뒷배경만 표시
			findViewById(R.id.ll_schedule_add_repeat).setVisibility(View.INVISIBLE);
			findViewById(R.id.view_w_line_repeat).setVisibility(View.INVISIBLE);
			findViewById(R.id.ll_schedule_add_notification).setVisibility(View.INVISIBLE);
			findViewById(R.id.view_w_line_notification).setVisibility(View.INVISIBLE);

			// 참여자, 초대자, 공개범위 제거
			playerLayout.setVisibility(View.GONE);
			playerLine.setVisibility(View.GONE);
			inviterLayout.setVisibility(View.GONE);
			inviterLine.setVisibility(View.GONE);
			publicUserLayout.setVisibility(View.GONE);
			publicUserLine.setVisibility(View.GONE);

			// 예약정보 제거
			findViewById(R.id.ll_schedule_add_resource).setVisibility(View.GONE);
			findViewById(R.id.wline_resource).setVisibility(View.GONE);

			// 관련파일 뒷배경만 표시
			findViewById(R.id.ll_schedule_add_files).setVisibility(View.INVISIBLE);
			findViewById(R.id.wline_files).setVisibility(View.INVISIBLE);

			// 포스트잇 제거
			findViewById(R.id.ll_schedule_add_note).setVisibility(View.GONE);
			findViewById(R.id.wline_note).setVisibility(View.GONE);

			resetInputFields();
		} else {
			// 일정유형에서 벗어났다.. 개인(E),공유(M/D),프로젝트(P), 구글(G) 중 하나가 아니다..
			iconCalCodeIcon.setVisibility(View.GONE);
			// Any other code, including GA, hides the type label and leaves row visibility as it
			// was.
			AppLog.debug(TAG, "InitScheduleGbn() 일정유형에서 벗어났다.. " + "개인(E),공유(M/D),프로젝트(P), 구글(G) 중 하나가 아니다.. "
					+ " strGbnCode:" + strGbnCode + ", selectCalendar.getcalTitle:" + calendarItem.getcalTitle()
					+ ", selectCalendar.getcalColor:" + calendarItem.getcalColor());
		}
	}

	/**
	 * 구글 일정 선택 시 장소, 반복, 알림시간, 참여자, 공개범위, 파일, 포스트잇 정보 초기화
	 */
	private void resetInputFields() {

		// Place, repeat, alarms, participants, public range, files and notes are cleared here,
		// both in their values and their labels.
		placeEdit.setText("");
		placeFile = null;

		repeatText.setText(R.string.schedule_detail_set_repeat_in);
		repeatText.setTextColor(getResources().getColor(R.color.textcol3));
		// repeatType becomes empty rather than 10. applyRepeat is not called, so the label is set
		// directly.
		repeatType = "";
		repeatEndDay = "";

		alarmContainer.setVisibility(View.GONE);
		alarmContainer.removeAllViews();
		alarmText.setVisibility(View.VISIBLE);
		alarmText.setText(R.string.schedule_add_notification_in);
		// Lists are emptied in place, so any object sharing the same list, such as scheduleData's
		// alarm list after fillFromDetail, sees the change too.
		if (alarmList != null) {
			alarmList.clear();
		}

		if (playerUserList != null) {
			playerUserList.clear();
		}
		playerText.setText(R.string.schedule_detail_participant_in);
		playerText.setTextColor(getResources().getColor(R.color.textcol3));

		if (publicUserList != null) {
			publicUserList.clear();
		}
		publicUserText.setText(R.string.schedule_detail_public_range_in);
		publicUserText.setTextColor(getResources().getColor(R.color.textcol3));

		if (fileList != null) {
			fileList.clear();
		}
		refreshFileViews();

		if (noteList != null) {
			noteList.clear();
		}
		refreshNoteViews();
	}

	/**
	 * 반복 설정 정보 뷰 업데이트
	 * 
	 * @param flag - 반복 타입
	 * @param enddate - 반복 종료 일자
	 */
	private void applyRepeat(String flag, String enddate) {

		// 1. 반복설정/반복종료 데이터 멤버변수 할당
		if (flag == null) {
			// A null type is treated as 10. The value must be numeric, because Integer.parseInt
			// throws NumberFormatException otherwise.
			flag = "10";
		}
		// The type and end day are kept here and only copied into scheduleData by saveSchedule.
		this.repeatType = flag;
		this.repeatEndDay = enddate;

		// 2. 반복 설정 표시 메시지 초기화
		String strRepeat = "";

		// Weekday, week-of-month, day and year labels are built from startCalendar at call time.
		// Changing the start afterwards does not refresh this label.
		switch (Integer.parseInt(flag)) {
		case 10:
			strRepeat = getString(R.string.repeat_none);
			break;
		case 20:
			strRepeat = getString(R.string.repeat_every_day);
			break;
		case 30:
			strRepeat = getString(R.string.repeat_on_weekday);
			break;
		case 40:
			// Pattern E formats startCalendar's day of the week into the label.
			strRepeat = getString(R.string.repeat_week,
					DateUtils.formatCalendar(getApplicationContext(), "E", startCalendar));
			break;
		case 50:
			strRepeat = getString(R.string.repeat_couple_week,
					DateUtils.formatCalendar(getApplicationContext(), "E", startCalendar));
			break;
		case 60:
			// The week-of-month is (day-1)/7+1. For example, day 14 gives 2 and day 15 gives 3.
			strRepeat = getString(R.string.repeat_weekday_of_month,
					String.valueOf(((startCalendar.get(Calendar.DAY_OF_MONTH) - 1) / 7) + 1),
					DateUtils.formatCalendar(getApplicationContext(), "E", startCalendar));
			break;
		case 70:
			strRepeat = getString(R.string.repeat_day_of_month,
					String.valueOf(startCalendar.get(Calendar.DAY_OF_MONTH)));
			break;
		case 80:
			strRepeat = getString(R.string.repeat_year,
					DateUtils.formatCalendar(getApplicationContext(), "MMM dd", startCalendar));
			break;
		}

		// An unknown numeric type leaves the text empty, so the placeholder label is shown.
		if (StringUtils.isNotEmpty(strRepeat)) {

			repeatText.setText(strRepeat);
			repeatText.setTextColor(getResources().getColor(R.color.textcol2));
		} else {

			repeatText.setText(R.string.schedule_detail_set_repeat_in);
			repeatText.setTextColor(getResources().getColor(R.color.textcol3));
		}
	}

	/**
	 * 알림시간 항목 설정
	 */
	@SuppressLint("InflateParams")
	private void refreshAlarmViews() {
		// With no alarms, the container is hidden and emptied and the placeholder text is shown.
		if (alarmList == null || alarmList.size() <= 0) {
			alarmContainer.setVisibility(View.GONE);
			alarmContainer.removeAllViews();
			alarmText.setVisibility(View.VISIBLE);
			alarmText.setText(R.string.schedule_add_notification_in);
			return;
		}

		alarmContainer.setVisibility(View.VISIBLE);
		alarmContainer.removeAllViews();
		alarmText.setVisibility(View.GONE);

		// At most one row is made per channel type 10, 20, 30 and 40, created on the first alarm
		// of that type. Later alarms of the same type are appended to that row's time text.
		View chatItem = null;
		View noticeItem = null;
		View mailItem = null;
		View smsItem = null;

		TextView wayText = null;

		for (int i = 0; alarmList.size() > i; ++i) {

			ScheNewAlarmList alarmItem = alarmList.get(i);

			int nAlarmType = -1;
			try {

				// An alarm whose type is not numeric is logged and skipped, so it gets no row.
				nAlarmType = Integer.parseInt(alarmItem.getalarmType());
			} catch (NumberFormatException e) {

				e.printStackTrace();

				continue;
			}

			TextView timeText = null;

			switch (nAlarmType) {
			case 10:

				// wayText is used only while a row is first built, to set its channel label and
				// colors.
				if (chatItem == null) {

					chatItem = getLayoutInflater().inflate(R.layout.view_schedule_additem_notification,
							alarmContainer, false);

					wayText = (TextView) chatItem.findViewById(R.id.tv_notification_way);
					wayText.setText(R.string.schedule_notification_way_chat);
					wayText.setBackgroundResource(R.drawable.label_purple_read);
					wayText.setTextColor(getResources().getColor(R.color.label_purple));
				}

				timeText = (TextView) chatItem.findViewById(R.id.tv_notification_time);
				break;
			case 20:

				if (noticeItem == null) {

					noticeItem = getLayoutInflater().inflate(R.layout.view_schedule_additem_notification,
							alarmContainer, false);

					wayText = (TextView) noticeItem.findViewById(R.id.tv_notification_way);
					wayText.setText(R.string.schedule_notification_way_noti);
					wayText.setBackgroundResource(R.drawable.label_blue_read);
					wayText.setTextColor(getResources().getColor(R.color.label_blue));
				}

				timeText = (TextView) noticeItem.findViewById(R.id.tv_notification_time);
				break;
			case 30:

				if (mailItem == null) {

					mailItem = getLayoutInflater().inflate(R.layout.view_schedule_additem_notification,
							alarmContainer, false);

					wayText = (TextView) mailItem.findViewById(R.id.tv_notification_way);
					wayText.setText(R.string.schedule_notification_way_mail);
					wayText.setBackgroundResource(R.drawable.label_mint_read);
					wayText.setTextColor(getResources().getColor(R.color.label_mint));
				}

				timeText = (TextView) mailItem.findViewById(R.id.tv_notification_time);
				break;
			case 40:

				if (smsItem == null) {

					smsItem = getLayoutInflater().inflate(R.layout.view_schedule_additem_notification,
							alarmContainer, false);

					wayText = (TextView) smsItem.findViewById(R.id.tv_notification_way);
					wayText.setText(R.string.schedule_notification_way_sms);
					wayText.setBackgroundResource(R.drawable.label_green_read);
					wayText.setTextColor(getResources().getColor(R.color.label_green));
				}

				timeText = (TextView) smsItem.findViewById(R.id.tv_notification_time);
				break;
			}

			// Appends this alarm's time to whatever text the row's time view already holds.
			appendAlarmText(alarmItem, timeText);
		}

		// Rows are added in the fixed order chat, notification, mail, SMS, whatever the order of
		// alarmList.
		if (chatItem != null) {

			alarmContainer.addView(chatItem);
		}
		if (noticeItem != null) {

			alarmContainer.addView(noticeItem);
		}
		if (mailItem != null) {

			alarmContainer.addView(mailItem);
		}
		if (smsItem != null) {

			alarmContainer.addView(smsItem);
		}
	}

	/**
	 * 알림시간 리스트 아이템 항목 텍스트 설정
	 * 
	 * @param alarmList - 알림설정 데이터
	 * @param alarmText - 알림시간 텍스트View
	 */
	private void appendAlarmText(ScheNewAlarmList alarmList, TextView alarmText) {

		// The row's current text is read back so several alarms of one type accumulate, separated
		// by a comma and a space.
		String strAlarmText = alarmText.getText().toString();

		if (StringUtils.isNotEmpty(strAlarmText)) {
			strAlarmText += ", ";
		}

		// Type 90 carries an exact time string, sliced into a yyyy.MM.dd HH:mm layout from
		// characters 0-4, 4-6, 6-8, 8-10 and the rest. The string must have at least 10 characters
		// or substring throws. Other types show their prepared name.
		if (alarmList.getalarmTimeDiv().equals("90")) {

			String sAlarmDate = alarmList.getalarmRealDate();

			sAlarmDate = String.format("%s.%s.%s %s:%s", sAlarmDate.substring(0, 4), sAlarmDate.substring(4, 6),
					sAlarmDate.substring(6, 8), sAlarmDate.substring(8, 10), sAlarmDate.substring(10,
							sAlarmDate.length()));

			strAlarmText += sAlarmDate;
		} else {

			strAlarmText += alarmList.getalarmTimeNm();
		}

		alarmText.setText(strAlarmText);
	}

	/**
	 * 예약정보 리스트 뷰 업데이트 작업 정의
	 */
	private void refreshResourceViews() {

		// 종료 시간이 지나지 않은 경우에만 예약 상태와 취소 버튼을 표시
		Calendar nowTime = Calendar.getInstance(Locale.getDefault());
		// Status icons and cancel buttons are shown only while the current time is not after
		// endCalendar; past schedules show reservation names only.
		boolean hasShow = nowTime.getTimeInMillis() > endCalendar.getTimeInMillis() ? false : true;

		if (resourceList != null && resourceList.size() > 0) {
			for (int i = 0; resourceList.size() > i; ++i) {
				ScheNewResource resourceItem = resourceList.get(i);

				// One row is inflated and appended per reservation, after whatever the container
				// already holds.
				View itemView = getLayoutInflater().inflate(R.layout.view_schenew_additem_resource, resourceContainer,
						false);
				TextView resourceNameText = (TextView) itemView.findViewById(R.id.tv_schedule_resource_name);
				resourceNameText.setText(resourceItem.getresName());

				TextView cancelBtn = (TextView) itemView.findViewById(R.id.btn_schedule_resource_delete_cancel);
				cancelBtn.setText(R.string.btn_cancel);
				cancelBtn.setOnClickListener(onClickListener);
				// onResourceCancelClick reads the reservation from this tag.
				cancelBtn.setTag(resourceItem);

				ImageView resourceImage = (ImageView) itemView.findViewById(R.id.iv_icon_resource);

				if (hasShow) {

					String strResStatus = resourceItem.getresStatus();

					// Reservations already cancelled (CR, CA) hide the icon and start with the
					// delete label, so one tap removes them. RE and RJ show the off icon, RC and
					// CO the on icon, and other statuses keep the layout's icon.
					if ("CR".equals(strResStatus) || "CA".equals(strResStatus)) {
						// 예약취소
						resourceImage.setVisibility(View.GONE);
						cancelBtn.setText(R.string.btn_del);
					} else if ("RE".equals(strResStatus) || "RJ".equals(strResStatus)) {
						// 예약거절
						resourceImage.setImageResource(R.drawable.cal_resour_l_off);
					} else if ("RC".equals(strResStatus) || "CO".equals(strResStatus)) {
						// 예약승인
						resourceImage.setImageResource(R.drawable.cal_resour_l_on);
					}
				} else {

					resourceImage.setVisibility(View.GONE);
					cancelBtn.setVisibility(View.GONE);
				}

				resourceContainer.addView(itemView);
			}
		} else {

			// A null or empty list hides the reservation section and its line.
			findViewById(R.id.ll_schedule_add_resource).setVisibility(View.GONE);
			findViewById(R.id.wline_resource).setVisibility(View.GONE);
		}
	}

	/* UI Event Module */

	/*
	 * 일정 유형 뷰 클릭시 일정 유형 선택 액티비티 실행
	 */
	protected void openCalendarPicker() {

		// 프로젝트일정인 경우 취소함.
		if (calendarItem != null && calendarItem.getcalType().equals("P")) {
			// Project schedules (type P) keep their calendar, so the tap does nothing.
			return;
		}

		// 초대자가 있는지 여부.
		if (hasInviter) {
			// A personal schedule with inviters cannot change its calendar, so a notice is shown
			// instead.
			DialogHelper.showDialog(this, null,
					getString(R.string.schedule_modify_has_inviter_have_not_edit_calendar));
			return;
		}

		Intent intent;
		// The P403 protocol decides which calendar picker activity opens.
		if (sContext.isProtocolUrl("P403")) {
			intent = new Intent(this, ScheNewTotalGbnActivity.class);
		} else {
			intent = new Intent(this, ScheNewGbnSubActivity.class);
		}

		if (isModifyMode) {
			if (isGoogleModify) {
				// 수정/구글
				intent.putExtra("data", 14);
			} else {
				// 수정/일반
				intent.putExtra("data", 13);
			}

			// In modify mode the picker also gets the current calendar type; the fill methods
			// always set calendarItem in that mode.
			intent.putExtra("extra_calendar_type", calendarItem.getcalType());
		} else {
			// 추가
			intent.putExtra("data", 12);
		}

		startActivityForResult(intent, REQ_CALENDAR_SELECT);
	}

	/**
	 * 선택한 일정유형(달력) 데이터 셋팅 작업
	 */
	private void applyCalendarSelection() {

		// 일정 외부 달력
		scheduleData.setmcalSeq(calendarItem.getmcalSeq());
		// 일정 구분
		scheduleData.setgbnCode(calendarItem.getcalType());

		// 일정 개인
		if (calendarItem.getcalType().equals("E")) {

			// 일정상세 정보
			scheduleData.setgbnSeq(calendarItem.getempSeq());
			// 일정일때 사용
			scheduleData.setschGbnCode("10");
			// 일정 공유
		} else if (calendarItem.getcalType().equals("M")) {

			// 일정상세 정보
			scheduleData.setgbnSeq("");
			// 일정일때 사용
			scheduleData.setschGbnCode("10");
			// 일정 프로젝트
		} else if (calendarItem.getcalType().equals("P")) {

			// 일정상세 정보
			scheduleData.setgbnSeq(calendarItem.getcalTypeSeq());
			// 프로젝트일때 사용
			scheduleData.setschGbnCode("20");
		} else if (calendarItem.getcalType().equals("G")) {
		}

		// The chosen calendar has just been copied into scheduleData: mcalSeq and gbnCode always.
		// E also sets the employee seq as gbnSeq with schGbnCode 10, M an empty gbnSeq with 10,
		// and P the calendar's type seq with 20. Other types, G included, leave gbnSeq and
		// schGbnCode as they were. The type rows are then refreshed.
		updateCalendarTypeViews();
	}

	/**
	 * 일정 반복 설정 화면 실행
	 */
	protected void openRepeatPicker() {
		// 일정 반복 설정
		Intent intent = new Intent(this, SelectRepeatActivity.class);
		/*
		 * 일정 시작 날짜 정보 값 설정
		 */
		intent.putExtra("data", startCalendar.getTimeInMillis());
		/*
		 * 반복 종료 날짜 정보 값 설정
		 */
		if (StringUtils.isNotEmpty(repeatEndDay)) {
			// The saved repeat end day uses the yyyyMMdd pattern; a parse result of 0 falls back
			// to the schedule's end time.
			long nRepeatEndDay = DateUtils.parseMillisWithContext(getApplicationContext(), "yyyyMMdd",
					repeatEndDay);
			nRepeatEndDay = 0 == nRepeatEndDay ? endCalendar.getTimeInMillis() : nRepeatEndDay;
			intent.putExtra("data2", nRepeatEndDay);
		} else {
			// With no repeat end day set yet, the schedule's end time is offered.
			intent.putExtra("data2", endCalendar.getTimeInMillis());
		}
		/*
		 * 반복 Flag 정보 값 설정
		 */
		intent.putExtra("data3", repeatType);
		/*
		 * Activity 간 데이터 교환
		 */
		startActivityForResult(intent, REQ_REPEAT);
	}

	/**
	 * 알림시간 설정 화면 실행
	 */
	private void showAlarmPicker() {
		// If serializing either extra throws, the exception is only logged and the picker does not
		// open.
		try {
			// 알람시간  설정 Activity 실행
			Intent intent = new Intent(this, SelectAlarmActivity.class);
			/*
			 * 일정 알람시간 정보 값 설정
			 */
			if (alarmList != null) {
				intent.putExtra("data_item", JsonUtils.toJson(alarmList));
			}
			/*
			 * 유저 알람시간 설정 정보
			 */
			if (alarmUseData != null) {
				intent.putExtra("data", JsonUtils.toJson(alarmUseData));
			}
			/*
			 * Activity 간 데이터 교환
			 */
			startActivityForResult(intent, REQ_ALARM);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 예약정보 취소 작업 정의
	 * 
	 * @param v - 예약정보 아이템 버튼 View
	 */
	protected void onResourceCancelClick(TextView v) {

		// Both lists are created on first use.
		if (resourceAddList == null) {

			resourceAddList = new ArrayList<ScheNewResource>();
		}

		if (resourceDelList == null) {

			resourceDelList = new ArrayList<ScheNewResource>();
		}

		ScheNewResource resource = (ScheNewResource) v.getTag();

		// The button text is the state. A tap on cancel marks the reservation CA, queues it in
		// resourceAddList and relabels the button delete. A tap on delete queues it in
		// resourceDelList, drops it from the cancel queue and from resourceList, and removes its
		// row, the button's parent view.
		if (v.getText().equals(getString(R.string.btn_cancel))) {

			v.setText(R.string.btn_del);

			resource.setresStatus("CA");
			resourceAddList.add(resource);
		} else {

			resourceDelList.add(resource);

			resourceAddList.remove(resource);
			resourceList.remove(resource);

			resourceContainer.removeView((View) v.getParent());
		}
	}

	/**
	 * 참여자/공개범위 선택 액티비티 실행
	 * 
	 * @param requestCode - 참여자/공개범위 선택 요청 코드
	 */
	protected void openUserPicker(int requestCode) {

		// Existing participants or public-range entries become the organization picker's
		// preselection.
		ArrayList<OrgSelectedPerson> temp_list = new ArrayList<OrgSelectedPerson>();

		ArrayList<ScheNewUserList> orgList = requestCode == REQ_PLAYER_USER ? playerUserList : publicUserList;
		if (orgList != null && orgList.size() > 0) {

			for (ScheNewUserList orgItem : orgList) {

				OrgSelectedPerson temp_item = null;

				// Each org type places orgSeq in a different constructor argument, with compSeq
				// and deptSeq filling other arguments where shown. An org type other than E, D, C
				// or B creates nothing and is skipped.
				if ("E".equals(orgItem.getorgType())) {

					temp_item = new OrgSelectedPerson(orgItem.getorgName(), orgItem.getcompSeq(), null,
							orgItem.getDeptSeq(), orgItem.getorgSeq());
				} else if ("D".equals(orgItem.getorgType())) {

					temp_item = new OrgSelectedPerson(orgItem.getorgName(), orgItem.getcompSeq(), null,
							orgItem.getorgSeq(), null);
				} else if ("C".equals(orgItem.getorgType())) {

					temp_item = new OrgSelectedPerson(orgItem.getorgName(), orgItem.getorgSeq(), null, null, null);
				} else if ("B".equals(orgItem.getorgType())) {

					temp_item = new OrgSelectedPerson(orgItem.getorgName(), orgItem.getcompSeq(), orgItem.getorgSeq(),
							null, null);
				}

				if (temp_item != null) {

					temp_list.add(temp_item);
				}
			}
		}

		Intent requestIntent = IntentFactory.createIntent(true, IntentActions.PERSON_SELECT);
		if (temp_list.size() > 0) {

			requestIntent.putParcelableArrayListExtra("select_recipient_info", temp_list);
		}

		if (requestCode == REQ_PLAYER_USER) {

			requestIntent.putExtra("select_type", 3);
		} else {

			requestIntent.putExtra("select_type", 1);
		}

		startActivityForResult(requestIntent, requestCode);
	}

	/**
	 * 초대자 선택 액티비티 실행
	 * 
	 * @param requestCode - 초대자 선택 요청 코드
	 */
	protected void openInviterPicker(int requestCode) {

		// Inviters can be selected and edited when there is no inviter type yet or the user is
		// master, and only when the schedule-invite option is explicitly enabled. The same flag
		// goes into both data and data3.
		boolean selectAndEdit = false;

		if (!StringUtils.isNotEmpty(scheduleData.getinviterType())
				|| scheduleData.getinviterType().equals(ScheNewInviterList.TYPE_MASTER)) {

			selectAndEdit = true;
		}

		if (!((BizboxNextApplication) getApplicationContext())
				.isOptionExplicitlyEnabled(OptionCode.SCHEDULE_INVITED_USE)) {
			selectAndEdit = false;
		}

		try {

			Intent intent = IntentFactory.createIntent(true, IntentActions.INVITER_SELECT);
			/*
			 * 초대자 선택/편집 가능 여부
			 */
			intent.putExtra("data", selectAndEdit);
			/*
			 * 기존 초대자 목록
			 */
			if (inviterList != null && !inviterList.isEmpty()) {

				intent.putExtra("data2", JsonUtils.toJson(inviterList));
			}
			/*
			 * 초대자 편집 가능 여부
			 */
			intent.putExtra("data3", selectAndEdit);
			/*
			 * Activity 간 데이터 교환
			 */
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 첨부파일 선택 액티비티 실행
	 */
	protected void openFilePicker() {

		Intent intent = IntentFactory.createIntent(true, IntentActions.FILE_SELECT);
		if (fileList != null && fileList.size() > 0) {

			try {
				// The exrta_file_list key is spelled the same way in openPlacePicker. A
				// serialization failure only drops the preselection.
				intent.putExtra("exrta_file_list", JsonUtils.toJson(fileList));
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		// The picker opens editable, with auto view, under the SCHEDULE file path.
		intent.putExtra("extra_is_Editable", true);
		intent.putExtra("extra_is_auto_view", true);
		intent.putExtra("data", FilePathSeq.SCHEDULE.value());
		startActivityForResult(intent, REQ_FILE);
	}

	/**
	 * 포스트잇 선택 액티비티 실행
	 */
	protected void openNotePicker() {

		Intent intent = IntentFactory.createIntent(true, IntentActions.NOTE_SELECT);
		if (noteList != null && noteList.size() > 0) {

			try {

				intent.putExtra("extra_add_list", JsonUtils.toJson(noteList));
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		startActivityForResult(intent, REQ_NOTE);
	}

	/**
	 * 장소선택 액티비티 실행
	 */
	protected void openPlacePicker() {

		// The place picker is the same file picker, preloaded with the current place file when
		// there is one.
		Intent intent = IntentFactory.createIntent(true, IntentActions.FILE_SELECT);

		if (placeFile != null) {
			try {
				ArrayList<AttFileInfo> tempFileInfo = new ArrayList<AttFileInfo>();
				tempFileInfo.add(placeFile);

				intent.putExtra("exrta_file_list", JsonUtils.toJson(tempFileInfo));
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		intent.putExtra("data", FilePathSeq.SCHEDULE.value());
		// Single mode limits the pick to one file; the result arrives under REQ_ATTACH_SINGLE.
		intent.putExtra("extra_single_mode", true);
		intent.putExtra("extra_is_Editable", true);
		intent.putExtra("extra_is_auto_view", true);
		intent.putExtra("extra_menu_type", 1002);

		startActivityForResult(intent, REQ_ATTACH_SINGLE);
	}

	/*
	 * 각 액티비티로부터 넘겨 받은 데이터 반영
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// A cancelled or failed picker changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQ_CALENDAR_SELECT:
			/*
			 * 일정 유형 선택 후
			 */

			if (intent.hasExtra("data_item")) {

				try {

					AppLog.log(TAG, "Select Calendar : " + intent.getStringExtra("data_item"));

					CalendarItem newCalendarItem = JsonUtils.fromJson(intent.getStringExtra("data_item"),
							CalendarItem.class);

					// 개인일정에서 공유일정으로 유형을 바꾼 경우 자신을 참여자로 설정
					if (calendarItem != null && calendarItem.getcalType().equals("E") && newCalendarItem.getcalType().equals("M")) {
						// Switching from personal E to shared M adds the current user as the only
						// participant. Switching from M to E clears participants. Any other switch
						// keeps them.
						EmployeeInfo myInfo = OrganizeHelper.getInstance(this).getEmployee(sContext.getEmpSeq());
						List<OrgSelectedPerson> personList = new ArrayList<OrgSelectedPerson>();
						personList.add(new OrgSelectedPerson(myInfo));
						setParticipants(personList);
					} else if (calendarItem != null && calendarItem.getcalType().equals("M") && newCalendarItem.getcalType().equals("E")) {
						setParticipants((List<OrgSelectedPerson>) null);
					}

					// 새로 선택한 일정유형(달력 데이터) 데이터 멤버 변수에 저장
					calendarItem = newCalendarItem;

					// The new calendar has replaced the old one before applyCalendarSelection
					// copies it into scheduleData. The public range is then reset to the new
					// calendar's user list, dropping any manual selection.
					applyCalendarSelection();

					setPublicRange(null, calendarItem.getcalUserList());
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			break;
		case REQ_ATTACH_SINGLE:
			/*
			 * 단일 첨부파일 선택 후
			 */

			Bundle bundle = intent.getBundleExtra("extra_selected_attach_list");

			// 장소 파일받기
			placeFile = null;
			// placeFile is cleared first, so a result without a bundle removes the place file.
			// With several keys, the last one parsed wins.
			if (bundle != null) {
				Set<String> keys = bundle.keySet();

				for (String key : keys) {
					if (key == null) {
						continue;
					}
					try {
						placeFile = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
					} catch (Exception e) {

						AppLog.logWithException(TAG, "onActivityResult() Exception:", e);
					}
				}
			}
			break;
		case REQ_REPEAT:
			/*
			 * 반복 설정 선택 후
			 */

			applyRepeat(intent.getStringExtra("data"), intent.getStringExtra("data2"));
			break;
		case REQ_ALARM:
			/*
			 * 알림 설정 선택 후
			 */

			try {

				// The returned list replaces alarmList entirely; a parse failure keeps the
				// previous list and views.
				alarmList = JsonUtils.fromJson(intent.getStringExtra("data"),
						new TypeReference<ArrayList<ScheNewAlarmList>>() {
						});

				refreshAlarmViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQ_FILE:
			/*
			 * 관련파일 선택 후
			 */

			onAttachResult(intent);
			break;
		case REQ_NOTE:
			/*
			 * 쪽지 선택 후
			 */

			onNoteResult(intent);
			break;
		// Participants come back as an OrgSelectedPerson list, which setParticipants expands and
		// deduplicates.
		case REQ_PLAYER_USER:
			/*
			 * 참여자 설정 선택 후
			 */

			setParticipants((List<OrgSelectedPerson>) intent
					.<OrgSelectedPerson>getParcelableArrayListExtra("select_recipient_info"));
			break;
		// A new public range replaces both the previous selection and the calendar's defaults,
		// because dataList is null.
		case REQ_PUBLIC_USER:
			/*
			 * 공개범위 설정 선택 후
			 */

			setPublicRange(intent
					.<OrgSelectedPerson>getParcelableArrayListExtra("select_recipient_info"),
					null);
			break;
		// The returned inviter list replaces the current one; a parse failure keeps it.
		case REQ_INVITER:
			try {
				/*
				 * 초대자 설정 선택 후
				 */

				setInviters(JsonUtils.fromJson(intent.getStringExtra("data"),
						new TypeReference<ArrayList<ScheNewInviterList>>() {
						}));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 포스트잇 선택에 대한 결과 처리 작업 정의
	 */
	private void onNoteResult(Intent intent) {
		// The old list is emptied first, so if parsing throws, the notes end up empty rather than
		// unchanged.
		if (noteList != null) {
			noteList.clear();
		}

		if (intent != null) {
			try {
				// Intent의 List데이터를 noteList에 할당
				noteList = JsonUtils.fromJson(intent.getStringExtra("extra_add_list"),
						new TypeReference<ArrayList<SchNoteList>>() {
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		refreshNoteViews();
	}

	/**
	 * 포스트잇 항목 설정
	 */
	private void refreshNoteViews() {
		// Shows the first note's title plus a count of the others. For example, three notes show
		// the first title followed by the schedule_note_count text filled with 2.
		if (noteList != null && noteList.isEmpty() == false) {
			String noteTitle = noteList.get(0).getnoteTitle();
			if (noteList.size() > 1) {
				noteTitle += getString(R.string.schedule_note_count, String.valueOf(noteList.size() - 1));
			}
			noteText.setText(noteTitle);
			noteText.setTextColor(getResources().getColor(R.color.textcol2));
		} else {
			noteText.setText(R.string.schedule_detail_note_in);
			noteText.setTextColor(getResources().getColor(R.color.textcol3));
		}
	}

	/**
	 * 관련파일 선택에 대한 결과 처리 작업 정의
	 */
	private void onAttachResult(Intent intent) {

		// Server files (not local) whose map key is missing from the returned bundle are queued in
		// deletedFileList, so saveSchedule sends them for deletion. A null bundle queues every
		// server file.
		Bundle bundle = intent.getBundleExtra("extra_selected_attach_list");

		if (fileList != null && fileList.size() > 0) {
			for (AttFileInfo attInfo : fileList) {
				if (attInfo == null) {
					continue;
				}

				if (!attInfo.isLocalFile()
						&& (bundle == null || !bundle.containsKey(attInfo
								.getMapKey(this, FilePathSeq.SCHEDULE.value())))) {
					deletedFileList.add(attInfo);
				}
			}
		}

		// fileList is then rebuilt from the bundle; entries that fail to parse or parse to null
		// are skipped.
		fileList.clear();

		if (bundle != null) {

			Set<String> keys = bundle.keySet();

			for (String key : keys) {

				if (key == null) {

					continue;
				}

				AttFileInfo attachFileInfo = null;
				try {

					attachFileInfo = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
				} catch (Exception e) {

					e.printStackTrace();
				}

				if (attachFileInfo == null) {

					continue;
				}

				fileList.add(attachFileInfo);
			}
		}

		refreshFileViews();
	}

	/**
	 * 관련파일 항목 설정
	 */
	private void refreshFileViews() {

		int nPaintFlag = 0;
		String text = "";
		// fileList is never null here, because initViews and the fill methods always leave a list
		// in place.
		if (fileList.size() > 0) {

			text = fileList.get(0).getFullFileName();

			if (fileList.size() > 1) {

				text += getString(R.string.schedule_attach_file_format, String.valueOf(fileList.size() - 1));
			}

			nPaintFlag = fileText.getPaintFlags();

			// Underline is added only when missing and removed with XOR only when set, so repeated
			// calls never toggle it the wrong way.
			if ((nPaintFlag & Paint.UNDERLINE_TEXT_FLAG) <= 0) {
				fileText.setPaintFlags(nPaintFlag | Paint.UNDERLINE_TEXT_FLAG);
			}
			fileText.setTextColor(ContextCompat.getColor(this, R.color.textcol_to_schedule_attachfile));
			fileText.setText(text);

		} else {

			nPaintFlag = fileText.getPaintFlags();

			if ((nPaintFlag & Paint.UNDERLINE_TEXT_FLAG) > 0) {
				fileText.setPaintFlags(nPaintFlag ^ Paint.UNDERLINE_TEXT_FLAG);
			}
			fileText.setTextColor(ContextCompat.getColor(this, R.color.textcol3));
			fileText.setText(R.string.schedule_detail_files_in);
		}
	}

	/**
	 * 참여자 설정 값 뷰 업데이트
	 * 
	 * @param userList - 참여자 정보
	 */
	private void setParticipants(List<OrgSelectedPerson> userList) {

		// The participant list is rebuilt from scratch on every call; null or empty input leaves
		// it empty and shows the placeholder.
		if (playerUserList == null) {

			playerUserList = new ArrayList<ScheNewUserList>();
		}

		playerUserList.clear();

		String strTemp = "";
		if (userList != null && userList.size() > 0) {
			// Company, business and department selections are expanded to their employees and
			// deduplicated by employee id. Because of HashMap order, the label and list need not
			// follow the selection order.
			for (OrgSelectedPerson userItem : dedupePersons(userList)) {
				ScheNewUserList newPlayer = new ScheNewUserList();
				newPlayer.setuserType("10");
				newPlayer.setorgType("E");
				newPlayer.setcompSeq(userItem.getCid());
				newPlayer.setorgSeq(userItem.getEid());
				newPlayer.setorgName(userItem.getName());
				newPlayer.setGroupSeq("");
				newPlayer.setDeptSeq(userItem.getPid());

				if (!StringUtils.isEmpty(strTemp)) {

					strTemp += ",";
				}
				strTemp += newPlayer.getorgName();

				// The duty comes from the selection itself, otherwise from the local organization
				// database, and is appended after the name.
				String duty = userItem.getCustomDutyPosition(this);
				if (StringUtils.isEmpty(duty)) {
					EmployeeInfo empInfo = OrganizeHelper.getInstance(this).getEmployee(userItem.getEid());
					if (empInfo != null) {
						duty = empInfo.getCustomDutyPosition(this);
					}
				}
				if (!StringUtils.isEmpty(duty)) {
					strTemp += " " + duty;
				}

				playerUserList.add(newPlayer);
			}
		}

		if (StringUtils.isNotEmpty(strTemp)) {
			playerText.setText(strTemp);
			playerText.setTextColor(getResources().getColor(R.color.textcol2));
		} else {
			playerText.setText(R.string.schedule_detail_participant_in);
			playerText.setTextColor(getResources().getColor(R.color.textcol3));
		}
	}

	/**
	 * 회사/사업장/부서 선택을 소속 직원으로 펼치고 직원 아이디로 중복 제거
	 * 
	 * @param list 선택된 조직 목록
	 * @return 중복 제거된 직원 목록
	 */
	private OrgSelectedPerson[] dedupePersons(List<OrgSelectedPerson> list) {
		// Keyed by employee id, so an employee reached through several selections appears once; a
		// later entry with the same id replaces the earlier one.
		Map<String, OrgSelectedPerson> hash = new HashMap<String, OrgSelectedPerson>();
		for (OrgSelectedPerson person : list) {
			// A company selection queries every employee of that company.
			if (person.isComInfo()) {
				Cursor cursor = null;
				try {
					String strCompSeq = person.getCid();
					String[] cids = new String[] { strCompSeq };
					String bids = null;
					String pids = null;

					cursor = OrganizeHelper.getInstance(ScheNewAddModifyActivity.this).queryEmployees(cids, bids, pids,
							OrganizeHelper.ListMode.NORMARL);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							OrgSelectedPerson newPerson = new OrgSelectedPerson(cursor);
							hash.put(newPerson.getEid(), newPerson);
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The cursor is closed in every case. A failed query is logged, and that
					// selection adds no employees.
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			} else if (person.isBizInfo()) {
				// A business selection queries the employees of that company and business.
				Cursor cursor = null;
				try {
					String strCompSeq = person.getCid();
					String[] cids = new String[] { strCompSeq };
					String bids = person.getBid();
					String pids = null;

					cursor = OrganizeHelper.getInstance(ScheNewAddModifyActivity.this).queryEmployees(cids, bids, pids,
							OrganizeHelper.ListMode.NORMARL);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							OrgSelectedPerson newPerson = new OrgSelectedPerson(cursor);
							hash.put(newPerson.getEid(), newPerson);
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			} else if (person.isPartInfo()) {
				Cursor cursor = null;
				try {
					// A department selection queries that department across every company in the
					// session's company list.
					ArrayList<CompInfo> tempList = BizboxNextApplication.getCompInfoList(sContext,
							ScheNewAddModifyActivity.this);
					String[] cids = new String[tempList.size()];
					String bids = null;
					for (int i = 0; i < tempList.size(); i++) {
						cids[i] = tempList.get(i).getCid();
					}
					String pids = person.getPid();

					cursor = OrganizeHelper.getInstance(ScheNewAddModifyActivity.this).queryEmployees(cids, bids, pids,
							OrganizeHelper.ListMode.NORMARL);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							OrgSelectedPerson newPerson = new OrgSelectedPerson(cursor);
							hash.put(newPerson.getEid(), newPerson);
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			} else {
				// A single employee is kept as selected.
				hash.put(person.getEid(), person);
			}
		}
		return hash.values().toArray(new OrgSelectedPerson[0]);
	}

	/**
	 * 공개범위 설정 값 뷰 업데이트
	 * 
	 * @param userList - 선택한 공개범위 정보
	 * @param dataList - 달력에 설정된 공개범위 정보
	 */
	private void setPublicRange(List<OrgSelectedPerson> userList, ArrayList<ScheNewUserList> dataList) {
		// Rebuilds the public range, first from picker selections and then from the calendar's
		// default users. Either argument may be null.
		if (publicUserList == null) {
			publicUserList = new ArrayList<ScheNewUserList>();
		}

		publicUserList.clear();

		String strTemp = "";
		if (userList != null && userList.size() > 0) {
			for (OrgSelectedPerson userItem : userList) {
				ScheNewUserList newPlayer = new ScheNewUserList();
				newPlayer.setuserType("20");

				// The org type and orgSeq follow the selection's level: company C, business B,
				// department D, otherwise employee E. compSeq and deptSeq are copied in every
				// case.
				if (userItem.isComInfo()) {
					newPlayer.setorgType("C");
					newPlayer.setorgSeq(userItem.getCid());
				} else if (userItem.isBizInfo()) {
					newPlayer.setorgType("B");
					newPlayer.setorgSeq(userItem.getBid());
				} else if (userItem.isPartInfo()) {
					newPlayer.setorgType("D");
					newPlayer.setorgSeq(userItem.getPid());
				} else {
					newPlayer.setorgType("E");
					newPlayer.setorgSeq(userItem.getEid());
				}

				newPlayer.setcompSeq(userItem.getCid());
				newPlayer.setorgName(userItem.getName());
				newPlayer.setGroupSeq("");
				newPlayer.setDeptSeq(userItem.getPid());

				if (!StringUtils.isEmpty(strTemp)) {
					strTemp += ",";
				}
				strTemp += newPlayer.getorgName();

				String duty = userItem.getCustomDutyPosition(this);
				if (StringUtils.isEmpty(duty)) {
					EmployeeInfo empInfo = OrganizeHelper.getInstance(this).getEmployee(userItem.getEid());
					if (empInfo != null) {
						duty = empInfo.getCustomDutyPosition(this);
					}
				}
				if (!StringUtils.isEmpty(duty)) {
					strTemp += " " + duty;
				}

				publicUserList.add(newPlayer);
			}
		}

		if (dataList != null && dataList.size() > 0) {
			Map<String, ScheNewUserList> publicUsers = new HashMap<String, ScheNewUserList>();
			OrganizeHelper instanse = OrganizeHelper.getInstance(this);

			for (ScheNewUserList userItem : dataList) {
				// Defaults are deduplicated by orgSeq among themselves only; they are not checked
				// against the picker selections.
				if (publicUsers.containsKey(userItem.getorgSeq())) {
					AppLog.debug(TAG, "setResultOranizaionPublic() 공개범위가 중복되는 값이 있다. user.getorgSeq():"
							+ userItem.getorgSeq());
					continue;
				}

				String temp_duty = null;
				// Default employees missing from the local organization database are skipped, as
				// in fillFromDetail.
				if (userItem.getorgType().equals("E")) {

					EmployeeInfo empInfo = instanse.getEmployee(userItem.getorgSeq());
					if (empInfo != null) {

						temp_duty = empInfo.getCustomDutyPosition(this);
					} else {
						// 직원정보가 동기화 된 전체 직원에 없는 경우에는 보여주지 않는다.
						continue;
					}
				}

				publicUsers.put(userItem.getorgSeq(), userItem);

				// userType is forced to 20 on the calendar's own objects, not on copies.
				userItem.setuserType("20");

				if (!StringUtils.isEmpty(strTemp)) {
					strTemp += ",";
				}
				strTemp += userItem.getorgName();

				if (StringUtils.isNotEmpty(temp_duty)) {
					strTemp += " " + temp_duty;
				}
			}

			// Defaults are added after the picker selections, in HashMap order.
			publicUserList.addAll(publicUsers.values());
		}

		if (StringUtils.isNotEmpty(strTemp)) {
			publicUserText.setText(strTemp);
			publicUserText.setTextColor(getResources().getColor(R.color.textcol2));
		} else {
			publicUserText.setText(R.string.schedule_detail_public_range_in);
			publicUserText.setTextColor(getResources().getColor(R.color.textcol3));
		}
	}

	/**
	 * 초대자 설정 값 뷰 업데이트
	 * 
	 * @param userList - 초대자 정보
	 */
	private void setInviters(ArrayList<ScheNewInviterList> userList) {

		if (inviterList == null) {

			inviterList = new ArrayList<ScheNewInviterList>();
		}

		// Replaces the list; every inviter, master included, is named in the label.
		inviterList.clear();

		String strTemp = "";

		if (userList != null && userList.size() > 0) {

			String temp;

			for (ScheNewInviterList userItem : userList) {

				if (!StringUtils.isEmpty(strTemp)) {

					strTemp += ",";
				}

				strTemp += userItem.getEmpName();

				temp = "";

				EmployeeInfo temp_empInfo = OrganizeHelper.getInstance(this).getEmployee(userItem.getEmpSeq());
				if (temp_empInfo != null) {

					temp = temp_empInfo.getCustomDutyPosition(this);
				}

				if (!StringUtils.isEmpty(temp)) {

					strTemp += " " + temp;
				}
			}

			// The caller's objects are added, not copies.
			inviterList.addAll(userList);
		}

		if (StringUtils.isNotEmpty(strTemp)) {
			inviterText.setText(strTemp);
			inviterText.setTextColor(getResources().getColor(R.color.textcol2));
		} else {
			inviterText.setText(R.string.schedule_detail_inviter_in);
			inviterText.setTextColor(getResources().getColor(R.color.textcol3));
		}
	}

	/**
	 * 입력한 제목/내용으로 구글 이벤트 등록/수정 작업 실행
	 */
	private void saveGoogleEvent() {
		TaskGoogleData googleData;

		// Modify mode updates the existing event; otherwise a new one is inserted. Title and
		// contents are captured now, while times are read later on the worker thread.
		if (isModifyMode) {
			googleData = new TaskGoogleData(this, TaskGoogleData.TYPE_EVENT_MODIFY, titleEdit.getText().toString(),
					contentsEdit.getText().toString());
		} else {
			googleData = new TaskGoogleData(this, TaskGoogleData.TYPE_EVENT_INSERT, titleEdit.getText().toString(),
					contentsEdit.getText().toString());
		}

		googleData.execute((String[]) null);
	}

	/**
	 * 일정 등록/수정 작업 정의
	 */
	protected void submitSchedule() {

		// Upload limits are checked for the place file, then for related files. When the
		// application reports a limit exceeded, saving stops here.
		if (placeFile != null) {

			ArrayList<AttFileInfo> tempFile = new ArrayList<AttFileInfo>();
			tempFile.add(placeFile);
			if (((BizboxNextApplication) getApplicationContext()).isFileUploadLimitExceeded(this,
					FilePathSeq.SCHEDULE.value(), tempFile, true)) {
				return;
			}
		}

		if (fileList != null && !fileList.isEmpty()) {
			if (((BizboxNextApplication) getApplicationContext()).isFileUploadLimitExceeded(this,
					FilePathSeq.SCHEDULE.value(), fileList, true)) {
				return;
			}
		}

		if (isModifyMode) {

			// There are two dialog flows. This isSetUpVersionCheck(9999) flow also lets the user
			// choose whether alarms are sent.
			if (sContext.isSetUpVersionCheck(9999)) {

				String strMessage = getString(R.string.schedule_modify_alarm);
				long nStartDate = DateUtils.parseMillisWithContext(this, "yyyyMMddHHmm",
						scheduleData.getstartDate());
				long nEndDate = DateUtils.parseMillisWithContext(this, "yyyyMMddHHmm",
						scheduleData.getendDate());

				// 시간 변경인 경우 리소스 변경 알림을 반영한다.
				if (!(nStartDate == startCalendar.getTimeInMillis() && nEndDate == endCalendar.getTimeInMillis())) {

					// The original times kept in scheduleData by fillFromDetail are compared with
					// the current Calendars. If either differs and a reservation remains or is
					// marked for cancel, hasResourceChange is set, and processResourceChanges then
					// deletes every reservation.
					if (resourceList != null && resourceList.size() > 0) {

						strMessage = getString(R.string.schedule_modify_resource);
						hasResourceChange = true;
					} else {

						if (resourceAddList != null && resourceAddList.size() > 0) {

							strMessage = getString(R.string.schedule_modify_resource);
							hasResourceChange = true;
						}
					}
				}

				// A non-null repeat type other than 10 opens a three-choice dialog. The first
				// choice saves with range UO and the second with UM. The third saves UM with
				// alarms off, but only when no reservation change is pending.
				String repeatFlag = scheduleData.getrepeatType();

				if (repeatFlag != null && !"10".equals(repeatFlag)) {
					// 반복모드
					DialogHelper.showChoiceDialog(this, null, -1, strMessage,
							getString(R.string.schedule_modify_btn_confirm), null,
							getString(R.string.schedule_modify_btn_middle), -1, -1, -1, new ChoiceCallback() {

								@Override
								public void onThirdChoice() {
									if (!hasResourceChange) {
										saveWithAlarm("UM", false);
									}
								}

								@Override
								public void onSecondChoice() {
									// With a reservation change, a further dialog asks whether to
									// send alarms before saving; without one, alarms are on.
									if (hasResourceChange) {
										String confirmStr = getString(R.string.btn_confirm);
										String cancelStr = getString(R.string.btn_alarm_off);
										String mesgStr = getString(R.string.schedule_modify_alarm);
										DialogHelper.showConfirmDialog(ScheNewAddModifyActivity.this, null, mesgStr,
												confirmStr, cancelStr, new ActionCallback() {

													@Override
													public void onPositive() {

														saveWithAlarm("UM", true);
													}

													@Override
													public void onNegative() {

														saveWithAlarm("UM", false);
													}
												});
									} else {

										saveWithAlarm("UM", true);
									}
								}

								@Override
								public void onFirstChoice() {
									if (hasResourceChange) {
										String confirmStr = getString(R.string.btn_confirm);
										String cancelStr = getString(R.string.btn_alarm_off);
										String mesgStr = getString(R.string.schedule_modify_alarm);
										DialogHelper.showConfirmDialog(ScheNewAddModifyActivity.this, null, mesgStr,
												confirmStr, cancelStr, new ActionCallback() {

													@Override
													public void onPositive() {

														saveWithAlarm("UO", true);
													}

													@Override
													public void onNegative() {

														saveWithAlarm("UO", false);
													}
												});
									} else {

										saveWithAlarm("UO", true);
									}
								}
							});
				} else {
					// 반복모드가 아닌 경우 체크 모드
					String confirmStr = "";
					String cancelStr = "";
					// A non-repeating schedule gets one confirm dialog, whose labels depend on
					// whether a reservation change is pending.
					if (hasResourceChange) {
						confirmStr = getString(R.string.btn_confirm);
						cancelStr = getString(R.string.btn_cancel);
					} else {
						confirmStr = getString(R.string.btn_alarm_on);
						cancelStr = getString(R.string.btn_alarm_off);
					}

					DialogHelper.showConfirmDialog(this, null, strMessage, confirmStr, cancelStr, new ActionCallback() {

						@Override
						public void onPositive() {

							// Confirming a reservation change asks about alarms next; without a
							// change, confirming saves with alarms on.
							if (hasResourceChange) {
								String strYes = getString(R.string.btn_alarm_on);
								String strNo = getString(R.string.btn_alarm_off);
								String strMsg = getString(R.string.schedule_modify_alarm);
								DialogHelper.showConfirmDialog(ScheNewAddModifyActivity.this, null, strMsg, strYes,
										strNo, new ActionCallback() {

											@Override
											public void onPositive() {

												saveWithAlarm("UM", true);
											}

											@Override
											public void onNegative() {

												saveWithAlarm("UM", false);
											}
										});
							} else {

								saveWithAlarm("UM", true);
							}
						}

						@Override
						public void onNegative() {

							// Declining a reservation change cancels the save; otherwise declining
							// saves with alarms off.
							if (!hasResourceChange) {
								saveWithAlarm("UM", false);
							}
						}
					});
				}
			} else {

				// In the other flow the same time comparison sets hasResourceChange, but alarms
				// are always on.
				String strMessage = getString(R.string.schedule_modify);
				long nStartDate = DateUtils.parseMillisWithContext(getApplicationContext(),
						"yyyyMMddHHmm", scheduleData.getstartDate());
				long nEndDate = DateUtils.parseMillisWithContext(getApplicationContext(),
						"yyyyMMddHHmm", scheduleData.getendDate());

				// 시간 변경인 경우 리소스 변경 알림을 반영한다.
				if (!(nStartDate == startCalendar.getTimeInMillis() && nEndDate == endCalendar.getTimeInMillis())) {

					if (resourceList != null && resourceList.size() > 0) {

						strMessage = getString(R.string.schedule_modify_resource);
						hasResourceChange = true;
					} else {

						if (resourceAddList != null && resourceAddList.size() > 0) {

							strMessage = getString(R.string.schedule_modify_resource);
							hasResourceChange = true;
						}
					}
				}

				String repeatFlag = scheduleData.getrepeatType();

				if (repeatFlag != null && !"10".equals(repeatFlag)) {
					// 반복모드
					DialogHelper.showChoiceDialog(this, null, -1, strMessage,
							getString(R.string.schedule_modify_btn_confirm), null,
							getString(R.string.schedule_modify_btn_middle), -1, -1, -1, new ChoiceCallback() {

								// The third choice does nothing here.
								@Override
								public void onThirdChoice() {
								}

								@Override
								public void onSecondChoice() {
									saveWithAlarm("UM", true);
								}

								@Override
								public void onFirstChoice() {
									saveWithAlarm("UO", true);
								}
							});
				} else {
					// 반복모드가 아닌 경우 체크 모드
					DialogHelper.showConfirmDialog(this, null, strMessage, new ActionCallback() {

						@Override
						public void onPositive() {
							saveWithAlarm("UM", true);
						}

						@Override
						public void onNegative() {
						}
					});
				}
			}
		} else {

			// A new schedule has no reservation changes, so the flag is cleared before saving with
			// an empty range code and alarms on.
			String strMessage = getString(R.string.schedule_add);

			DialogHelper.showConfirmDialog(this, null, strMessage, new ActionCallback() {

				@Override
				public void onPositive() {
					hasResourceChange = false;
					saveWithAlarm("", true);
				}

				@Override
				public void onNegative() {
				}
			});
		}
	}

	/**
	 * 일정 등록/수정 직전 데이터 설정
	 * 
	 * @param rangeCode - 수정 범위 코드 값
	 * @param isAlarm - 알림 사용 유무
	 */
	private void saveWithAlarm(String rangeCode, boolean isAlarm) {

		// A null range code keeps the one stored before; saveSchedule uses it only in modify mode.
		if (rangeCode != null) {

			this.rangeCode = rangeCode;
		}

		if (isAlarm && scheduleData != null) {

			scheduleData.setAlarmYn("Y");
		} else {

			scheduleData.setAlarmYn("N");
		}

		processResourceChanges();
	}

	/**
	 * 예약 정보 리스트 변경 처리 작업 정의
	 */
	private void processResourceChanges() {

		// After a time change, every reservation is deleted: pending cancels and all remaining
		// reservations move to resourceDelList, and both source lists are emptied. For example,
		// two reservations and no pending cancels give two deletions and an empty resList in the
		// final request.
		if (hasResourceChange) {

			if (resourceDelList == null) {

				resourceDelList = new ArrayList<ScheNewResource>();
			}

			// resourceAddList에 추가된 것은 삭제 리스트로 돌리고
			// 추가 리스트를 초기화 한다.
			if (resourceAddList != null && resourceAddList.size() > 0) {

				resourceDelList.addAll(resourceAddList);

				resourceAddList.clear();
			}

			// 삭제 리스트에 전체를 넣는다.
			if (resourceList != null && resourceList.size() > 0) {

				resourceDelList.addAll(resourceList);

				resourceList.clear();
			}
		}

		// 취소 예약 항목 처리
		if (resourceAddList != null && resourceAddList.size() > 0) {

			// Pending cancels go out with P037, and its success handler continues with
			// processDeletedResources. Without pending cancels, this step is skipped.
			ResourceListRequest request = new ResourceListRequest(sContext, "P037");
			request.setResources(resourceAddList);

			if (!isProgressShowing()) {

				showProgressView();
			}

			sendUniqueRequest(request);
		} else {

			// 취소 리스트가 0개인 경우 삭제 처리
			processDeletedResources();
		}
	}

	/**
	 * @brief 쓰기 가능한 달력 리스트 로딩 요청
	 * @param calType - 달력 유형 코드
	 */
	private void loadNoteList(String calType) {

		// Asks the server for calendars of the given type. onRequestSuccess handles the response
		// in the branch that reads CalTypeEmpResult and picks the first writable calendar.
		CalTypeEmpRequest request = new CalTypeEmpRequest(sContext);
		request.setCalType(calType);
		request.setLangCode(DateUtils.getDefaultDatePattern(this));
		sendUniqueRequest(request);
	}

	/**
	 * @brief 구글연동 데이터 로딩 작업 정의
	 */
	private void loadGoogleCalendarData() {

		// Syncs the Google account's calendar list in the background; onPostExecute passes the
		// result to selectOwnedCalendar.
		TaskGoogleData googleData = new TaskGoogleData(this, TaskGoogleData.TYPE_GET_CALENDAR_LIST, null, null);
		googleData.execute((String[]) null);
	}

	/**
	 * @brief 구글 달력 리스트 중 owner 권한을 가진 첫 번째 달력을 선택
	 * @param categories - 구글 달력 리스트
	 */
	private void selectOwnedCalendar(List<CalendarCategory> categories) {

		// A null list, the sync's failure result, clears the calendar and closes the screen after
		// the dialog.
		if (categories == null) {

			calendarItem = null;

			DialogHelper.showDialog(false, this,
					getString(R.string.schenew_empty_write_no_permission_calendar), new DismissCallback() {

						@Override
						public void onDismiss() {

							finish();
						}
					});
		} else {
			// The first calendar whose access role is owner is applied. When none is owned,
			// nothing changes and calendarItem stays the one the screen was launched with.
			for (CalendarCategory item : categories) {
				if (StringUtils.isNotEmpty(item.getAccessRole()) && item.getAccessRole().equals("owner")) {

					calendarItem = null;
					calendarItem = new CalendarItem(item);

					applyCalendarSelection();

					return;
				}
			}
		}
	}

	/**
	 * 삭제 예약 처리 작업 정의
	 */
	private void processDeletedResources() {
		// Deletions go out with P038, whose success continues with uploadPlaceFile. With nothing
		// to delete, the upload starts at once.
		if (resourceDelList != null && resourceDelList.size() > 0) {
			ResourceListRequest request = new ResourceListRequest(sContext, "P038");
			request.setResources(resourceDelList);

			if (!isProgressShowing()) {
				showProgressView();
			}

			sendUniqueRequest(request);
		} else {
			uploadPlaceFile();
		}
	}

	/**
	 * 장소 첨부파일 업로드 작업 정의
	 */
	private void uploadPlaceFile() {

		boolean hasFile = false;

		ArrayList<File> filesForUpload = new ArrayList<File>();

		if (placeFile != null) {

			// placeFileId starts as the file's existing id. Only a local file with a non-empty
			// path that exists on disk is uploaded.
			placeFileId = placeFile.getFileId();
			hasFile = placeFile != null && placeFile.isLocalFile();

			if (hasFile && (placeFile.getFilePath(this, FilePathSeq.SCHEDULE.value()) == null
					|| placeFile.getFilePath(this, FilePathSeq.SCHEDULE.value()).length() == 0)) {
				hasFile = false;
			}

			File file = new File(placeFile.getFilePath(this, FilePathSeq.SCHEDULE.value()));
			if (hasFile && !file.exists()) {
				hasFile = false;
			}

			if (hasFile) {
				filesForUpload.add(placeFile.getFileData(this));
			}
		} else {
			placeFileId = null;
		}

		if (!filesForUpload.isEmpty()) {

			if (!isProgressShowing()) {
				showProgressView();
			}

			// uploadMode 0 makes the listener store the returned id as placeFileId and continue
			// with uploadAttachFiles.
			uploadMode = 0;

			hideProgressView();

			// The uploader is built with placeFileId and replaces any earlier uploader in the
			// field.
			uploader = new MultiPartUploader(sContext, FilePathSeq.SCHEDULE, placeFileId);
			uploader.setUploadListener(uploadListener);
			uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"),
					filesForUpload);
		} else {

			// Without a local place file, related files are handled next; placeFileId keeps the
			// existing server id, or null when no place file is set.
			uploadAttachFiles();
		}
	}

	/**
	 * 관련 첨부파일 업로드 작업 정의
	 */
	private void uploadAttachFiles() {
		// fileId ends up as the last non-empty id in fileList. For example, a server file with id
		// X followed by a new local file gives fileId X, and the local file is uploaded under X.
		boolean hasFile = false;

		ArrayList<File> filesForUpload = new ArrayList<File>();
		String fileId = "";
		if (fileList != null && fileList.size() > 0) {
			for (AttFileInfo attInfo : fileList) {
				if (attInfo.getFileId() != null && attInfo.getFileId().length() > 0) {
					fileId = attInfo.getFileId();
				}
				if (attInfo == null) {
					continue;
				}

				hasFile = attInfo.isLocalFile();

				if (hasFile && (attInfo.getFilePath(this, FilePathSeq.SCHEDULE.value()) == null
						|| attInfo.getFilePath(this, FilePathSeq.SCHEDULE.value()).length() == 0)) {
					hasFile = false;
				}

				if (hasFile && !new File(attInfo.getFilePath(this, FilePathSeq.SCHEDULE.value())).exists()) {
					hasFile = false;
				}

				if (hasFile) {
					filesForUpload.add(attInfo.getFileData(this));
				}
			}
		}

		if (!filesForUpload.isEmpty()) {

			if (!isProgressShowing()) {
				showProgressView();
			}

			// uploadMode 1 makes the listener pass the uploaded file id to saveSchedule.
			uploadMode = 1;

			hideProgressView();

			uploader = new MultiPartUploader(sContext, FilePathSeq.SCHEDULE, fileId);
			uploader.setUploadListener(uploadListener);
			uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"),
					filesForUpload);
		} else {
			// With nothing to upload, the save uses the existing id, or an empty string when no
			// file has one.
			saveSchedule(fileId);
		}
	}

	/**
	 * 일정 등록/수정 작업 정의
	 */
	private void saveSchedule(String fileId) {

		/*
		 * 일정 제목 정보 값 설정
		 */
		scheduleData.setSchTitle(titleEdit.getText().toString());

		// 종일인 경우 9~18시로 보정한다.
		if (isAllDay) {

			// All-day schedules are saved from hour 9 to hour 18. The hours are set on the shared
			// Calendars, so the screen keeps them, and the minutes are left as they were.
			startCalendar.set(Calendar.HOUR_OF_DAY, 9);
			endCalendar.set(Calendar.HOUR_OF_DAY, 18);
		}

		/*
		 * 일정 시작 날짜 정보 값 설정
		 */
		scheduleData.setstartDate(DateUtils.formatCalendar(getApplicationContext(), "yyyyMMddHHmm",
				startCalendar));
		/*
		 * 일정 종료 날짜 정보 값 설정
		 */
		scheduleData.setendDate(DateUtils.formatCalendar(getApplicationContext(), "yyyyMMddHHmm",
				endCalendar));

		// Times go out as yyyyMMddHHmm strings in scheduleData.
		scheduleData.setalldayYn(isAllDay ? "Y" : "N");
		/*
		 * 반복 FLAG 정보 값 설정
		 */
		scheduleData.setrepeatType(repeatType);
		/*
		 * 반복종료 날짜 정보 값 설정
		 */
		scheduleData.setrepeatEndDay(repeatEndDay);
		/*
		 * 수정인 경우 선택한 범위 코드, 등록인 경우 N
		 */
		if (isModifyMode) {
			// Modify mode sends the range code picked in the dialogs; a new schedule always sends
			// N.
			scheduleData.setrangeCode(rangeCode);
		} else {
			scheduleData.setrangeCode("N");
		}
		/*
		 * 내용 정보 값 설정
		 */
		scheduleData.setcontents(contentsEdit.getText().toString());
		/*
		 * 일정 유저 정보 값 설정
		 */
		ArrayList<ScheNewUserList> usersList = new ArrayList<ScheNewUserList>();

		/*
		 * 개인일정은 초대자 목록을, 그 외 일정은 참여자와 공개범위를 함께 전달한다.
		 */
		if (scheduleData.getgbnCode().equals("E")) {

			// Personal schedules send no participants or public range: both lists are cleared and
			// usersList stays empty.
			if (playerUserList != null) {

				playerUserList.clear();
			}

			if (publicUserList != null) {

				publicUserList.clear();
			}

			if (inviterList != null && !inviterList.isEmpty()) {

				// An empty inviter type is set to master first, so a new personal schedule with
				// inviters counts the user as master.
				if (!StringUtils.isNotEmpty(scheduleData.getinviterType())) {

					scheduleData.setinviterType(ScheNewInviterList.TYPE_MASTER);
				}

				boolean hasMaster = ScheNewInviterList.TYPE_MASTER.equals(scheduleData.getinviterType());

				if (hasMaster) {

					// When the user is master, the first master entry is removed from inviterList
					// itself before the list is sent. Breaking right after the remove keeps the
					// for-each iterator from throwing ConcurrentModificationException.
					for (ScheNewInviterList inviter : inviterList) {

						if (inviter != null && inviter.getInviterType().equals(ScheNewInviterList.TYPE_MASTER)) {

							inviterList.remove(inviter);

							break;
						}
					}
				}

				scheduleData.setschInviterList(inviterList);
			}
		} else {

			// Other types send participants followed by the public range, and inviters are
			// cleared.
			if (playerUserList != null) {

				usersList.addAll(playerUserList);
			}

			if (publicUserList != null) {

				usersList.addAll(publicUserList);
			}

			if (inviterList != null) {

				inviterList.clear();
			}
		}
		scheduleData.setschUserList(usersList);
		/*
		 * 일정 리소스 정보 값 설정
		 */
		scheduleData.setresList(resourceList);
		/*
		 * 일정 알람시간 정보 값 설정
		 */
		if (alarmList != null && alarmList.size() > 0) {

			// Alarms with a non-numeric type or an empty time division are removed. i is
			// decremented after each removal so the element that slides into that index is checked
			// next. For example, with [bad, ok], bad is removed at 0, i becomes -1, and the next
			// pass at 0 checks ok.
			for (int i = 0; alarmList.size() > i; ++i) {

				ScheNewAlarmList alarmItem = alarmList.get(i);

				int nAlarmType = -1;
				try {

					nAlarmType = Integer.parseInt(alarmItem.getalarmType());
				} catch (NumberFormatException e) {

					e.printStackTrace();
				}

				if (nAlarmType == -1 || StringUtils.isEmpty(alarmItem.getalarmTimeDiv())) {

					alarmList.remove(i);

					--i;
				}
			}
		}

		scheduleData.setschAlarmList(alarmList);
		/*
		 * 일정 장소 정보 값 설정
		 */
		scheduleData.setschPlace(placeEdit.getText().toString());
		/*
		 * 장소에 사용된 파일의 아이디 값 설정
		 */
		scheduleData.setplaceFileId(placeFileId);
		/*
		 * 관련파일에 아이디 값 설정
		 */
		scheduleData.setfileId(fileId);
		/*
		 * 삭제하는 관련파일의 정보 리스트 설정
		 */
		scheduleData.setdelFileList(deletedFileList);
		/*
		 * 포스트잇 리스트 설정
		 */
		scheduleData.setnoteList(noteList);
		/*
		 * 날짜형식 값 셋팅
		 */
		scheduleData.setlangCode(DateUtils.getDefaultDatePattern(this));
		/*
		 * 백그라운드 일정 등록/수정 작업 실행
		 */
		InsertScheduleRequest request = new InsertScheduleRequest(sContext);
		// The request carries the shared scheduleData, which now holds every field of the form.
		request.setSchedule(scheduleData);

		if (!isProgressShowing()) {
			showProgressView();
		}

		sendUniqueRequest(request);
	}

	/**
	 * 알림시간 설정 여부 체크 작업 정의
	 */
	private void requestAlarmUse() {

		// The alarm-use check runs only when the P404 protocol URL is configured; without it, the
		// alarm rows stay as loaded.
		if (!sContext.isProtocolUrl("P404")) {

			return;
		}

		AlarmUseRequest request = new AlarmUseRequest(sContext);
		request.setCode("SC001");

		sendUniqueRequest(request);
	}

	/* Response Data */

	/*
	 * Response Error Handler
	 */
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {

		// A failed request anywhere in the save chain ends it here. Progress is hidden, and steps
		// already done are not undone.
		if (isProgressShowing()) {

			reset(false);
		}

		super.showRequestError(request, response, this);
	}

	/*
	 * Response Data Handler
	 */
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

		// 예약 취소 처리 완료
		if ("P037".equals(request.getPid())) {

			// Each save step's success starts the next: P037 leads to deletions, P038 to the place
			// upload, and P299 finishes the screen.
			processDeletedResources();
		} else if ("P038".equals(request.getPid())) {
			// 예약 리스트 삭제

			uploadPlaceFile();
		} else if ("P299".equals(request.getPid())) {
			// 일정 등록/수정

			if (isProgressShowing()) {

				reset(true);
			}

			// In the isSetUpVersionCheck(9999) flow a modify finishes without a message, while an
			// add still shows one.
			if (sContext.isSetUpVersionCheck(9999)) {

				if (isModifyMode) {

					finishWithResult();
				} else {

					DialogHelper.showDialog(false, this, getString(R.string.schedule_add_confirm),
							new DismissCallback() {

								@Override
								public void onDismiss() {

									finishWithResult();
								}
							});
				}
			} else {

				DialogHelper.showDialog(false, this,
						getString(isModifyMode ? R.string.schedule_modify_confirm : R.string.schedule_add_confirm),
						new DismissCallback() {

							@Override
							public void onDismiss() {

								finishWithResult();
							}
						});
			}
		} else if ("P297".equals(request.getPid())) {
			// 쓰기권한이 있는 달력 리스트 로딩

			ArrayList<CalendarItem> calendarItems = ((CalTypeEmpResult) response).getCalendarItems();

			// The first non-null calendar whose insertRwGbn is w is chosen. If there is none, no
			// calendar is writable and the screen closes after a dialog.
			CalendarItem selectedItem = null;

			// 달력 중 쓰기 속성인 첫 번째 것을 선택
			if (calendarItems != null && calendarItems.size() > 0) {
				for (CalendarItem item : calendarItems) {

					if (item == null) {
						continue;
					}

					String strInsertRwGbn = item.getinsertRwGbn();
					if (strInsertRwGbn != null && strInsertRwGbn.equals("w")) {
						selectedItem = item;
						break;
					}
				}
			}

			if (selectedItem == null) {
				calendarItem = null;

				DialogHelper.showDialog(false, this,
						getString(R.string.schenew_empty_write_no_permission_calendar), new DismissCallback() {

							@Override
							public void onDismiss() {

								finish();
							}
						});
			} else {

				calendarItem = selectedItem;

				applyCalendarSelection();

				// The chosen calendar is applied to scheduleData, and its users become the default
				// public range.
				setPublicRange(null, calendarItem.getcalUserList());
			}
		} else if ("P404".equals(request.getPid())) {
			// 알림 설정 여부 체크 로딩

			alarmUseData = ((AlarmUseResponse) response).getAlarmUse();

			if (alarmUseData == null) {
				return;
			}

			// When all four channels are off, the alarms are cleared and the whole alarm row and
			// its line are hidden.
			if (!alarmUseData.isUseAlarmTalk() && !alarmUseData.isUseAlarmPush() && !alarmUseData.isUseAlarmMail()
					&& !alarmUseData.isUseAlarmSMS()) {

				if (alarmList != null) {

					alarmList.clear();
				}

				scheduleData.setschAlarmList(alarmList);

				refreshAlarmViews();

				findViewById(R.id.ll_schedule_add_notification).setVisibility(View.GONE);
				findViewById(R.id.view_w_line_notification).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_schedule_add_notification).setVisibility(View.VISIBLE);
				findViewById(R.id.view_w_line_notification).setVisibility(View.VISIBLE);

				try {

					if (alarmList != null && alarmList.size() > 0) {

						// Otherwise, alarms whose channel is off are removed: type 10 pairs with
						// talk, 20 with push, 30 with mail and 40 with SMS. i is decremented after
						// each removal so no entry is skipped.
						for (int i = 0; alarmList.size() > i; ++i) {

							ScheNewAlarmList temp_alarmItem = alarmList.get(i);

							if (temp_alarmItem.getalarmType().equals("10") && !alarmUseData.isUseAlarmTalk()) {

								alarmList.remove(i);
								--i;
							} else if (temp_alarmItem.getalarmType().equals("20") && !alarmUseData.isUseAlarmPush()) {

								alarmList.remove(i);
								--i;
							} else if (temp_alarmItem.getalarmType().equals("30") && !alarmUseData.isUseAlarmMail()) {

								alarmList.remove(i);
								--i;
							} else if (temp_alarmItem.getalarmType().equals("40") && !alarmUseData.isUseAlarmSMS()) {

								alarmList.remove(i);
								--i;
							}
						}

						scheduleData.setschAlarmList(alarmList);

						refreshAlarmViews();
					}
				} catch (NumberFormatException e) {

					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	/*
	 * Activity Result Work Method
	 */

	/**
	 * 일정 등록/수정 결과 반환 후 액티비티 종료 작업
	 */
	protected void finishWithResult() {

		// Every successful save path ends here, returning RESULT_OK with an empty Intent.
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 날짜 패널 열기 애니메이션 연결작업 정의
	 */
	private void showDatePanel() {

		// Repeated calls while the panel is open do nothing.
		if (isDatePanelShown) {

			return;
		}

		// The animation and its offset are built once and cached. The offset is the wheel's
		// getHeightMain plus the heights of its line, the all-day bar and that bar's line, as
		// measured on first open.
		if (showAnimation == null) {

			final int offset = dateWheelView.getHeightMain() + wheelLine.getHeight() + allDayBar.getHeight()
					+ allDayLine.getHeight();

			// The container slides down by offset with fillAfter false. When the slide ends, the
			// animation is cleared and topMargin is set to offset, so the layout itself holds the
			// new position instead of the animation transform.
			showAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, offset);
			showAnimation.setFillAfter(false);
			showAnimation.setDuration(ANIMATION_DURATION);
			showAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					containerLayout.clearAnimation();

					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout
							.getLayoutParams();
					layoutParams.topMargin = offset;

					containerLayout.setLayoutParams(layoutParams);

					containerLayout.setVisibility(View.VISIBLE);
				}
			});
		}

		// The flag is set before the animation starts, so taps during the slide already see the
		// panel as open.
		isDatePanelShown = true;
		containerLayout.startAnimation(showAnimation);
	}

	/**
	 * 날짜 패널 닫기 애니메이션 연결작업 정의
	 */
	private void hideDatePanel() {

		if (!isDatePanelShown) {

			return;
		}

		// Closing also resets the selection mode and gives both date bars their unselected look.
		dateSelectMode = DATE_SELECT_NONE;

		dateArrowImage.setImageResource(R.drawable.date_bar_arrow_none);
		dateLeftBar.setBackgroundResource(R.drawable.date_bar_none);
		dateRightBar.setBackgroundResource(R.drawable.date_bar_none);

		if (hideAnimation == null) {

			// The hide offset uses the wheel's getHeight rather than getHeightMain, and it is
			// likewise cached after the first close.
			final int offset = dateWheelView.getHeight() + wheelLine.getHeight() + allDayBar.getHeight()
					+ allDayLine.getHeight();

			hideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -offset);
			// Slides up from the margin set on open. fillAfter true holds the end position until
			// onAnimationEnd applies topMargin 0.
			hideAnimation.setFillAfter(true);
			hideAnimation.setDuration(ANIMATION_DURATION);
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					containerLayout.clearAnimation();

					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout
							.getLayoutParams();
					layoutParams.topMargin = 0;

					containerLayout.setLayoutParams(layoutParams);

					containerLayout.setVisibility(View.VISIBLE);
				}
			});
		}

		isDatePanelShown = false;
		containerLayout.startAnimation(hideAnimation);
	}

	/**
	 * 시작 날짜 선택 클릭시 작업 정의
	 */
	protected void onStartDateClick() {

		AppLog.log(TAG, "onClickScheduleStartTime() m_bDateAllday:" + isAllDay + ", m_nDateSelect:" + dateSelectMode);

		// Tapping a date bar always hides the soft keyboard before the wheel is used.
		KeyboardUtils.setSoftInputVisible(getWindow(), false);

		// From closed, the wheel opens on the start time. Tapping start again closes it, and
		// tapping it while end is selected switches to start. Selecting start always resets the
		// end to one hour after the start, so 10:00 to 15:00 becomes 10:00 to 11:00.
		if (dateSelectMode == DATE_SELECT_NONE) {
			// 처음 클릭했을 경우

			dateSelectMode = DATE_SELECT_START;

			dateArrowImage.setImageResource(R.drawable.date_bar_arrow_left);
			dateLeftBar.setBackgroundResource(R.drawable.date_bar_sele);
			dateRightBar.setBackgroundResource(R.drawable.date_bar_none);

			dateWheelView.setCalendar(startCalendar.getTimeInMillis());

			endCalendar = (Calendar) startCalendar.clone();
			endCalendar.add(Calendar.HOUR, 1);

			showDatePanel();
		} else if (dateSelectMode == DATE_SELECT_START) {
			// 이미 시작 시간이 설정되어 있을 경우

			hideDatePanel();
		} else if (dateSelectMode == DATE_SELECT_END) {
			// 종료 시간이 설정되어있을 경우

			dateSelectMode = DATE_SELECT_START;

			dateArrowImage.setImageResource(R.drawable.date_bar_arrow_left);
			dateLeftBar.setBackgroundResource(R.drawable.date_bar_sele);
			dateRightBar.setBackgroundResource(R.drawable.date_bar_none);

			dateWheelView.setCalendar(startCalendar.getTimeInMillis());

			endCalendar = (Calendar) startCalendar.clone();
			endCalendar.add(Calendar.HOUR, 1);
		}
	}

	/**
	 * 종료 날짜 선택 클릭시 작업 정의
	 */
	protected void onEndDateClick() {

		AppLog.log(TAG, "onClickScheduleEndTime() m_bDateAllday:" + isAllDay + ", m_nDateSelect:" + dateSelectMode);

		KeyboardUtils.setSoftInputVisible(getWindow(), false);

		// From closed, the wheel opens on the end time. Tapping end again closes it, and tapping
		// it while start is selected switches to end and keeps both times.
		if (dateSelectMode == DATE_SELECT_NONE) {
			// 처음 클릭했을 경우

			dateSelectMode = DATE_SELECT_END;

			dateArrowImage.setImageResource(R.drawable.date_bar_arrow_right);
			dateLeftBar.setBackgroundResource(R.drawable.date_bar_none);
			dateRightBar.setBackgroundResource(R.drawable.date_bar_sele);

			dateWheelView.setCalendar(endCalendar.getTimeInMillis());

			showDatePanel();
		} else if (dateSelectMode == DATE_SELECT_END) {
			// 끝 시간이 설정이 되어 있는 경우

			hideDatePanel();
		} else {
			// 시작 시간이 설정이 되어 있을 경우

			dateSelectMode = DATE_SELECT_END;

			dateArrowImage.setImageResource(R.drawable.date_bar_arrow_right);
			dateLeftBar.setBackgroundResource(R.drawable.date_bar_none);
			dateRightBar.setBackgroundResource(R.drawable.date_bar_sele);

			dateWheelView.setCalendar(endCalendar.getTimeInMillis());
		}
	}

	/**
	 * 날짜위젯 값 설정에 따른 뷰 업데이트 처리 정의
	 * 
	 * @param timeInMillis - 선택한 날짜/시간 값(milliseconds)
	 */
	protected void setDateFromWheel(long timeInMillis) {

		AppLog.log(TAG, "setDateValueFromWheelView() m_bDateAllday:" + isAllDay + ", m_nDateSelect:"
				+ dateSelectMode);

		// Editing the start moves the end along: one hour later for timed events, the same moment
		// for all-day events. Editing the end changes only the end; an end before the start is
		// caught later in onTitleButtonClick.
		if (dateSelectMode == DATE_SELECT_START) {

			startCalendar.setTimeInMillis(timeInMillis);
			updateStartDateText();

			endCalendar = (Calendar) startCalendar.clone();

			if (!isAllDay) {

				endCalendar.add(Calendar.HOUR, 1);
			}

			updateEndDateText();
		} else if (dateSelectMode == DATE_SELECT_END) {

			endCalendar.setTimeInMillis(timeInMillis);
			updateEndDateText();
		}
	}

	/**
	 * 종일 여부와 시작/종료 선택 상태에 따라 날짜 위젯과 텍스트 갱신
	 */
	private void updateDateWheelMode() {

		AppLog.log(TAG, "changeWheelView() m_bDateAllday:" + isAllDay + ", m_nDateSelect:" + dateSelectMode);

		// The wheel gets the selected Calendar's time, or 0 when no side is selected.
		long nTimeInMillis = 0;

		if (dateSelectMode == DATE_SELECT_START) {

			nTimeInMillis = startCalendar.getTimeInMillis();
		} else if (dateSelectMode == DATE_SELECT_END) {

			nTimeInMillis = endCalendar.getTimeInMillis();
		}

		// All-day mode uses wheel mode 5, hides both time labels and sets the dates to 18 sp.
		// Timed mode uses wheel mode 1 and 13.5 sp.
		if (isAllDay) {

			dateWheelView.setDate(5, WHEEL_DAY_COUNT, nTimeInMillis, false);
			timeLeftText.setVisibility(View.GONE);
			timeRightText.setVisibility(View.GONE);
			dateLeftText.setTextSize(18);
			dateRightText.setTextSize(18);
			dateRightText.setVisibility(View.VISIBLE);
		} else {

			dateWheelView.setDate(1, WHEEL_DAY_COUNT, nTimeInMillis, false);
			dateLeftText.setTextSize(13.5f);
			dateRightText.setTextSize(13.5f);
			timeLeftText.setVisibility(View.VISIBLE);
			timeRightText.setVisibility(View.VISIBLE);
		}

		updateStartDateText();
		updateEndDateText();
	}

	/**
	 * 시작달력 데이터에 따른 날짜/시간 텍스트 업데이트 처리 작업 정의
	 */
	private void updateStartDateText() {

		// Date and time use the patterns in the schedule_start_end_date1 and
		// schedule_start_end_date2 string resources.
		dateLeftText.setText(DateUtils.formatCalendar(getApplicationContext(),
				getString(R.string.schedule_start_end_date1), startCalendar));
		timeLeftText.setText(DateUtils.formatCalendar(getApplicationContext(),
				getString(R.string.schedule_start_end_date2), startCalendar));
	}

	/**
	 * 종료달력 데이터에 따른 날짜/시간 텍스트 업데이트 처리 작업 정의
	 */
	private void updateEndDateText() {

		String dateString = DateUtils.formatCalendar(getApplicationContext(),
				getString(R.string.schedule_start_end_date1), endCalendar);

		dateRightText.setText(dateString);

		// For a timed event that ends on the start's date, the end date is made INVISIBLE, keeping
		// its space, so only the end time shows. All-day events always show the end date.
		if (!isAllDay && dateString.equals(dateLeftText.getText().toString())) {

			dateRightText.setVisibility(View.INVISIBLE);
		} else {

			dateRightText.setVisibility(View.VISIBLE);
		}

		timeRightText.setText(DateUtils.formatCalendar(getApplicationContext(),
				getString(R.string.schedule_start_end_date2), endCalendar));
	}
}
