package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.response.ReportSeqResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request P043. Sends only company info and reportSeq, and the reply is parsed as
 * ReportSeqResponse.
 */
public class ReportSeqRequest extends BaseRequest {

	private RequestCompanyInfo companyInfo;
	private String reportSeq;

	public ReportSeqRequest(NextSContext context, String reportSeq) {
		super(context, "P043");
		companyInfo = new RequestCompanyInfo();

		this.reportSeq = reportSeq;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("companyInfo", companyInfo);
		param.put("reportSeq", reportSeq);

		return param;
	}

	@Override
	public Class<?> getResponseClass() {
		return ReportSeqResponse.class;
	}

}
