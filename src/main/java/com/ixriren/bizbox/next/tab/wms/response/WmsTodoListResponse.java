package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsTodoListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class WmsTodoListResponse extends GatewayResponse {

    public ArrayList<WmsTodoListData> getJobList() {
        try {
            // Any exception prints its stack trace and gives null.
            return JsonUtils.convertValue(getResult().get("jobList"), new TypeReference<ArrayList<WmsTodoListData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasMoreJobs() {
        try{
            // The match is case-sensitive; a null flag or any other value gives false.
            return getResult().get("moreYn").equals("Y");
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
