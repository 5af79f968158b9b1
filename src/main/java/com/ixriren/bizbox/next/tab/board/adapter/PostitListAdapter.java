/*
 * Binds one sticky-note row: recipient, text, writer label, write date and an item-chosen
 * background colour. A delete button routes its clicks to the listener given at construction.
 */
package com.ixriren.bizbox.next.tab.board.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;

import java.util.List;

public class PostitListAdapter extends BoardAdapterBase<ArtListData> {

	private View.OnClickListener clickListener;
	/**
	 * Pattern handed to StringUtils.formatDate together with the noti_list_date string when the
	 * write date is shown.
	 */
	private final String dateFormat = "yyyyMMddHHmmss";

	public PostitListAdapter(Context context, List<ArtListData> items, View.OnClickListener onClick) {
		super(context, R.layout.view_list_row_noti_list_postit, items);
		this.clickListener = onClick;
	}

	/**
	 * Without a listener, the delete button of a deletable note still appears, but its clicks have
	 * no handler.
	 */
	public PostitListAdapter(Context context, List<ArtListData> items) {
		this(context, items, null);
	}
	
	@Override
	public void bindView(int position, ArtListData item, View v, ViewGroup parent) {
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.ll_postit_item);
		TextView receiver = (TextView) v.findViewById(R.id.tv_receiver);
		TextView contents = (TextView) v.findViewById(R.id.tv_postit_contents);
		TextView writer = (TextView) v.findViewById(R.id.tv_postit_writer);
		TextView writeDate = (TextView) v.findViewById(R.id.tv_postit_write_date);
		ImageView delete = (ImageView) v.findViewById(R.id.iv_postit_delete);
		
		// The article number is stored as the button's tag so the shared click listener can tell
		// which note was clicked.
		delete.setTag(item.getArtNo());
		// Only items whose data type is 1 show the delete button; other types hide it.
		if(item.getDataType() == 1) {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(this.clickListener);
		} else {
			delete.setVisibility(View.GONE);
		}

		receiver.setText(item.getTargetNm());
		contents.setText(item.getArtTitle());
		writer.setText(getContext().getString(R.string.noti_writer) + " " + item.getMbrName());

		linearLayout.setBackgroundResource(item.getEtx1ColorVal().getResourceId());
		writeDate.setText(StringUtils.formatDate(item.getWriteDate(), dateFormat, getContext().getString(R.string.noti_list_date)));


	}

}
