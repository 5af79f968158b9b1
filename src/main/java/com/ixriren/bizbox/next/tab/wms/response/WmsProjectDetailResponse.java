/*
 * Maps the whole gateway result, not a single keyed entry, onto one project detail object.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;

public class WmsProjectDetailResponse extends GatewayResponse {

    public WmsProjectDetailData getProjectDetail() {
        try {
            // Any conversion exception is printed and turned into null.
            return JsonUtils.convertToClass(getResult(), WmsProjectDetailData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
