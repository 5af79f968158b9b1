package com.ixriren.bizbox.next.tab.core.image;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.chatting.data.ChatContentType;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatForwordFile;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.response.FileIdResponse;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 파일 포워딩 요청
 */
public class ForwardFileRequest extends BaseRequest {

	/** 법인정보 */
	private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
	/** 채팅의 파일정보 */
	private SendChatForwordFile forwardFile = null;
	/**
	 * 포워드 파일 정보 리스트
	 */
	private List<AttFileInfo> fileList = null;
	/** 포워드시킬 파일이 저장된 위치 */
	private FilePathSeq fromPathSeq = null;
	/**
	 * 포워드 될 파일 패스 PK 값
	 */
	private FilePathSeq toPathSeq = null;
	/** 부가정보 파라메터 */
	private Object tag = null;

	private String emailAddr;
	private String emailDomain;

	/**
	 * Instantiates a new forward file request.
	 *
	 * @param context
	 *            the context
	 * @param nextSContext
	 *            the next s context
	 * @param fromFilePathSeq
	 *            the from file path seq
	 * @param toFilePathSeq
	 *            the to file path seq
	 * @param listFileInfo
	 *            the file info list
	 */
	public ForwardFileRequest(Context context, NextSContext nextSContext, FilePathSeq fromFilePathSeq, FilePathSeq toFilePathSeq, List<AttFileInfo> listFileInfo) {

		// All three constructors send PID P047 and differ only in which fields they fill.
		super(nextSContext, "P047");

		this.fromPathSeq = fromFilePathSeq;
		this.toPathSeq = toFilePathSeq;
		this.fileList = listFileInfo;
		this.tag = null;

	}

	/**
	 * Also carries an email address and domain, which buildParams sends as emailAddr and
	 * emailDomain.
	 */
	public ForwardFileRequest(Context context, NextSContext nextSContext, FilePathSeq fromFilePathSeq, FilePathSeq toFilePathSeq, List<AttFileInfo> listFileInfo, String emailAddr, String emailDomian) {

		super(nextSContext, "P047");

		this.fromPathSeq = fromFilePathSeq;
		this.toPathSeq = toFilePathSeq;
		this.fileList = listFileInfo;
		this.tag = null;

		this.emailAddr = emailAddr;
		this.emailDomain = emailDomian;

	}

	/**
	 * 생성자
	 * @param context
	 * @param nextSContext
	 * @param forwardfile
	 */
	public ForwardFileRequest(final Context context, final NextSContext nextSContext, final SendChatForwordFile forwardfile) {

		// A chat forward always targets FilePathSeq.MESSENGER and takes its source path from the
		// chat file; forwardfile must not be null.
		super(nextSContext, "P047");

		this.forwardFile = forwardfile;

		this.fromPathSeq = this.forwardFile.getFromFilePathSeq();
		this.toPathSeq = FilePathSeq.MESSENGER;

		this.fileList = new ArrayList<AttFileInfo>();
		AttFileInfo attFileInfo = this.forwardFile.getForwordFileInfo();
		// A chat file without file info yields an empty fileList rather than a list holding null.
		if (attFileInfo != null) {
			this.fileList.add(attFileInfo);
		}

		this.tag = null;

	}

	@Override
	public Map<String, Object> buildParams() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		// Without a chat forward, roomId and contentType go out as empty strings, so the server
		// always gets both keys.
		String chatRoomId = "";
		if (forwardFile != null) {
			chatRoomId = forwardFile.getRoomId();
		}
		chatRoomId = chatRoomId == null ? "" : chatRoomId;
		params.put("roomId", chatRoomId);
		String chatContentType = "";
		if (forwardFile != null) {
			ChatContentType contentType = forwardFile.getChatContentType();
			if (contentType != null) {
				chatContentType = contentType.getValue();
			}
		}
		params.put("contentType", chatContentType);
		// Null paths are sent as empty strings; fileList itself is sent as given and may be null.
		String fromPath = fromPathSeq == null ? "" : fromPathSeq.value();
		params.put("fromPathSeq", fromPath);
		String toPath = toPathSeq == null ? "" : toPathSeq.value();
		params.put("toPathSeq", toPath);
		params.put("fileList", fileList);

		// 이메일로 첨부하기
		String email = emailAddr == null ? "" : emailAddr;
		params.put("emailAddr", email);

		String email_domain = emailDomain == null ? "" : emailDomain;
		params.put("emailDomain", email_domain);

		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return FileIdResponse.class;
	}

	/**
	 * Gets the forward file.
	 *
	 * @return the forward file
	 */
	public SendChatForwordFile getForwardFile() {
		return forwardFile;
	}

	/**
	 * Sets the tag.
	 *
	 * @param tag
	 *            the new tag
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Gets the tag.
	 *
	 * @return the tag
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * Gets the to path seq.
	 *
	 * @return the to path seq
	 */
	public FilePathSeq getToPathSeq() {
		return toPathSeq;
	}
}
