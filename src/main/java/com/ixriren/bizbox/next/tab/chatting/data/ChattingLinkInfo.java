/*
 * Holds a chat message's link: event, sub-event, view and action types, a free-form data payload,
 * a url and a mobile view flag. Jackson fills it through the String setters, which convert codes
 * to enums, and the getters return NONE for unset types. getJsonData rebuilds a map for sending,
 * and getRedirectActionType and getPushData hand the raw fields to application and push helpers.
 * The Parcelable methods carry the object between Android components, storing data as a JSON
 * string.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.ActionType;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.ViewType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * - 채팅 링크 정보(eventType, viewType, url, data)를 저장하기 위한 클래스 - 문자형식으로 전달된 링크 정보를
 * 객체형식으로 변환하기 위한 클래스(EventType, ViewType,..)
 */
public class ChattingLinkInfo implements Parcelable {

	/**
	 * The four enum fields may be null. The getters hide this by returning NONE, but getJsonData,
	 * getPushData, getRedirectActionType and writeToParcel read the raw fields.
	 */
	private EventType eventType;
	private EventSubType eventSubType;
	private ViewType viewType;
	private ActionType actionType;
	/**
	 * Payload of any JSON shape. Across a parcel it travels only as JSON text.
	 */
	private Object data;
	private String url;
	/**
	 * Kept exactly as received. isMobileViewYn interprets it, and getMobileViewYn returns "" in
	 * place of null.
	 */
	private String mobileViewYn;



	public EventType getEventType() {
		if (eventType == null) {
			return EventType.NONE;
		}

		return eventType;
	}

	@JsonProperty("eventType")
	public void setEventType(String eventTypeStr) {
		EventType type = EventType.getEventType(eventTypeStr);
		setEventType(type);
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public EventSubType getEventSubType() {
		if (eventSubType == null) {
			return EventSubType.NONE;
		}

		return eventSubType;
	}

	@JsonProperty("eventSubType")
	public void setEventSubType(String eventSubTypeStr) {
		EventSubType type = EventSubType.getEventSubType(eventSubTypeStr);
		setEventSubType(type);
	}

	public void setEventSubType(EventSubType eventSubType) {
		this.eventSubType = eventSubType;
	}

	public ViewType getViewType() {
		if (viewType == null) {
			return ViewType.NONE;
		}

		return viewType;
	}

	@JsonProperty("viewType")
	public void setViewType(String viewTypeStr) {
		ViewType type = ViewType.getViewType(viewTypeStr);
		setViewType(type);
	}

	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}

	public ActionType getActionType() {
		if (actionType == null) {
			return ActionType.NONE;
		}
		return actionType;
	}

