/*
 * Builds a folder-list request for one registered fax number. The constructor copies the agent ID,
 * agent key and fax number out of a NoList, buildParams sends them with company info, and the
 * reply is read as FaxFolderResponse.
 */
package com.ixriren.bizbox.next.tab.fax.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.fax.data.NoList;
import com.ixriren.bizbox.next.tab.fax.response.FaxFolderResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 등록 팩스번호의 팩스 폴더 목록 조회
 */
public class FaxFolderRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String agentId;
	private String agentKey;
	private String faxNo;
	
	/**
	 * The three values are read once here, so later changes to noList do not reach this request; a
	 * null noList throws.
	 */
	public FaxFolderRequest(NextSContext nextSContext, NoList noList) {
		super(nextSContext,"P175");
		companyInfo = new RequestCompanyInfo();
		agentId = noList.getAgentID();
		agentKey = noList.getAgentKey();
		faxNo = noList.getFaxNo();
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo",companyInfo);
		params.put("AgentID",agentId);
		params.put("AgentKey",agentKey);
		params.put("FaxNo",faxNo);
		return params;
	}
	
	@Override
    public Class<?> getResponseClass()
    {
        return FaxFolderResponse.class;
    }
}
