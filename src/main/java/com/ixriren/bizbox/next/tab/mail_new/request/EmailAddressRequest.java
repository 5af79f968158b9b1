/*
 * Builds a request that sends the company info, an email domain and an email address under the
 * code "P361", and names MailSenderListResponse as the class for its reply.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.response.MailSenderListResponse;

import java.util.HashMap;
import java.util.Map;

public class EmailAddressRequest extends BaseRequest {
    private String emailDomain;

    private String emailAddr;

    public EmailAddressRequest(NextSContext context, String emailDomain, String emailAddr) {
        super(context, "P361");
        this.emailDomain = emailDomain;
        this.emailAddr = emailAddr;
    }

    @Override
    public Map<String, Object> buildParams() {
        // Both strings go in exactly as given, so a null domain or address is stored as a null map
        // value rather than replaced with an empty string.
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            params.put("emailDomain", emailDomain);
            params.put("emailAddr", emailAddr);
        }
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MailSenderListResponse.class;
    }
}
