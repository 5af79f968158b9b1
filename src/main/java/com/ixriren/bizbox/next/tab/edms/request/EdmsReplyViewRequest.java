/*
 * Builds the request with code P128 that names one reply of one article, both fixed at
 * construction.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 *  回复信息接口
 */
public class EdmsReplyViewRequest extends BaseRequest {

    private String artSeqNo;
    private String replyNo;

    public EdmsReplyViewRequest(NextSContext nextSContext, String artSeqNo, String replyNo) {
        super(nextSContext, "P128");
        this.artSeqNo = artSeqNo;
        this.replyNo = replyNo;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> paramMap = new HashMap<>();
        //需要配置请求所需要的参数
        paramMap.put("companyInfo", new RequestCompanyInfo());
        // Both values are passed as given, including null.
        paramMap.put("art_seq_no", artSeqNo);
        // The reply key is camel case while the article key is snake case; both spellings must be
        // kept as written.
        paramMap.put("replyNo", replyNo);

        return paramMap;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
