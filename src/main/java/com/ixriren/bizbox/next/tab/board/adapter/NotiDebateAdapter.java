/*
 * Binds rows for a debate article list. For each item, bindView sets the reply icon from the
 * parent article number and read-dependent colours for the name, title, remark tag and notice
 * label. It shows a "new" status only for unread new items and a second status from the counseling
 * flag. It also fills the notice label, a reply count capped at 99+, the attachment icon, the
 * remark tag and the two debate counts. Finally it marks the row selected when its art number
 * matches the selected item.
 */
package com.ixriren.bizbox.next.tab.board.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;
import com.ixriren.bizbox.next.tab.data.DefaultData;

import java.util.Calendar;
import java.util.List;

public class NotiDebateAdapter extends BoardAdapterBase<ArtListData> {

	/**
	 * Created once and reused for each row's send-date text.
	 */
	private Calendar calendar;

	public NotiDebateAdapter(Context context, List<ArtListData> data) {
		super(context, R.layout.view_list_row_noti_list_debate, data);
		calendar = Calendar.getInstance();
	}

	@Override
	public void bindView(int position, ArtListData data, View view, ViewGroup parent) {

		ViewGroup llNotiListContents = (ViewGroup) view.findViewById(R.id.ll_noti_list_contents);
		View ivIconRe = view.findViewById(R.id.iv_icon_re);
		TextView tvName = (TextView) view.findViewById(R.id.tv_noti_name);
		View tvStatus01 = view.findViewById(R.id.tv_noti_status01);
        View tvStatus02 = view.findViewById(R.id.tv_noti_status02);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_noti_time);
		TextView tvRequiredRead = (TextView) view.findViewById(R.id.tv_noti_required_read);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_noti_title);
		TextView tvCount = (TextView) view.findViewById(R.id.tv_noti_count);
        View ivFile = view.findViewById(R.id.iv_noti_file);
		TextView tvTag = (TextView) view.findViewById(R.id.tv_noti_art_remark);
		TextView tvGoodCount = (TextView) view.findViewById(R.id.tv_good_count);
		TextView tvBadCount = (TextView) view.findViewById(R.id.tv_bad_count);

		// Only the unread branch can set this to true, so read items never show the first status
		// view.
		boolean isVisibleStatus = false;

		if (StringUtils.isNotEmpty(data.getArt_parent_no())) {
			ivIconRe.setVisibility(View.VISIBLE);
		} else {
			ivIconRe.setVisibility(View.GONE);
		}

		// Unread rows use textcol2 for the name and title, textcol3 for the tag and textcol1 for
		// the notice label. Read rows use textcol3, textcol4 and textcol_to_red. dateColor is
		// reused: the tag is coloured before it is overwritten, so these lines must stay in this
		// order.
		if (data.getReadYn() == DefaultData.BOOLEAN.N) {
			int contantsColor = getContext().getResources().getColor(R.color.textcol2);
			tvName.setTextColor(contantsColor);
			tvTitle.setTextColor(contantsColor);

			int dateColor = getContext().getResources().getColor(R.color.textcol3);
			tvTag.setTextColor(dateColor);

			dateColor = getContext().getResources().getColor(R.color.textcol1);
			tvRequiredRead.setTextColor(dateColor);

			if (data.getIsNewYn() == DefaultData.BOOLEAN.Y) {
				isVisibleStatus = true;
			} else {
				isVisibleStatus = false;
			}
		} else {
			int contantsColor = getContext().getResources().getColor(R.color.textcol3);
			tvName.setTextColor(contantsColor);
			tvTitle.setTextColor(contantsColor);

			int dateColor = getContext().getResources().getColor(R.color.textcol4);
			tvTag.setTextColor(dateColor);

			dateColor = getContext().getResources().getColor(R.color.textcol_to_red);
			tvRequiredRead.setTextColor(dateColor);

			isVisibleStatus = false;
		}
		// 처리상태 표시
		tvName.setText(data.getMbrName());

		if (isVisibleStatus) {
			tvStatus01.setVisibility(View.VISIBLE);
		} else {
			tvStatus01.setVisibility(View.GONE);
		}

		if(data.getCounseling_ok() == DefaultData.BOOLEAN.Y){
			tvStatus02.setVisibility(View.VISIBLE);
		}else{
			tvStatus02.setVisibility(View.GONE);
		}

		// 보낸시간
		tvTime.setText(data.getDispSendDate(getContext(), calendar));
		// 필독여부 표시
		if (data.getNotice_yn() == DefaultData.BOOLEAN.Y) {
			// The notice label background follows the read state: label_red while unread,
			// label_red_read once read.
			if (data.getReadYn() == DefaultData.BOOLEAN.N) {
				tvRequiredRead.setBackground(getContext().getResources().getDrawable(R.drawable.label_red));
			} else {
				tvRequiredRead.setBackground(getContext().getResources().getDrawable(R.drawable.label_red_read));
			}
			tvRequiredRead.setVisibility(View.VISIBLE);
		} else {
			tvRequiredRead.setVisibility(View.GONE);
		}
		// 제목 표시
		tvTitle.setText(data.getArtTitle());
		// 댓글 갯수 표시
		int replyCnt = data.getReplyCnt();
		// Counts above 99 collapse to "99+". For example, 7 shows "7" and 150 shows "99+". Zero or
		// a negative count hides the view and clears its text, so a recycled row shows no stale
		// number.
		if (replyCnt > 0) {
			tvCount.setVisibility(View.VISIBLE);
			tvCount.setText(replyCnt > 99 ? "99+" : String.valueOf(replyCnt));
		} else {
			tvCount.setVisibility(View.GONE);
			tvCount.setText("");
		}
		// 파일첨부표시
		if (data.getAddFileYn() == DefaultData.BOOLEAN.Y) {
			ivFile.setVisibility(View.VISIBLE);
		} else {
			ivFile.setVisibility(View.GONE);
		}

		if (data.getCat_remark() != null && StringUtils.isNotEmpty(data.getCat_remark().getArt_remark())) {
			tvTag.setText(data.getCat_remark().getArt_remark());
			tvTag.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the tag's space in the layout, unlike the GONE used for a missing
			// remark in the consultation list.
			tvTag.setVisibility(View.INVISIBLE);
		}

		// 토론 찬반 갯수 표시
		tvGoodCount.setText(data.getApp_cnt());
		tvBadCount.setText(data.getOpp_cnt());

		// Rows are matched by art number, and every path sets the flag, so recycled rows lose an
		// old highlight.
		ArtListData selectedItem = getSelectedItem();
		if (selectedItem != null) {
			if (data.getArtNo().equals(selectedItem.getArtNo())) {
				llNotiListContents.setSelected(true);
			} else {
				llNotiListContents.setSelected(false);
			}
		} else {
			llNotiListContents.setSelected(false);
		}
	}
}
