package com.ixriren.bizbox.next.tab.resource.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.resource.data.ResSchDetailData;

public class ResSchDetailResponse extends GatewayResponse {
    public ResSchDetailData getSchDetail() {
        try {
            // Passes getResult() itself rather than a resList entry, so the detail fields are read
            // from the top level of the result.
            return JsonUtils.fromJson(getResult(), ResSchDetailData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
