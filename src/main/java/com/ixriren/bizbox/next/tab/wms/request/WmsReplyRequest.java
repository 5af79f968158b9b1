/*
 * Sends a single reply sequence, fixed at construction, under its own request code and reports
 * WmsEmptyResponse as the response type.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsEmptyResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsReplyRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String replySeq;    // 댓글 seq

    public WmsReplyRequest(NextSContext nextSContext, String replySeq) {
        super(nextSContext, "P166");

        this.replySeq = replySeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // A null or empty sequence is sent as "0", the same fallback WmsReplySaveRequest uses for
        // its reply sequence, rather than "".
        params.put("replySeq", StringUtils.isNotEmpty(replySeq) ? replySeq : "0");
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsEmptyResponse.class;
    }
}
