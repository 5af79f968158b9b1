/*
 * Carries the same three parameters as the address lookup (company info, email domain and email
 * address) but under the code "P393", with MailSenderInfoResponse as the reply class.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.response.MailSenderInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class EmailDomainRequest extends BaseRequest {

    private String emailDomain;
    private String emailAddr;

    public EmailDomainRequest(NextSContext context, String emailDomain, String emailAddr) {
        super(context, "P393");
        this.emailDomain = emailDomain;
        this.emailAddr = emailAddr;
    }

    @Override
    public Map<String, Object> buildParams() {
        // A fresh RequestCompanyInfo is created on every call, and null domain or address values
        // are put into the map unchanged.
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
        return MailSenderInfoResponse.class;
    }
}
