/*
 * Fetches a list of daily work-time rows for a given date and target employee and shows it in a
 * dialog-styled screen. onCreate binds an empty WeekWorkTimeAdapter first, then reads both values
 * from the intent and sends a ReportAttendDetailRequest. The base activity's request callbacks
 * drive the rest. On start a progress view is shown; on success reset(true) runs and the adapter
 * rows are replaced; on failure the error is shown and reset(false) runs.
 */
package com.ixriren.bizbox.next.tab.report.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.report.data.ReportWeekWorkListInfo;
import com.ixriren.bizbox.next.tab.report.request.ReportAttendDetailRequest;
import com.ixriren.bizbox.next.tab.report.response.WeekWorkListResponse;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ReportWeekworktimeDialog extends BaseContentActivity {

	public static final String EXTRA_WORK_DAY 		= "extra_work_day";
	public static final String EXTRA_TARGET_EMPSEQ	= "extra_target_empseq";
	
	WeekWorkTimeAdapter adapter;
	CommonSwipeListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_weekworktime_dialog);

		if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)){
			return;
		}

		RelativeLayout titleLay = ( RelativeLayout ) getTitleView().findViewById(R.id.common_title_native_layout);
		titleLay.setBackgroundResource( R.drawable.bg_round_shape_title );
		
		listView = (CommonSwipeListView) findViewById(R.id.lv_weekworktimelist);
		// The adapter is bound empty before any request so the list already exists when the
		// response arrives. Rows are filled only in onRequestSuccess.
		adapter = new WeekWorkTimeAdapter(this, R.layout.view_list_row_weekworktime, new ArrayList<ReportWeekWorkListInfo>());
		listView.setListAdapter(adapter);
		
		Intent intent = getIntent();
		if (null != intent) {
			final String selDate = intent.getStringExtra(EXTRA_WORK_DAY);
			final String targetEmp = intent.getStringExtra(EXTRA_TARGET_EMPSEQ);

			findViewById(R.id.btn_weekworktime_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Sent after the close listener is set, so the dialog can be closed while the request
			// runs.
			requestWeekWorkTime(selDate, targetEmp);
		}else {
			finish();
		}
	}

	/**
	 * 주근시간 조회 요청
	 */
	private void requestWeekWorkTime(String workDay, String targetSeq) {
		// A null or empty date sends nothing, which leaves the list empty and shows no progress
		// view.
		if (!StringUtils.isNotEmpty(workDay)) return;

		// sContext comes from the base activity. targetSeq is null when the intent had no target
		// employee extra.
		ReportAttendDetailRequest request = new ReportAttendDetailRequest(sContext, workDay, targetSeq);
		sendUniqueRequest(request);
	}

	@Override
	protected void onRequestStarted(BaseRequest aRequest) {
		super.onRequestStarted(aRequest);
		showProgressView();
	}
	@Override
	protected void onRequestSuccess(BaseRequest aRequest, GatewayResponse aResult) {
		super.onRequestSuccess(aRequest, aResult);
		// reset(true) runs before the pid check, so it happens for every successful request, not
		// only the week list.
		reset(true);
		
		// Only responses with pid "P431" are handled here. The casts below expect that pid to come
		// with a ReportAttendDetailRequest and a WeekWorkListResponse.
		if("P431".equals(aRequest.getPid())) {
			@SuppressWarnings("unused")
			ReportAttendDetailRequest request = (ReportAttendDetailRequest)aRequest; 
			WeekWorkListResponse response = (WeekWorkListResponse)aResult; 
			if(response == null) {
				Toast.makeText(this, "requestWeekWorkTime() Result is null", Toast.LENGTH_SHORT).show();
				return;
			}

			ArrayList<ReportWeekWorkListInfo> weekWorkList = response.getWeekWorkList();

			String totalBaseWorktime = response.getTotalBasicWorkTime();
			String totalOvertime = response.getTotalOverWorkTime();
			String totalWorktime = response.getTotalWorkTime();
			if (null != adapter) {
				// Clearing first means rows are replaced, not appended, when a response arrives
				// again. notifyDataSetChanged then redraws the list once with the new rows.
				adapter.clear();
				adapter.addAll2(weekWorkList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onRequestError(BaseRequest aRequest, GatewayResponse aResult) {
		// Error display is left to the base class. reset is then called with false, matching
		// reset(true) on success.
		super.showRequestError(aRequest, aResult, this);
		reset(false);
	}

	class WeekWorkTimeAdapter extends BaseListAdapter<ReportWeekWorkListInfo> {
		/**
		 * 주간 근무시간 목록 어뎁터 생성자
		 *
		 */
		public WeekWorkTimeAdapter(Context aContext, int aLayoutResourceId, List<ReportWeekWorkListInfo> objects) {
			super(aContext, aLayoutResourceId, objects);
		}

		@Override
		public void bindView(int position, ReportWeekWorkListInfo aData, View bindView, ViewGroup parent) {	
			TextView tv_weekwork_day = (TextView)bindView.findViewById(R.id.tv_weekwork_day);
			// attDate is converted between the patterns held in the report_view_date and
			// report_write_date string resources.
			tv_weekwork_day.setText(StringUtils.convertDateFormat(aData.getAttDate(), getString(R.string.report_view_date), getString(R.string.report_write_date)));

			TextView tv_weekwork_time = (TextView)bindView.findViewById(R.id.tv_weekwork_time);
			// Each row shows only that day's total work time, in the same format4 pattern the
			// other report dialogs use.
			tv_weekwork_time.setText(StringUtils.formatWorkTime(aData.getTotalWorkTime(), getContext(), R.string.report_working_time_format4));
		}
	}

}
