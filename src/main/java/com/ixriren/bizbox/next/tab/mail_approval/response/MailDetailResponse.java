/*
 * Converts a gateway response's whole result map into one mail detail object.
 */
package com.ixriren.bizbox.next.tab.mail_approval.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailDetailData;

public class MailDetailResponse extends GatewayResponse {

	public AMailDetailData getMailDetail() {
		try {
			// Any conversion failure is logged and the method returns null, so callers must
			// null-check.
			return JsonUtils.fromJson(getResult(), AMailDetailData.class);
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return null;
	}
}
