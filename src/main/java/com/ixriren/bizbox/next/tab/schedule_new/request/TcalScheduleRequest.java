/*
 * Builds the parameters for the code P305 schedule request, whose reply is typed as
 * TcalScheduleResult. The map holds companyInfo, startDate, endDate and tcalSeq. gbnCode,
 * searchKeyword, keyword and the millisecond bounds are carried on the object for callers through
 * their accessors.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.TcalScheduleResult;

import java.util.HashMap;
import java.util.Map;

public class TcalScheduleRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String startDate;
    private String endDate;
    private String tcalSeq;
    private String gbnCode;
    /**
     * searchKeyword and keyword are two independent strings, and neither is sent by buildParams.
     */
    private String searchKeyword;
    private String keyword;
    /**
     * Default to 0 until set and are not derived from the date strings.
     */
    private long fromMillis;
    private long toMillis;

    public TcalScheduleRequest(NextSContext context) {
        super(context, "P305");
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setTcalSeq(String tcalSeq) {
        this.tcalSeq = tcalSeq;
    }

    public void setGbnCode(String gbnCode) {
        this.gbnCode = gbnCode;
    }

    @Override
    public Map<String, Object> buildParams() {
        // All four keys are always present. Dates and tcalSeq pass through as set, so a missing
        // value is sent as null.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        params.put("startDate", this.startDate);
        params.put("endDate", this.endDate);
        params.put("tcalSeq", this.tcalSeq);

        return params;
    }

    public String getTcalSeq() {
        return this.tcalSeq;
    }

    @Override
    public Class<?> getResponseClass() {
        return TcalScheduleResult.class;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public String getSearchKeyword() {
        return this.searchKeyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return this.keyword;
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
}
