/*
 * Binds rows for either the sent box or the reservation box, chosen by the MessageBoxType given at
 * construction, and provides lookups and edits on the list by message id. bindView fills a row
 * much like the received list does, with these differences: the name line joins all recipients,
 * unread styling in the reservation box marks waiting items, and the reservation tag is built from
 * the ReserveStateType. The row image is composed from up to five recipient profiles by
 * setProfileImages. That method cancels the previous loader stored in the view's tag and tracks
 * running loaders in the base adapter's pendingTasks. findItemByMsgId, findItemsByMsgIds,
 * setReserveState and removeItems all scan the items through getCount and getItem, skipping null
 * items and items with null ids.
 */
package com.ixriren.bizbox.next.tab.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.message.data.MessageBoxType;
import com.ixriren.bizbox.next.tab.message.data.MsgListItem;
import com.ixriren.bizbox.next.tab.message.data.ReserveStateType;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 1. 개요 : 쪽지 보낸함, 예약전송 내용을 보여주는 리스트 어댑터
 * </pre>
 */
public class SendMsgListAdapter extends BaseMessageAdapter {
	
	/**
	 * Chooses between sent-box and reservation-box behavior in bindView, such as unread styling,
	 * tag text and edit-mode selection.
	 */
	private MessageBoxType boxType;
	
	public SendMsgListAdapter(Context context, NextSContext sContext, MessageBoxType type, int resID, List<MsgListItem> items) {
		super(context, sContext, resID, items);
		boxType = MessageBoxType.SEND;
		boxType = type;
	}

