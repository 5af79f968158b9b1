/*
 * Builds a request that reports one fax's status and page count. Agent ID and key come from a
 * NoList, and fax key, status and pages are passed as strings; buildParams sends them with company
 * info, and the reply is read as FaxStatusResponse.
 */
package com.ixriren.bizbox.next.tab.fax.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.fax.data.NoList;
import com.ixriren.bizbox.next.tab.fax.response.FaxStatusResponse;

import java.util.HashMap;
import java.util.Map;

public class FaxStatusRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String agentId;
	private String agentKey;
	private String faxKey;
	private String faxPages;
	private String faxStatus;
	
	/**
	 * The arguments run faxKey, faxStatus, faxPages, unlike the field order; swapping the last two
	 * strings still compiles but sends each value under the other's key.
	 */
	public FaxStatusRequest(NextSContext nextSContext,NoList noList,String faxKey,String faxStatus,String faxPages) {
		super(nextSContext,"P179");
		companyInfo = new RequestCompanyInfo();
		agentId = noList.getAgentID();
		agentKey = noList.getAgentKey();
		this.faxKey = faxKey;
		this.faxStatus = faxStatus;
		this.faxPages = faxPages;
	}
	/**
	 * The setters replace the constructor values, so one instance can be reused for another fax
	 * before buildParams is called again.
	 */
	public void setFaxKey(String faxKey){
		this.faxKey = faxKey;
	}
	public void setFaxStatus(String faxStatus){
		this.faxStatus = faxStatus;
	}
	public void setFaxPages(String faxPages){
		this.faxPages = faxPages;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo",companyInfo);
		params.put("AgentID",agentId);
		params.put("AgentKey",agentKey);
		params.put("FaxKey",faxKey);
		params.put("FaxStatus",faxStatus);
		params.put("FaxPages",faxPages);
		return params;
	}
	
	@Override
    public Class<?> getResponseClass()
    {
        return FaxStatusResponse.class;
    }
}
