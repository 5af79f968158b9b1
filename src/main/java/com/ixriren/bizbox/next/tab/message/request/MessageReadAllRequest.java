/*
 * Marks messages as read under request id P241, with replies parsed as MsgSimpleResponse. Each
 * constructor fixes the id array and the allReadYn flag: "Y" with no ids means all messages, and
 * "N" means only the listed ids. msgList holds the items whose ids were sent, targetMsgList can
 * hold a separately supplied list, and msgBoxType is carried along without being sent.
 */
package com.ixriren.bizbox.next.tab.message.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.message.data.MessageBoxType;
import com.ixriren.bizbox.next.tab.message.data.MsgListItem;
import com.ixriren.bizbox.next.tab.message.response.MsgSimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 메시지 전용 요청 : Request Id 지정형 */
public class MessageReadAllRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String[] msgIds;
	private String allReadYn;

	private MessageBoxType msgBoxType = MessageBoxType.MSG_ALL;

	// 실제로 읽음 처리를 했던 Data
	private ArrayList<MsgListItem> msgList;

	// 실제로 읽음 처리를 하라고 요청 받았던 Data
	private ArrayList<MsgListItem> targetMsgList;

	/**
	 * Read-all form: no ids and "Y". The item list is empty rather than null.
	 */
	public MessageReadAllRequest(NextSContext nextSContext) {
		super(nextSContext, "P241");
		this.companyInfo = new RequestCompanyInfo();
		msgList = new ArrayList<MsgListItem>();
		msgIds = new String[0];
		allReadYn = "Y";
	}

	/**
	 * Single-id form. msgList is left null here, so getMsgList returns null for requests built
	 * this way.
	 */
	public MessageReadAllRequest(NextSContext nextSContext, String msgId) {
		super(nextSContext, "P241");
		this.companyInfo = new RequestCompanyInfo();
		msgIds = new String[1];
		msgIds[0] = msgId;
		allReadYn = "N";
	}

	public MessageReadAllRequest(NextSContext nextSContext,
			ArrayList<MsgListItem> msgList) {
		super(nextSContext, "P241");
		this.companyInfo = new RequestCompanyInfo();

		// A non-empty list gives "N" with one id per item in order; for example, three items give
		// a three-id array. A null or empty list falls back to the read-all form with "Y" and an
		// empty item list.
		if (msgList != null && msgList.size() > 0) {
			this.msgList = msgList;
			msgIds = new String[msgList.size()];
			for (int i = 0; msgList.size() > i; i++) {
				msgIds[i] = msgList.get(i).getMsgId();
			}
			allReadYn = "N";
		} else {
			this.msgList = new ArrayList<MsgListItem>();
			msgIds = new String[0];
			allReadYn = "Y";
		}
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("companyInfo", companyInfo);
		map.put("msgIds", msgIds);
		map.put("allReadYn", allReadYn);

		return map;
	}

	@Override
	public Class<?> getResponseClass() {
		return MsgSimpleResponse.class;
	}

	public String getAllReadYn() {
		return allReadYn;
	}

	public ArrayList<MsgListItem> getMsgList() {
		return msgList;
	}

	public void setMsgBoxType(MessageBoxType msgBoxType) {
		this.msgBoxType = msgBoxType;
	}

	public MessageBoxType getMsgBoxType() {
		return msgBoxType;
	}

	/**
	 * None of the constructors fill this list, so it stays null until setTargetMsgList is called.
	 */
	public ArrayList<MsgListItem> getTargetMsgList() {
		return targetMsgList;
	}

	public void setTargetMsgList(ArrayList<MsgListItem> targetMsgList) {
		this.targetMsgList = targetMsgList;
	}
}