	@JsonProperty("actionType")
	public void setActionType(String actionTypeStr) {
		ActionType type = ActionType.getActionType(actionTypeStr);
		setActionType(type);
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public Object getData() {
		return data;
	}

	@JsonProperty("data")
	public void setData(Object data) {
		this.data = data;
	}

	public String getUrl() {
		return url;
	}

	@JsonProperty("url")
	public void setUrl(String url) {
		this.url = url;
	}
	
	@JsonProperty("mobileViewYn")
	public String getMobileViewYn() {
		if (mobileViewYn == null) {
			return "";
		}
		return mobileViewYn;
	}
	
	/**
	 * 모바일 화면 service 사용 여부 (Y, N)
	 * @return N 일경우 false, 그 외(null, 빈 값 포함) true
	 */
	@JsonIgnore
	private boolean isMobileViewYn() {
		if (mobileViewYn == null || mobileViewYn.length() == 0) {
			return true;
		}

		return !"N".equals(mobileViewYn.toUpperCase());
	}
	
	@JsonProperty("mobileViewYn")
	public void setMobileViewYn(String mobileViewYn) {
		this.mobileViewYn = mobileViewYn;
	}

	/**
	 * Extended Properties
	 */
	
	@JsonIgnore
	public ActionType getRedirectActionType() {

		return BizboxNextApplication.resolveActionType(actionType, isMobileViewYn());
	}

	@JsonIgnore
	public BasePushData getPushData() {
		return PushMessageData.getPushData(eventType, data);
	}

	/**
	 * Builds the outgoing map. An unset or NONE type becomes "", data is left out when null, url
	 * is always put even when null, and mobileViewYn is never included. A new object yields four
	 * "" type entries and a null url.
	 */
	public Object getJsonData() {
		
		Map<String, Object> jsonMap = new HashMap<>();
		
		if (eventType == null || eventType == EventType.NONE) {
			jsonMap.put("eventType", "");
		} else {
			jsonMap.put("eventType", eventType);
		}

		if (eventSubType == null || eventSubType == EventSubType.NONE) {
			jsonMap.put("eventSubType", "");
		} else {
			jsonMap.put("eventSubType", eventSubType);
		}

		if (viewType == null || viewType == ViewType.NONE) {
			jsonMap.put("viewType", "");
		} else {
			jsonMap.put("viewType", viewType);
		}

		if (actionType == null || actionType == ActionType.NONE) {
			jsonMap.put("actionType", "");
		} else {
			jsonMap.put("actionType", actionType);
		}

		if (data != null) {
			jsonMap.put("data", data);
		}

		jsonMap.put("url", url);
		
		return jsonMap;
	}
	
	@JsonIgnore
	public boolean isEmptyData() {
		if ( (eventType == null || eventType == EventType.NONE) && 
				data == null && 
				url == null
			) {
			return true;
		}
		return false;
	}
	

	/**
	 * Json To String, Parcelable
	 */

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("eventType").append(" : ").append(eventType).append("\n");
		sb.append("eventSubType").append(" : ").append(eventSubType).append("\n");
		sb.append("viewType").append(" : ").append(viewType).append("\n");
		sb.append("actionType").append(" : ").append(actionType).append("\n");
		sb.append("data").append(" : ").append(data).append("\n");
		sb.append("url").append(" : ").append(url).append("\n");
		sb.append("mobileViewYn").append(" : ").append(mobileViewYn).append("\n");

		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(eventType == null ? null : eventType.name());
		dest.writeString(eventSubType == null ? null : eventSubType.name());
		dest.writeString(viewType == null ? null : viewType.name());
		dest.writeString(actionType == null ? null : actionType.name());

		String dataJson = null;
		try {
			dataJson = JsonUtils.toJson(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dest.writeString(dataJson);

		dest.writeString(url);
		dest.writeString(mobileViewYn);
	}

	/**
	 * Recreates instances through the Parcel constructor; newArray only allocates the array.
	 */
	public static final Parcelable.Creator<ChattingLinkInfo> CREATOR = new Parcelable.Creator() {
		@Override
		public ChattingLinkInfo createFromParcel(Parcel source) {
			return readFromParcel(source);
		}
		@Override
		public ChattingLinkInfo[] newArray(int size) {
			return createArray(size);
		}

		public ChattingLinkInfo readFromParcel(Parcel in) {
			return new ChattingLinkInfo(in);
		}

		public ChattingLinkInfo[] createArray(int size) {
			return new ChattingLinkInfo[size];
		}

	};

	/**
	 * Leaves every field null, so the getters report NONE or "" until the setters run.
	 */
	public ChattingLinkInfo() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A null or empty data string, or
	 * one that fails to parse, leaves data null.
	 */
	public ChattingLinkInfo(Parcel in) {
		eventType = EventType.getEventType(in.readString());
		eventSubType = EventSubType.getEventSubType(in.readString());
		viewType = ViewType.getViewType(in.readString());
		actionType = ActionType.getActionType(in.readString());
		String dataStr = in.readString();
		if (dataStr == null || dataStr.length() == 0) {
			data = null;
		} else {
			try {
				data = JsonUtils.fromJson(dataStr, Object.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		url = in.readString();
		mobileViewYn = in.readString();
	}

}
