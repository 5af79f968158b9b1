/*
 * Builds the parameters for a paged alert list call with pid P185: page number, page size, sync
 * time and an optional event type. The reply type is AlertListResponse.
 */
package com.ixriren.bizbox.next.tab.notice.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.notice.response.AlertListResponse;

import java.util.HashMap;
import java.util.Map;

public class AlertListRequest extends BaseRequest {

	private String syncTime;
	/**
	 * Pages are numbered from 1, with 50 rows by default.
	 */
	private int pageNum = 1;
	private int pageSize = 50;
	private String eventType;

	public AlertListRequest(NextSContext nextSContext, String eventType, int pageSize) {
		super(nextSContext, "P185");
		this.eventType = eventType;
		this.pageSize = pageSize;
	}

	public AlertListRequest(NextSContext nextSContext, String eventType) {
		this(nextSContext, eventType, 50);
	}

	/**
	 * 페이징 처리용.
	 */
	public void setPaging(int pageNum, String syncTime) {
		// Cursor time and page number are always set together.
		this.syncTime = syncTime;
		this.pageNum = pageNum;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public int getPageNum() {
		return pageNum;
	}

	@Override
	public Map<String, Object> buildParams() {

		// A zero or negative size, as the three-argument constructor allows, becomes 50 and stays
		// 50 for later builds.
		if (pageSize <= 0) {
			pageSize = 50;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("pageSize", pageSize); // 리스트에 보여질 ROW 수
		// A null or empty sync time or event type goes out as an empty string; newYn is always
		// empty.
		params.put("syncTime", StringUtils.isNotEmpty(syncTime) ? syncTime : ""); // 리스트 이동용
		params.put("pageNum", pageNum); // 리스트 이동용
		params.put("eventType", StringUtils.isNotEmpty(eventType) ? eventType : "");
		params.put("newYn", "");
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return AlertListResponse.class;
	}

}
