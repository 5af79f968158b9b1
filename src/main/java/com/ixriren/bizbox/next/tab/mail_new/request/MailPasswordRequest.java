/*
 * Sends a mail password under "P427" in encrypted form and reads the reply as
 * MailValidationResponse. The remember flag is kept only on the object and is not among the
 * parameters.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.response.MailValidationResponse;
import com.ixriren.bizbox.next.tab.utils.AesKeyedCipher;

import java.util.HashMap;
import java.util.Map;

public class MailPasswordRequest extends BaseRequest {

    private String password;
    private final boolean remember;

    public MailPasswordRequest(NextSContext context, String password, boolean remember) {
        super(context, "P427");
        try {
            // The password is encrypted with AesKeyedCipher at construction, so getPassword and
            // buildParams both return the result of that call.
            this.password = AesKeyedCipher.encrypt(4, password);
        } catch (Exception e) {
            // If encryption throws, the stack trace is printed and password stays null, which
            // buildParams then sends as an empty string.
            e.printStackTrace();
        }
        this.remember = remember;
    }

    public String getPassword() {
        return this.password;
    }

    public boolean getRemember() {
        return this.remember;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            params.put("password", (password != null) ? password : "");
        }
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MailValidationResponse.class;
    }
}
