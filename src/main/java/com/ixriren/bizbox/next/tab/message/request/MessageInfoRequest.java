/*
 * Carries a single message id and the company info under request id P282 and expects a
 * MsgReceiverListResponse back. buildParams only copies the two values into a map.
 */
package com.ixriren.bizbox.next.tab.message.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.message.response.MsgReceiverListResponse;

import java.util.HashMap;
import java.util.Map;

/** 메시지 전용 요청 : Request Id 지정형 */
public class MessageInfoRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String msgId;

	public MessageInfoRequest(NextSContext nextSContext, String msgId) {
		super(nextSContext, "P282");
		this.companyInfo = new RequestCompanyInfo();
		this.msgId = msgId;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("companyInfo", companyInfo);
		// The id is put in as given with no null check, so a null id becomes a null entry.
		map.put("msgId", msgId);

		return map;
	}

	@Override
	public Class<?> getResponseClass() {
		return MsgReceiverListResponse.class;
	}

}
