/*
 * Converts the commentList entry of the gateway result into ApprovalCommentInfo objects, exposed
 * as a List.
 */
package com.ixriren.bizbox.next.tab.sign.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalCommentInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class CommentListResponse extends GatewayResponse {

    private static final String COMMENT_LIST_KEY = "commentList";

    public List<ApprovalCommentInfo> getCommentList() {
        try {
            return JsonUtils.convertToType(getResult().get(COMMENT_LIST_KEY), new TypeReference<ArrayList<ApprovalCommentInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Errors are printed and give null, so a caller can tell a failed conversion from an empty
        // list.
        return null;
    }

}
