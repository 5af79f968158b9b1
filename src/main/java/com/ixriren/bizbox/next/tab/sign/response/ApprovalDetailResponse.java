/*
 * Converts the whole gateway result map into one ApprovalDetailInfo; nothing is caught here, so
 * whatever convertToClass throws reaches the caller.
 */
package com.ixriren.bizbox.next.tab.sign.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo;

public class ApprovalDetailResponse extends GatewayResponse {

    public ApprovalDetailInfo getApprovalDetail() {
        return JsonUtils.convertToClass(getResult(), ApprovalDetailInfo.class);
    }
}
