/*
 * Shows EDMS directory entries as rows in the category layout, which is handed to BaseListAdapter
 * in the constructor. Each row's name text is set to the entry's directory name.
 */
package com.ixriren.bizbox.next.tab.edms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDirDocData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

public class EdmsCategoryAdapter extends BaseListAdapter<EdmsDirDocData>
{

    public EdmsCategoryAdapter(Context context, List<EdmsDirDocData> list)
    {
        super(context, R.layout.view_list_row_edms_list_category, list);
    }


    @Override
    public void bindView(int position, EdmsDirDocData item, View convertView, ViewGroup parent)
    {
        // Only the name view exists to set, so a recycled row carries no other per-item state to
        // reset.
        TextView name = (TextView) convertView.findViewById(R.id.tv_list_name);
        name.setText(item.getDir_nm());
    }
}
