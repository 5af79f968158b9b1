/*
 * Shows approval history rows in a RecyclerView. onCreateViewHolder inflates a row whose holder
 * caches its seven views once, and onBindViewHolder fills them from the item at that position.
 * Status and action styling come from comparing item codes against two fixed values. Every other
 * code, null included, falls to the non-approved or gray styling.
 */
package com.ixriren.bizbox.next.tab.sign.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalHistoryApprovalInfo;

import java.util.ArrayList;

public class ApprovalHistoryApprovalAdapter extends RecyclerView.Adapter<ApprovalHistoryApprovalAdapter.ApprovalHistoryApprovalViewHolder> {

    /** 컨텍스트 */
    private Context context;
    /** data set */
    private ArrayList<ApprovalHistoryApprovalInfo> items;
    /**
     * Action code that selects the blue label in bindAction.
     */
    private final String approvedActId = "3000";
    /**
     * Line status code that selects the approval icon in bindStatus.
     */
    private final String approvedLineSts = "30";

    public ApprovalHistoryApprovalAdapter(Context context, ArrayList<ApprovalHistoryApprovalInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ApprovalHistoryApprovalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_list_row_sign_history_approval, parent, false);
        return new ApprovalHistoryApprovalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ApprovalHistoryApprovalViewHolder holder, int position) {
        ApprovalHistoryApprovalInfo item = items.get(position);

        bindStatus(holder.statusIcon, holder.statusText, item);
        bindAction(holder.typeText, item);
        holder.nameText.setText(item.getUserNm() + " " + item.getDutyNm());
        holder.approveTimeText.setText(item.getActionTime());
        holder.firstReadTimeText.setText(item.getViewTime());
        holder.lastReadTimeText.setText(item.getLastViewTime());
    }

    /**
     * Status "30" gives the approval icon with textcol20, and anything else gives the non-approval
     * icon with textcol21. The color is held as a resource id and resolved only when applied, and
     * the -1 start value is always replaced before use. For example, docLineSts "30" shows the
     * approval icon and "20" the non-approval one.
     */
    private void bindStatus(ImageView statusIcon, TextView statusText, ApprovalHistoryApprovalInfo item) {
        Drawable statusIconDrawable = null;
        int statusTextColor = -1;
        if(approvedLineSts.equals(item.getDocLineSts())) {
            statusIconDrawable = context.getResources().getDrawable(R.drawable.ico_sign_approval);
            statusTextColor = R.color.textcol20;
        } else {
            statusIconDrawable = context.getResources().getDrawable(R.drawable.ico_sign_nonapproval);
            statusTextColor = R.color.textcol21;
        }
        statusIcon.setImageDrawable(statusIconDrawable);
        statusText.setTextColor(context.getResources().getColor(statusTextColor));
        statusText.setText(item.getDocLineStsNm());
    }

    /**
     * Action "3000" gives the label_blue_read background with label_blue text, and any other
     * action gets the gray pair. Background and color are both set every time, so a reused row
     * never keeps the previous label style.
     */
    private void bindAction(TextView typeText, ApprovalHistoryApprovalInfo item){
        int statusBackground = -1;
        int statusTextColor = -1;
        if(approvedActId.equals(item.getActId())) {
            statusBackground = R.drawable.label_blue_read;
            statusTextColor = R.color.label_blue;
        } else {
            statusBackground = R.drawable.label_gray_read;
            statusTextColor = R.color.label_gray;
        }
        typeText.setBackgroundResource(statusBackground);
        typeText.setTextColor(context.getResources().getColor(statusTextColor));
        typeText.setText(item.getActNm());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a position in it.
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the row's views, looked up once at creation so that binding does no findViewById
     * calls.
     */
    public class ApprovalHistoryApprovalViewHolder extends RecyclerView.ViewHolder {

        private ImageView statusIcon;
        private TextView statusText;
        private TextView typeText;
        private TextView nameText;
        private TextView approveTimeText;
        private TextView firstReadTimeText;
        private TextView lastReadTimeText;

        public ApprovalHistoryApprovalViewHolder(View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            typeText = (TextView) itemView.findViewById(R.id.type);
            nameText = (TextView) itemView.findViewById(R.id.name);
            approveTimeText = (TextView) itemView.findViewById(R.id.approve_time);
            firstReadTimeText = (TextView) itemView.findViewById(R.id.first_read_time);
            lastReadTimeText = (TextView) itemView.findViewById(R.id.last_read_time);
        }
    }

}
