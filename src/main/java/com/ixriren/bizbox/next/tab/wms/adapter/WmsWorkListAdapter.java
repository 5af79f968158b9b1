/*
 * Binds work entries to list rows: a status colour bar, title, job count, interest mark, owner
 * name, date range and progress rate, plus an optional check icon. Checked entries live in a map
 * keyed by work sequence that outlasts each bind. isChecked, selectOnly and uncheck read or change
 * that map, and bindView reads it with checkMode whenever a row is bound, so changes appear only
 * when rows are bound again. The owner name comes from the organization database when it finds the
 * employee, and otherwise from the name in the data.
 */
package com.ixriren.bizbox.next.tab.wms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WmsWorkListAdapter extends BaseListAdapter<WmsWorkListData> {
    /**
     * Pattern of the raw start and end dates, which are converted to the display pattern from
     * R.string.wms_work_list_date.
     */
    private final String dateFormat = "yyyyMMdd";

    private boolean checkMode = false;
    /**
     * Keyed by work sequence, so two entries that share a sequence count as one checked item.
     */
    private HashMap<String, WmsWorkListData> checkedItems = new HashMap<>();

    public WmsWorkListAdapter(Context context, int resId, List<WmsWorkListData> datas) {
        super(context, resId, datas);
    }

    /**
     * Only stores the flag; the check icon shows or hides when rows are next bound.
     */
    public void setCheckMode(boolean enable) {
        checkMode = enable;
    }

    public ArrayList<WmsWorkListData> getCheckedItems() {
        // A new list of the map's values, in hash order rather than list order, so changing it
        // does not change the selection.
        return new ArrayList(checkedItems.values());
    }

    @Override
    public void bindView(int position, WmsWorkListData data, View view, ViewGroup viewGroup) {
        View viewStatus = view.findViewById(R.id.view_status);
        ImageView ivWorkCheck = view.findViewById(R.id.iv_work_check);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvCount = view.findViewById(R.id.tv_count);
        ImageView ivInterest = view.findViewById(R.id.iv_interest);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvDate = view.findViewById(R.id.tv_date);
        TextView tvPercent = view.findViewById(R.id.tv_percent);

        // Indexed by the numeric work status: for example, status "2" picks colors[2],
        // R.color.wms_col5.
        int[] colors = {R.color.wms_col2, R.color.wms_col1, R.color.wms_col5, R.color.wms_col3, R.color.wms_col4, R.color.wms_col6}; // 0~5

        // A status that is not a number from 0 to 5 throws inside the try, is printed, and leaves
        // the bar's current background as it is; an empty status sets it to transparent.
        if (StringUtils.isNotEmpty(data.getWorkStatus())) {
            try {
                viewStatus.setBackgroundColor(getContext().getResources().getColor(colors[Integer.parseInt(data.getWorkStatus())]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewStatus.setBackgroundColor(Color.TRANSPARENT);
        }
        tvTitle.setText(data.getWorkName());
        // Appending "" turns the count into a string for setText.
        tvCount.setText(data.getWorkJobCnt() + "");
        // Selected only for exactly "Y"; null or any other value shows as unselected.
        ivInterest.setSelected(data.getWorkAttentionYn() != null && data.getWorkAttentionYn().equals("Y"));

        // Shown when the data has no owner name and the organization lookup finds no employee.
        String name = getContext().getResources().getString(R.string.unknown);
        String ownerName = StringUtils.isNotEmpty(data.getOwnerEmpName()) ? data.getOwnerEmpName() : name;
        EmployeeInfo employeeInfo = getEmployeeInfo(data.getOwnerEmpSeq());
        tvName.setText(employeeInfo != null ? employeeInfo.getCustomName(getContext(), true) : ownerName);

        // A null date becomes empty text, so the info string still receives all three arguments.
        String startDate = data.getStartDate() == null ? "" : StringUtils.convertDateFormat(data.getStartDate(), dateFormat, getContext().getString(R.string.wms_work_list_date));
        String endDate = data.getEndDate() == null ? "" : StringUtils.convertDateFormat(data.getEndDate(), dateFormat, getContext().getString(R.string.wms_work_list_date));
        tvDate.setText(getContext().getString(R.string.wms_workdateInfo, startDate, endDate, data.getWorkDays()));
        tvPercent.setText(getContext().getString(R.string.wms_workrate, data.getProcessRate()));

        if(checkMode) {
            if(checkedItems.containsKey(data.getWorkSeq())) {
                ivWorkCheck.setSelected(true);
            } else {
                ivWorkCheck.setSelected(false);
            }
            ivWorkCheck.setVisibility(View.VISIBLE);
        } else {
            ivWorkCheck.setVisibility(View.GONE);
        }
    }

    public boolean isChecked(WmsWorkListData data) {
        if(data == null) {
            return false;
        }

        return checkedItems.containsKey(data.getWorkSeq());
    }

    /**
     * Clearing before the put makes this a single selection: after checking A, selectOnly(B)
     * leaves only B checked.
     */
    public void selectOnly(WmsWorkListData data) {
        if(data == null) {
            return;
        }

        try {
            checkedItems.clear();
            checkedItems.put(data.getWorkSeq(), data);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void uncheck(WmsWorkListData data) {
        if(data == null) {
            return;
        }

        String key = data.getWorkSeq();
        checkedItems.remove(key);
    }

    /**
     * Looks the owner up by sequence; a null result makes bindView fall back to the name carried
     * in the data.
     */
    public EmployeeInfo getEmployeeInfo(String id) {
        return OrganizeHelper.getInstance(getContext()).getEmployee(id, true);
    }
}
