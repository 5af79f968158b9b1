/*
 * Builds the chat message the client sends to the server: text, an emoticon code, a link or
 * ladder-game payload, and the employees mentioned in the text. The constructor calls setContent,
 * which stores the text, converts the emoticon, extracts mentions and stamps the client time;
 * setChattingLinkInfo attaches a link and its kind. getChatContentType picks one content type from
 * these fields. Both isValidation and getJsonData depend on that choice, and getJsonData turns the
 * message into the map sent to the server. The object is also a Parcelable, so it can be passed
 * between components.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 클라이언트에서 서버로 상호작용(대화)가 가능하도록 가공된 채팅 데이터.
 */
public class SendChatMessage extends SendChatCommonInfo {
	private String roomId = null;

	private String content = null;

	private String emoticonId = null;

	private ChattingLinkInfo linkInfo = null;

	/**
	 * Client clock time in milliseconds, refreshed on every setContent call.
	 */
	private long regiTime = 0;

	/**
	 * Employees mentioned in content; it stays null until setContent sees non-empty text or the
	 * object goes through a Parcel.
	 */
	private List<EmployeeInfo> listAlphaMentionEmpInfo = null;
	
	/**
	 * Decides whether linkInfo counts as a plain link or a ladder game; wherever it is set, null
	 * is replaced by LINK.
	 */
	private SEND_LINK_TYPE sendLinkType = SEND_LINK_TYPE.LINK;
	
	public enum SEND_LINK_TYPE {
		LINK, LADDER_GAME;
	}

