/*
 * Reads a page of project issues from the gateway result: "prjIssueList" gives typed rows,
 * "moreYn" gives the paging flag and "issueCnt" gives a count. Each getter stands alone and falls
 * back to null, false or 0 when its read fails.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsIssueListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class WmsIssueListResponse extends GatewayResponse {

    public List<WmsIssueListData> getIssueList() {
        try {
            return JsonUtils.convertValue(getResult().get("prjIssueList"), new TypeReference<ArrayList<WmsIssueListData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasMoreIssues() {
        try{
            return getResult().get("moreYn").equals("Y");
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getIssueCount() {
        try {
            // The value must be an Integer. A null value fails on unboxing and a Long or a String
            // fails the cast; both cases return 0.
            return (Integer)getResult().get("issueCnt");
        } catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
