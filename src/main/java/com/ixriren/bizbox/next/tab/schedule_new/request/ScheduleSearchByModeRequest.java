/*
 * Builds search parameters under a caller-chosen code, and the mode string fixed at construction
 * decides which extra keys are added. Every map gets companyInfo, the date range, sechText,
 * sechGbn and langCode. Mode then adds mcalSeq, mySchYn, searchEmpSeq or tcalSeq in one of four
 * groupings. getStartMillis and getEndMillis convert the yyyyMMdd dates to milliseconds, and the
 * reply type is ScheduleSearchByModeResult.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleSearchByModeResult;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ScheduleSearchByModeRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String startDate;
    private String endDate;
    private String mcalSeq;
    private String tcalSeq;
    private String mySchYn;
    private String sechText;
    private String sechGbn;
    private String langCode;
    private String[] searchEmpSeq;
    /**
     * The constructor always overwrites this default. mode must be non-null, because buildParams
     * calls equals on it, and the comparisons are exact and case-sensitive.
     */
    private String mode = ""; //검색모드

    public ScheduleSearchByModeRequest(NextSContext context, String pid, String mode) {
        super(context, pid);
        this.companyInfo = new RequestCompanyInfo();
        // Defaults to an empty array so that modes which send searchEmpSeq never send null unless
        // a caller sets it.
        this.searchEmpSeq = new String[0];
        this.mode = mode;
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

    public void setSechGbn(String sechGbn) {
        this.sechGbn = sechGbn;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setMcalSeq(String mcalSeq) {
        this.mcalSeq = mcalSeq;
    }

    public void setTcalSeq(String tcalSeq) {
        this.tcalSeq = tcalSeq;
    }

    public void setMySchYn(String mySchYn) {
        this.mySchYn = mySchYn;
    }

    public void setSearchEmpSeq(String[] searchEmpSeq) {
        this.searchEmpSeq = searchEmpSeq;
    }

    public String getSechText() {
        return this.sechText;
    }

    /**
     * Gives 0 for a null or empty startDate, or when StringUtils.toCalendar cannot produce a
     * Calendar for the yyyyMMdd pattern.
     */
    public long getStartMillis() {
        if (startDate == null || startDate.length() == 0) {
            return 0L;
        }
        Calendar cal = StringUtils.toCalendar("yyyyMMdd", startDate);
        return cal == null ? 0 : cal.getTimeInMillis();
    }

    /**
     * Applies the same rule to endDate; 0 signals a missing or unparseable date.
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
        return ScheduleSearchByModeResult.class;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        // 공통 parametr
        params.put("companyInfo", this.companyInfo);
        params.put("startDate", this.startDate);
        params.put("endDate", this.endDate);
        params.put("sechText", this.sechText);
        params.put("sechGbn", this.sechGbn);
        params.put("langCode", this.langCode);

        // mSeq becomes the stored mcalSeq only when StringUtils.isNotEmpty accepts it, otherwise
        // an empty string. Writing it back into the field means that after a build, a rejected
        // mcalSeq reads as an empty string, and later builds see the same value.
        String mSeq = "";
        if (StringUtils.isNotEmpty(this.mcalSeq)) {
            mSeq = this.mcalSeq;
        }
        this.mcalSeq = mSeq;
        // 분기 parameter
        if (mode.equals("EALL") || mode.equals("E")) {
            params.put("mcalSeq", mSeq);
        } else if (mode.equals("MALL") || mode.equals("MMY") || mode.equals("M")) {
            params.put("mcalSeq", mSeq);
            params.put("mySchYn", this.mySchYn);
            params.put("searchEmpSeq", this.searchEmpSeq);
        } else if (mode.equals("P")) {
            params.put("mcalSeq", mSeq);
            params.put("searchEmpSeq", this.searchEmpSeq);
        } else if (mode.equals("T")) {
            // Unlike mcalSeq, tcalSeq is not normalised, so an unset value goes out as null.
            params.put("tcalSeq", tcalSeq);
            params.put("searchEmpSeq", this.searchEmpSeq);
        }

        return params;
    }
}
