/*
 * Exposes two pieces of a recipient-count gateway result: the count sub-object mapped to
 * AMailRecipientAData, and whether the recipient field names the approver.
 */
package com.ixriren.bizbox.next.tab.mail_approval.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailRecipientAData;

public class RecipientCountResponse extends GatewayResponse {

	public AMailRecipientAData getRecipientData() {
		try {
			// Only the count entry is converted, not the whole result. A failed conversion is
			// logged and null is returned.
			return JsonUtils.fromJson(getResult().get("count"), AMailRecipientAData.class);
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return null;
	}

    public boolean isApproverRecipient() {
        boolean isApproverRecipient = false;
        try {
            String recipient = (String)getResult().get("recipient");
            // True only for the exact value "approver". An absent key, other text, or a non-String
            // value that fails the cast gives false.
            if(StringUtils.isNotEmpty(recipient) && recipient.equals("approver")){
                isApproverRecipient = true;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return isApproverRecipient;
    }
}
