/*
 * Shows the details of one resource reservation and lets its reserver cancel or delete it.
 * onCreate2 reads the reservation sequence and start date from the fragment arguments, normalizes
 * the date and sends a detail request. Responses are dispatched by pid: P198 stores detailData and
 * bindDetailViews fills the resource row, date range, reserver, users, name, contents, status and
 * schedule link. P037 re-requests the detail, and P038 closes the fragment once its notice is
 * dismissed. The resSeq and startDate fields feed the first request, the re-query after a cancel,
 * and the payload of every cancel or delete request.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.resource.request.ResourceCommonListRequest;
import com.ixriren.bizbox.next.tab.resource.request.ResourceScheduleRequest;
import com.ixriren.bizbox.next.tab.resource.request.ResourceStatusRequest;
import com.ixriren.bizbox.next.tab.resource.data.ResSchDetailData;
import com.ixriren.bizbox.next.tab.resource.data.ResourceCommonData;
import com.ixriren.bizbox.next.tab.resource.response.ResSchDetailResponse;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * <pre>
 * 자원 상세조회 화면
 * </pre>
 */
public class ResDetailFragment  extends BaseFragment {

	/**
	 * Argument keys read by initDetailData. EXTRA_REQUEST_TYPE is not read anywhere in this class.
	 */
	public static final String EXTRA_RES_SEQ = "extra_res_seq";
	public static final String EXTRA_START_DATE = "extra_start_date";
	public static final String EXTRA_REQUEST_TYPE = "extra_request_type";

	/**
	 * Filled by initDetailData and reused as-is by requestDetailData re-queries and by the
	 * confirmation dialog's request payload, so they must keep the normalized form.
	 */
	private String resSeq;
	private String startDate;

	private static final String TAG = "f";
	/**
	 * Twelve-digit pattern used in bindDateTimeViews to parse detailData's start and end strings
	 * into calendars.
	 */
	private final String DATE_FORMAT = "yyyyMMddHHmm";

	/**
	 * Stays null until a P198 response arrives. bindDetailViews and its helpers all read it, so
	 * they must run only after that response.
	 */
	private ResSchDetailData detailData;

	public ResDetailFragment() {
		super();
		setFragmentTag(IntentActions.FRAGMENT_RES_DETAIL);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_res_schedule_view);

		//analytics 자원 상세조회 화면명 전송
		BizboxNextApplication.trackScreen(getStringById(R.string.analytics_res_view));

