/*
 * Binds one row of the received-message list: bindView reads a MsgListItem and fills the sender
 * name, a recipient-count badge, date and time, a reservation tag, an attachment icon, the content
 * or a security placeholder, and the row's selection state. It then starts loading the sender's
 * profile image. The sender is resolved through findEmployeeInfo, which goes through the
 * employeeCache shared with the base adapter. setProfileImage registers each icon loader in
 * pendingTasks while it runs. The pending edit-mode flag and selectedItem, also from the base,
 * decide how the row is highlighted. notifyDataSetChanged defers the base refresh by 100 ms.
 */
package com.ixriren.bizbox.next.tab.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.ixriren.bizbox.next.tab.message.data.MsgListItem;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.List;

/**
 * <pre>
 * 1. 개요 : 쪽지 내용을 보여주는 리스트 어댑터
 * </pre>
 */
public class ReceiveMsgListAdapter extends BaseMessageAdapter {
	
	public ReceiveMsgListAdapter(Context context, NextSContext sContext, int resID, List<MsgListItem> items) {
		super(context, sContext, resID, items);
	}

	@Override
	public void bindView(int pos, final MsgListItem item, final View v, ViewGroup container) {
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
		
		// Received rows never show the from/to label, so it is hidden on every bind.
		messageFromTo.setVisibility(View.GONE);
		
		boolean isUnread;
		isUnread = !item.isReadYn();
		
		// Unread rows are styled apart from read ones on both the name and the message line, based
		// only on the item's read flag.
		applyReadStyle(getContext(), msg_name, msg_title, isUnread);
		
		// A sender that cannot be resolved shows the localized unknown text, and later steps treat
		// its profile as absent.
		EmployeeInfo senderInfo = findEmployeeInfo(item.getSendEmpSeq());
		if ( senderInfo == null ) {
			msg_name.setText(getContext().getString(R.string.unknown));
		} else {
			msg_name.setText(senderInfo.getCustomName(getContext(), true));
		}
		
		// Badge text is the recipient count, capped in wording: 3 recipients show "3" and 150 show
		// the over-count string. The badge appears only for more than one recipient, so a single
		// or missing recipient list hides it.
		int recvCount = 0;
		String recvCountTxt = "";
		String[] recvEmpSeq = item.getRecvEmpSeq();
		if (recvEmpSeq != null) {
			recvCount = recvEmpSeq.length;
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
		// 날짜
		msg_date.setText(StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(getContext()), item.getCreateDate(), "yyyyMMddHHmmss",	getContext().getString(R.string.msg_recvlist_date)));
		// 시간
		msg_time.setText(StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(getContext()), item.getCreateDate(), "yyyyMMddHHmmss",	getContext().getString(R.string.msg_recvlist_time_date)));
		
		// 예약 전송
		if (mContext != null && mContext.isSetUpVersionCheck(525) && item.isReserveYn()) {
			// The reservation tag appears only when mContext exists, passes the version check, the
			// item is reserved, and its message type is "1". Every other case clears and hides it.
			if (item.getMsgType().equals("1") == true) {
				msg_reserve_info.setText("["+getContext().getString(R.string.msg_option_reservation)+"]");
				msg_reserve_info.setVisibility(View.VISIBLE);
			} else {
				msg_reserve_info.setText(null);
				msg_reserve_info.setVisibility(View.GONE);
			}
		} else {
			msg_reserve_info.setText(null);
			msg_reserve_info.setVisibility(View.GONE);
		}
		
		
		// The attachment icon follows the file flag, where "Y" means shown.
		if(item.getFileYn().equals("Y")){
			msg_file.setVisibility(View.VISIBLE);
		} else{
			msg_file.setVisibility(View.GONE);
		}
		// A secured message never shows its content. Otherwise the content is trimmed, and null
		// stays null.
		if (item.getSecuYn() != null && item.getSecuYn().equals("Y")) {
			msg_title.setText(R.string.msg_security);
		} else {
			String content = item != null ? item.getContent() : null;
			msg_title.setText(content != null ? content.trim() : content) ;
		}
		
		// 선택 상태에 따라 목록 배경 표시
		View listBox = v.findViewById(R.id.ll_list_box);
		
		ImageView iv_check = (ImageView) v.findViewById(R.id.iv_msg_check);
		
