/*
 * Carries the single ssoToken string of the link token result, bound to JSON under that exact name
 * through the annotated getter and setter.
 */
package com.ixriren.bizbox.next.tab.oneffice.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Result of the link token request (P209): the SSO token used to log on to the linked service.
 */
public class LinkTokenData {

    private String ssoToken;

    @JsonProperty("ssoToken")
    public String getSsoToken() {
        return ssoToken;
    }

    @JsonProperty("ssoToken")
    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }
}
