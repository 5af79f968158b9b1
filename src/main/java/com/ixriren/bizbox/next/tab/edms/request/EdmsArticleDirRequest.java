/*
 * Builds the parameters for the request with code P170, which moves an article into a directory.
 * The three values are fixed at construction and are read only in buildParams.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档移动接口
 */
public class EdmsArticleDirRequest extends BaseRequest {

    private String dirCd;
    private String dirType;
    private String artSeqNo;

    public EdmsArticleDirRequest(NextSContext nextSContext, String dirCd, String dirType, String artSeqNo) {
        super(nextSContext, "P170");
        this.dirCd = dirCd;
        this.dirType = dirType;
        this.artSeqNo = artSeqNo;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> paramMap = new HashMap<>();
        //需要配置请求所需要的参数
        paramMap.put("companyInfo", new RequestCompanyInfo());
        // A null or empty directory code is sent as an empty string, never as null.
        paramMap.put("dir_cd", StringUtils.isNotEmpty(dirCd) ? dirCd : "");
        // A missing directory type falls back to W: null in, W out.
        paramMap.put("dir_type", StringUtils.isNotEmpty(dirType) ? dirType : "W");
        paramMap.put("art_seq_no", artSeqNo);

        return paramMap;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
