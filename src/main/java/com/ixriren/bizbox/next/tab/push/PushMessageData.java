/*
 * Holds one push notification and moves it between an Android Bundle, Jackson JSON and a Parcel.
 * The Bundle constructor reads raw string extras, the Parcel path round-trips the whole object as
 * a single JSON string, and the annotated getters and setters define that JSON shape. The enum
 * fields have two setters each: the String overload is the one JSON binds to, and the enum
 * overload is for direct copying. The untyped data payload is turned into a typed BasePushData
 * subclass only on demand, chosen by event type. getEventTypeName maps an event type to a display
 * label from string resources.
 */
package com.ixriren.bizbox.next.tab.push;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.push.data.ActionType;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushBoard;
import com.ixriren.bizbox.next.tab.push.data.PushCount;
import com.ixriren.bizbox.next.tab.push.data.PushEapproval;
import com.ixriren.bizbox.next.tab.push.data.PushEdms;
import com.ixriren.bizbox.next.tab.push.data.PushMail;
import com.ixriren.bizbox.next.tab.push.data.PushMessage;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.push.data.PushReport;
import com.ixriren.bizbox.next.tab.push.data.PushResource;
import com.ixriren.bizbox.next.tab.push.data.PushSchedule;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.push.data.ViewType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PushMessageData implements Parcelable {

	private static final String TAG = "PushMessageData";

	public static final String KEY_EVENT_TYPE = "eventType";
	public static final String KEY_EVENT_SUB_TYPE = "eventSubType";

	/**
	 * Rebuilds instances from the single JSON string that writeToParcel writes, so any field added
	 * here must also be reachable through the JSON getters and setters to survive a Parcel round
	 * trip.
	 */
	@JsonIgnore
	public static final Parcelable.Creator<PushMessageData> CREATOR = new Parcelable.Creator<PushMessageData>() {
		public PushMessageData createFromParcel(Parcel in) {
			return new PushMessageData(in);
		}

		public PushMessageData[] newArray(int size) {
			return new PushMessageData[size];
		}
	};

	private String type;
	private String title;
	private String content;
	private String preview;
	private EventType eventType;
	private EventSubType eventSubType;
	private ViewType viewType;
	private ActionType actionType;
	private PushCount count;
	/**
	 * Generic JSON tree parsed from the "data" extra; getPushData converts it into a concrete type
	 * later, once the event type is known.
	 */
	private Object data;
	private String sound;
	/**
	 * Kept raw; isMobileViewYn treats null, empty or anything but "N"/"n" as yes.
	 */
	private String mobileViewYn;


	public PushMessageData() {
		this.type = "001";
	}

	public PushMessageData(Bundle bundle) {
		// A null bundle leaves every field null, including type, which the other constructor path
		// sets to "001".
		if( bundle == null )	return;

		this.type = "001";
		this.eventType = EventType.getEventType(bundle.getString(KEY_EVENT_TYPE));
		this.eventSubType = EventSubType.getEventSubType( bundle.getString(KEY_EVENT_SUB_TYPE));
		this.viewType = ViewType.getViewType( bundle.getString("viewType") );
		this.actionType = ActionType.getActionType( bundle.getString("actionType") );
		this.title = bundle.containsKey("title") ? bundle.getString("title") : null;
		// content and preview both take the same "message" extra.
		this.content = bundle.getString("message");
		this.preview = bundle.getString("message");
		this.sound = bundle.getString("sound");
		this.count = new PushCount();
		String totalCount = bundle.getString("count");
		// Missing or empty "count" becomes 0; otherwise the text is parsed as an int, e.g. "5"
		// gives a total count of 5.
		if( totalCount == null || totalCount.length() <= 0 ) {
			this.count.setTotalCount(0);
		} else {
			this.count.setTotalCount(Integer.parseInt(totalCount));
		}

		try {
			// A missing or malformed "data" extra is only printed, so data stays null and
			// getPushData later returns null.
			data = JsonUtils.fromJson(bundle.getString("data"), Object.class );
		} catch (Exception e) {
			e.printStackTrace();
		}
		setMobileViewYn(bundle.containsKey("mobileViewYn") ? bundle.getString("mobileViewYn") : null);
	}

	public PushMessageData(Parcel in) {
		try {
			// Reads the one string written by writeToParcel and copies it field by field. The enum
			// setters receive enums here, so the enum overloads are used. If parsing fails, every
			// field stays null, type included.
			PushMessageData parcel = JsonUtils.fromJson(in.readString(), PushMessageData.class );
			this.setContent(parcel.getContent());
			this.setCount(parcel.getCount());
			this.setData(parcel.getData());
			this.setPreview(parcel.getPreview());
			this.setEventType(parcel.getEventType());
			this.setEventSubType(parcel.getEventSubType());
			this.setViewType(parcel.getViewType());
			this.setType(parcel.getType());
			this.setTitle(parcel.getTitle());
			this.setSound(parcel.getSound());
			this.setMobileViewYn(parcel.getMobileViewYn());
			this.setActionType(parcel.getActionType());

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}


	@JsonProperty("type")
	public String getType() {
		return type;
	}

	@JsonProperty("type")
	public void setType(String type) {
		this.type = type;
	}

	@JsonProperty("eventType")
	public EventType getEventType() {
		// Substitutes NONE for a null field, so serialized JSON carries NONE rather than null.
		// toString still shows the raw null.
		return eventType == null ? EventType.NONE : eventType;
	}

	/**
	 * Jackson binds the incoming "eventType" string here; EventType.getEventType performs the
	 * conversion.
	 */
	@JsonProperty("eventType")
	public void setEventType( String eventType ) {
		this.eventType = EventType.getEventType(eventType);
	}

	/**
	 * Hidden from Jackson so that only the String overload is bound when reading JSON.
	 */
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

	@JsonProperty("viewType")
	public ViewType getViewType() {
		return viewType == null ? ViewType.NONE : viewType;
	}

	@JsonProperty("viewType")
	public void setViewType(String viewType) {
		this.viewType = ViewType.getViewType(viewType);
	}

	@JsonIgnore
	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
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

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	@JsonProperty("title")
	public void setTitle(String title) {
		this.title = title;
	}

	@JsonProperty("content")
	public String getContent() {
		return content;
	}

	@JsonProperty("content")
	public void setContent(String content) {
		this.content = content;
	}

	@JsonProperty("preview")
	public String getPreview() {
		return preview;
	}

	@JsonProperty("preview")
	public void setPreview(String preview) {
		this.preview = preview;
	}

	@JsonProperty("count")
	public PushCount getCount() {
		return count;
	}

	@JsonProperty("count")
	public void setCount(PushCount count) {
		this.count = count;
	}

	@JsonProperty("data")
	public Object getData() {
		return data;
	}

	@JsonProperty("data")
	public void setData(Object data) {
		this.data = data;
	}

	@JsonProperty("sound")
	public String getSound() {
		return sound;
	}

	@JsonProperty("sound")
	public void setSound(String sound) {
		this.sound = sound;
	}

	@JsonIgnore
	public BasePushData getPushData() {
		// Passes the raw fields, not the NONE-defaulting getters, so a null eventType or data
		// yields null.
		return getPushData(this.eventType, this.eventSubType, this.data);
	}

	@JsonProperty("mobileViewYn")
	public String getMobileViewYn() {
		// Null is serialized as "", and isMobileViewYn treats "" the same as null, so the redirect
		// decision survives a JSON round trip.
		return mobileViewYn == null ? "" : mobileViewYn;
	}

	@JsonIgnore
	private boolean isMobileViewYn() {
		// Defaults to true. Only "N", compared case-insensitively, turns mobile viewing off. For
		// example, "n" gives false, while "Y" or "x" gives true.
		if(mobileViewYn == null || mobileViewYn.length() == 0)
			return true;
		if("N".equals(mobileViewYn.toUpperCase()))
			return false;

		return true;
	}

	@JsonProperty("mobileViewYn")
	public void setMobileViewYn(String mobileViewYn) {
		this.mobileViewYn = mobileViewYn;
	}

	@JsonIgnore
	public ActionType getRedirectActionType() {
		// Hands the raw actionType and the mobile-view flag to the application, which picks the
		// action used for redirecting.
		return BizboxNextApplication.resolveActionType(this.actionType, isMobileViewYn());
	}

	@Override
	@JsonIgnore
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("type : ").append(type).append("\n");
		sb.append("eventType : ").append(eventType).append("\n");
		sb.append("eventSubType : ").append(eventSubType).append("\n");
		sb.append("viewType : ").append(viewType).append("\n");
		sb.append("actionType : ").append(actionType).append("\n");
		sb.append("title : ").append(title).append("\n");
		sb.append("content : ").append(content).append("\n");
		sb.append("preview : ").append(preview).append("\n");
		sb.append("sound : ").append(sound).append("\n");
		sb.append("mobileViewYn : ").append(mobileViewYn).append("\n");
		sb.append("count : ").append("\n");
		// The count's own text sits between the dash rules, with no newline before "data :".
		sb.append("-------------------------").append(count).append("-------------------------");
		sb.append("data : ").append(data).append("\n");
		return sb.toString();
	}

	@JsonIgnore
	@Override
	public int describeContents() {
		return 0;
	}

	@JsonIgnore
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			// The whole object becomes one JSON string through the annotated getters. A
			// serialization failure is only printed, and nothing is written.
			dest.writeString(JsonUtils.toJson(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 전달받은 json 데이터(data:{}) 문자열을 분석하여 이벤트 타입에 따른 서브타입 정보가 없이 다른 데이터를 SubType.NONE 으로 처리
	 * @param eventType 이벤트 타입
	 * @param data 전달받은 실제 데이터 내용
	 */
	@JsonIgnore
	public static BasePushData getPushData(EventType eventType, Object data) {
		// Uses the NONE sub type, and false for the group flag.
		return getPushData(eventType, EventSubType.NONE, data, false);
	}
	@JsonIgnore
	public static BasePushData getPushData(EventType eventType, EventSubType eventSubType, Object data) {
		return getPushData(eventType, eventSubType, data, false);
	}
	/**
	 * 전달받은 json 데이터(data:{}) 문자열을 서브타입 SubType.NONE 으로 분석
	 * @param eventType 이벤트 타입
	 * @param data 전달받은 실제 데이터 내용
	 */
	@JsonIgnore
	public static BasePushData getPushData(EventType eventType, Object data, boolean gropIgnored) {
		return getPushData(eventType, EventSubType.NONE, data, gropIgnored);
	}
	@JsonIgnore
	public static BasePushData getPushData(EventType eventType, EventSubType eventSubType, Object data, boolean gropIgnored) {

		// Returns null when there is no event type or no payload to convert.
		if( eventType == null || data == null ) return null;

		BasePushData pushData = null;

		try {
			// Each handled event type converts the generic data tree into its own BasePushData
			// subclass. Any other type, such as FAX, ATTEND or NONE, leaves pushData null.
			switch (eventType) {
				case TALK:						pushData = JsonUtils.fromJson(data, PushTalk.class);						break;
				case BOARD:						pushData = JsonUtils.fromJson(data, PushBoard.class);						break;
				case EAPPROVAL:
					pushData = JsonUtils.fromJson(data, PushEapproval.class);
					break;
				case MAIL:
					pushData = JsonUtils.fromJson(data, PushMail.class);
					break;
				case PROJECT:					pushData = JsonUtils.fromJson(data, PushProject.class);						break;
				case EDMS:						pushData = JsonUtils.fromJson(data, PushEdms.class);						break;
				case REPORT:					pushData = JsonUtils.fromJson(data, PushReport.class);						break;
				case SCHEDULE:
					pushData = JsonUtils.fromJson(data, PushSchedule.class);
					break;
				case RESOURCE:					pushData = JsonUtils.fromJson(data, PushResource.class);					break;
				case MESSAGE:					pushData = JsonUtils.fromJson(data, PushMessage.class);						break;

				default:								break;
			}
		} catch (Exception e) {
			// A conversion failure is logged with its inputs and null is returned, so callers must
			// handle a null result.
			AppLog.info(TAG, "getPushData().eventType : " + eventType);
			AppLog.info(TAG, "getPushData().data : " + data);
			AppLog.logWithException(TAG, "getPushData().Exception: ", e);
		}

		return pushData;
	}


	/**
	 * 이벤트 타입명을 지정된 텍스트 형식으로 반환.
	 */
	@JsonIgnore
	public static final String getEventTypeName(Context context, EventType eventType) {

		// A null type gives a null name rather than an exception.
		if (eventType == null)
			return null;

		// default : set event name
		String eventName = eventType.name();

		switch (eventType) {
			// 기어 전용 타이틀 적용대상
			case TALK:
				// Each listed type is replaced by a localized label from resources. FAX and ATTEND
				// get labels here even though getPushData has no conversion for them.
				eventName = context.getString(R.string.wearable_gear_type_talk);
				break;
			case BOARD:
				eventName = context.getString(R.string.wearable_gear_type_board);
				break;
			case EAPPROVAL:
				eventName = context.getString(R.string.wearable_gear_type_eapproval);
				break;
			case FAX:
				eventName = context.getString(R.string.wearable_gear_type_fax);
				break;
			case MAIL:
				eventName = context.getString(R.string.wearable_gear_type_mail);
				break;
			case PROJECT:
				eventName = context.getString(R.string.wearable_gear_type_project);
				break;
			case EDMS:
				eventName = context.getString(R.string.wearable_gear_type_edms);
				break;
			case REPORT:
				eventName = context.getString(R.string.wearable_gear_type_report);
				break;
			case SCHEDULE:
				eventName = context.getString(R.string.wearable_gear_type_schedule);
				break;
			case RESOURCE:
				eventName = context.getString(R.string.wearable_gear_type_resource);
				break;
			case MESSAGE:
				eventName = context.getString(R.string.wearable_gear_type_message);
				break;
			case ATTEND:
				eventName = context.getString(R.string.wearable_gear_type_worktime);
				break;
			default:
				break;
		}

		return eventName;
	}
}