		// The detail request is sent right here, so the screen stays empty until the P198 response
		// triggers binding.
		initDetailData(getArgs());
	}

	public void initDetailData(Bundle data) {

		// Reset to empty strings so missing keys or a null bundle send empty values instead of
		// values from an earlier call.
		resSeq = "";
		startDate = "";

		if (data != null) {
			if (data.containsKey(EXTRA_RES_SEQ)) {
				resSeq = data.getString(EXTRA_RES_SEQ);
			}

			if (data.containsKey(EXTRA_START_DATE)) {
				startDate = data.getString(EXTRA_START_DATE);
				if(StringUtils.isNotEmpty(startDate)){
					AppLog.debug(TAG, "setInitDetailData() 000 startDate:"+startDate);
					try {
						// A 12-character value is converted from the server format to the
						// res_common_date format. A 19-character value drops its last three
						// characters, leaving 16. Any other length is sent unchanged. If the
						// conversion throws, startDate keeps the raw argument, because the
						// assignment never happens.
						if(startDate.length() == 12) {
							startDate = StringUtils.convertDate(startDate, ResourceCommonData.DATE_SERVER_FORMAT, getStringById(R.string.res_common_date));
						} else if(startDate.length() == 19) {
							startDate = startDate.substring(0, startDate.length()-3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					AppLog.debug(TAG, "setInitDetailData() 111 startDate:"+startDate);
				}
			}

			// The title button is configured only when arguments exist: a back button inside
			// ResSchDetailActivity, no button elsewhere.
			if (getParentActivity() instanceof ResSchDetailActivity) {
				getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
			}else{
				getTitleView().setLeftButton(CommonTitleView.TYPE_NONE);
			}
		}

		// Sent even with a null bundle, in which case both values are empty strings.
		requestDetailData(resSeq, startDate); // 상세조회
	}

	@Override
	public void onInitData(Bundle data) {
	}

	@Override
	public void finishFragment() {
		super.finishFragment();
	}

	@Override
	public void onTitleButtonClick(int position) {
		super.onTitleButtonClick(position);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	/**
	 * <pre>
	 * 상세 데이터 표시
	 * </pre>
	 *
	 */
	private void bindDetailViews(){

		// A missing response or an empty resSeq hides the contents and shows a toast. Only a
		// ResSchDetailActivity host is finished; any other host keeps the fragment with its
		// contents hidden.
		if (detailData == null || !StringUtils.isNotEmpty(detailData.getresSeq())) {
			findView(R.id.scrollview_resource_contents).setVisibility(View.GONE);
			Toast.makeText(getParentActivity(), R.string.res_schedule_project_empty6, Toast.LENGTH_SHORT).show();
			if (getParentActivity() instanceof ResSchDetailActivity) {
				getParentActivity().finish();
			}
			return;
		}

		findView(R.id.scrollview_resource_contents).setVisibility(View.VISIBLE);

		//현재 예약 날짜 범위에 대한 값 초기화
		bindResourceItem();

		//예약 날짜
		bindDateTimeViews();

		//예약자
		TextView tvReserveMan = (TextView) findView(R.id.tv_res_schedule_search_reserve_man);

		// The reserver is looked up in the local organization data. The duty position is appended
		// only when both the employee and the position are found. The possibly null EmployeeInfo
		// becomes the view's tag, which the click handler checks.
		EmployeeInfo correctEmp = getEmployeeInfo(detailData.getresEmpSeq());
		String reserveMan = detailData.getresEmpName();
		if (correctEmp != null && correctEmp.getCustomDutyPosition(getActivityContext()) != null) {
			reserveMan += " " + correctEmp.getCustomDutyPosition(getActivityContext());
		}
		tvReserveMan.setText(reserveMan);
		tvReserveMan.setTag(correctEmp);
		tvReserveMan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Object tag = view.getTag();
				if (tag == null) {
					return;
				}
				EmployeeInfo Info = (EmployeeInfo)tag;
				if (Info == null) {
					return;
				}
				Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_DETAIL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.putExtra("data", Info);
				startIntent(intent);
			}
		});

		//사용자
		TextView tvUser = (TextView) findView(R.id.tv_res_schedule_search_user);

		// The person-count badge starts visible. It is hidden again when there is exactly one user
		// or none.
		LinearLayout LayoutPerson = (LinearLayout) findView(R.id.layout_person_count_res);
		LayoutPerson.setVisibility(View.VISIBLE);
		if(detailData.getsubscriberList() != null && !detailData.getsubscriberList().isEmpty()) {
			ArrayList<OrgSelectedPerson> selectedPersons = new ArrayList<OrgSelectedPerson>();
			for (int i = 0; detailData.getsubscriberList().size() > i; i++) {
				// Each subscriber's empSeq is resolved through getEmployeeInfo before being
				// wrapped, so the names shown come from local organization data.
				OrgSelectedPerson person = new OrgSelectedPerson(getEmployeeInfo(detailData.getsubscriberList().get(i).getempSeq()));
				selectedPersons.add(person);
			}
			if(selectedPersons.size() == 1){
				LayoutPerson.setVisibility(View.GONE);
				String personName = OrgSelectedPerson.getPersonNamePosition(getActivityContext(), selectedPersons.get(0));
				tvUser.setText(personName);
			} else {
				int count = selectedPersons.size();
				// Counts above 99 show the msg_over_count text instead of the number: 120 users
				// show that string, while 5 users show "5".
				String cntStr = count > 99 ? getStringById(R.string.msg_over_count) : "" + count;
				((TextView) findView(R.id.tv_person_count_res)).setText(cntStr);

				String personNames = OrgSelectedPerson.getPersonNamePosition(getActivityContext(), selectedPersons);
				tvUser.setText(personNames == null ? "" : personNames);
			}

			// The list is stored as the tag so personClickListener can decide between a single
			// employee detail and the full person list.
			tvUser.setTag(selectedPersons);
			tvUser.setOnClickListener(personClickListener);

		} else {
			LayoutPerson.setVisibility(View.GONE);
		}

		//예약명
		TextView tvReserveName = (TextView) findView(R.id.tv_res_schedule_reserve_name);
		tvReserveName.setText(detailData.getreqText());

		//내용
		TextView tvContents = (TextView) findView(R.id.tv_res_schedule_view_contents);
		tvContents.setText(detailData.getdescText());

		// Links in the contents are made tappable. onLinkClick always returns false and a long
		// press does nothing.
		LinkUtils.linkifyView(nextSContext, tvContents, new LinkUtils.LinkListener() {

			@Override
			public boolean onLinkClick(String url, LinkUtils.LinkType linkType) {
				return false;
			}

			@Override
			public void onLinkLongPress(String url) {

			}
		});

		//예약상태
		TextView tvReserveState = (TextView) findView(R.id.tv_res_schedule_view_status);

		// Maps the six known status codes to label strings. The -1 sentinel means an unknown code
		// leaves the label's existing text untouched.
		int resId = -1;
		if("RE".equals(detailData.getstatusCode())) {
			resId = R.string.res_schedule_search_reserve_status_confirm_request;
		} else if("CO".equals(detailData.getstatusCode())) {
			resId = R.string.res_schedule_search_reserve_status_confirm;
		} else if("RC".equals(detailData.getstatusCode())) {
			resId = R.string.res_schedule_search_reserve_confirm;
		} else if("RJ".equals(detailData.getstatusCode())) {
			resId = R.string.res_schedule_search_reserve_abort;
		} else if("CA".equals(detailData.getstatusCode())) {
			resId = R.string.res_schedule_search_reserve_cancel;
		} else if("CR".equals(detailData.getstatusCode())) {
			resId = R.string.res_schedule_search_reserve_status_cancel;
		}
		if (resId != -1) {
			tvReserveState.setText(resId);
		}

		LinearLayout llDetailview = (LinearLayout) findView(R.id.ll_detailview);
		View wline = findView(R.id.view_w_line_detailview);

		// Both views are made visible first so that re-binding after a cancel re-query starts from
		// a known state, then hidden below if there is no schedule.
		llDetailview.setVisibility(View.VISIBLE);
		wline.setVisibility(View.VISIBLE);

		// The schedule detail button appears only when the reservation is linked to a schedule. It
		// passes schSeq as redirect_data to the schedule detail action.
		if(StringUtils.isNotEmpty(detailData.getschSeq())) {

			View btnDetailview = findView(R.id.btn_detailview);
			TextView tv = (TextView) btnDetailview.findViewById(R.id.common_top_text);
			tv.setText(R.string.res_schedule_detail);

			btnDetailview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_SCHEDULE_DETAIL);
					intent.putExtra("redirect_data", detailData.getschSeq());
					getActivityContext().startActivity(intent);
				}
			});
		}else {
			llDetailview.setVisibility(View.GONE);
			wline.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the tagged person list. A single user opens the employee detail, only when
	 * isEmployeeInfo is true, reloading the employee by eid. Two or more users open the person
	 * list screen with the users label as its title.
	 */
	private View.OnClickListener personClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Object tag = view.getTag();
			if (tag == null) {
				return;
			}
			ArrayList<OrgSelectedPerson> persons = (ArrayList<OrgSelectedPerson>)tag;
			if (persons == null || persons.size() == 0) {
				return;
			}
			if (persons.size() == 1) {
				// 사용자 1명이면 조직도 상세조회
				if (persons.get(0).isEmployeeInfo()) {
					EmployeeInfo info = OrganizeHelper.getInstance(getParentActivity()).getEmployee(persons.get(0).getEid());
					Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_DETAIL);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.putExtra("data", info);
					startIntent(intent);
				}
			} else {
				//여러 명이면 사용자 목록 화면
				Intent intent = new Intent(IntentActions.ACTION_PERSON_LIST);
				intent.putExtra("extra_title", getStringById(R.string.res_schedule_search_user_label));
				intent.putExtra("extra_person_list", persons);
				startIntent(intent);
			}
		}
	};

	/**
	 * Fills the resource row: name, status icon and a cancel/delete button that only the reserver
	 * sees.
	 */
	private void bindResourceItem() {
		LinearLayout layoutItemRes = (LinearLayout) findView(R.id.ll_resource_items);
		TextView tvResName = (TextView) layoutItemRes.findViewById(R.id.tv_schedule_resource_name);
		tvResName.setText(detailData.getresName());

		ImageView imgViewStatus = (ImageView) layoutItemRes.findViewById(R.id.iv_icon_resource);
		imgViewStatus.setVisibility(View.VISIBLE);
		boolean isOver = false;
		// isOver compares today's date number with the end date minus its last four characters,
		// which are the hour and minute in the 12-digit format. The result is true only when today
		// is greater, so a reservation ending today is not yet over. A prefix that is not a number
		// throws NumberFormatException.
		int nCurrentDate = DateUtils.calendarToDateInt(Calendar.getInstance(Locale.getDefault()));
		int perm = Integer.parseInt(detailData.getendDate().substring(0, detailData.getendDate().length()-4));
		if(nCurrentDate > perm) { // 현재 시각과 비교해서 지난날인지 체크
			isOver = true;
		}

		// -1 hides the icon, 0 shows the "on" icon and 1 the "off" icon. Any other value leaves
		// the icon visible with its layout image.
		int nStatus = ResourceMonthFragment.getStatusType(detailData.getstatusCode(),isOver);

		if (nStatus == -1) {
			imgViewStatus.setVisibility(View.GONE);
		} else if (nStatus == 0) {
			imgViewStatus.setImageResource(R.drawable.cal_resour_l_on);
		} else if (nStatus == 1) {
			imgViewStatus.setImageResource(R.drawable.cal_resour_l_off);
		}

		//취소 , 삭제 버튼
		TextView cancelTV = (TextView) layoutItemRes.findViewById(R.id.btn_schedule_resource_delete_cancel);
		cancelTV.setVisibility(View.VISIBLE);

		// Only the logged-in employee whose empSeq matches the reserver's gets the button.
		if(!nextSContext.getEmpSeq().equals(detailData.getresEmpSeq())) {
			//로그인사용자와 예약자가 다른 경우
			cancelTV.setVisibility(View.GONE);
		} else {
			//로그인사용자와 예약자가 같은 경우
			String strTV = "";
			// Cancelled reservations (CR or CA) and past ones offer deletion. Every other case
			// offers cancellation.
			if("CR".equals(detailData.getstatusCode()) || "CA".equals(detailData.getstatusCode()) || isOver) {
				//예약취소이거나 예약일이 지난 경우는 자원예약 삭제하는 request 날려줌
				strTV = getStringById(R.string.btn_del);
			} else {
				strTV = getStringById(R.string.btn_cancel);
			}

			cancelTV.setText(strTV);
			cancelTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tvCancel = (TextView) v;

					// The click handler decides by comparing the button text with the two labels,
					// so the label set above doubles as the action mode.
					if (tvCancel.getText().equals(getStringById(R.string.btn_del))) {
						showConfirmDialog(true, getStringById(R.string.res_delete));
					} else if (tvCancel.getText().equals(getStringById(R.string.btn_cancel))) {
						showConfirmDialog(false, getStringById(R.string.res_cancel));
					}
				}
			});
		}
	}

	/**
	 * On confirmation, builds a one-item list from the resSeq and startDate fields, not from
	 * detailData. It then sends a delete or a cancel request. Declining does nothing.
	 */
	private void showConfirmDialog(final boolean isDelete, String title) {
		DialogHelper.showConfirmDialog(getParentActivity(), null, title, null,  null, new ActionCallback() {
			@Override
			public void onPositive() {
				ArrayList<ResourceCommonData> selectedList = new ArrayList<>();
				ResourceCommonData item = new ResourceCommonData();
				item.setresSeq(resSeq);
				item.setstartDate(startDate);
				selectedList.add(item);
				if (isDelete) {
					requestDelete(selectedList);
				} else {
					requestCancel(selectedList);
				}
			}
			@Override
			public void onNegative() {}
		});
	}

	private void bindDateTimeViews() {

		Calendar sCal;
		Calendar eCal;

		sCal = Calendar.getInstance(Locale.getDefault());
		// Both calendars are parsed with DATE_FORMAT. eCal is cloned from sCal to inherit its
		// locale and zone settings before its time is overwritten with the end date.
		sCal.setTimeInMillis(DateUtils.parseMillisWithContext(getActivityContext(), DATE_FORMAT,  detailData.getstartDate()));

		eCal = (Calendar) sCal.clone();

		eCal.setTimeInMillis(DateUtils.parseMillisWithContext(getActivityContext(), DATE_FORMAT,  detailData.getendDate()));

		TextView lColumnDate = (TextView) findView(R.id.tv_res_date_left);
		TextView lColumnTime = (TextView) findView(R.id.tv_res_time_left);
		TextView rColumnDate = (TextView) findView(R.id.tv_res_date_right);
		TextView rColumnTime = (TextView) findView(R.id.tv_res_time_right);

		// Resource format patterns: the first formats the date and the second the time, each
		// applied to both the start and the end calendar.
		String temp_date = getStringById(R.string.schedule_start_end_date1);
		String temp_hour = getStringById(R.string.schedule_start_end_date2);

		String lHour = DateUtils.formatCalendar(getActivityContext(), temp_hour, sCal);
		String rHour = DateUtils.formatCalendar(getActivityContext(), temp_hour, eCal);
		String lDay = DateUtils.formatCalendar(getActivityContext(), temp_date, sCal);
		String rDay = DateUtils.formatCalendar(getActivityContext(), temp_date, eCal);

		lColumnDate.setText(lDay);
		lColumnTime.setText(lHour);
		rColumnDate.setText(rDay);
		rColumnTime.setText(rHour);

		ImageView iv_res_date_bar_arrow = (ImageView) findView(R.id.iv_res_date_bar_arrow);
		// The arrow between the start and end columns is disabled.
		iv_res_date_bar_arrow.setEnabled(false);
	}

	/**
	 * <pre>
	 * 사원정보 리턴
	 * </pre>
	 * @param empSeq
	 * @return
	 */
	public EmployeeInfo getEmployeeInfo(String empSeq) {
		// Looks the employee up in the local organization data. Callers treat the result as
		// possibly null.
		OrganizeHelper helper = OrganizeHelper.getInstance(getActivityContext());
		return helper.getEmployee(empSeq);
	}

	/**
	 * <pre>
	 * 하나의 예약 상세정보 데이터 요청
	 * </pre>
	 * @param strResScheduleSeq : 서버에서 받은 예약순번
	 * @param startDate : 예약 시작일자
	 */
	private void requestDetailData(String strResScheduleSeq, String startDate) {
		AppLog.debug(TAG, "requestDetailData() strResScheduleSeq:"+strResScheduleSeq+", startDate:"+startDate);

		ResourceScheduleRequest tempRequest = new ResourceScheduleRequest(nextSContext);
		tempRequest.setResSeq(strResScheduleSeq);
		tempRequest.setStartDate(startDate);

		// The result comes back through onRequestSuccess with pid P198, or through onRequestError.
		requestWithProgress(tempRequest);
	}

	/**
	 * <pre>
	 * 자원예약 취소요청 요청
	 * </pre>
	 *
	 */
	private void requestCancel(ArrayList<ResourceCommonData> selectedList) {
		//자원예약 취소 요청
		ResourceStatusRequest resourceCommonListRequest = new ResourceStatusRequest(nextSContext, selectedList, "CA");
		// Sends the selected reservations with status code "CA". Success is handled in
		// onRequestSuccess under pid P037.
		requestWithProgress(resourceCommonListRequest);
	}

	/**
	 * <pre>
	 * 자원예약 삭제요청 요청
	 * </pre>
	 *
	 */
	private void requestDelete(ArrayList<ResourceCommonData> selectedList) {
		//자원예약 삭제 요청
		ResourceCommonListRequest resourceCommonListRequest = new ResourceCommonListRequest(nextSContext, selectedList);
		// Success is handled in onRequestSuccess under pid P038, which closes this screen.
		requestWithProgress(resourceCommonListRequest);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Any failed request, whether detail, cancel or delete, shows the server message and
		// closes the fragment when the dialog is dismissed.
		DialogHelper.showError(getParentActivity(), response.getResultMessage(), new DismissCallback() {
			@Override
			public void onDismiss() {
				finishFragment();
			}
		});
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Results arrive through onRequestSuccess, keyed by request pid, so new requests must be
		// dispatched here too.
		if ("P198".equals(request.getPid())) { //자원 하나의 조회
			ResSchDetailResponse res = ((ResSchDetailResponse) response);
			detailData = res.getSchDetail();
			bindDetailViews();
		}
		else if("P037".equals(request.getPid())) { //자원예약 취소 성공시 상세 재조회 .
			// The re-query starts immediately while the success notice is showing. The fresh P198
			// response re-binds the views with the new status and button label.
			requestDetailData(resSeq, startDate);

			DialogHelper.showDialog(getParentActivity(), null, getStringById(R.string.res_cancel_success), new DismissCallback() {
				@Override
				public void onDismiss() {
				}
			});
		}
		else if("P038".equals(request.getPid())) { //자원예약 삭제 성공시 이전화면으로
			// Unlike a cancel, a deletion leaves nothing to show, so the fragment closes when the
			// notice is dismissed.
			DialogHelper.showDialog(getParentActivity(), null, getStringById(R.string.res_delete_success), new DismissCallback() {
				@Override
				public void onDismiss() {
					finishFragment();
				}
			});
		}
	}
}
