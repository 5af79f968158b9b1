/*
 * Describes one stored file being forwarded into a chat room: its room id, content type, source
 * path seq, AttFileInfo and the time it was accepted. The file is accepted only when a path seq
 * and a file with a non-empty id are both given; otherwise those fields stay null and the time
 * stays 0. Parcelling converts the AttFileInfo to JSON.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;

import java.util.HashMap;
import java.util.Map;

public class SendChatForwordFile extends SendChatCommonInfo {
	public static final Parcelable.Creator<SendChatForwordFile> CREATOR = new Parcelable.Creator<SendChatForwordFile>() {
		@Override
		public SendChatForwordFile createFromParcel(Parcel source) {
			return parseFromParcel(source);
		}

		@Override
		public SendChatForwordFile[] newArray(int size) {
			return newFileArray(size);
		}

		private SendChatForwordFile parseFromParcel(Parcel source) {
			return new SendChatForwordFile(source);
		}

		private SendChatForwordFile[] newFileArray(int size) {
			return new SendChatForwordFile[size];
		}
	};

	private String roomId = null;
	private ChatContentType chatContentType = null;
	private FilePathSeq fromFilePathSeq = null;
	private AttFileInfo forwordAttFileInfo = null;
	private long regiTime = 0;

	/**
	 * Reads in the order writeToParcel writes: room id, content type code, path seq code,
	 * AttFileInfo JSON, then time. A JSON parse failure is only printed and leaves the file info
	 * null, so isValidation returns false.
	 */
	public SendChatForwordFile(Parcel source) {
		roomId = source.readString();
		chatContentType = ChatContentType.stringToChatContentType(source.readString());

		fromFilePathSeq = FilePathSeq.stringToFilePathSeq(source.readString());
		String attFileInfoData = source.readString();
		if(attFileInfoData != null && attFileInfoData.length() > 0) {
			try {
				forwordAttFileInfo = JsonUtils.fromJson(attFileInfoData, AttFileInfo.class);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else {
			forwordAttFileInfo = null;
		}
		regiTime = source.readLong();
	}

	public SendChatForwordFile(String roomId, ChatContentType chatContentType, FilePathSeq filePathSeq, AttFileInfo attFileInfo) {
		setRoomId(roomId);
		setChatContentType(chatContentType);
		setForwordFile(filePathSeq, attFileInfo);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(roomId);
		dest.writeString(chatContentType == null ? null : chatContentType.getValue());

		dest.writeString(fromFilePathSeq == null ? null : fromFilePathSeq.value());
		String attFileInfoData = null;
		if(forwordAttFileInfo != null) {
			try {
				attFileInfoData = JsonUtils.toJson(forwordAttFileInfo);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		dest.writeString(attFileInfoData);
		dest.writeLong(regiTime);
	}

	/**
	 * Makes no change when the path seq or file is null or the file id is empty. On success it
	 * stores both and stamps the current time in milliseconds.
	 */
	public void setForwordFile(FilePathSeq filePathSeq, AttFileInfo attFileInfo) {
		if(filePathSeq == null) {
			return;
		}

		if(attFileInfo == null) {
			return;
		}
		String fileId = attFileInfo.getFileId();
		if(fileId == null || fileId.length() == 0) {
			return;
		}

		forwordAttFileInfo = attFileInfo;
		fromFilePathSeq = filePathSeq;
		regiTime = System.currentTimeMillis();
	}

	public AttFileInfo getForwordFileInfo() {
		return forwordAttFileInfo;
	}

	public FilePathSeq getFromFilePathSeq() {
		return fromFilePathSeq;
	}

	@Override
	public SendChatType getSendChatType() {
		return SendChatType.FOWORD_FILE_CHAT;
	}

	@Override
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	@Override
	public String getRoomId() {
		return roomId;
	}

	/**
	 * A null content type falls back to ATTACHFILE, so entries built through the constructor
	 * always have one.
	 */
	public void setChatContentType(ChatContentType chatContentType) {
		this.chatContentType = chatContentType;

		if(this.chatContentType == null) {
			this.chatContentType = ChatContentType.ATTACHFILE;
		}
	}

	@Override
	public ChatContentType getChatContentType() {
		return chatContentType;
	}

	@Override
	public Map<String, Object> getJsonData() {
		Map<String, Object> jsonData = new HashMap<String, Object>();
		String roomId = this.roomId == null ? "" : this.roomId;
		jsonData.put("roomId", roomId);
		return jsonData;
	}

	@Override
	public long getRegiTime() {
		return regiTime;
	}

	@Override
	public boolean isValidation() {
		if(roomId == null) {
			return false;
		}
		if(roomId.length() == 0) {
			return false;
		}

		if(fromFilePathSeq == null) {
			return false;
		}

		if(forwordAttFileInfo == null) {
			return false;
		} else if(forwordAttFileInfo.getFileId() == null || forwordAttFileInfo.getFileId().length() == 0) {
			return false;
		}
		return true;
	}
}
