/*
 * Holds one chat-room attachment record, bound to JSON through Jackson property annotations, and
 * derives display values from it. The timeStamp string is read as epoch milliseconds:
 * getDispSendDate and getItemCalendar both parse it and share the sendDateCalendar field, while
 * getLongTimeStamp parses it without touching that field. The deletion flag is kept as a boolean
 * but read and written as a Y/N string. File paths are resolved by handing fileId and fileSn to
 * AttFileInfo under the messenger path sequence.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.attachfile.data.ImgSizeType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChattingFileList {
	
	private String			timeStamp			; // 발송 시간
	private String			chatId				; // 채팅방 번호
	private String			fileId				; // 첨부파일 ID
	private String			fileSn				; // 첨부파일 일련번호
	private String 			originalFileName	; // 원첨부파일명
	private String 			fileExtsn			; // 첨부파일 확장자
	private String 			fileSize			; // 첨부파일 크기
	private int 			fileHeight			; // 첨부이미지 크기
	private int 			fileWidth			; // 첨부이미지 크기

	/**
	 * Holds the parsed timeStamp. getDispSendDate fills it only while it is null, and
	 * getItemCalendar replaces it on every call.
	 */
	private Calendar		sendDateCalendar;
	private final String	DATEFORMAT_FROM_SERVER			= "yyyyMMddHHmmss";
	private boolean			isFileDelYn						= false;

	@JsonProperty("timeStamp")
	public String getTimeStamp() {
		return timeStamp;
	}

	@JsonProperty("timeStamp")
	public void setTimeStamp(String serverSeqNo) {
		this.timeStamp = serverSeqNo;
	}
	
	@JsonProperty("chatId")
	public String getChatId() {
		return chatId;
	}

	@JsonProperty("chatId")
	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	@JsonProperty("fileId")
	public String getFileId() {
		return fileId;
	}

	@JsonProperty("fileId")
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	@JsonProperty("fileSn")
	public String getFileSn() {
		return fileSn;
	}

	@JsonProperty("fileSn")
	public void setFileSn(String fileSn) {
		this.fileSn = fileSn;
	}
	
	@JsonProperty("originalFileName")
	public String getOriginalFileName() {
		return originalFileName;
	}

	@JsonProperty("originalFileName")
	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}
	
	@JsonProperty("fileExtsn")
	public String getFileExtsn() {
		return fileExtsn;
	}

	@JsonProperty("fileExtsn")
	public void setFileExtsn(String fileExtsn) {
		this.fileExtsn = fileExtsn;
	}
	
	@JsonProperty("fileSize")
	public String getFileSize() {
		return fileSize;
	}

	@JsonProperty("fileSize")
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	
	@JsonProperty("fileHeight")
	public int getFileHeight() {
		return fileHeight;
	}

	@JsonProperty("fileHeight")
	public void setFileHeight(int fileHeight) {
		this.fileHeight = fileHeight;
	}
	
	@JsonProperty("fileWidth")
	public int getFileWidth() {
		return fileWidth;
	}

	@JsonProperty("fileWidth")
	public void setFileWidth(int fileWidth) {
		this.fileWidth = fileWidth;
	}
	
	/**
	 * The check ignores case, so "y" or "Y" sets the flag, while null, empty and every other value
	 * clear it.
	 */
	@JsonProperty("fileDelYn")
	public void setFileDelYn(String fileDelYn) {
		if (fileDelYn == null || fileDelYn.length() == 0) {
			isFileDelYn = false;
		} else {
			isFileDelYn = fileDelYn.toUpperCase().equals("Y");
		}
	}
	
	/**
	 * Serializes the boolean back as "Y" or "N", so a round trip normalizes the input. A received
	 * "y" comes back as "Y", and "" comes back as "N".
	 */
	@JsonProperty("fileDelYn")
	public String getFileDelYn() {
		return isFileDelYn ? "Y" : "N";
	}
	
	@JsonIgnore
	public boolean isFileDelYn() {
		return isFileDelYn;
	}
	
	/**
	 * Returns null when today or timeStamp is null. Otherwise it parses timeStamp as milliseconds
	 * on the first call; a non-numeric value throws NumberFormatException. It then uses the
	 * notice_list_date2 pattern when year, month and day all match today, or notice_list_date1 for
	 * any other day, formatted in the app's saved locale.
	 */
	@JsonIgnore
	public String getDispSendDate(Context context, Calendar today) {
		if (today == null) {
			return null;
		}
		
		if (getTimeStamp() == null) {
			return null;
		}

		if (sendDateCalendar == null) {
			long sendDate = Long.parseLong(getTimeStamp());

			sendDateCalendar = Calendar.getInstance();
			sendDateCalendar.setTimeInMillis(sendDate);
		}

		SimpleDateFormat sdf;
		if (today.get(Calendar.YEAR) != sendDateCalendar.get(Calendar.YEAR)
				|| today.get(Calendar.MONTH) != sendDateCalendar.get(Calendar.MONTH)
				|| today.get(Calendar.DATE) != sendDateCalendar.get(Calendar.DATE)) {

			sdf = new SimpleDateFormat(context.getString(R.string.notice_list_date1), BizboxNextApplication.getSavedLocale(context));
			return sdf.format(new Date(sendDateCalendar != null ? sendDateCalendar.getTimeInMillis() : 0));

		} else {

			sdf = new SimpleDateFormat(context.getString(R.string.notice_list_date2), BizboxNextApplication.getSavedLocale(context));
			return sdf.format(new Date(sendDateCalendar != null ? sendDateCalendar.getTimeInMillis() : 0));

		}
	}
	
	/**
	 * Always reparses timeStamp and replaces the cached calendar. Unlike getLongTimeStamp it has
	 * no guard, so a null or non-numeric timeStamp throws NumberFormatException.
	 */
	@JsonIgnore
	public Calendar getItemCalendar() {
		long sendDate = Long.parseLong(getTimeStamp());

		sendDateCalendar = Calendar.getInstance();
		sendDateCalendar.setTimeInMillis(sendDate);
		
		return sendDateCalendar;
	}

	@JsonIgnore
	public String getFilePath(Context context) {
		return getFilePath(context, false);
	}

	/**
	 * Copies fileId and fileSn into a new AttFileInfo and asks it for the messenger path. It uses
	 * ImgSizeType.thum when withThumb is true and ImgSizeType.none otherwise; the one-argument
	 * overload is the none case.
	 */
	@JsonIgnore
	public String getFilePath(Context context, boolean withThumb) {
		AttFileInfo attFileInfo = new AttFileInfo();
		attFileInfo.setFileId(getFileId());
		attFileInfo.setFileSn(getFileSn());
		if (withThumb) {
			return attFileInfo.getFilePath(context, FilePathSeq.MESSENGER.value(), ImgSizeType.thum);
		}
		return attFileInfo.getFilePath(context, FilePathSeq.MESSENGER.value(), ImgSizeType.none);
	}
	
	/**
	 * Trims and lowercases the extension before matching it against the fixed office-document
	 * list, so " DOCX " counts while "pdf", null and empty do not.
	 */
	@JsonIgnore
	public boolean isDocumentFile() {
		String fileExt = getFileExtsn();
		
		if (StringUtils.isNotEmpty(fileExt) == false) {
			return false;
		}
		
		String lowerCase = fileExt.trim().toLowerCase();
		if (lowerCase.equals("hwp") || 
				lowerCase.equals("hwpx") || 
				lowerCase.equals("doc") || 
				lowerCase.equals("docx") || 
				lowerCase.equals("ppt")  || 
				lowerCase.equals("pptx") || 
				lowerCase.equals("xls")  || 
				lowerCase.equals("xlsx") ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns -1 for an empty or unparsable timeStamp instead of throwing, after logging the parse
	 * failure. For example, "12345" gives 12345 and "abc" gives -1.
	 */
	@JsonIgnore
	public long getLongTimeStamp() {
		if (StringUtils.isEmpty(getTimeStamp())) {
			return -1;
		}
		
		try {
			return Long.parseLong(getTimeStamp());
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	@JsonIgnore
	public String toString() {
		// Builds a multi-line debug dump of every JSON field plus the deletion flag.
		StringBuffer sb = new StringBuffer();
		sb.append("======== ChattingFileList ========").append("\n");
		sb.append("timeStamp").append(" : ").append(timeStamp).append("\n");
		sb.append("chatId").append(" : ").append(chatId).append("\n");
		sb.append("fileId").append(" : ").append(fileId).append("\n");
		sb.append("fileSn").append(" : ").append(fileSn).append("\n");
		sb.append("originalFileName").append(" : ").append(originalFileName).append("\n");
		sb.append("fileExtsn").append(" : ").append(fileExtsn).append("\n");
		sb.append("fileSize").append(" : ").append(fileSize).append("\n");
		sb.append("fileHeight").append(" : ").append(fileHeight).append("\n");
		sb.append("fileWidth").append(" : ").append(fileWidth).append("\n");
		sb.append("isFileDelYn").append(" : ").append(isFileDelYn);
		sb.append("========EndOfToString========");
		
		return sb.toString();
	}

}
