/*
 * Wraps the parameters for fetching one message's detail under request id P238: its id, type,
 * password and the box to search, together with a fresh company info. The reply is parsed as
 * MsgDetailResponse.
 */
package com.ixriren.bizbox.next.tab.message.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.message.data.MessageBoxType;
import com.ixriren.bizbox.next.tab.message.response.MsgDetailResponse;

import java.util.HashMap;
import java.util.Map;

/** 메시지 전용 요청 : Request Id 지정형 */
public class MessageDetailRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String msgId;
	private String msgType;
	private String passWord;
	private MessageBoxType searchType;

	public MessageDetailRequest(NextSContext nextSContext, String msgId,
			String msgType, String passWord, MessageBoxType searchType) {
		super(nextSContext, "P238");
		this.companyInfo = new RequestCompanyInfo();
		this.msgId = msgId;
		this.msgType = msgType;
		this.passWord = passWord;
		this.searchType = searchType;
	}

	@Override
	public Map<String, Object> buildParams() {
		// A null or NONE box type falls back to MSG_ALL. The default is written back into the
		// field, so later calls see MSG_ALL as well.
		if (searchType == null || searchType == MessageBoxType.NONE) {
			searchType = MessageBoxType.MSG_ALL;
		}

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("companyInfo", companyInfo);
		map.put("msgId", msgId);
		map.put("msgType", msgType);
		map.put("passWord", passWord);
		// The box type is sent as the string form of its numeric value, not as the enum name.
		map.put("searchType", String.valueOf(searchType.getValue()));

		return map;
	}

	@Override
	public Class<?> getResponseClass() {
		return MsgDetailResponse.class;
	}

}
