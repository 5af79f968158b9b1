/*
 * Binds each entry of a one-day resource schedule list to a reused row: a colored type marker, a
 * time label or icon, the name and title, a reservation status icon and a selection highlight.
 * bindView first clears every field of the reused view and then fills it from the item. The time
 * label depends on the day passed to setDay: with no day set, the full start and end are shown;
 * with a day set, the label shows how the entry relates to that day. The highlighted row is the
 * one whose resSeq and startDate match the pair given to setSelectedResource.
 */
package com.ixriren.bizbox.next.tab.resource.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.resource.monthview.DataElementary;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class ResourceDayAdapter extends BaseListAdapter<DataElementary> {

    private Context context;
    // Selected day as a date int; -1 when no day is set
    private int fixedWrapContent = -1;
    /**
     * Together with selectedStartDate, identifies the highlighted row; both must be non-empty and
     * equal the item's map values for the highlight to apply.
     */
    private String selectedResSeq;
    private String selectedStartDate;

    public ResourceDayAdapter(Context context) {
        super(context, R.layout.view_list_row_resource_day);
        this.context = context;
    }

    @Override
    public void bindView(int position, DataElementary item, View view, ViewGroup parent) {
        ImageView iv_schedule_type = view.findViewById(R.id.iv_schedule_type);

        String colorNum = item.getColor();
        if (StringUtils.isNotEmpty(colorNum)) {
            // Color.parseColor throws on a malformed string; catching it lets the row still bind,
            // and the marker is made visible either way.
            try {
                iv_schedule_type.setBackgroundColor(Color.parseColor(colorNum));
            } catch (Exception e) {
                e.printStackTrace();
            }
            iv_schedule_type.setVisibility(View.VISIBLE);
        } else {
            iv_schedule_type.setVisibility(View.INVISIBLE);
        }
        // Rows are recycled, so the date text, its icon, the name, the resource icon and the title
        // are reset before the item's values are applied; otherwise a row could keep the previous
        // item's icon or text.
        TextView tvDate = view.findViewById(R.id.tv_schedule_date);
        tvDate.setText("");
        setDateIcon(tvDate, -1);

        TextView tvName = view.findViewById(R.id.tv_schedule_name);
        tvName.setText("");
        ImageView iv_resource = view.findViewById(R.id.iv_resource);
        iv_resource.setVisibility(View.GONE);
        TextView tvTitle = view.findViewById(R.id.tv_schedule_title);
        tvTitle.setText("");

        ImageView ivArrow = view.findViewById(R.id.iv_arrow_right);

        // All-day entries show only the all-day icon and no time text, whatever day is set.
        if ("Y".equals(item.getAllDayYn())) {
            tvDate.setText("");
            setDateIcon(tvDate, R.drawable.cal_dayallday);
        } else {
            // No day set, so the whole span is shown as "start ~ end", both parts formatted with
            // the list date pattern.
            if (fixedWrapContent < 0) {
                tvDate.setText(DateUtils.formatCalendar(getContext(), getContext().getString(R.string.res_search_result_list_date), item.getCalStart()) + " ~ " + DateUtils.formatCalendar(getContext(), getContext().getString(R.string.res_search_result_list_date), item.getCalEnd()));
            } else {
                // The set day and the item's start and end days are compared as integers from
                // DateUtils.calendarToDateInt.
                int calFromInt = DateUtils.calendarToDateInt(item.getCalStart());
                int calEndInt = DateUtils.calendarToDateInt(item.getCalEnd());

                // The day lies strictly inside a multi-day span (for example start day 10, end day
                // 12, shown on day 11), so the term icon replaces the times.
                if (fixedWrapContent > calFromInt && calEndInt > fixedWrapContent) {
                    tvDate.setText("");
                    setDateIcon(tvDate, R.drawable.cal_termallday);
                } else if (fixedWrapContent == calFromInt && calEndInt == fixedWrapContent) {
                    String startDateString = getContext().getString(R.string.res_search_list_date);
                    String endDateString = getContext().getString(R.string.res_search_list_date);
                    tvDate.setText(String.format(startDateString + " ~ " + endDateString, item.getCalStart().get(Calendar.HOUR_OF_DAY), item.getCalStart().get(Calendar.MINUTE), item.getCalEnd().get(Calendar.HOUR_OF_DAY), item.getCalEnd().get(Calendar.MINUTE)));
                } else if (fixedWrapContent == calFromInt) {
                    String startDateString = "%s " + getContext().getString(R.string.res_search_list_date);
                    String startDate = context.getString(R.string.schedule_start);
                    tvDate.setText(String.format(startDateString, startDate, item.getCalStart().get(Calendar.HOUR_OF_DAY), item.getCalStart().get(Calendar.MINUTE)));
                } else if (fixedWrapContent == calEndInt) {
                    String endDateString = "%s " + getContext().getString(R.string.res_search_list_date);
                    String endDate = context.getString(R.string.schedule_end);
                    tvDate.setText(String.format(endDateString, endDate, item.getCalEnd().get(Calendar.HOUR_OF_DAY), item.getCalEnd().get(Calendar.MINUTE)));
                }
            }
        }


        RelativeLayout parent_schedule_day = (RelativeLayout) view.findViewById(R.id.rl_parent_schedule_day);
        // gubunCode -1 marks a plain row: white background, the title shown in the name field, no
        // title line and a hidden arrow.
        if (item.getGubunCode() == -1) {
            parent_schedule_day.setBackgroundResource(R.color.white);
            tvName.setText(item.getTitle());
            tvTitle.setVisibility(View.GONE);
            ivArrow.setVisibility(View.INVISIBLE);

        } else {
            parent_schedule_day.setBackgroundResource(R.drawable.bg_list_selector2);
            // Object data is cast to a map; the row is highlighted only when both its "resSeq" and
            // "startDate" values equal the current selection, otherwise it gets a transparent
            // background.
            LinkedHashMap linkedHashMap = (LinkedHashMap) item.getObjectData();
            if (linkedHashMap != null && linkedHashMap.containsKey("resSeq") && StringUtils.isNotEmpty(selectedResSeq) && selectedResSeq.equals(linkedHashMap.get("resSeq")) && StringUtils.isNotEmpty(selectedStartDate) && selectedStartDate.equals(linkedHashMap.get("startDate"))) {
                parent_schedule_day.setBackgroundResource(R.color.selcol1);
            } else {
                parent_schedule_day.setBackgroundResource(R.color.transparent);
            }
            tvName.setText(item.getCreateNameDuty());
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
            // Resource -1 hides the icon; 0 and 1 pick the on and off images, and any other value
            // leaves the icon visible with whatever image it already held.
            if (item.getResource() == -1) {
                iv_resource.setVisibility(View.GONE);
            } else {
                iv_resource.setVisibility(View.VISIBLE);
                if (item.getResource() == 0) {
                    iv_resource.setImageResource(R.drawable.cal_resour_l_on);
                } else if (item.getResource() == 1) {
                    iv_resource.setImageResource(R.drawable.cal_resour_l_off);
                }
            }
            ivArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing -1 removes the left icon; any other id is loaded and placed left of the text with 5
     * px padding.
     */
    private void setDateIcon(TextView tvDate, int iconDrawableId) {
        Drawable icon = null;
        if (iconDrawableId != -1) {
            icon = context.getResources().getDrawable(iconDrawableId);
        }
        tvDate.setCompoundDrawablePadding(5);
        tvDate.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    /**
     * Unlike setSelectedResource, this does not refresh the list, so the caller must trigger a
     * redraw for rows to pick up the new day.
     */
    public void setDay(Calendar calendar) {
        fixedWrapContent = DateUtils.calendarToDateInt(calendar);
    }


    /**
     * Stores the pair that bindView matches against each row's map and redraws the list so the
     * highlight moves.
     */
    public void setSelectedResource(String resSeq, String stratDate) {
        this.selectedResSeq = resSeq;
        this.selectedStartDate = stratDate;
        notifyDataSetChanged();
    }
}
