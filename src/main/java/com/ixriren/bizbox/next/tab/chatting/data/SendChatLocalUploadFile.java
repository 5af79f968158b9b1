/*
 * Describes one device file to be uploaded into a chat room: its room id, content type, an
 * AttFileInfo for the file and the time it was accepted. A File is accepted only when it is an
 * existing regular file, and an AttFileInfo only when it reports itself as local. Rejected input
 * leaves the info null and the time 0. Parcelling turns the info into JSON, getUploadFile rebuilds
 * a File from the stored path, and isValidation checks that file on disk each time it is called.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SendChatLocalUploadFile extends SendChatCommonInfo {
	public static final Parcelable.Creator<SendChatLocalUploadFile> CREATOR = new Parcelable.Creator<SendChatLocalUploadFile>() {
		@Override
		public SendChatLocalUploadFile createFromParcel(Parcel source) {
			return parseFromParcel(source);
		}

		@Override
		public SendChatLocalUploadFile[] newArray(int size) {
			return newUploadArray(size);
		}

		private SendChatLocalUploadFile parseFromParcel(Parcel source) {
			return new SendChatLocalUploadFile(source);
		}

		private SendChatLocalUploadFile[] newUploadArray(int size) {
			return new SendChatLocalUploadFile[size];
		}
	};

	private String roomId = null;
	private ChatContentType chatContentType = null;
	private AttFileInfo uploadAttFileInfo = null;
	private long regiTime = 0;

	/**
	 * Reads in the order writeToParcel writes: room id, content type code, AttFileInfo JSON, then
	 * time. A parse failure is printed and leaves the info null, so isValidation returns false.
	 */
	public SendChatLocalUploadFile(Parcel source) {
		roomId = source.readString();
		chatContentType = ChatContentType.stringToChatContentType(source.readString());

		String attFileInfoData = source.readString();
		if(attFileInfoData != null && attFileInfoData.length() > 0) {
			try {
				uploadAttFileInfo = JsonUtils.fromJson(attFileInfoData, AttFileInfo.class);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else {
			uploadAttFileInfo = null;
		}
		regiTime = source.readLong();
	}

	public SendChatLocalUploadFile(String roomId, ChatContentType chatContentType, File file) {
		setRoomId(roomId);
		setChatContentType(chatContentType);
		setUploadFile(file);
	}

	public SendChatLocalUploadFile(String roomId, ChatContentType chatContentType, AttFileInfo attFileInfo) {
		setRoomId(roomId);
		setChatContentType(chatContentType);
		setUploadFile(attFileInfo);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(roomId);
		dest.writeString(chatContentType == null ? null : chatContentType.getValue());
		String attFileInfoData = null;
		if(uploadAttFileInfo != null) {
			try {
				attFileInfoData = JsonUtils.toJson(uploadAttFileInfo);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		dest.writeString(attFileInfoData);
		dest.writeLong(regiTime);
	}

	/**
	 * File.isFile is false for a missing path or a directory, so such input is ignored. An
	 * accepted file is wrapped in a new AttFileInfo and stamped with the current time in
	 * milliseconds.
	 */
	public void setUploadFile(File file) {
		if(file == null) {
			return;
		}
		if(file.isFile() == false) {
			return;
		}

		uploadAttFileInfo = new AttFileInfo(file);
		regiTime = System.currentTimeMillis();
	}

	/**
	 * Keeps the given info object itself, but only when its isLocalFile returns true; otherwise
	 * nothing changes.
	 */
	public void setUploadFile(AttFileInfo attFileInfo) {
		if(attFileInfo == null) {
			return;
		}

		if(attFileInfo.isLocalFile() == false) {
			return;
		}

		uploadAttFileInfo = attFileInfo;
		regiTime = System.currentTimeMillis();
	}

	public AttFileInfo getUploadFileInfo() {
		return uploadAttFileInfo;
	}

	/**
	 * Returns null when there is no info or its path is null or empty. Each call builds a new
	 * File, which may no longer exist on disk.
	 */
	public File getUploadFile() {
		if(uploadAttFileInfo == null) {
			return null;
		}
		String filePath = uploadAttFileInfo.getFilePath();
		if(filePath == null || filePath.length() == 0) {
			return null;
		}
		return new File(filePath);
	}

	@Override
	public SendChatType getSendChatType() {
		return SendChatType.FILE_CHAT;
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
	 * A null content type falls back to ATTACHFILE, so entries built through either constructor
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
		File uploadFile = getUploadFile();
		if(uploadFile == null) {
			return false;
		}
		if(uploadFile.isFile() == false) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("roomId : " + roomId).append("\n");
		sb.append("chatContentType : " + chatContentType).append("\n");
		sb.append("uploadAttFileInfo : " + uploadAttFileInfo).append("\n");
		sb.append("regiTime : " + regiTime).append("\n");
		return sb.toString();
	}
}
