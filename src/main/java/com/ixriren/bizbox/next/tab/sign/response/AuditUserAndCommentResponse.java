/*
 * Reads two lists, audit users and new comments, from one gateway result. Each is converted on its
 * own, so one getter can return null while the other succeeds.
 */
package com.ixriren.bizbox.next.tab.sign.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.comment.data.CommentDataItem;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalAuditUserInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class AuditUserAndCommentResponse extends GatewayResponse {

    public ArrayList<ApprovalAuditUserInfo> getAuditUserList() {
        try {
            return JsonUtils.convertToType(getResult().get("auditUserList"), new TypeReference<ArrayList<ApprovalAuditUserInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the exception is printed and null is returned.
        return null;
    }

    public ArrayList<CommentDataItem> getNewCommentList() {
        try {
            return JsonUtils.convertToType(getResult().get("newCommentList"), new TypeReference<ArrayList<CommentDataItem>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The newCommentList entry is handled the same way, becoming CommentDataItem objects, or
        // null on any error.
        return null;
    }
}
