/*
 * Builds the screen for writing a new WMS work item or editing one, then submits it to the server.
 * onCreate reads the project-detail JSON ("data") and an optional existing work item ("data2"). If
 * the project detail is missing, the views wait for the P147 reply, and onRequestSuccess then runs
 * initViews and fillWorkData. The two date bars slide addContainer down to reveal a date wheel,
 * and the dateWheelView tag records which bar the wheel is editing. submitWork(true) validates the
 * form and fills sendData; local attachments are uploaded first, and the upload listener calls
 * submitWork(false) to send the work request. After P152 succeeds, finish returns
 * EXTRA_IS_RELOAD=true.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.listener.DateWheelScrollListener;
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
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkPersonData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkSendData;
import com.ixriren.bizbox.next.tab.wms.request.WmsProjectDetailRequest;
import com.ixriren.bizbox.next.tab.wms.request.WorkSendRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsProjectDetailResponse;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * WMS 업무 작성/수정 화면
 *
 * 프로젝트 상세 정보를 인텐트("data")로 받거나 서버에서 조회한 뒤 화면을 구성한다.
 * "data2" 가 있으면 기존 업무 내용으로 입력란을 채우는 수정 모드가 된다.
 * 날짜 바를 누르면 날짜 선택 휠(DateWheelViewMain)이 나타나고, 첨부 파일이 있으면
 * 업로드 후 업무를 저장한다. 저장에 성공하면 결과 인텐트에 EXTRA_IS_RELOAD=true 를 넣는다.
 */
public class WmsWorkWriteActivity extends BaseContentActivity {

	/** 이미지 선택 결과 요청 코드 */
	private static final int REQUEST_IMAGE_SELECT = 1;
	/** 카메라 촬영 결과 요청 코드 */
	private static final int REQUEST_CAMERA = 2;
	/** "AttachFiles" 파일 경로 목록을 돌려받는 요청 코드 */
	private static final int REQUEST_FILE_SELECT = 3;
	/** 첨부 파일 목록 화면 결과 요청 코드 */
	private static final int REQUEST_ATTACH_LIST = 4;
	/** 작업 담당자 선택 결과 요청 코드 */
	private static final int REQUEST_PERSON_SELECT = 5;

	/** 결과 Intent에 넣는 extra 키: 목록 재조회가 필요한지 여부 */
	public static final String EXTRA_IS_RELOAD = "extra_is_reload";
	/** Intent에서 WMS 프로젝트 시퀀스를 나타내는 키 */
	public static final String EXTRA_PROJECT_SEQ = "extra_project_seq";
	public static final String EMPTY_EXTRA = "";
	/** 화면에 표시하는 날짜 형식 */
	public String datePattern;
	/**
	 * 작업보고 전송 데이터 객체
	 */
	private WmsWorkSendData sendData;
	/**
	 * 작업 담당자 데이터 객체
	 */
	private WmsWorkPersonData personData;
	/**
	 * 프로젝트 상세 데이터 객체
	 */
	private WmsProjectDetailData projectDetailData;
	/**
	 * 저장 성공 후 목록 재조회가 필요한지 여부
	 */
	private boolean reloadRequired = false;
	/**
	 * 파일 업로드용 클래스
	 */
	private MultiPartUploader uploader;
	/**
	 * 카메라로 찍은 사진 파일 경로
	 */
	private String cameraFilePath;
	/**
	 * 첨부파일 정보 목록 객체
	 */
	private ArrayList<AttFileInfo> attachFiles = new ArrayList<AttFileInfo>();
	/**
	 * 삭제할 첨부파일 정보 목록 객체
	 */
	private ArrayList<AttFileInfo> deletedAttachFiles = new ArrayList<AttFileInfo>();

	/**
	 * 날짜 선택 바 시작 날짜
	 */
	private TextView leftDateText;
	/**
	 * 날짜 선택 바 종료 날짜
	 */
	private TextView rightDateText;
	/**
	 * 날짜 선택 바 시작 날짜 부분
	 */
	private LinearLayout leftDateBar;
	/**
	 * 날짜 선택 바 종료 날짜 부분
	 */
	private LinearLayout rightDateBar;
	/**
	 * 날짜 선택 바 Arrows 부분
	 */
	private ImageView dateBarArrow;
	/**
	 * 항목 추가시 좌우 Container
	 */
	private LinearLayout addContainer;
	/**
	 * 날자 선택시 나타나는 날자 선택 Wheel View
	 */
	private DateWheelViewMain dateWheelView;

	/**
	 * Built lazily on the first show or hide and reused afterwards, so each one keeps the wheel
	 * height measured at the moment it was created.
	 */
	private TranslateAnimation slideDownAnimation;
	private TranslateAnimation slideUpAnimation;