		// In edit mode the check mark and the selected background both follow the item's check
		// flag. Outside edit mode, only the row matching selectedItem is highlighted.
		if(pending) {
			if(item.isCheckItem()){
				iv_check.setVisibility(View.VISIBLE);
			} else{
				iv_check.setVisibility(View.GONE);
			}
			listBox.setSelected(item.isCheckItem());
		} else{
			iv_check.setVisibility(View.GONE);
			// A match needs both the message id and the message type to be equal, not the id
			// alone.
			if ( selectedItem != null && selectedItem.getMsgId().equals(item.getMsgId()) && selectedItem.getMsgType().equals(item.getMsgType())) {
				listBox.setSelected(true);
			} else {
				listBox.setSelected(false);
			}
		}
		
		setProfileImage(senderInfo, iv_msg_photo);
	}

	/**
	 * Posts the base refresh 100 ms later on a Handler bound to the calling thread's Looper, so it
	 * must be called from a Looper thread. Each call posts its own refresh, and calls are not
	 * merged.
	 */
	public void notifyDataSetChanged() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ReceiveMsgListAdapter.super.notifyDataSetChanged();
			}
		}, 100);
	}
	
	/**
	 * Checks the cache first, then falls back to the OrganizeHelper in MESSENGER mode. Only
	 * non-null results are stored, keyed by the employee's eid, so an unknown sender is queried
	 * again on every bind.
	 */
	private EmployeeInfo findEmployeeInfo(String aEmpSeq) {
		EmployeeInfo tmpUser;
		if ( employeeCache.containsKey(aEmpSeq) ) {
			tmpUser = employeeCache.get(aEmpSeq);
		} else {
			OrganizeHelper organizeHelper = OrganizeHelper.getInstance(context, OrganizeHelper.ListMode.MESSENGER);
			tmpUser = organizeHelper.getEmployee(aEmpSeq, true);
			if ( tmpUser != null ) {
				employeeCache.put(tmpUser.getEid(), tmpUser);
			}
		}
		return tmpUser;
	}
	
	/**
	 * Loads profile info on demand, then picks a placeholder and decides whether a new download is
	 * needed.
	 */
	private void setProfileImage(EmployeeInfo aEmployee, ImageView aIvView) {
		
		if ( aEmployee != null && !aEmployee.isLoadProfileInfo() ) {
			aEmployee.loadProfileInfo(getContext());
		}
		
		int defImageResId;
		
		// Resigned employees get their own placeholder, and everyone else, including an unknown
		// sender, gets the no-image one.
		if ( aEmployee != null && aEmployee.isResignStatus() ) {
			defImageResId = R.drawable.talk_profil_resign_01;
		} else {
			defImageResId = R.drawable.talk_profil_no_img_96;
		}
		
		ProfileInfo profileInfo = aEmployee == null ? null : aEmployee.getProfileInfo();
		
		if ( profileInfo != null ) {
			String newUrl = ChatIconLoader.getProfileUrl(getContext(), profileInfo);
			
			String previousUrl = aIvView.getTag() == null ? null : (String)aIvView.getTag();

			// The ImageView tag holds the last requested URL. If it equals the new URL, nothing is
			// restarted, so rebinding the same sender does not reload the image.
			if ( previousUrl == null || !previousUrl.equals(newUrl) ) {
				// 기존 다운로드 진행 중이던 기록 삭제
				aIvView.setTag(null);

				// An empty or null URL skips the loader and shows the placeholder directly.
				if ( newUrl != null && newUrl.length() > 0 ) {
					int iconWidth = context.getResources().getDimensionPixelSize(R.dimen.msglist_profile_image_width);
					int iconHeight = context.getResources().getDimensionPixelSize(R.dimen.msglist_profile_image_height);
					
					ChatIconLoader aIconLoader = new ChatIconLoader(getContext(), aIvView, iconWidth, iconHeight);
					aIconLoader.setCornerRadius(getContext().getResources().getColor(R.color.linecol9), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));
					aIconLoader.setPlaceholderResId(defImageResId);
					aIconLoader.generateIcon(newUrl);
					// The listener adds the loader to pendingTasks when loading starts and removes
					// it when loading finishes. It is set before start so that both events are
					// seen.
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
					aIvView.setImageResource(defImageResId);
				}
			}
		} else {
			// With no profile the tag is cleared, so a later bind with a URL will not match a
			// stale value.
			aIvView.setTag(null);
			aIvView.setImageResource(defImageResId);
		}
	}

}
