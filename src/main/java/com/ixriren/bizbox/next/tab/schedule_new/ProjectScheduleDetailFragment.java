/*
 * Shows one project schedule entry fetched from the server for the project and work sequences in
 * the argument bundle. showData sends a ProjectScheduleRequest, and the P312 success callback
 * stores the result in detail and binds it to the views; any request error shows the server
 * message and closes the screen. A header button opens the work or to-do detail screen chosen by
 * the entry's gbnCode, and closes this screen too when the bundle contained data3. Both bindDetail
 * and moveToDetailView close the fragment if detail is still null.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ixriren.bizbox.next.tab.schedule_new.response.ProjectDetailResponse;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewDetailProj;
import com.ixriren.bizbox.next.tab.schedule_new.request.ProjectScheduleRequest;
import com.ixriren.bizbox.next.tab.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 프로젝트 일정 상세 화면
 *
 */
public class ProjectScheduleDetailFragment extends BaseFragment {

	// ------------------------------------------------------------------------------------------------
	// Static Fields
	// ------------------------------------------------------------------------------------------------

	private static final String TAG = "n";

	// ------------------------------------------------------------------------------------------------
	// Fields
	// ------------------------------------------------------------------------------------------------

	private boolean closeAfterMove = false;

	/**
	 * Null until the P312 response arrives, so the detail button can be pressed before there is
	 * anything to open.
	 */
	private MtScheNewDetailProj detail; // 프로젝트 일정 상세

	// ------------------------------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------------------------------

	public ProjectScheduleDetailFragment() {
		setFragmentTag(IntentActions.SCHEDULE_PROJECT_DETAIL);
	}

	// ------------------------------------------------------------------------------------------------
	// Life-cycle Callbacks
	// ------------------------------------------------------------------------------------------------

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		// Must come before any findView call below.
		setContentView(R.layout.fragment_schenew_view_proj);

		BizboxNextApplication.trackScreen(getString(R.string.analytics_sch_detail));

		// 날짜 바 화살표 비활성화
		findView(R.id.iv_schproj_date_bar_arrow).setEnabled(false);

