/*
 * Carries a holiday lookup for a date range, plus calendar state that travels with the request but
 * is not sent. buildParams reads only companyInfo, startDate, endDate and langCode into a new map.
 * The calendar fields and the millis can therefore be set or read at any time without changing
 * what goes out.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.HolidayResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sent under pid "P313" (holiday list of a date range); the reply is parsed as
 * HolidayResponse. calType, mcalSeq and the millis fields are held on the request for the reply
 * handler and never sent.
 */
public class BaseScheRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String startDate;
    private String endDate;
    private String langCode;
    private String calType;
    private String mcalSeq;
    /**
     * Both millis fields stay 0 until set, since nothing in this class derives them from the date
     * strings.
     */
    private long fromMillis;
    private long toMillis;

    public BaseScheRequest(NextSContext context) {
        super(context, "P313");
        // companyInfo is created here, so it is never null and no two requests share one.
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getLangCode() {
        return this.langCode;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public String getCalType() {
        return this.calType;
    }

    public void setMcalSeq(String mcalSeq) {
        this.mcalSeq = mcalSeq;
    }

    public String getMcalSeq() {
        return this.mcalSeq;
    }

    public void setFromMillis(long fromMillis) {
        this.fromMillis = fromMillis;
    }

    public long getFromMillis() {
        return this.fromMillis;
    }

    public void setToMillis(long toMillis) {
        this.toMillis = toMillis;
    }

    public long getToMillis() {
        return this.toMillis;
    }

    /**
     * Dates are sent as given (yyyyMMdd); a null langCode is sent as a null value.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        // Only these four keys are sent; calType, mcalSeq, fromMillis and toMillis stay on this
        // object for whoever reads the request back.
        params.put("companyInfo", this.companyInfo);
        params.put("startDate", this.startDate);
        params.put("endDate", this.endDate);
        params.put("langCode", this.langCode);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return HolidayResponse.class;
    }
}
