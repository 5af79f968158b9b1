/*
 * Requests the return records of one document. The map holds the company info, the document id and
 * the context's native language code. The reply is parsed as ApprovalReturnResponse.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalReturnResponse;

import java.util.HashMap;
import java.util.Map;

public class ApprovalReturnRequest extends BaseRequest {

    private String docId;
    /**
     * Held so buildParams can read the language code when it runs rather than at construction.
     */
    private NextSContext context;

    public ApprovalReturnRequest(NextSContext context, String docId) {
        super(context, "P444");
        this.docId = docId;
        this.context = context;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> nRequestParams = new HashMap<>();
        nRequestParams.put("companyInfo", new RequestCompanyInfo());
        // A docId that isNotEmpty rejects falls back to "0".
        nRequestParams.put("docId", StringUtils.isNotEmpty(docId) ? docId : "0");
        nRequestParams.put("langCode", context.getNativeLangCode());
        return nRequestParams;
    }

    @Override
    public Class<?> getResponseClass() {
        return ApprovalReturnResponse.class;
    }
}
