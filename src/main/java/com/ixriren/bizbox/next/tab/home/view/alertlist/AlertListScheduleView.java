/*
 * Renders a schedule alert row from an AlertListNewData wrapping a PushSchedule. bind fills the
 * title, participant, date-range and content rows, hiding each row whose data is empty, and keeps
 * the schedule for getData. Read items show their views disabled, and the open flag expands or
 * collapses the contents block found in root.
 */
package com.ixriren.bizbox.next.tab.home.view.alertlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.PushSchedule;

import java.util.ArrayList;

public class AlertListScheduleView extends AlertListBaseView {

	
	/**
	 * Schedule from the last bind whose cast succeeded; it is null before that and is what getData
	 * returns.
	 */
	private PushSchedule schedule = null;
	
	public AlertListScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(ViewGroup root, Object data) {
		AlertListNewData newData = null;
		if(data instanceof AlertListNewData) newData = (AlertListNewData) data;
		// A null or non-AlertListNewData argument fails instanceof, so bind returns with the views
		// and the stored schedule untouched.
		if(newData == null) return;
		// Failures are caught and printed, such as a ClassCastException when the wrapped data is
		// not a PushSchedule, and leave the row partly bound.
		try {
			schedule = (PushSchedule) newData.getBasePushData();
			TextView tvTitle = (TextView)findViewById(R.id.tv_title);
			tvTitle.setText(schedule.getTitle());
			tvTitle.setEnabled(!newData.isRead());
			if(newData.isOpen()){
				root.findViewById(R.id.ll_contents).setVisibility(View.VISIBLE);
			} else {
				root.findViewById(R.id.ll_contents).setVisibility(View.GONE);
			}
			ArrayList<PushSchedule.JoinUser> members = schedule.getJoinList();
			StringBuffer sbMember = new StringBuffer();
			if (members != null && !members.isEmpty()) {
				findViewById(R.id.ll_member).setVisibility(View.VISIBLE);
				OrganizeHelper oHelper = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.MESSENGER);
				// Each participant's empSeq is looked up in OrganizeHelper. A found employee adds
				// its name and duty position, a missing one adds the unknown string, and entries
				// are joined by commas. So two joiners where only the first resolves give "<name>
				// <position>, <unknown>".
				for (int i = 0; i < schedule.getJoinList().size(); i++) {
					EmployeeInfo userPic = oHelper.getEmployee(schedule.getJoinList().get(i).getEmpSeq());
					if (sbMember.length() > 0) sbMember.append(", ");
					if (userPic == null) {
						sbMember.append(getContext().getString(R.string.unknown));
					} else {
						sbMember.append(userPic.getEname());
						sbMember.append(" ");
						sbMember.append(userPic.getCustomDutyPosition(getContext()));
					}
				}
				findViewById(R.id.tv_label_member).setEnabled(!newData.isRead());
				TextView tvMemeber = (TextView) findViewById(R.id.tv_member);
				tvMemeber.setText(sbMember.toString());
				tvMemeber.setEnabled(!newData.isRead());
			} else {
				findViewById(R.id.ll_member).setVisibility(View.GONE);
			}
			// Both ends are required, and the range is shown unformatted as start~end.
			if (StringUtils.isEmpty(schedule.getStartDate()) || StringUtils.isEmpty(schedule.getEndDate())) {
				findViewById(R.id.ll_date).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_label_date).setEnabled(!newData.isRead());
				TextView tvDate = (TextView) findViewById(R.id.tv_date);
				tvDate.setText(schedule.getStartDate() + "~" + schedule.getEndDate());
				tvDate.setEnabled(!newData.isRead());
			}
			TextView tvContent = (TextView) findViewById(R.id.tv_content);
			if (StringUtils.isEmpty(schedule.getContents())) {
				tvContent.setVisibility(View.GONE);
			} else {
				tvContent.setVisibility(View.VISIBLE);
				tvContent.setText(schedule.getContents());
				tvContent.setEnabled(!newData.isRead());
			}
			tvContent.setText(schedule.getContents());
			tvContent.setEnabled(!newData.isRead());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public BasePushData getData() {
		return schedule;
	}
}
