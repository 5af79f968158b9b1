/*
 * Renders an electronic-approval push entry as a timeline card. bindData takes the payload as a
 * PushEapproval and fills the title, document number, creation date and a writer resolved through
 * the organisation lookup. Each text view and its label are disabled once the entry is read.
 * bindFiles then wires the attachment button in the parent container, and getData returns the
 * stored payload. Exceptions while binding are printed and leave the card partly filled.
 */
package com.ixriren.bizbox.next.tab.home.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.PushEapproval;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;

public class TimelineEapprovalView extends TimelineBaseView {

    /**
     * Payload cast from the last bound entry; getData returns it. If the cast fails it keeps the
     * previous value.
     */
    private PushEapproval pushEapproval = null;

    public TimelineEapprovalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(ViewGroup parent, Object data) {
        // Any non-TimelineList data, null included, returns at once and changes nothing.
        TimelineList timelineList = data instanceof TimelineList ? (TimelineList) data : null;
        if (timelineList == null) {
            return;
        }
        try {
            // Throws ClassCastException into the catch below if the entry carries another push
            // type.
            pushEapproval = (PushEapproval) timelineList.getBasePushData();

            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText(pushEapproval.getTitle());
            title.setEnabled(!timelineList.isRead());

            // Labels follow the same read state as their values, so a whole row is disabled
            // together.
            findViewById(R.id.tv_label_num).setEnabled(!timelineList.isRead());
            TextView num = (TextView) findViewById(R.id.tv_num);
            // The number row shows the document number string as delivered in the push.
            num.setText(pushEapproval.getDoc_no());
            num.setEnabled(!timelineList.isRead());

            findViewById(R.id.tv_label_date).setEnabled(!timelineList.isRead());
            TextView date = (TextView) findViewById(R.id.tv_date);
            // The creation date string is shown unformatted.
            date.setText(pushEapproval.getCreated_dt());
            date.setEnabled(!timelineList.isRead());

            findViewById(R.id.tv_label_writer).setEnabled(!timelineList.isRead());
            TextView writer = (TextView) findViewById(R.id.tv_writer);
            writer.setEnabled(!timelineList.isRead());

            // The writer is always resolved here, keyed by the payload's dept seq and user seq.
            OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getContext());
            PartInfo partInfo = organizeHelper.findPartById(pushEapproval.getDeptSeq());
            EmployeeInfo employeeInfo = organizeHelper.getEmployee(pushEapproval.getUserSeq());

            // Fallbacks: no part gives an empty name, and no employee gives the localized unknown
            // label with no position.
            String partName = partInfo == null ? "" : partInfo.getPname();
            String userName = employeeInfo == null ? getContext().getString(R.string.unknown) : employeeInfo.getEname();
            String dutyPosition = employeeInfo == null ? "" : employeeInfo.getCustomDutyPosition(getContext());

            // Part "HR" with employee "Lee" and position "Lead" gives "HR(Lee Lead)". Without the
            // employee it gives "HR(" + unknown label + ")". With no part name it gives "Lee Lead"
            // or only the unknown label.
            if (partName != null && partName.length() > 0) {
                if (employeeInfo != null) {
                    writer.setText(partName + "(" + userName + " " + dutyPosition + ")");
                } else {
                    writer.setText(partName + "(" + userName + ")");
                }
            } else {
                if (employeeInfo != null) {
                    writer.setText(userName + " " + dutyPosition);
                } else {
                    writer.setText(userName);
                }
            }

            // Attachments are bound last, so an earlier exception leaves the file button as it
            // was.
            bindFiles(parent, pushEapproval.getFileList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BasePushData getData() {
        return pushEapproval;
    }


    /**
     * Finds btn_file in the parent container, not in this view. A null or empty list hides the
     * button and drops its tag and listener so a reused button shows nothing stale.
     */
    public void bindFiles(ViewGroup parent, ArrayList<AttFileInfo> files) {
        NoticeButtonView btnFile = parent.findViewById(R.id.btn_file);
        if (files == null || files.isEmpty()) {
            btnFile.setVisibility(View.GONE);
            btnFile.setTag(null);
            btnFile.setOnClickListener(null);
            return;
        }
        // The badge count equals the number of attachments.
        btnFile.setNoticeCount(files.size());
        btnFile.setVisibility(View.VISIBLE);
        // The click handler reads the list back from the tag, so the latest bind decides which
        // files open.
        btnFile.setTag(files);
        btnFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<AttFileInfo> files = (ArrayList<AttFileInfo>) v.getTag();
                // The viewer is opened with the SIGN_PROFIT path kind.
                startFileViewer(FilePathSeq.SIGN_PROFIT, files);
            }
        });
    }
}
