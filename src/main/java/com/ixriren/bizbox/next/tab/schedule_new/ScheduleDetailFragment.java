/*
 * Shows the details of one schedule entry and lets the user modify it, delete it or leave it.
 * onCreate2 hides the detail view and its buttons, wires the title and buttons, then initData
 * works out a schedule sequence from the arguments and requests the detail. The reply arrives in
 * onRequestSuccess, which stores it in the shared detail field and calls showScheduleDetail. That
 * method fills each section through its bind methods and reveals the content. Every button handler
 * and bind method reads detail. Deletion runs through confirmDelete and deleteSchedule. When
 * resources are attached, a resource request is sent first, and its reply starts the actual
 * delete.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewDetail;
import com.ixriren.bizbox.next.tab.schedule_new.data.SchNoteList;
import com.ixriren.bizbox.next.tab.schedule_new.data.ScheNewAlarmList;
import com.ixriren.bizbox.next.tab.schedule_new.data.ScheNewInviterList;
import com.ixriren.bizbox.next.tab.schedule_new.data.ScheNewResource;
import com.ixriren.bizbox.next.tab.schedule_new.data.ScheNewUserList;
import com.ixriren.bizbox.next.tab.schedule_new.request.ResourceListRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ScheduleDeleteRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ScheduleDetailRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ScheduleOutRequest;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleDetailResponse;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 일정 조회
 */
