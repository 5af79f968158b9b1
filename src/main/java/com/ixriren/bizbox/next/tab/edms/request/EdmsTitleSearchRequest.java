/*
 * Runs the shared document search with request code P126; every parameter and default comes
 * unchanged from EdmsSearchRequest.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.Map;

/**
 * 搜索文档名称
 */
public class EdmsTitleSearchRequest extends EdmsSearchRequest {

    public EdmsTitleSearchRequest(NextSContext nextSContext) {
        super(nextSContext, "P126");
    }

    @Override
    public Map<String, Object> buildParams() {
        return super.buildParams();
    }
}
