/*
 * Shows returned-document history rows in a RecyclerView and reports taps to an optional listener.
 * Each bind reads the employee view type from PreferenceStore to choose whether duty or grade
 * follows the user name. It then fills the date, the title, and the comment and attachment
 * indicators. Each holder registers itself as its row's click listener. On a tap, it looks up the
 * item at its current adapter position before forwarding it.
 */
package com.ixriren.bizbox.next.tab.sign.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.setting.data.EmpViewType;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalHistoryReturnInfo;

import java.util.ArrayList;

public class ApprovalHistoryReturnAdapter extends RecyclerView.Adapter<ApprovalHistoryReturnAdapter.ApprovalHistoryReturnViewHolder>{


    /** 컨텍스트 */
    private Context context;
    /** data set */
    private ArrayList<ApprovalHistoryReturnInfo> items;

    /** 아이템 클릭 리스너 */
    private OnItemClickListener listener;

    public ApprovalHistoryReturnAdapter(Context context, ArrayList<ApprovalHistoryReturnInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The listener is read at click time, so setting or replacing it later also applies to rows
     * already bound, and null stops forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ApprovalHistoryReturnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_list_row_sign_history_return, parent, false);

        return new ApprovalHistoryReturnViewHolder(view);
    }


    public void onBindViewHolder(ApprovalHistoryReturnViewHolder holder, int position) {
        ApprovalHistoryReturnInfo item = items.get(position);

        // Preferences are read on every bind, so a changed view type shows on the next bind.
        PreferenceStore prefStore = PreferenceStore.getInstance(context);
        String position_grade_title = "";
        EmpViewType empViewType = null;
        // A failing read is printed and leaves empViewType null. In that case the title stays
        // empty and the name line ends with a trailing space.
        try {
            empViewType = prefStore.getEmpViewType();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(empViewType != null) {
            String key = empViewType.getType();
            // Only the exact keys "Duty" and "Position" pick a title; any other key leaves it
            // empty.
            if (key.equals("Duty"))  { // 직책
                position_grade_title = item.getDutyNm();
            } else if (key.equals("Position")) { // 직위
                position_grade_title = item.getGradeNm();
            }
        }
        holder.nameText.setText(item.getUserNm() + " " + position_grade_title);
        holder.dateText.setText(item.getRepDt());
        holder.titleText.setText(item.getDocTtile());

        // Counts are compared as strings, so only the exact text "0" hides the comment block;
        // otherwise the count text is shown.
        if(item.getCommentCnt().equals("0")) {
            holder.commentLayout.setVisibility(View.GONE);
        }else{
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentText.setText(item.getCommentCnt());
        }

        // The same string test hides the attachment icon for "0" and shows it for any other value.
        if(item.getFileCnt().equals("0")) {
            holder.fileIcon.setVisibility(View.GONE);
        } else {
            holder.fileIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ApprovalHistoryReturnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText;
        private TextView dateText;
        private TextView titleText;

        private LinearLayout commentLayout;
        private TextView commentText;

        private ImageView fileIcon;

        public ApprovalHistoryReturnViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name);
            dateText = (TextView) itemView.findViewById(R.id.date);
            titleText = (TextView) itemView.findViewById(R.id.title);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            commentText = (TextView) itemView.findViewById(R.id.comment);
            fileIcon = (ImageView) itemView.findViewById(R.id.file);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row no longer maps to an adapter item, so the tap is dropped
            // rather than reading a wrong index.
            if(getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            ApprovalHistoryReturnInfo info = items.get(getAdapterPosition());
            // Null entries in the list are ignored.
            if (info == null) return;

            if(listener != null) {
                listener.onItemClick(view, info);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ApprovalHistoryReturnInfo info);
    }
}
