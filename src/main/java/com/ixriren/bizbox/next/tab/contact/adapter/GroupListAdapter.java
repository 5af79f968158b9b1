/*
 * Binds address-book groups into rows showing each group's name and a check mark taken from the
 * item's own checked flag, so check state lives in the data objects rather than in the adapter.
 */
package com.ixriren.bizbox.next.tab.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupListData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

public class GroupListAdapter  extends BaseListAdapter<AddrGroupListData> {

    public GroupListAdapter(Context context, int resLayoutId, List<AddrGroupListData> arrayList) {
        super(context, resLayoutId, arrayList);
    }

    @Override
    public void bindView(int position, AddrGroupListData item, View view, ViewGroup viewGroup) {

        TextView group = (TextView) view.findViewById(R.id.tv_name);
        ImageView checkView = (ImageView) view.findViewById(R.id.iv_check);

        // An empty name leaves whatever text the row view already holds.
        if(StringUtils.isNotEmpty(item.getAddrGroupNm()))
            group.setText(item.getAddrGroupNm());

        // After changing an item's isCheckItem, the caller must refresh the list to update this
        // mark.
        checkView.setSelected(item.isCheckItem());
    }
}
