/*
 * Builds the parameters of server request "P286", whose response is parsed as AddrGroupsResponse,
 * a list of AddrGroupListData. The shorter constructors default the authority level to USER and
 * the group type to TOTAL. buildParams sends both values together with the company info.
 */
package com.ixriren.bizbox.next.tab.contact.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupTpType;
import com.ixriren.bizbox.next.tab.contact.data.AdminAuthType;
import com.ixriren.bizbox.next.tab.contact.response.AddrGroupsResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 주소록 그룹 List 
 */
public class AddrGroupListRequest extends BaseRequest {
	
    private AdminAuthType adminAuthType = AdminAuthType.USER;
    private AddrGroupTpType addrGroupTp = AddrGroupTpType.TOTAL;
    
	public AddrGroupListRequest(NextSContext nextSContext, AdminAuthType adminAuthType, AddrGroupTpType addrGroupTp) {
		super(nextSContext, "P286");
		// The full constructor stores its arguments even when they are null, overriding the field
		// defaults; buildParams then sends "" for a null value.
		this.adminAuthType = adminAuthType;
		this.addrGroupTp = addrGroupTp;
	}
	
	public AddrGroupListRequest(NextSContext nextSContext) {
		this(nextSContext, AdminAuthType.USER, AddrGroupTpType.TOTAL);
	}
	
	public AddrGroupListRequest(NextSContext nextSContext, AddrGroupTpType addrGroupTp) {
		this(nextSContext, AdminAuthType.USER, addrGroupTp);
	}
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("adminAuth", adminAuthType == null ? "" : adminAuthType.name());
		// The group type is sent as its code, so a PRIVATE request sends "30" and TOTAL sends its
		// own code.
		params.put("addrGroupTp", addrGroupTp == null ? "" : addrGroupTp.getCode());
		
		return params;
	}
	
	@Override
	public Class<?> getResponseClass() {
		return AddrGroupsResponse.class;
	}
}
