/*
 * Converts the "projectOwnerList" entry of the gateway result into an ArrayList of person rows.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkPersonData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class WmsWorkPersonListResponse extends GatewayResponse {

    public ArrayList<WmsWorkPersonData> getProjectOwnerList() {
        try {
            // If the lookup or the conversion throws, the stack trace is printed and null is
            // returned, so callers must check for null.
            return JsonUtils.convertValue(getResult().get("projectOwnerList"), new TypeReference<ArrayList<WmsWorkPersonData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
