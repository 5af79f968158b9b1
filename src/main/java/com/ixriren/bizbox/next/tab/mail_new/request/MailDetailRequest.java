/*
 * Asks under code "P337" about one mail identified by its muid, with ReceiptNotificResponse as the
 * reply class.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.response.ReceiptNotificResponse;

import java.util.HashMap;
import java.util.Map;

public class MailDetailRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private long muid;


    public MailDetailRequest(NextSContext context, long muid) {
        super(context, "P337");
        // The company info is built once here and the same instance is reused by every buildParams
        // call, whereas the sibling requests create a new one per call.
        companyInfo = new RequestCompanyInfo();
        this.muid = muid;
    }


    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", companyInfo);
            params.put("muid", muid);
        }
        return params;
    }


    @Override
    public Class<?> getResponseClass() {
        return ReceiptNotificResponse.class;
    }

    public long getMuid() {
        return muid;
    }
}
