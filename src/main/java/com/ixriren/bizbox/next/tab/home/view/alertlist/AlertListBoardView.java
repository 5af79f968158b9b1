/*
 * Fills one alert-list row from a board push notification. bind unwraps an AlertListNewData, casts
 * its push payload to PushBoard, stores it for getData, and branches on the event subtype. BO001,
 * BO002, BO006 and BO007 show a title, a contents area that expands with the open flag, optional
 * writer and project rows (BO002 only) and body text. BO003, BO004, BO008, BO009 and BO005 show
 * only the alert message text, then decide after layout whether to show the expand arrow. Read
 * items are drawn with their views disabled, and any exception during binding is printed and
 * swallowed.
 */
package com.ixriren.bizbox.next.tab.home.view.alertlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.PushBoard;

public class AlertListBoardView extends AlertListBaseView {
	
	/**
	 * Payload kept from the last bind that reached the cast; getData returns it, so it stays null
	 * until such a bind.
	 */
	private PushBoard pushBoard = null;
	
	public AlertListBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(final ViewGroup group, Object object) {
		// A null or foreign object returns at once, leaving every view and pushBoard as an earlier
		// bind left them.
		AlertListNewData data = (object instanceof AlertListNewData) ? (AlertListNewData) object : null;
		if (data == null) return;
		try {
			// A payload that is not a PushBoard throws ClassCastException here, which the catch
			// below prints, so no view is touched.
			pushBoard = (PushBoard) data.getBasePushData();
			
			// Subtypes not listed below change no view, and a null subtype makes the enum switch
			// throw, which is also caught.
			switch (data.getEventSubType()) {
				case BO001: 
				case BO002: 
				case BO006: 
				case BO007:
					TextView tvTitle = (TextView) findViewById(R.id.tv_title);
					// The board name in parentheses leads the post title, e.g. board "Notice" and
					// title "Holiday" give "(Notice) Holiday".
					tvTitle.setText("(" + pushBoard.getBoardTitle() + ") " + pushBoard.getTitle());
					tvTitle.setEnabled(!data.isRead());
					// The contents area is looked up in the parent group, not in this view, and is
					// expanded only while the item is open.
					if (data.isOpen()) {
						group.findViewById(R.id.ll_contents).setVisibility(View.VISIBLE);
					} else {
						group.findViewById(R.id.ll_contents).setVisibility(View.GONE);
					}
					// Within this group only BO002 shows the writer and project rows; the other
					// three hide the writer row in the else branch.
					if (EventSubType.BO002 == data.getEventSubType()) {
						if (StringUtils.isEmpty(pushBoard.getEmpNo())) {
							findViewById(R.id.ll_writer).setVisibility(View.GONE);
						} else {
							findViewById(R.id.ll_writer).setVisibility(View.VISIBLE);
							findViewById(R.id.tv_label_writer).setEnabled(!data.isRead());
							TextView tv = (TextView)findViewById(R.id.tv_writer);
							tv.setEnabled(!data.isRead());

                            String partId = pushBoard.getDeptSeq();
                            String empId = pushBoard.getEmpNo();
                            // Empty strings become null so that a missing department and a missing
                            // employee are tested the same way below.
                            if(partId == null||partId.length() == 0) partId = null;
                            if(empId == null || empId.length() == 0) empId = null;

                            if (partId != null || empId != null) {
                                OrganizeHelper manager = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.MESSENGER);
                                PartInfo part = manager.findPartById(pushBoard.getDeptSeq());
                                EmployeeInfo emp = manager.getEmployee(pushBoard.getEmpNo());
                                // A department that is not found gives an empty name; an employee
                                // that is not found gives the localized unknown string and no duty
                                // title.
                                String pName = (part==null) ? "" : part.getPname();
                                String eName = (emp==null) ? getContext().getString(R.string.unknown) : emp.getEname();    
                                String eDutyTitle = (emp==null) ? "" : emp.getCustomDutyPosition(getContext());

                                // With department "Sales" and employee "Kim" whose duty is
                                // "Manager" this gives "Sales(Kim Manager)"; with no department
                                // "Kim Manager"; with no employee "Sales(" plus the unknown string
                                // plus ")".
                                if (pName != null && pName.length() > 0) {
									if (emp != null)
										tv.setText(pName + "("	+ eName + " " + eDutyTitle + ")");
									else
										tv.setText(pName + "(" + eName + ")");
                                } else {
									if (emp != null)
										tv.setText(eName + " " + eDutyTitle);
									else
										tv.setText(eName);
                                }
                            } else {
                            	// Reached only when both ids are null or empty, so the writer name
                            	// carried in the push is shown as is.
                            	tv.setText(pushBoard.getEmpName());
                            }
						}
						
						// The project row appears only when the push carries a project name, and
						// its label and value follow the read state.
						if (StringUtils.isEmpty(pushBoard.getProject_name())) {
							findViewById(R.id.ll_project_name).setVisibility(View.GONE);
						} else {
							findViewById(R.id.ll_project_name).setVisibility(View.VISIBLE);
							findViewById(R.id.tv_label_project_name).setEnabled(!data.isRead());
							TextView tv = (TextView)findViewById(R.id.tv_project_name);
							tv.setText(pushBoard.getProject_name());
							tv.setEnabled(!data.isRead());
						}
					} else {
						findViewById(R.id.ll_writer).setVisibility(View.GONE);
					}
					TextView tvContent = (TextView) findViewById(R.id.tv_content);
					// Empty body text removes the content view from the layout instead of leaving
					// a blank line.
					if (StringUtils.isEmpty(pushBoard.getContent())) {
						tvContent.setVisibility(View.GONE);
					} else {
						tvContent.setVisibility(View.VISIBLE);
						tvContent.setText(pushBoard.getContent());
						tvContent.setEnabled(!data.isRead());
					}
					
					// BO001, BO006 and BO007 never show the project row, so it is hidden for them
					// here.
					if (EventSubType.BO002 != data.getEventSubType()) findViewById(R.id.ll_project_name).setVisibility(View.GONE);
					
					break;
				case BO003: 
				case BO004: 
				case BO008: 
				case BO009:
					final TextView titleView = (TextView) findViewById(R.id.tv_title);
					// For these subtypes the message's alert content replaces the title; when it
					// is empty the title is hidden and the contents area is left as it was.
					if (StringUtils.isEmpty(data.getMessage().getAlertContent())) {
						titleView.setVisibility(View.GONE);
					} else {
						titleView.setVisibility(View.VISIBLE);
						titleView.setText(data.getMessage().getAlertContent());
						titleView.setEnabled(!data.isRead());
						group.findViewById(R.id.ll_contents).setVisibility(View.GONE);

						// Line count is known only after layout, so the check is posted; the arrow
						// shows when the text wraps past one line.
						titleView.post(new Runnable() {
                            @Override
                            public void run() {
                                if( titleView.getLineCount( ) > 1)
                                    group.findViewById(R.id.fl_alarm_arrow).setVisibility(View.VISIBLE);
                                else
                                    group.findViewById(R.id.fl_alarm_arrow).setVisibility(View.GONE);
                            }
                        });

					}
					
					// These subtypes have no project row.
					findViewById(R.id.ll_project_name).setVisibility(View.GONE);
					
					break;
				case BO005:
                    // BO005 uses the same message-only layout and arrow check as the previous
                    // group.
                    final TextView titleView_BO005 = (TextView) findViewById(R.id.tv_title);

                    if (StringUtils.isEmpty(data.getMessage().getAlertContent())) {
                        titleView_BO005.setVisibility(View.GONE);
                    } else {
                        titleView_BO005.setVisibility(View.VISIBLE);
                        titleView_BO005.setText(data.getMessage().getAlertContent());
                        titleView_BO005.setEnabled(!data.isRead());
                        group.findViewById(R.id.ll_contents).setVisibility(View.GONE);

                        titleView_BO005.post(new Runnable() {
                            @Override
                            public void run() {
                                if( titleView_BO005.getLineCount( ) > 1)
                                    group.findViewById(R.id.fl_alarm_arrow).setVisibility(View.VISIBLE);
                                else
                                    group.findViewById(R.id.fl_alarm_arrow).setVisibility(View.GONE);
                            }
                        });
                    }
					
					findViewById(R.id.ll_project_name).setVisibility(View.GONE);
					
					break;
			}
		} catch (Exception e) {
			// Failures are only printed, so a row can stay partly bound with values from an
			// earlier bind.
			e.printStackTrace();
		}
	}
	
	@Override
	public BasePushData getData() {
		return pushBoard;
	}

}
