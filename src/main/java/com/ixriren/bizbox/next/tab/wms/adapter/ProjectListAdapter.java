/*
 * Binds project list rows: a status color bar, project code, importance icon, bookmark icon, name,
 * work count, PM name, date range with day count, progress rate and a selected state. Status codes
 * are compared with the values of the WmsStatusData constants. The PM name prefers the
 * organization employee record over the name in the list data. The selected row is the one whose
 * prjSeq equals the sequence last passed to setSelectedPrjSeq.
 */
package com.ixriren.bizbox.next.tab.wms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsStatusData;

import java.util.List;

/**
 * 프로젝트 목록 리스트 어댑터
 *
 */
public class ProjectListAdapter extends BaseListAdapter<WmsProjectListData> {
	
	/**
	 * Pattern of startDate and endDate as received: eight digits for year, month and day.
	 */
	private final String DATE_FORMAT = "yyyyMMdd";

	/**
	 * Null until set, which means no row is selected.
	 */
	private String selectedPrjSeq;

	public ProjectListAdapter(Context context, int resId, List<WmsProjectListData> projectList) {
		super(context, resId, projectList);
	}
	
	/**
	 * 선택된 프로젝트 시퀀스 설정
	 * 
	 * @param selectedPrjSeq 선택된 프로젝트 시퀀스
	 */
	public void setSelectedPrjSeq(String selectedPrjSeq) {
		this.selectedPrjSeq = selectedPrjSeq;
	}

