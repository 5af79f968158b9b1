/*
 * Converts the whole gateway result map into one ApprovalSignTypeInfo, letting any conversion
 * failure propagate to the caller.
 */
package com.ixriren.bizbox.next.tab.sign.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalSignTypeInfo;

public class ApprovalSignTypeResponse extends GatewayResponse {

    public ApprovalSignTypeInfo getApprovalSignType() {
        return JsonUtils.convertToClass(getResult(), ApprovalSignTypeInfo.class);
    }
}
