/*
 * Common contract for the outgoing chat entries: each reports its kind, room id, content type,
 * request map and creation time, and says whether its fields pass validation.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.os.Parcelable;

import java.util.Map;

/**
 * 서브 클래스
 * SendChatMessage
 * SendChatLocalUploadFile
 * SendChatForwordFile
 *
 *
 */
public abstract class SendChatCommonInfo implements Parcelable {
	/**
	 * Numeric kind codes. Of the subclasses shown, local uploads return FILE_CHAT and forwarded
	 * files return FOWORD_FILE_CHAT.
	 */
	public static enum SendChatType {
		MESSAGE_CHAT(1), FILE_CHAT(2), FOWORD_FILE_CHAT(3);

		private int code = 0;

		private SendChatType(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}
	}

	public abstract boolean isValidation();

	public abstract SendChatType getSendChatType();

	public abstract void setRoomId(String roomId);

	public abstract String getRoomId();

	public abstract ChatContentType getChatContentType();

	public abstract Map<String, Object> getJsonData();

	public abstract long getRegiTime();
}
