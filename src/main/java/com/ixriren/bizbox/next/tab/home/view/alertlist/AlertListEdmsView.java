/*
 * Fills an alert-list row from a document-management push. bind casts the payload to PushEdms,
 * stores it for getData, and sets the title and a contents area that is expanded only when the
 * item is open. Number, writer and type rows are shown only when their source field is non-empty.
 * The writer is resolved through the organization helper in the same format as the approval row,
 * read items get disabled views, and errors are printed and swallowed.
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
import com.ixriren.bizbox.next.tab.push.data.PushEdms;

public class AlertListEdmsView extends AlertListBaseView {
	
	/**
	 * Payload from the last bind that reached the cast; null before any such bind.
	 */
	private PushEdms pushEdms = null;
	
	public AlertListEdmsView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	@Override
	public void bind( final ViewGroup group, Object object ) {
		AlertListNewData data = ( object instanceof AlertListNewData ) ? ( AlertListNewData ) object : null;
		if ( data == null ) return;
		try {
			// A payload that is not a PushEdms throws ClassCastException, which the catch below
			// prints.
			pushEdms = ( PushEdms ) data.getBasePushData();

			TextView tvTitle = ( TextView ) findViewById( R.id.tv_title );
			tvTitle.setText( pushEdms.getTitle() );
			tvTitle.setEnabled( !data.isRead() );
			if ( data.isOpen() ) {
				group.findViewById( R.id.ll_contents ).setVisibility( View.VISIBLE );
			} else {
				group.findViewById( R.id.ll_contents ).setVisibility( View.GONE );
			}

			// The number row shows the value of getArtNm and is hidden when that value is empty.
			if ( StringUtils.isEmpty( pushEdms.getArtNm() ) ) {
				findViewById( R.id.ll_num ).setVisibility( View.GONE );
			} else {
				findViewById( R.id.ll_num ).setVisibility( View.VISIBLE );
				findViewById( R.id.tv_label_num ).setEnabled( !data.isRead() );
				TextView tvNum = ( TextView ) findViewById( R.id.tv_num );
				tvNum.setText( pushEdms.getArtNm() );
				tvNum.setEnabled( !data.isRead() );
			}

			// The writer row depends only on the employee number; the department may be missing
			// and then gives an empty name.
			if ( StringUtils.isEmpty(  pushEdms.getEmpNo() ) ) {
				findViewById( R.id.ll_writer ).setVisibility( View.GONE );
			} else {
				findViewById( R.id.ll_writer ).setVisibility( View.VISIBLE );
				findViewById( R.id.tv_label_writer ).setEnabled( !data.isRead() );
				TextView tvWriter = ( TextView ) findViewById( R.id.tv_writer );
				tvWriter.setEnabled( !data.isRead() );
                OrganizeHelper manager = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.MESSENGER);
                PartInfo part = manager.findPartById(pushEdms.getDeptSeq());
                EmployeeInfo emp = manager.getEmployee(pushEdms.getEmpNo());
                String pName = (part==null) ? "" : part.getPname();
                String eName = (emp==null) ? getContext().getString(R.string.unknown) : emp.getEname();    
                String eDutyTitle = (emp==null) ? "" : emp.getCustomDutyPosition(getContext());

                // "Sales", "Kim" and "Manager" give "Sales(Kim Manager)"; with no department "Kim
                // Manager"; with no employee the unknown string, wrapped in the department name
                // when there is one.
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

			// The type row shows the raw getDir_cd value without mapping it to a label.
			if ( StringUtils.isEmpty( pushEdms.getDir_cd() ) ) {
				findViewById( R.id.ll_type ).setVisibility( View.GONE );
			} else {
				findViewById( R.id.ll_type ).setVisibility( View.VISIBLE );
				findViewById( R.id.tv_label_type ).setEnabled( !data.isRead() );
				TextView tvType = ( TextView ) findViewById( R.id.tv_type );
				tvType.setText( pushEdms.getDir_cd() );
				tvType.setEnabled( data.isRead() ? false : true );
			}

		} catch ( Exception e ) {
			// Errors are printed and earlier rows keep what was set.
			e.printStackTrace();
		}
	}
	
	@Override
	public BasePushData getData() {
		return pushEdms;
	}

}