		// The detail button reuses the common top icon and text layout, retitled with a search
		// icon; pressing it leads to moveToDetailView.
		View child = findView(R.id.tvbtn_scheproj_detail);
		((ImageView) child.findViewById(R.id.common_top_icon)).setImageResource(R.drawable.btn_icon_search);
		((TextView) child.findViewById(R.id.common_top_text)).setText(R.string.title_sign_detail);
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveToDetailView();
			}
		});

		setupTitle();
		showData(getArgumentsBundle());
	}

	// ------------------------------------------------------------------------------------------------
	// Public Methods
	// ------------------------------------------------------------------------------------------------

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}

	@Override
	public void onTitleButtonClick(int viewId) {
		super.onTitleButtonClick(viewId);
	}

	public void showData(Bundle bundle) {
		if (bundle != null) {

			// Only the presence of data3 matters; its value is never read.
			if (bundle.containsKey("data3"))
				closeAfterMove = true;

			String strProjectSeq = bundle.getString("data");
			String strWorkSeq = bundle.getString("data2");

			ProjectScheduleRequest request = new ProjectScheduleRequest(nextSContext);
			request.setProjectSeq(strProjectSeq);
			request.setWorkSeq(strWorkSeq);
			// The server is asked to use the device's default date pattern.
			request.setDatePattern(DateUtils.getDefaultDatePattern(getActivity()));

			// The result arrives through the base class callbacks below.
			requestWithProgress(request);

		} else {
			// With no arguments the screen shows a toast and hides its container but stays open.
			Toast.makeText(getActivity(), R.string.nodata, Toast.LENGTH_SHORT).show();
			findView(R.id.schproj_detail_container).setVisibility(android.view.View.GONE);
		}
	}

	// ------------------------------------------------------------------------------------------------
	// Private Methods
	// ------------------------------------------------------------------------------------------------

	/**
	 * 페이지타이틀 설정
	 * <p>화면명 설정</p>
	 */
	private void setupTitle() {
		// Activity명 설정
		getTitleView().setTitleText(getString(R.string.schedule_view_title));
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Every request error, whatever the request, ends with this dialog and closes the screen
		// on dismiss; the base handler is not called.
		DialogHelper.showError(getActivity(), response.getResultMessage(), new DismissCallback() {

			@Override
			public void onDismiss() {
				finishFragment(); // 화면닫기
			}
		});
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// The detail is read here, from the P312 response.
		if ("P312".equals(request.getPid())) {
			// The cast relies on P312 responses being ProjectDetailResponse instances.
			detail = ((ProjectDetailResponse) response).getProjectDetail();
			bindDetail();
		}
	}

	@Override
	public void finishFragment() {
		super.finishFragment();
	}

	// 상세 데이터를 화면에 표시
	private void bindDetail() {
		// A success response with no detail is treated like a failure and closes the screen.
		if (detail == null) {
			AppLog.debug(TAG, "setDetailData() Data is Null!!----");
			finishFragment(); // 화면닫기
			return;
		}

		((TextView) findView(R.id.tv_schproj_project_name)).setText(detail.getprjName());
		((TextView) findView(R.id.tv_schproj_workjob_name)).setText(detail.gettitle());

		// 날짜시간
		bindDates();

		// 종류구분
		TextView tv = (TextView) findView(R.id.tv_schproj_gubun);
		// A null gbnCode shows the unknown label; moveToDetailView uses the same null-safe comparisons.
		if ("W".equals(detail.getgbnCode())) {
			tv.setText(R.string.schedule_type_project_work);
		} else if ("J".equals(detail.getgbnCode())) {
			tv.setText(R.string.schedule_type_project_todo);
		} else {
			tv.setText(R.string.unknown);
		}

		TextView tvRegistrant = (TextView) findView(R.id.tv_schproj_registrant);
		// Non-empty employee names are joined with ", ", so names "A", "" and "B" give "A, B"; a
		// null or empty list leaves the field blank.
		StringBuilder builder = new StringBuilder();
		ArrayList<MtScheNewDetailProj.schUserList> resList = detail.getschUserList();
		if (resList != null && resList.size() > 0) {
			for (int i = 0; resList.size() > i; i++) {
				String empName = resList.get(i).getempName();
				if (!StringUtils.isEmpty(empName)) {
					if(StringUtils.isNotEmpty(builder.toString())) builder.append(", ");
					builder.append(empName);
				}
			}
		}
		tvRegistrant.setText(builder.toString());

		((TextView) findView(R.id.tv_scheproj_detail_contents)).setText(detail.getcontents());
	}

	/**
	 * For W the work detail opens with gbnSeq as the work sequence; for J the to-do detail opens
	 * with workSeq and gbnSeq as the job sequence. Any other code opens nothing, yet the screen
	 * still closes when closeAfterMove is set.
	 */
	protected void moveToDetailView() {
		// 일정 구분 (W:업무 J:할일)
		if (detail == null) {
			AppLog.debug(TAG, "onMoveDetailView() Data is Null!!----");
			finishFragment(); // 화면닫기
			return;
		}

		String strGubunCode = detail.getgbnCode();
		if ("W".equals(strGubunCode)) { // 업무 상세로
			Intent intent = IntentFactory.createIntent(true, IntentActions.PROJECT_WORK_DETAIL);
			intent.putExtra("extra_project_seq", detail.getprjSeq());
			intent.putExtra("extra_work_seq", detail.getgbnSeq());
			startIntent(intent);
		} else if ("J".equals(strGubunCode)) { // 할일 상세로
			Intent intent = IntentFactory.createIntent(true, IntentActions.PROJECT_JOB_DETAIL);
			intent.putExtra("extra_project_seq", detail.getprjSeq());
			intent.putExtra("extra_work_seq", detail.getworkSeq());
			intent.putExtra("extra_job_seq", detail.getgbnSeq());
			startIntent(intent);
		}

		// 상세 화면 닫기
		if (closeAfterMove)
			finishFragment();
	}

	private void bindDates() {

		// The clone keeps start's locale and time zone; both are then set from the parsed strings.
		Calendar start = Calendar.getInstance(Locale.getDefault());
		Calendar end = (Calendar) start.clone();

		// Start and end are yyyyMMddHHmm strings parsed to milliseconds, so "...0930" becomes
		// 09:30 on that date.
		start.setTimeInMillis(DateUtils.parseMillisWithContext(getContext(), "yyyyMMddHHmm", detail.getstartDate()));
		end.setTimeInMillis(DateUtils.parseMillisWithContext(getContext(), "yyyyMMddHHmm", detail.getendDate()));

		final TextView tvLeftDate = (TextView) findView(R.id.tv_schproj_date_left);
		final TextView tvRightDate = (TextView) findView(R.id.tv_schproj_date_right);

		// Both sides use the date-only pattern, so the hours parsed above are not displayed.
		tvLeftDate.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_start_end_date1), start));
		tvRightDate.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_start_end_date1), end));
	}
}
