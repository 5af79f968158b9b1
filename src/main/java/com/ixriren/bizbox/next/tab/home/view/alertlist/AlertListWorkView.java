/*
 * Renders a work alert row from an AlertListNewData wrapping a PushProject. bind titles the row
 * with the work name and fills the project-name, period, owner and content rows, hiding each row
 * whose data is empty. It keeps the project for getData. Unlike the to-do row, it has no work-name
 * row, takes the day count from getWorkDays and the content from getContents. Read items show
 * disabled, and the open flag toggles the contents block in root.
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

public class AlertListWorkView extends AlertListBaseView {
	
	/**
	 * Pattern given to StringUtils.formatDate with the start and end values; it describes year,
	 * month and day digits with no separators.
	 */
	public static final String DATE_FORMAT = "yyyyMMdd";
	
	/**
	 * Project from the last bind whose cast succeeded; it is null before that and is what getData
	 * returns.
	 */
	private PushProject project = null;
	
	public AlertListWorkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(ViewGroup root, Object data) {
		AlertListNewData newData = null;
		if(data instanceof AlertListNewData) newData = (AlertListNewData) data;
		// A null or non-AlertListNewData argument fails instanceof and leaves the views and the
		// stored project untouched.
		if(newData == null) return;
		// Failures such as a ClassCastException for non-PushProject data are caught and printed,
		// leaving the row partly bound.
		try {
			project = (PushProject) newData.getBasePushData();
			
			TextView tvTitle = (TextView)findViewById(R.id.tv_title);
			tvTitle.setText(project.getWorkName());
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
			// Start, end and work days must all be non-empty. The row then reads
			// "<start>~<end>(<workDays>)", with each end formatted by the saved locale and
			// timeline_project_date.
			if (StringUtils.isEmpty(project.getStartDate()) 
					|| StringUtils.isEmpty(project.getEndDate()) || StringUtils.isEmpty(project.getWorkDays())) {
				// 기간
				findViewById(R.id.ll_date).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_label_date).setEnabled(!newData.isRead());
				TextView tvDate = (TextView) findViewById(R.id.tv_date);
				tvDate.setText(StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), project.getStartDate(), DATE_FORMAT, getContext().getString(R.string.timeline_project_date)) + "~"
						+ StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), project.getEndDate(), DATE_FORMAT, getContext().getString(R.string.timeline_project_date)) + "(" 
						+ project.getWorkDays() + ")");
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
				// If no employee is found for the owner's empSeq, the unknown string is shown
				// instead of name and duty position.
				OrganizeHelper oHelper = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.MESSENGER);
				EmployeeInfo empInfo = oHelper.getEmployee(project.getPmEmpSeq());
				if (empInfo != null) {
					tvOwner.setText(empInfo.getEname() + " " + empInfo.getCustomDutyPosition(getContext()));
				} else {
					tvOwner.setText(getContext().getString(R.string.unknown));
				}
			}
			
			TextView tvContent = (TextView) findViewById(R.id.tv_content);
			if (StringUtils.isEmpty(project.getContents())) {
				tvContent.setVisibility(View.GONE);
			} else {
				tvContent.setVisibility(View.VISIBLE);
				// Contents are prefixed with the timeline_work_content resource string.
				tvContent.setText(getContext().getString(R.string.timeline_work_content) + project.getContents());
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
