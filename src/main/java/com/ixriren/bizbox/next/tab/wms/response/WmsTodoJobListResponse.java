package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsTodoListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class WmsTodoJobListResponse extends GatewayResponse {

    public ArrayList<WmsTodoListData> getJobList() {
        try {
            // Returns null, not an empty list, when the lookup or the conversion throws.
            return JsonUtils.convertValue(getResult().get("jobList"), new TypeReference<ArrayList<WmsTodoListData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasMoreJobs() {
        try{
            // Only "Y" means true; a null flag ends in a caught NullPointerException.
            return getResult().get("moreYn").equals("Y");
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
