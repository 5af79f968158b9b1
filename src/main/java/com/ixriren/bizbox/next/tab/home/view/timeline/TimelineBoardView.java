/*
 * Renders a board-post push entry as a timeline card. bindData takes the TimelineList's push
 * payload as a PushBoard and fills the title, an optional writer row and the content. Each text
 * view is disabled once the entry is read. It then calls bindFiles, which wires the attachment
 * button found in the parent container. The bound item is kept in a field so getData can hand it
 * back later. Any exception during binding, including a failed cast of the payload, is printed and
 * leaves the card partly updated.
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
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.PushBoard;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;

public class TimelineBoardView extends TimelineBaseView {

    /**
     * Payload from the last successful cast in bindData. It is null until then, and it keeps the
     * previous item if a later cast fails.
     */
    private PushBoard pushBoard = null;

    public TimelineBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(ViewGroup parent, Object data) {

        // Anything that is not a TimelineList, null included, is ignored, so the views keep
        // whatever they showed before.
        TimelineList timelineList = data instanceof TimelineList ? (TimelineList) data : null;
        if (timelineList == null) {
            return;
        }

        try {
            PushBoard item = (PushBoard) timelineList.getBasePushData();
            pushBoard = item;

            TextView title = (TextView) findViewById(R.id.tv_title);
            // The board name is wrapped in parentheses before the post title; board "Notice" with
            // title "Meeting" gives "(Notice) Meeting".
            title.setText("(" + item.getBoardTitle() + ") " + item.getTitle());
            // Enabled means unread: a read entry disables the view. The same rule is repeated for
            // every field below.
            title.setEnabled(!timelineList.isRead());

            // Only the BO002 subtype shows the writer row. Every other subtype sets it to GONE, so
            // a reused view never keeps an old writer.
            if (timelineList.getEventSubType() == EventSubType.BO002) {
                findViewById(R.id.ll_writer).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_label_writer).setEnabled(!timelineList.isRead());
                TextView writer = (TextView) findViewById(R.id.tv_writer);
                writer.setEnabled(!timelineList.isRead());

                String deptSeq = item.getDeptSeq();
                String empSeq = item.getEmpNo();
                // Empty strings are turned into null so the presence check below treats "" and
                // null the same.
                if (deptSeq == null || deptSeq.length() == 0) {
                    deptSeq = null;
                }
                if (empSeq == null || empSeq.length() == 0) {
                    empSeq = null;
                }
                // If either id is present, the writer comes from the organisation lookup. The
                // lookups are keyed by the item's original getter values, not by the normalised
                // locals.
                if (deptSeq != null || empSeq != null) {
                    OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getContext());
                    PartInfo partInfo = organizeHelper.findPartById(item.getDeptSeq());
                    EmployeeInfo employeeInfo = organizeHelper.getEmployee(item.getEmpNo());

                    // Fallbacks: a missing part gives an empty name, and a missing employee gives
                    // the localized unknown label with no position.
                    String partName = partInfo == null ? "" : partInfo.getPname();
                    String userName = employeeInfo == null ? getContext().getString(R.string.unknown) : employeeInfo.getEname();
                    String dutyPosition = employeeInfo == null ? "" : employeeInfo.getCustomDutyPosition(getContext());

                    // Part "Sales", employee "Kim", position "Manager" gives "Sales(Kim Manager)".
                    // With no employee it gives "Sales(" + unknown label + ")". With no part name
                    // it gives "Kim Manager" or just the unknown label.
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
                } else {
                    // With neither id, the sender name carried in the push payload is shown as is.
                    writer.setText(item.getEmpName());
                }
            } else {
                findViewById(R.id.ll_writer).setVisibility(View.GONE);
            }

            TextView content = (TextView) findViewById(R.id.tv_content);
            content.setText(item.getContent());
            content.setEnabled(!timelineList.isRead());

            // Attachments are bound last, so an exception above skips the file button update for
            // this entry.
            bindFiles(parent, item.getFileList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the pushBoard field, which bindData assigns from the bound board item.
     */
    @Override
    public BasePushData getData() {
        return pushBoard;
    }

    /**
     * Looks up btn_file in the given parent rather than in this view, so the caller must pass the
     * container that holds it. A null or empty list hides the button and clears its tag and
     * listener, so a reused button cannot open an earlier item's files.
     */
    public void bindFiles(ViewGroup parent, ArrayList<AttFileInfo> files) {
        NoticeButtonView btnFile = parent.findViewById(R.id.btn_file);
        if (files == null || files.isEmpty()) {
            btnFile.setVisibility(View.GONE);
            btnFile.setTag(null);
            btnFile.setOnClickListener(null);
            return;
        }
        // The button's badge shows the number of attachments.
        btnFile.setNoticeCount(files.size());
        btnFile.setVisibility(View.VISIBLE);
        // The list is stored in the view tag and read back on click, so the listener opens
        // whatever list the latest bind stored.
        btnFile.setTag(files);
        btnFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<AttFileInfo> files = (ArrayList<AttFileInfo>) v.getTag();
                // Opens the file viewer with the BOARD path kind for these attachments.
                startFileViewer(FilePathSeq.BOARD, files);
            }
        });
    }
}