	/**
	 * 핸들러
	 */
	private Handler handler = new Handler();

	/**
	 * 날짜 부분 Animation 처리 되었는지 Flag
	 */
	private boolean addContainerShown = false;

	/**
	 * 인텐트 데이터로 화면을 초기화하고, 프로젝트 정보가 없으면 서버에 요청
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wms_work_write);
		// When the session check fails the method returns before any view is initialised or any
		// request is sent, so nothing else on the screen is wired up.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}
		datePattern = getString(R.string.wms_work_write_date);
		String prj_seq = "";
		// A failure to parse either JSON extra is only printed, and the missing object is then
		// handled below as if the extra were absent.
		try {
			if (getIntent().hasExtra(EXTRA_PROJECT_SEQ)) {
				prj_seq = getIntent().getStringExtra(EXTRA_PROJECT_SEQ);
			}
			if (getIntent().hasExtra("data")) {
				projectDetailData = JsonUtils.fromJson(getIntent().getStringExtra("data"), WmsProjectDetailData.class);
			}
			if (getIntent().hasExtra("data2")) {
				WmsWorkDetailData workDetailData =
					JsonUtils.fromJson(getIntent().getStringExtra("data2"), WmsWorkDetailData.class);
				sendData = new WmsWorkSendData(this, workDetailData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Whether "data2" produced a WmsWorkSendData decides between write mode and modify mode;
		// the title text chosen here is also inserted into the success message after saving.
		if (sendData == null) {
			sendData = new WmsWorkSendData();
			getTitleView().setTitleText(getString(R.string.title_wms_write));
		} else {
			getTitleView().setTitleText(getString(R.string.title_wms_modify));
		}
		// Without project detail the views cannot be built yet, so initViews and fillWorkData run
		// later in onRequestSuccess once the P147 reply arrives.
		if (projectDetailData == null) {
			// 프로젝트 상세 정보 요청
			requestProjectDetail(prj_seq);
		} else {
			initViews();
			fillWorkData(sendData);
		}
	}

	/**
	 * 추가 영역을 아래로 내려 날짜 선택 휠을 보여준다.
	 * 이미 보이는 상태면 아무것도 하지 않는다.
	 */
	private void showDatePanel() {
		// The addContainerShown flag makes repeated show calls harmless; the date-bar listener
		// relies on this when the user switches from one bar to the other while the panel is
		// already open.
		if (addContainerShown) {
			return;
		}
		if (slideDownAnimation == null) {
			// This uses getHeightMain, while hideDatePanel uses getHeight; each value is read
			// once, when its animation is first created.
			final int height = dateWheelView.getHeightMain();

			slideDownAnimation = new TranslateAnimation(0, 0, 0, height);
			// With fillAfter false the translation snaps back when the animation ends, so
			// onAnimationEnd moves the container permanently by setting topMargin to the same
			// height.
			slideDownAnimation.setFillAfter(false);
			slideDownAnimation.setDuration(300);
			slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					addContainer.clearAnimation();

					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) addContainer.getLayoutParams();
					params.topMargin = height;
					params.bottomMargin = 0;
					addContainer.setLayoutParams(params);
					addContainer.setVisibility(View.VISIBLE);
					View hide = addContainer.findViewById(R.id.line_work_add_container);
					hide.setVisibility(View.VISIBLE);
				}
			});
		}
		// The flag is set before the animation starts, so a tap that arrives during the 300 ms
		// slide already counts as shown.
		addContainerShown = true;
		addContainer.startAnimation(slideDownAnimation);
	}

	/**
	 * 날짜 바 선택 표시를 해제하고 추가 영역을 올려 날짜 선택 휠을 숨긴다.
	 * 이미 숨겨진 상태면 아무것도 하지 않는다.
	 */
	private void hideDatePanel() {
		// This is a no-op when the panel is already hidden, so dismissing twice does not replay
		// the slide-up animation.
		if (!addContainerShown) {
			return;
		}
		// Both bars lose their selected background and the arrow becomes neutral before the slide
		// starts, so the highlight disappears at once.
		dateBarArrow.setImageResource(R.drawable.date_bar_arrow_none);
		leftDateBar.setBackgroundResource(R.drawable.date_bar_none);
		rightDateBar.setBackgroundResource(R.drawable.date_bar_none);
		if (slideUpAnimation == null) {
			final int height = dateWheelView.getHeight();
			slideUpAnimation = new TranslateAnimation(0, 0, 0, -height);
			// fillAfter is true here, and onAnimationStart pulls bottomMargin to -height so the
			// container has room to move up by the full wheel height.
			slideUpAnimation.setFillAfter(true);
			slideUpAnimation.setDuration(300);
			slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) addContainer.getLayoutParams();
					params.bottomMargin = -height;
					addContainer.setLayoutParams(params);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					addContainer.clearAnimation();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) addContainer.getLayoutParams();
					// Zeroing both margins and hiding the separator line returns the container to
					// its collapsed layout after the cleared animation.
					params.topMargin = 0;
					params.bottomMargin = 0;
					addContainer.setLayoutParams(params);
					addContainer.setVisibility(View.VISIBLE);
					View hide = addContainer.findViewById(R.id.line_work_add_container);
					hide.setVisibility(View.GONE);
					// Resetting the tag to -1 means the next date-bar tap is treated as a fresh
					// open rather than a switch, and scrolls no longer update either date text.
					dateWheelView.setTag(-1);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}

		addContainerShown = false;
		addContainer.startAnimation(slideUpAnimation);
	}

	/**
	 * 프로젝트 정보로 화면의 뷰, 날짜 선택 휠과 클릭 리스너를 초기화
	 */
	private void initViews() {
		// Every later step reads projectDetailData, so the views stay unbound until the project
		// detail exists.
		if (projectDetailData == null) {
			return;
		}
		TextView projectGroup = (TextView) findViewById(R.id.tv_project_group);
		TextView projectName = (TextView) findViewById(R.id.tv_project_name);
		TextView personTxt = (TextView) findViewById(R.id.tv_person);
		TextView projectPeriodHint = (TextView) findViewById(R.id.tv_project_period_hint);
		leftDateBar = (LinearLayout) findViewById(R.id.ll_work_date_bar_left);
		rightDateBar = (LinearLayout) findViewById(R.id.ll_work_date_bar_right);
		addContainer = (LinearLayout) findViewById(R.id.ll_work_add_container);
		dateBarArrow = (ImageView) findViewById(R.id.iv_work_date_bar_arrow);
		leftDateText = (TextView) findViewById(R.id.tv_work_date_left);
		rightDateText = (TextView) findViewById(R.id.tv_work_date_right);
		dateWheelView = (DateWheelViewMain) findViewById(R.id.ll_work_datewheelview);
		// When the control flag is an empty string, the wheel's starting date is moved to the
		// project start or end if it lies a day or more outside the project period.
		if ("".equals(projectDetailData.getControlYn())) {
			long prjDate = clampToProjectRange(dateWheelView.getCalendar());
			if (prjDate != 0) {
				dateWheelView.setCalendar(prjDate);
			}
		}
		dateWheelView.setDate(6, -1, -1L, true);
		// Each scroll writes the formatted date into the bar named by the wheel's tag; with tag -1
		// or null neither text changes.
		dateWheelView.setDateWheelScrollListener(new DateWheelScrollListener() {
			@Override public void onDateScrolled(long calldate) {
				Calendar curDate = dateWheelView.getCalendar();
				curDate.setTimeInMillis(calldate);
				int resId = -1;
				if (dateWheelView.getTag() != null) {
					resId = (int) dateWheelView.getTag();
				}
				long prjDate = clampToProjectRange(curDate);
				// When the control flag is non-empty and the scrolled date falls outside the
				// period, the wheel is snapped to the returned boundary and that boundary is used
				// as the date.
				if (!"".equals(projectDetailData.getControlYn()) && prjDate != 0) {
					calldate = -1;
					if (prjDate != 0) {
						dateWheelView.setTimeInMillis(prjDate);
						calldate = prjDate;
					}
				}
				// A calldate of -1 means no date should be written; in the current flow calldate
				// is either the scrolled time or the clamp boundary.
				if (calldate != -1) {
					if (resId == R.id.ll_work_date_bar_left) {
						CharSequence stime = DateFormat.format(datePattern, calldate);
						setLeftDateText(stime.toString());
					} else if (resId == R.id.ll_work_date_bar_right) {
						CharSequence etime = DateFormat.format(datePattern, calldate);
						setRightDateText(etime.toString());
					}
				}
			}
		});
		projectGroup.setText(projectDetailData.getPrjDepts());
		projectName.setText(projectDetailData.getPrjName());
		// The period hint is filled only when both project dates exist; they are converted from
		// yyyyMMdd to the screen pattern, and the day count is passed through as given.
		if (projectDetailData.getStartDate() != null && projectDetailData.getEndDate() != null) {
			projectPeriodHint.setText(getString(R.string.wms_workdateInfo,
				StringUtils.convertDateFormat(projectDetailData.getStartDate(), "yyyyMMdd", datePattern),
				StringUtils.convertDateFormat(projectDetailData.getEndDate(), "yyyyMMdd", datePattern),
				projectDetailData.getPrjDays()));
		}
		findViewById(R.id.ll_person).setOnClickListener(personClickListener);
		leftDateBar.setOnClickListener(dateBarClickListener);
		rightDateBar.setOnClickListener(dateBarClickListener);
		// Opens the attachment list in editable mode with the current attachFiles as JSON; the
		// result comes back under REQUEST_ATTACH_LIST in onActivityResult.
		findViewById(R.id.ll_workinsert_attfile).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE_LIST);
				intent.putExtra("extra_is_Editable", true);
				intent.putExtra("extra_is_auto_view", false);
				intent.putExtra("extra_menu_type", 1001);
				try {
					intent.putExtra("exrta_file_list", JsonUtils.toJson(attachFiles));
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("data", FilePathSeq.WMS.value());
				startActivityForResult(intent, WmsWorkWriteActivity.REQUEST_ATTACH_LIST);
			}
		});
	}

	/**
	 * Copies a work item into the form; stored yyyyMMdd dates are converted to datePattern, and
	 * empty dates leave the date texts untouched.
	 */
	private void fillWorkData(WmsWorkSendData data) {
		EditText workName = (EditText) findViewById(R.id.et_work_name);
		TextView personTxt = (TextView) findViewById(R.id.tv_person);
		EditText etContent = (EditText) findViewById(R.id.et_content);
		workName.setText(data.getWorkName());
		if (StringUtils.isNotEmpty(data.getStartDate())) {
			setLeftDateText(StringUtils.convertDateFormat(data.getStartDate(), "yyyyMMdd", datePattern));
		}
		if (StringUtils.isNotEmpty(data.getEndDate())) {
			setRightDateText(StringUtils.convertDateFormat(data.getEndDate(), "yyyyMMdd", datePattern));
		}
		// personData is rebuilt from the send data every time, so a person chosen earlier is
		// replaced by the owner stored in the work item.
		personData = new WmsWorkPersonData();
		personData.setOwnerEmpSeq(data.getOwnerEmpSeq());
		personData.setOwnerEmpName(data.getOwnerEmpName());
		personTxt.setText(data.getOwnerEmpName());
		etContent.setText(data.getContents());
		// This replaces attachFiles entirely, which means the server-side files of an edited item
		// become the starting attachment list.
		setAttachFiles(data.getAttFileList());
	}

	/**
	 * 담당자 선택 리스너
	 */
	View.OnClickListener personClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The person picker receives the project JSON, so it cannot open before project detail
			// has loaded.
			if (projectDetailData == null) {
				return;
			}
			// JSON conversion failures are swallowed, and the picker is still started, just
			// without those extras.
			Intent intent = new Intent(IntentActions.ACTION_WMS_PERSON_SELECT);
			try {
				intent.putExtra("extra_person_info", JsonUtils.toJson(personData));
				intent.putExtra("data", JsonUtils.toJson(projectDetailData));
			} catch (Exception e) {
			}
			startActivityForResult(intent, WmsWorkWriteActivity.REQUEST_PERSON_SELECT);
		}
	};

	/**
	 * 선택한 날짜가 프로젝트 기간을 하루 넘게 벗어나면 가장 가까운 시작/종료일을, 아니면 0을 반환
	 */
	private long clampToProjectRange(Calendar calldate) {
		// Returns 0 both when no adjustment is needed and when no project detail exists or a date
		// fails to parse; callers treat 0 as "keep the date".
		if (projectDetailData == null) {
			return 0;
		}
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			Date startDate = dateFormat.parse(projectDetailData.getStartDate());
			Date endDate = dateFormat.parse(projectDetailData.getEndDate());
			// The margins are one full day, and dates parse at midnight. A time 24 or more hours
			// before the start day's midnight returns the start date, while a time 23 hours before
			// it returns 0.
			long tempStartTime = startDate.getTime() - (24 * 60 * 60L * 1000);
			long tempEndTime = endDate.getTime() + (24 * 60 * 60L * 1000);
			long compareTime = calldate.getTimeInMillis();
			if (compareTime <= tempStartTime) {
				return startDate.getTime();
			} else if (tempEndTime <= compareTime) {
				return endDate.getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;

	}

	/**
	 * 4번 동작이면 업무를 저장하고, 나머지는 상위 클래스에서 처리
	 */
	@Override
	public void onTitleButtonClick(int typeMsg) {
		// Only the confirm button saves the form; every other title button keeps the base
		// activity's behaviour.
		if (typeMsg != CommonTitleView.TYPE_CONFIRM) {
			super.onTitleButtonClick(typeMsg);
		} else {
			submitWork(true);
		}
	}

	/**
	 * Null before initViews runs; an empty text hides the view and a non-empty one makes it
	 * visible, so the same text also drives visibility.
	 */
	private void setLeftDateText(String text) {
		if (leftDateText == null) {
			return;
		}
		if (!StringUtils.isNotEmpty(text)) {
			leftDateText.setVisibility(View.GONE);
		} else if (leftDateText.getVisibility() != View.VISIBLE) {
			leftDateText.setVisibility(View.VISIBLE);
		}
		leftDateText.setText(text);
	}

	private void setRightDateText(String text) {
		if (rightDateText == null) {
			return;
		}
		if (!StringUtils.isNotEmpty(text)) {
			rightDateText.setVisibility(View.GONE);
		} else if (rightDateText.getVisibility() != View.VISIBLE) {
			rightDateText.setVisibility(View.VISIBLE);
		}
		rightDateText.setText(text);
	}

	/**
	 * 날자 선택 리스너
	 */
	View.OnClickListener dateBarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the two date bars are handled; any other view is ignored.
			if (v.getId() != R.id.ll_work_date_bar_left && v.getId() != R.id.ll_work_date_bar_right) {
				return;
			}
			// The tag holds the id of the bar the wheel last served, or -1 after the panel is
			// hidden.
			int resId = -1;
			if (dateWheelView.getTag() != null) {
				resId = (int) dateWheelView.getTag();
			}
			// 다른 날짜 바로 바뀌었는지 여부
			boolean isChange = resId != -1 && resId != v.getId();
			// Example: the panel is open for the left bar and the right bar is tapped, so resId is
			// the left id and isChange is true. The right bar is highlighted and the wheel
			// reloads, and showDatePanel returns early because the panel is already open.
			dateWheelView.setTag(v.getId());
			// A second tap on the same bar while the panel is open falls to the else branch and
			// closes the panel.
			if (isChange || !addContainerShown) {
				// The soft keyboard is hidden first so it does not cover the wheel that is about
				// to slide in.
				KeyboardUtils.setSoftInputVisible(getWindow(), false);
				String nowDate = null;
				if (v.getId() == R.id.ll_work_date_bar_left) {
					dateBarArrow.setImageResource(R.drawable.date_bar_arrow_left);
					leftDateBar.setBackgroundResource(R.drawable.date_bar_sele);
					rightDateBar.setBackgroundResource(R.drawable.date_bar_none);
					nowDate = leftDateText.getText().toString();
				} else if (v.getId() == R.id.ll_work_date_bar_right) {
					dateBarArrow.setImageResource(R.drawable.date_bar_arrow_right);
					leftDateBar.setBackgroundResource(R.drawable.date_bar_none);
					rightDateBar.setBackgroundResource(R.drawable.date_bar_sele);
					nowDate = rightDateText.getText().toString();
				}
				// The wheel starts from the date already shown on the bar; an empty bar leaves the
				// wheel at its current position.
				if (StringUtils.isNotEmpty(nowDate)) {
					Calendar curCalendar = StringUtils.toCalendar(datePattern, nowDate);
					dateWheelView.setTimeInMillis(curCalendar.getTimeInMillis());
				}
				showDatePanel();
			} else {
				hideDatePanel();
			}
		}
	};

	/**
	 * The reply is handled in onRequestSuccess or onRequestError under pid P147.
	 */
	private void requestProjectDetail(String projectSeq) {
		BaseRequest request = new WmsProjectDetailRequest(sContext, projectSeq);
		sendUniqueRequest(request);
	}

	/**
	 * One listener instance is reused for every upload started by submitWork, and uploadError is
	 * reset at each upload start.
	 */
	private UploadListener uploadListener = new UploadListener() {

		/** 업로드 중 오류 발생 여부 */
		boolean uploadError = false;

		@Override
		public void onProgress(int filesize) {

		}

		@Override
		public void onUploadStart(MultiPartUploader upload, UploadFileInfo file) {
			uploadError = false;
		}

		@Override
		public void onFileAdded(UploadFileInfo file) {

		}

		@Override
		public void onFileComplete(UploadFileInfo file) {

		}

		@Override
		public void onFileCancelled(UploadFileInfo file) {

		}

		@Override
		public void onFileFailed(UploadFileInfo file) {
		}

		@Override
		public void onUploadComplete(MultiPartUploader upload, final UploadFileInfo fileInfo) {
			// The completion work is posted through the handler created with the activity, so
			// sendData and the follow-up request are touched on that thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The follow-up submitWork(false) skips validation, and because its
					// uploadFiles list stays empty it goes straight to sending the work request
					// with the new file id.
					if (!uploadError) {
						UploadResponse uploadResponse = fileInfo.getMultipartResponseMessage();
						sendData.setFileId(uploadResponse.getFileId());
						submitWork(false);
					}
				}
			});
		}

		@Override
		public void onError(MultiPartUploader upload, final UploadException exception) {
			// The flag is set before posting, so a completion callback posted after an error does
			// not send the work request.
			uploadError = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					reset(false);
					UploadException.showErrorDialog(WmsWorkWriteActivity.this, exception);
				}
			});
		}
	};

	/**
	 * 업무 작성·수정 요청을 서버에 제출한다.
	 * isFileSave 가 true 면 입력값을 검사해 전송 데이터를 채우고, 업로드할 로컬 첨부 파일이 있으면
	 * 먼저 업로드한 뒤 업로드 완료 시 false 로 다시 호출되어 저장 요청을 보낸다.
	 */
	private void submitWork(boolean isFileSave) {
		// Both lists stay empty when isFileSave is false, which makes this call send sendData as
		// it already is.
		ArrayList<File> uploadFiles = new ArrayList<>();
		String folder_id = "";
		if (isFileSave) {
			TextView tvProjectGroup = (TextView) findViewById(R.id.tv_project_group);
			TextView tvProjectName = (TextView) findViewById(R.id.tv_project_name);
			EditText etWorkName = (EditText) findViewById(R.id.et_work_name);
			EditText etContent = (EditText) findViewById(R.id.et_content);
			TextView personTxt = (TextView) findViewById(R.id.tv_person);
			// Checks run in this order: work name, both dates, start not after end, person,
			// content. The first failure shows its dialog and stops the save.
			if (!StringUtils.isNotEmpty(etWorkName.getText().toString())) {
				DialogHelper.showDialog(WmsWorkWriteActivity.this, null,
					getString(R.string.wms_work_insert_warnning1), new DismissCallback() {
						@Override
						public void onDismiss() {
						}
					});
				return;
			}
			// Which message is shown for missing dates depends on whether the project's control
			// flag is an empty string.
			if (!StringUtils.isNotEmpty(leftDateText.getText().toString()) || !StringUtils.isNotEmpty(rightDateText.getText().toString())) {
				DialogHelper.showDialog(WmsWorkWriteActivity.this, null,
					"".equals(projectDetailData.getControlYn()) ? getString(R.string.wms_work_insert_warnning8) : getString(R.string.wms_work_insert_warnning2),
					new DismissCallback() {
						@Override
						public void onDismiss() {
						}
					});
				return;
			}
			// Both texts are parsed with datePattern, so a start date equal to the end date passes
			// this check.
			if (StringUtils.toCalendar(datePattern, leftDateText.getText().toString()).getTimeInMillis() >
				StringUtils.toCalendar(datePattern, rightDateText.getText().toString()).getTimeInMillis()) {
				DialogHelper.showDialog(WmsWorkWriteActivity.this, null,
					getString(R.string.wms_work_insert_warnning9), new DismissCallback() {
						@Override
						public void onDismiss() {
						}
					});
				return;
			}
			if (!StringUtils.isNotEmpty(personTxt.getText().toString())) {
				DialogHelper.showDialog(WmsWorkWriteActivity.this, null,
					getString(R.string.wms_work_insert_warnning3), new DismissCallback() {
					@Override
					public void onDismiss() {
					}
				});
				return;
			}
			if (!StringUtils.isNotEmpty(etContent.getText().toString())) {
				DialogHelper.showDialog(WmsWorkWriteActivity.this, null,
					getString(R.string.wms_work_insert_warnning4), new DismissCallback() {
					@Override
					public void onDismiss() {
					}
				});
				return;
			}
			// Without project detail the save stops here with no dialog.
			if (projectDetailData == null) {
				return;
			}
			sendData.setPrjSeq(projectDetailData.getPrjSeq());
			// An empty work sequence is sent as "0".
			if (!StringUtils.isNotEmpty(sendData.getWorkSeq())) {
				sendData.setWorkSeq("0");
			}
			sendData.setWorkName(etWorkName.getText().toString());
			sendData.setStartDate(StringUtils.convertDateFormat(leftDateText.getText().toString(), datePattern, "yyyyMMdd"));
			sendData.setEndDate(StringUtils.convertDateFormat(rightDateText.getText().toString(), datePattern, "yyyyMMdd"));
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				Date startDate = dateFormat.parse(sendData.getStartDate());
				Date endDate = dateFormat.parse(sendData.getEndDate());
				// The day count is the whole-day difference between the dates: the same day gives
				// 0, and an end three days after the start gives 3.
				long prjDate = endDate.getTime() - startDate.getTime();
				long prjDays = prjDate / (1000 * 60 * 60 * 24);
				sendData.setWorkDays((int) prjDays);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The owner's company sequence comes from the local organisation data; if that lookup
			// finds no employee, the company value already in sendData is kept.
			if (personData != null) {
				EmployeeInfo employeeInfo =
					OrganizeHelper.getInstance(WmsWorkWriteActivity.this).getEmployee(personData.getOwnerEmpSeq());
				if (employeeInfo != null) {
					sendData.setOwnerCompSeq(employeeInfo.getCid());
				}
				sendData.setOwnerEmpSeq(personData.getOwnerEmpSeq());
			} else {
				sendData.setOwnerCompSeq("");
				sendData.setOwnerEmpSeq("");
			}
			sendData.setContents(etContent.getText().toString());
			// Only server-side files are sent for deletion; local files removed from the list
			// never reached the server and need no delete entry.
			if (deletedAttachFiles != null && !deletedAttachFiles.isEmpty()) {
				ArrayList<AttFileInfo> atfList = new ArrayList<AttFileInfo>();
				for (AttFileInfo fileInfoList : deletedAttachFiles) {
					if (fileInfoList != null && !fileInfoList.isLocalFile()) {
						atfList.add(fileInfoList);
					}
				}
				sendData.setDelFileList(atfList);
			}
			if (attachFiles != null && !attachFiles.isEmpty()) {
				for (AttFileInfo fileInfoList : attachFiles) {
					// folder_id ends up as the file id of the last attachment that has one, and it
					// is passed to the uploader.
					if (StringUtils.isNotEmpty(fileInfoList.getFileId())) {
						folder_id = fileInfoList.getFileId();
					}
					if (fileInfoList != null && fileInfoList.isLocalFile()) {
						File file = fileInfoList.getSaveFile(WmsWorkWriteActivity.this);
						if (file != null && file.exists()) {
							uploadFiles.add(file);
						}
					}
				}
			}
		}

		// Any existing local file means an upload comes first, and the work request is sent later
		// from the upload-complete callback.
		if (!uploadFiles.isEmpty()) {
			showProgressIfActive(this);
			uploader = new MultiPartUploader(sContext, FilePathSeq.WMS, folder_id);
			uploader.setUploadListener(uploadListener);
			uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"), uploadFiles);
		} else {
			BaseRequest request = new WorkSendRequest(sContext, sendData);
			sendUniqueRequest(request);
		}
	}

	@Override
	public void onRequestStarted(BaseRequest task) {
		showProgressIfActive(this);
	}

	/**
	 * 요청 성공 처리
	 */
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// reset(true) runs before the branch on the pid, so it applies to both the project-detail
		// reply and the save reply.
		reset(true);
		// The P147 reply is cast to a project-detail response, which finally builds the views and
		// fills the form.
		if (request.getPid().equals("P147")) {
			projectDetailData = ((WmsProjectDetailResponse) response).getProjectDetail();
			initViews();
			fillWorkData(sendData);
		} else if (request.getPid().equals("P152")) {
			DialogHelper.showDialog(this, null, getString(R.string.wms_success, getTitleView().getTitleText()),
				new DismissCallback() {
					@Override
					public void onDismiss() {
						reloadRequired = true;
						finish();
					}
				});
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// A failed project-detail load closes the screen once the error dialog is dismissed,
		// because the form cannot be built without it. An exception's message replaces the
		// server's result message when one is present.
		if (request.getPid().equals("P147")) {
			String message = response.getResultMessage();
			Exception e = response.getException();
			if (e != null) {
				message = DialogHelper.getErrorMessage(this, e);
			}
			DialogHelper.showError(this, message, new DismissCallback() {
				@Override
				public void onDismiss() {
					finish();
				}
			});
		} else {
			super.showRequestError(request, response, this);
		}
		// reset(false) runs after every error, whichever dialog was shown.
		reset(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Each accepted result replaces attachFiles through setAttachFiles rather than
			// appending to it.
			case REQUEST_IMAGE_SELECT: {//사진선택결과
				if (resultCode == Activity.RESULT_OK) {
					ArrayList<String> selectedFiles = data.getStringArrayListExtra("extra_image_select_result");
					ArrayList<AttFileInfo> files = new ArrayList<>();
					for (String path : selectedFiles) {
						File src = new File(path);
						if (src.exists()) {
							// The rotated-JPEG rewrite may return null, and the original file is
							// then attached unchanged.
							File replacedFace = ImageUtils.rewriteRotatedJpeg(src);
							if (replacedFace == null) {
								replacedFace = src;
							}
							files.add(new AttFileInfo(replacedFace));
						}
					}
					setAttachFiles(files);
				}
			}
			break;
			case REQUEST_CAMERA: {// 카메라 촬영결과
				if (resultCode == Activity.RESULT_OK) {
					ArrayList<AttFileInfo> files = new ArrayList<>();
					Uri uri = null != data ? data.getData() : null;
					// When the camera returns no URI, the photo is read from cameraFilePath, its
					// rotation is rewritten, and a media-scan broadcast is sent for it.
					if (null == uri) {
						File oFile = new File(cameraFilePath);
						if (oFile.exists()) {
							uri = Uri.fromFile(oFile);
							ImageUtils.rewriteRotatedJpeg(oFile);
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
						}
					}
					files.add(new AttFileInfo(new File(uri.getPath())));
					setAttachFiles(files);
				}
			}
			break;
			case REQUEST_FILE_SELECT: {
				if (resultCode == Activity.RESULT_OK) {
					// A null path list ends the method without changing attachments.
					ArrayList<String> selectedFiles = data.getStringArrayListExtra("AttachFiles");
					if (selectedFiles == null) {
						return;
					}
					ArrayList<AttFileInfo> files = new ArrayList<>();
					for (String path : selectedFiles) {
						files.add(new AttFileInfo(new File(path)));
					}
					setAttachFiles(files);
				}
			}
			break;
			case REQUEST_ATTACH_LIST: {
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra("extra_selected_attach_list");

					if (attachFiles != null) {
						// 선택 목록에서 빠진 서버 파일은 삭제 대상으로 모은다
						for (AttFileInfo orgInfo : attachFiles) {
							// Server files whose map key is not in the returned bundle are added
							// to deletedAttachFiles; a null bundle marks every server file for
							// deletion.
							if (orgInfo != null && !orgInfo.isLocalFile() &&
								(bundle == null || !bundle.containsKey(orgInfo.getMapKey(this, FilePathSeq.WMS.value())))) {
								deletedAttachFiles.add(orgInfo);
							}
						}
						// The list is emptied before it is rebuilt from the bundle, so the
						// returned selection becomes the whole attachment list.
						attachFiles.clear();
					} else {
						attachFiles = new ArrayList<>();
					}
					if (bundle != null) {
						Set<String> keys = bundle.keySet();
						ArrayList<AttFileInfo> attList = new ArrayList<>();
						for (String key : keys) {
							if (key == null) {
								continue;
							}
							AttFileInfo info = null;
							try {
								// Each bundle value is parsed as AttFileInfo JSON, and entries
								// that fail to parse are skipped.
								info = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (info == null) {
								continue;
							}
							attList.add(info);
						}
						setAttachFiles(attList);
					}
				}
			}
			break;
			case REQUEST_PERSON_SELECT: {
				if (resultCode == Activity.RESULT_OK) {
					try {
						// Any failure while parsing or showing the chosen person is ignored, which
						// leaves the previous personData in place.
						String sPerson = data.getStringExtra("extra_person_info");
						personData = JsonUtils.fromJson(sPerson, WmsWorkPersonData.class);
						TextView personTxt = (TextView) findViewById(R.id.tv_person);
						personTxt.setText(personData.getOwnerEmpName());
					} catch (Exception e) {

					}
				}
			}
			break;
		}
	}

	/**
	 * 첨부 파일 목록을 교체하고 첨부 파일 요약 문구를 표시
	 */
	private void setAttachFiles(List<AttFileInfo> part) {
		// The list object is cleared and refilled rather than replaced, and a null or empty
		// argument leaves it empty with a blank summary.
		if (attachFiles != null) {
			attachFiles.clear();
		} else {
			attachFiles = new ArrayList<AttFileInfo>();
		}
		if (part == null || part.isEmpty()) {
			((TextView) findViewById(R.id.tv_attach_file)).setText("");
			return;
		}
		for (AttFileInfo fileInfo : part) {
			if (fileInfo == null) {
				continue;
			}
			attachFiles.add(fileInfo);
		}
		String content = null;
		// With three files the summary is the first file's full name, then report_except, then 2,
		// then report_piece; a single file shows only its name.
		if (attachFiles.size() > 1) {
			content = attachFiles.get(0).getFullFileName() + getString(R.string.report_except) +
				(attachFiles.size() - 1) + getString(R.string.report_piece);
		} else {
			content = attachFiles.get(0).getFullFileName();
		}
		if (content != null) {
			((TextView) findViewById(R.id.tv_attach_file)).setText(content);
		}
	}

	@Override
	public void finish() {
		// Every exit through finish returns RESULT_OK, and EXTRA_IS_RELOAD is true only after a
		// successful save.
		Intent data = new Intent();
		data.putExtra(EXTRA_IS_RELOAD, reloadRequired);
		setResult(RESULT_OK, data);
		super.finish();
	}
}
