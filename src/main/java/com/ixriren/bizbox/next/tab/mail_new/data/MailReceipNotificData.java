/*
 * Holds one recipient's read-receipt record, read from JSON under snake_case keys and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the six fields in the same order and with the same types, since a Parcel carries no field names.
 * setName turns escaped angle brackets back into characters. getRecevDateFormat formats moveDate
 * with a pattern the caller supplies.
 */
package com.ixriren.bizbox.next.tab.mail_new.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MailReceipNotificData implements Parcelable {
	public static final int MAIL_UNREAD = 0;
	public static final int MAIL_READ = 1;
	public static final int MAIL_SEND_CANCEL = 2;
	public static final int MAIL_VIEW_BUTTON_SEND_CANCEL = 3;
	
	private String recvMessageId;
	private int readMail;
	private long createDate;
	private String mail;
	private String name; //받는사람 이름.
	private long moveDate;
	
	public MailReceipNotificData() {
		
	}
	
	@Override
	@JsonIgnore
	public int describeContents() {
		return 0;
	}
	
	@Override
	@JsonIgnore
	public void writeToParcel(Parcel parcel, int flags) {
		// This field order must match the Parcel constructor exactly. A new field has to be added
		// at the same position in both, or every later field is read from the wrong bytes.
		parcel.writeString(recvMessageId);
		parcel.writeInt(readMail);
		parcel.writeLong(createDate);
		parcel.writeString(mail);
		parcel.writeString(name);
		parcel.writeLong(moveDate);
	}
	
	public MailReceipNotificData(Parcel parcel) {
		recvMessageId = parcel.readString();
		readMail = parcel.readInt();
		createDate = parcel.readLong();
		mail = parcel.readString();
		name = parcel.readString();
		moveDate = parcel.readLong();
	}
	
	/**
	 * The Parcelable contract requires this field, and Android looks it up by the exact name
	 * CREATOR to rebuild instances.
	 */
	public static final Parcelable.Creator<MailReceipNotificData> CREATOR = new Creator<MailReceipNotificData>() {

		@Override
		public MailReceipNotificData[] newArray(int size) {
			return new MailReceipNotificData[size];
		}

		@Override
		public MailReceipNotificData createFromParcel(Parcel parcel) {
			return new MailReceipNotificData(parcel);
		}
		
	};
	
	@JsonProperty("recv_message_id")
	public String getRecvMessageId() {
		return recvMessageId;
	}

	@JsonProperty("recv_message_id")
	public void setRecvMessageId(String recvMessageId) {
		this.recvMessageId = recvMessageId;
	}
	
	@JsonProperty("readmail")
	public int getReadMail() {
		return readMail;
	}
	
	@JsonProperty("readmail")
	public void setReadMail(int readMail) {
		this.readMail = readMail;
	}

	@JsonProperty("create_date")
	public long getCreateDate() {
		return createDate;
	}
	
	@JsonProperty("create_date")
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	
	@JsonProperty("email")
	public String getMail() {
		return mail;
	}
	
	@JsonProperty("email")
	public void setMail(String mail) {
		this.mail = mail;
	}
	
	@JsonProperty("name")
	public String getName() {
		return name;
	}
	
	@JsonProperty("name")
	public void setName(String name) {
		// Only the two escapes below are decoded; other entities such as &amp; stay as they are.
		// For example "Kim &lt;a@b&gt;" becomes "Kim <a@b>".
		this.name = name;
		// A null name is stored as null, with no unescaping.
		if(this.name == null){
			return;
		}
		//'&lt;'-->'<',	 '&gt;'-->'>'
		this.name = this.name.replaceAll("&lt;", "<"); 
		this.name = this.name.replaceAll("&gt;", ">");
	}
	@JsonProperty("move_date")
	public long getMoveDate() {
		return moveDate;
	}
	
	@JsonProperty("move_date")
	public void setMoveDate(long moveDate) {
		this.moveDate = moveDate;
	}
	
	@JsonIgnore
	public String getRecevDateFormat(Context context, SimpleDateFormat formater) {
		// The context is only null-checked here, not used. Either argument being null gives null.
		if(context == null || formater == null){
			return null;
		}
		
		try {
			// moveDate is taken as milliseconds since the epoch, so an unset value of 0 formats as
			// the epoch instant in the formatter's time zone.
			return formater.format(new Date(moveDate));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@JsonIgnore
	@Override
	public String toString() {
		// Produces a debug dump with one field per line; moveDate comes last with no trailing
		// newline.
		StringBuffer buffer = new StringBuffer();

		buffer.append("recvMessageId : ").append(recvMessageId).append("\n")
			.append("readMail : ").append(readMail).append("\n")
			.append("createDate : ").append(createDate).append("\n")
			.append("mail : ").append(mail).append("\n")
			.append("name : ").append(name).append("\n")
			.append("moveDate : ").append(moveDate);
		return buffer.toString();
	}
}
