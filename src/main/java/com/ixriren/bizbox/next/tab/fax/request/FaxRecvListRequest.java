/*
 * Builds a paged, searchable listing request for one fax number and folder. The constructor fixes
 * the agent ID, key, fax number and folder key, and the setters adjust search text, RSDate and
 * page size. buildParams sends all of them with company info, and the reply is read as
 * FaxRecvListResponse.
 */
package com.ixriren.bizbox.next.tab.fax.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.fax.data.NoList;
import com.ixriren.bizbox.next.tab.fax.response.FaxRecvListResponse;

import java.util.HashMap;
import java.util.Map;

public class FaxRecvListRequest extends BaseRequest {
	/**
	 * Defaults for the optional filters: empty strings and a page size of "10" are sent when the
	 * setters are not called.
	 */
	private String searchText = "";
	private String rsDate = "";
	private String listCount = String.valueOf(10);
	/**
	 * Never put into params; it only holds a flag that the caller sets and reads back through
	 * setMoreYn and isMoreYn.
	 */
	private boolean moreYn = false;
	private RequestCompanyInfo companyInfo;
	private String agentId;
	private String agentKey;
	private String faxNo;
	private String faxFolderKey;

	public FaxRecvListRequest(NextSContext nextSContext, NoList noList, String faxFolderKey) {
		super(nextSContext, "P177");
		companyInfo = new RequestCompanyInfo();
		agentId = noList.getAgentID();
		agentKey = noList.getAgentKey();
		faxNo = noList.getFaxNo();
		this.faxFolderKey = faxFolderKey;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setRsDate(String rsDate) {
		this.rsDate = rsDate;
	}

	public void setListCount(String listCount) {
		this.listCount = listCount;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", companyInfo);
		params.put("AgentID", agentId);
		params.put("AgentKey", agentKey);
		params.put("FaxNo", faxNo);
		params.put("SearchText", searchText);
		params.put("FaxFolderKey", faxFolderKey);
		params.put("RSDate", rsDate);
		params.put("ListCount", listCount);
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return FaxRecvListResponse.class;
	}

	public void setMoreYn(boolean isMoreYn) {
		moreYn = isMoreYn;
	}

	public boolean isMoreYn() {
		return moreYn;
	}
}
