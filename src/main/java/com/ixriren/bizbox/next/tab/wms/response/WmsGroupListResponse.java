/*
 * Converts the "groupList" entry of the gateway result into typed group rows. If the lookup or the
 * conversion throws, the stack trace is printed and null is returned, so callers must check for
 * null rather than expect an empty list.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsGroupListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class WmsGroupListResponse extends GatewayResponse {

    public List<WmsGroupListData> getGroupList() {
        try {
            return JsonUtils.convertValue(getResult().get("groupList"), new TypeReference<ArrayList<WmsGroupListData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
