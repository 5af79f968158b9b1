package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxType;
import com.ixriren.bizbox.next.tab.report.response.ReportDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 정기 보고서 페이지에서 다각도로 Box의 내용과 개수를 가져오는 Request Class~!
 *
 *
 */

public class ReportBoxRequest extends BaseRequest {

	private static final String TAG = "e";

	private ReportBoxType boxType;
	private RequestCompanyInfo companyInfo;
	private String reportSeq;

	private boolean enabled, visible;

	/**
	 * Request P041, the same as DailyReportBoxRequest apart from the code. A null box type fails
	 * here rather than in buildParams.
	 */
	public ReportBoxRequest(NextSContext context, String reportSeq, ReportBoxType reportBoxType) {
		super(context, "P041");
		if (reportBoxType == null) {
			throw new NullPointerException("dailyReportBoxType is null~!!");
		}

		companyInfo = new RequestCompanyInfo();
		this.boxType = reportBoxType;
		this.reportSeq = reportSeq;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyInfo", companyInfo);
		// A null reportSeq is sent as "0". An empty string is sent unchanged.
		params.put("reportSeq", reportSeq != null ? reportSeq : "0");
		params.put("kind", boxType.getValue());

		return params;
	}

	/*
	 *@see com.ixriren.bizbox.next.tab.core.http.BaseRequest#getResponseClass()
	 */
	@Override
	public Class<?> getResponseClass() {
		return ReportDetailResponse.class;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		// enabled and visible are stored for callers only and are never sent in buildParams.
		this.enabled = enabled;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param visible the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}

}
