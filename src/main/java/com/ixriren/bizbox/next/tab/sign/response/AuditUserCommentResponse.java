/*
 * Reads two lists, audit users and comments, from one gateway result. Each getter converts its
 * entry independently, so a failure in one does not affect the other.
 */
package com.ixriren.bizbox.next.tab.sign.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalAuditUserInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalCommentInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class AuditUserCommentResponse extends GatewayResponse {

    public ArrayList<ApprovalAuditUserInfo> getAuditUserList() {
        try {
            return JsonUtils.convertToType(getResult().get("auditUserList"), new TypeReference<ArrayList<ApprovalAuditUserInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception is printed and null is returned in place of a list.
        return null;
    }

    public ArrayList<ApprovalCommentInfo> getCommentList() {
        try {
            return JsonUtils.convertToType(getResult().get("commentList"), new TypeReference<ArrayList<ApprovalCommentInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The commentList entry is handled the same way, becoming ApprovalCommentInfo objects, or
        // null on any error.
        return null;
    }
}
