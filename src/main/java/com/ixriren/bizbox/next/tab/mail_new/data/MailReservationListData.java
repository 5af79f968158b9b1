/*
 * Holds one row of the reservation (scheduled) mail list as filled by Jackson from the server's
 * JSON, and answers the shared list-view contract inherited from MailListViewDefine. Setters do
 * the conversions as data arrives: address fields get "&lt"/"&gt" turned back into angle brackets,
 * and rfc822date is parsed into the epoch-millisecond mailTime. The int status (before send, sent,
 * cancelled) drives the list display: getDispSendDate picks a fixed label or a formatted send
 * time, and getSeen reports read state from status alone. The parsed send_dt Calendar is cached in
 * sendDateCalendar between display calls.
 */
package com.ixriren.bizbox.next.tab.mail_new.data;

import android.content.Context;
import android.text.format.DateFormat;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 예약메일 리스트 받은 데이터 설정.
 * 
 */
public class MailReservationListData extends MailListViewDefine {

	/**
	 * Values the server sends in status; getDispSendDate and getSeen switch on them, and any other
	 * value yields a null label and an unseen row.
	 */
	public static final int STATUS_RESERVATION_SEND_BEFORE = 0;
	public static final int STATUS_RESERVATION_SEND_AFTER = 1;
	public static final int STATUS_RESERVATION_SEND_CANCEL = 2;

	public MailReservationListData() {
		// Fixes the list type to RESERVATION for every instance built through this constructor.
		super(MailListType.RESERVATION);
	}

	/**
	 * Overridden only to bind the inherited property to the JSON name mailListType.
	 */
	@Override
	@JsonProperty("mailListType")
	public void setMailListType(final MailListType type) {
		super.setMailListType(type);
	}

	@Override
	@JsonProperty("mailListType")
	public MailListType getMailListType() {
		return super.getMailListType();
	}

	private int user_seq;
	@JsonProperty("user_seq")
	public int getUser_seq() {
		return user_seq;
	}

	@JsonProperty("user_seq")
	public void setUser_seq(final int orgSeq) {
		this.user_seq = orgSeq;
	}

	private int domain_seq;
	@JsonProperty("domain_seq")
	public int getDomain_seq() {
		return domain_seq;
	}

	@JsonProperty("domain_seq")
	public void setDomain_seq(final int domain_seq) {
		this.domain_seq = domain_seq;
	}

	private long muid;
	@JsonProperty("muid")
	@Override
	public long getMuid() {
		return muid;
	}

	@JsonProperty("muid")
	public void setMuid(final long muid) {
		this.muid = muid;
	}

	private String subject;
	@JsonProperty("subject")
	@Override
	public String getSubject() {
		return subject;
	}

	@JsonProperty("subject")
	public void setSubject(final String subject) {
		this.subject = subject;
	}

	private String mailTo;
	@JsonProperty("mail_to")
	public String getMailTo() {
		return mailTo;
	}

	@JsonProperty("mail_to")
	public void setMailTo(final String mailTo) {
		this.mailTo = mailTo;
		// Turns the "&lt" and "&gt" markers from the server back into angle brackets so addresses
		// like "Name<addr>" display as text. A null value is stored as is.
		if (this.mailTo != null) {
			this.mailTo = this.mailTo.replaceAll("&lt", "<");
			this.mailTo = this.mailTo.replaceAll("&gt", ">");
		}
	}

	private String fromUser;
	@JsonProperty("from_user")
	public String getFromUser() {
		return fromUser;
	}

	@JsonProperty("from_user")
	public void setFromUser(final String fromUser) {
		// Same "&lt"/"&gt" conversion as setMailTo, so getFrom returns display-ready text.
		this.fromUser = fromUser;
		if (this.fromUser != null) {
			this.fromUser = this.fromUser.replaceAll("&lt", "<");
			this.fromUser = this.fromUser.replaceAll("&gt", ">");
		}
	}

	private int size;
	@JsonProperty("size")
	public int getSize() {
		return size;
	}

	@JsonProperty("size")
	public void setSize(final int size) {
		this.size = size;
	}

	private int status;
	@JsonProperty("status")
	public int getStatus() {
		return status;
	}

	@JsonProperty("status")
	public void setStatus(final int status) {
		this.status = status;
	}

	private String rfc822date;
	/**
	 * Epoch milliseconds parsed from rfc822date; stays 0 until a non-empty rfc822date is set, and
	 * getMailTime returns it.
	 */
	private long mailTime;
	@JsonProperty("rfc822date")
	public String getRfc822date() {
		return rfc822date;
	}