	public SendChatMessage(Context context, String roomId, String content, String emoticonId) {
		setRoomId(roomId);
		setContent(context, content, emoticonId);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: room, content, emoticon, time,
	 * link, mention list, link type name. Changing one side without the other misreads every later
	 * field.
	 */
	public SendChatMessage(Parcel src) {
		roomId = src.readString();
		content = src.readString();
		emoticonId = src.readString();
		regiTime = src.readLong();
		linkInfo = src.readParcelable(ChattingLinkInfo.class.getClassLoader());

		// readList fills a list that already exists, so the list is created first.
		listAlphaMentionEmpInfo = new ArrayList<EmployeeInfo>();

		src.readList(listAlphaMentionEmpInfo, EmployeeInfo.class.getClassLoader());
		
		sendLinkType = SEND_LINK_TYPE.valueOf(src.readString());
		if (sendLinkType == null) {
			sendLinkType = SEND_LINK_TYPE.LINK;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(roomId);
		dest.writeString(content);
		dest.writeString(emoticonId);
		dest.writeLong(regiTime);
		dest.writeParcelable(linkInfo, flags);

		// A null mention list is written, and stored, as an empty list, so the reading constructor
		// always finds a list to read.
		if (listAlphaMentionEmpInfo == null) {
			listAlphaMentionEmpInfo = new ArrayList<EmployeeInfo>();
		}
		dest.writeList(listAlphaMentionEmpInfo);
		// The type is written by enum name so the reading side can rebuild it with valueOf; a null
		// type is written as LINK.
		SEND_LINK_TYPE lSendLinkType = sendLinkType;
		if (lSendLinkType == null)
			lSendLinkType = SEND_LINK_TYPE.LINK;
		
		dest.writeString(lSendLinkType.name());
	}

	public static final Parcelable.Creator<SendChatMessage> CREATOR = new Parcelable.Creator<SendChatMessage>() {
		public SendChatMessage createFromParcel(Parcel in) {
			return new SendChatMessage(in);
		}

		public SendChatMessage[] newArray(int size) {
			return new SendChatMessage[size];
		}
	};

	/**
	 * 서버 전송용 알파멘션 정보 외부 Entity
	 */
	private static final class SendAlphaMentionData {
		
		private String compSeq = null;
		private String deptSeq = null;
		private String empSeq = null;

		/**
		 * Copies the employee's Cid, Pid and Eid into the company, department and employee numbers
		 * sent to the server.
		 */
		SendAlphaMentionData(EmployeeInfo info) {
			compSeq = info.getCid();
			deptSeq = info.getPid();
			empSeq = info.getEid();
		}

		/** 회사 고유번호 */
		@JsonProperty("compSeq")
		public String getCompSeq() {
			return compSeq;
		}

		/** 회사 고유번호 */
		@JsonProperty("compSeq")
		public void setCompSeq(String compSeq) {
			this.compSeq = compSeq;
		}

		/** 부서 고유번호 */
		@JsonProperty("deptSeq")
		public String getDeptSeq() {
			return deptSeq;
		}

		/** 부서 고유번호 */
		@JsonProperty("deptSeq")
		public void setDeptSeq(String deptSeq) {
			this.deptSeq = deptSeq;
		}

		/** 사원 고유번호 */
		@JsonProperty("empSeq")
		public String getEmpSeq() {
			return empSeq;
		}

		/** 사원 고유번호 */
		@JsonProperty("empSeq")
		public void setEmpSeq(String empSeq) {
			this.empSeq = empSeq;
		}
	}

	public void setContent(Context context, String content, String emoticonId) {
		this.content = content;
		this.emoticonId = emoticonId;

		// Mentions are extracted only from non-empty text; for null or empty text the previous
		// mention list is kept unchanged.
		if (this.content != null && this.content.length() > 0) {
			listAlphaMentionEmpInfo = LinkableTextHelper.getInstance().extractMentionEmployees(context, this.content);
			if (listAlphaMentionEmpInfo == null) {
				listAlphaMentionEmpInfo = new ArrayList<EmployeeInfo>();
			}
		}

		ChatEmoticonInfo emoticonInfo = ChatEmoticonInfo.getInstance(context);

		// A non-empty emoticon id is replaced by the result of getPureEmoticonCode, so
		// getEmoticonId returns the converted code, not the value passed in.
		if (this.emoticonId != null && this.emoticonId.length() > 0) {

			// 전송용 이모티콘 코드로 변환

			this.emoticonId = emoticonInfo.getPureEmoticonCode(this.emoticonId);
		}

		// 전송시간..은 그냥 대략 클라이언트 시간으로....
		regiTime = System.currentTimeMillis();
	}

	public String getContent() {
		return content;
	}

	public String getEmoticonId() {
		return emoticonId;
	}

	public void setChattingLinkInfo(SEND_LINK_TYPE sendLinkType, ChattingLinkInfo linkInfo) {
		this.sendLinkType = sendLinkType;
		if (this.sendLinkType == null) this.sendLinkType = SEND_LINK_TYPE.LINK;
		this.linkInfo = linkInfo;
	}

	public ChattingLinkInfo getChattingLinkInfo() {
		return linkInfo;
	}
	
	/**
	 * True only when a link is attached and its type is LADDER_GAME; a type set without linkInfo
	 * counts as neither kind.
	 */
	public boolean isGameInfo() {
		if (linkInfo == null)
			return false;
		return (sendLinkType == SEND_LINK_TYPE.LADDER_GAME);
	}

	public boolean isLinkInfo() {
		if (linkInfo == null)
			return false;
		return (sendLinkType == SEND_LINK_TYPE.LINK);
	}

	public boolean isEmoticonInfo() {
		return this.emoticonId != null && this.emoticonId.length() != 0;
	}

	@Override
	public SendChatType getSendChatType() {
		return SendChatType.MESSAGE_CHAT;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	@Override
	public String getRoomId() {
		return roomId;
	}

	@Override
	public ChatContentType getChatContentType() {
		// Checks in fixed precedence: ladder game, then link, then emoticon, then plain text. For
		// example, a message that has both an emoticon id and a LINK link info reports LINK, so
		// validation checks the link and not the emoticon.
		if (isGameInfo()) {
			return ChatContentType.LADDER_GAME;
		} else if (isLinkInfo()) {
			return ChatContentType.LINK;
		}

		if (isEmoticonInfo()) {
			return ChatContentType.EMOTICON;
		}
		return ChatContentType.MESSAGE;
	}

	@Override
	public Map<String, Object> getJsonData() {
		Map<String, Object> m = new HashMap<String, Object>();
		// Null strings are sent as empty strings, but a missing link is sent as null.
		m.put("roomId", roomId == null ? "" : roomId);
		m.put("content", content == null ? "" : content);
		m.put("emoticonId", emoticonId == null ? "" : emoticonId);
		m.put("link", linkInfo == null ? null : linkInfo.getJsonData());

		ChatContentType contentType = getChatContentType();
		m.put("contentType", contentType == null ? "" : contentType.getValue());

		// The mention list is always present in the output and is empty when nobody was mentioned;
		// null entries are skipped.
		List<SendAlphaMentionData> listMentionEmpInfos = new ArrayList<SendAlphaMentionData>();

		if (listAlphaMentionEmpInfo != null && !listAlphaMentionEmpInfo.isEmpty()) {
			for (EmployeeInfo info : listAlphaMentionEmpInfo) {
				if (info == null)
					continue;
				listMentionEmpInfos.add(new SendAlphaMentionData(info));
			}
		}

		m.put("recvMentionEmpList", listMentionEmpInfos);
		return m;
	}

	@Override
	public long getRegiTime() {
		return regiTime;
	}

	public List<EmployeeInfo> getListAlphaMentionEmpInfo() {
		return listAlphaMentionEmpInfo;
	}

	@Override
	public boolean isValidation() {
		// Requires a non-empty room id plus the field the chosen content type depends on: the
		// emoticon id, the text, or a link info with an event type for both link kinds.
		if (roomId == null || roomId.length() == 0)
			return false;

		ChatContentType type = getChatContentType();
		if (type == null)
			return false;

		switch (type) {
		case EMOTICON:
			if (emoticonId == null || emoticonId.length() == 0)
				return false;
			break;
		case MESSAGE:
			if (content == null || content.length() == 0)
				return false;
			break;
		case LINK:
			if (linkInfo == null || linkInfo.getEventType() == null)
				return false;
		case LADDER_GAME:
			if (linkInfo == null || linkInfo.getEventType() == null)
				return false;
			break;
		default:
			return false;
		}

		return true;
	}

}
