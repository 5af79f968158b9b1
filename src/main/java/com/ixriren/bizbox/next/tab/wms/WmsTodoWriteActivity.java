package com.ixriren.bizbox.next.tab.wms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.listener.DateWheelScrollListener;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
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
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.wms.data.WmsProcessData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsTodoDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsTodoSendData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkPersonData;
import com.ixriren.bizbox.next.tab.wms.request.TodoSendRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsProjectDetailRequest;
import com.ixriren.bizbox.next.tab.wms.request.WorkSeqRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsProjectDetailResponse;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkDetailResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 기 능 : WMS TO DO 작성/수정 화면
 */
public class WmsTodoWriteActivity extends BaseContentActivity {

	/**
	 * Result extra written by finish(). It carries isReload, which becomes true only when the save
	 * response's success dialog is dismissed, so the calling screen can tell whether anything was
	 * saved.
	 */
	public static final String EXTRA_IS_RELOAD = "extra_is_reload";

	/**
	 * 본 액티비티에서 필요한 상수 선언
	 */
	/** 이미지 선택 다이얼로그 */
	private static final int REQUEST_IMAGE_SELECT 	= 1;
	/** 카메라 호출 다이얼로그 */
	private static final int REQUEST_CAMERA 		= 2;
	/** 파일 선택 다이얼로그 */
	private static final int REQUEST_FILE_SELECT 	= 3;
	/** 첨부파일 선택 다이얼로그 */
	private static final int REQUEST_ATTACH_FILES 	= 4;
	/** 담당자 선택 다이얼로그 */
	private static final int REQUEST_PERSON_SELECT  = 5;
	/** 업무 선택 다이얼로그 */
	private static final int REQUEST_WORK_SELECT    = 6;

	/** 업무 추가 부모 Work Seq 설정 변수 */
	public static final String EXTRA_WORK_SEQ       = "extra_work_seq";
	/** 업무 추가 부모 Project Seq 설정 변수 */
	public static final String EXTRA_PROJECT_SEQ = "extra_project_seq";
	/** In Case Parsing  Data Exception,return Empty Data */
	public static final String EMPTY_STRING = "";
	/** 첨부 파일 등록/수정/삭제를 위한 멀티파트 업로더 */
	private MultiPartUploader multiPartUploader;
	/** TODO Add Activity 서버로 전송할 데이터 */
	private WmsTodoSendData    todoSendData;
	/** Work Seq로 조회한 업무데이터 */
	private WmsWorkListData workListData;
	/** 프로젝트 전체 데이터 */
	private WmsProjectDetailData projectDetail;
	/** 담당자로 선택된 담당자 정보를 담을 ArrayList */
	private ArrayList<WmsWorkPersonData> personList;
	/** 입력 진행의 TAG가 추가될 리니어 레이아웃 */
	private LinearLayout contentInputLayout;
	/**
	 * Container that slides down to uncover the date wheel above it; each show or hide animation
	 * rewrites its top and bottom margins when it ends.
	 */
	private LinearLayout addContainer;
	private LinearLayout dateBarLeft;
	private LinearLayout dateBarRight;
	/**
	 * The start and end labels hold dates in the dateFormat display pattern; submitTodo parses
	 * them back to yyyyMMdd, so these labels are the only record of the picked dates.
	 */
	private TextView startDateText;
	private TextView endDateText;
	/**
	 * Its tag holds the id of the date bar being edited, or -1 when none; dateBarClickListener and
	 * onDateScrolled both read it to decide what to do.
	 */
	private DateWheelViewMain dateWheelView;
	private ImageView dateBarArrow;
	/**
	 * Both animations are built lazily on first use and then reused, so each keeps the wheel
	 * height measured at that first call.
	 */
	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;
	/**
	 * Read from resources in onCreate and used both to format dates into the labels and to parse
	 * them back out.
	 */
	public String dateFormat;
	/** 상태 선택시 활용될 ArrayList */
	final ArrayList<WmsProcessData> processList = new ArrayList<WmsProcessData>(Arrays.asList(
			new WmsProcessData(R.string.wms_tab_status_wait, "0"),
			new WmsProcessData(R.string.wms_tab_status_proceed, "1"),
			new WmsProcessData(R.string.wms_tab_status_delay, "3"),
			new WmsProcessData(R.string.wms_tab_status_abort, "4"),
			new WmsProcessData(R.string.wms_tab_status_cancel, "5"),
			new WmsProcessData(R.string.wms_tab_status_finish, "2")));
	/** 새로운 첨부파일 리스트. */
	private ArrayList<AttFileInfo> attachFiles = new ArrayList<AttFileInfo>();
	/** 제거되어야 할 첨부 파일 리스트. 서버에 저장된 파일만 설정. */
	private ArrayList<AttFileInfo> removedFiles = new ArrayList<AttFileInfo>();
	/** 카메라 호출 Intent 에서 사용될 파일 임시 경로 */
	private String tempFilePath;
	/** 핸들러 */
	private Handler handler = new Handler();
	/** Activity 종료시 reload 필요한지 여부를 저장하는 플래그 값 (기본 : false) */
	private boolean isReload = false;
	/** TODO 추가를 위해 parameter 로 넘어오는 Project Seq 변수 */
	private String projectSeq = "";
	/** TODO 추가를 위해 parameter 로 넘어오는 Work Seq 변수 */
	private String workSeq = "";
	/** Date Bar 가 열려있는지 여부를 저장하는 변수 */
	private boolean isDateBarOpen = false;


