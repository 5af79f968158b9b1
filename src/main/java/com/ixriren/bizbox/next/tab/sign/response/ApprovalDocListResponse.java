/*
 * Gives typed access to a document list reply. The eaList entry is converted into ApprovalDocInfo
 * objects, and the moreYn entry is read as a flag.
 */
package com.ixriren.bizbox.next.tab.sign.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDocInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ApprovalDocListResponse extends GatewayResponse {
    private static final String MORE_YN_KEY = "moreYn";
    private static final String EA_LIST_KEY = "eaList";

    public List<ApprovalDocInfo> getEaList() {
        try {
            return JsonUtils.convertToType(getResult().get(EA_LIST_KEY), new TypeReference<ArrayList<ApprovalDocInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Conversion errors are printed and yield null.
        return null;
    }

    public boolean isMoreYn() {
        // True only when the entry is the string "Y"; "y", "N", a missing key or a Boolean true
        // all give false.
        return "Y".equals( getResult().get(MORE_YN_KEY) );
    }

}
