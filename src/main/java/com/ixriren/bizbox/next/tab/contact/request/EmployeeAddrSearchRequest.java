/*
 * Builds request "P287", which carries a group type, a group sequence and employee name, email,
 * empHp and fax filters; its response is only logged through DebugResponse. The constructor sets
 * the group and name, and the optional setters add the other filters. buildParams sends all eight
 * parameters, with "" for each null.
 */
package com.ixriren.bizbox.next.tab.contact.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupTpType;
import com.ixriren.bizbox.next.tab.contact.response.DebugResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.HashMap;
import java.util.Map;

public class EmployeeAddrSearchRequest extends BaseRequest {

    /**
     * This PRIVATE default is always replaced by the constructor argument, even when that argument
     * is null.
     */
    private AddrGroupTpType addrGroupTp = AddrGroupTpType.PRIVATE;
    private String addrGroupSeq = null;
	private String empNm = null;;
	private String empEmail = null;
	private String empHp = null;
	private String empFax = null;
    
	public EmployeeAddrSearchRequest(NextSContext nextSContext, AddrGroupTpType addrGroupTp, String addrGroupSeq, String empNm) {
		super(nextSContext, "P287");
		
		this.addrGroupTp = addrGroupTp;
		this.addrGroupSeq = addrGroupSeq;
		this.empNm = empNm;
	}
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyInfo",   new RequestCompanyInfo());
		params.put("langCode",               OrganizeHelper.getLanguageCode() );
		// A null type sends "", and a set type sends its code, so PRIVATE sends "30".
		params.put("addrGroupTp",   addrGroupTp  == null ? "" : addrGroupTp.getCode());
		params.put("addrGroupSeq",   addrGroupSeq  == null ? "" : addrGroupSeq);
		
		params.put("empNm",         empNm         == null ? "" : empNm);
		params.put("empEmail",      empEmail      == null ? "" : empEmail);
		params.put("empHp",         empHp         == null ? "" : empHp);
		params.put("empFax",        empFax        == null ? "" : empFax);
		
		return params;
	}

	/**
	 * Call these setters before buildParams; fields left unset stay null and are sent as "".
	 */
	public void setEmpEmail(String empEmail) {
		this.empEmail = empEmail;
	}

	public void setEmpHp(String empHp) {
		this.empHp = empHp;
	}

	public void setEmpFax(String empFax) {
		this.empFax = empFax;
	}

	@Override
	public Class<?> getResponseClass() {
		return DebugResponse.class;
	}

	
}
