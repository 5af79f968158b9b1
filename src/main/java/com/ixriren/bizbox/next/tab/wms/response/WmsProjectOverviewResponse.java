/*
 * Reads a project overview from one gateway result: the "projectList" rows, a status summary under
 * "projectStatusInfo", a group summary under "projectGroupInfo", and the "moreYn" paging flag.
 * Each getter converts its own entry on every call and catches its own failure. A bad status block
 * therefore returns null without affecting the list or group getters.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectGroupInfoData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectStatusInfoData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class WmsProjectOverviewResponse extends GatewayResponse {

    public List<WmsProjectListData> getProjectList() {
        try {
            return JsonUtils.convertValue(getResult().get("projectList"), new TypeReference<ArrayList<WmsProjectListData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public WmsProjectStatusInfoData getProjectStatusInfo() {
        try {
            // The TypeReference here names a plain class, so the conversion targets that single
            // type; a failure gives null.
            return JsonUtils.convertValue(getResult().get("projectStatusInfo"), new TypeReference<WmsProjectStatusInfoData>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public WmsProjectGroupInfoData getProjectGroupInfo() {
        try {
            return JsonUtils.convertValue(getResult().get("projectGroupInfo"), new TypeReference<WmsProjectGroupInfoData>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasMoreProjects() {
        try{
            // A null flag throws inside equals and is reported as false.
            return getResult().get("moreYn").equals("Y");
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
