/*
 * Models one alert in the home alert list, bound by Jackson. The setters turn the string codes for
 * event, sub type and action into enums on the way in. The raw data map is turned into push data
 * only when first asked for, and the result is cached. Other helpers derive display values from
 * the stored fields: the menu and its icons from the event type, the redirect action from the
 * action type and mobile view flag, and formatted dates from the server's yyyyMMddHHmmss create
 * date. The open flag is list UI state that JSON ignores.
 */
package com.ixriren.bizbox.next.tab.home.data;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.menu.MenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.ActionType;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * An alert of the home's alert list: what happened (event type and sub type, its push data),
 * its message, who sent it and when, and whether it was read.
 */
public class AlertListNewData {

	/** 서버에서 받는 날짜 String DataFormat */
	private static final String DATEFORMAT_FROM_SERVER = "yyyyMMddHHmmss";

	/**
	 * The title and text of an alert.
	 */
	public static class Message {
		private String alertTitle;
		private String alertContent;

		public String getAlertTitle() {
			return alertTitle;
		}

		public void setAlertTitle(String alertTitle) {
			this.alertTitle = alertTitle;
		}

		public String getAlertContent() {
			return alertContent;
		}

		public void setAlertContent(String alertContent) {
			this.alertContent = alertContent;
		}
	}

	private String alertId;
	/**
	 * Stored as enums; only the String setters carry JsonProperty, so Jackson converts codes
	 * through the enums' lookup methods.
	 */
	private EventType eventType;
	private EventSubType eventSubType;
	private ActionType actionType;
	private Map<String, Object> data;
	private Message message;
	private String senderSeq;
	private String mailUid;
	private String mailBoxSeq;
	private String createDate;
	private String readYn;
	private String mobileViewYn;

	/** whether the row is opened in the list; not part of the data */
	private boolean open;
	/**
	 * Cache for getBasePushData; setData clears it.
	 */
	private BasePushData basePushData;

	/**
	 * Whether a push of this kind changes the alert list (the kinds the total alert list holds).
	 */
	public static boolean isReloadAlertList(EventType eventType, EventSubType eventSubType) {
		// The result depends on the event type alone.
		return EventType.isTotalAlertContainsEventType(eventType);
	}

	@JsonProperty("alertId")
	public String getAlertId() {
		return alertId;
	}

	@JsonProperty("alertId")
	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public EventType getEventType() {
		return eventType;
	}

	@JsonProperty("eventType")
	public void setEventType(String eventType) {
		this.eventType = EventType.getEventType(eventType);
	}

	public EventSubType getEventSubType() {
		return eventSubType;
	}

	@JsonProperty("eventSubType")
	public void setEventSubType(String eventSubType) {
		this.eventSubType = EventSubType.getEventSubType(eventSubType);
	}

	public ActionType getActionType() {
		return actionType;
	}

