/*
 * Base for timeline row views: subclasses fill their widgets from a row's data object in bindData
 * and return the bound push item from getData. The shared startFileViewer helper lets any subclass
 * open the attachment viewer for a file list.
 */
package com.ixriren.bizbox.next.tab.home.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;

import java.util.List;

public abstract class TimelineBaseView extends LinearLayout
{

	public TimelineBaseView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	/**
	 * Serializes the list to JSON under the key "exrta_file_list", spelled as the receiver reads
	 * it. If serialization throws, the viewer still starts, just without that extra. The path
	 * sequence is added only when given. The viewer always opens read-only, with auto view on.
	 */
	protected void startFileViewer( FilePathSeq filePathSeq, List<AttFileInfo> list )
	{
		Intent intent = IntentFactory.createIntent( true, IntentActions.ATTACH_FILE_VIEWER );
		try
		{
			intent.putExtra( "exrta_file_list", JsonUtils.toJson( list ) );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		if ( filePathSeq != null )
		{
			intent.putExtra( "data", filePathSeq.value() );
		}
		intent.putExtra( "extra_is_Editable", false );
		intent.putExtra( "extra_is_auto_view", true );
		getContext().startActivity( intent );
	}

	public abstract void bindData( ViewGroup row, Object data );

	public abstract BasePushData getData();
}
