/*
 * Reads one page of approval mails from a gateway result: the mailList array becomes AMailListData
 * items, and moreYn tells whether another page exists.
 */
package com.ixriren.bizbox.next.tab.mail_approval.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class MailListPagedResponse extends GatewayResponse {

    @SuppressWarnings("unchecked")
    public List<AMailListData> getMailList() {
        try {
            // The anonymous TypeReference subclass keeps the generic element type at runtime so
            // Jackson builds AMailListData items. A parse failure is logged and gives null, not an
            // empty list.
            return JsonUtils.parse(getResult().get("mailList"), new TypeReference<ArrayList<AMailListData>>() {
            });
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    public boolean hasMoreData() {
        Object moreYn = getResult().get("moreYn");
        // Only the exact string "Y" means more data; a missing key, "N", or a non-String value all
        // give false.
        return "Y".equals(moreYn);
    }
}
