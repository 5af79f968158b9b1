/*
 * Binds each approval box row. The row shows an icon chosen from the box's icon code, the menu
 * name, and a display count whose color flags whether new items exist. bindView does the per-row
 * work and hands the icon choice to getIconResource.
 */
package com.ixriren.bizbox.next.tab.sign.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalBoxInfo;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

/**
 * 전자결재 받은 문서함, 내문서함, 결재현황 구분 표시 어댑터
 */
public class ApprovalBoxAdapter extends BaseListAdapter<ApprovalBoxInfo> {

    public ApprovalBoxAdapter(Context ctx, int resourceId, List<ApprovalBoxInfo> list) {
        super(ctx, resourceId, list);
    }

    @Override
    public void bindView(int position, ApprovalBoxInfo item, View view, ViewGroup parent) {
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView count = (TextView) view.findViewById(R.id.count);

        icon.setImageResource(getIconResource(item));
        name.setText(item.getMenuName());
        // A positive newCount colors the count textcol5, while zero or a negative value gives
        // textcol3. Both branches set the color, so a color from an earlier binding of this view
        // never carries over.
        if (item.getNewCount() > 0) {
            count.setTextColor(getContext().getResources().getColor(R.color.textcol5));
        } else {
            count.setTextColor(getContext().getResources().getColor(R.color.textcol3));
        }
        // The shown text comes from getDisplayCount, separate from the newCount that picks the
        // color.
        count.setText(item.getDisplayCount());
    }

    /**
     * Maps the icon code to a drawable by exact string match. Several codes share one drawable:
     * "002", "004" and "009" all give list_sign_icon_02, and six codes give list_sign_icon_10.
     */
    private int getIconResource(ApprovalBoxInfo approvalBoxInfo) {
        // This default applies to a null or unlisted code, and the constant-first equals calls
        // never throw on null.
        int drawableId = R.drawable.list_sign_icon_08;

        String iconId = approvalBoxInfo.getIconId();
        if ("001".equals(iconId)) drawableId = R.drawable.list_sign_icon_01;
        else if ("002".equals(iconId)) drawableId = R.drawable.list_sign_icon_02;
        else if ("004".equals(iconId)) drawableId = R.drawable.list_sign_icon_02;
        else if ("003".equals(iconId)) drawableId = R.drawable.list_sign_icon_03;
        else if ("014".equals(iconId)) drawableId = R.drawable.list_sign_icon_03;
        else if ("006".equals(iconId)) drawableId = R.drawable.list_sign_icon_07;
        else if ("008".equals(iconId)) drawableId = R.drawable.list_sign_icon_01;
        else if ("005".equals(iconId)) drawableId = R.drawable.list_sign_icon_05;
        else if ("015".equals(iconId)) drawableId = R.drawable.list_sign_icon_10;
        else if ("013".equals(iconId)) drawableId = R.drawable.list_sign_icon_09;
        else if ("009".equals(iconId)) drawableId = R.drawable.list_sign_icon_02;
        else if ("010".equals(iconId)) drawableId = R.drawable.list_sign_icon_10;
        else if ("011".equals(iconId)) drawableId = R.drawable.list_sign_icon_04;
        else if ("012".equals(iconId)) drawableId = R.drawable.list_sign_icon_10;
        else if ("007".equals(iconId)) drawableId = R.drawable.list_sign_icon_06;
        else if ("016".equals(iconId)) drawableId = R.drawable.list_sign_icon_11;
        else if ("017".equals(iconId)) drawableId = R.drawable.list_sign_icon_06;
        else if ("018".equals(iconId)) drawableId = R.drawable.list_sign_icon_10;
        else if ("019".equals(iconId)) drawableId = R.drawable.list_sign_icon_10;
        else if ("020".equals(iconId)) drawableId = R.drawable.list_sign_icon_10;

        return drawableId;
    }

}
