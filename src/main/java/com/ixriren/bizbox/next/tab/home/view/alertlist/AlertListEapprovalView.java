/*
 * Fills an alert-list row from an electronic approval push. bind casts the payload to
 * PushEapproval, stores it for getData, and sets the title and an expandable contents area. It
 * then shows number, date and writer rows only when their source field is non-empty. The writer
 * text is built from the organization helper's department and employee records, and read items are
 * drawn with their views disabled. Errors during binding are printed and swallowed.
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
import com.ixriren.bizbox.next.tab.push.data.PushEapproval;

public class AlertListEapprovalView extends AlertListBaseView {
	
	/**
	 * Payload from the last bind that reached the cast, or null; getData returns it.
	 */
	private PushEapproval pushEapproval = null;
	
	public AlertListEapprovalView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	@Override
	public void bind( final ViewGroup group, Object object ) {
		AlertListNewData data = ( object instanceof AlertListNewData ) ? ( AlertListNewData ) object : null;
		if ( data == null ) return;
		try {
			// A payload of another type throws ClassCastException here, which is caught below.
			pushEapproval = ( PushEapproval ) data.getBasePushData();

			TextView tvTitle = ( TextView ) findViewById( R.id.tv_title );
			tvTitle.setText( pushEapproval.getTitle() );
			tvTitle.setEnabled( !data.isRead() );
			// The contents area belongs to the parent group and is expanded only while the item is
			// open.
			if ( data.isOpen() ) {
				group.findViewById( R.id.ll_contents ).setVisibility( View.VISIBLE );
			} else {
				group.findViewById( R.id.ll_contents ).setVisibility( View.GONE );
			}
			
			// Each optional row is hidden when its field is empty; otherwise the row is shown and
			// both label and value follow the read state.
			if ( StringUtils.isEmpty( pushEapproval.getDoc_no() ) ) {
				findViewById( R.id.ll_num ).setVisibility( View.GONE );
			} else {
				findViewById( R.id.ll_num ).setVisibility( View.VISIBLE );
				findViewById( R.id.tv_label_num ).setEnabled( !data.isRead() );
				TextView tvNum = ( TextView ) findViewById( R.id.tv_num );
				tvNum.setText( pushEapproval.getDoc_no() );
				tvNum.setEnabled( !data.isRead() );
			}
			
			// The creation date is shown exactly as the push carries it, with no formatting.
			if ( StringUtils.isEmpty( pushEapproval.getCreated_dt() ) ) {
				findViewById( R.id.ll_date ).setVisibility( View.GONE );
			} else {
				findViewById( R.id.ll_date ).setVisibility( View.VISIBLE );
				findViewById( R.id.tv_label_date ).setEnabled( !data.isRead() );
				TextView tvDate = ( TextView ) findViewById( R.id.tv_date );
				tvDate.setText( pushEapproval.getCreated_dt() );
				tvDate.setEnabled( !data.isRead() );
			}
			
			if ( StringUtils.isEmpty( pushEapproval.getUserSeq() ) ) {
				findViewById( R.id.ll_writer ).setVisibility( View.GONE );
			} else {
				findViewById( R.id.ll_writer ).setVisibility( View.VISIBLE );
				findViewById( R.id.tv_label_writer ).setEnabled( !data.isRead() );
				TextView tvWriter = ( TextView ) findViewById( R.id.tv_writer );
				tvWriter.setEnabled( data.isRead() ? false : true );
                // The department comes from getDeptSeq and the employee from getUserSeq; e.g.
                // "Sales", "Kim" and "Manager" give "Sales(Kim Manager)", and an employee not
                // found gives the unknown string without a duty title.
                OrganizeHelper manager = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.MESSENGER);
                PartInfo part = manager.findPartById(pushEapproval.getDeptSeq());
                EmployeeInfo emp = manager.getEmployee(pushEapproval.getUserSeq());
                String pName = (part==null) ? "" : part.getPname();
                String eName = (emp==null) ? getContext().getString(R.string.unknown) : emp.getEname();    
                String eDutyTitle = (emp==null) ? "" : emp.getCustomDutyPosition(getContext());

                if (pName != null && pName.length() > 0) {
                    if (emp != null)
                        tvWriter.setText(pName + "("    + eName + " " + eDutyTitle + ")");
                    else
                        tvWriter.setText(pName + "(" + eName + ")");
                } else {
                    if (emp != null)
                        tvWriter.setText(eName + " " + eDutyTitle);
                    else
                        tvWriter.setText(eName);
                }
			}
			
		} catch ( Exception e ) {
			// Failures are only printed, so rows set before the error keep their new values.
			e.printStackTrace();
		}
	}
	
	@Override
	public BasePushData getData() {
		// Returns the approval payload from the last bind that reached the cast.
		return pushEapproval;
	}

}
