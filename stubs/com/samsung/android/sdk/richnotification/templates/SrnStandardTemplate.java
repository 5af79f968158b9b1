// Stand-in for the Samsung Rich Notification SDK's
// com.samsung.android.sdk.richnotification.templates.SrnStandardTemplate (the SDK is not served):
// the standard main card, with a header size and an (HTML) body.
package com.samsung.android.sdk.richnotification.templates;

public class SrnStandardTemplate extends SrnPrimaryTemplate {

    public enum HeaderSizeType {
        FULL_SCREEN, MEDIUM, SMALL, TINY, NONE
    }

    private final HeaderSizeType headerSizeType;
    private String body;

    public SrnStandardTemplate(HeaderSizeType headerSizeType) {
        this.headerSizeType = headerSizeType;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
