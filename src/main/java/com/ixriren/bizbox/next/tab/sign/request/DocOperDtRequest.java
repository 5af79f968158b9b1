/*
 * Builds the parameters for service P225 from a document id and an operation-date string, both
 * supplied through setters after construction, with no declared response class.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class DocOperDtRequest extends BaseRequest {

    private String docId;
    private String operDt;

    public DocOperDtRequest(NextSContext nextSContext) {
        super(nextSContext, "P225");
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setOperDt(String operDt) {
        this.operDt = operDt;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    /**
     * A field that was never set is sent as a null value, and the operDt string is passed on
     * unparsed, with no format check.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docId", docId);
        params.put("operDt", operDt);
        return params;
    }
}
