/*
 * Holds the parameters for a paged report list request with code "P221" that returns
 * ReportMenuListResponse. It also carries three boolean flags (enabled, loaded, checked) that
 * callers set and read but that buildParams never sends.
 */
package com.ixriren.bizbox.next.tab.report.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.report.response.ReportMenuListResponse;

import java.util.HashMap;
import java.util.Map;

public class ReportPagedListRequest extends BaseRequest {

    /** 0값에 대한 표식 */
    public static final String ZERO_VALUE = "0";

    /**
     * 페이지 크기 <br>
     * 0 설정 불가능
     */
    private int pageSize = 0;

    /** 회사 정보 */
    private RequestCompanyInfo companyInfo;

    /** 종료일자 */
    private String endDate;

    /** 시작일자 */
    private String startDate;

    private boolean enabled;

    private boolean loaded;

    private boolean checked;

    /**
     * startDate and endDate are set to empty strings, and this class has no setter for them, so
     * buildParams always puts "" under both keys.
     */
    public ReportPagedListRequest(NextSContext context, boolean enabled) {
        super(context, "P221");
        companyInfo = new RequestCompanyInfo();
        endDate = "";
        startDate = "";

        setEnabled(enabled);
    }

    /**
     * @return the enabled
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 페이지 크기 반환
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 페이지 크기 설정
     */
    public void setPageSize(int pageSize) {
        // Only zero is rejected; negative sizes pass. Because the field starts at 0, a request
        // whose setPageSize was never called sends pageSize 0, the one value this setter refuses.
        if (pageSize == 0) {
            throw new IllegalArgumentException("pageSize is wrong~!! (pageSize : " + pageSize + ")");
        }

        this.pageSize = pageSize;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", companyInfo);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // pageSize is boxed to an Integer here, unlike the string-valued date keys.
        params.put("pageSize", pageSize);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ReportMenuListResponse.class;
    }

    /**
     * loaded and checked are plain flags and have no effect on the request parameters.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }
}
