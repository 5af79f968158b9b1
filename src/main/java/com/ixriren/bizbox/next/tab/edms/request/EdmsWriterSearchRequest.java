/*
 * Runs the shared document search with request code P121; setSearch with writer fills
 * searchEmpSeq, which buildParams sends as an array.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.Map;

/**
 * edms 搜索创建人
 */
public class EdmsWriterSearchRequest extends EdmsSearchRequest{

    public EdmsWriterSearchRequest(NextSContext nextSContext) {
        super(nextSContext, "P121");
    }

    @Override
    public Map<String, Object> buildParams() {
        return super.buildParams();
    }
}
