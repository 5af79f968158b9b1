/*
 * Reads the autoApproval flag from a gateway response result map.
 */
package com.ixriren.bizbox.next.tab.mail_approval.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.mail_approval.response
 * AutoApprovalResponse
 * </pre>
 *
 */
public class AutoApprovalResponse extends GatewayResponse {

    /**
     * 자동결재 여부를 Boolean으로 반환
     * @return 자동결재 여부
     */
    public boolean isAutoApproval() {
        boolean autoApprovalFlag = false;

        try {
            // A missing key, or a value that is not a String, ends in false: the cast failure is
            // caught and logged.
            String isAutoApproval = (String) getResult().get("autoApproval");

            // Only an exact "Y" counts as true; "y" and "N" both give false.
            if (StringUtils.isNotEmpty(isAutoApproval) && isAutoApproval.equals("Y")) {
                autoApprovalFlag = true;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return autoApprovalFlag;
    }
}
