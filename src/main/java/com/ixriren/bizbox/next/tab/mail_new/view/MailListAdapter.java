/*
 * An adapter that binds mail list rows. In selection mode, each row's check mark and selected
 * state follow the item's check flag. Otherwise only the row whose muid equals selectedItem is
 * highlighted. It also sets the read or unread icon, the sender or recipient, the send date, the
 * attachment icon and a preview. clear also drops selectedItem, and findItemByMuid looks up a row
 * by muid.
 */
package com.ixriren.bizbox.next.tab.mail_new.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.Calendar;
import java.util.List;

public class MailListAdapter extends BaseListAdapter<MailListViewDefine> {
	
	/**
	 * Set through the setPending override; true switches rows to check-mark display.
	 */
	private boolean selectionMode;
	
	/**
	 * Highlighted row outside selection mode, matched by muid rather than by reference.
	 */
	private MailListViewDefine selectedItem;
	
	/**
	 * One Calendar shared by every row's date formatting.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * True shows the To field in the sender column.
	 */
	private boolean showRecipient;
	
	public MailListAdapter(Context context, int layoutId, List<MailListViewDefine> items) {
		super(context, layoutId, items);
	}
	
	@Override
	public void setPending(boolean pending) {
		this.selectionMode = pending;
	}

	@Override
	public void bindView(int position, MailListViewDefine item, View v, ViewGroup parent) {
		
		View box_ll = v.findViewById(R.id.ll_list_box);
		ImageView isCheck_iv = (ImageView) v.findViewById(R.id.iv_mail_check);
		ImageView fromIcon_iv = (ImageView) v.findViewById(R.id.iv_mail_from);
		TextView from_tv = (TextView) v.findViewById(R.id.tv_mail_sender);
		TextView time_tv = (TextView) v.findViewById(R.id.tv_mail_time);
		TextView title_tv = (TextView) v.findViewById(R.id.tv_mail_title);
		TextView content_tv = (TextView) v.findViewById(R.id.tv_mail_content);
		
		View file_iv = v.findViewById(R.id.iv_mail_file);
		
		if (selectionMode) {
			if (item.isCheckItem()) {
				isCheck_iv.setVisibility(View.VISIBLE);
			} else {
				isCheck_iv.setVisibility(View.GONE);
			}
			
			box_ll.setSelected(item.isCheckItem());	
		}
		else {
			// Comparing muid keeps a reloaded copy of the same mail highlighted.
			if (selectedItem != null && selectedItem.getMuid() == item.getMuid()) {
				box_ll.setSelected(true);
			}
			else {
				box_ll.setSelected(false);
			}
			isCheck_iv.setVisibility(View.GONE);
		}
		
		
		// A seen value of 0 picks the unread icon. The text colours are set the same way in both
		// branches; only the icon differs.
		if (item.getSeen() == 0) {
			fromIcon_iv.setImageResource(R.drawable.ico_mail_unread);
			int color = getContext().getResources().getColor(R.color.textcol2);
			from_tv.setTextColor(item.getMailAddressTextColor(getContext(), color));
			title_tv.setTextColor(color);
			color = getContext().getResources().getColor(R.color.textcol3);
			time_tv.setTextColor(color);
			content_tv.setTextColor(color);
		} else {
			fromIcon_iv.setImageResource(R.drawable.ico_mail_read);
			int color = getContext().getResources().getColor(R.color.textcol2);
			from_tv.setTextColor(item.getMailAddressTextColor(getContext(), color));
			title_tv.setTextColor(color);
			color = getContext().getResources().getColor(R.color.textcol3);
			time_tv.setTextColor(color);
			content_tv.setTextColor(color);
		}
		
		if (showRecipient) {
			from_tv.setText(item.getTo());
		} else {
			from_tv.setText(item.getFrom());
			
		}
		
		time_tv.setText(item.getDispSendDate(getContext(), calendar));
		title_tv.setText(item.getSubject());
		// The attachment icon is toggled both ways because rows are recycled.
		if (item.isAttach()) {
			file_iv.setVisibility(View.VISIBLE);
		} else {
			file_iv.setVisibility(View.GONE);
		}
		
		content_tv.setText(item.getContext());
		
	}

	@Override
	public void clear() {
		// Dropping selectedItem stops a stale highlight from reappearing after new data loads.
		super.clear();
		selectedItem = null;
	}

	public void setShowRecipient(boolean showRecipient) {
		this.showRecipient = showRecipient;
	}

	public boolean isShowRecipient() {
		return showRecipient;
	}

	/**
	 * Linear scan that skips null items and muid -1. It returns the first match, or null when the
	 * list is empty or nothing matches.
	 */
	public MailListViewDefine findItemByMuid(long muid) {
		
		if (isEmpty()) return null;
		
		MailListViewDefine data = null;
		
		for (int i = 0; i < getCount(); i++) {
			MailListViewDefine item = getItem(i);
			
			if (item == null) continue;
			if (item.getMuid() == -1) continue;
			
			if (item.getMuid() == muid) {
				data = item;
				break;
			}
		}
		
		return data;
	}
	
	public void setSelectedItem(MailListViewDefine selectedItem) {
		this.selectedItem = selectedItem;
	}
	
}
