/*
 * Sends pid P186 to mark one alert as read, wrapping its sequence number in a single-entry list.
 */
package com.ixriren.bizbox.next.tab.notice.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.notice.data.AlertSeqList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarkReadRequest extends BaseRequest {

	private ArrayList<AlertSeqList> alertSeqList;

	public MarkReadRequest(NextSContext nextSContext, String alertSeq) {
		super(nextSContext, "P186");

		// A null sequence leaves the list null, and that null goes into the params as is.
		if (alertSeq != null) {
			alertSeqList = new ArrayList<AlertSeqList>();
			AlertSeqList list = new AlertSeqList();
			list.setAlertSeq(alertSeq);
			alertSeqList.add(list);
		} else {
			alertSeqList = null;
		}
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("companyInfo", new RequestCompanyInfo());
		params.put("alertSeqList", alertSeqList); // 읽음 처리를 하는 알림의 알림순번정보

		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		// No response class is declared for this call.
		return null;
	}

}
