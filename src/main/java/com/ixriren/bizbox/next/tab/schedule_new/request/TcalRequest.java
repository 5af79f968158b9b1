/*
 * Builds the code P301 request from a fresh RequestCompanyInfo, tcalSeq and langCode. Both strings
 * are passed through unchanged, so unset values are sent as null entries.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class TcalRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String tcalSeq;
    private String langCode;

    public TcalRequest(NextSContext context) {
        super(context, "P301");
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setTcalSeq(String tcalSeq) {
        this.tcalSeq = tcalSeq;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        // The map always has these three keys and nothing else.
        params.put("companyInfo", this.companyInfo);
        params.put("tcalSeq", this.tcalSeq);
        params.put("langCode", this.langCode);

        return params;
    }

    public String getTcalSeq() {
        return this.tcalSeq;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