	@Override
	public void bindView(int pos, final MsgListItem item, final View v, ViewGroup container) {
		View listBox = v.findViewById(R.id.ll_list_box);
		TextView messageFromTo = (TextView) v.findViewById(R.id.tv_msg_from_to);
		ImageView iv_msg_photo = (ImageView) v.findViewById(R.id.iv_profile_photo);
		TextView msg_name = (TextView) v.findViewById(R.id.tv_name_position);
		
		LinearLayout msg_person = (LinearLayout) v.findViewById(R.id.layout_person_count);
		TextView msg_person_count = (TextView) v.findViewById(R.id.tv_person_count);
		
		TextView msg_date = (TextView) v.findViewById(R.id.tv_date);
		TextView msg_time = (TextView) v.findViewById(R.id.tv_time);
		TextView msg_reserve_info = (TextView) v.findViewById(R.id.tv_reservation_state);
		ImageView msg_file = (ImageView) v.findViewById(R.id.iv_msg_file);
		TextView msg_title = (TextView) v.findViewById(R.id.tv_message);
		
		// Restores the selector background on every bind, so the flat gray set below for
		// non-waiting reservations in edit mode does not stay on a row view that is bound again.
		listBox.setBackgroundResource(R.drawable.bg_list_selector2);
		messageFromTo.setVisibility(View.GONE);
		
		boolean isUnread;
		// In the reservation box, only items still waiting are styled as unread, and only when
		// mContext passes the version check. Finished, failed or canceled items also get a gray
		// background in edit mode. Other boxes use the read flag.
		if(boxType == MessageBoxType.RESERVATION){
			if (mContext != null && mContext.isSetUpVersionCheck(525)) {
				if (item.getReserveStateType() == ReserveStateType.WAIT) {
					isUnread = true;
				} else {
					if ( pending ) {
						listBox.setBackgroundColor(Color.parseColor("#f1f1f1"));
						isUnread = false;
					}else
					{
						isUnread = false;
					}
				}
			} else {
				isUnread = false;
			}
		}else{
			isUnread = !item.isReadYn();
		}
		
		applyReadStyle(getContext(), msg_name, msg_title, isUnread);
		String [] emps = item.getRecvEmpSeq();
		// All recipients are resolved at once, and the same list is reused later for the composite
		// profile image.
		ArrayList<EmployeeInfo> employees = findEmployees(emps);
		if ( employees != null && employees.size() > 0 ) {
			String senderName = "";
			// Joins names with ", ", writing the unknown text for any entry that did not resolve.
			// For example, two known recipients and one unresolved one give "A, B, unknown".
			for(int i = 0 ; employees.size() > i ; i ++){
				if(senderName.length() > 0){
					senderName += ", "; 
				}
				EmployeeInfo tmpUser = employees.get(i);
				if ( tmpUser != null ) {
					senderName += tmpUser.getCustomName(getContext(), true);
				} else {
					senderName += getContext().getString(R.string.unknown);
				}
			}
			msg_name.setText(senderName);
		} else {
			String senderName = "";
			// When nothing resolved, a non-null id array shows a single unknown text, and a null
			// array leaves the name empty.
			if ( emps != null ) {
				senderName += getContext().getString(R.string.unknown);
			}
			msg_name.setText(senderName);
		}

		// Same badge rule as the received list: 150 recipients show the over-count string, 3 show
		// "3", and one or none hides the badge.
		int recvCount = 0;
		String recvCountTxt = "";
		if (emps != null) {
			recvCount = emps.length;
			if (recvCount > 99) {
				recvCountTxt = context.getString(R.string.msg_over_count);
			} else {
				recvCountTxt = recvCount + "";
			}
		} else {
			recvCount = 0;
		}
		if(recvCount > 1){
			msg_person.setVisibility(View.VISIBLE);
			msg_person_count.setVisibility(View.VISIBLE);
			msg_person_count.setText(recvCountTxt);
		}else{
			msg_person.setVisibility(View.GONE);
			msg_person_count.setVisibility(View.GONE);
		}
		msg_date.setText(StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(getContext()), item.getCreateDate(), "yyyyMMddHHmmss",	getContext().getString(R.string.msg_sendlist_date)));
		msg_time.setText(StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(getContext()), item.getCreateDate(), "yyyyMMddHHmmss",	getContext().getString(R.string.msg_sendlist_time_date)));
		
		// For reserved items past the version check, the sent box always shows the generic
		// reservation word. The reservation box shows the text for the item's state. Any non-empty
		// text is wrapped in brackets, for example a waiting item shows the wait text inside
		// brackets.
		if (mContext != null && mContext.isSetUpVersionCheck(525) && item.isReserveYn()) {
			String msgTitle = null;
			switch (boxType) {
			case SEND:
				msgTitle = getContext().getString(R.string.msg_option_reservation);
				break;
			case RESERVATION:
				ReserveStateType type = item.getReserveStateType();
				switch (type) {
				case COMPLET:
					msgTitle = getContext().getString(R.string.msg_reserve_send_complet);
					break;
				case FAIL:
					msgTitle = getContext().getString(R.string.msg_reserve_send_fail);
					break;
				case WAIT:
					msgTitle = getContext().getString(R.string.msg_reserve_send_wait);
					break;
				case CANCEL:
					msgTitle = getContext().getString(R.string.msg_reserve_send_cancel);
					break;
				}
			default:
				break;
			}
			
			if ( msgTitle != null && msgTitle.length() > 0 ) {
				msgTitle = "[" + msgTitle + "]";
			}

			msg_reserve_info.setText(msgTitle);
			msg_reserve_info.setVisibility(View.VISIBLE);
		} else {
			msg_reserve_info.setText("");
			msg_reserve_info.setVisibility(View.GONE);
		}
		
		// The attachment icon is shown only when the file flag is "Y".
		if(item.getFileYn().equals("Y")){
			msg_file.setVisibility(View.VISIBLE);
		}else{
			msg_file.setVisibility(View.GONE);
		}
		// Secured content is replaced by the security string. Otherwise the content is trimmed,
		// and null stays null.
		if (item.getSecuYn() != null && item.getSecuYn().equals("Y")) {
			msg_title.setText(R.string.msg_security);
		} else {
			String content = item != null ? item.getContent() : null;
			msg_title.setText(content != null ? content.trim() : content) ;
		}
		
		ImageView iv_check = (ImageView) v.findViewById(R.id.iv_msg_check);
		// In edit mode, reservation rows that are no longer waiting return early. This skips the
		// check mark and the selection; the profile image is still bound before returning.
		if (pending) {
			// 대기 상태가 아닌 예약 쪽지는 편집시 선택 표시 안함
			if (mContext != null && mContext.isSetUpVersionCheck(525) && boxType == MessageBoxType.RESERVATION) {
				if (item.getReserveStateType() != ReserveStateType.WAIT) {
					iv_check.setVisibility(View.GONE);
					setProfileImages(employees, iv_msg_photo);
					return;
				}
			}
			
			// Check mark and selected background follow the item's check flag while in edit mode.
			if(item.isCheckItem()){
				iv_check.setVisibility(View.VISIBLE);
			} else{
				iv_check.setVisibility(View.GONE);
			}
			listBox.setSelected(item.isCheckItem());
		} else{
			iv_check.setVisibility(View.GONE);
			
			// Outside edit mode, the highlighted row is the one whose message id and type both
			// equal those of selectedItem.
			if ( selectedItem != null && selectedItem.getMsgId().equals(item.getMsgId()) && selectedItem.getMsgType().equals(item.getMsgType())) {
				listBox.setSelected(true);
			} else {
				listBox.setSelected(false);
			}
		}
		
		setProfileImages(employees, iv_msg_photo);
	}

	/**
	 * Defers the base refresh by 100 ms on a Handler for the calling thread's Looper. Repeated
	 * calls each post a refresh.
	 */
	public void notifyDataSetChanged() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SendMsgListAdapter.super.notifyDataSetChanged();
			}
		}, 100);
	}

	/**
	 * Resolves every id in one call through the OrganizeHelper in MESSENGER mode. The caller
	 * handles a null result and null entries.
	 */
	public ArrayList<EmployeeInfo> findEmployees(String[] empSeqs) {
		OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.MESSENGER);
		
		return organizeHelper.findEmployees(empSeqs, true);
	}

	/**
	 * A null list shows the no-image placeholder. Otherwise profile info is loaded on demand and
	 * gathered, null entries included, up to five: seven recipients use only the first five.
	 */
	private void setProfileImages(ArrayList<EmployeeInfo> aEmployees, ImageView aIvView) {
		if ( aEmployees == null ) {
			aIvView.setImageResource(R.drawable.talk_profil_no_img_96);
			return;
		}
		
		ArrayList<ProfileInfo> profileInfoList = new ArrayList<ProfileInfo>();
		
		for(int i = 0 ; aEmployees.size() > i ; i ++){
			EmployeeInfo employee = aEmployees.get(i);
			if ( employee != null && !employee.isLoadProfileInfo() ) {
				employee.loadProfileInfo(getContext());
			}
			ProfileInfo profileInfo = employee == null ? null : employee.getProfileInfo();
			
			profileInfoList.add(profileInfo);
			if(profileInfoList.size() >= 5){
				break;
			}
		}
		
		// The tag holds the previous ChatIconLoader for this view. A loader that has not finished
		// is canceled, so a late result cannot overwrite the new row's image.
		if ( aIvView.getTag() != null ) {
			ChatIconLoader aIconLoader = (ChatIconLoader) aIvView.getTag();
			if ( !aIconLoader.getStatus().equals(AsyncTask.Status.FINISHED) ) {
				aIconLoader.cancel(true);
			}
			aIvView.setTag(null);
		}
		
		// The list is empty only when no employees were found, because unresolved entries still
		// add a null profile.
		if ( !profileInfoList.isEmpty() ) {
			int iconWidth = context.getResources().getDimensionPixelSize(R.dimen.msglist_profile_image_width);
			int iconHeight = context.getResources().getDimensionPixelSize(R.dimen.msglist_profile_image_height);
			
			ChatIconLoader aIconLoader = new ChatIconLoader(getContext(), aIvView, iconWidth, iconHeight);
			aIconLoader.setCornerRadius(getContext().getResources().getColor(R.color.linecol9), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));
			aIconLoader.setPlaceholderResId(R.drawable.talk_profil_no_img_96);
			aIconLoader.setProfiles(profileInfoList);
			// Running loaders are tracked in pendingTasks from start to finish.
			aIconLoader.setListener(new ChatIconLoader.LoadListener() {

				@Override
				public void onLoadStart(ChatIconLoader aIconLoader) {
					pendingTasks.add(aIconLoader);
				}

				@Override
				public void onLoadFinished(ChatIconLoader aIconLoader, Bitmap aResult) {
					pendingTasks.remove(aIconLoader);
				}
				
			});
			aIconLoader.start();
		} else {
			aIvView.setImageResource(R.drawable.talk_profil_no_img_96);
		}
	}
	
	/**
	 * 메시지ID로 리스트 항목 찾기
	 * @param msgId
	 */
	public MsgListItem findItemByMsgId(String msgId) {
		// Returns the first item whose id equals msgId, or null for a null or empty id or when no
		// item matches.
		MsgListItem item = null;

		if(msgId == null || msgId.length() == 0){
			return null;
		}

		for (int k = 0; k < getCount(); k++) {
			item = getItem(k);
			if (item == null || item.getMsgId() == null){
				continue;
			}
			if (msgId.equals(item.getMsgId())) {
				return item;
			}			
		}

		return null;
	}

	/**
	 * 메시지ID로 리스트 항목 찾기
	 * @param msgIds
	 */
	public ArrayList<MsgListItem> findItemsByMsgIds(ArrayList<String> msgIds) {
		// Returns null for null or empty input. Otherwise it returns a list, possibly empty, of
		// matching items. It only collects them and removes nothing.
		if(msgIds == null || msgIds.isEmpty()){
			return null;
		}
		
		ArrayList<MsgListItem> removeItems = new ArrayList<MsgListItem>();

		for (int k = 0; k < getCount(); k++) {
			MsgListItem item = getItem(k);
			if (item == null || item.getMsgId() == null){
				continue;
			}
			
			if (msgIds.contains(item.getMsgId())) {
				removeItems.add(item);
			}			
		}

		return removeItems;
	}

	/**
	 * 목록에 존재하는 메시지ID의 예약전송 상태를 변경
	 * @param msgIds
	 * @param type
	 */
	public void setReserveState(ArrayList<String> msgIds, ReserveStateType type) {
		// Changes the reservation state of matching items in place. It does not refresh the list
		// itself.
		if(msgIds == null || msgIds.isEmpty() || type == null){
			return;
		}

		for (int k = 0; k < getCount(); k++) {
			MsgListItem item = getItem(k);
			if (item == null || item.getMsgId() == null){
				continue;
			}
			
			if (msgIds.contains(item.getMsgId())) {
				item.setReserveStateType(type);
			}			
		}
	}

	/**
	 * 목록에 존재하는 메시지 항목 삭제
	 * @param msgIds
	 */
	public boolean removeItems(ArrayList<String> msgIds) {
		// Matches are collected first and removed afterward, so removing never shifts the indices
		// the scan is walking. Returns true only when at least one item was removed.
		if(msgIds == null || msgIds.isEmpty()){
			return false;
		}
		
		ArrayList<MsgListItem> removeItems = new ArrayList<MsgListItem>();

		for (int k = 0; k < getCount(); k++) {
			MsgListItem item = getItem(k);
			if (item == null || item.getMsgId() == null){
				continue;
			}
			
			if (msgIds.contains(item.getMsgId())) {
				removeItems.add(item);
			}			
		}

		if ( removeItems.isEmpty() ) {
			return false;
		}
		
		for ( MsgListItem item : removeItems ) {
			remove(item);
		}

		return true;
	}
	
}
