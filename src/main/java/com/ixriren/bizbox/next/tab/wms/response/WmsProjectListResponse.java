/*
 * Reads a page of projects: "projectList" becomes typed project rows, and "moreYn" signals whether
 * another page is available.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class WmsProjectListResponse extends GatewayResponse {

    public List<WmsProjectListData> getProjectList() {
        try {
            // A failure yields null instead of an empty list.
            return JsonUtils.convertValue(getResult().get("projectList"), new TypeReference<ArrayList<WmsProjectListData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasMoreProjects() {
        try{
            // "Y" gives true. Any other value gives false, and so does a null flag, because its
            // equals call throws and the exception is caught.
            return getResult().get("moreYn").equals("Y");
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
