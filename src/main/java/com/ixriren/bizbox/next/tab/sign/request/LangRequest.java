/*
 * Every value is supplied through a setter after construction and is read only when buildParams
 * runs.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.data.MultiDocInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service P428 with a language code, operDt and the documents (docList); unlike DocLangRequest,
 * a null langCode is not defaulted to "kr".
 */
public class LangRequest extends BaseRequest {

    /**
     * Sent unchanged, so a caller that wants "kr" must set it explicitly.
     */
    private String langCode;
    private String operDt;
    private List<MultiDocInfo> docList;

    public LangRequest(NextSContext nextSContext) {
        super(nextSContext, "P428");
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setOperDt(String operDt) {
        this.operDt = operDt;
    }

    public void setDocList(List<MultiDocInfo> docList) {
        this.docList = docList;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    /**
     * All three keys are always written, null or not. docList goes in as the same list reference,
     * so its MultiDocInfo items are sent as they stand at call time.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("langCode", langCode);
        params.put("operDt", operDt);
        params.put("docList", docList);
        return params;
    }
}
