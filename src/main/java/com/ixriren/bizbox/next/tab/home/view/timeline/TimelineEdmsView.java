/*
 * Renders a document-management push entry as a timeline card. bindData takes the payload as a
 * PushEdms and fills the title, the value from getArtNm in the number row, a writer from the
 * organisation lookup and the value from getDir_cd in the type row. Each view and its label are
 * disabled once the entry is read. bindFiles wires the attachment button found in the parent
 * container, and getData returns the stored payload. Exceptions during binding are printed,
 * leaving the card partly filled.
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
import com.ixriren.bizbox.next.tab.push.data.PushEdms;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;

public class TimelineEdmsView extends TimelineBaseView {

    /**
     * Payload from the last successful cast; it keeps the previous value if a cast fails.
     */
    private PushEdms pushEdms = null;

    public TimelineEdmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(ViewGroup parent, Object data) {
        // Data that is not a TimelineList, null included, is ignored without touching the views.
        TimelineList timelineList = data instanceof TimelineList ? (TimelineList) data : null;
        if (timelineList == null) {
            return;
        }
        try {
            // A payload of another push type throws here and is caught below, so no field of this
            // card is updated.
            pushEdms = (PushEdms) timelineList.getBasePushData();

            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText(pushEdms.getTitle());
            title.setEnabled(!timelineList.isRead());

            // The label and its value share the read state, so each row dims as one.
            findViewById(R.id.tv_label_num).setEnabled(!timelineList.isRead());
            TextView num = (TextView) findViewById(R.id.tv_num);
            num.setText(pushEdms.getArtNm());
            num.setEnabled(!timelineList.isRead());

            findViewById(R.id.tv_label_writer).setEnabled(!timelineList.isRead());
            TextView writer = (TextView) findViewById(R.id.tv_writer);
            writer.setEnabled(!timelineList.isRead());

            OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getContext());
            // The writer is looked up by the payload's dept seq and emp no every time.
            PartInfo partInfo = organizeHelper.findPartById(pushEdms.getDeptSeq());
            EmployeeInfo employeeInfo = organizeHelper.getEmployee(pushEdms.getEmpNo());

            // A missing part gives an empty name, and a missing employee gives the localized
            // unknown label and an empty position.
            String partName = partInfo == null ? "" : partInfo.getPname();
            String userName = employeeInfo == null ? getContext().getString(R.string.unknown) : employeeInfo.getEname();
            String dutyPosition = employeeInfo == null ? "" : employeeInfo.getCustomDutyPosition(getContext());

            // Part "Legal", employee "Park", position "Staff" gives "Legal(Park Staff)". Without
            // the employee it gives "Legal(" + unknown label + ")". With no part name it gives
            // "Park Staff" or just the unknown label.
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

            findViewById(R.id.tv_label_type).setEnabled(!timelineList.isRead());
            TextView type = (TextView) findViewById(R.id.tv_type);
            // The type row shows the getDir_cd value unchanged.
            type.setText(pushEdms.getDir_cd());
            type.setEnabled(!timelineList.isRead());

            // File binding runs last; an exception above skips it.
            bindFiles(parent, pushEdms.getFileList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BasePushData getData() {
        return pushEdms;
    }

    /**
     * btn_file is looked up in the parent container. A null or empty list hides it and clears the
     * tag and listener so a reused button cannot open another item's files.
     */
    public void bindFiles(ViewGroup parent, ArrayList<AttFileInfo> files) {
        NoticeButtonView btnFile = parent.findViewById(R.id.btn_file);
        if (files == null || files.isEmpty()) {
            btnFile.setVisibility(View.GONE);
            btnFile.setTag(null);
            btnFile.setOnClickListener(null);
            return;
        }
        // The badge shows how many attachments there are.
        btnFile.setNoticeCount(files.size());
        btnFile.setVisibility(View.VISIBLE);
        // The tag holds the list and the click handler reads it from there, so it always opens
        // what the latest bind stored.
        btnFile.setTag(files);
        btnFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<AttFileInfo> files = (ArrayList<AttFileInfo>) v.getTag();
                // Opens the viewer with the EDMS path kind.
                startFileViewer(FilePathSeq.EDMS, files);
            }
        });
    }
}
