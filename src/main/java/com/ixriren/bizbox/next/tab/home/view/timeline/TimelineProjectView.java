/*
 * Renders a project push entry as a timeline card. bindData takes the payload as a PushProject and
 * fills the project name, a formatted start~end period with its day count, the PM's name and
 * position, and the remark text. Each view and its label are disabled once the entry is read.
 * bindFiles wires the attachment button found in the parent container, and getData returns the
 * stored payload. Exceptions during binding are printed and leave the card partly filled.
 */
package com.ixriren.bizbox.next.tab.home.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;

public class TimelineProjectView extends TimelineBaseView {

    /**
     * Input pattern of the start and end date strings: four-digit year, two-digit month and
     * two-digit day with no separators. They are reformatted with the timeline_project_date string
     * resource.
     */
    public static final String DATE_FORMAT = "yyyyMMdd";

    /**
     * Payload from the last successful cast; getData returns it.
     */
    private PushProject pushProject = null;

    public TimelineProjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(ViewGroup parent, Object data) {
        // Non-TimelineList data, null included, is ignored and the views keep their old content.
        TimelineList timelineList = data instanceof TimelineList ? (TimelineList) data : null;
        if (timelineList == null) {
            return;
        }

        try {
            pushProject = (PushProject) timelineList.getBasePushData();

            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText(pushProject.getPrjName());
            title.setEnabled(!timelineList.isRead());

            findViewById(R.id.tv_label_date).setEnabled(!timelineList.isRead());
            TextView date = (TextView) findViewById(R.id.tv_date);
            // All three values must be non-empty. If any is missing the row is set to "" so a
            // reused view does not show an old period.
            if (StringUtils.isNotEmpty(pushProject.getStartDate()) && StringUtils.isNotEmpty(pushProject.getEndDate()) && StringUtils.isNotEmpty(pushProject.getPrjDays())) {
                // Both ends are parsed with DATE_FORMAT and reformatted for the saved locale using
                // the same display pattern.
                String startDate = StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), pushProject.getStartDate(), DATE_FORMAT, getContext().getString(R.string.timeline_project_date));
                String endDate = StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), pushProject.getEndDate(), DATE_FORMAT, getContext().getString(R.string.timeline_project_date));
                // Formatted start "S", end "E" and days "30" give "S~E(30)"; the day count is used
                // as delivered.
                String dueDate = startDate + "~" + endDate + "(" + pushProject.getPrjDays() + ")";
                date.setText(dueDate);
            } else {
                date.setText("");
            }
            date.setEnabled(!timelineList.isRead());

            findViewById(R.id.tv_label_pm).setEnabled(!timelineList.isRead());
            TextView pm = (TextView) findViewById(R.id.tv_pm);
            pm.setEnabled(!timelineList.isRead());

            OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getContext());
            // The PM is looked up by the payload's PM employee seq. If no match is found, the
            // localized unknown label is shown.
            EmployeeInfo pmEmployeeInfo = organizeHelper.getEmployee(pushProject.getPmEmpSeq());
            if (pmEmployeeInfo == null) {
                pm.setText(getContext().getString(R.string.unknown));
            } else {
                // A match shows the name and position separated by a space, e.g. "Choi Director".
                pm.setText(pmEmployeeInfo.getEname() + " " + pmEmployeeInfo.getCustomDutyPosition(getContext()));
            }

            TextView content = (TextView) findViewById(R.id.tv_content);
            // The content row shows the project's remark text.
            content.setText(pushProject.getDcRmk());
            content.setEnabled(!timelineList.isRead());

            // Attachments are bound last, so an exception above skips the file button update.
            bindFiles(parent, pushProject.getFileList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BasePushData getData() {
        return pushProject;
    }

    /**
     * Finds btn_file in the parent container. A null or empty list hides it and clears its tag and
     * listener so a reused button keeps no old files.
     */
    public void bindFiles(ViewGroup parent, ArrayList<AttFileInfo> files) {
        NoticeButtonView btnFile = parent.findViewById(R.id.btn_file);
        if (files == null || files.isEmpty()) {
            btnFile.setVisibility(View.GONE);
            btnFile.setTag(null);
            btnFile.setOnClickListener(null);
            return;
        }
        // The badge shows the attachment count.
        btnFile.setNoticeCount(files.size());
        btnFile.setVisibility(View.VISIBLE);
        // The list is kept on the tag and read back on click, so the latest bind decides which
        // files open.
        btnFile.setTag(files);
        btnFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<AttFileInfo> files = (ArrayList<AttFileInfo>) v.getTag();
                // Opens the viewer with the WMS path kind.
                startFileViewer(FilePathSeq.WMS, files);
            }
        });
    }
}
