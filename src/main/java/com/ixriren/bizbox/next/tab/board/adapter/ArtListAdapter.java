/*
 * Fills one board article row in a list from a single ArtListData in bindView. It sets the reply
 * marker, writer name, time, required-read label, title, reply count, attachment icon and
 * selection highlight. Text colors and the new badge depend on the read flag. The highlight
 * compares the row's article number with the selected item kept by BoardAdapterBase.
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

/**
 * 게시글 list에서 사용하는 adapter
 *
 */
public class ArtListAdapter extends BoardAdapterBase<ArtListData> {

	/**
	 * Created once in the constructor and handed to getDispSendDate on every bind, so all rows
	 * reuse one Calendar instead of making a new one each time.
	 */
	private Calendar calendar;

	public ArtListAdapter(Context context, int resourceId, List<ArtListData> data) {
		super(context, resourceId, data);
		calendar = Calendar.getInstance();
	}

	@Override
	public void bindView(int position, ArtListData data, View convertView, ViewGroup parent){
		// Views are looked up on every bind. A row view may be reused for another item, so every
		// branch below sets visibility, color or selection in both directions.
		ViewGroup listContentLayout = (ViewGroup) convertView.findViewById(R.id.ll_noti_list_contents);
		View reImage = convertView.findViewById(R.id.iv_icon_re);
		TextView name = (TextView) convertView.findViewById(R.id.tv_noti_name);
		View status01 = convertView.findViewById(R.id.tv_noti_status01);
		View status02 = convertView.findViewById(R.id.tv_noti_status02);
		TextView time = (TextView) convertView.findViewById(R.id.tv_noti_time);
		TextView requiredRead = (TextView) convertView.findViewById(R.id.tv_noti_required_read);
		TextView title = (TextView) convertView.findViewById(R.id.tv_noti_title);
		TextView countView = (TextView) convertView.findViewById(R.id.tv_noti_count);
		View imageFile = convertView.findViewById(R.id.iv_noti_file);
		
		// 답글일 경우에 re이미지를 추가
		if(StringUtils.isNotEmpty(data.getArt_parent_no())) {
			reImage.setVisibility(View.VISIBLE);
		} else {
			reImage.setVisibility(View.GONE);
		}
		
		
		// 읽음 여부에 따라 글자색 변경
		boolean isNew = false;
		// Unread rows use textcol2 for name and title and textcol1 for the label, while read rows
		// use textcol3 and textcol_to_red. isNew is set only in the unread branch, so a read
		// article never shows the new badge even when isNewYn is Y.
		if(data.getReadYn() == DefaultData.BOOLEAN.N) {
			// 아직 읽지 않았다.
			int grayCol = getContext().getResources().getColor(R.color.textcol2);
			name.setTextColor(grayCol);
			title.setTextColor(grayCol);
			requiredRead.setTextColor(getContext().getResources().getColor(R.color.textcol1));
			isNew = data.getIsNewYn() == DefaultData.BOOLEAN.Y;
		} else {
			int blackCol = getContext().getResources().getColor(R.color.textcol3);
			name.setTextColor(blackCol);
			title.setTextColor(blackCol);
			requiredRead.setTextColor(getContext().getResources().getColor(R.color.textcol_to_red));
		}
		name.setText(data.getMbrName());
		
		if(isNew) {
			status01.setVisibility(View.VISIBLE);
		} else {
			status01.setVisibility(View.GONE);
		}
		// The second status view is hidden on every bind.
		status02.setVisibility(View.GONE);
	
		time.setText(data.getDispSendDate(getContext(), calendar));
		
		// The required-read label is shown only when notice_yn is Y, and its background follows
		// the read flag.
		if(data.getNotice_yn() == DefaultData.BOOLEAN.Y) {
			// 필수읽기
			if(data.getReadYn() == DefaultData.BOOLEAN.N) {
				// 아직 읽지 않았다.
				requiredRead.setBackground(getContext().getResources().getDrawable(R.drawable.label_red));
			} else {
				// 읽었다
				requiredRead.setBackground(getContext().getResources().getDrawable(R.drawable.label_red_read));
			}
			requiredRead.setVisibility(View.VISIBLE);
		} else {
			requiredRead.setVisibility(View.GONE);
		}
		title.setText(data.getArtTitle());
		// 댓글
		int replyCount = data.getReplyCnt();
		
		// Counts above 99 are capped: 150 shows "99+" and 99 shows "99". A count of 0 or less
		// hides the view and clears its text.
		if((replyCount) > 0) {
			countView.setVisibility(View.VISIBLE);
			countView.setText(replyCount > 99 ? "99+" : String.valueOf(replyCount));
		} else {
			countView.setVisibility(View.GONE);
			countView.setText("");
		}
		
		if(data.getAddFileYn() == DefaultData.BOOLEAN.Y) {
			imageFile.setVisibility(View.VISIBLE);
		} else {
			imageFile.setVisibility(View.GONE);
		}
		
		// The highlight matches by article number, not object identity, so a freshly loaded copy
		// of the selected article is still marked. With no selection, every row is unselected.
		ArtListData selectedItem = getSelectedItem();
		
		if(selectedItem != null &&
				data.getArtNo().equals(selectedItem.getArtNo())) {
			listContentLayout.setSelected(true);
		} else {
			listContentLayout.setSelected(false);
		}
		
	}

	
}
