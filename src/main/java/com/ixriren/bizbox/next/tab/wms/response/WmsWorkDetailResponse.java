/*
 * Maps the whole gateway result, rather than one entry, onto a single work detail object.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkDetailData;

public class WmsWorkDetailResponse extends GatewayResponse {

    public WmsWorkDetailData getWorkDetail() {
        try {
            // A failed conversion prints its stack trace and returns null.
            return JsonUtils.convertToClass(getResult(), WmsWorkDetailData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
