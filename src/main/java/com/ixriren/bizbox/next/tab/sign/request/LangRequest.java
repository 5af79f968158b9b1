package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Service P428 with a language code and operDt; unlike DocLangRequest, a null langCode is not
 * defaulted to "kr".
 */
public class LangRequest extends BaseRequest {

    private String langCode;
    private String operDt;

    public LangRequest(NextSContext nextSContext) {
        super(nextSContext, "P428");
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setOperDt(String operDt) {
        this.operDt = operDt;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("langCode", langCode);
        params.put("operDt", operDt);
        return params;
    }
}
