/*
 * Binds issue list rows, turning a one-letter status code into a localized label, reformatting the
 * creation timestamp with a localized pattern, and showing the title and contents.
 */
package com.ixriren.bizbox.next.tab.wms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsIssueListData;

import java.util.List;

/**
 * 이슈목록 리스트 어댑터
 *
 */
public class IssueListAdapter extends BaseListAdapter<WmsIssueListData> {
	/**
	 * Source pattern of createDate: four-digit year, month, day, hour of day in the 1–24 range
	 * (kk), then minutes, twelve digits in all.
	 */
	public static final String DATE_TIME_FORMAT = "yyyyMMddkkmm";

	public IssueListAdapter(Context context, int resId, List<WmsIssueListData> issueList) {
		super(context, resId, issueList);
	}

	@Override
	public void bindView(int pos, final WmsIssueListData issueListData, View view, ViewGroup parent) {
		
		TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		
		// The status text is written only when a status code is present.
		if (StringUtils.isNotEmpty(issueListData.getIssueStatus())) {
			
			String status = "";
			// Only C, U and D map to labels; any other non-empty code sets empty text.
			if (issueListData.getIssueStatus().equals("C")) {
				status = getContext().getString(R.string.wms_issue_c);
			} else if (issueListData.getIssueStatus().equals("U")) {
				status = getContext().getString(R.string.wms_issue_u);
			} else if (issueListData.getIssueStatus().equals("D")) {
				status = getContext().getString(R.string.wms_issue_d);
			}
			tvStatus.setText(status);
		}

		
		// The date text is set only when createDate is non-empty; the target pattern comes from
		// the wms_issulist_date string resource.
		if (StringUtils.isNotEmpty(issueListData.getCreateDate())) {
			String format = getContext().getString(R.string.wms_issulist_date);
			tvDate.setText(StringUtils.convertDateFormat(issueListData.getCreateDate(), DATE_TIME_FORMAT, format));
		}
		
		// Title and contents are always written, with an empty string when the value is absent.
		if (StringUtils.isNotEmpty(issueListData.getTitle())) {
			tvTitle.setText(issueListData.getTitle());
		} else {
			tvTitle.setText("");
		}
		
		if (StringUtils.isNotEmpty(issueListData.getContents())) {
			tvContent.setText(issueListData.getContents());
		} else {
			tvContent.setText("");
		}
		
	}

}
