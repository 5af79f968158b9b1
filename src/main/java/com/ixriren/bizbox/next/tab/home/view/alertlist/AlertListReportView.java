/*
 * Fills one alert-list row for a report push, with four layouts picked by event sub-type. RP001
 * casts the attached push payload and shows the report date plus comma-joined major schedules and
 * major works. RP002 and RP003 parse the row's raw JSON instead, then reuse the schedule and work
 * rows to show report content and note, each capped at three lines. RP004 shows the alert message
 * as the title and shows the feedback comment only while the row is open. Any other sub-type
 * changes no views, and the parsed or cast report is kept for getData.
 */
package com.ixriren.bizbox.next.tab.home.view.alertlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.PushReport;

import java.util.ArrayList;

public class AlertListReportView extends AlertListBaseView {

	/**
	 * Input pattern of the stored report date, eight digits in year, month, day order. It is
	 * handed to StringUtils.formatDate together with the display pattern from
	 * timeline_report_date.
	 */
	private final String datePattern = "yyyyMMdd";

	/**
	 * Last bound report. It is unchanged when the sub-type matches none of the four branches, or
	 * when the cast or parse fails before assignment.
	 */
	private PushReport pushReport = null;

	public AlertListReportView(Context context, AttributeSet attrs) {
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

		// RP001 is the only branch that casts the attached push object. The other three rebuild
		// the report from the JSON string in data.getData().
		if(data.getEventSubType() == EventSubType.RP001) {
			try {
				pushReport = (PushReport) data.getBasePushData();
				TextView tv = (TextView) findViewById(R.id.tv_title);
				tv.setText(pushReport.getTitle());
				tv.setEnabled(!data.isRead());
				// The expanded section is looked up in the parent group, so opening or collapsing
				// affects the whole row.
				if(data.isOpen()) {
					group.findViewById(R.id.ll_contents).setVisibility(VISIBLE);
				} else {
					group.findViewById(R.id.ll_contents).setVisibility(GONE);
				}
				// 보고 날짜
				if(StringUtils.isEmpty(pushReport.getReportDate())) {
					findViewById(R.id.ll_date).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
					findViewById(R.id.tv_label_date).setEnabled(!data.isRead());
					TextView tvDisp = (TextView) findViewById(R.id.tv_date);
					// The date is converted from datePattern to the localized display pattern
					// under the user's saved locale.
					String text = StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), pushReport.getReportDate(), datePattern, getContext().getString(R.string.timeline_report_date));
					tvDisp.setText(text);
					tvDisp.setEnabled(!data.isRead());
				}
				// 주요 일정
				ArrayList<PushReport.MajorSchedule> majorSchedules = pushReport.getMajorSchedules();
				// A null or empty schedule list hides the whole schedule row, label included.
				if (majorSchedules == null || majorSchedules.isEmpty()) {
					findViewById(R.id.ll_schedule).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_schedule).setVisibility(View.VISIBLE);
					findViewById(R.id.tv_label_schedule).setEnabled(!data.isRead());
					
					TextView tvDisp = (TextView) findViewById(R.id.tv_schedule);
					// 주요 일정 정리
					String majorStr = "";
					if (majorSchedules != null && !majorSchedules.isEmpty()) {
						StringBuffer schedules = new StringBuffer();
						// Null entries and entries with empty content are skipped, and a comma
						// goes only between kept items; for example, contents "A", "", "B" give
						// "A,B". If every entry is skipped, the row stays visible with empty text.
						for (PushReport.MajorSchedule schedule : majorSchedules) {
							if (schedule == null) {
								continue;
							}
							String content = schedule.getContent();
							if (content == null || content.length() == 0) {
								continue;
							}
							if (schedules.length() != 0) {
								schedules.append(",");
							}
							schedules.append(content);
						}
						majorStr = schedules.toString();
					}

					tvDisp.setText(majorStr);
					tvDisp.setEnabled(!data.isRead());

				}

