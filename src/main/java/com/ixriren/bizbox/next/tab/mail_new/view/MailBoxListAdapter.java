/*
 * An adapter that binds mail box tree rows with depth indentation, an icon, a name, unread and
 * total counts, and an optional trash button. The trash button appears only when treshEnabled is
 * set, the protocol context reports "P333", the box sequence is not -2 and the box is not the
 * approval box. A click on it reads the MailBoxData stored in the button's tag and passes it to
 * the listener with MAIL_BOX_TRESH. findBoxDataBySeq looks up a box's data by sequence number.
 */
package com.ixriren.bizbox.next.tab.mail_new.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.mail_new.response.MailBoxListResponse;
import com.ixriren.bizbox.next.tab.mail_new.response.MailBoxListResponse.MailBoxTreeData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

public class MailBoxListAdapter extends BaseListAdapter<MailBoxListResponse.MailBoxTreeData> {

	/**
	 * Receives trash clicks; when null, clicks do nothing.
	 */
	private OnBoxActionListener listener;
	
	/**
	 * When true, bindView leaves the count text empty.
	 */
	private boolean hideCount;
	
	/**
	 * Pixels of left indent per depth level, read from a dimension resource in the constructor.
	 */
	private int depthPadding = 0;

	private NextSContext protocolContext = null;
	/**
	 * Necessary but not sufficient for the trash button; see the checks in bindView.
	 */
	private boolean treshEnabled = false;
	
	private NextSContext getProtocolContext() {
		return protocolContext;
	}

	public void setProtocolContext(NextSContext protocolContext) {
		this.protocolContext = protocolContext;
	}

	public boolean isTreshEnabled() {
		return treshEnabled;
	}

	public void setTreshEnabled(boolean treshEnabled) {
		this.treshEnabled = treshEnabled;
	}

	/**
	 * MAIL_BOX_TRESH is the only action sent to the listener.
	 */
	public enum MailBoxAction 
	{
		MAIL_BOX_TRESH,
	};
	
	public interface OnBoxActionListener 
	{
		void onBoxAction(View view, MailBoxAction mode, MailBoxData boxData);
	}
	
	/**
	 * Stores the protocol context before rows bind, since bindView reads it for the trash check.
	 */
	public MailBoxListAdapter(Context context, NextSContext protocolContext, int layoutId, List<MailBoxTreeData> items) {
		super(context, layoutId, items);
		
		setProtocolContext(protocolContext);
		
		Resources res = getContext().getResources();
		depthPadding = res.getDimensionPixelSize(R.dimen.listview_depth_padding);
	}
	
	public void setListener(OnBoxActionListener listener) 
	{
		this.listener = listener;
	}

