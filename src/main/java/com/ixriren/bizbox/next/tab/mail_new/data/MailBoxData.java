/*
 * Describes one mail folder from the server's folder list: its sequence number and parent, a child
 * flag, a sort order and count strings. getMailBoxName and getIcon both compare name with the
 * BOXCODE constant names. A match picks a localized string or a drawable; otherwise the raw name
 * or a fallback icon is used. A folder with mboxSeq -2 is labelled before any name check. The
 * methods marked JsonIgnore are excluded from Jackson serialization.
 */
package com.ixriren.bizbox.next.tab.mail_new.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class MailBoxData {
	//MailBox Item
	// 계층 항목.
	private String name;
	private String exists; //받은 메일이 존재하는 개수. 임시.
	private long mboxSeq; //폴더 시퀀트 번호.
	private long parentSeq; //폴더 부모 시퀀스 번호.
	private String hasChild; //자식 있음 0:없음, 1:있음.
	private int bSub; //인증여부
	private int orders; //정렬 순서.
	private int flagType; //현재 메일이 들어있는 사서함 표시. 0: 일반, 1:약속수신함, 2:보관함, 3: 공용함.
	private String unseen; //안읽은 메일 수. 임시.
	
	public long getParentSeq() {
		return parentSeq;
	}
	public void setParentSeq(long parentSeq) {
		this.parentSeq = parentSeq;
	}	
	@JsonIgnore
	public String getMailBoxName(Context context) {
		// The -2 check comes first, so that folder gets the reservation label whatever its name is
		// and never reaches name.equals. Every other folder needs a non-null name here, or
		// name.equals throws.
		if (mboxSeq == -2) {
			// 예약함.
			return context.getString(R.string.mail_box_name_reservation);
		}
		if (name.equals(BOXCODE.INBOX.name())) {
			return context.getString(R.string.mail_box_name_inbox);

		} else if (name.equals(BOXCODE.SENT.name())) {
			return context.getString(R.string.mail_box_name_sent);
		} else if (name.equals(BOXCODE.DRAFTS.name())) {
			return context.getString(R.string.mail_box_name_drafts);
		} else if (name.equals(BOXCODE.TRASH.name())) {
			return context.getString(R.string.mail_box_name_trash);
		} else if (name.equals(BOXCODE.SPAM.name())) {
			return context.getString(R.string.mail_box_name_spam);
		}else if (name.equals(BOXCODE.APPROVAL.name())) {
			return context.getString(R.string.menu_approval_mail);
		}else {
			// Folders whose name matches no BOXCODE constant show their server name unchanged.
			return name;
		}
	}

	@JsonIgnore
	public boolean isSendMailBox(){
		// Calling equals on the constant gives false for a null name instead of throwing.
		return BOXCODE.SENT.name().equals(this.name);
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getExists() {
		return exists;
	}
	public void setExists(String exists) {
		this.exists = exists;
	}
	public long getMboxSeq() {
		return mboxSeq;
	}
	public void setMboxSeq(long mboxSeq) {
		this.mboxSeq = mboxSeq;
	}
	public String getHasChild() {
		return hasChild;
	}
	public void setHasChild(String hasChild) {
		this.hasChild = hasChild;
	}
	public int getbSub() {
		return bSub;
	}
	public void setbSub(int bSub) {
		this.bSub = bSub;
	}
	public int getOrders() {
		return orders;
	}
	public void setOrders(int orders) {
		this.orders = orders;
	}
	public int getFlagType() {
		return flagType;
	}
	public void setFlagType(int flagType) {
		this.flagType = flagType;
	}
	public String getUnseen() {
		return unseen;
	}
	public void setUnseen(String unseen) {
		this.unseen = unseen;
	}

	@JsonIgnore
	public int getIcon(){
		// isContain guards valueOf, which throws IllegalArgumentException for a name outside the
		// enum. For example, a folder named "Work" skips valueOf and gets the fallback icon.
		if(BOXCODE.isContain(getName())){
			return BOXCODE.valueOf(getName()).getResourceId();
		}

		// This is the same drawable that SPAM uses.
		return R.drawable.list_mail_icon_05;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("this.mboxSeq  : ").append(this.mboxSeq).append("\n")
								 .append("this.parentseq  : ").append(this.parentSeq).append("\n")
								 .append("this.name  : ").append(this.name).append("\n")
								 .append("this.bSub  : ").append(this.bSub).append("\n")
								 .append("this.exists  : ").append(this.exists).append("\n")
								 .append("this.flagType  : ").append(this.flagType).append("\n")
								 .append("this.hasChild  : ").append(this.hasChild).append("\n")
								 .append("this.orders  : ").append(this.orders).append("\n")
								 .append("this.unseen  : ").append(this.unseen).append("\n")
								 .toString();
	}

	/**
	 * Folder codes are matched by exact, case-sensitive constant name, and each code carries its
	 * list icon drawable.
	 */
	public enum BOXCODE {
		INBOX(R.drawable.list_mail_icon_01),
		SENT(R.drawable.list_mail_icon_02),
		DRAFTS(R.drawable.list_mail_icon_03),
		TRASH(R.drawable.list_mail_icon_04),
		SPAM(R.drawable.list_mail_icon_05),
		APPROVAL(R.drawable.list_mail_icon_07);

		private int mResId;
		BOXCODE(int resId){
			this.mResId = resId;
		}

		public static boolean isContain(String value){
			// Null and empty names are rejected before the loop, so the comparison below never
			// sees them.
			if(value == null || value.length() == 0){
				return false;
			}

			for(BOXCODE code : BOXCODE.values()){
				if(code != null
						&& code.name().equals(value)){

					return true;
				}
			}

			return false;
		}

		public int getResourceId(){
			return mResId;
		}
	}


}
