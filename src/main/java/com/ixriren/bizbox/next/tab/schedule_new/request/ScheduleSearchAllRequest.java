/*
 * Builds the parameters for an all-calendar search sent under code P336, whose reply is typed as
 * ScheduleSearchAllResult. Callers set the date range, sechText, langCode and optionally
 * searchEmpSeq. buildParams fixes mcalSeq, mySchYn and sechGbn to constants. getStartMillis and
 * getEndMillis turn the yyyyMMdd date strings into milliseconds for callers, and gbnCode is stored
 * but not sent.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleSearchAllResult;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ScheduleSearchAllRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String startDate;
    private String endDate;
    private String sechText;
    private String gbnCode;
    private String langCode;
    private String[] searchEmpSeq;

    public ScheduleSearchAllRequest(NextSContext context) {
        super(context, "P336");
        this.companyInfo = new RequestCompanyInfo();
        // Starts as an empty array so the searchEmpSeq key is non-null unless a caller sets null
        // explicitly.
        this.searchEmpSeq = new String[0];
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSechText(String sechText) {
        this.sechText = sechText;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setGbnCode(String gbnCode) {
        this.gbnCode = gbnCode;
    }

    public void setSearchEmpSeq(String[] searchEmpSeq) {
        this.searchEmpSeq = searchEmpSeq;
    }

    public String getSechText() {
        return this.sechText;
    }

    /**
     * Returns 0 for a null or zero-length startDate. Otherwise it parses the string with the
     * yyyyMMdd pattern through StringUtils.toCalendar and returns 0 if that yields null, so 0
     * covers both missing and unparseable dates.
     */
    public long getStartMillis() {
        if (startDate == null || startDate.length() == 0) {
            return 0L;
        }
        Calendar cal = StringUtils.toCalendar("yyyyMMdd", startDate);
        return cal == null ? 0 : cal.getTimeInMillis();
    }

    /**
     * Follows the same rules as getStartMillis but applies them to endDate. A result of 0 cannot
     * be told apart from a real epoch value.
     */
    public long getEndMillis() {
        if (endDate == null || endDate.length() == 0) {
            return 0L;
        }
        Calendar cal = StringUtils.toCalendar("yyyyMMdd", endDate);
        return cal == null ? 0 : cal.getTimeInMillis();
    }

    @Override
    public Class<?> getResponseClass() {
        return ScheduleSearchAllResult.class;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        params.put("startDate", this.startDate);
        params.put("endDate", this.endDate);
        //전체검색 - mcalSeq=""
        params.put("mcalSeq", "");
        // These two are constants for every request of this class; callers cannot change mySchYn
        // or sechGbn here.
        params.put("mySchYn", "Y");
        params.put("sechGbn", "1");
        params.put("sechText", this.sechText);
        // The array is put into the map by reference as set; by default it is the empty array from
        // the constructor.
        params.put("searchEmpSeq", this.searchEmpSeq);
        params.put("langCode", this.langCode);

        return params;
    }
}
