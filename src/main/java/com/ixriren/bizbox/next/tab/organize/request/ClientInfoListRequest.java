/*
 * Sends company info and a set of employee sequences in one request, and declares
 * ClientInfoResponse as the class for the reply. Both values are converted by JsonUtils before
 * being put into the parameter map.
 */
package com.ixriren.bizbox.next.tab.organize.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.response.ClientInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 조직도 사용자 접속 정보를 가져오는 요청
 */

public class ClientInfoListRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo;
    private String[] empSeqs;

    public ClientInfoListRequest(final Context context, final NextSContext session, final String[] empSeqs) {
        // P316 is the identifier handed to BaseRequest. The Context argument is not stored.
        super(session, "P316");

        companyInfo = new RequestCompanyInfo();
        this.empSeqs = empSeqs;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", JsonUtils.convert(companyInfo, Object.class));
        // The array is converted through JsonUtils, whereas the group requests put their lists in
        // directly.
        params.put("empSeqs", JsonUtils.convert(empSeqs, Object.class));

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ClientInfoResponse.class;
    }

}
