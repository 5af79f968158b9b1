/*
 * Reads exclusion-time data from the gateway result: a list of calculated exclusion entries plus
 * basic and overtime exclusion totals. Each getter prints any exception and returns null instead
 * of throwing.
 */
package com.ixriren.bizbox.next.tab.report.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.report.data.ReportExclude_CalListInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class ExcludeTimeResponse extends GatewayResponse{		
	public ArrayList<ReportExclude_CalListInfo> getExcludeList(){
		try {		
			// The anonymous TypeReference subclass keeps the generic ArrayList element type, so
			// the excludeList value converts into typed entries.
			return JsonUtils.convertValue(getResult().get("excludeList"), new TypeReference<ArrayList<ReportExclude_CalListInfo>>(){});
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;		
	}
	
	public String getTotalBasicExcludeTime(){
		try {		
			// A null value is returned as null, while a value that is not a String fails the cast
			// and ends in the catch, also giving null.
			return (String) getResult().get("totalBasicExcludeTime");
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;		
	}
	public String getTotalOverWorkExcludeTime(){
		try {		
			return (String) getResult().get("totalOverWorkExcludeTime");
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;		
	}
}
