/*
 * Converts the whole result map into MainCountData once and caches it.
 */
package com.ixriren.bizbox.next.tab.home.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.home.data.MainCountData;

public class MainCountResponse extends GatewayResponse {

    private MainCountData mainCount;

    public MainCountData getMainCount() {
        // A null conversion result is not cached, so the next call converts again.
        if(mainCount != null){
            return mainCount;
        }

        mainCount = JsonUtils.convertToClass(getResult(), MainCountData.class);

        return mainCount;
    }
}
