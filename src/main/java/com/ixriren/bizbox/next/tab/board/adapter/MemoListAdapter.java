/*
 * Binds memo rows. For each item, bindView sets the writer, send time and text, shows a reply icon
 * for items with data type 3 or 4, and sets the divider margins from the next item. It then
 * highlights the row whose art number matches the base class's selected item.
 */
package com.ixriren.bizbox.next.tab.board.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;

import java.util.Calendar;
import java.util.List;

public class MemoListAdapter extends BoardAdapterBase<ArtListData> {

	/**
	 * Created once in the constructor and passed to getDispSendDate on every bind, rather than a
	 * new instance per row.
	 */
	private Calendar calendar;
	/**
	 * When true, bindView leaves the divider's margins as they are. The constructor sets it to
	 * false.
	 */
	private boolean noDivider;

	public MemoListAdapter(Context context, int layout, List<ArtListData> data) {
		super(context, layout, data);
		calendar = Calendar.getInstance();
		noDivider = false;
	}

	public void setNoDivider(boolean bo){
		noDivider = bo;
	}
	@Override
	public void bindView(int position, ArtListData data, View view, ViewGroup parent) {
		ViewGroup llNotiListContents = (ViewGroup) view.findViewById(R.id.ll_noti_list_contents);


		if(!noDivider) {
			// 구분선 보이기 안 보이기
			View line = view.findViewById(R.id.view_w_line);
			// The last row has no next item, so nextData is null and the else branch sets both
			// margins to zero.
			ArtListData nextData = (position+1)<getCount()? getItem(position+1):null;
			LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) line.getLayoutParams();
			if (nextData != null && (nextData.getDataType() == 3 || nextData.getDataType() == 4)) {
				// 다음 항목이 답글이면 좌우 여백 적용
				int margin14px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, getContext().getResources().getDisplayMetrics());
				// margin14px is 14dp converted with the display density, e.g. 28px at density 2.0.
				// Both branches assign both margins, because a recycled row view keeps its earlier
				// values.
				lineParams.leftMargin = margin14px;
				lineParams.rightMargin = margin14px;
			} else {
				// 나머지
				lineParams.leftMargin = 0;
				lineParams.rightMargin = 0;
			}
		}

		// 쪽지 답글인 경우 표시 아이콘 추가
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon_re);
		if (data.getDataType() == 3 || data.getDataType() == 4) {
			ivIcon.setVisibility(View.VISIBLE);
		} else {
			ivIcon.setVisibility(View.GONE);
		}

		TextView tvName = (TextView) view.findViewById(R.id.tv_memo_writer);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_memo_time);
		TextView tvContents = (TextView) view.findViewById(R.id.tv_memo_contents);
		TextView tvCount = (TextView) view.findViewById(R.id.tv_noti_count);

		// 보낸사람 이름
		tvName.setText(data.getMbrName());
		// 보낸시간
		tvTime.setText(data.getDispSendDate(getContext(), calendar));
		// 쪽지 내용 표시
		tvContents.setText(data.getArtTitle());

		// Rows are matched by art number, not by reference, so a fresh copy of the selected item
		// still highlights its row. Every path sets the flag, so a recycled row loses any old
		// highlight.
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
