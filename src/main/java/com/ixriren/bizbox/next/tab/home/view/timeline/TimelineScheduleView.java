/*
 * Fills a schedule card from a TimelineList item whose push object is a PushSchedule, which
 * getData then returns. Participants are resolved to names through OrganizeHelper. The card shows
 * the period, the place and the content, and the file button opens the schedule's attachments.
 * Each text widget is enabled only while the item is unread, and any exception is printed and
 * stops binding at that point.
 */
package com.ixriren.bizbox.next.tab.home.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.PushSchedule;
import com.ixriren.bizbox.next.tab.resource.ResourceMonthFragment;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TimelineScheduleView extends TimelineBaseView {

	private PushSchedule pushSchedule = null;

	public TimelineScheduleView(Context context, AttributeSet attrs) {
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
			// A push object of another type throws here, caught below, before pushSchedule or any
			// widget changes.
			pushSchedule = (PushSchedule) data.getBasePushData();
			TextView tvTitle = (TextView) findViewById(R.id.tv_title);
			tvTitle.setText(pushSchedule.getTitle());
			tvTitle.setEnabled(!data.isRead());

			ArrayList<PushSchedule.JoinUser> members = pushSchedule.getJoinList();
			StringBuffer sb = new StringBuffer();
			if (members != null && !members.isEmpty()) {
				OrganizeHelper orHelper = OrganizeHelper.getInstance(getContext());
				for (int i = 0; i < pushSchedule.getJoinList().size(); i++) {
					EmployeeInfo employee = orHelper.getEmployee(pushSchedule.getJoinList().get(i).getEmpSeq());
					// The separator goes before every entry after the first; missing employees
					// still add the unknown string. For members A, missing and C, the result is "A
					// pos, unknown, C pos".
					if (sb.length() > 0) {
						sb.append(", ");
					}
					if (employee == null) {
						sb.append(getContext().getString(R.string.unknown));
					} else {
						sb.append(employee.getEname()).append(" ").append(employee.getCustomDutyPosition(getContext()));
					}
				}
			}
			findViewById(R.id.tv_label_member).setEnabled(!data.isRead());
			TextView tvMember = (TextView) findViewById(R.id.tv_member);
			tvMember.setText(sb.toString());
			tvMember.setEnabled(!data.isRead());
			findViewById(R.id.tv_label_date).setEnabled(!data.isRead());
			TextView tvDate = (TextView) findViewById(R.id.tv_date);
			tvDate.setText(pushSchedule.getStartDate() + "~" + pushSchedule.getEndDate());
			tvDate.setEnabled(!data.isRead());
			findViewById(R.id.tv_label_place).setEnabled(!data.isRead());
			TextView tvPlace = (TextView) findViewById(R.id.tv_place);
			tvPlace.setText(pushSchedule.getSchPlace());
			tvPlace.setEnabled(!data.isRead());
			// Only the enabled state of tv_res changes here; its text is not set by this method.
			findViewById(R.id.tv_label_res).setEnabled(!data.isRead());
			TextView tvRes = (TextView) findViewById(R.id.tv_res);
			tvRes.setEnabled(!data.isRead());
			ImageView ivRes = (ImageView) findViewById(R.id.iv_res);
			// This method never changes the icon's visibility, so the status check runs only if
			// iv_res is already visible from the layout or an earlier change.
			if (ivRes.getVisibility() == View.VISIBLE) {
				ArrayList<PushSchedule.Resource> mResList = pushSchedule.getResList();
				String statusCode = "";
				if (mResList != null && !mResList.isEmpty()) {
					statusCode = mResList.get(0).getStatusCode();
				}
				Calendar cal = Calendar.getInstance(Locale.getDefault());
				int now = DateUtils.calendarToDateInt(cal);
				int endDate = 0;
				// The end day is the text before the first space with dashes removed, read as a
				// YYYYMMDD integer and compared with today's value. An end date with no space
				// throws here, which leaves the content and file button unbound.
				String endDay = pushSchedule.getEndDate().substring(0, pushSchedule.getEndDate().indexOf(" "));
				endDate = Integer.parseInt(endDay.replaceAll("-", ""));
				boolean isAfter = now > endDate;
				int res = ResourceMonthFragment.getStatusType(statusCode, isAfter);
				ivRes.setEnabled(res == 0);
			}
			TextView tvContent = (TextView) findViewById(R.id.tv_content);
			tvContent.setText(pushSchedule.getContents());
			tvContent.setEnabled(!data.isRead());
			// Attachments come from the schedule itself, so the button shows them or is hidden and
			// cleared when there are none.
			bindFileList(rootView, pushSchedule.getFileList());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public BasePushData getData() {
		return pushSchedule;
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