	@Override
	public void bindView(int position, MailBoxTreeData item, View v, ViewGroup parent) {
		
		LinearLayout listBox_ll = (LinearLayout) v.findViewById(R.id.ll_list_box_layout);
		ImageView icon_iv = (ImageView) v.findViewById(R.id.iv_box_icon);
		ImageView treshIcon_iv = (ImageView) v.findViewById(R.id.iv_trash_box_icon);
		TextView name_tv = (TextView) v.findViewById(R.id.tv_box_name);
		TextView count_tv = (TextView) v.findViewById(R.id.tv_box_count);

		// Rows are recycled, so the icon, tag, listener and texts are cleared before rebinding.
		icon_iv.setImageDrawable(null);
		treshIcon_iv.setTag(null);
		treshIcon_iv.setOnClickListener(null);
		name_tv.setText(null);
		count_tv.setText(null);

		// 계층별 레이아웃 여백 설정
		int itemDepth = item.getDepth();
		// Left padding is the right padding plus depth times depthPadding. For example, right
		// padding 10px, depth 2 and depthPadding 20px give 50px. Nested rows get a 5dp icon margin
		// and top-level rows get 12dp.
		if(itemDepth > 0){
			listBox_ll.setPadding(listBox_ll.getPaddingRight() + (item.getDepth() * depthPadding), listBox_ll.getPaddingTop(), listBox_ll.getPaddingRight(), 
					listBox_ll.getPaddingBottom());
			LinearLayout.LayoutParams icon_param = (LinearLayout.LayoutParams) icon_iv.getLayoutParams();
			icon_param.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics()), 0);
		}else {
			listBox_ll.setPadding(listBox_ll.getPaddingRight(), listBox_ll.getPaddingTop(), listBox_ll.getPaddingRight(), 
					listBox_ll.getPaddingBottom());
			LinearLayout.LayoutParams icon_param = (LinearLayout.LayoutParams) icon_iv.getLayoutParams();
			icon_param.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()), 0);
		}

		MailBoxData boxData = item.getMailBoxData();
		
		int iconId = boxData.getIcon();
		// An icon id of zero or less shows no icon; nested boxes use the depth icon in place of
		// their own.
		if (iconId <= 0) {
			icon_iv.setImageDrawable(null);
		}
		else 
		{
			if (item.getDepth() > 0) {
				icon_iv.setImageResource(R.drawable.list_icon_depth);
			}
			else {
				icon_iv.setImageResource(iconId);
			}
		}
		
		name_tv.setText(boxData.getMailBoxName(context));

		// The approval box is recognised by its name equalling the APPROVAL code's name.
		boolean isApprovalId = MailBoxData.BOXCODE.APPROVAL.name().equals(boxData.getName());
		
		if (hideCount == false) {
			// Rows with sequence -2 show no count.
			if (-2 == boxData.getMboxSeq()) {
				count_tv.setText(null);
			}
			else {
				// An unseen count of "0" uses textcol3, and any other value uses textcol5. The
				// approval box shows only the unseen count; other boxes show unseen/total, e.g.
				// "3/12".
				if ("0".equals(boxData.getUnseen())) {
					count_tv.setTextColor(getContext().getResources().getColor(R.color.textcol3));
				} else {
					count_tv.setTextColor(getContext().getResources().getColor(R.color.textcol5));
				}
				
				if(isApprovalId){
					count_tv.setText(boxData.getUnseen());
				}else{
					count_tv.setText(boxData.getUnseen() + "/" + boxData.getExists());
				}
			}
		}

		// Sequence -2 and the approval box then turn the flag off whatever the settings.
		boolean treshFlag = treshEnabled && getProtocolContext() != null && getProtocolContext().isProtocolUrl("P333");
		if (-2 == boxData.getMboxSeq()) {
			treshFlag = false;
		}

		if (isApprovalId) {
			treshFlag = false;
		}

		if (treshFlag) {
			// The handler reads the box from the clicked view's tag, so it always acts on the data
			// bound last.
			treshIcon_iv.setTag(boxData);
			treshIcon_iv.setVisibility(View.VISIBLE);
			treshIcon_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Object obj = v.getTag();
					if (obj == null) return;
					
					MailBoxData boxData = (MailBoxData) obj;
					
					if (listener != null) {
						listener.onBoxAction(v, MailBoxAction.MAIL_BOX_TRESH, boxData);
					}
				}
				
			});
			
		}
		else {
			treshIcon_iv.setTag(null);
			// INVISIBLE keeps the icon's space in the row for the approval box; GONE removes it
			// for other rows.
			if (isApprovalId) {
				treshIcon_iv.setVisibility(View.INVISIBLE);
			} else {
				treshIcon_iv.setVisibility(View.GONE);
			}
			treshIcon_iv.setOnClickListener(null);
		}
	}
	
	/**
	 * Linear scan that skips null items and items with sequence -1. It returns the first match's
	 * MailBoxData, or null when the list is empty or nothing matches.
	 */
	public MailBoxData findBoxDataBySeq(long mailBoxSeq) {
		
		if (isEmpty()) return null;
		
		MailBoxData boxData = null;
		
		for (int i = 0; i < getCount(); i++) {
			MailBoxTreeData item = getItem(i);
			
			if (item == null) continue;
			if (item.getMailBoxSeq() == -1) continue;
			
			if (item.getMailBoxSeq() == mailBoxSeq) {
				boxData = item.getMailBoxData();
				break;
			}
		}
		
		return boxData;
	}
	
	public void setHideCount(boolean hideCount) {
		this.hideCount = hideCount;
	}
	
}
