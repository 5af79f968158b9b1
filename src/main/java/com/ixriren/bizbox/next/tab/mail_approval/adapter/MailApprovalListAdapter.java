/*
 * Binds approval-mail rows to a recycled list row layout, filling text fields from each
 * AMailListData and switching labels and the last column by the list's ApprovalMail state. The
 * state comes from setMailState and defaults to WAIT. Row highlighting follows one of two rules:
 * when pending is set, each item's own check flag drives it; otherwise it comes from the single
 * mail passed to setSelectedMail. Status codes are turned into text by getStatusLabel, and the
 * approver column is passed through formatStatusText so marker words become localized text.
 */
package com.ixriren.bizbox.next.tab.mail_approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailListData;
import com.ixriren.bizbox.next.tab.mail_approval.data.ApprovalMail;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

public class MailApprovalListAdapter extends BaseListAdapter<AMailListData> {
	
	/**
	 * Which tab the list shows; the end of bindView reads it to pick the time or result column.
	 */
	private ApprovalMail mailState;
	/**
	 * Mail highlighted outside pending mode, matched by mailSeq rather than by object identity.
	 */
	private AMailListData selectedMail;

	public MailApprovalListAdapter(Context context, int resource, List<AMailListData> list) {
		super(context, resource, list);
		mailState = ApprovalMail.WAIT;
	}

	public void setMailState(ApprovalMail state) {
		mailState = state;
	}

	@Override
	public void bindView(int position, AMailListData data, View convertView, ViewGroup parent) {
		// Row container whose selected state carries the highlight.
		View listItem = convertView.findViewById(R.id.ll_list_box);
		
		ImageView ivCheckIcon = (ImageView) convertView.findViewById(R.id.iv_mail_check);
		TextView tvApprovers = (TextView) convertView.findViewById(R.id.tv_mail_approvers);
		TextView tvApprover = (TextView) convertView.findViewById(R.id.tv_mail_approver);
		TextView tvUser = (TextView) convertView.findViewById(R.id.tv_mail_user);
		TextView tvSubject = (TextView) convertView.findViewById(R.id.tv_mail_subject);
		TextView tvPolicy_type = (TextView) convertView.findViewById(R.id.tv_mail_policy_type);
		TextView tvMailTime = (TextView) convertView.findViewById(R.id.tv_mail_time);
		TextView tvTimeorResult = (TextView) convertView.findViewById(R.id.tv_mail_timeorresult);

		// The three labels and the result row are reset on every bind because row views are
		// recycled. The PROCESS branch changes two labels and REQUEST hides the result row, so a
		// reused row would otherwise keep the previous state's look.
		TextView tvApproverLabel = (TextView) convertView.findViewById(R.id.tv_mail_approver_label);
		tvApproverLabel.setText(R.string.mail_approver_name);
		TextView tvTimeLabel = (TextView) convertView.findViewById(R.id.tv_mail_time_label);
		tvTimeLabel.setText(R.string.mail_send_date);
		TextView tvTimeResultLabel = (TextView) convertView.findViewById(R.id.tv_mail_timeorresult_label);
		tvTimeResultLabel.setText(R.string.mail_approve_result);
		LinearLayout llTimeResultLabel = (LinearLayout) convertView.findViewById(R.id.ll_mail_timeorresult_label);
		llTimeResultLabel.setVisibility(View.VISIBLE);

		// In pending mode the check icon and the highlight mirror the item's own check flag, so
		// several rows can be marked at once.
		if (pending) {
			if(data.isCheckItem()){
				ivCheckIcon.setVisibility(View.VISIBLE);
			}else{
				ivCheckIcon.setVisibility(View.GONE);
			}
			listItem.setSelected(data.isCheckItem());
		}else{
			ivCheckIcon.setVisibility(View.GONE);
			// Outside pending mode at most one row is highlighted, the one whose mailSeq equals
			// that of selectedMail; with no selection none is highlighted.
			if(selectedMail != null && selectedMail.getMailSeq() == data.getMailSeq()){
				listItem.setSelected(true);
			}else {
				listItem.setSelected(false);
			}
		}

		tvApprovers.setText(data.getApprovers());
		tvApprover.setText(formatStatusText(data.getApprover()));
		tvUser.setText(data.getUser());
		tvSubject.setText(data.getSubject());
		tvPolicy_type.setText(data.getPolicy_type());
		tvMailTime.setText(data.getRfc822Date());

		// The last column depends on the state: WAIT shows the return time under the finish-date
		// label, REQUEST hides the column entirely, and PROCESS and COMPLETE show the status text.
		// PROCESS also relabels the approver and time columns.
		if (mailState ==  ApprovalMail.WAIT) {
			tvTimeResultLabel.setText(R.string.mail_approve_finish_date);
			tvTimeorResult.setText(data.getReturntime());
		} else if (mailState == ApprovalMail.REQUEST)  {
			llTimeResultLabel.setVisibility(View.GONE);
			tvTimeResultLabel.setText("");
			tvTimeorResult.setText("");
		} else if (mailState == ApprovalMail.PROCESS) {
			tvApproverLabel.setText(R.string.mail_approver_pname);
			tvTimeLabel.setText(R.string.mail_process_date);
			int status = data.getStatus();
			tvTimeorResult.setText(getStatusLabel(status));

		} else if (mailState == ApprovalMail.COMPLETE) {
			int status = data.getStatus();
			tvTimeorResult.setText(getStatusLabel(status));
		}
	}

    /**
     * Maps a status code to a label: 0 gives the request text, 1 approval, 2 return and -1 cancel.
     * Any other code, for example 3, keeps the request text set on the first line.
     */
    private String getStatusLabel(int status) {
		String text = context.getString(R.string.mail_approve_request);
		
        if (status == 0) {
			text = context.getString(R.string.mail_approve_request);
        } else if (status == 1) {
			text = context.getString(R.string.mail_approval);
        } else if (status == 2) {
			text = context.getString(R.string.mail_return);
        } else if (status == -1) {
			text = context.getString(R.string.cancel);
		}
        
        return text;
	}

	/**
	 * 승인자 또는 참조자 리스트 중 자동반려, 자동 승인, 결재권자결재 문구
	 */
	private String formatStatusText(String value) {
		// Null or empty input yields an empty string rather than null.
		String result = "";

		if (StringUtils.isNotEmpty(value)) {
			String key = "";
			String text = "";
			// Only the first marker found is replaced, checked in the order AutoReturn,
			// AutoApproval, approvaladmin. For "AutoReturn/AutoApproval" only AutoReturn becomes
			// localized text, but every occurrence of that one marker is replaced.
			if (value.contains("AutoReturn")) {
				key = "AutoReturn";
				text = context.getString(R.string.mail_auto_return);
			}else if (value.contains("AutoApproval")) {
				key = "AutoApproval";
				text = context.getString(R.string.mail_auto_approve);
			}else if (value.contains("approvaladmin")) {
				key = "approvaladmin";
				text = context.getString(R.string.mail_approve_admin);
			}

			// With no marker, or an empty localized string, the value is shown unchanged.
			if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(text)) {
				result = value.replace(key, text);
			}else{
				result = value;
			}
		}

		return result;
	}

	public void setSelectedMail(AMailListData selectedMail) {
		this.selectedMail = selectedMail;
		// Redraws all rows so the previous highlight clears and the new one appears.
		notifyDataSetChanged();
	}
}
