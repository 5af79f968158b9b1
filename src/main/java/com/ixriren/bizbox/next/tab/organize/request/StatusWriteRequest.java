/*
 * Sends the user's status message under identifier P317 and declares StatusWriteResponse as the
 * reply class. The parameters hold the converted company info, a fixed type, and the message as
 * its value.
 */
package com.ixriren.bizbox.next.tab.organize.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.response.StatusWriteResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 사용자 접속 정보를 설정하는 요청
 */

public class StatusWriteRequest extends BaseRequest {
    private String stateMessage;
    private RequestCompanyInfo companyInfo;

    public StatusWriteRequest(final Context context, final NextSContext session, String stateMessage) {
        super(session, "P317");

        companyInfo = new RequestCompanyInfo();
        this.stateMessage = stateMessage;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", JsonUtils.convert(companyInfo, Object.class));
        // The type is always stateMsg here, so value is read as a status message. The Context
        // argument to the constructor is not stored.
        params.put("type", "stateMsg");
        params.put("value", stateMessage);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return StatusWriteResponse.class;
    }

}