	@Override
	public void bindView(int pos, final WmsProjectListData projListData, View view, ViewGroup parent) {
		// 상태
		View vStatus = view.findViewById(R.id.view_status);
		// Each of the six WmsStatusData values has its own wms_col color; an empty or unmatched
		// status leaves the bar's background as it was.
		if (StringUtils.isNotEmpty(projListData.getPrjStatus())) {
			if (projListData.getPrjStatus().equals(WmsStatusData.STATUS_PROCEED.getValue())) {
				vStatus.setBackgroundColor(getContext().getResources().getColor(R.color.wms_col1));
			} else if (projListData.getPrjStatus().equals(WmsStatusData.STATUS_WAIT.getValue())) {
				vStatus.setBackgroundColor(getContext().getResources().getColor(R.color.wms_col2));
			} else if (projListData.getPrjStatus().equals(WmsStatusData.STATUS_DELAY.getValue())) {
				vStatus.setBackgroundColor(getContext().getResources().getColor(R.color.wms_col3));
			} else if (projListData.getPrjStatus().equals(WmsStatusData.STATUS_ABORT.getValue())) {
				vStatus.setBackgroundColor(getContext().getResources().getColor(R.color.wms_col4));
			} else if (projListData.getPrjStatus().equals(WmsStatusData.STATUS_FINISH.getValue())) {
				vStatus.setBackgroundColor(getContext().getResources().getColor(R.color.wms_col5));
			} else if (projListData.getPrjStatus().equals(WmsStatusData.STATUS_CANCEL.getValue())) {
				vStatus.setBackgroundColor(getContext().getResources().getColor(R.color.wms_col6));
			}
			
		}
		
		TextView tvCode = (TextView) view.findViewById(R.id.tv_code);
		// The code label is written only when prjSeq is non-empty.
		if (StringUtils.isNotEmpty(projListData.getPrjSeq())) {
			tvCode.setText(projListData.getPrjSeq());
		}
		
		// 중요도
		ImageView ivImportant = (ImageView) view.findViewById(R.id.iv_important);
		// Importance values 0 to 3 pick the btn_import icons: 0 maps to btn_import_04, and 1 to 3
		// map to btn_import_01 to btn_import_03.
		if (StringUtils.isNotEmpty(projListData.getImportDegree())) {
			if (projListData.getImportDegree().equals("0")) {
				ivImportant.setImageResource(R.drawable.btn_import_04);
			} else if (projListData.getImportDegree().equals("1")) {
				ivImportant.setImageResource(R.drawable.btn_import_01);
			} else if (projListData.getImportDegree().equals("2")) {
				ivImportant.setImageResource(R.drawable.btn_import_02);
			} else if (projListData.getImportDegree().equals("3")) {
				ivImportant.setImageResource(R.drawable.btn_import_03);
			}
		}
		
		
		// 북마크(즐겨찾기)
		ImageView ivInterest = (ImageView) view.findViewById(R.id.iv_interest);
		// Only Y counts as bookmarked; any other non-empty value shows the off icon, and an empty
		// value leaves the icon unchanged.
		if (StringUtils.isNotEmpty(projListData.getPrjAttentionYn())) {
			if (projListData.getPrjAttentionYn().equals("Y")) {
				ivInterest.setImageResource(R.drawable.btn_interest);
			} else {
				ivInterest.setImageResource(R.drawable.btn_bookmark_off);
			}
		}
		
		// 과제 명
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		if (StringUtils.isNotEmpty(projListData.getPrjName())) {
			tvTitle.setText(projListData.getPrjName());
		}
		
		// 작업 건수
		TextView tvIssueCount = (TextView) view.findViewById(R.id.tv_count);

		// The work count is shown as a plain number, including 0.
		tvIssueCount.setText(String.valueOf(projListData.getPrjWorkCnt()));
		
		// PM 이름
		String unkName = getContext().getResources().getString(R.string.unknown);
		String nameStr = StringUtils.isNotEmpty(projListData.getPmEmpName()) ? projListData.getPmEmpName() : unkName;
		TextView tvPmName = (TextView) view.findViewById(R.id.tv_name);

		EmployeeInfo employee = findEmployeeInfo(projListData.getPmEmpSeq());
		// Prefers the employee's custom name from OrganizeHelper, then pmEmpName, then the unknown
		// label.
		nameStr = employee != null ? employee.getCustomName(getContext(), true) : nameStr;
		tvPmName.setText(nameStr);
		
		// 프로젝트 날짜
		TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
		// Cleared first, so a row with either date missing shows no date text.
		tvDate.setText("");
		if (StringUtils.isNotEmpty(projListData.getStartDate()) && StringUtils.isNotEmpty(projListData.getEndDate())) {
			
			String dateFormat = getContext().getString(R.string.wms_list_date1);
			String sDate = StringUtils.convertDateFormat(projListData.getStartDate(), DATE_FORMAT, dateFormat);
			String eDate = StringUtils.convertDateFormat(projListData.getEndDate(), DATE_FORMAT, dateFormat);
			String days = getContext().getString(R.string.wms_list_date2, projListData.getPrjDays());
			// Both dates use the wms_list_date1 pattern, and the wms_list_date2 day-count text is
			// appended directly after the end date.
			tvDate.setText(sDate + " ~ " + eDate + days);
			
		}
		
		// 프로젝트 진행률
		TextView tvProcessRate = (TextView) view.findViewById(R.id.tv_percent);
		// The progress rate is passed as the format argument of the wms_workrate string.
		tvProcessRate.setText(getContext().getString(R.string.wms_workrate, projListData.getProcessRate()));
		
		// selectedPrjSeq is checked for null first, so with no selection every row, including a
		// reused one, is deselected.
		if (selectedPrjSeq != null && selectedPrjSeq.equals(projListData.getPrjSeq())) {
			view.setSelected(true);
		} else {
			view.setSelected(false);
		}
	}
	
	/**
	 * 사원 정보 가져오기
	 * 
	 * @param empSeq
	 * @return {@link EmployeeInfo}
	 */
	public EmployeeInfo findEmployeeInfo(String empSeq) {
		// A null result leaves the PM name from the list data in place.
		return OrganizeHelper.getInstance(getContext()).getEmployee(empSeq, true);
	}
	
	
}
