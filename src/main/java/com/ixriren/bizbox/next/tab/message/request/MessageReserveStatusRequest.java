/*
 * Changes the status and reserve date of one message under request id P401. The constructor stores
 * the values, and the two setters can replace status and date before buildParams copies them into
 * the map. getResponseClass returns null here.
 */
package com.ixriren.bizbox.next.tab.message.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class MessageReserveStatusRequest extends BaseRequest {

	private RequestCompanyInfo companyInfo;
	private String msgId;
	private String status;
	private String reserveDate;

	public MessageReserveStatusRequest(NextSContext nextSContext,
			String msgId, String status, String reDate) {
		super(nextSContext, "P401");
		this.companyInfo = new RequestCompanyInfo();

		this.msgId = msgId;
		this.status = status;
		this.reserveDate = reDate;
	}

	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("companyInfo", companyInfo);
		map.put("msgId", msgId);
		map.put("status", status);
		// A null reserve date is sent as an empty string, while a null status goes in as null.
		map.put("reserveDate", reserveDate != null ? reserveDate : "");

		return map;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	}

}
