/*
 * Builds the parameters for the code P335 period-list request, whose reply is typed as
 * MySchedulePeriodListResult. Callers set startDate, endDate and mySchYn, and buildParams sends
 * these with a fresh RequestCompanyInfo and an mcalSeq that is always empty. gbnCode, langCode,
 * fromMillis and toMillis are held only for the accessors.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.MySchedulePeriodListResult;

import java.util.HashMap;
import java.util.Map;

public class MySchedulePeriodListRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String startDate;
    private String endDate;
    private String mySchYn;
    private String gbnCode;
    private String langCode;
    /**
     * Both default to 0 and are not put into the parameter map.
     */
    private long fromMillis;
    private long toMillis;

    public MySchedulePeriodListRequest(NextSContext context) {
        super(context, "P335");
        this.companyInfo = new RequestCompanyInfo();
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMySchYn(String mySchYn) {
        this.mySchYn = mySchYn;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getMySchYn() {
        return this.mySchYn;
    }

    @Override
    public Class<?> getResponseClass() {
        return MySchedulePeriodListResult.class;
    }

    @Override
    public Map<String, Object> buildParams() {
        // Each instance always produces the same five keys. Setter-backed values that were never
        // set appear as null entries.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        params.put("startDate", this.startDate);
        params.put("endDate", this.endDate);
        // This class has no mcalSeq field, so the key is always sent as an empty string,
        // regardless of any other state on the request.
        String mSeq = "";
        params.put("mcalSeq", mSeq);
        // Passed through as set, with no defaulting, so an unset mySchYn goes out as a null value.
        params.put("mySchYn", this.mySchYn);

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
