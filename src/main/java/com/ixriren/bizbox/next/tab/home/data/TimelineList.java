/*
 * Models one timeline entry bound from JSON, turning the event, sub event and action type codes
 * into enums as they are set. The raw data map sits beside a push-data object that is derived from
 * it on first use, and every setData path clears that cached object. JsonIgnore accessors add
 * computed views over the fields: read state, redirect action type and the matching MenuType.
 */
package com.ixriren.bizbox.next.tab.home.data;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.ActionType;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;

import java.util.Map;

/**
 * An entry of the home timeline: what happened (event type and sub type, its push data), who
 * sent it and when, and whether it was read.
 */
public class TimelineList {

	private String tlSeq;
	private EventType eventType;
	private EventSubType eventSubType;
	private ActionType actionType;
	private Map<String, Object> data;
	private String senderSeq;
	private String senderCompSeq;
	private String mailUid;
	private String mailBoxSeq;
	private String createDate;
	private String readYn;
	private String mobileViewYn;

	private BasePushData basePushData;

	public String getTlSeq() {
		return tlSeq;
	}

	public void setTlSeq(String tlSeq) {
		this.tlSeq = tlSeq;
	}

	public EventType getEventType() {
		return eventType;
	}

	@JsonProperty("eventType")
	public void setEventType(String eventType) {
		// The JSON string is converted on arrival, so the field holds whatever
		// EventType.getEventType returns for that code, and the getter returns that enum rather
		// than the original text.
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

	@JsonProperty("data")
	public Map<String, Object> getData() {
		return data;
	}

	@JsonProperty("data")
	public void setData(Map<String, Object> data) {
		this.data = data;
		// Clearing the cache makes the next getBasePushData call derive push data from this map
		// instead of returning data built from the previous one.
		this.basePushData = null;
	}

	/** The data as JSON text; text that is no JSON object leaves no data. */
	@JsonIgnore
	public void setData(String json) {
		Map<String, Object> map = null;
		try {
			// Any parse failure is printed and swallowed, leaving map null, so the setData(map)
			// call below still runs and clears both the data and the cached push data.
			map = JsonUtils.fromJson(json, new TypeReference<Map<String, Object>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		setData(map);
	}

	public String getSenderSeq() {
		return senderSeq;
	}

	public void setSenderSeq(String senderSeq) {
		this.senderSeq = senderSeq;
	}

	public String getSenderCompSeq() {
		return senderCompSeq;
	}

	public void setSenderCompSeq(String senderCompSeq) {
		this.senderCompSeq = senderCompSeq;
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

	@JsonIgnore
	public void setReadYn(boolean read) {
		this.readYn = read ? "Y" : "N";
	}

	/** Only an exact "Y" counts as read. */
	@JsonIgnore
	public boolean isRead() {
		return "Y".equals(readYn);
	}

	@JsonProperty("mobileViewYn")
	public String getMobileViewYn() {
		// A missing flag is returned as an empty string, so JSON output and callers see "" instead
		// of null.
		return mobileViewYn == null ? "" : mobileViewYn;
	}

	@JsonProperty("mobileViewYn")
	public void setMobileViewYn(String mobileViewYn) {
		this.mobileViewYn = mobileViewYn;
	}

	/** Only an explicit "N" keeps the entry from opening in the native screen. */
	@JsonIgnore
	private boolean isMobileViewYn() {
		// The comparison ignores case: null, "" and "Y" give true, while both "N" and "n" give
		// false.
		return TextUtils.isEmpty(mobileViewYn) || !"N".equals(mobileViewYn.toUpperCase());
	}

	/** The push data of the entry, read once from its data. */
	@JsonIgnore
	public BasePushData getBasePushData() {
		// Derived on first use from the current event type and data; a null result is not kept, so
		// the lookup repeats on the next call.
		if (basePushData == null) {
			basePushData = PushMessageData.getPushData(eventType, data);
		}
		return basePushData;
	}

	@JsonIgnore
	public ActionType getRedirectActionType() {
		return BizboxNextApplication.resolveActionType(actionType, isMobileViewYn());
	}

	@JsonIgnore
	public MenuType getMenuType() {
		if (eventType == null) {
			return null;
		}
		try {
			// Matches the event type onto MenuType by constant name; an event with no MenuType of
			// the same name makes valueOf throw, which is caught and turned into null.
			return MenuType.valueOf(eventType.name());
		} catch (Exception ignore) {
			return null;
		}
	}
}
