/*
 * Reads one page of work items: "workList" gives typed rows, and "moreYn" tells whether another
 * page can be fetched.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class WmsWorkListPageResponse extends GatewayResponse {

    public ArrayList<WmsWorkListData> getWorkList() {
        try {
            // A null return, not an empty list, signals a failed lookup or conversion.
            return JsonUtils.convertValue(getResult().get("workList"), new TypeReference<ArrayList<WmsWorkListData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasMoreWorks() {
        try{
            // A null flag throws inside equals and is caught as false.
            return getResult().get("moreYn").equals("Y");
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