	@JsonProperty("actionType")
	public void setActionType(String actionType) {
		this.actionType = ActionType.getActionType(actionType);
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
		// Clearing the cache makes the next getBasePushData rebuild from the new map rather than
		// return data from the old one.
		this.basePushData = null;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public String getSenderSeq() {
		return senderSeq;
	}

	public void setSenderSeq(String senderSeq) {
		this.senderSeq = senderSeq;
	}

	public String getMailUid() {
		return mailUid;
	}

	public void setMailUid(String mailUid) {
		this.mailUid = mailUid;
	}

	public String getMailBoxSeq() {
		return mailBoxSeq;
	}

	public void setMailBoxSeq(String mailBoxSeq) {
		this.mailBoxSeq = mailBoxSeq;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	@JsonProperty("readYn")
	public String getReadYn() {
		return readYn;
	}

	@JsonProperty("readYn")
	public void setReadYn(String readYn) {
		this.readYn = readYn;
	}

	/** Only an exact "Y" counts as read. */
	@JsonIgnore
	public boolean isRead() {
		return "Y".equals(readYn);
	}

	@JsonIgnore
	public void setRead(boolean read) {
		// Writes "Y" or "N", so isRead gives back the boolean that was set.
		this.readYn = read ? "Y" : "N";
	}

	@JsonProperty("mobileViewYn")
	public String getMobileViewYn() {
		// Null is returned as an empty string, so callers and JSON never get null here.
		return mobileViewYn == null ? "" : mobileViewYn;
	}

	@JsonProperty("mobileViewYn")
	public void setMobileViewYn(String mobileViewYn) {
		this.mobileViewYn = mobileViewYn;
	}

	/** Only an explicit "N" keeps the alert from opening in the native screen. */
	@JsonIgnore
	private boolean isMobileViewYn() {
		// For example, null, "" and "Y" give true, while "n" becomes "N" after toUpperCase and
		// gives false.
		return TextUtils.isEmpty(mobileViewYn) || !"N".equals(mobileViewYn.toUpperCase());
	}

	@JsonIgnore
	public boolean isOpen() {
		return open;
	}

	@JsonIgnore
	public void setOpen(boolean open) {
		this.open = open;
	}

	/** The push data of the alert, read once from its data. */
	@JsonIgnore
	public BasePushData getBasePushData() {
		// A null result is not cached, so the lookup runs again on the next call.
		if (basePushData == null) {
			basePushData = PushMessageData.getPushData(eventType, data);
		}
		return basePushData;
	}

	@JsonIgnore
	public ActionType getRedirectActionType() {
		// The redirect action comes from the stored action type together with the mobile view
		// flag.
		return BizboxNextApplication.resolveActionType(actionType, isMobileViewYn());
	}

	@JsonIgnore
	public MenuType getMenuType() {
		if (eventType == null) {
			return null;
		}
		try {
			// Maps by constant name: an EventType constant named X gives MenuType.X, and a name
			// with no match throws, which is caught and turned into null.
			return MenuType.valueOf(eventType.name());
		} catch (Exception ignore) {
			return null;
		}
	}

	/** The alert icon of the alert's menu, 0 when there is none. */
	@JsonIgnore
	public int getResourceIcon() {
		MenuType menuType = getMenuType();
		// A null menu type or a null primary item both give 0.
		MenuItem item = menuType == null ? null : menuType.getPrimaryItem();
		return item == null ? 0 : item.getNoticeIconRes();
	}

	/** The white icon of the alert's menu, 0 when there is none. */
	@JsonIgnore
	public int getResourceWhiteIcon() {
		MenuType menuType = getMenuType();
		MenuItem item = menuType == null ? null : menuType.getPrimaryItem();
		return item == null ? 0 : item.getWhiteIconRes();
	}

	/** When the alert was made (now, when the date cannot be read). */
	@JsonIgnore
	public Calendar getItemCalendar() {
		Calendar cal = Calendar.getInstance();
		// With no create date, the current time is returned.
		if (createDate == null) {
			return cal;
		}
		try {
			// A date that does not parse is printed and skipped, so the calendar keeps the current
			// time.
			Date date = new SimpleDateFormat(DATEFORMAT_FROM_SERVER, Locale.getDefault()).parse(createDate);
			cal.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	/**
	 * The send date: the time for an alert of the day of serverDate, the date otherwise.
	 */
	@JsonIgnore
	public String getDispSendDate(Context context, Calendar serverDate) {
		// Both dates are needed; if either is missing, null is returned.
		if (serverDate == null || createDate == null) {
			return null;
		}
		Calendar sent = getItemCalendar();
		// Year and day of year are compared together, so 31 December and 1 January of the next
		// year count as different days even though they are adjacent.
		boolean sameDay = serverDate.get(Calendar.YEAR) == sent.get(Calendar.YEAR)
				&& serverDate.get(Calendar.DAY_OF_YEAR) == sent.get(Calendar.DAY_OF_YEAR);
		int pattern = sameDay ? R.string.notice_list_date2 : R.string.notice_list_date1;
		// The pattern comes from resources, notice_list_date2 for the same day and
		// notice_list_date1 otherwise, and is formatted in the app's saved locale.
		return new SimpleDateFormat(context.getString(pattern), BizboxNextApplication.getSavedLocale(context)).format(sent.getTime());
	}

	/**
	 * The send time of the alert.
	 */
	@JsonIgnore
	public String getDispSendTime(Context context, Calendar serverDate) {
		if (createDate == null) {
			return null;
		}
		// serverDate is not read; the time pattern is always used, and an unreadable create date
		// formats as the current time.
		return new SimpleDateFormat(context.getString(R.string.notice_list_date2), BizboxNextApplication.getSavedLocale(context)).format(getItemCalendar().getTime());
	}
}
