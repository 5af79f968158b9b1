/*
 * Requests the record card of a target employee. The parameters carry the converted company info,
 * the requester's employee sequence taken from getContext(), the company sequence and the target's
 * sequence. The reply is declared as RecordCardResponse.
 */
package com.ixriren.bizbox.next.tab.organize.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.response.RecordCardResponse;

import java.util.HashMap;
import java.util.Map;

public class RecordCardRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;

    private String targetEmpSeq;

    /**
     * Kept on the request for callers to read through isTarget(); buildParams does not send it.
     */
    private boolean isTarget;

    public RecordCardRequest(final Context context, final NextSContext nextSContext, String targetEmpSeq, boolean isTarget) {
        super(nextSContext, "P426");
        this.companyInfo = new RequestCompanyInfo();
        this.targetEmpSeq = targetEmpSeq;
        this.isTarget = isTarget;
    }

    public boolean isTarget() {
        return isTarget;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("companyInfo", JsonUtils.convert(companyInfo, Object.class));
        // The requester's own sequence comes from the session context, while the target comes from
        // the constructor.
        map.put("empSeq", getContext().getEmpSeq());
        // Read from the same RequestCompanyInfo that is converted above, so both entries come from
        // one object.
        map.put("compSeq", companyInfo.getCompSeq());
        map.put("targetEmpSeq", targetEmpSeq);
        return map;
    }

    @Override
    public Class<?> getResponseClass() {
        return RecordCardResponse.class;
    }

}
