/*
 * Sends an old and a new password together with a company info object under companyInfo. It sends
 * no login id, and the password keys here are oldPw and newPw rather than oPWD and nPWD. No
 * response class is given.
 */
package com.ixriren.bizbox.next.tab.setting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordWithOldRequest extends BaseRequest {

    private String oldPassword, newPassword;

    public ChangePasswordWithOldRequest(NextSContext context, String oldPw, String newPw) {
        super(context, "P235");
        oldPassword = oldPw;
        newPassword = newPw;
    }

    @Override
    public Map<String, Object> buildParams() {

        Map<String, Object> params = new HashMap<>();
        // A new RequestCompanyInfo is built on every buildParams call, so each call carries a
        // fresh instance.
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("oldPw", oldPassword);
        params.put("newPw", newPassword);
        
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

}
