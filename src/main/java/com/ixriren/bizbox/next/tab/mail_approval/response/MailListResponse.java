/*
 * Extracts the approval mail list and the more-pages flag from a gateway result map.
 */
package com.ixriren.bizbox.next.tab.mail_approval.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class MailListResponse extends GatewayResponse {

	@SuppressWarnings("unchecked")
	public List<AMailListData> getMailList() {
		try {
			// The list is taken from the mailList key and typed through TypeReference. On a parse
			// error it returns null, so callers must handle null as well as an empty list.
			return JsonUtils.parse(getResult().get("mailList"), new TypeReference<ArrayList<AMailListData>>() {
			});
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return null;
	}
	
	public boolean hasMoreData() {
	    Object moreYn = getResult().get("moreYn");
	    // Putting the literal first makes a null or absent moreYn read as false instead of
	    // throwing.
	    return "Y".equals(moreYn);
    }
}
