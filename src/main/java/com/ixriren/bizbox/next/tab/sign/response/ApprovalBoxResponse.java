/*
 * Reads the boxList entry of the gateway result and converts it into ApprovalBoxInfo objects
 * through JsonUtils. The anonymous TypeReference keeps the element type.
 */
package com.ixriren.bizbox.next.tab.sign.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalBoxInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ApprovalBoxResponse extends GatewayResponse {
    private static final String BOX_LIST_KEY = "boxList";

    public List<ApprovalBoxInfo> getBoxList() {
        try {
            return JsonUtils.convertToType(getResult().get(BOX_LIST_KEY), new TypeReference<ArrayList<ApprovalBoxInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from the lookup or the conversion is printed and turns into null, so
        // callers must check for it.
        return null;
    }
}
