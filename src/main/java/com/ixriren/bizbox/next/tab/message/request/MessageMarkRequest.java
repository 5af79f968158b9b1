/*
 * Sets or clears a mark on one message under request id P283 and parses the reply as
 * MsgEmptyResponse. It sends the message id, the message type and the markYn flag along with the
 * company info. getMarkYn exposes the same flag value that was put into the map.
 */
package com.ixriren.bizbox.next.tab.message.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.message.response.MsgEmptyResponse;

import java.util.HashMap;
import java.util.Map;

/** 메시지 전용 요청 : Request Id 지정형 */
public class MessageMarkRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String msgId;
	private String msgType;
	private String markYn;

	public MessageMarkRequest(NextSContext nextSContext, String msgId,
			String msgType, String markYn) {
		super(nextSContext, "P283");
		this.companyInfo = new RequestCompanyInfo();
		this.msgId = msgId;
		this.msgType = msgType;
		this.markYn = markYn;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("companyInfo", companyInfo);
		map.put("msgId", msgId);
		map.put("msgType", msgType);
		// The flag string is passed through as given; nothing here limits it to particular values.
		map.put("markYn", markYn);

		return map;
	}

	@Override
	public Class<?> getResponseClass() {
		return MsgEmptyResponse.class;
	}

	public String getMarkYn() {
		return markYn;
	}
}
