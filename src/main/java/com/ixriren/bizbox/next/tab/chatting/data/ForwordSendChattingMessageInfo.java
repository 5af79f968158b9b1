/*
 * Collects what one forward or send action will deliver: a target chat room and an ordered list of
 * entries of type SendChatCommonInfo, each holding text, a link, a forwarded file or a local file.
 * A constructor fixes the room, either given directly or built from a list of employees. Each add
 * method then reads the room id through isRoomId and stamps it on the new entry, so entries added
 * while the room has no id carry a null room id. Add methods skip unusable input instead of
 * throwing, and the list keeps insertion order. Parcelling writes the room and then the list, and
 * the Parcel constructor reads them back in that order.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForwordSendChattingMessageInfo implements Parcelable {
	/**
	 * The creator forwards to the Parcel constructor and allocates typed arrays, as the Parcelable
	 * contract requires for unparcelling.
	 */
	public static final Parcelable.Creator<ForwordSendChattingMessageInfo> CREATOR = new Parcelable.Creator<ForwordSendChattingMessageInfo>() {
		@Override
		public ForwordSendChattingMessageInfo createFromParcel(Parcel source) {
			return parseFromParcel(source);
		}

		@Override
		public ForwordSendChattingMessageInfo[] newArray(int size) {
			return newInfoArray(size);
		}

		private ForwordSendChattingMessageInfo parseFromParcel(Parcel source) {
			return new ForwordSendChattingMessageInfo(source);
		}

		private ForwordSendChattingMessageInfo[] newInfoArray(int size) {
			return new ForwordSendChattingMessageInfo[size];
		}
	};

	private ChattingRoomInfo roomInfo = null;
	private List<SendChatCommonInfo> listSendChatCommonInfo = null;

	/**
	 * Reads fields in the same order that writeToParcel writes them: room info first, then the
	 * item list. Changing one side without the other misreads the parcel.
	 */
	public ForwordSendChattingMessageInfo(Parcel source) {
		roomInfo = source.readParcelable(ChattingRoomInfo.class.getClassLoader());
		// readList appends into the list it is given, so a list must exist before the call.
		if(listSendChatCommonInfo == null) {
			listSendChatCommonInfo = new ArrayList<SendChatCommonInfo>();
		} else {
			listSendChatCommonInfo.clear();
		}
		source.readList(listSendChatCommonInfo, SendChatCommonInfo.class.getClassLoader());
	}

	public ForwordSendChattingMessageInfo(ChattingRoomInfo roomInfo) {
		setChattingRoomInfo(roomInfo);
	}

	/**
	 * The room type depends only on the number of employees. Exactly 2 gives a one-to-one room,
	 * while 1, 3 or more give a normal group. A null or empty list throws
	 * IllegalArgumentException.
	 */
	public ForwordSendChattingMessageInfo(List<EmployeeInfo> listEmployeeInfos) {
		if(listEmployeeInfos == null || listEmployeeInfos.isEmpty()) {
			throw new IllegalArgumentException("listEmployeeInfos wrong~!! (listEmployeeInfos:" + listEmployeeInfos + ")");
		}

		ChatRoomType chatRoomType = ChatRoomType.NORMAL_GROUP;
		int listSize = listEmployeeInfos.size();
		if(listSize == 2) {
			chatRoomType = ChatRoomType.NORMAL_ONE_TO_ONE;
		}

		setChattingRoomInfo(new ChattingRoomInfo(null, chatRoomType, true, listEmployeeInfos));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(roomInfo, flags);
		// A null list is replaced by an empty one before writing, so the parcel always carries a
		// list and the field stays non-null afterwards.
		if(listSendChatCommonInfo == null) {
			listSendChatCommonInfo = new ArrayList<SendChatCommonInfo>();
		}
		dest.writeList(listSendChatCommonInfo);
	}

	/**
	 * Returns true only when a room is set and its id is non-empty. The add methods use this to
	 * pass either that id or null into each new entry, and the file entries shown here fail
	 * isValidation while their room id is null.
	 */
	public boolean isRoomId() {
		String roomId = roomInfo == null ? null : roomInfo.getRoomId();
		if(roomId != null) {
			if(roomId.length() != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 검색시 온 데이터가 일치할 경우에는 setter. 검색시 온 데이터가 없이 roomType , IdxSelect 정보 등만 있을 경우에는 생성자를 이용.
	 *
	 * @param roomInfo: ChattingRoomInfo
	 */
	private void setChattingRoomInfo(ChattingRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	public ChattingRoomInfo getChattingRoomInfo() {
		return this.roomInfo;
	}

	/**
	 * 보내고자 하는 메세지와 파일 정보를 추가
	 *
	 * @param context
	 * @param message
	 * @param filePathSeq
	 * @param listAttFileInfo
	 */
	public void addSendChattingMessage(Context context, String message, FilePathSeq filePathSeq, List<AttFileInfo> listAttFileInfo) {
		// The text entry is added before the file entries, so it comes first in the list. An empty
		// message is skipped, but the files are still added, all with ATTACHFILE as their content
		// type.
		addSendChattingMessage(context, message);
		addSendChattingFile(ChatContentType.ATTACHFILE, filePathSeq, listAttFileInfo);
	}

	/**
	 * 보내고자 하는 ChattingMessageInfo 추가
	 *
	 * @param context
	 * @param messageInfo
	 */
	public void addSendChattingMessage(Context context, ChattingMessageInfo messageInfo) {
		// Converts one existing message into an entry. A non-file message becomes a LINK entry
		// when isLink is true and a plain text entry otherwise. A file message becomes a
		// forwarded-file entry from the MESSENGER path and keeps the message's own content type. A
		// null message, empty plain text, or a file message without file info adds nothing.
		if(messageInfo == null) {
			return;
		}

		boolean isFile = messageInfo.isFile();
		if(!isFile) {
			String message = messageInfo.getContent();
			boolean isLinkType = messageInfo.isLink();
			if(isLinkType) {
				SendChatMessage.SEND_LINK_TYPE sendLinkType = SendChatMessage.SEND_LINK_TYPE.LINK;
				ChattingLinkInfo chattingLinkInfo = messageInfo.getLink();
				// A link entry is added even when its text is empty, because addSendChattingLink
				// turns a null message into an empty string.
				addSendChattingLink(context, message, sendLinkType, chattingLinkInfo);
			} else {
				if(message == null || message.length() == 0) {
					return;
				}
				addSendChattingMessage(context, message);
			}
		} else {
			AttFileInfo attFileInfo = messageInfo.getFile();
			if(attFileInfo != null) {
				FilePathSeq filePathSeq = FilePathSeq.MESSENGER;
				ChatContentType chatContentType = messageInfo.getChatContentType();
				addSendChattingFile(chatContentType, filePathSeq, attFileInfo);
			}
		}
	}

	/**
	 * 보내고자 하는 텍스트 메세지(message) 추가.
	 *
	 * @param context
	 * @param message
	 */
	public void addSendChattingMessage(Context context, String message) {
		// Null or empty text adds nothing. Otherwise one SendChatMessage is built with the current
		// room id, or with null when the room has no id.
		if(message == null || message.length() == 0) {
			return;
		}
		String roomId = isRoomId() ? roomInfo.getRoomId() : null;
		SendChatMessage sendChatMessage = new SendChatMessage(context, roomId, message, null);

		if(listSendChatCommonInfo == null) {
			listSendChatCommonInfo = new ArrayList<SendChatCommonInfo>();
		}
		listSendChatCommonInfo.add(sendChatMessage);
	}

	/**
	 * 보내고자 하는 텍스트 메세지(message) 와 링크 정보(chattingLinkInfo) 추가.
	 *
	 * @param context
	 * @param message
	 * @param sendLinkType
	 * @param chattingLinkInfo
	 */
	public void addSendChattingLink(Context context, String message, SendChatMessage.SEND_LINK_TYPE sendLinkType, ChattingLinkInfo chattingLinkInfo) {
		// Requires a link whose event type is non-null; otherwise nothing is added. A null message
		// becomes an empty string, so a link can be sent without text.
		if(chattingLinkInfo == null) {
			return;
		}
		if(chattingLinkInfo.getEventType() == null) {
			return;
		}

		if(message == null) {
			message = "";
		}
		String roomId = isRoomId() ? roomInfo.getRoomId() : null;
		SendChatMessage sendChatMessage = new SendChatMessage(context, roomId, message, null);
		sendChatMessage.setChattingLinkInfo(sendLinkType, chattingLinkInfo);

		if(listSendChatCommonInfo == null) {
			listSendChatCommonInfo = new ArrayList<SendChatCommonInfo>();
		}

		listSendChatCommonInfo.add(sendChatMessage);
	}

	/**
	 * 보내고자 하는 파일 정보를 추가
	 *
	 * @param filePathSeq
	 * @param listAttFileInfo
	 */
	public void addSendChattingFile(FilePathSeq filePathSeq, List<AttFileInfo> listAttFileInfo) {
		ChatContentType chatContentType = ChatContentType.ATTACHFILE;
		addSendChattingFile(chatContentType, filePathSeq, listAttFileInfo);
	}

	public void addSendChattingFile(ChatContentType chatContentType, FilePathSeq filePathSeq, List<AttFileInfo> listAttFileInfo) {
		// A null path seq, or a null or empty list, adds nothing. Null elements are skipped, and
		// each remaining file goes through the single-file overload, which still drops files that
		// lack a file id. For example, [A, null, B] with valid ids adds A and then B.
		if(filePathSeq == null) {
			return;
		}
		if(listAttFileInfo == null || listAttFileInfo.isEmpty()) {
			return;
		}
		for(AttFileInfo attFileInfo : listAttFileInfo) {
			if(attFileInfo == null) {
				continue;
			}
			addSendChattingFile(chatContentType, filePathSeq, attFileInfo);
		}
	}

	/**
	 * 보내고자 하는 파일 정보를 추가
	 *
	 * @param filePathSeq
	 * @param attFileInfo
	 */
	public void addSendChattingFile(FilePathSeq filePathSeq, AttFileInfo attFileInfo) {
		ChatContentType chatContentType = ChatContentType.ATTACHFILE;
		addSendChattingFile(chatContentType, filePathSeq, attFileInfo);
	}

	public void addSendChattingFile(ChatContentType chatContentType, FilePathSeq filePathSeq, AttFileInfo attFileInfo) {
		// Files with a null or empty file id are skipped. The path seq is not checked here. A null
		// one reaches SendChatForwordFile, whose setForwordFile then leaves the file unset, so
		// that entry's isValidation returns false.
		if(attFileInfo == null) {
			return;
		}

		String fileId = attFileInfo.getFileId();
		if(fileId == null || fileId.length() == 0) {
			return;
		}

		String roomId = isRoomId() ? roomInfo.getRoomId() : null;
		if(listSendChatCommonInfo == null) {
			listSendChatCommonInfo = new ArrayList<SendChatCommonInfo>();
		}

		listSendChatCommonInfo.add(new SendChatForwordFile(roomId, chatContentType, filePathSeq, attFileInfo));
	}

	/**
	 * 로컬 기기 파일 추가
	 *
	 * @param arrayFile
	 */
	public void addSendChattingLocalFile(ArrayList<File> arrayFile) {
		ChatContentType chatContentType = ChatContentType.ATTACHFILE;
		addSendChattingLocalFile(chatContentType, arrayFile);
	}

	public void addSendChattingLocalFile(ChatContentType chatContentType, ArrayList<File> arrayFile) {
		// Only a null list is rejected. Every element becomes an entry in list order, including
		// null or non-regular files. For those, SendChatLocalUploadFile keeps no file info, so
		// their isValidation returns false.
		if(arrayFile == null) {
			return;
		}

		String roomId = isRoomId() ? roomInfo.getRoomId() : null;
		if(listSendChatCommonInfo == null) {
			listSendChatCommonInfo = new ArrayList<SendChatCommonInfo>();
		}

		int len = arrayFile.size();
		for(int loop = 0; loop < len; loop++) {
			listSendChatCommonInfo.add(new SendChatLocalUploadFile(roomId, chatContentType, arrayFile.get(loop)));
		}
	}

	/**
	 * 메시지 , 링크 , 포워드 파일 , 로컬 파일을 모두 포함하고 있는 리스트 정보 반환
	 * @return
	 */
	public List<SendChatCommonInfo> getListSendChatCommonInfo() {
		// Returns the field itself, so callers that change the list change this object. It is null
		// if nothing was ever added and the object was never parcelled.
		return listSendChatCommonInfo;
	}
}
