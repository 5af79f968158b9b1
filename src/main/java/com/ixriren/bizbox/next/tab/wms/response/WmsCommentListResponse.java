/*
 * Turns the gateway result into one page of comments: "commentList" becomes a list of typed rows,
 * and "moreYn" tells whether more comments follow.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsCommentListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class WmsCommentListResponse extends GatewayResponse{

    public List<WmsCommentListData> getCommentList() {
        try {
            return JsonUtils.convertValue(getResult().get("commentList"), new TypeReference<ArrayList<WmsCommentListData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasMoreComments() {
        try{
            // Only the exact string "Y" gives true. A null flag makes equals throw
            // NullPointerException, which the catch turns into false.
            return getResult().get("moreYn").equals("Y");
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
