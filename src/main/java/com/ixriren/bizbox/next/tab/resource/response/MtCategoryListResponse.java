/*
 * Reads the resList entry of a gateway result as a list of ResourceMtCategoryData, printing the
 * stack trace and returning null when reading fails.
 */
package com.ixriren.bizbox.next.tab.resource.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.resource.data.ResourceMtCategoryData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class MtCategoryListResponse extends GatewayResponse {
    public ArrayList<ResourceMtCategoryData> getCategoryList() {
        try {
            // The anonymous TypeReference subclass keeps the element type at run time, which a
            // plain ArrayList class literal would lose.
            return JsonUtils.fromJson(getResult().get("resList"), new TypeReference<ArrayList<ResourceMtCategoryData>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means the list could not be read, so callers must tell it apart from an empty list.
        return null;
    }
}