public class ScheduleDetailFragment extends BaseFragment {
	/**
	 * Only the presence of this key is checked, never its value. When present, initData sends no
	 * detail request and leaves the view hidden.
	 */
	public static final String KEY_FROM_NORMAL_HOLIDAY = "FROM_NORMAL_HOLIDAY"; // 통합 공휴일 일정에서 실행됨을 알리는 Key.
	/**
	 * 리다이렉트 데이터 형식
	 */
	public static final int REDIRECT_TYPE_JSON = 1;
	/**
	 * Any other redirect_type value makes initData discard the redirect data and treat the
	 * sequence as empty.
	 */
	public static final int REDIRECT_TYPE_PLAIN = 2;
	private static final String LOG_TAG = "l";
	private LinearLayout modifyDeleteLayout;
	private ScrollView detailContainer;
	/**
	 * Loaded schedule. It is set only by the P311 reply, and set back to null when there is
	 * nothing to show. The buttons only become visible in showScheduleDetail, after this has been
	 * set.
	 */
	private MtScheNewDetail detail;
	/** 참여자, 공개범위 목록 클릭 처리 */
	private OnClickListener participantClickListener = new OnClickListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View view) {
			// The tag is the list that bindUsers stores on the participant or public-range text
			// view. No tag, or an empty list, means there is nothing to open.
			ArrayList<OrgSelectedPerson> personIds = (ArrayList<OrgSelectedPerson>) view.getTag();
			if (personIds == null || personIds.size() == 0) {
				return;
			}
			// A single real employee opens that person's profile directly. Several people, a
			// non-employee entry or an unknown person opens the generic person list instead.
			if (personIds.size() == 1 && personIds.get(0).isEmployeeInfo()) {
				EmployeeInfo info = OrganizeHelper.getInstance(getActivity()).getEmployeeByEid(personIds.get(0).getEid());
				Intent intent = new Intent(IntentActions.EMPLOYEE_PROFILE);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.putExtra("data", info);
				startActivity(intent);
			} else {
				Intent intent = new Intent(IntentActions.PERSON_LIST);
				String title = getString(R.string.schedule_detail_participant);
				// Participants and public range share this listener, so the clicked view's id
				// decides the list title.
				if (view.getId() == R.id.tv_schedule_detail_public_range) {
					title = getString(R.string.schedule_detail_public_range);
				}
				intent.putExtra("extra_title", title);
				intent.putExtra("extra_person_list", personIds);
				startActivity(intent);
			}
		}
	};

	/**
	 * Registers this fragment under the schedule-detail action tag.
	 */
	public ScheduleDetailFragment() {
		setFragmentTag(IntentActions.SCHEDULE_DETAIL);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {

		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_schenew_view);

		BizboxNextApplication.trackScreen(getString(R.string.analytics_sch_detail));

		modifyDeleteLayout = (LinearLayout) findViewById(R.id.ll_schedule_modify_delete);
		detailContainer = (ScrollView) findViewById(R.id.schedule_detail_container);

		// Both stay invisible until showScheduleDetail runs. This keeps the modify, delete and
		// leave buttons out of reach while detail is still null.
		modifyDeleteLayout.setVisibility(View.INVISIBLE);
		detailContainer.setVisibility(View.INVISIBLE);

		initTitle();
		initButtons();
		// Arguments are processed here. onInitData is left empty.
		initData(getArguments());
	}

	@Override
	public void onInitData(Bundle data) {
	}

	/**
	 * Finds the schedule sequence. The order of precedence is: a "data" extra, then a redirect
	 * payload, then nothing. With no sequence, or with the holiday key present, the detail is
	 * cleared and every section stays hidden.
	 */
	public void initData(Bundle data) {
		String scheduleSeq = "";
		boolean bIsFromNewSch = false;
		if (data != null) {

			if (data.containsKey("redirect_data")) {
				scheduleSeq = data.getString("redirect_data");
				int redirectType = data.getInt("redirect_type");
				// Redirected launches get a back button and no right-side title button.
				getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
				getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
				switch (redirectType) {
					case REDIRECT_TYPE_JSON:
						try {
							// The JSON form must carry "schSeq" as a string. A parse failure, a
							// missing key or a non-string value is caught here and empties the
							// sequence.
							JSONObject jsonData = new JSONObject(scheduleSeq);
							scheduleSeq = (String) jsonData.get("schSeq");
						} catch (Exception e) {

							scheduleSeq = "";
							AppLog.debug(LOG_TAG, "InitData() JSONObject Exception:" + e.getMessage());
						}
						break;
					// The plain form uses the redirect data itself as the sequence.
					case REDIRECT_TYPE_PLAIN:
						break;
					default:
						scheduleSeq = "";
				}
			}

			// Checked after the redirect block, so a "data" extra replaces any sequence taken from
			// the redirect.
			if (data.containsKey("data")) {
				scheduleSeq = data.getString("data");
			}

			if (data.containsKey(KEY_FROM_NORMAL_HOLIDAY)) {
				bIsFromNewSch = true;
			}
		}

		// isNotEmpty covers both a null sequence from getString and an empty one from a failed
		// redirect parse.
		if (StringUtils.isNotEmpty(scheduleSeq)) {

			if (!bIsFromNewSch) {

				ScheduleDetailRequest request = new ScheduleDetailRequest(nextSContext);
				request.setScheduleSeq(scheduleSeq);
				// The reply is handled in onRequestSuccess, where the P311 branch reads a
				// ScheduleDetailResponse and stores it in detail.
				requestWithProgress(request);
			} else {
				detail = null;
				// Hides the action row, its separator line and the content by id, which is the
				// same state that onCreate2 left them in.
				findViewById(R.id.ll_schedule_modify_delete).setVisibility(View.INVISIBLE);
				findViewById(R.id.wline_schedule_modify_delete).setVisibility(View.INVISIBLE);
				findViewById(R.id.schedule_detail_container).setVisibility(View.INVISIBLE);
			}
		} else {
			detail = null;
			findViewById(R.id.ll_schedule_modify_delete).setVisibility(View.INVISIBLE);
			findViewById(R.id.wline_schedule_modify_delete).setVisibility(View.INVISIBLE);
			findViewById(R.id.schedule_detail_container).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onTitleButtonClick(int which) {
		// Title button handling is left entirely to the base fragment.
		super.onTitleButtonClick(which);
	}

	private void initTitle() {

		getTitleView().setTitleText(getString(R.string.schedule_view_title));
	}

	/**
	 * Buttons
	 */
	private void initButtons() {
		// 수정
		findViewById(R.id.btn_schedule_modify).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// The edit screen receives the whole detail as JSON. Request code 20 is
					// matched in onActivityResult2. Serialization errors are only printed, and
					// then no screen opens.
					Intent intent = new Intent(getActivity(), ScheNewAddModifyActivity.class);
					intent.putExtra("data_modify", JsonUtils.toJson(detail));
					startActivityForResult(intent, 20);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 삭제
		findViewById(R.id.btn_schedule_delete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete button goes through confirmDelete, which asks for confirmation before
				// deleting.
				confirmDelete();
			}
		});

		// Leave button, shown by showScheduleDetail to non-master invitees.
		findViewById(R.id.btn_schedule_out).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOutDialog();
			}
		});

		// 첨부파일
		findViewById(R.id.btn_schedule_attach).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The attach button and the files row both end in openFileList.
				openFileList();
			}
		});
	}

	/**
	 * Non-repeating schedules get a single confirm that leaves with type "DO". Repeating ones get
	 * a three-way choice: the first choice sends "DO", the second sends "DM", and the third does
	 * nothing.
	 */
	private void showOutDialog() {

		// A null repeat type or "10" is treated as non-repeating. bindRepeat maps the same "10" to
		// its no-repeat text.
		if (detail.getrepeatType() == null || "10".equals(detail.getrepeatType())) {
			DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.schedule_detail_inviter_out), null, null, new ActionCallback() {

				@Override
				public void onPositive() {
					requestOut("DO");
				}

				@Override
				public void onNegative() {
				}
			});
		} else {
			DialogHelper.showChoiceDialog(getActivity(), null, -1, getString(R.string.schedule_detail_inviter_out),
					getString(R.string.schedule_delete_btn_confirm), null, getString(R.string.schedule_delete_btn_middle), -1, -1, -1,
					new ChoiceCallback() {

						@Override
						public void onThirdChoice() {
						}

						@Override
						public void onSecondChoice() {
							requestOut("DM");
						}

						@Override
						public void onFirstChoice() {
							requestOut("DO");
						}
					});
		}
	}

	/**
	 * 삭제 확인
	 */
	protected void confirmDelete() {

		// When resources are booked on the schedule, the prompt switches to the resource-specific
		// message.
		int msgId = R.string.schedule_delete;
		if (detail.getresList() != null && detail.getresList().size() > 0) {
			msgId = R.string.schedule_delete_resource;
		}

		// 반복일정이면 삭제물어보기
		if (detail.getrepeatType() == null || "10".equals(detail.getrepeatType())) {
			// Only the positive answer deletes. Negative simply closes the dialog.
			DialogHelper.showConfirmDialog(getActivity(), null, getString(msgId), null, null, new ActionCallback() {

				@Override
				public void onPositive() {
					deleteSchedule("DO");
				}

				@Override
				public void onNegative() {
				}
			});

		} else {
			// Same layout of choices as showOutDialog: first sends "DO", second sends "DM", third
			// cancels.
			DialogHelper.showChoiceDialog(getActivity(), null, -1, getString(msgId), getString(R.string.schedule_delete_btn_confirm),
					null, getString(R.string.schedule_delete_btn_middle), -1, -1, -1, new ChoiceCallback() {

						@Override
						public void onThirdChoice() {
						}

						@Override
						public void onSecondChoice() {
							deleteSchedule("DM");
						}

						@Override
						public void onFirstChoice() {
							deleteSchedule("DO");
						}
					});
		}
	}

	/**
	 * 삭제 처리
	 * 
	 * @param key
	 *            삭제 구분 코드 (DO, DM)
	 */
	private void deleteSchedule(String key) {

		// With resources attached, the delete is done in two steps. The resource request goes out
		// first, and the schedule delete only follows when that request succeeds.
		if (detail.getresList() != null && detail.getresList().size() > 0) {
			// P038 is also the id that onRequestSuccess matches to cast the request back and
			// continue.
			ResourceListRequest request = new ResourceListRequest(nextSContext, "P038");
			request.setResources(detail.getresList());
			// The language-code field carries the repeat-delete key (DO or DM) through the
			// resource request. The P038 branch in onRequestSuccess reads it back to issue the
			// schedule delete with the same key.
			request.setLangCode(key); // 반복삭제구분 활용
			requestWithProgress(request);
		} else {
			// Without resources, the schedule delete is sent at once with the chosen key.
			requestDelete(key);
		}
	}

	/**
	 * Sends the master, schedule and calendar sequences from detail together with the delete type,
	 * DO or DM.
	 */
	protected void requestDelete(String key) {
		// 일정삭제
		ScheduleDeleteRequest request = new ScheduleDeleteRequest(nextSContext);
		request.setSchmSeq(detail.getSchmSeq());
		request.setSchSeq(detail.getSchSeq());
		request.setMcalSeq(detail.getmcalSeq());
		request.setDeleteType(key);
		requestWithProgress(request);
	}

	/**
	 * Builds the leave request from the same three sequences as a delete, plus the out type.
	 */
	protected void requestOut(String key) {
		// 일정 나가기 요청
		ScheduleOutRequest request = new ScheduleOutRequest(nextSContext);
		request.setMcalSeq(detail.getmcalSeq());
		request.setSchmSeq(detail.getSchmSeq());
		request.setSchSeq(detail.getSchSeq());
		request.setOutType(key);
		// The device's default time zone id, in standard form such as "UTC", is sent along with
		// the leave request.
		request.setTimeZone(java.util.TimeZone.getDefault().getID());
		requestWithProgress(request);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		// Shows the progress indicator only if one is not already visible, so stacked requests
		// share a single indicator.
		if (!isLoading()) {
			showProgress();
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {

		// Any failing request ends here, whether it was the detail load, the resource step, a
		// delete or a leave. Closing the error dialog finishes the fragment.
		hideProgress(false);
		AppLog.debug(LOG_TAG, "onDataRequestError()");
		DialogHelper.showError(getActivity(), response.getResultMessage(),
				new DismissCallback() {

					@Override
					public void onDismiss() {

						finishFragment();
					}
				});
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

		// Replies are told apart by the request's pid. P311, P300 and P424 form one else-if chain.
		if ("P311".equals(request.getPid())) {

			hideProgress(false);
			ScheduleDetailResponse res = (ScheduleDetailResponse) response;
			detail = res.getScheduleDetail();

			// A successful reply without a schedule closes the screen instead of showing empty
			// sections.
			if (detail == null) {

				finishFragment();
			} else {

				showScheduleDetail();
			}
		} else if ("P300".equals(request.getPid())) {

			hideProgress(false);
			// The dialog cannot be cancelled. Closing it broadcasts SCHEDULE_DELETED with the
			// schedule sequence, for other screens to react to.
			DialogHelper.showDialog(false, getActivity(), getString(R.string.schedule_delete_confirm),
					new DismissCallback() {

						@Override
						public void onDismiss() {

							Bundle data = new Bundle();
							data.putString("data", detail.getSchSeq());
							sendMessage(IntentActions.SCHEDULE_DELETED, data);
						}
					});
		} else if ("P424".equals(request.getPid())) {

			// A P424 reply shows the same deleted message and broadcasts the same SCHEDULE_DELETED
			// event carrying the schedule sequence.
			DialogHelper.showDialog(false, getActivity(), getString(R.string.schedule_delete_confirm),
					new DismissCallback() {

						@Override
						public void onDismiss() {

							Bundle data = new Bundle();
							data.putString("data", detail.getSchSeq());
							sendMessage(IntentActions.SCHEDULE_DELETED, data);
						}
					});
		}

		// Checked outside the chain above. None of those ids equals P038, so each reply still runs
		// at most one branch.
		if ("P038".equals(request.getPid())) {
			ResourceListRequest req = (ResourceListRequest) request;
			// The DO or DM key stored in the request's language code is passed on to
			// requestDelete.
			requestDelete(req.getLangCode());
		}
	}

	/**
	 * 일정 상세보기
	 */
	private void showScheduleDetail() {

		// Action buttons depend on the user's role. A master invitee gets modify and delete. A
		// writer or impossible invitee gets leave only. Any other non-empty value keeps the
		// layout's defaults. With no invitee role, delYn "Y" gives modify and delete, and anything
		// else hides the whole row.
		LinearLayout modifyDelete = (LinearLayout) findViewById(R.id.ll_schedule_modify_delete);
		View modifyBtn = findViewById(R.id.btn_schedule_modify);
		View deleteBtn = findViewById(R.id.btn_schedule_delete);
		View outBtn = findViewById(R.id.btn_schedule_out);

		if (StringUtils.isNotEmpty(detail.getinviterType())) {

			modifyDelete.setVisibility(View.VISIBLE);

			if (detail.getinviterType().equals(ScheNewInviterList.TYPE_MASTER)) {

				modifyBtn.setVisibility(View.VISIBLE);
				deleteBtn.setVisibility(View.VISIBLE);
				outBtn.setVisibility(View.GONE);
			} else if (detail.getinviterType().equals(ScheNewInviterList.TYPE_WRITER)) {

				modifyBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
				outBtn.setVisibility(View.VISIBLE);
			} else if (detail.getinviterType().equals(ScheNewInviterList.TYPE_IMPOSSIBLE)) {

				modifyBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
				outBtn.setVisibility(View.VISIBLE);
			}
		} else {

			if ("Y".equals(detail.getdelYn())) {
				modifyDelete.setVisibility(View.VISIBLE);
				modifyBtn.setVisibility(View.VISIBLE);
				deleteBtn.setVisibility(View.VISIBLE);
				outBtn.setVisibility(View.GONE);
			} else {
				modifyDelete.setVisibility(View.GONE);
			}
		}

		// The content becomes visible before the sections are bound. Each bind method then hides
		// its own empty section.
		detailContainer.setVisibility(View.VISIBLE);

		// Title
		TextView title = (TextView) findViewById(R.id.tv_schedule_detail_title);
		title.setText(detail.getSchTitle());

		// Calendar
		bindCalendar();

		// Start and End Date
		final Calendar startDate = Calendar.getInstance(Locale.getDefault());
		// Both calendars start as placeholders. bindDateTime fills them, and bindRepeat then reads
		// the start date, so bindRepeat must run after bindDateTime.
		final Calendar endDate = (Calendar) startDate.clone();
		bindDateTime(startDate, endDate);

		// Place
		bindPlace();

		// Contents
		bindContents();

		// Repeat
		bindRepeat(startDate, endDate);

		// Notification
		bindNotification();

		// People
		bindPeople();

		// Resource
		bindResources();

		// File
		bindFiles();

		// Meeting/Memo
		bindNotes();
	}

	/**
	 * Shows the calendar colour, name and type label. Codes "D" and "M" both show the department
	 * label. A code outside E, D, M and P leaves the label as the layout set it.
	 */
	private void bindCalendar() {

		ImageView colorIcon = (ImageView) findViewById(R.id.iv_color_icon);
		colorIcon.setBackground(ImageUtils.createColorDrawable(getContext(), detail.getcalColor()));

		TextView cal_name = (TextView) findViewById(R.id.tv_calname);
		cal_name.setText(detail.getcalTitle());
		TextView cal_type = (TextView) findViewById(R.id.tv_gbncode_icon);

		if ("E".equals(detail.getgbnCode())) {
			cal_type.setText(R.string.schedule_type_personal);
		} else if ("D".equals(detail.getgbnCode()) || "M".equals(detail.getgbnCode())) {
			cal_type.setText(R.string.schedule_type_department);
		} else if ("P".equals(detail.getgbnCode())) {
			cal_type.setText(R.string.schedule_type_project);
		}
	}

	/**
	 * Opens only the first place attachment, in the file viewer with auto view on, using the
	 * schedule path sequence.
	 */
	@SuppressWarnings("deprecation")
	protected void openPlaceFile() {

		ArrayList<AttFileInfo> list = detail.getplaceFileList();
		if (list != null && list.size() > 0) {

			AttFileInfo info = list.get(0);
			Intent intent = IntentFactory.create(true, IntentActions.FILE_VIEWER);
			intent.putExtra("extra_is_auto_view", true);
			intent.putExtra("extra_file_name", info.getFullFileName());
			intent.putExtra("extra_file_size", info.getFileSize());
			intent.putExtra("extra_file_path", info.getFilePath(getActivity(), FilePathSeq.SCHEDULE.value()));
			intent.putExtra("extra_file_pathseq", FilePathSeq.SCHEDULE.value());
			startActivity(intent);
		}
	}

	/**
	 * Parses both dates in yyyyMMddHHmm form into the given calendars, then formats date and time
	 * with the two schedule format strings.
	 */
	private void bindDateTime(Calendar startDate, Calendar endDate) {

		startDate.setTimeInMillis(DateUtils.parseMillisWithContext(getContext(), "yyyyMMddHHmm", detail.getstartDate()));
		endDate.setTimeInMillis(DateUtils.parseMillisWithContext(getContext(), "yyyyMMddHHmm", detail.getendDate()));

		TextView startDateText = (TextView) findViewById(R.id.tv_schedule_date_left);
		TextView startTimeText = (TextView) findViewById(R.id.tv_schedule_time_left);
		TextView endDateText = (TextView) findViewById(R.id.tv_schedule_date_right);
		TextView endTimeText = (TextView) findViewById(R.id.tv_schedule_time_right);

		startDateText.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_start_end_date1), startDate));
		startTimeText.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_start_end_date2), startDate));
		endDateText.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_start_end_date1), endDate));
		endTimeText.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_start_end_date2), endDate));
		// The times are made visible again on each bind, because a previous all-day bind may have
		// hidden them.
		startTimeText.setVisibility(View.VISIBLE);
		endTimeText.setVisibility(View.VISIBLE);

		ImageView datesmart = (ImageView) findViewById(R.id.iv_schedule_date_bar_arrow);
		// The arrow between the dates is disabled, so it serves only as a marker on this read-only
		// screen.
		datesmart.setEnabled(false);

		String alldayYn = detail.getalldayYn();

		// All-day entries show dates only. The dates are enlarged to 18 to fill the space left by
		// the hidden times.
		if (StringUtils.isNotEmpty(alldayYn) && alldayYn.equals("Y")) {

			startTimeText.setVisibility(View.GONE);
			endTimeText.setVisibility(View.GONE);
			startDateText.setTextSize(18f);
			endDateText.setTextSize(18f);
		}
	}

	/**
	 * Four cases. Place text with a place file shows the text and a clickable file link. Text
	 * alone hides the link. A file alone shows only the link. Neither hides the row and its
	 * separator line.
	 */
	private void bindPlace() {
		// 장소
		boolean bIsVisible = false;
		TextView text = (TextView) findViewById(R.id.tvbtn_schedule_detail_place);
		// Everything is reset to visible first, so the cases below only need to hide what is
		// absent.
		text.setVisibility(View.VISIBLE);
		findViewById(R.id.tv_schedule_detail_place).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_schedule_detail_place).setVisibility(View.VISIBLE);
		findViewById(R.id.view_w_line_place).setVisibility(View.VISIBLE);

		String place = detail.getschPlace();
		ArrayList<AttFileInfo> placeFileList = detail.getplaceFileList();

		if (StringUtils.isNotEmpty(place) && placeFileList != null
				&& placeFileList.size() > 0) {

			TextView placeText = (TextView) findViewById(R.id.tv_schedule_detail_place);

			placeText.setText(place);
			TextView placeFileText = (TextView) findViewById(R.id.tvbtn_schedule_detail_place);
			placeFileText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openPlaceFile();
				}
			});

			bIsVisible = true;
		}

		// bIsVisible stops this case from undoing the text-plus-file case above.
		if (!bIsVisible && StringUtils.isNotEmpty(place)) {

			TextView placeText = (TextView) findViewById(R.id.tv_schedule_detail_place);
			placeText.setText(place);
			findViewById(R.id.tvbtn_schedule_detail_place).setVisibility(View.GONE);

			bIsVisible = true;
		}

		if (!bIsVisible && placeFileList != null && placeFileList.size() > 0) {
			// INVISIBLE rather than GONE, so the empty text keeps its space and the link stays
			// where it would normally sit.
			findViewById(R.id.tv_schedule_detail_place).setVisibility(View.INVISIBLE);
			TextView imageText = (TextView) findViewById(R.id.tvbtn_schedule_detail_place);
			imageText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openPlaceFile();
				}
			});
			bIsVisible = true;
		}

		if (!bIsVisible) {
			findViewById(R.id.ll_schedule_detail_place).setVisibility(View.GONE);
			findViewById(R.id.view_w_line_place).setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the contents with links made clickable by LinkUtils. Empty contents hide the section
	 * and its separator line.
	 */
	private void bindContents() {
		findViewById(R.id.ll_schedule_detail_contents).setVisibility(View.VISIBLE);
		findViewById(R.id.wline_schedule_detail_contents).setVisibility(View.VISIBLE);
		if (StringUtils.isNotEmpty(detail.getcontents())) {
			TextView text = (TextView) findViewById(R.id.tv_schedule_detail_contents);
			text.setText(detail.getcontents());
			LinkUtils.linkifyView(nextSContext, text, null);
		} else {
			findViewById(R.id.ll_schedule_detail_contents).setVisibility(View.GONE);
			findViewById(R.id.wline_schedule_detail_contents).setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the numeric repeat type into a sentence. Values that are not numbers, including null,
	 * are caught and stay at 10, which shows the no-repeat text. A number with no matching case
	 * leaves the text empty.
	 */
	private void bindRepeat(Calendar startDate, Calendar endDate) {

		TextView repeatText = (TextView) findViewById(R.id.tv_schedule_detail_repeat);
		repeatText.setText("");
		String detailStr = "";

		int type = 10;

		try {

			type = Integer.parseInt(detail.getrepeatType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (type) {
			case 10:
				detailStr = getString(R.string.repeat_none);
				break;
			case 20:
				detailStr = getString(R.string.repeat_every_day);
				break;
			case 30:
				detailStr = getString(R.string.repeat_on_weekday);
				break;
			case 40:
				// The weekday name is taken from the start date in the "E" pattern. The
				// every-other-week case does the same.
				detailStr = getString(R.string.repeat_week, DateUtils.formatCalendar(getContext(), "E", startDate));
				break;
			case 50:
				detailStr = getString(R.string.repeat_couple_week, DateUtils.formatCalendar(getContext(), "E", startDate));
				break;
			case 60:
				String dayWeek = DateUtils.formatCalendar(getContext(), "E", startDate);
				// Week-of-month ordinal from the start day, e.g. day 1 to 7 gives 1, day 8 gives 2
				// and day 14 gives 2. Days 7, 14, 21 and 28 stay in their own week.
				String dayCount = String.valueOf((startDate.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1);
				detailStr = getString(R.string.repeat_weekday_of_month, dayCount, dayWeek);
				break;
			case 70:
				// The repeat uses the start date's day number, for example 31 for a schedule
				// starting on the 31st.
				String dayValue = String.valueOf(startDate.get(Calendar.DAY_OF_MONTH));
				detailStr = getString(R.string.repeat_day_of_month, dayValue);
				break;
			case 80:
				// Yearly repeats show the start date's month and day in the "MMM dd" pattern.
				detailStr = getString(R.string.repeat_year, DateUtils.formatCalendar(getContext(), "MMM dd", startDate));
				break;
		}
		repeatText.setText(detailStr);
	}

	/**
	 * Groups alarms into one labelled box per channel: chat, notification, email and SMS. Times on
	 * the same channel are joined into that box's text. Types that are not numbers are skipped,
	 * and unknown numbers are ignored. No alarms hides the section.
	 */
	private void bindNotification() {

		findViewById(R.id.ll_schedule_detail_notification).setVisibility(View.VISIBLE);
		findViewById(R.id.wline_notification).setVisibility(View.VISIBLE);

		LinearLayout addBar = (LinearLayout) findViewById(R.id.ll_schedule_detail_notification_addbar);
		// Cleared first so that binding again does not stack duplicate boxes.
		addBar.removeAllViews();
		TextView chatText = null;
		TextView notiText = null;
		TextView mailText = null;
		TextView smsText = null;
		View chatBox = null;
		View notiBox = null;
		View mailBox = null;
		View smsBox = null;

		final LayoutInflater inflater = getActivity().getLayoutInflater();
		final Resources res = getResources();
		int count = 0;
		ArrayList<ScheNewAlarmList> list = detail.getschAlarmList();
		if (list != null && list.size() > 0) {

			count = list.size();

			for (int i = 0; count > i; i++) {

				ScheNewAlarmList data = list.get(i);

				int nKind;
				try {
					nKind = Integer.parseInt(data.getalarmType());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					continue;
				}

				switch (nKind) {
					case 10: // 채팅
						if (chatBox == null) {
							// Inflated without attaching, so each box can collect all its times
							// and then be added below in a fixed order.
							chatBox = inflater.inflate(R.layout.view_schedule_additem_notification, addBar, false);
							TextView typeText = (TextView) chatBox.findViewById(R.id.tv_notification_way);
							typeText.setText(R.string.schedule_notification_way_chat);
							typeText.setBackgroundResource(R.drawable.label_purple_read);
							typeText.setTextColor(res.getColor(R.color.label_purple));
						}
						// Each alarm of this channel appends to the same time text, so three chat
						// alarms end up as one comma-separated line.
						chatText = (TextView) chatBox.findViewById(R.id.tv_notification_time);
						appendAlarmText(data, chatText);
						break;
					case 20: // 알림
						if (notiBox == null) {
							notiBox = inflater.inflate(R.layout.view_schedule_additem_notification, addBar, false);
							TextView typeText = (TextView) notiBox.findViewById(R.id.tv_notification_way);
							typeText.setText(R.string.schedule_notification_way_noti);
							typeText.setBackgroundResource(R.drawable.label_blue_read);
							typeText.setTextColor(res.getColor(R.color.label_blue));
						}
						notiText = (TextView) notiBox.findViewById(R.id.tv_notification_time);
						appendAlarmText(data, notiText);
						break;
					case 30: // 이메일
						if (mailBox == null) {
							mailBox = inflater.inflate(R.layout.view_schedule_additem_notification, addBar, false);
							TextView typeText = (TextView) mailBox.findViewById(R.id.tv_notification_way);
							typeText.setText(R.string.schedule_notification_way_mail);
							typeText.setBackgroundResource(R.drawable.label_mint_read);
							typeText.setTextColor(res.getColor(R.color.label_mint));
						}
						mailText = (TextView) mailBox.findViewById(R.id.tv_notification_time);
						appendAlarmText(data, mailText);
						break;
					case 40: // SMS
						if (smsBox == null) {
							smsBox = inflater.inflate(R.layout.view_schedule_additem_notification, addBar, false);
							TextView typeText = (TextView) smsBox.findViewById(R.id.tv_notification_way);
							typeText.setText(R.string.schedule_notification_way_sms);
							typeText.setBackgroundResource(R.drawable.label_green_read);
							typeText.setTextColor(res.getColor(R.color.label_green));
						}
						smsText = (TextView) smsBox.findViewById(R.id.tv_notification_time);
						appendAlarmText(data, smsText);
						break;
				}
			}

			// Boxes are added in the order chat, notification, email, SMS, whatever the order of
			// the alarms in the list.
			if (chatBox != null)
				addBar.addView(chatBox);
			if (notiBox != null)
				addBar.addView(notiBox);
			if (mailBox != null)
				addBar.addView(mailBox);
			if (smsBox != null)
				addBar.addView(smsBox);
		} else {
			findViewById(R.id.ll_schedule_detail_notification).setVisibility(View.GONE);
			findViewById(R.id.wline_notification).setVisibility(View.GONE);
		}
	}

	/**
	 * Appends one alarm to the text already in the view, adding ", " when text is there. A time
	 * division of "90" formats alarmRealDate, which needs at least 10 characters. ABCDEFGHIJKL
	 * becomes ABCD.EF.GH IJ:KL. Other divisions append alarmTimeNm.
	 */
	private void appendAlarmText(ScheNewAlarmList data, TextView text) {
		String value = text.getText().toString();
		if (StringUtils.isNotEmpty(value)) {
			value += ", ";
		}
		if (data.getalarmTimeDiv().equals("90")) { // 특정일
			String alarmDate = data.getalarmRealDate();
			value += String.format("%s.%s.%s %s:%s",
					alarmDate.substring(0, 4), alarmDate.substring(4, 6),
					alarmDate.substring(6, 8), alarmDate.substring(8, 10),
					alarmDate.substring(10, alarmDate.length()));
		} else {
			value += data.getalarmTimeNm();
		}
		text.setText(value);
	}

	/**
	 * Fills the registrant, participants, public range and invitees. All four are made visible
	 * first, then each hides itself when it has nothing to show.
	 */
	private void bindPeople() {
		// Register
		findViewById(R.id.ll_schedule_detail_registrant).setVisibility(View.VISIBLE);
		findViewById(R.id.wline_schedule_detail_registrant).setVisibility(View.VISIBLE);
		// Participant
		findViewById(R.id.ll_schedule_detail_participant).setVisibility(View.VISIBLE);
		findViewById(R.id.wline_schedule_detail_participant).setVisibility(View.VISIBLE);
		// Public range
		findViewById(R.id.ll_schedule_detail_public_range).setVisibility(View.VISIBLE);
		findViewById(R.id.wline_schedule_detail_public_range).setVisibility(View.VISIBLE);
		// Inviter
		findViewById(R.id.ll_schedule_detail_inviter).setVisibility(View.VISIBLE);
		findViewById(R.id.wline_schedule_detail_inviter).setVisibility(View.VISIBLE);

		// owner

		String empSeq = "";
		String empName = "";
		// With an invitee role, the registrant is the first master in the invitee list, which must
		// then be non-null. Otherwise the registrant comes from the creator record.
		if (StringUtils.isNotEmpty(detail.getinviterType())) {
			for (ScheNewInviterList i : detail.getschInviterList()) {

				if (i.getInviterType().equals(ScheNewInviterList.TYPE_MASTER)) {

					empSeq = i.getEmpSeq();
					empName = i.getEmpName();
					break;
				}
			}
		} else {
			ScheNewUserList creator = detail.getUserCreator();
			empSeq = creator.getorgSeq();
			empName = creator.getorgName();
		}

		// The registrant row is hidden when no sequence was found, or when the registrant is the
		// signed-in user.
		if (StringUtils.isNotEmpty(empSeq) && !nextSContext.getEmpSeq().equals(empSeq)) {

			final EmployeeInfo employee = findEmployee(empSeq);
			String name = "";
			if (employee == null) {
				name = getString(R.string.unknown);
			} else {
				name = employee.getCustomName(getContext(), true);
			}

			TextView regText = (TextView) findViewById(R.id.tv_schedule_registrant);

			// An employee not found locally falls back to the name the server gave, and to the
			// unknown string if that is empty. Such a name is not clickable.
			if (employee == null) {
				String localName = empName;
				if (!StringUtils.isNotEmpty(empName)) {
					localName = getString(R.string.unknown);
				}
				regText.setText(localName);
			} else {
				regText.setText(name);
				// The employee is stored as the view's tag, so the click handler opens the profile
				// of exactly the person shown.
				regText.setTag(employee);
				regText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(IntentActions.EMPLOYEE_PROFILE);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						intent.putExtra("data", (EmployeeInfo) v.getTag());
						startActivity(intent);
					}
				});
			}
		} else {
			findViewById(R.id.ll_schedule_detail_registrant).setVisibility(View.GONE);
			findViewById(R.id.wline_schedule_detail_registrant).setVisibility(View.GONE);
		}

		// participants
		ArrayList<ScheNewUserList> list = detail.getUserOwner();

		if (list != null && list.size() > 0) {
			final LinearLayout countContainer = (LinearLayout) findViewById(R.id.layout_person_count_participant);
			final TextView partName = (TextView) findViewById(R.id.tv_schedule_detail_participant);
			final TextView partCount = (TextView) findViewById(R.id.tv_person_count_participant);

			bindUsers(list, countContainer, partName, partCount);
		} else {

			findViewById(R.id.ll_schedule_detail_participant).setVisibility(View.GONE);
			findViewById(R.id.wline_schedule_detail_participant).setVisibility(View.GONE);
		}

		// public range
		ArrayList<ScheNewUserList> viewerList = detail.getUserPublic();

		if (viewerList != null && viewerList.size() > 0) {
			final LinearLayout countContainer = (LinearLayout) findViewById(R.id.layout_person_count_public);
			final TextView partName = (TextView) findViewById(R.id.tv_schedule_detail_public_range);
			final TextView partCount = (TextView) findViewById(R.id.tv_person_count_public);

			bindUsers(viewerList, countContainer, partName, partCount);
		} else {

			findViewById(R.id.ll_schedule_detail_public_range).setVisibility(View.GONE);
			findViewById(R.id.wline_schedule_detail_public_range).setVisibility(View.GONE);
		}

		// Inviter
		ArrayList<ScheNewInviterList> inviterList = detail.getschInviterList();

		// The invitee list includes the master. bindInviters removes the master from the displayed
		// names.
		if (inviterList != null && inviterList.size() > 0) {
			final LinearLayout countContainer = (LinearLayout) findViewById(R.id.layout_person_count_inviter);
			final TextView partName = (TextView) findViewById(R.id.tv_schedule_detail_inviter);
			final TextView partCount = (TextView) findViewById(R.id.tv_person_count_inviter);

			bindInviters(inviterList, countContainer, partName, partCount);
		} else {

			findViewById(R.id.ll_schedule_detail_inviter).setVisibility(View.GONE);
			findViewById(R.id.wline_schedule_detail_inviter).setVisibility(View.GONE);
		}

	}

	/**
	 * Builds display entries for every invitee except the master. Found employees come first, with
	 * resigned staff shown by their custom name. Unknown ones follow, under the server name or the
	 * unknown string. A click opens the invitee list screen with the full list, master included.
	 */
	private void bindInviters(ArrayList<ScheNewInviterList> list, LinearLayout countContainer, TextView partName,
	                          TextView partCount) {

		ArrayList<OrgSelectedPerson> personList = new ArrayList<>();
		ArrayList<OrgSelectedPerson> unknownPersonList = new ArrayList<>();
		for (ScheNewInviterList i : list) {

			if (i.getInviterType().equals(ScheNewInviterList.TYPE_MASTER)) {
				// 등록자는 제외
			} else {

				EmployeeInfo info = findEmployee(i.getEmpSeq());
				if (info == null) {
					String name = getString(R.string.unknown);
					if (StringUtils.isNotEmpty(i.getEmpName())) {
						name = i.getEmpName();
					}
					unknownPersonList.add(new OrgSelectedPerson(name, i.getcompSeq(),
							i.getEmpSeq()));
				} else if (info.isResignStatus()) { // 퇴사자 처리
					String name = info.getCustomName(getContext(), true);
					personList.add(new OrgSelectedPerson(name, i.getcompSeq(),
							i.getEmpSeq()));
				} else {
					personList.add(new OrgSelectedPerson(info));
				}
			}
		}
		// Unknown people are appended after all known ones, whatever their position in the source
		// list.
		if (!unknownPersonList.isEmpty()) {
			personList.addAll(unknownPersonList);
		}

		// Exactly one person shows a name without a count. Zero or several show the count badge.
		// For example, a list holding only the master shows "0".
		if (personList.size() == 1) {

			countContainer.setVisibility(View.GONE);
			String value = OrgSelectedPerson.getPersonNamePosition(getContext(), personList.get(0));
			partName.setText(value == null ? "" : value);
		} else {

			countContainer.setVisibility(View.VISIBLE);

			int count = personList.size();

			int countMax = 99;

			// Counts above 99 show the over-count text instead of the number, so 100 shows that
			// text and 99 shows "99".
			if (count > countMax) {
				partCount.setText(getString(R.string.msg_over_count));
			} else {
				partCount.setText("" + count);
			}
			String value = OrgSelectedPerson.getPersonNamePosition(getContext(), personList);
			partName.setText(value == null ? "" : value);
		}

		partName.setTag(personList);
		partName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean isOwner = false;

				// The caller counts as owner only when their own invitee role is master. This flag
				// is passed as "data3".
				if (ScheNewInviterList.TYPE_MASTER.equals(detail.getinviterType())) {
					isOwner = true;
				}

				Intent intent;
				try {

					intent = IntentFactory.create(true, IntentActions.SCHEDULE_INVITER_LIST);
					intent.putExtra("data", false);
					final String data2 = JsonUtils.toJson(detail.getschInviterList());
					intent.putExtra("data2", data2);
					intent.putExtra("data3", isOwner);

					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same display rules as bindInviters, but entries whose org type is not "E", such as
	 * departments, are added directly under their org name. No entry is excluded here. Clicks go
	 * to participantClickListener, which reads the list from the tag.
	 */
	private void bindUsers(ArrayList<ScheNewUserList> list, LinearLayout countContainer, TextView partName,
			TextView partCount) {

		ArrayList<OrgSelectedPerson> personList = new ArrayList<>();
		ArrayList<OrgSelectedPerson> unknownPersonList = new ArrayList<>();
		for (ScheNewUserList i : list) {
			if ("E".equals(i.getorgType())) {

				EmployeeInfo info = findEmployee(i.getorgSeq());
				if (info == null) {
					String name = getString(R.string.unknown);
					if (StringUtils.isNotEmpty(i.getorgName())) {
						name = i.getorgName();
					}
					unknownPersonList.add(new OrgSelectedPerson(name, i.getcompSeq(),
							i.getorgSeq()));
				} else if (info.isResignStatus()) { // 퇴사자 처리
					String name = info.getCustomName(getContext(), true);
					personList.add(new OrgSelectedPerson(name, i.getcompSeq(),
							i.getorgSeq()));
				} else {
					personList.add(new OrgSelectedPerson(info));
				}
			} else {

				personList.add(new OrgSelectedPerson(i.getorgName(), i.getcompSeq(), i.getorgSeq()));
			}
		}
		if (!unknownPersonList.isEmpty()) {
			personList.addAll(unknownPersonList);
		}

		if (personList.size() == 1) {

			countContainer.setVisibility(View.GONE);
			String value = OrgSelectedPerson.getPersonNamePosition(getContext(), personList.get(0));
			partName.setText(value == null ? "" : value);
		} else {

			countContainer.setVisibility(View.VISIBLE);

			int count = personList.size();

			int countMax = 99;

			if (count > countMax) {
				partCount.setText(getString(R.string.msg_over_count));
			} else {
				partCount.setText("" + count);
			}
			String value = OrgSelectedPerson.getPersonNamePosition(getContext(), personList);
			partName.setText(value == null ? "" : value);
		}

		partName.setTag(personList);
		partName.setOnClickListener(participantClickListener);
	}

	/**
	 * Looks up one employee in OrganizeHelper. Callers treat a null result as a person unknown on
	 * this device.
	 */
	public EmployeeInfo findEmployee(final String empSeq) {

		final OrganizeHelper oHelper = OrganizeHelper.getInstance(getContext());
		return oHelper.getEmployee(empSeq, true);
	}

	/**
	 * Delegates a lookup of several employee sequences to OrganizeHelper.
	 */
	public ArrayList<EmployeeInfo> findEmployees(String[] selEmpSeqs) {

		final OrganizeHelper oHelper = OrganizeHelper.getInstance(getContext());
		return oHelper.findEmployees(selEmpSeqs);
	}

	/**
	 * Lists each booked resource by name, with the cancel button hidden. The status icon appears
	 * only while the schedule has not yet ended. If the end time has passed, every icon is hidden.
	 */
	private void bindResources() {
		findViewById(R.id.ll_schedule_detail_resource).setVisibility(View.VISIBLE);
		findViewById(R.id.wline_schedule_detail_resource).setVisibility(View.VISIBLE);
		LinearLayout addBar = (LinearLayout) findViewById(R.id.ll_schedule_detail_resource_addbar);
		addBar.removeAllViews();

		boolean bIconVisible = false;

		// 종료일 비교
		Calendar nCur = Calendar.getInstance(Locale.getDefault());
		long endDate = DateUtils.parseMillisWithContext(
				getContext(), "yyyyMMddHHmm", detail.getendDate());

		// Compares the current time with the parsed end time. A schedule that ended a minute ago
		// gets no icons.
		if (nCur.getTimeInMillis() > endDate)
			bIconVisible = false;
		else
			bIconVisible = true;
		AppLog.info(LOG_TAG, "setResourceData() bIconVisible:"
				+ bIconVisible + ", EndDate:" + detail.getendDate());

		ArrayList<ScheNewResource> list = detail.getresList();

		if (list != null && list.size() > 0) {

			for (int i = 0; list.size() > i; i++) {

				ScheNewResource data = list.get(i);
				View item = getActivity().getLayoutInflater().inflate(R.layout.view_schenew_additem_resource,
						addBar, false);

				TextView text = (TextView) item.findViewById(R.id.tv_schedule_resource_name);
				text.setText(data.getresName());
				TextView btn = (TextView) item.findViewById(R.id.btn_schedule_resource_delete_cancel);
				btn.setVisibility(View.GONE);
				ImageView icon = (ImageView) item.findViewById(R.id.iv_icon_resource);

				if (bIconVisible) {

					String status = data.getresStatus();

					// CR and CA hide the icon. RE and RJ show the off image. RC and CO show the on
					// image. Any other status keeps the layout's default icon.
					if ("CR".equals(status) || "CA".equals(status)) {
						icon.setVisibility(View.GONE);
					} else if ("RE".equals(status) || "RJ".equals(status)) {
						icon.setImageResource(R.drawable.cal_resour_l_off);
					} else if ("RC".equals(status) || "CO".equals(status)) {
						icon.setImageResource(R.drawable.cal_resour_l_on);
					}
				} else {
					icon.setVisibility(View.GONE);
				}
				addBar.addView(item);
			}
		} else {
			findViewById(R.id.ll_schedule_detail_resource).setVisibility(View.GONE);
			findViewById(R.id.wline_schedule_detail_resource).setVisibility(View.GONE);
		}
	}

	/**
	 * Summarises attachments as the first file name plus a count of the rest. With three files,
	 * the format string gets "2". Tapping the row or the attach button opens the full list.
	 */
	private void bindFiles() {
		findViewById(R.id.ll_schedule_detail_files).setVisibility(View.VISIBLE);
		findViewById(R.id.wline_schedule_detail_files).setVisibility(View.VISIBLE);
		LinearLayout container = (LinearLayout) findViewById(R.id.ll_schedule_detail_files);
		container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openFileList();
			}
		});

		View btn = findViewById(R.id.btn_schedule_attach);
		TextView text = (TextView) findViewById(R.id.tv_schedule_detail_files);
		ArrayList<AttFileInfo> fileList = detail.getfileList();
		if (fileList != null && fileList.size() > 0) {

			String textValue = fileList.get(0).getFullFileName();

			if (fileList.size() > 1) {
				textValue += getString(R.string.schedule_attach_file_format, String.valueOf(fileList.size() - 1));
			}

			// The underline is added only when the text does not already carry the flag. Other
			// paint flags are kept.
			boolean isFlag = (text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) > 0;

			if (!isFlag)
				text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

			text.setText(textValue);
			btn.setVisibility(View.VISIBLE);
		} else {
			// Without files, the text is cleared and the row, its separator line and the attach
			// button are all hidden.
			text.setText("");
			container.setVisibility(View.GONE);
			findViewById(R.id.wline_schedule_detail_files).setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the read-only attachment list with auto view on. It does nothing when there are no
	 * files. If JSON conversion fails, the screen still opens, just without the list extra.
	 */
	@SuppressWarnings("deprecation")
	private void openFileList() {

		ArrayList<AttFileInfo> list = detail.getfileList();
		if (list != null && list.size() > 0) {

			Intent intent = IntentFactory.create(true, IntentActions.ATTACH_FILE_LIST);
			try {
				intent.putExtra("exrta_file_list", JsonUtils.toJson(list));
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("extra_is_Editable", false);
			intent.putExtra("extra_is_auto_view", true);
			intent.putExtra("data", FilePathSeq.SCHEDULE.value());
			startActivity(intent);
		}
	}

	/**
	 * Summarises notes as the first note's title plus a count of the others. Tapping opens the
	 * note list, with the schedule sequence, only when notes exist. No notes hides the row and its
	 * separator line.
	 */
	private void bindNotes() {
		LinearLayout container = (LinearLayout) findViewById(R.id.ll_schedule_detail_note);
		container.setVisibility(View.VISIBLE);
		findViewById(R.id.wline_schedule_detail_note).setVisibility(View.VISIBLE);
		container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<SchNoteList> list = detail.getnoteList();
				if (list != null && list.size() > 0) {

					try {
						Intent intent = IntentFactory.create(true, IntentActions.SCHEDULE_NOTE_LIST);
						final String data = JsonUtils.toJson(list);
						intent.putExtra("extra_add_list", data);
						intent.putExtra("extra_schedule_seq", detail.getSchSeq());
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		TextView text = (TextView) findViewById(R.id.tv_schedule_detail_note);
		ArrayList<SchNoteList> list = detail.getnoteList();
		if (list != null && list.size() > 0) {
			String textValue = list.get(0).getnoteTitle();
			if (list.size() > 1) {
				// For example, three notes pass "2" into the note-count format after the first
				// title.
				textValue += getString(R.string.schedule_note_count, String.valueOf(list.size() - 1));
			}
			text.setText(textValue);
		} else {
			text.setText("");
			container.setVisibility(View.GONE);
			findViewById(R.id.wline_schedule_detail_note).setVisibility(View.GONE);
		}
	}

	/**
	 * Only a successful return from the edit screen, request code 20, broadcasts
	 * SCHEDULE_MODIFIED. This fragment does not reload the detail itself.
	 */
	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == 20) {
			sendMessage(IntentActions.SCHEDULE_MODIFIED, null);
		}
	}
}
