/*
 * Renders a project to-do alert row from an AlertListNewData wrapping a PushProject. bind titles
 * the row with the job name, then fills the project-name, work-name, period, owner and content
 * rows, hiding each row whose source values are empty, and keeps the project for getData. Read
 * items show their views disabled, and the open flag expands or collapses the contents block found
 * in root.
 */
package com.ixriren.bizbox.next.tab.home.view.alertlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.PushProject;

public class AlertListTodoView extends AlertListBaseView {

	/**
	 * Pattern passed to StringUtils.formatDate alongside the start and end values; it describes a
	 * four-digit year, two-digit month and two-digit day with no separators.
	 */
	public static final String DATE_FORMAT = "yyyyMMdd";
	
	/**
	 * Project from the last bind whose cast succeeded; it is null before that and is what getData
	 * returns.
	 */
	private PushProject project = null;
	
	public AlertListTodoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(ViewGroup root, Object data) {
		AlertListNewData newData = null;
		if(data instanceof AlertListNewData) newData = (AlertListNewData) data;
		// A null or any other type fails instanceof, so nothing is bound or stored.
		if(newData == null) return;
		// Exceptions are caught and printed, including a ClassCastException when the wrapped data
		// is not a PushProject, and leave the row partly bound.
		try {
			project = (PushProject) newData.getBasePushData();
			TextView tvTitle = (TextView)findViewById(R.id.tv_title);
			tvTitle.setText(project.getJobName());
			tvTitle.setEnabled(!newData.isRead());
			if(newData.isOpen()){
				root.findViewById(R.id.ll_contents).setVisibility(View.VISIBLE);
			} else {
				root.findViewById(R.id.ll_contents).setVisibility(View.GONE);
			}
			//프로젝트명
			if (StringUtils.isEmpty(project.getPrjName())) {
				findViewById(R.id.ll_project_name).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_project_name).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_label_project_name).setEnabled(!newData.isRead());
				TextView tvProjectName = (TextView) findViewById(R.id.tv_project_name);
				tvProjectName.setText(project.getPrjName());
				tvProjectName.setEnabled(!newData.isRead());
			}
			//작업구분(세부업무)
			if (StringUtils.isEmpty(project.getWorkName())) {
				findViewById(R.id.ll_work_name).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_work_name).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_label_work_name).setEnabled(!newData.isRead());
				TextView tvWorkName = (TextView) findViewById(R.id.tv_work_name);
				tvWorkName.setText(project.getWorkName());
				tvWorkName.setEnabled(!newData.isRead());
			}
			// The period row needs start, end and job days all non-empty. It then reads
			// "<start>~<end>(<jobDays>)", with each end formatted using the saved locale and the
			// timeline_project_date resource pattern.
			if (StringUtils.isEmpty(project.getStartDate()) 
					|| StringUtils.isEmpty(project.getEndDate()) || StringUtils.isEmpty(project.getJobDays())) {
				// 기간
				findViewById(R.id.ll_date).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_label_date).setEnabled(!newData.isRead());
				TextView tvDate = (TextView) findViewById(R.id.tv_date);
				tvDate.setText(StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), project.getStartDate(), DATE_FORMAT, getContext().getString(R.string.timeline_project_date)) + "~"
						+ StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), project.getEndDate(), DATE_FORMAT, getContext().getString(R.string.timeline_project_date)) + "(" 
						+ project.getJobDays() + ")");
				tvDate.setEnabled(!newData.isRead());
			}
			// 책임자 
			if (StringUtils.isEmpty(project.getPmEmpSeq())) {
				findViewById(R.id.ll_owner).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_owner).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_label_owner).setEnabled(!newData.isRead());
				TextView tvOwner = (TextView) findViewById(R.id.tv_owner);
				tvOwner.setEnabled(!newData.isRead());
				// The owner's empSeq is resolved in the MESSENGER list mode. A found employee
				// shows name plus duty position; otherwise the unknown string is shown.
				OrganizeHelper oHelper = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.MESSENGER);
				EmployeeInfo empInfo = oHelper.getEmployee(project.getPmEmpSeq());
				if (empInfo != null) {
					tvOwner.setText(empInfo.getEname() + " " + empInfo.getCustomDutyPosition(getContext()));
				} else {
					tvOwner.setText(getContext().getString(R.string.unknown));
				}
			}
			
			TextView tvContent = (TextView) findViewById(R.id.tv_content);
			if (StringUtils.isEmpty(project.getDcRmk())) {
				tvContent.setVisibility(View.GONE);
			} else {
				tvContent.setVisibility(View.VISIBLE);
				// The remark text is prefixed with the timeline_work_content resource string.
				tvContent.setText(getContext().getString(R.string.timeline_work_content) + project.getDcRmk());
				tvContent.setEnabled(!newData.isRead());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public BasePushData getData() {
		return project;
	}

}
