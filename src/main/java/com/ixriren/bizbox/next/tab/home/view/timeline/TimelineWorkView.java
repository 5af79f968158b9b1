/*
 * Fills one timeline row from a project work item: title, project name, date range, owner and
 * content. Each text is disabled once the row is read, which greys it out. bindData also wires the
 * row's insert and file buttons. The bound item is kept in a field that the insert button and
 * getData read later, so getData returns null until a bind has succeeded.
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

public class TimelineWorkView extends TimelineBaseView
{
	/**
	 * Assigned only in bindData. The insert listener reads this field at click time, not at bind
	 * time, so it always uses the most recently bound project.
	 */
	private PushProject project = null;

	public TimelineWorkView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	@Override
	public void bindData( ViewGroup row, Object data )
	{
		// Null data or any type other than TimelineList leaves the view and the project field
		// unchanged.
		TimelineList timelineList = null;
		if ( data instanceof TimelineList )
		{
			timelineList = (TimelineList) data;
		}
		if ( timelineList == null )
		{
			return;
		}
		try
		{
			// If the push data is not a PushProject, the cast throws before the assignment. The
			// catch below then leaves the previous project and the widgets as they were.
			project = (PushProject) timelineList.getBasePushData();

			TextView tv = (TextView) findViewById( R.id.tv_title );
			tv.setText( project.getWorkName() );
			tv.setEnabled( !timelineList.isRead() );

			tv = (TextView) findViewById( R.id.tv_project_name );
			tv.setText( project.getPrjName() );
			tv.setEnabled( !timelineList.isRead() );

			findViewById( R.id.tv_label_date ).setEnabled( !timelineList.isRead() );

			tv = (TextView) findViewById( R.id.tv_date );
			// Built as start~end(days). For example, start "A", end "B" and 3 work days give
			// "A~B(3)".
			tv.setText( project.getStartDate() + "~" + project.getEndDate() + "(" + project.getWorkDays() + ")" );
			tv.setEnabled( !timelineList.isRead() );

			findViewById( R.id.tv_label_owner ).setEnabled( !timelineList.isRead() );

			tv = (TextView) findViewById( R.id.tv_owner );
			tv.setEnabled( !timelineList.isRead() );

			String empSeq = project.getOwnerEmpSeq();
			OrganizeHelper organizeHelper = OrganizeHelper.getInstance( getContext() );
			// A null or empty owner sequence skips the database lookup. That case, like an
			// employee that is not found, shows the "unknown" string.
			EmployeeInfo owner = ( empSeq != null && empSeq.length() != 0 ) ? organizeHelper.getEmployee( empSeq ) : null;
			if ( owner != null )
			{
				tv.setText( owner.getEname() + " " + owner.getCustomDutyPosition( getContext() ) );
			}
			else
			{
				tv.setText( getContext().getString( R.string.unknown ) );
			}

			tv = (TextView) findViewById( R.id.tv_content );
			tv.setText( project.getContents() );
			tv.setEnabled( !timelineList.isRead() );

			// The insert and file buttons are looked up in the row passed in, not in this view.
			// The insert button is made visible on every bind.
			View btnIn = row.findViewById( R.id.btn_insert );
			btnIn.setVisibility( View.VISIBLE );
			btnIn.setOnClickListener( new OnClickListener() {

				@Override
				public void onClick( View v )
				{
					Intent intent = IntentFactory.createIntent( true, IntentActions.ACTION_WORK_INSERT );
					intent.putExtra( "extra_project_seq", project.getPrjSeq() );
					getContext().startActivity( intent );
				}
			} );

			bindFileButton( row, project.getFileList() );

		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	@Override
	public BasePushData getData()
	{
		return project;
	}

	/**
	 * An empty or null list hides the button and clears its tag and listener, so a recycled row
	 * cannot open a stale list. Otherwise the badge shows the count, for example 3 files gives 3,
	 * and the list is stored as the tag.
	 */
	public void bindFileButton( ViewGroup row, ArrayList<AttFileInfo> fileList )
	{
		NoticeButtonView btn = (NoticeButtonView) row.findViewById( R.id.btn_file );
		if ( fileList == null || fileList.isEmpty() )
		{
			btn.setVisibility( View.GONE );
			btn.setTag( null );
			btn.setOnClickListener( null );
			return;
		}
		else
		{
			btn.setNoticeCount( fileList.size() );
			btn.setVisibility( View.VISIBLE );
			btn.setTag( fileList );

			btn.setOnClickListener( new OnClickListener() {
				@SuppressWarnings( "unchecked" )
				@Override
				public void onClick( View v )
				{
					// Reads the list from the tag rather than from the parameter, so the click
					// uses whatever list the button was last bound to.
					ArrayList<AttFileInfo> fList = (ArrayList<AttFileInfo>) v.getTag();
					startFileViewer( FilePathSeq.WMS, fList );
				}
			} );
		}
	}
}
