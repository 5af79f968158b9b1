/*
 * Builds the parameter map for an alarm setting lookup. The constructor fixes the pid and creates
 * the company info, and setCode picks the setting code. buildParams copies both into a fresh map
 * on every call.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.AlarmUseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sent under pid "P404" (alarm settings of one setting code, e.g. "SC001" for schedules);
 * the reply is parsed as AlarmUseResponse.
 */
public class AlarmUseRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String code;

    public AlarmUseRequest(NextSContext context) {
        super(context, "P404");
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        // An unset code is still sent, as a null value under "code", because HashMap accepts null
        // values.
        params.put("code", this.code);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return AlarmUseResponse.class;
    }
}
