package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportSendCommentInfo;
import com.ixriren.bizbox.next.tab.report.response.ReportAckResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 일간/정기 보고서의 본문내용 또는 댓글에 대한 결재의견을 저장하는 전처리 request
 *
 */

public class ReportCommentRequest extends BaseRequest {

	public static final String DEFAULT_SEQ = "0";

	private RequestCompanyInfo companyInfo;
	private ReportSendCommentInfo sendInfo;

	/**
	 * 일간/정기 보고서의 본문내용 또는 댓글에 대한 결재의견을 저장하는 전처리 request
	 *
	 * @param context	           	NextSContext 클래스
	 * @param sendInfo           	ReportSendCommentInfo 클래스
	 */
	public ReportCommentRequest(NextSContext context, ReportSendCommentInfo sendInfo) {
		// Request P044. The reply is parsed as ReportAckResponse.
		super(context, "P044");
		companyInfo = new RequestCompanyInfo();

		this.sendInfo = sendInfo;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("companyInfo", companyInfo);
		params.put("reportSeq", sendInfo.getReportSeq());
		// seq must be a numeric string, for example DEFAULT_SEQ "0". A null or non-numeric value
		// throws NumberFormatException here.
		params.put("seq", Integer.parseInt(sendInfo.getSeq()));
		params.put("comment", sendInfo.getComment());
		params.put("fileIdList", sendInfo.getFileIdList());
		params.put("delFileList", sendInfo.getDelFileList());

		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return ReportAckResponse.class;
	}

}
