/*
 * Builds the parameter map for the calendar-type request sent under code P403, and declares
 * CalTypeDeptResult as its reply type. A caller sets calType and langCode, then buildParams
 * combines them with a fresh RequestCompanyInfo and the department and employee sequences taken
 * from the context.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.CalTypeDeptResult;

import java.util.HashMap;
import java.util.Map;

public class CalTypeDeptRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String calType;
    private String langCode;

    public CalTypeDeptRequest(NextSContext context) {
        super(context, "P403");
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
        // Any field left unset is stored as a null value, which HashMap allows, so every key is
        // always present in the map.
        Map<String, Object> params = new HashMap<String, Object>();


        params.put("companyInfo", this.companyInfo);
        params.put("calType", this.calType);
        // deptSeq and empSeq are read from the context each time this method runs, not when the
        // request is constructed, so they reflect the context's values at the moment of building.
        params.put("deptSeq", this.getContext().getDeptSeq());
        params.put("empSeq", this.getContext().getEmpSeq());
        params.put("langCode", this.langCode);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return CalTypeDeptResult.class;
    }
}
