/*
 * Builds the parameters for the code P298 request, whose reply is typed as EmpLangResult. The map
 * holds a fresh RequestCompanyInfo, langCode, and the department and employee sequences that are
 * read from the context when buildParams is called.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.EmpLangResult;

import java.util.HashMap;
import java.util.Map;

public class EmpLangRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String langCode;
    /**
     * Callers read and write this flag through setEnabled and isEnabled; buildParams does not put
     * it into the map.
     */
    private boolean enabled;

    public EmpLangRequest(NextSContext context) {
        super(context, "P298");
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        // Read from the context on each call, not cached at construction.
        params.put("deptSeq", this.getContext().getDeptSeq());
        params.put("empSeq", this.getContext().getEmpSeq());
        params.put("langCode", this.langCode);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return EmpLangResult.class;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
