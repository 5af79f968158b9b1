package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxType;
import com.ixriren.bizbox.next.tab.report.response.ReportDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 일간 보고서 페이지에서 다각도로 Box의 내용과 개수를 가져오는 Request Class~!
 *
 *
 */

public class DailyReportBoxRequest extends BaseRequest {

	private static final String TAG = "d";

	private ReportBoxType boxType;
	private RequestCompanyInfo companyInfo;
	private String reportSeq;

	private boolean enabled, visible;

	/**
	 * Request P443. The box type is checked here so that buildParams can read it without a null
	 * check.
	 */
	public DailyReportBoxRequest(NextSContext context, String reportSeq, ReportBoxType reportBoxType) {
		super(context, "P443");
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
