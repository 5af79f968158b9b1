/*
 * Fills a resource booking card from a TimelineList item whose push object is a PushResource,
 * which getData then returns. Member ids are resolved to names through OrganizeHelper. The period
 * and the resource name are shown as text. The resource icon's enabled state comes from the first
 * resource's status code and whether today is past the end day. Each text widget is enabled only
 * while the item is unread, and an exception is printed and ends binding at that point.
 */
package com.ixriren.bizbox.next.tab.home.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.PushResource;
import com.ixriren.bizbox.next.tab.push.data.PushSchedule;
import com.ixriren.bizbox.next.tab.resource.ResourceMonthFragment;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TimelineResourceView extends TimelineBaseView {

	private PushResource pushResource = null;

	public TimelineResourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindData(ViewGroup rootView, Object obj) {
		if (obj instanceof TimelineList == false) {
			return;
		}
		TimelineList data = (TimelineList) obj;
		if (data == null) {
			return;
		}
		try {
			// A push object of another type throws here, caught below, before pushResource or any
			// widget changes.
			pushResource = (PushResource) data.getBasePushData();
			TextView tvTitle = (TextView) findViewById(R.id.tv_title);
			tvTitle.setText(pushResource.getTitle());
			tvTitle.setEnabled(!data.isRead());

			OrganizeHelper orHelper = OrganizeHelper.getInstance(getContext());
			EmployeeInfo employee = null;
			StringBuffer sb = new StringBuffer();
			ArrayList<PushSchedule.JoinUser> assigns = pushResource.getResUserList();
			if (assigns != null && !assigns.isEmpty()) {
				for (int i = 0; i < pushResource.getResUserList().size(); i++) {
					// Each member's emp seq is looked up in the organization data; a missing
					// employee shows the unknown string instead of a name and position.
					employee = orHelper.getEmployee(pushResource.getResUserList().get(i).getEmpSeq());
					if (employee == null) {
						sb.append(getContext().getString(R.string.unknown));
					} else {
						sb.append(employee.getEname() + " " + employee.getCustomDutyPosition(getContext()));
					}
					// The separator goes after every entry but the last, and only when there are
					// two or more. For three users where the second is missing, the result is "A
					// pos, unknown, C pos".
					if (pushResource.getResUserList().size() > 1) {
						if (i < pushResource.getResUserList().size() - 1) {
							sb.append(", ");
						}
					}
				}
			}
			findViewById(R.id.tv_label_member).setEnabled(!data.isRead());
			TextView tvMember = (TextView) findViewById(R.id.tv_member);
			tvMember.setText(sb.toString());
			tvMember.setEnabled(!data.isRead());
			findViewById(R.id.tv_label_date).setEnabled(!data.isRead());
			TextView tvDate = (TextView) findViewById(R.id.tv_date);
			tvDate.setText(pushResource.getStartDate() + "~" + pushResource.getEndDate());
			tvDate.setEnabled(!data.isRead());
			findViewById(R.id.tv_label_res).setEnabled(!data.isRead());
			TextView tvRes = (TextView) findViewById(R.id.tv_res);
			tvRes.setText(pushResource.getResName());
			tvRes.setEnabled(!data.isRead());
			ImageView ivRes = (ImageView) findViewById(R.id.iv_res);
			// The icon is visible only when a resource name is present, and its state is computed
			// only in that case.
			if (StringUtils.isNotEmpty(pushResource.getResName())) {
				ivRes.setVisibility(View.VISIBLE);
			} else {
				ivRes.setVisibility(View.GONE);
			}
			if (ivRes.getVisibility() == View.VISIBLE) {
				ArrayList<PushResource.Resource> mResList = pushResource.getResList();
				String statusCode = "";
				if (mResList != null && !mResList.isEmpty()) {
					// Only the first resource's status counts; with no resources the status code
					// stays empty.
					statusCode = mResList.get(0).getStatusCode();
				}
				Calendar cal = Calendar.getInstance(Locale.getDefault());
				int now = DateUtils.calendarToDateInt(cal);
				int endDate = 0;
				// Takes the part of the end date before its first space and strips dashes, so
				// "YYYY-MM-DD hh:mm" becomes the integer YYYYMMDD. It is compared with today's
				// value from calendarToDateInt. An end date with no space makes substring throw,
				// which skips the content and file steps.
				String endDay = pushResource.getEndDate().substring(0, pushResource.getEndDate().indexOf(" "));
				endDate = Integer.parseInt(endDay.replaceAll("-", ""));
				boolean isAfter = now > endDate;
				int res = ResourceMonthFragment.getStatusType(statusCode, isAfter);
				// The icon is enabled only when getStatusType returns 0; this state does not
				// follow the read flag.
				ivRes.setEnabled(res == 0);
			}
			TextView tvContent = (TextView) findViewById(R.id.tv_content);
			tvContent.setText(pushResource.getContents());
			tvContent.setEnabled(!data.isRead());
			// Resource items have no file list, so when reached, this hides the file button and
			// clears its tag and listener.
			bindFileList(rootView, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public BasePushData getData() {
		return pushResource;
	}

	public void bindFileList(ViewGroup rootView, ArrayList<AttFileInfo> mFileList) {
		NoticeButtonView btnFile = (NoticeButtonView) rootView.findViewById(R.id.btn_file);
		if (mFileList == null || mFileList.isEmpty()) {
			btnFile.setVisibility(View.GONE);
			btnFile.setTag(null);
			btnFile.setOnClickListener(null);
		} else {
			btnFile.setNoticeCount(mFileList.size());
			btnFile.setVisibility(View.VISIBLE);
			btnFile.setTag(mFileList);
			btnFile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					@SuppressWarnings("unchecked")
					ArrayList<AttFileInfo> mFileList = (ArrayList<AttFileInfo>) view.getTag();
					startFileViewer(FilePathSeq.SCHEDULE, mFileList);
				}
			});
		}		
	}
	
}
