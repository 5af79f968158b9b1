/*
 * Fills one alert-list row for a project push, choosing the layout by event sub-type. For PR001 it
 * shows the project name, the period with its day count, the project manager looked up in the
 * local organization database, and remarks. Every other sub-type shows only the alert message, and
 * after layout it reveals an expand arrow when that message wraps past one line. The bound
 * notification is kept for getData, and each filled view's enabled state follows the read flag.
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

public class AlertListProjectView extends AlertListBaseView {

	/**
	 * Input pattern of the raw start and end dates, eight digits in year, month, day order. It is
	 * passed to StringUtils.formatDate together with the display pattern from
	 * timeline_project_date.
	 */
	public static final String datePattern = "yyyyMMdd";
	
	/**
	 * Last bound project notification, assigned in both branches of bind. It is null until the
	 * first successful bind.
	 */
	private PushProject pushProject = null;
	
	public AlertListProjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(final ViewGroup group, Object object) {
		AlertListNewData data = null;
		if (object instanceof AlertListNewData) {
			data = (AlertListNewData) object;
		}

		if (data == null) {
			return;
		}
		
		// PR001 gets the full detail layout; any other sub-type falls through to the default
		// single-message layout.
		switch(data.getEventSubType()) {
		case PR001:
			try {
				pushProject = (PushProject) data.getBasePushData();
				TextView tv = (TextView) findViewById(R.id.tv_title);
				tv.setText(pushProject.getPrjName());
				tv.setEnabled(!data.isRead());
				
				if(data.isOpen()) {
					group.findViewById(R.id.ll_contents).setVisibility(VISIBLE);
				} else {
					group.findViewById(R.id.ll_contents).setVisibility(GONE);
				}
				
				// 기간 및 참여 일수
				if(!StringUtils.isEmpty(pushProject.getStartDate()) && !StringUtils.isEmpty(pushProject.getEndDate()) && !StringUtils.isEmpty(pushProject.getPrjDays())) {
					findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
					findViewById(R.id.tv_label_date).setEnabled(!data.isRead());
					String startDate = StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), pushProject.getStartDate(), datePattern, getContext().getString(R.string.timeline_project_date));
					String endDate = StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), pushProject.getEndDate(), datePattern, getContext().getString(R.string.timeline_project_date));
					TextView tvDisp = (TextView) findViewById(R.id.tv_date);
					tvDisp.setText(startDate + "~" + endDate + "(" + pushProject.getPrjDays() + ")");
					tvDisp.setEnabled(!data.isRead());
				} else {
					findViewById(R.id.ll_date).setVisibility(View.GONE);
				}
				
				// The project manager is stored only as an employee sequence, so the row is hidden
				// when that sequence is empty.
				if(StringUtils.isEmpty(pushProject.getPmEmpSeq())) {
					findViewById(R.id.ll_pm).setVisibility(View.GONE);
				} else {
					// PM
					findViewById(R.id.ll_pm).setVisibility(View.VISIBLE);
					findViewById(R.id.tv_label_pm).setEnabled(!data.isRead());
					
					TextView tvDisp = (TextView) findViewById(R.id.tv_pm);
					tvDisp.setEnabled(!data.isRead());
					// The organization helper is queried in messenger mode. A sequence it cannot
					// find shows the "unknown" string instead of a name and position.
					OrganizeHelper helper = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.MESSENGER) ;
					// 이름, 직급 표시를 위해
					EmployeeInfo empInfo = helper.getEmployee(pushProject.getPmEmpSeq()) ;
					if(empInfo != null) {
						// Shown as the employee name, a space, then the duty position resolved for
						// the current context.
						tvDisp.setText(empInfo.getEname() + " " + empInfo.getCustomDutyPosition(getContext())) ;
					} else {
						tvDisp.setText(getContext().getString(R.string.unknown)) ;	
					}
				}
				
				// Content
				TextView tvDisp = (TextView) findViewById(R.id.tv_content);
				// Remarks are prefixed with the timeline_content label text. Empty remarks hide
				// the view.
				if(StringUtils.isEmpty(pushProject.getDcRmk())) {
					tvDisp.setVisibility(View.GONE);
				} else {
					tvDisp.setVisibility(View.VISIBLE);
					tvDisp.setText(getContext().getString(R.string.timeline_content) + pushProject.getDcRmk());
					tvDisp.setEnabled(!data.isRead());
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		break;
		default:
			try {
				// The default branch still stores the payload so that getData returns it, even
				// though only the alert message is shown.
				pushProject = (PushProject) data.getBasePushData();
				final TextView alarmContent = (TextView) findViewById(R.id.tv_content);
				alarmContent.setText(data.getMessage().getAlertContent());
				alarmContent.setEnabled(!data.isRead());
				
				// Line count is known only after layout, so the check is posted to run later on
				// the view's message queue. The arrow lives in the parent group.
				alarmContent.post(new Runnable() {
					@Override
					public void run() {
						// For example, a message that wraps onto two lines shows the arrow, and a
						// single-line message hides it.
						if (alarmContent.getLineCount() > 1) {
							group.findViewById(R.id.fl_alarm_arrow).setVisibility(VISIBLE);
						} else {
							group.findViewById(R.id.fl_alarm_arrow).setVisibility(GONE);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		break;
		}
	}
	
	@Override
	public BasePushData getData() {
		return pushProject;
	}

}
