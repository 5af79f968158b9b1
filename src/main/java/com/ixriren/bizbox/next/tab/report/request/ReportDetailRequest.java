package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.response.SeqResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request P045. Sends reportSeq and seq as given, including nulls, and parses the reply as
 * SeqResponse.
 */
public class ReportDetailRequest extends BaseRequest {

	private RequestCompanyInfo companyInfo;
	private String reportSeq;
	private String seq;

	public ReportDetailRequest(NextSContext context, String reportSeq, String seq) {
		super(context, "P045");
		companyInfo = new RequestCompanyInfo();

		this.reportSeq = reportSeq;
		this.seq = seq;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("companyInfo", companyInfo);
		param.put("reportSeq", reportSeq);
		param.put("seq", seq);

		return param;
	}

	@Override
	public Class<?> getResponseClass() {
		return SeqResponse.class;
	}

}
