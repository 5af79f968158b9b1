/*
 * Binds one plain text row of a notice list: sender, send time, title, reply count, attachment
 * icon, required-read label and the name of the board the article belongs to. Each view is set in
 * both directions on every call, so a recycled row keeps nothing from the article it showed
 * before. The row is marked selected when its article number matches the adapter's selected item.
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

public class NotiListAdapter2 extends BoardAdapterBase<ArtListData> {

	/**
	 * Created once with the adapter and reused for every row's send-date text.
	 */
	private Calendar calendar;
	
	public NotiListAdapter2(Context context, int resourceId, List<ArtListData> items) {
		super(context, resourceId, items);
		this.calendar = Calendar.getInstance();
	}

	@Override
	public void bindView(int position, ArtListData item, View v, ViewGroup parent) {
		final ViewGroup contents = (ViewGroup) v.findViewById(R.id.ll_noti_contents);
		TextView name = (TextView) v.findViewById(R.id.tv_noti_name); 
		TextView status01 = (TextView) v.findViewById(R.id.tv_noti_status01); 
		TextView status02 = (TextView) v.findViewById(R.id.tv_noti_status02); 
		TextView time = (TextView) v.findViewById(R.id.tv_noti_time); 
		TextView requiredRead = (TextView) v.findViewById(R.id.tv_noti_required_read); 
		TextView title = (TextView) v.findViewById(R.id.tv_noti_title); 
		TextView count = (TextView) v.findViewById(R.id.tv_noti_count); 
		View attFile = v.findViewById(R.id.iv_noti_file); 
		TextView boardName = (TextView) v.findViewById(R.id.tv_noti_board_name); 
		
		// isNew is set only for unread items, so a read item never shows the new badge even when
		// isNewYn is Y.
		boolean isNew = false;
		if(item.getReadYn() == DefaultData.BOOLEAN.N) {
			int color = getContext().getResources().getColor(R.color.textcol2);
			name.setTextColor(color);
			title.setTextColor(color);
			boardName.setTextColor(getContext().getResources().getColor(R.color.textcol3));
			requiredRead.setTextColor(getContext().getResources().getColor(R.color.textcol1));
			
			isNew = (item.getIsNewYn() == DefaultData.BOOLEAN.Y);
		} else {
			int color = getContext().getResources().getColor(R.color.textcol3);
			name.setTextColor(color);
			title.setTextColor(color);
			boardName.setTextColor(getContext().getResources().getColor(R.color.textcol4));
			requiredRead.setTextColor(getContext().getResources().getColor(R.color.textcol_to_red));
		}
		
		name.setText(item.getMbrName());
		if(isNew) {
			status01.setVisibility(View.VISIBLE);
		} else {
			status01.setVisibility(View.GONE);
		}
		if(item.getCounseling_ok() == DefaultData.BOOLEAN.Y) {
			status02.setVisibility(View.VISIBLE);
		} else {
			status02.setVisibility(View.GONE);
		}
		
		time.setText(item.getDispSendDate(getContext(), calendar));
		
		// Notice articles show the required-read label, with label_red while unread and
		// label_red_read afterward; other articles hide it.
		if(item.getNotice_yn() == DefaultData.BOOLEAN.Y) {
			if(item.getReadYn() == DefaultData.BOOLEAN.N) {
				requiredRead.setBackground(getContext().getResources().getDrawable(R.drawable.label_red));
			} else {
				requiredRead.setBackground(getContext().getResources().getDrawable(R.drawable.label_red_read));
			}
			requiredRead.setVisibility(View.VISIBLE);
		} else {
			requiredRead.setVisibility(View.GONE);
		}

		title.setText(item.getArtTitle());
		
		// Counts over 99 read "99+", so 120 shows "99+" and 5 shows "5". Zero hides the badge and
		// empties its text.
		int replyCnt = item.getReplyCnt();
		if(replyCnt > 0) {
			count.setVisibility(View.VISIBLE);
			count.setText(replyCnt > 99 ? "99+" : String.valueOf(replyCnt));
		} else {
			count.setVisibility(View.GONE);
			count.setText("");
		}
		
		if(item.getAddFileYn() == DefaultData.BOOLEAN.Y) {
			attFile.setVisibility(View.VISIBLE);
		} else {
			attFile.setVisibility(View.GONE);
		}
		
		// An empty board title hides the board name and sets its text to null, so an earlier row's
		// name does not linger.
		String boardTitle = item.getBoard_title();
		if(StringUtils.isNotEmpty(boardTitle)) {
			boardName.setVisibility(View.VISIBLE);
			boardName.setText(boardTitle);
		} else {
			boardName.setVisibility(View.GONE);
			boardName.setText(null);
		}

		ArtListData selectedItem = this.getSelectedItem();
		if(selectedItem != null && item.getArtNo().equals(selectedItem.getArtNo())) {
			contents.setSelected(true);
		} else {
			contents.setSelected(false);
		}
	}

}
