/*
 * Reads the same "workList" and "moreYn" keys as the paged work list response, into the same row
 * type.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class WmsWorkListResponse extends GatewayResponse {

    public ArrayList<WmsWorkListData> getWorkList() {
        try {
            // Exceptions are printed and turned into null.
            return JsonUtils.convertValue(getResult().get("workList"), new TypeReference<ArrayList<WmsWorkListData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasMoreWorks() {
        try{
            // Only the exact string "Y" returns true; every other case, including an exception,
            // returns false.
            return getResult().get("moreYn").equals("Y");
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
