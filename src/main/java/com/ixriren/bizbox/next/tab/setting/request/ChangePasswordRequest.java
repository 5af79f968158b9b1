/*
 * Sends the login id from the context together with the old and new passwords under oPWD and nPWD.
 * It uses the same keys as the login-password request but a different request code. No response
 * class is given.
 */
package com.ixriren.bizbox.next.tab.setting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordRequest extends BaseRequest {

    private String loginId, oldPassword, newPassword;

    public ChangePasswordRequest(NextSContext context, String oldPw, String newPw) {
        super(context, "P020");
        // Captured at construction time, not when buildParams runs.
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
