/*
 * Requests one mail by its muid under "P213", with MailDetailResponse as the reply class. The muid
 * is sent exactly as passed, with no check for zero or negative values.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.response.MailDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class MailViewRequest extends BaseRequest {

    private long muid;

    public MailViewRequest(NextSContext context, long muid) {
        super(context, "P213");
        this.muid = muid;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            // Company info is created fresh on each buildParams call, alongside the muid.
            params.put("companyInfo", new RequestCompanyInfo());
            params.put("muid", muid);
        }
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MailDetailResponse.class;
    }
}
