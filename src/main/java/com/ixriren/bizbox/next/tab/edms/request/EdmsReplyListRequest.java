/*
 * Builds the paged reply-list request with code P120 for one article. The article is fixed at
 * construction. The page and the mobile request date are optional setters read when buildParams
 * runs, and each has a default.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.edms.response.EdmsReplyListResponse;

import java.util.HashMap;
import java.util.Map;

public class EdmsReplyListRequest extends BaseRequest {

    private String artSeqNo;
    private int currReplyPage;
    private String mobileReqDate;

    public EdmsReplyListRequest(NextSContext nextSContext, String artSeqNo) {
        super(nextSContext, "P120");
        this.artSeqNo = artSeqNo;
    }

    public void setMobileReqDate(String mobileReqDate){
        this.mobileReqDate = mobileReqDate;
    }

    public void setCurrReplyPage(int currReplyPage){
        this.currReplyPage = currReplyPage;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> paramMap = new HashMap<>();
        //需要配置请求所需要的参数
        paramMap.put("companyInfo", new RequestCompanyInfo());
        paramMap.put("art_seq_no", artSeqNo);
        // The page is sent as a string; the unset value 0, or any negative page, becomes 1.
        paramMap.put("currReplyPage", currReplyPage > 0 ? String.valueOf(currReplyPage) : "1");
        // The page size is fixed at 50 and sent as an integer, unlike the page number.
        paramMap.put("countPerPage", 50);
        // A null or empty date is sent as an empty string.
        paramMap.put("mobileReqDate", StringUtils.isNotEmpty(mobileReqDate) ? mobileReqDate : "");

        return paramMap;
    }

    @Override
    public Class<?> getResponseClass() {
        return EdmsReplyListResponse.class;
    }
}
