/*
 * Reads one page of group search results: "groupList" is converted into typed search rows, and
 * "moreYn" tells whether another page follows.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsGroupSearchListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class WmsGroupSearchResponse extends GatewayResponse {

    /**
     * Returns null, not an empty list, when the conversion throws.
     */
    public List<WmsGroupSearchListData> getGroupList() {
        try {
            return JsonUtils.convertValue(getResult().get("groupList"), new TypeReference<ArrayList<WmsGroupSearchListData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasMoreGroups() {
        try{
            // A null flag makes equals throw NullPointerException, which is caught as false; only
            // an exact "Y" means more groups remain.
            return getResult().get("moreYn").equals("Y");
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
