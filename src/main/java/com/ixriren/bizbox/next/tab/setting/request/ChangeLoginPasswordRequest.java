/*
 * Builds the parameters for a login-password change call under its own request code. The login id
 * is read from the context, and the old and new passwords are sent under the keys oPWD and nPWD.
 * getResponseClass returns null, so no response type is named.
 */
package com.ixriren.bizbox.next.tab.setting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangeLoginPasswordRequest extends BaseRequest {

    private String loginId, oldPassword, newPassword;

    public ChangeLoginPasswordRequest(NextSContext context, String oldPw, String newPw) {
        super(context, "P374");
        // Read once at construction, so a later change to the context's login id does not reach
        // this request.
        loginId = context.getLoginId();
        oldPassword = oldPw;
        newPassword = newPw;
    }

    @Override
    public Map<String, Object> buildParams() {

        Map<String, Object> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("oPWD", oldPassword);
        params.put("nPWD", newPassword);
        
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

}
