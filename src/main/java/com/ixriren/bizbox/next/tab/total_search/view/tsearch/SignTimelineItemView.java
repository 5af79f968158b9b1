/*
 * Shows one e-approval entry of a timeline list as a row. The constructor inflates the row layout
 * into this view, and bindItem parses the entry's JSON data and fills in the title, document
 * number, creation date and writer. Each label and value is enabled only while the entry is
 * unread, so read rows take the layout's disabled look.
 */
package com.ixriren.bizbox.next.tab.total_search.view.tsearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.PushEapproval;

/**
 * TSearch Sign EApproval Row item
 */
public class SignTimelineItemView extends TimelineItemView {

    public SignTimelineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_list_row_tsearch_sign, this, true);
    }

    @Override
    public void bindItem(TimelineList timelineItem) {
        try {
            // The timeline entry carries the approval as a JSON string, which is turned into a
            // PushEapproval here; a parse failure falls through to the catch below.
            PushEapproval eapprovalItem = JsonUtils.fromJson(timelineItem.getData(), PushEapproval.class);
            TextView titleTextView = (TextView) findViewById(R.id.tv_title);
            titleTextView.setText(eapprovalItem.getTitle());
            titleTextView.setEnabled(!timelineItem.isRead());

            // 결재번호
            findViewById(R.id.tv_label_num).setEnabled(!timelineItem.isRead());
            TextView numTextView = (TextView) findViewById(R.id.tv_num);
            numTextView.setText(eapprovalItem.getDoc_no());
            numTextView.setEnabled(!timelineItem.isRead());

            // 기안일자
            findViewById(R.id.tv_label_date).setEnabled(!timelineItem.isRead());
            TextView dateTextView = (TextView) findViewById(R.id.tv_date);
            dateTextView.setText(eapprovalItem.getCreated_dt());
            dateTextView.setEnabled(!timelineItem.isRead());

            // 기안자
            OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getContext());
            // The department and the writer are looked up by their ids in the organization data.
            PartInfo partInfo = organizeHelper.findPartById(eapprovalItem.getDeptSeq());
            EmployeeInfo writeEmployee = organizeHelper.getEmployee(eapprovalItem.getUserSeq());

            findViewById(R.id.tv_label_writer).setEnabled(!timelineItem.isRead());
            TextView writerTextView = (TextView) findViewById(R.id.tv_writer);
            // Builds text shaped like "Dept(Name Position)" from the department name, the employee
            // name and the employee's duty position for this context.
            String writerTxt = partInfo.getPname() + "(" + writeEmployee.getEname() + " " + writeEmployee.getCustomDutyPosition(getContext()) + ")";
            writerTextView.setText(writerTxt);
            writerTextView.setEnabled(timelineItem.isRead() ? false : true);

        } catch (Exception e) {
            // Any exception is only printed. Views set before it keep their new values, and the
            // rest keep whatever they showed before.
            e.printStackTrace();
        }
    }
}
