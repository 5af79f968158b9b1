/*
 * Builds the parameters for the code P303 period request, whose reply is typed as ScheduleResult.
 * The map holds companyInfo, startDate, endDate, a normalised mcalSeq, and mySchYn. langCode,
 * keyword and the two millisecond values are kept on the object for callers through getters and
 * setters and do not enter the map.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleResult;

import java.util.HashMap;
import java.util.Map;

public class MySchedulePeriodRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String startDate;
    private String endDate;
    private String mcalSeq;
    private String mySchYn;
    private String langCode;
    /**
     * Stored and returned by setKeyword and getKeyword only. buildParams does not include it.
     */
    private String keyword;
    /**
     * Millisecond bounds that default to 0. They are separate from the string dates and are not
     * derived from them.
     */
    private long fromMillis;
    private long toMillis;

    /**
     * Instantiates a new Schedule period request.
     *
     * @param context the context
     */
    public MySchedulePeriodRequest(NextSContext context) {
        super(context, "P303");
        this.companyInfo = new RequestCompanyInfo();
    }

    /**
     * Sets start date.
     *
     * @param startDate the start date
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Sets end date.
     *
     * @param endDate the end date
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Sets mcal seq.
     *
     * @param mcalSeq the mcal seq
     */
    public void setMcalSeq(String mcalSeq) {
        this.mcalSeq = mcalSeq;
    }

    /**
     * Sets my sch yn.
     *
     * @param mySchYn the my sch yn
     */
    public void setMySchYn(String mySchYn) {
        this.mySchYn = mySchYn;
    }


    @Override
    public Map<String, Object> buildParams() {
        // Produces five keys. startDate, endDate and mySchYn are passed through as set, including
        // null.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        params.put("startDate", this.startDate);
        params.put("endDate", this.endDate);
        // The stored mcalSeq is sent only when StringUtils.isNotEmpty accepts it; otherwise an
        // empty string is sent. This matches the handling in McalScheduleRequest, and the field
        // itself is not changed.
        String mSeq = "";
        if (StringUtils.isNotEmpty(this.mcalSeq)) {
            mSeq = this.mcalSeq;
        }
        params.put("mcalSeq", mSeq);
        params.put("mySchYn", this.mySchYn);

        return params;
    }

    /**
     * Gets mcal seq.
     *
     * @return the mcal seq
     */
    public String getMcalSeq() {
        return this.mcalSeq;
    }

    @Override
    public Class<?> getResponseClass() {
        // The reply type here is the shared ScheduleResult, not a period-specific result class.
        return ScheduleResult.class;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getLangCode() {
        return this.langCode;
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
