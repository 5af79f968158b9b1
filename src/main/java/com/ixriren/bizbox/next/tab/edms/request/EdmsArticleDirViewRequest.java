/*
 * Builds the parameters for the request with code P119. It sends the same three keys and defaults
 * as the move request, but returns EdmsDetailResponse from getResponseClass.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.edms.response.EdmsDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class EdmsArticleDirViewRequest extends BaseRequest {

    private String dirCd;
    private String dirType;
    private String artSeqNo;

    public EdmsArticleDirViewRequest(NextSContext nextSContext, String dirCd, String dirType, String artSeqNo) {

        super(nextSContext, "P119");
        this.dirCd = dirCd;
        this.dirType = dirType;
        this.artSeqNo = artSeqNo;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> paramMap = new HashMap<>();
        //需要配置请求所需要的参数
        paramMap.put("companyInfo", new RequestCompanyInfo());
        // A null or empty directory code becomes an empty string, so this key always carries a
        // string value.
        paramMap.put("dir_cd", StringUtils.isNotEmpty(dirCd) ? dirCd : "");
        // A missing directory type defaults to W.
        paramMap.put("dir_type", StringUtils.isNotEmpty(dirType) ? dirType : "W");
        // The article sequence number is passed unchanged, including null.
        paramMap.put("art_seq_no", artSeqNo);

        return paramMap;
    }

    @Override
    public Class<?> getResponseClass() {
        return EdmsDetailResponse.class;
    }
}
