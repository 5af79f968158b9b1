/*
 * Fills one alert-list row for a resource push. It casts the attached payload and shows the title,
 * a comma-separated list of participants resolved through the local organization database, the
 * reservation period and the contents. Each filled view is disabled once the alert is read, and
 * the bound notification is kept for getData.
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
import com.ixriren.bizbox.next.tab.push.data.PushResource;
import com.ixriren.bizbox.next.tab.push.data.PushSchedule;

import java.util.ArrayList;

public class AlertListResourceView extends AlertListBaseView {

	/**
	 * Last bound resource notification; it is null until bind first succeeds.
	 */
	private PushResource pushResource = null;
	
	public AlertListResourceView(Context context, AttributeSet attrs) {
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
		
		try {
			// A payload that is not a PushResource throws ClassCastException here. The catch ends
			// binding before the field changes.
			pushResource = (PushResource) data.getBasePushData();
			TextView tv = (TextView) findViewById(R.id.tv_title);
			tv.setText(pushResource.getTitle());
			tv.setEnabled(!data.isRead());
			
			// The expanded section is found in the parent group, so its visibility follows the
			// row's open flag.
			if(data.isOpen()) {
				group.findViewById(R.id.ll_contents).setVisibility(VISIBLE);
			} else {
				group.findViewById(R.id.ll_contents).setVisibility(GONE);
			}
			
			// 참여자
			OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.MESSENGER) ;
			StringBuffer members = new StringBuffer();
			ArrayList<PushSchedule.JoinUser> joinList = pushResource.getResUserList();
			if(joinList == null || joinList.isEmpty()) {
				findViewById(R.id.ll_member).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_member).setVisibility(View.VISIBLE);
				if(joinList != null && !joinList.isEmpty()) {
					for(int i = 0; i < pushResource.getResUserList().size(); i++) {
						EmployeeInfo empInfo = organizeHelper.getEmployee(pushResource.getResUserList().get(i).getEmpSeq()) ;
						if (empInfo == null) {
							members.append(getContext().getString(R.string.unknown)) ;
						} else {
							members.append(empInfo.getEname() + " " + empInfo.getCustomDutyPosition(getContext())) ;
						}
						// A separator follows every entry except the last, so three users give "A,
						// B, C" and a single user gets none.
						if(pushResource.getResUserList().size() > 1 && i < (pushResource.getResUserList().size() - 1)) {
							members.append(", ");
						}
					}
				}
				findViewById(R.id.tv_label_member).setEnabled(!data.isRead());
				TextView tvDisp = (TextView) findViewById(R.id.tv_member);
				tvDisp.setText(members.toString());
				tvDisp.setEnabled(!data.isRead());
			}
			
			// 예약일시
			if(StringUtils.isEmpty(pushResource.getStartDate()) || StringUtils.isEmpty(pushResource.getEndDate())) {
				findViewById(R.id.ll_date).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_label_date).setEnabled(!data.isRead());
				TextView tvDisp = (TextView) findViewById(R.id.tv_date);
				String date = pushResource.getStartDate() + "~" + pushResource.getEndDate();
				tvDisp.setText(date);
				tvDisp.setEnabled(!data.isRead());
			}
			
			// Content
			TextView tvDisp = (TextView) findViewById(R.id.tv_content);
			// Empty contents hide the body view instead of leaving a blank line.
			if(StringUtils.isEmpty(pushResource.getContents())) {
				tvDisp.setVisibility(View.GONE);
			} else {
				tvDisp.setVisibility(View.VISIBLE);
				tvDisp.setText(pushResource.getContents());
				tvDisp.setEnabled(!data.isRead());
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public BasePushData getData() {
		return pushResource;
	}

}
