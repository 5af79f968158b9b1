/*
 * Sends pid P184 with the company info and one event type, and parses the reply as
 * AlertCountResponse.
 */
package com.ixriren.bizbox.next.tab.notice.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.notice.response.AlertCountResponse;

import java.util.HashMap;
import java.util.Map;

public class EventTypeRequest extends BaseRequest {

	/**
	 * One company info object per request, reused by each buildParams call.
	 */
	private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
	private String eventType;
	/**
	 * These four flags are only held for callers; buildParams never sends them.
	 */
	private boolean loading = false;
	private boolean hasMore;
	private boolean refreshing;
	private boolean unread;
	
	public EventTypeRequest(NextSContext nextSContext,String eventType) {
		super(nextSContext, "P184");
		this.eventType = eventType;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("companyInfo", companyInfo);
		// The event type is sent as given, null included, unlike AlertListRequest, which turns an
		// empty value into "".
		params.put("eventType", eventType);

		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return AlertCountResponse.class;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public boolean isRefreshing() {
		return refreshing;
	}


}
