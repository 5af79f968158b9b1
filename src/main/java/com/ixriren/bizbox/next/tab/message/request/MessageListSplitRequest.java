/*
 * Turns a selection of message list items into three id arrays (sent, received and reserved) for
 * request id P240, with replies parsed as MsgActionResponse. The arrays start out null, so
 * splitMsgList or setReserveMsgList must run before buildParams. Each of those calls replaces all
 * three arrays and keeps the given list for getMsgList. msgBoxType is only carried along and is
 * not sent.
 */
package com.ixriren.bizbox.next.tab.message.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.message.data.MessageBoxType;
import com.ixriren.bizbox.next.tab.message.data.MsgListItem;
import com.ixriren.bizbox.next.tab.message.response.MsgActionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 메시지 전용 요청 : Request Id 지정형 */
public class MessageListSplitRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String[] sendMsgIds;
	private String[] recvMsgIds;
	private String[] reserveMsgIds;

	private MessageBoxType msgBoxType = MessageBoxType.MSG_ALL;

	private ArrayList<MsgListItem> msgList;

	public MessageListSplitRequest(NextSContext nextSContext) {
		super(nextSContext, "P240");
		this.companyInfo = new RequestCompanyInfo();
	}

	/**
	 * Items whose msgType equals "1" go to the send array and all others to the receive array,
	 * keeping list order, and the reserve array is emptied. For three items typed "1","2","1",
	 * this gives two send ids and one receive id. Each item's msgType must be non-null because
	 * equals is called on it.
	 */
	public void splitMsgList(ArrayList<MsgListItem> msgList) {
		this.msgList = msgList;

		ArrayList<MsgListItem> sendList = new ArrayList<MsgListItem>();
		ArrayList<MsgListItem> recvList = new ArrayList<MsgListItem>();

		for (int i = 0; msgList.size() > i; i++) {
			MsgListItem msgListItem = msgList.get(i);
			if (msgListItem.getMsgType().equals("1")) {
				sendList.add(msgListItem);
			} else {
				recvList.add(msgListItem);
			}
		}

		sendMsgIds = new String[sendList.size()];
		recvMsgIds = new String[recvList.size()];
		reserveMsgIds = new String[0];

		for (int i = 0; sendList.size() > i; i++) {
			sendMsgIds[i] = sendList.get(i).getMsgId();
		}

		for (int i = 0; recvList.size() > i; i++) {
			recvMsgIds[i] = recvList.get(i).getMsgId();
		}
	}

	/**
	 * Every item is treated as reserved: the send and receive arrays are emptied, and the reserve
	 * array holds all ids in list order.
	 */
	public void setReserveMsgList(ArrayList<MsgListItem> msgList) {
		this.msgList = msgList;

		sendMsgIds = new String[0];
		recvMsgIds = new String[0];
		reserveMsgIds = new String[msgList.size()];

		for (int i = 0; msgList.size() > i; i++) {
			reserveMsgIds[i] = msgList.get(i).getMsgId();
		}

	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("companyInfo", companyInfo);
		map.put("sendMsgIds", sendMsgIds);
		map.put("recvMsgIds", recvMsgIds);
		map.put("reserveMsgIds", reserveMsgIds);

		return map;
	}

	@Override
	public Class<?> getResponseClass() {
		return MsgActionResponse.class;
	}

	public void setMsgBoxType(MessageBoxType msgBoxType) {
		this.msgBoxType = msgBoxType;
	}

	public MessageBoxType getMsgBoxType() {
		return msgBoxType;
	}

	public ArrayList<MsgListItem> getMsgList() {
		return msgList;
	}
}
