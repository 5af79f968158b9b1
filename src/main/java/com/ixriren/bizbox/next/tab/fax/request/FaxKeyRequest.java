/*
 * Builds a request addressed to one fax number and carrying a list of fax keys and a folder key.
 * The agent ID, key and number are copied from a NoList, the keys are set afterwards through the
 * setters, and the reply is read as FaxAckResponse.
 */
package com.ixriren.bizbox.next.tab.fax.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.fax.data.NoList;
import com.ixriren.bizbox.next.tab.fax.response.FaxAckResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 수발신 팩스 1건 또는 여러건(FaxKey 목록)과 폴더(FaxFolderKey)에 대한 요청
 */
public class FaxKeyRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String agentId;
	private String agentKey;
	private String faxNo;
	private List<String> faxKey;
	private String faxFolderKey;
	
	public FaxKeyRequest(NextSContext nextSContext, NoList noList) {
		super(nextSContext,"P181");
		companyInfo = new RequestCompanyInfo();
		agentId = noList.getAgentID();
		agentKey = noList.getAgentKey();
		faxNo = noList.getFaxNo();
	}
	/**
	 * Optional before buildParams: if never called, "FaxKey" is still put into the map, with a
	 * null value.
	 */
	public void setFaxKey(List<String> faxKey)
	{
		this.faxKey = faxKey;
	}
	/**
	 * Same as faxKey: leaving it unset gives a null "FaxFolderKey" entry rather than a missing
	 * key.
	 */
	public void setFaxFolderKey(String faxFolderKey)
	{
		this.faxFolderKey = faxFolderKey;
	}
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo",companyInfo);
		params.put("AgentID",agentId);
		params.put("AgentKey",agentKey);
		params.put("FaxNo",faxNo);
		params.put("FaxKey",faxKey);
		params.put("FaxFolderKey",faxFolderKey);
		return params;
	}
	
	@Override
    public Class<?> getResponseClass()
    {
        return FaxAckResponse.class;
    }
}
