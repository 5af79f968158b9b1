/*
 * Holds one notification entry as Jackson binds it from the server's alert list, and derives
 * display values from it. The event, sub-event and action types arrive as text through the String
 * setters, which map them to enums, and the getters report NONE when nothing was set. The
 * createDate text is parsed on demand, into a cached Calendar for the list label or into a fresh
 * Calendar. mobileViewYn together with actionType decides the redirect action.
 */
package com.ixriren.bizbox.next.tab.notice.data;

import android.content.Context;
import android.text.TextUtils;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.ActionType;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlertData {
	private EventType eventType;
	private EventSubType eventSubType;
	private String title;
	private ActionType actionType;
	private Object data;
	private String alertSeq;

	private String alertContents;
	private String createDate;
	private DefaultData.BOOLEAN readYn;

	private String mobileViewYn;

	/**
	 * Pattern for createDate: four-digit year, then month, day, hour, minute and second with no
	 * separators, parsed in the device's default locale.
	 */
	private final String DATEFORMAT_FROM_SERVER = "yyyyMMddHHmmss";
	/**
	 * Filled by the first successful getDispSendDate call and reused afterwards, so a createDate
	 * changed later through setCreateDate is not reparsed there.
	 */
	private Calendar sendDateCalendar;

	public AlertData() {
		super();
	}

	public AlertData(DefaultData.BOOLEAN readYn, EventType eventType, String alertContents, String createDate) {
		super();
		this.readYn = readYn;
		this.eventType = eventType;
		this.alertContents = alertContents;
		this.createDate = createDate;
	}

	@JsonProperty("alertSeq")
	public String getAlertSeq() {
		return alertSeq;
	}

	@JsonProperty("alertSeq")
	public void setAlertSeq(String alertSeq) {
		this.alertSeq = alertSeq;
	}

	@JsonProperty("readYn")
	public DefaultData.BOOLEAN getReadYn() {
		return readYn;
	}

	@JsonProperty("readYn")
	public void setReadYn(DefaultData.BOOLEAN readYn) {
		this.readYn = readYn;
	}

	@JsonProperty("eventType")
	public EventType getEventType() {
		// A null field reads as NONE here, but getMenuType and getBasePushData read the raw field
		// and still see null.
		return eventType == null ? EventType.NONE : eventType;
	}

	/**
	 * Jackson uses this String setter for eventType; the typed overload is marked JsonIgnore, so
	 * only one setter is bound to the property.
	 */
	@JsonProperty("eventType")
	public void setEventType(String eventType) {
		this.eventType = EventType.getEventType(eventType);
	}

	@JsonIgnore
	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	@JsonProperty("eventSubType")
	public EventSubType getEventSubType() {
		return eventSubType == null ? EventSubType.NONE : eventSubType;
	}

	@JsonProperty("eventSubType")
	public void setEventSubType(String eventSubType) {
		this.eventSubType = EventSubType.getEventSubType(eventSubType);
	}

	@JsonIgnore
	public void setEventSubType(EventSubType eventSubType) {
		this.eventSubType = eventSubType;
	}

	@JsonProperty("actionType")
	public ActionType getActionType() {
		return actionType == null ? ActionType.NONE : actionType;
	}

	@JsonProperty("actionType")
	public void setActionType(String actionType) {
		this.actionType = ActionType.getActionType(actionType);
	}

	@JsonIgnore
	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	@JsonProperty("alertContents")
	public String getAlertContents() {
		return alertContents;
	}

	@JsonProperty("alertContents")
	public void setAlertContents(final String alertContents) {
		this.alertContents = alertContents;
	}

	@JsonProperty("createDate")
	public String getCreateDate() {
		return createDate;
	}

	@JsonProperty("createDate")
	public void setCreateDate(final String createDate) {
		this.createDate = createDate;
	}

	@JsonProperty("data")
	public Object getData() {
		return data;
	}

	@JsonProperty("data")
	public void setData(final Object data) {
		this.data = data;
	}

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	@JsonProperty("title")
	public void setTitle(final String title) {
		this.title = title;
	}

	@JsonIgnore
	public MenuType getMenuType() {
		if (eventType == null) {
			return null;
		}
		// Picks the MenuType constant with the same name; a name with no match makes valueOf
		// throw, which is turned into null.
		try {
			return MenuType.valueOf(eventType.name());
		}
		catch (Exception ignore) {
			return null;
		}
	}

	@JsonIgnore
	public String getDispSendDate(Context context, Calendar serverDate) {
		// Without the server's current date or a createDate there is nothing to compare, so no
		// label is produced.
		if (serverDate == null) {
			return null;
		}
		if (createDate == null) {
			return null;
		}
		// A parse failure resets the cache to null and returns null, so the next call tries again.
		if (sendDateCalendar == null) {
			SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT_FROM_SERVER, Locale.getDefault());
			sendDateCalendar = Calendar.getInstance();
			try {
				String date = createDate;
				Date tmpDate = sdf.parse(date);
				sendDateCalendar.setTime(tmpDate);
			}
			catch (ParseException e) {
				e.printStackTrace();
				sendDateCalendar = null;
				return null;
			}
		}

		String sdf = null;
		// When the year, month and day all match serverDate, the notice_list_date2 pattern is
		// used, otherwise notice_list_date1; both format in the application's saved locale.
		if (serverDate.get(Calendar.YEAR) == sendDateCalendar.get(Calendar.YEAR)
				&& serverDate.get(Calendar.MONTH) == sendDateCalendar.get(Calendar.MONTH)
				&& serverDate.get(Calendar.DATE) == sendDateCalendar.get(Calendar.DATE)) {
			sdf = new SimpleDateFormat(context.getString(R.string.notice_list_date2), BizboxNextApplication.getSavedLocale(context)).format(new Date(sendDateCalendar == null ? 0 : sendDateCalendar.getTimeInMillis()));
		}
		else {
			sdf = new SimpleDateFormat(context.getString(R.string.notice_list_date1), BizboxNextApplication.getSavedLocale(context)).format(new Date(sendDateCalendar == null ? 0 : sendDateCalendar.getTimeInMillis()));
		}
		return sdf;
	}

	@JsonIgnore
	public Calendar getItemCalendar() {
		// Parses on every call with no cache; an unparsable createDate leaves the calendar at the
		// current time instead of giving null.
		SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT_FROM_SERVER, Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		try {
			String date = createDate;
			Date tmpDate = sdf.parse(date);
			cal.setTime(tmpDate);
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	@JsonIgnore
	public BasePushData getBasePushData() {
		// Passes the raw eventType, possibly null, with the untyped data payload.
		return PushMessageData.getPushData(eventType, data);
	}

	@JsonProperty("mobileViewYn")
	public String getMobileViewYn() {
		return mobileViewYn == null ? "" : mobileViewYn;
	}

	@JsonIgnore
	private boolean isMobileViewYn() {
		// Only N, in either case, turns mobile viewing off; null, empty or any other text counts
		// as on.
		return TextUtils.isEmpty(mobileViewYn) ? true : !"N".equals(mobileViewYn.toUpperCase());
	}

	@JsonProperty("mobileViewYn")
	public void setMobileViewYn(String mobileViewYn) {
		this.mobileViewYn = mobileViewYn;
	}

	@JsonIgnore
	public ActionType getRedirectActionType() {
		// The raw actionType, possibly null, and the mobile-view flag are resolved by the
		// application.
		return BizboxNextApplication.resolveActionType(actionType, isMobileViewYn());
	}
}