				// 주요 업무
				ArrayList<PushReport.MajorWork> majorWorks = pushReport.getMajorWorks();
				if (majorWorks == null || majorWorks.isEmpty()) {
					findViewById(R.id.ll_work).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_work).setVisibility(View.VISIBLE);
					findViewById(R.id.tv_label_work).setEnabled(!data.isRead());
					
					TextView tvDisp = (TextView) findViewById(R.id.tv_work);
					// 주요 업무 정리
					String majorStr = "";
					if (majorWorks != null && !majorWorks.isEmpty()) {
						StringBuffer works = new StringBuffer();
						// For example, works "X", a null entry, then "Y" give "X,Y". The first
						// appended item never gets a leading comma because the buffer is still
						// empty.
						for (PushReport.MajorWork work : majorWorks) {
							if (work == null) {
								continue;
							}
							String content = work.getContent();
							if (content == null || content.length() == 0) {
								continue;
							}
							if (works.length() != 0) {
								works.append(",");
							}
							works.append(content);
						}
						majorStr = works.toString();
					}
					tvDisp.setText(majorStr);
					tvDisp.setEnabled(!data.isRead());
				}

				// 피드백
				TextView tvDisp = (TextView) findViewById(R.id.tv_comment);
				// Feedback is not part of this layout, so the comment view is hidden.
				tvDisp.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(data.getEventSubType() == EventSubType.RP002) {
			try {
				// If parsing throws, or yields null so that getTitle fails, the catch ends binding
				// and the remaining views keep their previous contents.
				pushReport = JsonUtils.fromJson(data.getData(), PushReport.class);
				TextView tv = (TextView) findViewById(R.id.tv_title);
				tv.setText(pushReport.getTitle());
				tv.setEnabled(!data.isRead());
				if(data.isOpen()) {
					group.findViewById(R.id.ll_contents).setVisibility(VISIBLE);
				} else {
					group.findViewById(R.id.ll_contents).setVisibility(GONE);
				}
				// 보고 날짜
				if(StringUtils.isEmpty(pushReport.getReportDate())) {
					findViewById(R.id.ll_date).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
					findViewById(R.id.tv_label_date).setEnabled(!data.isRead());
					TextView tvDisp = (TextView) findViewById(R.id.tv_date);
					String text = StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), pushReport.getReportDate(), datePattern, getContext().getString(R.string.timeline_report_date));
					tvDisp.setText(text);
					tvDisp.setEnabled(!data.isRead());
				}
				// 내용
				if(StringUtils.isEmpty(pushReport.getReportContent())) {
					findViewById(R.id.ll_schedule).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_schedule).setVisibility(View.VISIBLE);
					TextView tvDisp = (TextView) findViewById(R.id.tv_label_schedule);
					tvDisp.setText(getContext().getString(R.string.timeline_report_content));
					tvDisp.setEnabled(!data.isRead());
					
					tvDisp = (TextView) findViewById(R.id.tv_schedule);
					// Content is limited to three lines with a trailing ellipsis, keeping long
					// reports from growing the row.
					tvDisp.setMaxLines(3);
					tvDisp.setEllipsize(TextUtils.TruncateAt.END);
					tvDisp.setText(pushReport.getReportContent());
					tvDisp.setEnabled(!data.isRead());
				}
				// 비고
				if(StringUtils.isEmpty(pushReport.getNote())) {
					findViewById(R.id.ll_work).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_work).setVisibility(View.VISIBLE);
					TextView tvDisp = (TextView) findViewById(R.id.tv_label_work);
					tvDisp.setText(getContext().getString(R.string.timeline_report_note));
					tvDisp.setEnabled(!data.isRead());
					
					tvDisp = (TextView) findViewById(R.id.tv_work);
					tvDisp.setMaxLines(3);
					tvDisp.setEllipsize(TextUtils.TruncateAt.END);
					tvDisp.setText(pushReport.getNote());
					tvDisp.setEnabled(!data.isRead());
				}
				// 피드백
				TextView tvDisp = (TextView) findViewById(R.id.tv_comment);
				tvDisp.setVisibility(View.GONE);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(data.getEventSubType() == EventSubType.RP003) {
			try {
				// RP003 binds the same fields as RP002; the difference is the date validity check
				// below.
				pushReport = JsonUtils.fromJson(data.getData(), PushReport.class);
				TextView tv = (TextView) findViewById(R.id.tv_title);
				tv.setText(pushReport.getTitle());
				tv.setEnabled(!data.isRead());
				if(data.isOpen()) {
					group.findViewById(R.id.ll_contents).setVisibility(VISIBLE);
				} else {
					group.findViewById(R.id.ll_contents).setVisibility(GONE);
				}
				// 보고 날짜
				if(StringUtils.isEmpty(pushReport.getReportDate())) {
					findViewById(R.id.ll_date).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
					findViewById(R.id.tv_label_date).setEnabled(!data.isRead());
					TextView tvDisp = (TextView) findViewById(R.id.tv_date);
					// The date is formatted only when StringUtils.isDate accepts it. Otherwise the
					// date row is still shown, but its text is not set in this bind.
					if(StringUtils.isDate(pushReport.getReportDate())) {
						String text = StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), pushReport.getReportDate(), datePattern, getContext().getString(R.string.timeline_report_date));
						tvDisp.setText(text);
					}
					tvDisp.setEnabled(!data.isRead());
				}
				// 내용
				if(StringUtils.isEmpty(pushReport.getReportContent())) {
					findViewById(R.id.ll_schedule).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_schedule).setVisibility(View.VISIBLE);
					TextView tvDisp = (TextView) findViewById(R.id.tv_label_schedule);
					tvDisp.setText(getContext().getString(R.string.timeline_report_content));
					tvDisp.setEnabled(!data.isRead());
					
					tvDisp = (TextView) findViewById(R.id.tv_schedule);
					tvDisp.setMaxLines(3);
					tvDisp.setEllipsize(TextUtils.TruncateAt.END);
					// Same three-line, end-ellipsized display as in RP002.
					tvDisp.setText(pushReport.getReportContent());
					tvDisp.setEnabled(!data.isRead());
				}
				// 비고
				if(StringUtils.isEmpty(pushReport.getNote())) {
					findViewById(R.id.ll_work).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_work).setVisibility(View.VISIBLE);
					TextView tvDisp = (TextView) findViewById(R.id.tv_label_work);
					tvDisp.setText(getContext().getString(R.string.timeline_report_note));
					tvDisp.setEnabled(!data.isRead());
					
					tvDisp = (TextView) findViewById(R.id.tv_work);
					tvDisp.setMaxLines(3);
					tvDisp.setEllipsize(TextUtils.TruncateAt.END);
					tvDisp.setText(pushReport.getNote());
					tvDisp.setEnabled(!data.isRead());
				}
				// 피드백
				TextView tvDisp = (TextView) findViewById(R.id.tv_comment);
				tvDisp.setVisibility(View.GONE);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(data.getEventSubType() == EventSubType.RP004) {
			// 피드백
			try {
				// The payload is parsed here only for its comment. The title comes from the alert
				// message rather than the report.
				pushReport = JsonUtils.fromJson(data.getData(), PushReport.class);
				TextView tv = (TextView) findViewById(R.id.tv_title);
				tv.setText(data.getMessage().getAlertContent());
				tv.setEnabled(!data.isRead());
				// 피드백
				TextView tvDisp = (TextView) findViewById(R.id.tv_comment);
				// The comment is shown only when it is non-empty and the row is open. A collapsed
				// row hides it even if a comment exists.
				if(StringUtils.isEmpty(pushReport.getComment())) {
					tvDisp.setVisibility(View.GONE);
				} else {
					tvDisp.setVisibility(View.VISIBLE);
					if(data.isOpen()) {
						tvDisp.setVisibility(View.VISIBLE);
						tvDisp.setText(pushReport.getComment());
						tvDisp.setEnabled(!data.isRead());
					} else {
						tvDisp.setVisibility(View.GONE);
					}
				}
				// This view's own details section is always hidden for feedback, so only the title
				// and comment remain.
				findViewById(R.id.ll_contents).setVisibility(View.GONE);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public BasePushData getData() {
		return pushReport;
	}
}
