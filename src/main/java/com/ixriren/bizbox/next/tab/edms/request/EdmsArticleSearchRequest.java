/*
 * Runs the shared document search with request code P125; buildParams adds nothing, so all keys
 * and defaults come from EdmsSearchRequest.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.Map;

/**
 * 最近浏览搜索接口
 */
public class EdmsArticleSearchRequest extends EdmsSearchRequest {

    public EdmsArticleSearchRequest(NextSContext nextSContext) {
        super(nextSContext, "P125");
    }

    @Override
    public Map<String, Object> buildParams() {
        return super.buildParams();
    }
}
