/*
 * Fills a report card on the home timeline from a TimelineList item and keeps the bound report so
 * getData can hand it back. bindData picks one of three report subtypes. RP001 uses the item's
 * already parsed push object and builds the schedule and work lines from lists. RP002 and RP003
 * parse the item's JSON text and show its content and note directly. Text widgets are looked up on
 * this view, but bindFileList finds the file button on the passed rootView and wires it to
 * startFileViewer.
 */
package com.ixriren.bizbox.next.tab.home.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.PushReport;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;

public class TimelineReportView extends TimelineBaseView {

	/**
	 * Pattern the incoming report date is read with; convertDateFormat rewrites it into the
	 * pattern held in the timeline_report_date string, using the saved locale.
	 */
	private final String dateFormat = "yyyyMMdd";
	/**
	 * Set on the RP001, RP002 and RP003 paths, so getData() returns the report of the item bound
	 * last, or null.
	 */
	private PushReport pushReport = null;

	public TimelineReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindData(ViewGroup rootView, Object obj) {
		// A null obj also fails instanceof, so anything that is not a TimelineList leaves every
		// widget and pushReport as they were.
		if (obj instanceof TimelineList == false) {
			return;
		}
		TimelineList data = (TimelineList) obj;
		if (data == null) {
			return;
		}
		// Each branch fills the same widgets and enables each text and label only while the item
		// is unread, so the enabled state marks unread cards. Any other subtype changes nothing,
		// and getData keeps returning the earlier report.
		if (data.getEventSubType() == EventSubType.RP001) {
			try {
				// If the push object is not a PushReport, the cast throws before pushReport is
				// assigned, and the catch below leaves every widget unchanged.
				pushReport = (PushReport) data.getBasePushData();
				TextView tvIconText = (TextView) findViewById(R.id.tv_icon_text);
				tvIconText.setText(getResources().getText(R.string.report_timeline_daily));
				tvIconText.setEnabled(!data.isRead());

				TextView tvTitle = (TextView) findViewById(R.id.tv_title);
				tvTitle.setText(pushReport.getTitle());
				tvTitle.setEnabled(!data.isRead());
				findViewById(R.id.tv_label_date).setEnabled(!data.isRead());
				TextView tvDate = (TextView) findViewById(R.id.tv_date);
				tvDate.setText(StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(getContext()), pushReport.getReportDate(), dateFormat, getContext().getString(R.string.timeline_report_date)));
				tvDate.setEnabled(!data.isRead());
				findViewById(R.id.tv_label_schedule).setEnabled(!data.isRead());
				TextView tvSchedule = (TextView) findViewById(R.id.tv_schedule);
				ArrayList<PushReport.MajorSchedule> mSchedule = pushReport.getMajorSchedules();
				// Schedule contents are joined with commas, skipping null entries and null or
				// empty contents: contents A, empty, B give "A,B". A null or empty list clears the
				// text instead of leaving the previous item's text.
				if (mSchedule != null && !mSchedule.isEmpty()) {
					StringBuffer sb = new StringBuffer();
					for (PushReport.MajorSchedule majorSchedule : mSchedule) {
						if (majorSchedule == null) {
							continue;
						}
						String s = majorSchedule.getContent();
						if (s == null || s.length() == 0) {
							continue;
						}
						if (sb.length() == 0) {
							sb.append(s);
						} else {
							sb.append(",").append(s);
						}
					}
					tvSchedule.setText(sb.toString());
				} else {
					tvSchedule.setText(null);
				}
				tvSchedule.setEnabled(!data.isRead());
				findViewById(R.id.tv_label_work).setEnabled(!data.isRead());
				TextView tvWork = (TextView) findViewById(R.id.tv_work);
				// Major works are joined by the same rules as the schedules above.
				ArrayList<PushReport.MajorWork> mWork = pushReport.getMajorWorks();
				if (mWork != null && !mWork.isEmpty()) {
					StringBuffer sb = new StringBuffer();
					for (PushReport.MajorWork majorWork : mWork) {
						if (majorWork == null) {
							continue;
						}
						String s = majorWork.getContent();
						if (s == null || s.length() == 0) {
							continue;
						}
						if (sb.length() == 0) {
							sb.append(s);
						} else {
							sb.append(",").append(s);
						}
					}
					tvWork.setText(sb.toString());
				} else {
					tvWork.setText(null);
				}
				tvWork.setEnabled(!data.isRead());
				bindFileList(rootView, pushReport.getFileList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (data.getEventSubType() == EventSubType.RP002) {
			try {
				// pushReport is replaced right after parsing, so it changes even if a later widget
				// step throws. The report content and the note then go into the fields that RP001
				// uses for schedules and works.
				PushReport pushData = JsonUtils.fromJson(data.getData(), PushReport.class);
				pushReport = pushData;
				TextView tvIconText = (TextView) findViewById(R.id.tv_icon_text);
				tvIconText.setText(getResources().getText(R.string.report_timeline_regular));
				tvIconText.setEnabled(!data.isRead());
				TextView tvTitle = (TextView) findViewById(R.id.tv_title);
				tvTitle.setText(pushData.getTitle());
				tvTitle.setEnabled(!data.isRead());
				findViewById(R.id.tv_label_date).setEnabled(!data.isRead());
				TextView tvDate = (TextView) findViewById(R.id.tv_date);
				tvDate.setText(StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(getContext()), pushData.getReportDate(), dateFormat, getContext().getString(R.string.timeline_report_date)));
				tvDate.setEnabled(!data.isRead());
				findViewById(R.id.tv_label_schedule).setEnabled(!data.isRead());
				TextView tvSchedule = (TextView) findViewById(R.id.tv_schedule);
				tvSchedule.setText(pushData.getReportContent());
				tvSchedule.setEnabled(!data.isRead());
				findViewById(R.id.tv_label_work).setEnabled(!data.isRead());
				TextView tvWork = (TextView) findViewById(R.id.tv_work);
				tvWork.setText(pushData.getNote());
				tvWork.setEnabled(!data.isRead());
				bindFileList(rootView, pushData.getFileList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (data.getEventSubType() == EventSubType.RP003) {
			try {
				PushReport pushData = JsonUtils.fromJson(data.getData(), PushReport.class);
				pushReport = pushData;
				TextView tvIconText = (TextView) findViewById(R.id.tv_icon_text);
				tvIconText.setText(getResources().getText(R.string.report_timeline_reference));
				tvIconText.setEnabled(!data.isRead());
				TextView tvTitle = (TextView) findViewById(R.id.tv_title);
				tvTitle.setText(pushData.getTitle());
				tvTitle.setEnabled(!data.isRead());
				findViewById(R.id.tv_label_date).setEnabled(!data.isRead());
				TextView tvDate = (TextView) findViewById(R.id.tv_date);
				// Only RP003 guards against an empty date, and when empty it clears tv_date.
				if (StringUtils.isNotEmpty(pushData.getReportDate())) {
					tvDate.setText(StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(getContext()), pushData.getReportDate(), dateFormat, getContext().getString(R.string.timeline_report_date)));
				} else {
					tvDate.setText(null);
				}
				tvDate.setEnabled(!data.isRead());
				findViewById(R.id.tv_label_schedule).setEnabled(!data.isRead());
				TextView tvSchedule = (TextView) findViewById(R.id.tv_schedule);
				tvSchedule.setText(pushData.getReportContent());
				tvSchedule.setEnabled(!data.isRead());
				findViewById(R.id.tv_label_work).setEnabled(!data.isRead());
				TextView tvWork = (TextView) findViewById(R.id.tv_work);
				tvWork.setText(pushData.getNote());
				tvWork.setEnabled(!data.isRead());
				bindFileList(rootView, pushData.getFileList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public BasePushData getData() {
		return pushReport;
	}

	/**
	 * An empty or null list hides the button and clears its tag and listener, so nothing from an
	 * earlier bind stays on it. Otherwise the button shows the file count and stores the list as
	 * its tag.
	 */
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
					startFileViewer(FilePathSeq.REPORT, mFileList);
				}
			});
		}		
	}
	
}