	/** 1.업무 추가 처리를 위한 Activity 생성시 호출 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wms_todo_write);
		// If the session check fails, the method returns before any data or views are set up, and
		// the layout stays empty.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}
		// Loaded before the extras are read, because initViews and bindTodo convert dates with
		// this pattern.
		dateFormat = getString(R.string.wms_todo_write_date);
		/** Intent 로 넘어온 값들을 처리하는 로직 구현하기 */
		try {
			/** Project Seq 변수를 받아서 처리하기 */
			if (getIntent().hasExtra(EXTRA_PROJECT_SEQ)) {
				// When the extra is absent, projectSeq stays at its empty initial value.
				projectSeq = getIntent().getStringExtra(EXTRA_PROJECT_SEQ);
			}
			/** Work Seq 변수를 받아서 처리하기 */
			if (getIntent().hasExtra(EXTRA_WORK_SEQ)) {
				workSeq = getIntent().getStringExtra(EXTRA_WORK_SEQ);
			}
			/**
			 * Project Detail Data 데이터 받기
			 */
			if (getIntent().hasExtra("data")) {
				// If the JSON cannot be parsed, control jumps to the catch and projectDetail stays
				// null, which later triggers a fetch from the server.
				projectDetail = JsonUtils.fromJson(getIntent().getStringExtra("data"), WmsProjectDetailData.class);
			}
			if (getIntent().hasExtra("data2")) {
				/** 상단에서 필요한 정보만 리스트 형식으로 만들어서 사용하기 */
				WmsWorkDetailData detail = JsonUtils.fromJson(getIntent().getStringExtra("data2"), WmsWorkDetailData.class);
				// Only the fields that the header and the date limits need are copied from the
				// work detail into a WmsWorkListData.
				if (detail != null) {
					workListData = new WmsWorkListData();
					workListData.setWorkSeq(detail.getWorkSeq());
					workListData.setWorkName(detail.getWorkName());
					workListData.setStartDate(detail.getStartDate());
					workListData.setEndDate(detail.getEndDate());
					workListData.setWorkDays(detail.getWorkDays());
				}
			}
			/**
			 * ToDo 데이터를 받아서 Modify 플로우를 탈수 있도록 수정 */
			if (getIntent().hasExtra("data3")) {
				// data3 puts the screen into modify mode: the existing to-do becomes the send
				// object, so its job seq and values go back to the server on save.
				WmsTodoDetailData todoDetail = JsonUtils.fromJson(getIntent().getStringExtra("data3"), WmsTodoDetailData.class);
				todoSendData = new WmsTodoSendData(this, todoDetail);
			}
		} catch (Exception e) {
			// Parse errors are only logged; the fields parsed before the failure are kept, and the
			// rest stay null.
			e.printStackTrace();
		}
		/** 신규 데이터를 위한 TodoSendData 초기화 */
		if (todoSendData == null) {
			// Without a to-do from data3, a fresh send object is used and the title switches to
			// write mode; otherwise the modify title is shown.
			todoSendData = new WmsTodoSendData();
			getTitleView().setTitleText(getString(R.string.title_wms_todo_write));
		} else {
			getTitleView().setTitleText(getString(R.string.title_wms_todo_modify));
		}
		/** Project 의 전체 데이터가 없으면 서버에서 재 요청 */
		if(projectDetail == null){
			// The views are then built later in onRequestSuccess, after the project response and
			// then the work response arrive in turn.
			requestProjectDetail(projectSeq);
		} else {
			// initViews has to run before bindTodo, because bindTodo writes into
			// contentInputLayout and the date labels that initViews looks up.
			initViews();
			bindTodo(todoSendData);
		}
	}

	/**
	 * Returns at once when the panel is already open, so switching from one date bar to the other
	 * only updates the wheel and the highlight.
	 */
	private void showDatePanel() {
		if (this.isDateBarOpen) {
			return;
		}

		if (this.showAnimation == null) {
			// The distance is captured once here, in a final variable that the end listener also
			// uses for the top margin.
			final int height = this.dateWheelView.getHeightMain();
			this.showAnimation = new TranslateAnimation(0, 0, 0, height);
			// FillAfter is false, so the view would snap back when the animation ends;
			// onAnimationEnd instead moves it with a top margin of the same height, so it stays
			// down.
			this.showAnimation.setFillAfter(false);
			this.showAnimation.setDuration(300);
			this.showAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) { }
				public void onAnimationRepeat(Animation animation) { }
				public void onAnimationEnd(Animation animation) {
					/** 2.Date Picker Layout 을 보이게 하기위해 Margin 값을 변경 */
					addContainer.clearAnimation();
					// clearAnimation runs first so that the leftover translation is not added on
					// top of the new margin.
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) addContainer.getLayoutParams();
					layoutParams.topMargin = height;
					layoutParams.bottomMargin = 0;
					addContainer.setLayoutParams(layoutParams);
					addContainer.setVisibility(View.VISIBLE);
					// The divider inside the container is shown only while the wheel is open;
					// hideDatePanel sets it back to GONE.
					addContainer.findViewById(R.id.line_todo_add_container).setVisibility(View.VISIBLE);
				}
			});
		}
		// The flag is set before the animation starts, so a quick second tap is already treated as
		// a close.
		this.isDateBarOpen = true;
		this.addContainer.startAnimation(this.showAnimation);
	}

	/**
	 * Returns when the panel is closed. Otherwise it clears both bar highlights and slides the
	 * container back up by the wheel height.
	 */
	private void hideDatePanel() {
		if (!this.isDateBarOpen) {
			return;
		}
		dateBarArrow.setImageResource(R.drawable.date_bar_arrow_none);
		dateBarLeft.setBackgroundResource(R.drawable.date_bar_none);
		dateBarRight.setBackgroundResource(R.drawable.date_bar_none);
		if (hideAnimation == null) {
			// This uses the wheel's measured getHeight, while the show animation uses
			// getHeightMain.
			final int height = this.dateWheelView.getHeight();
			hideAnimation = new TranslateAnimation(0, 0, 0, -height);
			// FillAfter keeps the container at the raised position until onAnimationEnd resets its
			// margins to 0.
			hideAnimation.setFillAfter(true);
			hideAnimation.setDuration(300);
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationRepeat(Animation animation) { }
				public void onAnimationStart(Animation animation) {
					/** 1.전 사이즈로 복원하면서 addContainer 하단에 묻혀있는 Action View 를 노출시키는 작업 */
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) addContainer.getLayoutParams();
					layoutParams.bottomMargin = -height;
					addContainer.setLayoutParams(layoutParams);
				}
				public void onAnimationEnd(Animation animation) {
					/** 2.전 사이즈로 복원하는 작업 */
					addContainer.clearAnimation();
					// At the end, both margins go back to 0, which returns the container to its
					// resting place after the translation is cleared.
					final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) addContainer.getLayoutParams();
					layoutParams.topMargin = 0;
					layoutParams.bottomMargin = 0;
					addContainer.setLayoutParams(layoutParams);
					addContainer.setVisibility(View.VISIBLE);
					addContainer.findViewById(R.id.line_todo_add_container).setVisibility(View.GONE);
					// Resetting the tag to -1 makes the next tap on either bar count as a fresh
					// open.
					dateWheelView.setTag(-1);
				}
			});
		}
		// Cleared before the animation starts, so a tap during the slide reopens the panel.
		isDateBarOpen = false;
		this.addContainer.startAnimation(this.hideAnimation);
	}

	/** 3.Date Bar 클릭시 Picker 레이아웃 호출 및 제거를 위한 Click Event 제어 */
	View.OnClickListener dateBarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			/** TO DO Date 바 클릭시 원하는 액션 처리하기 */
			if(v.getId() == R.id.ll_todo_date_bar_left || v.getId() == R.id.ll_todo_date_bar_right){
				// Tag trace: with the panel closed and the tag at -1, tapping left gives
				// needToShow false, but the panel is closed, so it opens. Tapping left again hides
				// it. Tapping right while left is open gives needToShow true, so the wheel and
				// highlight switch to the end date.
				int tag = -1;
				if (dateWheelView.getTag() != null) {
					tag = (Integer) dateWheelView.getTag();
				}
				boolean needToShow = tag != -1 && tag != v.getId();
				dateWheelView.setTag(v.getId());
				// When the panel is already open and the other bar is tapped, showDatePanel
				// returns early, so only the highlight and wheel position change.
				if(needToShow || !isDateBarOpen) {
					// The soft keyboard is closed before the wheel is shown.
					KeyboardUtils.setSoftInputVisible(getWindow(), false);
					String dateText = null;
					if(v.getId() == R.id.ll_todo_date_bar_left) {
						dateBarArrow.setImageResource(R.drawable.date_bar_arrow_left);
						dateBarLeft.setBackgroundResource(R.drawable.date_bar_sele);
						dateBarRight.setBackgroundResource(R.drawable.date_bar_none);
						dateText = startDateText.getText().toString();
					}else if(v.getId() == R.id.ll_todo_date_bar_right){
						dateBarArrow.setImageResource(R.drawable.date_bar_arrow_right);
						dateBarLeft.setBackgroundResource(R.drawable.date_bar_none);
						dateBarRight.setBackgroundResource(R.drawable.date_bar_sele);
						dateText = endDateText.getText().toString();
					}
					// The wheel moves to the date already in the label, parsed with the display
					// pattern; an empty label leaves the wheel where it was.
					if(StringUtils.isNotEmpty(dateText)) {
						dateWheelView.setTimeInMillis(StringUtils.toCalendar(dateFormat, dateText).getTimeInMillis());
					}
					showDatePanel();
				} else {
					/** 1.Date Picker 가 가리고 있는 Add Item 레이아웃을 노출시키는 작업  */
					hideDatePanel();
				}
			}
		}
	};

	/** Calendar 데이터 Validate Check */
	private void setCalendarDate(Calendar calendar) {
		// Returns silently if the project, the work or the wheel is not set yet.
		if(projectDetail == null || workListData == null || dateWheelView == null) {
			return;
		}
		// Clamping happens only on this getControlYn() branch. findLimitDate returns 0 for a date
		// inside the work range, and the wheel is then left alone.
		if("".equals(projectDetail.getControlYn())) {
			long time = findLimitDate(calendar);
			if(time != 0) {
				dateWheelView.setCalendar(time);
			}
		}
	}

	/** 시작일 텍스트 설정하기 */
	private void setStartDateText(String text) {
		// The label exists only after initViews, so earlier calls do nothing.
		if(startDateText == null) {
			return;
		}

		// Empty text hides the label and non-empty text shows it; the text is set in both cases,
		// so passing an empty value also clears it.
		if (!StringUtils.isNotEmpty(text)) {
			if (startDateText.getVisibility() != View.GONE) {
				startDateText.setVisibility(View.GONE);
			}
		} else {
			if (startDateText.getVisibility() != View.VISIBLE) {
				startDateText.setVisibility(View.VISIBLE);
			}
		}
		startDateText.setText(text);
	}

	/**
	 * Same visibility rule as setStartDateText, applied to the end label.
	 */
	private void setEndDateText(String text) {
		if(endDateText == null) {
			return;
		}

		if (!StringUtils.isNotEmpty(text)) {
			if (endDateText.getVisibility() != View.GONE) {
				endDateText.setVisibility(View.GONE);
			}
		} else {
			if (endDateText.getVisibility() != View.VISIBLE) {
				endDateText.setVisibility(View.VISIBLE);
			}
		}
		endDateText.setText(text);
	}

	/**
	 * 기 능 : 헤더 이름 및 프로젝트 정보를 환경설정 
	 */
	private void initViews() {
		// The views that other methods reuse are stored in fields; the local ones are written only
		// here.
		TextView projectGroup    = (TextView) findViewById(R.id.tv_project_group);
		TextView projectName     = (TextView) findViewById(R.id.tv_project_name);
		TextView workName        = (TextView) findViewById(R.id.tv_work_name);
		TextView person          = (TextView) findViewById(R.id.tv_person);
		TextView projectDateText = (TextView) findViewById(R.id.tv_project_period_hint);
		TextView processText     = (TextView) findViewById(R.id.tv_process);
		LinearLayout processLayout    = (LinearLayout) findViewById(R.id.ll_process_layout);
		contentInputLayout            = (LinearLayout) findViewById(R.id.ll_content_input_item);
		dateBarLeft  				  = (LinearLayout) findViewById(R.id.ll_todo_date_bar_left);
		dateBarRight 				  = (LinearLayout) findViewById(R.id.ll_todo_date_bar_right);
		addContainer 				  = (LinearLayout) findViewById(R.id.ll_todo_add_container);
		dateBarArrow 				  = (ImageView) findViewById(R.id.iv_todo_date_bar_arrow);
		startDateText    			  = (TextView) findViewById(R.id.tv_todo_date_left);
		endDateText    				  = (TextView) findViewById(R.id.tv_todo_date_right);
		dateWheelView	 			  = (DateWheelViewMain) findViewById(R.id.ll_todo_datewheelview);

		/** 4.Date picker View 초기화 */
		setCalendarDate(Calendar.getInstance(Locale.getDefault()));
		dateWheelView.setDate(6, -1, -1L, true);
		// Each scroll becomes a label update for whichever bar id the wheel tag holds; with tag
		// -1, no label is written.
		dateWheelView.setDateWheelScrollListener(new DateWheelScrollListener() {
			@Override
			public void onDateScrolled(long date) {
				// The wheel's own Calendar is set to the scrolled time before it is checked
				// against the work range.
				Calendar calendar = dateWheelView.getCalendar();
				calendar.setTimeInMillis(date);

				int tag = -1;
				if (dateWheelView.getTag() != null) {
					tag = (Integer) dateWheelView.getTag();
				}
				// findLimitDate returns a bound only outside the range. If the work starts on day
				// S, a date one full day before S snaps to S, while a date on S returns 0.
				long limiteDate = findLimitDate(calendar);
				// When this getControlYn() check passes and a bound was found, the wheel is moved
				// back onto that bound, and the bound is what the label gets.
				if(!"".equals(projectDetail.getControlYn()) && limiteDate != 0) {
					if(limiteDate != 0) {
						date = limiteDate;
						dateWheelView.setTimeInMillis(date);
					} else {
						date = -1;
					}
				}
				// A date of -1 never reaches a label.
				if(date != -1) {
					if (tag == R.id.ll_todo_date_bar_left) {
						setStartDateText(DateFormat.format(dateFormat, date).toString());
					} else if (tag == R.id.ll_todo_date_bar_right) {
						setEndDateText(DateFormat.format(dateFormat, date).toString());
					}
				}
			}
		});
		// Both bars share one listener, which tells them apart by view id.
		dateBarLeft.setOnClickListener(dateBarClickListener);
		dateBarRight.setOnClickListener(dateBarClickListener);

		/** TODO 소속되어있는 프로젝트의 그룹 */
		projectGroup.setText(projectDetail.getPrjDepts());

		/** TODO 프로젝트 이름 */
		projectName.setText(projectDetail.getPrjName());

		/** TODO 프로젝트 진행 기간 데이터 */
		setPeriodText(workListData.getStartDate(), workListData.getEndDate(), workListData.getWorkDays());

		/** TODO : 업무이름 설정 및 업무 선택 이벤트 등록 */
		workName.setText(workListData.getWorkName());
        // Tapping the work name opens the work selector; its result is handled under
        // REQUEST_WORK_SELECT.
        findViewById(R.id.ll_work_name).setOnClickListener(workClickListener);

        /** TODO 담당자 선택 이벤트 등록 */
        findViewById(R.id.ll_person).setOnClickListener(personClickListener);

        /** Project 정보의 StatusAutoYn 값에 따라 Process Layout 표시 여부를 처리 */
		if(projectDetail.getStatusAutoYn().equals("")) {
			// On this branch the status row and its divider are hidden, and no click listener is
			// attached; submitTodo sends a status only when this row is visible.
			processLayout.setVisibility(View.GONE);
			findViewById(R.id.ll_process_layout_line).setVisibility(View.GONE);
		} else {
			processLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_process_layout_line).setVisibility(View.VISIBLE);
			// The status menu can be opened only when the row is visible.
			findViewById(R.id.ll_process_layout).setOnClickListener(processClickListener);
		}

		/** TO DO 첨부파일 화면 호출 */
		findViewById(R.id.ll_workinsert_attfile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The attachment screen receives the current attachFiles as JSON and returns the
				// kept files as a Bundle, which REQUEST_ATTACH_FILES turns back into the list.
				Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE);
				intent.putExtra("extra_is_Editable", true);
				intent.putExtra("data", FilePathSeq.WMS.value());
				intent.putExtra("extra_is_auto_view", false);
				intent.putExtra("extra_menu_type", 1001);

				try {
					// If serialization fails, the error is logged and the screen opens without the
					// current list.
					intent.putExtra("exrta_file_list", JsonUtils.toJson(attachFiles));
				} catch (Exception e) {
					e.printStackTrace();
				}

				startActivityForResult(intent, REQUEST_ATTACH_FILES);
			}
		});
	}

    /** TO DO  업무명 레이아웃 클릭시 이벤트 처리하기  */
    View.OnClickListener workClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The work selector receives the project and the current work as JSON; its result
            // replaces workListData in onActivityResult.
            Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_WMS_WORK_SELECT);
            try {
                intent.putExtra("data", JsonUtils.toJson(projectDetail));
                intent.putExtra("data2", JsonUtils.toJson(workListData));
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivityForResult(intent, REQUEST_WORK_SELECT);
        }
    };

	/** TO DO 담당자 선택창 호출 클릭 이벤트 처리하기 */
	View.OnClickListener personClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// the to-do takes several people: the multi-select list, not the work's single pick
			final Intent intent = new Intent(WmsTodoWriteActivity.this, WmsTodoPersonSelectActvity.class);
			try {
				// The current selection goes out as JSON and comes back under
				// REQUEST_PERSON_SELECT, where it replaces personList; a serialization failure is
				// swallowed and the picker opens anyway.
				intent.putExtra("extra_person_info", JsonUtils.toJson(personList));
				intent.putExtra("data", JsonUtils.toJson(projectDetail));
			} catch (Exception e) {}
			startActivityForResult(intent, REQUEST_PERSON_SELECT);
		}
	};
	
	/** TO DO 처리상태 클릭 이벤트 처리하기 */
	View.OnClickListener processClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Menu items follow processList order, each paired with its status code.
			COptionMenu menu = new COptionMenu(WmsTodoWriteActivity.this);

			for (int i = 0; i < processList.size(); i++) {
				WmsProcessData process = processList.get(i);
				menu.addItem(getString(process.getProcessName()), process.getProcessCode());
			}
			menu.setOnItemClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView processText 		  = (TextView) findViewById(R.id.tv_process);

					// The tapped item's tag becomes the label's tag; submitTodo later sends that
					// tag as the job status.
					processText.setTag(v.getTag());
					// View ids 0 to 5 map to the same labels, in the same order as processList.
					switch (v.getId()) {
						case 0:
							processText.setText(getString(R.string.wms_tab_status_wait));
							break;
						case 1:
							processText.setText(getString(R.string.wms_tab_status_proceed));
							break;
						case 2:
							processText.setText(getString(R.string.wms_tab_status_delay));
							break;
						case 3:
							processText.setText(getString(R.string.wms_tab_status_abort));
							break;
						case 4:
							processText.setText(getString(R.string.wms_tab_status_cancel));
							break;
						case 5:
							processText.setText(getString(R.string.wms_tab_status_finish));
							break;
					}
				}
			});
			menu.show();
		}
	};

	/** TO DO 수정시 데이터 처리하기 */
	private void bindTodo(WmsTodoSendData todoSendData){
		// The EditText et_job_name holds the to-do's job name, which submitTodo also reads from
		// it.
		EditText personName   		  = (EditText) findViewById(R.id.et_job_name);
		TextView processText 		  = (TextView) findViewById(R.id.tv_process);

		/** TODO 1.TO DO 업무명 텍스트 설정 */
		personName.setText(todoSendData.getJobName());
		
		/** TODO 2.시작 , 종료일 텍스트 설정 */
		if (StringUtils.isNotEmpty(todoSendData.getStartDate())) {
			// Stored dates are yyyyMMdd and are shown in the display pattern; an empty stored date
			// leaves the label hidden.
			setStartDateText(StringUtils.convertDate(todoSendData.getStartDate(), "yyyyMMdd", dateFormat));
		}
		if (StringUtils.isNotEmpty(todoSendData.getEndDate())) {
			setEndDateText(StringUtils.convertDate(todoSendData.getEndDate(), "yyyyMMdd", dateFormat));
		}

		/** TODO 3.담당자 인원/이름 텍스트 설정 */
		setPersonList(todoSendData.getJobOwnerUserList());

		/** TODO 4.상태 리스트를 Iteration 하다가
		 * 같은 값의 Code 를 가진 데이터가 있을때 처리를 하고 for-loop 을 break */
		for (int i = 0; i < processList.size(); i++) {
			// The status lookup stops at the first code that matches.
			WmsProcessData process = processList.get(i);
			// If no code matches, the label and tag keep their layout values; a null tag later
			// sends an empty status.
			if (process.getProcessCode().equals(todoSendData.getJobStatus())) {
				processText.setText(process.getProcessName());
				processText.setTag(process.getProcessCode());
				break; //탈출
			}
		}

		/** TODO 5.ToDoDetail 리스트를 iteration 처리
		 *  추가입력사항 Row 만드는 함수호출*/
		if(todoSendData.getJobDetailList() == null ||todoSendData.getJobDetailList().isEmpty()) {
			// At least one row always exists, so a new to-do starts with one blank detail row.
			addDetailRow((WmsTodoDetailData.WmsJobDetailList) null);
		} else {
			// Rows are added in the order the stored list gives them.
			for (WmsTodoDetailData.WmsJobDetailList detailList : todoSendData.getJobDetailList()) {
				addDetailRow(detailList);
			}
		}

		/** TODO 6.첨부파일 데이터 처리하기 */
		setAttachFiles(todoSendData.getAttFileList());
	}

    // 업무 기간(시작일 하루 전 ~ 종료일 하루 후)을 벗어난 날짜를 시작일 또는 종료일로 제한, 범위 안이면 0
    private long findLimitDate(Calendar calendar) {
        // Parses the work's yyyyMMdd start and end dates to find the allowed range. A calendar at
        // or before one day before the start returns the start time, a calendar at or after one
        // day after the end returns the end time, and anything in between returns 0.
        SimpleDateFormat  format = new SimpleDateFormat("yyyyMMdd");
        try {

            Date startTime = format.parse(workListData.getStartDate());
            Date endTime = format.parse(workListData.getEndDate());

            // One day is 1000*60*60*24 = 86,400,000 ms, which still fits in an int.
            long startLimitDatalong = startTime.getTime() - (1000 * 60 * 60 * 24);
            long endLimitDatalong = endTime.getTime() + (1000 * 60 * 60 * 24);
            // Example: with the start at midnight on day S, a calendar at midnight on S-1 equals
            // the limit and returns S's time.
            if(calendar.getTimeInMillis() <= startLimitDatalong ) {
                return startTime.getTime();
            } else if(endLimitDatalong <= calendar.getTimeInMillis() ) {
                return endTime.getTime();
            }
        } catch (ParseException e) {
            // A parse failure is logged and falls through to 0, so no clamp is applied.
            e.printStackTrace();
        }
        return 0;
    }

	/** TO DO 하나의 추가입력사항 Row 만드는 함수 */
	private void addDetailRow(WmsTodoDetailData.WmsJobDetailList detailList) {
		// Inflated with contentInputLayout as the parent only for layout params; the row is
		// attached at the end of this method.
		View workInputView = LayoutInflater.from(this).inflate(R.layout.view_wms_todo_write_layout, contentInputLayout, false);
		ImageView percentCheckImage 			= (ImageView) workInputView.findViewById(R.id.iv_todo_check);
		ImageView percentSelectImage 			= (ImageView) workInputView.findViewById(R.id.iv_todo_select_input);
		ImageView percentEditImage 				= (ImageView) workInputView.findViewById(R.id.iv_todo_edit_input);
		TextView percentSelectInputText 		= (TextView) workInputView.findViewById(R.id.tv_todo_select_input);
		EditText percentEditInputText 			= (EditText) workInputView.findViewById(R.id.et_todo_edit_input);
		View addButton 							= workInputView.findViewById(R.id.btn_todo_content_add);
		View deleteButton 						= workInputView.findViewById(R.id.btn_todo_content_delete);
		LinearLayout progressPercentLayout 		= (LinearLayout) workInputView.findViewById(R.id.il_todo_proceed_layout);
		EditText inputTextContent 				= (EditText) workInputView.findViewById(R.id.et_todo_content);

		/** 프로젝트의 ProcessAutoYn 값에 따라 작업진행바를 Hidden 처리하거나 Visible 처리함 */
		if(projectDetail.getProcessAutoYn().equals("")) {
			// With the progress section hidden, no tags or click listeners are set on the row's
			// controls in this method.
			progressPercentLayout.setVisibility(View.GONE);
		} else {
			progressPercentLayout.setVisibility(View.VISIBLE);
			// A new row starts in list mode at 0%, with the typed-value field disabled.
			percentSelectImage.setSelected(true);
			percentEditImage.setSelected(false);
			percentSelectInputText.setEnabled(true);
			percentEditInputText.setEnabled(false);

			/** Percentage Default 값 설정하기 */
			percentSelectInputText.setText(getString(R.string.wms_workrate, 0));
			// Every control's tag is the row's root view, so the single detailRowClickListener can
			// reach the sibling views of whichever row was tapped.
			percentCheckImage.setTag(workInputView);
			percentSelectImage.setTag(workInputView);
			percentEditImage.setTag(workInputView);
			percentSelectInputText.setTag(workInputView);
			addButton.setTag(workInputView);
			deleteButton.setTag(workInputView);
			percentCheckImage.setOnClickListener(detailRowClickListener);
			percentSelectImage.setOnClickListener(detailRowClickListener);
			percentEditImage.setOnClickListener(detailRowClickListener);
			percentSelectInputText.setOnClickListener(detailRowClickListener);
			addButton.setOnClickListener(detailRowClickListener);
			deleteButton.setOnClickListener(detailRowClickListener);
		}

		/** TODO 추가입력사항 상세내용 설정 */
		if (detailList != null) {

			/** 1.ProcessRate 데이터가 100 일경우 체크 버튼 Selected true 로 설정 */
			percentCheckImage.setSelected((detailList.getProcessRate() == 100) ? true : false);

			/** 2.ProcessInputType 타입(1 or 2) 별 입력 방식 선택하는 작업  */
			if (detailList.getProcessInputType().equals("1")) { //퍼센테이지로 입력선택한경우
				// Input type 1 shows the rate in the list label, and type 2 puts the raw number in
				// the edit field. For example, 40 with type 2 shows "40". The complete check is
				// set only when the rate is exactly 100.
				percentSelectImage.setSelected(true);
				percentEditImage.setSelected(false);
				percentSelectInputText.setText(getString(R.string.wms_workrate, detailList.getProcessRate()));
			} else if (detailList.getProcessInputType().equals("2")) {
				percentSelectImage.setSelected(false);
				percentEditImage.setSelected(true);
				percentEditInputText.setText(detailList.getProcessRate() + "");
			}

			/** 3.DetailContents 추가 설정(처리내용) 요소 추가  */
			inputTextContent.setText(detailList.getDetailContents());
		}
		/** TODO 추가입력사항 Row 를 레이아웃에 추가하기 */
		contentInputLayout.addView(workInputView);

		/** Todo  Add Item 슬롯이 1개만 남으면 삭제 버튼 Disabled 처리하는 작업  */
		refreshDeleteButtons(contentInputLayout);
	}
	
	/** TO DO 추가입력사항 Slot 이 하나뿐이면 삭제버튼을 disabled, 여러개면 enabled 처리함  */
    private void refreshDeleteButtons(ViewGroup container) {
        // Example: with one row, its delete control is disabled; once a second row is added, both
        // are enabled.
        final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            final View item = container.getChildAt(i);
            final View removeView = item.findViewById(R.id.btn_todo_content_delete);
            if (count <= 1) {
                if (removeView.isEnabled()) {
                	removeView.setEnabled(false);
                }
	        }else {
	            if (!removeView.isEnabled()) {
	            	removeView.setEnabled(true);
	            }
	        }
		}
    }
	
	/** TO DO 추가입력사항 및 이벤트 처리 함수  */
	View.OnClickListener detailRowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
            // The tag set in addDetailRow gives the row's root, so every lookup below stays inside
            // the tapped row.
            final View inputView = (View) view.getTag();
            final ImageView percentCheckImage  = (ImageView) inputView.findViewById(R.id.iv_todo_check);
            final ImageView percentSelectImage = (ImageView) inputView.findViewById(R.id.iv_todo_select_input);
            final ImageView percentEditImage   = (ImageView) inputView.findViewById(R.id.iv_todo_edit_input);
            final TextView   percentSelectInputText  = (TextView) inputView.findViewById(R.id.tv_todo_select_input);
            final EditText   percentEditInputText    = (EditText) inputView.findViewById(R.id.et_todo_edit_input);
            final View       addButton 		   = inputView.findViewById(R.id.btn_todo_content_add);
            final View       deleteButton 	   = inputView.findViewById(R.id.btn_todo_content_delete);
            // The tapped view is compared with each control of its row to choose the action.
            if(view.equals(percentCheckImage)) { //percentCheckImage Selector
            	/** TO DO Selected 상태 뒤집기 **/
            	percentCheckImage.setSelected(percentCheckImage.isSelected() ? false : true);
            	// Checking complete forces list mode at 100% and locks all rate inputs.
            	if(percentCheckImage.isSelected()){
            		percentSelectImage.setSelected(true);
					percentSelectInputText.setText(getString(R.string.wms_workrate, 100));
            		percentEditImage.setSelected(false);
            		percentSelectImage.setEnabled(false);
            		percentEditImage.setEnabled(false);
					percentSelectInputText.setEnabled(false);
            		percentEditInputText.setEnabled(false);
            	} else {
					// Unchecking unlocks the mode toggles and the list label. The edit field stays
					// disabled until edit mode is picked, and the label keeps 100% until changed.
					percentSelectImage.setEnabled(true);
					percentEditImage.setEnabled(true);
					percentSelectInputText.setEnabled(true);
	           		percentEditInputText.setEnabled(false); 
            	}
           } else if(view.equals(percentSelectImage)) { //퍼센테이지에 대한 Selector
        	   // While complete is checked, switching between list and typed mode is ignored.
        	   if(percentCheckImage.isSelected()) {
        		   return;
        	   }
        	   /** TO DO percentSelectImage Selected 타입  */
        	   percentSelectImage.setSelected(true);
			   percentSelectInputText.setEnabled(true);
        	   percentEditImage.setSelected(false);
        	   percentEditInputText.setEnabled(false);
           } else if(view.equals(percentEditImage)) { //퍼센테이지 Edit Text 허용에 대한 Selector
        	   if(percentCheckImage.isSelected()) {
        		   return;
        	   }
        	   /** TO DO percentEditImage Selected 타입  */
        	   percentSelectImage.setSelected(false);
			   percentSelectInputText.setEnabled(false);
        	   percentEditImage.setSelected(true);
        	   percentEditInputText.setEnabled(true);
           } else if(view.equals(percentSelectInputText)) { //퍼센테이지 Percent Selector Event

			   /** TODO 옵션메뉴 설정 및 데이터 strings.xml에서 값 가져오기 */
			   final COptionMenu menu = new COptionMenu(WmsTodoWriteActivity.this);
			   // Options come from a string array resource, and the tapped item's view id is used
			   // as its index into that array.
			   final String[] percentages = getResources().getStringArray(R.array.percentage_list);
			   for (String percent : percentages) {
				   menu.addItem(percent);
			   }

               menu.setOnItemClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
					   percentSelectInputText.setText(percentages[view.getId()]);
                   }
               });
               menu.show();
           } else if(view.equals(addButton)) { //Add TodoItemRow Button
                // Appends a blank row at the end; addDetailRow then re-enables the delete
                // controls.
                addDetailRow(null);
           } else if(view.equals(deleteButton)) { //Remove Currently selected TodoItemRow Button
        	   // After removal, the remaining rows' delete controls are refreshed, so the last row
        	   // cannot be deleted.
        	   contentInputLayout.removeView(inputView);
        	   // 남은 추가 입력사항 Item 이 하나뿐이면 삭제방지 처리함
        	   refreshDeleteButtons(contentInputLayout);
           }
        }
	};

    /**
     * 기 능 : 타이틀 버튼 클릭 이벤트 처리 로직 (등록/수정)
     * @param id
     */
    @Override
   	public void onTitleButtonClick(int id) {
   		// 업무 등록/수정 선택시
   		switch (id) {
   		// The confirm button goes through submitTodo(true), which validates and builds the send
   		// data.
   		case CommonTitleView.TYPE_CONFIRM:
   			submitTodo(true);
   			break;
   		default:
   			super.onTitleButtonClick(id);
   			break;
   		}
   	}
    
	/**
	 * 작성 혹은 수정된 ToDo 업무를 전송한다. 첨부 파일이 있을 경우에는 멀티파트 파일 업로드를 실행한다.
	 * @param read 입력값 검증 및 전송 데이터 구성을 수행할지 여부
	 */
	private void submitTodo(boolean read) {
		
		// After the loop below, this holds the last non-empty file id found in attachFiles; it is
		// handed to the uploader.
		String fileId = "";
		// Files are gathered only when read is true. The call with false after an upload leaves
		// this list empty, so it goes straight to the send request.
		ArrayList<File> files = new ArrayList<File>();
		/** Write 버튼 누를시 수행되어야 하는 데이터 validate & 첨부파일 수집 */
		if (read) {
			final TextView   projectGroup    = (TextView) findViewById(R.id.tv_project_group);
	        final TextView   projectName     = (TextView) findViewById(R.id.tv_project_name);
	        final TextView   workName        = (TextView) findViewById(R.id.tv_work_name);
	        final EditText   personName      = (EditText) findViewById(R.id.et_job_name);
	        final TextView   person          = (TextView) findViewById(R.id.tv_person);
	        final LinearLayout processLayout = (LinearLayout) findViewById(R.id.ll_process_layout);
	        final TextView   processText     = (TextView) findViewById(R.id.tv_process);
			// Checks run in this order: job name, both dates, start not after end, and owner. The
			// first failure shows a dialog and stops.
			if(!StringUtils.isNotEmpty(personName.getText().toString())) {
				DialogHelper.showDialog(WmsTodoWriteActivity.this, null, getString(R.string.wms_work_insert_warnning6), new DismissCallback() {
					@Override
					public void onDismiss() { }
				});
				return;
			}else if(!StringUtils.isNotEmpty(startDateText.getText().toString()) || !StringUtils.isNotEmpty(endDateText.getText().toString())){
				// Which missing-date message appears depends on the project's getControlYn()
				// check.
				DialogHelper.showDialog(WmsTodoWriteActivity.this, null, "".equals(projectDetail.getControlYn()) ? getString(R.string.wms_work_insert_warnning8) :
						getString(R.string.wms_work_insert_warnning7), new DismissCallback() {
					@Override
					public void onDismiss() { }
				});
				return;
			}else if(StringUtils.toCalendar(dateFormat, startDateText.getText().toString()).getTimeInMillis() > StringUtils.toCalendar(dateFormat, endDateText.getText().toString()).getTimeInMillis()) {
				DialogHelper.showDialog(WmsTodoWriteActivity.this, null, getString(R.string.wms_work_insert_warnning9), new DismissCallback() {
					@Override
					public void onDismiss() { }
				});
				return;
			}else if(!StringUtils.isNotEmpty(person.getText().toString())) {
				// Fires when the owner label is empty, which happens when setPersonList was given
				// a null or empty list.
				DialogHelper.showDialog(WmsTodoWriteActivity.this, null, getString(R.string.wms_work_insert_warnning3), new DismissCallback() {
					@Override
					public void onDismiss() { }
				});
				return;
			}else {
				/** TODO 1.Project & Work Seq 설정 */
				todoSendData.setPrjSeq(projectDetail.getPrjSeq());
				// The work seq comes from workListData, which the work selector may have replaced.
				todoSendData.setWorkSeq(workListData.getWorkSeq());

				/** TODO 2.JobSeq(Todo 업무 PK) Item 설정 
				 *   값이 없는 신규 데이터의 경우에는 파라미터 전송시 0값을 전송한다 */
				if(!StringUtils.isNotEmpty(todoSendData.getJobSeq())) {
					// A new to-do sends job seq 0; an edited one keeps the seq from data3.
					todoSendData.setJobSeq("0");
				}
				todoSendData.setJobName(personName.getText().toString());

				/** TODO 3.시작날짜 및 종료 날짜 설정 */
				todoSendData.setStartDate(StringUtils.convertDate(startDateText.getText().toString(), dateFormat, "yyyyMMdd"));
				// Both dates are converted back from the display pattern to yyyyMMdd.
				todoSendData.setEndDate(StringUtils.convertDate(endDateText.getText().toString(), dateFormat, "yyyyMMdd"));
				SimpleDateFormat  format = new SimpleDateFormat("yyyyMMdd");
				try {
					Date exDate = format.parse(todoSendData.getStartDate());
					Date eyDate = format.parse(todoSendData.getEndDate());
					// Example: equal start and end give 0, and an end three days after the start
					// gives 3; integer division drops any part of a day.
					long diff = (eyDate.getTime() - exDate.getTime())/(1000 * 60 * 60 * 24);
					todoSendData.setJobDays((int)diff);
				} catch (ParseException e) {
					// If parsing fails, the error is logged and jobDays stays unchanged.
					e.printStackTrace();
				}

				/** TODO 4.처리상태 데이터 설정(처리상태 레이아웃이 보일때만) */
				if (processLayout.getVisibility() == View.VISIBLE) {
					// A null tag means nothing was picked, and an empty status is sent.
					if (processText.getTag() != null) {
						todoSendData.setJobStatus((String)processText.getTag());
					} else {
						todoSendData.setJobStatus("");
					}
				}

				/** TODO 5.업무 담당자 정보 설정(데이터가 있을때만) */
				if (personList != null) {
					todoSendData.setJobOwnerUserList(personList);
				}

				/** TODO 5.Detail Item 정보를 담을 ArrayList */
				ArrayList<WmsTodoDetailData.WmsJobDetailList> getDetailsList = new ArrayList<>();

				/** TODO 5.1.추가입력사항 레이아웃을 iteration 하기위한 조작 with findViewById  */
				for(int i = 0; i < contentInputLayout.getChildCount(); i++){
					// Rows are read in screen order, and the send list keeps that order.
					final View inputView = contentInputLayout.getChildAt(i);
					final ImageView percentCheckImage  		= (ImageView) inputView.findViewById(R.id.iv_todo_check);
					final ImageView percentSelectImage 		= (ImageView) inputView.findViewById(R.id.iv_todo_select_input);
					final ImageView percentEditImage   		= (ImageView) inputView.findViewById(R.id.iv_todo_edit_input);
					final TextView   percentSelectInputText = (TextView) inputView.findViewById(R.id.tv_todo_select_input);
					final EditText   percentEditInputText   = (EditText) inputView.findViewById(R.id.et_todo_edit_input);
					final EditText   inputTextContent  = (EditText) inputView.findViewById(R.id.et_todo_content);

					/** TODO 5.2.Row 하나의 상세 데이터 객체 생성  */
					WmsTodoDetailData.WmsJobDetailList detailList = new WmsTodoDetailData.WmsJobDetailList();

					/* TODO 5.3.퍼센테이지 처리에 따른 상태값 Set */
					String processInputType = "";
					int percent = 0;
					// In list mode the label is parsed with the percent sign removed, so "40%"
					// gives 40; unparsable text leaves 0.
					if(percentSelectImage.isSelected()) {
						processInputType = "1";
						try {
							percent = Integer.parseInt(percentSelectInputText.getText().toString().replace("%", ""));
						} catch (Exception e){}
					} else if (percentEditImage.isSelected()) {
						// In typed mode the edit field is parsed as is, so an empty or non-numeric
						// value leaves 0.
						processInputType = "2";
						String strEditInputText = percentEditInputText.getText().toString();
						try {
							percent = Integer.parseInt(strEditInputText);
						} catch (Exception e){}
					}

					/** TODO 5.4.각각의 추가 설정 요소값을 Set  */
					detailList.setProcessRate(percent); /// 처리내용 퍼센트 수치
					detailList.setDetailContents(inputTextContent.getText().toString()); ///작업내용
					detailList.setProcessFinishYn((percentCheckImage.isSelected() ? "" : "")); /// 완료 여부
					detailList.setProcessInputType(processInputType); /// 1 퍼센테이지 , 2 직접입력 	

					// A row is sent only if its rate is not zero or its content is not empty, so
					// an untouched blank row is dropped.
					if(percent != 0 || StringUtils.isNotEmpty(inputTextContent.getText().toString())) {
	
					/** TODO 5.5.전송할 List 에 추가  */
					getDetailsList.add(detailList);
					}
				}

				/** TODO 5.6.상세 리스트를 TODO Send 객체의 attribute 로 설정 */
				todoSendData.setJobDetailList(getDetailsList);

				/** TODO 6.삭제할 파일 리스트 설정 */
				if (removedFiles != null && !removedFiles.isEmpty()) {
					// Only files that are already on the server go into the delete list; local
					// files are never sent to the server.
					final ArrayList<AttFileInfo> unsavedFiles = new ArrayList<>();
					for (AttFileInfo info : removedFiles) {
						if (info != null && !info.isLocalFile()) {
							unsavedFiles.add(info);
						}
					}
					todoSendData.setDelFileList(unsavedFiles);
				}

				/**TODO 7.추가할 파일 리스트 설정 */
				if (attachFiles != null && !attachFiles.isEmpty()) {
					// The file id is taken before the null check below, so a null entry in this
					// list would throw.
					for (AttFileInfo info : attachFiles) {
						if (StringUtils.isNotEmpty(info.getFileId())) {
							fileId = info.getFileId();
						}

						// Local files that exist on disk are collected for upload; missing ones
						// are skipped.
						if (info != null && info.isLocalFile()) {
							final File file = info.getSaveFile(this);
							if (file != null && file.exists()) {
								files.add(file);
							}
						}
					}
				}
			}
		}

		// With local files, the data is sent only after the upload listener reports completion.
		if (!files.isEmpty()) { //전송할 로컬파일이존재할경우
			showProgressIfActive(this);
			// A new uploader is created for each submit, bound to the WMS path and the file id
			// found above.
			multiPartUploader = new MultiPartUploader(sContext, FilePathSeq.WMS, fileId);
			multiPartUploader.setUploadListener(uploadListener);
			// The upload target is the protocol URL built for "P017".
			multiPartUploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"), files);
		} else { //업로드할 로컬파일이 없으면 바로 전송
			// The response comes back through onRequestSuccess or onRequestError.
			sendUniqueRequest(new TodoSendRequest(sContext, todoSendData));
		}
	}

	/* 멀티파트 파일 등록, 삭제를 관리하는 UploadListener */
	private UploadListener uploadListener = new UploadListener() {
		// Shared by the callbacks of one upload run. It is reset at start and set by onError, so a
		// failed upload does not go on to send the data.
		boolean errorOccurred = false;

		@Override
		public void onUploadStart(MultiPartUploader uploader, UploadFileInfo info) {
			errorOccurred = false;
		}

		@Override
		public void onFileAdded(UploadFileInfo info) { }

		@Override
		public void onFileCancelled(UploadFileInfo info) { }

		@Override
		public void onFileComplete(UploadFileInfo info) { }

		@Override
		public void onFileFailed(UploadFileInfo info) { }

		@Override
		public void onProgress(int progress) { }

		/* 서버에 데이터 전송(등록, 수정)을 수행한다. */
		@Override
		public void onUploadComplete(MultiPartUploader uploader, UploadFileInfo info) {
			// Posted through handler, which was created with the activity, so the send runs on the
			// main thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// If an error was reported, completion is ignored; the error dialog comes from
					// onError.
					if (!errorOccurred) {
						final UploadResponse uploadResponse = info.getMultipartResponseMessage();
						/**
						 * 업로드 결과의 fileId 를 todoSendData 에 설정한 후 데이터 전송을 수행한다.
						 */
						todoSendData.setFileId(uploadResponse.getFileId());
						submitTodo(false);
					}
				}
			});
		}

		@Override
		public void onError(MultiPartUploader uploader, final UploadException exception) {
			// Set before posting, so a later completion runnable sees the error and does not send.
			errorOccurred = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Runs on the main thread before the upload error dialog is shown.
					reset(false);
					UploadException.showErrorDialog(WmsTodoWriteActivity.this, exception);
				}
			});
		}
	};

	/** Data 통신(요청)을 시작하는 부분 ***/
	@Override
	public void onRequestStarted(BaseRequest request) {
		// Progress is shown for every request this screen sends.
		showProgressIfActive(this);
	}
	
	/** 데이터 통신(요청) 완료 후 Data 를 처리하는 부분 ***/
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// reset(true) runs first for every successful request, before the pid is checked.
		reset(true);
		
		// The project detail response leads to the work detail request, so the two loads always
		// happen in this order.
		if (request.getPid().equals("P147")) {
			WmsProjectDetailResponse wmsProjectDetailResponse = (WmsProjectDetailResponse) response;
			projectDetail =	wmsProjectDetailResponse.getProjectDetail();
			// workSeq came from the intent extra, or stays empty when the extra was absent.
			requestWorkDetail(workSeq);
		} else if(request.getPid().equals("P153")){
			WmsWorkDetailResponse wmsWorkDetailResponse = (WmsWorkDetailResponse) response;
			// Rebuilt from the response with the seq, name, start and end; workDays is not set
			// here.
			workListData = new WmsWorkListData();
			workListData.setWorkSeq(workSeq);
			workListData.setWorkName(wmsWorkDetailResponse.getWorkDetail().getWorkName());
			workListData.setStartDate(wmsWorkDetailResponse.getWorkDetail().getStartDate());
			workListData.setEndDate(wmsWorkDetailResponse.getWorkDetail().getEndDate());
			// Views are built only after both responses, and initViews comes before bindTodo as in
			// onCreate.
			initViews();
			bindTodo(todoSendData);
		}else if(request.getPid().equals("P159")){
			
            // The success text includes the current title, so it reads as write or modify.
            // Dismissing it sets isReload and closes the screen.
            DialogHelper.showDialog(this, null,getString(R.string.wms_success, getTitleView().getTitleText()), new DismissCallback() {
                @Override
                public void onDismiss() {
                    /** isReload 플래그를 true 로 변경한뒤에 Activity 를 종료시킨다 */
                    isReload = true;
                    WmsTodoWriteActivity.this.finish();
                }
            });
		}
	}

	/**
	 * 서버와의 통신 또는 그 결과를 처리하면서 오류가 발생했을 경우 호출됩니다.
	 * @param request 오류가 발생한 요청 객체
	 * @param response 오류가 발생한 응답 객체
	 */
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // A failed project or work load closes the screen after the error dialog, because its
        // views were never built.
        if (request.getPid().equals("P147") || request.getPid().equals("P153")) {
			final String message = response.getResultMessage();
			final Exception exception = response.getException();
            // An exception's message is preferred over the server's result message.
            DialogHelper.showError(WmsTodoWriteActivity.this, (exception != null) ? DialogHelper.getErrorMessage(WmsTodoWriteActivity.this, exception) : message, new DismissCallback() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });
        } else {
			// Any other request failure, such as the save, goes to the base class's error display,
			// and the screen stays open.
			super.showRequestError(request, response, this);
		}
		// reset(false) runs after either branch.
		reset(false);
	}

	/** 첨부 파일 처리하는 부분 ***/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_IMAGE_SELECT:
			if (resultCode == RESULT_OK) {
				// Selected image paths become files; paths that no longer exist are skipped.
				final ArrayList<String> selectedImages = data.getStringArrayListExtra("extra_image_select_result");
				final ArrayList<AttFileInfo> attachFiles = new ArrayList<>();
				for (String s : selectedImages) {
					final File file = new File(s);
					if (file.exists()) {
						/** EXIF 회전정보를 반영한 파일이 있으면 그 파일을 사용 */
						File temp = ImageUtils.rewriteRotatedJpeg(file);
						// If no rotated copy is produced, the original file is used.
						if (temp == null) {
							temp = file;
						}
						attachFiles.add(new AttFileInfo(temp));
					}
				}
				// setAttachFiles replaces the whole attachment list instead of adding to it.
				setAttachFiles(attachFiles);
			}
			break;
			
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				final ArrayList<AttFileInfo> attachFiles = new ArrayList<>();
				// The URI comes from the result, or else from tempFilePath when that file exists
				// and was just written by the camera.
				Uri uri = (data != null) ? data.getData() : null;
				if (uri == null) {
					final File tempFile = new File(tempFilePath);
					if (tempFile.exists()) {
						uri = Uri.fromFile(tempFile);
						ImageUtils.rewriteRotatedJpeg(tempFile);
						// The media scanner is told about the new photo file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));	/** 미디어스캐너에 파일 추가 알림 */
					}
				}
				// The attachment is built from the URI's path.
				attachFiles.add(new AttFileInfo(new File(uri.getPath())));
				setAttachFiles(attachFiles);
			}
			break;
			
		case REQUEST_FILE_SELECT:
			if (resultCode == RESULT_OK) {
				// A missing list returns early and leaves the attachments unchanged.
				ArrayList<String> files = data.getStringArrayListExtra("AttachFiles");
				if (files == null) {
					return;
				}

				ArrayList<AttFileInfo> attachFiles = new ArrayList<>();
				for (String filePath : files) {
					attachFiles.add(new AttFileInfo(new File(filePath)));
				}
				setAttachFiles(attachFiles);
			}
			break;
			
		case REQUEST_ATTACH_FILES:
			if (resultCode == RESULT_OK) {
				// The bundle is keyed by each kept file's getMapKey value; its values are
				// AttFileInfo JSON.
				final Bundle selectionResult = data.getBundleExtra("extra_selected_attach_list");
				if (attachFiles != null) {
					for (AttFileInfo info : attachFiles) {
						if (info == null) {
							continue;
						}
						// Server files missing from the returned bundle are queued in
						// removedFiles, to be deleted on save; local files that were dropped are
						// simply forgotten.
						if (!info.isLocalFile()) {
							if ((selectionResult == null) || !selectionResult.containsKey(info.getMapKey(this, FilePathSeq.WMS.value()))) {
								removedFiles.add(info);
							}
						}
					}
					// The list is emptied, and the loop below rebuilds it from the bundle.
					attachFiles.clear();
				} else {
					attachFiles = new ArrayList<>();
				}

				if (selectionResult != null) {
					Set<String> keys = selectionResult.keySet();
					// This local list shadows the field; setAttachFiles copies its entries into
					// the field.
					final ArrayList<AttFileInfo> attachFiles = new ArrayList<>();
					for (String key : keys) {
						if (key == null) {
							continue;
						}
						AttFileInfo info;
						try {
							// Values that cannot be parsed are logged and skipped.
							info = JsonUtils.fromJson(selectionResult.get(key).toString(), AttFileInfo.class);
						} catch (Exception e) {
							e.printStackTrace();
							info = null;
						}
						if (info != null) {
							attachFiles.add(info);
						}
					}
					setAttachFiles(attachFiles);
				}
			}
			break;
			
		case REQUEST_PERSON_SELECT:
        	if (resultCode == RESULT_OK) {
                try {
        			// The picker's JSON replaces personList and refreshes the owner label; a parse
        			// failure is only logged.
        			setPersonList(JsonUtils.fromJsonWithType(data.getStringExtra("extra_person_info"), new TypeReference<ArrayList<WmsWorkPersonData>>(){}));
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
			break;

            /** TODO : 업무이름 선택 Activity 데이터 결과 처리 */
        case REQUEST_WORK_SELECT :
            // Any failure here, including a missing result, is swallowed and leaves the screen as
            // it was.
            try {
                // The previous seq is kept so that picking the same work again changes nothing on
                // screen.
                String beforeWorkSeq = workListData != null ? workListData.getWorkSeq() : "";
                workListData = JsonUtils.fromJson(data.getStringExtra("data2"), WmsWorkListData.class);
                // Only when the work changed are both dates cleared and the period text redrawn,
                // since the old dates were checked against the old work range.
                if (!beforeWorkSeq.equals(workListData.getWorkSeq())) {
					((TextView) findViewById(R.id.tv_work_name)).setText(workListData.getWorkName());
					setStartDateText("");
					setEndDateText("");
					setPeriodText(workListData.getStartDate(), workListData.getEndDate(), workListData.getWorkDays());
					// The wheel is checked again against the new work's range.
					setCalendarDate(Calendar.getInstance(Locale.getDefault()));
				}
            } catch (Exception e) {
            }

            break;
		}
	}
	
	/**
	 * 기 능 : Project Seq 로 프로젝트 기본정보 요청
	 * @param projectSeq
	 */
	private void requestProjectDetail(String projectSeq) {
		// The response is handled in the P147 branch of onRequestSuccess, which then asks for the
		// work detail.
		sendUniqueRequest(new WmsProjectDetailRequest(sContext, projectSeq));
	}
	
	private void requestWorkDetail(String workSeq) {
		// The response is handled in the P153 branch of onRequestSuccess, which builds the views.
		sendUniqueRequest(new WorkSeqRequest(sContext, workSeq));
	}

	/**
	 * 기 능 : 선택된 담당자 의 정보를 업데이트 하는 함수
	 * @param list
	 */
    private void setPersonList(ArrayList<WmsWorkPersonData> list) {
        /* 오너 명 설정 */
        this.personList = list;


        // Example: one owner shows that name, and three owners show the first name with 2 as the
        // count of the rest; a null or empty list clears the label.
        String ownerEmpName = "";
        if (personList != null && !personList.isEmpty()) {
            if (personList.size() == 1) {
                ownerEmpName = personList.get(0).getOwnerEmpName();
            } else {
            	/* 여러 명이면 첫 이름과 나머지 인원 수로 표시한다 */
            	ownerEmpName = getString(R.string.wms_total_person, personList.get(0).getOwnerEmpName(), personList.size() - 1);
            }
        }

        ((TextView) findViewById(R.id.tv_person)).setText(ownerEmpName);
    }

    private void setAttachFiles(List<AttFileInfo> files) {
        // The field is cleared and then filled from files, so every call replaces the list, and
        // null entries are skipped.
        if (attachFiles != null) {
			attachFiles.clear();
		} else {
        	attachFiles = new ArrayList<>();
		}
		// An empty or null list clears the attachment label and returns.
		if (files == null || files.isEmpty()) {
            ((TextView) findViewById(R.id.tv_attach_file)).setText("");
			return;
		}
		for (AttFileInfo info : files) {
			if (info == null) {		// 방어로직
				continue;
			}
			attachFiles.add(info);
		}
        String attachText = null;
		if (attachFiles.size() > 1) {
			// Example: three files show the first file name followed by the except text, then 2,
			// then the piece text.
			attachText = attachFiles.get(0).getFullFileName() + getString(R.string.report_except) + (attachFiles.size() - 1) + getString(R.string.report_piece);
		} else {
	    	attachText = attachFiles.get(0).getFullFileName();
        }
        if (attachText != null) {
            ((TextView) findViewById(R.id.tv_attach_file)).setText(attachText);
        }
	}

	/** 액티비티 종료시 reload 여부를 결과로 전달한다 ***/
	@Override
	public void finish() {
		// Always returns RESULT_OK; the caller decides from EXTRA_IS_RELOAD whether anything was
		// saved.
		Intent i = new Intent();
		i.putExtra(EXTRA_IS_RELOAD, isReload);
		setResult(RESULT_OK,i);
		super.finish();
	}

	private void setPeriodText(String startDate, String endDate, int days) {
		// Shows the work's yyyyMMdd start and end in the display pattern, together with the day
		// count passed in.
		TextView projectDateText = (TextView) findViewById(R.id.tv_project_period_hint);
		projectDateText.setText(getString(R.string.wms_workdateInfo,
				StringUtils.convertDate(startDate, "yyyyMMdd", dateFormat),
				StringUtils.convertDate(endDate, "yyyyMMdd", dateFormat),
				days));
	}
}
