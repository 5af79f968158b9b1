/*
 * Binds rows of the user's own reservations: the date range, a reason marker, a status icon, a
 * select icon, the resource name, path and person, and a status label. The adapter holds a select
 * mode flag and a list of selected items that bindView reads on every bind; setSelectMode redraws
 * the list so the select icons appear or hide. A search text is kept for callers and reset when
 * the adapter is cleared.
 */
package com.ixriren.bizbox.next.tab.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.resource.ResourceMonthFragment;
import com.ixriren.bizbox.next.tab.resource.data.ResourceMyListData;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ResourceMyListAdapter extends BaseListAdapter<ResourceMyListData> {

    private boolean selectMode = false;
    /**
     * Returned as-is by getSelectedItems, so callers change it directly; bindView uses contains,
     * so ResourceMyListData equality decides which rows show as selected.
     */
    private ArrayList<ResourceMyListData> selectedItems = new ArrayList<>();
    private String searchText;


    public ResourceMyListAdapter(Context context, int layoutResourceId, List<ResourceMyListData> data) {
        super(context, layoutResourceId, data);
    }

    public ArrayList<ResourceMyListData> getSelectedItems() {
        return selectedItems;
    }


    /**
     * Redraws so every visible row shows or hides its select icon at once.
     */
    public void setSelectMode(boolean mode) {
        selectMode = mode;
        notifyDataSetChanged();
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    @Override
    public void bindView(int position, ResourceMyListData item, View view, ViewGroup parent) {
        TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
        // Start and end arrive as "yyyyMMddHHmm" strings and are reformatted with the
        // res_mylist_date pattern in the saved locale.
        String start_str = StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(getContext()), item.getstartDate(), "yyyyMMddHHmm", getContext().getString(R.string.res_mylist_date));
        String end_str = StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(getContext()), item.getendDate(), "yyyyMMddHHmm", getContext().getString(R.string.res_mylist_date));
        tvDate.setText(start_str + " - " + end_str);

        TextView tvReason = (TextView) view.findViewById(R.id.tv_reason);
        // Only the visibility of the reason view depends on the description; its text is not set
        // here.
        if (StringUtils.isNotEmpty(item.getdescText())) {
            tvReason.setVisibility(View.VISIBLE);
        } else {
            tvReason.setVisibility(View.GONE);
        }
        ImageView iv_resource = (ImageView) view.findViewById(R.id.iv_resource);
        Calendar iCal = Calendar.getInstance(Locale.getDefault());
        int today = DateUtils.calendarToDateInt(iCal);
        // Drops the last four characters (the HHmm part) and parses the rest as an int; a string
        // shorter than four characters or with non-digits throws here.
        int endDate = Integer.parseInt(item.getendDate().substring(0, item.getendDate().length() - 4));
        // An end on today is not treated as past; only an end day before today is.
        boolean isPreviousDate = today > endDate;


        // The returned status is -1 to hide the icon, or 0 or 1 to choose the on or off image.
        int status = ResourceMonthFragment.getStatusType(item.getstatusCode(), isPreviousDate);
        if (status == -1) {
            iv_resource.setVisibility(View.GONE);
        } else {
            iv_resource.setVisibility(View.VISIBLE);
            if (status == 0) {
                iv_resource.setImageResource(R.drawable.cal_resour_l_on);
            } else if (status == 1) {
                iv_resource.setImageResource(R.drawable.cal_resour_l_off);
            }
        }

        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
        // The tag is set even when the icon is hidden, so a click handler always finds the row's
        // item.
        iv_select.setTag(item);
        if (selectMode) {
            iv_select.setVisibility(View.VISIBLE);
            iv_select.setTag(item);
        } else {
            iv_select.setVisibility(View.GONE);
        }

        // Selection state is applied even outside select mode, so entering select mode shows
        // earlier choices.
        iv_select.setSelected(selectedItems.contains(item));

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(item.getresName());

        TextView tvPath = (TextView) view.findViewById(R.id.tv_path);
        tvPath.setText(item.getpathName());

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(item.getresEmpName());

        TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
        // Maps the status code to a label string; any code other than the six listed leaves -1,
        // which getString cannot resolve.
        int statusStrId = -1;
        if ("RE".equals(item.getstatusCode())) {
            statusStrId = R.string.res_schedule_search_reserve_status_confirm_request;
        } else if ("CO".equals(item.getstatusCode())) {
            statusStrId = R.string.res_schedule_search_reserve_status_confirm;
        } else if ("RC".equals(item.getstatusCode())) {
            statusStrId = R.string.res_schedule_search_reserve_confirm;
        } else if ("RJ".equals(item.getstatusCode())) {
            statusStrId = R.string.res_schedule_search_reserve_abort;
        } else if ("CA".equals(item.getstatusCode())) {
            statusStrId = R.string.res_schedule_search_reserve_cancel;
        } else if ("CR".equals(item.getstatusCode())) {
            statusStrId = R.string.res_schedule_search_reserve_status_cancel;
        }
        tvStatus.setText("[" + getContext().getString(statusStrId) + "]");

    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }


    @Override
    public void clear() {
        searchText = "";
        super.clear();
    }

}
