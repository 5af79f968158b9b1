/*
 * Fills a project task card from a TimelineList item whose push object is a PushProject and keeps
 * that object for getData. It shows the task and project names, the period with its day count, the
 * owner's name and the content. It then shows the insert button on rootView, which opens a work
 * insert screen for this project and work, and wires the file button to the WMS path sequence.
 * Each text widget is enabled only while the item is unread.
 */
package com.ixriren.bizbox.next.tab.home.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;

public class TimelineTodoView extends TimelineBaseView {

	private PushProject pushProject = null;

	public TimelineTodoView(Context context, AttributeSet attrs) {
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
			pushProject = (PushProject) data.getBasePushData();
			TextView tvTitle = (TextView) findViewById(R.id.tv_title);
			// The card title is the job name; the project name goes on its own line below.
			tvTitle.setText(pushProject.getJobName());
			tvTitle.setEnabled(!data.isRead());
			TextView tvProjectName = (TextView) findViewById(R.id.tv_project_name);
			tvProjectName.setText(pushProject.getPrjName());
			tvProjectName.setEnabled(!data.isRead());

			findViewById(R.id.tv_label_date).setEnabled(!data.isRead());
			TextView tvDate = (TextView) findViewById(R.id.tv_date);
			// Start, end and job days are concatenated: start S, end E and 3 days give "S~E(3)".
			tvDate.setText(pushProject.getStartDate() + "~" + pushProject.getEndDate() + "(" + pushProject.getJobDays() + ")");
			tvDate.setEnabled(!data.isRead());
			findViewById(R.id.tv_label_owner).setEnabled(!data.isRead());
			TextView tvOwner = (TextView) findViewById(R.id.tv_owner);
			// The owner's enabled state is set before the text, so a failed lookup still leaves it
			// matching the read flag.
			tvOwner.setEnabled(!data.isRead());
			// An owner id with no matching employee shows the unknown string.
			EmployeeInfo employee = OrganizeHelper.getInstance(getContext()).getEmployee(pushProject.getOwnerJobedEmpSeq());
			if (employee != null) {
				tvOwner.setText(employee.getEname() + " " + employee.getCustomDutyPosition(getContext()));
			} else {
				tvOwner.setText(getContext().getString(R.string.unknown));
			}
			TextView tvContent = (TextView) findViewById(R.id.tv_content);
			tvContent.setText(pushProject.getContents());
			tvContent.setEnabled(!data.isRead());

			View btnShow = rootView.findViewById(R.id.btn_insert);
			// The insert button is made visible on every successful bind up to this point and gets
			// a fresh listener each time.
			btnShow.setVisibility(View.VISIBLE);
			btnShow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = IntentFactory.createDetailIntent(true, IntentActions.PROJECT_WORK_INSERT);
					// pushProject is read when the button is clicked, so the extras carry the seqs
					// of whichever project was bound to this view last.
					i.putExtra("extra_project_seq", pushProject.getPrjSeq());
					i.putExtra("extra_work_seq", pushProject.getWorkSeq());
					getContext().startActivity(i);
				}
			});
			bindFileList(rootView, pushProject.getFileList());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public BasePushData getData() {
		return pushProject;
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
					// The list is read from the button's tag at click time and opened under the
					// WMS path sequence.
					startFileViewer(FilePathSeq.WMS, mFileList);
				}
			});
		}		
	}
	
}