	@JsonProperty("rfc822date")
	public void setRfc822date(final String rfc822date) {
		this.rfc822date = rfc822date;
		// Null or empty input resets mailTime to 0; otherwise the string must match
		// DATEFORMAT_FROM_SERVER in the device's default time zone.
		if (this.rfc822date != null && this.rfc822date.length() != 0) {
			try {
				final SimpleDateFormat fromServer = new SimpleDateFormat(DATEFORMAT_FROM_SERVER);
				mailTime = fromServer.parse(getRfc822date()).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mailTime = 0;
		}
		// Drops the cached send-date Calendar so the next getViewSendDate call parses send_dt
		// again.
		sendDateCalendar = null;
	}

	/**
	 * One pattern is used both for rfc822date and for send_dt.
	 */
	private final String DATEFORMAT_FROM_SERVER = "yyyy-MM-dd HH:mm:ss";
	private String send_dt;
	@JsonProperty("send_dt")
	public String getSend_dt() {
		return send_dt;
	}

	@JsonProperty("send_dt")
	public void setSend_dt(final String send_dt) {
		this.send_dt = send_dt;
	}

	private String attach;
	@JsonProperty("attach")
	public String getAttach() {
		return attach;
	}

	/**
	 * Only the exact string "1" counts as having an attachment; null or any other value gives
	 * false.
	 */
	@JsonIgnore
	@Override
	public boolean isAttach() {
		if (attach == null) {
			return false;
		}
		return "1".equals(attach);
	}

	@JsonProperty("attach")
	public void setAttach(final String attach) {
		this.attach = attach;
	}

	private String context;
	@JsonProperty("context")
	@Override
	public String getContext() {
		return context;
	}

	@JsonProperty("context")
	public void setContext(final String context) {
		this.context = context;
	}

	@JsonIgnore
	@Override
	public String getDispSendDate(final Context context, final Calendar mCallCalendar) {
		// Needed before the switch, because two branches read resource strings from the context.
		if (context == null) {
			return null;
		}

		String result = null;

		switch (status) {
		case STATUS_RESERVATION_SEND_BEFORE:
			result = context.getString(R.string.mail_reservation_before_send);
			break;
		case STATUS_RESERVATION_SEND_AFTER:
			// Only sent mails show a real time; pending and cancelled mails show fixed resource
			// labels.
			result = getViewSendDate(context, mCallCalendar);
			break;
		case STATUS_RESERVATION_SEND_CANCEL:
			result = context.getString(R.string.mail_reservation_cancel);
			break;
		}

		return result;
	}

	/**
	 * Lazily parsed from send_dt on first display and reused for later rows; null means not parsed
	 * yet or reset.
	 */
	private Calendar sendDateCalendar;
	@JsonIgnore
	private String getViewSendDate(final Context context, final Calendar mCallCalendar) {
		if (mCallCalendar == null) {
			return null;
		}
		final String viewTime = getSend_dt();
		if (viewTime == null || viewTime.length() == 0) {
			return null;
		}

		if (sendDateCalendar == null) {
			final SimpleDateFormat fromServer = new SimpleDateFormat(DATEFORMAT_FROM_SERVER);
			sendDateCalendar = Calendar.getInstance();
			try {
				sendDateCalendar.setTime(fromServer.parse(viewTime));
			} catch (ParseException e) {
				e.printStackTrace();
				// Left null so a later call tries the parse again instead of reusing a bad value.
				sendDateCalendar = null;
				return null;
			}
		}

		if (sendDateCalendar == null) {
			return null;
		}

		// The pattern depends on how close the send time is to mCallCalendar. A send time in an
		// earlier year uses mail_list_date1, the same year but another day uses mail_list_date3,
		// and the same day uses mail_list_date2. Month and day are only compared once the years
		// match.
		String format = null;
		if (!(mCallCalendar.get(Calendar.YEAR) == sendDateCalendar.get(Calendar.YEAR))) {
			format = context.getString(R.string.mail_list_date1);
		} else if (!(mCallCalendar.get(Calendar.MONTH) == sendDateCalendar.get(Calendar.MONTH) && mCallCalendar.get(Calendar.DAY_OF_MONTH) == sendDateCalendar
				.get(Calendar.DAY_OF_MONTH))) {
			format = context.getString(R.string.mail_list_date3);
		} else {
			format = context.getString(R.string.mail_list_date2);
		}

		return (String) DateFormat.format(format, sendDateCalendar);
	}

	private boolean isCheckItem;
	@JsonIgnore
	@Override
	public boolean isCheckItem() {
		return isCheckItem;
	}

	@JsonIgnore
	@Override
	public void setCheckItem(final boolean isCheckItem) {
		this.isCheckItem = isCheckItem;
	}

	@JsonIgnore
	@Override
	public void setSeen(final int seen) {
		// The passed value is dropped; read state comes from status in getSeen.
		;
	}

	@JsonIgnore
	@Override
	public int getSeen() {
		int seen = 0;
		// Pending mails (and unknown codes) report 0, sent or cancelled mails report 1, so only
		// pending reservations look unread in the list.
		switch (status) {
		case STATUS_RESERVATION_SEND_BEFORE:
			seen = 0;
			break;
		case STATUS_RESERVATION_SEND_AFTER:
		case STATUS_RESERVATION_SEND_CANCEL:
			seen = 1;
			break;
		default:
			seen = 0;
			break;
		}
		return seen;
	}
	
	@Override
	public int getMailAddressTextColor(Context context, int mailAddressTextColor) {
		// Returns the caller's colour unchanged, so reservation rows never recolour addresses.
		return mailAddressTextColor;
	}

	@JsonIgnore
	@Override
	public String getTo() {
		// Returns the already unescaped mail_to value.
		return mailTo;
	}

	@JsonIgnore
	@Override
	public String getFrom() {
		return fromUser;
	}

	@JsonIgnore
	@Override
	public long getMailTime() {
		return mailTime;
	}

}
