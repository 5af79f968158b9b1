/*
 * Reads the resList entry of a gateway result as ResourceListData items, printing the stack trace
 * and returning null if that fails.
 */
package com.ixriren.bizbox.next.tab.resource.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.resource.data.ResourceListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class ResourceListResponse extends GatewayResponse {
    public ArrayList<ResourceListData> getResourceList() {
        try {
            // The resList key is shared with the other list responses; only the element type named
            // in the TypeReference tells their entries apart.
            return JsonUtils.fromJson(getResult().get("resList"), new TypeReference<ArrayList<ResourceListData>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null, not an empty list, signals that reading failed.
        return null;
    }
}
