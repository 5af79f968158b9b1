/*
 * Lists the versions of an EDMS document in the version row layout. Each row shows the version
 * string, the formatted write date, the title and the writer name.
 */
package com.ixriren.bizbox.next.tab.edms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDocListData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

public class EdmsVersionAdapter extends BaseListAdapter<EdmsDocListData>
{
    private String TAG = EdmsVersionAdapter.class.getSimpleName();


    public EdmsVersionAdapter(Context context, List<EdmsDocListData> list)
    {
        super(context, R.layout.view_list_row_edms_list_version, list);
    }


    @Override
    public void bindView(int position, EdmsDocListData item, View convertView, ViewGroup parent)
    {
        TextView department = (TextView) convertView.findViewById(R.id.tv_list_department);
        TextView date = (TextView) convertView.findViewById(R.id.tv_list_date);
        TextView contentsTextView = (TextView) convertView.findViewById(R.id.tv_list_contents);
        TextView writer = (TextView) convertView.findViewById(R.id.tv_list_writer);

        // The version label is shown in the view named for the department.
        department.setText(item.getVersion());
        // Uses the same Context-based date formatting as the document list.
        date.setText(item.getDispWriteDate(getContext()));
        contentsTextView.setText(item.getArt_title());
        writer.setText(item.getMbr_name());
    }

}
