/*
 * Sends the muid of one mail list item under "P351" and reads the reply as MailStatusResponse; the
 * item itself stays available through getMailListView.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;
import com.ixriren.bizbox.next.tab.mail_new.response.MailStatusResponse;

import java.util.HashMap;
import java.util.Map;

public class MailItemRequest extends BaseRequest {

    private MailListViewDefine mailListView = null;

    public MailItemRequest(NextSContext context, MailListViewDefine item) {
        super(context, "P351");
        this.mailListView = item;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            // With no item the muid falls back to -1L, so the map always carries a long value for
            // "muid".
            params.put("muid", (mailListView != null) ? mailListView.getMuid() : -1L);
        }
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MailStatusResponse.class;
    }

    public MailListViewDefine getMailListView() {
        return mailListView;
    }
}
