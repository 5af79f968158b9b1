/*
 * Asks, under the code "P365", for the single mail whose mailSeq was given at construction. It
 * sends that value with a new RequestCompanyInfo and reads the reply into MailDetailResponse.
 */
package com.ixriren.bizbox.next.tab.mail_approval.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_approval.response.MailDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class MailDetailRequest extends BaseRequest {

    private long mailSeq;

    public MailDetailRequest(NextSContext context, long mailSeq) {
        super(context, "P365");

        this.mailSeq = mailSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", new RequestCompanyInfo());
        // The primitive long is autoboxed to a Long when it is put into the map.
        params.put("mailSeq", mailSeq);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MailDetailResponse.class;
    }
}
