/*
 * Binds resource rows in a resource picker: a select icon, a color swatch, the resource name and
 * its path. The select state is read from the static selectedItems map in ResSelectMainActivity,
 * keyed by resSeq, and the item is stored as the icon's tag so a click handler can read which
 * resource the icon belongs to.
 */
package com.ixriren.bizbox.next.tab.resource.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.resource.ResSelectMainActivity;
import com.ixriren.bizbox.next.tab.resource.data.ResourceListData;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

/**
 * 예약할 자원 리스트 Adapter
 * Class Name: ResourceListAdapter
 */
public class ResourceListAdapter extends BaseListAdapter<ResourceListData> {

    /**
     * Eight radii, one x and y pair for each of the four corners, each 2 dp converted to pixels
     * once in the constructor.
     */
    float[] cornerRadii;

    public ResourceListAdapter(Activity context, int layoutResourceId, List<ResourceListData> list) {
        super(context, layoutResourceId, list);
        //drawable 설정
        int radiusDp = ImageUtils.dpToPx(context, 2);
        cornerRadii = new float[]{radiusDp, radiusDp, radiusDp, radiusDp, radiusDp, radiusDp, radiusDp, radiusDp};
    }

    @Override
    public void bindView(int position, ResourceListData item, View view, ViewGroup parent) {
        ImageView ivSelectIcon = (ImageView) view.findViewById(R.id.iv_select);
        ivSelectIcon.setTag(item);
        // A null map counts as nothing selected.
        if(ResSelectMainActivity.selectedItems!= null && ResSelectMainActivity.selectedItems.containsKey(item.getresSeq())) {
            ivSelectIcon.setSelected(true);
        } else {
            ivSelectIcon.setSelected(false);
        }

        View iv_color = view.findViewById(R.id.iv_color);
        // A malformed color string makes Color.parseColor throw out of bindView, since no catch
        // surrounds it here.
        if (StringUtils.isNotEmpty(item.getcolor())) {
            // Resources may share one drawable state, so the drawable is mutated before its color
            // changes to keep other rows using the same shape unaffected.
            GradientDrawable gd = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.icon_resource_select_shape).mutate();
            gd.setColor(Color.parseColor(item.getcolor()));
            iv_color.setBackground(gd);

        } else {
            // Clearing the background keeps a recycled row from showing the previous resource's
            // swatch.
            iv_color.setBackground(null);
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(item.getresName());

        TextView tvPath = (TextView) view.findViewById(R.id.tv_path);
        tvPath.setText(item.getpathName());

    }
}
