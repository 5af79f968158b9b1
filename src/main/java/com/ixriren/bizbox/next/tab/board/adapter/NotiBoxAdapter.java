/*
 * Binds board-box rows. Each row shows the box icon, the title, and an unread/total count coloured
 * by whether anything is unread. The row is marked selected when its board number matches the
 * selected item.
 */
package com.ixriren.bizbox.next.tab.board.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;

import java.util.List;

public class NotiBoxAdapter extends BoardAdapterBase<NotiBoxData> {

	public NotiBoxAdapter(Context context, int layout, List<NotiBoxData> data) {
		super(context, layout, data);
	}

	/**
	 * Only delegates to the base class and is marked deprecated in this adapter, as is
	 * isMoreEnabled below.
	 */
	@Override
	@Deprecated
	public void setMoreEnabled(boolean isMoreEnabled) {
		super.setMoreEnabled(isMoreEnabled);
	}

	@Override
	@Deprecated
	public boolean isMoreEnabled() {
		return super.isMoreEnabled();
	}

	@Override
	public void bindView(int position, NotiBoxData data, View view, ViewGroup parent) {

		ViewGroup llListBoxLayout = (ViewGroup) view.findViewById(R.id.ll_list_box_layout);
		ImageView ivBoxIcon = (ImageView) view.findViewById(R.id.iv_box_icon);
		TextView tvBoxName = (TextView) view.findViewById(R.id.tv_box_name);
		TextView tvBoxCount = (TextView) view.findViewById(R.id.tv_box_count);

		ivBoxIcon.setImageResource(data.getIcon());
		tvBoxName.setText(data.getBoard_title());

		int totalCount = data.getTotal_art_cnt();
		int noReadCount = data.getNot_read_cnt();

		// An unread count of zero or less uses textcol3, and any positive count uses textcol5.
		if (noReadCount <= 0) {
			tvBoxCount.setTextColor(getContext().getResources().getColor(R.color.textcol3));
		} else {
			tvBoxCount.setTextColor(getContext().getResources().getColor(R.color.textcol5));
		}

		// With 3 unread out of 10 total, the text is "3/10".
		tvBoxCount.setText(String.valueOf(noReadCount) + "/" + String.valueOf(totalCount));

		// Every branch sets the selected flag, so a recycled row cannot keep an earlier highlight.
		NotiBoxData selectedItem = getSelectedItem();
		if (selectedItem != null) {
			if (data.getBoardNo().equals(selectedItem.getBoardNo())) {
				llListBoxLayout.setSelected(true);
			} else {
				llListBoxLayout.setSelected(false);
			}
		} else {
			llListBoxLayout.setSelected(false);
		}
	}
}
