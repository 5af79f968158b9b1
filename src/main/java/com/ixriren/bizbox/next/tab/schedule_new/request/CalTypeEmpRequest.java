/*
 * Builds the same five keys as CalTypeDeptRequest (companyInfo, calType, deptSeq, empSeq,
 * langCode), but under code P297 and with CalTypeEmpResult as the reply type. calType and langCode
 * come from setters, and the two sequences come from the context.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.CalTypeEmpResult;

import java.util.HashMap;
import java.util.Map;

public class CalTypeEmpRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String calType;
    private String langCode;

    public CalTypeEmpRequest(NextSContext context) {
        super(context, "P297");
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public String getCalType() {
        return this.calType;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    @Override
    public Map<String, Object> buildParams() {
        // If calType or langCode is never set, its key still appears in the map with a null value.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        params.put("calType", this.calType);
        // The context is read here at build time, so a request built later picks up any change to
        // the context's department or employee.
        params.put("deptSeq", this.getContext().getDeptSeq());
        params.put("empSeq", this.getContext().getEmpSeq());
        params.put("langCode", this.langCode);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return CalTypeEmpResult.class;
    }
}
