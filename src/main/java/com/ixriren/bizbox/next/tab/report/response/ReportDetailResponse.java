/*
 * Converts the whole gateway result, not one keyed entry, into a single report detail object.
 */
package com.ixriren.bizbox.next.tab.report.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.report.data.ReportDetailInfo;
import com.fasterxml.jackson.core.type.TypeReference;

public class ReportDetailResponse extends GatewayResponse{
	public ReportDetailInfo getReportDetail(){
		try {		
			// Any conversion failure is printed and null is returned, so callers must handle a
			// null detail.
			return JsonUtils.convertValue(getResult(), new TypeReference<ReportDetailInfo>(){});
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;		
	}
}
