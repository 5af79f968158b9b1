/*
 * Builds the parameters for the code P304 schedule search, whose reply is typed as
 * ScheduleSearchResult. buildParams sends companyInfo, the date range, mcalSeq, gbnCode, sechText
 * and langCode. searchKeyword, the paging values and the millisecond bounds are kept only for
 * callers through accessors.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleSearchResult;

import java.util.HashMap;
import java.util.Map;

public class ScheduleSearchRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String startDate;
    private String endDate;
    private String mcalSeq;
    private String sechText;
    private String gbnCode;
    private String langCode;
    private String searchKeyword;
    /**
     * pageSize and pageNo default to 0 and are not placed in the parameter map.
     */
    private int pageSize;
    private int pageNo;
    /**
     * Millisecond bounds that are set independently of the startDate and endDate strings; they
     * default to 0.
     */
    private long fromMillis;
    private long toMillis;

    public ScheduleSearchRequest(NextSContext context) {
        super(context, "P304");
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMcalSeq(String mcalSeq) {
        this.mcalSeq = mcalSeq;
    }

    public String getMcalSeq() {
        return this.mcalSeq;
    }

    @Override
    public Class<?> getResponseClass() {
        return ScheduleSearchResult.class;
    }

    public void setGbnCode(String gbnCode) {
        this.gbnCode = gbnCode;
    }

    public void setSechText(String sechText) {
        this.sechText = sechText;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    @Override
    public Map<String, Object> buildParams() {
        // Produces seven keys. mcalSeq is sent exactly as stored, without the empty-string
        // fallback used by the other schedule requests, so an unset value is sent as null.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("mcalSeq", mcalSeq);
        params.put("gbnCode", gbnCode);
        // When StringUtils.isEmpty accepts sechText, the field itself is overwritten with an empty
        // string, so after the first build getSechText-style reads and later builds see the empty
        // string, not the original value.
        if (StringUtils.isEmpty(sechText)) {
            sechText = "";
        }
        params.put("sechText", sechText);
        params.put("langCode", langCode);

        return params;
    }

    public void setFromMillis(long fromMillis) {
        this.fromMillis = fromMillis;
    }

    public void setToMillis(long toMillis) {
        this.toMillis = toMillis;
    }

    public long getFromMillis() {
        return this.fromMillis;
    }

    public long getToMillis() {
        return this.toMillis;
    }

    /**
     * Held separately from sechText; buildParams sends only sechText.
     */
    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo() {
        return pageNo;
    }
}
