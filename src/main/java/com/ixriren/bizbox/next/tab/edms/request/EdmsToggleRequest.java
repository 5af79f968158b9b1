/*
 * Builds the request with code P129 that switches a state on or off for one article; both values
 * are fixed at construction.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞，收藏接口
 * action 为 true 时传 on，否则传 off
 */
public class EdmsToggleRequest extends BaseRequest {

    private String artSeqNo;
    private boolean action;

    public EdmsToggleRequest(NextSContext nextSContext, String artSeqNo, boolean action) {
        super(nextSContext, "P129");
        this.artSeqNo = artSeqNo;
        this.action = action;
    }

    /**
     * Exposes the requested state, the only value that can be read back from this request.
     */
    public boolean isAction(){
        return action;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> paramMap = new HashMap<>();
        //需要配置请求所需要的参数
        paramMap.put("companyInfo", new RequestCompanyInfo());
        paramMap.put("art_seq_no", artSeqNo);
        // Converts the flag into the strings the request expects instead of sending a boolean.
        paramMap.put("action", action ? "on" : "off");

        return paramMap;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
