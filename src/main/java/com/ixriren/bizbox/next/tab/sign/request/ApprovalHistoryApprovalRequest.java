/*
 * Requests the approval history of one document. buildParams sends the company info, the document
 * id and the user's language code. The reply is parsed as ApprovalHistoryResponse.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalHistoryResponse;

import java.util.HashMap;
import java.util.Map;

public class ApprovalHistoryApprovalRequest extends BaseRequest {

    private String docId;
    /**
     * Kept here as well because buildParams reads the native language code from it each time it
     * runs.
     */
    private NextSContext context;

    public ApprovalHistoryApprovalRequest(NextSContext context, String docId) {
        super(context, "P442");
        this.docId = docId;
        this.context = context;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> nRequestParams = new HashMap<>();
        nRequestParams.put("companyInfo", new RequestCompanyInfo());
        // A docId that isNotEmpty rejects is sent as "0".
        nRequestParams.put("docId", StringUtils.isNotEmpty(docId) ? docId : "0");
        nRequestParams.put("langCode", context.getNativeLangCode());
        return nRequestParams;
    }

    @Override
    public Class<?> getResponseClass() {
        return ApprovalHistoryResponse.class;
    }

}
