/*
 * Runs the shared document search with request code P122, reusing every parameter and default of
 * EdmsSearchRequest without adding keys.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.Map;

/**
 * edms 默认搜索接口
 */
public class EdmsDefaultSearchRequest extends EdmsSearchRequest {

    public EdmsDefaultSearchRequest(NextSContext nextSContext) {
        super(nextSContext, "P122");
    }

    @Override
    public Map<String, Object> buildParams() {
        return super.buildParams();
    }
}
