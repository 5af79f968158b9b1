/*
 * Binds rows for a consultation article list. For each item, bindView sets the reply icon from the
 * parent article number and read-dependent colours. It shows a "new" status only for unread new
 * items and a second status from the counseling flag. It also sets the notice label, the
 * attachment icon and an optional remark tag. It then marks the row selected when its art number
 * matches the selected item. The comment count view is never shown in this list.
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

public class NotiConsultAdapter extends BoardAdapterBase<ArtListData> {

	/**
	 * Created once and reused for each row's send-date text.
	 */
	private Calendar calendar;

	public NotiConsultAdapter(Context context, List<ArtListData> data) {
		super(context, R.layout.view_list_row_noti_list_consult, data);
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

		// Only the unread branch can set this to true, so read items never show the first status
		// view.
		boolean isVisibleStatus = false;

		if (StringUtils.isNotEmpty(data.getArt_parent_no())) {
			ivIconRe.setVisibility(View.VISIBLE);
		} else {
			ivIconRe.setVisibility(View.GONE);
		}

		// Unread rows use textcol2 for the name and tag and textcol1 for the notice label. Read
		// rows switch these to textcol3 and textcol_to_red. Both branches set all three colours,
		// so recycled views never keep another row's colours.
		if (data.getReadYn() == DefaultData.BOOLEAN.N) {
			int contantsColor = getContext().getResources().getColor(R.color.textcol2);
			tvName.setTextColor(contantsColor);
			tvTag.setTextColor(contantsColor);

			int dateColor = getContext().getResources().getColor(R.color.textcol1);
			tvRequiredRead.setTextColor(dateColor);

			if (data.getIsNewYn() == DefaultData.BOOLEAN.Y) {
				isVisibleStatus = true;
			} else {
				isVisibleStatus = false;
			}
		} else {
			int contantsColor = getContext().getResources().getColor(R.color.textcol3);
			tvName.setTextColor(contantsColor);
			tvTag.setTextColor(contantsColor);

			int dateColor = getContext().getResources().getColor(R.color.textcol_to_red);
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
		tvCount.setVisibility(View.GONE);
		// The count view is always hidden and emptied, whatever the item's reply count is.
		tvCount.setText("");
		// 파일첨부표시
		if (data.getAddFileYn() == DefaultData.BOOLEAN.Y) {
			ivFile.setVisibility(View.VISIBLE);
		} else {
			ivFile.setVisibility(View.GONE);
		}

		// The tag needs both a remark object and non-empty remark text. Otherwise it is hidden
		// with GONE and takes no space.
		if (data.getCat_remark() != null && StringUtils.isNotEmpty(data.getCat_remark().getArt_remark())) {
			tvTag.setText(data.getCat_remark().getArt_remark());
			tvTag.setVisibility(View.VISIBLE);
		} else {
			tvTag.setVisibility(View.GONE);
		}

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
