/*
 * Holds the date range and mcalSeq for the code P302 schedule request, whose reply is typed as
 * McalScheduleResult. buildParams sends companyInfo, startDate, endDate and a normalised mcalSeq.
 * The other fields, gbnCode, langCode, fromMillis and toMillis, are only stored and returned by
 * their accessors.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.McalScheduleResult;

import java.util.HashMap;
import java.util.Map;

public class McalScheduleRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String startDate;
    private String endDate;
    private String mcalSeq;
    private String gbnCode;
    private String langCode;
    /**
     * Plain millisecond values with a default of 0 until they are set. buildParams does not use
     * them.
     */
    private long fromMillis;
    private long toMillis;

    public McalScheduleRequest(NextSContext context) {
        super(context, "P302");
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

    public String getStartDate() {
        return this.startDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getMcalSeq() {
        return this.mcalSeq;
    }

    @Override
    public Class<?> getResponseClass() {
        return McalScheduleResult.class;
    }

    @Override
    public Map<String, Object> buildParams() {
        // The map always contains exactly four keys. startDate and endDate are passed through as
        // they were set, so an unset date becomes a null value.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        params.put("startDate", this.startDate);
        params.put("endDate", this.endDate);
        // mcalSeq starts as an empty string and is replaced by the stored value only when
        // StringUtils.isNotEmpty accepts it. For example, a stored empty mcalSeq is sent as an
        // empty string, while a non-empty one is sent unchanged. The field itself is left as it
        // is.
        String mSeq = "";
        if (StringUtils.isNotEmpty(this.mcalSeq)) {
            mSeq = this.mcalSeq;
        }
        params.put("mcalSeq", mSeq);
        return params;
    }

    public void setGbnCode(String gbnCode) {
        this.gbnCode = gbnCode;
    }

    public String getGbnCode() {
        return this.gbnCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getLangCode() {
        return this.langCode;
    }

    public void setFromMillis(long millis) {
        this.fromMillis = millis;
    }

    public void setToMillis(long millis) {
        this.toMillis = millis;
    }

    public long getFromMillis() {
        return this.fromMillis;
    }

    public long getToMillis() {
        return this.toMillis;
    }
}
