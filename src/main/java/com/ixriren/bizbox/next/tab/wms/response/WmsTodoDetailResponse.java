package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsTodoDetailData;

public class WmsTodoDetailResponse extends GatewayResponse {
    public WmsTodoDetailData getTodoDetail() {
        try {
            // Converts getResult() itself, not a keyed entry.
            return JsonUtils.convertToClass(getResult(), WmsTodoDetailData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
