/*
 * Searches addresses under "P220" with a text and a language code, reading the reply as
 * MailAddressResponse.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.response.MailAddressResponse;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.HashMap;
import java.util.Map;

public class MailSearchRequest extends BaseRequest {

    private String searchText;
    /**
     * Copied from OrganizeHelper.langCode when the object is created, so a later change to that
     * static value does not affect a request already built.
     */
    private String langCode = OrganizeHelper.langCode;

    public MailSearchRequest(NextSContext context, String searchText) {
        super(context, "P220");
        this.searchText = searchText;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            // A null search text is sent as an empty string, while langCode is sent as captured,
            // even if null.
            params.put("search", (searchText != null) ? searchText : "");
            params.put("langCode", langCode);
        }
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MailAddressResponse.class;
    }
}
